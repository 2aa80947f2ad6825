/*
 * Handles the result of a group delete request made from GroupDetailsActivity, and always hides
 * the progress indicator and dismisses the dialog first. On HTTP_OK it sets groupStatus to 0,
 * refreshes the deleted-state views, posts an analytics event with the group data and tracks the
 * deletion in Mixpanel. A non-OK response does nothing more, and a transport failure shows an
 * error message.
 */
package com.elbedex.wizapp.activities.group

import android.app.Dialog
import com.elbedex.wizapp.apiClients.AppConstants
import com.elbedex.wizapp.models.ApiResponse5
import com.elbedex.wizapp.utils.codec.AppUtils
import com.elbedex.wizapp.utils.events.AnalyticsEvent
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class GroupDeleteCallback(private val dialog: Dialog,private val activity: GroupDetailsActivity): Callback<ApiResponse5> {

    override fun onResponse(call: Call<ApiResponse5>, response: Response<ApiResponse5>) {
        AppUtils.hideProgress()
        dialog.dismiss()
        if(response.code() == AppConstants.HTTP_OK){
            // groupStatus is set before updateDeletedViewsOf and the event post, so both read the
            // deleted state from groupDetailData.
            activity.groupDetailData.groupStatus = 0
            activity.updateDeletedViewsOf()
            EventBus.getDefault().post(AnalyticsEvent("group_deleted",activity.groupDetailData))

            // Mixpanel errors are caught and printed, so tracking cannot undo or interrupt the
            // view updates already made.
            try {
                val props = JSONObject()
                props.put("group_id",activity.groupDetailData.groupId)
                activity.mixpanelApi.track("Group Deleted",props)
            }catch (me:Exception){ me.printStackTrace() }
        }
    }

    override fun onFailure(call: Call<ApiResponse5>, t: Throwable) {
        dialog.dismiss()
        AppUtils.hideProgress()
        AppUtils.showErrorMessage(activity)
    }

}
