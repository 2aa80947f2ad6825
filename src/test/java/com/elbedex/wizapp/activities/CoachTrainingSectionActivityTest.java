/*
 * Drives the coach's own section end to end under Robolectric. Each test seeds rows in the
 * in-process test server's store, signs a coach in and opens the section and one of its pages by
 * index. It then taps and types through the real views and checks either the store or what the
 * screen shows. Server answers arrive asynchronously, so each step that depends on one is gated by
 * TestServer.await on a condition, or by awaitSettled when there is nothing specific to wait for;
 * asserting without that wait would race the app. Several tests keep the map returned by an insert
 * or findBy and read it again later, relying on the app's requests changing that same stored row.
 */
package com.elbedex.wizapp.activities;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Address;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;

import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.ShadowDeviceGeocoder;
import com.elbedex.wizapp.TestServer;
import com.elbedex.wizapp.fragments.LocationPickerFragment;
import com.elbedex.wizapp.fragments.NotificationFragmentTest;
import com.elbedex.wizapp.fragments.coach.AddCoachServingCitiesFragment;
import com.elbedex.wizapp.fragments.coach.KycFragment;
import com.elbedex.wizapp.fragments.coach.ShowInvoicesFragment;
import com.facebook.drawee.view.SimpleDraweeView;
import com.elbedex.wizapp.models.WeekSlots;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.FileOutputStream;
import java.io.InputStream;

import java.util.Locale;
import java.util.Map;

import server.Res;

import static com.elbedex.wizapp.CoachTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.elbedex.wizapp.TestServer.shows;

/** The coach's own section (the hub's "coaching section" row): settings, plans, payouts, profile pages. */
@RunWith(RobolectricTestRunner.class)
public class CoachTrainingSectionActivityTest {

    @Test
    public void changingThePlanNeedsAPaidSubscription() {
        Map<String, Object> me = signIn("Cleo");
        FragmentActivity section = (FragmentActivity) coachingSection(me);
        View settings = section(section, 9);
        TestServer.awaitSettled(); // the settings page's subscription, which the plans page reads, is in
        click(settings, R.id.btnChangePlan);
        View plans = top(section, R.id.rlmainlayout);
        RecyclerView grid = plans.findViewById(R.id.rcvPlans);
        // The plans grid fills from a server answer; all four plans must be listed before row 3,
        // the last of them, can be tapped.
        TestServer.await(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() == 4);
        // Tapping change before any other plan is picked is expected to be refused because it is
        // the coach's current plan.
        click(plans, R.id.btnChangePlan);
        awaitShown(section, section.getString(R.string.already_on_plan));
        // Picks the fourth plan, index 3 of the four, so the next change tap goes on to payment.
        tapRow(grid, 3);
        click(plans, R.id.btnChangePlan);
        View payment = top(section, R.id.rlmainlayout);
        // The coach has no card on file, so continuing to payment is answered with a prompt to add
        // one.
        click(payment, R.id.btnContinue);
        awaitShown(section, "Please add a payment card");
        // The refused payment must leave the stored plan at 2, so nothing changed on the server.
        assertEquals(2, server().store.table("coach_subscriptions").findBy("subscription_user_id", me.get("user_id")).get("subscription_plan"));
    }

    /** The add-new form of the certificates page: "Yoga Alliance" for the tenth activity of the picker, saved. */
    private static void addYogaAlliance(FragmentActivity section, View certificates) {
        // Opens an empty add form on the page; the organisation and activity fields below belong
        // to it.
        click(certificates, R.id.ibAddCertificatethis);
        type(certificates, R.id.etorgname, "Yoga Alliance");
        // The activity field starts a separate picker screen rather than a dialog, so follow
        // fetches that newly started activity.
        click(certificates, R.id.etSelectActivity);
        Activity picker = follow(section);
        RecyclerView others = picker.findViewById(R.id.rcvOthers);
        // At least ten activities must load before index 9 exists; the callers expect that row to
        // be stored as activity 10.
        TestServer.await(() -> others.getAdapter() != null && others.getAdapter().getItemCount() > 9);
        tapRow(others, 9);
        // The picker's done icon hands the chosen activity back to the certificates form.
        click(picker.getWindow().getDecorView(), R.id.iv_done);
        // Saving sends the certificate, and callers then wait on the store because the request
        // completes later.
        click(certificates, R.id.ibDone);
    }

    @Test
    public void aCertificateIsAddedFromTheProfile() {
        Map<String, Object> me = signIn("Cora");
        FragmentActivity section = (FragmentActivity) coachingSection(me);
        View profile = section(section, 1);
        click(profile, R.id.txtCertificate);
        View certificates = top(section, R.id.rlmainlayout);
        addYogaAlliance(section, certificates);
        // Waits until the store holds any certificate for this coach, since the save is answered
        // asynchronously.
        TestServer.await(() -> !server().store.table("coach_certificates").where(c -> c.get("coach_user_id").equals(me.get("user_id"))).isEmpty());
        Map<String, Object> stored = server().store.table("coach_certificates").findBy("coach_user_id", me.get("user_id"));
        // The tenth picker row arrives as activity 10; String.valueOf lets either a number or the
        // text 10 match.
        assertEquals("10", String.valueOf(stored.get("coach_certificate_activity")));
    }

    /** A coach with no certificates types an organisation on the certificates page and taps done without an activity: asked to pick one, nothing is saved. */
    @Test
    public void aFirstCertificateWithoutAnActivityAsksForOne() {
        Map<String, Object> me = signIn("Gina");
        FragmentActivity section = (FragmentActivity) coachingSection(me);
        click(section(section, 1), R.id.txtCertificate);
        View certificates = top(section, R.id.rlmainlayout);
        // Lets the empty certificate list load first, so the done tap acts on a settled page.
        TestServer.awaitSettled();
        type(certificates, R.id.etorgname, "Yoga Alliance");
        // Done with an organisation but no activity must be stopped before anything is sent.
        click(certificates, R.id.ibDone);
        awaitShown(section, section.getString(R.string.pleaseselectactivity));
        // Settles any request that might still be in flight before checking that none was stored.
        TestServer.awaitSettled();
        assertTrue(server().store.table("coach_certificates").where(c -> c.get("coach_user_id").equals(me.get("user_id"))).isEmpty());
    }

    @Test
    public void aCertificateAddedAfterEditingAnotherIsAddedBesideIt() {
        Map<String, Object> me = signIn("Edda");
        // Seeds one existing certificate and keeps its row, so the test can later check that
        // editing did not overwrite it.
        Map<String, Object> first = server().store.table("coach_certificates").insert(Res.of("coach_user_id", me.get("user_id"),
                "coach_certificate_organization_name", "First Aid", "coach_certificate_activity", "10", "coach_certificate_image", ""));
        FragmentActivity section = (FragmentActivity) coachingSection(me);
        click(section(section, 1), R.id.txtCertificate);
        View certificates = top(section, R.id.rlmainlayout);
        RecyclerView list = certificates.findViewById(R.id.rcvCertificate);
        TestServer.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        // Opens the existing row for editing before the add form is used, which is the order this
        // test is about.
        click(row(list, 0), R.id.ibAdd);
        addYogaAlliance(section, certificates);
        // Two rows for the coach means the new certificate was inserted beside the old one instead
        // of replacing it.
        TestServer.await(() -> server().store.table("coach_certificates").where(c -> c.get("coach_user_id").equals(me.get("user_id"))).size() == 2);
        // The seeded row is read again after the app's save, and its name must still be the
        // original.
        assertEquals("First Aid", first.get("coach_certificate_organization_name"));
    }

    @Test
    public void aCertificateOpenedAfterAnotherShowsOnlyItsOwnImages() {
        Map<String, Object> me = signIn("Ines");
        // Two certificates: the first with two images, the second with one, each stored as a JSON
        // array of file names.
        for (String images : new String[]{"[\"a1.jpg\",\"a2.jpg\"]", "[\"b1.jpg\"]"}) {
            server().store.table("coach_certificates").insert(Res.of("coach_user_id", me.get("user_id"),
                    "coach_certificate_organization_name", "Red Cross", "coach_certificate_activity", "10", "coach_certificate_image", images));
        }
        FragmentActivity section = (FragmentActivity) coachingSection(me);
        click(section(section, 1), R.id.txtCertificate);
        View certificates = top(section, R.id.rlmainlayout);
        RecyclerView list = certificates.findViewById(R.id.rcvCertificate);
        TestServer.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        // Opens the first certificate, closes its detail, then opens the second.
        for (int i = 0; i < 2; i++) {
            click(row(list, i), R.id.ibAdd);
            if (i == 0) click(certificates, R.id.ibCrossDetail);
        }
        // The second certificate has one image, so the second image slot's control must be hidden;
        // a visible one would mean the first certificate's images were left behind.
        assertFalse(certificates.findViewById(R.id.ibCross2).isShown());
    }

    @Test
    public void aVerifiedCoachIsPaidOutWhatTheyEarned() {
        Map<String, Object> me = signIn("Pia");
        // The last argument is 1 here and 0 in the kyc test, where the same transfer button leads
        // to the document form instead of payouts.
        bankAccount(me, "Test Bank", 1);
        // One purchase worth 9.35 paid to this coach.
        server().store.table("coach_purchases").insert(Res.of("package_id", 0, "coach_user_id", me.get("user_id"), "user_id", 0,
                "amount", 9.35, "purchased_unit", 8, "consumed_unit", 0, "package_status", "1", "created_at", "2024-01-02 10:00:00"));
        server().store.table("coach_balance_pending").insert(Res.of("user_id", me.get("user_id"), "amount", -500)); // a refund on its way out
        FragmentActivity section = (FragmentActivity) coachingSection(me);
        View settings = section(section, 9);
        click(settings, R.id.btnTransfer);
        View payouts = top(section, R.id.rlmainlayout);
        // The expected 4.35 is the 9.35 purchase less the pending -500 read as cents: 9.35 - 5.00
        // = 4.35.
        TestServer.await(() -> shows(payouts.findViewById(R.id.tvAvailBalance), "4.35 USD"));
        // Picks the automatic amount, which the assertion below expects to be the whole available
        // balance.
        click(payouts, R.id.rlAutoAmount);
        click(payouts, R.id.btnGetPaidNow);
        TestServer.await(() -> !server().store.table("coach_payouts").where(p -> p.get("user_id").equals(me.get("user_id"))).isEmpty());
        // The stored payout must be the full 4.35 that was shown as available.
        assertEquals(4.35, server().store.table("coach_payouts").findBy("user_id", me.get("user_id")).get("amount"));
    }

    @Test
    @Config(shadows = ShadowDeviceGeocoder.class)
    public void aServingCityIsAddedByTypingIt() {
        Address hamburg = new Address(Locale.GERMANY); // what the device's geocoder knows of the place
        hamburg.setAddressLine(0, "Hamburg, Germany");
        hamburg.setLocality("Hamburg");
        hamburg.setCountryName("Germany");
        hamburg.setLatitude(53.55);
        hamburg.setLongitude(9.99);
        // Registers the address with the geocoder shadow, so both the typed search and the map's
        // lookup of its centre can find it.
        ShadowDeviceGeocoder.knows(hamburg);
        Map<String, Object> me = signIn("Hedy");
        FragmentActivity section = (FragmentActivity) coachingSection(me);
        shadowOf(section.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        View cities = section(section, 8);
        AutoCompleteTextView search = cities.findViewById(R.id.actLocation);
        // Focuses the field before typing, as a user's tap would.
        focus(cities, R.id.actLocation);
        type(cities, R.id.actLocation, "Ham");
        // The first suggestion must be the geocoded address line, because the next steps pick row
        // 0.
        TestServer.await(() -> search.getAdapter().getCount() > 1 && "Hamburg, Germany".equals(search.getAdapter().getItem(0)));
        search.showDropDown(); // as the typing does on a device (Robolectric's window has no focus)
        // The suggestions list lives in the latest popup window the application opened, and its
        // content view is the ListView to tap.
        ListView offered = (ListView) shadowOf(section.getApplication()).getLatestPopupWindow().getContentView();
        // Rows are laid out only after the popup shows, so this waits for at least one child
        // before clicking the first.
        TestServer.await(() -> offered.getChildCount() > 0);
        offered.performItemClick(offered.getChildAt(0), 0, 0);
        // Picking a suggestion pushes the map picker, and its page is requested from top by the
        // fragment class.
        View picker = top(section, R.id.rlmainlayout, LocationPickerFragment.class);
        TestServer.await(() -> shows(picker.findViewById(R.id.etLocation), "Hamburg, Germany")); // the map's centre, looked up
        // Confirming returns to the cities page, whose done tap sends the new city.
        click(picker, R.id.btnConfirmLocation);
        click(top(section, R.id.rlmainlayout), R.id.tvDone);
        TestServer.await(() -> server().store.table("coach_cities").findBy("coach_user_id", me.get("user_id")) != null);
        Map<String, Object> city = server().store.table("coach_cities").findBy("coach_user_id", me.get("user_id"));
        // The locality and country name of the seeded address are what the store must hold.
        assertEquals("Hamburg", city.get("city"));
        assertEquals("Germany", city.get("country"));
    }

    /** The coach types a serving city, then taps Cancel on the map picker: the picker closes and no city is added. */
    @Test
    @Config(shadows = ShadowDeviceGeocoder.class)
    public void cancellingTheMapPickerAddsNoServingCity() {
        // Uses the same geocoder setup as the typing test, so the flow reaches the map picker with
        // a resolved address.
        Address hamburg = new Address(Locale.GERMANY);
        hamburg.setAddressLine(0, "Hamburg, Germany");
        hamburg.setLocality("Hamburg");
        hamburg.setCountryName("Germany");
        hamburg.setLatitude(53.55);
        hamburg.setLongitude(9.99);
        ShadowDeviceGeocoder.knows(hamburg);
        FragmentActivity section = (FragmentActivity) coachingSection(signIn("Kira"));
        shadowOf(section.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        View cities = section(section, 8);
        AutoCompleteTextView search = cities.findViewById(R.id.actLocation);
        focus(cities, R.id.actLocation);
        type(cities, R.id.actLocation, "Ham");
        TestServer.await(() -> search.getAdapter().getCount() > 1 && "Hamburg, Germany".equals(search.getAdapter().getItem(0)));
        search.showDropDown();
        ListView offered = (ListView) shadowOf(section.getApplication()).getLatestPopupWindow().getContentView();
        TestServer.await(() -> offered.getChildCount() > 0);
        offered.performItemClick(offered.getChildAt(0), 0, 0);
        View picker = top(section, R.id.rlmainlayout, LocationPickerFragment.class);
        TestServer.await(() -> shows(picker.findViewById(R.id.etLocation), "Hamburg, Germany"));
        // Cancel is tapped only after the address resolves, so the picker is fully set up when it
        // is dismissed.
        click(picker, R.id.btnCancel);
        // After cancelling, the cities page must be on top again.
        View back = top(section, R.id.rlmainlayout, AddCoachServingCitiesFragment.class);
        // Settles any late request before the empty-state check, so a city added after the fact
        // would still be caught.
        TestServer.awaitSettled();
        TestServer.await(() -> back.findViewById(R.id.rlEmpty).isShown());
        // An empty adapter together with the shown empty placeholder confirms that nothing was
        // added, either in the list or on screen.
        assertEquals(0, ((RecyclerView) back.findViewById(R.id.rcvCities)).getAdapter().getItemCount());
    }

    @Test
    public void aFollowRequestIsAccepted() {
        Map<String, Object> fan = signIn("Finn");
        Map<String, Object> me = signIn("Gwen");
        // A follow row with status 2 from the other signed-in user; the test expects accepting it
        // to change the status to 1.
        Map<String, Object> request = server().store.table("coach_follows").insert(Res.of("coach_id", 0,
                "coach_user_id", me.get("user_id"), "user_id", fan.get("user_id"), "status", 2, "created_at", "2024-01-02 10:00:00"));
        FragmentActivity section = (FragmentActivity) coachingSection(me);
        View followers = section(section, 7);
        ((TabLayout) followers.findViewById(R.id.stab_layout)).getTabAt(1).select();
        RecyclerView requests = followers.findViewById(R.id.rcvFollowRequests);
        TestServer.await(() -> requests.getAdapter() != null && requests.getAdapter().getItemCount() == 1);
        assertTrue(shows(row(requests, 0), "Finn"));
        click(row(requests, 0), R.id.btnAccept);
        // Reads the seeded row again: the app's accept call must have set its status to 1 in the
        // store.
        TestServer.await(() -> Integer.valueOf(1).equals(request.get("status")));
    }

    /** A coach with a follower searches the followers for a name no one has: the placeholder shows and the follower's row is gone. */
    @Test
    public void aFollowerSearchThatFindsNoOneLeavesNoEarlierRows() {
        Map<String, Object> fan = signIn("Fern");
        Map<String, Object> me = signIn("Hugo");
        // An accepted follower with status 1, so the followers list starts with one row.
        server().store.table("coach_follows").insert(Res.of("coach_id", 0,
                "coach_user_id", me.get("user_id"), "user_id", fan.get("user_id"), "status", 1, "created_at", "2024-01-02 10:00:00"));
        FragmentActivity section = (FragmentActivity) coachingSection(me);
        View followers = section(section, 7);
        RecyclerView list = followers.findViewById(R.id.rcvFollowers);
        TestServer.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        // Lets the first listing finish, so its late answer cannot refill the list after the
        // search.
        TestServer.awaitSettled();
        ((SearchView) followers.findViewById(R.id.searchView)).setQuery("Zora", true);
        // The placeholder is not inside the list, so it is looked up from the list's grandparent.
        View placeholder = ((View) list.getParent().getParent()).findViewById(R.id.rl_place_holder);
        TestServer.await(placeholder::isShown);
        // Zero items after the placeholder shows means the earlier follower row was cleared, not
        // just covered.
        assertEquals(0, list.getAdapter().getItemCount());
    }

    @Test
    public void aSaleShowsInSubscribersAndEarnings() {
        Map<String, Object> buyer = signIn("Sami");
        Map<String, Object> me = signIn("Tess");
        // One sale of a new package to the buyer.
        purchase(aPackage(me, "Evening yoga", ""), buyer);
        FragmentActivity section = (FragmentActivity) coachingSection(me);
        View subscribers = section(section, 2);
        TestServer.await(() -> shows(subscribers, "Sami"));
        // Pops the subscribers page so the hub is back before earnings is opened by index.
        section.getSupportFragmentManager().popBackStackImmediate();
        View earnings = section(section, 3);
        // Reads the total from its own view, so another amount elsewhere on the page cannot match.
        TestServer.await(() -> shows(earnings.findViewById(R.id.tvTotalPrice), "$45.00"));
    }

    @Test
    public void subscribersFilteredToInactiveAreMarkedInactive() {
        Map<String, Object> buyer = signIn("Olle");
        Map<String, Object> me = signIn("Pina");
        // The purchase row is set to package status 2 after it is created; the test title treats
        // that as an inactive package.
        purchase(aPackage(me, "Swim basics", ""), buyer).put("package_status", "2"); // a package no longer active
        FragmentActivity section = (FragmentActivity) coachingSection(me);
        View subscribers = section(section, 2);
        TestServer.await(() -> shows(subscribers, "Olle"));
        click(subscribers, R.id.ibFilter);
        // The filter opens as a dialog, read here as the latest one shown.
        View filter = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        click(filter, R.id.btnActive); // both were on: now Inactive only
        click(filter, R.id.tvDone);
        // The inactive label inside the subscriber list shows that the filter kept the inactive
        // entry and marked it.
        TestServer.await(() -> shows(subscribers.findViewById(R.id.subscriberExpandables), section.getString(R.string.inactive)));
    }

    @Test
    public void theNextPageOfEarningsIsShownAfterPullingUp() {
        Map<String, Object> buyer = signIn("Yara");
        Map<String, Object> me = signIn("Zita");
        Map<String, Object> yoga = aPackage(me, "Evening yoga", "");
        // Forty sales of one package fill the first page exactly, so a forty-first sale must come
        // from the next page.
        for (int i = 0; i < 40; i++) purchase(yoga, buyer); // a first page of 40
        // Created last, this sale is expected at index 40, the first row of page two.
        purchase(aPackage(me, "Morning run", ""), buyer);
        FragmentActivity section = (FragmentActivity) coachingSection(me);
        View earnings = section(section, 3);
        RecyclerView list = earnings.findViewById(R.id.rcvEarnings);
        TestServer.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 40);
        SwipyRefreshLayout pages = earnings.findViewById(R.id.swipyrefreshlayout);
        // Pulls up at the end of the list to ask for the next page, reusing the gesture helper
        // from the notifications tests.
        NotificationFragmentTest.pullUp(list, pages);
        // Waits until the refresh indicator stops, which marks the next page as loaded.
        TestServer.await(() -> !pages.isRefreshing());
        assertTrue(shows(row(list, 40), "Morning run"));
    }

    @Test
    public void anInventoryItemIsAddedForAnActivity() {
        Map<String, Object> me = signIn("Ivo");
        FragmentActivity section = (FragmentActivity) coachingSection(me);
        View inventory = section(section, 5);
        RecyclerView activities = inventory.findViewById(R.id.rcvInventory);
        // A new coach is expected to list exactly one activity here, and items added under its row
        // are stored as activity 10.
        TestServer.await(() -> activities.getAdapter() != null && activities.getAdapter().getItemCount() == 1);
        tapRow(activities, 0);
        View items = top(section, R.id.rlmainlayout);
        click(items, R.id.ibAddInventory);
        type(items, R.id.etitemname, "Yoga mat");
        type(items, R.id.etQuantity, "12");
        click(items, R.id.ibDone);
        TestServer.await(() -> server().store.table("coach_inventories").findBy("inventory_coach_id", me.get("user_id")) != null);
        Map<String, Object> item = server().store.table("coach_inventories").findBy("inventory_coach_id", me.get("user_id"));
        // Quantity is typed as text; String.valueOf lets either a stored number or string form
        // pass.
        assertEquals("12", String.valueOf(item.get("inventory_item_quantity")));
        assertEquals("10", String.valueOf(item.get("inventory_activity_id")));
    }

    @Test
    public void aQuantityChangedInTheListKeepsTheItemsName() {
        Map<String, Object> me = signIn("Ines");
        // Seeds a mat of quantity 12 for activity 10 and keeps the row to read after the app's
        // update.
        Map<String, Object> mat = server().store.table("coach_inventories").insert(Res.of("inventory_coach_id", me.get("user_id"),
                "inventory_activity_id", 10, "inventory_item_name", "Yoga mat", "inventory_item_quantity", 12));
        FragmentActivity section = (FragmentActivity) coachingSection(me);
        View inventory = section(section, 5);
        RecyclerView activities = inventory.findViewById(R.id.rcvInventory);
        TestServer.await(() -> activities.getAdapter() != null && activities.getAdapter().getItemCount() == 1);
        tapRow(activities, 0);
        RecyclerView items = top(section, R.id.rlmainlayout).findViewById(R.id.rcvInventories);
        TestServer.await(() -> items.getAdapter() != null && items.getAdapter().getItemCount() == 1);
        View row = row(items, 0);
        // Plus raises the row's quantity from 12 to 13, and the tick sends it.
        click(row, R.id.ibPlus);
        click(row, R.id.ibTick);
        TestServer.await(() -> "13".equals(String.valueOf(mat.get("inventory_item_quantity"))));
        // The update must keep the name while it changes the quantity.
        assertEquals("Yoga mat", mat.get("inventory_item_name"));
    }

    @Test
    public void theBillingDetailListsTheInvoicesAndSharesOne() throws Exception {
        Map<String, Object> me = signIn("Hana");
        // An invoice of 3497 cents, which the page shows as $34.97 after dividing by 100.
        server().store.table("coach_invoices").insert(Res.of("user_id", me.get("user_id"), "billing_amount", 3497,
                "billing_done_at", "2024-01-01 10:00:00", "billing_type", "subscription", "billing_status", 1));
        // Storage permission and a mounted state let the invoice file be written before it is
        // shared.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        FragmentActivity section = (FragmentActivity) coachingSection(me);
        View settings = section(section, 9);
        click(settings, R.id.btnBillingDetail);
        View billing = top(section, R.id.rlmainlayout);
        RecyclerView invoices = billing.findViewById(R.id.rcvBillingDetail);
        TestServer.await(() -> invoices.getAdapter() != null && invoices.getAdapter().getItemCount() > 0);
        TestServer.await(() -> shows(billing, "$34.97"));
        // Share opens the invoice view, whose send button builds and starts the share intent.
        click(row(invoices, 0), R.id.ibShare);
        click(top(section, R.id.rlmainlayout, ShowInvoicesFragment.class), R.id.ibSend);
        // Robolectric lists every screen that the app starts, also one that a late answer to an earlier test opens.
        Intent[] share = {null};
        // Drains started activities until a SEND intent appears, skipping any others that are
        // still queued.
        TestServer.await(() -> {
            ShadowActivity.IntentForResult next = shadowOf(section).getNextStartedActivityForResult();
            if (next != null && Intent.ACTION_SEND.equals(next.intent.getAction())) share[0] = next.intent;
            return share[0] != null;
        });
        // Shared as a content URI (a file URI throws on Android 7 and later), which the receiving app can read.
        Uri pdf = share[0].getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", pdf.getScheme());
        try (InputStream in = section.getContentResolver().openInputStream(pdf)) {
            // Every PDF file begins with the bytes %PDF, so this checks that real PDF content came
            // through the URI.
            assertTrue(new String(in.readAllBytes()).startsWith("%PDF"));
        }
    }

    @Test
    public void aLessonsPackageIsAdded() {
        Map<String, Object> me = signIn("Olga");
        // Gives the coach a serving city before the packages page opens.
        servesBerlin(me);
        FragmentActivity section = (FragmentActivity) coachingSection(me);
        View packages = section(section, 0);
        // Opens the add form, and the done button becomes visible once the form is ready for
        // input.
        click(packages, R.id.ibAddExperience);
        TestServer.await(() -> packages.findViewById(R.id.ibDone).isShown());
        type(packages, R.id.etname, "Ten yoga lessons");
        // On this form, focusing the field rather than clicking it opens the activity picker.
        focus(packages, R.id.etSelectActivity);
        Activity picker = follow(section);
        RecyclerView others = picker.findViewById(R.id.rcvOthers);
        TestServer.await(() -> others.getAdapter() != null && others.getAdapter().getItemCount() > 9);
        tapRow(others, 9);
        click(picker.getWindow().getDecorView(), R.id.iv_done);
        packages.findViewById(R.id.radioLesson).performClick(); // a radio button has no click listener: the tap checks it
        // Fills the period with 10 and the price with 120, completing the form before done is
        // tapped.
        type(packages, R.id.ettrainingperiod, "10");
        type(packages, R.id.etpriceagegroup, "120");
        click(packages, R.id.ibDone);
        // Looked up by the typed name because the package id is assigned by the server.
        TestServer.await(() -> server().store.table("coach_packages").findBy("package_name", "Ten yoga lessons") != null);
        Map<String, Object> stored = server().store.table("coach_packages").findBy("package_name", "Ten yoga lessons");
        assertEquals(me.get("user_id"), stored.get("coach_user_id"));
        // The tenth picker row again arrives as activity 10.
        assertEquals("10", String.valueOf(stored.get("package_activity")));
    }

    @Test
    public void aPriceTypedFromItsDecimalPointShowsItsDiscountedPrice() {
        Map<String, Object> me = signIn("Pola");
        servesBerlin(me);
        FragmentActivity section = (FragmentActivity) coachingSection(me);
        View packages = section(section, 0);
        click(packages, R.id.ibAddExperience);
        TestServer.await(() -> packages.findViewById(R.id.ibDone).isShown());
        type(packages, R.id.etpriceagegroup, "."); // the first key typed
        // After the lone dot, the field holds .5, which parses as 0.5.
        type(packages, R.id.etpriceagegroup, ".5");
        // 0.45 is 0.5 less a tenth, the discounted price the page is expected to show.
        TestServer.await(() -> shows(packages.findViewById(R.id.tvDiscountPrice), "0.45"));
    }

    @Test
    public void theTransactionHistoryListsWhatBuyersPaid() {
        Map<String, Object> buyer = signIn("Uma");
        Map<String, Object> me = signIn("Vera");
        purchase(aPackage(me, "Trail running", ""), buyer);
        FragmentActivity section = (FragmentActivity) coachingSection(me);
        View history = section(section, 6);
        RecyclerView rows = history.findViewById(R.id.rcvTransactionHistory);
        // One sale means one history row.
        TestServer.await(() -> rows.getAdapter().getItemCount() == 1);
        // The row must show the buyer's full name as well as the $45.00 paid.
        assertTrue(shows(row(rows, 0), "Uma Lee"));
        assertTrue(shows(row(rows, 0), "$45.00"));
    }

    @Test
    public void anExperienceIsAddedFromTheProfile() {
        Map<String, Object> me = signIn("Eda");
        FragmentActivity section = (FragmentActivity) coachingSection(me);
        click(section(section, 1), R.id.txtExperience);
        View experience = top(section, R.id.rlmainlayout);
        click(experience, R.id.ibAddExperiencethis);
        type(experience, R.id.etorgname, "City Gym");
        click(experience, R.id.etSelectActivity);
        Activity picker = follow(section);
        RecyclerView others = picker.findViewById(R.id.rcvOthers);
        TestServer.await(() -> others.getAdapter() != null && others.getAdapter().getItemCount() > 9);
        tapRow(others, 9);
        click(picker.getWindow().getDecorView(), R.id.iv_done);
        // Opens the start-date dialog, and its OK button keeps the date already set in it.
        click(experience, R.id.etstartdate);
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), android.R.id.button1); // the picker's OK
        ((CompoundButton) experience.findViewById(R.id.cbPresent)).setChecked(true);
        click(experience, R.id.ibDone);
        TestServer.await(() -> server().store.table("coach_experiences").findBy("coach_user_id", me.get("user_id")) != null);
        // The tenth picker row is stored as activity 10.
        assertEquals("10", String.valueOf(server().store.table("coach_experiences").findBy("coach_user_id", me.get("user_id")).get("coach_experience_activity")));
    }

    @Test
    public void availabilitySlotsAreSaved() {
        Map<String, Object> me = signIn("Abe");
        FragmentActivity section = (FragmentActivity) coachingSection(me);
        View schedule = section(section, 4);
        // Row 1 of the days list holds that day's dot list, which the variable treats as Monday.
        RecyclerView monday = row(schedule.findViewById(R.id.recViewDays), 1).findViewById(R.id.recViewDots);
        // Taps dots 8 and 10 of that day.
        click(row(monday, 8), R.id.layoutItem);
        click(row(monday, 10), R.id.layoutItem);
        click(schedule, R.id.ibDone);
        Map<String, Object> coach = server().store.table("coaches").findBy("coach_user_id", me.get("user_id"));
        // The availability column is a JSON string, so once it mentions start_time the save has
        // landed.
        TestServer.await(() -> String.valueOf(coach.get("coach_availability")).contains("start_time"));
        // Parsed into WeekSlots with Gson, the two taps are expected to give exactly one entry
        // under get_2.
        assertEquals(1, new Gson().fromJson((String) coach.get("coach_availability"), WeekSlots.class).get_2().size());
    }

    @Test
    public void theProfileActivitiesAreChanged() {
        Map<String, Object> me = signIn("Alma");
        FragmentActivity section = (FragmentActivity) coachingSection(me);
        click(section(section, 1), R.id.txtactivities);
        View activities = top(section, R.id.rlmainlayout);
        RecyclerView list = activities.findViewById(R.id.rcvVerticalActivities);
        // More than three activities must load so that row 3 exists.
        TestServer.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 3);
        // Tapping row 3 adds a second activity to the coach's single one.
        click(row(list, 3), R.id.rlMain);
        click(activities, R.id.ibDone);
        Map<String, Object> coach = server().store.table("coaches").findBy("coach_user_id", me.get("user_id"));
        // Before the save, activity_ids is exactly 10, so any change signals that the save landed.
        TestServer.await(() -> !"10".equals(coach.get("activity_ids")));
        // Two comma-separated ids: the starting 10 plus the one tapped.
        assertEquals(2, String.valueOf(coach.get("activity_ids")).split(",").length);
    }

    @Test
    public void aBankAccountIsListedAndAddingOneIsDeclined() {
        Map<String, Object> me = signIn("Bea");
        // One account is already stored, and the last argument 0 matches the kyc test's setup.
        bankAccount(me, "Test Bank", 0);
        FragmentActivity section = (FragmentActivity) coachingSection(me);
        click(section(section, 9), R.id.btnBankDetail);
        View bank = top(section, R.id.rlmainlayout);
        // The stored account is listed, recognised here by its trailing digits.
        TestServer.await(() -> shows(bank, "6789"));
        click(bank, R.id.ibAddAccount);
        type(bank, R.id.etAccountHolderName, "Bea Lee");
        type(bank, R.id.etRouting, "110000000");
        type(bank, R.id.etAccountNumber, "000123456789");
        type(bank, R.id.etConfirmAccount, "000123456789");
        // The server answers this add with a decline.
        click(bank, R.id.ibDone);
        awaitShown(section, "Your card was declined.");
        // Still one account, so the declined one was not stored.
        assertEquals(1, server().store.table("coach_accounts").where(a -> a.get("coach_user_id").equals(me.get("user_id"))).size());
    }

    @Test
    public void theCoachRepliesToARatingWithACompliment() {
        Map<String, Object> fan = signIn("Rita");
        Map<String, Object> me = signIn("Sven");
        Map<String, Object> pack = aPackage(me, "Swim basics", "");
        purchase(pack, fan);
        // A five-star coach rating from the buyer carrying a compliment, which the row below is
        // expected to render as text.
        server().store.table("coach_ratings").insert(Res.of("rated", "coach", "user_id", fan.get("user_id"), "coach_user_id", me.get("user_id"),
                "package_id", pack.get("id"), "rating", 5, "compliment_id", "2", "thank_you_text", "Loved it", "created_at", "2024-01-03 10:00:00",
                "updated_at", "2024-01-03 10:00:00", "update_status", 1, "edit_request", 0));
        FragmentActivity section = (FragmentActivity) coachingSection(me);
        View ratings = section(section, 10);
        // Switches to the coach tab of the ratings page.
        click(ratings, R.id.tvCoach);
        RecyclerView list = ratings.findViewById(R.id.rcvReview);
        TestServer.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        assertTrue(shows(row(list, 0), "Very patient"));
        // The reply control sits in the first row of the rating's nested reply list.
        click(row(row(list, 0).findViewById(R.id.rcvInternalReply), 0), R.id.tvAddReply);
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        type(dialog, R.id.etSubMessage, "Thanks Rita");
        click(dialog, R.id.tvSend);
        TestServer.await(() -> server().store.table("coach_rating_replies").findBy("reply_text", "Thanks Rita") != null);
        // The reply's sender must be the coach, not the fan.
        assertEquals(me.get("user_id"), server().store.table("coach_rating_replies").findBy("reply_text", "Thanks Rita").get("sender_id"));
    }

    @Test
    public void kycDocumentsAreUploadedAndTheIdentityCheckIsDeclined() throws Exception {
        Map<String, Object> me = signIn("Kira");
        // Account state 0 makes the transfer button lead to the KYC form rather than to payouts.
        bankAccount(me, "Test Bank", 0);
        // Camera and storage permissions let the chooser offer the camera and let the photo be
        // written.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        FragmentActivity section = (FragmentActivity) coachingSection(me);
        click(section(section, 9), R.id.btnTransfer);
        View kyc = top(section, R.id.rlmainlayout, KycFragment.class);
        photo(section, kyc, R.id.sdvDocumentFront);
        photo(section, kyc, R.id.sdvDocumentBack);
        click(kyc, R.id.rlAccountHolderType);
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.btnIndividual);
        RecyclerView fields = kyc.findViewById(R.id.rcvFields);
        // Eight values, one for each field the individual holder type lists, typed in order.
        String[] values = {"Kira", "Lee", "05-03-1990", "1234", "1 Main St", "Austin", "TX", "73301"};
        // The fields list must reach eight rows before typing, or later rows would not exist yet.
        TestServer.await(() -> fields.getAdapter() != null && fields.getAdapter().getItemCount() == values.length);
        for (int i = 0; i < values.length; i++) type(row(fields, i), R.id.etValue, values[i]);
        ((CompoundButton) kyc.findViewById(R.id.cbPresent)).setChecked(true);
        click(kyc, R.id.btnDone);
        // The identity check is declined by the server after the documents are sent.
        awaitShown(section, "Your card was declined.");
        // Both photos, front and back, were stored despite the decline.
        assertEquals(2, server().store.table("coach_documents").where(d -> d.get("user_id").equals(me.get("user_id"))).size());
    }

    @Test
    public void aCancelledSubscriptionIsNotReactivatedWithoutACard() {
        Map<String, Object> me = signIn("Nils");
        FragmentActivity section = (FragmentActivity) coachingSection(me);
        View settings = section(section, 9);
        // Kept to be read again after the app changes is_active.
        Map<String, Object> subscription = server().store.table("coach_subscriptions").findBy("subscription_user_id", me.get("user_id"));
        click(settings, R.id.btnCancelSubscription);
        // Confirms the cancellation in the dialog.
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tvOk);
        // Waits for both the store and the button label, so the second tap acts as reactivate.
        TestServer.await(() -> "0".equals(subscription.get("is_active"))
                && section.getString(R.string.reactivate).contentEquals(((TextView) settings.findViewById(R.id.btnCancelSubscription)).getText()));
        click(settings, R.id.btnCancelSubscription);
        // Without a card, reactivation is refused with a prompt.
        awaitShown(section, "Please add a payment card");
        // The subscription row stays inactive.
        assertEquals("0", subscription.get("is_active"));
    }

    /** Taps a document side and takes its photo with the camera the chooser offers. */
    private static void photo(FragmentActivity section, View kyc, int side) throws Exception {
        // Tapping a side starts a chooser for a result.
        click(kyc, side);
        Intent chooser = shadowOf(section).getNextStartedActivityForResult().intent;
        // The first extra intent is the camera one, and its output URI says where the photo must
        // go.
        Intent camera = (Intent) chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS)[0];
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // Writes a 40 by 30 JPEG at quality 90 to that path, as the camera would.
        try (FileOutputStream out = new FileOutputStream(output.getPath())) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Returns OK with no data, so the app must read the photo from the output URI it chose.
        shadowOf(section).receiveResult(chooser, Activity.RESULT_OK, null);
        // The image view gets a controller once the photo is loaded into it.
        TestServer.await(() -> ((SimpleDraweeView) kyc.findViewById(side)).getController() != null);
    }
}
