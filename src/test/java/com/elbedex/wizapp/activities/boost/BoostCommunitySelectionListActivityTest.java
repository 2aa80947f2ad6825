/*
 * Follows boosting a community the user owns. The boost home's community option opens a selection
 * list with that group, picking it opens the payment screen with the group's id, and paying while
 * the store accepts records a COMMUNITY boost and shows the success screen. The payment result is
 * then fed back to finish the selection screen.
 */
package com.elbedex.wizapp.activities.boost;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.TestBilling;
import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.TestServer;
import com.elbedex.wizapp.activities.boost.navigation.BoostMainNavigator;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import server.GroupRoutes;

import static com.elbedex.wizapp.activities.matching.MatchingSession.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static com.elbedex.wizapp.TestServer.shows;

@RunWith(RobolectricTestRunner.class)
public class BoostCommunitySelectionListActivityTest {

    /**
     * Resets store acceptance and sticky events for the next test.
     */
    @After
    public void storeRefusesAgain() {
        TestBilling.storeAccepts(false);
        EventBus.getDefault().removeAllStickyEvents();
    }

    @Test
    public void boostMyCommunityPicksMyGroupAndPays() {
        Map<String, Object> me = signIn();
        // The group is owned by the signed-in user, so it is the one row the selection lists.
        Map<String, Object> group = GroupRoutes.addGroup(TestServer.start(), me, "Runners", 1, 0, 1);
        billing();
        BoostMainActivity home = open(BoostMainNavigator::open);
        click(home.findViewById(R.id.itemCommunityOption), R.id.btnBoost);

        Activity selection = follow(home);
        RecyclerView list = selection.findViewById(R.id.rvList);
        TestServer.await(() -> list.getChildCount() == 1);
        assertTrue(shows(selection.findViewById(R.id.tvTitle), "(1)"));
        click(list.getChildAt(0), list.getChildAt(0).getId());

        // Peeked rather than taken, so follow() can still build the payment screen from it.
        Intent opened = shadowOf(selection).peekNextStartedActivity();
        Activity payment = follow(selection);
        assertEquals(group.get("id"), payment.getIntent().getIntExtra("communityId", 0));
        // Acceptance is turned on only now, so the purchase below succeeds.
        TestBilling.storeAccepts(true);
        click(payment.getWindow().getDecorView(), R.id.btnBoost);
        click(BoostTestSupport.sheet(), R.id.btnContinue);
        TestServer.await(() -> !rows("boost_actions", "type", "COMMUNITY", "communityId", group.get("id")).isEmpty());
        assertTrue(shows(follow(payment).getWindow().getDecorView(), "Community boost successful"));

        // Returning the payment's result code to the selection screen finishes it.
        shadowOf(selection).receiveResult(opened, shadowOf(payment).getResultCode(), null);
        assertTrue(selection.isFinishing());
    }
}
