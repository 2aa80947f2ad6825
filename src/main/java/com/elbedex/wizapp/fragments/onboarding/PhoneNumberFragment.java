/*
 * Edits the user's phone number and calling code. onViewCreated fills the number field from the
 * stored user and points the country picker at the stored code. onClick requires a non-empty
 * number and a network before savePhoneNumber sends the picker's code with its plus sign along
 * with the typed number through editProfile. On success it stores the returned user, posts
 * "initialiseData" and pops the back stack; otherwise a snackbar shows the server's message or the
 * timeout text.
 */
package com.elbedex.wizapp.fragments.onboarding;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.apiClients.ApiClient;
import com.elbedex.wizapp.apiClients.AppConstants;
import com.elbedex.wizapp.models.SingleDataResponse;
import com.elbedex.wizapp.models.organization.User;
import com.elbedex.wizapp.utils.AppPreferences;
import com.elbedex.wizapp.utils.ContentItem;
import com.elbedex.wizapp.utils.codec.AppUtils;
import com.hbb20.CountryCodePicker;

import java.util.HashMap;

import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The user's phone number with its country calling code, saved with Done.
 */
public class PhoneNumberFragment extends Fragment implements View.OnClickListener {

    private CountryCodePicker countryPicker;
    private EditText phoneInput;
    private AppPreferences appPreferences;
    private ProgressDialog progressDialog;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_phone_number, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        appPreferences = new AppPreferences(getActivity());
        progressDialog = AppUtils.createProgressDialog(getActivity());
        countryPicker = view.findViewById(R.id.ccpicker);
        phoneInput = view.findViewById(R.id.etPhone);
        User user = appPreferences.getStoredUserLoginDetail();
        // The calling code is restored only when a number is stored; otherwise the field and the
        // picker keep their defaults.
        if (user != null && !TextUtils.isEmpty(user.getOnboarding_phone_no())) {
            phoneInput.setText(user.getOnboarding_phone_no());
            try {
                // The leading "+" is removed before parsing, so "+44" becomes 44, which selects a
                // country with that calling code.
                countryPicker.setCountryForPhoneCode(Integer.parseInt(user.getOnboarding_country_code().replace("+", "")));
            } catch (NumberFormatException e) {
                // No stored calling code: the picker keeps its default country.
            }
        }
        view.findViewById(R.id.ibBack).setOnClickListener(this);
        view.findViewById(R.id.btnDone).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ibBack:
                AppUtils.hideKeyboard(getActivity());
                getFragmentManager().popBackStack();
                break;

            case R.id.btnDone:
                // Only emptiness is checked here; the number's format is not checked.
                if (TextUtils.isEmpty(AppUtils.getText(phoneInput))) {
                    phoneInput.setError(getString(R.string.p_enter_phone));
                } else if (AppUtils.isNetworkAvailable(getActivity())) {
                    // The keyboard is hidden only when a save starts, so after a validation error
                    // it stays open for correction.
                    AppUtils.hideKeyboard(getActivity());
                    savePhoneNumber();
                } else {
                    AppUtils.showSnackbar(getView(), getString(R.string.networknotavail), true);
                }
                break;
        }
    }

    private void savePhoneNumber() {
        progressDialog.show();
        HashMap<String, RequestBody> params = new HashMap<>();
        params.put("user_id", ApiClient.toTextBody(String.valueOf(appPreferences.getUserId())));
        // Sent with its plus sign, such as "+44", the form that the prefill strips before parsing.
        params.put("onboarding_country_code", ApiClient.toTextBody(countryPicker.getSelectedCountryCodeWithPlus()));
        params.put("onboarding_phone_no", ApiClient.toTextBody(AppUtils.getText(phoneInput)));
        ApiClient.getAuthenticatedApi().editProfile(params).enqueue(new Callback<SingleDataResponse>() {
            @Override
            public void onResponse(Call<SingleDataResponse> call, Response<SingleDataResponse> response) {
                progressDialog.dismiss();
                // Stops if the fragment was detached during the request, because the rest needs
                // getView and getFragmentManager.
                if (getActivity() == null) return;
                // Success needs a parsed body with status AppConstants.HTTP_OK; anything else
                // falls through to the snackbar.
                if (response.body() != null && response.body().getStatus() == AppConstants.HTTP_OK) {
                    appPreferences.setStoredUserLoginDetail(response.body().getData());
                    EventBus.getDefault().post(new ContentItem("initialiseData"));
                    getFragmentManager().popBackStack();
                } else {
                    AppUtils.showSnackbar(getView(), response.body() != null ? response.body().getMessage()
                            : getString(R.string.conn_timeout), true);
                }
            }

            @Override
            public void onFailure(Call<SingleDataResponse> call, Throwable t) {
                progressDialog.dismiss();
                // Reached when no response arrived at all; only the generic timeout text is shown.
                if (getActivity() != null) AppUtils.showSnackbar(getView(), getString(R.string.conn_timeout), true);
            }
        });
    }
}
