/*
 * A SwipeRefreshLayout that passes disallow-intercept requests straight to its parent and skips
 * its own base handling, so the request always reaches the ancestors.
 */
package com.jalnonex.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;

public class SwipeRefreshLayoutImp extends  SwipeRefreshLayout{

	public SwipeRefreshLayoutImp(@NonNull Context context) {
		super(context);
	}

	public SwipeRefreshLayoutImp(@NonNull Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void requestDisallowInterceptTouchEvent(boolean b) {
		// Assumes the layout is attached, since getParent() is dereferenced directly.
		getParent().requestDisallowInterceptTouchEvent(b);
	}
}
