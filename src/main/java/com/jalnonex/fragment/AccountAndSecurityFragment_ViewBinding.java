/*
 * Binds the header and the four rows of AccountAndSecurityFragment from the root view, and clears
 * them in unbind. The phone and platform TextViews are not bound here; the fragment finds them
 * itself in onInit.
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

public class AccountAndSecurityFragment_ViewBinding implements Unbinder {
  private AccountAndSecurityFragment target;

  @UiThread
  public AccountAndSecurityFragment_ViewBinding(AccountAndSecurityFragment target,
      View source) {
    this.target = target;

    // A missing id or a view of another type throws IllegalStateException naming the quoted field.
    target.hvHeadView = Utils.findRequiredViewAsType(source, R.id.hvHeadView, "field 'hvHeadView'", HeadView.class);
    target.item1 = Utils.findRequiredViewAsType(source, R.id.item_1, "field 'item1'", RelativeLayout.class);
    target.item2 = Utils.findRequiredViewAsType(source, R.id.item_2, "field 'item2'", RelativeLayout.class);
    target.item3 = Utils.findRequiredViewAsType(source, R.id.item_3, "field 'item3'", RelativeLayout.class);
    target.item4 = Utils.findRequiredViewAsType(source, R.id.item_4, "field 'item4'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AccountAndSecurityFragment target = this.target;
    // A second unbind on the same binder throws because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.hvHeadView = null;
    target.item1 = null;
    target.item2 = null;
    target.item3 = null;
    target.item4 = null;
  }
}
