/*
 * Colours an activity's status bar and chooses light or dark status bar icons.
 */
package com.app.util;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;

/**
 * Status bar colour and icon shade.
 */
public class StatusBarHelper {

    /**
     * Sets the status bar to the colour resource; darkFont switches to dark icons/text.
     */
    public static void setStatusBarColor(Activity activity, int colorRes, boolean darkFont) {
        if (activity == null) {
            return;
        }
        Window window = activity.getWindow();
        // The window has to draw the system bar backgrounds, or the colour set next does not show.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(ContextCompat.getColor(activity, colorRes));
        // The light-status-bar flag exists from API 23 (M); below that only the colour changes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = window.getDecorView();
            // Reads the current flags and changes only the light-status-bar bit, keeping the other
            // system UI flags; darkFont false clears the bit for light icons.
            int flags = decor.getSystemUiVisibility();
            if (darkFont) {
                flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            } else {
                flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
            decor.setSystemUiVisibility(flags);
        }
    }
}
