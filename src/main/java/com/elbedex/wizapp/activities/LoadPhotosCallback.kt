package com.elbedex.wizapp.activities

import com.kc.unsplash.Unsplash
import com.elbedex.wizapp.adapters.UnsplashPhotoAdapter
import com.elbedex.wizapp.utils.codec.AppUtils
import com.kc.unsplash.models.Photo

/**
 * LoadPhotosCallback is a callback for processing the result
 * of a request to Unsplash for a list of photos to display.
 *
 * It replaces the list of photos to display with the result and
 * shows the error message on failure.
 */
class LoadPhotosCallback
/**
 * @param adapter : UnsplashPhotoAdapter adapter for loading and displaying the result
 * @param activity : EditLinkupActivity used to show the error message
 */
(
        private val adapter: UnsplashPhotoAdapter,
        private val activity: EditLinkupActivity
) : Unsplash.OnPhotosLoadedListener {

    /**
     * @param result : List<Photo> result of the request to replace the list of photos
     */
    override fun onComplete(result: List<Photo>) {
        // Replace the current list of photos in the adapter
        adapter.replacePhotos(result)
    }

    /**
     * @param getPhotoErrorMsg : String error message from processing the request
     */
    override fun onError(getPhotoErrorMsg: String) {
        // Unlike the other photo callbacks here, this one shows the failure to the user. The
        // adapter is not touched on error, so the photos already displayed stay in place.
        AppUtils.showMessage(activity, getPhotoErrorMsg)
    }
}
