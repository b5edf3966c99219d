/*
 * Stand-in for com.ansen.shape.AnsenConstraintLayout of the AnsenShape library (com.ansen.shape:shape,
 * not served by Maven Central): a plain ConstraintLayout without the library's shape attributes.
 */
package com.ansen.shape;

import android.content.Context;
import android.util.AttributeSet;

import androidx.constraintlayout.widget.ConstraintLayout;

public class AnsenConstraintLayout extends ConstraintLayout {

    public AnsenConstraintLayout(Context context) {
        super(context);
    }

    public AnsenConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AnsenConstraintLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
