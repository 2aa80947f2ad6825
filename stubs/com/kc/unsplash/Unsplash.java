// Stand-in for the Unsplash client (remote photo service): lists and searches a small local
// catalogue of placeholder photos (images under the app's assets, unsplash/*.jpg) instead of the
// remote service. Search keeps the photos whose description holds every word of the query.
// Results arrive on the main thread, page by page, like the real client's.
package com.kc.unsplash;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.kc.unsplash.api.Order;
import com.kc.unsplash.models.Photo;
import com.kc.unsplash.models.SearchResults;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class Unsplash {

    private static final String[][] CATALOGUE = {
            {"local-hiking", "Friends hiking in the mountains"},
            {"local-coffee", "Coffee with friends in a cafe"},
            {"local-football", "Football match in the park"},
            {"local-beach", "Beach volleyball at sunset"},
            {"local-city", "City skyline at night"},
            {"local-concert", "Live music concert crowd"},
            {"local-yoga", "Yoga class outdoors in the morning"},
            {"local-games", "Board games night at home"},
            {"local-cycling", "Cycling along the river"},
            {"local-dinner", "Dinner party with friends"},
    };

    private static final int DEFAULT_PER_PAGE = 10;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * The client id is ignored; no request is made, so no key is checked.
     */
    public Unsplash(String clientId) {
    }

    /**
     * The order is ignored and the catalogue order is used; this stub never calls onError.
     */
    public void getPhotos(Integer page, Integer perPage, Order order, OnPhotosLoadedListener listener) {
        List<Photo> photos = page(catalogue(), page, perPage);
        mainHandler.post(() -> listener.onComplete(photos));
    }

    public void searchPhotos(String query, Integer page, Integer perPage, String orientation,
                             OnSearchCompleteListener listener) {
        List<Photo> matches = new ArrayList<>();
        // Words match as substrings, so "art" finds "Dinner party"; an empty query splits into one
        // empty word that every description contains, so it matches all ten, and the orientation
        // argument is ignored.
        String[] words = query.toLowerCase(Locale.ROOT).trim().split("\\s+");
        for (Photo photo : catalogue()) {
            String description = photo.getDescription().toLowerCase(Locale.ROOT);
            boolean all = true;
            for (String word : words) {
                all &= description.contains(word);
            }
            if (all) {
                matches.add(photo);
            }
        }
        SearchResults results = new SearchResults(matches.size(), page(matches, page, perPage));
        mainHandler.post(() -> listener.onComplete(results));
    }

    private static List<Photo> catalogue() {
        StringBuilder json = new StringBuilder("[");
        for (String[] entry : CATALOGUE) {
            String image = "file:///android_asset/unsplash/" + entry[0] + ".jpg";
            if (json.length() > 1) {
                json.append(',');
            }
            json.append("{\"id\":\"").append(entry[0])
                    .append("\",\"description\":\"").append(entry[1])
                    .append("\",\"urls\":{\"regular\":\"").append(image).append("\",\"thumb\":\"").append(image)
                    .append("\"},\"links\":{\"download\":\"").append(image).append("\"}}");
        }
        return new Gson().fromJson(json.append(']').toString(), new TypeToken<List<Photo>>() { }.getType());
    }

    private static List<Photo> page(List<Photo> photos, Integer page, Integer perPage) {
        int size = perPage != null && perPage > 0 ? perPage : DEFAULT_PER_PAGE;
        int from = ((page != null && page > 0 ? page : 1) - 1) * size;
        return from >= photos.size()
                ? new ArrayList<>()
                : new ArrayList<>(photos.subList(from, Math.min(from + size, photos.size())));
    }

    public interface OnPhotosLoadedListener {
        void onComplete(List<Photo> photos);

        void onError(String error);
    }

    public interface OnSearchCompleteListener {
        void onComplete(SearchResults results);

        void onError(String error);
    }
}
