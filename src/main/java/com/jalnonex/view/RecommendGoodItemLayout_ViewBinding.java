/*
 * Connects a RecommendGoodItemLayout to its cover and type-icon image views, then releases them.
 * The constructor finds each required id in the source tree and assigns it straight to the
 * target's fields. unbind clears the stored target before the fields, so a second call throws
 * IllegalStateException.
 */
package com.jalnonex.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalnonex.R;

public class RecommendGoodItemLayout_ViewBinding implements Unbinder {
  private RecommendGoodItemLayout target;

  @UiThread
  public RecommendGoodItemLayout_ViewBinding(RecommendGoodItemLayout target) {
    // The layout itself serves as both the target and the tree that is searched.
    this(target, target);
  }

  @UiThread
  public RecommendGoodItemLayout_ViewBinding(RecommendGoodItemLayout target, View source) {
    this.target = target;

    target.ivCardCover = Utils.findRequiredViewAsType(source, R.id.ivCardCover, "field 'ivCardCover'", ImageView.class);
    target.ivCardTypeIcon = Utils.findRequiredViewAsType(source, R.id.ivCardTypeIcon, "field 'ivCardTypeIcon'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RecommendGoodItemLayout target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivCardCover = null;
    target.ivCardTypeIcon = null;
  }
}
