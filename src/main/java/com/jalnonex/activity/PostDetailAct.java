/*
 * Hosts a post's detail screen. The post bean is read from the intent, repackaged with the card
 * type and title, and shown in a video or picture detail fragment chosen by post type. Closing
 * slides the screen out to the right.
 */
package com.jalnonex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.jalnonex.Interface.PostDetailBusinessImp;
import com.jalnonex.R;
import com.jalnonex.base.BaseAct;
import com.jalnonex.data.GoodsDetailBean;
import com.jalnonex.utils.UIUtils;
import com.noober.background.BackgroundLibrary;

/**
 * 帖子详情：视频帖进入视频详情，图片帖进入图片详情
 */
public class PostDetailAct extends BaseAct implements PostDetailBusinessImp {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Called before super.onCreate so the injection is in place before the layout is inflated.
        BackgroundLibrary.inject(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_post_detail;
    }

    @Override
    protected void onInitView() {
        Intent intent = getIntent();
        GoodsDetailBean goodsDetailBean = intent.getParcelableExtra("goodsDetailBean");
        // Without the bean there is nothing to show, so the screen closes at once.
        if (goodsDetailBean == null) {
            finish();
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putParcelable("goodsDetailBean", goodsDetailBean);
        // The card type defaults to 3 when the caller passes none.
        bundle.putInt("cardItemType", intent.getIntExtra("cardItemType", 3));
        bundle.putString("title", intent.getStringExtra("title"));
        // Post type 1 selects the video detail; any other value, 0 included, falls through to the
        // picture detail.
        if (goodsDetailBean.getPost_type() == 1) {
            showVideoDeitailFragment(this, bundle);
        } else {
            showPicDeitailFragment(this, bundle);
        }
    }

    @Override
    protected void onInitListener() {
    }

    @Override
    public void onBackPressed() {
        // 只剩详情页时直接关闭，不留下空白页面
        if (getSupportFragmentManager().getBackStackEntryCount() <= 1) {
            finish();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish, so this animation replaces the default exit transition.
        UIUtils.back2RightActivityAnimation(this);
    }
}
