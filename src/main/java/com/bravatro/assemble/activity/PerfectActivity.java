/*
 * Creates an AudioEditWidget, makes it the entire content view and registers it with BaseActivity
 * through setWidget.
 */
package com.bravatro.assemble.activity;

import android.os.Bundle;

import com.app.activity.BaseActivity;
import com.cyretor.subinfo.audiotag.AudioEditWidget;

/**
 * Profile completion: the read-aloud audio (AudioEditWidget, with the perfect-flow recorder).
 */
public class PerfectActivity extends BaseActivity {
    /**
     * Assigned in onCreate, so it is null before then.
     */
    public AudioEditWidget widget;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        widget = new AudioEditWidget(this);
        setContentView(widget);
        setWidget(widget);
    }
}
