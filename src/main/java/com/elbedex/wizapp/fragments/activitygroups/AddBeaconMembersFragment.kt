/*
 * Loads the group's contacts and people suggestions in one request and shows each in its own
 * AddMemberAdapter section, hiding any section that comes back empty. Both adapters share one
 * listener: a tap opens the person's profile, a friend change updates every row of that person,
 * and an invite posts to addRemoveMemberFromGroup. After a successful invite the row's invite
 * status is set to 2 locally, and ItemStatus and GroupDetailEvent go out on EventBus.
 * updateMemberStatusOnly and updateMemberStatus are public, so status changes made elsewhere can
 * be applied to these rows.
 */
package com.elbedex.wizapp.fragments.activitygroups

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.elbedex.SwiftSpar.R
import com.elbedex.wizapp.activities.ContactsSuggestionsActivity
import com.elbedex.wizapp.activities.profile.OtherUserProfileActivity
import com.elbedex.wizapp.adapters2.AddMemberAdapter
import com.elbedex.wizapp.apiClients.ApiClient
import com.elbedex.wizapp.apiClients.AppConstants
import com.elbedex.wizapp.models.ActivityGroupDetailDataModel
import com.elbedex.wizapp.models.ApiResponse5
import com.elbedex.wizapp.models.ContactSuggestions
import com.elbedex.wizapp.models.UserSummary
import com.elbedex.wizapp.utils.IntentKeys
import com.elbedex.wizapp.utils.codec.AppUtils
import com.elbedex.wizapp.utils.events.GroupDetailEvent
import com.elbedex.wizapp.utils.events.ItemStatus
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import org.greenrobot.eventbus.EventBus

/**
 * The add-members page of GroupMembersActivity: the first contacts and people suggestions for the
 * group, each with a "see all" that opens ContactsSuggestionsActivity for groups (activity_type 2).
 * Inviting adds the person to the group's invitations.
 */
class AddBeaconMembersFragment : Fragment() {
    private lateinit var rvContacts: RecyclerView
    private lateinit var rvSuggestions: RecyclerView
    private lateinit var llContacts: LinearLayout
    private lateinit var llSuggestions: LinearLayout
    private lateinit var tvContactsSeeAll: AppCompatTextView
    private lateinit var tvSuggestionsSeeAll: AppCompatTextView
    private lateinit var rlShimmerLayout: RelativeLayout
    private lateinit var llPlaceholder: LinearLayout
    private lateinit var contactsAdapter: AddMemberAdapter
    private lateinit var suggestionsAdapter: AddMemberAdapter
    /**
     * Set from the arguments in onViewCreated. Every request and the see-all screen use it.
     */
    private var groupId = 0

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_add_beacon_members, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        groupId = requireArguments().getInt("group_id")

        rvContacts = view.findViewById(R.id.rv_contacts)
        rvSuggestions = view.findViewById(R.id.rv_suggestions)
        llContacts = view.findViewById(R.id.ll_contacts)
        llSuggestions = view.findViewById(R.id.ll_suggestions)
        tvContactsSeeAll = view.findViewById(R.id.tv_contacts_see_all)
        tvSuggestionsSeeAll = view.findViewById(R.id.tv_suggestions_see_all)
        rlShimmerLayout = view.findViewById(R.id.rl_shimmer_layout)
        llPlaceholder = view.findViewById(R.id.ll_placeholder)

        val listener = object : AddMemberAdapter.ActionListener {
            override fun onItemClicked(position: Int, model: UserSummary) {
                // Uses the same profile extras as the members page: "from" 'f', the person's id
                // and friend status 0.
                val intent = Intent(context, OtherUserProfileActivity::class.java)
                val bundle = Bundle()
                bundle.putChar("from", 'f')
                bundle.putInt("friendid", model.user_id)
                bundle.putInt("friendstatus", 0)
                intent.putExtra("bundle", bundle)
                startActivity(intent)
            }

            override fun onFriendStatusChanged(status: Int, userId: Int) {
                // The same person may be listed in both sections.
                updateMemberStatus(userId, status)
            }

            override fun onInviteRequested(position: Int, model: UserSummary) = inviteMember(model)
        }
        // Both sections use the same adapter settings and listener, so a person listed in both
        // behaves the same way in each.
        contactsAdapter = AddMemberAdapter(requireActivity(), arrayListOf(), true, listener, true)
        suggestionsAdapter = AddMemberAdapter(requireActivity(), arrayListOf(), true, listener, true)
        rvContacts.adapter = contactsAdapter
        rvSuggestions.adapter = suggestionsAdapter
        // 1 opens the full contacts list and 2 the full suggestions; the number travels as the
        // fromKey extra.
        tvContactsSeeAll.setOnClickListener { openAll(1) }
        tvSuggestionsSeeAll.setOnClickListener { openAll(2) }
        loadSuggestions()
    }

    private fun openAll(type: Int) {
        val intent = Intent(context, ContactsSuggestionsActivity::class.java)
        intent.putExtra(IntentKeys.fromKey, type)
        intent.putExtra("activity_type", 2)
        intent.putExtra("group_id", groupId)
        startActivity(intent)
    }

    /**
     * Status "0" asks for both lists at once.
     */
    private fun loadSuggestions() {
        // Offset 0 with limit 20 fetches only a first page. Each load replaces both sections
        // rather than appending to them.
        val params = HashMap<String, String>()
        params["group_id"] = groupId.toString()
        params["status"] = "0"
        params["limit"] = "20"
        params["offset"] = "0"
        rlShimmerLayout.visibility = View.VISIBLE
        ApiClient.getAuthenticatedApi().getGroupContactsSuggestions(params).enqueue(object : Callback<ApiResponse5> {
            override fun onFailure(call: Call<ApiResponse5>, t: Throwable) {
                if (!isAdded) return
                rlShimmerLayout.visibility = View.GONE
                AppUtils.showErrorMessage(activity)
            }

            override fun onResponse(call: Call<ApiResponse5>, response: Response<ApiResponse5>) {
                if (!isAdded) return
                rlShimmerLayout.visibility = View.GONE
                if (response.code() != AppConstants.HTTP_OK) return
                val data = response.body()!!.toResponseModel(ContactSuggestions::class.java)
                // Everyone in the contacts list is marked as friend 1 before display, whatever the
                // server sent.
                data.contactFriends.forEach { it.friend = 1 }
                contactsAdapter.clearItems()
                contactsAdapter.addItems(data.contactFriends)
                suggestionsAdapter.clearItems()
                suggestionsAdapter.addItems(data.peopleSuggestions)
                llContacts.visibility = if (data.contactFriends.isEmpty()) View.GONE else View.VISIBLE
                llSuggestions.visibility = if (data.peopleSuggestions.isEmpty()) View.GONE else View.VISIBLE
                // "See all" appears only when more rows arrived than the adapter previews. For
                // example, a section with exactly PREVIEW_SIZE rows shows no link, while one more
                // row shows it.
                tvContactsSeeAll.visibility =
                    if (data.contactFriends.size > AddMemberAdapter.PREVIEW_SIZE) View.VISIBLE else View.GONE
                tvSuggestionsSeeAll.visibility =
                    if (data.peopleSuggestions.size > AddMemberAdapter.PREVIEW_SIZE) View.VISIBLE else View.GONE
                // The placeholder shows only when both sections are empty.
                llPlaceholder.visibility =
                    if (data.contactFriends.isEmpty() && data.peopleSuggestions.isEmpty()) View.VISIBLE else View.GONE
            }
        })
    }

    /**
     * "status" 1 adds the person to the group's invitations, as the full suggestions screen does.
     */
    private fun inviteMember(user: UserSummary) {
        val params = HashMap<String, String>()
        params["group_id"] = groupId.toString()
        params["status"] = "1"
        params["member_id"] = user.user_id.toString()
        ApiClient.getAuthenticatedApi().addRemoveMemberFromGroup(params)
            .enqueue(object : Callback<ApiResponse5> {
                override fun onResponse(call: Call<ApiResponse5>, response: Response<ApiResponse5>) {
                    // Only HTTP 200 counts, and the local status, the ItemStatus broadcast and the
                    // group update all depend on it. Any other code shows nothing.
                    if (response.code() != AppConstants.HTTP_OK) return
                    // The row shows invite status 2 at once, and ItemStatus carries the same id
                    // and status to other listeners.
                    updateMemberStatusOnly(user.user_id, 2)
                    EventBus.getDefault().post(ItemStatus(user.user_id, 2))
                    // The reply is also read as the group's details. A missing body or a group id
                    // of 0 posts no GroupDetailEvent.
                    val updated = response.body()?.toResponseModel(ActivityGroupDetailDataModel::class.java)
                    if (updated != null && updated.groupId != 0) EventBus.getDefault().post(GroupDetailEvent(updated.groupId, updated))
                }

                override fun onFailure(call: Call<ApiResponse5>, t: Throwable) {
                    AppUtils.showErrorMessage(activity)
                }
            })
    }

    /**
     * Sets the invite status of this user's row in each section (ItemStatus from the full lists).
     */
    fun updateMemberStatusOnly(userId: Int, status: Int) {
        // Calls made before onViewCreated has built the adapters return here instead of throwing.
        if (!::contactsAdapter.isInitialized) return
        for (adapter in listOf(contactsAdapter, suggestionsAdapter)) {
            // Only the first row of this user in each section is changed.
            val index = adapter.items.indexOfFirst { it.user_id == userId }
            if (index >= 0) {
                adapter.items[index].inviteStatus = status
                adapter.notifyItemChanged(index)
                continue
            }
        }
    }

    /**
     * Sets the friend status of every row holding this user (RecordStatus from the full lists).
     */
    fun updateMemberStatus(userId: Int, status: Int) {
        if (!::contactsAdapter.isInitialized) return
        for (adapter in listOf(contactsAdapter, suggestionsAdapter)) {
            // Every matching row is changed, so repeated rows of the same user within a section
            // are all updated.
            adapter.items.forEachIndexed { index, user ->
                if (user.user_id == userId) {
                    user.friend = status
                    adapter.notifyItemChanged(index)
                }
            }
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(
            groupId: Int,
            memberRole: Int,
            groupType: Int,
            groupDetails: ActivityGroupDetailDataModel
        ): AddBeaconMembersFragment {
            // Only the group id reaches the arguments; the other parameters are not stored.
            val fragment = AddBeaconMembersFragment()
            val bundle = Bundle()
            bundle.putInt("group_id", groupId)
            fragment.arguments = bundle
            return fragment
        }
    }
}
