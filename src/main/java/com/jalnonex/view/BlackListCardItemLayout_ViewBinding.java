/*
 * Connects BlackListCardItemLayout's three view fields to the children with matching ids and nulls
 * them again on unbind. findRequiredViewAsType looks each id up under source and casts it, and it
 * throws if the view is absent or of another type.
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

public class BlackListCardItemLayout_ViewBinding implements Unbinder {
  private BlackListCardItemLayout target;

  @UiThread
  public BlackListCardItemLayout_ViewBinding(BlackListCardItemLayout target) {
    // The target is its own search root, since the row's children live inside it.
    this(target, target);
  }

  @UiThread
  public BlackListCardItemLayout_ViewBinding(BlackListCardItemLayout target, View source) {
    this.target = target;

    target.ivHeadPortrait = Utils.findRequiredViewAsType(source, R.id.ivHeadPortrait, "field 'ivHeadPortrait'", ImageView.class);
    target.tvNickName = Utils.findRequiredViewAsType(source, R.id.tvNickName, "field 'tvNickName'", TextView.class);
    target.tvRemoveBlackList = Utils.findRequiredViewAsType(source, R.id.tvRemoveBlackList, "field 'tvRemoveBlackList'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BlackListCardItemLayout target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivHeadPortrait = null;
    target.tvNickName = null;
    target.tvRemoveBlackList = null;
  }
}
