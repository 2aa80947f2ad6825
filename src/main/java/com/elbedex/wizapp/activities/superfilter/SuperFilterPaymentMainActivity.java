/*
 * Shows the super filter purchase screen and drives the purchase through the application's
 * BillingManager. On create, setupViews calls loadBilling, which reads the SKU details and
 * purchase records and queries purchase history just to log it. It then fills the texts and binds
 * the buttons. Continue opens a payment sheet. Its purchase action registers this activity as the
 * billing listener and launches the purchase for "com.wizapp.superfilter". When purchases come
 * back through onPurchasesRestored, the sheet is dismissed, the unlocked screen opens and this
 * screen finishes.
 */
package com.elbedex.wizapp.activities.superfilter;

import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchaseHistoryRecord;
import com.android.billingclient.api.PurchaseHistoryResponseListener;
import com.android.billingclient.api.SkuDetails;
import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.activities.navigation.SuperFilterUnlockedNavigator;
import com.elbedex.wizapp.activities.superfilter.payment.PaymentBottomSheet;
import com.elbedex.wizapp.activities.superfilter.state.PaymentSheetLauncher;
import com.elbedex.wizapp.billing.BillingListener;
import com.elbedex.wizapp.billing.BillingManager;
import com.elbedex.wizapp.binding.SuperFilterPaymentBinding;
import com.elbedex.wizapp.models.PurchaseRecord;
import com.elbedex.wizapp.utils.AppPreferences;
import com.elbedex.wizapp.utils.MyApplication;
import com.elbedex.wizapp.utils.codec.ViewAnimator;
import com.elbedex.wizapp.utils.views.PopupSheetFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SuperFilterPaymentMainActivity extends HiltPaymentActivity implements BillingListener {

    // ============================= CONSTANTS =============================
    private static final String TAG = SuperFilterPaymentMainActivity.class.getSimpleName();

    // ============================= REFERENCES =============================
    private SuperFilterPaymentBinding binding;

    /**
     * Filled from the billing manager in loadBilling and looked up by product id in
     * launchBillingFlow; it stays null if no billing manager is available.
     */
    Map<String, SkuDetails> skuDetailsMap;

    private AppPreferences sessionHelper;

    private BillingManager billingManager;
    /**
     * Replaced by the billing manager's list in loadBilling; the empty list is used only when no
     * billing manager is available.
     */
    private List<PurchaseRecord> subscriptionItems = new ArrayList<>();

    // helpers
    private PopupSheetFragment paymentDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = SuperFilterPaymentBinding.inflate(getLayoutInflater(), null, false);
        setContentView(binding.getRoot());

        sessionHelper = new AppPreferences(this);
        setupViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void onPurchasesRestored(List<Purchase> purchases) {
        // In this class the listener is registered only in launchBillingFlow, which runs from the
        // payment sheet, so paymentDialog has been assigned by the time this is called.
        paymentDialog.dismissAndRemove();
        SuperFilterUnlockedNavigator.launch(this);
        finish();
    }

    /**
     * The screen and the payment sheet are left as they are when an error is reported.
     */
    @Override
    public void onError(String message) {

    }

    // ============================= BINDING =============================

    /**
     * Bind click listeners for this screen
     */
    private void bindListeners() {
        binding.ivClose.setOnClickListener(this::onCloseClicked);
        binding.btnContinue.setOnClickListener(this::onSubscribeClicked);
    }

    private void loadBilling() {
        // Without a billing manager this returns early, so the description text and skuDetailsMap
        // are left unset and launchBillingFlow also does nothing.
        billingManager = ((MyApplication) getApplication()).getLogHelper();

        if (billingManager == null) return;
        skuDetailsMap = billingManager.getSkuDetailsMap();

        // update description field
        binding.tvContent.setText(Html.fromHtml(getString(R.string.super_filter_description)));

        // Query purchase history
        billingManager.getBillingClient().queryPurchaseHistoryAsync("", new PurchaseHistoryResponseListener() {
            @Override
            public void onPurchaseHistoryResponse(@NonNull BillingResult billingResult, @Nullable List<PurchaseHistoryRecord> list) {
                if(list != null) {
                    Log.i(TAG, "onPurchaseHistoryResponse: " + list.size());
                }
            }
        });
        subscriptionItems = billingManager.getPurchaseModels();
    }

    // ============================= VIEW SETUP =============================

    /**
     * Initialize UI components and observers
     */
    private void setupViews() {
        // load billing fields
        loadBilling();

        // set the description for the requirements
        String preferencesString = getString(R.string.preferences);
        String locationString = getString(R.string.location);
        // Joins the two requirement strings, each ending with a period, on separate lines.
        binding.tvCompleteYourPurchase.setText(preferencesString + ".\n" + locationString + ".");

        bindListeners();
    }

    // ============================= EVENTS =============================

    private void onCloseClicked(View view) {
        ViewAnimator.fadeIn(binding.ivClose);
        finish();
    }

    private void onSubscribeClicked(View v) {
        ViewAnimator.bounceFadeIn(binding.btnContinue);

        // The returned sheet is stored so that onClose and onPurchasesRestored can dismiss it.
        paymentDialog = PaymentSheetLauncher.show(this, new PaymentBottomSheet.Callback() {
            @Override
            public void onPurchase() {
                launchBillingFlow();
            }
            @Override
            public void onClose() {
                paymentDialog.dismissAndRemove();
            }
        });
    }

    private void launchBillingFlow() {
        if (billingManager == null) return;
        // The listener must be set before the purchase starts, so that results reach
        // onPurchasesRestored or onError.
        billingManager.setListener(this);
        // If the map has no entry for this product id, get returns null and that null is passed to
        // launchPurchase.
        billingManager.launchPurchase(this, skuDetailsMap.get("com.wizapp.superfilter"));
    }
}
