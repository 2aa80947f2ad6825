/*
 * Container activity for transparent Flutter pages: it throws AssertionError unless the launch set
 * a transparent background mode, and otherwise returns that mode unchanged.
 */
package app.calratro;

import com.idlefish.flutterboost.containers.FlutterBoostActivity;

import io.flutter.embedding.android.FlutterActivityLaunchConfigs.BackgroundMode;

public class TransparentFlutterActivity extends FlutterBoostActivity {

    @Override
    protected BackgroundMode getBackgroundMode() {
        if (super.getBackgroundMode() != BackgroundMode.transparent) {
            throw new AssertionError("You *MUST* set FlutterActivity#backgroundMode correctly.");
        }
        return super.getBackgroundMode();
    }
}
