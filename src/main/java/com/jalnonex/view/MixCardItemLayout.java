/*
 * Feed card for a post that shows either a picture carousel or a video player, plus a carousel of
 * linked goods, a title, expandable text, author info and comment sections. Callers set the
 * comment bridge, publish wrapper, player manager and exposure listener, then call bindData.
 * bindData sizes the media frame from the post's cover scale, fills both banners and passes the
 * bean to the child layouts through bindBottomAndTopData. BasePlayer reports back through the
 * state callbacks, which switch between a pulsing loading view and a progress bar. Attaching and
 * detaching start and end a play log and an exposure log, but only for card types 1 and 2.
 */
package com.jalnonex.view;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.animation.FastOutLinearInInterpolator;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jalnonex.R;
import com.jalnonex.adapter.BaseHeaderAndFooterAdapter;
import com.jalnonex.base.CardItemType;
import com.jalnonex.data.GoodsDetailBean;
import com.jalnonex.dialog.PublishCommentDialog;
import com.jalnonex.log.ExposureLogAssistListener;
import com.jalnonex.log.PostExposureAbsLogReportImp;
import com.jalnonex.log.PostPlayAbsLogReportImp;
import com.jalnonex.utils.BdStringUtils;
import com.jalnonex.utils.GlideUtils;
import com.jalnonex.utils.PlayerManager;
import com.jalnonex.utils.Router;
import com.jalnonex.utils.UIUtils;
import com.jakewharton.rxbinding2.view.RxView;
import com.zhouwei.mzbanner.MZBannerView;
import com.zhouwei.mzbanner.holder.MZHolderCreator;
import com.zhouwei.mzbanner.holder.MZViewHolder;

import io.reactivex.functions.Consumer;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class MixCardItemLayout extends LinearLayout implements CardItemExt<GoodsDetailBean>,
        BasePlayer.PlayerStateChangeCallback, BaseHeaderAndFooterAdapter.ExposureLogAssist {

    @BindView(R.id.llAuthorInfo)
    AuthorInfoLayout llAuthorInfo;
    @BindView(R.id.picBanner)
    MZBannerView<GoodsDetailBean.PostPicture> picBanner;
    @BindView(R.id.goodBanner)
    MZBannerView<GoodsDetailBean.PostGoodsBean> goodBanner;
    @BindView(R.id.tvGoodInfoTitle)
    TextView tvGoodInfoTitle;
    @BindView(R.id.tvGoodInfoContent)
    ExpandableTextView tvGoodInfoContent;
    @BindView(R.id.llComment)
    CommentLayout llComment;
    @BindView(R.id.rlCommentOperation)
    CommentOperationLayout rlCommentOperation;
    @BindView(R.id.rlCommonOperation)
    CommonOperationLayout rlCommonOperation;
    @BindView(R.id.flPicOrVideo)
    RelativeLayout flPicOrVideo;
    @BindView(R.id.playerProgress)
    ProgressBar playerProgress;
    @BindView(R.id.rlLoadingAndProgress)
    View rlLoadingAndProgress;

    @BindView(R.id.basePlayer)
    BasePlayer basePlayer;
    @BindView(R.id.loadings)
    View loading;

    /**
     * Set by bindData. Only values 1 and 2 turn on play and exposure logging.
     */
    @CardItemType
    int cardType;
    GoodsDetailBean goodsDetailBean;
    /**
     * Stamped in onAttach and compared in onDeatch against the 200 ms exposure threshold.
     */
    long attachedTimeMills;

    PublishCommentDialog.PublishCommentWrapper publishCommentWrapper;
    PublishCommentDialog.CommentViewBridge commentViewBridge;
    PlayerManager playerManager;
    PostPlayAbsLogReportImp postPlayAbsLogReportImp;
    PostExposureAbsLogReportImp postExposureAbsLogReportImp;
    ExposureLogAssistListener exposureLogAssistListener;
    /**
     * Scales horizontally from zero to full width around the view's center. onFinishInflate sets
     * it to repeat forever, and it runs on the loading view while the video buffers.
     */
    ScaleAnimation animation = new ScaleAnimation(0f, 1.0f, 1f, 1f, Animation.RELATIVE_TO_SELF,
            .5f, Animation.RELATIVE_TO_SELF, .5f);
    String source = "";

    public @interface CARD_TYPE{
        int PIC = 0;
        int VIDEO = 1;
    }

    public MixCardItemLayout(Context context) {
        super(context);
    }

    public MixCardItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MixCardItemLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ExposureLogAssistListener getExposureLogAssistListener() {
        return exposureLogAssistListener;
    }

    public void setExposureLogAssistListener(ExposureLogAssistListener exposureLogAssistListener) {
        this.exposureLogAssistListener = exposureLogAssistListener;
    }

    public PublishCommentDialog.PublishCommentWrapper getPublishCommentWrapper() {
        return publishCommentWrapper;
    }

    public void setPublishCommentWrapper(
            PublishCommentDialog.PublishCommentWrapper publishCommentWrapper) {
        this.publishCommentWrapper = publishCommentWrapper;
    }

    public PublishCommentDialog.CommentViewBridge getCommentViewBridge() {
        return commentViewBridge;
    }

    public void setCommentViewBridge(
            PublishCommentDialog.CommentViewBridge commentViewBridge) {
        this.commentViewBridge = commentViewBridge;
    }

    /**
     * On each progress tick the loading pulse is hidden and the bar is shown. Position and
     * duration are cast to int for the bar and passed to the play log when one exists.
     */
    @Override
    public void onProgressChanged(long position, long duration) {
        playerProgress.setVisibility(VISIBLE);
        loading.clearAnimation();
        loading.setVisibility(INVISIBLE);
        playerProgress.setMax(((int) duration));
        playerProgress.setProgress(((int) position));
        if (postPlayAbsLogReportImp != null) {
            postPlayAbsLogReportImp.setPlayDuration(position);
            postPlayAbsLogReportImp.setDuration(duration);
        }
    }

    @Override
    public void onLoading() {
        playerProgress.setVisibility(INVISIBLE);
        loading.setVisibility(VISIBLE);
        // The animation is started only when it is not already set, so repeated loading callbacks
        // do not restart the pulse.
        if (loading.getAnimation() != animation) {
            loading.startAnimation(animation);
        }
    }

    @Override public void onShowBottomPanel() {
        // The loading and progress area is shown only while the player's bottom panel is hidden,
        // so the two never show at once.
        rlLoadingAndProgress.setVisibility(INVISIBLE);
    }

    @Override public void onHideBottomPanel() {
        rlLoadingAndProgress.setVisibility(VISIBLE);
    }

    public void setPlayerManager(PlayerManager playerManager) {
        this.playerManager = playerManager;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ButterKnife.bind(this);
        basePlayer.setPlayerStateChangeCallback(this);
        picBanner.setIndicatorRes(R.drawable.ic_page_indicator,
                R.drawable.ic_page_indicator_focused);
        goodBanner.setIndicatorVisible(false);
        animation.setDuration(500);
        animation.setFillAfter(true);
        animation.setRepeatCount(Animation.INFINITE);
        animation.setInterpolator(new FastOutLinearInInterpolator());
    }

    @Override
    public void bindData(final GoodsDetailBean goodsDetailBean, final @CardItemType int cardType) {
        this.goodsDetailBean = goodsDetailBean;
        this.cardType = cardType;
        // Card type 1 maps to log source "4", type 2 to "2", and any other type to an empty
        // source.
        if(this.cardType == 1){
            source = "4";
        }else if(this.cardType == 2){
            source = "2";
        }else{
            source = "";
        }
        final List<GoodsDetailBean.PostPicture> post_pics = goodsDetailBean.getPost_pics();
        final List<GoodsDetailBean.PostGoodsBean> post_goods = goodsDetailBean.getPost_goods();
        int postType = goodsDetailBean.getPost_type();

        // This cast requires flPicOrVideo to sit in a LinearLayout.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) flPicOrVideo.getLayoutParams();

        layoutParams.width = UIUtils.getScreenWidth();
        // parseFloat throws on a null or non-numeric cover scale, so the bean must carry a numeric
        // one.
        float scale = Float.parseFloat(goodsDetailBean.getPost_cover_scale());
        if (postType == 0) {
            // The same holder instance is returned for every picture page.
            PicBannerViewHolder picBannerViewHolder = new PicBannerViewHolder();
            //海报图片
            if (scale >= 1.33f) {
                // The height is the screen width times the scale, clamped to 0.75..1.33. On a 1080
                // px screen, scale 2 gives 1436 px with mode 2, and scale 1 gives 1080 px with
                // mode 1.
                layoutParams.height = (int) (UIUtils.getScreenWidth() * 1.33f);
                picBannerViewHolder.setImageScalingMode(2);
            } else if (scale <= 0.75f) {
                layoutParams.height = (int) (UIUtils.getScreenWidth() * 0.75f);
                picBannerViewHolder.setImageScalingMode(2);
            } else {
                layoutParams.height = (int) (UIUtils.getScreenWidth() * scale);
                picBannerViewHolder.setImageScalingMode(1);
            }
            basePlayer.setVisibility(GONE);
            picBanner.setVisibility(VISIBLE);
            // With no pictures the banner is hidden and the number indicator stays off.
            boolean hasNoPic = post_pics == null || post_pics.isEmpty();
            if (!hasNoPic) {
                picBanner.setVisibility(View.VISIBLE);
                picBanner.setPages(post_pics, new MZHolderCreator() {
                    @Override
                    public MZViewHolder createViewHolder() {
                        return picBannerViewHolder;
                    }

                    @Override
                    public float getPageWidth() {
                        return 1f;
                    }
                });
            } else {
                picBanner.setVisibility(View.GONE);
            }
            picBanner.setIndicatorVisible(false);
            // The number indicator shows only when there is more than one picture.
            picBanner.setNumberIndicatorVisible(!hasNoPic && post_pics.size() > 1);

            // Picture posts unset the player's manager and hide the loading and progress area.
            basePlayer.setPlayerManager(null);
            rlLoadingAndProgress.setVisibility(GONE);
        } else if (postType == 1) {
            //海报视频
            if (scale >= 1.33f) {
                // The scaling mode is chosen from the scale clamped to 0.56..1.33, but the height
                // set in these branches is replaced further down.
                layoutParams.height = (int) (UIUtils.getScreenWidth() * 1.33f);
//                基于宽进行拉伸
                basePlayer.setVideoScalingMode(2);
            } else if (scale <= 0.56f) {
                layoutParams.height = (int) (UIUtils.getScreenWidth() * 0.56f);
                basePlayer.setVideoScalingMode(2);
            } else {
                layoutParams.height = (int) (UIUtils.getScreenWidth() * scale);
//                基于高缩放
                basePlayer.setVideoScalingMode(1);
            }
            // The final height is the width times the cover scale, capped at 4/3 of the width,
            // with no lower bound. For a 1080 px width, scale 0.5 gives 540 px and scale 2 gives
            // 1440 px.
            float minWith = UIUtils.getScreenWidth();
            float minCover = Float.parseFloat(goodsDetailBean.getPost_cover_scale());
//        maxVideo的高度
            float minHeight = minCover * minWith;
//            最大图片高的
            float maxHeight = 4 * UIUtils.getScreenWidth() / 3.0f;
            layoutParams.height = (int) (minHeight > maxHeight ? maxHeight : minHeight);
            basePlayer.setVisibility(VISIBLE);
            picBanner.setVisibility(GONE);
            // getPost_videos and getPost_cover must be non-null. The video address comes from getH
            // and the cover from getL, and both pass through UIUtils.getSafeString.
            basePlayer.bindData(UIUtils.getSafeString(goodsDetailBean.getPost_videos()
                    .getH()), UIUtils.getSafeString(goodsDetailBean.getPost_cover().getL()), 2);
            basePlayer.setPlayerManager(playerManager);
            rlLoadingAndProgress.setVisibility(VISIBLE);
        }
        // For a post type other than 0 or 1, the height and visibilities keep whatever an earlier
        // bind left on this recycled card.
        flPicOrVideo.setLayoutParams(layoutParams);

        if (post_goods != null && !post_goods.isEmpty()) {
            goodBanner.setVisibility(VISIBLE);
            // A page click opens that goods item's redirect in a web view only when the redirect
            // is non-empty, and getContext must be an Activity.
            goodBanner.setBannerPageClickListener(new MZBannerView.BannerPageClickListener() {
                @Override public void onPageClick(View view, int position) {
                    String goods_redirect = post_goods.get(position).getGoods_redirect();
                    if (!BdStringUtils.isEmptyOrNull(goods_redirect)) {
                        Router.enterWebView((Activity) getContext(), goods_redirect);
                    }
                }
            });
            goodBanner.setPages(post_goods, new MZHolderCreator<GoodBannerViewHolder>() {

                @Override
                public GoodBannerViewHolder createViewHolder() {
                    // Each goods page gets its own holder, and each page takes 0.8 of the banner
                    // width.
                    return new GoodBannerViewHolder(post_goods.size());
                }

                @Override
                public float getPageWidth() {
                    return 0.8f;
                }
            });
        } else {
            goodBanner.setVisibility(GONE);
        }
        String post_title = goodsDetailBean.getPost_title();
        if (!TextUtils.isEmpty(post_title)) {
            tvGoodInfoTitle.setVisibility(VISIBLE);
            tvGoodInfoTitle.setText(post_title);
        } else {
            tvGoodInfoTitle.setVisibility(GONE);
        }
        String post_content = goodsDetailBean.getPost_content();
        if (!TextUtils.isEmpty(post_content)) {
            tvGoodInfoContent.setVisibility(VISIBLE);
            tvGoodInfoContent.updateForRecyclerView(post_content, 0, 0);
        } else {
            tvGoodInfoContent.setVisibility(GONE);
        }

        bindBottomAndTopData(goodsDetailBean, cardType);

        // onShrink calls getCommentViewBridge() without a null check, so the bridge must be set
        // before the text can shrink.
        tvGoodInfoContent.setExpandListener(new ExpandableTextView.OnExpandListener() {
            @Override
            public void onExpand(ExpandableTextView view) {
            }

            @Override
            public void onShrink(ExpandableTextView view) {
                getCommentViewBridge().onShrink(goodsDetailBean);
            }
        });
    }

    /**
     * The bridge and wrapper are given to both operation layouts before their bindData, so the
     * setters must run before binding.
     */
    public void bindBottomAndTopData(final GoodsDetailBean bean, final int cardType) {
        llAuthorInfo.bindData(bean, cardType);

        rlCommentOperation.setCommentViewBridge(getCommentViewBridge());
        rlCommentOperation.setPublishCommentWrapper(getPublishCommentWrapper());
        rlCommentOperation.bindData(bean, cardType);

        rlCommonOperation.setCommentViewBridge(getCommentViewBridge());
        rlCommonOperation.setPublishCommentWrapper(getPublishCommentWrapper());
        rlCommonOperation.bindData(bean, cardType);

        llComment.bindData(bean, cardType);

        // Each bind subscribes to llComment clicks. throttleFirst lets at most one click per
        // second open the comment screen, and the context is cast to FragmentActivity.
        RxView.clicks(llComment).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Consumer<Object>(){
            @Override public void accept(Object o) throws Exception {
                Router.enterCmt((FragmentActivity) getContext(), bean.getUser().getUser_id(),
                        bean.getPost_id(), bean.getCount().getCmt_total_num());

            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        // goodsDetailBean must already be bound, because it is read here. The null check means a
        // play log is created only when none is active, and only for video posts on card types 1
        // and 2.
        super.onAttachedToWindow();
        tvGoodInfoContent.setMCurrState();
        if(postPlayAbsLogReportImp == null &&
                (cardType == 1 || cardType == 2) &&
                goodsDetailBean.getPost_type() == 1){
            postPlayAbsLogReportImp = new PostPlayAbsLogReportImp(source,goodsDetailBean);
            postPlayAbsLogReportImp.onAttachedToWindow();
        }
        if(getExposureLogAssistListener() != null &&
                (cardType == 1 || cardType == 2)){
            getExposureLogAssistListener().onAttach(this);
        }
        onAttach();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Clearing the animation stops the endless pulse once the card is off screen.
        loading.clearAnimation();
        if(postPlayAbsLogReportImp != null &&
                (cardType == 1 || cardType == 2) &&
                goodsDetailBean.getPost_type() == 1){
            // The play log is ended and dropped, so the next attach starts a fresh one.
            postPlayAbsLogReportImp.onDetachedFromWindow();
            postPlayAbsLogReportImp = null;
        }
        if(getExposureLogAssistListener() != null &&
                (cardType == 1 || cardType == 2)){
            getExposureLogAssistListener().onDeatch(this);
        }
        onDeatch();
    }

    @Override
    public void onAttach() {
        // Stamps the attach time and starts an exposure log, unless the bean disables upload or a
        // log already exists.
        attachedTimeMills = System.currentTimeMillis();
        if(!goodsDetailBean.isDisUpload() &&
                postExposureAbsLogReportImp == null &&
                (cardType == 1 || cardType == 2)){
            postExposureAbsLogReportImp = new PostExposureAbsLogReportImp(source,goodsDetailBean);
            postExposureAbsLogReportImp.onAttachedToWindow();
        }
    }

    @Override
    public void onDeatch() {
        // While the soft keyboard is visible, the exposure log is neither reported nor dropped. It
        // survives the detach, and the null check in onAttach keeps it from being replaced when
        // the card comes back.
        if (!UIUtils.isInputKeybordVisiable(MixCardItemLayout.this) &&
                !goodsDetailBean.isDisUpload() &&
                postExposureAbsLogReportImp != null &&
                (cardType == 1 || cardType == 2)) {
            // only report exposure when the item stayed attached for more than 200 ms
            if((System.currentTimeMillis() - attachedTimeMills) > 200){
                // For example, a card detached 150 ms after attaching drops its log without
                // reporting it.
                postExposureAbsLogReportImp.onDetachedFromWindow();
            }
            postExposureAbsLogReportImp = null;
        }
    }

    @Override
    public void doubleClick() {

    }

    /**
     * Inflates a goods info card for each page and binds each goods item to it with type 2.
     */
    public static class GoodBannerViewHolder implements MZViewHolder<GoodsDetailBean.PostGoodsBean> {
        private GoodSimpleInfoLayout goodSimpleInfoLayout;
        int dataSize;

        public GoodBannerViewHolder(int dataSize) {
            this.dataSize = dataSize;
        }

        @Override
        public View createView(final Context context) {
            goodSimpleInfoLayout = (GoodSimpleInfoLayout) LayoutInflater.from(context)
                                                                        .inflate(
                                                                                R.layout.layout_good_info_card_item,
                                                                                null, false);
            return goodSimpleInfoLayout;
        }

        @Override
        public void onBind(Context context, int position, GoodsDetailBean.PostGoodsBean bean) {
            goodSimpleInfoLayout.bindData(bean, 2);
        }
    }

    /**
     * Inflates the picture page and loads each item's getH image into the most recently created
     * image view through GlideUtils.
     */
    public static class PicBannerViewHolder implements MZViewHolder<GoodsDetailBean.PostPicture> {

        private ImageView mImageView;
        private int imageScalingMode;

        public void setImageScalingMode(int imageScalingMode) {
            this.imageScalingMode = imageScalingMode;
        }

        @Override
        public View createView(Context context) {
            View view = LayoutInflater.from(context)
                                      .inflate(R.layout.pic_banner_item, null, false);
            mImageView = (ImageView) view.findViewById(R.id.ivBannerImage);
            return view;
        }

        @Override
        public void onBind(Context context, int position, GoodsDetailBean.PostPicture item) {
            GlideUtils.apply(item.getH(), mImageView);
        }
    }
}
