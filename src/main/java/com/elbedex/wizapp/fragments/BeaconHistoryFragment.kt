/*
 * Shows a user's past beacon activities in two paged sections, history and archive, above a row of
 * activity categories and a row of removable filter chips. onViewCreated binds the views, starts
 * observing the two count LiveData values, and fires the first combined list request (status 0)
 * and the category request through Retrofit. Filters arrive over EventBus as a BeaconFilterGroup
 * or from category taps. Each change rebuilds filtersAdapter through bindFilters, which updates
 * the dashboard badge and posts a layout pass that repositions the loading cards and reloads both
 * lists from offset 0. Every list request turns the current chips into query parameters in
 * buildFilterParams. Responses append to the adapters and to the historyActivities and
 * archiveActivities lists, whose sizes serve as paging offsets and are compared with the posted
 * counts to show or hide each see-more link.
 */
package com.elbedex.wizapp.fragments

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView
import com.elbedex.SwiftSpar.R
import com.elbedex.wizapp.activities.DashboardActivity
import com.elbedex.wizapp.activities.SearchBeaconsActivity
import com.elbedex.wizapp.activity.adapter.ActivityTypeAdapter
import com.elbedex.wizapp.activities.profile.update0422.activitylist.ActivityListAdapter
import com.elbedex.wizapp.adapters2.SelectedFilterAdapter
import com.elbedex.wizapp.apiClients.ApiClient
import com.elbedex.wizapp.apiClients.AppConstants
import com.elbedex.wizapp.models.ActivityFilterModel
import com.elbedex.wizapp.models.ApiResponse5
import com.elbedex.wizapp.models.LinkupActivityList
import com.elbedex.wizapp.models.activity.PojoActivityType
import com.elbedex.wizapp.models.activity.PojoBeaconFilter
import com.elbedex.wizapp.models.activity.PojoLinkupActivity
import com.elbedex.wizapp.models.preferences.ActivityTypesResponse
import com.elbedex.wizapp.utils.codec.AppUtils
import com.elbedex.wizapp.utils.BeaconFilterGroup
import com.elbedex.wizapp.utils.events.AnalyticsEvent
import com.elbedex.wizapp.utils.events.EmptyEvent
import com.elbedex.wizapp.utils.events.LinkupActivityEvent
import com.elbedex.wizapp.utils.events.LinkupStateChange
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection
import java.util.Calendar
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Implements View.OnClickListener so both see-more links and the search field route to onClick.
 * The fragment registers itself with the default EventBus between onStart and onDestroy.
 */
class BeaconHistoryFragment : Fragment(), View.OnClickListener {
    lateinit var llArchive: LinearLayout
    lateinit var llHistory: LinearLayout
    lateinit var pbArchive: ProgressBar
    lateinit var pbHistory: ProgressBar
    lateinit var rvArchive: RecyclerView
    lateinit var rvHistory: RecyclerView
    lateinit var tvSeeMoreArchive: AppCompatTextView
    lateinit var tvSeeMoreHistory: AppCompatTextView
    lateinit var tvTitleArchive: AppCompatTextView
    lateinit var tvTitleHistory: AppCompatTextView
    lateinit var activityAdapter: ActivityListAdapter
    lateinit var archiveAdapter: ActivityListAdapter
    lateinit var categoryAdapter: ActivityTypeAdapter
    lateinit var etSearch: AppCompatEditText
    lateinit var filtersAdapter: SelectedFilterAdapter
    lateinit var llPlaceholder: LinearLayout
    lateinit var rvActivities: RecyclerView
    lateinit var rvCategories: RecyclerView
    lateinit var rvFilters: RecyclerView
    lateinit var shimmer1: RelativeLayout
    lateinit var shimmer2: RelativeLayout
    lateinit var shimmer3: RelativeLayout
    lateinit var shimmer4: RelativeLayout
    lateinit var shimmerCardsLayout: RelativeLayout
    lateinit var shimmerLayout: RelativeLayout
    lateinit var swipyRefreshLayout: SwipyRefreshLayout
    lateinit var tvNoInternet: AppCompatTextView
    lateinit var tvPlaceholder: AppCompatTextView
    /**
     * When non-null, its activityTypeId is sent as activity_type by loadActivities.
     * buildFilterParams replaces that key whenever a category chip is present, since HashMap.put
     * overwrites.
     */
    private var selectedActivityType: PojoActivityType? = null

    /**
     * Copies of what each adapter has received, kept in load order. Their sizes become the offset
     * of the next see-more page and are compared with the counts in the header updates. Only this
     * class can reassign them, and reset loads swap in fresh empty lists.
     */
    var historyActivities  = ArrayList<PojoLinkupActivity>(); private set
    var archiveActivities  = ArrayList<PojoLinkupActivity>(); private set

    /**
     * Totals reported by the server per section. They start at 0, so the first observer call hides
     * both sections until a response posts real numbers.
     */
    val historyCount = MutableLiveData(0)
    val archiveCount = MutableLiveData(0)

    /**
     * Formats the start of a date range for the start_date parameter through AppUtils, with the
     * same arguments formatEndOfDay uses.
     */
    private fun formatDateTime(timestamp: Long): String =
        AppUtils.getDateFromMilliseconds(timestamp, "yyyy-MM-dd HH:mm:ss", true, null)

    /**
     * Replaces the chip row with a fresh SelectedFilterAdapter over the given list, then refreshes
     * the badge and posts the card repositioning that reloads the lists, so every call ends in a
     * reset request. Callers pass either a newly built list or the current adapter's own data.
     */
    private fun bindFilters(filters: ArrayList<PojoBeaconFilter>) {
        val listener: SelectedFilterAdapter.SelectedFilterListener = object :
            SelectedFilterAdapter.SelectedFilterListener {
            override fun onFilterRemoved(model: PojoBeaconFilter) {
                // A removed category filter unselects the category whose type id equals the filter id.
                for (i in getCategoryItems().indices) {
                    if (model.type == 2 && categoryAdapter.types.get(i).activityTypeId == model.id) {
                        categoryAdapter.types.get(i).selected = false
                        categoryAdapter.notifyItemChanged(i)
                    }
                }
                // After a chip is removed, the badge count and card offset are recomputed.
                // scheduleCardsPosition also reloads both lists with the smaller filter set, and
                // the row is hidden once no chips remain.
                updateMenuBadge()
                scheduleCardsPosition()
                if (filtersAdapter.data.isEmpty()) {
                    rvFilters.setVisibility(View.GONE)
                } else {
                    rvFilters.setVisibility(View.VISIBLE)
                }
            }
        }

        // activity!! needs the fragment to be attached. The listener above is created anew on each
        // call.
        filtersAdapter = SelectedFilterAdapter(activity!!, filters, listener)
        rvFilters.setAdapter(filtersAdapter)

        // The repositioning is posted rather than run now, so rvFilters has measured its new chips
        // before the offset is read.
        scheduleCardsPosition()
        updateMenuBadge()

        if (filtersAdapter.data.isEmpty()) {
            rvFilters.setVisibility(View.GONE)
        } else {
            rvFilters.setVisibility(View.VISIBLE)
        }
    }


    /**
     * Shows the placeholder only when both sections hold no items. Its text view is shown only
     * when filter chips exist, so the text appears just for an empty result with filters applied.
     * Any loaded item in either section hides the whole placeholder.
     */
    private fun updateEmptyState() {
        if (historyActivities.isEmpty() && archiveActivities.isEmpty()) {
            llPlaceholder.setVisibility(View.VISIBLE)

            // filtersAdapter is lateinit and stays unset until the first filter is bound, so this
            // check avoids an UninitializedPropertyAccessException.
            val hasFilters = this::filtersAdapter.isInitialized &&
                    !filtersAdapter.data.isNullOrEmpty()

            if (hasFilters) {
                tvPlaceholder.setVisibility(View.VISIBLE)
            } else {
                tvPlaceholder.setVisibility(View.GONE)
            }
        } else {
            llPlaceholder.setVisibility(View.GONE)
        }
    }


    /**
     * Hides both the category skeleton and the card skeleton. Called on every list response,
     * success or failure.
     */
    private fun hideShimmer() {
        shimmerLayout.setVisibility(View.GONE)
        shimmerCardsLayout.setVisibility(View.GONE)
    }

    /**
     * Must run before any other method that touches the lateinit views, and onViewCreated calls it
     * first. It also creates empty history and archive adapters, so activityAdapter and
     * archiveAdapter are set from here on, and sizes the skeleton cards.
     */
    private fun bindViews(view: View) {
        rvCategories = view.findViewById(R.id.rv_categories)
        rvFilters = view.findViewById(R.id.rv_filters)
        rvActivities = view.findViewById(R.id.rv_activities)
        swipyRefreshLayout = view.findViewById(R.id.swipy_refresh_layout)
        shimmerLayout = view.findViewById(R.id.shimmer_view_container)
        shimmerCardsLayout = view.findViewById(R.id.shimmer_view_container_cards)
        llPlaceholder = view.findViewById(R.id.ll_placeholder)
        tvPlaceholder = view.findViewById(R.id.tv_placeholder)
        tvNoInternet = view.findViewById(R.id.tv_no_internet)
        llHistory = view.findViewById(R.id.ll_history)
        llArchive = view.findViewById(R.id.ll_archive)
        rvHistory = view.findViewById(R.id.rv_history)
        rvArchive = view.findViewById(R.id.rv_archive)
        tvSeeMoreHistory = view.findViewById(R.id.tv_history_see_more)
        tvSeeMoreArchive = view.findViewById(R.id.tv_archive_see_more)
        tvTitleHistory = view.findViewById(R.id.tv_history_title)
        tvTitleArchive = view.findViewById(R.id.tv_archive_title)
        pbHistory = view.findViewById(R.id.pb_history)
        pbArchive = view.findViewById(R.id.pb_archive)
        etSearch = view.findViewById(R.id.et_search)
        shimmer1 = view.findViewById(R.id.shimmer_1)
        shimmer2 = view.findViewById(R.id.shimmer_2)
        shimmer3 = view.findViewById(R.id.shimmer_3)
        shimmer4 = view.findViewById(R.id.shimmer_4)

        swipyRefreshLayout.setColorScheme(R.color.login_btn_color)

        // Each list is reset together with its adapter, so both start at the same length. This
        // keeps the indexes used by the event handlers below in step.
        historyActivities = ArrayList()
        activityAdapter = ActivityListAdapter(ArrayList(), activity, false, "", 0)
        rvHistory.setAdapter(activityAdapter)

        archiveActivities = ArrayList()
        archiveAdapter = ActivityListAdapter(ArrayList(), activity, false, "", 0)
        rvArchive.setAdapter(archiveAdapter)

        val fragment = this

        // Both pull directions lead to the same full reset, because onSwipeRefresh does not use
        // the direction argument.
        swipyRefreshLayout.setOnRefreshListener { direction ->
            onSwipeRefresh(
                fragment,
                direction
            )
        }

        setShimmerWidths()
    }

    /**
     * Defers positionCardsLayout to the message queue of rvFilters, so the filter row has been
     * laid out with its current chips first. Needs filtersAdapter set, since positionCardsLayout
     * reads its data.
     */
    fun scheduleCardsPosition() {

        val fragment = this
        // Captured before posting, so the height used is the one measured at call time.
        val etHeight = etSearch.getHeight()

        rvFilters.post { positionCardsLayout(fragment, etHeight) }
    }

    /**
     * Ties each count to its header for the view's lifecycle, so the observers are dropped with
     * the view. With the initial value 0, the first delivery hides both sections.
     */
    private fun observeCounts() {

        val fragment = this

        historyCount.observe(getViewLifecycleOwner()) {
                updateHistoryHeader(fragment, it)
            }

        archiveCount.observe(getViewLifecycleOwner()) {
                updateArchiveHeader(fragment, it)
            }
    }


    /**
     * Waits for rvCategories to lay out its new items, so its height is real when the card margin
     * is computed.
     */
    private fun postCardsMarginUpdate() {
        val fragment = this
        rvCategories.post { updateCardsMargin(fragment) }
    }


    /**
     * Fetches the category list. On success it builds categoryAdapter with every category
     * unselected and hands it to rvCategories. A failed call or a caught error leaves
     * categoryAdapter unset, and a later swipe refresh calls this again. The category skeleton is
     * hidden in both callbacks.
     */
    private fun loadCategories() {
        ApiClient.getAuthenticatedApi().getAllPreferences("", "51", "").enqueue(object :
            Callback<ActivityTypesResponse?> {

            override fun onFailure(
                call: Call<ActivityTypesResponse?>,
                t: Throwable
            ) {
                try {
                    shimmerLayout.setVisibility(View.GONE)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            override fun onResponse(
                call: Call<ActivityTypesResponse?>,
                response: Response<ActivityTypesResponse?>
            ) {
                try {
                    shimmerLayout.setVisibility(View.GONE)
                    if (response.code() == AppConstants.HTTP_OK) {
                        val types = ArrayList<PojoActivityType>()
                        // A null body or data makes !! throw. The catch below swallows the
                        // exception, so no adapter is built and the categories row stays empty.
                        val apiList: List<ActivityFilterModel> =
                            response.body()?.data?.getActivityType()!!

                        for (f in apiList) {
                            // Each server entry becomes one PojoActivityType with selected false.
                            // Filter events that arrived before this point found categoryAdapter
                            // unset, so their selections are not applied here.
                            types.add(
                                PojoActivityType(
                                    f.getReference_id(),
                                    f.getActivity_type_image(),
                                    f.getActivity_type_id(),
                                    0,
                                    f.getActivity_type_name(),
                                    false
                                )
                            )
                        }

                        // CategorySelectionListener turns taps into filter chips. Whether
                        // categoryAdapter is set is what onMessageEvent(BeaconFilterGroup) and
                        // onSwipeRefresh check.
                        categoryAdapter = ActivityTypeAdapter(
                            activity!!,
                            types,
                            CategorySelectionListener()
                        )
                        rvCategories.setAdapter(categoryAdapter)
                        postCardsMarginUpdate()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        })
    }

    /**
     * Adds a query parameter for every chip in filtersAdapter to params and returns the same map.
     * Type 3 chips become start_date and end_date, type 5 becomes activity_progress, and a type 2
     * chip with id -1 becomes is_online=1. The remaining type 2, 6 and 4 ids are joined into
     * activity_type, linkup_age_group and linkup_gender. With ignoreActivityType true, the
     * activity_type key is left untouched.
     */
    private fun buildFilterParams(
        params: HashMap<String, String>,
        ignoreActivityType: Boolean
    ): HashMap<String, String> {
        // Before any filter has been bound there is nothing to add, and the join helpers below
        // would otherwise read an unset adapter.
        if (!this::filtersAdapter.isInitialized) {
            return params
        }
        
        // For single-valued keys, later chips of the same type overwrite earlier ones. For
        // example, two date chips leave only the last one's range in params.
        for (filter in filtersAdapter.data) {
            when (filter.type) {
                // date filter
                3 -> {
                    var startDate = ""
                    var endDate = ""
                    when (filter.id) {
                        // today
                        0 -> {
                            // The calendar is set to 00:00:00.000 and later to 23:59:00.000 of the
                            // current day, in the device's default time zone, before each value is
                            // formatted.
                            val cal = Calendar.getInstance()
                            cal.set(
                                Calendar.HOUR_OF_DAY,
                                0
                            )
                            cal.set(Calendar.MINUTE, 0)
                            cal.set(Calendar.SECOND, 0)
                            cal.set(Calendar.MILLISECOND, 0)
                            startDate = formatDateTime(cal.getTimeInMillis())

                            cal.set(
                                Calendar.HOUR_OF_DAY,
                                23
                            )
                            cal.set(Calendar.MINUTE, 59)
                            cal.set(Calendar.SECOND, 0)
                            cal.set(Calendar.MILLISECOND, 0)
                            endDate = formatEndOfDay(cal.getTimeInMillis())
                        }

                        // tomorrow
                        1 -> {
                            val cal2 = Calendar.getInstance()
                            // The day is advanced first, so the time fields are then set on
                            // tomorrow's date. A month or year end rolls over through
                            // Calendar.add.
                            cal2.add(Calendar.DATE, 1)
                            cal2.set(Calendar.HOUR_OF_DAY, 0)
                            cal2.set(Calendar.MINUTE, 0)
                            cal2.set(Calendar.SECOND, 0)
                            cal2.set(Calendar.MILLISECOND, 0)
                            startDate = formatDateTime(cal2.getTimeInMillis())
                            cal2.set(Calendar.HOUR_OF_DAY, 23)
                            cal2.set(Calendar.MINUTE, 59)
                            cal2.set(Calendar.SECOND, 0)
                            cal2.set(Calendar.MILLISECOND, 0)
                            endDate = formatEndOfDay(cal2.getTimeInMillis())
                        }

                        // this week, starting on Monday
                        2 -> {
                            val cal3 = Calendar.getInstance()
                            // The Monday is found within the calendar's current week, and adding 6
                            // days reaches the Sunday. The range therefore covers Monday 00:00 to
                            // Sunday 23:59.
                            cal3.setFirstDayOfWeek(Calendar.MONDAY)
                            cal3.set(
                                Calendar.DAY_OF_WEEK,
                                cal3.getFirstDayOfWeek()
                            )
                            cal3.set(Calendar.HOUR_OF_DAY, 0)
                            cal3.set(Calendar.MINUTE, 0)
                            cal3.set(Calendar.SECOND, 0)
                            cal3.set(Calendar.MILLISECOND, 0)
                            startDate = formatDateTime(cal3.getTimeInMillis())
                            cal3.add(Calendar.DATE, 6)
                            cal3.set(Calendar.HOUR_OF_DAY, 23)
                            cal3.set(Calendar.MINUTE, 59)
                            cal3.set(Calendar.SECOND, 0)
                            cal3.set(Calendar.MILLISECOND, 0)
                            endDate = formatEndOfDay(cal3.getTimeInMillis())
                        }

                        // this month
                        3 -> {
                            val cal4 = Calendar.getInstance()
                            // The range runs from getActualMinimum to getActualMaximum of
                            // DAY_OF_MONTH for the current month. For example, it runs from day 1
                            // to day 28 in a non-leap February.
                            cal4.add(Calendar.MONTH, 0)
                            cal4.set(
                                Calendar.DAY_OF_MONTH,
                                cal4.getActualMinimum(Calendar.DAY_OF_MONTH)
                            )
                            cal4.set(Calendar.HOUR_OF_DAY, 0)
                            cal4.set(Calendar.MINUTE, 0)
                            cal4.set(Calendar.SECOND, 0)
                            cal4.set(Calendar.MILLISECOND, 0)
                            startDate = formatDateTime(cal4.getTimeInMillis())
                            cal4.set(
                                Calendar.DAY_OF_MONTH,
                                cal4.getActualMaximum(Calendar.DAY_OF_MONTH)
                            )
                            cal4.set(Calendar.HOUR_OF_DAY, 23)
                            cal4.set(Calendar.MINUTE, 59)
                            cal4.set(Calendar.SECOND, 0)
                            cal4.set(Calendar.MILLISECOND, 0)
                            endDate = formatEndOfDay(cal4.getTimeInMillis())
                        }

                        // specific date or "start,end" range in milliseconds
                        4 -> if (filter.extra.contains(
                                ","
                            )
                        ) {
                            // With extra "1000,90000000", the first value gives the start day at
                            // 00:00 and the second gives the end day at 23:59. Values past the
                            // first two are ignored. A non-numeric part makes toLong throw
                            // NumberFormatException, which this method does not catch.
                            val cal5 = Calendar.getInstance()
                            cal5.setTimeInMillis(
                                filter.extra.split(",")[0].toLong()
                            )
                            cal5.set(Calendar.HOUR_OF_DAY, 0)
                            cal5.set(Calendar.MINUTE, 0)
                            cal5.set(Calendar.SECOND, 0)
                            cal5.set(Calendar.MILLISECOND, 0)
                            startDate = formatDateTime(cal5.getTimeInMillis())
                            cal5.setTimeInMillis(
                                filter.extra.split(",")[1].toLong()
                            )
                            cal5.set(Calendar.HOUR_OF_DAY, 23)
                            cal5.set(Calendar.MINUTE, 59)
                            cal5.set(Calendar.SECOND, 0)
                            cal5.set(Calendar.MILLISECOND, 0)
                            endDate = formatEndOfDay(cal5.getTimeInMillis())
                        } else {
                            // A single value gives a one-day range, with start and end both taken
                            // from the same day.
                            val cal6 = Calendar.getInstance()
                            cal6.setTimeInMillis(filter.extra.toLong())
                            cal6.set(Calendar.HOUR_OF_DAY, 0)
                            cal6.set(Calendar.MINUTE, 0)
                            cal6.set(Calendar.SECOND, 0)
                            cal6.set(Calendar.MILLISECOND, 0)
                            startDate = formatDateTime(cal6.getTimeInMillis())
                            cal6.setTimeInMillis(filter.extra.toLong())
                            cal6.set(Calendar.HOUR_OF_DAY, 23)
                            cal6.set(Calendar.MINUTE, 59)
                            cal6.set(Calendar.SECOND, 0)
                            cal6.set(Calendar.MILLISECOND, 0)
                            endDate = formatEndOfDay(cal6.getTimeInMillis())
                        }
                    }
                    // Written for every date chip. An id outside 0 to 4 sends both keys as empty
                    // strings.
                    params.put("start_date", startDate)
                    params.put("end_date", endDate)
                }

                // activity progress filter
                5 -> params.put(
                    "activity_progress",
                    (if (filter.id == 0) "1" else "2")
                )

                else -> if (filter.id == -1 && filter.type == 2) {
                    // Any other type, including 6 and 4, falls through here and adds nothing in
                    // the loop. Those ids are gathered by the join helpers afterwards.
                    params.put("is_online", "1")
                }
            }
        }
        // The joined ids replace any activity_type already in params, such as the one from
        // selectedActivityType. When no category chip exists, the earlier value stays.
        if (!ignoreActivityType) {
            val activityTypeIds = joinActivityTypeIds()
            if (!activityTypeIds.isBlank()) {
                params.put("activity_type", activityTypeIds)
            }
        }
        // Blank results are skipped, so the request carries no empty age group or gender key.
        val ageGroupIds = joinLinkupAgeGroupIds()
        if (!ageGroupIds.isBlank()) {
            params.put("linkup_age_group", ageGroupIds)
        }
        val genderIds = joinLinkupGenderIds()
        if (!genderIds.isBlank()) {
            params.put("linkup_gender", genderIds)
        }
        return params
    }

    /**
     * Uses the same pattern and AppUtils call as formatDateTime. Callers pass a time already moved
     * to 23:59:00.
     */
    private fun formatEndOfDay(timestamp: Long): String =
        AppUtils.getDateFromMilliseconds(timestamp, "yyyy-MM-dd HH:mm:ss", true, null)


    /**
     * Empties both lists and both adapters together, so offsets restart at 0. It is called from
     * the response handler, so the old items stay visible until new ones arrive.
     */
    private fun clearHistoryAndArchive() {
        historyActivities = ArrayList()
        activityAdapter.clearActivities()
        archiveActivities = ArrayList()
        archiveAdapter.clearActivities()
    }

    /**
     * Joins the ids of type 6 chips in chip order with commas. For example, chips 3 and 5 give
     * "3,5", and no such chip gives an empty string. Callers must already have checked that
     * filtersAdapter is set.
     */
    private fun joinLinkupAgeGroupIds(): String {
        var out = ""
        for (filter in filtersAdapter.data) {
            if (filter.type == 6) {
                if (out.isBlank()) {
                    out = java.lang.String.valueOf(filter.id)
                } else {
                    out += "," + filter.id
                }
            }
        }
        return out
    }

    /**
     * Same joining for type 2 chips, leaving out id -1, which buildFilterParams sends as is_online
     * instead. For example, ids 7, -1 and 9 give "7,9".
     */
    private fun joinActivityTypeIds(): String {
        var out = ""
        for (filter in filtersAdapter.data) {
            if (filter.type == 2 && filter.id != -1) {
                if (out.isBlank()) {
                    out = java.lang.String.valueOf(filter.id)
                } else {
                    out += "," + filter.id
                }
            }
        }
        return out
    }

    /**
     * Same joining for type 4 chips, producing the linkup_gender value.
     */
    private fun joinLinkupGenderIds(): String {
        var out = ""
        for (filter in filtersAdapter.data) {
            if (filter.type == 4) {
                if (out.isBlank()) {
                    out = java.lang.String.valueOf(filter.id)
                } else {
                    out += "," + filter.id
                }
            }
        }
        return out
    }

    /**
     * All three views use this fragment's onClick, which tells them apart by view id.
     */
    private fun setClickListeners() {
        tvSeeMoreHistory.setOnClickListener(this)
        tvSeeMoreArchive.setOnClickListener(this)
        etSearch.setOnClickListener(this)
    }

    /**
     * Gives each skeleton card half the screen width minus 14dp. On a 1080-pixel screen at density
     * 3, that is 540 - 42 = 498 pixels.
     */
    private fun setShimmerWidths() {
        val width = (resources.displayMetrics.widthPixels / 2 -
                resources.getDimension(R.dimen.value_14dp))
            .toInt()
        // One LayoutParams object taken from shimmer1 is assigned to all four cards, so they share
        // its width and other settings.
        val lp = shimmer1.getLayoutParams()
        lp.width = width
        shimmer1.setLayoutParams(lp)
        shimmer2.setLayoutParams(lp)
        shimmer3.setLayoutParams(lp)
        shimmer4.setLayoutParams(lp)
    }

    /**
     * Requests one page of history and archive items. Status 0 asks for both sections at once with
     * limit 4 and offset 0, and posts both counts. Statuses 1 and 2 fetch the next 10 history or
     * archive items and post only that section's count. With reset true, the lists are emptied
     * when the response arrives, just before the new page is appended.
     */
    private fun loadActivities(reset: Boolean, status: Int) {
        llPlaceholder.setVisibility(View.GONE)
        val params = HashMap<String, String>()
        params.put("status", status.toString())

        // A status outside 0 to 2 still gets limit 10 and, unless reset is true, no offset key.
        if (status == 0) {
            params.put(
                "limit",
                "4"
            )
        } else {
            params.put("limit", "10")
        }
        // Offsets follow the current list lengths. With 4 history items loaded, see more sends
        // offset 4 with limit 10, and the next tap sends 14 if all 10 arrived.
        if (status == 0 || reset) {
            params.put("offset", "0")
        } else if (status == 1) {
            params.put(
                "offset",
                historyActivities.size.toString()
            )
        } else if (status == 2) {
            params.put(
                "offset",
                archiveActivities.size.toString()
            )
        }
        // The timezone from AppUtils is sent with every list request.
        params.put("timezone", AppUtils.getTimeZone())

        selectedActivityType?.let {
            params.put("activity_type", it.activityTypeId.toString())
        }

        // Passing false means category chips are included as activity_type.
        val filteredParams = buildFilterParams(params, false)

        ApiClient.getAuthenticatedApi()
            .getHistoryArchiveActivities(filteredParams)
            .enqueue(object : Callback<ApiResponse5?> {
                override fun onResponse(
                    call: Call<ApiResponse5?>,
                    response: Response<ApiResponse5?>
                ) {
                    // The no-internet label, refresh spinner and skeletons are cleared whatever
                    // the HTTP code.
                    try {
                        tvNoInternet.setVisibility(View.GONE)
                        swipyRefreshLayout.setRefreshing(false)
                        hideShimmer()

                        // Clearing happens before the code check, so a reset whose response is not
                        // HTTP_OK leaves both sections empty.
                        if (reset) {
                            clearHistoryAndArchive()
                        }

                        if (response.code() == AppConstants.HTTP_OK) {
                            // toResponseModel converts the generic ApiResponse5 body into a
                            // LinkupActivityList. A null body makes !! throw into the catch below,
                            // skipping the rest of this handler.
                            val apiModel =
                                response.body()!!.toResponseModel(
                                    LinkupActivityList::class.java
                                )

                            // History
                            for (i in apiModel.historyActivities.indices) {
                                // Each item is tagged with the section it came from before being
                                // stored and shown.
                                apiModel.historyActivities.get(i).isHistory = true
                            }
                            // The list and the adapter get the same items in the same order,
                            // keeping their positions aligned.
                            historyActivities.addAll(apiModel.historyActivities)
                            activityAdapter.addActivities(apiModel.historyActivities)

                            // Archive
                            for (i in apiModel.archiveActivities.indices) {
                                apiModel.archiveActivities.get(i).isArchive = true
                            }
                            archiveActivities.addAll(apiModel.archiveActivities)
                            archiveAdapter.addActivities(apiModel.archiveActivities)

                            // Counts
                            if (status == 0) {
                                // postValue delivers on the main thread after this handler ends.
                                // The header observers therefore compare the counts against lists
                                // that already include this page.
                                historyCount.postValue(apiModel.historyCount)
                                archiveCount.postValue(apiModel.archiveCount)
                            } else if (status == 1) {
                                historyCount.postValue(apiModel.historyCount)
                            } else if (status == 2) {
                                archiveCount.postValue(apiModel.archiveCount)
                            }
                        }
                        // Evaluated after the append, so a reset that returned nothing in either
                        // section shows the placeholder.
                        updateEmptyState()

                        // Only the section that asked for a page had its progress bar shown in
                        // onClick. The header observer decides whether its see-more link
                        // reappears.
                        if (status == 1) {
                            pbHistory.setVisibility(View.GONE)
                        } else if (status == 2) {
                            pbArchive.setVisibility(View.GONE)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }

                // On a network failure, the lists are kept as they were and the no-internet label
                // is shown.
                override fun onFailure(call: Call<ApiResponse5?>, t: Throwable) {
                    try {
                        tvNoInternet.setVisibility(View.VISIBLE)
                        swipyRefreshLayout.setRefreshing(false)
                        hideShimmer()
                        if (status == 1) {
                            pbHistory.setVisibility(View.GONE)
                        } else if (status == 2) {
                            pbArchive.setVisibility(View.GONE)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            })
    }


    /**
     * Each see-more tap hides its link and shows a progress bar until the next page returns. A tap
     * on the search field opens SearchBeaconsActivity.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_history_see_more -> {
                tvSeeMoreHistory.setVisibility(View.GONE)
                pbHistory.setVisibility(View.VISIBLE)
                loadActivities(false, 1)
            }

            R.id.tv_archive_see_more -> {
                tvSeeMoreArchive.setVisibility(View.GONE)
                pbArchive.setVisibility(View.VISIBLE)
                loadActivities(false, 2)
            }

            R.id.et_search -> startActivity(
                Intent(
                    getActivity(),
                    SearchBeaconsActivity::class.java
                )
            )
        }
    }

    /**
     * Only inflates the layout. View lookup and loading wait for onViewCreated.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? =
        inflater.inflate(R.layout.fragment_beacon_history, container, false)


    /**
     * Registration lasts from the first onStart to onDestroy, so events are still handled while
     * the fragment is stopped.
     */
    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    /**
     * Applies a complete filter set sent over EventBus. Events whose index is not 1 are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: BeaconFilterGroup) {
        if (event.index != 1) return

        val list = ArrayList<PojoBeaconFilter>()
        val filtersMap = event.filtersMap

        // Chips of every type are flattened into one list in map order. For key 2, the category
        // row is synced so that exactly the categories whose id appears among the chips are
        // selected. For example, map {2: [7, 9], 3: [0]} selects categories 7 and 9 and binds
        // three chips.
        for (mutableEntry in filtersMap.entries) {
            val key = mutableEntry.key
            val value = mutableEntry.value
            list.addAll(value)

            if (key == 2 && this::categoryAdapter.isInitialized) {
                val liveSelectedCategories = ArrayList<Int?>()
                for (f in value) {
                    liveSelectedCategories.add(f.id)
                }

                for (i in categoryAdapter.types.indices) {
                    categoryAdapter.types.get(i)
                        .selected = liveSelectedCategories.contains(categoryAdapter.types.get(i).activityTypeId)
                }
                categoryAdapter.notifyDataSetChanged()
            }
        }

        // When the set has no category entry, every category is unselected.
        if (!event.filtersMap.containsKey(2) && this::categoryAdapter.isInitialized) {
            for (i in categoryAdapter.types.indices) {
                categoryAdapter.types.get(i).selected = false
            }
            categoryAdapter.notifyDataSetChanged()
        }

        // Rebinding replaces any earlier chips, updates the badge and reloads the lists from
        // offset 0.
        bindFilters(list)
    }

    /**
     * The isRegistered check stops a later onStart from registering a second time, which EventBus
     * rejects with an exception.
     */
    override fun onStart() {
        super.onStart()
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    /**
     * bindViews sets the lateinit views and adapters that every later step uses. Counts are
     * observed before the first request, so the initial 0 hides both sections while it is in
     * flight.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        bindViews(view)
        observeCounts()
        setClickListeners()
        loadActivities(false, 0)
        loadCategories()
    }

    /**
     * The first selected category creates filtersAdapter. Later changes add a filter, or remove
     * the first category filter whose id equals the type id.
     */
    inner class CategorySelectionListener : ActivityTypeAdapter.ActivityTypeListener {
        override fun onItemSelected(position: Int, model: PojoActivityType) {
            // Before any chip exists, only a selection creates the first chip list. An unselect
            // has nothing to remove.
            if (!this@BeaconHistoryFragment::filtersAdapter.isInitialized) {
                if (model.selected) {
                    val filter = PojoBeaconFilter(
                        model.activityTypeId,
                        2,
                        model.activityTypeName,
                        true
                    )
                    val list = ArrayList<PojoBeaconFilter>()
                    list.add(filter)
                    bindFilters(list)
                }
            } else if (!model.selected) {
                // Removes the first matching category chip and rebinds. A category with no
                // matching chip leaves the chips as they are and triggers no reload.
                for (i in filtersAdapter.data.indices) {
                    if (filtersAdapter.data.get(i).type == 2 && filtersAdapter.data.get(i).id == model.activityTypeId) {
                        filtersAdapter.removeFilter(i)
                        bindFilters(filtersAdapter.data)
                        return
                    }
                }
            } else {
                // A new selection appends its chip to the current list and rebinds, which reloads
                // the lists with that chip applied.
                val filter2 = PojoBeaconFilter(
                    model.activityTypeId,
                    2,
                    model.activityTypeName,
                    true
                )
                filtersAdapter.addFilter(filter2)
                bindFilters(filtersAdapter.data)
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: EmptyEvent) {
        if (!this::activityAdapter.isInitialized) return

        if (activityAdapter.activities.size > 0) {
            activityAdapter.activities.get(0).linkupId
        }
    }

    /**
     * Updates the status of the first history item with the event's linkupId. Archive items are
     * not examined.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: LinkupStateChange) {
        if (!this::activityAdapter.isInitialized) return

        for (i in activityAdapter.activities.indices) {
            if (activityAdapter.activities.get(i).linkupId == event.linkupId) {
                activityAdapter.setStatus(i, event.status)
                return
            }
        }
    }

    /**
     * Keeps like and report state in step with changes made elsewhere. Each section updates at
     * most its first item whose linkupId matches.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(eventActivityGroupUpdate: AnalyticsEvent) {
        // For likes, the event's userId is compared with linkupId. value1 and value2 are written
        // as the liked flag and the like count in both the stored list and the adapter.
        if (eventActivityGroupUpdate.eventName.equals("activity_liked")) {
            val id = eventActivityGroupUpdate.userId
            val isLiked = eventActivityGroupUpdate.value1
            val likesCount = eventActivityGroupUpdate.value2

            if (!this::activityAdapter.isInitialized) return

            for (i in activityAdapter.getActivities().indices) {
                if (activityAdapter.getActivities().get(i).linkupId == id) {
                    try {
                        // The index comes from the adapter's list and is used on
                        // historyActivities, so both must hold the same items in the same order.
                        // An index out of range is caught and only printed.
                        historyActivities.get(i).isLiked = isLiked
                        historyActivities.get(i).likes = likesCount
                        activityAdapter.updateLikeState(i, isLiked, likesCount)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    break
                }
            }

            // Reached after the history search whether or not it matched, so an item present in
            // both sections is updated in both.
            if (!this::archiveAdapter.isInitialized) return

            for (j in archiveAdapter.getActivities().indices) {
                if (archiveAdapter.getActivities().get(j).linkupId == id) {
                    try {
                        archiveActivities.get(j).isLiked = isLiked
                        archiveActivities.get(j).likes = likesCount
                        archiveAdapter.updateLikeState(j, isLiked, likesCount)
                    } catch (e2: Exception) {
                        e2.printStackTrace()
                    }
                    return
                }
            }
        } else if (eventActivityGroupUpdate.eventName.equals(
                "activity_reported"
            )
        ) {
            // Reports are matched on groupId instead, and the matching item in each section is
            // marked with is_reported 1.
            val id2 = eventActivityGroupUpdate.groupId
            if (!this::activityAdapter.isInitialized) return

            for (k in activityAdapter.getActivities().indices) {
                if (activityAdapter.getActivities().get(k).linkupId == id2) {
                    try {
                        historyActivities.get(k).is_reported = 1
                        activityAdapter.setReported(k, 1)
                    } catch (e3: Exception) {
                        e3.printStackTrace()
                    }
                    break
                }
            }

            if (!this::archiveAdapter.isInitialized) return

            for (m in archiveAdapter.getActivities().indices) {
                if (archiveAdapter.getActivities().get(m).linkupId == id2) {
                    try {
                        archiveActivities.get(m).is_reported = 1
                        archiveAdapter.setReported(m, 1)
                    } catch (e4: Exception) {
                        e4.printStackTrace()
                    }
                    return
                }
            }
        }
    }

    /**
     * Swaps in the event's activityDetails for the first item with the same linkupId in each
     * section, history first. Only the adapters are changed, not historyActivities or
     * archiveActivities.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: LinkupActivityEvent) {
        val id = event.linkupId
        val activityDetails = event.activityDetails

        if (!this::activityAdapter.isInitialized) return

        for (i in activityAdapter.getActivities().indices) {
            if (activityAdapter.getActivities().get(i).linkupId == id) {
                try {
                    activityAdapter.replaceActivity(i, activityDetails)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                break
            }
        }

        if (!this::archiveAdapter.isInitialized) return

        for (j in archiveAdapter.getActivities().indices) {
            if (archiveAdapter.getActivities().get(j).linkupId == id) {
                try {
                    archiveAdapter.replaceActivity(j, activityDetails)
                } catch (e2: Exception) {
                    e2.printStackTrace()
                }
                return
            }
        }
    }


    /**
     * Reloads both sections from offset 0 with the current filters, for callers outside this
     * class.
     */
    fun reloadActivities() {
        loadActivities(true, 0)
    }

    /**
     * Sends the number of distinct chip types to the host's onTabPageChanged. For example, chips
     * of types 2, 2 and 3 give 2, and the value is 0 before any chip exists. The host must be a
     * DashboardActivity, or the cast throws a ClassCastException.
     */
    fun updateMenuBadge() {
        if (!this::filtersAdapter.isInitialized) {
            (getActivity() as DashboardActivity).onTabPageChanged(0)
            return
        }

        // number of distinct filter types in use
        val types = ArrayList<Int?>()
        for (f in filtersAdapter.data) {
            if (!types.contains(f.type)) {
                types.add(f.type)
            }
        }

        (getActivity() as DashboardActivity).onTabPageChanged(types.size)
    }

    /**
     * Returns a new empty list until the first chip is bound; otherwise it returns the adapter's
     * data.
     */
    fun getFilterList(): ArrayList<PojoBeaconFilter> {
        if (!this::filtersAdapter.isInitialized) return ArrayList<PojoBeaconFilter>()
        return filtersAdapter.data
    }

    /**
     * Returns a new empty list until categories have loaded; otherwise it returns the adapter's
     * types. onFilterRemoved iterates its indices, so before loading that loop does nothing.
     */
    fun getCategoryItems(): ArrayList<PojoActivityType> {
        if (!this::categoryAdapter.isInitialized) return ArrayList<PojoActivityType>()
        return categoryAdapter.types
    }

    /**
     * These functions take the fragment explicitly. They are the bodies of the lambdas and
     * observers set up in bindViews, scheduleCardsPosition, postCardsMarginUpdate and
     * observeCounts.
     */
    companion object {
        /**
         * Loads categories again only if they never arrived, then resets both lists.
         */
        private fun onSwipeRefresh(fragment: BeaconHistoryFragment, direction: SwipyRefreshLayoutDirection?) {
            if (!fragment::categoryAdapter.isInitialized) {
                fragment.loadCategories()
            }
            fragment.loadActivities(true, 0)
        }

        /**
         * Places the card skeleton below the search field and filter row, shows it, and starts a
         * reset load. With no chips, the offset is etHeight + 30dp. With chips but an rvFilters
         * height still at 0, it is etHeight + 50dp. Otherwise it is etHeight + rvHeight + 30dp.
         * For example, etHeight 120, rvHeight 90 and 30dp of 90 pixels give a top margin of 300.
         */
        private fun positionCardsLayout(fragment: BeaconHistoryFragment, etHeight: Int) {
            val rvHeight = fragment.rvFilters.getHeight()
            val offset = if (fragment.filtersAdapter.data.size == 0) {
                etHeight + fragment.getResources().getDimension(R.dimen.value_30dp)
            } else if (fragment.filtersAdapter.data.size > 0 && rvHeight == 0) {
                etHeight + fragment.getResources().getDimension(R.dimen.value_50dp)
            } else {
                etHeight + rvHeight + fragment.getResources().getDimension(R.dimen.value_30dp)
            }

            val top = offset.toInt()

            // The skeleton stays visible until the load's response calls hideShimmer.
            fragment.shimmerCardsLayout.setVisibility(View.VISIBLE)

            val lp =
                fragment.shimmerCardsLayout.getLayoutParams() as RelativeLayout.LayoutParams
            lp.topMargin = top
            fragment.shimmerCardsLayout.setLayoutParams(lp)

            // This is where every bindFilters call becomes a request. reset is true, so old pages
            // are dropped when the response arrives.
            fragment.loadActivities(true, 0)
        }

        /**
         * Sets the card skeleton's top margin to the category row height plus 12dp. For example,
         * 150 + 36 = 186 pixels at density 3. Any exception from the cast or the layout update is
         * printed and ignored.
         */
        private fun updateCardsMargin(fragment: BeaconHistoryFragment) {
            try {
                val height: Float = fragment.rvCategories.getHeight() +
                        fragment.getResources().getDimension(R.dimen.value_12dp)
                val lp =
                    fragment.shimmerCardsLayout.getLayoutParams() as RelativeLayout.LayoutParams
                lp.topMargin = height.toInt()
                fragment.shimmerCardsLayout.setLayoutParams(lp)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        /**
         * A non-zero count shows the history section, titled with the formatted count in
         * parentheses. Zero hides the section and resets the title. The see-more link starts
         * hidden and reappears only while fewer items are loaded than the count, for example 4 of
         * 12.
         */
        private fun updateHistoryHeader(fragment: BeaconHistoryFragment, count: Int?) {
            fragment.tvSeeMoreHistory.setVisibility(View.GONE)
            if (count == null || count != 0) {
                fragment.llHistory.setVisibility(View.VISIBLE)
                fragment.tvTitleHistory.setText(
                    fragment.getString(R.string.history) + " (" + AppUtils.formatCount(
                        fragment.getActivity(),
                        count!!
                    ) + ")"
                )
                // After the last page, with 12 of 12 loaded, the link stays hidden.
                if (fragment.historyActivities.size < count!!) {
                    fragment.tvSeeMoreHistory.setVisibility(View.VISIBLE)
                }
            } else {
                fragment.tvTitleHistory.setText(fragment.getString(R.string.history))
                fragment.llHistory.setVisibility(View.GONE)
            }
        }

        /**
         * Follows the same rules as updateHistoryHeader, applied to the archive section, its list
         * and its see-more link.
         */
        private fun updateArchiveHeader(fragment: BeaconHistoryFragment, count: Int?) {
            fragment.tvSeeMoreArchive.setVisibility(View.GONE)
            if (count == null || count != 0) {
                fragment.llArchive.setVisibility(View.VISIBLE)
                fragment.tvTitleArchive.setText(
                    fragment.getString(R.string.archive) + " (" + AppUtils.formatCount(
                        fragment.getActivity(),
                        count!!
                    ) + ")"
                )
                if (fragment.archiveActivities.size < count!!) {
                    fragment.tvSeeMoreArchive.setVisibility(View.VISIBLE)
                }
            } else {
                fragment.tvTitleArchive.setText(fragment.getString(R.string.archive))
                fragment.llArchive.setVisibility(View.GONE)
            }
        }
    }
}
