/*
 * Starts the place picker screen and turns its answer back into a Place. AutocompleteBuilder
 * collects the keys and an optional bias point into an explicit intent for PlacePickerActivity,
 * which the caller starts for a result. The picker writes the chosen place back under the name,
 * address, coordinate and attribution keys, and getPlace rebuilds a Place from them. The EXTRA_*
 * strings are the only link between request, picker and reply, so renaming one changes every side
 * at once. hasLocationPermission stands apart and needs no Activity.
 */
package app;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import com.elbedex.wizapp.utils.MyApplication;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.libraries.places.api.model.Place;

import java.util.ArrayList;

import app.ui.PlacePickerActivity;

/**
 * Opens the place picker (app.ui.PlacePickerActivity) and reads the place picked there. The picker
 * is started for a result and answers with the place's name, address, coordinates and
 * attributions as extras.
 */
public class PlacesHelper {

    /**
     * Request extras read by the picker; the two bias keys are written only when a bias point was
     * set.
     */
    public static final String EXTRA_ANDROID_KEY = "android_key";
    public static final String EXTRA_MAP_KEY = "map_key";
    public static final String EXTRA_BIAS_LATITUDE = "bias_latitude";
    public static final String EXTRA_BIAS_LONGITUDE = "bias_longitude";
    /**
     * Reply extras written by PlacePickerActivity.returnPlace and read back by getPlace.
     */
    public static final String EXTRA_NAME = "name";
    public static final String EXTRA_ADDRESS = "address";
    public static final String EXTRA_LATITUDE = "latitude";
    public static final String EXTRA_LONGITUDE = "longitude";
    public static final String EXTRA_ATTRIBUTIONS = "attributions";

    private PlacesHelper() {
    }

    /**
     * True when the app holds the fine or the coarse location permission.
     */
    public static boolean hasLocationPermission() {
        // Uses the application context from MyApplication, so it works from any caller; holding
        // either permission alone is enough to return true.
        Context context = MyApplication.getAppContext();
        return ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * The place picked on the search screen, read from its result intent.
     */
    public static Place getPlace(Intent data) {
        // A missing attributions extra gives null, which is passed on as is. Missing coordinates
        // fall back to 0, so a reply without them yields a place at 0,0.
        ArrayList<String> attributions = data.getStringArrayListExtra(EXTRA_ATTRIBUTIONS);
        return Place.builder()
                .setName(data.getStringExtra(EXTRA_NAME))
                .setAddress(data.getStringExtra(EXTRA_ADDRESS))
                .setLatLng(new LatLng(data.getDoubleExtra(EXTRA_LATITUDE, 0), data.getDoubleExtra(EXTRA_LONGITUDE, 0)))
                .setAttributions(attributions)
                .build();
    }

    public static class AutocompleteBuilder {
        private String androidKey;
        private String mapKey;
        private LatLng locationBias;

        public AutocompleteBuilder setAndroidKey(String androidKey) {
            this.androidKey = androidKey;
            return this;
        }

        public AutocompleteBuilder setMapKey(String mapKey) {
            this.mapKey = mapKey;
            return this;
        }

        /**
         * Results near this point are preferred.
         */
        public AutocompleteBuilder setLocationBias(LatLng locationBias) {
            this.locationBias = locationBias;
            return this;
        }

        public Intent build(Activity activity) throws GooglePlayServicesNotAvailableException {
            Intent intent = new Intent(activity, PlacePickerActivity.class);
            intent.putExtra(EXTRA_ANDROID_KEY, androidKey);
            intent.putExtra(EXTRA_MAP_KEY, mapKey);
            // Without a bias no bias extras are written, and the picker then falls back to the
            // device's last known location, or 0,0.
            if (locationBias != null) {
                intent.putExtra(EXTRA_BIAS_LATITUDE, locationBias.latitude);
                intent.putExtra(EXTRA_BIAS_LONGITUDE, locationBias.longitude);
            }
            return intent;
        }
    }
}
