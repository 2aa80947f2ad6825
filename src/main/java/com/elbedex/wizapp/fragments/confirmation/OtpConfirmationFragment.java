/*
 * Lets the user enter the four-character code sent to their email, checks it against the expected
 * code held in this fragment, and can ask the server for a new code. initViews reads the "OTP" and
 * "data" arguments and wires the views. onClick either validates the entry, starts resendOtp, or
 * leaves the screen. resendOtp overwrites the otp field when the server sends a new code, so each
 * later check compares against the most recent one. A matching entry passes the user and the code
 * to NewPasswordFragment, which replaces this screen in the container.
 */
package com.elbedex.wizapp.fragments.confirmation;

import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.apiClients.AppConstants;
import com.elbedex.wizapp.apiClients.ApiClient;
import com.elbedex.wizapp.models.ApiResponse;
import com.elbedex.wizapp.models.organization.User;
import com.elbedex.wizapp.utils.codec.AppUtils;
import com.elbedex.wizapp.utils.MyApplication;
import com.google.gson.Gson;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**This class asks the user for the OTP that was sent to their email.
 * On UI itself there is a button named as send code again which when pressed resends
 * the OTP.*/
public class OtpConfirmationFragment extends Fragment implements View.OnClickListener{

    private Button continueButton, sendAgainButton;
    private ProgressBar continueProgress, sendAgainProgress;
    private EditText otpInput;
    private User user;
    private RelativeLayout sendAgainLayout;

    /**
     * The expected code; it starts empty, is set from the "OTP" argument in initViews and is
     * replaced after each successful resend.
     */
    String otp = "";

    private void initViews(View view){

        otp = getArguments().getString("OTP");
        otpInput = (EditText) view.findViewById(R.id.etOtp);
        sendAgainLayout = (RelativeLayout) view.findViewById(R.id.rlSendCodeAgain);
        // The length filter caps the entry at four characters, so together with the length check
        // in onClick a valid entry has exactly four.
        otpInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});
        sendAgainButton = (Button) view.findViewById(R.id.btnSendCodeAgain);
        continueButton = (Button) view.findViewById(R.id.btnContinue);
        sendAgainProgress = view.findViewById(R.id.pbLoaderSendAgain);
        continueProgress = view.findViewById(R.id.pbLoaderContinue);
        sendAgainButton.setOnClickListener(this);
        continueButton.setOnClickListener(this);
        // "data" carries the JSON of a User, the same key AccountConfirmationFragment writes.
        user = new Gson().fromJson(getArguments().getString("data"), User.class);
        view.findViewById(R.id.tvCancel).setOnClickListener(this);
        view.findViewById(R.id.ibBack).setOnClickListener(this);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_confirm_your_otp,container,false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
    }

    /**This method is used to perform UI operations when user presses
     * send code again button on UI, it includes operations such as showing
     * and hiding progress bars on button; the continue button is not clickable
     * until the request has finished.*/
    private void resendOtp(){
        sendAgainButton.setVisibility(View.GONE);
        // Continue is made unclickable during the resend so the entry is not checked against a
        // code that is about to be replaced.
        continueButton.setClickable(false);
        sendAgainProgress.setVisibility(View.VISIBLE);
        ApiClient.getAuthenticatedApi().forgotPasswordOtp(user.getEmail()).enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                try {
                    sendAgainLayout.setVisibility(View.VISIBLE);
                    sendAgainProgress.setVisibility(View.GONE);
                    continueButton.setClickable(true);
                    sendAgainButton.setVisibility(View.VISIBLE);
                    // Retrofit leaves the body null for non-success HTTP codes; then the HTTP
                    // message is shown, or the timeout text when that message is empty.
                    if (response.body() == null) {
                        AppUtils.showSnackbar(getView(), TextUtils.isEmpty(response.message()) ? getString(R.string.conn_timeout) : response.message(), true);
                    } else if (response.body().getStatus() == AppConstants.HTTP_OK) {
                        // After this, only the new code passes the check in onClick; an entry of
                        // the earlier code is rejected.
                        otp = response.body().getData().getOtp();
                        AppUtils.showMessage(getActivity(), response.body().getMessage());
                    } else {
                        AppUtils.showSnackbar(getView(), response.body().getMessage(), true);
                    }
                }catch (Exception ex){}
            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                sendAgainProgress.setVisibility(View.GONE);
                continueButton.setClickable(true);
                sendAgainButton.setVisibility(View.VISIBLE);
                // getString needs an attached fragment, so the message is shown only while an
                // activity is present.
                if(getActivity() != null )
                    AppUtils.showSnackbar(getView(), getString(R.string.conn_timeout),true);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btnContinue:
                // Example with otp "4821": an empty entry gets the enter-code error, "482" fails
                // the length test, "4820" fails the match, and "4821" moves on.
                if(TextUtils.isEmpty(AppUtils.getText(otpInput))){
                    otpInput.setError(getString(R.string.p_enter_code));
                }else if(AppUtils.getText(otpInput).length() < 4 || !AppUtils.getText(otpInput).equals(otp)){
                    otpInput.setError(getString(R.string.p_enter_valid_code));
                }else{
                    // The keyboard is hidden before the screen changes.
                    AppUtils.hideKeyboard(getActivity());
                    NewPasswordFragment next = new NewPasswordFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("data",new Gson().toJson(user));
                    // The matched code is passed on along with the user, under the same keys this
                    // screen read.
                    bundle.putString("OTP", otp);
                    next.setArguments(bundle);
                    AppUtils.replaceFragment(getFragmentManager(), next, "", R.id.flContainer, false, true, 1).commit();
                }
                break;

            case R.id.btnSendCodeAgain:
                // A new code is requested only when a connection is reported; otherwise a snackbar
                // says the network is unavailable.
                if(AppUtils.isNetworkAvailable(MyApplication.getAppContext()))
                    resendOtp();
                else AppUtils.showSnackbar(getView(),getString(R.string.networknotavail), true);
                break;

            case R.id.ibBack:
            case R.id.tvCancel:
                // The keyboard is hidden first, then the back stack is popped to return to the
                // previous screen.
                AppUtils.hideKeyboard(getActivity());
                getFragmentManager().popBackStack();
                break;
        }
    }
}
