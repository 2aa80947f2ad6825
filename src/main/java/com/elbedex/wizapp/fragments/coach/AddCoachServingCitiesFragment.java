/*
 * Lets a coach view, add and remove the cities they serve, backed by an authenticated server API.
 * On creation it loads the saved cities into a swipeable list. New cities come from two sources.
 * One is the autocomplete box, whose chosen address is geocoded and handed to a location picker.
 * The other is the device position, which passes through connect, permission, location-settings
 * and reverse-geocode steps before a City is appended. Cities whose id is 0 are treated as
 * unsaved: they are removed locally without a server call and uploaded together when Done is
 * tapped, while deleting any other city asks for confirmation and calls the server first.
 */
package com.elbedex.wizapp.fragments.coach;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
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
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;

import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.adapters.CityAdapter;
import com.elbedex.wizapp.apiClients.ApiClient;
import com.elbedex.wizapp.apiClients.AppConstants;
import com.elbedex.wizapp.fragments.LocationPickerFragment;
import com.elbedex.wizapp.models.ApiMessageResponse;
import com.elbedex.wizapp.models.ApiResponse;
import com.elbedex.wizapp.models.City;
import com.elbedex.wizapp.models.ItemListResponse;
import com.elbedex.wizapp.models.LocationModel;
import com.elbedex.wizapp.utils.AppPreferences;
import com.elbedex.wizapp.utils.codec.AppUtils;
import com.elbedex.wizapp.utils.ContentItem;
import com.elbedex.wizapp.utils.PlacesAutocompleteClient;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResolvableApiException;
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
import com.tubb.smrv.SwipeMenuRecyclerView;

import java.io.IOException;
import java.util.ArrayList;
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

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AddCoachServingCitiesFragment extends Fragment implements View.OnClickListener, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, LocationListener, EasyPermissions.PermissionCallbacks {


    /**
     * Working list read by the adapter. loadServingCities replaces it with the server list, the
     * location and event paths append to it, and both delete paths remove by index, so row
     * positions sent in events refer to this list.
     */
    private List<City> cities = new ArrayList<>();
    private CityAdapter citiesAdapter;
    private AutoCompleteTextView locationInput;
    /**
     * Raw prediction objects from the latest filter pass, set in publishResults and read on item
     * click to collect place ids.
     */
    private JSONArray predictions;
    private GoogleApiClient googleApiClient;
    private LocationRequest locationRequest;
    /**
     * Coordinates of the last fix, written inside the delayed runnable in fetchCurrentLocation.
     */
    private double latitude;
    private double longitude;
    /**
     * Rows that the autocomplete adapter reads through getItem, getCount and getView.
     * publishResults sets it, and the item-click handler sets it again.
     */
    private ArrayList<String> suggestions;
    /**
     * The first four are filled by the reverse geocode in fetchCurrentLocation. source holds the
     * "from" argument and decides whether Skip may show.
     */
    private String locality = "", city = "", state = "", country = "", source = "";
    private SwipeMenuRecyclerView citiesRecyclerView;
    private TextView skipButton, doneButton;
    private RelativeLayout emptyView;
    private ProgressDialog progressDialog;
    private AppPreferences prefs;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_add_coach_serving_cities, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration lasts from onStart to onStop, so onMessageEvent receives deleteCity and
        // city_select events only while the fragment is started.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {

        // Pairs with the register in onStart, because EventBus throws when the same subscriber is
        // registered twice.
        EventBus.getDefault().unregister(this);
        super.onStop();

    }

    /**
     * Wires views and listeners, starts the server load, and builds the location client and
     * request without connecting the client. Connection happens later, when the current-location
     * button is tapped.
     */
    void initViews(View view) {
        prefs = new AppPreferences(getContext());
        // Resizing the window for the keyboard keeps the input and the list visible while typing.
        requireActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        emptyView = (RelativeLayout) view.findViewById(R.id.rlEmpty);
        emptyView.setVisibility(View.GONE);

        // Requires arguments that carry a non-null "from" value, because source.equals below and
        // in later handlers would throw otherwise.
        source = getArguments().getString("from");


        skipButton = (TextView) view.findViewById(R.id.tvSkip);

        // Skip is offered only when the screen is reached with "from" set to "package".
        if (source.equals("package")) {
            skipButton.setVisibility(View.VISIBLE);
        } else {
            skipButton.setVisibility(View.GONE);
        }
        locationInput = (AutoCompleteTextView) view.findViewById(R.id.actLocation);
        view.findViewById(R.id.btnSetCurrentLocation).setOnClickListener(this);
        locationInput.setHint(getString(R.string.hintsearch) + " " + getString(R.string.cities));

        progressDialog = AppUtils.createProgressDialog(getContext());
        doneButton = (TextView) view.findViewById(R.id.tvDone);
        skipButton.setOnClickListener(this);
        view.findViewById(R.id.ibBack).setOnClickListener(this);
        doneButton.setOnClickListener(this);
        view.findViewById(R.id.tvClear).setOnClickListener(this);


        citiesRecyclerView = (SwipeMenuRecyclerView) view.findViewById(R.id.rcvCities);
        // The adapter starts without a list; loadServingCities later sets a new adapter over the
        // server data.
        citiesAdapter = new CityAdapter(null, requireActivity());
        citiesRecyclerView.setAdapter(citiesAdapter);
        citiesRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // Without a network only a snackbar is shown and the list stays empty; nothing retries the
        // load.
        if (AppUtils.isNetworkAvailable(requireActivity())) {
            loadServingCities();
        } else {
            AppUtils.showSnackbar(getView(), getString(R.string.networknotavail), true);
        }

        setupLocationSearch();


        // Built here but not connected. onClick connects it, and onConnected then continues the
        // current-location flow.
        googleApiClient = new GoogleApiClient.Builder(requireActivity())
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();

        // High-accuracy request used both for the settings check and for live updates when no last
        // fix exists.
        locationRequest = LocationRequest.create()
                .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
                .setInterval(500)
                .setFastestInterval(1000);


    }

    /**
     * Deletes the saved city at position on the server and removes it locally only on HTTP_OK,
     * then rebuilds the adapter over the same list. position is captured when the call starts, so
     * it must still point at the same city when the response arrives. Example: with one city, a
     * successful delete leaves zero and shows the empty view; Done visibility is left unchanged
     * here.
     */
    private void deleteCityAt(int position) {
        progressDialog.show();
        ApiClient.getAuthenticatedApi().deleteCoachCity(cities.get(position).getId()).enqueue(new Callback<ApiResponse>() {
            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                progressDialog.dismiss();
                AppUtils.showSnackbar(getView(), getString(R.string.conn_timeout), true);

            }

            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                // Exceptions inside the handler are swallowed; the progress dialog is dismissed
                // before anything else that could throw.
                try {
                    progressDialog.dismiss();
                    // Retrofit gives a null body for unsuccessful HTTP responses, which is
                    // reported the same way as a timeout.
                    if (response.body() == null) {
                        AppUtils.showSnackbar(getView(), getString(R.string.conn_timeout), true);
                    } else if (response.body().getStatus() == AppConstants.HTTP_OK) {
                        cities.remove(position);
                        citiesAdapter = new CityAdapter(cities, getContext());
                        citiesRecyclerView.setAdapter(citiesAdapter);
                        if (cities.size() == 0) {
                            emptyView.setVisibility(View.VISIBLE);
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
     * Fetches the coach's saved cities. A non-empty result becomes the working list and hides Skip
     * and the empty view. An empty or null result shows the empty view, hides Done, and brings
     * Skip back for "package" arrivals.
     */
    private void loadServingCities() {
        progressDialog.show();

        ApiClient.getAuthenticatedApi().getServingCities().enqueue(new Callback<ItemListResponse>() {
            @Override
            public void onFailure(Call<ItemListResponse> call, Throwable t) {
                progressDialog.dismiss();
                AppUtils.showSnackbar(getView(), getString(R.string.conn_timeout), true);

            }

            @Override
            public void onResponse(Call<ItemListResponse> call, Response<ItemListResponse> response) {
                try {
                    progressDialog.dismiss();
                    if (response.body() == null) {
                        AppUtils.showSnackbar(getView(), getString(R.string.conn_timeout), true);
                    } else if (response.body().getStatus() == AppConstants.HTTP_OK) {
                        if (response.body().getData() != null && response.body().getData().size() != 0) {
                            skipButton.setVisibility(View.GONE);
                            emptyView.setVisibility(View.GONE);
                            // Reassigns cities to the server's list, so any city appended before
                            // this response arrives is no longer in the working list.
                            cities = response.body().getData();
                            citiesAdapter = new CityAdapter(cities, requireActivity());
                            citiesRecyclerView.setAdapter(citiesAdapter);
                        } else {
                            emptyView.setVisibility(View.VISIBLE);
                            // With nothing loaded there is nothing to save yet; Done reappears
                            // when a city is added.
                            doneButton.setVisibility(View.GONE);
                            if (source.equals("package")) {
                                skipButton.setVisibility(View.VISIBLE);
                            }
                        }
                    } else {
                        AppUtils.showSnackbar(getView(), response.body().getMessage(), true);
                    }
                } catch (Exception e) {

                }
            }
        });

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Location updates can only be removed from a connected client, hence the check. After the
     * disconnect, the next button tap reconnects it.
     */
    @Override
    public void onPause() {
        super.onPause();
        boolean isConnected = googleApiClient.isConnected();
        if (isConnected) {
            LocationServices.FusedLocationApi.removeLocationUpdates(googleApiClient, this);
            googleApiClient.disconnect();
        }
    }


    /**
     * Checks whether device settings satisfy locationRequest. When they do and GPS is usable,
     * fetchCurrentLocation runs. When the user must change a setting, the system resolution dialog
     * is started with request code 8. Other status codes, and a satisfied check where GPS is not
     * usable, end the flow with no message.
     */
    private void requestLocationSettings() {
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder()
                .addLocationRequest(locationRequest);


        Task<LocationSettingsResponse> settingsTask = LocationServices.getSettingsClient(requireActivity()).checkLocationSettings(builder.build());


        // Handle task completion
        settingsTask.addOnCompleteListener(requireActivity(), new OnCompleteListener<LocationSettingsResponse>() {
            // Check for success or failure
            @Override
            public void onComplete(Task<LocationSettingsResponse> task) {

                try {
                    // Check if settings requirements are satisfied
                    LocationSettingsResponse response = task.getResult(ApiException.class);
                    // getResult throws ApiException when the settings are not satisfied, so
                    // reaching this line means the check passed.
                    LocationSettingsStates states = response.getLocationSettingsStates();

                    if (states.isGpsUsable()) {
                        fetchCurrentLocation();
                    }
                } catch (ApiException exception) {


                    switch (exception.getStatusCode()) {
                        case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                            try {
                                // Resolve the error
                                ResolvableApiException ex = (ResolvableApiException) exception;
                                // Started against the activity, so the outcome is delivered to the
                                // activity's onActivityResult with request code 8.
                                ex.startResolutionForResult(requireActivity(), 8);
                            } catch (IntentSender.SendIntentException | ClassCastException e) {

                            }
                            break;
                    }
                }
            }
        });
    }

    /**
     * Attaches the custom adapter to the search box and handles picks. The picked description is
     * geocoded, and its best match opens LocationPickerFragment.
     */
    private void setupLocationSearch() {

        locationInput.setAdapter(new CityAutoCompleteAdapter(requireActivity(), R.layout.autocomplete_list_item));


        locationInput.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {

                // getItemAtPosition goes through the adapter's getItem, so this is the description
                // row the user tapped.
                String address = (String) parent.getItemAtPosition(position);
                RelativeLayout relativeLayout = view.findViewById(R.id.rlmain);

                try {
                    InputMethodManager imm = (InputMethodManager) requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(relativeLayout.getWindowToken(), 0);
                } catch (NullPointerException e) {
                }

                // Replaces the adapter's rows with the place_id of each prediction. The next
                // filter pass puts descriptions back.
                suggestions = new ArrayList<String>(predictions.length());
                for (int i = 0; i < predictions.length(); i++) {
                    try {
                        suggestions.add(predictions.getJSONObject(i).getString("place_id"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }


                // Geocodes the chosen description to a single best match. No match, or an
                // IOException, leaves the screen unchanged.
                Geocoder geoCoder = new Geocoder(getContext(), Locale.getDefault());
                try {
                    List<Address> list = geoCoder.getFromLocationName(address, 1);


                    if (list != null && list.size() > 0) {
                        Address addre = list.get(0);

                        // Passes the match to the picker with "from" set to "serving_cities".
                        // Latitude and longitude travel as strings and the locality as "name".
                        LocationPickerFragment locFrag = new LocationPickerFragment();
                        Bundle bundle = new Bundle();
                        bundle.putString("lat", String.valueOf(addre.getLatitude()));
                        bundle.putString("name", addre.getLocality());
                        bundle.putString("long", String.valueOf(addre.getLongitude()));
                        bundle.putString("from", "serving_cities");

                        locFrag.setArguments(bundle);
                        AppUtils.replaceFragment(getFragmentManager(), locFrag, "", R.id.rlmainlayout, false, true, 10).commit();


                    }
                } catch (IOException ioe) {

                }


            }
        });


    }

    /**
     * EasyPermissions calls this method again once request 4 is granted, so a grant resumes at
     * requestLocationSettings. onPermissionsGranted also calls requestLocationSettings.
     */
    @AfterPermissionGranted(4)
    private void requestPermissions() {

        // Both coarse and fine location must be held for the settings check to start.
        String[] perms = {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};


        if (EasyPermissions.hasPermissions(requireActivity(), perms)) {

            requestLocationSettings();

        } else {
            // Do not have permissions, request them now
            EasyPermissions.requestPermissions(this, getString(R.string.needmappermission),
                    4, perms);


        }
    }

    /**
     * Runtime permissions exist from API 23. Older versions grant them at install, so the settings
     * check starts directly.
     */
    void ensureLocationAccess() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermissions();
        } else {


            requestLocationSettings();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnSetCurrentLocation:


                // On a disconnected client the tap only connects. onConnected then continues the
                // same flow, so the user does not need a second tap.
                boolean isConnected = googleApiClient.isConnected();


                if (isConnected) {
                    requestPermissions();
                } else {
                    googleApiClient.connect();
                }


                break;

            case R.id.tvDone:
                saveCities();
                break;
            case R.id.tvSkip:
                // Stores the skip under "known_skip" before leaving the screen.
                prefs.setBooleanFlag(true, "known_skip");

                getFragmentManager().popBackStack();
                AppUtils.hideKeyboard(requireActivity());
                break;
            case R.id.ibBack:
                getFragmentManager().popBackStack();
                break;
            case R.id.tvClear:
                locationInput.getText().clear();
                break;
        }
    }

    /**
     * Uploads only the cities whose id is 0, serialized by Gson into one JSON string. Example: ids
     * [12, 0, 0] send the two unsaved cities; [12] alone shows the "choose a city" snackbar; an
     * empty or null list does nothing.
     */
    private void saveCities() {

        if (cities != null && cities.size() != 0) {

            List<City> newcities = new ArrayList<>();
            for (int i = 0; i < cities.size(); i++) {
                if (cities.get(i).getId() == 0) {
                    newcities.add(cities.get(i));
                }
            }

            if (newcities.size() == 0) {
                AppUtils.showSnackbar(getView(), getString(R.string.choosecityinwhich), true);
            } else {
                progressDialog.show();
                Gson gson = new Gson();
                String jsonString = gson.toJson(newcities);
                ApiClient.getAuthenticatedApi().uploadCities(jsonString).enqueue(new Callback<ApiMessageResponse>() {
                    @Override
                    public void onFailure(Call<ApiMessageResponse> call, Throwable t) {
                        progressDialog.dismiss();
                        AppUtils.showSnackbar(getView(), getString(R.string.conn_timeout), true);

                    }

                    @Override
                    public void onResponse(Call<ApiMessageResponse> call, Response<ApiMessageResponse> response) {

                        try {
                            progressDialog.dismiss();
                            // Done is hidden only once the upload succeeds.
                            if (response.body() != null && response.body().getStatus() == AppConstants.HTTP_OK) {
                                doneButton.setVisibility(View.GONE);
                                // A successful upload leaves the screen.
                                getFragmentManager().popBackStack();
                            } else {
                                // Shows the server's message, or the timeout text when there is no
                                // body.
                                AppUtils.showSnackbar(getView(), response.body() != null ? response.body().getMessage() : getString(R.string.conn_timeout), true);
                            }
                        } catch (Exception e) {
                        }

                    }
                });
            }

        }
    }

    /**
     * Autocomplete adapter that bypasses ArrayAdapter's own storage and serves rows from the
     * fragment's suggestions list. Its filter fetches place predictions for the typed text.
     */
    class CityAutoCompleteAdapter extends ArrayAdapter<String> implements Filterable {


        int resourceId;
        Context context;
        /**
         * One client per adapter, called from the filter's worker thread.
         */
        PlacesAutocompleteClient placesHelper = new PlacesAutocompleteClient();


        private CityAutoCompleteAdapter(Context context, int resource) {
            super(context, resource);
            this.context = context;
            resourceId = resource;


        }


        /**
         * Rows come from suggestions rather than the ArrayAdapter store, which stays empty.
         */
        @Nullable
        public String getItem(int i) {
            return suggestions.get(i);
        }

        @Override
        public int getCount() {
            return suggestions.size();
        }

        @Override
        public Filter getFilter() {
            return new Filter() {

                @Override
                protected FilterResults performFiltering(CharSequence constraint) {

                    FilterResults autocompleteData = new FilterResults();

                    if (constraint != null) {


                        // This runs on the filter's worker thread, so the network fetch stays off
                        // the main thread. predictions and suggestions are replaced in
                        // publishResults, on the main thread that reads them.
                        JSONArray newPredictions = placesHelper.fetchPredictions(constraint.toString());
                        ArrayList<String> newSuggestions = new ArrayList<String>(newPredictions.length());
                        for (int i = 0; i < newPredictions.length(); i++) {
                            try {
                                newSuggestions.add(newPredictions.getJSONObject(i).getString("description"));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        // Trailing empty entry is shown as a blank last row
                        newSuggestions.add("");


                        // Both lists travel together so that publishResults swaps them in one step
                        // on the main thread.
                        autocompleteData.values = new Object[]{newPredictions, newSuggestions};
                        autocompleteData.count = newSuggestions.size();
                    }
                    return autocompleteData;
                }

                @Override
                protected void publishResults(CharSequence constraint, FilterResults results) {
                    // Null values, which come from a null constraint, keep the previous lists.
                    if (results != null && results.values != null) {
                        Object[] values = (Object[]) results.values;
                        predictions = (JSONArray) values[0];
                        suggestions = (ArrayList<String>) values[1];
                    }

                    // Every completed fetch adds the blank entry, so its count is at least 1 and
                    // the list refreshes. Only a null constraint invalidates it.
                    if (results != null && results.count > 0) {
                        notifyDataSetChanged();
                    } else {
                        notifyDataSetInvalidated();
                    }
                }
            };
        }

        /**
         * Inflates a fresh row on every call; convertView is not reused. The last position, the
         * trailing blank entry, is left without text.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View rowView;
            if (position == suggestions.size() - 1) {
                rowView = inflater.inflate(R.layout.autocomplete_list_item, null);
            } else {
                rowView = inflater.inflate(R.layout.autocomplete_list_item, null);
            }
            if (position != suggestions.size() - 1) {
                TextView txtTitle = (TextView) rowView.findViewById(R.id.autocompleteText);
                txtTitle.setText(suggestions.get(position));

            }
            return rowView;
        }
    }


    /**
     * Handles list events on the main thread. For "deleteCity", kind is the row index: a city with
     * id 0 is removed locally at once, otherwise confirmDeleteCity asks before the server call.
     * For "city_select", details is the City to append.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ContentItem map) {
        if (map.name.equals("deleteCity")) {
            if (cities.get(map.kind).getId() == 0) {
                cities.remove(map.kind);
                // A new adapter over the shortened list refreshes every row position after the
                // removed one.
                citiesAdapter = new CityAdapter(cities, getContext());
                citiesRecyclerView.setAdapter(citiesAdapter);
                if (cities.size() == 0) {
                    emptyView.setVisibility(View.VISIBLE);
                    // With no cities left there is nothing to save, so Done hides and Skip returns
                    // for "package" arrivals.
                    doneButton.setVisibility(View.GONE);
                    if (source.equals("package")) {
                        skipButton.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                confirmDeleteCity(map.kind);
            }

        } else if (map.name.equals("city_select")) {


            cities.add(map.details);
            // Appends in place through setCities, keeping the current adapter.
            citiesAdapter.setCities(cities);
            locationInput.setText("");
            AppUtils.hideKeyboard(requireActivity());
            emptyView.setVisibility(View.GONE);
            doneButton.setVisibility(View.VISIBLE);
            skipButton.setVisibility(View.GONE);


        }
    }

    /**
     * Reuses the delete-feed dialog layout with this screen's texts. Network availability is
     * checked when OK is tapped, not when the dialog opens.
     */
    private void confirmDeleteCity(int position) {


        LayoutInflater factory = LayoutInflater.from(requireActivity());
        final View dialogView = factory.inflate(R.layout.dialog_delete_feed, null);
        final AlertDialog.Builder deleteDialog = new AlertDialog.Builder(requireActivity());
        deleteDialog.setView(dialogView);


        TextView tvDeleteMsg = (TextView) dialogView.findViewById(R.id.tvDeleteMsg);
        TextView tvDelete = (TextView) dialogView.findViewById(R.id.tvdelete);
        tvDelete.setText(getString(R.string.confirm));
        tvDeleteMsg.setText(R.string.deletecoachcity);

        deleteDialog.setCancelable(true)
                .setPositiveButton(getString(R.string.strok), new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, final int id) {
                        if (AppUtils.isNetworkAvailable(requireActivity())) {
                            deleteCityAt(position);


                        } else {

                            AppUtils.showSnackbar(getView(), getString(R.string.networknotavail), true);
                        }
                    }
                })
                .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, final int id) {
                        dialog.cancel();
                    }
                });

        AlertDialog deleteAlert = deleteDialog.create();
        deleteAlert.show();

    }

    @Override
    public void onConnected(@Nullable Bundle bundle) {
        // Continues the current-location flow that the button started.
        ensureLocationAccess();

    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onLocationChanged(Location location) {

    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        // Failures that carry a resolution are dropped without a log; all others log their error
        // code.
        if (!connectionResult.hasResolution()) {
            Log.e("Error", "Location services connection failed with code " + connectionResult.getErrorCode());
        }

    }

    /**
     * When the client is not connected, this only connects, and onConnected restarts the
     * permission and settings chain. When connected and a last fix exists, the work runs 200 ms
     * later on a Handler bound to the calling thread's looper. Without a fix it only requests
     * updates.
     */
    void fetchCurrentLocation() {

        if (!googleApiClient.isConnected()) {
            googleApiClient.connect();
        } else {

            Location mCurrentLocation = LocationServices.FusedLocationApi.getLastLocation(googleApiClient);

            if (mCurrentLocation == null) {
                LocationServices.FusedLocationApi.requestLocationUpdates(googleApiClient, locationRequest, this);
            } else {


                final Location finalLocation = mCurrentLocation;
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        try {
                            latitude = finalLocation.getLatitude();
                            longitude = finalLocation.getLongitude();
                            LocationModel lm = new LocationModel();
                            lm.setLat(latitude);
                            lm.setLongi(longitude);

                            Geocoder gcd = new Geocoder(getContext(), Locale.getDefault());


                            // An empty result makes get(0) throw, and the catch below swallows it,
                            // so no city is added. The same happens if the fragment has detached
                            // by the time the runnable runs.
                            List<Address> addresses = gcd.getFromLocation(latitude, longitude, 1);
                            locality = addresses.get(0).getLocality();
                            // The locality fills both locality and the City's city name.
                            city = addresses.get(0).getLocality();
                            state = addresses.get(0).getAdminArea();
                            country = addresses.get(0).getCountryName();
                            lm.setLocationName(locality);

                            // Stores the fix and its locality in preferences as a LocationModel.
                            prefs.setPojoLatLng(lm);

                            // No id is set here, so saveCities uploads this city only if a new
                            // City's id reads 0.
                            City mcity = new City();
                            mcity.setCity(city);
                            mcity.setState(state);
                            mcity.setCountry(country);
                            mcity.setLatitude(String.valueOf(latitude));
                            mcity.setLongitude(String.valueOf(longitude));


                            cities.add(mcity);
                            citiesAdapter.setCities(cities);
                            locationInput.setText("");
                            AppUtils.hideKeyboard(requireActivity());
                            emptyView.setVisibility(View.GONE);
                            doneButton.setVisibility(View.VISIBLE);
                            skipButton.setVisibility(View.GONE);


                        } catch (Exception e) {

                        }
                    }
                }, 200);


            }

        }
    }

    @Override
    public void onPermissionsGranted(int requestcode, List<String> perms) {

        // Continues to the settings check after the grant.
        requestLocationSettings();
    }


    /**
     * A permission denied with "never ask again" opens the app settings dialog with request code
     * 123. A plain denial ends the flow with nothing shown.
     */
    @Override
    public void onPermissionsDenied(int requestcode, List<String> perms) {

        // Check whether the user denied any permissions and checked "NEVER ASK AGAIN."
        // This will display a dialog directing them to enable the permission in app settings.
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


}
