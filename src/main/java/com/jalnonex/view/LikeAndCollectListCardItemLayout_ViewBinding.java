/*
 * Fills the seven child-view fields of a LikeAndCollectListCardItemLayout by looking each one up
 * by id in a source view, and sets them back to null on unbind. The one-argument constructor
 * passes the target as its own source, so the item's own view tree is searched. unbind may run
 * only once, because a second call finds the target already null and throws.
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

public class LikeAndCollectListCardItemLayout_ViewBinding implements Unbinder {
  private LikeAndCollectListCardItemLayout target;

  @UiThread
  public LikeAndCollectListCardItemLayout_ViewBinding(LikeAndCollectListCardItemLayout target) {
    this(target, target);
  }

  @UiThread
  public LikeAndCollectListCardItemLayout_ViewBinding(LikeAndCollectListCardItemLayout target,
      View source) {
    this.target = target;

    // Each lookup fails with the quoted field description if the id is missing or the view has
    // another class, so the layout must contain all seven ids.
    target.ivNewFlag = Utils.findRequiredViewAsType(source, R.id.ivNewFlag, "field 'ivNewFlag'", ImageView.class);
    target.ivHeadPortrait = Utils.findRequiredViewAsType(source, R.id.ivHeadPortrait, "field 'ivHeadPortrait'", ImageView.class);
    target.tvNickName = Utils.findRequiredViewAsType(source, R.id.tvNickName, "field 'tvNickName'", TextView.class);
    target.tvType = Utils.findRequiredViewAsType(source, R.id.tvType, "field 'tvType'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tvTime, "field 'tvTime'", TextView.class);
    target.tvCommentContent = Utils.findRequiredViewAsType(source, R.id.tvCommentContent, "field 'tvCommentContent'", TextView.class);
    target.ivCover = Utils.findRequiredViewAsType(source, R.id.ivCover, "field 'ivCover'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LikeAndCollectListCardItemLayout target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields so that a repeated unbind reaches the exception
    // above instead of clearing the fields again.
    this.target = null;

    target.ivNewFlag = null;
    target.ivHeadPortrait = null;
    target.tvNickName = null;
    target.tvType = null;
    target.tvTime = null;
    target.tvCommentContent = null;
    target.ivCover = null;
  }
}
