/*
 * Attaches PkView's four widgets by id and clears them again. The constructor fills ivGood,
 * tvGood, tvBad and ivBad from the source view, and unbind nulls them.
 */
package com.jalnonex.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalnonex.R;

public class PkView_ViewBinding implements Unbinder {
  private PkView target;

  @UiThread
  public PkView_ViewBinding(PkView target) {
    // Looks the children up inside the target view itself.
    this(target, target);
  }

  @UiThread
  public PkView_ViewBinding(PkView target, View source) {
    this.target = target;

    // findRequiredViewAsType throws at bind time if an id is missing or has another view type.
    target.ivGood = Utils.findRequiredViewAsType(source, R.id.ivGood, "field 'ivGood'", ImageView.class);
    target.tvGood = Utils.findRequiredViewAsType(source, R.id.tvGood, "field 'tvGood'", TextView.class);
    target.tvBad = Utils.findRequiredViewAsType(source, R.id.tvBad, "field 'tvBad'", TextView.class);
    target.ivBad = Utils.findRequiredViewAsType(source, R.id.ivBad, "field 'ivBad'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PkView target = this.target;
    // A second unbind throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivGood = null;
    target.tvGood = null;
    target.tvBad = null;
    target.ivBad = null;
  }
}
