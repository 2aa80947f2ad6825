package com.elbedex.wizapp;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.elbedex.wizapp.models.CoachProfile;
import com.elbedex.wizapp.models.ThemeSettings;
import com.elbedex.wizapp.utils.AppPreferences;
import com.google.gson.Gson;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Map;
import java.util.UUID;

import server.AccountRoutes;
import server.Res;
import server.StubServer;

import static org.robolectric.Shadows.shadowOf;
import static com.elbedex.wizapp.TestServer.shows;

/** What the coach tests do as a user: sign in (as a coach), tap rows and buttons, type, read the screen. */
public final class CoachTestSupport {
    private static int users;

    private CoachTestSupport() {
    }

    public static StubServer server() {
        return TestServer.start();
    }

    /** A new user of the server stand-in, signed in on this device (as the login screen stores it). */
    public static Map<String, Object> signIn(String first) {
        Map<String, Object> row = AccountRoutes.addUser(server(), first.toLowerCase() + (++users) + "@coach.test", "Secret#12", first, "Lee");
        row.put("token", UUID.randomUUID().toString());
        row.put("returning_user", 1);
        AppPreferences prefs = prefs();
        prefs.saveUserLoginDetails(first + " Lee", first, "Lee", (String) row.get("email"), (int) row.get("user_id"), "", "", "",
                "", "", "", "", "", "", "", "", "personal", "", "", "0", 0, (String) row.get("token"), "", "", "", "0", 0, null);
        prefs.setAppColors(new ThemeSettings());
        return row;
    }

    /** Makes the user a coach on the server (subscribed or not) and stores the coach detail as the app does. */
    public static Map<String, Object> coach(Map<String, Object> user, boolean subscribed, String activityIds) {
        Map<String, Object> coach = server().store.table("coaches").insert(Res.of("coach_user_id", user.get("user_id"),
                "coach_name", user.get("first_name") + " Lee", "coach_profile_pic", "", "coach_created_at", "2024-01-01 10:00:00",
                "coach_availability", "", "coach_profile_type", "0", "coach_online_status", "1",
                "coach_payment_status", subscribed ? "1" : "0", "coach_subscription_id", subscribed ? "sub_test" : "",
                "activity_ids", activityIds, "coach_phone_no", "5551234567", "coach_country_code", "+1", "coach_country", "US",
                "coach_full_country", "United States"));
        if (subscribed) {
            server().store.table("coach_subscriptions").insert(Res.of("subscription_user_id", user.get("user_id"),
                    "subscription_coach_id", coach.get("id"), "subscription_id", "sub_test", "subscription_plan", 2,
                    "subscription_status", 1, "is_active", "1", "subscription_period_start", "2024-01-01 10:00:00"));
        }
        if (user.get("token") != null && prefs().getUserId() == (int) user.get("user_id")) {
            prefs().setIsCoach();
            prefs().setCoachDetailData(new Gson().fromJson(new Gson().toJson(Res.of("coach_id", coach.get("id"),
                    "coach_user_id", user.get("user_id"), "coach_subscription_id", coach.get("coach_subscription_id"),
                    "coach_online_status", "1", "coach_availability", "")), CoachProfile.class));
        }
        return coach;
    }

    /** The coach serves Berlin (a serving city, as the cities page adds it). */
    public static void servesBerlin(Map<String, Object> coachUser) {
        server().store.table("coach_cities").insert(Res.of("coach_user_id", coachUser.get("user_id"), "city", "Berlin",
                "latitude", "52.52", "longitude", "13.40"));
    }

    /** A card on file: only test code can make one (the Stripe stand-in declines every card). */
    public static void cardOnFile(Map<String, Object> user) {
        server().store.table("payment_cards").insert(Res.of("payment_user_id", user.get("user_id"), "payment_card_id", "card_test",
                "payment_card_status", 1, "payment_card_last4", "4242", "payment_card_brand", "Visa",
                "payment_card_exp_month", 12, "payment_card_exp_year", 2030));
    }

    /** An active package of the coach's, its media a JSON list of stored names as the app uploads them ("" for none). */
    public static Map<String, Object> aPackage(Map<String, Object> coachUser, String name, String media) {
        return server().store.table("coach_packages").insert(Res.of("coach_user_id", coachUser.get("user_id"), "package_status", 1,
                "package_media", media, "package_name", name, "package_activity", "10", "package_training_level", "2",
                "package_type", "1", "package_training_period", "8", "package_price_per_member", "50", "package_duration", "2",
                "package_minimum_member", "1", "package_discount", "10", "package_additional_detail", ""));
    }

    /** A paid purchase of the package (only test code can pay: the Stripe stand-in declines). */
    public static Map<String, Object> purchase(Map<String, Object> pack, Map<String, Object> buyer) {
        return server().store.table("coach_purchases").insert(Res.of("package_id", pack.get("id"), "coach_user_id", pack.get("coach_user_id"),
                "user_id", buyer.get("user_id"), "amount", 45.0, "purchased_unit", 8, "consumed_unit", 0, "package_status", "1",
                "card_last4", "4242", "created_at", "2024-01-02 10:00:00"));
    }

    /** A bank account on file (only test code can add one: the Stripe stand-in declines bank tokens), KYC-verified or not. */
    public static void bankAccount(Map<String, Object> user, String bank, int kycStatus) {
        server().store.table("coach_accounts").insert(Res.of("coach_user_id", user.get("user_id"), "coach_account_id", user.get("user_id"),
                "stripe_account_id", "acct_test", "bank_account_id", "ba_test", "account_kyc_status", kycStatus, "account_status", 1,
                "bank_name", bank, "account_last4", "6789", "account_holder_name", user.get("first_name") + " Lee", "bank_country", "US"));
    }

    /** A subscribed coach signed in, at the coaching section as the app reaches it: Settings' "Coach" row, then its row. */
    public static Activity coachingSection(Map<String, Object> me) {
        coach(me, true, "10");
        Activity hub = open(com.elbedex.wizapp.activities.CoachMainScreenActivity.class, new Intent());
        RecyclerView rows = hub.findViewById(com.elbedex.SwiftSpar.R.id.rcvMainScreen);
        TestServer.await(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 4 && prefs().getCoachSubscriptionDetail() != null);
        tapRow(rows, 3);
        return follow(hub);
    }

    /** Taps a row of the coaching section and returns the page it opens over it. */
    public static View section(FragmentActivity section, int row) {
        RecyclerView rows = section.findViewById(com.elbedex.SwiftSpar.R.id.rcvCoachTrainingSection);
        TestServer.await(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() > row);
        tapRow(rows, row);
        return top(section, com.elbedex.SwiftSpar.R.id.rlmainlayout);
    }

    public static AppPreferences prefs() {
        return new AppPreferences(RuntimeEnvironment.getApplication());
    }

    public static <T extends Activity> T open(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        TestServer.await(() -> true);
        return activity;
    }

    /** Opens the screen the activity started last, as Android would, waiting for it (it may open on a server's answer). */
    @SuppressWarnings("unchecked")
    public static Activity follow(Activity from) {
        Intent next = AccountTestSupport.nextStarted(from);
        try {
            return open((Class<Activity>) Class.forName(next.getComponent().getClassName()), next);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The view of the fragment on top of the container, once it is shown. */
    public static View top(FragmentActivity activity, int containerId) {
        TestServer.await(() -> {
            activity.getSupportFragmentManager().executePendingTransactions();
            Fragment f = activity.getSupportFragmentManager().findFragmentById(containerId);
            return f != null && f.getView() != null;
        });
        return activity.getSupportFragmentManager().findFragmentById(containerId).getView();
    }

    /** The view of the page of that class once it is on top of the container (opened after a server's answer). */
    public static View top(FragmentActivity activity, int containerId, Class<? extends Fragment> page) {
        TestServer.await(() -> page.isInstance(activity.getSupportFragmentManager().findFragmentById(containerId)));
        return top(activity, containerId);
    }

    public static void click(View root, int id) {
        View view = root.findViewById(id);
        if (view == null) throw new AssertionError("no view " + root.getResources().getResourceEntryName(id));
        if (!view.performClick()) throw new AssertionError("not clickable: " + view);
        TestServer.await(() -> true);
    }

    public static void type(View root, int id, String text) {
        ((TextView) root.findViewById(id)).setText(text);
    }

    /** Taps a list row as a finger would (the app's RecyclerItemClickListener reads touches). */
    public static void tapRow(RecyclerView list, int position) {
        View row = row(list, position);
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + Math.max(1, row.getHeight() / 2f);
        long t = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0);
        MotionEvent up = MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0);
        list.dispatchTouchEvent(down);
        list.dispatchTouchEvent(up);
        TestServer.await(() -> true);
    }

    /** The row's view, once the list shows it (scrolled to, laid out at the next frames). */
    public static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        TestServer.await(() -> {
            layOut(list);
            return list.findViewHolderForAdapterPosition(position) != null;
        });
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The position of the list's row that shows the text (the server keeps earlier tests' rows), or -1. */
    public static int rowWith(RecyclerView list, String text) {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) if (shows(row(list, i), text)) return i;
        return -1;
    }

    /** Lays the window out as its next frame would (Robolectric skips the frame after a dialog has come and gone). */
    private static void layOut(View view) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        View root = view.getRootView();
        if (root.isLayoutRequested()) {
            root.measure(View.MeasureSpec.makeMeasureSpec(root.getWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(root.getHeight(), View.MeasureSpec.EXACTLY));
            root.layout(0, 0, root.getWidth(), root.getHeight());
        }
    }

    /** Puts the focus in a field, as a tap on it does. */
    public static void focus(View root, int id) {
        View field = root.findViewById(id);
        layOut(field);
        if (!field.requestFocus()) throw new AssertionError("can't focus " + field);
        TestServer.await(() -> true);
    }

    /** Waits until the activity's window (or a dialog/snackbar over it) shows the text. */
    public static void awaitShown(Activity activity, String text) {
        TestServer.await(() -> shows(activity.getWindow().getDecorView(), text)
                || org.robolectric.shadows.ShadowDialog.getLatestDialog() != null
                && org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing()
                && shows(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), text));
    }
}
