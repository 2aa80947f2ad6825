/*
 * Lets the user buy a profile boost through the application's BillingManager. onCreate turns each
 * SKU in SkuCatalog.profileBoostSkus that has SkuDetails into a BoostProduct and preselects the
 * first one. Tapping pay shows these products in a payment sheet, and picking one runs
 * startPurchase. The purchase is then handed to the view model with the stored user id, and when
 * the billing listener reports restored purchases the sheet is dismissed, the success screen opens
 * and this activity finishes.
 */
package com.elbedex.wizapp.activities.boost;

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
import com.elbedex.wizapp.activities.boost.navigation.BoostSuccessNavigator;
import com.elbedex.wizapp.billing.BillingListener;
import com.elbedex.wizapp.billing.BillingManager;
import com.elbedex.wizapp.billing.SkuCatalog;
import com.elbedex.wizapp.binding.BoostProfilePaymentBinding;
import com.elbedex.wizapp.utils.AppPreferences;
import com.elbedex.wizapp.utils.MyApplication;
import com.elbedex.wizapp.utils.codec.ViewAnimator;
import com.elbedex.wizapp.utils.views.PopupSheetFragment;
import com.elbedex.wizapp.viewmodels.boost.BoostProfilePaymentViewModel;

import java.util.ArrayList;
import java.util.List;

public class BoostProfilePaymentActivity extends BaseBoostProfilePaymentActivity implements BillingListener {

    private static final String TAG = BoostProfilePaymentActivity.class.getSimpleName();

    BoostProfilePaymentBinding binding;
    AppPreferences activityHelper;
    BoostProfilePaymentViewModel viewModel;
    /**
     * Holds only the products whose SkuDetails were available during onCreate; if none were, it
     * stays empty and selectedOption stays null.
     */
    List<BoostProduct> options = new ArrayList<>();
    BoostProduct selectedOption;
    BillingManager billingManager;

    PopupSheetFragment paymentSheet;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = BoostProfilePaymentBinding.inflate(getLayoutInflater());
        View view = binding.getRoot();
        setContentView(view);

        activityHelper = new AppPreferences(this);
        billingManager = ((MyApplication) getApplication()).getLogHelper();

        // A SKU with no SkuDetails is skipped, so only products with a known price are listed. For
        // a 24-hour SKU, for example, the label is x_hours_price filled with "24" and the price
        // string from SkuDetails, and the tier is derived from the SKU's score.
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

        // The first available product starts out selected, both in the list shown by the sheet and
        // in selectedOption.
        if (!options.isEmpty()) {
            options.get(0).setSelected(true);
            selectedOption = options.get(0);
        }

        viewModel = new ViewModelProvider(this).get(BoostProfilePaymentViewModel.class);
        viewModel.setUser(activityHelper);

        initViews();
    }

    private void setupClickListeners() {
        binding.closeButton.setOnClickListener(this::onCloseClicked);
        binding.payButton.setOnClickListener(v -> onPayClicked(v));
    }

    private void initViews() {
        setupClickListeners();
    }

    private void onCloseClicked(View view) {
        ViewAnimator.fadeIn(binding.closeButton);
        finish();
    }

    private void onPayClicked(View view) {
        ViewAnimator.bounceFadeIn(binding.payButton);
        // The sheet is stored in paymentSheet so that onClose and onPurchasesRestored can dismiss
        // it. Choosing an item replaces selectedOption and starts billing at once, with no
        // separate confirm step.
        paymentSheet = PaymentSheetLauncher.showPaymentSheet(this, options, getString(R.string.profile_boost), getString(R.string.profile_boost_payment_description), new BoostItemPickerDialog.ItemPickerDialogListener() {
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

    @Override
    public void onError(String message) {

    }

    @Override
    public void onPurchasesRestored(List<Purchase> purchases) {
        // Uses the sheet stored by onPayClicked. The success text is x_successful filled with the
        // profile boost name.
        paymentSheet.dismissAndRemove();
        BoostSuccessNavigator.open(this, getString(R.string.x_successful, getString(R.string.profile_boost)));
        finish();
    }

    private void startPurchase() {
        if (billingManager == null)
            return;
        // Registering this activity routes billing errors and restored purchases to onError and
        // onPurchasesRestored.
        billingManager.setListener(this);
        // The SkuDetails are fetched again by the chosen product id, so the purchase uses the
        // manager's current details rather than anything stored in BoostProduct.
        SkuDetails currentProduct = billingManager.getSkuDetails(selectedOption.getProductId());
        billingManager.launchPurchase(this, currentProduct);

        // One-shot listener: it passes the purchase and user id to the view model and then
        // unregisters itself, so a later purchase made elsewhere is not reported through this
        // activity.
        billingManager.setPurchaseResultListener(new BillingManager.PurchaseResultListener() {
            @Override
            public void onPurchase(Purchase purchase, @NonNull BillingResult billingResult) {
                viewModel.purchaseBoost(purchase, activityHelper.getUserId());
                billingManager.setPurchaseResultListener(null);
            }
        });
    }
}
