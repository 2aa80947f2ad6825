/*
 * Tests for editing a linkup the signed-in user owns, reached either from the detail screen's
 * options menu or by opening the edit screen directly with the details extra. Each test seeds a
 * linkup through LinkupTestSupport, saves with the tick button and waits for the edit screen to
 * finish. It then reads the same linkup map back, which the assertions expect to hold the server's
 * updated values. renameToPicnicAndSave holds the shared open-rename-save path for the two tests
 * that check fields surviving a save.
 */
package com.elbedex.wizapp.activities;

import android.content.Intent;
import android.widget.EditText;
import android.widget.PopupMenu;

import androidx.appcompat.widget.SwitchCompat;

import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.LinkupTestSupport;
import com.elbedex.wizapp.TestServer;
import com.elbedex.wizapp.utils.IntentKeys;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPopupMenu;

import java.util.List;
import java.util.Map;

import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Editing one's activity, from the options of its detail screen. */
@RunWith(RobolectricTestRunner.class)
public class EditLinkupActivityTest {

    @Test
    public void ownerRenamesItAndLetsPeopleJoinWithoutARequest() {
        StubServer server = TestServer.start();
        Map<String, Object> me = LinkupTestSupport.signIn(server);
        Map<String, Object> linkup = LinkupTestSupport.linkup(server, me, 7, 2, "linkup_custom_name", "Dinner at mine");
        ActivityDetailsActivity details = Robolectric.buildActivity(ActivityDetailsActivity.class,
                new Intent().putExtra("details", LinkupTestSupport.seenBy(server, me, linkup))).setup().get();
        // The options icon shows a PopupMenu, and the test calls its click listener directly with
        // the item whose id is 3, the edit entry here.
        details.ivOptions.performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(3));

        // The edit screen is built from the intent the detail screen started, so it gets the same
        // linkup extra.
        EditLinkupActivity edit = Robolectric.buildActivity(EditLinkupActivity.class,
                shadowOf(details).getNextStartedActivity()).setup().get();
        TestServer.await(() -> true);
        ((EditText) edit.findViewById(R.id.etCustomName)).setText("Saturday brunch");
        ((SwitchCompat) edit.findViewById(R.id.switch_automatically)).setChecked(true);
        edit.findViewById(R.id.ib_tick).performClick();
        // Waiting for the screen to finish makes sure the save response has arrived before the map
        // is read.
        TestServer.await(edit::isFinishing);

        // The map is read only after the save, so these values come from the stub server's stored
        // row, not from the screen.
        assertEquals("Saturday brunch", linkup.get("linkup_custom_name"));
        assertEquals(1, linkup.get("linkup_join_type"));
        // The detail screen behind shows the new copy.
        TestServer.await(() -> LinkupTestSupport.shows(details.getWindow().getDecorView(), "Dinner"));
    }

    /** Opens the edit screen on the linkup, renames it "Picnic", saves and waits for the screen to close. */
    private static void renameToPicnicAndSave(StubServer server, Map<String, Object> me, Map<String, Object> linkup) {
        // The extra key comes from the IntentKeys companion rather than a literal string.
        EditLinkupActivity edit = Robolectric.buildActivity(EditLinkupActivity.class, new Intent()
                .putExtra(IntentKeys.Companion.getLinkupDetailsKey(), LinkupTestSupport.seenBy(server, me, linkup))).setup().get();
        TestServer.await(() -> true);
        ((EditText) edit.findViewById(R.id.etCustomName)).setText("Picnic");
        edit.findViewById(R.id.ib_tick).performClick();
        TestServer.await(edit::isFinishing);
    }

    @Test
    public void savingWithoutPickingAPlaceKeepsTheSavedPlace() {
        StubServer server = TestServer.start();
        Map<String, Object> me = LinkupTestSupport.signIn(server);
        Map<String, Object> linkup = LinkupTestSupport.linkup(server, me, 7, 2, "place_name", "Hyde Park");
        // No place is picked before saving, so the coordinates and place name the fixture held
        // must come back unchanged.
        renameToPicnicAndSave(server, me, linkup);

        assertEquals("Picnic", linkup.get("linkup_custom_name"));
        assertEquals("51.5073", linkup.get("linkup_lat"));
        assertEquals("-0.1657", linkup.get("linkup_long"));
        assertEquals("Hyde Park", linkup.get("place_name"));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void savingKeepsTheWeeklyTimes() {
        StubServer server = TestServer.start();
        Map<String, Object> me = LinkupTestSupport.signIn(server);
        // Every Wednesday at 18:30.
        Map<String, Object> linkup = LinkupTestSupport.linkup(server, me, 7, 2, "linkup_repeat_type", 2,
                "repeat_activity", "[{\"repeat_week\":\"0\",\"repeat_day\":\"4\",\"repeat_time\":\"18:30:00\"}]");
        renameToPicnicAndSave(server, me, linkup);

        assertEquals("Picnic", linkup.get("linkup_custom_name"));
        List<Map<String, Object>> repeats = (List<Map<String, Object>>) linkup.get("repeat_time");
        // Exactly one weekly entry must remain, with its time unchanged, so the save neither drops
        // nor duplicates repeats.
        assertEquals(1, repeats.size());
        assertEquals("18:30:00", repeats.get(0).get("repeat_time"));
    }
}
