/*
 * On each text change longer than the threshold, this watcher resets the scroll listener, sets the
 * activity's unsplashPage back to 1 and flags photoSearching before it starts the request. That
 * shared paging state starts over for the new text, and the results reach the adapter through
 * TextSearchResultsCallback.
 */
package com.elbedex.wizapp.activities.group

import android.text.Editable
import android.text.TextWatcher
import com.elbedex.wizapp.activities.TextSearchResultsCallback
import com.elbedex.wizapp.adapters.UnsplashPhotoAdapter
import com.elbedex.wizapp.utils.EndlessRecyclerOnScrollListener
import com.kc.unsplash.Unsplash

/**
 * Searches the cover photos of EditGroupActivity by the typed text once it is longer than three
 * characters.
 */
class SearchTextWatcher(
    private val scrollListener: EndlessRecyclerOnScrollListener,
    private val activity: EditGroupActivity,
    private val service: Unsplash,
    private val adapter: UnsplashPhotoAdapter
) : TextWatcher {

    override fun onTextChanged(text: CharSequence, start: Int, before: Int, count: Int) {
        // Example: "beac" (4 characters) starts a search, while "bea" (3) does nothing and leaves
        // the earlier results in place.
        if (text.toString().length > 3) {
            scrollListener.resetState()
            activity.unsplashPage = 1
            activity.photoSearching = true
            service.searchPhotos(text.toString(), activity.unsplashPage, activity.maxGroupNameLength, null, TextSearchResultsCallback(adapter))
        }
    }

    /**
     * Only onTextChanged acts; TextWatcher requires this callback and the one below.
     */
    override fun beforeTextChanged(text: CharSequence, start: Int, count: Int, after: Int) {}

    override fun afterTextChanged(text: Editable) {}
}
