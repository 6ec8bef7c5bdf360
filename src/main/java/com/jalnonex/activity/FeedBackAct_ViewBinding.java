/*
 * Links FeedBackAct's annotated fields to the views with matching ids under the activity's decor
 * view, or under a given root, and sends clicks on the prompt text and the background layout to
 * FeedBackAct.click. ButterKnife's DebouncingOnClickListener drops rapid repeat clicks. unbind
 * undoes all of this and may run only once.
 */
package com.jalnonex.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalnonex.R;
import com.jalnonex.view.HeadView;
import com.jalnonex.view.MaxLengthEditText;

public class FeedBackAct_ViewBinding implements Unbinder {
    private FeedBackAct target;

    /**
     * Kept so that unbind can detach these click listeners.
     */
    private View view7f0902fc;

    private View view7f090227;

    @UiThread
    public FeedBackAct_ViewBinding(FeedBackAct target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public FeedBackAct_ViewBinding(final FeedBackAct target, View source) {
        this.target = target;

        View view;
        // Each lookup fails with an exception that names the field when the id is missing from the
        // layout.
        target.hvHeadView = Utils.findRequiredViewAsType(source, R.id.hvHeadView, "field 'hvHeadView'", HeadView.class);
        target.etFeedBackContent = Utils.findRequiredViewAsType(source, R.id.etFeedBack, "field 'etFeedBackContent'", MaxLengthEditText.class);
        target.tvFeedBackNum = Utils.findRequiredViewAsType(source, R.id.tvFeedBackNum, "field 'tvFeedBackNum'", TextView.class);
        target.rgbChooseConact = Utils.findRequiredViewAsType(source, R.id.rgbChooseConact, "field 'rgbChooseConact'", RadioGroup.class);
        target.tvContactWay = Utils.findRequiredViewAsType(source, R.id.tvContactWay, "field 'tvContactWay'", TextView.class);
        target.etFBContactWay = Utils.findRequiredViewAsType(source, R.id.etFBContactWay, "field 'etFBContactWay'", MaxLengthEditText.class);
        // tvPleaseChooseWay is both a field and a click source, so it is looked up once and then
        // cast.
        view = Utils.findRequiredView(source, R.id.tvPleaseChooseWay, "field 'tvPleaseChooseWay' and method 'click'");
        target.tvPleaseChooseWay = Utils.castView(view, R.id.tvPleaseChooseWay, "field 'tvPleaseChooseWay'", TextView.class);
        view7f0902fc = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
        // The background layout has only a click binding and no field.
        view = Utils.findRequiredView(source, R.id.rrlytFeedBachBg, "method 'click'");
        view7f090227 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        FeedBackAct target = this.target;
        // A second unbind throws, because target is set to null the first time.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulled so the activity no longer holds references to its views.
        target.hvHeadView = null;
        target.etFeedBackContent = null;
        target.tvFeedBackNum = null;
        target.rgbChooseConact = null;
        target.tvContactWay = null;
        target.etFBContactWay = null;
        target.tvPleaseChooseWay = null;

        view7f0902fc.setOnClickListener(null);
        view7f0902fc = null;
        view7f090227.setOnClickListener(null);
        view7f090227 = null;
    }
}
