// Stand-in for the Google Maps web service (maps.googleapis.com/maps/api/), which the app calls at the address of its
// Maps setting (AppConstants.MAPS_URL_SETTING, read in PlacesAutocompleteClient.mapsApi()); StubServer serves it under
// PATH on 127.0.0.1. It holds a small list of places (name, country, coordinates): place autocomplete lists those whose
// "name, country" holds the typed text, and the time zone of a point is worked out from its longitude (15 degrees an
// hour, as the Etc/GMT zones).
package server;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class MapsRoutes {
    static final String PATH = "/maps/api/";

    /** The places it knows: name, country, latitude, longitude. */
    private static final Object[][] PLACES = {
            {"Berlin", "Germany", 52.52, 13.405}, {"Hamburg", "Germany", 53.5511, 9.9937}, {"Munich", "Germany", 48.1351, 11.582},
            {"Paris", "France", 48.8566, 2.3522}, {"London", "United Kingdom", 51.5072, -0.1276}, {"Madrid", "Spain", 40.4168, -3.7038},
            {"Rome", "Italy", 41.9028, 12.4964}, {"New York", "United States", 40.7128, -74.006},
            {"Austin", "United States", 30.2672, -97.7431}, {"Los Angeles", "United States", 34.0522, -118.2437},
            {"Toronto", "Canada", 43.6532, -79.3832}, {"Mexico City", "Mexico", 19.4326, -99.1332},
            {"Sao Paulo", "Brazil", -23.5505, -46.6333}, {"Lagos", "Nigeria", 6.5244, 3.3792}, {"Mumbai", "India", 19.076, 72.8777},
            {"Tokyo", "Japan", 35.6762, 139.6503}, {"Sydney", "Australia", -33.8688, 151.2093}};

    private MapsRoutes() {
    }

    static void register(StubServer s) {
        s.route("GET", "place/autocomplete/json", r -> {
            String typed = r.param("input", "").trim().toLowerCase(Locale.ROOT);
            List<Map<String, Object>> predictions = new ArrayList<>();
            for (int i = 0; i < PLACES.length && !typed.isEmpty(); i++) {
                String description = PLACES[i][0] + ", " + PLACES[i][1];
                if (!description.toLowerCase(Locale.ROOT).contains(typed)) continue;
                predictions.add(Res.of("description", description, "place_id", "place_" + i,
                        "structured_formatting", Res.of("main_text", PLACES[i][0], "secondary_text", PLACES[i][1])));
            }
            return Res.of("status", predictions.isEmpty() ? "ZERO_RESULTS" : "OK", "predictions", predictions);
        });
        s.route("GET", "timezone/json", r -> {
            String[] point = r.param("location", "").split(",");
            double lng;
            try {
                Double.parseDouble(point[0]);
                lng = Double.parseDouble(point[1]);
            } catch (RuntimeException e) {
                return Res.of("status", "INVALID_REQUEST");
            }
            long hours = Math.round(lng / 15); // east of Greenwich is ahead; Etc/GMT-1 is UTC+1
            return Res.of("status", "OK", "timeZoneId", hours == 0 ? "Etc/GMT" : "Etc/GMT" + (hours > 0 ? "-" : "+") + Math.abs(hours));
        });
    }
}
