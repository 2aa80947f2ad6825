// Stand-in for the Google Mobile Ads SDK (ad-serving service): a full-screen ad. Loading gets no fill.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;

public abstract class InterstitialAd {

    public static void load(Context context, String adUnitId, AdRequest adRequest, InterstitialAdLoadCallback loadCallback) {
        loadCallback.deliverNoFill();
    }

    public abstract void show(Activity activity);
}
