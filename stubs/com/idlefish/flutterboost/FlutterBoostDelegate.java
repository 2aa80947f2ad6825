// Stand-in for FlutterBoost (hybrid Flutter/native navigation on the Flutter engine, a host program):
// the app's side of navigation: opens the native and Flutter pages asked for.
package com.idlefish.flutterboost;

public interface FlutterBoostDelegate {
    void pushNativeRoute(FlutterBoostRouteOptions options);

    void pushFlutterRoute(FlutterBoostRouteOptions options);

    default boolean popRoute(FlutterBoostRouteOptions options) {
        return false;
    }
}
