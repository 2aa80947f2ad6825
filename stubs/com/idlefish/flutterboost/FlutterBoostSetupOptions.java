// Stand-in for FlutterBoost (hybrid Flutter/native navigation on the Flutter engine, a host program):
// start-up options (the defaults).
package com.idlefish.flutterboost;

public class FlutterBoostSetupOptions {

    private FlutterBoostSetupOptions() {
    }

    public static class Builder {
        public FlutterBoostSetupOptions build() {
            return new FlutterBoostSetupOptions();
        }
    }
}
