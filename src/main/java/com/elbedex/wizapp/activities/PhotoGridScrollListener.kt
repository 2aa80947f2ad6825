package com.elbedex.wizapp.activities

import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.kc.unsplash.Unsplash
import com.elbedex.wizapp.adapters.UnsplashPhotoAdapter
import com.elbedex.wizapp.utils.EndlessRecyclerOnScrollListener

/**
 * PhotoGridScrollListener is a listener for scrolling photos in the grid.
 * When the end is reached it loads the next page of search results while searching,
 * otherwise the next page of the latest photos.
 */
class PhotoGridScrollListener
/**
 * @param activity : EditLinkupActivity for reading state
 * @param service : Service for retrieving photos and search results
 * @param searchView : SearchView for text source data
 * @param adapter : UnsplashPhotoAdapter for displaying the results
 * @param layoutManager : RecyclerView.LayoutManager of the grid, a GridLayoutManager
 */
(
        private val activity: EditLinkupActivity,
        private val service: Unsplash,
        private val searchView: SearchView,
        private val adapter: UnsplashPhotoAdapter,
        layoutManager: RecyclerView.LayoutManager
) : EndlessRecyclerOnScrollListener(layoutManager as GridLayoutManager, 5) {

    /**
     * @param page : Int current page; the next one is requested
     * @param itemCount : Int for amount of items to display
     * @param view : RecyclerView for state details
     */
    override fun onLoadMore(page: Int, itemCount: Int, view: RecyclerView) {

        // The search listeners set this flag. It is true after a query longer than three
        // characters and false once the query is emptied.
        if (activity.photoSearching) {
            // Uses the SearchView's current text, so the search being shown must still match it.
            // As an example, with page 1 loaded, page + 1 asks for page 2.
            service.searchPhotos(
                    searchView.query.toString(),
                    page + 1, activity.pageSize,
                    null, ScrollSearchResultsCallback(adapter)
            )
        }
        else {
            val order = com.kc.unsplash.api.Order.LATEST
            // Same next-page step as the search branch, for the latest photos.
            service.getPhotos(page + 1, activity.pageSize, order, ScrollPhotosCallback(adapter))
        }
    }
}
