/*
 * Shows an author header and up to two recommended goods taken from a ColdStartBean.
 * onFinishInflate binds the child views through ButterKnife and copies the two goods slots into an
 * array, so bindData works only after inflation has finished. bindData sends the user to the
 * header, then fills each slot from the matching position of the post list.
 */
package com.jalnonex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jalnonex.R;
import com.jalnonex.data.ColdStartBean;
import com.jalnonex.data.GoodsDetailBean;

import java.util.List;

public class RecommendGoodsLayout extends LinearLayout {
    @BindView(R.id.rlAuthorInfo)
    ColdStartAuthorInfoLayout rlAuthorInfo;
    @BindView(R.id.rlGood_1)
    RecommendGoodItemLayout rlGood_1;
    @BindView(R.id.rlGood_2)
    RecommendGoodItemLayout rlGood_2;

     /**
      * Slot i shows post i. Both entries stay null until onFinishInflate.
      */
     RecommendGoodItemLayout[] recommendGoodItemLayouts = new RecommendGoodItemLayout[2];

    public RecommendGoodsLayout(Context context) {
        super(context);
    }

    public RecommendGoodsLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RecommendGoodsLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override protected void onFinishInflate() {
        super.onFinishInflate();

        ButterKnife.bind(this);

        recommendGoodItemLayouts[0] = rlGood_1;
        recommendGoodItemLayouts[1] = rlGood_2;
    }

    public void bindData(ColdStartBean coldStartBean,int type) {

        rlAuthorInfo.bindData(coldStartBean.getUser());

        List<GoodsDetailBean> goodsDetailBeen = coldStartBean.getPost_list();

        // When the list is null, neither slot is touched, so each keeps its earlier visibility.
        if(goodsDetailBeen != null) {
            for(int i = 0;i < 2;i++){
                try {
                    GoodsDetailBean goodsDetailBean = goodsDetailBeen.get(i);

                    recommendGoodItemLayouts[i].bindData(goodsDetailBean,type);
                    recommendGoodItemLayouts[i].setVisibility(VISIBLE);
                }catch (Exception e){
                    // A one-item list makes get(1) throw IndexOutOfBoundsException, so slot 1
                    // becomes INVISIBLE and still keeps its space in the row.
                    recommendGoodItemLayouts[i].setVisibility(INVISIBLE);
                }

            }
        }
    }
}
