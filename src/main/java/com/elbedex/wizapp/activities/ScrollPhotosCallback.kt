package com.elbedex.wizapp.activities

import com.kc.unsplash.Unsplash
import com.elbedex.wizapp.adapters.UnsplashPhotoAdapter
import com.kc.unsplash.models.Photo

/**
 * ScrollPhotosCallback is a callback for processing the result
 * of a request to Unsplash for a further page of photos.
 *
 * It adds the new photos to the list of photos to display and
 * ignores errors.
 */
class ScrollPhotosCallback
/**
 * @param adapter : UnsplashPhotoAdapter adapter for loading and displaying the result
 */
(private val adapter: UnsplashPhotoAdapter) : Unsplash.OnPhotosLoadedListener {

    /**
     * @param result : List<Photo> result of the request to append new photos to display
     */
    override fun onComplete(result: List<Photo>) {
        // Load more data/photos
        adapter.appendPhotos(result)
    }

    /**
     * @param getPhotoErrorMsg : String error message from processing the request
     */
    override fun onError(getPhotoErrorMsg: String) {
        // Do Nothing
    }
}
