/*
 * Tests the requests screen against the stub server. Invitations and join requests are set up
 * through the API as another user or as me, and the screen is then built and awaited until the
 * server's lists show. The first test likes an invitation from its row and accepts it on the
 * detail screen. The second reads my own pending join request from the second tab. The third hides
 * the list through the app's event bus and has it reloaded.
 */
package com.elbedex.wizapp.activities;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.LinkupTestSupport;
import com.elbedex.wizapp.TestServer;
import com.elbedex.wizapp.fragments.PendingLinkUpRequestFragment;
import com.elbedex.wizapp.utils.ContentItem;
import com.google.android.material.tabs.TabLayout;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import server.StubServer;

import static org.robolectric.Shadows.shadowOf;

/** The requests screen (the activities tab's requests button): invitations to me, and my own join requests. */
@RunWith(RobolectricTestRunner.class)
public class ActivitiesRequestsActivityTest {

    @Test
    public void likesAnInvitationAndAcceptsItFromItsDetail() {
        StubServer server = TestServer.start();
        // Signs in as the user whose requests the screen shows; both other accounts and the
        // linkups are made on the same server.
        Map<String, Object> me = LinkupTestSupport.signIn(server);
        Map<String, Object> bob = LinkupTestSupport.user(server, "Bob");
        Map<String, Object> linkup = LinkupTestSupport.linkup(server, bob, 9, 2);
        // The owner adds me as a member through the app's own update call, which turns the linkup
        // into an invitation for me.
        LinkupTestSupport.call(server, bob, "PUT", "linkup_new/update_linkup_activity",
                Map.of("linkup_id", String.valueOf(linkup.get("linkup_id")), "add_member", String.valueOf(me.get("user_id"))));
        ActivitiesRequestsActivity requests = Robolectric.buildActivity(ActivitiesRequestsActivity.class,
                new Intent().putExtra("from", "main")).setup().get();

        RecyclerView invitations = requests.findViewById(R.id.gamesrecycler);
        // Waits for exactly one row, so the taps below hit the invitation just made.
        TestServer.await(() -> invitations.getChildCount() == 1 && LinkupTestSupport.shows(invitations, "Bowling"));
        // The row's heart likes it.
        invitations.getChildAt(0).findViewById(R.id.img_like).performClick();
        // The like is checked on the server, counting likes for this linkup only, since the shared
        // table can hold likes from other tests.
        TestServer.await(() -> server.store.table("linkup_likes").where(l -> l.get("linkup_id").equals(linkup.get("linkup_id"))).size() == 1);
        invitations.getChildAt(0).findViewById(R.id.rlmain).performClick();
        // The row's tap starts the detail screen; it is built from that intent so it gets the
        // row's extras.
        ActivityDetailsActivity details = Robolectric.buildActivity(ActivityDetailsActivity.class,
                shadowOf(requests).getNextStartedActivity()).setup().get();
        TestServer.await(() -> details.findViewById(R.id.tv_accept).isShown());
        details.findViewById(R.id.tv_accept).performClick();
        // Accepting must set my membership status to 2; the joined label is checked only after
        // that.
        TestServer.await(() -> Integer.valueOf(2).equals(LinkupTestSupport.membership(server, linkup, me).get("status")));
        TestServer.await(() -> details.findViewById(R.id.tv_joined).isShown());
    }

    @Test
    public void myJoinRequestWaitsInTheSecondTab() {
        StubServer server = TestServer.start();
        Map<String, Object> me = LinkupTestSupport.signIn(server);
        Map<String, Object> linkup = LinkupTestSupport.linkup(server, LinkupTestSupport.user(server, "Bob"), 12, 2);
        LinkupTestSupport.call(server, me, "POST", "linkup_new/v2/join_request_linkup", Map.of("linkup_id", String.valueOf(linkup.get("linkup_id"))));
        ActivitiesRequestsActivity requests = Robolectric.buildActivity(ActivitiesRequestsActivity.class,
                new Intent().putExtra("from", "main")).setup().get();

        ((TabLayout) requests.findViewById(R.id.stab_layout)).getTabAt(1).select();
        // The tab's fragment is made only once the tab is selected and its view later still, so
        // each check allows for either being missing and retries.
        TestServer.await(() -> {
            Fragment page = requests.getSupportFragmentManager().getFragments().stream()
                    .filter(f -> f instanceof PendingLinkUpRequestFragment).findFirst().orElse(null);
            return page != null && page.getView() != null && LinkupTestSupport.shows(page.getView(), "Weights");
        });
    }

    /** After the list was emptied, a reload that brings invitations shows them again. */
    @Test
    public void invitationsReloadedAfterTheListWasEmptiedAreShown() {
        StubServer server = TestServer.start();
        Map<String, Object> me = LinkupTestSupport.signIn(server);
        Map<String, Object> bob = LinkupTestSupport.user(server, "Bob");
        LinkupTestSupport.call(server, bob, "PUT", "linkup_new/update_linkup_activity", Map.of("linkup_id",
                String.valueOf(LinkupTestSupport.linkup(server, bob, 9, 2).get("linkup_id")), "add_member", String.valueOf(me.get("user_id"))));
        ActivitiesRequestsActivity requests = Robolectric.buildActivity(ActivitiesRequestsActivity.class,
                new Intent().putExtra("from", "main")).setup().get();
        RecyclerView invitations = requests.findViewById(R.id.gamesrecycler);
        TestServer.await(() -> LinkupTestSupport.shows(invitations, "Bowling"));

        // The app posts this event when the list runs empty; it hides the list, as the wait below
        // checks.
        EventBus.getDefault().post(new ContentItem("notifylistisempty"));
        TestServer.await(() -> !invitations.isShown());
        Map<String, Object> carol = LinkupTestSupport.user(server, "Carol");
        // A second invitation from another owner, added while the list is hidden, so only a reload
        // can bring it in.
        LinkupTestSupport.call(server, carol, "PUT", "linkup_new/update_linkup_activity", Map.of("linkup_id",
                String.valueOf(LinkupTestSupport.linkup(server, carol, 12, 2).get("linkup_id")), "add_member", String.valueOf(me.get("user_id"))));
        // The reload must show both invitations, the first one again and the one added while
        // hidden.
        EventBus.getDefault().post(new ContentItem("resetlinkup"));
        TestServer.await(() -> LinkupTestSupport.shows(invitations, "Bowling") && LinkupTestSupport.shows(invitations, "Weights"));
    }
}
