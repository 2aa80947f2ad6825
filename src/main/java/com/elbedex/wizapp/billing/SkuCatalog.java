/*
 * Holds the fixed sku ids grouped by product kind, and maps boost skus to their duration in hours
 * and their score. skusForType picks the id list for each detail query type, and BillingManager
 * uses the premium and boost lists to choose between consuming, acknowledging and which server
 * endpoint to use.
 */
package com.elbedex.wizapp.billing;

import com.android.billingclient.api.BillingClient;

import java.util.Arrays;
import java.util.List;

public final class SkuCatalog {

    /**
     * Each boost group has three durations, 24, 12 and 6 hours, in that order.
     */
    public static final String[] profileBoostSkus = new String[]{
            "com.wizapp.profileboost24hours",
            "com.wizapp.profileboost12hours",
            "com.wizapp.profileboost6hours",
    };

    public static final String[] activityBoostSkus = new String[]{
            "com.wizapp.activityboost24hours",
            "com.wizapp.activityboost12hours",
            "com.wizapp.activityboost6hours",
    };

    public static final String[] communityBoostSkus = new String[]{
            "com.wizapp.communityboost24hours",
            "com.wizapp.communityboost12hours",
            "com.wizapp.communityboost6hours",
    };

    /**
     * The union of the three boost groups. It is used for the INAPP detail query and, in
     * trackPurchase, to decide which purchases are consumed.
     */
    public static final String[] allBoostSkus = new String[]{
            "com.wizapp.profileboost24hours",
            "com.wizapp.profileboost12hours",
            "com.wizapp.profileboost6hours",

            "com.wizapp.activityboost24hours",
            "com.wizapp.activityboost12hours",
            "com.wizapp.activityboost6hours",

            "com.wizapp.communityboost24hours",
            "com.wizapp.communityboost12hours",
            "com.wizapp.communityboost6hours",
    };

    /**
     * Reached only through skusForType. It holds the premium plans plus ghostinv7 and superfilter.
     */
    private static final String[] subscriptionSkus = new String[]{
            "com.wizapp.premium1moplan",
            "com.wizapp.premium3moplan",
            "com.wizapp.premium6moplan",
            "com.wizapp.ghostinv7",
            "com.wizapp.superfilter"
    };

    /**
     * BillingManager reads indexes 0 to 2 directly, so reordering or shortening this array changes
     * those checks.
     */
    public static final String[] premiumSkus = new String[]{
            "com.wizapp.premium1moplan",
            "com.wizapp.premium3moplan",
            "com.wizapp.premium6moplan",
    };

    public static final String[] GHOST_SKUS = new String[]{
            "com.wizapp.ghostinv7",
    };

    /**
     * Returns 0 for any id that is not a boost. A null argument throws NullPointerException, as it
     * does for any switch on a String.
     */
    public static int getBoostHours(String skuTarget) {
        switch (skuTarget) {
            case "com.wizapp.profileboost24hours":
            case "com.wizapp.communityboost24hours":
            case "com.wizapp.activityboost24hours":
                return 24;
            case "com.wizapp.profileboost12hours":
            case "com.wizapp.communityboost12hours":
            case "com.wizapp.activityboost12hours":
                return 12;
            case "com.wizapp.profileboost6hours":
            case "com.wizapp.communityboost6hours":
            case "com.wizapp.activityboost6hours":
                return 6;
            default:
                return 0;
        }
    }

    /**
     * Longer boosts score higher: 400, 300 and 200 for 24, 12 and 6 hours, and 0 for anything
     * else.
     */
    public static int getBoostScore(String skuTarget) {
        switch (skuTarget) {
            case "com.wizapp.profileboost24hours":
            case "com.wizapp.communityboost24hours":
            case "com.wizapp.activityboost24hours":
                return 400;
            case "com.wizapp.profileboost12hours":
            case "com.wizapp.communityboost12hours":
            case "com.wizapp.activityboost12hours":
                return 300;
            case "com.wizapp.profileboost6hours":
            case "com.wizapp.communityboost6hours":
            case "com.wizapp.activityboost6hours":
                return 200;
            default:
                return 0;
        }
    }

    /**
     * Any type other than INAPP, SUBS included, gets the subscription list.
     */
    static List<String> skusForType(String type) {
        return type.equals(BillingClient.SkuType.INAPP)
                ? Arrays.asList(allBoostSkus)
                : Arrays.asList(subscriptionSkus);
    }

    /**
     * Values of 400 or more give 3, 300 to 399 give 2, 1 to 299 give 1, and zero or negative give
     * 0. For example, the score 300 of a 12-hour boost gives tier 2.
     */
    public static int getBoostTier(int hours) {
        if (hours >= 400) return 3;
        if (hours >= 300) return 2;
        if (hours > 0) return 1;
        return 0;
    }


}
