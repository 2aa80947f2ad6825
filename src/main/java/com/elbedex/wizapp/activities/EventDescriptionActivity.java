/*
 * Shows one event's details and lets the current user mark it as going or interested. onCreate
 * fills the shared events field in one of two ways: it parses the "myjson" extra when flow is
 * "inside", or it calls loadEventDetail to fetch the event by id. Either way it then calls
 * initViews and populateViews in that order. Clicks go to acceptEvent, addInterestedEvent or
 * cancelEventResponse. Their callbacks update events and the local counters, restyle the buttons
 * and post ContentItem messages on the default EventBus. The MapView gets each activity lifecycle
 * call forwarded to it.
 */
package com.elbedex.wizapp.activities;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.activities.profile.OtherUserProfileActivity;
import com.elbedex.wizapp.adapters.HostDetailsAdapter;
import com.elbedex.wizapp.apiClients.ApiClient;
import com.elbedex.wizapp.apiClients.AppConstants;
import com.elbedex.wizapp.models.DateRange;
import com.elbedex.wizapp.models.ApiResponse;
import com.elbedex.wizapp.models.DataResponse;
import com.elbedex.wizapp.models.EventModel;
import com.elbedex.wizapp.utils.AlarmReceiver;
import com.elbedex.wizapp.utils.AnimatedExpandableListView;
import com.elbedex.wizapp.utils.ContentItem;
import com.elbedex.wizapp.utils.AppPreferences;
import com.elbedex.wizapp.utils.codec.AppUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.gson.Gson;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * One onClick switch handles back, the map, the organiser image, the event image, attendees and
 * both action buttons. initViews registers this activity as the listener on each of those views.
 */
public class EventDescriptionActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Created in onCreate before any other use, and read for the user id, the selected language,
     * the saved location and the major theme colour.
     */
    private AppPreferences p;
    private SimpleDraweeView sdviwevenimage, org_image;
    private TextView tvnameevent,
            tvdate,
            tvaddress,
            tvdescription,
            tvhostname,
            tvhostedby,
            tvticketcount,
            tvticketavail;
    private ImageButton ibback;
    private Button btngoing, btninterested;
    private AnimatedExpandableListView expandableview;
    private GoogleMap mgooglemap;
    private LatLng eventlatlng;
    private MapView map;
    private RelativeLayout rlmap, rlbuttons, rlattend, rlticketcount;
    private HostDetailsAdapter adapter;
    ProgressDialog pdialog;
    List<String> listDataHeader = new ArrayList<String>();
    /**
     * Local copies of the event's totals. initViews seeds them, and each successful accept,
     * interest or cancel moves them by one, so the hosted-by label updates without a refetch.
     */
    private int goingcount, interestedcount;
    /**
     * flow comes from the launching intent, and only the value "inside" means the event travels as
     * JSON. language builds the Locale used to format and parse dates.
     */
    String flow="", language = "";
    /**
     * Maps the single group header text to its host detail rows; the header string is also the
     * key, so the adapter can find a group's children from the header list.
     */
    HashMap<String, List<DateRange>> listDataChild = new HashMap<String, List<DateRange>>();
    /**
     * Starts as an empty model. It is replaced whole by the JSON extra or the API response, then
     * changed in place by the click callbacks through its accept and interest flags.
     */
    EventModel events = new EventModel();

    /**
     * Fetches the event asynchronously; the progress dialog is shown before enqueue and dismissed
     * in both callbacks. Only a body whose status equals AppConstants.HTTP_OK replaces events and
     * builds the screen. A null body or any other status shows a toast and leaves the views
     * unbound.
     */
    private void loadEventDetail() {
        pdialog.show();
        try {
            // The id arrives as a string extra and is parsed here; a non-numeric value throws
            // NumberFormatException into the outer catch, so no request is sent.
            int eventid =Integer.parseInt(getIntent().getExtras().getString("eventId"));
            Call<DataResponse> call= ApiClient.getAuthenticatedApi().getEventDetail(eventid);
            call.enqueue(new Callback<DataResponse>() {
                @Override
                public void onResponse(Call<DataResponse> call, Response<DataResponse> response) {
                    try {
                        pdialog.dismiss();
                        if(response.body()==null){
                            Toast.makeText(EventDescriptionActivity.this, getString(R.string.strunabletogetresponse), Toast.LENGTH_SHORT).show();
                        }else if(response.body().getStatus()== AppConstants.HTTP_OK){
                            events=response.body().getData();
                            // initViews must run first, because populateViews uses rlattend,
                            // rlbuttons, tvaddress, expandableview and btngoing, which only
                            // initViews looks up.
                            initViews();
                            populateViews();
                        }else{
                            Toast.makeText(EventDescriptionActivity.this,response.body().getMessage(),Toast.LENGTH_SHORT).show();
                        }
                    }catch (Exception e){
                    }
                }

                @Override
                public void onFailure(Call<DataResponse> call, Throwable t) {
                    pdialog.dismiss();
                    Toast.makeText(EventDescriptionActivity.this, getString(R.string.conn_timeout), Toast.LENGTH_SHORT).show();
                }
            });
        }catch (Exception e){

        }
    }

    /**
     * Sets up the map before choosing how to load the event, because populateViews later calls
     * getMapAsync on it.
     */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event_description);
        p = new AppPreferences(this);
        language = p.getSelectedLanguage();
        // Read without a null check, so the launching intent must carry extras containing a "flow"
        // string.
        flow  = getIntent().getExtras().getString("flow");
        pdialog = AppUtils.createProgressDialog(this);
        map = (MapView) findViewById(R.id.map);
        // MapView needs onCreate forwarded with the saved state, and onResume starts it at once.
        // MapsInitializer prepares the map classes before CameraUpdateFactory is used in the ready
        // callback.
        map.onCreate(savedInstanceState);
        map.onResume();
        MapsInitializer.initialize(getApplicationContext());
        tvticketavail = (TextView) findViewById(R.id.tvticketavail);
        // "inside" skips the network and deserialises the passed event; any other value fetches by
        // id, or just shows a toast when no network is available.
        if(flow.equals("inside")){
            events = new Gson().fromJson(getIntent().getStringExtra("myjson"), EventModel.class);
            initViews();
            populateViews();
        }else if (AppUtils.isNetworkAvailable(this)) {
            loadEventDetail();
        }else{
            Toast.makeText(this,getString(R.string.networknotavail),Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Assumes initViews has run. The organiser keeps the attendees row and loses the action
     * buttons, and every other user sees the reverse.
     */
    private void populateViews() {
        if(events.getUser_id()!=p.getUserId()){
            rlattend.setVisibility(View.GONE);
        }else{
            rlbuttons.setVisibility(View.GONE);
        }
        // The marker and camera are set only when both coordinates are non-empty strings;
        // otherwise the map is left without content.
        if (!TextUtils.isEmpty(events.getEvent_lat())
                && !TextUtils.isEmpty(events.getEvent_long())) {
            eventlatlng = new LatLng(AppUtils.parseDouble(events.getEvent_lat()), AppUtils.parseDouble(events.getEvent_long()));
            String mcolour = p.getAppColors().getMajorColor();
            tvaddress.setTextColor(Color.parseColor(mcolour));
            // The map arrives later in a callback, which reads eventlatlng from the field set just
            // above.
            map.getMapAsync(new OnMapReadyCallback() {
                @Override
                public void onMapReady(GoogleMap googleMap) {
                    mgooglemap = googleMap;
                    mgooglemap.addMarker(new MarkerOptions()
                            .position(eventlatlng)
                            .title(events.getEvent_location()));
                    mgooglemap.setMapType(GoogleMap.MAP_TYPE_HYBRID);
                    mgooglemap.getUiSettings().setZoomGesturesEnabled(true);
                    CameraPosition cameraPosition = new CameraPosition.Builder()
                            .target(eventlatlng)      // Centers the map on the event
                            .zoom(12)                   // Sets the zoom
                            .build();                   // Creates a CameraPosition from the builder
                    mgooglemap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
                }
            });
        }


        // Builds one group with up to three rows and skips any host field that is an empty string.
        // For example, a name and phone with email "" give two rows. The equals calls need
        // non-null getters.
        listDataHeader.add(getString(R.string.strhostdetail));
        List<DateRange> list = new ArrayList<>();
        if(!events.getHost_name().equals("")) {
            list.add(new DateRange(getString(R.string.strhostName), events.getHost_name()));
        }
        if(!events.getHost_email().equals("")) {
            list.add(new DateRange(getString(R.string.strhostemail), events.getHost_email()));
        }
        if(!events.getHost_phone().equals("")) {
            list.add(new DateRange(getString(R.string.strhostcontactnumber), events.getHost_phone()));
        }
        listDataChild.put(getString(R.string.strhostdetail), list);
        adapter = new HostDetailsAdapter(listDataHeader, listDataChild, this);
        expandableview.setAdapter(adapter);
        expandableview.setChildIndicator(null);
        expandableview.setExpanded(true);

        // Puts the group indicator in a band from 50dp to 10dp before the right edge. On a 1080px
        // screen at density 3, that band runs from 930 to 1050 px.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int width = displayMetrics.widthPixels;
        expandableview.setIndicatorBoundsRelative(width - dpToPx(50), width - dpToPx(10));
        // Returning false leaves the click unconsumed, so the list's default child handling still
        // runs.
        expandableview.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                return false;
            }
        });
        // With no seats left, a capacity of "0" counts as unlimited and Going stays usable. Any
        // other capacity greys the button with #cccccc, and onClick then routes it to the sold-out
        // dialog.
        if(events.getRemaining_seats()<=0){
            if(events.getEvent_seating_capacity().equals("0")){
                btngoing.setClickable(true);
                btngoing.setEnabled(true);
            }else {
                Drawable d = ContextCompat.getDrawable(this, R.drawable.rounded_button_adaptive);
                d.setColorFilter(new PorterDuffColorFilter(Color.parseColor("#cccccc"), PorterDuff.Mode.SRC_ATOP));
                btngoing.setBackgroundDrawable(d);
                btngoing.setTextColor(Color.parseColor("#cccccc"));
            }
        }
    }

    /**
     * Scales by display density and adds 0.5 before truncating, so the result rounds to the
     * nearest pixel; for example, 50dp at density 2.625 gives 131.25 + 0.5 = 131.75, which becomes
     * 131.
     */
    public int dpToPx(float dp) {
        float density = getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // MapView needs low-memory events forwarded like the other lifecycle calls.
        map.onLowMemory();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Pairs the back navigation with the same slide-out animation the back button uses.
        overridePendingTransition(R.anim.exit, R.anim.slide_out_right);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ibback:
                finish();
                overridePendingTransition(R.anim.exit, R.anim.slide_out_right);
                break;
            // Toggles interest: a flag of 0 adds it, and any other value cancels with action 2.
            // Without a network, nothing happens and no message is shown.
            case R.id.btninterested:
                if(AppUtils.isNetworkAvailable(EventDescriptionActivity.this)) {
                    if (events.getIsIntrested() == 0) {
                        addInterestedEvent(events.getEvent_id());
                    } else {
                        cancelEventResponse(events.getEvent_id(), 2);
                    }
                }
                break;
            case R.id.orgImage:
                // Opens the organiser's profile only when it is someone else. The extras are
                // nested in a Bundle under the key "bundle", with "from" set to 'f' and
                // friendstatus fixed at 5.
                if(p.getUserId()!=events.getUser_id()) {
                    Intent intent = new Intent(this, OtherUserProfileActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putChar("from", 'f');
                    bundle.putInt("friendid", events.getUser_id());
                    bundle.putInt("friendstatus", 5);
                    intent.putExtra("bundle", bundle);
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_in_right, R.anim.exit);
                }
                break;
            case R.id.btngoing:
                // The order of checks matters. An accepted event is cancelled first with action 1,
                // even when no seats remain, so a booked user can still leave a full event. After
                // that, no seats left with capacity "0" accepts as unlimited, and any other
                // capacity shows the sold-out dialog.
                if(events.getAccept_event()==1){
                    cancelEventResponse(events.getEvent_id(), 1);
                }else if (events.getRemaining_seats() <= 0) {
                    if(events.getEvent_seating_capacity().equals("0")){
                        acceptEvent(events.getEvent_id());
                    }else {
                        showSeatSoldOutDialog();
                    }

                } else if (events.getAccept_event() == 0) {
                    if(AppUtils.isNetworkAvailable(EventDescriptionActivity.this)) {
                        // Pre-styles Going with the theme colour before the request returns;
                        // acceptEvent applies the filled style again on success.
                        String mcolor = p.getAppColors().getMajorColor();
                        btngoing.setBackgroundResource(R.drawable.rounded_button_adaptive);
                        btngoing.setTextColor(getResources().getColor(R.color.white));
                        GradientDrawable ring = (GradientDrawable) btngoing.getBackground();
                        ring.setColor(Color.parseColor(mcolor));
                        btngoing.setVisibility(View.VISIBLE);
                        acceptEvent(events.getEvent_id());
                    }else{
                        Toast.makeText(EventDescriptionActivity.this, getString(R.string.strunabletogetresponse), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    btngoing.setVisibility(View.GONE);
                }
                break;
            case R.id.rlmap:
                // The start point (saddr) is the user's saved latitude and longitude, and the
                // destination (daddr) is the event's stored coordinates.
                Uri directions = Uri.parse("http://maps.google.com/maps?saddr=" + p.getLatitude() + "," + p.getLongitude() + "&daddr=" + events.getEvent_lat() + "," + events.getEvent_long());
                // The Google Maps app shows it; when that app is absent, any maps app is offered instead.
                AppUtils.openDirections(this, directions);
                break;
            case R.id.rlattend:
                // Passes the organiser id and event id nested in a Bundle under "bundle", the same
                // shape used for the profile screen.
                Intent bookedusin = new Intent(EventDescriptionActivity.this, AttendeesActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("userid", events.getUser_id());
                bundle.putInt("eventid", events.getEvent_id());
                bookedusin.putExtra("bundle", bundle);
                startActivity(bookedusin);
                overridePendingTransition(R.anim.slide_in_right, R.anim.exit);
                break;

            case R.id.sdvimage:
                // setDataAndType replaces the URI passed to the constructor, so the viewer
                // receives the event picture with an image MIME type. NEW_TASK launches it in its
                // own task.
                Intent intent = new Intent(Intent.ACTION_VIEW, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                intent.setDataAndType(Uri.parse("https://storage.example/media/" + events.getEvent_pic()), "image/*");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                break;
        }
    }

    /**
     * Books the event for the current user. On HTTP_OK it fills Going with the theme colour and
     * white text, sets the accept flag to 1, adds one to goingcount and rewrites the label. It
     * then posts the booking change and a local-notification refresh on the EventBus. Any other
     * status shows the server message.
     */
    void acceptEvent(final int eveid) {
        Call<ApiResponse> call =  ApiClient.getAuthenticatedApi()
                .acceptEventTicket(eveid, p.getUserId());
        call.enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                try {
                    if(response.body().getStatus() == AppConstants.HTTP_OK) {
                        String mcolor = p.getAppColors().getMajorColor();
                        btngoing.setBackgroundResource(R.drawable.rounded_button_adaptive);
                        btngoing.setTextColor(getResources().getColor(R.color.white));
                        Drawable d = ContextCompat.getDrawable(EventDescriptionActivity.this,R.drawable.rounded_button_adaptive_background);
                        d.setColorFilter(new PorterDuffColorFilter(Color.parseColor(mcolor), PorterDuff.Mode.SRC_ATOP));
                        btngoing.setBackground(d);
                        btngoing.setVisibility(View.VISIBLE);
                        events.setAccept_event(1);
                        goingcount += 1;
                        // After any action the label is the first name, a newline, then both
                        // counts. For example, counts 4 and 7 read "4 <interested>  7 <going>",
                        // with two spaces between the parts. initViews writes the counts without
                        // the name.
                        tvhostedby.setText(events.getFirst_name() + "\n" + interestedcount + " " + getString(R.string.strinterested) + "  " + goingcount + " " + getString(R.string.strgoing));
                        // The state argument is 1 here and 0 in cancelEventResponse, so
                        // subscribers on the default bus can tell a booking from a cancellation
                        // for this event id.
                        EventBus.getDefault().post(new ContentItem("eventbookedupdated", 1, eveid));
                        EventBus.getDefault().post(new ContentItem("refreshlocalnotification"));
                    }
                    else{
                        Toast.makeText(EventDescriptionActivity.this,response.body().getMessage(),Toast.LENGTH_SHORT).show();
                    }
                }catch (Exception e){

                }
            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                Toast.makeText(EventDescriptionActivity.this, getString(R.string.conn_timeout), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Shows the custom sold-out layout and closes it from the OK button. Cancelable is turned off
     * after show, so back and outside touches no longer dismiss it and OK becomes the way out.
     */
    void showSeatSoldOutDialog(){
        View dview = LayoutInflater.from(EventDescriptionActivity.this).inflate(R.layout.dialog_seat_sold_out, null);
        final AlertDialog.Builder mBuilder = new AlertDialog.Builder(EventDescriptionActivity.this);
        final AlertDialog mAlertDialog = mBuilder.create();
        mAlertDialog.setCancelable(true);
        mAlertDialog.getWindow().setLayout(100, 100);
        // A transparent window background lets the inflated layout's own shape show without the
        // default dialog frame.
        mAlertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        Button btnok = (Button) dview.findViewById(R.id.btnOk);
        btnok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                mAlertDialog.dismiss();
            }
        });
        mAlertDialog.setView(dview);
        mAlertDialog.show();
        mAlertDialog.setCancelable(false);
    }

    /**
     * Adds the event to the user's interested list. On HTTP_OK it fills Interested with the theme
     * colour, sets the interest flag to 1, adds one to interestedcount and posts
     * "eventinterestedupdated" with state 1. Any other status shows the server message.
     */
    void addInterestedEvent(final int eveid) {
        Call<ApiResponse> call =  ApiClient.getAuthenticatedApi()
                        .addEventInInterested(p.getUserId(), eveid);
        call.enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                try{
                    if(response.body().getStatus() == AppConstants.HTTP_OK) {
                        String mcolor = p.getAppColors().getMajorColor();
                        btninterested.setBackgroundResource(R.drawable.rounded_button_adaptive);
                        btninterested.setTextColor(getResources().getColor(R.color.white));
                        Drawable d = ContextCompat.getDrawable(EventDescriptionActivity.this,R.drawable.rounded_button_adaptive_background);
                        d.setColorFilter(new PorterDuffColorFilter(Color.parseColor(mcolor), PorterDuff.Mode.SRC_ATOP));
                        btninterested.setBackground(d);
                        btninterested.setVisibility(View.VISIBLE);
                        events.setIsIntrested(1);
                        interestedcount += 1;
                        tvhostedby.setText(events.getFirst_name() + "\n" + interestedcount + " " + getString(R.string.strinterested) + "  " + goingcount + " " + getString(R.string.strgoing));
                        EventBus.getDefault().post(new ContentItem("eventinterestedupdated", 1, eveid));
                    }
                    else{
                        Toast.makeText(EventDescriptionActivity.this,response.body().getMessage(),Toast.LENGTH_SHORT).show();
                    }
                }catch (Exception e){
                }
            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                Toast.makeText(EventDescriptionActivity.this, getString(R.string.conn_timeout), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Reverses a response: action 1 cancels Going, and any other value cancels Interested (2 is
     * the value passed). Both restore the outlined style with theme-coloured text, take one from
     * the matching counter, reset the flag and post state 0. A failed request shows nothing.
     */
    void cancelEventResponse(final int event_id, final int action) {
        Call<ApiResponse> call =ApiClient.getAuthenticatedApi().unLikeUngoingEvent(event_id,action);
        call.enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                try {
                    if(response.body().getStatus()== AppConstants.HTTP_OK) {
                        if (action == 1) {
                            Drawable d = ContextCompat.getDrawable(EventDescriptionActivity.this, R.drawable.rounded_button_adaptive);
                            String mmajorcolor = p.getAppColors().getMajorColor();
                            d.setColorFilter(new PorterDuffColorFilter(Color.parseColor(mmajorcolor), PorterDuff.Mode.SRC_ATOP));
                            btngoing.setBackgroundDrawable(d);
                            btngoing.setTextColor(Color.parseColor(mmajorcolor));
                            btngoing.setVisibility(View.VISIBLE);
                            goingcount -= 1;
                            tvhostedby.setText(events.getFirst_name() + "\n" + interestedcount + " " + getString(R.string.strinterested) + "  " + goingcount + " " + getString(R.string.strgoing));
                            EventBus.getDefault().post(new ContentItem("eventbookedupdated", 0, event_id));
                            try {
                                // AlarmManager only cancels an alarm whose PendingIntent matches
                                // the one it was scheduled with. This intent targets AlarmReceiver
                                // and uses the event id as the request code, so it can find the
                                // reminder set for this event.
                                AlarmManager manager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
                                Intent myIntent;
                                PendingIntent pendingIntent;
                                myIntent = new Intent(EventDescriptionActivity.this, AlarmReceiver.class);
                                pendingIntent = PendingIntent.getBroadcast(EventDescriptionActivity.this, events.getEvent_id(), myIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                                manager.cancel(pendingIntent);
                            } catch (Exception e) {
                            }
                            events.setAccept_event(0);
                        } else {
                            Drawable d = ContextCompat.getDrawable(EventDescriptionActivity.this, R.drawable.rounded_button_adaptive);
                            d.setColorFilter(new PorterDuffColorFilter(Color.parseColor(p.getAppColors().getMajorColor()), PorterDuff.Mode.SRC_ATOP));
                            btninterested.setBackgroundDrawable(d);
                            String mcolor = p.getAppColors().getMajorColor();
                            btninterested.setTextColor(Color.parseColor(mcolor));
                            btninterested.setVisibility(View.VISIBLE);
                            events.setIsIntrested(0);
                            interestedcount -= 1;
                            tvhostedby.setText(events.getFirst_name() + "\n" + interestedcount + " " + getString(R.string.strinterested) + "  " + goingcount + " " + getString(R.string.strgoing));
                            EventBus.getDefault().post(new ContentItem("eventinterestedupdated", 0, event_id));
                        }
                    }else{
                        AppUtils.showMessage(EventDescriptionActivity.this, response.body().getMessage());
                    }
                }catch(Exception e){
                }
            }
            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
            }
        });
    }

    /**
     * Looks up the views, registers listeners and fills them from events. It must run after events
     * is set and before populateViews. It also sets the counts, the seat text and the date range.
     * It hides the buttons once the event has ended and styles both buttons from the accept and
     * interest flags.
     */
    void initViews() {
        rlticketcount = (RelativeLayout) findViewById(R.id.rlticketcount);
        rlbuttons = (RelativeLayout) findViewById(R.id.rlbuttons);
        rlattend = (RelativeLayout) findViewById(R.id.rlattend);
        rlattend.setOnClickListener(this);
        tvticketcount = (TextView) findViewById(R.id.tvticketcount);
        expandableview = (AnimatedExpandableListView) findViewById(R.id.expandableview);
        rlmap = (RelativeLayout) findViewById(R.id.rlmap);
        rlmap.setOnClickListener(this);
        sdviwevenimage = (SimpleDraweeView) findViewById(R.id.sdvimage);
        org_image = (SimpleDraweeView) findViewById(R.id.orgImage);
        org_image.setOnClickListener(this);
        tvhostname = (TextView) findViewById(R.id.orgname);
        tvdate = (TextView) findViewById(R.id.tv_date);
        tvaddress = (TextView) findViewById(R.id.tvaddress);
        tvdescription = (TextView) findViewById(R.id.tvdescription);
        tvnameevent = (TextView) findViewById(R.id.tveventname);
        ibback = (ImageButton) findViewById(R.id.ibback);
        ibback.setOnClickListener(this);
        btngoing = (Button) findViewById(R.id.btngoing);
        btninterested = (Button) findViewById(R.id.btninterested);
        tvhostedby = (TextView) findViewById(R.id.tveventhosted);
        btninterested.setOnClickListener(this);
        btngoing.setOnClickListener(this);

        DisplayMetrics dm = new DisplayMetrics();
        EventDescriptionActivity.this.getWindowManager().getDefaultDisplay().getMetrics(dm);
        // The event picture is a bare file name appended to the media base path.
        sdviwevenimage.setImageURI(Uri.parse("https://storage.example/media/" + events.getEvent_pic()));
        if (!TextUtils.isEmpty(events.getUser_pic())) {
            Uri imageUri;
            // A user picture containing "http" is used as is. A bare name gets the media base
            // prefix and 120x120 size parameters.
            if(events.getUser_pic().contains("http")){
                 imageUri = Uri.parse(events.getUser_pic());
            }else{
                imageUri = Uri.parse("https://storage.example/media/" + events.getUser_pic() + "&w=120&h=120");
            }
            org_image.setImageURI(imageUri);
        }
        sdviwevenimage.setOnClickListener(this);
        tvnameevent.setText(events.getEvent_name());
        tvhostname.setText(events.getFirst_name());
        tvaddress.setText(events.getEvent_location());

        tvdescription.setText(AppUtils.decodeText(events.getEvent_description()));
        // Replaces the plain name set a few lines above with its decoded form; the description is
        // decoded the same way.
        tvnameevent.setText(AppUtils.decodeText(events.getEvent_name()));
        try {
            // Seeds the local counters that the action callbacks later adjust by one.
            interestedcount = events.getTot_intrest();
            goingcount = events.getTotal_going();
            btninterested.setTextColor(Color.parseColor(p.getAppColors().getMajorColor()));
            btngoing.setTextColor(Color.parseColor(p.getAppColors().getMajorColor()));
            tvhostedby.setText(interestedcount + " " + getString(R.string.strinterested) + "  " + goingcount + " " + getString(R.string.strgoing));
            // An empty capacity hides the ticket row. With no seats remaining, capacity "0" shows
            // unlimited and any other shows not available. Positive remaining seats show, for
            // example, "12 <out of> 50".
            if(events.getEvent_seating_capacity().equals("")){
                rlticketcount.setVisibility(View.GONE);
            }else{
                rlticketcount.setVisibility(View.VISIBLE);
                if(events.getRemaining_seats()<=0){
                    if(events.getEvent_seating_capacity().equals("0")) {
                        tvticketcount.setText(getString(R.string.unlimited));

                    }else{
                        tvticketcount.setText(getString(R.string.notavail));
                    }
                }else{
                    tvticketcount.setText(events.getRemaining_seats() + " " + getString(R.string.stroutof) + " " + events.getEvent_seating_capacity());
                }

            }

        } catch (Exception e) {

        }

        // Both ends are formatted with the selected language's locale and joined with the
        // localised "to"; a formatting exception only prints its stack trace.
        if(events.getEvent_start_time()!=null) {
            try {
                String start = AppUtils.formatEventDate(events.getEvent_start_time(), new Locale(language));
                String end = AppUtils.formatEventDate(events.getEvent_end_time(), new Locale(language));
                String range = start + " " + getString(R.string.to) + " " + end;
                tvdate.setText(range);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Hide the action buttons once the event has ended
        if(events.getEvent_end_time()!=null) {
            // Formats the current time and parses it back with the same minute-level pattern, so
            // now and the end time compare at the same precision. For an end of 18:30, the buttons
            // stay at 18:30, where compareTo is 0, and hide from 18:31. The end string must start
            // in this pattern, or the parse error is printed and the buttons stay.
            String enddate = events.getEvent_end_time();
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd' 'HH:mm", new Locale(language));
            TimeZone tz = Calendar.getInstance().getTimeZone();
            formatter.setTimeZone(tz);
            String currentTimeZone = formatter.format(Calendar.getInstance().getTime());
            try {
                Date date = formatter.parse(currentTimeZone);
                Date enddates = formatter.parse(enddate);
                if (date.compareTo(enddates) > 0) {
                    // INVISIBLE keeps the row's space in the layout, so the content below does not
                    // shift.
                    rlbuttons.setVisibility(View.INVISIBLE);
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        // Both buttons start with the theme-tinted outline; the checks below switch to the filled
        // background and white text only when the matching flag is 1.
        Drawable d = ContextCompat.getDrawable(this, R.drawable.rounded_button_adaptive);
        d.setColorFilter(new PorterDuffColorFilter(Color.parseColor(p.getAppColors().getMajorColor()), PorterDuff.Mode.SRC_ATOP));
        btngoing.setBackgroundDrawable(d);
        btninterested.setBackgroundDrawable(d);
        // Accept flag 0 leaves Going outlined and clickable, 1 fills it, and any other value hides
        // it.
        if (events.getAccept_event() == 0) {
            String mcolor = p.getAppColors().getMajorColor();
            btngoing.setTextColor(Color.parseColor(mcolor));
            btngoing.setVisibility(View.VISIBLE);
            btngoing.setClickable(true);
        } else if (events.getAccept_event() == 1) {
            String mcolor = p.getAppColors().getMajorColor();
            btngoing.setBackgroundResource(R.drawable.rounded_button_adaptive);
            btngoing.setTextColor(getResources().getColor(R.color.white));
            Drawable d1 = ContextCompat.getDrawable(this,R.drawable.rounded_button_adaptive_background);
            d1.setColorFilter(new PorterDuffColorFilter(Color.parseColor(mcolor), PorterDuff.Mode.SRC_ATOP));
            btngoing.setBackground(d1);
            btngoing.setVisibility(View.VISIBLE);
        } else {
            btngoing.setVisibility(View.GONE);
        }

        // Interest flag 1 fills Interested. Any other value keeps it outlined, visible and
        // clickable, so the interest toggle stays reachable.
        if (events.getIsIntrested() == 1) {
            String mcolor = p.getAppColors().getMajorColor();
            btninterested.setBackgroundResource(R.drawable.rounded_button_adaptive);
            Drawable d2 = ContextCompat.getDrawable(this,R.drawable.rounded_button_adaptive_background);
            d2.setColorFilter(new PorterDuffColorFilter(Color.parseColor(mcolor), PorterDuff.Mode.SRC_ATOP));
            btninterested.setBackground(d2);
            btninterested.setVisibility(View.VISIBLE);
            btninterested.setTextColor(getResources().getColor(R.color.white));
        } else {
            String mcolor = p.getAppColors().getMajorColor();
            btninterested.setTextColor(Color.parseColor(mcolor));
            btninterested.setVisibility(View.VISIBLE);
            btninterested.setClickable(true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resumes the map together with the activity, paired with the pause and destroy forwarding
        // below.
        map.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The map must be paused whenever the activity pauses.
        map.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Destroying the map with the activity releases the resources it took in onCreate.
        map.onDestroy();
    }

}
