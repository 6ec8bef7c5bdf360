/*
 * Default methods that show a post-detail fragment, either the picture or the video version,
 * inside the R.id.flPostDetailContainer view of the given activity. The activity only needs that
 * container in its layout to use them.
 */
package com.jalnonex.Interface;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.jalnonex.R;
import com.jalnonex.fragment.IndexDiscoverPicDetailFragment;
import com.jalnonex.fragment.IndexDiscoverVideoDetailFragment;

/**
 * Description: 投稿详情界面中美图以及视频页面跳转接口
 */

public interface PostDetailBusinessImp {
    default void showPicDeitailFragment(AppCompatActivity mAppCompatActivity,
                                        Bundle bundle){
        IndexDiscoverPicDetailFragment fragment = new IndexDiscoverPicDetailFragment();
        fragment.setArguments(bundle);
        // replace with addToBackStack(null) lets Back bring back the earlier content.
        // commitAllowingStateLoss still commits after the activity has saved its state, but then
        // the change can be lost when the activity is restored.
        mAppCompatActivity.getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.flPostDetailContainer,fragment)
                .addToBackStack(null)
                .commitAllowingStateLoss();
    }

    /**
     * Works the same as the picture method but builds the video detail fragment. The bundle is
     * handed over unchanged as its arguments.
     */
    default void showVideoDeitailFragment(AppCompatActivity mAppCompatActivity,
                                        Bundle bundle){
        IndexDiscoverVideoDetailFragment fragment = new IndexDiscoverVideoDetailFragment();
        fragment.setArguments(bundle);
        mAppCompatActivity.getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.flPostDetailContainer,fragment)
                .addToBackStack(null)
                .commitAllowingStateLoss();
    }
}
