/*
 * Pages the coach follower screens: position 0 builds a followers fragment, 1 builds a
 * following-requests fragment, and any other position yields null. The page count is set by the
 * caller rather than derived from these two cases.
 */
package com.elbedex.wizapp.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.elbedex.wizapp.fragments.coach.CoachFollowersFragment;
import com.elbedex.wizapp.fragments.coach.CoachFollowingRequestsFragment;

public class SimplePagerAdapter extends FragmentStatePagerAdapter {

    int count;

    public SimplePagerAdapter(FragmentManager fm, int count) {
        super(fm);
        this.count = count;
    }

    @Override
    public int getCount() {
        return this.count;
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {

            case 0:
                return new CoachFollowersFragment();
            case 1:
                return new CoachFollowingRequestsFragment();
            default:
                return null;
        }
    }
}
