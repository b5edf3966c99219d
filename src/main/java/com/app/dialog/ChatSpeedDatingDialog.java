/*
 * Builds a title-less notice dialog from its layout. Its only wired control, the close view,
 * dismisses it, and nothing is reported back to the caller.
 */
package com.app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.bravatro.assemble.R;

/**
 * Chat speed-dating notice: a title, a short text and a close button.
 */
public class ChatSpeedDatingDialog extends Dialog {

    public ChatSpeedDatingDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called before setContentView, because the platform requires window features to be
        // requested before the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_chat_speed_dating);
        findViewById(R.id.tv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
