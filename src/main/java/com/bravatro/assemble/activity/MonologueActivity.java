package com.bravatro.assemble.activity;

import android.os.Bundle;
import android.widget.LinearLayout;

import com.app.activity.BaseActivity;
import com.cyretor.subinfo.audiotag.uploadaudio.MonologueUpLoadWidget;
import com.cyretor.subinfo.audiotag.uploadtext.MonologueUpLoadTextWidget;

/**
 * The user's monologue: a text (MonologueUpLoadTextWidget; the UserAudios handed over as data is
 * edited) above a voice clip (MonologueUpLoadWidget; the param is the id of the clip to replace).
 */
public class MonologueActivity extends BaseActivity {
    public MonologueUpLoadTextWidget textWidget;
    public MonologueUpLoadWidget voiceWidget;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        textWidget = new MonologueUpLoadTextWidget(this);
        voiceWidget = new MonologueUpLoadWidget(this);
        root.addView(textWidget);
        root.addView(voiceWidget);
        setContentView(root);
        setWidget(textWidget);
        setWidget(voiceWidget);
    }
}
