/*
 * Exercises another user's profile screen, and the likers list it leads to, against the test
 * server. Each test signs in one user and creates another through ProfileTestSupport. It seeds
 * rows in tables such as connections, blocks, likes, user_reports and subscriptions, opens the
 * profile, and taps its buttons and dialog choices. It then waits until the server rows or the
 * views change. The error-case tests give the likers route a different answer through
 * TestServer.answering and open the likers screen inside its callback.
 */
package com.elbedex.wizapp.activities.profile;

import android.Manifest;
import android.content.Intent;
import android.view.View;

import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.TestServer;
import com.elbedex.wizapp.activities.LikedUsersActivity;
import com.elbedex.wizapp.activities.ReportUserActivity;
import com.elbedex.wizapp.activities.calling.CallingActivity;
import com.elbedex.wizapp.activities.calling.CallingPaywallActivity;
import com.elbedex.wizapp.fragments.NotificationFragmentTest;
import com.elbedex.wizapp.utils.AppPreferences;

import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import androidx.recyclerview.widget.RecyclerView;

import server.GroupRoutes;
import server.Res;
import server.StubServer;

import static com.elbedex.wizapp.activities.profile.ProfileTestSupport.click;
import static com.elbedex.wizapp.activities.profile.ProfileTestSupport.id;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OtherUserProfileActivityTest {

    /**
     * Ids are compared as strings so that a number and a string for the same user match, and
     * either direction of the pair counts; one helper therefore finds both sent and received
     * requests.
     */
    private static List<Map<String, Object>> connections(StubServer server, Map<String, Object> a, Map<String, Object> b) {
        return server.store.table("connections").where(c ->
                (String.valueOf(c.get("user_id")).equals(String.valueOf(id(a))) && String.valueOf(c.get("friend_id")).equals(String.valueOf(id(b))))
                        || (String.valueOf(c.get("user_id")).equals(String.valueOf(id(b))) && String.valueOf(c.get("friend_id")).equals(String.valueOf(id(a)))));
    }

    /**
     * Opens the likers screen directly, with the user id as a string extra named "id", without
     * going through the profile.
     */
    private static LikedUsersActivity openLikers(Map<String, Object> user) {
        return Robolectric.buildActivity(LikedUsersActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                LikedUsersActivity.class).putExtra("id", String.valueOf(id(user)))).setup().get();
    }

    @Test
    public void sendThenCancelFriendRequestAndTheViewIsRecorded() {
        StubServer server = TestServer.start();
        Map<String, Object> me = ProfileTestSupport.signIn("Ann");
        Map<String, Object> bob = ProfileTestSupport.newUser("Bob");
        OtherUserProfileActivity activity = ProfileTestSupport.openProfile(bob);
        View root = activity.getWindow().getDecorView();
        // Opening a profile records a view with the signed-in user as viewer; the test waits for
        // that row before tapping anything.
        TestServer.await(() -> !server.store.table("profile_views").where(v -> String.valueOf(v.get("viewer_id")).equals(String.valueOf(id(me)))).isEmpty());

        click(root.findViewById(R.id.ivAddFriend));
        TestServer.await(() -> connections(server, me, bob).size() == 1);
        // A single row with status 1 is the request just sent.
        assertEquals(1, ((Number) connections(server, me, bob).get(0).get("status")).intValue());

        // The button must be visible again before the second tap, which cancels the request once
        // the confirm dialog gets a yes.
        TestServer.await(() -> root.findViewById(R.id.ivAddFriend).getVisibility() == View.VISIBLE);
        click(root.findViewById(R.id.ivAddFriend));
        ProfileTestSupport.tapInDialog(activity.getString(R.string.stryes));
        TestServer.await(() -> connections(server, me, bob).isEmpty());
    }

    @Test
    public void acceptFriendRequestThenUnfriend() {
        StubServer server = TestServer.start();
        Map<String, Object> me = ProfileTestSupport.signIn("Ann");
        Map<String, Object> bob = ProfileTestSupport.newUser("Bob");
        // The row map is kept because the server updates this same map, which lets the wait below
        // watch its status change.
        Map<String, Object> request = server.store.table("connections").insert(Res.of("user_id", id(bob), "friend_id", id(me), "status", 1));
        OtherUserProfileActivity activity = ProfileTestSupport.openProfile(bob);
        View root = activity.getWindow().getDecorView();

        click(root.findViewById(R.id.ivAddFriend));
        ProfileTestSupport.tapInDialog(activity.getString(R.string.accept));
        // Accepting turns the same row to status 2; the contacts button enables only after that.
        TestServer.await(() -> ((Number) request.get("status")).intValue() == 2);
        TestServer.await(() -> root.findViewById(R.id.ivContacts).isEnabled());

        click(root.findViewById(R.id.ivAddFriend));
        ProfileTestSupport.tapInDialog("Unfriend");
        // Unfriending deletes the row, and the contacts button must disable again.
        TestServer.await(() -> connections(server, me, bob).isEmpty());
        TestServer.await(() -> !root.findViewById(R.id.ivContacts).isEnabled());
    }

    @Test
    public void blockFromTheMenuClosesTheProfile() {
        StubServer server = TestServer.start();
        Map<String, Object> me = ProfileTestSupport.signIn("Ann");
        Map<String, Object> bob = ProfileTestSupport.newUser("Bob");
        OtherUserProfileActivity activity = ProfileTestSupport.openProfile(bob);

        click(activity.findViewById(R.id.ivMenu));
        ProfileTestSupport.tapInDialog(activity.getString(R.string.block));
        // Blocking closes the profile; the block row is checked only after the screen is
        // finishing.
        TestServer.await(activity::isFinishing);
        assertEquals(1, server.store.table("blocks").where(b -> String.valueOf(b.get("user_id")).equals(String.valueOf(id(me)))
                && String.valueOf(b.get("blocked_user_id")).equals(String.valueOf(id(bob)))).size());

        // on the blocked profile the friend button offers to unblock
        OtherUserProfileActivity again = ProfileTestSupport.openProfile(bob);
        // Chat stays disabled while the block exists.
        assertFalse(again.findViewById(R.id.ivChat).isEnabled());
        click(again.findViewById(R.id.ivAddFriend));
        ProfileTestSupport.tapInDialog(again.getString(R.string.unblock));
        // Unblocking deletes the block row, and chat must enable once the screen picks up the
        // change.
        TestServer.await(() -> server.store.table("blocks").findBy("blocked_user_id", id(bob)) == null);
        TestServer.await(() -> again.findViewById(R.id.ivChat).isEnabled());
    }

    @Test
    public void whoBlockedMeCannotBeAskedOrCalled() {
        StubServer server = TestServer.start();
        Map<String, Object> me = ProfileTestSupport.signIn("Ann");
        Map<String, Object> bob = ProfileTestSupport.newUser("Bob");
        // Here the other user is the blocker, so the signed-in user is the one in blocked_user_id.
        server.store.table("blocks").insert(Res.of("user_id", id(bob), "blocked_user_id", id(me), "status", 1));
        OtherUserProfileActivity activity = ProfileTestSupport.openProfile(bob);

        assertFalse(activity.findViewById(R.id.ivAddFriend).isClickable());
        assertFalse(activity.findViewById(R.id.ivCall).isEnabled());
        assertFalse(activity.findViewById(R.id.ivChat).isEnabled());
        // Nothing was sent either, so no connection row exists in either direction.
        assertTrue(connections(server, me, bob).isEmpty());
    }

    @Test
    public void reportAndBlockSendsTheReasonAndClosesTheProfile() {
        StubServer server = TestServer.start();
        Map<String, Object> me = ProfileTestSupport.signIn("Ann");
        Map<String, Object> bob = ProfileTestSupport.newUser("Bob");
        OtherUserProfileActivity profile = ProfileTestSupport.openProfile(bob);

        click(profile.findViewById(R.id.ivMenu));
        ProfileTestSupport.tapInDialog(profile.getString(R.string.report_block));
        // The intent is kept because it is handed back later as the request intent in
        // receiveResult.
        Intent intent = ProfileTestSupport.nextStarted(profile);
        assertEquals(ReportUserActivity.class.getName(), intent.getComponent().getClassName());
        ReportUserActivity report = Robolectric.buildActivity(ReportUserActivity.class, intent).setup().get();
        // The harassment reason's text is exactly what user_reports must store as report_text.
        click(report.findViewById(R.id.rl_harassment));
        ProfileTestSupport.tapInDialog(report.getString(R.string.stryes));
        TestServer.await(() -> report.findViewById(R.id.thank_you_screen).getVisibility() == View.VISIBLE);
        Map<String, Object> row = server.store.table("user_reports").findBy("reported_to", id(bob));
        assertEquals(report.getString(R.string.harassment), row.get("report_text"));
        // Reporting also blocks, so a block row for the reported user must exist.
        assertFalse(server.store.table("blocks").where(b -> String.valueOf(b.get("blocked_user_id")).equals(String.valueOf(id(bob)))).isEmpty());

        // the thank-you screen closes after a while and tells the profile to close too
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
        // Three seconds of looper time are enough for the thank-you screen to finish itself.
        assertTrue(report.isFinishing());
        // The report's result intent is delivered to the profile with result code 1, after which
        // the profile must finish too.
        org.robolectric.Shadows.shadowOf(profile).receiveResult(intent, 1, org.robolectric.Shadows.shadowOf(report).getResultIntent());
        assertTrue(profile.isFinishing());
    }

    @Test
    public void aProfileIsReportedOnlyOnce() {
        StubServer server = TestServer.start();
        Map<String, Object> me = ProfileTestSupport.signIn("Ann");
        Map<String, Object> bob = ProfileTestSupport.newUser("Bob");
        // An existing report by the signed-in user makes the menu offer the entry labelled as
        // reported instead of the report option.
        server.store.table("user_reports").insert(Res.of("user_id", id(me), "reported_to", id(bob), "report_text", "Spam", "type", 1));
        OtherUserProfileActivity profile = ProfileTestSupport.openProfile(bob);

        click(profile.findViewById(R.id.ivMenu));
        ProfileTestSupport.tapInDialog(profile.getString(R.string.reported));
        assertEquals(profile.getString(R.string.profile_already_reported), ShadowToast.getTextOfLatestToast());
        // Besides the toast, no screen may be started and the report count must stay at one.
        assertTrue(shadowOf(profile).peekNextStartedActivity() == null);
        assertEquals(1, server.store.table("user_reports").where(r -> String.valueOf(r.get("reported_to")).equals(String.valueOf(id(bob)))).size());
    }

    @Test
    public void preferencesAndCommunitiesShowAndAPreferenceCanBeLiked() {
        StubServer server = TestServer.start();
        Map<String, Object> me = ProfileTestSupport.signIn("Ann");
        Map<String, Object> bob = ProfileTestSupport.newUser("Bob");
        // The like stored later must carry type 5, the id of the only preference set here.
        bob.put("selected_preferences", new ArrayList<>(List.of(5)));
        // A group is added for the other user so that the groups list has an entry to show.
        GroupRoutes.addGroup(server, bob, "Sunday Football", 1, 0, 1);
        OtherUserProfileActivity profile = ProfileTestSupport.openProfile(bob);
        RecyclerView preferences = profile.findViewById(R.id.rvPreferences);
        TestServer.await(() -> TestServer.shows(preferences, "Hiking")
                && TestServer.shows(profile.findViewById(R.id.rvGroups), "Sunday Football"));

        // The first child is the only preference row.
        click(preferences.getChildAt(0).findViewById(R.id.ivLike));
        TestServer.await(() -> server.store.table("likes").where(l -> String.valueOf(l.get("type")).equals("5")
                && String.valueOf(l.get("user_id")).equals(String.valueOf(id(me)))).size() == 1);
        // The row's count must update to the single like.
        TestServer.await(() -> TestServer.shows(preferences.getChildAt(0).findViewById(R.id.tvLikeCount), "1"));
    }

    @Test
    public void likeAndTheLikersList() {
        StubServer server = TestServer.start();
        Map<String, Object> me = ProfileTestSupport.signIn("Ann");
        Map<String, Object> bob = ProfileTestSupport.newUser("Bob");
        OtherUserProfileActivity activity = ProfileTestSupport.openProfile(bob);
        View root = activity.getWindow().getDecorView();

        click(root.findViewById(R.id.ivLike));
        TestServer.await(() -> server.store.table("likes").findBy("liked_user_id", id(bob)) != null);
        TestServer.await(() -> TestServer.shows(root.findViewById(R.id.tvLikeCount), "1"));

        // A long press on the like button opens the likers list rather than liking again.
        assertTrue(root.findViewById(R.id.ivLike).performLongClick());
        Intent intent = ProfileTestSupport.nextStarted(activity);
        assertEquals(LikedUsersActivity.class.getName(), intent.getComponent().getClassName());
        LikedUsersActivity likers = Robolectric.buildActivity(LikedUsersActivity.class, intent).setup().get();
        // Users made by ProfileTestSupport carry the last name Lee, so likers are matched by full
        // name, as with the fans below.
        TestServer.await(() -> TestServer.shows(likers.getWindow().getDecorView(), "Ann Lee"));
    }

    /** Sixteen people like Bob: the likers come fifteen at a time, and a pull at the bottom adds only the sixteenth. */
    @Test
    public void likersComeAPageAtATime() {
        StubServer server = TestServer.start();
        ProfileTestSupport.signIn("Ann");
        Map<String, Object> bob = ProfileTestSupport.newUser("Bob");
        for (int i = 1; i <= 16; i++) {
            // Each fan is a new user whose like row points at the other user.
            server.store.table("likes").insert(Res.of("user_id", id(ProfileTestSupport.newUser("Fan" + i)), "liked_user_id", id(bob),
                    "type", 1, "like_status", 1, "created_on", ""));
        }
        LikedUsersActivity likers = openLikers(bob);
        RecyclerView list = likers.findViewById(R.id.rcv_members);
        // The first page holds 15 of the 16 likers.
        TestServer.await(() -> list.getAdapter().getItemCount() == 15);
        SwipyRefreshLayout pages = likers.findViewById(R.id.swipyrefreshlayout);
        // Pulling up at the bottom starts the next page's load, so the layout must report that it
        // is refreshing.
        NotificationFragmentTest.pullUp(list, pages);
        assertTrue(pages.isRefreshing());
        TestServer.await(() -> !pages.isRefreshing());
        // The second page adds only the sixteenth liker.
        assertEquals(16, list.getAdapter().getItemCount());
        // The last row, index 15, is scrolled into view so that it is bound before its text is
        // checked.
        list.scrollToPosition(15);
        TestServer.await(() -> TestServer.shows(list, "Fan16 Lee"));
    }

    /** Bob's likers opened while the server answers the list with an error: the loader goes and the user is told. */
    @Test
    public void likersAnsweredWithAServerErrorTellTheUser() {
        TestServer.start();
        ProfileTestSupport.signIn("Ann");
        Map<String, Object> bob = ProfileTestSupport.newUser("Bob");
        // A 500 with no body; the screen answers it with its connection-timeout message.
        TestServer.answering("GET", "user/get_profile_like", r -> Res.http(500, null), () -> {
            LikedUsersActivity likers = openLikers(bob);
            TestServer.await(() -> TestServer.shows(likers.getWindow().getDecorView(), likers.getString(R.string.conn_timeout)));
            assertEquals(View.GONE, likers.findViewById(R.id.rl_loader).getVisibility());
        });
    }

    /** Bob's likers opened while the server refuses the list: the loader goes and the server's message shows. */
    @Test
    public void likersRefusedByTheServerShowItsMessage() {
        TestServer.start();
        ProfileTestSupport.signIn("Ann");
        Map<String, Object> bob = ProfileTestSupport.newUser("Bob");
        // Res.fail sends a refusal that carries a message, and the screen shows that message as a
        // toast.
        TestServer.answering("GET", "user/get_profile_like", r -> Res.fail("Likes are hidden for now"), () -> {
            LikedUsersActivity likers = openLikers(bob);
            TestServer.await(() -> "Likes are hidden for now".equals(ShadowToast.getTextOfLatestToast()));
            assertEquals(View.GONE, likers.findViewById(R.id.rl_loader).getVisibility());
        });
    }

    @Test
    public void callsArePremiumOnlyAndPremiumSeesNoAds() {
        StubServer server = TestServer.start();
        Map<String, Object> me = ProfileTestSupport.signIn("Ann");
        Map<String, Object> bob = ProfileTestSupport.newUser("Bob");
        OtherUserProfileActivity activity = ProfileTestSupport.openProfile(bob);
        // Ads show and calls go to the paywall while the user is not premium.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.adView).getVisibility());
        click(activity.findViewById(R.id.ivCall));
        assertEquals(CallingPaywallActivity.class.getName(), ProfileTestSupport.nextStarted(activity).getComponent().getClassName());

        // premium (bought through billing, whose stand-in never sells: the purchase as the server and the session keep it)
        // calls without the paywall, and sees no ads
        server.store.table("subscriptions").insert(Res.of("user_id", id(me), "product_id", "com.wizapp.premium1moplan",
                "valid_up_to", "2999-01-01 00:00:00"));
        new AppPreferences(activity).setPremiumAccount(true);
        // Granting audio and camera up front lets the call tap go straight to the calling screen.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA);
        // The profile is opened again so that the new screen reads the premium state that was just
        // set.
        OtherUserProfileActivity premium = ProfileTestSupport.openProfile(bob);
        assertEquals(View.GONE, premium.findViewById(R.id.adView).getVisibility());
        click(premium.findViewById(R.id.ivCall));
        assertEquals(CallingActivity.class.getName(), ProfileTestSupport.nextStarted(premium).getComponent().getClassName());
        // Placing the call stores one calls row with the signed-in user as caller.
        assertEquals(1, server.store.table("calls").where(c -> String.valueOf(c.get("call_user_id")).equals(String.valueOf(id(me)))).size());
    }
}
