package com.bravatro.assemble.activity;

import android.os.Bundle;

import com.app.activity.BaseActivity;
import com.bravatro.assemble.R;

/**
 * The group chat room: hosts GroupChatWidget (from its layout), which reads the group that
 * AppRouter.openGroupChat left in the router's data holder.
 */
public class GroupChatActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_chat);
        setWidget(findViewById(R.id.widget_group_chat));
    }
}
