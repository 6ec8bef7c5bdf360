/*
 * Connects the eight child views of a DiscoverCardItemLayout to its fields by resource id, and
 * clears those fields again on unbind.
 */
package com.jalnonex.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalnonex.R;

public class DiscoverCardItemLayout_ViewBinding implements Unbinder {
  private DiscoverCardItemLayout target;

  /**
   * Uses the target itself as the root to search for its child views.
   */
  @UiThread
  public DiscoverCardItemLayout_ViewBinding(DiscoverCardItemLayout target) {
    this(target, target);
  }

  /**
   * Each lookup throws, naming the field, if the id is absent under source or the view found is
   * not of the expected type.
   */
  @UiThread
  public DiscoverCardItemLayout_ViewBinding(DiscoverCardItemLayout target, View source) {
    this.target = target;

    target.ivCover = Utils.findRequiredViewAsType(source, R.id.ivCover, "field 'ivCover'", ImageView.class);
    target.ivCardTypeIcon = Utils.findRequiredViewAsType(source, R.id.ivCardTypeIcon, "field 'ivCardTypeIcon'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.ivHeadPortrait = Utils.findRequiredViewAsType(source, R.id.ivHeadPortrait, "field 'ivHeadPortrait'", ImageView.class);
    target.tvNickName = Utils.findRequiredViewAsType(source, R.id.tvNickName, "field 'tvNickName'", TextView.class);
    target.rlLike = Utils.findRequiredViewAsType(source, R.id.rlLike, "field 'rlLike'", LinearLayout.class);
    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.ivIcon, "field 'ivIcon'", ImageView.class);
    target.tvLike = Utils.findRequiredViewAsType(source, R.id.tvLike, "field 'tvLike'", TextView.class);
  }

  /**
   * Clears target first, so a second call throws IllegalStateException. It then nulls each field
   * so the layout no longer references its child views.
   */
  @Override
  @CallSuper
  public void unbind() {
    DiscoverCardItemLayout target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivCover = null;
    target.ivCardTypeIcon = null;
    target.tvTitle = null;
    target.ivHeadPortrait = null;
    target.tvNickName = null;
    target.rlLike = null;
    target.ivIcon = null;
    target.tvLike = null;
  }
}
