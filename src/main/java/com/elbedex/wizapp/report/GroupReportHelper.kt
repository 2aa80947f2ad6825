/*
 * Groups three actions for the group detail screen of the given Activity: sharing a group through
 * a generated Branch short link, opening the beacon filter screen, and reporting the group.
 * Reporting runs as a chain: showReportDialog offers a bottom sheet of reasons, a tapped reason
 * goes to confirmReport, and a confirmed report goes to submitReport. submitReport posts the
 * report to the API and hands the same dialog to ReportCallback. ReportCallback hides the progress
 * indicator and closes the sheet on every outcome, and only an HTTP OK response also posts an
 * analytics event and opens the success screen.
 */
package com.elbedex.wizapp.report

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.util.Log
import android.view.Gravity
import android.view.WindowManager
import android.widget.ImageButton
import android.widget.RelativeLayout
import android.widget.TextView
import com.elbedex.SwiftSpar.R
import com.elbedex.wizapp.activities.BeaconFiltersActivity
import com.elbedex.wizapp.activities.ReportSuccessActivity
import android.app.Activity
import com.elbedex.wizapp.apiClients.ApiClient
import com.elbedex.wizapp.apiClients.AppConstants
import com.elbedex.wizapp.models.ActivityGroupDetailDataModel
import com.elbedex.wizapp.models.ApiResponse5
import com.elbedex.wizapp.models.activity.PojoBeaconFilter
import com.elbedex.wizapp.utils.AppPreferences
import com.elbedex.wizapp.utils.codec.AppUtils
import com.elbedex.wizapp.utils.IntentKeys
import com.elbedex.wizapp.utils.OnActionListener
import com.elbedex.wizapp.utils.events.AnalyticsEvent
import io.branch.indexing.BranchUniversalObject
import io.branch.referral.BranchError
import io.branch.referral.util.LinkProperties
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import android.app.Dialog
import java.util.ArrayList
import java.util.HashMap

/**
 * Holds only the activity, and each call builds its own intent or dialog, so one instance can
 * serve repeated actions on the same screen.
 */
class GroupReportHelper(private val mCurrentActivity: Activity) {

    // Offline groups show their location (or the country as fallback), online groups their link.
    private fun getLocationText(data: ActivityGroupDetailDataModel): String {
        return if (data.onlineType == 0) {
            // A blank location such as "  " falls through to the country, and a null country gives
            // an empty string rather than the word null in the shared text.
            data.groupLocation?.takeUnless { it.isBlank() } ?: data.country.orEmpty()
        } else {
            data.onlineLink.orEmpty()
        }
    }

    private fun getGroupNameText(data: ActivityGroupDetailDataModel): String {
        // The decoded name is trimmed, so the description and the "@" mention never carry leading
        // or trailing spaces.
        return AppUtils.decodeText(data.groupName).toString().trim()
    }


    /**
     * Does nothing when no network is available. The chooser opens only later, from the link
     * callback, so this method returns before anything is shown.
     */
    fun shareGroup(data: ActivityGroupDetailDataModel) {
        val sessionManager = AppPreferences(mCurrentActivity)
        JSONObject().put("group_id", data.groupId)
        if (AppUtils.isNetworkAvailable(mCurrentActivity)) {
            // The group id goes into both the content metadata and the link control parameters
            // under the key activityId, so the generated link carries it.
            val buo = BranchUniversalObject()
                .setCanonicalIdentifier("swift/swiftspar")
                .setCanonicalUrl("https://branch.io/deepviews")
                .setTitle(mCurrentActivity.getString(R.string.app_name))
                .setContentDescription(
                    mCurrentActivity.getString(R.string.community_name) + ":-" + getGroupNameText(data)+ ",\n" +
                            mCurrentActivity.getString(R.string.strlocation) + ":-" + getLocationText(data)
                )
                .setContentImageUrl("https://storage.example/media/" + data.group_activity_pic + "&w=400&h=400")
                .setContentIndexingMode(BranchUniversalObject.CONTENT_INDEX_MODE.PUBLIC)
                .addContentMetadata("activityId", data.groupId.toString())
                .addContentMetadata("from", "activity")

            val lp = LinkProperties()
                .setChannel("facebook")
                .setFeature("sharing")
                .addControlParameter("activityId", data.groupId.toString())

            // The lambda runs once link generation finishes. A non-null BranchError ends the flow
            // without any message to the user.
            buo.generateShortUrl(mCurrentActivity, lp) { sharedLink: String?, error: BranchError? ->
                if (error == null) {
                    Log.i("MyApp", "got my Branch link to share: $sharedLink")
                    // Any exception while building or launching the share intent is logged and shown
                    // as a message, and the chooser is not shown.
                    try {
                        // The template's "$1" and "$2" are plain text here, because Kotlin only
                        // treats "$" as a template when a name follows it. The replacements below
                        // fill them in: with first name Ana and group Hikers, "$1" becomes "Ana"
                        // and "$2" becomes "@Hikers".
                        val textMessage = mCurrentActivity.getString(R.string.x_invited_to_join_x) + "\n" +
                                "\n" + sharedLink + "\n" +
                                "\n" + mCurrentActivity.getString(R.string.share_detail)
                        // The message body uses the first name from userOwnDetail, while the
                        // subject uses the full name from storedUserLoginDetail.
                        val uName = sessionManager.userOwnDetail.first_name
                        val actName = "@" + getGroupNameText(data)
                        val finalTextMsg =
                            textMessage.replace("$1", uName).replace("$2", actName)

                        val shareIntent = Intent(Intent.ACTION_SEND)
                        shareIntent.type = "text/plain"
                        val uFullnName = sessionManager.storedUserLoginDetail.first_name + " " + sessionManager.storedUserLoginDetail.last_name
                        // The escaped "#1\$" matches the literal placeholder "#1$". With
                        // activityName Run, that placeholder becomes "@Run", after a subject
                        // prefix such as "@Ana Lee ".
                        val finalTextSubject =
                            "@" + uFullnName + " " + mCurrentActivity.getString(R.string.invited_you_for).replace("#1\$", "@" + data.activityName)
                        shareIntent.putExtra(Intent.EXTRA_SUBJECT, finalTextSubject)
                        val shareBody = mCurrentActivity.getString(R.string.community_name) + ":-" + getGroupNameText(data)+ ",\n" +
                                mCurrentActivity.getString(R.string.strlocation) + ":-" + getLocationText(data)
                        // Only finalTextMsg, which holds the link, is sent as the shared text.
                        shareIntent.putExtra(Intent.EXTRA_TEXT, finalTextMsg)


                        mCurrentActivity.startActivity(
                            Intent.createChooser(
                                shareIntent,
                                mCurrentActivity.getString(R.string.strchooseaction)
                            )
                        )
                    } catch (e: java.lang.Exception) {
                        Log.e("MyApp", "share intent failed", e)
                        AppUtils.showErrorMessage(mCurrentActivity)
                    }
                }
            }
        }

    }

    /**
     * The receiving screen gets the marker from_groups, the current filter list under
     * selected_filters, and the group id under the key index.
     */
    fun openBeaconFilters(groupId: Int, selectedFilters: ArrayList<PojoBeaconFilter>) {
        val inte = Intent(mCurrentActivity, BeaconFiltersActivity::class.java)
        inte.putExtra(IntentKeys.fromKey, "from_groups")
        inte.putExtra("selected_filters", selectedFilters)
        inte.putExtra("index", groupId)
        mCurrentActivity.startActivity(inte)
    }

    fun showReportDialog(groupId: Int, isReported: Boolean) {
        // An already reported group only gets a message, and no dialog is built.
        if (isReported) {
            AppUtils.showMessage(mCurrentActivity, mCurrentActivity.getString(R.string.community_already_reported))
            return
        }

        val reportDialog = Dialog(mCurrentActivity)
        // The transparent background, bottom gravity and full-width layout make the dialog appear
        // as a bottom sheet that slides in with DialogAnimation.
        reportDialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        reportDialog.setContentView(R.layout.layout_report_activity)
        reportDialog.window?.attributes?.windowAnimations = R.style.DialogAnimation
        reportDialog.setCancelable(true)
        reportDialog.window?.setGravity(Gravity.BOTTOM)
        reportDialog.window?.setLayout(
            WindowManager.LayoutParams.MATCH_PARENT,
            WindowManager.LayoutParams.WRAP_CONTENT
        )

        // Each of these views must exist in layout_report_activity, because the results are used
        // below without null checks.
        val tvTitle = reportDialog.findViewById<TextView>(R.id.tv_title)
        val ibClose = reportDialog.findViewById<ImageButton>(R.id.ib_close)
        val rlNotLike = reportDialog.findViewById<RelativeLayout>(R.id.rl_not_like)
        val rlPornography = reportDialog.findViewById<RelativeLayout>(R.id.rl_pronography)
        val rlHateSpeech = reportDialog.findViewById<RelativeLayout>(R.id.rl_hate_speech)
        val rlViolence = reportDialog.findViewById<RelativeLayout>(R.id.violence)
        val rlSalePromotion = reportDialog.findViewById<RelativeLayout>(R.id.sale_promotion)
        val rlHarassment = reportDialog.findViewById<RelativeLayout>(R.id.rl_harassment)

        tvTitle.text = mCurrentActivity.getString(R.string.report_community_reason)

        // Each of the six rows sends its reason as the localized string, so the report_text stored
        // for the same reason depends on the device language.
        rlNotLike.setOnClickListener {
            val reason = mCurrentActivity.getString(R.string.not_like)
            confirmReport(groupId, reason, reportDialog)
        }

        rlPornography.setOnClickListener {
            val reason = mCurrentActivity.getString(R.string.nudity)
            confirmReport(groupId, reason, reportDialog)
        }

        rlHateSpeech.setOnClickListener {
            val reason = mCurrentActivity.getString(R.string.hate_speech)
            confirmReport(groupId, reason, reportDialog)
        }

        rlViolence.setOnClickListener {
            val reason = mCurrentActivity.getString(R.string.violence)
            confirmReport(groupId, reason, reportDialog)
        }

        rlSalePromotion.setOnClickListener {
            val reason = mCurrentActivity.getString(R.string.sale_drug)
            confirmReport(groupId, reason, reportDialog)
        }

        rlHarassment.setOnClickListener {
            val reason = mCurrentActivity.getString(R.string.harassment)
            confirmReport(groupId, reason, reportDialog)
        }

        // Closing the sheet sends no report.
        ibClose.setOnClickListener {
            reportDialog.dismiss()
        }

        reportDialog.show()
    }

    /**
     * The report sheet stays open under the confirmation dialog. Only onAction goes on to submit,
     * so declining leaves the user free to pick another reason.
     */
    private fun confirmReport(groupId: Int, reason: String, reportDialog: Dialog) {
        AppUtils.showConfirmDialog(
            mCurrentActivity,
            "",
            mCurrentActivity.getString(R.string.do_you_want_to_report_community),
            object : OnActionListener {
                override fun onAction() {
                    submitReport(groupId, reason, reportDialog)
                }
            })
    }

    /**
     * The map's keys, group_id and report_text, are the form fields the request sends. The
     * progress indicator shown here is hidden in both branches of ReportCallback.
     */
    private fun submitReport(groupId: Int, reason: String, reportDialog: Dialog) {
        val parms = HashMap<String, String>()
        parms["group_id"] = groupId.toString()
        parms["report_text"] = reason
        AppUtils.showProgress(mCurrentActivity)
        ApiClient.getAuthenticatedApi().reportGroup(parms).enqueue(ReportCallback(reportDialog, groupId, this))
    }

    /**
     * Keeps the sheet so it can be closed when the request ends. It also keeps the group id for
     * the analytics event and the helper to reach its activity.
     */
    internal class ReportCallback(
        private val reportDialog: Dialog,
        private val groupId: Int,
        private val helper: GroupReportHelper
    ) : Callback<ApiResponse5> {

        override fun onResponse(call: Call<ApiResponse5>, response: Response<ApiResponse5>) {
            AppUtils.hideProgress()
            // The isShowing check covers the case where the user already closed or cancelled the
            // sheet while the request was pending.
            if (reportDialog.isShowing) reportDialog.dismiss()
            // Any other status code only closes the sheet, with no message and no event.
            if (response.code() == AppConstants.HTTP_OK) {
                EventBus.getDefault().post(AnalyticsEvent("group_reported", groupId))
                helper.mCurrentActivity?.startActivity(Intent(helper.mCurrentActivity, ReportSuccessActivity::class.java))
            }
        }

        /**
         * A network or conversion failure gets the same cleanup as a failed status, with no
         * message to the user.
         */
        override fun onFailure(call: Call<ApiResponse5>, t: Throwable) {
            AppUtils.hideProgress()
            if (reportDialog.isShowing) reportDialog.dismiss()
        }
    }
}
