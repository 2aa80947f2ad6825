/*
 * Shows and edits the user's date of birth and age visibility, in a profile mode or an onboarding
 * mode chosen by the "from" argument. initViews loads the stored date and flag into the static
 * fields dateOfBirth and ageVisibility, and fills the date text with English month names. A date
 * confirmed in the picker updates dateOfBirth and the text, then posts a SET_BIRTH_CONTINUE event.
 * In profile mode Done sends both values through submitAgeVisibility. A successful reply is saved
 * to AppPreferences, announced on the EventBus, and the fragment pops itself off the back stack.
 */
package com.elbedex.wizapp.fragments.onboarding;

import android.app.ProgressDialog;
import android.content.Context;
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
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.apiClients.ApiClient;
import com.elbedex.wizapp.apiClients.AppConstants;
import com.elbedex.wizapp.models.SingleDataResponse;
import com.elbedex.wizapp.models.organization.User;
import com.elbedex.wizapp.utils.AppPreferences;
import com.elbedex.wizapp.utils.codec.AppUtils;
import com.elbedex.wizapp.utils.ContentItem;
import com.elbedex.wizapp.utils.dateTime.picker.DatePickerPopWin;

import org.greenrobot.eventbus.EventBus;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DateOfBirthOldFragment extends Fragment implements View.OnClickListener {
    /**
     * False until a date has been loaded or picked; while it is false, day, month and year are not
     * used for the picker's default.
     */
    private boolean dateSelected = false;
    /**
     * Parts of the current birth date with a 1-based month, rejoined unpadded as the picker's
     * starting date.
     */
    private int day, month, year;
    private Calendar calendar = Calendar.getInstance();
    private ProgressDialog progressDialog;
    private AppPreferences appPreferences;
    /**
     * Value of the "from" argument: "profile" turns on back, Done and the gradient background, and
     * any other value takes the onboarding path.
     */
    private String sourceScreen = "";
    private Switch ageSwitch;

    /**
     * Static, so the values are shared across instances and survive this fragment. dateOfBirth is
     * yyyy-MM-dd or empty, and ageVisibility is "1" for shown and "0" for hidden.
     */
    public static String dateOfBirth = "", ageVisibility = "1";
    TextView dateView;

    private PopupWindow infoPopup;
    private ImageView infoIcon;
    private TextView ageVisibilityButton;

    public DateOfBirthOldFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dobonboarding_old, container, false);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
    }

    /**
     * Binds views, wires the info icon and date text, then restores state inside a try with an
     * empty catch. Any failure, such as a date that does not parse, silently skips every step
     * after it.
     */
    private void initViews(View view) {
        progressDialog = AppUtils.createProgressDialog(requireActivity());
        sourceScreen = getArguments().getString("from");

        infoIcon = view.findViewById(R.id.iv_info);
        dateView = view.findViewById(R.id.tv_date);
        ageVisibilityButton = view.findViewById(R.id.btnAgeVisibility);
        ageSwitch = view.findViewById(R.id.switchAgeVisibility);
        ageSwitch.setChecked(false);
        infoIcon.setOnClickListener(this);
        dateView.setOnClickListener(this);

        try {
            appPreferences = new AppPreferences(getContext());
            // The stored flag is applied before the listener is attached, so restoring it does not
            // count as a user change.
            if (appPreferences.getStoredUserLoginDetail().getAge_visibility() == 1) {
                ageSwitch.setChecked(false);
                ageVisibility = "1";
            } else {
                ageSwitch.setChecked(true);
                ageVisibility = "0";
            }
            // A checked switch hides the age ("0"), an unchecked one shows it ("1")
            ageSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                // Toggling only records the flag. Done is wired only in profile mode, so on the
                // onboarding path this class never sends the flag and it just stays in the static
                // field.
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        ageVisibility = "0";
                    } else {
                        ageVisibility = "1";
                    }
                }
            });

            // In profile mode a non-empty stored dob replaces dateOfBirth; an empty one leaves the
            // static field as it was.
            if (sourceScreen.equals("profile")) {
                if (!TextUtils.isEmpty(appPreferences.getUserDetailsMap().get("dob"))) {
                    dateOfBirth = appPreferences.getUserDetailsMap().get("dob");
                }
                view.findViewById(R.id.ibBack).setOnClickListener(this);
                view.findViewById(R.id.btnDone).setOnClickListener(this);
                view.findViewById(R.id.rlMain).setBackground(getResources().getDrawable(R.drawable.gradiant_login_screen));
                view.findViewById(R.id.rlTop).setVisibility(View.VISIBLE);
            } else {
                // In onboarding mode the date comes from the onboarding record and may be empty.
                dateOfBirth = appPreferences.getOnBoardingDetail().getDateOfBirth();
            }
            SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

            SimpleDateFormat monthFormat = new SimpleDateFormat("MMMM", new Locale(appPreferences.getSelectedLanguage()));


            // With no date, day, month and year stay unset and dateSelected stays false, so the
            // picker computes a default from the current date.
            if (TextUtils.isEmpty(dateOfBirth)) {
                calendar.add(Calendar.YEAR, -13);
                String date = inputFormat.format(calendar.getTime());
                String arr[] = date.split("-");

                SimpleDateFormat outputFormat = new SimpleDateFormat("MMMM dd,yyyy", Locale.US);
                String outputDate = outputFormat.format(calendar.getTime());
            } else {
                String arr[] = dateOfBirth.split("-");

                // Stored text is parsed and formatted with Locale.US, so the shown month name is
                // English in any app language, e.g. "July 03,YYYY".
                SimpleDateFormat inputDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                Date dateObj = inputDateFormat.parse(dateOfBirth);
                SimpleDateFormat outputFormat = new SimpleDateFormat("MMMM dd,yyyy", Locale.US);
                String outputDate = outputFormat.format(dateObj);

                dateView.setText(outputDate);
                // parseInt strips leading zeros, so "07" becomes 7.
                year = Integer.parseInt(arr[0]);
                month = Integer.parseInt(arr[1]);
                day = Integer.parseInt(arr[2]);
                dateSelected = true;
            }
        } catch (Exception e) {
        }


    }

    /**
     * Opens the date wheel over 1920 to 12 years before the current year, starting from the saved
     * date or from 13 years ago.
     */
    private void showDatePicker() {

        Calendar cldrNow = Calendar.getInstance();
        String deafultDate = "";
        if (!dateSelected) {
            // Calendar.MONTH is 0-based, hence the +1. On day 5 of month 3 of year Y the default
            // is "(Y-13)-3-5".
            deafultDate = (cldrNow.get(Calendar.YEAR) - 13) + "-" + (cldrNow.get(Calendar.MONTH) + 1) + "-" + cldrNow.get(Calendar.DAY_OF_MONTH);
        } else {

            deafultDate = year + "-" + month + "-" + day;
        }
        new DatePickerPopWin.Builder(getContext(), new DatePickerPopWin.OnDatePickedListener() {
            @Override
            public void onDatePickCompleted(int year, int monthOfYear, int dayOfMonth, String formatedDate) {
                // Zero-padding keeps dateOfBirth in yyyy-MM-dd: day 9 becomes "09" and day 12
                // stays "12". monthOfYear is treated as 1-based.
                String _day = String.valueOf(dayOfMonth), _month = String.valueOf(monthOfYear);
                if (dayOfMonth < 10) {
                    _day = "0" + dayOfMonth;
                }
                if (monthOfYear < 10) {
                    _month = "0" + monthOfYear;
                }
                day = dayOfMonth;
                month = monthOfYear;
                // The year parameter hides the field, so the qualified name is needed.
                DateOfBirthOldFragment.this.year = year;
                SimpleDateFormat df = new SimpleDateFormat("MMMM", new Locale(appPreferences.getSelectedLanguage()));
                SimpleDateFormat df1 = new SimpleDateFormat("dd-MM-yyyy", new Locale(appPreferences.getSelectedLanguage()));
                dateOfBirth = year + "-" + _month + "-" + _day;
                try {
                    SimpleDateFormat inputDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                    Date dateObj = inputDateFormat.parse(dateOfBirth);
                    SimpleDateFormat outputFormat = new SimpleDateFormat("MMMM dd,yyyy", Locale.US);
                    String outputDate = outputFormat.format(dateObj);

                    dateView.setText(outputDate);

                    // Posted only when the picked date parses and is displayed, signalling that a
                    // birth date is now set.
                    EventBus.getDefault().post(new ContentItem("SET_BIRTH_CONTINUE"));

                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // Set even if parsing failed, so the next opening starts from the picked values.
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
                .maxYear(cldrNow.get(Calendar.YEAR) - 12)
                .dateChose(deafultDate)
                .build().showPopWin(requireActivity());
    }

    /**
     * Sends user_id, the age flag and, when non-empty, dob as text parts to editProfile. The
     * progress dialog is shown here and dismissed in both callbacks.
     */
    private void submitAgeVisibility() {
        progressDialog.show();

        HashMap<String, RequestBody> params = new HashMap<>();

        params.put("user_id", ApiClient.toTextBody(String.valueOf(appPreferences.getUserId())));
        params.put("age_visibility", ApiClient.toTextBody(ageVisibility));
        if (!TextUtils.isEmpty(dateOfBirth))
            params.put("dob", ApiClient.toTextBody(dateOfBirth));
        Call<SingleDataResponse> call = ApiClient.getAuthenticatedApi().editProfile(params);
        call.enqueue(new Callback<SingleDataResponse>() {
            @Override
            public void onResponse(Call<SingleDataResponse> call, Response<SingleDataResponse> response) {
                try {
                    progressDialog.dismiss();
                    // A reply with no body throws here into the empty catch, with the dialog
                    // already dismissed and no message shown.
                    int status = response.body().getStatus();
                    if (AppConstants.HTTP_OK == status) {
                        AppUtils.hideKeyboard(requireActivity());

                        SingleDataResponse data = response.body();
                        User userDataUser = response.body().getData();
                        String email = data.getData().getEmail();
                        String gender = data.getData().getGender();
                        String firstname = data.getData().getFirst_name();
                        String lastname = data.getData().getLast_name();
                        int userId = data.getData().getUser_id();
                        String pwd = data.getData().getPassword();
                        String resetPwd = data.getData().getReset_password();
                        String lat = data.getData().getUser_lat();
                        String longi = data.getData().getUser_long();
                        String dob = data.getData().getDob();
                        String profilePicUrl = "";
                        // An empty picture path gives an empty URL. A path containing "http" is
                        // kept as is, and any other path gets the fixed upload base in front.
                        if (!data.getData().getUser_pic().equals("")) {
                            profilePicUrl = data.getData().getUser_pic().contains("http") ? data.getData().getUser_pic() : "https://media.example/uploads/" + data.getData().getUser_pic();
                        }
                        // The display name is first and last name with no space between them. The
                        // empty strings stand for fields this reply does not carry.
                        appPreferences.saveUserLoginDetails(firstname + lastname, firstname, lastname, email, userId, profilePicUrl,
                                "", "", pwd, resetPwd, "",
                                "", "", gender, lat, longi, userDataUser.getType(), userDataUser.getZipcode(), dob,
                                response.body().getData().getUser_org_paid(), response.body().getData().getLevel(), response.body().getData().getToken(),
                                response.body().getData().getUser_created_on(), response.body().getData().getFavourite_fans(),response.body().getData().getFavourite_team_id(),response.body().getData().getIs_coach(),
                                response.body().getData().getPackage_bought(), response.body().getData().getUser_multiple_pics()
                        );
                        // The whole user object is also stored, so later screens and the next
                        // initViews read the updated age flag.
                        appPreferences.setStoredUserLoginDetail(response.body().getData());
                        appPreferences.setUserFindMeStatus(response.body().getData().getUser_find_me());
                        EventBus.getDefault().post(new ContentItem("setInitialValue"));
                        EventBus.getDefault().post(new ContentItem("initialiseData"));
                        EventBus.getDefault().post(new ContentItem("upDateUserAge"));
                        // Runs only after a successful save, returning to the previous screen.
                        getFragmentManager().popBackStack();
                    } else {
                        AppUtils.showSnackbar(getView(), response.body().getMessage(), true);
                    }
                } catch (Exception e) {
                }

            }

            @Override
            public void onFailure(Call<SingleDataResponse> call, Throwable t) {
                // Reached on transport failure only; a rejected request is handled in onResponse.
                progressDialog.dismiss();
                AppUtils.showSnackbar(getView(), getString(R.string.conn_timeout), true);
            }
        });
    }

    /**
     * Inflates dialog_age_switch into a focusable, wrap-content popup with a transparent
     * background, and its Done button closes it.
     */
    public PopupWindow createInfoPopup(int layout) {
        final PopupWindow popupWindow = new PopupWindow(getContext());
        LayoutInflater inflater = (LayoutInflater) requireActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popupView = inflater.inflate(R.layout.dialog_age_switch, null);
        Button closeButton = popupView.findViewById(R.id.btnDone);
        closeButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        popupWindow.setFocusable(true);
        popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setContentView(popupView);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return popupWindow;
    }


    /**
     * A single click handler for all registered views, switched on view id.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()

        ) {

            case R.id.ibBack:
                getFragmentManager().popBackStack();

                break;
            case R.id.iv_info:
                AppUtils.hideKeyboard(requireActivity());
                try {
                    // The popup is shown on the UI thread below infoIcon; any exception during
                    // creation or display is swallowed.
                    infoPopup = createInfoPopup(2);
                    infoPopup.setAnimationStyle(R.style.PopupAnimation);

                    requireActivity().runOnUiThread(new Runnable() {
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
            case R.id.btnDone:
                // Done requires a birth date and a network connection; if either is missing, a
                // snackbar explains and no request is made.
                if (TextUtils.isEmpty(dateOfBirth)) {
                    AppUtils.showSnackbar(getView(), getString(R.string.pselectdob), true);
                    return;
                }
                if (AppUtils.isNetworkAvailable(requireActivity())) {
                    submitAgeVisibility();
                } else {
                    AppUtils.showSnackbar(getView(), getString(R.string.networknotavail), true);
                }
                break;
        }
    }
}
