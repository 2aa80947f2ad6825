/*
 * Tests one linkup's detail screen against the stub server. Each test makes a linkup owned by
 * another user, builds the screen with the linkup as the signed-in user sees it, and waits for its
 * members to load. The test then acts through the screen's buttons, or picks options-menu items by
 * id through choose. Each result is checked both on screen and in the server's membership, like
 * and report tables, with LinkupTestSupport reading them back.
 */
package com.elbedex.wizapp.activities;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.PopupMenu;

import androidx.appcompat.app.AlertDialog;

import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.LinkupTestSupport;
import com.elbedex.wizapp.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Map;

import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** One linkup's detail screen, opened as the lists open it (the row's member count). */
@RunWith(RobolectricTestRunner.class)
public class ActivityDetailsActivityTest {

    /**
     * Builds the screen with the linkup as this user sees it and waits until the members adapter
     * has an item, so the screen's first load is handled before any tap.
     */
    private ActivityDetailsActivity open(StubServer server, Map<String, Object> me, Map<String, Object> linkup) {
        Intent intent = new Intent().putExtra("details", LinkupTestSupport.seenBy(server, me, linkup)).putExtra("position", 0);
        ActivityDetailsActivity screen = Robolectric.buildActivity(ActivityDetailsActivity.class, intent).setup().get();
        TestServer.await(() -> screen.membersAdapter.getItemCount() > 0);
        return screen;
    }

    /**
     * Shows the options menu and calls its click listener directly with the item of that id. The
     * tests below pass 6, 5 and 4 and then check a mute, a leave and a report in turn. The final
     * await idles the looper so the choice's work runs.
     */
    private void choose(ActivityDetailsActivity screen, int option) {
        screen.ivOptions.performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(option));
        TestServer.await(() -> true);
    }

    @Test
    public void likesItAndAsksToJoin() {
        StubServer server = TestServer.start();
        Map<String, Object> me = LinkupTestSupport.signIn(server);
        Map<String, Object> linkup = LinkupTestSupport.linkup(server, LinkupTestSupport.user(server, "Bob"), 7, 2);
        ActivityDetailsActivity screen = open(server, me, linkup);
        View root = screen.getWindow().getDecorView();

        screen.findViewById(R.id.ll_like).performClick();
        TestServer.await(() -> screen.findViewById(R.id.iv_like).isSelected());
        // Counts only this user's likes, since the shared table can hold likes from other tests.
        assertEquals(1, server.store.table("linkup_likes").where(l -> l.get("user_id").equals(me.get("user_id"))).size());

        screen.findViewById(R.id.tv_join).performClick();
        TestServer.await(() -> screen.findViewById(R.id.tv_requested).isShown());
        // Asking to join leaves a request with status 4 instead of membership, so the members
        // heading still counts 0.
        assertEquals(4, LinkupTestSupport.membership(server, linkup, me).get("status"));
        assertTrue(LinkupTestSupport.shows(root, "Members (0)"));
    }

    @Test
    public void memberMutesItThenLeaves() {
        StubServer server = TestServer.start();
        Map<String, Object> me = LinkupTestSupport.signIn(server);
        // The extra key and value are passed on to the made linkup; the join request below then
        // makes me a member at once, so the options hold member actions.
        Map<String, Object> linkup = LinkupTestSupport.linkup(server, LinkupTestSupport.user(server, "Bob"), 7, 2,
                "linkup_join_type", 1);
        LinkupTestSupport.call(server, me, "POST", "linkup_new/v2/join_request_linkup", Map.of("linkup_id", String.valueOf(linkup.get("linkup_id"))));
        ActivityDetailsActivity screen = open(server, me, linkup);

        choose(screen, 6);
        TestServer.await(() -> screen.findViewById(R.id.iv_mute).isShown());
        // Muting is stored on my membership row, not on the linkup.
        assertEquals(1, LinkupTestSupport.membership(server, linkup, me).get("mute_status"));

        choose(screen, 5);
        // Leaving asks for confirmation in a dialog; its accept view sends the leave.
        ShadowDialog.getLatestDialog().findViewById(R.id.iv_accept).performClick();
        TestServer.await(() -> screen.findViewById(R.id.tv_join).isShown());
        // After leaving, the row stays with status 5 and the join button comes back.
        assertEquals(5, LinkupTestSupport.membership(server, linkup, me).get("status"));
    }

    @Test
    public void reportsItOnceAndSharesIt() {
        StubServer server = TestServer.start();
        Map<String, Object> me = LinkupTestSupport.signIn(server);
        Map<String, Object> linkup = LinkupTestSupport.linkup(server, LinkupTestSupport.user(server, "Bob"), 7, 2);
        ActivityDetailsActivity screen = open(server, me, linkup);

        choose(screen, 4);
        Dialog reasons = ShadowDialog.getLatestDialog();
        View hateSpeech = reasons.findViewById(R.id.rl_hate_speech);
        assertTrue(TestServer.shows(hateSpeech, screen.getString(R.string.hate_speech))); // the reason picked reads as such
        hateSpeech.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestServer.await(() -> !reasons.isShowing());
        // The stored text is the reason's shown string.
        assertEquals(screen.getString(R.string.hate_speech), server.store.table("linkup_reports").all().get(0).get("report_text"));
        // Reported: the thank-you screen, and the options hold nothing more for someone outside the linkup.
        assertEquals(ReportSuccessActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertEquals(View.GONE, screen.ivOptions.getVisibility());

        screen.findViewById(R.id.iv_share).performClick();
        // The share goes through a chooser, so the text is read from the intent wrapped in it.
        TestServer.await(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("Dinner"));
        // Reporting and sharing never made this user a member.
        assertNull(LinkupTestSupport.membership(server, linkup, me));
    }

    @Test
    public void anActivityThatTakesEveryoneJoinsAtOnceUntilItIsFull() {
        StubServer server = TestServer.start();
        Map<String, Object> me = LinkupTestSupport.signIn(server);
        Map<String, Object> bob = LinkupTestSupport.user(server, "Bob");
        Map<String, Object> open = LinkupTestSupport.linkup(server, bob, 7, 2, "linkup_join_type", 1);
        // Made with its member count already set, which the server must refuse as full.
        Map<String, Object> full = LinkupTestSupport.linkup(server, bob, 7, 3, "linkup_join_type", 1, "linkup_members_count", 1);

        ActivityDetailsActivity screen = open(server, me, open);
        screen.findViewById(R.id.tv_join).performClick();
        TestServer.await(() -> screen.findViewById(R.id.tv_joined).isShown() && LinkupTestSupport.membership(server, open, me) != null);
        // With this join type the request is taken at once: status 2, not the pending 4.
        assertEquals(2, LinkupTestSupport.membership(server, open, me).get("status"));

        ActivityDetailsActivity refused = open(server, me, full);
        refused.findViewById(R.id.tv_join).performClick();
        // The app's interceptor shows the server's refusal half a second after the answer; the screen's own
        // "something went wrong" may come before or after it, as the clock moves while the answer is handed on.
        TestServer.await(() -> {
            // Moves the looper's clock 600 ms each turn, past the interceptor's half-second delay,
            // so the refusal toast can appear.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
            return ShadowToast.showedToast("This activity is full");
        });
        // The join button stays and no membership row is made, so the refusal changed nothing.
        assertTrue(refused.findViewById(R.id.tv_join).isShown());
        assertNull(LinkupTestSupport.membership(server, full, me));
    }
}
