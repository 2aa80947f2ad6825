package com.elbedex.wizapp.activities.profile;

import android.content.Context;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The test device has the Google Play services app (a host service: Robolectric's device has none, and its signature
 * check cannot pass there), so the app's availability check answers as on a phone that has it.
 */
@Implements(GoogleApiAvailability.class)
public class ShadowPlayServicesInstalled {

    @Implementation
    protected int isGooglePlayServicesAvailable(Context context) {
        return ConnectionResult.SUCCESS;
    }
}
