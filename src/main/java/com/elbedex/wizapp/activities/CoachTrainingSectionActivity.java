/*
 * Shows a coach's dashboard as a vertical list of eleven section rows, built from the coach
 * profile kept in AppPreferences. Tapping a row opens the matching fragment in R.id.rlmainlayout.
 * onCreate sets the layout and calls init, which finds the views, builds the rows and adapter
 * through populateItems, and then attaches the row click listener. The activity registers with
 * EventBus in onStart and unregisters in onDestroy, and an "updateTrainingSection" event rebuilds
 * the list from fresh profile data. Clicks are dispatched by row index alone, so the order of rows
 * in populateItems must match the case numbers in setupItemClicks.
 */
package com.elbedex.wizapp.activities;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.adapters.CoachTrainingAdapter;
import com.elbedex.wizapp.fragments.coach.AddCoachServingCitiesFragment;
import com.elbedex.wizapp.fragments.coach.CoachAvailabilityFragment;
import com.elbedex.wizapp.fragments.coach.CoachInventoryFragment;
import com.elbedex.wizapp.fragments.coach.CoachPackageFragment;
import com.elbedex.wizapp.fragments.coach.TransactionHistoryFragment;
import com.elbedex.wizapp.fragments.coach.CoachRatingsFragment;
import com.elbedex.wizapp.fragments.coach.CoachReviewFragment;
import com.elbedex.wizapp.fragments.coach.CoachSettingsFragment;
import com.elbedex.wizapp.fragments.coach.CoachSubscribersFragment;
import com.elbedex.wizapp.fragments.coach.EarningsFragment;
import com.elbedex.wizapp.fragments.coach.FollowerTabsFragment;
import com.elbedex.wizapp.models.CoachTrainingSection;
import com.elbedex.wizapp.models.CoachProfile;
import com.elbedex.wizapp.utils.ContentItem;
import com.elbedex.wizapp.utils.RecyclerItemClickListener;
import com.elbedex.wizapp.utils.AppPreferences;
import com.elbedex.wizapp.utils.codec.AppUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class CoachTrainingSectionActivity extends AppCompatActivity implements View.OnClickListener {
    ImageButton backButton;
    AppPreferences session;
    RecyclerView recyclerView;
    CoachTrainingAdapter adapter;
    /**
     * Replaced with a new list on every populateItems call, so nothing from an earlier build
     * carries over.
     */
    List<CoachTrainingSection> items = new ArrayList<>();
    TextView titleView;
    /**
     * Refreshed by populateItems and by the packages row click. The followers, cities, settings
     * and ratings cases read it without reloading, so they see the data from the last rebuild.
     */
    CoachProfile coachProfile;

    /**
     * Only the back button is registered with this listener, so any other id is ignored.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.ibBack){
            onBackPressed();
        }
    }

    /**
     * The order matters. titleView must be found before populateItems sets the title, and
     * recyclerView must have its layout manager before the adapter and touch listener are
     * attached.
     */
    void init(){
        session = new AppPreferences(CoachTrainingSectionActivity.this);
        titleView = findViewById(R.id.tvTitle);
        backButton = findViewById(R.id.ibBack);
        backButton.setOnClickListener(this);
        recyclerView = findViewById(R.id.rcvCoachTrainingSection);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext(),LinearLayoutManager.VERTICAL,false);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        populateItems();
        setupItemClicks();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coach_training_section);
        init();
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * ThreadMode.MAIN delivers the event on the UI thread, so populateItems can touch views
     * directly. Events with any other name are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ContentItem contentItem){

        if(contentItem.name.equals("updateTrainingSection")){
            populateItems();
        }
    }

    /**
     * onStart runs again after every stop, while the registration lasts until onDestroy. The
     * isRegistered check avoids registering twice, which EventBus rejects with an exception.
     */
    @Override
    public void onStart() {
        super.onStart();
        if(!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }


    /**
     * Reuses the account deactivation layout with subscription texts. The dialog is not
     * cancelable, so only its OK or cancel button closes it, and both buttons simply dismiss it.
     */
    void showSubscriptionExpiredDialog(){
        View dialogView = LayoutInflater.from(CoachTrainingSectionActivity.this).inflate(R.layout.dialog_account_deactivation, null);
        AlertDialog dialog = new AlertDialog.Builder(CoachTrainingSectionActivity.this).create();
        // The animation style is set on the window before show so that it applies to the dialog's
        // entry and exit.
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
        dialog.setView(dialogView);
        dialog.setCancelable(false);
        TextView title = dialogView.findViewById(R.id.tvhead);
        TextView msg = dialogView.findViewById(R.id.tvmsg);
        title.setText(getString(R.string.subscriptionexpired));
        msg.setText(getString(R.string.renewsubscription));
        dialogView.findViewById(R.id.tvOk).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialogView.findViewById(R.id.tvcancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }


    /**
     * RecyclerItemClickListener reports the tapped adapter position i. Each case builds a
     * fragment, passes arguments in a Bundle where needed, and commits the transaction returned by
     * AppUtils.replaceFragment.
     */
    void setupItemClicks(){
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(CoachTrainingSectionActivity.this, recyclerView, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int i) {

                switch (i){
                    case 0:
                        // Reloads the profile before opening packages, so this row always starts
                        // from the latest stored data.
                        coachProfile = session.getCoachDetailData();
                        CoachPackageFragment fragment = new CoachPackageFragment();
                        Bundle bundle = new Bundle();
                        bundle.putString("from", "main");
                        bundle.putString("packages", "");
                        bundle.putBoolean("fromPayment",false);
                        bundle.putInt("userId", session.getUserId());
                        fragment.setArguments(bundle);
                        // AppUtils.replaceFragment returns a transaction that takes effect only
                        // after commit is called here.
                        AppUtils.replaceFragment(getSupportFragmentManager(), fragment, "", R.id.rlmainlayout, false, true, 1).commit();
                        break;
                    case 1:
                        // The Profile row opens CoachReviewFragment with "from" set to "view".
                        CoachReviewFragment coachReviewFragment = new CoachReviewFragment();
                        Bundle previousData = new Bundle();
                        previousData.putString("from", "view");
                        coachReviewFragment.setArguments(previousData);
                        AppUtils.replaceFragment(getSupportFragmentManager(), coachReviewFragment, "", R.id.rlmainlayout, false, true, 1).commit();
                        break;
                    case 2:
                        CoachSubscribersFragment coachSubscribersFragment = new CoachSubscribersFragment();
                        AppUtils.replaceFragment(getSupportFragmentManager(), coachSubscribersFragment, "", R.id.rlmainlayout, false, true, 1).commit();
                        break;
                    case 3:
                        EarningsFragment earningsFragment = new EarningsFragment();
                        AppUtils.replaceFragment(getSupportFragmentManager(), earningsFragment, "", R.id.rlmainlayout, false, true, 1).commit();
                        break;
                    case 4:
                        // The Schedule row opens the availability fragment with "from" set to
                        // "review".
                        CoachAvailabilityFragment coachAvailabilityFragment = new CoachAvailabilityFragment();
                        Bundle availabilityBundle = new Bundle();
                        availabilityBundle.putString("from", "review");
                        coachAvailabilityFragment.setArguments(availabilityBundle);
                        AppUtils.replaceFragment(getSupportFragmentManager(), coachAvailabilityFragment, "", R.id.rlmainlayout, false, true, 1).commit();

                        break;
                    case 5:
                        CoachInventoryFragment coachInventoryFragment = new CoachInventoryFragment();
                        AppUtils.replaceFragment(getSupportFragmentManager(), coachInventoryFragment, "", R.id.rlmainlayout, false, true, 1).commit();
                        break;
                    case 6:
                        TransactionHistoryFragment transactionHistoryFragment = new TransactionHistoryFragment();
                        AppUtils.replaceFragment(getSupportFragmentManager(), transactionHistoryFragment, "", R.id.rlmainlayout, false, true, 1).commit();
                        break;
                    case 7:
                        // The followers, cities and settings rows are gated. When
                        // getSubscription_period_end equals "1", the expired-subscription dialog
                        // appears instead of the fragment. All other rows open regardless of
                        // subscription.
                        if(coachProfile.getSubscription_period_end().equals("1")){
                            showSubscriptionExpiredDialog();
                        }else{
                            Bundle followerbundle = new Bundle();
                            followerbundle.putInt("from", 1);
                            FollowerTabsFragment followerTabsFragment = new FollowerTabsFragment();
                            followerTabsFragment.setArguments(followerbundle);
                            AppUtils.replaceFragment(getSupportFragmentManager(), followerTabsFragment, "", R.id.rlmainlayout, false, true, 1).commit();
                        }
                        break;
                    case 8:
                        if(coachProfile.getSubscription_period_end().equals("1")){
                            showSubscriptionExpiredDialog();
                        }else{
                            AddCoachServingCitiesFragment addCoachServingCitiesFragment = new AddCoachServingCitiesFragment();
                            Bundle citbundle = new Bundle();
                            citbundle.putString("from", "other");
                            addCoachServingCitiesFragment.setArguments(citbundle);
                            AppUtils.replaceFragment(getSupportFragmentManager(), addCoachServingCitiesFragment, "", R.id.rlmainlayout, false, true, 1).commit();
                        }
                        break;
                    case 9:
                        if(coachProfile.getSubscription_period_end().equals("1")){
                            showSubscriptionExpiredDialog();
                        }else{
                            CoachSettingsFragment coachSettingsFragment = new CoachSettingsFragment();
                            AppUtils.replaceFragment(getSupportFragmentManager(), coachSettingsFragment, "", R.id.rlmainlayout, false, true, 1).commit();
                        }
                        break;
                    case 10:
                        CoachRatingsFragment coachRatingsFragment1 = new CoachRatingsFragment();
                        Bundle ratingBundle = new Bundle();
                        ratingBundle.putString("from", "coach");
                        // The coach user id is passed as a String, converted with String.valueOf.
                        ratingBundle.putString("coachUserId", (String.valueOf(coachProfile.getCoachUserId())));
                        ratingBundle.putString("coach_name", coachProfile.getCoachName());
                        ratingBundle.putString("coach_pic",coachProfile.getCoachProfilePic());
                        coachRatingsFragment1.setArguments(ratingBundle);
                        AppUtils.replaceFragment(getSupportFragmentManager(), coachRatingsFragment1, "", R.id.rlmainlayout, false, true, 1).commit();
                        break;
                }
            }

            // Long presses do nothing.
            @Override
            public void onItemLongClick(View view, int i) {

            }
        }));
    }

    /**
     * Rebuilds every row from the stored profile and sets a fresh adapter. A refresh event
     * therefore replaces the whole list rather than updating single rows.
     */
    void populateItems(){
        coachProfile = session.getCoachDetailData();
        items = new ArrayList<>();
        titleView.setText(getString(R.string.coaching)+" "+getString(R.string.section));
        CoachTrainingSection packages = new CoachTrainingSection();
        packages.setImage(R.drawable.ic_packages);
        packages.setName(getString(R.string.packages));
        // Uses the singular word for the counts "0" and "1" and the plural otherwise. For example,
        // "3" gives "3 " followed by the lowercased packages string. The count is compared as a
        // String, so it must match those exact texts.
        if(coachProfile.getTotal_package_count().equals("0") || coachProfile.getTotal_package_count().equals("1")){
            packages.setMessage(coachProfile.getTotal_package_count()+" "+getString(R.string.strpackage).toLowerCase());
        }else {
            packages.setMessage(coachProfile.getTotal_package_count()+" "+getString(R.string.packages).toLowerCase());
        }
        packages.setDescription(getString(R.string.cpackageplaceholder));
        items.add(packages);

        CoachTrainingSection profile = new CoachTrainingSection();
        profile.setImage(R.drawable.ic_coaching_training_profile);
        profile.setName(getString(R.string.strProfile));
        profile.setMessage(getString(R.string.coach)+" : "+coachProfile.getCoachName());
        profile.setDescription(getString(R.string.cprofileplaceholder));
        items.add(profile);

        CoachTrainingSection subscriber = new CoachTrainingSection();
        subscriber.setImage(R.drawable.ic_subscriber);
        subscriber.setName(getString(R.string.subscribers));
        // Same singular and plural rule as packages, applied to the subscriber count string.
        if(coachProfile.getTotal_subscriber().equals("1") || coachProfile.getTotal_subscriber().equals("0")){
            subscriber.setMessage(coachProfile.getTotal_subscriber()+" "+getString(R.string.subscriber).toLowerCase());
        }else {
            subscriber.setMessage(coachProfile.getTotal_subscriber()+" "+getString(R.string.strsubscribers).toLowerCase());
        }
        subscriber.setDescription(getString(R.string.csubscribeplaceholder));
        items.add(subscriber);

        CoachTrainingSection earnings = new CoachTrainingSection();
        earnings.setImage(R.drawable.ic_earning);
        earnings.setName(getString(R.string.earnings));
        // Stays "0" when this month's earning is zero, so the row then reads "$0" without
        // decimals.
        String theEarning = "0";
        // Earnings are stored in cents
        if(coachProfile.getThis_month_earning() != 0){
            double earning = coachProfile.getThis_month_earning() / 100;
            // String.format without a Locale uses the device's default locale, which decides the
            // decimal separator.
            theEarning = String.format("%.2f",earning);
        }
        earnings.setMessage("$"+theEarning+" "+getString(R.string.total));
        earnings.setDescription(getString(R.string.cearningsplaceholder));
        items.add(earnings);

        CoachTrainingSection schedule = new CoachTrainingSection();
        schedule.setImage(R.drawable.ic_schedule);
        schedule.setName(getString(R.string.schedule));
        // The Schedule row has no message line.
        schedule.setMessage("");
        schedule.setDescription(getString(R.string.cscheduleplaceholder));
        items.add(schedule);

        int inventoryCount = 0;
        // A null or empty activity list leaves the count at 0.
        if(coachProfile.getCoachActivity() != null && coachProfile.getCoachActivity().size() != 0){
            inventoryCount = coachProfile.getCoachActivity().size();
        }

        CoachTrainingSection inventory = new CoachTrainingSection();
        inventory.setImage(R.drawable.ic_inventory);
        inventory.setName(getString(R.string.inventory));
        inventory.setMessage(inventoryCount+" "+getString(R.string.strsports));
        inventory.setDescription(getString(R.string.inventorydetail));
        items.add(inventory);

        CoachTrainingSection transaction = new CoachTrainingSection();
        transaction.setImage(R.drawable.ic_transaction_history);
        transaction.setName(getString(R.string.transactionhistory));
        // Only the last five rows (transaction, followers, cities, settings, review) set an item
        // name; the first six leave it unset.
        transaction.setItemName("transactionHistory");
        transaction.setMessage("");
        transaction.setDescription(getString(R.string.viewprevioustrans));
        items.add(transaction);

        CoachTrainingSection followers = new CoachTrainingSection();
        followers.setImage(R.drawable.ic_followers_coaching);
        followers.setItemName("followers");
        followers.setName(getString(R.string.connections));
        followers.setMessage(getString(R.string.strfollowerstext));
        followers.setDescription("");
        items.add(followers);

        CoachTrainingSection cities = new CoachTrainingSection();
        cities.setImage(R.drawable.ic_cities);
        cities.setItemName("cities");
        cities.setName(getString(R.string.choosecities));
        cities.setMessage(getString(R.string.choosecityinwhich));
        cities.setDescription("");
        items.add(cities);

        CoachTrainingSection settings = new CoachTrainingSection();
        settings.setImage(R.drawable.ic_coach_settings);
        settings.setItemName("settings");
        settings.setName(getString(R.string.coach)+" "+getString(R.string.setting));
        settings.setMessage(getString(R.string.edityourbilling));
        settings.setDescription("");
        items.add(settings);

        CoachTrainingSection reviewSetting = new CoachTrainingSection();
        reviewSetting.setImage(R.drawable.ic_review_rating_star_selected);
        reviewSetting.setItemName("review");
        reviewSetting.setName(getString(R.string.review_and_rating));
        reviewSetting.setMessage(getString(R.string.review_and_rating_desc));
        reviewSetting.setDescription("");
        items.add(reviewSetting);

        // Each rebuild creates a new adapter with the application context and the new list.
        adapter = new CoachTrainingAdapter(getApplicationContext(),items);
        recyclerView.setAdapter(adapter);
    }
}
