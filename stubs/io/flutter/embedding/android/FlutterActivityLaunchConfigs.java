// Stand-in for the Flutter engine (embedded UI runtime, a host program): launch settings of a Flutter screen.
package io.flutter.embedding.android;

public class FlutterActivityLaunchConfigs {

    static final String EXTRA_BACKGROUND_MODE = "background_mode";

    public enum BackgroundMode {
        opaque,
        transparent
    }

    private FlutterActivityLaunchConfigs() {
    }
}
