/*
 * Shows and edits the user's date of birth and whether their age is visible, in a profile mode or
 * an onboarding mode chosen by the "from" argument. onViewCreated calls initViews, which loads the
 * stored birth date and age flag into the static fields dateOfBirth and ageVisibility and fills
 * the date text. Tapping the date opens a picker whose result rewrites dateOfBirth and the text.
 * Toggling the age switch, or pressing Done in profile mode, sends both values through
 * submitAgeVisibility to the edit-profile endpoint. A successful reply is saved to AppPreferences
 * and announced with three EventBus events.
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
import android.widget.RelativeLayout;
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

public class DateOfBirthFragment extends Fragment implements View.OnClickListener {
    /**
     * False until a birth date has been loaded or picked; while it is false, day, month and year
     * hold nothing meaningful and showDatePicker builds its own default instead.
     */
    private boolean dateSelected = false;
    /**
     * Parts of the current birth date with a 1-based month: a stored "YYYY-07-03" gives month 7
     * and day 3. showDatePicker joins them back into the picker's starting date.
     */
    private int day, month, year;
    private Calendar calendar = Calendar.getInstance();
    private ProgressDialog progressDialog;
    private AppPreferences appPreferences;
    /**
     * Value of the "from" argument: "profile" turns on the back and Done buttons, and any other
     * value takes the onboarding path.
     */
    private String sourceScreen = "";
    private Switch ageSwitch;

    /**
     * These are static, so they outlive this fragment and are shared by every instance.
     * dateOfBirth holds yyyy-MM-dd or an empty string. ageVisibility is "1" when the age is shown
     * and "0" when it is hidden, and submitAgeVisibility sends both values as they are.
     */
    public static String dateOfBirth = "", ageVisibility = "1";
    TextView dateView;

    private RelativeLayout hideAgeLayout;
    private PopupWindow infoPopup;
    private ImageView infoIcon;
    private TextView ageVisibilityButton;

    public DateOfBirthFragment() {
        // Required empty public constructor
    }

    /**
     * Builds a locale from the stored language tag. appPreferences is only assigned inside
     * initViews, so calling this any earlier throws.
     */
    private Locale getUserLocale() {
        return Locale.forLanguageTag(appPreferences.getSelectedLanguage());
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dobonboarding, container, false);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
    }

    /**
     * Binds views, restores state and picks the screen mode. Everything from the AppPreferences
     * creation onward runs in one try with an empty catch. A failure at any step, such as a stored
     * date that does not parse, silently skips every step after it.
     */
    private void initViews(View view) {
        progressDialog = AppUtils.createProgressDialog(requireActivity());
        sourceScreen = getArguments().getString("from");


        dateView = view.findViewById(R.id.tv_date);
        hideAgeLayout = view.findViewById(R.id.rl_hide_age);
        ageVisibilityButton = view.findViewById(R.id.btnAgeVisibility);
        ageSwitch = view.findViewById(R.id.switchAgeVisibility);
        ageSwitch.setChecked(false);
        dateView.setOnClickListener(this);

        try {
            appPreferences = new AppPreferences(getContext());
            // The stored flag is applied before the listener is attached, so restoring the switch
            // does not fire a network request.
            if (appPreferences.getStoredUserLoginDetail().getAge_visibility() == 1) {
                ageSwitch.setChecked(false);
                ageVisibility = "1";
            } else {
                ageSwitch.setChecked(true);
                ageVisibility = "0";
            }

            // A checked switch hides the age ("0"), an unchecked one shows it ("1")
            ageSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                // Each toggle sends the new flag at once, together with the current birth date if
                // one is set.
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        ageVisibility = "0";
                    } else {
                        ageVisibility = "1";
                    }
                    submitAgeVisibility();
                }
            });

            hideAgeLayout.setVisibility(View.VISIBLE);

            // In profile mode the user's stored dob replaces dateOfBirth only when it is
            // non-empty; otherwise the static field keeps the value it already held. Only this
            // mode wires the back and Done buttons and shows the top bar.
            if (sourceScreen.equals("profile")) {
                if (!TextUtils.isEmpty(appPreferences.getUserDetailsMap().get("dob"))) {
                    dateOfBirth = appPreferences.getUserDetailsMap().get("dob");
                }
                view.findViewById(R.id.ibBack).setOnClickListener(this);
                view.findViewById(R.id.btnDone).setOnClickListener(this);
                view.findViewById(R.id.rlTop).setVisibility(View.VISIBLE);
            } else {
                // In onboarding mode the onboarding record supplies the date, which may be empty.
                dateOfBirth = appPreferences.getOnBoardingDetail().getDateOfBirth();
            }
            SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

            SimpleDateFormat monthFormat = new SimpleDateFormat("MMMM", new Locale(appPreferences.getSelectedLanguage()));
            // With no date, the text shows today minus 13 years. day, month and year stay unset
            // and dateSelected stays false, so the picker computes its own default.
            if (TextUtils.isEmpty(dateOfBirth)) {
                calendar.add(Calendar.YEAR, -13);
                String date = inputFormat.format(calendar.getTime());
                String arr[] = date.split("-");

                // "MMMM dd,yyyy" gives a full month name in the user's language, a two-digit day,
                // then a comma with no space before the year.
                SimpleDateFormat outputFormat = new SimpleDateFormat("MMMM dd,yyyy", getUserLocale());
                String outputDate = outputFormat.format(calendar.getTime());

                dateView.setText(outputDate);
            } else {
                String arr[] = dateOfBirth.split("-");

                // The stored and API form is parsed with Locale.US so the digits read the same in
                // any language. Only the displayed text uses the user's locale.
                SimpleDateFormat inputDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                Date dateObj = inputDateFormat.parse(dateOfBirth);
                SimpleDateFormat outputFormat = new SimpleDateFormat("MMMM dd,yyyy", getUserLocale());
                String outputDate = outputFormat.format(dateObj);

                dateView.setText(outputDate);
                // Integer.parseInt drops leading zeros, so "07" becomes 7. Setting dateSelected
                // then tells showDatePicker to start from this date.
                year = Integer.parseInt(arr[0]);
                month = Integer.parseInt(arr[1]);
                day = Integer.parseInt(arr[2]);
                dateSelected = true;
            }
        } catch (Exception e) {
        }


    }

    /**
     * Opens the date wheel with years from 1920 up to 12 years before the current year, starting
     * at a computed date, and handles the confirmed choice.
     */
    private void showDatePicker() {

        Calendar cldrNow = Calendar.getInstance();
        String deafultDate = "";
        // Calendar.MONTH counts from 0, hence the +1. On day 5 of month 3 of year Y, the default
        // is "(Y-13)-3-5", unpadded, which is the same shape as the string built from the saved
        // fields.
        if (!dateSelected) {
            deafultDate = (cldrNow.get(Calendar.YEAR) - 13) + "-" + (cldrNow.get(Calendar.MONTH) + 1) + "-" + cldrNow.get(Calendar.DAY_OF_MONTH);
        } else {

            deafultDate = year + "-" + month + "-" + day;
        }
        new DatePickerPopWin.Builder(getContext(), new DatePickerPopWin.OnDatePickedListener() {
            @Override
            public void onDatePickCompleted(int year, int monthOfYear, int dayOfMonth, String formatedDate) {
                // Day and month are zero-padded so dateOfBirth matches yyyy-MM-dd: day 5 becomes
                // "05" and month 11 stays "11". monthOfYear is treated here as a 1-based month.
                String _day = String.valueOf(dayOfMonth), _month = String.valueOf(monthOfYear);
                if (dayOfMonth < 10) {
                    _day = "0" + dayOfMonth;
                }
                if (monthOfYear < 10) {
                    _month = "0" + monthOfYear;
                }
                day = dayOfMonth;
                month = monthOfYear;
                // The year parameter hides the field, so the qualified name is needed to store it.
                DateOfBirthFragment.this.year = year;
                SimpleDateFormat df = new SimpleDateFormat("MMMM", new Locale(appPreferences.getSelectedLanguage()));
                SimpleDateFormat df1 = new SimpleDateFormat("dd-MM-yyyy", new Locale(appPreferences.getSelectedLanguage()));
                // Picking only updates the field and the text. Nothing is sent until the switch is
                // toggled or Done is pressed.
                dateOfBirth = year + "-" + _month + "-" + _day;
                try {
                    SimpleDateFormat inputDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                    Date dateObj = inputDateFormat.parse(dateOfBirth);
                    SimpleDateFormat outputFormat = new SimpleDateFormat("MMMM dd,yyyy", getUserLocale());
                    String outputDate = outputFormat.format(dateObj);

                    dateView.setText(outputDate);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // Set even when parsing fails, so the next opening of the picker starts from the
                // picked values.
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
     * Sends user_id, the age flag and, when non-empty, the birth date to editProfile as text
     * parts. The progress dialog is shown first and dismissed in both callbacks.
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
                    // A missing body throws here. The empty catch below swallows it after the
                    // dialog is already gone, so the user sees no message.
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
                        // An empty picture path stays an empty URL. A path containing "http" is
                        // used as given, and any other path gets the fixed upload base in front. A
                        // null path throws into the empty catch.
                        if (!data.getData().getUser_pic().equals("")) {
                            profilePicUrl = data.getData().getUser_pic().contains("http") ? data.getData().getUser_pic() : "https://media.example/uploads/" + data.getData().getUser_pic();
                        }
                        // First and last name are joined with no separator for the display name.
                        // The empty strings fill positions that this reply does not supply.
                        appPreferences.saveUserLoginDetails(firstname + lastname, firstname, lastname, email, userId, profilePicUrl,
                                "", "", pwd, resetPwd, "",
                                "", "", gender, lat, longi, userDataUser.getType(), userDataUser.getZipcode(), dob,
                                response.body().getData().getUser_org_paid(), response.body().getData().getLevel(), response.body().getData().getToken(),
                                response.body().getData().getUser_created_on(), response.body().getData().getFavourite_fans(),response.body().getData().getFavourite_team_id(),response.body().getData().getIs_coach(),
                                response.body().getData().getPackage_bought(), response.body().getData().getUser_multiple_pics()
                        );
                        // The whole returned user is stored as well, so the next initViews reads
                        // the new age flag from it.
                        appPreferences.setStoredUserLoginDetail(response.body().getData());
                        appPreferences.setUserFindMeStatus(response.body().getData().getUser_find_me());
                        // Three events let other listeners refresh user data and the shown age.
                        // How they are handled lies outside this class.
                        EventBus.getDefault().post(new ContentItem("setInitialValue"));
                        EventBus.getDefault().post(new ContentItem("initialiseData"));
                        EventBus.getDefault().post(new ContentItem("upDateUserAge"));
                    } else {
                        AppUtils.showSnackbar(getView(), response.body().getMessage(), true);
                    }
                } catch (Exception e) {
                }

            }

            @Override
            public void onFailure(Call<SingleDataResponse> call, Throwable t) {
                // Called only for transport errors; a reply whose status is not OK is handled in
                // onResponse.
                progressDialog.dismiss();
                AppUtils.showSnackbar(getView(), getString(R.string.conn_timeout), true);
            }
        });
    }

    /**
     * Inflates dialog_age_switch into a focusable, wrap-content popup with a transparent
     * background, and its Done button dismisses it.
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
     * One handler for every view this fragment registers, chosen by view id.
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
                    // Builds the popup and shows it on the UI thread, anchored just below
                    // infoIcon. Any exception from either step is caught and ignored.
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
                // Done needs a birth date. With no date, or no network, a snackbar appears and
                // nothing is sent.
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
