/*
 * Shows a grid of member avatars, using the first letter of the member's first name when there is
 * no picture. With exactly 13 members, 12 cells are drawn and cell 11 becomes a "see more" label;
 * the listener is called only when that label is tapped. setMembers copies the given list.
 * removeMember chooses between a single-row removal and a full refresh by comparing the cell count
 * before and after.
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
import com.elbedex.wizapp.models.PojoMemberRequest
import com.elbedex.wizapp.utils.codec.AppUtils
import de.hdodenhof.circleimageview.CircleImageView

class MemberAdapter(
    private val context: Context,
    members: ArrayList<PojoMemberRequest>,
    private val listener: OnMemberClickListener
) : RecyclerView.Adapter<MemberAdapter.MemberViewHolder>() {

    /**
     * setMembers stores a copy, so changes to the caller's list afterwards do not reach the
     * adapter.
     */
    var members: ArrayList<PojoMemberRequest> = members
        private set

    interface OnMemberClickListener {
        fun onMemberClick(position: Int)
    }

    class MemberViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val avatar: CircleImageView = itemView.findViewById(R.id.sdv_member)
        val seeMore: AppCompatTextView = itemView.findViewById(R.id.tv_see_more)
        val placeholder: AppCompatTextView = itemView.findViewById(R.id.tv_placeholder)
    }

    fun removeMember(position: Int) {
        val oldCount = itemCount
        members.removeAt(position)
        // Going from 5 members to 4, the count drops from 5 to 4, so only that cell is animated
        // out. Going from 14 to 13, the count goes from 14 to 12, and going from 13 to 12 it stays
        // at 12, so both cases fall back to a full refresh.
        if (itemCount == oldCount - 1) notifyItemRemoved(position) else notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MemberViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_member, parent, false)
        return MemberViewHolder(view)
    }

    /**
     * Returns the first character of the decoded first name, or an empty string when the name is
     * null or blank.
     */
    private fun getFirstLetter(position: Int): String {
        val firstName = members[position].firstName
        if (firstName.isNullOrBlank()) return ""
        val normalizedName = AppUtils.decodeText(firstName)
        return normalizedName[0].toString()
    }

    override fun onBindViewHolder(holder: MemberViewHolder, position: Int) {
        val member = members[position]

        // Index 11 is the last of the 12 drawn cells. With 13 members, the members at indexes 11
        // and 12 never get an avatar.
        if (members.size == 13 && position == 11) {
            holder.seeMore.visibility = View.VISIBLE
            holder.avatar.visibility = View.GONE
            holder.placeholder.visibility = View.GONE
        } else {
            holder.seeMore.visibility = View.GONE
            val userPic = member.userPic

            if (userPic.isNullOrBlank()) {
                holder.avatar.visibility = View.GONE
                holder.placeholder.visibility = View.VISIBLE
                holder.placeholder.text = getFirstLetter(position)
            } else {
                holder.placeholder.visibility = View.GONE
                holder.avatar.visibility = View.VISIBLE

                // Same rule as in the activity list: values containing "http" are used as-is, and
                // anything else gets the uploads base prefixed.
                val imageUrl = if (userPic.contains("http")) {
                    userPic
                } else {
                    "https://media.example/uploads/" + userPic
                }

                // The launcher round icon is shown while the 100 by 100 image loads.
                Glide.with(holder.avatar.context)
                    .load(imageUrl)
                    .override(100, 100)
                    .placeholder(R.mipmap.ic_launcher_round)
                    .into(holder.avatar)
            }
        }

        // The listener is attached in every cell, but seeMore is visible only in the "see more"
        // cell, so only that cell can be tapped.
        holder.seeMore.setOnClickListener {
            listener.onMemberClick(position)
        }
    }

    // With exactly 13 members only 12 cells are shown, the last of them being the "see more" cell
    override fun getItemCount(): Int {
        return if (members.size == 13) {
            12
        } else {
            members.size
        }
    }

    fun setMembers(newMembers: List<PojoMemberRequest>) {
        this.members = ArrayList(newMembers)
        notifyDataSetChanged()
    }

}
