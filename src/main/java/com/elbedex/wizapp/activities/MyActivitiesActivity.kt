/*
 * Shows a paged grid of activities from the authenticated API, with a category row, a row of
 * applied filter chips, a search bar and pull-to-refresh. onCreate finds the views, loads
 * categories from the "categories" extra or the preferences endpoint, and requests the first page.
 * Every reload goes through loadActivities, which builds limit, offset and filter params and hands
 * them to the overridable requestActivities. Category taps, chip removals and the filter screen
 * result all rebuild filtersAdapter through setBeaconFilters, which reloads the first page.
 * EventBus events patch single rows by linkup id or force a refresh.
 */
package com.elbedex.wizapp.activities

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.elbedex.SwiftSpar.R
import com.elbedex.wizapp.activities.createActivity.CreateActivityMainScreen
import com.elbedex.wizapp.activity.adapter.ActivityTypeAdapter
import com.elbedex.wizapp.activities.profile.update0422.activitylist.ActivityListAdapter
import com.elbedex.wizapp.adapters2.SelectedFilterAdapter
import com.elbedex.wizapp.apiClients.ApiClient
import com.elbedex.wizapp.apiClients.AppConstants
import com.elbedex.wizapp.models.ActivityFilterModel
import com.elbedex.wizapp.models.activity.ActivityListResponse2
import com.elbedex.wizapp.models.activity.PojoActivityType
import com.elbedex.wizapp.models.activity.PojoBeaconFilter
import com.elbedex.wizapp.models.activity.PojoLinkupActivity
import com.elbedex.wizapp.models.preferences.ActivityTypesResponse
import com.elbedex.wizapp.utils.codec.AppUtils
import com.elbedex.wizapp.utils.EndlessRecyclerOnScrollListener
import com.elbedex.wizapp.utils.IntentKeys
import com.elbedex.wizapp.utils.events.AnalyticsEvent
import com.elbedex.wizapp.utils.events.LinkupActivityEvent
import com.elbedex.wizapp.utils.events.LinkupIdHolder
import com.elbedex.wizapp.utils.events.LinkupStateChange
import com.elbedex.wizapp.utils.events.MuteStatusEvent
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.util.Calendar

/**
 * The activity is also the click listener for its own buttons, and onClick dispatches on view id.
 * It is open so a subclass can keep the whole screen and replace only requestActivities.
 */
open class MyActivitiesActivity : AppCompatActivity(), View.OnClickListener {
    lateinit var toolbar: Toolbar
    /**
     * Backing list for the category row. It is filled either from the intent extra, with every
     * selection cleared, or by appending each activity type the preferences call returns.
     */
    var categories: ArrayList<PojoActivityType> = ArrayList()
    /**
     * Passed to startActivityForResult for the filter screen. onActivityResult ignores results
     * that carry any other code.
     */
    private val filtersRequestCode = 1
    /**
     * Single paging listener for the activity grid. Every refresh calls resetState first so that
     * paging starts again from the top.
     */
    lateinit var endlessRecyclerViewScrollListener: EndlessRecyclerOnScrollListener
    lateinit var categoriesAdapter: ActivityTypeAdapter
    lateinit var activityAdapter: ActivityListAdapter
    /**
     * Stays uninitialized until the first category is selected or the filter screen returns, so
     * most readers check isInitialized before touching it.
     */
    lateinit var filtersAdapter: SelectedFilterAdapter
    /**
     * Placeholder drawn over the card area during filtered or search loads. searchActivities and
     * scheduleCategoryLayoutUpdate move it below the category and filter rows.
     */
    lateinit var shimmerCardsLayout: RelativeLayout
    /**
     * Every row loaded so far. Its size is the offset for the next page, and event handlers index
     * it with adapter positions, so it must be cleared and appended together with the adapter.
     */
    val activities = ArrayList<PojoLinkupActivity>()
    lateinit var ivBack: AppCompatImageView
    lateinit var tvTitle: TextView
    lateinit var llPlaceholder: LinearLayout
    lateinit var rlPlaceholderCreate: RelativeLayout
    lateinit var rvCategories: RecyclerView
    lateinit var rvActivities: RecyclerView
    lateinit var rvFilters: RecyclerView
    lateinit var shimmerLayout: RelativeLayout
    lateinit var swipyRefreshLayout: SwipyRefreshLayout
    lateinit var ivFilters: AppCompatImageView
    lateinit var tvFiltersCount: AppCompatTextView
    lateinit var ivSearch: AppCompatImageView
    lateinit var etSearch: AppCompatEditText
    lateinit var rlSearchView: RelativeLayout
    lateinit var ivCrossSearch: AppCompatImageView
    lateinit var btnCreate: AppCompatButton
    lateinit var tvPlaceholder: AppCompatTextView
    /**
     * Posted with the total number of loaded rows after each successful page.
     */
    val activityCount: MutableLiveData<Int> = MutableLiveData(0)
    /**
     * True when categories came from the intent. In that case the row is attached only after an
     * activities response arrives, and the filter screen receives the adapter's own list.
     */
    private var hasCategoriesExtra = false
    /**
     * Set to true once any successful page leaves at least one row loaded, and never reset here.
     * It decides which empty-state view updatePlaceholderVisibility shows.
     */
    var showCreatePrompt = false
    lateinit var tvNoInternet: AppCompatTextView
    /**
     * Pull-to-refresh has two paths. If the category adapter was never built because the
     * categories call failed or has not returned, it retries categories and loads with default
     * arguments. That is not a refresh, so the offset is the current row count. Otherwise it
     * reloads page one.
     */
    private fun setupRefreshListener() {
        swipyRefreshLayout.setOnRefreshListener {
            endlessRecyclerViewScrollListener.resetState()
            if (!::categoriesAdapter.isInitialized) {
                loadActivityCategories()
                loadActivities()
            } else {
                val selectedIds = getSelectedCategoryIds()
                // An open search bar reloads page one with the typed text. Otherwise the refresh
                // sends the selected category ids as activity_type.
                if (rlSearchView.visibility == View.VISIBLE) {
                    searchActivities(true, etSearch.text.toString())
                } else
                    loadActivities(selectedIds, true)
            }
        }
    }

    /**
     * Adds params to the given map in place and returns that same map. The params are a date
     * range, a progress flag, an online flag and comma-joined id lists, all taken from the filter
     * chips. When no filter adapter exists yet, the map comes back unchanged. Chips are read in
     * order, so a later date chip overwrites an earlier one's start_date and end_date.
     */
    private fun addFilterParams(params: HashMap<String, String>, isSearch: Boolean = false): HashMap<String, String> {
        if (!::filtersAdapter.isInitialized)
            return params
        val filters = filtersAdapter.data
        filters.forEach { it ->
            if (it.type == 3) {
                var metaDataCalendar: Calendar? = null
                // Date filter: today, tomorrow, this week from Monday, this month, or a custom day or range in extra
                when (it.id) {
                    0 -> {
                        var actualStartDate = ""
                        var actualEndDate = ""
                        // getInstance starts from the current time in the default time zone.
                        // Clearing the four fields gives today at 00:00:00.000.
                        metaDataCalendar = Calendar.getInstance()
                        metaDataCalendar!!.set(Calendar.HOUR_OF_DAY, 0)
                        metaDataCalendar!!.set(Calendar.MINUTE, 0)
                        metaDataCalendar!!.set(Calendar.SECOND, 0)
                        metaDataCalendar!!.set(Calendar.MILLISECOND, 0)
                        actualStartDate = formatDate(metaDataCalendar!!.timeInMillis)
                        // The same day is reused for the end. A call on a Wednesday at 15:20 gives
                        // Wednesday 00:00:00 to Wednesday 23:59:00. Seconds are zeroed, so the
                        // last minute's seconds fall past end_date.
                        metaDataCalendar!!.set(Calendar.HOUR_OF_DAY, 23)
                        metaDataCalendar!!.set(Calendar.MINUTE, 59)
                        metaDataCalendar!!.set(Calendar.SECOND, 0)
                        metaDataCalendar!!.set(Calendar.MILLISECOND, 0)
                        actualEndDate = formatDateForFilter(metaDataCalendar!!.timeInMillis)
                        params["start_date"] = actualStartDate
                        params["end_date"] = actualEndDate

                    }
                    1 -> {
                        var actualStartDate = ""
                        var actualEndDate = ""
                        metaDataCalendar = Calendar.getInstance()
                        // add rolls into the next month or year when needed, so the last day of a
                        // month is followed by day 1 of the next month.
                        metaDataCalendar!!.add(Calendar.DAY_OF_MONTH, 1)
                        metaDataCalendar!!.set(Calendar.HOUR_OF_DAY, 0)
                        metaDataCalendar!!.set(Calendar.MINUTE, 0)
                        metaDataCalendar!!.set(Calendar.SECOND, 0)
                        metaDataCalendar!!.set(Calendar.MILLISECOND, 0)
                        actualStartDate = formatDate(metaDataCalendar!!.timeInMillis)
                        metaDataCalendar!!.set(Calendar.HOUR_OF_DAY, 23)
                        metaDataCalendar!!.set(Calendar.MINUTE, 59)
                        metaDataCalendar!!.set(Calendar.SECOND, 0)
                        metaDataCalendar!!.set(Calendar.MILLISECOND, 0)
                        actualEndDate = formatDateForFilter(metaDataCalendar!!.timeInMillis)
                        params["start_date"] = actualStartDate
                        params["end_date"] = actualEndDate
                    }
                    2 -> {
                        var actualStartDate = ""
                        var actualEndDate = ""
                        metaDataCalendar = Calendar.getInstance()
                        // With Monday as the first day, setting DAY_OF_WEEK to Monday moves the
                        // date back to the Monday of the current week. For example, a Thursday
                        // gives the Monday three days earlier.
                        metaDataCalendar!!.firstDayOfWeek = Calendar.MONDAY
                        metaDataCalendar!!.set(Calendar.DAY_OF_WEEK, metaDataCalendar!!.firstDayOfWeek)
                        metaDataCalendar!!.set(Calendar.HOUR_OF_DAY, 0)
                        metaDataCalendar!!.set(Calendar.MINUTE, 0)
                        metaDataCalendar!!.set(Calendar.SECOND, 0)
                        metaDataCalendar!!.set(Calendar.MILLISECOND, 0)
                        actualStartDate = formatDate(metaDataCalendar!!.timeInMillis)
                        // Six days after Monday is the Sunday of the same week. add carries across
                        // month ends.
                        metaDataCalendar!!.add(Calendar.DAY_OF_MONTH, 6)
                        metaDataCalendar!!.set(Calendar.HOUR_OF_DAY, 23)
                        metaDataCalendar!!.set(Calendar.MINUTE, 59)
                        metaDataCalendar!!.set(Calendar.SECOND, 0)
                        metaDataCalendar!!.set(Calendar.MILLISECOND, 0)
                        actualEndDate = formatDateForFilter(metaDataCalendar!!.timeInMillis)
                        params["start_date"] = actualStartDate
                        params["end_date"] = actualEndDate
                    }
                    3 -> {
                        var actualStartDate = ""
                        var actualEndDate = ""
                        metaDataCalendar = Calendar.getInstance()
                        metaDataCalendar!!.add(Calendar.MONTH, 0)
                        // Month bounds come from getActualMinimum and getActualMaximum, so the end
                        // follows the month's real length, such as 28 or 29 for February and 31
                        // for March.
                        metaDataCalendar!!.set(
                            Calendar.DAY_OF_MONTH,
                            metaDataCalendar!!.getActualMinimum(Calendar.DAY_OF_MONTH)
                        )
                        metaDataCalendar!!.set(Calendar.HOUR_OF_DAY, 0)
                        metaDataCalendar!!.set(Calendar.MINUTE, 0)
                        metaDataCalendar!!.set(Calendar.SECOND, 0)
                        metaDataCalendar!!.set(Calendar.MILLISECOND, 0)
                        actualStartDate = formatDate(metaDataCalendar!!.timeInMillis)
                        metaDataCalendar!!.set(
                            Calendar.DAY_OF_MONTH,
                            metaDataCalendar!!.getActualMaximum(Calendar.DAY_OF_MONTH)
                        )
                        metaDataCalendar!!.set(Calendar.HOUR_OF_DAY, 23)
                        metaDataCalendar!!.set(Calendar.MINUTE, 59)
                        metaDataCalendar!!.set(Calendar.SECOND, 0)
                        metaDataCalendar!!.set(Calendar.MILLISECOND, 0)
                        actualEndDate = formatDateForFilter(metaDataCalendar!!.timeInMillis)
                        params["start_date"] = actualStartDate
                        params["end_date"] = actualEndDate
                    }
                    // extra holds epoch milliseconds: either one day, or a start and an end
                    // separated by a comma. A part that is not numeric makes toLong throw
                    // NumberFormatException, which propagates out of the load call.
                    4 -> {
                        var actualStartDate = ""
                        var actualEndDate = ""
                        if (it.extra.contains(",")) {
                            metaDataCalendar = Calendar.getInstance()
                            // For extra "A,B", the start is the day of A at 00:00 and the end is
                            // the day of B at 23:59:00. Any parts after the second are ignored.
                            val sDate = it.extra.split(",")[0]
                            metaDataCalendar!!.timeInMillis = sDate.toLong()
                            metaDataCalendar!!.set(Calendar.HOUR_OF_DAY, 0)
                            metaDataCalendar!!.set(Calendar.MINUTE, 0)
                            metaDataCalendar!!.set(Calendar.SECOND, 0)
                            metaDataCalendar!!.set(Calendar.MILLISECOND, 0)
                            actualStartDate = formatDate(metaDataCalendar!!.timeInMillis)
                            metaDataCalendar!!.timeInMillis = it.extra.split(",")[1].toLong()
                            metaDataCalendar!!.set(Calendar.HOUR_OF_DAY, 23)
                            metaDataCalendar!!.set(Calendar.MINUTE, 59)
                            metaDataCalendar!!.set(Calendar.SECOND, 0)
                            metaDataCalendar!!.set(Calendar.MILLISECOND, 0)
                            actualEndDate = formatDate(metaDataCalendar!!.timeInMillis)
                        } else {
                            metaDataCalendar = Calendar.getInstance()
                            // A single value bounds one day: its midnight through its 23:59:00.
                            metaDataCalendar!!.timeInMillis = it.extra.toLong()
                            metaDataCalendar!!.set(Calendar.HOUR_OF_DAY, 0)
                            metaDataCalendar!!.set(Calendar.MINUTE, 0)
                            metaDataCalendar!!.set(Calendar.SECOND, 0)
                            metaDataCalendar!!.set(Calendar.MILLISECOND, 0)
                            actualStartDate = formatDate(metaDataCalendar!!.timeInMillis)
                            metaDataCalendar!!.timeInMillis = it.extra.toLong()
                            metaDataCalendar!!.set(Calendar.HOUR_OF_DAY, 23)
                            metaDataCalendar!!.set(Calendar.MINUTE, 59)
                            metaDataCalendar!!.set(Calendar.SECOND, 0)
                            metaDataCalendar!!.set(Calendar.MILLISECOND, 0)
                            actualEndDate = formatDateForFilter(metaDataCalendar!!.timeInMillis)
                        }
                        params["start_date"] = actualStartDate
                        params["end_date"] = actualEndDate
                    }
                    else -> {
                        // Any other date id sends both keys with empty values.
                        params["start_date"] = ""
                        params["end_date"] = ""
                    }
                }
            } else if (it.type == 5) {
                // Progress chips: id 0 sends "1" and every other id sends "2".
                params["activity_progress"] = if (it.id == 0) "1" else "2"
            } else if (it.id == -1 && it.type == 2) {
                params["is_online"] = "1"
            }
        }
        // Chip ids overwrite any activity_type already in the map. If loadActivities put "3" and
        // the chips hold 3 and 7, the request sends "3,7".
        if (!isSearch) {
            if (getActivityTypeFilterIds().isNotBlank())
                params["activity_type"] = getActivityTypeFilterIds()
        }
        // Age-group chips (type 6) and gender chips (type 4) are each sent as a comma-joined id
        // list, and only when at least one exists.
        if (getAgeGroupFilterIds().isNotBlank())
            params["linkup_age_group"] = getAgeGroupFilterIds()
        if (getGenderFilterIds().isNotBlank())
            params["linkup_gender"] = getGenderFilterIds()
        return params
    }

    /**
     * post waits until layout has run, so the row's measured height is available. The card
     * placeholder is then placed 12dp below the category row.
     */
    private fun scheduleCategoryLayoutUpdate() {
        rvCategories.post {
            val categoriesHeight = rvCategories.height
            val topMargin = categoriesHeight + resources.getDimension(R.dimen.value_12dp)
            val layoutParams = shimmerCardsLayout.layoutParams as RelativeLayout.LayoutParams
            layoutParams.topMargin = topMargin.toInt()
            shimmerCardsLayout.layoutParams = layoutParams
        }
    }

    /**
     * Both lists are cleared together so that the paging offset and the row indices used by the
     * event handlers stay aligned with the adapter.
     */
    private fun clearActivities() {
        activities.clear()
        activityAdapter.clearActivities()
    }

    /**
     * In the intent case this returns the adapter's list itself. Otherwise it builds a new object
     * per type that copies the fields and current selection but passes 0 as the fourth constructor
     * argument.
     */
    private fun getCategoryListForFilter(): java.util.ArrayList<PojoActivityType> {
        if (hasCategoriesExtra) {
            return categoriesAdapter.types
        }
        val categoryList = java.util.ArrayList<PojoActivityType>()
        categoriesAdapter.types.forEach {
            categoryList.add(
                PojoActivityType(
                    it.referenceId,
                    it.activityTypeImage,
                    it.activityTypeId,
                    0,
                    it.activityTypeName,
                    it.selected
                )
            )
        }
        return categoryList
    }

    /**
     * Only the intent case attaches here. It is called on every activities response, success or
     * failure, so the category row appears once the first load returns. The network case attaches
     * in loadActivityCategories instead.
     */
    private fun applyCategoriesAdapter() {
        if (hasCategoriesExtra) {
            rvCategories.adapter = categoriesAdapter
            scheduleCategoryLayoutUpdate()
        }
    }

    /**
     * Hides the full-screen shimmer whatever the outcome. On HTTP OK it appends each returned
     * activity type, unselected, to categories, then builds and attaches the adapter. Any other
     * code or a failure leaves categoriesAdapter unset, so the search and filter buttons do
     * nothing and pull-to-refresh retries.
     */
    private fun loadActivityCategories() {
        ApiClient.getAuthenticatedApi()!!.getAllPreferences("", "51", "")
            .enqueue(object : Callback<ActivityTypesResponse?> {
                override fun onResponse(
                    call: Call<ActivityTypesResponse?>,
                    response: Response<ActivityTypesResponse?>
                ) {
                    shimmerLayout.visibility = View.GONE
                    if (response.code() == AppConstants.HTTP_OK) {
                        var preferences: List<ActivityFilterModel>? = null
                        if (response.body() != null) {
                            if (response.body()!!.data != null) {
                                preferences = response.body()!!.data!!.activityType
                            }
                        }
                        preferences!!.forEach {
                            categories.add(
                                PojoActivityType(
                                    it.reference_id,
                                    it.activity_type_image,
                                    it.activity_type_id,
                                    0,
                                    it.activity_type_name,
                                    false
                                )
                            )
                        }
                        setupCategoriesAdapter()
                        rvCategories.adapter = categoriesAdapter
                        scheduleCategoryLayoutUpdate()
                    }
                }

                override fun onFailure(call: Call<ActivityTypesResponse?>, t: Throwable) {
                    shimmerLayout.visibility = View.GONE
                }
            })
    }

    /**
     * The page size is 10. A refresh sends offset 0, and any other call sends the loaded count, so
     * after two full pages a plain call sends offset "20". A non-blank activityType also shows the
     * card placeholder, and a non-blank search is sent as name.
     */
    fun loadActivities(activityType: String? = "", isRefresh: Boolean = false, search: String? = "") {
        llPlaceholder.visibility = View.GONE
        val offset = if (isRefresh) "0" else activities.size.toString()
        val filterParam = HashMap<String, String>()
        filterParam["limit"] = "10"
        filterParam["offset"] = offset
        if (activityType.isNullOrBlank()) {
        } else {
            filterParam["activity_type"] = activityType
            shimmerCardsLayout.visibility = View.VISIBLE
        }
        if (!search.isNullOrBlank()) {
            filterParam["name"] = search
        }
        // timezone is put on the same map that addFilterParams returns, so it travels with the
        // request.
        addFilterParams(filterParam).put("timezone", AppUtils.getTimeZone())
        requestActivities(filterParam)
            .enqueue(object : Callback<ActivityListResponse2> {
                override fun onResponse(
                    call: Call<ActivityListResponse2>,
                    response: Response<ActivityListResponse2>
                ) {
                    tvNoInternet.visibility = View.GONE
                    applyCategoriesAdapter()
                    // Rows are cleared only when the response arrives, so the old list stays
                    // visible while a refresh is in flight.
                    if (isRefresh) {
                        clearActivities()
                    }
                    swipyRefreshLayout.isRefreshing = false
                    shimmerLayout.visibility = View.GONE
                    shimmerCardsLayout.visibility = View.GONE
                    // With a code other than OK, nothing is added and the placeholders keep their
                    // state. A refresh has already emptied the list by this point.
                    if (response.code() == AppConstants.HTTP_OK) {
                        activities.addAll(response.body()!!.data)
                        activityAdapter.addActivities(response.body()!!.data)
                        // postValue hands the count to observers later, on the main thread.
                        activityCount.postValue(activities.size)
                        if (activities.size > 0)
                            showCreatePrompt = true
                        updatePlaceholderVisibility()
                    }
                }

                // On a network failure the current rows are kept and the no-internet text is
                // shown. The intent-supplied category row is still attached.
                override fun onFailure(call: Call<ActivityListResponse2>, t: Throwable) {
                    swipyRefreshLayout.isRefreshing = false
                    shimmerCardsLayout.visibility = View.GONE
                    shimmerLayout.visibility = View.GONE
                    tvNoInternet.visibility = View.VISIBLE
                    applyCategoriesAdapter()
                }
            })
    }

    /**
     * The list this screen shows: the user's own activities. LikedActivitiesActivity lists the
     * liked ones through the same screen.
     */
    protected open fun requestActivities(params: HashMap<String, String>): Call<ActivityListResponse2> =
        ApiClient.getAuthenticatedApi().getMyLinkupActivities(params)

    /**
     * Must run before any load, because every callback touches these views. The activity grid's
     * layout manager must already be set by the layout and must be a GridLayoutManager, since
     * ActivitiesScrollListener casts it. The list adapter starts empty.
     */
    private fun init() {
        ivBack = findViewById(R.id.iv_back)
        tvTitle = findViewById(R.id.tv_title)
        rvCategories = findViewById(R.id.rv_categories)
        rvActivities = findViewById(R.id.rv_activities)
        shimmerLayout = findViewById(R.id.shimmer_view_container)
        llPlaceholder = findViewById(R.id.ll_placeholder)
        swipyRefreshLayout = findViewById(R.id.swipyrefreshlayout)
        ivFilters = findViewById(R.id.iv_filters)
        shimmerCardsLayout = findViewById(R.id.shimmer_view_container_cards)
        rvFilters = findViewById(R.id.rv_filters)
        tvPlaceholder = findViewById(R.id.tv_placeholder)
        tvFiltersCount = findViewById(R.id.tv_filter_count)
        rlSearchView = findViewById(R.id.rl_search_view)
        etSearch = findViewById(R.id.et_search)
        ivCrossSearch = findViewById(R.id.iv_cross_search)
        ivSearch = findViewById(R.id.iv_search)
        btnCreate = findViewById(R.id.btn_create)
        rlPlaceholderCreate = findViewById(R.id.rl_placeholder_create)
        tvNoInternet = findViewById(R.id.tv_no_internet)
        swipyRefreshLayout.setColorScheme(R.color.login_btn_color)
        tvTitle.text = getString(R.string.my_activities)
        ivBack.setOnClickListener(this)
        ivFilters.setOnClickListener(this)
        ivSearch.setOnClickListener(this)
        ivCrossSearch.setOnClickListener(this)
        btnCreate.setOnClickListener(this)
        endlessRecyclerViewScrollListener = ActivitiesScrollListener(this, rvActivities.layoutManager!!)
        activityAdapter = ActivityListAdapter(ArrayList(), this, false, "", 0)
        rvActivities.addOnScrollListener(endlessRecyclerViewScrollListener)
        rvActivities.adapter = activityAdapter
        // Every text change, including setText("") from the clear button or Back, reloads page
        // one. Blank text falls back to a plain refresh with no name param.
        etSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                searchActivities(true, s.toString())
            }

            override fun afterTextChanged(s: Editable?) {}
        })
    }

    /**
     * Joins the selected categories' ids with commas, so ids 4 and 9 give "4,9". The result is
     * empty when none are selected or the adapter is not built.
     */
    private fun getSelectedCategoryIds(): String {
        var selectedCategories = ""
        if (!::categoriesAdapter.isInitialized)
            return selectedCategories
        categoriesAdapter.types.forEach {
            if (it.selected) {
                if (selectedCategories.isBlank())
                    selectedCategories = it.activityTypeId.toString()
                else
                    selectedCategories = selectedCategories + "," + it.activityTypeId
            }
        }
        return selectedCategories
    }

    /**
     * Fetches the next page when the grid scrolls near its end. With search open it appends search
     * results, and otherwise it makes a plain load with no category ids, so activity_type comes
     * only from the chips. The page and count arguments are not used.
     */
    inner class ActivitiesScrollListener(
        val activity: MyActivitiesActivity,
        layoutManager: RecyclerView.LayoutManager
    ) : EndlessRecyclerOnScrollListener(layoutManager as GridLayoutManager) {
        override fun onLoadMore(page: Int, totalItemsCount: Int, view: RecyclerView?) {
            if (activity.rlSearchView.visibility == View.VISIBLE)
                activity.searchActivities(false, activity.etSearch.text.toString())
            else
                activity.loadActivities()
        }
    }

    /**
     * Builds a new filter adapter around the given list on every call, attaches it, reloads page
     * one and updates the badge.
     */
    private fun setBeaconFilters(filterList: ArrayList<PojoBeaconFilter>) {
        filtersAdapter =
            SelectedFilterAdapter(this, filterList, object : SelectedFilterAdapter.SelectedFilterListener {
                override fun onFilterRemoved(model: PojoBeaconFilter) {
                    // Removing a category chip unselects every category with its id, so the category
                    // row and the chips stay in sync.
                    for (index in 0 until categoriesAdapter.types.size) {
                        if (model.type == 2 && categoriesAdapter.types[index].activityTypeId == model.id) {
                            categoriesAdapter.types[index].selected = false
                            categoriesAdapter.notifyItemChanged(index)
                        }
                    }
                    // After a chip is removed, the badge is recounted and the list reloads from
                    // offset 0.
                    updateFilterCount()
                    searchActivities()

                }
            })
        rvFilters.adapter = filtersAdapter
        searchActivities()
        updateFilterCount()
    }

    /**
     * Formats milliseconds as "yyyy-MM-dd HH:mm:ss" through AppUtils, with the result asserted
     * non-null.
     */
    private fun formatDate(timeInMS: Long): String {
        return AppUtils.getDateFromMilliseconds(timeInMS, "yyyy-MM-dd HH:mm:ss", true, null)!!
    }

    /**
     * Uses the same pattern and arguments as formatDate. addFilterParams uses it for most end_date
     * values.
     */
    private fun formatDateForFilter(timeInMS: Long): String {
        return AppUtils.getDateFromMilliseconds(timeInMS, "yyyy-MM-dd HH:mm:ss", true, null)!!
    }

    /**
     * The extra path clears every received category's selection, so the row starts blank, and
     * builds the adapter without attaching it. Without the extra, categories are fetched over the
     * network.
     */
    private fun loadCategoriesFromIntent() {
        if (intent.hasExtra("categories")) {
            hasCategoriesExtra = true
            categories = intent.getParcelableArrayListExtra("categories")!!
            for (i in 0 until categories.size) {
                categories[i].selected = false
            }
            setupCategoriesAdapter()
        } else {
            loadActivityCategories()
        }
    }

    /**
     * The listener keeps the chips in step with taps on the category row. A selected category adds
     * a type 2 chip, and an unselected one removes its chip. Each change goes through
     * setBeaconFilters and so reloads the list.
     */
    private fun setupCategoriesAdapter() {
        categoriesAdapter =
            ActivityTypeAdapter(this, categories, object : ActivityTypeAdapter.ActivityTypeListener {
                override fun onItemSelected(position: Int, model: PojoActivityType) {
                    // The first selected category creates the filter adapter. Later selections add
                    // a chip or remove the first category chip with a matching id.
                    if (!::filtersAdapter.isInitialized) {
                        // Unselecting a category before any filter adapter exists changes nothing.
                        if (model.selected) {
                            val filterModel =
                                PojoBeaconFilter(model.activityTypeId, 2, model.activityTypeName, true)
                            val beaconFilters: ArrayList<PojoBeaconFilter> = ArrayList()
                            beaconFilters.add(filterModel)
                            setBeaconFilters(beaconFilters)
                        }
                    } else {
                        if (model.selected) {
                            val filterModel =
                                PojoBeaconFilter(model.activityTypeId, 2, model.activityTypeName, true)
                            filtersAdapter.addFilter(filterModel)
                            // setBeaconFilters is then rebuilt around the same data list that
                            // addFilter just extended.
                            setBeaconFilters(filtersAdapter.data)
                        } else {
                            // Only the first type 2 chip with a matching id is removed.
                            for (index in 0 until filtersAdapter.data.size) {
                                if (filtersAdapter.data[index].type == 2 && filtersAdapter.data[index].id == model.activityTypeId) {
                                    filtersAdapter.removeFilter(index)
                                    setBeaconFilters(filtersAdapter.data)
                                    break
                                }
                            }
                        }
                    }
                }
            })
    }

    /**
     * There are three states. With rows loaded, every empty-state view is hidden. With none
     * loaded, tvPlaceholder shows only while filters are applied, and showCreatePrompt chooses
     * llPlaceholder if rows were ever loaded or rlPlaceholderCreate if none ever were.
     */
    private fun updatePlaceholderVisibility() {
        if (activities.size == 0) {
            if (::filtersAdapter.isInitialized)
                tvPlaceholder.visibility =
                    if (filtersAdapter.data.isNotEmpty()) View.VISIBLE else View.GONE
            else
                tvPlaceholder.visibility = View.GONE
            if (showCreatePrompt) {
                llPlaceholder.visibility = View.VISIBLE
                rlPlaceholderCreate.visibility = View.GONE
            } else {
                llPlaceholder.visibility = View.GONE
                rlPlaceholderCreate.visibility = View.VISIBLE
            }
        } else {
            llPlaceholder.visibility = View.GONE
            rlPlaceholderCreate.visibility = View.GONE
            tvPlaceholder.visibility = View.GONE
        }
    }

    // Moves the card shimmer below the category and filter rows, then reloads the list
    fun searchActivities(firstTime: Boolean = true, searchTerm: String = "") {
        // The category height is read now, and the filter row height after post, once layout has
        // run. Without filters the margin is categories plus 30dp. With filters whose row has not
        // been measured yet (height 0), it is categories plus 60dp. Otherwise it is categories
        // plus filters plus 30dp. For example, 120px, 80px and 30dp at 90px give 290px.
        val categoriesHeight = rvCategories.height
        rvFilters.post {
            val filtersHeight = rvFilters.height
            var topMargin: Float
            if (!::filtersAdapter.isInitialized) {
                topMargin = categoriesHeight.toFloat() + resources.getDimension(R.dimen.value_30dp)
            } else if (filtersAdapter.data.size == 0) {
                topMargin = categoriesHeight.toFloat() + resources.getDimension(R.dimen.value_30dp)
            } else if (filtersAdapter.data.size > 0 && filtersHeight == 0) {
                topMargin = categoriesHeight.toFloat() + resources.getDimension(R.dimen.value_60dp)
            } else
                topMargin = categoriesHeight.toFloat() + filtersHeight + resources.getDimension(R.dimen.value_30dp)
            shimmerCardsLayout.visibility = View.VISIBLE
            val layoutParams = shimmerCardsLayout.layoutParams as RelativeLayout.LayoutParams
            layoutParams.topMargin = topMargin.toInt()
            shimmerCardsLayout.layoutParams = layoutParams
            // firstTime matters only for a non-blank term. A blank term always refreshes from
            // offset 0 with no category ids.
            if (searchTerm.isBlank())
                loadActivities("", true)
            else
                loadActivities("", firstTime, searchTerm)
        }
    }

    /**
     * The badge counts distinct filter types, not chips, so chips of types 2, 2 and 6 show "2". It
     * is called only after setBeaconFilters has built filtersAdapter.
     */
    fun updateFilterCount() {
        if (filtersAdapter.data.size == 0) {
            tvFiltersCount.visibility = View.GONE
        } else {
            tvFiltersCount.visibility = View.VISIBLE
            val uniqueFilterTypesCount = ArrayList<Int>()
            filtersAdapter.data.forEach {
                if (!uniqueFilterTypesCount.contains(it.type))
                    uniqueFilterTypesCount.add(it.type)
            }
            tvFiltersCount.text = uniqueFilterTypesCount.size.toString()
        }
    }

    /**
     * This and the two joiners below read filtersAdapter directly. They are called only from
     * addFilterParams, after its isInitialized check.
     */
    private fun getAgeGroupFilterIds(): String {
        var ageGroupIds = ""
        filtersAdapter.data.forEach {
            if (it.type == 6) {
                ageGroupIds = if (ageGroupIds.isBlank())
                    it.id.toString()
                else
                    ageGroupIds + "," + it.id.toString()
            }
        }
        return ageGroupIds
    }

    private fun getActivityTypeFilterIds(): String {
        var activityTypeIds = ""
        filtersAdapter.data.forEach {
            // The -1 online chip is left out of the activity type list.
            if (it.type == 2 && it.id != -1) {
                activityTypeIds = if (activityTypeIds.isBlank())
                    it.id.toString()
                else
                    activityTypeIds + "," + it.id.toString()
            }
        }
        return activityTypeIds
    }

    private fun getGenderFilterIds(): String {
        var genderIds = ""
        filtersAdapter.data.forEach {
            if (it.type == 4) {
                genderIds = if (genderIds.isBlank())
                    it.id.toString()
                else
                    genderIds + "," + it.id.toString()
            }
        }
        return genderIds
    }

    /**
     * The filter screen returns a map from filter type to chips, which is flattened into one list
     * in the map's iteration order. A type 2 entry marks exactly those category ids as selected. A
     * result with no type 2 entry clears every category. setBeaconFilters then reloads. The filter
     * button opens this screen only after categoriesAdapter exists.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == filtersRequestCode) {
            if (resultCode == RESULT_OK) {
                if (data!!.hasExtra("selected_filters")) {
                    val beaconFilters = ArrayList<PojoBeaconFilter>()
                    val filtersByType =
                        data.getSerializableExtra("selected_filters") as HashMap<Int, ArrayList<PojoBeaconFilter>>
                    filtersByType.forEach {
                        val filterType = it.key
                        val filters = it.value
                        beaconFilters.addAll(filters)
                        if (filterType == 2) {
                            val selectedCategories = ArrayList<Int>()
                            filters.forEach {
                                selectedCategories.add(it.id)
                            }
                            for (i in 0 until categoriesAdapter.types.size) {
                                categoriesAdapter.types[i].selected =
                                    selectedCategories.contains(categoriesAdapter.types[i].activityTypeId)
                            }
                            categoriesAdapter.notifyDataSetChanged()
                        }
                    }
                    if (!filtersByType.containsKey(2)) {
                        for (i in 0 until categoriesAdapter.types.size) {
                            categoriesAdapter.types[i].selected = false
                        }
                        categoriesAdapter.notifyDataSetChanged()
                    }
                    setBeaconFilters(beaconFilters)
                }
            }
        }
    }

    /**
     * Returns a new empty list before the filter adapter exists, and afterwards the adapter's data
     * list itself.
     */
    val selectedFilters: ArrayList<PojoBeaconFilter>
        get() = if (!::filtersAdapter.isInitialized)
            ArrayList()
        else
            filtersAdapter.data

    /**
     * The first Back closes the search bar. Its setText("") fires the TextWatcher, which reloads
     * the list without a name filter.
     */
    override fun onBackPressed() {
        if (rlSearchView.visibility == View.VISIBLE) {
            etSearch.setText("")
            rlSearchView.visibility = View.GONE
            AppUtils.hideKeyboard(this)
        } else
            super.onBackPressed()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_back -> {
                onBackPressed()
            }
            // The filter and search buttons do nothing until the categories adapter has been
            // built.
            R.id.iv_filters -> {
                if (!::categoriesAdapter.isInitialized)
                    return
                val intent = Intent(this, BeaconFiltersActivity::class.java)
                intent.putExtra("categories", getCategoryListForFilter())
                intent.putExtra("selected_filters", selectedFilters)
                intent.putExtra(IntentKeys.fromKey, IntentKeys.fromMyActivitiesKey)
                startActivityForResult(intent, filtersRequestCode)
            }
            R.id.iv_search -> {
                if (!::categoriesAdapter.isInitialized)
                    return
                rlSearchView.visibility = View.VISIBLE
                AppUtils.showKeyboard(this)
                etSearch.requestFocus()
            }
            R.id.iv_cross_search -> {
                etSearch.setText("")
            }
            R.id.btn_create -> {
                startActivity(Intent(this, CreateActivityMainScreen::class.java))
            }
        }
    }

    /**
     * init runs before either load. The category request and the first page request then run at
     * the same time, and pull-to-refresh is wired last.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_and_liked)
        toolbar = findViewById(R.id.toolbar)
        setSupportActionBar(toolbar)
        init()
        loadCategoriesFromIntent()
        loadActivities()
        setupRefreshListener()
    }

    /**
     * Unregistering happens only here, so events are still delivered while the screen is stopped.
     */
    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    /**
     * Updates the status of the first row whose linkupId matches. An event with no matching row is
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: LinkupStateChange) {
        if (!::activityAdapter.isInitialized)
            return
        for (i in 0 until activityAdapter.activities.size) {
            if (activityAdapter.activities[i].linkupId == event.linkupId) {
                activityAdapter.setStatus(i, event.status)
                break
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // The isRegistered check keeps each later onStart from registering a second time.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: LinkupIdHolder) {
        // Either event clears paging and reloads page one with the selected category ids.
        endlessRecyclerViewScrollListener.resetState()
        loadActivities(getSelectedCategoryIds(), true)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: LinkupActivityEvent) {
        endlessRecyclerViewScrollListener.resetState()
        loadActivities(getSelectedCategoryIds(), true)
    }

    /**
     * Updates the mute state of the first row whose linkupId matches.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: MuteStatusEvent) {
        if (!::activityAdapter.isInitialized)
            return
        for (i in 0 until activityAdapter.activities.size) {
            if (activityAdapter.activities[i].linkupId == event.linkupId) {
                activityAdapter.setMuteStatus(i, event.muteStatus)
                break
            }
        }
    }

    /**
     * An "activity_liked" event carries the linkup id in userId, the liked flag in value1 and the
     * like count in value2. An "activity_reported" event carries the id in groupId. Both patch
     * activities and the adapter at the same index, relying on equal order. An index error is
     * printed and the loop stops. Other event names are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(eventActivityGroupUpdate: AnalyticsEvent) {
        if (eventActivityGroupUpdate.eventName.equals("activity_liked")) {
            val linkupId = eventActivityGroupUpdate.userId
            val isLiked = eventActivityGroupUpdate.value1
            val likesCount = eventActivityGroupUpdate.value2
            if (!::activityAdapter.isInitialized) {
                return
            }
            for (i in activityAdapter.activities.indices) {
                if (activityAdapter.activities.get(i).linkupId.equals(linkupId)) {
                    try {
                        activities[i].isLiked = isLiked
                        activities[i].likes = likesCount
                        activityAdapter.updateLikeState(
                            i,
                            isLiked,
                            likesCount
                        )
                        break
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    break
                }
            }
        } else if (eventActivityGroupUpdate.eventName.equals("activity_reported")) {
            val linkupId = eventActivityGroupUpdate.groupId
            if (!::activityAdapter.isInitialized) {
                return
            }
            for (i in activityAdapter.activities.indices) {
                if (activityAdapter.activities.get(i).linkupId.equals(linkupId)) {
                    try {
                        activities[i].is_reported = 1
                        activityAdapter.setReported(i, 1)
                        break
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    break
                }
            }
        }
    }
}
