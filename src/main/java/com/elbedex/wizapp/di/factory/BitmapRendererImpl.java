/*
 * Passes every render request unchanged to the BitmapEncoder given at construction. As wired by
 * ServiceFactory, that encoder is a QrBitmapEncoder.
 */
package com.elbedex.wizapp.di.factory;

import android.graphics.Bitmap;

import com.elbedex.wizapp.di.qr.BitmapEncoder;

/**
 * Implementation of {@link BitmapRenderer}
 */
public class BitmapRendererImpl implements BitmapRenderer {

	private BitmapEncoder encoder;

	public BitmapRendererImpl(BitmapEncoder encoder) {
		this.encoder = encoder;
	}

	@Override
	public Bitmap renderBitmap(String data, int size, int color, int blank) {
		return encoder.encodeBitmap(data, size, color, blank);
	}
}
