package com.elbedex.wizapp.di.factory;

import android.graphics.Bitmap;

import androidx.annotation.ColorInt;

/**
 * Renders a bitmap of the specified size for supplied data.
 */
public interface BitmapRenderer {

	/**
	 * @param data  Data to be used to generate a bitmap.
	 * @param size  Size (length == width) of the resulting bitmap.
	 * @param color Color to apply to values read as true
	 * @param blank Color to apply to values read as false
	 * @return Returns a bitmap of the supplied data.
	 */
	Bitmap renderBitmap(String data, int size, @ColorInt int color, @ColorInt int blank);
}
