/*
 * Adds a clickable image over a page's RelativeLayout, pinned to its bottom-right corner with
 * margins given in dp.
 */
package dz;

import android.app.Activity;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.app.util.DisplayHelper;

import listener.BaseClickListener;

/**
 * Floating icons over a page.
 */
public class TaskPopupHelper {

    /**
     * Adds a clickable icon to root, bottomDp above its bottom and rightDp from its right edge.
     */
    public static void showFloatIcon(Activity activity, RelativeLayout root, int drawableRes, int bottomDp, int rightDp,
                                     BaseClickListener click) {
        // With no activity or root there is nothing to attach the icon to, so nothing is added.
        if (activity == null || root == null) {
            return;
        }
        ImageView icon = new ImageView(activity);
        icon.setImageResource(drawableRes);
        icon.setOnClickListener(click);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        // The margins are converted from dp to pixels, so the offset looks the same on any screen
        // density.
        params.bottomMargin = DisplayHelper.dp2px(bottomDp);
        params.rightMargin = DisplayHelper.dp2px(rightDp);
        root.addView(icon, params);
    }
}
