package com.elbedex.wizapp;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.elbedex.wizapp.activities.DashboardActivity;
import com.elbedex.wizapp.models.ThemeSettings;
import com.elbedex.wizapp.utils.AppPreferences;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Map;
import java.util.UUID;
import java.time.Duration;

import io.socket.client.IO;
import io.socket.client.Socket;
import server.AccountRoutes;
import server.Res;
import server.StubServer;

/** What the chat, friends and calling tests set up: users, the signed-in one, friendships, the other phone's socket. */
public final class ChatTestSupport {
    private ChatTestSupport() {
    }

    public static Map<String, Object> user(StubServer server, String first, String last) {
        return AccountRoutes.addUser(server, first.toLowerCase() + "." + UUID.randomUUID() + "@example.com", "Secret#12", first, last);
    }

    /** A user signed in on this phone (the session as the login screen stores it, with the app's colours). */
    public static Map<String, Object> signedIn(StubServer server, String first, String last) {
        Map<String, Object> row = user(server, first, last);
        String token = UUID.randomUUID().toString();
        row.put("token", token);
        AppPreferences prefs = new AppPreferences(RuntimeEnvironment.getApplication());
        prefs.saveUserLoginDetails(first + " " + last, first, last, (String) row.get("email"), id(row), "", "", "", "", "", "", "",
                "", "", "", "", "personal", "", "", "", 0, token, "", "", "", "0", 0, new ArrayList<>());
        prefs.setAppColors(new ThemeSettings());
        return row;
    }

    /** A premium account: a valid subscription on the server, and the app's flag as the purchase check sets it. */
    public static void premium(StubServer server, Map<String, Object> user, boolean onThisPhone) {
        server.store.table("subscriptions").insert(Res.of("user_id", id(user), "product_id", "com.wizapp.premium1moplan",
                "receipt", "r-" + id(user), "valid_up_to", "2999-01-01 00:00:00"));
        if (onThisPhone) new AppPreferences(RuntimeEnvironment.getApplication()).setPremiumAccount(true);
    }

    public static int id(Map<String, Object> user) {
        return ((Number) user.get("user_id")).intValue();
    }

    public static void befriend(StubServer server, Map<String, Object> a, Map<String, Object> b) {
        server.store.table("connections").insert(Res.of("user_id", id(a), "friend_id", id(b), "status", 2, "created_on", ""));
    }

    /**
     * The other user's phone: a socket.io client of the server stand-in, on a websocket alone as the app's socket is
     * (res SOCKET_TRANSPORTS); a message sent while a polling client upgrades is now and then lost.
     */
    public static Socket phone(StubServer server) throws Exception {
        IO.Options options = new IO.Options();
        options.transports = new String[]{RuntimeEnvironment.getApplication().getString(com.elbedex.SwiftSpar.R.string.SOCKET_TRANSPORTS)};
        Socket socket = IO.socket(server.socket.url(), options);
        socket.connect();
        TestServer.await(socket::connected);
        return socket;
    }

    /** A one-to-one message as the app sends it over the socket (models.ChatMessage2). */
    public static JSONObject message(Map<String, Object> from, Map<String, Object> to, String text) throws Exception {
        return new JSONObject().put("user_id", String.valueOf(id(from))).put("friend_id", String.valueOf(id(to)))
                .put("group_id", "0").put("message", text).put("time", String.valueOf(System.nanoTime()));
    }

    /**
     * The phone is online: the system's connectivity broadcast. A device hands its sticky copy to a receiver just
     * registered, on the main thread after the registering call (Robolectric would run it inside that call).
     */
    public static void online() {
        Intent state = new Intent(ConnectivityManager.CONNECTIVITY_ACTION);
        state.putExtra(ConnectivityManager.EXTRA_NETWORK_TYPE, ConnectivityManager.TYPE_WIFI);
        RuntimeEnvironment.getApplication().sendBroadcast(state);
        TestServer.await(() -> true);
    }

    /** A group message as the app sends it over the socket. */
    public static JSONObject groupMessage(Map<String, Object> from, int groupId, String members, String text) throws Exception {
        return new JSONObject().put("user_id", String.valueOf(id(from))).put("friend_id", String.valueOf(id(from)))
                .put("friends_id", members).put("group_id", String.valueOf(groupId)).put("message", text)
                .put("time", String.valueOf(System.nanoTime()));
    }

    /** The dashboard as the launcher opens it for a signed-in user, on one of its bottom tabs. */
    public static DashboardActivity dashboardTab(int navItem) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DashboardActivity.class);
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class, intent).setup().get();
        dashboard.findViewById(navItem).performClick();
        TestServer.await(() -> true);
        return dashboard;
    }

    /** A chat group of the given members, the first its admin, as the server stores a created one. */
    public static int chatGroup(StubServer server, String name, Map<String, Object>... members) {
        Map<String, Object> group = server.store.table("chat_groups").insert(Res.of("user_id", id(members[0]), "group_name", name,
                "group_pic", "", "group_time", "2026-01-01 10:00:00"));
        for (int i = 0; i < members.length; i++) {
            server.store.table("group_members").insert(Res.of("group_id", group.get("id"), "user_id", id(members[i]),
                    "group_admin", i == 0 ? 1 : 0, "mute", 0, "cleared_upto", 0));
        }
        return (Integer) group.get("id");
    }

    /** A finger pulling the view down from its top (a pull-to-refresh). */
    public static void pullDown(View view) {
        int x = view.getWidth() / 2;
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 10, 0));
        for (int y = 60; y <= 610; y += 50) view.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 700, MotionEvent.ACTION_UP, x, 610, 0));
    }

    /** A finger held on the view's centre (a long press), its parent seeing the touch as on screen. */
    public static void longPress(View parent, View child) {
        float x = child.getLeft() + child.getWidth() / 2f, y = child.getTop() + child.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        parent.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        org.robolectric.Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100));
        long up = SystemClock.uptimeMillis();
        parent.dispatchTouchEvent(MotionEvent.obtain(t, up, MotionEvent.ACTION_UP, x, y, 0));
    }
}
