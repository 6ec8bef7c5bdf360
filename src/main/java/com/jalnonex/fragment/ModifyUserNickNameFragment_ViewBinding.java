/*
 * Fills the nickname fragment's five view fields from the inflated layout and clears them again on
 * unbind. findRequiredViewAsType fails when an id is missing or the view has a different type, so
 * the layout and the field types must agree. The binding keeps a reference to its target until it
 * is unbound.
 */
package com.jalnonex.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalnonex.R;
import com.jalnonex.view.HeadView;
import com.jalnonex.view.MaxLengthEditText;

public class ModifyUserNickNameFragment_ViewBinding implements Unbinder {
  private ModifyUserNickNameFragment target;

  @UiThread
  public ModifyUserNickNameFragment_ViewBinding(ModifyUserNickNameFragment target, View source) {
    this.target = target;

    target.hvHeadView = Utils.findRequiredViewAsType(source, R.id.hvHeadView, "field 'hvHeadView'", HeadView.class);
    target.tvRight = Utils.findRequiredViewAsType(source, R.id.tvRight, "field 'tvRight'", TextView.class);
    target.ivClear = Utils.findRequiredViewAsType(source, R.id.iv_clear, "field 'ivClear'", ImageView.class);
    target.etNickName = Utils.findRequiredViewAsType(source, R.id.et_nick_name, "field 'etNickName'", MaxLengthEditText.class);
    target.tvTextNumber = Utils.findRequiredViewAsType(source, R.id.tv_text_number, "field 'tvTextNumber'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ModifyUserNickNameFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target before clearing the fields makes a second unbind call hit the
    // IllegalStateException above.
    this.target = null;

    target.hvHeadView = null;
    target.tvRight = null;
    target.ivClear = null;
    target.etNickName = null;
    target.tvTextNumber = null;
  }
}
