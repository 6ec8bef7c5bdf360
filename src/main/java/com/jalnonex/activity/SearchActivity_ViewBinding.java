/*
 * Butter Knife binding for the search screen. It finds each required view, casts it into
 * SearchActivity's fields, and wires four views to the activity's click method through debouncing
 * listeners. Those four views are also kept in fields of their own, because two of them have no
 * activity field and unbind must detach every listener. unbind nulls the fields, removes the
 * listeners and may run only once.
 */
package com.jalnonex.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalnonex.R;
import com.jalnonex.view.MaxLengthEditText;
import com.flyco.tablayout.SlidingTabLayout;
import com.zhy.view.flowlayout.TagFlowLayout;

public class SearchActivity_ViewBinding implements Unbinder {
  private SearchActivity target;

  /**
   * Held only so unbind can detach this view's click listener.
   */
  private View view7f090136;

  private View view7f090139;

  private View view7f090271;

  private View view7f090302;

  @UiThread
  public SearchActivity_ViewBinding(SearchActivity target) {
    // Searches from the decor view, so the layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SearchActivity_ViewBinding(final SearchActivity target, View source) {
    this.target = target;

    View view;
    // Fetched once as a plain View, so the same object serves both the field cast and the
    // listener; the description string is used in the error if the id is missing.
    view = Utils.findRequiredView(source, R.id.imDeleteHs, "field 'imDeleteHs' and method 'click'");
    // castView fails with that description if the view is not an ImageView.
    target.imDeleteHs = Utils.castView(view, R.id.imDeleteHs, "field 'imDeleteHs'", ImageView.class);
    view7f090136 = view;
    // The debouncing listener ignores further clicks until the main thread has handled the current
    // one, so a fast double tap calls click once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every clickable view calls the same click method, which must tell them apart by the view
        // it receives.
        target.click(p0);
      }
    });
    target.tgFlowHisSearch = Utils.findRequiredViewAsType(source, R.id.tgFlowHisSearch, "field 'tgFlowHisSearch'", TagFlowLayout.class);
    target.imagLine = Utils.findRequiredViewAsType(source, R.id.imagLine, "field 'imagLine'", ImageView.class);
    target.tvHisSearchPrompt = Utils.findRequiredViewAsType(source, R.id.tvHisSearchPrompt, "field 'tvHisSearchPrompt'", TextView.class);
    // The field name differs from the id: rvLabel is filled from R.id.rvHotLabel.
    target.rvLabel = Utils.findRequiredViewAsType(source, R.id.rvHotLabel, "field 'rvLabel'", RecyclerView.class);
    target.rrlytSeartLabelBg = Utils.findRequiredViewAsType(source, R.id.rrlytSeartLabelBg, "field 'rrlytSeartLabelBg'", RelativeLayout.class);
    target.tvHotSearchPrompt = Utils.findRequiredViewAsType(source, R.id.tvHotSearchPrompt, "field 'tvHotSearchPrompt'", TextView.class);
    // Bound as a plain View, so no type check is made.
    target.divider2 = Utils.findRequiredView(source, R.id.divider2, "field 'divider2'");
    view = Utils.findRequiredView(source, R.id.imgSearchClean, "field 'imgSearchClean' and method 'click'");
    target.imgSearchClean = Utils.castView(view, R.id.imgSearchClean, "field 'imgSearchClean'", ImageView.class);
    view7f090139 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.rrlytKeyMatchBg = Utils.findRequiredViewAsType(source, R.id.rrlytKeyMatchBg, "field 'rrlytKeyMatchBg'", RelativeLayout.class);
    target.listKeyWordsMatch = Utils.findRequiredViewAsType(source, R.id.listKeyWordsMatch, "field 'listKeyWordsMatch'", ListView.class);
    // Must be a MaxLengthEditText; a plain EditText in the layout would fail the cast.
    target.appEdSearch = Utils.findRequiredViewAsType(source, R.id.appEdSearch, "field 'appEdSearch'", MaxLengthEditText.class);
    // slidingTabLayout is filled from R.id.sldTbSearchR.
    target.slidingTabLayout = Utils.findRequiredViewAsType(source, R.id.sldTbSearchR, "field 'slidingTabLayout'", SlidingTabLayout.class);
    target.viewPagerSearch = Utils.findRequiredViewAsType(source, R.id.viewPagerSearch, "field 'viewPagerSearch'", ViewPager.class);
    // Click-only view with no activity field, so this listener is reachable only through
    // view7f090271.
    view = Utils.findRequiredView(source, R.id.rrlytSearchBg, "method 'click'");
    view7f090271 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    // Also click-only; view7f090302 is its sole reference here.
    view = Utils.findRequiredView(source, R.id.tvSearchCancel, "method 'click'");
    view7f090302 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copying target to a local lets the field be cleared first, so a second call throws instead
    // of repeating the work.
    SearchActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imDeleteHs = null;
    target.tgFlowHisSearch = null;
    target.imagLine = null;
    target.tvHisSearchPrompt = null;
    target.rvLabel = null;
    target.rrlytSeartLabelBg = null;
    target.tvHotSearchPrompt = null;
    target.divider2 = null;
    target.imgSearchClean = null;
    target.rrlytKeyMatchBg = null;
    target.listKeyWordsMatch = null;
    target.appEdSearch = null;
    target.slidingTabLayout = null;
    target.viewPagerSearch = null;

    // Removing the listeners stops these views from holding references back to the activity.
    view7f090136.setOnClickListener(null);
    view7f090136 = null;
    view7f090139.setOnClickListener(null);
    view7f090139 = null;
    view7f090271.setOnClickListener(null);
    view7f090271 = null;
    view7f090302.setOnClickListener(null);
    view7f090302 = null;
  }
}
