package tipdialog;

import android.content.Context;

import com.app.model.protocol.bean.Button;
import com.app.model.protocol.bean.TipPopup;
import com.bravatro.assemble.R;

/**
 * Shows a tip's title, HTML content and buttons. The "background" button confirms, any other
 * button cancels; either one closes the dialog.
 */
public class CoreTipDialog extends TipDialog {
    public interface GuidePopupListener {
        void onCancel();

        void onConfirm();
    }

    private GuidePopupListener guidePopupListener;

    public CoreTipDialog(Context context, TipPopup tipPopup) {
        super(context, tipPopup, R.layout.dialog_core_tip);
    }

    public void setGuidePopupListener(GuidePopupListener guidePopupListener) {
        this.guidePopupListener = guidePopupListener;
    }

    @Override
    protected void onButtonClick(Button button) {
        if (guidePopupListener == null) {
            return;
        }
        if (isConfirm(button)) {
            guidePopupListener.onConfirm();
        } else {
            guidePopupListener.onCancel();
        }
    }
}
