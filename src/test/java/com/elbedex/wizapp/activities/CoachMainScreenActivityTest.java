/*
 * Drives CoachMainScreenActivity, the coach hub reached from Settings, using CoachTestSupport
 * helpers that seed users, coaches, packages, purchases and cards in the stub server and then
 * open, click and follow screens. Tests cover the hub's rows for a non-coach and for a subscribed
 * coach, and the plan and payment flow for an unsubscribed coach, with and without a card and
 * under a German locale. Other tests cover rating a purchased package, including an HTTP 500
 * answer and a compliment left behind on an abandoned rating screen. The rest cover the
 * potential-customer search by serving city. Most checks poll either the store's tables or the
 * view of the fragment placed in the hub's rlmainlayout container.
 */
package com.elbedex.wizapp.activities;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.AccountTestSupport;
import com.elbedex.wizapp.TestServer;
import com.elbedex.wizapp.fragments.coach.CoachPaymentFragment;
import com.elbedex.wizapp.fragments.coach.CoachRatingFragment;
import com.elbedex.wizapp.fragments.coach.PaymentFragment;
import com.elbedex.wizapp.fragments.coach.PotentialCustomerFragment;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Locale;
import java.util.Map;

import server.Res;

import static com.elbedex.wizapp.CoachTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.elbedex.wizapp.TestServer.shows;

/** The coach hub, opened from the Settings screen's "Coach" row: its rows depend on the coach flag and subscription. */
@RunWith(RobolectricTestRunner.class)
public class CoachMainScreenActivityTest {

    /**
     * Opens the hub the way a user does, from Settings' Coach row, and follow returns the activity
     * that Settings started.
     */
    private CoachMainScreenActivity openHub() {
        SettingsActivity settings = open(SettingsActivity.class, new Intent());
        click(settings.getWindow().getDecorView(), R.id.tvCoach);
        return (CoachMainScreenActivity) follow(settings);
    }

    @Test
    public void aUserWhoIsNoCoachIsOfferedToBecomeOne() {
        signIn("Nina");
        CoachMainScreenActivity hub = openHub();
        RecyclerView rows = hub.findViewById(R.id.rcvMainScreen);
        TestServer.await(() -> rows.getAdapter() != null);
        // A user who is no coach gets four rows, and the first one leads to onboarding.
        assertEquals(4, rows.getAdapter().getItemCount());
        tapRow(rows, 0);
        Intent next = shadowOf(hub).getNextStartedActivity();
        assertEquals(CoachHomePageActivity.class.getName(), next.getComponent().getClassName());
        // The hub marks the launch with "from" = "main", the same extra CoachHomePageActivityTest
        // passes.
        assertEquals("main", next.getStringExtra("from"));
    }

    @Test
    public void aSubscribedCoachGetsCustomersAndTheCoachingSection() {
        Map<String, Object> me = signIn("Carl");
        coach(me, true, "");
        CoachMainScreenActivity hub = openHub();
        RecyclerView rows = hub.findViewById(R.id.rcvMainScreen);
        TestServer.await(() -> rows.getAdapter() != null);
        // A subscribed coach also gets four rows, but the third is potential customers and the
        // fourth opens the coaching section.
        assertEquals(4, rows.getAdapter().getItemCount());
        assertTrue(shows(row(rows, 2), hub.getString(R.string.potential_customer)));
        tapRow(rows, 3);
        Activity section = follow(hub);
        assertEquals(CoachTrainingSectionActivity.class, section.getClass());
    }

    /** A coach set up up to the review, but not subscribed, picks the second plan from the hub's first row and taps pay. */
    private CoachMainScreenActivity pickAPlan(Map<String, Object> me) {
        // The map that coach returns gets an availability set directly as a JSON string, holding
        // one slot from 08:00 to 10:00 under key "2".
        coach(me, false, "10").put("coach_availability", "{\"2\":[{\"start_time\":\"08:00\",\"end_time\":\"10:00\"}]}");
        CoachMainScreenActivity hub = openHub();
        RecyclerView rows = hub.findViewById(R.id.rcvMainScreen);
        // The wait covers hub.coach as well as the rows, because tapping the first row goes on to
        // the review.
        TestServer.await(() -> rows.getAdapter() != null && hub.coach != null);
        tapRow(rows, 0);
        View review = top(hub, R.id.rlmainlayout);
        click(review, R.id.tvReviewContinue);
        // The class argument names the fragment expected at rlmainlayout, here the plan list.
        View plans = top(hub, R.id.rlmainlayout, CoachPaymentFragment.class);
        RecyclerView grid = plans.findViewById(R.id.rcvPlans);
        // Four plans are expected, and the test taps the second (index 1).
        TestServer.await(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() == 4);
        tapRow(grid, 1);
        ((CompoundButton) plans.findViewById(R.id.cbPresent)).setChecked(true);
        // The present checkbox is ticked first. pickAPlan stops on the payment page, where the
        // German test reads the total.
        click(plans, R.id.btnPay);
        return hub;
    }

    /** A coach set up up to the review, but not subscribed, pays for a plan from the hub's first row. */
    private CoachMainScreenActivity payForAPlan(Map<String, Object> me) {
        CoachMainScreenActivity hub = pickAPlan(me);
        // btnContinue on the payment page confirms the payment that pickAPlan set up.
        click(top(hub, R.id.rlmainlayout), R.id.btnContinue);
        return hub;
    }

    /** On a device set to German, a coach picks a plan and taps pay: the payment screen's total has a decimal point. */
    @Test
    public void onAGermanDeviceThePlanTotalIsShownWithADecimalPoint() {
        Map<String, Object> me = signIn("Greta");
        Locale before = Locale.getDefault();
        try {
            // The default locale is swapped and then restored in finally so later tests run in the
            // previous locale. The broadcast lets the app see the change, and the wait lasts until
            // "de" is stored as the selected language.
            Locale.setDefault(Locale.GERMANY);
            RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_LOCALE_CHANGED));
            TestServer.await(() -> "de".equals(prefs().getSelectedLanguage()));
            CoachMainScreenActivity hub = pickAPlan(me);
            TextView total = top(hub, R.id.rlmainlayout, PaymentFragment.class).findViewById(R.id.tvPayment);
            // The total must end in "= $34.97" with a decimal point, not a German comma. The
            // actual text is the failure message.
            assertTrue(total.getText().toString(), total.getText().toString().endsWith("= $34.97"));
        } finally {
            Locale.setDefault(before);
        }
    }

    @Test
    public void aCoachWithoutSubscriptionReviewsAndIsRefusedPaymentWithoutACard() {
        Map<String, Object> me = signIn("Ruth");
        // With no card on file, payment is refused and the coach's subscription id stays an empty
        // string.
        awaitShown(payForAPlan(me), "Please add a payment card");
        assertEquals("", server().store.table("coaches").findBy("coach_user_id", me.get("user_id")).get("coach_subscription_id"));
    }

    @Test
    public void aCoachWhoPaidIsACoachAfterLoggingInAgain() {
        Map<String, Object> me = signIn("Tara");
        // A card on file lets this payment reach the completed view.
        cardOnFile(me);
        View payment = top(payForAPlan(me), R.id.rlmainlayout);
        TestServer.await(() -> payment.findViewById(R.id.rlComplete).isShown());
        SettingsActivity settings = open(SettingsActivity.class, new Intent());
        // Logout asks for confirmation. Accepting clears the logged-in flag and Settings starts
        // the login screen, which the test then follows.
        click(settings.getWindow().getDecorView(), R.id.tvLogout);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestServer.await(() -> !prefs().isUserLoggedIn());
        LoginActivity login = (LoginActivity) follow(settings);
        click(top(login, R.id.flContainer), R.id.tvDone); // the language, asked on the first start
        View form = top(login, R.id.flContainer);
        AccountTestSupport.type(form, R.id.etEmail, (String) me.get("email"));
        AccountTestSupport.type(form, R.id.etPassword, "Secret#12");
        click(form, R.id.btnLogin);
        AccountTestSupport.nextStarted(login);
        CoachMainScreenActivity hub = openHub();
        RecyclerView rows = hub.findViewById(R.id.rcvMainScreen);
        TestServer.await(() -> rows.getAdapter() != null && hub.coach != null);
        // After logging in again, the potential-customers row shows that the paid subscription is
        // still known.
        assertTrue(shows(row(rows, 2), hub.getString(R.string.potential_customer)));
    }

    /** The buyer opens the hub's purchases and taps the rating button of the one purchase: the hub, rating screen on top. */
    private CoachMainScreenActivity rateThePurchase() {
        // Row 1 lists the signed-in user's purchases. Exactly one, the seeded purchase, is
        // expected before its rating button is tapped.
        CoachMainScreenActivity hub = openHub();
        RecyclerView rows = hub.findViewById(R.id.rcvMainScreen);
        TestServer.await(() -> rows.getAdapter() != null);
        tapRow(rows, 1);
        RecyclerView list = top(hub, R.id.rlmainlayout).findViewById(R.id.rcvSubscription);
        TestServer.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        click(row(list, 0), R.id.imgEditRating);
        return hub;
    }

    @Test
    public void aBuyerRatesTheCoachOfAPurchase() {
        // Kai is signed in first to own the coach and the package. Signing in Lena afterwards
        // makes her the buyer who rates.
        Map<String, Object> coachUser = signIn("Kai");
        coach(coachUser, true, "10");
        Map<String, Object> pack = aPackage(coachUser, "Yoga basics", "");
        Map<String, Object> me = signIn("Lena");
        purchase(pack, me);
        CoachMainScreenActivity hub = rateThePurchase();
        View rate = top(hub, R.id.rlmainlayout);
        click(rate, R.id.btnDone);
        TestServer.await(() -> server().store.table("coach_ratings").findBy("user_id", me.get("user_id")) != null);
        // The rating is stored against the package's coach, not the buyer.
        assertEquals(coachUser.get("user_id"), server().store.table("coach_ratings").findBy("user_id", me.get("user_id")).get("coach_user_id"));
    }

    /** A buyer rates the coach of a purchase and the server answers with an HTTP error: the connection message shows and the rating screen stays. */
    @Test
    public void aRatingAnsweredWithAnHttpErrorIsTold() {
        Map<String, Object> coachUser = signIn("Mira");
        coach(coachUser, true, "10");
        Map<String, Object> me = signIn("Nico");
        purchase(aPackage(coachUser, "Run basics", ""), me);
        CoachMainScreenActivity hub = rateThePurchase();
        View rate = top(hub, R.id.rlmainlayout, CoachRatingFragment.class);
        // The test waits until pending work settles and only then overrides the POST to
        // coach/rating. Inside the block, the click and the wait for the timeout message run while
        // the override is in place.
        TestServer.awaitSettled();
        TestServer.answering("POST", "coach/rating", r -> Res.http(500, null), () -> {
            click(rate, R.id.btnDone);
            awaitShown(hub, hub.getString(R.string.conn_timeout));
        });
        // After the error the rating fragment is still at rlmainlayout, and no rating row was
        // written.
        assertTrue(hub.getSupportFragmentManager().findFragmentById(R.id.rlmainlayout) instanceof CoachRatingFragment);
        assertNull(server().store.table("coach_ratings").findBy("user_id", me.get("user_id")));
    }

    @Test
    public void aComplimentPickedOnALeftRatingScreenIsNotSentWithTheNextRating() {
        Map<String, Object> coachUser = signIn("Otto");
        coach(coachUser, true, "10");
        Map<String, Object> me = signIn("Pam");
        purchase(aPackage(coachUser, "Row basics", ""), me);
        CoachMainScreenActivity hub = rateThePurchase();
        View rate = top(hub, R.id.rlmainlayout);
        // A compliment is picked on this first rating screen, which is then left with back and not
        // submitted.
        click(rate, R.id.ivAddCompliment);
        RecyclerView compliments = rate.findViewById(R.id.rcvCompliments);
        TestServer.await(() -> compliments.isShown() && compliments.getAdapter() != null && compliments.getAdapter().getItemCount() > 0);
        click(row(compliments, 0), R.id.rlCompliment);
        // Back returns to the purchases list. The rating screen is reopened for the same purchase
        // and Done is tapped without picking anything.
        click(rate, R.id.ibBack);
        RecyclerView again = top(hub, R.id.rlmainlayout).findViewById(R.id.rcvSubscription);
        TestServer.await(() -> again.getAdapter() != null && again.getAdapter().getItemCount() == 1);
        click(row(again, 0), R.id.imgEditRating);
        click(top(hub, R.id.rlmainlayout), R.id.btnDone);
        TestServer.await(() -> server().store.table("coach_ratings").findBy("user_id", me.get("user_id")) != null);
        // compliment_id is stored as an empty string, so the pick from the abandoned screen did
        // not carry over.
        assertEquals("", server().store.table("coach_ratings").findBy("user_id", me.get("user_id")).get("compliment_id"));
    }

    @Test
    public void potentialCustomersNearAServingCityAreListed() {
        Map<String, Object> near = signIn("Kurt");
        // Kurt shares a position near Berlin, the city servesBerlin gives the coach, and Lars
        // shares one far from it. Both have selected_preferences "10", the same value passed to
        // coach.
        near.putAll(Res.of("user_find_me", "1", "user_lat", "52.50", "user_long", "13.42", "selected_preferences", "10"));
        Map<String, Object> far = signIn("Lars");
        far.putAll(Res.of("user_find_me", "1", "user_lat", "48.85", "user_long", "2.35", "selected_preferences", "10"));
        Map<String, Object> me = signIn("Mona");
        coach(me, true, "10");
        servesBerlin(me);
        CoachMainScreenActivity hub = openHub();
        RecyclerView rows = hub.findViewById(R.id.rcvMainScreen);
        TestServer.await(() -> rows.getAdapter() != null);
        // Location permissions are granted before the customers page opens.
        shadowOf(hub.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        tapRow(rows, 2);
        View customers = top(hub, R.id.rlmainlayout);
        // the device's location client connects (Play services, which Robolectric lacks): the coach's activities come in
        ((PotentialCustomerFragment) hub.getSupportFragmentManager().findFragmentById(R.id.rlmainlayout)).onConnected(null);
        TestServer.await(() -> true);
        click(customers, R.id.rlLocation);
        RecyclerView cities = customers.findViewById(R.id.rcvLocations);
        TestServer.await(() -> cities.getAdapter() != null && cities.getAdapter().getItemCount() == 1);
        click(row(cities, 0), R.id.rlTop);
        click(customers, R.id.tvDone);
        TestServer.awaitSettled();
        RecyclerView people = customers.findViewById(R.id.recyclerPeopleNearby);
        // Kurt is expected in the list. rowWith returns -1 when no row shows the text, as the
        // check for Lars expects.
        TestServer.await(() -> people.getAdapter() != null && rowWith(people, "Kurt") >= 0);
        assertEquals(-1, rowWith(people, "Lars"));
    }

    @Test
    public void aCoachWithoutTheDeviceLocationPicksAServingCityForCustomers() {
        Map<String, Object> near = signIn("Karl");
        near.putAll(Res.of("user_find_me", "1", "user_lat", "52.50", "user_long", "13.42", "selected_preferences", "10"));
        Map<String, Object> me = signIn("Nora");
        coach(me, true, "10");
        servesBerlin(me);
        CoachMainScreenActivity hub = openHub();
        RecyclerView rows = hub.findViewById(R.id.rcvMainScreen);
        TestServer.await(() -> rows.getAdapter() != null);
        tapRow(rows, 2);
        View customers = top(hub, R.id.rlmainlayout);
        // no location permission, so the device's location never comes: the serving cities open from the location row
        click(customers, R.id.rlLocation);
        // The serving cities sit in a bottom sheet. The wait covers both its expansion and the
        // list loading its one city.
        BottomSheetBehavior<View> sheet = BottomSheetBehavior.from(customers.findViewById(R.id.llBottomSheet));
        RecyclerView cities = customers.findViewById(R.id.rcvLocations);
        TestServer.await(() -> sheet.getState() == BottomSheetBehavior.STATE_EXPANDED
                && cities.getAdapter() != null && cities.getAdapter().getItemCount() == 1);
        click(row(cities, 0), R.id.rlTop);
        click(customers, R.id.tvDone);
        // Done after the city pick hides the sheet again.
        TestServer.await(() -> sheet.getState() == BottomSheetBehavior.STATE_HIDDEN);
        // the city's people load behind a progress dialog, which keeps the search out of reach until they are in
        TestServer.awaitSettled();
        // everyone who shares their place without a position is near anywhere: the coach looks for Karl by name
        ((SearchView) customers.findViewById(R.id.searchView)).setQuery("Karl", true);
        // setQuery with submit set to true runs the search for Karl at once.
        TestServer.awaitSettled();
        RecyclerView people = customers.findViewById(R.id.recyclerPeopleNearby);
        TestServer.await(() -> people.getAdapter() != null && rowWith(people, "Karl") >= 0);
    }
}
