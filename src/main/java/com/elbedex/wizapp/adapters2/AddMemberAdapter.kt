/*
 * Binds UserSummary rows with a friend button and an optional invite button, and forwards row and
 * invite taps to the ActionListener. The friend button calls the server itself and, on an HTTP OK,
 * updates the row's friend value, refreshes that row and reports the new status to the listener.
 * In preview mode the row count is capped while the full list is kept, and addItems/clearItems
 * change the list in place with matching notifications.
 */
package com.elbedex.wizapp.adapters2

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.elbedex.SwiftSpar.R
import com.elbedex.wizapp.apiClients.ApiClient
import com.elbedex.wizapp.apiClients.AppConstants
import com.elbedex.wizapp.models.ApiResponse
import com.elbedex.wizapp.models.UserSummary
import com.elbedex.wizapp.utils.AppPreferences
import com.elbedex.wizapp.utils.codec.AppUtils
import de.hdodenhof.circleimageview.CircleImageView
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * People who can be added to a linkup or group: contacts and suggestions. Each row has a friend
 * button (add / cancel request) and, when canInvite is set, an invite button; an invited row
 * (inviteStatus 2) shows the invited label instead.
 *
 * @param preview true for the short lists of AddBeaconMembersFragment, which show at most
 * PREVIEW_SIZE rows.
 */
class AddMemberAdapter(
    private val context: Context,
    val items: ArrayList<UserSummary>,
    private val preview: Boolean,
    private val listener: ActionListener,
    private val canInvite: Boolean
) : RecyclerView.Adapter<AddMemberAdapter.AddMemberViewHolder>() {

    /**
     * Row and invite taps go straight to the caller; the friend callback fires only after a
     * successful server reply.
     */
    interface ActionListener {
        fun onItemClicked(position: Int, model: UserSummary)
        fun onFriendStatusChanged(status: Int, userId: Int)
        fun onInviteRequested(position: Int, model: UserSummary)
    }

    class AddMemberViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val avatar: CircleImageView = view.findViewById(R.id.civ_member)
        val name: AppCompatTextView = view.findViewById(R.id.tv_member_name)
        val friend: AppCompatTextView = view.findViewById(R.id.tv_friend)
        val invite: AppCompatTextView = view.findViewById(R.id.tv_invite)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AddMemberViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_add_member, parent, false)
        return AddMemberViewHolder(view)
    }

    /**
     * Caps only what is shown, e.g. 12 items in preview mode show 5 rows while all 12 stay in
     * items.
     */
    override fun getItemCount(): Int = if (preview) minOf(items.size, PREVIEW_SIZE) else items.size

    override fun onBindViewHolder(holder: AddMemberViewHolder, position: Int) {
        val user = items[position]
        holder.name.text = AppUtils.decodeText(AppUtils.joinNonEmpty(user.first_name, user.last_name))
        // Blocked users and blank pictures both get the default avatar; every branch sets an
        // image, so a recycled row never keeps the previous user's picture.
        if (user.is_block == 0 && !user.user_pic.isNullOrBlank()) {
            Glide.with(context).load(AppUtils.buildImageUri(user.user_pic))
                .placeholder(R.mipmap.defaultavatar).into(holder.avatar)
        } else {
            holder.avatar.setImageResource(R.mipmap.defaultavatar)
        }

        // Friend status: 1 friends, 2 request sent (tap cancels), 0 none (tap sends one).
        when (user.friend) {
            1 -> holder.friend.visibility = View.GONE
            2 -> {
                holder.friend.visibility = View.VISIBLE
                holder.friend.text = context.getString(R.string.strrequest)
            }
            else -> {
                holder.friend.visibility = View.VISIBLE
                holder.friend.text = context.getString(R.string.stradd)
            }
        }
        // The position is read at tap time so later inserts or removals don't shift which user is
        // changed.
        holder.friend.setOnClickListener { toggleFriendRequest(holder.adapterPosition) }

        if (!canInvite) {
            holder.invite.visibility = View.GONE
        } else {
            holder.invite.visibility = View.VISIBLE
            holder.invite.text = context.getString(if (user.inviteStatus == 2) R.string.invited else R.string.invite)
            // An invited row stays visible but cannot be tapped again.
            holder.invite.isEnabled = user.inviteStatus != 2
        }
        holder.invite.setOnClickListener { listener.onInviteRequested(holder.adapterPosition, user) }
        // The user object is the one captured at bind, while the position is read at tap time.
        holder.itemView.setOnClickListener { listener.onItemClicked(holder.adapterPosition, user) }
    }

    private fun toggleFriendRequest(position: Int) {
        val user = items[position]
        // The current status decides the call: 2 cancels the pending request, any other value
        // sends a new one.
        val cancel = user.friend == 2
        val call: Call<ApiResponse> = if (cancel) {
            ApiClient.getAuthenticatedApi().cancelFriendRequest(user.user_id)
        } else {
            ApiClient.getAuthenticatedApi().sendFriendRequest(AppPreferences(context).userId, user.user_id)
        }
        call.enqueue(object : Callback<ApiResponse> {
            override fun onResponse(call: Call<ApiResponse>, response: Response<ApiResponse>) {
                // Success is judged by the HTTP status code alone; the body is not read.
                if (response.code() == AppConstants.HTTP_OK) {
                    // A cancel goes back to 0 and a send becomes 2 (pending); this code never sets
                    // 1.
                    user.friend = if (cancel) 0 else 2
                    // Looks the user up again because the list may have changed during the
                    // request.
                    notifyItemChanged(items.indexOf(user))
                    listener.onFriendStatusChanged(user.friend, user.user_id)
                }
            }

            override fun onFailure(call: Call<ApiResponse>, t: Throwable) {
                // On failure the status is left as it was and only an error message is shown.
                AppUtils.showErrorMessage(context)
            }
        })
    }

    fun addItems(list: List<UserSummary>) {
        // With preview on both counts are capped, e.g. 3 shown plus 4 added gives 2 rows inserted
        // at 3; without preview, 10 plus 4 gives 4 inserted at 10.
        val start = itemCount
        items.addAll(list)
        notifyItemRangeInserted(start, itemCount - start)
    }

    fun clearItems() {
        items.clear()
        // Redraws all rows because the removed range is no longer known after clearing.
        notifyDataSetChanged()
    }

    companion object {
        /**
         * The row limit for preview mode.
         */
        const val PREVIEW_SIZE = 5
    }
}
