package com.elbedex.wizapp.activities;

import android.content.Intent;
import android.view.View;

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

import static org.robolectric.Shadows.shadowOf;

/** The requests screen (the activities tab's requests button): invitations to me, and my own join requests. */
@RunWith(RobolectricTestRunner.class)
public class ActivitiesRequestsActivityTest {

    @Test
    public void acceptsAnInvitationFromItsDetail() {
        StubServer server = TestServer.start();
        Map<String, Object> me = LinkupTestSupport.signIn(server);
        Map<String, Object> bob = LinkupTestSupport.user(server, "Bob");
        Map<String, Object> linkup = LinkupTestSupport.linkup(server, bob, 9, 2);
        LinkupTestSupport.call(server, bob, "PUT", "linkup_new/update_linkup_activity",
                Map.of("linkup_id", String.valueOf(linkup.get("linkup_id")), "add_member", String.valueOf(me.get("user_id"))));
        ActivitiesRequestsActivity requests = Robolectric.buildActivity(ActivitiesRequestsActivity.class,
                new Intent().putExtra("from", "main")).setup().get();

        RecyclerView invitations = requests.findViewById(R.id.gamesrecycler);
        TestServer.await(() -> invitations.getChildCount() == 1 && LinkupTestSupport.shows(invitations, "Bowling"));
        invitations.getChildAt(0).findViewById(R.id.rlmain).performClick();
        ActivityDetailsActivity details = Robolectric.buildActivity(ActivityDetailsActivity.class,
                shadowOf(requests).getNextStartedActivity()).setup().get();
        TestServer.await(() -> details.findViewById(R.id.tv_accept).isShown());
        details.findViewById(R.id.tv_accept).performClick();
        TestServer.await(() -> Integer.valueOf(2).equals(LinkupTestSupport.membership(server, linkup, me).get("status")));
        TestServer.await(() -> details.findViewById(R.id.tv_joined).isShown());
    }
}
