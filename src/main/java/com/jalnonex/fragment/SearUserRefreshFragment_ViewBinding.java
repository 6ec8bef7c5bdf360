/*
 * Adds the upload view lookup for the user search fragment on top of the base list-refresh
 * binding, which binds its own fields first. unbind nulls this class's field, then lets the base
 * clear the rest, and throws if called twice.
 */
package com.jalnonex.fragment;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.Utils;

import com.jalnonex.R;
import com.jalnonex.base.SimpleListRefreshFragment_ViewBinding;
import com.jalnonex.view.UploadPostView;

public class SearUserRefreshFragment_ViewBinding extends SimpleListRefreshFragment_ViewBinding {
  private SearUserRefreshFragment target;

  @UiThread
  public SearUserRefreshFragment_ViewBinding(SearUserRefreshFragment target, View source) {
    super(target, source);

    this.target = target;

    target.upv = Utils.findRequiredViewAsType(source, R.id.upv, "field 'upv'", UploadPostView.class);
  }

  @Override
  public void unbind() {
    SearUserRefreshFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.upv = null;

    super.unbind();
  }
}
