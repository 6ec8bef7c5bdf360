/*
 * Shows one top-level comment card: the author row, the comment text, and a preview of the first
 * reply with a reply count. It also wires the card's tap, reply-area tap and long press.
 * onFinishInflate binds the child views, then bindData stores the comment bean and sets up every
 * listener. The menu callbacks and the detail route later read that stored bean and the publish
 * wrapper. The wrapper and bridge must be set through their setters before the user long-presses,
 * deletes or opens the comment dialog, because those paths read them. A delete is announced as an
 * event on the default EventBus rather than handled here.
 */
package com.jalnonex.view;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jalnonex.POEventBus;
import com.jalnonex.R;
import com.jalnonex.base.EventConstant;
import com.jalnonex.data.FirstLevelCmtBean;
import com.jalnonex.data.SecondLevelCmtBean;
import com.jalnonex.data.eventbus.CmtReduce;
import com.jalnonex.dialog.PublishCommentDialog;
import com.jalnonex.fragment.CmtOperationMenuFragment;
import com.jalnonex.utils.NumberFormatUtil;
import com.jalnonex.utils.PreferenceUtils;
import com.jalnonex.utils.Router;
import com.jalnonex.utils.SpannerUtil;
import com.jalnonex.utils.ToastUtils;
import com.jalnonex.utils.UIUtils;
import com.jakewharton.rxbinding2.view.RxView;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

/**
 * 一级评论
 */
public class FirstLevelCmtLayout extends RelativeLayout implements CardItemExt<FirstLevelCmtBean>, CmtOperationMenuFragment.CmtOperationCallback {
    @BindView(R.id.cmtAuthorInfoLayout)
    CmtAuthorInfoLayout cmtAuthorInfoLayout;
    @BindView(R.id.tvCmtContent)
    TextView tvCmtContent;
    @BindView(R.id.tvCmtReplyContent)
    TextView tvCmtReplyContent;
    @BindView(R.id.tvLookMoreReply)
    TextView tvLookMoreReply;
    @BindView(R.id.rlReply)
    RelativeLayout rlReply;

    /**
     * Bean from the latest bindData call; enterCmtDetail and onDelete read it, so they need
     * bindData to have run first.
     */
    FirstLevelCmtBean firstLevelCmtBean;


    /**
     * Passed to the comment input dialog when a card without replies is tapped.
     */
    PublishCommentDialog.CommentViewBridge commentViewBridge;
    /**
     * Holds the post ids. Its post_user_id feeds the author flag in the long-press menu, and its
     * post_id, one_cmt_id and post_user_id fill the delete event.
     */
    PublishCommentDialog.PublishCommentWrapper publishCommentWrapper;

    public PublishCommentDialog.CommentViewBridge getCommentViewBridge() {
        return commentViewBridge;
    }

    public void setCommentViewBridge(PublishCommentDialog.CommentViewBridge commentViewBridge) {
        this.commentViewBridge = commentViewBridge;
    }

    public PublishCommentDialog.PublishCommentWrapper getPublishCommentWrapper() {
        return publishCommentWrapper;
    }

    public void setPublishCommentWrapper(PublishCommentDialog.PublishCommentWrapper publishCommentWrapper) {
        this.publishCommentWrapper = publishCommentWrapper;
    }

    public FirstLevelCmtLayout(Context context) {
        super(context);
    }

    public FirstLevelCmtLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FirstLevelCmtLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Fills the @BindView fields once the children exist; calling bindData before inflation
        // finishes would hit null views.
        ButterKnife.bind(this);
    }


    /**
     * @param params   参数数组
     */
    @Override
    public void bindData(FirstLevelCmtBean data, int position, Object... params) {
        // params must hold at least two Strings. Index 1 goes to the author row here, and both
        // index 0 and index 1 are passed on to the detail route.
        firstLevelCmtBean = data;
        cmtAuthorInfoLayout.bindData(data, position, (String) params[1]);

        FirstLevelCmtBean.CountBean count = data.getCount();

        tvCmtContent.setText(SecondLevelCmtLayout.parseReplyData(UIUtils.getSafeString(data.getContent())));
        //是否有回复二级评论
        List<FirstLevelCmtBean.ChildBean> child = data.getChild();
        // A reply preview appears only when the child list is non-empty and its first entry is
        // non-null; the card tap below reuses this flag.
        boolean hasSubPost = child != null && !child.isEmpty();
        if (hasSubPost && data.getChild().get(0) != null) {
            String nickName = data.getChild().get(0).getUser().getNickname();
            // The first reply is shown as nickname, colon and content, e.g. "Ann: hi".
            String rawContent = String.format("%s: %s", nickName, UIUtils.getSafeString(child.get(0).getContent()));
            CharSequence spannerSequence = SecondLevelCmtLayout.parseReplyData(rawContent);
            // The highlight runs from 0 to nickname length plus one, so for "Ann: hi" it covers
            // indices 0 to 4, i.e. "Ann:", coloured #333333.
            tvCmtReplyContent.setText(SpannerUtil.buildHotCommentSpanner(spannerSequence, 0, nickName.length() + 1, "#333333"));
            // LinkMovementMethod lets clickable spans in the parsed reply respond to taps.
            tvCmtReplyContent.setMovementMethod(LinkMovementMethod.getInstance());
            // The count comes from the comment's cmt_grade_num, not from the size of the child
            // list.
            tvLookMoreReply.setText(String.format("查看%s条回复 >", NumberFormatUtil.amountConversion(count.getCmt_grade_num())));
            rlReply.setVisibility(VISIBLE);

        } else {
            rlReply.setVisibility(GONE);
        }
        //进入详情查看所有二级评论
        RxView.clicks(rlReply)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> {
                    // throttleFirst drops further taps within one second, so a burst of taps opens
                    // the detail screen once.
                    enterCmtDetail(params);
                });
        //我要点评
        RxView.clicks(this)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> {
                    // With replies, tapping anywhere on the card opens the detail list. Without
                    // replies, it opens the comment input dialog using the wrapper and bridge set
                    // earlier.
                    if (hasSubPost) {
                        enterCmtDetail(params);
                    } else {
                        CommentInputLayout.showCommentDialog((FragmentActivity) getContext(), getPublishCommentWrapper(), getCommentViewBridge());
                    }
                });

        RxView.longClicks(this)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> {
                    CmtOperationMenuFragment cmtOperationMenuFragment = new CmtOperationMenuFragment();
                    Bundle bundle = new Bundle();
                    // isAuthor is true only when a user is logged in and their id matches either
                    // this comment's author or the post's author from publishCommentWrapper.
                    // Because of the &&, the user-info lookup is skipped when no one is logged in.
                    bundle.putBoolean("isAuthor", PreferenceUtils.isLogin() && (PreferenceUtils.getUserInfoBean().getLogin_info().getUser().getUser_id().equals(data.getUser().getUser_id()) || PreferenceUtils.getUserInfoBean().getLogin_info().getUser().getUser_id().equals(publishCommentWrapper.post_user_id)));
                    bundle.putString("userId", data.getUser().getUser_id());
                    cmtOperationMenuFragment.setArguments(bundle);
                    // The menu's delete, report, copy and block choices come back through the
                    // callback methods below.
                    cmtOperationMenuFragment.setCmtOperationCallback(this);
                    cmtOperationMenuFragment.show(((FragmentActivity) getContext()).getSupportFragmentManager(), null);
                });

    }

    /**
     * Copies the comment's id, content, counts, relation, author and time into a
     * SecondLevelCmtBean. That bean goes to the detail route along with params[0], params[1], the
     * comment id and its reply count. getContext() must be a FragmentActivity for the cast to
     * succeed.
     */
    private void enterCmtDetail(Object[] params) {
        //进入二级列表
        SecondLevelCmtBean cmtBean = new SecondLevelCmtBean();
        cmtBean.setCmt_id(firstLevelCmtBean.getCmt_id());
        cmtBean.setContent(firstLevelCmtBean.getContent());
        cmtBean.setCount(firstLevelCmtBean.getCount());
        cmtBean.setRelation(firstLevelCmtBean.getRelation());
        cmtBean.setUser(firstLevelCmtBean.getUser());
        cmtBean.setCreate_time(firstLevelCmtBean.getCreate_time());
        Router.enterCmtDetail(((FragmentActivity) getContext()), (String) params[0], (String) params[1],
                firstLevelCmtBean.getCmt_id(), firstLevelCmtBean.getCount().getCmt_grade_num(), cmtBean);

    }

    @Override
    public int getType() {
        // Returns 1 as this card's type code for CardItemExt.
        return 1;
    }

    @Override
    public void onDelete() {
        POEventBus poEventBus = POEventBus.create(EventConstant.CMT_DEL, "", "FirstLevelCmtLayout150行");
        CmtReduce postLike = new CmtReduce();
        postLike.setPost_id(publishCommentWrapper.post_id);
        // Both cmt_id and one_cmt_id take the wrapper's one_cmt_id, while the comment author id
        // comes from the bound bean.
        postLike.setCmt_id(publishCommentWrapper.one_cmt_id);
        postLike.setOne_cmt_id(publishCommentWrapper.one_cmt_id);
        postLike.setPost_user_id(publishCommentWrapper.post_user_id);
        postLike.setCmt_user_id(firstLevelCmtBean.getUser().getUser_id());
        poEventBus.setObject(postLike);
        EventBus.getDefault().post(poEventBus);
    }

    @Override
    public void onReport() {
        // Report only shows a toast; no request is made here.
        ToastUtils.showToast(UIUtils.getContext(), "举报成功");
    }

    @Override
    public void onCopy() {
        ToastUtils.showToast(UIUtils.getContext(), "复制成功");
        // Copies the displayed text, which is the parsed comment content, not the raw bean string.
        UIUtils.onClickCopy(tvCmtContent.getText().toString());
    }

    @Override
    public void onBlack() {
        // Blocking only shows a toast here.
        ToastUtils.showToast(UIUtils.getContext(), "拉黑成功");
    }
}
