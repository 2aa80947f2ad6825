/*
 * Presents a Free plan and three premium subscription plans of one, three and six months, lets the
 * user pick one and starts a Play Billing purchase for it through the app's BillingManager.
 * onCreate binds views, pulls SKU details and purchase records from BillingManager, fills in
 * formatted prices and draws the selection. selectedPlan and activePlan use the same 1 to 4 codes
 * and decide which check mark shows and whether Continue is enabled. When BillingManager calls
 * onPurchasesRestored, the receipt and its computed expiry are saved in AppPreferences, the
 * account is marked premium, EventBus events are posted, and the screen closes or routes on
 * according to the "type" intent extra.
 */
package com.elbedex.wizapp.fragments.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchaseHistoryRecord;
import com.android.billingclient.api.PurchaseHistoryResponseListener;
import com.android.billingclient.api.SkuDetails;
import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.activities.matching.MatchingMainActivity;
import com.elbedex.wizapp.billing.BillingListener;
import com.elbedex.wizapp.billing.BillingManager;
import com.elbedex.wizapp.fragments.SubscriptionDetailFragment;
import com.elbedex.wizapp.models.PurchaseRecord;
import com.elbedex.wizapp.models.activity.PurchaseResponse;
import com.elbedex.wizapp.utils.AppConstants;
import com.elbedex.wizapp.utils.AppPreferences;
import com.elbedex.wizapp.utils.codec.AppUtils;
import com.elbedex.wizapp.utils.ContentItem;
import com.elbedex.wizapp.utils.MyApplication;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class SubscriptionPlanActivity extends AppCompatActivity implements View.OnClickListener, BillingListener {

    private TextView duration1, price1, duration3, price3, duration6, price6;
    private TextView discount3, discount6;
    private LinearLayout freePlanLayout, planLayout1, planLayout2, planLayout6;
    private LinearLayout selectedLayout1, selectedLayout2, selectedLayout3, selectedLayout6;
    private ImageView checkIcon1, checkIcon2, checkIcon3, checkIcon6, restoreIcon;
    private TextView freeLabel, basicPlanLabel, basicPrice, adsLabel;
    private TextView monthLabel1, monthLabel2, monthLabel3;
    private Button continueButton, goPremiumButton;
    private ImageView backButton;
    private LinearLayout restoreLayout;
    private ProgressBar progressBar;

    private String purchaseType;
    private AppPreferences prefs;
    /**
     * Default discount labels; bindViews replaces both with formatCount output.
     */
    private String discountThreeMonths = "23%";
    private String discountSixMonths = "38%";

    private int selectedPlan = 1; // 1=Free, 2=1Month, 3=3Months, 4=6Months
    private int activePlan = 0; // 0=none, 1=Free, 2=1Month, 3=3Months, 4=6Months

    BillingManager billingManager;
    public static SkuDetails skuOneMonth, skuThreeMonths, skuSixMonths;
    Map<String, SkuDetails> skuDetailsMap;
    public static String priceLabel3 = "";
    public static String priceLabel5 = "";
    public static String priceLabel7 = "";
    /**
     * Purchase records from BillingManager; computeValidUpTo reads the first one, so loadSkus must
     * fill this before an expiry is computed.
     */
    private List<PurchaseRecord> purchases = new ArrayList<>();

    /**
     * Gives the Free plan box the same height as the one-month box; getHeight is 0 until a layout
     * pass has finished, hence the post in scheduleHeightAdjust.
     */
    private void adjustPlanHeight() {
        int height = planLayout1.getHeight();
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) freePlanLayout.getLayoutParams();
        params.height = height;
        freePlanLayout.setLayoutParams(params);
    }

    /**
     * Uses only the first purchase: hands it to BillingManager for tracking and puts its token,
     * the device field "2", the computed expiry, its first SKU and its package name into a receipt
     * map.
     */
    private void recordPurchase(List<Purchase> purchases) {
        if (purchases == null || purchases.size() == 0) return;

        Purchase purchase = purchases.get(0);
        if (billingManager != null) {
            billingManager.trackPurchase(purchase);
        }

        HashMap<String, String> receiptData = new HashMap<>();
        receiptData.put("receipt", purchase.getPurchaseToken());
        receiptData.put("last_purchase_device", "2");
        receiptData.put("valid_up_to", computeValidUpTo());
        receiptData.put("product_id", purchase.getSkus().get(0));
        receiptData.put("package_name", purchase.getPackageName());
    }


    private void bindViews() {
        // Requires the launching intent to carry extras with a "type" string; onPurchasesRestored
        // calls equalsIgnoreCase on it, which fails on null.
        purchaseType = getIntent().getExtras().getString("type");

        backButton = findViewById(R.id.ibbackbutton);
        goPremiumButton = findViewById(R.id.btnGoPremium);

        freePlanLayout = findViewById(R.id.llFreePlan);
        selectedLayout1 = findViewById(R.id.llSelected1);
        checkIcon1 = findViewById(R.id.imv1);
        basicPlanLabel = findViewById(R.id.tvBasicPlan);
        freeLabel = findViewById(R.id.tvFree);
        basicPrice = findViewById(R.id.tvBasicPrice);
        adsLabel = findViewById(R.id.witgh_ads);

        // The view ids follow plan order: llPlan1, llSelected2 and imv2 belong to the one-month
        // plan, llPlan2, llSelected3 and imv3 to the three-month plan, llPlan3, llSelected4 and
        // imv4 to the six-month plan.
        planLayout1 = findViewById(R.id.llPlan1);
        selectedLayout2 = findViewById(R.id.llSelected2);
        checkIcon2 = findViewById(R.id.imv2);
        duration1 = findViewById(R.id.tv1Month);
        price1 = findViewById(R.id.tvPrice1Month);

        planLayout2 = findViewById(R.id.llPlan2);
        selectedLayout3 = findViewById(R.id.llSelected3);
        checkIcon3 = findViewById(R.id.imv3);
        duration3 = findViewById(R.id.tv3Month);
        price3 = findViewById(R.id.tvPrice3Month);

        monthLabel1 = findViewById(R.id.tvMonth1);
        monthLabel2 = findViewById(R.id.tvMonth2);
        monthLabel3 = findViewById(R.id.tvMonth3);

        discount3 = findViewById(R.id.tvDiscount3Months);

        planLayout6 = findViewById(R.id.llPlan3);
        selectedLayout6 = findViewById(R.id.llSelected4);
        checkIcon6 = findViewById(R.id.imv4);
        duration6 = findViewById(R.id.tv6Month);
        price6 = findViewById(R.id.tvPrice6Month);

        discount6 = findViewById(R.id.tvDiscount6Months);

        continueButton = findViewById(R.id.btn_continue);
        restoreLayout = findViewById(R.id.ll8);
        restoreIcon = findViewById(R.id.img_restore);

        progressBar = findViewById(R.id.progress_bar);
        progressBar.setVisibility(View.GONE);

        goPremiumButton.setOnClickListener(this);
        continueButton.setOnClickListener(this);

        freePlanLayout.setOnClickListener(this);
        planLayout1.setOnClickListener(this);
        planLayout2.setOnClickListener(this);
        planLayout6.setOnClickListener(this);
        backButton.setOnClickListener(this);

        // The outer plan box and its inner selected layout route to the same plan in onClick, so a
        // tap on either counts.
        selectedLayout1.setOnClickListener(this);
        selectedLayout2.setOnClickListener(this);
        selectedLayout3.setOnClickListener(this);
        selectedLayout6.setOnClickListener(this);


        // Each "0" character in the basic price text is replaced by formatCount's rendering of
        // zero, and the price and discount labels are rebuilt through formatCount as well, with
        // "%" appended to the discounts.
        basicPrice.setText(basicPrice.getText().toString().replace("0", AppUtils.formatCount(SubscriptionPlanActivity.this, 0L)));
        priceLabel3 = AppUtils.formatCount(SubscriptionPlanActivity.this, 3L);
        priceLabel5 = AppUtils.formatCount(SubscriptionPlanActivity.this, 5L);
        priceLabel7 = AppUtils.formatCount(SubscriptionPlanActivity.this, 7L);
        discountThreeMonths = AppUtils.formatCount(SubscriptionPlanActivity.this, 23.0) + "%";
        discountSixMonths = AppUtils.formatCount(SubscriptionPlanActivity.this, 38.0) + "%";
    }

    private void scheduleHeightAdjust() {
        // Posting to planLayout1 defers the height copy until that view has been laid out.
        planLayout1.post(() -> adjustPlanHeight());
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.subscription_plan_activity);

        // prefs must exist before loadSkus, which reads the premium flag from it.
        prefs = new AppPreferences(this);

        // Order matters: bindViews supplies the views the others write to, loadSkus fills the SKU
        // fields that setPlanPrices formats, and refreshPlanSelection draws the final selectedPlan
        // and activePlan.
        bindViews();
        loadSkus();
        setPlanPrices();
        refreshPlanSelection();

        scheduleHeightAdjust();

    }

    public void loadSkus() {
        // The BillingManager is held by the application object; without it the SKU fields and
        // skuDetailsMap stay null and purchases keeps its earlier list.
        billingManager = ((MyApplication) getApplication()).getLogHelper();
        if (billingManager == null) {
            return;
        }

        skuOneMonth = billingManager.getSkuDetails("com.wizapp.premium1moplan");
        skuThreeMonths = billingManager.getSkuDetails("com.wizapp.premium3moplan");
        skuSixMonths = billingManager.getSkuDetails("com.wizapp.premium6moplan");


        skuDetailsMap = billingManager.getSkuDetailsMap();


        billingManager.getBillingClient().queryPurchaseHistoryAsync("", new PurchaseHistoryResponseListener() {
            @Override
            public void onPurchaseHistoryResponse(@NonNull BillingResult billingResult, @Nullable List<PurchaseHistoryRecord> list) {
            }

        });

        // purchases is replaced by BillingManager's list, which computeValidUpTo reads later.
        purchases = billingManager.getPurchaseModels();

        // Only for an account already flagged premium: each record matching a known SKU sets both
        // codes, so the last matching record wins; e.g. records for three months then one month
        // leave both codes at 2.
        if (purchases.size() > 0 && prefs.isPremiumAccount()) {
            for (int i = 0; i < purchases.size(); i++) {
                if (purchases.get(i).skuID.equals("com.wizapp.premium1moplan")) {
                    activePlan = 2;
                    selectedPlan = 2;
                } else if (purchases.get(i).skuID.equals("com.wizapp.premium3moplan")) {
                    activePlan = 3;
                    selectedPlan = 3;
                }
                if (purchases.get(i).skuID.equals("com.wizapp.premium6moplan")) {
                    activePlan = 4;
                    selectedPlan = 4;
                }
            }
            // Redrawn because the codes may have changed here.
            refreshPlanSelection();
        }
    }


    public void refreshPlanSelection() {
        // Hide all check icons
        checkIcon1.setVisibility(View.GONE);
        checkIcon2.setVisibility(View.GONE);
        checkIcon3.setVisibility(View.GONE);
        checkIcon6.setVisibility(View.GONE);

        // One check mark is shown for codes 1 to 4; any other value leaves all of them hidden.
        switch (selectedPlan) {
            case 1:
                checkIcon1.setVisibility(View.VISIBLE);
                break;
            case 2:
                checkIcon2.setVisibility(View.VISIBLE);
                break;
            case 3:
                checkIcon3.setVisibility(View.VISIBLE);
                break;
            case 4:
                checkIcon6.setVisibility(View.VISIBLE);
                break;
        }
        // When the selection equals the active plan there is nothing to buy, so Continue gets the
        // deactivated style and stops taking clicks; e.g. after onCreate, Free selected with
        // activePlan 1.
        if (activePlan == selectedPlan) {
            continueButton.setBackground(getResources().getDrawable(R.drawable.rounded_deactivate_button));
            continueButton.setClickable(false);
        } else {
            continueButton.setBackground(getResources().getDrawable(R.drawable.rounded_my_locations));
            continueButton.setClickable(true);
        }
    }

    public void setPlanPrices() {
        // Marks the Free plan as active; in onCreate this runs after loadSkus, so any plan code
        // loadSkus derived from purchases is overwritten.
        activePlan = 1;

        duration1.setText(AppUtils.formatCount(SubscriptionPlanActivity.this, 1L) + " ");
        duration3.setText(AppUtils.formatCount(SubscriptionPlanActivity.this, 3L) + " ");
        duration6.setText(AppUtils.formatCount(SubscriptionPlanActivity.this, 6L) + " ");

        // A SKU that was not loaded passes the number 0 to the format string instead of a price
        // string.
        price1.setText(getResources().getString(R.string.x_per_month, skuOneMonth != null ? skuOneMonth.getPrice() : 0));
        price3.setText(getResources().getString(R.string.x_per_month, skuThreeMonths != null ? skuThreeMonths.getPrice() : 0));
        price6.setText(getResources().getString(R.string.x_per_month, skuSixMonths != null ? skuSixMonths.getPrice() : 0));

        discount3.setText(discountThreeMonths + " " + getResources().getString(R.string.str_discount));
        discount6.setText(discountSixMonths + " " + getResources().getString(R.string.str_discount));
    }

    public void launchPurchase() {
        if (billingManager == null || skuDetailsMap == null) return;
        // Registers this activity so BillingManager's results come back through
        // onPurchasesRestored and onError.
        billingManager.setListener(this);
        // Free (code 1) launches nothing; each premium code maps to its SKU id in skuDetailsMap.
        if (selectedPlan == 2) {
            billingManager.launchPurchase(this, skuDetailsMap.get("com.wizapp.premium1moplan"));
        } else if (selectedPlan == 3) {
            billingManager.launchPurchase(this, skuDetailsMap.get("com.wizapp.premium3moplan"));
        } else if (selectedPlan == 4) {
            billingManager.launchPurchase(this, skuDetailsMap.get("com.wizapp.premium6moplan"));
        }
    }

    @Override
    public void onPurchasesRestored(List<Purchase> list) {
        // loadSkus runs first so purchases holds the latest records, which computeValidUpTo below
        // needs.
        loadSkus();
        EventBus.getDefault().post(new ContentItem("initialiseData"));
        PurchaseResponse purchaseResponse = new PurchaseResponse();
        PurchaseResponse.PurchaseData purchaseResponse1 = (new PurchaseResponse()).new PurchaseData();
        purchaseResponse1.setLast_purchase_device("Android");
        // Assumes a non-empty list; the first purchase's token becomes the stored receipt.
        purchaseResponse1.setReceipt(list.get(0).getPurchaseToken());
        purchaseResponse1.setSubscription_valid_up_to(computeValidUpTo());
        purchaseResponse.setData(purchaseResponse1);
        // The receipt and premium flag are stored before the change_expiry and
        // check_for_premium_account events are posted.
        prefs.setInAppBillingServer(purchaseResponse);
        prefs.setPremiumAccount(true);

        EventBus.getDefault().post(new ContentItem("change_expiry"));
        EventBus.getDefault().post(new ContentItem("check_for_premium_account"));

        recordPurchase(list);

        // purchaseType picks what follows: Activity, Group, Event and gallery each post an event
        // of the same name, return result code 100 and close, and a value matching no branch
        // leaves the screen open.
        if (purchaseType.equalsIgnoreCase("Activity")) {
            EventBus.getDefault().post(new ContentItem("Activity"));
            setResult(100);
            finish();
        } else if (purchaseType.equalsIgnoreCase("Group")) {
            EventBus.getDefault().post(new ContentItem("Group"));
            setResult(100);
            finish();
        } else if (purchaseType.equalsIgnoreCase("Event")) {
            EventBus.getDefault().post(new ContentItem("Event"));
            setResult(100);
            finish();
        } else if (purchaseType.equalsIgnoreCase("nearBy")) {
            // For nearBy the matching screen is opened after a 50 ms delay with "from" set to
            // "notfindme", and this screen then closes with result 100.
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {

                    Intent intent = new Intent(MyApplication.getAppContext(), MatchingMainActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("from", "notfindme");
                    intent.putExtra(AppConstants.tag, bundle);
                    startActivity(intent);
                    setResult(100);
                    finish();
                }
            }, 50);

        } else if (purchaseType.equalsIgnoreCase("gallery")) {
            EventBus.getDefault().post(new ContentItem("gallery"));
            setResult(100);
            finish();
        }
    }

    @Override
    public void onError(String error) {

    }

    @Override
    public void onClick(View v) {
        // Each branch compares the clicked view by identity with the fields set in bindViews.
        if (v == backButton) {
            finish();
        } else if (v == goPremiumButton) {
            // Shows SubscriptionDetailFragment in rlmainlayout; the remaining arguments go to
            // AppUtils.replaceFragment as they stand.
            AppUtils.replaceFragment(getSupportFragmentManager(), new SubscriptionDetailFragment(),
                    "", R.id.rlmainlayout, false, true, 1).commit();
        } else if (v == continueButton) {
            launchPurchase();
        } else if (v == freePlanLayout || v == selectedLayout1) {
            selectedPlan = 1;
            refreshPlanSelection();
        } else if (v == planLayout1 || v == selectedLayout2) {
            // Tapping an already selected premium plan toggles back to Free; e.g. with
            // selectedPlan 3 a tap on the three-month box gives 1, and a second tap gives 3 again.
            if (selectedPlan == 2) {
                selectedPlan = 1;
            } else {
                selectedPlan = 2;
            }
            refreshPlanSelection();
        } else if (v == planLayout2 || v == selectedLayout3) {
            if (selectedPlan == 3) {
                selectedPlan = 1;
            } else {
                selectedPlan = 3;
            }
            refreshPlanSelection();
        } else if (v == planLayout6 || v == selectedLayout6) {
            if (selectedPlan == 4) {
                selectedPlan = 1;
            } else {
                selectedPlan = 4;
            }
            refreshPlanSelection();
        }
    }

    /**
     * Returns the first renewal boundary of purchases.get(0) that is not before now, formatted as
     * yyyy-MM-dd HH:mm:ss in the default time zone.
     */
    public String computeValidUpTo() {
        // With no purchase records the result is the empty string.
        if (purchases.size() < 1 || selectedPlan == 0) return "";
        Date currentPurchaseTime = new Date(purchases.get(0).purchaseTime);
        Calendar validUpTo = Calendar.getInstance();
        validUpTo.setTime(currentPurchaseTime);
        Date today = new Date();
        // Adds the plan length to the purchase time until it reaches now; e.g. a three-month plan
        // bought seven months ago steps +3, +3, +3 and stops two months ahead.
        while (validUpTo.getTime().before(today)) {
            // The record's skuID must have an entry in skuDetailsMap; the SKU read back picks the
            // step length.
            String plan = skuDetailsMap.get(purchases.get(0).skuID).getSku();

            switch (plan) {
                case "com.wizapp.premium1moplan":
                    validUpTo.add(Calendar.MONTH, 1);
                    break;
                case "com.wizapp.premium3moplan":
                    validUpTo.add(Calendar.MONTH, 3);
                    break;
                case "com.wizapp.premium6moplan":
                    validUpTo.add(Calendar.MONTH, 6);
                    break;
            }
        }

        // The final validUpTo
        validUpTo.getTimeInMillis();
        // Locale.US keeps ASCII digits in the stored string whatever the device language.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        String validUpToFormatted = formatter.format(validUpTo.getTime());
        return validUpToFormatted;
    }

}
