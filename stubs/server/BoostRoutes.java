// Part of the server stand-in (see StubServer): boosts and account deletion. Creating a boost action from a store
// purchase (profile, activity or community), the boosted profiles recommended to others (each showing counted as a
// view) and their clicks, my active boosts, the search of my boosts for the report list, one boost's report (views,
// clicks and the goal reached: people who added the profile, or who joined the activity / community while it was
// boosted); the settings questions (the reasons asked when deleting an account) and deleting the account.
//
// Tables: "boost_actions" {userId (buyer), type PROFILE / ACTIVITY / COMMUNITY, profileId, activityId, communityId,
// productId, receipt, start / end (epoch ms), createdDate}; "boost_views" {boostActionId, userId (viewer), at (ms)};
// "boost_clicks" {boostActionId, userId, at}; "setting_questions" {code, question, answers [..], otherOption {text}}
// (seeded once); "account_deletions" {user_id, email, delete_reason, created_on}.
// Reads AccountRoutes' "users", MatchingRoutes' "connections" and "subscriptions", LinkupRoutes' "linkups",
// "linkup_members" and "activities", the "blocks" table, and GroupRoutes' communities (GROUPS, group_admin the owner,
// group_status 0 deleted) and their members (GROUP_MEMBERS {group_id, user_id, created_on}: a community boost's goal).
// A boost needs a purchase: the app sends the store receipt, which only the billing stand-in's test hook can produce.
package server;

import com.google.gson.reflect.TypeToken;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.stream.Collectors;

public final class BoostRoutes {
    static final int OK = 200;
    static final int REFUSED = 400;
    static final List<String> TYPES = Arrays.asList("PROFILE", "ACTIVITY", "COMMUNITY");
    /** The groups part's tables: communities and their members. */
    static final String GROUPS = "activity_groups", GROUP_MEMBERS = "activity_group_members";
    static final String DELETION_QUESTION = "WHY_ARE_YOU_DELETING_YOUR_ACCOUNT";

    private BoostRoutes() {
    }

    static void register(StubServer s) {
        Store st = s.store;
        seedQuestions(st);

        // ---- boosts ----
        s.route("POST", "v3/boost-action/create", r -> {
            Map<String, Object> me = r.user();
            if (me == null) return notSignedIn();
            Map<String, Object> body = json(s, r);
            String type = str(body.get("type"));
            if (!TYPES.contains(type)) return refused("Unknown boost type");
            Map<String, Object> purchase = body.get("subscription") instanceof Map ? cast(body.get("subscription")) : new LinkedHashMap<>();
            String product = str(purchase.get("productId"));
            String receipt = str(purchase.get("receipt"));
            if (receipt.isEmpty() || hours(product, type) == 0) return refused("A valid purchase is required");
            if (!st.table("boost_actions").where(b -> receipt.equals(b.get("receipt"))).isEmpty()) return refused("This purchase was already used");
            int my = uid(me);
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("userId", my);
            row.put("type", type);
            switch (type) {
                case "PROFILE":
                    if (num(body.get("profileId")) != my) return refused("You can only boost your own profile");
                    row.put("profileId", my);
                    break;
                case "ACTIVITY":
                    Map<String, Object> linkup = st.table("linkups").find(num(body.get("activityId")));
                    if (linkup == null || Boolean.TRUE.equals(linkup.get("deleted"))) return refused("Activity not found");
                    // any activity that my_activities lists as mine: owned or joined
                    int status = LinkupRoutes.statusOf(st, linkup, my);
                    if (status != LinkupRoutes.OWNER && status != LinkupRoutes.MEMBER) return refused("You can only boost your own activity");
                    row.put("activityId", num(linkup.get("id")));
                    break;
                default:
                    Map<String, Object> group = st.table(GROUPS).find(num(body.get("communityId")));
                    if (group == null || num(group.get("group_status")) == 0) return refused("Community not found");
                    if (num(group.get("group_admin")) != my) return refused("You can only boost your own community");
                    row.put("communityId", num(group.get("id")));
            }
            long now = System.currentTimeMillis();
            row.put("productId", product);
            row.put("receipt", receipt);
            row.put("start", now);
            row.put("end", now + hours(product, type) * 3600_000L);
            row.put("createdDate", now);
            Map<String, Object> action = st.table("boost_actions").insert(row);
            return ok("Boost created", item(action, now));
        });

        // Active profile boosts of other users, newest first; every boost shown to a viewer counts as one view.
        s.route("GET", "v3/boost-action/getProfileRecommended", r -> {
            Map<String, Object> me = r.user();
            if (me == null) return notSignedIn();
            int my = uid(me);
            long now = System.currentTimeMillis();
            List<Map<String, Object>> found = new ArrayList<>();
            List<Integer> seen = new ArrayList<>();
            for (Map<String, Object> b : newestFirst(st.table("boost_actions").where(b -> "PROFILE".equals(b.get("type")) && active(b, now)))) {
                int owner = num(b.get("profileId"));
                if (owner == my || seen.contains(owner) || user(st, owner) == null || blocked(st, my, owner)) continue;
                seen.add(owner);
                found.add(b);
            }
            int offset = Math.max(0, r.intParam("offset", 0)), limit = Math.max(1, r.intParam("limit", 30));
            List<Map<String, Object>> pageRows = slice(found, offset, limit);
            Map<String, Object> users = new LinkedHashMap<>();
            for (Map<String, Object> b : pageRows) {
                int owner = num(b.get("profileId"));
                users.put(String.valueOf(owner), profile(st, my, user(st, owner)));
                if (st.table("boost_views").where(v -> eq(v.get("boostActionId"), b.get("id")) && eq(v.get("userId"), my)).isEmpty()) {
                    st.table("boost_views").insert(Res.of("boostActionId", b.get("id"), "userId", my, "at", now));
                }
            }
            return ok("Recommended profiles", listPage(pageRows, found.size(), offset, limit, now, users));
        });

        s.route("POST", "v3/boost-action/trackingClick", r -> {
            Map<String, Object> body = json(s, r);
            Map<String, Object> action = st.table("boost_actions").find(num(body.get("id")));
            if (action == null) return refused("Boost not found");
            Map<String, Object> me = r.user();
            st.table("boost_clicks").insert(Res.of("boostActionId", action.get("id"), "userId", uid(me), "at", System.currentTimeMillis()));
            return ok("Click tracked", null);
        });

        // My boosts of the given types that are running now, newest first.
        s.route("GET", "v3/boost-action/getActiveBoostAction", r -> {
            Map<String, Object> me = r.user();
            if (me == null) return notSignedIn();
            List<String> types = list(r.param("type"));
            long now = System.currentTimeMillis();
            List<Map<String, Object>> mine = newestFirst(st.table("boost_actions").where(b -> eq(b.get("userId"), uid(me))
                    && active(b, now) && (types.isEmpty() || types.contains(str(b.get("type"))))));
            return ok("Active boosts", listPage(mine, mine.size(), 0, Math.max(1, mine.size()), now, new LinkedHashMap<>()));
        });

        // My boosts (running or over) for the report list: by type, and overlapping the date range when given.
        s.route("GET", "v3/boost-action/search", r -> {
            Map<String, Object> me = r.user();
            if (me == null) return notSignedIn();
            List<String> types = list(r.param("types[]"));
            Long from = date(r.param("startDate")), to = date(r.param("endDate"));
            if (from != null && to != null && to < from) return refused("The end date is before the start date");
            List<Map<String, Object>> mine = newestFirst(st.table("boost_actions").where(b -> eq(b.get("userId"), uid(me))
                    && (types.isEmpty() || types.contains(str(b.get("type"))))
                    && (from == null || lng(b.get("end")) >= from) && (to == null || lng(b.get("start")) <= to)));
            int offset = Math.max(0, r.intParam("offset", 0)), limit = Math.max(1, r.intParam("limit", 10));
            return ok("Boosts", listPage(slice(mine, offset, limit), mine.size(), offset, limit, System.currentTimeMillis(), new LinkedHashMap<>()));
        });

        // One of my boosts: views, clicks and goal reached inside the boost's time (narrowed to the dates when given).
        s.route("GET", "v3/boost-action/report", r -> {
            Map<String, Object> me = r.user();
            if (me == null) return notSignedIn();
            Map<String, Object> b = st.table("boost_actions").find(r.intParam("boostActionId", -1));
            if (b == null || !eq(b.get("userId"), uid(me))) return Res.http(404, reply(404, "Boost not found", null));
            Long from = date(r.param("startDate")), to = date(r.param("endDate"));
            long start = Math.max(lng(b.get("start")), from == null ? Long.MIN_VALUE : from);
            long end = Math.min(lng(b.get("end")), to == null ? Long.MAX_VALUE : to);
            Object id = b.get("id");
            Map<String, Object> content = Res.of(
                    "totalView", st.table("boost_views").where(v -> eq(v.get("boostActionId"), id) && within(lng(v.get("at")), start, end)).size(),
                    "totalClick", st.table("boost_clicks").where(c -> eq(c.get("boostActionId"), id) && within(lng(c.get("at")), start, end)).size(),
                    "totalAchieveGoal", goal(st, b, start, end),
                    "profileId", num(b.get("profileId")), "activityId", num(b.get("activityId")), "communityId", num(b.get("communityId")));
            Map<String, Object> linkups = new LinkedHashMap<>(), activities = new LinkedHashMap<>(), groups = new LinkedHashMap<>();
            Map<String, Object> linkup = st.table("linkups").find(num(b.get("activityId")));
            if ("ACTIVITY".equals(b.get("type")) && linkup != null) {
                linkups.put(String.valueOf(linkup.get("id")), Res.of("linkupId", num(linkup.get("id")), "linkupUserId", num(linkup.get("linkup_user_id")),
                        "linkupName", str(linkup.get("linkup_name")), "linkupCustomName", str(linkup.get("linkup_custom_name")),
                        "linkupCity", str(linkup.get("linkup_city")), "activityId", num(linkup.get("activity_id"))));
                Map<String, Object> activity = st.table("activities").findBy("activity_id", linkup.get("activity_id"));
                if (activity != null) activities.put(str(activity.get("activity_id")), Res.of("activityId", num(activity.get("activity_id")),
                        "activityName", str(activity.get("activity_name")), "activityPic", str(activity.get("activity_pic"))));
            }
            Map<String, Object> group = st.table(GROUPS).find(num(b.get("communityId")));
            if ("COMMUNITY".equals(b.get("type")) && group != null) {
                groups.put(String.valueOf(group.get("id")), Res.of("groupID", num(group.get("id")), "groupName", str(group.get("group_name")),
                        "groupAdmin", num(group.get("group_admin"))));
            }
            return ok("Boost report", Res.of("content", content,
                    "metadata", Res.of("linkup_activity", linkups, "activity", activities, "group_activity", groups)));
        });

        // ---- settings questions and account deletion ----
        s.route("GET", "v3/settings/questions", r -> {
            List<String> codes = list(r.param("codes"));
            List<Map<String, Object>> found = st.table("setting_questions").where(q -> codes.isEmpty() || codes.contains(str(q.get("code"))));
            List<Map<String, Object>> content = found.stream().map(q -> Res.of("code", q.get("code"), "question", q.get("question"),
                    "answers", q.get("answers"), "otherOption", q.get("otherOption"))).collect(Collectors.toList());
            return ok("Questions", Res.of("totalElements", content.size(), "content", content));
        });

        s.route("DELETE", "v3/users/delete", r -> {
            Map<String, Object> me = r.user();
            if (me == null) return notSignedIn();
            String reason = str(json(s, r).get("deleteReason"));
            List<Map<String, Object>> answers;
            try {
                answers = s.gson.fromJson(reason, new TypeToken<List<Map<String, Object>>>() { }.getType());
            } catch (RuntimeException e) {
                answers = null;
            }
            if (answers == null || answers.isEmpty()) return refused("Please tell us why you are deleting your account");
            int my = uid(me);
            st.table("account_deletions").insert(Res.of("user_id", my, "email", me.get("email"), "delete_reason", reason,
                    "created_on", System.currentTimeMillis()));
            st.table("users").delete(u -> u == me);
            st.table("boost_actions").delete(b -> eq(b.get("userId"), my));
            return ok("Your account has been deleted", null);
        });
    }

    /** A boost of the owner as create stores it from a purchase of `hours` hours, started at `start` (for the tests). */
    public static Map<String, Object> addBoost(StubServer s, Map<String, Object> owner, String type, int targetId, long start, int hours) {
        Map<String, Object> row = Res.of("userId", uid(owner), "type", type,
                "productId", "com.wizapp." + type.toLowerCase(Locale.ROOT) + "boost" + hours + "hours",
                "receipt", java.util.UUID.randomUUID().toString(), "start", start, "end", start + hours * 3600_000L, "createdDate", start);
        row.put(type.equals("PROFILE") ? "profileId" : type.equals("ACTIVITY") ? "activityId" : "communityId", targetId);
        return s.store.table("boost_actions").insert(row);
    }

    private static void seedQuestions(Store st) {
        if (!st.table("setting_questions").all().isEmpty()) return;
        st.table("setting_questions").insert(Res.of("code", DELETION_QUESTION,
                "question", "Why are you deleting your account?",
                "answers", Arrays.asList("I found what I was looking for", "I don't use the app anymore", "I get too many notifications",
                        "I have privacy concerns", "I made another account"),
                "otherOption", Res.of("text", "Other")));
    }

    /** Hours of a boost SKU of that type (com.wizapp.<type>boost<hours>hours), else 0. */
    static int hours(String product, String type) {
        String prefix = "com.wizapp." + type.toLowerCase(Locale.ROOT) + "boost";
        if (!product.startsWith(prefix) || !product.endsWith("hours")) return 0;
        String h = product.substring(prefix.length(), product.length() - 5);
        return Arrays.asList("6", "12", "24").contains(h) ? Integer.parseInt(h) : 0;
    }

    /** People who added the profile, or joined the activity / community, between start and end. */
    private static int goal(Store st, Map<String, Object> b, long startMs, long end) {
        // The other tables keep whole seconds.
        long start = startMs - Math.floorMod(startMs, 1000L);
        switch (str(b.get("type"))) {
            case "PROFILE":
                return st.table("connections").where(c -> eq(c.get("friend_id"), b.get("profileId"))
                        && within(time(c.get("created_on"), "UTC"), start, end)).size();
            case "ACTIVITY":
                return st.table("linkup_members").where(m -> eq(m.get("linkup_id"), b.get("activityId")) && num(m.get("status")) == 2
                        && within(time(m.get("created_on"), null), start, end)).size();
            default:
                return st.table(GROUP_MEMBERS).where(m -> eq(m.get("group_id"), b.get("communityId"))
                        && !eq(m.get("user_id"), b.get("userId")) && within(time(m.get("created_on"), null), start, end)).size();
        }
    }

    /** A boost action as the app's BoostActionItem. */
    static Map<String, Object> item(Map<String, Object> b, long now) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", b.get("id"));
        m.put("userId", b.get("userId"));
        m.put("profileId", b.get("profileId"));
        m.put("activityId", b.get("activityId"));
        m.put("communityId", b.get("communityId"));
        m.put("type", b.get("type"));
        m.put("status", active(b, now) ? "ONGOING" : "COMPLETED");
        m.put("startDate", iso(lng(b.get("start"))));
        m.put("endDate", iso(lng(b.get("end"))));
        m.put("createdDate", iso(lng(b.get("createdDate"))));
        m.put("updatedDate", iso(lng(b.get("createdDate"))));
        return m;
    }

    /** A page as the app's BoostActionListData. */
    private static Map<String, Object> listPage(List<Map<String, Object>> rows, int total, int offset, int limit, long now, Map<String, Object> users) {
        return Res.of("content", rows.stream().map(b -> item(b, now)).collect(Collectors.toList()),
                "numberOfElements", rows.size(), "totalElements", total, "limit", limit, "offset", offset,
                "isLast", offset + rows.size() >= total, "metadata", Res.of("activity", new LinkedHashMap<>(), "user", users));
    }

    /** A user as the app's linkup.UserProfile, seen by `viewer`. */
    private static Map<String, Object> profile(Store st, int viewer, Map<String, Object> u) {
        int id = uid(u);
        int friend = MatchingRoutes.friendState(st, viewer, id);
        boolean premium = MatchingRoutes.PREMIUM.stream().anyMatch(p -> MatchingRoutes.valid(st, id, p));
        return Res.of("userId", id, "firstName", str(u.get("first_name")), "lastName", str(u.get("last_name")),
                "userPic", str(u.get("user_pic")), "gender", str(u.get("gender")), "dob", str(u.get("dob")),
                "age", num(u.get("age")), "ageVisibility", num(u.get("age_visibility")), "subscriptionPremium", premium ? 1 : 0,
                "userBio", str(u.get("user_bio")), "friendStatus", friend == 1 ? "FRIEND" : friend == 2 ? "PENDING" : "NOT_REQUESTED");
    }

    private static boolean active(Map<String, Object> b, long now) {
        return lng(b.get("start")) <= now && now < lng(b.get("end"));
    }

    private static List<Map<String, Object>> newestFirst(List<Map<String, Object>> rows) {
        rows.sort(Comparator.comparingLong((Map<String, Object> b) -> lng(b.get("start"))).thenComparingInt(b -> num(b.get("id"))).reversed());
        return rows;
    }

    private static List<Map<String, Object>> slice(List<Map<String, Object>> rows, int offset, int limit) {
        return offset >= rows.size() ? new ArrayList<>() : new ArrayList<>(rows.subList(offset, Math.min(rows.size(), offset + limit)));
    }

    private static boolean blocked(Store st, int a, int b) {
        return MatchingRoutes.blocked(st, a, b) || MatchingRoutes.blocked(st, b, a);
    }

    private static Map<String, Object> user(Store st, int id) {
        return st.table("users").findBy("user_id", id);
    }

    private static boolean within(Long at, long start, long end) {
        return at != null && at >= start && at <= end;
    }

    /** The app's dates: "yyyy-MM-dd'T'HH:mm:ss.SSSZ" (a trailing "Z" is UTC), or null. */
    static Long date(String value) {
        if (value == null || value.trim().isEmpty()) return null;
        try {
            return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.US).parse(value.trim().replaceAll("Z$", "+0000")).getTime();
        } catch (ParseException e) {
            return null;
        }
    }

    static String iso(long ms) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(new Date(ms));
    }

    /** Other tables' "yyyy-MM-dd HH:mm:ss" (in `zone`, or the local zone), or null. */
    private static Long time(Object value, String zone) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        if (zone != null) f.setTimeZone(TimeZone.getTimeZone(zone));
        try {
            return f.parse(str(value)).getTime();
        } catch (ParseException e) {
            return null;
        }
    }

    private static Map<String, Object> json(StubServer s, Req r) {
        Map<String, Object> body = r.body == null || r.body.isEmpty() ? null
                : s.gson.fromJson(r.body, new TypeToken<Map<String, Object>>() { }.getType());
        return body == null ? new LinkedHashMap<>() : body;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> cast(Object map) {
        return (Map<String, Object>) map;
    }

    /** A repeated query key arrives comma-joined (StubServer.parseQuery). */
    private static List<String> list(String csv) {
        List<String> values = new ArrayList<>();
        if (csv != null) for (String v : csv.split(",")) if (!v.trim().isEmpty()) values.add(v.trim());
        return values;
    }

    static int uid(Map<String, Object> u) {
        return MatchingRoutes.uid(u);
    }

    static int num(Object v) {
        return MatchingRoutes.num(v);
    }

    static long lng(Object v) {
        return v instanceof Number ? ((Number) v).longValue() : 0L;
    }

    static String str(Object v) {
        if (v instanceof Double && (Double) v == Math.rint((Double) v)) return String.valueOf(((Double) v).longValue());
        return v == null ? "" : String.valueOf(v);
    }

    static boolean eq(Object a, Object b) {
        return str(a).equals(str(b));
    }

    static Map<String, Object> reply(int status, String message, Object data) {
        return Res.of("status", status, "message", message, "data", data);
    }

    private static Map<String, Object> ok(String message, Object data) {
        return reply(OK, message, data);
    }

    private static Res.Http refused(String message) {
        return Res.http(REFUSED, reply(REFUSED, message, null));
    }

    private static Res.Http notSignedIn() {
        return Res.http(401, reply(401, "Please log in again", null));
    }
}
