/*
 * Changes the password with two chained requests. onClick runs the local checks and requires a
 * network. Then checkOldPassword asks the server about the old password, and only on success does
 * it call savePassword, which sends the new one through editProfile. One ProgressBar stands in for
 * the save button over the whole chain. It is cleared when either request fails or when the save
 * completes.
 */
package com.elbedex.wizapp.fragments.profile;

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
import com.elbedex.wizapp.apiClients.ApiClient;
import com.elbedex.wizapp.apiClients.AppConstants;
import com.elbedex.wizapp.models.ApiResponse;
import com.elbedex.wizapp.models.SingleDataResponse;
import com.elbedex.wizapp.utils.AppPreferences;
import com.elbedex.wizapp.utils.codec.AppUtils;

import java.util.HashMap;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Change password: the old password is checked with the server (check_oldpassword), then the new
 * one, which must pass the same rules as NewPasswordFragment, is saved with editProfile.
 */
public class ChangePasswordFragment extends Fragment implements View.OnClickListener {

    private EditText oldPasswordInput, newPasswordInput, confirmPasswordInput;
    private Button saveButton;
    private ProgressBar progressBar;
    private AppPreferences appPreferences;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_change_password, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        appPreferences = new AppPreferences(getActivity());
        oldPasswordInput = view.findViewById(R.id.etOldPassword);
        newPasswordInput = view.findViewById(R.id.etNewPassword);
        confirmPasswordInput = view.findViewById(R.id.etConfirmPassword);
        saveButton = view.findViewById(R.id.btnSave);
        progressBar = view.findViewById(R.id.pbLoader);
        saveButton.setOnClickListener(this);
        view.findViewById(R.id.ibBack).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ibBack:
                AppUtils.hideKeyboard(getActivity());
                getFragmentManager().popBackStack();
                break;

            case R.id.btnSave:
                // The checks run in order and stop at the first failure, so one tap reports one
                // problem. The confirmation is compared only after the new password passes
                // AppUtils.isValidPassword.
                if (TextUtils.isEmpty(AppUtils.getText(oldPasswordInput))) {
                    oldPasswordInput.setError(getString(R.string.p_enter_old_pass));
                } else if (TextUtils.isEmpty(AppUtils.getText(newPasswordInput))) {
                    newPasswordInput.setError(getString(R.string.p_enter_new_pass));
                } else if (!AppUtils.isValidPassword(AppUtils.getText(newPasswordInput))) {
                    AppUtils.showSnackbar(getView(), getString(R.string.pass_must_contain), true);
                } else if (!AppUtils.getText(newPasswordInput).equals(AppUtils.getText(confirmPasswordInput))) {
                    confirmPasswordInput.setError(getString(R.string.password_are_not_same));
                } else if (AppUtils.isNetworkAvailable(getActivity())) {
                    AppUtils.hideKeyboard(getActivity());
                    checkOldPassword();
                } else {
                    AppUtils.showSnackbar(getView(), getString(R.string.networknotavail), true);
                }
                break;
        }
    }

    /**
     * INVISIBLE rather than GONE keeps the button's space, so the layout does not shift; an
     * invisible button also takes no taps, which prevents a second submit.
     */
    private void showLoader(boolean show) {
        progressBar.setVisibility(show ? View.VISIBLE : View.GONE);
        saveButton.setVisibility(show ? View.INVISIBLE : View.VISIBLE);
    }

    private void checkOldPassword() {
        showLoader(true);
        // Sends the user id and the typed old password. The loader stays on through both requests
        // because this callback clears it only on failure.
        ApiClient.getAuthenticatedApi().oldPassword(appPreferences.getUserId(), AppUtils.getText(oldPasswordInput)).enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                // Returns without touching the loader or the fields, which belong to a detached
                // fragment.
                if (getActivity() == null) return;
                if (response.body() != null && response.body().getStatus() == AppConstants.HTTP_OK) {
                    savePassword();
                } else {
                    showLoader(false);
                    // A rejected old password is reported on the old-password field, with the
                    // server's message when a body is present.
                    oldPasswordInput.setError(response.body() != null ? response.body().getMessage()
                            : getString(R.string.conn_timeout));
                }
            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                if (getActivity() == null) return;
                showLoader(false);
                AppUtils.showSnackbar(getView(), getString(R.string.conn_timeout), true);
            }
        });
    }

    /**
     * Called only after a successful check, with the loader still showing. It reads the
     * new-password field at that moment, so any text changed during the check is what gets sent.
     */
    private void savePassword() {
        HashMap<String, RequestBody> params = new HashMap<>();
        params.put("user_id", ApiClient.toTextBody(String.valueOf(appPreferences.getUserId())));
        params.put("password", ApiClient.toTextBody(AppUtils.getText(newPasswordInput)));
        ApiClient.getAuthenticatedApi().editProfile(params).enqueue(new Callback<SingleDataResponse>() {
            @Override
            public void onResponse(Call<SingleDataResponse> call, Response<SingleDataResponse> response) {
                // The attachment check comes before showLoader, so nothing touches the view of a
                // detached fragment.
                if (getActivity() == null) return;
                showLoader(false);
                if (response.body() != null && response.body().getStatus() == AppConstants.HTTP_OK) {
                    // Stores the returned user. This screen posts no "initialiseData" event.
                    appPreferences.setStoredUserLoginDetail(response.body().getData());
                    AppUtils.showMessage(getActivity(), getString(R.string.password_changed));
                    getFragmentManager().popBackStack();
                } else {
                    AppUtils.showSnackbar(getView(), response.body() != null ? response.body().getMessage()
                            : getString(R.string.conn_timeout), true);
                }
            }

            @Override
            public void onFailure(Call<SingleDataResponse> call, Throwable t) {
                if (getActivity() == null) return;
                showLoader(false);
                // Reached when no response arrived; the loader is cleared so the save button comes
                // back for a retry.
                AppUtils.showSnackbar(getView(), getString(R.string.conn_timeout), true);
            }
        });
    }
}
