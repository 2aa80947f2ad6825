/*
 * Sells ghost invisibility. onCreate stores the invisibility state from AppPreferences in the view
 * model, looks up the SkuDetails for this product from the application's BillingManager, and shows
 * its price. Continue makes this screen the manager's listener and starts the purchase flow. The
 * manager then calls back onPurchasesRestored, which opens the unlocked screen and closes this
 * one, or onError, which does nothing.
 */
package com.elbedex.wizapp.activities.ghostinvisibility;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.activities.navigation.GhostInvisibilityUnlockedNavigator;
import com.elbedex.wizapp.billing.BillingListener;
import com.elbedex.wizapp.billing.BillingManager;
import com.elbedex.wizapp.utils.AppPreferences;
import com.elbedex.wizapp.utils.MyApplication;
import com.elbedex.wizapp.utils.codec.ViewAnimator;
import com.elbedex.wizapp.viewmodels.ghostinvisibility.GhostInvisibilityMainViewModel;

import java.util.List;

/**
 * Paywall for ghost invisibility: shows the price of "com.wizapp.ghostinv7" and starts its
 * purchase through the shared billing manager. A completed purchase opens the unlocked screen.
 */
public class GhostInvisibilityMainActivity extends InjectableMainActivity implements BillingListener {

    private static final String SKU = "com.wizapp.ghostinv7";

    private GhostInvisibilityMainViewModel viewModel;
    private BillingManager billingManager;
    private SkuDetails skuDetails;

    private ImageView closeButton;
    private Button continueButton;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ghost_invisibility_main);

        viewModel = new ViewModelProvider(this).get(GhostInvisibilityMainViewModel.class);
        viewModel.setInvisibilityState(new AppPreferences(this));

        closeButton = findViewById(R.id.ivClose);
        continueButton = findViewById(R.id.btnContinue);
        TextView priceText = findViewById(R.id.tvPrice);

        // Without a billing manager there is no price and continuing does nothing.
        billingManager = ((MyApplication) getApplication()).getLogHelper();
        if (billingManager != null) {
            skuDetails = billingManager.getSkuDetails(SKU);
        }
        // skuDetails stays null when there is no manager or getSkuDetails returns null for this
        // product; the price text then keeps its layout value.
        if (skuDetails != null) {
            priceText.setText(getString(R.string.x_per_month, skuDetails.getPrice()));
        }

        closeButton.setOnClickListener(this::onCloseClicked);
        continueButton.setOnClickListener(this::onContinueClicked);
    }

    private void onCloseClicked(View view) {
        ViewAnimator.fadeIn(closeButton);
        finish();
    }

    private void onContinueClicked(View view) {
        ViewAnimator.bounceFadeIn(continueButton);
        // The animation runs before the check, so a tap animates even when no purchase can be
        // started.
        if (billingManager == null || skuDetails == null) return;
        // The listener is set only here, right before launching, so purchase callbacks reach this
        // screen only after Continue has been tapped.
        billingManager.setListener(this);
        billingManager.launchPurchase(this, skuDetails);
    }

    @Override
    public void onPurchasesRestored(List<Purchase> activePurchases) {
        GhostInvisibilityUnlockedNavigator.launch(this);
        finish();
    }

    @Override
    public void onError(String errorRes) {
    }
}
