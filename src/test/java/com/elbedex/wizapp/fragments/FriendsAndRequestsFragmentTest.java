/*
 * Robolectric tests of the friends and requests screen and of a friend's contact list. setUp gives
 * each test a fresh stub with Ann signed in, Bob as her friend, and Cy with a pending request to
 * her (status 1). open() reaches the fragment through the profile tab's contacts item and returns
 * its view. One test accepts Cy's request and unfriends Bob. The other goes from Bob's profile to
 * his contacts, opens Dee's profile and blocks her, then checks that Bob's contact list drops her.
 * While waiting, both tests move the main looper's clock forward in small steps, because the rows
 * leave after a delay.
 */
package com.elbedex.wizapp.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.TestServer;
import com.elbedex.wizapp.activities.DashboardActivity;
import com.elbedex.wizapp.activities.profile.OtherUserProfileActivity;
import com.elbedex.wizapp.activities.profile.ProfileTestSupport;
import com.elbedex.wizapp.activities.matching.likes.navigation.ProfileNavigator;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import server.Res;
import server.StubServer;

import static com.elbedex.wizapp.ChatTestSupport.befriend;
import static com.elbedex.wizapp.ChatTestSupport.id;
import static com.elbedex.wizapp.TestServer.shows;
import static com.elbedex.wizapp.ChatTestSupport.signedIn;
import static com.elbedex.wizapp.ChatTestSupport.user;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** The friends list and the friend requests, opened from the profile tab's "my contacts" item. */
@RunWith(RobolectricTestRunner.class)
public class FriendsAndRequestsFragmentTest {
    /**
     * The fields are reset by setUp before every test, so no state carries from one test to the
     * next.
     */
    private StubServer server;
    private Map<String, Object> me, friend, asker;

    @Before
    public void setUp() {
        server = TestServer.start();
        me = signedIn(server, "Ann", "Lee");
        friend = user(server, "Bob", "Kay");
        asker = user(server, "Cy", "Moe");
        befriend(server, me, friend);
        // A connection from Cy to Ann with status 1 is the pending request; accepting it turns the
        // status to 2.
        server.store.table("connections").insert(Res.of("user_id", id(asker), "friend_id", id(me), "status", 1, "created_on", ""));
    }

    private View open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DashboardActivity.class);
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class, intent).setup().get();
        dashboard.findViewById(R.id.nav_profile).performClick();
        // The contacts item exists only once the profile tab has loaded, so the test waits for it
        // to be non-null and shown.
        TestServer.await(() -> dashboard.findViewById(R.id.itemMyContacts) != null && dashboard.findViewById(R.id.itemMyContacts).isShown());
        dashboard.findViewById(R.id.itemMyContacts).performClick();
        TestServer.await(() -> {
            Fragment top = dashboard.getSupportFragmentManager().findFragmentById(R.id.rlmainlayout);
            return top instanceof FriendsAndRequestsFragment && top.getView() != null;
        });
        // The screen is whatever fragment now fills the main layout, which the wait above proved
        // is the friends and requests one.
        return dashboard.getSupportFragmentManager().findFragmentById(R.id.rlmainlayout).getView();
    }

    @Test
    public void acceptsARequestAndUnfriends() {
        View screen = open();
        RecyclerView friends = screen.findViewById(R.id.friendsrecycler);
        TestServer.await(() -> shows(friends, "Bob Kay") && shows(screen.findViewById(R.id.tvRequestCount), "1"));

        // Requests tab: accepting makes the asker a friend.
        screen.findViewById(R.id.llRequest).performClick();
        RecyclerView requests = screen.findViewById(R.id.requestrecycler);
        TestServer.await(() -> shows(requests, "Cy Moe"));
        requests.getChildAt(0).findViewById(R.id.btnAccept).performClick();
        // Accepting is confirmed in two places: Cy's row leaves the requests list, and the
        // connection Cy started now has status 2.
        TestServer.await(() -> !shows(requests, "Cy Moe") && Integer.valueOf(2).equals(server.store.table("connections").findBy("user_id", id(asker)).get("status")));
        // With no requests left, the count badge is hidden rather than showing zero.
        assertFalse(screen.findViewById(R.id.tvRequestCount).isShown());
        screen.findViewById(R.id.llFriend).performClick();
        TestServer.await(() -> shows(friends, "Cy Moe") && shows(friends, "Bob Kay"));

        // Unfriend, confirmed in the dialog: the row leaves and the server forgets the friendship.
        View bobRow = friends.getChildAt(shows(friends.getChildAt(0), "Bob Kay") ? 0 : 1);
        // The friend button opens a dialog, and its unfriend entry confirms.
        bobRow.findViewById(R.id.btnfriend).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.tvunfriend).performClick();
        // The screen drops the row a moment after the server's answer (the clock moves on).
        TestServer.await(() -> {
            // Each poll moves the main looper's clock on by 20 ms, so the screen's delayed removal
            // of the row gets to run.
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            // The friendship row that befriend stored with Ann as user_id must be gone from the
            // store.
            return !shows(friends, "Bob Kay") && server.store.table("connections").findBy("user_id", id(me)) == null;
        });
    }

    @Test
    public void blockingSomeoneFoundInAFriendsContactsTakesThemOffThatList() {
        // Dee is friends with Bob only, so she appears in Bob's contacts and not in Ann's.
        Map<String, Object> dee = user(server, "Dee", "Fox");
        befriend(server, friend, dee);
        Activity opener = Robolectric.buildActivity(Activity.class).setup().get();
        // ProfileNavigator only records the start on the bare opener activity, so Bob's profile is
        // built from that intent.
        ProfileNavigator.openProfileByIds(opener, id(friend), 0, 'd');
        OtherUserProfileActivity bobsProfile = Robolectric.buildActivity(OtherUserProfileActivity.class,
                shadowOf(opener).getNextStartedActivity()).setup().get();
        TestServer.await(() -> bobsProfile.findViewById(R.id.ivContacts).isEnabled());
        // The test waits for the stub to settle before tapping contacts, once the button is
        // enabled.
        TestServer.awaitSettled();
        bobsProfile.findViewById(R.id.ivContacts).performClick();
        TestServer.await(() -> shows(bobsProfile.findViewById(R.id.friendsrecycler), "Dee Fox"));
        RecyclerView contacts = bobsProfile.findViewById(R.id.friendsrecycler);

        // Dee's row opens her profile, and its menu blocks her.
        View deeRow = contacts.getChildAt(shows(contacts.getChildAt(0), "Dee Fox") ? 0 : 1);
        // The rlmain area of Dee's row opens her profile as the next started activity.
        deeRow.findViewById(R.id.rlmain).performClick();
        OtherUserProfileActivity deesProfile = Robolectric.buildActivity(OtherUserProfileActivity.class,
                shadowOf(bobsProfile).getNextStartedActivity()).setup().get();
        TestServer.await(() -> shows(deesProfile.getWindow().getDecorView(), "Dee Fox"));
        deesProfile.findViewById(R.id.ivMenu).performClick();
        ProfileTestSupport.tapInDialog(deesProfile.getString(R.string.block));
        // Blocking from the menu dialog finishes Dee's profile screen.
        TestServer.await(deesProfile::isFinishing);
        TestServer.await(() -> {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            // Bob's contact list, still open, must lose Dee but keep Ann, who is also Bob's
            // friend.
            return !shows(contacts, "Dee Fox") && shows(contacts, "Ann Lee");
        });
    }
}
