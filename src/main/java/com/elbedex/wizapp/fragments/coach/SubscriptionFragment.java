/*
 * Lists the user's billing packages, fetched with type "1", 50 records per page. Paging uses the
 * last loaded record's billing id as the cursor. Loading starts as soon as the view is created. A
 * bottom swipe appends the next page, a top swipe only stops the spinner, and an EventBus
 * "updateCoachReviewDetail" event reloads from the start. The create button opens
 * CoachNearbyActivity and pops this fragment off the back stack; the back button only pops it.
 */
package com.elbedex.wizapp.fragments.coach;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.activities.CoachNearbyActivity;
import com.elbedex.wizapp.adapters.PackageAdapter2;
import com.elbedex.wizapp.apiClients.ApiClient;
import com.elbedex.wizapp.apiClients.AppConstants;
import com.elbedex.wizapp.models.BillingPackageRecord;
import com.elbedex.wizapp.models.BillingPackageResponse;
import com.elbedex.wizapp.utils.codec.AppUtils;
import com.elbedex.wizapp.utils.ContentItem;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SubscriptionFragment extends Fragment implements View.OnClickListener {


    private RecyclerView recyclerView;
    private PackageAdapter2 adapter;
    private ImageButton backButton;
    private Button createButton;
    private RelativeLayout placeHolder;
    private ProgressDialog progressDialog;
    private SwipyRefreshLayout refreshLayout;
    /**
     * Holds the latest page request; each load replaces it.
     */
    private Call<BillingPackageResponse> billingCall;
    /**
     * A first page replaces this list and later pages append to it. Its last element's billing id
     * is the cursor for the next page.
     */
    private List<BillingPackageRecord> billingList;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_user_subscription, container, false);
    }

    @Override
    public void onDestroy() {
        // Undoes the registration made in onStart, before the superclass teardown.
        EventBus.getDefault().unregister(this);

        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ContentItem event) {
        // Only this event name triggers a reload, and it always restarts from the first page.
        if (event.name.equals("updateCoachReviewDetail")) {
          loadSubscriptions(false);
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // The guard keeps a repeated onStart from registering a second time, which EventBus would
        // reject.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
    }

    /**
     * The progress dialog must exist before loadSubscriptions runs, because a first-page load
     * shows it. The adapter starts with a null list and gets real data later through setPackages.
     */
    void initViews(View view){
        billingList = new ArrayList<>();
        progressDialog = AppUtils.createProgressDialog(getContext());
        refreshLayout = (SwipyRefreshLayout) view.findViewById(R.id.swipyrefreshlayout);
        placeHolder = view.findViewById(R.id.rl_place_holder);
        refreshLayout.setColorSchemeResources(R.color.level4);
        adapter = new PackageAdapter2(getContext(),null,getFragmentManager(),"others");
        recyclerView = (RecyclerView) view.findViewById(R.id.rcvSubscription);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);

        backButton = view.findViewById(R.id.ibBack);
        createButton = view.findViewById(R.id.create);

        backButton.setOnClickListener(this);
        createButton.setOnClickListener(this);

        // The first page is requested before the refresh listener is attached.
        loadSubscriptions(false);

        refreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                // Only a bottom swipe pages. Any other direction just stops the spinner.
                if (direction.name().equals("BOTTOM")) {
                    // With no records there is no last billing id to use as a cursor.
                    if (billingList == null || billingList.size() == 0) {
                        refreshLayout.setRefreshing(false);
                    } else {
                        refreshLayout.setRefreshing(true);
                        loadSubscriptions(true);
                    }
                } else {
                    refreshLayout.setRefreshing(false);
                }
            }
        });
    }

    /**
     * With loadMore false, the request shows the dialog and sends an empty cursor. With loadMore
     * true, it sends the last record's billing id and relies on the swipe spinner instead.
     */
    void loadSubscriptions(final boolean loadMore){
        if(!loadMore){
            progressDialog.show();
           billingCall = ApiClient.getAuthenticatedApi().getUserBillingDetail("1",
                   "",50);
        }else{
          // For example, if the last record's billing id is 120, the cursor sent is "120".
          billingCall = ApiClient.getAuthenticatedApi().getUserBillingDetail("1",
                  String.valueOf(billingList.get(billingList.size()-1).getPackageBillingId()),50);
        }

        billingCall.enqueue(new Callback<BillingPackageResponse>() {
            @Override
            public void onFailure(Call<BillingPackageResponse> call, Throwable t) {
                // The dialog was only shown for first-page loads.
                if(!loadMore){
                    progressDialog.dismiss();
                }
                AppUtils.showSnackbar(getView(), getString(R.string.conn_timeout), true);
            }

            @Override
            public void onResponse(Call<BillingPackageResponse> call, Response<BillingPackageResponse> response) {
                try{
                    if(!loadMore){
                        progressDialog.dismiss();
                    }

                    // The swipe spinner is stopped for both load types.
                    refreshLayout.setRefreshing(false);
                    if (response.body().getStatus() == AppConstants.HTTP_OK) {
                        if(!loadMore){
                            // The first page replaces billingList before the size check. An empty
                            // response therefore leaves an empty list, and the bottom-swipe guard
                            // then stops further paging.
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
                                // The index is taken before the new rows are added. With 50
                                // records it is 49, so the view stays on the old last record.
                                int scrollPosition = billingList.size()-1;
                                billingList.addAll(response.body().getData());
                                adapter.setPackages(billingList);
                                recyclerView.scrollToPosition(scrollPosition);
                            }else {
                                billingList = response.body().getData();
                                adapter.setPackages(billingList);
                            }
                            placeHolder.setVisibility(View.GONE);
                        }
                    } else {
                        AppUtils.showSnackbar(getView(), response.body().getMessage(), true);
                    }
                }catch (Exception e){}
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Dispatches on the clicked view's id. Both buttons end by popping this fragment from the
        // back stack.
        switch (view.getId()){
            case R.id.create:
                Intent i = new Intent(requireActivity(), CoachNearbyActivity.class);
                i.putExtra("from", "main");
                startActivity(i);
                requireActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.exit);
                // The fragment is popped right after CoachNearbyActivity starts with "from" set to
                // "main".
                getFragmentManager().popBackStack();
                break;
            case R.id.ibBack:
                getFragmentManager().popBackStack();
                break;
        }
    }
}
