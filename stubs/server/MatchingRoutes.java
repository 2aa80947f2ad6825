// Part of the server stand-in (see StubServer): matching and the purchases it rests on. Suggested connections
// and connections, connection requests (send, accept or decline, remove from suggestions), profile likes and the
// lists of who liked, who viewed the profile, a user's activities, people nearby (v2 and the older list), the super
// filter results, and the subscription records with their checks. Nothing is paid unless a purchase was recorded (which only the billing
// stand-in's test hook can lead to): the checks answer from table "subscriptions", and the super filter answers an
// empty page to a user without a valid "com.wizapp.superfilter".
//
// Tables: "connections" {user_id (sender), friend_id, status 1 pending / 2 accepted / 3 declined, created_on},
// "connection_removed" {user_id, friend_id}, "likes" {user_id (who liked), liked_user_id, type 1 profile / 2 photo /
// 3 activity / 4 community / 5 preference (ProfileRoutes), like_status, created_on}, "profile_views" {user_id
// (viewed), viewer_id, created_on},
// "subscriptions" {user_id, product_id, receipt, valid_up_to, last_purchase_device, package_name, created_on}.
// Users are the "users" table of AccountRoutes; "blocks" hides blocked users from every list.
package server;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.stream.Collectors;

public final class MatchingRoutes {
    static final int OK = 200;
    static final int REFUSED = 400;

    static final String SUPER_FILTER = "com.wizapp.superfilter";
    static final String GHOST = "com.wizapp.ghostinv7";
    static final List<String> PREMIUM = Arrays.asList("com.wizapp.premium1moplan", "com.wizapp.premium3moplan", "com.wizapp.premium6moplan");

    private MatchingRoutes() {
    }

    static void register(StubServer s) {
        Store st = s.store;

        // ---- connections ----
        s.route("GET", "user/get_suggested_connections", r -> {
            Map<String, Object> me = r.user();
            if (me == null) return notSignedIn();
            int my = uid(me);
            List<Map<String, Object>> people;
            if (r.intParam("friend", 0) == 1) {
                people = others(st, my).stream().filter(u -> connection(st, my, uid(u), 2) != null).collect(Collectors.toList());
            } else {
                people = others(st, my).stream()
                        .filter(u -> "1".equals(str(u.get("user_find_me"))))
                        .filter(u -> !removed(st, my, uid(u)))
                        .filter(u -> connection(st, my, uid(u), 2) == null && pending(st, my, uid(u)) == null)
                        .collect(Collectors.toList());
            }
            return ok("Connections", page(st, me, people, r.intParam("last_id", 0), r.intParam("limit", 20)));
        });
        s.route("POST", "friend/making_connection_request", r -> {
            Map<String, Object> me = r.user();
            if (me == null) return notSignedIn();
            int my = uid(me);
            int other = r.intParam("friend_id", 0);
            if (other == my || userRow(st, other) == null || blocked(st, my, other)) return reply(REFUSED, "User not found", null);
            if (connection(st, my, other, 2) != null) return reply(REFUSED, "You are already connected", null);
            if (pending(st, my, other) != null) return reply(REFUSED, "Request already sent", null);
            Map<String, Object> theirs = pending(st, other, my);
            if (theirs != null) {
                // Both asked: it is a match.
                theirs.put("status", 2);
                return reply(OK, "It's a match", Res.of("id", theirs.get("id"), "status", 2));
            }
            st.table("connection_removed").delete(x -> num(x.get("user_id")) == my && num(x.get("friend_id")) == other);
            Map<String, Object> row = st.table("connections").insert(Res.of("user_id", my, "friend_id", other, "status", 1, "created_on", now()));
            return reply(OK, "Request sent", Res.of("id", row.get("id"), "status", 1));
        });
        s.route("POST", "friend/accept_connection_request", r -> {
            Map<String, Object> me = r.user();
            if (me == null) return notSignedIn();
            int my = uid(me);
            Map<String, Object> request = st.table("connections").find(r.intParam("id", 0));
            int status = r.intParam("status", 0);
            if (request == null || num(request.get("friend_id")) != my || num(request.get("user_id")) != r.intParam("friend_id", 0)
                    || num(request.get("status")) != 1) {
                return reply(REFUSED, "No such request", null);
            }
            if (status != 2 && status != 3) return reply(REFUSED, "Invalid status", null);
            request.put("status", status);
            return reply(OK, status == 2 ? "Request accepted" : "Request declined", Res.of("id", request.get("id"), "status", status));
        });
        s.route("POST", "user/remove_from_connections", r -> {
            Map<String, Object> me = r.user();
            if (me == null) return notSignedIn();
            int my = uid(me);
            int other = r.intParam("friend_id", 0);
            if (userRow(st, other) == null) return reply(REFUSED, "User not found", null);
            st.table("connections").delete(x -> pair(x, my, other));
            if (!removed(st, my, other)) st.table("connection_removed").insert(Res.of("user_id", my, "friend_id", other));
            return reply(OK, "Removed", null);
        });

        // ---- likes and views ----
        s.route("POST", "user/like_user", r -> {
            Map<String, Object> me = r.user();
            if (me == null) return notSignedIn();
            int my = uid(me);
            int other = r.intParam("friend_id", 0);
            int likeStatus = r.intParam("like_status", 1) == 1 ? 1 : 0;
            if (other == my || userRow(st, other) == null) return reply(REFUSED, "User not found", null);
            st.table("likes").delete(x -> num(x.get("user_id")) == my && num(x.get("liked_user_id")) == other && num(x.get("type")) == 1);
            if (likeStatus == 1) st.table("likes").insert(Res.of("user_id", my, "liked_user_id", other, "type", 1, "like_status", 1, "created_on", now()));
            return reply(OK, likeStatus == 1 ? "Liked" : "Unliked", Res.of("user_id", my, "friend_id", other, "like_status", likeStatus));
        });
        s.route("GET", "user/get_liked_users", r -> {
            Map<String, Object> me = r.user();
            if (me == null) return notSignedIn();
            int my = uid(me);
            int type = r.intParam("type", 1);
            Set<Integer> likers = st.table("likes").where(x -> num(x.get("liked_user_id")) == my && num(x.get("type")) == type
                    && num(x.get("like_status")) == 1).stream().map(x -> num(x.get("user_id"))).collect(Collectors.toCollection(LinkedHashSet::new));
            List<Map<String, Object>> people = others(st, my).stream().filter(u -> likers.contains(uid(u))).collect(Collectors.toList());
            return ok("Liked users", page(st, me, people, r.intParam("last_id", 0), r.intParam("limit", 20)));
        });
        s.route("POST", "user/view_user", r -> {
            Map<String, Object> me = r.user();
            if (me == null) return notSignedIn();
            int my = uid(me);
            int other = r.intParam("friend_id", 0);
            if (other == my || userRow(st, other) == null) return reply(REFUSED, "User not found", null);
            // A user with ghost invisibility leaves no trace.
            if (!valid(st, my, GHOST)) {
                st.table("profile_views").delete(x -> num(x.get("user_id")) == other && num(x.get("viewer_id")) == my);
                st.table("profile_views").insert(Res.of("user_id", other, "viewer_id", my, "created_on", now()));
            }
            return reply(OK, "Viewed", null);
        });
        s.route("GET", "user/get_profile_viewer", r -> {
            Map<String, Object> me = r.user();
            if (me == null) return notSignedIn();
            int my = uid(me);
            Set<Integer> viewers = st.table("profile_views").where(x -> num(x.get("user_id")) == my).stream()
                    .map(x -> num(x.get("viewer_id"))).collect(Collectors.toSet());
            List<Map<String, Object>> people = others(st, my).stream().filter(u -> viewers.contains(uid(u))).collect(Collectors.toList());
            return ok("Profile viewers", page(st, me, people, r.intParam("last_id", 0), r.intParam("limit", 20)));
        });

        // ---- a user's activities: the catalogue (LinkupRoutes) with "selected" set on the ones the user picked ----
        s.route("GET", "activity/get_activity", r -> {
            Map<String, Object> me = r.user();
            if (me == null) return notSignedIn();
            Map<String, Object> user = userRow(st, r.intParam("friend_id", uid(me)));
            if (user == null) return reply(REFUSED, "User not found", null);
            List<Integer> picked = prefs(user);
            List<Map<String, Object>> activity = new ArrayList<>();
            for (Map<String, Object> a : st.table("activities").all()) {
                activity.add(Res.of("activity_id", a.get("activity_id"), "activity_name", a.get("activity_name"),
                        "activity_pic", a.get("activity_pic"), "activity_type", a.get("activity_type"),
                        "selected", picked.contains(num(a.get("activity_id"))) ? 1 : 0));
            }
            List<Map<String, Object>> types = new ArrayList<>();
            for (Map<String, Object> t : st.table("activity_types").all()) {
                types.add(Res.of("activity_type_id", t.get("activity_type_id"), "activity_type_name", t.get("activity_type_name"),
                        "activity_type_image", t.get("activity_type_image"), "selected", false, "reference_id", t.get("reference_id")));
            }
            return ok("Activities", Res.of("activity", activity, "activity_type", types));
        });

        // ---- people nearby ----
        s.route("GET", "v2/user/get_people_nearby", r -> {
            Map<String, Object> me = r.user();
            if (me == null) return notSignedIn();
            List<Map<String, Object>> people = nearby(st, me, r);
            int offset = r.intParam("offset", 0);
            int limit = r.intParam("limit", 30);
            List<Map<String, Object>> records = new ArrayList<>();
            for (Map<String, Object> u : people.subList(Math.min(offset, people.size()), Math.min(people.size(), offset + limit)))
                records.add(matchUser(st, uid(me), u));
            return ok("People nearby", Res.of("total_count", people.size(), "records", records));
        });
        s.route("GET", "user/get_people_nearby", r -> {
            Map<String, Object> me = r.user();
            if (me == null) return notSignedIn();
            List<Map<String, Object>> people = nearby(st, me, r);
            int offset = r.intParam("offset", 0);
            int limit = r.intParam("limit", 30);
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> u : people.subList(Math.min(offset, people.size()), Math.min(people.size(), offset + limit))) {
                Map<String, Object> m = matchUser(st, uid(me), u);
                rows.add(Res.of("id", uid(u), "user_id", uid(u), "name", m.get("name"), "age", m.get("age"),
                        "age_visibility", m.get("age_visibility"), "friend", m.get("friend"), "user_pic", m.get("user_pic"),
                        "subscription_premium", m.get("subscription_premium"), "distance", distance(me, u, r),
                        "user_preferences", new ArrayList<>(), "activity_data", new ArrayList<>()));
            }
            return reply(OK, "People nearby", rows);
        });

        // ---- super filter ----
        s.route("GET", "v3/users/filterCuriosity", r -> {
            Map<String, Object> me = r.user();
            if (me == null) return notSignedIn();
            int my = uid(me);
            // Only a paid super filter gets results.
            if (!valid(st, my, SUPER_FILTER)) return ok("Super filter is locked", Res.of("content", new ArrayList<>(), "totalElements", 0));
            Set<Integer> wanted = ids(r.param("preferenceIds[]", ""));
            String search = r.param("search", "").toLowerCase(Locale.ROOT);
            List<Map<String, Object>> people = others(st, my).stream()
                    .filter(u -> wanted.isEmpty() || prefs(u).stream().anyMatch(wanted::contains))
                    .filter(u -> search.isEmpty() || name(u).toLowerCase(Locale.ROOT).contains(search))
                    .filter(u -> within(me, u, r.param("lat"), r.param("long"), r.param("distance")))
                    .collect(Collectors.toList());
            int offset = r.intParam("offset", 0);
            int limit = r.intParam("limit", 30);
            List<Map<String, Object>> content = new ArrayList<>();
            for (Map<String, Object> u : people.subList(Math.min(offset, people.size()), Math.min(people.size(), offset + limit))) {
                int f = friendState(st, my, uid(u));
                content.add(Res.of("userId", uid(u), "firstName", str(u.get("first_name")), "lastName", str(u.get("last_name")),
                        "userPic", str(u.get("user_pic")), "age", num(u.get("age")), "ageVisibility", num(u.get("age_visibility")),
                        "dob", str(u.get("dob")), "distance", miles(me, u, r.param("lat"), r.param("long")),
                        "friendStatus", f == 1 ? "FRIEND" : f == 2 ? "PENDING" : "NOT_REQUESTED"));
            }
            return ok("Super filter", Res.of("content", content, "totalElements", people.size()));
        });

        // ---- subscriptions ----
        s.route("POST", "subscription/add_subscription", r -> {
            Map<String, Object> me = r.user();
            if (me == null) return notSignedIn();
            if (r.param("receipt", "").isEmpty() || !PREMIUM.contains(r.param("product_id", ""))) return reply(REFUSED, "Invalid receipt", null);
            store(st, uid(me), r.param("product_id"), r.param("receipt"), r.param("valid_up_to", ""), r.param("package_name", ""));
            return reply(OK, "Subscription added", null);
        });
        s.route("POST", "v3/subscriptions/create", r -> {
            Map<String, Object> me = r.user();
            if (me == null) return notSignedIn();
            String product = r.param("productId", "");
            if (r.param("receipt", "").isEmpty() || product.isEmpty()) return reply(REFUSED, "Invalid receipt", null);
            store(st, uid(me), product, r.param("receipt"), "", r.param("applicationId", ""));
            return reply(OK, "Subscription created", null);
        });
        s.route("POST", "subscription/check_subscription_validation", r -> {
            Map<String, Object> me = r.user();
            if (me == null) return notSignedIn();
            Map<String, Object> premium = latest(st, uid(me), PREMIUM);
            if (premium == null) {
                return reply(OK, "No subscription", Res.of("subscription_premium", 0, "subscription_valid_up_to", "",
                        "last_purchase_device", 0, "product_id", "", "receipt", ""));
            }
            return reply(OK, "Subscription", Res.of("subscription_premium", 1, "subscription_valid_up_to", premium.get("valid_up_to"),
                    "last_purchase_device", 2, "product_id", premium.get("product_id"), "receipt", premium.get("receipt")));
        });
        s.route("POST", "v3/subscriptions/isValid", r -> {
            Map<String, Object> me = r.user();
            if (me == null) return notSignedIn();
            return reply(OK, "Subscription", valid(st, uid(me), r.param("productId", "")));
        });
    }

    // ============================= helpers =============================

    /** A user's rows in "subscriptions" that have not run out, newest first. */
    static Map<String, Object> latest(Store st, int userId, List<String> products) {
        String today = now();
        List<Map<String, Object>> rows = st.table("subscriptions").where(x -> num(x.get("user_id")) == userId
                && products.contains(str(x.get("product_id"))) && str(x.get("valid_up_to")).compareTo(today) >= 0);
        return rows.isEmpty() ? null : rows.get(rows.size() - 1);
    }

    /** Whether the user holds a valid purchase of the product. */
    public static boolean valid(Store st, int userId, String product) {
        return latest(st, userId, Arrays.asList(product)) != null;
    }

    private static void store(Store st, int userId, String product, String receipt, String validUpTo, String packageName) {
        // A purchase with no end date from the app runs one month, as BillingManager counts it.
        String until = validUpTo.isEmpty() ? format(new Date(System.currentTimeMillis() + 31L * 24 * 3600 * 1000)) : validUpTo;
        st.table("subscriptions").insert(Res.of("user_id", userId, "product_id", product, "receipt", receipt, "valid_up_to", until,
                "last_purchase_device", 2, "package_name", packageName, "created_on", now()));
    }

    /** Every other user, by user id, less the ones blocked either way. */
    static List<Map<String, Object>> others(Store st, int my) {
        List<Map<String, Object>> rows = st.table("users").where(u -> uid(u) != my && !blocked(st, my, uid(u)));
        rows.sort((a, b) -> Integer.compare(uid(a), uid(b)));
        return rows;
    }

    /** The page of users after the cursor (a user id), as the app's MatchList. */
    private static Map<String, Object> page(Store st, Map<String, Object> me, List<Map<String, Object>> people, int lastId, int limit) {
        List<Map<String, Object>> records = new ArrayList<>();
        for (Map<String, Object> u : people) {
            if (uid(u) <= lastId) continue;
            if (records.size() >= limit) break;
            records.add(matchUser(st, uid(me), u));
        }
        return Res.of("total_count", people.size(), "records", records);
    }

    /** One user as the app's MatchUser, seen by `my`. */
    static Map<String, Object> matchUser(Store st, int my, Map<String, Object> u) {
        Map<String, Object> me = userRow(st, my);
        List<Integer> mine = me == null ? new ArrayList<>() : prefs(me);
        List<Map<String, Object>> preferences = new ArrayList<>();
        List<Map<String, Object>> matched = new ArrayList<>();
        for (Integer id : prefs(u)) {
            Map<String, Object> p = Res.of("activity_id", id, "activity_name", "", "activity_pic", "", "active_status", 1);
            preferences.add(p);
            if (mine.contains(id)) matched.add(p);
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", uid(u));
        m.put("user_id", uid(u));
        m.put("name", name(u));
        m.put("first_name", str(u.get("first_name")));
        m.put("last_name", str(u.get("last_name")));
        m.put("user_pic", str(u.get("user_pic")));
        m.put("age", num(u.get("age")));
        m.put("age_visibility", u.get("age_visibility") == null ? 1 : num(u.get("age_visibility")));
        m.put("friend", friendState(st, my, uid(u)));
        m.put("score", matched.size());
        m.put("subscription_premium", latest(st, uid(u), PREMIUM) != null ? 1 : 0);
        m.put("user_preferences", preferences);
        m.put("matched_preferences", matched);
        m.put("activity_data", new ArrayList<>());
        m.put("user_status", 1);
        return m;
    }

    /** 1 connected, 2 a request from `my` is pending, else 0. */
    static int friendState(Store st, int my, int other) {
        if (connection(st, my, other, 2) != null) return 1;
        if (pending(st, my, other) != null) return 2;
        return 0;
    }

    private static List<Map<String, Object>> nearby(Store st, Map<String, Object> me, Req r) {
        int my = uid(me);
        Set<Integer> wanted = ids(r.param("preferences", ""));
        String search = r.param("search_str", "").toLowerCase(Locale.ROOT);
        return others(st, my).stream()
                .filter(u -> "1".equals(str(u.get("user_find_me"))))
                .filter(u -> wanted.isEmpty() || prefs(u).stream().anyMatch(wanted::contains))
                .filter(u -> search.isEmpty() || name(u).toLowerCase(Locale.ROOT).contains(search))
                .filter(u -> within(me, u, r.param("user_lat"), r.param("user_long"), r.param("distance")))
                .collect(Collectors.toList());
    }

    private static double distance(Map<String, Object> me, Map<String, Object> u, Req r) {
        return miles(me, u, r.param("user_lat"), r.param("user_long"));
    }

    /** Whether u is within the distance (miles) of the given point; without coordinates on both sides, anyone is. */
    private static boolean within(Map<String, Object> me, Map<String, Object> u, String lat, String lng, String distance) {
        double d = miles(me, u, lat, lng);
        return d < 0 || d <= dbl(distance, Double.MAX_VALUE);
    }

    /** Great-circle distance in miles, or -1 when either side has no position. */
    private static double miles(Map<String, Object> me, Map<String, Object> u, String lat, String lng) {
        double lat1 = dbl(lat, 0), lng1 = dbl(lng, 0);
        if (lat1 == 0 && lng1 == 0) {
            lat1 = dbl(str(me.get("user_lat")), 0);
            lng1 = dbl(str(me.get("user_long")), 0);
        }
        double lat2 = dbl(str(u.get("user_lat")), 0), lng2 = dbl(str(u.get("user_long")), 0);
        if ((lat1 == 0 && lng1 == 0) || (lat2 == 0 && lng2 == 0)) return -1;
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 3958.8 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    static Map<String, Object> connection(Store st, int a, int b, int status) {
        List<Map<String, Object>> rows = st.table("connections").where(x -> pair(x, a, b) && num(x.get("status")) == status);
        return rows.isEmpty() ? null : rows.get(0);
    }

    /** The pending request from `from` to `to`. */
    static Map<String, Object> pending(Store st, int from, int to) {
        List<Map<String, Object>> rows = st.table("connections").where(x -> num(x.get("user_id")) == from
                && num(x.get("friend_id")) == to && num(x.get("status")) == 1);
        return rows.isEmpty() ? null : rows.get(0);
    }

    private static boolean pair(Map<String, Object> x, int a, int b) {
        int u = num(x.get("user_id")), f = num(x.get("friend_id"));
        return (u == a && f == b) || (u == b && f == a);
    }

    private static boolean removed(Store st, int my, int other) {
        return !st.table("connection_removed").where(x -> num(x.get("user_id")) == my && num(x.get("friend_id")) == other).isEmpty();
    }

    static boolean blocked(Store st, int a, int b) {
        return !st.table("blocks").where(x -> (num(x.get("user_id")) == a && num(x.get("blocked_user_id")) == b)
                || (num(x.get("user_id")) == b && num(x.get("blocked_user_id")) == a)).isEmpty();
    }

    /** The user's preference (activity) ids, from "selected_preferences". */
    @SuppressWarnings("unchecked")
    static List<Integer> prefs(Map<String, Object> u) {
        List<Integer> ids = new ArrayList<>();
        Object v = u.get("selected_preferences");
        if (v instanceof List) for (Object o : (List<Object>) v) ids.add(num(o));
        else ids.addAll(ids(str(v)));
        return ids;
    }

    static Set<Integer> ids(String csv) {
        Set<Integer> ids = new LinkedHashSet<>();
        for (String part : csv.replace("[", "").replace("]", "").split(",")) {
            if (!part.trim().isEmpty()) ids.add(num(part.trim()));
        }
        return ids;
    }

    static String name(Map<String, Object> u) {
        return (str(u.get("first_name")) + " " + str(u.get("last_name"))).trim();
    }

    static Map<String, Object> userRow(Store st, int userId) {
        return st.table("users").findBy("user_id", userId);
    }

    static int uid(Map<String, Object> u) {
        return u == null ? 0 : num(u.containsKey("user_id") ? u.get("user_id") : u.get("id"));
    }

    static int num(Object v) {
        return (int) dbl(str(v), 0);
    }

    private static double dbl(String v, double fallback) {
        try {
            return Double.parseDouble(v.trim());
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    static String str(Object v) {
        return v == null ? "" : String.valueOf(v);
    }

    static String now() {
        return format(new Date());
    }

    private static String format(Date date) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(date);
    }

    static Map<String, Object> reply(int status, String message, Object data) {
        return Res.of("status", status, "message", message, "data", data);
    }

    private static Map<String, Object> ok(String message, Object data) {
        return reply(OK, message, data);
    }

    private static Map<String, Object> notSignedIn() {
        return reply(401, "Please log in again", null);
    }
}
