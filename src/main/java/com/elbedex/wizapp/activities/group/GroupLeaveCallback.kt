/*
 * Handles the result of a leave-group request made from GroupDetailsActivity. On HTTP_OK it
 * removes the current user from the member adapter, lowers the cached group count, updates the
 * admin and membership views, then notifies other screens through EventBus and calls onGroupLeft
 * with the group id. A non-OK status or a transport failure shows an error message.
 */
package com.elbedex.wizapp.activities.group

import android.app.Dialog
import android.view.View
import com.elbedex.wizapp.apiClients.AppConstants
import com.elbedex.wizapp.models.ApiResponse5
import com.elbedex.wizapp.utils.codec.AppUtils
import com.elbedex.wizapp.utils.events.AnalyticsEvent
import com.elbedex.wizapp.utils.events.GroupStatusChangedEvent
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class GroupLeaveCallback(private val dialog: Dialog,private val activity: GroupDetailsActivity): Callback<ApiResponse5> {

    override fun onResponse(call: Call<ApiResponse5>, response: Response<ApiResponse5>) {
        // The whole body is wrapped, so an exception in any view update is printed rather than
        // thrown out of the Retrofit callback.
        try {
            AppUtils.hideProgress()
            dialog.dismiss()
            if(response.code() == AppConstants.HTTP_OK){
                // The current user's id from the session selects which entry is removed, since the
                // user who left is the one signed in.
                activity.removeRequestFromAdapter(activity.sessionManager.userId)
                // The cached count is decremented locally; setMyGroupsCount keeps it from going
                // below 0.
                activity.sessionManager.setMyGroupsCount(activity.sessionManager.myGroupsCount-1)
                EventBus.getDefault().post(AnalyticsEvent("group_left"))

                // This check must run before status is overwritten with 4, because it tests the
                // status held before leaving; with status 1 the add-member button is hidden and
                // the admin info is cleared and then rebound.
                if(activity.groupDetailData.status == 1){
                    activity.addMemberButton.visibility = View.GONE
                    activity.clearAdminInfoOf()
                    activity.bindAdminInfoOf()
                }
                activity.groupDetailData.status = 4
                activity.updateMembershipViews()
                activity.adminImage.visibility = View.GONE
                activity.updateMemberList()

                // The last argument matches the status 4 just stored in groupDetailData.
                EventBus.getDefault().post(GroupStatusChangedEvent(2,activity.groupDetailData.groupId,4))

                activity.onGroupLeft(activity.groupDetailData.groupId.toString())
                try {
                    val props = JSONObject()
                    props.put("group_id",activity.groupDetailData.groupId)
                    activity.mixpanelApi.track("Group Left",props)
                }catch (me:Exception){ me.printStackTrace() }
            }else{
                AppUtils.showErrorMessage(activity)
            }
        }catch(e:Exception){
            e.printStackTrace()
        }
    }

    override fun onFailure(call: Call<ApiResponse5>, t: Throwable) {
        dialog.dismiss()
        AppUtils.hideProgress()
        AppUtils.showErrorMessage(activity)
    }

}
