package com.elbedex.wizapp.di.qr;

import android.content.Context;
import android.util.Log;
import android.util.SparseArray;

import androidx.annotation.NonNull;

import com.google.android.gms.vision.CameraSource;
import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.barcode.Barcode;
import com.google.android.gms.vision.barcode.BarcodeDetector;

/**
 * Method for generating {@link CameraSource} implementations for QR code scanning.
 */
public class BarcodeScannerImpl implements BarcodeScanner {

	private static final String TAG = "c";
	private CameraSource cameraSource;
	private Detector.Processor<Barcode> processor;

	@Override
	public CameraSource createCameraSource(Context context, final ScanCallback callback) {

		// Replaced on every call, so this field holds only the latest processor; detectors built
		// earlier keep their own.
		processor = new Detector.Processor<Barcode>() {

			@Override
			public void receiveDetections(@NonNull Detector.Detections<Barcode> detections) {
				if (detections.getDetectedItems().size() > 0) {
					final SparseArray<Barcode> barcodes = detections.getDetectedItems();

					if (barcodes.size() > 0) {
						// Only the first entry is reported; SparseArray orders entries by key, so
						// this is the lowest key.
						String result = barcodes.valueAt(0).displayValue;
						Log.i(TAG, "receiveDetections: "+result);
						callback.onBarcodeScanned(result);
					} else {
						callback.onScanError(new java.lang.Exception("barcode has no display value"));
					}

				} else {
					// Empty detection sets are reported as errors rather than ignored.
					callback.onScanError(new java.lang.Exception("barcode is empty"));
				}
			}

			@Override
			public void release() {
				callback.onReleased();
			}
		};

		// Only QR codes are detected; other barcode formats never reach the processor.
		final BarcodeDetector detector = new BarcodeDetector.Builder(context).setBarcodeFormats(Barcode.QR_CODE).build();

		detector.setProcessor(processor);

		// Check if the native QR detection dependencies are available
		if (!detector.isOperational()) {
			Log.d(TAG, "Native QR detector dependencies not available!");
		}
		// Built either way: the detector starts detecting once its dependencies are downloaded,
		// and releasing the camera source releases the detector. Back camera with autofocus;
		// 18 fps is a request, so the camera may deliver a different rate.
		cameraSource = new CameraSource.Builder(context, detector)
				.setAutoFocusEnabled(true)
				.setRequestedFps(18f)
				.setFacing(CameraSource.CAMERA_FACING_BACK)
				.build();

		return cameraSource;
	}
}
