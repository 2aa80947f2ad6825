package com.elbedex.wizapp.activities;

import android.content.Intent;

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
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Inviting friends to the app (the invite buttons of the friends, contacts and events lists open it). */
@RunWith(RobolectricTestRunner.class)
public class InviteActivityTest {

    @Test
    public void sharesTheAppLinkAndCountsTheShare() {
        StubServer server = TestServer.start();
        Map<String, Object> me = LinkupTestSupport.signIn(server);
        InviteActivity invite = Robolectric.buildActivity(InviteActivity.class).setup().get();

        invite.findViewById(R.id.btn_invite).performClick();
        Intent share = shadowOf(invite).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith(invite.getString(R.string.strappsharetext)));
        TestServer.await(() -> LinkupTestSupport.shows(invite.getWindow().getDecorView(), invite.getString(R.string.invites_sent, 1)));
        // the count starts at 1 on the screen, so the stored share is waited for itself
        TestServer.await(() -> !server.store.table("app_shares").where(x -> x.get("user_id").equals(me.get("user_id"))).isEmpty());
        assertEquals(1, server.store.table("app_shares").where(x -> x.get("user_id").equals(me.get("user_id"))).size());
    }
}
