package com.elbedex.wizapp.activities.group

import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.elbedex.wizapp.activities.ScrollPhotosCallback
import com.elbedex.wizapp.activities.ScrollSearchResultsCallback
import com.elbedex.wizapp.adapters.UnsplashPhotoAdapter
import com.elbedex.wizapp.utils.EndlessRecyclerOnScrollListener
import com.kc.unsplash.Unsplash
import com.kc.unsplash.api.Order

/**
 * Pages the cover photo grid of EditGroupActivity: the next page of the search while one is
 * shown, else the next page of the latest photos. The layout manager must be a GridLayoutManager.
 */
class EndlessSearchScrollListener(
    private val activity: EditGroupActivity,
    private val service: Unsplash,
    private val searchView: SearchView,
    private val adapter: UnsplashPhotoAdapter,
    layoutManager: RecyclerView.LayoutManager?
) : EndlessRecyclerOnScrollListener(layoutManager as GridLayoutManager, 5) {

    override fun onLoadMore(page: Int, itemCount: Int, view: RecyclerView) {
        if (activity.photoSearching) {
            service.searchPhotos(
                searchView.query.toString(), page + 1, activity.maxGroupNameLength,
                null, ScrollSearchResultsCallback(adapter)
            )
        } else {
            service.getPhotos(page + 1, activity.maxGroupNameLength, Order.LATEST, ScrollPhotosCallback(adapter))
        }
    }
}
