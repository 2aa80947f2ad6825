package com.elbedex.wizapp;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elbedex.wizapp.models.activity.PojoLinkupActivity;
import com.elbedex.wizapp.models.ThemeSettings;
import com.elbedex.wizapp.models.organization.User;
import com.elbedex.wizapp.utils.AppPreferences;
import com.google.gson.Gson;

import org.robolectric.RuntimeEnvironment;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import server.AccountRoutes;
import server.StubServer;

/** What the activities (linkups) tests do: sign a user in, add linkups on the server, read the screen. */
public final class LinkupTestSupport {
    private static int users;

    private LinkupTestSupport() {
    }

    /** A new user of the server stand-in, signed in on this device (with the app's default colours). */
    public static Map<String, Object> signIn(StubServer server) {
        Map<String, Object> row = user(server, "Ann");
        row.put("returning_user", 1);
        User user = new Gson().fromJson(new Gson().toJson(row), User.class);
        AppPreferences prefs = new AppPreferences(RuntimeEnvironment.getApplication());
        prefs.saveUserLoginDetails(user.getFirst_name() + user.getLast_name(), user.getFirst_name(), user.getLast_name(),
                user.getEmail(), user.getUser_id(), "", "", "", user.getPassword(), "", "", "", "", user.getGender(),
                "", "", user.getType(), "", user.getDob(), user.getUser_org_paid(), 0, user.getToken(), "", "", "", "0",
                0, user.getUser_multiple_pics());
        prefs.setStoredUserLoginDetail(user);
        if (prefs.getAppColors() == null) prefs.setAppColors(new ThemeSettings());
        return row;
    }

    /** Another user of the server (with a session token, so tests can act as them on the server). */
    public static Map<String, Object> user(StubServer server, String firstName) {
        int n = ++users;
        Map<String, Object> row = AccountRoutes.addUser(server, firstName.toLowerCase() + n + "@example.com", "Secret#12",
                firstName, "Lee" + n);
        row.put("token", UUID.randomUUID().toString());
        return row;
    }

    /** A linkup of the owner stored as the create route stores it, starting in the given number of days. */
    public static Map<String, Object> linkup(StubServer server, Map<String, Object> owner, int activityId, int inDays,
                                             Object... fields) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("activity_id", String.valueOf(activityId));
        long start = System.currentTimeMillis() + inDays * 86_400_000L;
        java.text.SimpleDateFormat f = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.US);
        params.put("start_time", f.format(new java.util.Date(start)));
        params.put("end_time", f.format(new java.util.Date(start + 3_600_000L)));
        params.put("location", "Hyde Park");
        params.put("linkup_lat", "51.5073");
        params.put("linkup_long", "-0.1657");
        params.put("linkup_members_count", "10");
        for (int i = 0; i + 1 < fields.length; i += 2) params.put((String) fields[i], String.valueOf(fields[i + 1]));
        Map<?, ?> answer = call(server, owner, "POST", "linkup_new/create_linkup_activity", params);
        int id = ((Number) ((Map<?, ?>) ((java.util.List<?>) answer.get("data")).get(0)).get("linkup_id")).intValue();
        return server.store.table("linkups").find(id);
    }

    /** The linkup as the server shows it to the viewer (what the lists hand to the detail screen). */
    public static PojoLinkupActivity seenBy(StubServer server, Map<String, Object> viewer, Map<String, Object> linkup) {
        Map<?, ?> answer = call(server, viewer, "POST", "linkup_new/get_single_linkup_activity",
                Map.of("linkup_id", String.valueOf(linkup.get("linkup_id"))));
        Gson gson = new Gson();
        return gson.fromJson(gson.toJson(((java.util.List<?>) answer.get("data")).get(0)), PojoLinkupActivity.class);
    }

    /** The user's row in the linkup's members table (status 1 owner, 2 member, 4 requested, 5 left ...), or null. */
    public static Map<String, Object> membership(StubServer server, Map<String, Object> linkup, Map<String, Object> user) {
        return server.store.table("linkup_members").where(m -> m.get("linkup_id").equals(linkup.get("linkup_id"))
                && m.get("user_id").equals(user.get("user_id"))).stream().findFirst().orElse(null);
    }

    /** Calls a path of the server as the user would (form parameters, the user's session token); the answer's JSON. */
    public static Map<?, ?> call(StubServer server, Map<String, Object> as, String method, String path, Map<String, String> params) {
        try {
            StringBuilder form = new StringBuilder();
            for (Map.Entry<String, String> e : params.entrySet()) {
                form.append(form.length() > 0 ? "&" : "").append(java.net.URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                        .append(java.net.URLEncoder.encode(e.getValue(), "UTF-8"));
            }
            java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(server.baseUrl() + StubServer.API_PATH + path)
                    .openConnection();
            c.setRequestMethod(method);
            c.setRequestProperty("ss_token", String.valueOf(as.get("token")));
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            c.setDoOutput(true);
            c.getOutputStream().write(form.toString().getBytes(java.nio.charset.StandardCharsets.UTF_8));
            java.io.InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream();
            return new Gson().fromJson(new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8), Map.class);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Clicks the shown view whose text is the given one, or its row (a sheet's or a dialog's button). */
    public static void clickText(View root, String text) {
        View view = find(root, text);
        if (view == null) throw new AssertionError("no view shows " + text);
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) view = (View) view.getParent();
        view.performClick();
        TestServer.await(() -> true);
    }

    private static View find(View root, String text) {
        if (root instanceof TextView && root.isShown() && text.contentEquals(((TextView) root).getText())) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    public static boolean shows(View root, String text) {
        if (root instanceof TextView && root.isShown() && ((TextView) root).getText().toString().contains(text)) return true;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (shows(((ViewGroup) root).getChildAt(i), text)) return true;
            }
        }
        return false;
    }
}
