/*
 * Shows the user's transaction history: billing records fetched with type "2", 50 at a time. The
 * last loaded record's billing id is the cursor for the next page. The first page loads when the
 * view is created, with a ProgressBar shown, and a bottom swipe appends the next page. A top swipe
 * only stops the spinner, and the back button pops this fragment.
 */
package com.elbedex.wizapp.fragments.coach;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.adapters.TransactionHistoryAdapter;
import com.elbedex.wizapp.apiClients.ApiClient;
import com.elbedex.wizapp.apiClients.AppConstants;
import com.elbedex.wizapp.models.BillingPackageRecord;
import com.elbedex.wizapp.models.BillingPackageResponse;
import com.elbedex.wizapp.utils.codec.AppUtils;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TransactionHistoryFragment extends Fragment {
    private RecyclerView recyclerView;
    private TransactionHistoryAdapter adapter;
    private ProgressBar progressBar;
    private SwipyRefreshLayout refreshLayout;
    private TextView emptyText;
    private Call<BillingPackageResponse> billingCall;
    /**
     * A first page replaces this list and later pages append to it. The next cursor comes from its
     * last element.
     */
    private List<BillingPackageRecord> billingList;
    private RelativeLayout placeHolder;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_transaction_history, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
    }
    /**
     * The adapter starts with a null list and is filled later through setTransactions. The
     * progress bar must be found before loadBilling, because a first-page load shows it.
     */
    private void initViews(View view) {
        progressBar = view.findViewById(R.id.progressBar);
        recyclerView = (RecyclerView) view.findViewById(R.id.rcvTransactionHistory);

        //set recyclerView Item Animation
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        adapter = new TransactionHistoryAdapter(getContext(),null,getFragmentManager());
        recyclerView.setAdapter(adapter);

        refreshLayout = (SwipyRefreshLayout) view.findViewById(R.id.swipyrefreshlayout);
        emptyText = view.findViewById(R.id.tvEmpty);
        placeHolder = view.findViewById(R.id.rl_place_holder);

        refreshLayout.setColorSchemeResources(R.color.level4);

        // The first page is requested before the back and refresh listeners are attached.
        loadBilling(false);

        view.findViewById(R.id.ibBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getFragmentManager().popBackStack();
            }
        });

        refreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                // Only a bottom swipe pages. Other directions just stop the spinner.
                if (direction.name().equals("BOTTOM")) {

                    // With no records there is no billing id to page from.
                    if (billingList == null || billingList.size() == 0) {
                        refreshLayout.setRefreshing(false);
                    } else {
                        refreshLayout.setRefreshing(true);
                        loadBilling(true);
                    }
                } else {
                    refreshLayout.setRefreshing(false);
                }
            }
        });

    }

    /**
     * A first-page load shows the progress bar and sends an empty cursor. A next-page load sends
     * the last record's billing id, for example "120" if that is the last id.
     */
    private void loadBilling(final boolean loadMore) {
        if(!loadMore){
            progressBar.setVisibility(View.VISIBLE);
            billingCall = ApiClient.getAuthenticatedApi().getUserBillingDetail("2","",50);
        }else{
            billingCall = ApiClient.getAuthenticatedApi().getUserBillingDetail("2",String.valueOf(billingList.get(billingList.size()-1).getPackageBillingId()),50);
        }

        billingCall.enqueue(new Callback<BillingPackageResponse>() {
            @Override
            public void onFailure(Call<BillingPackageResponse> call, Throwable t) {
                // The progress bar was only shown for first-page loads.
                if(!loadMore){
                    progressBar.setVisibility(View.GONE);
                }
                AppUtils.showSnackbar(getView(), getString(R.string.conn_timeout), true);
            }

            @Override
            public void onResponse(Call<BillingPackageResponse> call, Response<BillingPackageResponse> response) {
                try{
                    if(!loadMore){
                        progressBar.setVisibility(View.GONE);
                    }

                    // The swipe spinner is stopped for both load types.
                    refreshLayout.setRefreshing(false);
                    if (response.body().getStatus() == AppConstants.HTTP_OK) {
                        if(!loadMore){
                            // The list is replaced before the size check, so an empty first page
                            // leaves an empty list and disables bottom paging.
                            billingList = response.body().getData();
                        }
                        // An empty next page changes nothing. An empty first page shows the
                        // placeholder.
                        if (response.body().getData().size() == 0) {
                            if(!loadMore){
                                placeHolder.setVisibility(View.VISIBLE);
                            }
                        } else {
                            if(loadMore){
                                // The index is taken before appending. With 50 records it is 49,
                                // which keeps the old last record in view.
                                int scrollPosition = billingList.size()-1;
                                billingList.addAll(response.body().getData());
                                adapter.setTransactions(billingList);
                                recyclerView.scrollToPosition(scrollPosition);
                            }else {
                                billingList = response.body().getData();
                                adapter.setTransactions(billingList);

                            }
                            placeHolder.setVisibility(View.GONE);
                        }
                    } else {
                        // A non-OK status shows the server's message in a snackbar.
                        AppUtils.showSnackbar(getView(), response.body().getMessage(), true);
                    }
                }catch (Exception e){}
            }
        });
    }
}
