package com.app.util;

import android.app.Activity;

import com.app.model.RuntimeData;

/**
 * Small static helpers.
 */
public class Util {

    /**
     * True when the activity exists and is neither finishing nor destroyed.
     */
    public static boolean isActivityUseable(Activity activity) {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    public static int dip2px(float dp) {
        float density = RuntimeData.getInstance().getContext().getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }
}
