/*
 * Drives AddPlayersActivity under Robolectric by passing the candidate list in the intent, typing
 * into its search box and checking which rows remain. The first test picks the one match and taps
 * Done. A Team subscriber registered on the default EventBus catches the ContentItem that the
 * screen posts. The second test checks that a candidate with a null last name can still be found
 * by first name. Both tests sign in against a freshly started TestServer before building the
 * screen.
 */
package com.elbedex.wizapp.activities;

import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.LinkupTestSupport;
import com.elbedex.wizapp.TestServer;
import com.elbedex.wizapp.models.UserSummary;
import com.elbedex.wizapp.utils.ContentItem;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Picking players for a linked group. Only LinkupMembersAdapter in its view mode 1 opens this screen, and nothing
 * builds that adapter in mode 1, so the test opens it with the extras that adapter passes.
 */
@RunWith(RobolectricTestRunner.class)
public class AddPlayersActivityTest {

    /**
     * Subscriber on the default EventBus that keeps the last event named "newteamadded". Other
     * ContentItem posts during the test are ignored, so added stays null if the screen never posts
     * that name.
     */
    public static class Team {
        ContentItem added;

        @Subscribe
        public void on(ContentItem item) {
            if (item.name.equals("newteamadded")) added = item;
        }
    }

    /**
     * Every candidate gets the last name "Lee", so a row reads as the first name, a space and
     * "Lee", which is what the "Zora Lee" check expects.
     */
    private static UserSummary player(int id, String firstName) {
        UserSummary user = new UserSummary();
        user.setUser_id(id);
        user.setFirst_name(firstName);
        user.setLast_name("Lee");
        return user;
    }

    @Test
    public void searchesPicksAPlayerAndHandsTheTeamBack() {
        LinkupTestSupport.signIn(TestServer.start());
        // List.of is typed as List, which matches no putExtra overload, so the candidates are
        // copied into an ArrayList and passed as a Serializable extra.
        ArrayList<UserSummary> candidates = new ArrayList<>(List.of(player(41, "Zora"), player(42, "Eve")));
        AddPlayersActivity screen = Robolectric.buildActivity(AddPlayersActivity.class, new Intent()
                .putExtra("myjson", candidates).putExtra("listselected", new ArrayList<UserSummary>())
                .putExtra("index", 2).putExtra("from", "activity")).setup().get();
        Team team = new Team();
        // Registered after setup and before Done is tapped, so the post made by that tap reaches
        // the subscriber.
        EventBus.getDefault().register(team);

        ((EditText) screen.findViewById(R.id.etsearch)).setText("zo");
        // The lower-case query "zo" is expected to leave only "Zora Lee" among Zora and Eve, so
        // the filter must ignore case. The wait polls until the filter has run.
        RecyclerView rows = screen.findViewById(R.id.gamesrecycler);
        TestServer.await(() -> rows.getChildCount() == 1 && LinkupTestSupport.shows(rows, "Zora Lee"));
        rows.getChildAt(0).findViewById(R.id.rlactivitytop).performClick();
        // Done is expected to appear once a row has been picked; clicking it before it is shown
        // would act on a hidden view.
        TestServer.await(() -> screen.findViewById(R.id.tvdone).isShown());
        screen.findViewById(R.id.tvdone).performClick();

        // Unregistered before the asserts, so the process-wide default bus keeps no test
        // subscriber even when an assert fails.
        EventBus.getDefault().unregister(team);
        // The expected count of 2 matches the "index" extra passed in, and the team holds exactly
        // the one picked player, id 41.
        assertEquals(2, team.added.count);
        assertEquals(41, team.added.members.get(0).getUser_id());
        assertEquals(1, team.added.members.size());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void searchFindsAPlayerWithoutALastName() {
        LinkupTestSupport.signIn(TestServer.start());
        UserSummary cher = player(43, "Cher");
        // A null last name must not break the search or the row text, which is expected to read
        // just "Cher" for the query "ch".
        cher.setLast_name(null);
        ArrayList<UserSummary> candidates = new ArrayList<>(List.of(player(41, "Zora"), cher));
        AddPlayersActivity screen = Robolectric.buildActivity(AddPlayersActivity.class, new Intent()
                .putExtra("myjson", candidates).putExtra("listselected", new ArrayList<UserSummary>())
                .putExtra("index", 2).putExtra("from", "activity")).setup().get();

        ((EditText) screen.findViewById(R.id.etsearch)).setText("ch");
        RecyclerView rows = screen.findViewById(R.id.gamesrecycler);
        TestServer.await(() -> rows.getChildCount() == 1 && LinkupTestSupport.shows(rows, "Cher"));
    }
}
