/*
 * Runs a first login end to end. A user is added to the test server, the login form is filled in
 * and submitted, and the next started intent must be the on-boarding screen. The test then builds
 * that screen and steps through its pages with the continue button. It sets each page's answer on
 * the widget directly or through the popup the page opens. It then checks that the dashboard
 * starts next and that the answers reached both the server's user map and the on-boarding flag in
 * preferences.
 */
package com.elbedex.wizapp.activities.onBoardProcess;

import android.content.Intent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.TestServer;
import com.elbedex.wizapp.activities.DashboardActivity;
import com.elbedex.wizapp.activities.LoginActivity;
import com.elbedex.wizapp.utils.AppPreferences;
import com.elbedex.wizapp.utils.AppPreferences2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import server.AccountRoutes;
import server.StubServer;

import static com.elbedex.wizapp.AccountTestSupport.click;
import static com.elbedex.wizapp.AccountTestSupport.clickText;
import static com.elbedex.wizapp.AccountTestSupport.nextStarted;
import static com.elbedex.wizapp.AccountTestSupport.shows;
import static com.elbedex.wizapp.AccountTestSupport.top;
import static com.elbedex.wizapp.AccountTestSupport.type;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The first login goes through on-boarding, which saves the answers to the profile. */
@RunWith(RobolectricTestRunner.class)
public class OnBoardProcessTest {

    @Test
    public void firstLoginGoesThroughOnBoardingToTheDashboard() {
        StubServer server = TestServer.start();
        Map<String, Object> user = AccountRoutes.addUser(server, "first@mail.example", "Secret#12", "Nia", "New");
        new AppPreferences2(RuntimeEnvironment.getApplication()).setFirstTime(false);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        View form = top(login, R.id.flContainer);
        type(form, R.id.etEmail, "first@mail.example");
        type(form, R.id.etPassword, "Secret#12");
        click(form, R.id.btnLogin);
        // nextStarted reads the intent the login screen started after the server accepted the
        // credentials; for this new user it must name the on-boarding screen.
        Intent next = nextStarted(login);
        assertEquals(OnBoardProcessActivity.class.getName(), next.getComponent().getClassName());

        // The same intent is passed on so the on-boarding screen receives whatever extras the
        // login put in it.
        OnBoardProcessActivity activity = Robolectric.buildActivity(OnBoardProcessActivity.class, next).setup().get();
        View root = activity.getWindow().getDecorView();
        click(root, R.id.btnContinue); // preferences (Flutter page)
        ((SwitchCompat) activity.findViewById(R.id.switchPeopleNearby)).setChecked(false);
        click(root, R.id.btnContinue);
        // The date of birth is asked for before the user may go on.
        click(root, R.id.btnContinue);
        // The date page shows its prompt instead of moving on; this confirms the previous click
        // without a date was refused.
        TestServer.await(() -> shows(root, activity.getString(R.string.pselectdob)));
        click(root, R.id.tv_date);
        // The picker opens as a popup and is confirmed without choosing another date, so the age
        // asserted at the end follows from the date it opens with.
        PopupWindow picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        clickText(picker.getContentView(), activity.getString(R.string.confirm));
        click(root, R.id.btnContinue);
        ((RadioGroup) activity.findViewById(R.id.rgGender)).check(R.id.rbFemale);
        click(root, R.id.btnContinue);
        RecyclerView networks = activity.findViewById(R.id.rcvNetworks);
        // The school field's row exists only once the list has laid it out, so the test waits for
        // the holder at position 2.
        TestServer.await(() -> networks.findViewHolderForAdapterPosition(2) != null);
        // part of a high school's name, in the country above it (the United States): suggested, then picked
        AutoCompleteTextView school = networks.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.etFieldValue);
        // Typing part of a name asks the server for matching schools in the country chosen in the
        // row above.
        type(networks.findViewHolderForAdapterPosition(2).itemView, R.id.etFieldValue, "hill v");
        // Suggestions arrive asynchronously, so the test waits until the first one is the expected
        // school before opening the list.
        TestServer.await(() -> school.getAdapter().getCount() > 0 && "Hill Valley High School".equals(school.getAdapter().getItem(0)));
        school.showDropDown(); // as the typing does on a device (Robolectric's window has no focus)
        ListView offered = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        TestServer.await(() -> offered.getChildCount() > 0);
        // Clicking the first offered row fills the field as a tap would.
        offered.performItemClick(offered.getChildAt(0), 0, 0);
        click(root, R.id.btnContinue);

        // The last continue starts the dashboard; by then every answer has been saved to the
        // server's user map checked below.
        assertEquals(DashboardActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
        assertEquals("1", user.get("gender"));
        assertEquals("0", user.get("user_find_me"));
        assertEquals(13, user.get("age"));
        assertEquals("Hill Valley High School", ((Map<?, ?>) user.get("user_networks")).get("highSchoolName"));
        // The preference flag reads 1 once on-boarding is done.
        assertEquals(1, new AppPreferences(activity).getIsUserOnBoardDone());
    }
}
