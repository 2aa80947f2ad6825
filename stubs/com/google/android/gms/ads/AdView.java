// Stand-in for the Google Mobile Ads SDK (ad-serving service): a banner slot. Loading gets no fill, so the view stays empty.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.FrameLayout;

public final class AdView extends FrameLayout {

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void loadAd(AdRequest adRequest) {
        Log.i("Ads", "Banner: " + new LoadAdError(AdRequest.ERROR_CODE_NO_FILL, "No fill."));
    }
}
