/*
 * A form screen that collects a ticket's category, title, place, start and end times, price,
 * count, description and an optional photo, then posts them as one multipart request. init wires
 * every clickable view to onClick, which opens the date, time, category, photo and place pickers
 * and, on the done button, checks the fields and calls submitTicket. The pickers report back
 * through listener callbacks, onActivityResult, onRequestPermissionsResult, onImageSaved and an
 * EventBus subscriber, and these fill the shared fields that submitTicket later reads. The done
 * handler must build startDateTime and endDateTime before submitTicket runs, since the request
 * sends those fields as they stand.
 */
package com.elbedex.wizapp.activities;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.CursorLoader;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import app.PlacesHelper;

import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.apiClients.ApiClient;
import com.elbedex.wizapp.apiClients.AppConstants;
import com.elbedex.wizapp.models.LocationDataModel;
import com.elbedex.wizapp.models.ApiMessageResponse;
import com.elbedex.wizapp.utils.ImageResizeTask;
import com.elbedex.wizapp.utils.PermissionHelper;
import com.elbedex.wizapp.utils.ContentItem;
import com.elbedex.wizapp.utils.AppPreferences;
import com.elbedex.wizapp.utils.codec.AppUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.libraries.places.api.model.Place;
import com.mixpanel.android.mpmetrics.MixpanelAPI;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as its own click listener for all form views and as the listener that receives the resized
 * gallery image.
 */
public class AddTicketActivity extends AppCompatActivity implements View.OnClickListener, ImageResizeTask.ImageSaveListener {
    /**
     * The photo to upload; it stays null until a camera shot or a resized gallery image is set,
     * and then submitTicket adds an image part.
     */
    private File imageFile;
    /**
     * Output URI handed to the camera app; onActivityResult reads it back for a camera result, so
     * it must be set before the capture intent starts.
     */
    private Uri imageUri;
    private Switch allDaySwitch;
    private TextView locationText;
    private EditText titleEdit, addressDescriptionEdit, priceEdit, ticketCountEdit;
    private Button startDateButton, endDateButton, startTimeButton, endTimeButton;
    private ProgressDialog progressDialog;
    private AppPreferences sessionManager;
    SimpleDraweeView imageView;
    /**
     * One date listener serves both date buttons; pickerTarget tells updateSelectedDate which
     * button and string to fill.
     */
    private DatePickerDialog.OnDateSetListener dateSetListener;
    /**
     * Shared by both date pickers, so each picker opens on the last date chosen in either one, or
     * on today before any choice.
     */
    private Calendar calendar = Calendar.getInstance();
    private PermissionHelper permissionUtils = new PermissionHelper(this);
    /**
     * 0 before any date picker opens, 1 while the start date is picked, 2 while the end date is
     * picked.
     */
    private int pickerTarget = 0;
    /**
     * The place fields stay empty until a place is picked, and categoryId stays "0" until a
     * category is chosen; submitTicket sends whatever they hold.
     */
    private String address = "", categoryId = "0", locationName = "", endDateTime = "", startDateTime = "", startDate = "", endDate = "";
    private String latitude = "", longitude = "";
    private TextView categoryText;
    /**
     * Hours are kept in 24-hour form, 0 to 23, as the time pickers report them, while the buttons
     * show a 12-hour label.
     */
    private int startHour, startMinute, endHour, endMinute;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before init, because init looks up every view by id.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_ticket);
        // A recreated activity gets back the camera output URI, so a capture result that arrives
        // after recreation can still be read.
        if (savedInstanceState != null) {
            imageUri = savedInstanceState.getParcelable("imageUri");
        }
        init();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the camera output URI, because the activity may be destroyed while the camera app
        // is in front.
        outState.putParcelable("imageUri", imageUri);
    }

    /**
     * Formats the shared calendar as dd-MMM-yyyy with US month names, so the month text parses
     * back under the same pattern in the done handler. Any other pickerTarget value changes
     * nothing.
     */
    private void updateSelectedDate() {
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy", Locale.US);

        if (pickerTarget == 1) {
            startDateButton.setText(sdf.format(calendar.getTime()));
            startDate = sdf.format(calendar.getTime());
        } else if (pickerTarget == 2) {
            endDateButton.setText(sdf.format(calendar.getTime()));
            endDate = sdf.format(calendar.getTime());
        }

    }

    /**
     * Shows a two-choice dialog, camera or gallery, with the header tinted in the app's major
     * color from preferences.
     */
    void showPhotoOptionsDialog() {
        View view = LayoutInflater.from(AddTicketActivity.this).inflate(R.layout.dialog_picture_options, null);
        final AlertDialog dialog = new AlertDialog.Builder(AddTicketActivity.this).create();
        TextView tvHead = view.findViewById(R.id.tvHead);
        tvHead.setBackgroundColor(Color.parseColor(sessionManager.getAppColors().getMajorColor()));

        dialog.setView(view);
        view.findViewById(R.id.tvcamera).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Below API 23 permissions are granted at install time, so the capture starts at
                // once; from API 23 both storage and camera permission must be held first.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (PermissionHelper.hasStoragePermission() && PermissionHelper.hasCameraPermission()) {
                        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        // The URI is stored in the field before launch so onActivityResult can
                        // load the file the camera writes there.
                        imageUri = AppUtils.createImageUri();
                        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                        startActivityForResult(cameraIntent, AppConstants.STATE_NONE);
                    } else {
                        if (ActivityCompat.shouldShowRequestPermissionRationale(AddTicketActivity.this, Manifest.permission.CAMERA)) {
                            requestPermissions(new String[]{Manifest.permission.CAMERA}, AppConstants.STATE_ACTIVE);
                        } else {
                            requestPermissions(new String[]{Manifest.permission.CAMERA}, AppConstants.STATE_ACTIVE);
                        }
                    }
                } else {
                    Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    imageUri = AppUtils.createImageUri();
                    cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                    startActivityForResult(cameraIntent, AppConstants.STATE_NONE);
                }
                // The dialog closes whether the capture started or a permission prompt was shown.
                dialog.dismiss();
            }
        });

        view.findViewById(R.id.tvgallery).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // Only storage permission is needed to open the gallery picker, which returns
                    // with request code 1.
                    if (PermissionHelper.hasStoragePermission()) {
                        Intent pickIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        startActivityForResult(pickIntent, 1);
                    } else {
                        if (ActivityCompat.shouldShowRequestPermissionRationale(AddTicketActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, AppConstants.STATE_PENDING);
                        } else {
                            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, AppConstants.STATE_PENDING);
                        }
                    }
                } else {
                    Intent pickIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(pickIntent, 1);
                }
                dialog.dismiss();
            }
        });
        dialog.show();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results change nothing, so the earlier photo and place stay in
        // place.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // Camera result: the camera wrote to imageUri, so the view shows that URI and its
                // path becomes the upload file, with no resize step.
                case 0: {
                    //capture image
                    imageView.setImageURI(imageUri);
                    imageFile = new File(imageUri.getPath());
                    break;
                }
                case 1: {
                    try {
                        // Gallery result: the picked content URI is looked up for its DATA column
                        // to get a file path on disk.
                        Uri selectedImage = data.getData();
                        String[] filePath = {MediaStore.Images.Media.DATA};
                        CursorLoader cursorLoader = new CursorLoader(AddTicketActivity.this, selectedImage, filePath, null, null, null);
                        Cursor cursor = cursorLoader.loadInBackground();
                        String selectedImagePath;
                        // The cursor is closed in finally even when the column is missing; a null
                        // cursor throws here and the outer catch shows the error toast.
                        try {
                            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                            cursor.moveToFirst();
                            selectedImagePath = cursor.getString(column_index);
                        } finally {
                            if (cursor != null)
                                cursor.close();
                        }
                        // The path is handed off to be resized; the args go in as strings, and the
                        // result arrives later in onImageSaved, not here.
                        new ImageResizeTask(AddTicketActivity.this).execute(selectedImagePath, AppConstants.PHOTOS_DIR, String.valueOf(true), String.valueOf(256));

                    } catch (Exception e) {
                        Toast.makeText(AddTicketActivity.this, "Something went wrong", Toast.LENGTH_LONG).show();
                    }
                    break;
                }
                // Picked place from the autocomplete screen. Any exception here, such as a place
                // without a name, address or LatLng, shows a toast and keeps the earlier location.
                case 5: {
                    // set location text
                    try {
                        // The bare getter calls run first, so a place with a null LatLng throws
                        // before any field is changed.
                        Place p = PlacesHelper.getPlace(data);
                        p.getName();
                        p.getAddress();
                        p.getLatLng();

                        StringBuilder sbe = new StringBuilder(p.getName().length()).append(p.getName());
                        StringBuilder abe = new StringBuilder(p.getAddress().length()).append(p.getAddress());

                        String lat = String.valueOf(p.getLatLng().latitude);
                        String lng = String.valueOf(p.getLatLng().longitude);

                        // The label shows the place name; name, address and coordinates are set
                        // together, so they describe the same place.
                        locationText.setText(p.getName());
                        locationName = sbe.toString();
                        address = abe.toString();
                        latitude = lat;
                        longitude = lng;

                    } catch (Exception w) {
                        Toast.makeText(AddTicketActivity.this, "Something went wrong", Toast.LENGTH_LONG).show();
                    }
                    break;
                }
            }
        }
    }

    /**
     * Turns every form field into a plain-text request part in a map keyed by form field name,
     * adds the image if there is one, and enqueues the call so the response comes back on a
     * callback. The progress dialog stays up until onResponse or onFailure dismisses it.
     */
    void submitTicket() {

        MixpanelAPI.getInstance(AddTicketActivity.this, "YOUR_MIXPANEL_TOKEN").track("ticketCreated");
        progressDialog.show();
        HashMap<String, RequestBody> parts = new HashMap<>();

        // Title, description, price and count are trimmed here, and the done handler has already
        // checked that each is non-empty.
        RequestBody title = RequestBody.create(MediaType.parse("text/plain"), titleEdit.getText().toString().trim());
        RequestBody description = RequestBody.create(MediaType.parse("text/plain"), addressDescriptionEdit.getText().toString().trim());
        RequestBody locationNameT = RequestBody.create(MediaType.parse("text/plain"), locationName);
        RequestBody addressT = RequestBody.create(MediaType.parse("text/plain"), address);
        // startDateTime and endDateTime already hold the yyyy-MM-dd HH:mm:ss strings built by the
        // done handler; if parsing failed there, they keep the dd-MMM-yyyy form.
        RequestBody startDateT = RequestBody.create(MediaType.parse("text/plain"), startDateTime);
        RequestBody endDateT = RequestBody.create(MediaType.parse("text/plain"), endDateTime);
        RequestBody latDob = RequestBody.create(MediaType.parse("text/plain"), latitude);
        RequestBody longDob = RequestBody.create(MediaType.parse("text/plain"), longitude);
        RequestBody allDay;

        // The all-day flag is sent as "1" when the switch is on and "0" when it is off.
        if (allDaySwitch.isChecked()) {
            allDay = RequestBody.create(MediaType.parse("text/plain"), "1");
        } else {
            allDay = RequestBody.create(MediaType.parse("text/plain"), "0");
        }

        RequestBody price = RequestBody.create(MediaType.parse("text/plain"), priceEdit.getText().toString().trim());
        RequestBody count = RequestBody.create(MediaType.parse("text/plain"), ticketCountEdit.getText().toString().trim());

        // Both the shown category label and its numeric id are sent, so the two must be set
        // together, as showCategoryDialog does.
        RequestBody categoryT = RequestBody.create(MediaType.parse("text/plain"), categoryText.getText().toString().trim());
        RequestBody category = RequestBody.create(MediaType.parse("text/plain"), categoryId);
        RequestBody activityId = RequestBody.create(MediaType.parse("text/plain"), String.valueOf(sessionManager.getSelectActivity()));

        // This value goes in as an ordinary text part under the key Content-Type, not as the
        // request's own header.
        RequestBody videoFilePart = RequestBody.create(MediaType.parse("text/plain"), AppConstants.MULTIPART_TYPE);

        parts.put("user_id", RequestBody.create(MediaType.parse("text/plain"), String.valueOf(sessionManager.getUserId())));
        parts.put("title", title);
        parts.put("location", locationNameT);
        parts.put("address", addressT);
        parts.put("all_day_status", allDay);
        parts.put("information", description);
        parts.put("start_time", startDateT);
        parts.put("end_time", endDateT);
        parts.put("activity_id", activityId);
        parts.put("ticket_lat", latDob);
        parts.put("ticket_long", longDob);

        parts.put("price", price);

        parts.put("ticket_count", count);
        parts.put("category_name", categoryT);
        parts.put("category_id", category);

        parts.put("Content-Type", videoFilePart);

        // Without a photo, the request carries no image part at all.
        if (imageFile != null) {
            RequestBody file = RequestBody.create(MediaType.parse("image/*"), imageFile);
            // The key closes the name quote and adds a filename attribute, so a name="..."
            // disposition built from this key also carries the file's name.
            String imageParam = "ticket_image\"; filename=\"" + AppUtils.getFileName(imageFile.getAbsolutePath());
            parts.put(imageParam, file);
        }

        // The call runs on the authenticated client, and enqueue returns at once, so nothing after
        // this line waits for the server.
        Call<ApiMessageResponse> call = ApiClient.getAuthenticatedApi().addTicket(parts);
        call.enqueue(new Callback<ApiMessageResponse>() {
            @Override
            public void onResponse(Call<ApiMessageResponse> call, Response<ApiMessageResponse> response) {
                // Dismissed before the body is read, so a null body from an error response doesn't
                // leave the dialog showing. The NullPointerException that follows is caught,
                // and a message is shown.
                progressDialog.dismiss();
                try {
                    // Only a status equal to AppConstants.HTTP_OK counts as success; any other
                    // status shows the server's message and keeps the form open.
                    if (response.body().getStatus().intValue() == AppConstants.HTTP_OK) {
                        // Other screens listening for the ticketcreated event are told before this
                        // one closes.
                        EventBus.getDefault().post(new ContentItem("ticketcreated"));
                        Toast.makeText(getApplicationContext(), getString(R.string.strticketcreatedsuccess), Toast.LENGTH_SHORT).show();
                        finish();
                        overridePendingTransition(R.anim.exit, R.anim.slide_out_right);

                    } else {
                        Toast.makeText(AddTicketActivity.this, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    Toast.makeText(AddTicketActivity.this, "Something went wrong", Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onFailure(Call<ApiMessageResponse> call, Throwable t) {
                // Any transport failure shows the connection-timeout text, whatever the cause, and
                // the form stays filled for a retry.
                progressDialog.dismiss();

                Toast.makeText(AddTicketActivity.this, getString(R.string.conn_timeout), Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * Shows four category choices. Each choice sets the label and its id together and closes the
     * dialog, and the ids are not in screen order: sports 1, movies 2, comedy 3, music 4.
     */
    void showCategoryDialog() {
        View view = LayoutInflater.from(AddTicketActivity.this).inflate(R.layout.adapter_select_category, null);
        final AlertDialog dialog = new AlertDialog.Builder(AddTicketActivity.this).create();
        dialog.setView(view);
        RelativeLayout rlTop = view.findViewById(R.id.rltop);
        rlTop.setBackgroundColor(Color.parseColor(sessionManager.getAppColors().getMajorColor()));
        view.findViewById(R.id.tvsports).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                categoryText.setText(getString(R.string.strsports));
                categoryId = "1";
                dialog.dismiss();
            }
        });

        view.findViewById(R.id.tvmovies).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                categoryText.setText(getString(R.string.strmovies));
                categoryId = "2";
                dialog.dismiss();
            }
        });

        view.findViewById(R.id.tvmusic).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                categoryText.setText(getString(R.string.strmusic));
                categoryId = "4";
                dialog.dismiss();
            }
        });

        view.findViewById(R.id.tvcomedy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                categoryText.setText(getString(R.string.strcomedy));
                categoryId = "3";
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Sends each clickable view to its action by view id; ids not listed are ignored.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            // Opens the place autocomplete screen with the app's keys, and its result comes back
            // as request code 5. A failure to build or start it is swallowed, so the tap then does
            // nothing.
            case R.id.etlocation: {
                PlacesHelper.AutocompleteBuilder builder = new PlacesHelper.AutocompleteBuilder();
                builder.setAndroidKey(getResources().getString(R.string.android_key)).setMapKey(getResources().getString(R.string.map_key));
                try {
                    startActivityForResult(builder.build(this), 5);
                } catch (Exception e) {
                }
                break;
            }

            case R.id.btnenddate: {
                // Marks the end date as the target before the dialog opens, so the shared date
                // listener fills the end fields.
                pickerTarget = 2;
                new DatePickerDialog(AddTicketActivity.this, R.style.TimePickerTheme, dateSetListener, calendar
                        .get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                        calendar.get(Calendar.DAY_OF_MONTH)).show();
                break;
            }

            case R.id.btndone: {
                // Checks stop at the first empty or unset field, mark only that field with an
                // error, and send nothing.
                if (categoryText.getText().toString().trim().equals("")) {
                    categoryText.setError(getString(R.string.strselectcategory));
                    return;
                }

                if (titleEdit.getText().toString().trim().equals("")) {
                    titleEdit.setError(getString(R.string.strtitle));
                    return;
                }

                // The place counts as unset while the label still holds the prompt text; a place
                // chosen through the EventBus path also changes the label.
                if (locationText.getText().equals(getString(R.string.strEnterlocation))) {
                    locationText.setError(getString(R.string.strEnterlocation));
                    return;
                }

                if (priceEdit.getText().toString().trim().equals("")) {
                    priceEdit.setError(getString(R.string.strprice));
                    return;
                }

                if (ticketCountEdit.getText().toString().trim().equals("")) {
                    ticketCountEdit.setError(getString(R.string.strticketcount));
                    return;
                }

                String sHour, sMin, eHour, eMin;

                // Each time part is zero-padded to two digits, for example hour 9 and minute 5
                // become "09" and "05", to match the HH:mm parse pattern below.
                if (startHour < 10)
                    sHour = "0" + startHour;
                else
                    sHour = "" + startHour;

                if (startMinute < 10)
                    sMin = "0" + startMinute;
                else
                    sMin = "" + startMinute;

                if (endHour < 10)
                    eHour = "0" + endHour;
                else
                    eHour = "" + endHour;

                if (endMinute < 10)
                    eMin = "0" + endMinute;
                else
                    eMin = "" + endMinute;

                // All-day tickets send dates only; otherwise the time is added, for example the
                // start date plus " 09:05".
                if (allDaySwitch.isChecked()) {
                    endDateTime = endDate;
                    startDateTime = startDate;
                } else {
                    endDateTime = endDate + " " + eHour + ":" + eMin;
                    startDateTime = startDate + " " + sHour + ":" + sMin;
                }

                Calendar c;
                c = Calendar.getInstance();
                SimpleDateFormat df = new SimpleDateFormat("dd-MMM-yyyy HH:mm:ss");
                String formattedCurDate = df.format(c.getTime());
                SimpleDateFormat targetFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                // The parse pattern follows the switch in the same way the strings were built just
                // above, and the target format adds seconds, so 09:05 becomes 09:05:00 and an
                // all-day date becomes midnight.
                SimpleDateFormat parseFormat = new SimpleDateFormat(allDaySwitch.isChecked() ? "dd-MMM-yyyy" : "dd-MMM-yyyy HH:mm");

                Date date2;
                new Date();
                try {
                    // If the start parses and the end doesn't, the start is already converted
                    // while the end keeps its dd-MMM-yyyy form.
                    date2 = parseFormat.parse(startDateTime);
                    startDateTime = targetFormat.format(date2);
                    date2 = parseFormat.parse(endDateTime);
                    endDateTime = targetFormat.format(date2);
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                String compareStringNew = formattedCurDate;

                compareStringNew.compareTo(endDateTime);
                compareStringNew.compareTo(startDateTime);

                // An empty description ends the handler with no error mark and no message, after
                // the date strings have already been rewritten.
                if (addressDescriptionEdit.getText().toString().trim().equals("")) {

                    return;
                }

                // With no network a toast is shown and no request is made; the converted date
                // strings stay in the fields.
                if (AppUtils.isNetworkAvailable(this))
                    submitTicket();
                else
                    Toast.makeText(this, getString(R.string.networknotavail), Toast.LENGTH_SHORT).show();

                break;
            }

            case R.id.sdvimage: {
                showPhotoOptionsDialog();
                break;

            }
            case R.id.ibback: {
                try {
                    // The keyboard is hidden before closing; a missing manager or no focused view
                    // throws a NullPointerException, which is caught so the screen still closes.
                    InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

                    if (inputManager.isAcceptingText()) {
                        inputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                    }
                } catch (NullPointerException ne) {
                }

                finish();
                // Uses the same exit animation as the back key and a successful submit.
                overridePendingTransition(R.anim.exit, R.anim.slide_out_right);
                break;
            }
            case R.id.btnstartdate: {
                // Marks the start date as the target for the shared date listener.
                pickerTarget = 1;
                new DatePickerDialog(AddTicketActivity.this, R.style.TimePickerTheme, dateSetListener, calendar
                        .get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                        calendar.get(Calendar.DAY_OF_MONTH)).show();
                break;
            }

            case R.id.tvcategory: {
                showCategoryDialog();
                break;
            }
            case R.id.btnstarttime: {
                // Stores the picked 24-hour time for the done handler and shows a zero-padded
                // 12-hour label: hour 0 shows "12:05 AM", hour 12 shows "12:05 PM" and hour 13
                // shows "01:05 PM".
                TimePickerDialog.OnTimeSetListener onDateSetListener = new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                        startHour = hourOfDay;
                        startMinute = minute;
                        String newTime;

                        if (hourOfDay >= 12) {
                            if (hourOfDay > 12)
                                hourOfDay = hourOfDay - 12;
                            String minh;
                            if (minute < 10)
                                minh = "" + "0" + minute;
                            else
                                minh = "" + minute;
                            if (hourOfDay < 10)
                                newTime = "0" + hourOfDay + ":" + minh + " " + "PM";
                            else
                                newTime = "" + hourOfDay + ":" + minh + " " + "PM";
                        } else {
                            if (hourOfDay == 0)
                                hourOfDay = 12;
                            String minh;
                            if (minute < 10)
                                minh = "" + "0" + minute;
                            else
                                minh = "" + minute;
                            if (hourOfDay < 10)
                                newTime = "0" + hourOfDay + ":" + minh + " " + "AM";
                            else
                                newTime = "" + hourOfDay + ":" + minh + " " + "AM";
                        }

                        startTimeButton.setText(newTime);
                    }
                };


                // The dialog opens on the last start time, or on the current time set in init, and
                // uses 12-hour mode.
                new TimePickerDialog(AddTicketActivity.this, R.style.TimePickerTheme, onDateSetListener, startHour, startMinute, false).show();
                break;
            }

            case R.id.btnendtime: {
                // Same conversion as the start time, but writes the end fields; for example hour
                // 23 and minute 40 give "11:40 PM".
                TimePickerDialog.OnTimeSetListener onDateSetListener = new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                        endHour = hourOfDay;
                        endMinute = minute;

                        String newTime;

                        if (hourOfDay >= 12) {
                            if (hourOfDay > 12)
                                hourOfDay = hourOfDay - 12;

                            String minh;
                            if (minute < 10)
                                minh = "" + "0" + minute;
                            else
                                minh = "" + minute;

                            if (hourOfDay < 10)
                                newTime = "0" + hourOfDay + ":" + minh + " " + "PM";
                            else
                                newTime = "" + hourOfDay + ":" + minh + " " + "PM";

                        } else {
                            if (hourOfDay == 0)
                                hourOfDay = 12;
                            String minh;
                            if (minute < 10)
                                minh = "" + "0" + minute;
                            else
                                minh = "" + minute;

                            if (hourOfDay < 10)
                                newTime = "0" + hourOfDay + ":" + minh + " " + "AM";
                            else
                                newTime = "" + hourOfDay + ":" + minh + " " + "AM";
                        }

                        endTimeButton.setText(newTime);

                    }
                };

                // Opens on the last end time, which at first is two hours after the screen opened.
                new TimePickerDialog(AddTicketActivity.this, R.style.TimePickerTheme, onDateSetListener, endHour, endMinute, false).show();
                break;
            }
        }
    }


    /*

    Get the data from other activities and services etc through event bus.

     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ContentItem contentItem) {
        // Only the locationselectedsuccess event is handled; it shows the description stored in
        // preferences but leaves the place name, address and coordinates unchanged.
        if (contentItem.name.equals("locationselectedsuccess")) {
            LocationDataModel locationDataModel = new LocationDataModel();
            // The stored model replaces the new instance from the line above, so the label shows
            // what was last saved to preferences.
            locationDataModel = sessionManager.getPojoLocationDesc();
            locationText.setText(locationDataModel.getDescription());
        }
    }

    /**
     * Goes on with the flow that asked for permission once the user answers: case 1 opens the
     * gallery, and cases 2 and 3 lead to the camera. A denied permission only shows a toast.
     */
    @Override
    @RequiresApi(api = Build.VERSION_CODES.M)
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 1: {
                if (!PermissionHelper.hasStoragePermission())
                    Toast.makeText(getApplicationContext(), "Allow external storage permission", Toast.LENGTH_SHORT).show();
                else {
                    Intent pickIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(pickIntent, 1);
                }
                break;
            }

            // The camera grant alone isn't enough: when storage is still missing it is requested
            // next under code 3, and that result starts the capture.
            case 2: {
                if (!PermissionHelper.hasCameraPermission())
                    Toast.makeText(getApplicationContext(), "Allow camera permission", Toast.LENGTH_SHORT).show();
                else if (PermissionHelper.hasStoragePermission()) {
                    Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // As in the dialog, the output URI is stored before the capture so
                    // onActivityResult can find the photo.
                    imageUri = AppUtils.createImageUri();
                    cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                    startActivityForResult(cameraIntent, 0);
                } else {
                    if (ActivityCompat.shouldShowRequestPermissionRationale(AddTicketActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 3);
                    } else {
                        requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 3);
                    }
                }


                break;
            }

            case 3: {
                if (!PermissionHelper.hasStoragePermission())
                    Toast.makeText(getApplicationContext(), "Allow external storage permission", Toast.LENGTH_SHORT).show();
                else {
                    Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    imageUri = AppUtils.createImageUri();
                    cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                    startActivityForResult(cameraIntent, 0);
                }
                break;
            }
        }

    }

    /**
     * Looks up and wires every view, tints the header in the app's major color, and fills the
     * start and end fields with now and two hours from now. It must run before any click or
     * callback, since they all use these fields.
     */
    void init() {

        // The progress dialog is made once here and reused by each submitTicket call.
        progressDialog = AppUtils.createProgressDialog(this);
        allDaySwitch = (Switch) findViewById(R.id.switchallday);
        locationText = (TextView) findViewById(R.id.etlocation);
        locationText.setOnClickListener(this);
        imageView = (SimpleDraweeView) findViewById(R.id.sdvimage);
        imageView.setOnClickListener(this);
        // Preferences must exist before the header color is read just below and before any dialog
        // tints its header.
        sessionManager = new AppPreferences(this);
        RelativeLayout rlTop = findViewById(R.id.rlmain);
        rlTop.setBackgroundColor(Color.parseColor(sessionManager.getAppColors().getMajorColor()));
        findViewById(R.id.ibback).setOnClickListener(this);
        startDateButton = (Button) findViewById(R.id.btnstartdate);
        endDateButton = (Button) findViewById(R.id.btnenddate);
        startTimeButton = (Button) findViewById(R.id.btnstarttime);
        endTimeButton = (Button) findViewById(R.id.btnendtime);
        categoryText = (TextView) findViewById(R.id.tvcategory);

        /**
         * Get EditText object
         *
         */
        titleEdit = (EditText) findViewById(R.id.ettitle);
        addressDescriptionEdit = (EditText) findViewById(R.id.etaddressdescription);
        priceEdit = (EditText) findViewById(R.id.etprice);
        ticketCountEdit = (EditText) findViewById(R.id.etcount);


        /**
         *
         * Update time details using calendar object.
         *
         */

        Calendar rightNow = Calendar.getInstance();
        // The initial button labels use hh:mm, a 12-hour form with no AM or PM, while the stored
        // hours stay in 24-hour form.
        SimpleDateFormat sdf = new SimpleDateFormat("hh:mm");

        String currentTime = sdf.format(rightNow.getTime());

        // The start time is the current hour and minute, and the end minute matches it, so only
        // the hour differs.
        startHour = rightNow.get(Calendar.HOUR_OF_DAY);
        startMinute = rightNow.get(Calendar.MINUTE);
        endMinute = rightNow.get(Calendar.MINUTE);

        startTimeButton.setText(currentTime);

        // add() on HOUR_OF_DAY carries into the next day past midnight, and endDate below takes
        // the carried date.
        rightNow.add(Calendar.HOUR_OF_DAY, 2);

        // Read after the add, so at 23:30 the end hour is 1 and the end date is the next day.
        endHour = rightNow.get(Calendar.HOUR_OF_DAY);
        String endTime = sdf.format(rightNow.getTime());

        endTimeButton.setText(endTime);

        Calendar c;
        c = Calendar.getInstance();
        SimpleDateFormat df = new SimpleDateFormat("dd-MMM-yyyy");
        String formattedCurDate = df.format(c.getTime());
        startDate = formattedCurDate;
        // Both date strings use the dd-MMM-yyyy pattern the done handler parses, so an untouched
        // form still converts.
        endDate = df.format(rightNow.getTime());
        startDateButton.setText(formattedCurDate);
        endDateButton.setText(endDate);


        startTimeButton.setOnClickListener(this);
        endTimeButton.setOnClickListener(this);
        startDateButton.setOnClickListener(this);
        endDateButton.setOnClickListener(this);
        findViewById(R.id.btndone).setOnClickListener(this);
        categoryText.setOnClickListener(this);


        // Copies the picked year, month and day into the shared calendar, leaving its time of day
        // alone, and then lets updateSelectedDate fill whichever field pickerTarget names.
        dateSetListener = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year,
                                  int monthOfYear, int dayOfMonth) {
                calendar.set(Calendar.YEAR, year);
                calendar.set(Calendar.MONTH, monthOfYear);
                calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                updateSelectedDate();

            }


        };

    }


    @Override
    public void onBackPressed() {
        // Back closes the screen without a save prompt and plays the same exit animation as the
        // back button.
        finish();
        overridePendingTransition(R.anim.exit, R.anim.slide_out_right);
    }


    /**
     * Register an EventBus
     **/

    @Override
    public void onStart() {
        super.onStart();
        // onStart runs again each time the screen returns to the front, so the check keeps a
        // second register call from happening.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }


    /**
     * unregister an EventBus
     **/
    @Override
    public void onDestroy() {
        // Unregistering here and not in onStop keeps location events coming while another screen,
        // such as the place picker, is in front.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /*

    Called with the resized copy of the picked image once it has been saved.

     */

    @Override
    public void onImageSaved(File savedImage) {
        // A null result keeps the earlier photo and upload file; otherwise the resized copy
        // becomes the upload file and is shown.
        if (savedImage != null) {
            imageFile = savedImage;
            imageView.setImageURI(Uri.fromFile(savedImage));
        }
    }
}
