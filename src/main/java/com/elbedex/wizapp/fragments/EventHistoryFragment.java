/*
 * Shows a user's event history in a swipe-refresh list, loaded from the authenticated API in one
 * of two ways chosen by the "from" argument. onCreateView inflates the layout, wires the views
 * through initViews and reads the "from" and "userid" arguments. Each onResume then loads the
 * first page. Pulling down reloads the first page without the full-screen loader. Pulling up asks
 * for the next page, using the last loaded event's id as the cursor, and appends the results to
 * the shared events list. The share button records a share on the server and opens the system
 * share chooser. The fragment is registered with EventBus from onStart until onDestroy.
 */
package com.elbedex.wizapp.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.activities.ShowPlayAdActivity;
import com.elbedex.wizapp.adapters.EventListAdapter;
import com.elbedex.wizapp.apiClients.ApiClient;
import com.elbedex.wizapp.apiClients.AppConstants;
import com.elbedex.wizapp.models.ApiListResponse;
import com.elbedex.wizapp.models.EventModel;
import com.elbedex.wizapp.models.ShareResponse;
import com.elbedex.wizapp.utils.AppPreferences;
import com.elbedex.wizapp.utils.codec.AppUtils;
import com.elbedex.wizapp.utils.ContentItem;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;
import com.tubb.smrv.SwipeMenuRecyclerView;

import java.util.List;
import java.util.TimeZone;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EventHistoryFragment extends Fragment {
    private View view;
    private AppPreferences preferenceHelper;
    private TextView emptyText;
    private RelativeLayout loadingLayout, placeHolder;
    private Button startChatButton, shareButton;
    private EventListAdapter adapter;
    private LinearLayoutManager layoutManager;
    private SwipyRefreshLayout swipeRefreshLayout;
    private SwipeMenuRecyclerView recyclerView;
    /**
     * The value of from picks the endpoint: "organization" uses loadEventHistory, and any other
     * value uses loadUserEventHistory. It must be non-null by onResume, because from.equals is
     * called there without a check.
     */
    private String from = "", lastTitle = "", lastText = "";
    /**
     * Holds the list the adapter shows. A first-page result replaces it, and later pages are
     * appended to it. Its last element's event id is the cursor for the next page.
     */
    private List<EventModel> events;
    private int pageSize = 5, lastPosition = 0, userId;
    /**
     * When refreshing is true, loads show the full-screen loadingLayout. onResume sets it to true
     * and a top pull sets it to false, so between those two the swipe spinner is the only
     * indicator.
     */
    private boolean refreshing = true, hasMorePages = true;
    /**
     * Each field keeps the most recent call made to its endpoint.
     */
    Call<ApiListResponse> eventHistoryCall, userEventHistoryCall;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_organization_event_history, container, false);

        initViews();
        Bundle bundle = new Bundle();
        // getArguments replaces the empty Bundle just built, so the fragment must be created with
        // arguments; a null result would make the next line throw a NullPointerException.
        bundle = getArguments();
        from = bundle.getString("from");
        userId = bundle.getInt("userid");
        return view;
    }

    // Load Event History...
    private void loadEventHistory(int page) {
        // Any page other than 1 is treated as the next page after the loaded list; onRefresh
        // passes 2 for this. The network check comes first, so offline nothing is requested and
        // the loader is not shown.
        if (AppUtils.isNetworkAvailable(getActivity())) {
            if(refreshing) {
                loadingLayout.setVisibility(View.VISIBLE);
            }
            pageSize = 1;
            // The device's default time zone ID, such as "Europe/Berlin", is sent with every
            // history request.
            String tz = TimeZone.getDefault().getID();
            if(page == 1) {
                eventHistoryCall = ApiClient.getAuthenticatedApi().getEventHistory(userId, tz);
            } else {
                // The cursor is the last loaded event's id, so events must be non-null and
                // non-empty here; onRefresh only asks for page 2 after checking both.
                eventHistoryCall = ApiClient.getAuthenticatedApi().getEventHistory(userId, tz, events.get(events.size() - 1).getEvent_id());
            }
            eventHistoryCall.enqueue(new Callback<ApiListResponse>() {
                @Override
                public void onResponse(Call<ApiListResponse> call, Response<ApiListResponse> response) {
                    try {
                        // Both indicators are cleared first, whichever one this load showed.
                        swipeRefreshLayout.setRefreshing(false);
                        if(refreshing) {
                            loadingLayout.setVisibility(View.GONE);
                        }
                        // Retrofit's body() is null for a non-2xx HTTP response, so getStatus
                        // throws here; the catch below then shows the connection-timeout snackbar
                        // instead.
                        int status = response.body().getStatus();
                        if(AppConstants.HTTP_OK == status) {
                            if(page == 1) {
                                events = response.body().getData();
                                // A null or empty first page shows the placeholder with the
                                // no-history text.
                                if(events == null || events.size() == 0) {
                                    emptyText.setText(getString(R.string.strnoeventhistory));
                                    placeHolder.setVisibility(View.VISIBLE);
                                } else {
                                    emptyText.setVisibility(View.GONE);
                                    placeHolder.setVisibility(View.GONE);
                                    adapter = new EventListAdapter(events, getContext(), userId,1);
                                    recyclerView.setAdapter(adapter);
                                    hasMorePages = false;
                                }
                            } else {
                                // The index of the last old row is saved before appending, and the
                                // list is scrolled there. For example, with 5 events shown,
                                // lastPosition is 4; after 3 new events arrive the list holds 8
                                // and is scrolled to index 4.
                                lastPosition = events.size() - 1;
                                List<EventModel> lastResult = response.body().getData();
                                if(lastResult != null) {
                                    if(lastResult.size() != 0) {
                                        for (int i = 0; i < lastResult.size(); i++) {
                                            // New items are appended in server order to the same
                                            // list object that the adapter reads.
                                            events.add(lastResult.get(i));
                                            adapter = new EventListAdapter(events, getContext(), userId,1);
                                            adapter.notifyDataSetChanged();
                                            recyclerView.scrollToPosition(lastPosition);
                                            recyclerView.setAdapter(adapter);
                                        }
                                    }
                                }
                            }
                        } else {
                            // A non-OK status in the body shows the server's message as a
                            // snackbar.
                            AppUtils.showSnackbar(getView() , response.body().getMessage(), true);
                        }
                    } catch (Exception e){
                        // getString needs the fragment to be attached, so the snackbar is skipped
                        // once it has no activity.
                        if(getActivity() != null)
                            AppUtils.showSnackbar(getView(), getString(R.string.conn_timeout), true);
                    }
                }

                @Override
                public void onFailure(Call<ApiListResponse> call, Throwable t) {
                    // Transport failures, such as no connection or a timeout, go through the
                    // shared loadFailed cleanup.
                    loadFailed();
                }
            });

        } else {
            AppUtils.showSnackbar(getView(),getString(R.string.networknotavail), true);
        }
    }
    // Hides whichever progress indicator the failed load used and tells the user.
    private void loadFailed() {
        if(refreshing) {
            loadingLayout.setVisibility(View.GONE);
        }
        swipeRefreshLayout.setRefreshing(false);
        // getString throws IllegalStateException when the fragment is detached, so the snackbar
        // call is wrapped in a try.
        try {
            AppUtils.showSnackbar(getView(), getString(R.string.conn_timeout), true);
        } catch (Exception e) {
            //Do Nothing
        }
    }

    // Load User Event History...
    private void loadUserEventHistory(int page) {
        // Follows the same flow as loadEventHistory against the user endpoint, but the cursor
        // comes before the time zone. Page 1 sends an empty string in the cursor slot, and later
        // pages send the last event's id as text.
        if (AppUtils.isNetworkAvailable(getActivity())) {
            if(refreshing) {
                loadingLayout.setVisibility(View.VISIBLE);
            }
            String tz = TimeZone.getDefault().getID();
            if(page == 1) {
                userEventHistoryCall = ApiClient.getAuthenticatedApi().getUserEventHistory(userId,"", tz);
            } else {
                userEventHistoryCall = ApiClient.getAuthenticatedApi().getUserEventHistory(userId, String.valueOf(events.get(events.size() - 1).getEvent_id()), tz);
            }
            userEventHistoryCall.enqueue(new Callback<ApiListResponse>() {
                @Override
                public void onResponse(Call<ApiListResponse> call, Response<ApiListResponse> response) {
                    try {
                        swipeRefreshLayout.setRefreshing(false);
                        if(refreshing) {
                            loadingLayout.setVisibility(View.GONE);
                        }
                        int status = response.body().getStatus();
                        if (AppConstants.HTTP_OK == status) {
                            if(page == 1) {
                                // A first-page result replaces events, exactly as in
                                // loadEventHistory.
                                events = response.body().getData();
                                if(events == null || events.size() == 0) {
                                    placeHolder.setVisibility(View.VISIBLE);
                                    emptyText.setText(getString(R.string.strnoeventhistory));
                                } else {
                                    emptyText.setVisibility(View.GONE);
                                    placeHolder.setVisibility(View.GONE);
                                    adapter = new EventListAdapter(events, getContext(), userId,1);
                                    recyclerView.setAdapter(adapter);
                                    hasMorePages = false;
                                }
                            } else {
                                // Uses the same append-and-scroll-back step as the organization
                                // branch.
                                lastPosition = events.size() - 1;
                                List<EventModel> lastResult = response.body().getData();
                                if(lastResult != null) {
                                    if(lastResult.size() != 0) {
                                        for (int i = 0; i < lastResult.size(); i++) {
                                            events.add(lastResult.get(i));
                                            adapter = new EventListAdapter(events, getContext(), userId,1);
                                            adapter.notifyDataSetChanged();
                                            recyclerView.scrollToPosition(lastPosition);
                                            recyclerView.setAdapter(adapter);
                                        }
                                    }
                                }
                            }
                        } else {
                            AppUtils.showSnackbar(getView() , response.body().getMessage(), true);
                        }
                    } catch (Exception e){
                        if(getActivity() != null)
                            AppUtils.showSnackbar(getView(), getString(R.string.conn_timeout), true);
                    }
                }

                @Override
                public void onFailure(Call<ApiListResponse> call, Throwable t) {
                    loadFailed();
                }
            });
        } else {
            AppUtils.showSnackbar(getView(),getString(R.string.networknotavail), true);
        }
    }

    // Share ...
    private void recordShare(){
        // Records one share for the user id stored in preferences. An OK reply saves the returned
        // share count and posts a "checksharecount" ContentItem so subscribers can refresh. Any
        // exception while reading the reply is caught and ignored.
        String tzone = TimeZone.getDefault().getID();
        Call<ShareResponse> call = ApiClient.getAuthenticatedApi().appShareByUser(preferenceHelper.getUserId(), tzone);
        call.enqueue(new Callback<ShareResponse>() {
            @Override
            public void onResponse(Call<ShareResponse> call, Response<ShareResponse> response) {
                try {
                    if(response.body().getStatus() == AppConstants.HTTP_OK){
                        preferenceHelper.setTotalShareByUser(response.body().getShare_count());
                        EventBus.getDefault().post(new ContentItem("checksharecount"));
                    }
                }catch (Exception e){

                }
            }
            @Override
            public void onFailure(Call<ShareResponse> call, Throwable t) {
                // A transport failure shows the snackbar only while the fragment is still
                // attached.
                if(getActivity()!= null)
                    AppUtils.showSnackbar(getView(), getString(R.string.conn_timeout), true);
            }
        });
    }
    @Override
    public void onDestroy() {
        // This unregister pairs with the register in onStart, which checks isRegistered because
        // onStart can run several times per instance.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ContentItem event) {
        if(event.name.equals("all")) {

        }

    }

    @Override
    public void onStart() {
        super.onStart();
        if(!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume reloads page 1 with the full-screen loader, which replaces whatever events
        // held.
        refreshing = true;
        if(from.equals("organization")) {
            loadEventHistory(1);
        } else {
            lastTitle = "";
            lastText = "";
            loadUserEventHistory(1);
        }
    }

    /**
     * Must run after view is inflated, because every lookup goes through the view field.
     */
    void initViews(){
        preferenceHelper = new AppPreferences(getContext());
        emptyText = view.findViewById(R.id.tvempty);
        loadingLayout = view.findViewById(R.id.rl_loading);
        layoutManager = new LinearLayoutManager(getContext(),LinearLayoutManager.VERTICAL,false);
        recyclerView = view.findViewById(R.id.linkupsrecycler);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(layoutManager);
        placeHolder = view.findViewById(R.id.rl_place_holder);

        shareButton = view.findViewById(R.id.share);
        startChatButton = view.findViewById(R.id.btnStartChat);

        startChatButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens ShowPlayAdActivity with type "Event" and a slide-in transition;
                // getActivity() is called without a null check.
                Intent intent = new Intent(getActivity(), ShowPlayAdActivity.class);
                intent.putExtra("type", "Event");
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.exit);
            }
        });

        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The share is recorded on the server before the chooser opens, whatever the user
                // then picks.
                recordShare();
                if(getActivity()!=null){
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_SEND);
                    intent.putExtra(Intent.EXTRA_TITLE, getString(R.string.strappsharetext));
                    // The shared text is the app share string, one space, then
                    // AppConstants.STORE_LINKS.
                    intent.putExtra(Intent.EXTRA_TEXT,getString(R.string.strappsharetext) + " " + AppConstants.STORE_LINKS);
                    intent.setType("text/plain");
                    getActivity().startActivity(Intent.createChooser(intent, getString(R.string.strselectaction)));
                }
            }
        });

        swipeRefreshLayout = view.findViewById(R.id.swipyrefreshlayout1);
        swipeRefreshLayout.setColorScheme(R.color.login_btn_color);
        swipeRefreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                placeHolder.setVisibility(View.GONE);
                // The direction is compared by its enum name. BOTTOM, a pull up at the end of the
                // list, loads the next page, and any other direction reloads page 1.
                if(direction.name().equals("BOTTOM")) {
                    if(events != null && events.size() != 0) {
                        if(from.equals("organization")) {
                            loadEventHistory(2);
                        } else {
                            loadUserEventHistory(2);
                        }
                    } else {
                        // With nothing loaded there is no cursor, so the spinner is simply
                        // stopped.
                        swipeRefreshLayout.setRefreshing(false);
                    }
                } else {
                    // After a top pull, refreshing stays false until the next onResume, so later
                    // bottom loads also skip the full-screen loader.
                    refreshing = false;
                    if(from.equals("organization")) {
                        loadEventHistory(1);
                    } else {
                        loadUserEventHistory(1);
                    }
                }

            }
        });
    }
}
