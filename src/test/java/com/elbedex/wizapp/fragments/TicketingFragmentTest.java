/*
 * Runs one Robolectric UI flow against the stub server. It seeds an organization with two tickets
 * in different categories and signs in a second account. It then opens the organization's profile,
 * taps its tickets tile and then the first sports row, and checks the name and category on the
 * detail screen. Each next screen is built from the intent the previous click started, read from
 * Robolectric's shadow, so the clicks and builds must run in this order.
 */
package com.elbedex.wizapp.fragments;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.AccountTestSupport;
import com.elbedex.wizapp.TestServer;
import com.elbedex.wizapp.activities.EventsCreatedByOthersActivity;
import com.elbedex.wizapp.activities.TicketDetailActivity;
import com.elbedex.wizapp.activities.profile.OtherUserProfileActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.Res;
import server.StubServer;

import static com.elbedex.wizapp.EventTestSupport.rows;
import static com.elbedex.wizapp.EventTestSupport.text;
import static com.elbedex.wizapp.EventTestSupport.user;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TicketingFragmentTest {

    /**
     * Writes one row straight into the server's tickets table. Only owner, title and category vary
     * between calls, and the category id is stored as text; price, count, place and times are the
     * same for every seeded ticket.
     */
    static void ticket(StubServer server, int ownerId, String title, int category) {
        server.store.table("tickets").insert(Res.of("user_id", ownerId, "title", title, "category_id", String.valueOf(category),
                "price", "25", "ticket_count", "40", "location", "Central Arena", "start_time", "10-Jun-2030 18:00", "end_time", "10-Jun-2030 20:00"));
    }

    /** A visitor opens the organization's tickets tile: its sports tickets are listed and one opens. */
    @Test
    public void theTicketsTileListsTheOrganizationsTicketsAndOpensOne() {
        StubServer server = TestServer.start();
        // user returns the inserted row; its user_id is cast to int so it can serve both as the
        // tickets' owner and as the profile to open.
        int orgId = (int) user(server, "Rovers", "organization").get("user_id");
        ticket(server, orgId, "Derby seats", 1);
        ticket(server, orgId, "Film night", 2);
        AccountTestSupport.signedIn(server, "fan@events.example");
        OtherUserProfileActivity profile = (OtherUserProfileActivity) OrganizationProfileFragmentTest.openProfile(orgId);
        // The profile fills in asynchronously, so the test waits for the shown name before it
        // clicks the tile.
        TestServer.await(() -> text(profile.getWindow().getDecorView(), R.id.tvuserName).equals("Rovers Club"));
        profile.findViewById(R.id.rltickets).performClick();
        // The click only records an intent on the profile's shadow; the tickets screen is built
        // from that intent and taken through setup so its lists load.
        FragmentActivity tickets = Robolectric.buildActivity(EventsCreatedByOthersActivity.class, shadowOf(profile).getNextStartedActivity()).setup().get();
        // The sports ticket and the paging footer.
        RecyclerView sports = rows(tickets.getWindow().getDecorView(), R.id.recyclersports, 2);
        // Row 0 is tapped and its detail is expected to be the Derby ticket, so the film ticket
        // (category 2) must not come first in this list.
        sports.getChildAt(0).findViewById(R.id.rlmain).performClick();

        Intent detail = shadowOf(tickets).getNextStartedActivity();
        View root = Robolectric.buildActivity(TicketDetailActivity.class, detail).setup().get().getWindow().getDecorView();
        assertEquals("Derby seats", text(root, R.id.tvname));
        // Category id 1, seeded as "1", must read as "Sports" on the detail screen.
        assertEquals("Sports", text(root, R.id.tvcategory));
    }
}
