/*
 * Stand-in for com.ansen.shape.AnsenTextView of the AnsenShape library (com.ansen.shape:shape, not
 * served by Maven Central): a plain TextView without the library's shape attributes.
 */
package com.ansen.shape;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class AnsenTextView extends TextView {

    public AnsenTextView(Context context) {
        super(context);
    }

    public AnsenTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
