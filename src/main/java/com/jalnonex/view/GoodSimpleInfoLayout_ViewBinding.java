/*
 * Looks up GoodSimpleInfoLayout's cover image, title and price views by id under a source view,
 * casting each to its field type and failing if one is absent. unbind sets the fields back to
 * null.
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

public class GoodSimpleInfoLayout_ViewBinding implements Unbinder {
  private GoodSimpleInfoLayout target;

  @UiThread
  public GoodSimpleInfoLayout_ViewBinding(GoodSimpleInfoLayout target) {
    // The single-argument form searches the layout's own children.
    this(target, target);
  }

  @UiThread
  public GoodSimpleInfoLayout_ViewBinding(GoodSimpleInfoLayout target, View source) {
    this.target = target;

    target.ivGoodCover = Utils.findRequiredViewAsType(source, R.id.ivGoodCover, "field 'ivGoodCover'", ImageView.class);
    target.tvSimpleGoodInfo = Utils.findRequiredViewAsType(source, R.id.tvSimpleGoodInfo, "field 'tvSimpleGoodInfo'", TextView.class);
    target.tvGoodPrice = Utils.findRequiredViewAsType(source, R.id.tvGoodPrice, "field 'tvGoodPrice'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GoodSimpleInfoLayout target = this.target;
    // Only one unbind is allowed; the first call nulls target, so a repeat throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivGoodCover = null;
    target.tvSimpleGoodInfo = null;
    target.tvGoodPrice = null;
  }
}
