/*
 * Shows the groups returned by the authenticated getMyGroups endpoint as a paged list, with
 * category chips, a row of selected-filter chips, a name search bar and pull-to-refresh. Every
 * list request goes through loadGroups. It sets limit and offset, lets buildQueryParams add the
 * date, progress, online, activity type, age and gender parameters, and appends each page to both
 * the groups list and the adapter. The EventBus handlers rely on those two lists staying
 * index-aligned. A generation counter makes only the newest from-start request's reply count, and
 * every rebuild of filtersAdapter reloads from offset 0. init must run before any loading, because
 * the loaders use its views and adapters.
 */
package com.elbedex.wizapp.activities.group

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
import com.elbedex.wizapp.activities.BeaconFiltersActivity
import com.elbedex.wizapp.activities.profile.update0422.activitylist.GroupActivityAdapter
import com.elbedex.wizapp.activity.adapter.ActivityTypeAdapter
import com.elbedex.wizapp.adapters2.SelectedFilterAdapter
import com.elbedex.wizapp.apiClients.ApiClient
import com.elbedex.wizapp.apiClients.AppConstants
import com.elbedex.wizapp.models.ActivityGroupDetailDataModel
import com.elbedex.wizapp.models.preferences.ActivityTypesResponse
import com.elbedex.wizapp.models.activity.PojoActivityType
import com.elbedex.wizapp.models.activity.PojoBeaconFilter
import com.elbedex.wizapp.models.group.ActivityGroupPagedResponse
import com.elbedex.wizapp.utils.AppPreferences
import com.elbedex.wizapp.utils.codec.AppUtils
import com.elbedex.wizapp.utils.EndlessRecyclerOnScrollListener
import com.elbedex.wizapp.utils.IntentKeys
import com.elbedex.wizapp.utils.events.AnalyticsEvent
import com.elbedex.wizapp.utils.events.GroupDetailEvent
import com.elbedex.wizapp.utils.events.GroupStatusChangedEvent
import com.elbedex.wizapp.utils.events.LinkupActivityEvent
import com.elbedex.wizapp.utils.events.LinkupIdHolder
import com.elbedex.wizapp.utils.events.MuteStatusEvent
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
 * One onClick handler serves the back, filters, search, clear-search and create views, switching
 * on the clicked view's id.
 */
class MyGroupsActivity : AppCompatActivity(), View.OnClickListener {

    lateinit var tvNoInternet : AppCompatTextView
    lateinit var tvPlaceholderText : AppCompatTextView
    lateinit var rlPlaceholderCreate: RelativeLayout
    lateinit var groupsAdapter: GroupActivityAdapter
    /**
     * Its page tracking must be reset whenever a load restarts from offset 0, or its idea of the
     * next page drifts from the rows actually shown.
     */
    lateinit var endlessRecyclerViewScrollListener: EndlessRecyclerOnScrollListener
    /**
     * True only when the categories came in through the launching intent; then the chip list is
     * attached after each group reply instead of after the activity-type fetch.
     */
    private var hasCategoryFilter: Boolean = false
    lateinit var filtersAdapter: SelectedFilterAdapter
    /**
     * Set once any reply leaves at least one row and never cleared, so a later empty result shows
     * the no-results placeholder instead of the create prompt.
     */
    var hasGroups : Boolean = false
    private lateinit var activityHelper: AppPreferences
    lateinit var toolbar: Toolbar
    lateinit var ivBack: AppCompatImageView
    lateinit var categoriesAdapter: ActivityTypeAdapter
    lateinit var tvTitle : TextView
    lateinit var llPlaceholder: LinearLayout
    lateinit var rvCategories: RecyclerView
    lateinit var rvData : RecyclerView
    lateinit var rvFilters: RecyclerView
    lateinit var ivFilters: AppCompatImageView
    lateinit var swipyRefreshLayout: SwipyRefreshLayout
    lateinit var shimmerLayout: RelativeLayout
    lateinit var tvPlaceholder: AppCompatTextView
    lateinit var tvFiltersCount: AppCompatTextView
    lateinit var shimmerCardsLayout: RelativeLayout
    lateinit var rlSearchView: RelativeLayout
    lateinit var etSearch: AppCompatEditText
    lateinit var ivCrossSearch: AppCompatImageView
    lateinit var ivSearch: AppCompatImageView
    lateinit var btnCreate: AppCompatButton
    /**
     * Request code matched in onActivityResult to recognise the reply from the filters screen.
     */
    private val filtersRequestCode = 1
    /**
     * Mirrors the adapter's rows in the same order; its size is the offset for the next page, so
     * 20 loaded rows make the next request ask for offset 20.
     */
    val groups : ArrayList<ActivityGroupDetailDataModel> = ArrayList()
    /**
     * Posted with the row count after each successful page.
     */
    val groupCount = MutableLiveData<Int>(0)
    /**
     * Bumped by every from-start load; a reply is applied only if the generation it captured still
     * equals this value.
     */
    private var loadGeneration = 0

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: GroupStatusChangedEvent) {
        // Update UI with the new group status
        if (!::groupsAdapter.isInitialized) return
        // Only the first row with the matching id is touched; the return leaves the whole handler,
        // which also stops the loop from running on over a list it has just shortened.
        groupsAdapter.groups.forEachIndexed { index, group ->
            if (group.groupId == event.groupId) {
                groupsAdapter.updateGroupStatus(index, event.status)
                // Status 4 drops the row from both the activity list and the adapter at the same
                // index, keeping them aligned.
                if(event.status == 4){
                    groups.removeAt(index)
                    groupsAdapter.removeGroup(index)
                }
                return
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: MuteStatusEvent) {
        // Update UI with the new mute status of the group
        if (!::groupsAdapter.isInitialized) return
        // The event's linkupId is compared with each row's groupId.
        groupsAdapter.groups.forEachIndexed { index, group ->
            if (group.groupId == event.linkupId) {
                groupsAdapter.updateMuteStatus(index, event.muteStatus)
                return
            }
        }
    }

    /**
     * The event's fields are not read; any such event reloads the first page, ignoring any text in
     * the search bar.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: LinkupIdHolder){
        endlessRecyclerViewScrollListener.resetState()
        // joinSelectedCategoryIds gives no ids until the categories have been set up. resetState
        // above restarts the endless-scroll page tracking to match offset 0.
        loadGroups(joinSelectedCategoryIds(), true, "")
    }

    /**
     * Same reload from offset 0 as the LinkupIdHolder handler; the event itself is not read.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: LinkupActivityEvent){
        endlessRecyclerViewScrollListener.resetState()
        loadGroups(joinSelectedCategoryIds(), true, "")
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(eventActivityGroupUpdate: AnalyticsEvent) {

        // Dispatches on the event name; names other than the four handled here are ignored.
        if (eventActivityGroupUpdate.eventName == "group_updated") {

            if (!::groupsAdapter.isInitialized) return
            val groups = groupsAdapter.groups

            groups.forEachIndexed  { index, group ->
                val currentId = group.groupId
                // With no groupInfo, or no groupId inside it, no row matches and the loop runs to
                // the end without changes.
                val idd = eventActivityGroupUpdate.groupInfo?.groupId
                if (idd != null) {
                    if (currentId == idd) {
                        groupsAdapter.replaceGroup(index, eventActivityGroupUpdate.groupInfo)
                        return
                    }
                }
            }
        }else if (eventActivityGroupUpdate.eventName == "group_deleted") {

            if (!::groupsAdapter.isInitialized) return
            // Here groups is the adapter's list, while this.groups below is the activity's own
            // list; both lose the same index.
            val groups = groupsAdapter.groups

            groups.forEachIndexed  { index, group ->
                val currentId = group.groupId
                val idd = eventActivityGroupUpdate.groupInfo?.groupId
                if (idd != null) {
                    if (currentId == idd) {
                        // The try keeps a mismatch between the two lists from crashing the
                        // handler; the stack trace is printed and the row may remain.
                        try {
                            this.groups.removeAt(index)
                            groupsAdapter.removeGroup(index)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                        return
                    }
                }
            }
        }else if (eventActivityGroupUpdate.eventName == "group_liked") {
            // For this event the row is found by comparing each row's groupId with the event's
            // userId field; value1 carries the liked flag and value2 the new count.
            val id = eventActivityGroupUpdate.userId
            val liked = eventActivityGroupUpdate.value1
            val likeCount = eventActivityGroupUpdate.value2
            if (!::groupsAdapter.isInitialized) return
            val groups = groupsAdapter.groups

            groups.forEachIndexed  { index, group ->
                val currentId = group.groupId

                    if (currentId == id) {
                        try {
                            // Both the activity's copy and the adapter row are updated so the two
                            // lists keep the same like state.
                            this.groups[index].is_liked = liked
                            this.groups[index].likeCount = likeCount
                            groupsAdapter.updateLikeState(index, liked, likeCount)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                        return
                    }

            }
        }else if (eventActivityGroupUpdate.eventName == "group_reported") {
            // The reported row is matched by the event's groupId and marked with 1 in both lists.
            val reported = eventActivityGroupUpdate.groupId
            if (!::groupsAdapter.isInitialized) return
            val groups = groupsAdapter.groups

            groups.forEachIndexed  { index, group ->
                val currentId = group.groupId

                if (currentId == reported) {
                    try {
                        this.groups[index].is_reported = 1
                        groupsAdapter.updateReportedStatus(index, 1)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    return
                }

            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: GroupDetailEvent) {

        val id = event.groupId
        val groupDetail = event.groupDetails
        if (!::groupsAdapter.isInitialized) return
        // Replaces only the adapter row; the activity's groups list keeps its older copy of the
        // group.
        groupsAdapter.groups.forEachIndexed  { index, group ->
            val currentId = group.groupId

                if (currentId == id) {
                    try {
                        groupsAdapter.replaceGroup(index, groupDetail)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    return
                }

        }
    }

    /**
     * The order matters: init creates views and the groups adapter, handleIntentCategories may
     * build the categories adapter, and only then does the first load run. With groups empty,
     * offset 0 comes from groups.size, and the generation is not bumped.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_and_liked)

        toolbar = findViewById(R.id.toolbar)
        setSupportActionBar(toolbar)

        init()
        handleIntentCategories()
        loadGroups("", false, "")
        setupRefreshListener()
    }

    private fun setupRefreshListener() {
        swipyRefreshLayout.setOnRefreshListener(SwipyRefreshLayout.OnRefreshListener { direction ->
            onRefreshTriggered(direction)
        })
    }

    /**
     * The swipe direction is not used. If the categories never loaded, their fetch is retried
     * alongside a plain first-page reload; otherwise an open search bar reloads with its text and
     * a closed one reloads with the chip selection.
     */
    private fun onRefreshTriggered(direction: SwipyRefreshLayoutDirection?) {
        endlessRecyclerViewScrollListener.resetState()
        if (!::categoriesAdapter.isInitialized) {
            loadActivityTypes()
            loadGroups("", true, "")
            return
        }

        // Category ids from the chips, for example "3,7"; empty when nothing is selected.
        val selectedIds: String = joinSelectedCategoryIds()
        if (rlSearchView.visibility == View.VISIBLE) {
            searchGroups(true, etSearch.text.toString())
        } else {
            loadGroups(selectedIds, true, "")
        }
    }

    /**
     * Categories handed in by the caller are all reset to unselected before the adapter is built;
     * without that extra they are fetched from the server instead.
     */
    private fun handleIntentCategories() {
        if (intent.hasExtra("categories")) {
            hasCategoryFilter = true
            categories =
                (intent.getParcelableArrayListExtra<PojoActivityType>("categories") as ArrayList<PojoActivityType>)
            for (i in categories.indices) {
                categories[i].selected = false
            }
            setupCategoriesAdapter()
        } else {
            loadActivityTypes()
        }
    }


    private fun init() {


        activityHelper = AppPreferences(this)
        ivBack = findViewById(R.id.iv_back)
        tvTitle = findViewById(R.id.tv_title)
        rvCategories = findViewById(R.id.rv_categories)
        rvData = findViewById(R.id.rv_activities)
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
        tvPlaceholderText = findViewById(R.id.tv_placeholder_text)

        swipyRefreshLayout.setColorScheme(R.color.login_btn_color)
        tvTitle.text = getString(R.string.my_communities)
        tvPlaceholderText.text = getString(R.string.create_your_own_community)

        ivBack.setOnClickListener(this)
        ivFilters.setOnClickListener(this)
        ivSearch.setOnClickListener(this)
        ivCrossSearch.setOnClickListener(this)
        btnCreate.setOnClickListener(this)

        // Set up the RecyclerView
        val layoutManager = rvData.layoutManager
        endlessRecyclerViewScrollListener = GroupScrollListener(layoutManager)
        // Starts empty; rows arrive only through appendGroups in loadGroups.
        groupsAdapter = GroupActivityAdapter(ArrayList<ActivityGroupDetailDataModel?>(), this)


        rvData.addOnScrollListener(endlessRecyclerViewScrollListener)
        rvData.adapter = groupsAdapter

        // Clearing the text, as back and the cross button do, also lands in onTextChanged and
        // reloads the list with no name.
        etSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Every keystroke starts a fresh search from offset 0. Each search sends its own
                // request, and only the newest from-start reply clears and refills the list.
                searchGroups(true, s.toString())
            }

            override fun afterTextChanged(s: Editable?) {

            }

        })
    }

    /**
     * Moves the card shimmer to sit below the chips and then loads. The categories height is read
     * at once, but the filters height is read inside post, after the filter row has been laid out.
     * For example, with a 120-pixel category row and filters present but not yet measured, the
     * margin is 120 plus value_60dp.
     */
    fun searchGroups(fromStart: Boolean = true, query: String = "") {
        val categoriesHeight = rvCategories.height

        rvFilters.post {
            val filtersHeight = rvFilters.height

            // Place the card shimmer below the categories and the selected filters
            val topMargin: Float = if (!::filtersAdapter.isInitialized) {
                categoriesHeight + resources.getDimension(R.dimen.value_30dp)
            } else if (filtersAdapter.data.size == 0) {
                categoriesHeight + resources.getDimension(R.dimen.value_30dp)
            } else if (filtersAdapter.data.size > 0 && filtersHeight == 0) {
                categoriesHeight + resources.getDimension(R.dimen.value_60dp)
            } else {
                categoriesHeight + filtersHeight + resources.getDimension(R.dimen.value_30dp)
            }

            shimmerCardsLayout.visibility = View.VISIBLE
            val layoutParams = shimmerCardsLayout.layoutParams as RelativeLayout.LayoutParams
            layoutParams.topMargin = topMargin.toInt()
            shimmerCardsLayout.layoutParams = layoutParams

            // A blank query loads without a name; fromStart decides the offset either way.
            if(query.isBlank()){
                // No category ids are passed here, but any activity type filters still reach the
                // request through buildQueryParams.
                loadGroups("", fromStart, "")
            }else{
                loadGroups("", fromStart, query)
            }
        }
    }

    /**
     * fromStart selects offset 0 and a new generation; otherwise the offset is the count of rows
     * already held and the current generation is reused. If you type "a" and then "ab", the
     * replies carry generations 3 and 4, so a late reply for "a" is dropped. A load-more request
     * still in flight when a from-start load begins is dropped too.
     */
    private fun loadGroups(
        activityTypeIds: String? = "",
        fromStart: Boolean = false,
        nameQuery: String? = ""
    ) {

        llPlaceholder.visibility = View.GONE
        val generation = if (fromStart) ++loadGeneration else loadGeneration
        val params = HashMap<String, String>()
        params["limit"] = "10"
        if (fromStart) {
            params["offset"] = "0"
        } else {
            params["offset"] = groups.size.toString()
        }

        // A non-blank activity_type set here is replaced by buildQueryParams whenever the filter
        // chips hold any activity type ids.
        if (!activityTypeIds.isNullOrBlank()) {
            params["activity_type"] = activityTypeIds
            shimmerCardsLayout.visibility = View.VISIBLE
        }

        // Blank or null queries add no name parameter, so they behave the same as no search.
        if (nameQuery.isNullOrBlank().not()) {
            params["name"] = nameQuery!!
        }
        val queryParams = buildQueryParams(params)

        // The time zone is added after the filters, for every request.
        queryParams["timezone"] = AppUtils.getTimeZone()

        ApiClient.getAuthenticatedApi().getMyGroups(queryParams).enqueue(object :
            Callback<ActivityGroupPagedResponse?> {
            override fun onResponse(
                call: Call<ActivityGroupPagedResponse?>,
                response: Response<ActivityGroupPagedResponse?>
            ) {
                // Stale reply: a newer from-start load has begun since this request went out.
                if (generation != loadGeneration) return
                tvNoInternet.visibility = View.GONE
                // Attaches the chips only when they came from the intent; fetched categories are
                // attached in loadActivityTypes.
                attachCategoryAdapter()


                // Old rows are cleared only when the reply arrives, so they stay visible while the
                // request is pending.
                if (fromStart) {
                    resetGroups()
                }
                swipyRefreshLayout.isRefreshing = false
                shimmerLayout.visibility = View.GONE
                shimmerCardsLayout.visibility = View.GONE
                // On a non-200 status the shimmers are still hidden, but no rows are added and the
                // placeholder is left unchanged. A 200 reply with a null body throws at the !!.
                if (response.code() == AppConstants.HTTP_OK) {
                    groups.addAll(response.body()!!.data)
                    groupsAdapter.appendGroups(response.body()!!.data)
                    groupCount.postValue(groups.size)
                    if (groups.size > 0) {
                        hasGroups = true
                    }
                    if (fromStart) {
                        // After a fresh first page, scrolls back to the top so the new results are
                        // in view.
                        rvData.smoothScrollToPosition(0)
                    }
                    updatePlaceholderVisibility()
                }
            }

            override fun onFailure(call: Call<ActivityGroupPagedResponse?>, t: Throwable) {
                // Stale failures are ignored just like stale replies, so the no-internet banner
                // reflects only the newest request.
                if (generation != loadGeneration) return
                swipyRefreshLayout.isRefreshing = false
                shimmerCardsLayout.visibility = View.GONE
                shimmerLayout.visibility = View.GONE
                tvNoInternet.visibility = View.VISIBLE
                attachCategoryAdapter()

            }
        })
    }

    /**
     * Both lists are cleared together; the event handlers index into them with the same position.
     */
    private fun resetGroups() {
        groups.clear()
        groupsAdapter.clearGroups()
    }

    /**
     * With no rows: the filter hint shows only when filter chips exist, and the frame chooses
     * between the no-results block and the create prompt by whether any rows were ever loaded.
     * With rows, both placeholders are hidden.
     */
    private fun updatePlaceholderVisibility() {
        if (groups.size == 0) {

            if (!::filtersAdapter.isInitialized || filtersAdapter.data.isNullOrEmpty()) {
                tvPlaceholder.visibility = View.GONE
            } else {
                tvPlaceholder.visibility = View.VISIBLE
            }
            if (hasGroups) {
                llPlaceholder.visibility = View.VISIBLE
                rlPlaceholderCreate.visibility = View.GONE
            } else {
                llPlaceholder.visibility = View.GONE
                rlPlaceholderCreate.visibility = View.VISIBLE
            }

        } else {
            llPlaceholder.visibility = View.GONE
            rlPlaceholderCreate.visibility = View.GONE
        }
    }

    private fun attachCategoryAdapter() {
        if (hasCategoryFilter) {

            // Runs on every group reply, reattaching the same adapter each time; categoriesAdapter
            // already exists here because handleIntentCategories builds it before the first load.
            rvCategories.adapter = categoriesAdapter
            postPlaceholderLayout()
        }
    }

    private fun postPlaceholderLayout() {
        // Posted so the category row has been measured before its height is used.
        rvCategories.post {

            layoutPlaceholderBelowList(this@MyGroupsActivity)
        }
    }

    private fun layoutPlaceholderBelowList(activity: MyGroupsActivity) {

        // The shimmer's top margin is the category row height plus value_12dp, all in pixels.
        val topMargin = getRvCategoriesHeightWithMargins(activity)

        val layoutParams = activity.shimmerCardsLayout.layoutParams as RelativeLayout.LayoutParams
        layoutParams.topMargin = (topMargin).toInt()
        activity.shimmerCardsLayout.layoutParams = layoutParams
    }

    private fun getRvCategoriesHeightWithMargins(activity: MyGroupsActivity): Float {
        val height: Int = activity.rvCategories.height
        return height + activity.resources.getDimension(R.dimen.value_12dp)
    }

    /**
     * Builds the list sent to the filters screen. Intent-supplied categories are passed as the
     * adapter's own list; fetched ones are rebuilt into new objects with the fourth constructor
     * value set to 0 and each item's selection kept.
     */
    private fun copyCategories(): ArrayList<PojoActivityType> {
        if (hasCategoryFilter) {
            return categoriesAdapter.types
        } else {
            val temp = ArrayList<PojoActivityType>()
            for (type in categoriesAdapter.types) {
                temp.add(
                    PojoActivityType(
                        type.referenceId,
                        type.activityTypeImage,
                        type.activityTypeId,
                        0,
                        type.activityTypeName,
                        type.selected
                    )
                )
            }
            return temp
        }
    }

    /**
     * Joins the selected chips' activity type ids in adapter order, for example types 3 and 7 give
     * "3,7". Returns an empty string before the categories adapter exists.
     */
    private fun joinSelectedCategoryIds(): String {
        var selectedIds = ""
        if (!::categoriesAdapter.isInitialized) return selectedIds
        for (type in categoriesAdapter.types) {
            if (type.selected) {
                if (selectedIds.isBlank()) {
                    selectedIds = type.activityTypeId.toString()
                } else {
                    selectedIds += "," + type.activityTypeId
                }
            }
        }
        return selectedIds
    }

    private fun loadActivityTypes() {
        // A 200 reply with no data or no activityType list throws at the !! below.
        val dashboardValuesCall = ApiClient.getAuthenticatedApi().getAllPreferences("", "51", "")
        dashboardValuesCall.enqueue(object : Callback<ActivityTypesResponse?> {
            override fun onResponse(
                call: Call<ActivityTypesResponse?>,
                response: Response<ActivityTypesResponse?>
            ) {

                shimmerLayout.visibility = View.GONE
                if (response.code() == AppConstants.HTTP_OK) {
                    // Fetched types are appended to categories, each starting unselected.
                    for (activityType in response.body()?.data?.activityType!!) {
                        categories.add(
                            PojoActivityType(
                                activityType.reference_id,
                                activityType.activity_type_image,
                                activityType.activity_type_id,
                                0,
                                activityType.activity_type_name,
                                false
                            )
                        )
                    }
                    setupCategoriesAdapter()
                    rvCategories.adapter = categoriesAdapter
                    postPlaceholderLayout()
                }
            }

            override fun onFailure(call: Call<ActivityTypesResponse?>, t: Throwable) {
                shimmerLayout.visibility = View.GONE

            }
        })
    }

    /**
     * Mirrors chip toggles into type 2 filters in the selected-filters row. The first selection
     * creates filtersAdapter; later toggles add or remove a filter. Each path ends in
     * setupFiltersAdapter, which reloads the list from offset 0.
     */
    private fun setupCategoriesAdapter() {
        categoriesAdapter = ActivityTypeAdapter(
            this,
            categories,
            object : ActivityTypeAdapter.ActivityTypeListener {
                override fun onItemSelected(position: Int, model: PojoActivityType) {
                    // Unselecting a chip before any filters exist changes nothing.
                    if (!::filtersAdapter.isInitialized) {
                        if (model.selected) {
                            val filter = PojoBeaconFilter(
                                model.activityTypeId,
                                2,
                                model.activityTypeName,
                                true
                            )
                            val data = ArrayList<PojoBeaconFilter>()
                            data.add(filter)
                            setupFiltersAdapter(data)
                        }
                    } else {
                        if (!model.selected) {
                            // Removes only the first matching type 2 filter; the break ends the
                            // loop at once, so the index range computed before the removal is not
                            // used on the shorter list.
                            for (i in 0 until filtersAdapter.data.size) {
                                if (filtersAdapter.data[i].type == 2 && filtersAdapter.data[i].id == model.activityTypeId) {
                                    filtersAdapter.removeFilter(i)
                                    setupFiltersAdapter(filtersAdapter.data)
                                    break
                                }
                            }
                        } else {
                            val filter = PojoBeaconFilter(
                                model.activityTypeId,
                                2,
                                model.activityTypeName,
                                true
                            )
                            filtersAdapter.addFilter(filter)
                            setupFiltersAdapter(filtersAdapter.data)
                        }
                    }
                }
            })
    }

    /**
     * Empty before any filter exists; otherwise it returns the adapter's data list itself.
     */
    fun getSelectedFilters(): ArrayList<PojoBeaconFilter> {
        return if (!::filtersAdapter.isInitialized) {
            ArrayList<PojoBeaconFilter>()
        } else filtersAdapter.data
    }

    /**
     * A new adapter is built over the given list on every call and assigned before searchGroups
     * runs, because the request parameters are read from it. Removing a filter chip unselects the
     * matching category chip (type 2 only), updates the count and reloads. Building the adapter
     * itself also reloads from offset 0.
     */
    private fun setupFiltersAdapter(filters: ArrayList<PojoBeaconFilter>) {
        filtersAdapter = SelectedFilterAdapter(
            this,
            filters,
            object : SelectedFilterAdapter.SelectedFilterListener {
                override fun onFilterRemoved(model: PojoBeaconFilter) {
                    for (j in 0 until categoriesAdapter.types.size) {
                        if (model.type == 2 && categoriesAdapter.types[j].activityTypeId == model.id) {
                            categoriesAdapter.types[j].selected = false
                            categoriesAdapter.notifyItemChanged(j)
                        }
                    }
                    updateFilterCount()
                    searchGroups(true, "")
                }
            })
        rvFilters.adapter = filtersAdapter
        searchGroups(true, "")
        updateFilterCount()
    }

    /**
     * Counts distinct filter types, not filters; two activity types and one gender give types 2
     * and 4, so the badge shows 2. filtersAdapter must already exist, which holds for every caller
     * here.
     */
    fun updateFilterCount() {
        if (filtersAdapter.data.size == 0) {
            tvFiltersCount.visibility = View.GONE
        } else {
            tvFiltersCount.visibility = View.VISIBLE
            val types = ArrayList<Int>()
            for (filter in filtersAdapter.data) {
                if (!types.contains(filter.type)) {
                    types.add(filter.type)
                }
            }
            tvFiltersCount.text = types.size.toString()
        }
    }

    /**
     * Writes into the given map and returns that same map; with no filters yet it returns the map
     * untouched. ignoreActivity defaults to false, which lets the activity type ids be added.
     */
    private fun buildQueryParams(params: HashMap<String, String>, ignoreActivity: Boolean = false): HashMap<String, String> {
        if (!::filtersAdapter.isInitialized) {
            return params
        }

        // Filter types: 3 date range, 5 progress, 2 activity types (id -1 means online)
        for (filter in filtersAdapter.data) {
            when (filter.type) {
                3 -> {
                    val startDate: String
                    val endDate: String
                    val rightNow = Calendar.getInstance()
                    // Each date range runs from 00:00:00 to 23:59:00 in local time. If several
                    // type 3 filters are present, the last one wins, because each writes the same
                    // two keys.
                    when (filter.id) {
                        0 -> {
                            rightNow.set(Calendar.HOUR_OF_DAY, 0)
                            rightNow.set(Calendar.MINUTE, 0)
                            rightNow.set(Calendar.SECOND, 0)
                            rightNow.set(Calendar.MILLISECOND, 0)
                            startDate = formatStartDate(rightNow.timeInMillis)
                            rightNow.set(Calendar.HOUR_OF_DAY, 23)
                            rightNow.set(Calendar.MINUTE, 59)
                            rightNow.set(Calendar.SECOND, 0)
                            rightNow.set(Calendar.MILLISECOND, 0)
                            endDate = formatEndDate(rightNow.timeInMillis)
                        }

                        1 -> {
                            rightNow.add(Calendar.DATE, 1)
                            rightNow.set(Calendar.HOUR_OF_DAY, 0)
                            rightNow.set(Calendar.MINUTE, 0)
                            rightNow.set(Calendar.SECOND, 0)
                            rightNow.set(Calendar.MILLISECOND, 0)
                            startDate = formatStartDate(rightNow.timeInMillis)
                            rightNow.set(Calendar.HOUR_OF_DAY, 23)
                            rightNow.set(Calendar.MINUTE, 59)
                            rightNow.set(Calendar.SECOND, 0)
                            rightNow.set(Calendar.MILLISECOND, 0)
                            endDate = formatEndDate(rightNow.timeInMillis)
                        }

                        2 -> {
                            // With the week starting Monday, setting the day of week moves to that
                            // week's Monday; adding six days then reaches the Sunday.
                            rightNow.firstDayOfWeek = Calendar.MONDAY
                            rightNow[Calendar.DAY_OF_WEEK] = rightNow.firstDayOfWeek
                            rightNow.set(Calendar.HOUR_OF_DAY, 0)
                            rightNow.set(Calendar.MINUTE, 0)
                            rightNow.set(Calendar.SECOND, 0)
                            rightNow.set(Calendar.MILLISECOND, 0)
                            startDate = formatStartDate(rightNow.timeInMillis)
                            rightNow.add(Calendar.DATE, 6)
                            rightNow.set(Calendar.HOUR_OF_DAY, 23)
                            rightNow.set(Calendar.MINUTE, 59)
                            rightNow.set(Calendar.SECOND, 0)
                            rightNow.set(Calendar.MILLISECOND, 0)
                            endDate = formatEndDate(rightNow.timeInMillis)
                        }

                        3 -> {
                            rightNow.add(Calendar.MONTH, 0)
                            // Whole current month: the day runs from the calendar's minimum day to
                            // its actual maximum, so a 30-day month ends on day 30 at 23:59:00.
                            rightNow[Calendar.DAY_OF_MONTH] =
                                rightNow.getActualMinimum(Calendar.DAY_OF_MONTH)
                            rightNow.set(Calendar.HOUR_OF_DAY, 0)
                            rightNow.set(Calendar.MINUTE, 0)
                            rightNow.set(Calendar.SECOND, 0)
                            rightNow.set(Calendar.MILLISECOND, 0)
                            startDate = formatStartDate(rightNow.timeInMillis)
                            rightNow[Calendar.DAY_OF_MONTH] =
                                rightNow.getActualMaximum(Calendar.DAY_OF_MONTH)
                            rightNow.set(Calendar.HOUR_OF_DAY, 23)
                            rightNow.set(Calendar.MINUTE, 59)
                            rightNow.set(Calendar.SECOND, 0)
                            rightNow.set(Calendar.MILLISECOND, 0)
                            endDate = formatEndDate(rightNow.timeInMillis)
                        }

                        // Custom range: extra holds either two millisecond values separated by a
                        // comma, used as the start and end days, or one value used for a single
                        // day. Text that is not a number makes toLong throw NumberFormatException.
                        4 -> if (filter.extra.contains(",")) {
                            val startDateMili = filter.extra.split(",")[0].toLong()
                            val endDateMili = filter.extra.split(",")[1].toLong()

                            rightNow.timeInMillis = startDateMili
                            rightNow[Calendar.HOUR_OF_DAY] = 0
                            rightNow[Calendar.MINUTE] = 0
                            rightNow[Calendar.SECOND] = 0
                            rightNow[Calendar.MILLISECOND] = 0
                            startDate = formatStartDate(rightNow.timeInMillis)

                            rightNow.timeInMillis = endDateMili
                            rightNow[Calendar.HOUR_OF_DAY] = 23
                            rightNow[Calendar.MINUTE] = 59
                            rightNow[Calendar.SECOND] = 0
                            rightNow[Calendar.MILLISECOND] = 0
                            endDate = formatStartDate(rightNow.timeInMillis)
                        } else {
                            val day = filter.extra.toLong()
                            rightNow.timeInMillis = day
                            rightNow[Calendar.HOUR_OF_DAY] = 0
                            rightNow[Calendar.MINUTE] = 0
                            rightNow[Calendar.SECOND] = 0
                            rightNow[Calendar.MILLISECOND] = 0
                            startDate = formatStartDate(rightNow.timeInMillis)

                            rightNow.timeInMillis = day
                            rightNow[Calendar.HOUR_OF_DAY] = 23
                            rightNow[Calendar.MINUTE] = 59
                            rightNow[Calendar.SECOND] = 0
                            rightNow[Calendar.MILLISECOND] = 0
                            endDate = formatEndDate(rightNow.timeInMillis)
                        }

                        else -> {
                            // Any other id sends empty start and end dates.
                            endDate = ""
                            startDate = endDate
                        }
                    }
                    params["start_date"] = startDate
                    params["end_date"] = endDate
                }

                5 -> {
                    // Id 0 sends progress "1"; any other id sends "2".
                    params["activity_progress"] = if (filter.id == 0) "1" else "2"
                }

                else -> if (filter.id == -1 && filter.type == 2) {
                    params["is_online"] = "1"
                }
            }
        }

        if (!ignoreActivity) {
            val activityTypeIds = joinActivityTypeIds()
            if (!activityTypeIds.isNullOrBlank()) {
                params["activity_type"] = activityTypeIds
            }
        }

        val ageGroupIds = joinAgeGroupIds()
        if (!ageGroupIds.isNullOrBlank()) {
            params["linkup_age_group"] = ageGroupIds
        }

        val genderIds = joinGenderIds()
        if (!genderIds.isNullOrBlank()) {
            params["linkup_gender"] = genderIds
        }

        return params
    }

    /**
     * Joins the ids of type 6 filters with commas, in chip order. It reads filtersAdapter without
     * a check, so it is only safe after buildQueryParams has confirmed the adapter exists.
     */
    private fun joinAgeGroupIds(): String {
        var result = ""
        for (filter in filtersAdapter.data) {
            if (filter.type == 6) {
                result = if (result.isBlank()) {
                    filter.id.toString()
                } else {
                    result + "," + filter.id
                }
            }
        }
        return result
    }

    /**
     * Joins type 2 filter ids, skipping -1, which is sent as is_online instead; for example
     * filters 5, -1 and 8 give "5,8".
     */
    private fun joinActivityTypeIds(): String {
        var result = ""
        for (filter in filtersAdapter.data) {
            if (filter.type == 2 && filter.id != -1) {
                result = if (result.isBlank()) {
                    filter.id.toString()
                } else {
                    result + "," + filter.id
                }
            }
        }
        return result
    }

    /**
     * Joins the ids of type 4 filters with commas, in the same way as the age group helper.
     */
    private fun joinGenderIds(): String {
        var result = ""
        for (filter in filtersAdapter.data) {
            if (filter.type == 4) {
                result = if (result.isBlank()) {
                    filter.id.toString()
                } else {
                    result + "," + filter.id
                }
            }
        }
        return result
    }

    /**
     * Formats a time as "yyyy-MM-dd HH:mm:ss" through AppUtils; formatEndDate makes the same call.
     */
    private fun formatStartDate(timeMillis: Long): String {
        return AppUtils.getDateFromMilliseconds(
            timeMillis,
            "yyyy-MM-dd HH:mm:ss",true, null
        )
    }

    private fun formatEndDate(timeMillis: Long): String {
        return AppUtils.getDateFromMilliseconds(
            timeMillis,
            "yyyy-MM-dd HH:mm:ss",true, null
        )
    }

    /**
     * The filters screen returns a map from filter type to its filters. All of them are flattened
     * into one list, in the map's iteration order, to become the new chip row. Type 2 selections
     * are copied onto the category chips, and if there is no type 2 entry, every chip is cleared.
     * This needs categoriesAdapter, which exists because the filters screen opens only after the
     * categories load.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == filtersRequestCode && resultCode == RESULT_OK) {
            if (data!!.hasExtra("selected_filters")) {
                val selectedFilters = ArrayList<PojoBeaconFilter>()
                val map = data.getSerializableExtra("selected_filters") as HashMap<Int, ArrayList<PojoBeaconFilter>>
                for (entry in map.entries) {
                    val key = entry.key
                    val value = entry.value
                    selectedFilters.addAll(value)

                    if (key == 2) {
                        val values = ArrayList<Int>()
                        for (filter in value) {
                            values.add(filter.id)
                        }

                        for (i in 0 until categoriesAdapter.types.size) {
                            categoriesAdapter.types[i].selected =
                                values.contains(categoriesAdapter.types[i].activityTypeId)
                        }
                        categoriesAdapter.notifyDataSetChanged()
                    }
                }
                if (!map.containsKey(2)) {
                    for (i in 0 until categoriesAdapter.types.size) {
                        categoriesAdapter.types[i].selected = false
                    }
                    categoriesAdapter.notifyDataSetChanged()
                }

                // Rebuilding the filters adapter also reloads the list from offset 0 with the new
                // parameters.
                setupFiltersAdapter(selectedFilters)
            }
        }
    }

    /**
     * An open search bar is closed first: clearing the text fires the text watcher, which reloads
     * the list with no name.
     */
    override fun onBackPressed() {
        if (rlSearchView.visibility == View.VISIBLE) {
            etSearch.setText("")
            rlSearchView.visibility = View.GONE
            AppUtils.hideKeyboard(this)
        } else {
            super.onBackPressed()
        }
    }

    override fun onClick(v: View?) {

        when (v?.id) {
            R.id.iv_back -> onBackPressed()
            R.id.iv_filters -> {
                // The filters screen and the search bar stay unusable until the categories adapter
                // exists.
                if (!::categoriesAdapter.isInitialized) {
                    return
                }
                val intent = Intent(this, BeaconFiltersActivity::class.java)
                intent.putExtra("categories", copyCategories())
                intent.putExtra("selected_filters", getSelectedFilters())
                intent.putExtra(
                    IntentKeys.fromKey,
                    IntentKeys.myGroupsKey
                )
                startActivityForResult(intent, filtersRequestCode)
            }

            R.id.iv_search -> {
                if (!::categoriesAdapter.isInitialized) {
                    return
                }
                rlSearchView.visibility = View.VISIBLE
                AppUtils.showKeyboard(this)
                etSearch.requestFocus()
            }

            // Clearing the text fires the text watcher, which reloads from offset 0 with no name.
            R.id.iv_cross_search -> etSearch.setText("")

            R.id.btn_create -> {

                startActivity(Intent(this, CreateGroupActivity::class.java))
            }
        }
    }

    /**
     * Unregistered only here, so events still reach the activity while it is stopped but not yet
     * destroyed.
     */
    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    override fun onStart() {
        super.onStart()
        // The registration check keeps repeated onStart calls from registering the activity twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    /**
     * Replaced by the intent's list or appended to by the type fetch; other classes can read it
     * but not set it.
     */
    var categories : ArrayList<PojoActivityType> = ArrayList()
        private set

    /**
     * onLoadMore ignores page and totalItemsCount: the next offset always comes from the rows
     * already held. With the search bar open, it also repositions the shimmer and keeps the search
     * text; otherwise filters apply through buildQueryParams.
     */
    inner class GroupScrollListener(layoutManager: RecyclerView.LayoutManager?) :
        EndlessRecyclerOnScrollListener(layoutManager as GridLayoutManager) {
        override fun onLoadMore(page: Int, totalItemsCount : Int, view: RecyclerView?) {
            if(rlSearchView.visibility == View.VISIBLE){
                searchGroups(false, etSearch.text.toString())
            }else{
                loadGroups("", false, "")
            }
        }

    }
}
