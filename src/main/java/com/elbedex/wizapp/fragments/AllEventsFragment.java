/*
 * Shows a pull-to-refresh list of active events for the user id passed in the arguments, and pages
 * further events in when the list is pulled from the bottom. Each resume starts a native ad load
 * into the shared static list, and that load requests the first page of events once five ads have
 * arrived or whenever an ad fails. onCreateView also requests the first page directly through
 * bindViews, after setting up the session and views that every request reads. Event bus messages
 * posted elsewhere update interest and booking counts in place, or reload the list after an event
 * is created; the fragment registers in onStart and unregisters in onDestroy. The share button
 * reports the share to the server and opens a send chooser.
 */
package com.elbedex.wizapp.fragments;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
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
import com.elbedex.wizapp.activities.CreateNewEventActivity;
import com.elbedex.wizapp.activities.InviteActivity;
import com.elbedex.wizapp.adapters.EventListAdapter;
import com.elbedex.wizapp.apiClients.ApiClient;
import com.elbedex.wizapp.apiClients.AppConstants;
import com.elbedex.wizapp.models.ApiListResponse;
import com.elbedex.wizapp.models.EventModel;
import com.elbedex.wizapp.models.ShareResponse;
import com.elbedex.wizapp.utils.AppPreferences;
import com.elbedex.wizapp.utils.codec.AppUtils;
import com.elbedex.wizapp.utils.ContentItem;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;
import com.tubb.smrv.SwipeMenuRecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AllEventsFragment extends Fragment {

    /**
     * Static, so it is shared by every instance and outlives this fragment. Each ad load
     * replaces its contents, ad by ad.
     */
    public static List<UnifiedNativeAd> nativeAds = new ArrayList<>();

    private ProgressDialog progressDialog;
    /**
     * Profile whose events are listed, read from the "userid" argument; every events request sends
     * it alongside the session's own user id.
     */
    private int userId;
    private AppPreferences session;
    private String from = "";
    private EventListAdapter eventAdapter;
    private SwipeMenuRecyclerView linkupsRecycler;
    private Call<ApiListResponse> eventsCall;
    private SwipyRefreshLayout swipeRefresh;
    /**
     * Backing list of the adapter: a page-1 response replaces it, later pages are appended to it,
     * and the id of its last element is the cursor for the next page.
     */
    private List<EventModel> events;
    private TextView emptyText;
    private RelativeLayout loadingLayout, placeholderLayout;
    private View rootView;
    private boolean firstLoad = true;
    /**
     * Index of the last event before a page was appended, used to bring the view back near the row
     * the user pulled from.
     */
    private int scrollPosition = 0;
    private Button startChatButton, shareButton, inviteButton;
    /**
     * Set on each resume; while true, every events response or failure hides the loading layout.
     */
    private boolean showLoading = true;
    private AdLoader adLoader;

    /**
     * Fetches one page of active events and shows it. pageIndex 1 sends an empty event id and
     * replaces the list; any other value sends the id of the last loaded event as a cursor, so it
     * needs a non-empty events list, which the bottom-pull handler checks before calling with 2.
     * For example, if the last loaded event has id 42, the request carries "42" and the returned
     * events are appended after it.
     */
    private void loadEvents(final int pageIndex) {
        if (AppUtils.isNetworkAvailable(getActivity())) {
            // The device's time zone id goes with every request.
            String timezone = String.valueOf(TimeZone.getDefault().getID());
            String eventId="";
            if(pageIndex==1){
                eventsCall =ApiClient.getAuthenticatedApi().getActiveEvents(userId, timezone, session.getUserId(),eventId);
            }else{
                eventId = String.valueOf(events.get(events.size() - 1).getEvent_id());
                eventsCall =ApiClient.getAuthenticatedApi().getActiveEvents(userId, timezone, session.getUserId(),eventId);

            }
            eventsCall.enqueue(new Callback<ApiListResponse>() {
                @Override
                public void onFailure(Call<ApiListResponse> call, Throwable t) {
                    // Both callbacks stop the refresh spinner, so it never stays up after a
                    // request ends.
                    if(showLoading){
                        loadingLayout.setVisibility(View.GONE);
                    }
                    swipeRefresh.setRefreshing(false);

                    // getString needs an attached fragment, and the response can arrive after the
                    // fragment has left its activity.
                    if (getActivity() != null)
                        AppUtils.showSnackbar(getView(), getString(R.string.conn_timeout), true);
                }

                @Override
                public void onResponse(Call<ApiListResponse> call, Response<ApiListResponse> response) {
                    try {
                        if(showLoading){
                            loadingLayout.setVisibility(View.GONE);
                        }
                        swipeRefresh.setRefreshing(false);

                        // A null body throws here, and the catch below turns that into the timeout
                        // message.
                        int statusCode = response.body().getStatus();

                        if (AppConstants.HTTP_OK == statusCode) {
                            // On page 1 a new adapter is set only for a non-empty result; for a
                            // null or empty result the adapter is left as it was and the
                            // placeholder with the no-events text is shown instead.
                            if(pageIndex==1){
                                events = response.body().getData();
                                if (events != null && events.size() != 0) {
                                    emptyText.setVisibility(View.GONE);
                                    placeholderLayout.setVisibility(View.GONE);
                                    eventAdapter = new EventListAdapter(events, getContext(), userId,0);
                                    linkupsRecycler.setAdapter(eventAdapter);
                                    firstLoad = false;
                                } else {

                                    placeholderLayout.setVisibility(View.VISIBLE);

                                    emptyText.setText(getString(R.string.noeventfound));
                                }
                            }else{
                                // Taken before appending, so with 20 events loaded the view is
                                // scrolled back to row 19 once the longer list is set.
                                scrollPosition = events.size() - 1;
                                List<EventModel> result = response.body().getData();

                                    // An empty next page changes nothing; the spinner has already
                                    // been stopped above.
                                    if (result != null && result.size() != 0) {

                                        for (int i = 0; i < result.size(); i++) {
                                            events.add(result.get(i));
                                        }
                                        // A new adapter over the same, now longer list is
                                        // installed and the view is then moved to the remembered
                                        // row.
                                        eventAdapter = new EventListAdapter(events, getContext(), userId,0);
                                        eventAdapter.notifyDataSetChanged();
                                        linkupsRecycler.setAdapter(eventAdapter);
                                        linkupsRecycler.scrollToPosition(scrollPosition);
                                    }

                            }


                        } else {
                            // A non-OK status in the body shows the server's message as is.
                            AppUtils.showSnackbar(getView(), response.body().getMessage(), true);
                        }


                    } catch (Exception e) {
                        if (getActivity() != null)
                            AppUtils.showSnackbar(getView(), getString(R.string.conn_timeout), true);
                    }
                }
            });
        } else {
            // Offline, no request is made; only a snackbar appears.
            AppUtils.showSnackbar(getView(), getString(R.string.networknotavail), true);
        }
    }


    /**
     * Requests five native ads with the unit id from resources. loadedAds is local to this call,
     * so each call counts only its own ads, while the shared nativeAds list is cleared on the
     * first ad of a load and then refilled. The events list loads once the count reaches five, or
     * on each ad failure, so the list still appears when ads do not.
     */
    private void loadNativeAds() {
        AdLoader.Builder builder = new AdLoader.Builder(getActivity(), getString(R.string.native_advanced));
        final List<UnifiedNativeAd> loadedAds = new ArrayList<>();
        adLoader = builder.forUnifiedNativeAd(
                new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                    @Override
                    public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                        // The first ad of this load replaces the ads of the previous load.
                        if (loadedAds.isEmpty()) nativeAds.clear();
                        loadedAds.add(unifiedNativeAd);
                        nativeAds.add(unifiedNativeAd);

                        // Events load when this load has brought exactly 5 ads, the count
                        // requested below.
                        if (loadedAds.size() == 5) {
                            loadEvents(1);
                        }

                        adLoader.isLoading();
                    }
                }).withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {

                Log.e("MainActivity", "The previous native ad failed to load. Attempting to"
                        + " load another.");
                // An ad failure still triggers a page-1 load, so events never wait on a full set
                // of ads.
                loadEvents(1);
                adLoader.isLoading();
            }
        }).build();

        // Start loading ads here...
        adLoader.loadAds(new AdRequest.Builder().build(), 5);
    }

    /**
     * Reports one share by the session user. On an OK status it stores the returned share count in
     * preferences and posts "checksharecount" on the event bus for any subscriber that shows it; a
     * bad body is ignored, and a transport failure shows a snackbar only while the fragment is
     * attached.
     */
    private void trackShare() {
        String timezone = String.valueOf(TimeZone.getDefault().getID());
        ApiClient.getAuthenticatedApi().appShareByUser(session.getUserId(), timezone).enqueue(new Callback<ShareResponse>() {
            @Override
            public void onFailure(Call<ShareResponse> call, Throwable t) {
                if (getActivity() != null) {
                    AppUtils.showSnackbar(getView(), getString(R.string.conn_timeout), true);
                }
            }

            @Override
            public void onResponse(Call<ShareResponse> call, Response<ShareResponse> response) {
                try {
                    int statusCode = response.body().getStatus();


                    if (AppConstants.HTTP_OK == statusCode) {
                        session.setTotalShareByUser(response.body().getShare_count());
                        EventBus.getDefault().post(new ContentItem("checksharecount"));

                    }

                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * The arguments bundle is used without a null check, so the fragment must be created with
     * "from" and "userid" set. bindViews then wires the views and starts the first events load.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_all_events, container, false);


        Bundle bundle = new Bundle();
        bundle = this.getArguments();
        from = bundle.getString("from");
        userId = bundle.getInt("userid");

        bindViews();
        return rootView;
    }

    @Override
    public void onDestroy() {
        // Paired with the registration in onStart; since it lasts until destroy, messages keep
        // arriving while the fragment is stopped behind another screen, and counts changed there
        // are applied on return.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Runs on the main thread because it touches the list and adapter. "eventcreated" reloads page
     * 1. The two update messages carry the event id in index and the new state in position, 1
     * meaning set and any other value cleared; only the first matching event changes its flag and
     * moves its count by one. For example, an event with 7 interested and position 1 becomes
     * interested with 8; position 0 gives 6.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ContentItem event) {
        if (event.name.equals("nearby")) {


        } else if (event.name.equals("eventcreated")) {
            loadEvents(1);
        } else if (event.name.equals("eventinterestedupdated")) {
            // events holds rows only after a page-1 response created eventAdapter, so the adapter
            // is set whenever this loop finds a match.
            if (events != null && events.size() != 0) {
                for (int i = 0; i < events.size(); i++) {

                    if (events.get(i).getEvent_id() == event.index) {

                        int localCount = events.get(i).getTot_intrest();

                        if (event.position == 1) {

                            events.get(i).setIsIntrested(1);
                            localCount = localCount + 1;

                        } else {

                            events.get(i).setIsIntrested(0);
                            localCount = localCount - 1;

                        }
                        events.get(i).setTot_intrest(localCount);


                        eventAdapter.setEvents(events);


                        break;
                    }
                }
            }

        } else if (event.name.equals("eventbookedupdated")) {
            if (events != null && events.size() != 0) {
                for (int i = 0; i < events.size(); i++) {

                    if (events.get(i).getEvent_id() == event.index) {

                        int localCount = events.get(i).getTotal_going();

                        if (event.position == 1) {

                            events.get(i).setAccept_event(1);
                            localCount = localCount + 1;

                        } else {

                            events.get(i).setAccept_event(0);
                            localCount = localCount - 1;

                        }
                        events.get(i).setTotal_going(localCount);


                        eventAdapter.setEvents(events);


                        break;
                    }
                }
            }

        }

    }

    /**
     * Every resume, including the first, starts an ad load that ends in a page-1 events load, so
     * returning from another screen refreshes the list.
     */
    @Override
    public void onResume() {
        super.onResume();
        showLoading = true;
        loadNativeAds();


    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart runs again after every stop while registration lasts until onDestroy, and
        // EventBus throws when the same subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Must run after rootView is inflated. The session is created first because the loadEvents
     * call at the end reads it.
     */
    void bindViews() {


        session = new AppPreferences(getContext());
        progressDialog = AppUtils.createProgressDialog(getActivity());
        emptyText = (TextView) rootView.findViewById(R.id.tvempty);
        loadingLayout = (RelativeLayout) rootView.findViewById(R.id.rl_loading);
        placeholderLayout = (RelativeLayout) rootView.findViewById(R.id.rl_place_holder);
        shareButton = (Button) rootView.findViewById(R.id.share);
        startChatButton = (Button) rootView.findViewById(R.id.btnStartChat);
        startChatButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), CreateNewEventActivity.class);
                // Tells the creation screen it was opened from the active events list.
                intent.putExtra("from", "active");
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.exit);

            }
        });

        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The share is reported before the chooser opens, whether or not the user goes on
                // to send anything.
                trackShare();
                if (getActivity() != null) {
                    Intent shareIntent = new Intent();
                    shareIntent.setAction(Intent.ACTION_SEND);
                    shareIntent.putExtra(Intent.EXTRA_TITLE, getString(R.string.strappsharetext));
                    // The shared text is the share message, a space and the store links constant.
                    shareIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.strappsharetext) +" "+AppConstants.STORE_LINKS);
                    shareIntent.setType("text/plain");
                    getActivity().startActivity(Intent.createChooser(shareIntent, getString(R.string.strselectaction)));
                }

            }
        });
        inviteButton = (Button) rootView.findViewById(R.id.invite);

        inviteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), InviteActivity.class);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.exit);

            }
        });


        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);

        linkupsRecycler = (SwipeMenuRecyclerView) rootView.findViewById(R.id.linkupsrecycler);
        linkupsRecycler.setItemAnimator(new DefaultItemAnimator());

        linkupsRecycler.setLayoutManager(layoutManager);

        swipeRefresh = (SwipyRefreshLayout) rootView.findViewById(R.id.swipyrefreshlayout1);
        swipeRefresh.setColorScheme(R.color.login_btn_color);

        swipeRefresh.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                // Hidden on any pull; a page-1 load with no events shows it again.
                placeholderLayout.setVisibility(View.GONE);
                // A bottom pull loads the next page only when there are events to page from, and
                // otherwise just stops the spinner; a top pull reloads page 1.
                if (direction.name().equals("BOTTOM")) {
                    if (events != null && events.size() != 0) {

                        loadEvents(2);
                    } else {
                        swipeRefresh.setRefreshing(false);

                    }
                } else {
                    loadEvents(1);
                }
            }
        });

        loadEvents(1);

    }
}
