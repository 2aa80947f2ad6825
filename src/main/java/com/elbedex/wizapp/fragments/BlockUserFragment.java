/*
 * Loads the blocked users once when the view is created and lists them. Each row's Unblock comes
 * back through onUserUnblock with its position. One list object is handed to the adapter, and both
 * the load and each unblock change it in place; showList then refreshes the adapter and the empty
 * message. Every callback returns early once the fragment has no activity, so late replies change
 * nothing.
 */
package com.elbedex.wizapp.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.adapters.BlockedUsersAdapter;
import com.elbedex.wizapp.apiClients.ApiClient;
import com.elbedex.wizapp.apiClients.AppConstants;
import com.elbedex.wizapp.models.ApiResponse;
import com.elbedex.wizapp.models.BlockedUsersResponse;
import com.elbedex.wizapp.utils.codec.AppUtils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The users the signed-in user has blocked, each with an Unblock button.
 */
public class BlockUserFragment extends Fragment implements BlockedUsersAdapter.UnblockListener {

    /**
     * Never reassigned, only changed with clear, addAll and remove, so it stays the object the
     * adapter was given.
     */
    private List<BlockedUsersResponse.BlockedUser> blockedUsers = new ArrayList<>();
    private RecyclerView usersView;
    private TextView noDataText;
    private ProgressBar progressBar;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_block_user, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        usersView = view.findViewById(R.id.rcvBlockedUsers);
        noDataText = view.findViewById(R.id.tvNoData);
        progressBar = view.findViewById(R.id.pbLoader);
        // The adapter gets the list while it is still empty, and the load fills it later.
        usersView.setLayoutManager(new LinearLayoutManager(getActivity()));
        usersView.setAdapter(new BlockedUsersAdapter(getActivity(), blockedUsers, this));
        view.findViewById(R.id.ibBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getFragmentManager().popBackStack();
            }
        });
        // Without a network the list is never requested; only the snackbar shows.
        if (AppUtils.isNetworkAvailable(getActivity())) {
            loadBlockedUsers();
        } else {
            AppUtils.showSnackbar(view, getString(R.string.networknotavail), true);
        }
    }

    private void showList() {
        usersView.getAdapter().notifyDataSetChanged();
        // The no-data text follows the list: visible with zero rows, hidden otherwise.
        noDataText.setVisibility(blockedUsers.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private void loadBlockedUsers() {
        progressBar.setVisibility(View.VISIBLE);
        ApiClient.getAuthenticatedApi().getBlockedUser().enqueue(new Callback<BlockedUsersResponse>() {
            @Override
            public void onResponse(Call<BlockedUsersResponse> call, Response<BlockedUsersResponse> response) {
                if (getActivity() == null) return;
                progressBar.setVisibility(View.GONE);
                // The rows are replaced only when the body has status HTTP_OK and non-null data.
                // Any other reply keeps the old rows, but showList still runs.
                if (response.body() != null && response.body().getStatus() == AppConstants.HTTP_OK && response.body().getData() != null) {
                    blockedUsers.clear();
                    blockedUsers.addAll(response.body().getData());
                }
                showList();
            }

            @Override
            public void onFailure(Call<BlockedUsersResponse> call, Throwable t) {
                if (getActivity() == null) return;
                progressBar.setVisibility(View.GONE);
                // A network failure leaves both the list and the no-data text as they were.
                AppUtils.showSnackbar(getView(), getString(R.string.conn_timeout), true);
            }
        });
    }

    @Override
    public void onUserUnblock(int pos) {
        // Checked before anything else, so with no network the row stays and no request goes out.
        if (!AppUtils.isNetworkAvailable(getActivity())) {
            AppUtils.showSnackbar(getView(), getString(R.string.networknotavail), true);
            return;
        }
        // The user is taken now, not when the reply comes, and is later removed by object rather
        // than by pos. This way, a row that moved because of an earlier unblock does not cause the
        // wrong one to disappear.
        final BlockedUsersResponse.BlockedUser user = blockedUsers.get(pos);
        progressBar.setVisibility(View.VISIBLE);
        ApiClient.getAuthenticatedApi().unBlockUser(user.getBlockedUserId()).enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                if (getActivity() == null) return;
                progressBar.setVisibility(View.GONE);
                if (response.body() != null && response.body().getStatus() == AppConstants.HTTP_OK) {
                    blockedUsers.remove(user);
                    showList();
                } else {
                    // A reply without a body falls back to the timeout text, while one with a body
                    // shows the server's message.
                    AppUtils.showSnackbar(getView(), response.body() != null ? response.body().getMessage()
                            : getString(R.string.conn_timeout), true);
                }
            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                if (getActivity() == null) return;
                progressBar.setVisibility(View.GONE);
                AppUtils.showSnackbar(getView(), getString(R.string.conn_timeout), true);
            }
        });
    }
}
