/*
 * Robolectric tests of the activity search screen against a stub server seeded with Bob's linkups.
 * One checks that typed text narrows the results or shows a placeholder, and the other likes and
 * joins a found linkup from its tile and checks the server rows.
 */
package com.elbedex.wizapp.activities;

import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.LinkupTestSupport;
import com.elbedex.wizapp.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** Searching activities (the nearby page's search field opens it). */
@RunWith(RobolectricTestRunner.class)
public class SearchBeaconsActivityTest {

    @Test
    public void typedTextFindsTheMatchingActivitiesOrSaysThereAreNone() {
        StubServer server = TestServer.start();
        LinkupTestSupport.signIn(server);
        Map<String, Object> bob = LinkupTestSupport.user(server, "Bob");
        LinkupTestSupport.linkup(server, bob, 10, 2);
        LinkupTestSupport.linkup(server, bob, 7, 2);
        SearchBeaconsActivity screen = Robolectric.buildActivity(SearchBeaconsActivity.class).setup().get();
        View root = screen.getWindow().getDecorView();

        ((EditText) screen.findViewById(R.id.et_search)).setText("yog");
        TestServer.await(() -> LinkupTestSupport.shows(root, "Yoga"));
        assertFalse(LinkupTestSupport.shows(root, "Dinner"));

        ((EditText) screen.findViewById(R.id.et_search)).setText("chess");
        // With no match the placeholder shows, and the earlier Yoga result must be gone.
        TestServer.await(() -> screen.findViewById(R.id.ll_placeholder).isShown());
        assertFalse(LinkupTestSupport.shows(root, "Yoga"));
    }

    @Test
    public void aFoundActivitysTileLikesItAndAsksToJoin() {
        StubServer server = TestServer.start();
        Map<String, Object> me = LinkupTestSupport.signIn(server);
        Map<String, Object> linkup = LinkupTestSupport.linkup(server, LinkupTestSupport.user(server, "Bob"), 9, 2,
                "linkup_custom_name", "Bowling by the river");
        SearchBeaconsActivity screen = Robolectric.buildActivity(SearchBeaconsActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.et_search)).setText("by the river");
        RecyclerView results = screen.findViewById(R.id.rv_data);
        TestServer.await(() -> results.getChildCount() == 1);

        results.getChildAt(0).findViewById(R.id.btnLike).performClick();
        // The like shows up as a linkup_likes row for this user.
        TestServer.await(() -> !server.store.table("linkup_likes").where(l -> l.get("user_id").equals(me.get("user_id"))).isEmpty());
        results.getChildAt(0).findViewById(R.id.btnJoin).performClick();
        TestServer.await(() -> LinkupTestSupport.membership(server, linkup, me) != null);
        // A join from the tile is expected to leave a membership row with status 4.
        assertEquals(4, LinkupTestSupport.membership(server, linkup, me).get("status"));
    }
}
