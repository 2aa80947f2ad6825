/*
 * Drives the organization search end to end against a stub server under Robolectric. An
 * organization account opens search from its own dashboard page, narrows the list by typed text,
 * then narrows it by a type chosen on a separate picker screen, and finally opens one result's
 * profile. Each screen is built from the intent the previous one started, so the steps must run in
 * this order. List contents are polled with TestServer.await because the server's answers arrive
 * asynchronously.
 */
package com.elbedex.wizapp.activities;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.AccountTestSupport;
import com.elbedex.wizapp.TestServer;
import com.elbedex.wizapp.activities.profile.OtherUserProfileActivity;
import com.elbedex.wizapp.fragments.OrganizationProfileFragmentTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import server.StubServer;

import static com.elbedex.wizapp.AccountTestSupport.shows;
import static com.elbedex.wizapp.EventTestSupport.rows;
import static com.elbedex.wizapp.EventTestSupport.user;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SearchOrganizationActivityTest {

    /** From its own page an organization searches the others, filters them by type and opens one. */
    @Test
    public void anOrganizationSearchesOrganizationsByType() {
        StubServer server = TestServer.start();
        AccountTestSupport.signedIn(server, "club@events.example", "organization");
        // Two organizations are seeded with different organization_type values, so the text filter
        // and the type filter each leave a different single row; the second map is kept to check
        // the profile id at the end.
        user(server, "Quokka", "organization").put("organization_type", "Sports club");
        Map<String, Object> school = user(server, "Wombat", "organization");
        school.put("organization_type", "School");
        DashboardActivity dashboard = OrganizationProfileFragmentTest.ownPage();
        dashboard.findViewById(R.id.ibsearchtop).performClick();
        SearchOrganizationActivity search = Robolectric.buildActivity(SearchOrganizationActivity.class,
                shadowOf(dashboard).getNextStartedActivity()).setup().get();
        RecyclerView list = search.findViewById(R.id.friendrecycler);
        // Waits for the adapter to be attached before typing, so the search text is applied to a
        // loaded list.
        TestServer.await(() -> list.getAdapter() != null);
        search.<android.widget.EditText>findViewById(R.id.etsearch).setText("quokka");
        TestServer.await(() -> shows(list, "Quokka Club") && !shows(list, "Wombat Club"));

        search.findViewById(R.id.ibfilter).performClick();
        OrganizationTypesActivity types = Robolectric.buildActivity(OrganizationTypesActivity.class,
                shadowOf(search).getNextStartedActivity()).setup().get();
        RecyclerView typeList = rows(types.getWindow().getDecorView(), R.id.communitysponsors, 5);
        View schoolRow = null;
        // Scans the visible type rows for the one reading School; if none matches, schoolRow stays
        // null and the click below throws.
        for (int i = 0; i < typeList.getChildCount(); i++) if (shows(typeList.getChildAt(i), "School")) schoolRow = typeList.getChildAt(i);
        schoolRow.performClick();
        // Picking a type closes the picker at once; the search list then swaps to the School
        // organization only, and the clear-filter button becomes visible.
        assertTrue(types.isFinishing());
        TestServer.await(() -> shows(list, "Wombat Club") && !shows(list, "Quokka Club"));
        assertEquals(View.VISIBLE, search.findViewById(R.id.ibfilterclear).getVisibility());

        // Tapping the image of the single remaining row opens that organization's profile, whose
        // user_id travels as friendid inside the bundle extra.
        rows(search.getWindow().getDecorView(), R.id.friendrecycler, 1).getChildAt(0).findViewById(R.id.friendimage).performClick();
        Intent profile = shadowOf(search).getNextStartedActivity();
        assertEquals(OtherUserProfileActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(school.get("user_id"), profile.getBundleExtra("bundle").getInt("friendid"));
    }
}
