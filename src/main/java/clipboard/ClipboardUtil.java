/*
 * Copies text to the system clipboard as a plain-text clip labelled "text", using the context held
 * by RuntimeData.
 */
package clipboard;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.app.model.RuntimeData;

/**
 * Puts text on the system clipboard.
 */
public class ClipboardUtil {

    public static void copy(String text) {
        ClipboardManager manager = (ClipboardManager) RuntimeData.getInstance().getContext()
                .getSystemService(Context.CLIPBOARD_SERVICE);
        // getSystemService can return null; the copy is then skipped without any error.
        if (manager != null) {
            manager.setPrimaryClip(ClipData.newPlainText("text", text));
        }
    }
}
