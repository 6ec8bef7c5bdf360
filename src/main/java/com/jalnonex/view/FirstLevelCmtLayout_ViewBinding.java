/*
 * Connects FirstLevelCmtLayout's five view fields to child views by id and clears them again. The
 * constructor looks up each id under source and casts the view to the field's type, failing if a
 * view is missing. unbind nulls the fields so the layout no longer refers to those views.
 */
package com.jalnonex.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalnonex.R;

public class FirstLevelCmtLayout_ViewBinding implements Unbinder {
  private FirstLevelCmtLayout target;

  @UiThread
  public FirstLevelCmtLayout_ViewBinding(FirstLevelCmtLayout target) {
    // Uses the layout itself as the root to search, since the views are its own children.
    this(target, target);
  }

  @UiThread
  public FirstLevelCmtLayout_ViewBinding(FirstLevelCmtLayout target, View source) {
    this.target = target;

    target.cmtAuthorInfoLayout = Utils.findRequiredViewAsType(source, R.id.cmtAuthorInfoLayout, "field 'cmtAuthorInfoLayout'", CmtAuthorInfoLayout.class);
    target.tvCmtContent = Utils.findRequiredViewAsType(source, R.id.tvCmtContent, "field 'tvCmtContent'", TextView.class);
    target.tvCmtReplyContent = Utils.findRequiredViewAsType(source, R.id.tvCmtReplyContent, "field 'tvCmtReplyContent'", TextView.class);
    target.tvLookMoreReply = Utils.findRequiredViewAsType(source, R.id.tvLookMoreReply, "field 'tvLookMoreReply'", TextView.class);
    target.rlReply = Utils.findRequiredViewAsType(source, R.id.rlReply, "field 'rlReply'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FirstLevelCmtLayout target = this.target;
    // A second unbind throws because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cmtAuthorInfoLayout = null;
    target.tvCmtContent = null;
    target.tvCmtReplyContent = null;
    target.tvLookMoreReply = null;
    target.rlReply = null;
  }
}
