/*
 * Shows the user's liked groups as a paged grid that a category row, a row of removable filter
 * chips and a name search all narrow. Every fetch goes through loadGroups, which asks for ten
 * groups from an offset and adds the chips' parameters through addFilterParams; searchGroups first
 * moves the card shimmer below the two rows. A reset fetch bumps loadGeneration so replies from
 * older fetches are dropped, and it clears the activity's groups and the adapter's list together,
 * keeping them in the same order. Chips come from BeaconFiltersActivity's result or from category
 * taps, and EventBus events patch single groups in place or start a reset fetch.
 */
package com.elbedex.wizapp.activities.group

import android.app.Activity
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
import androidx.recyclerview.widget.RecyclerView
import com.elbedex.SwiftSpar.R
import com.elbedex.wizapp.activities.BeaconFiltersActivity
import com.elbedex.wizapp.activity.adapter.ActivityTypeAdapter
import com.elbedex.wizapp.adapters2.SelectedFilterAdapter
import com.elbedex.wizapp.activities.profile.update0422.activitylist.GroupActivityAdapter
import com.elbedex.wizapp.apiClients.ApiClient
import com.elbedex.wizapp.apiClients.AppConstants
import com.elbedex.wizapp.models.ActivityGroupDetailDataModel
import com.elbedex.wizapp.models.activity.PojoActivityType
import com.elbedex.wizapp.models.activity.PojoBeaconFilter
import com.elbedex.wizapp.models.group.ActivityGroupPagedResponse
import com.elbedex.wizapp.models.preferences.ActivityTypesResponse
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
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.util.Calendar

class LikedGroupsActivity : AppCompatActivity(), View.OnClickListener {

    lateinit var toolbar: Toolbar
    lateinit var ivBack: AppCompatImageView
    lateinit var tvTitle: TextView
    lateinit var rvCategories: RecyclerView
    lateinit var rvData: RecyclerView
    lateinit var shimmerLayout: RelativeLayout
    lateinit var llPlaceholder: LinearLayout
    lateinit var rlPlaceholderCreate: RelativeLayout
    lateinit var swipyRefreshLayout: SwipyRefreshLayout
    lateinit var ivFilters: AppCompatImageView
    lateinit var shimmerCardsLayout: RelativeLayout
    lateinit var rvFilters: RecyclerView
    lateinit var tvPlaceholder: AppCompatTextView
    /**
     * Request code that onActivityResult matches to pick out the BeaconFiltersActivity result.
     */
    private val filterRequestCode = 1
    lateinit var groupsAdapter: GroupActivityAdapter
    lateinit var endlessRecyclerViewScrollListener: EndlessRecyclerOnScrollListener
    lateinit var tvFiltersCount: AppCompatTextView
    lateinit var rlSearchView: RelativeLayout
    lateinit var etSearch: AppCompatEditText
    lateinit var ivCrossSearch: AppCompatImageView
    lateinit var ivSearch: AppCompatImageView
    lateinit var btnCreate: AppCompatButton
    lateinit var categoriesAdapter: ActivityTypeAdapter
    /**
     * True when categories arrived in the launching intent; then copyCategories hands over the
     * adapter's own list and attachCategoriesAdapter attaches the row after each load reply,
     * whereas API-loaded categories are attached in loadCategories.
     */
    private var hasCategories = false

    lateinit var filtersAdapter: SelectedFilterAdapter
    /**
     * Backing list for categoriesAdapter, filled either from the intent or by loadCategories
     * appending to it.
     */
    var categories = ArrayList<PojoActivityType>()
    /**
     * Kept in the same order as the adapter's list: loadGroups appends the same page to both and
     * clearGroups empties both, so its size is the offset of the next page and an index found in
     * groupsAdapter.groups is reused here.
     */
    val groups = java.util.ArrayList<ActivityGroupDetailDataModel>()
    /**
     * Posted with groups.size after every successful reply.
     */
    val groupCount = MutableLiveData(0)
    /**
     * Bumped by each reset load; a reply whose captured value no longer matches is ignored.
     * Example: reset A captures 1, reset B captures 2, so A's late reply is dropped and cannot mix
     * its page into B's list.
     */
    private var loadGeneration = 0
    /**
     * Becomes true once any load has returned groups; nothing here sets it back to false.
     */
    var hasGroups = false
    lateinit var tvNoInternet: AppCompatTextView
    lateinit var tvPlaceholderText: AppCompatTextView


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_and_liked)

        toolbar = findViewById(R.id.toolbar)
        setSupportActionBar(toolbar)

        // init must run first: it binds the views and creates the scroll listener and
        // groupsAdapter that the following calls and the refresh listener use.
        init()
        initCategories()
        loadGroups()
        setupRefreshListener()
    }


    private fun setupRefreshListener() {
        // A pull reloads page one with whatever narrowing is active, after clearing the scroll
        // listener's paging state so it pages from the start again.
        swipyRefreshLayout.setOnRefreshListener {
            endlessRecyclerViewScrollListener.resetState()

            // No category adapter means the categories never loaded, so they are fetched again
            // alongside an unfiltered first page.
            if (!::categoriesAdapter.isInitialized) {
                loadCategories()
                loadGroups(reset = true)
            } else {
                // Selected category ids go out comma-joined as activity_type, e.g. categories 3
                // and 7 give "3,7"; addFilterParams overwrites that key when type-2 chips exist.
                // An open search bar takes precedence and reloads by name instead.
                val activityType = getSelectedCategoryIds()
                if (rlSearchView.visibility == View.VISIBLE) {
                    searchGroups(true, etSearch.text.toString())
                } else {
                    loadGroups(activityType, true)
                }
            }
        }
    }


    override fun onDestroy() {
        // Unregistered only here, so events keep arriving while the activity is stopped in the
        // background.
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: GroupStatusChangedEvent) {
        // The return inside forEach leaves the whole handler, so only the first group with that id
        // is updated.
        if (!::groupsAdapter.isInitialized) return
        groupsAdapter.groups.indices.forEach {
            if (groupsAdapter.groups[it].groupId == event.groupId) {
                groupsAdapter.updateGroupStatus(it, event.status)
                return
            }
        }
    }

    override fun onStart() {
        super.onStart()

        // onStart runs on every return to the foreground while unregistering waits for onDestroy,
        // so the check keeps the activity from being registered twice.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: MuteStatusEvent) {
        // Same first-match lookup as the status handler; the id arrives as linkupId.
        if (!::groupsAdapter.isInitialized) return
        groupsAdapter.groups.indices.forEach {
            if (groupsAdapter.groups[it].groupId == event.linkupId) {
                groupsAdapter.updateMuteStatus(it, event.muteStatus)
                return
            }
        }

    }


    /**
     * Reloads page one with the selected categories. getSelectedCategoryIds gives no ids until
     * categoriesAdapter has been set up, so no categories are sent before that.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: LinkupIdHolder) {
        endlessRecyclerViewScrollListener.resetState()
        val activityType = getSelectedCategoryIds()
        loadGroups(activityType, true)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: LinkupActivityEvent) {
        // Same reload as the LinkupIdHolder handler; the search text is not sent even if the
        // search bar is open.
        endlessRecyclerViewScrollListener.resetState()
        val activityType = getSelectedCategoryIds()
        loadGroups(activityType, true)
    }

    /**
     * Same steps as a pull to refresh, run when a group has been deleted so the removed group
     * leaves the list.
     */
    private fun reloadAfterDelete() {
        endlessRecyclerViewScrollListener.resetState()

        if (!::categoriesAdapter.isInitialized) {
            loadCategories()
            loadGroups(reset = true)
        } else {
            val activityType = getSelectedCategoryIds()
            if (rlSearchView.visibility == View.VISIBLE) {
                searchGroups(true, etSearch.text.toString())
            } else {
                loadGroups(activityType, true)
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(eventActivityGroupUpdate: AnalyticsEvent) {
        // Dispatches on eventName; names other than the four below are ignored. Each branch
        // touches only the first matching group, since its return exits the handler.
        if (eventActivityGroupUpdate.eventName == "group_updated") {
            if (!::groupsAdapter.isInitialized) return
            groupsAdapter.groups.indices.forEach {
                val groupId = groupsAdapter.groups[it].groupId

                // A null groupInfo matches nothing, so the whole list is scanned and left as is.
                if (eventActivityGroupUpdate.groupInfo != null &&
                    groupId == eventActivityGroupUpdate.groupInfo!!.groupId
                ) {
                    groupsAdapter.replaceGroup(it, eventActivityGroupUpdate.groupInfo)
                    return
                }
            }
        } else if (eventActivityGroupUpdate.eventName == "group_deleted") {
            reloadAfterDelete()
        } else if (eventActivityGroupUpdate.eventName == "group_liked") {
            // For likes the group id travels in userId, and value1 and value2 are written to
            // is_liked and likeCount.
            val groupId = eventActivityGroupUpdate.userId
            val like = eventActivityGroupUpdate.value1
            val likeCount = eventActivityGroupUpdate.value2

            if (!::groupsAdapter.isInitialized) return
            groupsAdapter.groups.indices.forEach {
                if (groupsAdapter.groups[it].groupId == groupId) {
                    try {
                        // The index comes from the adapter's list and is reused for groups,
                        // relying on the two staying in the same order; any exception is printed
                        // and the handler still returns.
                        groups[it].is_liked = like
                        groups[it].likeCount = likeCount
                        groupsAdapter.updateLikeState(it, like, likeCount)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    return
                }
            }
        } else if (eventActivityGroupUpdate.eventName == "group_reported") {
            // The report is recorded locally as is_reported = 1 in both lists; nothing is sent to
            // the server here.
            val groupId = eventActivityGroupUpdate.groupId

            if (!::groupsAdapter.isInitialized) return
            groupsAdapter.groups.indices.forEach {
                if (groupsAdapter.groups[it].groupId == groupId) {
                    try {
                        groups[it].is_reported = 1
                        groupsAdapter.updateReportedStatus(it, 1)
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
        // Swaps in the full details carried by the event for the first group with the same id.
        val groupId = event.groupId
        val groupDetails = event.groupDetails

        if (!::groupsAdapter.isInitialized) return
        groupsAdapter.groups.indices.forEach {
            if (groupsAdapter.groups[it].groupId == groupId) {
                try {
                    groupsAdapter.replaceGroup(it, groupDetails)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                return
            }
        }
    }


    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_back -> {
                onBackPressed()
            }

            R.id.btn_create -> {
                val intent = Intent(this, CreateGroupActivity::class.java)
                startActivity(intent)
            }

            R.id.iv_filters -> {
                // Filters open only after categories exist, since copyCategories and
                // onActivityResult both read categoriesAdapter.
                if (!::categoriesAdapter.isInitialized) return

                val intent = Intent(this, BeaconFiltersActivity::class.java)
                // Sends the categories, the current chips and the source key; the reply comes back
                // to onActivityResult under filterRequestCode.
                intent.putExtra("categories", copyCategories())
                intent.putExtra("selected_filters", getBeaconFilters())
                intent.putExtra(IntentKeys.fromKey, IntentKeys.likedGroupsKey)
                startActivityForResult(intent, filterRequestCode)
            }

            R.id.iv_search -> {
                // Search is likewise held back until categories have loaded; typing then drives
                // reloads through the TextWatcher set up in init.
                if (!::categoriesAdapter.isInitialized) return
                rlSearchView.visibility = View.VISIBLE
                AppUtils.showKeyboard(this)
                etSearch.requestFocus()
            }

            R.id.iv_cross_search -> {
                // Clearing the text fires onTextChanged, which does the reload; the bar stays
                // open.
                etSearch.setText("")
            }
        }
    }


    /**
     * With intent-supplied categories the adapter's own list is passed as is; otherwise each entry
     * is rebuilt as a new PojoActivityType with 0 as its fourth argument and its selected flag
     * kept.
     */
    private fun copyCategories(): ArrayList<PojoActivityType> {
        if (hasCategories) return categoriesAdapter.types
        val model = ArrayList<PojoActivityType>()
        categoriesAdapter.types.forEach {
            model.add(
                PojoActivityType(
                    it.referenceId,
                    it.activityTypeImage, it.activityTypeId, 0, it.activityTypeName, it.selected
                )
            )
        }

        return model

    }

    fun getBeaconFilters(): ArrayList<PojoBeaconFilter> {
        // Before any chip exists an empty list is returned; afterwards it is filtersAdapter.data.
        if (!::filtersAdapter.isInitialized) return ArrayList()
        return filtersAdapter.data
    }

    private fun init() {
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
        tvTitle.text = getString(R.string.liked_communities)
        tvPlaceholderText.text = getString(R.string.create_your_own_community)

        ivBack.setOnClickListener(this)
        ivFilters.setOnClickListener(this)
        ivSearch.setOnClickListener(this)
        ivCrossSearch.setOnClickListener(this)
        btnCreate.setOnClickListener(this)

        // Built from the layout manager the layout gave rvData, which must be a GridLayoutManager
        // for GridEndlessScrollListener's cast.
        endlessRecyclerViewScrollListener = GridEndlessScrollListener(this, rvData.layoutManager)

        // Starts empty; loadGroups fills it through appendGroups.
        groupsAdapter = GroupActivityAdapter(ArrayList(), this)

        rvData.addOnScrollListener(endlessRecyclerViewScrollListener)
        rvData.adapter = groupsAdapter

        etSearch.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            // Every keystroke starts a new reset search; only the newest reset reply fills the list.
            // Clearing the text, including from the cross button or back, reloads the unfiltered
            // list.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                searchGroups(true, s.toString())
            }
        })
    }

    private fun initCategories() {
        // Categories passed in by the caller are used with every selection cleared; otherwise they
        // are fetched.
        if (intent.hasExtra("categories")) {
            hasCategories = true
            categories = intent.getParcelableArrayListExtra("categories")!!

            val size = categories.size

            for (i in 0 until size) {
                categories[i].selected = false
            }
            // The adapter is built now but attached to rvCategories only when the first load reply
            // arrives, through attachCategoriesAdapter.
            setupCategoriesAdapter()
        } else {
            loadCategories()
        }

    }

    private fun attachCategoriesAdapter() {
        // Runs after every load reply or failure; with API-loaded categories it does nothing,
        // since loadCategories attaches those itself.
        if (hasCategories) {
            rvCategories.adapter = categoriesAdapter
            postUpdateSearchMargin()
        }
    }


    private fun postUpdateSearchMargin() {
        // Posted so rvCategories has its measured height. The card shimmer is pushed below the row
        // plus 12dp, e.g. a 120px row at 3x density gives 120 + 36 = 156px.
        rvCategories.post {
            val heightCategory = rvCategories.height + resources.getDimension(R.dimen.value_12dp)

            val layoutParams = shimmerCardsLayout.layoutParams as RelativeLayout.LayoutParams
            layoutParams.topMargin = heightCategory.toInt()
            shimmerCardsLayout.layoutParams = layoutParams

        }
    }

    private fun setupCategoriesAdapter() {
        // Built over the categories list; its listener keeps the filter chips in step with
        // category taps.
        categoriesAdapter = ActivityTypeAdapter(this,
            categories,
            object : ActivityTypeAdapter.ActivityTypeListener {
                // Selecting a category with no filters yet creates the filter row holding one
                // type-2 filter. Deselecting removes the first type-2 filter with the same id. If none
                // matches, nothing is reapplied.
                override fun onItemSelected(position: Int, model: PojoActivityType) {
                    // Before the first chip exists only a selection matters: it creates
                    // filtersAdapter holding that one type-2 chip. A deselection with no chips
                    // does nothing.
                    if (!::filtersAdapter.isInitialized) {
                        if (model.selected) {
                            applyBeaconFilters(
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
                        if (!model.selected) {
                            filtersAdapter.data.indices.forEach { filterIndex ->
                                if (filtersAdapter.data[filterIndex].type == 2 && filtersAdapter.data[filterIndex].id == model.activityTypeId) {
                                    filtersAdapter.removeFilter(filterIndex)
                                    applyBeaconFilters(filtersAdapter.data)
                                    // Leaves onItemSelected after removing the first match.
                                    return
                                }
                            }
                        } else {
                            // The chip is added to the existing list, and applyBeaconFilters then
                            // builds a new filtersAdapter over that same list and reloads page
                            // one.
                            filtersAdapter.addFilter(
                                PojoBeaconFilter(
                                    model.activityTypeId,
                                    2,
                                    model.activityTypeName,
                                    true
                                )
                            )
                            applyBeaconFilters(filtersAdapter.data)
                        }
                    }

                }
            })
    }

    private fun loadCategories() {
        val call = ApiClient.getAuthenticatedApi().getAllPreferences("", "51", "")
        call.enqueue(object : Callback<ActivityTypesResponse?> {
            override fun onResponse(
                call: Call<ActivityTypesResponse?>,
                response: Response<ActivityTypesResponse?>
            ) {

                // The shimmer is hidden whether the call succeeds, fails or returns another
                // status.
                shimmerLayout.visibility = View.GONE

                // Only an HTTP_OK reply builds the adapter; any other status leaves
                // categoriesAdapter unset, so filters and search stay disabled and a pull to
                // refresh tries again.
                if (response.code() == AppConstants.HTTP_OK) {
                    val categories = response.body()?.data?.activityType

                    categories!!.forEach {
                        // The local categories shadows the field, so the field is named through
                        // this@LikedGroupsActivity; entries are appended unselected, with 0 as the
                        // fourth argument.
                        this@LikedGroupsActivity.categories.add(
                            PojoActivityType(
                                it.reference_id, it.activity_type_image,
                                it.activity_type_id, 0, it.activity_type_name, false
                            )
                        )

                    }

                    setupCategoriesAdapter()

                    // API-loaded categories are attached right away, unlike intent-supplied ones.
                    rvCategories.adapter = categoriesAdapter

                    postUpdateSearchMargin()
                }

            }

            override fun onFailure(call: Call<ActivityTypesResponse?>, t: Throwable) {
                shimmerLayout.visibility = View.GONE
            }
        })
    }

    private fun applyBeaconFilters(data: ArrayList<PojoBeaconFilter>) {
        // Each call replaces filtersAdapter with a new adapter over data, so the chip row always
        // shows the list last applied.
        filtersAdapter =
            SelectedFilterAdapter(this, data, object : SelectedFilterAdapter.SelectedFilterListener {
                override fun onFilterRemoved(model: PojoBeaconFilter) {
                    // Removing a type-2 chip deselects the category with the same id;
                    // return@forEach only moves on to the next category, so every match is
                    // cleared. The count and page one are then reloaded.
                    categoriesAdapter.types.indices.forEach {
                        if (model.type == 2 && categoriesAdapter.types[it].activityTypeId == model.id) {
                            categoriesAdapter.types[it].selected = false
                            categoriesAdapter.notifyItemChanged(it)
                            return@forEach
                        }
                    }
                    updateFilterCount()
                    searchGroups()
                }
            })

        rvFilters.adapter = filtersAdapter

        // searchGroups posts its work, so the count updates first and the reload runs once
        // rvFilters has laid out the new chips. No query is passed, so the name in an open search
        // bar is not sent.
        searchGroups()
        updateFilterCount()
    }

    /**
     * Needs filtersAdapter, which applyBeaconFilters creates before calling this. Example: chips
     * of types 2, 2 and 3 show 2.
     */
    fun updateFilterCount() {
        if (filtersAdapter.data.size == 0) {
            tvFiltersCount.visibility = View.GONE
        } else {
            tvFiltersCount.visibility = View.VISIBLE
            // counts distinct filter types, not single filters
            val types = ArrayList<Int>()
            filtersAdapter.data.forEach {
                if (!types.contains(it.type)) {
                    types.add(it.type)
                }
            }
            tvFiltersCount.text = types.size.toString()
        }
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a confirmed result from the filter screen is used; a cancelled one leaves chips and
        // categories as they were.
        if (requestCode == filterRequestCode && resultCode == Activity.RESULT_OK) {
            // The map keys are filter types and each value holds that type's chips; all are
            // flattened into one list in map order.
            if (data!!.hasExtra("selected_filters")) {
                val selectedFilters =
                    data.getSerializableExtra("selected_filters") as java.util.HashMap<Int, ArrayList<PojoBeaconFilter>>
                val beaconFilters = ArrayList<PojoBeaconFilter>()

                selectedFilters.forEach {
                    val key = it.key
                    val value = it.value
                    beaconFilters.addAll(value)
                    when (key) {
                        // activity type filters select the matching categories
                        2 -> {
                            val typeList = ArrayList<Int>()
                            value.forEach {
                                typeList.add(it.id)
                            }
                            // categoriesAdapter is set here, since the filters button opens this
                            // screen only once it exists.
                            val size = categoriesAdapter.types.size
                            for (i in 0 until size) {
                                categoriesAdapter.types[i].selected =
                                    typeList.contains(categoriesAdapter.types[i].activityTypeId)
                            }
                            categoriesAdapter.notifyDataSetChanged()
                        }
                    }
                }

                // No activity-type chips came back, so every category is deselected.
                if (!selectedFilters.containsKey(2)) {
                    val size = categoriesAdapter.types.size
                    for (i in 0 until size) {
                        categoriesAdapter.types[i].selected = false
                    }
                    categoriesAdapter.notifyDataSetChanged()
                }

                // Rebuilds the chip row from the flattened list and reloads page one.
                applyBeaconFilters(beaconFilters)
            }
        }
    }


    /**
     * Fetches one page of ten liked groups. reset asks for offset 0 and replaces the list when the
     * reply arrives; otherwise the offset is groups.size, e.g. 20 after two pages. activityType
     * and name are sent only when non-blank.
     */
    internal fun loadGroups(
        activityType: String? = "",
        reset: Boolean = false,
        name: String? = ""
    ) {
        llPlaceholder.visibility = View.GONE
        // A non-reset page captures the current generation without bumping it, so a reset started
        // afterwards also discards that page's reply.
        val generation = if (reset) ++loadGeneration else loadGeneration

        val params = hashMapOf<String, String>()
        params["limit"] = "10"
        val offset = if (reset) {
            "0"
        } else {
            "${groups.size}"
        }

        params["offset"] = offset

        // Only a category-based load shows the card shimmer here; searchGroups shows it itself
        // before calling.
        if (!activityType.isNullOrBlank()) {
            params["activity_type"] = activityType
            shimmerCardsLayout.visibility = View.VISIBLE
        }

        if (!name.isNullOrBlank()) {
            params["name"] = name
        }

        // addFilterParams adds to and returns the same map, so params and filterParams are one
        // object.
        val filterParams = addFilterParams(params)
        filterParams["timezone"] = AppUtils.getTimeZone()
        val call = ApiClient.getAuthenticatedApi().getLikedGroups(filterParams)

        call.enqueue(object : Callback<ActivityGroupPagedResponse?> {
            override fun onResponse(
                call: Call<ActivityGroupPagedResponse?>,
                response: Response<ActivityGroupPagedResponse?>
            ) {
                // A stale reply from an older generation changes nothing, not even the spinners.
                if (generation != loadGeneration) return
                tvNoInternet.visibility = View.GONE
                attachCategoriesAdapter()
                // Clearing waits for the reply, so the old list stays on screen while page one
                // loads.
                if (reset) clearGroups()
                swipyRefreshLayout.isRefreshing = false
                shimmerLayout.visibility = View.GONE
                shimmerCardsLayout.visibility = View.GONE

                // A non-OK status still clears on reset and stops the spinners, but adds nothing
                // and leaves the empty placeholder hidden as set at the start.
                if (response.code() == AppConstants.HTTP_OK) {
                    // The same page goes into both lists to keep their indices aligned.
                    groups.addAll(response.body()!!.data)
                    groupsAdapter.appendGroups(response.body()!!.data)
                    if (reset) rvData.smoothScrollToPosition(0)

                    groupCount.postValue(groups.size)

                    if (groups.size > 0) hasGroups = true

                    updateEmptyPlaceholder()
                }
            }

            override fun onFailure(call: Call<ActivityGroupPagedResponse?>, t: Throwable) {
                // On a network failure the list already shown is kept and the no-internet text is
                // shown; the next reply hides it.
                if (generation != loadGeneration) return
                swipyRefreshLayout.isRefreshing = false
                shimmerCardsLayout.visibility = View.GONE
                shimmerLayout.visibility = View.GONE
                tvNoInternet.visibility = View.VISIBLE
                attachCategoriesAdapter()
            }
        })

    }

    private fun clearGroups() {
        // Both lists are cleared together to keep their indices aligned.
        groups.clear()
        groupsAdapter.clearGroups()
    }

    private fun updateEmptyPlaceholder() {
        if (groups.size == 0) {
            llPlaceholder.visibility = View.VISIBLE
        } else {
            llPlaceholder.visibility = View.GONE
        }
    }

    /**
     * formatStartDate and formatEndDate format the same way; start and end differ only in the time
     * set on the calendar beforehand.
     */
    private fun formatStartDate(date: Long): String {
        val dateFormatted = AppUtils.getDateFromMilliseconds(
            date,
            "yyyy-MM-dd HH:mm:ss", true, null
        )

        return dateFormatted
    }

    private fun formatEndDate(date: Long): String {
        val format = AppUtils.getDateFromMilliseconds(
            date,
            "yyyy-MM-dd HH:mm:ss", true, null
        )

        return format
    }

    private fun addFilterParams(
        params: HashMap<String, String>,
        onlyMap: Boolean = false
    ): java.util.HashMap<String, String> {
        // Without filtersAdapter no chip parameters, not even the activity_type override, are
        // added.
        if (!::filtersAdapter.isInitialized) return params

        // Chips are read in list order, so with two date chips the later one's dates win.
        filtersAdapter.data.forEach {
            when (it.type) {
                // activity type filter; id -1 requests online groups only
                2 -> {
                    // An id of -1 marks online-only; getActivityTypeFilterIds leaves it out of
                    // activity_type.
                    if (it.id == -1) {
                        params["is_online"] = "1"
                    }
                }

                // date range filter
                3 -> {

                    // An id outside 0 to 4 leaves both dates empty, and the empty strings are
                    // still sent.
                    var startDate: String = ""
                    var endDate: String = ""


                    when (it.id) {
                        // Today: 00:00:00 to 23:59:00 of the current day.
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

                        // Tomorrow: one day ahead, then the same 00:00:00 to 23:59:00 span.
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
                            val calendar: Calendar = Calendar.getInstance()
                            // With Monday as first day, setting DAY_OF_WEEK to Monday resolves
                            // within the Monday-based week, so a Sunday goes back six days; the
                            // end is that Monday plus six days at 23:59:00.
                            calendar.firstDayOfWeek = Calendar.MONDAY
                            calendar[Calendar.DAY_OF_WEEK] =
                                calendar.firstDayOfWeek /*Monday*/


                            calendar.set(Calendar.HOUR_OF_DAY, 0)
                            calendar.set(Calendar.MINUTE, 0)
                            calendar.set(Calendar.SECOND, 0)
                            calendar.set(Calendar.MILLISECOND, 0)

                            startDate = formatStartDate(calendar.timeInMillis)

                            calendar.add(Calendar.DAY_OF_MONTH, 6)
                            calendar.set(Calendar.HOUR_OF_DAY, 23)
                            calendar.set(Calendar.MINUTE, 59)
                            calendar.set(Calendar.SECOND, 0)
                            calendar.set(Calendar.MILLISECOND, 0)

                            endDate = formatEndDate(calendar.timeInMillis)
                        }

                        3 -> {
                            val calendar: Calendar = Calendar.getInstance()
                            // Month: day 1 at 00:00:00 to the month's last day at 23:59:00, e.g.
                            // day 30 in a 30-day month.
                            calendar.add(Calendar.MONTH, 0)
                            calendar[Calendar.DAY_OF_MONTH] =
                                calendar.getActualMinimum(Calendar.DAY_OF_MONTH)


                            calendar.set(Calendar.HOUR_OF_DAY, 0)
                            calendar.set(Calendar.MINUTE, 0)
                            calendar.set(Calendar.SECOND, 0)
                            calendar.set(Calendar.MILLISECOND, 0)

                            startDate = formatStartDate(calendar.timeInMillis)

                            calendar[Calendar.DAY_OF_MONTH] =
                                calendar.getActualMaximum(Calendar.DAY_OF_MONTH)


                            calendar.set(Calendar.HOUR_OF_DAY, 23)
                            calendar.set(Calendar.MINUTE, 59)
                            calendar.set(Calendar.SECOND, 0)
                            calendar.set(Calendar.MILLISECOND, 0)

                            endDate = formatEndDate(calendar.timeInMillis)
                        }

                        // custom range: "start,end" in milliseconds, or a single day
                        4 -> {
                            // extra must hold digits: one millisecond value, or two joined by a
                            // comma. Example: "start,end" gives the day of start at 00:00:00 to
                            // the day of end at 23:59:00; a single value spans that one day.
                            if (it.extra.contains(",")) {
                                val cal = Calendar.getInstance()
                                cal.timeInMillis = it.extra.split(",")[0].toLong()

                                cal[Calendar.HOUR_OF_DAY] = 0
                                cal.set(Calendar.MINUTE, 0)
                                cal.set(Calendar.SECOND, 0)
                                cal.set(Calendar.MILLISECOND, 0)
                                startDate = formatStartDate(cal.timeInMillis)

                                cal.timeInMillis = it.extra.split(",")[1].toLong()
                                cal[Calendar.HOUR_OF_DAY] = 23
                                cal.set(Calendar.MINUTE, 59)
                                cal.set(Calendar.SECOND, 0)
                                cal.set(Calendar.MILLISECOND, 0)
                                endDate = formatStartDate(cal.timeInMillis)
                            } else {
                                val cal = Calendar.getInstance()
                                cal.timeInMillis = it.extra.toLong()
                                cal[Calendar.HOUR_OF_DAY] = 0
                                cal.set(Calendar.MINUTE, 0)
                                cal.set(Calendar.SECOND, 0)
                                cal.set(Calendar.MILLISECOND, 0)
                                startDate = formatStartDate(cal.timeInMillis)

                                cal.timeInMillis = it.extra.toLong()
                                cal[Calendar.HOUR_OF_DAY] = 23
                                cal.set(Calendar.MINUTE, 59)
                                cal.set(Calendar.SECOND, 0)
                                cal.set(Calendar.MILLISECOND, 0)
                                endDate = formatEndDate(cal.timeInMillis)
                            }
                        }
                    }

                    params["start_date"] = startDate
                    params["end_date"] = endDate
                }

                // activity progress filter
                5 -> {
                    // Progress id 0 sends 1, any other id sends 2.
                    params["activity_progress"] = if (it.id == 0) "1" else "2"
                }

            }
        }


        // Unless onlyMap, type-2 chip ids replace any activity_type passed in by loadGroups; with
        // none, the passed value stays.
        if (!onlyMap) {
            val activityTypeIds = getActivityTypeFilterIds()

            if (activityTypeIds.isNotBlank()) params["activity_type"] = activityTypeIds
        }

        // Age-group chips are type 6 and gender chips type 4, each sent comma-joined when present.
        val ageGroupIds = getAgeGroupFilterIds()

        if (ageGroupIds.isNotBlank()) params["group_age_group"] = ageGroupIds

        val genderIds = getGenderFilterIds()

        if (genderIds.isNotBlank()) params["group_gender"] = genderIds

        return params
    }

    /**
     * Joins selected category ids with commas in adapter order, e.g. 5 and 12 give "5,12"; empty
     * when none is selected or the adapter is not set.
     */
    private fun getSelectedCategoryIds(): String {
        var categoryIds = ""
        if (!::categoriesAdapter.isInitialized) return categoryIds
        categoriesAdapter.types.forEach {
            if (it.selected) {
                categoryIds = if (categoryIds.isBlank()) {
                    "${it.activityTypeId}"
                } else {
                    "$categoryIds,${it.activityTypeId}"
                }
            }
        }

        return categoryIds
    }

    /**
     * This helper and the two below read filtersAdapter without a check; they are called only from
     * addFilterParams after its own check.
     */
    private fun getActivityTypeFilterIds(): String {
        var activityIds = ""
        filtersAdapter.data.forEach {
            if (it.type == 2) {
                // return@forEach skips just the online marker, e.g. chips 3, -1 and 8 give "3,8".
                if (it.id == -1) return@forEach
                activityIds = if (activityIds.isBlank()) {
                    "${it.id}"
                } else {
                    "$activityIds,${it.id}"
                }
            }
        }

        return activityIds
    }

    private fun getAgeGroupFilterIds(): String {
        var ageGroupIds = ""
        filtersAdapter.data.forEach {
            if (it.type == 6) {
                ageGroupIds = if (ageGroupIds.isBlank()) {
                    "${it.id}"
                } else {
                    "$ageGroupIds,${it.id}"
                }
            }
        }

        return ageGroupIds
    }

    private fun getGenderFilterIds(): String {
        var genderIds = ""
        filtersAdapter.data.forEach {
            if (it.type == 4) {
                genderIds = if (genderIds.isBlank()) {
                    "${it.id}"
                } else {
                    "$genderIds,${it.id}"
                }
            }
        }

        return genderIds
    }

    /**
     * Posted so rvFilters has been laid out with its current filters. A blank query loads without a
     * name; reset decides the offset either way.
     */
    fun searchGroups(
        reset: Boolean = true,
        query: String = "",
    ) {
        // The category row's height is read now, the filter row's only after the post.
        val height = rvCategories.height
        rvFilters.post {
            val height1 = rvFilters.height

            // Card shimmer margin: no chips gives categories + 30dp; chips whose row has not been
            // measured yet (height 0) give categories + 60dp; otherwise categories + filters +
            // 30dp. Example at 3x density: rows of 100px and 80px give 100 + 80 + 90 = 270px.
            val heightCategory = if (!::filtersAdapter.isInitialized) {
                height + resources.getDimension(R.dimen.value_30dp)
            } else if (filtersAdapter.data.size == 0) {
                height + resources.getDimension(R.dimen.value_30dp)
            } else if (filtersAdapter.data.size > 0 && height1 == 0) {
                height + resources.getDimension(R.dimen.value_60dp)
            } else {
                height + height1 + resources.getDimension(R.dimen.value_30dp)
            }

            shimmerCardsLayout.visibility = View.VISIBLE
            val layoutParams = shimmerCardsLayout.layoutParams as RelativeLayout.LayoutParams
            layoutParams.topMargin = heightCategory.toInt()
            shimmerCardsLayout.layoutParams = layoutParams

            // Selected categories are not passed; type-2 chips still narrow by activity type
            // through addFilterParams.
            when {
                query.isBlank() -> {
                    loadGroups(reset = reset)
                }
                else -> {
                    loadGroups(reset = reset, name = query)
                }
            }

        }


    }


    override fun onBackPressed() {
        // First back closes the search bar and hides the keyboard without leaving; only back with
        // the bar hidden leaves the screen.
        if (rlSearchView.visibility == View.VISIBLE) {
            etSearch.setText("")
            rlSearchView.visibility = View.GONE
            AppUtils.hideKeyboard(this)
            return
        }
        super.onBackPressed()
    }


}
