/*
 * Stand-in for com.ansen.shape.AnsenImageView of the AnsenShape library (com.ansen.shape:shape, not
 * served by Maven Central): a plain ImageView without the library's shape attributes.
 */
package com.ansen.shape;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class AnsenImageView extends ImageView {

    public AnsenImageView(Context context) {
        super(context);
    }

    public AnsenImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AnsenImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
