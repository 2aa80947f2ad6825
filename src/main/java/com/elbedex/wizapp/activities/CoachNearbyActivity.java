/*
 * Finds nearby coaches and packages for the user's location and shows them in a two-page pager,
 * with filter and search state kept in public static fields that outlive any one instance. Control
 * runs from onCreate through init, which builds the views and the GoogleApiClient; onResume
 * connects that client, and onConnected loads or reuses the user's activity list. If any activity
 * is selected, the location chain runs: startLocationFlow, then requestPermissions, then
 * checkLocationSettings, then fetchCurrentLocation, which geocodes a fix and stores it. A place
 * chosen in the bottom-sheet autocomplete goes through GeocodeHelper to AddressResultHandler,
 * which opens LocationPickerFragment, and the picked place comes back in onActivityResult.
 * Location results, search submits and filter toggles each post LabeledValue("update") on the
 * default EventBus, and incoming ContentItem events adjust filters, labels or close the screen.
 */
package com.elbedex.wizapp.activities;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.apiClients.ApiClient;
import com.elbedex.wizapp.apiClients.AppConstants;
import com.elbedex.wizapp.adapters.NearbyActivityAdapter;
import com.elbedex.wizapp.adapters.ProfileTabsAdapter;
import com.elbedex.wizapp.fragments.LocationPickerFragment;
import com.elbedex.wizapp.models.GetProfileActivityDataModel;
import com.elbedex.wizapp.models.LocationModel;
import com.elbedex.wizapp.models.DetailResponse;
import com.elbedex.wizapp.models.LocationInfo;
import com.elbedex.wizapp.models.PlacePrediction;
import com.elbedex.wizapp.models.CoachProfile;
import com.elbedex.wizapp.utils.CustomViewPager;
import com.elbedex.wizapp.utils.ContentItem;
import com.elbedex.wizapp.utils.PlacesAutocompleteClient;
import com.elbedex.wizapp.utils.RecyclerItemClickListener;
import com.elbedex.wizapp.utils.AppPreferences;
import com.elbedex.wizapp.utils.GeocodeHelper;
import com.elbedex.wizapp.utils.codec.AppUtils;
import com.elbedex.wizapp.utils.LabeledValue;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.LocationSettingsStates;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

import app.PlacesHelper;

import retrofit2.Call;
import retrofit2.Response;

/**
 * The activity is its own click listener, GoogleApiClient callback target, fused-location
 * listener, EasyPermissions callback and SearchView query listener, so most flows re-enter through
 * the overrides further down.
 */
public class CoachNearbyActivity extends AppCompatActivity implements View.OnClickListener, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, com.google.android.gms.location.LocationListener, EasyPermissions.PermissionCallbacks,SearchView.OnQueryTextListener {

    /**
     * Set by onQueryTextSubmit and by the "callgetnearbycoachApi" event, and reset to empty by
     * init and by the search close button.
     */
    public static String searchQuery = "";
    /**
     * Static so the resolved place name can be set from fetchCurrentLocation, onActivityResult and
     * the picker flow; it is bound to a view in init and replaced by each new instance.
     */
    public static TextView locationText;
    public static TextView clearText;
    /**
     * Both stay at 0.0 until a location is geocoded in fetchCurrentLocation or a place result
     * arrives in onActivityResult; a failed geocode leaves the old values in place.
     */
    public static double latitude,longitude ;
    /**
     * Bound in init and hidden there and in setupLocationSheet; a click on the location row
     * expands it, and a click on the current-location button hides it.
     */
    public static BottomSheetBehavior bottomSheetBehavior;
    /**
     * "25" is the default radius; onMessageEvent counts a radius filter only when the value
     * differs from this exact string.
     */
    public static String radius = "25";
    public static String selectedLocationName;
    /**
     * Comma-separated activity ids with no spaces, e.g. selected ids 3 and 7 give "3,7"; an empty
     * string means none are selected.
     */
    public static String selectedActivityIds = "";
    public static String localityName = "";
    public static String cityName = "";
    public static String adminAreaName = "";
    public static String countryName = "";
    ImageButton backButton;
    ImageButton filterButton;
    SearchView searchView;
    TextView filterCountView;
    AlertDialog filterDialog;
    private GoogleApiClient googleApiClient;
    private LocationRequest locationRequest;
    RelativeLayout locationLayout;
    AutoCompleteTextView locationInput;
    /**
     * Backs the suggestion adapter's getItem and getCount; after filtering it holds place
     * descriptions, and after a suggestion click it is rebuilt to hold place_id values.
     */
    private ArrayList<String> predictionTexts;
    /**
     * The raw prediction array from the last completed filter, read when a suggestion is clicked
     * to collect place ids.
     */
    private JSONArray predictionsJson;
    Button becomeCoachButton, currentLocationButton;
    /**
     * Position of the last clicked suggestion; AddressResultHandler indexes previousPredictions
     * with it.
     */
    int selectedIndex;
    ProfileTabsAdapter pagerAdapter;
    NearbyActivityAdapter activitiesAdapter;
    Drawable leftSelectedDrawable, rootBackgroundDrawable;
    Drawable rightSelectedDrawable, leftEmptyDrawable, rightEmptyDrawable;
    CustomViewPager viewPager;
    LinearLayout bottomSheetLayout;
    TextView emptyText, packagesTab, coachNearbyTab;
    SwipyRefreshLayout swipeRefreshLayout;
    RecyclerView activitiesRecycler;
    private RelativeLayout loadingLayout;
    /**
     * Indexed by the position carried in an "updatefollowstatus" event.
     */
    List<CoachProfile> coachList = new ArrayList<>();
    AppPreferences sessionManager;
    ProgressDialog progressDialog;
    /**
     * Replaced in publishResults only when the JSON parsed into predictions; a failed parse keeps
     * the previous list.
     */
    List<PlacePrediction> placePredictions = new ArrayList<>();
    /**
     * Snapshot taken on each suggestion click, so a filter run that replaces placePredictions
     * before the geocode result arrives does not change which entry AddressResultHandler reads.
     */
    List<PlacePrediction> previousPredictions = new ArrayList<>();
    /**
     * Kept at five entries or fewer: when it already holds more than four, index 0 is removed
     * before adding, so a list of 5 drops its oldest and ends at 5 again.
     */
    List<LocationInfo> recentLocations = new ArrayList<>();
    /**
     * Activities whose selected flag is 1; the recycler shows these and their nearby-selected
     * flags build selectedActivityIds.
     */
    List<GetProfileActivityDataModel> nearbyActivities = new ArrayList<>();
    /**
     * Set true once a place result has been applied in onActivityResult; onResume then no longer
     * connects the client.
     */
    boolean locationResolved = false;

    /**
     * EasyPermissions calls this method again once request code 4 is granted, which is why
     * onPermissionsGranted is empty. Both paths end in checkLocationSettings.
     */
    @AfterPermissionGranted(4)
    private void requestPermissions() {
        // hasPermissions is true only when both entries are held, so holding just coarse location
        // still triggers the request.
        String[] perms = {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};
        if (EasyPermissions.hasPermissions(this, perms)) {

            checkLocationSettings();
        } else {
            EasyPermissions.requestPermissions(this, getString(R.string.needmappermission), 4, perms);
        }

    }

    /**
     * Runs at the end of every checkLocationSettings call, so each run installs a fresh suggestion
     * adapter and click listener on the location field and hides the sheet again.
     */
    void setupLocationSheet() {
        locationInput = findViewById(R.id.actLocation);
        locationInput.setAdapter(new PlaceSuggestionAdapter(this, R.layout.autocomplete_list_item));
        locationInput.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                // Saved for AddressResultHandler, which runs later when the geocode result
                // arrives.
                selectedIndex = position;
                // Read through the adapter before predictionTexts is rebuilt below, so this is the
                // description string from the last filter, and that text is what gets geocoded.
                String selection = (String) parent.getItemAtPosition(position);
                RelativeLayout rl = view.findViewById(R.id.rlMain);
                AppUtils.hideKeyboard(CoachNearbyActivity.this);

                // Replaces the adapter's texts with place ids taken from the same prediction
                // array; an object without a "place_id" key is skipped with only a stack trace, so
                // later entries move up one index.
                predictionTexts = new ArrayList<>(predictionsJson.length());
                for (int i = 0; i < predictionsJson.length(); i++) {
                    try {
                        predictionTexts.add(predictionsJson.getJSONObject(i).getString("place_id"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                previousPredictions = new ArrayList<>();
                previousPredictions.addAll(placePredictions);

                // The bold main part of the prediction, later passed to LocationPickerFragment as
                // "name".
                selectedLocationName = placePredictions.get(position).getStructuredFormatting().getMainText();
                locationInput.setText(placePredictions.get(position).getStructuredFormatting().getMainText());
                new GeocodeHelper();
                // The geocoding result is delivered as a Message to AddressResultHandler, which
                // acts only on what == 1.
                GeocodeHelper.getAddressFromLocation(selection, CoachNearbyActivity.this, new AddressResultHandler());

            }
        });

        bottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {

            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {
            }
        });

        // First hide the bottom sheet from the view
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);

    }

    /**
     * Shown when none of the user's activities has selected == 1; the OK button sends the user to
     * UserActivitiesActivity to pick some, with from set to "nearbyfragment" and the user id from
     * preferences.
     */
    void showPreferenceDialog() {
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dailog_select_preference, null);
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        // getWindow is called before show; the animation style is set on the window attributes so
        // the dialog opens with that transition.
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
        dialog.setView(dialogView);
        dialog.setCancelable(true);
        TextView tvhead = (TextView) dialogView.findViewById(R.id.tvhead);
        tvhead.setText(getString(R.string.preferences));
        TextView tvmsg = (TextView) dialogView.findViewById(R.id.tvmsg);
        tvmsg.setText(getString(R.string.pleaseselectsomepreferences));
        AppPreferences prefs = new AppPreferences(this);
        // The header takes the stored major color; Color.parseColor throws
        // IllegalArgumentException on a string it cannot parse.
        tvhead.setBackgroundColor(Color.parseColor(prefs.getAppColors().getMajorColor()));
        dialogView.findViewById(R.id.tvOk).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(CoachNearbyActivity.this, UserActivitiesActivity.class);
                i.putExtra("friendstatus", 0);
                i.putExtra("from", "nearbyfragment");
                i.putExtra("userid", prefs.getUserId());
                startActivity(i);
                overridePendingTransition(R.anim.slide_in_right, R.anim.exit);
                dialog.dismiss();
            }
        });

        dialog.show();

    }

    /**
     * Fetches the user's activities (the user id is passed as both arguments), caches them in
     * preferences, collects the selected ones and then either starts the location chain or asks
     * for preferences. Without a network only a toast is shown and nothing else runs.
     */
    void loadActivities() {
        if (AppUtils.isNetworkAvailable(CoachNearbyActivity.this)) {
            progressDialog.show();
            ApiClient.getAuthenticatedApi().getActivity(sessionManager.getUserId(),
                    sessionManager.getUserId()).enqueue(new retrofit2.Callback<DetailResponse>() {
                @Override
                public void onResponse(Call<DetailResponse> call, Response<DetailResponse> response) {

                    // The dialog is dismissed first so it closes even when reading the body
                    // throws; the catch then reports the error with a message.
                    try {
                        progressDialog.dismiss();

                        // Any status other than AppConstants.HTTP_OK shows the server's message
                        // instead.
                        if (AppConstants.HTTP_OK == response.body().getStatus()) {
                            // With a null or empty activity list only the progress dialog is
                            // closed: neither the location chain nor the preference dialog runs.
                            if (response.body().getData().getActivity() != null && response.body().getData().getActivity().size() != 0) {
                                sessionManager.setActivitiesList(response.body().getData().getActivity());
                                boolean isPreferenceSelected = false;
                                // Example: four activities with selected flags 0,1,0,1 add the
                                // entries at indices 1 and 3 and set isPreferenceSelected.
                                for (int i = 0; i < response.body().getData().getActivity().size(); i++) {
                                    if (response.body().getData().getActivity().get(i).getSelected() == 1) {
                                        isPreferenceSelected = true;
                                        // The entry comes from the copy just stored in preferences
                                        // at the same index i, not from the response object
                                        // itself.
                                        nearbyActivities.add(sessionManager.getActivitiesList().get(i));
                                    }
                                }

                                // A new adapter replaces the one created in init, so the recycler
                                // shows the list built here.
                                activitiesAdapter = new NearbyActivityAdapter(CoachNearbyActivity.this, nearbyActivities);
                                activitiesRecycler.setAdapter(activitiesAdapter);
                                if (isPreferenceSelected) {

                                    startLocationFlow();
                                } else {
                                    showPreferenceDialog();
                                }


                            }
                        } else {
                            Toast.makeText(CoachNearbyActivity.this, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                        }


                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(CoachNearbyActivity.this, getString(R.string.conn_timeout), Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<DetailResponse> call, Throwable t) {
                    progressDialog.dismiss();
                    Toast.makeText(CoachNearbyActivity.this, getString(R.string.conn_timeout), Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            Toast.makeText(CoachNearbyActivity.this, getString(R.string.networknotavail), Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * If the client is not connected, connecting it leads back here through onConnected and the
     * location chain. When connected, the last known fix is used; with no fix yet, updates are
     * requested and onLocationChanged calls this method again.
     */
    void fetchCurrentLocation() {
        // connect google api client if not connected already
        if (!googleApiClient.isConnected()) {
            googleApiClient.connect();
        } else {
            // if already connected then get last location
            @SuppressLint("MissingPermission")
            Location location = LocationServices.FusedLocationApi.getLastLocation(googleApiClient);
            if (location == null) {
                // The activity itself receives the updates; onLocationChanged and onPause remove
                // them.
                LocationServices.FusedLocationApi.requestLocationUpdates(googleApiClient, locationRequest, this);
            } else {
                // The fix is read now, but geocoding and storing run 200 ms later on the looper of
                // the calling thread, using the captured location object.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Coordinates are stored only after geocoding. If the geocoder returns
                            // no address, get(0) throws and the catch reports it: latitude,
                            // longitude, the names and locationText all keep their old values.
                            double fixLatitude = location.getLatitude();
                            double fixLongitude = location.getLongitude();
                            // get city name
                            Geocoder geocoder;
                            List<Address> addresses;
                            geocoder = new Geocoder(CoachNearbyActivity.this, Locale.getDefault());

                            // Passing 1 as the result count means at most one address; an empty
                            // list makes get(0) throw and the catch shows the timeout toast.
                            addresses = geocoder.getFromLocation(fixLatitude, fixLongitude, 1); // at most one result
                            localityName = addresses.get(0).getLocality();

                            // City and locality hold the same value here; onActivityResult sets
                            // them the same way.
                            cityName = addresses.get(0).getLocality();

                            adminAreaName = addresses.get(0).getAdminArea();

                            countryName = addresses.get(0).getCountryName();
                            // Stored only after all four name lookups succeed, so a failed geocode
                            // leaves the previous coordinates untouched.
                            latitude = fixLatitude;
                            longitude = fixLongitude;

                            LocationModel location = new LocationModel();
                            location.setLat(latitude);
                            location.setLongi(longitude);
                            location.setLocationName(localityName);
                            locationText.setText(localityName);
                            // Saves the fix in preferences as a LocationModel with latitude,
                            // longitude and locality name.
                            sessionManager.setPojoLatLng(location);
                            // Listeners are told to refresh only when the network is up; otherwise
                            // only a toast is shown, though the location is already stored.
                            if (AppUtils.isNetworkAvailable(CoachNearbyActivity.this)) {
                                EventBus.getDefault().post(new LabeledValue("update"));
                            } else {
                                Toast.makeText(CoachNearbyActivity.this, getString(R.string.networknotavail), Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(CoachNearbyActivity.this, getString(R.string.conn_timeout), Toast.LENGTH_SHORT).show();
                        }
                    }
                }, 200);
            }
        }
    }

    /**
     * Asks the SettingsClient whether device settings meet locationRequest. When GPS is usable it
     * fetches the location; when the settings need a change, the system dialog opens with request
     * code 8.
     */
    void checkLocationSettings() {
        LocationSettingsRequest.Builder builder =
                new LocationSettingsRequest.Builder()
                        .addLocationRequest(locationRequest);

        SettingsClient client = LocationServices.getSettingsClient(this);
        Task<LocationSettingsResponse> task = client.checkLocationSettings(builder.build());
        task.addOnCompleteListener(this, new OnCompleteListener<LocationSettingsResponse>() {
            @Override
            public void onComplete(Task<LocationSettingsResponse> task) {
                try {
                    LocationSettingsResponse response = task.getResult(ApiException.class);
                    final LocationSettingsStates states = response.getLocationSettingsStates();
                    // If the check succeeds but GPS is not usable, nothing further happens.
                    if (states.isGpsUsable()) {
                        fetchCurrentLocation();
                    }
                } catch (ApiException ex) {
                    // Only RESOLUTION_REQUIRED is acted on; every other status code ends the chain
                    // silently.
                    switch (ex.getStatusCode()) {

                        case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:

                            try {
                                ResolvableApiException resolvableApiException = (ResolvableApiException) ex;
                                // Its result arrives in onActivityResult; with RESULT_OK and a
                                // code other than 10 it goes to the place branch there, whose
                                // catch drops any exception.
                                resolvableApiException.startResolutionForResult(CoachNearbyActivity.this, 8);
                            } catch (IntentSender.SendIntentException e) {
                            } catch (ClassCastException e) {
                            }
                            break;
                    }
                }
            }
        });
        // Runs right after the listener is attached, whatever the settings outcome is.
        setupLocationSheet();
    }

    /**
     * Runtime permission prompts exist only from Android M, so older versions go straight to the
     * settings check.
     */
    void startLocationFlow() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermissions();
        } else {
            checkLocationSettings();
        }
    }

    /**
     * Clears the static filter and place-name fields first, because statics keep values from an
     * earlier instance in the same process; latitude, longitude and radius are not reset.
     */
    void init() {

        selectedActivityIds = "";
        searchQuery = "";
        localityName = "";
        cityName = "";
        adminAreaName =  "";
        countryName = "";
        sessionManager = new AppPreferences(this);
        bottomSheetLayout = findViewById(R.id.llBottomSheet);
        bottomSheetBehavior = BottomSheetBehavior.from(bottomSheetLayout);
        becomeCoachButton = findViewById(R.id.btnBecomeACoach);
        currentLocationButton = findViewById(R.id.btnSetCurrentLocation);
        locationInput = findViewById(R.id.actLocation);
        LinearLayout lltop = findViewById(R.id.lltop);
        packagesTab = findViewById(R.id.tvPackages);
        coachNearbyTab = findViewById(R.id.tvCoachNearby);
        clearText = findViewById(R.id.tvClear);
        viewPager = findViewById(R.id.spager);
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
        currentLocationButton.setOnClickListener(this);
        // The become-coach button is hidden when payment status is set or when stored coach
        // details carry a non-zero coach id.
        if (sessionManager.isPaymentStatus()) {
            becomeCoachButton.setVisibility(View.GONE);
        }
        if(sessionManager.getCoachDetailData() != null) {
            if (sessionManager.getCoachDetailData().getCoachId() != 0) {
                becomeCoachButton.setVisibility(View.GONE);
            }
        }
        // The tint is applied with SRC_ATOP, so the drawable's shape is kept and its color becomes
        // level4.
        rootBackgroundDrawable = ContextCompat.getDrawable(this, R.drawable.rounded_button_adaptive);
        rootBackgroundDrawable.setColorFilter(new PorterDuffColorFilter(getResources().getColor(R.color.level4), PorterDuff.Mode.SRC_ATOP));

        lltop.setBackground(rootBackgroundDrawable);
        leftSelectedDrawable = ContextCompat.getDrawable(this, R.drawable.rounded_left);
        rightSelectedDrawable = ContextCompat.getDrawable(this, R.drawable.rounded_right);
        leftEmptyDrawable = ContextCompat.getDrawable(this, R.drawable.rounded_empty_left);
        rightEmptyDrawable = ContextCompat.getDrawable(this, R.drawable.rounded_empty_right);
        clearText.setOnClickListener(this);
        // Two pages: position 0 goes with the packages tab and position 1 with the coach-nearby
        // tab, as onPageSelected and onClick map them.
        pagerAdapter = new ProfileTabsAdapter(getSupportFragmentManager(), 2);
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // The same styling is applied by the tab clicks in onClick, so swiping and tapping
                // leave the tabs looking the same.
                if (position == 0) {
                    packagesTab.setBackground(leftSelectedDrawable);
                    packagesTab.setTextColor(getResources().getColor(R.color.white));
                    coachNearbyTab.setBackground(rightEmptyDrawable);
                    coachNearbyTab.setTextColor(getResources().getColor(R.color.level4));

                } else {
                    coachNearbyTab.setBackground(rightSelectedDrawable);
                    coachNearbyTab.setTextColor(getResources().getColor(R.color.white));
                    packagesTab.setTextColor(getResources().getColor(R.color.level4));
                    packagesTab.setBackground(leftEmptyDrawable);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        packagesTab.setOnClickListener(this);
        coachNearbyTab.setOnClickListener(this);
        // Matches page 0, the page the pager opens on.
        packagesTab.setBackground(leftSelectedDrawable);
        packagesTab.setTextColor(getResources().getColor(R.color.white));
        coachNearbyTab.setBackground(rightEmptyDrawable);
        activitiesRecycler = findViewById(R.id.rcvActivities);
        activitiesRecycler.setItemAnimator(new DefaultItemAnimator());
        activitiesAdapter = new NearbyActivityAdapter(this, nearbyActivities);
        activitiesRecycler.setAdapter(activitiesAdapter);
        // Tapping an activity toggles its nearby-selected flag, rebuilds the id list and asks
        // listeners to refresh; long presses do nothing.
        activitiesRecycler.addOnItemTouchListener(new RecyclerItemClickListener(this, activitiesRecycler, new RecyclerItemClickListener.OnItemClickListener() {

            @Override
            public void onItemClick(View view, int position) {
                // Flips between 1 and 0; any other stored value counts as unselected and becomes
                // 1.
                if (nearbyActivities.get(position).getNearBySelected() == 1) {
                    nearbyActivities.get(position).setNearBySelected(0);

                } else {
                    nearbyActivities.get(position).setNearBySelected(1);

                }
                activitiesAdapter.setItems(nearbyActivities);
                // Rebuilt from scratch on each tap. Example: activities with ids 3, 5, 7 where 3
                // and 7 are selected give "3,7".
                selectedActivityIds = "";

                for (int i = 0; i < nearbyActivities.size(); i++) {
                    if (nearbyActivities.get(i).getNearBySelected() == 1) {
                        if (selectedActivityIds.equals("")) {
                            selectedActivityIds = "" + nearbyActivities.get(i).getActivity_id();
                        } else {
                            selectedActivityIds += "," + nearbyActivities.get(i).getActivity_id();
                        }
                    }
                }

                // Posted on every toggle, including the one that deselects the last activity and
                // leaves the id string empty.
                EventBus.getDefault().post(new LabeledValue("update"));


            }

            @Override
            public void onItemLongClick(View view, int position) {
            }
        }));

        backButton = findViewById(R.id.ibBack);
        filterButton = findViewById(R.id.ibFilter);
        searchView = (SearchView)findViewById(R.id.searchView);
        locationText = findViewById(R.id.tvLocation);
        locationLayout = findViewById(R.id.rlLocation);
        locationLayout.setOnClickListener(this);
        filterCountView = findViewById(R.id.tvfiltercount);
        becomeCoachButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        filterButton.setOnClickListener(this);
        emptyText = findViewById(R.id.tvempty);
        swipeRefreshLayout = findViewById(R.id.swipePagination);
        progressDialog = AppUtils.createProgressDialog(this);
        loadingLayout = findViewById(R.id.rl_loading);

        // Reaches the SearchView's inner text field through the appcompat id so the hint and typed
        // text can share the title color.
        EditText searchEditText = ((EditText)searchView.findViewById(androidx.appcompat.R.id.search_src_text));
        searchEditText.setHintTextColor((getResources().getColor(R.color.coach_title_text)));
        searchEditText.setTextColor((getResources().getColor(R.color.coach_title_text)));
        searchView.setOnSearchClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // While expanded, the search view spans the full width of its RelativeLayout
                // parent.
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                searchView.setLayoutParams(params);
            }
        });
        searchView.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                // While collapsed it shrinks to 90 pixels wide, pinned to the parent's end, with
                // -18 left padding pulling the icon to the left.
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(90, RelativeLayout.LayoutParams.WRAP_CONTENT);
                params.addRule(RelativeLayout.ALIGN_PARENT_END);
                searchView.setLayoutParams(params);
                searchView.setPadding(-18, 0, 0, 0);
                // Returning false lets SearchView run its default close behaviour after this
                // layout change.
                return false;
            }
        });
        // Every connection result comes back to this activity, so onConnected restarts the
        // activity-list and location chain each time the client connects.
        googleApiClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();
        // High-accuracy updates with a 500 ms interval and a 1000 ms fastest interval.
        locationRequest = LocationRequest.create()
                                .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
                                .setInterval(500).setFastestInterval(1000);
        searchView.setOnQueryTextListener(this);
        // Replaces the close button's click handling: the query is cleared in both the static
        // field and the view, listeners refresh, and the view collapses.
        searchView.findViewById(androidx.appcompat.R.id.search_close_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchQuery = "";
                searchView.clearFocus();
                searchView.setQuery("",false);
                EventBus.getDefault().post(new LabeledValue("update"));
                searchView.setIconified(true);
            }
        });

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 10 only updates the label and the recent list; it changes
        // neither latitude nor longitude and posts no update.
        if (requestCode == 10 && resultCode == RESULT_OK) {
            Intent intent = data;
            // PlacesHelper turns the result intent into a Place; its name and address are read
            // through String.format, so a null comes out as the text "null".
            Place place = PlacesHelper.getPlace(intent);
            String placeName = String.format("%s", place.getName());

            String address = String.format("%s", place.getAddress());

            if (placeName.contains("°")) {
                locationText.setText(address + "");
            } else {
                locationText.setText(address + "");
            }
            LocationInfo newInfo = new LocationInfo();
            newInfo.setLatitude(String.valueOf(place.getLatLng().latitude));
            newInfo.setLocation(address);
            newInfo.setLongitude(String.valueOf(place.getLatLng().longitude));
            // Same five-entry cap as in AddressResultHandler, but with no duplicate check here.
            if (recentLocations.size() > 4) {
                recentLocations.remove(0);
            }
            recentLocations.add(newInfo);

        } else if (resultCode == RESULT_OK) {
            try {
                Intent intent = data;


                Place place = PlacesHelper.getPlace(intent);
                // A null name, address or LatLng throws here, and the outer catch drops the result
                // without a message, leaving the earlier location fields as they were.
                StringBuilder stBuilder = new StringBuilder(place.getName().length());
                String placename = String.format("%s", place.getName());
                String placeadddress = String.format("%s", place.getAddress());
                LatLng placelatLng = place.getLatLng();
                stBuilder.append(place.getName());
                StringBuilder stBuilder1 = new StringBuilder(place.getAddress().length());

                // The place name is the fallback for every name field when the geocoder gives no
                // locality.
                localityName = place.getName().toString();
                latitude = place.getLatLng().latitude;
                longitude = place.getLatLng().longitude;
                stBuilder1.append(place.getAddress());

                Geocoder geocoder;
                List<Address> addresses;
                geocoder = new Geocoder(CoachNearbyActivity.this);

                try {
                    addresses = geocoder.getFromLocation(latitude, longitude, 1); // at most one result
                    // An empty address list is handled like a missing locality.
                    if (addresses == null || addresses.isEmpty() || addresses.get(0).getLocality() == null) {
                        // Without a locality, city, admin area and country all take the place
                        // name, e.g. a picked "Central Park" fills all three with that text.
                        cityName = localityName;
                        adminAreaName = localityName;
                        countryName = localityName;
                        locationText.setText(localityName);
                    } else {
                        localityName = addresses.get(0).getLocality();
                        locationText.setText(localityName);
                        cityName = addresses.get(0).getLocality();
                        adminAreaName = addresses.get(0).getAdminArea();
                        countryName = addresses.get(0).getCountryName();
                        // Example: an address with a locality and country but no admin area gets
                        // the country name as its admin area.
                        if (adminAreaName == null) {
                            adminAreaName = countryName;
                        }

                    }
                    // Marks the location as resolved so onResume stops reconnecting, then asks
                    // listeners to refresh with the new coordinates.
                    locationResolved = true;
                    EventBus.getDefault().post(new LabeledValue("update"));


                } catch (IOException ex) {
                    ex.printStackTrace();
                    cityName = localityName;
                    adminAreaName = localityName;
                    countryName = localityName;
                    locationText.setText(localityName);
                    locationResolved = true;
                    EventBus.getDefault().post(new LabeledValue("update"));
                }

            } catch (Exception e) {
            }
        }


    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnSetCurrentLocation:
                // Hides the sheet, then 100 ms later reconnects the client; the new connection
                // reaches onConnected, which runs the current-location chain again.
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        googleApiClient.reconnect();
                    }
                }, 100);

                break;
            case R.id.tvClear:
                // Clears only the typed text; the sheet stays in its current state.
                locationInput.setText("");
                break;

            case R.id.rlLocation:

                // Clears the previous entry before expanding the sheet so the user starts typing a
                // fresh place.
                locationInput.setText("");
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                break;
            case R.id.tvPackages:
                // Sets both the page and the tab styling, matching what onPageSelected applies for
                // a swipe.
                viewPager.setCurrentItem(0);
                packagesTab.setBackground(leftSelectedDrawable);
                packagesTab.setTextColor(getResources().getColor(R.color.white));
                coachNearbyTab.setBackground(rightEmptyDrawable);
                coachNearbyTab.setTextColor(getResources().getColor(R.color.level4));
                break;
            case R.id.ibBack:
                // The keyboard is hidden before leaving so it does not stay open over the previous
                // screen.
                AppUtils.hideKeyboard(CoachNearbyActivity.this);
                onBackPressed();
                break;
            case R.id.tvCoachNearby:
                viewPager.setCurrentItem(1);
                coachNearbyTab.setBackground(rightSelectedDrawable);
                coachNearbyTab.setTextColor(getResources().getColor(R.color.white));
                packagesTab.setTextColor(getResources().getColor(R.color.level4));
                packagesTab.setBackground(leftEmptyDrawable);
                break;
            case R.id.btnBecomeACoach:
                // Opens the coach sign-up flow with "from" set to "NearBy" and a slide-up
                // transition.
                Intent intent = new Intent(this, CoachHomePageActivity.class);
                intent.putExtra("from", "NearBy");
                startActivity(intent);
                overridePendingTransition(R.anim.anim_slide_up, R.anim.exit);
                break;


        }
    }

    @Override
    public void onConnected(@Nullable Bundle bundle) {


        if (sessionManager.getActivitiesList() == null || sessionManager.getActivitiesList().size() == 0) {
            loadActivities();
        } else {
            List<GetProfileActivityDataModel> getProfileActivityDataModelList = sessionManager.getActivitiesList();
            // A new list each time, so repeated connects do not add duplicate entries.
            nearbyActivities = new ArrayList<>();
            boolean isPreferenceSelected = false;
            for (int i = 0; i < getProfileActivityDataModelList.size(); i++) {
                if (getProfileActivityDataModelList.get(i).getSelected() == 1) {
                    isPreferenceSelected = true;
                    nearbyActivities.add(sessionManager.getActivitiesList().get(i));
                }
            }
            // Reuses the adapter from init instead of creating a new one as loadActivities does.
            activitiesAdapter.setItems(nearbyActivities);
            if (isPreferenceSelected) {

                startLocationFlow();
            } else {
                showPreferenceDialog();
            }
        }


    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> list) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> list) {
        // Check whether the user denied any permissions and checked "NEVER ASK AGAIN".
        // This will display a dialog directing them to enable the permission in app settings.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, list)) {
            // The settings screen opens with request code 123, a code onActivityResult does not
            // check.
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

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        // Failures that have a resolution are ignored; only the others are logged with their error
        // code.
        if (!connectionResult.hasResolution()) {
            Log.e("Error", "Location services connection failed with code " + connectionResult.getErrorCode());
        }
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coach_nearby);
        init();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Balances the registration done in onStart; no unregistration happens between onStart and
        // onDestroy.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onLocationChanged(Location location) {
        fetchCurrentLocation();
        if (googleApiClient.isConnected()) {
            LocationServices.FusedLocationApi.removeLocationUpdates(googleApiClient, this);
            googleApiClient.disconnect();
        }
    }

    /**
     * Runs on the main thread and dispatches on the event name; names that match no branch are
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(@NonNull ContentItem contentItem) {
        if (contentItem.name.equals("closeActivity")) {
            finish();
        } else if (contentItem.name.equals("callgetnearbycoachApi")) {
            // Only stores the query; no update event is posted for it.
            searchQuery = contentItem.url;
        } else if (contentItem.name.equals("followCoach")) {
        } else if (contentItem.name.equals("setmessagenopreferencesfoundcoach")) {
            emptyText.setText(contentItem.url);
        } else if (contentItem.name.equals("updatefollowstatus")) {
            // Sets the follow flag of the coach at the event's position to the event's index
            // value; coachList must have an entry at that position.
            coachList.get(contentItem.position).setIs_coach_followed(contentItem.index);
        } else if (contentItem.name.equals("peoplenotifyfilter")) {
            // For this event groupName carries the selected activity ids and groupId carries the
            // radius string.
            selectedActivityIds = contentItem.groupName;
            radius = contentItem.groupId;
            List<String> selectedActivity = new ArrayList<>();
            int filterCount = 0;
            // The activity filter counts only when some, not all, activities are picked. Example:
            // "3,7" with five nearby activities adds 1, and radius "50" adds another, so the badge
            // shows 2.
            if (!TextUtils.isEmpty(selectedActivityIds)) {
                selectedActivity.addAll(Arrays.asList(selectedActivityIds.split(",")));
                if (selectedActivity.size() != nearbyActivities.size()) {
                    filterCount += 1;
                }
            }
            if(!radius.equals("25")) {
                filterCount += 1;
            }
            // filterCount is 0, 1 or 2; 0 hides the badge.
            if(filterCount > 0) {
                filterCountView.setText("" + filterCount);
                filterCountView.setVisibility(View.VISIBLE);
            } else if(filterCount == 0) {
                filterCountView.setVisibility(View.GONE);
            }
            // Closes the filter dialog if one was created; nothing else in this class assigns
            // filterDialog.
            if (filterDialog != null) {
                filterDialog.dismiss();
            }

        } else if (contentItem.name.equals("package")) {
            finish();
        } else if (contentItem.name.equals("hide_coach")) {
            becomeCoachButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (googleApiClient.isConnected()) {
            LocationServices.FusedLocationApi.removeLocationUpdates(googleApiClient, this);
            googleApiClient.disconnect();
        }
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        searchQuery = query;
        EventBus.getDefault().post(new LabeledValue("update"));
        return false;
    }

    @Override
    public boolean onQueryTextChange(String query) {
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!locationResolved) {
            googleApiClient.connect();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Keeps no rows of its own: getItem and getCount read the activity's predictionTexts, getView
     * reads placePredictions, and the filter replaces both plus predictionsJson.
     */
    class PlaceSuggestionAdapter extends ArrayAdapter<String> implements Filterable {
        PlacesAutocompleteClient placesHelper = new PlacesAutocompleteClient();
        Context context;
        int layoutResId;

        public PlaceSuggestionAdapter(Context context, int resource) {
            super(context, resource);
            this.context = context;
            this.layoutResId = resource;

        }


        @Override
        public String getItem(int position) {
            // Reads the activity field, which holds descriptions after a filter run and place ids
            // after a click.
            return predictionTexts.get(position);

        }

        @Override
        public int getCount() {
            return predictionTexts.size();
        }

        @Override
        public Filter getFilter() {
            Filter dataFilter = new Filter() {
                // Runs on the Filter's worker thread, so the network fetch here does not block the
                // UI; results are only packed, not applied.
                @Override
                protected FilterResults performFiltering(CharSequence constraint) {
                    FilterResults filterResults = new FilterResults();
                    // A null constraint returns empty results with count 0, which publishResults
                    // answers with notifyDataSetInvalidated.
                    if (constraint != null) {

                        // Retrieve autocomplete results.
                        JSONArray fetchedJson =
                                placesHelper.fetchPredictions(constraint.toString());
                        // Stays null if Gson cannot parse the array, and publishResults then keeps
                        // the previous predictions.
                        List<PlacePrediction> fetchedPredictions = null;
                        try {
                            Gson gson = new Gson();
                            fetchedPredictions = gson.fromJson(fetchedJson.toString(),
                                    new TypeToken<List<PlacePrediction>>() {
                                    }.getType());

                        } catch (Exception je) {
                            je.printStackTrace();
                        }


                        // Texts are the full "description" strings; an entry missing that key is
                        // skipped, so the count can be smaller than the array length.
                        ArrayList<String> fetchedTexts = new ArrayList<>(fetchedJson.length());
                        for (int i = 0; i < fetchedJson.length(); i++) {
                            try {

                                fetchedTexts.add(fetchedJson.getJSONObject(i).getString("description"));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        // The adapter's fields are replaced in publishResults, on the main thread.
                        filterResults.values = new Object[]{fetchedJson, fetchedPredictions, fetchedTexts};
                        // The count decides whether publishResults shows the list or invalidates
                        // it.
                        filterResults.count = fetchedTexts.size();
                    }
                    return filterResults;
                }

                @SuppressWarnings("unchecked")
                @Override
                protected void publishResults(CharSequence constraint, FilterResults results) {
                    // Runs on the main thread; the array order is JSON, then predictions, then
                    // texts, matching how performFiltering packed them.
                    if (results != null && results.values != null) {
                        Object[] fetched = (Object[]) results.values;
                        predictionsJson = (JSONArray) fetched[0];
                        if (fetched[1] != null) {
                            placePredictions = (List<PlacePrediction>) fetched[1];
                        }
                        predictionTexts = (ArrayList<String>) fetched[2];
                    }
                    if (results != null && results.count > 0) {
                        notifyDataSetChanged();
                    } else {
                        notifyDataSetInvalidated();
                    }
                }
            };
            return dataFilter;

        }

        @SuppressLint("InflateParams")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // convertView is never reused; each call inflates a new row.
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View rowView;
            if (position != predictionTexts.size() - 1) {
                rowView = inflater.inflate(R.layout.autocomplete_list_item, null);
            } else {

                rowView = inflater.inflate(R.layout.autocomplete_list_item, null);
            }
            TextView textView = rowView.findViewById(R.id.autocompleteText);
            // A row within range shows the prediction's main text from placePredictions; a
            // position past the end hides its text.
            if (position < predictionTexts.size()) {
                if (placePredictions != null && placePredictions.size() != 0) {
                    textView.setText(placePredictions.get(position).getStructuredFormatting().getMainText());
                }
            } else {
                textView.setVisibility(View.GONE);
            }

            return rowView;
        }

    }

    /**
     * Receives GeocodeHelper's result, records the picked place in the recent list and opens
     * LocationPickerFragment at those coordinates.
     */
    private class AddressResultHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            // The result holds latitude and longitude of the picked address
            switch (msg.what) {
                case 1:
                    Bundle bundle = msg.getData();
                    // The "address" value carries latitude and longitude on separate lines.
                    String formattedAddress = bundle.getString("address");

                    // Example: "40.78\n-73.96" gives result[0] = "40.78" and result[1] = "-73.96".
                    String[] result = formattedAddress.split("\n");   // latitude = result[0], longitude = result[1]

                    String clickedLatitude = result[0];
                    String clickInputLongitude = result[1];

                    AppUtils.hideKeyboard(CoachNearbyActivity.this);
                    LocationInfo newInfo = new LocationInfo();
                    newInfo.setLatitude(clickedLatitude);
                    // Reads the snapshot taken at click time, using the index saved in
                    // selectedIndex.
                    newInfo.setLocation(previousPredictions.get(selectedIndex).getStructuredFormatting().getMainText());
                    newInfo.setLongitude(clickInputLongitude);
                    newInfo.setLocationPlace(previousPredictions.get(selectedIndex).getStructuredFormatting().getSecondaryText());
                    // A place is a duplicate only when both its main and secondary text match an
                    // existing entry.
                    boolean isFound = false;
                    for (int i = 0; i < recentLocations.size(); i++) {
                        if (recentLocations.get(i).getLocation().equals(previousPredictions.get(selectedIndex).getStructuredFormatting().getMainText()) && recentLocations.get(i).getLocationPlace().equals(previousPredictions.get(selectedIndex).getStructuredFormatting().getSecondaryText())) {
                            isFound = true;
                        }
                    }
                    if (!isFound) {
                        // Same five-entry cap as onActivityResult: once more than four are held,
                        // the oldest is dropped.
                        if (recentLocations.size() > 4) {
                            recentLocations.remove(0);
                        }
                        recentLocations.add(newInfo);

                    }


                    try {

                        Fragment fragment = new LocationPickerFragment();
                        Bundle bundles = new Bundle();
                        // The picker fragment gets the coordinates as strings, the main text from
                        // the click, and "coach" as its origin.
                        bundles.putString("lat", clickedLatitude);
                        bundles.putString("name", selectedLocationName);
                        bundles.putString("long", clickInputLongitude);
                        bundles.putString("from", "coach");
                        fragment.setArguments(bundles);


                        // Replaces the content of rlmainlayout with the picker; any exception
                        // while building or committing the transaction shows a snackbar instead.
                        AppUtils.replaceFragment(getSupportFragmentManager(), fragment, "", R.id.rlmainlayout, false, true, 10).commit();
                    } catch (Exception e) {
                        if (getWindow().getDecorView() != null) {
                            AppUtils.showSnackbar(getWindow().getDecorView(), "Unable to get this location on Map", true);
                        }
                    }
                    String clickedlatLng = clickedLatitude + "," + clickInputLongitude;


                    break;
                // Other message codes are ignored.
                default:
            }
        }
    }
}
