/*
 * Lets a user edit an existing activity group. init reads the model from the "group_details"
 * intent extra, bindGroupData copies it into the form, and pickers, dialogs and EventBus events
 * update fields that saveGroup turns into updateGroupApi parameters. onCreate finds views first,
 * computes default times before the weekly list, and binds the saved group last, so its values
 * replace the defaults and pass through the text watchers already attached. Schedule fields are
 * shared by the pickers, the load methods and buildRepeatJson, and location fields feed
 * hasLocationChanged. A locally picked cover is uploaded before the save, and success returns the
 * updated model as RESULT_OK.
 */
package com.elbedex.wizapp.activities.group

import android.app.DatePickerDialog
import android.app.Dialog
import android.app.TimePickerDialog
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.location.Address
import android.location.Geocoder
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Parcelable
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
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
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView

import app.PlacesHelper

import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.elbedex.SwiftSpar.R
import com.elbedex.wizapp.activities.PhotoSelectedListener
import com.elbedex.wizapp.activities.SelectCountryActivity
import com.elbedex.wizapp.adapters.UnsplashPhotoAdapter
import com.elbedex.wizapp.adapters2.OnlineLocationAdapter
import com.elbedex.wizapp.adapters2.SubSlotAdapter
import com.elbedex.wizapp.adapters2.WeeklySlotsAdapter
import com.elbedex.wizapp.apiClients.ApiClient
import com.elbedex.wizapp.apiClients.AppConstants
import com.elbedex.wizapp.models.ActivityGroupDetailDataModel
import com.elbedex.wizapp.models.ApiResponse5
import com.elbedex.wizapp.models.ImageList
import com.elbedex.wizapp.models.activity.DaySchedule
import com.elbedex.wizapp.models.activity.SelectableImage
import com.elbedex.wizapp.models.preferences.ActivityItem
import com.elbedex.wizapp.utils.codec.AppUtils
import com.elbedex.wizapp.utils.ContentItem
import com.elbedex.wizapp.utils.AppPreferences
import com.elbedex.wizapp.utils.SingleItemPickerDialog
import com.elbedex.wizapp.utils.StringCallback
import com.elbedex.wizapp.utils.dateTime.picker.DayTimePickerPopWin
import com.elbedex.wizapp.utils.dateTime.picker.TimePickerPopWin
import com.elbedex.wizapp.utils.dialogs.IosSheetDialog.IosSheetBuilder
import com.elbedex.wizapp.utils.dialogs.IosSheetDialog.SheetButton
import com.elbedex.wizapp.utils.events.AnalyticsEvent
import com.esafirm.imagepicker.features.ImagePicker
import com.facebook.shimmer.ShimmerFrameLayout
import com.google.android.libraries.places.api.model.Place
import com.google.gson.Gson
import com.idlefish.flutterboost.containers.FlutterBoostActivity
import com.kc.unsplash.Unsplash
import com.kc.unsplash.api.Order
import com.kc.unsplash.models.Photo
import com.mixpanel.android.mpmetrics.MixpanelAPI
import app.calratro.FlutterEventBridge
import io.flutter.embedding.android.FlutterActivityLaunchConfigs

import java.io.File
import java.io.IOException
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

import okhttp3.RequestBody

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONArray
import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The activity is also the listener for its own views: setupClickListeners sends every tappable
 * row and button to onClick, and setRepeatSwitchListener sends the repeat switch to
 * onCheckedChanged.
 */
class EditGroupActivity : AppCompatActivity(), View.OnClickListener,
    CompoundButton.OnCheckedChangeListener {

    lateinit var yearlySlotsRecycler: RecyclerView
    lateinit var dayAndTimeText: TextView
    lateinit var changeLocationText: TextView
    lateinit var selectLocationLayout: RelativeLayout
    /**
     * Gender code sent as group_gender: 0 any, 1 male, 2 female, 3 other. It is first copied from
     * the loaded group in getGenderLabel, then replaced by the tapped sheet index in
     * onGenderSelected, and the sheet order matches these codes.
     */
    private var genderValue: Int = 0
    lateinit var activityRepeatLayout: RelativeLayout
    /**
     * Age group code sent as group_age_group: 0 means any and 1 to 6 are the age ranges. It is
     * parsed from the group's string value, with 0 when that string is not numeric, and later set
     * to the index picked in showAgeGroupPicker.
     */
    var ageGroupValue: Int = 0
    lateinit var repeatsAddImage: ImageView
    lateinit var weeklyRecycler: RecyclerView
    lateinit var appPreferences: AppPreferences
    lateinit var everydayLayout: RelativeLayout
    lateinit var yearlyLayout: RelativeLayout
    /**
     * Exists only after the online location type is bound or chosen. getSelectedOnlineType
     * dereferences it with !!, so saveGroup and hasLocationChanged may reach that call only while
     * locationType is 0.
     */
    private var onlineAdapter: OnlineLocationAdapter? = null
    lateinit var monthlyLayout: RelativeLayout
    lateinit var weeklyAdapter: WeeklySlotsAdapter
    lateinit var monthlyWeekAddImage: ImageView
    lateinit var yearlyAdapter: SubSlotAdapter
    lateinit var dayAndTimeAddMonthlyImage: ImageView
    /**
     * Assigned in init from the parcelable extra; bindGroupData and every load method read it, so
     * the launching intent must carry the "group_details" extra.
     */
    lateinit var groupDetail: ActivityGroupDetailDataModel
    lateinit var dayAndTimeAddImage: ImageView
    /**
     * Language part of the selected app language, for example "pt-BR" becomes "pt". It is used to
     * build the Locale for every displayed date, time and country name.
     */
    lateinit var locale: String
    lateinit var dayAndTimeMonthlyText: TextView
    lateinit var mixpanel: MixpanelAPI
    lateinit var unsplashImage: AppCompatImageView
    /**
     * Guards setupLayoutListener so the global layout listener is registered at most once.
     */
    private var layoutListenerAdded: Boolean = false
    lateinit var coverPhotoShimmer: ShimmerFrameLayout
    private var rootLayout: ViewGroup? = null
    lateinit var locationSwitch: SwitchCompat
    lateinit var openCameraImage: ImageView
    lateinit var genderLayout: RelativeLayout
    lateinit var ageGroupLayout: RelativeLayout
    var formValid: Boolean = false
    lateinit var continueLayout: RelativeLayout
    /**
     * Where the current cover came from: 0 none chosen in this screen, 1 a remote photo URL from
     * the photo dialog, 2 a local file from the image picker. continueWithCover uploads only when
     * it is 2.
     */
    private var coverImageSource: Int = 0
    lateinit var tickButton: ImageButton
    lateinit var progressBar: ProgressBar
    /**
     * Photo confirmed in the photo dialog. Its regular URL is saved as the group image and its
     * thumb URL as group_image_thumbnail.
     */
    private var selectedPhoto: Photo? = null
    /**
     * Id of the confirmed photo, handed back to the photo adapter so the next dialog marks it as
     * selected.
     */
    private var selectedPhotoUrl: String? = null
    lateinit var repeatSwitchOverlayText: TextView
    lateinit var automaticSwitchOverlayText: TextView
    lateinit var locationSwitchOverlayText: TextView
    lateinit var descCharLeftText: TextView
    lateinit var countryAddImage: ImageView
    lateinit var changeCountryText: TextView
    lateinit var coverPhotoText: TextView
    lateinit var monthlyWeekText: TextView
    lateinit var everydayTimeText: TextView
    lateinit var groupNameCharLeftText: TextView
    lateinit var selectActivityText: TextView
    lateinit var repeatsLayout: RelativeLayout
    lateinit var selectLocationText: TextView
    lateinit var repeatSwitch: SwitchCompat
    /**
     * Backing list of the yearly slot recycler. setupDefaultTimes adds one default entry, and
     * REMOVE_SUB_LIST_ITEM events remove entries by index.
     */
    private val yearlyTimeSlots = ArrayList<String>()
    /**
     * Location type of the group as loaded, using the same codes as locationType.
     * hasLocationChanged compares the two to decide whether location parameters are sent at all.
     */
    private var savedLocationType: Int = 0
    lateinit var automaticSwitch: SwitchCompat
    /**
     * Current location type: 0 online link, 1 picked place, 2 choose later. It is set by
     * bindOnlineType and onLocationTypeSelected.
     */
    var locationType: Int = 0
    lateinit var ageGroupText: TextView
    var continueEnabled: Boolean = false
    lateinit var genderText: TextView
    lateinit var memberAllowedText: TextView
    lateinit var repeatsText: TextView
    private var onlineType = 0
    lateinit var membersSeekBar: AppCompatSeekBar
    /**
     * Activity id of the group; 0 means no activity chosen, and every path that enables the
     * continue button first checks it is non-zero.
     */
    var groupActivityId = 0
    lateinit var descriptionEdit: EditText
    lateinit var onlineLocationRecycler: RecyclerView
    lateinit var onlineLocationLayout: RelativeLayout
    lateinit var locationLinkEdit: EditText
    lateinit var chooseOtherLayout: RelativeLayout
    lateinit var selectCountryText: TextView
    lateinit var locationView: View
    lateinit var changeActivityText: TextView
    lateinit var requiredText: TextView
    lateinit var activityView: View
    /**
     * Country of the group. It is filled from the loaded group, replaced by the country event from
     * the country screen, or by the geocoder after a place is picked.
     */
    private var countryName: String = ""
    private var countryCode: String = ""
    lateinit var closeButton: ImageButton
    lateinit var groupNameEdit: AppCompatEditText
    /**
     * Picture of a newly chosen activity. While it stays empty, a successful save keeps the
     * group's existing activity picture on the returned model.
     */
    var activityPic = ""
    /**
     * Name of the place returned by the place picker; a non-blank value lets the continue button
     * turn on when the place type is chosen again.
     */
    private var locationName = ""
    /**
     * Coordinates are kept as strings so hasLocationChanged can compare them directly with the
     * group's stored latitude and longitude.
     */
    private var latitude = ""
    private var longitude = ""
    private var defaultStartDate = ""
    private var address: String = ""
    private var defaultEndDate = ""
    /**
     * Schedule kind used by buildRepeatJson: 1 daily, 2 weekly, 3 monthly, 4 yearly. It is only
     * sent when the repeat switch is on.
     */
    var repeatType = 1
    /**
     * Daily time in the "hh:mm a" pattern of the default locale, for example "07:30 AM".
     * buildRepeatJson converts it to "HH:mm:ss", and setupWeeklyList seeds two weekdays with it.
     */
    private var dailyTime = ""
    /**
     * Week of the month for the monthly schedule, 1 to 4, taken from the picked position in
     * showSlotPicker.
     */
    var repeatWeek: Int = 1
    var repeatWeekLabel: String = ""
    /**
     * Monthly slot as a day label, a comma and a time. buildRepeatJson splits it on the comma: the
     * part before is the day name for getDayNumber and the part after is the time.
     */
    private var daySlotLabel = ""
    /**
     * Yearly date and time as "MMMM dd, hh:mm aa" without localization. buildRepeatJson parses it
     * back, so the localized copy goes only to dayAndTimeText.
     */
    private var monthlyDateValue: String = ""
    /**
     * Seven DaySchedule entries; a saved repeatDay n is stored at index n - 1, and the weekly
     * adapter's events address days by this index.
     */
    private var weeklyDays = ArrayList<DaySchedule>()
    /**
     * Online platform options, each an icon and the numeric id sent as group_online_type and
     * matched against the group's onlineType.
     */
    private val activityOptions = ArrayList<SelectableImage>()
    /**
     * Activity preference sent as JSON to the preferences screen and replaced when an
     * onPreferenceChange event arrives.
     */
    private var prefSelected = ActivityItem()

    // Hides the continue button while the soft keyboard is open
    private val layoutListener = ViewTreeObserver.OnGlobalLayoutListener {
        val layout = rootLayout
        if (layout != null) {
            val r = Rect()
            layout.getWindowVisibleDisplayFrame(r)
            val height = layout.rootView.height

            // The keyboard is taken as open when more than 15% of the root height lies below the
            // visible frame: with a root of 2000 px and a frame bottom of 1400, 600 is over 300,
            // so the button hides.
            if (height - r.bottom > height * 0.15) {
                hideContinueButton()
            } else {
                showContinueButton()
            }
        }
    }
    /**
     * Page number for the photo API; showUnsplashDialog resets it to 1 each time the dialog opens.
     */
    var unsplashPage = 1
    var photoSearching = false
    private var coverImagePath: String = ""

    /**
     * Besides the 50 character name limit shown by the counter, this value is also passed as the
     * page size of the first photo request.
     */
    val maxGroupNameLength: Int = 50
    /**
     * Option codes for the date and time picker flow; only thirdOption is acted on, and it means
     * the yearly date and time.
     */
    private val firstOption = 1
    private val secondOption = 2
    private val thirdOption = 3

    /**
     * The counter starts at 1000 and shows 1000 minus the current length. Because onCreate calls
     * this before bindGroupData, the later setText of the saved description fires the watcher and
     * the counter shows the right number from the start.
     */
    private fun setupDescriptionCounter() {
        descCharLeftText.text =
            AppUtils.formatCount(this, 1000L) + " " + getString(R.string.chars_left)

        (findViewById<View>(R.id.etDescription) as EditText).addTextChangedListener(
            object : TextWatcher {
                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                    val remaining = 1000 - s.toString().length
                    descCharLeftText.text =
                        AppUtils.formatCount(
                            this@EditGroupActivity,
                            remaining.toLong()
                        ) + " " + getString(R.string.chars_left)
                }

                override fun beforeTextChanged(
                    s: CharSequence,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun afterTextChanged(s: Editable) {}
            }
        )
    }

    /**
     * Starts the date picker, whose result flows through onDatePicked and showTimePicker into
     * onTimePicked.
     */
    private fun pickDate(option: Int) {
        showDatePicker(option)
    }

    /**
     * Opens a 12-hour time dialog preset to the current time and carries the already picked date
     * fields along, so onTimePicked can join both into one Calendar.
     */
    private fun showTimePicker(type: Int, year: Int, month: Int, dayOfMonth: Int) {
        val calender = Calendar.getInstance()
        val activity = this

        val timePickerDialog = TimePickerDialog(
            this,
            R.style.pickerTheme,
            { view, hourOfDay, minute ->
                onTimePicked(
                    year,
                    month,
                    dayOfMonth,
                    type,
                    activity,
                    view,
                    hourOfDay,
                    minute
                )
            },
            calender.get(Calendar.HOUR_OF_DAY),
            calender.get(Calendar.MINUTE),
            false
        )
        timePickerDialog.show()
    }

    companion object {

        /**
         * Builds a Calendar from the picked date and time with seconds and milliseconds zeroed;
         * only the thirdOption type updates a label, and any other type is ignored.
         */
        private fun onTimePicked(
            year: Int,
            month: Int,
            dayOfMonth: Int,
            type: Int,
            activity: EditGroupActivity,
            view: TimePicker,
            hourOfDay: Int,
            minute: Int
        ) {
            Calendar.getInstance()
            val calendar = Calendar.getInstance().apply {
                set(Calendar.YEAR, year)
                set(Calendar.MONTH, month)
                set(Calendar.DAY_OF_MONTH, dayOfMonth)
                set(Calendar.HOUR_OF_DAY, hourOfDay)
                set(Calendar.MINUTE, minute)
                set(Calendar.SECOND, 0)
                set(Calendar.MILLISECOND, 0)
            }
            when (type) {
                activity.thirdOption -> {
                    val date = Date()
                    date.time = calendar.timeInMillis
                    activity.updateDayAndTimeLabel(type, date)
                }
            }
        }

        /**
         * Zero-pads hour and minute so the stored label always has the "hh:mm" shape that
         * buildRepeatJson converts. For example day "Thu", 9, 5 and "PM" store "Thu,09:05 PM"
         * while the view shows the marker localized by formatAmPm.
         */
        private fun onMonthlyTimePicked(
            activity: EditGroupActivity,
            hour: Int,
            minute: Int,
            amPM: String,
            time: String?,
            day: String?
        ) {
            var hourString = "" + hour
            var minuteString = "" + minute
            if (hour < 10) {
                hourString = "0$hour"
            }
            if (minute < 10) {
                minuteString = "0$minute"
            }
            activity.daySlotLabel = "$day,$hourString:$minuteString $amPM" // "thu,hh:mm a"

            activity.dayAndTimeMonthlyText.text =
                "$day" + "," + hourString + ":" + minuteString + " " + activity.formatAmPm(amPM)
        }

        /**
         * Pads the picked values into the default "hh:mm a" form, for example 7, 30 and "AM" give
         * "07:30 AM". The label then shows the same time reformatted for the user's language by
         * formatTime12.
         */
        private fun onEverydayTimePicked(
            activity: EditGroupActivity,
            selectedHour: Int,
            selectedMin: Int,
            selectedAmPm: String?,
            selectedTime: String?
        ) {
            val hour = "" + selectedHour
            val selectedMinString = "" + selectedMin
            activity.dailyTime = (if (selectedHour < 10) "0$selectedHour" else hour) + ":" +
                    (if (selectedMin < 10) "0$selectedMin" else selectedMinString) + " " + selectedAmPm

            (activity.findViewById<View>(R.id.tvEverydayTime) as TextView).text =
                activity.formatTime12(activity.dailyTime)
        }

        /**
         * Adds a weekly time slot to the day at position. The first slot is always accepted, a
         * fifth is refused, and any other slot must fall more than 50 minutes after the day's last
         * slot. Only the last slot is compared, so accepted slots stay in ascending order.
         */
        private fun onWeekTimePicked(
            activity: EditGroupActivity,
            position: Int,
            hour: Int,
            minute: Int,
            amPM: String?,
            timeText: String?
        ) {
            var hourString = "" + hour
            var minuteString = "" + minute
            if (hour < 10) {
                hourString = "0$hour"
            }

            if (minute < 10) {
                minuteString = "0$minute"
            }

            val oldList = activity.weeklyDays[position].timeSlots

            if (oldList.size == 0) {
                oldList.add("$hourString:$minuteString $amPM")
                activity.weeklyDays[position].timeSlots = oldList
                activity.weeklyAdapter.updateWeek(activity.weeklyDays, position)
            } else if (oldList.size == 4) {
                AppUtils.showMessage(activity, activity.getString(R.string.can_add_max_4))
            } else {
                // Example: last slot "10:00 AM" gives a limit of 10:50 AM. "10:50 AM" is refused
                // because it is not strictly after, "10:51 AM" is accepted, and an earlier time is
                // refused.
                val sdf = SimpleDateFormat("hh:mm aa")
                try {
                    val d1: Date = sdf.parse(oldList[oldList.size - 1])
                    val d2: Date = sdf.parse("$hourString:$minuteString $amPM")
                    val c = Calendar.getInstance()
                    c.time = d1
                    c.add(Calendar.MINUTE, 50)
                    // Formatting and parsing again drops the date part, so a sum past midnight
                    // wraps: 11:30 PM plus 50 minutes compares as 12:20 AM.
                    if (sdf.parse(sdf.format(c.time)).before(d2)) {
                        oldList.add("$hourString:$minuteString $amPM")
                        activity.weeklyDays[position].timeSlots = oldList
                        activity.weeklyAdapter.updateWeek(activity.weeklyDays, position)
                    } else {
                        AppUtils.showMessage(activity, activity.getString(R.string.difference_min_1))
                    }
                } catch (e: ParseException) {
                    e.printStackTrace()
                }
            }
        }

        /**
         * Only chains the picked date into the time dialog; the view argument is not used.
         */
        private fun onDatePicked(
            activity: EditGroupActivity,
            option: Int,
            view: DatePicker,
            year: Int,
            month: Int,
            dayOfMonth: Int
        ) {
            activity.showTimePicker(option, year, month, dayOfMonth)
        }
    }

    /**
     * Request code 5 is the one onActivityResult matches for the place result. Any exception while
     * building or starting the picker is swallowed, so nothing opens and the location stays as it
     * was.
     */
    private fun launchPlacePicker() {
        val builder = PlacesHelper.AutocompleteBuilder()
        builder.setAndroidKey(resources.getString(R.string.android_key))
            .setMapKey(resources.getString(R.string.map_key))
        try {
            startActivityForResult(builder.build(this), 5)
        } catch (ignored: Exception) {
        }
    }

    /**
     * Greys out the continue row and the tick button and stops clicks on both.
     */
    private fun disableContinueButton() {
        continueLayout.background = resources.getDrawable(R.drawable.bg_gray_with_opacity)
        continueLayout.isClickable = false
        tickButton.setImageResource(R.drawable.ic_next_with_opacity)
        tickButton.isClickable = false
        tickButton.isEnabled = false
    }

    /**
     * Makes the cover twice as wide as its layout height, for example 150 px high gives 300 px
     * wide. The same params object is given to the shimmer so both views share the size.
     */
    private fun resizeCoverPhoto() {
        val params = unsplashImage.layoutParams as RelativeLayout.LayoutParams
        val desiredHeight = params.height
        params.width = desiredHeight * 2
        unsplashImage.layoutParams = params
        coverPhotoShimmer.layoutParams = params
    }

    /**
     * Locks the editable fields and shows the overlay texts over the three switches while a
     * request runs; enableFormControls undoes it on every failure path and after a response.
     */
    private fun showSavingState() {
        descriptionEdit.isEnabled = false
        locationLinkEdit.isEnabled = false
        membersSeekBar.isEnabled = false

        repeatSwitchOverlayText.visibility = View.VISIBLE
        automaticSwitchOverlayText.visibility = View.VISIBLE
        locationSwitchOverlayText.visibility = View.VISIBLE
    }

    /**
     * Uploads the local cover first and passes the first URL in the server's image list to
     * saveGroup. The multipart key joins "group_image", the filename marker constant and the file
     * name. A null body, an empty list or a conversion error is caught and shown as a generic
     * error.
     */
    private fun uploadImageThenSave() {
        progressBar.visibility = View.VISIBLE

        val params = HashMap<String, RequestBody>()
        val file = File(coverImagePath)
        val key = "group_image" + AppConstants.FILENAME_PARAM + AppUtils.getFileName(file.absolutePath)
        params[key] = ApiClient.toImageBody(file)

        showSavingState()

        ApiClient.getAuthenticatedApi().uploadActivityImage(params).enqueue(object : Callback<ApiResponse5> {
                override fun onFailure(call: Call<ApiResponse5>, t: Throwable) {
                    enableFormControls()
                    progressBar.visibility = View.GONE
                    findViewById<View>(R.id.progress_bar).visibility = View.GONE
                }

                override fun onResponse(call: Call<ApiResponse5>, response: Response<ApiResponse5>) {
                    if (response.code() == AppConstants.HTTP_OK) {
                        try {
                            val imageList = response.body()!!.toResponseModel(ImageList::class.java)
                            // The cast and the index assume the server returns at least one image;
                            // an empty list throws here and lands in the catch below.
                            saveGroup(imageList.images[0] as String)
                        } catch (e: Exception) {
                            e.printStackTrace()
                            progressBar.visibility = View.GONE
                            enableFormControls()
                            AppUtils.showErrorMessage(this@EditGroupActivity)
                        }
                    } else {
                        progressBar.visibility = View.GONE
                        enableFormControls()
                        AppUtils.showErrorMessage(this@EditGroupActivity)
                    }
                }
            })
    }

    /**
     * Restores the filled continue row and the tick icon and makes both clickable and enabled
     * again.
     */
    private fun enableContinueButton() {
        continueLayout.background = resources.getDrawable(R.drawable.rounded_level1_filled)
        continueLayout.isClickable = true
        continueLayout.isEnabled = true
        tickButton.setImageResource(R.drawable.ic_tick_sign_new)
        tickButton.isClickable = true
        tickButton.isEnabled = true
    }

    /**
     * Swaps the add icon for the "change" text once a country is known.
     */
    private fun showChangeCountry() {
        countryAddImage.visibility = View.GONE
        changeCountryText.visibility = View.VISIBLE
    }

    /**
     * Converts the first stored time from "HH:mm:ss" to "hh:mm a", for example "14:30:00" becomes
     * "02:30 PM", and shows it localized. Only the first entry is read for a daily schedule.
     */
    private fun loadDailyRepeat() {
        dailyTime =
            AppUtils.convertDateFormat(
                "HH:mm:ss",
                "hh:mm a",
                groupDetail.repeatTime[0].repeatTime,
                true, null
            )
        everydayTimeText.text = formatTime12(dailyTime)
    }

    /**
     * Keeps two strings for the same moment: an unlocalized one in monthlyDateValue for
     * buildRepeatJson and a localized one for display, since a translated month name would not
     * parse back.
     */
    private fun updateDayAndTimeLabel(type: Int, date: Date) {
        if (type == thirdOption) {
            val initialFormat = SimpleDateFormat("MMMM dd, hh:mm aa")
            val localFormat = SimpleDateFormat("MMMM dd, hh:mm aa", Locale(locale))
            val localString = localFormat.format(date)

            val initialString = initialFormat.format(date)

            monthlyDateValue = initialString
            dayAndTimeText.text = localString
        }
    }

    /**
     * Unlocks the fields locked by showSavingState; the repeat overlay is hidden only when
     * isDefaultEnabled returns true, which it currently always does.
     */
    private fun enableFormControls() {
        descriptionEdit.isEnabled = true
        locationLinkEdit.isEnabled = true
        membersSeekBar.isEnabled = true

        if (isDefaultEnabled()) {
            repeatSwitchOverlayText.visibility = View.GONE
        }
        automaticSwitchOverlayText.visibility = View.GONE
        locationSwitchOverlayText.visibility = View.GONE
    }

    private fun showContinueButton() {
        continueLayout.visibility = View.VISIBLE
    }

    /**
     * Shows the monthly layout and reads the first stored entry. Week 1 to 4 becomes an ordinal
     * label, and any other value shows "first" while repeatWeek keeps the raw value. Day 1 to 7
     * maps Sunday to Saturday, the inverse of getDayNumber. For example week 3, day 5 and
     * "18:00:00" give "third" and a Thursday label with "06:00 PM".
     */
    private fun loadMonthlyRepeat() {
        everydayLayout.visibility = View.GONE
        monthlyLayout.visibility = View.VISIBLE
        yearlyLayout.visibility = View.GONE
        weeklyRecycler.visibility = View.GONE

        repeatsText.text = getString(R.string.monthly)

        val weekLabel = when (groupDetail.repeatTime[0].repeatWeek) {
            1 -> getString(R.string.first)
            2 -> getString(R.string.second)
            3 -> getString(R.string.third)
            4 -> getString(R.string.fourth)
            else -> getString(R.string.first)
        }
        monthlyWeekText.text = weekLabel

        repeatWeekLabel = weekLabel

        repeatWeek = groupDetail.repeatTime[0].repeatWeek

        val dayText = when (groupDetail.repeatTime[0].repeatDay) {
            1 -> getString(R.string.sun)
            2 -> getString(R.string.mon)
            3 -> getString(R.string.tue)
            4 -> getString(R.string.wed)
            5 -> getString(R.string.thu)
            6 -> getString(R.string.fri)
            7 -> getString(R.string.sat)
            else -> ""
        }

        // The stored label uses ", " after the day, so the time part that buildRepeatJson splits
        // off starts with a space.
        daySlotLabel =
            "$dayText, ${AppUtils.convertDateFormat(
                "HH:mm:ss",
                "hh:mm a",
                groupDetail.repeatTime[0].repeatTime,
                true, null
            )}"

        val localDateLabel = dayText + ", " + AppUtils.convertDateFormat(
            "HH:mm:ss",
            "hh:mm a",
            groupDetail.repeatTime[0].repeatTime,
            true,
            locale
        )
        dayAndTimeMonthlyText.text = localDateLabel
    }

    private fun hideContinueButton() {
        continueLayout.visibility = View.GONE
    }

    /**
     * Rebuilds the weekly lists from the saved entries. Every day is first cleared and switched
     * off, then each entry adds its time to index repeatDay - 1, skipping duplicates, and switches
     * that day on. For example entries (2, "09:00:00"), (2, "18:00:00") and (4, "09:00:00") give
     * index 1 two slots and index 3 one. repeatDay must lie between 1 and 7.
     */
    private fun loadWeeklyRepeat() {
        weeklyRecycler.visibility = View.VISIBLE
        everydayLayout.visibility = View.GONE
        yearlyLayout.visibility = View.GONE
        monthlyLayout.visibility = View.GONE

        repeatsText.text = getString(R.string.weekly)

        for (day in weeklyDays) {
            day.timeSlots.clear()
            day.isSwitch = false
        }
        for (repeatTime in groupDetail.repeatTime) {
            val formattedTime =
                AppUtils.convertDateFormat("HH:mm:ss", "hh:mm a", repeatTime.repeatTime, true, null)

            val repeatDay = repeatTime.repeatDay

            if (!weeklyDays[repeatDay - 1].timeSlots.contains(formattedTime)) {
                weeklyDays[repeatDay - 1].timeSlots.add(formattedTime)
            }
            weeklyDays[repeatDay - 1].isSwitch = true
        }
        weeklyAdapter.setWeeks(weeklyDays)
    }

    /**
     * Opens the day and time popup; the result goes to onMonthlyTimePicked, which rewrites
     * daySlotLabel and the monthly label.
     */
    private fun pickMonthlyTime() {
        val activity = this
        DayTimePickerPopWin.Builder(this) { hour, minute, amPm, time, day ->
            onMonthlyTimePicked(activity, hour, minute, amPm, time, day)
        }
            .textConfirm(getString(R.string.confirm))
            .btnTextSize(14).viewTextSize(12)
            .colorCancel(Color.parseColor("#999999"))
            .colorConfirm(resources.getColor(R.color.level4))
            .build().showPopWin(this)
    }

    /**
     * Shows the yearly layout and converts the first stored "yyyy-MM-dd HH:mm:ss" value to "MMMM
     * dd, hh:mm aa", dropping the year. The unlocalized result goes to monthlyDateValue and the
     * localized one to the label; the yearly slot list is not changed.
     */
    private fun loadYearlyRepeat() {
        monthlyLayout.visibility = View.GONE
        everydayLayout.visibility = View.GONE
        yearlyLayout.visibility = View.VISIBLE
        weeklyRecycler.visibility = View.GONE
        repeatsText.text = getString(R.string.yearly)

        monthlyDateValue = AppUtils.convertDateFormat(
            "yyyy-MM-dd HH:mm:ss",
            "MMMM dd, hh:mm aa",
            groupDetail.repeatTime[0].repeatTime,
            true, null
        )
        val localTime = AppUtils.convertDateFormat(
            "yyyy-MM-dd HH:mm:ss",
            "MMMM dd, hh:mm aa",
            groupDetail.repeatTime[0].repeatTime,
            true,
            locale
        )

        dayAndTimeText.text = localTime
    }

    /**
     * Builds the JSON array sent as group_repeat_activity, one object per occurrence with
     * repeat_week, repeat_day and repeat_time. Times go from the 12-hour display form to
     * "HH:mm:ss". If anything throws, the objects added so far are returned.
     */
    private fun buildRepeatJson(): String {
        val array = JSONArray()
        try {
            when (repeatType) {
                1 -> {
                    // Daily
                    val obj = JSONObject()
                    // A daily schedule sends week and day as "0", for example "07:30 AM" becomes
                    // one object with repeat_time "07:30:00".
                    obj.putOpt("repeat_week", "0")
                    obj.putOpt("repeat_day", "0")
                    obj.putOpt(
                        "repeat_time",
                        AppUtils.convertDateFormat("hh:mm a", "HH:mm:ss", dailyTime, false, null)
                    )

                    array.put(obj)
                    return array.toString()
                }
                2 -> {
                    // Weekly
                    val innerObj = JSONObject()

                    // Every slot of every day becomes its own object, whatever the day's isSwitch
                    // flag. For example a day named as R.string.mon with "09:00 AM" and "06:30 PM"
                    // gives two objects with repeat_day "2" and times "09:00:00" and "18:30:00".
                    for (i in weeklyDays.indices) {
                        for (j in weeklyDays[i].timeSlots.indices) {
                            val obj = JSONObject()
                            obj.putOpt("repeat_week", "0")
                            obj.putOpt(
                                "repeat_day",
                                getDayNumber(weeklyDays[i].day)
                            )
                            obj.putOpt(
                                "repeat_time",
                                AppUtils.convertDateFormat(
                                    "hh:mm a",
                                    "HH:mm:ss",
                                    weeklyDays[i].timeSlots[j], false, null
                                )
                            )
                            array.put(obj)
                        }
                    }
                    return array.toString()
                }
                3 -> {
                    // Monthly
                    val innerObj = JSONObject()
                    val obj = JSONObject()
                    obj.putOpt(
                        "repeat_week",
                        getRepeatWeekString()
                    )
                    // The day name before the comma becomes its number 1 to 7, and the time after
                    // it is converted, so daySlotLabel must contain a comma or the index 1 lookup
                    // throws and the catch returns an empty array.
                    obj.putOpt(
                        "repeat_day",
                        getDayNumber(daySlotLabel.split(",")[0])
                    )
                    obj.putOpt(
                        "repeat_time",
                        AppUtils.convertDateFormat("hh:mm a", "HH:mm:ss", daySlotLabel.split(",")[1], false, null)
                    )
                    array.put(obj)
                    return array.toString()
                }
                4 -> {
                    // Yearly
                    val innerObj = JSONObject()
                    val obj = JSONObject()
                    obj.putOpt("repeat_week", "0")
                    obj.putOpt("repeat_day", "0")
                    // The current year is prefixed to the month, day and time parsed from
                    // monthlyDateValue, for example "March 05, 09:15 AM" becomes the current year
                    // followed by "-03-05 09:15:00".
                    obj.putOpt(
                        "repeat_time", Calendar.getInstance().get(Calendar.YEAR).toString() + "-" +
                                AppUtils.convertDateFormat(
                                    "MMMM dd, hh:mm a",
                                    "MM-dd HH:mm:ss",
                                    monthlyDateValue, false, null
                                )
                    )
                    array.put(obj)
                    return array.toString()
                }
                else -> {
                    val innerObj = JSONObject()
                    val obj = JSONObject()
                    obj.putOpt("repeat_week", "0")
                    obj.putOpt("repeat_day", "0")
                    obj.putOpt(
                        "repeat_time",
                        AppUtils.convertDateFormat("hh:mm a", "HH:mm:ss", dailyTime, false, null)
                    )

                    array.put(obj)
                    return array.toString()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return array.toString()

    }

    /**
     * The chosen label is matched against the list by position: everyday 1, weekly 2, monthly 3,
     * and anything else yearly 4. Only the visible layout and repeatType change; the times already
     * held for each kind stay as they were.
     */
    private fun showRepeatTypeDialog() {
        val fragmentT = supportFragmentManager.beginTransaction()
        val bundle = Bundle()

        val list = ArrayList<String>()
        list.add(getString(R.string.everyday))
        list.add(getString(R.string.weekly))
        list.add(getString(R.string.monthly))
        list.add(getString(R.string.yearly))

        val mCallback: StringCallback = object : StringCallback {
            override fun onResult(slot: String) {
                repeatsText.text = slot
                when {
                    slot == list[0] -> {
                        everydayLayout.visibility = View.VISIBLE
                        yearlyLayout.visibility = View.GONE
                        monthlyLayout.visibility = View.GONE
                        weeklyRecycler.visibility = View.GONE

                        repeatType = 1
                    }
                    slot == list[1] -> {
                        weeklyRecycler.visibility = View.VISIBLE
                        everydayLayout.visibility = View.GONE
                        yearlyLayout.visibility = View.GONE
                        monthlyLayout.visibility = View.GONE

                        repeatType = 2
                    }
                    slot == list[2] -> {
                        everydayLayout.visibility = View.GONE
                        monthlyLayout.visibility = View.VISIBLE
                        yearlyLayout.visibility = View.GONE
                        weeklyRecycler.visibility = View.GONE

                        repeatType = 3
                    }
                    else -> {
                        monthlyLayout.visibility = View.GONE
                        everydayLayout.visibility = View.GONE
                        yearlyLayout.visibility = View.VISIBLE
                        weeklyRecycler.visibility = View.GONE

                        repeatType = 4
                    }
                }
            }
        }
        val fragment = SingleItemPickerDialog.newInstance(true, mCallback)
        bundle.putStringArrayList("data", list)
        fragment.arguments = bundle
        fragment.setStyle(DialogFragment.STYLE_NORMAL, R.style.DialogThemeTimer)
        fragment.show(fragmentT, "dialog")
    }

    /**
     * Opens the time popup for the daily schedule; onEverydayTimePicked stores and shows the
     * result.
     */
    private fun pickEverydayTime() {
        val activity = this
        TimePickerPopWin.Builder(this) { hour, minute, amPm, time ->
            onEverydayTimePicked(activity, hour, minute, amPm, time)
        }
            .textConfirm(getString(R.string.confirm))
            .btnTextSize(14).viewTextSize(14)
            .colorCancel(Color.parseColor("#999999"))
            .colorConfirm(resources.getColor(R.color.level4))
            .build().showPopWin(this)
    }

    /**
     * Sets ageGroupValue as a side effect and returns the label at the same position that
     * showAgeGroupPicker lists, so code 3 and the fourth list entry always agree. Unknown codes
     * show "any".
     */
    private fun getAgeGroupLabel(): String {
        ageGroupValue = try {
            groupDetail.ageGroup.toInt()
        } catch (e: Exception) {
            0
        }

        return when (groupDetail.ageGroup) {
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
     * The lookup runs on a background thread, and its results are applied on the UI thread.
     */
    private fun fillAddressFromLocationAsync(lat: Double, lng: Double) {
        val activity = this
        // Geocoder lookups block, so each call starts a new thread; fillAddressFromLocation posts
        // its results back with runOnUiThread.
        Thread { fillAddressFromLocation(activity, lat, lng) }.start()
    }

    /**
     * Opens a full-screen photo dialog. It loads page 1 of the latest photos with a page size of
     * 50 and wires the search view, the search text field and the endless scroll listener to the
     * same API client and adapter. The confirm tick shows at the start only when a remote photo is
     * already the cover.
     */
    private fun showUnsplashDialog() {
        unsplashPage = 1
        formValid = false
        val dialog = Dialog(this)
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.setContentView(R.layout.dialog_unsplash_photos)
        dialog.setCancelable(true)
        dialog.window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        val svSearch: SearchView = dialog.findViewById(R.id.searchView)
        val rv: RecyclerView = dialog.findViewById(R.id.rv_unsplash_photos)
        val searchEdit: AppCompatEditText = dialog.findViewById(R.id.et_search_template)

        if (selectedPhoto != null && coverImageSource == 1) {
            dialog.findViewById<View>(R.id.iv_tick).visibility = View.VISIBLE
        } else {
            dialog.findViewById<View>(R.id.iv_tick).visibility = View.GONE
        }

        val api = Unsplash(getString(R.string.UNSPLASH_ACCESS_KEY))
        // The adapter starts empty; the fetch callback fills it, and the previously confirmed id
        // lets it mark that photo.
        val adapter = UnsplashPhotoAdapter(this, ArrayList(), PhotoSelectedListener(dialog), selectedPhotoUrl)

        val endlessScrollListener =
            EndlessSearchScrollListener(
                this,
                api,
                svSearch,
                adapter,
                rv.layoutManager
            )

        rv.addOnScrollListener(endlessScrollListener)
        rv.adapter = adapter

        api.getPhotos(
            unsplashPage, maxGroupNameLength, Order.LATEST,
            PhotoFetchCallback(adapter, this)
        )

        svSearch.setOnQueryTextListener(
            SearchQueryListener(
                endlessScrollListener,
                this,
                api,
                adapter
            )
        )

        searchEdit.addTextChangedListener(
            SearchTextWatcher(
                endlessScrollListener,
                this,
                api,
                adapter
            )
        )

        val activity = this

        val tick = dialog.findViewById<View>(R.id.iv_tick)
        tick.setOnClickListener { onUnsplashPhotoConfirmed(adapter, activity, dialog, it) }
        val close = dialog.findViewById<View>(R.id.iv_close)
        close.setOnClickListener { dismissDialog(dialog, it) }
        dialog.show()
    }

    /**
     * Only dismisses the dialog; the view argument is not used.
     */
    private fun dismissDialog(dialog: Dialog, view: View) {
        dialog.dismiss()
    }

    private fun fillAddressFromLocation(activity: EditGroupActivity, latitude: Double, longitude: Double) {
        val geocoder = Geocoder(activity, Locale.getDefault())
        try {
            val addresses: List<Address>? = geocoder.getFromLocation(latitude, longitude, 1)
            if (addresses != null && addresses.isNotEmpty()) {
                val address = addresses[0]
                val addressFragments = StringBuilder()
                for (i in 0 until address.maxAddressLineIndex) {
                    addressFragments.append(address.getAddressLine(i))
                }
                val fullAddress = addressFragments.append(address.locality).toString()
                // The fields are written on the UI thread, so saveGroup and the handlers, which
                // also run there, read them consistently.
                activity.runOnUiThread {
                    activity.address = fullAddress

                    activity.countryName = address.countryName

                    activity.countryCode = address.countryCode
                }
            }
        } catch (e: IOException) {
            Log.e("Location Address Loader", "Unable connect to Geocoder", e)
        }
    }

    /**
     * Does nothing until a photo is selected in the adapter. Confirming shows the thumb URL as a
     * remote cover, so coverImageSource becomes 1, and remembers the photo whose regular URL
     * continueWithCover later saves.
     */
    private fun onUnsplashPhotoConfirmed(
        adapter: UnsplashPhotoAdapter,
        activity: EditGroupActivity,
        dialog: Dialog,
        view: View
    ) {
        if (adapter.selectedPhoto == null) {
            return
        }
        activity.selectedPhotoUrl = adapter.selectedPhotoId
        activity.unsplashImage.visibility = View.VISIBLE

        val downloadUrl = adapter.selectedPhoto!!.urls.thumb

        activity.setCoverImage(downloadUrl, false)
        activity.selectedPhoto = adapter.selectedPhoto
        activity.coverPhotoText.visibility = View.GONE

        dialog.dismiss()
    }

    /**
     * Sets repeatWeek to the picked position plus one, so the third entry gives 3, which
     * buildRepeatJson sends as repeat_week.
     */
    private fun showSlotPicker() {
        val fragmentT = supportFragmentManager.beginTransaction()
        val bundle = Bundle()
        val list = ArrayList<String>()

        list.add(getString(R.string.first))
        list.add(getString(R.string.strsecond))
        list.add(getString(R.string.third))
        list.add(getString(R.string.fourth))

        val mCallback: StringCallback = object : StringCallback {
            override fun onResult(slot: String) {
                monthlyWeekText.text = slot
                repeatWeekLabel = slot
                repeatWeek = list.indexOf(slot) + 1
            }
        }
        val fragment = SingleItemPickerDialog.newInstance(true, mCallback)
        bundle.putStringArrayList("data", list)
        fragment.arguments = bundle
        fragment.setStyle(DialogFragment.STYLE_NORMAL, R.style.FadeInPopWin)
        fragment.show(fragmentT, "dialog")
    }

    /**
     * position is the weeklyDays index carried by the ADD_WEEK_TIMER event; the picked time goes
     * through the slot rules in onWeekTimePicked.
     */
    private fun pickWeekTime(position: Int) {
        val activity = this
        TimePickerPopWin.Builder(this) { hour, minute, amPm, time ->
            onWeekTimePicked(activity, position, hour, minute, amPm, time)
        }
            .textConfirm(getString(R.string.confirm)).btnTextSize(14)
            .viewTextSize(14)
            .colorCancel(Color.parseColor("#999999"))
            .colorConfirm(resources.getColor(R.color.level4))
            .build().showPopWin(this)
    }

    /**
     * Sends the edited group. image is the uploaded or remote cover URL and is empty when no new
     * cover was chosen. The name and description are encoded by AppUtils.encodeText, and a blank
     * description is sent as one space. Location parameters are added only when hasLocationChanged
     * is true.
     */
    private fun saveGroup(image: String = "") {
        val error = getValidationError()
        // getValidationError currently returns an empty string, so this check never stops a save.
        if (error.isNotBlank()) {
            AppUtils.showMessage(this, error)
            return
        }
        progressBar.visibility = View.VISIBLE
        showSavingState()

        val params = HashMap<String, String>()
        params["group_id"] = groupDetail.groupId.toString()
        params["group_activity_id"] = groupActivityId.toString()
        params["group_name"] = AppUtils.encodeText(groupNameEdit.text.toString())
        var desc = AppUtils.encodeText(descriptionEdit.text.toString().trim())
        if (desc.isBlank()) {
            desc = " "
        }
        params["group_description"] = desc

        // An online group needs a valid link. Without one the save stops here, the progress bar
        // hides and the form unlocks, with no request sent.
        if (locationType == 0 && !AppUtils.isValidUrl(locationLinkEdit.text.toString())) {
            AppUtils.showMessage(this, getString(R.string.err_enter_valid_link))
            progressBar.visibility = View.GONE
            enableFormControls()
        } else {
            val hasLocationChanged = hasLocationChanged()
            if (hasLocationChanged) {
                when (locationType) {
                    0 -> {
                        selectCountryText.text.toString()
                        // Online: sends the selected platform id and the link, clears place
                        // fields, and sends the country name as both city and country.
                        params["group_online_type"] = getSelectedOnlineType().toString()
                        params["group_online_link"] = locationLinkEdit.text.toString()
                        params["group_location"] = ""
                        params["place_name"] = ""
                        params["group_city"] = countryName
                        params["group_country"] = countryName
                        params["group_location_later"] = "0"
                        params["group_country_code"] = countryCode
                    }

                    // Picked place: sends coordinates and the displayed place name, clears online
                    // fields, and marks the location as not deferred.
                    1 -> {
                        params["group_online_type"] = "0"
                        params["group_online_link"] = ""
                        params["group_lat"] = latitude
                        params["group_long"] = longitude

                        params["group_location"] =
                            selectLocationText.text.toString()
                        params["group_location_later"] = "0"

                        params["group_country"] = countryName
                        params["group_country_code"] = countryCode
                    }

                    // Choose later: sends no place and sets group_location_later to "1", keeping
                    // only the country.
                    2 -> {
                        params["group_online_type"] = "0"
                        params["group_online_link"] = ""

                        params["group_location"] = ""

                        params["group_city"] = countryName
                        params["group_location_later"] = "1"

                        params["group_country"] = countryName
                        params["group_country_code"] = countryCode
                    }
                }
            }
            params["group_gender"] = genderValue.toString()
            params["group_age_group"] = ageGroupValue.toString()

            params["group_join_type"] = if (automaticSwitch.isChecked) "1" else "0"
            // The raw seekbar progress is sent; the under 5 clamp in the seekbar listener only
            // changes the label.
            params["group_members_count"] = membersSeekBar.progress.toString()
            params["group_show_location"] =
                if (locationSwitch.isChecked) "1" else "0"

            // An image is sent only when a cover was chosen in this screen, and a thumbnail only
            // for a remote photo.
            if (coverImagePath.isNotEmpty()) {
                params["group_image"] = image
                val urls = selectedPhoto?.urls
                if (urls != null) {
                    params["group_image_thumbnail"] = urls.thumb
                }
            }

            // With the switch off the schedule is cleared: type "0" and an empty JSON array.
            if (repeatSwitch.isChecked) {
                params["group_repeat_type"] = repeatType.toString()
                params["group_repeat_activity"] = buildRepeatJson()
            } else {
                params["group_repeat_type"] = "0"
                params["group_repeat_activity"] = JSONArray().toString()
            }
            ApiClient.getAuthenticatedApi().updateGroupApi(params).enqueue(object : Callback<ApiResponse5> {
                    override fun onFailure(call: Call<ApiResponse5>, t: Throwable) {
                        progressBar.visibility = View.GONE
                        enableFormControls()
                        AppUtils.showErrorMessage(this@EditGroupActivity)
                    }

                    override fun onResponse(
                        call: Call<ApiResponse5>,
                        response: Response<ApiResponse5>
                    ) {
                        // Every response unlocks the form; a non-200 code does nothing more and
                        // shows no message.
                        progressBar.visibility = View.GONE
                        enableFormControls()
                        if (response.code() == AppConstants.HTTP_OK) {
                            val group = response.body()?.toResponseModel(ActivityGroupDetailDataModel::class.java)

                            // The returned model gets status, admin data and the activity name and
                            // picture from the loaded group or the current form before it is
                            // posted and returned.
                            group?.status = groupDetail.status
                            group?.groupAdmin = groupDetail.groupAdmin
                            group?.admin_name = groupDetail.admin_name
                            group?.admin_pic = groupDetail.admin_pic

                            group?.activityName = selectActivityText.text.toString()

                            if (activityPic.isBlank()) {
                                group?.activity_pic = groupDetail.activity_pic
                            } else {
                                group?.activity_pic = activityPic
                            }

                            // The launching intent is reused as the result, so its own extras go
                            // back too and "group_details" is overwritten with the updated model.
                            val result = intent
                            EventBus.getDefault().post(
                                AnalyticsEvent(
                                    "group_updated",
                                    group
                                )
                            )

                            // Tells the Flutter side through FlutterEventBridge to reload
                            // community data; the empty string is only a marker value.
                            val flutterEvent = HashMap<String, Any>()
                            flutterEvent["reloadDataCommunity"] = ""

                            FlutterEventBridge.getInstance().sendToFlutter(flutterEvent)

                            result.putExtra("group_details", group)
                            setResult(RESULT_OK, result)

                            finish()

                            // finish() only schedules the close, so this tracking still runs; it
                            // reports the duration timed from the timeEvent call in init.
                            try {
                                val props = JSONObject()
                                props.put("group_id", groupDetail.groupId)
                                mixpanel.track("Group Edited", props)
                            } catch (ignored: Exception) {
                            }
                        }
                    }
                })
        }
    }

    /**
     * Sheet button order sets the index that onLocationTypeSelected receives: 0 online, 1 place, 2
     * choose later.
     */
    private fun showLocationTypeDialog() {
        val activity = this
        val sheetButtonNear = SheetButton(
            resources.getString(R.string.stronline),
            SheetButton.COLOR_BLUE
        )
        val sheetButtonBlock = SheetButton(
            resources.getString(R.string.strlocation),
            SheetButton.COLOR_BLUE
        )

        val sheetButtonReport = SheetButton(
            resources.getString(R.string.choose_later),
            SheetButton.COLOR_BLUE
        )

        val buttons = arrayOf(sheetButtonNear, sheetButtonBlock, sheetButtonReport)
        IosSheetBuilder(this)
            .setButtons(buttons) { dialog, `which` ->
                onLocationTypeSelected(activity, dialog, `which`)
            }.show()
    }

    /**
     * Parses the marker with the default locale and writes it in the user's language; if parsing
     * fails the input is returned as it is.
     */
    private fun formatAmPm(amPM: String): String {
        val initialFormatAmPM = SimpleDateFormat("aa")
        try {
            val date = initialFormatAmPM.parse(amPM)
            val userFormat = SimpleDateFormat("aa", Locale(locale))
            return userFormat.format(date)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return amPM
    }

    /**
     * Applies the chosen location type to the form and closes the sheet. Online builds a fresh
     * adapter over activityOptions and allows continue when link and country text are present.
     * Place allows continue when a place name is known and then opens the place picker. Choose
     * later only changes views and the label.
     */
    private fun onLocationTypeSelected(activity: EditGroupActivity, dialog: DialogInterface, which: Int) {
        when (which) {
            0 -> {
                activity.locationType = 0
                activity.onlineLocationRecycler.visibility = View.VISIBLE
                activity.onlineLocationLayout.visibility = View.VISIBLE
                activity.locationView.visibility = View.GONE

                activity.onlineAdapter = OnlineLocationAdapter(activity, activity.activityOptions)
                activity.onlineLocationRecycler.adapter = activity.onlineAdapter
                if (activity.locationLinkEdit.text.toString() != "" &&
                    activity.selectCountryText.text.toString() != ""
                ) {
                    activity.continueEnabled = true
                    // Continue turns on only once an activity is chosen; without one the button
                    // state is left as it was.
                    if (activity.groupActivityId != 0) {
                        activity.enableContinueButton()
                    }
                } else {
                    activity.continueEnabled = false
                    activity.disableContinueButton()
                }
                activity.selectLocationText.visibility = View.GONE
                activity.chooseOtherLayout.visibility = View.VISIBLE
            }
            1 -> {
                activity.locationType = 1
                activity.onlineLocationRecycler.visibility = View.GONE
                activity.onlineLocationLayout.visibility = View.GONE
                activity.locationView.visibility = View.VISIBLE
                activity.selectLocationText.visibility = View.VISIBLE
                activity.chooseOtherLayout.visibility = View.GONE
                if (activity.locationName.isNotBlank()) {
                    activity.continueEnabled = true
                    if (activity.groupActivityId != 0) {
                        activity.enableContinueButton()
                    }
                } else {
                    activity.continueEnabled = false
                    activity.disableContinueButton()
                }
                activity.launchPlacePicker()
            }
            2 -> {
                activity.locationType = 2
                activity.locationView.visibility = View.GONE
                activity.onlineLocationRecycler.visibility = View.GONE
                activity.onlineLocationLayout.visibility = View.GONE
                activity.locationView.visibility = View.VISIBLE
                activity.selectLocationText.visibility = View.VISIBLE
                activity.chooseOtherLayout.visibility = View.VISIBLE
                activity.selectLocationText.text = activity.getString(R.string.choose_later)
            }
        }
        dialog.dismiss()
    }

    /**
     * Reformats a "hh:mm aa" time from the default locale into the user's language; unlike
     * formatAmPm it returns an empty string when parsing fails.
     */
    private fun formatTime12(timeStr: String): String {
        val initialPattern = SimpleDateFormat("hh:mm aa")
        try {
            val date = initialPattern.parse(timeStr)
            val localPattern = SimpleDateFormat("hh:mm aa", Locale(locale))
            return localPattern.format(date)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return ""
    }

    /**
     * Routes every tappable view to onClick and starts the name counter at 50; the later setText
     * in bindGroupData fires the watcher and shows the real remainder.
     */
    private fun setupClickListeners() {
        closeButton.setOnClickListener(this)
        changeActivityText.setOnClickListener(this)
        selectLocationLayout.setOnClickListener(this)
        chooseOtherLayout.setOnClickListener(this)
        repeatsAddImage.setOnClickListener(this)
        everydayLayout.setOnClickListener(this)
        monthlyWeekAddImage.setOnClickListener(this)
        dayAndTimeAddMonthlyImage.setOnClickListener(this)
        dayAndTimeAddImage.setOnClickListener(this)
        openCameraImage.setOnClickListener(this)
        genderLayout.setOnClickListener(this)
        ageGroupLayout.setOnClickListener(this)
        continueLayout.setOnClickListener(this)
        tickButton.setOnClickListener(this)

        groupNameCharLeftText.text =
            AppUtils.formatCount(this, 50L) + " " + getString(R.string.chars_left)
        groupNameEdit.addTextChangedListener(
            object : TextWatcher {
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    val remaining = 50 - s.toString().length
                    groupNameCharLeftText.text =
                        AppUtils.formatCount(
                            this@EditGroupActivity,
                            remaining.toLong()
                        ) + " " + getString(R.string.chars_left)
                }

                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun afterTextChanged(s: Editable?) {}
            }
        )
    }

    /**
     * Copies the loaded group into the form and state. Code reads it: the label methods set
     * genderValue and ageGroupValue, then loadCoverImage, bindOnlineType and bindRepeatType fill
     * the cover, location and schedule. The seekbar listener is attached after the saved count is
     * set, so the first value is shown without the minimum rule.
     */
    private fun bindGroupData() {
        val groupDetail = this.groupDetail

        // groupActivityId must be a numeric string; a null or non-numeric value throws here.
        groupActivityId = Integer.parseInt(groupDetail.groupActivityId!!)
        selectActivityText.text = groupDetail.activityName

        prefSelected.activityId = groupActivityId
        prefSelected.activityName = groupDetail.activityName
        prefSelected.activityPic = groupDetail.activity_pic

        repeatSwitch.isChecked = groupDetail.repeatType != 0
        automaticSwitch.isChecked = groupDetail.joinType == 1

        locationSwitch.isChecked = groupDetail.showLocation == 1

        groupNameEdit.setText(AppUtils.decodeText(groupDetail.groupName))
        // Puts the cursor after the name; a null decode counts as length 0.
        groupNameEdit.setSelection((AppUtils.decodeText(groupDetail.groupName) ?: "").length)

        genderText.text = getGenderLabel()

        ageGroupText.text = getAgeGroupLabel()

        memberAllowedText.text =
            AppUtils.formatCount(this, groupDetail.groupMembersCount.toLong()).toString()
        membersSeekBar.progress = groupDetail.groupMembersCount

        descriptionEdit.setText(AppUtils.decodeText(groupDetail.groupDescription).toString())

        loadCoverImage()
        bindOnlineType()
        bindRepeatType()

        membersSeekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seek: SeekBar, progress: Int, fromUser: Boolean) {
                // Values under 5 are displayed as 5, for example progress 3 shows "5".
                if (progress < 5) {
                    memberAllowedText.text = "" + AppUtils.formatCount(this@EditGroupActivity, 5L)
                    return
                }
                memberAllowedText.text =
                    "" + AppUtils.formatCount(this@EditGroupActivity, seek.progress.toLong())
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
            }
        })
    }

    /**
     * Sets genderValue to the stored code and returns its label; codes other than 1 to 3 show
     * "any" but the raw code is kept.
     */
    private fun getGenderLabel(): String {
        genderValue = groupDetail.gender

        return when (groupDetail.gender) {
            1 -> getString(R.string.male)
            2 -> getString(R.string.female)
            3 -> getString(R.string.other)
            else -> getString(R.string.any)
        }
    }

    /**
     * Creates preferences and analytics, reads the group and the language, and finds every view
     * that later methods use. It must run first in onCreate because all lateinit views are
     * assigned here.
     */
    private fun init() {
        appPreferences = AppPreferences(this)

        try {
            mixpanel = MixpanelAPI.getInstance(this, "YOUR_MIXPANEL_TOKEN")
            // Starts the timer that the "Group Edited" track call in saveGroup reports as the
            // event's duration.
            mixpanel.timeEvent("Group Edited")

            // Any exception from the analytics setup or the extra lookup is swallowed.
            groupDetail =
                intent.getParcelableExtra<Parcelable>("group_details")!! as ActivityGroupDetailDataModel
        } catch (ignored: Exception) {
        }

        locale = AppPreferences(this).selectedLanguage
        if (locale.contains("-")) {
            locale = locale.split("-").toTypedArray()[0]
        }

        closeButton = findViewById(R.id.ib_cross)
        groupNameEdit = findViewById(R.id.et_group_name)
        selectActivityText = findViewById(R.id.tvSelectActivity)
        repeatSwitch = findViewById(R.id.switchRepeat)
        ageGroupText = findViewById(R.id.tvAgeGroup)
        genderText = findViewById(R.id.tvGender)
        automaticSwitch = findViewById(R.id.switch_automatically)
        memberAllowedText = findViewById(R.id.tv_num_count)
        membersSeekBar = findViewById(R.id.seekbar)
        descriptionEdit = findViewById(R.id.etDescription)
        onlineLocationRecycler = findViewById(R.id.rcvOnlineLocation)
        selectLocationText = findViewById(R.id.tvSelectLocation)
        onlineLocationLayout = findViewById(R.id.rlOnlineLocation)
        locationLinkEdit = findViewById(R.id.etLocationLink)
        chooseOtherLayout = findViewById(R.id.rlChooseOther)
        selectCountryText = findViewById(R.id.tvSelectCountry)
        locationView = findViewById(R.id.view_location)
        changeActivityText = findViewById(R.id.tvChangeActivity)
        requiredText = findViewById(R.id.tvRequired)
        activityView = findViewById(R.id.activity_view)
        yearlySlotsRecycler = findViewById(R.id.rcvYearlySlots)
        dayAndTimeText = findViewById(R.id.tvDayAndTime)
        changeLocationText = findViewById(R.id.tvChangeLocation)
        selectLocationLayout = findViewById(R.id.rlSelectLocation)
        activityRepeatLayout = findViewById(R.id.rlActivityRepeat)
        repeatsAddImage = findViewById(R.id.ivRepeatsAdd)
        weeklyRecycler = findViewById(R.id.rcvWeekly)
        everydayLayout = findViewById(R.id.rlEveryday)
        yearlyLayout = findViewById(R.id.rlYearly)
        monthlyLayout = findViewById(R.id.rlMonthly)
        monthlyWeekAddImage = findViewById(R.id.ivMonthlyWeekAdd)
        dayAndTimeAddMonthlyImage = findViewById(R.id.ivDayAndTimeAddMonthly)
        dayAndTimeAddImage = findViewById(R.id.ivDayAndTimeAdd)
        dayAndTimeMonthlyText = findViewById(R.id.tvDayAndTimeMonthly)
        unsplashImage = findViewById(R.id.iv_unsplash)
        coverPhotoShimmer = findViewById(R.id.shimmer_view_container_horizontal)
        locationSwitch = findViewById(R.id.switch_location)
        openCameraImage = findViewById(R.id.ivOpenCamera)
        genderLayout = findViewById(R.id.rl_gender)
        ageGroupLayout = findViewById(R.id.rl_age_group)
        continueLayout = findViewById(R.id.rl_continue)
        tickButton = findViewById(R.id.ib_tick)
        progressBar = findViewById(R.id.progress_bar)
        repeatSwitchOverlayText = findViewById(R.id.tv_repeat_switch_overlay)
        automaticSwitchOverlayText = findViewById(R.id.tv_automatically_switch_overlay)
        locationSwitchOverlayText = findViewById(R.id.tv_location_switch_overlay)
        descCharLeftText = findViewById(R.id.tv_desc_char_left)
        countryAddImage = findViewById(R.id.ivCountryAdd)
        changeCountryText = findViewById(R.id.tvChangeCountry)
        coverPhotoText = findViewById(R.id.tv_cover_photo)
        repeatsText = findViewById(R.id.tvRepeats)
        repeatsLayout = findViewById(R.id.rlRepeats)
        monthlyWeekText = findViewById(R.id.tvMonthlyWeek)
        everydayTimeText = findViewById(R.id.tvEverydayTime)
        groupNameCharLeftText = findViewById(R.id.tv_group_name_char_left)
    }

    /**
     * Registers the keyboard listener on the root layout once; later calls return at once because
     * of layoutListenerAdded.
     */
    protected fun setupLayoutListener() {
        if (layoutListenerAdded) {
            return
        }
        val layout = findViewById<View>(R.id.rlmainlayout) as ViewGroup
        rootLayout = layout
        val observer = rootLayout?.viewTreeObserver
        observer?.addOnGlobalLayoutListener(layoutListener)
        layoutListenerAdded = true
    }

    /**
     * Computes default schedule values from the current time, rounded up to the next quarter hour,
     * for the daily, monthly and yearly forms. Saved values loaded later by bindRepeatType replace
     * them. The unlocalized strings are kept for buildRepeatJson and the localized ones are shown.
     * It also seeds the yearly slot list and its adapter.
     */
    private fun setupDefaultTimes() {
        val calendar = Calendar.getInstance()
        val simpleFormat = SimpleDateFormat("hh:mm aa", Locale(locale))
        val weekFormat = SimpleDateFormat("MMMM dd, yyyy, hh:mm aa", Locale(locale))
        val simpleFormatMonthly = SimpleDateFormat("MMMM dd,", Locale(locale))

        val utcSimpleFormat = SimpleDateFormat("hh:mm aa")
        val utcWeekFormat = SimpleDateFormat("MMMM dd, yyyy, hh:mm aa")
        val utcSimpleFormatMonthly = SimpleDateFormat("MMMM dd,")

        val calendar1 = Calendar.getInstance()
        calendar1.set(Calendar.MINUTE, 15)
        calendar1.add(Calendar.HOUR_OF_DAY, 2)
        // The start and end defaults are two and four hours ahead with minutes set to 15, kept in
        // the unlocalized week format.
        defaultStartDate = utcWeekFormat.format(calendar1.time) // calc start time
        weekFormat.format(calendar1.time)

        calendar1.add(Calendar.HOUR_OF_DAY, 2)
        defaultEndDate = utcWeekFormat.format(calendar1.time) // calc end time
        weekFormat.format(calendar1.time)

        dailyTime = utcSimpleFormat.format(calendar.time)

        simpleFormat.format(calendar.time)

        val minutes = calendar.get(Calendar.MINUTE)
        // Calendar.HOUR runs 0..11, so noon and midnight both give 0 here; 0 is shown as 12.
        val hours = if (calendar.get(Calendar.HOUR) == 0) 12 else calendar.get(Calendar.HOUR)
        var timeHR = "" + hours
        // Hours are padded to two digits, so 9 becomes "09".
        if (hours < 10) {
            timeHR = "0$hours"
        }
        val days = ArrayList<String>()
        days.add("AM")
        days.add("PM")

        val everydayTime: String
        // Round the current minutes up to the next quarter hour
        if (minutes % 15 != 0) {
            // Example: 10:07 gives 10:15. A rounded value of 60 is written as "00" of the next hour.
            var roundedMinutes = minutes - minutes % 15
            roundedMinutes += 15
            // Example: at 10:50 the minutes round to 60, so the calendar moves 10 minutes to 11:00
            // and the time becomes "11:00 AM". At 11:50 AM the move flips the marker to PM, and at
            // 11:50 PM it also moves the date to the next day.
            if (roundedMinutes == 60) {
                roundedMinutes = 0
                calendar.add(Calendar.MINUTE, 60 - minutes)
                val nextHour = if (calendar.get(Calendar.HOUR) == 0) 12 else calendar.get(Calendar.HOUR)
                timeHR = if (nextHour < 10) "0$nextHour" else "" + nextHour
            }
            val timeMin = "" + roundedMinutes
            dailyTime = "$timeHR:" + (if (roundedMinutes != 0) timeMin else "00") + " " + days[calendar.get(
                Calendar.AM_PM
            )]
            everydayTime = formatTime12(dailyTime)
            daySlotLabel = getString(R.string.mon) + ", " + dailyTime
            val monthTime = getString(R.string.mon) + ", " + everydayTime
            monthlyDateValue = utcSimpleFormatMonthly.format(calendar.time) + " " + dailyTime
            val currentDate = simpleFormatMonthly.format(calendar.time) + " " + everydayTime
            dayAndTimeText.text = currentDate
            dayAndTimeMonthlyText.text = monthTime
        } else {
            val timeMin = "" + minutes
            dailyTime =
                "$timeHR:" + (if (minutes != 0) timeMin else "00") + " " + days[calendar.get(Calendar.AM_PM)]
            everydayTime = formatTime12(dailyTime)
            daySlotLabel = getString(R.string.mon) + ", " + dailyTime
            val monthTime = getString(R.string.mon) + ", " + everydayTime
            dayAndTimeMonthlyText.text = monthTime
            // Already on a quarter hour, the time is used unrounded, for example 10:30 gives
            // "10:30" with the current marker.
            monthlyDateValue = utcSimpleFormatMonthly.format(Calendar.getInstance().time) + " " + dailyTime
            val currentDate = simpleFormatMonthly.format(Calendar.getInstance().time) + " " + everydayTime
            dayAndTimeText.text = currentDate
        }

        // This default yearly entry is the one REMOVE_SUB_LIST_ITEM can later remove.
        yearlyTimeSlots.add(monthlyDateValue)
        yearlyAdapter = SubSlotAdapter(this, yearlyTimeSlots, "YEARLY")
        yearlySlotsRecycler.adapter = yearlyAdapter
        everydayTimeText.text = everydayTime
    }

    /**
     * Returns the country's display name in the user's language, for example "DE" with language
     * "en" gives "Germany". A blank argument falls back to the group's country code, and a blank
     * code falls back to groupLocation. A non-blank code must be a well-formed region code, or
     * Locale.Builder throws IllformedLocaleException.
     */
    private fun getCountryName(isoCode: String = ""): String {
        var iso: String? = isoCode
        if (isoCode.isBlank()) {
            iso = groupDetail.countryCode
        }

        return if (iso.isNullOrBlank()) {
            groupDetail.groupLocation ?: ""
        } else {
            val code = Locale.Builder().setRegion(iso).build()
            var lang = locale
            if (lang.contains("-")) {
                lang = lang.split("-").toTypedArray()[0]
            }
            val lo = Locale.Builder().setLanguage(lang).build()
            code.getDisplayCountry(lo)
        }
    }

    private fun setRepeatSwitchListener() {
        repeatSwitch.setOnCheckedChangeListener(this)
    }

    /**
     * Loads the saved cover only when the group has one, with the shimmer shown until Glide
     * reports a result. Returning false on success lets Glide also set the drawable into the view.
     */
    private fun loadCoverImage() {
        val groupImage = groupDetail.groupImage
        if (groupImage != null && groupImage.isNotBlank()) {
            unsplashImage.visibility = View.VISIBLE
            coverPhotoShimmer.visibility = View.VISIBLE
            Glide.with(this)
                .load(groupDetail.groupImage)
                .listener(object : RequestListener<Drawable> {
                    override fun onResourceReady(
                        drawable: Drawable?,
                        obj: Any?,
                        target: Target<Drawable>?,
                        dataSource: DataSource?,
                        b: Boolean
                    ): Boolean {
                        unsplashImage.setImageDrawable(drawable)
                        coverPhotoShimmer.visibility = View.GONE
                        coverPhotoText.visibility = View.GONE
                        return false
                    }

                    override fun onLoadFailed(
                        e: GlideException?,
                        model: Any?,
                        target: Target<Drawable>?,
                        isFirstResource: Boolean
                    ): Boolean {
                        // Returning true consumes the failure, so Glide applies no error drawable
                        // to the view. The shimmer is hidden.
                        coverPhotoShimmer.visibility = View.GONE
                        return true
                    }
                }).into(unsplashImage)
        }
    }

    private fun getSavedGroupLocation(): String {
        return groupDetail.groupLocation ?: ""
    }

    /**
     * Picks the saved location type. A non-zero onlineType means online, otherwise a locationLater
     * of 1 means choose later, otherwise a picked place. savedLocationType records the same code
     * so hasLocationChanged can detect a switch.
     */
    private fun bindOnlineType() {
        if (groupDetail.onlineType != 0) {
            locationType = 0
            savedLocationType = 0
            onlineAdapter = OnlineLocationAdapter(this, activityOptions)
            onlineLocationRecycler.adapter = onlineAdapter

            locationView.visibility = View.GONE

            onlineLocationRecycler.visibility = View.VISIBLE
            selectLocationText.visibility = View.GONE
            onlineLocationLayout.visibility = View.VISIBLE
            locationLinkEdit.setText(groupDetail.onlineLink)

            chooseOtherLayout.visibility = View.VISIBLE
            selectCountryText.text = getCountryName(groupDetail.countryCode)
            showChangeCountry()
            var index = 0
            // Selects the option whose id equals the saved onlineType and deselects the rest, for
            // example 1007 selects index 6.
            for (option in activityOptions) {
                if (option.id == groupDetail.onlineType) {
                    onlineAdapter!!.selectLocation(index)
                } else {
                    onlineAdapter!!.deselectLocation(index)
                }
                index++
            }
            countryCode = groupDetail.countryCode
            countryName = groupDetail.country ?: ""
        } else if (groupDetail.locationLater == 1) {
            locationType = 2
            savedLocationType = 2
            countryCode = groupDetail.countryCode
            countryName = groupDetail.country ?: ""

            selectLocationText.text = getString(R.string.choose_later)
            chooseOtherLayout.visibility = View.VISIBLE
            selectCountryText.text = getCountryName()
            showChangeCountry()
        } else {
            locationType = 1
            savedLocationType = 1
            latitude = groupDetail.groupLat ?: ""
            longitude = groupDetail.groupLong ?: ""

            selectLocationText.text = getSavedGroupLocation()
        }
    }

    /**
     * Loads a saved schedule only when there is at least one repeat entry; an unknown repeatType
     * or an empty list leaves repeatType at 1 and the defaults in place.
     */
    private fun bindRepeatType() {
        val repeatTimes = groupDetail.repeatTime
        if (repeatTimes != null && repeatTimes.isNotEmpty()) {
            when (groupDetail.repeatType) {
                1 -> {
                    repeatType = 1
                    loadDailyRepeat()
                }
                2 -> {
                    repeatType = 2
                    loadWeeklyRepeat()
                }
                3 -> {
                    repeatType = 3
                    loadMonthlyRepeat()
                }
                4 -> {
                    repeatType = 4
                    loadYearlyRepeat()
                }
            }
        }
    }

    /**
     * Records the cover and its source, then loads it: a local path as a File and a remote one as
     * a URL string. Both listener methods hide the shimmer and return false, so Glide still
     * handles the view itself.
     */
    private fun setCoverImage(path: String, isLocal: Boolean) {
        coverImagePath = path
        coverImageSource = if (isLocal) 2 else 1

        coverPhotoShimmer.visibility = View.VISIBLE

        Glide.with(this)
            .asBitmap()
            .placeholder(R.drawable.placeholder2)
            .listener(object : RequestListener<Bitmap> {
                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any,
                    target: Target<Bitmap>,
                    isFirstResource: Boolean
                ): Boolean {
                    coverPhotoShimmer.visibility = View.GONE
                    return false
                }

                override fun onResourceReady(
                    bitmap: Bitmap?,
                    model: Any,
                    target: Target<Bitmap>,
                    dataSource: DataSource,
                    isFirstResource: Boolean
                ): Boolean {
                    this@EditGroupActivity.unsplashImage.setImageBitmap(bitmap)
                    coverPhotoShimmer.visibility = View.GONE
                    return false
                }
            }).load(if (isLocal) File(path) else path).into(unsplashImage)
    }

    /**
     * Returns the id of the first selected option, or 0 when none is selected.
     */
    private fun getSelectedOnlineType(): Int {
        for (location in onlineAdapter!!.getLocations()) {
            if (location.isSelected) return location.id
        }
        return 0
    }

    /**
     * Both watchers are attached before bindGroupData, so the saved link and country text also run
     * through them. The link watcher enables continue only when an activity is chosen and a
     * country is shown, and disables it when the link is empty.
     */
    private fun addTextWatchers() {
        locationLinkEdit.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                if (s.toString() != "") {
                    continueEnabled = true
                    if (groupActivityId != 0 && selectCountryText.text.toString() != "") {
                        enableContinueButton()
                    }
                } else {
                    continueEnabled = false
                    disableContinueButton()
                }
            }

            override fun beforeTextChanged(
                s: CharSequence,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun afterTextChanged(s: Editable) {}
        })

        selectCountryText.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // Reacts only while the country row is visible: online needs a link too, choose
                // later always enables, and a picked place disables.
                if (s.isNotEmpty() && chooseOtherLayout.visibility == View.VISIBLE) {
                    if (locationType == 0 && locationLinkEdit.text.toString()
                            .isNotBlank()) { // location 0 means online
                        enableContinueButton()
                    } else if (locationType == 2) { // location 2 means location later
                        enableContinueButton()
                        return
                    } else {
                        disableContinueButton()
                    }
                }
            }

            override fun beforeTextChanged(
                s: CharSequence,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun afterTextChanged(s: Editable) {}
        })
    }

    /**
     * Builds seven days from AppUtils.newDaysList. Indices 0 and 6 start with one slot holding
     * dailyTime and use the constructor without the switch flag, and the rest start switched off
     * and empty. dailyTime must already be set by setupDefaultTimes.
     */
    private fun setupWeeklyList() {
        weeklyDays = ArrayList()
        val daysOfWeek = AppUtils.newDaysList(this)
        val times = ArrayList<String>()
        for (i in 0..6) {
            val stringArrayList = ArrayList<String>()
            if (i == 0 || i == 6) {
                stringArrayList.add(dailyTime)
                weeklyDays.add(DaySchedule(stringArrayList, daysOfWeek[i]))
            } else {
                weeklyDays.add(DaySchedule(false, stringArrayList, daysOfWeek[i]))
            }
        }
        if (groupDetail.repeatType == 2) {
            weeklyAdapter = WeeklySlotsAdapter(this, weeklyDays, dailyTime, isDefaultEnabled())
        } else {
            weeklyAdapter = WeeklySlotsAdapter(this, weeklyDays, dailyTime, isDefaultEnabled())
        }
        weeklyRecycler.adapter = weeklyAdapter
    }

    /**
     * The progress bar's visibility doubles as the busy flag, so onClick and onBackPressed ignore
     * input while a request is running.
     */
    private fun isIdle(): Boolean {
        return progressBar.visibility != View.VISIBLE
    }

    /**
     * A different type from the saved one always counts as changed. Otherwise online compares
     * platform id, link and country text, place compares the coordinate strings, and choose later
     * compares the country text with groupLocation.
     */
    private fun hasLocationChanged(): Boolean {
        if (savedLocationType != locationType) {
            return true
        } else {
            when (locationType) {
                0 -> { // online group
                    var location: Int
                    location = getSelectedOnlineType()
                    return (location != groupDetail.onlineType) || !locationLinkEdit.text.toString()
                        .equals(groupDetail.onlineLink) || !selectCountryText.text.equals(groupDetail.groupLocation)
                }

                1 -> if (latitude != groupDetail.groupLat || longitude != groupDetail.groupLong) {
                    return true
                }

                2 -> if (!selectCountryText.text.equals(groupDetail.groupLocation)) {
                    return true
                }

                else -> return false
            }
        }
        return false
    }

    /**
     * The list order matches the age codes, so the picked index is stored directly and "any" gives
     * 0.
     */
    private fun showAgeGroupPicker() {
        val fragmentT = supportFragmentManager.beginTransaction()
        val bundle = Bundle()

        val list = ArrayList<String>()
        list.add(getString(R.string.any))
        list.add(AppUtils.getFormattedAgeRange(this, getString(R.string.age_group_1)))
        list.add(AppUtils.getFormattedAgeRange(this, getString(R.string.age_group_2)))
        list.add(AppUtils.getFormattedAgeRange(this, getString(R.string.age_group_3)))
        list.add(AppUtils.getFormattedAgeRange(this, getString(R.string.age_group_4)))
        list.add(AppUtils.getFormattedAgeRange(this, getString(R.string.age_group_5)))
        list.add(AppUtils.getFormattedAgeRange(this, getString(R.string.age_group_6)))

        val mCallback: StringCallback =
            object : StringCallback {
                override fun onResult(slot: String) {
                    ageGroupText.text = slot
                    ageGroupValue = list.indexOf(slot)
                }
            }
        val fragment = SingleItemPickerDialog.newInstance(true, mCallback)
        bundle.putStringArrayList("data", list)
        fragment.arguments = bundle
        fragment.setStyle(DialogFragment.STYLE_NORMAL, R.style.FadeInPopWin)
        fragment.show(fragmentT, "dialog")
    }

    /**
     * The four buttons are listed in the same order as the gender codes 0 to 3, so
     * onGenderSelected can store the tapped index as the code.
     */
    private fun showGenderPicker() {
        val sheetButtonNear = SheetButton(
            resources.getString(R.string.any),
            SheetButton.COLOR_BLUE
        )
        val sheetButtonBlock = SheetButton(
            resources.getString(R.string.male),
            SheetButton.COLOR_BLUE
        )

        val sheetButtonFemale = SheetButton(
            resources.getString(R.string.female),
            SheetButton.COLOR_BLUE
        )

        val sheetButtonOther = SheetButton(
            resources.getString(R.string.other),
            SheetButton.COLOR_BLUE
        )

        val buttons = arrayOf(
            sheetButtonNear,
            sheetButtonBlock,
            sheetButtonFemale,
            sheetButtonOther
        )
        val activity = this
        IosSheetBuilder(this)
            .setButtons(buttons) { dialog1, `which` ->
                onGenderSelected(activity, buttons, dialog1, `which`)
            }
            .show()
    }

    /**
     * Each option pairs an icon with the id sent as group_online_type; the first option starts
     * selected, so getSelectedOnlineType returns 1000 until bindOnlineType or the user changes the
     * selection.
     */
    private fun loadActivityIcons() {
        activityOptions.add(SelectableImage(R.drawable.website, 1000))
        activityOptions.add(SelectableImage(R.drawable.ic_facebook_square, 1002))
        activityOptions.add(SelectableImage(R.drawable.app_discord_logo, 1003))
        activityOptions.add(SelectableImage(R.drawable.app_google_hangout_logo, 1004))
        activityOptions.add(SelectableImage(R.drawable.google_meet, 1005))
        activityOptions.add(SelectableImage(R.drawable.microsoft_teams, 1006))
        activityOptions.add(SelectableImage(R.drawable.zoom_logo, 1007))
        activityOptions.add(SelectableImage(R.drawable.group_call, 1008))
        activityOptions.add(SelectableImage(R.drawable.app_gotomeeting_logo, 1009))
        activityOptions.add(SelectableImage(R.drawable.google_messages, 1010))
        activityOptions.add(SelectableImage(R.drawable.app_wechat_logo, 1011))
        activityOptions.add(SelectableImage(R.drawable.skype, 1012))
        activityOptions.add(SelectableImage(R.drawable.google_duo, 1013))
        activityOptions.add(SelectableImage(R.drawable.imessage, 1014))
        activityOptions.add(SelectableImage(R.drawable.telegram_app_logo, 1015))
        activityOptions.add(SelectableImage(R.drawable.telegram_app_logo, 1016))
        activityOptions[0].setSelected(true)
    }

    /**
     * The index of the tapped button becomes the gender code, which matches the button order in
     * showGenderPicker.
     */
    private fun onGenderSelected(
        activity: EditGroupActivity,
        arrayList: Array<SheetButton>,
        dialog: DialogInterface,
        position: Int
    ) {
        activity.genderText.text = arrayList[position].title
        activity.genderValue = position
        dialog.dismiss()
    }

    /**
     * Returns an empty string, so the check in saveGroup lets every save through.
     */
    private fun getValidationError(): String {
        return ""
    }

    /**
     * Returns true, so enableFormControls always hides the repeat overlay and the weekly adapter
     * always gets true.
     */
    private fun isDefaultEnabled(): Boolean {
        return true
    }

    private fun getRepeatWeekString(): String = repeatWeek.toString()

    /**
     * Maps a day label to its number 1 to 7 by a case-insensitive match against the localized
     * Sunday to Saturday strings, for example the R.string.thu text gives "5". An unmatched label
     * gives "1".
     */
    private fun getDayNumber(day: String): String {
        return if (day.equals(getString(R.string.sun), ignoreCase = true)) {
            "1"
        } else if (day.equals(getString(R.string.mon), ignoreCase = true)) {
            "2"
        } else if (day.equals(getString(R.string.tue), ignoreCase = true)) {
            "3"
        } else if (day.equals(getString(R.string.wed), ignoreCase = true)) {
            "4"
        } else if (day.equals(getString(R.string.thu), ignoreCase = true)) {
            "5"
        } else if (day.equals(getString(R.string.fri), ignoreCase = true)) {
            "6"
        } else if (day.equals(getString(R.string.sat), ignoreCase = true)) {
            "7"
        } else {
            "1"
        }
    }

    /**
     * The minimum date is the current moment, so days before today cannot be picked; the pick goes
     * on to the time dialog.
     */
    private fun showDatePicker(option: Int) {
        val calender = Calendar.getInstance()
        val activity = this
        val datePickerDialog = DatePickerDialog(
            this,
            R.style.pickerTheme,
            { view, year, month, dayOfMonth ->
                onDatePicked(
                    activity,
                    option,
                    view,
                    year,
                    month,
                    dayOfMonth
                )
            }, calender.get(Calendar.YEAR), calender.get(Calendar.MONTH), calender.get(Calendar.DAY_OF_MONTH)
        )
        datePickerDialog.datePicker.minDate = calender.timeInMillis
        datePickerDialog.show()
    }

    /**
     * Two results arrive here. An image picker result sets the first image as a local cover, and
     * place request 5 with RESULT_OK stores coordinates and name, turns continue on once an
     * activity is chosen, and starts the reverse geocode for the address and country. The place
     * branch needs non-null data and coordinates.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Result from the image picker
        if (ImagePicker.shouldHandle(requestCode, resultCode, data)) {
            ImagePicker.getImages(data)
            val image = ImagePicker.getFirstImageOrNull(data)
            if (image != null) {
                findViewById<View>(R.id.tv_all_day_heading).visibility = View.GONE
                unsplashImage.visibility = View.VISIBLE
                val filePath = image.path
                setCoverImage(filePath, true)
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 5 && resultCode == RESULT_OK) {
            val place: Place = PlacesHelper.getPlace(data!!)!!
            val name = place.name
            val countrName = place.address
            val types = place.attributions ?: ArrayList()
            latitude = place.latLng!!.latitude.toString()
            longitude = place.latLng!!.longitude.toString()
            locationName = name.toString()
            selectLocationText.text = name
            continueEnabled = true
            if (groupActivityId != 0) {
                enableContinueButton()
            }
            fillAddressFromLocationAsync(latitude.toDouble(), longitude.toDouble())
        }
    }

    /**
     * Back is ignored while a request is running, so the screen cannot close between the request
     * and its callback.
     */
    override fun onBackPressed() {
        if (progressBar.visibility == View.VISIBLE) return
        super.onBackPressed()
    }

    /**
     * Only the repeat switch is registered. Turning it on shows the daily layout and label but
     * leaves repeatType unchanged, and turning it off hides the schedule rows.
     */
    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        when (buttonView?.id) {
            R.id.switchRepeat -> if (isChecked) {
                everydayLayout.visibility = View.VISIBLE
                repeatsLayout.visibility = View.VISIBLE
                repeatsText.text = getString(R.string.everyday)
            } else {
                everydayLayout.visibility = View.GONE
                repeatsLayout.visibility = View.GONE
                weeklyRecycler.visibility = View.GONE
                everydayLayout.visibility = View.VISIBLE
                yearlyLayout.visibility = View.GONE
                monthlyLayout.visibility = View.GONE
                weeklyRecycler.visibility = View.GONE
            }
        }
    }

    /**
     * All clicks are ignored while a request is running. Each id opens its picker or dialog, and
     * the continue row and the tick button both lead to continueWithCover.
     */
    override fun onClick(v: View?) {
        if (!isIdle()) return
        when (v?.id) {
            R.id.ib_cross -> onBackPressed()

            // Opens the Flutter preferences route with the current preference as JSON; the
            // "onPreferenceChange" branch of onMessageEvent applies a changed activity.
            R.id.tvChangeActivity -> {
                val props = HashMap<String, Any>()
                props["pageType"] = "other"
                val json = Gson().toJson(prefSelected)
                props["pref"] = json
                startActivity(
                    FlutterBoostActivity.CachedEngineIntentBuilder(FlutterBoostActivity::class.java)
                        .backgroundMode(FlutterActivityLaunchConfigs.BackgroundMode.opaque)
                        .destroyEngineWithActivity(false)
                        .url("/preferences")
                        .urlParams(props)
                        .build(this)
                )
            }

            R.id.rlSelectLocation -> showLocationTypeDialog()

            // The country screen is started without a result request; onMessageEvent handles a
            // "user_current_country" event, the same key name as the extra sent here.
            R.id.rlChooseOther -> {
                val intent = Intent(this, SelectCountryActivity::class.java)
                intent.putExtra("from", "profile")
                intent.putExtra("user_current_country", countryCode)
                startActivity(intent)
            }

            R.id.ivRepeatsAdd -> showRepeatTypeDialog()

            R.id.rlEveryday -> pickEverydayTime()

            R.id.ivMonthlyWeekAdd -> showSlotPicker()

            R.id.ivDayAndTimeAddMonthly -> pickMonthlyTime()

            R.id.ivDayAndTimeAdd -> pickDate(thirdOption)

            R.id.ivOpenCamera -> showUnsplashDialog()

            R.id.rl_gender -> showGenderPicker()

            R.id.rl_age_group -> showAgeGroupPicker()

            R.id.rl_continue -> continueWithCover()

            R.id.ib_tick -> continueWithCover()
        }
    }

    /**
     * Chooses the save path by cover source: a local file is uploaded first, a confirmed photo
     * sends its regular URL, and otherwise the group is saved with no new image.
     */
    private fun continueWithCover() {
        if (coverImagePath.isNotEmpty() && coverImageSource == 2) {
            uploadImageThenSave()
        } else if (selectedPhoto != null) {
            val downloadUrl = selectedPhoto!!.urls.regular
            saveGroup(downloadUrl)
        } else {
            saveGroup()
        }
    }

    /**
     * Order matters: views are found before any use, watchers and listeners exist before
     * bindGroupData sets text, and default times come before the weekly list that copies
     * dailyTime.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_edit_group)
        init()
        setupLayoutListener()
        addTextWatchers()
        resizeCoverPhoto()
        setupClickListeners()
        loadActivityIcons()
        setRepeatSwitchListener()
        setupDefaultTimes()
        setupWeeklyList()
        setupDescriptionCounter()
        bindGroupData()
    }

    override fun onDestroy() {
        // Registration starts in onStart and ends only here, so events still arrive while another
        // screen, such as the country picker, is in front.
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    /**
     * Runs on the main thread and switches on the event name; each branch reads its own
     * ContentItem fields.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: ContentItem) {
        when (event.name) {
            "ONLINE_LOCATION_SELECTED" -> {
                // Stores the online type id from the event.
                onlineType = event.kind
            }

            "user_current_country" -> {
                // For this event the country code arrives in groupName and the name in groupId.
                countryCode = event.groupName
                countryName = event.groupId
                selectCountryText.text = getCountryName(countryCode)
                showChangeCountry()
                continueEnabled = true
                if (groupActivityId != 0) {
                    if (locationType == 2) {
                        enableContinueButton()
                    } else {
                        if (locationType == 1 && locationLinkEdit.text.toString() != "") {
                            enableContinueButton()
                        } else if (locationType == 0 && locationLinkEdit.text.toString()
                                .isNotEmpty()
                        ) {
                            enableContinueButton()
                        } else {
                            disableContinueButton()
                        }
                    }
                }
            }

            "REMOVE_SUB_LIST_ITEM" -> {
                // event.count is the index of the removed yearly slot; once none remain, the plain
                // date label is shown instead of the list.
                if (event.imageUrl == "YEARLY") {
                    yearlyTimeSlots.removeAt(event.count)
                    yearlyAdapter.setItems(yearlyTimeSlots)
                    if (yearlyTimeSlots.size == 0) {
                        dayAndTimeText.visibility = View.VISIBLE
                        yearlySlotsRecycler.visibility = View.GONE
                    }
                }
            }

            "REMOVE_WEEK_TIMER" -> {
                // event.position is the day index and event.index the slot index within that day.
                val times = weeklyDays[event.position].timeSlots
                times.removeAt(event.index)
                weeklyDays[event.position].timeSlots = times
                weeklyAdapter.updateWeek(weeklyDays, event.position)
            }

            "ADD_WEEK_TIMER" -> {
                // event.kind is the weeklyDays index of the day that gets a new slot.
                pickWeekTime(event.kind)
            }

            "UPDATE_WEEKS_LIST" -> {
                // Replaces the day list with a new list holding the event's items; the DaySchedule
                // objects themselves are shared with the sender.
                weeklyDays = ArrayList(event.participants)
            }

            "onPreferenceChange" -> {
                // The extras go through Gson to JSON and back to get an ActivityItem. Its id,
                // picture and name become the chosen activity, and the required-field error
                // styling is cleared.
                val gson = Gson()
                val pref: ActivityItem = gson.fromJson(
                    gson.toJson(event.extras),
                    ActivityItem::class.java
                )
                prefSelected = pref

                groupActivityId = prefSelected.activityId.toInt()
                activityPic = prefSelected.activityPic
                selectActivityText.text = prefSelected.activityName
                selectActivityText.error = null
                requiredText.visibility = View.GONE
                activityView.background = resources.getDrawable(R.color.ios_bg)
                selectActivityText.setTextColor(resources.getColor(R.color.Black))
            }
        }
    }

    override fun onStart() {
        // The isRegistered check keeps repeated onStart calls from registering twice, since
        // unregistering happens only in onDestroy.
        super.onStart()
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

}
