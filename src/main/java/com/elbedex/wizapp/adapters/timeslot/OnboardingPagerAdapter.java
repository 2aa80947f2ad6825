/*
 * Supplies the onboarding pages to a ViewPager in order: a Flutter-hosted preferences screen, then
 * the nearby people, date of birth, gender and network sharing fragments. The caller sets the page
 * count, and getItem builds a new fragment for positions 0 to 4 and returns null for any higher
 * position. Because this extends FragmentStatePagerAdapter, pages can be destroyed and later
 * recreated from their saved state as the user swipes.
 */
package com.elbedex.wizapp.adapters.timeslot;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.elbedex.wizapp.fragments.onboarding.DateOfBirthOldFragment;
import com.elbedex.wizapp.fragments.onboarding.GenderFragment;
import com.elbedex.wizapp.fragments.onboarding.PeopleNearbyFragment;
import com.elbedex.wizapp.fragments.onboarding.ShareNetworksFragment;
import com.idlefish.flutterboost.containers.FlutterBoostFragment;

import app.calratro.FlutterContainerActivity;

import java.util.HashMap;
import java.util.Map;

public class OnboardingPagerAdapter extends FragmentStatePagerAdapter {
    FragmentManager fragmentManager;
    /**
     * Number of pages reported to the pager; a value above 5 reaches positions for which getItem
     * returns null.
     */
    int pageCount;


    public OnboardingPagerAdapter(FragmentManager fm, int pageCount) {
        super(fm);
        this.fragmentManager = fm;
        this.pageCount = pageCount;
    }


    @Override
    public int getCount() {
        return pageCount;
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                // Page 0 is built through FlutterBoostFragment.CachedEngineFragmentBuilder with route
                // "/preferences" and pageType "onboarding".
                Map<String, Object> params = new HashMap<>();
                params.put("pageType", "onboarding");

                return new FlutterBoostFragment.CachedEngineFragmentBuilder(FlutterContainerActivity.class)
                        .url("/preferences")
                        .urlParams(params)
                        .build();
            case 1:
                return new PeopleNearbyFragment();
            case 2:

                Bundle b11 = new Bundle();
                // The date of birth and gender pages both receive from set to other as an
                // argument.
                b11.putString("from", "other");
                DateOfBirthOldFragment fragWallPost = new DateOfBirthOldFragment();
                fragWallPost.setArguments(b11);

                return fragWallPost;
            case 3:

                Bundle b22 = new Bundle();
                b22.putString("from", "other");
                GenderFragment genderSelectFragment = new GenderFragment();
                genderSelectFragment.setArguments(b22);

                return genderSelectFragment;
            case 4:
                return new ShareNetworksFragment();
        }
        return null;
    }
}
