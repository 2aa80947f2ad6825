package com.elbedex.wizapp.di;

import com.elbedex.wizapp.di.factory.BitmapRenderer;
import com.elbedex.wizapp.di.factory.BitmapRendererImpl;
import com.elbedex.wizapp.di.factory.CameraSourceFactory;
import com.elbedex.wizapp.di.factory.CameraSourceFactoryImpl;
import com.elbedex.wizapp.di.qr.BarcodeScanner;
import com.elbedex.wizapp.di.qr.BarcodeScannerImpl;
import com.elbedex.wizapp.di.qr.BitmapEncoder;
import com.elbedex.wizapp.di.qr.QrBitmapEncoder;

/**
 * Factory for creating dependencies.
 */
public class ServiceFactory {

	// region qr

	/**
	 * Creates a {@link BarcodeScanner} for decoding QR code data captured from a camera stream.
	 */
	public static BarcodeScanner createBarcodeScanner() {
		// Every call returns a new instance; nothing here is cached or shared between callers.
		return new BarcodeScannerImpl();
	}

	/**
	 * Creates a {@link BitmapEncoder} for generating a {@link Bitmap} from a QR string.
	 */
	public static BitmapEncoder createBitmapEncoder() {
		return new QrBitmapEncoder();
	}

	// endregion
	// region factory

	/**
	 * Creates a {@link CameraSourceFactory} for generating a {@link CameraSource} for a QR scanning camera stream.
	 */
	public static CameraSourceFactory createCameraSourceFactory(BarcodeScanner barcodeScanner) {
		// The factory delegates to this scanner, so one scanner instance backs every camera source
		// it creates.
		return new CameraSourceFactoryImpl(barcodeScanner);
	}

	/**
	 * Creates a {@link BitmapRenderer} for rendering bitmaps.
	 */
	public static BitmapRenderer createBitmapRenderer(BitmapEncoder bitmapEncoder) {
		// The renderer wraps the given encoder, so the encoder decides the bitmap format.
		return new BitmapRendererImpl(bitmapEncoder);
	}

	// endregion
}
