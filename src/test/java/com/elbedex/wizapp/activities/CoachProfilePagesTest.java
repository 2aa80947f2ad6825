/*
 * Robolectric tests of the coaching section's profile and list pages: what they save to the
 * TestServer store, and which message the user sees when a call is refused or fails.
 * coachingSection opens the section for a signed-in user, and section(activity, n) opens its n-th
 * entry and returns that page's view. TestServer.answering replaces the reply to one method and
 * path only while its lambda runs, so each failure stays within that block. awaitGone moves the
 * main looper's clock forward until a timed message has left, so the next awaitShown sees a fresh
 * one.
 */
package com.elbedex.wizapp.activities;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.TestServer;
import com.elbedex.wizapp.fragments.NotificationFragmentTest;
import com.elbedex.wizapp.fragments.coach.CoachInventoryFragment;
import com.elbedex.wizapp.fragments.coach.CoachStartingDetailFragment;
import com.elbedex.wizapp.fragments.coach.EarningsFragment;
import com.elbedex.wizapp.fragments.coach.OtpVerificationFragment;
import com.hbb20.CountryCodePicker;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


import java.net.ServerSocket;
import java.time.Duration;
import java.util.Map;

import server.Res;

import static com.elbedex.wizapp.CoachTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The coach's profile pages and lists reached from the coaching section: what they save, and what the user is told when the server turns a call down. */
@RunWith(RobolectricTestRunner.class)
public class CoachProfilePagesTest {

    @Test
    public void theDetailsPageSavesTheNameTyped() {
        Map<String, Object> me = signIn("Nia");
        FragmentActivity section = (FragmentActivity) coachingSection(me);
        click(section(section, 1), R.id.tvInfo);
        View details = top(section, R.id.rlmainlayout, CoachStartingDetailFragment.class);
        type(details, R.id.etcoachagency, "Nia's Tennis School");
        // With the phone field empty, Done saves directly with PUT coach/coach; a filled number
        // instead leads through send_otp, as the later test shows.
        type(details, R.id.etphone, "");
        click(details, R.id.ibDone);
        Map<String, Object> coach = server().store.table("coaches").findBy("coach_user_id", me.get("user_id"));
        // The row is read once and then polled, so this check relies on the stored map itself
        // being updated by the save.
        TestServer.await(() -> "Nia's Tennis School".equals(coach.get("coach_name")));
    }

    @Test
    public void aTurnedDownProfileLoadIsToldAndFreesTheScreen() {
        FragmentActivity section = (FragmentActivity) coachingSection(signIn("Rita"));
        TestServer.answering("GET", "coach/coach_profile", r -> Res.fail("Try again later"), () -> {
            section(section, 1);
            TestServer.await(() -> ShadowToast.showedToast("Try again later"));
        });
        // The failure path must also dismiss the loading dialog; a ProgressDialog still showing
        // would leave the screen blocked behind it.
        for (Dialog d : ShadowDialog.getShownDialogs()) assertFalse(d instanceof ProgressDialog && d.isShowing());
    }

    @Test
    public void anAvailabilitySaveAnsweredWithAnHttpErrorIsTold() {
        FragmentActivity section = (FragmentActivity) coachingSection(signIn("Ivo"));
        View schedule = section(section, 4);
        // This takes the slot list inside the second row of the days list; the two clicks pick two
        // slots so that the save has a change to send.
        RecyclerView monday = row(schedule.findViewById(R.id.recViewDays), 1).findViewById(R.id.recViewDots);
        click(row(monday, 8), R.id.layoutItem);
        click(row(monday, 10), R.id.layoutItem);
        TestServer.answering("PUT", "coach/coach", r -> Res.http(500, null), () -> {
            click(schedule, R.id.ibDone);
            // An HTTP 500 is reported with the conn_timeout text, the same message as a connection
            // failure.
            awaitShown(section, section.getString(R.string.conn_timeout));
        });
    }

    @Test
    public void theProfilePagesTellAnHttpErrorAnswer() {
        FragmentActivity section = (FragmentActivity) coachingSection(signIn("Hana"));
        String failed = section.getString(R.string.conn_timeout);
        TestServer.answering("GET", "coach/coach_profile", r -> Res.http(500, null), () -> {
            section(section, 1);
            awaitShown(section, failed);
        });
        // Waiting for the message to expire first keeps the next awaitShown from passing on the
        // old message.
        awaitGone(section, failed);
        // Popping back to the section list lets section(section, 1) open the details entry again
        // from a known state.
        section.getSupportFragmentManager().popBackStackImmediate();
        click(section(section, 1), R.id.tvInfo);
        View details = top(section, R.id.rlmainlayout, CoachStartingDetailFragment.class);
        type(details, R.id.etphone, "");
        TestServer.answering("PUT", "coach/coach", r -> Res.http(500, null), () -> {
            click(details, R.id.ibDone);
            awaitShown(section, failed);
        });
        awaitGone(section, failed);
        ((CountryCodePicker) details.findViewById(R.id.ccpicker)).setCountryForNameCode("US");
        type(details, R.id.etphone, "2015550123");
        TestServer.answering("POST", "coach/send_otp", r -> Res.http(500, null), () -> {
            click(details, R.id.ibDone);
            // The OTP page opens before send_otp answers, so the error is shown over that page.
            top(section, R.id.rlmainlayout, OtpVerificationFragment.class);
            awaitShown(section, failed);
        });
    }

    @Test
    public void theSectionListsTellAnHttpErrorAnswer() {
        FragmentActivity section = (FragmentActivity) coachingSection(signIn("Lou"));
        String failed = section.getString(R.string.conn_timeout);
        // Each pair holds a section index and the GET path that page loads, so one loop checks the
        // subscribers, earnings and inventory lists alike.
        String[][] lists = {{"2", "coach/coach_subscriber"}, {"3", "coach/coach_earning"}, {"5", "inventory/coach_activity"}};
        for (String[] list : lists) {
            TestServer.answering("GET", list[1], r -> Res.http(500, null), () -> {
                section(section, Integer.parseInt(list[0]));
                awaitShown(section, failed);
            });
            // Letting the message expire and popping back between pages keeps each page's failure
            // separate from the next one.
            awaitGone(section, failed);
            section.getSupportFragmentManager().popBackStackImmediate();
        }
    }

    /** The coach leaves the inventory while it is still loading; the network then answers with a Wi-Fi sign-in page
     *  instead of the list: the app keeps running. */
    @Test
    public void leavingTheInventoryBeforeItsListFailsKeepsTheAppRunning() throws Exception {
        FragmentActivity section = (FragmentActivity) coachingSection(signIn("Ada"));
        View loading;
        try (ServerSocket portal = TestServer.pointAtAPortal()) {
            View inventory = section(section, 5);
            loading = inventory.findViewById(R.id.pbLoader);
            // The visible loader shows that the inventory request is still pending when the coach
            // leaves.
            assertEquals(View.VISIBLE, loading.getVisibility());
            click(inventory, R.id.ibBack);
            TestServer.await(() -> !(section.getSupportFragmentManager().findFragmentById(R.id.rlmainlayout) instanceof CoachInventoryFragment));
            // Only one answer is sent because the inventory page makes a single request here.
            TestServer.answerWithASignInPage(portal);
        } finally {
            TestServer.start();
        }
        TestServer.await(() -> loading.getVisibility() == View.GONE);
        // After the late failure the section list must still be on screen, so the handler neither
        // crashed nor reopened a page.
        assertTrue(section.findViewById(R.id.rcvCoachTrainingSection).isShown());
    }

    /** The coach pulls up for more earnings and goes back before the next page comes; the network then answers with a
     *  Wi-Fi sign-in page instead of the list: the app keeps running. */
    @Test
    public void leavingTheEarningsBeforeTheirNextPageFailsKeepsTheAppRunning() throws Exception {
        Map<String, Object> buyer = signIn("Bea");
        Map<String, Object> me = signIn("Cleo");
        // A single purchase of the coach's package gives exactly one earnings row, the condition
        // the first wait checks.
        purchase(aPackage(me, "Evening yoga", ""), buyer);
        FragmentActivity section = (FragmentActivity) coachingSection(me);
        View earnings = section(section, 3);
        RecyclerView list = earnings.findViewById(R.id.rcvEarnings);
        TestServer.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        SwipyRefreshLayout pages = earnings.findViewById(R.id.swipyrefreshlayout);
        list.scrollBy(0, row(list, 0).getHeight()); // to the bottom of its one (tall) row
        // The list must not be able to scroll further down; pullUp loads the next page only from
        // the bottom edge.
        TestServer.await(() -> !list.canScrollVertically(1));
        try (ServerSocket portal = TestServer.pointAtAPortal()) {
            NotificationFragmentTest.pullUp(pages);
            // Refreshing confirms that the next-page request is in flight before the coach leaves.
            assertTrue(pages.isRefreshing());
            click(earnings, R.id.ibBack);
            TestServer.await(() -> !(section.getSupportFragmentManager().findFragmentById(R.id.rlmainlayout) instanceof EarningsFragment));
            TestServer.answerWithASignInPage(portal);
        } finally {
            TestServer.start();
        }
        // The refresh indicator stops once the failure arrives, even though the earnings page is
        // no longer shown.
        TestServer.await(() -> !pages.isRefreshing());
        assertTrue(section.findViewById(R.id.rcvCoachTrainingSection).isShown());
    }

    /** Waits, the clock going on, until the screen no longer shows the text (a message that times out). */
    private static void awaitGone(Activity activity, String text) {
        TestServer.await(() -> {
            // Each poll advances the looper clock by 500 ms, so messages on a timer expire without
            // real waiting.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            return !TestServer.shows(activity.getWindow().getDecorView(), text);
        });
    }
}
