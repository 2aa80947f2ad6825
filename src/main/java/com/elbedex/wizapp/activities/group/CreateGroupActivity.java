package com.elbedex.wizapp.activities.group;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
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
 * Form for a new group: activity, name, location (online link, picked place or later), country and
 * an optional repeat schedule. Continue stays disabled until the fields for the chosen location
 * type are filled, and the values are passed on to the optional-details screen.
 */
public class CreateGroupActivity extends AppCompatActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    /**
     * This list is static, so every instance of this screen shares it. initWeeklySlots replaces it
     * on each create, and the "UPDATE_WEEKS_LIST" event swaps in the caller's list. Index i is the
     * position in the adapter's week, and buildRepeatValues reads whatever list this field holds
     * when Continue is tapped.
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
    private String latitude = "";
    private String longitude = "";
    private String locationName = "";
    private String countryCode = "";
    private String countryName = "";
    private List<SelectableImage> onlineTypes = new ArrayList();
    private List<String> yearlySlots = new ArrayList();
    private int activityId = 0;
    private int majorCategoryId = 0;
    /**
     * -1 means no choice yet. 0 is online, 1 is a picked place and 2 is choose later, matching the
     * option sheet indices.
     */
    private int locationType = -1;
    private int onlineLocationIndex = 0;
    /**
     * 1–4, the position of the chosen week ordinal (first to fourth), which is sent as repeat_week
     * for monthly repeats.
     */
    private int repeatWeekDay = 1;
    /**
     * 1 everyday, 2 weekly, 3 monthly, 4 yearly. This selects the branch used in
     * buildRepeatValues.
     */
    private int repeatType = 1;
    private boolean locationReady = false;
    private String defaultStartTime = "";
    private String defaultEndTime = "";
    private String currentTime = "";
    private String monthlyDayTime = "";
    private String yearlyDateTime = "";
    private String selectedRepeatOption = "";
    ActivityItem activityPreference = new ActivityItem();
    private LocationCallback locationCallback = new LocationCallback() {
        @Override
        public void onLocationResult(LocationResult locationResult) {
            CreateGroupActivity.this.updateLocation(locationResult.getLastLocation());
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle bundle) {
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
        TextView textView = (TextView) findViewById(R.id.tv_group_name_char_left);
        this.groupNameCharLeftText = textView;
        textView.setText(AppUtils.formatCount(this, 50L) + " " + getString(R.string.chars_left));
        AppPreferences appPreferences = new AppPreferences(this);
        this.preferences = appPreferences;
        this.languageCode = appPreferences.getSelectedLanguage();
        // Only the language part of a tag is kept, so "pt-BR" becomes "pt". Every Locale built
        // from languageCode depends on this.
        if (this.languageCode.contains("-")) {
            String str = this.languageCode;
            this.languageCode = str.substring(0, str.indexOf("-"));
        }
        disableContinue();
        selectFirstOnlineType();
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
        this.groupNameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                // The 50 here must match the limit shown in initViews.
                int length = 50 - charSequence.toString().length();
                CreateGroupActivity.this.groupNameCharLeftText.setText(AppUtils.formatCount(CreateGroupActivity.this, length) + " " + CreateGroupActivity.this.getString(R.string.chars_left));
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
    }

    private void addTextWatchers() {
        this.locationLinkEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                // A non-empty link marks the location ready. Continue is enabled only if an
                // activity, a country and a non-blank name are also set.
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
        this.selectCountryText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                // Country text changes only affect Continue while the country row is visible. In
                // that case they need a link and a non-blank group name.
                if (!charSequence.toString().isEmpty()) {
                    if (CreateGroupActivity.this.chooseOtherLayout.getVisibility() == 0 && !CreateGroupActivity.this.locationLinkEdit.getText().toString().trim().isEmpty() && !CreateGroupActivity.this.groupNameEdit.getText().toString().trim().isEmpty()) {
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
        this.groupNameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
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

    private void initDefaults() {
        Calendar calendarInstance = Calendar.getInstance();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("hh:mm aa", new Locale(this.languageCode));
        SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat("MMMM dd, yyyy, hh:mm aa", new Locale(this.languageCode));
        SimpleDateFormat simpleDateFormat3 = new SimpleDateFormat("MMMM dd,", new Locale(this.languageCode));
        SimpleDateFormat simpleDateFormat4 = new SimpleDateFormat("hh:mm aa");
        SimpleDateFormat simpleDateFormat5 = new SimpleDateFormat("MMMM dd, yyyy, hh:mm aa");
        SimpleDateFormat simpleDateFormat6 = new SimpleDateFormat("MMMM dd,");
        Calendar calendarInstance2 = Calendar.getInstance();
        // Field 12 is MINUTE and field 11 is HOUR_OF_DAY. At 10:40 the start becomes 12:15 and the
        // end, two hours later, 14:15.
        calendarInstance2.set(12, 15);
        calendarInstance2.add(11, 2);
        this.defaultStartTime = simpleDateFormat5.format(calendarInstance2.getTime());
        calendarInstance2.add(11, 2);
        this.defaultEndTime = simpleDateFormat5.format(calendarInstance2.getTime());
        this.currentTime = simpleDateFormat4.format(calendarInstance.getTime());
        simpleDateFormat.format(calendarInstance.getTime());
        int i = calendarInstance.get(12);
        // Field 10 is HOUR (0–11), field 12 is MINUTE, and field 9 below is AM_PM (0 or 1), which
        // indexes the English "AM"/"PM" list. Hour 0 is shown as 12, and hours under 10 get a
        // leading zero.
        int i2 = calendarInstance.get(10) == 0 ? 12 : calendarInstance.get(10);
        String str = "" + i2;
        if (i2 < 10) {
            str = "0" + i2;
        }
        ArrayList arrayList = new ArrayList();
        arrayList.add("AM");
        arrayList.add("PM");
        // i3 is how far past the last quarter hour the current minute is. At 10:37 it is 7, so the
        // minute becomes 45 and the result is "10:45 AM". A rounded minute of 60 is written as
        // "00" and the hour moves on by one. Minutes are therefore always 00, 15, 30 or 45, which
        // keeps them two digits.
        int i3 = i % 15;
        // Round the minutes up to the next quarter hour
        if (i3 != 0) {
            int roundedMinute = i - i3 + 15;
            if (roundedMinute == 60) {
                roundedMinute = 0;
                calendarInstance.add(12, 15 - i3);
                i2 = calendarInstance.get(10) == 0 ? 12 : calendarInstance.get(10);
                str = i2 < 10 ? "0" + i2 : "" + i2;
            }
            // currentTime always keeps English AM/PM in "hh:mm a" form because the repeat JSON
            // parses it. Only the displayed copies pass through localizeTime.
            this.currentTime = str + ":" + (roundedMinute != 0 ? "" + roundedMinute : "00") + " " + ((String) arrayList.get(calendarInstance.get(9)));
        } else {
            this.currentTime = str + ":" + (i != 0 ? "" + i : "00") + " " + ((String) arrayList.get(calendarInstance.get(9)));
        }
        String localizedTime = localizeTime(this.currentTime);
        this.monthlyDayTime = getString(R.string.mon) + ", " + this.currentTime;
        String str3 = getString(R.string.mon) + ", " + localizedTime;
        // This builds the "MMMM dd, hh:mm AM" shape that setDayAndTime also produces and that
        // buildRepeatValues parses for yearly repeats.
        this.yearlyDateTime = simpleDateFormat6.format(calendarInstance.getTime()) + " " + this.currentTime;
        String str4 = simpleDateFormat3.format(calendarInstance.getTime()) + " " + localizedTime;
        this.dayAndTimeText.setText(str4);
        this.dayAndTimeMonthlyText.setText(str3);
        this.yearlySlots.add(this.yearlyDateTime);
        SubSlotAdapter subSlotAdapter = new SubSlotAdapter(this, this.yearlySlots, "YEARLY");
        this.yearlySlotsAdapter = subSlotAdapter;
        this.yearlySlotsList.setAdapter(subSlotAdapter);
        this.everydayTimeText.setText(localizedTime);
        initWeeklySlots();
    }

    private void selectFirstOnlineType() {
        List<SelectableImage> defaultIcons = new CountryLoader().getDefaultIcons();
        this.onlineTypes = defaultIcons;
        // The first default online type starts selected. This assumes the list is non-empty.
        defaultIcons.get(0).setSelected(true);
    }

    private void initWeeklySlots() {
        weekSlots = new ArrayList();
        List<String> days = AppUtils.newDaysList(this);
        List<String> arrayList = new ArrayList<>();
        // Positions 0 and 6 start with one slot at the rounded current time. All other days start
        // with an empty slot list.
        for (int i = 0; i < 7; i++) {
            arrayList = new ArrayList();
            if (i == 0 || i == 6) {
                arrayList.add(this.currentTime);
                weekSlots.add(new DaySchedule(arrayList, days.get(i)));
            } else {
                weekSlots.add(new DaySchedule(false, arrayList, days.get(i)));
            }
        }
        WeeklySlotsAdapter weeklySlotsAdapter = new WeeklySlotsAdapter(this, weekSlots, this.currentTime);
        this.weekSlotsAdapter = weeklySlotsAdapter;
        this.weeklyList.setAdapter(weeklySlotsAdapter);
    }

    @SuppressLint("MissingPermission")
    private void requestSingleLocationUpdate() {
        LocationRequest locationRequest = new LocationRequest();
        // 100 is high-accuracy priority. setNumUpdates(1) makes the callback fire once, and that
        // single result goes to updateLocation.
        locationRequest.setPriority(100);
        locationRequest.setInterval(5L);
        locationRequest.setFastestInterval(0L);
        locationRequest.setNumUpdates(1);
        this.fusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
        this.fusedLocationClient.requestLocationUpdates(locationRequest, this.locationCallback, Looper.myLooper());
    }

    private void fetchLastLocation() {
        // 0 is PERMISSION_GRANTED. The placeholder appears only when neither fine nor coarse
        // location is granted.
        if (ContextCompat.checkSelfPermission(this, "android.permission.ACCESS_FINE_LOCATION") != 0
                && ContextCompat.checkSelfPermission(this, "android.permission.ACCESS_COARSE_LOCATION") != 0) {
            showLocationPlaceholder();
        } else if (isLocationEnabled()) {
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
            AppUtils.showMessage(this, "Please turn on your location");
            startActivity(new Intent("android.settings.LOCATION_SOURCE_SETTINGS"));
        }
    }

    private boolean isLocationEnabled() {
        LocationManager locationManager = (LocationManager) getSystemService("location");
        return locationManager.isProviderEnabled("gps") || locationManager.isProviderEnabled("network");
    }

    private void updateLocation(Location location) {
        if (location == null) {
            // With no fix, the coordinates become "0", and launchPlacePicker then biases the
            // search to 0,0. They stay empty only until the first fix or place result arrives.
            this.latitude = "0";
            this.longitude = "0";
            return;
        }
        this.latitude = String.valueOf(location.getLatitude());
        this.longitude = String.valueOf(location.getLongitude());
    }

    private void showLocationPlaceholder() {
        Dialog dialog = new Dialog(this);
        this.locationPlaceholderDialog = dialog;
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
        this.locationPlaceholderDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        this.locationPlaceholderDialog.setContentView(R.layout.layout_location_placeholder);
        // The dialog cannot be dismissed by back or an outside tap. Close and reject both leave
        // this screen.
        this.locationPlaceholderDialog.setCancelable(false);
        new WindowManager.LayoutParams().copyFrom(this.locationPlaceholderDialog.getWindow().getAttributes());
        // 80 is Gravity.BOTTOM. -1/-2 make the sheet full width and as tall as its content.
        this.locationPlaceholderDialog.getWindow().setGravity(80);
        this.locationPlaceholderDialog.getWindow().setLayout(-1, -2);
        ImageView imageView = (AppCompatImageView) this.locationPlaceholderDialog.findViewById(R.id.iv_close);
        ImageView imageView2 = (AppCompatImageView) this.locationPlaceholderDialog.findViewById(R.id.iv_accept);
        ImageView imageView3 = (AppCompatImageView) this.locationPlaceholderDialog.findViewById(R.id.iv_reject);
        imageView2.setOnClickListener(v -> requestLocationPermission(v));
        imageView3.setOnClickListener(v -> onRejectLocationClick(v));
        imageView.setOnClickListener(v -> onCloseLocationClick(v));
        this.locationPlaceholderDialog.show();
    }

    private void requestLocationPermission(View view) {
        // Request code 901 is matched in onRequestPermissionsResult. Only fine location is
        // requested, so only the first result entry is checked.
        ActivityCompat.requestPermissions(this, new String[]{"android.permission.ACCESS_FINE_LOCATION"}, 901);
    }

    @Override
    public void onRequestPermissionsResult(int i, @NonNull String[] strArr, @NonNull int[] iArr) {
        super.onRequestPermissionsResult(i, strArr, iArr);
        // 0 is PERMISSION_GRANTED. A grant restarts the same permission and settings checks as
        // onCreate.
        if (i == 901 && iArr.length > 0 && iArr[0] == 0) {
            if (this.locationPlaceholderDialog != null && this.locationPlaceholderDialog.isShowing()) {
                this.locationPlaceholderDialog.dismiss();
            }
            requestLocation();
        }
    }

    private void requestLocation() {
        fetchLastLocation();
    }

    private void onRejectLocationClick(View view) {
        onBackPressed();
    }

    private void onCloseLocationClick(View view) {
        onBackPressed();
    }

    private void showRepeatDialog() {
        FragmentTransaction fragmentTransactionBeginTransaction = getSupportFragmentManager().beginTransaction();
        final ArrayList arrayList = new ArrayList();
        arrayList.add(getString(R.string.everyday));
        arrayList.add(getString(R.string.weekly));
        arrayList.add(getString(R.string.monthly));
        arrayList.add(getString(R.string.yearly));
        SingleItemPickerDialog singleItemPickerDialog = SingleItemPickerDialog.newInstance(true, new StringCallback() {
            @Override
            public void onResult(String str) {
                CreateGroupActivity.this.repeatsText.setText(str);
                // Options are matched by their displayed text, in list order. Any text other than
                // the first three is treated as yearly.
                if (str.equals(arrayList.get(0))) {
                    CreateGroupActivity.this.everydayLayout.setVisibility(0);
                    CreateGroupActivity.this.yearlyLayout.setVisibility(8);
                    CreateGroupActivity.this.monthlyLayout.setVisibility(8);
                    CreateGroupActivity.this.weeklyList.setVisibility(8);
                    CreateGroupActivity.this.repeatType = 1;
                    return;
                }
                if (str.equals(arrayList.get(1))) {
                    CreateGroupActivity.this.weeklyList.setVisibility(0);
                    CreateGroupActivity.this.everydayLayout.setVisibility(8);
                    CreateGroupActivity.this.yearlyLayout.setVisibility(8);
                    CreateGroupActivity.this.monthlyLayout.setVisibility(8);
                    CreateGroupActivity.this.repeatType = 2;
                    return;
                }
                if (str.equals(arrayList.get(2))) {
                    CreateGroupActivity.this.everydayLayout.setVisibility(8);
                    CreateGroupActivity.this.monthlyLayout.setVisibility(0);
                    CreateGroupActivity.this.yearlyLayout.setVisibility(8);
                    CreateGroupActivity.this.weeklyList.setVisibility(8);
                    CreateGroupActivity.this.repeatType = 3;
                    return;
                }
                CreateGroupActivity.this.monthlyLayout.setVisibility(8);
                CreateGroupActivity.this.everydayLayout.setVisibility(8);
                CreateGroupActivity.this.yearlyLayout.setVisibility(0);
                CreateGroupActivity.this.weeklyList.setVisibility(8);
                CreateGroupActivity.this.repeatType = 4;
            }
        });
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("data", arrayList);
        singleItemPickerDialog.setArguments(bundle);
        singleItemPickerDialog.setStyle(0, R.style.DialogThemeTimer);
        singleItemPickerDialog.show(fragmentTransactionBeginTransaction, "dialog");
    }

    private void showEverydayTimePicker() {
        new TimePickerPopWin.Builder(this, new TimePickerPopWin.OnTimePickListener() {
            @Override
            public void onTimePickCompleted(int i, int i2, String str, String str2) {
                // Hour and minute are zero-padded to match the "hh:mm a" form of currentTime.
                String str3 = i2 < 10 ? "0" + i2 : i2 + "";
                String str4 = i < 10 ? "0" + i : i + "";
                CreateGroupActivity.this.currentTime = str4 + ":" + str3 + " " + str;
                CreateGroupActivity.this.everydayTimeText.setText(CreateGroupActivity.this.localizeTime(CreateGroupActivity.this.currentTime));
            }
        }).textConfirm(getString(R.string.confirm)).btnTextSize(14).viewTextSize(14).colorCancel(Color.parseColor("#999999")).colorConfirm(getResources().getColor(R.color.level4)).build().showPopWin(this);
    }

    private void launchPlacePicker() {
        PlacesHelper.AutocompleteBuilder autocompleteBuilder = new PlacesHelper.AutocompleteBuilder();
        autocompleteBuilder.setAndroidKey(getResources().getString(R.string.android_key))
                .setMapKey(getResources().getString(R.string.map_key));
        String str = this.latitude;
        if (str != null && !str.isEmpty()) {
            // Latitude and longitude are always set together, so a non-empty latitude implies a
            // parseable longitude.
            autocompleteBuilder.setLocationBias(new LatLng(Double.parseDouble(this.latitude), Double.parseDouble(this.longitude)));
        }
        try {
            // Request code 5 is read in onActivityResult. If building the picker intent throws,
            // nothing happens on tap.
            startActivityForResult(autocompleteBuilder.build(this), 5);
        } catch (Exception unused) {
        }
    }

    private void showDatePicker() {
        Calendar calendarInstance = Calendar.getInstance();
        DatePickerDialog datePickerDialog = new DatePickerDialog(this, R.style.pickerTheme, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int i, int i2, int i3) {
                CreateGroupActivity.this.showTimePicker(i, i2, i3);
            }
        }, calendarInstance.get(1), calendarInstance.get(2), calendarInstance.get(5));
        datePickerDialog.getDatePicker().setMinDate(calendarInstance.getTimeInMillis());
        datePickerDialog.show();
    }

    private void showMonthlyTimePicker() {
        new DayTimePickerPopWin.Builder(this, new DayTimePickerPopWin.OnDayTimePickListener() {
            @Override
            public void onDayTimePickCompleted(int i, int i2, String str, String str2, String str3) {
                String str4 = i2 < 10 ? "0" + i2 : i2 + "";
                String str5 = i < 10 ? "0" + i : i + "";
                CreateGroupActivity createGroupActivity = CreateGroupActivity.this;
                StringBuilder sb = new StringBuilder();
                sb.append(str3);
                sb.append(",");
                sb.append(str5);
                sb.append(":");
                sb.append(str4);
                sb.append(" ");
                sb.append(str);
                // The stored value uses the AM/PM label as the picker returned it, so
                // buildRepeatValues can parse it. Only the displayed copy localizes that label.
                createGroupActivity.monthlyDayTime = sb.toString();
                TextView textView = CreateGroupActivity.this.dayAndTimeMonthlyText;
                StringBuilder sb2 = new StringBuilder();
                sb2.append(str3);
                sb2.append(",");
                sb2.append(str5);
                sb2.append(":");
                sb2.append(str4);
                sb2.append(" ");
                CreateGroupActivity createGroupActivity2 = CreateGroupActivity.this;
                sb2.append(createGroupActivity2.localizeAmPm(str));
                textView.setText(sb2.toString());
            }
        }).textConfirm(getString(R.string.confirm)).btnTextSize(14).viewTextSize(12).colorCancel(Color.parseColor("#999999")).colorConfirm(getResources().getColor(R.color.level4)).build().showPopWin(this);
    }

    private void showWeekPicker() {
        FragmentTransaction fragmentTransactionBeginTransaction = getSupportFragmentManager().beginTransaction();
        final ArrayList arrayList = new ArrayList();
        arrayList.add(getString(R.string.first));
        arrayList.add(getString(R.string.strsecond));
        arrayList.add(getString(R.string.third));
        arrayList.add(getString(R.string.fourth));
        SingleItemPickerDialog singleItemPickerDialog = SingleItemPickerDialog.newInstance(true, str -> onWeekSelected(arrayList, str));
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("data", arrayList);
        singleItemPickerDialog.setArguments(bundle);
        singleItemPickerDialog.setStyle(0, R.style.FadeInPopWin);
        singleItemPickerDialog.show(fragmentTransactionBeginTransaction, "dialog");
    }

    private void onWeekSelected(ArrayList arrayList, String str) {
        this.monthlyWeekText.setText(str);
        this.selectedRepeatOption = str;
        // First maps to 1 and fourth to 4. A string not in the list would give 0.
        this.repeatWeekDay = arrayList.indexOf(str) + 1;
    }

    private void showTimePicker(final int i, final int i2, final int i3) {
        Calendar calendarInstance = Calendar.getInstance();
        new TimePickerDialog(this, R.style.pickerTheme, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker timePicker, int i4, int i5) {
                Calendar.getInstance();
                Calendar selectedCalendar = Calendar.getInstance();
                // The values passed in are year, 0-based month and day from the date picker, and
                // hour (0–23) and minute from the time picker. Seconds and milliseconds are
                // cleared.
                selectedCalendar.set(1, i);
                selectedCalendar.set(2, i2);
                selectedCalendar.set(5, i3);
                selectedCalendar.set(11, i4);
                selectedCalendar.set(12, i5);
                selectedCalendar.set(13, 0);
                selectedCalendar.set(14, 0);
                Date date = new Date();
                date.setTime(selectedCalendar.getTimeInMillis());
                CreateGroupActivity.this.setDayAndTime(date);
            }
        }, calendarInstance.get(11), calendarInstance.get(12), false).show();
    }

    private void setDayAndTime(Date date) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MMMM dd, hh:mm aa");
        SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat("MMMM dd, hh:mm aa", new Locale(this.languageCode));
        // The stored value uses the default-locale pattern that buildRepeatValues parses, "MMMM
        // dd, hh:mm a". The text view shows the same date in the app language.
        this.yearlyDateTime = simpleDateFormat.format(date);
        this.dayAndTimeText.setText(simpleDateFormat2.format(date));
    }

    private void showLocationOptions() {
        // Sheet index 0 is online, 1 is a place on the map and 2 is choose later. Each becomes
        // locationType.
        IosSheetDialog.SheetButton[] sheetButtonArr = {new IosSheetDialog.SheetButton(getResources().getString(R.string.stronline), IosSheetDialog.SheetButton.COLOR_BLUE), new IosSheetDialog.SheetButton(getResources().getString(R.string.strlocation), IosSheetDialog.SheetButton.COLOR_BLUE), new IosSheetDialog.SheetButton(getResources().getString(R.string.choose_later), IosSheetDialog.SheetButton.COLOR_BLUE)};
        new IosSheetDialog.IosSheetBuilder(this).setButtons(sheetButtonArr, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                if (i != 0) {
                    if (i != 1) {
                        if (i == 2) {
                            CreateGroupActivity.this.locationType = 2;
                            CreateGroupActivity.this.locationView.setVisibility(8);
                            CreateGroupActivity.this.onlineLocationList.setVisibility(8);
                            CreateGroupActivity.this.onlineLocationLayout.setVisibility(8);
                            CreateGroupActivity.this.locationView.setVisibility(0);
                            CreateGroupActivity.this.selectLocationText.setVisibility(0);
                            CreateGroupActivity.this.chooseOtherLayout.setVisibility(0);
                            CreateGroupActivity.this.selectLocationText.setText(CreateGroupActivity.this.getString(R.string.choose_later));
                            CreateGroupActivity.this.changeLocationText.setVisibility(0);
                            CreateGroupActivity.this.addLocation.setVisibility(8);
                        }
                    } else {
                        CreateGroupActivity.this.locationType = 1;
                        CreateGroupActivity.this.onlineLocationList.setVisibility(8);
                        CreateGroupActivity.this.onlineLocationLayout.setVisibility(8);
                        CreateGroupActivity.this.locationView.setVisibility(0);
                        CreateGroupActivity.this.selectLocationText.setVisibility(0);
                        CreateGroupActivity.this.chooseOtherLayout.setVisibility(8);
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
                    CreateGroupActivity.this.locationType = 0;
                    CreateGroupActivity.this.onlineLocationList.setVisibility(0);
                    CreateGroupActivity.this.onlineLocationLayout.setVisibility(0);
                    CreateGroupActivity.this.locationView.setVisibility(8);
                    CreateGroupActivity.this.changeLocationText.setVisibility(0);
                    CreateGroupActivity.this.addLocation.setVisibility(8);
                    CreateGroupActivity createGroupActivity = CreateGroupActivity.this;
                    createGroupActivity.onlineLocationAdapter = new OnlineLocationAdapter(createGroupActivity, createGroupActivity.onlineTypes);
                    CreateGroupActivity.this.onlineLocationList.setAdapter(CreateGroupActivity.this.onlineLocationAdapter);
                    // Online becomes ready only with both a link and a country.
                    if (!CreateGroupActivity.this.locationLinkEdit.getText().toString().equals("") && !CreateGroupActivity.this.countryCode.equals("")) {
                        CreateGroupActivity.this.locationReady = true;
                        if (CreateGroupActivity.this.activityId != 0) {
                            CreateGroupActivity.this.enableContinue();
                        }
                    } else {
                        CreateGroupActivity.this.locationReady = false;
                        CreateGroupActivity.this.disableContinue();
                    }
                    CreateGroupActivity.this.selectLocationText.setVisibility(8);
                    CreateGroupActivity.this.chooseOtherLayout.setVisibility(0);
                }
                dialogInterface.dismiss();
            }
        }).show2();
    }

    @Override
    protected void onActivityResult(int i, int i2, Intent intent) {
        // -1 is RESULT_OK. A picked place counts as a ready location, and Continue is enabled only
        // when an activity is also chosen and the group name is not blank.
        if (i == 5 && i2 == -1) {
            this.changeLocationText.setVisibility(0);
            this.addLocation.setVisibility(8);
            Place place = PlacesHelper.getPlace(intent);
            CharSequence name = place.getName();
            place.getAddress();
            if (place.getAttributions() == null) {
                new ArrayList<>();
            }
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
        // 202 is the optional-details screen. Its result is forwarded to the success screen, and
        // this screen finishes so back does not return to the form.
        if (i == 202 && i2 == -1) {
            Intent intent2 = new Intent(this, CreateGroupSuccessActivity.class);
            ActivityGroupDetailDataModel activityGroupDetailDataModel = (ActivityGroupDetailDataModel) intent.getParcelableExtra("group_details");
            intent2.putExtra("group_details", activityGroupDetailDataModel);
            intent2.putExtra("group_invitation_link", intent.getStringExtra("group_invitation_link"));
            startActivity(intent2);
            finish();
            return;
        }
        super.onActivityResult(i, i2, intent);
    }

    private void openOptionalActivity() {
        // Only the online location type needs a valid link. The other types skip this check.
        if (this.locationType == 0 && !AppUtils.isValidUrl(this.locationLinkEdit.getText().toString())) {
            AppUtils.showMessage(this, getString(R.string.err_enter_valid_link));
            return;
        }
        Intent intent = new Intent(this, CreateGroupOptionalActivity.class);
        intent.putExtra("from", "create");
        intent.putExtra("activity_id", this.activityId);
        intent.putExtra("major_category_id", this.majorCategoryId);
        intent.putExtra("group_name", this.groupNameEdit.getText().toString().trim());
        String str = this.latitude;
        if (str != null && !str.isEmpty()) {
            intent.putExtra("latitude", this.latitude);
            intent.putExtra("longitude", this.longitude);
        }
        // "location_later" is "1" only for choose later.
        if (this.locationType == 2) {
            intent.putExtra("location_later", "1");
        } else {
            intent.putExtra("location_later", "0");
        }
        // Online and choose later send the chosen country. A picked place sends its name with
        // empty country fields.
        int i = this.locationType;
        if (i != 0 && i != 2) {
            if (i == 1) {
                intent.putExtra("location", this.locationName);
                intent.putExtra("country", "");
                intent.putExtra("country_code", "");
            }
        } else {
            intent.putExtra("country", this.countryName);
            intent.putExtra("country_code", this.countryCode);
        }
        // Repeat extras are sent only while the repeat switch is on.
        if (this.repeat.isChecked()) {
            intent.putExtra("repeat_type", String.valueOf(this.repeatType));
            intent.putExtra("all_day", false);
            intent.putExtra("repeat_values", buildRepeatValues());
        }
        if (this.locationType == 0) {
            intent.putExtra("online_link", this.locationLinkEdit.getText().toString().trim());
            // If several online types were selected, the last one in list order is sent.
            for (SelectableImage selectableImage : this.onlineTypes) {
                if (selectableImage.isSelected()) {
                    intent.putExtra("online_type", String.valueOf(selectableImage.getId()));
                }
            }
        }
        startActivityForResult(intent, 202);
        overridePendingTransition(R.anim.slide_in_right, R.anim.exit);
    }

    /**
     * Builds a JSON array of objects with repeat_week, repeat_day and repeat_time. Weekly produces
     * one object per time slot, so a day with no slots adds nothing. If any step throws, the array
     * built so far is still returned.
     */
    private String buildRepeatValues() {
        JSONArray jSONArray = new JSONArray();
        try {
            int i = this.repeatType;
            if (i != 1) {
                if (i != 2) {
                    if (i != 3) {
                        if (i == 4) {
                            JSONObject jSONObject = new JSONObject();
                            jSONObject.putOpt("repeat_week", "0");
                            jSONObject.putOpt("repeat_day", "0");
                            // yearlyDateTime has no year, so the current year is prefixed here. A
                            // slot of "02:30 PM" ends up as "14:30:00", and month and day become
                            // two-digit "MM-dd".
                            jSONObject.putOpt("repeat_time", Calendar.getInstance().get(1) + "-" + AppUtils.convertDateFormat("MMMM dd, hh:mm a", "MM-dd HH:mm:ss", this.yearlyDateTime, false, null));
                            jSONArray.put(jSONObject);
                        } else {
                            JSONObject jSONObject2 = new JSONObject();
                            jSONObject2.putOpt("repeat_week", "0");
                            jSONObject2.putOpt("repeat_day", "0");
                            jSONObject2.putOpt("repeat_time", AppUtils.convertDateFormat("hh:mm a", "HH:mm:ss", this.currentTime, false, null));
                            jSONArray.put(jSONObject2);
                        }
                    } else {
                        JSONObject jSONObject3 = new JSONObject();
                        jSONObject3.putOpt("repeat_week", getRepeatWeek());
                        // monthlyDayTime is split at its first comma into the day name and the
                        // time. "Tue,07:30 PM" gives "Tue" and "07:30 PM". The day text must not
                        // contain a comma.
                        jSONObject3.putOpt("repeat_day", weekdayToNumber(this.monthlyDayTime.split(",")[0]));
                        jSONObject3.putOpt("repeat_time", AppUtils.convertDateFormat("hh:mm a", "HH:mm:ss", this.monthlyDayTime.split(",")[1], false, null));
                        jSONArray.put(jSONObject3);
                    }
                } else {
                    for (int i2 = 0; i2 < weekSlots.size(); i2++) {
                        for (int i3 = 0; i3 < weekSlots.get(i2).getTimeSlots().size(); i3++) {
                            JSONObject jSONObject4 = new JSONObject();
                            jSONObject4.putOpt("repeat_week", "0");
                            jSONObject4.putOpt("repeat_day", weekdayToNumber(weekSlots.get(i2).getDay()));
                            jSONObject4.putOpt("repeat_time", AppUtils.convertDateFormat("hh:mm a", "HH:mm:ss", (String) weekSlots.get(i2).getTimeSlots().get(i3), false, null));
                            jSONArray.put(jSONObject4);
                        }
                    }
                }
            } else {
                JSONObject jSONObject5 = new JSONObject();
                jSONObject5.putOpt("repeat_week", "0");
                jSONObject5.putOpt("repeat_day", "0");
                jSONObject5.putOpt("repeat_time", AppUtils.convertDateFormat("hh:mm a", "HH:mm:ss", this.currentTime, false, null));
                jSONArray.put(jSONObject5);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jSONArray.toString();
    }

    private String weekdayToNumber(String str) {
        // Day names are compared, ignoring case, with the app's localized short names and mapped
        // Sunday = 1 through Saturday = 7. Anything unmatched also yields "1".
        return str.equalsIgnoreCase(getString(R.string.sun)) ? "1" : str.equalsIgnoreCase(getString(R.string.mon)) ? "2" : str.equalsIgnoreCase(getString(R.string.tue)) ? "3" : str.equalsIgnoreCase(getString(R.string.wed)) ? "4" : str.equalsIgnoreCase(getString(R.string.thu)) ? "5" : str.equalsIgnoreCase(getString(R.string.fri)) ? "6" : str.equalsIgnoreCase(getString(R.string.sat)) ? "7" : "1";
    }

    private String getRepeatWeek() {
        return String.valueOf(this.repeatWeekDay);
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        // Turning repeat off hides every repeat section except the everyday row. Turning it on
        // shows the everyday label.
        if (compoundButton.getId() == R.id.switch_repeat) {
            if (z) {
                this.everydayLayout.setVisibility(0);
                this.repeats.setVisibility(0);
                this.repeatsText.setText(getString(R.string.everyday));
            } else {
                this.repeats.setVisibility(8);
                this.weeklyList.setVisibility(8);
                this.everydayLayout.setVisibility(0);
                this.yearlyLayout.setVisibility(8);
                this.monthlyLayout.setVisibility(8);
            }
        }
    }

    private String localizeTime(String str) {
        try {
            // The input is parsed with the default locale, so it must carry English-style AM/PM.
            // On failure the displayed time becomes empty.
            Date date = new SimpleDateFormat("hh:mm aa").parse(str);
            return new SimpleDateFormat("hh:mm aa", new Locale(this.languageCode)).format(date);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    private String localizeAmPm(String str) {
        try {
            // An unparseable label is shown unchanged.
            Date date = new SimpleDateFormat("aa").parse(str);
            return new SimpleDateFormat("aa", new Locale(this.languageCode)).format(date);
        } catch (Exception e) {
            e.printStackTrace();
            return str;
        }
    }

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
                HashMap<String, Object> map = new HashMap<>();
                map.put("pageType", "other");
                map.put("pref", new Gson().toJson(this.activityPreference));
                // The engine is cached and kept after the page closes. The chosen activity comes
                // back as the "onPreferenceChange" event.
                Intent intent2 = new FlutterBoostActivity.CachedEngineIntentBuilder(FlutterBoostActivity.class).backgroundMode(FlutterActivityLaunchConfigs.BackgroundMode.opaque).destroyEngineWithActivity(false).url("/preferences").urlParams(map).build(this);
                startActivity(intent2);
                break;
            case R.id.rl_select_location:
                // While online is the current type, tapping this row does nothing. The change text
                // still reopens the sheet.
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
        this.tick.setImageResource(R.drawable.ic_tick_sign_dim);
        this.tick.setClickable(false);
        this.tick.setEnabled(false);
    }

    private void enableContinue() {
        this.continueButton.setBackground(getResources().getDrawable(R.drawable.rounded_level1_filled));
        this.continueButton.setClickable(true);
        this.continueButton.setEnabled(true);
        this.tick.setImageResource(R.drawable.ic_tick_sign_new);
        this.tick.setClickable(true);
        this.tick.setEnabled(true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ContentItem contentItem) {
        String str = contentItem.name;
        switch (str) {
            case "onPreferenceChange":
                Gson gson = new Gson();
                // The extras map is serialized and read back through Gson to turn it into an
                // ActivityItem.
                this.activityPreference = gson.fromJson(gson.toJson(contentItem.extras), ActivityItem.class);
                this.activityId = this.activityPreference.getActivityId();
                this.selectActivity.setText(this.activityPreference.getActivityName());
                this.selectActivity.setError(null);
                TypedValue typedValue = new TypedValue();
                MyApplication.getAppContext().getTheme().resolveAttribute(R.attr.color_title, typedValue, true);
                this.selectActivity.setTextColor(ContextCompat.getColor(MyApplication.getAppContext(), typedValue.resourceId));
                this.addActivity.setVisibility(8);
                this.changeActivityText.setVisibility(0);
                if (this.locationReady && !this.groupNameEdit.getText().toString().trim().isEmpty()) {
                    enableContinue();
                }
                // falls through
            case "ONLINE_LOCATION_SELECTED":
                this.onlineLocationIndex = contentItem.kind;
                break;
            case "user_current_country":
                this.countryCode = contentItem.groupName;
                this.countryName = contentItem.groupId;
                // The country name is derived from the region code and shown in the app language.
                String displayCountry = new Locale.Builder().setRegion(this.countryCode).build().getDisplayCountry(new Locale.Builder().setLanguage(this.languageCode).build());
                this.selectCountryText.setText(displayCountry);
                this.addCountry.setVisibility(8);
                this.changeCountryText.setVisibility(0);
                this.locationReady = true;
                // Continue needs an activity and a non-blank name, plus a ready location for the
                // current type. Otherwise it is disabled.
                if (this.activityId != 0 && !this.groupNameEdit.getText().toString().trim().isEmpty()) {
                    int i = this.locationType;
                    if (i == 2) {
                        enableContinue();
                    } else if (i == 1 && !this.locationLinkEdit.getText().toString().equals("")) {
                        enableContinue();
                    } else if (this.locationType == 0 && !this.locationLinkEdit.getText().toString().isEmpty()) {
                        enableContinue();
                    } else {
                        disableContinue();
                    }
                }
                break;
            case "REMOVE_SUB_LIST_ITEM":
                String str2 = contentItem.imageUrl;
                // Only removals from the yearly list are handled here. Other list types are
                // ignored.
                if (!str2.equals("YEARLY")) {
                    break;
                }
                this.yearlySlots.remove(contentItem.count);
                this.yearlySlotsAdapter.setItems(this.yearlySlots);
                // When the last yearly slot is removed, the single day-and-time text is shown
                // again in place of the list.
                if (this.yearlySlots.size() == 0) {
                    this.dayAndTimeText.setVisibility(0);
                    this.yearlySlotsList.setVisibility(8);
                }
                break;
            case "REMOVE_WEEK_TIMER":
                List<String> timeSlots = weekSlots.get(contentItem.position).getTimeSlots();
                timeSlots.remove(contentItem.index);
                weekSlots.get(contentItem.position).setTimeSlots(timeSlots);
                this.weekSlotsAdapter.updateWeek(weekSlots, contentItem.position);
                break;
            case "ADD_WEEK_TIMER":
                addTimeSlot(contentItem.kind);
                break;
            case "UPDATE_WEEKS_LIST":
                weekSlots = contentItem.participants;
                break;
            default:
                break;
        }
    }

    private void addTimeSlot(final int i) {
        new TimePickerPopWin.Builder(this, new TimePickerPopWin.OnTimePickListener() {
            @Override
            public void onTimePickCompleted(int i2, int i3, String str, String str2) {
                String str3 = i2 + "";
                String str4 = i3 + "";
                if (i2 < 10) {
                    str3 = "0" + str3;
                }
                if (i3 < 10) {
                    str4 = "0" + str4;
                }
                List timeSlots = CreateGroupActivity.weekSlots.get(i).getTimeSlots();
                // The first slot of a day is added without a gap check. After that, a day holds at
                // most 4 slots, and each new one is compared only with the last slot in the list.
                if (timeSlots.size() == 0) {
                    timeSlots.add(str3 + ":" + str4 + " " + str);
                    CreateGroupActivity.weekSlots.get(i).setTimeSlots(timeSlots);
                    CreateGroupActivity.this.weekSlotsAdapter.updateWeek(CreateGroupActivity.weekSlots, i);
                } else if (timeSlots.size() == 4) {
                    AppUtils.showMessage(CreateGroupActivity.this, CreateGroupActivity.this.getString(R.string.can_add_max_4));
                } else {
                    try {
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("hh:mm aa");
                        Date lastSlot = simpleDateFormat.parse((String) timeSlots.get(timeSlots.size() - 1));
                        Date newSlot = simpleDateFormat.parse(str3 + ":" + str4 + " " + str);
                        Calendar calendarInstance = Calendar.getInstance();
                        calendarInstance.setTime(lastSlot);
                        calendarInstance.add(12, 50);
                        // A new slot must start more than 50 minutes after the last one
                        if (simpleDateFormat.parse(simpleDateFormat.format(calendarInstance.getTime())).before(newSlot)) {
                            timeSlots.add(str3 + ":" + str4 + " " + str);
                            CreateGroupActivity.weekSlots.get(i).setTimeSlots(timeSlots);
                            CreateGroupActivity.this.weekSlotsAdapter.updateWeek(CreateGroupActivity.weekSlots, i);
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

    @Override
    public void onStart() {
        super.onStart();
        // The activity stays registered from its first start until it is destroyed, not just while
        // visible. This lets results from the preferences and country screens arrive while this
        // screen is stopped behind them. onStart runs again on every return, so this check
        // prevents a second registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        this.fusedLocationClient.removeLocationUpdates(this.locationCallback);
        super.onDestroy();
    }
}
