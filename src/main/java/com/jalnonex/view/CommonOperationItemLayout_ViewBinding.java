/*
 * Fills and clears the icon and count fields of CommonOperationItemLayout.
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

public class CommonOperationItemLayout_ViewBinding implements Unbinder {
  private CommonOperationItemLayout target;

  @UiThread
  public CommonOperationItemLayout_ViewBinding(CommonOperationItemLayout target) {
    this(target, target);
  }

  @UiThread
  public CommonOperationItemLayout_ViewBinding(CommonOperationItemLayout target, View source) {
    this.target = target;

    // Both lookups fail at once if an id is missing or a view has the wrong type.
    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.ivIcon, "field 'ivIcon'", ImageView.class);
    target.tvSum = Utils.findRequiredViewAsType(source, R.id.tvSum, "field 'tvSum'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CommonOperationItemLayout target = this.target;
    // Clearing twice throws, as the first call already dropped target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Fields are nulled so the layout holds no views after unbind.
    target.ivIcon = null;
    target.tvSum = null;
  }
}
