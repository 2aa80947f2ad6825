/*
 * Fills AddTicketActivity as a signed-in organization account and checks what reaches the stub
 * server's tickets table, and which field errors Done sets on an incomplete form. The category is
 * chosen in a dialog opened from the category view. The place comes from an activity started for a
 * result, and the test answers that result itself with PlacesHelper extras, because no picker
 * screen runs under Robolectric.
 */
package com.elbedex.wizapp.activities;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.AccountTestSupport;
import com.elbedex.wizapp.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

import app.PlacesHelper;
import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AddTicketActivityTest {

    /** An organization puts tickets on sale (the form has no caller in the tree). */
    @Test
    public void anOrganizationAddsTickets() {
        StubServer server = TestServer.start();
        // The new account's user_id is kept so the stored ticket can be matched to its owner.
        int me = (int) AccountTestSupport.signedIn(server, "club@events.example", "organization").get("user_id");
        AddTicketActivity form = Robolectric.buildActivity(AddTicketActivity.class).setup().get();
        form.findViewById(R.id.tvcategory).performClick();
        // getLatestDialog returns the category dialog that the click just opened. After the music
        // choice, the test expects category_id "4" in the stored ticket.
        ShadowDialog.getLatestDialog().findViewById(R.id.tvmusic).performClick();
        ((EditText) form.findViewById(R.id.ettitle)).setText("Summer concert");
        form.findViewById(R.id.etlocation).performClick();
        // The location field starts an activity for a result. The test replies with a name, an
        // address and coordinates, and only the name is checked, as the ticket's location.
        Intent picker = shadowOf(form).getNextStartedActivityForResult().intent;
        shadowOf(form).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra(PlacesHelper.EXTRA_NAME, "Central Arena")
                .putExtra(PlacesHelper.EXTRA_ADDRESS, "Market square 2").putExtra(PlacesHelper.EXTRA_LATITUDE, 43.6).putExtra(PlacesHelper.EXTRA_LONGITUDE, -79.4));
        ((EditText) form.findViewById(R.id.etprice)).setText("30");
        ((EditText) form.findViewById(R.id.etcount)).setText("200");
        ((EditText) form.findViewById(R.id.etaddressdescription)).setText("Gate B");
        // Done submits the form. Waiting until the form finishes puts the store lookup after the
        // save; looking up earlier could find no ticket.
        form.findViewById(R.id.btndone).performClick();
        TestServer.await(form::isFinishing);

        Map<String, Object> ticket = server.store.table("tickets").findBy("title", "Summer concert");
        assertEquals(me, ticket.get("user_id"));
        assertEquals("4", ticket.get("category_id"));
        assertEquals("Central Arena", ticket.get("location"));
        // The default start and end times reach the server in its "yyyy-MM-dd HH:mm:ss" form.
        assertTrue(String.valueOf(ticket.get("start_time")).matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}:00"));
        assertTrue(String.valueOf(ticket.get("end_time")).matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}:00"));
    }

    /** Done refuses a form without a category, then one without a place. */
    @Test
    public void aTicketNeedsACategoryAndAPlace() {
        StubServer server = TestServer.start();
        // An address made unique with System.nanoTime keeps this account apart from any other
        // account created on the same server.
        AccountTestSupport.signedIn(server, "club" + System.nanoTime() + "@events.example", "organization");
        AddTicketActivity form = Robolectric.buildActivity(AddTicketActivity.class).setup().get();
        TextView category = form.findViewById(R.id.tvcategory);
        ((EditText) form.findViewById(R.id.ettitle)).setText("Winter concert");
        // Only a title is filled in. With neither a category nor a place set, the category is the
        // error asserted first.
        form.findViewById(R.id.btndone).performClick();
        assertEquals(form.getString(R.string.strselectcategory), String.valueOf(category.getError()));

        category.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvmusic).performClick();
        // With a category now chosen but still no place, the error moves on to the location field.
        form.findViewById(R.id.btndone).performClick();
        assertEquals(form.getString(R.string.strEnterlocation), String.valueOf(((TextView) form.findViewById(R.id.etlocation)).getError()));
    }
}
