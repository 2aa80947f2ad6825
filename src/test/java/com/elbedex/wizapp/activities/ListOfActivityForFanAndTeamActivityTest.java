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

    /**
     * A user's teams: an activity, its teams only; one picked is saved as a favourite. UserDetailActivity has the
     * intent for it but sets no click listener on its teams row, so the screen is opened with that intent's extras.
     */
    @Test
    public void aUserPicksAFavouriteTeamOfAnActivity() {
        StubServer server = TestServer.start();
        Map<String, Object> me = AccountTestSupport.signedIn(server, "teams@events.example");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ListOfActivityForFanAndTeamActivity.class)
                .putExtra("from", 'u').putExtra("userid", (int) me.get("user_id")).putExtra("base", "team");
        ListOfActivityForFanAndTeamActivity activities = Robolectric.buildActivity(ListOfActivityForFanAndTeamActivity.class, intent).setup().get();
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
