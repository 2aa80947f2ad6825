// Stand-in for the Google Maps SDK (map tile service): called once a map is ready.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
