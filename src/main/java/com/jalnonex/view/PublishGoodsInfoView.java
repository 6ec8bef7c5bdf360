/*
 * Renders one goods slot of a publish form. bindData shows an add-link row when the goods has no
 * title, and otherwise shows the cover, price and title. Each tap on the name, the info row, the
 * add-link row or the delete icon is reported to mListener with a WHICH_ code and the bound goods.
 * The title is set only after a layout pass, because it needs the measured width of tvGoodName.
 */
package com.jalnonex.view;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jalnonex.R;
import com.jalnonex.data.GoodsInfoBean;
import com.jalnonex.utils.GlideUtils;
import com.bumptech.glide.Glide;

public class PublishGoodsInfoView extends AbsLinearLayout<GoodsInfoBean.Goods> {

    /**
     * Codes passed as the first argument of mListener.update; onViewClicked sends 1, 2, 3 and 5.
     */
    public static final short WHICH_DELETE_ITEM = 1;
    public static final short WHICH_ITEM_ADD_LINK = 3;
    public static final short WHICH_ITEM_ALERT_NAME = 2;
    public static final short WHICH_DOWNLOAD_PICTURE_SUCCESS = 4;
    public static final short WHICH_ITEM_GOODS_INFO = 5;

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_good)
    ImageView ivGood;
    @BindView(R.id.tv_good_name)
    ImageTextView tvGoodName;
    @BindView(R.id.tv_good_price)
    TextView tvGoodPrice;
    @BindView(R.id.rl_good_info)
    RelativeLayout rlGoodInfo;
    @BindView(R.id.rl_add_link)
    RelativeLayout rlAddLink;

    public PublishGoodsInfoView(Context context) {
        super(context);
    }

    public PublishGoodsInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PublishGoodsInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void bindData(GoodsInfoBean.Goods data) {
        super.bindData(data);
        // Position is zero-based, so position 0 shows 商品1.
        tvTitle.setText("商品" + (data.getPosition() + 1)+"");
        // A null or empty title counts as no goods yet: only the add-link row shows, and no cover,
        // price or title is loaded.
        if (TextUtils.isEmpty(data.getGoods_title())) {
            rlAddLink.setVisibility(VISIBLE);
            rlGoodInfo.setVisibility(GONE);
        } else {
            rlAddLink.setVisibility(GONE);
            rlGoodInfo.setVisibility(VISIBLE);
            Glide.with(getContext()).load(data.getGoods_cover()).into(ivGood);

            GlideUtils.apply(data.getGoods_cover(), ivGood);
            // The price is shown after a yuan sign and a space.
            tvGoodPrice.setText("￥ " + data.getGoods_price());

            // Deferred to a global layout callback because updateForRecyclerView needs the
            // measured width, which is zero before layout.
            tvGoodName.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    ViewTreeObserver viewTreeObserver = getViewTreeObserver();

                    // removeOnGlobalLayoutListener exists only from Jelly Bean, so older SDKs use
                    // the earlier removeGlobalOnLayoutListener.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        viewTreeObserver.removeOnGlobalLayoutListener(this);
                    } else {
                        viewTreeObserver.removeGlobalOnLayoutListener(this);
                    }
                    tvGoodName.updateForRecyclerView(data.getGoods_title(), tvGoodName.getMeasuredWidth());

                }
            });

        }
    }

    @OnClick({R.id.tv_good_name, R.id.rl_good_info, R.id.rl_add_link, R.id.iv_delete})
    public void onViewClicked(View view) {
        // Every case does nothing when no listener is set, and ids not listed are ignored.
        switch (view.getId()) {
            case R.id.tv_good_name:
                if (mListener != null) {
                    mListener.update(WHICH_ITEM_ALERT_NAME, getData());
                }

                break;
            case R.id.rl_good_info:
                if (mListener != null) {
                    mListener.update(WHICH_ITEM_GOODS_INFO, getData());
                }

                break;
            case R.id.rl_add_link:
                if (mListener != null) {
                    mListener.update(WHICH_ITEM_ADD_LINK, getData());
                }

                break;
            case R.id.iv_delete:
                if (mListener != null) {
                    mListener.update(WHICH_DELETE_ITEM, getData());
                }

                break;
        }
    }
}
