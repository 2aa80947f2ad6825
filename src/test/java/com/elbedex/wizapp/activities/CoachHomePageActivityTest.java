/*
 * Runs CoachHomePageActivity, the coach onboarding pager, through CoachTestSupport helpers that
 * sign in, open screens and type or click in views. Each test first picks a country in the dialog
 * shown when the screen opens, then works in the first page fragment. The checks look at what was
 * saved in the stub server's coaches and coach_otps tables and in the device prefs. One test saves
 * an about-me text. One confirms a phone number with a code, first a wrong one and then the right
 * one. One reopens the screen to check that the coach kept on the device still has its country.
 */
package com.elbedex.wizapp.activities;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.TestServer;
import com.hbb20.CountryCodePicker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

import static com.elbedex.wizapp.CoachTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

/** Becoming a coach: the onboarding pager that the hub's "become a coach" row opens. */
@RunWith(RobolectricTestRunner.class)
public class CoachHomePageActivityTest {

    @Test
    public void aUserBecomesACoach() {
        Map<String, Object> me = signIn("Bea");
        // A "from" extra of "main" is what the hub sends when it opens this screen, as
        // CoachMainScreenActivityTest checks.
        CoachHomePageActivity home = open(CoachHomePageActivity.class, new Intent().putExtra("from", "main"));
        // first the country, in a dialog that can't be skipped
        Dialog countries = ShadowDialog.getLatestDialog();
        RecyclerView list = countries.findViewById(R.id.linkupsrecycler);
        // The test expects the row at index 5 to be saved as country "DE".
        tapRow(list, 5);
        click(countries.getWindow().getDecorView(), R.id.btnDone);
        // The details fields live in the view of the pager's first fragment.
        View page = home.getSupportFragmentManager().getFragments().get(0).getView();
        type(page, R.id.etAboutMe, "Tennis coach for ten years");
        click(page, R.id.ibNext);
        TestServer.await(() -> server().store.table("coaches").findBy("coach_user_id", me.get("user_id")) != null);
        Map<String, Object> coach = server().store.table("coaches").findBy("coach_user_id", me.get("user_id"));
        assertEquals("DE", coach.get("coach_country"));
        // coachViewPager is static on the activity. Reaching item 1 means the pager has moved past
        // the details page.
        TestServer.await(() -> CoachHomePageActivity.coachViewPager.getCurrentItem() == 1);
        // The saved coach is also kept in prefs, which the reopen test relies on.
        assertNotNull(prefs().getCoachDetailData());
    }

    @Test
    public void aPhoneIsConfirmedByTheCodeSentToIt() {
        Map<String, Object> me = signIn("Otto");
        CoachHomePageActivity home = open(CoachHomePageActivity.class, new Intent().putExtra("from", "main"));
        Dialog countries = ShadowDialog.getLatestDialog();
        tapRow(countries.findViewById(R.id.linkupsrecycler), 17);
        click(countries.getWindow().getDecorView(), R.id.btnDone);
        View page = home.getSupportFragmentManager().getFragments().get(0).getView();
        ((CountryCodePicker) page.findViewById(R.id.ccpicker)).setCountryForNameCode("US");
        // The phone picker is set to the US before the ten digits are typed, so the number is read
        // as a US one.
        type(page, R.id.etphone, "2015550123");
        click(page, R.id.ibNext);
        // The code entry page is the view now at rlmainlayout, on top of the pager.
        View otp = top(home, R.id.rlmainlayout);
        // The code is sent, and the app has its answer once the resend countdown runs.
        TestServer.await(() -> server().store.table("coach_otps").findBy("user_id", me.get("user_id")) != null
                && ((TextView) otp.findViewById(R.id.tvTime)).getText().toString().matches("\\d+"));
        String code = (String) server().store.table("coach_otps").findBy("user_id", me.get("user_id")).get("otp");
        // A wrong code is four digits that differ from the sent code: "1111" if the code is
        // "0000", and "0000" otherwise.
        String wrong = code.equals("0000") ? "1111" : "0000";
        enter(otp, wrong);
        click(otp, R.id.ibDone);
        // A wrong code shows the invalid-code message, and no coach row is written.
        awaitShown(home, home.getString(R.string.pentervalidotp));
        assertNull(server().store.table("coaches").findBy("coach_user_id", me.get("user_id")));
        enter(otp, code);
        click(otp, R.id.ibDone);
        // The coach is saved, and the code page closes onto the next step.
        TestServer.await(() -> server().store.table("coaches").findBy("coach_user_id", me.get("user_id")) != null
                && home.getSupportFragmentManager().findFragmentById(R.id.rlmainlayout) == null);
        // The digits "2015550123" typed with the US picked are expected back as "201-555-0123".
        assertEquals("201-555-0123", server().store.table("coaches").findBy("coach_user_id", me.get("user_id")).get("coach_phone_no"));
    }

    @Test
    public void aCoachBackAtTheDetailsKeepsTheCountryShown() {
        Map<String, Object> me = signIn("Cora");
        CoachHomePageActivity home = open(CoachHomePageActivity.class, new Intent().putExtra("from", "main"));
        Dialog countries = ShadowDialog.getLatestDialog();
        tapRow(countries.findViewById(R.id.linkupsrecycler), 5);
        click(countries.getWindow().getDecorView(), R.id.btnDone);
        // Next is tapped with only the country chosen, before anything is typed into the details.
        click(home.getSupportFragmentManager().getFragments().get(0).getView(), R.id.ibNext);
        TestServer.await(() -> server().store.table("coaches").findBy("coach_user_id", me.get("user_id")) != null
                && prefs().getCoachDetailData() != null);
        // The later wait polls this same map for coach_about_me, so it sees the update only if the
        // store changes this map in place.
        Map<String, Object> coach = server().store.table("coaches").findBy("coach_user_id", me.get("user_id"));
        home.finish();
        // Back later, the details come filled from the coach kept on the device; the user adds a line and goes on.
        CoachHomePageActivity again = open(CoachHomePageActivity.class, new Intent().putExtra("from", "main"));
        View page = again.getSupportFragmentManager().getFragments().get(0).getView();
        // The reopened screen shows no country dialog. Only the about-me text is typed before
        // Next, yet the saved coach must keep "DE" and "Germany".
        type(page, R.id.etAboutMe, "Now with a team");
        click(page, R.id.ibNext);
        TestServer.await(() -> coach.get("coach_about_me") != null);
        assertEquals("DE", coach.get("coach_country"));
        assertEquals("Germany", coach.get("coach_full_country"));
    }

    /**
     * Types one character of the code into each of the four boxes in order, so the code needs at
     * least four characters.
     */
    private static void enter(View otp, String code) {
        int[] digits = {R.id.etCode1, R.id.etCode2, R.id.etCode3, R.id.etCode4};
        for (int i = 0; i < 4; i++) type(otp, digits[i], code.substring(i, i + 1));
    }
}
