/*
 * Handles the result of a group status request whose kind is passed in as action. On HTTP_OK,
 * action 3 sets status 2, refreshes the request views and broadcasts the change; any other action
 * sets status 6 and refreshes the membership views without posting an event. Failures show an
 * error message.
 */
package com.elbedex.wizapp.activities.group

import com.elbedex.wizapp.apiClients.AppConstants
import com.elbedex.wizapp.models.ApiResponse
import com.elbedex.wizapp.utils.codec.AppUtils
import com.elbedex.wizapp.utils.events.GroupStatusChangedEvent
import org.greenrobot.eventbus.EventBus
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class GroupStatusCallback(private val action: Int,private val activity: GroupDetailsActivity): Callback<ApiResponse> {

    override fun onResponse(call: Call<ApiResponse>, response: Response<ApiResponse>) {
        AppUtils.hideProgress()
        if(response.code() == AppConstants.HTTP_OK){
            // Only action 3 is singled out; for example, action 5 would take the else branch and
            // set status 6.
            if(action == 3){
                activity.groupDetailData.status = 2
                activity.updateRequestViews()
                EventBus.getDefault().post(GroupStatusChangedEvent(2,activity.groupDetailData.groupId,2))
            }else{
                activity.groupDetailData.status = 6
                activity.updateMembershipViews()
            }
        }
    }

    override fun onFailure(call: Call<ApiResponse>, t: Throwable) {
        AppUtils.hideProgress()
        AppUtils.showErrorMessage(activity)
    }

}
