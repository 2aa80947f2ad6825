/*
 * Searches a list of organization entries for the signed-in user by name and shows them in a list.
 * Every text change sends a page-1 request with the current text and cancels the earlier call. A
 * bottom swipe requests the next page, using the last loaded entry's user_id as the cursor. The
 * shared request field always holds the latest call, and callbacks from any older call return at
 * once. The progress dialog is shown only until the first successful response.
 */
package com.elbedex.wizapp.fragments;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.adapters.FriendsAdapter3;
import com.elbedex.wizapp.apiClients.ApiClient;
import com.elbedex.wizapp.apiClients.AppConstants;
import com.elbedex.wizapp.models.ActivityListResponse;
import com.elbedex.wizapp.models.organization.User;
import com.elbedex.wizapp.utils.AppPreferences;
import com.elbedex.wizapp.utils.codec.AppUtils;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OrganizationSearchFragment extends Fragment {

    private RecyclerView recyclerView;
    private FriendsAdapter3 adapter;
    LinearLayoutManager layoutManager;
    private List<User> organizations;
    /**
     * The latest call. Callbacks compare against it by identity to drop answers from superseded
     * calls.
     */
    Call<ActivityListResponse> request;
    private View rootView;
    private TextView emptyText;
    private EditText searchInput;
    private AppPreferences session;
    SwipyRefreshLayout refreshLayout;
    /**
     * Stays true until the first response is handled. A failure dismisses the dialog but leaves
     * this set, so the next load shows the dialog again.
     */
    private boolean initialLoad = true;
    private ProgressDialog progressDialog;

    public OrganizationSearchFragment() {
        // Required empty public constructor
    }

    /**
     * Needs rootView already inflated, and must run before any load, because it creates the
     * session, the dialog and the list views that loadOrganizations uses.
     */
    void initViews(){
        emptyText = (TextView)rootView.findViewById(R.id.tvempty);
        recyclerView = (RecyclerView)rootView.findViewById(R.id.friendrecycler);
        session = new AppPreferences(requireActivity());
        progressDialog = AppUtils.createProgressDialog(requireActivity());
        searchInput = (EditText) rootView.findViewById(R.id.etsearch);

        layoutManager = new LinearLayoutManager(requireActivity(), RecyclerView.VERTICAL, false);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(layoutManager);
        refreshLayout = (SwipyRefreshLayout)rootView.findViewById(R.id.swipyrefreshlayout);
        refreshLayout.setColorScheme(R.color.login_btn_color);
    }

    /**
     * The number of entries loaded so far. The next-page cursor is read at index loadedCount - 1.
     * For example, 20 entries give a cursor from index 19, and appending 15 scrolls to 19 and sets
     * this to 35. An empty first page leaves it unchanged.
     */
    int loadedCount = 0;
    void loadOrganizations(String name, int pageNo){
        // While offline, only a "network not available" toast is shown and no request is made.
        if (AppUtils.isNetworkAvailable(requireActivity())) {
            if (requireActivity() != null) {
                session = new AppPreferences(requireActivity());

                if (initialLoad)
                    progressDialog.show();

                // A cancelled Retrofit call still reaches onFailure. Without the identity check
                // below, that cancellation would stop the spinner, dismiss the dialog and show a
                // timeout toast.
                if (request != null)
                    request.cancel();
                // Page 1 sends no cursor. Any other page sends the user_id of the last loaded
                // entry.
                if (pageNo == 1)
                    request = ApiClient.getAuthenticatedApi().getFollowingOrganizations(session.getUserId(), name);
                else
                    request = ApiClient.getAuthenticatedApi().getFollowingOrganizations(session.getUserId(), name, organizations.get(loadedCount - 1).getUser_id());

                // The previous request is cancelled and only the latest one's answer is handled.
                request.enqueue(new Callback<ActivityListResponse>() {
                    @Override
                    public void onFailure(Call<ActivityListResponse> call, Throwable t) {
                        if (call != request)
                            return;
                        refreshLayout.setRefreshing(false);
                        if (initialLoad)
                            progressDialog.dismiss();
                        if (getActivity() != null) {
                            Toast.makeText(getActivity(), getString(R.string.conn_timeout), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onResponse(Call<ActivityListResponse> call, Response<ActivityListResponse> response) {
                        if (call != request)
                            return;
                        // A null body, as for a non-2xx response, throws here, and the catch turns
                        // it into a timeout toast.
                        try {
                            refreshLayout.setRefreshing(false);
                            if (initialLoad){
                                progressDialog.dismiss();
                                initialLoad = false;
                            }
                            int status = response.body().getStatus();
                            if (AppConstants.HTTP_OK == status) {
                                if (pageNo == 1){
                                    organizations = response.body().getData();
                                    // For a null or empty result, the empty text is shown and an
                                    // adapter is still set over that list, so earlier results are
                                    // cleared from view.
                                    if (organizations == null || organizations.size() == 0) {
                                        emptyText.setVisibility(View.VISIBLE);
                                        adapter = new FriendsAdapter3(requireActivity(), organizations);
                                        recyclerView.setAdapter(adapter);
                                    } else {
                                        emptyText.setVisibility(View.GONE);
                                        adapter = new FriendsAdapter3(requireActivity(), organizations);
                                        recyclerView.setAdapter(adapter);
                                        loadedCount = organizations.size();
                                    }
                                }else {
                                    List<User> organizations2 = response.body().getData();
                                    // An empty next page leaves the list and loadedCount
                                    // untouched.
                                    if (organizations2 != null && organizations2.size() != 0){
                                        for (int i=0;i<organizations2.size();i++){
                                            organizations.add(organizations2.get(i));
                                        }
                                        adapter = new FriendsAdapter3(requireActivity(), organizations);
                                        adapter.notifyDataSetChanged();
                                        // Scrolls to the last entry held before the append, then
                                        // updates loadedCount for the next cursor.
                                        recyclerView.scrollToPosition(loadedCount - 1);
                                        loadedCount = organizations.size();
                                        recyclerView.setAdapter(adapter);
                                    }
                                }

                            } else {
                                // A non-OK status shows the server's own message.
                                Toast.makeText(requireActivity(), response.body().getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            if (getActivity() != null)
                                Toast.makeText(getActivity(), getString(R.string.conn_timeout), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        }else {
            Toast.makeText(requireActivity(), getString(R.string.networknotavail), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_search_organization, container, false);

        initViews();
        refreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                // The next page is requested with the current search text.
                if (direction.name().equals("BOTTOM")) {
                    // The next page needs an existing list, because its cursor comes from that
                    // list.
                    if (organizations != null && organizations.size() != 0) {
                        loadOrganizations(searchInput.getText().toString(), 2);
                    }
                } else {
                    // A top swipe does not reload. It only stops the spinner.
                    refreshLayout.setRefreshing(false);
                }
            }
        });

        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every text change starts a new page-1 request, which cancels the earlier call.
                loadOrganizations(searchInput.getText().toString(), 1);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // The first load uses empty search text and runs while the view is being created.
        loadOrganizations("", 1);

        return rootView;
    }
}
