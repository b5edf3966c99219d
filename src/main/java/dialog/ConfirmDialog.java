/*
 * Confirmation dialog built from the dialog_upload_confirm layout, which shows the given content
 * with cancel and confirm buttons. Each button dismisses the dialog and then calls the listener:
 * cancel passes the tag, and confirm passes the tag and the content. Back or a tap outside cancels
 * the dialog, which calls onClose with the content. A plain dismiss() does not count as a cancel,
 * so the button paths never also trigger onClose.
 */
package dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.bravatro.assemble.R;

/**
 * A confirm dialog: shows content with cancel and confirm. Cancel tells onCancel(tag), confirm
 * onConfirm(tag, content); closing it with back or outside tells onClose(content).
 */
public class ConfirmDialog extends Dialog {
    public interface ConfirmListener {
        void onClose(String content);

        void onCancel(String tag);

        void onConfirm(String tag, String content);
    }

    private final String content;
    private final String tag;
    /**
     * Called without a null check, so a listener must always be supplied.
     */
    private final ConfirmListener listener;

    public ConfirmDialog(Context context, String content, String tag, ConfirmListener listener) {
        super(context);
        this.content = content;
        this.tag = tag;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_upload_confirm);
        ((TextView) findViewById(R.id.tv_content)).setText(content);
        findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                listener.onCancel(tag);
            }
        });
        findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                listener.onConfirm(tag, content);
            }
        });
        // Android calls OnCancelListener only for a cancel, such as back or an outside touch, and
        // not for the dismiss() calls in the buttons.
        setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                listener.onClose(content);
            }
        });
    }
}
