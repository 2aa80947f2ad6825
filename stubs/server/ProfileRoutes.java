// Part of the server stand-in (see StubServer): the profile paths. My profile, another user's profile (with their
// preferences, communities and coming linkups from the groups' and linkups' tables), photos (upload, like, likers),
// badge counts, friend requests (send, cancel, accept or reject, unfriend), reports, and the likers of a profile and
// of a preference, an activity and a community. Editing the profile, block and unblock are AccountRoutes'; profile
// likes, views and the subscription checks are MatchingRoutes'; these paths read the same tables:
//   "users" (AccountRoutes: one row a user, keyed as models.organization.User),
//   "connections" {user_id (sender), friend_id, status 1 pending / 2 accepted / 3 declined} (MatchingRoutes: a friend
//   is an accepted connection), "blocks" {block_id, user_id, blocked_user_id, status, ...} (AccountRoutes),
//   "likes" {user_id (who liked), liked_user_id, type 1 profile / 2 photo / 5 preference, like_status, photo_id, activity_id}
//   (MatchingRoutes),
//   "subscriptions" (MatchingRoutes.valid), "notifications" (SettingsRoutes.notify), "linkup_likes" {linkup_id,
//   user_id} (LinkupRoutes), "activity_group_likes" {group_id, user_id} (GroupRoutes).
// Own tables: "user_reports" {user_id, reported_to, report_text, type}, "user_photos" {user_id, image, position}
// (a photo's id is its row id; the user row's "user_multiple_pics" mirrors them, so every answer that sends the row
// as it is carries the photos too).
package server;

import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.TimeZone;
import java.util.stream.Collectors;

import static server.Store.uid;
import static server.Store.toInt;
import static server.Store.eq;
import static server.Store.str;

/**
 * Answers the app's profile, photo, like, friend-request and report calls by reading and rewriting
 * rows of the shared Store tables held by StubServer. register binds each path to a lambda that
 * looks up the signed-in user, answers 401 through notSignedIn when there is none, and builds its
 * reply with ok or refused. userJson shapes a user row for one viewer. It adds that viewer's
 * friend state, block flags and like flags from the small lookups of connections, blocks, likes
 * and reports lower down. Photo uploads and replacements end with mirrorPhotos, so that the user
 * row's picture list and user_pic match "user_photos" ordered by position.
 */
final class ProfileRoutes {
    /** The app compares every reply's status (or the HTTP code) with AppConstants.HTTP_OK. */
    static final int OK = 200;
    static final int REFUSED = 400;
    /** Rows of each list on another user's profile; the counts tell the app whether there are more. */
    static final int SECTION_SIZE = 10;

    private ProfileRoutes() {
    }

    static void register(StubServer s) {
        Store st = s.store;

        // ---- my profile ----
        s.route("POST", "user/my_profile", r -> {
            Map<String, Object> me = r.user();
            if (me == null) return notSignedIn();
            return ok("Profile", userJson(st, me, uid(me)));
        });
        s.route("GET", "user/badge_count", r -> {
            Map<String, Object> me = r.user();
            if (me == null) return notSignedIn();
            int id = uid(me);
            Map<String, Object> counts = new LinkedHashMap<>();
            counts.put("notification_count", st.table("notifications").where(n -> eq(n.get("notification_user_id"), id) && toInt(n.get("notification_read_status")) == 0).size());
            counts.put("friend_request_count", st.table("connections").where(c -> eq(c.get("friend_id"), id) && toInt(c.get("status")) == 1).size());
            counts.put("group_activity_request_count", 0);
            counts.put("linkup_activity_request_count", 0);
            counts.put("unread_message_count", 0);
            counts.put("group_invitation_count", 0);
            counts.put("activity_invitation_count", 0);
            counts.put("chat_request_ids", "");
            counts.put("message_user_ids", "");
            return ok("Badge count", counts);
        });

        // ---- another user's profile ----
        s.route("GET", "user/other_user_profile", r -> {
            Map<String, Object> me = r.user();
            if (me == null) return notSignedIn();
            Map<String, Object> user = userRow(st, r.intParam("friend_id", -1));
            if (user == null || Boolean.TRUE.equals(user.get("deactivated"))) return refused("User not found");
            int id = uid(user), my = uid(me);
            // the communities and the coming linkups the user is in (GroupRoutes' and LinkupRoutes' tables), newest first
            List<Map<String, Object>> groups = st.table(GroupRoutes.GROUPS).where(g -> toInt(g.get("group_status")) != 0
                    && GroupRoutes.memberRow(st, g, id) != null && !blocked(st, my, toInt(g.get("group_admin"))));
            groups.sort((a, b) -> Integer.compare(toInt(b.get("id")), toInt(a.get("id"))));
            List<Map<String, Object>> linkups = st.table("linkups").where(l -> !Boolean.TRUE.equals(l.get("deleted")) && !LinkupRoutes.past(l)
                    && (LinkupRoutes.statusOf(st, l, id) == LinkupRoutes.OWNER || LinkupRoutes.statusOf(st, l, id) == LinkupRoutes.MEMBER)
                    && !blocked(st, my, toInt(l.get("linkup_user_id"))));
            linkups.sort((a, b) -> Integer.compare(toInt(b.get("id")), toInt(a.get("id"))));
            Map<String, Object> json = userJson(st, user, my);
            json.put("group_activity_count", groups.size());
            json.put("linkup_activity_count", linkups.size());
            return ok("Profile", Res.of("user", json, "activity", preferences(st, user, my),
                    "group_activity", groups.stream().limit(SECTION_SIZE).map(g -> GroupRoutes.view(s, g, me)).collect(Collectors.toList()),
                    "linkup_activity", linkups.stream().limit(SECTION_SIZE).map(l -> LinkupRoutes.view(s, l, me)).collect(Collectors.toList())));
        });
        s.route("POST", "user/like_preference", r -> {
            Map<String, Object> me = r.user();
            if (me == null) return notSignedIn();
            int my = uid(me), friend = r.intParam("friend_id", -1), activityId = r.intParam("activity_id", -1);
            Map<String, Object> user = userRow(st, friend);
            if (user == null || friend == my) return refused("User not found");
            if (!MatchingRoutes.prefs(user).contains(activityId)) return refused("This activity is not among the user's preferences");
            int status = r.intParam("like_status", 1) == 1 ? 1 : 0;
            st.table("likes").delete(l -> toInt(l.get("type")) == 5 && eq(l.get("liked_user_id"), friend) && eq(l.get("activity_id"), activityId)
                    && eq(l.get("user_id"), my));
            if (status == 1) {
                st.table("likes").insert(Res.of("user_id", my, "liked_user_id", friend, "type", 5, "like_status", 1, "activity_id", activityId,
                        "created_on", now()));
            }
            return ok(status == 1 ? "Liked" : "Unliked", Res.of("likes", preferenceLikes(st, friend, activityId).size()));
        });
        s.route("GET", "user/get_preferences_like", r -> likers(st, r,
                preferenceLikes(st, r.intParam("friend_id", -1), r.intParam("activity_id", -1))));
        s.route("GET", "user/get_profile_like", r -> likers(st, r, profileLikes(st, r.intParam("friend_id", uid(r.user())))));
        // the likers of an activity and of a community, from the likes that LinkupRoutes and GroupRoutes keep
        s.route("GET", "linkup_new/get_linkup_like", r -> likers(st, r,
                st.table("linkup_likes").where(l -> eq(l.get("linkup_id"), r.intParam("linkup_id", -1)))));
        s.route("GET", "group_activity/group_activity_like", r -> likers(st, r,
                st.table("activity_group_likes").where(l -> eq(l.get("group_id"), r.intParam("group_id", -1)))));

        // ---- friends: a friend is an accepted connection ----
        s.route("POST", "friend/send_friend_request", r -> {
            Map<String, Object> me = r.user();
            if (me == null) return notSignedIn();
            int my = uid(me), friend = r.intParam("friend_id", -1);
            if (userRow(st, friend) == null || friend == my) return refused("User not found");
            if (blocked(st, my, friend) || blocked(st, friend, my)) return refused("This user is not available");
            if (connection(st, my, friend, 2) != null) return refused("You are already friends");
            if (pending(st, my, friend) != null) return refused("Request already sent");
            if (pending(st, friend, my) != null) return refused("This user has already sent you a request");
            st.table("connections").delete(c -> pair(c, my, friend));
            st.table("connections").insert(Res.of("user_id", my, "friend_id", friend, "status", 1, "created_on", now()));
            SettingsRoutes.notify(s, friend, me, 1, "sent you a friend request", null);
            return ok("Friend request sent", null);
        });
        s.route("POST", "friend/cancel_friend_request", r -> {
            Map<String, Object> me = r.user();
            if (me == null) return notSignedIn();
            Map<String, Object> request = pending(st, uid(me), r.intParam("friend_id", -1));
            if (request == null) return refused("No request to cancel");
            st.table("connections").delete(c -> c == request);
            return ok("Friend request cancelled", null);
        });
        s.route("POST", "friend/accept_friend_request", r -> {
            Map<String, Object> me = r.user();
            if (me == null) return notSignedIn();
            Map<String, Object> request = pending(st, r.intParam("friend_id", -1), uid(me));
            // id is the request the app was shown; it must be the pending one from that user
            if (request == null || (r.intParam("id", 0) != 0 && r.intParam("id", 0) != toInt(request.get("id")))) {
                return refused("No such friend request");
            }
            boolean accept = r.intParam("status", 0) == 2;
            request.put("status", accept ? 2 : 3);
            request.put("updated_on", now());
            if (accept) SettingsRoutes.notify(s, toInt(request.get("user_id")), me, 2, "accepted your friend request", null);
            return ok(accept ? "Friend request accepted" : "Friend request rejected", null);
        });
        s.route("POST", "friend/unfriend", r -> {
            Map<String, Object> me = r.user();
            if (me == null) return notSignedIn();
            int my = uid(me), friend = r.intParam("friend_id", -1);
            if (connection(st, my, friend, 2) == null) return refused("You are not friends");
            st.table("connections").delete(c -> pair(c, my, friend));
            return ok("Unfriended", null);
        });

        // ---- report ----
        s.route("POST", "user/report", r -> {
            Map<String, Object> me = r.user();
            if (me == null) return notSignedIn();
            int my = uid(me), other = r.intParam("reported_to", -1);
            String text = r.param("report_text", "").trim();
            int type = r.intParam("type", 1);
            if (userRow(st, other) == null || other == my) return refused("User not found");
            if (text.isEmpty()) return refused("Please choose a reason");
            if (reported(st, my, other)) return refused("You have already reported this profile");
            st.table("user_reports").insert(Res.of("user_id", my, "reported_to", other, "report_text", text, "type", type, "created_on", now()));
            // type 2 is "report and block": the block ends the friendship too
            if (type == 2) {
                if (!blocked(st, my, other)) {
                    Map<String, Object> block = st.table("blocks").insert(Res.of("user_id", my, "blocked_user_id", other, "status", 1,
                            "created_on", now(), "updated_on", now()));
                    block.put("block_id", block.get("id"));
                }
                st.table("connections").delete(c -> pair(c, my, other));
            }
            return ok("Reported", null);
        });

        // ---- photos ----
        s.route("POST", "user/user_multiple_pics", r -> {
            Map<String, Object> me = r.user();
            if (me == null) return notSignedIn();
            int my = uid(me);
            if (r.param("user_id") != null && r.intParam("user_id", -1) != my) return refused("You can only change your own photos");
            if (r.files.isEmpty()) return refused("Please choose a picture");
            int position = r.intParam("position", -1);
            List<String> stored = new ArrayList<>();
            for (byte[] bytes : r.files.values()) {
                if (bytes.length == 0) return refused("The picture is empty");
                String name = s.upload("users/" + my + "/photo_" + System.currentTimeMillis() + "_" + stored.size() + ".jpg", bytes);
                List<Map<String, Object>> mine = photosOf(st, my);
                Map<String, Object> old = position >= 0 && position < mine.size() ? mine.get(position) : null;
                if (old != null) {
                    // a new picture for a filled cell replaces it, and that photo's likes go with it
                    old.put("image", name);
                    st.table("likes").delete(l -> toInt(l.get("type")) == 2 && eq(l.get("photo_id"), old.get("id")));
                } else {
                    st.table("user_photos").insert(Res.of("user_id", my, "image", name, "position", mine.size()));
                }
                stored.add(name);
                position = -1;
            }
            mirrorPhotos(st, me);
            return ok("Photos uploaded", Res.of("image", stored));
        });
        s.route("POST", "user/like_user_photo", r -> {
            Map<String, Object> me = r.user();
            if (me == null) return notSignedIn();
            Map<String, Object> photo = st.table("user_photos").find(r.intParam("photo_id", -1));
            if (photo == null) return refused("Photo not found");
            int my = uid(me), owner = toInt(photo.get("user_id"));
            int status = r.intParam("like_status", 1) == 1 ? 1 : 0;
            st.table("likes").delete(l -> toInt(l.get("type")) == 2 && eq(l.get("photo_id"), photo.get("id")) && eq(l.get("user_id"), my));
            if (status == 1) {
                st.table("likes").insert(Res.of("user_id", my, "liked_user_id", owner, "type", 2, "like_status", 1,
                        "photo_id", photo.get("id"), "created_on", now()));
            }
            return ok(status == 1 ? "Liked" : "Unliked", Res.of("likes", photoLikes(st, photo.get("id")).size()));
        });
        s.route("POST", "user/get_photo_likes", r -> {
            Map<String, Object> me = r.user();
            if (me == null) return notSignedIn();
            int my = uid(me);
            String search = r.param("search_string", "").trim().toLowerCase(Locale.ROOT);
            List<Map<String, Object>> likers = photoLikes(st, r.param("photo_id", "")).stream()
                    .map(l -> userRow(st, toInt(l.get("user_id")))).filter(Objects::nonNull)
                    .filter(u -> search.isEmpty() || (str(u.get("first_name")) + " " + str(u.get("last_name"))).toLowerCase(Locale.ROOT).contains(search))
                    .map(u -> {
                        Map<String, Object> m = memberJson(u);
                        m.put("user_status", connection(st, my, uid(u), 2) != null ? 1 : 0);
                        return m;
                    }).collect(Collectors.toList());
            int offset = Math.max(0, r.intParam("offset", 0));
            int limit = r.intParam("limit", 10);
            return ok("Likes", new ArrayList<>(likers.subList(Math.min(offset, likers.size()), Math.min(likers.size(), offset + limit))));
        });
    }

    // ---- the JSON the app's User / UserProfile2 models parse ----

    /** The user's row as the profile models read it, with the counts and relations seen by viewerId. */
    static Map<String, Object> userJson(Store st, Map<String, Object> row, int viewerId) {
        int id = uid(row);
        Map<String, Object> json = new LinkedHashMap<>(row);
        if (id != viewerId) json = AccountRoutes.publicUser(row);
        json.remove("password");
        json.put("user_id", id);
        // the edit form posts user_networks as JSON text
        Object networks = json.get("user_networks");
        if (networks instanceof String && !((String) networks).trim().isEmpty()) networks = new Gson().fromJson((String) networks, Map.class);
        json.put("user_networks", networks instanceof Map ? networks : new LinkedHashMap<>());
        json.put("user_multiple_pics", photosJson(st, id, viewerId));
        json.put("user_multiple_pics_count", photosOf(st, id).size());
        List<Map<String, Object>> likes = profileLikes(st, id);
        json.put("likes", likes.size());
        json.put("is_like", likes.stream().anyMatch(l -> eq(l.get("user_id"), viewerId)) ? 1 : 0);
        json.put("friends_count", st.table("connections").where(c -> (eq(c.get("user_id"), id) || eq(c.get("friend_id"), id)) && toInt(c.get("status")) == 2).size());
        json.put("friend_requests_count", st.table("connections").where(c -> eq(c.get("friend_id"), id) && toInt(c.get("status")) == 1).size());
        json.put("subscription_premium", MatchingRoutes.PREMIUM.stream().anyMatch(sku -> MatchingRoutes.valid(st, id, sku)) ? 1 : 0);
        json.putIfAbsent("group_activity_count", 0);
        json.putIfAbsent("linkup_activity_count", 0);
        if (viewerId != id) {
            // friend: 1 friends, 2 the viewer asked, 3 this user asked the viewer ("id" is that request), 0 none
            Map<String, Object> incoming = pending(st, id, viewerId);
            int friend = connection(st, viewerId, id, 2) != null ? 1 : pending(st, viewerId, id) != null ? 2 : incoming != null ? 3 : 0;
            json.put("friend", friend);
            json.put("id", incoming != null ? incoming.get("id") : 0);
            boolean byYou = blocked(st, viewerId, id), you = blocked(st, id, viewerId);
            json.put("blocked_by_you", byYou ? 1 : 0);
            json.put("blocked_you", you ? 1 : 0);
            json.put("is_block", byYou || you ? 1 : 0);
            json.put("is_reported", reported(st, viewerId, id) ? 1 : 0);
        }
        return json;
    }

    /** The user's preferences (activities of LinkupRoutes' catalogue) as ActivityData: the rows and their types. */
    static Map<String, Object> preferences(Store st, Map<String, Object> user, int viewerId) {
        LinkupRoutes.seedCatalogue(st);
        int id = uid(user);
        List<Map<String, Object>> data = new ArrayList<>();
        List<Object> typeIds = new ArrayList<>();
        for (int activityId : MatchingRoutes.prefs(user)) {
            Map<String, Object> a = st.table("activities").findBy("activity_id", activityId);
            if (a == null) continue;
            List<Map<String, Object>> likes = preferenceLikes(st, id, activityId);
            boolean requested = !st.table("linkup_interests").where(x -> eq(x.get("user_id"), viewerId) && eq(x.get("friend_id"), id)
                    && eq(x.get("activity_id"), activityId) && !Boolean.TRUE.equals(x.get("sent_deleted"))).isEmpty();
            data.add(Res.of("activity_id", activityId, "activity_name", a.get("activity_name"), "activity_pic", a.get("activity_pic"),
                    "activity_type", a.get("activity_type"), "selected", 1, "likes", likes.size(),
                    "is_like", likes.stream().anyMatch(l -> eq(l.get("user_id"), viewerId)) ? 1 : 0, "requested", requested ? 1 : 0));
            if (!typeIds.contains(a.get("activity_type"))) typeIds.add(a.get("activity_type"));
        }
        List<Map<String, Object>> types = new ArrayList<>();
        for (Object typeId : typeIds) {
            Map<String, Object> t = st.table("activity_types").findBy("activity_type_id", typeId);
            if (t != null) types.add(Res.of("activity_type_id", t.get("activity_type_id"), "activity_type_name", t.get("activity_type_name"),
                    "activity_type_image", t.get("activity_type_image"), "selected", false, "reference_id", t.get("reference_id")));
        }
        return Res.of("activity_data", data, "activity_type", types);
    }

    static List<Map<String, Object>> photosOf(Store st, int userId) {
        List<Map<String, Object>> photos = st.table("user_photos").where(p -> eq(p.get("user_id"), userId));
        photos.sort((a, b) -> Integer.compare(toInt(a.get("position")), toInt(b.get("position"))));
        return photos;
    }

    /** The photos as PhotoItem reads them; the first is the primary (profile) picture. */
    static List<Map<String, Object>> photosJson(Store st, int userId, int viewerId) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> p : photosOf(st, userId)) {
            List<Map<String, Object>> likes = photoLikes(st, p.get("id"));
            list.add(Res.of("id", str(p.get("id")), "image", p.get("image"), "primary", list.isEmpty() ? 1 : 0,
                    "likes", likes.size(), "is_like", likes.stream().anyMatch(l -> eq(l.get("user_id"), viewerId)) ? 1 : 0));
        }
        return list;
    }

    /** Keeps the user row's own copy of the photos, and its user_pic, in step with "user_photos". */
    static void mirrorPhotos(Store st, Map<String, Object> user) {
        List<Map<String, Object>> photos = photosJson(st, uid(user), uid(user));
        user.put("user_multiple_pics", photos);
        if (!photos.isEmpty()) user.put("user_pic", photos.get(0).get("image"));
    }

    static Map<String, Object> memberJson(Map<String, Object> u) {
        return Res.of("user_id", uid(u), "first_name", str(u.get("first_name")), "last_name", str(u.get("last_name")), "user_pic", str(u.get("user_pic")));
    }

    /** The users of the likes (each row's "user_id"), one page of 15 as LikedUsersFragment lists them. */
    static Object likers(Store st, Req r, List<Map<String, Object>> likes) {
        if (r.user() == null) return notSignedIn();
        return ok("Likes", page(likes.stream().map(l -> userRow(st, toInt(l.get("user_id")))).filter(Objects::nonNull)
                .map(ProfileRoutes::memberJson).collect(Collectors.toList()), r, 15));
    }

    // ---- relations ----

    static List<Map<String, Object>> profileLikes(Store st, int userId) {
        return st.table("likes").where(l -> toInt(l.get("type")) == 1 && eq(l.get("liked_user_id"), userId) && toInt(l.get("like_status")) == 1);
    }

    static List<Map<String, Object>> preferenceLikes(Store st, int userId, int activityId) {
        return st.table("likes").where(l -> toInt(l.get("type")) == 5 && eq(l.get("liked_user_id"), userId) && eq(l.get("activity_id"), activityId)
                && toInt(l.get("like_status")) == 1);
    }

    static List<Map<String, Object>> photoLikes(Store st, Object photoId) {
        return st.table("likes").where(l -> toInt(l.get("type")) == 2 && eq(l.get("photo_id"), photoId) && toInt(l.get("like_status")) == 1);
    }

    static Map<String, Object> connection(Store st, int a, int b, int status) {
        List<Map<String, Object>> rows = st.table("connections").where(c -> pair(c, a, b) && toInt(c.get("status")) == status);
        return rows.isEmpty() ? null : rows.get(0);
    }

    /** The pending request from `from` to `to`. */
    static Map<String, Object> pending(Store st, int from, int to) {
        List<Map<String, Object>> rows = st.table("connections").where(c -> eq(c.get("user_id"), from) && eq(c.get("friend_id"), to) && toInt(c.get("status")) == 1);
        return rows.isEmpty() ? null : rows.get(0);
    }

    static boolean pair(Map<String, Object> c, int a, int b) {
        int u = toInt(c.get("user_id")), f = toInt(c.get("friend_id"));
        return (u == a && f == b) || (u == b && f == a);
    }

    static boolean blocked(Store st, int by, int whom) {
        return !st.table("blocks").where(b -> eq(b.get("user_id"), by) && eq(b.get("blocked_user_id"), whom)).isEmpty();
    }

    static boolean reported(Store st, int by, int whom) {
        return !st.table("user_reports").where(x -> eq(x.get("user_id"), by) && eq(x.get("reported_to"), whom)).isEmpty();
    }

    // ---- small helpers ----

    static Map<String, Object> userRow(Store st, int userId) {
        List<Map<String, Object>> found = st.table("users").where(u -> uid(u) == userId);
        return found.isEmpty() ? null : found.get(0);
    }

    static String now() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        return format.format(new Date());
    }

    /** Rows after the "last_id" user (when given), at most "limit" of them. */
    static List<Map<String, Object>> page(List<Map<String, Object>> rows, Req r, int perPage) {
        int after = r.intParam("last_id", 0);
        int from = 0;
        if (after != 0) {
            for (int i = 0; i < rows.size(); i++) if (eq(rows.get(i).get("user_id"), after)) from = i + 1;
        }
        return new ArrayList<>(rows.subList(Math.min(from, rows.size()), Math.min(rows.size(), from + r.intParam("limit", perPage))));
    }

    static Map<String, Object> ok(String message, Object data) {
        return Res.of("status", OK, "message", message, "data", data);
    }

    static Map<String, Object> refused(String message) {
        return Res.of("status", REFUSED, "message", message, "data", null);
    }

    static Map<String, Object> notSignedIn() {
        return Res.of("status", 401, "message", "Please log in again", "data", null);
    }
}
