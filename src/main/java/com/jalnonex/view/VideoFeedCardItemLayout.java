/*
 * Shows one video post as a feed card: a player, an author row, a goods banner, a title,
 * expandable text and an operation row, plus a progress bar and a scaling loading view driven by
 * player callbacks. bindData only stores the bean, and every attach to a window rebinds all views
 * from it, so the bean must be set before the card is attached. Attach and detach also open and
 * close a play reporter and an exposure reporter on posted runnables. Both use attachedTimeMills,
 * so a detach within 200 ms of attach leaves them open. The owner supplies the exposure listener,
 * the comment wrapper and bridge, and the player manager through setters.
 */
package com.jalnonex.view;

import android.app.Activity;
import android.content.Context;
import android.media.MediaPlayer;
import android.support.v4.view.animation.FastOutLinearInInterpolator;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.ScaleAnimation;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jalnonex.R;
import com.jalnonex.adapter.BaseHeaderAndFooterAdapter;
import com.jalnonex.data.GoodsDetailBean;
import com.jalnonex.dialog.PublishCommentDialog;
import com.jalnonex.log.ExposureLogAssistListener;
import com.jalnonex.log.PostExposureAbsLogReportImp;
import com.jalnonex.log.PostPlayAbsLogReportImp;
import com.jalnonex.utils.BdStringUtils;
import com.jalnonex.utils.PlayerManager;
import com.jalnonex.utils.PreferenceUtils;
import com.jalnonex.utils.Router;
import com.jalnonex.utils.UIUtils;
import com.zhouwei.mzbanner.MZBannerView;
import com.zhouwei.mzbanner.holder.MZHolderCreator;
import com.zhouwei.mzbanner.holder.MZViewHolder;

import java.util.List;

public class VideoFeedCardItemLayout extends RelativeLayout implements BasePlayer.PlayerStateChangeCallback, BaseHeaderAndFooterAdapter.ExposureLogAssist {
    @BindView(R.id.basePlayer)
    BasePlayer basePlayer;
    @BindView(R.id.videoFeedAuthorInfoLayout)
    VideoFeedAuthorInfoLayout videoFeedAuthorInfoLayout;
    @BindView(R.id.goodBanner)
    MZBannerView goodBanner;
    @BindView(R.id.tvGoodInfoTitle)
    TextView tvGoodInfoTitle;
    @BindView(R.id.tvGoodInfoContent)
    ExpandableTextView tvGoodInfoContent;
    @BindView(R.id.rlCommonOperation)
    CommonOperationLayout rlCommonOperation;
    @BindView(R.id.playerProgress)
    ProgressBar playerProgress;
    @BindView(R.id.loadings)
    View loading;
    @BindView(R.id.llPostInfo)
    View llPostInfo;
    /**
     * Bean set by bindData and read on every attach and in the posted reporter runnables; it is
     * dereferenced without a null check.
     */
    GoodsDetailBean goodsDetailBean;
    PublishCommentDialog.CommentViewBridge commentViewBridge;
    PublishCommentDialog.PublishCommentWrapper publishCommentWrapper;
    PlayerManager playerManager;
    PostPlayAbsLogReportImp postPlayAbsLogReportImp;
    /**
     * Bean the current play reporter was created for; on attach it is compared by identity to
     * decide whether that reporter can be kept.
     */
    private GoodsDetailBean playReportBean;
    PostExposureAbsLogReportImp postExposureAbsLogReportImp;
    ExposureLogAssistListener exposureLogAssistListener;
    /**
     * Wall-clock time of the latest attach, in ms; both detach paths close their reporter only
     * when more than 200 ms have passed since then.
     */
    long attachedTimeMills;
    ScaleAnimation animation;


    public ExposureLogAssistListener getExposureLogAssistListener() {
        return exposureLogAssistListener;
    }

    public void setExposureLogAssistListener(ExposureLogAssistListener exposureLogAssistListener) {
        this.exposureLogAssistListener = exposureLogAssistListener;
    }



    public void setPlayerManager(PlayerManager playerManager) {
        this.playerManager = playerManager;
    }

    public VideoFeedCardItemLayout(Context context) {
        super(context);
        // Scales only horizontally, from zero to full width, around the view's centre; duration,
        // repeat and interpolator are set in onFinishInflate.
        animation = new ScaleAnimation(0f, 1f, 1f, 1f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
    }

    public VideoFeedCardItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        animation = new ScaleAnimation(0f, 1f, 1f, 1f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
    }

    public VideoFeedCardItemLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        animation = new ScaleAnimation(0f, 1f, 1f, 1f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Must run first: it fills the @BindView fields that every later line and callback uses.
        ButterKnife.bind(this);
        // From here on the player's progress, loading, double-tap and panel events arrive in the
        // overrides below.
        basePlayer.setPlayerStateChangeCallback(this);
        goodBanner.setIndicatorRes(R.drawable.ic_page_indicator, R.drawable.ic_page_indicator_focused);
        animation.setDuration(500);
        animation.setFillAfter(true);
        // Repeats until cleared, which onProgressChanged and onDetachedFromWindow do with
        // clearAnimation.
        animation.setRepeatCount(ScaleAnimation.INFINITE);
        animation.setInterpolator(new FastOutLinearInInterpolator());
    }

    /**
     * Only stores the bean; the views are filled from it on the next onAttachedToWindow, so
     * calling this on an attached card does not refresh it until it is reattached.
     */
    public void bindData(GoodsDetailBean goodsDetailBean) {
        this.goodsDetailBean = goodsDetailBean;
    }

    private void bindDataToView() {

        // A null or non-numeric post_cover_scale makes Float.parseFloat throw here. Example: 2.0
        // is above 1.770, so the video is cropped to fill; 1.5 is scaled to fit whole.
        double coverScale = Float.parseFloat(goodsDetailBean.getPost_cover_scale());
        if (coverScale > 1.770) {
            basePlayer.setVideoScalingMode(MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING);
        } else {
            basePlayer.setVideoScalingMode(MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT);
        }

        String videoUrl = goodsDetailBean.getPost_videos().getH();
        String coverUrl = goodsDetailBean.getPost_cover().getH();
        basePlayer.bindData(videoUrl, coverUrl, 9);
        basePlayer.setPlayerManager(playerManager);

        // Final so the click listener and holder creator below can capture it; page clicks index
        // into this same list.
        final List<GoodsDetailBean.PostGoodsBean> post_goods = goodsDetailBean.getPost_goods();
        boolean isEmptyGoods = post_goods == null || post_goods.isEmpty();
        if (isEmptyGoods) {
            goodBanner.setVisibility(GONE);
        } else {
            goodBanner.setVisibility(VISIBLE);
            goodBanner.setBannerPageClickListener(new MZBannerView.BannerPageClickListener() {
                @Override
                public void onPageClick(View v, int position) {
                    String goods_redirect = post_goods.get(position).getGoods_redirect();
                    if (!BdStringUtils.isEmptyOrNull(goods_redirect)) {
                        // Casts the context to Activity, so the card must be inflated with an
                        // Activity context; null or empty redirects are ignored.
                        Router.enterWebView((Activity) getContext(), goods_redirect);
                    }

                }
            });
            goodBanner.setPages(post_goods, new MZHolderCreator() {
                @Override
                public MZViewHolder createViewHolder() {
                    return new GoodBannerViewHolder(post_goods.size());
                }

                @Override
                public float getPageWidth() {
                    return 1f;
                }
            });
            // With one item neither the indicator nor looping is turned on; with two or more, both
            // are.
            goodBanner.setIndicatorVisible(!isEmptyGoods && post_goods.size() > 1);
            goodBanner.setCanLoop(!isEmptyGoods && post_goods.size() > 1);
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

        bindBottomAndTopData(goodsDetailBean);
        // Resets any INVISIBLE state left by onShowBottomPanel.
        llPostInfo.setVisibility(VISIBLE);

    }

    /**
     * Hands the comment wrapper and bridge held at this moment to the operation row before its
     * bindData, so setters called later reach it only on the next bind.
     */
    public void bindBottomAndTopData(GoodsDetailBean bean) {
        videoFeedAuthorInfoLayout.bindData(bean, 9);
        rlCommonOperation.setPublishCommentWrapper(publishCommentWrapper);
        rlCommonOperation.setCommentViewBridge(commentViewBridge);
        rlCommonOperation.bindData(bean, 5);
    }


    @Override
    public void onProgressChanged(long playDuration, long duration) {
        // A progress tick means playback is running, so the loading animation is stopped, the
        // loading view hidden and the bar shown. The long values are cast to int for the bar.
        playerProgress.setVisibility(VISIBLE);
        loading.clearAnimation();
        loading.setVisibility(INVISIBLE);
        playerProgress.setMax((int) duration);
        playerProgress.setProgress((int) playDuration);
        // The play reporter is created in a runnable posted from onAttachedToWindow, so ticks
        // before it runs, or after a detach has closed it, are not recorded.
        if (postPlayAbsLogReportImp != null) {
            postPlayAbsLogReportImp.setPlayDuration(playDuration);
            postPlayAbsLogReportImp.setDuration(duration);
        }
    }

    @Override
    public void onLoading() {
        playerProgress.setVisibility(INVISIBLE);
        loading.setVisibility(VISIBLE);
        // Avoids restarting the scale from zero when the player reports loading repeatedly.
        if (loading.getAnimation() != animation) {
            loading.startAnimation(animation);
        }

    }

    @Override
    public void doubleClick() {
        // Likes only for a logged-in user; otherwise it shows a toast asking the user to log in
        // first.
        if (PreferenceUtils.isLogin()) {
            rlCommonOperation.setLike();
        } else {
            UIUtils.showToast("登陆后再来点赞吧～");
        }
    }

    @Override
    public void onShowBottomPanel() {
        // INVISIBLE rather than GONE keeps the post info's space in the layout.
        llPostInfo.setVisibility(INVISIBLE);
    }

    @Override
    public void onHideBottomPanel() {
        llPostInfo.setVisibility(VISIBLE);
    }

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
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Rebinds from goodsDetailBean on every attach, so a recycled card shows whatever bean was
        // last set.
        bindDataToView();
        // Detach handlers compare against this. A detach less than 200 ms after attach leaves both
        // reporters open. The null checks then reuse them on the next attach instead of creating
        // new ones; the play reporter is only reused for the same bean.
        attachedTimeMills = System.currentTimeMillis();
        post(new Runnable() {
            @Override
            public void run() {
                // Identity check: a reporter left open by a short detach is closed and replaced
                // only if the card now holds a different bean.
                if (postPlayAbsLogReportImp != null && playReportBean != goodsDetailBean) {
                    postPlayAbsLogReportImp.onDetachedFromWindow();
                    postPlayAbsLogReportImp = null;
                }
                if (postPlayAbsLogReportImp == null) {
                    postPlayAbsLogReportImp = new PostPlayAbsLogReportImp("3", goodsDetailBean);
                    postPlayAbsLogReportImp.onAttachedToWindow();
                    playReportBean = goodsDetailBean;
                }
            }
        });
        // The external listener is told first, then this card's own exposure handling runs; detach
        // follows the same order.
        if (getExposureLogAssistListener() != null) {
            getExposureLogAssistListener().onAttach(this);
        }
        onAttach();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the infinitely repeating loading animation so it is not left running while
        // detached.
        loading.clearAnimation();
        post(new Runnable() {
            @Override
            public void run() {
                // Example: attached at 1000 ms, runnable runs at 1150 ms; 150 is not over 200, so
                // the reporter stays open and the next attach may reuse it.
                if (System.currentTimeMillis() - attachedTimeMills > 200 && postPlayAbsLogReportImp != null) {
                    postPlayAbsLogReportImp.onDetachedFromWindow();
                    postPlayAbsLogReportImp = null;
                }
            }
        });
        if (getExposureLogAssistListener() != null) {
            getExposureLogAssistListener().onDeatch(this);
        }
        onDeatch();
    }


    @Override
    public void onAttach() {
        post(new Runnable() {
            @Override
            public void run() {
                // Keeps at most one exposure reporter at a time, and opens none for a bean flagged
                // isDisUpload.
                if (postExposureAbsLogReportImp == null && !goodsDetailBean.isDisUpload()) {
                    postExposureAbsLogReportImp = new PostExposureAbsLogReportImp("3", goodsDetailBean);
                    postExposureAbsLogReportImp.onAttachedToWindow();
                }
            }
        });
    }

    @Override
    public void onDeatch() {
        post(new Runnable() {
            @Override
            public void run() {
                // While UIUtils.isInputKeybordVisiable reports true for this view, the exposure
                // reporter is left open.
                if (UIUtils.isInputKeybordVisiable(VideoFeedCardItemLayout.this)) return;
                // Same 200 ms rule as the play reporter; beans flagged isDisUpload are skipped,
                // matching onAttach.
                if (!goodsDetailBean.isDisUpload() && System.currentTimeMillis() - attachedTimeMills > 200 && postExposureAbsLogReportImp != null) {
                    postExposureAbsLogReportImp.onDetachedFromWindow();
                    postExposureAbsLogReportImp = null;
                }
            }
        });
    }

    /**
     * Makes one page view per holder; onBind writes into the view this same holder made in
     * createView, so createView must run first.
     */
    public static class GoodBannerViewHolder implements MZViewHolder<GoodsDetailBean.PostGoodsBean> {

        int dataSize;

        public GoodBannerViewHolder(int size) {
            dataSize = size;
        }

        private GoodSimpleInfoLayout goodSimpleInfoLayout;

        @Override
        public View createView(Context context) {
            // 返回页面布局
            goodSimpleInfoLayout = (GoodSimpleInfoLayout) LayoutInflater.from(context).inflate(R.layout.layout_video_feed_good_info_card_item, null, false);
            return goodSimpleInfoLayout;
        }

        @Override
        public void onBind(Context context, int position, GoodsDetailBean.PostGoodsBean bean) {
            // 数据绑定到控件上
            goodSimpleInfoLayout.bindData(bean, 5);
        }
    }

}
