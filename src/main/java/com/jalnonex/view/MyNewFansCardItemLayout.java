/*
 * Renders one new-fan card: an unread flag, a round avatar, the nickname, a time, and a follow
 * button whose label and click action depend on the login state and on the relation to that user.
 * bindData fills the views and installs click handlers, and setAttentionOperation sends the follow
 * change to AttentionPresenter, asking for confirmation first when the type is 2. The presenter
 * reports back through the AttentionContract.View callbacks. On onOperationAttentionHasNetwork,
 * the card flips the stored relation, re-binds itself from the saved bean and card type, and posts
 * a sync event. ButterKnife injects the views in onFinishInflate, so bindData only works on an
 * inflated card.
 */
package com.jalnonex.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.ViewGroup;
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
import com.jalnonex.data.LikeAndCollectBean;
import com.jalnonex.data.UserInfoBean;
import com.jalnonex.presenter.AttentionPresenter;
import com.jalnonex.utils.DateUtils;
import com.jalnonex.utils.GlideUtils;
import com.jalnonex.utils.Router;
import com.jalnonex.utils.SpannerUtil;
import com.jalnonex.utils.UIUtils;
import com.jakewharton.rxbinding2.view.RxView;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

public class MyNewFansCardItemLayout extends RelativeLayout implements CardItemExt<LikeAndCollectBean>, AttentionContract.View {
    @BindView(R.id.ivNewFlag)
    ImageView ivNewFlag;
    @BindView(R.id.ivHeadPortrait)
    ImageView ivHeadPortrait;
    @BindView(R.id.tvNickName)
    TextView tvNickName;
    @BindView(R.id.tvDate)
    TextView tvDate;
    @BindView(R.id.tvAttention)
    TextView tvAttention;

    /**
     * Created together with the view and given this view as its callback target, so every result
     * of setAttention comes back to this card.
     */
    AttentionPresenter attentionPresenter = new AttentionPresenter(this);
    /**
     * Kept from the last bindData call so that onOperationAttentionHasNetwork can re-bind the card
     * with the same data.
     */
    private LikeAndCollectBean likeAndCollectBean;
    private UserInfoBean.LoginInfoBean.UserBean userBean;
    @CardItemType
    int cardItemType;

    public MyNewFansCardItemLayout(Context context) {
        super(context);
    }

    public MyNewFansCardItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyNewFansCardItemLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void bindData(LikeAndCollectBean likeAndCollectBean, @CardItemType int cardItemType) {
        // The flag is hidden only when read_flag is 0; any other value shows it.
        ivNewFlag.setVisibility(likeAndCollectBean.getRead_flag() == 0 ? GONE : VISIBLE);
        this.cardItemType = cardItemType;
        this.likeAndCollectBean = likeAndCollectBean;
        userBean = likeAndCollectBean.getUser();

        tvNickName.setText(SpannerUtil.formatNick(userBean.getNickname(), 6));
        tvDate.setText(DateUtils.parseMill(likeAndCollectBean.getOp_time()));
        int user_relation = userBean.getRelation().getUser_relation();
        String user_id = userBean.getUser_id();
        // Shown again on every bind because the loginedAndSelf branch makes it INVISIBLE, and a
        // reused card would otherwise keep the button hidden.
        tvAttention.setVisibility(VISIBLE);
        // Forces a 50dp square before the rounded image load, and writes the same params back
        // afterwards.
        ViewGroup.LayoutParams layoutParams = ivHeadPortrait.getLayoutParams();
        layoutParams.width = UIUtils.dip2px(50);
        layoutParams.height = layoutParams.width;
        GlideUtils.applyRound(userBean.getHeadurl(), 50, R.mipmap.ic_small_default_header, ivHeadPortrait);
        ivHeadPortrait.setLayoutParams(layoutParams);
        // Exactly one of the three callbacks decides the button's text, its selected state and
        // what a click on it does.
        UserStateImp.loginStateDeal(new UserStateImp.LoginStateCallback() {
            @Override
            public void loginedAndSelf() {
                tvAttention.setVisibility(INVISIBLE);
            }

            @Override
            public void loginedAndNoSelf() {
                UserStateImp.attentionStateDeal(new UserStateImp.AttentionStateCallback() {
                    @Override
                    public void unAttention() {
                        tvAttention.setText("关注");
                        tvAttention.setSelected(false);
                        setAttentionOperation(user_id, 1);
                    }

                    @Override
                    public void attention() {
                        // A one-way follow is handled exactly like a mutual follow: selected
                        // state, and type 2 with a confirmation dialog.
                        eachOther();
                    }

                    @Override
                    public void beingAttentioned() {
                        tvAttention.setText("回粉");
                        tvAttention.setSelected(false);
                        // Like unAttention, this sends type 1 and needs no confirmation; only the
                        // label text differs.
                        setAttentionOperation(user_id, 1);
                    }

                    @Override
                    public void eachOther() {
                        tvAttention.setText("已关注");
                        tvAttention.setSelected(true);
                        setAttentionOperation(user_id, 2);
                    }
                }, user_relation);

            }

            @Override
            public void unLogin() {
                tvAttention.setText("关注");
                tvAttention.setSelected(false);
                // Without a login, tapping the button opens the login screen instead of changing
                // the relation. The cast needs the card's context to be an Activity.
                RxView.clicks(tvAttention).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> Router.enterLogin((Activity) getContext()));
            }
        }, userBean.getUser_id());

        // A tap anywhere on the card opens that user's page, passing this class name as a tag.
        // throttleFirst lets through the first tap and drops the rest within one second: taps at 0
        // ms, 400 ms and 1200 ms give two navigations.
        RxView.clicks(this).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> Router.enterPersonPage((Activity) getContext(), user_id, "MyNewFansCardItemLayout"));

    }

    /**
     * Type 2 is the one path that asks for confirmation; the negative button has no listener, so
     * it only closes the dialog. Each call subscribes to tvAttention's clicks again, and the
     * listener RxView sets last is the one that gets the clicks.
     */
    final void setAttentionOperation(String userId, int type) {
        RxView.clicks(tvAttention).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
            if (type == 2) {
                new AlertDialog.Builder(getContext(), R.style.AlertDialogExt)
                        .setTitle("提示")
                        .setMessage(R.string.cancle_attention_tips)
                        .setNegativeButton("取消", null)
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                attentionPresenter.setAttention(userId, type);
                            }
                        })
                        .show();
            } else {
                attentionPresenter.setAttention(userId, type);
            }
        });
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The @BindView fields stay null until this runs, so bindData must not be called before
        // inflation finishes.
        ButterKnife.bind(this);
    }

    @Override
    public void showToast(String msg) {

    }

    @Override
    public void addAttentionSuccess(String userId) {
        UIUtils.showToast("回粉成功");
    }

    @Override
    public void addAttentionFail() {
        UIUtils.showToast("回粉失败");
    }

    @Override
    public void cancleAttentionSuccess(String userId) {
        UIUtils.showToast("取消回粉成功");
    }

    @Override
    public void cancleAttentionFail() {
        UIUtils.showToast("取消回粉失败");
    }

    @Override
    public boolean isDestroy() {
        // Always reports the view as alive, whatever the attach state.
        return false;
    }

    @Override
    public void onOperationAttentionHasNetwork() {
        // Flips the cached relation locally, with no reload, and then re-runs bindData so the
        // button label and its click type follow the new relation.
        userBean.getRelation().updateAttention();
        bindData(likeAndCollectBean, cardItemType);
        // The card type goes into the event as a string, alongside the updated user object.
        POEventBus poEventBus = new POEventBus(EventConstant.ATTENTION_SYNC, userBean, String.valueOf(cardItemType));
        EventBus.getDefault().post(poEventBus);
    }

    @Override
    public void loginOut() {

    }
}
