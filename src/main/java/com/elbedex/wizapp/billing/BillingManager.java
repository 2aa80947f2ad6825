/*
 * Wraps the Play Billing client to load product details, run purchases and keep owned purchases in
 * step with local preferences and the server. The constructor builds the client with this object
 * as its purchase listener and starts connecting. Once setup succeeds, subscription details are
 * loaded before in-app details, and then owned purchases and purchase history are queried.
 * Purchase updates pass through processPurchases: new unacknowledged PURCHASED items are tracked
 * and acknowledged, boosts are consumed, other skus are reported to the server, the account's
 * purchases are saved and handed to the listener, and then premium plans are consumed while the
 * rest are acknowledged. Requests that need the client go through runWhenConnected, which reads
 * the connected flag set by the setup callback.
 */
package com.elbedex.wizapp.billing;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchaseHistoryRecord;
import com.android.billingclient.api.PurchaseHistoryResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.apiClients.ApiClient;
import com.elbedex.wizapp.models.ApiResponse5;
import com.elbedex.wizapp.models.CheckSubscriptionResponse;
import com.elbedex.wizapp.models.PurchaseRecord;
import com.elbedex.wizapp.utils.AppPreferences;
import com.elbedex.wizapp.utils.events.SubscriptionEvent;
import com.elbedex.wizapp.utils.codec.AppUtils;
import com.mixpanel.android.mpmetrics.MixpanelAPI;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The constructor registers this object as the client's purchases-updated listener, so results for
 * flows it launches arrive in onPurchasesUpdated.
 */
public class BillingManager implements PurchasesUpdatedListener {

    private static final String TAG = "com.elbedex.wizapp.e.m";

    private BillingClient billingClient;
    private Context context;
    private UiMessenger uiMessenger;
    private BillingListener listener;
    /**
     * The account's owned purchases. handleNewPurchase adds only those whose account id matches
     * the stored user id or is empty, and processPurchases never clears it. queryPurchases and
     * clearPurchases empty it, and queryPurchaseHistory refills it from fresh queries without the
     * account check.
     */
    private final List<Purchase> activePurchases = new ArrayList<>();
    /**
     * Stays null until storePurchases, applySubscriptionResponse or clearPurchases assigns a new
     * list; getPurchaseModels hides the null.
     */
    List<PurchaseRecord> purchaseModels;
    private AppPreferences preferences;
    private PurchaseResultListener purchaseResultListener;

    /**
     * Replaced only when the SUBS history comes back non-empty, after which the INAPP history is
     * appended to it.
     */
    private final List<PurchaseHistoryRecord> purchaseHistory = new ArrayList<>();
    /**
     * Keyed by sku id and merged from both detail queries; the shown code adds entries but never
     * removes any.
     */
    Map<String, SkuDetails> skuDetailsMap = new HashMap<>();

    /**
     * Starts false, so the first request through runWhenConnected opens a connection. It becomes
     * true only when setup returns OK and goes back to false on disconnect.
     */
    private boolean connected;

    /**
     * Tokens already scheduled to be consumed
     */
    private Set<String> consumingTokens;

    /**
     * The context is kept for preferences and string resources, and the messenger shows the error
     * text chosen in handleBillingError.
     */
    public BillingManager(@NonNull Context context, @NonNull UiMessenger uiMessenger) {
        this.context = context;
        this.uiMessenger = uiMessenger;

        // Create the billing client
        Log.d(TAG, "Creating Billing client.");
        // Pending purchases are enabled, so updates can carry PENDING purchases, which
        // processPurchases only logs.
        billingClient = BillingClient.newBuilder(context).enablePendingPurchases().setListener(this).build();

        // Connects only when the client is not ready yet; when setup succeeds, onSetupFinished
        // loads details, purchases and history.
        connectBillingService();

        preferences = new AppPreferences(context);
    }

    // ============== public apis and listeners ===============

    /**
     * Launches the purchase dialog for the sku purchase
     *
     * @param activity the activity calling the method
     * @param details  selected product sku details object
     */
    public void launchPurchase(@NonNull Activity activity, @NonNull SkuDetails details) {
        // Returns silently when the client is null or the subscriptions feature check fails, and
        // this applies to in-app boost skus as well.
        if (!areSubscriptionsSupported()) {
            return;
        }
        runWhenConnected(() -> {
            launchPurchaseFlow(details, activity);
        });
    }


    /**
     * Listener to the updated purchase list
     */
    @Override
    public void onPurchasesUpdated(@NonNull BillingResult result, @Nullable List<Purchase> purchases) {
        Log.d(TAG, "onPurchasesUpdate() responseCode: " + result.getResponseCode());
        // An OK code with a null list still goes to handleBillingError, where the OK branch
        // reports "Setup successful!" through listener.onError. A cancelled flow (code 1) takes
        // the same route.
        if (result.getResponseCode() == BillingClient.BillingResponseCode.OK &&
                purchases != null) {
            processPurchases(purchases);
        } else {
            handleBillingError(result);
        }
    }

    public void setListener(BillingListener listener) {
        this.listener = listener;
    }

    public void setPurchaseResultListener(PurchaseResultListener purchaseResultListener) {
        this.purchaseResultListener = purchaseResultListener;
    }


    /**
     * Replaces purchaseModels with one record built from the server response. It has an empty
     * order id and a purchase time of 0 because the response carries only the receipt and product
     * id. The premium flag is only ever set true here; a non-premium product id leaves the stored
     * value untouched.
     */
    public void applySubscriptionResponse(CheckSubscriptionResponse response) {
        purchaseModels = new ArrayList<>();
        PurchaseRecord record = new PurchaseRecord();
        record.purchaseToken = response.getReceipt();
        record.orderID = "";
        record.skuID = response.getProductId();
        record.purchaseTime = 0L;
        purchaseModels.add(record);
        AppPreferences preferences = new AppPreferences(context);
        if (purchaseModels.size() > 0) {
            preferences.setInAppBilling(purchaseModels);
            String productId = response.getProductId();
            if (productId.equals(SkuCatalog.premiumSkus[0]) ||
                    productId.equals(SkuCatalog.premiumSkus[1]) ||
                    productId.equals(SkuCatalog.premiumSkus[2])) {
                preferences.setPremiumAccount(true);
            }
        }
    }
    /**
     * Acts only on PURCHASED purchases that are not yet acknowledged, so a purchase that comes
     * back in a later query is not tracked or reported again once it has been acknowledged. The
     * acknowledgement callback runs its branch whatever result code it receives.
     */
    public  void trackPurchase(Purchase purchase){
        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
            if (!purchase.isAcknowledged()) {
                // Analytics failures are swallowed so that they never stop the acknowledgement
                // below.
                try {
                    MixpanelAPI tracker = MixpanelAPI.getInstance(context, "YOUR_MIXPANEL_TOKEN");
                    JSONObject props = new JSONObject();
                    props.put("membership", purchase.getSkus().get(0));
                    tracker.track("Subscription Purchased", props);
                } catch (Exception ignored) {
                }
                AcknowledgePurchaseParams acknowledgePurchaseParams =
                        AcknowledgePurchaseParams.newBuilder()
                                .setPurchaseToken(purchase.getPurchaseToken())
                                .build();
                // Calls the client directly instead of through runWhenConnected, so it relies on
                // the connection that delivered the purchase.
                billingClient.acknowledgePurchase(acknowledgePurchaseParams, new AcknowledgePurchaseResponseListener() {
                    @Override
                    public void onAcknowledgePurchaseResponse(@NonNull BillingResult billingResult) {
                        // Only the first sku is checked. Boosts are consumed so they can be bought
                        // again; any other sku is reported to the server through verifyPurchase.
                        if (AppUtils.containsString(SkuCatalog.allBoostSkus, purchase.getSkus().get(0))) {
                            ConsumeParams consumeParams =
                                    ConsumeParams.newBuilder()
                                            .setPurchaseToken(purchase.getPurchaseToken())
                                            .build();
                            billingClient.consumeAsync(consumeParams, new ConsumeResponseListener() {
                                @Override
                                public void onConsumeResponse(@NonNull BillingResult billingResult, @NonNull String s) {
                                    Log.i(TAG, "onConsumeResponse: " + s);
                                    // Posted sticky so that subscribers registering after the
                                    // consume completes still receive the event.
                                    EventBus.getDefault().postSticky(new SubscriptionEvent(purchase.getSkus().get(0), true));
                                }
                            });
                            // The listener gets the acknowledgement result and is called before
                            // the asynchronous consume has finished.
                            if (purchaseResultListener != null)
                                purchaseResultListener.onPurchase(purchase, billingResult);
                        } else
                            verifyPurchase(purchase);
                        // Refreshes the history and, when the SUBS history is non-empty, rebuilds
                        // activePurchases.
                        queryPurchaseHistory();
                    }
                });
            }
        }
    }

    /**
     * In the shown code this is called only for boost purchases, from trackPurchase.
     */
    public interface PurchaseResultListener {
        void onPurchase(Purchase purchase, @NonNull BillingResult billingResult);
    }

    /**
     * Resets only the in-memory lists; preferences, sku details and history stay as they are.
     */
    public void clearPurchases() {
        activePurchases.clear();
        purchaseModels = new ArrayList<>();
    }

    /**
     * Ends the billing connection
     */
    public void destroy() {
        Log.d(TAG, "Destroying the manager.");

        if (billingClient != null && billingClient.isReady()) {
            billingClient.endConnection();
            billingClient = null;
        }
    }

    /**
     * Returns null once destroy has ended a ready connection.
     */
    public BillingClient getBillingClient() {
        return billingClient;
    }

    /**
     * Never returns null. When the list exists, callers get the field's own list rather than a
     * copy.
     */
    public List<PurchaseRecord> getPurchaseModels() {
        if (purchaseModels == null) return new ArrayList<>();

        return purchaseModels;
    }

    @Nullable
    public SkuDetails getSkuDetails(String skuTarget) {
        if (skuDetailsMap == null) {
            return null;
        }

        // Null until the detail queries have returned this sku, or when the id is not in the
        // catalog.
        return skuDetailsMap.get(skuTarget);
    }

    public Map<String, SkuDetails> getSkuDetailsMap() {
        return skuDetailsMap;
    }

    // ============== subscription purchase and sync ===============

    /**
     * Handles the purchases: stores them, then consumes premium plans and acknowledges the rest
     *
     * @param purchases the purchased item list
     */
    private void processPurchases(List<Purchase> purchases) {
        if (purchases.size() > 0) {
            Log.d(TAG, "purchase list size: " + purchases.size());
        }

        // PENDING purchases are only logged here and reach storePurchases only if an earlier call
        // had added them.
        for (Purchase purchase : purchases) {
            if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                handleNewPurchase(purchase);
            } else if (purchase.getPurchaseState() == Purchase.PurchaseState.PENDING) {
                Log.d(TAG, "Received a pending purchase of SKU: " + purchase.getSkus().get(0));
            }
        }

        // Stores all of activePurchases, including entries from earlier calls, not just this
        // batch.
        storePurchases(activePurchases);

        // Covers every purchase in the batch whatever its state, pending ones included.
        for (Purchase purchase : purchases) {
            if (purchase.getSkus().contains(SkuCatalog.premiumSkus[0])
                    || purchase.getSkus().contains(SkuCatalog.premiumSkus[1])
                    || purchase.getSkus().contains(SkuCatalog.premiumSkus[2])) {
                consumeWhenReady(purchase);
            } else {
                acknowledgeWhenReady(purchase);
            }
        }
    }

    private void acknowledgeWhenReady(Purchase purchase) {
        runWhenConnected(() -> acknowledgePurchase(purchase));
    }

    /**
     * The result is only logged, and a failed acknowledgement is not retried here.
     */
    private void acknowledgePurchase(Purchase purchase) {
        AcknowledgePurchaseParams acknowledgePurchaseParams =
                AcknowledgePurchaseParams.newBuilder()
                        .setPurchaseToken(purchase.getPurchaseToken())
                        .build();

        billingClient.acknowledgePurchase(acknowledgePurchaseParams, billingResult -> {
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                Log.d(TAG, "onAcknowledgePurchaseResponse: " + billingResult.getResponseCode());
            } else {
                Log.d(TAG, "onAcknowledgePurchaseResponse: " + billingResult.getDebugMessage());
            }
        });
    }

    /**
     * Skips a token that is already scheduled, so repeated updates or queries for the same premium
     * purchase consume it only once.
     */
    private void consumeWhenReady(Purchase purchase) {
        if (consumingTokens == null) {
            consumingTokens = new HashSet<>();
        } else if (consumingTokens.contains(purchase.getPurchaseToken())) {
            Log.d(TAG, "Token was already scheduled to be consumed - skipping...");
            return;
        }

        consumingTokens.add(purchase.getPurchaseToken());
        // The consume outcome is only logged.
        final ConsumeResponseListener responseListener = (billingResult, purchaseToken) -> {
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                Log.d(TAG, "onConsumeResponse, Purchase Token: " + purchaseToken);
            } else {
                Log.d(TAG, "onConsumeResponse: " + billingResult.getDebugMessage());
            }
        };
        runWhenConnected(() -> consumePurchase(purchase, responseListener));
    }

    private void consumePurchase(Purchase purchase, ConsumeResponseListener listener) {
        ConsumeParams consumeParams =
                ConsumeParams.newBuilder()
                        .setPurchaseToken(purchase.getPurchaseToken())
                        .build();
        billingClient.consumeAsync(consumeParams, listener);
    }

    /**
     * Tracking runs before the account check, so the acknowledgement and the server report happen
     * even for purchases that are not kept in activePurchases.
     */
    private void handleNewPurchase(Purchase purchase) {
        Log.d(TAG, "Got a purchase: " + purchase);

        trackPurchase(purchase);

        String userIdJson = purchase.getAccountIdentifiers().getObfuscatedAccountId();
        // The account id is the user id set in launchPurchaseFlow. For example, stored user id 42
        // matches "42", and an empty id, which comes from purchases made without one, is also
        // accepted.
        if (userIdJson.equalsIgnoreCase(String.valueOf(new AppPreferences(context).getUserId())) || userIdJson.isEmpty()) {
            activePurchases.add(purchase);
        }
    }

    /**
     * Sends the purchase receipt to the server
     */
    private void verifyPurchase(Purchase purchase) {
        if (isPremiumSku(purchase.getSkus().get(0)))
            sendSubscriptionReceipt(purchase);
        else
            sendInAppReceipt(purchase);
    }

    /**
     * Send subscription receipt to server
     */
    private void sendSubscriptionReceipt(Purchase purchase) {
        HashMap<String, String> map = new HashMap<>();
        map.put("receipt", purchase.getPurchaseToken());
        map.put("last_purchase_device", "2");
        // The end of the billing period that contains the current time, from computeValidUntil.
        map.put("valid_up_to", computeValidUntil(purchase));
        map.put("product_id", purchase.getSkus().get(0));
        map.put("package_name", purchase.getPackageName());
        ApiClient.getAuthenticatedApi().addSubscription(map).enqueue(new Callback<ApiResponse5>() {
            @Override
            public void onResponse(Call<ApiResponse5> call, Response<ApiResponse5> response) {
                EventBus.getDefault().postSticky(new SubscriptionEvent(purchase.getSkus().get(0), true));
                preferences.setPremiumAccount(true);
            }

            @Override
            public void onFailure(Call<ApiResponse5> call, Throwable t) {

            }
        });
    }



    /**
     * Send in app receipt to server
     **/

    private void sendInAppReceipt(Purchase purchase) {
        HashMap<String, String> map = new HashMap<>();
        map.put("applicationId", "com.elbedex.SwiftSpar");
        map.put("paymentSystem", "ANDROID_IN_APP_PURCHASES");
        map.put("productId", purchase.getSkus().get(0));
        map.put("receipt", purchase.getPurchaseToken());

        ApiClient.getAuthenticatedApi().addSubscriptionV3(map).enqueue(new Callback<ApiResponse5>() {
            @Override
            public void onResponse(Call<ApiResponse5> call, Response<ApiResponse5> response) {
                EventBus.getDefault().postSticky(new SubscriptionEvent(purchase.getSkus().get(0), true));
            }

            @Override
            public void onFailure(Call<ApiResponse5> call, Throwable t) {

            }
        });
    }

    /**
     * Calculates the end of the current billing period of the purchase
     */
    private String computeValidUntil(Purchase purchase) {
        Date purchaseDate = new Date(purchase.getPurchaseTime());
        Calendar cal = Calendar.getInstance();
        cal.setTime(purchaseDate);
        Date currentDate = new Date();

        while (cal.getTime().before(currentDate)) {

            // Only the first sku sets the period: one month for the 1-month plan, ghostinv7 and
            // superfilter, and three or six months for the longer plans.
            switch (purchase.getSkus().get(0)) {
                case "com.wizapp.premium1moplan":
                case "com.wizapp.ghostinv7":
                case "com.wizapp.superfilter":
                    cal.add(Calendar.MONTH, 1);
                    break;
                case "com.wizapp.premium3moplan":
                    cal.add(Calendar.MONTH, 3);
                    break;
                case "com.wizapp.premium6moplan":
                    cal.add(Calendar.MONTH, 6);
                    break;
            }
        }

        cal.getTimeInMillis();
        // Formatted in the device's default time zone, with the US locale keeping the digits in
        // ASCII.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);

        return dateFormat.format(cal.getTime());
    }

    /**
     * Returns the index of the first premium purchase, or -1 when there is none
     */
    private int findPremiumPurchaseIndex(List<Purchase> purchases) {
        int ret = -1;
        for (int i = 0; i < purchases.size(); i++) {
            String sku = purchases.get(i).getSkus().get(0);
            if (isPremiumSku(sku)) {
                ret = i;
                break;
            }
        }
        return ret;
    }

    private boolean isPremiumSku(String sku) {
        return AppUtils.containsString(SkuCatalog.premiumSkus, sku);
    }

    /**
     * Launches the billing flow, replacing an auto-renewing premium subscription when one exists
     *
     * @param skuDetails the to be purchased sku details
     */
    private void launchPurchaseFlow(SkuDetails skuDetails, Activity activity) {
        // Launch the purchase flow
        Log.d(TAG, "Launching in-app purchase flow.");
        AppPreferences preferences = new AppPreferences(context);
        List<Purchase> purchases = activePurchases;
        if (purchases == null ||
                purchases.size() <= 0) {
            purchases = new ArrayList<>();
            purchases.addAll(billingClient.queryPurchases(BillingClient.SkuType.SUBS).getPurchasesList());
            purchases.addAll(billingClient.queryPurchases(BillingClient.SkuType.INAPP).getPurchasesList());
        }

        int oldSkuPosition = findPremiumPurchaseIndex(purchases);
        BillingFlowParams subscriptionBuilder;
        // A replacement needs an owned premium purchase whose JSON shows auto-renewing and a
        // premium target. For example, owning a renewing 1-month plan and buying the 3-month plan
        // replaces the old token, while buying a boost takes the plain flow below.
        if (oldSkuPosition >= 0 && isPremiumSku(skuDetails.getSku())
                && purchases.get(oldSkuPosition).getOriginalJson()
                .contains(String.format("\"autoRenewing\":true"))) {
            subscriptionBuilder = BillingFlowParams.newBuilder()
                    .setSubscriptionUpdateParams(BillingFlowParams.SubscriptionUpdateParams.newBuilder()
                            .setOldSkuPurchaseToken(purchases.get(oldSkuPosition).getPurchaseToken())
                            .setReplaceSkusProrationMode(1)
                            .build()
                    )
                    .setSkuDetails(skuDetails)
                    .setObfuscatedAccountId(String.valueOf(preferences.getUserId()))
                    .build();
        } else {
            subscriptionBuilder = BillingFlowParams.newBuilder()
                    .setSkuDetails(skuDetails)
                    .setObfuscatedAccountId(String.valueOf(preferences.getUserId()))
                    .build();
        }

        billingClient.launchBillingFlow(activity, subscriptionBuilder);
    }

    /**
     * Rebuilds activePurchases from scratch: it is cleared here, and processPurchases then refills
     * it through handleNewPurchase.
     */
    private void queryPurchases() {
        activePurchases.clear();
        Purchase.PurchasesResult res = billingClient.queryPurchases(BillingClient.SkuType.INAPP);
        if (areSubscriptionsSupported()) {
            Purchase.PurchasesResult subscriptionResult = billingClient.queryPurchases(BillingClient.SkuType.SUBS);
            Log.d(TAG, "Querying subscriptions result code: "
                    + subscriptionResult.getResponseCode()
                    + " res: " + subscriptionResult.getPurchasesList().size());

            if (subscriptionResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                // Subscription results are appended to the list held by the in-app result, so one
                // merged list goes to processPurchases.
                res.getPurchasesList().addAll(subscriptionResult.getPurchasesList());
            } else {
                Log.d(TAG, "Got an error response trying to query subscription purchases");
            }
        } else if (res.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            // Skip subscription purchases query as they are not supported
            Log.d(TAG, "Skipped subscription purchases query since they are not supported");
        } else {
            Log.d(TAG, "queryPurchases() got an error response code: " + res.getResponseCode());
        }

        Log.d(TAG, "Local Query Purchase List Size: " + res.getPurchasesList().size());
        // Runs even when the in-app query failed, with whatever list that result holds.
        processPurchases(res.getPurchasesList());
    }

    /**
     * Perform a network query to get SKU details and return the result asynchronously.
     */
    private void querySkuDetails(SkuDetailsParams.Builder skuDetailsParamsBuilder, String skuType, Map skuResultMap, Runnable onFinishRunnable) {
        billingClient.querySkuDetailsAsync(skuDetailsParamsBuilder.build(), (result, skuDetailsList) -> onSkuDetailsResponse(skuType, skuResultMap, onFinishRunnable, result, skuDetailsList));
    }

    /**
     * Handles the response from the query SKU details
     *
     * @param skuType      INAPP or SUBS
     * @param onFinish     Runnable to run after the results are processed
     * @param result       the result of the skuDetailsList query
     * @param skuDetails   the returned skuDetailsList list from the query
     */
    private void onSkuDetailsResponse(String skuType, Map skuResultMap, Runnable onFinish, BillingResult result, List<SkuDetails> skuDetails) {
        if (result.getResponseCode() != BillingClient.BillingResponseCode.OK) {
            Log.d(TAG, "Unsuccessful query for type: " + skuType + ". Error code: " + result.getResponseCode());
        } else if (skuDetails != null && skuDetails.size() > 0) {
            for (SkuDetails skuDetail : skuDetails) {
                skuResultMap.put(skuDetail.getSku(), skuDetail);
            }

            skuDetailsMap.putAll(skuResultMap);
        }

        if (onFinish != null) {
            onFinish.run();
        } else if (skuResultMap.size() != 0) {
            Log.d(TAG, "storing sku list locally");
            skuDetailsMap.putAll(skuResultMap);
        }
    }

    // Runs the request right away when connected, otherwise connects first and runs it
    // once the setup succeeds
    private void runWhenConnected(Runnable executeOnConnected) {
        if (connected) {
            executeOnConnected.run();
        } else {
            startConnection(executeOnConnected);
        }
    }

    private void queryDetails(Map<String, SkuDetails> skuResultMap, SkuDetailsParams.Builder queryParamBuilder, String
            skuType, Runnable onFinishRunnable) {
        runWhenConnected(() -> querySkuDetails(queryParamBuilder, skuType, skuResultMap, onFinishRunnable));
    }

    /**
     * After an OK setup, the flag is set before the task runs, so work the task sends through
     * runWhenConnected runs at once. A disconnect only clears the flag; a new connection starts
     * with the next runWhenConnected call or with the SERVICE_DISCONNECTED branch of
     * handleBillingError.
     */
    private void startConnection(Runnable executeOnConnected) {
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                Log.d(TAG, "Setup finished");
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    connected = true;
                    if (executeOnConnected != null) {
                        executeOnConnected.run();
                    }
                }

                // Called for every setup result, so a successful connection also reaches
                // listener.onError through the OK branch.
                handleBillingError(billingResult);
            }

            @Override
            public void onBillingServiceDisconnected() {
                connected = false;
            }
        });
    }

    private void querySubscriptionDetails() {
        Map skuResultMap = new HashMap<>();
        List<String> skuList = SkuCatalog.skusForType(BillingClient.SkuType.SUBS);
        SkuDetailsParams.Builder queryParamsBuilder = SkuDetailsParams.newBuilder();
        queryParamsBuilder
                .setSkusList(skuList)
                .setType(BillingClient.SkuType.SUBS);

        // The in-app query is chained as the finish step so both queries fill the same map one
        // after the other.
        queryDetails(skuResultMap, queryParamsBuilder, BillingClient.SkuType.SUBS, () -> queryInAppSkuDetails(skuResultMap));
    }

    private void queryInAppSkuDetails(Map skuResultMap) {
        Log.d(TAG, "skuResultMap: " + skuResultMap);
        List<String> skuList = SkuCatalog.skusForType(BillingClient.SkuType.INAPP);
        SkuDetailsParams.Builder queryParamsBuilder = SkuDetailsParams.newBuilder();
        queryParamsBuilder
                .setSkusList(skuList)
                .setType(BillingClient.SkuType.INAPP);

        // The final step only logs the combined map.
        queryDetails(skuResultMap, queryParamsBuilder, BillingClient.SkuType.INAPP, () -> Log.d(TAG, "skuResultMap: " + skuResultMap));
    }

    private void refreshPurchases() {
        runWhenConnected(this::queryPurchases);
    }

    /**
     * Every branch, OK included, passes a message to listener.onError when a listener is set. Code
     * 2 and SERVICE_DISCONNECTED also show text through the messenger.
     */
    private void handleBillingError(BillingResult billingResult) {
        Log.d(TAG, "Billing unavailable. Make sure your Google Play app is setup correctly");
        switch (billingResult.getResponseCode()) {
            case BillingClient.BillingResponseCode.OK:
                Log.d(TAG, "Setup successful!");
                if (listener != null) {
                    listener.onError("Setup successful!");
                }
                break;
            case 1:
                Log.d(TAG, "User has cancelled Purchase!");
                if (listener != null) {
                    listener.onError("User has cancelled Purchase!");
                }
                break;
            case 2:
                uiMessenger.showMessage(context.getString(R.string.err_no_internet));
                if (listener != null) {
                    listener.onError(context.getString(R.string.err_no_internet));
                }
                break;
            case 3:
                Log.d(TAG, "Billing unavailable. Make sure your Google Play app is setup correctly");
                if (listener != null) {
                    listener.onError("Billing unavailable. Make sure your Google Play app is setup correctly");
                }
                break;
            case BillingClient.BillingResponseCode.SERVICE_DISCONNECTED:
                uiMessenger.showMessage(context.getString(R.string.err_service_disconnected));
                // Reconnects only if the client is not ready; on success, onSetupFinished reloads
                // details, purchases and history.
                connectBillingService();
                if (listener != null) {
                    listener.onError(context.getString(R.string.err_service_disconnected));
                }
                break;
            case 4:
                Log.d(TAG, "Product is not available for purchase");
                if (listener != null) {
                    listener.onError("Product is not available for purchase");
                }
                break;
            case 5:
                Log.d(TAG, "Billing unavailable. Make sure your Google Play app is setup correctly");
                if (listener != null) {
                    listener.onError("Billing unavailable. Make sure your Google Play app is setup correctly");
                }
                break;
            case 6:
                Log.d(TAG, "fatal error during API action");
                if (listener != null) {
                    listener.onError("fatal error during API action");
                }
                break;
            case 7:
                Log.d(TAG, "Failure to purchase since item is already owned");
                if (listener != null) {
                    listener.onError("Failure to purchase since item is already owned");
                }
                // Re-queries owned purchases so that the item already owned gets processed and
                // stored.
                refreshPurchases();
                break;
            case 8:
                Log.d(TAG, "Failure to consume since item is not owned");
                if (listener != null) {
                    listener.onError("Failure to consume since item is not owned");
                }
                break;
            case BillingClient.BillingResponseCode.SERVICE_TIMEOUT:
                Log.d(TAG, "Billing service timeout occurred");
                if (listener != null) {
                    listener.onError("Billing service timeout occurred");
                }
                break;
            case BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED:
                Log.d(TAG, "Billing feature is not supported on your device");
                if (listener != null) {
                    listener.onError("Billing feature is not supported on your device");
                }
                break;
            default:
                Log.d(TAG, "Billing unavailable. Please check your device");
                if (listener != null) {
                    listener.onError("Billing unavailable. Please check your device");
                }
        }
    }

    /**
     * False when the client is null or the feature check returns anything other than OK.
     */
    private boolean areSubscriptionsSupported() {
        if (billingClient == null) {
            Log.d(TAG, "Billing client was null and quitting");
            return false;
        }

        BillingResult result =
                billingClient
                        .isFeatureSupported(BillingClient.FeatureType.SUBSCRIPTIONS);

        if (result.getResponseCode() !=  BillingClient.BillingResponseCode.OK) {
            Log.d(TAG, "areSubscriptionsSupported() got an error response: " + result.getResponseCode());
        }

        return result.getResponseCode() ==  BillingClient.BillingResponseCode.OK;
    }

    private void connectBillingService() {
        Log.d(TAG, "connectToPlayBillingService");
        if (!billingClient.isReady()) {
            // Start setup. This is asynchronous and the specified listener will be called
            // once setup completes.
            startConnection(this::onSetupFinished);
        }
    }

    /**
     * Runs right after connected is set, so the details and purchase queries, which go through
     * runWhenConnected, start at once. The history query calls the client directly.
     */
    private void onSetupFinished() {
        Log.d(TAG, "Setup successful. Querying inventory.");
        querySubscriptionDetails();
        refreshPurchases();
        queryPurchaseHistory();
    }

    /**
     * purchaseModels is replaced even for an empty or null list. In that case preferences are left
     * untouched and the listener is not called. The premium flag is set when any purchase has a
     * premium sku and is never cleared here.
     */
    private void storePurchases(List<Purchase> purchases) {
        purchaseModels = new ArrayList<>();
        if (purchases != null && purchases.size() != 0) {
            AppPreferences preferences = new AppPreferences(context);
            for (Purchase purchase : purchases) {
                PurchaseRecord purchaseModel = new PurchaseRecord();
                purchaseModel.purchaseToken = purchase.getPurchaseToken();
                purchaseModel.orderID = purchase.getOrderId();
                purchaseModel.skuID = purchase.getSkus().get(0);
                purchaseModel.purchaseTime = purchase.getPurchaseTime();
                purchaseModels.add(purchaseModel);
                if (purchase.getSkus().contains(SkuCatalog.premiumSkus[0])
                        || purchase.getSkus().contains(SkuCatalog.premiumSkus[1])
                        || purchase.getSkus().contains(SkuCatalog.premiumSkus[2])) {
                    preferences.setPremiumAccount(true);
                }
            }

            if (purchases.size() > 0) {
                preferences.setInAppBilling(purchaseModels);
            }

            if (listener != null) {
                // Receives the list that was passed in, which from processPurchases is
                // activePurchases itself.
                listener.onPurchasesRestored(purchases);
            }
        }
    }

    /**
     * Nothing changes when the SUBS history is null or empty, and in that case the INAPP history
     * is not queried either. Otherwise activePurchases is replaced with fresh synchronous SUBS
     * results, and the INAPP purchases are appended later in the nested callback.
     */
    private void queryPurchaseHistory()   {
        billingClient.queryPurchaseHistoryAsync(BillingClient.SkuType.SUBS, new PurchaseHistoryResponseListener() {
            @Override
            public void onPurchaseHistoryResponse(@NonNull BillingResult billingResult, @Nullable List<PurchaseHistoryRecord> list) {
                if(list!=null && list.size()>0) {
                    purchaseHistory.clear();
                    purchaseHistory.addAll(list);
                    activePurchases.clear();
                    Purchase.PurchasesResult purchases = billingClient.queryPurchases(BillingClient.SkuType.SUBS);
                    activePurchases.addAll(purchases.getPurchasesList());
                    billingClient.queryPurchaseHistoryAsync(BillingClient.SkuType.INAPP, new PurchaseHistoryResponseListener() {
                        @Override
                        public void onPurchaseHistoryResponse(@NonNull BillingResult billingResult, @Nullable List<PurchaseHistoryRecord> list) {
                            if(list!=null) purchaseHistory.addAll(list);

                            if(billingClient.queryPurchases(BillingClient.SkuType.INAPP).getPurchasesList() != null){
                                activePurchases.addAll(billingClient.queryPurchases(BillingClient.SkuType.INAPP).getPurchasesList());
                            }
                        }
                    });
                }
            }
        });
    }
}
