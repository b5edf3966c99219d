package com.bravatro.assemble.activity;

import android.os.Bundle;

import com.app.activity.BaseActivity;
import com.bravatro.assemble.R;

import app.chat.ChatReceiver;

/**
 * The official (id 1) and customer-service (id 2) chats: hosts SystemChatWidget, which reads the
 * user id from the param. On resume it asks the server at once for the messages it holds for the user.
 */
public class SystemChatActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_system_chat);
        setWidget(findViewById(R.id.widget_system_chat));
    }

    @Override
    protected void onResume() {
        super.onResume();
        ChatReceiver.getInstance().start();
    }
}
