/*
 * Binds the avatar, the input text and the send label of a CommentInputLayout by id, and nulls
 * them on unbind. The constructor does all the lookups, and a second unbind throws.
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

public class CommentInputLayout_ViewBinding implements Unbinder {
  private CommentInputLayout target;

  @UiThread
  public CommentInputLayout_ViewBinding(CommentInputLayout target) {
    this(target, target);
  }

  @UiThread
  public CommentInputLayout_ViewBinding(CommentInputLayout target, View source) {
    this.target = target;

    // Each lookup throws and names the field if the id is absent or the view has the wrong class.
    // The input is looked up as a TextView, so any TextView subclass in the XML matches.
    target.ivHeadPortrait = Utils.findRequiredViewAsType(source, R.id.ivHeadPortrait, "field 'ivHeadPortrait'", ImageView.class);
    target.etCommentInput = Utils.findRequiredViewAsType(source, R.id.etCommentInput, "field 'etCommentInput'", TextView.class);
    target.tvSend = Utils.findRequiredViewAsType(source, R.id.tvSend, "field 'tvSend'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CommentInputLayout target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is dropped before the fields are cleared, so the null check catches a repeated
    // unbind.
    this.target = null;

    target.ivHeadPortrait = null;
    target.etCommentInput = null;
    target.tvSend = null;
  }
}
