package app.data

import android.graphics.Bitmap
import com.google.android.gms.maps.model.LatLng
import com.google.android.libraries.places.api.model.PhotoMetadata
import com.google.android.libraries.places.api.model.Place
import io.reactivex.Single

/**
 * Places Repository
 *
 * Interface for loading place information
 *
 */
interface PlacesRepository {

  /**
   * Get places nearby current location
   * @return List<Place>
   */
  fun getNearbyPlaces(location: LatLng): Single<List<Place>>

  /**
   * Get current places
   * @return List<Place>
   */
  fun getCurrentPlaces(): Single<List<Place>>

  /**
   * Get place from current location
   *
   * @return Place
   */
  fun getPlaceByLocation(location: LatLng): Single<Place>

  /**
   * Get photo
   * @param photoMetadata [PhotoMetadata]
   *
   * @return [Bitmap]
   */
  fun getPlacePhoto(photoMetadata: PhotoMetadata): Single<Bitmap>
}
