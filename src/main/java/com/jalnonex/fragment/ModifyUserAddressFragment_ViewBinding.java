/*
 * Binds the six @BindView fields of ModifyUserAddressFragment by id from the inflated view in the
 * constructor, and clears them again in unbind.
 */
package com.jalnonex.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.ContentLoadingProgressBar;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalnonex.R;
import com.jalnonex.view.HeadView;
import com.jalnonex.view.Tips;

public class ModifyUserAddressFragment_ViewBinding implements Unbinder {
  private ModifyUserAddressFragment target;

  @UiThread
  public ModifyUserAddressFragment_ViewBinding(ModifyUserAddressFragment target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field if its id is missing from source or has
    // another view type. The layout must therefore contain all six ids.
    target.hvHeadView = Utils.findRequiredViewAsType(source, R.id.hvHeadView, "field 'hvHeadView'", HeadView.class);
    target.tv_area_location = Utils.findRequiredViewAsType(source, R.id.tv_area_location, "field 'tv_area_location'", TextView.class);
    target.rv_area = Utils.findRequiredViewAsType(source, R.id.rv_area, "field 'rv_area'", RecyclerView.class);
    target.tips = Utils.findRequiredViewAsType(source, R.id.base_refresh_tips, "field 'tips'", Tips.class);
    target.loginLoading = Utils.findRequiredViewAsType(source, R.id.loginLoading, "field 'loginLoading'", ContentLoadingProgressBar.class);
    target.choose_area_specific = Utils.findRequiredViewAsType(source, R.id.choose_area_specific, "field 'choose_area_specific'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Can run only once: target is nulled first, so a second call throws IllegalStateException.
    // The fragment's bound fields are null afterwards.
    ModifyUserAddressFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.hvHeadView = null;
    target.tv_area_location = null;
    target.rv_area = null;
    target.tips = null;
    target.loginLoading = null;
    target.choose_area_specific = null;
  }
}
