package com.elbedex.wizapp.di;

import com.elbedex.wizapp.di.factory.CameraSourceFactory;
import com.elbedex.wizapp.di.qr.BarcodeScanner;

public final class CameraSourceFactoryProvider {
    public static CameraSourceFactory provideCameraSourceFactory(BarcodeScanner barcodeScanner) {
        // Builds a new factory around the supplied scanner on each call, passed through
        // Preconditions.checkNotNullFromProvides before returning.
        return dagger.internal.Preconditions.checkNotNullFromProvides(ServiceFactory.createCameraSourceFactory(barcodeScanner));
    }
}
