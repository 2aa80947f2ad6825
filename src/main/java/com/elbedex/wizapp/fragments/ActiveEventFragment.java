/*
 * Shows a scrollable list of events. When the "from" argument is "organization" it lists that
 * organization's active events; otherwise it lists events near the user, filtered by distance,
 * category, a picked city or search text. Coordinates come from the location saved in
 * AppPreferences when one exists. Otherwise getLocation connects a GoogleApiClient, and
 * onConnected runs the permission check, then the location settings check, then fetchLastLocation
 * or a one-off location update, which leads to loadNearbyEvents(1). Every loader writes into the
 * shared events list and sets listMode, so pull-to-refresh and bottom paging repeat the loader
 * that ran last. EventBus messages, registered in onStart and unregistered in onDestroy, start
 * reloads or patch interest and booking counts in the list already shown.
 */
package com.elbedex.wizapp.fragments;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.activities.InviteActivity;
import com.elbedex.wizapp.activities.ShowPlayAdActivity;
import com.elbedex.wizapp.adapters.CategoryAdapter;
import com.elbedex.wizapp.adapters.EventListAdapter;
import com.elbedex.wizapp.apiClients.ApiClient;
import com.elbedex.wizapp.apiClients.ApiInterface;
import com.elbedex.wizapp.apiClients.AppConstants;
import com.elbedex.wizapp.models.ApiListResponse;
import com.elbedex.wizapp.models.Category;
import com.elbedex.wizapp.models.CategoryListResponse;
import com.elbedex.wizapp.models.EventModel;
import com.elbedex.wizapp.models.LocationModel;
import com.elbedex.wizapp.models.ShareResponse;
import com.elbedex.wizapp.utils.AppPreferences;
import com.elbedex.wizapp.utils.codec.AppUtils;
import com.elbedex.wizapp.utils.ContentItem;
import com.elbedex.wizapp.utils.RecyclerItemClickListener;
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
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.libraries.places.api.model.Place;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;
import com.tubb.smrv.SwipeMenuRecyclerView;

import app.PlacesHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The fragment is its own click handler for the three filter areas. It also receives
 * GoogleApiClient connection callbacks, fused location updates, and EasyPermissions results, and
 * these drive the location lookup chain.
 */
public class ActiveEventFragment extends Fragment implements View.OnClickListener, GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener,LocationListener, EasyPermissions.PermissionCallbacks {

    /**
     * Inflated in onCreateView, and every view lookup in setupViews goes through it, so setupViews
     * must run after inflation.
     */
    private View rootView;
    private TextView emptyText,milesValueText;
    /**
     * One list is shared by both loaders and the EventBus handlers. First-page loads replace it
     * and paging appends to it. Paging reads the event_id of its last element as the cursor, so it
     * has to be non-null and non-empty before paging; the bottom-refresh handler checks that
     * before calling a mode 2 load.
     */
    private List<EventModel> events;
    /**
     * eventsAdapter backs the organization list and nearbyAdapter backs the nearby list. Each load
     * builds a new adapter over the events list. The interest and booking updates from EventBus
     * push the patched list into nearbyAdapter.
     */
    private EventListAdapter eventsAdapter,nearbyAdapter;
    private SwipeMenuRecyclerView eventsRecycler;
    /**
     * Set to false once a first page that contains events has been put on screen.
     */
    private boolean firstLoad=true;
    /**
     * listMode is set to 1 by loadActiveEvents and to 2 by the nearby loaders, and the refresh
     * listener branches on it. The starting value 5 matches neither branch, so a pull before any
     * load has set it starts no request.
     */
    private int userId,listMode=5;
    private RelativeLayout loadingLayout,placeHolderLayout;
    private SwipyRefreshLayout refreshLayout;
    /**
     * True during creation, so the first load shows the full-screen loader. A top pull sets it to
     * false, and the loaders then leave that loader alone and rely on the pull indicator.
     */
    private boolean showLoading=true;
    /**
     * Coordinates are kept as strings because they are passed straight to the API, and an empty
     * latitude means this fragment has not yet taken coordinates from the session or GPS.
     * placeLatitude and placeLongitude hold the picked place and are sent only by mode 3. city is
     * filled by reverseGeocode and cleared by a top pull.
     */
    private String latitude="",longitude="",city="",placeLatitude="",placeLongitude="";
    /**
     * Index of the last row before a page is appended; the list scrolls back to it after paging.
     */
    private int lastPosition=0;
    private AppPreferences session;
    private Button chatButton,shareButton,inviteButton;
    /**
     * An empty value means all categories. The category dialog sets it, modes 4, 5 and 6 send it,
     * and a top pull clears it.
     */
    private String categoryId = "";
    /**
     * Copied from the "from" argument. The value "organization" selects the active-events list;
     * every other value selects the nearby list.
     */
    private String fromScreen="";
    /**
     * milesText follows the seek bar as it moves and is the value mode 5 sends. milesFilter is the
     * last value confirmed with OK, and the dialog shows it when it opens.
     */
    private String milesText="200";
    private String searchText="";
    private String milesFilter="100";
    /**
     * Request code given to the app settings dialog that opens when a location permission has been
     * permanently denied.
     */
    private static final int REQUEST_PERMISSION_SETTING =123;
    /**
     * Request code for the system dialog that asks the user to turn on location settings;
     * onActivityResult answers it by checking the settings again.
     */
    private static final int PERMISSION_REQUEST_PICKER = 100;
    /**
     * Request code for the place autocomplete screen, whose result onActivityResult turns into a
     * city search.
     */
    private static final int PLACE_PICKER_REQUEST =5;
    /**
     * Built lazily in getLocation together with locationRequest. fetchLastLocation and
     * checkLocationSettings use both, so getLocation has to have run before either of them.
     */
    private GoogleApiClient googleApiClient;
    /**
     * Asks for high accuracy with a 1000 ms interval. onLocationChanged disconnects the client
     * after the first fix, so in practice only one update is used.
     */
    private LocationRequest locationRequest;
    /**
     * Every list load stores its request here. A nearby load cancels the previous request first;
     * other loads overwrite it without cancelling, so their earlier callbacks can still arrive.
     */
    Call<ApiListResponse> eventsCall;

    /**
     * Runs on the main thread for every ContentItem posted on the default bus and branches on
     * event.name. Names it does not recognise are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ContentItem event) {
        // "nearby" reloads the first nearby page into the existing adapter without changing any
        // filter.
        if(event.name.equals("nearby")){
            if (AppUtils.isNetworkAvailable(getActivity()))
                refreshNearbyEvents();
            else
                AppUtils.showSnackbar(getView(), getString(R.string.networknotavail), true);
        }
        else if(event.name.equals("eventcreated")){
            // After an event is created, an organization screen reloads its active list. A nearby
            // screen reloads the first page from the saved coordinates, or starts a location
            // lookup when none are saved.
            if(fromScreen.equals("organization"))
                loadActiveEvents(1);
            else if (session.getPojoLatLng() != null) {
                // Takes saved coordinates only when the fragment has none of its own. Appending ""
                // turns each double into its decimal string, for example 51.5 becomes "51.5".
                if(latitude.equals("")){
                    LocationModel locationModel = session.getPojoLatLng();
                    latitude = locationModel.getLat() + "";
                    longitude = locationModel.getLongi() + "";
                }
                if (AppUtils.isNetworkAvailable(getActivity()))
                    loadNearbyEvents(1);
                else
                    AppUtils.showSnackbar(getView(), getString(R.string.networknotavail), true);
            }
            else
                getLocation();

        }
        else if(event.name.equals("eventinterestedupdated")){
            // event.index carries the event id and event.position carries the new state, where 1
            // means interested and any other value means not interested. For example, tot_intrest
            // 4 with position 1 becomes 5 and isIntrested becomes 1; with position 0 it becomes 3
            // and isIntrested becomes 0.
            if(events!=null && events.size()!=0){
                for(int i=0;i<events.size();i++){
                    if(events.get(i).getEvent_id()==event.index){
                        int totalInterested=events.get(i).getTot_intrest();
                        if(event.position==1) {
                            events.get(i).setIsIntrested(1);
                            totalInterested++;
                        }
                        else {
                            events.get(i).setIsIntrested(0);
                            totalInterested--;
                        }
                        events.get(i).setTot_intrest(totalInterested);
                        // The patched list is pushed into nearbyAdapter, and break stops at the
                        // first event whose id matches.
                        nearbyAdapter.setEvents(events);
                        break;
                    }
                }
            }
        }
        else if(event.name.equals("eventbookedupdated")){
            // Same pattern as the interest update, applied to accept_event and total_going. For
            // example, total_going 10 with position 1 becomes 11.
            if(events!=null && events.size()!=0){
                for(int i=0;i<events.size();i++){
                    if(events.get(i).getEvent_id()==event.index){

                        int totalGoing=events.get(i).getTotal_going();
                        if(event.position==1) {
                            events.get(i).setAccept_event(1);
                            totalGoing++;
                        }
                        else {
                            events.get(i).setAccept_event(0);
                            totalGoing--;
                        }
                        events.get(i).setTotal_going(totalGoing);
                        nearbyAdapter.setEvents(events);
                        break;
                    }
                }
            }
        }
        else if(event.name.equals("event_permission_accepted")){
            // Sent after the location permission is granted elsewhere. fetchLastLocation connects
            // the client if it is not connected, and onConnected then picks the chain up again.
            fetchLastLocation();
        }
        else if(event.name.equals("searchevent")){

            // event.url carries the search text. An empty text reloads the plain first page (mode
            // 1); any other text runs a search (mode 6), which also sends the current city and
            // category.
            searchText = event.url;
            if (session.getPojoLatLng() != null) {
                if(latitude.equals("")){
                    LocationModel locationModel = session.getPojoLatLng();
                    latitude = locationModel.getLat() + "";
                    longitude = locationModel.getLongi() + "";
                }
                if (AppUtils.isNetworkAvailable(getActivity())){
                    if(TextUtils.isEmpty(searchText))
                        loadNearbyEvents(1);
                    else
                        loadNearbyEvents(6);
                }
                else
                    AppUtils.showSnackbar(getView(), getString(R.string.networknotavail), true);
            }
            else
                getLocation();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart runs each time the fragment becomes visible, and EventBus refuses to register
        // the same subscriber twice, so registration is guarded.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        // Disconnecting also ends any pending location update request, so no fix arrives after the
        // fragment is destroyed.
        if (googleApiClient != null) googleApiClient.disconnect();
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates the layout, wires the buttons, prefetches categories, reads the arguments, and
        // then starts the first list load that fits the screen type.
        rootView = inflater.inflate(R.layout.fragment_organization_active_event, container, false);

        session = new AppPreferences(getContext());
        loadingLayout = (RelativeLayout) rootView.findViewById(R.id.rl_loading);
        placeHolderLayout = (RelativeLayout) rootView.findViewById(R.id.rl_place_holder);
        shareButton = (Button) rootView.findViewById(R.id.share);
        chatButton = (Button) rootView.findViewById(R.id.btnStartChat);

        chatButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens ShowPlayAdActivity with type "Event" and slides it in from the right.
                Intent intent = new Intent(getActivity(), ShowPlayAdActivity.class);
                intent.putExtra("type", "Event");
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.exit);
            }
        });

        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The share is recorded on the server at the same moment the chooser opens; the
                // two do not wait for each other.
                recordAppShare();
                if(getActivity()!=null){
                    Intent shareIntent = new Intent();
                    shareIntent.setAction(Intent.ACTION_SEND);
                    shareIntent.putExtra(Intent.EXTRA_TITLE, getString(R.string.strappsharetext));
                    // The shared text is the app share string followed by a space and
                    // AppConstants.STORE_LINKS.
                    shareIntent.putExtra(Intent.EXTRA_TEXT,getString(R.string.strappsharetext)+" "+ AppConstants.STORE_LINKS);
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


        // Mode 1 only fills the session category cache, with no loader and no dialog, so the
        // category filter can open without a network wait.
        loadCategories(1);
        Bundle bundle = new Bundle();

        // The arguments must contain "from" and "userid". fromScreen is compared with equals right
        // after this, so a missing "from" value stops view creation.
        bundle = this.getArguments();
        fromScreen =  bundle.getString("from");

        userId = bundle.getInt("userid");

        // setupViews must run before any loader, because the loaders' callbacks use emptyText,
        // refreshLayout and eventsRecycler.
        setupViews();

        // Starting with showLoading true makes the first load show the full-screen loader instead
        // of the pull indicator.
        showLoading=true;
        if(fromScreen.equals("organization")){
            if(showLoading)
                loadingLayout.setVisibility(View.VISIBLE);
            loadActiveEvents(1);
        }
        else {
            if (showLoading)
                loadingLayout.setVisibility(View.VISIBLE);
            if (!fromScreen.equals("organization")) {
                // With saved coordinates the first page loads at once; without them getLocation
                // starts the connect, permission, settings and fix chain, which ends in
                // loadNearbyEvents(1).
                if (session.getPojoLatLng() != null) {
                    if (latitude.equals("")) {
                        LocationModel locationModel = session.getPojoLatLng();
                        latitude = locationModel.getLat() + "";
                        longitude = locationModel.getLongi() + "";
                    }
                    if (AppUtils.isNetworkAvailable(getActivity()))
                        loadNearbyEvents(1);
                    else
                        AppUtils.showSnackbar(getView(), getString(R.string.networknotavail), true);
                } else
                    getLocation();
            }
        }
        return rootView;
    }

    /**
     * Turns the picked place's coordinates into a locality name with the platform Geocoder, then
     * runs the city load (mode 3) with the place coordinates and that city.
     */
    private void reverseGeocode(String placeId){
        try {
            Geocoder gcd = new Geocoder(getActivity(), Locale.getDefault());
            List<Address> addresses=null;
            try {
                // Asks for at most one address. An IOException leaves addresses null, so nothing
                // is loaded and the list stays as it was.
                addresses = gcd.getFromLocation(Double.parseDouble(placeLatitude), Double.parseDouble(placeLongitude), 1);
            } catch (IOException e) {
                e.printStackTrace();
            }

            if ( addresses!=null&&addresses.size()!= 0 )
            {
                String address="";
                if(addresses.get(0).getAddressLine(0) != null)
                    address = addresses.get(0).getAddressLine(0);

                // city is reset first, so a place without a locality is searched with an empty
                // city.
                city="";
                if(addresses.get(0).getLocality() != null)
                    city = addresses.get(0).getLocality();

                // Mode 3 sends the place coordinates, yet it still runs only when a saved location
                // exists; without one, getLocation starts the lookup instead.
                if (session.getPojoLatLng() != null) {
                    if(latitude.equals("")){
                        LocationModel locationModel = session.getPojoLatLng();
                        latitude = locationModel.getLat() + "";
                        longitude = locationModel.getLongi() + "";
                    }
                    if (AppUtils.isNetworkAvailable(getActivity()))
                        loadNearbyEvents(3);
                    else
                        AppUtils.showSnackbar(getView(), getString(R.string.networknotavail), true);
                }
                else
                    getLocation();
            }
        } catch (Exception e) {
        }
    }

    private void checkLocationPermission(){
        // From API 23 on, location permissions are granted at run time, so the permission check
        // comes first. On older versions they are granted at install, and the method goes straight
        // to the settings check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermissions();
        } else {
            checkLocationSettings();
        }
    }

    private void fetchLastLocation() {
        // Connecting is asynchronous. onConnected then runs checkLocationPermission, which leads
        // back here once the client is connected.
        if (!googleApiClient.isConnected()){
            googleApiClient.connect();
        }
        else {
            // Returns without any request when neither fine nor coarse location is granted. One of
            // the two is enough to continue.
            if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            FusedLocationProviderApi fusedLocationProviderApi = LocationServices.FusedLocationApi;
            // Uses the cached last fix when there is one. When there is none, it asks for updates,
            // which arrive in onLocationChanged.
            Location location = fusedLocationProviderApi.getLastLocation(googleApiClient);
            if (location==null){
                fusedLocationProviderApi.requestLocationUpdates(googleApiClient, locationRequest, this);
            }
            else {
                //If everything went fine lets get latitude and longitude
                final android.location.Location finalLocation = location;
                // After a 200 ms delay, stores the fix in the fields and in the session so later
                // loads skip the lookup. It loads the nearby first page only for non-organization
                // screens.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        latitude=finalLocation.getLatitude()+"";
                        longitude=finalLocation.getLongitude()+"";
                        LocationModel locationModel=new LocationModel();
                        locationModel.setLat(finalLocation.getLatitude());
                        locationModel.setLongi(finalLocation.getLongitude());
                        session.setPojoLatLng(locationModel);
                        if (AppUtils.isNetworkAvailable(getActivity())) {
                            if (!fromScreen.equals("organization"))
                                loadNearbyEvents(1);
                        }
                        else
                            AppUtils.showSnackbar(getView(), getString(R.string.networknotavail), true);
                    }
                },200);
            }
        }
    }

    private void setupViews() {
        milesValueText = (TextView) rootView.findViewById(R.id.tvmilesvalue);
        // The starting label "100" matches the default milesFilter.
        milesValueText.setText("100 "+getString(R.string.txtmiles));
        emptyText = (TextView) rootView.findViewById(R.id.tvempty);
        LinearLayout layout = (LinearLayout) rootView.findViewById(R.id.lltop);

        // The user details map must hold a "type" entry. For organization users the top filter row
        // (lltop) is hidden.
        String type = session.getUserDetailsMap().get("type");
        if(type.equals("organization"))
            layout.setVisibility(View.GONE);
        // The distance, location and category areas all route to this fragment's onClick.
        RelativeLayout rlallevents = (RelativeLayout) rootView.findViewById(R.id.rlallevents);
        rlallevents.setOnClickListener(this);
        RelativeLayout rllocation = (RelativeLayout) rootView.findViewById(R.id.rllocation);
        rllocation.setOnClickListener(this);
        RelativeLayout rlPost = (RelativeLayout) rootView.findViewById(R.id.rlcategory);
        rlPost.setOnClickListener(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(),LinearLayoutManager.VERTICAL,false);
        eventsRecycler = (SwipeMenuRecyclerView) rootView.findViewById(R.id.linkupsrecycler);
        eventsRecycler.setItemAnimator(new DefaultItemAnimator());
        eventsRecycler.setLayoutManager(layoutManager);
        refreshLayout = (SwipyRefreshLayout) rootView.findViewById(R.id.swipyrefreshlayout1);
        refreshLayout.setColorScheme(R.color.login_btn_color);
        refreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener(){

            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                // A pull from the bottom loads the next page of the current list. A pull from the
                // top reloads its first page with the filters cleared.
                if(direction.name().equals("BOTTOM")) {
                    // With no events there is no cursor to page from, so the indicator is just
                    // stopped.
                    if (events == null || events.size()==0)
                        refreshLayout.setRefreshing(false);
                    else if(listMode==1) {
                        loadActiveEvents(2);
                    }
                    else if(listMode==2){
                        if (session.getPojoLatLng() != null) {
                            if(latitude.equals("")){
                                LocationModel locationModel = session.getPojoLatLng();
                                latitude = locationModel.getLat() + "";
                                longitude = locationModel.getLongi() + "";
                            }

                            if (AppUtils.isNetworkAvailable(getActivity()))
                                loadNearbyEvents(2);
                            else
                                AppUtils.showSnackbar(getView(), getString(R.string.networknotavail), true);
                        } else
                            getLocation();
                    }
                }
                else {
                    // A top pull hides the full-screen loader for the loads that follow, and
                    // clears city and category so the reloaded first page is unfiltered. milesText
                    // is not reset.
                    showLoading=false;
                    city="";
                    categoryId="";
                    if (session.getPojoLatLng() != null) {
                        // Hides the "no search results" placeholder that mode 6 may have shown.
                        placeHolderLayout.setVisibility(View.GONE);
                        if(latitude.equals("")){
                            LocationModel locationModel = session.getPojoLatLng();
                            latitude = locationModel.getLat() + "";
                            longitude = locationModel.getLongi() + "";
                        }

                        if (AppUtils.isNetworkAvailable(getActivity())) {

                            if (listMode == 1)
                                loadActiveEvents(1);
                            else if(listMode == 2)
                                loadNearbyEvents(1);

                        } else
                            AppUtils.showSnackbar(getView(), getString(R.string.networknotavail), true);
                    }
                    else
                        getLocation();
                }
            }
        });

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // Results that are not RESULT_OK are ignored for every request code, so a cancelled picker
        // or a refused settings dialog leaves the screen unchanged.
        if (resultCode == Activity.RESULT_OK) {

            if (requestCode == PLACE_PICKER_REQUEST) {
                try {
                    // PlacesHelper reads the chosen Place from the result intent. Its coordinates
                    // are stored as decimal strings, for example 40.7 becomes "40.7", and are then
                    // geocoded into a city search.
                    Place place = PlacesHelper.getPlace(intent);
                    CharSequence name = place.getName();
                    String address = place.getAddress();

                    LatLng l = place.getLatLng();
                    placeLatitude = String.valueOf(place.getLatLng().latitude);
                    placeLongitude = String.valueOf(place.getLatLng().longitude);
                    reverseGeocode("");

                }
                catch (Exception e){
                    // Log.e is given the exception message. The list is not changed when reading
                    // the place fails.
                    Log.e("error",e.getMessage());
                }

            } else if (requestCode == PERMISSION_REQUEST_PICKER && resultCode == Activity.RESULT_OK) { //This request for ResultCode from location settings permission
                // Runs the settings check again. Now that the user has turned location on it
                // usually finds GPS usable and goes on to fetchLastLocation.
                checkLocationSettings();
            }
        }

    }

    /**
     * Mode 1 is the silent prefetch from onCreateView. Mode 2 is a user request from the category
     * area: it shows the loader and opens the dialog once the categories arrive.
     */
    private void loadCategories(final int mode){

        if(mode==2)
            loadingLayout.setVisibility(View.VISIBLE);
        ApiInterface apiService = ApiClient.getAuthenticatedApi();
        Call<CategoryListResponse> call = apiService.getAllCategory();
        call.enqueue(new Callback<CategoryListResponse>() {
            @Override
            public void onFailure(Call<CategoryListResponse>call, Throwable t) {
            loadingLayout.setVisibility(View.GONE);
            }

            @Override
            public void onResponse(Call<CategoryListResponse>call, Response<CategoryListResponse> response) {
                try {
                    loadingLayout.setVisibility(View.GONE);
                    // A missing body throws inside the try and is ignored, so the cached
                    // categories stay unchanged and no dialog opens.
                    int status = response.body().getStatus();
                    if(status == AppConstants.HTTP_OK){
                        List<Category> categories = response.body().getData();
                        session.setPostCategoriesList(categories);
                        if(mode==2)
                            showCategoryDialog();
                    }
                } catch (Exception e) {

                }
            }
        });
    }

    private void loadActiveEvents(final int mode){

        if(AppUtils.isNetworkAvailable(getActivity())) {
            // listMode is set before the request is sent, so a pull made while the request is
            // running already pages or refreshes the active list.
            listMode = 1;
            TimeZone tz = TimeZone.getDefault();
            // The device time zone ID, for example "Europe/Paris", is sent with every list
            // request.
            String timezone = tz.getID();
            if(mode==1){
                // Mode 1 sends an empty cursor for the first page.
                eventsCall = ApiClient.getAuthenticatedApi().getActiveEvents(userId, timezone, session.getUserId(),"");
            }
            else {
                // Any other mode sends the id of the last event as the cursor, for example "57",
                // so the server returns the events after it. events must be non-empty here.
                eventsCall = ApiClient.getAuthenticatedApi().getActiveEvents(userId, timezone, session.getUserId(), events.get(events.size() - 1).getEvent_id() + "");
            }
            eventsCall.enqueue(new Callback<ApiListResponse>() {
                @Override
                public void onFailure(Call<ApiListResponse> call, Throwable t) {
                    // A cancelled call means a newer load replaced it, so no error is shown.
                    if(call.isCanceled()) return;
                    if(showLoading){
                        loadingLayout.setVisibility(View.GONE);
                    }
                    refreshLayout.setRefreshing(false);
                    // The snackbar is shown only while the fragment is attached, because getString
                    // needs a context.
                    if(getActivity()!=null)
                        AppUtils.showSnackbar(getView(), getString(R.string.conn_timeout), true);
                }

                @Override
                public void onResponse(Call<ApiListResponse> call, Response<ApiListResponse> response) {

                    try {
                        if(showLoading){
                            loadingLayout.setVisibility(View.GONE);
                        }
                        refreshLayout.setRefreshing(false);
                        int status = response.body().getStatus();
                        if (AppConstants.HTTP_OK == status) {

                            if(mode==1) {
                                // The first page replaces the list. When it is empty or null, only
                                // the placeholder text changes and the recycler keeps its current
                                // adapter.
                                events = response.body().getData();

                                if(events == null || events.size()==0){

                                    emptyText.setVisibility(View.VISIBLE);
                                    emptyText.setText(getString(R.string.strcreateneweventplaceholder));
                                }
                                else {
                                    emptyText.setVisibility(View.GONE);
                                    eventsAdapter = new EventListAdapter(events, getContext(), userId,0);
                                    eventsRecycler.setAdapter(eventsAdapter);
                                    firstLoad = false;
                                }
                            }
                            else{
                                // For example, with 10 rows lastPosition becomes 9. After the next
                                // page is appended, the list scrolls to row 9 so the view stays
                                // where paging began.
                                lastPosition = events.size()-1;
                                List<EventModel> newEvents = response.body().getData();
                                if(newEvents != null && newEvents.size()!=0){
                                    for(int i=0;i<newEvents.size();i++){
                                        events.add(newEvents.get(i));
                                    }

                                    // A new adapter is built over the same grown list. An empty
                                    // page changes nothing.
                                    eventsAdapter = new EventListAdapter(events, getContext(), userId,0);
                                    eventsAdapter.notifyDataSetChanged();
                                    eventsRecycler.scrollToPosition(lastPosition);
                                    eventsRecycler.setAdapter(eventsAdapter);
                                }
                            }

                        } else {
                            // A status other than HTTP_OK shows the server's message. A missing
                            // body or a detached view throws and is ignored by the catch.
                            AppUtils.showSnackbar(getView(), response.body().getMessage(), true);
                        }
                    } catch (Exception e) {

                    }
                }
            });
        }
        else
            AppUtils.showSnackbar(getView(), getString(R.string.networknotavail), true);
    }

    // mode: 1 nearby, 2 next page, 3 picked city, 4 category, 5 distance, 6 search
    private void loadNearbyEvents(final int mode){

        if(AppUtils.isNetworkAvailable(getActivity())) {
            // Cancelling the previous request stops an older response from overwriting this one;
            // its onFailure returns early because the call is cancelled.
            if(eventsCall!=null) eventsCall.cancel();
            if(showLoading)
                loadingLayout.setVisibility(View.VISIBLE);
            listMode = 2;
            TimeZone tz = TimeZone.getDefault();
            String timezone = tz.getID();
            // The default empty text for all modes; mode 6 replaces it with the search wording.
            emptyText.setText(getString(R.string.noeventfound));
            if(mode==1) {
                // The first page uses only the current coordinates.
                eventsCall = ApiClient.getAuthenticatedApi().getNearByEvent(userId, timezone, latitude, longitude);
            }
            else if(mode == 2){

                // The next page sends the last event's id as a number cursor, so events must be
                // non-empty.
                eventsCall = ApiClient.getAuthenticatedApi().getNearByEvent(userId, timezone, latitude, longitude, events.get(events.size() - 1).getEvent_id());
            }
            else if(mode==3){
                // The city load uses the picked place's coordinates and the geocoded city, with
                // every other filter empty.
                eventsCall = ApiClient.getAuthenticatedApi().getNearByEvent(userId, timezone,placeLatitude,placeLongitude,city,"","","");
            }
            else if(mode==4){
                // The category filter keeps the current coordinates. An empty categoryId here
                // means all categories.
                eventsCall = ApiClient.getAuthenticatedApi().getNearByEvent(userId, timezone,latitude,longitude,"",categoryId,"","");
            }
            else if(mode==5){
                // The distance filter sends the category together with milesText, the value last
                // set on the slider.
                eventsCall = ApiClient.getAuthenticatedApi().getNearByEvent(userId, timezone,latitude,longitude,"",categoryId,milesText,"");
            }
            else if(mode==6){
                emptyText.setText(getString(R.string.onsearchingevent));
                // The search sends city, category and text, but no coordinates.
                eventsCall = ApiClient.getAuthenticatedApi().getSearchEvent(userId, timezone, city, categoryId, searchText);
            }

            eventsCall.enqueue(new Callback<ApiListResponse>() {
                @Override
                public void onFailure(Call<ApiListResponse> call, Throwable t) {
                    if(call.isCanceled()) return;
                    // The full-screen loader is cleared when showLoading is set, and the pull
                    // indicator is always stopped.
                    if(showLoading){
                        loadingLayout.setVisibility(View.GONE);
                    }
                    refreshLayout.setRefreshing(false);
                    if(getActivity()!=null) AppUtils.showSnackbar(getView(), getString(R.string.conn_timeout), true);
                }

                @Override
                public void onResponse(Call<ApiListResponse> call, Response<ApiListResponse> response) {
                    try {
                        if(showLoading){
                            loadingLayout.setVisibility(View.GONE);
                        }
                        refreshLayout.setRefreshing(false);
                        int status = response.body().getStatus();
                        if (AppConstants.HTTP_OK == status) {

                            // Every mode except 2 replaces the list with the returned first page.
                            if (mode == 1 || mode==3 || mode==4 || mode == 5 || mode==6) {
                                events = response.body().getData();

                                if(events==null || events.size()==0) {

                                    // An empty search shows the placeholder layout instead of the
                                    // empty text.
                                    if(mode==6){
                                        placeHolderLayout.setVisibility(View.VISIBLE);
                                        emptyText.setVisibility(View.GONE);
                                    }
                                    else{

                                        emptyText.setVisibility(View.VISIBLE);
                                        placeHolderLayout.setVisibility(View.GONE);
                                    }
                                    // An empty or null result becomes a new empty list shown by an
                                    // empty adapter. This clears the old rows and makes the paging
                                    // guard see no events.
                                    events = new ArrayList<>();
                                    nearbyAdapter = new EventListAdapter(events, getContext(), userId,0);
                                    eventsRecycler.setAdapter(nearbyAdapter);
                                }
                                else{
                                    emptyText.setVisibility(View.GONE);
                                    placeHolderLayout.setVisibility(View.GONE);
                                    nearbyAdapter = new EventListAdapter(events, getContext(), userId,0);
                                    eventsRecycler.setAdapter(nearbyAdapter);
                                    firstLoad = false;
                                }
                            }
                            else if(mode==2){
                                // Unlike loadActiveEvents, paging here rebuilds the adapter even
                                // when the page is empty. The list scrolls back to the row that
                                // was last before the append.
                                lastPosition = events.size()-1;
                                List<EventModel> newEvents = response.body().getData();
                                if(newEvents != null)
                                    events.addAll(newEvents);
                                nearbyAdapter = new EventListAdapter(events, getContext(), userId,0);
                                nearbyAdapter.notifyDataSetChanged();
                                eventsRecycler.scrollToPosition(lastPosition);
                                eventsRecycler.setAdapter(nearbyAdapter);
                            }
                        } else {
                            AppUtils.showSnackbar(getView(), response.body().getMessage(), true);
                        }
                    } catch (Exception e) {

                    }
                }
            });
        }
        else
            AppUtils.showSnackbar(getView(), getString(R.string.networknotavail), true);
    }
    /**
     * This reloads the first nearby page with the current coordinates and pushes it into the
     * existing adapter, so nearbyAdapter must already exist from an earlier nearby load. The
     * returned list replaces the events field and goes to the adapter.
     */
    private void refreshNearbyEvents(){

        // The loader is shown whatever showLoading is, and the pull indicator is not touched.
        loadingLayout.setVisibility(View.VISIBLE);
        listMode=2;
        TimeZone tz = TimeZone.getDefault();
        String timezone = tz.getID();
        eventsCall = ApiClient.getAuthenticatedApi().getNearByEvent(userId, timezone,latitude,longitude);

        eventsCall.enqueue(new Callback<ApiListResponse>() {
            @Override
            public void onFailure(Call<ApiListResponse> call, Throwable t) {
                if(call.isCanceled()) return;
                loadingLayout.setVisibility(View.GONE);
                if(getActivity()!=null) AppUtils.showSnackbar(getView(), getString(R.string.conn_timeout), true);
            }

            @Override
            public void onResponse(Call<ApiListResponse> call, Response<ApiListResponse> response) {

                try {
                    loadingLayout.setVisibility(View.GONE);
                    int status = response.body().getStatus();
                    if (AppConstants.HTTP_OK == status) {
                        emptyText.setVisibility(View.GONE);
                        events = response.body().getData();
                        // Only the existing adapter is updated. The recycler is not given a new
                        // adapter.
                        nearbyAdapter.setEvents(events);
                    } else {
                        AppUtils.showSnackbar(getView(), response.body().getMessage(), true);
                    }
                } catch (Exception e) {

                }
            }
        });
    }

    @Override
    public void onClick(View view) {

        // Handles the three filter areas set up in setupViews; any other view id does nothing.
        switch (view.getId()){

            case R.id.rlcategory:

                // Uses the cached categories when there are any. Otherwise it fetches them with
                // mode 2, which opens the dialog once they arrive.
                if(session.getPostCategoriesList() != null && session.getPostCategoriesList().size()!=0){
                    showCategoryDialog();
                } else {

                    if(AppUtils.isNetworkAvailable(getActivity())) {
                        loadCategories(2);
                    }
                    else
                        AppUtils.showSnackbar(getView(), getString(R.string.networknotavail), true);
                }

                break;
            case R.id.rllocation:

                // Reuses the dialog_gender layout as a two-option picker: the first option loads
                // nearby events, the second opens the place picker, and the third option is
                // hidden.
                View view1 = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_gender, null);

                final AlertDialog dialog = new AlertDialog.Builder(getActivity()).create();

                dialog.setView(view1);

                TextView male = (TextView) view1.findViewById(R.id.tvmale);
                TextView head = (TextView) view1.findViewById(R.id.tvHead);
                // The header takes the app's major color. Color.parseColor throws on a string that
                // is not a color, for example one missing its "#".
                head.setBackgroundColor(Color.parseColor(session.getAppColors().getMajorColor()));
                head.setText(getString(R.string.strlocation));
                male.setText(getString(R.string.stractNearby));
                TextView female = (TextView) view1.findViewById(R.id.tvfemale);
                view1.findViewById(R.id.view2).setVisibility(View.GONE);

                female.setText(getString(R.string.strselectcity));

                view1.findViewById(R.id.tvmale).setOnClickListener(new View.OnClickListener()

                {
                    @Override
                    public void onClick(View view) {

                        // Loads the unfiltered nearby first page from saved coordinates, or starts
                        // a location lookup when none are saved, then closes the dialog.
                        if (session.getPojoLatLng() != null) {
                            if(latitude.equals("")){
                                LocationModel locationModel = session.getPojoLatLng();
                                latitude = locationModel.getLat() + "";
                                longitude = locationModel.getLongi() + "";
                            }

                            if(AppUtils.isNetworkAvailable(getActivity()))
                                loadNearbyEvents(1);
                            else
                                AppUtils.showSnackbar(getView(), getString(R.string.networknotavail), true);
                        }
                        else
                            getLocation();

                        dialog.dismiss();
                    }
                });


                view1.findViewById(R.id.tvfemale).setOnClickListener(new View.OnClickListener()

                {
                    @Override
                    public void onClick(View view) {


                        PlacesHelper.AutocompleteBuilder builder =
                                new PlacesHelper.AutocompleteBuilder();

                        // The autocomplete builder takes the Android key and map key from string
                        // resources.
                        builder.setAndroidKey(getResources().getString(R.string.android_key))
                                .setMapKey(getResources().getString(R.string.map_key));

                        try {

                            Intent intent = builder.build(getActivity());
                            // The picked place returns through onActivityResult with
                            // PLACE_PICKER_REQUEST. If building the intent fails, nothing opens,
                            // and the dialog is still dismissed.
                            startActivityForResult(intent, PLACE_PICKER_REQUEST);
                        }
                        catch (Exception e){

                        }

                        dialog.dismiss();
                    }
                });

                view1.findViewById(R.id.tvunique).setVisibility(View.GONE);


                dialog.show();

                break;
            case R.id.rlallevents:

                // Opens the distance slider dialog. Its OK button runs the mode 5 load.
                showMilesDialog();

                break;
            default:

                break;
        }
    }
    /**
     * Shows an "all" row followed by the cached categories. Either choice runs the category load
     * (mode 4) and closes the dialog.
     */
    private void showCategoryDialog(){
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_event_categories, null);

        final AlertDialog dialog = new AlertDialog.Builder(getActivity()).create();

        dialog.setView(view);

        RelativeLayout rltop = (RelativeLayout) view.findViewById(R.id.rltop);
        rltop.setBackgroundColor(Color.parseColor(session.getAppColors().getMajorColor()));
        view.findViewById(R.id.rlall).setVisibility(View.VISIBLE);

        view.findViewById(R.id.rlall).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The "all" row clears categoryId, so mode 4 sends an empty category.
                categoryId = "";
                if (session.getPojoLatLng() != null) {
                    if(latitude.equals("")){
                        LocationModel locationModel = session.getPojoLatLng();
                        latitude = locationModel.getLat() + "";
                        longitude = locationModel.getLongi() + "";
                    }

                    if(AppUtils.isNetworkAvailable(getActivity()))
                        loadNearbyEvents(4);
                    else
                        AppUtils.showSnackbar(getView(), getString(R.string.networknotavail), true);
                }
                else
                    getLocation();



                dialog.dismiss();
            }
        });

        // The click positions index into this same session list, the one given to the adapter, so
        // position and row always match.
        final List<Category> categories=session.getPostCategoriesList();

        RecyclerView categoryRecycler = (RecyclerView)view.findViewById(R.id.recyclercategories);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(),LinearLayoutManager.VERTICAL,false);
        categoryRecycler.setItemAnimator(new DefaultItemAnimator());
        categoryRecycler.setLayoutManager(layoutManager);
        CategoryAdapter adapter = new CategoryAdapter(categories,getActivity(),"activeeventscreen");
        categoryRecycler.setAdapter(adapter);

        categoryRecycler.addOnItemTouchListener(
                new RecyclerItemClickListener(getActivity(), categoryRecycler, new RecyclerItemClickListener.OnItemClickListener() {
                    @Override public void onItemClick(View view, int position) {



                        // The category id is sent as a string, for example 7 becomes "7".
                        categoryId = categories.get(position).getCategoryId() + "";

                        if (session.getPojoLatLng() != null) {
                            if(latitude.equals("")){
                                LocationModel locationModel = session.getPojoLatLng();
                                latitude = locationModel.getLat() + "";
                                longitude = locationModel.getLongi() + "";
                            }
                            if(AppUtils.isNetworkAvailable(getActivity()))
                                loadNearbyEvents(4);
                            else
                                AppUtils.showSnackbar(getView(), getString(R.string.networknotavail), true);
                        }
                        else
                            getLocation();



                        dialog.dismiss();
                    }

                    @Override public void onItemLongClick(View view, int position) {

                    }
                })
        );

        dialog.show();
    }

    private void showMilesDialog() {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_set_event_miles, null);
        if(getActivity()!=null) {
            final AlertDialog dialog = new AlertDialog.Builder(getActivity()).create();
            dialog.setCancelable(true);
            Window window = dialog.getWindow();
            // The window is set to top gravity with a 100 by 100 pixel layout, and its background
            // is made transparent.
            int width = 100;
            int height = 100;
            int gravity = Gravity.TOP;

            window.setGravity(gravity);
            window.setLayout(width, height);

            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));

            Button okbtn = (Button) view.findViewById(R.id.btnOk);
            final SeekBar seekBarMiles = (SeekBar) view.findViewById(R.id.seekBarMiles);
            final TextView tvMileValue = (TextView) view.findViewById(R.id.tvmileValue);

            okbtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // OK commits the slider value to milesFilter and to the label, then runs the
                    // distance load.
                    milesFilter = milesText;
                    milesValueText.setText(milesText+" "+getString(R.string.txtmiles));

                    if (session.getPojoLatLng() != null) {
                        if(latitude.equals("")){
                            LocationModel locationModel = session.getPojoLatLng();
                            latitude = locationModel.getLat() + "";
                            longitude = locationModel.getLongi() + "";
                        }
                        if (AppUtils.isNetworkAvailable(getActivity()))
                            loadNearbyEvents(5);
                        else
                            AppUtils.showSnackbar(getView(), getString(R.string.networknotavail), true);
                    }
                    else
                        getLocation();

                    dialog.dismiss();
                }
            });

            // The slider starts from milesText, and its text shows milesFilter.
            seekBarMiles.setProgress(Integer.parseInt(milesText));
            seekBarMiles.setMax(200);
            tvMileValue.setText(milesFilter);

            seekBarMiles.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // milesText follows the slider while it moves, before OK is pressed. Only OK
                    // copies it into milesFilter.
                    tvMileValue.setText(progress + "");
                    milesText = progress + "";
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                }
            });

            dialog.setView(view);
            dialog.show();
        }
    }

    private void checkLocationSettings(){
        // Asks the platform whether the current location settings meet locationRequest. The answer
        // is delivered while the activity is active.
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder().addLocationRequest(locationRequest);

        SettingsClient client = LocationServices.getSettingsClient(getActivity());
        Task<LocationSettingsResponse> task = client.checkLocationSettings(builder.build());
        task.addOnCompleteListener(getActivity(), new OnCompleteListener<LocationSettingsResponse>() {
            @Override
            public void onComplete(@NonNull Task<LocationSettingsResponse> task) {
                try {
                    LocationSettingsResponse response = task.getResult(ApiException.class);
                    final LocationSettingsStates state = response.getLocationSettingsStates();
                    // When the settings pass but GPS is not usable, nothing more happens.
                    if (state.isGpsUsable()){
                        fetchLastLocation();
                    }
                } catch (ApiException exception) {
                    // Only RESOLUTION_REQUIRED is handled. It shows the system dialog, whose
                    // answer reaches onActivityResult as PERMISSION_REQUEST_PICKER; any other
                    // status code ends the chain.
                    switch (exception.getStatusCode()) {
                        case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                            try {
                                ResolvableApiException resolvableApiException = (ResolvableApiException)exception;
                                resolvableApiException.startResolutionForResult(getActivity(), PERMISSION_REQUEST_PICKER);
                            } catch (IntentSender.SendIntentException e) {

                            } catch (ClassCastException e) {

                            }
                            break;
                    }
                }
            }
        });
    }

    /**
     * Tells the server the app was shared. On HTTP_OK it stores the returned share count and posts
     * "checksharecount" so other subscribers can react.
     */
    private void recordAppShare(){
        TimeZone tz = TimeZone.getDefault();
        String timezone = tz.getID();
        ApiInterface apiService =
                ApiClient.getAuthenticatedApi();
        Call<ShareResponse> call = apiService.appShareByUser(session.getUserId(),timezone);
        call.enqueue(new Callback<ShareResponse>() {
            @Override
            public void onFailure(Call<ShareResponse> call, Throwable t) {
                if(getActivity()!=null) AppUtils.showSnackbar(getView(), getString(R.string.conn_timeout), true);
            }

            @Override
            public void onResponse(Call<ShareResponse> call, Response<ShareResponse> response) {
                try {
                    int status = response.body().getStatus();
                    if(status == AppConstants.HTTP_OK){
                        session.setTotalShareByUser(response.body().getShare_count());
                        EventBus.getDefault().post(new ContentItem("checksharecount"));
                    }
                } catch (Exception e) {

                }
            }
        });
    }
    private void getLocation(){

        // The client and the request are built only once. Every call connects again, and
        // onConnected then continues with the permission check.
        if (googleApiClient == null) {
            googleApiClient = new GoogleApiClient.Builder(getActivity())
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this)
                    .addApi(LocationServices.API)
                    .build();

            locationRequest = LocationRequest.create().setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
                    .setInterval(1000)
                    .setFastestInterval(1000);
        }
        googleApiClient.connect();
    }

    /**
     * EasyPermissions calls this again after the permissions for request code 4 are granted. It
     * only checks the permissions, and goes on to the settings check when both are held.
     */
    @AfterPermissionGranted(4)
    private void requestPermissions(){
        String[] permissionArray = new String[]{
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION
        };

        if(EasyPermissions.hasPermissions(getActivity(), permissionArray)) {

            checkLocationSettings();
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }

    @Override

    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Only a permanent denial opens the settings dialog, under REQUEST_PERMISSION_SETTING. A
        // plain denial ends the chain silently.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this).setTitle(getString(R.string.title_settings_dialog))
                    .setRationale(getString(R.string.rationale_ask_again))
                    .setPositiveButton(getString(R.string.setting))
                    .setNegativeButton(getString(R.string.cancel))
                    .setRequestCode(REQUEST_PERMISSION_SETTING)
                    .build()
                    .show();
        }
    }

    @Override
    public void onConnected(@Nullable Bundle bundle) {

        // Every connection restarts the chain. This is how fetchLastLocation continues after it
        // had to connect first.
        checkLocationPermission();

    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }

    @Override
    public void onLocationChanged(Location location) {

        // Saves the fix to the fields and the session, then disconnects. Disconnecting ends the
        // update request, so only this one fix is used.
        latitude=location.getLatitude()+"";
        longitude=location.getLongitude()+"";
        LocationModel locationModel=new LocationModel();
        locationModel.setLat(location.getLatitude());
        locationModel.setLongi(location.getLongitude());
        session.setPojoLatLng(locationModel);
        googleApiClient.disconnect();

        // Unlike fetchLastLocation, this loads the nearby first page whatever fromScreen is.
        if (AppUtils.isNetworkAvailable(getActivity()))

            loadNearbyEvents(1);

        else

            AppUtils.showSnackbar(getView(), getString(R.string.networknotavail), true);

    }

    @Override
    public void onResume() {
        super.onResume();
    }

}
