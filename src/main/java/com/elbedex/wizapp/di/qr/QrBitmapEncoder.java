/*
 * Draws a square QR code for a string with ZXing's QRCodeWriter, copying each cell of the
 * resulting bit matrix into an RGB_565 bitmap.
 */
package com.elbedex.wizapp.di.qr;

import android.graphics.Bitmap;

import java.util.HashMap;
import java.util.Map;

/**
 * Encodes data into a QR code {@link Bitmap} of the specified size.
 */
public class QrBitmapEncoder implements BitmapEncoder {

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Bitmap encodeBitmap(String data, int size, int color, int blank) {
		Map<com.google.zxing.EncodeHintType, Object> hintMap = new HashMap<>();
		// The margin is the quiet zone around the code in modules; 1 keeps the border narrow.
		hintMap.put(com.google.zxing.EncodeHintType.MARGIN, 1);

		Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.RGB_565);
		try {
			com.google.zxing.common.BitMatrix codeWriter = new com.google.zxing.qrcode.QRCodeWriter().encode(data, com.google.zxing.BarcodeFormat.QR_CODE, size, size, hintMap);
			for (int i = 0; i < size; i++) {
				for (int j = 0; j < size; j++) {
					// Both the bitmap and BitMatrix take (x, y), so no transposing is needed. A
					// set bit becomes color, and a clear bit becomes blank.
					bitmap.setPixel(i, j, codeWriter.get(i, j) ? color : blank);
				}
			}
		} catch (Exception e) {
			// When encoding fails, the trace is printed and the bitmap is returned as created,
			// with no pixels set.
			e.printStackTrace();
		}
		return bitmap;
	}
}
