/*
 * Supplies a friends-and-requests page at position 0, which gets the caller's Bundle, and an
 * organization search page at position 1.
 */
package com.elbedex.wizapp.adapters;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.elbedex.wizapp.fragments.FriendsAndRequestsFragment;
import com.elbedex.wizapp.fragments.OrganizationSearchFragment;

public class TabPagerAdapter3 extends FragmentStatePagerAdapter {
    int pageCount;
    Bundle arguments;
    public TabPagerAdapter3(FragmentManager fm, int pageCount, Bundle arguments) {
        super(fm);
        this.arguments=arguments;
        this.pageCount = pageCount;


    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                FriendsAndRequestsFragment frag=new FriendsAndRequestsFragment();
                frag.setArguments(arguments);
                return frag;

            case 1:
                // This page is created without the shared arguments Bundle.
                return new OrganizationSearchFragment();

        }
        // Positions past 1 get null, so a pageCount above 2 asks for pages this adapter does not
        // build.
        return null;
    }

    @Override
    public int getCount() {
        return pageCount;
    }
}
