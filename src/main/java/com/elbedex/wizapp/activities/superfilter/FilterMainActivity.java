/*
 * Lets the user build a FilterState from activity-type chips, three preference lists and a
 * distance seek bar, then opens the results screen with it. onCreate reads the incoming state from
 * the "SuperFilterModel" extra and hands it to the view model. Only then does setupViews run: it
 * attaches the observers and adapters, and it calls bindListeners last. Every edit changes the
 * FilterState held in the view model's selection LiveData in place and then posts it again, so
 * updateActionState sees the change. The chips call loadMore(true) and reaching the bottom of the
 * scroll view calls loadMore(false) to fetch more preferences.
 */
package com.elbedex.wizapp.activities.superfilter;

import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.SeekBar;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.activities.navigation.SuperFilterResultNavigator;
import com.elbedex.wizapp.activities.superfilter.adapters.ActivityFilterAdapter;
import com.elbedex.wizapp.activities.superfilter.adapters.ActivityListAdapter;
import com.elbedex.wizapp.activities.superfilter.state.FilterState;
import com.elbedex.wizapp.binding.FilterMainBinding;
import com.elbedex.wizapp.models.ActivityFilterModel;
import com.elbedex.wizapp.models.preferences.ActivityItem;
import com.elbedex.wizapp.models.preferences.PreferenceResponse;
import com.elbedex.wizapp.utils.AppPreferences;
import com.elbedex.wizapp.utils.codec.ViewAnimator;
import com.elbedex.wizapp.viewmodels.superfilter.FilterMainViewModel;

import java.util.List;

/**
 * Injection is handled by HiltFilterActivity, which injects as soon as a context is available
 * during super.onCreate.
 */
public class FilterMainActivity extends HiltFilterActivity {

    // ============================= CONSTANTS =============================
    private static final String TAG = FilterMainActivity.class.getSimpleName();

    // ============================= REFERENCES =============================
    AppPreferences sessionHelper;
    /**
     * Inflated in onCreate before any other member is used, since every listener and observer
     * reaches views through it.
     */
    FilterMainBinding binding;
    FilterMainViewModel viewModel;

    // helpers
    ActivityFilterAdapter chipAdapter;
    /**
     * Three instances of the same adapter class, one per section; each click toggles the row in
     * its own adapter and reports the new state to selectPreference.
     */
    ActivityListAdapter quickAdapter;
    ActivityListAdapter popularAdapter;
    ActivityListAdapter otherAdapter;


    // ============================= INITIALIZATION =============================
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be inflated before setupViews, which reads views from the binding
        // throughout.
        binding = FilterMainBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // If the extra is missing, the cast yields null, which is passed to init unchanged.
        FilterState superFilter = (FilterState) getIntent().getSerializableExtra("SuperFilterModel");
        sessionHelper = new AppPreferences(this);
        // Because HiltFilterActivity overrides getDefaultViewModelProviderFactory, this provider
        // creates the view model through the Hilt factory.
        viewModel = new ViewModelProvider(this).get(FilterMainViewModel.class);

        // init must come before setupViews, because setupViews reads
        // getSelection().getValue().getDistance() straight away.
        viewModel.init(sessionHelper, superFilter);
        setupViews();
    }

    // ============================= NAVIGATION =============================

    /**
     * Build and open super filter results screen
     */
    private void openFilterResults() {
        // Passes the same FilterState object the view model holds, with the edits made so far.
        FilterState filterState = viewModel.getSelection().getValue();
        SuperFilterResultNavigator.launch(this, filterState);
    }

    // ============================= BINDING =============================

    /**
     * Bind click, seek bar and scroll listeners for this screen
     */
    private void bindListeners() {
        // click
        binding.ivBack.setOnClickListener(this::onBackClicked);
        // The check icon and the apply button both open the results; they differ only in the
        // animation they play.
        binding.tvClearAll.setOnClickListener(this::onResetClicked);
        binding.ivCheck.setOnClickListener(this::onSearchClicked);
        binding.btnApply.setOnClickListener(this::onSecondaryClicked);

        // Create an OnSeekBarChangeListener
        binding.filterSeekBar.seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Offset the progress so the distance runs from 30 up to at most 8000
                int distanceInMeters = progress + 30;
                if (distanceInMeters > 8000) {
                    distanceInMeters = 8000;
                }
                // Display the distance in the TextView
                binding.filterSeekBar.tvDistance.setText(getString(R.string.txtmiles) + ": " + distanceInMeters);
                // The listener ignores fromUser, so programmatic setProgress calls from
                // scheduleSeekProgress also write the distance back into the selection.
                FilterState filterState = viewModel.getSelection().getValue();
                filterState.setDistance(distanceInMeters);
                // postValue notifies the selection observers, such as updateActionState, on the
                // main thread after this call returns.
                viewModel.getSelection().postValue(filterState);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        // Listens on the scroll view's tree observer, so the check below runs on each scroll
        // change.
        binding.svPreferences.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                // Check if we've reached the bottom of the ScrollView
                View lastChild = binding.svPreferences.getChildAt(binding.svPreferences.getChildCount() - 1);
                // diff is zero only when the last child's bottom lines up with the visible bottom
                // edge. For example, a child bottom of 2000, a height of 800 and a scrollY of 1200
                // give 0, which triggers loadMore(false).
                int diff = lastChild.getBottom() - (binding.svPreferences.getHeight() + binding.svPreferences.getScrollY());

                if (diff == 0) {
                    // User has reached the bottom of the list
                    viewModel.loadMore(false);
                }
            }
        });
    }

    // ============================= VIEW SETUP =============================

    /**
     * Initialize UI components and observers
     */
    private void setupViews() {
        // While loading, updateLoadingState shows the overlay, disables the check icon and hides
        // the apply button.
        viewModel.getLoading().observe(this, this::updateLoadingState);

        // filter chips
        chipAdapter = new ActivityFilterAdapter(new ActivityFilterAdapter.ActivityFilterListener() {
            @Override
            public void onFilterSelected(ActivityFilterModel activityFilterModel, int pos) {
                // Scrolls back to the top so the list reloaded for the new chip is seen from its
                // start.
                binding.svPreferences.smoothScrollTo(0, 0);

                // selectItem updates the chip's state in the adapter. The first element of the
                // array it returns is passed to toggleActivityType before loadMore(true) reloads
                // the lists.
                Integer[] data = chipAdapter.selectItem(activityFilterModel, pos);
                viewModel.toggleActivityType(data[0]);
                viewModel.loadMore(true);
            }
        });
        binding.rvFilter.setAdapter(chipAdapter);
        // submitQuickFilters ignores null or empty lists, so the chips keep what they last showed.
        viewModel.getActivityTypes().observe(this, this::submitQuickFilters);
        // These labels match the 30–8000 range applied in the seek bar listener.
        binding.filterSeekBar.tvMinDistance.setText("30 " + getString(R.string.txtmiles));
        binding.filterSeekBar.tvMaxDistance.setText("8000 " + getString(R.string.txtmiles));
        // The progress is posted to the seek bar's queue, so it runs after onCreate. By then
        // bindListeners has set the listener, which echoes the distance back into the selection.
        scheduleSeekProgress(viewModel.getSelection().getValue().getDistance());

        // Each posted selection re-evaluates whether search and apply are allowed.
        viewModel.getSelection().observe(this, this::updateActionState);

        // preference lists
        quickAdapter = new ActivityListAdapter(new ActivityListAdapter.ActivityItemClickListener() {
            @Override
            public void onItemClick(ActivityItem activityItem, int pos) {
                boolean selected = quickAdapter.toggleSelection(activityItem, pos);
                viewModel.selectPreference(activityItem, selected);
            }
        });
        popularAdapter = new ActivityListAdapter(new ActivityListAdapter.ActivityItemClickListener() {
            @Override
            public void onItemClick(ActivityItem activityItem, int pos) {
                boolean selected = popularAdapter.toggleSelection(activityItem, pos);
                viewModel.selectPreference(activityItem, selected);
            }
        });
        otherAdapter = new ActivityListAdapter(new ActivityListAdapter.ActivityItemClickListener() {
            @Override
            public void onItemClick(ActivityItem activityItem, int pos) {
                boolean selected = otherAdapter.toggleSelection(activityItem, pos);
                viewModel.selectPreference(activityItem, selected);
            }
        });
        binding.rvQuickSelections.setAdapter(quickAdapter);
        binding.rvPopular.setAdapter(popularAdapter);
        binding.rvOthers.setAdapter(otherAdapter);
        // Every new PreferenceResponse is re-marked against the selection and split into the three
        // sections by renderPreferences.
        viewModel.getData().observe(this, this::renderPreferences);

        // Bound last, because the listeners use chipAdapter, the view model's selection and the
        // seek bar views set up above.
        bindListeners();
    }

    // ============================= EVENTS =============================

    private void onBackClicked(View view) {
        // Plays the fade on the icon, then finishes, returning to the previous screen.
        ViewAnimator.fadeIn(binding.ivBack);
        finish();
    }

    private void onResetClicked(View view) {
        ViewAnimator.fadeIn(binding.tvClearAll);
        // Passes -1 to toggleActivityType before the selection itself is reset.
        viewModel.toggleActivityType(-1);

        // reset() changes the shared FilterState in place; the post afterwards tells the observers
        // about it.
        FilterState filterState = viewModel.getSelection().getValue();
        filterState.reset();
        viewModel.getSelection().postValue(filterState);

        // Re-marks every list against the reset selection and posts the same response again, which
        // runs renderPreferences and refreshes all three adapters.
        PreferenceResponse data = viewModel.getData().getValue();
        syncPreferenceLists(data);
        viewModel.getData().postValue(data);
        // Moves the seek bar to the reset distance; the listener then writes that distance into
        // the selection again.
        scheduleSeekProgress(filterState.getDistance());
    }

    private void onSearchClicked(View view) {
        ViewAnimator.fadeIn(binding.ivCheck);
        openFilterResults();
    }

    private void onSecondaryClicked(View view) {
        ViewAnimator.bounceFadeIn(binding.btnApply);
        openFilterResults();
    }

    // ============================= UI LOGIC =============================

    private void updateLoadingState(Boolean v) {
        // During loading the overlay is shown, the check icon is disabled and the apply button is
        // hidden; all three are restored when loading ends.
        binding.rlLoadingMain.setVisibility(v ? View.VISIBLE : View.GONE);
        binding.ivCheck.setEnabled(!v);
        binding.btnApply.setVisibility(v ? View.GONE : View.VISIBLE);
    }

    private void submitQuickFilters(List<ActivityFilterModel> v) {
        // Null or empty lists leave the chip adapter unchanged.
        if (v != null && v.size() > 0) {
            chipAdapter.setActivityFilters(v);
        }
    }

    private void updateActionState(FilterState model) {
        // Search is allowed only when at least one activity is selected; a null list counts as
        // none. The check icon is greyed out and made non-clickable otherwise.
        boolean hasSelectedActivities = model.getSelectedActivities() != null && model.getSelectedActivities().size() > 0;
        binding.btnApply.setEnabled(hasSelectedActivities);
        binding.ivCheck.setColorFilter(getColor(hasSelectedActivities ? R.color.havelockBlue : R.color.gray_detail));
        binding.ivCheck.setFocusable(hasSelectedActivities);
        binding.ivCheck.setClickable(hasSelectedActivities);
    }

    private void renderPreferences(PreferenceResponse v) {
        // Selection flags are applied to all three lists before any adapter receives them.
        syncPreferenceLists(v);
        // Section counts come from the response's own count fields, not from the list sizes.
        binding.tvQuickSelectionsCount.setText(getString(R.string.parentheses_x, v.getQuick_count()));
        binding.tvPopularCount.setText(getString(R.string.parentheses_x, v.getPopular_count()));
        binding.tvOthersCount.setText(getString(R.string.parentheses_x, v.getOthers_count()));

        List<ActivityItem> quickItems = v.getQuickPreferencesActivity();
        // A null or empty list hides its section; the hidden adapter keeps whatever items it last
        // had.
        if (quickItems != null && quickItems.size() != 0) {
            binding.clQuickSelectionsWrapper.setVisibility(View.VISIBLE);
            quickAdapter.setItems(quickItems);
        } else {
            binding.clQuickSelectionsWrapper.setVisibility(View.GONE);
        }

        List<ActivityItem> popularItems = v.getPopularPreferencesActivity();
        if (popularItems != null && popularItems.size() != 0) {
            binding.clPopularWrapper.setVisibility(View.VISIBLE);

            // Popular items are marked against the selection once more, just before they are
            // handed to their adapter.
            viewModel.markSelected(popularItems);
            popularAdapter.setItems(popularItems);
        } else {
            binding.clPopularWrapper.setVisibility(View.GONE);
        }

        List<ActivityItem> otherItems = v.getOtherPreferencesActivity();
        if (otherItems != null && otherItems.size() != 0) {
            binding.clOthersWrapper.setVisibility(View.VISIBLE);

            otherAdapter.setItems(otherItems);
        } else {
            binding.clOthersWrapper.setVisibility(View.GONE);
        }
    }

    /**
     * setProgress fires the seek bar listener, which converts progress back to a distance.
     */
    private void setSeekProgress(int v) {
        binding.filterSeekBar.seekBar.setProgress(v);
    }

    /**
     * Each of the three lists is passed to markSelected so its items reflect the current
     * selection.
     */
    private void syncPreferenceLists(PreferenceResponse v) {
        List<ActivityItem> quickItems = v.getQuickPreferencesActivity();
        List<ActivityItem> popularItems = v.getPopularPreferencesActivity();
        List<ActivityItem> otherItems = v.getOtherPreferencesActivity();
        viewModel.markSelected(quickItems);
        viewModel.markSelected(popularItems);
        viewModel.markSelected(otherItems);
    }

    /**
     * Subtracts the listener's offset of 30: a distance of 500 becomes progress 470, which the
     * listener turns back into 500.
     */
    private void scheduleSeekProgress(int pos) {
        binding.filterSeekBar.seekBar.post(() -> {
            setSeekProgress(pos - 30);
        });
    }
}
