/*
 * Binds the eight annotated view fields of ConversationListFragment by id from a given root view
 * and sets them back to null on unbind. There is only the two-argument constructor, so the caller
 * supplies the fragment's inflated layout as the source. Each lookup is required and fails at bind
 * time when a view is missing or of the wrong type.
 */
package com.hx.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalnonex.R;

public class ConversationListFragment_ViewBinding implements Unbinder {
  private ConversationListFragment target;

  @UiThread
  public ConversationListFragment_ViewBinding(ConversationListFragment target, View source) {
    this.target = target;

    // Lookups run in field order. The first missing id stops binding, and the error names that
    // field through the description string.
    target.rlLikeAndCollect = Utils.findRequiredViewAsType(source, R.id.rlLikeAndCollect, "field 'rlLikeAndCollect'", RelativeLayout.class);
    target.tvLikeAndCollectNum = Utils.findRequiredViewAsType(source, R.id.tvLikeAndCollectNum, "field 'tvLikeAndCollectNum'", TextView.class);
    target.rlNewFans = Utils.findRequiredViewAsType(source, R.id.rlNewFans, "field 'rlNewFans'", RelativeLayout.class);
    target.tvNewFansNum = Utils.findRequiredViewAsType(source, R.id.tvNewFansNum, "field 'tvNewFansNum'", TextView.class);
    target.rlNewComment = Utils.findRequiredViewAsType(source, R.id.rlNewComment, "field 'rlNewComment'", RelativeLayout.class);
    target.tvNewCommentNum = Utils.findRequiredViewAsType(source, R.id.tvNewCommentNum, "field 'tvNewCommentNum'", TextView.class);
    target.rvConversation = Utils.findRequiredViewAsType(source, R.id.rvConversation, "field 'rvConversation'", RecyclerView.class);
    target.tvConversationEmpty = Utils.findRequiredViewAsType(source, R.id.tvConversationEmpty, "field 'tvConversationEmpty'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ConversationListFragment target = this.target;
    // target is set to null first, so a second unbind throws instead of running twice. The fields
    // are then cleared, so the fragment keeps no views after its layout is gone.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlLikeAndCollect = null;
    target.tvLikeAndCollectNum = null;
    target.rlNewFans = null;
    target.tvNewFansNum = null;
    target.rlNewComment = null;
    target.tvNewCommentNum = null;
    target.rvConversation = null;
    target.tvConversationEmpty = null;
  }
}
