/*
 * Shows two privacy switches, "people nearby" and age visibility, and sends each change to the
 * profile-edit endpoint. initViews first sets both switches from the values stored in
 * AppPreferences, then attaches their listeners. Each listener calls one update method, which
 * shows a progress dialog, posts a multipart map with the user id and one field, and writes the
 * server's reply back to AppPreferences. That stored value is what initViews reads the next time
 * the screen opens.
 */
package com.elbedex.wizapp.fragments;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.Switch;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.apiClients.ApiClient;
import com.elbedex.wizapp.apiClients.AppConstants;
import com.elbedex.wizapp.models.SingleDataResponse;
import com.elbedex.wizapp.utils.AppPreferences;
import com.elbedex.wizapp.utils.codec.AppUtils;

import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PrivacySecurityFragment extends Fragment implements View.OnClickListener {

    View rootView;
    private Switch peopleNearbySwitch, ageVisibilitySwitch;
    private ProgressDialog progressDialog;
    private AppPreferences session;

    public PrivacySecurityFragment() {
    }

    private String emptyValue = "";


    private void initViews(View view) {
        rootView = view;
        progressDialog = AppUtils.createProgressDialog(getContext());
        session = new AppPreferences(getContext());
        peopleNearbySwitch = view.findViewById(R.id.switchpeoplenearby);
        view.findViewById(R.id.ibBack).setOnClickListener(this);
        ageVisibilitySwitch = view.findViewById(R.id.switchAgeVisibility);

        // noinspection ConstantConditions
        if (TextUtils.isEmpty(session.getUserFindMeStatus())) {
            peopleNearbySwitch.setChecked(false);
        } else {
            if (session.getUserFindMeStatus().equals("1")) {
                peopleNearbySwitch.setChecked(true);
            } else {
                peopleNearbySwitch.setChecked(false);
            }
        }
        // The mapping is inverted: a stored age_visibility of 1 shows the switch off, and any
        // other value shows it on. The listener below reverses this when it sends a change.
        if (session.getStoredUserLoginDetail().getAge_visibility() == 1) {
            ageVisibilitySwitch.setChecked(false);
        } else {
            ageVisibilitySwitch.setChecked(true);
        }
        // Listeners are attached only after the initial setChecked calls. That way the preset
        // state does not trigger API requests.
        peopleNearbySwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    updatePeopleNearby(1);
                } else {
                    updatePeopleNearby(0);
                }
            }
        });
        ageVisibilitySwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checked sends age_visibility 0 and unchecked sends 1, mirroring the inverted
                // display above.
                if (isChecked) {
                    updateAgeVisibility(0);
                } else {
                    updateAgeVisibility(1);
                }
            }
        });

    }


    /**
     * The dialog is dismissed on every response or failure. Only an HTTP_OK status replaces the
     * stored login detail with the returned user data, so the switch and the stored value can
     * differ after an error.
     */
    private void updateAgeVisibility(int ageVisibility) {
        progressDialog.show();

        // APi call.
        HashMap<String, RequestBody> map = new HashMap<>();
        // toTextBody wraps each value as a text part of the multipart map sent to editProfile.
        map.put("user_id", ApiClient.toTextBody(String.valueOf(session.getUserId())));
        map.put("age_visibility", ApiClient.toTextBody(ageVisibility + ""));

        ApiClient.getAuthenticatedApi().editProfile(map).enqueue(new Callback<SingleDataResponse>() {
            @Override
            public void onResponse(Call<SingleDataResponse> call, Response<SingleDataResponse> response) {
                try {
                    progressDialog.dismiss();
                    int status = response.body().getStatus();
                    if (AppConstants.HTTP_OK == status) {
                        session.setStoredUserLoginDetail(response.body().getData());
                    } else {
                        AppUtils.showSnackbar(rootView.findViewById(R.id.rlMain), response.body().getMessage(), true);
                    }

                } catch (Exception e) {
                    AppUtils.showSnackbar(rootView.findViewById(R.id.rlMain), getString(R.string.conn_timeout), true);
                }
            }

            @Override
            public void onFailure(Call<SingleDataResponse> call, Throwable t) {
                progressDialog.dismiss();
                AppUtils.showSnackbar(rootView.findViewById(R.id.rlMain), getString(R.string.conn_timeout), true);

            }
        });

    }

    void updatePeopleNearby(int find_me) {
        progressDialog.show();

        HashMap<String, RequestBody> map = new HashMap<>();

        // These parts are built directly with a text/plain media type, rather than through
        // ApiClient.toTextBody.
        RequestBody userId = RequestBody.create(MediaType.parse("text/plain"), String.valueOf(session.getUserId()));
        RequestBody userFindMe = RequestBody.create(MediaType.parse("text/plain"), find_me + "");
        map.put("user_id", userId);
        map.put("user_find_me", userFindMe);
        // Sends an extra form part named Content-Type whose value is AppConstants.MULTIPART_TYPE,
        // alongside the two data fields.
        map.put("Content-Type", RequestBody.create(MediaType.parse("text/plain"), AppConstants.MULTIPART_TYPE));
        ApiClient.getAuthenticatedApi().editProfile(map).enqueue(new Callback<SingleDataResponse>() {
            @Override
            public void onResponse(Call<SingleDataResponse> call, Response<SingleDataResponse> response) {
                try {
                    progressDialog.dismiss();
                    // Stores the server's user_find_me without checking the status. A null body or
                    // null data throws and ends in the timeout snackbar.
                    session.setUserFindMeStatus(response.body().getData().getUser_find_me());
                    if (response.body().getData().getUser_find_me().equals("1"))
                        ;
                } catch (Exception e) {
                    AppUtils.showSnackbar(rootView.findViewById(R.id.rlMain), getString(R.string.conn_timeout), true);
                }
            }

            @Override
            public void onFailure(Call<SingleDataResponse> call, Throwable t) {
                progressDialog.dismiss();
                AppUtils.showSnackbar(rootView.findViewById(R.id.rlMain), getString(R.string.conn_timeout), true);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ibBack:
                AppUtils.hideKeyboard(getActivity());
                getFragmentManager().popBackStack();
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_privacy_security, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
    }
}
