/*
 * Injects the five views of MyNewFansCardItemLayout by id and clears them again on unbind.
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

public class MyNewFansCardItemLayout_ViewBinding implements Unbinder {
  private MyNewFansCardItemLayout target;

  @UiThread
  public MyNewFansCardItemLayout_ViewBinding(MyNewFansCardItemLayout target) {
    // The card is its own view root, so the ids are looked up among its children.
    this(target, target);
  }

  @UiThread
  public MyNewFansCardItemLayout_ViewBinding(MyNewFansCardItemLayout target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type. The quoted field name
    // is only used in that error message.
    target.ivNewFlag = Utils.findRequiredViewAsType(source, R.id.ivNewFlag, "field 'ivNewFlag'", ImageView.class);
    target.ivHeadPortrait = Utils.findRequiredViewAsType(source, R.id.ivHeadPortrait, "field 'ivHeadPortrait'", ImageView.class);
    target.tvNickName = Utils.findRequiredViewAsType(source, R.id.tvNickName, "field 'tvNickName'", TextView.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tvDate, "field 'tvDate'", TextView.class);
    target.tvAttention = Utils.findRequiredViewAsType(source, R.id.tvAttention, "field 'tvAttention'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyNewFansCardItemLayout target = this.target;
    // Nulling target below makes a second unbind throw here instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivNewFlag = null;
    target.ivHeadPortrait = null;
    target.tvNickName = null;
    target.tvDate = null;
    target.tvAttention = null;
  }
}
