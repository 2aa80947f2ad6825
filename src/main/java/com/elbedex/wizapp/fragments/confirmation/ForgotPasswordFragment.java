/*
 * Searches accounts by a typed name or e-mail and lists the matches. A tap on the search button
 * checks the text and the network before searchAccounts sends it. The reply either fills the list
 * with an AccountSearchAdapter, which gets the fragment manager to move on, or shows the no-data
 * text. While started, the fragment also listens on EventBus for "social_click" items and answers
 * each with a message naming the sign-in service.
 */
package com.elbedex.wizapp.fragments.confirmation;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.adapters.AccountSearchAdapter;
import com.elbedex.wizapp.apiClients.ApiClient;
import com.elbedex.wizapp.apiClients.AppConstants;
import com.elbedex.wizapp.models.ListResponse;
import com.elbedex.wizapp.utils.ContentItem;
import com.elbedex.wizapp.utils.MyApplication;
import com.elbedex.wizapp.utils.codec.AppUtils;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * First step of forgot password: finds the accounts matching a name or an e-mail. A tapped account
 * goes on to AccountConfirmationFragment (through AccountSearchAdapter); an account that signs in
 * with Facebook or Google has no password to reset.
 */
public class ForgotPasswordFragment extends Fragment implements View.OnClickListener {

    private EditText searchInput;
    private Button searchButton;
    private ProgressBar progressBar;
    private TextView noDataText;
    private RecyclerView accountsView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_forgot_password, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        searchInput = view.findViewById(R.id.etSearch);
        searchButton = view.findViewById(R.id.btnSearch);
        progressBar = view.findViewById(R.id.pbLoader);
        noDataText = view.findViewById(R.id.tvNoData);
        accountsView = view.findViewById(R.id.rcvAccounts);
        accountsView.setLayoutManager(new LinearLayoutManager(getActivity()));
        searchButton.setOnClickListener(this);
        view.findViewById(R.id.ibBack).setOnClickListener(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The check avoids registering twice, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onStop() {
        // Events are received only between onStart and onStop.
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ContentItem event) {
        if ("social_click".equals(event.name)) {
            // A url of "facebook" picks the Facebook message; any other value picks the Google
            // one.
            AppUtils.showSnackbar(getView(), getString("facebook".equals(event.url)
                    ? R.string.account_uses_facebook : R.string.account_uses_google), true);
        }
    }

    private void searchAccounts(String text) {
        // The button is hidden while a search runs, so it can't be pressed again until the reply
        // or the failure brings it back.
        searchButton.setVisibility(View.INVISIBLE);
        progressBar.setVisibility(View.VISIBLE);
        // Hides the no-data text left over from an earlier search.
        noDataText.setVisibility(View.GONE);
        HashMap<String, String> map = new HashMap<>();
        map.put("search", text);
        ApiClient.getAuthenticatedApi().getAccounts(map).enqueue(new Callback<ListResponse>() {
            @Override
            public void onResponse(Call<ListResponse> call, Response<ListResponse> response) {
                // A reply that arrives after the fragment has left its activity is dropped.
                if (getActivity() == null) return;
                progressBar.setVisibility(View.GONE);
                searchButton.setVisibility(View.VISIBLE);
                // A list is shown only for an OK status with at least one account. A missing body,
                // another status or an empty list all clear the list and show the no-data text.
                if (response.body() != null && response.body().getStatus() == AppConstants.HTTP_OK
                        && !response.body().getData().isEmpty()) {
                    accountsView.setAdapter(new AccountSearchAdapter(response.body().getData(), getActivity(), getFragmentManager()));
                } else {
                    accountsView.setAdapter(null);
                    noDataText.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(Call<ListResponse> call, Throwable t) {
                if (getActivity() == null) return;
                progressBar.setVisibility(View.GONE);
                searchButton.setVisibility(View.VISIBLE);
                AppUtils.showSnackbar(getView(), getString(R.string.conn_timeout), true);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnSearch:
                // An empty field gets an inline error and nothing is sent.
                if (TextUtils.isEmpty(AppUtils.getText(searchInput))) {
                    searchInput.setError(getString(R.string.enternameoremail));
                } else if (AppUtils.isNetworkAvailable(MyApplication.getAppContext())) {
                    AppUtils.hideKeyboard(getActivity());
                    searchAccounts(AppUtils.getText(searchInput));
                } else {
                    AppUtils.showSnackbar(getView(), getString(R.string.networknotavail), true);
                }
                break;

            case R.id.ibBack:
                // The keyboard is hidden before leaving, because the search field may still hold
                // focus.
                AppUtils.hideKeyboard(getActivity());
                getFragmentManager().popBackStack();
                break;
        }
    }
}
