package com.elbedex.wizapp.di.factory;

import android.content.Context;

import com.elbedex.wizapp.di.qr.BarcodeScanner;
import com.google.android.gms.vision.CameraSource;

/**
 * Creates {@link CameraSource} implementations for use scanning a camera stream for data, like QR codes.
 */
public interface CameraSourceFactory {
	/**
	 * The callback receives results for the detector behind the returned source.
	 */
	CameraSource createCameraSource(Context context, BarcodeScanner.ScanCallback callback);
}
