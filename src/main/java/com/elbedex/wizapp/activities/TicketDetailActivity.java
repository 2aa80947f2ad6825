/*
 * Rebuilds a TicketDetails object from the JSON string in the "myjson" extra and fills the ticket
 * screen from its fields in one pass in onCreate. Empty or missing parts are handled as it goes:
 * no end time, no address, no ticket count, no organizer picture. The place text links to
 * openDirections, which builds a route from the position stored in preferences to the ticket's
 * coordinates. Both the back button and system back use the same exit animation.
 */
package com.elbedex.wizapp.activities;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.models.TicketDetails;
import com.elbedex.wizapp.utils.AppPreferences;
import com.elbedex.wizapp.utils.codec.AppUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;

/**
 * Shows one ticket, passed by the ticket lists as JSON under "myjson": picture, title, category,
 * price, times, place, count left, information and the organizer. Tapping the place opens
 * directions from the stored user position, as the event screen does.
 */
public class TicketDetailActivity extends AppCompatActivity {

    /**
     * Parsed once in onCreate and read again when directions are opened.
     */
    private TicketDetails ticket;
    /**
     * Supplies the stored user position used as the route start.
     */
    private AppPreferences session;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ticket_detail);
        session = new AppPreferences(this);
        ticket = new Gson().fromJson(getIntent().getStringExtra("myjson"), TicketDetails.class);

        findViewById(R.id.ibback).setOnClickListener(v -> onBackPressed());
        ((SimpleDraweeView) findViewById(R.id.sdvimage)).setImageURI(Uri.parse("https://cdn.example/images/" + ticket.getTicketImage() + "&w=400&h=400"));
        ((TextView) findViewById(R.id.tvname)).setText(ticket.getTitle());
        ((TextView) findViewById(R.id.tvcategory)).setText(ticket.getCategoryName());
        ((TextView) findViewById(R.id.tvprice)).setText("$" + ticket.getPrice());
        // Example: start "10:00", end "12:00", all-day "1" gives "10:00 <to> 12:00 (<all day>)".
        // Without an end time only the start is shown.
        String time = ticket.getStartTime();
        if (!TextUtils.isEmpty(ticket.getEndTime())) {
            time = time + " " + getString(R.string.to) + " " + ticket.getEndTime();
        }
        // The all-day flag is compared as the string "1"; any other value, null included, adds
        // nothing.
        if ("1".equals(ticket.getAllDayStatus())) {
            time = time + " (" + getString(R.string.strallday) + ")";
        }
        ((TextView) findViewById(R.id.tvdate)).setText(time);
        TextView locationText = findViewById(R.id.tvlocation);
        // Example: location "Hall A", address "Main St 1" shows two lines. An empty address shows
        // "Hall A" alone.
        locationText.setText(TextUtils.isEmpty(ticket.getAddress()) ? ticket.getLocation() : ticket.getLocation() + "\n" + ticket.getAddress());
        locationText.setOnClickListener(v -> openDirections());
        ((TextView) findViewById(R.id.tvcount)).setText(getString(R.string.strticketsleft, ticket.getTicketCount() == null ? 0 : ticket.getTicketCount()));
        ((TextView) findViewById(R.id.tvinformation)).setText(ticket.getInformation());
        ((TextView) findViewById(R.id.tvorganizer)).setText(getString(R.string.strhostedby) + " " + ticket.getFirst_name() + " " + ticket.getLast_name());
        // Without an organizer picture the image view keeps its layout default.
        if (!TextUtils.isEmpty(ticket.getUser_pic())) {
            ((SimpleDraweeView) findViewById(R.id.sdvuserimage)).setImageURI(Uri.parse("https://cdn.example/images/" + ticket.getUser_pic() + "&w=100&h=100"));
        }
    }

    void openDirections() {
        // Builds a maps URI with saddr set to the stored latitude,longitude and daddr set to the
        // ticket's coordinates, then hands it to AppUtils to open.
        AppUtils.openDirections(this, Uri.parse("http://maps.google.com/maps?saddr=" + session.getLatitude() + "," + session.getLongitude() + "&daddr=" + ticket.getTicketLat() + "," + ticket.getTicketLong()));
    }

    @Override
    public void onBackPressed() {
        // finish is called directly so the custom exit animation below replaces the default one.
        finish();
        overridePendingTransition(R.anim.exit, R.anim.slide_out_right);
    }
}
