package com.elbedex.wizapp.activities;

import android.content.Intent;
import android.net.Uri;

import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.AccountTestSupport;
import com.elbedex.wizapp.TestServer;
import com.elbedex.wizapp.activities.activitytabs.fragment.ActivityTabsFragment;
import com.elbedex.wizapp.activities.profile.update0422.editprofile.ProfileFragment;
import com.elbedex.wizapp.activities.profile.OtherUserProfileActivity;
import com.elbedex.wizapp.activities.matching.MatchingMainActivity;
import com.elbedex.wizapp.fragments.ChatHomePageFragment;
import com.elbedex.wizapp.fragments.ScheduleFragment;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DashboardActivityTest {

    @Test
    public void opensOnTheActivitiesTabWithTheDeepLinkAndSwitchesTabs() {
        AccountTestSupport.signedIn(TestServer.start(), "dashboard@example.com");
        // As Splash starts it for a signed-in user opening a friend's QR link.
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), DashboardActivity.class)
                .putExtra("from", "splash").setData(Uri.parse("https://swiftspar.example/deeplink/qr?friend_id=42"));
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class, intent).setup().get();
        TestServer.await(() -> true);

        assertTrue(dashboard.getSupportFragmentManager().findFragmentById(R.id.flDashboardTabs) instanceof ScheduleFragment);
        Intent profile = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(OtherUserProfileActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(42, profile.getBundleExtra("bundle").getInt("friendid"));
        assertTrue(DashboardActivity.socketClient != null);

        dashboard.findViewById(R.id.nav_groups).performClick();
        assertTrue(dashboard.getSupportFragmentManager().findFragmentByTag("tab_groups") instanceof ActivityTabsFragment);
        dashboard.findViewById(R.id.nav_chat).performClick();
        assertTrue(dashboard.getSupportFragmentManager().findFragmentByTag("tab_chat") instanceof ChatHomePageFragment);
        dashboard.findViewById(R.id.nav_profile).performClick();
        assertTrue(dashboard.getSupportFragmentManager().findFragmentByTag("tab_profile").isVisible());
        assertFalse(dashboard.getSupportFragmentManager().findFragmentByTag("tab_chat").isVisible());
        // Matching is a screen of its own; the bar keeps the profile tab.
        dashboard.findViewById(R.id.nav_matching).performClick();
        assertEquals(MatchingMainActivity.class.getName(), shadowOf(dashboard).getNextStartedActivity().getComponent().getClassName());
        assertEquals(R.id.nav_profile, ((BottomNavigationView) dashboard.findViewById(R.id.bottomNavigation)).getSelectedItemId());
    }
}
