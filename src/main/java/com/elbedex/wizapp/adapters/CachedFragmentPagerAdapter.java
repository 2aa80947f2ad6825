/*
 * Backs a two-page pager, with a BeaconsFragment at position 0 and a BeaconHistoryFragment at
 * position 1. It remembers each created fragment by position so other code can reach the live page
 * through getFragment. saveState returns null, so no page state is kept, and exceptions thrown
 * while restoring are printed rather than passed on.
 */
package com.elbedex.wizapp.adapters;

import android.os.Parcelable;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.elbedex.wizapp.fragments.BeaconHistoryFragment;
import com.elbedex.wizapp.fragments.BeaconsFragment;

import java.util.HashMap;

public class CachedFragmentPagerAdapter extends FragmentStatePagerAdapter {

    /**
     * Holds only the fragments the pager currently has: getItem adds each new one and destroyItem
     * removes it, so getFragment returns null for a page that is not created.
     */
    HashMap<Integer, Fragment> fragments = new HashMap<>();

    public CachedFragmentPagerAdapter(@NonNull FragmentManager fm, int behavior) {
        super(fm, behavior);
    }

    @Override
    public int getCount() {
        return 2;
    }

    public Fragment getFragment(int position) {
        return fragments.get(position);
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        super.destroyItem(container, position, object);
        fragments.remove(position);
    }

    @Nullable
    @Override
    public Parcelable saveState() {
        return null;
    }

    @Override
    public Fragment getItem(int position) {
        if (position == 0) {
            BeaconsFragment beaconSurroundingFragment = BeaconsFragment.newInstance(position);
            fragments.put(position, beaconSurroundingFragment);
            return beaconSurroundingFragment;
        } else if (position == 1) {
            BeaconHistoryFragment beaconSurroundingHistoryFragment = new BeaconHistoryFragment();
            fragments.put(position, beaconSurroundingHistoryFragment);
            return beaconSurroundingHistoryFragment;
        } else {
            // Not reached through the pager, which asks only for positions below getCount.
            return null;
        }
    }

    @Override
    public void restoreState(@Nullable Parcelable state, @Nullable ClassLoader loader) {
        try {
            super.restoreState(state, loader);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }
}
