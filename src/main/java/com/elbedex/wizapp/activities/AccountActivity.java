/*
 * Runs the account settings screen. It fills the country, gender and birthday labels from the
 * stored session, and sends each settings button to one of three places: a fragment shown in the
 * main layout container, another activity or Flutter route, or a dialog. Logout and deactivation
 * share one path. logout signs out of Facebook or Google as the session shows, then finishLogout
 * either clears preferences locally (type 2) or first sends a device-token update to the server.
 * Registering on EventBus in onStart lets an "initialiseData" event refresh the labels, and onStop
 * disconnects the Google client that onStart built.
 */
package com.elbedex.wizapp.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.core.app.TaskStackBuilder;
import androidx.fragment.app.Fragment;

import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.activities.profile.ProfileImageGalleryActivity;
import com.elbedex.wizapp.activities.navigation.LoginNavigator;
import com.elbedex.wizapp.activities.onBoardProcess.OnBoardProcessActivity;
import com.elbedex.wizapp.apiClients.ApiClient;
import com.elbedex.wizapp.fragments.BlockUserFragment;
import com.elbedex.wizapp.fragments.onboarding.CountrySelectFragment;
import com.elbedex.wizapp.fragments.onboarding.DateOfBirthFragment;
import com.elbedex.wizapp.fragments.onboarding.GenderFragment;
import com.elbedex.wizapp.fragments.onboarding.PhoneNumberFragment;
import com.elbedex.wizapp.fragments.onboarding.ShareNetworksFragment;
import com.elbedex.wizapp.fragments.profile.ChangePasswordFragment;
import com.elbedex.wizapp.fragments.profile.EditProfileFragment;
import com.elbedex.wizapp.models.organization.User;
import com.elbedex.wizapp.models.preferences.ProfileDetails;
import com.elbedex.wizapp.models.ApiResponse;
import com.elbedex.wizapp.utils.AppConstants;
import com.elbedex.wizapp.utils.MyApplication;
import com.elbedex.wizapp.utils.ContentItem;
import com.elbedex.wizapp.utils.AppPreferences;
import com.elbedex.wizapp.utils.codec.AppUtils;
import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;
import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.idlefish.flutterboost.containers.FlutterBoostActivity;
import com.mixpanel.android.mpmetrics.MixpanelAPI;

import io.flutter.embedding.android.FlutterActivityLaunchConfigs;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The activity itself is the single click listener for every settings button wired in init, so a
 * new button needs both a findViewById and setOnClickListener there and a case in onClick.
 */
public class AccountActivity extends AppCompatActivity implements View.OnClickListener {

    TextView countryText,genderText,birthdayText;
    private Button nameButton, emailButton, photoButton, changePasswordButton, countryButton, preferencesButton, shareNetworkButton, phoneNumberButton, genderButton, birthdayButton, reminderButton;
    private Button blockUserButton, daysAvailableButton, deactivateButton;
    TextView logoutButton;
    private ImageView backButton;
    /**
     * Holds the char extra "from" read in init.
     */
    private Character fromSource;
    /**
     * Replaced with a fresh AppPreferences after finishLogout clears preferences, so code should
     * read this field at the time of use rather than keep an earlier copy.
     */
    private AppPreferences session;
    /**
     * Created once in init and shown around the deactivation, Facebook revoke and device-token
     * requests; each of their callbacks dismisses it.
     */
    private ProgressDialog progressDialog;
    /**
     * Built and connected in onStart only when the stored google_id is non-empty, and disconnected
     * in onStop; logout uses it only while it reports connected.
     */
    private GoogleApiClient googleApiClient;
    /**
     * Spinner value from 1 to 12, written by the selection listener and saved on confirm; spinner
     * position is always this value minus one.
     */
    private int reminderHours = 1;
    MixpanelAPI mixpanel;

    /**
     * Builds a region-only Locale from the stored onboarding country code and renders its name in
     * the selected app language. For example, country "DE" with language "en-GB" gives "Germany".
     * Any exception, such as a missing stored user or a region code Locale.Builder rejects,
     * returns an empty label instead.
     */
    private String getCountryName() {
        try {
            User user = session.getStoredUserLoginDetail();
            String country = user.getUser_onboarding_country();
            Locale loc = new Locale.Builder().setRegion(country).build();
            String language = session.getSelectedLanguage();
            // A tag with a region part is cut to its language part, so "pt-BR" becomes "pt",
            // because Locale.Builder.setLanguage accepts only the language subtag.
            if (language.contains("-")) {
                String[] segments = language.split("-");
                language = segments[0];
            }
            // Country name shown in the user's app language
            return loc.getDisplayCountry(new Locale.Builder().setLanguage(language).build());
        }catch (Exception e){
            // An empty string leaves the country label blank rather than stopping init.
            return "";
        }

    }

    /**
     * Shown after an account is deactivated; its OK button opens the login flow through
     * LoginNavigator and then dismisses the dialog.
     */
    void showDeactivationDialog() {

        View dialogLayout = LayoutInflater.from(this)
                .inflate(R.layout.dialog_post_deactivation, null);

        final AlertDialog dialog = new AlertDialog.Builder(this).create();

        dialog.setCancelable(true);
        dialog.getWindow().setLayout(100, 100);
        // A transparent window background lets only the inflated layout's own shape show.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        ((Button) dialogLayout.findViewById(R.id.btnOk)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginNavigator.launch(AccountActivity.this);
                dialog.dismiss();
            }
        });

        dialog.setView(dialogLayout);

        dialog.show();
        // Made non-cancelable after show, so once it is visible back and outside touches do
        // nothing and OK, which leads to login, is the only way out.
        dialog.setCancelable(false);
    }

    /**
     * Asks to confirm the deactivation. The server deactivates the account, then the session is
     * dropped (logout type 2), which shows the post-deactivation dialog.
     */
    void showDeactivateAccountDialog() {
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_account_deactivation, null);
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.setView(dialogView);
        ((TextView) dialogView.findViewById(R.id.tvhead)).setText(R.string.deactivate_account);
        ((TextView) dialogView.findViewById(R.id.tvmsg)).setText(R.string.deactivate_account_sure);
        dialogView.findViewById(R.id.tvOk).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Checking the network first gives an immediate message offline instead of a
                // request that would fail later.
                if (AppUtils.isNetworkAvailable(AccountActivity.this)) {
                    deactivateAccount();
                } else {
                    Toast.makeText(AccountActivity.this, getString(R.string.networknotavail), Toast.LENGTH_SHORT).show();
                }
            }
        });
        dialogView.findViewById(R.id.tvcancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Posts the deactivation request with the progress dialog showing. Only a body whose status
     * equals HTTP_OK continues to logout(2). Any other body shows its server message, and a null
     * body, as Retrofit returns for non-2xx replies, shows the timeout text.
     */
    void deactivateAccount() {
        progressDialog.show();
        ApiClient.getAuthenticatedApi().deactivateUserAccount().enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                progressDialog.dismiss();
                // HTTP_OK comes from the apiClients package's AppConstants, not the utils
                // AppConstants imported above, hence the fully qualified name.
                if (response.body() != null && response.body().getStatus() == com.elbedex.wizapp.apiClients.AppConstants.HTTP_OK) {
                    logout(2);
                } else {
                    // The session stays as it was on any non-OK outcome, so the user remains
                    // signed in.
                    Toast.makeText(AccountActivity.this, response.body() != null ? response.body().getMessage()
                            : getString(R.string.conn_timeout), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                progressDialog.dismiss();
                Toast.makeText(AccountActivity.this, getString(R.string.conn_timeout), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Confirm starts logout(1); cancel only closes the dialog.
     */
    void showLogoutDialog() {
        View deleteView = LayoutInflater.from(this).inflate(R.layout.dialoglogout, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(deleteView);
        TextView tvMessage = deleteView.findViewById(R.id.tvDeleteMsg);
        tvMessage.setText(R.string.logoutt);


        builder.setCancelable(true)
                .setPositiveButton(getString(R.string.confirm), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        logout(1);
                    }
                })
                .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });

        builder.create().show();

    }


    /**
     * Notifies the application first, then picks a sign-out path. If the Facebook flag is 1, it
     * revokes Graph permissions and logs out of Facebook. Otherwise it signs out of Google when a
     * google_id is stored and the client is connected. Every branch ends in
     * finishLogout(logoutType), but in the Graph request branch this happens only in the async
     * callback.
     */
    void logout(final int logoutType) {
        ((MyApplication) getApplication()).notifyLogout();
        if (session.getFbLogin() == 1) {
            progressDialog.show();
            AccessToken accessToken = AccessToken.getCurrentAccessToken();

            if (accessToken != null) {
                // DELETE on /me/permissions/ revokes the app's Facebook permissions for the
                // current token.
                GraphRequest request = new GraphRequest(
                        AccessToken.getCurrentAccessToken(),
                        "/me/permissions/",
                        null,
                        HttpMethod.DELETE,
                        new GraphRequest.Callback() {
                            @Override
                            public void onCompleted(GraphResponse response) {
                                // The callback does not inspect the response, so local Facebook
                                // logout and finishLogout go ahead whether the revoke succeeded or
                                // not.
                                progressDialog.dismiss();
                                session.setFbLogin(0);
                                LoginManager.getInstance().logOut();
                                finishLogout(logoutType);
                            }
                        });

                request.executeAsync();
            } else {
                progressDialog.dismiss();
                session.setFbLogin(0);
                LoginManager.getInstance().logOut();
                finishLogout(logoutType);
            }

        } else {
            String googleUserId = session.getUserDetailsMap().get("google_id");
            // An empty google_id skips Google sign-out entirely.
            if (!googleUserId.equals("")) {
                // If the client has not connected yet, Google sign-out is skipped and logout
                // continues locally.
                if (googleApiClient.isConnected()) {
                    Auth.GoogleSignInApi.signOut(googleApiClient).setResultCallback(
                            new ResultCallback<Status>() {
                                @Override
                                public void onResult(Status status) {
                                    finishLogout(logoutType);
                                }
                            });
                } else {
                    finishLogout(logoutType);
                }
            } else {
                finishLogout(logoutType);
            }
        }
    }

    /**
     * Loads the stored reminder frequency, offers 1 to 12 hours in a spinner, and on confirm saves
     * the choice and resets the local notification alarm. The EditText is only cleared and used as
     * the window token for hiding the keyboard.
     */
    void showReminderDialog() {

        reminderHours = session.getFrequencyHours();

        View view = LayoutInflater.from(this)
                .inflate(R.layout.dialogschedulenotification, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(view);

        final EditText notificationHours = view.findViewById(R.id.etnotificationhours);

        AppCompatSpinner spinner = view.findViewById(R.id.spinner);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> adapter, View v, int i, long lng) {
                String hrs = adapter.getItemAtPosition(i).toString();
                // The value is parsed back from the displayed label, so the labels built below
                // must stay plain integers.
                reminderHours = Integer.parseInt(hrs);
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });

        // Labels are added in order 1 to 12, so the item at index i stands for i+1 hours.
        List<String> categories = new ArrayList<>();
        categories.add(AppUtils.formatCount(AccountActivity.this, 1l));
        categories.add(AppUtils.formatCount(AccountActivity.this, 2l));
        categories.add(AppUtils.formatCount(AccountActivity.this, 3l));
        categories.add(AppUtils.formatCount(AccountActivity.this, 4l));
        categories.add(AppUtils.formatCount(AccountActivity.this, 5l));
        categories.add(AppUtils.formatCount(AccountActivity.this, 6l));
        categories.add(AppUtils.formatCount(AccountActivity.this, 7l));
        categories.add(AppUtils.formatCount(AccountActivity.this, 8l));
        categories.add(AppUtils.formatCount(AccountActivity.this, 9l));
        categories.add(AppUtils.formatCount(AccountActivity.this, 10L));
        categories.add(AppUtils.formatCount(AccountActivity.this, 11l));
        categories.add(AppUtils.formatCount(AccountActivity.this, 12l));
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(AccountActivity.this, R.layout.schedule_spinner_layout, categories);
        dataAdapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(dataAdapter);
        // A stored 5 selects index 4, the fifth label.
        spinner.setSelection(reminderHours - 1);

        notificationHours.setText("");
        builder.setCancelable(true)
                .setPositiveButton(getString(R.string.confirm), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        try {
                            // Hiding the keyboard is best effort; any exception is ignored so the
                            // confirm still proceeds.
                            InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(notificationHours.getWindowToken(), 0);
                        } catch (Exception e) {

                        }

                        mixpanel = MixpanelAPI.getInstance(AccountActivity.this, "YOUR_MIXPANEL_TOKEN");
                        mixpanel.track("logout");

                        try {
                            // The hours are saved before the check, and the toast branch runs only
                            // for values below 1.
                            session.setFrequencyHours(reminderHours);
                            if (reminderHours < 1) {
                                Toast.makeText(AccountActivity.this, getString(R.string.strentervalidvalue), Toast.LENGTH_SHORT).show();
                            } else {
                                Intent intent = new Intent(AccountActivity.this, DashboardActivity.class);
                                // Clears the stored alarm, then rebuilds a PendingIntent with the
                                // same request code 0 and DashboardActivity stack so that cancel()
                                // targets the matching pending intent.
                                session.setLocalNotificationAlarm(null);
                                TaskStackBuilder stackBuilder = TaskStackBuilder.create(AccountActivity.this);
                                stackBuilder.addParentStack(DashboardActivity.class);
                                stackBuilder.addNextIntent(intent);
                                PendingIntent pendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);
                                pendingIntent.cancel();
                                // Posting "refreshlocalnotification" on the default EventBus lets
                                // any subscriber schedule the notification again with the new
                                // frequency.
                                EventBus.getDefault().post(new ContentItem("refreshlocalnotification"));
                                dialog.cancel();
                            }

                        } catch (Exception e) {
                            // Any exception in saving or rescheduling ends here with the
                            // invalid-value message, and the dialog is not cancelled from this
                            // branch.
                            Toast.makeText(AccountActivity.this, getString(R.string.strentervalidvalue), Toast.LENGTH_SHORT).show();
                        }

                    }
                })
                .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        try {
                            InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(notificationHours.getWindowToken(), 0);
                        } catch (Exception e) {

                        }

                        dialog.cancel();
                    }
                });

        builder.create().show();

    }


    // logoutType 1 logs the user out; other values clear the session and show the deactivation dialog
    void finishLogout(final int logoutType) {

        // Clearing stored purchases is attempted first for every logout type; a failure is only
        // logged and does not stop logout.
        try {
            ((MyApplication) getApplicationContext()).getLogHelper().clearPurchases();
        } catch (Exception e) {
            e.printStackTrace();
        }


        // Type 2 is handled locally with no server call. The app saves the language, clears
        // preferences, shows the deactivation dialog, and restores the language in a new session
        // object.
        if (logoutType == 2) {
            // Read before clearPreferences, which would otherwise wipe the chosen language.
            String language = session.getSelectedLanguage();
            session.clearPreferences();
            showDeactivationDialog();

            // The replacement session uses the activity context, while init built the first one
            // with the application context.
            session = new AppPreferences(this);
            session.setSelectedLanguage(language);
        } else if (AppUtils.isNetworkAvailable(this)) {
            progressDialog.show();

            // The user id is read from the session before anything is cleared, since the request
            // needs it.
            ApiClient.getAuthenticatedApi().updateDeviceToken(session.getUserId(), "0", 2, "", "", "", "", "").enqueue(new Callback<ApiResponse>() {
                @Override
                public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {

                    // onResponse runs for any HTTP status, so the local logout below happens even
                    // when the server replies with an error.
                    progressDialog.dismiss();

                    // Taken before the branch clears preferences, so the app language survives
                    // logout.
                    String language = session.getSelectedLanguage();
                    if (logoutType == 1) {
                        // finishAffinity closes this activity and those below it in the task
                        // before session.logout runs.
                        finishAffinity();
                        session.logout();
                        overridePendingTransition(R.anim.exit, R.anim.slide_out_right);
                    } else {
                        session.clearPreferences();
                        showDeactivationDialog();
                    }
                    session = new AppPreferences(AccountActivity.this);
                    session.setSelectedLanguage(language);
                    // Resets the static AppConstants.items list, which outlives this activity, to
                    // an empty list.
                    AppConstants.items = new ArrayList<>();
                }

                @Override
                public void onFailure(Call<ApiResponse> call, Throwable t) {
                    // On a failed request the progress dialog is closed and a message is shown,
                    // and the local session is left untouched.
                    progressDialog.dismiss();
                    Toast.makeText(AccountActivity.this, getString(R.string.conn_timeout), Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            Toast.makeText(this, getString(R.string.networknotavail), Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Must run after setContentView, because it looks up every view. It creates the progress
     * dialog and session, binds every button to this listener, and fills the country, gender and
     * birthday labels.
     */
    void init() {

        // getChar returns '\0' when the "from" extra is absent.
        fromSource = getIntent().getExtras().getChar("from");

        progressDialog = AppUtils.createProgressDialog(this);

        session = new AppPreferences(getApplicationContext());

        blockUserButton = findViewById(R.id.btnBlockUser);
        nameButton = findViewById(R.id.btnName);
        emailButton = findViewById(R.id.btnEmail);
        photoButton = findViewById(R.id.btnPhoto);
        changePasswordButton = findViewById(R.id.btnChangePassword);
        countryButton = findViewById(R.id.btnCountry);
        preferencesButton = findViewById(R.id.btnPref);
        shareNetworkButton = findViewById(R.id.btnShareNetwork);
        phoneNumberButton = findViewById(R.id.btnPhoneNumber);
        genderButton = findViewById(R.id.btnGender);
        birthdayButton = findViewById(R.id.btnBirthday);
        reminderButton = findViewById(R.id.btnRemainder);
        logoutButton = findViewById(R.id.btnLogout);
        countryText = findViewById(R.id.tvCountry);
        genderText = findViewById(R.id.tvGender);
        birthdayText = findViewById(R.id.tvBirthday);
        daysAvailableButton = findViewById(R.id.btndaysavailable);
        deactivateButton = findViewById(R.id.btnDeactivate);


        backButton = findViewById(R.id.ibback);
        // Leaves with the same exit animation as onBackPressed.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.exit, R.anim.slide_out_right);
            }
        });

        logoutButton.setOnClickListener(this);
        blockUserButton.setOnClickListener(this);
        nameButton.setOnClickListener(this);
        emailButton.setOnClickListener(this);
        photoButton.setOnClickListener(this);
        changePasswordButton.setOnClickListener(this);
        countryButton.setOnClickListener(this);
        preferencesButton.setOnClickListener(this);
        shareNetworkButton.setOnClickListener(this);
        phoneNumberButton.setOnClickListener(this);
        genderButton.setOnClickListener(this);
        birthdayButton.setOnClickListener(this);
        reminderButton.setOnClickListener(this);
        daysAvailableButton.setOnClickListener(this);
        deactivateButton.setOnClickListener(this);

        countryText.setText(getCountryName());
        User user = session.getStoredUserLoginDetail();

        // Gender code "0" maps to male, "1" to female and "2" to strUnique; an empty or other code
        // leaves the label blank. This path reads the stored User, while onMessageEvent reads the
        // user details map.
        if (user!=null) {
            String gendertxt = "";
            if (!TextUtils.isEmpty(user.getGender())) {
                if (user.getGender().equals("0")) {
                    gendertxt = getString(R.string.male);
                } else if (user.getGender().equals("1")) {
                    gendertxt = getString(R.string.female);
                } else if (user.getGender().equals("2")) {
                    gendertxt = getString(R.string.strUnique);
                }
            }
            genderText.setText(gendertxt);
        }



        // Expects "yyyy-MM-dd": "1990-04-07" shows as "April 07,1990" in English. A null or
        // unparseable value throws inside the try and leaves the label as it was.
        String birthday = session.getUserDetailsMap().get("dob");
        try {
            final SimpleDateFormat birthdaydatepickerformat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            final Date birthdaddate = birthdaydatepickerformat.parse(birthday);
            // Month names follow the session language through Locale.forLanguageTag.
            SimpleDateFormat birthdaydatetext = new SimpleDateFormat("MMMM dd,yyyy", Locale.forLanguageTag(session.getSelectedLanguage()));
            final String birthdaystring = birthdaydatetext.format(birthdaddate);

            birthdayText.setText(birthdaystring);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Plays the same exit animation as the back button.
        overridePendingTransition(R.anim.exit, R.anim.slide_out_right);
    }

    /**
     * Dispatches on the view id. Fragment screens replace the content of R.id.rlmainlayout through
     * AppUtils.replaceFragment; the block-user screen passes true as the first flag, while the
     * others pass false. Most onboarding fragments get a "from"="profile" argument.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnBlockUser:
                AppUtils.replaceFragment(getSupportFragmentManager(), new BlockUserFragment(),
                        "", R.id.rlmainlayout, true, true, 1).commit();
                break;

            case R.id.btndaysavailable:
                // DaysAvailableActivity receives "from"="home" and the current user id.
                Intent calIntent=new Intent(this, DaysAvailableActivity.class);
                calIntent.putExtra("from","home");
                calIntent.putExtra("user_id",session.getUserId());
                startActivity(calIntent);
                overridePendingTransition(R.anim.slide_in_right,R.anim.exit);
                break;

            case R.id.btnName:
                EditProfileFragment editProfileFragment = new EditProfileFragment();
                // One EditProfileFragment serves both name and email, and setEditName picks which
                // field it edits.
                editProfileFragment.setEditName(true);
                AppUtils.replaceFragment(getSupportFragmentManager(), editProfileFragment,
                        "", R.id.rlmainlayout, false, true, 1).commit();
                break;

            case R.id.btnEmail:
                EditProfileFragment editProfileFragment1 = new EditProfileFragment();
                editProfileFragment1.setEditName(false);
                AppUtils.replaceFragment(getSupportFragmentManager(), editProfileFragment1,
                        "", R.id.rlmainlayout, false, true, 1).commit();
                break;

            case R.id.btnPhoto:
                Intent i = new Intent(this, ProfileImageGalleryActivity.class);
                startActivity(i);
                overridePendingTransition(R.anim.slide_in_right, R.anim.exit);
                break;

            case R.id.btnChangePassword:
                AppUtils.replaceFragment(getSupportFragmentManager(), new ChangePasswordFragment(),
                        "", R.id.rlmainlayout, false, true, 1).commit();
                break;

            case R.id.btnCountry:
                Bundle bundleCountry = new Bundle();
                bundleCountry.putString("from", "profile");
                Fragment countryFragment = new CountrySelectFragment();
                countryFragment.setArguments(bundleCountry);
                AppUtils.replaceFragment(getSupportFragmentManager(), countryFragment,
                        "", R.id.rlmainlayout, false, true, 1).commit();
                break;

            case R.id.btnPref:
                // Opens the Flutter route "/myPreferences" on a cached FlutterBoost engine with an
                // opaque background; the engine is kept after the activity ends.
                startActivity(
                        new FlutterBoostActivity.CachedEngineIntentBuilder(FlutterBoostActivity.class)
                                .backgroundMode(FlutterActivityLaunchConfigs.BackgroundMode.opaque)
                                .destroyEngineWithActivity(false)
                                .url("/myPreferences")
                                .build(AccountActivity.this));

                break;

            case R.id.btnShareNetwork:
                Bundle bundleShareNetwork = new Bundle();
                bundleShareNetwork.putString("from", "profile");
                Fragment shareNetworkFragment = new ShareNetworksFragment();
                shareNetworkFragment.setArguments(bundleShareNetwork);
                AppUtils.replaceFragment(getSupportFragmentManager(), shareNetworkFragment,
                        "", R.id.rlmainlayout, false, true, 1).commit();
                break;

            case R.id.btnPhoneNumber:
                Bundle bundlePhone = new Bundle();
                bundlePhone.putString("from", "profile");
                Fragment phoneNumberFragment = new PhoneNumberFragment();
                phoneNumberFragment.setArguments(bundlePhone);
                AppUtils.replaceFragment(getSupportFragmentManager(), phoneNumberFragment,
                        "", R.id.rlmainlayout, false, true, 1).commit();
                break;

            case R.id.btnGender:
                // GenderFragment starts from the selection in OnBoardProcessActivity.onBoardData.
                ProfileDetails profileDetails = OnBoardProcessActivity.onBoardData = new ProfileDetails();
                if (!TextUtils.isEmpty(session.getUserDetailsMap().get("gender"))) {
                    // The stored code must be numeric, because parseInt throws on anything else.
                    profileDetails.setGenderSelection(Integer.parseInt(session.getUserDetailsMap().get("gender")));
                } else {
                    // 4 is used when no gender is stored.
                    profileDetails.setGenderSelection(4);
                }
                Bundle bundleGender = new Bundle();
                bundleGender.putString("from", "profile");
                Fragment genderFragment = new GenderFragment();
                genderFragment.setArguments(bundleGender);
                AppUtils.replaceFragment(getSupportFragmentManager(), genderFragment,
                        "", R.id.rlmainlayout, false, true, 1).commit();
                break;

            case R.id.btnBirthday:
                Bundle bundleBirthday = new Bundle();
                bundleBirthday.putString("from", "profile");
                Fragment dobFragment = new DateOfBirthFragment();
                dobFragment.setArguments(bundleBirthday);
                AppUtils.replaceFragment(getSupportFragmentManager(), dobFragment,
                        "", R.id.rlmainlayout, false, true, 1).commit();
                break;

            case R.id.btnRemainder:
                showReminderDialog();
                break;

            case R.id.btnLogout: {
                showLogoutDialog();
            }
            break;

            case R.id.btnDeactivate:
                showDeactivateAccountDialog();
                break;


        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before init, whose findViewById calls would otherwise return
        // null.
        setContentView(R.layout.activity_account_detail);
        init();
    }

    @Override
    public void onDestroy() {
        // Balances the guarded register in onStart; because onStart checks isRegistered, repeated
        // starts register this activity only once.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Delivered on the main thread, so the labels can be updated directly; only events named
     * "initialiseData" are handled.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ContentItem contentItem) {
        if (contentItem.name.equals("initialiseData")) {
            // Reloads the three labels as init does, so edits made in a child fragment show
            // without recreating the activity.
            countryText.setText(getCountryName());
            User user = session.getStoredUserLoginDetail();
            String gendertxt = "";
            // Gender here comes from the user details map, using the same "0", "1" and "2" codes
            // as init.
            if (!TextUtils.isEmpty(session.getUserDetailsMap().get("gender"))) {
                if (session.getUserDetailsMap().get("gender").equals("0")) {
                    gendertxt = getString(R.string.male);
                } else if (session.getUserDetailsMap().get("gender").equals("1")) {
                    gendertxt = getString(R.string.female);
                } else if (session.getUserDetailsMap().get("gender").equals("2")) {
                    gendertxt = getString(R.string.strUnique);
                }
            }
            genderText.setText(gendertxt);

            // The same "yyyy-MM-dd" parse as init; a null or bad value leaves the label unchanged.
            String birthday = session.getUserDetailsMap().get("dob");
            try {
                final SimpleDateFormat birthdaydatepickerformat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                final Date birthdaddate = birthdaydatepickerformat.parse(birthday);
                // Month names here follow the session language, as in init.
                SimpleDateFormat birthdaydatetext = new SimpleDateFormat("MMMM dd,yyyy", Locale.forLanguageTag(session.getSelectedLanguage()));
                final String birthdaystring = birthdaydatetext.format(birthdaddate);

                birthdayText.setText(birthdaystring);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onStart() {
        // Registration happens here rather than in onCreate, and the isRegistered guard keeps it
        // to one subscription across stops and restarts.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        String googleUserId = session.getUserDetailsMap().get("google_id");
        // Each start with a stored google_id builds and connects a new client, which logout later
        // needs to be connected.
        if (!googleUserId.equals("")) {
            GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                    .requestEmail()
                    .build();

            googleApiClient = new GoogleApiClient.Builder(this)
                    .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                    .build();
            googleApiClient.connect();
        }

        super.onStart();
    }

    @Override
    protected void onStop() {
        // A null check covers users without a google_id, for whom onStart never builds a client.
        if (googleApiClient != null) {
            googleApiClient.disconnect();
        }
        super.onStop();
    }

}
