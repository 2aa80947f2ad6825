/*
 * Shows one place on a Google MapView. The name and coordinates come from extras, and once the map
 * is ready a marker is added and the camera animates to it. MapView needs the host's lifecycle
 * forwarded to it, so onCreate, onResume, onPause and onDestroy each pass the call on.
 */
package com.elbedex.wizapp.activities;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.utils.codec.AppUtils;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

/**
 * Shows the place chosen in SelectLocationActivity on the map: a marker at "lat"/"long" named
 * "location". "showuser" tells how the place was reached (5 the choose row, 1 a picked location),
 * and the remaining extras describe the linkup it is chosen for.
 */
public class MapActivity extends AppCompatActivity {

    private MapView mapView;
    /**
     * Null until the getMapAsync callback runs.
     */
    GoogleMap map;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map);
        final String location = getIntent().getStringExtra("location");
        // Both coordinates arrive as strings and are converted with AppUtils.parseDouble before
        // the LatLng is built.
        final LatLng position = new LatLng(AppUtils.parseDouble(getIntent().getStringExtra("lat")), AppUtils.parseDouble(getIntent().getStringExtra("long")));
        ((TextView) findViewById(R.id.tvlocation)).setText(location);
        findViewById(R.id.ibback).setOnClickListener(v -> onBackPressed());

        mapView = findViewById(R.id.map);
        // MapView must receive the saved state in onCreate before it can restore or draw.
        mapView.onCreate(savedInstanceState);
        // The Maps SDK is initialized before the map is requested.
        MapsInitializer.initialize(getApplicationContext());
        // The callback runs once the map is ready. Only then are the marker and camera set.
        mapView.getMapAsync(googleMap -> {
            map = googleMap;
            map.addMarker(new MarkerOptions().position(position).title(location));
            // animateCamera moves the view in smoothly instead of jumping, centered on the marker
            // at zoom 12.
            map.animateCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition.Builder().target(position).zoom(12).build()));
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }

    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.exit, R.anim.slide_out_right);
    }
}
