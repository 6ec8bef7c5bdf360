/*
 * Connects a RecommendGoodsLayout to its author header and its two goods item views, then clears
 * them again. Each id is looked up in the source tree as a required view of the expected class.
 * unbind nulls the stored target before the fields, so a repeated call throws
 * IllegalStateException.
 */
package com.jalnonex.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalnonex.R;

public class RecommendGoodsLayout_ViewBinding implements Unbinder {
  private RecommendGoodsLayout target;

  @UiThread
  public RecommendGoodsLayout_ViewBinding(RecommendGoodsLayout target) {
    // The layout itself serves as both the target and the root that is searched.
    this(target, target);
  }

  @UiThread
  public RecommendGoodsLayout_ViewBinding(RecommendGoodsLayout target, View source) {
    this.target = target;

    target.rlAuthorInfo = Utils.findRequiredViewAsType(source, R.id.rlAuthorInfo, "field 'rlAuthorInfo'", ColdStartAuthorInfoLayout.class);
    target.rlGood_1 = Utils.findRequiredViewAsType(source, R.id.rlGood_1, "field 'rlGood_1'", RecommendGoodItemLayout.class);
    target.rlGood_2 = Utils.findRequiredViewAsType(source, R.id.rlGood_2, "field 'rlGood_2'", RecommendGoodItemLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RecommendGoodsLayout target = this.target;
    // The null target marks bindings that are already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlAuthorInfo = null;
    target.rlGood_1 = null;
    target.rlGood_2 = null;
  }
}
