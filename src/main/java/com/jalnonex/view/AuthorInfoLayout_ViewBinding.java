/*
 * Finds the author row's four child views by id, assigns them to AuthorInfoLayout's fields, and
 * nulls them again on unbind. A missing or wrongly typed view makes the constructor throw.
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

public class AuthorInfoLayout_ViewBinding implements Unbinder {
  private AuthorInfoLayout target;

  @UiThread
  public AuthorInfoLayout_ViewBinding(AuthorInfoLayout target) {
    // Uses the layout as both the target and the root searched for ids.
    this(target, target);
  }

  @UiThread
  public AuthorInfoLayout_ViewBinding(AuthorInfoLayout target, View source) {
    this.target = target;

    target.ivHeadPortrait = Utils.findRequiredViewAsType(source, R.id.ivHeadPortrait, "field 'ivHeadPortrait'", ImageView.class);
    target.tvAuthorName = Utils.findRequiredViewAsType(source, R.id.tvAuthorName, "field 'tvAuthorName'", TextView.class);
    target.tvAttention = Utils.findRequiredViewAsType(source, R.id.tvAttention, "field 'tvAttention'", TextView.class);
    target.ivMore = Utils.findRequiredViewAsType(source, R.id.ivMore, "field 'ivMore'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AuthorInfoLayout target = this.target;
    // Because this.target is cleared first, a repeated unbind throws instead of nulling the fields
    // a second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivHeadPortrait = null;
    target.tvAuthorName = null;
    target.tvAttention = null;
    target.ivMore = null;
  }
}
