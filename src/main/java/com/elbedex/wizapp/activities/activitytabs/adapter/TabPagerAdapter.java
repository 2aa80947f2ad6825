/*
 * Supplies a two-page fragment pager, with nearby groups at index 0 and activity groups at index
 * 1, and keeps a map from position to the live page so callers can reach a page by index.
 * instantiateItem records whatever fragment the base adapter hands back, destroyItem removes it,
 * and getItem also records each new instance it builds. Because saveState returns null and
 * restoreState only logs failures, the map and the pages start fresh after recreation.
 */
package com.elbedex.wizapp.activities.activitytabs.adapter;

import android.os.Parcelable;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.elbedex.wizapp.fragments.activitygroups.ActivityGroupsFragment;
import com.elbedex.wizapp.fragments.activitygroups.NearbyGroupsFragment;

import java.util.HashMap;

public class TabPagerAdapter extends FragmentPagerAdapter {

    /**
     * Holds only pages instantiated by the pager that have not been destroyed since. getFragment returns
     * null for any other index.
     */
    private HashMap<Integer, Fragment> fragments = new HashMap<>();

    public TabPagerAdapter(@NonNull FragmentManager fm, int behavior) {
        super(fm, behavior);

    }

    public Fragment getFragment(int index) {
        return fragments.get(index);
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // The base adapter may return a fragment it found already in the FragmentManager instead
        // of calling getItem, so recording here also covers reused pages.
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        fragments.put(position, fragment);
        return fragment;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        super.destroyItem(container, position, object);
        fragments.remove(position);
    }

    @Override
    public void restoreState(@Nullable Parcelable state, @Nullable ClassLoader loader) {
        try {
            // A failing restore is printed and not rethrown, so the pager carries on without the
            // restored state.
            super.restoreState(state, loader);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @NonNull
    @Override
    public Fragment getItem(int index) {
        // An index other than 0 or 1 leaves this null, and nothing is put in the map.
        Fragment fragment = null;
        if (index == 0) {
            fragment = new NearbyGroupsFragment();
        } else if (index == 1) {
            fragment = new ActivityGroupsFragment();
        }
        if (fragment != null) {
            fragments.put(index, fragment);
        }
        return fragment;
    }

    // Page state is not saved; pages are recreated instead.
    @Nullable
    @Override
    public Parcelable saveState() {
        return null;
    }

    @Override
    public int getCount() {
        return 2;
    }
}
