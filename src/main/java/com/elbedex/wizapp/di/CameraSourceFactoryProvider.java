package com.elbedex.wizapp.di;

import com.elbedex.wizapp.di.factory.CameraSourceFactory;
import com.elbedex.wizapp.di.qr.BarcodeScanner;

import javax.inject.Provider;

public final class CameraSourceFactoryProvider
        implements Provider {
    public static CameraSourceFactory provideCameraSourceFactory(BarcodeScanner barcodeScanner) {
        // Builds a new factory around the supplied scanner on each call, passed through d.b.d_2.d
        // before returning.
        return d.b.d_2.d(ServiceFactory.createCameraSourceFactory(barcodeScanner));
    }
}
