package com.elbedex.wizapp.fragments;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;

import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.TestServer;
import com.elbedex.wizapp.activities.UserActivitiesActivity;
import com.elbedex.wizapp.activities.group.GroupTestSupport;
import com.elbedex.wizapp.utils.AppPreferences;
import com.elbedex.wizapp.utils.IntentExtras;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;
import java.util.Map;

import static com.elbedex.wizapp.activities.matching.MatchingSession.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static com.elbedex.wizapp.TestServer.shows;

@RunWith(RobolectricTestRunner.class)
public class PeopleNearbyFragmentTest {

    @Test
    public void listsPeopleThenFiltersByAnActivity() {
        Map<String, Object> climbing = TestServer.start().store.table("activities").all().get(0);
        Map<String, Object> sailing = TestServer.start().store.table("activities").all().get(1);
        Integer climbingId = (Integer) climbing.get("activity_id"), sailingId = (Integer) sailing.get("activity_id");
        Map<String, Object> me = signIn();
        me.put("selected_preferences", Arrays.asList(climbingId, sailingId));
        AppPreferences session = new AppPreferences(RuntimeEnvironment.getApplication());
        com.elbedex.wizapp.models.organization.User stored = session.getStoredUserLoginDetail();
        stored.setSelectedPreferences(Arrays.asList(climbingId, sailingId));
        session.setStoredUserLoginDetail(stored);
        addUser("Ada", climbingId);
        addUser("Bea", sailingId);

        // Opened with the bundle ShowPlayAdActivity and the plan screen build for "nearBy".
        Bundle from = new Bundle();
        from.putString("from", "notfindme");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PeopleNearbyFragment.class).putExtra(IntentExtras.BUNDLE, from);
        PeopleNearbyFragment screen = Robolectric.buildActivity(PeopleNearbyFragment.class, intent).setup().get();
        ShadowActivity.PermissionsRequest asked = shadowOf(screen).getLastRequestedPermission();
        screen.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        View grid = screen.findViewById(R.id.recyclerPeopleNearby);
        TestServer.await(() -> shows(grid, "Ada") && shows(grid, "Bea"));

        click(screen.getWindow().getDecorView(), R.id.ibdistancefilter);
        View filter = screen.findViewById(R.id.rvActivities);
        TestServer.await(() -> shows(filter, (String) climbing.get("activity_name")));
        View row = filter.findViewById(R.id.checkbox_unselected);
        row.performClick();
        click(screen.getWindow().getDecorView(), R.id.tvapply);
        TestServer.await(() -> shows(grid, "Ada") && !shows(grid, "Bea"));
    }

    /** No preferences chosen yet: the screen sends the user on to pick them. */
    @Test
    public void withoutPreferencesSendsTheUserToPickThem() {
        signIn();
        PeopleNearbyFragment screen = Robolectric.buildActivity(PeopleNearbyFragment.class).setup().get();
        assertEquals("nearbyfragment", GroupTestSupport.started(screen, UserActivitiesActivity.class).getStringExtra("from"));
    }
}
