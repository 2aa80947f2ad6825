/*
 * Sells paid boosts for one activity. onCreate turns each SKU in SkuCatalog.activityBoostSkus
 * whose details the billing manager has loaded into a priced plan and preselects the first.
 * Tapping the boost button opens a sheet of these plans; choosing one starts a billing flow, and
 * the purchase it returns goes to the view model together with the activity id. When the billing
 * manager reports restored purchases to this activity, the sheet closes, a success screen opens,
 * and the activity finishes with result 999. The activity selection list treats that result as
 * done for its request 202.
 */
package com.elbedex.wizapp.activities.boost;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.BillingResult;
import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.activities.boost.label.PaymentSheetLauncher;
import com.elbedex.wizapp.activities.boost.model.BoostProduct;
import com.elbedex.wizapp.activities.boost.fragment.BoostItemPickerDialog;
import com.elbedex.wizapp.activities.boost.navigation.BoostSuccessNavigator;
import com.elbedex.wizapp.billing.BillingListener;
import com.elbedex.wizapp.billing.BillingManager;
import com.elbedex.wizapp.billing.SkuCatalog;
import com.elbedex.wizapp.databinding.ActivityBoostActivityPaymentBinding;
import com.elbedex.wizapp.utils.AppPreferences;
import com.elbedex.wizapp.utils.MyApplication;
import com.elbedex.wizapp.utils.codec.ViewAnimator;
import com.elbedex.wizapp.utils.views.PopupSheetFragment;
import com.elbedex.wizapp.viewmodels.boost.BoostActivityPaymentViewModel;

import java.util.ArrayList;
import java.util.List;

public class BoostActivityPaymentActivity extends BaseBoostActivityPaymentActivity implements BillingListener {

    private static final String TAG = BoostActivityPaymentActivity.class.getSimpleName();
    ActivityBoostActivityPaymentBinding binding;
    AppPreferences sessionManager;
    BillingManager billingManager;

    BoostActivityPaymentViewModel viewModel;

    BoostProduct selectedPlan;
    List<BoostProduct> plans = new ArrayList<>();

    PopupSheetFragment progressDialog;

    /**
     * Stays 0 when the launching intent carries no activityId extra.
     */
    int activityId = 0;

    private void bindListeners() {
        // close button
        binding.closeButton.setOnClickListener(this::onCloseClicked);

        // boost button
        binding.boostButton.setOnClickListener(this::onPayClicked);
    }

    private void readIntentExtras(Intent intent) {
        if (intent == null)
            return;

        activityId = intent.getIntExtra("activityId", 0);
    }

    private void setupUi() {
        // set click listeners
        bindListeners();
    }

    private void onCloseClicked(View v) {
        // animate
        ViewAnimator.fadeIn(binding.closeButton);

        // finish activity
        finish();
    }

    private void onPayClicked(View v) {
        // animate
        ViewAnimator.bounceFadeIn(binding.boostButton);


        // The sheet is kept in progressDialog so that both its own close callback and
        // onPurchasesRestored can dismiss it. It lists the plans built in onCreate, which may be
        // empty.
        progressDialog = PaymentSheetLauncher.showPaymentSheet(this, plans, getString(R.string.activity_boost), getString(R.string.activity_boost_payment_description), new BoostItemPickerDialog.ItemPickerDialogListener() {
            @Override
            public void onItemChosen(BoostProduct product) {
                // The plan picked in the sheet replaces the one preselected in onCreate.
                selectedPlan = product;
                launchPurchase();
            }

            @Override
            public void onClose() {
                progressDialog.dismissAndRemove();
            }
        });
    }

    /**
     * Makes this activity the billing manager's listener before the flow starts, so
     * onPurchasesRestored and onError arrive here. It then launches the purchase for the chosen
     * plan's product id.
     */
    private void launchPurchase() {
        // get sku and launch billing process
        if (billingManager == null)
            return;

        // set the instance listener
        billingManager.setListener(this);

        // launch purchase process
        SkuDetails skuDetails = billingManager.getSkuDetails(selectedPlan.getProductId());
        billingManager.launchPurchase(BoostActivityPaymentActivity.this, skuDetails);

        // set a callback for the purchase process
        billingManager.setPurchaseResultListener(new BillingManager.PurchaseResultListener() {
            @Override
            public void onPurchase(Purchase purchase, @NonNull BillingResult billingResult) {
                viewModel.purchaseBoost(purchase, activityId);
                // remove purchase callback listener as we've got the result
                billingManager.setPurchaseResultListener(null);
            }
        });
    }

    @Override
    public void onPurchasesRestored(List<Purchase> purchases) {
        // end dialog
        progressDialog.dismissAndRemove();

        // send success
        BoostSuccessNavigator.open(BoostActivityPaymentActivity.this, getString(R.string.x_successful, getString(R.string.activity_boost)));
        // Result 999 is set before finish so that the caller's onActivityResult receives it.
        setResult(999);

        // finish activity
        finish();
    }

    @Override
    public void onError(String errorMessage) {

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // initiate view binder
        binding = ActivityBoostActivityPaymentBinding.inflate(getLayoutInflater());

        // initialise views
        setContentView(binding.getRoot());

        // load session data
        sessionManager = new AppPreferences(this);

        // The billing manager is shared through the application object, and the plan loop below
        // reads its SKU details from it.
        billingManager = ((MyApplication) getApplication()).getLogHelper();

        // fetch price list
        for (String sku : SkuCatalog.activityBoostSkus) {
            // get sku
            SkuDetails skuDetails = billingManager.getSkuDetails(sku);

            // hours
            int boostHours = SkuCatalog.getBoostHours(sku);

            // Each plan keeps its score, and SkuCatalog.getBoostTier also maps that score to the
            // plan's tier.
            int boostScore = SkuCatalog.getBoostScore(sku);
            // SKUs without loaded details are left out, so plans can be empty. Each label combines
            // boostHours with skuDetails.getPrice().
            if (skuDetails != null) {
                BoostProduct plan = new BoostProduct(
                        sku,
                        getString(R.string.x_hours_price, String.valueOf(boostHours), skuDetails.getPrice()),
                        boostScore,
                        SkuCatalog.getBoostTier(boostScore)
                );
                plans.add(plan);
            }
        }

        // set the first plan as selected
        if (!plans.isEmpty()) {
            // Preselecting the first plan keeps selectedPlan non-null whenever at least one plan
            // exists.
            plans.get(0).setSelected(true);
            selectedPlan = plans.get(0);
        }

        // initiate viewModel
        viewModel = new ViewModelProvider(this).get(BoostActivityPaymentViewModel.class);
        // The view model receives the session before any purchase can reach purchaseBoost.
        viewModel.setUser(sessionManager);

        // read intent extras
        readIntentExtras(getIntent());

        // initialise ui
        setupUi();
    }
}
