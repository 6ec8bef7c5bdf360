/*
 * Finds the five child views of an UploadPostView by resource id and assigns them to its
 * package-visible fields; unbind sets them back to null. A binding instance clears its target only
 * once, and a second unbind throws IllegalStateException.
 */
package com.jalnonex.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalnonex.R;

public class UploadPostView_ViewBinding implements Unbinder {
  private UploadPostView target;

  @UiThread
  public UploadPostView_ViewBinding(UploadPostView target) {
    // The view itself serves as the root in which its children are searched.
    this(target, target);
  }

  @UiThread
  public UploadPostView_ViewBinding(UploadPostView target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view is not of the requested class, and the
    // message names the field.
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.ivPic = Utils.findRequiredViewAsType(source, R.id.iv_pic, "field 'ivPic'", ImageView.class);
    target.tvAlertProgress = Utils.findRequiredViewAsType(source, R.id.tv_alert_progress, "field 'tvAlertProgress'", TextView.class);
    target.tvReUpload = Utils.findRequiredViewAsType(source, R.id.tv_re_upload, "field 'tvReUpload'", TextView.class);
    target.ivClose = Utils.findRequiredViewAsType(source, R.id.iv_close, "field 'ivClose'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UploadPostView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progressBar = null;
    target.ivPic = null;
    target.tvAlertProgress = null;
    target.tvReUpload = null;
    target.ivClose = null;
  }
}
