/*
 * Robolectric tests of the merchandise screens against the stub server: one browses a stored item
 * through its detail and reviews, the other posts a new item from the add form. Each next screen
 * is built from the intent its predecessor started, so the test follows the app's own navigation.
 * Outcomes are read back from the store's merchandise and merchandise_reviews tables.
 */
package com.elbedex.wizapp.activities;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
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
        // The item is inserted directly with every field the screens read, and the returned row
        // supplies the id that the stored review must point to.
        Map<String, Object> item = server.store.table("merchandise").insert(Res.of("user_id", me, "name", "Club scarf", "price", "15",
                "description", "Wool", "serial_number", "SC-1", "size_type", "Hat", "shipping_weight", "0.2", "wear_size", "1,2",
                "quantity", "30", "images", new ArrayList<>(), "merchandies_time", ""));
        MerchandizeItemsActivity items = Robolectric.buildActivity(MerchandizeItemsActivity.class).setup().get();
        // The item list is fetched through EventTestSupport.rows with one row expected, and the
        // detail is opened from that row's rldetail view.
        RecyclerView list = rows(items.getWindow().getDecorView(), R.id.merchandizemainrecycler, 1);
        list.getChildAt(0).findViewById(R.id.rldetail).performClick();
        MerchandizeDetailActivity detail = Robolectric.buildActivity(MerchandizeDetailActivity.class, shadowOf(items).getNextStartedActivity()).setup().get();
        assertTrue(shows(detail.getWindow().getDecorView(), "Club scarf"));

        detail.findViewById(R.id.tvreviewrating).performClick();
        MerchandizeReviewActivity reviews = Robolectric.buildActivity(MerchandizeReviewActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
        // The review form is itself the first row of the review list, so the rating, text and
        // submit button are found inside that child.
        RecyclerView reviewList = rows(reviews.getWindow().getDecorView(), R.id.reviewrecycler, 1);
        ((RatingBar) reviewList.getChildAt(0).findViewById(R.id.rbrating)).setRating(4);
        ((EditText) reviewList.getChildAt(0).findViewById(R.id.etreview)).setText("Warm and soft");
        reviewList.getChildAt(0).findViewById(R.id.btnsubmit).performClick();
        TestServer.await(() -> shows(reviewList, "Warm and soft"));
        // Beyond showing the comment, the stored review must name this item's id in
        // merchandies_id.
        assertEquals(item.get("id"), server.store.table("merchandise_reviews").findBy("comment", "Warm and soft").get("merchandies_id"));
    }

    /** The add form (no caller in the tree) for a shirt: a photo taken, name, price and quantity; the item is stored with its sizes. */
    @Test
    public void anItemIsAddedWithAPhoto() throws Exception {
        StubServer server = TestServer.start();
        int me = (int) AccountTestSupport.signedIn(server, "kit@events.example", "organization").get("user_id");
        // Camera and storage permissions are granted before the form opens, so taking a photo does
        // not stop at a permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        AddMerchandizeItemActivity form = Robolectric.buildActivity(AddMerchandizeItemActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AddMerchandizeItemActivity.class).putExtra("typename", "Shirt")).setup().get();
        rows(form.getWindow().getDecorView(), R.id.merchandizehorizontalrecycler, 1).getChildAt(0).findViewById(R.id.ibaddimage).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvcamera).performClick();
        ShadowActivity.IntentForResult camera = shadowOf(form).getNextStartedActivityForResult();
        // The file path comes from the EXTRA_OUTPUT uri that the form handed to the camera intent.
        File photo = new File(((Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        // Three bytes are written so the file exists when the form reads it; the result is
        // delivered with null data, so the form must rely on its own output uri.
        Files.write(photo.toPath(), new byte[]{1, 2, 3});
        shadowOf(form).receiveResult(camera.intent, Activity.RESULT_OK, null);

        ((EditText) form.findViewById(R.id.etitemname)).setText("Club shirt");
        ((EditText) form.findViewById(R.id.etprice)).setText("25");
        ((EditText) form.findViewById(R.id.etquantity)).setText("10");
        form.findViewById(R.id.btnpost).performClick();
        // The form finishing is the sign that the post was answered, so the store is read only
        // after this wait.
        TestServer.await(form::isFinishing);
        Map<String, Object> item = server.store.table("merchandise").findBy("name", "Club shirt");
        assertEquals(me, item.get("user_id"));
        assertEquals("Shirt", item.get("size_type"));
        // The test never picks sizes; "0,1,2,3,4" is what the form stores for the Shirt type.
        assertEquals("0,1,2,3,4", item.get("wear_size"));
        assertEquals(1, ((List<?>) item.get("images")).size());
    }
}
