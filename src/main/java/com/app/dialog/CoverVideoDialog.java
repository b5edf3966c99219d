/*
 * Shows a two-button confirmation on the upload-confirm layout, with the text replaced by the
 * delete-cover-video prompt. Each button first dismisses the dialog and then calls the matching
 * CallBack method, if one was set.
 */
package com.app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.bravatro.assemble.R;

/**
 * Asks before the cover video is deleted: confirm or cancel, each told to the callback.
 */
public class CoverVideoDialog extends Dialog {
    public interface CallBack {
        void onConfirm();

        void onCancel();
    }

    /**
     * Optional and may stay null, in which case both buttons only close the dialog. Each click
     * reads it at that moment, so it must be set before the user can tap.
     */
    private CallBack callBack;

    public CoverVideoDialog(Activity activity) {
        super(activity);
    }

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_upload_confirm);
        ((TextView) findViewById(R.id.tv_content)).setText(R.string.confirm_delete_cover_video);
        findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissed first, so the dialog closes whether or not a callback is set, and it
                // is gone before the callback runs.
                dismiss();
                if (callBack != null) {
                    callBack.onCancel();
                }
            }
        });
        findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (callBack != null) {
                    callBack.onConfirm();
                }
            }
        });
    }
}
