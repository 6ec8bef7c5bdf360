/*
 * Generic LinearLayout base for item views. It binds its annotated children with ButterKnife after
 * XML inflation, stores one data object of type T, and keeps an IUIEventListener for subclasses to
 * report UI events. bindData only stores the value and refreshes no view.
 */
package com.jalnonex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.jalnonex.base.IUIEventListener;

public abstract class AbsLinearLayout<T> extends LinearLayout {
    protected IUIEventListener mListener;
    private T mData;

    public AbsLinearLayout(Context context) {
        super(context);
    }

    public AbsLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AbsLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Binding must follow super.onFinishInflate so the inflated children exist; a view built
        // in code without inflation never reaches this call.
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
