/*
 * Picks the position of the primary photo in a list of photos.
 */
package com.elbedex.wizapp.utils.codec;

import com.elbedex.wizapp.models.PhotoItem;

import java.util.List;

public class AddressUtils {

	public interface ResultCallback2<T> {
		void onSuccess(T item);

		void onError(Throwable throwable);
	}

	public static int indexOfPrimary(List<PhotoItem> photos) {
		int defaultIndex = 0;

		// The first match wins; with no primary photo, or an empty list, index 0 is returned.
		for(int i = 0; i < photos.size(); i++) {
			PhotoItem photo = photos.get(i);
			if(photo.getPrimary() == 1) {
				defaultIndex = i;
				break;
			}
		}
		return defaultIndex;
	}

}
