/*
 * Connects a SecondLevelCmtLayout to its author row, content text and divider, then clears them.
 * Typed views are checked against their expected class while they are found. unbind nulls the
 * stored target first, so a repeated call throws IllegalStateException.
 */
package com.jalnonex.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalnonex.R;

public class SecondLevelCmtLayout_ViewBinding implements Unbinder {
  private SecondLevelCmtLayout target;

  @UiThread
  public SecondLevelCmtLayout_ViewBinding(SecondLevelCmtLayout target) {
    this(target, target);
  }

  @UiThread
  public SecondLevelCmtLayout_ViewBinding(SecondLevelCmtLayout target, View source) {
    this.target = target;

    target.cmtAuthorInfoLayout = Utils.findRequiredViewAsType(source, R.id.cmtAuthorInfoLayout, "field 'cmtAuthorInfoLayout'", CmtAuthorInfoLayout.class);
    target.tvCmtContent = Utils.findRequiredViewAsType(source, R.id.tvCmtContent, "field 'tvCmtContent'", TextView.class);
    // The divider field is a plain View, so it is found without a type check.
    target.vLine = Utils.findRequiredView(source, R.id.vLine, "field 'vLine'");
  }

  @Override
  @CallSuper
  public void unbind() {
    SecondLevelCmtLayout target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cmtAuthorInfoLayout = null;
    target.tvCmtContent = null;
    target.vLine = null;
  }
}
