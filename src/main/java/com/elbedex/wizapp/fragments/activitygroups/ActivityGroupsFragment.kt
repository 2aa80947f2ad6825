/*
 * Lists history groups and archived groups fetched in pages of 10 from getGroupsHistory. Above the
 * lists sit a row of activity-type categories loaded from getAllPreferences and a strip of
 * selected filter chips. Filters come either from category taps or from a BeaconFilterGroup event,
 * and each change rebuilds the filter adapter, recomputes the list's top margin and reloads from
 * offset 0, with buildQueryParams turning the filters into query parameters. Paging, the "see
 * more" links and refreshes all go through loadGroupsHistory, whose status value picks which
 * offset is sent and which count LiveData is updated. EventBus events from other screens patch
 * single items of the history adapter in place.
 */
package com.elbedex.wizapp.fragments.activitygroups

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.elbedex.SwiftSpar.R
import com.elbedex.wizapp.activities.DashboardActivity
import com.elbedex.wizapp.activities.group.GroupsActivity
import com.elbedex.wizapp.activities.group.SearchGroupsActivity
import com.elbedex.wizapp.activities.profile.update0422.activitylist.GroupActivityAdapter
import com.elbedex.wizapp.activity.adapter.ActivityTypeAdapter
import com.elbedex.wizapp.adapters2.SelectedFilterAdapter
import com.elbedex.wizapp.apiClients.ApiClient
import com.elbedex.wizapp.apiClients.AppConstants
import com.elbedex.wizapp.binding.ActivityGroupsBinding
import com.elbedex.wizapp.models.ActivityGroupDetailDataModel
import com.elbedex.wizapp.models.ApiResponse5
import com.elbedex.wizapp.models.activity.PojoActivityType
import com.elbedex.wizapp.models.activity.PojoBeaconFilter
import com.elbedex.wizapp.models.group.GroupArchiveHistoryResponse
import com.elbedex.wizapp.models.preferences.ActivityTypesResponse
import com.elbedex.wizapp.utils.codec.AppUtils
import com.elbedex.wizapp.utils.BeaconFilterGroup
import com.elbedex.wizapp.utils.EndlessRecyclerOnScrollListener
import com.elbedex.wizapp.utils.events.AnalyticsEvent
import com.elbedex.wizapp.utils.events.EmptyEvent
import com.elbedex.wizapp.utils.events.GroupDetailEvent
import com.elbedex.wizapp.utils.events.GroupStatusChangedEvent
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.util.Calendar

class ActivityGroupsFragment : Fragment(), View.OnClickListener
{
    // Assigned in onCreateView and never cleared, so callbacks that arrive later still reach the
    // views it was inflated with.
    lateinit var binding: ActivityGroupsBinding
    // Created only once the activity types response succeeds, which is why every use is guarded by
    // an isInitialized check or sits inside that response path.
    lateinit var categoryAdapter: ActivityTypeAdapter
    // Replaced with a new instance on every setupFilters call, so code must read the field each
    // time rather than keep an older reference.
    lateinit var filtersAdapter: SelectedFilterAdapter
    lateinit var groupsAdapter: GroupActivityAdapter
    lateinit var archiveGroupsAdapter: GroupActivityAdapter
    private var selectedActivityType: PojoActivityType? = null
    private lateinit var endlessScrollListener: EndlessRecyclerOnScrollListener
    // Appended and cleared in step with groupsAdapter, so index i addresses the same group in
    // both; its size is the offset for the next history page.
    var historyGroups = ArrayList<ActivityGroupDetailDataModel>()
        private set
    // Appended and cleared in step with archiveGroupsAdapter; its size is the offset for the next
    // archive page.
    var archiveGroups = ArrayList<ActivityGroupDetailDataModel>()
        private set

    // Starts at 0, so the history section stays hidden until a response posts a non-zero count.
    val historyCountLiveData: MutableLiveData<Int> = MutableLiveData(0)
    val archiveCountLiveData: MutableLiveData<Int> = MutableLiveData(0)

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        binding = ActivityGroupsBinding.inflate(inflater, container, false)
        return binding.root
    }

    // setupViews must run first because it creates groupsAdapter and archiveGroupsAdapter, and
    // resetGroupLists dereferences both lateinit adapters. The first page load uses status 0,
    // which fills both lists and posts both counts.
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews(view)
        resetGroupLists()
        observeLiveData()
        loadGroupsHistory()
        fetchActivityTypes()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    // Registration is made in onStart but removed only here, so the fragment keeps receiving
    // events while stopped, for as long as it exists.
    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    // Shares the exact pattern of formatEndDate; both are used to produce the start_date and
    // end_date strings sent to the server.
    private fun formatStartDate(timeInMillis: Long): String = AppUtils.getDateFromMilliseconds(
        timeInMillis,
        "yyyy-MM-dd HH:mm:ss",
        true, null
    )

    // The no-data panel appears only when both lists are empty. The "no filter results" text shows
    // only if at least one filter is active, so an empty result without filters shows the panel
    // without that text.
    private fun updateEmptyState() {
        if (historyGroups.isEmpty() && archiveGroups.isEmpty()) {
            binding.layoutNoData.visibility = View.VISIBLE
            if (!::filtersAdapter.isInitialized || filtersAdapter.data.isEmpty()) binding.tvNoFilterResults.visibility = View.GONE
            else binding.tvNoFilterResults.visibility = View.VISIBLE
        } else {
            binding.layoutNoData.visibility = View.GONE
        }
    }

    // Runs posted after layout so that rvSelectedFilters has a measured height. With no filters
    // the inset is tab height plus 30dp. With filters that are not yet measured (height 0), 60dp
    // is used in place of the strip's height. Otherwise it is tab height plus strip height plus
    // 30dp, for example 120 + 90 + 30dp. Because the filters changed, it then resets paging and
    // reloads from offset 0.
    private fun adjustListTopMargin(tabHeight:Int) {
        val height = binding.rvSelectedFilters.height
        val inset: Float = if (filtersAdapter.data.size == 0) {
            tabHeight + requireContext().resources.getDimension(R.dimen.value_30dp)
        } else if (filtersAdapter.data.size > 0 && height == 0) {
            tabHeight + requireContext().resources.getDimension(R.dimen.value_60dp)
        } else {
            tabHeight + height + requireContext().resources.getDimension(R.dimen.value_30dp)
        }
        binding.listProgress.visibility = View.VISIBLE
        val params = binding.listProgress.layoutParams as RelativeLayout.LayoutParams
        params.topMargin = inset.toInt()
        binding.listProgress.layoutParams = params
        // Resetting the scroll listener keeps its page counter in line with the lists that the
        // reload is about to clear.
        endlessScrollListener.resetState()
        loadGroupsHistory(true, 0)
    }

    // Observed with viewLifecycleOwner, so updates stop when the view is destroyed. The values are
    // posted from network callbacks and delivered on the main thread.
    private fun observeLiveData() {
        historyCountLiveData.observe(viewLifecycleOwner) { count ->
            binding.tvHistorySeeMore.visibility = View.GONE
            // A null count counts as present, so the section is shown and the null is passed to
            // formatCount.
            if (count == null || count != 0) {
                binding.layoutHistory.visibility = View.VISIBLE
                binding.tvHistoryTitle.text =
                    getString(R.string.history) + " (" + AppUtils.formatCount(activity, count) + ")"
            } else {
                binding.tvHistoryTitle.text = getString(R.string.history)
                binding.layoutHistory.visibility = View.GONE
            }
        }
        archiveCountLiveData.observe(viewLifecycleOwner) { }
    }

    override fun onStart() {
        super.onStart()
        // The check avoids a second register when onStart runs again after onStop, because
        // EventBus rejects registering a subscriber twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    // Posting defers the read until rvActivityTypes has been laid out with its new adapter;
    // reading height directly would give the stale value, often 0.
    private fun scheduleTopMargin() {
        binding.rvActivityTypes.post { applyTopMargin() }
    }

    // Places the progress indicator below the category row: row height plus 12dp. The catch covers
    // requireContext throwing when the fragment has detached before the posted runnable runs.
    private fun applyTopMargin() {
        try {
            val inset = binding.rvActivityTypes.height + requireContext().resources.getDimension(R.dimen.value_12dp)
            val prams = binding.listProgress.layoutParams as RelativeLayout.LayoutParams
            prams.topMargin = inset.toInt()
            binding.listProgress.layoutParams = prams
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // Each call builds a fresh adapter from the given list, then recomputes layout and the toolbar
    // count. Through updateFilterLayout it also triggers a full reload, so every filter change,
    // including an empty list, refetches page one.
    private fun setupFilters(filters: ArrayList<PojoBeaconFilter>) {
        // activity!! throws if the fragment is not attached when filters change.
        filtersAdapter = SelectedFilterAdapter(activity!!, filters, object : SelectedFilterAdapter.SelectedFilterListener {
            override fun onFilterRemoved( model: PojoBeaconFilter) {
                // There is no break, so every category whose id matches the removed category
                // filter is deselected.
                val types = getCategoryActivityTypes()
                for (i in 0 until types.size) {
                    if (model.type == 2 && types[i].activityTypeId == model.id) {
                        types[i].selected = false
                        categoryAdapter.notifyItemChanged(i)
                    }
                }
                // The count and layout are refreshed after the category sync, so the reload
                // triggered by updateFilterLayout sees the adapter without the removed chip.
                updateToolbarFilterCount()
                updateFilterLayout()
                if (filtersAdapter.data.size == 0) binding.rvSelectedFilters.visibility = View.GONE
                else binding.rvSelectedFilters.visibility = View.VISIBLE
            }
        })
        binding.rvSelectedFilters.adapter = filtersAdapter
        updateFilterLayout()
        updateToolbarFilterCount()
        if (filtersAdapter.data.size == 0) binding.rvSelectedFilters.visibility = View.GONE
        else binding.rvSelectedFilters.visibility = View.VISIBLE
    }

    // Replaces both backing lists and clears both adapters together, keeping the index alignment
    // that the event handlers rely on.
    private fun resetGroupLists() {
        historyGroups = ArrayList()
        groupsAdapter.clearGroups()
        archiveGroups = ArrayList()
        archiveGroupsAdapter.clearGroups()
    }

    // Returns an empty list before any filter has been chosen, so callers never see an
    // uninitialized adapter.
    fun getSelectedFilters(): ArrayList<PojoBeaconFilter> {
        if (!::filtersAdapter.isInitialized) return ArrayList()
        return filtersAdapter.data
    }

    // Captures the category row height now, then waits for the filter strip to be laid out before
    // adjusting the margin and reloading.
    fun updateFilterLayout() {
        val tabHeight = binding.rvActivityTypes.height
        binding.rvSelectedFilters.post { adjustListTopMargin(tabHeight) }
    }

    // If the categories failed to load earlier, they are requested again. The list reload always
    // restarts at offset 0, and the response clears old items before appending, so the old content
    // stays visible until data arrives.
    fun refreshGroups() {
        if (!::categoryAdapter.isInitialized) fetchActivityTypes()
        endlessScrollListener.resetState()
        loadGroupsHistory(true, 0)
    }

    // The badge counts distinct filter types, not chips: chips of types 2, 2 and 4 give 2. Before
    // any filter exists the host is told 0. Only DashboardActivity and GroupsActivity hosts are
    // notified.
    fun updateToolbarFilterCount() {
        if (!::filtersAdapter.isInitialized) {
            if (activity is DashboardActivity) (activity as DashboardActivity).onTabPageChanged(0)
            else if (activity is GroupsActivity) (activity as GroupsActivity).setFilterCount(0)
            return
        }

        val filterCountArray: ArrayList<Int> = ArrayList()
        for (filter in filtersAdapter.data) {
            if (!filterCountArray.contains(filter.type)) filterCountArray.add(filter.type)
        }

        if (activity is DashboardActivity) (activity as DashboardActivity).onTabPageChanged(
            filterCountArray.size
        )
        else if (activity is GroupsActivity) (activity as GroupsActivity).setFilterCount(
            filterCountArray.size
        )
    }

    // Returns the adapter's own list, so flags changed on its items are what the adapter renders
    // once it is notified.
    fun getCategoryActivityTypes(): ArrayList<PojoActivityType> {
        if (!::categoryAdapter.isInitialized) return ArrayList()
        return categoryAdapter.types
    }

    // Each "see more" link hides itself and shows its own progress until loadGroupsHistory's
    // response hides it again.
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_history_see_more -> {
                binding.tvHistorySeeMore.visibility = View.GONE
                binding.historyProgress.visibility = View.VISIBLE
                // withUserName false plus status 1 sends historyGroups.size as the offset, so with
                // 10 items loaded the next request asks for offset 10.
                loadGroupsHistory(false, 1)
            }
            R.id.tv_archive_see_more -> {
                binding.tvArchiveSeeMore.visibility = View.GONE
                binding.archiveProgress.visibility = View.VISIBLE
                // Status 2 pages the archive list using archiveGroups.size as the offset.
                loadGroupsHistory(false, 2)
            }
            R.id.et_search -> startActivity(
                Intent(
                    activity,
                    SearchGroupsActivity::class.java
                )
            )
        }
    }

    // The layout manager of rvGroups must be a GridLayoutManager, or the cast throws while the
    // view is being set up.
    private fun setupViews(view: View) {
        binding.swipeRefreshLayout.setColorScheme(R.color.login_btn_color)
        binding.swipeRefreshLayout.setOnRefreshListener {
            refreshFromSwipe(it)
        }
        setItemWidths()
        val layoutManager = binding.rvGroups.layoutManager
        // Each scroll near the end requests the next history page (status 1); the current_page
        // value supplied by the listener is not used, since the offset comes from
        // historyGroups.size.
        endlessScrollListener = object : EndlessRecyclerOnScrollListener(layoutManager as GridLayoutManager) {
            override fun onLoadMore(current_page: Int, totalItems: Int, view: RecyclerView?) {
                loadGroupsHistory(false, 1)
            }
        }
        binding.rvGroups.addOnScrollListener(endlessScrollListener)
        groupsAdapter = GroupActivityAdapter(ArrayList(), activity)
        binding.rvGroups.adapter = groupsAdapter
        archiveGroupsAdapter = GroupActivityAdapter(ArrayList(), activity)
        binding.rvArchiveGroups.adapter = archiveGroupsAdapter
        binding.tvHistorySeeMore.setOnClickListener(this)
        binding.tvArchiveSeeMore.setOnClickListener(this)
        binding.etSearch.setOnClickListener(this)
    }

    // Swipes in either direction lead to the same full refresh.
    private fun refreshFromSwipe(direction: SwipyRefreshLayoutDirection) {
        refreshGroups()
    }

    // The first argument is empty and the second is "51"; the meaning of these values is not shown
    // here. On success the categories become the adapter for rvActivityTypes, and the row's margin
    // is recomputed afterwards. The main progress bar is hidden whether the request succeeds or
    // fails.
    private fun fetchActivityTypes() {
        ApiClient.getAuthenticatedApi().getAllPreferences("", "51", "")
            .enqueue(object : Callback<ActivityTypesResponse> {
                override fun onResponse(call: Call<ActivityTypesResponse>, response: Response<ActivityTypesResponse>) {
                    try {
                        binding.progressBar.visibility = View.GONE

                        if (response.code() == AppConstants.HTTP_OK) {
                            val types = ArrayList<PojoActivityType>()
                            // A missing body or activityType list throws on !!, and the catch
                            // below swallows it, so no category row or filter adapter is created
                            // in that case.
                            for (item in response.body()?.data?.activityType!!) {
                                // Each category starts unselected, with 0 in the fourth position.
                                types.add(
                                    PojoActivityType(
                                        item.reference_id,
                                        item.activity_type_image,
                                        item.activity_type_id,
                                        0,
                                        item.activity_type_name,
                                        false
                                    )
                                )
                            }

                            // The listener reads model.selected as the category's new state. It
                            // turns a tap into adding or removing a type-2 chip, and setupFilters
                            // then rebuilds the strip and reloads.
                            categoryAdapter = ActivityTypeAdapter(activity!!, types, object : ActivityTypeAdapter.ActivityTypeListener {
                                override fun onItemSelected( position: Int, model: PojoActivityType) {
                                    // With no chips yet, only a selection matters; deselecting
                                    // when no filter adapter exists does nothing.
                                    if (!::filtersAdapter.isInitialized) {
                                        if (model.selected) {
                                            val filter = PojoBeaconFilter(model.activityTypeId, 2, model.activityTypeName, true)
                                            val filters: ArrayList<PojoBeaconFilter> = ArrayList()
                                            filters.add(filter)
                                            setupFilters(filters)
                                        }
                                    } else {
                                        if (!model.selected) {
                                            // Only the first chip of type 2 with this id is
                                            // removed; break stops the loop before the list it
                                            // iterates is rebuilt.
                                            for (i in 0 until filtersAdapter.data.size) {
                                                val filter = filtersAdapter.data[i]
                                                if (filter.type == 2 && filter.id == model.activityTypeId) {
                                                    filtersAdapter.removeFilter(i)
                                                    setupFilters(filtersAdapter.data)
                                                    break
                                                }
                                            }
                                        } else {
                                            // Adding does not check for an existing chip with the
                                            // same id, so the same category can appear twice if
                                            // selected again without being removed.
                                            val filter = PojoBeaconFilter(model.activityTypeId, 2, model.activityTypeName, true)
                                            filtersAdapter.addFilter(filter)
                                            setupFilters(filtersAdapter.data)
                                        }
                                    }
                                }
                            })
                            binding.rvActivityTypes.adapter = categoryAdapter
                            scheduleTopMargin()
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }

                override fun onFailure(call: Call<ActivityTypesResponse>, t: Throwable) {
                    try {
                        binding.progressBar.visibility = View.GONE
                    } catch (e: java.lang.Exception) {
                        e.printStackTrace()
                    }
                }
            })
    }

    // Same pattern as formatStartDate; used for end_date in most date-filter branches.
    private fun formatEndDate(timeInMillis: Long): String = AppUtils.getDateFromMilliseconds(
        timeInMillis,
        "yyyy-MM-dd HH:mm:ss",
        true, null
    )

    // Joins the ids of type-6 chips in chip order, such as ids 3 and 7 giving "3,7", and gives ""
    // when none exist. It reads filtersAdapter without a guard, so it must only run after
    // buildQueryParams' initialization check.
    private fun buildGroupAgeParam(): String {
        var value = ""
        for (filter in filtersAdapter.data) {
            if (filter.type == 6) {
                value = if (value.isBlank()) filter.id.toString()
                else value + "," + filter.id
            }
        }
        return value
    }

    // Joins type-2 chip ids but leaves out -1, because that id is sent as is_online instead. Chips
    // 5, -1 and 9 give "5,9".
    private fun buildActivityTypeParam(): String {
        var value = ""
        for (filter in filtersAdapter.data) {
            if (filter.type == 2 && filter.id != -1) {
                value = if (value.isBlank()) filter.id.toString()
                else value + "," + filter.id
            }
        }
        return value
    }

    // Joins type-4 chip ids the same way and feeds group_gender. Duplicate ids are kept.
    private fun buildGenderParam(): String {
        var value = ""
        for (filter in filtersAdapter.data) {
            if (filter.type == 4) {
                value = if (value.isBlank()) filter.id.toString()
                else value + "," + filter.id
            }
        }
        return value
    }

    // Without any filter adapter, the base parameters are returned unchanged. Otherwise type-3
    // chips set a date range, type-5 sets activity_progress, type-2 with id -1 sets is_online, and
    // types 2, 6 and 4 are joined into list parameters. The map passed in is filled and returned.
    private fun buildQueryParams(requestParams: HashMap<String,String>, excludeActivityType: Boolean): HashMap<String,String> {
        if (!::filtersAdapter.isInitialized) return requestParams
        var startDate: String
        var endDate: String
        var calendar: Calendar
        for (filter in filtersAdapter.data) {
            when (filter.type) {
                // Every type-3 chip writes start_date and end_date. With several such chips the
                // last one wins, and an id outside 0 to 4 writes two empty strings.
                3 -> {
                    startDate = ""
                    endDate = ""
                    when (filter.id) {
                        // Today: midnight to 23:59 with seconds zeroed, so the end is 23:59:00.
                        0 -> {
                            calendar = Calendar.getInstance()
                            calendar[Calendar.HOUR_OF_DAY] = 0
                            calendar[Calendar.MINUTE] = 0
                            calendar[Calendar.SECOND] = 0
                            calendar[Calendar.MILLISECOND] = 0
                            startDate = formatStartDate(calendar.timeInMillis)
                            calendar[Calendar.HOUR_OF_DAY] = 23
                            calendar[Calendar.MINUTE] = 59
                            calendar[Calendar.SECOND] = 0
                            calendar[Calendar.MILLISECOND] = 0
                            endDate = formatEndDate(calendar.timeInMillis)
                        }
                        // Tomorrow: the date moves one day ahead first, then the same midnight to
                        // 23:59:00 bounds are applied.
                        1 -> {
                            calendar = Calendar.getInstance()
                            calendar.add(Calendar.DATE, 1)
                            calendar[Calendar.HOUR_OF_DAY] = 0
                            calendar[Calendar.MINUTE] = 0
                            calendar[Calendar.SECOND] = 0
                            calendar[Calendar.MILLISECOND] = 0
                            startDate = formatStartDate(calendar.timeInMillis)
                            calendar[Calendar.HOUR_OF_DAY] = 23
                            calendar[Calendar.MINUTE] = 59
                            calendar[Calendar.SECOND] = 0
                            calendar[Calendar.MILLISECOND] = 0
                            endDate = formatEndDate(calendar.timeInMillis)
                        }
                        // Current week with Monday as the first day: the start is the Monday of
                        // that week, and adding 6 days gives the following Sunday at 23:59:00. On
                        // a Thursday, this spans the Monday three days back through the Sunday
                        // three days ahead.
                        2 -> {
                            calendar = Calendar.getInstance()
                            calendar.firstDayOfWeek = Calendar.MONDAY
                            calendar[Calendar.DAY_OF_WEEK] = calendar.firstDayOfWeek
                            calendar[Calendar.HOUR_OF_DAY] = 0
                            calendar[Calendar.MINUTE] = 0
                            calendar[Calendar.SECOND] = 0
                            calendar[Calendar.MILLISECOND] = 0
                            startDate = formatStartDate(calendar.timeInMillis)
                            calendar.add(Calendar.DATE, 6)
                            calendar[Calendar.HOUR_OF_DAY] = 23
                            calendar[Calendar.MINUTE] = 59
                            calendar[Calendar.SECOND] = 0
                            calendar[Calendar.MILLISECOND] = 0
                            endDate = formatEndDate(calendar.timeInMillis)
                        }
                        // Current month: adding 0 months leaves the date unchanged, then the first
                        // and last actual days of the month are used, so a 30-day month ends on
                        // day 30.
                        3 -> {
                            calendar = Calendar.getInstance()
                            calendar.add(Calendar.MONTH, 0)
                            calendar[Calendar.DATE] = calendar.getActualMinimum(Calendar.DAY_OF_MONTH)
                            calendar[Calendar.HOUR_OF_DAY] = 0
                            calendar[Calendar.MINUTE] = 0
                            calendar[Calendar.SECOND] = 0
                            calendar[Calendar.MILLISECOND] = 0
                            startDate = formatStartDate(calendar.timeInMillis)
                            calendar[Calendar.DATE] = calendar.getActualMaximum(Calendar.DAY_OF_MONTH)
                            calendar[Calendar.HOUR_OF_DAY] = 23
                            calendar[Calendar.MINUTE] = 59
                            calendar[Calendar.SECOND] = 0
                            calendar[Calendar.MILLISECOND] = 0
                            endDate = formatEndDate(calendar.timeInMillis)
                        }
                        // A custom range reads millisecond timestamps from extra, either
                        // "start,end" or a single value used for both bounds. A non-numeric part
                        // makes toLong throw, and the exception is not caught here.
                        4 -> {
                            if (filter.extra.contains(",")) {
                                calendar = Calendar.getInstance()
                                calendar.timeInMillis = filter.extra.split(",")[0]
                                    .toLong()
                                calendar[Calendar.HOUR_OF_DAY] = 0
                                calendar[Calendar.MINUTE] = 0
                                calendar[Calendar.SECOND] = 0
                                calendar[Calendar.MILLISECOND] = 0
                                startDate = formatStartDate(calendar.timeInMillis)
                                calendar.timeInMillis = filter.extra.split(",")[1]
                                    .toLong()
                                calendar[Calendar.HOUR_OF_DAY] = 23
                                calendar[Calendar.MINUTE] = 59
                                calendar[Calendar.SECOND] = 0
                                calendar[Calendar.MILLISECOND] = 0
                                endDate = formatStartDate(calendar.timeInMillis)
                            } else {
                                calendar = Calendar.getInstance()
                                calendar.timeInMillis = filter.extra.toLong()
                                calendar[Calendar.HOUR_OF_DAY] = 0
                                calendar[Calendar.MINUTE] = 0
                                calendar[Calendar.SECOND] = 0
                                calendar[Calendar.MILLISECOND] = 0
                                startDate = formatStartDate(calendar.timeInMillis)
                                calendar.timeInMillis = filter.extra.toLong()
                                calendar[Calendar.HOUR_OF_DAY] = 23
                                calendar[Calendar.MINUTE] = 59
                                calendar[Calendar.SECOND] = 0
                                calendar[Calendar.MILLISECOND] = 0
                                endDate = formatEndDate(calendar.timeInMillis)
                            }
                        }
                    }
                    requestParams["start_date"] = startDate
                    requestParams["end_date"] = endDate
                }
                5 -> {
                    // Id 0 maps to "1"; any other id, including a negative one, maps to "2".
                    val progressType = if (filter.id == 0) "1" else "2"
                    requestParams["activity_progress"] = progressType
                }
                2 -> {
                    if (filter.id == -1) requestParams["is_online"] = "1"
                }
            }
        }

        // Every caller in this file passes false, so filter-derived activity types are always
        // considered.
        if (!excludeActivityType) {
            val activityTypeParam = buildActivityTypeParam()
            // Put replaces any activity_type set earlier from selectedActivityType, but only when
            // at least one category chip exists.
            if (!activityTypeParam.isBlank()) requestParams["activity_type"] = activityTypeParam
        }

        val groupAgeParam = buildGroupAgeParam()
        if (!groupAgeParam.isBlank()) requestParams["group_age_group"] = groupAgeParam

        val genderParam = buildGenderParam()
        if (!genderParam.isBlank()) requestParams["group_gender"] = genderParam
        return requestParams
    }

    // adapterType is sent as status: 0 loads both lists, 1 pages history, 2 pages archive.
    // withUserName forces offset 0 and clears both lists when the response arrives. A refresh is
    // (true, 0), the first load (false, 0), and "see more" is (false, 1) or (false, 2).
    private fun loadGroupsHistory(withUserName: Boolean = false, adapterType: Int = 0) {
        binding.layoutNoData.visibility = View.GONE
        val requestParams = HashMap<String, String>()
        requestParams["status"] = adapterType.toString()
        requestParams["limit"] = "10"
        when {
            // Because this is a when, a refresh with status 1 or 2 still starts at offset 0
            // instead of the list size.
            adapterType == 0 || withUserName -> requestParams["offset"] = "0"
            adapterType == 1 -> requestParams["offset"] = historyGroups.size.toString()
            adapterType == 2 -> requestParams["offset"] = archiveGroups.size.toString()
        }
        requestParams["timezone"] = AppUtils.getTimeZone()
        if (selectedActivityType != null) requestParams["activity_type"] = selectedActivityType!!.activityTypeId.toString()

        ApiClient.getAuthenticatedApi().getGroupsHistory(
            buildQueryParams(requestParams, false)
        ).enqueue(object : Callback<ApiResponse5> {
            override fun onResponse(call: Call<ApiResponse5>?, response: Response<ApiResponse5>) {
                try {
                    binding.layoutError.visibility = View.GONE
                    binding.swipeRefreshLayout.isRefreshing = false
                    // Clearing happens after the response rather than before the request, so the
                    // old items stay visible while loading. A non-OK response with withUserName
                    // still leaves the lists empty.
                    hideProgressViews()

                    if (withUserName) resetGroupLists()

                    if (response.code() == AppConstants.HTTP_OK) {
                        // body()!! throws on an empty body; the catch below then skips
                        // updateEmptyState and the progress hiding.
                        val responseModel = response.body()!!.toResponseModel(
                            GroupArchiveHistoryResponse::class.java
                        )

                        // Each item is flagged by the list it came in. Both lists from every
                        // response are appended, whatever status was asked for.
                        for (i in 0 until responseModel.historyGroups.size) responseModel.historyGroups[i].history = true
                        historyGroups.addAll(responseModel.historyGroups)
                        groupsAdapter.appendGroups(responseModel.historyGroups)

                        for (i in 0 until responseModel.archiveGroups.size) responseModel.archiveGroups[i].archive = true
                        archiveGroups.addAll(responseModel.archiveGroups)
                        archiveGroupsAdapter.appendGroups(responseModel.archiveGroups)

                        // After a refresh the grid scrolls back to the first item.
                        if (withUserName) binding.rvGroups.smoothScrollToPosition(0)

                        // status 0 loads both lists, 1 more history groups, 2 more archive groups
                        if (adapterType == 0) {
                            historyCountLiveData.postValue(responseModel.groupHistoryCount)
                            archiveCountLiveData.postValue(responseModel.groupArchiveCount)
                        } else if (adapterType == 1) {
                            historyCountLiveData.postValue(responseModel.groupHistoryCount)
                        } else if (adapterType == 2) {
                            archiveCountLiveData.postValue(responseModel.groupArchiveCount)
                        }
                    }
                    // Runs for non-OK responses as well, so a failed refresh that cleared the
                    // lists shows the no-data panel.
                    updateEmptyState()

                    if (adapterType == 1) binding.historyProgress.visibility = View.GONE
                    else if (adapterType == 2) binding.archiveProgress.visibility = View.GONE
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            // The old items are kept and the error panel is shown over them; the spinners are
            // stopped so another refresh can be started.
            override fun onFailure(call: Call<ApiResponse5>?, t: Throwable?) {
                try {
                    binding.layoutError.visibility = View.VISIBLE
                    binding.swipeRefreshLayout.isRefreshing = false
                    hideProgressViews()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        })
    }

    private fun hideProgressViews() {
        binding.progressBar.visibility = View.GONE
        binding.listProgress.visibility = View.GONE
    }

    // Each placeholder card is half the screen width minus 14dp. On a 1080 px wide screen at
    // density 3, that is 540 − 42 = 498 px.
    private fun setItemWidths() {
        val cardWidth = (requireContext().resources.displayMetrics.widthPixels / 2 - requireContext().resources.getDimension(
            R.dimen.value_14dp
        )).toInt()
        // one LayoutParams instance is shared by all four placeholder items
        val param = binding.placeholderItem1.layoutParams
        param.width = cardWidth
        binding.placeholderItem1.layoutParams = param
        binding.placeholderItem2.layoutParams = param
        binding.placeholderItem3.layoutParams = param
        binding.placeholderItem4.layoutParams = param
    }

    // Only events with index 1 are handled here. All filter lists in the map are flattened into
    // one chip list in map order. The category row is then synced to the type-2 ids, or fully
    // deselected if the map has no key 2. setupFilters finally rebuilds the strip and reloads.
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: BeaconFilterGroup) {
        if (event.index != 1) return
        val filters: ArrayList<PojoBeaconFilter> = ArrayList()
        for ((key, value) in event.filtersMap) {
            filters.addAll(value)
            if (key == 2 && ::categoryAdapter.isInitialized) {
                val selectTypeIds: MutableList<Int> = ArrayList()
                for (filter in value) selectTypeIds.add(filter.id)
                for (i in 0 until categoryAdapter.types.size)
                    // Each category's selected flag is overwritten, so categories missing from the
                    // event become unselected.
                    categoryAdapter.types[i].selected = selectTypeIds.contains(categoryAdapter.types[i].activityTypeId)
                categoryAdapter.notifyDataSetChanged()
            }
        }
        // Without a type-2 entry, no category stays selected, keeping the row in line with the
        // chips that follow.
        if (!event.filtersMap.containsKey(2) && ::categoryAdapter.isInitialized) {
            for (i in 0 until categoryAdapter.types.size)
                categoryAdapter.types[i].selected = false
            categoryAdapter.notifyDataSetChanged()
        }
        setupFilters(filters)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: EmptyEvent) {
        if (!::groupsAdapter.isInitialized) return
        if (groupsAdapter.groups.size > 0) {
            groupsAdapter.groups[0].groupId
        }
    }

    // Only the history adapter is searched, and only the first group with the matching id is
    // updated. The archive list is left as it is.
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: GroupStatusChangedEvent) {
        if (!::groupsAdapter.isInitialized) return
        for (i in 0 until groupsAdapter.groups.size) {
            if (groupsAdapter.groups[i].groupId == event.groupId) {
                groupsAdapter.updateGroupStatus(i, event.status)
                break
            }
        }
    }

    // For "group_liked", the group id is carried in userId, the liked flag in value1 and the like
    // count in value2. For "group_reported", the id comes from groupId. Both branches update the
    // backing list and the adapter at the same index, relying on their alignment. Other event
    // names are ignored.
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(eventActivityGroupUpdate: AnalyticsEvent) {
        if (eventActivityGroupUpdate.eventName == "group_liked") {
            val groupId: Int = eventActivityGroupUpdate.userId
            val isLiked: Int = eventActivityGroupUpdate.value1
            val likeCount: Int = eventActivityGroupUpdate.value2
            if (!::groupsAdapter.isInitialized) return
            for (i in 0 until groupsAdapter.groups.size) {
                if (groupsAdapter.groups[i].groupId == groupId) {
                    try {
                        // The catch keeps an index that is out of range for historyGroups from
                        // reaching the EventBus caller. The break then stops at the first match
                        // either way.
                        historyGroups[i].is_liked = isLiked
                        historyGroups[i].likeCount = likeCount
                        groupsAdapter.updateLikeState(i, isLiked, likeCount)
                    } catch (e: java.lang.Exception) {
                        e.printStackTrace()
                    }
                    break
                }
            }
        } else if (eventActivityGroupUpdate.eventName == "group_reported") {
            val groupId = eventActivityGroupUpdate.groupId
            if (!::groupsAdapter.isInitialized) return
            for (i in 0 until groupsAdapter.groups.size) {
                if (groupsAdapter.groups[i].groupId == groupId) {
                    try {
                        // Reported is always set to 1; there is no path here that clears it.
                        historyGroups[i].is_reported = 1
                        groupsAdapter.updateReportedStatus(i, 1)
                    } catch (e: java.lang.Exception) {
                        e.printStackTrace()
                    }
                    break
                }
            }
        }
    }

    // Replaces only the first matching group in the history adapter. historyGroups keeps the older
    // object at that index, and the archive list is not searched.
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: GroupDetailEvent) {
        val groupId = event.groupId
        val groupDetails = event.groupDetails
        if (!::groupsAdapter.isInitialized) return
        for (i in 0 until groupsAdapter.groups.size) {
            if (groupsAdapter.groups[i].groupId != groupId) continue
            try {
                groupsAdapter.replaceGroup(i, groupDetails)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            break
        }
    }
}
