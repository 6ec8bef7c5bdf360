/*
 * Connects BottomTabBarLayout's twelve view fields, an icon, a label and a container for each of
 * the four tabs, to the children carrying the same ids, and nulls them on unbind. The binding
 * holds the target only until unbind, which drops that reference first and then clears the fields.
 */
package com.jalnonex.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalnonex.R;

public class BottomTabBarLayout_ViewBinding implements Unbinder {
  private BottomTabBarLayout target;

  @UiThread
  public BottomTabBarLayout_ViewBinding(BottomTabBarLayout target) {
    // Uses the target itself as the search root.
    this(target, target);
  }

  @UiThread
  public BottomTabBarLayout_ViewBinding(BottomTabBarLayout target, View source) {
    this.target = target;

    // Each lookup throws, naming the field, if the id is absent or the view has another type, so a
    // layout lacking any tab child cannot bind.
    target.tvIndexTabImg = Utils.findRequiredViewAsType(source, R.id.tvIndexTabImg, "field 'tvIndexTabImg'", ImageView.class);
    target.tvIndexTab = Utils.findRequiredViewAsType(source, R.id.tvIndexTab, "field 'tvIndexTab'", TextView.class);
    target.tvFirstTabContainer = Utils.findRequiredViewAsType(source, R.id.tvFirstTabContainer, "field 'tvFirstTabContainer'", RelativeLayout.class);
    target.tvInterestTabImg = Utils.findRequiredViewAsType(source, R.id.tvInterestTabImg, "field 'tvInterestTabImg'", ImageView.class);
    target.tvInterestTab = Utils.findRequiredViewAsType(source, R.id.tvInterestTab, "field 'tvInterestTab'", TextView.class);
    target.tvInterestTabContainer = Utils.findRequiredViewAsType(source, R.id.tvInterestTabContainer, "field 'tvInterestTabContainer'", RelativeLayout.class);
    target.tvFriendTabImg = Utils.findRequiredViewAsType(source, R.id.tvFriendTabImg, "field 'tvFriendTabImg'", ImageView.class);
    target.tvFriendTab = Utils.findRequiredViewAsType(source, R.id.tvFriendTab, "field 'tvFriendTab'", TextView.class);
    target.tvFriendTabContainer = Utils.findRequiredViewAsType(source, R.id.tvFriendTabContainer, "field 'tvFriendTabContainer'", RelativeLayout.class);
    target.tvMineTabImg = Utils.findRequiredViewAsType(source, R.id.tvMineTabImg, "field 'tvMineTabImg'", ImageView.class);
    target.tvMineTab = Utils.findRequiredViewAsType(source, R.id.tvMineTab, "field 'tvMineTab'", TextView.class);
    target.tvMineTabContainer = Utils.findRequiredViewAsType(source, R.id.tvMineTabContainer, "field 'tvMineTabContainer'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BottomTabBarLayout target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the bar's fields are null, so setViewSelect would throw until the bar is bound
    // again.
    target.tvIndexTabImg = null;
    target.tvIndexTab = null;
    target.tvFirstTabContainer = null;
    target.tvInterestTabImg = null;
    target.tvInterestTab = null;
    target.tvInterestTabContainer = null;
    target.tvFriendTabImg = null;
    target.tvFriendTab = null;
    target.tvFriendTabContainer = null;
    target.tvMineTabImg = null;
    target.tvMineTab = null;
    target.tvMineTabContainer = null;
  }
}
