/*
 * Edits a list of up to nine goods, each shown as a PublishGoodsInfoView in a vertical container.
 * The list arrives through the arguments, and an empty list starts with one blank entry. Item
 * views report delete, edit, add and link events to update, which opens a confirm dialog, starts
 * PublishGoodsActivity or opens a web page; edited goods return through onActivityResult and
 * replace the entry at their position. Each entry's position must equal both its list index and
 * its container child index, which adding, deleting and filtering keep in step. Confirming drops
 * untitled entries and returns the list as the activity result.
 */
package com.jalnonex.fragment;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jalnonex.R;
import com.jalnonex.activity.PublishGoodsActivity;
import com.jalnonex.base.AbsFragment;
import com.jalnonex.base.IFrameworkCallback;
import com.jalnonex.base.IUIEventListener;
import com.jalnonex.data.GoodsInfoBean;
import com.jalnonex.utils.EmptyUtil;
import com.jalnonex.utils.Router;
import com.jalnonex.utils.UIUtils;
import com.jalnonex.view.HeadView;
import com.jalnonex.view.PublishGoodsInfoView;

import java.util.ArrayList;
import java.util.Iterator;

public class SelectPublishGoodsFragment extends AbsFragment implements IFrameworkCallback, IUIEventListener {


    private IUIEventListener eventListener;

    /**
     * When the list reaches this size the add icon is hidden; a delete below it shows the icon
     * again.
     */
    private final int MAX_GOODS_NUMBER = 9;

    @BindView(R.id.iv_add_good)
    ImageView ivAddGoods;

    @BindView(R.id.ll_good_container)
    LinearLayout llGoodContainer;

    private ArrayList<GoodsInfoBean.Goods> goodsList;

    /**保存是否是添加新添加商品*/
    private boolean addGoodsLink = false;

    /**
     * Set once a delete has rebuilt the views; while true, adding a view does not scroll to the
     * bottom or clear addGoodsLink.
     */
    private boolean        isDeleteGoods = false;
    @BindView(R.id.scrollView)
    ScrollView scrollView;

    @BindView(R.id.hvHeadView)
    HeadView hvHeadView;

    @BindView(R.id.tvRight)
    TextView tvRight;

    @Override
    public void onClose() {

    }


    @Override
    public void setArguments(@Nullable Bundle args) {
        super.setArguments(args);
        // args must be non-null, and the list is read here so it is ready before onInit builds the
        // views.
        goodsList = args.getParcelableArrayList("goodsList");
    }

    @Override
    protected void onInit() {
        hvHeadView.setCenterTitle(UIUtils.getString(R.string.title_goods_info)).setLeftIcon(R.mipmap.back_arror)
                .setRightTitle(UIUtils.getString(R.string.common_define))
                .setLeftConsumer(o -> showExitAlertDialog())
                .setRightConsumer(o -> {
                    //发布
                    if(!EmptyUtil.isListEmpty(goodsList)) {
                        // Only runs when the list is non-empty; untitled entries are removed and
                        // the rest renumbered before the list is sent back with result code 2222.
                        filterNullGoods();
                        Intent mIntent = new Intent();
                        Bundle bundle = new Bundle();
                        bundle.putParcelableArrayList("goodsList", goodsList);
                        mIntent.putExtras(bundle);
                        getActivity().setResult(2222, mIntent);
                        getActivity().finish();
                    }
                });

        // The right title's color follows its enabled state, which is turned on once the list
        // holds any entry.
        ColorStateList colorStateList = getResources().getColorStateList(R.color.select_publish_goods_color);
        tvRight.setTextColor(colorStateList);

        if (EmptyUtil.isListEmpty(goodsList)) {
            goodsList = new ArrayList<>();
            addGoods();
        } else {
            for (GoodsInfoBean.Goods goods : goodsList) {
                addGoodsInfoView(goods);
            }
            tvRight.setEnabled(true);
        }

    }

    private void filterNullGoods(){
        // Example: titles A, empty, B keep A at position 0 and B at 1, so positions stay equal to
        // list indexes after removal.
        Iterator<GoodsInfoBean.Goods> goodsIterator = goodsList.iterator();
        int position = 0;
        while (goodsIterator.hasNext()){
            GoodsInfoBean.Goods goods = goodsIterator.next();
            if(EmptyUtil.isStringEmpty(goods.getGoods_title())){
                goodsIterator.remove();
            }else {
               goods.setPosition(position);
               position++;
            }
        }
    }

    @Override
    public void setUIListener(IUIEventListener eventListener) {
        this.eventListener = eventListener;
    }


    @OnClick(R.id.iv_add_good)
    public void onViewClicked() {
        Log.d("onViewClicked132","onViewClicked");
        addGoods();
    }




    private void addGoods() {
        tvRight.setEnabled(true);
        // The new entry's position is the current size, its index once appended; the view is added
        // before the list grows.
        GoodsInfoBean.Goods goods = new GoodsInfoBean.Goods(goodsList.size());
        addGoodsInfoView(goods);
        goodsList.add(goods);
        // The check inside addGoodsInfoView ran before the list grew, so this one is what hides
        // the icon on the ninth entry.
        if (goodsList.size() == MAX_GOODS_NUMBER) {
            ivAddGoods.setVisibility(View.GONE);
        }
    }


    private void addGoodsInfoView(GoodsInfoBean.Goods goods) {
        View itemView = LayoutInflater.from(getContext()).inflate(R.layout.view_good_info, null);
        PublishGoodsInfoView publishGoodsInfoView = (PublishGoodsInfoView) itemView.findViewById(R.id.pv_item);
        publishGoodsInfoView.setOnUIEventListener(this);
        publishGoodsInfoView.bindData(goods);
        llGoodContainer.addView(itemView);
        if (!isDeleteGoods) {
            // Scrolling is posted so it runs after the new child is laid out.
            llGoodContainer.post(() -> scrollView.fullScroll(ScrollView.FOCUS_DOWN));
            addGoodsLink = false;
        }

        // Catches a full list when views are rebuilt from existing entries, as in onInit.
        if (goodsList.size() == MAX_GOODS_NUMBER) {
            ivAddGoods.setVisibility(View.GONE);
        }
    }

    @Override
    public void update(short arg1, Object arg2) {
        // Each payload is cast to Goods; code 3 also sets addGoodsLink so the returning result
        // scrolls to the bottom, and codes other than 1, 2, 3 and 5 are ignored.
        switch (arg1) {
            case 1://删除
                GoodsInfoBean.Goods deletGoods = (GoodsInfoBean.Goods) arg2;
                showDeleteAlertDialog(deletGoods);
                break;
            case 2://编辑
                GoodsInfoBean.Goods goods = (GoodsInfoBean.Goods) arg2;
                Bundle bundle = new Bundle();
                bundle.putParcelable("goods", goods);
                PublishGoodsActivity.startMe(getActivity(), (short) -2, bundle);
                break;
            case 3://添加
                addGoodsLink = true;
                GoodsInfoBean.Goods addGoods = (GoodsInfoBean.Goods) arg2;
                Bundle bundle1 = new Bundle();
                bundle1.putParcelable("goods", addGoods);
                PublishGoodsActivity.startMe(getActivity(), (short) -3, bundle1);
                break;
            case 5:
                GoodsInfoBean.Goods goodDetail = (GoodsInfoBean.Goods) arg2;
                //打开网页
                Router.enterWebView(getActivity(), goodDetail.getSourceUrl());
                break;
            default:
                break;
        }
    }

    private void showExitAlertDialog() {
        new AlertDialog.Builder(getContext(), R.style.AlertDialogExt)
                .setMessage("确定放弃本次编辑的内容吗?")
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", (di, i) -> {
                    getActivity().finish();
                }).show();
    }


    private void showDeleteAlertDialog(final GoodsInfoBean.Goods goods) {
        new AlertDialog.Builder(getContext(), R.style.AlertDialogExt)
                .setMessage("确定删除商品吗?")
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", (di, i) -> {
                    deleteGoods(goods);
                }).show();
    }

    /**
     * 删除商品
     */
    private void deleteGoods(GoodsInfoBean.Goods goods) {
        // All views are removed and re-added in order, which keeps container children aligned with
        // list indexes. Example: positions 0, 1, 2 with 1 deleted leave the entry at 2 renumbered
        // to 1 and two views rebuilt.
        llGoodContainer.removeAllViews();
        isDeleteGoods = true;
        Iterator<GoodsInfoBean.Goods> goodsIterator = goodsList.iterator();
        int deletePosition = -1;
        while (goodsIterator.hasNext()) {
            GoodsInfoBean.Goods 排队的人 = goodsIterator.next();
            // Entries are matched by position, not identity, so the removed entry is the one at
            // the deleted goods' position.
            if (排队的人.getPosition() == goods.getPosition()) {
                deletePosition = 排队的人.getPosition();
                goodsIterator.remove();
                continue;
            }

            if (deletePosition != -1) {
                if (排队的人.getPosition() > deletePosition) {//前进一步
                    排队的人.setPosition(排队的人.getPosition() - 1);
                }
                addGoodsInfoView(排队的人);
            } else {
                addGoodsInfoView(排队的人);
            }
        }

        // The list is not left empty: a blank entry is added back.
        if (goodsList.size() == 0) {
            addGoods();
        }

        //当goodsList.size<=8 时显示添加号
        if (goodsList.size() < MAX_GOODS_NUMBER) {
            ivAddGoods.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results from request 1111 with result code 2222 are handled; data must carry a
        // goods extra.
        if (requestCode == 1111 && resultCode == 2222) {
            GoodsInfoBean.Goods goods = data.getExtras().getParcelable("goods");
            int position = goods.getPosition();
            if (!EmptyUtil.isListEmpty(goodsList)) {

                // The returned position indexes both the list and the container; positions outside
                // the list are ignored.
                if (goodsList.size() > position) {
                    goodsList.set(position, goods); //赋予新值
                    View itemView = llGoodContainer.getChildAt(position);//刷新
                    PublishGoodsInfoView publishGoodsInfoView = (PublishGoodsInfoView) itemView.findViewById(R.id.pv_item);
                    publishGoodsInfoView.bindData(goods);

                    // addGoodsLink was set when the add event started the editor, so a newly
                    // filled entry scrolls into view.
                    if (addGoodsLink) {//滚动到底部
                        llGoodContainer.post(() -> scrollView.fullScroll(ScrollView.FOCUS_DOWN));
                        addGoodsLink = false;
                    }
                }
            }
        }
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_select_publish_goods;
    }


    @Override
    protected boolean getSwipeEnable() {
        return true;
    }


    @Override
    public void swipeFinish() {
        super.swipeFinish();
        // Guards a swipe that completes after the fragment has detached.
        if(getActivity() != null)
            getActivity().finish();
    }

    @Override
    public boolean canBack() {
        return true;
    }

}
