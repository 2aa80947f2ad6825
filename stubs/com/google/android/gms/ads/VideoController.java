// Stand-in for the Google Mobile Ads SDK (ad-serving service): the video controller of an ad (no ad is ever served).
package com.google.android.gms.ads;

public final class VideoController {
}
