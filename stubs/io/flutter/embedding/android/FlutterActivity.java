// Stand-in for the Flutter engine (embedded UI runtime, a host program): the Activity that hosts a Flutter screen. It reads its
// background mode from the launch intent and, when transparent, gives the window a clear background.
package io.flutter.embedding.android;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;

import io.flutter.embedding.android.FlutterActivityLaunchConfigs.BackgroundMode;

public class FlutterActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getBackgroundMode() == BackgroundMode.transparent) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    protected BackgroundMode getBackgroundMode() {
        String mode = getIntent().getStringExtra(FlutterActivityLaunchConfigs.EXTRA_BACKGROUND_MODE);
        return mode != null ? BackgroundMode.valueOf(mode) : BackgroundMode.opaque;
    }
}
