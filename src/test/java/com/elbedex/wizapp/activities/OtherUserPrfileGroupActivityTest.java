/*
 * Bob gets eleven linkups, which his profile's activities list shows as eleven entries. The last
 * entry, at position 10, is scrolled into view and clicked, which opens the full list screen. That
 * screen must show Bob's full name and the Dinner linkups.
 */
package com.elbedex.wizapp.activities;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.LinkupTestSupport;
import com.elbedex.wizapp.TestServer;
import com.elbedex.wizapp.activities.profile.OtherUserProfileActivity;
import com.elbedex.wizapp.activities.profile.ProfileTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import server.StubServer;

import static org.robolectric.Shadows.shadowOf;

/** The "see more" end of a profile's activities list opens all of them under the user's name. */
@RunWith(RobolectricTestRunner.class)
public class OtherUserPrfileGroupActivityTest {

    @Test
    public void seeMoreOfAProfilesActivitiesListsThem() {
        StubServer server = TestServer.start();
        LinkupTestSupport.signIn(server);
        Map<String, Object> bob = LinkupTestSupport.user(server, "Bob");
        // The second numeric argument differs for each of the eleven linkups while the first stays
        // the same.
        for (int i = 0; i < 11; i++) LinkupTestSupport.linkup(server, bob, 7, 2 + i);
        OtherUserProfileActivity profile = ProfileTestSupport.openProfile(bob);
        RecyclerView activities = profile.findViewById(R.id.rvActivities);
        // The adapter is attached later than the view, so it is checked for null before counting.
        TestServer.await(() -> activities.getAdapter() != null && activities.getAdapter().getItemCount() == 11);

        // Only attached views have view holders, so position 10 is scrolled into view and waited
        // for before it is clicked.
        activities.scrollToPosition(10);
        TestServer.await(() -> activities.findViewHolderForAdapterPosition(10) != null);
        activities.findViewHolderForAdapterPosition(10).itemView.findViewById(R.id.rl_main).performClick();
        OtherUserPrfileGroupActivity all = Robolectric.buildActivity(OtherUserPrfileGroupActivity.class,
                shadowOf(profile).getNextStartedActivity()).setup().get();
        View root = all.getWindow().getDecorView();
        TestServer.await(() -> LinkupTestSupport.shows(root, "Bob " + bob.get("last_name")) && LinkupTestSupport.shows(root, "Dinner"));
    }
}
