/*
 * Vibrates the device in fixed on/off cycles on a background thread until a cycle count runs out
 * or the vibrate status flag in AppPreferences is cleared.
 */
package com.elbedex.wizapp.utils.appservices;

import android.content.Context;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.util.Log;

import com.elbedex.wizapp.utils.AppPreferences;

public class CallVibrator {

    private static final String LOG_TAG = "b";

    /**
     * CallService passes 500 ms on and 1000 ms off, so each cycle takes 1500 ms and a 30000 ms
     * duration gives 20 cycles.
     */
    public static Thread startVibrationLoop(final Context context, final long _vibrateTime, final long _pauseTime, final int _loopCount) {

        final AppPreferences callState = new AppPreferences(context);

        final Thread t = new Thread() {
            public void run() {
                boolean isAlive = callState.isCallingVibrateServiceStatus();
                long vibrateTime = _vibrateTime;
                long pauseTime = _pauseTime;
                int loopCount = _loopCount;
                for (int count = 0; count < loopCount && isAlive; count++) {
                    // The flag is re-read before vibrating but only checked at the next loop test,
                    // so one more vibration follows after it is cleared.
                    isAlive = callState.isCallingVibrateServiceStatus();
                    try {
                        // vibrate, then wait for the vibration and the pause to pass
                        vibrateOnce(context, vibrateTime);
                        Log.i(LOG_TAG, "vibrate: " + count);
                        sleep(vibrateTime + pauseTime);
                    } catch (InterruptedException e) {
                        // Restores the interrupt status and ends the loop; other exceptions are
                        // printed and the loop goes on.
                        Thread.currentThread().interrupt();
                        return;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        };

        t.start();
        return t;
    }

    /**
     * Returns without waiting; the vibration runs on its own for length ms, and devices without a
     * vibrator only log.
     */
    private static void vibrateOnce(Context context, long length) {
        // get the system service for vibrator, api 1
        Vibrator v = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);

        // check if it is a vibrator
        if (v.hasVibrator()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // api 26 required for VibrationEffect
                v.vibrate(VibrationEffect.createOneShot(length, VibrationEffect.DEFAULT_AMPLITUDE));
            } else {
                // deprecated in API 26
                v.vibrate(length);
            }
        } else {
            Log.i(LOG_TAG, "cannot vibrate!");
        }
    }
}
