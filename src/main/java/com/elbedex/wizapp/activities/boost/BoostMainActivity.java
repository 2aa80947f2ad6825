/*
 * Shows the boost area as a tabbed ViewPager. onCreate inflates the binding, hands the user's
 * AppPreferences to the view model and then calls initViews. initViews installs the
 * ActivityPagerAdapter, schedules the tab titles, moves to the tab index carried by the launching
 * intent and wires the back icon. Activity results reaching this screen are passed on to every
 * attached fragment, so pager pages can act on requests started through this activity.
 */
package com.elbedex.wizapp.activities.boost;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.elbedex.wizapp.activities.boost.adapter.ActivityPagerAdapter;
import com.elbedex.wizapp.activities.boost.label.BoostLabels;
import com.elbedex.wizapp.activities.matching.likes.TabIndices;
import com.elbedex.wizapp.binding.BoostMainBinding;
import com.elbedex.wizapp.utils.AppPreferences;
import com.elbedex.wizapp.utils.codec.ViewAnimator;
import com.elbedex.wizapp.viewmodels.boost.BoostMainViewModel;
import com.google.android.material.tabs.TabLayoutMediator;

import java.util.Arrays;

public class BoostMainActivity extends BaseBoostMainActivity {

    private static final String TAG = BoostMainActivity.class.getSimpleName();

    BoostMainBinding binding;
    AppPreferences activityHelper;
    BoostMainViewModel viewModel;

    /**
     * Stays -1 until handleIntent overwrites it from the intent, where a missing extra yields 0.
     */
    int tabIndex = -1;
    ActivityPagerAdapter adapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = BoostMainBinding.inflate(getLayoutInflater());
        View view = binding.getRoot();
        setContentView(view);

        activityHelper = new AppPreferences(this);

        viewModel = new ViewModelProvider(this).get(BoostMainViewModel.class);
        viewModel.setUser(activityHelper);

        initViews();
    }

    private void setupTabs() {
        // Tab text is looked up by page position in BoostLabels.titleResIds, so that array needs
        // an entry for every page the adapter supplies.
        new TabLayoutMediator(binding.tabLayout, binding.viewPager, (tab, position) -> {
            tab.setText(BoostLabels.titleResIds[position]);
        }).attach();
    }

    private void setupClickListeners() {
        binding.backIcon.setOnClickListener(this::onCloseClicked);
    }

    private void handleIntent(Intent intent) {
        tabIndex = intent.getIntExtra("boost_report_tab_index", 0);
        Log.i(TAG, "boost_report_tab_index " + tabIndex);
        // The pager only moves when the list built from TabIndices.INDICES contains the requested
        // index; any other value leaves the pager on its first page.
        if (Arrays.asList(TabIndices.INDICES).contains(tabIndex))
            this.binding.viewPager.setCurrentItem(tabIndex);
    }

    private void initViews() {
        adapter = new ActivityPagerAdapter(this);
        binding.viewPager.setAdapter(adapter);

        // The mediator is attached 300 ms later, so the pager has already been moved by
        // handleIntent before the tabs are built and linked to it.
        binding.viewPager.postDelayed(this::setupTabs, 300L);

        handleIntent(getIntent());
        setupClickListeners();
    }

    private void onCloseClicked(View view) {
        ViewAnimator.fadeIn(binding.backIcon);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Each fragment receives the same request and result codes, so a fragment must ignore
        // codes it did not issue itself.
        for (Fragment fragment: getSupportFragmentManager().getFragments()) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

}
