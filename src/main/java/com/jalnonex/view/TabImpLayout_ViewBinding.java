/*
 * Binds a TabImpLayout's label and marker fields to the views with matching ids and clears them on
 * unbind. The one-argument constructor uses the layout itself as the lookup root. A second unbind
 * throws IllegalStateException.
 */
package com.jalnonex.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalnonex.R;

public class TabImpLayout_ViewBinding implements Unbinder {
  private TabImpLayout target;

  @UiThread
  public TabImpLayout_ViewBinding(TabImpLayout target) {
    this(target, target);
  }

  @UiThread
  public TabImpLayout_ViewBinding(TabImpLayout target, View source) {
    this.target = target;

    target.tvTabText = Utils.findRequiredViewAsType(source, R.id.tvTabText, "field 'tvTabText'", TextView.class);
    // The marker is looked up as a plain View with findRequiredView, so any view type with that id
    // is accepted.
    target.vTip = Utils.findRequiredView(source, R.id.vTip, "field 'vTip'");
  }

  @Override
  @CallSuper
  public void unbind() {
    TabImpLayout target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTabText = null;
    target.vTip = null;
  }
}
