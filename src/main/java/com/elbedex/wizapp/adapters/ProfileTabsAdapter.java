/*
 * Supplies two coach tabs to a ViewPager: position 0 builds a new CoachNearbyPackagesFragment and
 * position 1 a new CoachNearbyFragment. The page count comes from the constructor. A count above 2
 * asks for positions that getItem answers with null.
 */
package com.elbedex.wizapp.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.elbedex.wizapp.fragments.coach.CoachNearbyFragment;
import com.elbedex.wizapp.fragments.coach.CoachNearbyPackagesFragment;

public class ProfileTabsAdapter extends FragmentStatePagerAdapter {
    int pageCount;

    public ProfileTabsAdapter(FragmentManager fm, int pageCount) {
        super(fm);
        this.pageCount = pageCount;
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return new CoachNearbyPackagesFragment();
            case 1:
                return new CoachNearbyFragment();
        }
        return null;
    }

    @Override
    public int getCount() {
        return pageCount;
    }
}
