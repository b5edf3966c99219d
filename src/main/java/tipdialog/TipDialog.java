/*
 * Base for tip dialogs. The subclass supplies a layout with tv_title, tv_content and ll_buttons,
 * onCreate fills them from the TipPopup, and each generated button dismisses the dialog and then
 * passes its Button to onButtonClick.
 */
package tipdialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.model.protocol.bean.Button;
import com.app.model.protocol.bean.TipPopup;
import com.bravatro.assemble.R;

/**
 * Shows a tip's title, HTML content and one button per tip button, the "background" one
 * highlighted. A tap closes the dialog and hands the button to onButtonClick.
 */
public abstract class TipDialog extends Dialog {
    private final TipPopup tipPopup;
    private final int layoutId;

    protected TipDialog(Context context, TipPopup tipPopup, int layoutId) {
        super(context);
        this.tipPopup = tipPopup;
        this.layoutId = layoutId;
    }

    protected abstract void onButtonClick(Button button);

    /** The "background" button is the confirming one. */
    protected static boolean isConfirm(Button button) {
        // TextUtils.equals is null-safe, so a button with no style counts as not confirming.
        return TextUtils.equals(button.getStyle(), "background");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(layoutId);
        ((TextView) findViewById(R.id.tv_title)).setText(tipPopup.getTitle());
        // Null or empty content leaves tv_content as the layout defines it; otherwise the HTML
        // tags in the content are rendered.
        if (!TextUtils.isEmpty(tipPopup.getContent())) {
            ((TextView) findViewById(R.id.tv_content)).setText(Html.fromHtml(tipPopup.getContent()));
        }
        LinearLayout buttons = findViewById(R.id.ll_buttons);
        // Without a button list no button row is built, so nothing in this class dismisses the
        // dialog.
        if (tipPopup.getButtons() == null) {
            return;
        }
        for (final Button button : tipPopup.getButtons()) {
            TextView tv = new TextView(getContext());
            tv.setText(button.getContent());
            // The padding is 24 raw pixels on each side, not dp.
            tv.setPadding(24, 24, 24, 24);
            if (isConfirm(button)) {
                tv.setBackgroundResource(R.drawable.shape_dialog_button);
            }
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Every button, confirming or not, closes the dialog before the subclass
                    // callback runs.
                    dismiss();
                    onButtonClick(button);
                }
            });
            // A width of 0 with weight 1 shares the row equally, so three buttons each get a third
            // of ll_buttons.
            buttons.addView(tv, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
    }
}
