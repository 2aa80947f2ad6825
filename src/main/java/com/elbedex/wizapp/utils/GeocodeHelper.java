/*
 * Geocodes one address text on a new background thread and reports the outcome to the caller's
 * Handler, so the caller reads the result on that Handler's thread. Geocoder and network failures
 * are logged and then reported the same way as an address with no match, as message 0.
 */
package com.elbedex.wizapp.utils;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

/**
 * Looks up the coordinates of an address off the main thread. The handler gets message 1 with the
 * bundle string "address" = latitude + "\n" + longitude, or message 0 when nothing was found.
 */
public class GeocodeHelper {

    private static final String TAG = "GeocodeHelper";

    public static void getAddressFromLocation(final String locationAddress, final Context context, final Handler handler) {
        new Thread(() -> {
            String result = null;
            try {
                Geocoder geocoder = new Geocoder(context, Locale.getDefault());
                // Asks for at most one match, and only the first is read.
                List<Address> addresses = geocoder.getFromLocationName(locationAddress, 1);
                if (addresses != null && !addresses.isEmpty()) {
                    Address address = addresses.get(0);
                    // For example, a match at 52.5, 13.4 gives "52.5\n13.4", so a reader can split
                    // on the newline to get latitude and longitude back.
                    result = address.getLatitude() + "\n" + address.getLongitude();
                }
            } catch (IOException | RuntimeException e) {
                Log.e(TAG, "Unable to geocode " + locationAddress, e);
            }
            // Message.obtain takes a pooled message, and setting the target lets sendToTarget post
            // it to that handler's queue.
            Message message = Message.obtain();
            message.setTarget(handler);
            if (result != null) {
                message.what = 1;
                Bundle bundle = new Bundle();
                bundle.putString("address", result);
                message.setData(bundle);
            } else {
                message.what = 0;
            }
            message.sendToTarget();
        }).start();
    }
}
