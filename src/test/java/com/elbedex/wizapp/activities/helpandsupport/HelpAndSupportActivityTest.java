/*
 * Walks from the settings screen into help and support for a signed-in account and checks where
 * its two buttons lead. The website button starts the website screen with the address in its
 * "website" extra, and the support button opens the profile deletion screen.
 */
package com.elbedex.wizapp.activities.helpandsupport;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.AccountTestSupport;
import com.elbedex.wizapp.TestServer;
import com.elbedex.wizapp.activities.SettingsActivity;
import com.elbedex.wizapp.activities.WebsiteActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.elbedex.wizapp.activities.matching.MatchingSession.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HelpAndSupportActivityTest {

    @Test
    public void helpFromSettingsOpensTheWebsiteAndTheAccountDeletion() {
        AccountTestSupport.signedIn(TestServer.start(), "helped@example.com");
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        click(settings.getWindow().getDecorView(), R.id.tvHelpSupport);
        Activity help = follow(settings);
        View screen = help.getWindow().getDecorView();

        click(screen, R.id.btnWebsite);
        // getNextStartedActivity hands back the oldest started intent not yet read and removes it,
        // so this is the first screen started after the website tap.
        Intent website = shadowOf(help).getNextStartedActivity();
        assertEquals(WebsiteActivity.class.getName(), website.getComponent().getClassName());
        assertEquals("www.developer.example", website.getStringExtra("website"));

        click(screen, R.id.btnSupport);
        assertTrue(follow(help) instanceof UserProfileDeletionActivity);
    }
}
