/*
 * Butter Knife binding that assigns the preview activity's player and its cancel and next text
 * views from the view tree, and nulls them on unbind.
 */
package com.jalnonex.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalnonex.R;
import com.jalnonex.view.BasePlayer;

public class PreviewVideoActivity_ViewBinding implements Unbinder {
  private PreviewVideoActivity target;

  @UiThread
  public PreviewVideoActivity_ViewBinding(PreviewVideoActivity target) {
    // Defaults the search root to the window decor view, so setContentView must have run first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PreviewVideoActivity_ViewBinding(PreviewVideoActivity target, View source) {
    this.target = target;

    // Throws if the id is missing or the view is not a BasePlayer, naming the field in the
    // message.
    target.basePlayer = Utils.findRequiredViewAsType(source, R.id.basePlayer, "field 'basePlayer'", BasePlayer.class);
    target.tvPreviewCancel = Utils.findRequiredViewAsType(source, R.id.tvPreviewCancel, "field 'tvPreviewCancel'", TextView.class);
    target.tvPreviewNext = Utils.findRequiredViewAsType(source, R.id.tvPreviewNext, "field 'tvPreviewNext'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PreviewVideoActivity target = this.target;
    // The first call cleared target, so a repeat unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.basePlayer = null;
    target.tvPreviewCancel = null;
    target.tvPreviewNext = null;
  }
}
