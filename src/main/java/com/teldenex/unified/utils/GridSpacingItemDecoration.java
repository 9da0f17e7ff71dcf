/*
 * Adds equal gaps between the cells of a RecyclerView grid. Each horizontal gap is split between
 * the two neighbouring cells according to their column, so every column keeps the same width.
 */
package com.teldenex.unified.utils;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {
    private int spanCount;
    private int spacing;
    private boolean includeEdge;

    public GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge) {
        this.spanCount = spanCount;
        this.spacing = spacing;
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int column = position % spanCount;

        // Example with spanCount 3 and spacing 30: left/right offsets are 30/10, 20/20 and 10/30,
        // so the inner gaps and the outer edges all measure 30. Without includeEdge the offsets
        // are 0/20, 10/10 and 20/0.
        if (includeEdge) {
            outRect.left = spacing - column * spacing / spanCount;
            outRect.right = (column + 1) * spacing / spanCount;
            // With edges, top spacing goes only on the first row; without edges, it goes on every
            // row except the first.
            if (position < spanCount) {
                outRect.top = spacing;
            }
            outRect.bottom = spacing;
        } else {
            outRect.left = column * spacing / spanCount;
            outRect.right = spacing - (column + 1) * spacing / spanCount;
            if (position >= spanCount) {
                outRect.top = spacing;
            }
        }
    }
}
