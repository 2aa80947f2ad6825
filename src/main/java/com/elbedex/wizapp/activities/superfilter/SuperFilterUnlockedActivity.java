/*
 * Shows the confirmation screen opened after a super filter purchase; both of its buttons just
 * close it.
 */
package com.elbedex.wizapp.activities.superfilter;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.elbedex.wizapp.binding.SuperFilterUnlockedBinding;
import com.elbedex.wizapp.utils.AppPreferences;
import com.elbedex.wizapp.utils.codec.ViewAnimator;

public class SuperFilterUnlockedActivity extends AppCompatActivity {

    // ============================= CONSTANTS =============================
    private static final String TAG = SuperFilterUnlockedActivity.class.getSimpleName();

    // ============================= REFERENCES =============================
    private SuperFilterUnlockedBinding binding;
    private AppPreferences sessionHelper;

    // ============================= INITIALIZATION =============================
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The binding is inflated before setupViews, which attaches click listeners to its views.
        binding = SuperFilterUnlockedBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        sessionHelper = new AppPreferences(this);
        setupViews();
    }

    // ============================= BINDING =============================

    /**
     * Bind click listeners for this screen
     */
    private void bindListeners() {
        // Close and continue both finish the screen; they differ only in the animation they play.
        binding.ivClose.setOnClickListener(this::onCloseClicked);
        binding.btnContinue.setOnClickListener(this::onContinueClicked);
    }


    // ============================= VIEW SETUP =============================

    /**
     * Initialize UI components and observers
     */
    private void setupViews() {
        bindListeners();
    }
    // ============================= EVENTS =============================

    private void onCloseClicked(View view) {
        // The fade is started on the icon, and then the activity is finished.
        ViewAnimator.fadeIn(binding.ivClose);
        finish();
    }

    private void onContinueClicked(View view) {
        // Plays the bounce animation, then finishes, returning to the previous screen.
        ViewAnimator.bounceFadeIn(binding.btnContinue);
        finish();
    }
}
