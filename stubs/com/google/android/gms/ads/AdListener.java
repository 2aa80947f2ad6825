// Stand-in for the Google Mobile Ads SDK (ad-serving service): the listener of an ad's events.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdFailedToLoad(int errorCode) {
    }
}
