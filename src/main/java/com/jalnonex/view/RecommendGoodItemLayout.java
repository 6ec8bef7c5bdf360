/*
 * Shows one recommended post as a rounded cover with an optional type icon, and opens the post
 * detail on a throttled click. bindData hides the whole layout for a null post or an unrecognised
 * post type; otherwise it sets the layout visible again, which undoes an earlier hide.
 */
package com.jalnonex.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jalnonex.R;
import com.jalnonex.data.GoodsDetailBean;
import com.jalnonex.utils.GlideUtils;
import com.jalnonex.utils.Router;
import com.jalnonex.utils.UIUtils;
import com.jakewharton.rxbinding2.view.RxView;

import java.util.concurrent.TimeUnit;

public class RecommendGoodItemLayout extends RelativeLayout {

    @BindView(R.id.ivCardCover)
    ImageView ivCardCover;

    @BindView(R.id.ivCardTypeIcon)
    ImageView ivCardTypeIcon;


    public RecommendGoodItemLayout(Context context) {
        super(context);
    }

    public RecommendGoodItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RecommendGoodItemLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ButterKnife.bind(this);
    }

    public void bindData(GoodsDetailBean goodsDetailBean, int position) {
        if (goodsDetailBean == null) {
            setVisibility(INVISIBLE);
            return;
        }
        // post_type 1 shows the type icon and 0 hides it. Any other value hides the item and
        // returns before the cover or the click are set.
        switch (goodsDetailBean.getPost_type()) {
            case 1:
                ivCardTypeIcon.setVisibility(VISIBLE);
                break;
            case 0:
                ivCardTypeIcon.setVisibility(INVISIBLE);
                break;
            default:
                setVisibility(INVISIBLE);
                return;
        }
        setVisibility(VISIBLE);
        // The cover URL comes from getH, passed through getSafeString, and is loaded with 5 as the
        // rounding argument.
        GlideUtils.applyRound(
                UIUtils.getSafeString(goodsDetailBean.getPost_cover().getH()),
                5, ivCardCover);
        // The first click in each second opens the post detail with this item's position and an
        // empty last argument; the cast requires an Activity context.
        RxView.clicks(this).throttleFirst(1, TimeUnit.SECONDS).
                subscribe(o -> Router.enterPostDetail((Activity) getContext(), goodsDetailBean, position, ""));
    }
}
