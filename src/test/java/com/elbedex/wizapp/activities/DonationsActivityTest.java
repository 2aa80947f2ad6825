/*
 * Two end-to-end flows run against a stub server around the donation screens. In the first, an
 * organization creates a donation goal from its dashboard and the add form. In the second, a
 * signed-in member opens an existing goal read-only and tries to pay by card. Each test starts its
 * own StubServer and walks the screens by clicking views, building each next activity from the
 * intent the previous one started. It then checks both the server's tables and what the UI lists.
 */
package com.elbedex.wizapp.activities;

import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.AccountTestSupport;
import com.elbedex.wizapp.TestServer;
import com.elbedex.wizapp.fragments.OrganizationProfileFragmentTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.Res;
import server.StubServer;

import static com.elbedex.wizapp.AccountTestSupport.shows;
import static com.elbedex.wizapp.EventTestSupport.rows;
import static com.elbedex.wizapp.EventTestSupport.user;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DonationsActivityTest {

    @Test
    public void anOrganizationAsksForDonations() {
        StubServer server = TestServer.start();
        // Signing in with the "organization" role gives the dashboard its own donations tile; the
        // returned user_id is kept to check who owns the stored row.
        int me = (int) AccountTestSupport.signedIn(server, "club@events.example", "organization").get("user_id");
        DashboardActivity dashboard = OrganizationProfileFragmentTest.ownPage();
        dashboard.findViewById(R.id.rldonations).performClick();
        // Robolectric records started intents instead of launching them, so each screen is built
        // from the intent the previous one recorded.
        DonationsActivity donations = Robolectric.buildActivity(DonationsActivity.class, shadowOf(dashboard).getNextStartedActivity()).setup().get();
        donations.findViewById(R.id.ibadd).performClick();
        AddDonationsActivity form = Robolectric.buildActivity(AddDonationsActivity.class, shadowOf(donations).getNextStartedActivity()).setup().get();
        ((EditText) form.findViewById(R.id.ettitle)).setText("New goal nets");
        ((EditText) form.findViewById(R.id.etfundneeded)).setText("800");
        ((EditText) form.findViewById(R.id.etdescription)).setText("For the youth team");
        form.findViewById(R.id.tvadd).performClick();
        // The save goes to the stub server asynchronously, and the form finishing is the signal
        // that the answer came back.
        TestServer.await(form::isFinishing);

        // The new row is found by its title and must carry the signed-in organization's id as its
        // owner.
        assertEquals(me, server.store.table("donations").findBy("donation_title", "New goal nets").get("donation_user_id"));
        // The donations screen is still alive behind the finished form, and its list must show the
        // new title.
        assertTrue(shows(rows(donations.getWindow().getDecorView(), R.id.donationsrecycler, 1), "New goal nets"));
    }

    /** A visitor opens a donation and pays: the card is declined, so nothing is paid. */
    @Test
    public void aDonationByCardIsDeclined() {
        StubServer server = TestServer.start();
        int orgId = (int) user(server, "Rovers", "organization").get("user_id");
        // The goal is inserted straight into the store and owned by a second organization, so the
        // member signed in next is only a visitor to it.
        server.store.table("donations").insert(Res.of("donation_user_id", orgId, "donation_title", "New goal nets",
                "donation_description", "For the youth team", "donation_fund_needed", "800", "donation_image", "", "donation_status", 1));
        AccountTestSupport.signedIn(server, "fan@events.example");
        // Passing the organization's id as "userid" opens that organization's goals rather than
        // the member's own.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DonationsActivity.class).putExtra("from", "donations").putExtra("userid", orgId);
        DonationsActivity donations = Robolectric.buildActivity(DonationsActivity.class, intent).setup().get();
        rows(donations.getWindow().getDecorView(), R.id.donationsrecycler, 1).getChildAt(0).findViewById(R.id.rlmain).performClick();
        AddDonationsActivity donation = Robolectric.buildActivity(AddDonationsActivity.class, shadowOf(donations).getNextStartedActivity()).setup().get();
        // The detail fields fill in after a load, so the test waits for the title before checking
        // the buttons.
        TestServer.await(() -> "New goal nets".equals(((EditText) donation.findViewById(R.id.ettitle)).getText().toString()));
        // In this read-only mode the add button is hidden, unlike the first test, where it saved
        // the form.
        assertFalse(donation.findViewById(R.id.tvadd).isShown());

        donation.findViewById(R.id.btndonatenow).performClick();
        LauncherStripeActivity pay = Robolectric.buildActivity(LauncherStripeActivity.class, shadowOf(donation).getNextStartedActivity()).setup().get();
        ((EditText) pay.findViewById(R.id.etAmount)).setText("25");
        ((EditText) pay.findViewById(R.id.etCardNumber)).setText("4242424242424242");
        ((EditText) pay.findViewById(R.id.etExpiry)).setText("12/34");
        ((EditText) pay.findViewById(R.id.etCvv)).setText("123");
        pay.findViewById(R.id.btnPay).performClick();
        // The stub answers the payment with a decline: the message must appear and the payment
        // screen must stay open.
        TestServer.await(() -> shows(pay.getWindow().getDecorView(), "Your card was declined."));
        assertFalse(pay.isFinishing());
    }
}
