package com.elbedex.wizapp.activities.activitytabs.fragment;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;

import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.TestServer;
import com.elbedex.wizapp.activities.DashboardActivity;
import com.elbedex.wizapp.activities.group.GroupTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class GroupsTabTest {

    @Test
    public void dashboardGroupsTabListsNearbyCommunities() {
        TestServer.start();
        Map<String, Object> other = GroupTestSupport.newUser("Bob");
        GroupTestSupport.group(other, "Sunday Football", 0, 1);
        GroupTestSupport.group(other, "Online Chess", 1, 1);
        GroupTestSupport.signIn("Ann");
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class,
                new Intent().putExtra("tab_to_be_selected", 1)).setup().get();
        View root = dashboard.getWindow().getDecorView();
        // The location prompt: the user allows, the device has no location service (Play services), so the
        // answer is a denial and the groups load without coordinates.
        TestServer.await(() -> root.findViewById(R.id.btn_allow_location) != null);
        root.findViewById(R.id.btn_allow_location).performClick();
        dashboard.onRequestPermissionsResult(901, new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                new int[]{PackageManager.PERMISSION_DENIED});
        GroupTestSupport.awaitShown(root, "Sunday Football");
        assertTrue(GroupTestSupport.shows(root, "Online Chess"));
    }
}
