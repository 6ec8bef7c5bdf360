/*
 * Binding object for PublishCommentDialog. The constructor finds ivHeadPortrait, etContent and
 * tvPublish in the given view through Utils.findRequiredViewAsType, which fails when a view is
 * missing or has another type, and stores them in the dialog's package-private fields.
 */
package com.jalnonex.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalnonex.R;

public class PublishCommentDialog_ViewBinding implements Unbinder {
  private PublishCommentDialog target;

  @UiThread
  public PublishCommentDialog_ViewBinding(PublishCommentDialog target, View source) {
    this.target = target;

    target.ivHeadPortrait = Utils.findRequiredViewAsType(source, R.id.ivHeadPortrait, "field 'ivHeadPortrait'", ImageView.class);
    target.etContent = Utils.findRequiredViewAsType(source, R.id.etContent, "field 'etContent'", EditText.class);
    target.tvPublish = Utils.findRequiredViewAsType(source, R.id.tvPublish, "field 'tvPublish'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PublishCommentDialog target = this.target;
    // A second unbind() throws, because the first one cleared target; it also nulls the three view
    // fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivHeadPortrait = null;
    target.etContent = null;
    target.tvPublish = null;
  }
}
