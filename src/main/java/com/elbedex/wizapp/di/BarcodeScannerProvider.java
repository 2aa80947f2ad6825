package com.elbedex.wizapp.di;

import com.elbedex.wizapp.di.qr.BarcodeScanner;

public final class BarcodeScannerProvider {
    public static BarcodeScanner provideBarcodeScanner() {
        // Builds a new scanner on each call, passed through
        // Preconditions.checkNotNullFromProvides before returning.
        return dagger.internal.Preconditions.checkNotNullFromProvides(ServiceFactory.createBarcodeScanner());
    }
}
