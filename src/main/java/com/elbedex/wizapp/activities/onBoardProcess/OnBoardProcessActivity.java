/*
 * onCreate loads the stored answers from AppPreferences, or a new ProfileDetails when none are
 * stored, into the static onBoardData. It takes networkDataModel from them and stores them back,
 * so the pages start from the last saved answers. Pages move only through Continue, the back key
 * or a skip event from the event bus, and pages enable Continue with bus events. The final save
 * sends the answers as multipart text parts. On a status of HTTP_OK it rewrites the stored login
 * details from the returned user before leaving for the dashboard.
 */
package com.elbedex.wizapp.activities.onBoardProcess;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.activities.DashboardActivity;
import com.elbedex.wizapp.adapters.timeslot.OnboardingPagerAdapter;
import com.elbedex.wizapp.apiClients.ApiClient;
import com.elbedex.wizapp.apiClients.AppConstants;
import com.elbedex.wizapp.fragments.onboarding.DateOfBirthOldFragment;
import com.elbedex.wizapp.fragments.onboarding.PeopleNearbyFragment;
import com.elbedex.wizapp.models.SingleDataResponse;
import com.elbedex.wizapp.models.organization.User;
import com.elbedex.wizapp.models.preferences.CareerInfo;
import com.elbedex.wizapp.models.preferences.ProfileDetails;
import com.elbedex.wizapp.utils.AppPreferences;
import com.elbedex.wizapp.utils.ContentItem;
import com.elbedex.wizapp.utils.CustomViewPager;
import com.elbedex.wizapp.utils.codec.AppUtils;

import java.util.HashMap;

import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * On-boarding: the pages of OnboardingPagerAdapter (preferences, people nearby, date of birth,
 * gender, networks) one after the other with Continue. The pages write their answers to the
 * static onBoardData / networkDataModel (and their own statics); the last Continue saves them with
 * editProfile, marks the on-boarding done and opens the dashboard.
 */
public class OnBoardProcessActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Static so the pages can write their answers here; onCreate replaces both with the stored
     * values on every creation.
     */
    public static ProfileDetails onBoardData = new ProfileDetails();
    public static CareerInfo networkDataModel = new CareerInfo();

    /**
     * Page count handed to OnboardingPagerAdapter; on the last page, index PAGE_COUNT - 1 = 4,
     * Continue saves instead of moving on.
     */
    private static final int PAGE_COUNT = 5;
    /**
     * Index of the date-of-birth page, the third page.
     */
    private static final int PAGE_DATE_OF_BIRTH = 2;

    private CustomViewPager viewPager;
    private Button continueButton;
    private ProgressBar progressBar;
    private AppPreferences session;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_on_board_process);
        session = new AppPreferences(this);
        // A null result from preferences starts a fresh ProfileDetails.
        onBoardData = session.getOnBoardingDetail() != null ? session.getOnBoardingDetail() : new ProfileDetails();
        // saveOnBoarding puts this model back into onBoardData before saving.
        networkDataModel = onBoardData.getNetworkDataModel();
        // Stored right away, so even a fresh ProfileDetails is saved before any page is answered.
        session.setOnBoardingDetail(onBoardData);

        continueButton = findViewById(R.id.btnContinue);
        progressBar = findViewById(R.id.pbLoader);
        continueButton.setOnClickListener(this);
        viewPager = findViewById(R.id.vpOnBoarding);
        // Swiping is off, so the checks in onClick cannot be skipped by dragging past a page.
        viewPager.setPagingEnabled(false);
        viewPager.setAdapter(new OnboardingPagerAdapter(getSupportFragmentManager(), PAGE_COUNT));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The date of birth page lets the user on once a date is set.
                continueButton.setEnabled(position != PAGE_DATE_OF_BIRTH || !TextUtils.isEmpty(DateOfBirthOldFragment.dateOfBirth));
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // EventBus throws when the same subscriber registers twice; onStart runs again after each
        // onStop, and unregistering happens only in onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ContentItem event) {
        // Either name enables Continue whatever page is showing; onPageSelected is the only place
        // that disables it.
        if ("SET_BIRTH_CONTINUE".equals(event.name) || "SET_CONTINUE".equals(event.name)) {
            continueButton.setEnabled(true);
        } else if ("perform_skip_pressed".equals(event.name)) {
            // A skip acts exactly like a Continue tap: on the date-of-birth page without a date it
            // shows the snackbar, and on the last page it saves.
            onClick(continueButton);
        }
    }

    @Override
    public void onBackPressed() {
        // Back steps to the previous page; only on the first page does it leave the activity.
        if (viewPager.getCurrentItem() > 0) {
            viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        int page = viewPager.getCurrentItem();
        // Example: on page 2 with no date the snackbar shows and the page stays; otherwise pages 0
        // to 3 move on by one, and page 4 saves if a network is available.
        if (page == PAGE_DATE_OF_BIRTH && TextUtils.isEmpty(DateOfBirthOldFragment.dateOfBirth)) {
            AppUtils.showSnackbar(viewPager, getString(R.string.pselectdob), true);
        } else if (page < PAGE_COUNT - 1) {
            viewPager.setCurrentItem(page + 1);
        } else if (AppUtils.isNetworkAvailable(this)) {
            saveOnBoarding();
        } else {
            AppUtils.showSnackbar(viewPager, getString(R.string.networknotavail), true);
        }
    }

    private void saveOnBoarding() {
        // The page answers are copied in and saved locally before the request, so they stay stored
        // if the request fails.
        onBoardData.setDateOfBirth(DateOfBirthOldFragment.dateOfBirth);
        onBoardData.setPeopleNearbyStatus(PeopleNearbyFragment.peopleNearby);
        onBoardData.setNetworkDataModel(networkDataModel);
        session.setOnBoardingDetail(onBoardData);

        HashMap<String, RequestBody> params = new HashMap<>();
        // Each value is sent as a text part of the multipart request.
        params.put("user_id", ApiClient.toTextBody(String.valueOf(session.getUserId())));
        params.put("dob", ApiClient.toTextBody(onBoardData.getDateOfBirth()));
        params.put("age_visibility", ApiClient.toTextBody(DateOfBirthOldFragment.ageVisibility));
        // The people-nearby choice is sent as 1 or 0.
        params.put("user_find_me", ApiClient.toTextBody(onBoardData.isPeopleNearbyStatus() ? "1" : "0"));
        // The network model is sent as JSON made by ApiClient's Gson.
        params.put("user_networks", ApiClient.toTextBody(ApiClient.gson.toJson(networkDataModel)));
        // 4 means no gender was picked.
        if (onBoardData.getGenderSelection() != 4) {
            params.put("gender", ApiClient.toTextBody(String.valueOf(onBoardData.getGenderSelection())));
        }

        // Continue is hidden while the request runs, so it cannot send a second save; both
        // callbacks show it again.
        continueButton.setVisibility(View.INVISIBLE);
        progressBar.setVisibility(View.VISIBLE);
        ApiClient.getAuthenticatedApi().editProfile(params).enqueue(new Callback<SingleDataResponse>() {
            @Override
            public void onResponse(Call<SingleDataResponse> call, Response<SingleDataResponse> response) {
                progressBar.setVisibility(View.GONE);
                continueButton.setVisibility(View.VISIBLE);
                // Success needs a body whose status equals AppConstants.HTTP_OK; otherwise the
                // body's message shows, or the timeout text when there is no body.
                if (response.body() != null && response.body().getStatus() == AppConstants.HTTP_OK) {
                    User user = response.body().getData();
                    // The full name joins first and last name with no space, so first name A and
                    // last name B give AB. The picture is kept from the stored details, and two
                    // empty strings fill the seventh and eighth arguments.
                    session.saveUserLoginDetails(user.getFirst_name() + user.getLast_name(), user.getFirst_name(),
                            user.getLast_name(), user.getEmail(), user.getUser_id(), session.getUserDetailsMap().get("user_pic"),
                            "", "", user.getPassword(), user.getReset_password(), user.getTwitter_id(), user.getFacebook_id(),
                            user.getGoogle_id(), user.getGender(), user.getUser_lat(), user.getUser_long(), user.getType(),
                            user.getZipcode(), user.getDob(), user.getUser_org_paid(), user.getLevel(), user.getToken(),
                            user.getUser_created_on(), user.getFavourite_fans(), user.getFavourite_team_id(),
                            user.getIs_coach(), user.getPackage_bought(), user.getUser_multiple_pics());
                    session.setStoredUserLoginDetail(user);
                    session.setUserFindMeStatus(user.getUser_find_me());
                    // Marked done only after the server accepted the answers.
                    session.setIsUserOnBoardDone(1);

                    Intent intent = new Intent(OnBoardProcessActivity.this, DashboardActivity.class);
                    intent.putExtra("from", "onboarding");
                    // NEW_TASK with CLEAR_TASK clears the task, so back from the dashboard does
                    // not return to on-boarding.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_in_right, R.anim.exit);
                    finish();
                } else {
                    AppUtils.showSnackbar(viewPager, response.body() != null ? response.body().getMessage()
                            : getString(R.string.conn_timeout), true);
                }
            }

            @Override
            public void onFailure(Call<SingleDataResponse> call, Throwable t) {
                progressBar.setVisibility(View.GONE);
                continueButton.setVisibility(View.VISIBLE);
                // On a transport failure the answers remain stored from saveOnBoarding, and
                // Continue is shown again for another try.
                AppUtils.showSnackbar(viewPager, getString(R.string.conn_timeout), true);
            }
        });
    }
}
