/*
 * Shows a report-success screen that closes itself 5 seconds after creation, unless the user
 * presses back first, which removes the pending close.
 */
package com.elbedex.wizapp.activities;

import android.os.Bundle;
import android.os.Handler;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.elbedex.SwiftSpar.R;

public class ReportSuccessActivity extends AppCompatActivity {

    private Handler handler;
    private final Runnable closeRunnable = this::finish;

    @Override
    public void onBackPressed() {
        handler.removeCallbacks(closeRunnable);
        super.onBackPressed();
    }

    @Override
    protected void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_success);
        handler = new Handler();
        handler.postDelayed(closeRunnable, 5000L);
    }
}
