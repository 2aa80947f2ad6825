/*
 * Collects the optional settings for a new activity (custom name, description, member limit,
 * gender, age group, switches and a cover photo) and posts them, together with values carried in
 * the launching Intent, to the create endpoint. A cover comes from an Unsplash browsing dialog or
 * from the image picker's result. loadCoverImage records the cover's path and source in shared
 * fields, and the Continue handler reads them to choose between uploading a local file first
 * (uploadCoverImage, then submitActivity with the returned name) and submitting directly. A
 * background reverse geocode started in init fills city and country fields that submitActivity
 * uses as fallbacks. While a request runs, the progress bar is shown and the form disabled; on
 * HTTP OK the created item is returned in the result Intent and the screen finishes.
 */
package com.elbedex.wizapp.activities.createActivity;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.location.Address;
import android.location.Geocoder;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.kc.unsplash.Unsplash;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.target.Target;
import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.adapters.UnsplashPhotoAdapter;
import com.elbedex.wizapp.apiClients.ApiClient;
import com.elbedex.wizapp.apiClients.AppConstants;
import com.elbedex.wizapp.models.ApiResponse5;
import com.elbedex.wizapp.models.ImageList;
import com.elbedex.wizapp.models.SelectableValue;
import com.elbedex.wizapp.models.activity.ActivityListResponse;
import com.elbedex.wizapp.utils.codec.AppUtils;
import com.elbedex.wizapp.utils.EndlessRecyclerOnScrollListener;
import com.elbedex.wizapp.utils.PermissionHelper;
import com.elbedex.wizapp.utils.SingleItemPickerDialog;
import com.elbedex.wizapp.utils.StringCallback;
import com.elbedex.wizapp.utils.dialogs.IosSheetDialog;
import com.esafirm.imagepicker.features.ImagePicker;
import com.esafirm.imagepicker.model.Image;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.kc.unsplash.models.Photo;
import com.kc.unsplash.models.SearchResults;
import com.mixpanel.android.mpmetrics.MixpanelAPI;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.RequestBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Every click on this screen is routed through onClick by view id, so each clickable view
 * registered in init needs a matching case there.
 */
public class CreateActivityOptionalActivity extends AppCompatActivity implements View.OnClickListener {
    private ImageButton backButton;
    private AppCompatSeekBar seekBar;
    private TextView membersCountText;
    private TextView genderText;
    private TextView ageGroupText;
    private EditText customNameEdit;
    private EditText descriptionEdit;
    private RelativeLayout coverPhotoLayout;
    private RelativeLayout removeCoverLayout;
    private AppCompatImageView coverImageView;
    private TextView customNameCharsLeft;
    private ViewGroup rootLayout;
    private ProgressBar progressBar;
    /**
     * Index of the tapped gender sheet button: 0 any, 1 male, 2 female, 3 other, in the order
     * built in showGenderDialog. It is sent as linkup_gender.
     */
    private int genderIndex = 0;
    private ArrayList<SelectableValue> ageGroups;
    /**
     * These start empty and are overwritten on the main thread by loadAddress; city becomes null
     * when the geocoder gives no locality. ageGroupValue is the string index into the age-group
     * list, and "0" is its first entry.
     */
    private String city = "", countryName = "", countryCode = "", ageGroupValue = "0";
    private ShimmerFrameLayout shimmerContainer;
    /**
     * Guard that keeps registerLayoutListener from adding globalLayoutListener a second time.
     */
    private boolean layoutListenerAdded = false;
    private MixpanelAPI analytics;
    /**
     * Runs on every layout pass and treats a large gap below the visible window frame as the soft
     * keyboard.
     */
    private ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        public void onGlobalLayout() {
            if (CreateActivityOptionalActivity.this.rootLayout == null)
                return;

            Rect r = new Rect();
            CreateActivityOptionalActivity.this.rootLayout.getWindowVisibleDisplayFrame(r);
            int screenHeight = CreateActivityOptionalActivity.this.rootLayout.getRootView().getHeight();

            // Example: root height 2000 and visible bottom 1200 give 800, which is above 2000 *
            // 0.15 = 300, so Continue is hidden; a bottom of 1950 gives 50, so it is shown.
            int keypadHeight = screenHeight - r.bottom;
            if (keypadHeight > screenHeight * 0.15) {
                CreateActivityOptionalActivity.this.hideContinueButton();
            } else {
                CreateActivityOptionalActivity.this.showContinueButton();
            }
        }
    };
    /**
     * Reset to 1 whenever the dialog opens or a new query starts; onLoadMore does not read it and
     * uses the listener's page + 1 instead.
     */
    int unsplashPage = 1;
    /**
     * Tells onLoadMore whether to page through search results or through the latest-photos list.
     */
    boolean searchMode = false;
    /**
     * Empty when no cover is set; otherwise a local file path (source 2) or an Unsplash thumbnail
     * URL (source 1), both written in loadCoverImage.
     */
    private String coverImagePath = "";
    /**
     * Passed to the adapter when the dialog opens so it can mark the earlier choice; clearCover
     * sets it to "".
     */
    private String selectedPhotoId;
    // 0 Nothing. 1 Unsplash, 2 Camera
    private int coverImageSource = 0;
    /**
     * Set only when the user confirms a photo with the tick; clearCover sets it back to null.
     */
    private Photo selectedPhoto = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // init must run first, because registerLayoutListener, setupCharCounters and
        // setupDescriptionTouch all use view fields that stay null until init assigns them.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_optional);
        init();
        registerLayoutListener();
        initAgeGroups();
        setupCharCounters();
        setupDescriptionTouch();
    }

    private void setupCharCounters() {
        TextView descCharsLeft = findViewById(R.id.tv_desc_char_left);
        // Starts at the full 1000 before any text is typed.
        descCharsLeft.setText(AppUtils.formatCount(this, 1000L) + " " + getString(R.string.chars_left));

        ((EditText) findViewById(R.id.etDescription)).addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Counts Java chars, so 12 typed characters show 988 left.
                int charsLeft = 1000 - s.toString().length();
                descCharsLeft.setText(AppUtils.formatCount(CreateActivityOptionalActivity.this, charsLeft) + " " + CreateActivityOptionalActivity.this.getString(R.string.chars_left));
            }
        });

        this.customNameEdit.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Same scheme with a limit of 50: typing "Hello" shows 45 left.
                int charsLeft = 50 - s.toString().length();
                CreateActivityOptionalActivity.this.customNameCharsLeft.setText(AppUtils.formatCount(CreateActivityOptionalActivity.this, charsLeft) + " " + CreateActivityOptionalActivity.this.getString(R.string.chars_left));
            }
        });
    }

    /**
     * Builds the form map from the views, the fields and the launching Intent, then posts it.
     * coverImage is stored as linkup_image, but only when coverImagePath is non-empty. Called from
     * onClick directly or from uploadCoverImage once the file is uploaded.
     */
    private void submitActivity(String coverImage) {
        this.progressBar.setVisibility(View.VISIBLE);

        final HashMap<String, String> params = new HashMap<String, String>();
        // Name and description are sent only when they are non-blank after trimming, and the
        // trimmed text goes through AppUtils.encodeText.
        if (!this.customNameEdit.getText().toString().trim().isEmpty()) {
            params.put("linkup_custom_name", AppUtils.encodeText(this.customNameEdit.getText().toString().trim()));
        }
        if (!this.descriptionEdit.getText().toString().trim().isEmpty()) {
            params.put("linkup_name", AppUtils.encodeText(identity(this.descriptionEdit.getText().toString().trim())));
        }
        params.put("timezone", AppUtils.getTimeZone());

        // The (1 - x) subtraction runs before the string concatenation, so a checked switch sends
        // "0" and an unchecked one sends "1".
        params.put("private_public", identity(1 - (((SwitchCompat) findViewById(R.id.switchAllDay)).isChecked() ? 1 : 0) + ""));
        // activity_id falls back to 0 when the extra is absent.
        params.put("activity_id", identity(getIntent().getIntExtra("activity_id", 0) + ""));
        // The country pair copied here may be replaced by the location block below.
        if (getIntent().hasExtra("country")) {
            params.put("country", getIntent().getStringExtra("country"));
            params.put("linkup_country_code", getIntent().getStringExtra("linkup_country_code"));
        }
        String memberId = getIntent().getStringExtra("member_id");
        if (memberId != null && !memberId.isEmpty()) {
            params.put("add_member", memberId);
        }

        // Empty country or country code falls back to the geocoded values, and an empty location
        // falls back to the country name; the chosen text goes into location, place_name and city.
        // Example: location "", country "" and a geocoded "France" put "France" in all three.
        if (getIntent().getStringExtra("location") != null) {
            String location = getIntent().getStringExtra("location");
            String country = getIntent().getStringExtra("country");
            String countryCode = getIntent().getStringExtra("linkup_country_code");
            if (country.isEmpty()) {
                country = this.countryName;
            }
            if (countryCode.isEmpty()) {
                countryCode = this.countryCode;
            }
            if (location.isEmpty()) {
                location = country;
            }
            params.put("location", identity(location));
            params.put("place_name", identity(location));
            params.put("city", identity(location));
            params.put("country", country);
            params.put("linkup_country_code", countryCode);
        }
        if (getIntent().hasExtra("latitude")) {
            params.put("linkup_lat", identity(getIntent().getStringExtra("latitude")));
            params.put("linkup_long", identity(getIntent().getStringExtra("longitude")));
        }
        // Fixed values: activity type "1" and single activity "0".
        params.put("linkup_activity_type", identity("1"));
        // Join type is "1" when the switch is checked, else "0".
        params.put("linkup_join_type", identity((((SwitchCompat) findViewById(R.id.switch_automatically)).isChecked() ? 1 : 0) + ""));
        // Sends the displayed text as the count, which is AppUtils.formatCount output with a floor
        // of 5, not the raw seek bar progress.
        params.put("linkup_members_count", identity(this.membersCountText.getText().toString()));
        params.put("linkup_show_location", identity((((SwitchCompat) findViewById(R.id.switch_location)).isChecked() ? 1 : 0) + ""));
        // Gender and age group are sent as the string indices chosen in their dialogs, both "0" by
        // default.
        params.put("linkup_gender", identity(this.genderIndex + ""));
        params.put("linkup_age_group", identity(ageGroupValue + ""));
        params.put("linkup_single_activity", identity("0"));

        // A missing locality leaves the city null; a city of the text "null" is also treated as
        // missing.
        if (this.city != null && !this.city.isEmpty() && !this.city.equalsIgnoreCase("null")) {
            // Placed after the location block, so a usable geocoded city replaces the location
            // text stored under city.
            params.put("city", identity(this.city));
        }

        // The thumbnail key is added only for an Unsplash pick, because selectedPhoto stays null
        // for picker images.
        if (!this.coverImagePath.isEmpty()) {
            params.put("linkup_image", identity(coverImage));
            if (selectedPhoto != null) {
                params.put("linkup_image_thumbnail", selectedPhoto.getUrls().getThumb());
            }
        }

        // The online pair is keyed on online_link alone, and online_type is read with it.
        if (getIntent().hasExtra("online_link")) {
            params.put("linkup_online_type", identity(getIntent().getStringExtra("online_type")));
            params.put("linkup_online_link", identity(getIntent().getStringExtra("online_link")));
        }
        // A repeat_type of "0" omits linkup_repeat_type, but repeat_activity is still sent
        // whenever repeat_type exists.
        if (getIntent().hasExtra("repeat_type")) {
            if (!getIntent().getStringExtra("repeat_type").equalsIgnoreCase("0")) {
                params.put("linkup_repeat_type", identity(getIntent().getStringExtra("repeat_type")));
            }

            params.put("repeat_activity", getIntent().getStringExtra("repeat_values"));
        }
        // all_day is sent on every request, as "1" or "0", defaulting to false.
        params.put("all_day", identity((getIntent().getBooleanExtra("all_day", false) ? 1 : 0) + ""));
        if (getIntent().hasExtra("start_date_time"))
            params.put("start_time", getIntent().getStringExtra("start_date_time"));
        if (getIntent().hasExtra("end_date_time"))
            params.put("end_time", getIntent().getStringExtra("end_date_time"));
        if (getIntent().hasExtra("linkup_location_later")) {
            params.put("linkup_location_later", getIntent().getStringExtra("linkup_location_later"));
        }
        // Disabling before the enqueue, together with onBackPressed ignoring back while the
        // progress bar shows, keeps a second submit or an exit from starting mid-request.
        disableForm();
        // Retrofit delivers these callbacks on the Android main thread, so views are touched
        // directly.
        ApiClient.getAuthenticatedApi().createLinkupActivity(params).enqueue(new Callback<ActivityListResponse>() {
            public void onResponse(Call<ActivityListResponse> call, Response<ActivityListResponse> response) {
                CreateActivityOptionalActivity.this.progressBar.setVisibility(View.GONE);
                CreateActivityOptionalActivity.this.setFormEnabled(true);
                // Any other status only restores the form, leaving the user on this screen with no
                // message.
                if (response.code() == AppConstants.HTTP_OK) {
                    // The analytics block has its own catch, so a failure while building or
                    // sending the event is printed and the result is still delivered below.
                    try {
                        JSONObject analyticsObj = new JSONObject();
                        analyticsObj.put("linkup_id", response.body().data.get(0).getLinkupId());
                        analyticsObj.put("activity_id", params.get("activity_id"));
                        // location_type precedence: Online when an online type was sent; otherwise
                        // Choose Later when linkup_location_later is "1"; otherwise Coordinate.
                        if (params.containsKey("linkup_online_type")) {
                            analyticsObj.put("location_type", "Online");
                            analyticsObj.put("linkup_online_type", params.get("linkup_online_type"));

                        } else if (params.containsKey("linkup_location_later")) {
                            if (params.get("linkup_location_later").equals("1")) {
                                analyticsObj.put("linkup_location_later", 1);
                                analyticsObj.put("location_type", "Choose Later");
                            } else {
                                analyticsObj.put("location_type", "Coordinate");

                            }
                        } else {
                            analyticsObj.put("location_type", "Coordinate");

                        }
                        // Uses country only as a presence test; the tracked value is the country
                        // code.
                        if (params.containsKey("country")) {
                            analyticsObj.put("country", params.get("linkup_country_code"));
                        }
                        analyticsObj.put("all_day", params.get("all_day"));
                        if (params.containsKey("linkup_repeat_type")) {
                            String rawRepeatType = params.get("linkup_repeat_type");
                            String repeatType = "";
                            // Codes 1 to 4 map to readable names, and any other code is tracked as
                            // "".
                            switch (rawRepeatType) {
                                case "1":
                                    repeatType = "Everyday";
                                    break;
                                case "2":
                                    repeatType = "Weekly";

                                    break;
                                case "3":
                                    repeatType = "Monthly";

                                    break;
                                case "4":
                                    repeatType = "Yearly";

                                    break;
                            }
                            analyticsObj.put("linkup_repeat_type", repeatType);
                        }
                        if (getIntent().hasExtra("major_category_id")) {
                            analyticsObj.put("major_category_id", getIntent().getIntExtra("major_category_id", 0));
                        }
                        analytics.track("Linkup Activity Created", analyticsObj);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Returns the launching Intent as the result, so the caller gets its own
                    // extras back along with the first created item from the response.
                    Intent data = getIntent();
                    data.putExtra("linkup_activity_details", response.body().data.get(0));
                    setResult(RESULT_OK, data);
                    CreateActivityOptionalActivity.this.finish();
                }
            }

            // A network failure restores the form silently and the user can retry.
            public void onFailure(Call<ActivityListResponse> call, Throwable t) {
                CreateActivityOptionalActivity.this.setFormEnabled(true);
                CreateActivityOptionalActivity.this.progressBar.setVisibility(View.GONE);
            }
        });
    }

    private void disableForm() {
        setFormEnabled(false);
    }

    /**
     * The three switches use setClickable rather than setEnabled. The try block prints any
     * exception, such as one from a view missing in the layout, instead of throwing it.
     */
    private void setFormEnabled(boolean enable) {
        try {
            this.backButton.setEnabled(enable);
            this.customNameEdit.setEnabled(enable);
            findViewById(R.id.ivOpenCamera).setEnabled(enable);
            findViewById(R.id.rl_gender).setEnabled(enable);
            findViewById(R.id.rl_age_group).setEnabled(enable);
            findViewById(R.id.switchAllDay).setClickable(enable);
            findViewById(R.id.switch_automatically).setClickable(enable);
            seekBar.setEnabled(enable);
            findViewById(R.id.etDescription).setEnabled(enable);
            findViewById(R.id.switch_location).setClickable(enable);
            findViewById(R.id.rl_continue).setEnabled(enable);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Button order defines genderIndex: position 0 is any, then male, female and other.
     */
    private void showGenderDialog() {
        final IosSheetDialog.SheetButton[] buttons = {new IosSheetDialog.SheetButton(getResources().getString(R.string.any), IosSheetDialog.SheetButton.COLOR_BLUE),
                new IosSheetDialog.SheetButton(getResources().getString(R.string.male), IosSheetDialog.SheetButton.COLOR_BLUE),
                new IosSheetDialog.SheetButton(getResources().getString(R.string.female), IosSheetDialog.SheetButton.COLOR_BLUE),
                new IosSheetDialog.SheetButton(getResources().getString(R.string.other), IosSheetDialog.SheetButton.COLOR_BLUE)};
        new IosSheetDialog.IosSheetBuilder(this).setButtons(buttons, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int pos) {
                // pos is the tapped index into buttons, so the label and the stored index always
                // match.
                CreateActivityOptionalActivity.this.genderText.setText(buttons[pos].title);
                CreateActivityOptionalActivity.this.genderIndex = pos;
                dialog.dismiss();
            }
        }).show();
    }


    /**
     * Runs the lookup on a background thread so the blocking geocoder call stays off the main
     * thread.
     */
    private void reverseGeocode(final double latitude, final double longitude) {
        // Started from init only when the Intent has a latitude extra; each call makes a new
        // thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                loadAddress(latitude, longitude);
            }
        }).start();
    }

    /**
     * Gives 70% of the display size as "width,height"; a 1080 x 2400 display yields "756,1680",
     * which showCoverPreview splits and parses back into ints.
     */
    private String getImageSize() {
        return (getResources().getDisplayMetrics().widthPixels * 70 / 100) + "," + (getResources().getDisplayMetrics().heightPixels * 70 / 100);
    }

    /**
     * While the description has focus, the parent is told not to intercept touches, so the
     * multi-line field scrolls instead of the page. Returning false leaves normal EditText touch
     * handling in place.
     */
    private void setupDescriptionTouch() {
        this.descriptionEdit.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                if (CreateActivityOptionalActivity.this.descriptionEdit.hasFocus()) {
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                    switch (event.getAction() & MotionEvent.ACTION_MASK) {
                        // A scroll action hands interception back to the parent and consumes the
                        // event.
                        case MotionEvent.ACTION_SCROLL:
                            v.getParent().requestDisallowInterceptTouchEvent(false);
                            return true;
                    }
                }
                return false;
            }
        });
    }

    private void initAgeGroups() {
        ageGroups = new ArrayList<>();
        ageGroups.add(new SelectableValue(1, getString(R.string.any), false));
        ageGroups.add(new SelectableValue(1, getString(R.string.age_group_1), false));
        ageGroups.add(new SelectableValue(1, getString(R.string.age_group_2), false));
        ageGroups.add(new SelectableValue(1, getString(R.string.age_group_3), false));
        ageGroups.add(new SelectableValue(1, getString(R.string.age_group_4), false));
        ageGroups.add(new SelectableValue(1, getString(R.string.age_group_5), false));
        ageGroups.add(new SelectableValue(1, getString(R.string.age_group_6), false));
    }

    /**
     * Runs on the thread from reverseGeocode, since Geocoder.getFromLocation blocks. Only the
     * first address is used. With no result or an IOException, the fields keep their previous
     * values.
     */
    private void loadAddress(double latitude, double longitude) {
        Geocoder geocoder = new Geocoder(this, Locale.getDefault());
        try {
            List<Address> addresses = geocoder.getFromLocation(latitude, longitude, 1);
            if (addresses != null && addresses.size() > 0) {
                Address address = addresses.get(0);
                final String locality = address.getLocality();
                final String country = address.getCountryName();
                final String code = address.getCountryCode();
                // The three fields are written on the main looper, so they are not changed while
                // main-thread code such as submitActivity reads them.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        CreateActivityOptionalActivity.this.city = locality;
                        CreateActivityOptionalActivity.this.countryName = country;
                        CreateActivityOptionalActivity.this.countryCode = code;
                    }
                });
            }
        } catch (IOException e1) {
            Log.e("Location Address Loader", "Unable connect to Geocoder", e1);
        }
    }

    /**
     * Does nothing, and leaves the dialog open, when the adapter has no current selection. The
     * thumbnail is shown here, while onClick later submits the regular-size URL.
     */
    private void onPhotoSelected(UnsplashPhotoAdapter adapter, Dialog dialog, View v) {
        if (adapter.getSelectedPhoto() == null) {
            return;
        }
        selectedPhotoId = adapter.getSelectedPhotoId();

        findViewById(R.id.tv_all_day_heading).setVisibility(View.GONE);
        coverImageView.setVisibility(View.VISIBLE);
        // Passing false records source 1 and stores the thumbnail URL as coverImagePath.
        loadCoverImage(adapter.getSelectedPhoto().getUrls().getThumb(), false);
        selectedPhoto = adapter.getSelectedPhoto();
        dialog.dismiss();
    }

    /**
     * Binds the views, wires every clickable view to onClick, sets up the member seek bar with a
     * default of 25, and starts the reverse geocode when coordinates were passed.
     */
    private void init() {
        analytics = MixpanelAPI.getInstance(this, "YOUR_MIXPANEL_TOKEN");
        this.backButton = (ImageButton) findViewById(R.id.ibBack);
        this.seekBar = (AppCompatSeekBar) findViewById(R.id.seekbar);
        this.membersCountText = (TextView) findViewById(R.id.tv_num_count);
        this.genderText = (TextView) findViewById(R.id.tvGender);
        this.ageGroupText = (TextView) findViewById(R.id.tvAgeGroup);
        this.coverImageView = (AppCompatImageView) findViewById(R.id.iv_unsplash);
        this.customNameEdit = (EditText) findViewById(R.id.etCustomName);
        this.shimmerContainer = (ShimmerFrameLayout) findViewById(R.id.shimmer_view_container_horizontal);
        this.descriptionEdit = (EditText) findViewById(R.id.etDescription);
        this.coverPhotoLayout = (RelativeLayout) findViewById(R.id.rl_cover_photo);
        this.removeCoverLayout = (RelativeLayout) findViewById(R.id.rl_remove_cover_pic);
        this.customNameCharsLeft = (TextView) findViewById(R.id.tv_optional_name_char_left);
        this.rootLayout = (ViewGroup) findViewById(R.id.root_layout);
        this.progressBar = (ProgressBar) findViewById(R.id.progress_bar);

        // Starts the name counter at its full 50 before any typing.
        this.customNameCharsLeft.setText(AppUtils.formatCount(this, 50L) + " " + getString(R.string.chars_left));
        this.coverPhotoLayout.setOnClickListener(this);
        findViewById(R.id.rl_gender).setOnClickListener(this);
        findViewById(R.id.rl_age_group).setOnClickListener(this);
        findViewById(R.id.ivOpenCamera).setOnClickListener(this);
        this.backButton.setOnClickListener(this);
        findViewById(R.id.rl_continue).setOnClickListener(this);
        this.coverImageView.setOnClickListener(this);
        removeCoverLayout.setOnClickListener(this);
        setupCoverLayout();
        // Displayed range is 5 to 1500, since values below 5 are shown as 5.
        this.seekBar.setMax(1500);
        this.seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Example: progress 3 shows 5, and progress 40 shows 40 through
                // AppUtils.formatCount.
                if (progress < 5) {
                    CreateActivityOptionalActivity.this.membersCountText.setText("" + AppUtils.formatCount(CreateActivityOptionalActivity.this, (long) 5));
                    return;
                }
                CreateActivityOptionalActivity.this.membersCountText.setText("" + AppUtils.formatCount(CreateActivityOptionalActivity.this, (long) seekBar.getProgress()));
            }
        });
        // Only the text is set to 25 and the seek bar progress is not moved, so the text alone
        // carries this default until the user drags.
        this.membersCountText.setText(AppUtils.formatCount(this, 25L));
        if (getIntent().hasExtra("latitude")) {
            // Coordinates arrive as string extras and are parsed to doubles; the longitude extra
            // is read whenever latitude exists.
            reverseGeocode(Double.parseDouble(getIntent().getStringExtra("latitude")), Double.parseDouble(getIntent().getStringExtra("longitude")));
        }
    }

    private void showContinueButton() {
        findViewById(R.id.rl_continue).setVisibility(View.VISIBLE);
    }

    private void hideContinueButton() {
        findViewById(R.id.rl_continue).setVisibility(View.GONE);
    }

    /**
     * Opens a full-screen picker that loads the latest photos, 50 per page, fetches further pages
     * as the list scrolls, and switches to search once a query is longer than 3 characters. A
     * choice takes effect only when the tick is pressed.
     */
    private void showUnsplashDialog() {
        unsplashPage = 1;
        searchMode = false;
        Dialog dialog = new Dialog(this);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        dialog.setContentView(R.layout.dialog_unsplash_photos);
        dialog.setCancelable(true);
        // Transparent window background with MATCH_PARENT on both sides lets the dialog
        // layout fill the screen.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        final SearchView searchView = (SearchView) dialog.findViewById(R.id.searchView);
        final RecyclerView recyclerView = dialog.findViewById(R.id.rv_unsplash_photos);
        final EditText searchEditText = dialog.findViewById(R.id.et_search_template);
        // The tick starts visible only when an Unsplash photo was already confirmed; a picker
        // image does not count.
        if (selectedPhoto != null && coverImageSource == 1) {
            dialog.findViewById(R.id.iv_tick).setVisibility(View.VISIBLE);
        } else {
            dialog.findViewById(R.id.iv_tick).setVisibility(View.GONE);
        }
        final Unsplash unsplashApi = new Unsplash(getString(R.string.UNSPLASH_ACCESS_KEY));
        // The adapter callback just reveals the tick when a photo is tapped, and selectedPhotoId
        // lets the adapter mark the earlier choice.
        UnsplashPhotoAdapter adapter = new UnsplashPhotoAdapter(this,
                new ArrayList<Photo>(), (position, id, url, photo) -> {
            dialog.findViewById(R.id.iv_tick).setVisibility(View.VISIBLE);
        }, selectedPhotoId);

        // Requests page + 1 because the first page is fetched separately below. Results are
        // appended, and errors on these later pages are ignored.
        final EndlessRecyclerOnScrollListener scrollListener = new EndlessRecyclerOnScrollListener((GridLayoutManager) recyclerView.getLayoutManager(), 5) {
            @Override
            public void onLoadMore(final int page, int totalItemsCount, RecyclerView view) {
                if (searchMode) {
                    unsplashApi.searchPhotos(searchView.getQuery().toString(), page + 1, 50, null, new Unsplash.OnSearchCompleteListener() {
                        @Override
                        public void onComplete(final SearchResults results) {
                            adapter.appendPhotos(results.getResults());
                        }

                        @Override
                        public void onError(String error) {

                        }
                    });
                } else {
                    unsplashApi.getPhotos(page + 1, 50, com.kc.unsplash.api.Order.LATEST, new Unsplash.OnPhotosLoadedListener() {
                        @Override
                        public void onComplete(final List<Photo> photos) {
                            adapter.appendPhotos(photos);
                        }

                        @Override
                        public void onError(String error) {

                        }
                    });
                }
            }
        };
        recyclerView.addOnScrollListener(scrollListener);
        recyclerView.setAdapter(adapter);

        // The first page replaces the list contents, and its error, unlike those of later pages,
        // is shown to the user.
        unsplashApi.getPhotos(unsplashPage, 50, com.kc.unsplash.api.Order.LATEST, new Unsplash.OnPhotosLoadedListener() {
            @Override
            public void onComplete(List<Photo> photos) {
                adapter.replacePhotos(photos);
            }

            @Override
            public void onError(String error) {
                AppUtils.showMessage(CreateActivityOptionalActivity.this, error);
            }
        });

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Clearing the query resets paging and returns to the latest-photos list.
                if (newText.isEmpty()) {
                    scrollListener.resetState();
                    unsplashPage = 1;
                    searchMode = false;
                    unsplashApi.getPhotos(1, 50, com.kc.unsplash.api.Order.LATEST, new Unsplash.OnPhotosLoadedListener() {
                        @Override
                        public void onComplete(final List<Photo> photos) {
                            adapter.replacePhotos(photos);
                        }

                        @Override
                        public void onError(String error) {

                        }
                    });

                } else if (newText.length() > 3) {
                    scrollListener.resetState();
                    unsplashPage = 1;
                    searchMode = true;
                    unsplashApi.searchPhotos(newText, 1, 50, null, new Unsplash.OnSearchCompleteListener() {
                        @Override
                        public void onComplete(final SearchResults results) {
                            adapter.replacePhotos(results.getResults());
                        }

                        @Override
                        public void onError(String error) {

                        }
                    });
                }
                // Returning false leaves SearchView's own handling in place.
                return false;
            }
        });
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // The same rule of more than 3 characters applies to the separate search field,
                // and each change restarts at page 1.
                if (s.toString().length() > 3) {
                    scrollListener.resetState();
                    unsplashPage = 1;
                    searchMode = true;
                    unsplashApi.searchPhotos(s.toString(), unsplashPage, 50, null, new Unsplash.OnSearchCompleteListener() {
                        @Override
                        public void onComplete(final SearchResults results) {
                            adapter.replacePhotos(results.getResults());
                        }

                        @Override
                        public void onError(String error) {

                        }
                    });
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        dialog.findViewById(R.id.iv_tick).setOnClickListener(v -> {
            // on photo selection
            onPhotoSelected(adapter, dialog, v);
        });
        dialog.findViewById(R.id.iv_close).setOnClickListener(v -> dialog.dismiss());
        dialog.show();
    }

    /**
     * Resets every piece of cover state, so a later Continue sends no linkup_image, and shows the
     * heading again.
     */
    private void clearCover() {
        this.removeCoverLayout.setVisibility(View.GONE);
        this.coverImageView.setImageBitmap(null);
        this.coverImageView.setVisibility(View.GONE);
        selectedPhotoId = "";
        findViewById(R.id.tv_all_day_heading).setVisibility(View.VISIBLE);
        coverImagePath = "";
        coverImageSource = 0;
        selectedPhoto = null;
    }

    /**
     * Path and source are recorded before the load starts, and a failed load only hides the
     * shimmer, so both stay set. The remove button appears only after a successful load.
     */
    private void loadCoverImage(String coverPath, boolean isFile) {
        this.coverImagePath = coverPath;
        coverImageSource = isFile ? 2 : 1;
        this.shimmerContainer.setVisibility(View.VISIBLE);
        ((RequestBuilder) com.bumptech.glide.Glide.with(this).asBitmap().placeholder(R.drawable.placeholder2)).listener(new com.bumptech.glide.request.RequestListener<Bitmap>() {
            @Override
            public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, com.bumptech.glide.load.DataSource dataSource, boolean isFirstResource) {
                CreateActivityOptionalActivity.this.coverImageView.setImageBitmap(resource);
                CreateActivityOptionalActivity.this.shimmerContainer.setVisibility(View.GONE);
                CreateActivityOptionalActivity.this.removeCoverLayout.setVisibility(View.VISIBLE);
                return false;
            }

            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                CreateActivityOptionalActivity.this.shimmerContainer.setVisibility(View.GONE);
                return false;
            }
        }).load(isFile ? new File(coverPath) : coverPath).into(this.coverImageView);
    }

    /**
     * Builds the seven labels shown in the picker; the picked label's position in that list
     * becomes ageGroupValue. Example: "any" gives "0", and a result not in the list gives "-1"
     * from indexOf.
     */
    private void showAgeGroupDialog() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        ArrayList<String> ageGroupList = new ArrayList<>();
        ageGroupList.add(getString(R.string.any));
        ageGroupList.add(AppUtils.getFormattedAgeRange(this, getString(R.string.age_group_1)));
        ageGroupList.add(AppUtils.getFormattedAgeRange(this, getString(R.string.age_group_2)));
        ageGroupList.add(AppUtils.getFormattedAgeRange(this, getString(R.string.age_group_3)));
        ageGroupList.add(AppUtils.getFormattedAgeRange(this, getString(R.string.age_group_4)));
        ageGroupList.add(AppUtils.getFormattedAgeRange(this, getString(R.string.age_group_5)));
        ageGroupList.add(AppUtils.getFormattedAgeRange(this, getString(R.string.age_group_6)));

        SingleItemPickerDialog dialog = SingleItemPickerDialog.newInstance(true, new StringCallback() {
            @Override
            public void onResult(String result) {
                ageGroupText.setText(result);
                ageGroupValue = ageGroupList.indexOf(result) + "";
            }
        });
        Bundle bundle2 = new Bundle();
        bundle2.putStringArrayList("data", ageGroupList);
        dialog.setArguments(bundle2);
        // Style 0 is DialogFragment.STYLE_NORMAL, paired with a custom theme.
        dialog.setStyle(0, R.style.FadeInPopWin);
        dialog.show(transaction, "dialog");
    }

    /**
     * Shows the current cover full screen at 70% of the display size. Source 1 loads the photo's
     * download link, source 2 loads the local file, and source 0 shows nothing.
     */
    private void showCoverPreview() {
        Dialog dialog = new Dialog(this);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        dialog.setContentView(R.layout.dialog_view_unsplash_image);
        dialog.setCancelable(true);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        dialog.findViewById(R.id.iv_close).setOnClickListener(v -> dialog.dismiss());
        final ShimmerFrameLayout shimmer = dialog.findViewById(R.id.shimmer_view_container_horizontal);
        final AppCompatImageView coverImage = dialog.findViewById(R.id.iv_unsplash);
        String redux = getImageSize();
        String[] split = redux.split(",");
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) coverImage.getLayoutParams();
        layoutParams.width = Integer.parseInt(split[0]);
        layoutParams.height = Integer.parseInt(split[1]);
        // 13 is RelativeLayout.CENTER_IN_PARENT.
        layoutParams.addRule(13);
        switch (coverImageSource) {
            case 0:
                break;
            case 1:
                ((RequestBuilder) com.bumptech.glide.Glide.with(this).asBitmap().placeholder(R.drawable.placeholder2)).load(selectedPhoto.getLinks().getDownload()).listener(new com.bumptech.glide.request.RequestListener<Bitmap>() {
                    @Override
                    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, com.bumptech.glide.load.DataSource dataSource, boolean isFirstResource) {
                        coverImage.setImageBitmap(resource);
                        shimmer.setVisibility(View.GONE);
                        return false;
                    }

                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                        shimmer.setVisibility(View.GONE);
                        return false;
                    }
                }).into(coverImage);
                break;
            case 2:
                com.bumptech.glide.Glide.with(this).asBitmap().load(new File(coverImagePath)).listener(new com.bumptech.glide.request.RequestListener<Bitmap>() {
                    @Override
                    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, com.bumptech.glide.load.DataSource dataSource, boolean isFirstResource) {
                        coverImage.setImageBitmap(resource);
                        shimmer.setVisibility(View.GONE);
                        return false;
                    }

                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                        shimmer.setVisibility(View.GONE);
                        return false;
                    }
                }).into(coverImage);
                break;
        }
        dialog.show();
    }

    /**
     * Makes the cover twice as wide as its layout height, so a height of 120 px gives a width of
     * 240 px. The shimmer gets the same params object, so both stay the same size.
     */
    private void setupCoverLayout() {
        final RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) coverImageView.getLayoutParams();
        layoutParams.width = layoutParams.height * 2;
        coverImageView.setLayoutParams(layoutParams);
        shimmerContainer.setLayoutParams(layoutParams);
    }

    /**
     * Sends the local cover as a single multipart part whose key joins "linkup_image",
     * AppConstants.FILENAME_PARAM and the file name. On success the first returned image name is
     * passed to submitActivity; every failure path restores the form.
     */
    private void uploadCoverImage() {
        this.progressBar.setVisibility(View.VISIBLE);
        String coverName = "linkup_image";
        Map<String, RequestBody> params = new HashMap<>();
        File coverFile = new File(this.coverImagePath);

        String coverNameArg = coverName + AppConstants.FILENAME_PARAM + AppUtils.getFileName(coverFile.getAbsolutePath());
        RequestBody coverBody = ApiClient.toImageBody(coverFile);
        params.put(coverNameArg, coverBody);

        disableForm();
        ApiClient.getAuthenticatedApi().uploadActivityImage(params).enqueue(new Callback<ApiResponse5>() {
            @Override
            public void onResponse(Call<ApiResponse5> call, Response<ApiResponse5> response) {
                if (response.code() == AppConstants.HTTP_OK) {
                    try {
                        ImageList data = response.body().toResponseModel(ImageList.class);
                        // The form stays disabled and the progress bar visible here, because
                        // submitActivity shows and disables them again for the second request.
                        submitActivity(data.getImages().get(0));
                    } catch (Exception e) {
                        e.printStackTrace();
                        setFormEnabled(true);
                        progressBar.setVisibility(View.GONE);
                    }

                } else {
                    setFormEnabled(true);
                    progressBar.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(Call<ApiResponse5> call, Throwable t) {
                setFormEnabled(true);
                Log.e("Error", String.valueOf(t.getMessage()));
                progressBar.setVisibility(View.GONE);
            }
        });


    }

    /**
     * Idempotent because of layoutListenerAdded, and it relies on rootLayout being set by init.
     */
    protected void registerLayoutListener() {
        if (this.layoutListenerAdded) {
            return;
        }
        this.rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(this.globalLayoutListener);
        this.layoutListenerAdded = true;
    }

    /**
     * Handles image picker results: the first image is shown and recorded as a file cover (source
     * 2). A result without an image changes nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        if (ImagePicker.shouldHandle(requestCode, resultCode, data)) {
            ImagePicker.getImages(data);
            Image coverImage = ImagePicker.getFirstImageOrNull(data);
            if (coverImage != null) {
                findViewById(R.id.tv_all_day_heading).setVisibility(View.GONE);
                coverImageView.setVisibility(View.VISIBLE);
                loadCoverImage(coverImage.getPath(), true);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // Back is ignored while the progress bar shows, so an in-flight request is not abandoned;
        // otherwise the screen closes with a slide-out animation.
        if (this.progressBar.getVisibility() == View.VISIBLE) {
            return;
        }
        super.onBackPressed();
        overridePendingTransition(R.anim.exit, R.anim.slide_out_right);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_cover_photo:
            case R.id.ivOpenCamera:
                this.showUnsplashDialog();
                break;
            // Cover choice order: a local file is uploaded first; otherwise a confirmed Unsplash
            // photo is submitted with its regular-size URL; otherwise coverImagePath is submitted,
            // and when it is empty no image key is sent.
            case R.id.rl_continue: {

                // Checks the source as well as the path, because an Unsplash pick also fills
                // coverImagePath, with a URL.
                if (coverImagePath != null && !coverImagePath.isEmpty() && coverImageSource == 2) {
                    uploadCoverImage();
                } else if (selectedPhoto != null) {
                    submitActivity(selectedPhoto.getUrls().getRegular());
                } else {
                    // Only this branch checks for a request in flight; the other two rely on the
                    // form being disabled.
                    if (progressBar.getVisibility() == View.VISIBLE) {
                        return;
                    }
                    submitActivity(coverImagePath);
                }
                break;
            }
            case R.id.iv_unsplash:
                showCoverPreview();
                break;
            case R.id.rl_remove_cover_pic:
                clearCover();
                break;
            case R.id.rl_gender:
                this.showGenderDialog();
                break;
            case R.id.rl_age_group:
                this.showAgeGroupDialog();
                break;
            case R.id.ibBack:
                onBackPressed();
                break;
            default:
                break;
        }
    }

    /**
     * Request code 1 opens the gallery picker once storage is allowed. Code 2 needs camera access,
     * then storage, and asks for storage under code 3 when it is missing. Code 3 opens the camera
     * picker after storage is granted. Denials show a toast, and pickers start with request code
     * 101.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 1:
                if (PermissionHelper.hasStoragePermission()) {
                    com.nguyenhoanglam.imagepicker.ui.imagepicker.ImagePicker.with(this).setFolderMode(true).setCameraOnly(false).setDoneTitle(getString(R.string.btndone)).setAlwaysShowDoneButton(true).setRequestCode(101).setKeepScreenOn(true).start();
                } else {
                    Toast.makeText(AppUtils.getCurrentActivity(), getString(R.string.allowexternalstorage), Toast.LENGTH_SHORT).show();
                }
                break;
            case 2:
                if (PermissionHelper.hasCameraPermission()) {
                    if (PermissionHelper.hasStoragePermission()) {
                        com.nguyenhoanglam.imagepicker.ui.imagepicker.ImagePicker.with(this).setFolderMode(false).setCameraOnly(true).setDoneTitle(getString(R.string.btndone)).setAlwaysShowDoneButton(true).setRequestCode(101).setKeepScreenOn(true).start();
                    } else {
                        if (ActivityCompat.shouldShowRequestPermissionRationale(AppUtils.getCurrentActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 3);

                        } else {
                            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 3);
                        }

                    }

                } else {
                    Toast.makeText(AppUtils.getCurrentActivity(), getString(R.string.allowcamera), Toast.LENGTH_SHORT).show();
                }
                break;
            case 3:
                if (PermissionHelper.hasStoragePermission()) {
                    com.nguyenhoanglam.imagepicker.ui.imagepicker.ImagePicker.with(this).setFolderMode(false).setCameraOnly(true).setDoneTitle(getString(R.string.btndone)).setAlwaysShowDoneButton(true).setRequestCode(101).setKeepScreenOn(true).start();
                } else {
                    Toast.makeText(AppUtils.getCurrentActivity(), getString(R.string.allowexternalstorage), Toast.LENGTH_SHORT).show();
                }


        }
    }

    /**
     * Returns its argument unchanged, so wrapping a value in identity has no effect on what is
     * sent.
     */
    private String identity(String str) {
        return str;
    }
}
