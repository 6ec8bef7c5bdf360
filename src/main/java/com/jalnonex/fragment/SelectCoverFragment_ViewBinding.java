/*
 * Butter Knife view binding for SelectCoverFragment: it assigns the back icon, confirm text and
 * cover picker from the inflated layout and nulls them on unbind.
 */
package com.jalnonex.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalnonex.R;
import com.jalnonex.view.CoverPickLayout;

public class SelectCoverFragment_ViewBinding implements Unbinder {
  private SelectCoverFragment target;

  @UiThread
  public SelectCoverFragment_ViewBinding(SelectCoverFragment target, View source) {
    this.target = target;

    // Each lookup throws when the id is missing or has a different view type.
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.ivBack, "field 'ivBack'", ImageView.class);
    target.tvSure = Utils.findRequiredViewAsType(source, R.id.tvSure, "field 'tvSure'", TextView.class);
    target.coverPickLayout = Utils.findRequiredViewAsType(source, R.id.coverPickLayout, "field 'coverPickLayout'", CoverPickLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectCoverFragment target = this.target;
    // Guards against unbinding twice, since the first call drops the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.tvSure = null;
    target.coverPickLayout = null;
  }
}
