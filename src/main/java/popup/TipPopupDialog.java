package popup;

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

import app.route.RouteCallback;

/**
 * Shows a server tip: title, HTML content and one button per tip button. A tap closes the dialog
 * and reports the button's content to the callback.
 */
public class TipPopupDialog extends Dialog {
    private final TipPopup tipPopup;
    private RouteCallback callback;

    public TipPopupDialog(Context context, TipPopup tipPopup) {
        super(context);
        this.tipPopup = tipPopup;
    }

    public void setCallback(RouteCallback callback) {
        this.callback = callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_tip_popup);
        ((TextView) findViewById(R.id.tv_title)).setText(tipPopup.getTitle());
        if (!TextUtils.isEmpty(tipPopup.getContent())) {
            ((TextView) findViewById(R.id.tv_content)).setText(Html.fromHtml(tipPopup.getContent()));
        }
        LinearLayout buttons = findViewById(R.id.ll_buttons);
        if (tipPopup.getButtons() == null) {
            return;
        }
        for (final Button button : tipPopup.getButtons()) {
            TextView tv = new TextView(getContext());
            tv.setText(button.getContent());
            tv.setPadding(24, 24, 24, 24);
            if (TextUtils.equals(button.getStyle(), "background")) {
                tv.setBackgroundResource(R.drawable.shape_dialog_button);
            }
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    if (callback != null) {
                        callback.weexCallback(button.getContent(), null);
                    }
                }
            });
            buttons.addView(tv, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
    }
}
