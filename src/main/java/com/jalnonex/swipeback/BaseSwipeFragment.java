/*
 * A Fragment base that wraps a content view in a SwipeLayout driven by ViewDragHelper. A drag is
 * captured only when it starts at the chosen edge. While dragged, the content is clamped to one
 * axis and can move only from its place toward the opposite side. On release it settles either
 * back in place or fully off screen, and when the drag helper goes idle after an off-screen
 * settle, swipeFinish runs. setSwipeModel works before or after attachSwipe: the edge is stored
 * and also applied to the layout if it exists.
 */
package com.jalnonex.swipeback;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Swipe to go back: attachSwipe wraps the fragment's view so that it can be dragged away from an
 * edge; once it is dragged past a third of the way and let go, it slides out and swipeFinish is
 * called, which subclasses extend to close their screen. The model is the edge the drag starts
 * from, as in ViewDragHelper: 1 left (the default), 2 right, 4 top, 8 bottom.
 */
public class BaseSwipeFragment extends Fragment {

    private int mSwipeModel = ViewDragHelper.EDGE_LEFT;
    /**
     * Set by attachSwipe; null until then.
     */
    private SwipeLayout mSwipeLayout;

    public void setSwipeModel(int swipeModel) {
        mSwipeModel = swipeModel;
        if (mSwipeLayout != null) {
            mSwipeLayout.setEdge(swipeModel);
        }
    }

    /**
     * The content is added to a new wrapper that it fills; the wrapper is what gets returned and
     * shown.
     */
    public View attachSwipe(View content) {
        mSwipeLayout = new SwipeLayout(content.getContext());
        mSwipeLayout.setEdge(mSwipeModel);
        mSwipeLayout.addView(content, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return mSwipeLayout;
    }

    /**
     * Called once the view has been swiped away; subclasses close their screen here.
     */
    public void swipeFinish() {
    }

    private class SwipeLayout extends FrameLayout {
        private final ViewDragHelper mDragHelper;
        private int mEdge;
        /**
         * True from a release past the threshold until the idle state that ends the settle, so
         * swipeFinish fires once per swipe.
         */
        private boolean mFinished;

        SwipeLayout(Context context) {
            super(context);
            mDragHelper = ViewDragHelper.create(this, new DragCallback());
        }

        /**
         * A view shown again, e.g. back from the back stack, starts in place.
         */
        @Override
        protected void onAttachedToWindow() {
            super.onAttachedToWindow();
            if (getChildCount() > 0) {
                View content = getChildAt(0);
                // Offsetting by minus the current left and top puts the child back at 0,0,
                // wherever its last settle left it.
                content.offsetLeftAndRight(-content.getLeft());
                content.offsetTopAndBottom(-content.getTop());
            }
        }

        void setEdge(int edge) {
            mEdge = edge;
            // ViewDragHelper reports edge drags only for the enabled edges, so this limits which
            // edge can start a capture.
            mDragHelper.setEdgeTrackingEnabled(edge);
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent ev) {
            // Either exception from the drag helper makes this layout decline to intercept instead
            // of throwing.
            try {
                return mDragHelper.shouldInterceptTouchEvent(ev);
            } catch (IllegalArgumentException | ArrayIndexOutOfBoundsException e) {
                return false;
            }
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            try {
                mDragHelper.processTouchEvent(event);
            } catch (IllegalArgumentException | ArrayIndexOutOfBoundsException e) {
                return false;
            }
            // Keeps the touch stream while a drag or settle runs, or when the touch began at the
            // edge, so the edge-drag callback can still capture.
            return mDragHelper.getViewDragState() != ViewDragHelper.STATE_IDLE || mDragHelper.isEdgeTouched(mEdge);
        }

        @Override
        public void computeScroll() {
            // Each frame advances the settle; posting another invalidate keeps computeScroll
            // running until continueSettling returns false.
            if (mDragHelper.continueSettling(true)) {
                ViewCompat.postInvalidateOnAnimation(this);
            }
        }

        private boolean horizontal() {
            return (mEdge & (ViewDragHelper.EDGE_LEFT | ViewDragHelper.EDGE_RIGHT)) != 0;
        }

        private class DragCallback extends ViewDragHelper.Callback {
            @Override
            public boolean tryCaptureView(@NonNull View child, int pointerId) {
                // Direct touches never capture the view; only onEdgeDragStarted does.
                return false;
            }

            @Override
            public void onEdgeDragStarted(int edgeFlags, int pointerId) {
                if (getChildCount() > 0 && (edgeFlags & mEdge) != 0) {
                    mFinished = false;
                    // Capturing here bypasses tryCaptureView, so only drags that start at the edge
                    // move the content.
                    mDragHelper.captureChildView(getChildAt(0), pointerId);
                }
            }

            @Override
            public int getViewHorizontalDragRange(@NonNull View child) {
                // A nonzero range lets the helper treat moves on that axis as drags; the other
                // axis gets 0.
                return horizontal() ? getWidth() : 0;
            }

            @Override
            public int getViewVerticalDragRange(@NonNull View child) {
                return horizontal() ? 0 : getHeight();
            }

            @Override
            public int clampViewPositionHorizontal(@NonNull View child, int left, int dx) {
                if ((mEdge & ViewDragHelper.EDGE_LEFT) != 0) {
                    // For the left edge, left stays within 0 to the width, so the content only
                    // moves right.
                    return Math.max(0, Math.min(left, getWidth()));
                }
                if ((mEdge & ViewDragHelper.EDGE_RIGHT) != 0) {
                    // For the right edge, left stays within minus the width to 0.
                    return Math.min(0, Math.max(left, -getWidth()));
                }
                return 0;
            }

            @Override
            public int clampViewPositionVertical(@NonNull View child, int top, int dy) {
                if ((mEdge & ViewDragHelper.EDGE_TOP) != 0) {
                    return Math.max(0, Math.min(top, getHeight()));
                }
                if ((mEdge & ViewDragHelper.EDGE_BOTTOM) != 0) {
                    return Math.min(0, Math.max(top, -getHeight()));
                }
                return 0;
            }

            @Override
            public void onViewReleased(@NonNull View child, float xvel, float yvel) {
                int left = child.getLeft();
                int top = child.getTop();
                // Uses an integer third and ignores velocity; e.g. a width of 1080 needs an
                // absolute left over 360.
                boolean close = horizontal() ? Math.abs(left) > getWidth() / 3 : Math.abs(top) > getHeight() / 3;
                // Closing sends the content a full width or height out on the side it moved
                // toward; otherwise it goes back to 0.
                int finalLeft = close && horizontal() ? (left > 0 ? getWidth() : -getWidth()) : 0;
                int finalTop = close && !horizontal() ? (top > 0 ? getHeight() : -getHeight()) : 0;
                mFinished = close;
                mDragHelper.settleCapturedViewAt(finalLeft, finalTop);
                // invalidate triggers computeScroll, which animates the settle.
                invalidate();
            }

            @Override
            public void onViewDragStateChanged(int state) {
                // Idle after a closing settle marks the end of the slide-out; clearing the flag
                // first prevents a second call.
                if (state == ViewDragHelper.STATE_IDLE && mFinished) {
                    mFinished = false;
                    swipeFinish();
                }
            }
        }
    }
}
