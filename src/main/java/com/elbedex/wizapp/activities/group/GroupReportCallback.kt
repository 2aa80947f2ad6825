/*
 * Handles the result of a report-group request. Both outcomes hide the progress indicator and
 * dismiss the dialog only if it is still showing. On HTTP_OK the group is flagged as reported, the
 * reported views are refreshed, an analytics event with the group id is posted and
 * ReportSuccessActivity is opened; failures show no message.
 */
package com.elbedex.wizapp.activities.group

import android.app.Dialog
import android.content.Intent
import com.elbedex.wizapp.activities.ReportSuccessActivity
import com.elbedex.wizapp.apiClients.AppConstants
import com.elbedex.wizapp.models.ApiResponse5
import com.elbedex.wizapp.utils.codec.AppUtils
import com.elbedex.wizapp.utils.events.AnalyticsEvent
import org.greenrobot.eventbus.EventBus
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class GroupReportCallback(private val dialog: Dialog,private val activity: GroupDetailsActivity): Callback<ApiResponse5> {

    override fun onResponse(call: Call<ApiResponse5>, response: Response<ApiResponse5>) {
        AppUtils.hideProgress()
        if(dialog.isShowing){
            dialog.dismiss()
        }
        if(response.code() == AppConstants.HTTP_OK){
            // is_reported is set before updateReportedViews so that the refresh reflects the
            // report.
            activity.groupDetailData.is_reported = 1
            activity.updateReportedViews()
            EventBus.getDefault().post(AnalyticsEvent("group_reported",activity.groupDetailData.groupId))
            val intent = Intent(activity,ReportSuccessActivity::class.java)
            activity.startActivity(intent)
        }
    }

    override fun onFailure(call: Call<ApiResponse5>, t: Throwable) {
        AppUtils.hideProgress()
        if(dialog.isShowing){
            dialog.dismiss()
        }
    }
}
