/*
 * Fills and clears the three view fields of CommentOperationLayout, which ButterKnife.bind runs
 * from onFinishInflate.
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

public class CommentOperationLayout_ViewBinding implements Unbinder {
  private CommentOperationLayout target;

  @UiThread
  public CommentOperationLayout_ViewBinding(CommentOperationLayout target) {
    // Uses the layout itself as the view tree to search.
    this(target, target);
  }

  @UiThread
  public CommentOperationLayout_ViewBinding(CommentOperationLayout target, View source) {
    this.target = target;

    // Each lookup fails at once if the id is missing or the view has another type, instead of
    // leaving a null field.
    target.ivUserHeadPortrait = Utils.findRequiredViewAsType(source, R.id.ivUserHeadPortrait, "field 'ivUserHeadPortrait'", ImageView.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tvDate, "field 'tvDate'", TextView.class);
    target.tvAddComment = Utils.findRequiredViewAsType(source, R.id.tvAddComment, "field 'tvAddComment'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CommentOperationLayout target = this.target;
    // A second unbind throws, since the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivUserHeadPortrait = null;
    target.tvDate = null;
    target.tvAddComment = null;
  }
}
