/*
 * A comment input bar that shows the current user's avatar and opens a PublishCommentDialog when
 * the input area or the avatar is tapped. Views are bound in onFinishInflate. bindData then loads
 * the avatar and adds throttled click handlers that pass the caller's wrapper and bridge straight
 * to the dialog.
 */
package com.jalnonex.view;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jalnonex.R;
import com.jalnonex.dialog.PublishCommentDialog;
import com.jalnonex.utils.GlideUtils;
import com.jalnonex.utils.PreferenceUtils;
import com.jalnonex.utils.Router;
import com.jakewharton.rxbinding2.view.RxView;

import java.util.concurrent.TimeUnit;

/**
 * 评论输入栏布局，点击后弹出评论弹窗
 */
public class CommentInputLayout extends RelativeLayout {
    @BindView(R.id.ivHeadPortrait)
    ImageView ivHeadPortrait;
    @BindView(R.id.etCommentInput)
    TextView etCommentInput;
    @BindView(R.id.tvSend)
    TextView tvSend;

    public CommentInputLayout(Context context) {
        super(context);
    }

    public CommentInputLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CommentInputLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Binding must finish before bindData, because bindData uses all the bound views.
        ButterKnife.bind(this);
    }

    public void bindData(PublishCommentDialog.PublishCommentWrapper wrapper, PublishCommentDialog.CommentViewBridge bridge) {
        // Any exception while loading the avatar or setting up the clicks is caught and ignored.
        // Handlers set up before the failure stay active.
        try {
            // A logged-in user gets the head URL from the stored user info. Otherwise the default
            // header drawable path is loaded, and the same resource is also passed as the
            // fallback.
            GlideUtils.applyRoundCenterInside(PreferenceUtils.isLogin() ? PreferenceUtils.getUserInfoBean().getLogin_info().getUser().getHeadurl() : GlideUtils.adapterDrawablePath(getContext(),
                    R.mipmap.ic_small_default_header), 35, R.mipmap.ic_small_default_header, ivHeadPortrait);

            //点击评论框和头像显示弹窗
            RxView.clicks(etCommentInput).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
                // A tap on the input area opens the dialog without a login check. Only the avatar
                // path below sends logged-out users to login. Both paths cast the context to
                // FragmentActivity.
                showCommentDialog(((FragmentActivity) getContext()), wrapper, bridge);
            });
            RxView.clicks(ivHeadPortrait).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
                if (!PreferenceUtils.isLogin()) {
                    Router.enterLogin((Activity) getContext());
                    return;
                }
                showCommentDialog(((FragmentActivity) getContext()), wrapper, bridge);
            });
        } catch (Exception e) {
        }
    }

    /**
     * Static, so callers without this view can open the same dialog. It is shown through the
     * activity's support fragment manager with a null tag.
     */
    public static void showCommentDialog(FragmentActivity activity, PublishCommentDialog.PublishCommentWrapper wrapper, PublishCommentDialog.CommentViewBridge bridge) {
        new PublishCommentDialog(wrapper, bridge).show(activity.getSupportFragmentManager(), null);
    }
}
