/*
 * Shows a searchable, paged list of users who liked something, and the arguments decide what: a
 * friend's activity preferences, a link-up, a group or a profile. initViews reads the ids, sets
 * the title using the same order of checks that loadLikes uses to pick the endpoint, and loads
 * page 1. A submitted search and the search close button reload page 1, and a bottom pull appends
 * the next page after the last held liker. Results live in the items list, which is handed to each
 * adapter. The add button is hidden unconditionally, and the bus subscription receives events but
 * does nothing with them.
 */
package com.elbedex.wizapp.fragments.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.activity.adapter.MemberListAdapter;
import com.elbedex.wizapp.apiClients.AppConstants;
import com.elbedex.wizapp.apiClients.ApiClient;
import com.elbedex.wizapp.models.activity.ActivityMembers;
import com.elbedex.wizapp.utils.AppPreferences;
import com.elbedex.wizapp.utils.codec.AppUtils;
import com.elbedex.wizapp.utils.ContentItem;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LikedUsersFragment extends Fragment implements View.OnClickListener, SearchView.OnQueryTextListener {
    private RecyclerView recyclerView;
    private MemberListAdapter adapter;
    private AppPreferences session;
    private RelativeLayout loader;
    private String query = "";
    /**
     * These four ids come from the arguments and are 0 when absent; 0 means "not given" in the
     * endpoint and title checks.
     */
    private int friendId = 0;
    private int activityId = 0;
    private int linkUpId = 0;
    private int groupId = 0;
    private String from = "";
    private SearchView searchView;
    private ImageButton addButton;
    private SwipyRefreshLayout refreshLayout;
    private TextView titleView;
    /**
     * Given to the first adapter. A page 1 reply replaces both the list and the adapter, and later
     * pages are appended to it before adapter.refresh.
     */
    public List<ActivityMembers.Member> items = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_like_user_members, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
    }

    // Picks the likes endpoint from whichever ids were passed in the arguments
    private void loadLikes(final int tag) {
        HashMap<String, String> data = new HashMap<>();
        // Page size is 15 for every endpoint. A later page starts after the last liker held.
        data.put("limit", "15");
        data.put("name", query);
        // Needs a non-empty items list, which the bottom-pull listener checks before calling with
        // a tag other than 1.
        if (tag != 1) data.put("last_id", "" + items.get(items.size() - 1).getUser_id());
        Call<ActivityMembers> call = null;
        // The loader shows for every page here, including a page asked for by a bottom pull.
        loader.setVisibility(View.VISIBLE);
        // Both friend and activity ids give the preferences likes. Otherwise a link-up id wins,
        // then a group id, and with none of these the profile endpoint gets friend_id, which may
        // be 0. For example friend_id 7, activity_id 0 and link_id 3 picks the link-up endpoint.
        if (friendId != 0 && activityId != 0) {
            data.put("friend_id", "" + friendId);
            data.put("activity_id", "" + activityId);
            call = ApiClient.getAuthenticatedApi().getLikePref(data);
        } else if (linkUpId != 0) {
            data.put("linkup_id", "" + linkUpId);
            call = ApiClient.getAuthenticatedApi().getLikeLinkUpActivity(data);
        } else if (groupId != 0) {
            data.put("group_id", "" + groupId);
            call = ApiClient.getAuthenticatedApi().getLikeGroupActivity(data);
        } else {
            data.put("friend_id", "" + friendId);
            call = ApiClient.getAuthenticatedApi().getLikeProfile(data);
        }
        call.enqueue(new Callback<ActivityMembers>() {
            @Override
            public void onResponse(@NonNull Call<ActivityMembers> call, @NonNull Response<ActivityMembers> response) {
                try {
                    refreshLayout.setRefreshing(false);
                    // A null body, or a null status, throws inside this try and is handled by the
                    // catch as onFailure handles a failed call.
                    loader.setVisibility(View.GONE);
                    if (response.body().getStatus().intValue() == AppConstants.HTTP_OK) {
                        if (tag == 1) {
                            // A page 1 reply replaces the list and builds a new adapter over it,
                            // dropping rows from an earlier query.
                            items = response.body().getData();
                            adapter = new MemberListAdapter(getContext(), from, session.getUserId(), items);
                            recyclerView.setAdapter(adapter);
                        } else {
                            int count = items.size();
                            items.addAll(response.body().getData());
                            adapter.refresh();
                            // Scrolls to the last row held before the append: with 15 held and 15
                            // more added, this is position 14.
                            recyclerView.scrollToPosition(count - 1);
                        }
                    } else {
                        // A status other than AppConstants.HTTP_OK shows the server's message and
                        // leaves the list unchanged.
                        AppUtils.showMessage(requireActivity(), response.body().getMessage());
                    }
                } catch (Exception e) {
                    loader.setVisibility(View.GONE);
                    if (getActivity() != null) {
                        AppUtils.showSnackbar(getView(), getString(R.string.conn_timeout), true);
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<ActivityMembers> call, @NonNull Throwable t) {
                // A failed call stops the spinner, hides the loader and shows the timeout
                // snackbar.
                refreshLayout.setRefreshing(false);
                loader.setVisibility(View.GONE);
                AppUtils.showSnackbar(getView(), getString(R.string.conn_timeout), true);
            }
        });
    }

    private void initViews(View view) {
        Bundle bundle = getArguments();
        // Missing ids read as 0 through Bundle.getInt; the arguments bundle itself is used without
        // a null check, so it must be set.
        friendId = bundle.getInt("friend_id");
        activityId = bundle.getInt("activity_id");
        linkUpId = bundle.getInt("link_id");
        groupId = bundle.getInt("group_id");
        from = bundle.getString("from");
        searchView = view.findViewById(R.id.search);
        ImageButton backButton = view.findViewById(R.id.ib_back);
        backButton.setOnClickListener(this);
        session = new AppPreferences(requireActivity());
        addButton = (ImageButton) view.findViewById(R.id.ib_add);
        // This screen offers no adding, so the button is hidden and onClick has no case for it.
        addButton.setVisibility(View.GONE);
        recyclerView = view.findViewById(R.id.rcv_members);
        loader = view.findViewById(R.id.rl_loader);
        titleView = view.findViewById(R.id.tvTitle);
        refreshLayout = view.findViewById(R.id.swipyrefreshlayout);
        // Starts with an adapter over the still-empty items list, so the RecyclerView has one
        // before the first reply.
        this.adapter = new MemberListAdapter(getContext(), from, session.getUserId(), items);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
        // Uses the same conditions in the same order as loadLikes, and the ids are only set just
        // above, so the title matches the endpoint that is called.
        if (friendId != 0 && activityId != 0) {
            titleView.setText(requireActivity().getResources().getString(R.string.like_title_preferences));
        } else if (linkUpId != 0) {
            titleView.setText(requireActivity().getResources().getString(R.string.like_title_activity));
        } else if (groupId != 0) {
            titleView.setText(requireActivity().getResources().getString(R.string.like_title_community));
        } else {
            titleView.setText(requireActivity().getResources().getString(R.string.like_title_profile));
        }
        // The SearchView's inner text field is reached through its appcompat id so its hint and
        // text can be recoloured.
        EditText txtSearch = ((EditText) searchView.findViewById(androidx.appcompat.R.id.search_src_text));
        txtSearch.setHintTextColor(getResources().getColor(R.color.lightblackstroke));
        txtSearch.setTextColor(getResources().getColor(R.color.coach_title_text));
        searchView.setOnQueryTextListener(this);
        View searchClose = searchView.findViewById(androidx.appcompat.R.id.search_close_btn);
        // Clearing the search resets the query and reloads page 1 unfiltered; without a network
        // only a snackbar shows.
        searchClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                query = "";
                searchView.clearFocus();
                searchView.setQuery("", false);
                if (AppUtils.isNetworkAvailable(requireActivity())) {
                    loadLikes(1);
                } else {
                    AppUtils.showSnackbar(getView(), getString(R.string.networknotavail), true);
                }
            }
        });
        // The first load starts as soon as the views and title are set.
        if (AppUtils.isNetworkAvailable(requireActivity())) {
            loadLikes(1);
        } else {
            AppUtils.showSnackbar(getView(), getString(R.string.networknotavail), true);
        }

        refreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                // Only a bottom pull loads more. With an empty list there is no last id to page
                // from, so the spinner is just stopped.
                if (direction.name().equals("BOTTOM")) {
                    if (items != null && items.size() != 0) {
                        if (AppUtils.isNetworkAvailable(requireActivity())) {
                            loadLikes(2);
                        } else {
                            AppUtils.showSnackbar(getView(), getString(R.string.networknotavail), true);
                        }
                    } else {
                        refreshLayout.setRefreshing(false);
                    }
                }
            }
        });

    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        this.query = query;
        if (AppUtils.isNetworkAvailable(requireActivity())) {
            loadLikes(1);
        } else {
            AppUtils.showSnackbar(getView(), getString(R.string.networknotavail), true);
        }
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        return false;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_back:
                // Back pops this fragment off the back stack and hides the keyboard.
                getFragmentManager().popBackStack();
                AppUtils.hideKeyboard(requireActivity());
                break;
        }

    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart can run many times, and EventBus throws on a second registration of the same
        // object, so the check comes first.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        // Unregistering only in onDestroy keeps the subscription while the fragment is stopped.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ContentItem event) {
    }

}
