/*
 * Follows boosting one of the user's activities from start to finish. The boost home's activity
 * option opens a selection list holding the linkup the user joined, and picking it opens the
 * payment screen with that activity's id. Paying while the store accepts records an ACTIVITY boost
 * and shows the success screen. Feeding the payment result back to the selection screen makes it
 * finish.
 */
package com.elbedex.wizapp.activities.boost;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.TestBilling;
import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.LinkupTestSupport;
import com.elbedex.wizapp.TestServer;
import com.elbedex.wizapp.activities.boost.navigation.BoostMainNavigator;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import server.Res;
import server.StubServer;

import static com.elbedex.wizapp.activities.matching.MatchingSession.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static com.elbedex.wizapp.TestServer.shows;

@RunWith(RobolectricTestRunner.class)
public class BoostActivitySelectionListActivityTest {

    /**
     * Sets the store back to refusing and clears sticky EventBus events, so neither carries into
     * the next test.
     */
    @After
    public void storeRefusesAgain() {
        TestBilling.storeAccepts(false);
        EventBus.getDefault().removeAllStickyEvents();
    }

    @Test
    public void boostMyActivityPicksALinkupIJoinedAndPays() {
        Map<String, Object> me = signIn();
        StubServer server = TestServer.start();
        Map<String, Object> linkup = LinkupTestSupport.linkup(server, LinkupTestSupport.user(server, "Owen"), 1, 2);
        server.store.table("linkup_members").insert(Res.of("linkup_id", linkup.get("linkup_id"), "user_id", me.get("user_id"),
                "status", 2, "mute_status", 0, "created_on", "2024-01-01 10:00:00")); // my activities list the ones I joined too
        billing();
        BoostMainActivity home = open(BoostMainNavigator::open);
        click(home.findViewById(R.id.itemActivityOption), R.id.btnBoost);

        Activity selection = follow(home);
        RecyclerView list = selection.findViewById(R.id.rvList);
        // One row: the linkup the user joined.
        TestServer.await(() -> list.getChildCount() == 1);
        // The title shows the count in brackets.
        assertTrue(shows(selection.findViewById(R.id.tvTitle), "(1)"));
        click(list.getChildAt(0), list.getChildAt(0).getId());

        // Peeking leaves the intent queued for follow() and keeps it for the receiveResult call
        // below.
        Intent opened = shadowOf(selection).peekNextStartedActivity();
        Activity payment = follow(selection);
        assertEquals(linkup.get("id"), payment.getIntent().getIntExtra("activityId", 0));
        // The store accepts only from here, before the purchase starts.
        TestBilling.storeAccepts(true);
        click(payment.getWindow().getDecorView(), R.id.btnBoost);
        click(BoostTestSupport.sheet(), R.id.btnContinue);
        TestServer.await(() -> !rows("boost_actions", "type", "ACTIVITY", "activityId", linkup.get("id")).isEmpty());
        assertTrue(shows(follow(payment).getWindow().getDecorView(), "Activity boost successful"));

        // The payment screen's result code, returned for the peeked intent, is what finishes the
        // selection screen.
        shadowOf(selection).receiveResult(opened, shadowOf(payment).getResultCode(), null);
        assertTrue(selection.isFinishing());
    }
}
