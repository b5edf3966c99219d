package promotion;

import android.content.Context;

import com.bravatro.assemble.R;

/**
 * Promotion link dialog: shows the uri it was opened with and closes on the close button.
 */
public class LinkDialog extends UriDialog {
    public LinkDialog(Context context, String uri) {
        super(context, uri, R.layout.dialog_link);
    }
}
