/*
 * Shows a prompt with enable, later and back controls. Enable first checks the network, then sends
 * a multipart editProfile request with the stored user id and user_find_me set to 1 while a
 * progress dialog covers the screen. A success status in the body stores the returned find-me
 * value in AppPreferences, pops this screen and opens the matching main tab. Any other status
 * shows the body's message. Later and back only pop the back stack.
 */
package com.elbedex.wizapp.fragments;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.activities.matching.likes.navigation.MatchingMainNavigator;
import com.elbedex.wizapp.apiClients.ApiClient;
import com.elbedex.wizapp.apiClients.AppConstants;
import com.elbedex.wizapp.models.SingleDataResponse;
import com.elbedex.wizapp.utils.AppPreferences;
import com.elbedex.wizapp.utils.codec.AppUtils;

import java.util.HashMap;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Asks the user to let people nearby find them before matching opens. Enabling sends
 * user_find_me 1 through editProfile, stores the status the server returns and opens matching;
 * "later" and back close the screen.
 */
public class EnableFindMeFragment extends Fragment implements View.OnClickListener {

    /**
     * Kept so that snackbars raised from the network callbacks have a view to anchor to.
     */
    private View rootView;
    private ProgressDialog progressDialog;
    private AppPreferences session;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_enable_find_me, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rootView = view;
        session = new AppPreferences(getContext());
        // Created once per view; enableFindMe shows it, and each callback dismisses it before
        // doing anything else.
        progressDialog = AppUtils.createProgressDialog(getContext());
        view.findViewById(R.id.ibBack).setOnClickListener(this);
        view.findViewById(R.id.tvLater).setOnClickListener(this);
        view.findViewById(R.id.btnEnable).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnEnable:
                // Offline, no request is sent and the snackbar reports it instead.
                if (AppUtils.isNetworkAvailable(getActivity())) {
                    enableFindMe();
                } else {
                    AppUtils.showSnackbar(rootView, getString(R.string.networknotavail), true);
                }
                break;
            case R.id.ibBack:
            case R.id.tvLater:
                getParentFragmentManager().popBackStack();
                break;
        }
    }

    private void enableFindMe() {
        progressDialog.show();
        HashMap<String, RequestBody> map = new HashMap<>();
        // Both values go as plain-text parts of the multipart request.
        map.put("user_id", ApiClient.toTextBody(String.valueOf(session.getUserId())));
        map.put("user_find_me", ApiClient.toTextBody("1"));
        ApiClient.getAuthenticatedApi().editProfile(map).enqueue(new Callback<SingleDataResponse>() {
            @Override
            public void onResponse(Call<SingleDataResponse> call, Response<SingleDataResponse> response) {
                progressDialog.dismiss();
                try {
                    // Success is judged by the status inside the body, not the HTTP code. A
                    // missing body throws here and lands in the catch, which leaves the screen as
                    // it is with the dialog already closed.
                    if (AppConstants.HTTP_OK == response.body().getStatus()) {
                        // The value stored is the one the server sends back, not the 1 that was
                        // sent.
                        session.setUserFindMeStatus(response.body().getData().getUser_find_me());
                        // The host activity is read before the pop, while this fragment is still
                        // attached, and that reference is then handed to the navigator.
                        FragmentActivity activity = getActivity();
                        getParentFragmentManager().popBackStack();
                        MatchingMainNavigator.openMainTab(activity, null);
                    } else {
                        AppUtils.showSnackbar(rootView, response.body().getMessage(), true);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<SingleDataResponse> call, Throwable t) {
                progressDialog.dismiss();
                // Transport failures such as no connection or a timeout end here. The screen stays
                // so the user can try again.
                AppUtils.showSnackbar(rootView, getString(R.string.conn_timeout), true);
            }
        });
    }
}
