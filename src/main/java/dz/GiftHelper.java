package dz;

import com.app.views.GiftView;

/**
 * What GiftView.GiftCallback does by default.
 */
public class GiftHelper {

    /** Closing the panel needs nothing more by default; GiftView has already hidden it. */
    public static void onClose(GiftView.GiftCallback callback) {
    }
}
