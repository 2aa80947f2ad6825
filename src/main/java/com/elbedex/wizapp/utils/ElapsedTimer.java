package com.elbedex.wizapp.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/**
 * Counts the time since start, e.g. the length of a call, and tells the listener once a second on
 * the main thread until stop.
 */
public class ElapsedTimer {

    private static final long TICK_MILLIS = 1000;

    public interface TickListener {
        void onTick(long elapsedMillis);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private TickListener listener;
    private long startTime;
    private boolean running;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!running) return;
            listener.onTick(SystemClock.elapsedRealtime() - startTime);
            handler.postDelayed(this, TICK_MILLIS);
        }
    };

    public void start(TickListener listener) {
        stop();
        this.listener = listener;
        this.startTime = SystemClock.elapsedRealtime();
        this.running = true;
        handler.post(tick);
    }

    public void stop() {
        running = false;
        handler.removeCallbacks(tick);
    }

    public boolean isRunning() {
        return running;
    }
}
