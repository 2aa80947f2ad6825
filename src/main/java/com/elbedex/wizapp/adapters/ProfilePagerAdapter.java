/*
 * Feeds a pager with two linkup fragments, a new instance on each getItem call: position 0 shows
 * requests and position 1 pending requests.
 */
package com.elbedex.wizapp.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.elbedex.wizapp.fragments.LinkupRequestsFragment;
import com.elbedex.wizapp.fragments.PendingLinkUpRequestFragment;

public class ProfilePagerAdapter extends FragmentStatePagerAdapter {

    int count;

    /**
     * The caller sets the page count; positions other than 0 and 1 return null.
     */
    public ProfilePagerAdapter(FragmentManager fm, int size) {
        super(fm);
        count = size;

    }


    @Override
    public int getCount() {
        return count;
    }


    @Override
    public Fragment getItem(int pos) {
        switch (pos) {
            case 0:
                return new LinkupRequestsFragment();
            case 1:
                return new PendingLinkUpRequestFragment();
        }
        return null;
    }
}
