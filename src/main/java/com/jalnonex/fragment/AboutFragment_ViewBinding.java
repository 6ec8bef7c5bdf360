/*
 * Binds AboutFragment's @BindView fields. The constructor looks up each id in the given root view
 * and assigns the result to the matching fragment field. unbind clears those fields and may run
 * only once per binder.
 */
package com.jalnonex.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalnonex.R;
import com.jalnonex.view.HeadView;

public class AboutFragment_ViewBinding implements Unbinder {
  private AboutFragment target;

  @UiThread
  public AboutFragment_ViewBinding(AboutFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws IllegalStateException naming the quoted field when the id is
    // missing from source or the view is of another type, so a layout change fails at bind time,
    // not at first use.
    target.hvHeadView = Utils.findRequiredViewAsType(source, R.id.hvHeadView, "field 'hvHeadView'", HeadView.class);
    target.item1 = Utils.findRequiredViewAsType(source, R.id.item_1, "field 'item1'", RelativeLayout.class);
    target.item2 = Utils.findRequiredViewAsType(source, R.id.item_2, "field 'item2'", RelativeLayout.class);
    target.item3 = Utils.findRequiredViewAsType(source, R.id.item_3, "field 'item3'", RelativeLayout.class);
    target.item4 = Utils.findRequiredViewAsType(source, R.id.item_4, "field 'item4'", RelativeLayout.class);
    target.item5 = Utils.findRequiredViewAsType(source, R.id.item_5, "field 'item5'", RelativeLayout.class);
    target.item6 = Utils.findRequiredViewAsType(source, R.id.item_6, "field 'item6'", RelativeLayout.class);
    target.tvVersion = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'tvVersion'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AboutFragment target = this.target;
    // A second unbind finds target already null and throws, which makes double unbinding visible.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields so that the instance can no longer reach the fragment
    // after this call.
    this.target = null;

    target.hvHeadView = null;
    target.item1 = null;
    target.item2 = null;
    target.item3 = null;
    target.item4 = null;
    target.item5 = null;
    target.item6 = null;
    target.tvVersion = null;
  }
}
