/*
 * Checks the country picker's search and selection. searchFrance opens the activity with a profile
 * origin and a current country of US, types a query into its SearchView, and waits until France is
 * the only row listed. The test registers itself on the default EventBus only around the tick
 * click, so the posted ContentItem lands in posted. It then checks the finishing result and the
 * code carried by that event.
 */
package com.elbedex.wizapp.activities;

import android.content.Intent;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.TestServer;
import com.elbedex.wizapp.utils.ContentItem;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

import static com.elbedex.wizapp.AccountTestSupport.click;
import static com.elbedex.wizapp.AccountTestSupport.shows;
import static com.elbedex.wizapp.AccountTestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The country picker as the create-community form opens it: search, pick, tick. */
@RunWith(RobolectricTestRunner.class)
public class SelectCountryActivityTest {
    /**
     * Filled by onEvent while this instance is registered; JUnit builds a new instance per test,
     * so the list starts empty each time.
     */
    private final List<ContentItem> posted = new ArrayList<>();

    @Subscribe
    public void onEvent(ContentItem item) {
        posted.add(item);
    }

    /** Opens the picker from the profile, types the query, and waits for France alone to be listed. */
    private static SelectCountryActivity searchFrance(String query) {
        SelectCountryActivity activity = Robolectric.buildActivity(SelectCountryActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SelectCountryActivity.class)
                        .putExtra("from", "profile").putExtra("user_current_country", "US")).setup().get();
        ((SearchView) activity.findViewById(R.id.searchViewLocations)).setQuery(query, false);
        RecyclerView list = activity.findViewById(R.id.rcvCountries);
        // Requiring exactly one child makes a query that also matches other countries fail here.
        TestServer.await(() -> list.getChildCount() == 1 && shows(list, "France"));
        return activity;
    }

    @Test
    public void searchedCountryIsPickedAndReturned() {
        SelectCountryActivity activity = searchFrance("Fran");
        RecyclerView list = activity.findViewById(R.id.rcvCountries);
        tap(list.getChildAt(0));
        // Registering just before the tick limits the captured events to those posted by the
        // confirm.
        EventBus.getDefault().register(this);
        click(activity.getWindow().getDecorView(), R.id.ib_tick);
        EventBus.getDefault().unregister(this);

        ShadowActivity shadow = shadowOf(activity);
        assertTrue(activity.isFinishing());
        assertEquals(999, shadow.getResultCode());
        // selected_country carries the display name France and selected_country_name carries the
        // code FR; the event's groupName carries FR too.
        assertEquals("France", shadow.getResultIntent().getStringExtra("selected_country"));
        assertEquals("FR", shadow.getResultIntent().getStringExtra("selected_country_name"));
        assertEquals("FR", posted.get(0).groupName);
    }

    @Test
    public void aSearchWithATrailingSpaceStillFindsTheCountry() {
        // searchFrance itself asserts the single France row, so this passes only if the trailing
        // space does not stop the match.
        searchFrance("France ");
    }
}
