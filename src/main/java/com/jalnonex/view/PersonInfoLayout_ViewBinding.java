/*
 * Fills in the view fields of PersonInfoLayout when it is constructed and sets them back to null
 * on unbind, so the layout no longer holds its child views afterwards.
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

/**
 * Looks up the eleven views of PersonInfoLayout. Every lookup is required, so the layout must
 * contain each id with a matching view type, or binding throws.
 */
public class PersonInfoLayout_ViewBinding implements Unbinder {
  private PersonInfoLayout target;

  @UiThread
  public PersonInfoLayout_ViewBinding(PersonInfoLayout target) {
    // Uses the layout itself as the root in which the ids are searched.
    this(target, target);
  }

  @UiThread
  public PersonInfoLayout_ViewBinding(PersonInfoLayout target, View source) {
    this.target = target;

    // The assignments go straight into fields of PersonInfoLayout, so those fields must be
    // reachable from this package and typed to match the classes passed here.
    target.ivHeadPortrait = Utils.findRequiredViewAsType(source, R.id.ivHeadPortrait, "field 'ivHeadPortrait'", ImageView.class);
    // The three count entries must be PersonPageSumItemLayout in the layout XML. A plain
    // RelativeLayout with these ids fails the type check, and these items inflate their own
    // content when they are constructed.
    target.rlAttention = Utils.findRequiredViewAsType(source, R.id.rlAttention, "field 'rlAttention'", PersonPageSumItemLayout.class);
    target.rlFans = Utils.findRequiredViewAsType(source, R.id.rlFans, "field 'rlFans'", PersonPageSumItemLayout.class);
    target.rlLikeAndCollect = Utils.findRequiredViewAsType(source, R.id.rlLikeAndCollect, "field 'rlLikeAndCollect'", PersonPageSumItemLayout.class);
    target.tvEditorPersonInfo = Utils.findRequiredViewAsType(source, R.id.tvEditorPersonInfo, "field 'tvEditorPersonInfo'", TextView.class);
    target.tvAttention = Utils.findRequiredViewAsType(source, R.id.tvAttention, "field 'tvAttention'", TextView.class);
    target.tvSendPrivateLetter = Utils.findRequiredViewAsType(source, R.id.tvSendPrivateLetter, "field 'tvSendPrivateLetter'", TextView.class);
    target.tvUserDesc = Utils.findRequiredViewAsType(source, R.id.tvUserDesc, "field 'tvUserDesc'", TextView.class);
    // The tag row is bound as a LinearLayout container, apart from the two tag TextViews bound
    // after it.
    target.llUserTag = Utils.findRequiredViewAsType(source, R.id.llUserTag, "field 'llUserTag'", LinearLayout.class);
    target.tvSexTag = Utils.findRequiredViewAsType(source, R.id.tvSexTag, "field 'tvSexTag'", TextView.class);
    target.tvConstellation = Utils.findRequiredViewAsType(source, R.id.tvConstellation, "field 'tvConstellation'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PersonInfoLayout target = this.target;
    // The bindings can be cleared only once; a second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field set in the constructor is nulled here, so any field added above needs a matching
    // line here.
    target.ivHeadPortrait = null;
    target.rlAttention = null;
    target.rlFans = null;
    target.rlLikeAndCollect = null;
    target.tvEditorPersonInfo = null;
    target.tvAttention = null;
    target.tvSendPrivateLetter = null;
    target.tvUserDesc = null;
    target.llUserTag = null;
    target.tvSexTag = null;
    target.tvConstellation = null;
  }
}
