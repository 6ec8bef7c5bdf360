/*
 * ButterKnife unbinder that only holds the target, so that unbind can tell whether it has already
 * run.
 */
package com.jalnonex.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalnonex.R;

/**
 * ButterKnife binding of ColdStartAttentionInfoLayout, which binds no views.
 */
public class ColdStartAttentionInfoLayout_ViewBinding implements Unbinder {
  private ColdStartAttentionInfoLayout target;

  @UiThread
  public ColdStartAttentionInfoLayout_ViewBinding(ColdStartAttentionInfoLayout target) {
    // The one-argument form uses the target itself as the view source.
    this(target, target);
  }

  @UiThread
  public ColdStartAttentionInfoLayout_ViewBinding(ColdStartAttentionInfoLayout target, View source) {
    this.target = target;
  }

  @Override
  @CallSuper
  public void unbind() {
    ColdStartAttentionInfoLayout target = this.target;
    // The first unbind nulls the target, so a second call throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
  }
}
