/*
 * Verifies a coach's phone number with a four-digit code, then saves the coach's details. The code
 * is requested for the dial code and phone held in static fields of CoachStartingDetailFragment,
 * kept in expectedOtp, and compared on the device with the digits typed into four one-character
 * fields or filled in from an incoming SMS. On a match, the shared requestParams map is sent as an
 * update when the "from" argument is "review", otherwise as a create. Success stores the result in
 * AppPreferences and moves CoachHomePageActivity's static pager and step views. In review mode the
 * code is requested at once; otherwise a "startotptimer" EventBus event triggers the request.
 */
package com.elbedex.wizapp.fragments.coach;

import android.Manifest;
import android.app.ProgressDialog;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.activities.CoachHomePageActivity;
import com.elbedex.wizapp.apiClients.ApiClient;
import com.elbedex.wizapp.apiClients.ApiConstants;
import com.elbedex.wizapp.models.ApiResponse;
import com.elbedex.wizapp.models.CoachDetailResponse;
import com.elbedex.wizapp.utils.AppConstants;
import com.elbedex.wizapp.utils.AppPreferences;
import com.elbedex.wizapp.utils.codec.AppUtils;
import com.elbedex.wizapp.utils.ContentItem;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import otp.sms.catcher.SmsCatchListener;
import otp.sms.catcher.SmsCatcher;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import static com.elbedex.wizapp.utils.codec.AppUtils.hideKeyboard;
import static com.elbedex.wizapp.utils.codec.AppUtils.showSnackbar;

public class OtpVerificationFragment extends Fragment implements EasyPermissions.PermissionCallbacks, View.OnClickListener {
    TextView titleText, timerText;
    ProgressDialog progressDialog;
    AppPreferences prefs;
    View rootView;
    SmsCatcher smsReceiver;
    EditText otpDigit1, otpDigit2, otpDigit3, otpDigit4;
    ImageButton nextButton, doneButton, backButton;
    Button resendButton;
    CountDownTimer resendTimer;
    /**
     * Set to false on every timer tick and to true when the countdown ends.
     */
    boolean resendAllowed = false;
    /**
     * Until a code arrives this stays "0", which no entry can match, since an entry is always four
     * non-empty fields joined.
     */
    String expectedOtp = "0";
    /**
     * Only "review" changes behaviour; any other value, including this default, takes the create
     * path.
     */
    String sourceScreen = "main";
    RelativeLayout topLayout;
    /**
     * Holds either the create or the update call, picked in submitCoachDetails.
     */
    Call<CoachDetailResponse> coachCall;
    /**
     * Appended directly after the "of" string, so the leading space separates the two in the step
     * counter.
     */
    String totalStepsText = " 6";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Kept in a field because initViews and both network callbacks find their views through
        // it.
        rootView = inflater.inflate(R.layout.fragment_otp_verification, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initViews must run first, because the watchers are attached to the digit fields it
        // assigns.
        initViews();
        setupOtpWatchers();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Sends a new code request right away; the reply replaces expectedOtp and restarts the
            // countdown.
            case R.id.btnResend:
                sendOtp();
                break;
            case R.id.ibNext:
                // The pager moves to index 2 and the counter shows currentStep + 1, for example "3
                // of 5", before the digits are checked.
                CoachHomePageActivity.currentStep = 2;
                CoachHomePageActivity.highlightStep(2);
                titleText.setText(getString(R.string.selectactivities));
                CoachHomePageActivity.stepCounterText.setText(getString(R.string.step) + " " + (CoachHomePageActivity.currentStep + 1) + " " + getString(R.string.of) + " 5");
                CoachHomePageActivity.coachViewPager.setCurrentItem(CoachHomePageActivity.currentStep);
                // All four fields must be filled; "1", "2", "3", "4" join to "1234", which must
                // equal the server's code exactly.
                if (!AppUtils.getText(otpDigit1).equals("") && !AppUtils.getText(otpDigit2).equals("") && !AppUtils.getText(otpDigit3).equals("") && !AppUtils.getText(otpDigit4).equals("")) {
                    String enteredOtp = AppUtils.getText(otpDigit1) + AppUtils.getText(otpDigit2) + AppUtils.getText(otpDigit3) + AppUtils.getText(otpDigit4);
                    if (enteredOtp.equals(expectedOtp)) {
                        submitCoachDetails();
                    } else {
                        showSnackbar(getView(), getString(R.string.pentervalidotp), true);
                    }
                } else {
                    showSnackbar(getView(), getString(R.string.penterotp), true);
                }
                break;
            case R.id.ibDone:
                // Done is shown only in review mode; it runs the same check as Next but leaves the
                // pager alone.
                if (!AppUtils.getText(otpDigit1).equals("") && !AppUtils.getText(otpDigit2).equals("") && !AppUtils.getText(otpDigit3).equals("") && !AppUtils.getText(otpDigit4).equals("")) {
                    String enteredOtp = AppUtils.getText(otpDigit1) + AppUtils.getText(otpDigit2) + AppUtils.getText(otpDigit3) + AppUtils.getText(otpDigit4);
                    if (enteredOtp.equals(expectedOtp)) {
                        submitCoachDetails();
                    } else {
                        showSnackbar(getView(), getString(R.string.pentervalidotp), true);
                    }
                } else {
                    showSnackbar(getView(), getString(R.string.penterotp), true);
                }
                break;
            case R.id.ibBack:
                // The keyboard is hidden before the pop, while the activity's window still has
                // focus on this page.
                hideKeyboard(getActivity());
                getFragmentManager().popBackStack();
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The root view takes focus each time the fragment resumes.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
    }

    @Override
    public void onStart() {
        super.onStart();
        // smsReceiver is created in onViewCreated, which runs before onStart, so it is set here.
        smsReceiver.start();
        // onStart can run many times but unregister happens only in onDestroy, and EventBus throws
        // when the same subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // The SMS listener runs only between onStart and onStop.
        smsReceiver.stop();
    }


    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }


    /**
     * Delivered on the main thread because the handler shows a dialog and touches views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ContentItem event) {
        // Any other event name is ignored.
        if (event.name.equals("startotptimer")) {
            sendOtp();
        }
    }


    /**
     * After request code 4 is granted, EasyPermissions calls this method again; hasPermissions is
     * then true and nothing more is done.
     */
    @AfterPermissionGranted(4)
    private void requestPermissions() {
        // Both receiving and reading SMS are needed for the listener to fill in the code.
        String[] perms1 = {Manifest.permission.RECEIVE_SMS, Manifest.permission.READ_SMS};
        if (!EasyPermissions.hasPermissions(getContext(), perms1)) {
            EasyPermissions.requestPermissions(this, getString(R.string.needtoreadmsg),
                    4, perms1);
        }
    }

    /**
     * Left empty because the annotation above handles the granted case.
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
    }


    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {

        // The settings dialog opens only when a permission is permanently denied; an ordinary
        // denial leaves the page as is.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this)
                    .setTitle(getString(R.string.title_settings_dialog))
                    .setRationale(getString(R.string.rationale_ask_again))
                    .setPositiveButton(getString(R.string.txtsettings))
                    .setNegativeButton(getString(R.string.cancel))
                    .setRequestCode(123)
                    .build()
                    .show();
        }
    }

    void sendOtp() {
        // The dialog is dismissed in both callbacks, whether the call succeeds or fails.
        progressDialog.show();
        // The stripped number is written back to the shared static field, so later readers also
        // see it without spaces.
        CoachStartingDetailFragment.coachPhone = CoachStartingDetailFragment.coachPhone.replace(" ", "");
        // Appending "" turns the dial code into the String the API takes, whatever its stored
        // type.
        ApiClient.getAuthenticatedApi().getOTP(CoachStartingDetailFragment.dialCode + "", CoachStartingDetailFragment.coachPhone).enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                try {
                    progressDialog.dismiss();
                    // An answer without a body (an HTTP error) is told as a failed call is.
                    if (response.body() == null) {
                        showSnackbar(rootView.findViewById(R.id.rlMain), getString(R.string.conn_timeout), true);
                        return;
                    }
                    // This is the status inside the body, not the HTTP code, which is already
                    // handled by the null check above.
                    int responseCode = response.body().getStatus();
                    if (ApiConstants.HTTP_OK == responseCode) {
                        // This value is what Next and Done compare entries against; each
                        // successful request replaces it.
                        expectedOtp = response.body().getData().getOtp();
                        startResendTimer();
                    } else {
                        // A non-OK status shows the server's own message, and no timer is started.
                        showSnackbar(rootView.findViewById(R.id.rlMain), response.body().getMessage(), true);
                    }
                } catch (Exception e) {

                }
            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                progressDialog.dismiss();
                // The failure text is the same as for a response without a body.
                showSnackbar(rootView.findViewById(R.id.rlMain), getString(R.string.conn_timeout), true);
            }
        });
    }

    void initViews() {
        // Preferences and the progress dialog must exist before sendOtp or submitCoachDetails can
        // run, and review mode calls sendOtp from this method.
        prefs = new AppPreferences(getContext());
        progressDialog = AppUtils.createProgressDialog(getContext());
        timerText = rootView.findViewById(R.id.tvTime);

        nextButton = rootView.findViewById(R.id.ibNext);
        resendButton = rootView.findViewById(R.id.btnResend);
        doneButton = rootView.findViewById(R.id.ibDone);
        backButton = rootView.findViewById(R.id.ibBack);
        titleText = rootView.findViewById(R.id.tvTitle);
        backButton.setOnClickListener(this);
        doneButton.setOnClickListener(this);
        resendButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        otpDigit1 = rootView.findViewById(R.id.etCode1);
        otpDigit2 = rootView.findViewById(R.id.etCode2);
        otpDigit3 = rootView.findViewById(R.id.etCode3);
        otpDigit4 = rootView.findViewById(R.id.etCode4);
        // Runtime SMS permissions exist only from API 23 (M); earlier versions grant them at
        // install.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermissions();
        }
        // onStart/onStop start and stop the listener on every version (it reads SMS once permitted).
        setupSmsListener();

        // Without the "from" argument, sourceScreen keeps "main".
        if (getArguments() != null && getArguments().containsKey("from")) {
            sourceScreen = getArguments().getString("from");
        }
        topLayout = rootView.findViewById(R.id.rlTop);
        // Review mode shows the top bar and Done instead of Next, and asks for a code at once
        // rather than waiting for the EventBus event.
        if (sourceScreen.equals("review")) {
            topLayout.setVisibility(View.VISIBLE);
            doneButton.setVisibility(View.VISIBLE);
            nextButton.setVisibility(View.GONE);
            titleText.setText(getString(R.string.verificationcode));
            sendOtp();
        }

    }

    void setupSmsListener() {
        // Each call builds a new catcher and replaces the field; this runs from initViews and
        // again from setupOtpWatchers, and onStart starts whichever instance is current.
        smsReceiver = new SmsCatcher(getActivity(), new SmsCatchListener<String>() {
            @Override
            public void onSmsCatch(String obj) {
                // The extracted code must have at least four characters, one per field.
                String otp = AppUtils.extractOtp(obj);
                // Each setText fires that field's watcher, which moves focus forward as if the
                // digit were typed.
                otpDigit1.setText(Character.toString(otp.charAt(0)));
                otpDigit2.setText(Character.toString(otp.charAt(1)));
                otpDigit3.setText(Character.toString(otp.charAt(2)));
                otpDigit4.setText(Character.toString(otp.charAt(3)));
            }
        });
    }

    void submitCoachDetails() {
        // Both paths send the same static requestParams map that the earlier detail page filled
        // in.
        progressDialog.show();

        if (sourceScreen.equals("review")) {
            // The update call identifies the coach by the id from the stored detail data, sent as
            // a string.
            CoachStartingDetailFragment.requestParams.put("coach_id", prefs.getCoachDetailData().getCoachId() + "");
            coachCall = ApiClient.getAuthenticatedApi().upDateCoach(CoachStartingDetailFragment.requestParams);
        } else {
            coachCall = ApiClient.getAuthenticatedApi().createCoach(CoachStartingDetailFragment.requestParams);
        }
        coachCall.enqueue(new Callback<CoachDetailResponse>() {
            @Override
            public void onResponse(Call<CoachDetailResponse> call, Response<CoachDetailResponse> response) {
                try {
                    progressDialog.dismiss();
                    // A missing body throws inside the try and is caught, so the page stays open
                    // after the dialog has been dismissed.
                    if (response.body().getStatus() == ApiConstants.HTTP_OK) {
                        // The phone number from the server replaces the shared field, so later
                        // pages use the saved form.
                        CoachStartingDetailFragment.coachPhone = response.body().getData().getCoachPhoneNo();
                        // The stored detail data is what review mode later reads coach_id from.
                        prefs.setCoachStepCompleted(2);
                        prefs.setCoachDetailData(response.body().getData());
                        if (sourceScreen.equals("review")) {
                            hideKeyboard(getActivity());
                            // Subscribers refresh their basic details; the two pops close this
                            // page and the back-stack entry beneath it.
                            EventBus.getDefault().post(new ContentItem("updatecoachbasicdetail"));
                            getFragmentManager().popBackStack();
                            getFragmentManager().popBackStack();
                        } else {
                            // Index 2 shows "3" in the counter, so with totalStepsText the text
                            // reads step 3 of 6.
                            CoachHomePageActivity.currentStep = 2;
                            CoachHomePageActivity.highlightStep(2);
                            titleText.setText(getString(R.string.selectactivities));
                            CoachHomePageActivity.stepCounterText.setText(getString(R.string.step) + " " + (CoachHomePageActivity.currentStep + 1) + " " + getString(R.string.of) + totalStepsText);
                            CoachHomePageActivity.coachViewPager.setCurrentItem(CoachHomePageActivity.currentStep);
                            // The code page, shown over the pager, closes onto the step it moved to.
                            getFragmentManager().popBackStack();
                        }
                    } else {
                        AppUtils.showMessage(getActivity(), response.body().getMessage());
                    }
                } catch (Exception e) {

                }
            }

            @Override
            public void onFailure(Call<CoachDetailResponse> call, Throwable t) {
                // On failure only the dialog is closed; no message is shown and the typed digits
                // stay.
                progressDialog.dismiss();
            }
        });
    }


    /**
     * Each field, once filled, gets the selected background and passes focus forward; when
     * emptied, it gets the unselected background and focus goes back. The first field has no
     * earlier field to return to, and the last hides the keyboard instead of moving on.
     */
    void setupOtpWatchers() {

        otpDigit1.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) {
                    otpDigit1.setBackground(getResources().getDrawable(R.drawable.rounded_otp_selected));
                    otpDigit2.requestFocus();
                } else {
                    otpDigit1.setBackground(getResources().getDrawable(R.drawable.rounded_otp_unselected));
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        otpDigit2.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) {
                    otpDigit2.setBackground(getResources().getDrawable(R.drawable.rounded_otp_selected));
                    otpDigit3.requestFocus();
                } else {
                    otpDigit2.setBackground(getResources().getDrawable(R.drawable.rounded_otp_unselected));
                    otpDigit1.requestFocus();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        otpDigit3.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) {
                    otpDigit3.setBackground(getResources().getDrawable(R.drawable.rounded_otp_selected));
                    otpDigit4.requestFocus();
                } else {
                    otpDigit3.setBackground(getResources().getDrawable(R.drawable.rounded_otp_unselected));
                    otpDigit2.requestFocus();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        otpDigit4.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) {
                    otpDigit4.setBackground(getResources().getDrawable(R.drawable.rounded_otp_selected));
                    // After the fourth digit, the keyboard is hidden so the Done or Next button is
                    // not covered.
                    getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
                } else {
                    otpDigit4.setBackground(getResources().getDrawable(R.drawable.rounded_otp_unselected));
                    otpDigit3.requestFocus();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // This second call replaces the catcher made in initViews before onStart starts it.
        setupSmsListener();
    }


    public final void startResendTimer() {
        // The check skips the timer when the reply arrives after the fragment has left its
        // activity.
        if (getActivity() != null) {
            // The countdown runs one minute (DateUtils.MINUTE_IN_MILLIS), ticking every
            // AppConstants.maxDelay milliseconds.
            resendTimer = new CountDownTimer(DateUtils.MINUTE_IN_MILLIS, AppConstants.maxDelay.intValue()) {
                @Override
                public void onTick(long l) {
                    resendAllowed = false;
                    // The remaining milliseconds are divided by the tick length using long
                    // division, so each tick lowers the shown number by about one.
                    timerText.setText("" + l / AppConstants.maxDelay.intValue());
                }

                @Override
                public void onFinish() {
                    resendAllowed = true;
                }
            }.start();
        }
    }
}
