/*
 * Robolectric tests of an organization's deals list, reached from its own dashboard page through
 * the deals item. The row helper waits until the list shows a text and returns the attached row
 * that holds it. The first test adds a deal through the form, opens it from the list and checks
 * that a view is recorded, then deletes it through the confirm dialog. The second test seeds three
 * deals and deletes two of them back to back. It checks that the store keeps one deal and that the
 * third row is still listed.
 */
package com.elbedex.wizapp.fragments;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.AccountTestSupport;
import com.elbedex.wizapp.TestServer;
import com.elbedex.wizapp.activities.AddDealActivity;
import com.elbedex.wizapp.activities.DashboardActivity;
import com.elbedex.wizapp.activities.DealDetailActivity;
import com.elbedex.wizapp.activities.EventsCreatedByOthersActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

import server.Res;
import server.StubServer;

import static com.elbedex.wizapp.AccountTestSupport.shows;
import static com.elbedex.wizapp.EventTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DealsFragmentTest {

    /** The row of the deals list that shows the text, once listed. */
    static View row(RecyclerView list, String text) {
        // It waits first and then scans only the list's attached child views, returning null when
        // none of them holds the text.
        TestServer.await(() -> shows(list, text));
        for (int i = 0; i < list.getChildCount(); i++) if (shows(list.getChildAt(i), text)) return list.getChildAt(i);
        return null;
    }

    @Test
    public void anOrganizationAddsADealOpensItAndDeletesIt() {
        StubServer server = TestServer.start();
        // The account is signed in as an organization, which is the kind of page ownPage opens.
        AccountTestSupport.signedIn(server, "club@events.example", "organization");
        DashboardActivity dashboard = OrganizationProfileFragmentTest.ownPage();
        dashboard.findViewById(R.id.rldeals).performClick();
        // The deals item only records a started intent, so the deals activity is built from that
        // intent by hand.
        FragmentActivity deals = Robolectric.buildActivity(EventsCreatedByOthersActivity.class, shadowOf(dashboard).getNextStartedActivity()).setup().get();
        deals.findViewById(R.id.ibadddeal).performClick();
        AddDealActivity form = Robolectric.buildActivity(AddDealActivity.class, shadowOf(deals).getNextStartedActivity()).setup().get();
        ((EditText) form.findViewById(R.id.etname)).setText("Boots sale");
        ((EditText) form.findViewById(R.id.etshortdescription)).setText("Boots half price");
        ((EditText) form.findViewById(R.id.etdiscountprice)).setText("40");
        // Done submits the form; the form finishing is the signal that the deal was saved.
        form.findViewById(R.id.btndone).performClick();
        TestServer.await(form::isFinishing);
        // The stored deal is fetched for its id, which keys the deal_views row checked below.
        Map<String, Object> deal = server.store.table("deals").findBy("deal_name", "Boots sale");

        // "updatedeallist" reloads the list; a row opens the deal and counts a view.
        RecyclerView list = deals.findViewById(R.id.dealsrecycler);
        // Measuring and laying out gives the list a size, so it binds rows as child views that row
        // can search.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        row(list, "Boots half price").findViewById(R.id.rldetail).performClick();
        DealDetailActivity detail = Robolectric.buildActivity(DealDetailActivity.class, shadowOf(deals).getNextStartedActivity()).setup().get();
        assertEquals("Boots sale", text(detail.getWindow().getDecorView(), R.id.tvname));
        // Opening the detail screen records a view, which shows up as a deal_views row for this
        // deal.
        TestServer.await(() -> server.store.table("deal_views").findBy("deal_id", deal.get("id")) != null);

        // The test waits for the stub to settle before the delete, so the delete starts with no
        // request still pending.
        TestServer.awaitSettled();
        // The delete button opens a confirm dialog, and only its positive button removes the deal.
        row(list, "Boots half price").findViewById(R.id.ibdelete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestServer.await(() -> !shows(list, "Boots half price"));
        assertNull(server.store.table("deals").findBy("deal_name", "Boots sale"));
    }

    /** Two deals deleted one right after the other: both go, and the third stays listed. */
    @Test
    public void twoDealsDeletedInARowLeaveTheThird() {
        StubServer server = TestServer.start();
        Map<String, Object> org = AccountTestSupport.signedIn(server, "club@events.example", "organization");
        // Three deals are inserted straight into the store with the fields a server row carries,
        // all with status 1.
        for (String name : new String[]{"Boots", "Socks", "Cleats"}) {
            server.store.table("deals").insert(Res.of("deal_user_id", org.get("user_id"), "deal_name", name,
                    "deal_short_description", name + " half price", "deal_discount_price", "40", "deal_percentage", "",
                    "deal_image", "", "deal_status", 1, "deal_created_on", "2026-12-01 10:00:00"));
        }
        DashboardActivity dashboard = OrganizationProfileFragmentTest.ownPage();
        dashboard.findViewById(R.id.rldeals).performClick();
        FragmentActivity deals = Robolectric.buildActivity(EventsCreatedByOthersActivity.class, shadowOf(dashboard).getNextStartedActivity()).setup().get();
        RecyclerView list = deals.findViewById(R.id.dealsrecycler);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        // Waiting for Cleats first makes sure the list has loaded before the Boots and Socks rows
        // are taken.
        row(list, "Cleats half price");
        // Both row views are taken before any delete, so the second tap uses a view from the list
        // as it stood before the first removal.
        View boots = row(list, "Boots half price"), socks = row(list, "Socks half price");

        boots.findViewById(R.id.ibdelete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        socks.findViewById(R.id.ibdelete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The test waits for one deal left in the store and for an adapter count of two before
        // checking the rows.
        TestServer.await(() -> server.store.table("deals").all().size() == 1 && list.getAdapter().getItemCount() == 2);
        row(list, "Cleats half price");
        assertTrue(!shows(list, "Socks half price") && !shows(list, "Boots half price"));
    }
}
