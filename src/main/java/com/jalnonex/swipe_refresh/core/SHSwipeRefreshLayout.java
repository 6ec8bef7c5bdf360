/*
 * A FrameLayout that wraps its first child and lets the user pull it down to refresh or up to load
 * more. Interception decides a drag has begun when the move passes the touch slop and the child
 * cannot scroll further that way. onTouchEvent then shifts the child by half the finger travel and
 * updates a header or footer hint and the listener. Released at or past 60 dp, the child settles
 * at that offset and onRefresh or onLoading is called. Further drags are blocked until
 * finishRefresh or finishLoadmore animates the child back.
 */
package com.jalnonex.swipe_refresh.core;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.TextView;

public class SHSwipeRefreshLayout extends FrameLayout {

    /**
     * The two state methods get a percent from 0 to 1 of the trigger distance, plus one of the
     * state constants below.
     */
    public interface SHSOnRefreshListener {
        void onRefresh();

        void onLoading();

        void onRefreshPulStateChange(float percent, int state);

        void onLoadmorePullStateChange(float percent, int state);
    }

    /**
     * State values passed to the listener: below the trigger, at or past the trigger, and action
     * started.
     */
    public static final int NOT_OVER_TRIGGER_POINT = 1;
    public static final int OVER_TRIGGER_POINT = 2;
    public static final int START = 3;

    /**
     * Content moves half as far as the finger, e.g. a 100 px drag offsets it by 50 px.
     */
    private static final float DRAG_RATE = 0.5f;

    private View mTarget;
    private TextView mHeaderHint;
    private TextView mFooterHint;
    private SHSOnRefreshListener mListener;
    private boolean mRefreshEnable = true;
    private boolean mLoadmoreEnable = true;
    private boolean mRefreshing = false;
    private boolean mLoading = false;
    private final int mTouchSlop;
    /**
     * 60 dp in pixels; this is both the trigger offset and the height of each hint.
     */
    private final float mTriggerDistance;
    private float mInitialY;
    private boolean mIsBeingDragged;
    /**
     * Direction of the current or last drag: true for pull-down refresh, false for pull-up load.
     */
    private boolean mPullDown;
    /**
     * Kept so that a new animation can cancel the one still running.
     */
    private ValueAnimator mAnimator;

    public SHSwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public SHSwipeRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SHSwipeRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mTriggerDistance = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, getResources().getDisplayMetrics());
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ensureTarget();
    }

    private void ensureTarget() {
        // The first child at this point is the content; the hints are added after it, and a set
        // mTarget stops any second run.
        if (mTarget != null || getChildCount() == 0) {
            return;
        }
        mTarget = getChildAt(0);
        mHeaderHint = createHint(Gravity.TOP);
        mFooterHint = createHint(Gravity.BOTTOM);
    }

    private TextView createHint(int gravity) {
        TextView hint = new TextView(getContext());
        hint.setTextColor(Color.parseColor("#999999"));
        hint.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        hint.setGravity(Gravity.CENTER);
        hint.setVisibility(GONE);
        // The hint's height equals the trigger distance, so at the trigger offset it fills the gap
        // the content leaves.
        addView(hint, new LayoutParams(LayoutParams.MATCH_PARENT, (int) mTriggerDistance, gravity));
        return hint;
    }

    public void setOnRefreshListener(SHSOnRefreshListener listener) {
        mListener = listener;
    }

    public void setRefreshEnable(boolean enable) {
        mRefreshEnable = enable;
    }

    public void setLoadmoreEnable(boolean enable) {
        mLoadmoreEnable = enable;
    }

    public void finishRefresh() {
        // A call with no action running does nothing, so no stray animation starts.
        if (mRefreshing) {
            mRefreshing = false;
            animateOffsetTo(0);
        }
    }

    public void finishLoadmore() {
        if (mLoading) {
            mLoading = false;
            animateOffsetTo(0);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        ensureTarget();
        // No drags are taken while an action runs, or when both directions are turned off.
        if (mTarget == null || mRefreshing || mLoading || (!mRefreshEnable && !mLoadmoreEnable)) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mInitialY = ev.getY();
                mIsBeingDragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - mInitialY;
                // canScrollVertically(-1) being false means the child is at its top; only then is
                // a pull-down taken from it.
                if (dy > mTouchSlop && mRefreshEnable && !mTarget.canScrollVertically(-1)) {
                    mIsBeingDragged = true;
                    mPullDown = true;
                } else if (dy < -mTouchSlop && mLoadmoreEnable && !mTarget.canScrollVertically(1)) {
                    mIsBeingDragged = true;
                    mPullDown = false;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mIsBeingDragged = false;
                break;
        }
        // Returning true takes the rest of the gesture away from the child and sends it to
        // onTouchEvent.
        return mIsBeingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Events that arrive here without a drag fall back to FrameLayout's own handling.
        if (!mIsBeingDragged) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // mInitialY comes from the DOWN seen in interception, so the offset includes the
                // slop distance.
                float offset = (ev.getY() - mInitialY) * DRAG_RATE;
                // Clamps to the drag's direction: reversing past the start holds the content at 0
                // instead of switching to the other action.
                offset = mPullDown ? Math.max(0, offset) : Math.min(0, offset);
                setOffset(offset);
                notifyPullState(Math.abs(offset) >= mTriggerDistance ? OVER_TRIGGER_POINT : NOT_OVER_TRIGGER_POINT, offset);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mIsBeingDragged = false;
                float current = mTarget.getTranslationY();
                // Only an UP at or past the trigger starts the action; e.g. at density 1 a 130 px
                // pull gives 65 px, which is over 60, so the action starts.
                if (Math.abs(current) >= mTriggerDistance && ev.getActionMasked() == MotionEvent.ACTION_UP) {
                    startAction(mPullDown);
                } else {
                    animateOffsetTo(0);
                }
                break;
        }
        return true;
    }

    private void startAction(boolean pullDown) {
        // Settles at exactly the trigger distance with the matching sign, which keeps the hint in
        // view.
        float target = pullDown ? mTriggerDistance : -mTriggerDistance;
        animateOffsetTo(target);
        notifyPullState(START, target);
        if (pullDown) {
            mRefreshing = true;
            if (mListener != null) {
                mListener.onRefresh();
            }
        } else {
            mLoading = true;
            if (mListener != null) {
                mListener.onLoading();
            }
        }
    }

    private void notifyPullState(int state, float offset) {
        // Capped at 1; e.g. with a trigger of 60, an offset of 90 gives 1 and an offset of 30
        // gives 0.5.
        float percent = Math.min(1f, Math.abs(offset) / mTriggerDistance);
        if (mPullDown) {
            mHeaderHint.setText(state == START ? "正在刷新..." : state == OVER_TRIGGER_POINT ? "释放立即刷新" : "下拉刷新");
            if (mListener != null) {
                mListener.onRefreshPulStateChange(percent, state);
            }
        } else {
            mFooterHint.setText(state == START ? "正在加载..." : state == OVER_TRIGGER_POINT ? "释放立即加载" : "上拉加载更多");
            if (mListener != null) {
                mListener.onLoadmorePullStateChange(percent, state);
            }
        }
    }

    private void setOffset(float offset) {
        mTarget.setTranslationY(offset);
        // Only the hint on the side the content moved away from is shown.
        mHeaderHint.setVisibility(offset > 0 ? VISIBLE : GONE);
        mFooterHint.setVisibility(offset < 0 ? VISIBLE : GONE);
    }

    private void animateOffsetTo(float target) {
        if (mTarget == null) {
            return;
        }
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        // Starting from the current translation lets an interrupted drag or animation continue
        // without a jump.
        mAnimator = ValueAnimator.ofFloat(mTarget.getTranslationY(), target);
        mAnimator.setDuration(200);
        mAnimator.addUpdateListener(animation -> setOffset((Float) animation.getAnimatedValue()));
        mAnimator.start();
    }
}
