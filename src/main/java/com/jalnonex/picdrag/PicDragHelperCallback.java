/*
 * Drives long-press drag reordering for PicMgrAdapter through ItemTouchHelper. Only picture cells
 * can move, in all four directions, and never by swipe; each move is passed to the adapter's
 * onItemMove. When a drag starts, the cell is scaled by mScale (1.1 by default) and given mAlpha,
 * and the adapter and optional DragListener are told. clearView undoes the scale and alpha and
 * reports the end the same way.
 */
package com.jalnonex.picdrag;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

public class PicDragHelperCallback extends ItemTouchHelper.Callback {

    public interface DragListener {
        void onDragStart();

        void onDragFinish();
    }

    private PicMgrAdapter mAdapter;
    private DragListener mDragListener;
    private float mScale = 1.1f;
    private float mAlpha = 1f;

    public PicDragHelperCallback(PicMgrAdapter adapter, DragListener dragListener) {
        mAdapter = adapter;
        mDragListener = dragListener;
    }

    public void setScale(float scale) {
        mScale = scale;
    }

    public void setAlpha(float alpha) {
        mAlpha = alpha;
    }

    @Override
    public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        // The add cell and NO_POSITION get no flags, so they can neither be dragged nor start a
        // drag.
        if (!mAdapter.isPicPosition(viewHolder.getAdapterPosition())) {
            return makeMovementFlags(0, 0);
        }
        int dragFlags = ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT | ItemTouchHelper.UP | ItemTouchHelper.DOWN;
        return makeMovementFlags(dragFlags, 0);
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
        int from = viewHolder.getAdapterPosition();
        int to = target.getAdapterPosition();
        // 添加按钮不参与排序
        if (!mAdapter.isPicPosition(from) || !mAdapter.isPicPosition(to)) {
            // Returning false tells ItemTouchHelper that no move happened, so the list and view
            // stay as they are.
            return false;
        }
        mAdapter.onItemMove(from, to);
        return true;
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return true;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        super.onSelectedChanged(viewHolder, actionState);
        // ItemTouchHelper reports the end of a drag as the idle state with a null holder, so only
        // a real drag start changes the view.
        if (actionState == ItemTouchHelper.ACTION_STATE_DRAG && viewHolder != null) {
            viewHolder.itemView.setScaleX(mScale);
            viewHolder.itemView.setScaleY(mScale);
            viewHolder.itemView.setAlpha(mAlpha);
            mAdapter.onDragStart(viewHolder);
            if (mDragListener != null) {
                mDragListener.onDragStart();
            }
        }
    }

    @Override
    public void clearView(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        // Runs for both finished and cancelled drags, resetting the cell to normal scale and alpha
        // whatever mScale and mAlpha were.
        super.clearView(recyclerView, viewHolder);
        viewHolder.itemView.setScaleX(1f);
        viewHolder.itemView.setScaleY(1f);
        viewHolder.itemView.setAlpha(1f);
        mAdapter.onDragFinish(viewHolder);
        if (mDragListener != null) {
            mDragListener.onDragFinish();
        }
    }
}
