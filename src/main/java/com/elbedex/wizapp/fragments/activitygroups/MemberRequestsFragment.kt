/*
 * Lists requests to join a group in a paged, swipe-refreshable list and lets the user accept or
 * decline each one. onViewCreated reads the arguments, builds the views and adapter, then starts
 * the first page load. Later pages come from the scroll listener or a bottom swipe, while a top
 * swipe or a search restarts from offset zero. Rows are held twice, in members and in the adapter,
 * and every clear, append or removal touches both so positions stay aligned. After each change
 * placeholderTrigger is posted so the empty view is re-checked, and request counts are posted on
 * EventBus as CountValue events.
 */
package com.elbedex.wizapp.fragments.activitygroups

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.elbedex.SwiftSpar.R
import com.elbedex.wizapp.activities.group.GroupMembersActivity
import com.elbedex.wizapp.activities.profile.OtherUserProfileActivity
import com.elbedex.wizapp.adapters2.MemberRequestAdapter
import com.elbedex.wizapp.apiClients.ApiClient
import com.elbedex.wizapp.apiClients.AppConstants
import com.elbedex.wizapp.models.ApiResponse
import com.elbedex.wizapp.models.ApiResponse5
import com.elbedex.wizapp.models.MemberListResponse
import com.elbedex.wizapp.models.PojoMemberRequest
import com.elbedex.wizapp.utils.codec.AppUtils
import com.elbedex.wizapp.utils.EndlessRecyclerOnScrollListener
import com.elbedex.wizapp.utils.events.CountValue
import com.mixpanel.android.mpmetrics.MixpanelAPI
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Must be created through newInstance, because onViewCreated reads its three arguments with a
 * non-null assertion.
 */
class MemberRequestsFragment : Fragment() {

    lateinit var rvData: RecyclerView
    lateinit var rlShimmerLayout: RelativeLayout
    lateinit var llPlaceholder: LinearLayout
    lateinit var adapter: MemberRequestAdapter
    /**
     * Set only from the "group_id" argument; it is sent with every list and accept/decline
     * request.
     */
    var groupId: Int = 0
        private set
    private var activityId: Int = 0
    private var status: Int = 0
    private lateinit var endlessScrollViewListener: EndlessRecyclerOnScrollListener
    lateinit var swipyRefreshLayout: SwipyRefreshLayout
    lateinit var mixpanelAPI: MixpanelAPI
    val placeholderTrigger = MutableLiveData(false)
    /**
     * Mirrors the adapter's rows; its size is the offset for the next page, so it must change
     * together with the adapter.
     */
    var members: ArrayList<PojoMemberRequest> = ArrayList()
    /**
     * Bumped by each refresh; a callback whose captured generation differs is dropped, so a stale
     * page cannot land in a refreshed list.
     */
    private var loadGeneration = 0
    /**
     * True while a refresh is in flight; append loads are skipped until it finishes.
     */
    private var reloading = false
        private set
    /**
     * Casts the layout manager to GridLayoutManager, so rv_data must be laid out with a grid
     * before initViews runs.
     */
    private inner class MembersScrollListener(layoutManager: RecyclerView.LayoutManager?) :
        EndlessRecyclerOnScrollListener(layoutManager as GridLayoutManager) {
        /**
         * Ignores page and totalItemsCount; fetchMembers derives the offset from members.size and
         * reuses the current search text.
         */
        override fun onLoadMore(page: Int, totalItemsCount: Int, view: RecyclerView) {
            this@MemberRequestsFragment.fetchMembers(false, searchQuery)
        }
    }
    companion object Factory {
        @JvmStatic
        fun newInstance(
            groupId: Int,
            activityId: Int,
            status: Int
        ): MemberRequestsFragment {
            val fragment = MemberRequestsFragment()
            val bundle = Bundle()
            // These keys must match the ones read back in onViewCreated.
            bundle.putInt("group_id", groupId)
            bundle.putInt("activity_id", activityId)
            bundle.putInt("status", status)
            fragment.arguments = bundle
            return fragment
        }
    }
    /**
     * message is the status sent to the server, and on success the row at position is dropped from
     * both lists.
     */
    private fun acceptOrReject(position: Int, member: PojoMemberRequest, message: Int) {
        // Hidden again on both failure and response, so the progress dialog never stays up after
        // the call ends.
        AppUtils.showProgress(activity)
        val params = HashMap<String, String>()
        params["group_id"] = groupId.toString()
        params["status"] =  message.toString()
        params["member_id"] =  member.userId.toString()
        ApiClient.getAuthenticatedApi().acceptRejectGroupRequest(params)
            .enqueue(object : Callback<ApiResponse> {
                override fun onFailure(call: Call<ApiResponse>, t: Throwable) {
                    AppUtils.hideProgress()
                    AppUtils.showErrorMessage(activity);
                }

                override fun onResponse(
                    call: Call<ApiResponse>,
                    response: Response<ApiResponse>
                ) {
                    AppUtils.hideProgress()
                    // Any other status code just hides the progress and leaves the row in place.
                    if (response.code() == AppConstants.HTTP_OK) {
                        members.removeAt(position)
                        adapter.removeItem(position)
                        placeholderTrigger.postValue(true)
                        // The count event is only posted when hosted by GroupMembersActivity,
                        // because currentPageIndex reads that activity's counter.
                        if (activity is GroupMembersActivity) {
                            val count = CountValue(currentPageIndex)
                            EventBus.getDefault().post(count)
                        }
                        // Analytics errors are swallowed so they cannot undo a successful accept
                        // or decline.
                        try {
                            val data = JSONObject()
                            data.put("group_id", groupId)
                            data.put("user_id ", member.userId)
                            var eventName =
                                if (message == 1) "Linkup Activity Request Accepted" else "Linkup Activity Request Declined"
                            mixpanelAPI.track(eventName, data)
                        } catch (e: java.lang.Exception) {
                        }

                    }
                }
            })
    }

    // Request count shown by the activity, minus the request just handled
    private val currentPageIndex: Int
        get() {
            return (activity as GroupMembersActivity).tvRequestsCount.text.toString().toInt() - 1
        }
    /**
     * Returns the search box text only while the search bar is visible, so paging and swipes keep
     * the active filter; otherwise "" and no name filter is sent.
     */
    private val searchQuery : String
        get() {
            val activity = (activity as GroupMembersActivity)
            return if(activity.rlSearchView.visibility == View.VISIBLE){
                activity.etSearch.text.toString()
            }else{
                ""
            }
        }
    /**
     * Example: with 40 rows loaded and no refresh, the query asks for limit 20 at offset 40; with
     * refresh it asks for offset 0 and the old rows are cleared only once the reply arrives.
     */
    private fun fetchMembers(refresh: Boolean = false, name: String = "") {
        // A scroll or bottom swipe during a refresh would read an offset from rows about to be
        // cleared, so it is skipped.
        if (!refresh && reloading) return
        if (refresh) {
            loadGeneration++
            reloading = true
        }
        // Captured for the callbacks. If a refresh starts while page 2 is loading, loadGeneration
        // moves from 0 to 1 and the page-2 reply is ignored.
        val generation = loadGeneration
        val query = HashMap<String, String>()
        query["group_id"] = groupId.toString()
        query["status"] =  "2"
        query["limit"] =  "20"
        if (refresh) {
            query["offset"] =  "0"
        } else {
            query["offset"] =  members.size.toString()
        }
        // A blank name leaves out the filter, so the unfiltered list is returned.
        if(name.isNotBlank()){
            query["name"] = name
        }
        ApiClient.getAuthenticatedApi().getGroupMembersAndRequests(query)
            .enqueue(object : Callback<ApiResponse5> {
                override fun onFailure(call: Call<ApiResponse5>, t: Throwable) {
                    if (generation != loadGeneration) return
                    // Only a refresh call clears the flag, since only a refresh sets it.
                    if (refresh) reloading = false
                    swipyRefreshLayout.isRefreshing = false
                    rlShimmerLayout.visibility = View.GONE
                    AppUtils.showErrorMessage(activity);
                }

                override fun onResponse(
                    call: Call<ApiResponse5>,
                    response: Response<ApiResponse5>
                ) {
                    if (generation != loadGeneration) return
                    if (refresh) reloading = false
                    swipyRefreshLayout.isRefreshing = false
                    rlShimmerLayout.visibility = View.GONE
                    if (response.code() == AppConstants.HTTP_OK) {
                        try {
                            if (refresh) {
                                // Clearing here rather than before the request keeps the old rows
                                // visible until new data exists.
                                members.clear()
                                adapter.clearData()
                            }
                            // A null body throws and lands in the catch below, leaving the list as
                            // it was.
                            val apiResponse = response.body()!!
                                .toResponseModel(MemberListResponse::class.java)
                            members.addAll(apiResponse.users)
                            adapter.appendData(apiResponse.users)
                            placeholderTrigger.postValue(true)
                            // Uses the server's total, not the number of rows loaded so far.
                            val count = CountValue(apiResponse.totalCount)
                            EventBus.getDefault().post(count)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }
            })
    }

    /**
     * Always a refresh, so results restart at offset 0 with the new filter.
     */
    fun search(query : String){
        fetchMembers(true, query)
    }
    private fun initViews(view: View) {
        mixpanelAPI = MixpanelAPI.getInstance(
            activity,
            "YOUR_MIXPANEL_TOKEN"
        )
        rvData = view.findViewById<RecyclerView>(R.id.rv_data)
        rlShimmerLayout = view.findViewById<RelativeLayout>(R.id.rl_shimmer_layout)
        swipyRefreshLayout = view.findViewById<SwipyRefreshLayout>(R.id.swipy_refresh_layout)
        llPlaceholder = view.findViewById<LinearLayout>(R.id.ll_placeholder)
        rlShimmerLayout.visibility = View.VISIBLE
        val gridLayoutManager = rvData.layoutManager
        endlessScrollViewListener = MembersScrollListener(gridLayoutManager)
        // Starts with an empty list; rows arrive only through appendData in fetchMembers.
        // isPendingStatus needs status, so arguments must be read before this runs.
        adapter = MemberRequestAdapter(activity!!, ArrayList<PojoMemberRequest>(), 2, isPendingStatus, false, object : MemberRequestAdapter.MemberRequestListener{
            override fun onAvatarClick(position: Int, model: PojoMemberRequest) {
            }
            override fun onItemClick(position: Int, model: PojoMemberRequest) {
                // Opens the tapped user's profile, passing the values inside a nested Bundle under
                // the "bundle" extra.
                val intent = Intent(context, OtherUserProfileActivity::class.java)
                val bundle = Bundle()
                bundle.putChar("from", 'f')
                bundle.putInt("friendid", model.userId)
                bundle.putInt("friendstatus", 0)
                intent.putExtra("bundle", bundle)
                startActivity(intent)
                activity?.overridePendingTransition(R.anim.slide_in_right, R.anim.exit)
            }
            override fun onItemSelected(position: Int, model: PojoMemberRequest) {

            }

            // Decline path; see the note on onSecondaryAction.
            override fun onActionClick(position: Int, model: PojoMemberRequest) {
                acceptOrReject(position, model, 2)
            }

            override fun onSecondaryAction(position: Int, model: PojoMemberRequest) {
                // The accept button sends status 1 and the decline (action) button status 2 to
                // acceptRejectGroupRequest.
                acceptOrReject(position, model, 1)
            }

        })
        val dividerItemDecoration =
            DividerItemDecoration(context, DividerItemDecoration.VERTICAL)
        dividerItemDecoration.setDrawable(
            activity?.getDrawable(R.drawable.members_request_divider)!!
        )
        rvData.addItemDecoration(dividerItemDecoration)
        rvData.addOnScrollListener(endlessScrollViewListener)
        rvData.adapter = adapter
        swipyRefreshLayout.setOnRefreshListener{
            // The "TOP" direction reloads from the first page; any other direction appends the
            // next page at offset members.size.
            fetchMembers(it.name == "TOP", searchQuery)
        }

    }

    /**
     * Bound to viewLifecycleOwner, so updates stop when the view is destroyed; postValue delivers
     * them on the main thread.
     */
    private fun observePlaceholder(){
        placeholderTrigger.observe(viewLifecycleOwner){
            updatePlaceholder(it)
        }
    }
    
    /**
     * A false value, including the initial one, leaves the placeholder as it is; true shows it
     * only when no rows are held.
     */
    private fun updatePlaceholder(show : Boolean){
        if(show){
            if(members.isEmpty()){
                llPlaceholder.visibility = View.VISIBLE
            }else{
                llPlaceholder.visibility = View.GONE
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_members, container, false)
    }
    /**
     * Pairs with the registration in onStart; the subscription lasts until the fragment itself is
     * destroyed, not just stopped.
     */
    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }
    override fun onStart() {
        super.onStart()
        // The isRegistered check stops a second registration on each restart; any exception from
        // register is printed and ignored.
        if (!EventBus.getDefault().isRegistered(this)) {
            try {
                EventBus.getDefault().register(this)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    private val isPendingStatus get() = status == 1
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Arguments are read first, because initViews and fetchMembers use groupId and status;
        // views are built before the load so the callbacks find the adapter and layouts set.
        groupId = arguments!!.getInt("group_id")
        activityId = arguments!!.getInt("activity_id")
        status = arguments!!.getInt("status")
        initViews(view)
        observePlaceholder()
        fetchMembers()
    }
}
