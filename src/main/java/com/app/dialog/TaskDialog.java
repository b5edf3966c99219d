/*
 * Shows the cash-task notice. The go button dismisses it and asks the app-wide router to open the
 * tasks page, while the close button only dismisses.
 */
package com.app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.app.model.RuntimeData;
import com.bravatro.assemble.R;

/**
 * The cash-task notice: a short text, a button to the tasks page and a close button.
 */
public class TaskDialog extends Dialog {

    public TaskDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_task);
        findViewById(R.id.tv_go).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // The router is read from the RuntimeData singleton at tap time, so it must have
                // been set with setRouter before this button is used.
                RuntimeData.getInstance().getRouter().openUrl("url://m/tasks");
            }
        });
        findViewById(R.id.tv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
