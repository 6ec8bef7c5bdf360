/*
 * Butter Knife view binding for SecurityFragment: the constructor fills its three annotated view
 * fields from the inflated layout, and unbind clears them again.
 */
package com.jalnonex.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalnonex.R;
import com.jalnonex.view.HeadView;

public class SecurityFragment_ViewBinding implements Unbinder {
  private SecurityFragment target;

  @UiThread
  public SecurityFragment_ViewBinding(SecurityFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has another type, so the
    // layout must contain all three.
    target.rlBlackListItem = Utils.findRequiredViewAsType(source, R.id.rlBlackListItem, "field 'rlBlackListItem'", RelativeLayout.class);
    target.headView = Utils.findRequiredViewAsType(source, R.id.hvHeadView, "field 'headView'", HeadView.class);
    target.llytReceiveSet = Utils.findRequiredViewAsType(source, R.id.llytReceiveSet, "field 'llytReceiveSet'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SecurityFragment target = this.target;
    // A second unbind call fails here because the target reference is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlBlackListItem = null;
    target.headView = null;
    target.llytReceiveSet = null;
  }
}
