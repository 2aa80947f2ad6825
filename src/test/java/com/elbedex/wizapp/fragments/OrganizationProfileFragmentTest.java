/*
 * Robolectric tests of an organization's profile, seen both by a visitor and by the organization
 * itself, against the stub server. openProfile builds OtherUserProfileActivity with the bundle an
 * organization search row would send. ownPage opens the signed-in organization's dashboard on its
 * profile tab; both helpers are public for other tests. The visitor test checks that follow and
 * like update their counters and the org_follows and org_likes tables, and that follow toggles
 * back. The owner test checks which buttons show and what the event schedule, feed and website
 * tiles start.
 */
package com.elbedex.wizapp.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.AccountTestSupport;
import com.elbedex.wizapp.TestServer;
import com.elbedex.wizapp.activities.DashboardActivity;
import com.elbedex.wizapp.activities.EventsCreatedByOthersActivity;
import com.elbedex.wizapp.activities.FeedsComingSoonActivity;
import com.elbedex.wizapp.activities.WebsiteActivity;
import com.elbedex.wizapp.activities.profile.OtherUserProfileActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import server.StubServer;

import static com.elbedex.wizapp.EventTestSupport.text;
import static com.elbedex.wizapp.EventTestSupport.user;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OrganizationProfileFragmentTest {

    /** As the organization rows of the searches open it. */
    public static Activity openProfile(int organizationId) {
        // The bundle carries from 'o', the organization's id as friendid and friendstatus 0. It is
        // nested under the intent's "bundle" extra.
        Bundle bundle = new Bundle();
        bundle.putChar("from", 'o');
        bundle.putInt("friendid", organizationId);
        bundle.putInt("friendstatus", 0);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OtherUserProfileActivity.class).putExtra("bundle", bundle);
        return Robolectric.buildActivity(OtherUserProfileActivity.class, intent).setup().get();
    }

    @Test
    public void aVisitorFollowsAndLikesAnOrganization() {
        StubServer server = TestServer.start();
        Map<String, Object> org = user(server, "Rovers", "organization");
        int me = (int) AccountTestSupport.signedIn(server, "fan@events.example").get("user_id");
        View root = openProfile((int) org.get("user_id")).getWindow().getDecorView();
        // The name field reading "Rovers Club" is the sign that the profile has loaded; the chat
        // button is then expected visible for a visitor.
        TestServer.await(() -> text(root, R.id.tvuserName).equals("Rovers Club"));
        assertEquals(View.VISIBLE, root.findViewById(R.id.ibstartchat).getVisibility());

        // Each tap is followed by a wait for its own counter, because the counts change only after
        // the server answers.
        root.findViewById(R.id.tvfollow).performClick();
        TestServer.await(() -> text(root, R.id.tvfolllowerscount).equals("1"));
        root.findViewById(R.id.tvlikes).performClick();
        TestServer.await(() -> text(root, R.id.tvlikescount).equals("1"));
        // The like must be stored once under this visitor's user_id, not just shown in the
        // counter.
        assertEquals(1, server.store.table("org_likes").where(l -> Integer.valueOf(me).equals(l.get("user_id"))).size());

        // Following is a toggle: a second tap unfollows.
        root.findViewById(R.id.tvfollow).performClick();
        // After the second tap, both the follower counter and this visitor's rows in org_follows
        // drop back to zero.
        TestServer.await(() -> text(root, R.id.tvfolllowerscount).equals("0"));
        assertEquals(0, server.store.table("org_follows").where(f -> Integer.valueOf(me).equals(f.get("follower_id"))).size());
    }

    /** An organization's own page is its profile tab, with the owner's controls and its tiles. */
    @Test
    public void anOrganizationOpensItsOwnPageAndItsTiles() {
        StubServer server = TestServer.start();
        int me = (int) AccountTestSupport.signedIn(server, "club@events.example", "organization").get("user_id");
        DashboardActivity dashboard = ownPage();
        View root = dashboard.getWindow().getDecorView();
        // On its own page the organization sees the chat button gone and the settings button
        // shown, unlike the visitor test, where chat is visible.
        TestServer.await(() -> text(root, R.id.tvuserName).equals("Ann Lee"));
        assertEquals(View.GONE, root.findViewById(R.id.ibstartchat).getVisibility());
        assertEquals(View.VISIBLE, root.findViewById(R.id.ibsetting).getVisibility());

        // The schedule tile starts EventsCreatedByOthersActivity with from "event" and the
        // organization's own id as userid. The 0 is only the default for a missing extra.
        root.findViewById(R.id.rleventschedule).performClick();
        Intent events = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(EventsCreatedByOthersActivity.class.getName(), events.getComponent().getClassName());
        assertEquals("event", events.getStringExtra("from"));
        assertEquals(me, events.getIntExtra("userid", 0));
        root.findViewById(R.id.btnfeed).performClick();
        // The feed tile's started intent is run into FeedsComingSoonActivity, whose OK button must
        // finish it.
        Activity feeds = Robolectric.buildActivity(FeedsComingSoonActivity.class, shadowOf(dashboard).getNextStartedActivity()).setup().get();
        feeds.findViewById(R.id.btnok).performClick();
        assertTrue(feeds.isFinishing());
        root.findViewById(R.id.rlwebsite).performClick();
        Intent website = shadowOf(dashboard).getNextStartedActivity();
        // The website tile's intent is run into WebsiteActivity, and the URL its WebView last
        // loaded is compared.
        WebsiteActivity page = Robolectric.buildActivity(WebsiteActivity.class, website).setup().get();
        assertEquals("https://www.website.example", shadowOf((android.webkit.WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    /** The dashboard of the signed-in organization with its profile tab chosen. */
    public static DashboardActivity ownPage() {
        // Waits until the schedule tile exists, so callers can click the tiles at once.
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        dashboard.findViewById(R.id.nav_profile).performClick();
        TestServer.await(() -> dashboard.findViewById(R.id.rleventschedule) != null);
        return dashboard;
    }
}
