/*
 * A Robolectric test of the "meet people" item for a user who is not findable. The item brings up
 * EnableFindMeFragment. Its enable button then marks the user findable, both in the stub server's
 * user row and in AppPreferences, and starts the matching screen.
 */
package com.elbedex.wizapp.fragments;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.TestServer;
import com.elbedex.wizapp.activities.DashboardActivity;
import com.elbedex.wizapp.activities.matching.MatchingMainActivity;
import com.elbedex.wizapp.activities.profile.ProfileTestSupport;
import com.elbedex.wizapp.utils.AppPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import static com.elbedex.wizapp.activities.profile.ProfileTestSupport.click;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class EnableFindMeFragmentTest {

    @Test
    public void meetPeopleAsksToBeFoundThenOpensMatching() {
        TestServer.start();
        Map<String, Object> me = ProfileTestSupport.signIn("Ann");
        // The user's row and, below, the local preference are both set to "0", so the app treats
        // the user as not findable.
        me.put("user_find_me", "0");
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class, new Intent().putExtra("tab_to_be_selected", 4)).setup().get();
        new AppPreferences(dashboard).setUserFindMeStatus("0");

        click(dashboard.findViewById(R.id.itemMeetPeople));
        // The fragment takes the main layout. The test waits until it has a view, because the
        // enable button exists only then.
        TestServer.await(() -> {
            Fragment top = dashboard.getSupportFragmentManager().findFragmentById(R.id.rlmainlayout);
            return top instanceof EnableFindMeFragment && top.getView() != null;
        });
        click(dashboard.findViewById(R.id.btnEnable));

        Intent matching = ProfileTestSupport.nextStarted(dashboard);
        assertEquals(MatchingMainActivity.class.getName(), matching.getComponent().getClassName());
        // String.valueOf lets the check pass whether the row holds the flag as a number or a
        // string.
        assertEquals("1", String.valueOf(me.get("user_find_me")));
        assertEquals("1", new AppPreferences(dashboard).getUserFindMeStatus());
    }
}
