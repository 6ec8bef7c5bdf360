/*
 * Base dialog fragment whose lifecycle hooks are final. It applies a translucent no-title theme
 * and inflates getLayoutId, then calls onInitView with the root view. It then makes a tap on the
 * root dismiss the dialog, at most once per second, and calls onInitListener last. Subclasses
 * therefore customise only the layout, the view setup and the listeners, in that order.
 */
package com.jalnonex.base;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.jalnonex.utils.UIUtils;
import com.jakewharton.rxbinding2.view.RxView;

import java.util.concurrent.TimeUnit;

public abstract class BaseDialogFragment extends DialogFragment {

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //设置全透明
        setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_Translucent_NoTitleBar);
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        //软键盘覆盖布局
        WindowManager.LayoutParams windowParams = getDialog().getWindow().getAttributes();
        // The window's attribute object is edited in place to the full screen height with bottom
        // gravity, so the dialog is anchored at the bottom edge.
        windowParams.height = UIUtils.getScreenHeight();
        windowParams.gravity = Gravity.BOTTOM;
    }

    @Nullable
    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        return LayoutInflater.from(getActivity())
                .inflate(getLayoutId(), container, false);
    }

    @Override
    public final void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onInitView(view);
        // throttleFirst passes only the first click in each one-second window, so a double tap
        // calls dismiss once. Clicks that child views handle themselves never reach the root.
        RxView.clicks(view)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(delay -> dismiss());
        onInitListener();
    }

    public boolean getClickOutsideDismiss() {
        return false;
    }

    public abstract int getLayoutId();

    public abstract void onInitView(View view);

    public abstract void onInitListener();

}
