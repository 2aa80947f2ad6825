/*
 * Shows a coach's earnings as a paged list plus month and lifetime totals, fetched through the
 * authenticated API with Retrofit. initViews wires the views, attaches an empty adapter and starts
 * the first load, and a pull from the bottom of the SwipyRefreshLayout then fetches further pages
 * of 40. loadEarnings serves both cases. The earnings list it fills is shared with the refresh
 * listener, which reads its size to decide whether paging is possible and where the next page
 * starts. A first load replaces the adapter, while a later page appends to the same list and only
 * notifies the adapter.
 */
package com.elbedex.wizapp.fragments.coach;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.adapters.PackageAdapter3;
import com.elbedex.wizapp.apiClients.ApiClient;
import com.elbedex.wizapp.apiClients.AppConstants;
import com.elbedex.wizapp.models.BillingPackageRecord;
import com.elbedex.wizapp.models.NestedDataResponse;
import com.elbedex.wizapp.utils.codec.AppUtils;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EarningsFragment extends Fragment {
    private View rootView;
    private RecyclerView recyclerView;
    private PackageAdapter3 adapter;
    /**
     * Rows received so far. It is null until the first load returns data, and its size is the
     * offset of the next page.
     */
    private List<BillingPackageRecord> earnings;
    private ImageButton backButton;
    private ProgressDialog progressDialog;
    private Call<NestedDataResponse> earningsCall;
    private TextView monthEarningText, totalEarningText;
    private TextView emptyText;
    private SwipyRefreshLayout refreshLayout;

    /**
     * With loadMore false it shows the blocking progress dialog and asks for the first page with
     * an empty offset. With loadMore true it passes the current row count as the offset, so 40
     * loaded rows send "40", and it relies on the swipe spinner instead of the dialog. The
     * response handlers undo whichever indicator was used.
     */
    private void loadEarnings(final boolean loadMore) {
        if (!loadMore) {
            progressDialog.show();
            earningsCall = ApiClient.getAuthenticatedApi().getCoachEarnings("", 40);
        } else {
            earningsCall = ApiClient.getAuthenticatedApi().getCoachEarnings(earnings.size() + "", 40);
        }
        earningsCall.enqueue(new Callback<NestedDataResponse>() {
            @Override
            public void onResponse(Call<NestedDataResponse> call, Response<NestedDataResponse> response) {
                try {
                    if (!loadMore) {
                        progressDialog.dismiss();
                    }
                    // The spinner is stopped on each response, so a pull from the bottom does not
                    // leave it running.
                    refreshLayout.setRefreshing(false);
                    // A response without a body (an HTTP error) shows the connection message.
                    if (response.body() == null) {
                        AppUtils.showSnackbar(getView(),getString(R.string.conn_timeout),false);
                        return;
                    }
                    if (response.body().getStatus()==AppConstants.HTTP_OK) {
                        // A null row list means there is no data. On the first load it shows the
                        // empty message and a fresh adapter with no rows. On a later page nothing
                        // changes, so reaching the end of the list passes without a message.
                        if (response.body().getData().getData() == null) {
                            if (!loadMore) {
                                emptyText.setVisibility(View.VISIBLE);
                                adapter = new PackageAdapter3(getContext(), null,getFragmentManager());
                                recyclerView.setAdapter(adapter);
                            }
                        } else {
                            if (!loadMore) {
                                // A total is only written when it is non-zero; otherwise the
                                // layout's own text stays. The value is divided by 100 and printed
                                // with two decimals, so 12345 becomes $123.45, using the decimal
                                // separator of the default locale.
                                if (response.body().getData().getTotalEarning() != 0) {
                                    Float f = response.body().getData().getTotalEarning() / 100.0f;
                                    String s = "$" + String.format(Locale.getDefault(), "%.2f", f);
                                    totalEarningText.setText(s);
                                }
                                if (response.body().getData().getThisMonthEarning() != 0) {
                                    Float f = response.body().getData().getThisMonthEarning() / 100.0f;
                                    String s = "$" + String.format(Locale.getDefault(), "%.2f", f);
                                    monthEarningText.setText(s);
                                }
                                // The response list becomes the shared earnings list, so later
                                // pages append to it.
                                earnings = response.body().getData().getData();
                                adapter = new PackageAdapter3(getContext(), earnings,getFragmentManager());
                                recyclerView.setAdapter(adapter);
                            } else {
                                // The index of the last old row is kept before appending. With 40
                                // rows loaded it is 39, and scrolling there after the next page is
                                // added leaves the user where the old list ended.
                                int ind = earnings.size() - 1;
                                earnings.addAll(response.body().getData().getData());
                                adapter.notifyDataSetChanged();
                                recyclerView.scrollToPosition(ind);
                            }
                        }
                    } else {
                        // A body with any other status shows the server's message in an alert and
                        // leaves the list untouched.
                        AppUtils.showAlert(getActivity(), response.body().getMessage());
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onFailure(Call<NestedDataResponse> call, Throwable t) {
                if (!loadMore) {
                    progressDialog.dismiss();
                }
                refreshLayout.setRefreshing(false);
                // Every failure, whatever its cause, shows the timeout message while the screen is open.
                if (getActivity() != null)
                    AppUtils.showSnackbar(getView(),getString(R.string.conn_timeout),false);
            }
        });
    }

    void initViews() {
        monthEarningText = rootView.findViewById(R.id.tvMonthPrice);
        totalEarningText = rootView.findViewById(R.id.tvTotalPrice);
        refreshLayout = (SwipyRefreshLayout) rootView.findViewById(R.id.swipyrefreshlayout);
        refreshLayout.setColorSchemeResources(R.color.level4);
        emptyText = rootView.findViewById(R.id.tvEmpty);
        // The progress dialog has to exist before loadEarnings(false) below, which shows it.
        progressDialog = AppUtils.showProgress(getContext());
        recyclerView = rootView.findViewById(R.id.rcvEarnings);
        backButton = rootView.findViewById(R.id.ibBack);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getFragmentManager().popBackStack();
            }
        });
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // An empty adapter is attached at once, so the list has an adapter before the first
        // response arrives.
        adapter = new PackageAdapter3(getContext(), null,getFragmentManager());
        recyclerView.setAdapter(adapter);
        loadEarnings(false);
        refreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                // Pulling up from the bottom loads the next page
                if (direction.name().equals("BOTTOM")) {
                    // With nothing loaded there is no offset to page from, so the spinner is just
                    // stopped.
                    if (earnings == null || earnings.size() == 0) {
                        refreshLayout.setRefreshing(false);
                    } else {
                        refreshLayout.setRefreshing(true);
                        loadEarnings(true);
                    }
                } else {
                    // A pull from the top does not reload; it only stops the spinner.
                    refreshLayout.setRefreshing(false);
                }
            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_earnings, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views are looked up only after onCreateView has stored rootView, which initViews reads.
        initViews();
    }
}
