/*
 * Checks that the contacts screen, opened for an organization with the followers extras, lists
 * only the users who follow that organization, and that tapping a follower's picture opens that
 * follower's profile.
 */
package com.elbedex.wizapp.activities;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.TestServer;
import com.elbedex.wizapp.activities.profile.OtherUserProfileActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import server.Res;
import server.StubServer;

import static com.elbedex.wizapp.ChatTestSupport.id;
import static com.elbedex.wizapp.TestServer.shows;
import static com.elbedex.wizapp.ChatTestSupport.signedIn;
import static com.elbedex.wizapp.ChatTestSupport.user;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** An organization's followers, as its profile's supporters row opens them. */
@RunWith(RobolectricTestRunner.class)
public class ContactsActivityTest {

    @Test
    public void listsTheFollowersAndOpensTheirProfiles() {
        StubServer server = TestServer.start();
        signedIn(server, "Ann", "Lee");
        // The club is made an organization by setting type on its returned user record.
        Map<String, Object> club = user(server, "Acme", "Club");
        club.put("type", "organization");
        Map<String, Object> eve = user(server, "Eve", "Ray");
        // A user with no follow row; the single-item count below shows this user is left out.
        user(server, "Not", "Following");
        // The one follow row links Eve as follower to the club as followed.
        server.store.table("org_follows").insert(Res.of("follower_id", id(eve), "followed_id", id(club), "created_at", ""));

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ContactsActivity.class);
        // "from" is passed as a char, not a String.
        intent.putExtra("from", 'o');
        intent.putExtra("settext", "community");
        intent.putExtra("userid", id(club));
        ContactsActivity screen = Robolectric.buildActivity(ContactsActivity.class, intent).setup().get();
        RecyclerView list = screen.findViewById(R.id.communitysponsors);
        // The list loads asynchronously, so the test waits for the follower's full name to appear.
        TestServer.await(() -> shows(list, "Eve Ray"));
        assertEquals(1, list.getAdapter().getItemCount());
        // With at least one row, the placeholder is hidden.
        assertEquals(View.GONE, screen.findViewById(R.id.rl_place_holder).getVisibility());

        // The tap goes to the picture in the first row, not to the row itself.
        list.getChildAt(0).findViewById(R.id.friendimage).performClick();
        Intent profile = shadowOf(screen).getNextStartedActivity();
        assertEquals(OtherUserProfileActivity.class.getName(), profile.getComponent().getClassName());
        // The follower's id travels inside a Bundle extra named "bundle", under "friendid".
        assertEquals(id(eve), profile.getBundleExtra("bundle").getInt("friendid"));
    }
}
