package com.elbedex.wizapp.di.qr;

import android.content.Context;

import com.google.android.gms.vision.CameraSource;

/**
 * Creates {@link CameraSource} implementations for use scanning a camera stream for data, like QR codes.
 */
public interface BarcodeScanner {

    CameraSource createCameraSource(Context context, ScanCallback callback);

    /**
     * Receives results and lifecycle events from the detector created for one camera source.
     */
    interface ScanCallback {
        void onBarcodeScanned(String value);

        void onScanError(Throwable t);

        void onReleased();
    }

}
