// Stand-in for FlutterBoost (hybrid Flutter/native navigation on the Flutter engine, a host program):
// setup starts an engine (a new one drops the listeners of the one before) and hands it to the
// callback; open asks the delegate to push a Flutter page; events sent under a key reach the
// listeners registered for that key (the host program plays the Flutter pages on the same key: it
// listens to what the app sends and sends what the pages would); the current activity is the one
// most recently resumed.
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
        List<EventListener> forKey = listeners.get(key);
        if (forKey == null) {
            forKey = new ArrayList<>();
            listeners.put(key, forKey);
        }
        forKey.add(listener);
        List<EventListener> registered = forKey;
        return () -> registered.remove(listener);
    }

    public void sendEventToFlutter(String key, Map<String, Object> args) {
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
