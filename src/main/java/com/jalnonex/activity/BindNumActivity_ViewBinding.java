/*
 * Connects BindNumActivity's annotated view fields and its click method to views found by id, and
 * clears them on unbind. The constructor finds each id in the source view, casts it to the field's
 * type and stores it on the activity. The five clickable views get debouncing listeners that
 * forward to target.click. They are also kept here so unbind can detach those listeners. unbind
 * works once; a second call throws.
 */
package com.jalnonex.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalnonex.R;
import com.jalnonex.view.CleanEditText;
import com.jalnonex.view.ShapeButton;
import com.jalnonex.view.VerificationCodeView;

public class BindNumActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which marks the binding as cleared.
   */
  private BindNumActivity target;

  /**
   * These references are kept only so unbind can remove the listeners. Two of the views have no
   * matching activity field.
   */
  private View rrlytBindNumBgView;
  private View tvCountDownView;
  private View sbBindNumSureView;
  private View inmageBindNumBcView;
  private View tvBdAgreementView;

  @UiThread
  public BindNumActivity_ViewBinding(BindNumActivity target) {
    // Searches from the window's decor view, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BindNumActivity_ViewBinding(final BindNumActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from the layout. The description string names
    // the field and method in that error.
    view = Utils.findRequiredView(source, R.id.rrlytBindNumBg, "field 'rrlytBindNumBg' and method 'click'");
    target.rrlytBindNumBg = Utils.castView(view, R.id.rrlytBindNumBg, "field 'rrlytBindNumBg'", RelativeLayout.class);
    rrlytBindNumBgView = view;
    // After one click, DebouncingOnClickListener ignores further clicks until a re-enable it posts
    // to the main thread has run, so a quick double tap reaches click only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    // Views without a click binding are found and cast in one step.
    target.edtPhoneNm = Utils.findRequiredViewAsType(source, R.id.clBindNum, "field 'edtPhoneNm'", CleanEditText.class);
    view = Utils.findRequiredView(source, R.id.tvCountDown, "field 'tvCountDown' and method 'click'");
    target.tvCountDown = Utils.castView(view, R.id.tvCountDown, "field 'tvCountDown'", TextView.class);
    tvCountDownView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.tvPrompt = Utils.findRequiredViewAsType(source, R.id.tvPrompt, "field 'tvPrompt'", TextView.class);
    target.verCodeView = Utils.findRequiredViewAsType(source, R.id.verCodeView, "field 'verCodeView'", VerificationCodeView.class);
    target.loginLoading = Utils.findRequiredViewAsType(source, R.id.loginLoading, "field 'loginLoading'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.sbBindNumSure, "field 'sbBindNumSure' and method 'click'");
    target.sbBindNumSure = Utils.castView(view, R.id.sbBindNumSure, "field 'sbBindNumSure'", ShapeButton.class);
    sbBindNumSureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    // The back image and the agreement link have no field; only their listeners are bound.
    view = Utils.findRequiredView(source, R.id.inmageBindNumBc, "method 'click'");
    inmageBindNumBcView = view;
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
  }

  @Override
  @CallSuper
  public void unbind() {
    BindNumActivity target = this.target;
    // this.target is set to null first, so any later unbind call fails this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rrlytBindNumBg = null;
    target.edtPhoneNm = null;
    target.tvCountDown = null;
    target.tvPrompt = null;
    target.verCodeView = null;
    target.loginLoading = null;
    target.sbBindNumSure = null;

    // Removing the listeners drops their reference to the activity, which they hold through the
    // captured target.
    rrlytBindNumBgView.setOnClickListener(null);
    rrlytBindNumBgView = null;
    tvCountDownView.setOnClickListener(null);
    tvCountDownView = null;
    sbBindNumSureView.setOnClickListener(null);
    sbBindNumSureView = null;
    inmageBindNumBcView.setOnClickListener(null);
    inmageBindNumBcView = null;
    tvBdAgreementView.setOnClickListener(null);
    tvBdAgreementView = null;
  }
}
