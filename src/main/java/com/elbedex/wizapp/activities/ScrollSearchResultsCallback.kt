package com.elbedex.wizapp.activities

import com.kc.unsplash.Unsplash
import com.elbedex.wizapp.adapters.UnsplashPhotoAdapter
import com.kc.unsplash.models.SearchResults

/**
 * ScrollSearchResultsCallback is a callback for processing the result
 * of a request to Unsplash for a further page of searched photos.
 *
 * It adds the new photos to the list of photos to display and
 * ignores errors.
 */
class ScrollSearchResultsCallback
/**
 * @param adapter : UnsplashPhotoAdapter adapter for loading and displaying the result
 */
(private val adapter: UnsplashPhotoAdapter) : Unsplash.OnSearchCompleteListener {

    /**
     * @param result : SearchResults result of the request to append new photos to display
     */
    override fun onComplete(result: SearchResults) {
        // Load more data/photos
        val results = result.results
        // Appended because this result is a later page of the same search. Using replacePhotos
        // here would drop the pages already loaded. Errors leave the existing list unchanged.
        adapter.appendPhotos(results)
    }

    /**
     * @param errorMsg : String error message from processing the request
     */
    override fun onError(errorMsg: String) {
        // Do Nothing
    }
}
