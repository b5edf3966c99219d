/*
 * Stand-in for com.ansen.shape.AnsenEditText of the AnsenShape library (com.ansen.shape:shape, not
 * served by Maven Central): a plain EditText without the library's shape attributes.
 */
package com.ansen.shape;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

public class AnsenEditText extends EditText {

    public AnsenEditText(Context context) {
        super(context);
    }

    public AnsenEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AnsenEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
