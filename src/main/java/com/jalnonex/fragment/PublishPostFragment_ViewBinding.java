/*
 * Binds the views of a post-publishing fragment's layout onto that fragment's fields, and wires
 * one click handler. The constructor looks up each view by resource id in the given root and
 * writes it into the target. The add-goods row also gets a listener that forwards its clicks to
 * the fragment's onViewClicked. unbind may run only once, after the views are no longer needed,
 * and clears every field along with that listener.
 */
package com.jalnonex.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalnonex.R;
import com.jalnonex.view.MaxLengthEditText;

public class PublishPostFragment_ViewBinding implements Unbinder {
  private PublishPostFragment target;

  /**
   * Kept only so unbind can detach the click listener from the add-goods row, because the
   * fragment's own reference to that view is nulled before the listener is cleared.
   */
  private View view7f090217;

  @UiThread
  public PublishPostFragment_ViewBinding(final PublishPostFragment target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is absent from source or the view is not of the named
    // class, so a layout change shows up at bind time rather than as a later null.
    target.tvNext = Utils.findRequiredViewAsType(source, R.id.tvNext, "field 'tvNext'", TextView.class);
    target.recy = Utils.findRequiredViewAsType(source, R.id.recy, "field 'recy'", RecyclerView.class);
    target.deleteIcon = Utils.findRequiredViewAsType(source, R.id.delete_icon, "field 'deleteIcon'", AppCompatImageView.class);
    target.etTitle = Utils.findRequiredViewAsType(source, R.id.et_title, "field 'etTitle'", MaxLengthEditText.class);
    target.tvTitleLength = Utils.findRequiredViewAsType(source, R.id.tv_title_length, "field 'tvTitleLength'", TextView.class);
    target.etDesc = Utils.findRequiredViewAsType(source, R.id.et_desc, "field 'etDesc'", MaxLengthEditText.class);
    target.tvGoodsSize = Utils.findRequiredViewAsType(source, R.id.tv_goods_size, "field 'tvGoodsSize'", TextView.class);
    target.ivClose = Utils.findRequiredViewAsType(source, R.id.ivClose, "field 'ivClose'", ImageView.class);
    target.llGoodInfoContainer = Utils.findRequiredViewAsType(source, R.id.llGoodInfoContainer, "field 'llGoodInfoContainer'", LinearLayout.class);
    target.rlVideoCoverContainer = Utils.findRequiredViewAsType(source, R.id.rlVideoCoverContainer, "field 'rlVideoCoverContainer'", RelativeLayout.class);
    target.ivVideoCover = Utils.findRequiredViewAsType(source, R.id.ivVideoCover, "field 'ivVideoCover'", ImageView.class);
    // Found as a plain View first because the same view serves both as the field and as the click
    // source; the description names both uses for the error message.
    view = Utils.findRequiredView(source, R.id.rl_add_goods, "field 'rl_add_goods' and method 'onViewClicked'");
    target.rl_add_goods = Utils.castView(view, R.id.rl_add_goods, "field 'rl_add_goods'", RelativeLayout.class);
    view7f090217 = view;
    // The debouncing listener ignores further clicks until the current one has been handled on the
    // main thread, so a burst of taps reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PublishPostFragment target = this.target;
    // A second unbind throws; this.target is cleared first so that rule holds even if a later step
    // fails.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvNext = null;
    target.recy = null;
    target.deleteIcon = null;
    target.etTitle = null;
    target.tvTitleLength = null;
    target.etDesc = null;
    target.tvGoodsSize = null;
    target.ivClose = null;
    target.llGoodInfoContainer = null;
    target.rlVideoCoverContainer = null;
    target.ivVideoCover = null;
    target.rl_add_goods = null;

    view7f090217.setOnClickListener(null);
    view7f090217 = null;
  }
}
