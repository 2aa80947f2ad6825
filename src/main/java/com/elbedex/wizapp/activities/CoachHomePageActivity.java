/*
 * Runs a multi-step coach sign-up screen: a pager of step pages with a progress bar, a header
 * title and step counter, a search bar, and add, skip, filter and back buttons. init reads saved
 * coach data from preferences and either starts the pager at step 0, jumps to activity selection,
 * or shows the review fragment in the main layout. currentStep and most views are static and
 * shared. Page changes, skip handling and back handling all set currentStep, and updateHeader
 * reads it to redraw the title and counter. Commands reach the page fragments as ContentItem
 * events on the default EventBus, which the activity joins in onStart and leaves in onDestroy.
 */
package com.elbedex.wizapp.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.adapters.FriendsPagerAdapter;
import com.elbedex.wizapp.fragments.coach.OtpVerificationFragment;
import com.elbedex.wizapp.fragments.coach.PackageDetailFragment;
import com.elbedex.wizapp.fragments.coach.CertificateFragment;
import com.elbedex.wizapp.fragments.coach.CoachAvailabilityFragment;
import com.elbedex.wizapp.fragments.coach.SelectCoachActivityFragment;
import com.elbedex.wizapp.fragments.coach.CoachExperienceFragment;
import com.elbedex.wizapp.fragments.coach.CoachPackageFragment;
import com.elbedex.wizapp.fragments.coach.CoachReviewFragment;
import com.elbedex.wizapp.fragments.coach.CoachStartingDetailFragment;
import com.elbedex.wizapp.fragments.coach.CoachPaymentFragment;
import com.elbedex.wizapp.models.CoachProfile;
import com.elbedex.wizapp.utils.CustomTypefaceSpan;
import com.elbedex.wizapp.utils.CustomViewPager;
import com.elbedex.wizapp.utils.ContentItem;
import com.elbedex.wizapp.utils.AppPreferences;
import com.elbedex.wizapp.utils.codec.AppUtils;

import io.canner.stepsview.StepsView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;

/**
 * The activity handles its own button clicks and search text changes, so init and setupSearch
 * register this object as the listener.
 */
public class CoachHomePageActivity  extends AppCompatActivity implements
        View.OnClickListener, SearchView.OnQueryTextListener {
    /**
     * Index of the step page being shown. It is static, so it keeps its value across instances
     * until onCreate resets it to 0.
     */
    public static int currentStep;
    /**
     * These static view fields are null until init and setupSearch assign them. Static helpers
     * such as highlightStep must not run before that.
     */
    public static TextView titleText;
    public static TextView stepCounterText;
    public static RelativeLayout activitySearchLayout;
    public static CustomViewPager coachViewPager;
    public static StepsView stepsView;
    public static ImageButton addExperienceButton;
    public static Button skipButton;
    public static SearchView searchView;
    ImageButton backButton, filterButton;
    AppPreferences session;
    RelativeLayout topLayout;
    CoachProfile coachProfile;
    ProgressDialog progressDialog;
    String majorColor = "";
    /**
     * This label follows the "of" string directly and brings its own leading space. For
     * currentStep 1 the counter reads: step string, space, 2, space, of string, then " 2".
     */
    String totalStepsLabel = " 2";
    /**
     * Taken from the launching intent's "from" extra. goBackToMain checks it for "NearBy" to
     * choose where back leads.
     */
    public String source = "";

    /**
     * Negative steps are ignored. Otherwise the progress bar is marked complete up to the given
     * position and redrawn.
     */
    public static void highlightStep(int step) {
        if (step >= 0) {
            stepsView.setCompletedPosition(step).drawView();
        }
    }

    /**
     * The title comes from currentStep. The counter shows currentStep + 1, so step index 2 reads
     * as step 3. Cases 5 and 7 change only the title and leave the counter text unchanged. Any
     * other value, such as 6, leaves both unchanged.
     */
    public void updateHeader() {
        // The font is loaded from assets on every call and used only for the two highlighted words
        // in case 0.
        Typeface typeface = Typeface.createFromAsset(getAssets(), "montserrat_medium.ttf");
        switch (currentStep) {
            case 0:
                stepCounterText.setText(getString(R.string.step) + " " + (currentStep + 1) + " " + getString(R.string.of) + totalStepsLabel);
                // The title text is becomea, space, coach, space, or, space, trainer. The spans
                // below give the coach and trainer words the title color and the medium font.
                Spannable becomeAcoach = new SpannableString(getString(R.string.becomea) + " "
                        + getString(R.string.coach) + " " + getString(R.string.or) + " " + getString(R.string.trainer));
                    /*for first keyword*/
                becomeAcoach.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.coach_title_text)), (getString(R.string.becomea).length()) + 1,
                        getString(R.string.becomea).length() + 1 + getString(R.string.coach).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // The coach span starts one past the end of becomea to skip the space. If becomea
                // has length 8 and coach has length 5, the span covers indexes 9 to 14.
                becomeAcoach.setSpan(new CustomTypefaceSpan("", typeface), (getString(R.string.becomea).length()) + 1,
                        getString(R.string.becomea).length() + 1 + getString(R.string.coach).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    /*for second keyword*/
                becomeAcoach.setSpan(new CustomTypefaceSpan("", typeface), (getString(R.string.becomea).length()
                                + getString(R.string.coach).length() + getString(R.string.or).length() + 3),
                        (getString(R.string.becomea).length() + getString(R.string.coach).length() + getString(R.string.or).length() + 3 + getString(R.string.trainer).length()), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // The trainer span starts after the three earlier words plus three single spaces.
                // With lengths 8, 5 and 2 it starts at 18 and ends at 18 plus the trainer length.
                becomeAcoach.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.coach_title_text)), (getString(R.string.becomea).length() + getString(R.string.coach).length() + getString(R.string.or).length() + 3),
                        (getString(R.string.becomea).length() + getString(R.string.coach).length() + getString(R.string.or).length() + 3 + getString(R.string.trainer).length()), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                titleText.setText(becomeAcoach);

                break;
            case 1:
                titleText.setText(getString(R.string.selectactivities));
                stepCounterText.setText(getString(R.string.step) + " " + (currentStep + 1) + " " + getString(R.string.of) + totalStepsLabel);
                break;
            case 2:
                titleText.setText(getString(R.string.experience));
                stepCounterText.setText(getString(R.string.step) + " " + (currentStep + 1) + " " + getString(R.string.of) + totalStepsLabel);
                break;
            case 3:
                titleText.setText(getString(R.string.certificates));
                stepCounterText.setText(getString(R.string.step) + " " + (currentStep + 1) + " " + getString(R.string.of) + totalStepsLabel);
                break;
            case 4:
                titleText.setText(getString(R.string.availability));
                stepCounterText.setText(getString(R.string.step) + " " + (currentStep + 1) + " " + getString(R.string.of) + totalStepsLabel);
                break;
            case 5:
                titleText.setText(getString(R.string.readytogo));
                break;
            case 7:
                titleText.setText(getString(R.string.packages));
                break;

        }
    }

    /**
     * Views are looked up before setupSearch and the saved-data branches run, and titleText and
     * stepCounterText are set before any setupViewPager call. That order matters because
     * setupViewPager calls updateHeader, which writes to those views.
     */
    void init(){
        progressDialog = AppUtils.createProgressDialog(this);
        coachViewPager = findViewById(R.id.coachLayoutPager);
        stepsView =  findViewById(R.id.stepsView);
        addExperienceButton =  findViewById(R.id.ibAddExperience);
        skipButton =  findViewById(R.id.btnSkip);
        filterButton =  findViewById(R.id.ibFilter);

        filterButton.setOnClickListener(this);
        addExperienceButton.setOnClickListener(this);

        setupSearch();
        // getExtras() is dereferenced directly, so the launching intent must carry extras.
        source =getIntent().getExtras().getString("from");
        // Sets the bar, progress and label colors, then draws the indicator with position 0
        // complete.
        stepsView.setBarColorIndicator(getResources().getColor(R.color.emptysteps)).setProgressColorIndicator(getResources().getColor(R.color.level4))
                .setLabelColorIndicator(getResources().getColor(R.color.orange))
                .setCompletedPosition(0).drawView();

        topLayout =  findViewById(R.id.rltop);
        activitySearchLayout = findViewById(R.id.rlActivitySearch);
        backButton =  findViewById(R.id.ibback);
        titleText =  findViewById(R.id.tvtitle);
        stepCounterText =  findViewById(R.id.tvSteps);
        session = new AppPreferences(this);

        // With saved data, three cases apply. Saved activities show the pager and then the review
        // fragment. A coach id without activities jumps to step 1. Availability alone shows only
        // the review fragment. If none of these holds, no pager adapter is set. Without saved data
        // the pager starts at step 0.
        if(session.getCoachDetailData() != null){
            coachProfile = session.getCoachDetailData();
            if(coachProfile.getCoachActivity() != null && coachProfile.getCoachActivity().size() !=0){
                setupViewPager();
                // The runnable is posted 300 ms later on the looper of the thread running init,
                // after setupViewPager has attached the adapter.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Fragment newFragment = new CoachReviewFragment();
                        Bundle args = new Bundle();
                        // The review fragment receives a handleBackPress argument set to false.
                        args.putBoolean("handleBackPress", false);
                        newFragment.setArguments(args);
                        FragmentTransaction transaction = AppUtils.replaceFragment(getSupportFragmentManager(), newFragment, "", R.id.rlmainlayout, false, true, 1);
                        transaction.commit();
                    }
                },300);
            }
            else if(!coachProfile.getCoachId().equals("")){
                // Skip is hidden here because the step 1 page does not offer it.
                skipButton.setVisibility(View.GONE);
                setupViewPager();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Step 1 is set up by hand with the same title and counter that
                        // updateHeader would produce for step 1. setCurrentItem then also triggers
                        // onPageSelected, which repeats the step 1 visibility changes.
                        activitySearchLayout.setVisibility(View.VISIBLE);
                        currentStep = 1;
                        highlightStep(currentStep);
                        titleText.setText(getString(R.string.selectactivities));
                        stepCounterText.setText(getString(R.string.step) + " " + (currentStep + 1) + " " + getString(R.string.of) + totalStepsLabel);
                        coachViewPager.setCurrentItem(currentStep);
                    }
                },300);
            }
            else if(!TextUtils.isEmpty(coachProfile.getCoachAvailability())){
                // The review fragment goes straight into the main layout without a pager or any
                // delay.
                skipButton.setVisibility(View.GONE);
                CoachReviewFragment coachReviewFragment = new CoachReviewFragment();
                FragmentTransaction transaction1 = AppUtils.replaceFragment(getSupportFragmentManager(), coachReviewFragment, "", R.id.rlmainlayout, false, true, 1);
                transaction1.commit();
            }
        }
        else {
            setupViewPager();
        }


        // Read from the stored app colors at the end of init, after session exists.
        majorColor = session.getAppColors().getMajorColor();

        backButton.setOnClickListener(this);
        skipButton.setOnClickListener(this);
    }
    /**
     * The fragment currently in rlmainlayout decides the action first. The package detail fragment
     * pops one entry. The review fragment leaves the screen. Payment, package, activity, starting
     * detail and OTP fragments call popFragment. Availability, experience and certificate
     * fragments use the default back handling.
     */
    @Override
    public void onBackPressed() {

        Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.rlmainlayout);
        if(currentFragment instanceof PackageDetailFragment ){
            getSupportFragmentManager().popBackStack();
        }
        else if ( currentFragment instanceof CoachReviewFragment){
            goBackToMain();
        }
        else if(currentFragment instanceof CoachPaymentFragment){
            popFragment();
        }
        else if(currentFragment instanceof CoachPackageFragment){
            popFragment();
        }
        else if(currentFragment instanceof SelectCoachActivityFragment){
            popFragment();
        }
        else if(currentFragment instanceof CoachAvailabilityFragment){
            super.onBackPressed();
        }
        else if(currentFragment instanceof CoachExperienceFragment){
            super.onBackPressed();
        }
        else if(currentFragment instanceof CertificateFragment){
            super.onBackPressed();
        }
        else if(currentFragment instanceof CoachStartingDetailFragment){
            popFragment();
        }
        else if(currentFragment instanceof OtpVerificationFragment){
            popFragment();
        }
        else {
            // With no matching fragment, currentStep decides. Step 0 uses default back, steps 1 to
            // 5 leave through goBackToMain, and step 6 returns to page 5 and hides the add button.
            if(currentStep == 0){
                super.onBackPressed();
            }
            else if(currentStep == 1){
                goBackToMain();
            }
            else if(currentStep == 2){
                goBackToMain();
            }
            else if(currentStep == 3){
                goBackToMain();
            }
            else if(currentStep == 4){
                goBackToMain();
            }
            else if(currentStep == 5){
                goBackToMain();
            }
            else if(currentStep == 6){
                coachViewPager.setCurrentItem(5);
                highlightStep(5);
                currentStep = 5;
                addExperienceButton.setVisibility(View.GONE);
            }

        }
        // This runs after every branch, even those that finish the activity, so the header always
        // matches currentStep.
        updateHeader();
    }


    @Override
    public void onClick(View v)
    {
        switch (v.getId()){
            case R.id.ibback:
                // The header back button hides the add button and then follows the same path as
                // the system back key.
                addExperienceButton.setVisibility(View.GONE);
                onBackPressed();
                break;

            case R.id.ibAddExperience:
                // The fragment check and the pager page check below run independently, so both can
                // post an event for the same tap.
                Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.rlmainlayout);
                if(currentFragment instanceof CoachExperienceFragment){
                    EventBus.getDefault().post(new ContentItem("openexpereincedetail"));
                }
                else if(currentFragment instanceof CertificateFragment){
                    EventBus.getDefault().post(new ContentItem("opencertificatedetail"));
                }
                else if (currentFragment instanceof CoachPackageFragment){
                    EventBus.getDefault().post(new ContentItem("openpackagedetail"));
                }
                // Pager pages 2, 3 and 6 map to the experience, certificate and package detail
                // events.
                switch (coachViewPager.getCurrentItem()){
                    case 2:
                        EventBus.getDefault().post(new ContentItem("openexpereincedetail"));
                        break;
                    case 3:
                        EventBus.getDefault().post(new ContentItem("opencertificatedetail"));
                        break;
                    case 6:
                        EventBus.getDefault().post(new ContentItem("openpackagedetail"));
                        break;
                }
                break;
            case R.id.btnSkip:
                // Skipping page 2 stores experience_skip and moves to certificates. Skipping page
                // 3 stores certificate_skip and moves to availability. Each also sets the header
                // for the new step.
                if (coachViewPager.getCurrentItem() == 2) {
                    session.setBooleanFlag(true, "experience_skip");
                    addExperienceButton.setVisibility(View.GONE);
                    currentStep = 3;
                    coachViewPager.setCurrentItem(3);
                    highlightStep(currentStep);
                    titleText.setText(getString(R.string.certificates));
                    stepCounterText.setText(getString(R.string.step) + " " + (currentStep + 1) + " " + getString(R.string.of) + totalStepsLabel);
                } else if (coachViewPager.getCurrentItem() == 3) {
                    session.setBooleanFlag(true, "certificate_skip");
                    addExperienceButton.setVisibility(View.GONE);
                    currentStep = 4;
                    coachViewPager.setCurrentItem(currentStep);
                    highlightStep(currentStep);
                    titleText.setText(getString(R.string.availability));
                    stepCounterText.setText(getString(R.string.step) + " " + (currentStep + 1) + " " + getString(R.string.of) + totalStepsLabel);
                }
                else if (coachViewPager.getCurrentItem() == 4){
                    // On page 4 this activity changes nothing itself. The skip_days_data event is
                    // handled by whatever receives it.
                    EventBus.getDefault().post(new ContentItem("skip_days_data"));
                }
                break;
            case R.id.ibFilter:
                    // The filter dialog is opened by a subscriber of this event, not by the
                    // activity.
                    EventBus.getDefault().post(new ContentItem("showFilterDialog"));
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is applied before setContentView so the inflated views pick up its attributes.
        getTheme().applyStyle(R.style.level4, true);
        setContentView(R.layout.activity_coach_home_page);

        // With ADJUST_PAN, the keyboard pans the window instead of resizing the layout.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        // currentStep is reset because the static field may still hold the step from an earlier
        // instance.
        currentStep = 0;
        init();
    }

    @Override
    public void onDestroy() {
        // Unregistering here matches the registration in onStart, so a destroyed activity stops
        // receiving events.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public boolean onQueryTextChange(String query) {
        // Every text change posts the query, including an empty one, so the activity list can
        // filter as the user types. Returning false leaves the SearchView's default handling in
        // place.
        EventBus.getDefault().post(new ContentItem("performActivitySearch", query));
        return false;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Submitting posts the same search event as a text change.
        EventBus.getDefault().post(new ContentItem("performActivitySearch", query));
        return false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ContentItem item) {

    }

    @Override
    public void onStart() {
        super.onStart();
        // The isRegistered guard matters because EventBus throws when the same subscriber
        // registers twice, and onStart runs again after every stop.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * If the screen was opened with "NearBy", back opens the coach main screen with "from" set to
     * "main", plays a slide-in transition, and finishes this activity. Otherwise it uses default
     * back handling and then finish.
     */
    void goBackToMain(){
        if(source.equals("NearBy")){
            Intent intent = new Intent(CoachHomePageActivity.this, CoachMainScreenActivity.class);
            intent.putExtra("from","main");
            startActivity(intent);
            overridePendingTransition(R.anim.slide_in_right, R.anim.exit);
            finish();
        }
        else {
            super.onBackPressed();
            finish();
        }
    }
    /**
     * The add button is hidden before popping so it does not stay visible over the fragment that
     * comes back.
     */
    void popFragment(){
        addExperienceButton.setVisibility(View.GONE);
        getSupportFragmentManager().popBackStack();
    }

    /**
     * Search text and hint take the title color. When expanded, the search view fills the width
     * left of the filter button. When closed, it is 60 px wide with a -12 left padding, still left
     * of the filter button.
     */
    void setupSearch(){
        searchView = findViewById(R.id.searchView);

        EditText searchEditText = searchView.findViewById(R.id.search_src_text);
        searchEditText.setHintTextColor(getResources().getColor(R.color.coach_title_text));
        searchEditText.setTextColor(getResources().getColor(R.color.coach_title_text));

        searchView.setOnSearchClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.addRule(RelativeLayout.LEFT_OF, R.id.ibFilter);
                searchView.setLayoutParams(params);
            }
        });

        searchView.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(60, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.addRule(RelativeLayout.LEFT_OF, R.id.ibFilter);
                searchView.setLayoutParams(params);
                searchView.setPadding(-12,0,0,0);
                // Returning false lets SearchView carry out its own close behavior after the
                // layout change.
                return false;
            }
        });

        searchView.setOnQueryTextListener(this);

        View closeButton = searchView.findViewById(R.id.search_close_btn);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchView.clearFocus();
                searchView.setQuery("",false);
                searchView.setIconified(true);
            }
        });

    }

    /**
     * updateHeader runs first so the title and counter match currentStep before pages are shown.
     */
    void setupViewPager(){
        updateHeader();
        Animation animationUp = new TranslateAnimation(3000, 0, 0, 0);

        // The pager slides up from 3000 px below to its place over 700 ms. fillAfter keeps it at
        // the end position.
        Animation animationDown = new TranslateAnimation(0, 0, 3000, 0);
        animationDown.setDuration(700);
        animationDown.setFillAfter(true);

        coachViewPager.setAnimation(animationDown);

        // The adapter is built with the support fragment manager and the value 2.
        FriendsPagerAdapter adapter = new FriendsPagerAdapter(getSupportFragmentManager(), 2);
        coachViewPager.setAdapter(adapter);
        coachViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Selecting a page sets currentStep, which back handling and updateHeader both
                // rely on.
                currentStep = position;
                // Pages 6 and 7 hide the counter and progress bar. All other pages show them.
                if (position == 6 || position == 7) {
                    stepCounterText.setVisibility(View.GONE);
                    stepsView.setVisibility(View.GONE);
                } else {
                    stepCounterText.setVisibility(View.VISIBLE);
                    stepsView.setVisibility(View.VISIBLE);
                }

                if (position == 0) {
                    activitySearchLayout.setVisibility(View.GONE);
                    skipButton.setVisibility(View.GONE);
                } else if (position == 1) {
                    activitySearchLayout.setVisibility(View.VISIBLE);
                    skipButton.setVisibility(View.GONE);
                    // On pages 1 to 3 the selected page's fragment is told to focus or to load its
                    // data through an event. Page 4 makes skip visible.
                    EventBus.getDefault().post(new ContentItem("activityfocused"));
                } else if (position == 2) {
                    activitySearchLayout.setVisibility(View.GONE);
                    EventBus.getDefault().post(new ContentItem("callapigetexpereince"));
                } else if (position == 3) {
                    activitySearchLayout.setVisibility(View.GONE);
                    EventBus.getDefault().post(new ContentItem("callapigetcertificate"));
                } else if (position == 4) {
                    activitySearchLayout.setVisibility(View.GONE);
                    skipButton.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Paging is switched off and the offscreen limit is set to 0 once the listener is
        // attached.
        coachViewPager.setPagingEnabled(false);
        coachViewPager.setOffscreenPageLimit(0);
    }

}
