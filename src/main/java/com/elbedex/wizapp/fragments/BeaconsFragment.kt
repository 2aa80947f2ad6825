/*
 * Drives a nearby and online activity feed screen: it finds the device location, loads a dashboard
 * of activities from the server, and keeps several lists, category chips and filter chips in step.
 * Location comes from a one-shot LocationManager listener, with latitude and longitude of "0" used
 * as a fallback when permission is refused, no provider is enabled, or no fix arrives within two
 * seconds. Each load builds a query map from the current coordinates plus the active filters, and
 * on success fills the online list, the dynamic sections and, on the first load only, the category
 * chips. Filter chips live in filtersAdapter; any change to them rebuilds that adapter and
 * triggers a hard reload from offset 0. EventBus messages, registered from onStart to onDestroy,
 * patch single items in place by linkup id: sections are searched first, and the online list only
 * if no section matched.
 */
package com.elbedex.wizapp.fragments

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView
import com.elbedex.SwiftSpar.R
import com.elbedex.wizapp.activities.DashboardActivity
import com.elbedex.wizapp.activities.LikedActivitiesActivity
import com.elbedex.wizapp.activities.MyActivitiesActivity
import com.elbedex.wizapp.activities.SearchBeaconsActivity
import com.elbedex.wizapp.activity.adapter.ActivityTypeAdapter
import com.elbedex.wizapp.activities.profile.update0422.activitylist.ActivityListAdapter
import com.elbedex.wizapp.adapters2.LinkupSectionAdapter
import com.elbedex.wizapp.adapters2.SelectedFilterAdapter
import com.elbedex.wizapp.apiClients.ApiClient
import com.elbedex.wizapp.apiClients.AppConstants
import com.elbedex.wizapp.models.ApiResponse5
import com.elbedex.wizapp.models.activity.ActivityDashboard
import com.elbedex.wizapp.models.activity.ActivityListResponse2
import com.elbedex.wizapp.models.activity.PojoActivityType
import com.elbedex.wizapp.models.activity.PojoBeaconFilter
import com.elbedex.wizapp.models.activity.PojoLinkupActivity
import com.elbedex.wizapp.utils.AppPreferences
import com.elbedex.wizapp.utils.codec.AppUtils
import com.elbedex.wizapp.utils.BeaconFilterGroup
import com.elbedex.wizapp.utils.events.AnalyticsEvent
import com.elbedex.wizapp.utils.events.EmptyEvent
import com.elbedex.wizapp.utils.events.LinkupActivityEvent
import com.elbedex.wizapp.utils.events.LinkupStateChange
import com.elbedex.wizapp.utils.events.MuteStatusEvent
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout
import java.util.Calendar
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import pub.devrel.easypermissions.AfterPermissionGranted
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import kotlin.jvm.JvmStatic

/**
 * The view-backed fields are bound in bindViews, so every method that touches them needs
 * onViewCreated to have run; EventBus handlers guard the adapters with isInitialized for the same
 * reason.
 */
class BeaconsFragment : Fragment() {
    // <editor-fold desc="| VARIABLES |">

    lateinit var btnAllow: AppCompatButton
    lateinit var etSearch: AppCompatEditText
    lateinit var nestedScollView: NestedScrollView
    lateinit var rvOnline: RecyclerView
    lateinit var rvCategories: RecyclerView
    lateinit var rvCategoryActivities: RecyclerView
    lateinit var llMyActivities: LinearLayout
    lateinit var llLikedActivities: LinearLayout
    lateinit var rvFilters: RecyclerView
    lateinit var llTopSection: LinearLayout
    lateinit var tvCategorySelected: AppCompatTextView
    lateinit var tvOnline: AppCompatTextView
    lateinit var tvOnlineSeeMore: AppCompatTextView
    lateinit var onlineProgressBar: ProgressBar
    lateinit var rvDynamicSections: RecyclerView
    lateinit var tvPlaceholder: TextView
    lateinit var rlLocationPlaceholder: RelativeLayout
    lateinit var llCategoriesShimmer: LinearLayout
    lateinit var llActivities: LinearLayout
    lateinit var tvMyActivities: AppCompatTextView
    lateinit var tvLikedActivities: AppCompatTextView
    lateinit var tvNoInternet: AppCompatTextView
    lateinit var llBeacon1: LinearLayout
    lateinit var llBeacon2: LinearLayout
    lateinit var llBeacon3: LinearLayout
    lateinit var llBeacon4: LinearLayout
    lateinit var swipyRefreshLayout: SwipyRefreshLayout

    /**
     * Created only by setupFilters, and recreated on every call to it; its data list is the one
     * source of active filters that buildQueryParams, the id helpers and the filter badge read.
     */
    lateinit var filtersAdapter: SelectedFilterAdapter

    /**
     * Set by initLocationManager and stays null if the system service lookup fails; getLocation
     * then treats both providers as disabled.
     */
    var locationManager: LocationManager? = null
        private set
    private var locationListener: LocationListener? = null

    lateinit var activityAdapter: ActivityListAdapter
    lateinit var activityAdapterForCategory: ActivityListAdapter
    lateinit var sectionAdapter: LinkupSectionAdapter
    lateinit var categoryAdapter: ActivityTypeAdapter
    lateinit var shimmerLayout: RelativeLayout

    /**
     * Kept as strings and sent as-is in query maps: "" means no location has been resolved yet
     * (refreshActivities uses this to start location), "0" marks the zero-coordinate fallback, and
     * any other value is a real fix.
     */
    var latitude = ""
    var longitude = ""
    /**
     * Holds the server's total of online activities; the observer compares it with
     * linkupActivities.size to decide whether the See more link is shown.
     */
    var onlineCount = MutableLiveData(0)
        private set

    lateinit var sessionManager: AppPreferences

    /**
     * Online activities loaded so far, mirrored into activityAdapter; its size is the offset sent
     * on the next page request, so it must be cleared whenever the adapter is cleared.
     */
    var linkupActivities = ArrayList<PojoLinkupActivity>()
        private set
    /**
     * Empty until the first successful dashboard load; loadLinkupActivities builds the category
     * adapter only while this list is empty, so the chips are created once.
     */
    var activityTypes = ArrayList<PojoActivityType>()
    lateinit var hostActivity: Activity
    /**
     * Tab indexes matched against the "tab_selected" argument: 0 shows the location-driven top
     * section, 1 hides it.
     */
    private var tabNearby = 0
    private val tabOnline = 1
    private var selectedTab = 0

    // </editor-fold>
    companion object {
        /**
         * Creates a new instance of BeaconsFragment with specified tab position.
         *
         * @param tab The initial tab position.
         * @return A new instance of BeaconsFragment.
         */
        @JvmStatic
        fun newInstance(tab: Int): BeaconsFragment {
            // The tab is passed through arguments rather than a constructor so that it survives
            // recreation of the fragment; onViewCreated reads it back with a default of 0.
            val f = BeaconsFragment()
            val args = Bundle()
            args.putInt("tab_selected", tab)
            f.arguments = args
            return f
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Fails with a ClassCastException if the context is not an Activity; hostActivity is used
        // as the Context for adapters, intents and the later DashboardActivity casts.
        hostActivity = context as Activity
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_beacons, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Both assignments must come before setupAdapters, which reads selectedTab and, through
        // showPremiumPrompt, sessionManager.
        sessionManager = AppPreferences(hostActivity)
        selectedTab = requireArguments().getInt("tab_selected", 0)

        // The order matters: views must be bound before adapters are attached to them, and the
        // online-count observer needs viewLifecycleOwner, which exists only once the view has been
        // created.
        bindViews(view)
        setupAdapters()
        observeOnlineCount()
        setClickListeners(view)
        setupRefreshListener()
    }

    // REFRESH HELPERS

    fun refreshActivities() {
        // A blank latitude means no location attempt has finished, so the pull-to-refresh starts
        // the location flow; once any coordinates (even "0") exist it reloads from offset 0.
        if (latitude.isBlank()) {
            initLocationManager()
        } else {
            loadLinkupActivities(true)
        }
    }

    private fun setupRefreshListener() {
        swipyRefreshLayout.setOnRefreshListener { refreshActivities() }
    }

    // VIEW BINDING / SETUP

    private fun bindViews(v: View) {
        rvOnline = v.findViewById(R.id.rv_online)
        rvCategories = v.findViewById(R.id.rv_categories)
        rvCategoryActivities = v.findViewById(R.id.rv_category_activities)
        llMyActivities = v.findViewById(R.id.ll_my_activities)
        llLikedActivities = v.findViewById(R.id.ll_liked_activities)
        llTopSection = v.findViewById(R.id.ll_top_section)
        tvCategorySelected = v.findViewById(R.id.tv_category_selected)
        llActivities = v.findViewById(R.id.ll_activities)
        tvOnline = v.findViewById(R.id.tv_online)
        tvOnlineSeeMore = v.findViewById(R.id.tv_online_see_more)
        rvDynamicSections = v.findViewById(R.id.rv_dynamic_sections)
        shimmerLayout = v.findViewById(R.id.shimmer_view_container)
        swipyRefreshLayout = v.findViewById(R.id.swipyrefreshlayout)
        rvFilters = v.findViewById(R.id.rv_filters)
        llCategoriesShimmer = v.findViewById(R.id.ll_categories_shimmer)
        nestedScollView = v.findViewById(R.id.nested_scroll_view)
        rlLocationPlaceholder = v.findViewById(R.id.rl_location_placeholder)
        btnAllow = v.findViewById(R.id.btn_allow)
        tvMyActivities = v.findViewById(R.id.tv_my_activities)
        tvLikedActivities = v.findViewById(R.id.tv_liked_activities)
        tvNoInternet = v.findViewById(R.id.tv_no_internet)
        onlineProgressBar = v.findViewById(R.id.online_progress_bar)
        etSearch = v.findViewById(R.id.et_search)
        llBeacon1 = v.findViewById(R.id.ll_beacon_1)
        llBeacon2 = v.findViewById(R.id.ll_beacon_2)
        llBeacon3 = v.findViewById(R.id.ll_beacon_3)
        llBeacon4 = v.findViewById(R.id.ll_beacon_4)
        tvPlaceholder = v.findViewById(R.id.tv_placeholder)

        swipyRefreshLayout.setColorScheme(R.color.login_btn_color)
        resizeBeaconLayouts()
    }

    private fun setupAdapters() {
        // Online list adapter
        linkupActivities = ArrayList()
        // Both online lists start empty and are filled by addActivities calls after each response.
        activityAdapter = ActivityListAdapter(ArrayList(), hostActivity, false, "", 0)
        rvOnline.adapter = activityAdapter

        // Category activities adapter
        activityAdapterForCategory = ActivityListAdapter(ArrayList(), hostActivity, false, "", 0)
        rvCategoryActivities.adapter = activityAdapterForCategory

        // Dynamic sections
        sectionAdapter = LinkupSectionAdapter(
            hostActivity, ArrayList(),
            object : LinkupSectionAdapter.SectionListener {
                // Section paging reuses the active filters, but with skipAt set so that no
                // activity_type key is added to the section's own parameters.
                override fun onLoadMore(
                    holder: LinkupSectionAdapter.SectionViewHolder,
                    position: Int,
                    params: HashMap<String, String>
                ) {
                    sectionAdapter.loadMore(
                        holder,
                        buildQueryParams(params, true),
                        position
                    )
                }
            }
        )
        rvDynamicSections.adapter = sectionAdapter

        // Tab specific visibility
        if (selectedTab == tabNearby) {
            // Runs after sectionAdapter is created because updateLocationLayout can start the
            // location flow, which ends in loadLinkupActivities writing to sectionAdapter.
            showPremiumPrompt()
            updateLocationLayout()
            llTopSection.visibility = View.VISIBLE
            llMyActivities.visibility = View.VISIBLE
            llLikedActivities.visibility = View.VISIBLE
        } else if (selectedTab == tabOnline) {
            // On the online tab no location flow is started here; loading happens only through
            // refresh or filter changes.
            llTopSection.visibility = View.GONE
        }
    }

    private fun resizeBeaconLayouts() {
        // Each beacon tile gets half the screen width minus the value_14dp dimension in pixels;
        // for example, a 1080 px wide screen with that dimension at 42 px gives 540 - 42 = 498 px.
        val screenWidth = resources.displayMetrics.widthPixels
        val params = llBeacon1.layoutParams
        val baseOffset = resources.getDimension(R.dimen.value_14dp)
        params.width = (screenWidth / 2 - baseOffset).toInt()
        // The same LayoutParams object is assigned to all four layouts, so a later change to it
        // affects every tile.
        llBeacon1.layoutParams = params
        llBeacon2.layoutParams = params
        llBeacon3.layoutParams = params
        llBeacon4.layoutParams = params
    }

    // CLICK LISTENERS

    private fun setClickListeners(v: View) {
        // Liked Activities
        llLikedActivities.setOnClickListener {
            val intent = Intent(hostActivity, LikedActivitiesActivity::class.java)
            // The category list is attached only after the first successful load has created
            // categoryAdapter; before that the launched screen gets no "categories" extra.
            if (::categoryAdapter.isInitialized) {
                activityTypes = categoryAdapter.types
                intent.putExtra("categories", activityTypes)
            }
            startActivity(intent)
        }

        // My Activities
        llMyActivities.setOnClickListener {
            val intent = Intent(hostActivity, MyActivitiesActivity::class.java)
            if (::categoryAdapter.isInitialized) {
                activityTypes = categoryAdapter.types
                intent.putExtra("categories", activityTypes)
            }
            startActivity(intent)
        }

        // Online lazy load
        tvOnlineSeeMore.setOnClickListener { loadOnlineActivities() }

        // Allow permission
        btnAllow.setOnClickListener {
            // Request code 901 is the code handlePermissionResult reacts to, so the grant or
            // denial is routed back through that method.
            ActivityCompat.requestPermissions(
                activity!!,
                arrayOf(Manifest.permission.ACCESS_FINE_LOCATION),
                901
            )
        }

        // Search
        etSearch.setOnClickListener {
            startActivity(Intent(activity, SearchBeaconsActivity::class.java))
        }
    }

    // PERMISSION / LOCATION

    private fun hasLocationPermission(): Boolean {
        // Below API 23 permissions are granted at install time, so the check always passes there.
        return if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) true
        else (ContextCompat.checkSelfPermission(activity!!, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED)
    }

    private fun updateLocationLayout() {
        // With permission the placeholder is hidden and location starts with the shimmer shown;
        // without it only the placeholder with the Allow button is shown and nothing is loaded.
        if (hasLocationPermission()) {
            logDebug("Location permission given : handleLocation Layout")
            rlLocationPlaceholder.visibility = View.GONE
            initLocationManager()
            showShimmer()
        } else {
            rlLocationPlaceholder.visibility = View.VISIBLE
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == 1) {
            getLocation()
        }
    }

    /**
     * Public entry point for permission results; it acts only on request code 901, the code used
     * by the Allow button and by getLocation.
     */
    fun handlePermissionResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        logDebug("onRequestPermissionsResponse$requestCode")
        if (requestCode == 901) {
            // An empty grantResults array, which the platform can deliver when the request is
            // interrupted, is handled as a denial.
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                logDebug("Permissions Granted")
                updateLocationLayout()
            } else {
                logDebug("Permissions Denied")
                rlLocationPlaceholder.visibility = View.GONE
                showShimmer()
                // On denial the feed still loads, using zero coordinates and a hard refresh, and
                // the location placeholder is hidden rather than left showing.
                latitude = "0"
                longitude = "0"
                sectionAdapter.linkupLat = latitude
                sectionAdapter.linkupLong = longitude
                loadLinkupActivities(true)
            }
        }
    }

    private fun initLocationManager() {
        try {
            // The as-cast to a nullable type yields null when the fragment is detached, so
            // getLocation is still called and falls back to zero coordinates.
            locationManager = activity?.getSystemService(Context.LOCATION_SERVICE) as LocationManager?
        } catch (e: Exception) {
            e.printStackTrace()
        }
        getLocation()
    }

    @AfterPermissionGranted(101)
    private fun getLocation() {
        try {
            logDebug("Get Location called")
            // Without permission this only issues the request and returns; the flow resumes from
            // handlePermissionResult once the user answers.
            if (!hasLocationPermission()) {
                logDebug("Location Permission not given")
                ActivityCompat.requestPermissions(
                    activity!!,
                    arrayOf(Manifest.permission.ACCESS_FINE_LOCATION),
                    901
                )
                return
            }
            var gps = false
            var network = false
            try {
                // If locationManager is null the !! throws, the inner catch swallows it, and gps
                // and network stay false, which leads to the zero-coordinate branch below.
                gps = locationManager?.isProviderEnabled(LocationManager.GPS_PROVIDER)!!
                network = locationManager?.isProviderEnabled(LocationManager.NETWORK_PROVIDER)!!
            } catch (e: Exception) {
                e.printStackTrace()
            }
            logDebug("Gps: $gps Network Provider: $network")
            // With no provider enabled the feed loads at once with "0"/"0" and the two-second
            // fallback timer is never scheduled because of the return.
            if (!gps && !network) {
                latitude = "0"
                longitude = "0"
                sectionAdapter.linkupLat = latitude
                sectionAdapter.linkupLong = longitude
                logDebug("Location -$latitude $longitude")
                loadLinkupActivities(false)
                return
            }
            // The network provider is preferred when both are enabled, since it usually gives a
            // first fix sooner than GPS.
            val provider = if (network) LocationManager.NETWORK_PROVIDER else LocationManager.GPS_PROVIDER
            if (ContextCompat.checkSelfPermission(hostActivity, Manifest.permission.ACCESS_FINE_LOCATION) !=
                PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(hostActivity, Manifest.permission.ACCESS_COARSE_LOCATION) !=
                PackageManager.PERMISSION_GRANTED
            ) {
                logDebug("Location permission not granted")
                return
            }
            if (locationManager != null) {
                // Any earlier listener is unregistered before being replaced, so repeated calls
                // leave only one listener registered.
                locationListener?.let { locationManager!!.removeUpdates(it) }
                locationListener = object : LocationListener {
                    override fun onLocationChanged(location: Location) {
                        logDebug("On Location Changed")
                        // A fix after the zero-coordinate fallback has loaded replaces that content.
                        val fallbackLoaded = latitude == "0"
                        // For example, if the two-second fallback already loaded with "0", a later
                        // fix turns this into a hard refresh that replaces the zero-coordinate
                        // content instead of appending to it.
                        latitude = location.latitude.toString()
                        longitude = location.longitude.toString()
                        sectionAdapter.linkupLat = latitude
                        sectionAdapter.linkupLong = longitude
                        logDebug("Location -$latitude $longitude")
                        loadLinkupActivities(fallbackLoaded)
                        // The listener removes itself after the first fix, so location is read
                        // only once per call to getLocation.
                        locationManager?.removeUpdates(this)
                    }
                    override fun onStatusChanged(provider: String?, status: Int, extras: Bundle?) { }
                    override fun onProviderEnabled(provider: String) { }
                    override fun onProviderDisabled(provider: String) { }
                }
                // A zero minimum time and distance asks for the first update as soon as possible;
                // later updates do not matter because the listener unregisters itself.
                locationManager!!.requestLocationUpdates(provider, 0, 0f, locationListener!!)
            }
            // Fallback: If no location after short delay
            Handler(Looper.getMainLooper()).postDelayed({
                // The catch keeps a failure inside the delayed block, for example after the view
                // is gone, from crashing the main thread.
                try {
                    // Runs two seconds after the request: if no fix has arrived by then, the feed
                    // is loaded with zero coordinates and the listener stays registered, so a late
                    // fix can still replace it.
                    if (latitude.isBlank() || latitude == "0") {
                        latitude = "0"
                        longitude = "0"
                        sectionAdapter.linkupLat = latitude
                        sectionAdapter.linkupLong = longitude
                        logDebug("Location -$latitude $longitude")
                        loadLinkupActivities(false)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }, 2000)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // DATA LOADING

    private fun loadOnlineActivities() {
        // The link is hidden while the request runs so it cannot be tapped twice, which would
        // fetch the same offset twice.
        tvOnlineSeeMore.visibility = View.GONE
        onlineProgressBar.visibility = View.VISIBLE

        val params = HashMap<String, String>().apply {
            put("linkup_lat", latitude)
            put("linkup_long", longitude)
            put("timezone", AppUtils.getTimeZone())
            put("limit", "4")
            // The offset is the number of online items already held; for example, with 8 loaded
            // the request asks for items 8 to 11 (limit 4).
            put("offset", linkupActivities.size.toString())
            put("is_online", "1")
        }

        // skipAt is true so activity_type ids are not added; the online page is narrowed only by
        // is_online and the other filters.
        val callParams = buildQueryParams(params, true)

        ApiClient.getAuthenticatedApi().getNearbyActivities(callParams)
            .enqueue(object : Callback<ActivityListResponse2> {
                override fun onFailure(call: Call<ActivityListResponse2>, t: Throwable) {
                    tvOnlineSeeMore.visibility = View.VISIBLE
                    onlineProgressBar.visibility = View.GONE
                }

                override fun onResponse(
                    call: Call<ActivityListResponse2>,
                    response: Response<ActivityListResponse2>
                ) {
                    // Non-200 responses leave the progress bar spinning and See more hidden; only
                    // a failure or a 200 restores them.
                    if (response.code() == AppConstants.HTTP_OK) {
                        try {
                            tvOnlineSeeMore.visibility = View.VISIBLE
                            onlineProgressBar.visibility = View.GONE
                            linkupActivities.addAll(response.body()!!.data)
                            activityAdapter.addActivities(response.body()!!.data)
                            // Posting the unchanged count re-runs the observer, which compares it
                            // with the new linkupActivities.size to decide whether See more is
                            // still needed.
                            onlineCount.postValue(onlineCount.value)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }
            })
    }

    private fun loadLinkupActivities(hardRefresh: Boolean) {
        // Clearing first makes the offset below 0, so a hard refresh always starts from the first
        // page.
        if (hardRefresh) linkupActivities.clear()

        val baseParams = HashMap<String, String>().apply {
            put("linkup_lat", latitude)
            put("linkup_long", longitude)
            put("timezone", AppUtils.getTimeZone())
            put("limit", "4")
            // Without a hard refresh the offset continues from the online items already held, and
            // the response is appended to the existing lists.
            put("offset", linkupActivities.size.toString())
            put("language", AppUtils.getLanguageCode(sessionManager.selectedLanguage))
        }

        // skipAt defaults to false here, so the selected activity-type ids are sent with the
        // dashboard request.
        val params = buildQueryParams(baseParams)

        ApiClient.getAuthenticatedApi().getNearbyLinkupActivities(params)
            .enqueue(object : Callback<ApiResponse5> {
                override fun onFailure(call: Call<ApiResponse5>, t: Throwable) {
                    // On a failed hard refresh the Online header is left as it was, so content
                    // already on screen keeps its label.
                    if (!hardRefresh) {
                        tvOnline.visibility = View.GONE
                    }
                    val params = tvNoInternet.layoutParams as RelativeLayout.LayoutParams
                    // The no-internet label sits flush when the category row was never loaded and
                    // gets the value_10dp margin once the categories exist.
                    if (!::categoryAdapter.isInitialized) {
                        params.bottomMargin = 0
                    } else {
                        params.bottomMargin =
                            hostActivity.resources.getDimension(R.dimen.value_10dp).toInt()
                    }
                    tvNoInternet.layoutParams = params
                    tvNoInternet.visibility = View.VISIBLE
                    swipyRefreshLayout.isRefreshing = false
                    hideShimmer()
                }

                override fun onResponse(
                    call: Call<ApiResponse5>,
                    response: Response<ApiResponse5>
                ) {
                    try {
                        // All loading indicators and error labels are cleared for any response
                        // code, even when the body is then ignored.
                        tvPlaceholder.visibility = View.GONE
                        swipyRefreshLayout.isRefreshing = false
                        tvNoInternet.visibility = View.GONE
                        hideShimmer()

                        // toResponseModel maps the generic body to ActivityDashboard; a null body
                        // or a failed mapping skips the update through the safe call.
                        if (response.code() == AppConstants.HTTP_OK) {
                            val dashBoardResponse =
                                response.body()?.toResponseModel(ActivityDashboard::class.java)
                            dashBoardResponse?.let { data ->
                                sessionManager.likedActivityCount = data.likedActivityCount
                                sessionManager.myActivityCount = data.myActivityCount
                                updateCountLabels()
                                updateInvitationCount(data.invitationCount)

                                // The online items are appended to linkupActivities before the
                                // adapters are cleared, which is consistent because the list
                                // itself was already cleared at the start of a hard refresh.
                                linkupActivities.addAll(data.onlineActivities)
                                // Only a hard refresh empties both adapters; otherwise new
                                // sections and online items are appended to the ones already
                                // shown.
                                if (hardRefresh) {
                                    activityAdapter.clearActivities()
                                    sectionAdapter.clear()
                                }
                                activityAdapter.addActivities(data.onlineActivities)
                                onlineCount.postValue(data.onlineCount)

                                sectionAdapter.linkupLat = latitude
                                sectionAdapter.linkupLong = longitude
                                sectionAdapter.addSections(data.nearbyActivities)

                                // Chips are created only on the first load that returns data, so
                                // later reloads keep the user's selection state in
                                // categoryAdapter.
                                if (activityTypes.isEmpty()) {
                                    // Initialize category adapter
                                    activityTypes = data.activityTypes
                                    categoryAdapter = ActivityTypeAdapter(
                                        hostActivity, data.activityTypes,
                                        object : ActivityTypeAdapter.ActivityTypeListener {
                                            override fun onItemSelected(
                                                position: Int,
                                                model: PojoActivityType
                                            ) {
                                                // The first selected chip creates the filter list
                                                // with a single type-2 filter; later selections add
                                                // to it, and setupFilters is called both times so
                                                // the badge updates and the feed reloads.
                                                if (!::filtersAdapter.isInitialized) {
                                                    if (model.selected) {
                                                        setupFilters(
                                                            arrayListOf(
                                                                PojoBeaconFilter(
                                                                    model.activityTypeId,
                                                                    2,
                                                                    model.activityTypeName,
                                                                    true
                                                                )
                                                            )
                                                        )
                                                    }
                                                } else {
                                                    if (model.selected) {
                                                        filtersAdapter.addFilter(
                                                            PojoBeaconFilter(
                                                                model.activityTypeId,
                                                                2,
                                                                model.activityTypeName,
                                                                true
                                                            )
                                                        )
                                                        setupFilters(filtersAdapter.data)
                                                    } else {
                                                        // Only the first type-2 filter with the chip's id is
                                                        // removed; the return leaves the loop right away
                                                        // because removeFilter shifts the indexes being
                                                        // iterated.
                                                        for (i in filtersAdapter.data.indices) {
                                                            if (filtersAdapter.data[i].type == 2 && filtersAdapter.data[i].id == model.activityTypeId) {
                                                                filtersAdapter.removeFilter(i)
                                                                setupFilters(filtersAdapter.data)
                                                                return
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    )
                                    rvCategories.adapter = categoryAdapter
                                }

                                // The Online header appears only when at least one online item is
                                // held after this response.
                                if (linkupActivities.isEmpty()) {
                                    tvOnline.visibility = View.GONE
                                } else {
                                    tvOnline.visibility = View.VISIBLE
                                }

                                refreshPlaceholderVisibility()
                            }
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            })
    }

    private fun refreshPlaceholderVisibility() {
        var shouldHidePlaceholder = false
        // The placeholder is hidden as soon as any section has at least one activity.
        for (i in sectionAdapter.sections.indices) {
            val activityTrios =
                sectionAdapter.sections[i].activities
            if (!activityTrios.isNullOrEmpty()) {
                shouldHidePlaceholder = true
            }
        }
        if (shouldHidePlaceholder) {
            tvPlaceholder.visibility = View.GONE
        } else {
            // With every section empty, the placeholder shows only if the online list is also
            // empty.
            if (linkupActivities.isEmpty()) {
                tvPlaceholder.visibility = View.VISIBLE
            } else {
                tvPlaceholder.visibility = View.GONE
            }
        }
    }

    // PARAM & FILTER HELPERS

    // Filter types: 0 map center, 1 distance, 2 activity type, 3 date, 4 gender, 5 progress, 6 age group
    private fun buildQueryParams(
        params: HashMap<String, String>,
        skipAt: Boolean = false
    ): HashMap<String, String> {
        // With no filter adapter yet the map is returned untouched, so only the base parameters
        // are sent.
        if (!::filtersAdapter.isInitialized) return params

        // The same map passed in is changed and returned; later filters of the same type overwrite
        // earlier keys, except types 2, 4 and 6, whose ids are collected after the loop.
        for (filter in filtersAdapter.data) {
            when {
                filter.type == 1 -> {
                    // For distance, id 0 sends the filter name as given, and any other id sends
                    // AppUtils.convertDistance of the name parsed as an Int, which throws if the
                    // name is not numeric.
                    if (filter.id == 0) {
                        params["distance"] = filter.name
                    } else {
                        params["distance"] =
                            AppUtils.convertDistance(filter.name.toInt()).toString()
                    }
                }
                filter.type == 0 -> {
                    // The map-center filter keeps "latitude longitude" separated by a space in
                    // extra and overrides the device coordinates sent by the caller.
                    params["linkup_lat"] = filter.extra.split(" ")[0]
                    params["linkup_long"] = filter.extra.split(" ")[1]
                }
                filter.type == 3 -> {
                    var startDate = ""
                    var endDate = ""
                    var calendar: Calendar
                    // Date filter ids: 0 today, 1 tomorrow, 2 this week, 3 this month, 4 custom
                    when (filter.id) {
                        // Each date case builds a range from 00:00:00 to 23:59:00 local time; for
                        // today both ends fall on the current date.
                        0 -> {
                            calendar = Calendar.getInstance()
                            calendar[Calendar.HOUR_OF_DAY] = 0
                            calendar.set(Calendar.MINUTE, 0)
                            calendar.set(Calendar.SECOND, 0)
                            calendar.set(Calendar.MILLISECOND, 0)
                            startDate =
                                formatStartDate(calendar.timeInMillis)
                            calendar[Calendar.HOUR_OF_DAY] = 23
                            calendar.set(Calendar.MINUTE, 59)
                            calendar.set(Calendar.SECOND, 0)
                            calendar.set(Calendar.MILLISECOND, 0)
                            endDate =
                                formatEndDate(calendar.timeInMillis)
                        }

                        1 -> {
                            calendar = Calendar.getInstance()
                            calendar.add(Calendar.DAY_OF_MONTH, 1)
                            calendar[Calendar.HOUR_OF_DAY] = 0
                            calendar.set(Calendar.MINUTE, 0)
                            calendar.set(Calendar.SECOND, 0)
                            calendar.set(Calendar.MILLISECOND, 0)
                            startDate =
                                formatStartDate(calendar.timeInMillis)
                            calendar[Calendar.HOUR_OF_DAY] = 23
                            calendar.set(Calendar.MINUTE, 59)
                            calendar.set(Calendar.SECOND, 0)
                            calendar.set(Calendar.MILLISECOND, 0)
                            endDate =
                                formatEndDate(calendar.timeInMillis)
                        }

                        // Setting DAY_OF_WEEK after making Monday the first day moves the calendar
                        // back to the Monday of the current week, so the range runs from that
                        // Monday to the following Sunday.
                        2 -> {
                            calendar = Calendar.getInstance()
                            calendar.firstDayOfWeek =
                                Calendar.MONDAY
                            calendar[Calendar.DAY_OF_WEEK] =
                                calendar.firstDayOfWeek
                            calendar[Calendar.HOUR_OF_DAY] = 0
                            calendar.set(Calendar.MINUTE, 0)
                            calendar.set(Calendar.SECOND, 0)
                            calendar.set(Calendar.MILLISECOND, 0)
                            startDate =
                                formatStartDate(calendar.timeInMillis)
                            // Adding 6 days to Monday 00:00 gives Sunday, which is then set to
                            // 23:59:00 as the end of the week.
                            calendar.add(Calendar.DAY_OF_MONTH, 6)
                            calendar[Calendar.HOUR_OF_DAY] = 23
                            calendar.set(Calendar.MINUTE, 59)
                            calendar.set(Calendar.SECOND, 0)
                            calendar.set(Calendar.MILLISECOND, 0)
                            endDate =
                                formatEndDate(calendar.timeInMillis)
                        }

                        3 -> {
                            // The month range runs from the first to the last day of the current
                            // month, found with getActualMinimum and getActualMaximum, so month
                            // lengths such as 28 or 31 days are handled.
                            calendar = Calendar.getInstance()
                            calendar.add(Calendar.MONTH, 0)
                            calendar.set(
                                Calendar.DAY_OF_MONTH,
                                calendar.getActualMinimum(Calendar.DAY_OF_MONTH)
                            )
                            calendar[Calendar.HOUR_OF_DAY] = 0
                            calendar.set(Calendar.MINUTE, 0)
                            calendar.set(Calendar.SECOND, 0)
                            calendar.set(Calendar.MILLISECOND, 0)
                            startDate =
                                formatStartDate(calendar.timeInMillis)
                            calendar.set(
                                Calendar.DAY_OF_MONTH,
                                calendar.getActualMaximum(Calendar.DAY_OF_MONTH)
                            )
                            calendar[Calendar.HOUR_OF_DAY] = 23
                            calendar.set(Calendar.MINUTE, 59)
                            calendar.set(Calendar.SECOND, 0)
                            calendar.set(Calendar.MILLISECOND, 0)
                            endDate =
                                formatEndDate(calendar.timeInMillis)
                        }

                        4 -> {
                            // A custom date in extra is either "startMillis,endMillis" or a single
                            // epoch-millisecond value used as both start and end day; a
                            // non-numeric value throws from toLong.
                            if (filter.extra.contains(",")) {
                                calendar = Calendar.getInstance()
                                calendar.timeInMillis =
                                    filter.extra.split(",")[0].toLong()
                                calendar[Calendar.HOUR_OF_DAY] = 0
                                calendar.set(Calendar.MINUTE, 0)
                                calendar.set(Calendar.SECOND, 0)
                                calendar.set(Calendar.MILLISECOND, 0)
                                startDate =
                                    formatStartDate(calendar.timeInMillis)
                                calendar.timeInMillis =
                                    filter.extra.split(",")[1].toLong()
                                calendar[Calendar.HOUR_OF_DAY] = 23
                                calendar.set(Calendar.MINUTE, 59)
                                calendar.set(Calendar.SECOND, 0)
                                calendar.set(Calendar.MILLISECOND, 0)
                                endDate =
                                    formatStartDate(calendar.timeInMillis)
                            } else {
                                calendar = Calendar.getInstance()
                                calendar.timeInMillis = filter.extra.toLong()
                                calendar[Calendar.HOUR_OF_DAY] = 0
                                calendar.set(Calendar.MINUTE, 0)
                                calendar.set(Calendar.SECOND, 0)
                                calendar.set(Calendar.MILLISECOND, 0)
                                startDate =
                                    formatStartDate(calendar.timeInMillis)
                                calendar.timeInMillis = filter.extra.toLong()
                                calendar[Calendar.HOUR_OF_DAY] = 23
                                calendar.set(Calendar.MINUTE, 59)
                                calendar.set(Calendar.SECOND, 0)
                                calendar.set(Calendar.MILLISECOND, 0)
                                endDate = formatEndDate(calendar.timeInMillis)
                            }
                        }
                    }
                    params["start_date"] = startDate
                    params["end_date"] = endDate
                }
                // Activity progress is sent as "1" for filter id 0 and "2" for any other id.
                filter.type == 5 -> {
                    var progress = "1"
                    if (filter.id != 0) progress = "2"
                    params["activity_progress"] = progress
                }
                // A type-2 filter with id -1 stands for the online option and sets is_online
                // instead of an activity_type id; getActivityTypeIds skips it for the same reason.
                filter.id == -1 && filter.type == 2 -> {
                    params["is_online"] = "1"
                }
            }
        }

        // Activity-type ids are added only when skipAt is false, so the online list and section
        // paging keep their own type scope.
        if (!skipAt) {
            val typeIds = getActivityTypeIds()
            if (typeIds.isNotBlank()) params["activity_type"] = typeIds
        }

        // Age groups (type 6) and genders (type 4) are sent as comma-joined ids; a key is left out
        // when no filter of that type is selected.
        val ageGroupIds = getAgeGroupIds()
        if (ageGroupIds.isNotBlank()) params["linkup_age_group"] = ageGroupIds

        val genderIds = getGenderIds()
        if (genderIds.isNotBlank()) params["linkup_gender"] = genderIds

        return params
    }

    /**
     * Both formatters use the same pattern and arguments, so any change to one format needs the
     * matching change in the other.
     */
    private fun formatStartDate(timeInMillis: Long): String =
        AppUtils.getDateFromMilliseconds(timeInMillis, "yyyy-MM-dd HH:mm:ss", true, null)

    private fun formatEndDate(timeInMillis: Long): String =
        AppUtils.getDateFromMilliseconds(timeInMillis, "yyyy-MM-dd HH:mm:ss", true, null)

    private fun getActivityTypeIds(): String {
        var selection = ""
        // Ids are joined in list order; for example, type-2 filters with ids 3 and 7 give "3,7",
        // and with no match the result is "" so the caller omits the key.
        for (filter in filtersAdapter.data) {
            if (filter.type == 2 &&
                filter.id != -1
            ) {
                selection = if (selection.isBlank()) filter.id.toString()
                else "$selection,${filter.id}"
            }
        }
        return selection
    }

    private fun getAgeGroupIds(): String {
        var selection = ""
        for (filter in filtersAdapter.data) {
            if (filter.type == 6) {
                selection = if (selection.isBlank()) filter.id.toString()
                else "$selection,${filter.id}"
            }
        }
        return selection
    }

    private fun getGenderIds(): String {
        var selection = ""
        for (filter in filtersAdapter.data) {
            if (filter.type == 4) {
                selection = if (selection.isBlank()) filter.id.toString()
                else "$selection,${filter.id}"
            }
        }
        return selection
    }

    private fun updateCountLabels() {
        // A zero count shows only the label; otherwise the formatted count is appended in
        // parentheses, as in "label (12)" for a count of 12.
        if (sessionManager.myActivityCount == 0) {
            tvMyActivities.text = getString(R.string.my_activities)
        } else {
            tvMyActivities.text =
                getString(R.string.my_activities) + " (" + AppUtils.formatCount(
                    hostActivity, sessionManager.myActivityCount
                ) + ")"
        }
        if (sessionManager.likedActivityCount == 0) {
            tvLikedActivities.text = getString(R.string.liked_activities)
        } else {
            tvLikedActivities.text =
                getString(R.string.liked_activities) + " (" + AppUtils.formatCount(
                    hostActivity, sessionManager.likedActivityCount
                ) + ")"
        }
    }

    private fun showPremiumPrompt() {
        if (!sessionManager.isPremiumAccount &&
            !sessionManager.isPremiumBannerClosed
        ) {
            // The prompt text is loaded but not shown anywhere
            getString(R.string.try_premium)
        }
    }

    fun scheduleFiltersLayout() {
        // Posting defers the work until rvFilters has been laid out, so its measured height
        // reflects the chips that were just set.
        rvFilters.post {
            val h = rvFilters.height
            when {
                // With no filters the shimmer is placed under the category row; in every branch
                // the feed is then reloaded from offset 0.
                filtersAdapter.data.size == 0 -> {
                    val params =
                        shimmerLayout.layoutParams as RelativeLayout.LayoutParams
                    params.addRule(RelativeLayout.BELOW, R.id.rv_categories)
                    shimmerLayout.layoutParams = params
                    showShimmer()
                    params.topMargin = 0
                    llCategoriesShimmer.visibility = View.GONE
                    loadLinkupActivities(true)
                }

                // Filters exist but the row has not been measured yet (height 0), so the shimmer
                // is anchored under rv_filters without waiting for a layout pass.
                filtersAdapter.data.size > 0 && h == 0 -> {
                    resources.getDimension(R.dimen.value_60dp)
                    showShimmer()
                    llCategoriesShimmer.visibility = View.GONE
                    val params =
                        shimmerLayout.layoutParams as RelativeLayout.LayoutParams
                    params.topMargin = 0
                    params.addRule(RelativeLayout.BELOW, R.id.rv_filters)
                    shimmerLayout.layoutParams = params
                    loadLinkupActivities(true)
                }

                else -> {
                    // Normal case with a measured filter row: the shimmer sits under it while the
                    // reload runs.
                    val params =
                        shimmerLayout.layoutParams as RelativeLayout.LayoutParams
                    params.addRule(RelativeLayout.BELOW, R.id.rv_filters)
                    shimmerLayout.layoutParams = params
                    showShimmer()
                    llCategoriesShimmer.visibility = View.GONE
                    params.topMargin = 0
                    loadLinkupActivities(true)
                }
            }
        }
    }

    // <editor-fold desc="| SHIMMER LAYOUT |">
    private fun showShimmer() {
        shimmerLayout.visibility = View.VISIBLE
    }
    private fun hideShimmer() {
        shimmerLayout.visibility = View.GONE
    }
    // </editor-fold>

    // OTHER PUBLIC HELPERS

    /** Passes the invitation count to the dashboard. */
    fun updateInvitationCount(count: Int) {
        try {
            // The catch covers hosts that are not DashboardActivity, so the fragment still works
            // inside another activity.
            val dashboardActivity = hostActivity as DashboardActivity
            dashboardActivity.onTabPageSelected(count)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /** Updates linkup status in the matching section activity. */
    fun updateLinkupStatus(linkupId: Int, status: Int) {
        // Each section is searched, and break leaves only the inner loop, so a linkup that appears
        // in several sections is updated in each of them; the online list is not searched here.
        if (!::sectionAdapter.isInitialized) return
        for (i in sectionAdapter.sections.indices) {
            for (j in sectionAdapter.sections[i].activities.indices) {
                if (sectionAdapter.sections[i].activities[j].linkupId == linkupId) {
                    sectionAdapter.updateStatus(i, j, status)
                    break
                }
            }
        }
    }

    fun scrollToTop() {
        nestedScollView.smoothScrollTo(0, 0)
    }

    fun getSelectedFilters(): ArrayList<PojoBeaconFilter> {
        // An empty new list is returned before the first filter is set; afterwards the adapter's
        // own list is returned, so changes made by the caller reach the adapter.
        if (!::filtersAdapter.isInitialized) return ArrayList()
        return filtersAdapter.data
    }

    // <editor-fold desc="| FILTER HANDLING |">
    private fun setupFilters(selectedFilterList: ArrayList<PojoBeaconFilter>) {
        // The adapter is rebuilt on each call instead of updated, so the removal listener always
        // closes over the current filtersAdapter.
        filtersAdapter = SelectedFilterAdapter(
            hostActivity, selectedFilterList,
            object : SelectedFilterAdapter.SelectedFilterListener {
                override fun onFilterRemoved(filter: PojoBeaconFilter) {
                    // Removing an activity-type chip in the filter row also clears the matching
                    // category chip's selection, keeping both rows in step.
                    for (i in categoryAdapter.types.indices) {
                        if (filter.type == 2 && categoryAdapter.types[i].activityTypeId == filter.id) {
                            categoryAdapter.types[i].selected = false
                            categoryAdapter.notifyItemChanged(i)
                        }
                    }
                    updateFilterBadge()
                    scheduleFiltersLayout()
                    // The filter row is hidden once the last chip has been removed, so it takes no
                    // space above the feed.
                    if (filtersAdapter.data.isEmpty()) {
                        rvFilters.visibility = View.GONE
                    } else {
                        rvFilters.visibility = View.VISIBLE
                    }
                }
            }
        )
        rvFilters.adapter = filtersAdapter
        // setupFilters always ends in a reload through scheduleFiltersLayout, so every filter
        // change refreshes the feed from the first page.
        scheduleFiltersLayout()
        updateFilterBadge()
        if (filtersAdapter.data.isEmpty()) {
            rvFilters.visibility = View.GONE
        } else {
            rvFilters.visibility = View.VISIBLE
        }
    }

    fun updateFilterBadge() {
        // Before any filters exist the badge is reset to 0; this cast, like the one below,
        // requires the host to be a DashboardActivity.
        if (!::filtersAdapter.isInitialized) {
            (hostActivity as DashboardActivity).onTabPageChanged(0)
            return
        }
        // The badge counts distinct filter types rather than chips; for example, two activity-type
        // filters plus one gender filter give 2.
        val totalElements = ArrayList<Int>()
        for (i in filtersAdapter.data.indices) {
            if (!totalElements.contains(filtersAdapter.data[i].type)) {
                totalElements.add(filtersAdapter.data[i].type)
            }
        }
        (hostActivity as DashboardActivity).onTabPageChanged(totalElements.size)
    }

    // </editor-fold>

    // <editor-fold desc="| SCHEDULING / EVENTS |">
    private fun observeOnlineCount() {
        // Bound to viewLifecycleOwner so that the observer stops when the view is destroyed and
        // the view fields are not touched after that.
        onlineCount.observe(viewLifecycleOwner) { count ->
            if (count != 0) {
                tvOnline.text = getString(R.string.stronline) + " (" + AppUtils.formatCount(
                    hostActivity, count!!
                ) + ")"
            } else {
                tvOnline.text = getString(R.string.stronline)
            }
            // See more shows while fewer items are held than the server total; for example, 4 held
            // with a total of 10 shows it, and 10 held hides it.
            if (linkupActivities.size < count!!) {
                tvOnlineSeeMore.visibility = View.VISIBLE
            } else {
                tvOnlineSeeMore.visibility = View.GONE
            }
        }
    }
    // </editor-fold>

    override fun onResume() {
        super.onResume()
        // Counts can change on other screens, so the labels are rebuilt from the stored values
        // each time the fragment resumes.
        updateCountLabels()
    }

    // LOGGING
    private fun logDebug(msg: String) {
    }

    // <editor-fold desc="| EVENTBUS |">
    override fun onStart() {
        super.onStart()
        // The isRegistered check stops a second onStart from registering again, which EventBus
        // would reject with an exception.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        // The pending location listener is removed so that no fix is delivered to a destroyed
        // fragment.
        locationListener?.let { locationManager?.removeUpdates(it) }
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(eventBeaconFilterGroup: BeaconFilterGroup) {
        // Only filter groups with index 0 are applied here; any other index is ignored.
        if (eventBeaconFilterGroup.index != 0) return
        nestedScollView.scrollTo(0, 0)
        val selectedFilterList = ArrayList<PojoBeaconFilter>()
        // All groups are flattened into one list in map order, and that list becomes the new
        // filter chips.
        for ((key, filters) in eventBeaconFilterGroup.filtersMap.entries) {
            selectedFilterList.addAll(filters)
            // Key 2 holds activity-type filters, and chips are reselected to match their ids. This
            // needs categoryAdapter, which exists only after a successful load; before that the
            // chips are left alone.
            if (key == 2 && ::categoryAdapter.isInitialized) {
                val filterIds = ArrayList<Int>()
                for (filter in filters) filterIds.add(filter.id)
                for (i in categoryAdapter.types.indices) {
                    categoryAdapter.types[i].selected =
                        filterIds.contains(categoryAdapter.types[i].activityTypeId)
                }
                categoryAdapter.notifyDataSetChanged()
            }
        }
        // When the event has no activity-type group, every category chip is deselected so the
        // chips match the empty type filter.
        if (!eventBeaconFilterGroup.filtersMap.containsKey(2) && ::categoryAdapter.isInitialized) {
            for (i in categoryAdapter.types.indices) {
                categoryAdapter.types[i].selected = false
            }
            categoryAdapter.notifyDataSetChanged()
        }
        // Rebuilding the filters also updates the badge and triggers a hard reload with the new
        // parameters.
        setupFilters(selectedFilterList)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(eventEmptyEvent: EmptyEvent) {
        if (!::sectionAdapter.isInitialized) return
        for (i in sectionAdapter.sections.indices) {
            if (sectionAdapter.sections[i].activities.size > 0) {
                sectionAdapter.sections[i].activities[0].linkupId
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(eventLinkupStateChange: LinkupStateChange) {
        if (!::sectionAdapter.isInitialized) return
        var found = false
        // Sections are searched first, and a match there stops the online list from being searched
        // as well.
        for (i in sectionAdapter.sections.indices) {
            for (j in sectionAdapter.sections[i].activities.indices) {
                if (sectionAdapter.sections[i].activities[j].linkupId == eventLinkupStateChange.linkupId) {
                    sectionAdapter.updateStatus(i, j, eventLinkupStateChange.status)
                    found = true
                    break
                }
            }
        }
        // The online list is searched only when no section holds the linkup; only its first match
        // is updated.
        if (!found) {
            if (!::activityAdapter.isInitialized) return
            for (i in activityAdapter.activities.indices) {
                if (activityAdapter.activities[i].linkupId == eventLinkupStateChange.linkupId) {
                    activityAdapter.setStatus(i, eventLinkupStateChange.status)
                    found = true
                    break
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(eventActivityGroupUpdate: AnalyticsEvent) {
        // Joining raises the stored my-activity count by one locally, without a server round trip.
        if (eventActivityGroupUpdate.eventName == "activity_joined") {
            sessionManager.myActivityCount = sessionManager.myActivityCount + 1
            updateCountLabels()
        } else if (eventActivityGroupUpdate.eventName == "activity_liked") {
            updateCountLabels()
            // For a like, userId carries the linkup id, value1 the like count and value2 the liked
            // flag; sections are updated through their child adapters, and the online list is
            // updated only when no section matched.
            val linkupId = eventActivityGroupUpdate.userId
            val likes = eventActivityGroupUpdate.value1
            val isLiked = eventActivityGroupUpdate.value2
            if (!::sectionAdapter.isInitialized) return
            var found = false
            for (i in sectionAdapter.sections.indices) {
                for (j in sectionAdapter.sections[i].activities.indices) {
                    if (sectionAdapter.sections[i].activities[j].linkupId == linkupId) {
                        sectionAdapter.childAdapters[i]
                            .updateLikeState(j, likes, isLiked)
                        found = true
                        break
                    }
                }
            }
            if (!found) {
                if (!::activityAdapter.isInitialized) return
                for (i in activityAdapter.activities.indices) {
                    if (activityAdapter.activities[i].linkupId == linkupId) {
                        activityAdapter.updateLikeState(i, likes, isLiked)
                        found = true
                        break
                    }
                }
            }
        } else if (eventActivityGroupUpdate.eventName == "activity_reported") {
            // For a report, groupId carries the linkup id, and the matching item is marked
            // reported with the value 1.
            val linkupId = eventActivityGroupUpdate.groupId
            if (!::sectionAdapter.isInitialized) return
            var found = false
            for (i in sectionAdapter.sections.indices) {
                for (j in sectionAdapter.sections[i].activities.indices) {
                    if (sectionAdapter.sections[i].activities[j].linkupId == linkupId) {
                        sectionAdapter.childAdapters[i]
                            .setReported(j, 1)
                        found = true
                        break
                    }
                }
            }
            if (!found) {
                if (!::activityAdapter.isInitialized) return
                for (i in activityAdapter.activities.indices) {
                    if (activityAdapter.activities[i].linkupId == linkupId) {
                        activityAdapter.setReported(i, 1)
                        found = true
                        break
                    }
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(eventMuteStatus: MuteStatusEvent) {
        val linkupId = eventMuteStatus.linkupId
        val muteStatus = eventMuteStatus.muteStatus
        if (!::sectionAdapter.isInitialized) return
        var found = false
        // Mute status follows the same search order: every section's first match, then the online
        // list only when no section matched.
        for (i in sectionAdapter.sections.indices) {
            for (j in sectionAdapter.sections[i].activities.indices) {
                if (sectionAdapter.sections[i].activities[j].linkupId == linkupId) {
                    sectionAdapter.updateMuteStatus(i, j, muteStatus)
                    found = true
                    break
                }
            }
        }
        if (!found) {
            if (!::activityAdapter.isInitialized) return
            for (i in activityAdapter.activities.indices) {
                if (activityAdapter.activities[i].linkupId == linkupId) {
                    activityAdapter.setMuteStatus(i, muteStatus)
                    found = true
                    break
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(eventLinkupActivity: LinkupActivityEvent) {
        val linkupId = eventLinkupActivity.linkupId
        val activityDetails = eventLinkupActivity.activityDetails
        if (!::sectionAdapter.isInitialized) return
        var found = false
        // The new activity details replace the matching item in each section's first match, or in
        // the online list when no section holds it.
        for (i in sectionAdapter.sections.indices) {
            for (j in sectionAdapter.sections[i].activities.indices) {
                if (sectionAdapter.sections[i].activities[j].linkupId == linkupId) {
                    sectionAdapter.updateChildActivity(i, j, activityDetails)
                    found = true
                    break
                }
            }
        }
        if (!found) {
            if (!::activityAdapter.isInitialized) return
            for (i in activityAdapter.activities.indices) {
                if (activityAdapter.activities[i].linkupId == linkupId) {
                    activityAdapter.replaceActivity(i, activityDetails)
                    found = true
                    break
                }
            }
        }
    }
    // </editor-fold>
}
