/*
 * Handles the result of a leave request sent from ActivityDetailsActivity. Either outcome
 * dismisses the dialog and hides the progress, and a failure also shows an error. On HTTP OK it
 * sets the linkup status to 5 and refreshes the screen through the activity's static helpers. It
 * then announces the change on EventBus, asks the Flutter side to reload, refreshes the details
 * and records an analytics event.
 */
package com.elbedex.wizapp.activities

import android.app.Dialog
import app.calratro.FlutterEventBridge
import com.elbedex.wizapp.apiClients.AppConstants
import com.elbedex.wizapp.models.ApiResponse5
import com.elbedex.wizapp.utils.codec.AppUtils
import com.elbedex.wizapp.utils.events.LinkupActivityEvent
import com.elbedex.wizapp.utils.events.LinkupStateChange
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.util.HashMap

class LeaveActivityCallback(private val dialog: Dialog, private val activity: ActivityDetailsActivity) :
        Callback<ApiResponse5> {
    override fun onFailure(call: Call<ApiResponse5>, t: Throwable) {
        dialog.dismiss()
        AppUtils.hideProgress()
        AppUtils.showErrorMessage(activity)
    }

    override fun onResponse(call: Call<ApiResponse5>, response: Response<ApiResponse5>) {
        AppUtils.hideProgress()
        dialog.dismiss()
        if (response.code() == AppConstants.HTTP_OK) {
            // The status is set first, so the LinkupActivityEvent below carries the same
            // linkupActivity object with status 5.
            activity.linkupActivity.status = 5

            ActivityDetailsActivity.updateActionButtonsStatic(activity)
            ActivityDetailsActivity.refreshMuteStatic(activity)
            // The member is removed through the members adapter.
            ActivityDetailsActivity.removeMemberStatic(activity, activity.membersAdapter)

            EventBus.getDefault().post(LinkupStateChange(activity.linkupActivity.linkupId, 5))
            EventBus.getDefault().post(LinkupActivityEvent(activity.linkupActivity.linkupId, activity.linkupActivity))

            val eventDetails = HashMap<String, Any>()
            eventDetails["reloadDataActivity"] = ""
            FlutterEventBridge.getInstance().sendToFlutter(eventDetails)

            ActivityDetailsActivity.refreshActivityDetails(activity)

            // Tracking runs last and its exceptions are caught, so a JSON or tracking error comes
            // only after every UI and event update has run.
            try {
                val item = JSONObject()
                item.put("linkup_id", activity.linkupActivity.linkupId)
                activity.mixpanelApi.track("Linkup Activity Left", item)
            } catch (exception: Exception) {
                exception.printStackTrace()
            }
        }
    }
}
