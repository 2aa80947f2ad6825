/*
 * Lists users who can be added to an existing linkup activity or group, loads them 15 at a time
 * with an optional name filter, lets the user tick rows, and submits the ticked user ids as one
 * comma-separated string. The "from" argument picks the mode: activity mode uses the friend and
 * activity-edit endpoints, and group mode uses the group endpoints. initViews parses the arguments
 * and then calls loadMembers, which fills the static members list that row taps, paging and the
 * Done handler all read. A successful submit posts EventBus events so other screens refresh, then
 * pops this fragment off the back stack.
 */
package com.elbedex.wizapp.fragments;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DefaultItemAnimator;

import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.adapters.MembersAdapter;
import com.elbedex.wizapp.apiClients.ApiClient;
import com.elbedex.wizapp.apiClients.AppConstants;
import com.elbedex.wizapp.fragments.coach.SearchUserCoachesFragment;
import com.elbedex.wizapp.models.ActivityGroupDetailDataModel;
import com.elbedex.wizapp.models.FriendsUserResponse;
import com.elbedex.wizapp.models.GroupDetailResponse;
import com.elbedex.wizapp.models.LinkupActivity;
import com.elbedex.wizapp.models.LinkupActivityResponse;
import com.elbedex.wizapp.models.UserSummary;
import com.elbedex.wizapp.utils.codec.AppUtils;
import com.elbedex.wizapp.utils.ContentItem;
import com.elbedex.wizapp.utils.RecyclerItemClickListener;
import com.google.gson.Gson;
import com.mixpanel.android.mpmetrics.MixpanelAPI;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;
import com.tubb.smrv.SwipeMenuRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Fragment to add members to the existing activities and groups.
 */
public class AddMembersFragment extends Fragment implements View.OnClickListener, SearchView.OnQueryTextListener {

    /**
     * Loaded users and their selection flags: a first-page load replaces the list and a next-page
     * load appends to it. Because it is static, every instance shares it and it outlives the
     * fragment.
     */
    public static List<UserSummary> members = new ArrayList<>();
    private RelativeLayout loaderLayout, placeholderLayout;
    private ImageView closeImage, addMemberImage;
    private TextView doneView;
    private Button addMemberButton;
    private MembersAdapter adapter;
    private SwipeMenuRecyclerView recyclerView;
    private SearchView searchView;
    private LinkupActivity linkupDetail;
    private ActivityGroupDetailDataModel groupDetail;
    /**
     * Name filter sent as "name" on every load; empty until a query is submitted, and the search
     * close button resets it to empty.
     */
    private String searchQuery = "";
    private ProgressDialog progressDialog;
    private SwipyRefreshLayout refreshLayout;
    /**
     * Taken from the "from" argument; exactly "activityId" selects activity mode and any other
     * value selects group mode.
     */
    private String source = "";

    public AddMembersFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_add_members, container, false);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
    }

    @Override
    public void onClick(View view) {
        // btnAddMember has no statements or break of its own, so it runs the same handling as
        // img_add_member.
        switch (view.getId()) {
            case R.id.btnAddMember:

            case R.id.img_add_member:

                // The event is posted and the hosting activity is finished before
                // SearchUserCoachesFragment replaces rlmainlayout, in that order.
                EventBus.getDefault().post(new ContentItem("LaunchSearchScreen"));
                requireActivity().finish();
                FragmentManager fragmentManager = getFragmentManager();
                Fragment fragment = new SearchUserCoachesFragment();
                FragmentTransaction fragmentTransaction = AppUtils.replaceFragment(fragmentManager, fragment, "", R.id.rlmainlayout, false, true, 1);
                fragmentTransaction.commit();
                break;

            case R.id.tvdone:

                // Joins the selected ids in list order, writing the first one without a leading
                // comma; for example, selected users 12 and 40 give "12,40".
                String member_list = "";

                for (int i = 0; i < members.size(); i++) {
                    if (members.get(i).isSelected()) {
                        if (member_list.equals(""))
                            member_list = members.get(i).getUser_id() + "";
                        else
                            member_list += "," + members.get(i).getUser_id();
                    }
                }

                // An empty string means no row is selected, so no request is sent and the user is
                // asked to add members.
                if (!TextUtils.isEmpty(member_list)) {

                    if (AppUtils.isNetworkAvailable(requireActivity())) {

                        if (source.equals("activityId"))
                            addMemberToActivity(member_list);
                        else
                            addMemberToGroup(member_list);
                    } else
                        AppUtils.showSnackbar(getView(), getString(R.string.networknotavail), true);
                } else
                    AppUtils.showSnackbar(getView(), getString(R.string.p_add_some_members), true);

                break;

            case R.id.iv_close:
            // Close and cancel behave the same way: leave the screen and hide the keyboard.
            case R.id.tvCancel:
                getFragmentManager().popBackStack();
                AppUtils.hideKeyboard(requireActivity());
                break;
        }

    }

    /**
     * Sends linkup_id, activity_id and add_member as text parts to editActivityDetail. The
     * progress dialog is shown before the call is queued and is dismissed in both callbacks.
     */
    private void addMemberToActivity(String member_list) {

        progressDialog.show();

        HashMap<String, RequestBody> params = new HashMap<>();

        params.put("linkup_id", ApiClient.toTextBody(String.valueOf(linkupDetail.getLinkupId())));
        params.put("activity_id", ApiClient.toTextBody(String.valueOf(linkupDetail.getActivityId())));
        params.put("add_member", ApiClient.toTextBody(member_list));

        Call<LinkupActivityResponse> call = ApiClient.getAuthenticatedApi().editActivityDetail(params);

        call.enqueue(new Callback<LinkupActivityResponse>() {
            @Override
            public void onResponse(Call<LinkupActivityResponse> call, Response<LinkupActivityResponse> response) {
                // A null body makes getStatus throw here; the catch then shows the timeout message
                // only while the fragment is still attached.
                try {
                    progressDialog.dismiss();
                    if (response.body().getStatus() == AppConstants.HTTP_OK) {
                        // On HTTP_OK status, "reloadactivities" tells listeners to refetch
                        // activities before this screen is popped.
                        EventBus.getDefault().post(new ContentItem("reloadactivities"));
                        AppUtils.hideKeyboard(requireActivity());
                        getFragmentManager().popBackStack();
                    } else
                        AppUtils.showSnackbar(getView(), response.body().getMessage(), true);

                } catch (Exception e) {
                    if (isAdded())
                        AppUtils.showSnackbar(getView(), getString(R.string.conn_timeout), true);
                }
            }

            @Override
            public void onFailure(Call<LinkupActivityResponse> call, Throwable t) {
                // Transport failures such as no connection or a timeout end up here, after the
                // dialog is dismissed.
                progressDialog.dismiss();

                AppUtils.showSnackbar(getView(), getString(R.string.conn_timeout), true);
            }
        });
    }

    /**
     * Sends group_id and add_member to updateGroup, then rebuilds the local group model from the
     * response before notifying listeners.
     */
    private void addMemberToGroup(String member_list) {

        progressDialog.show();

        HashMap<String, RequestBody> params = new HashMap<>();

        params.put("group_id", ApiClient.toTextBody(String.valueOf(groupDetail.getGroupId())));
        params.put("add_member", ApiClient.toTextBody(member_list));

        Call<GroupDetailResponse> call = ApiClient.getAuthenticatedApi().updateGroup(params);

        call.enqueue(new Callback<GroupDetailResponse>() {
            @Override
            public void onResponse(Call<GroupDetailResponse> call, Response<GroupDetailResponse> response) {

                progressDialog.dismiss();

                // A missing body is treated like a timeout and ends the callback before any status
                // is read.
                if (response.body() == null) {
                    AppUtils.showSnackbar(getView(), getString(R.string.conn_timeout), true);
                    return;
                }

                if (response.body().getStatus() == AppConstants.HTTP_OK) {

                    //Mixpanel Events
                    try {

                        // Analytics tracking is wrapped in its own try so an error there never
                        // stops the member update that follows.
                        JSONObject mp_prop = new JSONObject();
                        mp_prop.put("group_id", groupDetail.getGroupId());
                        mp_prop.put("members", member_list);
                        MixpanelAPI loMixpanelTrack = MixpanelAPI.getInstance(requireActivity(), "YOUR_MIXPANEL_TOKEN");
                        loMixpanelTrack.track("Group Invitation Sent", mp_prop);
                    } catch (Exception e) {

                    }
                    // Reads the member list from the model held before the response and appends
                    // each selected user to it in place. The server data that replaces groupDetail
                    // below is not used for members.
                    List<UserSummary> mList = groupDetail.getGroupMembers();

                    for (int i = 0; i < members.size(); i++) {
                        if (members.get(i).isSelected()) {
                            mList.add(members.get(i));
                        }
                    }

                    // Pending members are read from the old model before groupDetail is
                    // overwritten, then set back on the new object. Activity name and picture are
                    // copied over from its group_activity_* fields.
                    List<UserSummary> grPendingmembers = groupDetail.getGroup_pending_members();
                    groupDetail = response.body().getData();
                    groupDetail.setActivityName(response.body().getData().getGroup_activity_name());
                    groupDetail.setActivity_pic(response.body().getData().getGroup_activity_pic());
                    groupDetail.setGroup_pending_members(grPendingmembers);
                    groupDetail.setGroupMembers(mList);

                    // Three events go out: a member refresh, then two that carry the merged group
                    // model serialized with Gson.
                    EventBus.getDefault().post(new ContentItem("getMembersLatest"));
                    EventBus.getDefault().post(new ContentItem("updateWholeData", new Gson().toJson(groupDetail)));

                    EventBus.getDefault().post(new ContentItem("updatelistofgroupsbyvalues", new Gson().toJson(groupDetail)));

                    AppUtils.hideKeyboard(requireActivity());
                    getFragmentManager().popBackStack();
                } else
                    AppUtils.showSnackbar(getView(), response.body().getMessage(), true);
            }

            @Override
            public void onFailure(Call<GroupDetailResponse> call, Throwable t) {
                progressDialog.dismiss();

                AppUtils.showSnackbar(getView(), getString(R.string.conn_timeout), true);
            }
        });
    }

    /**
     * Async method to get the members
     *
     * @param serial 1 to load the first page, otherwise the next page after the last loaded member
     */
    private void loadMembers(final int serial) {

        // Chooses the endpoint and builds query parameters from the mode and from serial, then
        // handles the reply for a first or next page.
        Call<FriendsUserResponse> call = null;

        HashMap<String, String> params = new HashMap<>();

        if (source.equals("activityId")) {

            // The link group filter is sent only when the activity has at least one link group,
            // and only the first one's id is used.
            if (linkupDetail.getLinkGroupName() != null && linkupDetail.getLinkGroupName().size() != 0)
                params.put("link_group_id", String.valueOf(linkupDetail.getLinkGroupName().get(0).getLinkGroupId()));

            // Page size is fixed at 15, and the current name filter goes with every request.
            params.put("limit", "15");
            params.put("name", searchQuery);

            // Only the first page shows the full-screen loader and leaves out last_id.
            if (serial == 1) {
                loaderLayout.setVisibility(View.VISIBLE);
                call = ApiClient.getAuthenticatedApi().getLinkUpFriends(params);
            } else {
                // A next page sends the user_id of the last loaded member as last_id; for example,
                // a list ending with id 88 sends "88". This needs a non-empty list, which the
                // bottom-refresh listener checks first.
                params.put("last_id", String.valueOf(members.get(members.size() - 1).getUser_id()));
                call = ApiClient.getAuthenticatedApi().getLinkUpFriends(params);
            }
        } else {
            // Group mode asks getGroupNotFriends for users in the context of this group_id, using
            // the same paging scheme.
            params.put("group_id", String.valueOf(groupDetail.getGroupId()));

            params.put("limit", "15");
            params.put("name", searchQuery);

            if (serial == 1) {
                loaderLayout.setVisibility(View.VISIBLE);
                call = ApiClient.getAuthenticatedApi().getGroupNotFriends(params);
            } else {
                params.put("last_id", String.valueOf(members.get(members.size() - 1).getUser_id()));
                call = ApiClient.getAuthenticatedApi().getGroupNotFriends(params);
            }
        }

        call.enqueue(new Callback<FriendsUserResponse>() {
            @Override
            public void onResponse(Call<FriendsUserResponse> call, Response<FriendsUserResponse> response) {
                // The try also covers a null body, whose getStatus call throws into the catch.
                try {
                    refreshLayout.setRefreshing(false);
                    loaderLayout.setVisibility(View.GONE);

                    if (response.body().getStatus() == AppConstants.HTTP_OK) {
                        if (serial == 1) {
                            // A first page replaces the shared list and installs a fresh adapter,
                            // so earlier selections are dropped.
                            members = response.body().getData();
                            adapter = new MembersAdapter(getContext());
                            recyclerView.setAdapter(adapter);
                        } else {
                            // Appends and animates only the new rows. For example, 15 loaded plus
                            // 15 returned gives start_point 15, inserts 15 items from position 15,
                            // and scrolls to position 14, the last row of the earlier page.
                            int start_point = members.size();
                            members.addAll(response.body().getData());
                            adapter.notifyItemRangeInserted(start_point, members.size() - start_point);
                            recyclerView.scrollToPosition(start_point - 1);
                        }

                        // The empty-state placeholder follows the list size after either kind of
                        // load.
                        if (members.size() == 0)
                            placeholderLayout.setVisibility(View.VISIBLE);
                        else
                            placeholderLayout.setVisibility(View.GONE);
                    } else
                        AppUtils.showMessage(requireActivity(), response.body().getMessage());
                } catch (Exception e) {
                    if (isAdded())
                        AppUtils.showSnackbar(getView(), getString(R.string.conn_timeout), true);
                }

            }

            @Override
            public void onFailure(Call<FriendsUserResponse> call, Throwable t) {
                refreshLayout.setRefreshing(false);
                loaderLayout.setVisibility(View.GONE);
                AppUtils.showSnackbar(getView(), getString(R.string.conn_timeout), true);
            }
        });
    }

    /**
     * Initialize the views for the fragment.
     */
    private void initViews(View view) {

        // The setup order matters: views and adapter first, then the arguments, then the first
        // load. getArguments() and its "from" value are read directly, so the fragment must be
        // created with both.
        progressDialog = AppUtils.createProgressDialog(getContext());

        recyclerView = (SwipeMenuRecyclerView) view.findViewById(R.id.rcv_members);
        loaderLayout = (RelativeLayout) view.findViewById(R.id.rl_loader);
        doneView = (TextView) view.findViewById(R.id.tvdone);
        doneView.setOnClickListener(this);

        closeImage = (ImageView) view.findViewById(R.id.iv_close);
        closeImage.setOnClickListener(this);
        refreshLayout = (SwipyRefreshLayout) view.findViewById(R.id.swipePagination);

        searchView = (SearchView) view.findViewById(R.id.search);

        view.findViewById(R.id.tvCancel).setOnClickListener(this);

        recyclerView.setItemAnimator(new DefaultItemAnimator());

        placeholderLayout = (RelativeLayout) view.findViewById(R.id.rl_place_holder);

        addMemberImage = (ImageView) view.findViewById(R.id.img_add_member);
        addMemberButton = (Button) view.findViewById(R.id.btnAddMember);

        addMemberImage.setOnClickListener(this);
        addMemberButton.setOnClickListener(this);

        adapter = new MembersAdapter(getContext());

        recyclerView.setAdapter(adapter);

        Bundle arguments = getArguments();
        // "data" holds JSON for either a LinkupActivity or an ActivityGroupDetailDataModel; only
        // the model that matches the mode is set, and the other stays null.
        source = arguments.getString("from");
        if (source.equals("activityId"))
            linkupDetail = new Gson().fromJson(arguments.getString("data"), LinkupActivity.class);
        else
            groupDetail = new Gson().fromJson(arguments.getString("data"), ActivityGroupDetailDataModel.class);

        ((EditText) searchView.findViewById(androidx.appcompat.R.id.search_src_text)).setHintTextColor(getResources().getColor(R.color.lightblackstroke));
        ((EditText) searchView.findViewById(androidx.appcompat.R.id.search_src_text)).setTextColor(getResources().getColor(R.color.coach_title_text));

        searchView.setOnQueryTextListener(this);

        // The first page is loaded as soon as setup is done, but only when the network is
        // reachable.
        if (AppUtils.isNetworkAvailable(requireActivity())) {
            loadMembers(1);
        } else {
            AppUtils.showSnackbar(getView(), getString(R.string.networknotavail), true);
        }

        // Clearing the search empties the filter and the field, then reloads the first page
        // without a filter.
        searchView.findViewById(androidx.appcompat.R.id.search_close_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchQuery = "";
                searchView.clearFocus();
                searchView.setQuery("", false);
                if (AppUtils.isNetworkAvailable(requireActivity())) {
                    loadMembers(1);
                } else {
                    AppUtils.showSnackbar(getView(), getString(R.string.networknotavail), true);
                }
            }
        });

        refreshLayout.setColorSchemeResources(R.color.login_btn_color);
        refreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {

                // A pull from the bottom loads the next page, or just stops the spinner when
                // nothing is loaded. A pull from the top hides the placeholder and reloads the
                // first page without a network check.
                if (direction.name().equals("BOTTOM")) {
                    if (members == null || members.size() == 0) {
                        refreshLayout.setRefreshing(false);
                    } else {
                        if (AppUtils.isNetworkAvailable(requireActivity()))
                            loadMembers(2);
                        else
                            AppUtils.showSnackbar(getView(), getString(R.string.networknotavail), true);
                    }
                } else {
                    placeholderLayout.setVisibility(View.GONE);
                    loadMembers(1);
                }
            }
        });

        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getContext(), recyclerView, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                // Any row tap shows Done and flips that member's selection, then redraws the whole
                // list.
                doneView.setVisibility(View.VISIBLE);
                if (members.get(position).isSelected()) {
                    members.get(position).setSelected(false);
                } else {
                    members.get(position).setSelected(true);
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        }));
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Submitting stores the query and reloads the first page with it; returning false lets
        // SearchView keep its default submit handling.
        searchQuery = query;

        if (AppUtils.isNetworkAvailable(requireActivity())) {
            loadMembers(1);
        } else
            AppUtils.showSnackbar(getView(), getString(R.string.networknotavail), true);

        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Typing alone never triggers a load; filtering happens only on submit.
        return false;
    }

}
