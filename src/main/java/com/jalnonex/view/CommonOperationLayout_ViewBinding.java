/*
 * Fills and clears the comment, collect and share cells and the PkView of CommonOperationLayout.
 */
package com.jalnonex.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalnonex.R;

public class CommonOperationLayout_ViewBinding implements Unbinder {
  private CommonOperationLayout target;

  @UiThread
  public CommonOperationLayout_ViewBinding(CommonOperationLayout target) {
    // The layout is its own source tree for the lookups.
    this(target, target);
  }

  @UiThread
  public CommonOperationLayout_ViewBinding(CommonOperationLayout target, View source) {
    this.target = target;

    // Each cell must be a CommonOperationItemLayout and pkView a PkView; a missing id or other
    // type fails here, before bindData can touch them.
    target.commentOperation = Utils.findRequiredViewAsType(source, R.id.commentOperation, "field 'commentOperation'", CommonOperationItemLayout.class);
    target.collectOperation = Utils.findRequiredViewAsType(source, R.id.collectOperation, "field 'collectOperation'", CommonOperationItemLayout.class);
    target.shareOperation = Utils.findRequiredViewAsType(source, R.id.shareOperation, "field 'shareOperation'", CommonOperationItemLayout.class);
    target.pkView = Utils.findRequiredViewAsType(source, R.id.pkView, "field 'pkView'", PkView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CommonOperationLayout target = this.target;
    // Unbinding twice throws because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // All four fields are dropped, matching the four set in the constructor.
    target.commentOperation = null;
    target.collectOperation = null;
    target.shareOperation = null;
    target.pkView = null;
  }
}
