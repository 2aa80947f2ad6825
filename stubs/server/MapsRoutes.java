// Stand-in for the Google Maps web service (maps.googleapis.com/maps/api/), which the app calls at the address of
// its Maps setting (AppConstants.MAPS_URL_SETTING, read in PlacesAutocompleteClient.mapsApi()); StubServer serves it
// under PATH on 127.0.0.1. It holds a small list of places (name, country): place autocomplete lists those whose
// "name, country" holds the typed text. The place text search (as on-boarding's school, college and company fields
// ask it: "<typed text> <kind> <country>", the country left out when none is picked) lists the schools, colleges and
// companies it holds of that kind, in that country, whose name holds the typed text. The time zone of a point is
// worked out from its longitude (15 degrees an hour, as the Etc/GMT zones). The app asks for no place details (it
// finds a picked place's coordinates with the device's geocoder), so none are served.
package server;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class MapsRoutes {
    static final String PATH = "/maps/api/";

    /** The places it knows: name, country. */
    private static final String[][] PLACES = {{"Berlin", "Germany"}, {"Hamburg", "Germany"}, {"Munich", "Germany"},
            {"Paris", "France"}, {"London", "United Kingdom"}, {"Madrid", "Spain"}, {"Rome", "Italy"},
            {"New York", "United States"}, {"Austin", "United States"}, {"Los Angeles", "United States"},
            {"Toronto", "Canada"}, {"Mexico City", "Mexico"}, {"Sao Paulo", "Brazil"}, {"Lagos", "Nigeria"},
            {"Mumbai", "India"}, {"Tokyo", "Japan"}, {"Sydney", "Australia"}};

    /** The establishments the text search finds: name, kind (as the app names it in the query), city, country. */
    private static final String[][] ESTABLISHMENTS = {{"Hill Valley High School", "school", "Austin", "United States"},
            {"Lincoln High School", "school", "New York", "United States"}, {"Goethe Gymnasium", "school", "Berlin", "Germany"},
            {"Austin Community College", "university or college", "Austin", "United States"},
            {"Humboldt University", "university or college", "Berlin", "Germany"},
            {"Imperial College London", "university or college", "London", "United Kingdom"},
            {"Acme Robotics", "company", "Austin", "United States"}, {"Spree Software", "company", "Berlin", "Germany"}};

    private MapsRoutes() {
    }

    static void register(StubServer s) {
        s.route("GET", "place/autocomplete/json", r -> {
            String typed = r.param("input", "").trim().toLowerCase(Locale.ROOT);
            List<Map<String, Object>> predictions = new ArrayList<>();
            for (int i = 0; i < PLACES.length; i++) {
                String description = PLACES[i][0] + ", " + PLACES[i][1];
                if (typed.isEmpty() || !description.toLowerCase(Locale.ROOT).contains(typed)) continue;
                predictions.add(Res.of("description", description, "place_id", "place_" + i,
                        "structured_formatting", Res.of("main_text", PLACES[i][0], "secondary_text", PLACES[i][1])));
            }
            return Res.of("predictions", predictions);
        });
        s.route("GET", "place/textsearch/json", r -> {
            String query = r.param("query", "").trim().toLowerCase(Locale.ROOT);
            List<Map<String, Object>> results = new ArrayList<>();
            for (int i = 0; i < ESTABLISHMENTS.length; i++) {
                String[] place = ESTABLISHMENTS[i];
                String kind = " " + place[1], inCountry = kind + " " + place[3].toLowerCase(Locale.ROOT);
                String typed = query.endsWith(inCountry) ? query.substring(0, query.length() - inCountry.length())
                        : query.endsWith(kind) ? query.substring(0, query.length() - kind.length()) : null;
                if (typed == null || !place[0].toLowerCase(Locale.ROOT).contains(typed.trim())) continue;
                results.add(Res.of("name", place[0], "place_id", "establishment_" + i, "formatted_address", place[2] + ", " + place[3]));
            }
            return Res.of("status", results.isEmpty() ? "ZERO_RESULTS" : "OK", "results", results);
        });
        s.route("GET", "timezone/json", r -> {
            double lng; // the location is "latitude,longitude"
            try {
                lng = Double.parseDouble(r.param("location", "").split(",")[1]);
            } catch (RuntimeException e) {
                return Res.of("status", "INVALID_REQUEST");
            }
            long hours = Math.round(lng / 15); // east of Greenwich is ahead; Etc/GMT-1 is UTC+1
            return Res.of("status", "OK", "timeZoneId", hours == 0 ? "Etc/GMT" : "Etc/GMT" + (hours > 0 ? "-" : "+") + Math.abs(hours));
        });
    }
}
