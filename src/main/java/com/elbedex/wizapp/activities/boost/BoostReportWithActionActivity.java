/*
 * Shows the totals of a finished boost and offers to boost again. readIntentAndLoad copies the
 * action id, date range and type from the intent into the view model and starts the load. The
 * loaded result feeds the animated counters. The boost-again button shows a payment sheet built
 * from the SkuDetails available in SkuCatalog.profileBoostSkus, and choosing an item runs
 * startPurchase, which reports the purchase to the view model as a new boost action. Leaving
 * through cancel or back first opens the boost main screen on tab 1.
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
import com.elbedex.wizapp.activities.boost.fragment.BoostItemPickerDialog;
import com.elbedex.wizapp.activities.boost.label.PaymentSheetLauncher;
import com.elbedex.wizapp.activities.boost.model.BoostProduct;
import com.elbedex.wizapp.activities.boost.model.BoostReportPayload;
import com.elbedex.wizapp.activities.boost.model.BoostReportStats;
import com.elbedex.wizapp.activities.boost.navigation.BoostMainNavigator;
import com.elbedex.wizapp.activities.boost.navigation.BoostSuccessNavigator;
import com.elbedex.wizapp.billing.BillingListener;
import com.elbedex.wizapp.billing.BillingManager;
import com.elbedex.wizapp.billing.SkuCatalog;
import com.elbedex.wizapp.binding.BoostReportWithActionBinding;
import com.elbedex.wizapp.utils.AppPreferences;
import com.elbedex.wizapp.utils.MyApplication;
import com.elbedex.wizapp.utils.codec.ViewAnimator;
import com.elbedex.wizapp.utils.views.PopupSheetFragment;
import com.elbedex.wizapp.viewmodels.boost.BoostReportWithActionViewModel;
import com.google.android.gms.common.util.Strings;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class BoostReportWithActionActivity extends BaseBoostReportWithActionActivity implements BillingListener {

    private static final String TAG = BoostReportWithActionActivity.class.getSimpleName();

    BoostReportWithActionBinding binding;

    AppPreferences activityHelper;
    BoostReportWithActionViewModel viewModel;

    /**
     * Filled in onCreate only with products whose SkuDetails are available; the first one is
     * preselected into selectedOption.
     */
    List<BoostProduct> options = new ArrayList<>();
    BoostProduct selectedOption;

    BillingManager billingManager;
    PopupSheetFragment paymentSheet;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = BoostReportWithActionBinding.inflate(getLayoutInflater());

        View view = binding.getRoot();
        setContentView(view);

        activityHelper = new AppPreferences(this);
        billingManager = ((MyApplication) getApplication()).getLogHelper();

        // SKUs without SkuDetails are skipped. Each label is x_hours_price filled with the SKU's
        // hours and price, and the tier comes from its score.
        for (String skuKey : SkuCatalog.profileBoostSkus) {
            SkuDetails current = billingManager.getSkuDetails(skuKey);
            int duration = SkuCatalog.getBoostHours(skuKey);
            int score = SkuCatalog.getBoostScore(skuKey);

            if (current != null) {
                BoostProduct product = new BoostProduct(
                        skuKey,
                        getString(R.string.x_hours_price, String.valueOf(duration), current.getPrice()),
                        score,
                        SkuCatalog.getBoostTier(score)
                );

                options.add(product);
            }
        }

        if (!options.isEmpty()) {
            options.get(0).setSelected(true);
            selectedOption = options.get(0);
        }

        viewModel = new ViewModelProvider(this).get(BoostReportWithActionViewModel.class);
        viewModel.setRepository(activityHelper);

        readIntentAndLoad();
        observeViewModel();
    }

    private void setupClickListeners() {
        binding.btnBoostAgain.setOnClickListener(this::onPayClicked);
        binding.btnCancel.setOnClickListener(this::onBackClicked);
    }

    private void readIntentAndLoad() {
        Intent intent = getIntent();
        // A missing action id becomes -1. Blank dates become null and a blank type becomes
        // "PROFILE" before the view model loads the report.
        int actionId = intent.getIntExtra("boostActionId", -1);
        String startDate = intent.getStringExtra("startDate");
        String endDate = intent.getStringExtra("endDate");
        String boostType = intent.getStringExtra("boost_type");

        viewModel.setActionId(actionId);
        viewModel.setStartDate(Strings.isEmptyOrWhitespace(startDate) ? null : startDate);
        viewModel.setEndDate(Strings.isEmptyOrWhitespace(endDate) ? null : endDate);
        viewModel.setType(Strings.isEmptyOrWhitespace(boostType) ? "PROFILE" : boostType);

        viewModel.loadReport();
    }

    private void observeViewModel() {
        viewModel.getLoading().observe(this, this::updateLoadingVisibility);
        // Each result is passed to bindReportTotals. Click listeners are wired only after both
        // observers are registered.
        viewModel.getResult().observe(this, this::bindReportTotals);
        setupClickListeners();
    }

    private void onPayClicked(View view) {
        ViewAnimator.bounceFadeIn(binding.btnBoostAgain);
        // The sheet is stored so that onClose and onPurchasesRestored can dismiss it. Picking an
        // item replaces selectedOption and starts billing at once.
        paymentSheet = PaymentSheetLauncher.showPaymentSheet(this, options, getString(R.string.activity_boost), getString(R.string.activity_boost_payment_description), new BoostItemPickerDialog.ItemPickerDialogListener() {
            @Override
            public void onItemChosen(BoostProduct option) {
                selectedOption = option;
                startPurchase();
            }

            @Override
            public void onClose() {
                paymentSheet.dismissAndRemove();
            }
        });
    }

    /**
     * The cancel button goes through onBackPressed, so it also opens the boost main screen before
     * closing.
     */
    private void onBackClicked(View view) {
        ViewAnimator.fadeIn(binding.btnCancel);
        onBackPressed();
    }

    private void updateLoadingVisibility(Boolean isLoading) {
        if (isLoading)
            binding.rlLoadingMain.setVisibility(View.VISIBLE);
        else
            binding.rlLoadingMain.setVisibility(View.GONE);
    }

    private void bindReportTotals(BoostReportPayload report) {
        // Without a report or its content the counters keep their current text.
        if (report != null && report.getContent() != null) {
            BoostReportStats stats = report.getContent();
            // Thousands are grouped and up to two decimals are kept, for example 1234.5 gives
            // "1,234.5". Each count animates up from 0 over 1000 ms.
            DecimalFormat formatter = new DecimalFormat("#,###.##");

            binding.tvViewCount.setAnimationDuration(1000L).setDecimalFormat(formatter).countAnimation(0, stats.getTotalView());
            binding.tvClickCount.setAnimationDuration(1000L).setDecimalFormat(formatter).countAnimation(0, stats.getTotalClick());
            binding.tvAddedCount.setAnimationDuration(1000L).setDecimalFormat(formatter).countAnimation(0, stats.getTotalAchieveGoal());
        }
    }

    private void startPurchase() {
        if (billingManager == null)
            return;
        billingManager.setListener(this);
        // The SkuDetails are fetched again by the chosen product id, so the manager's current
        // details are used for the purchase.
        SkuDetails currentProduct = billingManager.getSkuDetails(selectedOption.getProductId());
        billingManager.launchPurchase(this, currentProduct);

        // One-shot listener: it reports the purchase to the view model together with the stored
        // user id and then removes itself.
        billingManager.setPurchaseResultListener(new BillingManager.PurchaseResultListener() {
            @Override
            public void onPurchase(Purchase purchase, @NonNull BillingResult billingResult) {
                viewModel.createBoostAction(purchase, activityHelper.getUserId());
                billingManager.setPurchaseResultListener(null);
            }
        });
    }

    @Override
    public void onError(String message) {

    }

    @Override
    public void onPurchasesRestored(List<Purchase> purchases) {
        // Finishing here does not go through onBackPressed, so no main screen is opened after a
        // successful purchase.
        paymentSheet.dismissAndRemove();
        BoostSuccessNavigator.open(this, getString(R.string.x_successful, getString(R.string.profile_boost)));
        finish();
    }

    @Override
    public void onBackPressed() {
        // Opens the boost main screen on tab index 1 before the default back handling closes this
        // activity.
        BoostMainNavigator.openWithTab(this, 1);
        super.onBackPressed();
    }
}
