/*
 * Loads one place photo off the main thread and publishes its loading, success or error state
 * through a single LiveData that is disposed with the view model.
 */
package app.ui

import android.graphics.Bitmap
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.data.PlacesRepository
import com.google.android.libraries.places.api.model.PhotoMetadata
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class PhotoViewModel(private var repository: PlacesRepository) :
    BaseViewModel() {

  private val photoLiveData = MutableLiveData<Resource<Bitmap>>()

  /**
   * Load detail photo
   */
  fun loadPhoto(photoMetadata: PhotoMetadata): LiveData<Resource<Bitmap>> {
    // Return if photo is loaded
    if (photoLiveData.value != null) return photoLiveData

    // Reached only on the first call, because any stored state, even an error, makes later calls
    // return early.
    val disposable = repository.getPlacePhoto(photoMetadata)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .doOnSubscribe { photoLiveData.setValue(Resource.loading()) }
        .subscribe(
            { photo ->
              photoLiveData.setValue(Resource.success(photo))
            },
            { error ->
              photoLiveData.setValue(Resource.error(error))
            })
    // Disposed by onCleared.
    addDisposable(disposable)
    return photoLiveData
  }

}
