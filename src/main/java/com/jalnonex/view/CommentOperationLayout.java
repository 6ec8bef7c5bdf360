/*
 * Shows a comment entry row. The inflated views are bound and stamped with today's month and day,
 * and bindData loads the logged-in user's avatar and wires two tap targets. The avatar and the
 * add-comment text both open the same comment dialog through CommentInputLayout. The dialog uses
 * the wrapper and bridge that callers must set beforehand through the setters; until both are set,
 * taps do nothing.
 */
package com.jalnonex.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jalnonex.R;
import com.jalnonex.data.GoodsDetailBean;
import com.jalnonex.dialog.PublishCommentDialog;
import com.jalnonex.utils.DateUtils;
import com.jalnonex.utils.GlideUtils;
import com.jalnonex.utils.PreferenceUtils;
import com.jalnonex.utils.UIUtils;
import com.jakewharton.rxbinding2.view.RxView;

import java.util.concurrent.TimeUnit;

public class CommentOperationLayout extends RelativeLayout implements CardItemExt<GoodsDetailBean> {

    /**
     * Passed to the comment dialog; a null value keeps both tap targets inert.
     */
    PublishCommentDialog.PublishCommentWrapper publishCommentWrapper;
    PublishCommentDialog.CommentViewBridge commentViewBridge;

    public PublishCommentDialog.PublishCommentWrapper getPublishCommentWrapper() {
        return publishCommentWrapper;
    }

    public void setPublishCommentWrapper(PublishCommentDialog.PublishCommentWrapper publishCommentWrapper) {
        this.publishCommentWrapper = publishCommentWrapper;
    }

    public PublishCommentDialog.CommentViewBridge getCommentViewBridge() {
        return commentViewBridge;
    }

    public void setCommentViewBridge(PublishCommentDialog.CommentViewBridge commentViewBridge) {
        this.commentViewBridge = commentViewBridge;
    }

    @BindView(R.id.ivUserHeadPortrait)
    ImageView ivUserHeadPortrait;

    @BindView(R.id.tvDate)
    TextView tvDate;

    @BindView(R.id.tvAddComment)
    TextView tvAddComment;

    public CommentOperationLayout(Context context) {
        super(context);
    }

    public CommentOperationLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CommentOperationLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Fills the @BindView fields; tvDate is null until this runs.
        ButterKnife.bind(this);
        // The date is set once per inflation and bindData does not refresh it, so a view kept
        // across midnight keeps the old day.
        tvDate.setText(DateUtils.stampToDate(System.currentTimeMillis(), "MM-dd"));
    }

    @Override
    public void bindData(GoodsDetailBean user, int index) {
        // The bean and index go unused; when logged out, an empty URL is passed along with
        // ic_small_default_header as the default image.
        GlideUtils.applyRound(UIUtils.getSafeString(PreferenceUtils.isLogin() ? PreferenceUtils.getUserInfoBean().getLogin_info().getUser().getHeadurl() : ""), 16, R.mipmap.ic_small_default_header, ivUserHeadPortrait);
        // throttleFirst lets the first tap through and drops further taps for one second, so a
        // double tap opens one dialog; the cast needs the context to be a FragmentActivity.
        RxView.clicks(tvAddComment)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> {
                    if (getCommentViewBridge() != null && getPublishCommentWrapper() != null) {
                        CommentInputLayout.showCommentDialog((FragmentActivity) getContext(), getPublishCommentWrapper(),getCommentViewBridge());
                    }
                });
        RxView.clicks(ivUserHeadPortrait)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> {
                    if (getCommentViewBridge() != null && getPublishCommentWrapper() != null) {
                        CommentInputLayout.showCommentDialog((FragmentActivity) getContext(), getPublishCommentWrapper(),getCommentViewBridge());
                    }
                });
    }
}
