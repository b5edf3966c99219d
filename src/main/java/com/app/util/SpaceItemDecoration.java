/*
 * Gives every RecyclerView row the same pixel offsets: space below it, left and right at the
 * sides, and nothing on top.
 */
package com.app.util;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Spacing between list rows: bottom, left and right offsets in pixels.
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    private final int space;
    private final int left;
    private final int right;

    public SpaceItemDecoration(int space, int left, int right) {
        this.space = space;
        this.left = left;
        this.right = right;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Applies to every position, the last included; for example, (10, 16, 16) leaves 10px
        // under each row and 16px at each side.
        outRect.bottom = space;
        outRect.left = left;
        outRect.right = right;
    }
}
