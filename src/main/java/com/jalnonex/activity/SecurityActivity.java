/*
 * Hosts the privacy settings fragment and, on request, lays a blacklist fragment over it in the
 * same container. The blacklist goes on the back stack, so back returns to the settings.
 */
package com.jalnonex.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.jalnonex.R;
import com.jalnonex.base.BaseAct;
import com.jalnonex.fragment.BlackListFragment;
import com.jalnonex.fragment.SecurityFragment;
import com.noober.background.BackgroundLibrary;

/**
 * 隐私设置，可进入黑名单
 */
public class SecurityActivity extends BaseAct {

    /**
     * Kept so enterBlackList can hide it; it is set in onInitView, which must run first.
     */
    private SecurityFragment securityFragment;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        BackgroundLibrary.inject(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_security;
    }

    @Override
    protected void onInitView() {
        securityFragment = new SecurityFragment();
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.flSecurityContainer, securityFragment)
                .commitAllowingStateLoss();
    }

    @Override
    protected void onInitListener() {
    }

    /**
     * 黑名单盖在隐私设置之上，返回时回到隐私设置
     */
    public void enterBlackList() {
        // The settings fragment is hidden rather than replaced, so it keeps its state beneath the
        // blacklist. The four animations cover enter and exit, plus the reverse pair used when the
        // back stack pops.
        getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.fragment_right_in, R.anim.fragment_left_out, R.anim.fragment_left_in, R.anim.fragment_right_out)
                .hide(securityFragment)
                .add(R.id.flSecurityContainer, new BlackListFragment())
                .addToBackStack(null)
                .commitAllowingStateLoss();
    }

    @Override
    public void finish() {
        super.finish();
        // The exit slides to the right while the screen below stays still.
        overridePendingTransition(R.anim.bottom_silent, R.anim.fragment_right_out);
    }
}
