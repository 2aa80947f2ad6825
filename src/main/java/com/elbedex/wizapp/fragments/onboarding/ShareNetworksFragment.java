/*
 * Shows the network fields in a RecyclerView whose OnBoardFieldAdapter works on the shared static
 * OnBoardProcessActivity.networkDataModel. The "from" argument picks the mode. In profile mode,
 * the stored user's networks replace that model before the adapter is built, the top bar appears,
 * and Done sends the whole model as JSON through editProfile. In the other mode the bar is hidden
 * and nothing here saves. A successful save stores the returned user, posts "initialiseData" and
 * pops the back stack.
 */
package com.elbedex.wizapp.fragments.onboarding;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.activities.onBoardProcess.OnBoardProcessActivity;
import com.elbedex.wizapp.adapters.timeslot.OnBoardFieldAdapter;
import com.elbedex.wizapp.apiClients.ApiClient;
import com.elbedex.wizapp.apiClients.AppConstants;
import com.elbedex.wizapp.models.SingleDataResponse;
import com.elbedex.wizapp.models.organization.User;
import com.elbedex.wizapp.utils.AppPreferences;
import com.elbedex.wizapp.utils.ContentItem;
import com.elbedex.wizapp.utils.codec.AppUtils;

import java.util.HashMap;

import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * "Share your network": high school, college and organisation, each with its country
 * (OnBoardFieldAdapter, which edits OnBoardProcessActivity.networkDataModel). In on-boarding the
 * activity saves them; with "from" = "profile" the user's networks are loaded and Done saves them.
 */
public class ShareNetworksFragment extends Fragment implements View.OnClickListener {

    private AppPreferences appPreferences;
    private ProgressDialog progressDialog;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_share_networks, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        appPreferences = new AppPreferences(getActivity());
        progressDialog = AppUtils.createProgressDialog(getActivity());
        // A missing bundle or key falls back to "", which selects the non-profile mode.
        String from = getArguments() != null ? getArguments().getString("from", "") : "";
        if (from.equals("profile")) {
            User user = appPreferences.getStoredUserLoginDetail();
            if (user != null && user.getUser_networks() != null) {
                // Replaces the shared model with the stored user's networks. If the stored user
                // has none, the model keeps whatever it already held.
                OnBoardProcessActivity.networkDataModel = user.getUser_networks();
            }
            view.findViewById(R.id.rlTop).setVisibility(View.VISIBLE);
            view.findViewById(R.id.ibBack).setOnClickListener(this);
            view.findViewById(R.id.btnDone).setOnClickListener(this);
        } else {
            view.findViewById(R.id.rlTop).setVisibility(View.GONE);
        }
        // Built after the model is replaced, so in profile mode the adapter starts from the stored
        // networks.
        RecyclerView fieldsView = view.findViewById(R.id.rcvNetworks);
        fieldsView.setLayoutManager(new LinearLayoutManager(getActivity()));
        fieldsView.setAdapter(new OnBoardFieldAdapter(getActivity(), from, true));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ibBack:
                AppUtils.hideKeyboard(getActivity());
                getFragmentManager().popBackStack();
                break;

            case R.id.btnDone:
                AppUtils.hideKeyboard(getActivity());
                if (AppUtils.isNetworkAvailable(getActivity())) {
                    saveNetworks();
                } else {
                    AppUtils.showSnackbar(getView(), getString(R.string.networknotavail), true);
                }
                break;
        }
    }

    private void saveNetworks() {
        progressDialog.show();
        HashMap<String, RequestBody> params = new HashMap<>();
        params.put("user_id", ApiClient.toTextBody(String.valueOf(appPreferences.getUserId())));
        // The whole model is serialised with ApiClient.gson into a single text field, so each save
        // sends every network, not only the edited ones.
        params.put("user_networks", ApiClient.toTextBody(ApiClient.gson.toJson(OnBoardProcessActivity.networkDataModel)));
        ApiClient.getAuthenticatedApi().editProfile(params).enqueue(new Callback<SingleDataResponse>() {
            @Override
            public void onResponse(Call<SingleDataResponse> call, Response<SingleDataResponse> response) {
                progressDialog.dismiss();
                // Stops if the fragment was detached during the request, because the rest needs
                // getView and getFragmentManager.
                if (getActivity() == null) return;
                // Success needs a parsed body with status AppConstants.HTTP_OK. A body with
                // another status shows its message, and no body shows the timeout text.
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
                // The dialog is dismissed before the attachment check, so it closes even after the
                // fragment is detached.
                progressDialog.dismiss();
                if (getActivity() != null) AppUtils.showSnackbar(getView(), getString(R.string.conn_timeout), true);
            }
        });
    }
}
