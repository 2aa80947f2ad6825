/*
 * Runs user searches against the authenticated API and pages through results 50 at a time, using
 * the last listed user's id as the cursor. EventBus text events start a new search (fromLoad 1),
 * and a pull from the bottom of the swipe layout loads the next page (fromLoad 2). Each response
 * rewrites the shared users list and builds a new adapter. users, call, searchQuery, lastPosition
 * and firstLoad are shared by the callback, the refresh listener and the event handler, all of
 * which touch views that exist only after initViews has run from onViewCreated.
 */
package com.elbedex.wizapp.fragments;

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
import com.elbedex.wizapp.adapters.UserListAdapter;
import com.elbedex.wizapp.apiClients.ApiClient;
import com.elbedex.wizapp.apiClients.AppConstants;
import com.elbedex.wizapp.models.NearbyUsersResponse;
import com.elbedex.wizapp.models.UserSummary;
import com.elbedex.wizapp.utils.codec.AppUtils;
import com.elbedex.wizapp.utils.AppPreferences;
import com.elbedex.wizapp.utils.ContentItem;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Fragment that searches users by name or email and shows the results in a paged list.
 * The search text and friend status updates arrive as ContentItem EventBus events.
 */
public class SearchUsersFragment extends Fragment {

    private View rootView;
    private UserListAdapter adapter;
    private List<UserSummary> users;
    private RecyclerView recyclerView;
    private TextView emptyText;
    private RelativeLayout placeHolder, loadingLayout;
    private ShimmerFrameLayout shimmerView;
    private SwipyRefreshLayout refreshLayout;
    private ProgressBar searchProgress;
    /**
     * Each call to searchUsers replaces this field and cancels a request already in flight; a
     * cancelled request's callback does nothing.
     */
    private Call<NearbyUsersResponse> call;

    /**
     * Cleared only by the first successful response; until then every response or failure hides
     * the loading overlay.
     */
    private boolean firstLoad = true;
    /**
     * Index to scroll to after a page is appended: with 50 users already listed it becomes 49, so
     * the view stays where the earlier page ended.
     */
    private int lastPosition = 0;
    /**
     * The last text received by onMessageEvent; the bottom refresh reuses it to load further
     * pages.
     */
    private String searchQuery = "";

    // fromLoad 1 starts a new search, 2 loads the next page after the last user shown
    private void searchUsers(String nameOrEmail, final int fromLoad) {
        AppPreferences session = new AppPreferences(getActivity());
        if (call != null) {
            call.cancel();
        }
        // A new search empties the current list first, so old results don't stay visible under the
        // shimmer.
        if (fromLoad == 1) {
            placeHolder.setVisibility(View.GONE);
            if (users != null && users.size() > 0) {
                users.clear();
                adapter.setUsers(users);
            }
            shimmerView.startShimmer();
            shimmerView.setVisibility(View.VISIBLE);
            // An empty last-id argument asks for the first page.
            call = ApiClient.getAuthenticatedApi().getSearchUserOrg(session.getUserId(), "", "", "", nameOrEmail, "", 50);
        } else {
            // The next page starts after the last listed user, for example user id 812 gives
            // "812"; this needs a non-empty users list, which the refresh listener checks before
            // calling.
            call = ApiClient.getAuthenticatedApi().getSearchUserOrg(session.getUserId(), "", "", "", nameOrEmail, users.get(users.size() - 1).getUser_id() + "", 50);
        }
        call.enqueue(new Callback<NearbyUsersResponse>() {
            @Override
            public void onResponse(Call<NearbyUsersResponse> call, Response<NearbyUsersResponse> response) {
                // The progress bar and refresh spinner stop on every response, whatever its
                // status.
                searchProgress.setVisibility(View.GONE);
                refreshLayout.setRefreshing(false);
                try {
                    shimmerView.stopShimmer();
                    shimmerView.setVisibility(View.GONE);
                } catch (Exception e) {
                }
                try {
                    if (firstLoad) {
                        loadingLayout.setVisibility(View.GONE);
                        firstLoad = false;
                    }
                    // Retrofit gives a null body for non-2xx responses. An error is shown and the
                    // list stays as it was.
                    if (response.body() == null) {
                        AppUtils.showSnackbar(getView(), getString(R.string.conn_timeout), true);
                        return;
                    }
                    int status = response.body().getStatus();
                    if (AppConstants.HTTP_OK == status) {
                        if (fromLoad == 1) {
                            // A new search replaces users with the response list, which may be
                            // null or empty.
                            users = response.body().getNearbyuser();
                            if (users == null || users.size() == 0) {
                                placeHolder.setVisibility(View.VISIBLE);
                                lastPosition = 0;
                            } else {
                                lastPosition = users.size() - 1;
                                placeHolder.setVisibility(View.GONE);
                            }
                        } else {
                            // An empty page leaves users as it was; otherwise lastPosition is
                            // taken before addAll, so 50 users give 49 and the list then grows to
                            // 100.
                            if (response.body().getNearbyuser() == null || response.body().getNearbyuser().size() == 0) {
                                if (users != null && users.size() != 0) {
                                    lastPosition = users.size() - 1;
                                }
                            } else {
                                if (users == null || users.size() == 0) {
                                    lastPosition = 0;
                                } else {
                                    lastPosition = users.size() - 1;
                                }
                                users.addAll(response.body().getNearbyuser());
                            }
                        }
                        // When the query passed in is empty, the results are discarded and an
                        // empty list is shown with the hint text.
                        if (nameOrEmail.equals("")) {
                            emptyText.setVisibility(View.VISIBLE);
                            users = new ArrayList<>();
                            adapter = new UserListAdapter(getActivity(), users);
                        } else {
                            emptyText.setVisibility(View.GONE);
                            adapter = new UserListAdapter(getContext(), users);
                        }
                        // A new adapter starts at the top, so only a paged load scrolls back to
                        // lastPosition.
                        recyclerView.setAdapter(adapter);
                        if (fromLoad == 2) {
                            recyclerView.scrollToPosition(lastPosition);
                        }

                    } else {
                        // A body whose status is not HTTP_OK shows the server's own message and
                        // leaves the list unchanged.
                        AppUtils.showSnackbar(getView(), response.body().getMessage(), true);
                    }
                } catch (Exception e) {

                }

            }

            @Override
            public void onFailure(Call<NearbyUsersResponse> call, Throwable t) {
                // Cancelled calls come from a newer search or onDestroy and must not touch the
                // views.
                if (call.isCanceled()) {
                    return;
                }
                if (firstLoad) {
                    loadingLayout.setVisibility(View.GONE);
                }
                searchProgress.setVisibility(View.GONE);
                refreshLayout.setRefreshing(false);
                AppUtils.showSnackbar(getView(), getString(R.string.conn_timeout), true);
            }
        });
    }


    private void initViews() {
        searchProgress = rootView.findViewById(R.id.progressbarSearch);
        refreshLayout =  rootView.findViewById(R.id.swipyrefreshlayout);
        loadingLayout =  rootView.findViewById(R.id.rl_loading);
        emptyText = rootView.findViewById(R.id.tvempty);
        recyclerView =  rootView.findViewById(R.id.rcvPeople);
        placeHolder = rootView.findViewById(R.id.rl_place_holder);
        // The placeholder shows and the adapter starts with a null list until the first search
        // returns.
        placeHolder.setVisibility(View.VISIBLE);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        shimmerView =  rootView.findViewById(R.id.shimmer_view_container);
        adapter = new UserListAdapter(getContext(),null);
        recyclerView.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                // Only a pull from the bottom is handled; an empty query clears the list, an empty
                // list has no last id to page from, and without a network only a snackbar is
                // shown.
                if (direction.name().equals("BOTTOM")) {
                    if (searchQuery.equals("")) {
                        users = new ArrayList<>();
                        adapter.setUsers(users);
                        refreshLayout.setRefreshing(false);
                    } else {
                        if (users == null || users.size() == 0) {
                            refreshLayout.setRefreshing(false);
                        } else {
                            if (AppUtils.isNetworkAvailable(getActivity())) {
                                searchUsers(searchQuery, 2);
                            } else {
                                AppUtils.showSnackbar(getView(), getString(R.string.networknotavail), true);
                                refreshLayout.setRefreshing(false);
                            }
                        }
                    }
                }
            }
        });
        // The hint in emptyText shows only after a response to an empty query.
        emptyText.setText(getString(R.string.enternameoremail));
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_search_users, container, false);
        return rootView;
    }

    @Override
    public void onDestroy() {
        // Cancelling makes the pending callback end in onFailure, which returns early instead of
        // updating views after destruction.
        if (call != null) {
            call.cancel();
        }
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    // Handles the entered search text and friend status changes of listed users.
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ContentItem contentItem) {
        // Empty text resets the screen without a request; any other text starts a new search from
        // the first page.
        if (contentItem.name.equals("searchtextentereduser")) {
            searchQuery = contentItem.url;
            if (searchQuery.equals("")) {
                users = new ArrayList<>();
                adapter.setUsers(users);
                shimmerView.stopShimmer();
                shimmerView.setVisibility(View.GONE);
                placeHolder.setVisibility(View.VISIBLE);
            } else {
                searchUsers(contentItem.url, 1);
            }
        } else if (contentItem.name.equals("updateUserStatus")) {
            // For this event position carries a user id and index the new relation, for example
            // position 812 and index 1 call setFriend(1) on user 812; only the first match is
            // changed.
            if (users == null || users.size() == 0) {
                return;
            }
            int userId = contentItem.position;
            int relation = contentItem.index;
            for (int i = 0; i < users.size(); i++) {
                if (users.get(i).getUser_id() == userId) {
                    users.get(i).setFriend(relation);
                    break;
                }
            }
            adapter.setUsers(users);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registering twice throws in EventBus, and onStart runs on each return to the foreground.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after onCreateView, because initViews finds its views through rootView.
        initViews();
    }
}
