/*
 * Lists the signed-in user's pending link-up requests, loading them from the authenticated API 50
 * at a time. onCreateView builds the views, asks for the first page and wires the swipe layout. A
 * swipe from the bottom fetches the next batch, keyed by the last loaded item. Both paths go
 * through loadPendingRequests, whose callback replaces or extends the shared linkUpActivities list
 * and rebuilds the adapter. Between onStart and onDestroy the fragment is registered on EventBus,
 * and a "refreshadminactiononpendingrequest" event reloads the first page.
 */
package com.elbedex.wizapp.fragments;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.adapters.LinkUpRequestAdapter;
import com.elbedex.wizapp.apiClients.ApiClient;
import com.elbedex.wizapp.apiClients.AppConstants;
import com.elbedex.wizapp.models.LinkupActivityResponse;
import com.elbedex.wizapp.models.activity.PojoLinkupActivity;
import com.elbedex.wizapp.utils.AppPreferences;
import com.elbedex.wizapp.utils.codec.AppUtils;
import com.elbedex.wizapp.utils.ContentItem;
import com.elbedex.wizapp.utils.MyApplication;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;
import com.tubb.smrv.SwipeMenuRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PendingLinkUpRequestFragment extends Fragment {

    private TextView emptyText;
    private RelativeLayout loadingLayout;
    private Call<LinkupActivityResponse> pendingRequestCall;
    View rootView;
    private SwipyRefreshLayout refreshLayout;
    /**
     * Set to the last index of the list before new items are appended, and used as the scroll
     * target. It is reset to 0 when the first page comes back empty.
     */
    private int currentPage = 0;
    private SwipeMenuRecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private LinkUpRequestAdapter adapter;
    private AppPreferences session;
    /**
     * Null until the first successful page-1 response. Page 1 replaces it with the server's list,
     * and later pages append to it.
     */
    private List<PojoLinkupActivity> linkUpActivities;

    public PendingLinkUpRequestFragment() {
    }

    void setupViews() {
        loadingLayout = rootView.findViewById(R.id.rl_loading);
        emptyText = rootView.findViewById(R.id.tvempty);
        session = new AppPreferences(getActivity());
        layoutManager = new LinearLayoutManager(MyApplication.getAppContext(), RecyclerView.VERTICAL, false);
        recyclerView = rootView.findViewById(R.id.gamesrecycler);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        adapter = new LinkUpRequestAdapter(linkUpActivities, getActivity(), true);
        recyclerView.setAdapter(adapter);
    }

    /**
     * This call is used to load linkup activity related to the current logged in user.
     * @param pageNo can be 1 or 2. Page 1 for page reload and page 2 for pagination at the bottom of the list.
     */
    void loadPendingRequests(final int pageNo) {
        // With no network, the method only shows a snackbar. The loading overlay and the swipe
        // spinner are left as they are.
        if (AppUtils.isNetworkAvailable(getActivity())) {
            int id = session.getUserId();
            if (pageNo == 1) {
                loadingLayout.setVisibility(View.VISIBLE);


                pendingRequestCall = ApiClient.getAuthenticatedApi().getUserPendingLinkUpRequests(id,50);
            } else {
                // Page 2 sends the linkupId of the last loaded item as the paging cursor, along
                // with the page size of 50.
                pendingRequestCall = ApiClient.getAuthenticatedApi().getUserPendingLinkUpRequests(id,50,
                        linkUpActivities.get(linkUpActivities.size() - 1).getLinkupId());
            }
            pendingRequestCall.enqueue(new Callback<LinkupActivityResponse>() {
                @Override
                public void onResponse(Call<LinkupActivityResponse> call, Response<LinkupActivityResponse> response) {
                    try {
                        // Both loading indicators are cleared before the status is checked, so
                        // they stop on success, on an error status and when parsing throws.
                        loadingLayout.setVisibility(View.GONE);
                        refreshLayout.setRefreshing(false);

                        // A null body throws here. The catch then shows the connection-timeout
                        // snackbar instead of a server message.
                        int status = response.body().getStatus();
                        if (AppConstants.HTTP_OK == status) {
                            if (pageNo == 1) {
                                linkUpActivities = new ArrayList<>();
                                linkUpActivities = response.body().getData();
                                // An empty or missing first page hides the list and shows the
                                // empty text instead.
                                if (linkUpActivities == null || linkUpActivities.size() == 0) {
                                    recyclerView.setVisibility(View.GONE);
                                    emptyText.setVisibility(View.VISIBLE);
                                    currentPage = 0;
                                } else {
                                    adapter = new LinkUpRequestAdapter(linkUpActivities, getActivity(), true);
                                    recyclerView.setAdapter(adapter);
                                    recyclerView.setVisibility(View.VISIBLE);
                                    emptyText.setVisibility(View.GONE);
                                }
                            } else {
                                // Example: with 50 items loaded, currentPage becomes 49, so after
                                // the next batch is appended the list scrolls to the last item the
                                // user already had.
                                currentPage = linkUpActivities.size() - 1;
                                List<PojoLinkupActivity> linkUps = response.body().getData();
                                // An empty further page changes nothing, so the list and adapter
                                // stay as they were.
                                if (linkUps == null || linkUps.size() == 0) {
                                } else {
                                    for (int i = 0; i < linkUps.size(); i++) {
                                        linkUpActivities.add(linkUps.get(i));
                                    }
                                    adapter = new LinkUpRequestAdapter(linkUpActivities, getActivity(), true);
                                    adapter.notifyDataSetChanged();
                                    recyclerView.scrollToPosition(currentPage);
                                    recyclerView.setAdapter(adapter);

                                }
                            }
                        } else {
                            AppUtils.showSnackbar(getView(), response.body().getMessage(), true);
                        }
                    } catch (Exception e) {
                        // getString needs the fragment to be attached to an activity, so the
                        // snackbar is skipped once the fragment is detached.
                        if (getActivity() != null)
                            AppUtils.showSnackbar(getView(), getString(R.string.conn_timeout), true);
                    }
                }

                @Override
                public void onFailure(Call<LinkupActivityResponse> call, Throwable t) {
                    loadingLayout.setVisibility(View.GONE);
                    Log.e("ActivityLinkUpRequest", "getPendingLinkup" + t.getMessage());
                    refreshLayout.setRefreshing(false);
                }
            });
        } else {
            AppUtils.showSnackbar(getView(), getString(R.string.networknotavail), true);
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_request_from_user_join_activity, container, false);
        setupViews();
        // refreshLayout is assigned only after this call. The callback that uses it runs later on
        // the main thread, so that assignment must stay inside this method.
        loadPendingRequests(1);
        refreshLayout = rootView.findViewById(R.id.swipyrefreshlayout);

        refreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {

                // Only a bottom swipe is handled, as pagination. Nothing here acts on a top swipe.
                if (direction.name().equals("BOTTOM")) {
                    // With nothing loaded there is no last linkupId to page from, so the spinner
                    // is simply stopped.
                    if (linkUpActivities == null || linkUpActivities.size() == 0) {
                        refreshLayout.setRefreshing(false);
                    } else {
                        loadPendingRequests(2);
                    }
                }

            }
        });

        return rootView;
    }

    @Override
    public void onDestroy() {
        // Pairs with the registration in onStart, so the subscriber is not kept after the fragment
        // is destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ContentItem contentItem) {

        if(contentItem.name.equals("refreshadminactiononpendingrequest")){
            loadPendingRequests(1);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart can run several times in one fragment's life. EventBus throws if the same
        // subscriber registers twice, hence the check.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
    }
}
