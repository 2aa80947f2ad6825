package com.elbedex.wizapp.activities.group;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.TestServer;
import com.elbedex.wizapp.activities.DashboardActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

import server.GroupRoutes;

import static org.robolectric.Shadows.shadowOf;
import static com.elbedex.wizapp.TestServer.shows;

/** What the group tests do as users: have a community, read the screen. */
public final class GroupTestSupport {
    private GroupTestSupport() {
    }

    /** A community the user made, as create_group stores it (group_online_type 0 = in person). */
    public static Map<String, Object> group(Map<String, Object> admin, String name, int onlineType, int joinType) {
        return GroupRoutes.addGroup(TestServer.start(), admin, name, 1, onlineType, joinType);
    }

    /** The dashboard on its groups tab, the nearby page loaded (the location asked for and refused: no Play services here). */
    public static DashboardActivity groupsTab() {
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class,
                new Intent().putExtra("tab_to_be_selected", 1)).setup().get();
        dashboard.findViewById(R.id.btn_allow_location).performClick();
        dashboard.onRequestPermissionsResult(901, new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                new int[]{PackageManager.PERMISSION_DENIED});
        TestServer.await(() -> dashboard.findViewById(R.id.rl_location_permission).getVisibility() == View.GONE);
        return dashboard;
    }

    /** The row showing the text in the screen's list of that id (the list may come with a page still being added). */
    public static View row(Activity activity, int listId, String text) {
        TestServer.await(() -> activity.findViewById(listId) != null);
        return row((RecyclerView) activity.findViewById(listId), text);
    }

    /** The row of a list that shows the text. */
    public static View row(RecyclerView list, String text) {
        try {
            TestServer.await(() -> {
                for (int i = 0; i < list.getChildCount(); i++) if (shows(list.getChildAt(i), text)) return true;
                return false;
            });
        } catch (AssertionError e) {
            throw new AssertionError("\"" + text + "\" not in the list: children " + list.getChildCount() + ", items "
                    + (list.getAdapter() == null ? "no adapter" : list.getAdapter().getItemCount()) + ", size " + list.getWidth()
                    + "x" + list.getHeight() + ", laid out " + list.isLaidOut() + ", attached " + list.isAttachedToWindow()
                    + ", layout requested " + list.isLayoutRequested() + ", shown: " + texts(list));
        }
        for (int i = 0; i < list.getChildCount(); i++) if (shows(list.getChildAt(i), text)) return list.getChildAt(i);
        throw new AssertionError(text);
    }

    /** A finger tapping the view inside its parent (lists that watch touches rather than clicks). */
    public static void tap(View parent, View child) {
        float x = child.getLeft() + child.getWidth() / 2f, y = child.getTop() + child.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        parent.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        parent.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        TestServer.await(() -> true);
    }

    /** Clicks the shown view holding the text (or its nearest clickable parent). */
    public static void clickText(View root, String text) {
        View view = find(root, text);
        if (view == null) throw new AssertionError("\"" + text + "\" not shown in: " + texts(root));
        while (!view.isClickable() && view.getParent() instanceof View) view = (View) view.getParent();
        view.performClick();
        TestServer.await(() -> true);
    }

    /** The latest dialog's views. */
    public static View dialog() {
        TestServer.await(() -> ShadowDialog.getLatestDialog() != null);
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    /** The screen the activity started last, created and shown (as Android would). */
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = started(from, type);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The intent of the screen of that type that the activity started (others it started are passed over). */
    public static Intent started(Activity from, Class<? extends Activity> type) {
        Intent[] found = new Intent[1];
        TestServer.await(() -> {
            for (Intent intent; found[0] == null && (intent = shadowOf(from).getNextStartedActivity()) != null; ) {
                if (intent.getComponent() != null && type.getName().equals(intent.getComponent().getClassName())) found[0] = intent;
            }
            return found[0] != null;
        });
        return found[0];
    }

    private static View find(View root, String text) {
        if (root == null || root.getVisibility() != View.VISIBLE) return null;
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Waits until a shown view holds the text; fails with the texts shown. */
    public static void awaitShown(View root, String text) {
        try {
            TestServer.await(() -> shows(root, text));
        } catch (AssertionError e) {
            throw new AssertionError("\"" + text + "\" not shown in: " + texts(root));
        }
    }

    /** The texts shown (for failure messages). */
    public static String texts(View root) {
        if (root == null || root.getVisibility() != View.VISIBLE) return "";
        if (root instanceof TextView) return ((TextView) root).getText() + " | ";
        StringBuilder out = new StringBuilder();
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) out.append(texts(((ViewGroup) root).getChildAt(i)));
        }
        return out.toString();
    }
}
