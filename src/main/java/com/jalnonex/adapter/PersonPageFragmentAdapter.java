/*
 * A one-page state pager: getCount is fixed at 1 and getItem builds a new PersonPageFragment
 * whenever the pager asks for one.
 */
package com.jalnonex.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.jalnonex.fragment.PersonPageFragment;

public class PersonPageFragmentAdapter extends FragmentStatePagerAdapter {


    public PersonPageFragmentAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        // A new instance per call; FragmentStatePagerAdapter asks again only when it has no live
        // fragment for the page.
        return new PersonPageFragment();
    }

    @Override
    public int getCount() {
        return 1;
    }


}
