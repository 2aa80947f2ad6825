/*
 * Lets the user choose a place by moving a map. Each time the camera stops, its target is
 * reverse-geocoded into an address, a city, a state and a country. onViewCreated binds the views
 * and waits 300 ms before reading the "lat", "long" and "from" arguments and requesting the map.
 * onMapReady centres the camera and attaches the camera listeners only when a location permission
 * is granted. The confirm button sends the result to a destination chosen by from: an EventBus
 * ContentItem, or static fields of PotentialCustomerFragment or CoachNearbyActivity. It then saves
 * the location in preferences, posts an "update" LabeledValue if online, and pops the back stack.
 */
package com.elbedex.wizapp.fragments;

import android.Manifest;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.airbnb.lottie.LottieAnimationView;
import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.activities.CoachNearbyActivity;
import com.elbedex.wizapp.fragments.coach.PotentialCustomerFragment;
import com.elbedex.wizapp.models.LocationModel;
import com.elbedex.wizapp.models.City;
import com.elbedex.wizapp.utils.AppPreferences;
import com.elbedex.wizapp.utils.codec.AppUtils;
import com.elbedex.wizapp.utils.ContentItem;
import com.elbedex.wizapp.utils.LabeledValue;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

public class LocationPickerFragment extends Fragment implements OnMapReadyCallback, View.OnClickListener {
    GoogleMap map;
    SupportMapFragment mapFragment;
    EditText locationEdit;
    Button cancelButton, confirmButton;
    ImageButton backButton;
    ProgressBar progressBar;
    AppPreferences preferenceHelper;
    LottieAnimationView animationView;
    /**
     * lat and lng start as the argument coordinates and are overwritten at each geocoding camera
     * idle. city, state and country stay null until a geocode succeeds.
     */
    String lat, lng, city, state, country;

    /**
     * While this flag is false, the next camera idle shows the "name" argument instead of
     * geocoding, and the flag is set back to true.
     */
    boolean geocodeEnabled = true;
    /**
     * initMapArguments overwrites this default. onClick's last branch handles any value other than
     * "serving_cities" and "potential", and calls from.equals, so the argument must be present.
     */
    String from = "coach";
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // on below line we are inflating our root view.
        return inflater.inflate(R.layout.fragment_location_map, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.mapFragmnt);
        locationEdit = view.findViewById(R.id.etLocation);
        cancelButton = view.findViewById(R.id.btnCancel);
        confirmButton = view.findViewById(R.id.btnConfirmLocation);
        backButton = view.findViewById(R.id.imgBtnBack);
        progressBar = view.findViewById(R.id.progressBar);

        animationView = view.findViewById(R.id.lottieAnimationView);
        animationView.setAnimation("nearbyripple.json");
        animationView.loop(true);
        animationView.playAnimation();

        cancelButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        backButton.setOnClickListener(this);

        // The spinner starts hidden, and the text field can't be edited or focused, so only the
        // geocoder fills it.
        progressBar.setVisibility(View.INVISIBLE);
        locationEdit.setEnabled(false);
        locationEdit.setFocusable(false);

        // A Handler created without a Looper uses the current (main) thread. preferenceHelper,
        // lat, lng and from are set only when this delayed task runs.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                initMapArguments();
            }
        }, 300);
    }

    void initMapArguments () {
        preferenceHelper = new AppPreferences(getActivity());
        lat = getArguments().getString("lat");
        lng = getArguments().getString("long");
        from = getArguments().getString("from");

        // The map is delivered asynchronously to onMapReady, with this fragment as the callback.
        mapFragment.getMapAsync(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btnConfirmLocation:
                if(from.equals("serving_cities")) {
                    City city1 = new City();
                    city1.setCity(city);
                    city1.setState(state);
                    city1.setCountry(country);
                    city1.setLatitude(lat);
                    city1.setLongitude(lng);
                    // Subscribers receive the picked place as a City inside a "city_select"
                    // ContentItem.
                    EventBus.getDefault().post(new ContentItem("city_select", city1));
                } else if (from.equals("potential")) {
                    PotentialCustomerFragment.localityName = city;
                    PotentialCustomerFragment.adminArea = state;
                    PotentialCustomerFragment.countryName = country;
                    PotentialCustomerFragment.cityName = city;
                    // lat and lng must hold numeric text here; Double.parseDouble throws on null
                    // or non-numeric input.
                    PotentialCustomerFragment.latitude =  Double.parseDouble(lat);
                    PotentialCustomerFragment.longitude =  Double.parseDouble(lng);
                }
                else {
                    CoachNearbyActivity.cityName = city;
                    CoachNearbyActivity.adminAreaName = state;
                    CoachNearbyActivity.countryName = country;
                    // The coach screen's locality is set to the same value as its city name.
                    CoachNearbyActivity.localityName = CoachNearbyActivity.cityName;
                    CoachNearbyActivity.latitude =  Double.parseDouble(lat);
                    CoachNearbyActivity.longitude =  Double.parseDouble(lng);
                }

                LocationModel locationModel = new LocationModel();
                locationModel.setLat(Double
                        .parseDouble(lat));
                locationModel.setLongi(Double
                        .parseDouble(lng));
                locationModel.setLocationName(city);
                // Every branch also stores the coordinates and city name in preferences.
                preferenceHelper.setPojoLatLng(locationModel);
                // Only the coach branch touches CoachNearbyActivity's static bottom sheet and text
                // view, so those must already have been set by that activity.
                if(!from.equals("serving_cities") && !from.equals("potential")) {
                    CoachNearbyActivity.bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
                    CoachNearbyActivity.locationText.setText(CoachNearbyActivity.cityName);
                }
                if(AppUtils.isNetworkAvailable(getActivity())) {
                    // The "update" signal is posted only when a network is available; offline, a
                    // toast is shown and the screen still closes.
                    EventBus.getDefault().post(new LabeledValue("update"));
                } else {
                    Toast.makeText(getActivity(), getString(R.string.networknotavail), Toast.LENGTH_SHORT).show();
                }
                getFragmentManager().popBackStack();
                break;
            case R.id.btnCancel:
            case R.id.imgBtnBack:
                getFragmentManager().popBackStack();
                break;
        }
    }

    @Override
    public void onMapReady(@NonNull GoogleMap googleMap) {
        map = googleMap;
        map.getUiSettings().setCompassEnabled(false);
        map.getUiSettings().setTiltGesturesEnabled(false);
        map.getUiSettings().setCompassEnabled(false);

        map.setMapType(GoogleMap.MAP_TYPE_NORMAL);

        // The camera is first placed at the argument coordinates with zoom 13 and bearing 314,
        // then animated to zoom 18 on the same point.
        CameraPosition currentPlace = new CameraPosition.Builder()
                .target(new LatLng(Double.valueOf(getArguments().getString("lat")), Double.valueOf(getArguments().getString("long"))))
                .zoom(13f).bearing(314).build();

        // setMyLocationEnabled throws SecurityException without fine or coarse location
        // permission. Without either one, the camera isn't moved, no listeners are set, and lat
        // and lng keep their argument values.
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {

            map.setMyLocationEnabled(true);
            map.moveCamera(CameraUpdateFactory.newCameraPosition(currentPlace));
            map.animateCamera(CameraUpdateFactory
                    .newLatLngZoom(new LatLng(Double.valueOf(getArguments().getString("lat")), Double.valueOf(getArguments().getString("long"))), 18.0f));

            if (mapFragment.getView() != null &&
                    mapFragment.getView().findViewById(Integer.parseInt("1")) != null) {
                // Get the my-location button view
                View locationButton = ((View) mapFragment.getView().findViewById(Integer.parseInt("1")).getParent()).findViewById(Integer.parseInt("2"));
                // and move it to the bottom right
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)
                        locationButton.getLayoutParams();

                // Passing 0 to addRule removes ALIGN_PARENT_TOP. The button is then pinned to the
                // bottom with 30-pixel right and bottom margins, measured in pixels, not dp.
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                layoutParams.setMargins(0, 0, 30, 30);
                locationButton.setLayoutParams(layoutParams);
            }

            map.setOnCameraMoveStartedListener(new GoogleMap.OnCameraMoveStartedListener() {
                @Override
                public void onCameraMoveStarted(int reason) {
                    // While the map moves, confirm is disabled and the address is cleared, so a
                    // half-updated place can't be confirmed; camera idle turns both back.
                    progressBar.setVisibility(View.VISIBLE);
                    locationEdit.setText("");
                    confirmButton.setClickable(false);
                }
            });

            map.setOnCameraIdleListener(new GoogleMap.OnCameraIdleListener() {
                @Override
                public void onCameraIdle() {
                    if (!geocodeEnabled) {
                        geocodeEnabled = true;
                        locationEdit.setText(getArguments().getString("name"));
                    } else {
                        // getFromLocation runs synchronously on the main thread and asks for at
                        // most one result. If that list is empty, get(0) throws and the catch
                        // handles it. lat and lng are then already updated, but city, state and
                        // country keep their previous values.
                        CameraPosition cameraPosition = map.getCameraPosition();
                        Geocoder geocoder = new Geocoder(getActivity(), Locale.getDefault());
                        try {
                            lat = String.valueOf(cameraPosition.target.latitude);
                            lng = String.valueOf(cameraPosition.target.longitude);
                            LatLng centerLatLng = cameraPosition.target;
                            List<Address> addresses = geocoder.getFromLocation(centerLatLng.latitude, centerLatLng.longitude, 1);
                            String currentAddress = addresses.get(0).getAddressLine(0);
                            city = addresses.get(0).getLocality();
                            state = addresses.get(0).getAdminArea();
                            country = addresses.get(0).getCountryName();
                            locationEdit.setText(currentAddress);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Runs whether or not geocoding succeeded, so confirm is usable again
                        // after every idle.
                        confirmButton.setClickable(true);
                        progressBar.setVisibility(View.INVISIBLE);

                    }
                }
            });

        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // The keyboard is hidden on both start and resume, so it is also hidden on return from
        // another screen.
        AppUtils.hideKeyboard(getActivity());
    }

    @Override
    public void onStart() {
        super.onStart();
        AppUtils.hideKeyboard(getActivity());
    }

}
