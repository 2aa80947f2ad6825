package com.elbedex.wizapp;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.elbedex.wizapp.models.organization.User;
import com.elbedex.wizapp.utils.AppPreferences;
import com.google.gson.Gson;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.Map;
import java.util.UUID;

import server.AccountRoutes;
import server.StubServer;

import static org.robolectric.Shadows.shadowOf;

/** What the login and account tests do as a user: sign in, tap, type, read the screen. */
public final class AccountTestSupport {
    private AccountTestSupport() {
    }

    /** A user of the server stand-in who has logged in on this device before. */
    public static Map<String, Object> signedIn(StubServer server, String email) {
        return signedIn(server, email, "personal");
    }

    /** The same, for an account of the given type ("personal" or "organization"). */
    public static Map<String, Object> signedIn(StubServer server, String email, String type) {
        Map<String, Object> row = AccountRoutes.addUser(server, email, "Secret#12", "Ann", "Lee");
        row.put("type", type);
        row.put("returning_user", 1);
        row.put("token", UUID.randomUUID().toString());
        User user = new Gson().fromJson(new Gson().toJson(row), User.class);
        AppPreferences prefs = new AppPreferences(RuntimeEnvironment.getApplication());
        prefs.saveUserLoginDetails(user.getFirst_name() + user.getLast_name(), user.getFirst_name(), user.getLast_name(),
                user.getEmail(), user.getUser_id(), "", "", "", user.getPassword(), "", "", "", "", user.getGender(),
                "", "", user.getType(), "", user.getDob(), user.getUser_org_paid(), 0, user.getToken(), "", "", "", "0",
                0, user.getUser_multiple_pics());
        prefs.setStoredUserLoginDetail(user);
        return row;
    }

    /** The view of the fragment on top of the container (screens are added on top of each other). */
    public static View top(FragmentActivity activity, int containerId) {
        TestServer.await(() -> {
            activity.getSupportFragmentManager().executePendingTransactions();
            Fragment fragment = activity.getSupportFragmentManager().findFragmentById(containerId);
            return fragment != null && fragment.getView() != null;
        });
        return activity.getSupportFragmentManager().findFragmentById(containerId).getView();
    }

    public static void click(View root, int id) {
        View view = root.findViewById(id);
        if (!view.performClick()) throw new AssertionError("not clickable: " + view);
        TestServer.await(() -> true);
    }

    /** Types into a field, which takes the focus (Robolectric reports an activity's focus only when told). */
    public static void type(View root, int id, String text) {
        TextView field = root.findViewById(id);
        field.requestFocus();
        if (field.getContext() instanceof Activity && field.getRootView() == ((Activity) field.getContext()).getWindow().getDecorView()) {
            shadowOf((Activity) field.getContext()).setCurrentFocus(field);
        }
        field.setText(text);
    }

    /** A tap on a row of a list whose rows answer taps through an item touch listener. */
    public static void tap(View row) {
        View list = (View) row.getParent();
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long now = android.os.SystemClock.uptimeMillis();
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
        TestServer.await(() -> true);
    }

    /** Clicks the views that show the text (the buttons of a popup built in code). */
    public static void clickText(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            root.performClick();
        } else if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) clickText(((ViewGroup) root).getChildAt(i), text);
        }
        TestServer.await(() -> true);
    }

    /** Whether a shown view (a snackbar, a dialog, a row) holds the text. */
    public static boolean shows(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return true;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (shows(((ViewGroup) root).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    /** The next screen the activity starts, waiting for it (the splash waits on a thread). */
    public static Intent nextStarted(Activity activity) {
        ShadowActivity shadow = shadowOf(activity);
        TestServer.await(() -> shadow.peekNextStartedActivity() != null);
        return shadow.getNextStartedActivity();
    }
}
