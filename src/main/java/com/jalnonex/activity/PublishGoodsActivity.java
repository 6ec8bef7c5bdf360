/*
 * Single-fragment container for goods chosen while publishing. startMe writes a fragment id and
 * the caller's extras into the intent and starts this activity for a result. loadFragment later
 * maps that id to one of three fragments and gives it the same extras.
 */
package com.jalnonex.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.jalnonex.base.AbsFragment;
import com.jalnonex.base.AbsFragmentActivity;
import com.jalnonex.fragment.AddGoodsLinkFragment;
import com.jalnonex.fragment.AlertGoodsNameFragment;
import com.jalnonex.fragment.SelectPublishGoodsFragment;
import com.jalnonex.utils.UIUtils;
import com.noober.background.BackgroundLibrary;

/**
 * 发布帖子时的商品：商品列表、修改商品标题、添加商品链接
 */
public class PublishGoodsActivity extends AbsFragmentActivity {
    /**
     * Negative ids read back from the intent under FRAGMENT_KEY and matched in loadFragment.
     */
    public static final short FM_ID_SELECT_GOODS = -1;
    public static final short FM_ID_ALERT_GOODS_NAME = -2;
    public static final short FM_ID_ADD_GOODS_LINK = -3;

    /**
     * The request code the calling activity sees in its onActivityResult.
     */
    public static final int CODE_REQUEST = 1111;

    public static void startMe(Activity act, short fragmentId, Bundle bundle) {
        Intent intent = new Intent(act, PublishGoodsActivity.class);
        intent.putExtra(FRAGMENT_KEY, fragmentId);
        intent.putExtras(bundle);
        // Started for a result, so the chosen fragment can send data back to the caller.
        act.startActivityForResult(intent, CODE_REQUEST);
        // The slide-in starts only after the launch request is made.
        UIUtils.start2LeftActivityAnimation(act);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        BackgroundLibrary.inject(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected Fragment loadFragment(short fragmentId) {
        AbsFragment fragment = null;
        switch (fragmentId) {
            case FM_ID_SELECT_GOODS:
                fragment = new SelectPublishGoodsFragment();
                break;
            case FM_ID_ALERT_GOODS_NAME:
                fragment = new AlertGoodsNameFragment();
                break;
            case FM_ID_ADD_GOODS_LINK:
                fragment = new AddGoodsLinkFragment();
                break;
            // Unknown ids return null instead of a fragment.
            default:
                break;
        }
        if (fragment != null) {
            // The whole intent extras, the fragment id included, become the fragment's arguments.
            fragment.setArguments(getIntent().getExtras());
        }
        return fragment;
    }

    @Override
    public void finish() {
        super.finish();
        UIUtils.back2RightActivityAnimation(this);
    }
}
