/*
 * Opens one list fragment chosen by the int extra "cardItemType": 18 gives likes and collects, 19
 * gives fans and 20 gives comments. Any other value closes the screen. The chosen type is passed
 * on to the fragment in its arguments, and the fragment is placed in flCommonFragmentContainer.
 */
package com.jalnonex.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.jalnonex.R;
import com.jalnonex.base.BaseAct;
import com.jalnonex.base.SimpleListRefreshFragment;
import com.jalnonex.data.LikeAndCollectBean;
import com.jalnonex.fragment.MyNewCommentFragment;
import com.jalnonex.fragment.MyNewFansListFragment;
import com.jalnonex.fragment.MyNewLikeAndCollectListFragment;
import com.noober.background.BackgroundLibrary;

public class MyNewListActivity extends BaseAct {

    @Override
    protected int getContentViewId() {
        return R.layout.activity_common_fragment_container;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Called ahead of super.onCreate, so it takes effect before anything the base class does
        // in onCreate.
        BackgroundLibrary.inject(this);
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void onInitListener() {

    }

    @Override
    protected void onInitView() {
        // A missing extra yields -1, which falls into the default branch and closes the screen.
        int cardItemType = getIntent().getIntExtra("cardItemType", -1);
        SimpleListRefreshFragment<LikeAndCollectBean> simpleListFragment;
        switch (cardItemType) {
            case 18:
                simpleListFragment = new MyNewLikeAndCollectListFragment();
                break;
            case 19:
                simpleListFragment = new MyNewFansListFragment();
                break;
            case 20:
                simpleListFragment = new MyNewCommentFragment();
                break;
            default:
                finish();
                return;
        }

        // The same type value is handed to the fragment, since one fragment class can be chosen by
        // more than one screen.
        Bundle bundle = new Bundle();
        bundle.putInt("cardItemType", cardItemType);
        simpleListFragment.setArguments(bundle);

        getSupportFragmentManager().beginTransaction().replace(R.id.flCommonFragmentContainer, simpleListFragment)
                .commitAllowingStateLoss();
    }

    /**
     * Plays the same closing transition that MessageActivity uses.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.bottom_silent, R.anim.fragment_right_out);
    }
}
