// Stand-in for the Google Maps SDK (map tile service): SDK start-up; nothing to set up without tiles.
package com.google.android.gms.maps;

import android.content.Context;

public final class MapsInitializer {

    private MapsInitializer() {
    }

    public static synchronized int initialize(Context context) {
        return 0;
    }
}
