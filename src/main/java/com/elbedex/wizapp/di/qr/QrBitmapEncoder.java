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
		Map<c.g.e.c_2, Object> hintMap = new HashMap<>();
		hintMap.put(c.g.e.c_2.MARGIN, 1);

		// RGB_565 has no alpha channel, so translucent colours are drawn opaque.
		Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.RGB_565);
		try {
			c.g.e.j.b_2 codeWriter = new c.g.e.n.a().b(data, c.g.e.a.QR_CODE, size, size);
			// One setPixel call per pixel: size 300 means 90,000 calls.
			for (int i = 0; i < size; i++) {
				for (int j = 0; j < size; j++) {
					bitmap.setPixel(i, j, codeWriter.d(i, j) ? color : blank);
				}
			}
		} catch (Exception e) {
			// The bitmap is still returned, with pixels set so far and the rest left at their
			// default.
			e.printStackTrace();
		}
		return bitmap;
	}
}
