/*
 * Switches the cover photo grid between search results and the latest photos as the query text
 * changes. Each branch that fetches first resets the scroll listener and sets
 * activity.unsplashPage back to 1. It then records the mode in activity.photoSearching before
 * requesting page 1.
 */
package com.elbedex.wizapp.activities.group

import androidx.appcompat.widget.SearchView
import com.elbedex.wizapp.activities.QueryPhotosCallback
import com.elbedex.wizapp.activities.SearchResultsCallback
import com.elbedex.wizapp.adapters.UnsplashPhotoAdapter
import com.elbedex.wizapp.utils.EndlessRecyclerOnScrollListener
import com.kc.unsplash.Unsplash
import com.kc.unsplash.api.Order

/**
 * Searches the cover photos of EditGroupActivity once the query is longer than three characters,
 * and goes back to the latest photos when it is emptied. Submission is ignored.
 */
class SearchQueryListener(
    private val scrollListener: EndlessRecyclerOnScrollListener,
    private val activity: EditGroupActivity,
    private val service: Unsplash,
    private val adapter: UnsplashPhotoAdapter
) : SearchView.OnQueryTextListener {

    override fun onQueryTextSubmit(query: String): Boolean = false

    override fun onQueryTextChange(query: String): Boolean {
        if (query.isEmpty()) {
            scrollListener.resetState()
            activity.unsplashPage = 1
            activity.photoSearching = false
            // maxGroupNameLength is passed in the same argument slot of both service calls.
            service.getPhotos(activity.unsplashPage, activity.maxGroupNameLength, Order.LATEST, QueryPhotosCallback(adapter))
        } else if (query.length > 3) {
            scrollListener.resetState()
            activity.unsplashPage = 1
            activity.photoSearching = true
            service.searchPhotos(query, activity.unsplashPage, activity.maxGroupNameLength, null, SearchResultsCallback(adapter))
        }
        // Returning false leaves the SearchView's default handling in place.
        return false
    }
}
