/*
 * Looks up the five child views of an AttentionCardItemLayout by resource id and stores them in
 * its fields, then clears those fields again on unbind. A binding holds its target from
 * construction until unbind, and unbind may run only once.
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

public class AttentionCardItemLayout_ViewBinding implements Unbinder {
  private AttentionCardItemLayout target;

  @UiThread
  public AttentionCardItemLayout_ViewBinding(AttentionCardItemLayout target) {
    // With one argument the layout is its own view root, so every id is searched for under the
    // layout itself.
    this(target, target);
  }

  @UiThread
  public AttentionCardItemLayout_ViewBinding(AttentionCardItemLayout target, View source) {
    this.target = target;

    target.ivHeadPortrait = Utils.findRequiredViewAsType(source, R.id.ivHeadPortrait, "field 'ivHeadPortrait'", ImageView.class);
    target.tvNickName = Utils.findRequiredViewAsType(source, R.id.tvNickName, "field 'tvNickName'", TextView.class);
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tvDesc, "field 'tvDesc'", TextView.class);
    target.tvFansNum = Utils.findRequiredViewAsType(source, R.id.tvFansNum, "field 'tvFansNum'", TextView.class);
    target.tvAttention = Utils.findRequiredViewAsType(source, R.id.tvAttention, "field 'tvAttention'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AttentionCardItemLayout target = this.target;
    // A second unbind finds the target already null and throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivHeadPortrait = null;
    target.tvNickName = null;
    target.tvDesc = null;
    target.tvFansNum = null;
    target.tvAttention = null;
  }
}
