/*
 * Handles the share and report actions for a linkup activity shown inside a BaseNavActivity.
 * Sharing builds a Branch deep-link object from the activity's fields and asks Branch for a short
 * URL asynchronously. On success it opens the system chooser with an invitation text. Reporting
 * shows a bottom dialog of reasons; picking one asks for confirmation, then posts the linkup id
 * and reason through the authenticated API. The open report dialog is passed down through
 * confirmReport, submitReport and sendReport to ReportCallback, which closes it and hides the
 * progress indicator that sendReport shows.
 */
package com.elbedex.wizapp.report

import android.app.Dialog
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.util.Log
import android.view.Gravity
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.RelativeLayout
import com.elbedex.SwiftSpar.R
import com.elbedex.wizapp.activities.nav.BaseNavActivity
import com.elbedex.wizapp.apiClients.ApiClient
import com.elbedex.wizapp.models.activity.PojoLinkupActivity
import com.elbedex.wizapp.utils.AppPreferences
import com.elbedex.wizapp.utils.codec.AppUtils
import com.elbedex.wizapp.utils.OnActionListener
import io.branch.indexing.BranchUniversalObject
import io.branch.referral.util.LinkProperties
import org.json.JSONObject

class LinkupActivityActions(
    internal val context: BaseNavActivity
) {

    /**
     * Picks the place text for the share description. For linkupOnlineType 0 it tries
     * linkupLocation, then placeName, then linkupCountry, skipping null or blank values; any other
     * type uses linkupOnlineLink. For example, a blank location with placeName "Park" yields
     * "Park".
     */
    private fun getShareLocation(data: PojoLinkupActivity): String? =
        if (data.linkupOnlineType == 0) {
            when {
                !data.linkupLocation.isNullOrBlank() -> data.linkupLocation
                !data.placeName.isNullOrBlank() -> data.placeName
                else -> data.linkupCountry
            }
        } else {
            data.linkupOnlineLink
        }

    /**
     * Decodes the stored activity name with AppUtils.decodeText and trims surrounding whitespace
     * for the shared message text.
     */
    private fun getActivityNameText(data: PojoLinkupActivity): String =
        AppUtils.decodeText(data.activityName).trim()

    /**
     * Nothing is shared without a network connection, and nothing is shown if Branch reports an
     * error. The chooser opens only from the asynchronous callback, once a short URL exists.
     */
    fun shareActivity(data: PojoLinkupActivity) {
        val sessionManager = AppPreferences(context)

        val linkupJson = JSONObject().apply {
            put("linkup_id", data.linkupId)
        }

        if (AppUtils.isNetworkAvailable(context)) {
            val branchUniversalObject = BranchUniversalObject().apply {
                setCanonicalIdentifier("swift/swiftspar")
                setCanonicalUrl("https://branch.io/deepviews")
                setTitle(context.getString(R.string.app_name))
                // The description puts the activity-name label and the location from
                // getShareLocation on separate lines, each written as label, ":-" and value.
                setContentDescription(
                    context.getString(R.string.activity_name) + ":-" + data.activityName + ",\n"
                        + context.getString(R.string.strlocation) + ":-" + getShareLocation(data)
                )
                setContentImageUrl("https://media.example/" + data.activityPic + "&w=400&h=400")
                setContentIndexingMode(BranchUniversalObject.CONTENT_INDEX_MODE.PUBLIC)
                // The linkup id is stored both as content metadata and as a link control
                // parameter, so it travels with the generated link.
                addContentMetadata("activityId", data.linkupId.toString())
                addContentMetadata("from", "activity")
            }

            val linkProperties = LinkProperties().apply {
                setChannel("facebook")
                setFeature("sharing")
                addControlParameter("activityId", data.linkupId.toString())
            }

            val finalData = data
            // generateShortUrl returns at once; url and error arrive later in this lambda, which
            // still uses the captured context to launch the chooser.
            branchUniversalObject.generateShortUrl(context, linkProperties) { url, error ->
                if (error == null) {
                    Log.i("MyApp", "got my Branch link to share: $url")
                    try {
                        var shareShortLink =
                            context.getString(R.string.x_invited_to_join_x) + "\n\n" +
                                url + "\n\n" + context.getString(R.string.share_detail)
                        // The literal $1 and $2 markers in the template become the user's own
                        // first name and "@" plus the decoded activity name.
                        shareShortLink = shareShortLink
                            .replace("\$1", sessionManager.userOwnDetail.first_name)
                            .replace("\$2", "@" + getActivityNameText(finalData))

                        val shareIntent = Intent(Intent.ACTION_SEND).apply {
                            type = "text/plain"
                            // The subject uses the stored login first and last names, and puts the
                            // raw activityName in place of "#1$" in the invited_you_for string.
                            putExtra(
                                Intent.EXTRA_SUBJECT,
                                "@" + sessionManager.storedUserLoginDetail.first_name + " " +
                                    sessionManager.storedUserLoginDetail.last_name + " " +
                                    context.getString(R.string.invited_you_for)
                                        .replace("#1$", "@" + finalData.activityName)
                            )
                            putExtra(Intent.EXTRA_TEXT, shareShortLink)
                        }

                        context.startActivity(
                            Intent.createChooser(shareIntent, context.getString(R.string.strchooseaction))
                        )
                    } catch (e: Exception) {
                        // Any exception while building or launching the share is logged and
                        // reported through AppUtils.showErrorMessage instead of propagating.
                        Log.e("MyApp", "Unable to share activity", e)
                        AppUtils.showErrorMessage(context)
                    }
                }
            }
        }
    }

    /**
     * Builds a bottom-aligned, full-width report dialog in which each reason row forwards its
     * localized label as the report text. Choosing a row does not close the dialog; it stays open
     * until the request finishes or the close button is pressed.
     */
    fun showReportDialog(linkupId: String) {
        val dialog = Dialog(context)
        // The transparent window background lets the layout's own background show.
        dialog.window?.setBackgroundDrawable(ColorDrawable(android.graphics.Color.TRANSPARENT))
        dialog.setContentView(R.layout.layout_report_activity)
        dialog.window?.attributes?.windowAnimations = R.style.DialogAnimation
        dialog.setCancelable(true)
        dialog.window?.setGravity(Gravity.BOTTOM)
        dialog.window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )

        val ibClose = dialog.findViewById<ImageButton>(R.id.ib_close)
        val rlNotLike = dialog.findViewById<RelativeLayout>(R.id.rl_not_like)
        val rlPronography = dialog.findViewById<RelativeLayout>(R.id.rl_pronography)
        val rlHateSpeech = dialog.findViewById<RelativeLayout>(R.id.rl_hate_speech)
        val rlViolence = dialog.findViewById<RelativeLayout>(R.id.violence)
        val rlSalePromotion = dialog.findViewById<RelativeLayout>(R.id.sale_promotion)
        val rlHarassment = dialog.findViewById<RelativeLayout>(R.id.rl_harassment)

        rlNotLike.setOnClickListener {
            confirmReport(linkupId, context.getString(R.string.not_like), dialog)
        }

        rlPronography.setOnClickListener {
            confirmReport(linkupId, context.getString(R.string.nudity), dialog)
        }

        rlHateSpeech.setOnClickListener {
            confirmReport(linkupId, context.getString(R.string.hate_speech), dialog)
        }

        rlViolence.setOnClickListener {
            confirmReport(linkupId, context.getString(R.string.violence), dialog)
        }

        rlSalePromotion.setOnClickListener {
            confirmReport(linkupId, context.getString(R.string.sale_drug), dialog)
        }

        rlHarassment.setOnClickListener {
            confirmReport(linkupId, context.getString(R.string.harassment), dialog)
        }

        ibClose.setOnClickListener { dialog.dismiss() }

        dialog.show()
    }

    /**
     * Asks for confirmation with an empty title. submitReport runs only from the listener's
     * onAction.
     */
    private fun confirmReport(linkupId: String, reportText: String, dialog: Dialog) {
        AppUtils.showConfirmDialog(
            context,
            "",
            context.getString(R.string.do_you_want_to_report_activity),
            object : OnActionListener {
                override fun onAction() {
                    submitReport(linkupId, reportText, dialog)
                }
            }
        )
    }

    private fun submitReport(linkupId: String, reportText: String, dialog: Dialog) {
        val params = HashMap<String, String>().apply {
            put("linkup_id", linkupId)
            put("report_text", reportText)
        }
        sendReport(params, dialog)
    }

    private fun sendReport(params: HashMap<String, String>, dialog: Dialog) {
        // The progress indicator shown here is hidden by ReportCallback on both the failure path
        // and the response path.
        AppUtils.showProgress(context)
        ApiClient.getAuthenticatedApi()
            .reportLinkupActivity(params)
            .enqueue(ReportCallback(dialog, this))
    }
}
