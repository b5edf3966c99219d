/*
 * Stand-in for com.ansen.shape.AnsenRelativeLayout of the AnsenShape library (com.ansen.shape:shape, not
 * served by Maven Central): a plain RelativeLayout without the library's shape attributes.
 */
package com.ansen.shape;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class AnsenRelativeLayout extends RelativeLayout {

    public AnsenRelativeLayout(Context context) {
        super(context);
    }

    public AnsenRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
