/*
 * Hosts the post editor. onInitView wraps the picked media list into PublishPostFragment's
 * arguments. Activity results are forwarded to that fragment. A back press first closes an open
 * cover picker; otherwise the fragment handles leaving.
 */
package com.jalnonex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.jalnonex.R;
import com.jalnonex.base.BaseAct;
import com.jalnonex.fragment.PublishPostFragment;
import com.noober.background.BackgroundLibrary;
import com.ypx.imagepicker.bean.ImageItem;

import java.util.ArrayList;

/**
 * 发布帖子：承载发布页和选择封面页
 */
public class PublishPostActivity extends BaseAct {

    /**
     * Kept so results and back presses can be routed to it; stays null when the screen closed for
     * lack of media.
     */
    private PublishPostFragment publishPostFragment;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        BackgroundLibrary.inject(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_publish_post;
    }

    @Override
    protected void onInitView() {
        ArrayList<ImageItem> imageItems = getIntent().getParcelableArrayListExtra("imageItems");
        // A missing or empty media list closes the screen before any fragment is added.
        if (imageItems == null || imageItems.isEmpty()) {
            finish();
            return;
        }
        publishPostFragment = new PublishPostFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("imageItems", imageItems);
        publishPostFragment.setArguments(bundle);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.flPublishPostContainer, publishPostFragment)
                .commitAllowingStateLoss();
    }

    @Override
    protected void onInitListener() {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 商品页由 Activity 启动，结果交给发布页
        if (publishPostFragment != null) {
            // The fragment's handler is called directly, so it receives the result whatever the
            // request code.
            publishPostFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        // 选择封面页打开时先关闭它，否则询问是否放弃发布
        if (getSupportFragmentManager().findFragmentByTag("SelectCoverFragment") != null
                && getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStack();
        } else if (publishPostFragment != null) {
            publishPostFragment.onKeyBack();
        } else {
            // Reached only when no editor exists, which happens when onInitView found no media.
            super.onBackPressed();
        }
    }

    @Override
    public void finish() {
        super.finish();
        // The screen slides out downward while the one below stays still.
        overridePendingTransition(R.anim.bottom_silent, R.anim.bottom_out);
    }
}
