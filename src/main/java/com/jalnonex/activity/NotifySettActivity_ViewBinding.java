/*
 * Butter Knife view binding for NotifySettActivity: the constructor looks up the eight @BindView
 * views under a root view and assigns them to the activity's fields, and unbind clears those same
 * fields. Views the activity finds itself in onInitListener are not touched here.
 */
package com.jalnonex.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalnonex.R;
import com.jalnonex.view.HeadView;
import com.hyphenate.easeui.widget.EaseSwitchButton;

public class NotifySettActivity_ViewBinding implements Unbinder {
  private NotifySettActivity target;

  @UiThread
  public NotifySettActivity_ViewBinding(NotifySettActivity target) {
    // Uses the window's decor view as the root, so the activity's content must already be in place
    // when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NotifySettActivity_ViewBinding(NotifySettActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if an id is missing or has a different type; the quoted field
    // name appears in that error message.
    target.hvHeadView = Utils.findRequiredViewAsType(source, R.id.hvHeadView, "field 'hvHeadView'", HeadView.class);
    target.llytNotifySystem = Utils.findRequiredViewAsType(source, R.id.llytNotifySystem, "field 'llytNotifySystem'", LinearLayout.class);
    target.llytNotifyPraise = Utils.findRequiredViewAsType(source, R.id.llytNotifyPraise, "field 'llytNotifyPraise'", RelativeLayout.class);
    target.llytNotifyComment = Utils.findRequiredViewAsType(source, R.id.llytNotifyComment, "field 'llytNotifyComment'", RelativeLayout.class);
    target.llytNotifyNewFans = Utils.findRequiredViewAsType(source, R.id.llytNotifyNewFans, "field 'llytNotifyNewFans'", RelativeLayout.class);
    target.llytNotifyPrivate = Utils.findRequiredViewAsType(source, R.id.llytNotifyPrivate, "field 'llytNotifyPrivate'", RelativeLayout.class);
    target.llytNotifyAtten = Utils.findRequiredViewAsType(source, R.id.llytNotifyAtten, "field 'llytNotifyAtten'", RelativeLayout.class);
    target.swichSystem = Utils.findRequiredViewAsType(source, R.id.swichSystem, "field 'swichSystem'", EaseSwitchButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NotifySettActivity target = this.target;
    // A second unbind throws, because the first one has already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.hvHeadView = null;
    target.llytNotifySystem = null;
    target.llytNotifyPraise = null;
    target.llytNotifyComment = null;
    target.llytNotifyNewFans = null;
    target.llytNotifyPrivate = null;
    target.llytNotifyAtten = null;
    target.swichSystem = null;
  }
}
