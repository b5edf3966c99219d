/*
 * Stand-in for com.ansen.shape.AnsenLinearLayout of the AnsenShape library (com.ansen.shape:shape, not
 * served by Maven Central): a plain LinearLayout without the library's shape attributes.
 */
package com.ansen.shape;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class AnsenLinearLayout extends LinearLayout {

    public AnsenLinearLayout(Context context) {
        super(context);
    }

    public AnsenLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
