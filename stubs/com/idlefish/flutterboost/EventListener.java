// Stand-in for FlutterBoost (hybrid Flutter/native navigation on the Flutter engine, a host program):
// receives the events sent under one key.
package com.idlefish.flutterboost;

import java.util.Map;

public interface EventListener {
    void onEvent(String key, Map<String, Object> args);
}
