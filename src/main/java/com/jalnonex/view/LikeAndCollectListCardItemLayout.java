/*
 * List card for a like or collect notification. onFinishInflate binds the child views through
 * ButterKnife. bindData then fills in the avatar, nickname, time and unread marker, and picks
 * between a post cover and a comment excerpt based on the item's type. Taps on the avatar or
 * nickname open the user's page, and a tap anywhere on the card opens the post detail. Every tap
 * is throttled to one per second.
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

import com.jalnonex.R;
import com.jalnonex.base.CardItemType;
import com.jalnonex.data.LikeAndCollectBean;
import com.jalnonex.utils.DateUtils;
import com.jalnonex.utils.GlideUtils;
import com.jalnonex.utils.Router;
import com.jalnonex.utils.UIUtils;
import com.jakewharton.rxbinding2.view.RxView;

import java.util.concurrent.TimeUnit;

public class LikeAndCollectListCardItemLayout extends RelativeLayout implements CardItemExt<LikeAndCollectBean> {


    @CardItemType
    int cardItemType;
    @BindView(R.id.ivHeadPortrait)
    ImageView ivHeadPortrait;
    @BindView(R.id.tvNickName)
    TextView tvNickName;
    @BindView(R.id.tvType)
    TextView tvType;
    @BindView(R.id.tvCommentContent)
    TextView tvCommentContent;
    @BindView(R.id.ivCover)
    ImageView ivCover;
    @BindView(R.id.tvTime)
    TextView tvTime;
    @BindView(R.id.ivNewFlag)
    ImageView ivNewFlag;

    public LikeAndCollectListCardItemLayout(Context context) {
        super(context);
    }

    public LikeAndCollectListCardItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LikeAndCollectListCardItemLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void bindData(LikeAndCollectBean data, int position) {
        int itemType = data.getType();
        // A read_flag of 0 hides the marker with INVISIBLE, so its space in the layout stays
        // reserved.
        ivNewFlag.setVisibility(data.getRead_flag() == 0 ? INVISIBLE : VISIBLE);
        GlideUtils.applyRound(data.getUser().getHeadurl(), 40, R.mipmap.ic_small_default_header, ivHeadPortrait);
        tvNickName.setText(data.getUser().getNickname());
        tvTime.setText(DateUtils.parseMill(data.getOp_time()));
        // throttleFirst passes the first tap and drops any others within the next second. The cast
        // needs the view's context to be an Activity.
        RxView.clicks(ivHeadPortrait).throttleFirst(1, TimeUnit.SECONDS).subscribe(aVoid -> Router.enterPersonPage((Activity) getContext(), data.getUser().getUser_id(), "LikeAndCollectListCardItemLayout"));
        RxView.clicks(tvNickName).throttleFirst(1, TimeUnit.SECONDS).subscribe(aVoid -> Router.enterPersonPage((Activity) getContext(), data.getUser().getUser_id(), "LikeAndCollectListCardItemLayout"));
        // The card itself is clickable, so a tap outside the avatar and nickname opens the post
        // detail with these fixed arguments.
        RxView.clicks(this).throttleFirst(1, TimeUnit.SECONDS).subscribe(aVoid -> Router.enterPostDetail((Activity) getContext(), data.getGoodsDetailBean(), 18, "详情"));
        // A type outside the three constants changes none of tvType, ivCover or tvCommentContent,
        // so a recycled card keeps what its previous bind set.
        if (itemType == Type.LIKE_POST) {
            tvType.setText(UIUtils.getString(R.string.like_post));
            ivCover.setVisibility(VISIBLE);
            tvCommentContent.setVisibility(GONE);
            // Post types show the cover and hide the comment text; the comment type does the
            // reverse.
            GlideUtils.apply(data.getGoodsDetailBean().getPost_cover().getH(), ivCover);
            tvType.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_like_post_or_comment, 0, 0, 0);
        } else if (itemType == Type.COLLECT_POST) {
            tvType.setText(UIUtils.getString(R.string.collect_post));
            ivCover.setVisibility(VISIBLE);
            tvCommentContent.setVisibility(GONE);
            GlideUtils.apply(data.getGoodsDetailBean().getPost_cover().getH(), ivCover);
            tvType.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_collect_post, 0, 0, 0);
        } else if (itemType == Type.LIKE_COMMENT) {
            tvType.setText(UIUtils.getString(R.string.like_comment));
            ivCover.setVisibility(GONE);
            tvCommentContent.setVisibility(VISIBLE);
            // An empty fallback string is passed for the comment content before parseReplyData
            // formats the reply.
            tvCommentContent.setText(SecondLevelCmtLayout.parseReplyData(UIUtils.getSafeString(data.getComment_info().getContent(), "")));
            tvType.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_like_post_or_comment, 0, 0, 0);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Binding happens only after inflation, once the child views with these ids exist.
        ButterKnife.bind(this);
    }

    /**
     * Values compared against data.getType() in bindData.
     */
    public @interface Type {
        int LIKE_POST = 1;
        int COLLECT_POST = 2;
        int LIKE_COMMENT = 3;
    }
}
