/*
 * Pages a ViewPager between two list fragments made once in the constructor:
 * IndexAttentionRefreshFragment at position 0 and IndexDiscoverRefreshFragment at position 1.
 */
package com.jalnonex.adapter;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.SparseArray;

import com.jalnonex.base.SimpleListRefreshFragment;
import com.jalnonex.fragment.IndexAttentionRefreshFragment;
import com.jalnonex.fragment.IndexDiscoverRefreshFragment;

public class IndexAdapter extends FragmentPagerAdapter {

    /**
     * Built once per adapter, so getItem hands back the same instance for a position each time and
     * getCount is 2.
     */
    SparseArray<SimpleListRefreshFragment> fragments = new SparseArray<>();

    public IndexAdapter(FragmentManager fm) {
        super(fm);
        fragments.put(0, new IndexAttentionRefreshFragment());
        fragments.put(1, new IndexDiscoverRefreshFragment());
    }

    @Override
    public SimpleListRefreshFragment getItem(int position) {
        // SparseArray.get returns null for any position other than 0 or 1.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

}
