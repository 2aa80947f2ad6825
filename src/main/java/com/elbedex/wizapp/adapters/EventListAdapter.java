/*
 * Binds a list of EventModel rows into swipeable cards for a RecyclerView, each with picture,
 * name, host, date and location text plus going, interested, options and delete controls. Taps
 * call the authenticated API through Retrofit, and the success callbacks change the matching
 * EventModel in the shared list and tell RecyclerView to redraw; some also post ContentItem
 * messages on the default EventBus. The mode given at construction switches rows between the
 * normal view and a view where delete is always shown. Native ads from AllEventsFragment.nativeAds
 * fill rows whose positions scheduleAdSlot picks at random gaps, starting in the constructor and
 * extended each time an ad row is bound.
 */
package com.elbedex.wizapp.adapters;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.activities.CreateNewEventActivity;
import com.elbedex.wizapp.activities.EventDescriptionActivity;
import com.elbedex.wizapp.apiClients.ApiClient;
import com.elbedex.wizapp.apiClients.AppConstants;
import com.elbedex.wizapp.fragments.AllEventsFragment;
import com.elbedex.wizapp.models.ApiResponse;
import com.elbedex.wizapp.models.EventModel;
import com.elbedex.wizapp.models.ShareResponse;
import com.elbedex.wizapp.utils.AlarmReceiver;
import com.elbedex.wizapp.utils.AppPreferences;
import com.elbedex.wizapp.utils.codec.AppUtils;
import com.elbedex.wizapp.utils.ContentItem;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.google.gson.Gson;
import com.tubb.smrv.SwipeHorizontalMenuLayout;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.TimeZone;

import io.branch.indexing.BranchUniversalObject;
import io.branch.referral.Branch;
import io.branch.referral.BranchError;
import io.branch.referral.SharingHelper;
import io.branch.referral.util.LinkProperties;
import io.branch.referral.util.ShareSheetStyle;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Holds the list by reference, so removals in deleteEvent and field changes in the API callbacks
 * act on the caller's list as well.
 */
public class EventListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Used for inflating, toasts, preferences and starting activities; the casts to Activity in
     * the click handlers and ad code require it to be an Activity.
     */
    Context context;
    List<EventModel> events;
    /**
     * Created once in the constructor and reused by every deleteEvent call, which shows it before
     * the request and dismisses it in both callbacks.
     */
    private ProgressDialog progressDialog;
    int viewType;
    /**
     * A value of 1 sends type 1 with delete requests, hides the going and interested buttons,
     * always shows delete, and labels the update option with the link-up-again text instead of
     * edit.
     */
    private int mode=0;
    private AppPreferences prefs;
    /**
     * Read once at construction, so later color changes in preferences only reach the places that
     * call getAppColors again during binding.
     */
    private String majorColor;
    /**
     * When set to 1, the next row bound closes its swipe menu and resets the flag to 0, so one
     * request closes the menu of one row.
     */
    int needsRecycle=0;

    /**
     * Field initializers such as language, positionCounter and adPositions run before this body,
     * so the assignments here replace those defaults.
     */
    public EventListAdapter(List<EventModel> events, Context context, int viewType, int mode) {
        this.events = events;
        this.context = context;
        this.viewType = viewType;
        this.mode=mode;
        progressDialog = AppUtils.createProgressDialog(context);
        prefs=new AppPreferences(context);
        majorColor=prefs.getAppColors().getMajorColor();
        language=prefs.getSelectedLanguage();
        // Starting the counter at 1 makes the first ad slot land on a position from 2 to 7.
        positionCounter=1;
        adPositions=new ArrayList<Integer>();
        // Seeds the first ad position; later ones are added only while binding a row that is
        // already an ad position.
        scheduleAdSlot();
    }

    /**
     * Caches view references from the single row layout, which holds the event card, its swipe
     * menu and an ad container, so binding does no repeated lookups.
     */
    public class EventViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView eventImage;
        TextView nameText, hostText, dateText, infoText,shareText,deleteText;
        Button goingButton, interestedButton;
        RelativeLayout buttonsLayout,mainLayout,adLayout;
        FrameLayout adContainer;
        SwipeHorizontalMenuLayout swipeLayout;
        public EventViewHolder(View v) {
            super(v);
            eventImage = (SimpleDraweeView) v.findViewById(R.id.sdvImage);
            dateText = (TextView) v.findViewById(R.id.tvdate);
            nameText = (TextView) v.findViewById(R.id.tvname);
            infoText = (TextView) v.findViewById(R.id.tvInfo);
            hostText = (TextView) v.findViewById(R.id.tvhostedby);
            goingButton = (Button) v.findViewById(R.id.btngoing);
            interestedButton = (Button) v.findViewById(R.id.btninterested);
            buttonsLayout = (RelativeLayout) v.findViewById(R.id.rlbuttons);
            mainLayout=(RelativeLayout)v.findViewById(R.id.rlmain);
            shareText=(TextView)v.findViewById(R.id.tvshare);
            deleteText=(TextView)v.findViewById(R.id.btDelete);
            swipeLayout=(SwipeHorizontalMenuLayout)v.findViewById(R.id.sml);
            adContainer = (FrameLayout) v.findViewById(R.id.fl_adplaceholder);
            adLayout=(RelativeLayout)v.findViewById(R.id.rlAdvertisement);
        }
    }

    /**
     * Marks the event as interested for the stored user; the holder argument is not used by the
     * callback, which works only through position.
     */
    private void markInterested(final int position, int event_id, final EventViewHolder v) {
        int user_id = prefs.getUserId();
        Call<ApiResponse> call = ApiClient.getAuthenticatedApi().addEventInInterested(user_id, event_id);
        call.enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                try {
                    // A missing body makes this throw, and the empty catch then ends the callback
                    // with no list change and no message.
                    int statusCode = response.body().getStatus();
                    if (AppConstants.HTTP_OK == statusCode) {
                        // The flag is updated in memory only after the server confirms, so the
                        // button color switches to the filled style on the next bind.
                        events.get(position).setIsIntrested(1);
                        notifyItemChanged(position);
                        notifyDataSetChanged();
                    } else {
                        Toast.makeText(context, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {

                }
            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                Toast.makeText(context, context.getString(R.string.conn_timeout), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Accepts a ticket for the stored user; note the API takes the event id first here, unlike
     * addEventInInterested, which takes the user id first.
     */
    private void acceptTicket(final int position, final int event_id, final EventViewHolder v) {
        int user_id = prefs.getUserId();
        Call<ApiResponse> call = ApiClient.getAuthenticatedApi().acceptEventTicket(event_id, user_id);
        call.enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                try {
                    int statusCode = response.body().getStatus();
                    if (AppConstants.HTTP_OK == statusCode) {
                        // Setting accept_event to 1 makes the next bind show the filled going
                        // button, whose tap then calls unlikeEvent with type 1.
                        events.get(position).setAccept_event(1);
                        notifyDataSetChanged();
                        // Notifies subscribers outside this class through the default EventBus,
                        // using the tag refreshlocalnotification.
                        EventBus.getDefault().post(new ContentItem("refreshlocalnotification"));
                    } else {
                        Toast.makeText(context, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {

                }
            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                Toast.makeText(context, context.getString(R.string.conn_timeout), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Deletes an event on the server and, on success, removes the row at the given position from
     * both the screen and the list.
     */
    final void deleteEvent(final int event_id,final int position){
        progressDialog.show();
        // Type is 1 only in mode 1 and 0 otherwise; the server receives it with the event id.
        int type=0;
        if(mode==1){
            type=1;
        }
        Call<ApiResponse> call = ApiClient.getAuthenticatedApi().deleteEvent(event_id,type);
        call.enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                try {
                    progressDialog.dismiss();
                    int statusCode = response.body().getStatus();
                    if (AppConstants.HTTP_OK == statusCode) {
                        // events2 is the same list object as events, so the remove below shortens
                        // the shared list, and the reassignment leaves the reference unchanged.
                        List<EventModel> events2=events;
                        // The removal notice and the list change run together in this callback,
                        // before RecyclerView lays out the change.
                        notifyItemRemoved(position);
                        events2.remove(position);
                        events=events2;
                    }else{
                        Toast.makeText(context, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {

                }
            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                progressDialog.dismiss();
                Toast.makeText(context, context.getString(R.string.conn_timeout), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Shows a one-button dialog built from dialog_seat_sold_out with a transparent window
     * background; the OK button only dismisses it.
     */
    private void showSoldOutDialog(){
        LayoutInflater factory = LayoutInflater.from(context);
        final View deleteDialogView = factory.inflate(R.layout.dialog_seat_sold_out, null);
        final AlertDialog dialog = new AlertDialog.Builder(context).create();
        dialog.setCancelable(true);
        dialog.getWindow().setLayout(100, 100);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        Button btnOk=(Button)deleteDialogView.findViewById(R.id.btnOk);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setView(deleteDialogView);
        dialog.show();
        // The dialog is cancelable while being shown and set to non-cancelable right after, so
        // from then on only the OK button closes it.
        dialog.setCancelable(false);
    }

    /**
     * Default locale tag for date parsing and month names; the constructor replaces it with the
     * language from preferences.
     */
    String language="en";
    /**
     * Index into AllEventsFragment.nativeAds of the last ad shown; starting at -1 makes the first
     * ad row use index 0.
     */
    int adIndex=-1;

    @Override
    public int getItemCount() {
        // Both a null list and an empty list give 0 rows, so binding never runs against a null
        // list.
        if (events == null || events.size() == 0)
            return 0;

        return events.size();
    }

    /**
     * Replaces the list reference and redraws every row; ad positions and the ad counter are kept,
     * not reset.
     */
    public void setEvents(List<EventModel> events) {
        this.events = events;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the same layout whatever viewType is passed; ad rows only toggle the ad
        // views inside it.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_swipe_menu_all_events, parent, false);
        return new EventViewHolder(view);
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position makes each row its own view type, so RecyclerView only reuses a
        // holder for the same position it was made for.
        return position;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int pos) {
        // The holder is always an EventViewHolder, because onCreateViewHolder builds nothing else.
        final EventViewHolder v=(EventViewHolder)holder;
        final int position = pos;
        // Three separate drawables are fetched so each can carry its own color filter: two in the
        // major color for active states and one in grey for the inactive interested button.
        Drawable shape = ContextCompat.getDrawable(context, R.drawable.rounded_button_adaptive);
        Drawable shape2 = ContextCompat.getDrawable(context, R.drawable.rounded_button_adaptive_background);
        Drawable shape3 = ContextCompat.getDrawable(context, R.drawable.rounded_button_adaptive);
        // SRC_ATOP paints the color only where the drawable already has pixels, so the rounded
        // shape keeps its outline and takes the new color.
        shape.setColorFilter(new PorterDuffColorFilter(Color.parseColor(prefs.getAppColors().getMajorColor()), PorterDuff.Mode.SRC_ATOP));
        shape2.setColorFilter(new PorterDuffColorFilter(Color.parseColor(prefs.getAppColors().getMajorColor()), PorterDuff.Mode.SRC_ATOP));
        shape3.setColorFilter(new PorterDuffColorFilter(Color.parseColor("#cccccc"), PorterDuff.Mode.SRC_ATOP));
        v.interestedButton.setTextColor(Color.parseColor(prefs.getAppColors().getMajorColor()));
        if(needsRecycle==1){
            v.swipeLayout.smoothCloseMenu();
            needsRecycle=0;
        }
        // In mode 1 the action buttons are hidden; the owner check and the end-time check below
        // can hide them again but never show them in this mode.
        if(mode==1){
            v.buttonsLayout.setVisibility(View.INVISIBLE);
        }else{
            v.buttonsLayout.setVisibility(View.VISIBLE);
        }

        // An isIntrested value of 1 gives white text on a filled background; any other value gives
        // major-color text on the grey shape.
        if (events.get(position).getIsIntrested() == 1) {
            v.interestedButton.setBackground(shape2);
            v.interestedButton.setTextColor(Color.WHITE);
        } else {
            v.interestedButton.setBackground(shape3);
            v.interestedButton.setTextColor(Color.parseColor(majorColor));
        }

        // The picture name is appended to a fixed base with a 136 by 188 size request, while the
        // share preview asks for 400 by 400.
        Uri imgUri = Uri.parse("https://s3-us-west-2.amazonaws.com/event-share/" + events.get(position).getEvent_pic() + "&w=136&h=188");
        v.eventImage.setImageURI(imgUri);
        v.nameText.setText(AppUtils.decodeText(events.get(position).getEvent_name()));
        // decodeText runs on the whole string, so the localized hosted-by prefix passes through it
        // along with the host name.
        v.hostText.setText(AppUtils.decodeText(context.getString(R.string.strhostedby) + " " + events.get(position).getHost_name()));
        try {
            // If formatting either time throws, this row gets no new listener on its options text
            // and the exception is ignored.
            final String end_time_with_timezone = AppUtils.formatEventDate(events.get(position).getEvent_end_time(), new Locale(language));
            final String start_time_with_timezone = AppUtils.formatEventDate(events.get(position).getEvent_start_time(), new Locale(language));
            v.shareText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showMoreOptions(position,start_time_with_timezone,end_time_with_timezone);
                }
            });
        }catch(Exception e){}

        // A tap removes interest with type 2 when already interested, or marks interest otherwise;
        // with no network only a toast is shown.
        v.interestedButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(AppUtils.isNetworkAvailable(context)){
                    if (events.get(position).getIsIntrested() == 1) {
                        unlikeEvent(events.get(position).getEvent_id(), 2,position);
                    } else {
                        markInterested(position, events.get(position).getEvent_id(), v);
                    }
                }else{
                    Toast.makeText(context, context.getString(R.string.networknotavail), Toast.LENGTH_SHORT).show();
                }
                }
        });

        // The check is on the end time, yet the block below parses the start time, which therefore
        // has to be non-null whenever the end time is.
        if (events.get(position).getEvent_end_time() != null) {
            String strDate = events.get(position).getEvent_start_time();
            // The pattern uses the selected language and the device time zone, so the stored times
            // are read as local time in the yyyy-MM-dd HH:mm form.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd' 'HH:mm",new Locale(language));
            Calendar cal = Calendar.getInstance();
            sdf.setTimeZone(cal.getTimeZone());
            try {
                Date startDate = sdf.parse(strDate);
                Date date = new Date();
                String strDate2 = sdf.format(date);
                long difference = date.getTime() - startDate.getTime();
                long days = (((difference / 1000) / 60)) / 60;
                days = days / 24;
                // Splitting at the space and then at the dashes gives year, month and day parts;
                // the day part is shown as stored, including any leading zero.
                String[] dateSplit = events.get(position).getEvent_start_time().split(" ")[0].split("-");
                SimpleDateFormat monthParse = new SimpleDateFormat("MMM",new Locale(language));
                // The day is set to 1 with the month, so on the 31st a shorter month doesn't roll over.
                cal.set(cal.get(Calendar.YEAR), Integer.parseInt(dateSplit[1]) - 1, 1);
                // Month part 02 becomes calendar month 1, which formats as the short February name
                // in the selected language.
                String month = monthParse.format(cal.getTime());
                String date1=dateSplit[2];
                v.dateText.setText(date1 + "\n" + month);
                // Both branches build the same text: location, the localized on word, day, month,
                // the localized for word and the activity name.
                if (difference <= 0) {
                    v.infoText.setText(events.get(position).getEvent_location() + " " + context.getString(R.string.strOn) + " " + dateSplit[2] + " " + month + " " + context.getString(R.string.strfor) + " " + events.get(position).getActivity_name());
                } else {
                    String content="";
                    content=events.get(position).getEvent_location() + " " + context.getString(R.string.strOn) + " " + dateSplit[2] + " " + month + " " + context.getString(R.string.strfor) + " " + events.get(position).getActivity_name();
                    v.infoText.setText(content);
                }
            } catch (ParseException e) {
                e.printStackTrace();
                v.infoText.setText("");
            }
        }

        // Opens the detail screen with the whole event serialized to JSON by Gson, plus the user's
        // stored position and the event position as latitude,longitude strings.
        v.mainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String myLat=prefs.getLatitude();
                String myLong=prefs.getLongitude();
                Intent intent = new Intent(context, EventDescriptionActivity.class);
                intent.putExtra("from", "view");
                intent.putExtra("flow", "inside");
                Gson gson = new Gson();
                String myJson = gson.toJson(events.get(position));
                intent.putExtra("myjson", myJson);
                intent.putExtra("startlat",myLat+","+myLong);
                intent.putExtra("endlat",events.get(position).getEvent_lat()+","+events.get(position).getEvent_long());
                context.startActivity(intent);
                ((Activity)context).overridePendingTransition(R.anim.slide_in_right, R.anim.exit);
            }
        });

        // A row counts as owned when the event name is not empty and its user id equals the stored
        // user id; owners see delete and no going or interested buttons.
        if(!events.get(position).getEvent_name().equals("") && prefs.getUserId()==events.get(position).getUser_id()){
            v.deleteText.setVisibility(View.VISIBLE);
            v.buttonsLayout.setVisibility(View.INVISIBLE);
        }else{
            // accept_event 0 shows an outlined going button, 1 shows a filled one, and any other
            // value hides it entirely.
            if(events.get(position).getAccept_event()==0){
                String majorColor= prefs.getAppColors().getMajorColor();
                v.goingButton.setBackground(shape);
                v.goingButton.setTextColor(Color.parseColor(majorColor));
                v.goingButton.setVisibility(View.VISIBLE);
                v.goingButton.setClickable(true);
                v.goingButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (AppUtils.isNetworkAvailable(context)) {
                            // The flag is read again at tap time; this branch runs only while the
                            // event was not accepted when the row was bound.
                            if (events.get(position).getAccept_event() == 0) {
                                // Seats left allow an accept; with none left, a seating capacity
                                // of the string "0" still allows it, and any other capacity shows
                                // the sold-out dialog.
                                if (events.get(position).getRemaining_seats() > 0) {
                                    acceptTicket(position, events.get(position).getEvent_id(), v);
                                } else {
                                    if(events.get(position).getEvent_seating_capacity().equals("0")){
                                        acceptTicket(position, events.get(position).getEvent_id(), v);
                                    }else{
                                        showSoldOutDialog();
                                    }
                                }
                            } else {
                                unlikeEvent(events.get(position).getEvent_id(), 1,position);
                            }
                        } else {
                            Toast.makeText(context, context.getString(R.string.networknotavail), Toast.LENGTH_SHORT).show();
                        }

                    }
                });
            }else if(events.get(position).getAccept_event()==1){
                v.goingButton.setTextColor(context.getResources().getColor(R.color.white));
                v.goingButton.setBackground(shape2);
                v.goingButton.setEnabled(true);
                v.goingButton.setVisibility(View.VISIBLE);
                // A filled going button always withdraws the acceptance, using unlikeEvent with
                // type 1.
                v.goingButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        unlikeEvent(events.get(position).getEvent_id(), 1,position);
                    }
                });
            }else{
                v.goingButton.setVisibility(View.GONE);
            }
            v.deleteText.setVisibility(View.GONE);
        }
        // Mode 1 forces delete visible even for rows the owner check hid it for, so the same tap
        // handler below serves both cases.
        if(mode==1){
            v.deleteText.setVisibility(View.VISIBLE);
        }
        // The confirmation dialog checks the network only after OK is pressed; deleteEvent then
        // receives the event id and the row position captured when the row was bound.
        v.deleteText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View vv) {
                AlertDialog.Builder builder;
                LayoutInflater li = LayoutInflater.from(context);
                final View deleteDialogView= li.inflate(R.layout.dialog_delete_feed, null);
                builder = new AlertDialog.Builder(context);
                builder.setView(deleteDialogView);
                TextView msgText=(TextView) deleteDialogView.findViewById(R.id.tvDeleteMsg);
                msgText.setText(R.string.deletefeed);
                builder.setCancelable(true)
                        .setPositiveButton(context.getString(R.string.strok), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                if(AppUtils.isNetworkAvailable(context)){
                                    deleteEvent(events.get(position).getEvent_id(),position);
                                }else{
                                    Toast.makeText(context, context.getString(R.string.networknotavail), Toast.LENGTH_SHORT).show();
                                }

                            }
                        })
                        .setNegativeButton(context.getString(R.string.cancel), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });
                android.app.AlertDialog alert = builder.create();
                alert.show();
            }
        });
        // Without seats the button is greyed only when capacity is not "0"; its click handler is
        // left as set above, so a tap still reaches the sold-out dialog.
        if(events.get(position).getRemaining_seats()<=0){
            if(events.get(position).getEvent_seating_capacity().equals("0")){
                v.goingButton.setEnabled(true);
                v.goingButton.setClickable(true);
            }else{
                Drawable shape4 = ContextCompat.getDrawable(context, R.drawable.rounded_button_adaptive);
                shape4.setColorFilter(new PorterDuffColorFilter(Color.parseColor("#cccccc"), PorterDuff.Mode.SRC_ATOP));
                v.goingButton.setBackground(shape4);
                v.goingButton.setTextColor(Color.parseColor("#cccccc"));
            }
        }

        // Now is formatted and parsed back to drop seconds; for example, at 18:30:45 with an end
        // of 18:30, compareTo gives 0 and the buttons stay until 18:31.
        if (events.get(position).getEvent_end_time() != null) {
            String strDate2 = events.get(position).getEvent_end_time();
            SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd' 'HH:mm",new Locale(language));
            Calendar cal2 = Calendar.getInstance();
            sdf2.setTimeZone(cal2.getTimeZone());
            try {
                String nowDate=sdf2.format(cal2.getTime());
                Date strDateTime = sdf2.parse(nowDate);
                Date endDateTime = sdf2.parse(strDate2);
                if (strDateTime.compareTo(endDateTime) > 0) {
                    v.buttonsLayout.setVisibility(View.INVISIBLE);
                }
            }catch(ParseException e){e.printStackTrace();}
        }
        // Binding an ad position appends the next slot, so ad rows keep appearing as the user
        // scrolls; rebinding the same position appends another slot.
        if(adPositions.contains(position)){
            scheduleAdSlot();
            // When no ads are loaded, the ad area is hidden and binding stops here, after all
            // event content has been set.
            if(AllEventsFragment.nativeAds == null || AllEventsFragment.nativeAds.size() == 0){
                // No native ads loaded
                v.adLayout.setVisibility(View.GONE);
                return;
            }

            v.adLayout.setVisibility(View.VISIBLE);

            // Cycle through the loaded ads
            adIndex++;
            // With three loaded ads, successive ad rows use indexes 0, 1, 2, then wrap to 0.
            if(adIndex >= AllEventsFragment.nativeAds.size()) adIndex = 0;

            // The ad view is inflated with no parent and the container is cleared first, so each
            // row holds at most one ad view.
            UnifiedNativeAd ad = AllEventsFragment.nativeAds.get(adIndex);
            try {
                //inflate same adView
                UnifiedNativeAdView adView = (UnifiedNativeAdView) ((Activity) context).getLayoutInflater().inflate(R.layout.ad_show_like_events, null);
                //Populate the item in RecyclerView with the retrieved Native ad
                populateAdView(ad, adView);
                //Remove all previously added views from the ad container
                v.adContainer.removeAllViews();
                //Insert processed adView into the ad container
                v.adContainer.addView(adView);
            }catch (Exception ex){
            }
        }else{
            // Rows that are not ad positions hide the ad area, which clears any ad a reused holder
            // showed before.
            v.adLayout.setVisibility(View.GONE);
        }

    }

    /**
     * Shows the options dialog for one row with share, navigate and update entries; the two
     * formatted times are passed in only for the share text.
     */
    void showMoreOptions(final int position,final String start_time_with_timezone,final String end_time_with_timezone) {
        LayoutInflater li = LayoutInflater.from(context);
        final View mView = li.inflate(R.layout.dialog_more_options, null);
        final AlertDialog dialog = new AlertDialog.Builder(context).create();
        dialog.setView(mView);
        mView.findViewById(R.id.tvshare).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LayoutInflater li = LayoutInflater.from(context);
                // The share dialog reuses the dialog_share layout; two of its views are hidden,
                // and the one left triggers both the server share count and the share sheet.
                final View mView2 = li.inflate(R.layout.dialog_share, null);
                final AlertDialog dialog2 = new AlertDialog.Builder(context).create();
                dialog2.setView(mView2);
                mView2.findViewById(R.id.view).setVisibility(View.GONE);
                mView2.findViewById(R.id.tvmale).setVisibility(View.GONE);
                mView2.findViewById(R.id.tvfemale).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (AppUtils.isNetworkAvailable(context)) {
                            // The share is reported to the server before the sheet opens, so the
                            // count is sent whether or not the user finishes sharing.
                            shareApp();
                            BranchUniversalObject branchUniversalObject = new BranchUniversalObject()
                                    .setCanonicalIdentifier("event/eventshare")
                                    .setCanonicalUrl("https://branch.io/deepviews")
                                    .setTitle("Event Share");

                            final String eventName = events.get(position).getEvent_name();
                            final String eventLocation = events.get(position).getEvent_location();
                            final String eventHost = events.get(position).getHost_name();
                            String description = "Event Name:-" + eventName
                                    + "\nEvent Location:-" + eventLocation
                                    + "\nEvent Host:-" + eventHost
                                    + "\nHost Contact:-" + events.get(position).getHost_phone()
                                    + "\n Start Time:-" + start_time_with_timezone
                                    + "\n End Time:-" + end_time_with_timezone;

                            branchUniversalObject.setContentDescription(description);
                            branchUniversalObject.setContentImageUrl("https://s3-us-west-2.amazonaws.com/event-share/" + events.get(position).getEvent_pic() + "&w=400&h=400");
                            branchUniversalObject.setContentIndexingMode(BranchUniversalObject.CONTENT_INDEX_MODE.PUBLIC);
                            // Event metadata
                            branchUniversalObject.addContentMetadata("eventid", String.valueOf(events.get(position).getEvent_id()));
                            branchUniversalObject.addContentMetadata("from", "event");

                            LinkProperties linkProperties = new LinkProperties()
                                    .setChannel("facebook")
                                    .setFeature("sharing");

                            // The short link from this call is only logged; the share sheet below
                            // builds its own link from the same object and properties.
                            branchUniversalObject.generateShortUrl(context, linkProperties, new Branch.BranchLinkCreateListener() {
                                @Override
                                public void onLinkCreate(String url, BranchError error) {
                                    if (error == null) {
                                        Log.i("MyApp", "got my Branch link to share: " + url);
                                    }
                                }
                            });

                            // Holds the same text as description, read straight from the model
                            // again.
                            String shareText = "Event Name:-" + events.get(position).getEvent_name()
                                    + "\nEvent Location:-" + events.get(position).getEvent_location()
                                    + "\nEvent Host:-" + events.get(position).getHost_name()
                                    + "\nHost Contact:-" + events.get(position).getHost_phone()
                                    + "\n Start Time:-" + start_time_with_timezone
                                    + "\n End Time:-" + end_time_with_timezone;
                            ShareSheetStyle shareOptions = new ShareSheetStyle(context, "Event Share", shareText)
                                    .setCopyUrlStyle(context.getResources().getDrawable(android.R.drawable.ic_menu_send), "Copy", "Added to clipboard")
                                    .setMoreOptionStyle(context.getResources().getDrawable(android.R.drawable.ic_menu_search), "Show more")
                                    .addPreferredSharingOption(SharingHelper.SHARE_WITH.FACEBOOK)
                                    .addPreferredSharingOption(SharingHelper.SHARE_WITH.EMAIL)
                                    .setAsFullWidthStyle(true)
                                    .setSharingTitle("Share With");
                            // All four listener methods are empty, so the result of the share
                            // sheet does not change any state here.
                            branchUniversalObject.showShareSheet((Activity) context, linkProperties, shareOptions, new Branch.BranchLinkShareListener() {
                                @Override
                                public void onShareLinkDialogLaunched() {
                                }

                                @Override
                                public void onShareLinkDialogDismissed() {
                                }

                                @Override
                                public void onLinkShareResponse(String sharedChannel, String sharedLink, BranchError error) {

                                }

                                @Override
                                public void onChannelSelected(String sharedChannel) {
                                }
                            });
                            dialog2.dismiss();
                        } else {
                            Toast.makeText(context, context.getString(R.string.networknotavail), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                dialog2.show();
            }
        });
        // Asks the maps app for directions from the stored user position to the event; if that app
        // cannot be started, the exception is ignored and nothing happens.
        mView.findViewById(R.id.tvnavigate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    String myLat = prefs.getLatitude();
                    String myLong = prefs.getLongitude();
                    Intent intent = new Intent(android.content.Intent.ACTION_VIEW);
                    intent.setClassName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity");
                    intent.setData(Uri.parse("http://maps.google.com/maps?saddr=" + myLat + "," + myLong + "&daddr=" + events.get(position).getEvent_lat() + "," + events.get(position).getEvent_long()));
                    context.startActivity(intent);
                }catch(Exception e){}
            }});
        TextView upadteText=(TextView)mView.findViewById(R.id.tvupdate);
        // Uses the same ownership rule as binding; the label reads link up again in mode 1 and
        // edit otherwise.
        if(!events.get(position).getEvent_name().equals("") && prefs.getUserId()==events.get(position).getUser_id()){
            upadteText.setVisibility(View.VISIBLE);
            if(mode==1){
                upadteText.setText(context.getString(R.string.linkupagain));
            }else{
                upadteText.setText(context.getString(R.string.stredit));
            }
        }else{
            upadteText.setVisibility(View.GONE);
        }
        mView.findViewById(R.id.tvupdate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The ownership check is repeated at tap time, and the options dialog closes
                // whether or not the editor opens.
                if(!events.get(position).getEvent_name().equals("") && prefs.getUserId()==events.get(position).getUser_id()){
                    // Stores the event's activity id in preferences before the editor starts,
                    // which then gets the event as JSON with from set to update.
                    prefs.setSelectGame(events.get(position).getActivity_id());
                    Intent i=new Intent(context, CreateNewEventActivity.class);
                    i.putExtra("from","update");
                    Gson gson=new Gson();
                    String myJson=gson.toJson(events.get(position));
                    i.putExtra("myjson",myJson);
                    context.startActivity(i);
                    ((Activity)context).overridePendingTransition(R.anim.slide_in_right, R.anim.exit);
                }
                dialog.dismiss();
            }});
        dialog.show();
    }

    /**
     * Withdraws a going state when type is 1 or an interest when type is 2; the server gets the
     * event id and the type.
     */
    private void unlikeEvent(final int id, final int type, final int position) {
        Call<ApiResponse> call = ApiClient.getAuthenticatedApi().unLikeUngoingEvent(id, type);
        call.enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                try {
                    int statusCode = response.body().getStatus();
                    if (AppConstants.HTTP_OK == statusCode) {
                        // Only type 1 cancels an alarm; the PendingIntent uses the event id as
                        // request code and an AlarmReceiver intent, and it has to match the one
                        // used to set the alarm for the cancel to apply.
                        if (type == 1) {
                            events.get(position).setAccept_event(0);
                            try {
                                AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                                Intent intent = new Intent(context, AlarmReceiver.class);
                                alarmManager.cancel(PendingIntent.getBroadcast(context, events.get(position).getEvent_id(), intent, PendingIntent.FLAG_UPDATE_CURRENT));
                            } catch (Exception e) {
                            }
                        } else
                            events.get(position).setIsIntrested(0);
                        notifyItemChanged(position);
                        notifyDataSetChanged();
                    }else{
                        // On a non-OK status the server message is shown through
                        // AppUtils.showMessage, unlike the toasts used elsewhere.
                        AppUtils.showMessage(context,response.body().getMessage());
                    }

                } catch (Exception e) {

                }
            }

            // A network failure here is ignored, so the button keeps its current state.
            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {

            }
        });

    }

    /**
     * The constructor replaces this list and calls scheduleAdSlot; positions are only added, never
     * removed.
     */
    private List<Integer> adPositions=new ArrayList<Integer>();
    /**
     * The last ad position handed out; each new slot is built on top of it.
     */
    int positionCounter=0;
    // Picks the next list position that shows an ad, 1 to 6 items after the previous one
    private void scheduleAdSlot(){
        Random rand = new Random();
        int n = rand.nextInt(6) + 1;
        Log.e("random",n+"");
        // Starting from 1, a draw of 4 gives a slot at 5, and a later draw of 6 gives 11.
        positionCounter+=n;
        adPositions.add(positionCounter);
    }

    /**
     * Links the asset views in ad_show_like_events to the native ad and fills them; the headline
     * is always set, and the other assets only when present.
     */
    private void populateAdView(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {
        //Add the views to adview from the previously added nativeAdLayout
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        // Body, icon and advertiser views are registered even when the ad has no value for them,
        // so they keep their layout defaults.
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));
        adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));

        ((TextView)adView.getHeadlineView()).setText(nativeAd.getHeadline());

        // Only set the optional assets that are present
        if (nativeAd.getBody() != null) {
            ((TextView)adView.getBodyView()).setText(nativeAd.getBody());
        }

        if (nativeAd.getIcon() != null) {
            ((SimpleDraweeView)adView.getIconView()).setImageURI(nativeAd.getIcon().getUri());
        }

        if (nativeAd.getAdvertiser() != null) {
            ((TextView) adView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
        }

        // Assign native ad object to the native view.
        adView.setNativeAd(nativeAd);

        // Get the video controller for the ad.
        nativeAd.getVideoController();

    }

    /**
     * Reports a share by the stored user with the device time zone id; on success it stores the
     * returned share count, shows a toast and posts checksharecount on EventBus.
     */
    final void shareApp(){
        String timeZone= TimeZone.getDefault().getID();
        Call<ShareResponse> call = ApiClient.getAuthenticatedApi().appShareByUser(prefs.getUserId(),timeZone);
        call.enqueue(new Callback<ShareResponse>() {
            @Override
            public void onResponse(Call<ShareResponse> call, Response<ShareResponse> response) {
                try {
                    int statusCode = response.body().getStatus();
                    if (AppConstants.HTTP_OK == statusCode) {
                        prefs.setTotalShareByUser(response.body().getShare_count());
                        Toast.makeText(context, context.getString(R.string.streventsharedsuccessfully), Toast.LENGTH_SHORT).show();
                        EventBus.getDefault().post(new ContentItem("checksharecount"));
                    } else {
                        AppUtils.showMessage(context, response.body().getMessage());
                    }
                } catch (Exception e) {

                }
            }

            @Override
            public void onFailure(Call<ShareResponse> call, Throwable t) {
                // Only failures to reach the server end up here; a non-OK status is handled in
                // onResponse instead.
                Toast.makeText(context, context.getString(R.string.conn_timeout), Toast.LENGTH_SHORT).show();
            }
        });
    }

}
