/*
 * Binds a ZoneFragment's header view and recycler view from the inflated layout, and clears both
 * references on unbind. The constructor fills the target's fields, and unbind nulls them and
 * throws on a second call.
 */
package com.jalnonex.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalnonex.R;
import com.jalnonex.view.HeadView;

public class ZoneFragment_ViewBinding implements Unbinder {
  private ZoneFragment target;

  @UiThread
  public ZoneFragment_ViewBinding(ZoneFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType fails when the id is missing or the view has another type; the string
    // names the field in that error.
    target.hvHeadView = Utils.findRequiredViewAsType(source, R.id.hvHeadView, "field 'hvHeadView'", HeadView.class);
    target.zoneRv = Utils.findRequiredViewAsType(source, R.id.zone_fragment_rv, "field 'zoneRv'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ZoneFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.hvHeadView = null;
    target.zoneRv = null;
  }
}
