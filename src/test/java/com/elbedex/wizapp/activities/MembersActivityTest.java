/*
 * Robolectric tests of a linkup's members screen, run against a StubServer that each test starts
 * and seeds through LinkupTestSupport. Each test reaches MembersActivity the way a user does:
 * membersScreen opens the details screen and follows the intent that its members count starts. The
 * helper page waits for the pager to create a fragment of the wanted class before handing back its
 * view. The helper row waits until a list shows a name and then returns that row. Results are
 * checked in the server's stored membership rows, polled with TestServer.await.
 */
package com.elbedex.wizapp.activities;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.LinkupTestSupport;
import com.elbedex.wizapp.TestServer;
import com.elbedex.wizapp.fragments.AddBeaconMembersFragment;
import com.elbedex.wizapp.fragments.MembersRequestsFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Map;

import server.Res;
import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** A linkup's members, join requests and people to invite (the detail screen's members count opens them). */
@RunWith(RobolectricTestRunner.class)
public class MembersActivityTest {

    /**
     * Returns only the created activity, for tests that never drive its lifecycle.
     */
    private static MembersActivity openMembers(StubServer server, Map<String, Object> me, Map<String, Object> linkup) {
        return membersScreen(server, me, linkup).get();
    }

    /**
     * Returns the controller rather than the activity so a test can pause, stop and destroy the
     * screen itself.
     */
    private static ActivityController<MembersActivity> membersScreen(StubServer server, Map<String, Object> me, Map<String, Object> linkup) {
        // The details screen receives the linkup as LinkupTestSupport.seenBy renders it for this
        // user, under the "details" extra.
        ActivityDetailsActivity details = Robolectric.buildActivity(ActivityDetailsActivity.class,
                new Intent().putExtra("details", LinkupTestSupport.seenBy(server, me, linkup))).setup().get();
        details.findViewById(R.id.tv_members).performClick();
        // The details screen starts the members screen for a result, so the intent is read from
        // that request and carries whatever extras the app put in it; if the click started
        // nothing, reading .intent fails at once.
        return Robolectric.buildActivity(MembersActivity.class, shadowOf(details).getNextStartedActivityForResult().intent)
                .setup();
    }

    /** The view of the pager's page of that class. */
    private static View page(MembersActivity members, Class<? extends Fragment> type) {
        // Pager pages are attached later than setup, so without this wait findFirst().get() below
        // would throw on an empty stream.
        TestServer.await(() -> members.getSupportFragmentManager().getFragments().stream().anyMatch(type::isInstance));
        return members.getSupportFragmentManager().getFragments().stream().filter(type::isInstance).findFirst().get().requireView();
    }

    private static View row(RecyclerView list, String name) {
        // After the wait the loop checks only attached child views, not every adapter item, so a
        // row laid out off screen ends in the AssertionError carrying the name.
        TestServer.await(() -> LinkupTestSupport.shows(list, name));
        for (int i = 0; i < list.getChildCount(); i++) {
            if (LinkupTestSupport.shows(list.getChildAt(i), name)) return list.getChildAt(i);
        }
        throw new AssertionError(name);
    }

    @Test
    public void ownerAcceptsAJoinRequest() {
        StubServer server = TestServer.start();
        Map<String, Object> me = LinkupTestSupport.signIn(server);
        Map<String, Object> bob = LinkupTestSupport.user(server, "Bob");
        Map<String, Object> linkup = LinkupTestSupport.linkup(server, me, 7, 2);
        // Bob files the join request as himself before the screen opens, so the requests page has
        // it on its first load; the id is sent as a string.
        LinkupTestSupport.call(server, bob, "POST", "linkup_new/v2/join_request_linkup", Map.of("linkup_id", String.valueOf(linkup.get("linkup_id"))));
        MembersActivity members = openMembers(server, me, linkup);

        members.findViewById(R.id.rl_requests).performClick();
        TestServer.await(() -> true);
        View request = row(page(members, MembersRequestsFragment.class).findViewById(R.id.rv_data), "Bob");
        request.findViewById(R.id.tv_accept).performClick();
        // Integer.valueOf(2).equals tolerates a missing or not yet updated status, so the wait
        // keeps polling instead of throwing.
        TestServer.await(() -> Integer.valueOf(2).equals(LinkupTestSupport.membership(server, linkup, bob).get("status")));
    }

    @Test
    public void leavingRightAfterAcceptingARequestKeepsTheAppRunning() {
        StubServer server = TestServer.start();
        Map<String, Object> me = LinkupTestSupport.signIn(server);
        Map<String, Object> bob = LinkupTestSupport.user(server, "Bob");
        Map<String, Object> linkup = LinkupTestSupport.linkup(server, me, 7, 2);
        LinkupTestSupport.call(server, bob, "POST", "linkup_new/v2/join_request_linkup", Map.of("linkup_id", String.valueOf(linkup.get("linkup_id"))));
        // The controller is kept so the screen can be torn down while the accept call is still in
        // flight.
        ActivityController<MembersActivity> screen = membersScreen(server, me, linkup);
        MembersActivity members = screen.get();

        members.findViewById(R.id.rl_requests).performClick();
        RecyclerView requests = page(members, MembersRequestsFragment.class).findViewById(R.id.rv_data);
        row(requests, "Bob").findViewById(R.id.tv_accept).performClick();
        // The user leaves before the server's answer arrives; the answer still takes the row away.
        members.onBackPressed();
        screen.pause().stop().destroy();
        // The list was captured before teardown, and its adapter must still drop the accepted row
        // once the answer comes back.
        TestServer.await(() -> requests.getAdapter().getItemCount() == 0);
        assertEquals(2, LinkupTestSupport.membership(server, linkup, bob).get("status"));
    }

    @Test
    public void ownerInvitesAFriendFromTheAddPage() {
        StubServer server = TestServer.start();
        Map<String, Object> me = LinkupTestSupport.signIn(server);
        Map<String, Object> cy = LinkupTestSupport.user(server, "Cy");
        // The connection row is written straight into the store with status 2, so Cy is listed
        // among the contacts on the add page.
        server.store.table("connections").insert(Res.of("user_id", me.get("user_id"), "friend_id", cy.get("user_id"), "status", 2));
        Map<String, Object> linkup = LinkupTestSupport.linkup(server, me, 7, 2);
        MembersActivity members = openMembers(server, me, linkup);

        // No tab is clicked first; the add page is expected among the fragments as soon as the
        // screen opens.
        RecyclerView contacts = page(members, AddBeaconMembersFragment.class).findViewById(R.id.rv_contacts);
        row(contacts, "Cy").findViewById(R.id.tv_invite).performClick();
        TestServer.await(() -> LinkupTestSupport.membership(server, linkup, cy) != null);
        assertEquals(3, LinkupTestSupport.membership(server, linkup, cy).get("status"));
    }

    @Test
    public void seeAllFindsSomeoneByNameToInvite() {
        StubServer server = TestServer.start();
        Map<String, Object> me = LinkupTestSupport.signIn(server);
        Map<String, Object> zora = LinkupTestSupport.user(server, "Zora");
        // Five users named Eve sit beside Zora, and the test waits below for the see-all link to
        // show before tapping it.
        for (int i = 0; i < 5; i++) LinkupTestSupport.user(server, "Eve");
        Map<String, Object> linkup = LinkupTestSupport.linkup(server, me, 7, 2);
        MembersActivity members = openMembers(server, me, linkup);
        View seeAll = page(members, AddBeaconMembersFragment.class).findViewById(R.id.tv_suggestions_see_all);
        TestServer.await(seeAll::isShown);
        seeAll.performClick();

        // See-all uses a plain start rather than a start for a result, so the next started
        // activity is read.
        ContactsSuggestionsActivity everyone = Robolectric.buildActivity(ContactsSuggestionsActivity.class,
                shadowOf(members).getNextStartedActivity()).setup().get();
        everyone.findViewById(R.id.iv_search).performClick();
        ((EditText) everyone.findViewById(R.id.et_search)).setText("Zora");
        row(everyone.findViewById(R.id.rv_data), "Zora").findViewById(R.id.tv_invite).performClick();
        TestServer.await(() -> LinkupTestSupport.membership(server, linkup, zora) != null);
        // An invite from the search screen is expected to leave the same status, 3, as an invite
        // from the add page.
        assertEquals(3, LinkupTestSupport.membership(server, linkup, zora).get("status"));
    }
}
