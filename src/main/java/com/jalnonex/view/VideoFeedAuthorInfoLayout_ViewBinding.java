/*
 * Finds the avatar, nickname and follow-button views of a VideoFeedAuthorInfoLayout by id and
 * stores them in its fields. unbind sets them to null, and a second unbind throws
 * IllegalStateException.
 */
package com.jalnonex.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalnonex.R;

public class VideoFeedAuthorInfoLayout_ViewBinding implements Unbinder {
  private VideoFeedAuthorInfoLayout target;

  @UiThread
  public VideoFeedAuthorInfoLayout_ViewBinding(VideoFeedAuthorInfoLayout target) {
    // The layout is its own search root.
    this(target, target);
  }

  @UiThread
  public VideoFeedAuthorInfoLayout_ViewBinding(VideoFeedAuthorInfoLayout target, View source) {
    this.target = target;

    // Each lookup throws when the id is missing or the view has another class, naming the field.
    target.ivHeadPortrait = Utils.findRequiredViewAsType(source, R.id.ivHeadPortrait, "field 'ivHeadPortrait'", ImageView.class);
    target.tvNickName = Utils.findRequiredViewAsType(source, R.id.tvNickName, "field 'tvNickName'", TextView.class);
    target.tvAttention = Utils.findRequiredViewAsType(source, R.id.tvAttention, "field 'tvAttention'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoFeedAuthorInfoLayout target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first makes any later unbind fail the null check.
    this.target = null;

    target.ivHeadPortrait = null;
    target.tvNickName = null;
    target.tvAttention = null;
  }
}
