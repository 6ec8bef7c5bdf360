/*
 * Connects a SelectPublishGoodsFragment to its inflated layout. The constructor finds the header,
 * right-hand text, goods container, add button and scroll view in the source view and stores them
 * in the fragment's fields. It also routes the add button's clicks to the fragment's
 * onViewClicked. unbind reverses this by clearing those fields and the button's listener, so it
 * must come after the constructor and run only once.
 */
package com.jalnonex.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalnonex.R;
import com.jalnonex.view.HeadView;

public class SelectPublishGoodsFragment_ViewBinding implements Unbinder {
  private SelectPublishGoodsFragment target;

  /**
   * Kept only so that unbind can detach the click listener from the add button.
   */
  private View view7f090122;

  @UiThread
  public SelectPublishGoodsFragment_ViewBinding(final SelectPublishGoodsFragment target,
      View source) {
    this.target = target;

    View view;
    target.hvHeadView = Utils.findRequiredViewAsType(source, R.id.hvHeadView, "field 'hvHeadView'", HeadView.class);
    target.tvRight = Utils.findRequiredViewAsType(source, R.id.tvRight, "field 'tvRight'", TextView.class);
    target.llGoodContainer = Utils.findRequiredViewAsType(source, R.id.ll_good_container, "field 'llGoodContainer'", LinearLayout.class);
    // The view is found untyped first so that the same view can be cast into the field and also
    // receive the listener. A missing id makes the lookup throw.
    view = Utils.findRequiredView(source, R.id.iv_add_good, "field 'ivAddGoods' and method 'onViewClicked'");
    target.ivAddGoods = Utils.castView(view, R.id.iv_add_good, "field 'ivAddGoods'", ImageView.class);
    view7f090122 = view;
    // DebouncingOnClickListener is the ButterKnife listener that drops a click arriving while an
    // earlier one is still pending, so a fast double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectPublishGoodsFragment target = this.target;
    // A second unbind fails here instead of touching fields that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.hvHeadView = null;
    target.tvRight = null;
    target.llGoodContainer = null;
    target.ivAddGoods = null;
    target.scrollView = null;

    view7f090122.setOnClickListener(null);
    view7f090122 = null;
  }
}
