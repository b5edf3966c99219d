/*
 * Records a voice clip with VoiceRecordView and hands it to VoiceUploadPresenter as soon as
 * recording finishes. The widget parameter read in onAfterCreate decides the call: a non-empty
 * targetId updates that existing voice, otherwise a new one is uploaded. Cancel, too-short and
 * error callbacks clear the stored path and duration, and onDestroy releases the recorder.
 */
package com.cyretor.uploadvoice;

import voicerecord.VoiceRecordListener;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.app.activity.BaseWidget;
import com.cyretor.newssteward.R;
import com.bravatro.cyretor.view.VoiceRecordView;

import core.BasePresenter;

import io.CallGuard;

import voiceupload.VoiceUploadPresenter;
import voiceupload.VoiceUploadView;

public class UpLoadWidget extends BaseWidget implements VoiceUploadView {

    /**
     * Path and duration of the last finished recording; reset to an empty path and 0 when a
     * recording is cancelled, too short or fails.
     */
    public String             voicePath;
    public long               voiceDuration;
    /**
     * Read from the widget parameter; when set it must hold a decimal integer, since
     * onRecordFinished parses it with Integer.parseInt, which throws NumberFormatException
     * otherwise.
     */
    public String             targetId;
    public VoiceRecordView    voiceRecordView;
    public VoiceUploadPresenter presenter;

    public UpLoadWidget(Context context) {
        super(context);
    }

    public UpLoadWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @SuppressWarnings("unused")
    public UpLoadWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onUploadFinished(String toast) {
        // Closes the screen first, then shows the presenter's message.
        finish();
        showToast(toast);
    }

    public VoiceRecordListener voiceListener = new VoiceRecordListener() {
        @Override
        public void onRecordStart(String voiceFile) {

        }

        @Override
        public void onRecordFinished(String voiceFile, long duration) {
            voicePath = voiceFile;
            voiceDuration = duration;
            // The upload starts as soon as recording ends, with no confirm step; for example,
            // targetId "42" leads to updateVoice(42, path, duration).
            if (!TextUtils.isEmpty(targetId)) {
                int voiceId = Integer.parseInt(targetId);
                presenter.updateVoice(voiceId, voicePath, duration);
            } else {
                presenter.uploadVoice(voiceFile, duration);
            }
        }

        @Override
        public boolean canRecord() {
            // Returning false while CallGuard reports a restriction tells the record view not to
            // start recording.
            if (CallGuard.getInstance().isRestricted()) {
                return false;
            } else {
                return true;
            }
        }

        @Override
        public void onCancel() {
            voicePath = "";
            voiceDuration = 0;
        }

        @Override
        public void onTooShort(int time) {
            showToast(getString(R.string.audio_tag_too_short, time));
            voicePath = "";
            voiceDuration = 0;
        }

        @Override
        public void onRecordError() {
            voicePath = "";
            voiceDuration = 0;
        }
    };

    @Override
    public void addViewAction() {
        super.addViewAction();
        // voiceRecordView is assigned in onCreateContent, so that must run before this.
        voiceRecordView.setVoiceListener(voiceListener);
    }

    @Override
    public BasePresenter getPresenter() {
        if (presenter == null) {
            presenter = new VoiceUploadPresenter(this);
        }
        return presenter;
    }

    @Override
    public void onCreateContent() {
        loadLayout(R.layout.widget_upload_voice);
        voiceRecordView = findViewById(R.id.iv_upload_talk);
    }

    @Override
    public void onAfterCreate() {
        super.onAfterCreate();
        targetId = getParamStr();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check covers a destroy that happens before onCreateContent assigned the view.
        if (voiceRecordView != null) {
            voiceRecordView.release();
        }
    }

}
