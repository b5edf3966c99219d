/*
 * Records a monologue with VoiceRecordView and sends it through MonologueUpLoadPresenter. The
 * widget's parameter string, read in onAfterCreate as talkId, chooses the call: when present the
 * recording updates that monologue, otherwise a new one is uploaded. On success the widget
 * finishes and shows the message through the presenter's app controller, and onDestroy releases
 * the recorder.
 */
package com.cyretor.subinfo.audiotag.uploadaudio;

import voicerecord.VoiceRecordListener;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.app.activity.BaseWidget;
import com.cyretor.editinfo.R;
import com.bravatro.cyretor.view.VoiceRecordView;

import core.BasePresenter;

import io.CallGuard;

import monologue.MonologueUpLoadPresenter;
import monologue.MonologueUpLoadView;

public class MonologueUpLoadWidget extends BaseWidget implements MonologueUpLoadView {

    public VoiceRecordView voiceView;

    /**
     * Last finished recording; reset to an empty string and 0 on cancel, error or a too-short
     * take.
     */
    public String audioPath;
    public long duration;

    public MonologueUpLoadPresenter presenter;
    public String talkId;

    public MonologueUpLoadWidget(Context context) {
        super(context);
    }
    public MonologueUpLoadWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    public MonologueUpLoadWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    public void addViewAction() {
        super.addViewAction();
        voiceView.setVoiceListener(voiceListener);
    }

    @Override
    public void onAfterCreate() {
        super.onAfterCreate();
        // onRecordFinished uses talkId to choose between updating an existing monologue and
        // uploading a new one.
        talkId = getParamStr();

    }

    @Override
    public void onCreateContent() {
        loadLayout(R.layout.widget_monologue_upload_voice);
        voiceView = findViewById(R.id.iv_upload_talk);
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
            MonologueUpLoadWidget.this.duration = duration;
            // An empty or null talkId means a new monologue; e.g. a parameter of "12" updates id
            // 12. Integer.parseInt throws NumberFormatException on a non-numeric parameter.
            if(!TextUtils.isEmpty(talkId)){
                int id = Integer.parseInt(talkId);
                presenter.updateMonologue(id,audioPath,MonologueUpLoadWidget.this.duration);
            }else {
                presenter.uploadMonologue(audioPath,MonologueUpLoadWidget.this.duration);
            }
        }

        @Override
        public void onTooShort(int limitDuration) {
            showToast(getString(R.string.audio_tag_too_short, limitDuration));
            audioPath = "";
            duration = 0;
        }
    };

    @Override
    public void onUploadSuccess(final String message) {
        // The toast goes through the presenter's app controller and is shown after finish has been
        // called.
        finish();
        presenter.getAppController().showToast(message);
    }

    @Override
    public BasePresenter getPresenter() {
        if (presenter == null) {
            presenter = new MonologueUpLoadPresenter(this);
        }
        return presenter;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // voiceView stays null if onCreateContent never ran; release is then skipped.
        if (voiceView != null) {
            voiceView.release();
        }
    }
}
