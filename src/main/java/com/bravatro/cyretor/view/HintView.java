package com.bravatro.cyretor.view;

import android.content.Context;
import android.widget.ImageView;

/**
 * A guide's hint image, placed at one corner below the view it explains.
 */
public class HintView extends ImageView {
    public enum HintPosition {
        // Below the view, right edges aligned.
        RIGHT_BOTTOM,
        // Below the view, left edges aligned.
        LEFT_BOTTOM
    }

    public HintView(Context context, int iconRes) {
        super(context);
        setImageResource(iconRes);
    }
}
