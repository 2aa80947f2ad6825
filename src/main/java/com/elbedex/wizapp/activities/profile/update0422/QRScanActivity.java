/*
 * Scans a QR code with the camera and passes its text on as a sticky DeepLinkHolder event.
 * onCreate starts scanning through the view model, which holds the camera source, then setupViews
 * registers a surface callback. When the surface exists the camera is started, asking for the
 * camera permission if starting fails; destroying the surface stops it and onDestroy releases it.
 * A detected code stops the camera, finishes the activity and posts the event.
 */
package com.elbedex.wizapp.activities.profile.update0422;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProvider;

import com.elbedex.wizapp.binding.QrScanBinding;
import com.elbedex.wizapp.di.qr.BarcodeScanner;
import com.elbedex.wizapp.utils.AppPreferences;
import com.elbedex.wizapp.utils.PermissionHelper;
import com.elbedex.wizapp.utils.codec.AppUtils;
import com.elbedex.wizapp.utils.codec.ViewAnimator;
import com.elbedex.wizapp.utils.events.DeepLinkHolder;
import com.elbedex.wizapp.viewmodels.profile.QRScanViewModel;
import com.google.android.gms.vision.CameraSource;

import java.io.IOException;

import org.greenrobot.eventbus.EventBus;

public class QRScanActivity extends HiltQRScanActivityBase {
    private static final String TAG = QRScanActivity.class.getSimpleName();

    QrScanBinding binding;
    QRScanViewModel viewModel;
    AppPreferences session;

    /**
     * Kept as a field so the same callback stays registered on the preview surface.
     */
    SurfaceHolder.Callback surfaceCallback;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        session = new AppPreferences(this);

        binding = QrScanBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        viewModel = new ViewModelProvider(this).get(QRScanViewModel.class);
        viewModel.setUserSession(session);

        // Scanning is set up before the views so the camera source exists by the time the surface
        // callback starts it.
        viewModel.startScanning(
                        QRScanActivity.this,
                        new BarcodeScanner.ScanCallback() {
                            // Stops the camera before finishing so no further frames are scanned.
                            private void finishScanning() {
                                viewModel.getCameraSource().stop();
                                finish();
                            }

                            @Override
                            public void onScanError(Throwable e) {
                            }

                            @Override
                            public void onReleased() {}

                            @Override
                            public void onBarcodeScanned(String barcode) {
                                Log.i("DeepLinkHelper", "onDetected: " + barcode);
                                // Posting to the main looper runs stop and finish on the UI
                                // thread, whichever thread delivers the scan.
                                new Handler(Looper.getMainLooper()).post(this::finishScanning);
                                // A sticky post keeps the latest event in EventBus, so a
                                // subscriber that registers later still receives the scanned text.
                                EventBus.getDefault().postSticky(new DeepLinkHolder(barcode));
                            }
                        }
                );

        setupViews();
    }

    // region Surface
    private void addSurfaceCallback() {
        surfaceCallback = new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(@NonNull SurfaceHolder holder) {
                // Ask for the camera permission when the camera could not be started
                if (!startCameraSource()) {
                    // Once granted, the camera is started again on the same surface; denial,
                    // permanent denial and errors are all handled alike.
                    PermissionHelper.requestCameraPermission(QRScanActivity.this, new PermissionHelper.PermissionCallback() {
                        @Override
                        public void onDenied() {
                            PermissionHelper.handlePermissionDenied(QRScanActivity.this);
                        }

                        @Override
                        public void onGranted() {
                            Log.i(TAG, "onGranted: ");
                            startCameraSource();
                        }

                        @Override
                        public void onPermanentlyDenied() {
                            PermissionHelper.handlePermissionDenied(QRScanActivity.this);
                        }

                        @Override
                        public void onError() {
                            PermissionHelper.handlePermissionDenied(QRScanActivity.this);
                        }
                    });
                }
            }

            @Override
            public void surfaceChanged(@NonNull SurfaceHolder holder, int format, int width, int height) {

            }

            @Override
            public void surfaceDestroyed(@NonNull SurfaceHolder holder) {
                // The camera is stopped whenever the preview surface goes away and started again
                // by surfaceCreated when it returns.
                stopCameraSource();
            }
        };

        binding.surfaceView.getHolder().addCallback(surfaceCallback);
    }
    // endregion

    private void setupViews() {
        ViewAnimator.animateShowView(binding.scanFrame, true);
        ViewAnimator.animateLoadingDots(binding.loadingDots, true, 800);

        addSurfaceCallback();
        bindListeners();
    }

    private void bindListeners() {
        binding.btnBack.setOnClickListener(this::onBackClicked);
    }

    private void onBackClicked(View view) {
        ViewAnimator.fadeIn(binding.btnBack);
        finish();
    }

    @SuppressLint("MissingPermission")
    private boolean startCameraSource() {
        CameraSource cameraSource = viewModel.getCameraSource();
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            Log.i(TAG, "startCameraSource: ");

            try {
                if (AppUtils.checkPlayServices(this)) {
                    Log.i(TAG, "startCameraSource: ok");
                    cameraSource.start(binding.surfaceView.getHolder());
                    return true;
                }
            } catch (IOException exc ) {
                Log.e(TAG, "startCameraSource: " + Log.getStackTraceString(exc));
            }
        }

        return false;
    }

    private void stopCameraSource() {
        if (viewModel.getCameraSource() != null) {
            viewModel.getCameraSource().stop();
        }
    }


    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    protected void onDestroy() {
        // Releasing here, after any stop, frees the camera source for good when the activity is
        // destroyed.
        if (viewModel.getCameraSource() != null) {
            viewModel.getCameraSource().release();
        }

        super.onDestroy();
    }
}
