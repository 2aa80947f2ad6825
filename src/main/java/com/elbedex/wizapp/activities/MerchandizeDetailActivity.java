/*
 * Shows one product that arrives as JSON in the "data" extra and is decoded with Gson into a
 * Merchandise2. onCreate calls init to bind views, colour the header and decode the product. It
 * then sizes the image block, sends a Mixpanel "Product Clicked" event, fills the text fields and
 * image slider, chooses a size adapter by size type, and fills the related list from SampleData. A
 * single onClick handles add-to-bag, back, reviews (opens MerchandizeReviewActivity) and size
 * chart (opens UserSizeChartActivity). The activity registers with EventBus in onStart and
 * unregisters in onDestroy, and a "recreate" event rebuilds it.
 */
package com.elbedex.wizapp.activities;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.adapters.ImagePagerAdapter;
import com.elbedex.wizapp.adapters.PantSizeAdapter;
import com.elbedex.wizapp.adapters.PantSizeAdapter4;
import com.elbedex.wizapp.adapters.PantSizeAdapter5;
import com.elbedex.wizapp.adapters.RelatedItemsAdapter;
import com.elbedex.wizapp.models.Merchandise2;
import com.elbedex.wizapp.models.SampleData;
import com.elbedex.wizapp.utils.AppPreferences;
import com.elbedex.wizapp.utils.ContentItem;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.mixpanel.android.mpmetrics.MixpanelAPI;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements View.OnClickListener so that the add-to-bag, back, review-rating and chart views
 * registered in init all go through one onClick.
 */
public class MerchandizeDetailActivity extends AppCompatActivity implements View.OnClickListener {
    private ViewPager headerPager;
    private TabLayout dotsTabLayout;
    private RelativeLayout imagesLayout;
    /**
     * Set in init from the "data" extra; Gson returns null for a null string, so a missing extra
     * leaves this null and onCreate then skips the text and image setup.
     */
    private Merchandise2 merchandise;
    private TextView nameText;
    private TextView priceText;
    private TextView serialNumberText;
    private TextView weightText;
    private TextView descriptionText;
    private LinearLayoutManager sizeLayoutManager;
    /**
     * Only one of the three size adapters is ever created, chosen in onCreate by the lowercased
     * size type.
     */
    private PantSizeAdapter pantAdapter;
    private PantSizeAdapter5 shoeAdapter;
    private PantSizeAdapter4 defaultSizeAdapter;
    private RecyclerView sizeRecycler;
    private TextView sizeText;
    private TextView chartText;
    private TextView reviewRatingText;
    private RecyclerView relatedRecycler;
    private LinearLayoutManager relatedLayoutManager;
    private RelatedItemsAdapter relatedAdapter;
    private ImageButton backButton;
    private AppPreferences session;
    private TextView addToBagText;
    private MixpanelAPI analytics;

    /**
     * Must run after setContentView because every field here comes from findViewById; onCreate
     * relies on it to set session, merchandise and the text views before it fills them.
     */
    void init() {
        headerPager = (ViewPager) findViewById(R.id.viewPagerHeader);
        dotsTabLayout = (TabLayout) findViewById(R.id.tabDots);
        imagesLayout = (RelativeLayout) findViewById(R.id.rlimages);
        addToBagText = (TextView) findViewById(R.id.tvaddtobag);
        sizeText = (TextView) findViewById(R.id.tvsize);
        chartText = (TextView) findViewById(R.id.tvchart);
        reviewRatingText = (TextView) findViewById(R.id.tvreviewrating);
        relatedRecycler = (RecyclerView) findViewById(R.id.relatedrecycler);
        relatedLayoutManager = new LinearLayoutManager(MerchandizeDetailActivity.this, LinearLayoutManager.HORIZONTAL, false);
        relatedRecycler.setLayoutManager(relatedLayoutManager);
        relatedRecycler.setItemAnimator(new DefaultItemAnimator());
        reviewRatingText.setOnClickListener(this);
        chartText.setOnClickListener(this);
        addToBagText.setOnClickListener(this);
        //dynamic colors
        session = new AppPreferences(MerchandizeDetailActivity.this);
        // Color.parseColor throws IllegalArgumentException on a string it cannot parse, which
        // would stop init at this line.
        addToBagText.setBackgroundColor(Color.parseColor(session.getAppColors().getMajorColor()));
        ((RelativeLayout) findViewById(R.id.rltop)).setBackgroundColor(Color.parseColor(session.getAppColors().getMajorColor()));
       String merchandiseData = getIntent().getStringExtra("data");
        merchandise = new Gson().fromJson(merchandiseData, Merchandise2.class);
            nameText = (TextView) findViewById(R.id.tvname);
            priceText = (TextView) findViewById(R.id.tvprice);
            serialNumberText = (TextView) findViewById(R.id.tvserialnumber);
            weightText = (TextView) findViewById(R.id.tvweight);
            descriptionText = (TextView) findViewById(R.id.tvdescription);

        backButton = (ImageButton) findViewById(R.id.ibback);
        backButton.setOnClickListener(this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.exit, R.anim.slide_out_right);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tvaddtobag:
                Toast.makeText(MerchandizeDetailActivity.this, getString(R.string.strsuccessaddedbag), Toast.LENGTH_SHORT).show();
                break;
            case R.id.ibback:
                overridePendingTransition(R.anim.exit, R.anim.slide_out_right);
                finish();
                break;
            case R.id.tvreviewrating:
                Intent intent = new Intent(MerchandizeDetailActivity.this, MerchandizeReviewActivity.class);
                // MerchandizeReviewActivity reads "mid" with getInt, so this value has to be
                // stored as an int.
                intent.putExtra("mid", merchandise.getMerchandiesId());
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_right, R.anim.exit);
                break;
            case R.id.tvchart:
                // Opens the chart only for a non-empty size type; showSizeChart then does nothing
                // for types it doesn't list.
                if (!merchandise.getSize_type().equals(""))
                    showSizeChart();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_merchandize_detail);
        init();
        // Display.getWidth and getHeight give the screen size in pixels, which is used both for
        // the image block and in the image URLs.
        Display display = getWindowManager().getDefaultDisplay();
        int width = display.getWidth();
        int height = display.getHeight();
        // The image block fills the full screen width and the screen height less 60 pixels.
        RelativeLayout.LayoutParams localLayoutParams = new RelativeLayout.LayoutParams(width, height - 60);
        imagesLayout.setLayoutParams(localLayoutParams);
        List<String> sliderImages = new ArrayList<>();
        List<String> images = new ArrayList<>();
        // If merchandise is null, sliderImages stays empty and the pager below gets an empty list.
        if (merchandise!=null) {
            // Any exception in this block is swallowed, so fields after the failing line stay
            // unfilled, but the pager, size list and related list below are still set up.
            try {
                analytics = MixpanelAPI.getInstance(MerchandizeDetailActivity.this, "YOUR_MIXPANEL_TOKEN");
                JSONObject props = new JSONObject();
                try {
                    // Gender and date of birth come from the stored user-details map; a
                    // JSONException is ignored, so the event is still tracked with whatever
                    // properties were put before it.
                    props.put("User Gender", session.getUserDetailsMap().get("gender"));
                    props.put("User Age", session.getUserDetailsMap().get("dob"));
                    props.put("Product Name", merchandise.getName());

                } catch (JSONException e) {
                }
                analytics.track("Product Clicked", props);
                        nameText.setText(merchandise.getName());
                        priceText.setText("$ " + merchandise.getPrice());
                        descriptionText.setText(merchandise.getDescription());
                        serialNumberText.setText(merchandise.getSerialNumber());
                        weightText.setText(merchandise.getShippingWeight());
                        nameText.setText(merchandise.getName());
                        // A size type of "shoe" shows as "shoe Size".
                        sizeText.setText(merchandise.getSize_type() + " Size");
                        if(merchandise.getImages()!=null) {
                            images = merchandise.getImages();
                            for (int i = 0; i < images.size(); i++) {
                                // Each URL is the bucket base, then the image name, then the
                                // screen size; for example "a.jpg" on a 1080×1920 screen ends in
                                // "a.jpg&w=1080&h=1920".
                                sliderImages.add("https://s3-us-west-2.amazonaws.com/swift-spar/" + images.get(i) + "&w=" + width + "&h=" + height);
                            }
                        }
                        // Hides add-to-bag when the product's user id equals the signed-in user's
                        // id from preferences.
                        if (merchandise.getUserId() == session.getUserId())
                            addToBagText.setVisibility(View.GONE);
                        else
                            addToBagText.setVisibility(View.VISIBLE);
            } catch (Exception ex) {

            }
        }
        ImagePagerAdapter imagePagerAdapter = new ImagePagerAdapter(getApplicationContext(), sliderImages);
        // With autoRefresh set to true, the TabLayout watches for adapter changes, so the dots
        // fill in once setAdapter runs on the next line.
        dotsTabLayout.setupWithViewPager(headerPager, true);
        headerPager.setAdapter(imagePagerAdapter);
        sizeRecycler = (RecyclerView) findViewById(R.id.recyclersize);
        sizeLayoutManager = new LinearLayoutManager(MerchandizeDetailActivity.this, LinearLayoutManager.HORIZONTAL, false);
        sizeRecycler.setItemAnimator(new DefaultItemAnimator());
        sizeRecycler.setLayoutManager(sizeLayoutManager);
        // Lowercased "pant" selects PantSizeAdapter and "shoe" selects PantSizeAdapter5; any other
        // type, or a null merchandise, falls to PantSizeAdapter4. Each adapter is built with the
        // same 10 and this activity.
        if (merchandise != null && merchandise.getSize_type().toLowerCase().equals("pant")) {
            pantAdapter = new PantSizeAdapter(10, MerchandizeDetailActivity.this);
            sizeRecycler.setAdapter(pantAdapter);
        }
        else if (merchandise != null && merchandise.getSize_type().toLowerCase().equals("shoe")) {
            shoeAdapter = new PantSizeAdapter5(10, MerchandizeDetailActivity.this);
            sizeRecycler.setAdapter(shoeAdapter);
        }
        else {
            defaultSizeAdapter = new PantSizeAdapter4(10, MerchandizeDetailActivity.this);
            sizeRecycler.setAdapter(defaultSizeAdapter);
        }
        // The related row is filled from SampleData and not from the product shown.
        relatedAdapter = new RelatedItemsAdapter(SampleData.getData(), this);
        relatedRecycler.setAdapter(relatedAdapter);
    }

    @Override
    public void onDestroy() {
        // Pairs with the register call in onStart; unregistering happens before super.onDestroy.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * MAIN thread mode delivers the event on the UI thread, where recreate must run.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ContentItem event) {
        // recreate reruns onCreate with the same intent, so the product is decoded again from its
        // "data" extra.
        if (event.name.equals("recreate"))
            recreate();
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart runs each time the activity comes back to the foreground, but unregistering
        // happens only in onDestroy; the guard stops a second register call for the same
        // subscriber.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }
    /**
     * Maps the lowercased size type to an image name sent as the "image" extra; "Shoe" becomes
     * "shoe" and opens "shoes.jpg". Types not listed here do nothing.
     */
    void showSizeChart() {
        switch(merchandise.getSize_type().toLowerCase())
        {
            case "hat":
                Intent hatintent = new Intent(MerchandizeDetailActivity.this, UserSizeChartActivity.class);
                hatintent.putExtra("image", "hat.png");
                startActivity(hatintent);
                overridePendingTransition(R.anim.slide_in_right, R.anim.exit);
                break;
            case "shoe":
                Intent shoesintent = new Intent(MerchandizeDetailActivity.this, UserSizeChartActivity.class);
                shoesintent.putExtra("image", "shoes.jpg");
                startActivity(shoesintent);
                overridePendingTransition(R.anim.slide_in_right, R.anim.exit);
                break;
            case "shirt":
                Intent shirtintent = new Intent(MerchandizeDetailActivity.this, UserSizeChartActivity.class);
                shirtintent.putExtra("image", "shirt.jpg");
                startActivity(shirtintent);
                overridePendingTransition(R.anim.slide_in_right, R.anim.exit);
                break;
            case "tracksuit":
                Intent targetintent = new Intent(MerchandizeDetailActivity.this, UserSizeChartActivity.class);
                targetintent.putExtra("image", "tracksuitsizechart.png");
                startActivity(targetintent);
                overridePendingTransition(R.anim.slide_in_right, R.anim.exit);
                break;
            case "pant":
                Intent pantintent = new Intent(MerchandizeDetailActivity.this, UserSizeChartActivity.class);
                pantintent.putExtra("image", "pant.jpg");
                startActivity(pantintent);
                overridePendingTransition(R.anim.slide_in_right, R.anim.exit);
                break;
        }
    }
}
