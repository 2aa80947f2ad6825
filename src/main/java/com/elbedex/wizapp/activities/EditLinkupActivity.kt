/*
 * Edits an existing linkup that arrives as a parcelable extra on the launching intent, and saves
 * it back to the server. onCreate binds the views, seeds default times and the seven-day weekly
 * list, then copies the linkup's values into the form. Location, timing, audience and cover are
 * changed through dialogs and pickers, while EventBus events from adapters and other screens
 * update shared fields such as weeklyList, yearlyTimes, countryCode and activityId. On confirm, a
 * locally picked image is uploaded first and the returned path is handed to submitUpdate.
 * submitUpdate validates, builds a flat string map, posts it, broadcasts the updated linkup and
 * finishes with RESULT_OK.
 */
package com.elbedex.wizapp.activities

import android.app.DatePickerDialog
import android.app.Dialog
import android.app.TimePickerDialog
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.location.Geocoder
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Parcelable
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.util.Log
import android.util.Patterns
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.CompoundButton
import android.widget.DatePicker
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.TextView
import android.widget.TimePicker
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatSeekBar
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.SwitchCompat
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.elbedex.SwiftSpar.R
import com.elbedex.wizapp.ViewIds
import com.elbedex.wizapp.adapters.UnsplashPhotoAdapter
import com.elbedex.wizapp.adapters2.OnlineLocationAdapter
import com.elbedex.wizapp.adapters2.SubSlotAdapter
import com.elbedex.wizapp.adapters2.WeeklySlotsAdapter
import com.elbedex.wizapp.apiClients.ApiClient
import com.elbedex.wizapp.apiClients.AppConstants
import com.elbedex.wizapp.models.activity.ActivityListResponse2
import com.elbedex.wizapp.models.activity.DaySchedule
import com.elbedex.wizapp.models.activity.PojoLinkupActivity
import com.elbedex.wizapp.models.activity.SelectableImage
import com.elbedex.wizapp.models.ApiResponse5
import com.elbedex.wizapp.models.ImageList
import com.elbedex.wizapp.models.preferences.ActivityItem
import com.elbedex.wizapp.utils.AppPreferences
import com.elbedex.wizapp.utils.codec.AppUtils
import com.elbedex.wizapp.utils.CountryLoader
import com.elbedex.wizapp.utils.ContentItem
import com.elbedex.wizapp.utils.IntentKeys
import com.elbedex.wizapp.utils.SingleItemPickerDialog
import com.elbedex.wizapp.utils.StringCallback
import com.elbedex.wizapp.utils.dateTime.picker.DatePickerPopWin
import com.elbedex.wizapp.utils.dateTime.picker.DayTimePickerPopWin
import com.elbedex.wizapp.utils.dateTime.picker.TimePickerPopWin
import com.elbedex.wizapp.utils.dialogs.IosSheetDialog.IosSheetBuilder
import com.elbedex.wizapp.utils.dialogs.IosSheetDialog.SheetButton
import com.elbedex.wizapp.utils.events.LinkupActivityEvent
import com.esafirm.imagepicker.features.ImagePicker
import com.facebook.shimmer.ShimmerFrameLayout
import com.google.gson.Gson
import com.idlefish.flutterboost.containers.FlutterBoostActivity
import com.kc.unsplash.models.Photo
import com.mixpanel.android.mpmetrics.MixpanelAPI
import app.calratro.FlutterEventBridge
import io.flutter.embedding.android.FlutterActivityLaunchConfigs.BackgroundMode
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONArray
import org.json.JSONObject
import app.PlacesHelper
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.io.File
import java.io.IOException
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.HashMap
import java.util.LinkedHashMap
import java.util.Locale
import okhttp3.RequestBody

/**
 * One onClick and one onCheckedChanged serve every registered view and switch, and each dispatches
 * on the view id, so a new clickable view needs both a listener registration and a matching
 * branch.
 */
class EditLinkupActivity : AppCompatActivity(), View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    /**
     * Filled lazily by findCachedView. An id is stored only when findViewById finds a view, so a
     * missing id is looked up again on every call.
     */
    var viewCache: MutableMap<Int, View> = LinkedHashMap()
    /**
     * Backing list of yearlyAdapter. setupDefaultTimes adds one entry and the REMOVE_SUB_LIST_ITEM
     * event removes entries by index.
     */
    private var yearlyTimes: ArrayList<String> = ArrayList()
    private lateinit var rcvYearlySlots: RecyclerView
    private lateinit var tvDayAndTime: TextView
    private lateinit var tvChangeLocation: TextView
    private lateinit var rlSelectLocation: RelativeLayout
    private lateinit var rlAllDay: RelativeLayout
    private lateinit var rlStartsEnds: RelativeLayout
    private lateinit var rlActivityRepeat: RelativeLayout
    private lateinit var tvStartTime: TextView
    private lateinit var tvDateValue: TextView
    private lateinit var tvEndTime: TextView
    /**
     * Index in the order any, male, female, other. It is the same order the sheet in
     * showGenderPicker and the mapping in getGenderText use, and it is sent as linkup_gender.
     */
    private var gender: Int = 0
    private lateinit var ivRepeatsAdd: ImageView
    /**
     * 0 means any and 1 to 6 are the age group strings. It is set from the linkup in
     * getAgeGroupText or from the picker position in showAgeGroupPicker.
     */
    private var ageGroup: Int = 0
    private lateinit var rcvWeekly: RecyclerView
    private lateinit var rlEveryday: RelativeLayout
    private lateinit var rlYearly: RelativeLayout
    private lateinit var rlMonthly: RelativeLayout
    private lateinit var ivMonthlyWeekAdd: ImageView
    private lateinit var ivDayAndTimeAddMonthly: ImageView
    private lateinit var ivDayAndTimeAdd: ImageView
    private lateinit var tvDayAndTimeMonthly: TextView
    private lateinit var etCustomName: EditText
    private lateinit var ivUnsplash: AppCompatImageView
    private lateinit var shimmerCoverPhoto: ShimmerFrameLayout
    private lateinit var switchLocation: SwitchCompat
    /**
     * Country name and ISO code sent with the location. They are loaded from the linkup,
     * overwritten by reverse geocoding after a place pick, and overwritten by the country picker
     * event.
     */
    private var country: String = ""
    private var countryCode: String = ""
    private lateinit var ivOpenCamera: ImageView
    private lateinit var rlGender: RelativeLayout
    private lateinit var rlAgeGroup: RelativeLayout
    private lateinit var rlContinue: RelativeLayout
    /**
     * placeName, latitude and longitude are set only when the place picker returns. An empty
     * placeName therefore means no new place was picked, and hasChanges relies on that.
     */
    private var placeName: String = ""
    private var latitude: String = ""
    private var longitude: String = ""
    private var city: String = ""
    private lateinit var ibClose: ImageButton
    private lateinit var ibTick: ImageButton
    private lateinit var progressBar: ProgressBar
    private lateinit var tvSelectActivity: TextView
    private lateinit var tvDateTimeLaterSwitchOverlay: TextView
    /**
     * Formatted without the user locale, as "MMMM dd, yyyy, hh:mm aa" for a timed linkup or "MMMM
     * dd, yyyy" for an all-day one. validateForm and submitUpdate parse them back with the
     * matching pattern, so every writer must keep to these two shapes.
     */
    private var startDate: String = ""
    private var endDate: String = ""
    private lateinit var tvAllDaySwitchOverlay: TextView
    private lateinit var tvRepeatSwitchOverlay: TextView
    /**
     * 1 everyday, 2 weekly, 3 monthly, 4 yearly. It selects the branch in buildRepeatJson and is
     * sent as linkup_repeat_type when repeat is on.
     */
    private var repeatType = 1
    private lateinit var tvAutomaticallySwitchOverlay: TextView
    private lateinit var tvSelectLocation: TextView
    private lateinit var tvLocationSwitchOverlay: TextView
    private lateinit var switchTimeAndDateLater: SwitchCompat
    private lateinit var rlChooseTimeDateLater: RelativeLayout
    private lateinit var switchRepeat: SwitchCompat
    private lateinit var tvCharLeft: TextView
    private lateinit var switchAllDay: SwitchCompat
    private lateinit var ivCountryAdd: ImageView
    private lateinit var switchAutomatically: SwitchCompat
    private lateinit var tvChangeCountry: TextView
    private lateinit var tvAgeGroup: TextView
    private lateinit var tvCoverPhoto: TextView
    private lateinit var tvGender: TextView
    /**
     * Everyday slot time in the "hh:mm a" shape without the user locale. It is also the default
     * first slot that setupWeeklyAdapter gives to two of the days.
     */
    private var timeText: String = ""
    private lateinit var tvOptionalNameCharLeft: TextView
    /**
     * Week of the month, 1 to 4. showWeekDayPicker stores the picked position plus one.
     */
    private var repeatWeek: Int = 1
    private lateinit var tvMemberAllowed: TextView
    private lateinit var nestedScrollView: NestedScrollView
    private var repeatWeekName: String = ""
    private lateinit var seekbar: AppCompatSeekBar
    /**
     * Monthly slot as a day name, a comma, then the time. buildRepeatJson splits on commas and
     * reads part 0 as the day and part 1 as the time.
     */
    private var dayAndTime: String = ""
    private lateinit var etDescription: EditText
    /**
     * Yearly slot as month, day and time with no year. buildRepeatJson adds the current year when
     * it builds the request.
     */
    private var dayAndTimeYearly: String = ""
    private lateinit var rcvOnlineLocation: RecyclerView
    private lateinit var rlOnlineLocation: RelativeLayout
    private lateinit var etLocationLink: EditText
    private lateinit var rlChooseOther: RelativeLayout
    private lateinit var tvSelectCountry: TextView
    private lateinit var viewLocation: View
    /**
     * Seven DaySchedule entries in the order of AppUtils.newDaysList. Adapter events address days
     * in it by position, so the list must keep all seven entries.
     */
    private var weeklyList: ArrayList<DaySchedule> = ArrayList()
    private lateinit var tvChangeActivity: TextView
    private lateinit var tvRequired: TextView
    private lateinit var activityView: View
    /**
     * Filled once by loadOnlineTypes and shared with every OnlineLocationAdapter created here, so
     * selection flags set through one adapter remain on these items.
     */
    private val onlineTypes: ArrayList<SelectableImage> = ArrayList()
    private var locale: String = ""
    /**
     * Written by the ONLINE_LOCATION_SELECTED event. submitUpdate reads the selected type from the
     * adapter's items instead.
     */
    private var onlineType: Int = 0
    private var onlineAdapter: OnlineLocationAdapter? = null
    private lateinit var weeklyAdapter: WeeklySlotsAdapter
    private lateinit var yearlyAdapter: SubSlotAdapter
    /**
     * The chosen activity. It is serialized to the Flutter preferences page and replaced when that
     * page posts onPreferenceChange.
     */
    private var prefSelected: ActivityItem = ActivityItem()
    private lateinit var sessionManager: AppPreferences
    private lateinit var mixpanelApi: MixpanelAPI
    /**
     * Assigned inside the try in init. If the extra is absent or of another type, the exception is
     * swallowed and the first later read throws UninitializedPropertyAccessException.
     */
    private lateinit var linkupData: PojoLinkupActivity
    /**
     * Location type codes: 0 online, 1 picked place, 2 choose later. savedLocationType keeps the
     * value loaded from the linkup, so hasChanges can detect a switch of type.
     */
    private var savedLocationType: Int = 0
    private var locationType: Int = 0
    /**
     * Non-zero once an activity is chosen. Every path that enables the continue button checks it,
     * except the country watcher.
     */
    private var activityId: Int = 0

    private var hasLocation = false
    private var rootLayout: ViewGroup? = null
    /**
     * Guards addKeyboardListener so the global layout listener is registered at most once.
     */
    private var layoutListenerAdded = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_edit_linkup_activity)
        // Must run first: every later step reads bound views, and populateFields reads linkupData.
        init()
        addKeyboardListener()
        addTextWatchers()

        // Sized before any image is loaded, so the shimmer and cover use the same 2:1 bounds from
        // the start.
        fixCoverSize()
        setClickListeners()
        loadOnlineTypes()
        // The switch listeners are attached before populateFields sets the switches. Each switch
        // that populateFields turns on runs onCheckedChanged, which sets row visibility and
        // default dates for that state.
        setupToggleListeners()
        // setupDefaultTimes must run before setupWeeklyAdapter, because the default weekly slots
        // copy timeText.
        setupDefaultTimes()
        setupWeeklyAdapter()
        // Runs after the defaults. Its loadTimeFields step overwrites the dates that the switch
        // listeners just wrote. For example, switching all-day on sets today's date, and
        // loadDateOnly then replaces it with the linkup's saved date.
        populateFields()
        // Attached after populateFields has set the loaded texts, so updateNameCounter measures
        // the loaded custom name.
        setupDescriptionCounter()
    }

    override fun onDestroy() {
        // Pairs with the registration in onStart. The subscription stays active while the activity
        // is stopped, so events from pickers and adapters are still received.
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    override fun onStart() {
        super.onStart()
        // onStart runs on every return to the foreground, and registering an already registered
        // subscriber throws in EventBus, hence the check.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
    }

    override fun onBackPressed() {
        // While the progress bar shows, back is ignored so the screen stays open until the upload
        // or update callback clears it.
        if (progressBar.visibility == View.VISIBLE) return
        super.onBackPressed()
    }

    /**
     * Binds every view field and reads the linkup. The analytics call and the extra read share one
     * try, so a failure in either is swallowed.
     */
    private fun init() {
        sessionManager = AppPreferences(this)
        try {
            mixpanelApi = MixpanelAPI.getInstance(this, "YOUR_MIXPANEL_TOKEN")
            mixpanelApi.track("Linkup Activity Edited")
            linkupData = intent.getParcelableExtra<Parcelable>(IntentKeys.linkupDetailsKey)!! as PojoLinkupActivity
        } catch (e: Exception) {
        }
        locale = AppPreferences(this).selectedLanguage
        // Keeps only the language part for the display formatters. For example, "pt-BR" becomes
        // "pt".
        if (locale.contains("-")) locale = locale.split("-")[0]

        ibClose = findViewById(R.id.ib_cross)
        tvSelectActivity = findViewById(R.id.tvSelectActivity)
        switchTimeAndDateLater = findViewById(R.id.switchTimeAndDateLater)
        switchAllDay = findViewById(R.id.switchAllDay)
        switchRepeat = findViewById(R.id.switchRepeat)
        tvAgeGroup = findViewById(R.id.tvAgeGroup)
        tvGender = findViewById(R.id.tvGender)
        switchAutomatically = findViewById(R.id.switch_automatically)
        tvMemberAllowed = findViewById(R.id.tv_num_count)
        seekbar = findViewById(R.id.seekbar)
        etDescription = findViewById(R.id.etDescription)
        rcvOnlineLocation = findViewById(R.id.rcvOnlineLocation)
        tvSelectLocation = findViewById(R.id.tvSelectLocation)
        rlOnlineLocation = findViewById(R.id.rlOnlineLocation)
        etLocationLink = findViewById(R.id.etLocationLink)
        rlChooseOther = findViewById(R.id.rlChooseOther)
        tvSelectCountry = findViewById(R.id.tvSelectCountry)
        viewLocation = findViewById(R.id.view_location)
        tvChangeActivity = findViewById(R.id.tvChangeActivity)
        tvRequired = findViewById(R.id.tvRequired)
        activityView = findViewById(R.id.activity_view)
        rcvYearlySlots = findViewById(R.id.rcvYearlySlots)
        tvDayAndTime = findViewById(R.id.tvDayAndTime)
        tvChangeLocation = findViewById(R.id.tvChangeLocation)
        rlSelectLocation = findViewById(R.id.rlSelectLocation)
        rlAllDay = findViewById(R.id.rlAllDay)
        rlStartsEnds = findViewById(R.id.rlStartsEnds)
        rlActivityRepeat = findViewById(R.id.rlActivityRepeat)
        tvStartTime = findViewById(R.id.tvStartTime)
        tvDateValue = findViewById(R.id.tv_date_value)
        tvEndTime = findViewById(R.id.tvEndTime)
        ivRepeatsAdd = findViewById(R.id.ivRepeatsAdd)
        rcvWeekly = findViewById(R.id.rcvWeekly)
        rlEveryday = findViewById(R.id.rlEveryday)
        rlYearly = findViewById(R.id.rlYearly)
        rlMonthly = findViewById(R.id.rlMonthly)
        ivMonthlyWeekAdd = findViewById(R.id.ivMonthlyWeekAdd)
        ivDayAndTimeAddMonthly = findViewById(R.id.ivDayAndTimeAddMonthly)
        ivDayAndTimeAdd = findViewById(R.id.ivDayAndTimeAdd)
        tvDayAndTimeMonthly = findViewById(R.id.tvDayAndTimeMonthly)
        etCustomName = findViewById(R.id.etCustomName)
        ivUnsplash = findViewById(R.id.iv_unsplash)
        shimmerCoverPhoto = findViewById(R.id.shimmer_view_container_horizontal)
        switchLocation = findViewById(R.id.switch_location)
        ivOpenCamera = findViewById(R.id.ivOpenCamera)
        rlGender = findViewById(R.id.rl_gender)
        rlAgeGroup = findViewById(R.id.rl_age_group)
        rlContinue = findViewById(R.id.rl_continue)
        ibTick = findViewById(R.id.ib_tick)
        progressBar = findViewById(R.id.progress_bar)
        tvDateTimeLaterSwitchOverlay = findViewById(R.id.tv_date_time_later_switch_overlay)
        tvAllDaySwitchOverlay = findViewById(R.id.tv_all_day_switch_overlay)
        tvRepeatSwitchOverlay = findViewById(R.id.tv_repeat_switch_overlay)
        tvAutomaticallySwitchOverlay = findViewById(R.id.tv_automatically_switch_overlay)
        tvLocationSwitchOverlay = findViewById(R.id.tv_location_switch_overlay)
        rlChooseTimeDateLater = findViewById(R.id.rlChooseTimeDateLater)
        tvCharLeft = findViewById(R.id.tv_desc_char_left)
        ivCountryAdd = findViewById(R.id.ivCountryAdd)
        tvChangeCountry = findViewById(R.id.tvChangeCountry)
        tvCoverPhoto = findViewById(R.id.tv_cover_photo)
        tvOptionalNameCharLeft = findViewById(R.id.tv_optional_name_char_left)
        nestedScrollView = findViewById(R.id.nested_scroll_view)
    }

    /**
     * Every target here goes to onClick, which ignores taps while the progress bar is visible.
     */
    private fun setClickListeners() {
        ibClose.setOnClickListener(this)
        tvChangeActivity.setOnClickListener(this)
        rlSelectLocation.setOnClickListener(this)
        rlChooseOther.setOnClickListener(this)
        tvStartTime.setOnClickListener(this)
        tvDateValue.setOnClickListener(this)
        tvEndTime.setOnClickListener(this)
        ivRepeatsAdd.setOnClickListener(this)
        rlEveryday.setOnClickListener(this)
        ivMonthlyWeekAdd.setOnClickListener(this)
        ivDayAndTimeAddMonthly.setOnClickListener(this)
        ivDayAndTimeAdd.setOnClickListener(this)
        ivOpenCamera.setOnClickListener(this)
        rlGender.setOnClickListener(this)
        rlAgeGroup.setOnClickListener(this)
        rlContinue.setOnClickListener(this)
        ibTick.setOnClickListener(this)
    }

    /**
     * Only these three switches drive layout changes. The auto-join and show-location switches are
     * read directly in submitUpdate.
     */
    private fun setupToggleListeners() {
        switchTimeAndDateLater.setOnCheckedChangeListener(this)
        switchAllDay.setOnCheckedChangeListener(this)
        switchRepeat.setOnCheckedChangeListener(this)
    }

    /**
     * Description is capped at a counter of 1000 characters and the custom name at 50, and each
     * counter text is rebuilt from the full current length on every change.
     */
    private fun setupDescriptionCounter() {
        tvCharLeft.text = AppUtils.formatCount(this, 1000L) + " " +
                getString(R.string.chars_left)

        etDescription.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {}

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int,
            ) {
            }

            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int,
            ) {
                // For example, 980 characters typed gives 20, formatted with AppUtils.formatCount
                // before the localized suffix.
                val remaining = 1000 - s.toString().length
                tvCharLeft.text = AppUtils.formatCount(this@EditLinkupActivity, remaining.toLong()) + " " + getString(R.string.chars_left)
            }
        })

        updateNameCounter()
        etCustomName.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {}

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int,
            ) {
            }

            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int,
            ) {
                // A loaded name longer than 50 characters gets a filter as long as its current
                // text, so it is not cut. Once it is edited down to 50 or fewer, the filter snaps
                // back to 50 and the counter resumes. For example, a 62-character name keeps a 62
                // limit until characters are deleted.
                if (etCustomName.text.toString().length > 50) {
                    applyNameLengthFilter(etCustomName.text.toString().length, etCustomName)
                } else {
                    applyNameLengthFilter(50, etCustomName)

                    val remaining = 50 - s.toString().length
                    tvOptionalNameCharLeft.text = AppUtils.formatCount(this@EditLinkupActivity, remaining.toLong()) + " " +
                            getString(R.string.chars_left)
                }
            }
        })
    }

    /**
     * Runs the same rule once for the loaded name, because setText in populateFields happened
     * before the watcher existed.
     */
    private fun updateNameCounter() {
        if (etCustomName.text.toString().length > 50) {
            applyNameLengthFilter(etCustomName.text.toString().length, etCustomName)
        } else {
            applyNameLengthFilter(50, etCustomName)

            val remaining = 50 - etCustomName.text.toString().length
            tvOptionalNameCharLeft.text = AppUtils.formatCount(this, remaining.toLong()) + " " +
                    getString(R.string.chars_left)
        }
    }

    /**
     * Replaces the whole filter array, so any filter set elsewhere on this field is dropped.
     */
    private fun applyNameLengthFilter(
        i: Int,
        etCustomName: EditText,
    ) {
        etCustomName.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(i))
    }

    /**
     * Maps a localized short day name to "1" (Sunday) through "7" (Saturday), the same numbering
     * loadMonthlyRepeat reads. A null or unmatched name falls to "1", so an empty day part still
     * produces a valid number.
     */
    private fun dayToNumber(day: String?) = when {
        day.equals(getString(R.string.sun), ignoreCase = true) -> "1"
        day.equals(getString(R.string.mon), ignoreCase = true) -> "2"
        day.equals(getString(R.string.tue), ignoreCase = true) -> "3"
        day.equals(getString(R.string.wed), ignoreCase = true) -> "4"
        day.equals(getString(R.string.thu), ignoreCase = true) -> "5"
        day.equals(getString(R.string.fri), ignoreCase = true) -> "6"
        day.equals(getString(R.string.sat), ignoreCase = true) -> "7"
        else -> "1"
    }

    /**
     * Shows the saved cover while it loads. onResourceReady returns false so Glide still sets the
     * drawable. onLoadFailed returns true so Glide leaves the view unchanged, and the shimmer is
     * hidden on failure.
     */
    private fun loadCoverImage() {
        // Show existing linkup cover image if present

        val linkupImage = linkupData.linkupImage
        if (linkupImage.isNullOrBlank() != true) {
            ivUnsplash.visibility = View.VISIBLE
            shimmerCoverPhoto.visibility = View.VISIBLE
            Glide.with(this)
                .load(linkupData.linkupImage)
                .listener(object : RequestListener<Drawable> {
                    override fun onResourceReady(
                        resource: Drawable?,
                        model: Any?,
                        target: Target<Drawable>?,
                        dataSource: DataSource?,
                        isFirstResource: Boolean
                    ): Boolean {
                        ivUnsplash.setImageDrawable(resource)
                        shimmerCoverPhoto.visibility = View.GONE
                        return false
                    }

                    override fun onLoadFailed(
                        e: GlideException?,
                        model: Any?,
                        target: Target<Drawable>?,
                        isFirstResource: Boolean
                    ): Boolean {
                        shimmerCoverPhoto.visibility = View.GONE
                        return true
                    }
                })
                .into(ivUnsplash)
        }
    }

    /**
     * Returns an empty string when the form may be sent, otherwise the message to show. The first
     * matching branch wins: time later or repeat skip all checks, all-day checks only that its day
     * has not ended, and a timed linkup checks the end time and then the name length.
     */
    private fun validateForm(): String {
        return when {

            switchTimeAndDateLater.isChecked -> ""

            switchRepeat.isChecked -> ""

            switchAllDay.isChecked -> {
                // Compared against the end of the all-day date, so a linkup dated today still
                // passes until 23:59.
                if (getCurrentMillis() > getEndOfDayMillis())
                    getString(R.string.err_select_future_date_time)
                else ""
            }
            else -> {
                // getEndDateMillis expects endDate with a time part, which holds in this branch
                // because the all-day case is handled above.
                if (getCurrentMillis() > getEndDateMillis())
                    getString(R.string.err_select_future_date_time)
                else if (etCustomName.text.toString().length > 50) getString(R.string.custom_name_length)
                else ""
            }
        }
    }

    /**
     * Appends a fixed time to the date-only all-day endDate and parses the pair. It works only
     * while endDate carries no time of its own.
     */
    private fun getEndOfDayMillis(): Long =
        AppUtils.parseDateMillis("MMMM dd, yyyy HH:mm:ss", "$endDate 23:59:00")

    private fun getRepeatWeekValue(): String = repeatWeek.toString()

    /**
     * Builds defaults for every time mode. The timed start is now with minutes set to 15, plus two
     * hours, and the end is two hours after that. For example, at 10:40 the start is 12:15 and the
     * end 14:15. The repeat slots use the current time rounded up to a quarter hour.
     */
    private fun setupDefaultTimes() {
        val cal = Calendar.getInstance()
        val tfmt = SimpleDateFormat("hh:mm aa", Locale(locale))
        val df = SimpleDateFormat("MMMM dd, yyyy, hh:mm aa", Locale(locale))
        val dfStd = SimpleDateFormat("MMMM dd,", Locale(locale))
        val tfmtStd = SimpleDateFormat("hh:mm aa")
        // Formatters without a locale produce the strings kept for parsing and sending, and those
        // with Locale(locale) produce only the labels. Each value is therefore formatted twice.
        val dfApi = SimpleDateFormat("MMMM dd, yyyy, hh:mm aa")
        val dfStdWeek = SimpleDateFormat("MMMM dd,")
        val cr = Calendar.getInstance()
        cr[Calendar.MINUTE] = 15
        cr.add(Calendar.HOUR_OF_DAY, 2)
        startDate = dfApi.format(cr.time)
        tvStartTime.text = df.format(cr.time)
        cr.add(Calendar.HOUR_OF_DAY, 2)
        endDate = dfApi.format(cr.time)
        tvEndTime.text = df.format(cr.time)
        timeText = tfmtStd.format(cal.time)
        tfmt.format(cal.time)
        var currentMinute = cal[Calendar.MINUTE]
        // Calendar.HOUR is 0 at noon and midnight, and it is shown as 12 on a 12-hour clock.
        val hour = if (cal[Calendar.HOUR] == 0) 12 else cal[Calendar.HOUR]
        val amPm = cal[Calendar.AM_PM]
        var hourStr = hour.toString()
        if (hour < 10) hourStr = "0$hour"
        // Indexed by Calendar.AM_PM, which is 0 for AM and 1 for PM.
        val strArray = arrayOf("AM", "PM")
        val time24: String
        // Round the current minute up to the next quarter hour
        if (currentMinute % 15 != 0) {
            currentMinute = currentMinute - currentMinute % 15 + 15
            // A minute of 50 rounds to 60, so it wraps to 00 and the hour advances. Because cal
            // itself moves, the AM/PM marker is read after the change. For example, 11:50 AM
            // becomes 12:00 PM.
            if (currentMinute == 60) {
                currentMinute = 0
                cal.add(Calendar.HOUR_OF_DAY, 1)
                val nextHour = if (cal[Calendar.HOUR] == 0) 12 else cal[Calendar.HOUR]
                hourStr = if (nextHour < 10) "0$nextHour" else nextHour.toString()
            }
            // After rounding, the minute is 0, 15, 30 or 45, so only zero needs padding.
            val newMin = if (currentMinute != 0) currentMinute.toString() else "00"
            timeText = "$hourStr:$newMin ${strArray[cal[Calendar.AM_PM]]}"
            time24 = toTimeFormat(timeText)
            // The monthly default uses the mon string as its day.
            dayAndTime = getString(R.string.mon) + ", " + timeText
            val dayAndTimeShow = getString(R.string.mon) + ", " + time24
            // The yearly default uses today's month and day with the rounded time.
            dayAndTimeYearly = dfStdWeek.format(Calendar.getInstance().time) + " " + timeText
            val timeYearlyShow = dfStd.format(Calendar.getInstance().time) + " " + time24
            tvDayAndTime.text = timeYearlyShow
            tvDayAndTimeMonthly.text = dayAndTimeShow
        } else {
            val minStr = if (currentMinute != 0) currentMinute.toString() else "00"
            timeText = "$hourStr:$minStr ${strArray[amPm]}"
            time24 = toTimeFormat(timeText)
            dayAndTime = getString(R.string.mon) + ", " + timeText
            val dayAndTimeShow = getString(R.string.mon) + ", " + time24
            tvDayAndTimeMonthly.text = dayAndTimeShow
            dayAndTimeYearly = dfStdWeek.format(Calendar.getInstance().time) + " " + timeText
            val timeYearlyShow = dfStd.format(Calendar.getInstance().time) + " " + time24
            tvDayAndTime.text = timeYearlyShow
        }
        // This first yearly entry is what the yearly list shows. The adapter tag "YEARLY" is the
        // value the REMOVE_SUB_LIST_ITEM handler checks before it removes from yearlyTimes.
        yearlyTimes.add(dayAndTimeYearly)
        yearlyAdapter = SubSlotAdapter(this, yearlyTimes, "YEARLY")
        rcvYearlySlots.adapter = yearlyAdapter
        (findCachedView(ViewIds.tvEverydayTime) as TextView).text = time24
    }

    /**
     * Dates are read from the linkup only for a plain timed linkup: not time-later, not all-day,
     * not repeating. Every other mode keeps the defaults unless loadDateOnly or loadRepeatFields
     * fills it in below.
     */
    private fun loadTimeFields() {
        if (linkupData.linkupTimeLater == 0) rlChooseTimeDateLater.visibility = View.GONE
        if (linkupData.linkupTimeLater == 0 && linkupData.allDay == 0 && linkupData.linkuprepeatType == 0) {
            // The null locale gives the parseable startDate string. The call below passes locale
            // to build the label from the same source value.
            startDate = AppUtils.convertDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", "MMMM dd, yyyy, hh:mm a", linkupData.linkupStartTime, false, null)
            tvStartTime.text =
                AppUtils.convertDateFormat(
                    "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'",
                    "MMMM dd, yyyy, hh:mm a",
                    linkupData.linkupStartTime,
                    false,
                    locale,
                )
            endDate = AppUtils.convertDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", "MMMM dd, yyyy, hh:mm a", linkupData.linkupEndTime, false, null)
            tvEndTime.text =
                AppUtils.convertDateFormat(
                    "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'",
                    "MMMM dd, yyyy, hh:mm a",
                    linkupData.linkupEndTime,
                    false,
                    locale,
                )
        }
        // Both helpers return early when their mode does not apply, so calling both is safe for
        // any linkup that has a date.
        if (linkupData.linkupTimeLater == 0) {
            loadDateOnly()
            loadRepeatFields()
        }
    }

    /**
     * Restores the location mode by priority: a non-zero online type wins, then the location-later
     * flag, and otherwise a picked place. locationType and savedLocationType are set equal, so
     * hasChanges reports no type switch until the user changes it.
     */
    private fun setupLocationType() {
        val onlineType = linkupData.linkupOnlineType
        if (onlineType != 0) {
            locationType = 0
            savedLocationType = 0
            // A fresh adapter over the shared onlineTypes list. The loop below then leaves only
            // items whose id equals the saved type selected.
            onlineAdapter = OnlineLocationAdapter(this, onlineTypes)
            rcvOnlineLocation.adapter = onlineAdapter
            viewLocation.visibility = View.GONE
            rcvOnlineLocation.visibility = View.VISIBLE
            tvSelectLocation.visibility = View.GONE
            rlOnlineLocation.visibility = View.VISIBLE
            etLocationLink.setText(linkupData.linkupOnlineLink)
            rlChooseOther.visibility = View.VISIBLE
            tvSelectCountry.text = getCountryName(linkupData.linkupCountryCode)
            showCountryRow()
            for (i in onlineTypes.indices) {
                if (onlineTypes[i].id == linkupData.linkupOnlineType) onlineAdapter!!.selectLocation(i) else onlineAdapter!!.deselectLocation(i)
            }
            countryCode = linkupData.linkupCountryCode
            country = linkupData.linkupCountry
        } else if (linkupData.linkupLocationLater == 1) {
            locationType = 2
            savedLocationType = 2
            countryCode = linkupData.linkupCountryCode
            country = linkupData.linkupCountry
            tvSelectLocation.text = getString(R.string.choose_later)
            rlChooseOther.visibility = View.VISIBLE
            // Called with no code, so it falls back to the linkup's country code, or to its
            // location text when that code is blank.
            tvSelectCountry.text = getCountryName()
            showCountryRow()
        } else {
            locationType = 1
            savedLocationType = 1
            // A picked place shows its saved name, or the location text when no place name was
            // stored.
            tvSelectLocation.text = getPlaceNameOrLocation()
        }
    }

    /**
     * All-day linkups choose only a date on the wheel picker. Timed ones chain the date dialog
     * into the time dialog.
     */
    private fun onStartDateClick() {
        if (switchAllDay.isChecked) showDateTimePicker() else showDatePickerFor(
            startDateType,
        )
    }

    /**
     * Fills the repeat panel from the saved slots. It does nothing when repeat is off or no slots
     * are stored, and a type outside 1 to 4 leaves repeatType unchanged.
     */
    private fun loadRepeatFields() {
        if (linkupData.linkuprepeatType == 0) {
            return
        }
        if (linkupData.repeatTime == null || linkupData.repeatTime.isEmpty()) return
        when (linkupData.linkuprepeatType) {
            1 -> run {
                repeatType = 1
                // The everyday panel is already visible because switchRepeat's listener showed it
                // when populateFields turned repeat on.
                loadDailyRepeat()
            }

            2 -> run {
                repeatType = 2
                loadWeeklyRepeat()
            }

            3 -> run {
                repeatType = 3
                loadMonthlyRepeat()
            }

            4 -> run {
                repeatType = 4
                loadYearlyRepeat()
            }
        }
    }

    /**
     * Greys out the confirm row and turns off the tick. enableContinueButton is its reverse and
     * also sets rlContinue enabled.
     */
    private fun disableContinueButton() {
        rlContinue.background = resources.getDrawable(R.drawable.bg_gray_with_opacity)
        rlContinue.isClickable = false
        ibTick.setImageResource(R.drawable.ic_tick_sign_disabled_new)
        ibTick.isClickable = false
        ibTick.isEnabled = false
    }

    /**
     * Enables or disables confirm as the online link or the chosen country changes.
     */
    private fun addTextWatchers() {
        etLocationLink.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // A non-empty link enables confirm only when an activity is chosen and a country
                // is shown. An empty link disables confirm in every location mode.
                if (s.toString() != "") {
                    hasLocation = true
                    if (activityId != 0 && tvSelectCountry.text.toString() != "") enableContinueButton()
                } else {
                    hasLocation = false
                    disableContinueButton()
                }
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun afterTextChanged(s: Editable) {}
        })

        tvSelectCountry.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // Acts only while the country row is visible. Online mode also needs a non-blank
                // link, choose-later needs just the country, and any other mode disables confirm.
                if (s.toString().isNotEmpty() && rlChooseOther.visibility == View.VISIBLE) {
                    if (locationType == 0 && etLocationLink.text.toString().isNotBlank()) {
                        enableContinueButton()
                    } else if (locationType == 2) {
                        enableContinueButton()
                    } else disableContinueButton()
                }
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun afterTextChanged(s: Editable) {}
        })
    }

    /**
     * Disables the text inputs and seek bar, and shows overlay views over the switches so they
     * cannot be toggled while a request runs. hideLoading undoes every step.
     */
    private fun showLoading() {
        etCustomName.isEnabled = false
        etDescription.isEnabled = false
        etLocationLink.isEnabled = false
        seekbar.isEnabled = false
        tvDateTimeLaterSwitchOverlay.visibility = View.VISIBLE
        tvAllDaySwitchOverlay.visibility = View.VISIBLE
        tvRepeatSwitchOverlay.visibility = View.VISIBLE
        tvAutomaticallySwitchOverlay.visibility = View.VISIBLE
        tvLocationSwitchOverlay.visibility = View.VISIBLE
    }

    private fun enableContinueButton() {
        rlContinue.background = resources.getDrawable(R.drawable.rounded_level1_filled)
        rlContinue.isClickable = true
        rlContinue.isEnabled = true
        ibTick.setImageResource(R.drawable.ic_tick_sign_new)
        ibTick.isClickable = true
        ibTick.isEnabled = true
    }

    /**
     * Constant true, so hideLoading clears both overlays and the weekly adapter is built with the
     * allowed flag.
     */
    private fun isTimeLaterAllowed(): Boolean = true

    /**
     * Only the first slot is used. For example, "18:30:00" becomes "06:30 PM" in timeText, then is
     * relabelled in the user locale.
     */
    private fun loadDailyRepeat() {
        timeText = AppUtils.convertDateFormat("HH:mm:ss", "hh:mm a", linkupData.repeatTime[0].repeatTime, true, null)
        (findCachedView(ViewIds.tvEverydayTime) as TextView).text = toTimeFormat(timeText)
    }

    /**
     * Compares only location fields with the loaded linkup. A switch of location type always
     * counts as a change. For online, the selected type id, the link and the shown country are
     * compared. For a place, the coordinates and name are compared once a place has been picked.
     */
    private fun hasChanges(): Boolean {
        if (savedLocationType != locationType) return true
        if (locationType == 0) {
            // onlineAdapter is set whenever locationType is 0: setupLocationType and the online
            // branch of showOnlineTypeDialog both create it before setting 0.
            val onlineTypeId = onlineAdapter!!.locations.find { it.isSelected }?.id ?: 0
            return onlineTypeId != linkupData.linkupOnlineType || etLocationLink.text.toString() != linkupData.linkupOnlineLink || tvSelectCountry.text != linkupData.linkupLocation
        }
        if (locationType == 1) {
            if (placeName.isNotEmpty() && (latitude != linkupData.linkupLat || longitude != linkupData.linkupLong || placeName != linkupData.placeName)) return true
        } else if (locationType == 2 && tvSelectCountry.text != linkupData.linkupLocation) return true
        return false
    }

    /**
     * Reverses showLoading. Every request callback here calls it together with hiding the progress
     * bar.
     */
    private fun hideLoading() {
        etCustomName.isEnabled = true
        etDescription.isEnabled = true
        etLocationLink.isEnabled = true
        seekbar.isEnabled = true
        tvDateTimeLaterSwitchOverlay.visibility = View.GONE
        if (isTimeLaterAllowed()) {
            tvAllDaySwitchOverlay.visibility = View.GONE
            tvRepeatSwitchOverlay.visibility = View.GONE
        }
        tvAutomaticallySwitchOverlay.visibility = View.GONE
        tvLocationSwitchOverlay.visibility = View.GONE
    }

    /**
     * Reads only the first slot. A week outside 1 to 4 is labelled as first while repeatWeek keeps
     * the raw value. An unknown day gives an empty name, so dayAndTime starts with ", " and
     * dayToNumber turns that empty part into "1".
     */
    private fun loadMonthlyRepeat() {
        rlEveryday.visibility = View.GONE
        rlMonthly.visibility = View.VISIBLE
        rlYearly.visibility = View.GONE
        rcvWeekly.visibility = View.GONE
        (findCachedView(ViewIds.tvRepeatType) as TextView).text = getString(R.string.monthly)
        repeatWeekName = when (linkupData.repeatTime[0].repeatWeek) {
            1 -> getString(R.string.first)
            2 -> getString(R.string.second)
            3 -> getString(R.string.third)
            4 -> getString(R.string.fourth)
            else -> getString(R.string.first)
        }
        (findCachedView(ViewIds.tvMonthlyWeek) as TextView).text = repeatWeekName
        repeatWeek = linkupData.repeatTime[0].repeatWeek
        val day = when (linkupData.repeatTime[0].repeatDay) {
            1 -> getString(R.string.sun)
            2 -> getString(R.string.mon)
            3 -> getString(R.string.tue)
            4 -> getString(R.string.wed)
            5 -> getString(R.string.thu)
            6 -> getString(R.string.fri)
            7 -> getString(R.string.sat)
            else -> ""
        }
        dayAndTime = day + ", " + AppUtils.convertDateFormat("HH:mm:ss", "hh:mm a", linkupData.repeatTime[0].repeatTime, true, null)
        val dayAndTimeShow = day + ", " + AppUtils.convertDateFormat("HH:mm:ss", "hh:mm a", linkupData.repeatTime[0].repeatTime, true, locale)
        tvDayAndTimeMonthly.text = dayAndTimeShow
    }

    /**
     * Adds saved slots to the day at index repeatDay minus 1, so repeatDay must be 1 to 7 or the
     * lookup throws. A time already in that day is skipped, and each day that has a slot is
     * switched on.
     */
    private fun loadWeeklyRepeat() {
        rcvWeekly.visibility = View.VISIBLE
        rlEveryday.visibility = View.GONE
        rlYearly.visibility = View.GONE
        rlMonthly.visibility = View.GONE
        (findCachedView(ViewIds.tvRepeatType) as TextView).text = getString(R.string.weekly)
        // For a weekly linkup setupWeeklyAdapter left every day empty, so only the saved slots
        // appear.
        for (repeatTime in linkupData.repeatTime) {
            val time = AppUtils.convertDateFormat("HH:mm:ss", "hh:mm a", repeatTime.repeatTime, true, null)
            val day = repeatTime.repeatDay
            if (!weeklyList[day - 1].timeSlots.contains(time)) weeklyList[day - 1].timeSlots.add(time)
            weeklyList[day - 1].isSwitch = true
        }
        weeklyAdapter.setWeeks(weeklyList)
    }

    /**
     * Yearly slots are stored with a full date. The year is dropped for display, and
     * buildRepeatJson adds the current year back on save.
     */
    private fun loadYearlyRepeat() {
        rlMonthly.visibility = View.GONE
        rlEveryday.visibility = View.GONE
        rlYearly.visibility = View.VISIBLE
        rcvWeekly.visibility = View.GONE
        (findCachedView(ViewIds.tvRepeatType) as TextView).text = getString(R.string.yearly)
        dayAndTimeYearly = AppUtils.convertDateFormat("yyyy-MM-dd HH:mm:ss", "MMMM dd, hh:mm aa", linkupData.repeatTime[0].repeatTime, true, null)
        tvDayAndTime.text = AppUtils.convertDateFormat("yyyy-MM-dd HH:mm:ss", "MMMM dd, hh:mm aa", linkupData.repeatTime[0].repeatTime, true, locale)
    }

    /**
     * Serializes the active repeat mode as a JSON array of objects with string fields repeat_week,
     * repeat_day and repeat_time. Times go from "hh:mm a" back to "HH:mm:ss". If any step throws,
     * the array is returned with whatever was added before the failure, possibly "[]".
     */
    private fun buildRepeatJson(): String {
        val slots = JSONArray()
        return try {
            when (repeatType) {
                1 -> {
                    val trs = JSONObject()
                    trs.putOpt("repeat_week", "0")
                    trs.putOpt("repeat_day", "0")
                    trs.putOpt("repeat_time", AppUtils.convertDateFormat("hh:mm a", "HH:mm:ss", timeText, false, null))
                    slots.put(trs)
                    slots.toString()
                }

                2 -> {
                    // One entry per stored slot across all seven days. For example, two slots on
                    // the day named by the mon string give two entries, each with repeat_day "2".
                    for (j in weeklyList.indices) {
                        for (i in weeklyList[j].timeSlots.indices) {
                            val trs1 = JSONObject()
                            trs1.putOpt("repeat_week", "0")
                            val day1 = weeklyList[j].day
                            trs1.putOpt("repeat_day", dayToNumber(day1))
                            trs1.putOpt("repeat_time", AppUtils.convertDateFormat("hh:mm a", "HH:mm:ss", weeklyList[j].timeSlots[i], false, null))
                            slots.put(trs1)
                        }
                    }
                    slots.toString()
                }

                3 -> {
                    val trs2 = JSONObject()
                    trs2.putOpt("repeat_week", getRepeatWeekValue())
                    // dayAndTime holds a day name, a comma, then the time, so part 0 is the day
                    // and part 1 the time.
                    val dayTimeArr = dayAndTime.split(",")
                    val day2 = dayToNumber(dayTimeArr[0])
                    trs2.putOpt("repeat_day", day2)
                    trs2.putOpt("repeat_time", AppUtils.convertDateFormat("hh:mm a", "HH:mm:ss", dayTimeArr[1], false, null))
                    slots.put(trs2)
                    slots.toString()
                }

                4 -> {
                    val trs3 = JSONObject()
                    trs3.putOpt("repeat_week", "0")
                    trs3.putOpt("repeat_day", "0")
                    // The year is taken at save time, so the sent slot always falls in the current
                    // year.
                    val year3 = Calendar.getInstance()[Calendar.YEAR].toString()
                    trs3.putOpt(
                        "repeat_time",
                        year3 + "-" + AppUtils.convertDateFormat("MMMM dd, hh:mm a", "MM-dd HH:mm:ss", dayAndTimeYearly, false, null),
                    )
                    slots.put(trs3)
                    slots.toString()
                }

                else -> {
                    val trs4 = JSONObject()
                    trs4.putOpt("repeat_week", "0")
                    trs4.putOpt("repeat_day", "0")
                    trs4.putOpt(
                        "repeat_time",
                        AppUtils.convertDateFormat("hh:mm a", "HH:mm:ss", timeText, false, null),
                    )
                    slots.put(trs4)
                    slots.toString()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            slots.toString()
        }
    }

    // Hides the continue button while the soft keyboard covers more than 15% of the screen
    private val keyboardListener = ViewTreeObserver.OnGlobalLayoutListener {
        rootLayout?.let {
            val rect = Rect()
            it.getWindowVisibleDisplayFrame(rect)
            val screenHeight = it.rootView.height
            // For example, a 2000 px root with a visible frame ending at 1200 px gives 800 px,
            // above the 300 px threshold, so the button is hidden.
            val keypadHeight = screenHeight - rect.bottom
            if (keypadHeight > screenHeight * 0.15) {
                hideContinueButton()
            } else {
                showContinueButton()
            }
        }
    }

    /**
     * Called once from onCreate, and later code expects at least one icon. The first type is
     * preselected as the default for a new online choice.
     */
    private fun loadOnlineTypes() {
        onlineTypes.addAll(CountryLoader().getDefaultIcons())
        onlineTypes[0].isSelected = true
    }

    /**
     * 0 no new cover, 1 remote Unsplash photo, 2 local file. onClick uploads only for 2.
     */
    private var imageSource: Int = 0
    private var selectedPhoto: Photo? = null
    private var selectedPhotoId: String = ""

    /**
     * Records the path and source before loading, so the choice stands even if Glide fails and
     * only the shimmer is hidden. Both callbacks return false, so Glide also applies its normal
     * handling to the target.
     */
    private fun loadImage(
        imagePath: String,
        isLocal: Boolean,
    ) {
        this.imagePath = imagePath
        imageSource = if (isLocal) 2 else 1
        shimmerCoverPhoto.visibility = View.VISIBLE
        Glide.with(this)
            .asBitmap()
            .placeholder(R.drawable.placeholder2)
            .listener(object : RequestListener<Bitmap?> {
                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any,
                    target: Target<Bitmap?>,
                    isFirstResource: Boolean,
                ): Boolean {
                    shimmerCoverPhoto.visibility = View.GONE
                    return false
                }

                override fun onResourceReady(
                    resource: Bitmap?,
                    model: Any,
                    target: Target<Bitmap?>,
                    dataSource: DataSource,
                    isFirstResource: Boolean,
                ): Boolean {
                    ivUnsplash.setImageBitmap(resource)
                    shimmerCoverPhoto.visibility = View.GONE
                    return false
                }
            })
            .load(if (isLocal) File(imagePath) else imagePath)
            .into(ivUnsplash)
    }

    /**
     * Also sets ageGroup as a side effect. A non-numeric stored value becomes 0. A number outside
     * 0 to 6 is labelled as any but keeps its own value in ageGroup, for example "9" keeps 9.
     */
    private fun getAgeGroupText(): String {
        try {
            ageGroup = linkupData.linkupAgeGroup.toInt()
        } catch (e: Exception) {
            ageGroup = 0
        }
        return when (linkupData.linkupAgeGroup) {
            "0" -> getString(R.string.any)
            "1" -> AppUtils.getFormattedAgeRange(this, getString(R.string.age_group_1))
            "2" -> AppUtils.getFormattedAgeRange(this, getString(R.string.age_group_2))
            "3" -> AppUtils.getFormattedAgeRange(this, getString(R.string.age_group_3))
            "4" -> AppUtils.getFormattedAgeRange(this, getString(R.string.age_group_4))
            "5" -> AppUtils.getFormattedAgeRange(this, getString(R.string.age_group_5))
            "6" -> AppUtils.getFormattedAgeRange(this, getString(R.string.age_group_6))
            else -> getString(R.string.any)
        }
    }

    /**
     * Builds the seven-day list from AppUtils.newDaysList. Unless the linkup repeats weekly, days
     * 0 and 6 start with one slot of the default timeText; the other days start switched off and
     * empty. Must run after setupDefaultTimes so timeText is set.
     */
    private fun setupWeeklyAdapter() {
        weeklyList = ArrayList()
        val startDateText = AppUtils.newDaysList(this)
        for (i in 0..6) {
            val timeslots: MutableList<String> = ArrayList()
            // Unless the linkup is weekly, the first and last days get timeText as a default slot.
            // A weekly linkup starts empty so loadWeeklyRepeat shows only saved slots.
            if ((i == 0 || i == 6) && linkupData.linkuprepeatType != 2) {
                timeslots.add(timeText)
                weeklyList.add(
                    DaySchedule(
                        timeslots,
                        startDateText[i],
                    ),
                )
            } else {
                weeklyList.add(
                    DaySchedule(
                        false,
                        timeslots,
                        startDateText[i],
                    ),
                )
            }
        }
        if (linkupData.linkuprepeatType == 2) {
            weeklyAdapter = WeeklySlotsAdapter(this, weeklyList, timeText, isTimeLaterAllowed())
        } else {
            weeklyAdapter = WeeklySlotsAdapter(this, weeklyList, timeText, isTimeLaterAllowed())
        }
        rcvWeekly.adapter = weeklyAdapter
    }

    /**
     * The lookup runs on a background thread and the results are posted to the main looper. On
     * success it overwrites city, country and countryCode from the first result. On
     * IOException they keep their earlier values.
     */
    private fun reverseGeocodeAsync(
        latitude: Double,
        longitude: Double,
    ) {
        val mainHandler = Handler(Looper.getMainLooper())
        Thread {
            val gcd = Geocoder(this, Locale.getDefault())
            try {
                val addresses = gcd.getFromLocation(latitude, longitude, 1)
                if (addresses != null && addresses.isNotEmpty()) {
                    val address = addresses[0]
                    val address1 = StringBuilder()
                    for (i in 0 until address.maxAddressLineIndex) address1.append(address.getAddressLine(i))
                    address1.append(address.locality)
                    // The fields are written on the main thread, where submitUpdate and the UI
                    // read them.
                    mainHandler.post {
                        city = address1.toString()
                        country = address.countryName
                        countryCode = address.countryCode
                    }
                }
            } catch (e: IOException) {
                Log.e("Location Address Loader", "Unable connect to Geocoder", e)
            }
        }.start()
    }

    /**
     * The list order matches the numbers in getAgeGroupText, so the picked position is the code
     * sent as linkup_age_group. The label is matched back with indexOf, so two identical labels
     * would resolve to the first.
     */
    private fun showAgeGroupPicker() {
        val ft = supportFragmentManager.beginTransaction()
        val group: ArrayList<String?> = ArrayList()
        group.add(getString(R.string.any))
        group.add(AppUtils.getFormattedAgeRange(this, getString(R.string.age_group_1)))
        group.add(AppUtils.getFormattedAgeRange(this, getString(R.string.age_group_2)))
        group.add(AppUtils.getFormattedAgeRange(this, getString(R.string.age_group_3)))
        group.add(AppUtils.getFormattedAgeRange(this, getString(R.string.age_group_4)))
        group.add(AppUtils.getFormattedAgeRange(this, getString(R.string.age_group_5)))
        group.add(AppUtils.getFormattedAgeRange(this, getString(R.string.age_group_6)))
        val dialog = SingleItemPickerDialog.newInstance(
            true,
            object : StringCallback {
                override fun onResult(slot: String) {
                    tvAgeGroup.text = slot
                    ageGroup = group.indexOf(slot)
                }
            },
        )
        val args = Bundle()
        args.putStringArrayList("data", group)
        dialog.arguments = args
        dialog.setStyle(DialogFragment.STYLE_NORMAL, R.style.FadeInPopWin)
        dialog.show(ft, "dialog")
    }

    /**
     * The button position 0 to 3 is stored directly as gender, in the same order getGenderText
     * maps.
     */
    private fun showGenderPicker() {
        val resources = resources
        val sheetButtons: Array<SheetButton?> = arrayOf(
            SheetButton(resources.getString(R.string.any), SheetButton.COLOR_BLUE),
            SheetButton(resources.getString(R.string.male), SheetButton.COLOR_BLUE),
            SheetButton(resources.getString(R.string.female), SheetButton.COLOR_BLUE),
            SheetButton(resources.getString(R.string.other), SheetButton.COLOR_BLUE),
        )
        IosSheetBuilder(this)
            .setButtons(sheetButtons) { dialog, which ->
                tvGender.text = sheetButtons[which]!!.title
                gender = which
                dialog.dismiss()
            }
            .show()
    }

    private fun getCurrentMillis(): Long = Calendar.getInstance().timeInMillis

    /**
     * 1 means members join automatically. submitUpdate sends this only when it differs from the
     * loaded linkup.
     */
    private fun getJoinTypeValue(): Int = if (switchAutomatically.isChecked) 1 else 0

    /**
     * minDate is the current moment, so days before today cannot be picked. The picked date is
     * passed with the same dateType to showTimePicker.
     */
    private fun showDatePicker(dateType: Int) {
        val calendar = Calendar.getInstance()
        val dialog = DatePickerDialog(
            this,
            R.style.pickerTheme,
            { view: DatePicker?, year1: Int, month1: Int, dayOfMonth1: Int -> showTimePicker(dateType, year1, month1, dayOfMonth1) },
            calendar[Calendar.YEAR],
            calendar[Calendar.MONTH],
            calendar[Calendar.DATE],
        )
        dialog.datePicker.minDate = calendar.timeInMillis

        dialog.show()
    }

    /**
     * With time-later on, the all-day, start/end and repeat rows are all hidden, and turning it
     * off shows them again.
     */
    private fun toggleAllDayViews(showDate: Boolean) {
        if (showDate) {
            rlAllDay.visibility = View.GONE
            rlStartsEnds.visibility = View.GONE
            rlActivityRepeat.visibility = View.GONE
        } else {
            rlAllDay.visibility = View.VISIBLE
            rlStartsEnds.visibility = View.VISIBLE
            rlActivityRepeat.visibility = View.VISIBLE
        }
    }

    /**
     * Parses the timed form of endDate. It is not meant for the date-only all-day string, which
     * getEndOfDayMillis handles.
     */
    private fun getEndDateMillis(): Long = AppUtils.parseDateMillis("MMMM dd, yyyy, hh:mm a", endDate)

    /**
     * Compared with the loaded linkup in submitUpdate, so the flag is sent only when changed.
     */
    private fun getShowLocationValue(): Int = if (switchLocation.isChecked) 1 else 0

    private fun showDatePickerFor(startDateType: Int) {
        showDatePicker(startDateType)
    }

    /**
     * Swaps the add icon for the change label once a country is shown.
     */
    private fun showCountryRow() {
        ivCountryAdd.visibility = View.GONE
        tvChangeCountry.visibility = View.VISIBLE
    }

    /**
     * Applies a date chosen through the dialog pair. A new start also resets the end to two hours
     * later, for example a start at 3:00 PM gives an end at 5:00 PM, and copies the start label to
     * the date row. The time-only type updates the yearly slot without a year.
     */
    private fun applyPickedDate(dateType: Int, selectedDate: Date) {
        if (dateType == startDateType) {
            val dfApi = SimpleDateFormat("MMMM dd, yyyy, hh:mm aa")
            val df = SimpleDateFormat("MMMM dd, yyyy, hh:mm aa", Locale(locale))
            startDate = dfApi.format(selectedDate)
            try {
                val timeString = df.format(selectedDate)
                tvStartTime.text = timeString
                val calDefaultEnd = Calendar.getInstance()
                calDefaultEnd.time = selectedDate
                calDefaultEnd.add(Calendar.HOUR_OF_DAY, 2)
                endDate = dfApi.format(calDefaultEnd.time)
                tvEndTime.text = df.format(calDefaultEnd.time)
                val tvDateOnly = findViewById<TextView>(R.id.tv_date_value)
                tvDateOnly.text = timeString
            } catch (e: Exception) {
            }
        } else if (dateType == endDateType) {
            val dfApi = SimpleDateFormat("MMMM dd, yyyy, hh:mm aa")
            val df = SimpleDateFormat("MMMM dd, yyyy, hh:mm aa", Locale(locale))
            try {
                val dateString = df.format(selectedDate)
                // The end and its label change only when the end is after startDate; otherwise a
                // toast is shown.
                if (selectedDate.after(dfApi.parse(startDate))) {
                    endDate = dfApi.format(selectedDate)
                    tvEndTime.text = dateString
                } else {
                    AppUtils.showMessage(this, getString(R.string.strstarttimelessthan))
                }
            } catch (e: Exception) {
            }
        } else if (dateType == timeOnlyType) {
            val dfApi = SimpleDateFormat("MMMM dd, hh:mm aa")
            val df = SimpleDateFormat("MMMM dd, hh:mm aa", Locale(locale))
            val dateShow = df.format(selectedDate)
            dayAndTimeYearly = dfApi.format(selectedDate)
            tvDayAndTime.text = dateShow
        }
    }

    /**
     * Codes passed from onClick through showDatePicker and showTimePicker to applyPickedDate to
     * say which value is being picked.
     */
    private val startDateType: Int = 1
    private val endDateType: Int = 2
    private val timeOnlyType: Int = 3
    /**
     * Holds the local file path or remote URL last passed to loadImage. A non-empty value together
     * with imageSource 2 triggers the upload on confirm.
     */
    private var imagePath: String = ""

    /**
     * Combines the picked date and time into one Calendar with seconds cleared. A start must be
     * later than now, and an end more than one hour from now (60 × 60 × 1000 = 3,600,000 ms).
     * Rejected picks return without any message. For example, at 2:00 PM an end of 2:45 PM is
     * ignored and 3:30 PM is accepted here.
     */
    private fun showTimePicker(dateType: Int, year: Int, month: Int, date: Int) {
        val calendar = Calendar.getInstance()
        val timePickerDialog = TimePickerDialog(
            this,
            R.style.pickerTheme,
            TimePickerDialog.OnTimeSetListener { view: TimePicker?, hourOfDay: Int, minute: Int ->
                val now = Calendar.getInstance()
                val p = Calendar.getInstance()
                p[Calendar.YEAR] = year
                p[Calendar.MONTH] = month
                p[Calendar.DATE] = date
                p[Calendar.HOUR_OF_DAY] = hourOfDay
                p[Calendar.MINUTE] = minute
                p[Calendar.SECOND] = 0
                p[Calendar.MILLISECOND] = 0
                if (dateType == startDateType) {
                    if (p.timeInMillis <= now.timeInMillis) {
                        return@OnTimeSetListener
                    }
                    applyPickedDate(dateType, Date(p.timeInMillis))
                } else if (dateType == endDateType) {
                    if (p.timeInMillis <= now.timeInMillis + 60 * 60 * 1000) {
                        return@OnTimeSetListener
                    }
                    applyPickedDate(dateType, Date(p.timeInMillis))
                } else if (dateType == timeOnlyType) {
                    // The yearly slot has no time bound, since only its month, day and time are
                    // kept.
                    applyPickedDate(dateType, Date(p.timeInMillis))
                }
            },
            calendar[Calendar.HOUR_OF_DAY],
            calendar[Calendar.MINUTE],
            false,
        )
        timePickerDialog.show()
    }

    /**
     * Registers keyboardListener on the main layout's tree observer. It is called once from
     * onCreate, and the flag blocks a second registration.
     */
    private fun addKeyboardListener() {
        if (layoutListenerAdded) return
        rootLayout = findViewById<View>(R.id.rlmainlayout) as ViewGroup
        rootLayout?.viewTreeObserver?.addOnGlobalLayoutListener(keyboardListener)
        layoutListenerAdded = true
    }

    private fun showContinueButton() {
        rlContinue.visibility = View.VISIBLE
    }

    private fun hideContinueButton() {
        rlContinue.visibility = View.GONE
    }

    /**
     * The result returns to onActivityResult under request code 5. Any exception while building or
     * starting the picker is swallowed, so the tap then does nothing.
     */
    private fun openPlacePicker() {
        val builder = PlacesHelper.AutocompleteBuilder()
        builder.setAndroidKey(resources.getString(R.string.android_key))
            .setMapKey(resources.getString(R.string.map_key))
        try {
            startActivityForResult(builder.build(this), 5)
        } catch (e: java.lang.Exception) {
        }
    }

    /**
     * Picks a date for an all-day linkup. The wheel's month is 1-based and becomes Calendar's
     * 0-based month through month - 1. Days before today's midnight are ignored and today is
     * allowed. The range is the current year through ten years ahead.
     */
    private fun showDateTimePicker() {
        DatePickerPopWin.Builder(this) onSure@{ year, month, day, _ ->
            lateinit var selectedDate: Date
            lateinit var sdfTv: SimpleDateFormat
            try {
                val cal = Calendar.getInstance()
                cal[Calendar.HOUR_OF_DAY] = 0
                cal[Calendar.MINUTE] = 0
                cal[Calendar.SECOND] = 0
                cal[Calendar.MILLISECOND] = 0
                val calSelected = Calendar.getInstance()
                calSelected[Calendar.YEAR] = year
                calSelected[Calendar.MONTH] = month - 1
                calSelected[Calendar.DATE] = day
                calSelected[Calendar.HOUR_OF_DAY] = 0
                calSelected[Calendar.MINUTE] = 0
                calSelected[Calendar.SECOND] = 0
                calSelected[Calendar.MILLISECOND] = 0
                if (calSelected.timeInMillis < cal.timeInMillis) return@onSure
                selectedDate = Date(calSelected.timeInMillis)
                val sdf = SimpleDateFormat("MMMM dd, yyyy")
                sdfTv = SimpleDateFormat("MMMM dd, yyyy", Locale(locale))
                startDate = sdf.format(selectedDate)
            } catch (e: Exception) {
                e.printStackTrace()
                return@onSure
            }
            try {
                val tvStr = sdfTv.format(selectedDate)
                tvStartTime.text = tvStr

                // An all-day linkup covers one day, so the end equals the start date and
                // submitUpdate expands it to 00:00:00 to 23:59:00.
                endDate = startDate
                tvEndTime.text = tvStr
                val tvDateOnly = findViewById<TextView>(R.id.tv_date_value)
                tvDateOnly.text = tvStr
            } catch (e: Exception) {
            }
        }
            .minYear(AppUtils.getCurrentYear())
            .maxYear(AppUtils.getCurrentYear() + 10)
            .textConfirm(getString(R.string.confirm))
            .textCancel(getString(R.string.cancel))
            .colorConfirm(resources.getColor(R.color.level4))
            .build()
            .showPopWin(this)
    }

    /**
     * Makes the cover twice as wide as it is tall, for example a 150 px height gives a 300 px
     * width. It needs a concrete pixel height in the layout params. The same params object is
     * applied to both the image and the shimmer.
     */
    private fun fixCoverSize() {
        val params = ivUnsplash.layoutParams as RelativeLayout.LayoutParams
        params.width = params.height * 2
        ivUnsplash.layoutParams = params
        shimmerCoverPhoto.layoutParams = params
    }

    /**
     * Re-renders an AM/PM marker parsed in the default locale into the user's locale. If parsing
     * fails, the input is returned unchanged.
     */
    private fun toAmPm(time: String): String {
        try {
            val parser = SimpleDateFormat("aa")
            val date = parser.parse(time)
            val fmt = SimpleDateFormat("aa", Locale(locale))
            return fmt.format(date)
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }

        return time
    }

    /**
     * Uploads the local cover as one multipart part keyed by "linkup_image",
     * AppConstants.FILENAME_PARAM and the file name. On HTTP OK the first returned image path goes
     * to submitUpdate, which keeps the loading state until its own callback clears it.
     */
    private fun uploadImage() {
        progressBar.visibility = View.VISIBLE
        val map: HashMap<String, RequestBody> = HashMap()
        val file = File(imagePath)
        val fullName = "linkup_image" + AppConstants.FILENAME_PARAM + AppUtils.getFileName(file.absolutePath)
        val requestFile = ApiClient.toImageBody(file)
        map[fullName] = requestFile
        showLoading()

        ApiClient.getAuthenticatedApi()
            .uploadActivityImage(map)
            .enqueue(object : Callback<ApiResponse5?> {
                override fun onResponse(
                    call: Call<ApiResponse5?>,
                    response: Response<ApiResponse5?>,
                ) {
                    if (response.code() == AppConstants.HTTP_OK) {
                        try {
                            val rsData = response.body()!!
                            val imageList = rsData.toResponseModel(ImageList::class.java)
                            submitUpdate(imageList.images[0])
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    } else {
                        hideLoading()
                        progressBar.visibility = View.GONE
                    }
                }

                override fun onFailure(
                    call: Call<ApiResponse5?>,
                    t: Throwable,
                ) {
                    // A transport failure clears the loading state here, a non-OK status in
                    // onResponse; submitUpdate handles it after a successful upload.
                    hideLoading()
                    progressBar.visibility = View.GONE
                    findViewById<View>(R.id.progress_bar).visibility = View.GONE
                }
            })
    }

    /**
     * Turns an "hh:mm aa" string in the default locale into the same pattern in the user's locale,
     * used for labels only. If parsing fails it returns an empty string, unlike toAmPm.
     */
    private fun toTimeFormat(time: String?): String {
        try {
            val parser = SimpleDateFormat("hh:mm aa")
            val date = parser.parse(time)
            val fmt = SimpleDateFormat("hh:mm aa", Locale(locale))
            return fmt.format(date)
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }

        return ""
    }

    /**
     * Sets the monthly slot. Hour and minute are zero-padded, for example 9 and 5 give "09:05".
     * dayAndTime keeps the raw marker for parsing, while the label shows it localized.
     */
    private fun showWheelTimePicker() {
        val builder = DayTimePickerPopWin.Builder(this) { hourOfDay, minute, notice, _, week ->
            var sHourOfDay = hourOfDay.toString()
            var sMinute = minute.toString()
            if (hourOfDay < 10) sHourOfDay = "0$hourOfDay"
            if (minute < 10) sMinute = "0$minute"
            dayAndTime = "$week,$sHourOfDay:$sMinute $notice"
            tvDayAndTimeMonthly.text = "$week,$sHourOfDay:$sMinute ${toAmPm(notice)}"
        }
            .textConfirm(getString(R.string.confirm))
            .btnTextSize(14)
            .viewTextSize(12)
            .colorCancel(Color.parseColor("#999999"))
            .colorConfirm(resources.getColor(R.color.level4))
            .build()
        builder.showPopWin(this)
    }

    /**
     * Also sets gender from the linkup, so an unedited form sends back the loaded value even when
     * it is outside 0 to 3.
     */
    private fun getGenderText(): String {
        gender = linkupData.linkupGender
        return when (linkupData.linkupGender) {
            0 -> getString(R.string.any)
            1 -> getString(R.string.male)
            2 -> getString(R.string.female)
            3 -> getString(R.string.other)
            else -> getString(R.string.any)
        }
    }

    /**
     * The picked label is matched against the list by string equality. The first three labels
     * choose everyday, weekly and monthly, and anything else falls to yearly. Each case sets
     * repeatType and shows only its own sub-panel.
     */
    private fun showRepeatPicker() {
        val ft = supportFragmentManager.beginTransaction()
        val group: ArrayList<String?> = ArrayList()
        group.add(getString(R.string.everyday))
        group.add(getString(R.string.weekly))
        group.add(getString(R.string.monthly))
        group.add(getString(R.string.yearly))
        val dialog = SingleItemPickerDialog.newInstance(
            true,
            object : StringCallback {
                override fun onResult(slot: String) {
                    (findCachedView(ViewIds.tvRepeatType) as TextView).text = slot
                    when (slot) {
                        group[0] ->
                            {
                                rlEveryday.visibility = View.VISIBLE
                                rlYearly.visibility = View.GONE
                                rlMonthly.visibility = View.GONE
                                rcvWeekly.visibility = View.GONE
                                repeatType = 1
                            }

                        group[1] ->
                            {
                                rcvWeekly.visibility = View.VISIBLE
                                rlEveryday.visibility = View.GONE
                                rlYearly.visibility = View.GONE
                                rlMonthly.visibility = View.GONE
                                repeatType = 2
                            }

                        group[2] -> {
                            rlEveryday.visibility = View.GONE
                            rlMonthly.visibility = View.VISIBLE
                            rlYearly.visibility = View.GONE
                            rcvWeekly.visibility = View.GONE
                            repeatType = 3
                        }

                        else ->
                            {
                                rlMonthly.visibility = View.GONE
                                rlEveryday.visibility = View.GONE
                                rlYearly.visibility = View.VISIBLE
                                rcvWeekly.visibility = View.GONE
                                repeatType = 4
                            }
                    }
                }
            },
        )
        val args = Bundle()
        args.putStringArrayList("data", group)
        dialog.arguments = args
        dialog.setStyle(DialogFragment.STYLE_NORMAL, R.style.DialogThemeTimer)
        dialog.show(ft, "dialog")
    }

    /**
     * Sets the everyday time. For example, 9 h 5 min with PM gives timeText "09:05 PM", and the
     * label shows it in the user's locale.
     */
    private fun showTimeSlotPicker() {
        val builder = TimePickerPopWin.Builder(this) { hourOfDay, minute, notice, _ ->
            var sHourOfDay = hourOfDay.toString()
            if (hourOfDay < 10) sHourOfDay = "0$hourOfDay"
            var sMinute = minute.toString()
            if (minute < 10) sMinute = "0$minute"
            timeText = "$sHourOfDay:$sMinute $notice"
            (findViewById<TextView>(R.id.tvEverydayTime)).text = toTimeFormat(timeText)
        }
            .textConfirm(getString(R.string.confirm))
            .btnTextSize(14)
            .viewTextSize(14)
            .colorCancel(Color.parseColor("#999999"))
            .colorConfirm(resources.getColor(R.color.level4))
            .build()
        builder.showPopWin(this)
    }

    /**
     * Paging state read and advanced by the Unsplash scroll and search helpers, with pageSize
     * items per request.
     */
    var photoPage: Int = 1
    var photoSearching: Boolean = false
    val pageSize: Int = 50

    /**
     * Opens a full-screen photo browser. Paging resets on each open. The tick is visible only if a
     * remote photo is the current cover. The scroll listener, search listener and text watcher
     * share one Unsplash client and adapter, so search results and further pages replace or extend
     * the same grid.
     */
    private fun showUnsplashDialog() {
        photoPage = 1
        photoSearching = false
        val dialog = Dialog(this)
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.setContentView(R.layout.dialog_unsplash_photos)
        dialog.setCancelable(true)
        dialog.window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        val search = dialog.findViewById<SearchView>(R.id.searchView)
        val rvUnsplashPhotos = dialog.findViewById<RecyclerView>(R.id.rv_unsplash_photos)
        val etSearchTemplate = dialog.findViewById<AppCompatEditText>(R.id.et_search_template)
        if (selectedPhoto != null && imageSource == 1) dialog.findViewById<ImageView?>(R.id.iv_tick)
            .visibility = View.VISIBLE
        else dialog.findViewById<ImageView?>(R.id.iv_tick).visibility = View.GONE
        val unsplash = com.kc.unsplash.Unsplash(getString(R.string.UNSPLASH_ACCESS_KEY))
        // selectedPhotoId lets the adapter mark the photo picked earlier.
        val adapter = UnsplashPhotoAdapter(this, ArrayList(), PhotoSelectedListener(dialog), selectedPhotoId)
        val layoutManager = rvUnsplashPhotos.layoutManager!!
        val scrollListener = PhotoGridScrollListener(this, unsplash, search, adapter, layoutManager)
        rvUnsplashPhotos.addOnScrollListener(scrollListener)
        rvUnsplashPhotos.adapter = adapter
        // Loads the first page of latest photos before any search text is entered.
        unsplash.getPhotos(photoPage, pageSize, com.kc.unsplash.api.Order.LATEST, LoadPhotosCallback(adapter, this))
        search.setOnQueryTextListener(SearchQueryListener(scrollListener, this, unsplash, adapter))
        etSearchTemplate.addTextChangedListener(SearchTextWatcher(scrollListener, this, unsplash, adapter))
        // Does nothing until a photo is selected in the grid. The preview loads the thumb URL,
        // which also becomes imagePath. Confirm later sends urls.regular as linkup_image and the
        // thumb as linkup_image_thumbnail.
        dialog.findViewById<ImageView?>(R.id.iv_tick).setOnClickListener(View.OnClickListener {
            if (adapter.selectedPhoto == null) return@OnClickListener
            selectedPhotoId = adapter.selectedPhotoId!!
            findViewById<View>(R.id.tv_all_day_heading).visibility = View.GONE
            ivUnsplash.visibility = View.VISIBLE
            loadImage(adapter.selectedPhoto!!.urls.thumb, false)
            selectedPhoto = adapter.selectedPhoto
            tvCoverPhoto.visibility = View.GONE
            dialog.dismiss()
        })
        dialog.findViewById<ImageView?>(R.id.iv_close).setOnClickListener(View.OnClickListener { dialog.dismiss() })
        dialog.show()
    }

    /**
     * The position plus one gives repeatWeek 1 to 4, the same scale loadMonthlyRepeat reads.
     */
    private fun showWeekDayPicker() {
        val ft = supportFragmentManager.beginTransaction()
        val group: ArrayList<String?> = ArrayList()
        group.add(getString(R.string.first))
        group.add(getString(R.string.strsecond))
        group.add(getString(R.string.third))
        group.add(getString(R.string.fourth))
        val dialog = SingleItemPickerDialog.newInstance(
            true,
            object : StringCallback {
                override fun onResult(slot: String) {
                    (findCachedView(ViewIds.tvMonthlyWeek) as TextView).text = slot
                    repeatWeekName = slot
                    repeatWeek = group.indexOf(slot) + 1
                }
            },
        )
        val args = Bundle()
        args.putStringArrayList("data", group)
        dialog.arguments = args
        dialog.setStyle(DialogFragment.STYLE_NORMAL, R.style.FadeInPopWin)
        dialog.show(ft, "dialog")
    }

    /**
     * Adds a slot to the day at position. The first slot is taken as is, and a day holds at most
     * four. A later slot must be more than 50 minutes after the last one added, compared as times
     * of day: after 09:00 AM, 09:50 AM is rejected and 09:51 AM accepted.
     */
    private fun showWeekTimePicker(position: Int) {
        val builder = TimePickerPopWin.Builder(this) { hourOfDay, minute, notice, _ ->
            var sHourOfDay = hourOfDay.toString()
            var sMinute = minute.toString()
            if (hourOfDay < 10) sHourOfDay = "0$hourOfDay"
            if (minute < 10) sMinute = "0$minute"
            val times = weeklyList[position].timeSlots
            if (times.size == 0) {
                times.add("$sHourOfDay:$sMinute $notice")
                weeklyList[position].timeSlots = times
                weeklyAdapter.updateWeek(weeklyList, position)
            } else {
                if (times.size == 4) AppUtils.showMessage(this, getString(R.string.can_add_max_4)) else {
                    val sdf = SimpleDateFormat("hh:mm aa")
                    try {
                        val time1 = sdf.parse(times[times.size - 1])
                        val time2 = sdf.parse("$sHourOfDay:$sMinute $notice")
                        val calendar = Calendar.getInstance()
                        calendar.time = time1
                        calendar.add(Calendar.MINUTE, 50)
                        val newTime = sdf.format(calendar.time)
                        val d2 = sdf.parse(newTime)
                        if (d2.before(time2)) {
                            times.add("$sHourOfDay:$sMinute $notice")
                            weeklyList[position].timeSlots = times
                            weeklyAdapter.updateWeek(weeklyList, position)
                        } else {
                            AppUtils.showMessage(this, getString(R.string.difference_min_1))
                        }
                    } catch (e: ParseException) {
                        e.printStackTrace()
                    }
                }
            }
        }
            .textConfirm(getString(R.string.confirm))
            .btnTextSize(14)
            .viewTextSize(14)
            .colorCancel(Color.parseColor("#999999"))
            .colorConfirm(resources.getColor(R.color.level4))
            .build()
        builder.showPopWin(this)
    }

    /**
     * imagePath is the cover to send: the server path from uploadImage, an Unsplash regular URL,
     * or empty. The field this.imagePath only decides whether a cover is sent at all.
     */
    private fun submitUpdate(imagePath: String = "") {
        // Validation runs before anything is shown as loading, and a failure resets the loading
        // state in case uploadImage set it.
        val err = validateForm()
        if (err.isNotBlank()) {
            AppUtils.showMessage(this, err)
            progressBar.visibility = View.GONE
            hideLoading()
            return
        }
        progressBar.visibility = View.VISIBLE
        showLoading()
        val map = HashMap<String, String>()
        map["linkup_id"] = linkupData.linkupId.toString()
        map["activity_id"] = activityId.toString()
        // An online link must match Patterns.WEB_URL, or nothing is sent.
        if (locationType == 0 && !Patterns.WEB_URL.matcher(etLocationLink.text.toString()).matches()) {
            AppUtils.showMessage(this, getString(R.string.err_enter_valid_link))
            progressBar.visibility = View.GONE
            hideLoading()
            return
        }
        // Location keys are added only when hasChanges finds a difference. Otherwise the map
        // carries no location keys.
        if (hasChanges()) {
            when (locationType) {
                0 -> {
                    tvSelectCountry.text.toString()
                    // The type comes from the adapter's selected item, or 0 when none is selected.
                    map["linkup_online_type"] = onlineTypeId().toString()
                    map["linkup_online_link"] = etLocationLink.text.toString()
                    map["location"] = ""
                    map["place_name"] = ""
                    map["city"] = country
                    map["country"] = country
                    map["linkup_location_later"] = "0"
                    map["linkup_country_code"] = countryCode
                }
                1 -> {
                    map["linkup_online_type"] = "0"
                    map["linkup_online_link"] = ""
                    map["linkup_lat"] = latitude
                    map["linkup_long"] = longitude
                    map["place_name"] = tvSelectLocation.text.toString()
                    map["location"] = tvSelectLocation.text.toString()
                    map["linkup_location_later"] = "0"
                    map["country"] = country
                    map["linkup_country_code"] = countryCode
                }
                2 -> {
                    map["linkup_online_type"] = "0"
                    map["linkup_online_link"] = ""
                    map["location"] = ""
                    map["place_name"] = ""
                    map["city"] = country
                    map["linkup_location_later"] = "1"
                    map["country"] = country
                    map["linkup_country_code"] = countryCode
                }
            }
        }
        val optionalName = AppUtils.encodeText(etCustomName.text.toString())
        // A blank value is sent as a single space. The description below gets the same rule.
        map["linkup_custom_name"] = if (optionalName.isBlank()) " " else optionalName
        map["linkup_gender"] = gender.toString()
        map["linkup_age_group"] = ageGroup.toString()
        // Join type and show-location are sent only when they differ from the loaded linkup.
        if (getJoinTypeValue() != linkupData.linkupJoinType) map["linkup_join_type"] = if (switchAutomatically.isChecked) "1" else "0"
        map["linkup_members_count"] = seekbar.progress.toString()
        val description = AppUtils.encodeText(etDescription.text.toString())
        map["linkup_name"] = if (description.isNotBlank()) description else " "
        if (getShowLocationValue() != linkupData.linkupShowLocation) map["linkup_show_location"] = if (switchLocation.isChecked) "1" else "0"
        // For an Unsplash cover, the field holds the thumb URL and the parameter the regular URL.
        // For a local cover, the field holds the device path and the parameter the uploaded path.
        // With no new cover both are empty and no image key is sent.
        if (this.imagePath.isNotEmpty()) {
            map["linkup_image"] = imagePath
            selectedPhoto?.urls?.let { map["linkup_image_thumbnail"] = it.thumb }
        }

        // All-day counts only while its row is visible, so time-later, which hides the row,
        // overrides the switch. The day spans 00:00:00 to 23:59:00 of startDate.
        map["all_day"] = if (switchAllDay.isChecked && rlAllDay.visibility == View.VISIBLE) "1" else "0"
        if (switchAllDay.isChecked && rlAllDay.visibility == View.VISIBLE) {
            map["start_time"] = AppUtils.convertDateFormat("MMMM dd, yyyy", "yyyy-MM-dd", startDate, false, null) + " 00:00:00"
            map["end_time"] = AppUtils.convertDateFormat("MMMM dd, yyyy", "yyyy-MM-dd", startDate, false, null) + " 23:59:00"
        } else {
            // Zero timestamps for every other mode. A plain timed linkup replaces them below.
            map["start_time"] = "0000-00-00 00:00:00"
            map["end_time"] = "0000-00-00 00:00:00"
        }
        if (switchRepeat.isChecked) {
            map["linkup_repeat_type"] = repeatType.toString()
            map["repeat_activity"] = buildRepeatJson()
        } else {
            map["linkup_repeat_type"] = "0"
            map["repeat_activity"] = JSONArray().toString()
        }
        // Only a plain timed linkup sends real start and end values, converted to "yyyy-MM-dd
        // HH:mm:ss". For example, a start at 02:15 PM is sent as 14:15:00 on the same day.
        if (!switchAllDay.isChecked && !switchRepeat.isChecked && !switchTimeAndDateLater.isChecked) {
            map["start_time"] = AppUtils.convertDateFormat("MMMM dd, yyyy, hh:mm a", "yyyy-MM-dd HH:mm:ss", startDate, false, null)
            map["end_time"] = AppUtils.convertDateFormat("MMMM dd, yyyy, hh:mm a", "yyyy-MM-dd HH:mm:ss", endDate, false, null)
        }
        map["linkup_time_later"] = if (!switchTimeAndDateLater.isChecked) "0" else "1"

        ApiClient.getAuthenticatedApi()
            .updateLinkupActivity(map)
            .enqueue(object : Callback<ActivityListResponse2?> {
                override fun onResponse(
                    call: Call<ActivityListResponse2?>,
                    response: Response<ActivityListResponse2?>,
                ) {
                    // Loading is cleared for every response. A non-OK status leaves the screen
                    // open with no message.
                    progressBar.visibility = View.GONE
                    hideLoading()
                    if (response.code() == AppConstants.HTTP_OK) {
                        val rsData = response.body()!!
                        val data: PojoLinkupActivity = rsData.data[0] as PojoLinkupActivity
                        val intent = intent
                        // Other screens get the updated linkup through EventBus and the Flutter
                        // side gets a reload signal. The caller also receives it as the RESULT_OK
                        // extra under the same key used to open this screen.
                        EventBus.getDefault().post(LinkupActivityEvent(linkupData.linkupId, data))
                        val map = HashMap<String, Any>()
                        map["reloadDataActivity"] = ""
                        FlutterEventBridge.getInstance().sendToFlutter(map)
                        intent.putExtra(IntentKeys.linkupDetailsKey, data)
                        setResult(RESULT_OK, intent)
                        finish()
                        try {
                            val properties = JSONObject()
                            properties.put("linkup_id", linkupData.linkupId)
                            mixpanelApi.track("Linkup Activity Edited", properties)
                        } catch (_: Exception) {
                        }
                    }
                }

                override fun onFailure(
                    call: Call<ActivityListResponse2?>,
                    t: Throwable,
                ) {
                    progressBar.visibility = View.GONE
                    hideLoading()
                    AppUtils.showNetworkError(this@EditLinkupActivity)
                }
            })
    }

    /**
     * Returns 0 when nothing is selected. It is called only in the online branch, where
     * onlineAdapter has been created.
     */
    private fun onlineTypeId(): Int = onlineAdapter!!.locations.find { it.isSelected }?.id ?: 0

    /**
     * Names the country in the app language. A blank code falls back to the linkup's code, and if
     * that is blank too, the stored location text is returned. For example, code "DE" in English
     * gives "Germany".
     */
    private fun getCountryName(code: String = ""): String {
        val code = if (code.isBlank()) linkupData.linkupCountryCode else code

        if (code.isNullOrBlank()) return linkupData.linkupLocation

        val loc = Locale.Builder().setRegion(code).build()

        var deviceLocale = AppPreferences(this@EditLinkupActivity).selectedLanguage

        if (deviceLocale.contains("-")) {
            deviceLocale = deviceLocale.split("-")[0]
        }

        val locale = Locale.Builder().setLanguage(deviceLocale).build()
        return loc.getDisplayCountry(locale)
    }

    /**
     * Switches location mode: 0 online, 1 place, 2 choose later. Online and place recheck the
     * confirm button at once, and place opens the place picker right away. Choose-later leaves the
     * button unchanged here and relies on the country watcher or event.
     */
    private fun showOnlineTypeDialog() {
        val resources = resources
        val sheetButtons: Array<SheetButton?> = arrayOf(
            SheetButton(resources.getString(R.string.stronline), SheetButton.COLOR_BLUE),
            SheetButton(resources.getString(R.string.strlocation), SheetButton.COLOR_BLUE),
            SheetButton(resources.getString(R.string.choose_later), SheetButton.COLOR_BLUE),
        )
        IosSheetBuilder(this)
            .setButtons(sheetButtons) { dialog, which ->
                when (which) {
                    0 -> {
                        locationType = 0
                        rcvOnlineLocation.visibility = View.VISIBLE
                        rlOnlineLocation.visibility = View.VISIBLE
                        viewLocation.visibility = View.GONE
                        onlineAdapter = OnlineLocationAdapter(this, onlineTypes)
                        rcvOnlineLocation.adapter = onlineAdapter
                        if (etLocationLink.text.toString() != "" && tvSelectCountry.text.toString() != "") {
                            hasLocation = true
                            if (activityId != 0) enableContinueButton()
                        } else {
                            hasLocation = false
                            disableContinueButton()
                        }
                        tvSelectLocation.visibility = View.GONE
                        rlChooseOther.visibility = View.VISIBLE
                    }

                    1 -> {
                        locationType = 1
                        rcvOnlineLocation.visibility = View.GONE
                        rlOnlineLocation.visibility = View.GONE
                        viewLocation.visibility = View.VISIBLE
                        tvSelectLocation.visibility = View.VISIBLE
                        rlChooseOther.visibility = View.GONE
                        if (!placeName.isBlank()) {
                            hasLocation = true
                            if (activityId != 0) enableContinueButton()
                        } else {
                            hasLocation = false
                            disableContinueButton()
                        }
                        openPlacePicker()
                    }

                    2 -> {
                        locationType = 2
                        viewLocation.visibility = View.GONE
                        rcvOnlineLocation.visibility = View.GONE
                        rlOnlineLocation.visibility = View.GONE
                        viewLocation.visibility = View.VISIBLE
                        tvSelectLocation.visibility = View.VISIBLE
                        rlChooseOther.visibility = View.VISIBLE
                        tvSelectLocation.text = getString(R.string.choose_later)
                    }
                }
                dialog.dismiss()
            }
            .show()
    }

    private fun getPlaceNameOrLocation(): String {
        if (linkupData.placeName.isNullOrBlank()) return linkupData.linkupLocation
        return linkupData.placeName
    }

    /**
     * Copies the linkup into the form. Setting a switch to true fires onCheckedChanged, so the
     * time fields are loaded afterwards to overwrite the defaults those listeners wrote.
     */
    private fun populateFields() {
        activityId = linkupData.activityId
        tvSelectActivity.text = linkupData.activityName
        prefSelected.activityId = activityId
        prefSelected.activityName = linkupData.activityName
        prefSelected.activityPic = linkupData.activityPic
        switchTimeAndDateLater.isChecked = linkupData.linkupTimeLater == 1
        switchAllDay.isChecked = linkupData.allDay == 1
        switchRepeat.isChecked = linkupData.linkuprepeatType != 0
        switchAutomatically.isChecked = linkupData.linkupJoinType == 1
        switchLocation.isChecked = linkupData.linkupShowLocation == 1
        tvGender.text = getGenderText()
        tvAgeGroup.text = getAgeGroupText()
        tvMemberAllowed.text = AppUtils.formatCount(this, linkupData.linkupMembersCount.toLong()).toString()
        // The progress is sent as linkup_members_count. The listener below clamps only the label:
        // a progress of 3 shows 5 while 3 is sent.
        seekbar.progress = linkupData.linkupMembersCount
        etDescription.setText(AppUtils.decodeText(linkupData.linkupName).toString())
        etCustomName.setText(AppUtils.decodeText(linkupData.linkupCustomName).toString())

        loadCoverImage()
        // Cover, location and time are loaded in separate steps, and each returns early or picks a
        // branch based on the linkup's own flags.
        setupLocationType()
        loadTimeFields()
        seekbar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(
                seekBar: SeekBar,
                progress: Int,
                fromUser: Boolean,
            ) {
                if (progress < 5) {
                    tvMemberAllowed.text = "" + AppUtils.formatCount(this@EditLinkupActivity, 5)
                } else {
                    tvMemberAllowed.text = "" + AppUtils.formatCount(this@EditLinkupActivity, seekBar.progress.toLong())
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {}
            override fun onStopTrackingTouch(seekBar: SeekBar) {}
        })
    }

    /**
     * Applies only to an all-day linkup. Start and end become the same date string without time,
     * the form getEndOfDayMillis and submitUpdate expect.
     */
    private fun loadDateOnly() {
        if (linkupData.allDay == 0) return
        startDate = AppUtils.convertDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", "MMMM dd, yyyy", linkupData.linkupStartTime, false, null)
        val dateShow = AppUtils.convertDateFormat(
            "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'",
            "MMMM dd, yyyy",
            linkupData.linkupStartTime,
            false,
            locale,
        )
        endDate = startDate
        tvStartTime.text = dateShow
        tvDateValue.text = dateShow
    }

    /**
     * Clicks are honoured only while this is true.
     */
    private fun isLoadingHidden(): Boolean = progressBar.visibility != View.VISIBLE

    /**
     * Returns the cached view when present, otherwise looks it up and caches it when found, so
     * repeated lookups of the same id cost one findViewById.
     */
    private fun findCachedView(id: Int): View? {
        var view = this.viewCache[id]
        if (view == null) {
            view = this.findViewById(id)
            if (view != null) {
                this.viewCache[id] = view
            }
        }

        return view
    }

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?,
    ) {
        // The image picker's result is handled first and shows the local file as the cover. The
        // place result below uses request code 5 from openPlacePicker.
        if (ImagePicker.shouldHandle(requestCode, resultCode, data)) {
            ImagePicker.getImages(data)
            val image = ImagePicker.getFirstImageOrNull(data)
            if (image != null) {
                findViewById<View>(R.id.tv_all_day_heading).visibility = View.GONE
                ivUnsplash.visibility = View.VISIBLE
                loadImage(image.path, true)
            }
        }

        super.onActivityResult(requestCode, resultCode, data)

        if (requestCode == 5 && resultCode == RESULT_OK) {
            // A RESULT_OK for request 5 is expected to carry a place with coordinates. Both are
            // dereferenced with !!, so a missing value throws.
            val place = PlacesHelper.getPlace(data!!)!!
            val name: CharSequence? = place.name
            place.address
            if (place.attributions == null) {
                java.util.ArrayList<String>()
            }

            latitude = place.latLng!!.latitude.toString()
            longitude = place.latLng!!.longitude.toString()
            // Setting placeName marks a new place as picked, which hasChanges needs before it
            // compares coordinates and name.
            placeName = name.toString()
            tvSelectLocation.text = name
            hasLocation = true
            if (activityId != 0) {
                enableContinueButton()
            }
            // Country, code and city are filled in asynchronously, so a save made before the
            // lookup returns sends the earlier country values.
            reverseGeocodeAsync(latitude.toDouble(), longitude.toDouble())
        }
    }

    /**
     * Time-later only toggles the dated rows. All-day first resets to the timed layout and then,
     * when on, switches to the date row with today's date. Repeat swaps the dated rows for the
     * repeat panel.
     */
    override fun onCheckedChanged(
        buttonView: CompoundButton?,
        isChecked: Boolean,
    ) {
        when (buttonView?.id) {
            R.id.switchTimeAndDateLater -> toggleAllDayViews(isChecked)
            R.id.switchAllDay -> {
                findViewById<View>(R.id.rl_date).visibility = View.GONE
                findViewById<View>(R.id.viewStart).visibility = View.VISIBLE
                findViewById<View>(R.id.tv_ends_heading).visibility = View.VISIBLE
                findViewById<View>(R.id.tvEndTime).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_starts_heading).visibility = View.VISIBLE
                tvStartTime.visibility = View.VISIBLE
                // All-day on sets start and end to today with no time, matching the date-only form
                // used for all-day.
                if (isChecked) {
                    findViewById<View>(R.id.rl_date).visibility = View.VISIBLE
                    findViewById<View>(R.id.viewStart).visibility = View.GONE
                    findViewById<View>(R.id.tv_ends_heading).visibility = View.GONE
                    findViewById<View>(R.id.tvEndTime).visibility = View.GONE
                    findViewById<TextView>(R.id.tv_starts_heading).visibility = View.GONE
                    tvStartTime.visibility = View.GONE
                    val sdf = SimpleDateFormat("MMMM dd, yyyy")
                    val sdfTv = SimpleDateFormat("MMMM dd, yyyy", Locale(sessionManager.selectedLanguage))
                    val cal = Calendar.getInstance()

                    startDate = sdf.format(cal.time)
                    val tvStr = sdfTv.format(cal.time)
                    tvStartTime.text = tvStr
                    endDate = sdf.format(cal.time)
                    tvEndTime.text = sdfTv.format(cal.time)
                    tvDateValue.text = tvStr
                } else {
                    // All-day off rebuilds the timed defaults the same way setupDefaultTimes does:
                    // minutes set to 15 plus two hours, and an end two hours after that.
                    val dfApi = SimpleDateFormat("MMMM dd, yyyy, hh:mm aa")
                    val df = SimpleDateFormat("MMMM dd, yyyy, hh:mm aa", Locale(sessionManager.selectedLanguage))
                    val calDefaultStart = Calendar.getInstance()
                    calDefaultStart[Calendar.MINUTE] = 15
                    calDefaultStart.add(Calendar.HOUR_OF_DAY, 2)
                    startDate = dfApi.format(calDefaultStart.time)
                    tvStartTime.text = df.format(calDefaultStart.time)
                    calDefaultStart.add(Calendar.HOUR_OF_DAY, 2)
                    endDate = dfApi.format(calDefaultStart.time)
                    tvEndTime.text = df.format(calDefaultStart.time)
                }
            }

            R.id.switchRepeat -> {
                if (isChecked) {
                    rlAllDay.visibility = View.GONE
                    rlChooseTimeDateLater.visibility = View.GONE
                    rlStartsEnds.visibility = View.GONE
                    rlEveryday.visibility = View.VISIBLE
                    // Turning repeat on shows the options with the everyday label. repeatType is
                    // not reset, so it keeps its previous value until the repeat picker changes
                    // it.
                    val rlDateRepeat = findCachedView(ViewIds.rlRepeatOptions) as RelativeLayout
                    rlDateRepeat.visibility =
                        View.VISIBLE
                    (findCachedView(ViewIds.tvRepeatType) as TextView).text = getString(R.string.everyday)
                } else {
                    rlAllDay.visibility = View.VISIBLE
                    rlStartsEnds.visibility = View.VISIBLE
                    rlEveryday.visibility = View.GONE
                    val rlDateRepeat = findCachedView(ViewIds.rlRepeatOptions) as RelativeLayout
                    rlDateRepeat.visibility =
                        View.GONE
                    rcvWeekly.visibility = View.GONE
                    if (linkupData.linkupTimeLater == 1) rlChooseTimeDateLater.visibility =
                        View.VISIBLE

                    // Turning repeat off also unchecks time-later and all-day. Each change that
                    // flips a switch runs this listener again and resets its rows and dates.
                    switchTimeAndDateLater.isChecked = false
                    switchAllDay.isChecked = false
                    rlEveryday.visibility = View.VISIBLE
                    rlYearly.visibility = View.GONE
                    rlMonthly.visibility = View.GONE
                    rcvWeekly.visibility = View.GONE
                }
            }
        }
    }

    /**
     * Every tap is ignored while the progress bar is visible, so a second request cannot start
     * during a save.
     */
    override fun onClick(v: View?) {
        if (!isLoadingHidden()) return
        when (v?.id) {
            R.id.ib_cross -> onBackPressed()
            // Opens the Flutter preferences page with the current selection as JSON. The choice
            // comes back as the onPreferenceChange event.
            R.id.tvChangeActivity -> {
                val data: HashMap<String, Any> = HashMap()
                data["pageType"] = "other"
                val gson = Gson()
                val jsonData = gson.toJson(prefSelected)
                data["pref"] = jsonData
                startActivity(
                    FlutterBoostActivity
                        .CachedEngineIntentBuilder(FlutterBoostActivity::class.java)
                        .backgroundMode(BackgroundMode.opaque)
                        .destroyEngineWithActivity(false)
                        .url("/preferences")
                        .urlParams(data)
                        .build(this),
                )
            }

            R.id.rlSelectLocation -> showOnlineTypeDialog()
            R.id.rlChooseOther -> {
                // The chosen country comes back as the user_current_country event, not as an
                // activity result.
                val intent = Intent(this, SelectCountryActivity::class.java)
                intent.putExtra("from", "profile")
                intent.putExtra("user_current_country", countryCode)
                startActivity(intent)
            }
            R.id.tv_date_value, R.id.tvStartTime -> onStartDateClick()
            R.id.tvEndTime -> showDatePickerFor(endDateType)
            R.id.ivRepeatsAdd -> showRepeatPicker()
            R.id.rlEveryday -> showTimeSlotPicker()
            R.id.ivMonthlyWeekAdd -> showWeekDayPicker()
            R.id.ivDayAndTimeAddMonthly -> showWheelTimePicker()
            R.id.ivDayAndTimeAdd -> showDatePickerFor(timeOnlyType)
            R.id.ivOpenCamera -> showUnsplashDialog()
            R.id.rl_gender -> showGenderPicker()
            R.id.rl_age_group -> showAgeGroupPicker()
            R.id.rl_continue, R.id.ib_tick -> {
                // A local image is uploaded first and then saved. An Unsplash photo sends its
                // regular URL. Otherwise the save runs without a cover path.
                if (imagePath.isNotEmpty() && imageSource == 2) uploadImage() else {
                    if (selectedPhoto != null) submitUpdate(selectedPhoto!!.urls.regular) else submitUpdate()
                }
            }
        }
    }

    /**
     * Delivered on the main thread, so each branch may touch views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: ContentItem) {
        when (event.name) {
            "ONLINE_LOCATION_SELECTED" -> onlineType = event.kind
            "user_current_country" -> {
                // The event carries the country code in groupName and the country name in groupId,
                // stored here as such.
                countryCode = event.groupName
                country = event.groupId
                tvSelectCountry.text = getCountryName(countryCode)

                showCountryRow()
                hasLocation = true
                if (activityId != 0) {
                    // Confirm is enabled with an activity chosen when location is choose-later or
                    // a link is present in the other two modes. Otherwise it is disabled.
                    when {
                        locationType == 2 -> enableContinueButton()
                        locationType == 1 && etLocationLink.text.toString() != "" -> enableContinueButton()
                        locationType == 0 && etLocationLink.text.toString()
                            .isNotEmpty() -> enableContinueButton()
                        else -> disableContinueButton()
                    }
                }
            }
            "REMOVE_SUB_LIST_ITEM" -> {
                if ((event.imageUrl == "YEARLY")) {
                    // count must be a valid index in yearlyTimes. The list shown then
                    // switches back to the single label when it empties.
                    yearlyTimes.removeAt(event.count)
                    yearlyAdapter.setItems(yearlyTimes)
                    if (yearlyTimes.size == 0) {
                        tvDayAndTime.visibility = View.VISIBLE
                        rcvYearlySlots.visibility = View.GONE
                    }
                }
            }
            "REMOVE_WEEK_TIMER" -> {
                // position selects the day and index the slot within it. The adapter is refreshed
                // for that day only.
                val tmp = weeklyList[event.position].timeSlots
                tmp.removeAt(event.index)
                weeklyList[event.position].timeSlots = tmp
                weeklyAdapter.updateWeek(weeklyList, event.position)
            }

            "ADD_WEEK_TIMER" -> showWeekTimePicker(event.kind)
            "UPDATE_WEEKS_LIST" -> weeklyList = ArrayList(event.participants)
            "onPreferenceChange" -> {
                // The extras map is converted to an ActivityItem by serializing it and parsing it
                // back. activityId must hold an integer string or toInt throws. The activity row
                // is then restored to its normal look.
                val gson = Gson()
                prefSelected = gson.fromJson(gson.toJson(event.extras), ActivityItem::class.java)!!
                activityId = prefSelected.activityId.toInt()
                tvSelectActivity.text = prefSelected.activityName
                tvSelectActivity.error = null
                tvRequired.visibility = View.GONE
                activityView.background = resources.getDrawable(R.color.ios_bg)
                tvSelectActivity.setTextColor(resources.getColor(R.color.Black))
            }
        }
    }
}
