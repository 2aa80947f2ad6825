// Stand-in for FlutterBoost (hybrid Flutter/native navigation on the Flutter engine, a host program):
// setup starts an engine (and its Dart side, BoostChannel) and hands it to the callback; open asks the
// delegate to push a Flutter page; events sent to Flutter under a key reach the Dart side's listeners
// of that key, and events the Dart side sends reach the listeners added here; the current activity is
// the one most recently resumed.
package com.idlefish.flutterboost;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import io.flutter.embedding.engine.FlutterEngine;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FlutterBoost {

    private static final FlutterBoost INSTANCE = new FlutterBoost();

    private FlutterBoostDelegate delegate;
    private Activity currentActivity;
    private final Map<String, List<EventListener>> listeners = new HashMap<>();

    private FlutterBoost() {
    }

    public static FlutterBoost instance() {
        return INSTANCE;
    }

    public void setup(Application application, FlutterBoostDelegate delegate, Callback callback,
                      FlutterBoostSetupOptions options) {
        this.delegate = delegate;
        listeners.clear();
        BoostChannel.restart();
        application.registerActivityLifecycleCallbacks(new ActivityTracker());
        FlutterEngine engine = new FlutterEngine(application);
        if (callback != null) {
            callback.onStart(engine);
        }
    }

    public Activity currentActivity() {
        return currentActivity;
    }

    public void open(FlutterBoostRouteOptions options) {
        delegate.pushFlutterRoute(options);
    }

    public ListenerRemover addEventListener(String key, EventListener listener) {
        return add(listeners, key, listener);
    }

    public void sendEventToFlutter(String key, Map<String, Object> args) {
        BoostChannel.instance().receiveEvent(key, args);
    }

    void receiveEvent(String key, Map<String, Object> args) {
        dispatch(listeners, key, args);
    }

    static ListenerRemover add(Map<String, List<EventListener>> listeners, String key, EventListener listener) {
        List<EventListener> forKey = listeners.get(key);
        if (forKey == null) {
            forKey = new ArrayList<>();
            listeners.put(key, forKey);
        }
        forKey.add(listener);
        List<EventListener> registered = forKey;
        return () -> registered.remove(listener);
    }

    static void dispatch(Map<String, List<EventListener>> listeners, String key, Map<String, Object> args) {
        List<EventListener> forKey = listeners.get(key);
        if (forKey != null) {
            for (EventListener listener : new ArrayList<>(forKey)) {
                listener.onEvent(key, args);
            }
        }
    }

    public interface Callback {
        void onStart(FlutterEngine engine);
    }

    private class ActivityTracker implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            currentActivity = activity;
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
            currentActivity = activity;
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            if (currentActivity == activity) {
                currentActivity = null;
            }
        }
    }
}
