package com.elbedex.wizapp.activities

import com.kc.unsplash.Unsplash
import com.elbedex.wizapp.adapters.UnsplashPhotoAdapter
import com.kc.unsplash.models.Photo

/**
 * QueryPhotosCallback is a callback for processing the result
 * of a request to Unsplash for a list of photos to display.
 *
 * It replaces the list of photos to display with the result. No Error Handled
 */
class QueryPhotosCallback
/**
 * @param adapter : UnsplashPhotoAdapter adapter for loading and displaying the result
 */
(private val adapter: UnsplashPhotoAdapter) : Unsplash.OnPhotosLoadedListener {

    /**
     * @param result : List<Photo> result of the request to replace the list of photos
     */
    override fun onComplete(result: List<Photo>) {
        // Replace the current list of photos in the adapter
        adapter.replacePhotos(result)
    }

    /**
     * @param errorMsg : String error message from processing the request
     */
    override fun onError(errorMsg: String) {
        // Do nothing
    }
}
