/*
 * Runs a search-filter screen. It seeds its controls from filters passed in the launching intent,
 * lets the user change them, and on apply turns the live control state into a map of
 * PojoBeaconFilter lists keyed by filter type: 0 location, 1 distance, 2 categories, 3 date, 4
 * gender, 5 status, 6 age group. For plain labels, whether a choice is selected is kept only in
 * its text color: setLabelSelected and setLabelUnselected write that state, and isTextSelected
 * reads it back. Categories and age groups instead keep a selected flag inside their adapters'
 * data. On apply, the map is sent to FlutterEventBridge and then returned to the caller, either as
 * an activity result or as an EventBus post.
 */
package com.elbedex.wizapp.activities

import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.SeekBar
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatSeekBar
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import app.calratro.FlutterEventBridge
import com.elbedex.SwiftSpar.R
import com.elbedex.wizapp.activity.adapter.BeaconFilterAdapter
import com.elbedex.wizapp.apiClients.ApiClient
import com.elbedex.wizapp.apiClients.AppConstants
import com.elbedex.wizapp.models.activity.PojoActivityType
import com.elbedex.wizapp.models.activity.PojoBeaconFilter
import com.elbedex.wizapp.models.preferences.ActivityTypesResponse
import com.elbedex.wizapp.models.request.SearchFilter
import com.elbedex.wizapp.utils.AppPreferences
import com.elbedex.wizapp.utils.codec.AppUtils
import com.elbedex.wizapp.utils.BeaconFilterGroup
import com.elbedex.wizapp.utils.IntentKeys
import com.elbedex.wizapp.utils.calendardaterangepicker.customviews.CalendarListener
import com.elbedex.wizapp.utils.calendardaterangepicker.customviews.DateRangeCalendarView
import com.elbedex.wizapp.utils.helpers.ConversionUtils
import org.greenrobot.eventbus.EventBus
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.util.Calendar

/**
 * Handles every clickable control itself in onClick. The lateinit views below are bound in
 * initViews and must not be read before it has run.
 */
class BeaconFiltersActivity : AppCompatActivity(), View.OnClickListener {
    lateinit var backButton: AppCompatImageView
    lateinit var ageGroupRecycler: RecyclerView
    lateinit var categoriesRecycler: RecyclerView
    lateinit var distanceTypeLabel: AppCompatTextView
    lateinit var milesLabel: AppCompatTextView
    lateinit var kmsLabel: AppCompatTextView
    lateinit var distanceSeekBar: AppCompatSeekBar
    lateinit var minDistanceValue: AppCompatTextView
    lateinit var maxDistanceValue: AppCompatTextView
    lateinit var inProgressLabel: AppCompatTextView
    lateinit var upcomingLabel: AppCompatTextView
    lateinit var genderAnyLabel: AppCompatTextView
    lateinit var genderMaleLabel: AppCompatTextView
    lateinit var genderFemaleLabel: AppCompatTextView
    lateinit var genderOtherLabel: AppCompatTextView
    lateinit var todayLabel: AppCompatTextView
    lateinit var tomorrowLabel: AppCompatTextView
    lateinit var thisWeekLabel: AppCompatTextView
    lateinit var thisMonthLabel: AppCompatTextView
    lateinit var customLabel: AppCompatTextView
    lateinit var locationLabel: AppCompatTextView
    lateinit var clearLabel: AppCompatTextView
    lateinit var applyButton: AppCompatButton
    lateinit var calendarView: DateRangeCalendarView
    lateinit var locationLayout: LinearLayout
    lateinit var distanceLayout: RelativeLayout
    lateinit var activityStatusLayout: LinearLayout
    lateinit var dateFilterLayout: LinearLayout
    lateinit var loadingLayout: RelativeLayout
    private val tag = BeaconFiltersActivity::class.java.simpleName
    /**
     * Set either by a place picked in onActivityResult or by restoreLocationSelection. Its extra
     * holds latitude and longitude separated by one space, which applyFilterMap splits.
     */
    private var locationFilter: PojoBeaconFilter? = null
    private var ageGroupFilters = ArrayList<PojoBeaconFilter>()
    private var categoryFilters = ArrayList<PojoBeaconFilter>()
    private var activityTypes = ArrayList<PojoActivityType>()
    /**
     * Filters handed in by the caller under "selected_filters". They are read only to seed the
     * controls, through isFilterSelected, findSelectedFilter and getDistanceFilter. Changes made
     * on screen are never written back into this list.
     */
    private var selectedFilters = ArrayList<PojoBeaconFilter>()
    /**
     * Filled by setupCategories from the intent. It decides which sections are hidden and whether
     * apply returns a result or posts an EventBus event.
     */
    private var fromSource = ""
    /**
     * Set by the seek bar listener when the shown value differs from the current unit's default.
     * buildFilterMap adds the distance filter when this is true or when the value is not the
     * default.
     */
    var distanceChanged = false
    private var showActivityStatus = true
    /**
     * 0 means miles and 1 means kilometres. Only getDistanceUnitText reads it; the rest of the
     * code decides the unit from milesLabel's color, so every unit switch updates both.
     */
    private var distanceType = 0
    /**
     * While true, the next seek bar callback is swallowed and the flag is cleared, so a
     * programmatic reset does not count as a user change.
     */
    var isDistanceUpdating = false
    lateinit var ageGroupAdapter: BeaconFilterAdapter
    lateinit var categoriesAdapter: BeaconFilterAdapter
    lateinit var toolbar: Toolbar
    private lateinit var sessionManager: AppPreferences
    /**
     * Distances are seek bar progress values in the current unit. Any progress below minDistance
     * is treated as minDistance for both the label and the filter; for example, progress 3 in
     * miles is shown and sent as 5.
     */
    private var defaultMilesProgress = 250
    private var defaultKmProgress = 400
    private var maxMilesDistance = 8000
    private var maxKmDistance = 14000
    private var minDistance = 5
    /**
     * Called only from the clear dialog's accept button. It returns every section to its
     * unselected or default state. selectedFilters is left untouched, but nothing reads it again
     * after onCreate, so the caller's original choices do not come back.
     */
    private fun resetFilters() {
        locationFilter = null
        locationLabel.text = getString(R.string.select_location)
        resetDistanceDefaults()
        categoriesAdapter.clearSelection()
        ageGroupAdapter.clearSelection()
        resetDates()
        resetGender()
        resetStatus()
    }
    /**
     * Shows a full-width dialog at the bottom of the screen. Only the accept icon resets the
     * filters; both close controls and a tap outside the dialog (it is cancelable) just dismiss
     * it.
     */
    private fun showClearDialog() {
        val customDialog = Dialog(this)
        customDialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        customDialog.setContentView(R.layout.layout_leave_activity)

        customDialog.window?.attributes?.windowAnimations = R.style.DialogAnimation
        customDialog.setCancelable(true)

        customDialog.window?.setGravity(Gravity.BOTTOM)
        customDialog.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

        val tvText = customDialog.findViewById<AppCompatTextView>(R.id.tv_message)
        val ivClose = customDialog.findViewById<AppCompatImageButton>(R.id.ib_close)
        val ivAccept = customDialog.findViewById<AppCompatImageView>(R.id.iv_accept)
        val tvClose = customDialog.findViewById<AppCompatTextView>(R.id.tv_close)
        val text = getString(R.string.sure_to_clear_filters)
        tvText.text = text
        tvClose.setOnClickListener { customDialog.dismiss() }
        ivClose.setOnClickListener { customDialog.dismiss() }
        ivAccept.setOnClickListener {
            resetFilters()
            customDialog.dismiss()
        }
        customDialog.show()
    }
    private fun setupCalendar() {


        // Both callbacks are empty. The chosen range is read later, directly from
        // calendarView.startDate and endDate, by buildDateFilters and formatDateRange.
        calendarView.setCalendarListener(object : CalendarListener {
            override fun onDateRangeSelected(startDate: Calendar, endDate: Calendar) {
            }
            override fun onFirstDateSelected(startDate: Calendar) {
            }
        })
        // Typeface.createFromAsset throws if this asset is missing, and since this runs inside
        // onCreate the screen would fail to open.
        val typeface = Typeface.createFromAsset(assets, "SFProDisplay_Medium.ttf")
        calendarView.setFonts(typeface)
    }
    /**
     * This listener is attached after the restore steps in onCreate, so progress values set while
     * restoring trigger no callback here.
     */
    private fun setupSeekBar() {
        distanceSeekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // Swallows exactly one callback after resetDistanceDefaults sets the flag.
                // resetDistanceDefaults also clears the flag itself, in case setting the progress
                // fired no callback.
                if(isDistanceUpdating) {
                    isDistanceUpdating = false
                    return
                }
                // Recomputed from the final value on every change, so dragging away from the
                // default and back again leaves it false.
                distanceChanged = false

                // Ensure progress doesn't go below minimum threshold
                val actualProgress = if (progress < minDistance) minDistance else progress

                distanceTypeLabel.text = "${getDistanceUnitText()} (${AppUtils.formatCount(this@BeaconFiltersActivity, actualProgress)})"

                // The unit is judged from milesLabel's color, not from distanceType. Example: in
                // kilometres at progress 2, the label shows 5, and because 5 differs from 400,
                // distanceChanged becomes true.
                if(isTextSelected(milesLabel) && actualProgress != defaultMilesProgress){
                    distanceChanged = true
               }
                else if(!isTextSelected(milesLabel) && actualProgress != defaultKmProgress){
                    distanceChanged = true
                }

            }
            override fun onStartTrackingTouch(seekBar: SeekBar) {}
            override fun onStopTrackingTouch(seekBar: SeekBar) {}
        })
    }

    /**
     * Reads the live controls and adapters, not selectedFilters. It returns an empty map only when
     * custom dates are chosen without a start date. In every other case key 3 is always stored,
     * even as an empty list, so the apply handler's size check passes.
     */
    private fun buildFilterMap(): HashMap<Int, ArrayList<PojoBeaconFilter>> {
        val filterMap = HashMap<Int, ArrayList<PojoBeaconFilter>>()

        // Compares the string form of the clamped progress with the current unit's default. So 250
        // in miles or 400 in kilometres counts as the default.
        fun isDefaultDistance(): Boolean {
            val distanceFilters = buildDistanceFilters()
            return if (isTextSelected(milesLabel)) {
                distanceFilters[0].name == defaultMilesProgress.toString()
            } else {
                distanceFilters[0].name == defaultKmProgress.toString()
            }
        }

        // A restored non-default distance is still included, even though distanceChanged stays
        // false, because the listener was attached after restoring. The distance filter is added
        // whether or not the distance section is visible.
        if(isDefaultDistance().not() || distanceChanged) {
            filterMap[1] = buildDistanceFilters()
        }

        // Build date filters
        val dateFilters = buildDateFilters()
        // null means custom was chosen with no start date. A message has already been shown, and
        // the empty map keeps the user on this screen.
        if (dateFilters == null) {
            return HashMap<Int, ArrayList<PojoBeaconFilter>>()
        } else {
            filterMap[3] = dateFilters
        }
        // Build location filters
        if (locationLayout.isVisible && locationFilter != null) {
            val locationFilters = ArrayList<PojoBeaconFilter>().apply { add(locationFilter!!) }
            filterMap[0] = locationFilters
        }
        // Build activity type filters
        val activityFilters = getSelectedCategories()
        if (activityFilters.size > 0) {
            filterMap[2] = activityFilters
        }
        // Build gender filters
        val genderFilters = getSelectedGenders()
        if (genderFilters.size > 0) {
            filterMap[4] = genderFilters
        }
        // Build activity status filters
        val statusFilters = getSelectedStatuses()
        if (statusFilters.size > 0) {
            filterMap[5] = statusFilters
        }
        // Build age group filters
        val ageGroupFilters = getSelectedAgeGroups()
        if (ageGroupFilters.size > 0) {
            filterMap[6] = ageGroupFilters
        }

        return filterMap
    }
    /**
     * Flattens every non-empty list into allFilters and fills SearchFilter fields by type. Date
     * (3) and status (5) entries reach allFilters but set no SearchFilter field. Both results are
     * then passed to FlutterEventBridge.
     */
    private fun applyFilterMap( filterMap: HashMap<Int, ArrayList<PojoBeaconFilter>>){
        val allFilters = ArrayList<PojoBeaconFilter>()
        val searchFilter = SearchFilter()

        filterMap.forEach { (type, filters) ->
            if (filters.isEmpty()) return@forEach

            allFilters.addAll(filters)
            when (type) {
                0 -> {
                    // Location
                    val location = filters.first().extra.split(" ")
                    if (location.size > 1) {
                        searchFilter.groupLat = location[0]
                        searchFilter.groupLong = location[1]
                    }
                }
                1 -> {
                    // Distance
                    searchFilter.distance = ConversionUtils.stringToInt(filters.first().name)
                }
                2 -> {
                    // Activity types
                    var activityTypesStr = ""
                    // id -1 is the online entry added in setupCategories; it sets isOnline instead
                    // of being joined into the list. Example: ids -1, 7 and 12 give isOnline "1"
                    // and activityType "7,12". If only -1 is chosen, activityType is left unset.
                    filters.forEachIndexed { index, pojoActivityType ->
                        if(pojoActivityType.id == -1){
                            searchFilter.isOnline = "1"
                        }
                        else {
                            if(activityTypesStr.isBlank()){
                                activityTypesStr = "${pojoActivityType.id}"
                            }
                            else {
                                activityTypesStr = "$activityTypesStr,${pojoActivityType.id}"
                            }
                        }


                    }
                    if(activityTypesStr.isBlank().not()) {
                        searchFilter.activityType = activityTypesStr
                    }
                }

                4 -> {
                    // Gender
                    searchFilter.gender = ArrayList(filters.map { it.id.toString() })
                }

                5 -> {
                    // Activity status
                    // Not in use
                }

                6 -> {
                    // Age group
                    searchFilter.groupAgeGroup = ArrayList(filters.map { it.id.toString() })
                }
            }
        }

        FlutterEventBridge.getInstance().applyFilters(allFilters, searchFilter)

    }
    private fun resetStatus() {
        setLabelUnselected(inProgressLabel)
        setLabelUnselected(upcomingLabel)
    }
    /**
     * Returns at most one entry, taken from the first selected label in the order today, tomorrow,
     * this week, this month, custom (ids 0 to 4, type 3). It returns an empty list when none is
     * selected, and null only when custom is selected with no start date.
     */
    private fun buildDateFilters(): ArrayList<PojoBeaconFilter>? {
        val dateFilters =  ArrayList<PojoBeaconFilter>()
        if(isTextSelected(todayLabel)){
            PojoBeaconFilter(0,3,todayLabel.text.toString(),true).also {
                dateFilters.add(it)
            }
        }
        else if(isTextSelected(tomorrowLabel)){
            PojoBeaconFilter(1,3,tomorrowLabel.text.toString(),true).also {
                dateFilters.add(it)
            }
        }
        else if(isTextSelected(thisWeekLabel)){
            PojoBeaconFilter(2,3,thisWeekLabel.text.toString(),true).also {
                dateFilters.add(it)
            }
        }
        else if(isTextSelected(thisMonthLabel)){
            PojoBeaconFilter(3,3,thisMonthLabel.text.toString(),true).also {
                dateFilters.add(it)
            }
        }
        else if(isTextSelected(customLabel)){
            val start = calendarView.startDate
            val end = calendarView.endDate
            if(start ==null){
                AppUtils.showMessage(this, getString(R.string.select_date))
                return null
            }
            // extra holds the start in epoch milliseconds alone, or the start and end joined by a
            // comma. restoreDateSelection parses this same form back.
            if(end == null){
               val extra = "${start.timeInMillis}"
                PojoBeaconFilter(4,3,formatDateRange(),true, extra).also {
                    dateFilters.add(it)
                }
            }
            else {
                val extra = "${start.timeInMillis},${end.timeInMillis}"
                PojoBeaconFilter(4,3,formatDateRange(),true, extra).also {
                    dateFilters.add(it)
                }
            }
        }

        return dateFilters
    }
    private fun resetDates() {
        setLabelUnselected(todayLabel)
        setLabelUnselected(tomorrowLabel)
        setLabelUnselected(thisWeekLabel)
        setLabelUnselected(thisMonthLabel)
        setLabelUnselected(customLabel)
    }
    /**
     * Formats the calendar's start and end with the "dd MMM" pattern in the saved language, joined
     * by " - ". With no end date, only the start is returned. Its only caller checks that start is
     * set before calling it.
     */
    private fun formatDateRange(): String {
        val start = calendarView.startDate
        val end = calendarView.endDate
        val format = "dd MMM"

        val startStr = if(start==null) null else AppUtils.getDateFromMilliseconds(start.timeInMillis, format, false, AppPreferences(this).selectedLanguage)

        if (end != null) {
            val endStr = AppUtils.getDateFromMilliseconds(end.timeInMillis, format, false, AppPreferences(this).selectedLanguage)
            return "$startStr - $endStr"
        }
        return "$startStr"
    }
    private fun resetGender() {
        setLabelUnselected(genderAnyLabel)
        setLabelUnselected(genderMaleLabel)
        setLabelUnselected(genderFemaleLabel)
        setLabelUnselected(genderOtherLabel)
    }
    /**
     * A label counts as selected when its text color equals like_blue. setLabelSelected and the
     * miles/kms code set that color, so any restyling of labels must keep this match intact.
     */
    private fun isTextSelected(label: AppCompatTextView):Boolean{
        return label.currentTextColor == ContextCompat.getColor(this, R.color.like_blue)
    }
    /**
     * Finds the caller-provided filter with the same id and type and returns its selected flag. If
     * nothing matches, or the list is empty, it returns backDefault; every call in this screen
     * passes false.
     */
    private fun isFilterSelected(id: Int, type: Int, backDefault: Boolean):Boolean{
        if(selectedFilters.size == 0) return backDefault
        selectedFilters.forEach {

            if(it.id == id && it.type == type){

                return it.selected
            }
        }
        return backDefault
    }
    private fun setLabelSelected(label: AppCompatTextView){
        label.setBackgroundResource(R.drawable.bg_beacon_filter_item_selected)
        label.setTextColor(ContextCompat.getColor(this, R.color.like_blue))

    }
    /**
     * Resolves the theme's color_title attribute to a color resource. An unselected label reads as
     * unselected only while that color differs from like_blue.
     */
    private fun setLabelUnselected(label: AppCompatTextView){
        label.setBackgroundResource(R.drawable.bg_beacon_filter_item_unselected)
        val typedValue = TypedValue()
        this.theme.resolveAttribute(R.attr.color_title, typedValue, true)
        label.setTextColor(ContextCompat.getColor(this, typedValue.resourceId))
    }

    /**
     * Always returns exactly one entry of type 1: id 0 for miles or id 1 for kilometres. Its name
     * is the clamped progress and its extra is the unit text. restoreDistanceSelection reads the
     * id and name back.
     */
    private fun buildDistanceFilters(): ArrayList<PojoBeaconFilter>{
        val distanceFilters = ArrayList<PojoBeaconFilter>()

        // Get actual progress with minimum threshold applied
        val actualProgress = if (distanceSeekBar.progress < minDistance) minDistance else distanceSeekBar.progress

        if(isTextSelected(milesLabel)){
            PojoBeaconFilter(0,1,"${actualProgress}", true, getString(R.string.txtmiles)).also {
                distanceFilters.add(it)
            }
        }
        else {
            PojoBeaconFilter(1,1,"${actualProgress}", true, getString(R.string.kms)).also {
                distanceFilters.add(it)
            }
        }

        return distanceFilters
    }
    private fun setLabelState(selected: Boolean, label: AppCompatTextView){
        if(selected){
            setLabelSelected(label)
        }
        else {
            setLabelUnselected(label)
        }
    }
    /**
     * Ids 0 and 1 of type 5 map to "in progress" and "upcoming". Both can be restored as selected
     * here, even though tapping them later keeps them exclusive.
     */
    private fun updateStatusLabels() {
        if(isFilterSelected(0,5, false)){
            setLabelSelected(inProgressLabel)
        }
        else {
            setLabelUnselected(inProgressLabel)
        }
        if(isFilterSelected(1,5, false)){
            setLabelSelected(upcomingLabel)
        }
        else {
            setLabelUnselected(upcomingLabel)
        }
    }
    /**
     * Builds seven fixed entries, ids 0 ("any") to 6, all of type 6, each pre-selected from the
     * caller's filters. It appends without clearing first, so it must run only once, from
     * onCreate.
     */
    private fun buildAgeGroupFilters() {
        ageGroupFilters.add(PojoBeaconFilter(0,6, getString(R.string.any), isFilterSelected(0,6, false)))
        ageGroupFilters.add(PojoBeaconFilter(1,6, AppUtils.getFormattedAgeRange(this, getString(R.string.age_group_1)), isFilterSelected(1,6, false)))
        ageGroupFilters.add(PojoBeaconFilter(2,6, AppUtils.getFormattedAgeRange(this, getString(R.string.age_group_2)), isFilterSelected(2,6, false)))
        ageGroupFilters.add(PojoBeaconFilter(3,6, AppUtils.getFormattedAgeRange(this, getString(R.string.age_group_3)), isFilterSelected(3,6, false)))
        ageGroupFilters.add(PojoBeaconFilter(4,6, AppUtils.getFormattedAgeRange(this, getString(R.string.age_group_4)), isFilterSelected(4,6, false)))
        ageGroupFilters.add(PojoBeaconFilter(5,6, AppUtils.getFormattedAgeRange(this, getString(R.string.age_group_5)), isFilterSelected(5,6, false)))
        ageGroupFilters.add(PojoBeaconFilter(6,6, AppUtils.getFormattedAgeRange(this, getString(R.string.age_group_6)), isFilterSelected(6,6, false)))
        // If any specific age group is selected, "any" at index 0 is cleared so the two are never
        // shown together. Example: restored ids 0 and 3 leave only 3 selected.
        for(i in 0 until ageGroupFilters.size){
            if(i!=0 && ageGroupFilters[i].selected){
                ageGroupFilters[0].selected = false
                break
            }
        }
        // The listener is empty. Selection lives in each entry's selected flag, which
        // getSelectedAgeGroups reads.
        ageGroupAdapter = BeaconFilterAdapter(this, ageGroupFilters, object: BeaconFilterAdapter.BeaconFilterListener{
        })

        ageGroupRecycler.adapter = ageGroupAdapter
    }
    /**
     * Rebuilds the category list from activityTypes, with a leading online entry (id -1), each
     * entry pre-selected from the caller's filters, and then replaces the adapter. It runs from
     * onCreate and again from the network callback, which is why it clears the list first.
     */
    private fun setupCategories() {
        categoryFilters.clear()
        categoryFilters.add(PojoBeaconFilter(-1,2, getString(R.string.stronline), isFilterSelected(-1,2, false)))
        activityTypes.forEach {
            categoryFilters.add(PojoBeaconFilter(it.activityTypeId,2, it.activityTypeName, isFilterSelected(it.activityTypeId,2, false)))
        }
        categoriesAdapter = BeaconFilterAdapter(this, categoryFilters, object: BeaconFilterAdapter.BeaconFilterListener{
        })
        categoriesRecycler.adapter = categoriesAdapter

        val fromKeys = IntentKeys
        // Also sets fromSource and section visibility. Group sources hide the date and status
        // sections, activity sources change nothing, and any other source shows location and
        // distance. restoreLocationSelection and restoreDistanceSelection check these
        // visibilities, so they run after this.
        if(intent.hasExtra(fromKeys.fromKey)){
            fromSource = intent.getStringExtra(fromKeys.fromKey).toString()
            if(fromSource == fromKeys.fromMyActivitiesKey || fromSource == fromKeys.fromLikedActivitiesKey){

            }
            else if(fromSource == fromKeys.myGroupsKey){
                dateFilterLayout.visibility = View.GONE
                activityStatusLayout.visibility = View.GONE
            }
            else if(fromSource == fromKeys.likedGroupsKey){
                dateFilterLayout.visibility = View.GONE
                activityStatusLayout.visibility = View.GONE
            }
            else if(fromSource == "from_groups"){
                dateFilterLayout.visibility = View.GONE
                activityStatusLayout.visibility = View.GONE
            }
            else {
                locationLayout.visibility = View.VISIBLE
                distanceLayout.visibility = View.VISIBLE
            }
        }
    }
    /**
     * Checks ids 0 to 4 in order and selects the first one the caller marked as selected, clearing
     * the others. When none match, the labels are left as the layout defines them.
     */
    private fun restoreDateSelection() {
       if(isFilterSelected(0,3, false)){
           setLabelSelected(todayLabel)
           setLabelUnselected(tomorrowLabel)
           setLabelUnselected(thisWeekLabel)
           setLabelUnselected(thisMonthLabel)
           setLabelUnselected(customLabel)
       }
       else if(isFilterSelected(1,3, false)){
           setLabelUnselected(todayLabel)
           setLabelSelected(tomorrowLabel)
           setLabelUnselected(thisWeekLabel)
           setLabelUnselected(thisMonthLabel)
           setLabelUnselected(customLabel)
       }
       else if(isFilterSelected(2,3, false)){
           setLabelUnselected(todayLabel)
           setLabelUnselected(tomorrowLabel)
           setLabelSelected(thisWeekLabel)
           setLabelUnselected(thisMonthLabel)
           setLabelUnselected(customLabel)
       }
       else if(isFilterSelected(3,3, false)){
           setLabelUnselected(todayLabel)
           setLabelUnselected(tomorrowLabel)
           setLabelUnselected(thisWeekLabel)
           setLabelSelected(thisMonthLabel)
           setLabelUnselected(customLabel)
       }
       else if(isFilterSelected(4,3, false)){
           setLabelUnselected(todayLabel)
           setLabelUnselected(tomorrowLabel)
           setLabelUnselected(thisWeekLabel)
           setLabelUnselected(thisMonthLabel)
           setLabelSelected(customLabel)
           calendarView.visibility = View.VISIBLE
           calendarView.resetAllSelectedViews()

           // extra is either "start" or "start,end" in epoch milliseconds, as written by
           // buildDateFilters. A single value is shown as a one-day range. Example: "1000,2000"
           // gives a start of 1000 and an end of 2000.
           val customFilter = findSelectedFilter(4,3)
           val extra = customFilter?.extra
           if(extra?.contains(",") == true) {
               val extras = extra.split(",")
               val start = Calendar.getInstance()
               start.timeInMillis = extras[0].toLong()
               val end = Calendar.getInstance()
               end.timeInMillis = extras[1].toLong()
               calendarView.setSelectedDateRange(start,end)

           }
           else {
               val start = Calendar.getInstance()
               start.timeInMillis = extra!!.toLong()
               calendarView.setSelectedDateRange(start,start)
           }
       }

    }
    /**
     * Returns the distance to miles at 250, with a maximum of 8000. The flag hides the progress
     * change from the listener, and distanceChanged is cleared afterwards, so applying without
     * further changes leaves distance out.
     */
    private fun resetDistanceDefaults() {

        isDistanceUpdating = true
        distanceType = 0
        milesLabel.setTextColor(ContextCompat.getColor(this, R.color.like_blue))
        kmsLabel.setTextColor(ContextCompat.getColor(this, R.color.gray_detail_friend))
        distanceSeekBar.max = maxMilesDistance
        distanceSeekBar.progress = defaultMilesProgress
        isDistanceUpdating = false
        distanceTypeLabel.text = "${getString(R.string.txtmiles)} (${distanceSeekBar.progress})"
        maxDistanceValue.text = AppUtils.formatCount(this, maxMilesDistance)
        distanceChanged = false
    }
    /**
     * Skipped while the distance section is hidden. id 0 means miles and any other id means
     * kilometres; name must parse as an Int, as written by buildDistanceFilters. max is set before
     * progress, because the seek bar clamps progress to its current max; for example, 10000 km
     * would otherwise be cut to the 8000 miles maximum.
     */
    private fun restoreDistanceSelection() {
        if(distanceLayout.visibility == View.GONE) return
        val selectedDistance = getDistanceFilter()
        if(selectedDistance != null) {
            if(selectedDistance.id == 0) {
                distanceType = 0
                milesLabel.setTextColor(ContextCompat.getColor(this, R.color.like_blue))
                kmsLabel.setTextColor(ContextCompat.getColor(this, R.color.gray_detail_friend))
                distanceSeekBar.max = maxMilesDistance
                distanceSeekBar.progress = selectedDistance.name.toInt()
                distanceTypeLabel.text = "${getString(R.string.txtmiles)} (${AppUtils.formatCount(this, distanceSeekBar.progress)})"
                maxDistanceValue.text = AppUtils.formatCount(this, maxMilesDistance)
            }
            else {
                distanceType = 1
                milesLabel.setTextColor(ContextCompat.getColor(this, R.color.gray_detail_friend))
                kmsLabel.setTextColor(ContextCompat.getColor(this, R.color.like_blue))
                distanceSeekBar.max = maxKmDistance
                distanceSeekBar.progress = selectedDistance.name.toInt()
                distanceTypeLabel.text = "${getString(R.string.kilometers)} (${AppUtils.formatCount(this, distanceSeekBar.progress)})"
                maxDistanceValue.text = AppUtils.formatCount(this, maxKmDistance)
            }
        }
    }
    /**
     * Takes the first type 0 filter from the caller's list and shows its name. Skipped while the
     * location section is hidden, so it must run after setupCategories.
     */
    private fun restoreLocationSelection() {
        if(locationLayout.visibility == View.GONE) return
        for(filter in selectedFilters){
            if(filter.type == 0){
                locationFilter = filter
                locationLabel.text = locationFilter?.name
                return
            }
        }
    }
    /**
     * Sets male, female and other (ids 1 to 3) first, because "any" (id 0) is shown only if it is
     * flagged and none of those three ended up selected.
     */
    private fun restoreGenderSelection(){
        if(isFilterSelected(1,4, false)){
            setLabelSelected(genderMaleLabel)
        }
        else {
            setLabelUnselected(genderMaleLabel)
        }

        if(isFilterSelected(2,4, false)){
            setLabelSelected(genderFemaleLabel)
        }
        else {
            setLabelUnselected(genderFemaleLabel)
        }
        if(isFilterSelected(3,4, false)){
            setLabelSelected(genderOtherLabel)
        }
        else {
            setLabelUnselected(genderOtherLabel)
        }

        if(isFilterSelected(0,4, false)){
            if(!isTextSelected(genderMaleLabel) && !isTextSelected(genderFemaleLabel) && !isTextSelected(genderOtherLabel)){
                setLabelSelected(genderAnyLabel)
            }
            else {
                setLabelUnselected(genderAnyLabel)
            }
        }
        else {
            setLabelUnselected(genderAnyLabel)
        }
    }

    private fun getSelectedAgeGroups(): ArrayList<PojoBeaconFilter> {
        val selectedAgeGroups = ArrayList<PojoBeaconFilter>()
        val data = ageGroupAdapter.data
        data.forEach {
            if (it.selected) {
                selectedAgeGroups.add(it)
            }
        }
        return selectedAgeGroups
    }

    /**
     * Includes the online entry (id -1) when it is chosen; applyFilterMap turns that entry into
     * isOnline rather than a category id.
     */
    private fun getSelectedCategories(): ArrayList<PojoBeaconFilter> {
        val selectedCategories = ArrayList<PojoBeaconFilter>()
        val data = categoriesAdapter.data
        data.forEach {
            if (it.selected) {
                selectedCategories.add(it)
            }
        }
        return selectedCategories
    }

    /**
     * Returns the first type 1 filter from the caller's list, or null when there is none.
     */
    private fun getDistanceFilter(): PojoBeaconFilter? {
        if(selectedFilters.isEmpty()) return null
        selectedFilters.forEach {
            if(it.type == 1) {
                return it
            }
        }
        return null
    }

    /**
     * Must run first in onCreate. It loads the caller's selected filters and categories, binds
     * every view, and registers this activity as the click listener. Categories come from the
     * "categories" extra if present, and otherwise from the saved preferences.
     */
    private fun initViews() {

        if(intent.hasExtra("selected_filters")){
            selectedFilters = intent.getParcelableArrayListExtra<PojoBeaconFilter>("selected_filters") as ArrayList<PojoBeaconFilter>
        }
        val fromKeys = IntentKeys
        // Only the my-groups source hides the status section here. setupCategories later hides it
        // for the other group sources as well.
        if(intent.hasExtra("from")){
            if(intent.getStringExtra("from") == fromKeys.myGroupsKey){
                showActivityStatus = false
            }
        }
        backButton = findViewById(R.id.iv_back)
        ageGroupRecycler = findViewById(R.id.rv_age_group)
        categoriesRecycler = findViewById(R.id.rv_categories)
        distanceTypeLabel = findViewById(R.id.tv_distance_type)
        milesLabel = findViewById(R.id.tv_miles)
        kmsLabel = findViewById(R.id.tv_kms)
        distanceSeekBar = findViewById(R.id.sb_distance)
        minDistanceValue = findViewById(R.id.tv_min_distance_value)
        maxDistanceValue = findViewById(R.id.tv_max_distance_value)
        inProgressLabel = findViewById(R.id.tv_inprogress)
        upcomingLabel = findViewById(R.id.tv_upcoming)
        genderAnyLabel = findViewById(R.id.tv_gender_any)
        genderMaleLabel = findViewById(R.id.tv_gender_male)
        genderFemaleLabel = findViewById(R.id.tv_gender_female)
        genderOtherLabel = findViewById(R.id.tv_gender_other)
        todayLabel = findViewById(R.id.tv_today)
        tomorrowLabel = findViewById(R.id.tv_tomorrow)
        thisWeekLabel = findViewById(R.id.tv_this_week)
        thisMonthLabel = findViewById(R.id.tv_this_month)
        customLabel = findViewById(R.id.tv_custom)
        locationLabel = findViewById(R.id.tv_location)
        clearLabel = findViewById(R.id.tv_clear)
        applyButton = findViewById(R.id.btn_apply)
        calendarView = findViewById(R.id.cv_calendar)
        locationLayout = findViewById(R.id.ll_location)
        distanceLayout = findViewById(R.id.rl_distance)
        activityStatusLayout = findViewById(R.id.ll_activity_status)
        dateFilterLayout = findViewById(R.id.ll_date_filter)
        loadingLayout = findViewById(R.id.rlLoadingMain)

        backButton.setOnClickListener(this)
        milesLabel.setOnClickListener(this)
        kmsLabel.setOnClickListener(this)
        inProgressLabel.setOnClickListener(this)
        upcomingLabel.setOnClickListener(this)
        genderAnyLabel.setOnClickListener(this)
        genderMaleLabel.setOnClickListener(this)
        genderFemaleLabel.setOnClickListener(this)
        genderOtherLabel.setOnClickListener(this)
        todayLabel.setOnClickListener(this)
        tomorrowLabel.setOnClickListener(this)
        thisWeekLabel.setOnClickListener(this)
        thisMonthLabel.setOnClickListener(this)
        customLabel.setOnClickListener(this)
        locationLabel.setOnClickListener(this)
        clearLabel.setOnClickListener(this)
        applyButton.setOnClickListener(this)

        if(intent.hasExtra("categories")){
            activityTypes = intent.getParcelableArrayListExtra<PojoActivityType>("categories") as ArrayList<PojoActivityType>
        }
        else {
            activityTypes = sessionManager.preferencesFilter
        }
        distanceTypeLabel.text = "${getString(R.string.txtmiles)} (${AppUtils.formatCount(this, distanceSeekBar.progress)})"
        minDistanceValue.text = AppUtils.formatCount(this, minDistance)
        maxDistanceValue.text = AppUtils.formatCount(this, maxMilesDistance)
        if(showActivityStatus.not()) {
            activityStatusLayout.visibility = View.GONE
        }
    }
    /**
     * Unit text for the live seek bar label, chosen from distanceType rather than from the label
     * colors.
     */
    private fun getDistanceUnitText(): String{
        return if(distanceType == 0) getString(R.string.txtmiles)
        else getString(R.string.kilometers)
    }
    private fun findSelectedFilter(id: Int, type: Int): PojoBeaconFilter? {
        selectedFilters.forEach {
            if(it.id == id && it.type == type) {
                return it
            }
        }
        return null
    }
    /**
     * If "any" is selected, only id 0 is returned. Otherwise each selected one of male, female and
     * other is added, so the result holds 0 to 3 entries.
     */
    private fun getSelectedGenders(): ArrayList<PojoBeaconFilter> {
        val selectedGenders = ArrayList<PojoBeaconFilter>()
        if(isTextSelected(genderAnyLabel)){
            selectedGenders.add(PojoBeaconFilter(0,4, genderAnyLabel.text.toString(), true))
        }
        else {
            if(isTextSelected(genderMaleLabel)){
                selectedGenders.add(PojoBeaconFilter(1,4, genderMaleLabel.text.toString(), true))
            }
            if(isTextSelected(genderFemaleLabel)){
                selectedGenders.add(PojoBeaconFilter(2,4, genderFemaleLabel.text.toString(), true))
            }
            if(isTextSelected(genderOtherLabel)){
                selectedGenders.add(PojoBeaconFilter(3,4, genderOtherLabel.text.toString(), true))
            }
        }

        return selectedGenders
    }
    /**
     * Status entries are stored under key 5, but applyFilterMap sets no field for them. They reach
     * the caller only through allFilters and the returned map.
     */
    private fun getSelectedStatuses(): ArrayList<PojoBeaconFilter> {
        val selectedStatuses = ArrayList<PojoBeaconFilter>()
        if(isTextSelected(inProgressLabel)){
            selectedStatuses.add(PojoBeaconFilter(0,5, inProgressLabel.text.toString(), true))
        }
        if(isTextSelected(upcomingLabel)){
            selectedStatuses.add(PojoBeaconFilter(1,5, upcomingLabel.text.toString(), true))
        }

        return selectedStatuses
    }
    /**
     * Shows the loading overlay only when no categories are known yet, so cached ones stay usable
     * while the request runs.
     */
    private fun fetchActivityTypes(){
        loadingLayout.visibility = if (activityTypes.size == 0) View.VISIBLE else View.GONE
        val response = ApiClient.getAuthenticatedApi().getAllPreferences("0","51",null)
        // The callback reads categoriesAdapter, which setupCategories assigns later in onCreate.
        // Retrofit on Android delivers callbacks on the main thread, so they run only after
        // onCreate has returned.
        response.enqueue(object : Callback<ActivityTypesResponse> {
            override fun onFailure(call: Call<ActivityTypesResponse>, t: Throwable) {
                loadingLayout.visibility = View.GONE
            }

            override fun onResponse(
                call: Call<ActivityTypesResponse>,
                response: Response<ActivityTypesResponse>
            ) {
                try {
                    // Snapshots the current category choices by id before the list is rebuilt, so
                    // taps made while loading are kept.
                    val picked = categoriesAdapter.data.associate { f -> f.id to f.selected }
                    if (response.code() == AppConstants.HTTP_OK) {
                        activityTypes.clear()
                        // If the body or its activityType list is missing, this throws. The catch
                        // logs the error, and the overlay is still hidden afterwards.
                        response.body()?.data?.activityType!!.forEach {
                            activityTypes.add(PojoActivityType(it.reference_id,it.activity_type_image,it.activity_type_id,0,it.activity_type_name,false))
                        }
                        // An empty list from the server does not overwrite the saved categories.
                        if(activityTypes.size > 0){
                            sessionManager.preferencesFilter = activityTypes
                        }
                    }
                    // Runs for any response code, rebuilding from whatever activityTypes now
                    // holds.
                    setupCategories()
                    // Reapplies the snapshot to ids that are still present; new ids keep the state
                    // taken from the caller's filters. Example: if 7 was tapped and the server
                    // still returns 7, it stays selected.
                    categoriesAdapter.data.forEach { f -> picked[f.id]?.let { s -> f.selected = s } }
                    categoriesAdapter.notifyDataSetChanged()
                } catch (e: Exception) {
                    e.printStackTrace()

                }
                loadingLayout.visibility = View.GONE
            }


        })
    }

    /**
     * Request code 5 is the place picker started from the location label. The place is stored as a
     * type 0 filter whose extra is latitude and longitude joined by a space, the form
     * applyFilterMap splits.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if(requestCode == 5) {
            if (resultCode == RESULT_OK) {
                val place = app.PlacesHelper.getPlace(data!!)!!
                val name = place.name
                val latitude = place.latLng!!.latitude.toString()
                val longitude = place.latLng!!.longitude.toString()
                locationFilter = PojoBeaconFilter(0,0, name.toString(), true,"${latitude} ${longitude}")
                locationLabel.text = name

            }
        }
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.iv_back ->{
                onBackPressed()
            }
            // Switching units resets the bar to that unit's default. The listener then sees the
            // default value and clears distanceChanged. max is set before progress so the default
            // is not clamped by the previous maximum.
            R.id.tv_miles -> {
                distanceType = 0
                milesLabel.setTextColor(ContextCompat.getColor(this, R.color.like_blue))
                kmsLabel.setTextColor(ContextCompat.getColor(this, R.color.gray_detail_friend))
                distanceSeekBar.max = maxMilesDistance
                distanceSeekBar.progress = defaultMilesProgress
                distanceTypeLabel.text = "${getString(R.string.txtmiles)} (${AppUtils.formatCount(this, distanceSeekBar.progress)})"
                maxDistanceValue.text = AppUtils.formatCount(this, maxMilesDistance)
            }
            R.id.tv_kms -> {
                distanceType = 1
                milesLabel.setTextColor(ContextCompat.getColor(this, R.color.gray_detail_friend))
                kmsLabel.setTextColor(ContextCompat.getColor(this, R.color.like_blue))
                distanceSeekBar.max = maxKmDistance
                distanceSeekBar.progress = defaultKmProgress
                distanceTypeLabel.text = "${getString(R.string.kilometers)} (${AppUtils.formatCount(this, distanceSeekBar.progress)})"
                maxDistanceValue.text = AppUtils.formatCount(this, maxKmDistance)
            }
            // "In progress" and "upcoming" are exclusive. Tapping one toggles it and clears the
            // other, so ending with neither selected is also possible.
            R.id.tv_inprogress -> {
                val selected = !isTextSelected(inProgressLabel)
                setLabelState(selected, inProgressLabel)
                setLabelUnselected(upcomingLabel)
            }
            R.id.tv_upcoming -> {
                val selected = !isTextSelected(upcomingLabel)
                setLabelState(selected, upcomingLabel)
                setLabelUnselected(inProgressLabel)

            }
            // "Any" and the specific genders are exclusive. Tapping "any" clears the other three,
            // and tapping any specific gender clears "any".
            R.id.tv_gender_any -> {
                val selected = !isTextSelected(genderAnyLabel)
                setLabelState(selected, genderAnyLabel)
                setLabelUnselected(genderMaleLabel)
                setLabelUnselected(genderFemaleLabel)
                setLabelUnselected(genderOtherLabel)

            }
            R.id.tv_gender_male -> {

                setLabelUnselected(genderAnyLabel)
                val selected = !isTextSelected(genderMaleLabel)
                setLabelState(selected, genderMaleLabel)
            }
            R.id.tv_gender_female -> {
                setLabelUnselected(genderAnyLabel)
                val selected = !isTextSelected(genderFemaleLabel)
                setLabelState(selected, genderFemaleLabel)
            }
            R.id.tv_gender_other -> {
                setLabelUnselected(genderAnyLabel)
                val selected = !isTextSelected(genderOtherLabel)
                setLabelState(selected, genderOtherLabel)
            }
            // Date choices are exclusive and each can be toggled off. The preset choices hide the
            // calendar.
            R.id.tv_today -> {
                val selected = !isTextSelected(todayLabel)
                setLabelState(selected, todayLabel)
                setLabelUnselected(tomorrowLabel)
                setLabelUnselected(thisWeekLabel)
                setLabelUnselected(thisMonthLabel)
                setLabelUnselected(customLabel)
                calendarView.visibility = View.GONE
            }
            R.id.tv_tomorrow -> {
                setLabelUnselected(todayLabel)
                val selected = !isTextSelected(tomorrowLabel)
                setLabelState(selected, tomorrowLabel)
                setLabelUnselected(thisWeekLabel)
                setLabelUnselected(thisMonthLabel)
                setLabelUnselected(customLabel)
                calendarView.visibility = View.GONE
            }
            R.id.tv_this_week -> {
                setLabelUnselected(todayLabel)
                setLabelUnselected(tomorrowLabel)
                val selected = !isTextSelected(thisWeekLabel)
                setLabelState(selected, thisWeekLabel)
                setLabelUnselected(thisMonthLabel)
                setLabelUnselected(customLabel)
                calendarView.visibility = View.GONE
            }
            R.id.tv_this_month -> {
                setLabelUnselected(todayLabel)
                setLabelUnselected(tomorrowLabel)
                setLabelUnselected(thisWeekLabel)
                val selected = !isTextSelected(thisMonthLabel)
                setLabelState(selected, thisMonthLabel)
                setLabelUnselected(customLabel)
                calendarView.visibility = View.GONE
            }
            // Custom shows the calendar and clears its previous range, so a new start date must be
            // picked before apply can succeed.
            R.id.tv_custom -> {
                setLabelUnselected(todayLabel)
                setLabelUnselected(tomorrowLabel)
                setLabelUnselected(thisWeekLabel)
                setLabelUnselected(thisMonthLabel)
                val selected = !isTextSelected(customLabel)
                setLabelState(selected, customLabel)
                calendarView.visibility = View.VISIBLE
                calendarView.resetAllSelectedViews()
            }
            // Starts the place picker with request code 5, which onActivityResult handles. Any
            // exception thrown while building or launching the picker is swallowed, and the tap
            // then has no effect.
            R.id.tv_location -> {
                val autoCompleteBuilder = app.PlacesHelper.AutocompleteBuilder()
                autoCompleteBuilder.setAndroidKey(resources.getString(R.string.android_key)).setMapKey(resources.getString(R.string.map_key))
                try {
                    val intent = autoCompleteBuilder.build(this)
                    startActivityForResult(intent, 5)

                } catch (e: Exception) {
                }
            }
            R.id.tv_clear -> {
                showClearDialog()
            }
            // Stays on this screen when buildFilterMap returns an empty map (custom date with no
            // start). Otherwise the filters go to FlutterEventBridge. Activity sources and
            // my/liked group sources then receive the map as a result on the launching intent.
            // Every other source, including "from_groups", gets a BeaconFilterGroup post carrying
            // the intent's index (default 0).
            R.id.btn_apply -> {
                val filterMap = buildFilterMap()
                if(filterMap.size > 0) {
                    applyFilterMap(filterMap)
                    val fromKeys = IntentKeys
                    if(fromSource == fromKeys.fromMyActivitiesKey || fromSource == fromKeys.fromLikedActivitiesKey){
                        intent.putExtra("selected_filters", filterMap)
                        setResult(RESULT_OK, intent)
                    }
                    else if(fromSource == fromKeys.myGroupsKey || fromSource == fromKeys.likedGroupsKey) {
                        intent.putExtra("selected_filters", filterMap)
                        setResult(RESULT_OK, intent)
                    }
                    else {
                        val index = intent.getIntExtra("index", 0)
                        EventBus.getDefault().post(BeaconFilterGroup(index, filterMap))
                    }

                    finish()
                }


            }
        }
    }

    /**
     * The order of steps matters. Views and intent data come first. Categories, which also set
     * section visibility, come before the location and distance restores. All restores run before
     * setupSeekBar, so restored progress is not mistaken for a user edit. fetchActivityTypes only
     * enqueues the request, so setupCategories below still runs before its callback.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_beacon_filters)
        sessionManager = AppPreferences(this)
        toolbar = findViewById(R.id.toolbar)

        setSupportActionBar(toolbar)


        initViews()
        fetchActivityTypes()
        setupCategories()
        restoreLocationSelection()
        restoreDistanceSelection()
        restoreDateSelection()
        buildAgeGroupFilters()
        updateStatusLabels()
        restoreGenderSelection()
        setupSeekBar()
        setupCalendar()
    }


}
