/*
 * Looks up four child views of a Tips instance by resource id and stores them in its
 * package-visible fields, then clears those fields again in unbind. The views must already exist
 * under the given root when the constructor runs, and unbind works only once per instance.
 */
package com.jalnonex.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.ContentLoadingProgressBar;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalnonex.R;

public class Tips_ViewBinding implements Unbinder {
  private Tips target;

  @UiThread
  public Tips_ViewBinding(Tips target) {
    // With no separate root, the view itself is searched for its children.
    this(target, target);
  }

  @UiThread
  public Tips_ViewBinding(Tips target, View source) {
    this.target = target;

    // A missing id, or a view of another class, makes the lookup throw with the field named in the
    // message.
    target.tvState = Utils.findRequiredViewAsType(source, R.id.tvState, "field 'tvState'", TextView.class);
    target.tvStateAction = Utils.findRequiredViewAsType(source, R.id.tvStateAction, "field 'tvStateAction'", TextView.class);
    target.contentLoadingProgressBar = Utils.findRequiredViewAsType(source, R.id.loading_progress, "field 'contentLoadingProgressBar'", ContentLoadingProgressBar.class);
    target.rlStateLayout = Utils.findRequiredViewAsType(source, R.id.rlStateLayout, "field 'rlStateLayout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Tips target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvState = null;
    target.tvStateAction = null;
    target.contentLoadingProgressBar = null;
    target.rlStateLayout = null;
  }
}
