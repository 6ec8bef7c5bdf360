/*
 * Hosts a PersonPageFragment for the user whose id arrives in the "userId" intent extra, and
 * passes the same id on in the fragment's arguments. A missing or blank id closes the activity at
 * once, and the return stops any fragment from being added.
 */
package com.jalnonex.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.jalnonex.R;
import com.jalnonex.base.BaseAct;
import com.jalnonex.fragment.PersonPageFragment;
import com.jalnonex.utils.UIUtils;
import com.noober.background.BackgroundLibrary;

/**
 * 个人主页Activity
 */
public class PersonPageActivity extends BaseAct {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        BackgroundLibrary.inject(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onInitView() {
        showPersonFragment();
    }

    /**
     * 显示个人主页信息
     */
    private void showPersonFragment() {
        String userId = getIntent().getStringExtra("userId");
        if (UIUtils.isBlank(userId)) {
            finish();
            return;
        }
        PersonPageFragment personPageFragment = new PersonPageFragment();
        Bundle bundle = new Bundle();
        bundle.putString("userId", userId);
        personPageFragment.setArguments(bundle);

        // commitAllowingStateLoss avoids an exception if the state has already been saved, at the
        // risk of losing this transaction on restore.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.flPersonPageContainer, personPageFragment)
                .commitAllowingStateLoss();
    }

    @Override
    protected void onInitListener() {

    }

    @Override
    public void finish() {
        super.finish();
        // The exit animation runs after super.finish, including the early finish on a blank id.
        UIUtils.back2RightActivityAnimation(this);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_person_page;
    }
}
