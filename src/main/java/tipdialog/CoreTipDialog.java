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
 * Shows a tip's title, HTML content and buttons. The "background" button confirms, any other
 * button cancels; either one closes the dialog.
 */
public class CoreTipDialog extends Dialog {
    public interface GuidePopupListener {
        void onCancel();

        void onConfirm();
    }

    private final TipPopup tipPopup;
    private GuidePopupListener guidePopupListener;

    public CoreTipDialog(Context context, TipPopup tipPopup) {
        super(context);
        this.tipPopup = tipPopup;
    }

    public void setGuidePopupListener(GuidePopupListener guidePopupListener) {
        this.guidePopupListener = guidePopupListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_core_tip);
        ((TextView) findViewById(R.id.tv_title)).setText(tipPopup.getTitle());
        if (!TextUtils.isEmpty(tipPopup.getContent())) {
            ((TextView) findViewById(R.id.tv_content)).setText(Html.fromHtml(tipPopup.getContent()));
        }
        LinearLayout buttons = findViewById(R.id.ll_buttons);
        if (tipPopup.getButtons() == null) {
            return;
        }
        for (final Button button : tipPopup.getButtons()) {
            final boolean confirm = TextUtils.equals(button.getStyle(), "background");
            TextView tv = new TextView(getContext());
            tv.setText(button.getContent());
            tv.setPadding(24, 24, 24, 24);
            if (confirm) {
                tv.setBackgroundResource(R.drawable.shape_dialog_button);
            }
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    if (guidePopupListener == null) {
                        return;
                    }
                    if (confirm) {
                        guidePopupListener.onConfirm();
                    } else {
                        guidePopupListener.onCancel();
                    }
                }
            });
            buttons.addView(tv, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
    }
}
