/*
 * Shows a coach's pending follow requests in a paged list and lets each one be accepted or
 * rejected. setupViews binds the views and loads the first page. A bottom pull on the refresh
 * layout fetches further pages, using the user id of the last loaded follower as the cursor held
 * in lastUserId. Rows raise accept and reject requests through an EventBus ContentItem, which
 * onMessageEvent turns into a respondToFollowRequest call. A successful answer removes that row
 * from the shared followers list, which both the adapter and the pager read.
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
import com.elbedex.wizapp.adapters.CoachFollowingRequestsAdapter;
import com.elbedex.wizapp.apiClients.ApiClient;
import com.elbedex.wizapp.apiClients.ApiInterface;
import com.elbedex.wizapp.apiClients.AppConstants;
import com.elbedex.wizapp.models.ApiResponse;
import com.elbedex.wizapp.models.CoachFollower;
import com.elbedex.wizapp.models.ItemListResponse2;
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

public class CoachFollowingRequestsFragment extends Fragment {
    private RecyclerView requestsList;
    /**
     * Shared backing list: a first-page load replaces it, later pages append to it, and answered
     * requests shrink it. The adapter is handed this list after each change.
     */
    private List<CoachFollower> followers = new ArrayList<>();
    /**
     * Paging cursor sent with next-page requests; it is 0 until a page has loaded and then holds
     * the user id of the last follower in the list.
     */
    private int lastUserId = 0;
    private CoachFollowingRequestsAdapter adapter;
    private int pageSize = 50;
    private ProgressBar loader;
    private TextView emptyView;
    private RelativeLayout placeHolder;
    private SwipyRefreshLayout refreshLayout;
    private Call<ItemListResponse2> followersCall;

    /**
     * Sends the accept or reject answer. On an OK status it drops the row at position from
     * followers so the list matches the server, and it shows the empty view once the last request
     * is gone. position must still index that row when the reply arrives. Any other status shows
     * the server's message, and a transport failure shows the timeout text.
     */
    void respondToFollowRequest(String type, final int followerId, int userId, final int position) {
        loader.setVisibility(View.VISIBLE);
        ApiInterface apiInterface = ApiClient.getAuthenticatedApi();
        Call<ApiResponse> call = apiInterface.acceptRejectFollowRequest(type, followerId, userId);
        call.enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                try {
                    loader.setVisibility(View.GONE);
                    if (response.body().getStatus() == AppConstants.HTTP_OK) {
                        if (followers != null && followers.size() != 0) {
                            // The size check above keeps remove from running on an empty list.
                            followers.remove(position);
                            adapter.setFollowers(followers);
                            if (followers.size() == 0) {
                                emptyView.setVisibility(View.VISIBLE);
                            } else {
                                emptyView.setVisibility(View.GONE);
                            }
                            // Notifies other subscribers of this event name, with empty text, that
                            // the following list has changed.
                            EventBus.getDefault().post(new ContentItem("following_search_text", ""));
                        }
                    } else {
                        AppUtils.showSnackbar(getView(), response.body().getMessage(), true);
                    }
                } catch (Exception e) {

                }
            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                loader.setVisibility(View.GONE);
                AppUtils.showSnackbar(getView(), getString(R.string.conn_timeout), true);
            }
        });
    }

    /**
     * callType 1 shows the loader and fetches the first page with an empty cursor. Any other value
     * fetches the page after lastUserId without the loader; its only caller here is the bottom
     * pull, whose own spinner shows progress. Both paths clear the loader and the pull spinner
     * when the reply arrives.
     */
    void loadFollowers(final int callType) {
        ApiInterface apiInterface;
        if (callType == 1) {
            loader.setVisibility(View.VISIBLE);
            apiInterface = ApiClient.getAuthenticatedApi();
            followersCall = apiInterface.getCoachFollowers(2, "", pageSize, "");
        } else {
            apiInterface = ApiClient.getAuthenticatedApi();
            followersCall = apiInterface.getCoachFollowers(2, String.valueOf(lastUserId), pageSize, "");
        }
        followersCall.enqueue(new Callback<ItemListResponse2>() {
            @Override
            public void onResponse(Call<ItemListResponse2> call, Response<ItemListResponse2> response) {
                try {
                    loader.setVisibility(View.GONE);
                    refreshLayout.setRefreshing(false);
                    if (response.body().getStatus() == AppConstants.HTTP_OK) {
                        if (response.body().getData() != null && response.body().getData().size() != 0) {
                            emptyView.setVisibility(View.GONE);
                            placeHolder.setVisibility(View.GONE);
                            if (callType == 1) {
                                // A first page replaces the list and builds a fresh adapter, so a
                                // reload drops whatever was shown before.
                                followers = response.body().getData();
                                adapter = new CoachFollowingRequestsAdapter(getContext(), followers);
                                requestsList.setAdapter(adapter);
                            } else {
                                followers.addAll(response.body().getData());
                                adapter.setFollowers(followers);
                                requestsList.scrollToPosition(lastUserId);
                            }
                            // The last user's id is the cursor for the next page
                            lastUserId = followers.get(followers.size() - 1).getUserId();
                        } else if (callType == 1) {
                            // Only an empty first page shows the placeholder. An empty later page
                            // leaves the list as it was: for example, with 50 rows loaded, a next
                            // page of 0 rows changes nothing beyond stopping the spinner.
                            placeHolder.setVisibility(View.VISIBLE);
                        }
                    } else {
                        AppUtils.showSnackbar(getView(), response.body().getMessage(), true);
                    }
                } catch (Exception e) {

                }
            }

            @Override
            public void onFailure(Call<ItemListResponse2> call, Throwable t) {
                loader.setVisibility(View.GONE);
                refreshLayout.setRefreshing(false);
                AppUtils.showSnackbar(getView(), getString(R.string.conn_timeout), true);
            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_coach_following_requests, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupViews(view);
    }
    /**
     * Handles only events named accept_reject_follow; without a network it shows a snackbar and
     * sends nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ContentItem item) {
        // The event fields carry the request: url is the follow id, position is the user id, depth
        // is the status (1 accept, 2 reject) and end is the row position.
        if (item.name.equals("accept_reject_follow")) {
            if (AppUtils.isNetworkAvailable(getContext())) {
                respondToFollowRequest(item.url, item.position, item.depth, item.end);
            } else {
                AppUtils.showSnackbar(getView(), getString(R.string.networknotavail), true);
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // EventBus refuses to register the same subscriber twice, so this check lets onStart run
        // again after onStop without an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
    /**
     * Runs after inflation because both loadFollowers callbacks write to the views found here. The
     * first page is requested once here, and only while a network is available.
     */
    void setupViews(View view) {
        requestsList = view.findViewById(R.id.rcvFollowRequests);
        requestsList.setItemAnimator(new DefaultItemAnimator());
        loader = view.findViewById(R.id.pbLoader);
        emptyView = view.findViewById(R.id.tvEmpty);
        placeHolder = view.findViewById(R.id.rl_place_holder);
        refreshLayout = view.findViewById(R.id.swipeRefresh);
        if (AppUtils.isNetworkAvailable(getActivity())) {
            loadFollowers(1);
        } else {
            AppUtils.showSnackbar(getView(), getString(R.string.networknotavail), true);
        }
        refreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                // Only a pull from the bottom loads the next page
                if (!direction.name().equals("BOTTOM")) {
                    return;
                }
                // With nothing loaded there is no cursor to page from, so the spinner is simply
                // stopped.
                if (followers == null || followers.size() == 0) {
                    refreshLayout.setRefreshing(false);
                } else {
                    loadFollowers(2);
                }
            }
        });
    }
}
