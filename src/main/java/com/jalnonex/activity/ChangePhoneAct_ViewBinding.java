/*
 * Connects ChangePhoneAct's annotated view fields to the views of its layout and clears them
 * again. The constructor looks up each id under a root view, checks its type and writes it into
 * the activity's field. unbind() nulls the same eight fields and may be called only once.
 */
package com.jalnonex.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalnonex.R;
import com.jalnonex.view.CleanEditText;
import com.jalnonex.view.HeadView;

public class ChangePhoneAct_ViewBinding implements Unbinder {
  private ChangePhoneAct target;

  @UiThread
  public ChangePhoneAct_ViewBinding(ChangePhoneAct target) {
    // Without an explicit root, lookups run from the window's decor view, which contains the whole
    // content layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChangePhoneAct_ViewBinding(ChangePhoneAct target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with the quoted field name when an id is missing or has another
    // type, so a layout change shows up at binding time.
    target.hvHeadView = Utils.findRequiredViewAsType(source, R.id.hvHeadView, "field 'hvHeadView'", HeadView.class);
    target.fflytChangeNumBg = Utils.findRequiredViewAsType(source, R.id.rlytChangeNumBg, "field 'fflytChangeNumBg'", RelativeLayout.class);
    target.changePhoneInputCode = Utils.findRequiredViewAsType(source, R.id.changePhoneInputCode, "field 'changePhoneInputCode'", CleanEditText.class);
    target.changePhoneInputNum = Utils.findRequiredViewAsType(source, R.id.changePhoneInputNum, "field 'changePhoneInputNum'", CleanEditText.class);
    target.tvAccountTitle1 = Utils.findRequiredViewAsType(source, R.id.tvAccountTitle1, "field 'tvAccountTitle1'", TextView.class);
    target.tvAccountTitle2 = Utils.findRequiredViewAsType(source, R.id.tvAccountTitle2, "field 'tvAccountTitle2'", TextView.class);
    target.changNumBtn = Utils.findRequiredViewAsType(source, R.id.changNumBtn, "field 'changNumBtn'", Button.class);
    target.changeGetCodeBtn = Utils.findRequiredViewAsType(source, R.id.changeGetCode, "field 'changeGetCodeBtn'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChangePhoneAct target = this.target;
    // A second unbind() throws instead of doing nothing, since target is cleared on the first
    // call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.hvHeadView = null;
    target.fflytChangeNumBg = null;
    target.changePhoneInputCode = null;
    target.changePhoneInputNum = null;
    target.tvAccountTitle1 = null;
    target.tvAccountTitle2 = null;
    target.changNumBtn = null;
    target.changeGetCodeBtn = null;
  }
}
