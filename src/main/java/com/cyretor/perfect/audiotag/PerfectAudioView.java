package com.cyretor.perfect.audiotag;

import android.content.Context;
import android.util.AttributeSet;

import com.bravatro.cyretor.view.VoiceRecordView;

/**
 * The press-to-record view of the profile-completion screen. AudioEditWidget never calls
 * release(), so the view frees its recorder and player itself when it leaves the window.
 */
public class PerfectAudioView extends VoiceRecordView {

    public PerfectAudioView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        release();
    }
}
