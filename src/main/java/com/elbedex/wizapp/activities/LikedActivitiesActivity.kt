package com.elbedex.wizapp.activities

import android.os.Bundle
import com.elbedex.SwiftSpar.R
import com.elbedex.wizapp.apiClients.ApiClient
import com.elbedex.wizapp.models.activity.ActivityListResponse2
import retrofit2.Call

/**
 * The activities the user has liked, with the same categories, filters, search and paging as
 * MyActivitiesActivity.
 */
class LikedActivitiesActivity : MyActivitiesActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        tvTitle.text = getString(R.string.liked_activities)
    }

    override fun requestActivities(params: HashMap<String, String>): Call<ActivityListResponse2> =
        ApiClient.getAuthenticatedApi().getLikedActivities(params)
}
