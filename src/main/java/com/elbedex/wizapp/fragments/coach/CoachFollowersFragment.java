/*
 * Shows a coach's followers in a list that loads from the authenticated API fifty at a time,
 * filtered by a search text. Once the view exists, initViews binds the widgets and requests the
 * first page; pulling up from the bottom asks for the next page, using the id of the last follower
 * held as a cursor. A search event posted on the EventBus replaces the filter and reloads from the
 * first page. The followers list, the cursor and the adapter are shared by the first-page and
 * next-page paths, and the next-page path appends to what the first page set up.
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
import com.elbedex.wizapp.adapters.CoachFollowersAdapter;
import com.elbedex.wizapp.apiClients.ApiClient;
import com.elbedex.wizapp.apiClients.AppConstants;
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

public class CoachFollowersFragment extends Fragment {
    private RecyclerView recyclerView;
    private ProgressBar progressBar;
    private CoachFollowersAdapter adapter;
    /**
     * Holds the latest request; each loadFollowers call replaces it with a new one.
     */
    private Call<ItemListResponse2> call;
    private List<CoachFollower> followers = new ArrayList<>();
    /**
     * Paging cursor: empty until a first page arrives, then the coach_follow_id of the last
     * follower held.
     */
    private String lastFollowId = "";
    private SwipyRefreshLayout refreshLayout;
    private TextView emptyView;
    private RelativeLayout placeHolderView;
    private String searchText = "";

    public CoachFollowersFragment() {
        // Required empty public constructor
    }

    /**
     * Mode 1 loads the first page, showing the loader and sending an empty cursor; any other mode
     * sends lastFollowId to fetch the page after it. Both ask for fifty rows with the current
     * searchText.
     */
    private void loadFollowers(final int mode){
        if (mode==1){
            progressBar.setVisibility(View.VISIBLE);
            call = ApiClient.getAuthenticatedApi().getCoachFollowers(1,"",50,searchText);
        }else
            call = ApiClient.getAuthenticatedApi().getCoachFollowers(1,lastFollowId,50,searchText);

        call.enqueue(new Callback<ItemListResponse2>() {
            @Override
            public void onResponse(Call<ItemListResponse2> call, Response<ItemListResponse2> response) {
                // Any exception while handling the response, including from a null body, ends the
                // handling silently once the loader and the refresh spinner are hidden.
                try {
                    progressBar.setVisibility(View.GONE);
                    refreshLayout.setRefreshing(false);

                    if (response.body().getStatus() == AppConstants.HTTP_OK) {
                        if (response.body().getData() != null && response.body().getData().size() != 0) {
                            emptyView.setVisibility(View.GONE);
                            placeHolderView.setVisibility(View.GONE);

                            if (mode==1){
                                lastFollowId = "0";
                                // The first page's list itself becomes the backing list for a new
                                // adapter, so later pages append into that same list.
                                followers = response.body().getData();
                                adapter = new CoachFollowersAdapter(getContext(),followers);
                                recyclerView.setAdapter(adapter);
                            }
                            else {
                                followers.addAll(response.body().getData());
                                adapter.updateFollowers(followers);
                                recyclerView.scrollToPosition(Integer.parseInt(lastFollowId));
                            }
                            // The cursor moves to the last row held, so a page ending with follow
                            // id "812" makes the next pull send "812".
                            lastFollowId = followers.get(followers.size()-1).getCoach_follow_id();
                        }
                        else{
                            // An empty page while paging leaves the list as it is; only an empty
                            // first page shows the placeholder, in place of the earlier rows.
                            if (mode==1) {
                                placeHolderView.setVisibility(View.VISIBLE);
                                followers.clear();
                                if (adapter != null) adapter.updateFollowers(followers);
                            }
                        }
                    } else
                        AppUtils.showSnackbar(getView(), response.body().getMessage(), true);
                    }
                catch (Exception ignored){}
                }

            @Override
            public void onFailure(Call<ItemListResponse2> call, Throwable t) {
                // On a network failure the list is left unchanged and only a timeout message is
                // shown.
                progressBar.setVisibility(View.GONE);
                refreshLayout.setRefreshing(false);
                AppUtils.showSnackbar(getView(), getString(R.string.conn_timeout), true);
            }
        });
    }
    private void initViews(View view){
        recyclerView = view.findViewById(R.id.rcvFollowers);
        progressBar = view.findViewById(R.id.pbLoader);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        emptyView = view.findViewById(R.id.tvEmpty);
        placeHolderView = view.findViewById(R.id.rl_place_holder);
        refreshLayout = view.findViewById(R.id.swipeRefresh);

        // Without a network only a message is shown; nothing loads until a pull from the bottom or
        // a search event.
        if (AppUtils.isNetworkAvailable(requireActivity()))
            loadFollowers(1);
        else
            AppUtils.showSnackbar(getView(),getString(R.string.networknotavail),true);

        // Pulling up from the bottom loads the next page
        refreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                // Only a pull from the bottom loads more; with no followers held there is no
                // cursor to page from, so the spinner is just stopped.
                if (direction.name().equals("BOTTOM")){
                    if (followers != null && followers.size() !=0)
                        loadFollowers(2);
                    else
                        refreshLayout.setRefreshing(false);
                }
            }
        });
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_coach_followers, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The guard is needed because onStart runs again after each stop while unregistering
        // happens only in onDestroy, so a second register call would hit a subscriber that is
        // already registered.
        if(!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Delivered on the main thread because loadFollowers touches views. Only events named
     * "following_search_text" act; their url field carries the new search text, and the list
     * reloads from the first page with it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ContentItem event) {
        if(event.name.equals("following_search_text")) {
            searchText = event.url;
            loadFollowers(1);
        }
    }
}
