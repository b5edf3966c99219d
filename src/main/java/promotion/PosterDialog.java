package promotion;

import android.content.Context;

import com.bravatro.assemble.R;

/**
 * Promotion poster dialog: shows the uri it was opened with and closes on the close button.
 */
public class PosterDialog extends UriDialog {
    public PosterDialog(Context context, String uri) {
        super(context, uri, R.layout.dialog_poster);
    }
}
