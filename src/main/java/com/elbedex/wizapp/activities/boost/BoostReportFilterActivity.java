/*
 * Edits a BoostFilter, which holds a date range and a set of boost types, kept in the view model's
 * LiveData. handleIntent takes the incoming filter from the intent, repairs its end date and
 * preselects the range on the calendar. observeFilter then redraws the type chips on every change
 * and installs the click and calendar listeners. Each listener changes the current filter object
 * and posts it again. Applying puts the filter into the result intent and finishes, while back
 * leaves without setting a result.
 */
package com.elbedex.wizapp.activities.boost;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProvider;

import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.activities.boost.label.BoostFilter;
import com.elbedex.wizapp.binding.BoostReportFilterBinding;
import com.elbedex.wizapp.utils.AppPreferences;
import com.elbedex.wizapp.utils.calendardaterangepicker.customviews.CalendarListener;
import com.elbedex.wizapp.utils.calendardaterangepicker.customviews.CalendarUtils;
import com.elbedex.wizapp.utils.codec.DateUtils;
import com.elbedex.wizapp.utils.codec.ViewAnimator;
import com.elbedex.wizapp.viewmodels.boost.BoostReportFilterViewModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class BoostReportFilterActivity extends BaseBoostReportFilterActivity {

    private static final String TAG = BoostReportFilterActivity.class.getSimpleName();

    BoostReportFilterBinding binding;
    AppPreferences activityHelper;
    BoostReportFilterViewModel viewModel;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activityHelper = new AppPreferences(this);

        binding = BoostReportFilterBinding.inflate(getLayoutInflater());
        View view = binding.getRoot();
        setContentView(view);

        viewModel = new ViewModelProvider(this).get(BoostReportFilterViewModel.class);
        viewModel.setUser(activityHelper);

        handleIntent();
        observeFilter();
    }

    private void resetFilter() {
        // A fresh BoostFilter replaces the old one and the calendar selection is cleared, but
        // nothing is returned until the user applies.
        viewModel.getFilters().postValue(new BoostFilter());
        binding.cvCalendar.resetAllSelectedViews();
    }

    private void setupClickListeners() {
        binding.ivBack.setOnClickListener(this::onCloseClicked);
        binding.tvClearAll.setOnClickListener(this::onClearClicked);
        binding.ivCheck.setOnClickListener(this::onApplyClicked);
        binding.btnApply.setOnClickListener(this::onDoneClicked);
        binding.tvAll.setOnClickListener(this::onAllTypesClicked);
        binding.tvProfile.setOnClickListener(this::onProfileTypeClicked);
        binding.tvActivity.setOnClickListener(this::onActivityTypeClicked);
        binding.tvCommunity.setOnClickListener(this::onCommunityTypeClicked);

        binding.cvCalendar.setCalendarListener(new CalendarListener() {
            @Override
            public void onFirstDateSelected(@NonNull Calendar from) {
                // The handlers change the current filter object in place and post it again, so the
                // observer fires and the chips are redrawn.
                BoostFilter filter = viewModel.getFilters().getValue();

                String startDate = DateUtils.formatDate(from.getTime());

                // Picking a single day makes the range cover that whole day. For example, 5 May
                // 00:00 gives an end of 5 May 23:59:59. The Date is copied so that from's time is
                // not changed.
                Date toCopy = new Date(from.getTime().getTime());
                toCopy.setHours(23);
                toCopy.setMinutes(59);
                toCopy.setSeconds(59);
                String endDate = DateUtils.formatDate(toCopy);

                filter.setStartDate(startDate);
                filter.setEndDate(endDate);

                viewModel.getFilters().postValue(filter);
            }

            @Override
            public void onDateRangeSelected(@NonNull Calendar from, @NonNull Calendar to) {
                BoostFilter filter = viewModel.getFilters().getValue();

                String startDate = DateUtils.formatDate(from.getTime());
                // A chosen range keeps the end exactly as the calendar gives it, without the
                // 23:59:59 adjustment used for a single day.
                String endDate = DateUtils.formatDate(to.getTime());

                filter.setStartDate(startDate);
                filter.setEndDate(endDate);

                viewModel.getFilters().postValue(filter);
            }
        });
    }

    private void returnFilterResult() {
        Intent result = new Intent();
        // BoostFilter is cast to Serializable to travel in the intent. The result code is 999, not
        // RESULT_OK, so the caller has to check for 999.
        result.putExtra("boost_report_filter_model", (Serializable) viewModel.getFilters().getValue());
        setResult(999, result);
        finish();
    }

    private void handleIntent() {
        Intent result = getIntent();
        // With no extra the filter is null: nothing is posted, the view model keeps its current
        // value and the calendar defaults to today.
        Serializable model = result.getSerializableExtra("boost_report_filter_model");
        BoostFilter filter = (BoostFilter) model;
        // The current time serves both as the upper bound for selection and as the default
        // selected day.
        Calendar maxDate = Calendar.getInstance();

        Date startDate = null;
        Date endDate = null;

        if (filter != null) {
            startDate = DateUtils.parseDate(filter.getStartDate());
            endDate = DateUtils.parseDate(filter.getEndDate());

            // An end date that is missing or earlier than the start is moved to the end of the
            // start's day. For example, start 10 March 09:00 with end 9 March becomes end 10 March
            // 23:59:59.
            if (startDate != null && (endDate == null || endDate.before(startDate))) {
                endDate = new Date(startDate.getTime());
                endDate.setHours(23);
                endDate.setMinutes(59);
                endDate.setSeconds(59);
            }

            // Both dates are written back through DateUtils.formatDate so they share one format.
            // When the start cannot be parsed, both strings are kept as received.
            if (startDate != null) {
                filter.setStartDate(DateUtils.formatDate(startDate));
                filter.setEndDate(DateUtils.formatDate(endDate));
            }

            viewModel.getFilters().postValue(filter);
        }

        // Days can be selected from CalendarUtils.getMinDate up to now.
        binding.cvCalendar.setSelectableDateRange(CalendarUtils.getMinDate(), maxDate);

        Log.i(TAG, "handleIntent: " + binding.cvCalendar.getStartDate());
        Log.i(TAG, "handleIntent2: " + binding.cvCalendar.getEndDate());

        if (startDate != null) {
            binding.cvCalendar.setSelectedDateRange(DateUtils.toCalendar(startDate), DateUtils.toCalendar(endDate));
        } else {
            binding.cvCalendar.setSelectedDateRange(maxDate, maxDate);
        }
    }

    /**
     * A selected chip gets blue text and a blue border, and an unselected chip gets the default
     * text color and a grey border.
     */
    private void setChipSelected(TextView chip, boolean isSelected) {
        if (isSelected) {
            chip.setTextColor(getResources().getColor(R.color.havelockBlue));
            chip.setBackground(AppCompatResources.getDrawable(this, R.drawable.item_border_havelockblue_radius));
        } else {
            chip.setTextColor(ContextCompat.getColor(this, R.color.black_and_white));
            chip.setBackground(AppCompatResources.getDrawable(this, R.drawable.item_border_iron_radius));
        }
    }

    private void observeFilter() {
        // Every postValue from the handlers below reaches updateTypeChips through this observer,
        // and the click listeners are installed only after it is registered.
        viewModel.getFilters().observe(this, this::updateTypeChips);
        setupClickListeners();
    }

    private void onCloseClicked(View view) {
        ViewAnimator.fadeIn(binding.ivBack);
        finish();
    }

    private void onClearClicked(View view) {
        ViewAnimator.fadeIn(binding.tvClearAll);
        resetFilter();
    }

    private void onApplyClicked(View view) {
        ViewAnimator.fadeIn(binding.ivCheck);
        returnFilterResult();
    }

    private void onDoneClicked(View view) {
        ViewAnimator.bounceFadeIn(binding.btnApply);
        returnFilterResult();
    }

    private void onAllTypesClicked(View view) {
        ViewAnimator.bounceFadeIn(binding.tvAll);
        BoostFilter current = viewModel.getFilters().getValue();
        // "All" works as a toggle. If any type is selected, every type is cleared, otherwise all
        // three are selected. For example, with only PROFILE selected, tapping All clears it
        // rather than adding the other two.
        if (current.getSelectedMap() != null && current.getSelectedMap().size() > 0) {
            current.getSelectedMap().clear();
        } else {
            ArrayList<String> all = new ArrayList<>();
            all.add("PROFILE");
            all.add("ACTIVITY");
            all.add("COMMUNITY");

            current.setSelectedMap(all);
        }
        viewModel.getFilters().postValue(current);
    }

    private void onProfileTypeClicked(View view) {
        ViewAnimator.bounceFadeIn(binding.tvProfile);
        BoostFilter current = viewModel.getFilters().getValue();
        // Adds PROFILE if it is absent and removes it if present; the activity and community
        // handlers below do the same for their types.
        current.toggleSelectedMap("PROFILE");
        viewModel.getFilters().postValue(current);
    }

    private void onActivityTypeClicked(View view) {
        ViewAnimator.bounceFadeIn(binding.tvActivity);
        BoostFilter current = viewModel.getFilters().getValue();
        current.toggleSelectedMap("ACTIVITY");
        viewModel.getFilters().postValue(current);
    }

    private void onCommunityTypeClicked(View view) {
        ViewAnimator.bounceFadeIn(binding.tvCommunity);
        BoostFilter current = viewModel.getFilters().getValue();
        current.toggleSelectedMap("COMMUNITY");
        viewModel.getFilters().postValue(current);
    }

    private void updateTypeChips(BoostFilter filter) {
        // The All chip is highlighted only when all three types are present in the selection.
        boolean isProfileSelected = filter.getSelectedMap().contains("PROFILE");
        boolean isActivitySelected = filter.getSelectedMap().contains("ACTIVITY");
        boolean isCommunitySelected = filter.getSelectedMap().contains("COMMUNITY");

        setChipSelected(binding.tvAll, isProfileSelected && isActivitySelected && isCommunitySelected);
        setChipSelected(binding.tvProfile, isProfileSelected);
        setChipSelected(binding.tvActivity, isActivitySelected);
        setChipSelected(binding.tvCommunity, isCommunitySelected);
    }

}
