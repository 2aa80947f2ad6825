/*
 * Opens another user's detail screen and checks that its brands and sizes sections start their
 * list screens for that same user. The sizes screen also receives the caller's from marker
 * unchanged.
 */
package com.elbedex.wizapp.activities;

import android.content.Intent;

import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.TestServer;
import com.elbedex.wizapp.activities.profile.ProfileTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import static com.elbedex.wizapp.activities.profile.ProfileTestSupport.click;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class UserDetailActivityTest {

    @Test
    public void sectionsOpenTheUsersLists() {
        TestServer.start();
        ProfileTestSupport.signIn("Ann");
        Map<String, Object> bob = ProfileTestSupport.newUser("Bob");
        int bobId = (Integer) bob.get("user_id");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserDetailActivity.class)
                .putExtra("userid", bobId).putExtra("from", 'f');
        UserDetailActivity screen = Robolectric.buildActivity(UserDetailActivity.class, intent).setup().get();

        click(screen.findViewById(R.id.tvbrands));
        Intent brands = ProfileTestSupport.nextStarted(screen);
        assertEquals(BrandsEventsFansTeamsListActivity.class.getName(), brands.getComponent().getClassName());
        assertEquals("brands", brands.getStringExtra("base"));
        // The default of 0 makes a missing or wrong user id fail the check.
        assertEquals(bobId, brands.getIntExtra("userId", 0));

        click(screen.findViewById(R.id.tvsizes));
        Intent sizes = ProfileTestSupport.nextStarted(screen);
        assertEquals(UserSizesActivity.class.getName(), sizes.getComponent().getClassName());
        assertEquals(bobId, sizes.getIntExtra("userid", 0));
        // The char default is a space, so only a forwarded 'f' passes.
        assertEquals('f', sizes.getCharExtra("from", ' '));
    }
}
