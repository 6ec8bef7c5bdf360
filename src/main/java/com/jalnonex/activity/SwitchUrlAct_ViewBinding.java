/*
 * Binds SwitchUrlAct's annotated fields to views found under a given root view and sends clicks on
 * the three item rows to target.click. The one-argument constructor uses the activity's decor view
 * as that root. Each clicked view is also kept here so unbind can detach its listener later.
 * unbind clears the target's fields and its own, and nulls the target reference, so a second
 * unbind throws.
 */
package com.jalnonex.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalnonex.R;
import com.jalnonex.view.HeadView;

public class SwitchUrlAct_ViewBinding implements Unbinder {
    private SwitchUrlAct target;

    private View itemAccountView;
    private View itemSecurityView;
    private View itemNotificationView;

    @UiThread
    public SwitchUrlAct_ViewBinding(SwitchUrlAct target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SwitchUrlAct_ViewBinding(final SwitchUrlAct target, View source) {
        this.target = target;

        target.hvHeadView = Utils.findRequiredViewAsType(source, R.id.hvHeadView, "field 'hvHeadView'", HeadView.class);
        // findRequiredView throws when the id is absent from the layout; the description string
        // names the field and the method for that error message.
        View view = Utils.findRequiredView(source, R.id.item_account, "field 'itemAccount' and method 'click'");
        target.itemAccount = Utils.castView(view, R.id.item_account, "field 'itemAccount'", RelativeLayout.class);
        itemAccountView = view;
        // DebouncingOnClickListener ignores clicks that arrive while an earlier one is still being
        // handled, so a fast double tap calls click once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.click(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.item_security, "field 'itemSecurity' and method 'click'");
        target.itemSecurity = Utils.castView(view, R.id.item_security, "field 'itemSecurity'", RelativeLayout.class);
        itemSecurityView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.click(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.item_notification, "field 'itemNotification' and method 'click'");
        target.itemNotification = Utils.castView(view, R.id.item_notification, "field 'itemNotification'", RelativeLayout.class);
        itemNotificationView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.click(clicked);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        SwitchUrlAct target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.hvHeadView = null;
        target.itemAccount = null;
        target.itemSecurity = null;
        target.itemNotification = null;

        // Listeners are detached before the view references are dropped, so the views no longer
        // hold a listener that points back at the activity.
        itemAccountView.setOnClickListener(null);
        itemAccountView = null;
        itemSecurityView.setOnClickListener(null);
        itemSecurityView = null;
        itemNotificationView.setOnClickListener(null);
        itemNotificationView = null;
    }
}
