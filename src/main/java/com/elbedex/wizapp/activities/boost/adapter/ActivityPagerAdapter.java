/*
 * Supplies the fragments for a ViewPager2 of boost tabs. Position 0 gets BoostMainOptionsFragment
 * and position 1 gets BoostReportFragment. The page count is the length of BoostLabels.tabIndices.
 * Each page's ID is its position, and FragmentStateAdapter checks saved fragments against that ID
 * through containsItem.
 */
package com.elbedex.wizapp.activities.boost.adapter;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.adapter.FragmentViewHolder;

import com.elbedex.wizapp.activities.boost.fragment.BoostMainOptionsFragment;
import com.elbedex.wizapp.activities.boost.fragment.BoostReportFragment;
import com.elbedex.wizapp.activities.boost.label.BoostLabels;

import java.util.List;

public class ActivityPagerAdapter extends FragmentStateAdapter {

    private static final String TAG = "c";

    public ActivityPagerAdapter(@NonNull FragmentActivity fragmentActivity) {
        super(fragmentActivity);
    }

    @Override
    public void onBindViewHolder(@NonNull FragmentViewHolder holder, int position, @NonNull List<Object> payloads) {
        super.onBindViewHolder(holder, position, payloads);
    }

    @Override
    public boolean containsItem(long itemId) {

        // Logs each ID the pager asks about, then uses the base check.
        Log.i(TAG, "containsItem: " + itemId);
        return super.containsItem(itemId);
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        Fragment fragment ;
        switch (position) {
            case 0 : fragment = BoostMainOptionsFragment.newInstance(); break;
            case 1 : fragment = BoostReportFragment.newInstance(); break;
            // Any position other than 0 or 1 shows the main options page. This can only happen
            // when tabIndices has more than two entries.
            default:
                fragment = BoostMainOptionsFragment.newInstance(); break;
        }

        return fragment;
    }

    @Override
    public int getItemCount() {
        return BoostLabels.tabIndices.length;
    }

    @Override
    public long getItemId(int position) {


        // Position 2 gets ID 2. The base containsItem accepts IDs from 0 to getItemCount minus
        // one, so these IDs match that check.
        return position;
    }
}
