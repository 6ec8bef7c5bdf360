/*
 * Spaces the cards of a StaggeredGridLayoutManager grid: every item gets space above it, plus half
 * of space on its inner side, so two columns meet with a full space gap while their outer edges
 * stay flush.
 */
package com.jalnonex.utils;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

    private static final String TAG = "com.jalnonex.utils.SpaceItemDecoration";

    private int space;
    private int columnCount;

    public SpaceItemDecoration(int space, int columnCount) {
        this.space = space;
        this.columnCount = columnCount;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        outRect.top = space;
        int spanIndex = ((StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams()).getSpanIndex();

        // With space 20, span 0 gets right 10 and span 1 gets left 10, making a gap of 20.
        if (spanIndex % 2 == 0) {//左
            outRect.left = 0;
            outRect.right = space / 2;
        } else {//右
            outRect.left = space / 2;
            outRect.right = 0;
        }

    }


}
