// Part of the server stand-in (see StubServer): the notification list of a user, newest first in
// pages, with its unread count; marking one read and deleting one. Other parts' routes add a
// notification with SettingsRoutes.notify(...) where the real server would.
//
// Table "notifications": one row a notification, keyed as the app's models.NotificationItem
// (notification_id, notification_user_id = the addressee, notification_friend_id = who caused it,
// notification_type_id, notification_message, notification_read_status, notification_created_at,
// first_name, last_name, user_pic of who caused it, notification_payload {group_id, activity_id, ...}).
package server;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

public final class SettingsRoutes {
    static final int OK = 200;
    static final int REFUSED = 400;
    static final int PAGE_SIZE = 10;

    private SettingsRoutes() {
    }

    static void register(StubServer s) {
        s.route("GET", "local_notification/localNotification", req -> {
            int userId = req.intParam("user_id", 0);
            int lastId = req.intParam("last_id", Integer.MAX_VALUE);
            List<Map<String, Object>> mine = s.store.table("notifications").where(n -> n.get("notification_user_id").equals(userId));
            int unread = 0;
            for (Map<String, Object> n : mine) if (n.get("notification_read_status").equals(0)) unread++;
            List<Map<String, Object>> older = new ArrayList<>();
            for (Map<String, Object> n : mine) if ((int) n.get("notification_id") < lastId) older.add(n);
            Collections.reverse(older);
            return reply(OK, "", Res.of("notificatiions", Store.Table.page(older, 1, PAGE_SIZE), "Unread_count", unread));
        });

        s.route("PUT", "local_notification/change_read_status", req -> {
            Map<String, Object> n = own(s, req);
            if (n == null) return reply(REFUSED, "No such notification", null);
            n.put("notification_read_status", 1);
            return reply(OK, "Notification read", null);
        });

        s.route("POST", "local_notification/delete_notification", req -> {
            Map<String, Object> n = own(s, req);
            if (n == null) return reply(REFUSED, "No such notification", null);
            s.store.table("notifications").delete(row -> row == n);
            return reply(OK, "Notification deleted", null);
        });
    }

    /**
     * Adds an unread notification for userId about fromUser (a "users" row, or null), as the real
     * server does when something happens to the user; payload may be null.
     */
    public static Map<String, Object> notify(StubServer s, int userId, Map<String, Object> fromUser, int typeId, String message,
                                             Map<String, Object> payload) {
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("notification_user_id", userId);
        row.put("notification_friend_id", fromUser == null ? null : String.valueOf(fromUser.get("user_id")));
        row.put("notification_feed_id", null);
        row.put("notification_type_id", typeId);
        row.put("notification_message", message);
        row.put("notification_read_status", 0);
        row.put("notification_status", 1);
        row.put("notification_created_at", now());
        row.put("first_name", fromUser == null ? "" : fromUser.get("first_name"));
        row.put("last_name", fromUser == null ? "" : fromUser.get("last_name"));
        row.put("user_pic", fromUser == null ? "" : fromUser.get("user_pic"));
        row.put("notification_payload", payload);
        Map<String, Object> stored = s.store.table("notifications").insert(row);
        stored.put("notification_id", stored.get("id"));
        return stored;
    }

    /** The notification named by notification_id, if it is the signed-in user's. */
    private static Map<String, Object> own(StubServer s, Req req) {
        Map<String, Object> n = s.store.table("notifications").find(req.intParam("notification_id", 0));
        Map<String, Object> user = req.user();
        if (n == null || user == null || !n.get("notification_user_id").equals(user.get("user_id"))) return null;
        return n;
    }

    static Map<String, Object> reply(int status, String message, Object data) {
        return Res.of("status", status, "message", message, "data", data);
    }

    private static String now() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        return format.format(new Date());
    }
}
