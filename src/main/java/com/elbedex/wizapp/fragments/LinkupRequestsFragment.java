/*
 * Shows the signed-in user's pending linkup requests in a vertical list, first from the copy
 * cached in AppPreferences and then from the server. loadRequests fetches in batches of 50. Page 1
 * replaces the list, and any other page number appends the next batch, keyed by the last loaded
 * item's linkup id. Each non-empty result is written back to the cache. A bottom swipe on the
 * refresh layout asks for the next batch, and EventBus events can force a reload or show the empty
 * state, with requestList, loadedCount and adapter as the state every load path reads and
 * rewrites.
 */
package com.elbedex.wizapp.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.adapters.LinkUpRequestAdapter;
import com.elbedex.wizapp.apiClients.ApiClient;
import com.elbedex.wizapp.apiClients.ApiConstants;
import com.elbedex.wizapp.models.LinkupActivityResponse;
import com.elbedex.wizapp.models.activity.PojoLinkupActivity;
import com.elbedex.wizapp.utils.AppPreferences;
import com.elbedex.wizapp.utils.codec.AppUtils;
import com.elbedex.wizapp.utils.ContentItem;
import com.elbedex.wizapp.utils.MyApplication;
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

public class LinkupRequestsFragment extends Fragment {

    private RecyclerView listView;
    private LinearLayoutManager layoutManager;
    private RelativeLayout loadingView;
    private TextView emptyText;

    private AppPreferences userPrefs;
    /**
     * Number of items in requestList after the last load; loadedCount - 1 indexes the last item,
     * whose linkup id is the cursor for the next batch.
     */
    private int loadedCount = 0;

    private List<PojoLinkupActivity> requestList;
    private LinkUpRequestAdapter adapter;
    private SwipyRefreshLayout refreshLayout;
    /**
     * Latest request started by loadRequests; each call overwrites it.
     */
    Call<LinkupActivityResponse> pendingCall;
    View rootView;

    // Method to load linkup requests
    void loadRequests(final int pageNum) {
        // pageNum 1 means a fresh first batch and any other value means the batch after what is
        // loaded, so the 2 passed from the swipe handler only acts as a flag; with no network only
        // a toast is shown and nothing else changes.
        if (AppUtils.isNetworkAvailable(getContext())) {
            int userId = userPrefs.getUserId();
            if (pageNum == 1) {
                loadingView.setVisibility(View.VISIBLE);
                pendingCall = ApiClient.getAuthenticatedApi().getPendingLinkUpRequests(userId, 50);
            } else {
                // Needs requestList to hold at least loadedCount items; e.g. with 50 loaded the
                // cursor is requestList.get(49).getLinkupId().
                pendingCall = ApiClient.getAuthenticatedApi().getPendingLinkUpRequests(userId, 50, requestList.get(loadedCount - 1).getLinkupId());
            }
            pendingCall.enqueue(new Callback<LinkupActivityResponse>() {
                @Override
                public void onResponse(Call<LinkupActivityResponse> call, Response<LinkupActivityResponse> response) {
                    try {
                        // Both indicators are cleared first so they stop whatever status comes
                        // back.
                        loadingView.setVisibility(View.GONE);
                        refreshLayout.setRefreshing(false);
                        // A null body throws here, and the catch below drops that or any other
                        // exception, leaving the views as already set.
                        int code = response.body().getStatus();
                        if (ApiConstants.HTTP_OK == code) {
                            if (pageNum == 1) {
                                requestList = new ArrayList<>();
                                // A first batch replaces the whole list, including anything shown
                                // from the cache.
                                requestList = response.body().getData();
                                if (requestList != null && requestList.size() != 0) {
                                    adapter.setLinkups(requestList);
                                    loadedCount = requestList.size();
                                    listView.setVisibility(View.VISIBLE);
                                    emptyText.setVisibility(View.GONE);
                                } else {
                                    emptyText.setVisibility(View.VISIBLE);
                                    // An empty first batch swaps in an adapter with no data and
                                    // clears the cached requests, so a later onCreateView shows
                                    // nothing stale.
                                    adapter = new LinkUpRequestAdapter(null, getContext(), false);
                                    listView.setAdapter(adapter);
                                    loadedCount = 0;
                                    userPrefs.setLinkupRequests(null);
                                }
                            } else {
                                List<PojoLinkupActivity> list = response.body().getData();
                                if (list != null && list.size() != 0) {
                                    // Appends the new batch; e.g. 50 loaded plus 20 returned gives
                                    // 70, which becomes loadedCount below.
                                    for (int i = 0; i < list.size(); i++) {
                                        requestList.add(list.get(i));
                                    }
                                    adapter = new LinkUpRequestAdapter(requestList, getContext(), false);
                                    adapter.notifyDataSetChanged();
                                    // loadedCount still holds the old count here, so this targets
                                    // the last item before the appended batch.
                                    listView.scrollToPosition(loadedCount - 1);
                                    listView.setAdapter(adapter);
                                    loadedCount = requestList.size();
                                }
                            }
                            // The cache mirrors every non-empty list, so onCreateView can show it
                            // before the server answers.
                            if (requestList != null && requestList.size() != 0) {
                                userPrefs.setLinkupRequests(requestList);
                            }
                        } else {
                            // For a non-OK status the server's message is shown and the list is
                            // left as it was.
                            Toast.makeText(MyApplication.getAppContext(), response.body().getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception ignored) {
                    }
                }

                @Override
                public void onFailure(Call<LinkupActivityResponse> call, Throwable t) {
                    // On a request failure only the indicators are cleared; list and cache keep
                    // their previous contents.
                    loadingView.setVisibility(View.GONE);
                    refreshLayout.setRefreshing(false);
                }
            });
        } else {
            Toast.makeText(MyApplication.getAppContext(), getString(R.string.networknotavail), Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_other_admin_linkup_requests, container, false);
        loadingView = rootView.findViewById(R.id.rl_loading);
        emptyText = rootView.findViewById(R.id.tvempty);
        userPrefs = new AppPreferences(getContext());
        layoutManager = new LinearLayoutManager(MyApplication.getAppContext(), LinearLayoutManager.VERTICAL, false);
        listView = (RecyclerView) rootView.findViewById(R.id.gamesrecycler);
        listView.setLayoutManager(layoutManager);
        listView.setItemAnimator(new DefaultItemAnimator());
        // requestList is still null on a first creation, so the adapter starts empty until the
        // cache or server fills it.
        adapter = new LinkUpRequestAdapter(requestList, getContext(), false);
        listView.setAdapter(adapter);
        //Load local requests...that is requests stored in UserPrefs
        if (userPrefs.getLinkupRequests() != null && userPrefs.getLinkupRequests().size() != 0) {
            requestList = userPrefs.getLinkupRequests();
            adapter.setLinkups(requestList);
            loadedCount = requestList.size();
            emptyText.setVisibility(View.GONE);
        }
        //Load linkup requests from server
        loadRequests(1);
        // refreshLayout is assigned only after loadRequests(1) has started; the response callbacks
        // that call setRefreshing rely on running after this method returns.
        refreshLayout = rootView.findViewById(R.id.swipyrefreshlayout);
        refreshLayout
                .setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh(SwipyRefreshLayoutDirection direction) {
                        // Only bottom swipes act, and only with something loaded, since the
                        // next-batch cursor needs a last item; otherwise the spinner is just
                        // stopped.
                        if (direction.name().equals("BOTTOM")) {
                            if (requestList != null && requestList.size() != 0) {
                                loadRequests(2);
                            } else {
                                refreshLayout.setRefreshing(false);
                            }
                        }
                    }
                });
        return rootView;
    }

    @Override
    public void onDestroy() {
        // Pairs with the registration in onStart, so the fragment stays subscribed between stop
        // and destroy.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    // Method for Event receiving, based on the name of the event we take appropriate actions
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ContentItem event) {
        // resetlinkup reloads from the first batch, while notifylistisempty only switches the
        // views to the empty state without touching requestList or the cache.
        if (event.name.equals("resetlinkup"))
            loadRequests(1);
        if (event.name.equals("notifylistisempty")) {
            listView.setVisibility(View.GONE);
            emptyText.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The check avoids registering twice when onStart runs again before onDestroy, which
        // EventBus would reject.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

}
