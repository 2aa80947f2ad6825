package com.elbedex.wizapp.activities.profile.update0422.editprofile;

import android.content.Intent;
import android.view.View;

import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.TestServer;
import com.elbedex.wizapp.activities.DashboardActivity;
import com.elbedex.wizapp.activities.profile.ProfileTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ProfileFragmentTest {

    @Test
    public void dashboardProfileTabShowsServerProfileAndAdsForNonPremium() {
        TestServer.start();
        Map<String, Object> me = ProfileTestSupport.signIn("Ann");
        me.put("user_bio", "Runner and climber");

        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class,
                new Intent().putExtra("tab_to_be_selected", 4)).setup().get();
        View root = dashboard.getWindow().getDecorView();
        TestServer.await(() -> ProfileTestSupport.shows(root, "Runner and climber"));
        assertEquals(View.VISIBLE, root.findViewById(R.id.adView).getVisibility());
    }
}
