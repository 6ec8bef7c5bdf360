/*
 * Binds the two comment lines, the count label and the arrow of a CommentLayout by id, and nulls
 * them on unbind. The constructor does every lookup, and calling unbind twice throws.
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

public class CommentLayout_ViewBinding implements Unbinder {
  private CommentLayout target;

  @UiThread
  public CommentLayout_ViewBinding(CommentLayout target) {
    this(target, target);
  }

  @UiThread
  public CommentLayout_ViewBinding(CommentLayout target, View source) {
    this.target = target;

    // A missing id or a view of the wrong class throws and names the field, so the detail layout
    // must provide all four views.
    target.tvComment_1 = Utils.findRequiredViewAsType(source, R.id.tvComment_1, "field 'tvComment_1'", TextView.class);
    target.tvComment_2 = Utils.findRequiredViewAsType(source, R.id.tvComment_2, "field 'tvComment_2'", TextView.class);
    target.tvCmtSum = Utils.findRequiredViewAsType(source, R.id.tvCmtSum, "field 'tvCmtSum'", TextView.class);
    // Despite its name, tvEnterArror is looked up as an ImageView, so the XML element for this id
    // must be an ImageView or a subclass.
    target.tvEnterArror = Utils.findRequiredViewAsType(source, R.id.tvEnterArror, "field 'tvEnterArror'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CommentLayout target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared first so that a repeated unbind fails at the guard.
    this.target = null;

    target.tvComment_1 = null;
    target.tvComment_2 = null;
    target.tvCmtSum = null;
    target.tvEnterArror = null;
  }
}
