package com.elbedex.wizapp.utils;

import android.net.Uri;
import android.util.Log;

import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.apiClients.AppConstants;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Client of the Google Places web service (the same host as the time zone lookup). Its calls block,
 * so they run off the main thread, e.g. in Filter.performFiltering.
 */
public class PlacesAutocompleteClient {

    private static final String TAG = "PlacesAutocomplete";
    /** The Maps web service's API address; the setting AppConstants.MAPS_URL_SETTING, when set, replaces its host. */
    public static String mapsApi() {
        return System.getProperty(AppConstants.MAPS_URL_SETTING, "https://maps.googleapis.com") + "/maps/api/";
    }

    /**
     * The autocomplete predictions for the typed text (each with "description", "place_id" and
     * "structured_formatting"), or an empty array when the lookup fails.
     */
    public JSONArray fetchPredictions(String input) {
        JSONObject response = get("autocomplete/json", "input", input);
        JSONArray predictions = response != null ? response.optJSONArray("predictions") : null;
        return predictions != null ? predictions : new JSONArray();
    }

    /**
     * GETs mapsApi() + "place/" + path with the given query parameters and the app's maps key; null on
     * failure.
     */
    public static JSONObject get(String path, String... params) {
        Uri.Builder uri = Uri.parse(mapsApi() + "place/" + path).buildUpon();
        for (int i = 0; i + 1 < params.length; i += 2) {
            uri.appendQueryParameter(params[i], params[i + 1]);
        }
        uri.appendQueryParameter("key", MyApplication.getAppContext().getString(R.string.map_key));
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(uri.build().toString()).openConnection();
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
                return new JSONObject(new String(out.toByteArray(), StandardCharsets.UTF_8));
            }
        } catch (IOException | JSONException e) {
            Log.e(TAG, "Places lookup failed: " + path, e);
            return null;
        } finally {
            if (connection != null) connection.disconnect();
        }
    }
}
