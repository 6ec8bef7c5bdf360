/*
 * Renders one post card in a two-column feed. bindData sizes the cover from the post's aspect
 * ratio, fills in the avatar, nickname and like state, and wires throttled taps to the post detail
 * or author page. Attach and detach callbacks drive exposure logging for card type 1: a
 * PostExposureAbsLogReportImp is created on attach and reported on detach. Both events are also
 * forwarded to an optional ExposureLogAssistListener. Fields are bound by ButterKnife after
 * inflation, so the card must come from a layout resource before bindData runs.
 */
package com.jalnonex.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jalnonex.R;
import com.jalnonex.adapter.BaseHeaderAndFooterAdapter;
import com.jalnonex.base.CardItemType;
import com.jalnonex.data.AbsCardItemBean;
import com.jalnonex.data.GoodsDetailBean;
import com.jalnonex.fragment.SearchPostRefreshFragment;
import com.jalnonex.log.ExposureLogAssistListener;
import com.jalnonex.log.PostExposureAbsLogReportImp;
import com.jalnonex.utils.GlideUtils;
import com.jalnonex.utils.NumberFormatUtil;
import com.jalnonex.utils.Router;
import com.jalnonex.utils.UIUtils;
import com.jakewharton.rxbinding2.view.RxView;

import java.util.concurrent.TimeUnit;

/**
 * description：发现界面 卡片
 */
public class DiscoverCardItemLayout extends RelativeLayout implements CardItemExt ,BaseHeaderAndFooterAdapter.ExposureLogAssist{


    @BindView(R.id.ivCover)
    ImageView ivCover;
    @BindView(R.id.ivCardTypeIcon)
    ImageView ivCardTypeIcon;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.ivHeadPortrait)
    ImageView ivHeadPortrait;
    @BindView(R.id.tvNickName)
    TextView tvNickName;
    @BindView(R.id.rlLike)
    LinearLayout rlLike;
    @BindView(R.id.ivIcon)
    ImageView ivIcon;
    @BindView(R.id.tvLike)
    TextView tvLike;

    public DiscoverCardItemLayout(Context context) {
        super(context);
    }

    public DiscoverCardItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DiscoverCardItemLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    /**
     * Binding happens here rather than in the constructors, because child views exist only once
     * inflation has finished.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ButterKnife.bind(this);
    }

    GoodsDetailBean goodsDetailBean;

    /**
     * Stays 0 until bindData runs, so onAttach creates no exposure reporter for an unbound card.
     */
    @CardItemType
    int cardType;

    @Override
    public void bindData(AbsCardItemBean absCardItemBean, int type) {

        try {
            goodsDetailBean = (GoodsDetailBean) absCardItemBean;
            cardType = type;
            //根据比例modify空件规格
            int w = (int) (((UIUtils.getScreenWidth() - UIUtils.dip2px(5)) / 2) + 0.5f);
            ViewGroup.LayoutParams layoutParams = ivCover.getLayoutParams();
            layoutParams.width = w;

            float scale = Float.parseFloat(goodsDetailBean.getPost_cover_scale());
            // Height is the width times the scale, clamped to between 1 and 1.33 times the width.
            // With w = 532, a scale of 0.8 gives 532, 1.2 gives 638, and 2 gives 707.
            if (scale < 1) {
                layoutParams.height = w;
            } else if (scale > 1.33f) {
                layoutParams.height = (int) (w * 1.33f);
            } else {
                layoutParams.height = (int) (w * scale);
            }
            ivCover.setLayoutParams(layoutParams);

            //微头条类型
            if (goodsDetailBean.getPost_type() == 1) {
                // Other post_type values leave the icon's visibility as an earlier binding set it.
                // INVISIBLE keeps the icon's space in the layout.
                ivCardTypeIcon.setVisibility(VISIBLE);
            } else if (goodsDetailBean.getPost_type() == 0) {
                //普通类型
                ivCardTypeIcon.setVisibility(INVISIBLE);
            }
            // throttleFirst passes the first tap and drops further taps for one second. The source
            // label passed to the detail page depends on cardType: the current search text for 15,
            // a fixed favorites label for 10, the author's nickname for 11, and a fixed discover
            // label otherwise. Only type 1 also logs the click on an active exposure reporter.
            RxView.clicks(this).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
                if (cardType == 15) {
                    Router.enterPostDetail((Activity) getContext(), goodsDetailBean, cardType, SearchPostRefreshFragment.searchContent);
                } else if (cardType == 10) {
                    Router.enterPostDetail((Activity) getContext(), goodsDetailBean, cardType, "我的收藏");
                } else {
                    Router.enterPostDetail((Activity) getContext(), goodsDetailBean, cardType, cardType == 11 ? goodsDetailBean.getUser().getNickname() : "发现");
                    if (cardType == 1 && postExposureAbsLogReportImp != null) {
                        postExposureAbsLogReportImp.onClick();
                    }
                }
            });
            GlideUtils.applyRound(goodsDetailBean.getPost_cover().getH(), 4, ivCover);
            GlideUtils.applyRoundCenterInside(goodsDetailBean.getUser().getHeadurl(), 36, R.mipmap.ic_small_default_header, ivHeadPortrait);
            tvNickName.setText(UIUtils.getSafeString(goodsDetailBean.getUser().getNickname()));
            ivIcon.setSelected(goodsDetailBean.getRelation().getIs_liked() == 1);
            // Shows the formatted like count when positive, otherwise a fixed like label.
            tvLike.setText(String.valueOf(goodsDetailBean.getCount().getLike_num() > 0 ? NumberFormatUtil.amountConversion(goodsDetailBean.getCount().getLike_num()) : "赞"));


            // Taps on the avatar or the nickname open the author's page, except for cardType 11.
            RxView.clicks(ivHeadPortrait).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
                if (cardType != 11)
                    Router.enterPersonPage((Activity) getContext(), goodsDetailBean.getUser().getUser_id(), "DiscoverCardItemLayout");
            });
            RxView.clicks(tvNickName).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
                if (cardType != 11)
                    Router.enterPersonPage((Activity) getContext(), goodsDetailBean.getUser().getUser_id(), "DiscoverCardItemLayout");
            });
        }catch (Exception e){

        }
    }


    PostExposureAbsLogReportImp postExposureAbsLogReportImp;

    ExposureLogAssistListener exposureLogAssistListener;

    public ExposureLogAssistListener getExposureLogAssistListener() {
        return exposureLogAssistListener;
    }

    public void setExposureLogAssistListener(ExposureLogAssistListener exposureLogAssistListener) {
        this.exposureLogAssistListener = exposureLogAssistListener;
    }

    /**
     * Runs this card's own exposure handling before notifying the external listener;
     * onDetachedFromWindow keeps the same order.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        onAttach();
        if (getExposureLogAssistListener() != null) {
            getExposureLogAssistListener().onAttach(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        onDeatch();
        if (getExposureLogAssistListener() != null) {
            getExposureLogAssistListener().onDeatch(this);
        }
    }

    long attachedTimeMills;

    @Override
    public void onAttach() {
        // Only one reporter exists at a time. If the last detach kept it, attaching again reuses
        // it and keeps the original attach time.
        if(postExposureAbsLogReportImp == null && cardType==1){
            attachedTimeMills = System.currentTimeMillis();
            postExposureAbsLogReportImp = new PostExposureAbsLogReportImp("1",goodsDetailBean);
            postExposureAbsLogReportImp.onAttachedToWindow();
        }

    }

    @Override
    public void onDeatch() {
        // While the soft keyboard is visible, detach is ignored and the reporter survives.
        // Otherwise a type-1 card reports exposure only if the post is not flagged by isDisUpload
        // and stayed attached longer than 200 ms. It then drops the reporter, so the next attach
        // starts a new one.
        if(!UIUtils.isInputKeybordVisiable(this)){
            if(postExposureAbsLogReportImp!=null && cardType==1){
                if(!goodsDetailBean.isDisUpload() && (System.currentTimeMillis() - attachedTimeMills) > 200L){
                    postExposureAbsLogReportImp.onDetachedFromWindow();
                }
                postExposureAbsLogReportImp = null;
            }
        }

    }

}
