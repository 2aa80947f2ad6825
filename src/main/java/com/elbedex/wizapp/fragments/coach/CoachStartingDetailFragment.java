/*
 * Collects a coach's name, optional phone number, country, about-me text and picture, and turns
 * them into a request map for creating or updating the coach on the server. initViews wires the
 * views, loads and sorts the bundled country list, then either prefills from the cached coach
 * detail or, in the main flow with no cached coach, opens a country dialog that cannot be skipped.
 * Next and Done validate the fields and rebuild the static requestParams map. They hand off to the
 * OTP screen when a phone was entered, and otherwise call the create or update endpoint directly.
 * A picked gallery image is resized in the background and then offered for upload as the user's
 * profile picture through a confirmation dialog. Results leave through the session store, public
 * static fields, static views of the host activity, and EventBus messages.
 */
package com.elbedex.wizapp.fragments.coach;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.CursorLoader;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.activities.CoachHomePageActivity;
import com.elbedex.wizapp.adapters.CountryAdapter;
import com.elbedex.wizapp.apiClients.ApiClient;
import com.elbedex.wizapp.apiClients.AppConstants;
import com.elbedex.wizapp.models.CoachDetailResponse;
import com.elbedex.wizapp.models.CoachProfile;
import com.elbedex.wizapp.models.CountrySpec;
import com.elbedex.wizapp.models.CountrySpecList;
import com.elbedex.wizapp.models.organization.User;
import com.elbedex.wizapp.models.SingleDataResponse;
import com.elbedex.wizapp.utils.AppPreferences;
import com.elbedex.wizapp.utils.codec.AppUtils;
import com.elbedex.wizapp.utils.ContentItem;
import com.elbedex.wizapp.utils.CustomTypefaceSpan;
import com.elbedex.wizapp.utils.ImageResizeTask;
import com.elbedex.wizapp.utils.MyApplication;
import com.elbedex.wizapp.utils.PermissionHelper;
import com.elbedex.wizapp.utils.RecyclerItemClickListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.hbb20.CountryCodePicker;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The fragment is its own click handler for every button and row wired in initViews. It is also
 * the ImageResizeTask listener that receives the resized gallery picture in onImageSaved.
 */
public class CoachStartingDetailFragment extends Fragment implements View.OnClickListener, ImageResizeTask.ImageSaveListener {

    private ImageView addImageView;
    private View rootView;
    private TextInputLayout phoneLayout, nameLayout;
    private  SimpleDraweeView coachImageView;
    private AppPreferences sessionManager;
    private RelativeLayout mainContainer, imageContainer, addCoachContainer, topContainer,
    countryContainer;
    private CountryCodePicker countryPicker;
    private NestedScrollView scrollContainer;
    /**
     * Null until initViews parses the country asset. After that it is sorted by name, and both the
     * country dialog and fillExistingCoach index into this sorted order.
     */
    private List<CountrySpec> countries;
    /**
     * Public and static so other screens can read it. It is set to the picker's "+"-prefixed dial
     * code only after a non-empty phone passes isValidFullNumber on Next or Done.
     */
    public static String dialCode = "";
    private  EditText phoneField, aboutMeField, coachNameField;
    private AlertDialog updateImageDialog;
    /**
     * The file that updateUserProfile uploads as user_pic. It is set either from the camera URI's
     * path or from the resized gallery file. While it is null, the upload carries only user_id.
     */
    private File pictureFile;
    /**
     * Filesystem path read from the MediaStore DATA column of the picked gallery image. It is the
     * input handed to ImageResizeTask.
     */
    private String picturePath;
    /**
     * Activity-result codes. They share numbers with the permission codes below, which is harmless
     * because permission results arrive in onRequestPermissionsResult and never in
     * onActivityResult.
     */
    private static final int RESULT_LOAD_IMAGE = 1, CAMERA_REQUEST_CODE = 0;
    private ProgressDialog progressDialog;
    private CoachProfile coachModel;
    private PermissionHelper permissionHelper;
    /**
     * Public static phone number. openOtpVerification sets it from requestParams, and a successful
     * create overwrites it with the phone number the server returns.
     */
    public static String coachPhone;
    /**
     * Permission request codes, each routed to its own case in onRequestPermissionsResult.
     * REQUEST_IMAGE_EXTERNAL_STORAGE marks the storage request made after the camera was granted,
     * so that granting it goes on to launch the camera.
     */
    private static final int REQUEST_CAMERA = 2, REQUEST_EXTERNAL_STORAGE = 1,
            REQUEST_IMAGE_EXTERNAL_STORAGE = 3;
    /**
     * Target URI for the full-size camera shot. It is saved and restored through the instance
     * state, so a capture that returns after the fragment is recreated still finds where the photo
     * was written.
     */
    private Uri cameraImageUri;
    /**
     * Defaults to "main" and is replaced by the "from" argument when present. The value "review"
     * turns the screen into edit mode: Done is shown, country changes are blocked and no country
     * keys are sent.
     */
    private String flowSource = "main";
    /**
     * Static, so the OTP screen can use the same map. buildCoachParams replaces it on every Next
     * or Done, and updateExistingCoach adds coach_id to it.
     */
    public static HashMap<String, String> requestParams = new HashMap<>();
    private TextView countryNameView;
    /**
     * The leading space matters, because the step counter appends this right after the "of" string
     * with no separator of its own.
     */
    private String stepCountText = " 2";
    /**
     * Both stay empty until a country is committed, either by the dialog's Done button or by
     * fillExistingCoach. Outside review they are sent as coach_country and coach_full_country.
     */
    private String selectedCountryId = "", selectedCountryName = "";
    private boolean countrySelectionForced = false;
    /**
     * -1 means no row has been tapped yet and no cached country was found, and the country dialog's
     * Done button does nothing while it stays -1. It holds an index into the list sorted in initViews.
     */
    private int selectedCountryIndex = -1;
    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_coach_starting_detail, container, false);
        // Restores the camera target saved in onSaveInstanceState, so onActivityResult can still
        // read the captured file after the fragment is recreated.
        if (savedInstanceState != null)
            cameraImageUri = savedInstanceState.getParcelable("cameraImageUri");
        return rootView;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps the pending camera URI across recreation. Without it, cameraImageUri would be null
        // when the capture result arrives.
        outState.putParcelable("cameraImageUri", cameraImageUri);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // initViews looks every view up through rootView, so it has to run after onCreateView has
        // inflated the layout.
        initViews();
    }

    @Override
    public void setMenuVisibility(boolean visible) {
        super.setMenuVisibility(visible);
    }

    /**
     * Shows progress, then posts requestParams to createCoach. On success it records the returned
     * phone, marks coach step 2 as completed and caches the coach detail, then either returns to
     * the review screen or moves the host activity on to activity selection. On a network failure
     * it only dismisses the progress dialog.
     */
    private void submitNewCoach () {
        progressDialog.show();
        ApiClient.getAuthenticatedApi().createCoach(requestParams).enqueue(new Callback<CoachDetailResponse>() {
            @Override
            public void onFailure(Call<CoachDetailResponse> call, Throwable t) {
                progressDialog.dismiss();
            }

            @Override
            public void onResponse(Call<CoachDetailResponse> call,
                                   Response<CoachDetailResponse> response) {
                try {
                    progressDialog.dismiss();

                    // Success is decided by the status field inside the response body, compared
                    // with AppConstants.HTTP_OK, and not by the HTTP code.
                    if (response.body().getStatus() == AppConstants.HTTP_OK) {
                        coachPhone = response.body().getData().getCoachPhoneNo();
                        sessionManager.setCoachStepCompleted(2);
                        sessionManager.setCoachDetailData(response.body().getData());

                        // The review flow hides the keyboard, tells listeners to refresh the basic
                        // coach details, and pops back to the screen that opened this one.
                        if (flowSource.equals("review"))
                        {
                            AppUtils.hideKeyboard(requireActivity());
                            EventBus.getDefault().post(new ContentItem("updatecoachbasicdetail"));
                            getFragmentManager().popBackStack();
                        }
                        else {
                            // currentStep becomes 1, so the counter reads step + " " + 2 + " " +
                            // of + " 2", with the last part coming from stepCountText. The pager
                            // then moves to item 1, the same index just set.
                            EventBus.getDefault().post(new ContentItem("hide_coach"));
                            CoachHomePageActivity.currentStep = 1;
                            CoachHomePageActivity.highlightStep(1);
                            CoachHomePageActivity.titleText.setText(getString(R.string.selectactivities));
                            CoachHomePageActivity.stepCounterText.setText(getString(R.string.step) +
                                    " " + (CoachHomePageActivity.currentStep + 1) + " " +
                                    getString(R.string.of) + stepCountText);
                            CoachHomePageActivity
                                    .coachViewPager
                                    .setCurrentItem(CoachHomePageActivity.currentStep);
                            // The activity search bar is shown because the next page is activity
                            // selection.
                            CoachHomePageActivity.activitySearchLayout.setVisibility(View.VISIBLE);
                        }

                    } else {
                        AppUtils.showMessage(requireActivity(), response.body().getMessage());
                    }


                }

                catch (Exception ex) {

                }
            }
        });
    }

    /**
     * Phone keys are added only when a phone is entered, and country keys only outside review.
     * About-me is added only when non-empty, after passing through AppUtils.encodeText. coach_type
     * comes from the stored user type; coach_name is the required name field, as typed.
     */
    private void buildCoachParams()
    {
        // A fresh map is made each time, so that a phone or about-me entered on an earlier attempt
        // and cleared since is not sent again.
        requestParams = new HashMap<>();
        String type = sessionManager.getUserDetailsMap().get("type");
        requestParams.put("coach_type", type);
        requestParams.put("coach_name", AppUtils.getText(coachNameField));
        if (!AppUtils.getText(phoneField).equals("")) {
            // Spaces are stripped before sending. For example, "98765 43210" is sent as
            // "9876543210", and openOtpVerification reads this stripped form back as coachPhone.
            String phone = AppUtils.getText(phoneField).replace(" ", "");
            requestParams.put("coach_phone_no", phone);
            // coach_country_code receives the "+"-prefixed dial code and coach_country_phone_code
            // receives the picker's name code. fillExistingCoach reads these two keys back into
            // the picker.
            requestParams.put("coach_country_code",
                    "" + countryPicker.getSelectedCountryCodeWithPlus());
            requestParams.put("coach_country_phone_code",
                    "" + countryPicker.getSelectedCountryNameCode());
        }
        // The review flow sends no country keys, which matches onClick ignoring taps on the
        // country row in review.
        if (!flowSource.equals("review"))
        {
            requestParams.put("coach_country", selectedCountryId);
            requestParams.put("coach_full_country", selectedCountryName);

        }
        if (!AppUtils.getText(aboutMeField).equals("")) {
            requestParams.put("coach_about_me",
                    AppUtils.encodeText(AppUtils
                            .getText(aboutMeField)));
        }

    }


    /**
     * Builds the styled title first, then prefills the form from the cached CoachProfile when one
     * exists. It indexes into countries, so it has to run after initViews has loaded and sorted
     * that list.
     */
    private void fillExistingCoach ()
    {
        TextView view = (TextView) rootView.findViewById(R.id.tvTitle);
        Typeface typeface = Typeface.createFromAsset(requireActivity()
                .getAssets(),"montserrat_medium.ttf");
        Spannable spannable = new SpannableString(getString(R.string.becomea) +
                " " + getString(R.string.coach) + " " + getString(R.string.or) + " " +
                getString(R.string.trainer));
        // Offsets count the single spaces placed between the joined words
        spannable.setSpan(getResources()
                        .getColor(R.color.coach_title_text), getString(R.string.becomea).length() + 1,
                getString(R.string.becomea).length() + 1 +
                        getString(R.string.coach).length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new CustomTypefaceSpan("", typeface),
                getString(R.string.becomea).length() + 1,
                getString(R.string.becomea).length() + 1 + getString(R.string.coach).length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE );
        // The 3 counts the three single spaces before the trainer word. With word lengths 5, 5, 2
        // and 7, the coach span runs from 6 to 11, and the trainer span starts at 5+5+2+3 = 15 and
        // ends at 22.
        spannable.setSpan(new CustomTypefaceSpan("", typeface),
                getString(R.string.becomea).length() +
                        getString(R.string.coach).length() + getString(R.string.or).length() +
                        3,
                getString(R.string.becomea).length() +
                        getString(R.string.coach).length() + getString(R.string.or).length() +
                        3 + getString(R.string.trainer).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE );
        spannable.setSpan(getResources().getColor(R.color.coach_title_text),
                getString(R.string.becomea).length() +
                        getString(R.string.coach).length() + getString(R.string.or).length() +
                        3,
                getString(R.string.becomea).length() +
                        getString(R.string.coach).length() + getString(R.string.or).length() +
                        3 + getString(R.string.trainer).length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // The styled title is set in every flow, even when no coach is cached.
        view.setText(spannable);

        // A null result, meaning no coach has been saved, leaves every field with the defaults set
        // in initViews.
        coachModel = sessionManager.getCoachDetailData();

        if (coachModel != null)
        {
            countryNameView.setText(coachModel.getCoach_country());
            // The shown country (the server gives its name) is also the one Next sends, as if
            // picked in the country dialog, until another one is picked.
            for (int i = 0; i < countries.size(); i++)
                if (countries.get(i).getCountryName().equals(coachModel.getCoach_country())) {
                    // The loop has no break, so if names repeat, the last match sets the index, id
                    // and name.
                    selectedCountryIndex = i;
                    selectedCountryId = countries.get(i).getId();
                    selectedCountryName = countries.get(i).getCountryName();
                }
            // Replaces the user's full name that initViews put in this field with the stored coach
            // name, passed through decodeText.
            coachNameField.setText(AppUtils.decodeText(coachModel.getCoachName()));

            // An empty stored phone skips the whole block, so the phone field and picker keep
            // their defaults.
            if (!coachModel.getCoachPhoneNo().equals("")) {
                phoneField.setText(coachModel.getCoachPhoneNo());

                // The picker is set twice when both codes are stored. The name-code call runs
                // second, so it decides the final country when the two disagree.
                if (!coachModel.getCoach_country_code().equals(""))
                    countryPicker.setCountryForPhoneCode
                            (Integer.parseInt(coachModel.getCoach_country_code()));
                if (!TextUtils.isEmpty(coachModel.getCoach_country_phone_code()))
                    countryPicker
                            .setCountryForNameCode
                                    (coachModel.getCoach_country_phone_code());
            }

            aboutMeField
                    .setText(AppUtils.decodeText(coachModel.getCoach_about_me()));
            // Loads the stored profile picture by file name from the upload host, with the width
            // and height set to 200 each in the query.
            coachImageView
                    .setImageURI(Uri.parse(
                            "https://media.example/uploads/" +
                                    coachModel.getCoachProfilePic() + "&w=" +
                                    "200&h=200"));

        }
    }

    /**
     * The OTP screen sends a code to coachPhone (with dialCode) and, once it is entered, creates or
     * updates the coach from requestParams ("from" review updates).
     */
    private void openOtpVerification() {
        // coachPhone takes the space-stripped number from the map just built, not the raw text of
        // the field.
        coachPhone = requestParams.get("coach_phone_no");
        Fragment fragment = new OtpVerificationFragment();
        Bundle bundle = new Bundle();
        // "from" carries flowSource, so the OTP screen can tell a review update from a new coach.
        bundle.putString("from", flowSource);
        fragment.setArguments(bundle);
        AppUtils.replaceFragment(getFragmentManager(), fragment, "", R.id.rlmainlayout, false, true, 1).commit();
        // Once shown (and listening), the OTP screen is told to send the code and start its timer.
        getFragmentManager().executePendingTransactions();
        EventBus.getDefault().post(new ContentItem("startotptimer"));
    }

    /**
     * Sends requestParams plus coach_id to upDateCoach. coach_id comes from the cached coach
     * detail, so a coach must already be stored when this runs. On success it caches the new
     * detail, pops back and posts events for the basic-details and training sections.
     */
    private void updateExistingCoach ()
    {
        progressDialog.show();
        requestParams.put("coach_id", "" + sessionManager.getCoachDetailData().getCoachId());
        ApiClient.getAuthenticatedApi().upDateCoach(requestParams).enqueue(new Callback<CoachDetailResponse>() {
            @Override
            public void onFailure(Call<CoachDetailResponse> call, Throwable t) {
                progressDialog.dismiss();
                // A network failure is reported with the same timeout snackbar as an answer
                // without a body.
                AppUtils.showSnackbar(rootView.findViewById(R.id.rlMain),getString( R.string.conn_timeout),true);

            }

            @Override
            public void onResponse(Call<CoachDetailResponse> call,
                                   Response<CoachDetailResponse> response) {
                try {
                    progressDialog.dismiss();
                    // An answer without a body (an HTTP error) is told as a failed call is.
                    if (response.body() == null) {
                        AppUtils.showSnackbar(rootView.findViewById(R.id.rlMain),getString( R.string.conn_timeout),true);
                        return;
                    }

                    if (response.body().getStatus() == AppConstants.HTTP_OK) {
                        sessionManager.setCoachDetailData(response.body().getData());
                        // The back stack is popped before the events are posted, so listeners
                        // refresh the screen the user returns to.
                        getFragmentManager().popBackStack();
                        AppUtils.hideKeyboard(requireActivity());
                        EventBus.getDefault().post(new ContentItem("updatecoachbasicdetail"));
                        EventBus.getDefault().post(new ContentItem("updateTrainingSection"));
                    } else {
                        AppUtils.showMessage(requireActivity(), response.body().getMessage());
                    }
                }

                catch (Exception ex) {

                }
            }
        });
    }


    /**
     * Uploads the chosen picture as the user's profile picture in a multipart map. On success it
     * rewrites the stored login details from the user the server returns and posts
     * "update_profile".
     */
    private void updateUserProfile()
    {
        progressDialog.show();

        HashMap dataMap = new HashMap<>();

        // user_id travels as a text part, built by ApiClient.toTextBody from the stored numeric
        // id.
        dataMap.put("user_id",
                ApiClient
                        .toTextBody(
                                String.valueOf(sessionManager.getUserId())));


        if (pictureFile != null) {

            // The part key joins "user_pic", AppConstants.FILENAME_PARAM and the file's name, and
            // the value is the file's image body.
            dataMap
                    .put(
                            "user_pic" + AppConstants.FILENAME_PARAM
                                    + AppUtils.getFileName(pictureFile.getAbsolutePath())
                            , ApiClient.
                                    toImageBody(pictureFile));
        }

        Call<SingleDataResponse> responseCall = ApiClient.getAuthenticatedApi().editProfile(dataMap);
        responseCall.enqueue(new Callback<SingleDataResponse>() {
            @Override
            public void onFailure(Call<SingleDataResponse> call, Throwable t) {
                // This response can arrive after the fragment has left its activity. The
                // getActivity check keeps requireActivity from being reached in that case.
                if (getActivity() != null) {
                    progressDialog.dismiss();
                    Toast.makeText(requireActivity(), getString(R.string.conn_timeout), Toast.LENGTH_SHORT)
                            .show();
                }
            }

            @Override
            public void onResponse(Call<SingleDataResponse> call, Response<SingleDataResponse> response) {
                try {

                    progressDialog.dismiss();
                    // An answer without a body (an HTTP error) is told as a failed call is.
                    if (response.body() == null) {
                        Toast.makeText(requireActivity(), getString(R.string.conn_timeout), Toast.LENGTH_SHORT)
                                .show();
                        return;
                    }


                    int status = response.body().getStatus();
                    if (AppConstants.HTTP_OK == status) {
                        // The confirmation dialog closes only on success. Because it is not
                        // cancelable, an error leaves it open so the user can try again or pick
                        // another picture.
                        updateImageDialog.dismiss();
                        SingleDataResponse singleDataResponse = response.body();
                        User currentUser = response.body().getData();
                        String userEmailAddress = singleDataResponse.getData().getEmail();
                        String userGender = singleDataResponse.getData().getGender();
                        String userFirstName = singleDataResponse.getData().getFirst_name();
                        String userLastName = singleDataResponse.getData().getLast_name();
                        int userId = singleDataResponse.getData().getUser_id();
                        String userPassword = singleDataResponse.getData().getPassword();
                        String userResetPassword = singleDataResponse.getData().getReset_password();
                        String latitude = singleDataResponse.getData().getUser_lat();
                        String longitude = singleDataResponse.getData().getUser_long();
                        String dob = singleDataResponse.getData().getDob();

                        // An empty user_pic stays empty. A value containing "http" is kept as it
                        // is, and any other value gets the upload host prefix. user_pic2 and
                        // user_pic3 always get the prefix unless they are empty.
                        String userImageString = singleDataResponse.getData().getUser_pic().equals("") ? "" :
                                singleDataResponse.getData().getUser_pic().contains("http") ? singleDataResponse.getData().getUser_pic() :
                                        "https://media.example/uploads/" + singleDataResponse.getData().getUser_pic();

                        String user_pic2String = singleDataResponse.getData().getUser_pic2().equals("") ? "" :
                                "https://media.example/uploads/" + singleDataResponse.getData().getUser_pic2();

                        String user_pic3String = singleDataResponse.getData().getUser_pic3().equals("") ? "" :
                                "https://media.example/uploads/" + singleDataResponse.getData().getUser_pic3();

                        // The full-name argument joins the first and last names with no space
                        // between them, and three of the arguments are empty strings.
                        sessionManager.saveUserLoginDetails(userFirstName + userLastName, userFirstName, userLastName, userEmailAddress, userId, userImageString, user_pic2String, user_pic3String, userPassword, userResetPassword, "", "", "", userGender, latitude, longitude, currentUser.getType(),
                                currentUser.getZipcode(), dob, response.body().getData().getUser_org_paid(), response.body().getData().getLevel(), response.body().getData().getToken(), response.body().getData().getUser_created_on(), response.body().getData().getFavourite_fans(), response.body().getData().getFavourite_team_id(), response.body().getData().getIs_coach(), response.body().getData().getPackage_bought(), response.body().getData().getUser_multiple_pics());
                        // Also stores the whole returned User object, alongside the separate
                        // fields saved just above.
                        sessionManager.setStoredUserLoginDetail(response.body().getData());
                        sessionManager.setUserFindMeStatus(response.body().getData().getUser_find_me());

                        EventBus.getDefault().post(new ContentItem("update_profile"));

                    } else {
                        if (requireActivity() != null) {
                            Toast.makeText(requireActivity(), response.body().getMessage(),
                                    Toast.LENGTH_SHORT)
                                    .show();
                        }

                    }
                } catch (Exception e) {

                }


            }
        });
    }

    /**
     * Opens a full-screen dialog with a coach name and a description. The tick icon turns active
     * only while both fields are non-empty, and tapping it dismisses the dialog only in that case.
     */
    private void showAddCoachDialog() {
        final Dialog dialog = new Dialog(requireActivity());
        // The window animation is set through the window's attributes before show, so it applies
        // when the dialog opens.
        dialog.getWindow().getAttributes().windowAnimations = R.style.CustomDialogAnimation1;

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        dialog.setContentView(R.layout.dialog_add_coach);
        final WindowManager.LayoutParams lp = new WindowManager.LayoutParams();

        // Copies the current window attributes first, so that only the width and height change to
        // MATCH_PARENT.
        lp.copyFrom(dialog.getWindow().getAttributes());

        lp.width = WindowManager.LayoutParams.MATCH_PARENT;

        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        dialog.getWindow().setLayout(lp.width, lp.height);

        dialog.show();

        final EditText coachNameInput = (EditText) dialog.findViewById(R.id.etcoach);
        final EditText descriptionInput = (EditText) dialog.findViewById(R.id.etdescription);
        final TextView view = (TextView) dialog.findViewById(R.id.tvSelectActivity);
        final ImageView tickIcon = (ImageView) dialog.findViewById(R.id.ivTick);


        coachNameInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each watcher checks both fields, so typing in either one updates the tick
                // against the current text of the other.
                if (!AppUtils.getText(coachNameInput).equals("")) {
                    if (!AppUtils.getText(descriptionInput).equals(""))
                        tickIcon.setImageResource(R.drawable.ic_network_tick);
                    else
                        tickIcon.setImageResource(R.drawable.ic_tick_inactive);
                } else {
                    tickIcon.setImageResource(R.drawable.ic_tick_inactive);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        descriptionInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!AppUtils.getText(descriptionInput).equals("")) {
                    if (!AppUtils.getText(coachNameInput).equals(""))
                        tickIcon.setImageResource(R.drawable.ic_network_tick);
                    else
                        tickIcon.setImageResource(R.drawable.ic_tick_inactive);
                } else {
                    tickIcon.setImageResource(R.drawable.ic_tick_inactive);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        tickIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!AppUtils.getText(descriptionInput).equals("") &&
                        !AppUtils.getText(coachNameInput).equals("")) {
                    dialog.dismiss();
                }
            }
        });
    }

    /**
     * Lists the sorted countries. A row tap only marks the row, and Done commits it. When forced
     * is true, the cross button and the back key finish the whole activity instead of closing the
     * dialog, so the main flow cannot continue without a country.
     */
    private void showCountryDialog (final boolean forced)
    {
        View view = LayoutInflater
                .from(getContext()).inflate(R.layout.dialog_coaching_countries, null);
        final AlertDialog dialog = new AlertDialog.Builder
                (getContext(),
                        R.style.CustomDialog1).create();
        dialog.setView(view);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(),
                RecyclerView.VERTICAL, false);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.linkupsrecycler);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(linearLayoutManager);

        view.findViewById(R.id.ibCross).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Outside forced mode, the cross closes the dialog without changing any committed
                // country.
                if (forced)
                {
                    AppUtils.hideKeyboard(requireActivity());
                    requireActivity().finish();
                }
                else
                {
                    dialog.dismiss();
                }

            }
        });

        final Button button = view.findViewById(R.id.btnDone);
        if (forced)
        {
            // A forced selection cannot be skipped: back closes the screen
            dialog.setOnKeyListener(new Dialog.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        AppUtils.hideKeyboard(requireActivity());
                        requireActivity().finish();

                    }
                    // Returning true consumes every key event, not only back. In forced mode the
                    // dialog therefore closes only through Done or by finishing the activity.
                    return true;
                }
            });
        }

        // The adapter gets the same sorted list, so adapter positions match indices into
        // countries.
        final CountryAdapter adapter = new CountryAdapter(countries,requireActivity());
        recyclerView.setAdapter(adapter);

        // Highlights a row tapped in an earlier opening, or the cached coach's country, and gives
        // Done its active colour.
        if (selectedCountryIndex != -1)
        {
            button
                    .setTextColor(getResources().getColor(R.color.level4));
            adapter.setSelectedPosition(selectedCountryIndex);
        }

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedCountryIndex == -1)
                {
                    return;
                }
                // Done commits the id and name that buildCoachParams sends (a cached coach's country
                // is committed by fillExistingCoach).
                countryNameView.setText(countries.get(selectedCountryIndex).getCountryName());
                selectedCountryId = countries.get(selectedCountryIndex).getId();
                selectedCountryName = countries.get(selectedCountryIndex).getCountryName();
                dialog.dismiss();
            }
        });

        recyclerView.addOnItemTouchListener(
                new RecyclerItemClickListener(getContext(), recyclerView ,new RecyclerItemClickListener.OnItemClickListener() {
                    @Override public void onItemClick(View view, int position) {
                        // The tap records the index and clears the forced flag. The committed id
                        // and name change only when Done is pressed.
                        selectedCountryIndex = position;
                        countrySelectionForced = false;
                        adapter.setSelectedPosition(selectedCountryIndex);
                        button
                                .setTextColor(getResources().getColor(R.color.level4));

                    }

                    @Override public void onItemLongClick(View view, int position) {

                    }
                })
        );

        dialog.show();
    }

    /**
     * Offers camera or gallery. Each choice checks the runtime permissions it needs on Android M
     * and later, launches the picker or asks for the missing permission, and then closes this
     * dialog.
     */
    private void showPictureSourceDialog() {

        View view = LayoutInflater.from(requireActivity()).inflate(R.layout.dialog_picture_options, null);

        AlertDialog dialog = new AlertDialog.Builder(requireActivity()).create();
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;

        ((TextView) view.findViewById(R.id.tvHead))
                .setBackgroundColor(getResources().getColor(R.color.level4));
        dialog.setView(view);
        view.findViewById(R.id.tvcamera).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // The camera needs both storage and camera permission. If either one is
                    // missing, only the camera is requested at first, and the storage request
                    // follows in onRequestPermissionsResult.
                    if (PermissionHelper.hasStoragePermission() && PermissionHelper.hasCameraPermission()) {
                        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        // createImageUri makes the file the camera writes into. It is kept in the
                        // field because onActivityResult reads the photo from there.
                        cameraImageUri = AppUtils.createImageUri();
                        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraImageUri);
                        startActivityForResult(cameraIntent, CAMERA_REQUEST_CODE);
                    } else {
                        // Whether or not a rationale should be shown, the same request is made.
                        if (ActivityCompat
                                .shouldShowRequestPermissionRationale(requireActivity(),
                                        Manifest.permission.CAMERA)) {
                            requestPermissions(
                                    new String[]{Manifest.permission.CAMERA},
                                    REQUEST_CAMERA);
                        } else {
                            requestPermissions(
                                    new String[]{Manifest.permission.CAMERA},
                                    REQUEST_CAMERA);
                        }
                    }
                } else {
                    Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    cameraImageUri = AppUtils.createImageUri();
                    cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraImageUri);
                    startActivityForResult(cameraIntent, CAMERA_REQUEST_CODE);
                }


                dialog.dismiss();

            }
        });

        view.findViewById(R.id.tvgallery).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // The gallery needs only storage permission, and results come back under
                    // RESULT_LOAD_IMAGE.
                    if (PermissionHelper.hasStoragePermission()) {
                        Intent galleryIntent = new Intent(
                                Intent.ACTION_PICK,
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        startActivityForResult(galleryIntent, RESULT_LOAD_IMAGE);
                    } else {

                        if (ActivityCompat
                                .shouldShowRequestPermissionRationale(requireActivity(),
                                        Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            requestPermissions(
                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                    REQUEST_EXTERNAL_STORAGE);
                        } else {
                            requestPermissions(
                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                    REQUEST_EXTERNAL_STORAGE);
                        }
                    }
                } else {
                    Intent galleryIntent = new Intent(
                            Intent.ACTION_PICK,
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(galleryIntent, RESULT_LOAD_IMAGE);
                }

                // The dialog closes straight away, whether a picker was launched or a permission
                // was requested.
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled or failed pick skips every case, so pictureFile and the shown picture stay
        // as they were.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // The camera writes to the cameraImageUri passed as EXTRA_OUTPUT, so that field,
                // not the returned intent, is the source here. It must still hold the URI set just
                // before the camera was launched.
                case CAMERA_REQUEST_CODE:

                    coachImageView.setImageURI(cameraImageUri);
                    // The camera photo is only shown and kept as pictureFile. It is not resized
                    // and no confirmation dialog opens for it, unlike a gallery pick.
                    pictureFile = new File(cameraImageUri.getPath());
                    break;
                case RESULT_LOAD_IMAGE:

                    try {
                        // data.getData() holds the picked image's content URI, and the DATA column
                        // resolves it to a file path.
                        Uri selectedImageUri = data.getData();
                        String[] projection = {MediaStore.MediaColumns.DATA};
                        CursorLoader cursorLoader = new CursorLoader(requireActivity(), selectedImageUri, projection, null, null,
                                null);
                        // loadInBackground is called directly, so the query runs on the calling
                        // thread.
                        Cursor cursor = cursorLoader.loadInBackground();
                        int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA);
                        // Only the first row is read, since the URI names a single image.
                        cursor.moveToFirst();
                        picturePath = cursor.getString(columnIndex);
                        cursor.close();
                        ImageResizeTask resizeTask = new ImageResizeTask(this);
                        // The resize task gets the path, PHOTOS_DIR, "true" and "512", and its
                        // result arrives through onImageSaved.
                        resizeTask.execute(picturePath, AppConstants.PHOTOS_DIR, String.valueOf(true), String.valueOf(512));
                    } catch (Exception ex) {

                    }
                    break;
            }
        }
    }

    /**
     * Done and Next share the same checks. A coach name is required. A phone is optional, but when
     * present countryPicker.isValidFullNumber() must return true, which also records dialCode. Done then calls
     * updateExistingCoach and Next calls submitNewCoach.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ibBack:
                // Hides the keyboard before popping the back stack, so it does not stay open over
                // the previous screen.
                AppUtils.hideKeyboard(requireActivity());
                getFragmentManager().popBackStack();
                break;
            case R.id.ibDone:
                // save coach details
                if (AppUtils.getText(coachNameField).equals("")) {
                    // An empty name stops the save with an error on the name layout, before the
                    // phone is checked.
                    nameLayout.setError(getString(R.string.pentercoachname));
                    return;
                }

                if (!AppUtils.getText(phoneField).equals("")) {
                    if (!countryPicker.isValidFullNumber()) {
                        phoneLayout.setError(getString(R.string.invalidphonenumber));
                        return;
                    } else {
                        dialCode = countryPicker.getSelectedCountryCodeWithPlus();
                    }
                }

                // The map is built only when a network is available, so an offline tap leaves
                // requestParams as it was.
                if (AppUtils.isNetworkAvailable(requireActivity())) {
                    buildCoachParams();
                    // A phone is confirmed by a code first; the OTP screen then saves the details.
                    if (requestParams.containsKey("coach_phone_no")) openOtpVerification();
                    else updateExistingCoach();
                }
                else {
                    AppUtils.showSnackbar(getView(), getString(R.string.networknotavail), true);
                }
                break;
            // Runs the same checks as Done, but ends in submitNewCoach when no phone was entered.
            case R.id.ibNext:
                // save coach details
                if (AppUtils.getText(coachNameField).equals("")) {
                    nameLayout.setError(getString(R.string.pentercoachname));
                    return;
                }

                if (!AppUtils.getText(phoneField).equals("")) {
                    if (!countryPicker.isValidFullNumber()) {
                        phoneLayout.setError(getString(R.string.invalidphonenumber));
                        return;
                    } else {
                        dialCode = countryPicker.getSelectedCountryCodeWithPlus();
                    }
                }

                if (AppUtils.isNetworkAvailable(requireActivity())) {
                    buildCoachParams();
                    if (requestParams.containsKey("coach_phone_no")) openOtpVerification();
                    else submitNewCoach();
                }
                else {
                    AppUtils.showSnackbar(getView(), getString(R.string.networknotavail), true);
                }
                break;
            case R.id.ivAdd:
                showPictureSourceDialog();
                break;
            case R.id.rlSelectCountry:
                // In the review flow, taps on the country row do nothing.
                if (!flowSource.equals("review")) showCountryDialog(false);
                break;
            case R.id.rladdcoach:
            showAddCoachDialog();
                break;
            case R.id.sdvCoachImage:
                showPictureSourceDialog();
                break;


        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions, @NonNull int[] grantResults) {

        // Each case re-checks the permission through PermissionHelper instead of reading
        // grantResults. Camera launches here use CAMERA_REQUEST_CODE, so onActivityResult handles
        // them as a capture.
        switch (requestCode) {
            case REQUEST_EXTERNAL_STORAGE:
                if (!PermissionHelper.hasStoragePermission()) {
                    Toast.makeText(requireActivity(), getString(R.string.allowexternalstorage),
                            Toast.LENGTH_SHORT)
                            .show();
                } else {
                    Intent galleryIntent = new Intent(
                            Intent.ACTION_PICK,
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(galleryIntent, RESULT_LOAD_IMAGE);
                }
                break;
            // Camera granted but storage still missing: storage is requested under
            // REQUEST_IMAGE_EXTERNAL_STORAGE, whose case launches the camera once it is granted.
            case REQUEST_CAMERA:
                if (!PermissionHelper.hasCameraPermission()) {
                    Toast.makeText(requireActivity(), getString(R.string.allowcamera), Toast.LENGTH_SHORT)
                            .show();
                } else {
                    if (PermissionHelper.hasStoragePermission()) {
                        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        cameraImageUri = AppUtils.createImageUri();
                        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraImageUri);
                        startActivityForResult(cameraIntent, CAMERA_REQUEST_CODE);
                    } else {
                        if (ActivityCompat
                                .shouldShowRequestPermissionRationale(requireActivity(),
                                        Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            requestPermissions(
                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                    REQUEST_IMAGE_EXTERNAL_STORAGE);
                        } else {
                            requestPermissions(
                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                    REQUEST_IMAGE_EXTERNAL_STORAGE);
                        }
                    }

                }
                break;

            // This is the last step of the camera flow, where both permissions are now held and
            // the capture is started.
            case REQUEST_IMAGE_EXTERNAL_STORAGE:
                if (!PermissionHelper.hasStoragePermission()) {
                    Toast.makeText(requireActivity(), getString(R.string.allowexternalstorage),
                            Toast.LENGTH_SHORT)
                            .show();
                } else {

                    Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    cameraImageUri = AppUtils.createImageUri();
                    cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraImageUri);
                    startActivityForResult(cameraIntent, CAMERA_REQUEST_CODE);

                }

                break;

        }
    }

    /**
     * Called by ImageResizeTask. A null file leaves the current picture and pictureFile unchanged.
     * Otherwise the resized file is shown and kept, and the user is asked whether to upload it.
     */
    @Override
    public void onImageSaved(File savedImageFile) {
        if (savedImageFile != null) {
            pictureFile = savedImageFile;
            coachImageView.setImageURI(Uri.fromFile(savedImageFile));
            showUpdateImageDialog();
        }
    }

    /**
     * A dialog the user cannot cancel, offering to upload the new picture, choose a different one,
     * or cancel. Update runs updateUserProfile only when a network is available.
     */
    void showUpdateImageDialog() {
        View view = LayoutInflater.from(requireActivity()).inflate(R.layout.dialog_update_image, null);
        updateImageDialog = new AlertDialog.Builder(requireActivity()).create();
        updateImageDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;

        ((TextView) view.findViewById(R.id.tvheading))
                .setBackgroundColor(Color.parseColor(sessionManager.getAppColors().getMajorColor()));
        updateImageDialog.setView(view);
        updateImageDialog.setCancelable(false);
        view.findViewById(R.id.tvupdate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (AppUtils.isNetworkAvailable(requireActivity())) {
                    updateUserProfile();
                } else {
                    Toast.makeText(requireActivity(), MyApplication.getAppContext().getString(R.string.networknotavail), Toast.LENGTH_SHORT).show();
                }
            }
        });

        view.findViewById(R.id.tvselectother).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The source dialog opens before this one closes, so the user goes straight back
                // to choosing camera or gallery.
                showPictureSourceDialog();
                updateImageDialog.dismiss();
            }
        });

        view.findViewById(R.id.tvcancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Cancel puts the stored user picture back in the image view, undoing the preview
                // shown by onImageSaved.
                coachImageView.setImageURI(sessionManager.getUserDetailsMap().get("user_pic"));
                updateImageDialog.dismiss();

            }
        });
        updateImageDialog.show();
    }

    /**
     * Reads the flow source first, because the branches at the end depend on it. It creates the
     * session store before reading user details, and loads the countries before fillExistingCoach
     * or showCountryDialog index into them.
     */
    void initViews() {
        if (getArguments() != null && getArguments().containsKey("from"))
        {
            flowSource = getArguments().getString("from");
        }

        topContainer = (RelativeLayout) rootView.findViewById(R.id.rlTop);
        countryNameView = (TextView) rootView.findViewById(R.id.tvCountryName);
        countryContainer = (RelativeLayout) rootView.findViewById(R.id.rlSelectCountry);
        progressDialog = AppUtils.createProgressDialog(requireActivity());
        sessionManager = new AppPreferences(requireActivity());
        ImageButton backButton = (ImageButton) rootView.findViewById(R.id.ibBack);
        ImageButton doneButton = (ImageButton) rootView.findViewById(R.id.ibDone);
        addImageView = (ImageView) rootView.findViewById(R.id.ivAdd);
        aboutMeField = (EditText) rootView.findViewById(R.id.etAboutMe);

        doneButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        addImageView.setOnClickListener(this);
        countryContainer.setOnClickListener(this);
        coachImageView = (SimpleDraweeView) rootView.findViewById(R.id.sdvCoachImage);
        addCoachContainer = (RelativeLayout) rootView.findViewById(R.id.rladdcoach);
        mainContainer = (RelativeLayout) rootView.findViewById(R.id.rlContainer);
        countryPicker = (CountryCodePicker) rootView.findViewById(R.id.ccpicker);
        permissionHelper = new PermissionHelper(requireActivity());
        imageContainer = (RelativeLayout) rootView.findViewById(R.id.rlImage);

        coachNameField = (EditText) rootView.findViewById(R.id.etcoachagency);

        // The stored user picture is shown only when the key is present, so a new user keeps the
        // layout's default image.
        if (sessionManager.getUserDetailsMap().get("user_pic") != null) {
            coachImageView.setImageURI(sessionManager
                    .getUserDetailsMap()
                    .get("user_pic"));
        }

        nameLayout =
                (TextInputLayout) rootView
                        .findViewById(R.id.tilcoachagency);
        nameLayout.setHint(getString(R.string.entercoachname));
        // The field defaults to "first last" from the stored user. fillExistingCoach later
        // replaces it when a coach is cached.
        String name = sessionManager.getUserDetailsMap().get("firstname")
                + " " + sessionManager.getUserDetailsMap().get("lastname");


        coachNameField.setText(AppUtils.decodeText(name));

        phoneField = (EditText) rootView.findViewById(R.id.etphone);
        rootView.findViewById(R.id.ibNext).setOnClickListener(this);
        coachImageView.setOnClickListener(this);

        phoneLayout = (TextInputLayout) rootView.findViewById(R.id.tilphone);
        scrollContainer = (NestedScrollView) rootView.findViewById(R.id.scrollView);
        // Ties the phone field to the picker, so isValidFullNumber checks the typed digits against
        // the selected country.
        countryPicker.registerCarrierNumberEditText(phoneField);

        try {

            // Reads the whole bundled JSON asset into one buffer sized by available(), then
            // decodes it as UTF-8.
            InputStream is = requireActivity().getAssets().open("country_data.json");

            int size = is.available();

            byte[] buffer = new byte[size];

            is.read(buffer);

            is.close();

            String json = new String(buffer, StandardCharsets.UTF_8);

            Gson gson = new Gson();
            CountrySpecList countriesResponse = gson.fromJson(json, CountrySpecList.class);
            countries = countriesResponse.getData();
            // Sorts by name ignoring case. For example, "Canada" comes before "chad" because
            // "canada" is less than "chad". The indices used by the dialog and by
            // fillExistingCoach refer to this order.
            Collections.sort(countries, new Comparator<CountrySpec>() {
                @Override
                public int compare(CountrySpec b1, CountrySpec b2) {
                    return b1.getCountryName().compareToIgnoreCase(b2.getCountryName());
                }
            });

        } catch (IOException ex) {
            ex.printStackTrace();

        }

        // Review shows the top bar and Done and prefills from the cache. The main flow hides Done,
        // and either forces a country choice when no coach is cached or prefills from the cached
        // coach.
        if (flowSource.equals("review"))
        {
            topContainer.setVisibility(View.VISIBLE);
            fillExistingCoach();
            doneButton.setVisibility(View.VISIBLE);
        } else {
            if (sessionManager.getCoachDetailData() == null)
            {
                countrySelectionForced = true;
                showCountryDialog(true);
            }
            else
            {
                fillExistingCoach();
            }

            doneButton.setVisibility(View.GONE);
            backButton.setVisibility(View.VISIBLE);
        }
        // Validates on every keystroke. The error shows while the number is non-empty and invalid,
        // and is set to "" when the field is empty or the number is valid.
        phoneField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!AppUtils.getText(phoneField).equals("")) {
                    if (!countryPicker.isValidFullNumber()) {
                        phoneLayout.setError(getString(R.string.invalidphonenumber));
                    } else {
                        phoneLayout.setError("");
                    }
                } else {
                    phoneLayout.setError("");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        addCoachContainer.setOnClickListener(this);

    }


}
