/*
 * Lets the user pick a date of birth and choose whether their age is visible, and sends both to
 * the profile edit endpoint. onCreate sets the layout and calls init. init restores the stored
 * date and visibility and shows the date as "MMMM dd,yyyy" in the selected language. Tapping the
 * date opens a picker whose callback rewrites day, month, year and the static dateOfBirth string.
 * Done or any switch toggle calls updateProfile, which posts the values asynchronously and, on
 * success, stores the returned user in AppPreferences and posts EventBus refresh events. The two
 * static strings outlive this activity and carry the chosen values between init, the picker and
 * updateProfile.
 */
package com.elbedex.wizapp.activities.profile.update0422;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.apiClients.ApiClient;
import com.elbedex.wizapp.apiClients.AppConstants;
import com.elbedex.wizapp.models.SingleDataResponse;
import com.elbedex.wizapp.models.organization.User;
import com.elbedex.wizapp.utils.AppPreferences;
import com.elbedex.wizapp.utils.codec.AppUtils;
import com.elbedex.wizapp.utils.ContentItem;
import com.elbedex.wizapp.utils.dateTime.picker.DatePickerPopWin;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DOBOnboardingActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Static, so they keep their values across instances of this screen; dateOfBirth is kept as
     * yyyy-MM-dd and ageVisibility is "1" for visible or "0" for hidden, the form updateProfile
     * sends.
     */
    public static String dateOfBirth = "", ageVisibility = "1";
    /**
     * Last restored or picked date parts; month is used 1-based because it is written straight
     * into the yyyy-MM-dd strings.
     */
    private int day, month, year;
    TextView dateView;
    /**
     * Decides whether the picker opens on these fields or on a default date 13 years back.
     */
    private boolean dateSelected = false;
    /**
     * Only used by init when no date is stored, where it is shifted back 13 years for display.
     */
    private Calendar calendar = Calendar.getInstance();
    private AppPreferences session;
    private String from = "";
    private RelativeLayout hideAgeLayout;
    private TextView ageVisibilityButton;
    private PopupWindow infoPopup;
    private Switch ageSwitch;
    private ImageView infoIcon;
    private ProgressDialog progressDialog;

    /**
     * Builds a locale from the selected language tag so that month names are written in that
     * language.
     */
    private Locale getLocale() {
        return Locale.forLanguageTag(session.getSelectedLanguage());
    }


    private void showDatePicker() {
        Calendar mcurrentDate = Calendar.getInstance();
        String date = "";

        if (!dateSelected) {
            // Calendar.MONTH is zero-based, hence the +1; neither this string nor the one below is
            // zero-padded, and it is handed to the picker as its starting date.
            date = (mcurrentDate.get(Calendar.YEAR) - 13) + "-" + (mcurrentDate.get(Calendar.MONTH) + 1) + "-" + mcurrentDate.get(Calendar.DAY_OF_MONTH);
        } else {
            date = year + "-" + month + "-" + day;
        }
        new DatePickerPopWin.Builder(DOBOnboardingActivity.this, new DatePickerPopWin.OnDatePickedListener() {
            @Override
            public void onDatePickCompleted(int year, int month, int day, String dateDesc) {
                // Month and day below 10 are padded so dateOfBirth matches yyyy-MM-dd, e.g. day 7
                // becomes "07" while 12 stays "12".
                String mm = String.valueOf(month);
                String dd = String.valueOf(day);
                if (day < 10) {
                    dd = "0" + day;
                }
                if (month < 10) {
                    mm = "0" + month;
                }
                DOBOnboardingActivity.this.day = day;
                DOBOnboardingActivity.this.month = month;
                DOBOnboardingActivity.this.year = year;
                SimpleDateFormat spm = new SimpleDateFormat("MMMM", new Locale(session.getSelectedLanguage()));
                SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("dd-MM-yyyy", new Locale(session.getSelectedLanguage()));
                // dateOfBirth and the fields are updated before parsing, so a ParseException below
                // leaves the label unchanged but the new value is still what Done sends.
                dateOfBirth = year + "-" + mm + "-" + dd;
                try {

                    // Parsing with Locale.US keeps the digits readable whatever the UI language;
                    // only the display format uses the selected language's month names.
                    Date date = new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(dateOfBirth);
                    SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat("MMMM dd,yyyy", getLocale());
                    String convertedDate = simpleDateFormat2.format(date);
                    dateView.setText(convertedDate);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // The next opening of the picker starts on the date just chosen.
                dateSelected = true;
            }
        })
                .textConfirm(getString(R.string.confirm))
                .textCancel(getString(R.string.cancel))
                .btnTextSize(16)
                .viewTextSize(18)
                .colorCancel(Color.parseColor("#999999"))
                .colorConfirm(getResources().getColor(R.color.level1))
                .minYear(1920)
                .maxYear(mcurrentDate.get(Calendar.YEAR) - 12)
                .dateChose(date)
                .build()
                .showPopWin(DOBOnboardingActivity.this);
    }

    /**
     * Sends user_id and age_visibility always, and dob only when dateOfBirth is non-empty, so a
     * switch toggle before any date is picked updates visibility alone.
     */
    private void updateProfile() {
        progressDialog.show();
        HashMap<String, RequestBody> params = new HashMap<>();
        params.put("user_id", ApiClient.toTextBody(String.valueOf(session.getUserId())));
        params.put("age_visibility", ApiClient.toTextBody(ageVisibility));
        if (!TextUtils.isEmpty(dateOfBirth)) {
            params.put("dob", ApiClient.toTextBody(dateOfBirth));
        }

        // Root view is looked up before the call so both callbacks can show snackbars on it.
        ViewGroup rootView = (ViewGroup) ((ViewGroup) this
                .findViewById(android.R.id.content)).getChildAt(0);

        // Asynchronous; both callbacks dismiss the progress dialog shown at the start.
        ApiClient.getAuthenticatedApi().editProfile(params).enqueue(new Callback<SingleDataResponse>() {
            @Override
            public void onResponse(Call<SingleDataResponse> call, Response<SingleDataResponse> response) {
                try {
                    progressDialog.dismiss();
                    // A missing body makes this throw, which lands in the catch below and shows
                    // the connection timeout message.
                    int success = response.body().getStatus();

                    if (AppConstants.HTTP_OK == success) {
                        AppUtils.hideKeyboard(com.elbedex.wizapp.activities.profile.update0422.DOBOnboardingActivity.this);
                        final SingleDataResponse data = response.body();
                        User userDetails = response.body().getData();
                        String email = data.getData().getEmail();
                        String mobile_no = data.getData().getGender();
                        String firstName = data.getData().getFirst_name();
                        String lastName = data.getData().getLast_name();
                        int userId = data.getData().getUser_id();
                        String userPassword = data.getData().getPassword();
                        String token = data.getData().getReset_password();

                        String userLat = data.getData().getUser_lat();
                        String userLong = data.getData().getUser_long();
                        String dob = data.getData().getDob();
                        String img_remote_uri_one = "";

                        // A picture value containing "http" is kept as given; any other value is
                        // prefixed with the fixed media base, e.g. a bare file name becomes base
                        // plus that name.
                        if (!TextUtils.isEmpty(data.getData().getUser_pic())) {
                            String userImage = data.getData().getUser_pic();
                            if (userImage.contains("http")) {
                                img_remote_uri_one = data.getData().getUser_pic();
                            } else {
                                img_remote_uri_one = "https://storage.example/media/" + data.getData().getUser_pic();
                            }
                        }

                        // The first argument joins first and last name with no separator; several
                        // slots are passed as empty strings.
                        session.saveUserLoginDetails(firstName + lastName, firstName, lastName, email, userId, img_remote_uri_one, "", "", userPassword, token, "", "", "", mobile_no, userLat, userLong, userDetails.getType(), userDetails.getZipcode(), dob, response.body().getData().getUser_org_paid(), response.body().getData().getLevel(), response.body().getData().getToken(), response.body().getData().getUser_created_on(), response.body().getData().getFavourite_fans()
                                , response.body().getData().getFavourite_team_id(), response.body().getData().getIs_coach(),
                                response.body().getData().getPackage_bought(),
                                response.body().getData().getUser_multiple_pics());
                        // Besides the separate fields, the whole returned User and its find-me
                        // status are stored.
                        session.setStoredUserLoginDetail(response.body().getData());
                        session.setUserFindMeStatus(response.body().getData().getUser_find_me());
                        // Three events are posted so subscribers elsewhere can reload their user
                        // data, including the age.
                        EventBus.getDefault().post(new ContentItem("setInitialValue"));
                        EventBus.getDefault().post(new ContentItem("initialiseData"));
                        EventBus.getDefault().post(new ContentItem("upDateUserAge"));

                    } else {
                        // A non-OK status shows the server's message instead of saving anything.
                        AppUtils.showSnackbar(rootView, response.body().getMessage(), true);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    AppUtils.showSnackbar(rootView, getString(R.string.conn_timeout), true);
                }
            }

            @Override
            public void onFailure(Call<SingleDataResponse> call, Throwable t) {
                progressDialog.dismiss();
                AppUtils.showSnackbar(rootView, getString(R.string.conn_timeout), true);
            }
        });
    }

    /**
     * Must run after setContentView because it looks views up; the "from" extra must be present,
     * since extras are read outside the try.
     */
    private void init() {
        progressDialog = AppUtils.createProgressDialog(this);
        from = getIntent().getExtras().getString("from");
        dateView = (TextView) findViewById(R.id.tv_date);
        hideAgeLayout = (RelativeLayout) findViewById(R.id.rl_hide_age);
        ageVisibilityButton = findViewById(R.id.btnAgeVisibility);
        ageSwitch = (Switch) findViewById(R.id.switchAgeVisibility);
        // The switch is set, here and below, before its listener is attached, so restoring the
        // saved state does not trigger updateProfile.
        ageSwitch.setChecked(false);
        dateView.setOnClickListener(this);
        try {

            // Everything after this depends on session; any exception in the try silently leaves
            // the rest of the screen unset.
            session = new AppPreferences(DOBOnboardingActivity.this);

            // A checked switch means the age is hidden
            if (session.getStoredUserLoginDetail().getAge_visibility() == 1) {
                ageSwitch.setChecked(false);
                ageVisibility = "1";
            } else {
                ageSwitch.setChecked(true);
                ageVisibility = "0";
            }
            ageSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    if (b) {
                        ageVisibility = "0";
                    } else {
                        ageVisibility = "1";
                    }
                    // Each toggle sends at once, without the date and network checks that Done
                    // applies.
                    updateProfile();
                }
            });
            hideAgeLayout.setVisibility(View.VISIBLE);
            // From the profile screen the date comes from the saved user details and the back,
            // Done and top bar are enabled; otherwise it comes from the onboarding detail and
            // those buttons get no listener here.
            if (from.equals("profile")) {
                if (!TextUtils.isEmpty(session.getUserDetailsMap().get("dob"))) {
                    dateOfBirth = session.getUserDetailsMap().get("dob");
                }
                findViewById(R.id.ibBack).setOnClickListener(this);
                findViewById(R.id.btnDone).setOnClickListener(this);
                findViewById(R.id.rlTop).setVisibility(View.VISIBLE);
            } else {
                dateOfBirth = session.getOnBoardingDetail().getDateOfBirth();

            }

            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            SimpleDateFormat spm = new SimpleDateFormat("MMMM", new Locale(session.getSelectedLanguage()));
            // With no stored date the label only displays the default; dateOfBirth stays empty and
            // dateSelected stays false, so Done asks for a date until one is picked.
            if (TextUtils.isEmpty(dateOfBirth)) {

                // Without a stored date of birth, show the date 13 years ago
                calendar.add(Calendar.YEAR, -13);

                String initialdate = simpleDateFormat.format(calendar.getTime());
                String[] date = initialdate.split("-");

                SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat("MMMM dd,yyyy", getLocale());
                String convertedDate = simpleDateFormat2.format(calendar.getTime());
                dateView.setText(convertedDate);
            } else {
                // Expects yyyy-MM-dd: the three parts become year, month (1-based) and day, and a
                // different format throws into the catch.
                String[] date = dateOfBirth.split("-");
                Date date1 = new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(dateOfBirth);
                SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat("MMMM dd,yyyy", getLocale());
                String convertedDate = simpleDateFormat2.format(date1);
                dateView.setText(convertedDate);
                year = Integer.parseInt(date[0]);
                month = Integer.parseInt(date[1]);
                day = Integer.parseInt(date[2]);
                dateSelected = true;
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Builds a new focusable popup from the age switch info layout, sized to its content with a
     * transparent window background; its own Done button dismisses it.
     */
    public PopupWindow createInfoPopup() {
        PopupWindow popupWindow = new PopupWindow(this);

        // Inflate the age switch info layout
        LayoutInflater layoutInflater = (LayoutInflater) this
                .getSystemService(LAYOUT_INFLATER_SERVICE);
        View popUpView = layoutInflater.inflate(R.layout.dialog_age_switch, null);

        Button done = popUpView.findViewById(R.id.btnDone);
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });


        // Set the View to the PopupWindow
        popupWindow.setFocusable(true);
        popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        popupWindow.setContentView(popUpView);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return popupWindow;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // A fresh popup is created on each tap and shown below infoIcon with the
            // PopupAnimation style; any exception is swallowed.
            case R.id.iv_info:
                AppUtils.hideKeyboard(DOBOnboardingActivity.this);
                try {
                    infoPopup = createInfoPopup();
                    infoPopup.setAnimationStyle(R.style.PopupAnimation);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                infoPopup.showAsDropDown(infoIcon, 0, 0);
                            } catch (Exception e) {
                            }
                        }
                    });
                    infoPopup.setFocusable(true);
                } catch (Exception e) {
                }
                break;
            case R.id.tv_date:
                showDatePicker();
                break;

            case R.id.ibBack:
                finish();
                break;

            // Done sends only when a date exists and the network is available, showing a snackbar
            // otherwise.
            case R.id.btnDone:
                ViewGroup rootView = (ViewGroup) ((ViewGroup) DOBOnboardingActivity.this
                        .findViewById(android.R.id.content)).getChildAt(0);
                if (TextUtils.isEmpty(dateOfBirth)) {
                    AppUtils.showSnackbar(rootView, getString(R.string.pselectdob), true);
                } else {
                    if (AppUtils.isNetworkAvailable(DOBOnboardingActivity.this)) {
                        updateProfile();
                    } else {
                        AppUtils.showSnackbar(rootView, getString(R.string.networknotavail), true);
                    }
                }
                break;

        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before init, which finds its views.
        setContentView(R.layout.fragment_dobonboarding);
        init();
    }
}
