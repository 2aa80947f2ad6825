/*
 * Tests for the screens listing the user's own and joined activities and the liked ones, against a
 * seeded stub server. They cover filtering by type through the filters screen and through the type
 * chips, the row options menu (mute, unmute, leave), and a liked list holding only liked linkups.
 * The pick helper fires the chosen item of the latest popup menu straight through its listener.
 * Checks combine the text on screen with membership rows in the server's store.
 */
package com.elbedex.wizapp.activities;

import android.app.Activity;
import android.content.Intent;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;

import androidx.recyclerview.widget.RecyclerView;

import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.LinkupTestSupport;
import com.elbedex.wizapp.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import java.util.Map;

import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My activities and liked activities (the nearby page's two tiles), their rows' actions and the filters screen they open. */
@RunWith(RobolectricTestRunner.class)
public class MyActivitiesActivityTest {

    /**
     * The id is sent as a string, in the single-entry body that join requests use.
     */
    private static Map<String, String> linkupId(Map<String, Object> linkup) {
        return Map.of("linkup_id", String.valueOf(linkup.get("linkup_id")));
    }

    @Test
    public void listsMineAndJoinedThenFiltersThemByType() {
        StubServer server = TestServer.start();
        Map<String, Object> me = LinkupTestSupport.signIn(server);
        Map<String, Object> bob = LinkupTestSupport.user(server, "Bob");
        LinkupTestSupport.linkup(server, me, 1, 3);
        Map<String, Object> yoga = LinkupTestSupport.linkup(server, bob, 10, 2, "linkup_join_type", 1);
        // The user asks to join Bob's first linkup, the Yoga row; Bob's other linkup gets no
        // request, and the list must not show Dinner.
        LinkupTestSupport.call(server, me, "POST", "linkup_new/v2/join_request_linkup", linkupId(yoga));
        LinkupTestSupport.linkup(server, bob, 7, 2);
        MyActivitiesActivity screen = Robolectric.buildActivity(MyActivitiesActivity.class).setup().get();
        View root = screen.getWindow().getDecorView();
        TestServer.await(() -> LinkupTestSupport.shows(root, "Football") && LinkupTestSupport.shows(root, "Yoga"));
        assertFalse(LinkupTestSupport.shows(root, "Dinner"));
        // In person: the rows show the place.
        assertTrue(LinkupTestSupport.shows(root, "Hyde Park"));

        TestServer.awaitSettled();
        screen.findViewById(R.id.iv_filters).performClick();
        // The filters screen is opened for a result; its result intent is handed back to the list
        // by hand with receiveResult, because activities built separately are not linked.
        ShadowActivity.IntentForResult asked = shadowOf(screen).getNextStartedActivityForResult();
        BeaconFiltersActivity filters = Robolectric.buildActivity(BeaconFiltersActivity.class, asked.intent).setup().get();
        View filtersRoot = filters.getWindow().getDecorView();
        TestServer.await(() -> LinkupTestSupport.shows(filtersRoot, "Fitness"));
        LinkupTestSupport.clickText(filtersRoot, "Fitness");
        filters.findViewById(R.id.btn_apply).performClick();
        shadowOf(screen).receiveResult(asked.intent, Activity.RESULT_OK, shadowOf(filters).getResultIntent());
        // After applying Fitness, Yoga stays and Football is removed.
        TestServer.await(() -> !LinkupTestSupport.shows(root, "Football") && LinkupTestSupport.shows(root, "Yoga"));
    }

    @Test
    public void aTypeChipNarrowsTheListUntilTappedAgain() {
        StubServer server = TestServer.start();
        Map<String, Object> me = LinkupTestSupport.signIn(server);
        LinkupTestSupport.linkup(server, me, 1, 3);
        LinkupTestSupport.linkup(server, me, 10, 2);
        MyActivitiesActivity screen = Robolectric.buildActivity(MyActivitiesActivity.class).setup().get();
        View root = screen.getWindow().getDecorView();
        View types = screen.findViewById(R.id.rv_categories);
        TestServer.await(() -> LinkupTestSupport.shows(root, "Football") && LinkupTestSupport.shows(types, "Fitness"));

        // Tapping the same chip twice must first narrow the list and then bring back the full
        // list.
        LinkupTestSupport.clickText(types, "Fitness");
        TestServer.await(() -> !LinkupTestSupport.shows(root, "Football") && LinkupTestSupport.shows(root, "Yoga"));
        LinkupTestSupport.clickText(types, "Fitness");
        TestServer.await(() -> LinkupTestSupport.shows(root, "Football"));
    }

    /** Picks the item of the row's options menu (the latest popup menu) that shows the title. */
    private static void pick(String title) {
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // Every item whose title matches is clicked; contentEquals compares the String with the
        // CharSequence title.
        for (int i = 0; i < menu.getMenu().size(); i++) {
            MenuItem item = menu.getMenu().getItem(i);
            // The listener is called directly, which clicks the item without showing the menu.
            if (title.contentEquals(item.getTitle())) shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(item);
        }
        TestServer.await(() -> true);
    }

    @Test
    public void rowMenuMutesTheMuteIconUnmutesAndTheMenuLeaves() {
        StubServer server = TestServer.start();
        Map<String, Object> me = LinkupTestSupport.signIn(server);
        Map<String, Object> yoga = LinkupTestSupport.linkup(server, LinkupTestSupport.user(server, "Bob"), 10, 2, "linkup_join_type", 1);
        LinkupTestSupport.call(server, me, "POST", "linkup_new/v2/join_request_linkup", linkupId(yoga));
        MyActivitiesActivity screen = Robolectric.buildActivity(MyActivitiesActivity.class).setup().get();
        RecyclerView rows = screen.findViewById(R.id.rv_activities);
        TestServer.await(() -> LinkupTestSupport.shows(rows, "Yoga"));

        rows.getChildAt(0).findViewById(R.id.btnInfo).performClick();
        // The menu title comes from the string resource, so the match follows the app's own text.
        pick(screen.getString(R.string.mute));
        TestServer.await(() -> rows.getChildAt(0).findViewById(R.id.ivMute).isShown());
        assertEquals(1, LinkupTestSupport.membership(server, yoga, me).get("mute_status"));
        // Tapping the mute icon on the row is what unmutes, and the server's mute_status is
        // expected to drop back to 0.
        rows.getChildAt(0).findViewById(R.id.ivMute).performClick();
        TestServer.await(() -> Integer.valueOf(0).equals(LinkupTestSupport.membership(server, yoga, me).get("mute_status")));

        rows.getChildAt(0).findViewById(R.id.btnInfo).performClick();
        pick(screen.getString(R.string.leave_activity));
        // Leaving asks for confirmation in a dialog; only its accept view completes the leave,
        // which the test expects to set status 5.
        ShadowDialog.getLatestDialog().findViewById(R.id.iv_accept).performClick();
        TestServer.await(() -> Integer.valueOf(5).equals(LinkupTestSupport.membership(server, yoga, me).get("status")));
    }

    @Test
    public void likedListHoldsOnlyTheLikedOnes() {
        StubServer server = TestServer.start();
        Map<String, Object> me = LinkupTestSupport.signIn(server);
        Map<String, Object> bob = LinkupTestSupport.user(server, "Bob");
        Map<String, Object> dinner = LinkupTestSupport.linkup(server, bob, 7, 2);
        LinkupTestSupport.linkup(server, bob, 10, 2);
        // Only one of Bob's two linkups is liked, with like_status sent as the string "1".
        LinkupTestSupport.call(server, me, "POST", "linkup_new/like_linkup",
                Map.of("linkup_id", String.valueOf(dinner.get("linkup_id")), "like_status", "1"));
        LikedActivitiesActivity screen = Robolectric.buildActivity(LikedActivitiesActivity.class, new Intent()).setup().get();
        View root = screen.getWindow().getDecorView();
        TestServer.await(() -> LinkupTestSupport.shows(root, "Dinner"));
        assertFalse(LinkupTestSupport.shows(root, "Yoga"));
    }
}
