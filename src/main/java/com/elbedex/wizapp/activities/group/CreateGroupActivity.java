/*
 * Collects the inputs for a new group on one screen: an activity picked in a Flutter preferences
 * page, a group name, a location (an online link, a place from the Places autocomplete picker, or
 * choose later), a country, and an optional repeat schedule. Each input changes shared fields such
 * as activityId, locationType, countryCode and locationReady, and several text watchers and event
 * handlers re-check those fields to enable or disable Continue and the tick together. Results from
 * other screens come back through onActivityResult and through EventBus events handled by
 * onMessageEvent, which needs the registration made in onStart. On Continue, openOptionalActivity
 * packs the fields, including a JSON repeat schedule from buildRepeatValues, into an intent for
 * the next step. When that step returns OK, the success screen opens and this one finishes. The
 * device location is fetched at startup, biases the place picker and is passed on as coordinates.
 */
package com.elbedex.wizapp.activities.group;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.activities.SelectCountryActivity;
import com.elbedex.wizapp.adapters2.OnlineLocationAdapter;
import com.elbedex.wizapp.adapters2.SubSlotAdapter;
import com.elbedex.wizapp.adapters2.WeeklySlotsAdapter;
import com.elbedex.wizapp.models.ActivityGroupDetailDataModel;
import com.elbedex.wizapp.models.preferences.ActivityItem;
import com.elbedex.wizapp.models.activity.SelectableImage;
import com.elbedex.wizapp.models.activity.DaySchedule;
import com.elbedex.wizapp.utils.MyApplication;
import com.elbedex.wizapp.utils.dateTime.picker.DayTimePickerPopWin;
import com.elbedex.wizapp.utils.dateTime.picker.TimePickerPopWin;
import com.elbedex.wizapp.utils.ContentItem;
import com.elbedex.wizapp.utils.CountryLoader;
import com.elbedex.wizapp.utils.SingleItemPickerDialog;
import com.elbedex.wizapp.utils.StringCallback;
import com.elbedex.wizapp.utils.AppPreferences;
import com.elbedex.wizapp.utils.codec.AppUtils;
import com.elbedex.wizapp.utils.dialogs.IosSheetDialog;
import app.PlacesHelper;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.libraries.places.api.model.Place;
import com.google.gson.Gson;
import com.idlefish.flutterboost.containers.FlutterBoostActivity;

import io.flutter.embedding.android.FlutterActivityLaunchConfigs;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Listens for clicks on most controls through onClick, and for the repeat switch through
 * onCheckedChanged, both dispatched by view id.
 */
public class CreateGroupActivity extends AppCompatActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    /**
     * Public and static, so other classes can reach the weekly schedule through the class name. It
     * holds one entry per day, each with its own list of time strings in "hh:mm aa" form.
     * initWeeklySlots replaces it with a fresh list, and the UPDATE_WEEKS_LIST event replaces it
     * with the list carried by the event.
     */
    public static List<DaySchedule> weekSlots = new ArrayList();
    private TextView changeActivityText;
    private TextView changeLocationText;
    private TextView selectLocationText;
    private TextView selectCountryText;
    private TextView changeCountryText;
    private TextView repeatsText;
    private TextView dayAndTimeText;
    private TextView dayAndTimeMonthlyText;
    private TextView everydayTimeText;
    private TextView monthlyWeekText;
    private TextView groupNameCharLeftText;
    private RecyclerView onlineLocationList;
    private RecyclerView weeklyList;
    private RecyclerView yearlySlotsList;
    private View locationView;
    private Button continueButton;
    private AppCompatEditText locationLinkEdit;
    private AppCompatEditText groupNameEdit;
    private OnlineLocationAdapter onlineLocationAdapter;
    private WeeklySlotsAdapter weekSlotsAdapter;
    private FusedLocationProviderClient fusedLocationClient;
    private SubSlotAdapter yearlySlotsAdapter;
    private AppPreferences preferences;
    private ImageButton cross;
    private ImageButton tick;
    private SwitchCompat repeat;
    private String languageCode;
    private ImageView addActivity;
    private ImageView addLocation;
    private ImageView addCountry;
    private ImageView monthlyWeekAddIcon;
    private ImageView dayAndTimeAddMonthlyIcon;
    private ImageView dayAndTimeAddIcon;
    private RelativeLayout activitySelectLayout;
    private RelativeLayout locationSelectLayout;
    Dialog locationPlaceholderDialog;
    private RelativeLayout onlineLocationLayout;
    private RelativeLayout chooseOtherLayout;
    private RelativeLayout everydayLayout;
    private RelativeLayout repeats;
    private RelativeLayout yearlyLayout;
    private RelativeLayout monthlyLayout;
    private RelativeLayout repeatHeaderLayout;
    private TextView selectActivity;
    /**
     * Coordinates are kept as strings. The empty string means no fix yet, and "0" means the
     * location callback returned no location. A picked place overwrites both values.
     */
    private String latitude = "";
    private String longitude = "";
    /**
     * Set only from a place chosen in the picker. For the place option, a non-empty value is what
     * counts as a ready location.
     */
    private String locationName = "";
    /**
     * Filled from the user_current_country event. An empty code keeps the online-link path from
     * enabling Continue.
     */
    private String countryCode = "";
    private String countryName = "";
    private List<SelectableImage> onlineTypes = new ArrayList();
    private List<String> yearlySlots = new ArrayList();
    /**
     * Zero means no activity has been chosen yet, and every enable check tests for a non-zero id.
     */
    private int activityId = 0;
    private int majorCategoryId = 0;
    /**
     * -1 until the user picks from the location sheet. After that, 0 means an online link, 1 a
     * picked place and 2 choose later. openOptionalActivity and the enable checks branch on these
     * values.
     */
    private int locationType = -1;
    /**
     * Set from the kind field of ONLINE_LOCATION_SELECTED events.
     */
    private int onlineLocationIndex = 0;
    /**
     * Week of the month for the monthly repeat, 1 to 4. It comes from the position of the label
     * picked in showWeekPicker and is sent as repeat_week.
     */
    private int repeatWeekDay = 1;
    /**
     * 1 everyday, 2 weekly, 3 monthly, 4 yearly. It is set by the repeat dialog and selects the
     * branch in buildRepeatValues.
     */
    private int repeatType = 1;
    /**
     * Tells the activity-preference handler whether the location side is already complete. Text
     * watchers, the location sheet, the place result and the country event all set it.
     */
    private boolean locationReady = false;
    private String defaultStartTime = "";
    private String defaultEndTime = "";
    /**
     * Time in "hh:mm aa" form with English AM/PM labels, rounded up to a quarter hour at startup.
     * It is the default for the everyday time and for the first weekly slots, and is replaced when
     * the everyday picker confirms.
     */
    private String currentTime = "";
    /**
     * Stored as "<day>,<time>". buildRepeatValues splits it on the comma, with the day going
     * through weekdayToNumber and the time being converted.
     */
    private String monthlyDayTime = "";
    /**
     * Stored in the device-default-locale form "MMMM dd, hh:mm aa", which buildRepeatValues
     * converts with a matching pattern. The shown text uses the selected language instead.
     */
    private String yearlyDateTime = "";
    private String selectedRepeatOption = "";
    /**
     * Starts empty and is replaced from the onPreferenceChange event. Its JSON form goes to the
     * Flutter preferences page so that page opens with the current choice.
     */
    ActivityItem activityPreference = new ActivityItem();
    /**
     * Receives the one-shot fresh fix asked for by requestSingleLocationUpdate. The last location
     * in the result may be null, and updateLocation then stores "0" coordinates.
     */
    private LocationCallback locationCallback = new LocationCallback() {
        @Override
        public void onLocationResult(LocationResult locationResult) {
            CreateGroupActivity.this.updateLocation(locationResult.getLastLocation());
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle bundle) {
        // The order of the steps below matters. Views must be bound before listeners and watchers
        // are attached, initDefaults writes into bound views and sets currentTime before the
        // weekly list is built, and fetchLastLocation uses the location client created at the end
        // of initViews.
        super.onCreate(bundle);
        setContentView(R.layout.activity_create_group_new);
        initViews();
        setListeners();
        addTextWatchers();
        initDefaults();
        fetchLastLocation();
    }

    private void initViews() {
        this.cross = (ImageButton) findViewById(R.id.ib_cross);
        this.activitySelectLayout = (RelativeLayout) findViewById(R.id.rl_select_activity);
        this.selectActivity = (TextView) findViewById(R.id.tv_select_activity);
        this.continueButton = (Button) findViewById(R.id.btnContinue);
        this.tick = (ImageButton) findViewById(R.id.ib_tick);
        this.addActivity = (ImageView) findViewById(R.id.ivAddActivity);
        this.changeActivityText = (TextView) findViewById(R.id.tvChangeActivity);
        this.locationSelectLayout = (RelativeLayout) findViewById(R.id.rl_select_location);
        this.onlineLocationLayout = (RelativeLayout) findViewById(R.id.rl_online_location);
        this.onlineLocationList = (RecyclerView) findViewById(R.id.rv_online_location);
        this.locationView = findViewById(R.id.view_location);
        this.changeLocationText = (TextView) findViewById(R.id.tv_change_location);
        this.addLocation = (ImageView) findViewById(R.id.iv_add_location);
        this.locationLinkEdit = (AppCompatEditText) findViewById(R.id.et_location_link);
        this.selectLocationText = (TextView) findViewById(R.id.tv_select_location);
        this.chooseOtherLayout = (RelativeLayout) findViewById(R.id.rl_choose_other);
        this.selectCountryText = (TextView) findViewById(R.id.tv_select_country);
        this.addCountry = (ImageView) findViewById(R.id.iv_add_country);
        this.changeCountryText = (TextView) findViewById(R.id.tv_change_country);
        this.repeat = (SwitchCompat) findViewById(R.id.switch_repeat);
        this.everydayLayout = (RelativeLayout) findViewById(R.id.rl_everyday);
        this.repeats = (RelativeLayout) findViewById(R.id.rl_repeats);
        this.repeatsText = (TextView) findViewById(R.id.tv_repeats);
        this.weeklyList = (RecyclerView) findViewById(R.id.rv_weekly);
        this.yearlyLayout = (RelativeLayout) findViewById(R.id.rl_yearly);
        this.monthlyLayout = (RelativeLayout) findViewById(R.id.rl_monthly);
        this.dayAndTimeText = (TextView) findViewById(R.id.tvDayAndTime);
        this.dayAndTimeMonthlyText = (TextView) findViewById(R.id.tvDayAndTimeMonthly);
        this.yearlySlotsList = (RecyclerView) findViewById(R.id.rvYearlySlots);
        this.everydayTimeText = (TextView) findViewById(R.id.tvEverydayTime);
        this.repeatHeaderLayout = (RelativeLayout) findViewById(R.id.rl_repeat_header);
        this.monthlyWeekAddIcon = (ImageView) findViewById(R.id.ivMonthlyWeekAdd);
        this.monthlyWeekText = (TextView) findViewById(R.id.tvMonthlyWeek);
        this.dayAndTimeAddMonthlyIcon = (ImageView) findViewById(R.id.ivDayAndTimeAddMonthly);
        this.dayAndTimeAddIcon = (ImageView) findViewById(R.id.ivDayAndTimeAdd);
        this.groupNameEdit = (AppCompatEditText) findViewById(R.id.et_group_name);
        this.groupNameCharLeftText = (TextView) findViewById(R.id.tv_group_name_char_left);
        // Shows the full allowance of 50 characters before anything is typed. The first watcher on
        // the name field keeps this label up to date afterwards.
        this.groupNameCharLeftText.setText(AppUtils.formatCount(this, 50L) + " " + getString(R.string.chars_left));
        this.preferences = new AppPreferences(this);
        this.languageCode = this.preferences.getSelectedLanguage();
        // Keeps only the language part of a tag with a region. For example "en-GB" becomes "en",
        // which then builds the Locale for shown dates, times and country names.
        if (this.languageCode.contains("-")) {
            this.languageCode = this.languageCode.substring(0, this.languageCode.indexOf("-"));
        }
        // Continue starts disabled, because no activity, name or location has been chosen yet.
        disableContinue();
        // Loads the online-type icons and marks the first one selected. The online option of the
        // location sheet later shows this same list, and openOptionalActivity sends the id of the
        // selected one.
        selectFirstOnlineType();
        // Created here so that fetchLastLocation, called last in onCreate, already has a client to
        // use.
        this.fusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
    }

    private void setListeners() {
        this.repeat.setOnCheckedChangeListener(this);
        this.cross.setOnClickListener(this);
        this.activitySelectLayout.setOnClickListener(this);
        this.locationSelectLayout.setOnClickListener(this);
        this.chooseOtherLayout.setOnClickListener(this);
        this.changeLocationText.setOnClickListener(this);
        this.repeatHeaderLayout.setOnClickListener(this);
        this.everydayLayout.setOnClickListener(this);
        this.monthlyWeekAddIcon.setOnClickListener(this);
        this.dayAndTimeAddMonthlyIcon.setOnClickListener(this);
        this.dayAndTimeAddIcon.setOnClickListener(this);
        this.tick.setOnClickListener(this);
        this.continueButton.setOnClickListener(this);
        // Counter label only. The name field has a second watcher, added in addTextWatchers, that
        // handles enabling Continue. Both run on every change.
        this.groupNameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Characters left out of 50. For example, a 12-character name shows 38.
                int length = 50 - charSequence.toString().length();
                CreateGroupActivity.this.groupNameCharLeftText.setText(AppUtils.formatCount(CreateGroupActivity.this, length) + " " + CreateGroupActivity.this.getString(R.string.chars_left));
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
    }

    private void addTextWatchers() {
        // Drives the online-link path. Any text marks the location ready, and Continue is enabled
        // only if an activity, a country and a non-blank name also exist. Clearing the field
        // always disables Continue.
        this.locationLinkEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // The test is for exactly empty, so a link of only spaces still counts as ready
                // here. openOptionalActivity trims it later and checks it with isValidUrl.
                if (!charSequence.toString().equals("")) {
                    CreateGroupActivity.this.locationReady = true;
                    if (CreateGroupActivity.this.activityId != 0 && !CreateGroupActivity.this.countryCode.equals("") && !CreateGroupActivity.this.groupNameEdit.getText().toString().trim().isEmpty()) {
                        CreateGroupActivity.this.enableContinue();
                        return;
                    }
                    return;
                }
                CreateGroupActivity.this.locationReady = false;
                CreateGroupActivity.this.disableContinue();
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        // Runs when a country name is written into the label by the user_current_country event.
        this.selectCountryText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // An empty label changes nothing. Otherwise, Continue is enabled only while the
                // country row is visible and both the link and the name are non-blank. In every
                // other case it is disabled.
                if (!charSequence.toString().isEmpty()) {
                    if (CreateGroupActivity.this.chooseOtherLayout.getVisibility() == View.VISIBLE && !CreateGroupActivity.this.locationLinkEdit.getText().toString().trim().isEmpty() && !CreateGroupActivity.this.groupNameEdit.getText().toString().trim().isEmpty()) {
                        CreateGroupActivity.this.enableContinue();
                    } else {
                        CreateGroupActivity.this.disableContinue();
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        // Second watcher on the name field, separate from the counter watcher added in
        // setListeners.
        this.groupNameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // An empty name always disables Continue. A non-empty one enables it only with an
                // activity, a country and a ready location: a link for online, a picked place, or
                // choose later.
                if (!charSequence.toString().equals("")) {
                    if (CreateGroupActivity.this.activityId != 0 && !CreateGroupActivity.this.countryCode.equals("") && (CreateGroupActivity.this.locationType == 2 || (CreateGroupActivity.this.locationType == 1 && !CreateGroupActivity.this.locationName.equals("")) || (CreateGroupActivity.this.locationType == 0 && !CreateGroupActivity.this.locationLinkEdit.getText().toString().trim().isEmpty()))) {
                        CreateGroupActivity.this.enableContinue();
                    }
                } else {
                    CreateGroupActivity.this.disableContinue();
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
    }

    /**
     * Builds the default times shown and stored for every repeat mode, fills the yearly slot list,
     * and then builds the weekly list from currentTime.
     */
    private void initDefaults() {
        Calendar now = Calendar.getInstance();
        // Only this format and localizeTime use the selected language. The three formats below use
        // the device default locale and produce the stored strings that buildRepeatValues later
        // parses.
        SimpleDateFormat shownMonthDayFormat = new SimpleDateFormat("MMMM dd,", new Locale(this.languageCode));
        SimpleDateFormat timeFormat = new SimpleDateFormat("hh:mm aa");
        SimpleDateFormat dateTimeFormat = new SimpleDateFormat("MMMM dd, yyyy, hh:mm aa");
        SimpleDateFormat monthDayFormat = new SimpleDateFormat("MMMM dd,");
        Calendar defaultStart = Calendar.getInstance();
        // At 10:40 the start becomes 12:15 and the end, two hours later, 14:15.
        defaultStart.set(Calendar.MINUTE, 15);
        defaultStart.add(Calendar.HOUR_OF_DAY, 2);
        // Default start and end strings for the group, two and four hours ahead at minute 15.
        this.defaultStartTime = dateTimeFormat.format(defaultStart.getTime());
        defaultStart.add(Calendar.HOUR_OF_DAY, 2);
        this.defaultEndTime = dateTimeFormat.format(defaultStart.getTime());
        // A first value that both branches of the rounding below always overwrite.
        this.currentTime = timeFormat.format(now.getTime());
        int minute = now.get(Calendar.MINUTE);
        // AM_PM (0 or 1) indexes the English "AM"/"PM" list. Hour 0 is shown as 12, and hours
        // under 10 get a leading zero.
        int hour = now.get(Calendar.HOUR) == 0 ? 12 : now.get(Calendar.HOUR);
        String hourText = "" + hour;
        if (hour < 10) {
            hourText = "0" + hour;
        }
        // Fixed English labels, so currentTime always ends in "AM" or "PM" whatever the device
        // language.
        List<String> amPmLabels = new ArrayList<>();
        amPmLabels.add("AM");
        amPmLabels.add("PM");
        // minutesPastQuarter is how far past the last quarter hour the current minute is. At 10:37
        // it is 7, so the minute becomes 45 and the result is "10:45 AM". A rounded minute of 60
        // is written as "00" and the hour moves on by one. Minutes are therefore always 00, 15, 30
        // or 45, which keeps them two digits.
        int minutesPastQuarter = minute % 15;
        // Round the minutes up to the next quarter hour
        if (minutesPastQuarter != 0) {
            int roundedMinute = minute - minutesPastQuarter + 15;
            if (roundedMinute == 60) {
                roundedMinute = 0;
                now.add(Calendar.MINUTE, 15 - minutesPastQuarter);
                // Rolling over also moves now. At 11:53 PM the remainder is 8, now moves forward 7
                // minutes to 12:00 AM of the next day, hour 0 becomes 12, and currentTime is
                // "12:00 AM".
                hour = now.get(Calendar.HOUR) == 0 ? 12 : now.get(Calendar.HOUR);
                hourText = hour < 10 ? "0" + hour : "" + hour;
            }
            // Uses now after any roll-over, so the AM/PM label follows the rounded time. For
            // example, 11:50 AM becomes "12:00 PM".
            this.currentTime = hourText + ":" + (roundedMinute != 0 ? "" + roundedMinute : "00") + " " + amPmLabels.get(now.get(Calendar.AM_PM));
        } else {
            this.currentTime = hourText + ":" + (minute != 0 ? "" + minute : "00") + " " + amPmLabels.get(now.get(Calendar.AM_PM));
        }
        // Shown text uses the selected language. An unparseable time gives an empty string here.
        String localizedTime = localizeTime(this.currentTime);
        // Monday is the default monthly day. The stored form puts ", " between the day and the
        // time.
        this.monthlyDayTime = getString(R.string.mon) + ", " + this.currentTime;
        String shownMonthlyDayTime = getString(R.string.mon) + ", " + localizedTime;
        // Taken from now after any roll-over, so a time rounded past midnight also moves the
        // stored date to the next day.
        this.yearlyDateTime = monthDayFormat.format(now.getTime()) + " " + this.currentTime;
        String shownYearlyDateTime = shownMonthDayFormat.format(now.getTime()) + " " + localizedTime;
        this.dayAndTimeText.setText(shownYearlyDateTime);
        this.dayAndTimeMonthlyText.setText(shownMonthlyDayTime);
        // The yearly list starts with this single default entry.
        this.yearlySlots.add(this.yearlyDateTime);
        // The "YEARLY" tag is the value that the REMOVE_SUB_LIST_ITEM event must carry in imageUrl
        // before this list is changed.
        this.yearlySlotsAdapter = new SubSlotAdapter(this, this.yearlySlots, "YEARLY");
        this.yearlySlotsList.setAdapter(this.yearlySlotsAdapter);
        this.everydayTimeText.setText(localizedTime);
        // Must come after currentTime is final, because the weekly defaults copy it.
        initWeeklySlots();
    }

    private void selectFirstOnlineType() {
        // selectFirstOnlineType indexes element 0, so it needs this list to be non-empty.
        this.onlineTypes = new CountryLoader().getDefaultIcons();
        this.onlineTypes.get(0).setSelected(true);
    }

    private void initWeeklySlots() {
        // A fresh list on each call, so nothing from an earlier screen remains in the static
        // field.
        weekSlots = new ArrayList();
        List<String> days = AppUtils.newDaysList(this);
        for (int i = 0; i < 7; i++) {
            List<String> daySlots = new ArrayList<>();
            // Positions 0 and 6 of the day list start with one slot at currentTime. The other five
            // start with an empty list and are built through the constructor that takes false.
            if (i == 0 || i == 6) {
                daySlots.add(this.currentTime);
                weekSlots.add(new DaySchedule(daySlots, days.get(i)));
            } else {
                weekSlots.add(new DaySchedule(false, daySlots, days.get(i)));
            }
        }
        // The adapter also receives currentTime.
        this.weekSlotsAdapter = new WeeklySlotsAdapter(this, weekSlots, this.currentTime);
        this.weeklyList.setAdapter(this.weekSlotsAdapter);
    }

    @SuppressLint("MissingPermission")
    private void requestSingleLocationUpdate() {
        // Called only when the last known location is missing or its lookup failed.
        LocationRequest locationRequest = new LocationRequest();
        // setNumUpdates(1) makes the callback fire once, and that single result goes to
        // updateLocation.
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        // A 5 ms interval with no fastest interval asks for a fix as soon as possible. With one
        // update allowed, the request ends after the first result.
        locationRequest.setInterval(5L);
        locationRequest.setFastestInterval(0L);
        locationRequest.setNumUpdates(1);
        // The callback runs on the looper of the calling thread, here the thread that ran the
        // getLastLocation completion listener. onDestroy removes the request through the same
        // callback.
        this.fusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
        this.fusedLocationClient.requestLocationUpdates(locationRequest, this.locationCallback, Looper.myLooper());
    }

    /**
     * Gets coordinates when permission is granted and a provider is on. Without permission it
     * shows the placeholder sheet, and with location off it opens the system location settings.
     * onRequestPermissionsResult runs it again after a grant.
     */
    private void fetchLastLocation() {
        // The placeholder appears only when neither fine nor coarse location is granted.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            showLocationPlaceholder();
        } else if (isLocationEnabled()) {
            // Tries the cached location first. A fresh fix is asked for only when the cache is
            // empty or the lookup fails.
            this.fusedLocationClient.getLastLocation().addOnCompleteListener(new OnCompleteListener<Location>() {
                @Override
                public void onComplete(@NonNull Task<Location> task) {
                    // A failed lookup or a null last-known location leads to one fresh
                    // high-accuracy fix through locationCallback.
                    Location result = task.isSuccessful() ? task.getResult() : null;
                    if (result == null) {
                        CreateGroupActivity.this.requestSingleLocationUpdate();
                    } else {
                        CreateGroupActivity.this.updateLocation(result);
                    }
                }
            });
        } else {
            // The screen itself stays open behind the settings page, and this check does not run
            // again when the user returns.
            AppUtils.showMessage(this, "Please turn on your location");
            startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
        }
    }

    /**
     * True if either the GPS or the network provider is on. Passive or other providers are not
     * checked.
     */
    private boolean isLocationEnabled() {
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    /**
     * Stores "0" for both coordinates when no location is given, so the fields are no longer empty
     * after a completed lookup.
     */
    private void updateLocation(Location location) {
        if (location == null) {
            this.latitude = "0";
            this.longitude = "0";
            return;
        }
        this.latitude = String.valueOf(location.getLatitude());
        this.longitude = String.valueOf(location.getLongitude());
    }

    private void showLocationPlaceholder() {
        // A new dialog is made on each call. The field keeps the latest one so a permission grant
        // can dismiss it.
        this.locationPlaceholderDialog = new Dialog(this);
        this.locationPlaceholderDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
        this.locationPlaceholderDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        this.locationPlaceholderDialog.setContentView(R.layout.layout_location_placeholder);
        // Not cancelable, so the back key and taps outside do nothing. The user must use one of
        // the three icons.
        this.locationPlaceholderDialog.setCancelable(false);
        // The sheet is full width and as tall as its content.
        this.locationPlaceholderDialog.getWindow().setGravity(Gravity.BOTTOM);
        this.locationPlaceholderDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        ImageView closeIcon = (AppCompatImageView) this.locationPlaceholderDialog.findViewById(R.id.iv_close);
        ImageView acceptIcon = (AppCompatImageView) this.locationPlaceholderDialog.findViewById(R.id.iv_accept);
        ImageView rejectIcon = (AppCompatImageView) this.locationPlaceholderDialog.findViewById(R.id.iv_reject);
        // Only the accept icon asks for permission. Reject and close both leave the screen through
        // onBackPressed.
        acceptIcon.setOnClickListener(v -> requestLocationPermission(v));
        rejectIcon.setOnClickListener(v -> onRejectLocationClick(v));
        closeIcon.setOnClickListener(v -> onCloseLocationClick(v));
        this.locationPlaceholderDialog.show();
    }

    private void requestLocationPermission(View view) {
        // Asks for fine location only, under request code 901, which onRequestPermissionsResult
        // matches.
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 901);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A grant restarts the same permission and settings checks as onCreate.
        if (requestCode == 901 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // The dialog may already be gone or never shown, hence the null and showing checks
            // before dismissing.
            if (this.locationPlaceholderDialog != null && this.locationPlaceholderDialog.isShowing()) {
                this.locationPlaceholderDialog.dismiss();
            }
            requestLocation();
        }
    }

    /**
     * Runs the same permission, provider and last-location checks as at startup.
     */
    private void requestLocation() {
        fetchLastLocation();
    }

    /**
     * Rejecting location closes the screen, since the group form is not shown without this choice.
     */
    private void onRejectLocationClick(View view) {
        onBackPressed();
    }

    private void onCloseLocationClick(View view) {
        onBackPressed();
    }

    /**
     * Offers the four repeat modes in a single-item picker and shows the matching editor for the
     * choice.
     */
    private void showRepeatDialog() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        final ArrayList<String> options = new ArrayList<>();
        options.add(getString(R.string.everyday));
        options.add(getString(R.string.weekly));
        options.add(getString(R.string.monthly));
        options.add(getString(R.string.yearly));
        // The callback matches the picked label against the same localized strings it offered, so
        // the list order fixes the mode. Everyday is 1, weekly 2, monthly 3 and yearly 4.
        SingleItemPickerDialog singleItemPickerDialog = SingleItemPickerDialog.newInstance(true, new StringCallback() {
            @Override
            public void onResult(String option) {
                CreateGroupActivity.this.repeatsText.setText(option);
                if (option.equals(options.get(0))) {
                    CreateGroupActivity.this.everydayLayout.setVisibility(View.VISIBLE);
                    CreateGroupActivity.this.yearlyLayout.setVisibility(View.GONE);
                    CreateGroupActivity.this.monthlyLayout.setVisibility(View.GONE);
                    CreateGroupActivity.this.weeklyList.setVisibility(View.GONE);
                    CreateGroupActivity.this.repeatType = 1;
                    return;
                }
                if (option.equals(options.get(1))) {
                    CreateGroupActivity.this.weeklyList.setVisibility(View.VISIBLE);
                    CreateGroupActivity.this.everydayLayout.setVisibility(View.GONE);
                    CreateGroupActivity.this.yearlyLayout.setVisibility(View.GONE);
                    CreateGroupActivity.this.monthlyLayout.setVisibility(View.GONE);
                    CreateGroupActivity.this.repeatType = 2;
                    return;
                }
                if (option.equals(options.get(2))) {
                    CreateGroupActivity.this.everydayLayout.setVisibility(View.GONE);
                    CreateGroupActivity.this.monthlyLayout.setVisibility(View.VISIBLE);
                    CreateGroupActivity.this.yearlyLayout.setVisibility(View.GONE);
                    CreateGroupActivity.this.weeklyList.setVisibility(View.GONE);
                    CreateGroupActivity.this.repeatType = 3;
                    return;
                }
                // Any label that matches none of the first three is treated as yearly.
                CreateGroupActivity.this.monthlyLayout.setVisibility(View.GONE);
                CreateGroupActivity.this.everydayLayout.setVisibility(View.GONE);
                CreateGroupActivity.this.yearlyLayout.setVisibility(View.VISIBLE);
                CreateGroupActivity.this.weeklyList.setVisibility(View.GONE);
                CreateGroupActivity.this.repeatType = 4;
            }
        });
        Bundle bundle = new Bundle();
        // The picker reads its items from the "data" argument.
        bundle.putStringArrayList("data", options);
        singleItemPickerDialog.setArguments(bundle);
        singleItemPickerDialog.setStyle(DialogFragment.STYLE_NORMAL, R.style.DialogThemeTimer);
        singleItemPickerDialog.show(transaction, "dialog");
    }

    /**
     * The picked time replaces currentTime, which both the everyday and the fallback branches of
     * buildRepeatValues read.
     */
    private void showEverydayTimePicker() {
        new TimePickerPopWin.Builder(this, new TimePickerPopWin.OnTimePickListener() {
            @Override
            public void onTimePickCompleted(int hour, int minute, String amPm, String time) {
                // Pads single digits. For example, hour 9 and minute 5 with "AM" give "09:05 AM".
                String minuteText = minute < 10 ? "0" + minute : minute + "";
                String hourText = hour < 10 ? "0" + hour : hour + "";
                // Stored with the picker's own AM/PM text. Only the shown copy is localized.
                CreateGroupActivity.this.currentTime = hourText + ":" + minuteText + " " + amPm;
                CreateGroupActivity.this.everydayTimeText.setText(CreateGroupActivity.this.localizeTime(CreateGroupActivity.this.currentTime));
            }
        }).textConfirm(getString(R.string.confirm)).btnTextSize(14).viewTextSize(14).colorCancel(Color.parseColor("#999999")).colorConfirm(getResources().getColor(R.color.level4)).build().showPopWin(this);
    }

    /**
     * Opens the Places autocomplete screen under request code 5. Its result is read in
     * onActivityResult.
     */
    private void launchPlacePicker() {
        PlacesHelper.AutocompleteBuilder autocompleteBuilder = new PlacesHelper.AutocompleteBuilder();
        autocompleteBuilder.setAndroidKey(getResources().getString(R.string.android_key))
                .setMapKey(getResources().getString(R.string.map_key));
        // Any non-empty latitude, including "0" from a missing fix, is used to bias results.
        // parseDouble would throw on other text, but these fields only ever hold String.valueOf
        // output or "0".
        if (this.latitude != null && !this.latitude.isEmpty()) {
            autocompleteBuilder.setLocationBias(new LatLng(Double.parseDouble(this.latitude), Double.parseDouble(this.longitude)));
        }
        // If the picker intent cannot be built or started, the exception is swallowed and nothing
        // opens.
        try {
            startActivityForResult(autocompleteBuilder.build(this), 5);
        } catch (Exception unused) {
        }
    }

    /**
     * Picks the yearly date and then chains into showTimePicker, which saves both together.
     */
    private void showDatePicker() {
        Calendar now = Calendar.getInstance();
        DatePickerDialog datePickerDialog = new DatePickerDialog(this, R.style.pickerTheme, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
                CreateGroupActivity.this.showTimePicker(year, month, dayOfMonth);
            }
        }, now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));
        // Dates before the current moment are blocked. Today stays selectable because the minimum
        // is the current time of day.
        datePickerDialog.getDatePicker().setMinDate(now.getTimeInMillis());
        datePickerDialog.show();
    }

    /**
     * Sets the day and time for the monthly repeat. The week of the month comes separately from
     * showWeekPicker.
     */
    private void showMonthlyTimePicker() {
        new DayTimePickerPopWin.Builder(this, new DayTimePickerPopWin.OnDayTimePickListener() {
            @Override
            public void onDayTimePickCompleted(int hour, int minute, String amPm, String time, String day) {
                String minuteText = minute < 10 ? "0" + minute : minute + "";
                String hourText = hour < 10 ? "0" + hour : hour + "";
                // Stored with no space after the comma. The shown copy uses the same layout but a
                // localized AM/PM.
                CreateGroupActivity.this.monthlyDayTime = day + "," + hourText + ":" + minuteText + " " + amPm;
                CreateGroupActivity.this.dayAndTimeMonthlyText.setText(day + "," + hourText + ":" + minuteText + " " + CreateGroupActivity.this.localizeAmPm(amPm));
            }
        }).textConfirm(getString(R.string.confirm)).btnTextSize(14).viewTextSize(12).colorCancel(Color.parseColor("#999999")).colorConfirm(getResources().getColor(R.color.level4)).build().showPopWin(this);
    }

    /**
     * Offers first to fourth week of the month. The chosen position becomes repeatWeekDay.
     */
    private void showWeekPicker() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        final ArrayList<String> weeks = new ArrayList<>();
        weeks.add(getString(R.string.first));
        weeks.add(getString(R.string.strsecond));
        weeks.add(getString(R.string.third));
        weeks.add(getString(R.string.fourth));
        SingleItemPickerDialog singleItemPickerDialog = SingleItemPickerDialog.newInstance(true, week -> onWeekSelected(weeks, week));
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("data", weeks);
        singleItemPickerDialog.setArguments(bundle);
        singleItemPickerDialog.setStyle(DialogFragment.STYLE_NORMAL, R.style.FadeInPopWin);
        singleItemPickerDialog.show(transaction, "dialog");
    }

    /**
     * Stores a 1-based position. For example, the second label gives 2. A label not found in the
     * list gives -1 + 1 = 0.
     */
    private void onWeekSelected(ArrayList<String> weeks, String week) {
        this.monthlyWeekText.setText(week);
        this.selectedRepeatOption = week;
        this.repeatWeekDay = weeks.indexOf(week) + 1;
    }

    /**
     * Starts at the current time of day in 12-hour mode. The chosen date and time are combined
     * into one instant with seconds and milliseconds set to zero.
     */
    private void showTimePicker(final int year, final int month, final int dayOfMonth) {
        Calendar now = Calendar.getInstance();
        new TimePickerDialog(this, R.style.pickerTheme, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker timePicker, int hourOfDay, int minute) {
                Calendar selectedCalendar = Calendar.getInstance();
                // The month is 0-based, as the date picker gives it.
                selectedCalendar.set(Calendar.YEAR, year);
                selectedCalendar.set(Calendar.MONTH, month);
                selectedCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                selectedCalendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
                selectedCalendar.set(Calendar.MINUTE, minute);
                selectedCalendar.set(Calendar.SECOND, 0);
                selectedCalendar.set(Calendar.MILLISECOND, 0);
                // Same instant as selectedCalendar, passed on as a Date for formatting.
                Date date = new Date();
                date.setTime(selectedCalendar.getTimeInMillis());
                CreateGroupActivity.this.setDayAndTime(date);
            }
        }, now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE), false).show();
    }

    /**
     * Saves the yearly date and time in two forms: the device-default-locale text that
     * buildRepeatValues parses, and a copy in the selected language for display.
     */
    private void setDayAndTime(Date date) {
        SimpleDateFormat storedFormat = new SimpleDateFormat("MMMM dd, hh:mm aa");
        SimpleDateFormat shownFormat = new SimpleDateFormat("MMMM dd, hh:mm aa", new Locale(this.languageCode));
        this.yearlyDateTime = storedFormat.format(date);
        this.dayAndTimeText.setText(shownFormat.format(date));
    }

    /**
     * Bottom sheet with three buttons. Index 0 is online, 1 a place and 2 choose later, and the
     * index becomes locationType.
     */
    private void showLocationOptions() {
        IosSheetDialog.SheetButton[] buttons = {new IosSheetDialog.SheetButton(getResources().getString(R.string.stronline), IosSheetDialog.SheetButton.COLOR_BLUE), new IosSheetDialog.SheetButton(getResources().getString(R.string.strlocation), IosSheetDialog.SheetButton.COLOR_BLUE), new IosSheetDialog.SheetButton(getResources().getString(R.string.choose_later), IosSheetDialog.SheetButton.COLOR_BLUE)};
        new IosSheetDialog.IosSheetBuilder(this).setButtons(buttons, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                // Each branch sets the visibility of its own rows and decides whether the location
                // side is now ready.
                if (which != 0) {
                    if (which != 1) {
                        if (which == 2) {
                            // Choose later needs no extra input. The country row stays visible,
                            // and Continue is enabled by the name watcher or the country event.
                            CreateGroupActivity.this.locationType = 2;
                            CreateGroupActivity.this.locationView.setVisibility(View.GONE);
                            CreateGroupActivity.this.onlineLocationList.setVisibility(View.GONE);
                            CreateGroupActivity.this.onlineLocationLayout.setVisibility(View.GONE);
                            CreateGroupActivity.this.locationView.setVisibility(View.VISIBLE);
                            CreateGroupActivity.this.selectLocationText.setVisibility(View.VISIBLE);
                            CreateGroupActivity.this.chooseOtherLayout.setVisibility(View.VISIBLE);
                            CreateGroupActivity.this.selectLocationText.setText(CreateGroupActivity.this.getString(R.string.choose_later));
                            CreateGroupActivity.this.changeLocationText.setVisibility(View.VISIBLE);
                            CreateGroupActivity.this.addLocation.setVisibility(View.GONE);
                        }
                    } else {
                        // A place chosen earlier still counts. Continue is enabled straight away
                        // if an activity exists, and the picker opens again in any case so the
                        // place can be replaced.
                        CreateGroupActivity.this.locationType = 1;
                        CreateGroupActivity.this.onlineLocationList.setVisibility(View.GONE);
                        CreateGroupActivity.this.onlineLocationLayout.setVisibility(View.GONE);
                        CreateGroupActivity.this.locationView.setVisibility(View.VISIBLE);
                        CreateGroupActivity.this.selectLocationText.setVisibility(View.VISIBLE);
                        CreateGroupActivity.this.chooseOtherLayout.setVisibility(View.GONE);
                        if (!CreateGroupActivity.this.locationName.equals("")) {
                            CreateGroupActivity.this.locationReady = true;
                            if (CreateGroupActivity.this.activityId != 0) {
                                CreateGroupActivity.this.enableContinue();
                            }
                        } else {
                            CreateGroupActivity.this.locationReady = false;
                            CreateGroupActivity.this.disableContinue();
                        }
                        CreateGroupActivity.this.launchPlacePicker();
                    }
                } else {
                    // Online. A new adapter over the same onlineTypes list keeps the selection
                    // marks already set.
                    CreateGroupActivity.this.locationType = 0;
                    CreateGroupActivity.this.onlineLocationList.setVisibility(View.VISIBLE);
                    CreateGroupActivity.this.onlineLocationLayout.setVisibility(View.VISIBLE);
                    CreateGroupActivity.this.locationView.setVisibility(View.GONE);
                    CreateGroupActivity.this.changeLocationText.setVisibility(View.VISIBLE);
                    CreateGroupActivity.this.addLocation.setVisibility(View.GONE);
                    CreateGroupActivity.this.onlineLocationAdapter = new OnlineLocationAdapter(CreateGroupActivity.this, CreateGroupActivity.this.onlineTypes);
                    CreateGroupActivity.this.onlineLocationList.setAdapter(CreateGroupActivity.this.onlineLocationAdapter);
                    // Ready only when both a link and a country exist. Continue also needs an
                    // activity.
                    if (!CreateGroupActivity.this.locationLinkEdit.getText().toString().equals("") && !CreateGroupActivity.this.countryCode.equals("")) {
                        CreateGroupActivity.this.locationReady = true;
                        if (CreateGroupActivity.this.activityId != 0) {
                            CreateGroupActivity.this.enableContinue();
                        }
                    } else {
                        CreateGroupActivity.this.locationReady = false;
                        CreateGroupActivity.this.disableContinue();
                    }
                    CreateGroupActivity.this.selectLocationText.setVisibility(View.GONE);
                    CreateGroupActivity.this.chooseOtherLayout.setVisibility(View.VISIBLE);
                }
                // The sheet is closed after any button, including an index outside 0 to 2.
                dialogInterface.dismiss();
            }
        }).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // A picked place counts as a ready location, and Continue is enabled only when an activity
        // is also chosen and the group name is not blank.
        if (requestCode == 5 && resultCode == RESULT_OK) {
            this.changeLocationText.setVisibility(View.VISIBLE);
            this.addLocation.setVisibility(View.GONE);
            // The place is read from the returned intent. Its name and coordinates replace any
            // device fix taken at startup.
            Place place = PlacesHelper.getPlace(intent);
            CharSequence name = place.getName();
            this.latitude = String.valueOf(place.getLatLng().latitude);
            this.longitude = String.valueOf(place.getLatLng().longitude);
            this.locationName = name.toString();
            this.selectLocationText.setText(name);
            this.locationReady = true;
            if (this.activityId != 0 && !this.groupNameEdit.getText().toString().trim().isEmpty()) {
                enableContinue();
                return;
            }
            return;
        }
        // Request 202 is the next create step. On OK its group details and invitation link are
        // passed on to the success screen, and this screen finishes so that back does not return
        // to the form.
        if (requestCode == 202 && resultCode == RESULT_OK) {
            Intent successIntent = new Intent(this, CreateGroupSuccessActivity.class);
            ActivityGroupDetailDataModel groupDetails = (ActivityGroupDetailDataModel) intent.getParcelableExtra("group_details");
            successIntent.putExtra("group_details", groupDetails);
            successIntent.putExtra("group_invitation_link", intent.getStringExtra("group_invitation_link"));
            startActivity(successIntent);
            finish();
            return;
        }
        // Other codes and cancelled results go to the default handling.
        super.onActivityResult(requestCode, resultCode, intent);
    }

    /**
     * Builds the intent for the next step of group creation. For an online location it first
     * rejects a link that fails isValidUrl, showing a message and staying on this screen.
     */
    private void openOptionalActivity() {
        if (this.locationType == 0 && !AppUtils.isValidUrl(this.locationLinkEdit.getText().toString())) {
            AppUtils.showMessage(this, getString(R.string.err_enter_valid_link));
            return;
        }
        Intent intent = new Intent(this, CreateGroupOptionalActivity.class);
        intent.putExtra("from", "create");
        intent.putExtra("activity_id", this.activityId);
        intent.putExtra("major_category_id", this.majorCategoryId);
        intent.putExtra("group_name", this.groupNameEdit.getText().toString().trim());
        // Coordinates are sent only when some lookup or pick has filled them.
        if (this.latitude != null && !this.latitude.isEmpty()) {
            intent.putExtra("latitude", this.latitude);
            intent.putExtra("longitude", this.longitude);
        }
        // location_later is "1" only for choose later, and "0" for every other type, including -1.
        if (this.locationType == 2) {
            intent.putExtra("location_later", "1");
        } else {
            intent.putExtra("location_later", "0");
        }
        // A place sends its name with empty country fields. Online and choose later send the
        // selected country instead. A locationType of -1 adds none of these extras.
        if (this.locationType != 0 && this.locationType != 2) {
            if (this.locationType == 1) {
                intent.putExtra("location", this.locationName);
                intent.putExtra("country", "");
                intent.putExtra("country_code", "");
            }
        } else {
            intent.putExtra("country", this.countryName);
            intent.putExtra("country_code", this.countryCode);
        }
        // Repeat extras are sent only while the switch is on. all_day is always false.
        if (this.repeat.isChecked()) {
            intent.putExtra("repeat_type", String.valueOf(this.repeatType));
            intent.putExtra("all_day", false);
            intent.putExtra("repeat_values", buildRepeatValues());
        }
        if (this.locationType == 0) {
            intent.putExtra("online_link", this.locationLinkEdit.getText().toString().trim());
            // Every selected type writes the same extra, so if more than one were selected the
            // last one in list order would be sent.
            for (SelectableImage selectableImage : this.onlineTypes) {
                if (selectableImage.isSelected()) {
                    intent.putExtra("online_type", String.valueOf(selectableImage.getId()));
                }
            }
        }
        // Code 202 ties the reply to the branch in onActivityResult.
        startActivityForResult(intent, 202);
        overridePendingTransition(R.anim.slide_in_right, R.anim.exit);
    }

    /**
     * Turns the current repeat mode into a JSON array of objects with repeat_week, repeat_day and
     * repeat_time, where times are 24-hour "HH:mm:ss". Everyday, monthly and yearly each give one
     * object, and weekly gives one object per time slot.
     */
    private String buildRepeatValues() {
        JSONArray repeatValues = new JSONArray();
        try {
            // A repeatType other than 1 to 4 reaches the last else branch and is handled like
            // everyday.
            if (this.repeatType != 1) {
                if (this.repeatType != 2) {
                    if (this.repeatType != 3) {
                        if (this.repeatType == 4) {
                            JSONObject repeatValue = new JSONObject();
                            repeatValue.putOpt("repeat_week", "0");
                            repeatValue.putOpt("repeat_day", "0");
                            // The stored "MMMM dd, hh:mm a" text becomes "MM-dd HH:mm:ss", and the
                            // current year is put in front with a hyphen. A time of 02:30 PM, for
                            // example, becomes 14:30:00 in that string.
                            repeatValue.putOpt("repeat_time", Calendar.getInstance().get(Calendar.YEAR) + "-" + AppUtils.convertDateFormat("MMMM dd, hh:mm a", "MM-dd HH:mm:ss", this.yearlyDateTime, false, null));
                            repeatValues.put(repeatValue);
                        } else {
                            JSONObject repeatValue = new JSONObject();
                            repeatValue.putOpt("repeat_week", "0");
                            repeatValue.putOpt("repeat_day", "0");
                            // Same output as the everyday branch, built from currentTime.
                            repeatValue.putOpt("repeat_time", AppUtils.convertDateFormat("hh:mm a", "HH:mm:ss", this.currentTime, false, null));
                            repeatValues.put(repeatValue);
                        }
                    } else {
                        JSONObject repeatValue = new JSONObject();
                        // The week of the month from showWeekPicker, 1 to 4.
                        repeatValue.putOpt("repeat_week", getRepeatWeek());
                        // Splits the stored "<day>,<time>" value. The part before the comma is
                        // matched against the localized short day names, and the part after it is
                        // converted to "HH:mm:ss".
                        repeatValue.putOpt("repeat_day", weekdayToNumber(this.monthlyDayTime.split(",")[0]));
                        repeatValue.putOpt("repeat_time", AppUtils.convertDateFormat("hh:mm a", "HH:mm:ss", this.monthlyDayTime.split(",")[1], false, null));
                        repeatValues.put(repeatValue);
                    }
                } else {
                    // Walks every day and every slot in order. Days with no slots add nothing, so
                    // the array can be empty.
                    for (int day = 0; day < weekSlots.size(); day++) {
                        for (int slot = 0; slot < weekSlots.get(day).getTimeSlots().size(); slot++) {
                            JSONObject repeatValue = new JSONObject();
                            repeatValue.putOpt("repeat_week", "0");
                            repeatValue.putOpt("repeat_day", weekdayToNumber(weekSlots.get(day).getDay()));
                            repeatValue.putOpt("repeat_time", AppUtils.convertDateFormat("hh:mm a", "HH:mm:ss", weekSlots.get(day).getTimeSlots().get(slot), false, null));
                            repeatValues.put(repeatValue);
                        }
                    }
                }
            } else {
                // Everyday. For example, "07:30 PM" becomes "19:30:00", with both week and day set
                // to "0".
                JSONObject repeatValue = new JSONObject();
                repeatValue.putOpt("repeat_week", "0");
                repeatValue.putOpt("repeat_day", "0");
                repeatValue.putOpt("repeat_time", AppUtils.convertDateFormat("hh:mm a", "HH:mm:ss", this.currentTime, false, null));
                repeatValues.put(repeatValue);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return repeatValues.toString();
    }

    /**
     * Maps a localized short day name, compared case-insensitively, to 1 for Sunday up to 7 for
     * Saturday. Any other text also gives "1".
     */
    private String weekdayToNumber(String day) {
        return day.equalsIgnoreCase(getString(R.string.sun)) ? "1" : day.equalsIgnoreCase(getString(R.string.mon)) ? "2" : day.equalsIgnoreCase(getString(R.string.tue)) ? "3" : day.equalsIgnoreCase(getString(R.string.wed)) ? "4" : day.equalsIgnoreCase(getString(R.string.thu)) ? "5" : day.equalsIgnoreCase(getString(R.string.fri)) ? "6" : day.equalsIgnoreCase(getString(R.string.sat)) ? "7" : "1";
    }

    /**
     * Returned as a string because the JSON values are strings.
     */
    private String getRepeatWeek() {
        return String.valueOf(this.repeatWeekDay);
    }

    /**
     * Turning the switch on shows the repeat row labelled everyday. Turning it off hides the
     * repeat row, the weekly list and the monthly and yearly editors, while the everyday row stays
     * visible. repeatType is not reset, and no repeat extras are sent while the switch is off.
     */
    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        if (compoundButton.getId() == R.id.switch_repeat) {
            if (isChecked) {
                this.everydayLayout.setVisibility(View.VISIBLE);
                this.repeats.setVisibility(View.VISIBLE);
                this.repeatsText.setText(getString(R.string.everyday));
            } else {
                this.repeats.setVisibility(View.GONE);
                this.weeklyList.setVisibility(View.GONE);
                this.everydayLayout.setVisibility(View.VISIBLE);
                this.yearlyLayout.setVisibility(View.GONE);
                this.monthlyLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Reparses a stored "hh:mm aa" string and formats it again with the selected language's AM/PM
     * text. On a parse failure it prints the error and returns an empty string.
     */
    private String localizeTime(String time) {
        try {
            Date date = new SimpleDateFormat("hh:mm aa").parse(time);
            return new SimpleDateFormat("hh:mm aa", new Locale(this.languageCode)).format(date);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Parses just the AM/PM marker and formats it in the selected language. On failure it returns
     * the input unchanged.
     */
    private String localizeAmPm(String amPm) {
        try {
            Date date = new SimpleDateFormat("aa").parse(amPm);
            return new SimpleDateFormat("aa", new Locale(this.languageCode)).format(date);
        } catch (Exception e) {
            e.printStackTrace();
            return amPm;
        }
    }

    /**
     * Continue and the tick both go to openOptionalActivity. Once disabled they do not fire,
     * because disableContinue turns off both clickable and enabled.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnContinue:
            case R.id.ib_tick:
                openOptionalActivity();
                break;
            case R.id.ib_cross:
                onBackPressed();
                break;
            case R.id.ivDayAndTimeAdd:
                showDatePicker();
                break;
            case R.id.ivDayAndTimeAddMonthly:
                showMonthlyTimePicker();
                break;
            case R.id.ivMonthlyWeekAdd:
                showWeekPicker();
                break;
            case R.id.rl_choose_other:
                // The country screen reports back through the user_current_country event, not an
                // activity result.
                Intent intent = new Intent(this, SelectCountryActivity.class);
                intent.putExtra("from", "profile");
                intent.putExtra("user_current_country", this.countryCode);
                startActivity(intent);
                break;
            case R.id.rl_everyday:
                showEverydayTimePicker();
                break;
            case R.id.rl_repeat_header:
                showRepeatDialog();
                break;
            case R.id.rl_select_activity:
                // The Flutter page gets "other" as its pageType and the current preference as
                // JSON. Its choice comes back as the onPreferenceChange event.
                HashMap<String, Object> map = new HashMap<>();
                map.put("pageType", "other");
                map.put("pref", new Gson().toJson(this.activityPreference));
                // Keeps the cached Flutter engine alive after this page closes, with an opaque
                // background.
                Intent preferencesIntent = new FlutterBoostActivity.CachedEngineIntentBuilder(FlutterBoostActivity.class).backgroundMode(FlutterActivityLaunchConfigs.BackgroundMode.opaque).destroyEngineWithActivity(false).url("/preferences").urlParams(map).build(this);
                startActivity(preferencesIntent);
                break;
            case R.id.rl_select_location:
                // While online is chosen, tapping the location row does nothing. The
                // change-location text then opens the sheet instead.
                if (this.locationType != 0) {
                    showLocationOptions();
                    break;
                } else {
                    return;
                }
            case R.id.tv_change_location:
                showLocationOptions();
                break;
        }
    }

    private void disableContinue() {
        // Disabled as well as unclickable: setting a click listener later makes a view clickable again.
        this.continueButton.setBackground(getResources().getDrawable(R.drawable.bg_gray_with_opacity));
        this.continueButton.setClickable(false);
        this.continueButton.setEnabled(false);
        // The tick mirrors the button, so both ways of continuing share one state.
        this.tick.setImageResource(R.drawable.ic_tick_sign_dim);
        this.tick.setClickable(false);
        this.tick.setEnabled(false);
    }

    /**
     * Restores the filled background and the active tick, and makes both clickable and enabled
     * again.
     */
    private void enableContinue() {
        this.continueButton.setBackground(getResources().getDrawable(R.drawable.rounded_level1_filled));
        this.continueButton.setClickable(true);
        this.continueButton.setEnabled(true);
        this.tick.setImageResource(R.drawable.ic_tick_sign_new);
        this.tick.setClickable(true);
        this.tick.setEnabled(true);
    }

    /**
     * Runs on the main thread because it changes views. The event's name selects what its fields
     * mean, and unknown names are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ContentItem contentItem) {
        switch (contentItem.name) {
            case "onPreferenceChange":
                Gson gson = new Gson();
                // The extras are serialized to JSON and read back as an ActivityItem, which
                // converts the loose map into the model.
                this.activityPreference = gson.fromJson(gson.toJson(contentItem.extras), ActivityItem.class);
                this.activityId = this.activityPreference.getActivityId();
                this.selectActivity.setText(this.activityPreference.getActivityName());
                this.selectActivity.setError(null);
                TypedValue typedValue = new TypedValue();
                // Resolves the theme's title color, replacing the error style on the activity
                // label.
                MyApplication.getAppContext().getTheme().resolveAttribute(R.attr.color_title, typedValue, true);
                this.selectActivity.setTextColor(ContextCompat.getColor(MyApplication.getAppContext(), typedValue.resourceId));
                this.addActivity.setVisibility(View.GONE);
                this.changeActivityText.setVisibility(View.VISIBLE);
                // Checks only the location flag and the name, not the country, before enabling
                // Continue.
                if (this.locationReady && !this.groupNameEdit.getText().toString().trim().isEmpty()) {
                    enableContinue();
                }
                // falls through
            case "ONLINE_LOCATION_SELECTED":
                this.onlineLocationIndex = contentItem.kind;
                break;
            case "user_current_country":
                // The country code arrives in groupName and the country name in groupId.
                this.countryCode = contentItem.groupName;
                this.countryName = contentItem.groupId;
                // Shows the country name in the selected language, built from the region code. For
                // example, region "FR" with language "en" shows "France".
                String displayCountry = new Locale.Builder().setRegion(this.countryCode).build().getDisplayCountry(new Locale.Builder().setLanguage(this.languageCode).build());
                this.selectCountryText.setText(displayCountry);
                this.addCountry.setVisibility(View.GONE);
                this.changeCountryText.setVisibility(View.VISIBLE);
                // A country alone marks the location ready. Continue then depends on locationType
                // and the link text, and only when an activity and a non-blank name exist.
                this.locationReady = true;
                if (this.activityId != 0 && !this.groupNameEdit.getText().toString().trim().isEmpty()) {
                    if (this.locationType == 2) {
                        enableContinue();
                    } else if (this.locationType == 1 && !this.locationLinkEdit.getText().toString().equals("")) {
                        enableContinue();
                    } else if (this.locationType == 0 && !this.locationLinkEdit.getText().toString().isEmpty()) {
                        enableContinue();
                    } else {
                        disableContinue();
                    }
                }
                break;
            case "REMOVE_SUB_LIST_ITEM":
                // Only removals tagged "YEARLY" touch the yearly list. Other tags are ignored
                // here.
                if (!contentItem.imageUrl.equals("YEARLY")) {
                    break;
                }
                // count is the position of the entry to remove.
                this.yearlySlots.remove(contentItem.count);
                this.yearlySlotsAdapter.setItems(this.yearlySlots);
                if (this.yearlySlots.size() == 0) {
                    this.dayAndTimeText.setVisibility(View.VISIBLE);
                    this.yearlySlotsList.setVisibility(View.GONE);
                }
                break;
            case "REMOVE_WEEK_TIMER":
                // position picks the day and index picks the slot within that day. The adapter is
                // then told which day changed.
                List<String> timeSlots = weekSlots.get(contentItem.position).getTimeSlots();
                timeSlots.remove(contentItem.index);
                weekSlots.get(contentItem.position).setTimeSlots(timeSlots);
                this.weekSlotsAdapter.updateWeek(weekSlots, contentItem.position);
                break;
            case "ADD_WEEK_TIMER":
                // kind is the index of the day that gets the new slot.
                addTimeSlot(contentItem.kind);
                break;
            case "UPDATE_WEEKS_LIST":
                // Adopts the event's list as the new shared schedule without refreshing the
                // adapter.
                weekSlots = contentItem.participants;
                break;
            default:
                break;
        }
    }

    /**
     * Lets the user add a time to one weekly day. A day can hold at most four slots, and each new
     * slot must come after the day's last slot by the gap checked below.
     */
    private void addTimeSlot(final int dayIndex) {
        new TimePickerPopWin.Builder(this, new TimePickerPopWin.OnTimePickListener() {
            @Override
            public void onTimePickCompleted(int hour, int minute, String amPm, String time) {
                // Zero-pads hour and minute. For example, 7 and 5 with "PM" give "07:05 PM".
                String hourText = hour + "";
                String minuteText = minute + "";
                if (hour < 10) {
                    hourText = "0" + hourText;
                }
                if (minute < 10) {
                    minuteText = "0" + minuteText;
                }
                List<String> timeSlots = CreateGroupActivity.weekSlots.get(dayIndex).getTimeSlots();
                // An empty day takes any time with no gap check.
                if (timeSlots.size() == 0) {
                    timeSlots.add(hourText + ":" + minuteText + " " + amPm);
                    CreateGroupActivity.weekSlots.get(dayIndex).setTimeSlots(timeSlots);
                    CreateGroupActivity.this.weekSlotsAdapter.updateWeek(CreateGroupActivity.weekSlots, dayIndex);
                } else if (timeSlots.size() == 4) {
                    AppUtils.showMessage(CreateGroupActivity.this, CreateGroupActivity.this.getString(R.string.can_add_max_4));
                } else {
                    try {
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("hh:mm aa");
                        // Only the last slot in the list is compared, so the check relies on slots
                        // being added in time order.
                        Date lastSlot = simpleDateFormat.parse(timeSlots.get(timeSlots.size() - 1));
                        Date newSlot = simpleDateFormat.parse(hourText + ":" + minuteText + " " + amPm);
                        Calendar earliest = Calendar.getInstance();
                        earliest.setTime(lastSlot);
                        earliest.add(Calendar.MINUTE, 50);
                        // A new slot must start more than 50 minutes after the last one
                        if (simpleDateFormat.parse(simpleDateFormat.format(earliest.getTime())).before(newSlot)) {
                            timeSlots.add(hourText + ":" + minuteText + " " + amPm);
                            CreateGroupActivity.weekSlots.get(dayIndex).setTimeSlots(timeSlots);
                            CreateGroupActivity.this.weekSlotsAdapter.updateWeek(CreateGroupActivity.weekSlots, dayIndex);
                        } else {
                            AppUtils.showMessage(CreateGroupActivity.this, CreateGroupActivity.this.getString(R.string.difference_min_1));
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).textConfirm(getString(R.string.confirm)).btnTextSize(14).viewTextSize(14).colorCancel(Color.parseColor("#999999")).colorConfirm(getResources().getColor(R.color.level4)).build().showPopWin(this);
    }

    /**
     * Registers for EventBus events, but only if not yet registered. Stopping does not unregister,
     * so a restart would otherwise register twice.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        // Unregisters events and cancels any pending one-shot location request before the activity
        // goes away.
        EventBus.getDefault().unregister(this);
        this.fusedLocationClient.removeLocationUpdates(this.locationCallback);
        super.onDestroy();
    }
}
