/*
 * A card for cold-start data that forwards binding to its RecommendGoodsLayout child. After
 * inflation it fixes that child's height at 68% of the screen width.
 */
package com.jalnonex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jalnonex.R;
import com.jalnonex.data.ColdStartBean;
import com.jalnonex.utils.UIUtils;

public class ColdStartLayout extends RelativeLayout implements CardItemExt<ColdStartBean> {
    @BindView(R.id.rlRecommenndGoods)
    RecommendGoodsLayout rlRecommenndGoods;

    public ColdStartLayout(Context context) {
        super(context);
    }

    public ColdStartLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ColdStartLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ButterKnife.bind(this);
        int screenWidthWithPadding = UIUtils.getScreenWidth();

        // The height is a fixed ratio of the full screen width. For example, a width of 1080 gives
        // 734.4, which the int cast below truncates to 734.
        double proportionHeight = screenWidthWithPadding * 0.68;

        // Changing the existing params and setting them back requests a relayout. This assumes the
        // XML gave the child layout params.
        ViewGroup.LayoutParams layoutParams = rlRecommenndGoods.getLayoutParams();
        layoutParams.height = (int) proportionHeight;
        rlRecommenndGoods.setLayoutParams(layoutParams);

    }

    @Override
    public void bindData(ColdStartBean data, int position) {
        rlRecommenndGoods.bindData(data,position);
    }
}
