/*
 * Shows the author of a feed item with avatar, nickname and a follow button, and sends follow or
 * unfollow requests through an AttentionPresenter that calls back into this view. bindData must
 * run after onFinishInflate has bound the child views; it fills them, decides whether the follow
 * button shows and subscribes the click handlers. When the presenter reports success,
 * onOperationAttentionHasNetwork flips the stored follow state, refreshes the button if the same
 * item is still bound and broadcasts the change on EventBus.
 */
package com.jalnonex.view;

import android.app.Activity;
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
import com.jalnonex.data.GoodsDetailBean;
import com.jalnonex.data.UserInfoBean;
import com.jalnonex.presenter.AttentionPresenter;
import com.jalnonex.utils.GlideUtils;
import com.jalnonex.utils.PreferenceUtils;
import com.jalnonex.utils.Router;
import com.jalnonex.utils.UIUtils;
import com.jakewharton.rxbinding2.view.RxView;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

public class VideoFeedAuthorInfoLayout extends RelativeLayout
        implements CardItemExt<GoodsDetailBean>, AttentionContract.View {

    @BindView(R.id.ivHeadPortrait)
    ImageView ivHeadPortrait;
    @BindView(R.id.tvNickName)
    TextView tvNickName;
    @BindView(R.id.tvAttention)
    TextView tvAttention;
    /**
     * The item currently shown; every bindData call replaces it.
     */
    GoodsDetailBean goodsDetailBean;
    /**
     * The item whose follow request was last sent, kept so the response updates that item even if
     * the view has since been bound to another.
     */
    GoodsDetailBean attentionBean;
    /**
     * The presenter receives this view at construction and reports results through the
     * AttentionContract.View methods below.
     */
    AttentionPresenter attentionPresenter = new AttentionPresenter(this);

    public VideoFeedAuthorInfoLayout(Context context) {
        super(context);
    }

    public VideoFeedAuthorInfoLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoFeedAuthorInfoLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void bindData(GoodsDetailBean bean, int cardItemType) {
        this.goodsDetailBean = bean;
        UserInfoBean.LoginInfoBean.UserBean user = bean.getUser();
        GlideUtils.applyRound(UIUtils.getSafeString(user.getHeadurl()), 30, R.mipmap.ic_small_default_header, ivHeadPortrait);
        tvNickName.setText(UIUtils.getSafeString(user.getNickname()));
        // The follow button is hidden for the logged-in user's own posts and on a person's post list.
        if (isSelf(user)||cardItemType==CardItemType.PERSON_POST_LIST) {
            tvAttention.setVisibility(INVISIBLE);
        } else {
            tvAttention.setVisibility(VISIBLE);
            setAttentionView(bean);
        }

        // Taps within 500 ms of an accepted tap are dropped; the login check then picks one of
        // three callbacks for the author's user id.
        RxView.clicks(tvAttention)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(unit -> {
                    UserStateImp.loginStateDeal(new UserStateImp.LoginStateCallback() {
                        @Override
                        public void loginedAndSelf() {
                            tvAttention.setVisibility(INVISIBLE);
                        }

                        @Override
                        public void loginedAndNoSelf() {
                            tvAttention.setVisibility(VISIBLE);
                            boolean isAttention = bean.getUser().getRelation().isAttention();
                            attentionBean = bean;
                            // Sends 2 when already following and 1 otherwise, and records the item
                            // so the later success callback knows which one to update.
                            attentionPresenter.setAttention(bean.getUser().getUser_id(), isAttention ? 2 : 1);
                        }

                        @Override
                        public void unLogin() {
                            // Casts the context to Activity, so the view must be inflated with an
                            // Activity context.
                            Router.enterLogin((Activity) getContext());
                        }
                    }, user.getUser_id());
                });

        // Avatar and nickname both open the author's page, each throttled to one tap per second.
        RxView.clicks(ivHeadPortrait)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(unit -> Router.enterPersonPage((Activity) getContext(),bean.getUser().getUser_id(),"VideoFeedAuthorInfoLayout"));
        RxView.clicks(tvNickName)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(unit -> Router.enterPersonPage((Activity) getContext(),bean.getUser().getUser_id(),"VideoFeedAuthorInfoLayout"));
    }

    private boolean isSelf(UserInfoBean.LoginInfoBean.UserBean user) {
        // False when nobody is logged in; otherwise compares the stored user id with the author's
        // id using equals.
        return PreferenceUtils.isLogin() && PreferenceUtils.getUserInfoBean().getLogin_info().getUser().getUser_id().equals(user.getUser_id());
    }

    private void setAttentionView(GoodsDetailBean bean) {
        boolean isAttention = bean.getUser().getRelation().isAttention();
        // While following, the button is made invisible, though its selected state and label are
        // still updated.
        tvAttention.setVisibility(isAttention ? INVISIBLE : VISIBLE);
        tvAttention.setSelected(isAttention);
        tvAttention.setText(isAttention ? "已关注" : "关注");
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Binding here sets the @BindView fields, which bindData uses right away.
        ButterKnife.bind(this);
    }

    @Override
    public void addAttentionFail() {
        // Only a failed follow shows a message; the other presenter callbacks do nothing.
        UIUtils.showToast(R.string.attention_fail);
    }

    @Override
    public void addAttentionSuccess(String msg) {

    }

    @Override
    public void cancleAttentionFail() {

    }

    @Override
    public void cancleAttentionSuccess(String msg) {

    }

    @Override
    public void loginOut() {

    }

    @Override
    public boolean isDestroy() {
        return false;
    }

    @Override
    public void showToast(String msg) {

    }

    @Override
    public void onOperationAttentionHasNetwork() {
        // Flips the tapped item's follow state, redraws the button if that item is still bound
        // and posts the user on EventBus with code 21.
        attentionBean.getUser().getRelation().updateAttention();
        // Reference comparison: the button is redrawn only if this exact item is still the bound
        // one.
        if (attentionBean == goodsDetailBean) {
            setAttentionView(goodsDetailBean);
        }
        POEventBus POEventBus = new POEventBus(EventConstant.ATTENTION_SYNC, attentionBean.getUser(), "");
        EventBus.getDefault().post(POEventBus);
        UIUtils.showToast(R.string.attention_success);
    }
}
