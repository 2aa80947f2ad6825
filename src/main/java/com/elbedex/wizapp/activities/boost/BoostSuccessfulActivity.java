/*
 * Shows a completion screen. onCreate inflates the binding, reads the title extra and calls
 * setupView, which displays the title, starts the progress animation and wires the listeners.
 * animateProgress reschedules itself on the progress bar until the value reaches -360, and the
 * close button ends the activity.
 */
package com.elbedex.wizapp.activities.boost;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.elbedex.wizapp.binding.BoostSuccessfulBinding;
import com.elbedex.wizapp.utils.AppPreferences;
import com.elbedex.wizapp.utils.codec.ViewAnimator;

public class BoostSuccessfulActivity extends AppCompatActivity {

    private final static String TAG = BoostSuccessfulActivity.class.getSimpleName();

    private BoostSuccessfulBinding binding;

    private AppPreferences helper;

    /**
     * Starts at 0 and drops by 3 per step, so the animation takes 120 steps, about 4.8 seconds at
     * 40 ms each.
     */
    private int progress = 0;

    String title = "";

    private void onCloseClicked(View v) {
        ViewAnimator.bounceFadeIn(binding.closeButton);
        finish();
    }

    // Lowers the progress by 3 every 40 ms until it reaches -360.
    private void animateProgress() {
        if(progress > -360) {
            progress -= 3;
            binding.progressBar.setProgress(progress);
            binding.progressBar.postDelayed(() -> animateProgress(), 40);
        }
    }

    private void setListeners() {
        // Consume touches so the progress can't be changed by hand.
        binding.progressBar.setOnTouchListener((view, ev) -> true);
        binding.closeButton.setOnClickListener(this::onCloseClicked);
    }

    private void readTitle() {
        Intent intent = getIntent();
        // Null when the extra is absent; the title view then shows no text.
        title = intent.getStringExtra("title");
    }

    private void setupView() {
        binding.titleText.setText(title);
        animateProgress();
        setListeners();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The binding must exist before readTitle and setupView touch its views.
        binding = BoostSuccessfulBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        helper = new AppPreferences(this);
        readTitle();
        setupView();
    }
}
