/*
 * Fills the sex popup's five text-view fields from the inflated layout and clears them on unbind.
 * Each lookup fails when the id is missing or the view has a different type. The binding keeps its
 * target until unbind.
 */
package com.jalnonex.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalnonex.R;

public class ModifyUserSexFragment_ViewBinding implements Unbinder {
  private ModifyUserSexFragment target;

  @UiThread
  public ModifyUserSexFragment_ViewBinding(ModifyUserSexFragment target, View source) {
    this.target = target;

    target.tvMale = Utils.findRequiredViewAsType(source, R.id.tv_male, "field 'tvMale'", TextView.class);
    target.tvFemale = Utils.findRequiredViewAsType(source, R.id.tv_female, "field 'tvFemale'", TextView.class);
    target.tvNotShow = Utils.findRequiredViewAsType(source, R.id.tv_not_show, "field 'tvNotShow'", TextView.class);
    target.tvCancel = Utils.findRequiredViewAsType(source, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
    target.tvDefine = Utils.findRequiredViewAsType(source, R.id.tv_define, "field 'tvDefine'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ModifyUserSexFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first means a second unbind call fails at the check above, not after it.
    this.target = null;

    target.tvMale = null;
    target.tvFemale = null;
    target.tvNotShow = null;
    target.tvCancel = null;
    target.tvDefine = null;
  }
}
