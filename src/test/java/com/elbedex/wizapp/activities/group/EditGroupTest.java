/*
 * Tests editing a community as its admin. The edit form is reached from the detail's options menu,
 * and openEdit shares that path between both tests. The first test saves a new name and
 * description and checks that the stored group changed and that the detail shows the new name once
 * the edit's result is passed back. The second gives the group a place first, then saves only a
 * new name, and checks that the coordinates and country code are unchanged.
 */
package com.elbedex.wizapp.activities.group;

import android.content.Intent;
import com.elbedex.wizapp.activities.profile.ProfileTestSupport;
import android.widget.TextView;

import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPopupMenu;

import java.util.Map;

import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EditGroupTest {

    /** The admin opens the edit form of "Chess Club" from its detail's options menu. */
    private static EditGroupActivity openEdit(GroupDetailsActivity details) {
        // Waiting for the name ensures the detail has loaded the group before its options menu is
        // opened.
        GroupTestSupport.awaitShown(details.getWindow().getDecorView(), "Chess Club");
        details.findViewById(R.id.iv_options).performClick();
        // Chooses the menu item with id 3 from the popup the options button just showed.
        ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(3, 0);
        EditGroupActivity edit = GroupTestSupport.next(details, EditGroupActivity.class);
        GroupTestSupport.awaitShown(edit.getWindow().getDecorView(), "Chess Club");
        return edit;
    }

    /** The admin edits the community from its options menu; the detail shows the saved change. */
    @Test
    public void adminEditsTheCommunity() {
        StubServer server = TestServer.start();
        Map<String, Object> ann = ProfileTestSupport.signIn("Ann");
        Map<String, Object> group = GroupTestSupport.group(ann, "Chess Club", 0, 1);
        GroupDetailsActivity details = Robolectric.buildActivity(GroupDetailsActivity.class,
                new Intent().putExtra("group_id", String.valueOf(group.get("id")))).setup().get();
        EditGroupActivity edit = openEdit(details);
        ((TextView) edit.findViewById(R.id.et_group_name)).setText("Chess and Go Club");
        ((TextView) edit.findViewById(R.id.etDescription)).setText("Boards on Fridays");
        edit.findViewById(R.id.ib_tick).performClick();
        TestServer.await(edit::isFinishing);
        // The group map is read after the save, so this assert relies on it reflecting the stored
        // record.
        assertEquals("Boards on Fridays", group.get("group_description"));
        // Robolectric does not deliver results between activities, so the edit's result is passed
        // to the detail by hand before the refreshed name is awaited.
        shadowOf(details).receiveResult(shadowOf(details).getNextStartedActivityForResult().intent,
                shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        GroupTestSupport.awaitShown(details.getWindow().getDecorView(), "Chess and Go Club");
    }

    /** The community meets at a place; saving a new name without touching the location keeps the place. */
    @Test
    public void savingAnotherFieldKeepsThePlace() {
        TestServer.start();
        Map<String, Object> ann = ProfileTestSupport.signIn("Ann");
        Map<String, Object> group = GroupTestSupport.group(ann, "Chess Club", 0, 1);
        // The place fields are written straight into the group before the detail opens, so the
        // form loads a community that already has a location.
        group.put("group_location", "Hyde Park");
        group.put("group_lat", "51.5073");
        group.put("group_long", "-0.1657");
        group.put("group_country", "United Kingdom");
        group.put("group_country_code", "GB");
        EditGroupActivity edit = openEdit(Robolectric.buildActivity(GroupDetailsActivity.class,
                new Intent().putExtra("group_id", String.valueOf(group.get("id")))).setup().get());
        ((TextView) edit.findViewById(R.id.et_group_name)).setText("Chess and Go Club");
        edit.findViewById(R.id.ib_tick).performClick();
        TestServer.await(edit::isFinishing);
        assertEquals("Chess and Go Club", group.get("group_name"));
        // String.valueOf lets the check pass whether the stored coordinate comes back as a string
        // or a number.
        assertEquals("51.5073", String.valueOf(group.get("group_lat")));
        assertEquals("-0.1657", String.valueOf(group.get("group_long")));
        assertEquals("GB", group.get("group_country_code"));
    }
}
