package com.elbedex.wizapp.activities

import c.j.a.b_2
import com.elbedex.wizapp.adapters.UnsplashPhotoAdapter
import com.elbedex.wizapp.utils.AppUtils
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
) : b_2.c_2 {

    /**
     * @param result : List<Photo> result of the request to replace the list of photos
     */
    override fun a(result: List<Photo>) {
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
