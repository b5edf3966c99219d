/*
 * Presents the speed-dating menu and routes its three entries to a SpeedDialogListener through one
 * shared click handler, which dismisses first and then picks the callback by view id. onCreate
 * reads the presenter only once to choose the video and audio labels. setPresenter must therefore
 * come before the dialog is first shown, since a later call does not change the labels.
 */
package com.app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.bravatro.assemble.R;

import core.BasePresenter;

/**
 * The floating speed-dating menu: chat, video and audio matching. A tap on an entry closes the
 * menu and tells the listener; closing it in any way calls show() so the page brings back its
 * floating button, and cancelling (back or outside) also calls onDismiss().
 */
public class SpeedDialog extends Dialog {
    public interface SpeedDialogListener {
        void onChatSpeedDatingClick();

        void onVideoSpeedDatingClick();

        void onDismiss();

        void show();

        void onAudioSpeedDatingClick();
    }

    /**
     * Used only to look up the current user for the labels; null keeps the layout's default text.
     */
    private BasePresenter presenter;
    private SpeedDialogListener listener;

    public SpeedDialog(Context context) {
        super(context);
    }

    public void setPresenter(BasePresenter presenter) {
        this.presenter = presenter;
    }

    public void setSpeedDialogListener(SpeedDialogListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_speed);
        // Users with sex 0 earn from calls, as the home tiles say.
        if (presenter != null && presenter.getCurrentUser() != null && presenter.getCurrentUser().getSex() == 0) {
            ((TextView) findViewById(R.id.tv_speed_video)).setText("视频赚钱");
            ((TextView) findViewById(R.id.tv_speed_audio)).setText("语音赚钱");
        }
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing here also fires the dismiss listener below, so every entry tap ends
                // with listener.show() as well as its own callback.
                dismiss();
                if (listener == null) {
                    return;
                }
                // Any id other than chat or video falls to the audio callback. Only the three
                // views below carry this listener, so that branch means the audio entry.
                if (v.getId() == R.id.tv_speed_chat) {
                    listener.onChatSpeedDatingClick();
                } else if (v.getId() == R.id.tv_speed_video) {
                    listener.onVideoSpeedDatingClick();
                } else {
                    listener.onAudioSpeedDatingClick();
                }
            }
        };
        findViewById(R.id.tv_speed_chat).setOnClickListener(click);
        findViewById(R.id.tv_speed_video).setOnClickListener(click);
        findViewById(R.id.tv_speed_audio).setOnClickListener(click);
        // Runs only for cancels, not for closes made by the entry taps, which call dismiss()
        // directly.
        setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (listener != null) {
                    listener.onDismiss();
                }
            }
        });
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (listener != null) {
                    listener.show();
                }
            }
        });
    }
}
