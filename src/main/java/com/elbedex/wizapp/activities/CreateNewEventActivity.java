/*
 * Gathers an event's details, start and end times, place, category and optional image in a form,
 * then sends them as one multipart request to the create or update endpoint. onCreate runs init,
 * which sets default times, then showEvent when editing, which may replace them, and then
 * showTimes, so the buttons show startTime and endTime. The date and time pickers change those
 * shared Calendars in place and redraw. Place and image picks return through onActivityResult, and
 * the image comes back via the resize task's onImageSaved. showCategories uses the cached list, or
 * fetches it and then calls itself again. submitEvent reads all of this state once onClick's
 * checks pass.
 */
package com.elbedex.wizapp.activities;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import app.PlacesHelper;

import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.apiClients.ApiClient;
import com.elbedex.wizapp.apiClients.AppConstants;
import com.elbedex.wizapp.models.Category;
import com.elbedex.wizapp.models.CategoryListResponse;
import com.elbedex.wizapp.models.DataResponse;
import com.elbedex.wizapp.models.EventModel;
import com.elbedex.wizapp.utils.AppPreferences;
import com.elbedex.wizapp.utils.ContentItem;
import com.elbedex.wizapp.utils.ImageResizeTask;
import com.elbedex.wizapp.utils.codec.AppUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.libraries.places.api.model.Place;
import com.google.gson.Gson;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Creates an event, or edits one when "from" is "update" (the event comes as JSON under "myjson").
 * The form is sent as one multipart request; on success "eventcreated" is posted, which makes the
 * event lists reload, and the screen closes.
 */
public class CreateNewEventActivity extends AppCompatActivity implements View.OnClickListener, ImageResizeTask.ImageSaveListener {

    /**
     * Request codes that let onActivityResult tell the gallery result from the place picker
     * result.
     */
    private static final int PICK_IMAGE = 1;
    private static final int PICK_PLACE = 5;
    // Event times travel as "yyyy-MM-dd HH:mm" in device time, the form the event lists parse.
    private final SimpleDateFormat serverFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ENGLISH);

    private EditText nameInput, descriptionInput, seatsInput, priceInput, hostNameInput, hostEmailInput, hostPhoneInput;
    private TextView titleView, locationText, categoryText;
    private Button startDateButton, startTimeButton, endDateButton, endTimeButton, doneButton;
    private Switch allDaySwitch;
    private SimpleDraweeView eventImage;
    private ProgressDialog progressDialog;
    private AppPreferences session;
    /**
     * Set only when editing; showEvent and submitEvent dereference it, so it must be non-null
     * whenever updating is true.
     */
    private EventModel event;
    private boolean updating;
    private File imageFile;
    /**
     * The pickers change these in place; being final, the Calendars shown and validated are the
     * same ones submitEvent formats.
     */
    private final Calendar startTime = Calendar.getInstance();
    private final Calendar endTime = Calendar.getInstance();
    /**
     * Empty strings mean unset, and an empty locationName blocks Done. categoryId holds the chosen
     * category's id as text for the request.
     */
    private String locationName = "", latitude = "", longitude = "", city = "", categoryId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_new_event);
        session = new AppPreferences(this);
        progressDialog = AppUtils.createProgressDialog(this);
        // init must run first so the views exist and the default times are set before showEvent
        // may overwrite them.
        init();
        updating = "update".equals(getIntent().getStringExtra("from"));
        if (updating) {
            event = new Gson().fromJson(getIntent().getStringExtra("myjson"), EventModel.class);
            showEvent();
        }
        // Runs in both modes, showing either the default times or the edited event's times.
        showTimes();
    }

    void init() {
        titleView = findViewById(R.id.tvtitle);
        eventImage = findViewById(R.id.sdvimage);
        nameInput = findViewById(R.id.etname);
        descriptionInput = findViewById(R.id.etdescription);
        locationText = findViewById(R.id.tvlocation);
        categoryText = findViewById(R.id.tvcategory);
        startDateButton = findViewById(R.id.btnstartdate);
        startTimeButton = findViewById(R.id.btnstarttime);
        endDateButton = findViewById(R.id.btnenddate);
        endTimeButton = findViewById(R.id.btnendtime);
        allDaySwitch = findViewById(R.id.switchallday);
        seatsInput = findViewById(R.id.etseats);
        priceInput = findViewById(R.id.etprice);
        hostNameInput = findViewById(R.id.ethostname);
        hostEmailInput = findViewById(R.id.ethostemail);
        hostPhoneInput = findViewById(R.id.ethostphone);
        doneButton = findViewById(R.id.btndone);

        findViewById(R.id.ibback).setOnClickListener(this);
        eventImage.setOnClickListener(this);
        locationText.setOnClickListener(this);
        categoryText.setOnClickListener(this);
        startDateButton.setOnClickListener(this);
        startTimeButton.setOnClickListener(this);
        endDateButton.setOnClickListener(this);
        endTimeButton.setOnClickListener(this);
        doneButton.setOnClickListener(this);

        // A new event starts at the next full hour and lasts two hours.
        startTime.set(Calendar.MINUTE, 0);
        // Zeroing the minutes and then adding an hour rounds up to the next hour: at 14:37 the
        // start becomes 15:00 and the end 17:00, and at 14:00 the start becomes 15:00. Seconds and
        // milliseconds are left as they were.
        startTime.add(Calendar.HOUR_OF_DAY, 1);
        // The end copies the start's instant before adding, so the two Calendars stay separate
        // objects.
        endTime.setTime(startTime.getTime());
        endTime.add(Calendar.HOUR_OF_DAY, 2);
    }

    /**
     * Fills the form from the event being edited.
     */
    void showEvent() {
        titleView.setText(getString(R.string.streditevent));
        doneButton.setText(getString(R.string.strupdate));
        // Name and description are stored encoded; decodeText reverses the encodeText applied in
        // submitEvent.
        nameInput.setText(AppUtils.decodeText(event.getEvent_name()));
        descriptionInput.setText(AppUtils.decodeText(event.getEvent_description()));
        // Nulls become "" so these fields stay non-null for the request parts and the location
        // check in onClick.
        locationName = event.getEvent_location() == null ? "" : event.getEvent_location();
        locationText.setText(locationName);
        latitude = event.getEvent_lat() == null ? "" : event.getEvent_lat();
        longitude = event.getEvent_long() == null ? "" : event.getEvent_long();
        city = event.getEvent_city() == null ? "" : event.getEvent_city();
        categoryId = event.getEvent_category() == null ? "" : event.getEvent_category();
        // Only the name is shown; the id travels separately in categoryId.
        categoryText.setText(event.getEvent_category_name());
        seatsInput.setText(event.getEvent_seating_capacity());
        priceInput.setText(event.getTicket_price());
        hostNameInput.setText(event.getHost_name());
        hostEmailInput.setText(event.getHost_email());
        hostPhoneInput.setText(event.getHost_phone());
        // Only "1" turns the switch on; any other value, null included, leaves it off.
        allDaySwitch.setChecked("1".equals(event.getAll_day()));
        // A missing or unparsable time is caught and keeps the default from init. If only the
        // start parses, the end keeps its default, and the end-after-start check on Done can then
        // reject the form.
        try {
            startTime.setTime(serverFormat.parse(event.getEvent_start_time()));
            endTime.setTime(serverFormat.parse(event.getEvent_end_time()));
        } catch (ParseException | NullPointerException e) {
        }
        // A preview is shown only when the event has a stored picture name.
        if (!TextUtils.isEmpty(event.getEvent_pic())) {
            eventImage.setImageURI(Uri.parse("https://s3-us-west-2.amazonaws.com/event-share/" + event.getEvent_pic() + "&w=136&h=188"));
        }
    }

    /**
     * The button text uses the device locale with a 12-hour clock, unlike serverFormat, which is
     * used only for the request and for parsing.
     */
    void showTimes() {
        SimpleDateFormat date = new SimpleDateFormat("dd MMM yyyy", Locale.getDefault());
        SimpleDateFormat time = new SimpleDateFormat("hh:mm a", Locale.getDefault());
        startDateButton.setText(date.format(startTime.getTime()));
        startTimeButton.setText(time.format(startTime.getTime()));
        endDateButton.setText(date.format(endTime.getTime()));
        endTimeButton.setText(time.format(endTime.getTime()));
    }

    /**
     * Sets only year, month and day, so the Calendar keeps its hour and minute; then all four
     * buttons are redrawn.
     */
    void pickDate(final Calendar calendar) {
        new DatePickerDialog(this, R.style.TimePickerTheme, (view, year, month, day) -> {
            calendar.set(year, month, day);
            showTimes();
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    /**
     * Sets only hour and minute, keeping the date; false opens the dialog in 12-hour mode,
     * matching the hh:mm a display.
     */
    void pickTime(final Calendar calendar) {
        new TimePickerDialog(this, R.style.TimePickerTheme, (view, hour, minute) -> {
            calendar.set(Calendar.HOUR_OF_DAY, hour);
            calendar.set(Calendar.MINUTE, minute);
            showTimes();
        }, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), false).show();
    }

    /**
     * The categories the event lists cache; they are fetched first when none are cached.
     */
    void showCategories() {
        // Read from AppPreferences on each call, so a list stored by the fetch below is found on
        // the second pass.
        final List<Category> categories = session.getPostCategoriesList();
        // With a null or empty cache, the list is fetched; after a non-empty response is stored,
        // the recursive call finds it and shows the picker.
        if (categories == null || categories.size() == 0) {
            progressDialog.show();
            ApiClient.getAuthenticatedApi().getAllCategory().enqueue(new Callback<CategoryListResponse>() {
                @Override
                public void onResponse(Call<CategoryListResponse> call, Response<CategoryListResponse> response) {
                    progressDialog.dismiss();
                    try {
                        if (response.body().getStatus() == AppConstants.HTTP_OK && response.body().getData() != null && response.body().getData().size() != 0) {
                            session.setPostCategoriesList(response.body().getData());
                            showCategories();
                        } else {
                            Toast.makeText(CreateNewEventActivity.this, getString(R.string.strsomethingwentwrong), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        Toast.makeText(CreateNewEventActivity.this, getString(R.string.strsomethingwentwrong), Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<CategoryListResponse> call, Throwable t) {
                    progressDialog.dismiss();
                    Toast.makeText(CreateNewEventActivity.this, getString(R.string.conn_timeout), Toast.LENGTH_SHORT).show();
                }
            });
            // Returning here means the picker appears only after the fetch completes.
            return;
        }
        // Names are built in the same order as categories, so the dialog's index which maps
        // straight back into the list.
        String[] names = new String[categories.size()];
        for (int i = 0; i < categories.size(); i++) {
            names[i] = categories.get(i).getCategoryName();
        }
        new AlertDialog.Builder(this).setTitle(getString(R.string.strselectcategory)).setItems(names, (dialog, which) -> {
            // The id is kept as text for the event_category part; the name only labels the field.
            categoryId = String.valueOf(categories.get(which).getCategoryId());
            categoryText.setText(categories.get(which).getCategoryName());
        }).show();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ibback:
                onBackPressed();
                break;
            case R.id.sdvimage:
                startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), PICK_IMAGE);
                break;
            case R.id.tvlocation:
                // The place picker is built with two keys from string resources; any exception
                // while building or starting it is caught, and the screen stays as it is.
                PlacesHelper.AutocompleteBuilder builder = new PlacesHelper.AutocompleteBuilder();
                builder.setAndroidKey(getString(R.string.android_key)).setMapKey(getString(R.string.map_key));
                try {
                    startActivityForResult(builder.build(this), PICK_PLACE);
                } catch (Exception e) {
                }
                break;
            case R.id.tvcategory:
                showCategories();
                break;
            case R.id.btnstartdate:
                pickDate(startTime);
                break;
            case R.id.btnstarttime:
                pickTime(startTime);
                break;
            case R.id.btnenddate:
                pickDate(endTime);
                break;
            case R.id.btnendtime:
                pickTime(endTime);
                break;
            case R.id.btndone:
                // Checks stop at the first failure, in this order: name, place, description, then
                // times.
                if (nameInput.getText().toString().trim().equals("")) {
                    nameInput.setError(getString(R.string.strentereventname));
                    return;
                }
                // locationName is set only by the place picker or by an edited event.
                if (locationName.equals("")) {
                    locationText.setError(getString(R.string.strEnterlocation));
                    return;
                }
                if (descriptionInput.getText().toString().trim().equals("")) {
                    descriptionInput.setError(getString(R.string.strenterDes));
                    return;
                }
                // after is strict, so equal times also fail: a start of 15:00 with an end of 15:00
                // is rejected.
                if (!endTime.after(startTime)) {
                    Toast.makeText(this, getString(R.string.strendtimeafterstart), Toast.LENGTH_SHORT).show();
                    return;
                }
                if (AppUtils.isNetworkAvailable(this))
                    submitEvent();
                else
                    Toast.makeText(this, getString(R.string.networknotavail), Toast.LENGTH_SHORT).show();
                break;
        }
    }

    /**
     * Text values are trimmed; name and description are encoded with encodeText, the counterpart
     * of decodeText in showEvent.
     */
    void submitEvent() {
        progressDialog.show();
        HashMap<String, RequestBody> parts = new HashMap<>();
        parts.put("user_id", ApiClient.toTextBody(String.valueOf(session.getUserId())));
        if (updating) {
            parts.put("event_id", ApiClient.toTextBody(String.valueOf(event.getEvent_id())));
        }
        parts.put("event_name", ApiClient.toTextBody(AppUtils.encodeText(nameInput.getText().toString().trim())));
        parts.put("event_description", ApiClient.toTextBody(AppUtils.encodeText(descriptionInput.getText().toString().trim())));
        parts.put("event_location", ApiClient.toTextBody(locationName));
        parts.put("event_lat", ApiClient.toTextBody(latitude));
        parts.put("event_long", ApiClient.toTextBody(longitude));
        parts.put("event_city", ApiClient.toTextBody(city));
        // Times are formatted in the device's zone, and that zone's id is sent alongside them in
        // the timezone part.
        parts.put("event_start_time", ApiClient.toTextBody(serverFormat.format(startTime.getTime())));
        parts.put("event_end_time", ApiClient.toTextBody(serverFormat.format(endTime.getTime())));
        // Sent as "1" or "0", the same values showEvent reads back.
        parts.put("all_day", ApiClient.toTextBody(allDaySwitch.isChecked() ? "1" : "0"));
        // A capacity of "0" means unlimited seats.
        String seats = seatsInput.getText().toString().trim();
        // An empty field is sent as "0" rather than as an empty string.
        parts.put("event_seating_capacity", ApiClient.toTextBody(seats.equals("") ? "0" : seats));
        parts.put("ticket_price", ApiClient.toTextBody(priceInput.getText().toString().trim()));
        parts.put("event_category", ApiClient.toTextBody(categoryId));
        // An edited event keeps its own activity; a new one takes the activity selected in the
        // session.
        parts.put("activity_id", ApiClient.toTextBody(String.valueOf(updating ? event.getActivity_id() : session.getSelectActivity())));
        parts.put("host_name", ApiClient.toTextBody(hostNameInput.getText().toString().trim()));
        parts.put("host_email", ApiClient.toTextBody(hostEmailInput.getText().toString().trim()));
        parts.put("host_phone", ApiClient.toTextBody(hostPhoneInput.getText().toString().trim()));
        parts.put("timezone", ApiClient.toTextBody(TimeZone.getDefault().getID()));
        parts.put("Content-Type", ApiClient.toTextBody(AppConstants.MULTIPART_TYPE));
        // The image part's key carries the file's name after AppConstants.FILENAME_PARAM; with no
        // picked image, no picture part is sent.
        if (imageFile != null) {
            parts.put("event_pic" + AppConstants.FILENAME_PARAM + AppUtils.getFileName(imageFile.getAbsolutePath()), ApiClient.toImageBody(imageFile));
        }

        // The same part map goes to either endpoint, depending on updating.
        Call<DataResponse> call = updating ? ApiClient.getAuthenticatedApi().updateEvent(parts) : ApiClient.getAuthenticatedApi().createEvent(parts);
        call.enqueue(new Callback<DataResponse>() {
            @Override
            public void onResponse(Call<DataResponse> call, Response<DataResponse> response) {
                progressDialog.dismiss();
                try {
                    // A non-2xx response has a null body, so the status read throws and ends in
                    // the generic error toast.
                    if (response.body().getStatus() == AppConstants.HTTP_OK) {
                        // The same event name is posted for both create and update.
                        EventBus.getDefault().post(new ContentItem("eventcreated"));
                        // With the application context, the toast is not tied to this activity,
                        // which finishes on the next line.
                        Toast.makeText(getApplicationContext(), getString(updating ? R.string.streventupdated : R.string.streventcreated), Toast.LENGTH_SHORT).show();
                        finish();
                        overridePendingTransition(R.anim.exit, R.anim.slide_out_right);
                    } else {
                        Toast.makeText(CreateNewEventActivity.this, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    Toast.makeText(CreateNewEventActivity.this, getString(R.string.strsomethingwentwrong), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<DataResponse> call, Throwable t) {
                progressDialog.dismiss();
                Toast.makeText(CreateNewEventActivity.this, getString(R.string.conn_timeout), Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled pickers return a non-OK result and change nothing.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == PICK_IMAGE) {
            try {
                // Turns the content URI into a file path for the resize task; a null data intent
                // or a failed lookup ends in the error toast.
                String path = AppUtils.getPathFromUri(data.getData(), this);
                new ImageResizeTask(this).execute(path, AppConstants.PHOTOS_DIR, "true", String.valueOf(256));
            } catch (Exception e) {
                Toast.makeText(this, getString(R.string.strsomethingwentwrong), Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == PICK_PLACE) {
            try {
                // Any exception while reading the place, its coordinates or the area lookup is
                // caught silently, keeping whatever fields were set before it.
                Place place = PlacesHelper.getPlace(data);
                locationName = place.getName();
                // city is cleared before the lookup, so a failed lookup leaves it empty rather
                // than holding the previous place's city.
                city = "";
                locationText.setText(locationName);
                // Clears the error that the Done check set when no place had been chosen.
                locationText.setError(null);
                latitude = String.valueOf(place.getLatLng().latitude);
                longitude = String.valueOf(place.getLatLng().longitude);
                // The city lets the nearby list filter by a picked city.
                city = AppUtils.getLocationArea(this, place.getLatLng().latitude, place.getLatLng().longitude).getName();
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void onImageSaved(File file) {
        // A null file leaves any earlier image and its preview in place.
        if (file != null) {
            imageFile = file;
            eventImage.setImageURI(Uri.fromFile(file));
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes without saving, using the same animation as a successful save.
        finish();
        overridePendingTransition(R.anim.exit, R.anim.slide_out_right);
    }
}
