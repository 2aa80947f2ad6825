/*
 * Shows one place for confirmation before the picker returns it. newInstance stores the Place in a
 * plain field rather than in the arguments, onCreateDialog fills the view from it, and the first
 * photo, if any, is loaded through PhotoViewModel and shown when it arrives. Select calls
 * PlacePickerActivity.returnPlace, which ends the picker.
 */
package app.ui

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import app.di.ScopeProvider
import com.elbedex.SwiftSpar.R
import com.google.android.libraries.places.api.model.Place
import org.koin.androidx.viewmodel.koin.getViewModel

/**
 * Asks to confirm the chosen place, showing its name, address and first photo. Select hands it to
 * the picker.
 */
class PlaceConfirmDialogFragment : DialogFragment(), ScopeProvider {

  private lateinit var place: Place

  override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
    // The place is not kept across a re-creation; the picker list is still there to choose again.
    if (!::place.isInitialized) {
      dismissAllowingStateLoss()
      // A Dialog must still be returned here; the dismiss removes it.
      return super.onCreateDialog(savedInstanceState)
    }
    val view = LayoutInflater.from(requireContext()).inflate(R.layout.dialog_place_confirm, null)
    view.findViewById<TextView>(R.id.tvPlaceName).text = place.name
    view.findViewById<TextView>(R.id.tvPlaceAddress).text = place.address
    val photo = view.findViewById<ImageView>(R.id.ivPlacePhoto)

    val metadata = place.photoMetadatas?.firstOrNull()
    if (metadata != null) {
      val photoViewModel = getKoin().getViewModel(this, PhotoViewModel::class, null, null)
      // Only SUCCESS changes the view, so the photo stays hidden while loading or after an error.
      photoViewModel.loadPhoto(metadata).observe(this) { resource ->
        if (resource.status == Resource.Status.SUCCESS) {
          photo.setImageBitmap(resource.data)
          photo.visibility = View.VISIBLE
        }
      }
    }

    // The Select handler casts the host to PlacePickerActivity, so this dialog works only when
    // shown by that activity; any other host fails with ClassCastException.
    return AlertDialog.Builder(requireContext())
        .setView(view)
        .setPositiveButton(R.string.select_place) { _, _ -> (requireActivity() as PlacePickerActivity).returnPlace(place) }
        .setNegativeButton(R.string.cancel, null)
        .create()
  }

  companion object {
    const val TAG = "PlaceConfirmDialogFragment"

    /**
     * The way to create this dialog; built with the plain constructor it has no place and
     * dismisses itself.
     */
    fun newInstance(place: Place): PlaceConfirmDialogFragment {
      val fragment = PlaceConfirmDialogFragment()
      fragment.place = place
      return fragment
    }
  }
}
