/*
 * Shows one row per entry of the items list and keeps two kinds of state in step: the adapter-wide
 * selectable flag and each item's selected flag. onBindViewHolder fills the name and avatar. It
 * then picks which of the accept, decline, select and progress views appear, from listType,
 * showActions, selectable and the item's showActionLoader, and routes taps to the listener.
 * setSelectable changes the first flag and redraws all rows, a tap in select mode flips the second
 * and redraws that row, and getSelectedItems reads the result back.
 */
package com.elbedex.wizapp.adapters2

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.elbedex.SwiftSpar.R
import com.elbedex.wizapp.models.PojoMemberRequest
import com.elbedex.wizapp.utils.codec.AppUtils
import de.hdodenhof.circleimageview.CircleImageView

/**
 * Rows of the members of a linkup or group, or of the join requests to it.
 *
 * @param listType 1 lists members, 2 lists join requests.
 * @param showActions true when the viewer may accept or decline a request (the owner).
 * @param selectable true while the member list is in edit mode; a tap then selects the row.
 */
class MemberRequestAdapter(
    private val context: Context,
    val items: ArrayList<PojoMemberRequest>,
    private val listType: Int,
    private val showActions: Boolean,
    private var selectable: Boolean,
    private val listener: MemberRequestListener
) : RecyclerView.Adapter<MemberRequestAdapter.MemberRequestViewHolder>() {

    /**
     * Each callback gets the position read at tap time and the item captured when the row was
     * bound.
     */
    interface MemberRequestListener {
        fun onAvatarClick(position: Int, model: PojoMemberRequest)
        fun onItemClick(position: Int, model: PojoMemberRequest)
        fun onItemSelected(position: Int, model: PojoMemberRequest)
        fun onActionClick(position: Int, model: PojoMemberRequest)
        fun onSecondaryAction(position: Int, model: PojoMemberRequest)
    }

    class MemberRequestViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val avatar: CircleImageView = view.findViewById(R.id.civ_member)
        val name: AppCompatTextView = view.findViewById(R.id.tv_member_name)
        val decline: AppCompatTextView = view.findViewById(R.id.tv_decline)
        val accept: AppCompatTextView = view.findViewById(R.id.tv_accept)
        val select: AppCompatImageView = view.findViewById(R.id.iv_select)
        val progress: ProgressBar = view.findViewById(R.id.progress_action)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MemberRequestViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_member_request, parent, false)
        return MemberRequestViewHolder(view)
    }

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: MemberRequestViewHolder, position: Int) {
        val item = items[position]
        holder.name.text = AppUtils.decodeText(
            AppUtils.joinNonEmpty(item.firstName, item.lastName)
        )
        // Blocked users keep the placeholder instead of their picture.
        if (item.block == 0 && item.userPic.isNotBlank()) {
            Glide.with(context)
                .load(AppUtils.buildImageUri(item.userPic))
                .placeholder(R.mipmap.defaultavatar)
                .into(holder.avatar)
        } else {
            // Setting the placeholder here also replaces a picture that a recycled row may still
            // hold from its last item.
            holder.avatar.setImageResource(R.mipmap.defaultavatar)
        }

        // Example: listType 2, showActions true and selectable false make actionsShown true; if
        // showActionLoader is then true, the spinner shows and both buttons hide. Select mode
        // hides the buttons whatever the list type.
        val actionsShown = listType == 2 && showActions && !selectable
        // Every visibility is set on each bind, since a recycled row keeps whatever its previous
        // item set.
        holder.progress.visibility = if (item.showActionLoader) View.VISIBLE else View.GONE
        holder.decline.visibility = if (actionsShown && !item.showActionLoader) View.VISIBLE else View.GONE
        holder.accept.visibility = if (actionsShown && !item.showActionLoader) View.VISIBLE else View.GONE
        holder.select.visibility = if (selectable) View.VISIBLE else View.GONE
        holder.select.isSelected = item.selected

        holder.avatar.setOnClickListener { listener.onAvatarClick(holder.adapterPosition, item) }
        // The decline view reports through onActionClick and the accept view through
        // onSecondaryAction.
        holder.decline.setOnClickListener { listener.onActionClick(holder.adapterPosition, item) }
        holder.accept.setOnClickListener { listener.onSecondaryAction(holder.adapterPosition, item) }
        holder.itemView.setOnClickListener {
            if (selectable) {
                // The flag is set on the shared item, so getSelectedItems sees it, and
                // notifyItemChanged rebinds the row so the select icon follows it.
                item.selected = !item.selected
                notifyItemChanged(holder.adapterPosition)
                listener.onItemSelected(holder.adapterPosition, item)
            } else {
                listener.onItemClick(holder.adapterPosition, item)
            }
        }
    }

    /**
     * Example: with 10 rows, appending 5 reports positions 10 to 14 as inserted; an empty list
     * reports a range of zero.
     */
    fun appendData(data: List<PojoMemberRequest>) {
        val start = items.size
        items.addAll(data)
        notifyItemRangeInserted(start, data.size)
    }

    fun clearData() {
        items.clear()
        notifyDataSetChanged()
    }

    /**
     * Rows after position move up one place, and the range change rebinds them from position on.
     */
    fun removeItem(position: Int) {
        items.removeAt(position)
        notifyItemRemoved(position)
        notifyItemRangeChanged(position, items.size)
    }

    /**
     * Turning selection off also clears every row's selected flag.
     */
    fun setSelectable(selectable: Boolean) {
        // The field is assigned before the redraw because onBindViewHolder reads it for every row.
        this.selectable = selectable
        if (!selectable) items.forEach { it.selected = false }
        notifyDataSetChanged()
    }

    /**
     * A new list of the flagged items in list order, empty when none is flagged.
     */
    fun getSelectedItems(): ArrayList<PojoMemberRequest> = ArrayList(items.filter { it.selected })
}
