package com.elbedex.wizapp.activities.group

import com.elbedex.wizapp.adapters.UnsplashPhotoAdapter
import com.elbedex.wizapp.utils.codec.AppUtils
import com.kc.unsplash.Unsplash
import com.kc.unsplash.models.Photo

/**
 * The first page of the cover photo grid of EditGroupActivity: replaces the photos shown, or
 * shows the error message.
 */
class PhotoFetchCallback(
    private val adapter: UnsplashPhotoAdapter,
    private val activity: EditGroupActivity
) : Unsplash.OnPhotosLoadedListener {

    override fun onComplete(result: List<Photo>) {
        adapter.replacePhotos(result)
    }

    override fun onError(getPhotoErrorMsg: String) {
        AppUtils.showMessage(activity, getPhotoErrorMsg)
    }
}
