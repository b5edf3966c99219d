package com.app.util;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;

import com.app.model.RuntimeData;

/**
 * Screen size and unit conversions, from the application context's display metrics.
 */
public class DisplayHelper {

    public static int dp2px(int dp) {
        float density = RuntimeData.getInstance().getContext().getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

    public static int getWidthPixels() {
        return RuntimeData.getInstance().getContext().getResources().getDisplayMetrics().widthPixels;
    }

    public static int getHeightPixels() {
        return RuntimeData.getInstance().getContext().getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * True when the soft keyboard covers more than a fifth of the activity's window.
     */
    public static boolean isSoftShowing(Activity activity) {
        if (activity == null) {
            return false;
        }
        View decor = activity.getWindow().getDecorView();
        int screenHeight = decor.getHeight();
        Rect rect = new Rect();
        decor.getWindowVisibleDisplayFrame(rect);
        return screenHeight - rect.bottom > screenHeight / 5;
    }
}
