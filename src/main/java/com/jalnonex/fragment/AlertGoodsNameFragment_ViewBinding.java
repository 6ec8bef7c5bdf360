/*
 * Binds AlertGoodsNameFragment's five view fields by id and sends clicks on the clear icon to the
 * no-argument onViewClicked. unbind can run only once: it sets the target, the fields and the
 * clear icon's listener to null, and a second call throws IllegalStateException.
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
import com.jalnonex.view.MaxLengthEditText;

public class AlertGoodsNameFragment_ViewBinding implements Unbinder {
  private AlertGoodsNameFragment target;

  /**
   * The clear icon is kept so unbind can remove its click listener.
   */
  private View view2131296562;

  @UiThread
  public AlertGoodsNameFragment_ViewBinding(final AlertGoodsNameFragment target, View source) {
    this.target = target;

    View view;
    target.hvHeadView = Utils.findRequiredViewAsType(source, R.id.hvHeadView, "field 'hvHeadView'", HeadView.class);
    target.tvRight = Utils.findRequiredViewAsType(source, R.id.tvRight, "field 'tvRight'", TextView.class);
    target.tvTextNumber = Utils.findRequiredViewAsType(source, R.id.tv_text_number, "field 'tvTextNumber'", TextView.class);
    target.etGoodName = Utils.findRequiredViewAsType(source, R.id.et_good_name, "field 'etGoodName'", MaxLengthEditText.class);
    view = Utils.findRequiredView(source, R.id.iv_clear, "field 'ivClear' and method 'onViewClicked'");
    target.ivClear = Utils.castView(view, R.id.iv_clear, "field 'ivClear'", ImageView.class);
    view2131296562 = view;
    // The debouncing listener ignores a click that arrives before the previous click has been
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AlertGoodsNameFragment target = this.target;
    // target is set to null on the first unbind, so this check is what makes a second call fail.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.hvHeadView = null;
    target.tvRight = null;
    target.tvTextNumber = null;
    target.etGoodName = null;
    target.ivClear = null;

    view2131296562.setOnClickListener(null);
    view2131296562 = null;
  }
}
