/*
 * Handles the result of a status change request for the linkup in ActivityDetailsActivity, where
 * the constructor's action selects the branch. On failure it hides the progress and shows an
 * error. On HTTP OK with action 1, the status becomes 2, the details are rebound and a
 * LinkupStateChange is posted. Any other action sets status 6, updates the buttons and posts a
 * LinkupActivityEvent. Both branches then ask the Flutter side to reload.
 */
package com.elbedex.wizapp.activities

import app.calratro.FlutterEventBridge
import com.elbedex.wizapp.apiClients.AppConstants
import com.elbedex.wizapp.models.ApiResponse
import com.elbedex.wizapp.utils.codec.AppUtils
import com.elbedex.wizapp.utils.events.LinkupActivityEvent
import com.elbedex.wizapp.utils.events.LinkupStateChange
import org.greenrobot.eventbus.EventBus
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.util.HashMap

class StatusUpdateCallback(private val action: Int, private val activity: ActivityDetailsActivity) :
        Callback<ApiResponse> {
    override fun onFailure(call: Call<ApiResponse>, t: Throwable) {
        AppUtils.hideProgress()
        AppUtils.showErrorMessage(activity)
    }

    override fun onResponse(call: Call<ApiResponse>, response: Response<ApiResponse>) {
        AppUtils.hideProgress()
        // A response code other than HTTP OK only hides the progress, with no message and no
        // change to the status.
        if (response.code() == AppConstants.HTTP_OK) {
            if (action == 1) {
                activity.linkupActivity.status = 2

                ActivityDetailsActivity.bindDetailsStatic(activity)
                EventBus.getDefault().post(LinkupStateChange(activity.linkupActivity.linkupId, 2))
            } else {
                activity.linkupActivity.status = 6
                ActivityDetailsActivity.updateActionButtonsStatic(activity)

                EventBus.getDefault().post(LinkupActivityEvent(activity.linkupActivity.linkupId, activity.linkupActivity))
            }

            // This runs for both actions, once the status on linkupActivity has been changed.
            val eventDetails = HashMap<String, Any>()
            eventDetails["reloadDataActivity"] = ""
            FlutterEventBridge.getInstance().sendToFlutter(eventDetails)
        }
    }
}
