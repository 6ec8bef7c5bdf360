/*
 * Shows one user card in a list (avatar, nickname, description and follower count) and wires its
 * clicks according to the card type and the viewer's relation to that user. bindData fills the
 * views. For IM_ATTENTION_LIST it opens a chat. For any other type it opens the person page and
 * sets up the follow button through UserStateImp's login and relation callbacks. Button taps go to
 * AttentionPresenter. On a confirmed change, onOperationAttentionHasNetwork flips the local
 * relation, rebinds, and posts an ATTENTION_SYNC event.
 */
package com.jalnonex.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jalnonex.Interface.UserStateImp;
import com.jalnonex.POEventBus;
import com.jalnonex.R;
import com.jalnonex.base.CardItemType;
import com.jalnonex.base.EventConstant;
import com.jalnonex.contract.AttentionContract;
import com.jalnonex.data.UserInfoBean;
import com.jalnonex.presenter.AttentionPresenter;
import com.jalnonex.utils.GlideUtils;
import com.jalnonex.utils.NumberFormatUtil;
import com.jalnonex.utils.Router;
import com.jalnonex.utils.UIUtils;
import com.jakewharton.rxbinding2.view.RxView;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

public class AttentionCardItemLayout extends RelativeLayout implements CardItemExt<UserInfoBean.LoginInfoBean.UserBean>, AttentionContract.View {
    @BindView(R.id.ivHeadPortrait)
    ImageView ivHeadPortrait;
    @BindView(R.id.tvNickName)
    TextView tvNickName;
    @BindView(R.id.tvDesc)
    TextView tvDesc;
    @BindView(R.id.tvFansNum)
    TextView tvFansNum;
    @BindView(R.id.tvAttention)
    TextView tvAttention;

    /**
     * The presenter holds this card as its view, and its results come back through the
     * AttentionContract.View methods below.
     */
    AttentionPresenter attentionPresenter = new AttentionPresenter(this);
    /**
     * Kept with cardItemType so onOperationAttentionHasNetwork can rebind the same card after a
     * change.
     */
    private UserInfoBean.LoginInfoBean.UserBean userBean;
    @CardItemType
    int cardItemType;

    public AttentionCardItemLayout(Context context) {
        super(context);
    }

    public AttentionCardItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AttentionCardItemLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ButterKnife.bind(this);
    }

    @Override
    public void bindData(UserInfoBean.LoginInfoBean.UserBean userBean, @CardItemType int cardItemType) {
        this.userBean = userBean;
        this.cardItemType = cardItemType;
        String user_id = userBean.getUser_id();

        GlideUtils.applyRound(userBean.getHeadurl(), 40, R.mipmap.ic_small_default_header, ivHeadPortrait);
        tvNickName.setText(UIUtils.getSafeString(userBean.getNickname()));
        tvDesc.setText(UIUtils.getSafeString(userBean.getUser_desc()));
        // A missing count object shows 0 followers.
        int fansNum = userBean.getCount() == null ? 0 : userBean.getCount().getFans_num();
        tvFansNum.setText(String.format("粉丝 %s", NumberFormatUtil.amountConversion(fansNum)));

        if (cardItemType == CardItemType.IM_ATTENTION_LIST) {
            // 开始聊天列表：点击进入聊天，不显示关注按钮
            tvAttention.setVisibility(GONE);
            // throttleFirst passes the first click in each one-second window and drops the rest;
            // the cast requires the view's context to be an Activity.
            RxView.clicks(this).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> Router.enterChatAct((Activity) getContext(), user_id, userBean.getHxName(), userBean.getHeadurl()));
            return;
        }

        RxView.clicks(this).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> Router.enterPersonPage((Activity) getContext(), user_id, "AttentionCardItemLayout"));

        tvAttention.setVisibility(VISIBLE);
        // Picks one of three branches for user_id: on your own card the button is hidden but keeps
        // its space, for another user it follows the relation, and when logged out a tap opens
        // login.
        UserStateImp.loginStateDeal(new UserStateImp.LoginStateCallback() {
            @Override
            public void loginedAndSelf() {
                tvAttention.setVisibility(INVISIBLE);
            }

            @Override
            public void loginedAndNoSelf() {
                // The relation defaults to 0 when absent. Not following and followed-by both offer
                // type 1 (follow); following and mutual both offer type 2 (unfollow).
                UserStateImp.attentionStateDeal(new UserStateImp.AttentionStateCallback() {
                    @Override
                    public void unAttention() {
                        tvAttention.setText("关注");
                        tvAttention.setSelected(false);
                        setAttentionOperation(user_id, 1);
                    }

                    @Override
                    public void attention() {
                        tvAttention.setText("已关注");
                        tvAttention.setSelected(true);
                        setAttentionOperation(user_id, 2);
                    }

                    @Override
                    public void beingAttentioned() {
                        tvAttention.setText("回粉");
                        tvAttention.setSelected(false);
                        setAttentionOperation(user_id, 1);
                    }

                    @Override
                    public void eachOther() {
                        tvAttention.setText("已关注");
                        tvAttention.setSelected(true);
                        setAttentionOperation(user_id, 2);
                    }
                }, userBean.getRelation() == null ? 0 : userBean.getRelation().getUser_relation());
            }

            @Override
            public void unLogin() {
                tvAttention.setText("关注");
                tvAttention.setSelected(false);
                RxView.clicks(tvAttention).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> Router.enterLogin((Activity) getContext()));
            }
        }, user_id);
    }

    /**
     * Type 2 asks for confirmation in a dialog before calling the presenter, while type 1 calls it
     * directly.
     */
    final void setAttentionOperation(String userId, int type) {
        RxView.clicks(tvAttention).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
            if (type == 2) {
                new AlertDialog.Builder(getContext(), R.style.AlertDialogExt)
                        .setTitle("提示")
                        .setMessage(R.string.cancle_attention_tips)
                        .setNegativeButton("取消", null)
                        .setPositiveButton("确定", (dialog, which) -> attentionPresenter.setAttention(userId, type))
                        .show();
            } else {
                attentionPresenter.setAttention(userId, type);
            }
        });
    }

    /**
     * These result callbacks only show a toast; the button is redrawn in
     * onOperationAttentionHasNetwork.
     */
    @Override
    public void addAttentionSuccess(String userId) {
        UIUtils.showToast(R.string.attention_success);
    }

    @Override
    public void addAttentionFail() {
        UIUtils.showToast(R.string.attention_fail);
    }

    @Override
    public void cancleAttentionSuccess(String userId) {
        UIUtils.showToast(R.string.cancle_attention_success);
    }

    @Override
    public void cancleAttentionFail() {
        UIUtils.showToast(R.string.cannle_attention_fail);
    }

    @Override
    public void onOperationAttentionHasNetwork() {
        // 先翻转本地关注关系再重绘按钮，再通知其他列表同步
        if (userBean.getRelation() != null) {
            userBean.getRelation().updateAttention();
        }
        bindData(userBean, cardItemType);
        // The card type travels as a String in the event's third argument.
        EventBus.getDefault().post(new POEventBus(EventConstant.ATTENTION_SYNC, userBean, String.valueOf(cardItemType)));
    }

    /**
     * Messages and logout notices from the presenter are ignored here.
     */
    @Override
    public void showToast(String msg) {

    }

    @Override
    public void loginOut() {

    }

    /**
     * Always reports the card as alive to the presenter.
     */
    @Override
    public boolean isDestroy() {
        return false;
    }
}
