/*
 * Plays the incoming-call ringtone and the call-waiting beep on background threads, each bounded
 * by a requested length and by a call-state flag in AppPreferences. Each public method starts one
 * thread that opens a started MediaPlayer, polls its flag every 200 ms until the length passes or
 * the flag turns false, then releases the player. Callers stop playback by clearing the flag.
 */
package com.elbedex.wizapp.utils.appservices;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.provider.Settings;
import android.util.Log;

import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.utils.AppPreferences;

public class CallSoundPlayer {

    private static final String LOG_TAG = "a";

    /**
     * Plays only if the vibrate status flag is set when the thread starts, and stops on that same
     * flag rather than the ringing one; CallService sets both before calling. Returns the thread
     * already started.
     */
    public static Thread playRingtone(final Context context, final long soundLength) {
        final AppPreferences callState = new AppPreferences(context);

        final AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);

        final Thread t = new Thread() {
            public void run() {

                boolean isAlive = callState.isCallingVibrateServiceStatus();

                if (isAlive) {

                    try {
                        // create player from the default ringtone
                        MediaPlayer mp = createRingtonePlayer(context, soundLength);

                        // With soundLength 3000 the loop sleeps 15 times, about 3 s; with 0 or
                        // less it never runs and the player is released at once.
                        int count = 0;
                        long duration = 200;

                        // max loop length and count to auto pause
                        while (soundLength > count * duration) {
                            count++;
                            sleep(duration);

                            // check if the sound service should stop
                            isAlive = callState.isCallingVibrateServiceStatus();
                            Log.i(LOG_TAG, "sound callwait: " + isAlive);
                            if (!isAlive) {
                                break;
                            }
                        }

                        // Reached after the full length or an early break, so both paths release
                        // the player.
                        releasePlayer(mp);

                    } catch (Exception e) {
                        Log.i(LOG_TAG, "ringing.error: " +  Log.getStackTraceString(e));
                    }
                }
            }
        };

        t.start();

        return t;
    }

    /**
     * The audio mode switches on the calling thread, before the flag check, so it changes even
     * when no tone plays. Stops on the call-waiting flag instead of the vibrate flag.
     */
    public static Thread playCallWaitingTone(final Context context, final long soundLength) {
        final AppPreferences callState = new AppPreferences(context);

        final AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);

        // play the waiting beep in communication mode through the earpiece
        audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
        audioManager.setSpeakerphoneOn(false);

        final Thread t = new Thread() {
            public void run() {

                boolean isAlive = callState.isCallWaitingStatus();

                if (isAlive) {

                    try {
                        // create player from the waiting beep resource
                        MediaPlayer mp = createCallWaitingPlayer(context, soundLength);
                        mp.getDuration();

                        int count = 0;
                        long duration = 200;

                        // max loop length and count to auto pause
                        while (soundLength > count * duration) {
                            count++;
                            sleep(duration);

                            // check if the sound service should stop
                            isAlive = callState.isCallWaitingStatus();
                            Log.i(LOG_TAG, "sound callwait: " + isAlive);
                            // An early stop releases and returns here rather than falling through.
                            if (!isAlive) {
                                releasePlayer(mp);
                                Log.i(LOG_TAG, "sound callwait stopped ");
                                return;
                            }
                        }

                        releasePlayer(mp);

                    } catch (Exception e) {
                        Log.i(LOG_TAG, "callwaiting.error: " +  Log.getStackTraceString(e));
                    }
                }
            }
        };

        t.start();

        return t;
    }

    private static MediaPlayer createRingtonePlayer(Context context, long len) {
        MediaPlayer mp = MediaPlayer.create(context, Settings.System.DEFAULT_RINGTONE_URI);

        // A new player is neither playing nor looping, so this branch is the normal path. It loops
        // only when len exceeds one play: len 30000 with a 20000 ms tone loops until the caller
        // releases it, while len 10000 plays once and is cut off at 10 s.
        if (!mp.isPlaying() && !mp.isLooping()) {

            // loop the ring tone for total expected length
            mp.setLooping(len > mp.getDuration());

            mp.start();
        } else {
            // if is playing, stop it!
            releasePlayer(mp);
            Log.i(LOG_TAG, "cannot ringing!");
        }

        return mp;
    }

    private static MediaPlayer createCallWaitingPlayer(Context context, long len) throws Exception {
        MediaPlayer mp = MediaPlayer.create(context, R.raw.waiting_beep);

        // log playback errors
        mp.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
                Log.e(LOG_TAG, "Can't play media.\n" + what + "\n" + extra);
                // Returning false marks the error unhandled, so the completion listener also runs;
                // here it is only logged.
                return false;
            }
        });

        if (!mp.isPlaying() && !mp.isLooping()) {

            // loop the ring tone for total expected length
            mp.setLooping(len > mp.getDuration());

            mp.start();

        } else {
            // if is playing, stop it!
            releasePlayer(mp);
            Log.i(LOG_TAG, "cannot make call waiting!");
        }

        return mp;
    }

    /**
     * Release runs in every case; a null player throws there and the catch only logs it, so
     * callers never see an exception.
     */
    private static void releasePlayer(MediaPlayer mp) {
        try {
            // check the player is stopped, to avoid IllegalStateException
            if (mp != null && mp.isPlaying()) {
                mp.stop();
            }

            // Idle and uninitialized states only
            mp.release();
        } catch (Exception e) {
            Log.e(LOG_TAG, "stop media: " + Log.getStackTraceString(e));
        }
    }
}
