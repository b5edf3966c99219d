package popup;

import android.content.Context;

import com.app.model.protocol.bean.Button;
import com.app.model.protocol.bean.TipPopup;
import com.bravatro.assemble.R;

import app.route.RouteCallback;
import tipdialog.TipDialog;

/**
 * Shows a server tip: title, HTML content and one button per tip button. A tap closes the dialog
 * and reports the button's content to the callback.
 */
public class TipPopupDialog extends TipDialog {
    private RouteCallback callback;

    public TipPopupDialog(Context context, TipPopup tipPopup) {
        super(context, tipPopup, R.layout.dialog_tip_popup);
    }

    public void setCallback(RouteCallback callback) {
        this.callback = callback;
    }

    @Override
    protected void onButtonClick(Button button) {
        if (callback != null) {
            callback.weexCallback(button.getContent(), null);
        }
    }
}
