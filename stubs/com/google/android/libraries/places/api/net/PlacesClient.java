// Stand-in for the Places SDK (place-search service): answers from a small local catalogue of
// places instead of the service. Nearby search lists the catalogue places inside the circle, the
// nearest first; the current place needs the location permission and is read from the
// LocationManager's last known location; a photo is a plain coloured bitmap of the asked size.
package com.google.android.libraries.places.api.net;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.android.libraries.places.api.model.CircularBounds;
import com.google.android.libraries.places.api.model.PhotoMetadata;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.api.model.PlaceLikelihood;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Unlike the SDK, where PlacesClient is an interface got from Places.createClient, this stub is a
 * class made straight from a Context, and each Task it returns is already complete.
 */
public class PlacesClient {

    private static final Object[][] CATALOGUE = {
            {"local-hyde-park", "Hyde Park", "London W2 2UH, United Kingdom", 51.5073, -0.1657},
            {"local-regents-park", "Regent's Park", "London NW1 4NR, United Kingdom", 51.5313, -0.1570},
            {"local-central-park", "Central Park", "New York, NY 10024, United States", 40.7829, -73.9654},
            {"local-chelsea-piers", "Chelsea Piers", "62 Chelsea Piers, New York, NY 10011, United States", 40.7466, -74.0085},
            {"local-retiro", "Parque del Retiro", "Plaza de la Independencia, 7, 28001 Madrid, Spain", 40.4153, -3.6845},
            {"local-chapultepec", "Bosque de Chapultepec", "Ciudad de Mexico, CDMX, Mexico", 19.4204, -99.1819},
            {"local-champ-de-mars", "Champ de Mars", "2 Allee Adrienne Lecouvreur, 75007 Paris, France", 48.8556, 2.2986},
            {"local-tiergarten", "Tiergarten", "10557 Berlin, Germany", 52.5145, 13.3501},
            {"local-ibirapuera", "Parque Ibirapuera", "Av. Pedro Alvares Cabral, Sao Paulo, Brazil", -23.5874, -46.6576},
            {"local-villa-borghese", "Villa Borghese", "Piazzale Napoleone I, 00197 Roma, Italy", 41.9128, 12.4852},
    };

    private final Context context;

    public PlacesClient(Context context) {
        this.context = context;
    }

    public Task<SearchNearbyResponse> searchNearby(SearchNearbyRequest request) {
        CircularBounds bounds = (CircularBounds) request.getLocationRestriction();
        List<Place> inside = nearest(bounds.getCenter(), bounds.getRadius());
        if (inside.size() > request.getMaxResultCount()) {
            inside = new ArrayList<>(inside.subList(0, request.getMaxResultCount()));
        }
        return Tasks.forResult(new SearchNearbyResponse(inside));
    }

    public Task<FindCurrentPlaceResponse> findCurrentPlace(FindCurrentPlaceRequest request) {
        if (context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return Tasks.forException(new SecurityException("ACCESS_FINE_LOCATION is required to find the current place."));
        }
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location location = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        if (location == null) {
            location = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        }
        if (location == null) {
            return Tasks.forException(new ApiException(new Status(CommonStatusCodes.ERROR, "The device location is unknown.")));
        }
        List<PlaceLikelihood> likelihoods = new ArrayList<>();
        // The radius is fixed at 5000 metres and the likelihoods are not scores from the service
        // but 1.0, 0.5, 0.333 and so on by distance rank.
        List<Place> near = nearest(new LatLng(location.getLatitude(), location.getLongitude()), 5000);
        for (int i = 0; i < near.size(); i++) {
            likelihoods.add(new PlaceLikelihood(near.get(i), 1.0 / (i + 1)));
        }
        return Tasks.forResult(new FindCurrentPlaceResponse(likelihoods));
    }

    public Task<FetchPhotoResponse> fetchPhoto(FetchPhotoRequest request) {
        PhotoMetadata metadata = request.getPhotoMetadata();
        // With a max width of 400 and the 800x600 metadata set below, the bitmap is 400x300; with
        // no max width it is 800x600.
        int width = request.getMaxWidth() != null ? Math.min(request.getMaxWidth(), metadata.getWidth()) : metadata.getWidth();
        int height = Math.max(1, width * metadata.getHeight() / metadata.getWidth());
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        float hue = (metadata.getPhotoReference().hashCode() & 0xffff) % 360;
        bitmap.eraseColor(Color.HSVToColor(new float[]{hue, 0.4f, 0.8f}));
        return Tasks.forResult(new FetchPhotoResponse(bitmap));
    }

    private static List<Place> nearest(LatLng center, double radiusMetres) {
        List<Object[]> found = new ArrayList<>();
        for (Object[] row : CATALOGUE) {
            float[] distance = new float[1];
            Location.distanceBetween(center.latitude, center.longitude, (double) row[3], (double) row[4], distance);
            if (distance[0] <= radiusMetres) {
                found.add(new Object[]{row, distance[0]});
            }
        }
        Collections.sort(found, (a, b) -> Float.compare((float) a[1], (float) b[1]));
        List<Place> places = new ArrayList<>();
        for (Object[] match : found) {
            Object[] row = (Object[]) match[0];
            // Each place gets id, name, address, location and one photo whatever fields the
            // request asked for, while the SDK fills only the fields asked for.
            places.add(Place.builder()
                    .setId((String) row[0])
                    .setName((String) row[1])
                    .setAddress((String) row[2])
                    .setLatLng(new LatLng((double) row[3], (double) row[4]))
                    .setPhotoMetadatas(Collections.singletonList(
                            PhotoMetadata.builder((String) row[0]).setWidth(800).setHeight(600).build()))
                    .build());
        }
        return places;
    }
}
