/*
 * Pages a ViewPager between two list fragments made once in the constructor:
 * SearchPostRefreshFragment at position 0 and SearUserRefreshFragment at position 1.
 */
package com.jalnonex.adapter;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.SparseArray;

import com.jalnonex.base.SimpleListRefreshFragment;
import com.jalnonex.fragment.SearUserRefreshFragment;
import com.jalnonex.fragment.SearchPostRefreshFragment;

public class SearchResultPagerAdapter extends FragmentPagerAdapter {

    /**
     * Built once, so each position always maps to the same fragment and getCount returns 2.
     */
    SparseArray<SimpleListRefreshFragment> fragments = new SparseArray<>();

    public SearchResultPagerAdapter(FragmentManager fm) {
        super(fm);
        fragments.put(0 , new SearchPostRefreshFragment());
        fragments.put(1 , new SearUserRefreshFragment());
    }

    @Override
    public SimpleListRefreshFragment getItem(int position) {
        // Positions other than 0 and 1 return null from SparseArray.get.
        return fragments.get(position);
    }

    @Override
    public int getCount()
    {
           return fragments.size();
    }

}
