/*
 * Drives an edge-swipe-to-close gesture on the activity at the top of ActivityLifeHelper's list. A
 * DOWN within 24 dp of the screen's left edge arms tracking. MOVE turns that into a swipe once the
 * finger has gone right past the touch slop, and more sideways than vertically; from then on the
 * content view follows the finger. The fields carry one gesture from DOWN to UP or CANCEL and are
 * cleared by reset.
 */
package com.jalnonex.swip;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * Swipe right from the left edge to close the top activity. The activity hands every touch to
 * processTouchEvent first; while a swipe runs the touches are consumed and the content follows
 * the finger. Let go past a third of the width and the activity finishes, else it slides back.
 */
public class SwipeHelper {

    private static final SwipeHelper INSTANCE = new SwipeHelper();
    private static final float EDGE_DP = 24f;

    /**
     * The activity the gesture started on; events that arrive while a different activity is on top
     * are ignored.
     */
    private Activity mActivity;
    private boolean mTracking;
    private boolean mSwiping;
    private float mDownX;
    private float mDownY;

    private SwipeHelper() {
    }

    public static SwipeHelper instance() {
        return INSTANCE;
    }

    public boolean processTouchEvent(MotionEvent ev) {
        Activity activity = ActivityLifeHelper.instance().getCurrentActivity();
        if (activity == null || activity.isFinishing()) {
            reset();
            return false;
        }
        View content = activity.findViewById(android.R.id.content);
        if (content == null) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                reset();
                // Raw screen coordinates make the edge test independent of where the content view
                // sits; e.g. at density 3.0 the edge band is 72 px.
                float edge = EDGE_DP * activity.getResources().getDisplayMetrics().density;
                mActivity = activity;
                mTracking = ev.getRawX() <= edge;
                mDownX = ev.getRawX();
                mDownY = ev.getRawY();
                return false;
            case MotionEvent.ACTION_MOVE:
                if (!mTracking || mActivity != activity) {
                    return false;
                }
                float dx = ev.getRawX() - mDownX;
                if (!mSwiping) {
                    int slop = ViewConfiguration.get(activity).getScaledTouchSlop();
                    // Needs dx over the slop and over the vertical travel; e.g. with slop 24, dx
                    // 30 and dy 10 starts a swipe, but dx 30 and dy 40 does not.
                    if (dx > slop && dx > Math.abs(ev.getRawY() - mDownY)) {
                        mSwiping = true;
                        // Views below already got the DOWN and maybe some moves, so they receive a
                        // CANCEL copy to drop their own press or scroll before the swipe takes
                        // over the touches.
                        MotionEvent cancel = MotionEvent.obtain(ev);
                        cancel.setAction(MotionEvent.ACTION_CANCEL);
                        activity.getWindow().superDispatchTouchEvent(cancel);
                        cancel.recycle();
                    } else {
                        return false;
                    }
                }
                // Travel to the left of the start point is held at 0, so the content never moves
                // left of its place.
                content.setTranslationX(Math.max(0, dx));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!mSwiping || mActivity != activity) {
                    reset();
                    return false;
                }
                // A CANCEL never closes; on UP, e.g. a 1080 px wide content needs more than 360 px
                // of rightward travel.
                boolean close = ev.getActionMasked() == MotionEvent.ACTION_UP
                        && ev.getRawX() - mDownX > content.getWidth() / 3f;
                reset();
                if (close) {
                    content.setTranslationX(0);
                    activity.finish();
                } else {
                    content.animate().translationX(0).setDuration(200).start();
                }
                return true;
            default:
                // Other actions, such as extra pointers, are consumed only while a swipe is
                // running.
                return mSwiping;
        }
    }

    private void reset() {
        mActivity = null;
        mTracking = false;
        mSwiping = false;
    }
}
