/*
 * Connects UserInfoFragment to its inflated layout. The constructor looks up each view by id and
 * stores it in the matching field of the fragment. It also gives the seven clickable views a
 * debouncing click listener that forwards to onClick. Those clickable views are also kept in this
 * object's own fields so that unbind can later remove their listeners. unbind clears the
 * fragment's view fields and those listeners, and can succeed only once.
 */
package com.jalnonex.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalnonex.R;
import com.jalnonex.view.HeadView;

/**
 * Holds the fragment until unbind; a null target marks the bindings as cleared.
 */
public class UserInfoFragment_ViewBinding implements Unbinder {
  private UserInfoFragment target;

  /**
   * Each of these fields keeps one clickable view so unbind can detach its listener, one per id in
   * onClick's list.
   */
  private View view7f0900c8;

  private View view7f090336;

  private View view7f090109;

  private View view7f090106;

  private View view7f090100;

  private View view7f090101;

  private View view7f090107;

  /**
   * Each required lookup throws if the id is missing from source, and each typed lookup also
   * throws if the view has another type. The quoted text names the field and method in that error.
   */
  @UiThread
  public UserInfoFragment_ViewBinding(final UserInfoFragment target, View source) {
    this.target = target;

    View view;
    target.hvHeadView = Utils.findRequiredViewAsType(source, R.id.hvHeadView, "field 'hvHeadView'", HeadView.class);
    target.rivHead = Utils.findRequiredViewAsType(source, R.id.riv_head, "field 'rivHead'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.fm_head, "field 'fmHead' and method 'onClick'");
    target.fmHead = Utils.castView(view, R.id.fm_head, "field 'fmHead'", FrameLayout.class);
    view7f0900c8 = view;
    // The debouncing listener filters rapid repeat clicks, then passes the clicked view on so
    // onClick can switch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_head_alert, "field 'tvHeadAlert' and method 'onClick'");
    target.tvHeadAlert = Utils.castView(view, R.id.tv_head_alert, "field 'tvHeadAlert'", TextView.class);
    view7f090336 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.item_username, "field 'itemUsername' and method 'onClick'");
    target.itemUsername = Utils.castView(view, R.id.item_username, "field 'itemUsername'", RelativeLayout.class);
    view7f090109 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.item_sex, "field 'itemSex' and method 'onClick'");
    target.itemSex = Utils.castView(view, R.id.item_sex, "field 'itemSex'", RelativeLayout.class);
    view7f090106 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.item_address, "field 'itemAddress' and method 'onClick'");
    target.itemAddress = Utils.castView(view, R.id.item_address, "field 'itemAddress'", RelativeLayout.class);
    view7f090100 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.item_birthday, "field 'itemBirthday' and method 'onClick'");
    target.itemBirthday = Utils.castView(view, R.id.item_birthday, "field 'itemBirthday'", RelativeLayout.class);
    view7f090101 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.item_signature, "field 'itemSign' and method 'onClick'");
    target.itemSign = Utils.castView(view, R.id.item_signature, "field 'itemSign'", RelativeLayout.class);
    view7f090107 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The dialog container is bound without a click listener.
    target.llDialogContainer = Utils.findRequiredViewAsType(source, R.id.ll_dialog_container, "field 'llDialogContainer'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserInfoFragment target = this.target;
    // A second unbind fails here instead of repeating the cleanup.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.hvHeadView = null;
    target.rivHead = null;
    target.fmHead = null;
    target.tvHeadAlert = null;
    target.itemUsername = null;
    target.itemSex = null;
    target.itemAddress = null;
    target.itemBirthday = null;
    target.itemSign = null;
    target.llDialogContainer = null;

    // Removing the listeners drops the references these views hold to the fragment through them.
    view7f0900c8.setOnClickListener(null);
    view7f0900c8 = null;
    view7f090336.setOnClickListener(null);
    view7f090336 = null;
    view7f090109.setOnClickListener(null);
    view7f090109 = null;
    view7f090106.setOnClickListener(null);
    view7f090106 = null;
    view7f090100.setOnClickListener(null);
    view7f090100 = null;
    view7f090101.setOnClickListener(null);
    view7f090101 = null;
    view7f090107.setOnClickListener(null);
    view7f090107 = null;
  }
}
