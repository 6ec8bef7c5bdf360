/*
 * Butter Knife view binding for LoginActivityStep1. The constructor finds required views under a
 * source view, assigns the activity's four view fields and sends clicks on five views to
 * target.click through DebouncingOnClickListener. References to the clickable views are kept only
 * so unbind can clear their listeners and null every field.
 */
package com.jalnonex.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalnonex.R;
import com.jalnonex.view.CleanEditText;

public class LoginActivityStep1_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which marks the binding as cleared.
   */
  private LoginActivityStep1 target;

  /**
   * Kept only to remove click listeners in unbind.
   */
  private View relativeLayoutBgView;
  private View imageLoginBackView;
  private View llytLoginWxBgView;
  private View llytLoginWxQqView;
  private View llytLoginWxWbView;

  @UiThread
  public LoginActivityStep1_ViewBinding(LoginActivityStep1 target) {
    // Uses the window's decor view as the root for the lookups.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivityStep1_ViewBinding(final LoginActivityStep1 target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent, and the description string names the field
    // and method in that error.
    view = Utils.findRequiredView(source, R.id.rrlytLogin1Bg, "field 'relativeLayout' and method 'click'");
    target.relativeLayout = Utils.castView(view, R.id.rrlytLogin1Bg, "field 'relativeLayout'", RelativeLayout.class);
    relativeLayoutBgView = view;
    // DebouncingOnClickListener stops a rapid repeat click from reaching click twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.imageLoginBack, "field 'imageLoginBack' and method 'click'");
    target.imageLoginBack = Utils.castView(view, R.id.imageLoginBack, "field 'imageLoginBack'", ImageView.class);
    imageLoginBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    // These two views get fields but no click handler.
    target.login_step1_phone = Utils.findRequiredViewAsType(source, R.id.login_step1_phone, "field 'login_step1_phone'", CleanEditText.class);
    target.register_step1_next = Utils.findRequiredViewAsType(source, R.id.register_step1_next, "field 'register_step1_next'", Button.class);
    // The three third-party login views get click handlers but no fields.
    view = Utils.findRequiredView(source, R.id.llytLoginWxBg, "method 'click'");
    llytLoginWxBgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.llytLoginWxQq, "method 'click'");
    llytLoginWxQqView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.llytLoginWxWb, "method 'click'");
    llytLoginWxWbView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginActivityStep1 target = this.target;
    // A second unbind throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields drops the activity's references to these views.
    target.relativeLayout = null;
    target.imageLoginBack = null;
    target.login_step1_phone = null;
    target.register_step1_next = null;

    relativeLayoutBgView.setOnClickListener(null);
    relativeLayoutBgView = null;
    imageLoginBackView.setOnClickListener(null);
    imageLoginBackView = null;
    llytLoginWxBgView.setOnClickListener(null);
    llytLoginWxBgView = null;
    llytLoginWxQqView.setOnClickListener(null);
    llytLoginWxQqView = null;
    llytLoginWxWbView.setOnClickListener(null);
    llytLoginWxWbView = null;
  }
}
