/*
 * Shows a group's members in a paged, searchable grid and lets the caller remove a set of selected
 * members. onViewCreated reads the group id and the read-only flag, connects the adapter, endless
 * scroll and swipe refresh, then starts the first load. loadMembers fetches twenty rows at a time
 * and appends them to members and the adapter together, while loadGeneration and reloading keep
 * stale or overlapping replies from mixing pages. GroupMembersActivity is told about selections,
 * edit visibility and the end of selection mode, and counts and group details go out on EventBus.
 * removeSelectedMembers edits the held list in place rather than reloading it.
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
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.elbedex.SwiftSpar.R
import com.elbedex.wizapp.activities.group.GroupMembersActivity
import com.elbedex.wizapp.activities.profile.OtherUserProfileActivity
import com.elbedex.wizapp.adapters2.MemberRequestAdapter
import com.elbedex.wizapp.apiClients.ApiClient
import com.elbedex.wizapp.apiClients.AppConstants
import com.elbedex.wizapp.models.ActivityGroupDetailDataModel
import com.elbedex.wizapp.models.ApiResponse5
import com.elbedex.wizapp.models.MemberListResponse
import com.elbedex.wizapp.models.PojoMemberRequest
import com.elbedex.wizapp.utils.AppPreferences
import com.elbedex.wizapp.utils.EndlessRecyclerOnScrollListener
import com.elbedex.wizapp.utils.codec.AppUtils
import com.elbedex.wizapp.utils.events.GroupDetailEvent
import com.elbedex.wizapp.utils.events.UnreadCount
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout
import org.greenrobot.eventbus.EventBus
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The members page of GroupMembersActivity: the group's members, searchable and paged. In edit
 * mode (owner) rows can be selected and removed from the group. A read-only page (history or
 * archived group) never enters edit mode.
 */
class GroupMembersFragment : Fragment() {
    lateinit var rvData: RecyclerView
    lateinit var rlShimmerLayout: RelativeLayout
    lateinit var llPlaceholder: LinearLayout
    lateinit var swipyRefreshLayout: SwipyRefreshLayout
    lateinit var adapter: MemberRequestAdapter
    private lateinit var endlessScrollListener: EndlessRecyclerOnScrollListener
    private var groupId = 0
    private var readOnly = false
    private var search = ""
    /**
     * Mirrors the adapter's rows, and its size is the offset for the next page, so it must change
     * together with the adapter.
     */
    private val members = arrayListOf<PojoMemberRequest>()
    /**
     * Raised by every load from the start, and each callback compares it with the value it
     * captured, so a reply to an older search or refresh is dropped. Example: searching "a" then
     * "ab" makes generations 1 and 2, and a late reply for 1 changes nothing.
     */
    private var loadGeneration = 0
    /**
     * True while a from-start load is pending; page requests are refused then, so no offset is
     * taken from a list that is about to be cleared.
     */
    private var reloading = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_members, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        groupId = requireArguments().getInt("group_id")
        readOnly = requireArguments().getBoolean("read_only")

        rvData = view.findViewById(R.id.rv_data)
        rlShimmerLayout = view.findViewById(R.id.rl_shimmer_layout)
        llPlaceholder = view.findViewById(R.id.ll_placeholder)
        swipyRefreshLayout = view.findViewById(R.id.swipy_refresh_layout)
        // The shimmer stays until the first reply or failure hides it.
        rlShimmerLayout.visibility = View.VISIBLE

        adapter = MemberRequestAdapter(requireActivity(), arrayListOf(), 1, false, false,
            object : MemberRequestAdapter.MemberRequestListener {
                override fun onAvatarClick(position: Int, model: PojoMemberRequest) = openProfile(model)
                override fun onItemClick(position: Int, model: PojoMemberRequest) = openProfile(model)
                // Passes the adapter's whole current selection to the activity, not just this row.
                override fun onItemSelected(position: Int, model: PojoMemberRequest) {
                    (activity as GroupMembersActivity).updateSelectedMembers(adapter.getSelectedItems())
                }
                override fun onActionClick(position: Int, model: PojoMemberRequest) {}
                override fun onSecondaryAction(position: Int, model: PojoMemberRequest) {}
            })
        // The cast needs the layout to give rv_data a GridLayoutManager; any other manager makes
        // it throw.
        endlessScrollListener = object : EndlessRecyclerOnScrollListener(rvData.layoutManager as GridLayoutManager) {
            override fun onLoadMore(page: Int, totalItemsCount: Int, view: RecyclerView?) {
                loadMembers(false)
            }
        }
        rvData.addOnScrollListener(endlessScrollListener)
        rvData.adapter = adapter
        // Pulling from the top reloads from offset 0; pulling from the bottom asks for the next
        // page.
        swipyRefreshLayout.setOnRefreshListener { direction -> loadMembers(direction.name == "TOP") }
        loadMembers(true)
    }

    private fun openProfile(model: PojoMemberRequest) {
        // The own row opens nothing.
        if (model.userId == AppPreferences(requireContext()).userId) return
        val intent = Intent(context, OtherUserProfileActivity::class.java)
        val bundle = Bundle()
        bundle.putChar("from", 'f')
        bundle.putInt("friendid", model.userId)
        bundle.putInt("friendstatus", 0)
        intent.putExtra("bundle", bundle)
        startActivity(intent)
        activity?.overridePendingTransition(R.anim.slide_in_right, R.anim.exit)
    }

    /**
     * Status "1" asks for the members; offsets continue from the rows already held.
     */
    private fun loadMembers(fromStart: Boolean) {
        // A page request during a reload is ignored. A reload always goes ahead and raises the
        // generation, which also voids any page request still in flight.
        if (!fromStart && reloading) return
        if (fromStart) {
            loadGeneration++
            reloading = true
        }
        val generation = loadGeneration
        val params = HashMap<String, String>()
        params["group_id"] = groupId.toString()
        params["status"] = "1"
        params["limit"] = "20"
        // Example: with 40 rows held, a page request sends offset "40" with limit "20"; a reload
        // sends "0".
        params["offset"] = if (fromStart) "0" else members.size.toString()
        // A blank search sends no name, so the full member list comes back.
        if (search.isNotBlank()) params["name"] = search
        ApiClient.getAuthenticatedApi().getGroupMembersAndRequests(params)
            .enqueue(object : Callback<ApiResponse5> {
                override fun onFailure(call: Call<ApiResponse5>, t: Throwable) {
                    // A stale or detached reply stops here without touching reloading, which the
                    // newer load owns.
                    if (!isAdded || generation != loadGeneration) return
                    if (fromStart) reloading = false
                    swipyRefreshLayout.isRefreshing = false
                    rlShimmerLayout.visibility = View.GONE
                    AppUtils.showErrorMessage(activity)
                }

                override fun onResponse(call: Call<ApiResponse5>, response: Response<ApiResponse5>) {
                    if (!isAdded || generation != loadGeneration) return
                    if (fromStart) reloading = false
                    swipyRefreshLayout.isRefreshing = false
                    rlShimmerLayout.visibility = View.GONE
                    // A non-OK status leaves the held rows and the placeholder as they were, after
                    // the spinners are hidden.
                    if (response.code() != AppConstants.HTTP_OK) return
                    val page = response.body()!!.toResponseModel(MemberListResponse::class.java)
                    // The list is cleared only when the reply arrives, so the old rows stay
                    // visible while a reload runs. resetState restarts the scroll listener's page
                    // counting for the new list.
                    if (fromStart) {
                        members.clear()
                        adapter.clearData()
                        endlessScrollListener.resetState()
                    }
                    members.addAll(page.users)
                    adapter.appendData(page.users)
                    // The placeholder shows only when no rows are held, whether the group is empty
                    // or a search matched nothing.
                    llPlaceholder.visibility = if (members.isEmpty()) View.VISIBLE else View.GONE
                    // The total is shown only for the unfiltered list.
                    if (search.isBlank()) EventBus.getDefault().post(UnreadCount(page.totalCount))
                    (activity as GroupMembersActivity).updateEditVisibility(readOnly)
                }
            })
    }

    /**
     * Returns the live list, not a copy; changing it also changes the offset of the next page.
     */
    fun getMembers(): ArrayList<PojoMemberRequest> = members

    /**
     * Replaces the search text and reloads from the start; a blank query returns to the full list.
     */
    fun searchMembers(query: String) {
        search = query
        loadMembers(true)
    }

    /**
     * Edit mode on: rows become selectable.
     */
    fun hideLoading() {
        adapter.setSelectable(true)
    }

    /**
     * Edit mode off: the selection is dropped.
     */
    fun showLoading() {
        adapter.setSelectable(false)
    }

    /**
     * Removes the selected members from the group in one request ("status" 2 removes, as 1 adds
     * in the suggestions screen), then leaves edit mode.
     */
    fun removeSelectedMembers(selected: ArrayList<PojoMemberRequest>) {
        val params = HashMap<String, String>()
        params["group_id"] = groupId.toString()
        params["status"] = "2"
        // Member ids go as one comma-separated string, so users 12 and 40 give "12,40".
        params["member_id"] = selected.joinToString(",") { it.userId.toString() }
        // The progress dialog is hidden on both outcomes; on failure the selection and edit mode
        // stay as they were.
        AppUtils.showProgress(activity)
        ApiClient.getAuthenticatedApi().addRemoveMemberFromGroup(params)
            .enqueue(object : Callback<ApiResponse5> {
                override fun onFailure(call: Call<ApiResponse5>, t: Throwable) {
                    AppUtils.hideProgress()
                    AppUtils.showErrorMessage(activity)
                }

                override fun onResponse(call: Call<ApiResponse5>, response: Response<ApiResponse5>) {
                    AppUtils.hideProgress()
                    // The dialog is hidden before the isAdded check, so it closes even when the
                    // page has gone.
                    if (!isAdded || response.code() != AppConstants.HTTP_OK) return
                    val ids = selected.map { it.userId }
                    // Removed rows are taken out of the held list by user id instead of being
                    // reloaded, so later page offsets follow the shortened list.
                    members.removeAll { ids.contains(it.userId) }
                    adapter.clearData()
                    // The adapter gets a new list built from members, so later edits to one do not
                    // show through in the other.
                    adapter.appendData(ArrayList(members))
                    adapter.setSelectable(false)
                    (activity as GroupMembersActivity).clearSelectionMode()
                    // The reply is read as the updated group. Only a non-zero group id counts as
                    // one, and then the new member count and the group details are posted.
                    val updated = response.body()?.toResponseModel(ActivityGroupDetailDataModel::class.java)
                    if (updated != null && updated.groupId != 0) {
                        EventBus.getDefault().post(UnreadCount(updated.member_count))
                        EventBus.getDefault().post(GroupDetailEvent(updated.groupId, updated))
                    }
                    llPlaceholder.visibility = if (members.isEmpty()) View.VISIBLE else View.GONE
                }
            })
    }

    companion object {
        /**
         * The member role, group type and group are decided by GroupMembersActivity, which also
         * shows or hides the edit controls; this page needs the group id and the read-only flag.
         */
        @JvmStatic
        fun newInstance(
            groupId: Int,
            memberRole: Int,
            groupType: Int,
            groupDetails: ActivityGroupDetailDataModel,
            readOnly: Boolean
        ): GroupMembersFragment {
            // Only the group id and the read-only flag are stored in the arguments, which
            // onViewCreated reads back with requireArguments.
            val fragment = GroupMembersFragment()
            val bundle = Bundle()
            bundle.putInt("group_id", groupId)
            bundle.putBoolean("read_only", readOnly)
            fragment.arguments = bundle
            return fragment
        }
    }
}
