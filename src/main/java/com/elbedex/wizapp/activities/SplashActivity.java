/*
 * Shows the splash layout, clears notifications, applies the stored language to the app's
 * resources and asks Firebase for the instance token to save in preferences. After a delay it
 * opens login, onboarding or the dashboard. onStart registers a Mixpanel super property and starts
 * a timer thread that it stores in splashTimer. onStop clears that field and interrupts the
 * thread. The thread navigates only if it is still the stored timer, so a stopped splash never
 * opens the next screen.
 */
package com.elbedex.wizapp.activities;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.activities.onBoardProcess.OnBoardProcessActivity;
import com.elbedex.wizapp.utils.AppPreferences;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.mixpanel.android.mpmetrics.MixpanelAPI;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class SplashActivity extends AppCompatActivity {

    // Splash screen timer
    private int splashDelayMs;

    AppPreferences prefs;

    private MixpanelAPI mixpanel;

    /**
     * Volatile because onStart and onStop write it on the main thread while the timer thread reads
     * it; its identity marks which timer may still navigate.
     */
    private volatile Thread splashTimer;

    private static final String TAG = SplashActivity.class.getSimpleName();
    /**
     * Clears the task and forwards the launch intent's data URI, so the dashboard receives any
     * link that opened the app; runs on the timer thread.
     */
    private void launchDashboard() {
        Intent intent = new Intent(SplashActivity.this, DashboardActivity.class);
        intent.putExtra("from", "splash");
        intent.putExtra("branch_force_new_session", true);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.setData(this.getIntent().getData());
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.exit);
        finish();
    }

    private void requestDeviceToken() {
        Log.d(TAG, "Get Device Token.");
        try {
            // The token arrives asynchronously. Only success is handled; failures and exceptions
            // from the call itself are just printed.
            FirebaseInstanceId.getInstance().getInstanceId().addOnSuccessListener(result ->handleDeviceToken(result));
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }

    private void handleDeviceToken(InstanceIdResult result) {
        String newDeviceToken = result.getToken();
        // A null or empty token is skipped, so a previously stored token stays in preferences.
        if (newDeviceToken != null && !newDeviceToken.equals("")) {
            Log.d(TAG, "DeviceToken is " + newDeviceToken + ".");
            prefs.setToken(newDeviceToken);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.i(TAG, "onActivityResult: " + requestCode + "\n" + resultCode);
        // Only request code 1001 opens the dashboard; this activity is not finished here.
        if (requestCode == 1001) {
            Intent dboard = new Intent(getApplicationContext(), DashboardActivity.class);
            dboard.putExtra("branch_force_new_session",true);
            this.startActivity(dboard);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_splash);

        try {
            NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            manager.cancelAll();
        } catch (Exception e) {
            // Clearing notifications is best-effort; ignore failures.
        }

        // App Settings

        prefs = new AppPreferences(this);


        new Locale("es","419");
        Locale locale;

        // "es-419" is shown with the es_US locale and "en-GB" with en_GB; any other stored value
        // is read as a language tag, so "pt-BR" gives pt_BR.
        if (prefs.getSelectedLanguage().equals("es-419")){
             locale = new Locale("es", "US");
        }else if (prefs.getSelectedLanguage().equals("en-GB")){
             locale = new Locale("en", "GB");
        }else {
             locale = Locale.forLanguageTag(prefs.getSelectedLanguage());
        }

        Resources res = this.getBaseContext().getResources();
        // Setting the default locale and the resource configuration makes resources loaded from
        // here on use the chosen language.
        Locale.setDefault(locale);
        Configuration config = new Configuration(getResources().getConfiguration());
        config.locale = locale;
        res.updateConfiguration(config, res.getDisplayMetrics());
        // Device Token
        requestDeviceToken();

        // When launching only brought an existing task to the front, the splash closes at once and
        // no timer is started.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        }

        splashDelayMs = 3000;
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the intent makes launchDashboard forward the newest data URI rather than the
        // one from the first launch.
        this.setIntent(intent);
    }

    @Override
    public void onStart() {
        super.onStart();

        // Mixpanel instance
        this.mixpanel = MixpanelAPI.getInstance(this, "YOUR_MIXPANEL_TOKEN");

        // Super properties are attached to every later Mixpanel event sent through this instance.
        JSONObject props = new JSONObject();
        try {
            props.put("Enter as ","new user");
            mixpanel.registerSuperProperties(props);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The timer runs off the main thread and navigates in finally, so the next screen opens
        // after splashDelayMs even if the sleep is interrupted, unless onStop cancelled the timer.
        Thread _timer = new Thread() {
            @Override
            public void run() {

                try {

                    sleep(splashDelayMs);

                } catch (InterruptedException core) {
                    core.printStackTrace();
                } finally {

                    // onStop nulls splashTimer, and a newer onStart replaces it, so a stale or
                    // cancelled thread exits here without navigating.
                    if (splashTimer != this) {
                        return;
                    }

                    Intent intent;

                    // Routing: if the user is not logged in, login opens; a logged-in user with a
                    // nonzero onboarding flag goes to the dashboard; a flag of 0 goes to
                    // onboarding.
                    if (!prefs.isUserLoggedIn()) {
                        intent = new Intent(SplashActivity.this, LoginActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    } else {
                        if (prefs.getIsUserOnBoardDone() != 0) {
                            launchDashboard();
                            // The return is required because launchDashboard has already started
                            // the dashboard and finished this activity.
                            return;
                        }

                        intent = new Intent(SplashActivity.this, OnBoardProcessActivity.class);
                        intent.putExtra("from", "splash");
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    }

                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_in_right, R.anim.exit);
                    finish();
                }
            }
        };
        splashTimer = _timer;
        _timer.start();
    }

    @Override
    public void onStop() {
        super.onStop();
        // The field is nulled before the interrupt, so the woken thread's finally block sees the
        // mismatch and returns instead of navigating.
        Thread timer = splashTimer;
        splashTimer = null;
        if (timer != null) {
            timer.interrupt();
        }
    }
}
