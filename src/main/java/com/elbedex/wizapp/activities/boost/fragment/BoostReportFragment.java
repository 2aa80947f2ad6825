/*
 * Shows a list of boost report entries with a filter button and a badge that counts the active
 * filters. onCreateView creates preferences, inflates the binding, fetches the view model and
 * attaches the preferences, and only then runs setupViews, because that step observes the view
 * model. setupViews observes the loading flag and the report data, builds an adapter whose row
 * taps open the detail screen, asks the view model for more data when the list can scroll no
 * further down, shows the current filter count and wires the filter button. A filter picked on the
 * filter screen comes back through onActivityResult, is stored in the view model, updates the
 * badge and triggers load(true).
 */
package com.elbedex.wizapp.activities.boost.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.elbedex.wizapp.activities.boost.adapter.ActivityItemAdapter;
import com.elbedex.wizapp.activities.boost.navigation.BoostReportDetailNavigator;
import com.elbedex.wizapp.activities.boost.navigation.BoostReportFilterNavigator;
import com.elbedex.wizapp.activities.boost.model.BoostActionItem;
import com.elbedex.wizapp.activities.boost.model.BoostActionListData;
import com.elbedex.wizapp.activities.boost.label.BoostFilter;
import com.elbedex.wizapp.binding.BoostReportOptionsBinding;
import com.elbedex.wizapp.utils.AppPreferences;
import com.elbedex.wizapp.utils.codec.ViewAnimator;
import com.elbedex.wizapp.viewmodels.boost.BoostReportOptionsViewModel;

public class BoostReportFragment extends HiltReportFragmentBase {
    private static final String TAG = BoostReportFragment.class.getSimpleName();
    
    AppPreferences tracker;
    
    BoostReportOptionsBinding binding;
    BoostReportOptionsViewModel viewModel;
    
    /**
     * Built in setupViews and fed by each report emission.
     */
    private ActivityItemAdapter adapter;
    
    private void bindClickListeners() {
        FragmentActivity activity = getActivity();
        
        // Without an activity, the filter button gets no listener.
        if (activity == null)
            return;
        
        binding.btnFilter.setOnClickListener(v -> onFilterButtonClicked(activity, v));
    }
    
    private void bindFilterSummary(BoostFilter filter) {
        // Example: with 2 active filters the badge is visible and reads "2". With 0 it is hidden,
        // although its text is still set to "0".
        binding.tvFilterCount.setVisibility(filter.countActiveFilters() > 0 ? View.VISIBLE : View.GONE);
        binding.tvFilterCount.setText(String.valueOf(filter.countActiveFilters()));
    }
    
    private void setupViews() {
        final FragmentActivity activity = getActivity();
        
        // With no activity, nothing is observed and no adapter is built, so the list stays empty.
        if (activity == null)
            return;
        
        // Loading state and the report list below are both observed with the view lifecycle owner.
        viewModel.getLoading().observe(getViewLifecycleOwner(), this::updateProgressVisibility);
        
        adapter = new ActivityItemAdapter(new ActivityItemAdapter.OnActivityItemClickListener() {
            @Override
            public void onItemClicked(BoostActionItem item, int position) {
                // The detail screen gets the item's id, start and end dates and type, not the item
                // itself.
                BoostReportDetailNavigator.open(
                                activity,
                                item.getId(),
                                item.getStartDate(),
                                item.getEndDate(),
                                item.getType());
            }
        });
    
        binding.rvReports.setAdapter(adapter);
        // Each emission replaces the whole list through updateReportList.
        viewModel.getReport().observe(getViewLifecycleOwner(), this::updateReportList);
        
        binding.rvReports.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            
                // canScrollVertically(1) is false once the list can move no further down, and that
                // is when load(false) is requested.
                if (!recyclerView.canScrollVertically( 1))
                    viewModel.load(false);
            }
        });
    
        // initial value
        bindFilterSummary(viewModel.getFilter());
    
        bindClickListeners();
    }
    
    private void onFilterButtonClicked(FragmentActivity activity, View v) {
        ViewAnimator.fadeIn(binding.btnFilter);
        // The filter screen gets the current filter and answers in onActivityResult.
        BoostReportFilterNavigator.open(activity, viewModel.getFilter(), true);
    }
    
    private void updateProgressVisibility(Boolean visible) {
        binding.progressBar.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
    
    private void updateReportList(BoostActionListData data) {
        // Each emission is expected to carry a non-null list. An empty list shows the empty
        // layout.
        binding.layoutEmpty.getRoot().setVisibility( data.getItems().isEmpty() ? View.VISIBLE : View.GONE);
        adapter.submitList(data.getItems());
    }
    
    public static BoostReportFragment newInstance() {
        Bundle args = new Bundle();
        
        BoostReportFragment fragment = new BoostReportFragment();
                fragment.setArguments(args);
                
                return fragment;
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        
        // Only request 201 with result code 999 is acted on, and any other result leaves the
        // filter and the list unchanged.
        if (requestCode == 201) {
            if (resultCode == 999) {
                // get the actual filter model
                if (data != null) {
                    // The filter comes back as a Serializable extra under this key. A missing
                    // extra gives null and is ignored.
                    BoostFilter filter = (BoostFilter) data.getSerializableExtra("boost_report_filter_model");
                    
                    if (filter != null) {
                        // The filter is stored before load(true) so the reload uses it, and the
                        // badge is refreshed to match.
                        viewModel.setFilter(filter);
                        bindFilterSummary(filter);
                        viewModel.load(true);
                    }
                }
            }
        }
    }
    
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        
        /* Local Params */
        tracker = new AppPreferences(getActivity());
        
        /* Binding */
        binding = BoostReportOptionsBinding.inflate(inflater, container, false);
        
        /* ViewModel */
        viewModel = new ViewModelProvider(this).get(BoostReportOptionsViewModel.class);
        viewModel.attach(tracker);
        
        setupViews();
        
        return binding.getRoot();
    }
}
