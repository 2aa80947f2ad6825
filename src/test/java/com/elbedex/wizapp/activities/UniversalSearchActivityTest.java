/*
 * Checks that the dashboard's universal search icon opens the search hub, and that each of the
 * hub's four rows starts its own search screen.
 */
package com.elbedex.wizapp.activities;

import android.content.Intent;

import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.AccountTestSupport;
import com.elbedex.wizapp.TestServer;
import com.elbedex.wizapp.activities.group.SearchGroupsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UniversalSearchActivityTest {

    @Test
    public void theDashboardSearchIconLeadsToEachSearch() {
        AccountTestSupport.signedIn(TestServer.start(), "searcher@example.com");
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        dashboard.findViewById(R.id.ibUniversalSearch).performClick();
        Intent opened = shadowOf(dashboard).getNextStartedActivity();
        // The hub is built from the intent the dashboard started, so it gets the same extras the
        // app gives it.
        UniversalSearchActivity search = Robolectric.buildActivity(UniversalSearchActivity.class, opened).setup().get();

        int[] rows = {R.id.tvSearchPeople, R.id.tvSearchFriendsOrganizations, R.id.tvSearchActivities, R.id.tvSearchGroups};
        Class<?>[] screens = {GetAllUsersActivity.class, SearchFriendOrganization.class, SearchBeaconsActivity.class, SearchGroupsActivity.class};
        // rows and screens are parallel arrays: the row at index i must start the class at index
        // i, and each intent is consumed before the next click.
        for (int i = 0; i < rows.length; i++) {
            search.findViewById(rows[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(search).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
