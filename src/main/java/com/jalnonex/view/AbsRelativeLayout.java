/*
 * RelativeLayout counterpart of the generic item base. It binds annotated child views through
 * ButterKnife once XML inflation finishes, holds a single T data object, and exposes an
 * IUIEventListener field for subclasses. bindData just stores the value without touching any view.
 */
package com.jalnonex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.jalnonex.base.IUIEventListener;

public abstract class AbsRelativeLayout<T> extends RelativeLayout {
    protected IUIEventListener mListener;
    private T mData;

    public AbsRelativeLayout(Context context) {
        super(context);
    }

    public AbsRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AbsRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Runs after super.onFinishInflate, once the XML children exist; views constructed in code
        // without inflation are not bound.
        ButterKnife.bind(this);
    }

    public void setOnUIEventListener(IUIEventListener listener) {
        mListener = listener;
    }

    public void bindData(T data) {
        mData = data;
    }

    public T getData() {
        return mData;
    }
}
