package com.elbedex.wizapp.activities

import android.app.Dialog
import android.view.View
import com.elbedex.SwiftSpar.R
import com.elbedex.wizapp.adapters.UnsplashPhotoAdapter
import com.kc.unsplash.models.Photo

/**
 * PhotoSelectedListener is a listener for when
 * a photo is selected from a list of photos to display.
 *
 * Shows the tick in the dialog once a photo is selected.
 */
class PhotoSelectedListener
/**
 * @param dialog : Dialog for updating photo selection display
 */
(private val dialog: Dialog) : UnsplashPhotoAdapter.OnPhotoSelectedListener {

    /**
     * @param position : Integer position of the selected photo, ignored
     * @param imageUri : String image URI of the selected photo, ignored
     * @param thumbUri : String thumbnail URI of the selected photo, ignored
     * @param photo : Photo selected, ignored
     */
    override fun onPhotoSelected(position: Int, imageUri: String, thumbUri: String, photo: Photo) {
        // Update the photo selection display
        dialog.findViewById<View>(R.id.iv_tick).visibility = View.VISIBLE
    }
}
