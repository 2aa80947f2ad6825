/*
 * Works on a preference row of another user's profile, set up by giving Bob activity 5, which the
 * row shows as "Hiking". The first test taps the request icon and confirms twice: the first round
 * adds a linkup_interests row, and the second removes it. The second test changes Bob's
 * preferences after the row is already showing, so the server refuses the like and the row has to
 * return to its idle state.
 */
package com.elbedex.wizapp.activities.profile.update0422.activitylist;

import androidx.recyclerview.widget.RecyclerView;

import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.TestServer;
import com.elbedex.wizapp.activities.profile.OtherUserProfileActivity;
import com.elbedex.wizapp.activities.profile.ProfileTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import server.StubServer;

/** The request button of a preference row on another user's profile: "interested in this activity", then withdrawn. */
@RunWith(RobolectricTestRunner.class)
public class ProfileActivityAdapterTest {

    @Test
    public void asksToJoinInAPreferenceThenWithdraws() {
        StubServer server = TestServer.start();
        Map<String, Object> me = ProfileTestSupport.signIn("Ann");
        Map<String, Object> bob = ProfileTestSupport.newUser("Bob");
        // Bob's preferences are set before the profile opens, so the screen's load picks them up.
        bob.put("selected_preferences", new ArrayList<>(List.of(5)));
        OtherUserProfileActivity profile = ProfileTestSupport.openProfile(bob);
        RecyclerView preferences = profile.findViewById(R.id.rvPreferences);
        TestServer.await(() -> TestServer.shows(preferences, "Hiking"));

        ProfileTestSupport.click(preferences.getChildAt(0).findViewById(R.id.ivRequest));
        ProfileTestSupport.tapInDialog(profile.getString(R.string.stryes));
        // Exactly one row must link Ann, Bob and activity 5, and a second request in this round
        // would break that count.
        TestServer.await(() -> server.store.table("linkup_interests").where(x -> x.get("user_id").equals(me.get("user_id"))
                && x.get("friend_id").equals(bob.get("user_id")) && x.get("activity_id").equals(5)).size() == 1);

        // The second tap waits until the request icon is visible again, which means the row has
        // redrawn after the first request.
        TestServer.await(() -> preferences.getChildAt(0).findViewById(R.id.ivRequest).isShown());
        ProfileTestSupport.click(preferences.getChildAt(0).findViewById(R.id.ivRequest));
        ProfileTestSupport.tapInDialog(profile.getString(R.string.stryes));
        // The withdraw check is wider than the add check: no row at all may remain between Ann and
        // Bob, for any activity.
        TestServer.await(() -> server.store.table("linkup_interests").where(x -> x.get("user_id").equals(me.get("user_id"))
                && x.get("friend_id").equals(bob.get("user_id"))).isEmpty());
    }

    @Test
    public void aLikeTheServerRefusesBringsTheLikeButtonBack() {
        TestServer.start();
        ProfileTestSupport.signIn("Ann");
        Map<String, Object> bob = ProfileTestSupport.newUser("Bob");
        bob.put("selected_preferences", new ArrayList<>(List.of(5)));
        OtherUserProfileActivity profile = ProfileTestSupport.openProfile(bob);
        RecyclerView preferences = profile.findViewById(R.id.rvPreferences);
        TestServer.await(() -> TestServer.shows(preferences, "Hiking"));

        // Bob drops the activity from his preferences while Ann still sees it, so the like is refused.
        bob.put("selected_preferences", new ArrayList<>());
        ProfileTestSupport.click(preferences.getChildAt(0).findViewById(R.id.ivLike));
        // Recovery means the like icon is visible again and the pbLike progress bar is hidden.
        TestServer.await(() -> preferences.getChildAt(0).findViewById(R.id.ivLike).isShown()
                && !preferences.getChildAt(0).findViewById(R.id.pbLike).isShown());
    }
}
