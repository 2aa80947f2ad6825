/*
 * Checks the likes tab of the matching home. A user who liked the signed-in user appears in the
 * liked-my-profile list while the free-user overlay is shown, and the see-all entry opens a list
 * whose friend-status button sends a connection request. A second test checks that a like of a
 * community the user runs shows in the communities list, while a like of one of the user's
 * preferences does not.
 */
package com.elbedex.wizapp.activities.matching;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.LinkupTestSupport;
import com.elbedex.wizapp.TestServer;
import com.elbedex.wizapp.activities.group.GroupTestSupport;
import com.elbedex.wizapp.activities.matching.likes.navigation.MatchingMainNavigator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

import server.Res;
import server.StubServer;

import static com.elbedex.wizapp.activities.matching.MatchingSession.*;
import static org.junit.Assert.*;
import static com.elbedex.wizapp.TestServer.shows;

@RunWith(RobolectricTestRunner.class)
public class LikesFragmentTest {

    @Test
    public void likersListedThenSeeAllAndRequestConnection() {
        Map<String, Object> me = signIn();
        Map<String, Object> ada = addUser("Ada");
        // The like is inserted straight into the store, so the tab has something to load on its
        // first request.
        TestServer.start().store.table("likes").insert(Res.of("user_id", ada.get("user_id"), "liked_user_id", me.get("user_id"),
                "type", 1, "like_status", 1));
        // Tab index 2 is the likes tab whose lists the assertions read.
        MatchingMainActivity home = open(host -> MatchingMainNavigator.openMainTab(host, 2));
        View tab = home.getWindow().getDecorView();
        TestServer.await(() -> shows(tab.findViewById(R.id.rvLikedMyProfile), "Ada"));
        assertEquals(View.VISIBLE, tab.findViewById(R.id.clFreeUserOverlay).getVisibility());

        click(tab, R.id.itemLikedMyProfile);
        Activity detail = follow(home);
        RecyclerView list = detail.findViewById(R.id.rvContent);
        TestServer.await(() -> shows(list, "Ada"));
        // The first row is the only liker here, and its button sends the request checked below.
        list.getChildAt(0).findViewById(R.id.btnFriendStatus).performClick();
        TestServer.await(() -> !rows("connections", "user_id", me.get("user_id"), "friend_id", ada.get("user_id"), "status", 1).isEmpty());
    }

    @Test
    public void likersOfMyCommunityAreListedThereNotThoseOfMyPreference() {
        StubServer server = TestServer.start();
        Map<String, Object> me = signIn();
        // Making activity 10 a preference lets the first like, on activity 10, count as a like of
        // the user's preference.
        me.put("selected_preferences", List.of(10));
        Map<String, Object> group = GroupTestSupport.group(me, "Chess Club", 0, 1);
        // two others like, each from their own app: one my preference, one my community
        LinkupTestSupport.call(server, LinkupTestSupport.user(server, "Ada"), "POST", "user/like_preference",
                Map.of("friend_id", String.valueOf(me.get("user_id")), "activity_id", "10", "like_status", "1"));
        LinkupTestSupport.call(server, LinkupTestSupport.user(server, "Bea"), "POST", "group_activity/like_group",
                Map.of("group_id", String.valueOf(group.get("id")), "like_status", "1"));
        MatchingMainActivity home = open(host -> MatchingMainNavigator.openMainTab(host, 2));
        View communities = home.findViewById(R.id.rvLikedMyGroups);
        TestServer.await(() -> shows(communities, "Bea"));
        // This is checked only after the community liker has appeared, so the list has loaded and
        // the preference liker is truly left out.
        assertFalse(shows(communities, "Ada"));
    }
}
