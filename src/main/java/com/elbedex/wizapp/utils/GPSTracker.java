package com.elbedex.wizapp.utils;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.elbedex.SwiftSpar.R;

/**
 * Reads the device's last known position from the GPS or network provider when it is built, and
 * keeps it updated while the providers report. The caller holds the location permission.
 */
public class GPSTracker implements LocationListener {

    private static final long MIN_TIME_MILLIS = 60_000;
    private static final float MIN_DISTANCE_METERS = 10;

    private final Context context;
    private boolean canGetLocation = false;
    private Location location;

    public GPSTracker(Context context) {
        this.context = context;
        getLocation();
    }

    private void getLocation() {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) return;
        if (context instanceof LifecycleOwner) {
            ((LifecycleOwner) context).getLifecycle().addObserver((LifecycleEventObserver) (source, event) -> {
                if (event == Lifecycle.Event.ON_DESTROY) manager.removeUpdates(this);
            });
        }
        try {
            for (String provider : new String[]{LocationManager.NETWORK_PROVIDER, LocationManager.GPS_PROVIDER}) {
                if (!manager.isProviderEnabled(provider)) continue;
                canGetLocation = true;
                manager.requestLocationUpdates(provider, MIN_TIME_MILLIS, MIN_DISTANCE_METERS, this, context.getMainLooper());
                Location last = manager.getLastKnownLocation(provider);
                // GPS, asked last, wins over the network fix when both are known.
                if (last != null) location = last;
            }
        } catch (SecurityException e) {
            canGetLocation = false;
        }
    }

    /**
     * True when a location provider is switched on.
     */
    public boolean canGetLocation() {
        return canGetLocation;
    }

    public double getLatitude() {
        return location != null ? location.getLatitude() : 0;
    }

    public double getLongitude() {
        return location != null ? location.getLongitude() : 0;
    }

    /**
     * Offers to open the location settings so the user can switch a provider on.
     */
    public void showSettingsAlert() {
        new AlertDialog.Builder(context)
                .setTitle(R.string.location)
                .setPositiveButton(R.string.setting, (dialog, which) ->
                        context.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)))
                .setNegativeButton(android.R.string.cancel, (dialog, which) -> dialog.cancel())
                .show();
    }

    @Override
    public void onLocationChanged(@NonNull Location location) {
        this.location = location;
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(@NonNull String provider) {
    }

    @Override
    public void onProviderDisabled(@NonNull String provider) {
    }
}
