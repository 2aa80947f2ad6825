package com.elbedex.wizapp.activities;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.AccountTestSupport;
import com.elbedex.wizapp.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import server.StubServer;

import static com.elbedex.wizapp.AccountTestSupport.shows;
import static com.elbedex.wizapp.EventTestSupport.row;
import static com.elbedex.wizapp.EventTestSupport.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ListOfActivityForFanAndTeamActivityTest {

    /** A user's teams, opened from the user's detail page: an activity, its teams only; one picked is saved as a favourite. */
    @Test
    public void aUserPicksAFavouriteTeamOfAnActivity() {
        StubServer server = TestServer.start();
        Map<String, Object> me = AccountTestSupport.signedIn(server, "teams@events.example");
        UserDetailActivity detail = Robolectric.buildActivity(UserDetailActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                UserDetailActivity.class).putExtra("from", 'u').putExtra("userid", (int) me.get("user_id"))).setup().get();
        detail.findViewById(R.id.tvteams).performClick();
        ListOfActivityForFanAndTeamActivity activities = Robolectric.buildActivity(ListOfActivityForFanAndTeamActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();
        RecyclerView list = activities.findViewById(R.id.activitiesrecycler);
        TestServer.await(() -> list.getAdapter() != null);
        rows(activities.getWindow().getDecorView(), R.id.activitiesrecycler, list.getAdapter().getItemCount());
        // The first activity of the catalogue is football.
        assertTrue(shows(row(list, 0), "Football"));
        row(list, 0).findViewById(R.id.rlactivitytop).performClick();
        BrandsEventsFansTeamsListActivity teams = Robolectric.buildActivity(BrandsEventsFansTeamsListActivity.class, shadowOf(activities).getNextStartedActivity()).setup().get();
        RecyclerView teamList = rows(teams.getWindow().getDecorView(), R.id.gamesrecycler, 2);
        assertFalse(shows(teamList, "Net Masters"));
        for (int i = 0; i < 2; i++) if (shows(row(teamList, i), "Red Lions")) row(teamList, i).findViewById(R.id.ivadd).performClick();
        teams.findViewById(R.id.btndone).performClick();
        TestServer.await(teams::isFinishing);
        assertEquals(String.valueOf(server.store.table("teams").findBy("team_name", "Red Lions").get("id")), me.get("favourite_team_id"));
    }
}
