/*
 * Connects each @BindView field of VideoFeedCardItemLayout to its child view by resource id, and
 * unbind clears them again. Every lookup is required: a missing id or a view of another type stops
 * construction with an exception naming the field. A binding can be cleared only once; a second
 * unbind throws.
 */
package com.jalnonex.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalnonex.R;
import com.zhouwei.mzbanner.MZBannerView;

public class VideoFeedCardItemLayout_ViewBinding implements Unbinder {
  private VideoFeedCardItemLayout target;

  @UiThread
  public VideoFeedCardItemLayout_ViewBinding(VideoFeedCardItemLayout target) {
    // Searches the card's own view tree, since the card is both the target and the root.
    this(target, target);
  }

  @UiThread
  public VideoFeedCardItemLayout_ViewBinding(VideoFeedCardItemLayout target, View source) {
    this.target = target;

    // Each description string names the field in the error thrown when its lookup fails.
    target.basePlayer = Utils.findRequiredViewAsType(source, R.id.basePlayer, "field 'basePlayer'", BasePlayer.class);
    target.videoFeedAuthorInfoLayout = Utils.findRequiredViewAsType(source, R.id.videoFeedAuthorInfoLayout, "field 'videoFeedAuthorInfoLayout'", VideoFeedAuthorInfoLayout.class);
    target.goodBanner = Utils.findRequiredViewAsType(source, R.id.goodBanner, "field 'goodBanner'", MZBannerView.class);
    target.tvGoodInfoTitle = Utils.findRequiredViewAsType(source, R.id.tvGoodInfoTitle, "field 'tvGoodInfoTitle'", TextView.class);
    target.tvGoodInfoContent = Utils.findRequiredViewAsType(source, R.id.tvGoodInfoContent, "field 'tvGoodInfoContent'", ExpandableTextView.class);
    target.rlCommonOperation = Utils.findRequiredViewAsType(source, R.id.rlCommonOperation, "field 'rlCommonOperation'", CommonOperationLayout.class);
    target.playerProgress = Utils.findRequiredViewAsType(source, R.id.playerProgress, "field 'playerProgress'", ProgressBar.class);
    // These two fields are declared as plain View, so no type check or cast is done.
    target.loading = Utils.findRequiredView(source, R.id.loadings, "field 'loading'");
    target.llPostInfo = Utils.findRequiredView(source, R.id.llPostInfo, "field 'llPostInfo'");
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoFeedCardItemLayout target = this.target;
    // Makes a repeated unbind fail; target is cleared before the fields, so the check holds on the
    // next call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, any card method that touches these views would throw NullPointerException.
    target.basePlayer = null;
    target.videoFeedAuthorInfoLayout = null;
    target.goodBanner = null;
    target.tvGoodInfoTitle = null;
    target.tvGoodInfoContent = null;
    target.rlCommonOperation = null;
    target.playerProgress = null;
    target.loading = null;
    target.llPostInfo = null;
  }
}
