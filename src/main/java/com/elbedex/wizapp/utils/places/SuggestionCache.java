package com.elbedex.wizapp.utils.places;

import com.elbedex.wizapp.utils.PlacesAutocompleteClient;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Finds places of a kind (e.g. "school") by name in a country through the Places text search, and
 * keeps the latest answers so that typing back to an earlier text asks no second time.
 */
public class SuggestionCache {

    private static final int MAX_ENTRIES = 50;

    private final Map<String, JSONArray> cache = new LinkedHashMap<String, JSONArray>(16, 0.75f, true) {
        @Override
        protected boolean removeEldestEntry(Map.Entry<String, JSONArray> eldest) {
            return size() > MAX_ENTRIES;
        }
    };

    /**
     * The places (each with "name", "place_id" and "formatted_address") matching the text, or an
     * empty array when the lookup fails.
     */
    public synchronized JSONArray getPredictions(String input, String placeType, String countryName) {
        String query = (input + " " + placeType + " " + countryName).trim();
        JSONArray results = cache.get(query);
        if (results != null) return results;
        JSONObject response = PlacesAutocompleteClient.get("textsearch/json", "query", query);
        results = response != null ? response.optJSONArray("results") : null;
        if (results == null) return new JSONArray();
        cache.put(query, results);
        return results;
    }
}
