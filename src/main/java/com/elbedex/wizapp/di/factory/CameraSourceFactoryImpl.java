/*
 * Hands camera source creation to the BarcodeScanner given at construction. ServiceFactory
 * supplies a BarcodeScannerImpl here.
 */
package com.elbedex.wizapp.di.factory;

import android.content.Context;

import com.elbedex.wizapp.di.qr.BarcodeScanner;
import com.google.android.gms.vision.CameraSource;

/**
 * Method for generating {@link CameraSource} implementations for QR code scanning.
 */
public class CameraSourceFactoryImpl implements CameraSourceFactory {

	BarcodeScanner scanner;

	public CameraSourceFactoryImpl(BarcodeScanner scanner) {
		this.scanner = scanner;
	}

	@Override
	public CameraSource createCameraSource(Context context, BarcodeScanner.ScanCallback callback) {
		// The context and callback go through unchanged. BarcodeScannerImpl builds a new detector
		// and CameraSource on each call and overwrites the one it stored before.
		return scanner.createCameraSource(context, callback);
	}
}
