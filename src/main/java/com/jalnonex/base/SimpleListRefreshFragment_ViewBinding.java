/*
 * Looks up the list, header, refresh layout and tips views by id in the given root, stores them in
 * the fragment's fields, and nulls them again on unbind. A missing view or a view of the wrong
 * type makes findRequiredViewAsType fail, naming the field.
 */
package com.jalnonex.base;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalnonex.R;
import com.jalnonex.view.HeadView;
import com.jalnonex.view.Tips;

public class SimpleListRefreshFragment_ViewBinding implements Unbinder {
  private SimpleListRefreshFragment target;

  @UiThread
  public SimpleListRefreshFragment_ViewBinding(SimpleListRefreshFragment target, View source) {
    this.target = target;

    // Writes straight into the fragment's protected fields, which onInit then uses, so the binding
    // must run before onInit.
    target.rc = Utils.findRequiredViewAsType(source, R.id.rc, "field 'rc'", RecyclerView.class);
    target.hvHeadView = Utils.findRequiredViewAsType(source, R.id.hvHeadView, "field 'hvHeadView'", HeadView.class);
    target.refresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refresh'", SwipeRefreshLayout.class);
    target.base_refresh_tips = Utils.findRequiredViewAsType(source, R.id.base_refresh_tips, "field 'base_refresh_tips'", Tips.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SimpleListRefreshFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping target first means a repeated unbind throws instead of clearing the fields twice.
    this.target = null;

    target.rc = null;
    target.hvHeadView = null;
    target.refresh = null;
    target.base_refresh_tips = null;
  }
}
