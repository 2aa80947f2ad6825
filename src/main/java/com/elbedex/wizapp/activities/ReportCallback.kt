/*
 * Handles the result of a report request for the linkup shown in ActivityDetailsActivity. Either
 * outcome hides the progress and closes the dialog if it is still open. On HTTP OK it marks the
 * linkup as reported, resets the options icon, posts an analytics event and opens
 * ReportSuccessActivity.
 */
package com.elbedex.wizapp.activities

import android.app.Dialog
import android.content.Intent
import android.view.View
import com.elbedex.wizapp.apiClients.AppConstants
import com.elbedex.wizapp.models.ApiResponse5
import com.elbedex.wizapp.utils.codec.AppUtils
import com.elbedex.wizapp.utils.events.AnalyticsEvent
import org.greenrobot.eventbus.EventBus
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ReportCallback(private val dialog: Dialog, private val activity: ActivityDetailsActivity) : Callback<ApiResponse5> {

    override fun onFailure(call: Call<ApiResponse5>, t: Throwable) {

        AppUtils.hideProgress()

        if (dialog.isShowing) {

            dialog.dismiss()
        }
    }

    override fun onResponse(call: Call<ApiResponse5>, response: Response<ApiResponse5>) {

        AppUtils.hideProgress()

        if (dialog.isShowing)
            dialog.dismiss()

        if (response.code() == AppConstants.HTTP_OK) {

            // The flag is set before checkReportedStatic runs, so the visibility of the options
            // icon is worked out from the new reported state.
            activity.linkupActivity.is_reported = 1

            activity.ivOptions.visibility = if (ActivityDetailsActivity.checkReportedStatic(activity)) View.VISIBLE else View.GONE

            EventBus.getDefault().post(AnalyticsEvent("activity_reported", activity.linkupActivity.linkupId))

            activity.startActivity(Intent(activity, ReportSuccessActivity::class.java))
        }
    }
}
