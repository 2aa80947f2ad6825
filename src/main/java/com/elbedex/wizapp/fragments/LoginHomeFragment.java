/*
 * Collects an e-mail and a password and checks that both are filled and the network is up. It then
 * calls the login API with the stored latitude and longitude and the code of the selected
 * language. While the call runs the button is hidden and a progress bar is shown; both callbacks
 * restore them unless the fragment has lost its activity. On a success status the returned User
 * goes to saveUserAndNavigate, which writes it to AppPreferences and starts the next activity on a
 * cleared task. The forgot-password and language links swap other fragments into the same
 * container.
 */
package com.elbedex.wizapp.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.activities.DashboardActivity;
import com.elbedex.wizapp.activities.PayActivity;
import com.elbedex.wizapp.activities.onBoardProcess.OnBoardProcessActivity;
import com.elbedex.wizapp.apiClients.ApiClient;
import com.elbedex.wizapp.apiClients.AppConstants;
import com.elbedex.wizapp.fragments.confirmation.ForgotPasswordFragment;
import com.elbedex.wizapp.models.SingleDataResponse;
import com.elbedex.wizapp.models.organization.User;
import com.elbedex.wizapp.utils.AppPreferences;
import com.elbedex.wizapp.utils.MyApplication;
import com.elbedex.wizapp.utils.codec.AppUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Login by e-mail and password. The signed-in user is stored in AppPreferences the way the other
 * screens read it (user id, session token, user details, on-boarding flag); the user then goes to
 * the dashboard, to on-boarding when it was never done, or to payment for an unpaid organisation.
 */
public class LoginHomeFragment extends Fragment implements View.OnClickListener {

    /**
     * Views are looked up once in onViewCreated and reused by the click handler and the login
     * callbacks.
     */
    private EditText emailInput, passwordInput;
    private Button loginButton;
    private ProgressBar progressBar;
    private AppPreferences appPreferences;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_login_home, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        appPreferences = new AppPreferences(getActivity());
        emailInput = view.findViewById(R.id.etEmail);
        passwordInput = view.findViewById(R.id.etPassword);
        loginButton = view.findViewById(R.id.btnLogin);
        progressBar = view.findViewById(R.id.pbLoader);
        loginButton.setOnClickListener(this);
        view.findViewById(R.id.tvForgotPassword).setOnClickListener(this);
        view.findViewById(R.id.tvLanguage).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnLogin:
                // Checks run in order and stop at the first failure, so only one field shows an
                // error at a time. For example, with both fields empty only the e-mail field is
                // flagged.
                if (TextUtils.isEmpty(AppUtils.getText(emailInput))) {
                    emailInput.setError(getString(R.string.p_enter_email));
                } else if (TextUtils.isEmpty(AppUtils.getText(passwordInput))) {
                    passwordInput.setError(getString(R.string.p_enter_password));
                } else if (AppUtils.isNetworkAvailable(MyApplication.getAppContext())) {
                    AppUtils.hideKeyboard(getActivity());
                    login();
                } else {
                    AppUtils.showSnackbar(getView(), getString(R.string.networknotavail), true);
                }
                break;

            case R.id.tvForgotPassword:
                // The screen opens in the activity's flContainer, the same container the language
                // screen uses.
                AppUtils.replaceFragment(getFragmentManager(), new ForgotPasswordFragment(), "", R.id.flContainer, false, true, 1).commit();
                break;

            case R.id.tvLanguage:
                LanguageFragment languageFragment = new LanguageFragment();
                Bundle extras = new Bundle();
                // The "from" argument marks the language screen as opened from this login screen.
                extras.putString("from", "other_login_screen");
                languageFragment.setArguments(extras);
                AppUtils.replaceFragment(getFragmentManager(), languageFragment, "", R.id.flContainer, false, true, 1).commit();
                break;
        }
    }

    private void login() {
        // INVISIBLE rather than GONE keeps the button's space in the layout. The hidden button
        // also cannot be tapped again while the request is pending.
        loginButton.setVisibility(View.INVISIBLE);
        progressBar.setVisibility(View.VISIBLE);
        ApiClient.getAuthenticatedApi().LoginApi(AppUtils.getText(emailInput), AppUtils.getText(passwordInput),
                appPreferences.getLatitude(), appPreferences.getLongitude(),
                AppUtils.getLanguageCode(appPreferences.getSelectedLanguage())).enqueue(new Callback<SingleDataResponse>() {
            @Override
            public void onResponse(Call<SingleDataResponse> call, Response<SingleDataResponse> response) {
                // The reply can arrive after the fragment has left its activity; in that case no
                // view is touched.
                if (getActivity() == null) return;
                progressBar.setVisibility(View.GONE);
                loginButton.setVisibility(View.VISIBLE);
                // A missing body and a non-OK status both fall to the else branch. Only a missing
                // body uses the timeout text.
                if (response.body() != null && response.body().getStatus() == AppConstants.HTTP_OK) {
                    saveUserAndNavigate(response.body().getData());
                } else {
                    // A refused login (wrong password, unknown e-mail) keeps this screen and shows
                    // the server's message.
                    AppUtils.showSnackbar(getView(), response.body() != null ? response.body().getMessage()
                            : getString(R.string.conn_timeout), true);
                }
            }

            @Override
            public void onFailure(Call<SingleDataResponse> call, Throwable t) {
                if (getActivity() == null) return;
                progressBar.setVisibility(View.GONE);
                loginButton.setVisibility(View.VISIBLE);
                AppUtils.showSnackbar(getView(), getString(R.string.conn_timeout), true);
            }
        });
    }

    /**
     * Stores the user as NewPasswordFragment does. A user that never came back before
     * (returning_user 0) has not done the on-boarding yet.
     */
    private void saveUserAndNavigate(User user) {
        String fullImage;
        // An empty picture gives an empty string, and a value containing "http" is kept as a full
        // URL. Anything else is treated as a file name and prefixed with the image storage base;
        // for example, "u5.jpg" becomes that base followed by "u5.jpg".
        if (TextUtils.isEmpty(user.getUser_pic())) {
            fullImage = "";
        } else if (user.getUser_pic().contains("http")) {
            fullImage = user.getUser_pic();
        } else {
            fullImage = "https://storage.example/images/" + user.getUser_pic();
        }
        // The fields are passed by position, so this argument order must match
        // saveUserLoginDetails' parameter list. The token stored here is the session token the
        // other screens read. The display name is the first and last name joined as they come.
        appPreferences.saveUserLoginDetails(user.getFirst_name() + user.getLast_name(), user.getFirst_name(),
                user.getLast_name(), user.getEmail(), user.getUser_id(), fullImage, "", "",
                user.getPassword(), user.getReset_password(), user.getTwitter_id(), user.getFacebook_id(),
                user.getGoogle_id(), user.getGender(), user.getUser_lat(), user.getUser_long(), user.getType(),
                user.getZipcode(), user.getDob(), user.getUser_org_paid(), user.getLevel(), user.getToken(),
                user.getUser_created_on(), user.getFavourite_fans(), user.getFavourite_team_id(),
                user.getIs_coach(), user.getPackage_bought(), user.getUser_multiple_pics());
        // The whole User object is stored as well, next to the separate fields.
        appPreferences.setStoredUserLoginDetail(user);
        appPreferences.setUserFindMeStatus(user.getUser_find_me());
        // Marks this session as an e-mail login, not a social one.
        appPreferences.setSocialMediaLogin(false);
        // returning_user is stored as it is, so a value of 0 is later read as on-boarding not
        // done.
        appPreferences.setIsUserOnBoardDone(user.getReturning_user());

        Intent intent;
        // A personal account or a paid organisation goes on, and returning_user picks the
        // dashboard (non-zero) or on-boarding (0). Any other account goes to payment. For example,
        // type "personal" with returning_user 0 opens OnBoardProcessActivity. A non-personal
        // account with user_org_paid "0" opens PayActivity with "from" set to "orgPay".
        if (user.getType().equals("personal") || user.getUser_org_paid().equals("1")) {
            if (user.getReturning_user() != 0) {
                intent = new Intent(getActivity(), DashboardActivity.class);
            } else {
                intent = new Intent(getActivity(), OnBoardProcessActivity.class);
            }
            intent.putExtra("from", "login");
        } else {
            intent = new Intent(getActivity(), PayActivity.class);
            intent.putExtra("from", "orgPay");
        }
        // NEW_TASK together with CLEAR_TASK removes every activity beneath the new one, so back
        // does not return to login. finish() then ends the host activity too.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.exit);
        getActivity().finish();
    }
}
