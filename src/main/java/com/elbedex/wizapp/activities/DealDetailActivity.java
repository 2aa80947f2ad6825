/*
 * Reads one Deal from the JSON in the "data" extra and fills the layout once in onCreate; nothing
 * updates it later. The original price and website rows are hidden when empty. The discount line
 * shows either a percentage or a dollar price, and back closes the screen with a slide-out
 * animation.
 */
package com.elbedex.wizapp.activities;

import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.activities.navigation.WebsiteNavigator;
import com.elbedex.wizapp.models.Deal;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;

/**
 * Shows one deal, passed by the deals list as JSON under "data". The deal's website opens in the
 * website screen.
 */
public class DealDetailActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_deal_detail);
        // Final, so the website click listener below can capture it.
        final Deal deal = new Gson().fromJson(getIntent().getStringExtra("data"), Deal.class);

        findViewById(R.id.ibback).setOnClickListener(v -> onBackPressed());
        ((SimpleDraweeView) findViewById(R.id.sdvimage)).setImageURI(Uri.parse("https://s3-us-west-2.amazonaws.com/app-media/" + deal.getDealImage() + "&w=400&h=400"));
        ((TextView) findViewById(R.id.tvname)).setText(deal.getDealName());
        ((TextView) findViewById(R.id.tvshortdescription)).setText(deal.getDealShortDescription());
        ((TextView) findViewById(R.id.tvdescription)).setText(deal.getDealDescription());
        TextView originalPrice = findViewById(R.id.tvoriginalprice);
        // An empty original price hides its row; otherwise it is shown as "$" plus the value,
        // struck through.
        if (TextUtils.isEmpty(deal.getDealOrignalPrice())) {
            originalPrice.setVisibility(View.GONE);
        } else {
            originalPrice.setText("$" + deal.getDealOrignalPrice());
            // OR-ing in the strike-through flag keeps the paint flags the view already had.
            originalPrice.setPaintFlags(originalPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        }
        // As in the list: a percentage wins over the discounted price.
        if (!TextUtils.isEmpty(deal.getDealPercentage())) {
            ((TextView) findViewById(R.id.tvprice)).setText(getString(R.string.strdiscount) + " " + deal.getDealPercentage() + "% off");
        } else {
            ((TextView) findViewById(R.id.tvprice)).setText(getString(R.string.strdiscount) + " $" + deal.getDealDiscountPrice());
        }
        ((TextView) findViewById(R.id.tvquantity)).setText(TextUtils.isEmpty(deal.getDealQuantity()) ? "" : getString(R.string.strdealquantity) + ": " + deal.getDealQuantity());
        ((TextView) findViewById(R.id.tvexpiry)).setText(TextUtils.isEmpty(deal.getDealExpireOn()) ? "" : getString(R.string.strexpireson) + " " + deal.getDealExpireOn());
        ((TextView) findViewById(R.id.tvorganizer)).setText(getString(R.string.strhostedby) + " " + deal.getFirstName() + " " + deal.getLast_name());
        TextView websiteText = findViewById(R.id.tvwebsite);
        // With no website the row is hidden and has no click listener. Otherwise tapping it opens
        // the deal's website through WebsiteNavigator in mode 1.
        if (TextUtils.isEmpty(deal.getDeal_website())) {
            websiteText.setVisibility(View.GONE);
        } else {
            websiteText.setText(deal.getDeal_website());
            websiteText.setOnClickListener(v -> WebsiteNavigator.launch(DealDetailActivity.this, deal.getDeal_website(), 1));
        }
    }

    @Override
    public void onBackPressed() {
        // Finishes directly instead of calling super, so it can add the exit animation; the back
        // button in the layout goes through here as well.
        finish();
        overridePendingTransition(R.anim.exit, R.anim.slide_out_right);
    }
}
