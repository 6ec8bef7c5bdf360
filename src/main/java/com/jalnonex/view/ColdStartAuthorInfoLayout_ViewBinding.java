/*
 * Looks up the six child views of a ColdStartAuthorInfoLayout by id, assigns them to its fields,
 * and clears them in unbind. Binding happens entirely in the constructor, and unbind throws if it
 * is called a second time.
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

public class ColdStartAuthorInfoLayout_ViewBinding implements Unbinder {
  private ColdStartAuthorInfoLayout target;

  @UiThread
  public ColdStartAuthorInfoLayout_ViewBinding(ColdStartAuthorInfoLayout target) {
    // The layout serves as both the target and the view tree searched for ids.
    this(target, target);
  }

  @UiThread
  public ColdStartAuthorInfoLayout_ViewBinding(ColdStartAuthorInfoLayout target, View source) {
    this.target = target;

    // A missing id, or a view of another class, throws and names the field. The XML must therefore
    // provide all six ids, with two ImageViews and four TextViews.
    target.tvAttentionSum = Utils.findRequiredViewAsType(source, R.id.tvAttentionSum, "field 'tvAttentionSum'", TextView.class);
    target.ivHeadPortrait = Utils.findRequiredViewAsType(source, R.id.ivHeadPortrait, "field 'ivHeadPortrait'", ImageView.class);
    target.iv_cold_start_default = Utils.findRequiredViewAsType(source, R.id.iv_cold_start_default, "field 'iv_cold_start_default'", ImageView.class);
    target.tvAuthorName = Utils.findRequiredViewAsType(source, R.id.tvAuthorName, "field 'tvAuthorName'", TextView.class);
    target.tvGoodsTheme = Utils.findRequiredViewAsType(source, R.id.tvGoodsTheme, "field 'tvGoodsTheme'", TextView.class);
    target.tvAttention = Utils.findRequiredViewAsType(source, R.id.tvAttention, "field 'tvAttention'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ColdStartAuthorInfoLayout target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared first, so a later unbind call fails at the null check instead of
    // repeating the work.
    this.target = null;

    target.tvAttentionSum = null;
    target.ivHeadPortrait = null;
    target.iv_cold_start_default = null;
    target.tvAuthorName = null;
    target.tvGoodsTheme = null;
    target.tvAttention = null;
  }
}
