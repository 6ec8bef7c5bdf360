/*
 * Looks up seven child views of a CmtAuthorInfoLayout by resource id, assigns them to its
 * package-visible fields, and clears them again in unbind. The constructor fills every field at
 * once; unbind may run only once per binding, because a second call finds the target already null
 * and throws.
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

public class CmtAuthorInfoLayout_ViewBinding implements Unbinder {
  private CmtAuthorInfoLayout target;

  @UiThread
  public CmtAuthorInfoLayout_ViewBinding(CmtAuthorInfoLayout target) {
    // The one-argument form searches the layout's own children, which is how a custom view binds
    // the views it inflated into itself.
    this(target, target);
  }

  @UiThread
  public CmtAuthorInfoLayout_ViewBinding(CmtAuthorInfoLayout target, View source) {
    this.target = target;

    // Each lookup throws with the quoted field name if the id is absent or the view is not of the
    // given class, so the layout XML must contain all seven ids with matching widget types.
    target.ivHeadPortrait = Utils.findRequiredViewAsType(source, R.id.ivHeadPortrait, "field 'ivHeadPortrait'", ImageView.class);
    target.tvNickName = Utils.findRequiredViewAsType(source, R.id.tvNickName, "field 'tvNickName'", TextView.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tvDate, "field 'tvDate'", TextView.class);
    target.tvAuthorTag = Utils.findRequiredViewAsType(source, R.id.tvAuthorTag, "field 'tvAuthorTag'", TextView.class);
    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.ivIcon, "field 'ivIcon'", ImageView.class);
    target.tvLike = Utils.findRequiredViewAsType(source, R.id.tvLike, "field 'tvLike'", TextView.class);
    target.rlLike = Utils.findRequiredViewAsType(source, R.id.rlLike, "field 'rlLike'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CmtAuthorInfoLayout target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are nulled, so a repeated unbind stops at the
    // guard above.
    this.target = null;

    target.ivHeadPortrait = null;
    target.tvNickName = null;
    target.tvDate = null;
    target.tvAuthorTag = null;
    target.ivIcon = null;
    target.tvLike = null;
    target.rlLike = null;
  }
}
