/*
 * Supplies the search tabs of a ViewPager, with friends search at position 0 and organization
 * search at position 1, building a new fragment each time the pager asks for one.
 */
package com.elbedex.wizapp.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.elbedex.wizapp.fragments.OrganizationSearchFragment;
import com.elbedex.wizapp.fragments.SearchFriendsFragment;

public class TabPagerAdapter extends FragmentStatePagerAdapter {
    /**
     * Tab count chosen by the caller; getItem returns null for any position past 1.
     */
    int count;

    public TabPagerAdapter(FragmentManager fm, int count) {
        super(fm);
        this.count = count;
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {

            case 0:
                return new SearchFriendsFragment();

            case 1:
                return new OrganizationSearchFragment();

            default:
                return null;
        }
    }
}
