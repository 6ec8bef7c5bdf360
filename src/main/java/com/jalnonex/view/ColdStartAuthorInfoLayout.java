/*
 * An author card that shows a user's avatar, name, description, follower count and follow button,
 * plus a decorative image picked at random. Views are bound in onFinishInflate, so bindData can
 * only work after inflation. bindData stores the user and sets up click handlers: the follow
 * button checks the login state and asks AttentionPresenter to change the relation, while the
 * avatar and the name open the person page. The presenter reports back through the
 * AttentionContract.View methods. After a successful network operation, the stored bean's relation
 * is toggled, the button is redrawn and an attention event is posted on EventBus.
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

public class ColdStartAuthorInfoLayout extends RelativeLayout implements AttentionContract.View {
    @BindView(R.id.tvAttentionSum)
    TextView tvAttentionSum;
    @BindView(R.id.ivHeadPortrait)
    ImageView ivHeadPortrait;
    @BindView(R.id.iv_cold_start_default)
    ImageView iv_cold_start_default;
    @BindView(R.id.tvAuthorName)
    TextView tvAuthorName;
    @BindView(R.id.tvGoodsTheme)
    TextView tvGoodsTheme;
    @BindView(R.id.tvAttention)
    TextView tvAttention;
    /**
     * The last user passed to bindData. The click handlers and onOperationAttentionHasNetwork read
     * and change its relation, so bindData must run before any follow callback arrives.
     */
    UserInfoBean.LoginInfoBean.UserBean userBean;
    /**
     * Created during field initialisation with this view as its callback target, so it exists
     * before any constructor body runs.
     */
    AttentionPresenter attentionPresenter = new AttentionPresenter(this);


    /**
     * Three decorative image resources; bindData indexes into them with UIUtils.getRandom(0,2).
     */
    int[] ic_cold_start_defult = new int[]{R.mipmap.ic_cold_start_defult_1,R.mipmap.ic_cold_start_defult_2,R.mipmap.ic_cold_start_defult_3};

    public ColdStartAuthorInfoLayout(Context context) {
        super(context);
    }

    public ColdStartAuthorInfoLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ColdStartAuthorInfoLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The @BindView fields stay null until this call, so no method that touches them may run
        // before inflation finishes.
        ButterKnife.bind(this);
    }

    public void bindData(UserInfoBean.LoginInfoBean.UserBean userBean) {
        this.userBean = userBean;
        GlideUtils.applyRound(UIUtils.getSafeString(userBean.getHeadurl()), 30, R.mipmap.ic_small_default_header, ivHeadPortrait);
        tvAuthorName.setText(UIUtils.getSafeString(userBean.getNickname()));
        tvGoodsTheme.setText(UIUtils.getSafeString(userBean.getUser_desc()));
        setAttentionView(userBean);
        // throttleFirst passes the first click and drops any others for one second, so a quick
        // double tap sends one request, not two.
        RxView.clicks(tvAttention).throttleFirst(1, java.util.concurrent.TimeUnit.SECONDS).subscribe(o -> {
            UserStateImp.loginStateDeal(new UserStateImp.LoginStateCallback() {
                @Override
                public void unLogin() {
                    // The context is cast to Activity, so this layout must be inflated with an
                    // Activity context or the click throws ClassCastException.
                    Router.enterLogin(((Activity) getContext()));
                }

                @Override
                public void logined() {
                    // The action code comes from the current relation: 2 when isAttention is true,
                    // 1 otherwise. Local state is not changed here; that waits for
                    // onOperationAttentionHasNetwork.
                    attentionPresenter.setAttention(userBean.getUser_id(), userBean.getRelation().isAttention() ? 2 : 1);
                }
            }, null);
        });
        RxView.clicks(ivHeadPortrait).throttleFirst(1, java.util.concurrent.TimeUnit.SECONDS).subscribe(o -> {
            Router.enterPersonPage(((Activity) getContext()), userBean.getUser_id(),"ColdStartAuthorInfoLayout");
        });
        RxView.clicks(tvAuthorName).throttleFirst(1, java.util.concurrent.TimeUnit.SECONDS).subscribe(o -> {
            Router.enterPersonPage(((Activity) getContext()), userBean.getUser_id(),"ColdStartAuthorInfoLayout");
        });
        // INVISIBLE keeps the label's space when the count is not positive, so the layout does not
        // shift. For example, 0 fans hides the label, and 1500 fans shows amountConversion(1500)
        // followed by the suffix.
        if (userBean.getCount().getFans_num() > 0) {
            tvAttentionSum.setText(String.format("%s人关注", NumberFormatUtil.amountConversion(userBean.getCount().getFans_num())));
            tvAttentionSum.setVisibility(VISIBLE);
        } else {
            tvAttentionSum.setVisibility(INVISIBLE);
        }
        GlideUtils.applyRoundNoPlaceHolder(GlideUtils.adapterMipmapPath(getContext(), ic_cold_start_defult[UIUtils.getRandom(0,2)]), 5, iv_cold_start_default);
    }

    private void setAttentionView(UserInfoBean.LoginInfoBean.UserBean userBean) {
        // The selected state and the label both come from one flag, so the button's drawable state
        // and text always agree.
        boolean isAttention = userBean.getRelation().isAttention();
        tvAttention.setSelected(isAttention);
        tvAttention.setText(isAttention ? "已关注" : "关注");
    }

    @Override
    public void addAttentionSuccess(String s) {
        UIUtils.showToast(R.string.attention_success);
    }

    @Override
    public void addAttentionFail() {
        UIUtils.showToast(R.string.attention_fail);
    }

    @Override
    public void cancleAttentionSuccess(String s) {
        UIUtils.showToast(R.string.cancle_attention_success);
    }

    @Override
    public void cancleAttentionFail() {
        UIUtils.showToast(R.string.cannle_attention_fail);
    }

    @Override
    public void showToast(String msg) {

    }

    @Override
    public void loginOut() {

    }

    @Override
    public void onOperationAttentionHasNetwork() {
        // The relation is toggled locally rather than reloaded, so any other holder of this same
        // bean sees the change. The event names this class as its source.
        userBean.getRelation().updateAttention();
        setAttentionView(userBean);
        EventBus.getDefault().post(POEventBus.create(EventConstant.ATTENTION, "", ColdStartAuthorInfoLayout.class.getSimpleName()));
    }

    /**
     * Always returns false.
     */
    @Override
    public boolean isDestroy() {
        return false;
    }
}
