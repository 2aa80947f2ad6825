/*
 * Guards a call behind the premium flag kept in AppPreferences. onCreate wires the close and
 * go-premium buttons, and every onResume reads the flag again, so coming back from the plans
 * screen after a purchase closes this screen with RESULT_OK.
 */
package com.elbedex.wizapp.activities.calling;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.activities.navigation.SubscriptionPlanNavigator;
import com.elbedex.wizapp.utils.AppPreferences;

/**
 * Shown instead of a call when the account is not premium. "Go premium" opens the plans; the
 * screen closes itself once the account has become premium.
 */
public class CallingPaywallActivity extends AppCompatActivity implements View.OnClickListener {

    private AppPreferences prefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calling_paywall);
        prefs = new AppPreferences(this);
        findViewById(R.id.ivClose).setOnClickListener(this);
        findViewById(R.id.btnGoPremium).setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs right after onCreate, so an account that is already premium never
        // stays on this screen. Closing with the close button instead leaves the default canceled
        // result.
        if (prefs.isPremiumAccount()) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btnGoPremium) {
            SubscriptionPlanNavigator.launch(this, "calling", 100);
        } else if (view.getId() == R.id.ivClose) {
            finish();
            overridePendingTransition(R.anim.exit, R.anim.slide_out_right);
        }
    }
}
