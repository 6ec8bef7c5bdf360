/*
 * Binds AddGoodsLinkFragment's view fields by id from the given root view and sends clicks on the
 * clear icon and the how-to-get-link text to onViewClicked(View). The constructor fills the fields
 * and sets both listeners; unbind undoes this once, and a second call throws
 * IllegalStateException. findRequiredView fails if an id is missing, so the layout must contain
 * every bound id.
 */
package com.jalnonex.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalnonex.R;
import com.jalnonex.view.HeadView;
import com.jalnonex.view.PasteEditText;
import com.jalnonex.view.Tips;

public class AddGoodsLinkFragment_ViewBinding implements Unbinder {
  private AddGoodsLinkFragment target;

  /**
   * The clear icon is kept so unbind can remove its click listener.
   */
  private View view2131296562;

  /**
   * The help link view is kept for the same reason; it has a listener but no field in the
   * fragment.
   */
  private View view2131296843;

  @UiThread
  public AddGoodsLinkFragment_ViewBinding(final AddGoodsLinkFragment target, View source) {
    this.target = target;

    View view;
    target.hvHeadView = Utils.findRequiredViewAsType(source, R.id.hvHeadView, "field 'hvHeadView'", HeadView.class);
    target.tvRight = Utils.findRequiredViewAsType(source, R.id.tvRight, "field 'tvRight'", TextView.class);
    target.etGoodLink = Utils.findRequiredViewAsType(source, R.id.et_good_link, "field 'etGoodLink'", PasteEditText.class);
    view = Utils.findRequiredView(source, R.id.iv_clear, "field 'ivClear' and method 'onViewClicked'");
    target.ivClear = Utils.castView(view, R.id.iv_clear, "field 'ivClear'", ImageView.class);
    view2131296562 = view;
    // The debouncing listener ignores a click that arrives before the previous click has been
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.base_refresh_tips = Utils.findRequiredViewAsType(source, R.id.base_refresh_tips, "field 'base_refresh_tips'", Tips.class);
    view = Utils.findRequiredView(source, R.id.tv_how_get_link, "method 'onViewClicked'");
    view2131296843 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AddGoodsLinkFragment target = this.target;
    // target is set to null on the first unbind, so this check is what makes a second call fail.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.hvHeadView = null;
    target.tvRight = null;
    target.etGoodLink = null;
    target.ivClear = null;
    target.base_refresh_tips = null;

    view2131296562.setOnClickListener(null);
    view2131296562 = null;
    view2131296843.setOnClickListener(null);
    view2131296843 = null;
  }
}
