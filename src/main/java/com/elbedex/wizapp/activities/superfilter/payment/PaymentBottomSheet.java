/*
 * Shows a pop-up sheet offering the super filter subscription and hands both taps back to the
 * caller. newInstance stores the Callback, and onCreate looks up the product's SkuDetails through
 * the application's BillingManager. onCreateView then inflates the layout and fills it from those
 * details through bindContent. The sheet neither buys nor closes itself: the close icon and the
 * continue button each play an animation and then call the matching Callback method.
 */
package com.elbedex.wizapp.activities.superfilter.payment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.billingclient.api.SkuDetails;
import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.billing.BillingManager;
import com.elbedex.wizapp.binding.SuperFilterPaymentBinding;
import com.elbedex.wizapp.utils.MyApplication;
import com.elbedex.wizapp.utils.codec.ViewAnimator;
import com.elbedex.wizapp.utils.views.PopupSheetFragment;

public class PaymentBottomSheet extends PopupSheetFragment {

    private static final String TAG = PaymentBottomSheet.class.getSimpleName();

    SkuDetails skuDetails;
    BillingManager billing;

    /**
     * The callback lives only in this instance's field, not in the arguments Bundle, so it must be
     * passed in here.
     */
    public static PaymentBottomSheet newInstance(Callback callback) {

        PaymentBottomSheet fragment = new PaymentBottomSheet();

        fragment.callback = callback;
        return fragment;
    }

    private SuperFilterPaymentBinding binding;
    private Callback callback;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        billing = ((MyApplication)getActivity().getApplication()).getLogHelper();
        // skuDetails must be set here, before onCreateView, because bindContent reads its price
        // with no null check.
        skuDetails = billing.getSkuDetails("com.wizapp.superfilter");
        setStyle(STYLE_NO_TITLE, R.style.fragmentDialogNoBg);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        binding = SuperFilterPaymentBinding.inflate(inflater, container, false);
        bindContent();

        return binding.getRoot();
    }

    private void bindContent() {

        binding.tvPriceUsd.setText(getString(R.string.x_per_month, skuDetails.getPrice()));
        // The gold coin price is a fixed 400 and does not come from the SKU.
        binding.tvPriceGoldCoin.setText(getString(R.string.x_gold_coins, "400"));

        bindClickListeners();
    }

    private void bindClickListeners() {

        getActivity();

        binding.ivClose.setOnClickListener(this::onCloseClicked);
        binding.btnContinue.setOnClickListener(this::onPurchaseClicked);
    }

    private void onCloseClicked(View view) {
        ViewAnimator.fadeIn(binding.ivClose);
        callback.onClose();
    }

    private void onPurchaseClicked(View view) {
        ViewAnimator.bounceFadeIn(binding.btnContinue);
        callback.onPurchase();
    }

    public interface Callback {
        void onPurchase();
        void onClose();
    }
}
