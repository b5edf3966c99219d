/*
 * Shows a text to read aloud, records it with VoiceRecordView and uploads it through
 * AudioTagPresenter, then closes itself. onAfterCreate requests an option, and getOptionSuccess
 * shows its text and sets the recorder's minimum and maximum length; the change button reruns
 * getOptionSuccess. A finished recording is uploaded at once. On success the widget finishes and
 * shows the returned message, and onDestroy releases the recorder.
 */
package com.cyretor.subinfo.audiotag;

import voicerecord.VoiceRecordListener;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.app.activity.BaseWidget;
import com.cyretor.editinfo.R;
import com.bravatro.cyretor.view.VoiceRecordView;

import core.BasePresenter;

import io.CallGuard;

import listener.BaseClickListener;

import audiopresenter.AudioTagView;
import audiopresenter.AudioTagPresenter;

public class AudioTagWidget extends BaseWidget implements AudioTagView{

    public VoiceRecordView voiceView;
    public TextView contentView;
    public TextView changeButton;

    /**
     * Last finished recording; reset to an empty string and 0 on cancel, error or a too-short
     * take.
     */
    public String audioPath;
    public long duration;

    public AudioTagPresenter presenter;

    public AudioTagWidget(Context context) {
        super(context);
    }

    public AudioTagWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AudioTagWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public BaseClickListener clickListener = new BaseClickListener() {
        @Override
        public void onViewClick(View v) {
            // The change button shows the option's next text and re-applies the limits. It does
            // not request a new option.
            if (v.getId() == R.id.tv_change) {//点击换
                getOptionSuccess();
            }
        }
    };

    @Override
    public void addViewAction() {
        // The views used here are found in onCreateContent, so that method must have run before
        // this one.
        changeButton.setOnClickListener(clickListener);
        voiceView.setVoiceListener(voiceListener);
    }

    @Override
    public void onAfterCreate() {
        super.onAfterCreate();
        presenter.requestOption();
    }

    @Override
    public void onCreateContent() {
        loadLayout(R.layout.widget_audio_tag);

        voiceView = findViewById(R.id.voice_record_view);
        contentView = findViewById(R.id.tv_content);
        changeButton = findViewById(R.id.tv_change);


    }

    public VoiceRecordListener voiceListener = new VoiceRecordListener() {
        @Override
        public void onRecordStart(String path) {

        }

        @Override
        public boolean canRecord() {
            // Recording is blocked while CallGuard reports a restriction.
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
            AudioTagWidget.this.duration = duration;

            // Upload starts immediately with the stored path and length.
            presenter.uploadAudio(audioPath,AudioTagWidget.this.duration);
        }

        @Override
        public void onTooShort(int limitDuration) {
            // The toast text is filled with the limit passed in by the recorder.
            showToast(getString(R.string.audio_tag_too_short, limitDuration));
            audioPath = "";
            duration = 0;
        }
    };

    @Override
    public void onUploadSuccess(final String message) {
        // The Handler is bound to the calling thread's Looper. finish runs right away below, so
        // the toast appears about 300 ms after the widget starts closing.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                showToast(message);
            }
        },300);
        finish();
    }

    @Override
    public void getOptionSuccess() {
        String content = presenter.getContent();
        contentView.setText(content);

        // Text is shown before this check, so it appears even when no option has loaded.
        if (presenter.getOption() == null) {
            return;
        }

        // Option limits are multiplied by 1000 before use, e.g. 10 becomes 10000; a value of 0 or
        // less leaves the recorder's limit as it was.
        if (presenter.getOption().getMin_duration() > 0) {
            voiceView.setMinAudioTime(presenter.getOption().getMin_duration() * 1000);
        }

        if (presenter.getOption().getMax_duration() > 0) {
            voiceView.setMaxAudioTime(presenter.getOption().getMax_duration() * 1000);
        }

    }

    @Override
    public BasePresenter getPresenter() {
        // presenter is only assigned here; the direct field reads in onAfterCreate and the
        // listeners depend on this being called first.
        if (presenter == null) {
            presenter = new AudioTagPresenter(this);
        }
        return presenter;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // voiceView is null if onCreateContent never ran; release is skipped then.
        if (voiceView != null) {
            voiceView.release();
        }
    }


    public void finishWidget(){
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back closes the widget and returns true, so super.onKeyDown never sees that key; other
        // keys fall through.
        switch (keyCode){
            case KeyEvent.KEYCODE_BACK:
                finishWidget();
                return true;
        }

        return super.onKeyDown(keyCode, event);
    }
}
