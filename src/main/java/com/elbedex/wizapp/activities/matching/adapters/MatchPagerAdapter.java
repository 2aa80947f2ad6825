/*
 * Supplies the matching screen's tab pages to a ViewPager2 and creates a new fragment for a
 * position when one is asked for. The page count comes from TabIndices.INDICES, and each page's id
 * is its position.
 */
package com.elbedex.wizapp.activities.matching.adapters;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.adapter.FragmentViewHolder;

import com.elbedex.wizapp.activities.matching.connections.LikesFragment;
import com.elbedex.wizapp.activities.matching.connections.MatchingConnectionsFragment;
import com.elbedex.wizapp.activities.matching.connections.MatchingRequestsFragment;
import com.elbedex.wizapp.activities.matching.connections.MatchingViewsFragment;
import com.elbedex.wizapp.activities.matching.connections.PeopleNearbyFragment;
import com.elbedex.wizapp.activities.matching.likes.TabIndices;

import java.util.List;

public class MatchPagerAdapter extends FragmentStateAdapter {
    public MatchPagerAdapter(@NonNull FragmentActivity fragmentActivity) {
        super(fragmentActivity);
    }

    @Override
    public void onBindViewHolder(@NonNull FragmentViewHolder holder, int position, @NonNull List<Object> payloads) {
        super.onBindViewHolder(holder, position, payloads);
    }

    @Override
    public boolean containsItem(long itemId) {
        // With ids equal to positions, the base check accepts any id from 0 to the page count
        // minus one.
        return super.containsItem(itemId);
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        // Positions 1 to 4 each get their own fragment. Position 0, and any other value, falls to
        // PeopleNearbyFragment.
        switch (position){
            case 1: return MatchingConnectionsFragment.newInstance();
            case 2: return LikesFragment.newInstance();
            case 3: return MatchingRequestsFragment.newInstance();
            case 4: return MatchingViewsFragment.newInstance();
            default: return PeopleNearbyFragment.newInstance();
        }
    }

    @Override
    public int getItemCount() {
        return TabIndices.INDICES.length;
    }

    @Override
    public long getItemId(int position) {
        // Because ids equal positions, FragmentStateAdapter keeps each tab's saved state under its
        // index.
        return position;
    }
}
