/*
 * Hosts an AttentionListFragment in a shared container layout and passes on the userId and
 * cardItemType extras the activity was started with. It closes at once if either extra is missing.
 */
package com.jalnonex.activity;

import android.content.Intent;
import android.os.Bundle;

import com.jalnonex.R;
import com.jalnonex.base.BaseAct;
import com.jalnonex.fragment.AttentionListFragment;
import com.jalnonex.utils.BdStringUtils;

/**
 * Description: 关注列表的activity
 */

public class AttentionListActivity extends BaseAct  {
    @Override
    protected void onInitView() {
        Intent intent = getIntent();
        String personId = intent.getStringExtra("userId");
        int cardItemType = intent.getIntExtra("cardItemType",-1);
        // -1 is the default when cardItemType is absent, so it means "not supplied". An empty or
        // null userId also ends the activity without showing anything.
        if(BdStringUtils.isEmptyOrNull(personId) || cardItemType == -1){
            finish();
        }else {
            AttentionListFragment mAttentionListFragment = new AttentionListFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("cardItemType",cardItemType);
            bundle.putString("userId",personId);
            mAttentionListFragment.setArguments(bundle);
            // The extras are passed on to the fragment under the same keys.
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.flCommonFragmentContainer,mAttentionListFragment)
                    .commitAllowingStateLoss();
        }
    }

    @Override
    protected void onInitListener() {

    }

    /**
     * The exit animation runs on every finish, including the early one for missing extras.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.bottom_silent,R.anim.fragment_right_out);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_common_fragment_container;
    }
}
