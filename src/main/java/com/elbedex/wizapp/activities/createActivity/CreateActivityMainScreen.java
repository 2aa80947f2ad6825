/*
 * Collects the first step of creating an activity: an activity, a location mode (online link with
 * country, an autocomplete place, or choose later) and either a one-time start and end, an all-day
 * date, a repeat schedule or no time yet. Continue then passes these as extras to
 * CreateActivityOptionalActivity. Picked values are stored as default-locale strings for later
 * conversion to server formats, and shown separately in the app language. Choices made in other
 * screens and adapters arrive as EventBus ContentItem events handled by onMessageEvent. Continue
 * and tick stay disabled until an activity and a location input are both present.
 */
package com.elbedex.wizapp.activities.createActivity;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.util.Patterns;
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
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.activities.SelectCountryActivity;
import com.elbedex.wizapp.apiClients.ApiClient;
import com.elbedex.wizapp.models.ApiResponse;
import com.elbedex.wizapp.models.PojoLinkupActivityResponse;
import com.elbedex.wizapp.models.activity.DaySchedule;
import com.elbedex.wizapp.models.activity.SelectableImage;
import com.elbedex.wizapp.models.connections.linkup.ActivitySent;
import com.elbedex.wizapp.models.preferences.ActivityItem;
import com.elbedex.wizapp.adapters2.OnlineLocationAdapter;
import com.elbedex.wizapp.adapters2.SubSlotAdapter;
import com.elbedex.wizapp.adapters2.WeeklySlotsAdapter;
import com.elbedex.wizapp.utils.AppPreferences;
import com.elbedex.wizapp.utils.codec.AppUtils;
import com.elbedex.wizapp.utils.ContentItem;
import com.elbedex.wizapp.utils.CountryLoader;
import com.elbedex.wizapp.utils.MyApplication;
import com.elbedex.wizapp.utils.SingleItemPickerDialog;
import com.elbedex.wizapp.utils.StringCallback;
import com.elbedex.wizapp.utils.codec.AddressUtils.ResultCallback2;
import com.elbedex.wizapp.utils.dateTime.picker.DatePickerPopWin;
import com.elbedex.wizapp.utils.dateTime.picker.DayTimePickerPopWin;
import com.elbedex.wizapp.utils.dateTime.picker.TimePickerPopWin;
import com.elbedex.wizapp.utils.dialogs.IosSheetDialog;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.libraries.places.api.model.Place;
import com.google.gson.Gson;
import com.idlefish.flutterboost.containers.FlutterBoostActivity;

import app.PlacesHelper;

import io.flutter.embedding.android.FlutterActivityLaunchConfigs.BackgroundMode;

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

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CreateActivityMainScreen extends AppCompatActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    /**
     * Id of the chosen activity. 0 means none is chosen, which keeps Continue disabled and makes a
     * Continue tap show the required warning instead of navigating.
     */
    int activityId = 0;
    /**
     * Sent as major_category_id. Only setActivity assigns it, so the preference-change event
     * leaves it as it was.
     */
    int majorCategoryId = 0;
    private TextView selectActivityText, selectLocationText, selectCountryText, changeCountryText;
    /**
     * Name from the last autocomplete result. It stays empty until a place is picked, and the
     * place option of the location sheet checks it for emptiness to decide whether Continue can be
     * enabled.
     */
    private String selectedLocationName = "";
    private Button continueButton;
    private SwitchCompat allDaySwitch, dateLaterSwitch, repeatSwitch;
    private RelativeLayout allDayLayout, selectActivityLayout, selectLocationLayout;
    private RelativeLayout startsEndsLayout, dateLaterLayout, everydayLayout, monthlyLayout, onlineLocationLayout;
    private RelativeLayout repeatsLayout, activityRepeatLayout, chooseOtherLayout, yearlyLayout;
    private TextView everydayTimeText, repeatsText;
    private TextView startTimeText, endTimeText, dayTimeText, monthlyDayTimeText, monthlyWeekText, changeLocationText;
    private ImageView everydayAddIcon, monthlyWeekAddIcon, locationAddIcon, monthlyDayTimeAddIcon, dayTimeAddIcon, countryAddIcon;
    private ImageButton tickButton, crossButton;
    /**
     * Everyday repeat time as zero-padded hh:mm plus the raw AM or PM type, not localized, so
     * buildRepeatValues can reparse it. It is also the first slot of the first and last weekly
     * entries.
     */
    private String timeValue = "";
    /**
     * Written by ONLINE_LOCATION_SELECTED events; Continue reads the selected flag of
     * onlineLocationOptions instead.
     */
    private int onlineLocationSelection = 0;
    private AppCompatEditText locationLinkEdit;
    /**
     * Region code from the country event. It builds the shown country name and is sent as
     * linkup_country_code for online and choose-later locations.
     */
    private String countryCode = "";
    private String countryName = "";
    private TextView requiredText;
    private LocationManager locationManager;
    Dialog locationDialog;
    private String selectedWeek = "";
    private String unselectedWeek = "";
    private RecyclerView weeklyList, yearlySlotsList;
    private WeeklySlotsAdapter weeklyAdapter;
    private SubSlotAdapter yearlyAdapter;
    private View locationView, activityView;
    private String locationLabel = "";
    private String monthlyWeekName = "";
    /**
     * Monthly repeat as a weekday name, a comma, then the time; buildRepeatValues splits it on the
     * comma.
     */
    private String dayTimeValue = "";
    /**
     * Yearly repeat in the default-locale MMMM dd, hh:mm aa form, without a year;
     * buildRepeatValues prefixes the current year.
     */
    private String yearlyDateValue = "";
    /**
     * App language from AppPreferences, cut at any hyphen. Every display formatter builds its
     * Locale from it, so init sets it before any picker can run.
     */
    private String languageCode;

    /**
     * Start and end as default-locale strings: MMMM dd, yyyy, hh:mm aa normally, or MMMM dd, yyyy
     * while all day is on. getStartDateTime and getEndDateTime choose the parse pattern from the
     * all-day switch, so the stored form must follow that switch.
     */
    private String startDateValue = "", endDateValue = "";

    private String endDateTimeValue = "";
    /**
     * Device or place coordinates as strings. When no provider is enabled they are set to "0",
     * which makes Continue ask for location settings instead of proceeding.
     */
    private String latitude = "", longitude = "";
    /**
     * Options shown by OnlineLocationAdapter. The first is preselected in initOnlineLocations, and
     * Continue sends the id of the selected one as online_type.
     */
    private List<SelectableImage> onlineLocationOptions = new ArrayList<>();
    private RecyclerView onlineLocationList;
    private OnlineLocationAdapter onlineLocationAdapter;
    private boolean isEvent = false;
    /**
     * True once any location input is present: link text, a place, or a country. The
     * preference-change handler enables Continue from this flag alone.
     */
    private boolean locationSelected = false;
    /**
     * -1 until the location sheet is used, then 0 online, 1 place or 2 choose later. Continue
     * branches on it for link validation and for which location extras it sends.
     */
    private int locationType = -1;
    private AppPreferences userPrefs;
    /**
     * Yearly slots shown by SubSlotAdapter under the tag YEARLY. init adds one entry, and
     * REMOVE_SUB_LIST_ITEM events remove entries.
     */
    private List<String> yearlySlots = new ArrayList<>();
    /**
     * Taken from the userId extra in onCreate and passed on as member_id; stays empty without that
     * extra.
     */
    private String memberId = "";
    /**
     * Built on first need by requestLocationSettings, reused afterwards, and disconnected in
     * onDestroy.
     */
    private GoogleApiClient googleApiClient;
    /**
     * Kept so onDestroy can stop updates if no fix has arrived before the screen closes.
     */
    private LocationListener locationListener;
    private final static String TAG = CreateActivityMainScreen.class.getSimpleName();

    /**
     * Converts startDateValue into the yyyy-MM-dd HH:mm:ss form sent as start_date_time. With all
     * day on, the stored value has no time, so only the date is converted and midnight is
     * appended; otherwise the full date-time pattern is converted. Continue calls it only when
     * neither date later nor repeat is on.
     */
    private String getStartDateTime() {
        String startDateTime;
        if (allDaySwitch.isChecked()) {
            String day = AppUtils.convertDateFormat("MMMM dd, yyyy", "yyyy-MM-dd", startDateValue, false, null);
            startDateTime = day + " 00:00:00";
        } else {
            startDateTime = AppUtils.convertDateFormat("MMMM dd, yyyy, hh:mm a", "yyyy-MM-dd HH:mm:ss", startDateValue, false, null);
        }
        return startDateTime;
    }

    /**
     * Calls the callback in both paths. Unless the launch extra from equals matching_requests, it
     * calls onSuccess(null) at once; otherwise it calls after the delete request for the
     * activityId and userId extras finishes. It runs after the optional screen returns with
     * request code 201, and the caller treats success and error the same way.
     */
    private void deleteLinkupRequest(ResultCallback2<ApiResponse> callback) {
        Intent intent = getIntent();

        String from = intent.getStringExtra("from");
        if (from.equals("matching_requests")) {
            String receiverId = intent.getStringExtra("userId");
            String activityId = intent.getStringExtra("activityId");

            // Both extras are strings on the intent and are parsed to Integer here, so a
            // non-numeric value throws before any request is sent.
            ActivitySent activitySent = new ActivitySent(Integer.valueOf(activityId), Integer.valueOf(receiverId));
            Call<ApiResponse> call = ApiClient.getApi(false).deleteLinkupRequestReceivedV3(activitySent);

            call.enqueue(new Callback<ApiResponse>() {
                @Override
                public void onResponse(Call<ApiResponse> caller, Response<ApiResponse> response) {
                    Log.i(TAG, "Caller: " + caller);
                    Log.i(TAG, "response: " + response);
                    // Any HTTP response, including an error status, is passed to onSuccess; only a
                    // transport failure reaches onError.
                    callback.onSuccess(response.body());
                }

                @Override
                public void onFailure(Call<ApiResponse> call, Throwable t) {
                    Log.e(TAG, "rejectLinkupRequestApi" + Log.getStackTraceString(t));
                    callback.onError(t);
                }
            });
        } else {
            callback.onSuccess(null);
        }
    }

    /**
     * Handles the all-day date picker. The code treats the picker's month as 1-based, hence month
     * - 1. The chosen day at midnight is compared with today at midnight, so today is accepted and
     * past days are ignored without a message. Start and end get the same date-only value,
     * matching what getStartDateTime and getEndDateTime expect while all day is on.
     */
    private void setStartDate(int year, int month, int day, String dateDesc) {
        try {
            // Today at midnight is the lower bound for the chosen day.
            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.HOUR_OF_DAY, 00);
            calendar.set(Calendar.MINUTE, 00);
            calendar.set(Calendar.SECOND, 00);
            calendar.set(Calendar.MILLISECOND, 00);

            Calendar calendar2 = Calendar.getInstance();
            calendar2.set(Calendar.YEAR, year);
            calendar2.set(Calendar.MONTH, month - 1);
            calendar2.set(Calendar.DAY_OF_MONTH, day);
            calendar2.set(Calendar.HOUR_OF_DAY, 00);
            calendar2.set(Calendar.MINUTE, 00);
            calendar2.set(Calendar.SECOND, 00);
            calendar2.set(Calendar.MILLISECOND, 00);

            // Only a strictly earlier day is rejected; today gives equal millis and passes.
            if (calendar2.getTimeInMillis() < calendar.getTimeInMillis()) {
                return;
            }
            Date date = new Date();
            date.setTime(calendar2.getTimeInMillis());
            // The stored value uses the default locale so that it can later be parsed with a fixed
            // pattern. The second format is only for the shown text.
            SimpleDateFormat defaultSimpleDateFormatDate = new SimpleDateFormat("MMMM dd, yyyy");
            SimpleDateFormat simpleDateTimeFormatDate = new SimpleDateFormat("MMMM dd, yyyy", new Locale(languageCode));
            startDateValue = defaultSimpleDateFormatDate.format(date);
            try {
                String startDate = simpleDateTimeFormatDate.format(date);
                startTimeText.setText(startDate);
                // The end mirrors the start because an all-day activity covers one day;
                // getEndDateTime reads startDateValue in that mode anyway.
                endDateValue = startDateValue;
                endTimeText.setText(startDate);
                TextView startDateText = findViewById(R.id.tv_date_value);
                startDateText.setText(startDate);
            } catch (Exception ignored) {
            }
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
    }

    /**
     * Request code 101 is matched in onRequestPermissionsResult, which reruns
     * checkLocationPermission when permission is granted.
     */
    private void requestLocationPermission(View view) {
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 101);
    }

    /**
     * Declining the location dialog leaves the screen, because the dialog cannot be cancelled any
     * other way.
     */
    private void onRejectLocationClick(View view) {
        onBackPressed();
    }

    private void onCloseLocationClick(View view) {
        onBackPressed();
    }

    /**
     * Forwards the parcelable linkup_activity_details from the optional screen's result to the
     * success screen, then finishes this screen so that back from success does not return here.
     */
    private void openBeaconSuccess(Intent data) {
        Intent intent = new Intent(this, CreateBeaconSuccessActivity.class);
        intent.putExtra("linkup_activity_details", (PojoLinkupActivityResponse) data.getParcelableExtra("linkup_activity_details"));
        startActivity(intent);
        finish();
    }

    /**
     * Applies a date and time from showTimePicker according to subActivity. Code 1 sets the start
     * and moves the end two hours later, code 2 sets the end only if it is after the stored start,
     * and code 3 sets the yearly value. For example, a start of 3:00 PM yields an end of 5:00 PM.
     * Stored strings use the default locale; shown text uses languageCode.
     */
    private void setDateTime(int subActivity, Date date) {
        if (subActivity == 1) {
            SimpleDateFormat defaultSimpleDateFormat = new SimpleDateFormat("MMMM dd, yyyy, hh:mm aa");
            SimpleDateFormat simpleDateTimeFormat = new SimpleDateFormat("MMMM dd, yyyy, hh:mm aa", new Locale(languageCode));
            startDateValue = defaultSimpleDateFormat.format(date);
            try {
                String startDate = simpleDateTimeFormat.format(date);
                startTimeText.setText(startDate);
                Calendar endCalendar = Calendar.getInstance();
                endCalendar.setTime(date);
                // The default end is the start plus two hours; an end past midnight rolls the date
                // forward.
                endCalendar.add(Calendar.HOUR_OF_DAY, 2);
                endDateValue = defaultSimpleDateFormat.format(endCalendar.getTime());
                String endDate = simpleDateTimeFormat.format(endCalendar.getTime());
                endTimeText.setText(endDate);
                TextView startDateText = findViewById(R.id.tv_date_value);
                startDateText.setText(startDate);
            } catch (Exception ignored) {
            }
        } else if (subActivity == 2) {
            SimpleDateFormat defaultSimpleDateFormat = new SimpleDateFormat("MMMM dd, yyyy, hh:mm aa");
            SimpleDateFormat simpleDateTimeFormat = new SimpleDateFormat("MMMM dd, yyyy, hh:mm aa", new Locale(languageCode));
            try {
                String endDate = simpleDateTimeFormat.format(date);
                // The stored start value is written with the default-locale format.
                Date startDate = defaultSimpleDateFormat.parse(startDateValue);
                // An end that is equal to or earlier than the start is refused with a message, and
                // the previous end is kept.
                if (date.after(startDate)) {
                    endDateValue = defaultSimpleDateFormat.format(date);
                    endTimeText.setText(endDate);
                } else {
                    AppUtils.showMessage(this, getString(R.string.strstarttimelessthan));
                }
            } catch (Exception ignored) {
            }
        } else if (subActivity == 3) {
            SimpleDateFormat defaultSimpleDateFormat = new SimpleDateFormat("MMMM dd, hh:mm aa");
            SimpleDateFormat simpleDateTimeFormat = new SimpleDateFormat("MMMM dd, hh:mm aa", new Locale(languageCode));
            // This pattern has no year; buildRepeatValues adds the current year when sending.
            yearlyDateValue = defaultSimpleDateFormat.format(date);
            String enteredDate = simpleDateTimeFormat.format(date);
            dayTimeText.setText(enteredDate);
        }
    }

    /**
     * Sets the chosen activity and clears the required warning. onCreate uses it when the screen
     * opens with an activity already known. It does not touch Continue, so the button stays as
     * init left it until a location is chosen.
     */
    private void setActivity(int activityId, int majorCategoryId, String activityName) {
        this.activityId = activityId;
        this.majorCategoryId = majorCategoryId;
        selectActivityText.setText(activityName);
        selectActivityText.setError(null);
        requiredText.setVisibility(View.GONE);
        updateActivityTextColor();
        findViewById(R.id.ivAddActivity).setVisibility(View.GONE);
        findViewById(R.id.tvChangeActivity).setVisibility(View.VISIBLE);
    }
    /**
     * All-day date picker limited to the years from the current one through ten years ahead.
     * setStartDate receives the result and also rejects past days.
     */
    private void showAllDayDatePicker() {
        DatePickerPopWin datePickerBuilder = new DatePickerPopWin.Builder(this, (year, month, dayOfMonth, dateDesc) -> setStartDate(year, month,
                dayOfMonth, dateDesc))
                .minYear(AppUtils.getCurrentYear())

                .maxYear(AppUtils.getCurrentYear() + 10)
                .textConfirm(getString(R.string.confirm))
                .textCancel(getString(R.string.cancel))
                .colorConfirm(getResources().getColor(R.color.level4))
                .build();
        datePickerBuilder.showPopWin(CreateActivityMainScreen.this);
    }

    /**
     * Monthly repeat day and time picker. The result is stored twice: dayTimeValue keeps ASCII
     * zero-padded digits and the raw type, so day Mon, hour 7, minutes 5, type PM gives Mon,07:05
     * PM. The shown text uses formatCount digits and localizeAmPm for the app language.
     */
    private void showDayTimeMonthlyPicker() {
        DayTimePickerPopWin dateTimePickerBuilder = new DayTimePickerPopWin.Builder(this,
                new DayTimePickerPopWin.OnDayTimePickListener() {
                    @Override
                    public void onDayTimePickCompleted(int hour, int minutes, String type, String selectedDate, String day) {
                        String hourValue = "" + hour;
                        String minValue = "" + minutes;
                        if (hour < 10) {
                            hourValue = "0" + hour;
                        }
                        if (minutes < 10) {
                            minValue = "0" + minutes;
                        }
                        dayTimeValue = day + "," + hourValue + ":" + minValue + " " + type;
                        try {
                            // Prefixing a formatted zero keeps two digits in the shown form. If
                            // formatting fails, the ASCII padded value from above is kept.
                            if (minutes < 10) {
                                minValue = String.valueOf(AppUtils.formatCount(CreateActivityMainScreen.this, 0)) + AppUtils.formatCount(CreateActivityMainScreen.this, minutes);
                            } else {
                                minValue = String.valueOf(AppUtils.formatCount(CreateActivityMainScreen.this, Integer.parseInt(minValue)));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        try {
                            if (hour < 10) {
                                hourValue = String.valueOf(AppUtils.formatCount(CreateActivityMainScreen.this, 0)) + AppUtils.formatCount(CreateActivityMainScreen.this, hour);
                            } else {
                                hourValue = String.valueOf(AppUtils.formatCount(CreateActivityMainScreen.this, hour));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        monthlyDayTimeText.setText(day + "," + hourValue + ":" + minValue + " " + localizeAmPm(type));
                    }
                })

                .textConfirm(getString(R.string.confirm))
                .btnTextSize(14)
                .viewTextSize(12)
                .colorCancel(Color.parseColor("#999999"))
                .colorConfirm(getResources().getColor(R.color.level4))
                .build();
        dateTimePickerBuilder.showPopWin(this);
    }

    /**
     * Offers the four repeat kinds by localized name and maps the picked string back by comparing
     * it with the same list: everyday 1, weekly 2, monthly 3, yearly 4. Afterwards only the
     * matching section among everyday, weekly, monthly and yearly is visible. repeatType drives
     * buildRepeatValues and is sent as repeat_type.
     */
    private void showRepeatPicker() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fm.beginTransaction();

        ArrayList<String> activityList = new ArrayList<>();
        activityList.add(getString(R.string.everyday));
        activityList.add(getString(R.string.weekly));
        activityList.add(getString(R.string.monthly));
        activityList.add(getString(R.string.yearly));

        SingleItemPickerDialog singleItemPickerDialog = SingleItemPickerDialog.newInstance(true, new StringCallback() {
            @Override
            public void onResult(String value) {
                repeatsText.setText(value);

                if (value.equals(activityList.get(0))) {
                    everydayLayout.setVisibility(View.VISIBLE);
                    yearlyLayout.setVisibility(View.GONE);
                    monthlyLayout.setVisibility(View.GONE);
                    weeklyList.setVisibility(View.GONE);
                    repeatType = 1;
                } else if (value.equals(activityList.get(1))) {
                    weeklyList.setVisibility(View.VISIBLE);
                    everydayLayout.setVisibility(View.GONE);
                    yearlyLayout.setVisibility(View.GONE);
                    monthlyLayout.setVisibility(View.GONE);
                    repeatType = 2;
                } else if (value.equals(activityList.get(2))) {
                    everydayLayout.setVisibility(View.GONE);
                    monthlyLayout.setVisibility(View.VISIBLE);
                    yearlyLayout.setVisibility(View.GONE);
                    weeklyList.setVisibility(View.GONE);
                    repeatType = 3;
                } else {
                    monthlyLayout.setVisibility(View.GONE);
                    everydayLayout.setVisibility(View.GONE);
                    yearlyLayout.setVisibility(View.VISIBLE);
                    weeklyList.setVisibility(View.GONE);
                    repeatType = 4;
                }
            }
        });
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("data", activityList);
        singleItemPickerDialog.setArguments(bundle);
        singleItemPickerDialog.setStyle(DialogFragment.STYLE_NORMAL, R.style.DialogThemeTimer);
        singleItemPickerDialog.show(fragmentTransaction, "dialog");
    }

    /**
     * Sets the everyday repeat time. timeValue is zero-padded, so hour 7, minutes 5, type AM gives
     * 07:05 AM, which buildRepeatValues parses with hh:mm a; the view shows the localized form.
     */
    private void showEverydayTimePicker() {
        TimePickerPopWin timePickerBuilder = new TimePickerPopWin.Builder(this, new TimePickerPopWin.OnTimePickListener() {
            @Override
            public void onTimePickCompleted(int hour, int minutes, String type, String ampm) {
                String hourValue = "" + hour;
                String minValue = "" + minutes;
                if (hour < 10) {
                    hourValue = "0" + hour;
                }
                if (minutes < 10) {
                    minValue = "0" + minutes;
                }

                timeValue = hourValue + ":" + minValue + " " + type;
                everydayTimeText.setText(localizeTime(timeValue));
            }
        })

                .textConfirm(getString(R.string.confirm))
                .btnTextSize(14)
                .viewTextSize(14)
                .colorCancel(Color.parseColor("#999999"))
                .colorConfirm(getResources().getColor(R.color.level4))
                .build();
        timePickerBuilder.showPopWin(this);
    }

    /**
     * Picks which week of the month the monthly repeat falls in.
     */
    private void showMonthlyWeekPicker() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fm.beginTransaction();

        ArrayList<String> activityList = new ArrayList<>();
        activityList.add(getString(R.string.first));
        activityList.add(getString(R.string.strsecond));
        activityList.add(getString(R.string.third));
        activityList.add(getString(R.string.fourth));

        SingleItemPickerDialog singleItemPickerDialog = SingleItemPickerDialog.newInstance(true, new StringCallback() {
            @Override
            public void onResult(String value) {
                monthlyWeekText.setText(value);
                monthlyWeekName = value;
                // The position plus one, so first gives 1 and fourth gives 4; getMonthlyWeekValue
                // sends it as repeat_week.
                monthlyWeekIndex = activityList.indexOf(value) + 1;
            }
        });
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("data", activityList);
        singleItemPickerDialog.setArguments(bundle);
        singleItemPickerDialog.setStyle(DialogFragment.STYLE_NORMAL, R.style.FadeInPopWin);
        singleItemPickerDialog.show(fragmentTransaction, "dialog");
    }

    /**
     * Adds a time to the weekday at position in weeklySlots, triggered by ADD_WEEK_TIMER events.
     * An empty day takes any time, and a day with four slots refuses more. Otherwise the new time
     * must be more than 50 minutes after the day's last slot: after 09:00 AM, 09:50 AM is refused
     * and 09:51 AM is accepted. Only the last slot is compared, and slots are appended in the
     * order they are picked.
     */
    private void addWeekTimeSlot(int position) {
        TimePickerPopWin timePickerBuilder = new TimePickerPopWin.Builder(this, new TimePickerPopWin.OnTimePickListener() {
            @Override
            public void onTimePickCompleted(int hour, int minutes, String type, String ampm) {
                String hourValue = "" + hour;
                String minValue = "" + minutes;
                if (hour < 10) {
                    hourValue = "0" + hour;
                }
                if (minutes < 10) {
                    minValue = "0" + minutes;
                }
                // The DaySchedule's list is changed in place and set back, then the adapter is
                // told which row changed.
                List<String> schedules = weeklySlots.get(position).getTimeSlots();

                if (schedules.size() == 0) {
                    schedules.add(hourValue + ":" + minValue + " " + type);
                    weeklySlots.get(position).setTimeSlots(schedules);
                    weeklyAdapter.updateWeek(weeklySlots, position);
                } else if (schedules.size() == 4) {
                    AppUtils.showMessage(CreateActivityMainScreen.this, getString(R.string.can_add_max_4));
                } else {
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("hh:mm aa");
                    try {
                        Date lastDate = simpleDateFormat.parse(schedules.get(schedules.size() - 1));
                        Date date = simpleDateFormat.parse(hourValue + ":" + minValue + " " + type);

                        Calendar calendar = Calendar.getInstance();
                        calendar.setTime(lastDate);
                        calendar.add(Calendar.MINUTE, 50);
                        // Formatting and reparsing drops the date part, so both sides compare as
                        // times on the same base day.
                        Date editedDate = simpleDateFormat.parse(simpleDateFormat.format(calendar.getTime()));

                        if (editedDate.before(date)) {
                            schedules.add(hourValue + ":" + minValue + " " + type);
                            weeklySlots.get(position).setTimeSlots(schedules);
                            weeklyAdapter.updateWeek(weeklySlots, position);
                        } else {
                            AppUtils.showMessage(CreateActivityMainScreen.this, getString(R.string.difference_min_1));
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
            }
        })

                .textConfirm(getString(R.string.confirm))
                .btnTextSize(14)
                .viewTextSize(14)
                .colorCancel(Color.parseColor("#999999"))
                .colorConfirm(getResources().getColor(R.color.level4))
                .build();
        timePickerBuilder.showPopWin(this);
    }

    /**
     * Sheet with three options whose index becomes locationType. Each branch sets which location
     * views show and re-evaluates Continue: online needs link text and a country, place needs a
     * picked place name, and enabling also requires an activity. Choosing a place opens
     * autocomplete right away. Choosing later shows the country row and leaves Continue as it was.
     */
    private void showLocationChooser() {
        IosSheetDialog.SheetButton[] items = new IosSheetDialog.SheetButton[]{
                new IosSheetDialog.SheetButton(getResources().getString(R.string.stronline),
                        IosSheetDialog.SheetButton.COLOR_BLUE),
                new IosSheetDialog.SheetButton(getResources().getString(R.string.strlocation),
                        IosSheetDialog.SheetButton.COLOR_BLUE),
                new IosSheetDialog.SheetButton(getResources().getString(R.string.choose_later),
                        IosSheetDialog.SheetButton.COLOR_BLUE)
        };
        IosSheetDialog filterDialog = new IosSheetDialog.IosSheetBuilder(this)
                .setButtons(items, (dialog, which) -> {
                    switch (which) {
                        case 0:
                            // online
                            locationType = 0;
                            onlineLocationList.setVisibility(View.VISIBLE);
                            onlineLocationLayout.setVisibility(View.VISIBLE);
                            locationView.setVisibility(View.GONE);
                            changeLocationText.setVisibility(View.VISIBLE);
                            locationAddIcon.setVisibility(View.GONE);
                            // A new adapter is built over the same options list each time, so
                            // earlier selections remain.
                            onlineLocationAdapter = new OnlineLocationAdapter(this, onlineLocationOptions);
                            onlineLocationList.setAdapter(onlineLocationAdapter);
                            if (!locationLinkEdit.getText().toString().equals("") && !countryCode.equals("")) {
                                locationSelected = true;
                                if (activityId != 0) {
                                    enableContinue();
                                }
                            } else {
                                locationSelected = false;
                                disableContinue();
                            }
                            selectLocationText.setVisibility(View.GONE);
                            chooseOtherLayout.setVisibility(View.VISIBLE);
                            break;
                        case 1:
                            // physical location
                            locationType = 1;
                            onlineLocationList.setVisibility(View.GONE);
                            onlineLocationLayout.setVisibility(View.GONE);
                            locationView.setVisibility(View.VISIBLE);
                            selectLocationText.setVisibility(View.VISIBLE);
                            chooseOtherLayout.setVisibility(View.GONE);
                            if (!selectedLocationName.equals("")) {
                                locationSelected = true;
                                if (activityId != 0) {
                                    enableContinue();
                                }
                            } else {
                                locationSelected = false;
                                disableContinue();
                            }
                            // The place is applied in onActivityResult with request code 5; until
                            // then, the Continue state set above reflects the previous place.
                            launchPlacesAutocomplete();
                            break;
                        case 2:
                            // choose later
                            locationType = 2;
                            onlineLocationList.setVisibility(View.GONE);
                            onlineLocationLayout.setVisibility(View.GONE);
                            locationView.setVisibility(View.GONE);
                            locationView.setVisibility(View.VISIBLE);
                            selectLocationText.setVisibility(View.VISIBLE);
                            chooseOtherLayout.setVisibility(View.VISIBLE);
                            selectLocationText.setText(getString(R.string.choose_later));
                            changeLocationText.setVisibility(View.VISIBLE);
                            locationAddIcon.setVisibility(View.GONE);
                            break;
                    }
                    dialog.dismiss();
                })
                .show();
    }

    /**
     * Restores the activity row after the red required state. The underline view gets the divider
     * color resource, and the text ends in color_title because the second setTextColor replaces
     * the first.
     */
    private void updateActivityTextColor() {
        TypedValue typedValueEdittext = new TypedValue();
        MyApplication.getAppContext().getTheme().resolveAttribute(R.attr.divider_color, typedValueEdittext, true);
        int divideColor = ContextCompat.getColor(MyApplication.getAppContext(), typedValueEdittext.resourceId);
        selectActivityText.setTextColor(divideColor);
        activityView.setBackground(ContextCompat.getDrawable(MyApplication.getAppContext(), typedValueEdittext.resourceId));

        TypedValue typedValueBlack = new TypedValue();
        MyApplication.getAppContext().getTheme().resolveAttribute(R.attr.color_title, typedValueBlack, true);
        int color = ContextCompat.getColor(MyApplication.getAppContext(), typedValueBlack.resourceId);
        selectActivityText.setTextColor(color);
    }

    /**
     * Loads the online service options from CountryLoader and preselects the first, so online_type
     * is sent even if the user never picks one.
     */
    private void initOnlineLocations() {
        CountryLoader countryLoader = new CountryLoader();
        onlineLocationOptions = countryLoader.getDefaultIcons();
        onlineLocationOptions.get(0).setSelected(true);
    }

    /**
     * Rebuilds weeklySlots with seven days from AppUtils.newDaysList. The first and last
     * entries start with one slot at timeValue; the others start empty. timeValue must already be
     * set, so this runs at the end of init.
     */
    private void setupWeeklyList() {

        // weeklySlots is static, so this new list replaces the one seen by every instance and by
        // any class that reads it.
        weeklySlots = new ArrayList<>();
        List<String> weekNames = AppUtils.newDaysList(this);
        List<String> sch = new ArrayList<>();
        for (int i = 0; i < 7; i++) {
            List<String> schedules = new ArrayList<>();

            // Indexes 0 and 6 get timeValue as their first slot; which weekdays these are depends
            // on the order returned by AppUtils.newDaysList.
            if (i == 0 || i == 6) {
                schedules.add(timeValue);
                weeklySlots.add(new DaySchedule(schedules, weekNames.get(i)));
            } else
                weeklySlots.add(new DaySchedule(false, schedules, weekNames.get(i)));
        }

        weeklyAdapter = new WeeklySlotsAdapter(this, weeklySlots, timeValue);
        weeklyList.setAdapter(weeklyAdapter);
    }

    /**
     * Bottom dialog about the location need. It cannot be cancelled, so it closes only when
     * checkLocationPermission finds permission granted, or when the reject or close button leaves
     * the screen.
     */
    private void showLocationPermissionDialog() {
        locationDialog = new Dialog(this);
        locationDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
        locationDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        locationDialog.setContentView(R.layout.layout_location_placeholder);
        locationDialog.setCancelable(false);

        WindowManager.LayoutParams wmlp = new WindowManager.LayoutParams();
        wmlp.copyFrom(locationDialog.getWindow().getAttributes());
        locationDialog.getWindow().setGravity(Gravity.BOTTOM);
        // Full width, with the height of the content.
        locationDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        ImageView closeButton = (AppCompatImageView) locationDialog.findViewById(R.id.iv_close);
        ImageView acceptButton = (AppCompatImageView) locationDialog.findViewById(R.id.iv_accept);
        ImageView rejectButton = (AppCompatImageView) locationDialog.findViewById(R.id.iv_reject);
        acceptButton.setOnClickListener(v -> requestLocationPermission(v));
        rejectButton.setOnClickListener(v -> onRejectLocationClick(v));
        closeButton.setOnClickListener(v -> onCloseLocationClick(v));
        locationDialog.show();
    }

    /**
     * Native date picker that starts today and disables earlier days. The chosen 0-based month
     * goes unchanged to showTimePicker, which puts it directly into Calendar.MONTH.
     */
    private void showDatePicker(int subActivity) {
        Calendar mCalendar = Calendar.getInstance();

        DatePickerDialog datePickerDialog = new DatePickerDialog(this, R.style.pickerTheme, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                showTimePicker(subActivity, year, month, dayOfMonth);
            }
        }, mCalendar.get((Calendar.YEAR)), mCalendar.get(Calendar.MONTH), mCalendar.get(Calendar.DAY_OF_MONTH));
        datePickerDialog.getDatePicker().setMinDate(mCalendar.getTimeInMillis());
        datePickerDialog.show();
    }

    /**
     * Entry point used by onClick with code 1 for the start, 2 for the end and 3 for the yearly
     * value.
     */
    private void pickDate(int subActivity) {
        showDatePicker(subActivity);
    }

    /**
     * Combines the picked date with the chosen time and applies it according to subActivity. A
     * start must be later than now, and an end more than one hour from now; picks that fail these
     * checks are dropped without a message. The yearly value has no bound. Seconds and
     * milliseconds are zeroed so that comparisons are by the minute.
     */
    private void showTimePicker(int subActivity, int year, int month, int day) {
        Calendar mCalendar = Calendar.getInstance();
        TimePickerDialog timePickerDialog = new TimePickerDialog(this,R.style.pickerTheme, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hour, int minute) {
                Calendar c2 = Calendar.getInstance();
                Calendar timeCalendar = Calendar.getInstance();
                timeCalendar.set(Calendar.YEAR, year);
                timeCalendar.set(Calendar.MONTH, month);
                timeCalendar.set(Calendar.DAY_OF_MONTH, day);
                timeCalendar.set(Calendar.HOUR_OF_DAY, hour);
                timeCalendar.set(Calendar.MINUTE, minute);
                timeCalendar.set(Calendar.SECOND, 0);
                timeCalendar.set(Calendar.MILLISECOND, 0);

                switch (subActivity) {
                    case 1:
                        if (timeCalendar.getTimeInMillis() > c2.getTimeInMillis()) {
                            Date date = new Date();
                            date.setTime(timeCalendar.getTimeInMillis());
                            setDateTime(subActivity, date);
                        }
                        break;
                    case 2:
                        // One hour in milliseconds: 1 × 60 × 60 × 1000 = 3,600,000.
                        if (timeCalendar.getTimeInMillis() > (c2.getTimeInMillis() + 1 * 60 * 60 * 1000)) {
                            Date date = new Date();
                            date.setTime(timeCalendar.getTimeInMillis());
                            setDateTime(subActivity, date);
                        }
                        break;
                    case 3:
                        Date date = new Date();
                        date.setTime(timeCalendar.getTimeInMillis());
                        setDateTime(subActivity, date);
                        break;
                }
            }

        }, mCalendar.get(Calendar.HOUR_OF_DAY), mCalendar.get(Calendar.MINUTE), false);
        timePickerDialog.show();
    }

    /**
     * Opens place autocomplete with keys from resources. When coordinates are known and not the
     * "0" marker, it biases results around them. Any error while building the intent is swallowed,
     * and then nothing opens. onActivityResult handles request code 5.
     */
    private void launchPlacesAutocomplete() {
        PlacesHelper.AutocompleteBuilder autocompleteBuilder = new PlacesHelper.AutocompleteBuilder();

        String fragment_map = getResources().getString(R.string.android_key);
        String map = getResources().getString(R.string.map_key);

        autocompleteBuilder.setAndroidKey(fragment_map).setMapKey(map);


        if (latitude != null && !latitude.isEmpty() && !latitude.equals("0")) {
            LatLng locationBias = new LatLng(Double.parseDouble(latitude), Double.parseDouble(longitude));
            autocompleteBuilder.setLocationBias(locationBias);
        }

        try {
            Intent autocompleteIntent = autocompleteBuilder.build(this);
            startActivityForResult(autocompleteIntent, 5);
        } catch (Exception e) {

        }
    }

    /**
     * Must run after setContentView because it binds every view. It starts the location permission
     * check and wires the listeners. It then seeds defaults: a start at minute 15 of the hour two
     * hours ahead, an end two hours later, and repeat times from the current time rounded up to a
     * quarter hour. It ends with setupWeeklyList, which needs the timeValue set here.
     */
    private void init() {
        try {
            locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            checkLocationPermission();
        } catch (Exception e) {
            e.printStackTrace();
        }
        userPrefs = new AppPreferences(this);
        allDaySwitch = (SwitchCompat) findViewById(R.id.switchAllDay);
        weeklyList = (RecyclerView) findViewById(R.id.rcvWeekly);
        yearlySlotsList = (RecyclerView) findViewById(R.id.rcvYearlySlots);
        dateLaterSwitch = (SwitchCompat) findViewById(R.id.switchTimeAndDateLater);
        repeatSwitch = (SwitchCompat) findViewById(R.id.switchRepeat);
        startsEndsLayout = (RelativeLayout) findViewById(R.id.rlStartsEnds);
        dateLaterLayout = (RelativeLayout) findViewById(R.id.rlChooseTimeDateLater);
        yearlyLayout = (RelativeLayout) findViewById(R.id.rlYearly);
        everydayLayout = (RelativeLayout) findViewById(R.id.rlEveryday);
        monthlyLayout = (RelativeLayout) findViewById(R.id.rlMonthly);
        repeatsLayout = (RelativeLayout) findViewById(R.id.rlRepeats);
        selectActivityLayout = (RelativeLayout) findViewById(R.id.rlSelectActivity);
        chooseOtherLayout = (RelativeLayout) findViewById(R.id.rlChooseOther);
        allDayLayout = (RelativeLayout) findViewById(R.id.rlAllDay);
        activityRepeatLayout = (RelativeLayout) findViewById(R.id.rlActivityRepeat);
        onlineLocationLayout = (RelativeLayout) findViewById(R.id.rlOnlineLocation);
        requiredText = (TextView) findViewById(R.id.tvRequired);
        monthlyWeekText = (TextView) findViewById(R.id.tvMonthlyWeek);
        selectLocationText = (TextView) findViewById(R.id.tvSelectLocation);
        everydayTimeText = (TextView) findViewById(R.id.tvEverydayTime);
        startTimeText = (TextView) findViewById(R.id.tvStartTime);
        endTimeText = (TextView) findViewById(R.id.tvEndTime);
        tickButton = (ImageButton) findViewById(R.id.ib_tick);
        monthlyDayTimeText = (TextView) findViewById(R.id.tvDayAndTimeMonthly);
        dayTimeText = (TextView) findViewById(R.id.tvDayAndTime);
        repeatsText = (TextView) findViewById(R.id.tvRepeats);
        selectCountryText = (TextView) findViewById(R.id.tvSelectCountry);
        activityView = findViewById(R.id.activity_view);
        selectActivityText = (TextView) findViewById(R.id.tvSelectActivity);
        changeLocationText = (TextView) findViewById(R.id.tvChangeLocation);
        continueButton = (Button) findViewById(R.id.btnContinue);
        locationLinkEdit = (AppCompatEditText) findViewById(R.id.etLocationLink);
        locationAddIcon = (ImageView) findViewById(R.id.ivLocationAdd);
        repeatsAddIcon = (ImageView) findViewById(R.id.ivRepeatsAdd);
        everydayAddIcon = (ImageView) findViewById(R.id.ivEverydayAdd);
        monthlyDayTimeAddIcon = (ImageView) findViewById(R.id.ivDayAndTimeAddMonthly);
        monthlyWeekAddIcon = (ImageView) findViewById(R.id.ivMonthlyWeekAdd);
        dayTimeAddIcon = (ImageView) findViewById(R.id.ivDayAndTimeAdd);
        locationView = findViewById(R.id.view_location);
        onlineLocationList = (RecyclerView) findViewById(R.id.rcvOnlineLocation);
        // Continue starts disabled; only activity and location choices enable it.
        disableContinue();
        crossButton = (ImageButton) findViewById(R.id.ib_cross);
        selectLocationLayout = (RelativeLayout) findViewById(R.id.rlSelectLocation);
        countryAddIcon = (ImageView) findViewById(R.id.ivCountryAdd);
        changeCountryText = (TextView) findViewById(R.id.tvChangeCountry);
        initOnlineLocations();
        // Online link watcher. Non-empty text marks a location and enables Continue only when an
        // activity and a country are also set. Clearing the text disables Continue.
        locationLinkEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!(s.toString().equals(""))) {
                    locationSelected = true;
                    if (activityId != 0 && !countryCode.equals("")) {
                        enableContinue();
                    }
                } else {
                    locationSelected = false;
                    disableContinue();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Fires when the country event sets the country name. It enables Continue only when the
        // online country row is visible and a link is entered; otherwise it disables it. Empty
        // text changes nothing.
        selectCountryText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!s.toString().isEmpty()) {
                    if (chooseOtherLayout.getVisibility() == View.VISIBLE && !locationLinkEdit.getText().toString().trim().isEmpty()) {
                        enableContinue();
                    } else {
                        disableContinue();
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        dayTimeAddIcon.setOnClickListener(this);
        locationAddIcon.setOnClickListener(this);
        repeatsText.setOnClickListener(this);
        repeatsAddIcon.setOnClickListener(this);
        findViewById(R.id.tv_select_location_heading).setOnClickListener(this);
        changeLocationText.setOnClickListener(this);
        selectLocationText.setOnClickListener(this);
        continueButton.setOnClickListener(this);
        crossButton.setOnClickListener(this);
        everydayLayout.setOnClickListener(this);
        selectActivityLayout.setOnClickListener(this);
        chooseOtherLayout.setOnClickListener(this);
        selectLocationLayout.setOnClickListener(this);
        startTimeText.setOnClickListener(this);
        endTimeText.setOnClickListener(this);
        everydayAddIcon.setOnClickListener(this);
        monthlyWeekAddIcon.setOnClickListener(this);
        monthlyDayTimeAddIcon.setOnClickListener(this);
        tickButton.setOnClickListener(this);
        findViewById(R.id.tv_date_value).setOnClickListener(this);
        allDaySwitch.setOnCheckedChangeListener(this);
        dateLaterSwitch.setOnCheckedChangeListener(this);
        repeatSwitch.setOnCheckedChangeListener(this);

        // Only the language part is kept, so pt-BR becomes pt, because the value is passed to the
        // Locale constructor as a language.
        languageCode = userPrefs.getSelectedLanguage();
        if (languageCode.contains("-")) {
            languageCode = languageCode.substring(0, languageCode.indexOf("-"));
        }

        Calendar c1 = Calendar.getInstance();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("hh:mm aa", new Locale(languageCode));
        SimpleDateFormat simpleDateTimeFormat = new SimpleDateFormat("MMMM dd, yyyy, hh:mm aa", new Locale(languageCode));
        SimpleDateFormat simpleDateFormatDate = new SimpleDateFormat("MMMM dd,", new Locale(languageCode));
        SimpleDateFormat defaultSimpleDateFormat = new SimpleDateFormat("hh:mm aa");
        SimpleDateFormat defaultSimpleDateFormatDate = new SimpleDateFormat("MMMM dd, yyyy, hh:mm aa");
        SimpleDateFormat defaultSimpleDateFormatDateYearly = new SimpleDateFormat("MMMM dd,");
        Calendar calendar = Calendar.getInstance();
        // The minute is set, not rounded: at 9:40 the start becomes 11:15 and the end 1:15 PM.
        calendar.set(Calendar.MINUTE, 15);
        calendar.add(Calendar.HOUR_OF_DAY, 2);
        startDateValue = defaultSimpleDateFormatDate.format(calendar.getTime());
        String startDate = simpleDateTimeFormat.format(calendar.getTime());
        startTimeText.setText(startDate);
        calendar.add(Calendar.HOUR_OF_DAY, 2);
        endDateValue = defaultSimpleDateFormatDate.format(calendar.getTime());
        String endDate = simpleDateTimeFormat.format(calendar.getTime());
        endTimeText.setText(endDate);

        // Initial value; both branches below replace it with the rounded time.
        timeValue = defaultSimpleDateFormat.format(c1.getTime());
        simpleDateFormat.format(c1.getTime());
        int remainder;

        int minutes = c1.get(Calendar.MINUTE);
        // Calendar.HOUR runs from 0 to 11; 0 is shown as 12 for a 12-hour clock.
        int hour = c1.get(Calendar.HOUR);
        if (hour == 0) {
            hour = 12;
        }

        String hourString = "" + hour;
        if (hour < 10) {
            hourString = "0" + hour;
        }
        // Indexed by Calendar.AM_PM, which is 0 for AM and 1 for PM, so timeValue carries AM or PM
        // in Latin letters whatever the app language.
        List<String> ampm = new ArrayList<>();
        ampm.add("AM");
        ampm.add("PM");
        String localizedTiem;
        // For example, 10:07 has remainder 7 and becomes 10:15, while 10:52 rounds to 60 and wraps
        // to 11:00 by advancing c1 one hour.
        if ((remainder = minutes % 15) != 0) {
            // Round the minutes up to the next quarter hour.
            minutes = minutes - remainder + 15;
            if (minutes == 60) {
                minutes = 0;
                // Advancing c1 also moves the date when this crosses midnight, and the yearly
                // value below is taken from c1.
                c1.add(Calendar.HOUR_OF_DAY, 1);
                hour = c1.get(Calendar.HOUR) == 0 ? 12 : c1.get(Calendar.HOUR);
                hourString = hour < 10 ? "0" + hour : "" + hour;
            }
            String min = "" + minutes;
            if (minutes == 0)
                min = "00";
            timeValue = hourString + ":" + min + " " + ampm.get(c1.get(Calendar.AM_PM));
            localizedTiem = localizeTime(timeValue);
            // The monthly default is Monday at the rounded time.
            dayTimeValue = getString(R.string.mon) + ", " + timeValue;
            String monthValue = getString(R.string.mon) + ", " + localizedTiem;
            yearlyDateValue = defaultSimpleDateFormatDateYearly.format(c1.getTime()) + " " + timeValue;
            String dateValue = simpleDateFormatDate.format(c1.getTime()) + " " + localizedTiem;
            dayTimeText.setText(dateValue);
            monthlyDayTimeText.setText(monthValue);
        } else {
            String min = "" + minutes;
            if (minutes == 0)
                min = "00";
            timeValue = hourString + ":" + min + " " + ampm.get(c1.get(Calendar.AM_PM));
            localizedTiem = localizeTime(timeValue);
            dayTimeValue = getString(R.string.mon) + ", " + timeValue;
            String monthlyValue = getString(R.string.mon) + ", " + localizedTiem;
            monthlyDayTimeText.setText(monthlyValue);
            // No rounding happened here, so a fresh calendar gives the same date as c1.
            yearlyDateValue = defaultSimpleDateFormatDateYearly.format(Calendar.getInstance().getTime()) + " " + timeValue;
            String dateValue = simpleDateFormatDate.format(Calendar.getInstance().getTime()) + " " + localizedTiem;
            dayTimeText.setText(dateValue);
        }

        // Seeds the yearly list with one entry. REMOVE_SUB_LIST_ITEM events can empty it, which
        // brings back the single day-and-time text.
        yearlySlots.add(yearlyDateValue);
        yearlyAdapter = new SubSlotAdapter(this, yearlySlots, "YEARLY");
        yearlySlotsList.setAdapter(yearlyAdapter);
        everydayTimeText.setText(localizedTiem);

        setupWeeklyList();
    }

    private ImageView repeatsAddIcon;
    /**
     * Public static list of the seven weekly schedules. setupWeeklyList rebuilds it, the weekly
     * timer events edit it, and UPDATE_WEEKS_LIST replaces it entirely.
     */
    public static List<DaySchedule> weeklySlots = new ArrayList<>();

    /**
     * Greys out Continue and the tick button and makes both unclickable; the two buttons share the
     * Continue handler in onClick.
     */
    private void disableContinue() {
        continueButton.setBackground(getResources().getDrawable(R.drawable.bg_gray_with_opacity));
        continueButton.setClickable(false);
        tickButton.setImageResource(R.drawable.ic_gray_tick_sign);
        tickButton.setClickable(false);
        tickButton.setEnabled(false);
    }

    /**
     * Unlike disableContinue, this also calls setEnabled(true) on Continue.
     */
    private void enableContinue() {
        continueButton.setBackground(getResources().getDrawable(R.drawable.rounded_level1_filled));
        continueButton.setClickable(true);
        continueButton.setEnabled(true);
        tickButton.setImageResource(R.drawable.ic_tick_sign_new);
        tickButton.setClickable(true);
        tickButton.setEnabled(true);
    }

    /**
     * Asks Play services whether the settings allow high-accuracy location. If they do not and the
     * user can fix that, it shows the system dialog with request code 199, and onActivityResult
     * reruns checkLocationPermission on success. The request's intervals only describe what is
     * being checked.
     */
    private void requestLocationSettings() {

        if (googleApiClient == null) {
            googleApiClient = new GoogleApiClient.Builder(this)
                    .addApi(LocationServices.API)
                    .addConnectionCallbacks(new GoogleApiClient.ConnectionCallbacks() {
                        @Override
                        public void onConnected(@Nullable Bundle bundle) {
                        }

                        @Override
                        public void onConnectionSuspended(int i) {
                            // Reconnects when the service connection is suspended.
                            googleApiClient.connect();
                        }
                    })
                    .build();
        }
        googleApiClient.connect();
        LocationRequest locationRequest = LocationRequest.create();
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        locationRequest.setInterval(30 * 1000);
        locationRequest.setFastestInterval(5 * 1000);
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder().addLocationRequest(locationRequest);

        // Shows the dialog even if the user dismissed it before.
        builder.setAlwaysShow(true);

        PendingResult<LocationSettingsResult> result = LocationServices.SettingsApi.checkLocationSettings(googleApiClient, builder.build());
        result.setResultCallback(new ResultCallback<LocationSettingsResult>() {
            @Override
            public void onResult(LocationSettingsResult result) {
                final Status status = result.getStatus();
                if (status.getStatusCode() == LocationSettingsStatusCodes.RESOLUTION_REQUIRED) {
                    // Location is off but can be enabled through the system dialog.
                    try {
                        status.startResolutionForResult(CreateActivityMainScreen.this, 199);
                    } catch (IntentSender.SendIntentException e) {
                    }
                }
            }
        });
    }

    /**
     * Week of the month for monthly repeats, 1 to 4; defaults to the first week.
     */
    int monthlyWeekIndex = 1;
    /**
     * 1 everyday, 2 weekly, 3 monthly, 4 yearly; defaults to everyday.
     */
    int repeatType = 1;

    /**
     * Serializes the active repeat setting to a JSON array of objects with repeat_week, repeat_day
     * and repeat_time, sent as repeat_values. Everyday and the default case give one object with
     * week and day 0. Weekly gives one object per slot of every day, monthly one object with the
     * week index and weekday code, and yearly one object with the current year in front. A JSON
     * error is logged, and the objects added so far are still returned.
     */
    private String buildRepeatValues() {
        JSONArray jsonArray = new JSONArray();

        try {
            JSONObject jsonObject2;
            switch (repeatType) {
                case 1:
                    jsonObject2 = new JSONObject();
                    jsonObject2.putOpt("repeat_week", "0");
                    jsonObject2.putOpt("repeat_day", "0");
                    jsonObject2.putOpt("repeat_time", AppUtils.convertDateFormat("hh:mm a", "HH:mm:ss",
                            timeValue, false, null));
                    jsonArray.put(jsonObject2);
                    break;

                case 2:
                    // Days without slots add nothing; two days with three and one slots give four
                    // objects.
                    for (int i = 0; i < weeklySlots.size(); i++) {
                        for (int ii = 0; ii < weeklySlots.get(i).getTimeSlots().size(); ii++) {
                            jsonObject2 = new JSONObject();
                            jsonObject2.putOpt("repeat_week", "0");
                            // weekdayToCode maps day names to 1 for Sunday through 7 for Saturday.
                            String dayCode = weekdayToCode(weeklySlots.get(i).getDay());
                            jsonObject2.putOpt("repeat_day", dayCode);
                            jsonObject2.putOpt("repeat_time", AppUtils.convertDateFormat("hh:mm a", "HH:mm:ss",
                                    weeklySlots.get(i).getTimeSlots().get(ii), false, null));
                            jsonArray.put(jsonObject2);
                        }
                    }
                    break;

                case 3:
                    jsonObject2 = new JSONObject();
                    jsonObject2.putOpt("repeat_week", getMonthlyWeekValue());
                    // The weekday is before the comma and the time after it, so Mon,07:05 PM
                    // splits into Mon and 07:05 PM.
                    jsonObject2.putOpt("repeat_day", weekdayToCode(dayTimeValue.split(",")[0]));
                    jsonObject2.putOpt("repeat_time", AppUtils.convertDateFormat("hh:mm a", "HH:mm:ss",
                            dayTimeValue.split(",")[1], false, null));
                    jsonArray.put(jsonObject2);
                    break;

                case 4:
                    // The yearly pattern carries no year, so the current year is prepended to the
                    // converted month, day and time.
                    int year = Calendar.getInstance().get(Calendar.YEAR);
                    jsonObject2 = new JSONObject();
                    jsonObject2.putOpt("repeat_week", "0");
                    jsonObject2.putOpt("repeat_day", "0");
                    jsonObject2.putOpt("repeat_time", year + "-" + AppUtils.convertDateFormat("MMMM dd, hh:mm a",
                            "MM-dd HH:mm:ss", yearlyDateValue, false, null));
                    jsonArray.put(jsonObject2);
                    break;

                default:
                    jsonObject2 = new JSONObject();
                    jsonObject2.putOpt("repeat_week", "0");
                    jsonObject2.putOpt("repeat_day", "0");
                    jsonObject2.putOpt("repeat_time", AppUtils.convertDateFormat("hh:mm a", "HH:mm:ss",
                            timeValue, false, null));
                    jsonArray.put(jsonObject2);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonArray.toString();
    }

    /**
     * Gets one location fix, used to bias place search and as the latitude and longitude extras.
     * If the GPS and network providers are both off, it writes the "0" marker and asks for
     * settings instead. Without fine or coarse permission it requests nothing.
     */
    private void fetchCurrentLocation() {
        try {
            boolean gpsEnabled = false;
            boolean networkEnabled = false;
            try {
                gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
                networkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            if (!gpsEnabled && !networkEnabled) {
                latitude = "0";
                longitude = "0";
                requestLocationSettings();
                return;
            }
            // The network provider is used whenever it is enabled; GPS is used only when network
            // is off.
            String locationProvider = networkEnabled ? LocationManager.NETWORK_PROVIDER : LocationManager.GPS_PROVIDER;
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                locationListener = new LocationListener() {
                    @Override
                    public void onLocationChanged(@NonNull Location location) {
                        latitude = String.valueOf(location.getLatitude());
                        longitude = String.valueOf(location.getLongitude());
                        // One fix is enough, so the listener removes itself after the first
                        // update.
                        locationManager.removeUpdates(this);
                    }
                };
                locationManager.requestLocationUpdates(locationProvider, 0L, 0f, locationListener);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Counterpart of getStartDateTime for end_date_time. With all day on, it uses the start day
     * with 23:59:00, because endDateValue equals the start in that mode.
     */
    private String getEndDateTime() {
        String endDateTime;
        if (allDaySwitch.isChecked()) {
            String day = AppUtils.convertDateFormat("MMMM dd, yyyy", "yyyy-MM-dd", startDateValue, false, null);
            endDateTime = day + " 23:59:00";
        } else {
            endDateTime = AppUtils.convertDateFormat("MMMM dd, yyyy, hh:mm a", "yyyy-MM-dd HH:mm:ss", endDateValue, false, null);
        }
        return endDateTime;
    }

    /**
     * Parses AM or PM text in the default locale and reformats it in the app language. If parsing
     * fails, the input is returned unchanged.
     */
    private String localizeAmPm(String ampm) {
        try {
            SimpleDateFormat defaultFormat = new SimpleDateFormat("aa");
            Date defaultDate = defaultFormat.parse(ampm);
            SimpleDateFormat format = new SimpleDateFormat("aa", new Locale(languageCode));
            return format.format(defaultDate);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ampm;
    }

    /**
     * The same conversion for a full hh:mm aa time. Unlike localizeAmPm, a failure returns an
     * empty string, which then shows as blank text.
     */
    private String localizeTime(String time) {
        try {
            SimpleDateFormat defaultFormat = new SimpleDateFormat("hh:mm aa");
            Date defaultDate = defaultFormat.parse(time);
            SimpleDateFormat format = new SimpleDateFormat("hh:mm aa", new Locale(languageCode));
            return format.format(defaultDate);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * With fine or coarse permission granted, it closes any open permission dialog and fetches the
     * location; otherwise it shows the dialog. It is called from init, after permission is granted
     * with code 101, and after the settings dialog returns OK with code 199.
     */
    private void checkLocationPermission() {
        if (!(ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)) {
            showLocationPermissionDialog();
        } else {
            if (locationDialog != null && locationDialog.isShowing()) {
                locationDialog.dismiss();
            }
            fetchCurrentLocation();
        }
    }

    /**
     * Compares case-insensitively with the localized short day names, so the input must be in the
     * resource language. An unmatched name maps to 1, the same as Sunday.
     */
    private String weekdayToCode(String dayName) {
        if (dayName.equalsIgnoreCase(getString(R.string.sun))) return "1";
        else if (dayName.equalsIgnoreCase(getString(R.string.mon))) return "2";
        else if (dayName.equalsIgnoreCase(getString(R.string.tue))) return "3";
        else if (dayName.equalsIgnoreCase(getString(R.string.wed))) return "4";
        else if (dayName.equalsIgnoreCase(getString(R.string.thu))) return "5";
        else if (dayName.equalsIgnoreCase(getString(R.string.fri))) return "6";
        else if (dayName.equalsIgnoreCase(getString(R.string.sat))) return "7";
        else return "1";
    }

    /**
     * repeat_week for monthly repeats, as a string.
     */
    private String getMonthlyWeekValue() {
        return String.valueOf(monthlyWeekIndex);
    }

    /**
     * Handles three request codes: 5 from place autocomplete, 201 from the optional screen started
     * by Continue, and 199 from the location settings dialog. Other codes go to the superclass.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 5
                && resultCode == Activity.RESULT_OK) {
            changeLocationText.setVisibility(View.VISIBLE);
            locationAddIcon.setVisibility(View.GONE);

            // A successful place result sets coordinates and a name; these coordinates replace the
            // device ones and are sent as latitude and longitude.
            Place place = PlacesHelper.getPlace(data);
            CharSequence name = place.getName();
            CharSequence address = place.getAddress();
            List<String> attributions = place.getAttributions();
            if (attributions == null) {
                attributions = new ArrayList<>();
            }

            latitude = String.valueOf(place.getLatLng().latitude);
            longitude = String.valueOf(place.getLatLng().longitude);
            selectedLocationName = name.toString();
            selectLocationText.setText(name);
            locationSelected = true;
            // Continue is enabled only if an activity is also set.
            if (activityId != 0) {
                enableContinue();
            }
        } else if (requestCode == 201 && resultCode == RESULT_OK) {
            // Both callbacks open the success screen with the returned details, so a failed
            // deletion does not block it.
            deleteLinkupRequest(new ResultCallback2<ApiResponse>() {
                @Override
                public void onError(Throwable e) {
                    openBeaconSuccess(data);
                }

                @Override
                public void onSuccess(ApiResponse result) {
                    openBeaconSuccess(data);
                }
            });
        } else if (requestCode == 199) {
            // Only an accepted settings dialog triggers a recheck; a refusal does nothing further.
            if (resultCode == RESULT_OK) {
                checkLocationPermission();
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Adds this screen's exit animation. The cross button and the location dialog's reject and
     * close buttons also lead here.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.exit, R.anim.slide_out_right);
    }

    /**
     * Handles the three switches. All day first resets the timed layout; when checked, it swaps to
     * a single date row and stores date-only values for today, and when unchecked it restores the
     * default timed start and end. Date later hides all time sections. Repeat hides the
     * single-date sections and shows the everyday row; turning it off restores them.
     */
    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        switch (compoundButton.getId()) {
            case R.id.switchAllDay:
                findViewById(R.id.rl_date).setVisibility(View.GONE);
                findViewById(R.id.viewStart).setVisibility(View.VISIBLE);
                findViewById(R.id.tv_ends_heading).setVisibility(View.VISIBLE);
                findViewById(R.id.tvEndTime).setVisibility(View.VISIBLE);
                TextView startsHeading = findViewById(R.id.tv_starts_heading);
                startsHeading.setVisibility(View.VISIBLE);
                TextView textView = findViewById(R.id.tvStartTime);
                textView.setVisibility(View.VISIBLE);
                if (b) {
                    findViewById(R.id.rl_date).setVisibility(View.VISIBLE);
                    findViewById(R.id.viewStart).setVisibility(View.GONE);
                    findViewById(R.id.tv_ends_heading).setVisibility(View.GONE);
                    findViewById(R.id.tvEndTime).setVisibility(View.GONE);
                    startsHeading.setVisibility(View.GONE);
                    textView.setVisibility(View.GONE);
                    SimpleDateFormat simpleDateTimeFormatDefault = new SimpleDateFormat("MMMM dd, yyyy");
                    SimpleDateFormat simpleDateTimeFormat = new SimpleDateFormat("MMMM dd, yyyy", new Locale(languageCode));
                    Calendar calendar = Calendar.getInstance();
                    // Stored as MMMM dd, yyyy because getStartDateTime parses that pattern while
                    // all day is checked.
                    startDateValue = simpleDateTimeFormatDefault.format(calendar.getTime());
                    String startDate = simpleDateTimeFormat.format(calendar.getTime());
                    startTimeText.setText(startDate);
                    endDateValue = simpleDateTimeFormatDefault.format(calendar.getTime());
                    String endDate = simpleDateTimeFormat.format(calendar.getTime());
                    endTimeText.setText(endDate);
                    TextView startDateText = findViewById(R.id.tv_date_value);
                    startDateText.setText(startDate);
                } else {
                    SimpleDateFormat simpleDateTimeFormatDefault = new SimpleDateFormat("MMMM dd, yyyy, hh:mm aa");
                    SimpleDateFormat simpleDateTimeFormat = new SimpleDateFormat("MMMM dd, yyyy, hh:mm aa", new Locale(languageCode));
                    Calendar calendar = Calendar.getInstance();
                    // Same default as init: minute 15 of the hour two hours ahead, with the end
                    // two hours later.
                    calendar.set(Calendar.MINUTE, 15);
                    calendar.add(Calendar.HOUR_OF_DAY, 2);
                    startDateValue = simpleDateTimeFormatDefault.format(calendar.getTime());
                    String startDate = simpleDateTimeFormat.format(calendar.getTime());
                    startTimeText.setText(startDate);
                    calendar.add(Calendar.HOUR_OF_DAY, 2);
                    endDateValue = simpleDateTimeFormatDefault.format(calendar.getTime());
                    String endDate = simpleDateTimeFormat.format(calendar.getTime());
                    endTimeText.setText(endDate);
                }
                break;

            case R.id.switchTimeAndDateLater:
                if (b) {
                    allDayLayout.setVisibility(View.GONE);
                    startsEndsLayout.setVisibility(View.GONE);
                    activityRepeatLayout.setVisibility(View.GONE);
                } else {
                    allDayLayout.setVisibility(View.VISIBLE);
                    startsEndsLayout.setVisibility(View.VISIBLE);
                    activityRepeatLayout.setVisibility(View.VISIBLE);
                }
                break;

            case R.id.switchRepeat:
                if (b) {
                    allDayLayout.setVisibility(View.GONE);
                    dateLaterLayout.setVisibility(View.GONE);
                    startsEndsLayout.setVisibility(View.GONE);
                    everydayLayout.setVisibility(View.VISIBLE);
                    repeatsLayout.setVisibility(View.VISIBLE);
                    repeatsText.setText(getString(R.string.everyday));
                } else {
                    allDayLayout.setVisibility(View.VISIBLE);
                    startsEndsLayout.setVisibility(View.VISIBLE);
                    everydayLayout.setVisibility(View.GONE);
                    repeatsLayout.setVisibility(View.GONE);
                    weeklyList.setVisibility(View.GONE);
                    dateLaterLayout.setVisibility(View.VISIBLE);
                    // Each of these calls re-enters this method if it changes that switch's state.
                    dateLaterSwitch.setChecked(false);
                    allDaySwitch.setChecked(false);
                    everydayLayout.setVisibility(View.VISIBLE);
                    yearlyLayout.setVisibility(View.GONE);
                    monthlyLayout.setVisibility(View.GONE);
                    weeklyList.setVisibility(View.GONE);
                }
                break;
        }
    }


    /**
     * Routes clicks from the views registered in init. The date texts open the all-day or timed
     * picker depending on the switch. The location views open the location sheet, and the activity
     * row opens a Flutter preferences page. Continue and tick validate the input and start the
     * optional screen.
     */
    @Override
    public void onClick(View view) {
        SimpleDateFormat simpleDateTimeFormatDefault = new SimpleDateFormat("MMMM dd, yyyy, hh:mm aa");
        switch (view.getId()) {
            // The start time and the all-day date row share one path.
            case R.id.tvStartTime:
            case R.id.tv_date_value:
                if (allDaySwitch.isChecked()) {
                    showAllDayDatePicker();
                } else
                    pickDate(1);
                break;
            case R.id.tvEndTime:
                pickDate(2);
                break;
            case R.id.rlEveryday:
                showEverydayTimePicker();
                break;
            case R.id.ivMonthlyWeekAdd:
                showMonthlyWeekPicker();
                break;
            case R.id.ivDayAndTimeAddMonthly:
                showDayTimeMonthlyPicker();
                break;
            case R.id.ivDayAndTimeAdd:
                pickDate(3);
                break;
            case R.id.ivRepeatsAdd:
            case R.id.tvRepeats:
                showRepeatPicker();
                break;
            case R.id.ivLocationAdd:
            case R.id.rlSelectLocation:
            case R.id.tvChangeLocation:
            case R.id.tv_select_location_heading:
            case R.id.tvSelectLocation:
                showLocationChooser();
                break;
            case R.id.rlChooseOther:
                // The user_current_country case of onMessageEvent sets the country fields.
                Intent countryIntent = new Intent(this, SelectCountryActivity.class);
                countryIntent.putExtra("from", "profile");
                countryIntent.putExtra("user_current_country", countryCode);
                startActivity(countryIntent);
                break;
            case R.id.ib_tick:
            case R.id.btnContinue:
                // With no activity, the row turns red with the required text and the screen stays;
                // updateActivityTextColor undoes the colors once an activity is chosen.
                if (activityId == 0) {
                    requiredText.setVisibility(View.VISIBLE);
                    activityView.setBackground(getResources().getDrawable(R.color.redd));
                    selectActivityText.setTextColor(getResources().getColor(R.color.redd));
                } else {
                    if (locationType == 0) {
                        // Online links must match the platform web URL pattern.
                        if (!Patterns.WEB_URL.matcher(locationLinkEdit.getText().toString()).matches()) {
                            AppUtils.showMessage(this, getString(R.string.err_enter_valid_link));
                            return;
                        }
                    }

                    // The "0" marker means the providers were off when location was requested, so
                    // the settings dialog is shown and navigation waits for another tap.
                    if (latitude.equalsIgnoreCase("0")) {
                        requestLocationSettings();
                        return;
                    }

                    Intent intent = new Intent(this, CreateActivityOptionalActivity.class);
                    intent.putExtra("from", "create");
                    intent.putExtra("activity_id", activityId);
                    intent.putExtra("major_category_id", majorCategoryId);
                    intent.putExtra("member_id", memberId);
                    // Coordinates come from whichever was written last, the place result or the
                    // device fix. If neither has been written, they are empty and omitted.
                    if (latitude != null && !latitude.isEmpty()) {
                        intent.putExtra("latitude", latitude);
                        intent.putExtra("longitude", longitude);
                    }
                    if (locationType == 2) {
                        intent.putExtra("linkup_location_later", "1");
                    } else {
                        intent.putExtra("linkup_location_later", "0");
                    }
                    // Online and choose later send the picked country; a place sends its name and
                    // empty country fields. With locationType still -1, none of these extras are
                    // added.
                    if (locationType == 0 || locationType == 2) {
                        intent.putExtra("country", countryName);
                        intent.putExtra("linkup_country_code", countryCode);
                    } else if (locationType == 1) {
                        intent.putExtra("location", selectedLocationName);
                        intent.putExtra("country", "");
                        intent.putExtra("linkup_country_code", "");
                    }
                    // With date later on, no date or repeat extras are sent. Otherwise a repeat
                    // takes precedence over a one-time start and end, and a repeat is always sent
                    // as not all day.
                    if (!dateLaterSwitch.isChecked()) {
                        if (repeatSwitch.isChecked()) {

                            intent.putExtra("repeat_type", String.valueOf(repeatType));
                            intent.putExtra("all_day", false);
                            intent.putExtra("repeat_values", buildRepeatValues());
                        } else {
                            intent.putExtra("all_day", allDaySwitch.isChecked());
                            intent.putExtra("start_date_time", getStartDateTime());
                            intent.putExtra("end_date_time", getEndDateTime());
                        }
                    }
                    if (locationType == 0) {
                        String physicalLocation = locationLinkEdit.getText().toString().trim();
                        intent.putExtra("online_link", physicalLocation);
                        // Every selected option writes the extra, so if several are selected the
                        // last one in the list is sent.
                        for (SelectableImage onlineLocationOption : onlineLocationOptions) {
                            if (onlineLocationOption.isSelected()) {
                                intent.putExtra("online_type", String.valueOf(onlineLocationOption.getId()));
                            }
                        }
                    }
                    // Code 201 brings the result back to onActivityResult, which may delete a
                    // linkup request before showing the success screen.
                    startActivityForResult(intent, 201);
                    overridePendingTransition(R.anim.slide_in_right, R.anim.exit);
                }
                break;
            case R.id.ib_cross:
                onBackPressed();
                break;
            case R.id.rlSelectActivity:
                // The current selectedActivity goes to the Flutter page as JSON under pref, with
                // pageType other. The engine is cached and kept when that activity finishes.
                HashMap<String, Object> map = new HashMap<>();
                map.put("pageType", "other");
                map.put("pref", new Gson().toJson(selectedActivity));

                FlutterBoostActivity.CachedEngineIntentBuilder flutterBoost = new FlutterBoostActivity.CachedEngineIntentBuilder(FlutterBoostActivity.class);

                Intent intent = flutterBoost
                        .backgroundMode(BackgroundMode.opaque)
                        .destroyEngineWithActivity(false)
                        .url("/preferences")
                        .urlParams(map)
                        .build(this);

                startActivity(intent);
                break;
        }
    }

    /**
     * init runs before the extras are read because setActivity writes to views that init binds. An
     * activityId extra that is not a number is logged and ignored, leaving no activity set. The
     * major category is passed as 0 in all cases.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_main_screen);
        init();
        Intent intent = getIntent();
        if (intent.hasExtra("activityId")) {
            String activityId = intent.getStringExtra("activityId");
            String activityName = intent.getStringExtra("activityName");
            try {
                setActivity(Integer.parseInt(activityId), 0, activityName);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        if (getIntent().hasExtra("userId")) {
            memberId = intent.getStringExtra("userId");
        }
    }

    /**
     * EventBus is unregistered only here, so events delivered while the screen is stopped but not
     * yet destroyed still reach onMessageEvent. Pending location updates and the Play services
     * client are also released here.
     */
    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        if (locationManager != null && locationListener != null) {
            locationManager.removeUpdates(locationListener);
        }
        if (googleApiClient != null) {
            googleApiClient.disconnect();
        }
        super.onDestroy();
    }

    /**
     * Receives ContentItem events on the main thread and dispatches on item.name. Each event uses
     * different fields: the country code and name come from groupName and groupId, and weekly
     * edits use position, index and kind. Yearly removal uses imageUrl and count, and the activity
     * choice comes from extras.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ContentItem item) {
        switch (item.name) {
            case "user_current_country":
                countryCode = item.groupName;
                countryName = item.groupId;

                // A region-only locale for the code and a language-only locale for the app
                // language make the country name show in the app language.
                Locale locale1 = new Locale.Builder().setRegion(countryCode).build();
                Locale locale2 = new Locale.Builder().setLanguage(languageCode).build();
                String country = locale1.getDisplayCountry(locale2);

                selectCountryText.setText(country);
                countryAddIcon.setVisibility(View.GONE);
                changeCountryText.setVisibility(View.VISIBLE);
                // Choosing a country counts as a location input even before a link or place is
                // entered.
                locationSelected = true;
                if (activityId != 0) {
                    // With an activity set, choose later enables Continue at once, online and
                    // place require link text, and any other type disables it.
                    if (locationType == 2) {
                        enableContinue();
                    } else if (locationType == 1 && !locationLinkEdit.getText().toString().equals("")) {
                        enableContinue();
                    } else if (locationType == 0 && !locationLinkEdit.getText().toString().isEmpty()) {
                        enableContinue();
                    } else {
                        disableContinue();
                    }
                }
                break;

            case "REMOVE_SUB_LIST_ITEM":
                // YEARLY matches the tag passed to SubSlotAdapter in init.
                if (item.imageUrl.equals("YEARLY")) {
                    yearlySlots.remove(item.count);
                    yearlyAdapter.setItems(yearlySlots);

                    // When the last yearly slot is removed, the single day-and-time text returns.
                    if (yearlySlots.size() == 0) {
                        dayTimeText.setVisibility(View.VISIBLE);
                        yearlySlotsList.setVisibility(View.GONE);
                    }
                }
                break;

            case "REMOVE_WEEK_TIMER":
                // position is the weekday row and index the slot within it.
                List<String> schedules = weeklySlots.get(item.position).getTimeSlots();
                schedules.remove(item.index);
                weeklySlots.get(item.position).setTimeSlots(schedules);
                weeklyAdapter.updateWeek(weeklySlots, item.position);
                break;

            case "ADD_WEEK_TIMER":
                addWeekTimeSlot(item.kind);
                break;

            case "UPDATE_WEEKS_LIST":
                // Replaces the static list with the one carried by the event; buildRepeatValues
                // and later edits use the new list.
                weeklySlots = item.participants;
                break;

            case "ONLINE_LOCATION_SELECTED":
                onlineLocationSelection = item.kind;
                break;

            // The extras map is converted through JSON into an ActivityItem. That item is also the
            // pref sent the next time the preferences page opens.
            case "onPreferenceChange":
                Gson gson = new Gson();
                String json = gson.toJson(item.extras);
                selectedActivity = gson.fromJson(json, ActivityItem.class);
                activityId = selectedActivity.getActivityId();
                selectActivityText.setText(selectedActivity.getActivityName());
                selectActivityText.setError(null);
                requiredText.setVisibility(View.GONE);
                updateActivityTextColor();
                findViewById(R.id.ivAddActivity).setVisibility(View.GONE);
                findViewById(R.id.tvChangeActivity).setVisibility(View.VISIBLE);

                // Enables Continue from any earlier location input without rechecking the link or
                // the country.
                if (locationSelected) {
                    enableContinue();
                }
                break;
        }
    }

    /**
     * Current activity selection. It starts as an empty ActivityItem and each onPreferenceChange
     * event replaces it.
     */
    ActivityItem selectedActivity = new ActivityItem();

    /**
     * Continues only for code 101 with the first permission granted; a denial leaves the
     * permission dialog open.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 101 && (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
            checkLocationPermission();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The check avoids a second registration when the screen restarts, since unregistering
        // happens only in onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }
}
