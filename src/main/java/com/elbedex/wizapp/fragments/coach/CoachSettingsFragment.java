/*
 * Shows a coach's settings screen and keeps it in step with the server and with values saved in
 * AppPreferences. On setup the saved coach profile and subscription are read; refreshSettings then
 * sets the subscription button, the plan text and the two switches, and fetches the subscription
 * only when no copy is cached. Changing either switch sends just that field to the server, and the
 * returned profile replaces the saved one. Cancelling or reactivating a subscription flips
 * isActive and the saved payment status. An EventBus event named "updatecoachsettingscreen" clears
 * the cached subscription and reloads the screen from storage.
 */
package com.elbedex.wizapp.fragments.coach;

import android.app.ProgressDialog;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.apiClients.ApiClient;
import com.elbedex.wizapp.apiClients.AppConstants;
import com.elbedex.wizapp.models.ApiResponse;
import com.elbedex.wizapp.models.CoachDetailResponse;
import com.elbedex.wizapp.models.CoachProfile;
import com.elbedex.wizapp.models.CoachSubscriptionResponse;
import com.elbedex.wizapp.models.SubscriptionDetails;
import com.elbedex.wizapp.utils.AppPreferences;
import com.elbedex.wizapp.utils.codec.AppUtils;
import com.elbedex.wizapp.utils.ContentItem;

import java.util.HashMap;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as the click listener for every button wired in initViews; the two switches use their own
 * change listeners instead.
 */
public class CoachSettingsFragment extends Fragment implements View.OnClickListener {

    private ImageButton backButton;
    private TextView titleText, planTypeText, priceText;
    private ProgressDialog progressDialog;

    private Button privateAccountButton, editProfileButton, updatePaymentButton, billingDetailButton, changePlanButton, transferButton, cancelSubscriptionButton, bankDetailButton;
    private SwitchCompat privateAccountSwitch, visibilitySwitch;
    private CoachProfile coach;
    /**
     * Mirrors the coach payment status: true when it is not "0". It decides whether the
     * subscription button cancels or reactivates, and is flipped only after the server confirms.
     */
    private boolean isActive = true;

    private AppPreferences sessionManager;
    private ImageView privateAccountIcon;
    /**
     * Holds the most recent cancel or reactivate request; it is reassigned on each toggle.
     */
    private Call<ApiResponse> subscriptionCall;
    /**
     * Cached subscription details, seeded from preferences. Null means refreshSettings must fetch
     * them before the plan can be shown.
     */
    private SubscriptionDetails coachSubscription;

    @Override
    public void onClick(View view) {
        // Each case either opens a dialog, pops the back stack, or swaps in another screen through
        // AppUtils.replaceFragment, passing its options in a Bundle where the target screen needs
        // them.
        switch (view.getId()) {

            case R.id.ivPrivateAccount:
                showPrivateAccountDialog();
                break;

            case R.id.ibBack:
                getFragmentManager().popBackStack();
                break;
            case R.id.btnCoachEditProfile:
                CoachReviewFragment coachReviewFragment = new CoachReviewFragment();
                Bundle bundle = new Bundle();
                bundle.putString("from", "view");
                coachReviewFragment.setArguments(bundle);
                AppUtils.replaceFragment(getFragmentManager(), coachReviewFragment,"", R.id.rlmainlayout, false, true,1).commit();
                break;
            case R.id.btnUpdatePaymentInfo:
                PaymentFragment paymentFragment = new PaymentFragment();
                Bundle bundle1 = new Bundle();
                bundle1.putInt("selectedposition", 0);
                bundle1.putString("amount", "0");
                bundle1.putString("purchase_unit", "0");
                bundle1.putString("duration_message", "");
                bundle1.putString("purpose", "other");
                bundle1.putString("from", "updatePaymentInfo");
                paymentFragment.setArguments(bundle1);
                AppUtils.replaceFragment(getFragmentManager(), paymentFragment,"", R.id.rlmainlayout, false, true,1).commit();
                break;
            case R.id.btnBillingDetail:
                AppUtils.replaceFragment(getFragmentManager(), new BillingDetailFragment(),"", R.id.rlmainlayout, false, true,1).commit();
                break;
            case R.id.btnChangePlan:
                AppUtils.replaceFragment(getFragmentManager(), new ChangePlanFragment(),"", R.id.rlmainlayout, false, true,1).commit();
                break;
            case R.id.btnTransfer:
                // Picks the transfer destination from the saved coach data. With no bank added,
                // the bank screen opens with "from" set to "kyc". With a bank and a KYC status of
                // 1 it goes to payouts; any other status opens the KYC screen.
                if (sessionManager.getCoachDetailData().getIs_bank_added() == 0) {
                    BankDetailFragment Bankfragment = new BankDetailFragment();
                    Bundle bundles = new Bundle();
                    bundles.putString("from", "kyc");
                    Bankfragment.setArguments(bundles);
                    AppUtils.replaceFragment(getFragmentManager(), Bankfragment,"bank", R.id.rlmainlayout, false, true,1).commit();

                } else {
                    if (sessionManager.getCoachDetailData().getStripe_acct_kyc_status() == 1) {
                        AppUtils.replaceFragment(getFragmentManager(), new PayoutsFragment(),"payout", R.id.rlmainlayout, false, true,1).commit();
                    } else {
                        AppUtils.replaceFragment(getFragmentManager(), new KycFragment(),"kyc", R.id.rlmainlayout, false, true,1).commit();
                    }
                }

                break;
            case R.id.btnCancelSubscription:
                // Cancelling asks for confirmation first. Reactivating skips the dialog and sends
                // the request at once.
                if (isActive) {
                    showDeactivationDialog();
                } else {
                    toggleSubscription();
                }
                break;
            case R.id.btnBankDetail:
                BankDetailFragment Bankfragment = new BankDetailFragment();
                Bundle bundles = new Bundle();
                bundles.putString("from", "bank");
                Bankfragment.setArguments(bundles);
                // This is the last case, so it has no break. The bank screen gets "from" set to
                // "bank", which tells it apart from the transfer path above.
                AppUtils.replaceFragment(getFragmentManager(), Bankfragment,"", R.id.rlmainlayout, false, true,1).commit();
        }
    }

    /**
     * Sends cancel or reactivate depending on isActive at call time. Reactivation reads the plan
     * id from coachSubscription, so it relies on the subscription details having been loaded.
     */
    private void toggleSubscription() {
        progressDialog.show();
        if(isActive){
            subscriptionCall = ApiClient.getAuthenticatedApi().cancelSubscription("1");
        }else {
            subscriptionCall = ApiClient.getAuthenticatedApi().reactivateSubscription(coachSubscription.getPlan_data().getPlanId() + "");
        }

        subscriptionCall.enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                try {

                    progressDialog.dismiss();

                    // Only a status equal to AppConstants.HTTP_OK changes state. Any other status
                    // shows the server's message and leaves isActive and the button as they were.
                    if (response.body().getStatus() == AppConstants.HTTP_OK) {
                        // isActive still holds the state from before the request, so true here
                        // means a cancel just succeeded.
                        if (isActive) {
                            AppUtils.showSnackbar(getView(), getString(R.string.subscriptioncanceledsuccess), true);
                            isActive = false;
                            cancelSubscriptionButton.setText(getString(R.string.reactivate));
                            coach.setCoach_payment_status("0");
                        } else {
                            isActive = true;
                            cancelSubscriptionButton.setText(getString(R.string.cancelsubscription));
                            AppUtils.showSnackbar(getView(), getString(R.string.reactivatedsubssuccessfully), true);
                            coach.setCoach_payment_status("1");
                        }

                        // Saves the updated payment status so that refreshSettings, which reads
                        // coach_payment_status, shows the same button after the screen is rebuilt.
                        sessionManager.setCoachDetailData(coach);

                    } else {
                        AppUtils.showSnackbar(getView(), response.body().getMessage(), true);
                    }

                } catch (Exception e) {

                }
            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                progressDialog.dismiss();
                AppUtils.showSnackbar(getView(), getString(R.string.networknotavail), true);
            }
        });
    }

    /**
     * Loads the subscription from the server and stores it in both preferences and the field, so
     * later refreshes draw from the cache without another request.
     */
    private void fetchCoachSubscription() {
        progressDialog.show();



        ApiClient.getAuthenticatedApi().getCoachSubscription().enqueue(new Callback<CoachSubscriptionResponse>() {
            @Override
            public void onResponse(Call<CoachSubscriptionResponse> call, Response<CoachSubscriptionResponse> response) {
                try {

                    progressDialog.dismiss();

                    if (response.body().getStatus() == AppConstants.HTTP_OK) {
                        sessionManager.setCoachSubscriptionDetail(response.body().getData());
                        coachSubscription = response.body().getData();
                        // Runs only after coachSubscription is set, because showPlanDetails reads
                        // it directly.
                        showPlanDetails();
                    } else {
                        AppUtils.showSnackbar(getView(), response.body().getMessage(), true);
                    }

                } catch (Exception e) {

                }
            }

            @Override
            public void onFailure(Call<CoachSubscriptionResponse> call, Throwable t) {
                progressDialog.dismiss();
                AppUtils.showSnackbar(getView(), getString(R.string.conn_timeout), true);
            }
        });
    }

    /**
     * A confirmation dialog that cannot be dismissed by tapping outside it, so the user must press
     * OK or Cancel. OK checks the network before calling toggleSubscription.
     */
    private void showDeactivationDialog() {

        View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_account_deactivation, null);
        final AlertDialog dialog = new AlertDialog.Builder(getActivity()).create();
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
        dialog.setView(dialogView);
        dialog.setCancelable(false);
        TextView tvHead = dialogView.findViewById(R.id.tvhead);
        TextView tvMsg = dialogView.findViewById(R.id.tvmsg);
        tvHead.setText(getString(R.string.cancelsubscription));
        tvMsg.setText(getString(R.string.strunsubscribesure));
        dialogView.findViewById(R.id.tvOk).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (AppUtils.isNetworkAvailable(getActivity())) {
                    toggleSubscription();
                } else {
                    AppUtils.showSnackbar(getView(), getString(R.string.networknotavail), true);
                }
                // The dialog closes whether or not the request was sent.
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


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_coach_settings, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
    }

    /**
     * The isRegistered check keeps a second onStart from registering twice, which EventBus
     * rejects.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Unregisters only in onDestroy, so events that arrive while the fragment is stopped but not
     * destroyed are still delivered.
     */
    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ContentItem item) {
        // Setting coachSubscription to null makes refreshSettings fetch the plan again instead of
        // showing the cached copy.
        if (item.name.equals("updatecoachsettingscreen")) {
            coachSubscription = null;
            coach = sessionManager.getCoachDetailData();
            refreshSettings();
        }
    }

    /**
     * The order matters. sessionManager and coach must exist before anything reads the profile,
     * and progressDialog must exist before refreshSettings, which may start a fetch that shows it.
     * The switch listeners are attached before refreshSettings sets the switches.
     */
    void initViews(View view) {
        sessionManager = new AppPreferences(getActivity());
        coach = sessionManager.getCoachDetailData();
        cancelSubscriptionButton = view.findViewById(R.id.btnCancelSubscription);
        progressDialog = AppUtils.createProgressDialog(getActivity());
        bankDetailButton = view.findViewById(R.id.btnBankDetail);
        titleText = view.findViewById(R.id.tvTitle);
        backButton = view.findViewById(R.id.ibBack);
        planTypeText = view.findViewById(R.id.tvPlanType);
        priceText = view.findViewById(R.id.tvPrice);

        titleText.setText(getString(R.string.coach) + " " + getString(R.string.setting));

        privateAccountButton = view.findViewById(R.id.btnPrivateAccount);
        editProfileButton = view.findViewById(R.id.btnCoachEditProfile);
        updatePaymentButton = view.findViewById(R.id.btnUpdatePaymentInfo);
        billingDetailButton = view.findViewById(R.id.btnBillingDetail);
        changePlanButton = view.findViewById(R.id.btnChangePlan);

        transferButton = view.findViewById(R.id.btnTransfer);
        privateAccountSwitch = view.findViewById(R.id.switchPrivateAccount);
        visibilitySwitch = view.findViewById(R.id.switchVisibility);
        privateAccountIcon = view.findViewById(R.id.ivPrivateAccount);



        privateAccountButton.setText(getString(R.string.account) + " " + getString(R.string.strprivate));
        // Fires on every change of checked state, whether from the user or from setChecked in
        // code, and each change sends an update request.
        visibilitySwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                updateCoachSetting("visibility");
            }
        });

        privateAccountSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                updateCoachSetting("account");
            }
        });

        bankDetailButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        cancelSubscriptionButton.setOnClickListener(this);
        editProfileButton.setOnClickListener(this);
        updatePaymentButton.setOnClickListener(this);
        billingDetailButton.setOnClickListener(this);
        changePlanButton.setOnClickListener(this);
        transferButton.setOnClickListener(this);
        privateAccountIcon.setOnClickListener(this);

        // Seeds the cache from preferences; if nothing was saved this stays null and
        // refreshSettings fetches it.
        coachSubscription = sessionManager.getCoachSubscriptionDetail();

        refreshSettings();
    }

    /**
     * Applies the saved profile to the UI. A payment status of "0" shows Reactivate; any other
     * value shows Cancel subscription.
     */
    private void refreshSettings() {
        if (coach.getCoach_payment_status().equals("0")) {
            isActive = false;
            cancelSubscriptionButton.setText(getString(R.string.reactivate));
        } else {
             cancelSubscriptionButton.setText(getString(R.string.cancelsubscription));
             isActive = true;
        }

        if (coachSubscription != null) {
            showPlanDetails();
        } else {
            if (AppUtils.isNetworkAvailable(getActivity())) {
                fetchCoachSubscription();
            } else {
                AppUtils.showSnackbar(getView(), getString(R.string.networknotavail), true);
            }
        }

        // Reads the profile again from preferences rather than from coach. setChecked calls the
        // listeners only when the state actually changes, so a value that differs from the switch
        // triggers updateCoachSetting.
        if (sessionManager.getCoachDetailData().getCoach_profile_type().equals("1")) {
            privateAccountSwitch.setChecked(true);
        } else {
            privateAccountSwitch.setChecked(false);
        }
        if (sessionManager.getCoachDetailData().getCoach_online_status().equals("1")) {
            visibilitySwitch.setChecked(true);
        } else {
            visibilitySwitch.setChecked(false);
        }
    }

    /**
     * Maps plan codes 1 to 4 to monthly, quarterly, semi-annual and yearly. Any other code leaves
     * planTypeText unchanged.
     */
    private void showPlanDetails() {
        switch (coachSubscription.getSubscriptionPlan()) {
            case 1:
                planTypeText.setText(getString(R.string.monthly));
                break;
            case 2:
                planTypeText.setText(getString(R.string.quarterly));
                break;
            case 3:
                planTypeText.setText(getString(R.string.semianually));
                break;
            case 4:
                planTypeText.setText(getString(R.string.yearly));
        }
        // The total is the monthly amount times the plan interval. For example, 9.99 per month
        // over an interval of 3 gives "$29.97". The default locale may use a comma as the decimal
        // separator.
        priceText.setText("$" + String.format(Locale.getDefault(), "%.2f", coachSubscription.getPlan_data().getPlanAmountPerMonth() * coachSubscription.getPlan_data().getPlanInterval()));
    }

    /**
     * Opens a full dialog for the private-account option. Its people-nearby switch only mirrors
     * the state shown; the request itself goes out through privateAccountSwitch.
     */
    private void showPrivateAccountDialog() {
        View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_coach_account, null);

        final AlertDialog dialog = new AlertDialog.Builder(getActivity(), R.style.CustomDialog).create();
        dialog.setView(dialogView);

        TextView tvheading = dialogView.findViewById(R.id.tvheading);
        TextView tvtile = dialogView.findViewById(R.id.tvtitle);
        tvheading.setText(getString(R.string.strprivate) + " " + getString(R.string.account));
        tvtile.setText(getString(R.string.coach) + " " + getString(R.string.setting));
        privateAccountButton.setText(getString(R.string.account) + " " + getString(R.string.strprivate));
        dialogView.findViewById(R.id.ibback).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });


        Drawable editTextDrawable = ContextCompat.getDrawable(getActivity(), R.drawable.ic_rectangle_box);
        // Tints the rectangle drawable with the level4 colour before using it as the background of
        // the nearby row.
        editTextDrawable.setColorFilter(new PorterDuffColorFilter(getResources().getColor(R.color.level4), PorterDuff.Mode.SRC_ATOP));
        dialogView.findViewById(R.id.rlnearby).setBackground(editTextDrawable);


        final Button btnturnon = dialogView.findViewById(R.id.btnturnon);
        final Switch switchpeoplenearby = dialogView.findViewById(R.id.switchpeoplenearby);
        // An empty find-me status always shows the option as off. Otherwise the dialog copies the
        // current private-account switch.
        if (TextUtils.isEmpty(sessionManager.getUserFindMeStatus())) {
            switchpeoplenearby.setChecked(false);
            btnturnon.setText(getString(R.string.turnon));
        } else {
            if (privateAccountSwitch.isChecked()) {
                switchpeoplenearby.setChecked(true);
                btnturnon.setText(getString(R.string.turnoff));
            } else {
                switchpeoplenearby.setChecked(false);
                btnturnon.setText(getString(R.string.turnon));
            }
        }


        btnturnon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Turning off sets privateAccountSwitch to false. Its listener sends the update
                // only if it was on before.
                if (switchpeoplenearby.isChecked()) {
                    switchpeoplenearby.setChecked(false);
                    btnturnon.setText(R.string.turnon);
                    privateAccountSwitch.setChecked(false);
                    dialog.dismiss();
                } else {
                    // If the private switch is already on, the setChecked below changes nothing,
                    // so the update is sent here. Otherwise its listener sends the new state.
                    if (privateAccountSwitch.isChecked()) {
                        updateCoachSetting("account");
                    }
                    switchpeoplenearby.setChecked(true);
                    btnturnon.setText(R.string.turnoff);
                    privateAccountSwitch.setChecked(true);
                    dialog.dismiss();
                }
            }
        });


        dialog.show();
    }

    /**
     * Sends only the changed field, either coach_profile_type or coach_online_status, as "1" or
     * "0", together with coach_id. The switch's current checked state is the value sent.
     */
    private void updateCoachSetting(String from) {
        progressDialog.show();
        HashMap<String, String> map = new HashMap<>();

        if (from.equals("account")) {
            map.put("coach_profile_type", privateAccountSwitch.isChecked() ? "1" : "0");
        } else {
            map.put("coach_online_status", visibilitySwitch.isChecked() ? "1" : "0");

        }
        map.put("coach_id", coach.getCoachId() + "");
        ApiClient.getAuthenticatedApi().upDateCoach(map).enqueue(new Callback<CoachDetailResponse>() {
            @Override
            public void onResponse(Call<CoachDetailResponse> call, Response<CoachDetailResponse> response) {

                try {
                    progressDialog.dismiss();

                    if (response.body().getStatus() == AppConstants.HTTP_OK) {
                        // The server's copy replaces the local coach and is saved, so later
                        // refreshes reflect what the server accepted.
                        coach = response.body().getData();
                        sessionManager.setCoachDetailData(coach);
                    } else {
                        AppUtils.showMessage(getActivity(), response.body().getMessage());
                    }
                } catch (Exception e) {
                    // If handling the response throws, refreshSettings puts the switches back to
                    // the saved profile, which has not changed because the save above did not run.
                    AppUtils.showSnackbar(getView(), getString(R.string.conn_timeout), true);
                    refreshSettings();
                }


            }

            @Override
            public void onFailure(Call<CoachDetailResponse> call, Throwable t) {
                // On a network failure the switch keeps its new position. The saved profile is
                // left unchanged, so the next refresh restores the old value.
                progressDialog.dismiss();
                AppUtils.showSnackbar(getView(), getString(R.string.conn_timeout), true);

            }
        });
    }
}
