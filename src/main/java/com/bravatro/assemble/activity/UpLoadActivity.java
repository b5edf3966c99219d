package com.bravatro.assemble.activity;

import android.os.Bundle;

import com.app.activity.BaseActivity;
import com.cyretor.uploadvoice.UpLoadWidget;

/**
 * Records a message steward voice clip, new or in place of the one whose id is the param: hosts
 * UpLoadWidget.
 */
public class UpLoadActivity extends BaseActivity {
    public UpLoadWidget widget;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        widget = new UpLoadWidget(this);
        setContentView(widget);
        setWidget(widget);
    }
}
