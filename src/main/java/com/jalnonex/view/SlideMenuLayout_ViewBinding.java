/*
 * Connects a SlideMenuLayout's fields to the child views with matching ids and clears them again.
 * The two-argument constructor looks each id up in the source view and assigns the result to the
 * target's package-private field. The one-argument constructor uses the layout itself as the
 * source. unbind nulls those fields and can run only once per binding.
 */
package com.jalnonex.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalnonex.R;

public class SlideMenuLayout_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind uses the null value to detect a second call.
   */
  private SlideMenuLayout target;

  @UiThread
  public SlideMenuLayout_ViewBinding(SlideMenuLayout target) {
    this(target, target);
  }

  @UiThread
  public SlideMenuLayout_ViewBinding(SlideMenuLayout target, View source) {
    this.target = target;

    // findRequiredViewAsType throws IllegalStateException when the id is missing or the view has
    // another type. The quoted field name is used in that message, so a layout without any of
    // these ids fails at bind time.
    target.ivHeadPortrait = Utils.findRequiredViewAsType(source, R.id.ivHeadPortrait, "field 'ivHeadPortrait'", ImageView.class);
    target.llytPerBg = Utils.findRequiredViewAsType(source, R.id.llytPerBg, "field 'llytPerBg'", LinearLayout.class);
    target.tvNickName = Utils.findRequiredViewAsType(source, R.id.tvNickName, "field 'tvNickName'", TextView.class);
    target.rlPublishPost = Utils.findRequiredViewAsType(source, R.id.rlPublishPost, "field 'rlPublishPost'", RelativeLayout.class);
    target.tvCollection = Utils.findRequiredViewAsType(source, R.id.tvCollection, "field 'tvCollection'", TextView.class);
    target.tvSetting = Utils.findRequiredViewAsType(source, R.id.tvSetting, "field 'tvSetting'", TextView.class);
      target.tvQQCode = Utils.findRequiredViewAsType(source, R.id.tvQQCode, "field 'tvQQCode'", TextView.class);
      target.tvMessage = Utils.findRequiredViewAsType(source, R.id.tvMessage, "field 'tvMessage'", TextView.class);
      target.tvMessageNum = Utils.findRequiredViewAsType(source, R.id.tvMessageNum, "field 'tvMessageNum'", TextView.class);
      target.tvFeedBack = Utils.findRequiredViewAsType(source, R.id.tvFeedBack, "field 'tvFeedBack'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SlideMenuLayout target = this.target;
    // A second unbind throws instead of silently succeeding, because target was nulled on the
    // first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, the SlideMenuLayout's view fields are null, so its click and refresh methods
    // must not run again.
    target.ivHeadPortrait = null;
    target.llytPerBg = null;
    target.tvNickName = null;
    target.rlPublishPost = null;
    target.tvCollection = null;
    target.tvSetting = null;
      target.tvQQCode = null;
      target.tvMessage = null;
      target.tvMessageNum = null;
      target.tvFeedBack = null;
  }
}
