/*
 * Binds llCommonListLayout and commentInputLayout from the inflated view by id, after the base
 * class bindings. unbind() nulls both, then calls the base unbind(). Once the target has been
 * cleared, a second unbind() throws IllegalStateException. Both views are required: ButterKnife
 * throws if either id is missing from the layout or holds a view of another type.
 */
package com.jalnonex.fragment;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.internal.Utils;

import com.jalnonex.R;
import com.jalnonex.base.SimpleListRefreshFragment_ViewBinding;
import com.jalnonex.view.CommentInputLayout;

public class CommentListFragment_ViewBinding extends SimpleListRefreshFragment_ViewBinding {
  private CommentListFragment target;

  @UiThread
  public CommentListFragment_ViewBinding(CommentListFragment target, View source) {
    super(target, source);

    this.target = target;

    target.llCommonListLayout = Utils.findRequiredViewAsType(source, R.id.llCommonListLayout, "field 'llCommonListLayout'", RelativeLayout.class);
    target.commentInputLayout = Utils.findRequiredViewAsType(source, R.id.commentInputLayout, "field 'commentInputLayout'", CommentInputLayout.class);
  }

  @Override
  public void unbind() {
    CommentListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llCommonListLayout = null;
    target.commentInputLayout = null;

    super.unbind();
  }
}
