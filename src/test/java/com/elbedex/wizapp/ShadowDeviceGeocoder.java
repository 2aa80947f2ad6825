package com.elbedex.wizapp;

import android.location.Address;
import android.location.Geocoder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

/**
 * The test device's geocoder (a host service). Robolectric's own answers a lookup by coordinates from the addresses a
 * test gives it, but the blocking lookup by name that the app calls goes to a platform service that Robolectric lacks
 * (it finds nothing after 15 s). This one answers both from the addresses the test gives the device: by coordinates,
 * all of them (as Robolectric's own does); by name, those whose locality the name starts with.
 */
@Implements(Geocoder.class)
public class ShadowDeviceGeocoder {
    private static final List<Address> known = new ArrayList<>();

    public static void knows(Address address) {
        known.add(address);
    }

    @Implementation
    protected List<Address> getFromLocationName(String name, int maxResults) {
        return known.stream().filter(a -> name.startsWith(a.getLocality())).limit(maxResults).collect(Collectors.toList());
    }

    @Implementation
    protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
        return known.stream().limit(maxResults).collect(Collectors.toList());
    }

    @Resetter
    public static void reset() {
        known.clear();
    }
}
