// Stand-in for the Google Maps SDK (map tile service): the gesture and control settings of a map.
package com.google.android.gms.maps;

public final class UiSettings {

    private boolean zoomGesturesEnabled = true;
    private boolean compassEnabled = true;
    private boolean tiltGesturesEnabled = true;

    UiSettings() {
    }

    public void setZoomGesturesEnabled(boolean enabled) {
        zoomGesturesEnabled = enabled;
    }

    public void setCompassEnabled(boolean enabled) {
        compassEnabled = enabled;
    }

    public void setTiltGesturesEnabled(boolean enabled) {
        tiltGesturesEnabled = enabled;
    }
}
