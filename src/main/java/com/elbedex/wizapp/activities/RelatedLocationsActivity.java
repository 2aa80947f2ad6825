/*
 * Shows locations linked to an activity near the device's position and lets the user pick one,
 * either from that list or from a place picker. init reads the extras, opens a progress dialog and
 * wires the buttons, then detectCurrentLocation gets a fix, saves it in the session and calls
 * fetchRelatedLocations. fetchRelatedLocations turns the coordinates into an area and fills the
 * RecyclerView from the response. A pull from the bottom runs loadMoreLocations, which sends the
 * last item's id to get the next page and appends it to the shared locations list. A pick posts a
 * "selectedlocation" ContentItem on EventBus and finishes the screen.
 */
package com.elbedex.wizapp.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.PlacesHelper;

import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.adapters.LocationListAdapter;
import com.elbedex.wizapp.apiClients.ApiClient;
import com.elbedex.wizapp.apiClients.AppConstants;
import com.elbedex.wizapp.models.ActivityLocation;
import com.elbedex.wizapp.models.ActivityLocationResponse;
import com.elbedex.wizapp.models.LocationArea;
import com.elbedex.wizapp.models.LocationModel;
import com.elbedex.wizapp.utils.AppPreferences;
import com.elbedex.wizapp.utils.codec.AppUtils;
import com.elbedex.wizapp.utils.ContentItem;
import com.elbedex.wizapp.utils.GPSTracker;
import com.elbedex.wizapp.utils.PermissionHelper;
import com.elbedex.wizapp.utils.RecyclerItemClickListener;
import com.google.android.libraries.places.api.model.Place;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RelatedLocationsActivity extends AppCompatActivity {

    /**
     * Number of rows shown after the latest load. loadMoreLocations uses it to scroll back to the
     * last row that was on screen before the new page.
     */
    private int loadedCount = 0;
    /**
     * Read from the "activityId" extra and sent only with the first request. Paging sends the
     * session's selected activity instead.
     */
    private int activityId = 0;
    private String placeName = "";
    private String placeAddress = "";
    private String placeType = "";
    /**
     * Filled from the place chosen in the picker and posted as strings.
     */
    private String selectedLatitude = "";
    private String selectedLongitude = "";

    private RelativeLayout placesButton;
    private RelativeLayout mainLayout;

    private AppPreferences session;
    private SwipyRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private ProgressDialog progressDialog;
    private LocationListAdapter adapter;
    private LinearLayoutManager layoutManager;
    /**
     * Shared list: the first response replaces it, each later page is appended to it, and the row
     * click handlers look rows up in it by position.
     */
    private List<ActivityLocation> locations = new ArrayList<>();
    // Default coordinates, replaced once a GPS fix is available
    private String latitude = "41.8719";
    /**
     * Both coordinates are parsed with Double.parseDouble before each request, so they must stay
     * numeric strings. A bad value throws into the request's catch block, which shows the timeout
     * toast.
     */
    private String longitude = "12.5674";
    private String defaultCity = "Amritsar";
    private String searchQuery = "";

    private GPSTracker gpsTracker;
    private ImageButton backButton;
    // Makes this screen the one that PermissionHelper asks from, so the results come back here.
    private PermissionHelper permissionHelper = new PermissionHelper(this);

    /**
     * Needs network. It resolves the current coordinates to a LocationArea and sends its name and
     * description with activityId. Every outcome dismisses the progress dialog that init opened:
     * failure, bad status and any exception (including a null area or body) each close it.
     */
    void fetchRelatedLocations() {
        if (AppUtils.isNetworkAvailable(this)) {
            try {
                // An exception here, such as a parse failure or a null area, skips the request and
                // lands in the outer catch below.
                LocationArea locationArea = AppUtils.getLocationArea(this,
                        Double.parseDouble(latitude),
                        Double.parseDouble(longitude));
                Call<ActivityLocationResponse> call = ApiClient.getAuthenticatedApi()
                        .getLocationArea(activityId, locationArea.getName(), locationArea.getDescription());
                call.enqueue(new Callback<ActivityLocationResponse>() {
                    @Override
                    public void onFailure(Call<ActivityLocationResponse> call, Throwable t) {
                        progressDialog.dismiss();
                        Toast.makeText(RelatedLocationsActivity.this, getString(R.string.conn_timeout), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(Call<ActivityLocationResponse> call, Response<ActivityLocationResponse> response) {
                        try {
                            progressDialog.dismiss();
                            // The success check uses the status field in the body, not the HTTP
                            // code. A null body throws here and is handled by the inner catch.
                            int status = response.body().getStatus();
                            if (AppConstants.HTTP_OK == status) {
                                locations = response.body().getData();
                                // An empty or null list leaves loadedCount at its previous value,
                                // so the adapter just shows no rows.
                                if (locations == null || locations.size() == 0) {

                                } else {
                                    loadedCount = locations.size();
                                }

                                // The adapter is built from the response data, and the list is
                                // shown with the layout manager that init created.
                                adapter = new LocationListAdapter(response.body().getData(), RelatedLocationsActivity.this);

                                recyclerView.setLayoutManager(layoutManager);
                                recyclerView.setAdapter(adapter);
                                recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(RelatedLocationsActivity.this, recyclerView,
                                        new RecyclerItemClickListener.OnItemClickListener() {
                                            @Override
                                            public void onItemClick(View view, int position) {
                                                // A tap on a row wires that row's select and
                                                // navigation buttons. position is captured here and
                                                // indexes into locations when a button is pressed.
                                                view.findViewById(R.id.rlselect).setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View view) {
                                                        // The location id is posted first, then the
                                                        // coordinates and name of the same row, and only
                                                        // then does the screen close.
                                                        EventBus.getDefault().post(new ContentItem("locationID", String.valueOf(locations.get(position).getLoc_id())));
                                                        EventBus.getDefault().post(new ContentItem("selectedlocation", locations.get(position).getLatitude(), locations.get(position).getLongitude(), locations.get(position).getName()));
                                                        finish();
                                                    }
                                                });

                                                view.findViewById(R.id.ibnavigation).setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View view) {
                                                        // The origin comes from the coordinates stored in
                                                        // the session and the destination from the tapped
                                                        // row. Both are joined into a maps URL with saddr
                                                        // and daddr query parameters.
                                                        String originLat = session.getLatitude();
                                                        String originLong = session.getLongitude();
                                                        Uri directions = Uri.parse("http://maps.google.com/maps?saddr="+originLat+","+originLong+"&daddr="+locations.get(position).getLatitude()+","+locations.get(position).getLongitude());
                                                        AppUtils.openDirections(RelatedLocationsActivity.this, directions);
                                                    }
                                                });
                                            }

                                            @Override
                                            public void onItemLongClick(View view, int position) {

                                            }
                                        }));
                            } else {
                                // A non-OK status shows the server's message in an alert. The
                                // dialog is already closed at this point.
                                AppUtils.showAlert(RelatedLocationsActivity.this, response.body().getMessage());
                            }

                        } catch (Exception e) {
                            progressDialog.dismiss();
                            Toast.makeText(RelatedLocationsActivity.this, getString(R.string.conn_timeout), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            } catch (Exception e) {
                progressDialog.dismiss();
                Toast.makeText(this, getString(R.string.conn_timeout), Toast.LENGTH_SHORT).show();
            }

        } else {
            Toast.makeText(this, getString(R.string.networknotavail), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * On API 23 and above, both fine and coarse permission must already be granted before a fix is
     * read. If only fine is granted, nothing happens. If fine is missing, the missing permissions
     * are requested and onRequestPermissionsResult goes on. With location off, the spinner closes
     * before the settings alert. Below API 23 the permissions are granted at install.
     */
    void detectCurrentLocation() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (PermissionHelper.hasFineLocationPermission()) {
                    if (PermissionHelper.hasCoarseLocationPermission()) {
                        gpsTracker = new GPSTracker(RelatedLocationsActivity.this);
                        if (gpsTracker.canGetLocation()) {
                            // Coordinates become strings by concatenation, for example 31.5
                            // becomes "31.5". They are also saved in the session as a
                            // LocationModel before the list is requested.
                            latitude = gpsTracker.getLatitude() + "";
                            longitude = gpsTracker.getLongitude() + "";
                            LocationModel locationObj = new LocationModel();
                            locationObj.setLat(gpsTracker.getLatitude());
                            locationObj.setLongi(gpsTracker.getLongitude());
                            session.setPojoLatLng(locationObj);
                            fetchRelatedLocations();
                        } else {
                            progressDialog.dismiss();
                            gpsTracker.showSettingsAlert();
                        }
                    }
                } else {
                    if (!PermissionHelper.hasFineLocationPermission()) {
                        PermissionHelper.requestFineLocation();
                    }
                    if (!PermissionHelper.hasCoarseLocationPermission()) {
                        PermissionHelper.requestCoarseLocation();
                    }
                }
            } else {
                gpsTracker = new GPSTracker(RelatedLocationsActivity.this);
                if (gpsTracker.canGetLocation()) {
                    latitude = gpsTracker.getLatitude() + "";
                    longitude = gpsTracker.getLongitude() + "";
                    LocationModel locationObj = new LocationModel();
                    locationObj.setLat(gpsTracker.getLatitude());
                    locationObj.setLongi(gpsTracker.getLongitude());
                    session.setPojoLatLng(locationObj);
                    fetchRelatedLocations();
                } else {
                    progressDialog.dismiss();
                    gpsTracker.showSettingsAlert();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    void init() {
        // The dialog is shown before detection starts and stays open until a fetch callback, a
        // disabled-location branch or a refused permission dismisses it.
        progressDialog = AppUtils.createProgressDialog(RelatedLocationsActivity.this);
        backButton = findViewById(R.id.ibback);
        progressDialog.show();
        Bundle extras = getIntent().getExtras();
        // The extras bundle must not be null. A missing "activityId" key gives 0.
        activityId = extras.getInt("activityId");
        session = new AppPreferences(this);


        this.backButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.exit, R.anim.slide_out_right);
            }
        });

        mainLayout = findViewById(R.id.rlmain);
        // The major color from the session must be a string that Color.parseColor accepts, or it
        // throws IllegalArgumentException.
        mainLayout.setBackgroundColor(Color.parseColor(session.getAppColors().getMajorColor()));
        placesButton =  findViewById(R.id.rlchoose);
        placesButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Builds the place picker from the two keys in resources and starts it with
                // request code 5, which onActivityResult matches. If the build throws, the tap
                // does nothing.
                PlacesHelper.AutocompleteBuilder builder = new PlacesHelper.AutocompleteBuilder();

                Intent intent = null;
                builder.setAndroidKey(getResources().getString(R.string.android_key)).setMapKey(getResources().getString(R.string.map_key));
                try {
                    intent = builder.build(RelatedLocationsActivity.this);
                    startActivityForResult(intent, 5);
                }
                catch (Exception e) {
                }
            }
        });

        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView =  findViewById(R.id.selectlocatrecycler);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        // Detection starts here, before the refresh layout is looked up. Only loadMoreLocations
        // uses that layout, and it runs after the listener below is set.
        detectCurrentLocation();

        refreshLayout =  findViewById(R.id.swipyrefreshlayout);

        refreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                // Only a pull from the bottom loads more. The direction is matched by its enum
                // name.
                if (direction.name().equals("BOTTOM")) {
                    // With no rows there is no last id to page from. loadMoreLocations reads the
                    // last element, so an empty list would throw there.
                    if (locations == null || locations.size() == 0) {
                    } else if (AppUtils.isNetworkAvailable(RelatedLocationsActivity.this)) {
                        loadMoreLocations();
                    } else
                        Toast.makeText(RelatedLocationsActivity.this, getString(R.string.networknotavail), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }


    @Override
    public void onBackPressed() {
        // The transition override runs after finish, so the slide-out animation applies to closing
        // this screen.
        super.onBackPressed();
        finish();
        overridePendingTransition(R.anim.exit, R.anim.slide_out_right);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 5 is the place picker started from the choose button
        if (requestCode == 5 && resultCode == Activity.RESULT_OK) {
            Place place = PlacesHelper.getPlace(data);
            CharSequence name = place.getName();
            place.getAddress();
            // The picked place's LatLng is turned into strings. Only "selectedlocation" is posted
            // here, with no "locationID" event as in a list pick.
            selectedLatitude = String.valueOf(place.getLatLng().latitude);
            selectedLongitude = String.valueOf(place.getLatLng().longitude);
            EventBus.getDefault().post(new ContentItem("selectedlocation", selectedLatitude, selectedLongitude, name.toString()));
            finish();
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }

    }

    /**
     * Results of the fine (7) and coarse (8) location requests: a grant checks again and loads the
     * places, a refusal closes the spinner.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first grant result is checked, and requestCode is not. On a grant,
        // detectCurrentLocation checks both permissions again before it reads a fix.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            detectCurrentLocation();
        } else {
            progressDialog.dismiss();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before init, because init looks up views by id.
        setContentView(R.layout.activity_related_locations);
        init();
    }

    /**
     * Fetches the next page after the last loaded row and appends it to locations. The caller
     * makes sure the list is non-empty and the network is available.
     */
    void loadMoreLocations() {
        // The loc_id of the last row is the paging cursor sent with the request.
        int id = locations.get(locations.size() - 1).getLoc_id();

        try {
            String locationArea = AppUtils.getLocationArea(this,
                    Double.parseDouble(latitude),
                    Double.parseDouble(longitude)).getName();

            // This overload takes the session's selected activity, only the area name and the
            // cursor id.
            Call<ActivityLocationResponse> call =
                    ApiClient.getAuthenticatedApi().getLocationArea(
                            session.getSelectActivity(), locationArea, id);

            call.enqueue(new Callback<ActivityLocationResponse>() {
                @Override
                public void onResponse(
                        Call<ActivityLocationResponse> call,
                        Response<ActivityLocationResponse> response) {
                    List<ActivityLocation> moreActivities = new ArrayList<>();
                    ActivityLocationResponse locationResponse = response.body();
                    // A null body stops the refresh spinner and shows the timeout toast, with no
                    // change to the list.
                    if (locationResponse == null) {
                        refreshLayout.setRefreshing(false);
                        Toast.makeText(RelatedLocationsActivity.this, getString(R.string.conn_timeout), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    int status = locationResponse.getStatus();
                    if (AppConstants.HTTP_OK == status) {
                        refreshLayout.setRefreshing(false);
                        moreActivities = locationResponse.getData();
                        // New rows are appended in the order the server returned them, after the
                        // existing ones.
                        for (int i = 0; i < moreActivities.size(); i++) {
                            locations.add(moreActivities.get(i));
                        }
                        layoutManager = new LinearLayoutManager(
                                RelatedLocationsActivity.this,
                                LinearLayoutManager.VERTICAL,
                                false);

                        if (moreActivities.size() != 0) {
                            adapter = new LocationListAdapter(locations, RelatedLocationsActivity.this);
                        } else {
                            adapter = new LocationListAdapter(locations, RelatedLocationsActivity.this);
                        }
                        adapter.notifyDataSetChanged();
                        // Scrolls to the last row from before this page, then updates the count.
                        // For example, with 10 rows and 5 new ones it scrolls to index 9 and
                        // loadedCount becomes 15.
                        recyclerView.scrollToPosition((loadedCount - 1));
                        loadedCount = locations.size();
                        recyclerView.setAdapter(adapter);
                    } else {
                        // A non-OK status shows the server message and stops the spinner, and the
                        // list stays as it was.
                        Toast.makeText(RelatedLocationsActivity.this, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                        refreshLayout.setRefreshing(false);
                    }


                }

                @Override
                public void onFailure(Call<ActivityLocationResponse> call, Throwable t) {
                    // A network failure only stops the spinner and shows a toast, so the user can
                    // pull again.
                    refreshLayout.setRefreshing(false);
                    Toast.makeText(RelatedLocationsActivity.this, getString(R.string.conn_timeout), Toast.LENGTH_SHORT).show();
                }
            });
        } catch (Exception e) {
            refreshLayout.setRefreshing(false);
            Toast.makeText(this, getString(R.string.conn_timeout), Toast.LENGTH_SHORT).show();
        }
    }
}
