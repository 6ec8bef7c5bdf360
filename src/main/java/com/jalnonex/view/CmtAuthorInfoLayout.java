/*
 * Shows a comment author's header row (avatar, nickname, date, author tag, like count and like
 * icon) and toggles the like on that comment through CmtLikePresenter. bindData reads the user,
 * relation and count from a first- or second-level comment bean, chosen by type, then fills the
 * views and wires throttled click handlers. A like click checks login, copies the current item
 * into the pending fields and asks the presenter to like or unlike. onOperationCmtLikeHasNetwork
 * later flips the pending relation and count, and refreshes the views only if they still show that
 * relation. ButterKnife binds the views in onFinishInflate, so bindData has to run after
 * inflation.
 */
package com.jalnonex.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jalnonex.Interface.UserStateImp;
import com.jalnonex.POEventBus;
import com.jalnonex.R;
import com.jalnonex.base.EventConstant;
import com.jalnonex.contract.CmtLikeContract;
import com.jalnonex.data.AbsCardItemBean;
import com.jalnonex.data.FirstLevelCmtBean;
import com.jalnonex.data.SecondLevelCmtBean;
import com.jalnonex.data.UserInfoBean;
import com.jalnonex.presenter.CmtLikePresenter;
import com.jalnonex.utils.DateUtils;
import com.jalnonex.utils.GlideUtils;
import com.jalnonex.utils.NumberFormatUtil;
import com.jalnonex.utils.PreferenceUtils;
import com.jalnonex.utils.Router;
import com.jalnonex.utils.SpannerUtil;
import com.jalnonex.utils.UIUtils;
import com.jakewharton.rxbinding2.view.RxView;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

public class CmtAuthorInfoLayout extends RelativeLayout implements CmtLikeContract.View {

    @BindView(R.id.ivHeadPortrait)
    ImageView ivHeadPortrait;
    @BindView(R.id.tvNickName)
    TextView tvNickName;
    @BindView(R.id.tvAuthorTag)
    TextView tvAuthorTag;
    @BindView(R.id.tvDate)
    TextView tvDate;
    @BindView(R.id.rlLike)
    LinearLayout rlLike;
    @BindView(R.id.tvLike)
    TextView tvLike;
    @BindView(R.id.ivIcon)
    ImageView ivIcon;

    private UserInfoBean.LoginInfoBean.UserBean.RelationBean relationBean;

    private int type;

    private FirstLevelCmtBean.CountBean countBean;

    /**
     * One presenter per layout, with this view receiving its callbacks.
     */
    CmtLikePresenter cmtLikePresenter = new CmtLikePresenter(this);
    private AbsCardItemBean absCardItemBean;

    /**
     * Snapshot of the item whose like request is in flight. bindData may replace the current
     * fields before the response arrives, so the response updates these instead.
     */
    private AbsCardItemBean pendingItemBean;
    private int pendingType;
    private UserInfoBean.LoginInfoBean.UserBean.RelationBean pendingRelationBean;
    private FirstLevelCmtBean.CountBean pendingCountBean;

    public CmtAuthorInfoLayout(Context context) {
        super(context);
    }

    public CmtAuthorInfoLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CmtAuthorInfoLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Binds the @BindView fields; until this runs, every view field is null.
        ButterKnife.bind(this);
    }

    public void bindData(AbsCardItemBean absCardItemBean, int type, String eventAuthorId) {

        this.absCardItemBean = absCardItemBean;
        UserInfoBean.LoginInfoBean.UserBean user = null;
        this.type = type;
        // Types 7 and 8 are read as second-level comment beans and type 6 as a first-level one;
        // other types set no user, relation or count here.
        switch (type) {
            // 二级评论
            case 7:
            case 8:
                SecondLevelCmtBean firstLevelCmtBean = (SecondLevelCmtBean) absCardItemBean;
                user = firstLevelCmtBean.getUser();
                relationBean = firstLevelCmtBean.getRelation();
                countBean = firstLevelCmtBean.getCount();
                tvDate.setText(DateUtils.parseMill(firstLevelCmtBean.getCreate_time()));
                UserInfoBean.LoginInfoBean.UserBean finalUser = user;
                UserInfoBean.LoginInfoBean.UserBean.RelationBean finalRelationBean = relationBean;
                // throttleFirst passes only the first click in each one-second window, so a quick
                // double tap sends one request.
                RxView.clicks(rlLike)
                        .throttleFirst(1, TimeUnit.SECONDS)
                        .subscribe(o -> UserStateImp.loginStateDeal(new UserStateImp.LoginStateCallback() {
                            @Override
                            public void unLogin() {
                                Router.enterLogin((Activity) getContext());
                            }

                            @Override
                            public void logined() {
                                // The pending snapshot is taken before the request so the network
                                // callback knows which item to update. Action 2 is sent when the
                                // comment is already liked, and 1 otherwise.
                                setPending(absCardItemBean, type, finalRelationBean, firstLevelCmtBean.getCount());
                                cmtLikePresenter.setCmtLike(finalUser.getUser_id(),
                                        ((SecondLevelCmtBean) absCardItemBean).getCmt_id(),
                                        isLiked(finalRelationBean) ? 2 : 1);
                            }
                        }, finalUser.getUser_id()));
                break;
            // 一级评论
            case 6:
                FirstLevelCmtBean firstLevelCmtBean1 = (FirstLevelCmtBean) absCardItemBean;
                user = firstLevelCmtBean1.getUser();
                relationBean = firstLevelCmtBean1.getRelation();
                countBean = firstLevelCmtBean1.getCount();
                tvDate.setText(DateUtils.parseMill(firstLevelCmtBean1.getCreate_time()));
                UserInfoBean.LoginInfoBean.UserBean finalUser1 = user;
                UserInfoBean.LoginInfoBean.UserBean.RelationBean finalRelationBean1 = relationBean;
                RxView.clicks(rlLike)
                        .throttleFirst(1, TimeUnit.SECONDS)
                        .subscribe(o -> UserStateImp.loginStateDeal(new UserStateImp.LoginStateCallback() {
                            @Override
                            public void unLogin() {
                                Router.enterLogin((Activity) getContext());
                            }

                            @Override
                            public void logined() {
                                // Same flow as the second-level case, using the first-level bean
                                // and its comment id.
                                setPending(absCardItemBean, type, finalRelationBean1, firstLevelCmtBean1.getCount());
                                cmtLikePresenter.setCmtLike(finalUser1.getUser_id(),
                                        ((FirstLevelCmtBean) absCardItemBean).getCmt_id(),
                                        isLiked(finalRelationBean1) ? 2 : 1);
                            }
                        }, finalUser1.getUser_id()));
                break;
            default:
        }
        //头像
        GlideUtils.applyRound(UIUtils.getSafeString(user.getHeadurl()), 35,
                R.mipmap.ic_small_default_header, ivHeadPortrait);
        //名称
        String nickName = user.getNickname();
        // The nickname is styled in #333333 across its whole length.
        tvNickName.setText(SpannerUtil.buildHotCommentSpanner(nickName, 0, nickName.length(), "#333333"));
        changeLikeView(countBean, relationBean);

        // The author tag shows only for a logged-in viewer, and only when eventAuthorId equals
        // this comment's user id.
        if (PreferenceUtils.isLogin() && eventAuthorId.equals(user.getUser_id())) {
            tvAuthorTag.setVisibility(VISIBLE);
        } else {
            tvAuthorTag.setVisibility(GONE);
        }

        UserInfoBean.LoginInfoBean.UserBean finalUser2 = user;
        // Both the avatar and the nickname open the same user's page, each throttled to one click
        // per second.
        RxView.clicks(ivHeadPortrait).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
            Router.enterPersonPage((Activity) getContext(), finalUser2.getUser_id(), "CmtAuthorInfoLayout");
        });
        RxView.clicks(tvNickName).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
            Router.enterPersonPage((Activity) getContext(), finalUser2.getUser_id(), "CmtAuthorInfoLayout");
        });
    }

    /**
     * 改变点赞View
     */
    private void changeLikeView(FirstLevelCmtBean.CountBean countBean, UserInfoBean.LoginInfoBean.UserBean.RelationBean relationBean) {
        // A positive count is formatted by NumberFormatUtil, while zero or less shows the fixed
        // label instead. The icon's selected state mirrors isLiked.
        tvLike.setTextColor(Color.parseColor("#333333"));
        if (countBean.getLike_num() > 0) {
            tvLike.setText(NumberFormatUtil.amountConversion(countBean.getLike_num()));
        } else {
            tvLike.setText("赞");
        }

        ivIcon.setSelected(isLiked(relationBean));
    }

    private void setPending(AbsCardItemBean item, int itemType,
                            UserInfoBean.LoginInfoBean.UserBean.RelationBean relation,
                            FirstLevelCmtBean.CountBean count) {
        pendingItemBean = item;
        pendingType = itemType;
        pendingRelationBean = relation;
        pendingCountBean = count;
    }

    final boolean isLiked(UserInfoBean.LoginInfoBean.UserBean.RelationBean relationBean) {
        // Only 1 counts as liked; any other value reads as not liked.
        return relationBean.getIs_liked() == 1;
    }

    @Override
    public void onOperationCmtLikeHasNetwork() {
        // The flag is flipped first and the count then follows the new state. Liked with 10 likes
        // becomes not liked with 9; not liked with 10 becomes liked with 11.
        pendingRelationBean.setIs_liked(isLiked(pendingRelationBean) ? 0 : 1);
        pendingCountBean.setLike_num(isLiked(pendingRelationBean) ? pendingCountBean.getLike_num() + 1 : pendingCountBean.getLike_num() - 1);
        // Reference comparison: the views refresh only if this layout still shows the same
        // relation object the request was made for.
        if (pendingRelationBean == relationBean) {
            changeLikeView(countBean, relationBean);
        }

        // Only type 7 posts a CMT_LIKE_SYNC event carrying the updated item on the default
        // EventBus.
        if (pendingType == 7) {
            POEventBus poEventBud = new POEventBus(EventConstant.CMT_LIKE_SYNC, "", "CmtAuthorInfoLayout112行");
            poEventBud.setObject(pendingItemBean);
            EventBus.getDefault().post(poEventBud);
        }
    }

    /**
     * These view callbacks do nothing here; the shown like state changes only through
     * onOperationCmtLikeHasNetwork.
     */
    @Override
    public void showToast(String string) {

    }

    @Override
    public void loginOut() {

    }

    @Override
    public void addCmtLikeFail() {

    }

    @Override
    public void addCmtLikeSuccess(String msg) {

    }

    @Override
    public void cancleCmtLikeFail() {

    }

    @Override
    public void cancleCmtLikeSuccess(String msg) {

    }

    /**
     * Always returns false.
     */
    @Override
    public boolean isDestroy() {
        return false;
    }

}
