/*
 * Connects a SettingFragment to its inflated layout. It finds the header view, the six setting
 * rows and the exit text in the source view and stores them in the fragment's fields. No listeners
 * are attached here because SettingFragment subscribes to the clicks itself. unbind only clears
 * the fields and may run just once.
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

public class SettingFragment_ViewBinding implements Unbinder {
  private SettingFragment target;

  @UiThread
  public SettingFragment_ViewBinding(SettingFragment target, View source) {
    this.target = target;

    // Each lookup throws if its id is missing or the view has a different type, so the layout must
    // contain all eight views.
    target.hvHeadView = Utils.findRequiredViewAsType(source, R.id.hvHeadView, "field 'hvHeadView'", HeadView.class);
    target.itemAccount = Utils.findRequiredViewAsType(source, R.id.item_account, "field 'itemAccount'", RelativeLayout.class);
    target.itemSecurity = Utils.findRequiredViewAsType(source, R.id.item_security, "field 'itemSecurity'", RelativeLayout.class);
    target.itemNotification = Utils.findRequiredViewAsType(source, R.id.item_notification, "field 'itemNotification'", RelativeLayout.class);
    target.itemClearCache = Utils.findRequiredViewAsType(source, R.id.item_clear_cache, "field 'itemClearCache'", RelativeLayout.class);
    target.itemCheckVersion = Utils.findRequiredViewAsType(source, R.id.item_check_version, "field 'itemCheckVersion'", RelativeLayout.class);
    target.itemAbout = Utils.findRequiredViewAsType(source, R.id.item_about, "field 'itemAbout'", RelativeLayout.class);
    target.tvExit = Utils.findRequiredViewAsType(source, R.id.tv_exit, "field 'tvExit'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingFragment target = this.target;
    // A second unbind throws here rather than clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.hvHeadView = null;
    target.itemAccount = null;
    target.itemSecurity = null;
    target.itemNotification = null;
    target.itemClearCache = null;
    target.itemCheckVersion = null;
    target.itemAbout = null;
    target.tvExit = null;
  }
}
