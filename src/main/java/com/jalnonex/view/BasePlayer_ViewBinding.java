/*
 * Connects a BasePlayer to seventeen views of its layout: player container, cover, play and pause
 * icons, error and reset views, bottom panels, seek bar and progress texts. The two-argument
 * constructor resolves each id under the given source view and writes it into the matching field;
 * unbind drops the target and nulls every one of those fields. The fields are usable only between
 * construction and unbind.
 */
package com.jalnonex.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalnonex.R;

public class BasePlayer_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind uses a null value here to detect a second
   * call.
   */
  private BasePlayer target;

  @UiThread
  public BasePlayer_ViewBinding(BasePlayer target) {
    // The player view is its own root, so all ids must exist inside its own hierarchy.
    this(target, target);
  }

  @UiThread
  public BasePlayer_ViewBinding(BasePlayer target, View source) {
    // Each lookup throws if the id is absent or the view has a different class, so a player cannot
    // be bound to a layout that lacks any of these ids.
    this.target = target;

    target.flPlayerContainer = Utils.findRequiredViewAsType(source, R.id.flPlayerContainer, "field 'flPlayerContainer'", FrameLayout.class);
    // Unlike the other lookups this one is not checked against a class, so any view with this id
    // is accepted.
    target.vLargeScaleVideoBottomBg = Utils.findRequiredView(source, R.id.vLargeScaleVideoBottomBg, "field 'vLargeScaleVideoBottomBg'");
    target.ivCover = Utils.findRequiredViewAsType(source, R.id.ivCover, "field 'ivCover'", ImageView.class);
    target.ivPlayAndPauseIcon = Utils.findRequiredViewAsType(source, R.id.ivPlayAndPauseIcon, "field 'ivPlayAndPauseIcon'", ImageView.class);
    target.ivPlayAndPauseIconPlaceholder = Utils.findRequiredViewAsType(source, R.id.ivPlayAndPauseIconPlaceholder, "field 'ivPlayAndPauseIconPlaceholder'", ImageView.class);
    target.rlError = Utils.findRequiredViewAsType(source, R.id.rlError, "field 'rlError'", RelativeLayout.class);
    target.tvReset = Utils.findRequiredViewAsType(source, R.id.tvReset, "field 'tvReset'", TextView.class);
    target.rlBottomPanel = Utils.findRequiredViewAsType(source, R.id.rlBottomPanel, "field 'rlBottomPanel'", RelativeLayout.class);
    target.llBottomPanel = Utils.findRequiredViewAsType(source, R.id.llBottomPanel, "field 'llBottomPanel'", LinearLayout.class);
    target.mPlayerSeekbar = Utils.findRequiredViewAsType(source, R.id.mPlayerSeekbar, "field 'mPlayerSeekbar'", SeekBar.class);
    target.tvFullProgressStyle = Utils.findRequiredViewAsType(source, R.id.tvFullProgressStyle, "field 'tvFullProgressStyle'", TextView.class);
    target.tvSmallTotalProgressStyle = Utils.findRequiredViewAsType(source, R.id.tvSmallTotalProgressStyle, "field 'tvSmallTotalProgressStyle'", TextView.class);
    target.tvDragFloatProgress = Utils.findRequiredViewAsType(source, R.id.tvDragFloatProgress, "field 'tvDragFloatProgress'", TextView.class);
    target.tvVideoInfo = Utils.findRequiredViewAsType(source, R.id.tvVideoInfo, "field 'tvVideoInfo'", TextView.class);
    target.ivSmallPlayAndPauseIcon = Utils.findRequiredViewAsType(source, R.id.ivSmallPlayAndPauseIcon, "field 'ivSmallPlayAndPauseIcon'", ImageView.class);
    target.ivFullPlayAndPauseIcon = Utils.findRequiredViewAsType(source, R.id.ivFullPlayAndPauseIcon, "field 'ivFullPlayAndPauseIcon'", ImageView.class);
    target.tvFullPlaceHoler = Utils.findRequiredViewAsType(source, R.id.tvFullPlaceHoler, "field 'tvFullPlaceHoler'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Read into a local so the fields can still be cleared after this.target has been reset.
    BasePlayer target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Drops the player's references to its views, so they are no longer kept reachable through the
    // player object.
    target.flPlayerContainer = null;
    target.vLargeScaleVideoBottomBg = null;
    target.ivCover = null;
    target.ivPlayAndPauseIcon = null;
    target.ivPlayAndPauseIconPlaceholder = null;
    target.rlError = null;
    target.tvReset = null;
    target.rlBottomPanel = null;
    target.llBottomPanel = null;
    target.mPlayerSeekbar = null;
    target.tvFullProgressStyle = null;
    target.tvSmallTotalProgressStyle = null;
    target.tvDragFloatProgress = null;
    target.tvVideoInfo = null;
    target.ivSmallPlayAndPauseIcon = null;
    target.ivFullPlayAndPauseIcon = null;
    target.tvFullPlaceHoler = null;
  }
}
