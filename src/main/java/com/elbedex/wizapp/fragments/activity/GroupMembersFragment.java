/*
 * Shows a searchable, paged list of a group's members, fetched fifteen at a time from the
 * authenticated API. initViews reads the group id, a "from" value and the group details JSON from
 * the arguments, wires the views and loads page 1. A submitted search, the search close button and
 * a "getMembersLatest" bus event each reload page 1, while a bottom pull appends the next page.
 * loadMembers keeps the fetched users in the static members list, replacing it for page 1,
 * appending for later pages and calling refresh on the adapter after it grows. The EventBus
 * subscription lasts from onStart to onDestroy.
 */
package com.elbedex.wizapp.fragments.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.activity.adapter.GroupMembersAdapter;
import com.elbedex.wizapp.apiClients.AppConstants;
import com.elbedex.wizapp.apiClients.ApiClient;
import com.elbedex.wizapp.fragments.AddMembersFragment;
import com.elbedex.wizapp.models.ActivityGroupDetailDataModel;
import com.elbedex.wizapp.models.activity.MembersResponse;
import com.elbedex.wizapp.models.UserSummary;
import com.elbedex.wizapp.utils.AppPreferences;
import com.elbedex.wizapp.utils.codec.AppUtils;
import com.elbedex.wizapp.utils.ContentItem;
import com.google.gson.Gson;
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

public class GroupMembersFragment extends Fragment implements View.OnClickListener, SearchView.OnQueryTextListener {
    private RecyclerView recyclerView;
    private GroupMembersAdapter adapter;
    private AppPreferences session;
    private RelativeLayout loader;
    private String query = "";
    private int groupId = 0;
    private String from = "";
    /**
     * Public and static, so one list is shared by every instance of this fragment and outlives its
     * view. It is replaced on page 1 and appended on later pages, and the adapters here are built
     * without being handed it.
     */
    public static List<UserSummary> members = new ArrayList<>();
    private SearchView searchView;
    /**
     * Parsed from the "data" argument; it decides whether the add button shows, goes to each
     * adapter, and is passed on as JSON to the add-members screen.
     */
    private ActivityGroupDetailDataModel groupDetail;
    private ImageButton addButton;
    private SwipyRefreshLayout refreshLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_activity_group_members, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
    }

    // tag 1 loads the first page, any other tag loads the page after the last loaded member
    private void loadMembers(final int tag) {
        HashMap<String, String> data = new HashMap<>();
        data.put("limit", "15");
        data.put("name", query);
        data.put("group_id", "" + groupId);
        Call<MembersResponse> call = null;
        // Only the first page shows the full-screen loader; a later page is asked for by a bottom
        // pull, whose spinner is already showing.
        if (tag == 1) {
            loader.setVisibility(View.VISIBLE);
            call = ApiClient.getAuthenticatedApi().getGroupMembers(data);
        } else {
            // The request carries the user_id of the last held member, so members must be
            // non-empty here; the bottom-pull listener checks that before calling with tag 2.
            data.put("last_id", String.valueOf(members.get((members.size() - 1)).getUser_id()));
            call = ApiClient.getAuthenticatedApi().getGroupMembers(data);
        }
        call.enqueue(new Callback<MembersResponse>() {
            @Override
            public void onResponse(@NonNull Call<MembersResponse> call, @NonNull Response<MembersResponse> response) {
                // Retrofit gives a null body for non-2xx replies. The resulting exception, like
                // any other here, is handled by the catch as onFailure handles a failed call.
                try {
                    refreshLayout.setRefreshing(false);
                    loader.setVisibility(View.GONE);
                    if (response.body().getStatus() == AppConstants.HTTP_OK) {
                        if (tag == 1) {
                            // A page 1 reply replaces the whole list and gets a fresh adapter,
                            // which also drops rows left over from an earlier query.
                            members = response.body().getMembers();
                            adapter = new GroupMembersAdapter(getContext(), from, session.getUserId(), groupDetail);
                            recyclerView.setAdapter(adapter);
                        } else {
                            int count = members.size();
                            members.addAll(response.body().getMembers());
                            adapter.refresh();
                            // Scrolls to the last row held before the append, so the new rows
                            // follow it: with 15 held and 15 more added, this is position 14.
                            recyclerView.scrollToPosition(count - 1);
                        }
                    } else {
                        // A reply whose status is not AppConstants.HTTP_OK shows the server's
                        // message and leaves the list as it was.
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
            public void onFailure(@NonNull Call<MembersResponse> call, @NonNull Throwable t) {
                refreshLayout.setRefreshing(false);
                loader.setVisibility(View.GONE);
                if (getActivity() != null) {
                    AppUtils.showSnackbar(getView(), getString(R.string.conn_timeout), true);
                }
            }
        });
    }

    private void initViews(View view) {
        Bundle bundle = getArguments();
        // Bundle.getInt gives 0 when "groupId" is missing; getArguments is read without a null
        // check, so the arguments must be set before this fragment is shown.
        groupId = bundle.getInt("groupId");
        from = bundle.getString("from");
        Gson gson = new Gson();
        groupDetail = gson.fromJson(bundle.getString("data"), ActivityGroupDetailDataModel.class);
        searchView = view.findViewById(R.id.search);
        ImageButton backButton = view.findViewById(R.id.ib_back);
        backButton.setOnClickListener(this);
        session = new AppPreferences(requireActivity());
        addButton = (ImageButton) view.findViewById(R.id.ib_add);
        // Only the group admin, found by comparing the session user id with getGroupAdmin, keeps
        // the add button; for anyone else it is hidden.
        if (session.getUserId() != groupDetail.getGroupAdmin()) {
            addButton.setVisibility(View.GONE);
        }
        recyclerView = view.findViewById(R.id.rcv_members);
        loader = view.findViewById(R.id.rl_loader);
        refreshLayout = view.findViewById(R.id.swipyrefreshlayout);
        // An adapter is set before the first reply arrives, so the RecyclerView has one from the
        // start; a page 1 reply replaces it.
        this.adapter = new GroupMembersAdapter(getContext(), from, session.getUserId(), groupDetail);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
        addButton.setOnClickListener(this);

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
                    loadMembers(1);
                } else {
                    AppUtils.showSnackbar(getView(), getString(R.string.networknotavail), true);
                }
            }
        });
        // The first load starts as soon as the views are wired.
        if (AppUtils.isNetworkAvailable(requireActivity())) {
            loadMembers(1);
        } else {
            AppUtils.showSnackbar(getView(), getString(R.string.networknotavail), true);
        }

        refreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                // Only a pull from the bottom is acted on. An empty list has no last id to page
                // from, so in that case the spinner is just stopped.
                if (direction.name().equals("BOTTOM")) {
                    if (members != null && members.size() != 0) {
                        if (AppUtils.isNetworkAvailable(requireActivity())) {
                            loadMembers(2);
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
            loadMembers(1);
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
                // Back pops this fragment off the fragment manager's back stack and hides the
                // keyboard.
                getFragmentManager().popBackStack();
                AppUtils.hideKeyboard(requireActivity());
                break;
            case R.id.ib_add:
                // The add screen gets the group details as JSON plus "from" set to "group", and
                // replaces the content of R.id.rlmainlayout under the tag "AddMembers".
                Bundle bundle = new Bundle();
                Gson gsonVal = new Gson();
                //Get object to json string and send it
                bundle.putString("data", gsonVal.toJson(groupDetail));
                bundle.putString("from", "group");
                AddMembersFragment addMembersFragment = new AddMembersFragment();
                addMembersFragment.setArguments(bundle);
                AppUtils.replaceFragment(getFragmentManager(), addMembersFragment, "AddMembers", R.id.rlmainlayout, false, true, 1).commit();
                break;
        }

    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart runs each time the fragment is shown again, and EventBus throws when an object
        // registers twice, so registration is checked first.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        // Unregistering only in onDestroy keeps events arriving while the fragment is stopped but
        // not yet destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ContentItem event) {
        if (event.name.equals("getMembersLatest")) {
            members = new ArrayList<>();
            adapter.refresh();
            loadMembers(1);
        }
    }

}
