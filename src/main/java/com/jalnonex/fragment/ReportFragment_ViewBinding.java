/*
 * Binds the report screen's header, its four reason rows with their text and icon views, and the
 * submit button onto the fragment's fields, and clears them on unbind. The constructor looks up
 * each view by resource id in the given root and must run before the fragment touches any of these
 * fields. No listeners are set here, because the fragment subscribes its own click streams. unbind
 * can run only once per binding.
 */
package com.jalnonex.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalnonex.R;
import com.jalnonex.view.HeadView;

public class ReportFragment_ViewBinding implements Unbinder {
  private ReportFragment target;

  @UiThread
  public ReportFragment_ViewBinding(ReportFragment target, View source) {
    this.target = target;

    // Every lookup is required: a missing id, or a view of another class, throws at bind time, so
    // after binding the fragment can use these fields without null checks.
    target.hvHeadView = Utils.findRequiredViewAsType(source, R.id.hvHeadView, "field 'hvHeadView'", HeadView.class);
    target.tvReporText1 = Utils.findRequiredViewAsType(source, R.id.tvReporText1, "field 'tvReporText1'", TextView.class);
    target.ivReporIcon1 = Utils.findRequiredViewAsType(source, R.id.ivReporIcon1, "field 'ivReporIcon1'", ImageView.class);
    target.rlReport1 = Utils.findRequiredViewAsType(source, R.id.rlReport1, "field 'rlReport1'", RelativeLayout.class);
    target.tvReporText2 = Utils.findRequiredViewAsType(source, R.id.tvReporText2, "field 'tvReporText2'", TextView.class);
    target.ivReporIcon2 = Utils.findRequiredViewAsType(source, R.id.ivReporIcon2, "field 'ivReporIcon2'", ImageView.class);
    target.rlReport2 = Utils.findRequiredViewAsType(source, R.id.rlReport2, "field 'rlReport2'", RelativeLayout.class);
    target.tvReporText3 = Utils.findRequiredViewAsType(source, R.id.tvReporText3, "field 'tvReporText3'", TextView.class);
    target.ivReporIcon3 = Utils.findRequiredViewAsType(source, R.id.ivReporIcon3, "field 'ivReporIcon3'", ImageView.class);
    target.rlReport3 = Utils.findRequiredViewAsType(source, R.id.rlReport3, "field 'rlReport3'", RelativeLayout.class);
    target.tvReporText4 = Utils.findRequiredViewAsType(source, R.id.tvReporText4, "field 'tvReporText4'", TextView.class);
    target.ivReporIcon4 = Utils.findRequiredViewAsType(source, R.id.ivReporIcon4, "field 'ivReporIcon4'", ImageView.class);
    target.rlReport4 = Utils.findRequiredViewAsType(source, R.id.rlReport4, "field 'rlReport4'", RelativeLayout.class);
    target.btSubmit = Utils.findRequiredViewAsType(source, R.id.btSubmit, "field 'btSubmit'", Button.class);
  }

  /**
   * Nulls the target reference first so that a second call throws, then drops every view field so
   * the fragment holds no views after teardown.
   */
  @Override
  @CallSuper
  public void unbind() {
    ReportFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.hvHeadView = null;
    target.tvReporText1 = null;
    target.ivReporIcon1 = null;
    target.rlReport1 = null;
    target.tvReporText2 = null;
    target.ivReporIcon2 = null;
    target.rlReport2 = null;
    target.tvReporText3 = null;
    target.ivReporIcon3 = null;
    target.rlReport3 = null;
    target.tvReporText4 = null;
    target.ivReporIcon4 = null;
    target.rlReport4 = null;
    target.btSubmit = null;
  }
}
