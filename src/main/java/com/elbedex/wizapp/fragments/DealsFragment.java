/*
 * Holds one growing list of deals and an adapter built on it. loadDeals(1) replaces both, while
 * any other page appends to the list and refreshes the adapter. The loading flag keeps the scroll
 * listener from starting a second request while one is in flight. lastPageLoaded stops further
 * requests once the first page or a later page comes back empty. An EventBus subscription starts
 * again from the first page on a matching event.
 */
package com.elbedex.wizapp.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.activities.AddDealActivity;
import com.elbedex.wizapp.adapters.DealsAdapter;
import com.elbedex.wizapp.apiClients.ApiClient;
import com.elbedex.wizapp.models.Deal;
import com.elbedex.wizapp.models.DealsPageResponse;
import com.elbedex.wizapp.utils.AppPreferences;
import com.elbedex.wizapp.utils.ContentItem;
import com.elbedex.wizapp.utils.codec.AppUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Deals list, paged by the id of the last deal shown: scrolling to the footer asks for the next
 * page, and an empty page hides the footer's spinner. An organization viewing its own profile
 * ("userid" is the signed-in user) gets the add button. The list reloads when a deal is saved.
 */
public class DealsFragment extends Fragment {

    private View rootView;
    private RecyclerView dealsRecycler;
    private TextView emptyText;
    private RelativeLayout loadingLayout;
    private DealsAdapter adapter;
    private List<Deal> deals;
    private AppPreferences session;
    /**
     * loading is true from the moment a request is queued until either callback runs.
     * lastPageLoaded is set only by replies.
     */
    private boolean loading, lastPageLoaded;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_deals, container, false);
        session = new AppPreferences(getActivity());
        // getArguments() returns null when no arguments were set, which makes this line throw. A
        // missing "userid" reads as 0.
        int userId = getArguments().getInt("userid");
        emptyText = rootView.findViewById(R.id.tvempty);
        loadingLayout = rootView.findViewById(R.id.rl_loading);
        ImageButton addButton = rootView.findViewById(R.id.ibadddeal);
        // Both conditions must hold. Another user's profile, or a signed-in account whose type is
        // not "organization", hides the button.
        if (userId == session.getUserId() && "organization".equals(session.getUserDetailsMap().get("type"))) {
            addButton.setVisibility(View.VISIBLE);
        } else {
            addButton.setVisibility(View.GONE);
        }
        addButton.setOnClickListener(v -> {
            Intent intent = new Intent(getActivity(), AddDealActivity.class);
            intent.putExtra("from", "add");
            startActivity(intent);
            getActivity().overridePendingTransition(R.anim.slide_up, R.anim.exit);
        });

        final LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        dealsRecycler = rootView.findViewById(R.id.dealsrecycler);
        dealsRecycler.setItemAnimator(new DefaultItemAnimator());
        dealsRecycler.setLayoutManager(layoutManager);
        dealsRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // The footer is the last row; reaching it asks for the next page.
                if (!loading && !lastPageLoaded && deals != null && deals.size() != 0
                        && layoutManager.findLastVisibleItemPosition() >= deals.size()) {
                    // With 10 deals the footer sits at position 10, so loading starts once
                    // findLastVisibleItemPosition reaches 10. The value 2 only means "not the
                    // first page"; loadDeals uses it for nothing else.
                    loadDeals(2);
                }
            }
        });
        loadDeals(1);
        return rootView;
    }

    /**
     * Page 1 replaces the list; any other page appends the deals after the last one shown.
     */
    void loadDeals(final int page) {
        // Returning here leaves loading false, so the next scroll past the footer tries again.
        if (!AppUtils.isNetworkAvailable(getActivity())) {
            AppUtils.showSnackbar(getView(), getString(R.string.networknotavail), true);
            return;
        }
        // Set before the call is queued, so scroll events during the request do not queue another.
        loading = true;
        Call<DealsPageResponse> call;
        if (page == 1) {
            loadingLayout.setVisibility(View.VISIBLE);
            call = ApiClient.getAuthenticatedApi().getGetDeals();
        } else {
            // The cursor is the id of the last deal held, so deals must be non-empty; the scroll
            // listener checks this before calling. For example, with a last deal id of 57 the
            // request is getGetDeals(57).
            call = ApiClient.getAuthenticatedApi().getGetDeals(deals.get(deals.size() - 1).getDealId());
        }
        call.enqueue(new Callback<DealsPageResponse>() {
            @Override
            public void onResponse(Call<DealsPageResponse> call, Response<DealsPageResponse> response) {
                // loading is cleared before the activity check, so a reply that arrives after
                // detach does not leave it stuck at true.
                loading = false;
                loadingLayout.setVisibility(View.GONE);
                if (getActivity() == null)
                    return;
                try {
                    if (response.body() == null) {
                        AppUtils.showSnackbar(getView(), getString(R.string.conn_timeout), true);
                        return;
                    }
                    // This reply says "success" = 1, not the HTTP-style status of the others.
                    if (response.body().getSuccess() != 1) {
                        AppUtils.showSnackbar(getView(), response.body().getMsg(), true);
                        return;
                    }
                    List<Deal> result = response.body().getData();
                    if (page == 1) {
                        // deals takes the reply's list itself, which may be null. The scroll
                        // listener's null check covers that case.
                        deals = result;
                        lastPageLoaded = deals == null || deals.size() == 0;
                        emptyText.setVisibility(lastPageLoaded ? View.VISIBLE : View.GONE);
                        // A fresh adapter is built on each first-page load, so a footer state set
                        // on the old adapter does not carry over.
                        adapter = new DealsAdapter(deals, getActivity(), 0);
                        dealsRecycler.setAdapter(adapter);
                    } else if (result == null || result.size() == 0) {
                        lastPageLoaded = true;
                        // The deals already shown stay. Only the footer changes, and no further
                        // pages are requested.
                        adapter.setFooterState(1);
                    } else {
                        // Appends to deals and then asks the adapter to redraw all rows.
                        deals.addAll(result);
                        adapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    // Any exception while handling the reply shows the same timeout text as a
                    // network failure.
                    AppUtils.showSnackbar(getView(), getString(R.string.conn_timeout), true);
                }
            }

            @Override
            public void onFailure(Call<DealsPageResponse> call, Throwable t) {
                loading = false;
                loadingLayout.setVisibility(View.GONE);
                if (getActivity() != null)
                    AppUtils.showSnackbar(getView(), getString(R.string.conn_timeout), true);
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ContentItem event) {
        // A matching event drops any appended pages and starts again from page one.
        if (event.name.equals("updatedeallist")) {
            loadDeals(1);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        // Registered from the first onStart until onDestroy, so events are also handled while the
        // fragment is stopped.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
