package com.elbedex.wizapp.adapters;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * Pages of MembersActivity: the members (or add-members) page, then the join requests page for
 * the owner. The pages are built by the activity and kept here, so the current one can be reached.
 */
public class MembersPagerAdapter extends FragmentPagerAdapter {

    private final ArrayList<Fragment> fragments;

    public MembersPagerAdapter(FragmentManager fm, int linkupId, int groupId, int memberType, ArrayList<Fragment> fragments) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        // The ids are carried by the pages' own arguments.
        this.fragments = fragments;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    /**
     * The page at position, or null when there is none; a page that is not attached yet has no
     * view.
     */
    public Fragment getCachedFragment(int position) {
        if (position < 0 || position >= fragments.size()) return null;
        Fragment fragment = fragments.get(position);
        return fragment.isAdded() ? fragment : null;
    }
}
