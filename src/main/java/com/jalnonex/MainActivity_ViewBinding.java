/*
 * Butter Knife binding that fills MainActivity's drawer, top bar, pager and slide-menu fields from
 * a view tree and clears them again. The constructor must run after the layout is set, and unbind
 * may run only once.
 */
package com.jalnonex;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalnonex.view.IndexTopLayout;
import com.jalnonex.view.SlideMenuLayout;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    // With no explicit root, the lookup searches the whole window decor view, so setContentView
    // must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    // A missing id or a view of the wrong type throws at once, naming the field in the message.
    target.dlMain = Utils.findRequiredViewAsType(source, R.id.dlMain, "field 'dlMain'", DrawerLayout.class);
    target.itlIndexTop = Utils.findRequiredViewAsType(source, R.id.itlIndexTop, "field 'itlIndexTop'", IndexTopLayout.class);
    target.vpIndex = Utils.findRequiredViewAsType(source, R.id.vpIndex, "field 'vpIndex'", ViewPager.class);
    target.smlSlideMenu = Utils.findRequiredViewAsType(source, R.id.smlSlideMenu, "field 'smlSlideMenu'", SlideMenuLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    // target was nulled by the first call, so a second unbind throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dlMain = null;
    target.itlIndexTop = null;
    target.vpIndex = null;
    target.smlSlideMenu = null;
  }
}
