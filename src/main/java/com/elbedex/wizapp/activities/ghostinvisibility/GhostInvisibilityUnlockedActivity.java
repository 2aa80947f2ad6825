/*
 * Confirms that ghost invisibility is unlocked. Each of the two buttons plays its own animation on
 * the tapped view and then finishes, returning to the screen below.
 */
package com.elbedex.wizapp.activities.ghostinvisibility;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.utils.codec.ViewAnimator;

/**
 * Confirmation screen opened after a ghost invisibility purchase; both buttons close it.
 */
public class GhostInvisibilityUnlockedActivity extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ghost_invisibility_unlocked);

        findViewById(R.id.ivClose).setOnClickListener(this::onCloseClicked);
        findViewById(R.id.btnContinue).setOnClickListener(this::onContinueClicked);
    }

    private void onCloseClicked(View view) {
        ViewAnimator.fadeIn(view);
        finish();
    }

    /**
     * The two handlers differ only in their animation; both end the activity the same way.
     */
    private void onContinueClicked(View view) {
        ViewAnimator.bounceFadeIn(view);
        finish();
    }
}
