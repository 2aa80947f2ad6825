package com.elbedex.wizapp.activities

import c.j.a.b_2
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
(private val adapter: UnsplashPhotoAdapter) : b_2.c_2 {

    /**
     * @param result : List<Photo> result of the request to replace the list of photos
     */
    override fun a(result: List<Photo>) {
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
