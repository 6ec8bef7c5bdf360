/*
 * Hosts the user's collection list by placing a new CollectFragment into its layout's container
 * when the view is set up, and plays a custom animation when it closes.
 */
package com.jalnonex.activity;

import com.jalnonex.R;
import com.jalnonex.base.BaseAct;
import com.jalnonex.fragment.CollectFragment;

/**
 * 我的收藏
 */
public class CollectActivity extends BaseAct {
    @Override
    protected int getContentViewId() {
        return R.layout.activity_collect;
    }

    @Override
    protected void onInitView() {
        CollectFragment fragment = new CollectFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.flCollectContainer, fragment).commitAllowingStateLoss();
    }

    @Override
    public void finish() {
        super.finish();
        // Called right after super.finish() so this enter/exit animation pair replaces the default
        // close transition.
        overridePendingTransition(R.anim.bottom_silent, R.anim.fragment_right_out);
    }

    @Override
    protected void onInitListener() {
    }
}
