// Stand-in for the Google Play Billing Library 4 (app-store billing service): connects at once and
// lists the SKUs the app sells from a small table, but answers unpaid: nothing is owned, the
// purchase history is empty and a launched purchase flow ends with USER_CANCELED. Only test code
// (in this package) can make a purchase go through, with setTestPurchaseResult.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class BillingClient {

    public @interface SkuType {
        String INAPP = "inapp";
        String SUBS = "subs";
    }

    public @interface FeatureType {
        String SUBSCRIPTIONS = "subscriptions";
    }

    public @interface BillingResponseCode {
        int SERVICE_TIMEOUT = -3;
        int FEATURE_NOT_SUPPORTED = -2;
        int SERVICE_DISCONNECTED = -1;
        int OK = 0;
        int USER_CANCELED = 1;
        int SERVICE_UNAVAILABLE = 2;
        int BILLING_UNAVAILABLE = 3;
        int ITEM_UNAVAILABLE = 4;
        int DEVELOPER_ERROR = 5;
        int ERROR = 6;
        int ITEM_ALREADY_OWNED = 7;
        int ITEM_NOT_OWNED = 8;
    }

    /** The store listing: SKU id -> {type, title, price}. */
    private static final Map<String, String[]> CATALOG = new LinkedHashMap<>();

    static {
        listing("com.wizapp.premium1moplan", SkuType.SUBS, "Premium 1 month", "$9.99");
        listing("com.wizapp.premium3moplan", SkuType.SUBS, "Premium 3 months", "$24.99");
        listing("com.wizapp.premium6moplan", SkuType.SUBS, "Premium 6 months", "$44.99");
        listing("com.wizapp.ghostinv7", SkuType.SUBS, "Ghost invisibility 7 days", "$2.99");
        listing("com.wizapp.superfilter", SkuType.SUBS, "Super filter", "$4.99");
        listing("com.wizapp.profileboost24hours", SkuType.INAPP, "Profile boost 24 hours", "$4.99");
        listing("com.wizapp.profileboost12hours", SkuType.INAPP, "Profile boost 12 hours", "$2.99");
        listing("com.wizapp.profileboost6hours", SkuType.INAPP, "Profile boost 6 hours", "$1.99");
        listing("com.wizapp.activityboost24hours", SkuType.INAPP, "Activity boost 24 hours", "$4.99");
        listing("com.wizapp.activityboost12hours", SkuType.INAPP, "Activity boost 12 hours", "$2.99");
        listing("com.wizapp.activityboost6hours", SkuType.INAPP, "Activity boost 6 hours", "$1.99");
        listing("com.wizapp.communityboost24hours", SkuType.INAPP, "Community boost 24 hours", "$4.99");
        listing("com.wizapp.communityboost12hours", SkuType.INAPP, "Community boost 12 hours", "$2.99");
        listing("com.wizapp.communityboost6hours", SkuType.INAPP, "Community boost 6 hours", "$1.99");
    }

    private static void listing(String sku, String type, String title, String price) {
        CATALOG.put(sku, new String[]{type, title, price});
    }

    /** What a purchase flow answers; only tests change it. */
    private static int purchaseResult = BillingResponseCode.USER_CANCELED;

    /** Purchases owned by the store account (empty unless a test purchase went through). */
    private static final List<Purchase> OWNED = new ArrayList<>();

    /**
     * Test hook: the response a purchase flow gives from now on. With OK the flow buys the SKU
     * it was launched for. Nothing in the app calls this.
     */
    static void setTestPurchaseResult(int responseCode) {
        purchaseResult = responseCode;
        if (responseCode != BillingResponseCode.OK) {
            OWNED.clear();
        }
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final PurchasesUpdatedListener purchasesUpdatedListener;
    private boolean ready;

    private BillingClient(PurchasesUpdatedListener purchasesUpdatedListener) {
        this.purchasesUpdatedListener = purchasesUpdatedListener;
    }

    /**
     * The context is ignored in this stub, unlike the library, which needs it to reach the Play
     * Store.
     */
    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public boolean isReady() {
        return ready;
    }

    /**
     * onBillingServiceDisconnected is never called in this stub, whereas the library calls it when
     * its connection to the Play Store is lost.
     */
    public void startConnection(BillingClientStateListener listener) {
        mainHandler.post(() -> {
            ready = true;
            listener.onBillingSetupFinished(result(BillingResponseCode.OK));
        });
    }

    public void endConnection() {
        ready = false;
    }

    /**
     * Any feature name counts as supported once connected in this stub, unlike the library, which
     * answers FEATURE_NOT_SUPPORTED for features the installed Play Store lacks.
     */
    public BillingResult isFeatureSupported(String feature) {
        return result(ready ? BillingResponseCode.OK : BillingResponseCode.SERVICE_DISCONNECTED);
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener listener) {
        List<SkuDetails> details = new ArrayList<>();
        for (String sku : params.getSkusList()) {
            String[] listing = CATALOG.get(sku);
            if (listing != null && listing[0].equals(params.getSkuType())) {
                try {
                    details.add(new SkuDetails(new JSONObject()
                            .put("productId", sku)
                            .put("type", listing[0])
                            .put("title", listing[1])
                            .put("price", listing[2])
                            .toString()));
                } catch (JSONException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        mainHandler.post(() -> listener.onSkuDetailsResponse(result(BillingResponseCode.OK), details));
    }

    public Purchase.PurchasesResult queryPurchases(String skuType) {
        List<Purchase> purchases = new ArrayList<>();
        for (Purchase purchase : OWNED) {
            String[] listing = CATALOG.get(purchase.getSkus().get(0));
            if (listing != null && listing[0].equals(skuType)) {
                purchases.add(purchase);
            }
        }
        return new Purchase.PurchasesResult(result(BillingResponseCode.OK), purchases);
    }

    /**
     * The skuType is ignored in this stub, while the library returns the account's most recent
     * purchase of each SKU of that type.
     */
    public void queryPurchaseHistoryAsync(String skuType, PurchaseHistoryResponseListener listener) {
        mainHandler.post(() -> listener.onPurchaseHistoryResponse(result(BillingResponseCode.OK),
                Collections.<PurchaseHistoryRecord>emptyList()));
    }

    /**
     * Shows no store sheet: the flow is reported as launched and its outcome reaches the
     * PurchasesUpdatedListener afterwards (USER_CANCELED unless a test set another result).
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        SkuDetails skuDetails = params.getSkuDetails();
        BillingResult outcome;
        List<Purchase> purchases = null;
        if (purchaseResult != BillingResponseCode.OK) {
            outcome = result(purchaseResult);
        } else if (skuDetails == null || !CATALOG.containsKey(skuDetails.getSku())) {
            outcome = result(BillingResponseCode.ITEM_UNAVAILABLE);
        } else {
            Purchase purchase = buy(activity.getPackageName(), skuDetails, params.getObfuscatedAccountId());
            BillingFlowParams.SubscriptionUpdateParams update = params.getSubscriptionUpdateParams();
            if (update != null) {
                OWNED.removeIf(owned -> owned.getPurchaseToken().equals(update.getOldSkuPurchaseToken()));
            }
            OWNED.add(purchase);
            purchases = Collections.singletonList(purchase);
            outcome = result(BillingResponseCode.OK);
        }
        List<Purchase> updated = purchases;
        mainHandler.post(() -> purchasesUpdatedListener.onPurchasesUpdated(outcome, updated));
        return result(BillingResponseCode.OK);
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener listener) {
        int code = BillingResponseCode.ITEM_NOT_OWNED;
        for (int i = 0; i < OWNED.size(); i++) {
            Purchase owned = OWNED.get(i);
            if (owned.getPurchaseToken().equals(params.getPurchaseToken())) {
                try {
                    OWNED.set(i, new Purchase(new JSONObject(owned.getOriginalJson()).put("acknowledged", true).toString(), ""));
                } catch (JSONException e) {
                    throw new IllegalStateException(e);
                }
                code = BillingResponseCode.OK;
            }
        }
        int responseCode = code;
        mainHandler.post(() -> listener.onAcknowledgePurchaseResponse(result(responseCode)));
    }

    public void consumeAsync(ConsumeParams params, ConsumeResponseListener listener) {
        String token = params.getPurchaseToken();
        int code = owns(token) ? BillingResponseCode.OK : BillingResponseCode.ITEM_NOT_OWNED;
        OWNED.removeIf(owned -> owned.getPurchaseToken().equals(token));
        mainHandler.post(() -> listener.onConsumeResponse(result(code), token));
    }

    private static boolean owns(String purchaseToken) {
        for (Purchase owned : OWNED) {
            if (owned.getPurchaseToken().equals(purchaseToken)) {
                return true;
            }
        }
        return false;
    }

    private static Purchase buy(String packageName, SkuDetails skuDetails, String obfuscatedAccountId) {
        try {
            JSONObject json = new JSONObject()
                    .put("orderId", "GPA.0000-" + (OWNED.size() + 1))
                    .put("packageName", packageName)
                    .put("productId", skuDetails.getSku())
                    .put("purchaseTime", System.currentTimeMillis())
                    .put("purchaseState", 0)
                    .put("purchaseToken", UUID.randomUUID().toString())
                    .put("autoRenewing", SkuType.SUBS.equals(skuDetails.getType()))
                    .put("acknowledged", false);
            if (obfuscatedAccountId != null) {
                json.put("obfuscatedAccountId", obfuscatedAccountId);
            }
            return new Purchase(json.toString(), "");
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static BillingResult result(int responseCode) {
        return new BillingResult(responseCode, responseCode == BillingResponseCode.OK ? "" : "Response code " + responseCode);
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        private Builder() {
        }

        /**
         * A no-op in this stub. The library's build() throws when this was not called or when no
         * listener was set, while this stub builds either way.
         */
        public Builder enablePendingPurchases() {
            return this;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }
}
