/*
 * Lists places near a start point and lets the user pick one, or the point itself, and hands the
 * choice back to the caller. onCreate initializes Places if needed, works out the start point and
 * observes PlacesViewModel.loadNearbyPlaces to fill PlaceAdapter. Tapping a row, or the
 * select-this-location action once loadPlace has resolved the point, opens
 * PlaceConfirmDialogFragment, whose Select calls returnPlace. returnPlace writes PlacesHelper's
 * reply extras and finishes with RESULT_OK; the back button finishes without setting a result, so
 * the caller gets RESULT_CANCELED.
 */
package app.ui

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.location.LocationManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.PlacesHelper
import app.di.ScopeProvider
import com.elbedex.SwiftSpar.R
import com.google.android.gms.maps.model.LatLng
import com.google.android.libraries.places.api.Places
import com.google.android.libraries.places.api.model.Place
import org.koin.androidx.viewmodel.koin.getViewModel

/**
 * The place picker that PlacesHelper opens: the places near the given point (or the device), and
 * the point itself. The chosen place, once confirmed, goes back to the caller as PlacesHelper's
 * result extras.
 */
class PlacePickerActivity : AppCompatActivity(), ScopeProvider {

  private lateinit var viewModel: PlacesViewModel
  private lateinit var progressBar: ProgressBar
  private lateinit var emptyText: TextView
  private val adapter = PlaceAdapter { showConfirm(it) }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.activity_place_picker)

    // Must happen before the view model's first query, because the repository creates its client
    // from the initialized SDK; a later launch skips it once Places is set up.
    if (!Places.isInitialized()) {
      Places.initialize(applicationContext, intent.getStringExtra(PlacesHelper.EXTRA_ANDROID_KEY) ?: "")
    }
    viewModel = getKoin().getViewModel(this, PlacesViewModel::class, null, null)

    progressBar = findViewById(R.id.pbPlaces)
    emptyText = findViewById(R.id.tvPlacesEmpty)
    val recycler = findViewById<RecyclerView>(R.id.rvPlaces)
    recycler.layoutManager = LinearLayoutManager(this)
    recycler.adapter = adapter
    findViewById<View>(R.id.ibBack).setOnClickListener { finish() }

    // Worked out once; the nearby list and the select-this-location action both use this same
    // point.
    val location = startLocation()
    findViewById<View>(R.id.tvSelectThisLocation).setOnClickListener { selectLocation(location) }

    viewModel.loadNearbyPlaces(location).observe(this) { resource ->
      progressBar.visibility = if (resource.status == Resource.Status.LOADING) View.VISIBLE else View.GONE
      when (resource.status) {
        Resource.Status.SUCCESS -> {
          val places = resource.data ?: emptyList()
          adapter.places = places
          // A successful but empty result shows the no-places text in place of the list.
          emptyText.visibility = if (places.isEmpty()) View.VISIBLE else View.GONE
          emptyText.setText(R.string.no_places_nearby)
        }
        Resource.Status.ERROR -> {
          // The list is cleared so places from an earlier success are not left beside the error
          // text.
          adapter.places = emptyList()
          emptyText.visibility = View.VISIBLE
          emptyText.setText(R.string.places_not_loaded)
        }
        else -> {
        }
      }
    }
  }

  /**
   * The caller's bias point, else the device's last known location, else 0,0.
   */
  private fun startLocation(): LatLng {
    // Only the latitude key is tested; a missing longitude then reads as 0.0.
    if (intent.hasExtra(PlacesHelper.EXTRA_BIAS_LATITUDE)) {
      return LatLng(intent.getDoubleExtra(PlacesHelper.EXTRA_BIAS_LATITUDE, 0.0),
          intent.getDoubleExtra(PlacesHelper.EXTRA_BIAS_LONGITUDE, 0.0))
    }
    val fine = checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
    if (fine || checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
      val manager = getSystemService(LOCATION_SERVICE) as LocationManager
      // GPS is tried only with the fine permission; with coarse only, or when GPS has no fix, the
      // network provider's location is used.
      val last = (if (fine) manager.getLastKnownLocation(LocationManager.GPS_PROVIDER) else null)
          ?: manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER)
      if (last != null) return LatLng(last.latitude, last.longitude)
    }
    return LatLng(0.0, 0.0)
  }

  private fun selectLocation(location: LatLng) {
    // Only SUCCESS with data opens the dialog; an error just hides the spinner.
    viewModel.loadPlace(location).observe(this) { resource ->
      progressBar.visibility = if (resource.status == Resource.Status.LOADING) View.VISIBLE else View.GONE
      if (resource.status == Resource.Status.SUCCESS) resource.data?.let { showConfirm(it) }
    }
  }

  private fun showConfirm(place: Place) {
    PlaceConfirmDialogFragment.newInstance(place).show(supportFragmentManager, PlaceConfirmDialogFragment.TAG)
  }

  /**
   * Ends the picker with the confirmed place.
   */
  fun returnPlace(place: Place) {
    val data = Intent()
    data.putExtra(PlacesHelper.EXTRA_NAME, place.name)
    data.putExtra(PlacesHelper.EXTRA_ADDRESS, place.address)
    // A place without coordinates is returned as 0,0, the same default getPlace uses.
    data.putExtra(PlacesHelper.EXTRA_LATITUDE, place.latLng?.latitude ?: 0.0)
    data.putExtra(PlacesHelper.EXTRA_LONGITUDE, place.latLng?.longitude ?: 0.0)
    // Copied into an ArrayList because the extra needs that type; without attributions the extra
    // is left out and getPlace reads null.
    place.attributions?.let { data.putStringArrayListExtra(PlacesHelper.EXTRA_ATTRIBUTIONS, ArrayList(it)) }
    setResult(Activity.RESULT_OK, data)
    finish()
  }

  private class PlaceAdapter(private val onClick: (Place) -> Unit) : RecyclerView.Adapter<PlaceAdapter.Holder>() {

    var places: List<Place> = emptyList()
      set(value) {
        field = value
        // The whole list is replaced, so every row is rebound.
        notifyDataSetChanged()
      }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_place, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
      val place = places[position]
      holder.name.text = place.name
      holder.address.text = place.address
      // The listener captures this row's Place, so a recycled holder always sends the place it
      // currently shows.
      holder.itemView.setOnClickListener { onClick(place) }
    }

    override fun getItemCount(): Int = places.size

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
      val name: TextView = view.findViewById(R.id.tvPlaceName)
      val address: TextView = view.findViewById(R.id.tvPlaceAddress)
    }
  }
}
