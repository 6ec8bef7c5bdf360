// Replacement for lsjwzh's RecyclerViewPager (not served for the support library): a RecyclerView that snaps one page at a time.
package com.lsjwzh.widget.recyclerviewpager;

import android.content.Context;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Snapping comes from a PagerSnapHelper, and listeners hear of a page only once scrolling goes
 * idle on a new adapter position. Because mCurrentPosition starts at 0, settling on page 0 reports
 * nothing.
 */
public class RecyclerViewPager extends RecyclerView {
    private final PagerSnapHelper mSnapHelper = new PagerSnapHelper();
    private final List<OnPageChangedListener> mOnPageChangedListeners = new ArrayList<>();
    private int mCurrentPosition;

    public interface OnPageChangedListener {
        void OnPageChanged(RecyclerViewPager recyclerViewPager, int oldPosition, int newPosition);
    }

    public RecyclerViewPager(Context context) {
        this(context, null);
    }

    public RecyclerViewPager(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecyclerViewPager(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mSnapHelper.attachToRecyclerView(this);
    }

    public void addOnPageChangedListener(OnPageChangedListener listener) {
        mOnPageChangedListeners.add(listener);
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state != SCROLL_STATE_IDLE || getLayoutManager() == null) {
            return;
        }
        View page = mSnapHelper.findSnapView(getLayoutManager());
        if (page == null) {
            return;
        }
        int position = getChildAdapterPosition(page);
        if (position != NO_POSITION && position != mCurrentPosition) {
            int old = mCurrentPosition;
            mCurrentPosition = position;
            for (OnPageChangedListener listener : new ArrayList<>(mOnPageChangedListeners)) {
                listener.OnPageChanged(this, old, position);
            }
        }
    }
}
