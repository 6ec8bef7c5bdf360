/*
 * A seek bar that keeps every touch to itself: it stops its parent from intercepting and reports
 * each event as handled.
 */
package com.jalnonex.view;

import android.content.Context;
import android.support.v7.widget.AppCompatSeekBar;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class PlayerSeekBar extends AppCompatSeekBar {
    public PlayerSeekBar(Context context) {
        super(context);
    }

    public PlayerSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PlayerSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Requested on every event, so a scrolling parent can't take over a drag partway through.
        getParent().requestDisallowInterceptTouchEvent(true);
        super.dispatchTouchEvent(event);
        // Returning true whatever super decided keeps the later events of the gesture coming here.
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);
        return true;
    }
}
