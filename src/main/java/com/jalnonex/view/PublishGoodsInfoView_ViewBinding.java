/*
 * Wires PublishGoodsInfoView to its layout. The constructor fills six widget fields by id and
 * gives tv_good_name, rl_good_info, rl_add_link and iv_delete debounced click listeners that all
 * call onViewClicked with the clicked view. The four clickable views are kept in fields so unbind
 * can detach their listeners after nulling the widget fields.
 */
package com.jalnonex.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalnonex.R;

public class PublishGoodsInfoView_ViewBinding implements Unbinder {
  private PublishGoodsInfoView target;

  private View tvGoodNameView;
  private View rlGoodInfoView;
  private View rlAddLinkView;
  private View deleteView;

  @UiThread
  public PublishGoodsInfoView_ViewBinding(PublishGoodsInfoView target) {
    // Uses the target view itself as the place to search for children.
    this(target, target);
  }

  @UiThread
  public PublishGoodsInfoView_ViewBinding(final PublishGoodsInfoView target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.ivGood = Utils.findRequiredViewAsType(source, R.id.iv_good, "field 'ivGood'", ImageView.class);
    View view;
    // Found once and used twice: cast into tvGoodName and given the click listener. The
    // description names both uses for the error raised when the id is missing.
    view = Utils.findRequiredView(source, R.id.tv_good_name, "field 'tvGoodName' and method 'onViewClicked'");
    target.tvGoodName = Utils.castView(view, R.id.tv_good_name, "field 'tvGoodName'", ImageTextView.class);
    tvGoodNameView = view;
    // DebouncingOnClickListener drops further clicks until it has re-enabled itself on the main
    // thread, so a fast double tap reaches onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.tvGoodPrice = Utils.findRequiredViewAsType(source, R.id.tv_good_price, "field 'tvGoodPrice'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_good_info, "field 'rlGoodInfo' and method 'onViewClicked'");
    target.rlGoodInfo = Utils.castView(view, R.id.rl_good_info, "field 'rlGoodInfo'", RelativeLayout.class);
    rlGoodInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_add_link, "field 'rlAddLink' and method 'onViewClicked'");
    target.rlAddLink = Utils.castView(view, R.id.rl_add_link, "field 'rlAddLink'", RelativeLayout.class);
    rlAddLinkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // iv_delete has no field; only its listener is bound, and deleteView keeps a reference to it
    // for unbind.
    view = Utils.findRequiredView(source, R.id.iv_delete, "method 'onViewClicked'");
    deleteView = view;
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
    PublishGoodsInfoView target = this.target;
    // A second unbind throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.ivGood = null;
    target.tvGoodName = null;
    target.tvGoodPrice = null;
    target.rlGoodInfo = null;
    target.rlAddLink = null;

    // Listeners are detached before the references are dropped, so these views no longer call
    // onViewClicked on the unbound target.
    tvGoodNameView.setOnClickListener(null);
    tvGoodNameView = null;
    rlGoodInfoView.setOnClickListener(null);
    rlGoodInfoView = null;
    rlAddLinkView.setOnClickListener(null);
    rlAddLinkView = null;
    deleteView.setOnClickListener(null);
    deleteView = null;
  }
}
