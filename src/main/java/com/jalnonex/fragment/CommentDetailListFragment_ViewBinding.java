/*
 * Binds commentInputLayout from the inflated view by id, on top of the base class bindings.
 * unbind() clears it, then hands off to the base class. Once the target has been nulled, a second
 * unbind() throws IllegalStateException.
 */
package com.jalnonex.fragment;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.Utils;

import com.jalnonex.R;
import com.jalnonex.base.SimpleListRefreshFragment_ViewBinding;
import com.jalnonex.view.CommentInputLayout;

public class CommentDetailListFragment_ViewBinding extends SimpleListRefreshFragment_ViewBinding {
  private CommentDetailListFragment target;

  @UiThread
  public CommentDetailListFragment_ViewBinding(CommentDetailListFragment target, View source) {
    super(target, source);

    this.target = target;

    // ButterKnife throws IllegalStateException here if the layout lacks this id or holds a view of
    // another type.
    target.commentInputLayout = Utils.findRequiredViewAsType(source, R.id.commentInputLayout, "field 'commentInputLayout'", CommentInputLayout.class);
  }

  @Override
  public void unbind() {
    CommentDetailListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.commentInputLayout = null;

    super.unbind();
  }
}
