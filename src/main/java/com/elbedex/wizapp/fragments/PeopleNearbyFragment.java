/*
 * Activity screen that shows nearby users in a paged grid, fetched from the authenticated API with
 * the device's coordinates, a distance radius, a user-id filter and a search term. Startup runs a
 * chain of location permission, location-settings check and Google API client connection until a
 * last known location is stored, then calls loadPeople(1). When permission, settings or
 * coordinates are missing, it instead loads activities or loads people without coordinates.
 * Scrolling appends pages through loadPeople(2), and after each page a socket query asks which
 * listed users are online. EventBus events for filters, blocking and refresh requests change the
 * shared people list, and its adapter redraws the grid.
 */
package com.elbedex.wizapp.fragments;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.activities.DashboardActivity;
import com.elbedex.wizapp.activities.InviteActivity;
import com.elbedex.wizapp.activities.UserActivitiesActivity;
import com.elbedex.wizapp.adapters.MeetPeopleAdapter;
import com.elbedex.wizapp.apiClients.ApiClient;
import com.elbedex.wizapp.apiClients.AppConstants;
import com.elbedex.wizapp.fragments.profile.PeopleFilterFragment;
import com.elbedex.wizapp.models.DetailResponse;
import com.elbedex.wizapp.models.GetProfileActivityDataModel;
import com.elbedex.wizapp.models.LocationModel;
import com.elbedex.wizapp.models.ShareResponse;
import com.elbedex.wizapp.models.UserListResponse3;
import com.elbedex.wizapp.models.UserProfile4;
import com.elbedex.wizapp.models.UserStatus;
import com.elbedex.wizapp.utils.AppPreferences;
import com.elbedex.wizapp.utils.codec.AppUtils;
import com.elbedex.wizapp.utils.ContentItem;
import com.elbedex.wizapp.utils.EndlessRecyclerOnScrollListener;
import com.elbedex.wizapp.utils.IntentExtras;
import com.elbedex.wizapp.utils.events.AnalyticsEvent;
import com.elbedex.wizapp.utils.uimodels.GridAutofitLayoutManager;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.FusedLocationProviderApi;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.LocationSettingsStates;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.gson.Gson;
import com.mixpanel.android.mpmetrics.MixpanelAPI;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import io.socket.emitter.Emitter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Besides being the screen, this one object takes callbacks for clicks, the Google API client
 * connection, fused location updates, EasyPermissions, the search box and rewarded video ads, so
 * every one of those libraries calls back into the fields below.
 */
public class PeopleNearbyFragment extends AppCompatActivity implements
        View.OnClickListener, GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener,
        LocationListener, EasyPermissions.PermissionCallbacks, SearchView.OnQueryTextListener, RewardedVideoAdListener {

    private static final String TAG = PeopleNearbyFragment.class.getSimpleName();
    private RecyclerView recyclerView;
    private SearchView searchView;
    /**
     * Backing list of the grid; loadPeople(1) replaces it and later pages append to it, while the
     * online-status listener, sendOnlineStatusCheck, onStart and onResume read its ids or size.
     */
    private List<UserProfile4> people = new ArrayList<>();
    private MeetPeopleAdapter adapter;

    private View rootView;
    private RelativeLayout topLayout;
    private ImageView backButton, distanceFilterButton;
    private SwipyRefreshLayout swipeRefresh;
    private AppPreferences userPrefs;
    private RelativeLayout placeHolderLayout;
    /**
     * Holds the most recent people request; every loadPeople call overwrites it before enqueueing.
     */
    private Call<UserListResponse3> peopleNearbyCall;
    private EndlessRecyclerOnScrollListener scrollListener;
    private TextView filterCountView;
    private LinearLayout inviteContainer, shareContainer;

    private Button shareButton;
    private Button inviteButton;
    private ProgressDialog progressDialog;
    private ProgressBar progressBar;
    /**
     * Zero means no location has been stored yet; loadPeople and loadActivities test latitude
     * alone to decide whether to send empty coordinate strings.
     */
    private double latitude = 0;
    private double longitude = 0;
    private GoogleApiClient googleApiClient;
    private LocationRequest locationRequest;
    /**
     * One-shot flag: only the first failed settings check per instance may show the system
     * resolution dialog, and later failures load people without a location.
     */
    private boolean showResolutionPrompt = true;
    RewardedVideoAd rewardedVideoAd;
    /**
     * One-shot flag so the runtime location permission dialog is requested at most once per
     * activity instance.
     */
    private boolean showPermissionPrompt = true;

    // Filter values sent by the filter screen
    public static String distanceRadius = "8000";
    /**
     * Comma-separated user ids from the filter screen, empty when no id filter is set; being
     * static, this value and distanceRadius are shared across instances of the screen and sent
     * with every people request.
     */
    public static String filterUserIds = "";
    private String searchQuery = "";
    private RelativeLayout shimmerContainer;
    private boolean refreshRequested = true;
    int resolutionAttempts = 0;
    /**
     * Static so it can be reached outside this instance; loadActivities sets its text to either
     * the no-nearby-people or the no-preferences message.
     */
    public static TextView emptyView;
    private MixpanelAPI mixpanel;

    public static List<GetProfileActivityDataModel> nearbyUsers = new ArrayList<>();
    /**
     * Emptied in onCreate; its size is compared with the number of filter ids when onMessageEvent
     * counts active filters.
     */
    public static List<GetProfileActivityDataModel> cachedUsers = new ArrayList<>();
    public static boolean shouldRefresh = true;
    private int lastPosition = 0;
    // Marks a listed user as online when the socket reports that user online
    private Emitter.Listener onlineStatusListener = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            // Socket callbacks arrive off the main thread, so the update is posted to the current
            // activity's UI thread, and dropped when there is no current activity.
            if (AppUtils.getCurrentActivity() == null) {
                return;
            }
            AppUtils.getCurrentActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Log.d("online", args[0].toString());
                    Gson gson = new Gson();
                    // The first socket argument is JSON text parsed into a UserStatus.
                    UserStatus status = gson.fromJson(args[0].toString(), UserStatus.class);
                    // Statuses flagged as blocked are ignored.
                    if (status.getIs_block() == 1) {
                        return;
                    }
                    // Only an online value of "1" changes anything: the first row whose id matches
                    // (compared as strings, ignoring case) is marked online, the grid is refreshed
                    // and the scan stops, so offline reports leave the grid as it is.
                    if (status.getIsOnline().equals("1")) {
                        for (int i = 0; i < people.size(); i++) {
                            if (status.getUser_id().equalsIgnoreCase(people.get(i).getUserId().toString())) {
                                (people.get(i)).setOnline(true);
                                adapter.notifyDataSetChanged();
                                return;
                            }
                        }
                    }
                }
            });
        }
    };

    // Initialize all variables
    void init() {
        // Analytics setup and tracking failures are swallowed so they cannot stop the screen from
        // being built.
        try {
            mixpanel = MixpanelAPI.getInstance(this, "YOUR_MIXPANEL_TOKEN");
            mixpanel.track("Meet People Screen Viewed");
        } catch (Exception ignored) {
        }
        topLayout = (RelativeLayout) this.rootView.findViewById(R.id.rltop);
        backButton = (ImageView) this.rootView.findViewById(R.id.ibbackbutton);
        distanceFilterButton = (ImageView) this.rootView.findViewById(R.id.ibdistancefilter);
        userPrefs = new AppPreferences(this);
        recyclerView = (RecyclerView) this.rootView
                .findViewById(R.id.recyclerPeopleNearby);
        swipeRefresh = (SwipyRefreshLayout) this.rootView.findViewById(R.id.swipePagination);
        searchView = rootView.findViewById(R.id.search);
        progressDialog = AppUtils.showProgress(this);
        emptyView = (TextView) this.rootView.findViewById(R.id.tvempty);
        filterCountView = this.rootView
                .findViewById(R.id.tvfiltercount);
        inviteContainer = this.rootView.findViewById(R.id.llInvite);
        shareContainer = this.rootView.findViewById(R.id.llShare);
        progressBar = (ProgressBar) this.rootView.findViewById(R.id.progress_bar);
        shimmerContainer = this.rootView.findViewById(R.id.shimmer_view_container);
        // The list is still empty at this point, so this call can at most connect or reconnect the
        // socket; the online query itself is sent once pages have loaded.
        sendOnlineStatusCheck();

        backButton.setOnClickListener(this);
        inviteContainer.setOnClickListener(this);
        shareContainer.setOnClickListener(this);
        // The SearchView's inner EditText is looked up by its AppCompat id so its hint colour,
        // text colour and size can be restyled.
        EditText searchText = (EditText) searchView.findViewById(androidx.appcompat.R.id.search_src_text);
        searchText.setHintTextColor(getResources().getColor(R.color.lightblackstroke));
        searchText.setTextColor(getResources().getColor(R.color.coach_title_text));
        searchText.setTextSize(getResources().getDimension(R.dimen._6sdp));
        distanceFilterButton.setOnClickListener(this);
        // Column width comes from the screen width: a third minus 20 px, or a quarter minus 20 px
        // when the third is wider than the _100sdp dimension. For example a 1080 px wide screen
        // gives 340, or 250 if 340 exceeds that dimension.
        DisplayMetrics displaymetrics = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        int width = displaymetrics.widthPixels;
        int columnWidth = width / 3 - 20;
        if (columnWidth > getResources().getDimension(R.dimen._100sdp)) {
            columnWidth = width / 4 - 20;
        }
        GridAutofitLayoutManager layoutManager = new GridAutofitLayoutManager(this, columnWidth);
        recyclerView.setLayoutManager(layoutManager);

        // The page number passed in is ignored; loadPeople(2) uses the current list size as the
        // offset of the next page.
        scrollListener = new EndlessRecyclerOnScrollListener(layoutManager, 5) {
            @Override
            public void onLoadMore(int current_page,
                                   int totalItemsCount, RecyclerView view) {
                loadPeople(2);
            }
        };
        recyclerView.setOnScrollListener(scrollListener);
        placeHolderLayout = (RelativeLayout) this.rootView.findViewById(R.id.rl_place_holder);

        shareButton = this.rootView.findViewById(R.id.share);
        inviteButton = this.rootView.findViewById(R.id.invite);
        // The invite button goes through onClick, where it shares the llInvite case.
        inviteButton.setOnClickListener(this::onClick);

        // Same share flow as the llShare case in onClick: the share is recorded on the server,
        // then a plain-text chooser opens with the share text followed by the store links.
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                recordAppShare();
                Activity activity = PeopleNearbyFragment.this;
                if (activity != null) {
                    Intent sendIntent = new Intent();
                    sendIntent.setAction(Intent.ACTION_SEND);
                    sendIntent.putExtra(Intent.EXTRA_TITLE, activity.getString(R.string.strappsharetext));
                    sendIntent.putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.strappsharetext) + " " + AppConstants.STORE_LINKS);
                    sendIntent.setType("text/plain");
                    activity.startActivity(Intent.createChooser(sendIntent, activity.getString(R.string.strselectaction)));
                }
            }
        });


        // Configure the refreshing colors
        swipeRefresh.setColorSchemeResources(R.color.login_btn_color);

        // Only pulls from a direction other than BOTTOM reload the first page; loading further
        // pages is left to the scroll listener.
        swipeRefresh.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                if (!direction.name().equals("BOTTOM")) {
                    loadPeople(1);
                }
            }
        });
        searchView.setOnQueryTextListener(PeopleNearbyFragment.this);

        // The hint is wrapped in an HTML font tag so it renders in gray.
        searchView.setQueryHint(Html.fromHtml("<font color = #909090>" + getResources().getString(R.string.hintsearch) + "</font>"));

        // The close button clears the stored query as well as the box and reloads the first page,
        // because clearing the text alone never triggers a search (onQueryTextChange does
        // nothing).
        View cancelButton = searchView.findViewById(androidx.appcompat.R.id.search_close_btn);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchQuery = "";
                searchView.clearFocus();
                searchView.setQuery("", false);
                loadPeople(1);
            }
        });

        // The client is only built here; it is connected from onResume or requestLastLocation, and
        // its onConnected callback restarts the permission and settings chain.
        googleApiClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();

        // This high-accuracy request is used both for the settings check and for the one-off
        // updates asked for when no last location exists.
        locationRequest = LocationRequest.create()
                .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
                .setInterval(500)
                .setFastestInterval(1000);


    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 101) {
            if (userPrefs.getStoredUserLoginDetail().getSelectedPreferences() != null) {
                int size = userPrefs.getStoredUserLoginDetail().getSelectedPreferences().size();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id; llInvite and the invite button share one case, and
        // llShare repeats the share button's flow.
        switch (v.getId()) {
            case R.id.ibbackbutton:
                AppUtils.hideKeyboard(this);
                try {
                    Bundle bd = getIntent().getBundleExtra(IntentExtras.BUNDLE);
                    // When the screen was opened from "findme", back pops two fragment back-stack
                    // entries instead of finishing; any exception from reading the bundle or its
                    // "from" value is caught and the activity stays as it is.
                    if (bd.getString("from").equals("findme")) {
                        FragmentManager fm = getSupportFragmentManager();
                        for (int i = 0; i < 2; i++) {
                            fm.popBackStackImmediate();
                        }
                    } else {
                        this.finish();
                    }
                } catch (Exception e) {

                }
                break;

            case R.id.llInvite:
            case R.id.invite:
                Intent intent = new Intent(this, InviteActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_right, R.anim.exit);
                break;

            case R.id.llShare:

                recordAppShare();
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TITLE, getString(R.string.strappsharetext));
                sendIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.strappsharetext) + " " + AppConstants.STORE_LINKS);
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, getString(R.string.strselectaction)));

                break;

            case R.id.ibdistancefilter:
                AppUtils.hideKeyboard(this);
                // Opens the filter screen in rlmainlayout over this one;
                // onMessageEvent(ContentItem) handles the "peoplenotifyfilter" event that carries
                // the chosen filter values.
                FragmentTransaction transaction = AppUtils.replaceFragment(
                        getSupportFragmentManager(), new PeopleFilterFragment(),
                        "", R.id.rlmainlayout, false,
                        true, 1);
                transaction.commit();
                break;
            default:
                break;
        }

    }

    @Override
    public void onConnected(Bundle bundle) {
        // Once connected with google api, get the location
        ensureLocationPermission();
        // Activities are fetched only when none are stored; loadActivities may then load people
        // itself, depending on whether any activity is selected.
        if (userPrefs.getActivitiesList() == null || userPrefs.getActivitiesList().size() == 0) {
            loadActivities();
        }


    }

    // Loads people nearby: 1 reloads the list, 2 loads the next page
    private void loadPeople(int what) {
        // A reload resets paging, empties the list and shows the shimmer before requesting; the
        // try lets this run before the first non-empty page has created an adapter.
        if (what == 1) {
            try {
                scrollListener.resetState();
                people.clear();
                shimmerContainer.setVisibility(View.VISIBLE);
                adapter.notifyDataSetChanged();
            } catch (Exception ignored) {

            }
            // Without a stored location, empty strings take the place of the coordinates; the
            // first page asks for 30 users with an empty offset.
            if (latitude == 0) {
                peopleNearbyCall = ApiClient.getAuthenticatedApi().getPeopleNearby("", "", distanceRadius, filterUserIds, 30, "", searchQuery, "1");
            } else {
                peopleNearbyCall = ApiClient.getAuthenticatedApi().getPeopleNearby("" + latitude, "" + longitude, distanceRadius, filterUserIds, 30, "", searchQuery, "1");
            }
        } else {
            // Later pages send the current list size as the offset, so after one full page of 30
            // users the next request sends "30".
            final int pageItemCount = 30;
            if (latitude == 0) {
                peopleNearbyCall = ApiClient.getAuthenticatedApi().getPeopleNearby("", "", distanceRadius, filterUserIds, pageItemCount, "" + people.size(), searchQuery, "1");
            } else {
                peopleNearbyCall = ApiClient.getAuthenticatedApi().getPeopleNearby("" + latitude, "" + longitude, distanceRadius, filterUserIds, pageItemCount, "" + people.size(), searchQuery, "1");
            }
        }

        peopleNearbyCall.enqueue(new Callback<UserListResponse3>() {
            @Override
            public void onFailure(Call<UserListResponse3> call, Throwable t) {
                // A failed next-page request stops the swipe indicator, while a failed reload
                // hides the progress bar; both show a timeout snackbar.
                if (what == 2) {
                    swipeRefresh.setRefreshing(false);
                } else {
                    progressBar.setVisibility(View.GONE);
                }
                AppUtils.showSnackbar(rootView, getString(R.string.conn_timeout), true);

            }

            @Override
            public void onResponse(Call<UserListResponse3> call, Response<UserListResponse3> response) {
                try {
                    shimmerContainer.setVisibility(View.GONE);
                } catch (Exception ignored) {

                }
                // Any exception below, such as one from a missing response body, is printed and
                // otherwise ignored.
                try {

                    swipeRefresh.setRefreshing(false);
                    progressBar.setVisibility(View.GONE);
                    // Success is read from the status inside the body, compared with
                    // AppConstants.HTTP_OK, not from the HTTP response code.
                    int status = response.body().getStatus();
                    if (AppConstants.HTTP_OK == status) {

                        if (what == 1) {
                            // The first page replaces the list object itself, and the new adapter
                            // is built on that same object. Later pages add to it in place, so
                            // they show up through that adapter without rebuilding it. A page
                            // without a list leaves an empty one.
                            people = response.body().getData() != null ? response.body().getData() : new ArrayList<>();
                            // An empty first page hides both the grid and the placeholder, leaves
                            // the empty view as it was, and builds no adapter.
                            if (people == null || people.size() == 0) {
                                placeHolderLayout.setVisibility(View.GONE);
                                recyclerView.setVisibility(View.GONE);

                            } else {
                                emptyView.setVisibility(View.GONE);
                                placeHolderLayout.setVisibility(View.GONE);
                                recyclerView.setVisibility(View.VISIBLE);
                                adapter = new MeetPeopleAdapter(PeopleNearbyFragment.this,
                                        people, getSupportFragmentManager(), "people");
                                recyclerView.setAdapter(adapter);
                            }

                        } else {
                            // Rows from a later page are appended one by one to the list the
                            // adapter already holds, so one notify redraws them; an empty or
                            // missing page adds nothing.
                            lastPosition = people.size() - 1;
                            List<UserProfile4> peopleTmp = response.body().getData();
                            if (peopleTmp != null && peopleTmp.size() != 0) {
                                for (int i = 0; i < peopleTmp.size(); i++) {
                                    people.add(peopleTmp.get(i));
                                }
                                adapter.notifyDataSetChanged();
                            }

                        }
                        // Two seconds after a successful page, the socket is asked again which
                        // listed users are online, now that the new ids are in the list.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                sendOnlineStatusCheck();
                            }
                        }, 2000);

                    } else {
                        // A non-OK status shows the server's message in a snackbar.
                        AppUtils.showSnackbar(rootView, response.body()
                                .getMessage(), true);

                    }
                } catch (Exception ignored) {
                    ignored.printStackTrace();
                }

            }
        });
    }

    // Loads the user's activities, then the people nearby
    private void loadActivities() {
        // Without network nothing is requested and a snackbar reports it.
        if (AppUtils.isNetworkAvailable(this)) {
            Call<DetailResponse> getActivityCall = ApiClient.getAuthenticatedApi().getActivity(userPrefs.getUserId(), userPrefs.getUserId());
            getActivityCall.enqueue(new Callback<DetailResponse>() {
                @Override
                public void onResponse(Call<DetailResponse> call, Response<DetailResponse> response) {
                    try {
                        progressBar.setVisibility(View.GONE);

                        int status = response.body().getStatus();
                        // Status is again read from the response body, not from the HTTP code.
                        if (AppConstants.HTTP_OK == status) {
                            // An empty or missing activity list shows the server message as an
                            // alert and loads no people.
                            if (response.body().getData().getActivity() == null || response.body().getData().getActivity().size() == 0) {

                                AppUtils.showAlert(PeopleNearbyFragment.this, response.body().getMessage());

                            } else {
                                userPrefs.setActivitiesList(response.body().getData().getActivity());
                                boolean isActivitySelected = false;
                                // The empty view text is set to the no-nearby-people message first
                                // and replaced below when no activity is selected.
                                emptyView.setText(getString(R.string.nonearbypeople));
                                // The scan stops at the first activity whose selected flag is 1.
                                for (int i = 0; i < response.body().getData().getActivity().size(); i++) {
                                    if (response.body().getData().getActivity().get(i).getSelected() == 1) {
                                        isActivitySelected = true;
                                        break;
                                    }
                                }
                                if (isActivitySelected) {

                                    // With no stored location people load at once without
                                    // coordinates; otherwise the permission and settings chain
                                    // runs again so they load with coordinates.
                                    if (latitude == 0) {
                                        loadPeople(1);
                                    } else {
                                        ensureLocationPermission();
                                    }
                                } else {
                                    //Show the empty view

                                    emptyView.setText(getString(R.string.emptynearbypreferences));
                                }

                            }
                        } else {
                            AppUtils.showSnackbar(rootView, response.body().getMessage(), true);
                        }
                    } catch (Exception e) {

                    }

                }

                @Override
                public void onFailure(Call<DetailResponse> call, Throwable t) {
                    // A failed request also dismisses the progress dialog created in init.
                    progressDialog.dismiss();
                    progressBar.setVisibility(View.GONE);
                    AppUtils.showSnackbar(rootView, getString(R.string.conn_timeout), true);

                }
            });
        } else {
            AppUtils.showSnackbar(rootView, getString(R.string.networknotavail), true);
        }
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        // Only failures without a resolution are logged; resolvable failures get no handling here.
        if (!connectionResult.hasResolution()) {
            Log.e("Error", "Location services connection failed with code " + connectionResult.getErrorCode());
        }
    }

    private void checkLocationSettings() {
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder()
                .addLocationRequest(locationRequest);
        resolutionAttempts = 0;
        Task<LocationSettingsResponse> task = LocationServices.getSettingsClient(this).checkLocationSettings(builder.build());
        task.addOnCompleteListener(this, new OnCompleteListener<LocationSettingsResponse>() {
            @Override
            public void onComplete(Task<LocationSettingsResponse> task) {
                try {
                    // getResult throws ApiException when the device settings do not satisfy the
                    // location request, which sends control to the catch branch.
                    LocationSettingsResponse response = task.getResult(ApiException.class);
                    // All location settings are satisfied. The client can initialize location
                    // requests here.
                    LocationSettingsStates state = response.getLocationSettingsStates();
                    // Only a usable GPS leads on to requestLastLocation; otherwise this branch
                    // just hides the placeholder and stops.
                    if (state.isGpsUsable()) {
                        placeHolderLayout.setVisibility(View.GONE);
                        requestLastLocation();
                    }
                } catch (ApiException exception) {
                    placeHolderLayout.setVisibility(View.GONE);
                    // The first failure per instance shows the system dialog for
                    // RESOLUTION_REQUIRED with request code 8, and other status codes then do
                    // nothing; any later failure loads people without coordinates.
                    if (showResolutionPrompt) {
                        resolutionAttempts++;
                        showResolutionPrompt = false;
                        switch (exception.getStatusCode()) {
                            case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                                // Location settings are not satisfied. But could be fixed by showing the
                                // user a dialog.
                                try {
                                    // Cast to a resolvable exception.
                                    ResolvableApiException resolvable = (ResolvableApiException) exception;
                                    // Show the dialog by calling startResolutionForResult().
                                    resolvable.startResolutionForResult(
                                            PeopleNearbyFragment.this,
                                            8);
                                } catch (IntentSender.SendIntentException e) {
                                    // Ignore the error.
                                } catch (ClassCastException e) {
                                    // Ignore, should be an impossible error.
                                }
                                break;
                        }
                    } else {
                        refreshPeopleList();
                    }
                }
            }
        });
    }

    /**
     * Loads activities first when none are stored, since loadActivities decides whether people are
     * loaded at all; otherwise reloads the first page directly.
     */
    private void refreshPeopleList() {
        if (userPrefs.getActivitiesList() == null || userPrefs.getActivitiesList().size() == 0) {
            loadActivities();
        } else {
            loadPeople(1);
        }
    }

    private void requestLastLocation() {
        // Connecting is asynchronous, so an unconnected client is only connected here; onConnected
        // later re-enters the chain and ends back in this method.
        if (!googleApiClient.isConnected()) {
            googleApiClient.connect();

        } else {
            FusedLocationProviderApi fusedLocationProviderApi = LocationServices.FusedLocationApi;
            final Location location = fusedLocationProviderApi.getLastLocation(googleApiClient);
            // With no cached fix, one-off updates are requested and onLocationChanged calls back
            // into this method.
            if (location == null) {

                fusedLocationProviderApi.requestLocationUpdates(googleApiClient, locationRequest, this);
            } else {
                // After 200 ms the coordinates are copied into the fields and stored in
                // preferences, then the first page loads with them when the network is available,
                // or a snackbar reports no network.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        latitude = location.getLatitude();
                        longitude = location.getLongitude();

                        LocationModel pojo = new LocationModel();
                        pojo.setLat(latitude);
                        pojo.setLongi(longitude);
                        userPrefs.setPojoLatLng(pojo);
                        if (AppUtils.isNetworkAvailable(PeopleNearbyFragment.this))
                            loadPeople(1);
                        else
                            AppUtils.showSnackbar(rootView, getString(R.string.networknotavail), true);
                    }
                }, 200);

            }
        }
    }

    @Override
    public void onLocationChanged(Location location) {

        // The fix passed in is not used directly; requestLastLocation reads the provider's last
        // location instead, then updates are removed and the client disconnected so no further
        // callbacks arrive.
        requestLastLocation();
        // Stop listening once the location is fetched
        if (googleApiClient.isConnected()) {
            LocationServices.FusedLocationApi
                    .removeLocationUpdates(googleApiClient,
                            PeopleNearbyFragment.this);
            googleApiClient.disconnect();
        }

    }

    @Override
    public void onConnectionSuspended(int reason) {

    }

    @Override
    public void onPause() {
        super.onPause();
        Log.v(this.getClass().getSimpleName(), "onPause()");
        // Location updates stop and the client disconnects while paused; onResume connects it
        // again only when the list is still empty.
        if (googleApiClient.isConnected()) {
            LocationServices.FusedLocationApi
                    .removeLocationUpdates(googleApiClient,
                            PeopleNearbyFragment.this);
            googleApiClient.disconnect();
        }
    }

    /**
     * <p>
     * Subscribe the event bus.
     * </p>
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ContentItem contentItem) {

        // The "peoplenotifyfilter" event carries the user ids in groupName and the radius in
        // groupId; both are stored in the static fields before the reload.
        if (contentItem.name.equals("peoplenotifyfilter")) {

            filterUserIds = contentItem.groupName;
            distanceRadius = contentItem.groupId;
            // The badge counts active filters: 1 when ids are given and their count differs from
            // the size of cachedUsers, plus 1 when the radius is not the default "8000". For
            // example ids "4,9" with an empty cachedUsers and radius "16000" give 2; no ids with
            // "8000" give 0 and hide the badge.
            int count = 0;
            List<String> cacheds = new ArrayList<>();
            if (!TextUtils.isEmpty(filterUserIds)) {
                cacheds.addAll(Arrays.asList(filterUserIds.split(",")));
                if (cacheds.size() != cachedUsers.size()) {
                    count++;
                }
            }
            if (!distanceRadius.equals("8000"))
                count++;


            if (count > 0) {
                filterCountView.setText("" + count);
                filterCountView.setVisibility(View.VISIBLE);
            } else if (count == 0) {
                filterCountView.setVisibility(View.GONE);
            }
            people.clear();
            // The adapter is made by the first page that isn't empty.
            if (adapter != null) adapter.notifyDataSetChanged();
            shimmerContainer.setVisibility(View.VISIBLE);

            loadPeople(1);
        } else if (contentItem.name.equals("refreshpeoplenearbyscreen")) {
            refreshRequested = false;
            loadPeople(1);
        }
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // The submitted query is kept for this and every later page request, and the first page
        // reloads; returning false leaves SearchView's default submit handling in place.
        searchQuery = query;
        loadPeople(1);
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Typing alone never starts a search.
        return false;
    }

    /**
     * Runs the settings check when both location permissions are held; otherwise requests fine
     * location once, with code 901, which onRequestPermissionsResult answers.
     */
    @AfterPermissionGranted(4)
    private void requestPermissions() {

        if (EasyPermissions.hasPermissions(this, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)) {

            checkLocationSettings();

        } else {
            placeHolderLayout.setVisibility(View.GONE);
            if (showPermissionPrompt) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 901);
                showPermissionPrompt = false;
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request 901 is handled, and an empty result array does nothing. A grant moves on to
        // the settings check; a denial loads people without coordinates.
        if (requestCode == 901) {
            if (grantResults.length > 0) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    checkLocationSettings();
                } else {
                    refreshPeopleList();
                }
            }
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {

        // The app settings dialog, with request code 123, is shown only when some permission has
        // been permanently denied.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this)
                    .setTitle(getString(R.string.title_settings_dialog))
                    .setRationale(getString(R.string.rationale_ask_again))
                    .setPositiveButton(getString(R.string.setting))
                    .setNegativeButton(getString(R.string.cancel))
                    .setRequestCode(123)
                    .build()
                    .show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.fragment_people_nearby);

        rootView = findViewById(android.R.id.content)
                .getRootView();
        // cachedUsers is static, so it is emptied on every creation, before init builds the views
        // and listeners.
        cachedUsers = new ArrayList<>();
        init();
        // Users with no selected preferences are sent to pick activities; this screen stays
        // underneath with its views already set up.
        if (userPrefs.getStoredUserLoginDetail().getSelectedPreferences() == null || userPrefs.getStoredUserLoginDetail().getSelectedPreferences().size() == 0) {
            Intent intent = new Intent(this, UserActivitiesActivity.class);
            intent.putExtra("friendstatus", 0);
            intent.putExtra("from", "nearbyfragment");
            intent.putExtra("userid", userPrefs.getUserId());
            startActivity(intent);
            overridePendingTransition(R.anim.slide_in_right, R.anim.exit);

        }

    }

    @Override
    public void onDestroy() {

        /**
         *  Unregister the event bus
         */
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Keeps the soft keyboard hidden whenever the screen comes back.
        try {
            getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        } catch (Exception ignored) {
            ignored.printStackTrace();

        }
        // Each resume asks for online status again; with an empty list this does at most a socket
        // connect or reconnect.
        sendOnlineStatusCheck();
        // An empty list restarts the location chain through the API client; reconnect is used when
        // it is already connected so onConnected fires again.
        if (people.size() == 0) {
            if (googleApiClient.isConnected()) {
                googleApiClient.reconnect();
            } else {
                googleApiClient.connect();
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart runs on every return to the screen, so registration is guarded against
        // registering twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // With an empty list the permission and settings chain also starts here, not only from
        // onConnected.
        if (people.size() == 0) {
            ensureLocationPermission();
        }
    }

    private void ensureLocationPermission() {
        // Runtime permissions exist from API 23 (M); older versions go straight to the settings
        // check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermissions();
        } else {

            checkLocationSettings();
        }
    }

    @Override
    public void onRewardedVideoAdLoaded() {
        // Shows the rewarded ad as soon as it has loaded; a NullPointerException from a null ad
        // field is printed instead of thrown.
        try {
            if (rewardedVideoAd.isLoaded()) {
                rewardedVideoAd.show();
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRewardedVideoAdOpened() {

    }

    @Override
    public void onRewarded(RewardItem reward) {

    }

    @Override
    public void onRewardedVideoStarted() {

    }

    @Override
    public void onRewardedVideoAdClosed() {

    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int errorCode) {

    }

    @Override
    public void onRewardedVideoCompleted() {

    }

    @Override
    public void onRewardedVideoAdLeftApplication() {

    }

    /**
     * Asks the socket server which listed users are online; answers arrive as sendOnlineStatus
     * events and are handled by onlineStatusListener.
     */
    public void sendOnlineStatusCheck() {
        // Without a socket client, the current activity is asked to reconnect when it is a
        // DashboardActivity; a failed cast or call is swallowed, and nothing is sent this time.
        if (DashboardActivity.socketClient == null) {
            try {
                ((DashboardActivity) AppUtils.getCurrentActivity()).reconnectSocket();
            } catch (Exception ignored) {
            }
            return;
        }
        // A disconnected client is connected and nothing is sent; a later call, on resume or after
        // a page loads, sends the query.
        if (!DashboardActivity.socketClient.connected()) {
            DashboardActivity.socketClient.connect();
        } else {

            // With no users listed there is nothing to ask about.
            if (people.size() <= 0)
                return;
            DashboardActivity.socketClient.on("sendOnlineStatus", onlineStatusListener);
            Map<String, String> params = new HashMap<>();
            params.put("user_id", String.valueOf(userPrefs.getUserId()));
            String members = "";
            // Ids are joined with commas and no trailing comma, so users 5, 8 and 13 give
            // "5,8,13".
            for (int i = 0; i < people.size(); i++) {
                if (i != (people.size() - 1)) {
                    members += people.get(i).getUserId() + ",";
                } else {
                    members += people.get(i).getUserId();
                }
            }
            params.put("members", members);
            DashboardActivity.socketClient.emit("checkNearByOnline", new JSONObject(params));
        }
    }

    /**
     * Reports an app share to the server and refreshes the stored share count
     */
    private void recordAppShare() {
        // Sends the user id and the device's time zone id, such as "Europe/Berlin".
        final Call<ShareResponse> stringCall = ApiClient.getAuthenticatedApi().appShareByUser(userPrefs.getUserId(), TimeZone.getDefault().getID());
        stringCall.enqueue(new Callback<ShareResponse>() {
            @Override
            public void onResponse(Call<ShareResponse> call, Response<ShareResponse> response) {
                try {

                    int status = response.body().getStatus();
                    // On OK the stored share count is updated and a "checksharecount" event is
                    // posted for other subscribers.
                    if (status == AppConstants.HTTP_OK) {
                        userPrefs.setTotalShareByUser(response.body().getShare_count());
                        EventBus.getDefault().post(new ContentItem("checksharecount"));

                    }
                } catch (Exception e) {
                }

            }

            @Override
            public void onFailure(Call<ShareResponse> call, Throwable t) {

                if (PeopleNearbyFragment.this != null)
                    AppUtils.showSnackbar(rootView, getString(R.string.conn_timeout), true);
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(AnalyticsEvent event) {
        // For "user_blocked", groupId holds the blocked user's id; the first matching row is
        // removed from the adapter, and nothing happens before an adapter exists.
        if (event.getEventName().equalsIgnoreCase("user_blocked")) {
            int userId = event.getGroupId();
            if (adapter == null) {
                return;
            }
            for (int i = 0; i < adapter.getItemCount(); i++) {
                if (adapter.getUsers().get(i).getUserId().intValue() == userId) {
                    adapter.removeUser(i);
                    return;
                }

            }
        }
    }
}
