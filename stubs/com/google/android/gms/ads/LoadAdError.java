// Stand-in for the Google Mobile Ads SDK (ad-serving service): why an ad did not load.
package com.google.android.gms.ads;

public final class LoadAdError {

    private final int code;
    private final String message;

    public LoadAdError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    @Override
    public String toString() {
        return "LoadAdError " + code + ": " + message;
    }

    public String getMessage() {
        return message;
    }
}
