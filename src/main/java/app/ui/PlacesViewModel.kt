/*
 * Loads a list of places and single places on an IO thread, then delivers them on the main thread
 * as Resource states. The list keeps one shared LiveData and cancels older requests, while each
 * single-place lookup gets its own LiveData.
 */
package app.ui

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.PlacesHelper
import app.data.PlacesRepository
import com.google.android.gms.maps.model.LatLng
import com.google.android.libraries.places.api.model.Place
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class PlacesViewModel(private var repository: PlacesRepository) :
    BaseViewModel() {

  private val placesLiveData = MutableLiveData<Resource<List<Place>>>()

  /**
   * Starts at (0,0), but the first call still loads because the LiveData value is null then.
   */
  private var lastLocation = LatLng(0.0, 0.0)

  private var placesDisposable: Disposable? = null

  /**
   * Load nearby places
   */
  fun loadNearbyPlaces(location: LatLng): LiveData<Resource<List<Place>>> {
    // Return if location is same
    if (placesLiveData.value != null && lastLocation == location) return placesLiveData
    lastLocation = location

    // With permission the given location is queried; otherwise the location is ignored.
    val obs = if (PlacesHelper.hasLocationPermission()) repository.getNearbyPlaces(location) else repository.getCurrentPlaces()

    // Drops a still-running earlier request so its late result cannot overwrite the newer
    // location's state.
    placesDisposable?.dispose()
    val disposable = obs
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .doOnSubscribe { placesLiveData.setValue(Resource.loading()) }
        .subscribe(
            { places ->
              placesLiveData.setValue(Resource.success(places))
            },
            { error ->
              placesLiveData.setValue(Resource.error(error))
            })
    addDisposable(disposable)
    placesDisposable = disposable
    return placesLiveData
  }

  /**
   * Load place for current location
   */
  fun loadPlace(location: LatLng): LiveData<Resource<Place>> {
    // A fresh LiveData on every call, so nothing is cached between calls.
    val data = MutableLiveData<Resource<Place>>()

    val disposable = repository.getPlaceByLocation(location)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .doOnSubscribe { data.setValue(Resource.loading()) }
        .subscribe(
            { place ->
              data.setValue(Resource.success(place))
            },
            { error ->
              data.setValue(Resource.error(error))
            })
    addDisposable(disposable)
    return data
  }

}
