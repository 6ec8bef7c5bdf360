/*
 * Puts mSpace to the right of each item except the last: with 4 items, positions 0 to 2 get the
 * gap and position 3 gets none. A list with no adapter counts as empty.
 */
package com.jalnonex.picdrag;

import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class PicItemDecoration extends RecyclerView.ItemDecoration {
    private int mSpace;

    public PicItemDecoration(int space) {
        mSpace = space;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int count = parent.getAdapter() == null ? 0 : parent.getAdapter().getItemCount();
        outRect.right = position < count - 1 ? mSpace : 0;
    }
}
