/*
 * The view pager gets its pages from MatchPagerAdapter, and TabLayoutMediator links it to the tab
 * strip. Each tab's icon is found by mapping its position through TabIndices.INDICES into
 * LikedTabResources' inactive or active icon arrays, and the selection listener swaps between the
 * two sets. The starting tab comes from the intent extra. Results for request code 100 are
 * forwarded to the attached fragments.
 */
package com.elbedex.wizapp.activities.matching;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.activities.matching.adapters.MatchPagerAdapter;
import com.elbedex.wizapp.activities.matching.likes.LikedTabResources;
import com.elbedex.wizapp.activities.matching.likes.TabIndices;
import com.elbedex.wizapp.binding.MatchingMainBinding;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

/**
 * The matching home: one tab each for people nearby, connections, likes, activity requests and
 * profile views. The "matching_tab_index" extra picks the tab shown first; null opens the first.
 */
public class MatchingMainActivity extends InjectableMatchingMainActivity {

    private MatchingMainBinding binding;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = MatchingMainBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        binding.viewPager.setAdapter(new MatchPagerAdapter(this));
        // Every tab is created with its inactive icon; the listener and the lines after the extra
        // is read put the active icon on the current tab.
        new TabLayoutMediator(binding.tabList, binding.viewPager,
                (tab, position) -> tab.setIcon(LikedTabResources.INACTIVE_ICONS[TabIndices.INDICES[position]])
        ).attach();
        binding.tabList.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                tab.setIcon(LikedTabResources.ACTIVE_ICONS[TabIndices.INDICES[tab.getPosition()]]);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                tab.setIcon(LikedTabResources.INACTIVE_ICONS[TabIndices.INDICES[tab.getPosition()]]);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        // getSerializableExtra returns whatever Serializable was stored; any value that is not an
        // Integer also opens tab 0. Example: an extra of 3 opens the fourth tab.
        Object tabIndex = getIntent().getSerializableExtra("matching_tab_index");
        int position = tabIndex instanceof Integer ? (Integer) tabIndex : 0;
        // false skips the scroll animation when opening on the chosen tab.
        binding.viewPager.setCurrentItem(position, false);
        TabLayout.Tab selected = binding.tabList.getTabAt(position);
        // getTabAt returns null for a position outside the tabs, and then no icon is changed here.
        if (selected != null) {
            selected.setIcon(LikedTabResources.ACTIVE_ICONS[TabIndices.INDICES[position]]);
        }

        binding.ivBack.setOnClickListener(this::onBackClick);
    }

    /**
     * Closes the screen with the exit and slide-out-right transition.
     */
    private void onBackClick(View view) {
        finish();
        overridePendingTransition(R.anim.exit, R.anim.slide_out_right);
    }

    /**
     * The tabs start the plan screen through this activity (request code 100) and wait for its
     * result code 100, so that result is handed on to them.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes stop at the superclass call; each fragment gets the same request
        // code, result code and intent.
        if (requestCode == 100) {
            for (Fragment fragment : getSupportFragmentManager().getFragments()) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }
}
