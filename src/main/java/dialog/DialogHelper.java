package dialog;

// Default handlers for the dialogs' listeners; each one intentionally does nothing.
public final class DialogHelper {

    /**
     * Default for ChatEventListener.onClose: closing without a choice changes nothing.
     */
    public static void onClose(ChatEventDispatcher.ChatEventListener listener, String content) {
    }
}
