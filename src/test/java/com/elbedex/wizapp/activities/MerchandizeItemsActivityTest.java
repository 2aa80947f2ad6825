package com.elbedex.wizapp.activities;

import android.widget.EditText;
import android.widget.RatingBar;

import androidx.recyclerview.widget.RecyclerView;

import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.AccountTestSupport;
import com.elbedex.wizapp.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Map;

import server.Res;
import server.StubServer;

import static com.elbedex.wizapp.AccountTestSupport.shows;
import static com.elbedex.wizapp.EventTestSupport.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MerchandizeItemsActivityTest {

    /** The store's items (the screen has no caller in the tree): an item, its detail and a review. */
    @Test
    public void anItemIsOpenedAndReviewed() {
        StubServer server = TestServer.start();
        int me = (int) AccountTestSupport.signedIn(server, "shop@events.example", "organization").get("user_id");
        Map<String, Object> item = server.store.table("merchandise").insert(Res.of("user_id", me, "name", "Club scarf", "price", "15",
                "description", "Wool", "serial_number", "SC-1", "size_type", "Hat", "shipping_weight", "0.2", "wear_size", "1,2",
                "quantity", "30", "images", new ArrayList<>(), "merchandies_time", ""));
        MerchandizeItemsActivity items = Robolectric.buildActivity(MerchandizeItemsActivity.class).setup().get();
        RecyclerView list = rows(items.getWindow().getDecorView(), R.id.merchandizemainrecycler, 1);
        list.getChildAt(0).findViewById(R.id.rldetail).performClick();
        MerchandizeDetailActivity detail = Robolectric.buildActivity(MerchandizeDetailActivity.class, shadowOf(items).getNextStartedActivity()).setup().get();
        assertTrue(shows(detail.getWindow().getDecorView(), "Club scarf"));

        detail.findViewById(R.id.tvreviewrating).performClick();
        MerchandizeReviewActivity reviews = Robolectric.buildActivity(MerchandizeReviewActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
        RecyclerView reviewList = rows(reviews.getWindow().getDecorView(), R.id.reviewrecycler, 1);
        ((RatingBar) reviewList.getChildAt(0).findViewById(R.id.rbrating)).setRating(4);
        ((EditText) reviewList.getChildAt(0).findViewById(R.id.etreview)).setText("Warm and soft");
        reviewList.getChildAt(0).findViewById(R.id.btnsubmit).performClick();
        TestServer.await(() -> shows(reviewList, "Warm and soft"));
        assertEquals(item.get("id"), server.store.table("merchandise_reviews").findBy("comment", "Warm and soft").get("merchandies_id"));
    }
}
