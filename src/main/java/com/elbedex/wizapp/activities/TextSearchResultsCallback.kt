package com.elbedex.wizapp.activities

import com.kc.unsplash.Unsplash
import com.elbedex.wizapp.adapters.UnsplashPhotoAdapter
import com.kc.unsplash.models.SearchResults

/**
 * TextSearchResultsCallback is a callback for processing the result
 * of a request to Unsplash for a list of searched photo results to display.
 *
 * It replaces the list of photos to display with the search results and ignores errors.
 */
class TextSearchResultsCallback
/**
 * @param adapter : UnsplashPhotoAdapter adapter for loading and displaying the result
 */
(private val adapter: UnsplashPhotoAdapter) : Unsplash.OnSearchCompleteListener {

    /**
     * @param result : SearchResults result of the request to replace the list of searched photos
     */
    override fun onComplete(result: SearchResults) {
        // Replace the photos being displayed with those from the search results
        val results = result.results
        // Replaced, not appended. Each search here starts over at page one, so earlier results
        // belong to different text. On error the current list is left as it is.
        adapter.replacePhotos(results)
    }

    /**
     * @param errorMsg : String error message from processing the request
     */
    override fun onError(errorMsg: String) {
        // Do Nothing
    }
}
