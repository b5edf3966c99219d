/*
 * Creates an AudioTagWidget, makes it the whole content view and registers it with BaseActivity
 * through setWidget.
 */
package com.bravatro.assemble.activity;

import android.os.Bundle;

import com.app.activity.BaseActivity;
import com.cyretor.subinfo.audiotag.AudioTagWidget;

/**
 * Records the user's audio tag: hosts AudioTagWidget.
 */
public class AudioTagActivity extends BaseActivity {
    /**
     * Assigned in onCreate, so it is null before then.
     */
    public AudioTagWidget widget;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        widget = new AudioTagWidget(this);
        setContentView(widget);
        setWidget(widget);
    }
}
