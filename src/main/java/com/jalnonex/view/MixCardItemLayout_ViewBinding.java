/*
 * Fills the view fields of a MixCardItemLayout by looking up its child views by resource id, and
 * clears them again on unbind. The constructor does every lookup at once, and unbind nulls the
 * same thirteen fields, so the two lists must change together. A binding can be unbound only once.
 */
package com.jalnonex.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalnonex.R;
import com.zhouwei.mzbanner.MZBannerView;

public class MixCardItemLayout_ViewBinding implements Unbinder {
  private MixCardItemLayout target;

  @UiThread
  public MixCardItemLayout_ViewBinding(MixCardItemLayout target) {
    // Uses the layout itself as the search root, so every id must be found in its own view tree.
    this(target, target);
  }

  @UiThread
  public MixCardItemLayout_ViewBinding(MixCardItemLayout target, View source) {
    this.target = target;

    // Each required lookup throws an exception naming the field when the id is absent or its view
    // is not of the given class, so a layout missing any of these ids cannot be bound.
    target.rlCommentOperation = Utils.findRequiredViewAsType(source, R.id.rlCommentOperation, "field 'rlCommentOperation'", CommentOperationLayout.class);
    target.llAuthorInfo = Utils.findRequiredViewAsType(source, R.id.llAuthorInfo, "field 'llAuthorInfo'", AuthorInfoLayout.class);
    target.flPicOrVideo = Utils.findRequiredViewAsType(source, R.id.flPicOrVideo, "field 'flPicOrVideo'", RelativeLayout.class);
    target.picBanner = Utils.findRequiredViewAsType(source, R.id.picBanner, "field 'picBanner'", MZBannerView.class);
    target.goodBanner = Utils.findRequiredViewAsType(source, R.id.goodBanner, "field 'goodBanner'", MZBannerView.class);
    target.basePlayer = Utils.findRequiredViewAsType(source, R.id.basePlayer, "field 'basePlayer'", BasePlayer.class);
    target.tvGoodInfoTitle = Utils.findRequiredViewAsType(source, R.id.tvGoodInfoTitle, "field 'tvGoodInfoTitle'", TextView.class);
    target.tvGoodInfoContent = Utils.findRequiredViewAsType(source, R.id.tvGoodInfoContent, "field 'tvGoodInfoContent'", ExpandableTextView.class);
    target.rlCommonOperation = Utils.findRequiredViewAsType(source, R.id.rlCommonOperation, "field 'rlCommonOperation'", CommonOperationLayout.class);
    target.llComment = Utils.findRequiredViewAsType(source, R.id.llComment, "field 'llComment'", CommentLayout.class);
    target.playerProgress = Utils.findRequiredViewAsType(source, R.id.playerProgress, "field 'playerProgress'", ProgressBar.class);
    // The loading field is filled from the id loadings. Both it and rlLoadingAndProgress are taken
    // as plain Views, with no type check.
    target.loading = Utils.findRequiredView(source, R.id.loadings, "field 'loading'");
    target.rlLoadingAndProgress = Utils.findRequiredView(source, R.id.rlLoadingAndProgress, "field 'rlLoadingAndProgress'");
  }

  @Override
  @CallSuper
  public void unbind() {
    MixCardItemLayout target = this.target;
    // A second unbind call finds target already null and throws here, because target is cleared
    // before the fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlCommentOperation = null;
    target.llAuthorInfo = null;
    target.flPicOrVideo = null;
    target.picBanner = null;
    target.goodBanner = null;
    target.basePlayer = null;
    target.tvGoodInfoTitle = null;
    target.tvGoodInfoContent = null;
    target.rlCommonOperation = null;
    target.llComment = null;
    target.playerProgress = null;
    target.loading = null;
    target.rlLoadingAndProgress = null;
  }
}
