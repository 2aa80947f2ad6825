/*
 * Shared helpers and tests for the screen that lists an organization's events, which hosts its
 * pages as child fragments inside the frameotherevent container. eventsOf opens the screen as the
 * profile tile does, and page returns the first child fragment of a requested type once it exists.
 * EventDescriptionActivityTest uses both helpers as well. The tests check that the organization
 * itself sees upcoming and past events on separate pages, and that a member sees them on the
 * all-events page.
 */
package com.elbedex.wizapp.activities;

import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.AccountTestSupport;
import com.elbedex.wizapp.TestServer;
import com.elbedex.wizapp.fragments.ActiveEventFragment;
import com.elbedex.wizapp.fragments.AllEventsFragment;
import com.elbedex.wizapp.fragments.EventHistoryFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.StubServer;

import static com.elbedex.wizapp.EventTestSupport.event;
import static com.elbedex.wizapp.EventTestSupport.rows;
import static com.elbedex.wizapp.EventTestSupport.text;
import static com.elbedex.wizapp.EventTestSupport.user;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class EventsCreatedByOthersActivityTest {

    /** A page of the organization's events screen. */
    public static <T extends Fragment> T page(FragmentActivity activity, Class<T> type) {
        // The pages live in the child fragment manager of this container fragment, not in the
        // activity's own manager.
        Fragment events = activity.getSupportFragmentManager().findFragmentById(R.id.frameotherevent);
        // Pages are added after setup, so the lookup waits until one of the requested type is
        // present.
        TestServer.await(() -> events.getChildFragmentManager().getFragments().stream().anyMatch(type::isInstance));
        // The first matching page is returned; the trailing null is reached only if the pages
        // change between the wait and this loop.
        for (Fragment f : events.getChildFragmentManager().getFragments()) if (type.isInstance(f)) return type.cast(f);
        return null;
    }

    /** As the profile's event schedule tile opens it. */
    public static FragmentActivity eventsOf(int organizationId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EventsCreatedByOthersActivity.class)
                .putExtra("from", "event").putExtra("userid", organizationId);
        return Robolectric.buildActivity(EventsCreatedByOthersActivity.class, intent).setup().get();
    }

    @Test
    public void anOrganizationSeesItsActiveEventsAndItsHistory() {
        StubServer server = TestServer.start();
        int me = (int) AccountTestSupport.signedIn(server, "club@events.example", "organization").get("user_id");
        // As the assertions show, the positive offset puts this event on the active page, and the
        // negative one below puts the other event on the history page.
        event(server, me, "Spring cup", 48, "0");
        event(server, me, "Winter cup", -72, "0");
        FragmentActivity activity = eventsOf(me);

        RecyclerView active = rows(page(activity, ActiveEventFragment.class).getView(), R.id.linkupsrecycler, 1);
        assertEquals("Spring cup", text(active.getChildAt(0), R.id.tvname));
        RecyclerView history = rows(page(activity, EventHistoryFragment.class).getView(), R.id.linkupsrecycler, 1);
        assertEquals("Winter cup", text(history.getChildAt(0), R.id.tvname));
    }

    /** A member (not an organization) gets the organization's current events and, on the second page, all of them. */
    @Test
    public void aMemberSeesAllTheEventsOfAnOrganization() {
        StubServer server = TestServer.start();
        int orgId = (int) user(server, "Rovers", "organization").get("user_id");
        event(server, orgId, "Spring cup", 48, "0");
        // The fan account signs in after the organization was created, so the screen is viewed by
        // someone other than its owner.
        AccountTestSupport.signedIn(server, "fan@events.example");
        FragmentActivity activity = eventsOf(orgId);

        RecyclerView all = rows(page(activity, AllEventsFragment.class).getView(), R.id.linkupsrecycler, 1);
        assertEquals("Spring cup", text(all.getChildAt(0), R.id.tvname));
    }
}
