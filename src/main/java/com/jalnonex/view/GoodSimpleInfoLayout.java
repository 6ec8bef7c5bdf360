/*
 * Shows a goods item's cover, title and price in a small card. onFinishInflate binds the three
 * child views, then bindData fills them from a PostGoodsBean.
 */
package com.jalnonex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jalnonex.R;
import com.jalnonex.data.GoodsDetailBean;
import com.jalnonex.utils.GlideUtils;
import com.jalnonex.utils.UIUtils;

public class GoodSimpleInfoLayout extends RelativeLayout implements CardItemExt<GoodsDetailBean.PostGoodsBean> {
    @BindView(R.id.ivGoodCover)
    ImageView ivGoodCover;
    @BindView(R.id.tvSimpleGoodInfo)
    TextView tvSimpleGoodInfo;
    @BindView(R.id.tvGoodPrice)
    TextView tvGoodPrice;

    public GoodSimpleInfoLayout(Context context) {
        super(context);
    }

    public GoodSimpleInfoLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GoodSimpleInfoLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Binding must happen here, after the children exist, or the views that bindData uses are
        // null.
        ButterKnife.bind(this);
    }

    @Override
    public void bindData(GoodsDetailBean.PostGoodsBean data, int position) {
        // Loads the cover with corner radius 10 through GlideUtils, falling back to the default
        // goods error image.
        GlideUtils.applyRound(UIUtils.getSafeString(data.getGoods_cover()), 10, R.mipmap.ic_good_load_error_default, ivGoodCover);
        tvSimpleGoodInfo.setText(UIUtils.getSafeString(data.getGoods_title()));
        // The price gets a "¥ " prefix, so a price of 12.5 shows as "¥ 12.5".
        tvGoodPrice.setText(UIUtils.getSafeString("¥ " + data.getGoods_price()));
    }
}
