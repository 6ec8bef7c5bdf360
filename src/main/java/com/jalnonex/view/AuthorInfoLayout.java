/*
 * Shows a post's author row: round avatar, nickname, and either a share icon or a follow button,
 * chosen by the display type passed to bindData. bindData also wires throttled click handlers; a
 * follow click passes a login check, may ask for confirmation, then asks the presenter to change
 * the relation. The presenter's results arrive through the AttentionContract.View methods here.
 * onOperationAttentionHasNetwork flips the stored relation, redraws the button if the same bean is
 * still shown, and broadcasts the change on the EventBus.
 */
package com.jalnonex.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jalnonex.Interface.UserStateImp;
import com.jalnonex.POEventBus;
import com.jalnonex.R;
import com.jalnonex.activity.ShareActivity;
import com.jalnonex.base.EventConstant;
import com.jalnonex.contract.AttentionContract;
import com.jalnonex.data.GoodsDetailBean;
import com.jalnonex.data.ShareInfo;
import com.jalnonex.data.UserInfoBean;
import com.jalnonex.presenter.AttentionPresenter;
import com.jalnonex.utils.GlideUtils;
import com.jalnonex.utils.PreferenceUtils;
import com.jalnonex.utils.Router;
import com.jalnonex.utils.UIUtils;
import com.jakewharton.rxbinding2.view.RxView;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

public class AuthorInfoLayout extends LinearLayout implements CardItemExt<GoodsDetailBean>,AttentionContract.View {
    @BindView(R.id.ivHeadPortrait)
    ImageView ivHeadPortrait;
    @BindView(R.id.ivMore)
    ImageView ivMore;
    @BindView(R.id.tvAuthorName)
    TextView tvAuthorName;
    @BindView(R.id.tvAttention)
    TextView tvAttention;
    AttentionPresenter attentionPresenter = new AttentionPresenter(this);
    GoodsDetailBean goodsDetailBean;
    /**
     * Holds the bean of the last follow request sent, which differs from goodsDetailBean once the
     * layout has been rebound to another post.
     */
    GoodsDetailBean attentionBean;
    public AuthorInfoLayout(Context context) {
        super(context);
    }

    public AuthorInfoLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AuthorInfoLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Bound after inflation rather than in the constructors, because the child views exist
        // only once the XML has been inflated.
        ButterKnife.bind(this);
    }

    @Override
    public void bindData(GoodsDetailBean bean, int data) {
        // Kept so that onOperationAttentionHasNetwork can tell whether the requested bean is still shown.
        goodsDetailBean = bean;
        UserInfoBean.LoginInfoBean.UserBean user = bean.getUser();
        GlideUtils.applyRound(UIUtils.getSafeString(user.getHeadurl()), 30, R.mipmap.ic_small_default_header, ivHeadPortrait);
        tvAuthorName.setText(UIUtils.getSafeString(user.getNickname()));
        String user_id = bean.getUser().getUser_id();
        // Type 2 shows only the share icon, the eight listed types show the follow button, and any
        // other value changes neither view's visibility and wires only the avatar and name clicks.
        if (data == 2) {
            ivMore.setVisibility(View.VISIBLE);
            tvAttention.setVisibility(View.GONE);
            // throttleFirst lets through the first click in each one-second window and drops the
            // rest, so a double tap opens one share screen.
            RxView.clicks(ivMore)
                    .throttleFirst(1, TimeUnit.SECONDS)
                    .subscribe(o -> {
                        ShareInfo shareInfo = new ShareInfo();
                        shareInfo.setAnchorname("百搭");
                        shareInfo.setAttendStatus(1);
                        shareInfo.setCollectionStatus(1);
                        shareInfo.setDescText("百搭，美丽生活");
                        shareInfo.setDesUrl("www.baidu.com");
                        shareInfo.setImgUrl("www.baidu.com");
                        shareInfo.setTitle("百搭生活");
                        shareInfo.setUserName("百搭");
                        shareInfo.setSuid(user_id);
                        shareInfo.setPostId(bean.getPost_id());

                        ShareActivity.showShareView(getContext(), shareInfo);
                    });
        } else if (data == 4 || data == 3 || data == 10 || data == 1 || data == 11 || data == 15 || data == 20 || data == 18) {
            ivMore.setVisibility(View.GONE);
            // The button stays visible for logged-out users and for other authors' posts; on the
            // viewer's own post it is INVISIBLE, so it keeps its space in the row.
            if (!PreferenceUtils.isLogin() || !PreferenceUtils.getUserInfoBean().getLogin_info().getUser().getUser_id().equals(user_id)) {
                tvAttention.setVisibility(View.VISIBLE);
            } else {
                tvAttention.setVisibility(View.INVISIBLE);
            }
            setAttentionView(bean);
            RxView.clicks(tvAttention)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> UserStateImp.loginStateDeal(new UserStateImp.LoginStateCallback() {
                    @Override
                    public void unLogin() {
                        // The cast needs the layout's context to be an Activity, or it throws
                        // ClassCastException; the person-page handlers below need the same.
                        Router.enterLogin((Activity) getContext());
                    }
                    @Override
                    public void logined() {
                        // The relation is read at click time, so once
                        // onOperationAttentionHasNetwork has flipped it, the next click takes the
                        // other path.
                        if(bean.getUser().getRelation().isAttention()){
                            new AlertDialog.Builder(getContext(), R.style.AlertDialogExt)
                                    .setTitle("提示")
                                    .setMessage(R.string.cancle_attention_tips)
                                    .setNegativeButton("取消", null)
                                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // attentionBean is set only when the user confirms,
                                            // just before the request, so a dismissed dialog
                                            // leaves the previous value in place.
                                            attentionBean = bean;
                                            attentionPresenter.setAttention(user_id, 2);
                                        }
                                    })
                                    .show();
                        }else {
                            attentionBean = bean;
                            // When not yet following there is no confirmation and the code sent is
                            // 1; the confirmed unfollow above sends 2.
                            attentionPresenter.setAttention(user_id, 1);
                        }

                    }
                },user_id));
        }
        // The avatar and the name open the same person page for user_id, whatever the display
        // type.
        RxView.clicks(ivHeadPortrait)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> {
                    //进入个人中心页面
                    Router.enterPersonPage((Activity) getContext(), user_id, "AuthorInfoLayout");
                });
        RxView.clicks(tvAuthorName)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> {
                    //进入个人中心页面
                    Router.enterPersonPage((Activity) getContext(), user_id, "AuthorInfoLayout");
                });
    }


    private void setAttentionView(GoodsDetailBean bean){
        // Selected state and label come from the same isAttention flag: selected with the followed
        // label, unselected with the follow label.
        tvAttention.setSelected(bean.getUser().getRelation().isAttention());
        tvAttention.setText(bean.getUser().getRelation().isAttention() ?"已关注":"关注");
    }
    @Override
    public void addAttentionSuccess(String attentionUid) {
        // The four result callbacks only show a toast; the button itself is redrawn in
        // onOperationAttentionHasNetwork.
        UIUtils.showToast(R.string.attention_success);

    }

    @Override
    public void addAttentionFail() {
        UIUtils.showToast(R.string.attention_fail);

    }

    @Override
    public void cancleAttentionSuccess(String attentionUid) {
        UIUtils.showToast(R.string.cancle_attention_success);

    }

    @Override
    public void cancleAttentionFail() {
        UIUtils.showToast(R.string.cannle_attention_fail);

    }

    @Override
    public void onOperationAttentionHasNetwork() {
        // Updates the stored relation, redraws the button, then posts event 21 with the user so
        // other views can sync. attentionBean is null until a follow request has been sent.
        attentionBean.getUser().getRelation().updateAttention();
        // Reference comparison: if the layout was rebound to another post while the request ran,
        // the visible button is left alone, yet the old bean's relation is still updated and the
        // event still sent.
        if (attentionBean == goodsDetailBean) {
            setAttentionView(attentionBean);
        }
        POEventBus poEventBus = new POEventBus(EventConstant.ATTENTION_SYNC, attentionBean.getUser(), "");
        EventBus.getDefault().post(poEventBus);
    }

    @Override
    public void showToast(String message) {

    }

    @Override
    public boolean isDestroy() {
        // Always reports the view as live.
        return false;
    }

    @Override
    public void loginOut() {

    }
}
