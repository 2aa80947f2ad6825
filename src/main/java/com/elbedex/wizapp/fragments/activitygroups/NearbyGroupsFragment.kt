/*
 * Shows the nearby-groups screen: it gets the device location, asks the server for groups near it,
 * and fills an "online" list and a list of sections. Location comes in three ways: a permission
 * prompt, the last cached fix, or one fresh high-accuracy update; every path ends in
 * applyLocation, which calls loadNearbyGroups. The selected filters live in filtersAdapter. They
 * come from the category chips or from a BeaconFilterGroup event, and buildRequestParams turns
 * them into query parameters. Shared state is groupLat/groupLong and onlineGroups, whose size is
 * the paging offset. EventBus events then update single groups already in the adapters.
 */
package com.elbedex.wizapp.fragments.activitygroups

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationManager
import android.os.Bundle
import android.os.Looper
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import com.elbedex.SwiftSpar.R
import com.elbedex.wizapp.activities.DashboardActivity
import com.elbedex.wizapp.activities.group.GroupsActivity
import com.elbedex.wizapp.activities.group.LikedGroupsActivity
import com.elbedex.wizapp.activities.group.MyGroupsActivity
import com.elbedex.wizapp.activities.group.SearchGroupsActivity
import com.elbedex.wizapp.activities.profile.update0422.activitylist.GroupActivityAdapter
import com.elbedex.wizapp.activity.adapter.ActivityTypeAdapter
import com.elbedex.wizapp.adapters2.SelectedFilterAdapter
import com.elbedex.wizapp.activityadapters.SectionAdapter
import com.elbedex.wizapp.apiClients.ApiClient
import com.elbedex.wizapp.apiClients.AppConstants
import com.elbedex.wizapp.binding.NearbyGroupsBinding
import com.elbedex.wizapp.models.ActivityGroupDetailDataModel
import com.elbedex.wizapp.models.ApiResponse5
import com.elbedex.wizapp.models.activity.PojoActivityType
import com.elbedex.wizapp.models.activity.PojoBeaconFilter
import com.elbedex.wizapp.models.group.ActivityGroupPagedResponse
import com.elbedex.wizapp.models.group.GroupDashboardResponse
import com.elbedex.wizapp.utils.AppPreferences
import com.elbedex.wizapp.utils.codec.AppUtils
import com.elbedex.wizapp.utils.BeaconFilterGroup
import com.elbedex.wizapp.utils.events.AnalyticsEvent
import com.elbedex.wizapp.utils.events.EmptyEvent
import com.elbedex.wizapp.utils.events.GroupDetailEvent
import com.elbedex.wizapp.utils.events.GroupStatusChangedEvent
import com.elbedex.wizapp.utils.events.MuteStatusEvent
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import pub.devrel.easypermissions.EasyPermissions
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.util.Calendar

/**
 * Implements View.OnClickListener so that the single onClick handles every view registered in
 * bindClickListeners.
 */
class NearbyGroupsFragment : Fragment(), View.OnClickListener {
    /**
     * Holds the my-groups and liked-groups counts between responses, events and onResume, so the
     * tab labels read one shared value.
     */
    private lateinit var sessionManager: AppPreferences


    /**
     * Assigned in onCreateView and never cleared, so callbacks that finish after the view is gone
     * still reach this binding.
     */
    lateinit var binding: NearbyGroupsBinding
    private lateinit var onlineGroupsAdapter: GroupActivityAdapter
    private lateinit var sectionAdapter: SectionAdapter
    lateinit var categoryAdapter: ActivityTypeAdapter
    lateinit var filtersAdapter: SelectedFilterAdapter

    /**
     * Set in onAttach, before onViewCreated, so adapters built in initViews and the host-type
     * checks in updateFilterCount and updateInvitationCount can rely on it.
     */
    lateinit var hostActivity: Activity

    /**
     * Total number of online groups reported by the server; the observer in observeOnlineCount
     * compares it with onlineGroups.size to decide whether "see more" is shown.
     */
    val onlineCount = MutableLiveData(0)
    private var locationClient: FusedLocationProviderClient? = null

    /**
     * Sent to the server as strings; both stay "0" until applyLocation stores a real fix, and go
     * back to "0" when permission is denied.
     */
    private var groupLat = "0"
    private var groupLong = "0"

    /**
     * Empty until the first successful dashboard response; while it stays empty, each response
     * rebuilds the category chip adapter.
     */
    var activityTypes = ArrayList<PojoActivityType>()

    /**
     * Online groups loaded so far, across the first page and every "see more" page; its size is
     * the offset of the next request.
     */
    private val onlineGroups = ArrayList<ActivityGroupDetailDataModel>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager adds the returned root to the
        // container itself.
        binding = NearbyGroupsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        hostActivity = context as Activity
    }

    /**
     * initViews must run first: observeOnlineCount uses onlineGroups with the adapters,
     * checkPremiumPrompt reads sessionManager, and updatePermissionPrompt can reach
     * fetchLastLocation, which dereferences locationClient.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews(view)
        observeOnlineCount()
        checkPremiumPrompt()
        bindClickListeners()
        updatePermissionPrompt()
    }

    override fun onResume() {
        super.onResume()
        // Rereads the counts from preferences each time the fragment resumes, so count changes
        // saved while it was in the background appear on the tabs.
        updateTabCounts()
    }

    /**
     * Every listener is this fragment, so onClick tells the views apart by id.
     */
    private fun bindClickListeners() {
        binding.btnAllowLocation.setOnClickListener(this)
        binding.llLikedGroups.setOnClickListener(this)
        binding.llMyGroups.setOnClickListener(this)
        binding.tvOnlineSeeMore.setOnClickListener(this)

        binding.etSearch.setOnClickListener(this)
    }

    /**
     * Initializes views, adapters, location client and pull-to-refresh.
     */
    private fun initViews(view: View) {
        // Preferences and the location client are created here because fetchLastLocation and
        // updateTabCounts dereference them later.
        sessionManager = AppPreferences(activity)
        locationClient = LocationServices.getFusedLocationProviderClient(activity!!)

        onlineGroupsAdapter = GroupActivityAdapter(ArrayList(), hostActivity)
        binding.rvOnlineGroups.adapter = onlineGroupsAdapter

        // The section adapter starts empty and is filled by appendSections after each dashboard
        // response.
        sectionAdapter = SectionAdapter(hostActivity, ArrayList(),
            object : SectionAdapter.SectionItemListener {
                override fun onLoadMore(
                    holder: SectionAdapter.SectionViewHolder,
                    position: Int,
                    params: HashMap<String, String>
                ) {
                    // Paging inside one section passes excludeActivityType = true, so that request
                    // never gets the activity_type parameter even when category chips are
                    // selected.
                    sectionAdapter.requestMoreGroups(
                        holder,
                        buildRequestParams(params, true),
                        position
                    )
                }
            })
        binding.rvSections.adapter = sectionAdapter

        // Pull-to-refresh reloads from the first page; the spinner is stopped in both callbacks of
        // loadNearbyGroups.
        binding.swipyRefreshLayout.setOnRefreshListener {
            this@NearbyGroupsFragment.refreshGroups()
        }
    }

    private fun observeOnlineCount() {
        // Bound to viewLifecycleOwner, so updates stop once the view is destroyed and restart with
        // a new view.
        onlineCount.observe(viewLifecycleOwner) {
            if (it == 0) {
                // Zero shows the bare label; any other total is appended in parentheses after
                // being formatted by AppUtils.formatCount.
                binding.tvOnlineHeader.setText(getString(R.string.stronline))
            } else {
                binding.tvOnlineHeader.setText(
                    "${getString(R.string.stronline)} (" + AppUtils.formatCount(
                        hostActivity,
                        it
                    ) + ")"
                )
            }
            // Example: a server total of 10 with 4 groups loaded shows "see more"; once 10 or more
            // are loaded it is hidden.
            val currentSize = onlineGroups.size
            if (currentSize < it) {
                binding.tvOnlineSeeMore.visibility = View.VISIBLE
            } else {
                binding.tvOnlineSeeMore.visibility = View.GONE
            }
        }
    }

    /**
     * Shows the location prompt, or starts locating when permission is already granted.
     */
    private fun updatePermissionPrompt() {
        // With permission, the prompt hides and location lookup starts right away; without it, the
        // prompt stays until the user taps the allow button.
        if (hasLocationPermission()) {
            binding.rlLocationPermission.visibility = View.GONE
            fetchLastLocation()
        } else {
            binding.rlLocationPermission.visibility = View.VISIBLE
        }
    }

    private fun onLocationPermissionGranted() {
        fetchLastLocation()
    }

    /**
     * Stores the coordinates ("0" when unknown), hides the prompt and loads the groups.
     */
    private fun applyLocation(location: Location?) {
        // A null location, as passed when permission is denied, still loads groups, using "0" for
        // both coordinates.
        if (location == null) {
            groupLat = "0"
            groupLong = "0"
        } else {
            groupLat = location.latitude.toString()
            groupLong = location.longitude.toString()
        }
        // The permission prompt is replaced by the filter bar, and the list is reloaded from
        // offset 0.
        binding.rlLocationPermission.visibility = View.GONE
        binding.rlFilterBar.visibility = View.VISIBLE
        loadNearbyGroups(true)
    }

    /**
     * Receives the single fresh fix asked for by requestLocationUpdates and sends it down the same
     * path as a cached location.
     */
    private val locationCallback = object : LocationCallback() {
        override fun onLocationResult(locationResult: LocationResult) {
            applyLocation(locationResult.lastLocation)
        }
    }

    @SuppressLint("MissingPermission")
    private fun requestLocationUpdates() {
        // High accuracy with numUpdates = 1, so the callback fires once and the client then stops
        // delivering updates.
        val request = LocationRequest().apply {
            priority = LocationRequest.PRIORITY_HIGH_ACCURACY
            interval = 5L
            fastestInterval = 0
            numUpdates = 1
        }
        locationClient = LocationServices.getFusedLocationProviderClient(activity!!)
        // Looper.myLooper() is the looper of the calling thread; here that is the thread running
        // the lastLocation completion listener, and the callback is delivered on it.
        locationClient?.requestLocationUpdates(request, locationCallback, Looper.myLooper())
    }

    /**
     * Permission helper for location.
     */
    private fun hasLocationPermission(): Boolean {
        // hasPermissions is true only when both coarse and fine location are granted.
        return EasyPermissions.hasPermissions(
            activity!!,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION
        )
    }

    private fun isLocationEnabled(): Boolean {
        val locationManager =
            activity!!.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        // Either provider being enabled is enough to try the fused client.
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) ||
                locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
    }

    private fun fetchLastLocation() {
        // Returns without any effect when neither permission is granted; one of the two is enough
        // to go on, which is looser than hasLocationPermission.
        if (ContextCompat.checkSelfPermission(
                activity!!,
                Manifest.permission.ACCESS_FINE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED &&
            ContextCompat.checkSelfPermission(
                activity!!,
                Manifest.permission.ACCESS_COARSE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED
        ) return

        if (isLocationEnabled()) {
            // lastLocation completes with the cached fix, which can be null; in that case one
            // fresh update is requested, and its callback calls applyLocation.
            locationClient!!.lastLocation.addOnCompleteListener { task ->
                val result = task.result
                if (result == null) {
                    // No cached location, request a fresh one.
                    requestLocationUpdates()
                    return@addOnCompleteListener
                }
                applyLocation(result)
            }
        } else {
            // With both providers off, it shows a message and opens the system location settings;
            // nothing is loaded from this call.
            AppUtils.showMessage(activity, "Please turn on your location")
            startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
        }
    }

    /**
     * Reuses the stored coordinates; location is only looked up again when the latitude string is
     * blank.
     */
    fun refreshGroups() {
        if (groupLat.isBlank()) {
            fetchLastLocation()
        } else {
            loadNearbyGroups(true)
        }
    }

    /**
     * Loads nearby groups, shared between pull-to-refresh and filter changes.
     */
    private fun loadNearbyGroups(resetList: Boolean) {
        // Clearing first makes the offset below 0, so a reset always asks for the first page.
        if (resetList) {
            onlineGroups.clear()
        }

        val parameters = HashMap<String, String>().apply {
            put("group_lat", groupLat)
            put("group_long", groupLong)
            put("timezone", AppUtils.getTimeZone())
            // Pages hold 4 groups. Example: after one full page, onlineGroups.size is 4, so the
            // next request without reset sends offset "4".
            put("limit", "4")
            put("offset", onlineGroups.size.toString())
            put("language", AppUtils.getLanguageCode(sessionManager.selectedLanguage))
        }
        // Called without a second argument, so the activity-type ids of the selected chips are
        // added as activity_type.
        val requestParams = buildRequestParams(parameters)

        ApiClient.getAuthenticatedApi().getNearbyGroups(requestParams)
            .enqueue(object : Callback<ApiResponse5> {
                override fun onFailure(call: Call<ApiResponse5>, t: Throwable) {
                    // View updates are wrapped so any exception thrown during them is printed
                    // instead of escaping the callback.
                    try {
                        // Hide the online group header when a non-refresh request fails.
                        if (!resetList) binding.tvOnlineHeader.visibility = View.GONE

                        // Before the category adapter exists, the loader sits with no bottom
                        // margin; after it exists, the margin is the value_10dp dimension.
                        val loadingParams =
                            binding.rlOnlineLoader.layoutParams as RelativeLayout.LayoutParams

                        // First time, adapter is not initialized.
                        if (!this@NearbyGroupsFragment::categoryAdapter.isInitialized) {
                            loadingParams.bottomMargin = 0
                        } else {
                            loadingParams.bottomMargin =
                                resources.getDimension(R.dimen.value_10dp).toInt()
                        }

                        binding.rlOnlineLoader.layoutParams = loadingParams
                        binding.rlOnlineLoader.visibility = View.VISIBLE
                        binding.swipyRefreshLayout.isRefreshing = false

                        hideFilterBar()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }

                override fun onResponse(
                    call: Call<ApiResponse5>, response:
                    Response<ApiResponse5>
                ) {
                    // The refresh spinner, loader and empty view are reset before the response
                    // code is checked; a code other than HTTP_OK leaves the lists as they were.
                    try {
                        binding.llOnlineEmpty.visibility = View.GONE
                        binding.swipyRefreshLayout.isRefreshing = false
                        binding.rlOnlineLoader.visibility = View.GONE
                        hideFilterBar()

                        if (response.code() == AppConstants.HTTP_OK) {
                            // Extract group categories.
                            val responseModel =
                                response.body()?.toResponseModel(GroupDashboardResponse::class.java)

                            if (responseModel != null) {
                                // Counts go into preferences so that updateTabCounts, onResume and
                                // the AnalyticsEvent handler all work from the same stored
                                // numbers.
                                sessionManager.myGroupsCount = responseModel.myGroupsCount
                                sessionManager.likedGroupsCount = responseModel.likedGroupsCount
                                updateTabCounts()
                                updateInvitationCount(responseModel.invitationCount)
                                // onlineGroups is extended before onlineCount is posted, so the
                                // observer compares the total with the new size.
                                onlineGroups.addAll(responseModel.onlineGroups)

                                // Adapters are cleared only on reset; on other calls the new page
                                // is appended to what is already shown.
                                if (resetList) {
                                    onlineGroupsAdapter.clearGroups()
                                    sectionAdapter.clearSections()
                                }
                                onlineGroupsAdapter.appendGroups(responseModel.onlineGroups)
                                // postValue delivers the value later on the main thread, so the
                                // header and "see more" update after this callback returns.
                                onlineCount.postValue(responseModel.onlineCount)

                                // Coordinates are set on the section adapter before its sections
                                // are appended.
                                sectionAdapter.latitude = groupLat
                                sectionAdapter.longitude = groupLong
                                sectionAdapter.appendSections(responseModel.nearbyGroups)

                                if (resetList) {
                                    binding.scrollView.smoothScrollTo(0, 0)
                                }

                                // The chip adapter is rebuilt only while activityTypes is empty;
                                // later responses keep the existing chips and their selection.
                                if (activityTypes.isEmpty()) {
                                    activityTypes = responseModel.activityTypes
                                    // Each chip toggle becomes a type 2 filter carrying the
                                    // activity type id and name.
                                    categoryAdapter = ActivityTypeAdapter(
                                        hostActivity, responseModel.activityTypes,
                                        object : ActivityTypeAdapter.ActivityTypeListener {
                                            override fun onItemSelected(
                                                position: Int,
                                                data: PojoActivityType
                                            ) {
                                                // With no filter adapter yet, selecting a chip
                                                // creates the filter list with that one filter;
                                                // deselecting has nothing to remove.
                                                if (!this@NearbyGroupsFragment::filtersAdapter.isInitialized) {
                                                    if (data.selected) {
                                                        val pojoNearbyFilter = PojoBeaconFilter(
                                                            id = data.activityTypeId,
                                                            type = 2,
                                                            name = data.activityTypeName,
                                                            selected = true
                                                        )
                                                        val newData = ArrayList<PojoBeaconFilter>()
                                                        newData.add(pojoNearbyFilter)
                                                        setupFilters(newData)
                                                    }
                                                } else {
                                                    // On deselect, only the first type 2 filter with the
                                                    // same id is removed, then setupFilters rebuilds the
                                                    // adapter, which reschedules the layout and reloads.
                                                    if (!data.selected) {
                                                        val filterSize =
                                                            filtersAdapter.data.size
                                                        for (i in 0 until filterSize) {
                                                            if (filtersAdapter.data[i].type == 2 && filtersAdapter.data[i].id == data.activityTypeId) {
                                                                filtersAdapter.removeFilter(i)
                                                                setupFilters(filtersAdapter.data)
                                                                break
                                                            }
                                                        }
                                                    } else {
                                                        val pojoNearbyFilter = PojoBeaconFilter(
                                                            id = data.activityTypeId,
                                                            type = 2,
                                                            name = data.activityTypeName,
                                                            selected = true
                                                        )
                                                        // On select, the filter is added to the existing
                                                        // list and setupFilters runs again with it, which
                                                        // also triggers a reload.
                                                        filtersAdapter.addFilter(pojoNearbyFilter)
                                                        setupFilters(filtersAdapter.data)
                                                    }
                                                }
                                            }
                                        })
                                    binding.rvCategories.adapter = categoryAdapter
                                }

                                // The "online" header shows only when at least one online group is
                                // loaded.
                                if (onlineGroups.isEmpty()) {
                                    binding.tvOnlineHeader.visibility = View.GONE
                                } else {
                                    binding.tvOnlineHeader.visibility = View.VISIBLE
                                }
                                updateEmptyState()
                            }
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            })
    }

    /**
     * Shows the empty view only when every section has a null or empty group list and the online
     * adapter also has none. Example: three sections with no groups and no online groups show it;
     * one group anywhere hides it.
     */
    private fun updateEmptyState() {
        var isSectionEmpty = true
        val sectionSize = sectionAdapter.sections.size
        for (i in 0 until sectionSize) {
            val section = sectionAdapter.sections[i]
            if (!section.groups.isNullOrEmpty()) {
                isSectionEmpty = false
            }
        }
        if (isSectionEmpty && onlineGroupsAdapter.groups.isNullOrEmpty()) {
            binding.llOnlineEmpty.visibility = View.VISIBLE
        } else {
            binding.llOnlineEmpty.visibility = View.GONE
        }
    }

    /**
     * Loads the next page of online groups from the see-more endpoint with is_online = 1, the same
     * limit of 4 and offset onlineGroups.size; activity_type is left out.
     */
    private fun loadMoreOnlineGroups() {
        // The button is hidden while the request runs so that it cannot be tapped twice; the
        // progress bar takes its place.
        binding.tvOnlineSeeMore.visibility = View.GONE
        binding.progressSeeMore.visibility = View.VISIBLE

        val parameters = HashMap<String, String>().apply {
            put("group_lat", groupLat)
            put("group_long", groupLong)
            put("timezone", AppUtils.getTimeZone())
            put("limit", "4")
            put("offset", onlineGroups.size.toString())
            put("is_online", "1")
        }
        val requestParams = buildRequestParams(parameters, true)

        ApiClient.getAuthenticatedApi().getSeeMoreGroups(requestParams)
            .enqueue(object : Callback<ActivityGroupPagedResponse> {
                override fun onFailure(
                    call: Call<ActivityGroupPagedResponse>,
                    t: Throwable
                ) {
                    // On failure the button comes back, so the user can try again.
                    binding.tvOnlineSeeMore.visibility = View.VISIBLE
                    binding.progressSeeMore.visibility = View.GONE
                }

                override fun onResponse(
                    call: Call<ActivityGroupPagedResponse>,
                    response: Response<ActivityGroupPagedResponse>
                ) {
                    if (response.code() == AppConstants.HTTP_OK) {
                        try {
                            binding.tvOnlineSeeMore.visibility = View.VISIBLE
                            binding.progressSeeMore.visibility = View.GONE

                            // A null body throws here; the catch prints it and the lists stay
                            // unchanged.
                            onlineGroups.addAll(response.body()!!.data)
                            onlineGroupsAdapter.appendGroups(response.body()!!.data)
                            // Posting the same total again reruns the observer, which checks "see
                            // more" against the new size. Example: total 10, size goes from 4 to
                            // 8, so the button stays.
                            onlineCount.postValue(onlineCount.value)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }
            })
    }

    /**
     * Each tab label shows its count in parentheses only when the stored count is not zero.
     */
    private fun updateTabCounts() {
        if (sessionManager.myGroupsCount == 0) {
            binding.tvMyCommunities
                .setText(getString(R.string.my_communities))
        } else {
            binding.tvMyCommunities
                .setText(
                    "${getString(R.string.my_communities)} (" + AppUtils.formatCount(
                        hostActivity,
                        sessionManager.myGroupsCount
                    ) + ")"
                )
        }
        if (sessionManager.likedGroupsCount == 0) {
            binding.tvLikedCommunities
                .setText(getString(R.string.liked_communities))
        } else {
            binding.tvLikedCommunities
                .setText(
                    "${getString(R.string.liked_communities)} (" + AppUtils.formatCount(
                        hostActivity,
                        sessionManager.likedGroupsCount
                    ) + ")"
                )
        }
    }

    /**
     * Returns early for premium accounts and when the premium banner was closed.
     */
    private fun checkPremiumPrompt() {
        if (sessionManager.isPremiumAccount) {
            return
        }

        if (sessionManager.isPremiumBannerClosed) {
            return
        }

        val prompt = getString(R.string.try_premium)
    }

    fun scrollToTop() {
        binding.scrollView.smoothScrollTo(0, 0)
    }

    /**
     * Returns a new empty list before any filter has been set up; after that, the adapter's own
     * data list.
     */
    fun getSelectedFilters(): ArrayList<PojoBeaconFilter> {
        if (!this::filtersAdapter.isInitialized) {
            return ArrayList()
        }
        return filtersAdapter.data
    }

    /**
     * Positions the content below the categories or the selected filters once laid out, then reloads.
     */
    fun scheduleFilterLayout() {
        val categoriesHeight = binding.rvCategories.height
        binding.rvFilters.post {
            val filtersHeight = binding.rvFilters.height
            if (filtersAdapter.data.size == 0) {
                val params = binding.rlFilterBar.layoutParams as RelativeLayout.LayoutParams
                params.addRule(RelativeLayout.BELOW, R.id.rv_categories)
                binding.rlFilterBar.layoutParams = params
                showFilterBar()
                params.topMargin = 0
                loadNearbyGroups(true)
            } else if (filtersAdapter.data.size > 0 && filtersHeight == 0) {
                resources.getDimension(R.dimen.value_60dp)
                showFilterBar()
                val params = binding.rlFilterBar.layoutParams as RelativeLayout.LayoutParams
                params.addRule(RelativeLayout.BELOW, R.id.rv_filters)
                binding.rlFilterBar.layoutParams = params
                loadNearbyGroups(true)
            } else {
                val params = binding.rlFilterBar.layoutParams as RelativeLayout.LayoutParams
                params.addRule(RelativeLayout.BELOW, R.id.rv_filters)
                binding.rlFilterBar.layoutParams = params
                showFilterBar()
                params.topMargin = 0
                loadNearbyGroups(true)
            }
        }
    }

    private fun showFilterBar() {
        binding.rlFilterBar.visibility = View.VISIBLE
    }

    private fun hideFilterBar() {
        binding.rlFilterBar.visibility = View.GONE
    }

    /**
     * Replaces the filter adapter with one for the given list each time; the layout reload and the
     * host's filter count then follow from it.
     */
    private fun setupFilters(data: ArrayList<PojoBeaconFilter>) {
        filtersAdapter = SelectedFilterAdapter(hostActivity, data,
            object : SelectedFilterAdapter.SelectedFilterListener {
                // When a chip's filter is removed from the filter row, the matching category chip
                // is deselected, so the two lists stay in step.
                override fun onFilterRemoved(data: PojoBeaconFilter) {
                    // Update category statuses.
                    val categoryCount = categoryAdapter.types.size
                    for (i in 0 until categoryCount) {
                        if (data.type == 2 && categoryAdapter.types[i].activityTypeId == data.id) {
                            categoryAdapter.types[i].selected = false
                            categoryAdapter.notifyItemChanged(i)
                        }
                    }
                    updateFilterCount()
                    scheduleFilterLayout()
                    // The filter row is hidden once the last filter is removed.
                    if (filtersAdapter.data.size == 0) {
                        binding.rvFilters.visibility = View.GONE
                    } else {
                        binding.rvFilters.visibility = View.VISIBLE
                    }
                }
            })
        binding.rvFilters.adapter = filtersAdapter

        scheduleFilterLayout()
        updateFilterCount()

        if (filtersAdapter.data.size == 0) {
            binding.rvFilters.visibility = View.GONE
        } else {
            binding.rvFilters.visibility = View.VISIBLE
        }
    }

    /**
     * Sends the host the number of distinct filter types, not the number of filters. Example: two
     * activity-type filters and one distance filter give 2. Before any filter exists it sends 0.
     */
    fun updateFilterCount() {
        if (!this@NearbyGroupsFragment::filtersAdapter.isInitialized) {
            if (hostActivity is DashboardActivity) {
                (hostActivity as DashboardActivity).onTabPageChanged(0)
            } else if (hostActivity is GroupsActivity) {
                (hostActivity as GroupsActivity).setFilterCount(0)
            }
            return
        }

        val types = ArrayList<Int>()
        for (item in filtersAdapter.data) {
            if (!types.contains(item.type)) {
                types.add(item.type)
            }
        }

        if (hostActivity is DashboardActivity) {
            (hostActivity as DashboardActivity).onTabPageChanged(types.size)
        } else if (hostActivity is GroupsActivity) {
            (hostActivity as GroupsActivity).setFilterCount(types.size)
        }
    }

    /**
     * Sends the invitation count to whichever of the two host activities holds this fragment;
     * exceptions from the host are printed.
     */
    fun updateInvitationCount(invitationCount: Int) {
        try {
            if (hostActivity is DashboardActivity) {
                (hostActivity as DashboardActivity).onTabPageSelected(invitationCount)
            } else if (hostActivity is GroupsActivity) {
                (hostActivity as GroupsActivity).setInvitationsCount(invitationCount)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * break ends only the inner loop, so a group id found in several sections is updated in each,
     * at its first match per section. Online groups are searched only when no section matched.
     */
    fun updateGroupStatus(groupId: Int, status: Int) {
        if (!this::sectionAdapter.isInitialized) {
            return
        }
        var updated = false
        val sectionSize = sectionAdapter.sections.size
        for (i in 0 until sectionSize) {
            val groupSize = sectionAdapter.sections[i].groups.size
            for (j in 0 until groupSize) {
                // Found group in current section.
                if (sectionAdapter.sections[i].groups[j].groupId == groupId) {
                    sectionAdapter.updateMuteStatus(i, j, status)
                    updated = true
                    break
                }
            }
        }

        // Not found in Section groups, check online groups.
        if (!updated) {
            if (!this::onlineGroupsAdapter.isInitialized) {
                return
            }
            val groupSize = onlineGroupsAdapter.groups.size
            for (j in 0 until groupSize) {
                if (onlineGroupsAdapter.groups[j].groupId == groupId) {
                    onlineGroupsAdapter.updateMuteStatus(j, status)
                    break
                }
            }
        }
    }

    /**
     * onStart can run many times, and registering an already registered subscriber makes EventBus
     * throw, hence the check. Unregistering happens only in onDestroy, so events also arrive while
     * the fragment is stopped.
     */
    override fun onStart() {
        super.onStart()
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun onDestroy() {
        EventBus.getDefault()
            .unregister(this)
        super.onDestroy()
    }

    /**
     * Adds to the map passed in and returns that same map; when no filter adapter exists, it comes
     * back unchanged. Filters are read in list order, so a later filter of the same type
     * overwrites an earlier one's key.
     */
    private fun buildRequestParams(
        requestParams: HashMap<String, String>,
        excludeActivityType: Boolean = false
    ): HashMap<String, String> {
        if (!this@NearbyGroupsFragment::filtersAdapter.isInitialized) {
            return requestParams
        }

        for (nearbyFilter in filtersAdapter.data) {
            if (nearbyFilter.type == 1) {
                // Type 1 sets distance: id 0 sends the filter name unchanged; any other id parses
                // the name as an Int, which throws on non-numeric text, and sends the
                // AppUtils.convertDistance result.
                if (nearbyFilter.id == 0) {
                    requestParams["distance"] = nearbyFilter.name
                } else {
                    requestParams["distance"] =
                        AppUtils.convertDistance(nearbyFilter.name.toInt())
                            .toString()
                }
            } else if (nearbyFilter.type == 0) {
                // Type 0 carries "lat long" separated by a space in extra and replaces the device
                // coordinates. Example: "12.5 77.6" sends group_lat 12.5 and group_long 77.6.
                val location = nearbyFilter.extra.split(" ")
                requestParams["group_lat"] = location[0]
                requestParams["group_long"] = location[1]
            } else if (nearbyFilter.type == 3) {
                // Type 3 is a date range picked by id: 0 today, 1 tomorrow, 2 this
                // Monday-to-Sunday week, 3 this calendar month, 4 custom milliseconds from extra.
                // Each range runs from 00:00:00 to 23:59:00.
                var startDate = ""
                var endDate = ""
                when (nearbyFilter.id) {
                    0 -> {
                        val calendar = Calendar.getInstance()
                        calendar.set(Calendar.HOUR_OF_DAY, 0)
                        calendar.set(Calendar.MINUTE, 0)
                        calendar.set(Calendar.SECOND, 0)
                        calendar.set(Calendar.MILLISECOND, 0)
                        startDate = formatStartDate(calendar.timeInMillis)
                        calendar.set(Calendar.HOUR_OF_DAY, 23)
                        calendar.set(Calendar.MINUTE, 59)
                        calendar.set(Calendar.SECOND, 0)
                        calendar.set(Calendar.MILLISECOND, 0)
                        endDate = formatEndDate(calendar.timeInMillis)
                    }
                    1 -> {
                        val calendar = Calendar.getInstance()
                        calendar.add(Calendar.DAY_OF_MONTH, 1)
                        calendar.set(Calendar.HOUR_OF_DAY, 0)
                        calendar.set(Calendar.MINUTE, 0)
                        calendar.set(Calendar.SECOND, 0)
                        calendar.set(Calendar.MILLISECOND, 0)
                        startDate = formatStartDate(calendar.timeInMillis)
                        calendar.set(Calendar.HOUR_OF_DAY, 23)
                        calendar.set(Calendar.MINUTE, 59)
                        calendar.set(Calendar.SECOND, 0)
                        calendar.set(Calendar.MILLISECOND, 0)
                        endDate = formatEndDate(calendar.timeInMillis)
                    }
                    2 -> {
                        val calendar = Calendar.getInstance()
                        // With Monday as first day, setting DAY_OF_WEEK to Monday moves back to
                        // this week's Monday; adding 6 days then gives Sunday.
                        calendar.firstDayOfWeek = Calendar.MONDAY
                        calendar.set(Calendar.DAY_OF_WEEK, calendar.firstDayOfWeek)
                        calendar.set(Calendar.HOUR_OF_DAY, 0)
                        calendar.set(Calendar.MINUTE, 0)
                        calendar.set(Calendar.SECOND, 0)
                        calendar.set(Calendar.MILLISECOND, 0)
                        startDate = formatStartDate(calendar.timeInMillis)
                        calendar.add(
                            Calendar.DAY_OF_MONTH,
                            6
                        )
                        calendar.set(Calendar.HOUR_OF_DAY, 23)
                        calendar.set(Calendar.MINUTE, 59)
                        calendar.set(Calendar.SECOND, 0)
                        calendar.set(Calendar.MILLISECOND, 0)
                        endDate = formatEndDate(calendar.timeInMillis)
                    }
                    3 -> {
                        val calendar = Calendar.getInstance()
                        calendar.add(Calendar.MONTH, 0)
                        // Runs from the first to the last day of the current month. Example: a
                        // non-leap February gives the 1st through the 28th.
                        calendar.set(
                            Calendar.DAY_OF_MONTH,
                            calendar.getActualMinimum(Calendar.DAY_OF_MONTH)
                        )
                        calendar.set(Calendar.HOUR_OF_DAY, 0)
                        calendar.set(Calendar.MINUTE, 0)
                        calendar.set(Calendar.SECOND, 0)
                        calendar.set(Calendar.MILLISECOND, 0)
                        startDate = formatStartDate(calendar.timeInMillis)
                        calendar.set(
                            Calendar.DAY_OF_MONTH,
                            calendar.getActualMaximum(Calendar.DAY_OF_MONTH)
                        )
                        calendar.set(Calendar.HOUR_OF_DAY, 23)
                        calendar.set(Calendar.MINUTE, 59)
                        calendar.set(Calendar.SECOND, 0)
                        calendar.set(Calendar.MILLISECOND, 0)
                        endDate = formatEndDate(calendar.timeInMillis)
                    }
                    // extra is either "startMillis,endMillis" for a range or a single millisecond
                    // value, which covers that one day.
                    4 -> if (nearbyFilter.extra.contains(",")) {
                        val calendar = Calendar.getInstance()
                        val parts = nearbyFilter.extra.split(",")
                        calendar.timeInMillis = parts[0].toLong()
                        calendar.set(Calendar.HOUR_OF_DAY, 0)
                        calendar.set(Calendar.MINUTE, 0)
                        calendar.set(Calendar.SECOND, 0)
                        calendar.set(Calendar.MILLISECOND, 0)
                        startDate = formatStartDate(calendar.timeInMillis)
                        calendar.timeInMillis = parts[1].toLong()
                        calendar.set(Calendar.HOUR_OF_DAY, 23)
                        calendar.set(Calendar.MINUTE, 59)
                        calendar.set(Calendar.SECOND, 0)
                        calendar.set(Calendar.MILLISECOND, 0)
                        endDate =   formatStartDate(calendar.timeInMillis)
                    } else {
                        val calendar = Calendar.getInstance()
                        calendar.timeInMillis = nearbyFilter.extra.toLong()
                        calendar.set(Calendar.HOUR_OF_DAY, 0)
                        calendar.set(Calendar.MINUTE, 0)
                        calendar.set(Calendar.SECOND, 0)
                        calendar.set(Calendar.MILLISECOND, 0)
                        startDate = formatStartDate(calendar.timeInMillis)
                        calendar.timeInMillis = nearbyFilter.extra.toLong()
                        calendar.set(Calendar.HOUR_OF_DAY, 23)
                        calendar.set(Calendar.MINUTE, 59)
                        calendar.set(Calendar.SECOND, 0)
                        calendar.set(Calendar.MILLISECOND, 0)
                        endDate = formatEndDate(calendar.timeInMillis)
                    }
                }
                requestParams["start_date"] = startDate
                requestParams["end_date"] = endDate
            } else if (nearbyFilter.type == 5) {
                // Activity progress: "1" for the first option, "2" otherwise.
                requestParams["activity_progress"] =
                    if (nearbyFilter.id == 0) "1" else "2"
            } else if (nearbyFilter.id == -1 && nearbyFilter.type == 2) {
                requestParams["is_online"] = "1"
            }
        }
        // Section and online paging pass true here, so only the first-page request carries
        // activity_type.
        if (!excludeActivityType) {
            val activityTypeFilter = getActivityTypeFilter()
            if (activityTypeFilter.isNotBlank())
                requestParams["activity_type"] = activityTypeFilter
        }

        // Extract age group tag.
        val groupAgeGroupFilter = getAgeGroupFilter()
        if (groupAgeGroupFilter.isNotBlank()) {
            requestParams["group_age_group"] = groupAgeGroupFilter
        }

        // Extract gender tag.
        val groupGenderFilter = getGenderFilter()
        if (groupGenderFilter.isNotBlank()) {
            requestParams["group_gender"] = groupGenderFilter
        }
        
        return requestParams
    }

    /**
     * Both formatters use the same pattern and arguments, so start and end strings share one
     * format.
     */
    private fun formatEndDate(timeInMillis: Long): String {
        return AppUtils.getDateFromMilliseconds(timeInMillis, "yyyy-MM-dd HH:mm:ss", true, null)
    }

    private fun formatStartDate(timeInMillis: Long): String {
        return AppUtils.getDateFromMilliseconds(timeInMillis, "yyyy-MM-dd HH:mm:ss", true, null)
    }

    /**
     * Joins type 2 ids other than -1 with commas. Example: ids 3 and 7 give "3,7"; none gives an
     * empty string, and the caller then adds no parameter. It reads filtersAdapter without a
     * check, so it relies on the caller's isInitialized test.
     */
    private fun getActivityTypeFilter(): String {
        var activityTypes = ""
        for (nearbyFilter in filtersAdapter.data) {
            if (nearbyFilter.type == 2 && nearbyFilter.id != -1) {
                if (activityTypes.isBlank()) {
                    activityTypes = nearbyFilter.id.toString()
                } else {
                    activityTypes = "$activityTypes,${nearbyFilter.id}"
                }
            }
        }

        return activityTypes
    }

    /**
     * Same joining as activity types, for type 6 filters; the result is sent as group_age_group.
     */
    private fun getAgeGroupFilter(): String {
        var ageGroups = ""
        for (nearbyFilter in filtersAdapter.data) {
            if (nearbyFilter.type == 6) {
                if (ageGroups.isBlank()) {
                    ageGroups = nearbyFilter.id.toString()
                } else {
                    ageGroups = "$ageGroups,${nearbyFilter.id}"
                }
            }
        }

        return ageGroups
    }

    /**
     * Same joining, for type 4 filters; the result is sent as group_gender.
     */
    private fun getGenderFilter(): String {
        var genders = ""
        for (nearbyFilter in filtersAdapter.data) {
            if (nearbyFilter.type == 4) {
                if (genders.isBlank()) {
                    genders = nearbyFilter.id.toString()
                } else {
                    genders = "$genders,${nearbyFilter.id}"
                }
            }
        }

        return genders
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.btn_allow_location -> {
                // Requests fine location only, with request code 901, which
                // onRequestPermissionsResult matches.
                ActivityCompat.requestPermissions(
                    activity!!,
                    arrayOf(Manifest.permission.ACCESS_FINE_LOCATION),
                    901
                )
            }

            R.id.ll_my_groups -> {
                startActivity(
                    Intent(
                        activity,
                        MyGroupsActivity::class.java
                    )
                )
            }

            R.id.ll_liked_groups -> {
                startActivity(
                    Intent(
                        activity,
                        LikedGroupsActivity::class.java
                    )
                )
            }

            R.id.et_search -> {
                startActivity(
                    Intent(
                        activity,
                        SearchGroupsActivity::class.java
                    )
                )
            }

            R.id.tv_online_see_more -> {
                loadMoreOnlineGroups()
            }
        }
    }

    /**
     * Only index 0 is handled. The map of filter type to filters is flattened into one list; the
     * chips are synced to the type 2 entry, or all cleared without one; then setupFilters applies
     * the list and reloads. categoryAdapter is read without a check, so the first dashboard
     * response must have arrived.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: BeaconFilterGroup) {
        if (event.index == 0) {
            // Scroll to top first.
            binding.scrollView.scrollTo(0, 0)

            val categories = event.filtersMap
            val newFilters = ArrayList<PojoBeaconFilter>()
            val iterator = categories.iterator()
            while (iterator.hasNext()) {
                val entry = iterator.next()
                val key = entry.key
                val filters = entry.value
                newFilters.addAll(filters)

                if (key == 2) {
                    // Update activity type list after selecting activity type from filter window.
                    val selectedTypes = ArrayList<Int>()
                    for (filter in filters) {
                        selectedTypes.add(filter.id)
                    }

                    // A chip is selected exactly when its id appears among the type 2 filters from
                    // the window.
                    for (i in 0 until categoryAdapter.types.size) {
                        categoryAdapter.types[i].selected =
                            selectedTypes.contains(categoryAdapter.types[i].activityTypeId)
                    }
                    categoryAdapter.notifyDataSetChanged()
                }
            }

            // No activity type filter selected.
            if (!event.filtersMap.containsKey(2)) {
                for (i in 0 until categoryAdapter.types.size) {
                    categoryAdapter.types[i].selected = false
                }
                categoryAdapter.notifyDataSetChanged()
            }
            setupFilters(newFilters)
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // A granted first result starts location lookup; a denial loads with "0" coordinates. An
        // empty result array does neither.
        if (requestCode == 901) {
            if (grantResults.isNotEmpty()) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    onLocationPermissionGranted()
                } else {
                    applyLocation(null)
                }
            }
            return
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: EmptyEvent) {
        if (!this::sectionAdapter.isInitialized) {
            return
        }
        val sectionSize = sectionAdapter.sections.size
        for (i in 0 until sectionSize) {
            if (sectionAdapter.sections[i].groups.size > 0) {
                val id = sectionAdapter.sections[i].groups[0].groupId
            }
        }
    }

    /**
     * Same search as updateGroupStatus, but it applies the event's status through updateStatus
     * instead of the mute status.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: GroupStatusChangedEvent) {
        if (!this@NearbyGroupsFragment::sectionAdapter.isInitialized) {
            return
        }

        var updated = false
        val sectionSize = sectionAdapter.sections.size
        for (i in 0 until sectionSize) {
            val groupSize = sectionAdapter.sections[i].groups.size
            for (j in 0 until groupSize) {
                // Found group in current section.
                if (sectionAdapter.sections[i].groups[j].groupId == event.groupId) {
                    sectionAdapter.updateStatus(i, j, event.status)
                    updated = true
                    break
                }
            }
        }

        // Not found in Section groups, check online groups.
        if (!updated) {
            if (!this::onlineGroupsAdapter.isInitialized) {
                return
            }
            val groupSize = onlineGroupsAdapter.groups.size
            for (j in 0 until groupSize) {
                if (onlineGroupsAdapter.groups[j].groupId == event.groupId) {
                    onlineGroupsAdapter.updateGroupStatus(j, event.status)
                    break
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: MuteStatusEvent) {
        // The event's linkupId is used as the group id, and muteStatus is the value given to
        // updateMuteStatus.
        updateGroupStatus(event.linkupId, event.muteStatus)
    }

    /**
     * Replaces the whole group object. Each section's adapter is cast to GroupActivityAdapter, and
     * sectionAdapter is read without an isInitialized check, so initViews must have run.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: GroupDetailEvent) {
        val groupId = event.groupId
        val data = event.groupDetails
        // Search group in Section groups.
        var updated = false
        val sectionSize = sectionAdapter.sections.size
        for (i in 0 until sectionSize) {
            val groupSize = sectionAdapter.sections[i].groups.size
            for (j in 0 until groupSize) {
                // Found group in current section.
                if (sectionAdapter.sections[i].groups[j].groupId == groupId) {
                    (sectionAdapter.adapters[i] as GroupActivityAdapter).replaceGroup(j, data)
                    updated = true
                    break
                }
            }
        }

        // Not found in Section groups, check online groups.
        if (!updated) {
            if (!this::onlineGroupsAdapter.isInitialized) {
                return
            }
            val groupSize = onlineGroupsAdapter.groups.size
            for (j in 0 until groupSize) {
                if (onlineGroupsAdapter.groups[j].groupId == groupId) {
                    onlineGroupsAdapter.replaceGroup(j, data)
                    break
                }
            }
        }
    }

    /**
     * Updates tab counts and single groups by event name; names that match none of the branches
     * are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(eventActivityGroupUpdate: AnalyticsEvent) {
        if (eventActivityGroupUpdate.eventName == "group_joined") {
            // A join raises the stored my-groups count by one before the labels are redrawn.
            sessionManager.myGroupsCount = sessionManager.myGroupsCount + 1
            updateTabCounts()
        } else if (eventActivityGroupUpdate.eventName == "group_left") {
            updateTabCounts()
        } else if (eventActivityGroupUpdate.eventName == "group_liked") {
            // For this event, the userId field holds the group id, value1 the liked flag and
            // value2 the group's new like count.
            val groupId: Int = eventActivityGroupUpdate.userId // groupId
            val isLiked: Int = eventActivityGroupUpdate.value1 // isLiked
            val countLikes: Int = eventActivityGroupUpdate.value2 // countLikes

            // Example: a stored count of 5 becomes 6 when isLiked is 1, and 4 for any other value.
            val likeCount =
                if (isLiked == 1) sessionManager.likedGroupsCount + 1 else sessionManager.likedGroupsCount - 1
            sessionManager.likedGroupsCount = likeCount
            updateTabCounts()

            if (!this::sectionAdapter.isInitialized) {
                return
            }

            // Search group in Section groups.
            var updated = false
            val sectionSize = sectionAdapter.sections.size
            for (i in 0 until sectionSize) {
                val groupSize = sectionAdapter.sections[i].groups.size
                for (j in 0 until groupSize) {
                    // Found group in current section.
                    if (sectionAdapter.sections[i].groups[j].groupId == groupId) {
                        (sectionAdapter.adapters[i] as GroupActivityAdapter).updateLikeState(
                            j,
                            isLiked,
                            countLikes
                        )
                        updated = true
                        break
                    }
                }
            }

            // Not found in Section groups, check online groups.
            if (!updated) {
                if (!this::onlineGroupsAdapter.isInitialized) {
                    return
                }
                val groupSize = onlineGroupsAdapter.groups.size
                for (j in 0 until groupSize) {
                    if (onlineGroupsAdapter.groups[j].groupId == groupId) {
                        onlineGroupsAdapter.updateLikeState(j, isLiked, countLikes)
                        break
                    }
                }
            }
        } else if (eventActivityGroupUpdate.eventName == "group_reported") {
            // Reported groups are marked with status 1, first in the sections and, when no section
            // holds the group, in the online list. sectionAdapter is read here without the
            // isInitialized check used in the liked branch.
            val groupId: Int = eventActivityGroupUpdate.groupId // groupId

            // Search group in Section groups.
            var updated = false
            val sectionSize = sectionAdapter.sections.size
            for (i in 0 until sectionSize) {
                val groupSize = sectionAdapter.sections[i].groups.size
                for (j in 0 until groupSize) {
                    // Found group in current section.
                    if (sectionAdapter.sections[i].groups[j].groupId == groupId) {
                        (sectionAdapter.adapters[i] as GroupActivityAdapter).updateReportedStatus(
                            j,
                            1
                        )
                        updated = true
                        break
                    }
                }
            }

            // Not found in Section groups, check online groups.
            if (!updated) {
                if (!this::onlineGroupsAdapter.isInitialized) {
                    return
                }
                val groupSize = onlineGroupsAdapter.groups.size
                for (j in 0 until groupSize) {
                    if (onlineGroupsAdapter.groups[j].groupId == groupId) {
                        onlineGroupsAdapter.updateReportedStatus(j, 1)
                        break
                    }
                }
            }
        }
    }
}
