package com.elbedex.wizapp.di;

import com.elbedex.wizapp.di.qr.BarcodeScanner;

import javax.inject.Provider;

public final class BarcodeScannerProvider
        implements Provider {
    public static BarcodeScanner provideBarcodeScanner() {
        // Builds a new scanner on each call, passed through d.b.d_2.d before returning.
        return d.b.d_2.d(ServiceFactory.createBarcodeScanner());
    }
}
