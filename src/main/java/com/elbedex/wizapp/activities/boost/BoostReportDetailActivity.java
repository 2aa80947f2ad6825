/*
 * Shows a single boost report. readIntentAndLoad copies the action id, date range and boost type
 * from the launching intent into the view model and starts the load. observeViewModel links the
 * loading flag to the overlay and the loaded report to onReportLoaded, then wires the back icon.
 * onReportLoaded fills the date label and the animated counters, after which bindReportDetails
 * chooses the title, content name, icon and label from the boost type held in the view model.
 */
package com.elbedex.wizapp.activities.boost;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.activities.boost.model.BoostGroupActivity;
import com.elbedex.wizapp.activities.boost.model.BoostLinkupActivity;
import com.elbedex.wizapp.activities.boost.model.BoostReportPayload;
import com.elbedex.wizapp.activities.boost.model.BoostReportStats;
import com.elbedex.wizapp.binding.BoostReportDetailBinding;
import com.elbedex.wizapp.utils.AppPreferences;
import com.elbedex.wizapp.utils.codec.AppUtils;
import com.elbedex.wizapp.utils.codec.DateUtils;
import com.elbedex.wizapp.viewmodels.boost.BoostReportDetailViewModel;
import com.google.android.gms.common.util.Strings;

import java.text.DecimalFormat;

public class BoostReportDetailActivity extends BaseBoostReportDetailActivity {

    private static final String TAG = BoostReportDetailActivity.class.getSimpleName();

    BoostReportDetailBinding binding;
    AppPreferences activityHelper;
    BoostReportDetailViewModel viewModel;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activityHelper = new AppPreferences(this);

        binding = BoostReportDetailBinding.inflate(getLayoutInflater());
        View view = binding.getRoot();
        setContentView(view);

        viewModel = new ViewModelProvider(this).get(BoostReportDetailViewModel.class);
        viewModel.setUser(activityHelper);

        readIntentAndLoad();
        observeViewModel();
    }

    private void setupClickListeners() {
        binding.backIcon.setOnClickListener(this::onCloseClicked);
    }

    private void readIntentAndLoad() {
        Intent intent = getIntent();
        // A missing action id becomes -1. Blank or missing dates become null, and a blank type
        // becomes "PROFILE", so the type passed to the view model is never blank.
        int actionId = intent.getIntExtra("boostActionId", -1);
        String startDate = intent.getStringExtra("startDate");
        String endDate = intent.getStringExtra("endDate");
        String boostType = intent.getStringExtra("boost_type");

        viewModel.setReportId(actionId);
        viewModel.setFromDate(Strings.isEmptyOrWhitespace(startDate) ? null : startDate);
        viewModel.setToDate(Strings.isEmptyOrWhitespace(endDate) ? null : endDate);
        viewModel.setFilterType(Strings.isEmptyOrWhitespace(boostType) ? "PROFILE" : boostType);

        viewModel.loadReport();
    }

    private void bindReportDetails(BoostReportPayload report) {
        String title = getString(R.string.profile);
        // Remains empty for PROFILE and whenever a lookup below fails, in which case contentName
        // shows no name.
        String subTitle = "";
        int addedIcon = R.drawable.ic_people_joined;
        int addedLabel = R.string.people_joined;

        switch (viewModel.getFilterType()) {
            case "COMMUNITY":
                title = getString(R.string.community);
                binding.contentInfoLayout.setVisibility(View.VISIBLE);
                binding.contentImage.setImageResource(R.drawable.ic_community_bottom_blue);
                try {
                    // The group map is keyed by the community id as a string, for example id 42
                    // gives key "42". A missing entry or a null report throws, and the catch
                    // leaves subTitle empty.
                    BoostGroupActivity group = report.getMetadata().getGroupActivity().get(String.valueOf(report.getContent().getCommunityId()));
                    subTitle = group.getGroupName();
                } catch (Exception e) {
                    // Ignore
                }
                break;
            case "ACTIVITY":
                title = getString(R.string.activity);
                binding.contentInfoLayout.setVisibility(View.VISIBLE);
                binding.contentImage.setImageResource(R.drawable.ic_acivity_bottom_blue);
                try {
                    // This is a two-step lookup. The content's activity id finds the linkup entry,
                    // and that entry's own activity id is the key into the activity map that holds
                    // the name. A failure at any step is logged and subTitle stays empty.
                    BoostLinkupActivity activity = report.getMetadata().getLinkupActivity().get(String.valueOf(report.getContent().getActivityId()));
                    subTitle = report.getMetadata().getActivity().get(String.valueOf(activity.getActivityId())).getActivityName();
                } catch (Exception e) {
                    Log.i(TAG, "handleType.error: " + Log.getStackTraceString(e));
                }
                break;
            // PROFILE and any unrecognised type share this branch: the content row is hidden and
            // the default people-joined label and icon are replaced by the added-you pair.
            case "PROFILE":
            default:
                binding.contentInfoLayout.setVisibility(View.GONE);
                addedLabel = R.string.added_you;
                addedIcon = R.drawable.ic_add_orange;
                break;
        }

        // The same title fills both the header format and the content-title format.
        binding.titleLabel.setText(getString(R.string.x_boost_report, title));
        binding.contentTitle.setText(getString(R.string.x_name, title));
        binding.contentName.setText(AppUtils.decodeText(subTitle));
        binding.addedIcon.setImageResource(addedIcon);
        binding.addedLabel.setText(addedLabel);
    }

    private void observeViewModel() {
        viewModel.getLoading().observe(this, this::updateLoadingVisibility);
        viewModel.getReport().observe(this, this::onReportLoaded);
        setupClickListeners();
    }

    private void onCloseClicked(View view) {
        finish();
    }

    private void updateLoadingVisibility(Boolean isLoading) {
        if (isLoading)
            binding.loadingLayout.setVisibility(View.VISIBLE);
        else
            binding.loadingLayout.setVisibility(View.GONE);
    }

    private void onReportLoaded(BoostReportPayload report) {
        // The "en-GB" setting is formatted with the plain "en" language, and other settings are
        // passed through unchanged. The date shown is the view model's from date, not a field of
        // the report.
        if (activityHelper.getSelectedLanguage().equals("en-GB"))
            binding.dateLabel.setText(DateUtils.formatParsedDate(viewModel.getFromDate(), "MMMM dd, yyyy", "en"));
        else
            binding.dateLabel.setText(DateUtils.formatParsedDate(viewModel.getFromDate(), "MMMM dd, yyyy", activityHelper.getSelectedLanguage()));

        // With no report or no content the counters are left untouched, but bindReportDetails
        // below still runs.
        if (report != null && report.getContent() != null) {
            BoostReportStats stats = report.getContent();
            // The pattern groups thousands and keeps up to two decimals, for example 1234567 gives
            // "1,234,567" and 1234.5 gives "1,234.5".
            DecimalFormat formatter = new DecimalFormat("#,###.##");

            // Each counter animates from 0 to its total over 1000 ms.
            binding.viewCount.setAnimationDuration(1000L).setDecimalFormat(formatter).countAnimation(0, stats.getTotalView());
            binding.clickCount.setAnimationDuration(1000L).setDecimalFormat(formatter).countAnimation(0, stats.getTotalClick());
            binding.addedCount.setAnimationDuration(1000L).setDecimalFormat(formatter).countAnimation(0, stats.getTotalAchieveGoal());
        }

        // Runs even for a null report. The PROFILE branch never reads the report, and the other
        // branches catch the resulting exceptions.
        bindReportDetails(report);
    }

}
