package dialog;

// Default handlers for the dialogs' listeners; each one intentionally does nothing.
public final class DialogHelper {

    /**
     * Default for ConfirmListener.onClose: closing without a choice changes nothing.
     */
    public static void onClose(ConfirmDialog.ConfirmListener listener, String content) {
    }
}
