/*
 * Shows the coach section menu as a list and routes each tap to a fragment in the root layout or
 * to another activity. On creation, with network available, a coach session (`getIsCoach()` equal
 * to "1") starts two parallel calls. The detail call stores the coach in preferences and in
 * `coach`, then builds the menu. The subscription call only stores its data. A non-coach session
 * builds the menu right away. EventBus events can close the screen or reload both calls, and the
 * potential-customer dialog can switch the coach online through an update call before opening that
 * screen.
 */
package com.elbedex.wizapp.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.adapters.CoachTrainingAdapter;
import com.elbedex.wizapp.apiClients.ApiClient;
import com.elbedex.wizapp.apiClients.AppConstants;
import com.elbedex.wizapp.fragments.coach.AddCoachServingCitiesFragment;
import com.elbedex.wizapp.fragments.coach.CoachRatingsFragment;
import com.elbedex.wizapp.fragments.coach.CoachReviewFragment;
import com.elbedex.wizapp.fragments.coach.CoachSettingsFragment;
import com.elbedex.wizapp.fragments.coach.FollowerTabsFragment;
import com.elbedex.wizapp.fragments.coach.PotentialCustomerFragment;
import com.elbedex.wizapp.fragments.coach.SubscriptionFragment;
import com.elbedex.wizapp.models.CoachDetailResponse;
import com.elbedex.wizapp.models.CoachSubscriptionResponse;
import com.elbedex.wizapp.models.CoachProfile;
import com.elbedex.wizapp.models.CoachTrainingSection;
import com.elbedex.wizapp.utils.AppPreferences;
import com.elbedex.wizapp.utils.codec.AppUtils;
import com.elbedex.wizapp.utils.ContentItem;
import com.elbedex.wizapp.utils.RecyclerItemClickListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CoachMainScreenActivity extends AppCompatActivity {
    /**
     * Stays null until a coach detail or online-status update call succeeds, so for non-coach
     * sessions it is null the whole time and the review entry falls back to session data.
     */
    CoachProfile coach;
    ImageButton backButton;
    RecyclerView recyclerView;
    ProgressDialog progressDialog;
    /**
     * Replaced by a new list on every `buildMenu` call; the click listener reads tapped positions
     * from whichever list is current.
     */
    List<CoachTrainingSection> items = new ArrayList<>();
    CoachTrainingAdapter adapter;
    AppPreferences sessionManager;
    RelativeLayout rootLayout;
    /**
     * Kept so `buildMenu` can remove the previous listener before adding a new one; without that,
     * each rebuild would stack listeners and one tap would run the handler several times.
     */
    RecyclerView.OnItemTouchListener itemTouchListener;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coach_main_page);
        // `init` needs the layout set first, because it looks up views by id straight away.
        init();
    }
    void init() {
        progressDialog = AppUtils.createProgressDialog(this);
        backButton = (ImageButton) findViewById(R.id.ibBack);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        recyclerView = (RecyclerView) findViewById(R.id.rcvMainScreen);
        rootLayout = (RelativeLayout) CoachMainScreenActivity.this.findViewById(R.id.rlmainlayout);
        recyclerView.setItemAnimator( new DefaultItemAnimator());
        sessionManager = new AppPreferences(this);
        // Offline, nothing is loaded and the menu stays empty until an "updatemainscreen" or
        // "refreshcoachtab" event retries with network.
        if(AppUtils.isNetworkAvailable(this)) {
            // For coaches the menu is not built here, because `buildMenu` reads the subscription
            // id from stored coach detail data, which `loadCoachDetail` writes before calling it.
            if(sessionManager.getIsCoach().equals("1")){
                loadCoachDetail();
                loadCoachSubscription();
            }
            else {
                buildMenu();
            }
        }
        else
            AppUtils.showSnackbar(findViewById(R.id.rlmainlayout),getString(R.string.networknotavail),true);
    }
    @Override
    public void onDestroy() {
        // Pairs with the registration in `onStart`; `onStart` runs again each time the activity
        // returns to view, which is why it checks `isRegistered` first.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Replaces the default transition so leaving slides out to the right.
        overridePendingTransition(R.anim.exit,R.anim.slide_out_right);
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ContentItem event) {
        if (event.name.equals("closeActivity")) {
            this.finish();
        }
        else if(event.name.equals("updatemainscreen") || event.name.equals("refreshcoachtab")){
            if(AppUtils.isNetworkAvailable(this)){
                loadCoachDetail();
                loadCoachSubscription();
            }
            else
                AppUtils.showSnackbar(findViewById(R.id.rlmainlayout),getString(R.string.networknotavail),true);
        }
    }
    /**
     * Runs without the progress dialog and only stores the subscription in preferences for other
     * screens; nothing on this screen redraws from it.
     */
    private void loadCoachSubscription() {
        Call<CoachSubscriptionResponse> call = ApiClient.getAuthenticatedApi()
                .getCoachSubscription();
        call.enqueue(new Callback<CoachSubscriptionResponse>() {
            @Override
            public void onFailure(Call<CoachSubscriptionResponse> call, Throwable t) {
                AppUtils.showSnackbar(findViewById(R.id.rlmainlayout),getString(R.string.conn_timeout),true);
            }
            @Override
            public void onResponse(Call<CoachSubscriptionResponse> call, Response<CoachSubscriptionResponse> response) {
                // A non-OK status is ignored. A null body, which Retrofit returns for non-2xx
                // responses, throws inside the try and is caught with no message.
                try {
                    // Success is judged by the status field in the response body, not by the HTTP
                    // code.
                    if (response.body().getStatus() == AppConstants.HTTP_OK) {
                        sessionManager.setCoachSubscriptionDetail(response.body().getData());
                    }
                }
                catch (Exception e){

                }
            }
        });
    }
    @Override
    public void onStart() {
        super.onStart();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }
    void loadCoachDetail(){
        // Every path of the callback below dismisses this dialog: success, non-OK status,
        // exception, and failure.
        progressDialog.show();
        // The language is applied before the request starts, so strings fetched or shown
        // afterwards use the session's chosen language.
        AppUtils.setAppLanguage(sessionManager.getSelectedLanguage());
        Call<CoachDetailResponse> call = ApiClient.getAuthenticatedApi()
                .getCoachDetail(sessionManager.getUserId(),30);
        call.enqueue(new Callback<CoachDetailResponse>() {
            @Override
            public void onFailure(Call<CoachDetailResponse> call, Throwable t) {
                progressDialog.dismiss();
                AppUtils.showSnackbar(findViewById(R.id.rlmainlayout),getString(R.string.conn_timeout),true);
            }
            @Override
            public void onResponse(Call<CoachDetailResponse> call, Response<CoachDetailResponse> response) {
                try {
                    // Storing the detail before `buildMenu` matters: `buildMenu` reads the
                    // subscription id from preferences, not from `coach`.
                    if (response.body().getStatus() == AppConstants.HTTP_OK) {
                        progressDialog.dismiss();
                        sessionManager.setCoachDetailData(response.body().getData());
                        coach = response.body().getData();
                        buildMenu();
                    }
                    else {
                        progressDialog.dismiss();
                        // A non-OK status shows the server's own message, and the menu is left as
                        // it was.
                        AppUtils.showMessage(CoachMainScreenActivity.this,response.body().getMessage());
                    }
                }
                catch (Exception e){
                    // Reached when the body is null or a getter throws; it is shown as a
                    // connection timeout.
                    progressDialog.dismiss();
                    AppUtils.showSnackbar(findViewById(R.id.rlmainlayout),getString(R.string.conn_timeout),true);
                }
            }
        });
    }
    // Menu entries depend on whether the user is a coach with an active subscription
    void buildMenu(){
        // This first object is always replaced before use. Example: for a non-coach, or a coach
        // with an empty subscription id, the list becomes completecoachsetup, subscription,
        // NearBy, review. For a coach with a subscription id it becomes subscription, NearBy,
        // potentialCustomer, coachTraining.
        CoachTrainingSection section = new CoachTrainingSection();
        // A fresh list is made, so a rebuild after a refresh event never duplicates entries.
        items = new ArrayList<>();
        // `||` short-circuits, so for non-coaches `getCoachDetailData()` is never read; that
        // stored detail exists only after a coach detail call succeeded.
        if(!sessionManager.getIsCoach().equals("1") || sessionManager.getCoachDetailData().getCoach_subscription_id().equals("")) {
            section = new CoachTrainingSection();
            section.setImage(R.drawable.ic_coaching_training_section);
            section.setName(getString(R.string.becomeacoach));
            section.setItemName("completecoachsetup");
            section.setMessage(getString(R.string.completecoachsetup));
            section.setDescription("");
            items.add(section);
        }

        section = new CoachTrainingSection();
        section.setImage(R.drawable.ic_coach_subscription);
        section.setName(getString(R.string.subscription));
        section.setItemName("subscription");
        section.setMessage(getString(R.string.purchasesyouhavemade));
        section.setDescription("");
        items.add(section);

        section = new CoachTrainingSection();
        section.setImage(R.drawable.ic_coaches_nearby);
        section.setName(getString(R.string.strstore));
        section.setItemName("NearBy");
        section.setMessage(getString(R.string.findcoachesortrainer));
        section.setDescription("");
        items.add(section);

        // Same condition as the setup entry, so setup and review always appear or vanish together.
        if(!sessionManager.getIsCoach().equals("1") || sessionManager.getCoachDetailData().getCoach_subscription_id().equals("")) {
            section = new CoachTrainingSection();
            section.setImage(R.drawable.ic_review_rating_star_selected);
            section.setName(getString(R.string.review_and_rating));
            section.setItemName("review");
            section.setMessage(getString(R.string.rate_dialog_heading_detail));
            section.setDescription("");
            items.add(section);
        }
        // Exact complement of the two conditions above, so each session gets either the
        // setup/review pair or the potential-customer/training pair, never both.
        if(sessionManager.getIsCoach().equals("1") && !sessionManager.getCoachDetailData().getCoach_subscription_id().equals("")) {
            section = new CoachTrainingSection();
            section.setImage(R.drawable.ic_potential_icon);
            section.setItemName("potentialCustomer");
            section.setName(getString(R.string.potential_customer));
            section.setMessage(getString(R.string.seepotentialcustomer));
            section.setDescription("");
            items.add(section);

            section = new CoachTrainingSection();
            section.setImage(R.drawable.ic_coaching_training_section);
            section.setItemName("coachTraining");
            section.setName(getString(R.string.coaching) + " " + getString(R.string.section));
            section.setMessage(getString(R.string.makeadjustmenttoyour));
            section.setDescription("");
            items.add(section);
        }

        // A new adapter is bound on every build so the list shows the list just created.
        adapter = new CoachTrainingAdapter(this, items);
        recyclerView.setAdapter(adapter);

        // Removes the listener from an earlier build before attaching a new one bound to the new
        // `items`.
        if (itemTouchListener != null) {
            recyclerView.removeOnItemTouchListener(itemTouchListener);
        }
        itemTouchListener = new RecyclerItemClickListener(this, recyclerView, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Dispatches on the item name set in the entries above, not on the position, so
                // reordering entries does not change what a tap opens.
                switch (items.get(position).getItemName()) {
                    case "review":
                        Bundle bundle;
                        Fragment fragment = new CoachRatingsFragment();
                        // For a non-coach `coach` is null, so the ratings screen gets the session
                        // user id plus the "name" and "user_pic" values from the stored user
                        // details.
                        if(coach != null) {
                            bundle = new Bundle();
                            bundle.putString("from", "coach");
                            bundle.putString("coachUserId", "" + coach.getCoachUserId());
                            bundle.putString("coach_name", coach.getCoachName());
                            bundle.putString("coach_pic", coach.getCoachProfilePic());
                            fragment.setArguments(bundle);
                            AppUtils.replaceFragment(getSupportFragmentManager(), fragment, "", R.id.rlmainlayout, false, true, 1).commit();
                        }
                        else{
                            bundle = new Bundle();
                            bundle.putString("from", "coach");
                            bundle.putString("coachUserId", "" + sessionManager.getUserId());
                            bundle.putString("coach_name", sessionManager.getUserDetailsMap().get("name"));
                            bundle.putString("coach_pic", sessionManager.getUserDetailsMap().get("user_pic"));
                            fragment.setArguments(bundle);
                            AppUtils.replaceFragment(getSupportFragmentManager(), fragment, "", R.id.rlmainlayout, false, true, 1).commit();
                        }
                        break;
                    case "potentialCustomer":
                        // The online flag comes from stored detail data. With "1" the list opens
                        // at once; any other value asks to turn it on first.
                        if(sessionManager.getCoachDetailData().getCoach_online_status().equals("1")) {
                            fragment = new PotentialCustomerFragment();
                            AppUtils.replaceFragment(getSupportFragmentManager(), fragment, "", R.id.rlmainlayout, false, true, 1).commit();
                        }
                        else{
                            showPotentialCustomerDialog();
                        }
                        break;
                    case "NearBy":
                        // Opens the nearby screen as a separate activity marked as launched from
                        // "main", sliding in from the right.
                        Intent intent = new Intent(CoachMainScreenActivity.this, CoachNearbyActivity.class);
                        intent.putExtra("from", "main");
                        startActivity(intent);
                        overridePendingTransition(R.anim.slide_in_right, R.anim.exit);
                        break;
                    case "subscription":
                        fragment = new SubscriptionFragment();
                        AppUtils.replaceFragment(getSupportFragmentManager(), fragment, "", R.id.rlmainlayout, false, true, 1).commit();
                        break;
                    case "completecoachsetup":
                        // With no coach loaded, the home page opens directly. Otherwise
                        // `openSetupFlow` picks the next step from the coach's data.
                        if(coach == null){
                            openCoachHomePage();
                        }
                        else {
                            openSetupFlow();
                        }
                        break;
                    case "followers":

                        // A "1" in the subscription period end field blocks the screen and shows
                        // the expired dialog instead.
                        if(coach.getSubscription_period_end().equals("1")) {
                            showSubscriptionExpiredDialog();
                        }
                        else {

                            Bundle mBundle = new Bundle();
                            mBundle.putInt("from", 1);
                            fragment = new FollowerTabsFragment();
                            fragment.setArguments(mBundle);
                            AppUtils.replaceFragment(getSupportFragmentManager(), fragment, "", R.id.rlmainlayout, false, true, 1).commit();
                        }
                        break;
                    case "cities":
                        if(coach.getSubscription_period_end().equals("1")) {
                            showSubscriptionExpiredDialog();
                        }
                        else {
                            fragment = new AddCoachServingCitiesFragment();
                            bundle = new Bundle();
                            bundle.putString("from", "other");
                            fragment.setArguments(bundle);
                            AppUtils.replaceFragment(getSupportFragmentManager(), fragment, "", R.id.rlmainlayout, false, true, 1).commit();
                        }
                        break;
                    case "settings":
                        if(coach.getSubscription_period_end().equals("1")) {
                            showSubscriptionExpiredDialog();
                        }
                        else {
                            fragment = new CoachSettingsFragment();
                            AppUtils.replaceFragment(getSupportFragmentManager(), fragment, "", R.id.rlmainlayout, false, true, 1).commit();
                        }
                        break;
                    case "coachTraining":
                            // The training screen is gated on the same period-end flag and is
                            // opened as its own activity sliding up.
                            if(coach.getSubscription_period_end().equals("1")) {
                                showSubscriptionExpiredDialog();
                            }
                            else {
                                try {
                                    intent = new Intent(CoachMainScreenActivity.this, CoachTrainingSectionActivity.class);
                                    startActivity(intent);
                                    overridePendingTransition(R.anim.anim_slide_up, R.anim.exit);

                                }
                                catch (Exception e){

                                }
                            }
                        break;

                }
            }

            // Long presses do nothing.
            @Override
            public void onItemLongClick(View view, int position) {

            }
        });
        // Attached last, after the old one is removed, so exactly one click listener is active per
        // build.
        recyclerView.addOnItemTouchListener(itemTouchListener);
    }
    /**
     * Requires `coach` to be set, since its id goes into the request. It is reached only from the
     * potential-customer dialog, which is offered only from a menu built after a coach detail
     * load.
     */
    void setOnlineStatus(){
        progressDialog.show();
        HashMap<String, String> params = new HashMap<>();
        // Only the online flag and coach id are sent; the server responds with the full updated
        // coach detail.
        params.put("coach_online_status","1");
        params.put("coach_id",""+coach.getCoachId());

        Call<CoachDetailResponse> call = ApiClient.getAuthenticatedApi().upDateCoach(params);
        call.enqueue(new Callback<CoachDetailResponse>() {
            @Override
            public void onFailure(Call<CoachDetailResponse> call, Throwable t) {
                progressDialog.dismiss();
                // The snackbar anchors on the window's root view, taken from the root layout found
                // in `init`.
                AppUtils.showSnackbar(rootLayout.getRootView(),getString(R.string.conn_timeout),true);
            }
            @Override
            public void onResponse(Call<CoachDetailResponse> call, Response<CoachDetailResponse> response) {
                try {

                    // Dismissed before the status check so both the OK and the non-OK path close
                    // the dialog.
                    progressDialog.dismiss();
                    if (response.body().getStatus() == AppConstants.HTTP_OK) {
                        // Updating both `coach` and the stored detail means later taps on
                        // potential customers find status "1" and skip the dialog.
                        coach = response.body().getData();
                        sessionManager.setCoachDetailData(coach);

                        // The list opens only if the server's reply really reports the coach
                        // online.
                        if(coach.getCoach_online_status().equals("1")) {
                            Fragment fragment = new PotentialCustomerFragment();
                            AppUtils.replaceFragment(getSupportFragmentManager(), fragment, "", R.id.rlmainlayout, false, true, 1).commit();

                        }
                    }
                    else{
                        // A non-OK status shows the server's own message and leaves the coach data
                        // unchanged.
                        AppUtils.showMessage(CoachMainScreenActivity.this,response.body().getMessage());
                    }
                }
                catch (Exception e){
                    AppUtils.showSnackbar(rootLayout.getRootView(),getString(R.string.conn_timeout),true);
                }
            }
        });
    }
    // Shows the review screen once availability is set, otherwise continues the setup on the home page
    void openSetupFlow(){
        Fragment fragment;
        Bundle bundle;

        // A non-empty availability value sends the coach to the review step, marked with "from" =
        // "review".
        if(!coach.getCoachAvailability().equals("")) {
            fragment = new CoachReviewFragment();
            bundle = new Bundle();
            bundle.putString("from","review");
            fragment.setArguments(bundle);
            AppUtils.replaceFragment(getSupportFragmentManager(),fragment,"",R.id.rlmainlayout,false,true,1).commit();
        }
        else if(coach.getCoachCertificate() != null && coach.getCoachCertificate().size() != 0){
            openCoachHomePage();
        }
        else if(coach.getCoachExperience() != null && coach.getCoachExperience().size() != 0){
            openCoachHomePage();
        }
        else if(coach.getCoachActivity() != null && coach.getCoachActivity().size() != 0){
            openCoachHomePage();
        }
        else if(!TextUtils.isEmpty(coach.getCoachAvailability())){
            openCoachHomePage();
        }
        else {
            openCoachHomePage();
        }
    }
    void openCoachHomePage(){
        // The home page is marked as launched from "main" and slides up over this screen.
        Intent intent = new Intent(this,CoachHomePageActivity.class);
        intent.putExtra("from","main");
        startActivity(intent);
        overridePendingTransition(R.anim.anim_slide_up,R.anim.exit);
    }
    void showSubscriptionExpiredDialog(){
        // Reuses the account-deactivation dialog layout and only swaps its heading and message
        // texts.
        View confirmDialogView = LayoutInflater.from(this).inflate(R.layout.dialog_account_deactivation, null);
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
        dialog.setView(confirmDialogView);
        // Not cancelable, so the back key cannot close it; only the two buttons, which both just
        // dismiss, can.
        dialog.setCancelable(false);
        final TextView tvhead = (TextView) confirmDialogView.findViewById(R.id.tvhead);
        final TextView tvmsg = (TextView) confirmDialogView.findViewById(R.id.tvmsg);
        tvhead.setText(getString(R.string.subscriptionexpired));
        tvmsg.setText(getString(R.string.renewsubscription));
        confirmDialogView.findViewById(R.id.tvOk).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        confirmDialogView.findViewById(R.id.tvcancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }
    void showPotentialCustomerDialog(){
        // Reuses the same dialog layout, relabelling the buttons "turn on" and "later" and
        // recolouring the heading.
        View confirmDialogView = LayoutInflater.from(this).inflate(R.layout.dialog_account_deactivation, null);
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
        dialog.setView(confirmDialogView);
        dialog.setCancelable(false);
        final TextView tvhead = (TextView) confirmDialogView.findViewById(R.id.tvhead);
        final TextView tvmsg = (TextView) confirmDialogView.findViewById(R.id.tvmsg);

        tvhead.setText(getString(R.string.potential_customer));
        tvmsg.setText(getString(R.string.to_access_potential));
        tvhead.setBackgroundColor(getResources().getColor(R.color.level4));
        TextView tvOk = (TextView) confirmDialogView.findViewById(R.id.tvOk);
        TextView tvcancel = (TextView) confirmDialogView.findViewById(R.id.tvcancel);
        tvOk.setText(getString(R.string.turnon));
        tvcancel.setText(getString(R.string.later));

        confirmDialogView.findViewById(R.id.tvOk).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without network only a snackbar appears; either way the dialog then closes, and
                // the list opens only after `setOnlineStatus` succeeds.
                if(AppUtils.isNetworkAvailable(CoachMainScreenActivity.this)) {
                    setOnlineStatus();
                }
                else
                    AppUtils.showSnackbar(findViewById(R.id.rlmainlayout),getString(R.string.networknotavail),true);
                dialog.dismiss();
            }
        });
        confirmDialogView.findViewById(R.id.tvcancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // This overrides the earlier `setCancelable(false)`, so unlike the expired dialog this one
        // can be closed with the back key.
        dialog.setCancelable(true);
        dialog.show();
    }
}
