/*
 * Feeds a ViewPager through FragmentStatePagerAdapter, reporting the page count given to the
 * constructor and creating a new SearchUsersFragment for the first page.
 */
package com.elbedex.wizapp.adapters;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.elbedex.wizapp.fragments.SearchUsersFragment;

public class TabPagerAdapter2 extends FragmentStatePagerAdapter {

    int pageCount;


    public TabPagerAdapter2(FragmentManager fm, int i) {
        super(fm);
        pageCount = i;
    }

    @Nullable
    @Override
    public Fragment getItem(int position) {
        // Only position 0 has a page; any other position returns null.
        switch (position) {
            case 0:
                return new SearchUsersFragment();
        }
        return null;
    }

    @Override
    public int getCount() {
        return pageCount;
    }

}
