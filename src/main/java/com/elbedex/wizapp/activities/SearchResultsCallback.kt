package com.elbedex.wizapp.activities

import com.kc.unsplash.Unsplash
import com.elbedex.wizapp.adapters.UnsplashPhotoAdapter
import com.kc.unsplash.models.SearchResults

/**
 * SearchResultsCallback is a callback for processing the result
 * of a request to Unsplash for a list of searched photo results to display.
 *
 * It replaces the list of photos to display with the search results and
 * ignores errors.
 */
class SearchResultsCallback
/**
 * @param adapter : UnsplashPhotoAdapter adapter for loading and displaying the result
 */
(private val adapter: UnsplashPhotoAdapter) : Unsplash.OnSearchCompleteListener {

    /**
     * @param result : SearchResults result of the request to replace the list of searched photos
     */
    override fun onComplete(result: SearchResults) {
        // Only the results list is taken; other fields of SearchResults are dropped.
        val results = result.results
        // Replacing rather than appending fits a new query, where page one starts the grid over.
        adapter.replacePhotos(results)
    }

    /**
     * @param errorMsg : String error message from processing the request
     */
    override fun onError(errorMsg: String) {
        // Do Nothing
    }
}
