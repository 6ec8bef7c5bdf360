/*
 * ButterKnife binding for IndexTopLayout. The constructor looks up each required view by id in the
 * source view and assigns it to the matching field of the target. unbind then clears those fields
 * and drops the target reference, so bindings are released exactly once. findRequiredViewAsType
 * fails with an exception that names the field when a view is missing or of the wrong type.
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
import com.flyco.tablayout.SlidingTabLayout;

public class IndexTopLayout_ViewBinding implements Unbinder {
    private IndexTopLayout target;

    @UiThread
    public IndexTopLayout_ViewBinding(IndexTopLayout target) {
        // Uses the layout itself as the view to search, so its children must already be inflated.
        this(target, target);
    }

    @UiThread
    public IndexTopLayout_ViewBinding(IndexTopLayout target, View source) {
        this.target = target;

        target.tl = Utils.findRequiredViewAsType(source, R.id.tl, "field 'tl'", SlidingTabLayout.class);
        target.tvUnLogin = Utils.findRequiredViewAsType(source, R.id.tvUnLogin, "field 'tvUnLogin'", ImageView.class);
        target.ivlogin = Utils.findRequiredViewAsType(source, R.id.ivlogin, "field 'ivlogin'", ImageView.class);
        target.ivSearch = Utils.findRequiredViewAsType(source, R.id.ivSearch, "field 'ivSearch'", ImageView.class);
        target.tvVersion = Utils.findRequiredViewAsType(source, R.id.tvVersion, "field 'tvVersion'", TextView.class);
        target.tvMessageNum = Utils.findRequiredViewAsType(source, R.id.tvMessageNum, "field 'tvMessageNum'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        IndexTopLayout target = this.target;
        // A second unbind throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is cleared before its fields, so any later unbind call fails at the check
        // above.
        this.target = null;

        target.tl = null;
        target.tvUnLogin = null;
        target.ivlogin = null;
        target.ivSearch = null;
        target.tvVersion = null;
        target.tvMessageNum = null;
    }
}
