// Stand-in for the Mobile Vision API (play-services-vision, on-device detection service): a camera feeding a detector. There is no camera here: the
// picture the camera sees is the one handed in with showImage; while the source is started, each
// picture handed in reaches the detector as a frame, on the main thread.
package com.google.android.gms.vision;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;

import java.io.IOException;

public class CameraSource {

    public static final int CAMERA_FACING_BACK = 0;

    private static CameraSource started;
    private static Bitmap image;

    private final Detector<?> detector;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private CameraSource(Detector<?> detector) {
        this.detector = detector;
    }

    /**
     * The picture in front of the camera. A started camera source passes it to its detector.
     */
    public static synchronized void showImage(Bitmap picture) {
        image = picture;
        if (started != null) {
            started.deliver(picture);
        }
    }

    public CameraSource start(SurfaceHolder surfaceHolder) throws IOException {
        synchronized (CameraSource.class) {
            started = this;
            if (image != null) {
                deliver(image);
            }
        }
        return this;
    }

    public void stop() {
        synchronized (CameraSource.class) {
            if (started == this) {
                started = null;
            }
        }
    }

    public void release() {
        stop();
        detector.release();
    }

    private void deliver(Bitmap picture) {
        Frame frame = new Frame.Builder().setBitmap(picture).build();
        mainHandler.post(() -> {
            synchronized (CameraSource.class) {
                if (started != this) {
                    return;
                }
            }
            detector.receiveFrame(frame);
        });
    }

    public static class Builder {
        private final Detector<?> detector;

        public Builder(Context context, Detector<?> detector) {
            this.detector = detector;
        }

        public Builder setAutoFocusEnabled(boolean autoFocusEnabled) {
            return this;
        }

        public Builder setRequestedFps(float fps) {
            return this;
        }

        public Builder setFacing(int facing) {
            return this;
        }

        public CameraSource build() {
            return new CameraSource(detector);
        }
    }
}
