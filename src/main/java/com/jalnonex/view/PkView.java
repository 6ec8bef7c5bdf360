/*
 * Shows a two-sided like/dislike bar for one goods post. bindData stores the post with its
 * relation flags and counts, picks icons by card type, wires throttled clicks on both the icon and
 * the label of each side, and queues a sizing pass. A click goes through the login check; a
 * logged-in like or dislike disables that side and hands the request to LikeAndDisLikePresenter.
 * The presenter's callbacks either re-enable the buttons or toggle the shared relation and count,
 * rebind, recolor and broadcast a sync event. changePkView splits the bar width between the two
 * labels by their counts, with a floor of two fifths for each side.
 */
package com.jalnonex.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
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
import com.jalnonex.contract.LikeAndDisLikeContract;
import com.jalnonex.data.GoodsDetailBean;
import com.jalnonex.data.UserInfoBean;
import com.jalnonex.presenter.LikeAndDisLikePresenter;
import com.jalnonex.utils.LogUtils;
import com.jalnonex.utils.NumberFormatUtil;
import com.jalnonex.utils.Router;
import com.jalnonex.utils.UIUtils;
import com.jakewharton.rxbinding2.view.RxView;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

public class PkView extends RelativeLayout implements CardItemExt<GoodsDetailBean>, LikeAndDisLikeContract.View {

    @BindView(R.id.ivGood)
    ImageView ivGood;
    @BindView(R.id.tvGood)
    TextView tvGood;
    @BindView(R.id.tvBad)
    TextView tvBad;
    @BindView(R.id.ivBad)
    ImageView ivBad;


    /**
     * Taken from the bound post and read by the click handlers and presenter callbacks, so
     * bindData must run before any click or callback reaches them.
     */
    private UserInfoBean.LoginInfoBean.UserBean.RelationBean relation;
    private GoodsDetailBean.CountBean count;
    private GoodsDetailBean goodsDetailBean;
    /**
     * Card kind from bindData: 5 selects the pk_*_video icons and white label text, and any other
     * value selects the image icons.
     */
    private int cardItemtype;

    /**
     * Created with this view as its callback target, so each presenter result comes back to the
     * methods below.
     */
    LikeAndDisLikePresenter likeAndDisLikePresenter = new LikeAndDisLikePresenter(this);

    public PkView(Context context) {
        super(context);
    }

    public PkView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PkView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Fills the four @BindView fields; bindData dereferences them, so it only works once
        // inflation has finished.
        ButterKnife.bind(this);
    }

    @Override
    public void bindData(GoodsDetailBean data, int cardItemtype) {
        this.cardItemtype = cardItemtype;

        this.goodsDetailBean = data;
        this.relation = data.getRelation();
        this.count = data.getCount();
        if (cardItemtype == 5) {
            ivGood.setImageDrawable(ContextCompat.getDrawable(ivGood.getContext(), R.drawable.pk_good_video));
            ivBad.setImageDrawable(ContextCompat.getDrawable(ivGood.getContext(), R.drawable.pk_bad_video));
        } else {
            ivGood.setImageDrawable(ContextCompat.getDrawable(ivGood.getContext(), R.drawable.pk_good_image));
            ivBad.setImageDrawable(ContextCompat.getDrawable(ivGood.getContext(), R.drawable.pk_bad_iamge));

        }

        // Each side answers to both its icon and its label; throttleFirst lets the first click in
        // any one-second window through and drops the rest.
        RxView.clicks(ivGood).throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> onGoodClick(data));

        RxView.clicks(tvGood).throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> onGoodClick(data));

        RxView.clicks(ivBad).throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> onBadClick(data));

        RxView.clicks(tvBad).throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> onBadClick(data));

        // Deferred with post because changePkView sizes from getWidth(), which is zero until this
        // view has been laid out.
        post(() -> {
            changePkView(count.getLike_num(), count.getDislike_num());
            ivGood.setSelected(relation.isLike());
            ivBad.setSelected(relation.isDisLike());
        });
    }

    private void badEnablefalse() {
        ivBad.setEnabled(false);
        tvBad.setEnabled(false);
    }

    private void badEnabletrue() {
        ivBad.setEnabled(true);
        tvBad.setEnabled(true);
    }

    private void goodEnabletrue() {
        tvGood.setEnabled(true);
        ivGood.setEnabled(true);
    }

    private void goodEnablefalse() {
        tvGood.setEnabled(false);
        ivGood.setEnabled(false);
    }


    private void onGoodClick(GoodsDetailBean goodsDetailBean) {
        UserStateImp.loginStateDeal(new UserStateImp.LoginStateCallback() {
            @Override
            public void unLogin() {
                // The cast requires the view's context to be an Activity.
                Router.enterLogin((Activity) getContext());
            }

            @Override
            public void logined() {
                // Reached only when UserStateImp reports a logged-in user; otherwise the login
                // screen opens instead.
                setLike(goodsDetailBean);
            }
        }, goodsDetailBean.getUser().getUser_id());

    }

    private void onBadClick(GoodsDetailBean goodsDetailBean) {

        UserStateImp.loginStateDeal(new UserStateImp.LoginStateCallback() {
            @Override
            public void unLogin() {
                Router.enterLogin((Activity) getContext());
            }

            @Override
            public void logined() {

                // One side can't be set while the other is: with a like in place this shows a
                // toast and re-enables both sides instead of calling the presenter.
                if (!relation.isLike()) {
                    badEnablefalse();
                    // Passes 2 when the post is already disliked and 1 when it isn't; the dislike
                    // buttons stay disabled until a presenter callback re-enables them.
                    likeAndDisLikePresenter.setDisLike(goodsDetailBean.getPost_id(), relation.isDisLike() ? 2 : 1, goodsDetailBean.getUser().getUser_id());
                } else {
                    UIUtils.showToast("您已经赞过了");
                    goodEnabletrue();
                    badEnabletrue();
                }

            }
        }, goodsDetailBean.getUser().getUser_id());

    }

    public void setLike(GoodsDetailBean goodsDetailBean) {
        // Mirror of the dislike rule: an existing dislike blocks the like and only shows a toast.
        if (!relation.isDisLike()) {
            goodEnablefalse();
            // Passes 2 when already liked and 1 otherwise; the like buttons stay disabled until a
            // callback re-enables them.
            likeAndDisLikePresenter.setLike(goodsDetailBean.getPost_id(), relation.isLike() ? 2 : 1, goodsDetailBean.getUser().getUser_id());
        } else {
            UIUtils.showToast("您已经踩过了");
            badEnabletrue();
            goodEnabletrue();
        }

    }


    /**
     * 通知详情更改
     */

    public void sendSyncGoodsDetailBean(GoodsDetailBean goodsDetailBean) {
        // Posts the whole post under GOOD_DETAIL_SYNC on the default EventBus, so subscribers to
        // that event receive the updated counts and flags.
        POEventBus poEventBus = new POEventBus(EventConstant.GOOD_DETAIL_SYNC, goodsDetailBean, "");
        EventBus.getDefault().post(poEventBus);
    }


    public void changePkView(long like_num, long dislike_num) {

        // Negative counts are clamped to zero before any width is computed.
        if (like_num < 0) {
            like_num = 0;
        }
        if (dislike_num < 0) {
            dislike_num = 0;
        }

        // Usable width is the view width minus 22dp on each side; for example, a 544px view with
        // 22dp equal to 22px leaves 500.
        int totalWidth = getWidth() - UIUtils.dip2px(22) * 2;

        LayoutParams likeLayoutParams = (LayoutParams) tvGood.getLayoutParams();
        LayoutParams dislikeLayoutParams = (LayoutParams) tvBad.getLayoutParams();

        // Neither label may fall below two fifths of the usable width; with 500 that floor is 200.
        int minWidth = totalWidth * 2 / 5;
        // With no votes at all, each side gets half and shows its placeholder label instead of a
        // number.
        if (like_num == 0 && dislike_num == 0) {
            likeLayoutParams.width = totalWidth / 2;
            tvGood.setLayoutParams(likeLayoutParams);
            tvGood.setText("赞");

            dislikeLayoutParams.width = totalWidth / 2;
            tvBad.setLayoutParams(dislikeLayoutParams);
            tvBad.setText("踩");

            if (cardItemtype == 5) {
                tvGood.setTextColor(ContextCompat.getColor(tvBad.getContext(), R.color.white));
                tvBad.setTextColor(ContextCompat.getColor(tvBad.getContext(), R.color.white));
            }
            return;
        }

        // With only dislikes, the like side takes the floor and the dislike side the rest, for
        // example 200 and 300.
        if (like_num == 0) {
            likeLayoutParams.width = minWidth;
            tvGood.setLayoutParams(likeLayoutParams);
            tvGood.setText("赞");

            dislikeLayoutParams.width = totalWidth - minWidth;
            tvBad.setLayoutParams(dislikeLayoutParams);
            tvBad.setText(NumberFormatUtil.amountConversion(dislike_num));

            if (cardItemtype == 5) {
                tvBad.setTextColor(ContextCompat.getColor(tvBad.getContext(), R.color.white));
                tvGood.setTextColor(ContextCompat.getColor(tvBad.getContext(), R.color.white));
            }
            return;
        }

        // With only likes the split is reversed: the like side gets the remainder and the dislike
        // side the floor.
        if (dislike_num == 0) {
            likeLayoutParams.width = totalWidth - minWidth;
            tvGood.setLayoutParams(likeLayoutParams);
            tvGood.setText(NumberFormatUtil.amountConversion(like_num));

            if (cardItemtype == 5) {
                tvGood.setTextColor(ContextCompat.getColor(tvBad.getContext(), R.color.white));
                tvBad.setTextColor(ContextCompat.getColor(tvBad.getContext(), R.color.white));
            }

            dislikeLayoutParams.width = minWidth;
            tvBad.setLayoutParams(dislikeLayoutParams);
            tvBad.setText("踩");

            return;
        }

        // Proportional split. For example, 1 like and 9 dislikes on 500 give the like side 50,
        // which the floor below lifts to 200, leaving 300. Counts of 3 and 2 give 300 and 200,
        // which stay as they are.
        int likeWidth = (int) ((like_num * 1.0f / (like_num + dislike_num)) * totalWidth);
        // Taken as the remainder so the two widths always add up to totalWidth despite the float
        // truncation.
        int dislikeWidth = totalWidth - likeWidth;

        if (likeWidth < minWidth) {
            dislikeWidth = totalWidth - minWidth;
            likeWidth = minWidth;
        } else if (dislikeWidth < minWidth) {
            dislikeWidth = minWidth;
            likeWidth = totalWidth - minWidth;
        }

        likeLayoutParams.width = likeWidth;
        tvGood.setLayoutParams(likeLayoutParams);
        tvGood.setText(NumberFormatUtil.amountConversion(like_num));

        dislikeLayoutParams.width = dislikeWidth;
        tvBad.setLayoutParams(dislikeLayoutParams);
        tvBad.setText(NumberFormatUtil.amountConversion(dislike_num));
        // Only type 5 forces white text here; other types keep whatever color the labels already
        // have.
        if (cardItemtype == 5) {
            tvGood.setTextColor(ContextCompat.getColor(tvBad.getContext(), R.color.white));
            tvBad.setTextColor(ContextCompat.getColor(tvBad.getContext(), R.color.white));
        }

    }

    @Override
    public void showToast(String content) {

    }

    @Override
    public void loginOut() {

    }

    @Override
    public void addLikeSuccess() {
        // Success only re-enables the like side; counts and flags were already changed by
        // onOperationLikeHasNetwork.
        goodEnabletrue();

    }

    @Override
    public void addCmtLikeFail() {
        LogUtils.e("addCmtLikeFail", "addCmtLikeFail");
        // Toggles the like flag and moves like_num one step the same way, so a liked post with 10
        // becomes unliked with 9. It then rebinds to redraw the icons and widths.
        relation.setIs_liked(!relation.isLike() ? 1 : 0);
        count.setLike_num(relation.isLike() ? count.getLike_num() + 1 : count.getLike_num() - 1);
        bindData(goodsDetailBean, cardItemtype);
        goodEnabletrue();


    }

    /**
     * Always reports the view as alive.
     */
    @Override
    public boolean isDestroy() {
        return false;
    }

    @Override
    public void cancleLikeSuccess() {
        goodEnabletrue();
    }

    @Override
    public void cancleCmtLikeFail() {
        goodEnabletrue();
        // Same toggle as addCmtLikeFail, applied after the like side is re-enabled.
        relation.setIs_liked(!relation.isLike() ? 1 : 0);
        count.setLike_num(relation.isLike() ? count.getLike_num() + 1 : count.getLike_num() - 1);
        bindData(goodsDetailBean, cardItemtype);

    }

    @Override
    public void onOperationLikeHasNetwork() {
        LogUtils.e("addCmtLikeFail", "onOperationLikeHasNetwork");
        // Toggles the like flag and adjusts like_num by one in the new direction, then rebinds
        // from goodsDetailBean.
        relation.setIs_liked(!relation.isLike() ? 1 : 0);
        count.setLike_num(relation.isLike() ? count.getLike_num() + 1 : count.getLike_num() - 1);
        bindData(goodsDetailBean, cardItemtype);
        // For type 5 the color is posted so it runs after the changePkView queued by bindData,
        // which would otherwise reset the label to white. Other types are not recolored by
        // changePkView, so setting the color directly holds.
        if (cardItemtype == 5) {
            post(() -> tvGood.setTextColor(Color.parseColor(relation.isLike() ? "#F64A61" : "#ffffff")));
        } else {
            tvGood.setTextColor(Color.parseColor(relation.isLike() ? "#F64A61" : "#333333"));


        }
        // Broadcast only after the local flag and count have been updated, so subscribers see the
        // new values.
        sendSyncGoodsDetailBean(goodsDetailBean);

    }

    @Override
    public void addDisLikeSuccess() {
        badEnabletrue();
    }

    @Override
    public void addCmtDisLikeFail() {
        badEnabletrue();
        // Toggles the dislike flag and moves dislike_num one step the same way, then rebinds.
        relation.setIs_disliked(!relation.isDisLike() ? 1 : 0);
        count.setDislike_num(relation.isDisLike() ? count.getDislike_num() + 1 : count.getDislike_num() - 1);
        bindData(goodsDetailBean, cardItemtype);
    }

    @Override
    public void cancleDisLikeSuccess() {
        badEnabletrue();
    }

    @Override
    public void cancleCmtDisLikeFail() {
        badEnabletrue();
        relation.setIs_disliked(!relation.isDisLike() ? 1 : 0);
        count.setDislike_num(relation.isDisLike() ? count.getDislike_num() + 1 : count.getDislike_num() - 1);
        bindData(goodsDetailBean, cardItemtype);
    }

    @Override
    public void onOperationDisLikeHasNetwork() {
        // Dislike counterpart of onOperationLikeHasNetwork: toggle, adjust by one, rebind,
        // recolor, broadcast.
        relation.setIs_disliked(!relation.isDisLike() ? 1 : 0);
        count.setDislike_num(relation.isDisLike() ? count.getDislike_num() + 1 : count.getDislike_num() - 1);
        bindData(goodsDetailBean, cardItemtype);
        if (cardItemtype == 5) {
            // Posted for the same reason as the like side: it must land after the white text set
            // by the queued changePkView.
            post(() -> tvBad.setTextColor(Color.parseColor(relation.isDisLike() ? "#F64A61" : "#ffffff")));
        } else {
            tvBad.setTextColor(Color.parseColor(relation.isDisLike() ? "#F64A61" : "#333333"));

        }
        sendSyncGoodsDetailBean(goodsDetailBean);

    }
}
