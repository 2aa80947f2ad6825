/*
 * Runs the settings screen from one click handler. Each row tap either starts another activity
 * with a slide animation, puts a page fragment into the main layout, opens the system notification
 * page, or asks for logout confirmation. The list's visibility follows the fragment back stack.
 * Logout runs in a fixed order: local sign-outs first, then the server request, and only after the
 * server responds is the session cleared.
 */
package com.elbedex.wizapp.activities;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;

import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.activities.helpandsupport.launcher.HelpAndSupportLauncher;
import com.elbedex.wizapp.apiClients.ApiClient;
import com.elbedex.wizapp.fragments.AboutAppFragment;
import com.elbedex.wizapp.fragments.LanguageFragment;
import com.elbedex.wizapp.fragments.PrivacySecurityFragment;
import com.elbedex.wizapp.models.ApiResponse;
import com.elbedex.wizapp.utils.AppPreferences;
import com.elbedex.wizapp.utils.MyApplication;
import com.elbedex.wizapp.utils.codec.AppUtils;
import com.facebook.login.LoginManager;

import java.io.Serializable;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The settings list: account, coach, privacy and security, language, notifications, dark mode, help
 * and support, about, app update and logout. Privacy, language and about open over the list in
 * R.id.rlmainlayout; the others start their own screens.
 */
public class SettingsActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Shared preferences wrapper. It supplies the stored user id, the dark mode flag, the Facebook
     * login flag and the selected language, and it is cleared on logout.
     */
    private AppPreferences session;
    /**
     * Created once in onCreate and shown only while the logout request is in flight.
     */
    private ProgressDialog progressDialog;
    /**
     * The scroll view holding the rows; the back-stack listener hides and shows it.
     */
    private View settingsList;
    /**
     * The user whose device token is dropped on logout; set in onCreate.
     */
    private int userId;
    /**
     * "home" from the profile, or the organization profile's source character.
     */
    private Serializable from;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        session = new AppPreferences(this);
        progressDialog = AppUtils.createProgressDialog(this);
        // A caller may pass "userid"; without it the signed-in user from preferences is used.
        userId = getIntent().getIntExtra("userid", session.getUserId());
        from = getIntent().getSerializableExtra("from");

        settingsList = findViewById(R.id.svSettings);
        findViewById(R.id.ibBack).setOnClickListener(this);
        findViewById(R.id.tvAccount).setOnClickListener(this);
        findViewById(R.id.tvCoach).setOnClickListener(this);
        findViewById(R.id.tvPrivacySecurity).setOnClickListener(this);
        findViewById(R.id.tvLanguage).setOnClickListener(this);
        findViewById(R.id.tvNotificationSettings).setOnClickListener(this);
        findViewById(R.id.tvHelpSupport).setOnClickListener(this);
        findViewById(R.id.tvAbout).setOnClickListener(this);
        findViewById(R.id.tvAppUpdate).setOnClickListener(this);
        findViewById(R.id.tvLogout).setOnClickListener(this);

        SwitchCompat darkModeSwitch = findViewById(R.id.switchDarkMode);
        // The stored flag is set before the listener is attached, so restoring the state does not
        // fire a mode change.
        darkModeSwitch.setChecked(session.getIsDarkModeEnabled());
        darkModeSwitch.setOnCheckedChangeListener((button, isChecked) -> {
            ((MyApplication) getApplication()).setDarkMode(isChecked);
            // setDefaultNightMode applies to the whole app, so started activities, this one
            // included, are recreated in the new mode.
            AppCompatDelegate.setDefaultNightMode(isChecked ? AppCompatDelegate.MODE_NIGHT_YES : AppCompatDelegate.MODE_NIGHT_NO);
        });

        // The list is hidden while one of its pages is shown over it.
        getSupportFragmentManager().addOnBackStackChangedListener(() ->
                settingsList.setVisibility(getSupportFragmentManager().getBackStackEntryCount() > 0 ? View.INVISIBLE : View.VISIBLE));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // overridePendingTransition must follow finish or startActivity directly to replace the
        // default animation.
        if (id == R.id.ibBack) {
            finish();
            overridePendingTransition(R.anim.exit, R.anim.slide_out_right);
        } else if (id == R.id.tvAccount) {
            Intent account = new Intent(this, AccountActivity.class);
            // A Character "from" extra is passed on unchanged; anything else, such as the string
            // "home" or no extra at all, becomes 'h'.
            account.putExtra("from", from instanceof Character ? (Character) from : 'h');
            startActivity(account);
            overridePendingTransition(R.anim.slide_in_right, R.anim.exit);
        } else if (id == R.id.tvCoach) {
            startActivity(new Intent(this, CoachMainScreenActivity.class));
            overridePendingTransition(R.anim.slide_in_right, R.anim.exit);
        } else if (id == R.id.tvPrivacySecurity) {
            showPage(new PrivacySecurityFragment());
        } else if (id == R.id.tvLanguage) {
            Bundle arguments = new Bundle();
            arguments.putString("from", "settingsScreen");
            Fragment language = new LanguageFragment();
            language.setArguments(arguments);
            showPage(language);
        } else if (id == R.id.tvNotificationSettings) {
            // Opens this app's page in the system notification settings; the package name tells
            // the system which app to show.
            Intent notifications = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            notifications.putExtra(Settings.EXTRA_APP_PACKAGE, getPackageName());
            startActivity(notifications);
        } else if (id == R.id.tvHelpSupport) {
            HelpAndSupportLauncher.start(this);
        } else if (id == R.id.tvAbout) {
            showPage(new AboutAppFragment());
        } else if (id == R.id.tvAppUpdate) {
            startActivity(new Intent(this, AppUpdateActivity.class));
            overridePendingTransition(R.anim.slide_up, R.anim.exit);
        } else if (id == R.id.tvLogout) {
            showLogoutDialog();
        }
    }

    private void showPage(Fragment fragment) {
        // Each page is tagged with its simple class name, for example "LanguageFragment", and
        // placed in R.id.rlmainlayout.
        AppUtils.replaceFragment(getSupportFragmentManager(), fragment, fragment.getClass().getSimpleName(),
                R.id.rlmainlayout, true, true, 1).commit();
    }

    private void showLogoutDialog() {
        View logoutView = LayoutInflater.from(this).inflate(R.layout.dialoglogout, null);
        ((TextView) logoutView.findViewById(R.id.tvDeleteMsg)).setText(R.string.logoutt);
        new AlertDialog.Builder(this)
                .setView(logoutView)
                .setCancelable(true)
                .setPositiveButton(getString(R.string.confirm), (dialog, which) -> logout())
                .setNegativeButton(getString(R.string.cancel), (dialog, which) -> dialog.cancel())
                .create()
                .show();
    }

    /**
     * As on the account screen: Flutter and the billing purchases are cleared, the device token is
     * dropped on the server, then the session is cleared (keeping the language) and login opens.
     */
    private void logout() {
        // Without a network nothing is touched, so the user stays fully signed in.
        if (!AppUtils.isNetworkAvailable(this)) {
            AppUtils.showMessage(this, getString(R.string.networknotavail));
            return;
        }
        MyApplication app = (MyApplication) getApplication();
        // The local sign-outs here run before the request and are not undone if the request fails.
        app.notifyLogout();
        if (app.getLogHelper() != null) {
            app.getLogHelper().clearPurchases();
        }
        // The Facebook session is closed only when preferences record a Facebook login (value 1).
        if (session.getFbLogin() == 1) {
            LoginManager.getInstance().logOut();
        }
        progressDialog.show();
        // The device token is sent as "0" for this user. Retrofit calls onResponse for any HTTP
        // reply, error codes included, so only a transport failure leaves the session in place.
        ApiClient.getAuthenticatedApi().updateDeviceToken(userId, "0", 2, "", "", "", "", "").enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                progressDialog.dismiss();
                // The language is read before session.logout() clears preferences and is then
                // written back, so the app keeps its language after logout.
                String language = session.getSelectedLanguage();
                finishAffinity();
                session.logout();
                new AppPreferences(SettingsActivity.this).setSelectedLanguage(language);
                overridePendingTransition(R.anim.exit, R.anim.slide_out_right);
            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                // On failure the session is kept and only a timeout message is shown.
                progressDialog.dismiss();
                AppUtils.showMessage(SettingsActivity.this, getString(R.string.conn_timeout));
            }
        });
    }
}
