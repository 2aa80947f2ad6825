/*
 * Lets a user set a new password after a reset code, checks its strength as it is typed, sends it
 * to the server, and then chooses the next screen from the account the server returns. The
 * fragment arguments supply the user as JSON and the reset code, and setupViews wires the inputs,
 * the rule indicators and the click handlers. A valid continue press calls updatePassword, and on
 * HTTP_OK a success dialog's OK button stores the returned account in AppPreferences and routes to
 * the dashboard, the payment screen or an OTP dialog. The OTP dialog's views are kept in fields
 * because verifyCode needs them, so that dialog must be built before any code is verified.
 */
package com.elbedex.wizapp.fragments.confirmation;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.activities.DashboardActivity;
import com.elbedex.wizapp.activities.PayActivity;
import com.elbedex.wizapp.activities.onBoardProcess.OnBoardProcessActivity;
import com.elbedex.wizapp.apiClients.ApiClient;
import com.elbedex.wizapp.apiClients.AppConstants;
import com.elbedex.wizapp.models.ApiResponse;
import com.elbedex.wizapp.models.SingleDataResponse;
import com.elbedex.wizapp.models.organization.User;
import com.elbedex.wizapp.utils.AppPreferences;
import com.elbedex.wizapp.utils.codec.AppUtils;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.regex.Pattern;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as its own click listener for the continue, back and cancel views; each dialog uses inner
 * listeners instead.
 */
public class NewPasswordFragment extends Fragment implements View.OnClickListener {
    private TextInputEditText newPasswordInput;
    private TextInputEditText confirmPasswordInput;
    private ProgressBar progressBar;
    private AppPreferences appPreferences;
    /**
     * Reset code from the "OTP" argument, sent unchanged with the new password; verifyCode's
     * parameter of the same name shadows it and carries the code typed in the dialog instead.
     */
    private String otp = "";
    /**
     * Account parsed from the "data" argument; its id drives every API call here and its email is
     * shown in the OTP dialog. saveUserAndNavigate and saveUserData declare a local of the same
     * name, so they read the server copy, not this field.
     */
    private User user;
    private TextInputLayout confirmPasswordLayout;
    private Button continueButton;
    /**
     * One indicator per password rule; the text watcher sets each one's activated state to mark
     * whether the current text meets that rule.
     */
    private ImageView minCharIcon;
    private ImageView upperCaseIcon;
    private ImageView lowercaseIcon;
    private ImageView numbersIcon;
    private ImageView specialIcon;
    /**
     * These four fields are assigned only in showOtpDialog; verifyCode dereferences okButton,
     * confirmLoader, otpInput and otpDialog, so it may only run once that dialog exists.
     */
    private EditText otpInput;
    private Button okButton;
    private ProgressBar confirmLoader;
    private Dialog otpDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_new_password, container, false);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The views exist only from this point, so lookups and listeners are attached here rather
        // than in onCreateView.
        setupViews(view);
    }

    private void setupViews(View view) {

        // The Bundle is used without a null check, so the fragment must be created with arguments
        // holding the "data" user JSON and the "OTP" code.
        Bundle bundle = getArguments();
        user = new Gson().fromJson(bundle.getString("data"), User.class);
        otp = getArguments().getString("OTP");

        appPreferences = new AppPreferences(getActivity());
        newPasswordInput = view.findViewById(R.id.etNewPassword);
        confirmPasswordInput = view.findViewById(R.id.etConfirmPassword);
        progressBar = view.findViewById(R.id.pbLoader);
        confirmPasswordLayout = view.findViewById(R.id.tlConfirmPass);
        continueButton = view.findViewById(R.id.btnContinue);
         continueButton.setOnClickListener(this);
        view.findViewById(R.id.ibBack).setOnClickListener(this);
        view.findViewById(R.id.tvCancel).setOnClickListener(this);

        minCharIcon = view.findViewById(R.id.ivMinChar);
        upperCaseIcon = view.findViewById(R.id.ivUpperCase);
        lowercaseIcon = view.findViewById(R.id.ivLowercase);
        numbersIcon = view.findViewById(R.id.ivContainNumbers);
        specialIcon = view.findViewById(R.id.ivSpecial);

        // Only onTextChanged does work, and it re-checks every rule against the whole text on each
        // edit, so the indicators never depend on which range changed.
        newPasswordInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Empty text takes the else branch, which switches every indicator off and makes
                // the continue button unclickable.
                if (s.length() > 0) {
                    // Example: "abc1" has 4 characters, so this rule stays off; "abcdefg1" reaches
                    // 8 and turns it on.
                    if (s.length() >= 8) {
                        minCharIcon.setActivated(true);
                    } else {
                        minCharIcon.setActivated(false);
                    }

                    // find() succeeds on any single digit anywhere, e.g. "Pass1" matches on its
                    // "1".
                    if (Pattern.compile("([0-9])").matcher(s).find()) {
                        numbersIcon.setActivated(true);
                    } else {
                        numbersIcon.setActivated(false);
                    }

                    // The range [A-Z] covers ASCII capitals only, so a letter such as "É" does not
                    // turn this indicator on; the lowercase check below works the same way.
                    if (Pattern.compile("[A-Z]").matcher(s).find()) {
                        upperCaseIcon.setActivated(true);
                    } else {
                        upperCaseIcon.setActivated(false);
                    }

                    if (Pattern.compile("[a-z]").matcher(s).find()) {
                        lowercaseIcon.setActivated(true);
                    } else {
                        lowercaseIcon.setActivated(false);
                    }

                    // Punctuation set counted as special; the escaped backslashes put a literal
                    // backslash into the class and the final '-' is literal because it closes the
                    // class. Characters outside the set, such as "_" or a space, leave the
                    // indicator off.
                    if (Pattern.compile("[$&+,:;=\\\\\\\\?@#|/'<>.^*()%!-]").matcher(s).find()) {
                        specialIcon.setActivated(true);
                    } else {
                        specialIcon.setActivated(false);
                    }

                    // Clickability follows AppUtils.isValidPassword alone, separately from the
                    // five icon checks above; setClickable(false) is what stops onClick from
                    // firing, while the background only shows the state.
                    if (AppUtils.isValidPassword(s.toString())) {
                        continueButton.setClickable(true);
                        continueButton.setBackground(getResources().getDrawable(R.drawable.rounded_level1_filled));
                    } else {
                        continueButton.setClickable(false);
                        continueButton.setBackground(getResources().getDrawable(R.drawable.rounded_grey_filled));
                    }

                } else {
                    continueButton.setClickable(false);
                    minCharIcon.setActivated(false);
                    upperCaseIcon.setActivated(false);
                    lowercaseIcon.setActivated(false);
                    numbersIcon.setActivated(false);
                    specialIcon.setActivated(false);
                }
            }



            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Pops the back stack to return to the previous screen; used by the back and cancel views and
     * by the OTP dialog's close button.
     */
    private void goBack() {
        getFragmentManager().popBackStack();
    }

    /**
     * Called only after updatePassword gets HTTP_OK; the response is kept so the OK button can
     * route by the account the server returned. The dialog cannot be cancelled, so only its two
     * buttons close it, and the cross only dismisses it, leaving the user on this screen.
     */
    public void showPasswordSuccessDialog(final Response<SingleDataResponse> response) {
        final Dialog dialog = new Dialog(getActivity());
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_forgot_pass_success);
        dialog.setCancelable(false);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        // Stretches the window to full screen; with the transparent background set above, only the
        // inflated layout is visible.
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT);
        dialog.show();

        Button okButton = dialog.findViewById(R.id.btnOk);

        ImageButton ib_cross = dialog.findViewById(R.id.ib_cross);
        ib_cross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // A NOT_VERIFIED account clears the stored verification flag; any other value
                // marks the user verified and sets the onboarding step to 1, which
                // saveUserAndNavigate may later replace with 9. Both paths then save and navigate
                // the same way.
                if (response.body().getData().getVerifyAccount().equals(AppConstants.NOT_VERIFIED)) {
                    appPreferences.setUserVerificationStatus(false);
                    saveUserAndNavigate(response.body(),
                            "user");
                } else {
                    appPreferences.setIsUserOnBoardDone(1);
                    appPreferences.setUserVerificationStatus(true);
                    saveUserAndNavigate(response.body(),
                            "user"
                    );
                }
            }
        });

    }

    /**
     * Stores the returned account in AppPreferences, then picks the next screen: personal or paid
     * organisation accounts go to the OTP dialog when unverified and to the dashboard otherwise,
     * while every other account goes to the payment screen and the host activity finishes.
     */
    private void saveUserAndNavigate(SingleDataResponse userData,
                                     String userImg) {
        User user = userData.getData();
        String emailId = userData.getData().getEmail();
        String gender = userData.getData().getGender();
        String firstName = userData.getData().getFirst_name();
        String lastName = userData.getData().getLast_name();
        int userId = userData.getData().getUser_id();
        String password = userData.getData().getPassword();
        String reset_password = userData.getData().getReset_password();
        String user_lat = userData.getData().getUser_lat();
        String user_long = userData.getData().getUser_long();
        String dob = userData.getData().getDob();

        String fullImage;
        // Empty stays empty, a value containing "http" is taken as a full address, and anything
        // else is treated as a file name and appended to the storage base path, e.g. "a.jpg"
        // becomes that base followed by "a.jpg". getUser_pic() must not be null, since equals is
        // called on it.
        if (userData.getData().getUser_pic().equals("")) {
            fullImage = "";
        } else if (userData.getData().getUser_pic().contains("http")) {
            fullImage = userData.getData().getUser_pic();
        } else {
            fullImage = "https://storage.example/images/" + userData.getData().getUser_pic();
        }

        //save user data in preference
        appPreferences.saveUserLoginDetails(
                firstName + lastName,
                firstName,
                lastName,
                emailId,
                userId,
                fullImage,
                "",
                "",
                password,
                reset_password,
                "",
                "",
                "",
                gender,
                user_lat,
                user_long,
                user.getType(),
                user.getZipcode(),
                dob,
                userData.getData().getUser_org_paid(),
                userData.getData().getLevel(),
                userData.getData().getToken(),
                userData.getData().getUser_created_on(),
                userData.getData().getFavourite_fans(),
                userData.getData().getFavourite_team_id(),
                userData.getData().getIs_coach(),
                userData.getData().getPackage_bought(),
                userData.getData().getUser_multiple_pics()
        );
        // The flat save above passes empty strings for the second and third pictures; after it,
        // the whole User object and the find-me status are stored as well, and the login is marked
        // as not coming from social media.
        appPreferences.setStoredUserLoginDetail(userData.getData());
        appPreferences.setUserFindMeStatus(userData.getData().getUser_find_me());
        appPreferences.setSocialMediaLogin(false);
        // Example: type "personal" always takes this branch, an organisation account with
        // user_org_paid "1" also does, and an organisation account with any other value goes to
        // PayActivity. getType() must not be null, since equals is called on it.
        if (user.getType().equals("personal") || user.getUser_org_paid().equals("1")) {
            // Unverified accounts must confirm a code before reaching the dashboard; verified ones
            // get onboarding step 9 and go straight to DashboardActivity, with the host activity
            // left running beneath it.
            if (user.getVerifyAccount().equalsIgnoreCase
                    (AppConstants.NOT_VERIFIED)) {
                showOtpDialog();
            } else {
                appPreferences.setIsUserOnBoardDone(9);
                startActivity(new Intent(getActivity(), DashboardActivity.class));
                getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.exit);
            }
        } else {
            // The "from" extra tells PayActivity which flow it came from; finishing the host
            // activity takes this reset flow out of the back stack.
            Intent i = new Intent(getActivity(), PayActivity.class);
            i.putExtra("from", "orgPay");
            startActivity(i);
            getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.exit);
            getActivity().finish();
        }
    }

    /**
     * Builds the verification dialog and assigns the OTP view fields that verifyCode depends on. A
     * code is requested first with null views, so resendCode skips all loader toggling and result
     * messages, and only a network failure is reported.
     */
    private void showOtpDialog() {
        // send a code right away, without a loader
        resendCode(null,null);
        otpDialog = new Dialog(getActivity());
        otpDialog.getWindow().
                getAttributes().windowAnimations = R.style.DialogAnimation_2;
        otpDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        otpDialog.setContentView(R.layout.dialog_login_otp_screen);
        otpDialog.setCancelable(false);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(otpDialog.getWindow().getAttributes());
        otpDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT);
        otpDialog.show();


        otpInput = otpDialog.findViewById(R.id.etOtp);
        // AllCaps upper-cases typed letters, so a code entered as "ab12" reaches verifyCode as
        // "AB12".
        otpInput.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
        okButton = otpDialog.findViewById(R.id.btnOk);
        ImageButton ibCross = otpDialog.findViewById(R.id.ib_cross);
        Button btnSendCodeAgain = otpDialog.findViewById(R.id.btnSendCodeAgain);

        TextView dialogText = otpDialog.findViewById(R.id.tvEmail);
        final ProgressBar resendProgressBar;
        resendProgressBar = otpDialog.findViewById(R.id.pbLoaderSendAgain);

        confirmLoader = otpDialog.findViewById(R.id.pbConfirmLoader);
        // Shows the email of the user from the arguments, not the server copy that was just saved.
        dialogText.setText(user.getEmail());
        btnSendCodeAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passing the dialog's own loader and button makes resendCode swap them and show
                // the server's message; when offline, no request is sent.
                if (AppUtils.isNetworkAvailable(getActivity())) {
                    resendCode(resendProgressBar, btnSendCodeAgain);
                } else {
                    AppUtils.showMessage(getActivity(),
                            getString(R.string.networknotavail));
                }
            }
        });
        ibCross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing this dialog also pops the fragment, so the user leaves the reset screen
                // while the account saved by saveUserAndNavigate stays in preferences.
                otpDialog.dismiss();
                goBack();
            }
        });
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Input that is only whitespace counts as empty; the error text ends with the
                // user's email.
                if (otpInput.getText().toString().trim().equals("")) {
                    otpInput.setError(getString(R.string.penterverificationcode) + " " + user.getEmail());
                } else {
                    AppUtils.hideKeyboard(getActivity());
                    verifyCode(otpInput.getText().toString().trim());
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Dispatches on the ids registered in setupViews; any other view id falls through the
        // switch and does nothing.
        switch (view.getId()) {
            case R.id.btnContinue:
                String newPassword = AppUtils.getText(newPasswordInput);
                String confirmPassword = AppUtils.getText(confirmPasswordInput);

                // Checks run in order: both fields filled, then equal, then strong enough, then
                // online, and only when all pass is the request sent. Example: "Abcdef1!" against
                // "Abcdef1?" differs, so the error lands on the confirm field and nothing is sent.
                if (!TextUtils.isEmpty(newPassword) && !TextUtils.isEmpty(confirmPassword)) {
                    if (newPassword.equals(confirmPassword)) {

                        // Checked again here because the watcher only changes clickability and the
                        // field can be submitted in other states; the field is read again rather
                        // than reusing newPassword.
                        if (AppUtils.isValidPassword(AppUtils.getText(newPasswordInput))) {
                            if (AppUtils.isNetworkAvailable(getContext())) {
                                updatePassword();
                            } else {
                                AppUtils.showSnackbar(getView(), getString(R.string.networknotavail), true);
                            }

                        } else {

                            AppUtils.showMessage(getActivity(), getString(R.string.pass_must_contain));
                        }
                    } else {
                        confirmPasswordLayout.setError(getString(R.string.password_are_not_same));
                    }
                } else {
                    // When both fields are empty, only the new-password message appears, because
                    // that case is tested first.
                    if (TextUtils.isEmpty(newPassword)) {
                        AppUtils.showMessage(getActivity(), getString(R.string.p_enter_new_pass));
                    } else if (TextUtils.isEmpty(confirmPassword)) {
                        confirmPasswordLayout.setError(getString(R.string.p_enter_pass_for_confirm));
                    }
                }
                break;
            case R.id.ibBack:
            case R.id.tvCancel:
                // The keyboard is hidden before popping so it does not stay open over the previous
                // screen.
                AppUtils.hideKeyboard(getActivity());
                goBack();
                break;
        }
    }

    /**
     * Sends the argument OTP, the user id and the new password. The continue button is hidden
     * while the call runs so it cannot be pressed again; every outcome except success shows it
     * again, and on success it stays hidden while the dialog takes over.
     */
    private void updatePassword() {
        progressBar.setVisibility(View.VISIBLE);
        continueButton.setVisibility(View.GONE);
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("otp", otp);
        hashMap.put("user_id", String.valueOf(user.getUser_id()));
        hashMap.put("password", AppUtils.getText(newPasswordInput));
        Call<SingleDataResponse> call = ApiClient.getAuthenticatedApi()
                .updateForgotPassword(hashMap);
        call.enqueue(new Callback<SingleDataResponse>() {
            @Override
            public void onResponse(Call<SingleDataResponse> call, Response<SingleDataResponse> response) {
                try {

                    progressBar.setVisibility(View.GONE);
                    // Retrofit leaves body() null for a non-2xx reply, so getStatus() throws here
                    // and the catch shows the timeout message instead.
                    int status = response.body().getStatus();
                    if (AppConstants.HTTP_OK == status) {
                        showPasswordSuccessDialog(response);
                    } else {
                        continueButton.setVisibility(View.VISIBLE);
                        String message = response.body().getMessage();
                        AppUtils.showMessage(getActivity(), message);
                    }
                } catch (Exception ex) {
                    continueButton.setVisibility(View.VISIBLE);
                    AppUtils.showMessage(getActivity(), getString(R.string.conn_timeout));
                    Log.e("error", ex.getMessage());
                }
            }

            @Override
            public void onFailure(Call<SingleDataResponse> call, Throwable t) {
                progressBar.setVisibility(View.GONE);
                continueButton.setVisibility(View.VISIBLE);
                AppUtils.showSnackbar(getView(), getString(R.string.conn_timeout), true);

            }
        });
    }

    /**
     * Requests a new code for the user's id. A non-null progressBar swaps the resend button for
     * the loader, restores it on every outcome and shows the server's message; with null, both
     * views are ignored and only onFailure shows anything. btnSendCodeAgain is touched only when
     * progressBar is non-null, so the two must be passed together.
     */
    private void resendCode(final ProgressBar progressBar, final Button btnSendCodeAgain) {

        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
            btnSendCodeAgain.setVisibility(View.GONE);
        }
        Call<ApiResponse> call = ApiClient.getAuthenticatedApi().resendCode(user.getUser_id());
        call.enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                try {
                    if (progressBar != null) {
                        progressBar.setVisibility(View.GONE);
                        btnSendCodeAgain.setVisibility(View.VISIBLE);
                        if (response.body().getStatus() == AppConstants.HTTP_OK) {
                            AppUtils.showMessage(getActivity(), response.body().getMessage());
                        } else {
                            AppUtils.showMessage(getActivity(), response.body().getMessage());
                        }
                    }

                } catch (Exception ex) {
                    if (progressBar != null) {
                        progressBar.setVisibility(View.GONE);
                        btnSendCodeAgain.setVisibility(View.VISIBLE);
                    }
                }

            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                if (progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                    btnSendCodeAgain.setVisibility(View.VISIBLE);
                }
                AppUtils.showMessage(getActivity(), getString(R.string.conn_timeout));
            }
        });

    }

    /**
     * Posts the typed code with the user id; the parameter shadows the otp field. The loader
     * replaces the OK button until a reply arrives.
     */
    void verifyCode(String otp) {
        okButton.setVisibility(View.GONE);
        confirmLoader.setVisibility(View.VISIBLE);
        int user_id = user.getUser_id();
        Call<SingleDataResponse> call = ApiClient.getAuthenticatedApi()
                .codeVerification(user_id, otp);
        call.enqueue(new Callback<SingleDataResponse>() {
            @Override
            public void onResponse(Call<SingleDataResponse> call, Response<SingleDataResponse> response) {
                try {
                    okButton.setVisibility(View.VISIBLE);
                    confirmLoader.setVisibility(View.GONE);
                    // On HTTP_OK, the keyboard is hidden, the returned account is saved, and the
                    // app restarts at onboarding.
                    if (response.body().getStatus() == AppConstants.HTTP_OK) {
                        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                        if (imm != null) {
                            View focus = getActivity().getCurrentFocus();
                            if (focus != null) {
                                imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
                            }
                        }
                        saveUserData(response.body());
                        Intent moveOn = new Intent(getActivity(),
                                OnBoardProcessActivity.class);
                        // NEW_TASK together with CLEAR_TASK removes every existing activity, so
                        // back cannot return to this flow; "splash" is passed as the entry source.
                        moveOn.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                                Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        moveOn.putExtra("from", "splash");
                        startActivity(moveOn);
                        getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.exit);
                        getActivity().finish();
                        // These calls still run after finish(), because finish only schedules the
                        // close, so the preferences and the dialog are still reachable here.
                        appPreferences.setUserVerificationStatus(true);
                        otpDialog.dismiss();
                    } else {
                        // Any status other than OK becomes an error on the code field; the loader
                        // was already restored above.
                        otpInput.setError(getString(R.string.penterverificationcode) + " " + user.getEmail());
                    }
                } catch (Exception ex) {
                    // A null body or any other exception in the success path is reported as a
                    // timeout, leaving the dialog open for another try.
                    Toast.makeText(getActivity(), getString(R.string.conn_timeout), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<SingleDataResponse> call, Throwable t) {
                okButton.setVisibility(View.VISIBLE);
                // Restores the OK button so the user can submit the code again after a network
                // failure.
                confirmLoader.setVisibility(View.GONE);
                Toast.makeText(getActivity(), getString(R.string.conn_timeout), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Stores the account the same way as saveUserAndNavigate but without navigation, and also
     * resolves the second and third pictures.
     */
    private void saveUserData(SingleDataResponse userData) {
        User user = userData.getData();
        String emailId = userData.getData().getEmail();
        String firstName = userData.getData().getFirst_name();
        String lastName = userData.getData().getLast_name();
        int userId = userData.getData().getUser_id();
        String password = userData.getData().getPassword();
        String reset_password = userData.getData().getReset_password();
        String user_lat = userData.getData().getUser_lat();
        String user_long = userData.getData().getUser_long();
        String dob = userData.getData().getDob();
        String gender = userData.getData().getGender();

        String fullImage;
        // Same rule as in saveUserAndNavigate: empty stays empty, a value with "http" is used as
        // is, and any other value gets the storage base path.
        if (userData.getData().getUser_pic().equals("")) {
            fullImage = "";
        } else if (userData.getData().getUser_pic().contains("http")) {
            fullImage = userData.getData().getUser_pic();
        } else {
            fullImage = "https://storage.example/images/" + userData.getData().getUser_pic();
        }

        String fullImage2;
        // Any non-empty second or third picture gets the base path, with no "http" check; e.g.
        // "b.jpg" becomes that base followed by "b.jpg".
        if (userData.getData().getUser_pic2().equals("")) {
            fullImage2 = "";
        } else {
            fullImage2 = "https://storage.example/images/" +
                    userData.getData().getUser_pic2();
        }

        String fullImage3;
        if (userData.getData().getUser_pic3().equals("")) {
            fullImage3 = "";
        } else {
            fullImage3 = "https://storage.example/images/" +
                    userData.getData().getUser_pic3();
        }

        //save user data in preference
        appPreferences.saveUserLoginDetails(
                firstName + lastName,
                firstName,
                lastName,
                emailId,
                userId,
                fullImage,
                fullImage2,
                fullImage3,
                password,
                reset_password,
                "",
                "",
                "",
                gender,
                user_lat,
                user_long,
                user.getType(),
                user.getZipcode(),
                dob,
                userData.getData().getUser_org_paid(),
                userData.getData().getLevel(),
                userData.getData().getToken(),
                userData.getData().getUser_created_on(),
                userData.getData().getFavourite_fans(),
                userData.getData().getFavourite_team_id(),
                userData.getData().getIs_coach(),
                userData.getData().getPackage_bought(),
                userData.getData().getUser_multiple_pics()
        );
        // As in saveUserAndNavigate, the whole User object and the find-me status are stored after
        // the flat fields, and the login is marked as not coming from social media.
        appPreferences.setStoredUserLoginDetail(userData.getData());
        appPreferences.setUserFindMeStatus(userData.getData().getUser_find_me());
        appPreferences.setSocialMediaLogin(false);
    }
}
