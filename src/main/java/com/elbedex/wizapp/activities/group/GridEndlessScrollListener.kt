/*
 * Asks LikedGroupsActivity for the next page when the grid nears its end, continuing the open
 * search if the search bar is shown; the layout manager must be a GridLayoutManager or the cast
 * throws.
 */
package com.elbedex.wizapp.activities.group

import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.elbedex.wizapp.utils.EndlessRecyclerOnScrollListener

class GridEndlessScrollListener(private val activity: LikedGroupsActivity, manager: RecyclerView.LayoutManager?) :
    EndlessRecyclerOnScrollListener(manager as GridLayoutManager) {
    override fun onLoadMore(
        currentPage: Int,
        totalItemsCount: Int,
        view: RecyclerView
    ) {

        if (activity.rlSearchView.visibility == View.VISIBLE) {
            // reset is false, so the page starts at groups.size and keeps the typed name.
            activity.searchGroups(false, activity.etSearch.text.toString())
        } else {
            activity.loadGroups()
        }

    }


}
