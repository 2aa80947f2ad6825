/*
 * Exercises the dashboard's profile tab, opened with tab_to_be_selected set to 4, against data put
 * straight into the server's tables and into the signed-in user's row. The tests cover the bio and
 * ad banner, the unread notification badge and a running boost timer, the ghost button switching
 * from purchase screen to subscribed dialog, and the menu rows that start other screens. Any value
 * placed on a row before the dashboard starts is what the tab is expected to show once the server
 * answers.
 */
package com.elbedex.wizapp.activities.profile.update0422.editprofile;

import android.content.Intent;
import android.view.View;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.TestServer;
import com.elbedex.wizapp.activities.DashboardActivity;
import com.elbedex.wizapp.activities.SettingsActivity;
import com.elbedex.wizapp.activities.profile.ProfileTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import server.Res;
import server.StubServer;

import com.elbedex.wizapp.activities.ghostinvisibility.GhostInvisibilityMainActivity;
import com.elbedex.wizapp.utils.AppPreferences;
import com.elbedex.wizapp.viewmodels.profile.UserProfileViewModel;

import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import static com.elbedex.wizapp.activities.profile.ProfileTestSupport.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class ProfileFragmentTest {

    @Test
    public void dashboardProfileTabShowsServerProfileAndAdsForNonPremium() {
        TestServer.start();
        Map<String, Object> me = ProfileTestSupport.signIn("Ann");
        // The bio is changed on the server's row after sign-in has stored the session, so seeing
        // it on screen proves the tab loaded it from the server.
        me.put("user_bio", "Runner and climber");

        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class,
                new Intent().putExtra("tab_to_be_selected", 4)).setup().get();
        View root = dashboard.getWindow().getDecorView();
        TestServer.await(() -> TestServer.shows(root, "Runner and climber"));
        // Ann has no premium subscription here, and the banner is expected to be visible for that
        // user.
        assertEquals(View.VISIBLE, root.findViewById(R.id.adView).getVisibility());
    }

    @Test
    public void unreadNotificationsBadgeAndRunningBoostCountdown() {
        StubServer server = TestServer.start();
        Map<String, Object> me = ProfileTestSupport.signIn("Ann");
        Map<String, Object> bob = ProfileTestSupport.newUser("Bob");
        // A notification from Bob with read status 0 is the only unread one, so the badge should
        // show "1".
        server.store.table("notifications").insert(Res.of("notification_user_id", me.get("user_id"), "notification_friend_id", bob.get("user_id"),
                "notification_read_status", 0));
        // The boost runs from one minute ago (now - 60,000 ms) to thirty minutes ahead (now +
        // 1,800,000 ms), so it is already running when the tab loads and the countdown has to
        // show.
        long now = System.currentTimeMillis();
        server.store.table("boost_actions").insert(Res.of("userId", me.get("user_id"), "profileId", me.get("user_id"), "type", "PROFILE",
                "start", now - 60_000L, "end", now + 30 * 60_000L, "createdDate", now - 60_000L));

        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class,
                new Intent().putExtra("tab_to_be_selected", 4)).setup().get();
        TestServer.await(() -> TestServer.shows(dashboard.findViewById(R.id.tvNotificationCount), "1"));
        TestServer.await(() -> dashboard.findViewById(R.id.tvBoostCountTimer).getVisibility() == View.VISIBLE);
    }

    @Test
    public void ghostButtonFollowsTheServersSubscriptionCheck() {
        StubServer server = TestServer.start();
        Map<String, Object> me = ProfileTestSupport.signIn("Ann");
        ActivityController<DashboardActivity> controller = Robolectric.buildActivity(DashboardActivity.class,
                new Intent().putExtra("tab_to_be_selected", 4)).setup();
        DashboardActivity dashboard = controller.get();
        AppPreferences session = new AppPreferences(dashboard);
        // Waits for the first subscription check to leave ghost mode off, so the first tap is sure
        // to see the not-bought state.
        TestServer.await(() -> !session.isGhostInvisibilityEnabled() && TestServer.shows(dashboard.getWindow().getDecorView(), "Ann Lee"));

        // not bought: the ghost button offers the purchase
        click(dashboard.findViewById(R.id.ivGhost));
        // Without the subscription, the tap starts the ghost purchase screen.
        assertEquals(GhostInvisibilityMainActivity.class.getName(), ProfileTestSupport.nextStarted(dashboard).getComponent().getClassName());

        // bought (the server holds the subscription): back on the tab, the check turns ghost on and the button says so
        server.store.table("subscriptions").insert(Res.of("user_id", me.get("user_id"), "product_id", "com.wizapp.ghostinv7",
                "valid_up_to", "2999-01-01 00:00:00"));
        // Pausing and resuming runs the subscription check again. Without this step the tab keeps
        // its earlier answer.
        controller.pause().resume();
        TestServer.await(session::isGhostInvisibilityEnabled);
        click(dashboard.findViewById(R.id.ivGhost));
        // With ghost mode on, the same button shows a dialog with the subscribed title rather than
        // starting the purchase screen.
        TestServer.await(() -> ShadowDialog.getLatestDialog() != null
                && TestServer.shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), dashboard.getString(R.string.subscription_subscibed_title)));
    }

    @Test
    public void menuRowsOpenTheirScreens() {
        TestServer.start();
        Map<String, Object> me = ProfileTestSupport.signIn("Ann");
        // The shoe size is set only on the server's row, so it can reach the view model and the
        // sizes preference only through the server's answer.
        me.put("shoe_size", "42");
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class,
                new Intent().putExtra("tab_to_be_selected", 4)).setup().get();
        TestServer.await(() -> TestServer.shows(dashboard.getWindow().getDecorView(), "Ann Lee"));
        // The tab holds the profile that the server answers (the name shows before, from what sign-in stored).
        Fragment tab = dashboard.getSupportFragmentManager().findFragmentByTag("tab_profile");
        // A ViewModelProvider built on the "tab_profile" fragment returns that fragment's own
        // UserProfileViewModel, so this reads the same data the tab loaded.
        TestServer.await(() -> "42".equals(new ViewModelProvider(tab).get(UserProfileViewModel.class).getUserData().getValue().getShoe_size()));

        click(dashboard.findViewById(R.id.itemMyPreferences));
        // Both preference rows start the same kind of screen, and they differ only by the "url"
        // extra, which the assertions check.
        assertEquals("/myPreferences", ProfileTestSupport.nextStarted(dashboard).getStringExtra("url"));
        click(dashboard.findViewById(R.id.itemSuperFilter));
        assertEquals("/preferences", ProfileTestSupport.nextStarted(dashboard).getStringExtra("url"));
        // settings keeps the clothing sizes of the profile for its sizes page
        click(dashboard.findViewById(R.id.itemSettings));
        Intent settings = ProfileTestSupport.nextStarted(dashboard);
        assertEquals(SettingsActivity.class.getName(), settings.getComponent().getClassName());
        // getIntExtra falls back to 0 when the extra is missing, and 0 can never equal the
        // signed-in user's id.
        assertEquals(me.get("user_id"), settings.getIntExtra("userid", 0));
        assertEquals("42", new AppPreferences(dashboard).getPojoSize().getShoe());
    }
}
