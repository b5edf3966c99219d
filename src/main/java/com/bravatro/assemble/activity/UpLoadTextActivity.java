package com.bravatro.assemble.activity;

import android.os.Bundle;

import com.app.activity.BaseActivity;
import com.cyretor.uploadtext.UpLoadTextWidget;

/**
 * Writes a message steward text, or edits the reply handed over as data: hosts UpLoadTextWidget.
 */
public class UpLoadTextActivity extends BaseActivity {
    public UpLoadTextWidget widget;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        widget = new UpLoadTextWidget(this);
        setContentView(widget);
        setWidget(widget);
    }
}
