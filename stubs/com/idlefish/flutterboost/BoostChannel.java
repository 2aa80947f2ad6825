// Stand-in for FlutterBoost's Dart side (flutter_boost's BoostChannel, used by the Flutter pages; the host
// program): the Flutter pages are not in the tree, so the host program (the start command, the tests) plays
// them here. It hears the events native sends with FlutterBoost.sendEventToFlutter, and sends events to the
// listeners native added with FlutterBoost.addEventListener. A new engine (FlutterBoost.setup) starts a new side.
package com.idlefish.flutterboost;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class BoostChannel {

    private static BoostChannel instance = new BoostChannel();

    private final Map<String, List<EventListener>> listeners = new HashMap<>();

    private BoostChannel() {
    }

    public static BoostChannel instance() {
        return instance;
    }

    static void restart() {
        instance = new BoostChannel();
    }

    /** Listens to the events native sends under the key. */
    public ListenerRemover addEventListener(String key, EventListener listener) {
        return FlutterBoost.add(listeners, key, listener);
    }

    /** Sends an event to the native listeners of the key. */
    public void sendEventToNative(String key, Map<String, Object> args) {
        FlutterBoost.instance().receiveEvent(key, args);
    }

    void receiveEvent(String key, Map<String, Object> args) {
        FlutterBoost.dispatch(listeners, key, args);
    }
}
