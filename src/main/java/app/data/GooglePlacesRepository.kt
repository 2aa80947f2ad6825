/*
 * Answers the picker's place queries with the Places SDK, wrapping each blocking SDK call in an
 * RxJava Single that runs only when subscribed. Every query asks for the same field list, so each
 * returned Place carries id, name, address, coordinates and photo metadata, and that metadata is
 * what getPlacePhoto takes. getPlaceByLocation never succeeds empty: when no place is close it
 * builds one from the coordinates.
 */
package app.data

import android.content.Context
import android.graphics.Bitmap
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.tasks.Tasks
import com.google.android.libraries.places.api.Places
import com.google.android.libraries.places.api.model.CircularBounds
import com.google.android.libraries.places.api.model.PhotoMetadata
import com.google.android.libraries.places.api.model.Place
import com.google.android.libraries.places.api.net.FetchPhotoRequest
import com.google.android.libraries.places.api.net.FindCurrentPlaceRequest
import com.google.android.libraries.places.api.net.PlacesClient
import com.google.android.libraries.places.api.net.SearchNearbyRequest
import io.reactivex.Single
import java.util.Locale

/**
 * Places Repository over the Places SDK
 *
 * The client is created on first use, after the picker has initialized Places with its key. Each
 * call blocks on the SDK task, so it is subscribed on a background scheduler.
 */
class GooglePlacesRepository(private val context: Context) : PlacesRepository {

  /**
   * Lazy so that Places.createClient runs at the first query, after PlacePickerActivity.onCreate
   * has called Places.initialize; createClient needs the SDK to be initialized.
   */
  private val client: PlacesClient by lazy { Places.createClient(context) }

  private val fields = listOf(Place.Field.ID, Place.Field.NAME, Place.Field.ADDRESS,
      Place.Field.LAT_LNG, Place.Field.PHOTO_METADATAS)

  /**
   * Up to 20 places within a 5000 m circle. Tasks.await rethrows an SDK failure, and fromCallable
   * turns it into the Single's error.
   */
  override fun getNearbyPlaces(location: LatLng): Single<List<Place>> = Single.fromCallable {
    val request = SearchNearbyRequest.builder(CircularBounds.newInstance(location, NEARBY_RADIUS), fields)
        .setMaxResultCount(MAX_RESULTS)
        .build()
    Tasks.await(client.searchNearby(request)).places
  }

  override fun getCurrentPlaces(): Single<List<Place>> = Single.fromCallable {
    Tasks.await(client.findCurrentPlace(FindCurrentPlaceRequest.newInstance(fields)))
        .placeLikelihoods.map { it.place }
  }

  /**
   * The place nearest to the location, or, when none is that close, the location itself.
   */
  override fun getPlaceByLocation(location: LatLng): Single<Place> = Single.fromCallable {
    // One result only, ranked by distance within 100 m, so the first place is the nearest one.
    val request = SearchNearbyRequest.builder(CircularBounds.newInstance(location, SAME_PLACE_RADIUS), fields)
        .setMaxResultCount(1)
        .setRankPreference(SearchNearbyRequest.RankPreference.DISTANCE)
        .build()
    // With no place inside 100 m the name is the coordinates to five decimals, e.g. 52.520008,
    // 13.404954 becomes "52.52001, 13.40495"; Locale.US keeps the decimal separator a dot whatever
    // the device locale.
    Tasks.await(client.searchNearby(request)).places.firstOrNull()
        ?: Place.builder()
            .setName(String.format(Locale.US, "%.5f, %.5f", location.latitude, location.longitude))
            .setAddress("")
            .setLatLng(location)
            .build()
  }

  override fun getPlacePhoto(photoMetadata: PhotoMetadata): Single<Bitmap> = Single.fromCallable {
    Tasks.await(client.fetchPhoto(FetchPhotoRequest.builder(photoMetadata).setMaxWidth(PHOTO_WIDTH).build())).bitmap
  }

  companion object {
    private const val NEARBY_RADIUS = 5000.0
    private const val SAME_PLACE_RADIUS = 100.0
    private const val MAX_RESULTS = 20
    private const val PHOTO_WIDTH = 800
  }
}
