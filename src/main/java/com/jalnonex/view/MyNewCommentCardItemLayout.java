/*
 * Shows one notification card for a comment on the user's post or a reply to the user's comment,
 * and handles taps on it. bindData fills the views from a LikeAndCollectBean and stores both the
 * bean and a PublishCommentWrapper for later reply and delete actions, so it must run before
 * onDeleteCmt, onReplyCmt or getType. Tapping the card opens a CmtOperationMenuFragment with this
 * layout as its callback. Deletion goes through a DelCmtPresenter built with this layout as its
 * view, and a successful delete is posted on EventBus with the bound bean.
 */
package com.jalnonex.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jalnonex.POEventBus;
import com.jalnonex.R;
import com.jalnonex.base.EventConstant;
import com.jalnonex.contract.DelCmtContract;
import com.jalnonex.data.LikeAndCollectBean;
import com.jalnonex.dialog.PublishCommentDialog;
import com.jalnonex.fragment.CmtOperationMenuFragment;
import com.jalnonex.presenter.DelCmtPresenter;
import com.jalnonex.utils.DateUtils;
import com.jalnonex.utils.GlideUtils;
import com.jalnonex.utils.PreferenceUtils;
import com.jalnonex.utils.Router;
import com.jalnonex.utils.SpannerUtil;
import com.jalnonex.utils.UIUtils;
import com.jakewharton.rxbinding2.view.RxView;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

public class MyNewCommentCardItemLayout extends LinearLayout implements CardItemExt<LikeAndCollectBean>, CmtOperationMenuFragment.CmtOperationCallback, DelCmtContract.View {
    @BindView(R.id.ivHeadPortrait)
    ImageView ivHeadPortrait;
    @BindView(R.id.ivNewFlag)
    ImageView ivNewFlag;
    @BindView(R.id.tvNickName)
    TextView tvNickName;
    @BindView(R.id.tvCommentTypeDesc)
    TextView tvCommentTypeDesc;
    @BindView(R.id.llNicknameAndCommentTypeContainer)
    LinearLayout llNicknameAndCommentTypeContainer;
    @BindView(R.id.tvCommentContent)
    TextView tvCommentContent;
    @BindView(R.id.tvDate)
    TextView tvDate;
    @BindView(R.id.ivCover)
    ImageView ivCover;
    private LikeAndCollectBean likeAndCollectBean;
    /**
     * Created with this layout as its view when the card is constructed, so one presenter serves
     * every bean the card is later bound to.
     */
    DelCmtPresenter delCmtPresenter = new DelCmtPresenter(this);
    /**
     * Passed unchanged to the reply dialog in onReplyCmt, and stays null unless
     * setCommentViewBridge is called.
     */
    PublishCommentDialog.CommentViewBridge commentViewBridge;

    /**
     * Holds the bean type codes this card distinguishes: 1 for a comment on a post and 2 for a
     * reply to a comment.
     */
    @interface Type {
        int CMT_POST = 1, CMT_CMT = 2;
    }

    public PublishCommentDialog.CommentViewBridge getCommentViewBridge() {
        return commentViewBridge;
    }

    public void setCommentViewBridge(PublishCommentDialog.CommentViewBridge commentViewBridge) {
        this.commentViewBridge = commentViewBridge;
    }

    public MyNewCommentCardItemLayout(Context context) {
        super(context);
    }

    public MyNewCommentCardItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyNewCommentCardItemLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The @BindView fields are only assigned here, so a bindData call before inflation
        // finishes would reach null views.
        ButterKnife.bind(this);
    }

    /**
     * Replaced on each bindData call. Inside bindData, the local variable of the same name shadows
     * it until the final assignment.
     */
    PublishCommentDialog.PublishCommentWrapper publishCommentWrapper;

    @Override
    public void bindData(LikeAndCollectBean bean, int position) {
        likeAndCollectBean = bean;

        // A read_flag of 0 hides the new-item badge, and any other value shows it. INVISIBLE keeps
        // the badge's space, so the row does not shift.
        ivNewFlag.setVisibility(bean.getRead_flag() == 0 ? INVISIBLE : VISIBLE);

        GlideUtils.applyRound(bean.getComment().getUser().getHeadurl(), 80, R.mipmap.ic_small_default_header, ivHeadPortrait);

        tvNickName.setText(SpannerUtil.formatNick(bean.getComment().getUser().getNickname(), 6));

        tvCommentContent.setText(SecondLevelCmtLayout.parseReplyData(SpannerUtil.formatNick(bean.getComment().getContent(), 300)));

        tvDate.setText(DateUtils.parseMill(bean.getComment().getCreate_time()));

        GlideUtils.apply(bean.getPost().getPost_cover().getH(), ivCover);

        PublishCommentDialog.PublishCommentWrapper publishCommentWrapper = new PublishCommentDialog.PublishCommentWrapper();
        publishCommentWrapper.post_id = bean.getPost().getPost_id();
        publishCommentWrapper.nickName = bean.getComment().getUser().getNickname();
        publishCommentWrapper.post_user_id = bean.getPost().getUser().getUser_id();
        // The reply target is the comment's author, whatever the card's type.
        publishCommentWrapper.reply_reply_user_id = bean.getComment().getUser().getUser_id();

        // For a reply (type 2), the comment's pid becomes one_cmt_id and its own id becomes
        // reply_cmt_id, so pid 10 and cmt_id 25 give one_cmt_id 10 and reply_cmt_id 25. For a post
        // comment (type 1), the comment is itself top level and reply_cmt_id is 0. Any other type
        // only blanks the description and leaves the wrapper's type and comment ids unset.
        if (bean.getType() == Type.CMT_CMT) {
            tvCommentTypeDesc.setText("回复了你的评论");
            publishCommentWrapper.type = Type.CMT_CMT;
            publishCommentWrapper.one_cmt_id = bean.getComment().getPid();
            publishCommentWrapper.reply_cmt_id = bean.getComment().getCmt_id();
        } else if (bean.getType() == Type.CMT_POST) {
            tvCommentTypeDesc.setText("评论了你的帖子");
            publishCommentWrapper.one_cmt_id = bean.getComment().getCmt_id();
            publishCommentWrapper.type = Type.CMT_POST;
            publishCommentWrapper.reply_cmt_id = "0";
        } else {
            tvCommentTypeDesc.setText("");
        }

        this.publishCommentWrapper = publishCommentWrapper;

        MyNewCommentCardItemLayout mixCardItemLayout = this;
        // throttleFirst passes the first tap and drops further taps for one second, so taps at 0,
        // 400 and 1200 ms act only at 0 and 1200.
        RxView.clicks(ivCover)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> {
                    // The context is cast to Activity, so the card must be hosted in an Activity
                    // context.
                    Router.enterPostDetail((Activity) mixCardItemLayout.getContext(), bean.getPost(), 20, "详情");
                });

        RxView.clicks(ivHeadPortrait)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> {
                    Router.enterPersonPage((Activity) mixCardItemLayout.getContext(), bean.getComment().getUser().getUser_id(), "MyNewCommentCardItemLayout");
                });

        RxView.clicks(tvNickName)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> {
                    Router.enterPersonPage((Activity) mixCardItemLayout.getContext(), bean.getComment().getUser().getUser_id(), "MyNewCommentCardItemLayout");
                });

        // A tap on the card itself opens the operation menu, with this layout set as the menu's
        // callback.
        RxView.clicks(this)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> {
                    CmtOperationMenuFragment cmtOperationMenuFragment = new CmtOperationMenuFragment();
                    Bundle bundle = new Bundle();
                    // isAuthor is true only when a user is logged in and their id equals the
                    // comment author's id. The && skips reading the stored user info when no one
                    // is logged in.
                    bundle.putBoolean("isAuthor", PreferenceUtils.isLogin() && PreferenceUtils.getUserInfoBean().getLogin_info().getUser().getUser_id().equals(bean.getComment().getUser().getUser_id()));
                    bundle.putString("userId", bean.getComment().getUser().getUser_id());
                    cmtOperationMenuFragment.setArguments(bundle);
                    cmtOperationMenuFragment.setCmtOperationCallback(mixCardItemLayout);
                    cmtOperationMenuFragment.show(((FragmentActivity) mixCardItemLayout.getContext()).getSupportFragmentManager(), null);
                });

    }

    @Override
    public void onDeleteCmt() {
        // Deletion starts only from the confirm button. The cancel button dismisses the dialog
        // with no action.
        new AlertDialog.Builder(getContext(), R.style.AlertDialogExt)
                .setTitle("提示")
                .setMessage(R.string.tip_delete_cmt)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            // A reply is deleted by its own id under its parent comment, while
                            // other types pass the top-level comment id in both id slots. Any
                            // exception, such as one from a card that was never bound, is caught
                            // and printed instead of crashing.
                            if (likeAndCollectBean.getType() == Type.CMT_CMT) {
                                delCmtPresenter.delCmt(publishCommentWrapper.post_id, publishCommentWrapper.reply_cmt_id, publishCommentWrapper.one_cmt_id, publishCommentWrapper.post_user_id, likeAndCollectBean.getComment().getUser().getUser_id());
                            } else {
                                delCmtPresenter.delCmt(publishCommentWrapper.post_id, publishCommentWrapper.one_cmt_id, publishCommentWrapper.one_cmt_id, publishCommentWrapper.post_user_id, likeAndCollectBean.getComment().getUser().getUser_id());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }).show();
    }

    @Override
    public void onReplyCmt() {
        // Reuses the wrapper from the last bindData call, so the reply goes to the comment author
        // and thread set there.
        CommentInputLayout.showCommentDialog((FragmentActivity) getContext(), publishCommentWrapper, getCommentViewBridge());
    }

    @Override
    public int getType() {
        // The current user's id is read only when someone is logged in, so the stored login info
        // is not touched otherwise.
        String myUserId = PreferenceUtils.isLogin() ? PreferenceUtils.getUserInfoBean().getLogin_info().getUser().getUser_id() : "";
        String postUserId = likeAndCollectBean.getPost().getUser().getUser_id();
        String cmtUserId = likeAndCollectBean.getComment().getUser().getUser_id();

        // 2 when the current user owns the post or the comment, otherwise 3
        return postUserId.equals(myUserId) || cmtUserId.equals(myUserId) ? 2 : 3;

    }

    @Override
    public void delteCmt(String cmt_id, String user_id) {

    }

    @Override
    public void showToast(String msg) {

    }

    @Override
    public void onDelCmtSuccess() {
        // Posts the deleted item's bean as the event object on the default EventBus, under
        // REMOVE_MY_NEW_CMT_LIST, before showing the success toast.
        POEventBus poEventBus = POEventBus.create(EventConstant.REMOVE_MY_NEW_CMT_LIST, "", "");
        poEventBus.setObject(likeAndCollectBean);
        EventBus.getDefault().post(poEventBus);
        UIUtils.showToast("删除评论成功");
    }

    @Override
    public void onDelCmtFail() {
        // A failed delete only shows a toast, and the card and its data stay as they were.
        UIUtils.showToast("删除评论失败");
    }

    @Override
    public boolean isDestroy() {
        return false;
    }

    @Override
    public void loginOut() {

    }
}
