/*
 * Looks up the tvSum and tvName TextViews by id in a source view and assigns them to a
 * PersonPageSumItemLayout's fields; unbind clears those fields again. The one-argument constructor
 * searches the target itself. ButterKnife's findRequiredViewAsType throws when an id is missing or
 * has the wrong type.
 */
package com.jalnonex.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalnonex.R;

public class PersonPageSumItemLayout_ViewBinding implements Unbinder {
  private PersonPageSumItemLayout target;

  @UiThread
  public PersonPageSumItemLayout_ViewBinding(PersonPageSumItemLayout target) {
    this(target, target);
  }

  @UiThread
  public PersonPageSumItemLayout_ViewBinding(PersonPageSumItemLayout target, View source) {
    this.target = target;

    target.tvSum = Utils.findRequiredViewAsType(source, R.id.tvSum, "field 'tvSum'", TextView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PersonPageSumItemLayout target = this.target;
    // Clearing target first makes the binding single-use, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvSum = null;
    target.tvName = null;
  }
}
