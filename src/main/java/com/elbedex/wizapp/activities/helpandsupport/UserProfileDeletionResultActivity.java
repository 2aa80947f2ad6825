/*
 * Final screen after a profile is deleted. Continue and back both open the login screen through
 * LoginNavigator. Continue plays a bounce, launches login, finishes this activity and applies the
 * slide-out. Back runs the default back handling, applies the slide-out and then launches login.
 */
package com.elbedex.wizapp.activities.helpandsupport;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.activities.navigation.LoginNavigator;
import com.elbedex.wizapp.binding.ActivityUserProfileDeletionResultBinding;
import com.elbedex.wizapp.utils.AppPreferences;
import com.elbedex.wizapp.utils.codec.ViewAnimator;

public class UserProfileDeletionResultActivity extends AppCompatActivity
{
    private static final String TAG = UserProfileDeletionResultActivity.class.getSimpleName();

    ActivityUserProfileDeletionResultBinding binding;

    AppPreferences session;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        session = new AppPreferences(this);

        binding = ActivityUserProfileDeletionResultBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        initListeners();
    }

    private void setListeners()
    {
        binding.continueButton.setOnClickListener(this::onContinueClicked);
    }

    private void initListeners()
    {
        setListeners();
    }

    private void onContinueClicked(View view)
    {
        ViewAnimator.bounceFadeIn(binding.continueButton);
        // Login is launched before finish() so that login becomes the next screen shown.
        LoginNavigator.launch(this);
        finish();
        overridePendingTransition(R.anim.exit, R.anim.slide_out_right);
    }

    @Override
    protected void onStart()
    {
        super.onStart();
    }

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
        overridePendingTransition(R.anim.exit, R.anim.slide_out_right);
        // Login is launched here too, so leaving this screen by back also ends at login.
        LoginNavigator.launch(this);
    }
}
