/*
 * Shows a text for the user to read aloud, records it with PerfectAudioView and hands the
 * recording to AudioEditPresenter for upload. onAfterCreate fills the titles and asks the
 * presenter for an option; getOptionSuccess then shows the text and applies the option's duration
 * limits to the recorder. A finished recording is uploaded at once, and onUploadSuccess reports a
 * result to the host activity.
 */
package com.cyretor.subinfo.audiotag;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.app.activity.BaseWidget;
import com.cyretor.editinfo.R;
import com.cyretor.perfect.audiotag.PerfectAudioView;

import io.CallGuard;

import listener.BaseClickListener;

import voicerecord.VoiceRecordListener;

import audiopresenter.AudioEditView;
import audiopresenter.AudioEditPresenter;

public class AudioEditWidget extends BaseWidget implements AudioEditView {

    public PerfectAudioView audioView;
    public TextView contentView;

    /**
     * Path and length of the last finished recording; cancel, error and too-short events reset
     * them to an empty string and 0.
     */
    public String audioPath;
    public long duration;

    public AudioEditPresenter presenter;

    public AudioEditWidget(Context context) {
        super(context);
    }

    public AudioEditWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AudioEditWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public BaseClickListener clickListener = new BaseClickListener() {
        @Override
        public void onViewClick(View v) {
            // Tapping the period view does not send a new request. It shows the option's next text
            // and re-applies the duration limits.
            if (v.getId() == R.id.view_period) {//点击换
                getOptionSuccess();
            }
        }
    };

    @Override
    public void addViewAction() {
        super.addViewAction();
        setViewOnClick(R.id.view_period, clickListener);
        audioView.setVoiceListener(voiceListener);
    }

    @Override
    public void onAfterCreate() {
        super.onAfterCreate();
        setText(R.id.tv_title, "读一段话");
        setText(R.id.tv_red_title, presenter.getConfig().getAudio_red_title());
        // TextUtils.isEmpty counts null as empty, so the red title is hidden when the config has
        // no text for it.
        setVisibility(R.id.tv_red_title, TextUtils.isEmpty(presenter.getConfig().getAudio_red_title()) ? View.GONE : View.VISIBLE);
        // getOptionSuccess puts the requested option's text into contentView and applies its
        // recording limits.
        presenter.requestOption();
    }

    @Override
    public void onCreateContent() {

        loadLayout(R.layout.widget_audio_edit);
        contentView = findViewById(R.id.tv_content);
        audioView = findViewById(R.id.voice_record_view);

    }

    public VoiceRecordListener voiceListener = new VoiceRecordListener() {
        @Override
        public void onRecordStart(String path) {

        }

        @Override
        public boolean canRecord() {
            // Recording is allowed only while CallGuard reports no restriction.
            return !CallGuard.getInstance().isRestricted();
        }

        @Override
        public void onCancel() {
            audioPath = "";
            duration = 0;
        }

        @Override
        public void onRecordError() {
            audioPath = "";
            duration = 0;
        }

        @Override
        public void onRecordFinished(String path, long duration) {
            audioPath = path;
            AudioEditWidget.this.duration = duration;
            // Upload starts as soon as recording ends; this widget has no separate confirm step.
            presenter.uploadAudio(audioPath, AudioEditWidget.this.duration);
        }

        @Override
        public void onTooShort(int limitDuration) {
            showToast(getString(R.string.audio_tag_too_short, limitDuration));
            audioPath = "";
            duration = 0;
        }
    };

    @Override
    public void onUploadSuccess() {
        mActivity.setResult();
    }

    @Override
    public void getOptionSuccess() {
        String content = presenter.getContent();
        contentView.setText(content);

        // The text is set before this check, so content still shows when no option has loaded.
        if (presenter.getOption() == null) {
            return;
        }

        // Limits are multiplied by 1000 before reaching the recorder, e.g. a min_duration of 3
        // becomes 3000; a value of 0 or less keeps the recorder's current limit.
        if (presenter.getOption().getMin_duration() > 0)
            audioView.setMinAudioTime(presenter.getOption().getMin_duration() * 1000);
        if (presenter.getOption().getMax_duration() > 0)
            audioView.setMaxAudioTime(presenter.getOption().getMax_duration() * 1000);
    }

    @Override
    public AudioEditPresenter getPresenter() {
        // presenter is only assigned here, so onAfterCreate and the listeners, which read the
        // field directly, depend on this having run first.
        if (presenter == null) {
            presenter = new AudioEditPresenter(this);
        }
        return presenter;
    }
}
