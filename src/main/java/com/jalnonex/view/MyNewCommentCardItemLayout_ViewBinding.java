/*
 * Assigns the eight view fields of a MyNewCommentCardItemLayout from its child views by resource
 * id, and clears them again on unbind. The constructor must find every id, and unbind nulls the
 * same fields, so both lists change together.
 */
package com.jalnonex.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalnonex.R;

public class MyNewCommentCardItemLayout_ViewBinding implements Unbinder {
  private MyNewCommentCardItemLayout target;

  @UiThread
  public MyNewCommentCardItemLayout_ViewBinding(MyNewCommentCardItemLayout target) {
    // Searches the layout itself as the root, so the ids must be in its own inflated content.
    this(target, target);
  }

  @UiThread
  public MyNewCommentCardItemLayout_ViewBinding(MyNewCommentCardItemLayout target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field when the id is missing or its view has a
    // different class.
    target.ivHeadPortrait = Utils.findRequiredViewAsType(source, R.id.ivHeadPortrait, "field 'ivHeadPortrait'", ImageView.class);
    target.ivNewFlag = Utils.findRequiredViewAsType(source, R.id.ivNewFlag, "field 'ivNewFlag'", ImageView.class);
    target.tvNickName = Utils.findRequiredViewAsType(source, R.id.tvNickName, "field 'tvNickName'", TextView.class);
    target.tvCommentTypeDesc = Utils.findRequiredViewAsType(source, R.id.tvCommentTypeDesc, "field 'tvCommentTypeDesc'", TextView.class);
    target.llNicknameAndCommentTypeContainer = Utils.findRequiredViewAsType(source, R.id.llNicknameAndCommentTypeContainer, "field 'llNicknameAndCommentTypeContainer'", LinearLayout.class);
    target.tvCommentContent = Utils.findRequiredViewAsType(source, R.id.tvCommentContent, "field 'tvCommentContent'", TextView.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tvDate, "field 'tvDate'", TextView.class);
    target.ivCover = Utils.findRequiredViewAsType(source, R.id.ivCover, "field 'ivCover'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyNewCommentCardItemLayout target = this.target;
    // Only the first unbind succeeds. target is nulled before the fields, so any later call throws
    // here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivHeadPortrait = null;
    target.ivNewFlag = null;
    target.tvNickName = null;
    target.tvCommentTypeDesc = null;
    target.llNicknameAndCommentTypeContainer = null;
    target.tvCommentContent = null;
    target.tvDate = null;
    target.ivCover = null;
  }
}
