/*
 * Walks a signed-in user from their own detail screen into the sizes screen and then the brands
 * list, checking that the chosen shirt size and favourite brand are saved on the user's record.
 * Robolectric only records started activities, so each next screen is built from the intent the
 * previous one started. A size-chart page is also opened to check that it loads an asset that
 * exists.
 */
package com.elbedex.wizapp.activities;

import android.content.Intent;
import android.webkit.WebView;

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
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UserSizesActivityTest {

    /** From a user's details (a screen with no caller in the tree): sizes saved, a chart, favourite brands saved. */
    @Test
    public void aUserSavesSizesAndFavouriteBrands() throws Exception {
        StubServer server = TestServer.start();
        Map<String, Object> me = AccountTestSupport.signedIn(server, "fit@events.example");
        // The user's own id, with the from marker set to 'u'.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserDetailActivity.class).putExtra("userid", (int) me.get("user_id")).putExtra("from", 'u');
        UserDetailActivity details = Robolectric.buildActivity(UserDetailActivity.class, intent).setup().get();

        details.findViewById(R.id.tvsizes).performClick();
        UserSizesActivity sizes = Robolectric.buildActivity(UserSizesActivity.class, shadowOf(details).getNextStartedActivity()).setup().get();
        RecyclerView shirts = rows(sizes.getWindow().getDecorView(), R.id.recyclershirt, 6);
        // The clothing sizes are XS, S, M, L, XL, XXL.
        row(shirts, 2).findViewById(R.id.btnshoesize).performClick();
        sizes.findViewById(R.id.tvshirtchart).performClick();
        // The chart is a picture of the app's assets.
        UserSizeChartActivity chart = Robolectric.buildActivity(UserSizeChartActivity.class, shadowOf(sizes).getNextStartedActivity()).setup().get();
        assertEquals("file:///android_asset/shirt.jpg", shadowOf((WebView) chart.findViewById(R.id.webview)).getLastLoadedUrl());
        // AssetManager.open throws if the asset is missing, so this shows that the chart's file is
        // present among the app's assets.
        chart.getAssets().open("shirt.jpg").close();
        sizes.findViewById(R.id.btndone).performClick();
        // The record is checked only after Done has finished the screen.
        TestServer.await(sizes::isFinishing);
        assertEquals("M", me.get("shirt_size"));

        details.findViewById(R.id.tvbrands).performClick();
        BrandsEventsFansTeamsListActivity brands = Robolectric.buildActivity(BrandsEventsFansTeamsListActivity.class, shadowOf(details).getNextStartedActivity()).setup().get();
        RecyclerView list = rows(brands.getWindow().getDecorView(), R.id.gamesrecycler, 4);
        // Only the row showing Nike is added, wherever it sits among the four.
        for (int i = 0; i < 4; i++) if (shows(row(list, i), "Nike")) row(list, i).findViewById(R.id.ivadd).performClick();
        brands.findViewById(R.id.btndone).performClick();
        TestServer.await(brands::isFinishing);
        // The favourite is stored as the brand's id in text form, for example id 3 gives "3".
        assertEquals(String.valueOf(server.store.table("brands").findBy("brand_name", "Nike").get("id")), me.get("favourite_brand_id"));
    }
}
