/*
 * Fills the signature fragment's five view fields from the inflated layout and sets them back to
 * null on unbind. findRequiredViewAsType fails on a missing id or a view of the wrong type, so the
 * layout must match the declared field types. The binding holds its target until unbind.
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

public class ModifyUserSignatureFragment_ViewBinding implements Unbinder {
  private ModifyUserSignatureFragment target;

  @UiThread
  public ModifyUserSignatureFragment_ViewBinding(ModifyUserSignatureFragment target, View source) {
    this.target = target;

    target.hvHeadView = Utils.findRequiredViewAsType(source, R.id.hvHeadView, "field 'hvHeadView'", HeadView.class);
    target.tvRight = Utils.findRequiredViewAsType(source, R.id.tvRight, "field 'tvRight'", TextView.class);
    target.ivClear = Utils.findRequiredViewAsType(source, R.id.iv_clear, "field 'ivClear'", ImageView.class);
    target.etSignature = Utils.findRequiredViewAsType(source, R.id.et_signature, "field 'etSignature'", MaxLengthEditText.class);
    target.tvTextNumber = Utils.findRequiredViewAsType(source, R.id.tv_text_number, "field 'tvTextNumber'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ModifyUserSignatureFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target here makes any repeated unbind call throw instead of nulling fields twice.
    this.target = null;

    target.hvHeadView = null;
    target.tvRight = null;
    target.ivClear = null;
    target.etSignature = null;
    target.tvTextNumber = null;
  }
}
