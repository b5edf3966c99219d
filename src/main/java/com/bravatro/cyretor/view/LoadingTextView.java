/*
 * Keeps the caller's text in baseText and, while loading, repaints it with dots through a Runnable
 * that posts itself again on the view's message queue every 500 ms. startLoading and stopLoading
 * must pair up, because the tick keeps reposting until stopLoading removes it.
 */
package com.bravatro.cyretor.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * TextView that, while loading, adds one to three trailing dots to its text, one step every
 * half second.
 */
public class LoadingTextView extends AppCompatTextView {
    private CharSequence baseText;
    private int dots;
    private boolean loading;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // Cycles 1, 2, 3, 1: after three dots, 3 % 3 + 1 = 1.
            dots = dots % 3 + 1;
            StringBuilder text = new StringBuilder(baseText);
            for (int i = 0; i < dots; i++) {
                text.append('.');
            }
            // Goes straight to super.setText, so the overridden setText does not store the dotted
            // text as baseText.
            LoadingTextView.super.setText(text, BufferType.NORMAL);
            postDelayed(this, 500);
        }
    };

    public LoadingTextView(Context context) {
        super(context);
    }

    public LoadingTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        baseText = text;
        super.setText(text, type);
    }

    public void startLoading() {
        // A second start would post a second tick and double the rate.
        if (loading) {
            return;
        }
        loading = true;
        dots = 0;
        post(tick);
    }

    public void stopLoading() {
        loading = false;
        removeCallbacks(tick);
        super.setText(baseText, BufferType.NORMAL);
    }
}
