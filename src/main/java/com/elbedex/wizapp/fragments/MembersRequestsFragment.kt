/*
 * Shows one linkup's member requests inside MembersActivity, fetched from the authenticated API
 * twenty at a time. The rows live in two copies that must stay aligned: the members list here and
 * the data inside MemberRequestAdapter. loadMembers either appends the next page at offset
 * members.size, or, when started from the top by a pull-down or searchMembers, bumps a generation
 * counter so replies to older requests are dropped and both copies are cleared. Accept and decline
 * taps go through acceptOrRejectRequest, which removes the row from both copies on success. Counts
 * are posted over EventBus as CountValue, and membersLoading drives the empty placeholder.
 */
package com.elbedex.wizapp.fragments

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
import com.elbedex.wizapp.activities.MembersActivity
import com.elbedex.wizapp.activities.profile.OtherUserProfileActivity
import com.elbedex.wizapp.adapters2.MemberRequestAdapter
import com.elbedex.wizapp.apiClients.ApiClient
import com.elbedex.wizapp.apiClients.AppConstants
import com.elbedex.wizapp.models.ApiResponse
import com.elbedex.wizapp.models.MemberListResponse
import com.elbedex.wizapp.models.PojoMemberRequest
import com.elbedex.wizapp.models.ApiResponse5
import com.elbedex.wizapp.utils.codec.AppUtils
import com.elbedex.wizapp.utils.EndlessRecyclerOnScrollListener
import com.elbedex.wizapp.utils.events.CountValue
import com.mixpanel.android.mpmetrics.MixpanelAPI
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection
import kotlin.jvm.JvmStatic
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class MembersRequestsFragment: Fragment() {
    lateinit var rvData: RecyclerView
    lateinit var rlShimmerLayout: RelativeLayout
    lateinit var llPlaceholder: LinearLayout
    lateinit var adapter: MemberRequestAdapter
    /**
     * Read from the "linkup_id" argument in onViewCreated and sent with every list and
     * accept/decline request.
     */
    var linkupId: Int = 0
        private set
    private var activityId: Int = 0
    /**
     * A value of 1 makes the adapter show pending-style rows through isPendingStatus.
     */
    private var status: Int = 0
    private lateinit var endlessScrollViewListener: EndlessRecyclerOnScrollListener
    lateinit var swipyRefreshLayout: SwipyRefreshLayout
    /**
     * Mixpanel Api
     */
    lateinit var mixpanelAPI: MixpanelAPI
    /**
     * Its size is the offset of the next page and its emptiness decides the placeholder, so every
     * add or remove here is matched in the adapter.
     */
    val members = arrayListOf<PojoMemberRequest>()
    val membersLoading = MutableLiveData<Boolean>(false)
    /**
     * Incremented by each from-start load; callbacks capture the value at request time and ignore
     * themselves once a newer from-start load has begun.
     */
    private var loadGeneration = 0
    /**
     * True while a from-start load is in flight; appending loads return early meanwhile, so they
     * cannot read an offset from a list about to be cleared.
     */
    private var reloading = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_members, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The arguments!! reads throw unless a Bundle was set, as newInstance does; keys missing
        // from it read as 0.
        linkupId = arguments!!.getInt("linkup_id")
        activityId = arguments!!.getInt("activity_id")
        status = arguments!!.getInt("status")
        initViews(view)
        observeLoading()
        loadMembers()
    }

    private fun initViews(view: View) {
        // Mixpanel is created here, so the tracking in acceptOrRejectRequest relies on initViews
        // having run first.
        mixpanelAPI = MixpanelAPI.getInstance(activity, "YOUR_MIXPANEL_TOKEN")
        rvData = view.findViewById(R.id.rv_data)
        rlShimmerLayout = view.findViewById(R.id.rl_shimmer_layout)
        swipyRefreshLayout = view.findViewById(R.id.swipy_refresh_layout)
        llPlaceholder = view.findViewById(R.id.ll_placeholder)

        rlShimmerLayout.visibility = View.VISIBLE

        // The layout manager comes from the layout XML, and MemberEndlessScrollListener casts it
        // to GridLayoutManager, so it has to be one.
        endlessScrollViewListener = MemberEndlessScrollListener(rvData.layoutManager)

        // The adapter starts empty and receives rows only through appendData in loadMembers.
        adapter = MemberRequestAdapter(
                activity!!, arrayListOf(), 2,
                isPendingStatus(), false,
                object: MemberRequestAdapter.MemberRequestListener {
                    override fun onAvatarClick(position: Int, model: PojoMemberRequest) {

                    }

                    // Opens the tapped user's profile with origin 'f' and the user under
                    // "friendid"; userId!! throws if the row has no user id.
                    override fun onItemClick(position: Int, model: PojoMemberRequest) {
                        val profileIntent = Intent(context, OtherUserProfileActivity::class.java)
                        val bundle = Bundle()
                        bundle.putChar("from", 'f')
                        bundle.putInt("friendid", model.userId!!)
                        bundle.putInt("friendstatus", 0)
                        profileIntent.putExtra("bundle", bundle)
                        startActivity(profileIntent)
                        activity?.overridePendingTransition(R.anim.slide_in_right, R.anim.exit)
                    }

                    override fun onItemSelected(position: Int, model: PojoMemberRequest) {

                    }

                    // The primary action sends 4 and the secondary sends 3; the tracking below
                    // labels 3 as accepted and any other value as declined.
                    override fun onActionClick(position: Int, model: PojoMemberRequest) {
                        acceptOrRejectRequest(position, model, 4)
                    }

                    override fun onSecondaryAction(position: Int, model: PojoMemberRequest) {
                        acceptOrRejectRequest(position, model, 3)
                    }
                },
        )

        val itemDecor = DividerItemDecoration(context, DividerItemDecoration.VERTICAL)
        itemDecor.setDrawable(activity!!.getDrawable(R.drawable.members_request_divider)!!)
        rvData.addItemDecoration(itemDecor)
        rvData.addOnScrollListener(endlessScrollViewListener)
        rvData.setAdapter(adapter)
        // Pulling down (direction TOP) restarts at offset 0, and pulling up appends the next page;
        // both use the current search text.
        swipyRefreshLayout.setOnRefreshListener { direction: SwipyRefreshLayoutDirection ->
            val isFromStart = direction.name == "TOP"
            loadMembers(isFromStart, getSearchText())
        }
    }

    /**
     * Returns the search field's text only while MembersActivity's search bar is visible, and
     * otherwise "", which loadMembers treats as no name filter. The cast fails under any other
     * host activity.
     */
    private fun getSearchText(): String {
        val manageActivity: MembersActivity = activity as MembersActivity
        return if (manageActivity.rlSearchView.visibility == View.VISIBLE) {
            manageActivity.etSearch.text.toString()
        } else {
            ""
        }
    }

    private fun isPendingStatus(): Boolean {
        return status == 1
    }

    /**
     * Reacts only to true values: it shows the placeholder when members is empty and hides it
     * otherwise, so a false value changes nothing.
     */
    private fun observeLoading() {
        membersLoading.observe(viewLifecycleOwner) { loading ->
            if (loading) {
                if (members.isEmpty()) {
                    llPlaceholder.visibility = View.VISIBLE
                } else {
                    llPlaceholder.visibility = View.GONE
                }
            }
        }
    }

    /**
     * The status parameter is the value sent to acceptRejectLinkups and shadows the fragment's
     * status field inside this method.
     */
    private fun acceptOrRejectRequest(position: Int, member: PojoMemberRequest, status: Int) {
        AppUtils.showProgress(activity)
        ApiClient.getAuthenticatedApi().acceptRejectLinkups(linkupId, member.userId!!, status)
                .enqueue(object: Callback<ApiResponse> {
                    override fun onFailure(call: Call<ApiResponse>, t: Throwable) {
                        AppUtils.hideProgress()
                        AppUtils.showErrorMessage(activity)
                    }

                    override fun onResponse(call: Call<ApiResponse>, response: Response<ApiResponse>) {
                        AppUtils.hideProgress()
                        if (response.code() == AppConstants.HTTP_OK) {
                            // The tapped index is dropped from both the local list and the
                            // adapter, keeping them aligned for later offsets.
                            members.removeAt(position)
                            adapter.removeItem(position)
                            membersLoading.postValue(true)
                            // getCurrentPageIndex reads the request counter shown by the activity
                            // and subtracts one, e.g. "5" becomes 4, and that is posted as the new
                            // count.
                            if (activity is MembersActivity) {
                                EventBus.getDefault()
                                        .post(CountValue(getCurrentPageIndex()))
                            }
                            // Mixpanel analytics
                            try {
                                val properties = JSONObject()
                                properties.put("linkup_id", linkupId)
                                properties.put("user_id ", member.userId)
                                if (status == 3) {
                                    mixpanelAPI.track("Linkup Activity Request Accepted", properties)
                                } else {
                                    mixpanelAPI.track("Linkup Activity Request Declined", properties)
                                }
                            } catch (ignored: Exception) {

                            }
                        }
                    }
                });
    }

    /**
     * With the defaults, a call appends the next page with no name filter. Example: with 20
     * members loaded, an append asks for offset 20, limit 20. A from-start call sets reloading,
     * raises loadGeneration from, say, 3 to 4 and asks for offset 0, and any reply still carrying
     * 3 is then ignored.
     */
    private fun loadMembers(isFromStart: Boolean = false, search: String = "") {
        if (!isFromStart && reloading) return
        if (isFromStart) {
            loadGeneration++
            reloading = true
        }
        val generation = loadGeneration
        val params = HashMap<String, String?>();
        params["linkup_id"] = linkupId.toString()
        // The request always sends "2" as status, regardless of the fragment's status argument.
        params["status"] = "2"
        params["limit"] = "20"
        if (isFromStart) {
            params["offset"] = "0"
        } else {
            params["offset"] = "${members.size}"
        }
        if (search.isNotBlank()) {
            params["name"] = search
        }
        ApiClient.getAuthenticatedApi().getMembersAndRequests(params)
                .enqueue(object: Callback<ApiResponse5> {
                    override fun onFailure(call: Call<ApiResponse5>, t: Throwable) {
                        // A reply to a superseded request returns here, leaving the UI and
                        // reloading to the newer request's callback.
                        if (generation != loadGeneration) return
                        if (isFromStart) reloading = false
                        swipyRefreshLayout.isRefreshing = false
                        rlShimmerLayout.visibility = View.GONE
                        AppUtils.showErrorMessage(activity)
                    }

                    override fun onResponse(call: Call<ApiResponse5>,
                                            response: Response<ApiResponse5>) {
                        if (generation != loadGeneration) return
                        if (isFromStart) reloading = false
                        swipyRefreshLayout.isRefreshing = false
                        rlShimmerLayout.visibility = View.GONE
                        if (response.code() == AppConstants.HTTP_OK) {
                            try {
                                // Both copies are cleared only once the fresh first page has
                                // arrived, so the old rows stay visible until then.
                                if (isFromStart) {
                                    members.clear()
                                    adapter.clearData()
                                }
                                // A null body or a failed conversion throws here, and the catch
                                // below only prints the stack trace.
                                val apiResponse = response.body()!!
                                val detailResponse = apiResponse
                                        .toResponseModel(MemberListResponse::class.java);
                                members.addAll(detailResponse.users)
                                adapter.appendData(detailResponse.users)
                                membersLoading.postValue(true)
                                // The server's totalCount is posted as the new count after each
                                // successful page.
                                EventBus.getDefault()
                                        .post(CountValue(detailResponse.totalCount))
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                    }
                });
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    fun searchMembers(search: String) {
        loadMembers(isFromStart = true, search = search)
    }

    override fun onStart() {
        super.onStart()
        // The isRegistered check keeps a restarted fragment from registering twice; registration
        // is undone only in onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            try {
                EventBus.getDefault().register(this)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    /**
     * Parses the requests count text shown in MembersActivity; non-numeric text throws
     * NumberFormatException, and a null view throws at the !! cast.
     */
    private fun getCurrentPageIndex(): Int {
        val countRaw = (activity as MembersActivity).tvRequestsCount!!.text.toString()
        return Integer.parseInt(countRaw) - 1
    }

    /**
     * Fills the three arguments that onViewCreated reads with !!, so the fragment is meant to be
     * created through this factory.
     */
    companion object Factory {
        @JvmStatic
        fun newInstance(linkupId: Int, activityId: Int, status: Int): MembersRequestsFragment {
            val membersFragment = MembersRequestsFragment()
            val bundle = Bundle()
            bundle.putInt("linkup_id", linkupId);
            bundle.putInt("activity_id", activityId);
            bundle.putInt("status", status);
            membersFragment.arguments = bundle
            return membersFragment
        }
    }

    /**
     * Each scroll-triggered load appends from members.size with the current search text, and it is
     * dropped while a from-start load is still running.
     */
    inner class MemberEndlessScrollListener(layoutManager: RecyclerView.LayoutManager?) : EndlessRecyclerOnScrollListener(layoutManager as GridLayoutManager) {
        override fun onLoadMore(current_page: Int, totalItemsCount: Int, view: RecyclerView) {
            loadMembers(isFromStart = false, search = getSearchText())
        }
    }
}
