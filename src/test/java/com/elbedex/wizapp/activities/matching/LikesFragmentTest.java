package com.elbedex.wizapp.activities.matching;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.TestServer;
import com.elbedex.wizapp.activities.matching.likes.navigation.MatchingMainNavigator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import server.Res;

import static com.elbedex.wizapp.activities.matching.MatchingSession.*;
import static org.junit.Assert.*;
import static com.elbedex.wizapp.TestServer.shows;

@RunWith(RobolectricTestRunner.class)
public class LikesFragmentTest {

    @Test
    public void likersListedThenSeeAllAndRequestConnection() {
        Map<String, Object> me = signIn();
        Map<String, Object> ada = addUser("Ada");
        TestServer.start().store.table("likes").insert(Res.of("user_id", ada.get("user_id"), "liked_user_id", me.get("user_id"),
                "type", 1, "like_status", 1));
        MatchingMainActivity home = open(host -> MatchingMainNavigator.openMainTab(host, 2));
        View tab = home.getWindow().getDecorView();
        TestServer.await(() -> shows(tab.findViewById(R.id.rvLikedMyProfile), "Ada"));
        assertEquals(View.VISIBLE, tab.findViewById(R.id.clFreeUserOverlay).getVisibility());

        click(tab, R.id.itemLikedMyProfile);
        Activity detail = follow(home);
        RecyclerView list = detail.findViewById(R.id.rvContent);
        TestServer.await(() -> shows(list, "Ada"));
        list.getChildAt(0).findViewById(R.id.btnFriendStatus).performClick();
        TestServer.await(() -> !rows("connections", "user_id", me.get("user_id"), "friend_id", ada.get("user_id"), "status", 1).isEmpty());
    }
}
