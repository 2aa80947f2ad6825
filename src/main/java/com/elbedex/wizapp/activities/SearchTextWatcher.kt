package com.elbedex.wizapp.activities

import android.text.Editable
import android.text.TextWatcher
import com.kc.unsplash.Unsplash
import com.elbedex.wizapp.adapters.UnsplashPhotoAdapter
import com.elbedex.wizapp.utils.EndlessRecyclerOnScrollListener

/**
 * SearchTextWatcher is a listener for searching photos.
 * Searches photos by the entered text once it is longer than three characters.
 *
 * This variant of SearchTextWatcher also ignores before and after usage.
 */
class SearchTextWatcher
/**
 * @param scrollListener : EndlessRecyclerOnScrollListener for resetting scroll state
 * @param activity : EditLinkupActivity for updating state
 * @param service : Service for retrieving search results
 * @param adapter : UnsplashPhotoAdapter for displaying the search results
 */
(
        private val scrollListener: EndlessRecyclerOnScrollListener,
        private val activity: EditLinkupActivity,
        private val service: Unsplash,
        private val adapter: UnsplashPhotoAdapter
) : TextWatcher {

    /**
     * onTextChanged(text, start, before, count)
     * @param text : CharSequence for input of photos to search for
     */
    override fun onTextChanged(text: CharSequence, start: Int, before: Int, count: Int) {
        // Runs on every edit, so each change that leaves more than three characters starts a new
        // first-page search. Shorter or emptied text sends nothing and keeps the current grid.
        if (text.toString().length > 3) {

            // Reset state
            scrollListener.resetState()
            // Set first because the request below reads photoPage.
            activity.photoPage = 1

            // Makes the scroll listener fetch further search pages rather than latest photos.
            activity.photoSearching = true

            // Later pages are requested with the SearchView's query, not with this text.
            service.searchPhotos(text.toString(), activity.photoPage,
                    activity.pageSize, null, TextSearchResultsCallback(adapter)
            )
        }
    }

    /**
     * beforeTextChanged(text, start, count, after)
     * @param text : CharSequence for input of photos to search for
     */
    override fun beforeTextChanged(text: CharSequence, start: Int, count: Int, after: Int) {
        // Do nothing
    }

    /**
     * afterTextChanged(text)
     * @param text : Editable for input of photos to search for
     */
    override fun afterTextChanged(text: Editable) {
        // Do nothing
    }
}
