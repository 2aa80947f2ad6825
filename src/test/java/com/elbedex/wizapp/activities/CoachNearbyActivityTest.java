/*
 * Robolectric tests of the screen that lists coaches and packages near a picked place, driven
 * through its views against an in-process TestServer whose store tables the tests seed and then
 * inspect. Each test seeds users, coaches and packages with the CoachTestSupport helpers, opens
 * the screen and picks Berlin with pickBerlin, then clicks rows and buttons. Lists fill in
 * asynchronously, so each check polls with TestServer.await before reading adapters. The portal
 * test swaps the server for a raw socket and restarts it in a finally block, so later tests still
 * reach a working server.
 */
package com.elbedex.wizapp.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.view.View;
import android.widget.VideoView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.elbedex.wizapp.fragments.LocationPickerFragment;
import com.elbedex.wizapp.fragments.coach.CoachNearbyFragment;
import com.elbedex.wizapp.fragments.coach.CoachRatingsFragment;
import com.elbedex.wizapp.fragments.coach.OtherCoachDetailFragment;
import com.elbedex.wizapp.fragments.coach.PackageDetailFragment;
import com.elbedex.wizapp.fragments.coach.SubscriberDetailFragment;
import com.elbedex.wizapp.fragments.coach.VideoPlayerFragment;
import com.elbedex.wizapp.utils.codec.AppUtils;

import java.util.Collections;
import java.util.Locale;

import androidx.recyclerview.widget.RecyclerView;

import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.net.ServerSocket;
import java.util.Map;

import server.Res;

import static com.elbedex.wizapp.CoachTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.elbedex.wizapp.TestServer.shows;

/** Coaches and packages near a place: the hub's "NearBy" row. */
@RunWith(RobolectricTestRunner.class)
public class CoachNearbyActivityTest {

    @Test
    public void visibleCoachesServingTheCityAreListed() {
        Map<String, Object> yogi = signIn("Yara");
        coach(yogi, true, "10");
        servesBerlin(yogi);
        Map<String, Object> hugo = signIn("Hugo");
        // Hugo differs from Yara only in coach_online_status "0", so his absence from the list
        // ties the filter to that field and not to the city or the hourly rate.
        coach(hugo, true, "10").put("coach_online_status", "0");
        servesBerlin(hugo);
        signIn("Nico");
        CoachNearbyActivity nearby = openNearBerlin();
        click(nearby.getWindow().getDecorView(), R.id.tvCoachNearby);
        RecyclerView list = nearby.findViewById(R.id.recyclerPeopleNearby);
        // The adapter is set and filled after a network reply, so reading it before this wait
        // could see null or zero rows.
        TestServer.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        assertTrue(rowWith(list, "Yara Lee") >= 0);
        // rowWith gives -1 when no row shows the text, so this asserts that Hugo is absent rather
        // than placed at some index.
        assertEquals(-1, rowWith(list, "Hugo Lee"));
    }

    @Test
    public void buyingAPackageWithoutACardOnFileIsRefused() {
        Map<String, Object> yogi = signIn("Yuri");
        coach(yogi, true, "10");
        servesBerlin(yogi);
        aPackage(yogi, "Morning yoga", "");
        Map<String, Object> buyer = signIn("Bert");
        CoachNearbyActivity nearby = openNearBerlin();
        RecyclerView packages = nearby.findViewById(R.id.rcvNearbyPackages);
        TestServer.await(() -> packages.getAdapter() != null && packages.getAdapter().getItemCount() > 0);
        click(row(packages, rowWith(packages, "Morning yoga")), R.id.rlMain);
        View detail = top(nearby, R.id.rlmainlayout);
        assertTrue(shows(detail, "Morning yoga"));
        // a lesson package: bought once, by Buy Now, not by the hour; not bought yet
        assertFalse(detail.findViewById(R.id.btnAddHours).isShown() || detail.findViewById(R.id.btnCoachingStatus).isShown());
        click(detail, R.id.btnBuyNow);
        View payment = top(nearby, R.id.rlmainlayout);
        click(payment, R.id.btnContinue);
        awaitShown(nearby, "Please add a payment card");
        // The refusal must come before any purchase is stored, so the buyer has no coach_purchases
        // row even though the screen stepped through to payment.
        assertTrue(server().store.table("coach_purchases").where(b -> b.get("user_id").equals(buyer.get("user_id"))).isEmpty());
    }

    @Test
    public void aBoughtPackagesCoachingStatusOpensItsLessonsWithTheCoach() {
        Map<String, Object> yogi = signIn("Yves");
        coach(yogi, true, "10");
        servesBerlin(yogi);
        Map<String, Object> pack = aPackage(yogi, "Evening yoga", "");
        // Because this purchase is seeded in the store before the screen opens, the package detail
        // offers Coaching Status instead of Buy Now.
        purchase(pack, signIn("Bela"));
        CoachNearbyActivity nearby = openNearBerlin();
        RecyclerView packages = nearby.findViewById(R.id.rcvNearbyPackages);
        TestServer.await(() -> packages.getAdapter() != null && rowWith(packages, "Evening yoga") >= 0);
        click(row(packages, rowWith(packages, "Evening yoga")), R.id.rlMain);
        View detail = top(nearby, R.id.rlmainlayout);
        click(detail, R.id.btnCoachingStatus);
        View lessons = top(nearby, R.id.rlmainlayout, SubscriberDetailFragment.class);
        // The lessons page must name both the package and its coach, Yves Lee, which shows that
        // the purchase is resolved back to the seller.
        assertTrue(shows(lessons, "Evening yoga") && shows(lessons, "Yves Lee"));
    }

    /** The screen as the hub opens it, then the location sheet's pick of Berlin (the map picker, then Confirm). */
    private CoachNearbyActivity openNearBerlin() {
        CoachNearbyActivity nearby = open(CoachNearbyActivity.class, new Intent().putExtra("from", "main"));
        pickBerlin(nearby);
        return nearby;
    }

    /** The location sheet's pick of Berlin: the map picker at the place, over the screen, then Confirm. */
    private static void pickBerlin(CoachNearbyActivity nearby) {
        // The Geocoder shadow is primed with this address, so any lookup the screen makes for the
        // picked point returns Berlin without a network geocoder.
        Address berlin = new Address(Locale.GERMANY);
        berlin.setLocality("Berlin");
        berlin.setAdminArea("Berlin");
        berlin.setCountryName("Germany");
        berlin.setLatitude(52.52);
        berlin.setLongitude(13.40);
        shadowOf(new Geocoder(nearby)).setFromLocation(Collections.singletonList(berlin));
        LocationPickerFragment picker = new LocationPickerFragment();
        Bundle args = new Bundle();
        // These coordinates are passed as strings and match the primed address (52.52, 13.40), so
        // the picker and the geocoder agree on the place.
        args.putString("lat", "52.52");
        args.putString("long", "13.40");
        args.putString("name", "Berlin");
        args.putString("from", "coach");
        picker.setArguments(args);
        // The picker goes into the same container as the screen's other pages, so top(nearby,
        // R.id.rlmainlayout) finds it for the Confirm click.
        AppUtils.replaceFragment(nearby.getSupportFragmentManager(), picker, "", R.id.rlmainlayout, false, true, 10).commit();
        click(top(nearby, R.id.rlmainlayout), R.id.btnConfirmLocation);
    }

    /** The user leaves the coaches near a place while their list is still loading; the network then answers with a
     *  Wi-Fi sign-in page instead of the list: the app keeps running. */
    @Test
    public void leavingBeforeTheCoachesListFailsKeepsTheAppRunning() throws Exception {
        signIn("Zora");
        // The activity is built through a controller rather than open, so the test can later drive
        // pause, stop and destroy itself.
        ActivityController<CoachNearbyActivity> screen = Robolectric.buildActivity(CoachNearbyActivity.class,
                new Intent().putExtra("from", "main")).setup();
        CoachNearbyActivity nearby = screen.get();
        // Loads started by setup must finish against the normal server first; otherwise they would
        // also hit the portal socket and use up its answers.
        TestServer.awaitSettled();
        Fragment coaches;
        View loading;
        try (ServerSocket portal = TestServer.pointAtAPortal()) {
            pickBerlin(nearby);
            click(nearby.getWindow().getDecorView(), R.id.tvCoachNearby);
            coaches = nearby.getSupportFragmentManager().getFragments().stream()
                    .filter(f -> f instanceof CoachNearbyFragment).findFirst().get();
            loading = coaches.requireView().findViewById(R.id.rl_loading);
            // The spinner being visible shows that the coaches request is still outstanding when
            // the user leaves.
            assertEquals(View.VISIBLE, loading.getVisibility());
            click(nearby.getWindow().getDecorView(), R.id.ibBack);
            assertTrue(nearby.isFinishing());
            // Destroying the activity and waiting for the fragment to lose its activity makes the
            // late failure arrive at a detached fragment.
            screen.pause().stop().destroy();
            TestServer.await(() -> coaches.getActivity() == null);
            TestServer.answerWithASignInPage(portal); // the packages and the coaches, in either order
            TestServer.answerWithASignInPage(portal);
        } finally {
            // Restarting in finally puts the normal server back even if an assertion inside the
            // block throws.
            TestServer.start();
        }
        // The failure handler still runs on the detached fragment and hides its spinner; the test
        // passes only if that path finishes without crashing.
        TestServer.await(() -> loading.getVisibility() == View.GONE);
    }

    @Test
    public void followingAPrivateCoachSendsARequest() {
        Map<String, Object> coachUser = signIn("Ines");
        Map<String, Object> privateCoach = coach(coachUser, true, "10");
        // Setting coach_profile_type to "1" is the only difference from an ordinary coach, and it
        // is what makes Follow produce a request.
        privateCoach.put("coach_profile_type", "1");
        servesBerlin(coachUser);
        Map<String, Object> me = signIn("Jan");
        CoachNearbyActivity nearby = openNearBerlin();
        click(nearby.getWindow().getDecorView(), R.id.tvCoachNearby);
        RecyclerView list = nearby.findViewById(R.id.recyclerPeopleNearby);
        TestServer.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        click(row(list, rowWith(list, "Ines Lee")), R.id.cardView);
        View detail = top(nearby, R.id.rlmainlayout);
        TestServer.await(() -> shows(detail, "Ines"));
        click(detail, R.id.btnFollow);
        TestServer.await(() -> server().store.table("coach_follows").findBy("user_id", me.get("user_id")) != null);
        // The follow row is stored with status 2, and the button then shows the strrequest text,
        // both unlike a plain follow.
        assertEquals(2, server().store.table("coach_follows").findBy("user_id", me.get("user_id")).get("status"));
        TestServer.await(() -> shows(detail, nearby.getString(R.string.strrequest)));
    }

    @Test
    public void anotherCoachsDetailShowsTheirPackagesAndExperience() {
        Map<String, Object> coachUser = signIn("Olek");
        coach(coachUser, true, "10");
        servesBerlin(coachUser);
        aPackage(coachUser, "Sunrise yoga", "");
        // The experience row is inserted straight into the store table, so the detail's
        // experiences list is filled only from what the server returns.
        server().store.table("coach_experiences").insert(Res.of("coach_user_id", coachUser.get("user_id"),
                "coach_experience_organization_name", "Lake Studio", "coach_experience_activity", "10",
                "coach_experience_start_date", "Mar,2015", "coach_experience_end_date", "1", "coach_experience_description", ""));
        signIn("Pau");
        CoachNearbyActivity nearby = openNearBerlin();
        click(nearby.getWindow().getDecorView(), R.id.tvCoachNearby);
        RecyclerView list = nearby.findViewById(R.id.recyclerPeopleNearby);
        TestServer.await(() -> list.getAdapter() != null && rowWith(list, "Olek Lee") >= 0);
        click(row(list, rowWith(list, "Olek Lee")), R.id.cardView);
        View detail = top(nearby, R.id.rlmainlayout);
        RecyclerView packages = detail.findViewById(R.id.rcvPackages);
        // The count must be exactly 1 because only one package was seeded for Olek.
        TestServer.await(() -> packages.getAdapter() != null && packages.getAdapter().getItemCount() == 1);
        assertTrue(shows(row(detail.findViewById(R.id.rcvExperiences), 0), "Lake Studio"));
        click(row(packages, 0), R.id.rlMain);
        TestServer.await(() -> shows(top(nearby, R.id.rlmainlayout, PackageDetailFragment.class), "Sunrise yoga"));
    }

    @Test
    public void aCoachWhoseDetailNoLongerLoadsLeavesItsLinksAndFollowInert() {
        Map<String, Object> coachUser = signIn("Tara");
        coach(coachUser, true, "10");
        servesBerlin(coachUser);
        Map<String, Object> me = signIn("Udo");
        CoachNearbyActivity nearby = openNearBerlin();
        click(nearby.getWindow().getDecorView(), R.id.tvCoachNearby);
        RecyclerView list = nearby.findViewById(R.id.recyclerPeopleNearby);
        TestServer.await(() -> list.getAdapter() != null && rowWith(list, "Tara Lee") >= 0);
        // Tara stops coaching after the list was loaded: her detail answers "not a coach".
        server().store.table("coaches").delete(c -> c.get("coach_user_id").equals(coachUser.get("user_id")));
        click(row(list, rowWith(list, "Tara Lee")), R.id.cardView);
        awaitShown(nearby, "This user is not a coach");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        View detail = top(nearby, R.id.rlmainlayout, OtherCoachDetailFragment.class);
        click(detail, R.id.tvpackagesViewAll);
        click(detail, R.id.rlRating);
        click(detail, R.id.btnFollow);
        // After the three clicks the detail is still the top fragment, so neither the packages
        // link nor the ratings link opened a page.
        assertTrue(nearby.getSupportFragmentManager().findFragmentById(R.id.rlmainlayout) instanceof OtherCoachDetailFragment);
        assertTrue(server().store.table("coach_follows").where(f -> f.get("user_id").equals(me.get("user_id"))).isEmpty());
    }

    @Test
    public void aPackagesRatingsOpenForAUserWhoIsNoCoach() {
        Map<String, Object> coachUser = signIn("Rosa");
        signIn("Sol");
        coach(coachUser, true, "10");
        servesBerlin(coachUser);
        aPackage(coachUser, "Evening swim", "");
        CoachNearbyActivity nearby = openNearBerlin();
        RecyclerView packages = nearby.findViewById(R.id.rcvNearbyPackages);
        TestServer.await(() -> packages.getAdapter() != null && rowWith(packages, "Evening swim") >= 0);
        click(row(packages, rowWith(packages, "Evening swim")), R.id.rlMain);
        click(top(nearby, R.id.rlmainlayout, PackageDetailFragment.class), R.id.rlRating);
        View ratings = top(nearby, R.id.rlmainlayout, CoachRatingsFragment.class);
        // The placeholder appears when the ratings request answers with no ratings for this
        // package.
        TestServer.await(() -> ratings.findViewById(R.id.rl_place_holder).isShown());
    }

    @Test
    public void aPackagesVideoPlays() {
        Map<String, Object> coachUser = signIn("Vito");
        coach(coachUser, true, "10");
        servesBerlin(coachUser);
        // The third argument is a JSON array of media file names, and the one name here becomes
        // the one page in the header pager.
        aPackage(coachUser, "Video yoga", "[\"SWIFTSPAR_VIDEO_flow.mp4\"]");
        signIn("Wim");
        CoachNearbyActivity nearby = openNearBerlin();
        RecyclerView packages = nearby.findViewById(R.id.rcvNearbyPackages);
        TestServer.await(() -> packages.getAdapter() != null && rowWith(packages, "Video yoga") >= 0);
        click(row(packages, rowWith(packages, "Video yoga")), R.id.rlMain);
        ViewPager media = top(nearby, R.id.rlmainlayout).findViewById(R.id.viewPagerHeader);
        TestServer.await(() -> media.getChildCount() == 1);
        media.getChildAt(0).performClick();
        View player = top(nearby, R.id.rlmainlayout, VideoPlayerFragment.class);
        // The player's URI is the storage base joined with the stored file name, so a wrong prefix
        // or a mangled name fails this check.
        assertEquals("https://storage.example/media/SWIFTSPAR_VIDEO_flow.mp4",
                shadowOf((VideoView) player.findViewById(R.id.vvPlayer)).getVideoURIString());
    }
}
