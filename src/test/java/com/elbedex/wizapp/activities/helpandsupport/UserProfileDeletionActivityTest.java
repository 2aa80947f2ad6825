/*
 * Tests the account deletion screen. A ticked confirmation box lets the delete button open a
 * reasons sheet and then a yes/no sheet, and only a yes makes the server store the reasons and
 * remove the account. deletion prepares a signed-in account with a stored Google id and billing
 * set up, opens the screen, and waits for the deletion questions to load. sheet waits for a dialog
 * that is both latest and showing, so each call returns the sheet currently open. After every test
 * the store goes back to refusing purchases, so an accepting store never carries into the next
 * test.
 */
package com.elbedex.wizapp.activities.helpandsupport;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;

import com.android.billingclient.api.TestBilling;
import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.AccountTestSupport;
import com.elbedex.wizapp.TestServer;
import com.elbedex.wizapp.activities.LoginActivity;
import com.elbedex.wizapp.activities.profile.ProfileTestSupport;
import com.elbedex.wizapp.billing.BillingManager;
import com.elbedex.wizapp.utils.AppPreferences;
import com.elbedex.wizapp.viewmodels.helpandsupport.UserProfileDeletionViewModel;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static com.elbedex.wizapp.activities.matching.MatchingSession.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static com.elbedex.wizapp.TestServer.shows;

@RunWith(RobolectricTestRunner.class)
public class UserProfileDeletionActivityTest {

    /** The deletion screen as the help screen's support entry opens it, for a signed-in user. */
    private static ActivityController<UserProfileDeletionActivity> deletion(String email, String googleId) {
        AccountTestSupport.signedIn(TestServer.start(), email);
        // As the login screen stores the Google id of an account made with Google sign-in.
        RuntimeEnvironment.getApplication().getSharedPreferences("wizapp", 0).edit().putString("google_id", googleId).commit();
        billing();
        // The explicit component intent matches how the help screen starts this screen, and setup
        // runs it through resume.
        ActivityController<UserProfileDeletionActivity> controller = Robolectric.buildActivity(UserProfileDeletionActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), UserProfileDeletionActivity.class)).setup();
        UserProfileDeletionActivity screen = controller.get();
        // The delete button asks the question that the screen loads when it opens.
        UserProfileDeletionViewModel questions = new ViewModelProvider(screen).get(UserProfileDeletionViewModel.class);
        // An empty question list counts as not loaded yet, so the wait needs both a value and at
        // least one question.
        TestServer.await(() -> questions.getDeletionQuestions().getValue().getContent() != null
                && !questions.getDeletionQuestions().getValue().getContent().isEmpty());
        return controller;
    }

    /** Ticks the "I want to delete my profile" box (a check box answers the tap without a click listener). */
    private static void tick(View root) {
        // Clicking a check box toggles it, so ticking twice would leave the box unticked.
        root.findViewById(R.id.cbConfirm).performClick();
        TestServer.await(() -> true);
    }

    private static View sheet() {
        // A closed sheet can remain the latest dialog, so the wait also checks that it is showing.
        TestServer.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    @After
    public void storeRefusesAgain() {
        TestBilling.storeAccepts(false);
    }

    @Test
    public void deletingMyAccountAsksWhyDeletesItAndGoesBackToLogin() {
        // This account has a non-empty Google id, while the other tests pass an empty one.
        Activity screen = deletion("leaving@example.com", "g-7").get();
        // A Google account in Spanish with a purchase made on this device.
        new AppPreferences(screen).setSelectedLanguage("es");
        BillingManager billing = billing();
        TestBilling.storeAccepts(true);
        billing.launchPurchase(screen, billing.getSkuDetails("com.wizapp.profileboost6hours"));
        // The wait ensures a purchase exists before deletion, so the later empty purchase list
        // shows deletion cleared it.
        TestServer.await(() -> !billing.getPurchaseModels().isEmpty());
        View root = screen.getWindow().getDecorView();
        tick(root);
        click(root, R.id.btnDelete);
        assertTrue(shows(sheet(), "I don't use the app anymore"));
        // Two reasons are chosen here, and both must reach the stored reason.
        ProfileTestSupport.tapInDialog("I don't use the app anymore");
        ProfileTestSupport.tapInDialog("I get too many notifications");
        click(sheet(), R.id.btnSubmit);
        assertTrue(shows(sheet(), "Are you sure you want to delete your profile?"));
        click(sheet(), R.id.btnYes);

        // The server stores the reason, then removes the account (on its own thread).
        TestServer.await(() -> !rows("account_deletions", "email", "leaving@example.com").isEmpty()
                && rows("users", "email", "leaving@example.com").isEmpty());
        // The two chosen reasons come back as one comma-joined string under the question's key,
        // inside a one-element JSON array.
        assertEquals("[{\"WHY_ARE_YOU_DELETING_YOUR_ACCOUNT\":\"I don't use the app anymore,I get too many notifications\"}]",
                rows("account_deletions", "email", "leaving@example.com").get(0).get("delete_reason"));
        Activity result = follow(screen);
        assertFalse(new AppPreferences(result).isUserLoggedIn());
        // Deletion logs the user out but keeps the language chosen before it.
        assertEquals("es", new AppPreferences(result).getSelectedLanguage());
        assertTrue(billing.getPurchaseModels().isEmpty());
        click(result.getWindow().getDecorView(), R.id.btnContinue);
        assertEquals(LoginActivity.class.getName(), shadowOf(result).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void nothingIsDeletedWithoutTheTickAReasonAndAYes() {
        Activity screen = deletion("staying@example.com", "").get();
        View root = screen.getWindow().getDecorView();
        click(root, R.id.btnDelete);
        // Without the tick, the delete button opens no sheet at all.
        assertNull(ShadowDialog.getLatestDialog());

        // The delete button takes one tap in 400 ms.
        ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
        tick(root);
        click(root, R.id.btnDelete);
        View reasons = sheet();
        // Submit stays disabled with no reason chosen, and also after choosing "Other" until its
        // text field is filled.
        assertFalse(reasons.findViewById(R.id.btnSubmit).isEnabled());
        ProfileTestSupport.tapInDialog("Other");
        assertFalse(reasons.findViewById(R.id.btnSubmit).isEnabled());
        AccountTestSupport.type(reasons, R.id.etOtherReason, "Moving abroad");
        click(reasons, R.id.btnSubmit);
        // Answering no closes the flow, and after settling neither the reason nor the removal
        // reaches the store.
        click(sheet(), R.id.btnNo);
        settle();
        assertTrue(rows("account_deletions", "email", "staying@example.com").isEmpty());
        assertFalse(rows("users", "email", "staying@example.com").isEmpty());
    }

    /** The screen turns while the reasons sheet, then the confirmation sheet, is open: each closes instead of crashing. */
    @Test
    public void aSheetOpenWhenTheScreenTurnsCloses() {
        ActivityController<UserProfileDeletionActivity> controller = deletion("turning@example.com", "");
        tick(controller.get().getWindow().getDecorView());
        click(controller.get().getWindow().getDecorView(), R.id.btnDelete);
        sheet();
        controller.recreate();
        settle();
        // After the turn, the reasons sheet is gone from the fragment manager instead of being
        // restored.
        assertNull(controller.get().getSupportFragmentManager().findFragmentByTag("profileDeletionQuestionBottomSheet"));

        // No new tick is needed here: the box stays ticked across the recreation.
        click(controller.get().getWindow().getDecorView(), R.id.btnDelete);
        ProfileTestSupport.tapInDialog("I don't use the app anymore");
        click(sheet(), R.id.btnSubmit);
        assertTrue(shows(sheet(), "Are you sure you want to delete your profile?"));
        controller.recreate();
        settle();
        assertNull(controller.get().getSupportFragmentManager().findFragmentByTag("YesNoBottomSheetDialogFragment"));
        // Closing the confirmation sheet on a turn deletes nothing.
        assertFalse(rows("users", "email", "turning@example.com").isEmpty());
    }
}
