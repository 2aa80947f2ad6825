/*
 * Shows nearby people for a coach, filtered by the coach's activities, a text query and a location
 * that is either the device's current fix or a serving city picked in a bottom sheet. After the
 * view is created, initViews wires the widgets and builds a GoogleApiClient. onResume connects it,
 * and onConnected fills the activity filter and runs checkPermissions, requestPermissions and
 * checkLocationSettings to reach fetchCurrentLocation, which reverse-geocodes the fix and calls
 * loadPeopleNearby. Filters live in static fields that click handlers, search views and the
 * EventBus city-selection event write before reloading. loadPeopleNearby either replaces the list
 * or appends the page after the last loaded user's id.
 */
package com.elbedex.wizapp.fragments.coach;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.IntentSender;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.activities.InviteActivity;
import com.elbedex.wizapp.adapters.CityListAdapter;
import com.elbedex.wizapp.adapters.MeetPeopleAdapter;
import com.elbedex.wizapp.adapters.NearbyActivityAdapter;
import com.elbedex.wizapp.apiClients.ApiClient;
import com.elbedex.wizapp.apiClients.ApiInterface;
import com.elbedex.wizapp.apiClients.AppConstants;
import com.elbedex.wizapp.models.GetProfileActivityDataModel;
import com.elbedex.wizapp.models.LocationModel;
import com.elbedex.wizapp.models.LocationInfo;
import com.elbedex.wizapp.models.UserProfile4;
import com.elbedex.wizapp.models.UserListResponse3;
import com.elbedex.wizapp.models.City;
import com.elbedex.wizapp.models.ItemListResponse;
import com.elbedex.wizapp.models.ShareResponse;
import com.elbedex.wizapp.utils.AppPreferences;
import com.elbedex.wizapp.utils.codec.AppUtils;
import com.elbedex.wizapp.utils.ContentItem;
import com.elbedex.wizapp.utils.LabeledValue;
import com.elbedex.wizapp.utils.RecyclerItemClickListener;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import app.PlacesHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as its own click, location-client, location-update, permission and search-query listener,
 * so all of these callbacks land in methods below and share the same fields.
 */
public class PotentialCustomerFragment extends Fragment implements View.OnClickListener, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, LocationListener, EasyPermissions.PermissionCallbacks, SearchView.OnQueryTextListener {

    /**
     * latitude and longitude are the point sent with each people search; currentLatitude and
     * currentLongitude keep the device or picked-place fix so Done and Reset can fall back to it.
     * They are static, so their values outlive a single instance until a new fix or choice
     * overwrites them.
     */
    public static double latitude, currentLatitude;
    public static double longitude, currentLongitude;
    /**
     * Sent unchanged as the page code argument of every people search; nothing in this class
     * changes it.
     */
    public static String pageCode = "200";
    /**
     * Static handle on the city bottom sheet, reassigned by every setupBottomSheet call.
     */
    public static BottomSheetBehavior bottomSheetBehavior;
    /**
     * Text filter for people, set on submit and cleared by the close button of the people search
     * box.
     */
    public static String searchQuery = "";
    public static String locationQuery = "";
    /**
     * Comma-separated ids of the selected activities sent with each people search, for example
     * "3,7"; an empty string when none are selected.
     */
    public static String activityIds = "";
    /**
     * Place names from reverse geocoding or a picked place; initViews blanks them for every new
     * view.
     */
    public static String cityName = "";
    public static String localityName = "";
    public static String adminArea = "";
    public static String countryName = "";
    /**
     * People currently shown; replaced on a fresh load, extended on a next-page load, and its last
     * element supplies the id for the next page.
     */
    private List<UserProfile4> peopleList = new ArrayList<>();
    /**
     * Places returned for request code 10, kept to at most five with the oldest dropped first.
     */
    private List<LocationInfo> recentLocations = new ArrayList<>();
    /**
     * Coach activities shown as toggles; each item's nearBySelected flag decides whether its id
     * goes into activityIds when a toggle is clicked.
     */
    private List<GetProfileActivityDataModel> activities = new ArrayList<>();
    private RecyclerView activitiesRecycler;
    private TextView emptyText, emptyLocationText, doneText, resetText, shareText, inviteText;
    private View rootView;
    private RecyclerView locationsRecycler;
    private Button setLocationButton;
    private ProgressDialog loadingDialog;
    private AppPreferences sessionManager;
    private SwipyRefreshLayout swipeRefresh;
    private RecyclerView peopleRecycler;
    private NearbyActivityAdapter activityAdapter;
    private MeetPeopleAdapter peopleAdapter;
    private GoogleApiClient googleApiClient;
    private LocationRequest locationRequest;
    /**
     * Kept so onDestroy can cancel a search still in flight.
     */
    private Call<UserListResponse3> peopleCall;
    private RelativeLayout placeHolderLayout;
    /**
     * Set once a people search succeeds or a place is geocoded; while false, onResume reconnects
     * the location client.
     */
    private boolean hasLocation = false;
    private ImageView backgroundImage;
    /**
     * Follows the sheet state from its callback and routes search text: city filtering while
     * expanded, people search otherwise.
     */
    private boolean bottomSheetExpanded = false;
    private SearchView searchView;
    private SearchView locationSearchView;
    /**
     * Index of the last row before a page is appended, used to keep the scroll position there.
     */
    private int lastPosition = 0;
    private RelativeLayout locationLayout;
    private ProgressBar progressBar;
    private ProgressBar locationProgressBar;
    /**
     * True once a city-selection event arrives, until Reset; Done then uses selectedLocation
     * instead of the current fix.
     */
    private boolean locationSelected = false;
    private City selectedLocation;
    private CityListAdapter locationAdapter;
    /**
     * Full city list from the server; while it is empty, opening the sheet fetches it again.
     */
    private List<City> servingCities = new ArrayList<>();
    /**
     * Cities matching the location query; while it is empty, selection and reset updates go to
     * servingCities instead.
     */
    private List<City> filteredCities = new ArrayList<>();

    public PotentialCustomerFragment() {
    }

    /**
     * Starts the sheet hidden with the dim background gone, then keeps the background visible in
     * every state except hidden. bottomSheetExpanded is updated only when the sheet settles
     * collapsed, hidden or expanded; dragging and settling leave it as it was.
     */
    private void setupBottomSheet() {
        bottomSheetBehavior = BottomSheetBehavior.from((LinearLayout) rootView.findViewById(R.id.llBottomSheet));
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
        backgroundImage.setVisibility(View.GONE);
        bottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {

                switch (newState) {
                    case BottomSheetBehavior.STATE_COLLAPSED:
                        backgroundImage.setVisibility(View.VISIBLE);
                        bottomSheetExpanded = false;
                        break;
                    case BottomSheetBehavior.STATE_HIDDEN:
                        backgroundImage.setVisibility(View.GONE);
                        bottomSheetExpanded = false;
                        break;
                    case BottomSheetBehavior.STATE_EXPANDED:
                        bottomSheetExpanded = true;
                        backgroundImage.setVisibility(View.VISIBLE);
                        break;
                    case BottomSheetBehavior.STATE_DRAGGING:
                        backgroundImage.setVisibility(View.VISIBLE);
                        break;
                    case BottomSheetBehavior.STATE_SETTLING:
                        backgroundImage.setVisibility(View.VISIBLE);
                        break;
                }
            }

            @Override
            public void onSlide(@NonNull View view, float v) {


            }
        });
    }

    /**
     * requestType 1 shows the blocking dialog and asks for the first page with an empty last-id
     * argument; any other value asks for the page after the id of the last user already in
     * peopleList, so the list must be non-empty then, which the bottom-swipe handler checks. Both
     * send latitude and longitude as strings plus pageCode, activityIds, 50 and searchQuery.
     */
    private void loadPeopleNearby(final int requestType) {

        if (requestType == 1) {
            loadingDialog.show();
            peopleCall = ApiClient.getAuthenticatedApi().getPeopleNearby(
                    "" + latitude,
                    "" + longitude,
                    pageCode,
                    activityIds,
                    50,
                    "",
                    searchQuery, "");

        } else {
            peopleCall = ApiClient.getAuthenticatedApi().getPeopleNearby(
                    "" + latitude,
                    "" + longitude,
                    pageCode,
                    activityIds,
                    50,
                    "" + peopleList.get(peopleList.size() - 1).getUserId(),
                    searchQuery, "");
        }

        // The reply is applied in the callback; every failure path clears the refresh spinner, and
        // a fresh load also dismisses the dialog.
        peopleCall.enqueue(new Callback<UserListResponse3>() {
            @Override
            public void onFailure(Call<UserListResponse3> call, Throwable t) {
                // onDestroy cancels the call, so a cancelled call returns here before touching
                // views or getString.
                if (call.isCanceled()) {
                    return;
                }
                if (requestType == 2) {
                    swipeRefresh.setRefreshing(false);
                } else {
                    swipeRefresh.setRefreshing(false);
                    loadingDialog.dismiss();
                }
                AppUtils.showSnackbar(getView(), getString(R.string.conn_timeout), true);
            }

            @Override
            public void onResponse(Call<UserListResponse3> call, Response<UserListResponse3> response) {
                // A null body or a detached fragment throws inside this block; the catch turns
                // that into a timeout snackbar when a view still exists.
                try {
                    swipeRefresh.setRefreshing(false);
                    loadingDialog.dismiss();
                    emptyText.setText(getString(R.string.nopotential));
                    if (response.body().getStatus() == AppConstants.HTTP_OK) {
                        // Any OK reply counts as having a location, which stops onResume from
                        // reconnecting the client.
                        hasLocation = true;
                        if (requestType == 1) {
                            peopleList = response.body().getData();

                            // A null or empty first page shows the placeholder instead of the
                            // list.
                            if (peopleList == null || peopleList.size() == 0) {
                                placeHolderLayout.setVisibility(View.VISIBLE);
                                peopleRecycler.setVisibility(View.GONE);
                            } else {
                                emptyText.setVisibility(View.GONE);
                                placeHolderLayout.setVisibility(View.GONE);
                                peopleRecycler.setVisibility(View.VISIBLE);
                                peopleAdapter = new MeetPeopleAdapter(getActivity(), peopleList, getFragmentManager(), "coach");
                                peopleRecycler.setAdapter(peopleAdapter);
                            }

                        } else {
                            // The old last index is saved before appending: with 50 rows shown,
                            // lastPosition is 49, and the list is scrolled there around installing
                            // the new adapter.
                            lastPosition = peopleList.size() - 1;
                            List<UserProfile4> moreList = response.body().getData();
                            // An empty next page leaves the list and adapter untouched.
                            if (moreList == null || moreList.size() == 0) {
                            } else {
                                for (int i = 0; i < moreList.size(); i++) {
                                    peopleList.add(moreList.get(i));
                                }
                                // The adapter is rebuilt over the grown list rather than notified
                                // in place.
                                peopleAdapter = new MeetPeopleAdapter(getActivity(), peopleList, getFragmentManager(), "coach");
                                peopleAdapter.notifyDataSetChanged();
                                peopleRecycler.scrollToPosition(lastPosition);
                                peopleRecycler.setAdapter(peopleAdapter);
                            }
                        }
                    } else {
                        // A non-OK status shows the server's own message.
                        AppUtils.showSnackbar(getView(), response.body().getMessage(), true);
                    }
                } catch (Exception e) {
                    if (getView() != null) {
                        AppUtils.showSnackbar(getView(), getString(R.string.conn_timeout), true);
                    }
                }
            }
        });
    }

    /**
     * Fetches cities for the location sheet. An OK reply with data replaces servingCities and
     * installs a new adapter; an OK reply without data only shows the empty-location text.
     * Exceptions in the reply handler are swallowed, so the progress bar is hidden first.
     */
    private void loadServingCities() {
        locationProgressBar.setVisibility(View.VISIBLE);

        ApiInterface apiService = ApiClient.getAuthenticatedApi();
        Call<ItemListResponse> cityCall = apiService.getServingCities();

        cityCall.enqueue(new Callback<ItemListResponse>() {
            @Override
            public void onFailure(Call<ItemListResponse> call, Throwable t) {
                locationProgressBar.setVisibility(View.GONE);
                AppUtils.showSnackbar(getView(), getString(R.string.conn_timeout), true);
            }

            @Override
            public void onResponse(Call<ItemListResponse> call, Response<ItemListResponse> response) {
                try {
                    locationProgressBar.setVisibility(View.GONE);
                    // A null body is reported as a timeout.
                    if (response.body() == null) {
                        AppUtils.showSnackbar(getView(), getString(R.string.conn_timeout), true);
                    } else if (response.body().getStatus() == AppConstants.HTTP_OK) {
                        if (response.body().getData() == null || response.body().getData().size() == 0) {
                            emptyLocationText.setVisibility(View.VISIBLE);
                        } else {
                            servingCities = response.body().getData();
                            locationAdapter = new CityListAdapter(servingCities, getActivity());
                            locationsRecycler.setAdapter(locationAdapter);

                        }
                    } else {
                        AppUtils.showSnackbar(getView(), response.body().getMessage(), true);
                    }
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * If the client is not connected yet, this only starts the connection. onConnected then leads
     * back here through checkPermissions and checkLocationSettings. With no last known fix it
     * registers for updates, and onLocationChanged calls back in here.
     */
    private void fetchCurrentLocation() {
        if (!googleApiClient.isConnected()) {
            googleApiClient.connect();
        } else {

            Location location = LocationServices.FusedLocationApi.getLastLocation(googleApiClient);

            if (location == null) {
                // The update request stays registered until onLocationChanged or onPause removes
                // it.
                LocationServices.FusedLocationApi.requestLocationUpdates(googleApiClient, locationRequest, this);
            } else {
                // The work runs 200 ms later on a Handler bound to the looper of the calling
                // thread.
                Handler handler = new Handler();
                final Location finalLocation = location;

                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // A fix sets both the search point and the fallback point, so Done and
                            // Reset later return to it.
                            latitude = finalLocation.getLatitude();
                            longitude = finalLocation.getLongitude();
                            currentLongitude = finalLocation.getLongitude();
                            currentLatitude = finalLocation.getLatitude();

                            Geocoder geocoder = new Geocoder(getActivity(), Locale.getDefault());
                            // Asks for at most one address. If the list comes back empty, get(0)
                            // throws, and the catch below logs it and loads people at the fix.
                            List<Address> addresses = geocoder.getFromLocation(latitude, longitude, 1);

                            // Both cityName and localityName take the locality, which Geocoder may
                            // report as null.
                            cityName = addresses.get(0).getLocality();
                            localityName = addresses.get(0).getLocality();
                            adminArea = addresses.get(0).getAdminArea();
                            countryName = addresses.get(0).getCountryName();

                            LocationModel locationModel = new LocationModel();
                            locationModel.setLat(latitude);
                            locationModel.setLongi(longitude);
                            locationModel.setLocationName(cityName);
                            // The fix and city name are saved to preferences through
                            // setPojoLatLng.
                            sessionManager.setPojoLatLng(locationModel);

                            if (AppUtils.isNetworkAvailable(getActivity())) {
                                loadPeopleNearby(1);
                            } else {
                                AppUtils.showSnackbar(getView(), getString(R.string.networknotavail), true);
                            }
                        } catch (Exception e) {
                            // Geocoder I/O errors, an empty address list or a detached fragment
                            // all land here; the people search still runs at the raw fix if the
                            // view exists.
                            Log.e("error", e.getMessage());
                            if (getView() != null) {
                                loadPeopleNearby(1);
                            }
                        }

                    }
                }, 200);
            }
        }
    }

    /**
     * Binds widgets and listeners, then builds the location client, the location request and an
     * empty city adapter, and finally hides the bottom sheet. It must run after rootView is set,
     * because setupBottomSheet reads that field.
     */
    private void initViews(View rootView) {
        // These fields are static, so they are cleared here to keep filters from an earlier
        // instance of this screen from carrying over.
        this.activityIds = "";
        this.searchQuery = "";
        this.cityName = "";
        this.localityName = "";
        this.adminArea = "";
        this.countryName = "";
        sessionManager = new AppPreferences(getActivity());
        setLocationButton = (Button) rootView.findViewById(R.id.btnSetCurrentLocation);
        setLocationButton.setOnClickListener(this);
        progressBar = rootView.findViewById(R.id.progressBar);
        searchView = rootView.findViewById(R.id.searchView);
        doneText = rootView.findViewById(R.id.tvDone);
        resetText = rootView.findViewById(R.id.tvReset);
        backgroundImage = rootView.findViewById(R.id.ivBackground);
        locationSearchView = rootView.findViewById(R.id.searchViewLocations);
        placeHolderLayout = rootView.findViewById(R.id.rl_place_holder);
        shareText = rootView.findViewById(R.id.share);
        // Reports the share to the server through shareApp and, regardless of that call's outcome,
        // opens a plain-text share chooser with the store links.
        shareText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareApp();
                if (getActivity() != null) {
                    Intent share = new Intent();
                    share.setAction(Intent.ACTION_SEND);
                    share.putExtra(Intent.EXTRA_TITLE, getString(R.string.strappsharetext));
                    share.putExtra(Intent.EXTRA_TEXT, getString(R.string.strappsharetext) + " " + AppConstants.STORE_LINKS);
                    share.setType("text/plain");
                    getActivity().startActivity(Intent.createChooser(share, getString(R.string.strselectaction)));
                }
            }
        });
        inviteText = rootView.findViewById(R.id.invite);
        inviteText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(getActivity(), InviteActivity.class);
                startActivity(i);
                getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.exit);

            }
        });
        loadingDialog = AppUtils.createProgressDialog(getActivity());
        rootView.findViewById(R.id.ibBack).setOnClickListener(this);
        locationLayout = rootView.findViewById(R.id.rlLocation);
        emptyText = rootView.findViewById(R.id.tvEmpty);
        locationProgressBar = rootView.findViewById(R.id.progressBarLocation);

        locationLayout.setOnClickListener(this);
        doneText.setOnClickListener(this);
        resetText.setOnClickListener(this);

        activitiesRecycler = rootView.findViewById(R.id.rcvActivities);
        emptyLocationText = rootView.findViewById(R.id.tvEmptyLocation);
        locationsRecycler = rootView.findViewById(R.id.rcvLocations);
        activitiesRecycler.setItemAnimator(new DefaultItemAnimator());
        locationsRecycler.setItemAnimator(new DefaultItemAnimator());
        activityAdapter = new NearbyActivityAdapter(getActivity(), activities);
        activitiesRecycler.setAdapter(activityAdapter);
        peopleRecycler = (RecyclerView) rootView.findViewById(R.id.recyclerPeopleNearby);
        LinearLayoutManager llm = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);

        peopleRecycler.setItemAnimator(new DefaultItemAnimator());
        peopleRecycler.setNestedScrollingEnabled(true);
        peopleRecycler.setLayoutManager(llm);
        swipeRefresh = rootView.findViewById(R.id.swipePagination);
        swipeRefresh.setColorSchemeResources(R.color.login_btn_color);
        // Pulling from the bottom loads the next page only when people are already shown and the
        // network is up; pulling from the top reloads the first page without a network check.
        swipeRefresh.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                if (direction.name().equals("BOTTOM")) {
                    if (peopleList == null || peopleList.size() == 0) {
                        swipeRefresh.setRefreshing(false);
                    } else {
                        if (AppUtils.isNetworkAvailable(getActivity())) {
                            loadPeopleNearby(2);
                        } else {
                            swipeRefresh.setRefreshing(false);
                            AppUtils.showSnackbar(getView(), getString(R.string.networknotavail), true);
                        }
                    }
                } else {
                    loadPeopleNearby(1);
                }
            }
        });
        // Toggles one activity and rebuilds activityIds from every selected item in list order:
        // with ids 3 and 7 selected the string is "3,7", with none it is empty and sent as is.
        // Each toggle reloads the first page.
        activitiesRecycler.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), activitiesRecycler, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                if (activities.get(position).getNearBySelected() == 1) {
                    activities.get(position).setNearBySelected(0);
                } else {
                    activities.get(position).setNearBySelected(1);
                }

                activityAdapter.setItems(activities);

                activityIds = "";
                for (int i = 0; i < activities.size(); i++) {
                    if (activities.get(i).getNearBySelected() == 1) {
                        if (activityIds.equals("")) {
                            activityIds = "" + activities.get(i).getActivity_id();
                        } else {
                            activityIds = activityIds + "," + activities.get(i).getActivity_id();
                        }
                    }
                }

                loadPeopleNearby(1);
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        }));

        // Mode 1 is the people search box and mode 2 the city search box; the mode changes only
        // the close handling.
        setupSearchView(searchView, 1);
        setupSearchView(locationSearchView, 2);

        // The city box is shown expanded but without focus, so the keyboard does not open on
        // entry.
        View searchTextView = locationSearchView.findViewById(androidx.appcompat.R.id.search_src_text);
        searchTextView.setBackground(getResources().getDrawable(R.drawable.rounded_corner_white));
        locationSearchView.setIconified(false);
        locationSearchView.clearFocus();
        // Building the client does not connect it; that happens in onResume or
        // fetchCurrentLocation.
        googleApiClient = new GoogleApiClient.Builder(getActivity())
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API).build();

        // High-accuracy updates with a 500 ms interval and a fastest interval of 1000 ms.
        locationRequest = LocationRequest.create()
                .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
                .setInterval(500)
                .setFastestInterval(1 * 1000);

        // Placeholder adapter with no cities until loadServingCities or filterCities replaces it.
        locationAdapter = new CityListAdapter(null, getActivity());
        locationsRecycler.setAdapter(locationAdapter);
        setupBottomSheet();
    }

    /**
     * A blank query points filteredCities at servingCities itself, not a copy, and installs a new
     * adapter. Otherwise it keeps cities whose name contains the query case-insensitively,
     * skipping null names, so "par" keeps "Paris". A whitespace-only query such as "  " takes the
     * blank branch for filtering but the setCities branch for display, since only its trimmed form
     * is empty.
     */
    private void filterCities(String query) {
        filteredCities = new ArrayList<>();
        if (query.trim().equals("")) {
            filteredCities = servingCities;
        } else {
            for (City city : servingCities) {
                query = query.toLowerCase();
                if (city.getCity() != null) {
                    String name = city.getCity().toLowerCase();
                    if (name.contains(query)) {
                        filteredCities.add(city);
                    }
                }
            }
        }
        if (query.equals("")) {
            locationAdapter = new CityListAdapter(filteredCities, getContext());
            locationsRecycler.setAdapter(locationAdapter);

        } else {
            locationAdapter.setCities(filteredCities);
        }
    }


    /**
     * Asks the settings client whether the device meets locationRequest. A passing check with GPS
     * usable fetches the location, a check needing user action starts the system resolution dialog
     * with request code 8, and any other status is ignored. setupBottomSheet runs as soon as the
     * check is queued, before it completes, hiding the sheet again.
     */
    private void checkLocationSettings() {
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder().addLocationRequest(locationRequest);

        Task<LocationSettingsResponse> locationSettingsResponseTask = LocationServices.getSettingsClient(getActivity()).checkLocationSettings(builder.build());
        locationSettingsResponseTask.addOnCompleteListener(getActivity(), new OnCompleteListener<LocationSettingsResponse>() {
            @Override
            public void onComplete(@NonNull Task<LocationSettingsResponse> task) {
                try {
                    LocationSettingsResponse response = task.getResult(ApiException.class);
                    // A passing check with GPS unusable does nothing further.
                    boolean isOn = response.getLocationSettingsStates().isGpsUsable();
                    if(isOn)
                     fetchCurrentLocation();
                } catch (ApiException ex) {
                    switch (ex.getStatusCode()) {
                        case LocationSettingsStatusCodes.RESOLUTION_REQUIRED: {
                            try {
                                ResolvableApiException resolvableApiException = (ResolvableApiException) ex;
                                resolvableApiException.startResolutionForResult(getActivity(), 8);
                            } catch (IntentSender.SendIntentException | ClassCastException e) {
                            }
                            break;
                        }
                    }
                }
            }
        });

        setupBottomSheet();
    }

    /**
     * Colours the text, makes the fragment the query listener, widens the box to full width when
     * opened and, in mode 1 only, shrinks it to 80 px aligned to the end when closed. Because both
     * boxes share one listener, onQueryTextChange and onQueryTextSubmit tell them apart by
     * bottomSheetExpanded, not by which box fired.
     */
    private void setupSearchView(SearchView search, int id) {
        EditText searchEditText = (EditText) search.findViewById(androidx.appcompat.R.id.search_src_text);
        searchEditText.setHintTextColor(getResources().getColor(R.color.coach_title_text));
        searchEditText.setTextColor(getResources().getColor(R.color.coach_title_text));
        final int mode = id;
        search.setOnQueryTextListener(this);
        search.setOnSearchClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RelativeLayout.LayoutParams linear = new RelativeLayout.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
                search.setLayoutParams(linear);
            }
        });
        search.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                if (mode == 1) {
                    RelativeLayout.LayoutParams linear = new RelativeLayout.LayoutParams(80, RecyclerView.LayoutParams.WRAP_CONTENT);
                    linear.addRule(RelativeLayout.ALIGN_PARENT_END);
                    search.setLayoutParams(linear);
                    search.setPadding(0, 0, 16, 0);
                }
                return false;
            }
        });

        // Replaces the default close-button action: mode 1 clears the people query, collapses the
        // box, empties filteredCities and reloads the first page; mode 2 only clears
        // locationQuery. Both then drop focus and clear the text without submitting.
        search.findViewById(androidx.appcompat.R.id.search_close_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mode == 1) {
                    searchQuery = "";
                    search.setIconified(true);
                    filteredCities = new ArrayList<>();
                    loadPeopleNearby(1);
                } else {
                    locationQuery = "";
                }
                search.clearFocus();
                search.setQuery("", false);
            }
        });
    }

    /**
     * Below API 23 there is no run-time grant step, so the flow goes straight to the settings
     * check.
     */
    private void checkPermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermissions();  // Only ask for these permissions on runtime when running Android 6.0 or higher
        } else {
            checkLocationSettings();
        }
    }

    /**
     * Reports a share with the user id and the device's default time-zone id. On an OK reply it
     * stores the returned share count and posts a "checksharecount" event; errors in the reply,
     * including a null body, are swallowed.
     */
    private void shareApp() {
        String default_id = TimeZone.getDefault().getID();
        ApiClient.getAuthenticatedApi().appShareByUser(sessionManager.getUserId(), default_id).enqueue(new Callback<ShareResponse>() {
            @Override
            public void onFailure(Call<ShareResponse> call, Throwable t) {
                if (getActivity() != null)
                    AppUtils.showSnackbar(getView(), getString(R.string.conn_timeout), true);
            }

            @Override
            public void onResponse(Call<ShareResponse> call, Response<ShareResponse> response) {
                try {
                    if (response.body().getStatus() == AppConstants.HTTP_OK) {
                        sessionManager.setTotalShareByUser(response.body().getShare_count());
                        EventBus.getDefault().post(new ContentItem("checksharecount"));
                    }
                } catch (Exception e) {
                }
            }
        });
    }

    @AfterPermissionGranted(4)
    private void requestPermissions() {
        String[] perms = {Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION};
        if (EasyPermissions.hasPermissions(getActivity(), perms)) {
            checkLocationSettings();
        } else {
            EasyPermissions.requestPermissions(this, getString(R.string.needmappermission),
                    4, perms);
        }
    }

    /**
     * Only RESULT_OK results are handled. Request code 10 adds the picked place to
     * recentLocations; any other request code is read as a picked place that becomes the new
     * search and fallback point, with names taken from reverse geocoding.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 10 && resultCode == Activity.RESULT_OK) {
            Place place = PlacesHelper.getPlace(data);

            String name = String.format("%s", place.getName());
            String address = String.format("%s", place.getAddress());

            LocationInfo locationInfo = new LocationInfo();
            locationInfo.setLatitude(String.valueOf(place.getLatLng().latitude));
            locationInfo.setLocation(address);
            locationInfo.setLongitude(String.valueOf(place.getLatLng().longitude));

            // Keeps at most five entries: with five stored, the oldest is removed to leave four
            // before the new one is added.
            if (recentLocations.size() > 4) {
                recentLocations.remove(0);
            }

            recentLocations.add(locationInfo);
        } else if (resultCode == Activity.RESULT_OK) {
            try {
                Place place = PlacesHelper.getPlace(data);

                final CharSequence name = place.getName();
                final CharSequence address = place.getAddress();
                final LatLng latLng = place.getLatLng();
                StringBuilder nameBuilder = new StringBuilder(name.length());
                nameBuilder.append(name);
                StringBuilder addributesAddress = new StringBuilder(address.length());
                // The place name is the default city name, replaced below when geocoding finds a
                // locality.
                cityName = place.getName().toString();
                latitude = place.getLatLng().latitude;
                longitude = place.getLatLng().longitude;
                currentLatitude = place.getLatLng().latitude;
                currentLongitude = place.getLatLng().longitude;

                addributesAddress.append(address);

                Geocoder geocoder = new Geocoder(getActivity());
                try {
                    List<Address> mFeatures = geocoder.getFromLocation(latitude, longitude, 1);
                    // Without a locality, the place name stands in for locality, country and admin
                    // area.
                    if (mFeatures.get(0).getLocality() == null) {
                        localityName = cityName;
                        countryName = cityName;
                        adminArea = cityName;
                    } else {
                        cityName = mFeatures.get(0).getLocality();
                        localityName = mFeatures.get(0).getLocality();
                        adminArea = mFeatures.get(0).getAdminArea();
                        countryName = mFeatures.get(0).getCountryName();

                        // A missing admin area falls back to the country name.
                        if (adminArea == null) {
                            adminArea = countryName;
                        }
                    }

                    // Reached only when geocoding returns an address; an empty list throws
                    // IndexOutOfBoundsException, which the outer catch swallows, so hasLocation
                    // and the event are skipped.
                    hasLocation = true;

                    // Posts an "update" LabeledValue on EventBus; this method itself does not
                    // reload the people list.
                    EventBus.getDefault().post(new LabeledValue("update"));

                } catch (IOException e) {
                    e.printStackTrace();
                }

            } catch (Exception e) {
            }
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Hides the keyboard and pops this fragment off the back stack.
            case R.id.ibBack:
                AppUtils.hideKeyboard(getActivity());
                getFragmentManager().popBackStack();
                break;
            // Cities are fetched only while none are loaded, so later openings reuse the list.
            case R.id.rlLocation:
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                if (servingCities == null || servingCities.size() == 0) {
                    loadServingCities();
                }
                break;
            case R.id.tvDone:
                if (locationSelected) {
                    // Coordinates come from the selected city's strings; Double.parseDouble throws
                    // on null or non-numeric text.
                    longitude = Double.parseDouble(selectedLocation.getLongitude());
                    latitude = Double.parseDouble(selectedLocation.getLatitude());
                } else {
                    longitude = currentLongitude;
                    latitude = currentLatitude;
                }
                // Reloads the first page at the chosen point, then hides the sheet.
                loadPeopleNearby(1);
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
                AppUtils.hideKeyboard(getActivity());
                break;
            case R.id.tvReset:
                // Returns to the stored fix and clears every selection flag in both city lists,
                // but does not reload; the next Done does.
                latitude = currentLatitude;
                longitude = currentLongitude;
                locationSelected = false;
                selectedLocation = new City();
                for (int i = 0; i < servingCities.size(); i++) {
                    servingCities.get(i).setSelected(false);
                }
                if (filteredCities == null || filteredCities.size() == 0) {
                    locationAdapter.setCities(servingCities);
                } else {
                    for (int i = 0; i < filteredCities.size(); i++) {
                        filteredCities.get(i).setSelected(false);
                    }
                    locationAdapter.setCities(filteredCities);
                }
                break;
        }
    }

    /**
     * Fills the activity toggles from the stored coach profile, sorted by name, and puts every
     * activity id into activityIds whatever each item's nearBySelected flag says, so all
     * activities filter the first search. The location chain through checkPermissions starts only
     * when the coach has at least one activity.
     */
    @Override
    public void onConnected(@Nullable Bundle bundle) {
        List<GetProfileActivityDataModel> list = sessionManager.getCoachDetailData().getCoachActivity();
        if (list == null || list.size() == 0) {

        } else {
            Collections.sort(list, new Comparator<GetProfileActivityDataModel>() {
                @Override
                public int compare(GetProfileActivityDataModel o1, GetProfileActivityDataModel o2) {
                    return o1.getActivity_name().compareTo(o2.getActivity_name());
                }
            });

            activities = list;
            activityAdapter.setItems(list);

            activityIds = "";
            for (int i = 0; i < activities.size(); i++) {
                if (activityIds.equals("")) {
                    activityIds = "" + activities.get(i).getActivity_id();
                } else {
                    activityIds = activityIds + "," + activities.get(i).getActivity_id();
                }
            }


            checkPermissions();
        }
    }


    /**
     * Failures that have a resolution are ignored; others are only logged with their error code.
     */
    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        if (connectionResult.hasResolution()) {

        } else {
            Log.e("Error", "Location services connection failed with code " + connectionResult.getErrorCode());
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_potential_customer, container, false);
    }

    /**
     * Cancelling peopleCall makes its onFailure return early, and unregistering balances the
     * registration in onStart.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (peopleCall != null) {
            peopleCall.cancel();
        }
        EventBus.getDefault().unregister(this);
    }

    /**
     * The new fix is not read from the argument: fetchCurrentLocation reads the last location
     * while the client is still connected, and only then are updates removed and the client
     * disconnected. In the reverse order fetchCurrentLocation would only start a new connection.
     */
    @Override
    public void onLocationChanged(Location location) {
        fetchCurrentLocation();

        if (googleApiClient.isConnected()) {
            LocationServices.FusedLocationApi.removeLocationUpdates(googleApiClient, this);
            googleApiClient.disconnect();
        }
    }

    /**
     * Handles "location_selected" events, whose kind field holds the chosen city id. Only the
     * matching city is marked selected in servingCities and, while a filter is active, in
     * filteredCities; selectedLocation is taken from servingCities. locationSelected becomes true
     * even when no id matches, leaving selectedLocation as it was.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ContentItem event) {
        if (event.name.equals("location_selected")) {
            for (int i = 0; i < servingCities.size(); i++) {
                servingCities.get(i).setSelected(false);
                if (servingCities.get(i).getId() == event.kind) {
                    servingCities.get(i).setSelected(true);
                    selectedLocation = servingCities.get(i);
                }
            }
            if (filteredCities == null || filteredCities.size() == 0) {
                locationAdapter.setCities(servingCities);
            } else {
                for (int i = 0; i < filteredCities.size(); i++) {
                    filteredCities.get(i).setSelected(false);
                    if (filteredCities.get(i).getId() == event.kind) {
                        filteredCities.get(i).setSelected(true);
                    }
                }
                locationAdapter.setCities(filteredCities);

            }
            locationSelected = true;
        }
    }

    /**
     * Stops updates and disconnects so no fix arrives while paused; onResume reconnects only while
     * no location has been established.
     */
    @Override
    public void onPause() {
        super.onPause();

        if (googleApiClient.isConnected()) {
            LocationServices.FusedLocationApi.removeLocationUpdates(googleApiClient, this);
            googleApiClient.disconnect();
        }
    }

    /**
     * Typing filters cities only while the sheet is expanded; returning false keeps the
     * SearchView's default handling.
     */
    @Override
    public boolean onQueryTextChange(String s) {
        if (bottomSheetExpanded) {
            filterCities(s);
        }
        return false;
    }

    @Override
    public boolean onQueryTextSubmit(String s) {
        // A submitted query is stored and searches people only while the sheet is not expanded.
        if (!bottomSheetExpanded) {
            searchQuery = s;
            loadPeopleNearby(1);
        }
        return false;
    }

    /**
     * Reconnecting restarts the chain from onConnected, which also rebuilds activityIds from every
     * activity.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (!hasLocation) {
            googleApiClient.connect();
        }
    }

    /**
     * The guard matters because EventBus throws when the same subscriber is registered twice.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }


    /**
     * rootView must be assigned before initViews, because setupBottomSheet finds the sheet through
     * that field.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        rootView = view;

        initViews(view);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }

    /**
     * Only a permanent denial opens the app-settings dialog, with request code 123; a plain denial
     * stops the location chain until the next connection.
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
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
    public void onConnectionSuspended(int i) {

    }

}
