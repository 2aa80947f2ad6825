/*
 * Creates and holds the camera source used for QR scanning. startScanning asks the injected
 * CameraSourceFactory for a CameraSource wired to the given scan callback and stores it for
 * getCameraSource.
 */
package com.elbedex.wizapp.viewmodels.profile;

import android.content.Context;

import androidx.lifecycle.ViewModel;

import com.elbedex.wizapp.di.factory.CameraSourceFactory;
import com.elbedex.wizapp.di.qr.BarcodeScanner;
import com.elbedex.wizapp.utils.AppPreferences;
import com.google.android.gms.vision.CameraSource;

import javax.inject.Inject;

public class QRScanViewModel extends ViewModel {

    private CameraSourceFactory qrScannerFactory;
    private CameraSource cameraSource;
    private AppPreferences userSession;

    @Inject
    public QRScanViewModel(CameraSourceFactory qrScannerFactory) {
        this.qrScannerFactory = qrScannerFactory;
    }

    /**
     * Null until startScanning runs; each later startScanning call replaces the stored source.
     */
    public CameraSource getCameraSource() {
        return cameraSource;
    }

    public void setUserSession(AppPreferences preferences){
        this.userSession = preferences;
    }

    public void startScanning(Context context, BarcodeScanner.ScanCallback callback){
        cameraSource = qrScannerFactory.createCameraSource(context, callback);
    }
}
