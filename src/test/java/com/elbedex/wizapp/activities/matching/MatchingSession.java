package com.elbedex.wizapp.activities.matching;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.elbedex.wizapp.AccountTestSupport;
import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.TestServer;
import com.elbedex.wizapp.activities.DashboardActivity;
import com.elbedex.wizapp.utils.AppPreferences;
import com.elbedex.wizapp.billing.BillingManager;
import com.elbedex.wizapp.utils.MyApplication;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Consumer;

import server.AccountRoutes;
import server.StubServer;

import static org.robolectric.Shadows.shadowOf;

/** Test users on the server stand-in, the session the login screen stores, and screens opened as the app opens them. */
public final class MatchingSession {
    private MatchingSession() {
    }

    public static Map<String, Object> addUser(String first, Integer... preferences) {
        StubServer s = TestServer.start();
        Map<String, Object> user = AccountRoutes.addUser(s, UUID.randomUUID() + "@test.example", "secret", first, "Test");
        List<Integer> prefs = new ArrayList<>();
        for (Integer p : preferences) prefs.add(p);
        user.put("selected_preferences", prefs);
        return user;
    }

    /** Signs a new user in; users of earlier tests are hidden from the lists ("find me" off). */
    public static Map<String, Object> signIn() {
        StubServer server = TestServer.start();
        for (Map<String, Object> other : server.store.table("users").all()) other.put("user_find_me", "0");
        Map<String, Object> me = AccountTestSupport.signedIn(server, UUID.randomUUID() + "@test.example");
        new AppPreferences(RuntimeEnvironment.getApplication()).setUserFindMeStatus("1");
        return me;
    }

    /** The app's start for a signed-in user: the dashboard, on its profile tab. */
    public static DashboardActivity profileTab() {
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class,
                new Intent().putExtra("tab_to_be_selected", 4)).setup().get();
        TestServer.await(() -> dashboard.findViewById(R.id.itemMeetPeople) != null);
        return dashboard;
    }

    /** The billing manager, started as the dashboard starts it, with the store's listing loaded. */
    public static BillingManager billing() {
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        if (app.getLogHelper() == null) app.initLogHelper();
        TestServer.await(() -> app.getLogHelper().getSkuDetailsMap().size() > 0);
        return app.getLogHelper();
    }

    /** Rows of a server table whose fields hold the given values (pairs of key, value). */
    public static List<Map<String, Object>> rows(String table, Object... keyValues) {
        return TestServer.start().store.table(table).where(row -> {
            for (int i = 0; i < keyValues.length; i += 2) {
                if (!String.valueOf(keyValues[i + 1]).equals(String.valueOf(row.get((String) keyValues[i])))) return false;
            }
            return true;
        });
    }

    /** Runs the navigator call from a host screen and starts the screen it opens. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T open(Consumer<Activity> navigator) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        navigator.accept(host);
        return (T) follow(host);
    }

    /** Starts the screen the activity opened last, waiting for it (it may open on a server's answer). */
    public static Activity follow(Activity from) {
        Intent next = AccountTestSupport.nextStarted(from);
        try {
            Activity screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                    .asSubclass(Activity.class), next).setup().get();
            TestServer.await(() -> true);
            return screen;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Lets calls in flight (answered on the main looper) finish: half a second of running the looper. */
    public static void settle() {
        long end = System.currentTimeMillis() + 500;
        TestServer.await(() -> System.currentTimeMillis() > end);
    }

    public static void click(View root, int id) {
        View view = root.findViewById(id);
        if (!view.performClick()) throw new AssertionError("not clickable: " + view);
        TestServer.await(() -> true);
    }
}
