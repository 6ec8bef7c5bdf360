/*
 * Finds the fragment's four views in the inflated layout and assigns them to its fields; unbind
 * clears those fields again.
 */
package com.jalnonex.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalnonex.R;
import com.jalnonex.swipe_refresh.core.SHSwipeRefreshLayout;
import com.jalnonex.view.HeadView;
import com.jalnonex.view.Tips;
import com.lsjwzh.widget.recyclerviewpager.RecyclerViewPager;

public class IndexDiscoverVideoDetailFragment_ViewBinding implements Unbinder {
  private IndexDiscoverVideoDetailFragment target;

  @UiThread
  public IndexDiscoverVideoDetailFragment_ViewBinding(IndexDiscoverVideoDetailFragment target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has another type, naming the
    // field from the given description.
    target.refresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refresh'", SHSwipeRefreshLayout.class);
    target.recycler = Utils.findRequiredViewAsType(source, R.id.list, "field 'recycler'", RecyclerViewPager.class);
    target.hvHeadView = Utils.findRequiredViewAsType(source, R.id.hvHeadView, "field 'hvHeadView'", HeadView.class);
    target.baseRefreshTips = Utils.findRequiredViewAsType(source, R.id.base_refresh_tips, "field 'baseRefreshTips'", Tips.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    IndexDiscoverVideoDetailFragment target = this.target;
    // Bindings can be cleared only once; target is nulled so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refresh = null;
    target.recycler = null;
    target.hvHeadView = null;
    target.baseRefreshTips = null;
  }
}
