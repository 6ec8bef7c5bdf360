/*
 * Renders the action bar under a goods card, with comment, favorite and share cells plus a PkView,
 * and acts as the view for CommonOperationPresenter. bindData keeps the bean and its count and
 * relation objects in fields, styles each cell through CommonOperationItemLayout callbacks and
 * wires taps. A favorite tap checks login and asks the presenter to set or clear the favorite.
 * onOperationFavoriteHasNetwork is where the local state flips, the cell updates and the bean is
 * posted on EventBus. Every method reading count, relation or goodsDetailBean relies on bindData
 * having run first.
 */
package com.jalnonex.view;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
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
import com.jalnonex.activity.ShareActivity;
import com.jalnonex.base.EventConstant;
import com.jalnonex.contract.CommonOperationContract;
import com.jalnonex.data.GoodsDetailBean;
import com.jalnonex.data.ShareInfo;
import com.jalnonex.data.UserInfoBean;
import com.jalnonex.dialog.PublishCommentDialog;
import com.jalnonex.presenter.CommonOperationPresenter;
import com.jalnonex.utils.NumberFormatUtil;
import com.jalnonex.utils.Router;
import com.jalnonex.utils.UIUtils;
import com.jakewharton.rxbinding2.view.RxView;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

public class CommonOperationLayout extends RelativeLayout implements CardItemExt<GoodsDetailBean>, CommonOperationContract.View {

    /**
     * Both this and the bridge are handed to the comment dialog; if either is null, a comment tap
     * goes to the comment screen instead.
     */
    PublishCommentDialog.PublishCommentWrapper publishCommentWrapper;

    /**
     * Created with this view as its target during field initialisation, before any constructor
     * body runs.
     */
    CommonOperationPresenter commonOperationPresenter = new CommonOperationPresenter(this);


    PublishCommentDialog.CommentViewBridge commentViewBridge;

    public PublishCommentDialog.PublishCommentWrapper getPublishCommentWrapper() {
        return publishCommentWrapper;
    }

    public void setPublishCommentWrapper(PublishCommentDialog.PublishCommentWrapper publishCommentWrapper) {
        this.publishCommentWrapper = publishCommentWrapper;
    }

    public PublishCommentDialog.CommentViewBridge getCommentViewBridge() {
        return commentViewBridge;
    }

    public void setCommentViewBridge(PublishCommentDialog.CommentViewBridge commentViewBridge) {
        this.commentViewBridge = commentViewBridge;
    }

    @Override
    public void loginOut() {

    }

    @Override
    public void addFavoriteSuccess(String result) {

    }

    @Override
    public void addFavoriteFail() {

    }

    @Override
    public void cancleFavoriteSuccess(String result) {

    }

    @Override
    public void cancleFavoriteFail() {

    }

    @Override
    public void addLikeSuccess(String result) {

    }

    @Override
    public void addLikeFail() {

    }

    @Override
    public void cancleLikeSuccess(String result) {

    }

    @Override
    public void cancleLikeFail() {

    }

    @Override
    public void addDislikeSuccess(String result) {

    }

    @Override
    public void addDislikeFail() {

    }

    @Override
    public void cancleDislikeFail() {

    }

    @Override
    public void cancleDislikeSuccess(String result) {

    }

    @Override
    public void onOperationFavoriteHasNetwork() {
        // Flips the flag first, so the isFavorited calls that follow read the new state:
        // unfavorited with 4 favorites becomes favorited with 5, and the reverse gives back 4.
        relation.setIs_favorited(isFavorited() ? 0 : 1);
        count.setFavorite_num(isFavorited() ? count.getFavorite_num() + 1 : count.getFavorite_num() - 1);
        collectOperation.ivIcon.setSelected(isFavorited());
        // A zero or negative count shows the label 收藏 in place of a number.
        collectOperation.tvSum.setText(String.valueOf(count.getFavorite_num() > 0 ? NumberFormatUtil.amountConversion(count.getFavorite_num()) : "收藏"));
        changeCollectionSize(collectOperation.ivIcon,relation,collectOperation.ivIcon);
        // Posts the changed bean so other subscribers to GOOD_DETAIL_SYNC can pick up the new
        // favorite state.
        sendSyncGoodsDetailBean(goodsDetailBean);
    }

    public void sendSyncGoodsDetailBean(GoodsDetailBean goodsDetailBean){
        POEventBus poEventBus=new POEventBus(EventConstant.GOOD_DETAIL_SYNC,goodsDetailBean,"");
        // Posted on the default EventBus, so any subscriber registered for that event receives it.
        EventBus.getDefault().post(poEventBus);
    }

    @Override
    public void onOperationLikeHasNetwork() {

    }

    @Override
    public void onOperationDislikeHasNetwork() {

    }

    @Override
    public void showToast(String msg) {

    }

    @Override
    public boolean isDestroy() {
        return false;
    }

    public void setLike() {
        // Forwards the bean from the last bindData; before any bindData it is null.
        pkView.setLike(goodsDetailBean);
    }


    @BindView(R.id.commentOperation)
    CommonOperationItemLayout commentOperation;

    @BindView(R.id.collectOperation)
    CommonOperationItemLayout collectOperation;

    @BindView(R.id.shareOperation)
    CommonOperationItemLayout shareOperation;

    @BindView(R.id.pkView)
    PkView pkView;

    /**
     * Last bean given to bindData; setLike and onOperationFavoriteHasNetwork read it, while the
     * click handlers capture the bindData argument itself.
     */
    private GoodsDetailBean goodsDetailBean;

    public CommonOperationLayout(Context context) {
        super(context);
    }

    public CommonOperationLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CommonOperationLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ButterKnife.bind(this);
        // Makes the layout clickable so taps on it are consumed here
        RxView.clicks(this)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe();
    }

    @Override
    public void bindData(GoodsDetailBean goodsDetailBean, int cardIndex) {
        this.goodsDetailBean = goodsDetailBean;
        // count and relation are kept in fields; the cell callbacks read them, and
        // onOperationFavoriteHasNetwork changes them through their setters.
        this.count = goodsDetailBean.getCount();
        this.relation = goodsDetailBean.getRelation();
        RxView.clicks(commentOperation)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> {
                    // Any existing comment, or a missing wrapper or bridge, opens the comment
                    // screen; only a post with no comments and both set opens the input dialog.
                    // For example, 3 comments go to the screen, while 0 comments with both set
                    // show the dialog.
                    if(goodsDetailBean.getCount().getCmt_total_num()>0||getPublishCommentWrapper()==null||getCommentViewBridge()==null)
                    Router.enterCmt((FragmentActivity) getContext(),goodsDetailBean.getUser().getUser_id(),goodsDetailBean.getPost_id(),goodsDetailBean.getCount().getCmt_total_num());
                    else CommentInputLayout.showCommentDialog((FragmentActivity) getContext(), getPublishCommentWrapper(), getCommentViewBridge());
                });
        // Index 5 makes the share cell INVISIBLE, so it still takes its space, and gives it no tap
        // handler.
        if (cardIndex == 5) {
            commentOperation.bindData(cardIndex, new CommonOperationItemLayout.Callback() {
                @Override
                public void bindData(ImageView ivIcon, TextView tvSum) {
                    // Replaces the default video icon that CommonOperationItemLayout set just
                    // before this callback.
                    ivIcon.setBackgroundResource(R.mipmap.ic_video_comment);
                    tvSum.setText(String.valueOf(count.getCmt_total_num() > 0 ? NumberFormatUtil.amountConversion(count.getCmt_total_num()) : "评论"));
                }
            });

            collectOperation.bindData(cardIndex, new CommonOperationItemLayout.Callback() {
                @Override
                public void bindData(ImageView ivIcon, TextView tvSum) {
                    ivIcon.setBackgroundResource(R.drawable.video_collect);
                    tvSum.setText(String.valueOf(count.getFavorite_num() > 0 ? NumberFormatUtil.amountConversion(count.getFavorite_num()) : "收藏"));
                    ivIcon.setSelected(isFavorited());
                    changeCollectionSize(ivIcon, relation, ivIcon);
                }
            });
            shareOperation.setVisibility(INVISIBLE);
        } else {
            commentOperation.bindData(cardIndex, new CommonOperationItemLayout.Callback() {
                @Override
                public void bindData(ImageView ivIcon, TextView tvSum) {
                    tvSum.setText(count.getCmt_total_num() > 0 ? NumberFormatUtil.amountConversion(count.getCmt_total_num()) : "评论");
                }
            });
            collectOperation.bindData(cardIndex, new CommonOperationItemLayout.Callback() {
                @Override
                public void bindData(ImageView ivIcon, TextView tvSum) {
                    ivIcon.setBackgroundResource(R.drawable.collect);
                    tvSum.setText(String.valueOf(count.getFavorite_num() > 0 ? NumberFormatUtil.amountConversion(count.getFavorite_num()) : "收藏"));
                    ivIcon.setSelected(isFavorited());
                    changeCollectionSize(ivIcon, relation, ivIcon);
                }
            });
            shareOperation.bindData(cardIndex, new CommonOperationItemLayout.Callback() {
                @Override
                public void bindData(ImageView ivIcon, TextView tvSum) {
                    ivIcon.setBackgroundResource(R.mipmap.ic_share_black);
                    tvSum.setText("转发");
                    // Each tap builds a new ShareInfo with fixed names and statuses plus the
                    // post's user id, post id and title, then opens ShareActivity's share view.
                    RxView.clicks(shareOperation)
                            .throttleFirst(1, TimeUnit.SECONDS)
                            .subscribe(o ->
                            {
                                ShareInfo shareInfo = new ShareInfo();
                                shareInfo.setAnchorname("百搭");
                                shareInfo.setAttendStatus(1);
                                shareInfo.setCollectionStatus(1);
                                shareInfo.setUserName("百搭");
                                shareInfo.setSuid(goodsDetailBean.getUser().getUser_id());
                                shareInfo.setPostId(goodsDetailBean.getPost_id());
                                shareInfo.setPostTitle(goodsDetailBean.getPost_title());
                                ShareActivity.showShareView(getContext(),shareInfo);
                            });
                }
            });
        }

        // Favorite taps use a shorter 500 ms throttle. A logged-out user goes to login; otherwise
        // value 2 is sent when already favorited and 1 when not, with the post owner's id.
        RxView.clicks(collectOperation)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(o -> {
                    UserStateImp.loginStateDeal(new UserStateImp.LoginStateCallback() {
                        @Override
                        public void unLogin() {
                            Router.enterLogin((Activity) getContext());
                        }
                        @Override
                        public void logined() {
                            // Only sends the request; the local flag and count stay as they are
                            // until onOperationFavoriteHasNetwork runs.
                            commonOperationPresenter.setFavorite(goodsDetailBean.getPost_id(), isFavorited() ? 2 : 1,goodsDetailBean.getUser().getUser_id());
                        }
                    },goodsDetailBean.getUser().getUser_id());
                });

        // PkView gets the same bean and index after the cells are set up.
        pkView.bindData(goodsDetailBean, cardIndex);
    }

    /**
     * Only a value of exactly 1 counts as favorited; 0 or any other value does not. Needs relation
     * from bindData.
     */
    final boolean isFavorited() {
        return relation.getIs_favorited() == 1;
    }

    private GoodsDetailBean.CountBean count;

    private UserInfoBean.LoginInfoBean.UserBean.RelationBean relation;

    /**
     * Sets the icon's layout params to 20 by 20 dp, converted with UIUtils.dip2px, for either
     * favorite state, and applies them to target; the callers pass the same view as both ivIcon
     * and target.
     */
    private void changeCollectionSize(ImageView ivIcon, UserInfoBean.LoginInfoBean.UserBean.RelationBean relation, ImageView target) {
        ViewGroup.LayoutParams lp = ivIcon.getLayoutParams();
        if (relation.getIs_favorited() == 1) {
            lp.width = UIUtils.dip2px(20);
            lp.height = UIUtils.dip2px(20);
        } else {
            lp.width = UIUtils.dip2px(20);
            lp.height = UIUtils.dip2px(20);
        }
        target.setLayoutParams(lp);
    }
}
