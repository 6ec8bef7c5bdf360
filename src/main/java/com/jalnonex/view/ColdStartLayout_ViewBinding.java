/*
 * Binds the single RecommendGoodsLayout child of a ColdStartLayout by id and nulls it again on
 * unbind. unbind throws if it runs twice.
 */
package com.jalnonex.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalnonex.R;

public class ColdStartLayout_ViewBinding implements Unbinder {
  private ColdStartLayout target;

  @UiThread
  public ColdStartLayout_ViewBinding(ColdStartLayout target) {
    this(target, target);
  }

  @UiThread
  public ColdStartLayout_ViewBinding(ColdStartLayout target, View source) {
    this.target = target;

    // Throws if rlRecommenndGoods is missing or is not a RecommendGoodsLayout, so
    // ColdStartLayout's onFinishInflate relies on this lookup succeeding.
    target.rlRecommenndGoods = Utils.findRequiredViewAsType(source, R.id.rlRecommenndGoods, "field 'rlRecommenndGoods'", RecommendGoodsLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ColdStartLayout target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlRecommenndGoods = null;
  }
}
