/*
 * Butter Knife binding for LoginActivityStep2. The constructor looks up each view by id, assigns
 * the annotated fields, and wires the five clickable views to target.click through
 * DebouncingOnClickListener. It keeps each clicked view so that unbind can remove those listeners
 * and null the fields again.
 */
package com.jalnonex.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalnonex.R;
import com.jalnonex.view.CleanEditText;
import com.jalnonex.view.VerificationCodeView;

public class LoginActivityStep2_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a second unbind call then throws.
   */
  private LoginActivityStep2 target;

  /**
   * Held only so that unbind can detach the click listeners.
   */
  private View tvCountDownView;
  private View loginStep2NextView;
  private View imageLogin2BackView;
  private View tvBdAgreementView;
  private View rrlytLogin2BgView;

  @UiThread
  public LoginActivityStep2_ViewBinding(LoginActivityStep2 target) {
    // The one-argument form searches the activity's whole decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivityStep2_ViewBinding(final LoginActivityStep2 target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is missing; the description string names the field in
    // that error.
    target.edtPhoneNm = Utils.findRequiredViewAsType(source, R.id.login_step2_phone, "field 'edtPhoneNm'", CleanEditText.class);
    // tvCountDown is both a bound field and a click source, so it is found once, then cast and
    // reused for both.
    view = Utils.findRequiredView(source, R.id.tvCountDown, "field 'tvCountDown' and method 'click'");
    target.tvCountDown = Utils.castView(view, R.id.tvCountDown, "field 'tvCountDown'", TextView.class);
    tvCountDownView = view;
    // The debouncing listener drops a tap that follows another before the first is handled, so a
    // quick double tap reaches click once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.tvPrompt = Utils.findRequiredViewAsType(source, R.id.tvPrompt, "field 'tvPrompt'", TextView.class);
    target.verCodeView = Utils.findRequiredViewAsType(source, R.id.verCodeView, "field 'verCodeView'", VerificationCodeView.class);
    target.loginLoading = Utils.findRequiredViewAsType(source, R.id.loginLoading, "field 'loginLoading'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.login_step2_next, "field 'login_step2_next' and method 'click'");
    target.login_step2_next = Utils.castView(view, R.id.login_step2_next, "field 'login_step2_next'", Button.class);
    loginStep2NextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    // Back, agreement and background views only get a click handler, with no field on the target.
    view = Utils.findRequiredView(source, R.id.imageLogin2Back, "method 'click'");
    imageLogin2BackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvBdAgreement, "method 'click'");
    tvBdAgreementView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rrlytLogin2Bg, "method 'click'");
    rrlytLogin2BgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  /**
   * Clears the target reference first, then the fields, then the listeners.
   */
  @Override
  @CallSuper
  public void unbind() {
    LoginActivityStep2 target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edtPhoneNm = null;
    target.tvCountDown = null;
    target.tvPrompt = null;
    target.verCodeView = null;
    target.loginLoading = null;
    target.login_step2_next = null;

    // Removing the listeners stops these views from holding the activity through the anonymous
    // classes.
    tvCountDownView.setOnClickListener(null);
    tvCountDownView = null;
    loginStep2NextView.setOnClickListener(null);
    loginStep2NextView = null;
    imageLogin2BackView.setOnClickListener(null);
    imageLogin2BackView = null;
    tvBdAgreementView.setOnClickListener(null);
    tvBdAgreementView = null;
    rrlytLogin2BgView.setOnClickListener(null);
    rrlytLogin2BgView = null;
  }
}
