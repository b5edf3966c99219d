package scale;

import android.content.Context;

public final class ScaleUtil {

    /** Converts dp to pixels with the display density, rounded to the nearest pixel. */
    public static int dpToPx(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
