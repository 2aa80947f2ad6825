package com.elbedex.wizapp.activities

import androidx.appcompat.widget.SearchView
import com.kc.unsplash.Unsplash
import com.elbedex.wizapp.adapters.UnsplashPhotoAdapter
import com.elbedex.wizapp.utils.EndlessRecyclerOnScrollListener

/**
 * SearchQueryListener is a listener for searching photos.
 * Searches photos by query once it is longer than three characters and
 * reloads the latest photos when the query is emptied.
 *
 * This variant of SearchQueryListener also ignores submission.
 */
class SearchQueryListener
/**
 * @param scrollListener : EndlessRecyclerOnScrollListener for scrolling results
 * @param activity : EditLinkupActivity for updating state
 * @param service : Service for retrieving photos and search results
 * @param adapter : UnsplashPhotoAdapter for displaying the search results
 */
(
        private val scrollListener: EndlessRecyclerOnScrollListener,
        private val activity: EditLinkupActivity,
        private val service: Unsplash,
        private val adapter: UnsplashPhotoAdapter
) : SearchView.OnQueryTextListener {

    /**
     * @param query : String submitted query, ignored
     */
    override fun onQueryTextSubmit(query: String): Boolean {
        return false
    }

    /**
     * @param query : String text for input of photos to search for
     */
    override fun onQueryTextChange(query: String): Boolean {

        // An empty query returns the grid to the latest photos. Queries of one to three characters
        // match neither branch, send no request and leave the previous results shown.
        if (query.isEmpty()) {

            // Reset state
            scrollListener.resetState()
            // Set before the request because the call below reads photoPage.
            activity.photoPage = 1

            // Cleared so that further scrolling loads latest photos instead of search pages.
            activity.photoSearching = false

            val order = com.kc.unsplash.api.Order.LATEST
            service.getPhotos(
                    activity.photoPage,
                    activity.pageSize,
                    order,
                    QueryPhotosCallback(adapter)
            )

        } else if (query.length > 3) {

            // Reset state
            scrollListener.resetState()
            activity.photoPage = 1

            // Makes later scroll loads fetch further pages of this search.
            activity.photoSearching = true
            service.searchPhotos(query,
                    activity.photoPage, activity.pageSize,
                    null, SearchResultsCallback(adapter))
        }

        // Returning false leaves the SearchView's default handling in place, so it still shows any
        // suggestions.
        return false
    }
}
