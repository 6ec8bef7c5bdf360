package com.jalnonex.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalnonex.R;

/**
 * ButterKnife binding that fills the two TextView fields of the target and sets them back to null
 * on unbind.
 */
public class ColdStartAttentionInfoLayout_ViewBinding implements Unbinder {
  private ColdStartAttentionInfoLayout target;

  @UiThread
  public ColdStartAttentionInfoLayout_ViewBinding(ColdStartAttentionInfoLayout target) {
    // Views are looked up inside the target itself.
    this(target, target);
  }

  @UiThread
  public ColdStartAttentionInfoLayout_ViewBinding(ColdStartAttentionInfoLayout target, View source) {
    this.target = target;

    // Throws if the id is missing or is not a TextView. The quoted text names the field in that
    // error.
    target.tvAttentionSumTip = Utils.findRequiredViewAsType(source, R.id.tvAttentionSumTip, "field 'tvAttentionSumTip'", TextView.class);
    target.tvRefreshColdStart = Utils.findRequiredViewAsType(source, R.id.tvRefreshColdStart, "field 'tvRefreshColdStart'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ColdStartAttentionInfoLayout target = this.target;
    // A second unbind throws rather than passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvAttentionSumTip = null;
    target.tvRefreshColdStart = null;
  }
}
