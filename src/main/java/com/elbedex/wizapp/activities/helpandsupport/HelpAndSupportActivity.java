/*
 * Help and support screen with back, website and support buttons. onCreate creates the session,
 * inflates the binding and passes the session to the view model before it wires the clicks. Back
 * finishes with a slide-out animation, website opens an external page through WebsiteNavigator,
 * and support starts the profile deletion flow. Each button plays a fade before it acts.
 */
package com.elbedex.wizapp.activities.helpandsupport;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.activities.helpandsupport.launcher.UserProfileDeletionLauncher;
import com.elbedex.wizapp.activities.navigation.WebsiteNavigator;
import com.elbedex.wizapp.binding.ActivityHelpAndSupportBinding;
import com.elbedex.wizapp.utils.AppPreferences;
import com.elbedex.wizapp.utils.codec.ViewAnimator;
import com.elbedex.wizapp.viewmodels.helpandsupport.HelpAndSupportViewModel;

public class HelpAndSupportActivity extends GeneratedComponentActivity
{
    private HelpAndSupportViewModel viewModel;

    private ActivityHelpAndSupportBinding binding;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The session must exist before setSupportState receives it.
        session = new AppPreferences(this);
        binding = ActivityHelpAndSupportBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        viewModel = new ViewModelProvider(this).get(HelpAndSupportViewModel.class);
        viewModel.setSupportState(session);

        setupListeners();
    }

    private void setupListeners()
    {
        bindClickListeners();
    }

    private void bindClickListeners()
    {
        binding.backButton.setOnClickListener(this::onBackClicked);
        binding.websiteButton.setOnClickListener(this::onWebsiteClicked);
        binding.supportButton.setOnClickListener(this::onSupportClicked);
    }

    private void onBackClicked(View view)
    {
        ViewAnimator.fadeIn(binding.backButton);
        finish();
        overridePendingTransition(R.anim.exit, R.anim.slide_out_right);
    }

    private void onWebsiteClicked(View view)
    {
        ViewAnimator.fadeIn(binding.websiteButton);
        WebsiteNavigator.launch(this, "www.developer.example", 2);
    }

    private void onSupportClicked(View view)
    {
        ViewAnimator.fadeIn(binding.supportButton);
        // Support leads to the profile deletion screen.
        UserProfileDeletionLauncher.start(this);
    }

    private static final String TAG = HelpAndSupportActivity.class.getSimpleName();

    private AppPreferences session;

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
        // The slide-out is applied after the default back handling so that back uses the same
        // transition as onBackClicked.
        overridePendingTransition(R.anim.exit, R.anim.slide_out_right);
    }
}
