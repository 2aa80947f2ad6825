/*
 * Shows pending group invitation requests as a list, one row per ActivityGroupDetailDataModel.
 * onBindViewHolder fills a row with the admin's avatar or a text placeholder, the activity
 * picture, an invitation sentence, a relative time and a premium badge. It routes row, accept and
 * reject taps to the RequestActionListener. appendData replaces or extends the backing list, and
 * clearData and removeItem shrink it; each of them notifies the RecyclerView so the rows rebind.
 */
package com.elbedex.wizapp.activityadapters

import android.content.Context
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.emoji.widget.EmojiAppCompatTextView
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.elbedex.SwiftSpar.R
import com.elbedex.wizapp.models.ActivityGroupDetailDataModel
import com.elbedex.wizapp.utils.codec.AppUtils
import com.facebook.drawee.view.SimpleDraweeView

import de.hdodenhof.circleimageview.CircleImageView

class RequestsAdapter(
        data: ArrayList<ActivityGroupDetailDataModel>,
        private val context: Context,
        private val listener: RequestActionListener) : RecyclerView.Adapter<RequestsAdapter.RequestViewHolder>() {
    companion object {
        /**
         * Prefix for image paths stored without a scheme; both the admin avatar and the activity
         * picture are built from it.
         */
        private val baseUrl = "https://storage.example/uploads/"
    }

    /**
     * Readable from outside but only replaced inside this class; appendData may swap it for the
     * caller's own list.
     */
    var data = data
        private set

    /**
     * When the list is empty, the incoming list itself becomes the backing list and everything
     * redraws. Otherwise the items are copied onto the end and only the new range is announced:
     * with 5 rows and 3 new items, rows 5 to 7 are reported as inserted.
     */
    fun appendData(items: ArrayList<ActivityGroupDetailDataModel>) {
        if (data.isEmpty()) {
            data = items
            notifyDataSetChanged()
        } else {
            val oldSize = data.size
            data.addAll(items)
            notifyItemRangeInserted(oldSize, items.size)
        }
    }

    fun clearData() {
        data.clear()
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = data.size

    override fun onBindViewHolder(holder: RequestViewHolder, position: Int) {
        val item = data[position]
        // An admin id of 0 makes the row show the unknown-user text. The name is overwritten on
        // the model itself, so the placeholder initials and the name label below both use it.
        if (item.groupAdmin == 0) {
            item.admin_name = context.getString(R.string.unknown)
        }
        if (item.admin_pic.isNullOrBlank()) {
            holder.placeholder.visibility = View.VISIBLE
            holder.placeholder.text = AppUtils.capitalizeWords(AppUtils.decodeText(item.admin_name))
        } else {
            holder.placeholder.visibility = View.GONE
            val adminPic = item.admin_pic!!
            // Paths without "http" are treated as relative and prefixed, so "a.jpg" becomes the
            // base prefix followed by "a.jpg". A full URL is loaded as it stands.
            val imageUrl = if (!adminPic.contains("http")) baseUrl + adminPic else adminPic
            Glide.with(context)
                    .load(imageUrl)
                    .override(120, 120)
                    .into(holder.avatar)
        }

        if (item.activity_pic != null) {
            val uri = Uri.parse(baseUrl + item.activity_pic + "&w=80&h=80")
            Glide.with(context)
                    .load(uri)
                    .dontAnimate()
                    .override(Integer.MIN_VALUE, Integer.MIN_VALUE)
                    .into(holder.preview)
        } else {
            // Holders are recycled, so the pending load is cancelled; otherwise a previous row's
            // picture could finish loading into this row.
            Glide.with(context).clear(holder.preview)
            holder.preview.setImageDrawable(null)
        }

        holder.name.text = AppUtils.decodeText(item.admin_name)
        // The string resource holds a literal "#1$" marker, which is swapped for "@" plus the
        // decoded group name; a group named Runners puts "@Runners" in its place.
        val description =
                context.getString(R.string.invited_you_for)
                        .replace(
                                "#1\$",
                                "@" + AppUtils.decodeText(item.groupName))
        holder.description.text = description

        if (item.notificationCreatedAt != null) {
            // The relative time is lowercased in the device locale, and rows with no creation time
            // show "-".
            holder.time.text = AppUtils.formatTimeAgo(item.notificationCreatedAt, context).lowercase(java.util.Locale.getDefault())
        } else holder.time.text = "-"

        holder.badge.visibility = if (item.subscriptionPremium == 1) View.VISIBLE else View.GONE

        // Each listener captures the position at bind time and reads the item from data only when
        // tapped.
        holder.container.setOnClickListener { listener.onItemClick(position, data[position]) }

        holder.acceptButton.setOnClickListener { listener.onAccept(position, data[position]) }

        holder.rejectButton.setOnClickListener { listener.onReject(position, data[position]) }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RequestViewHolder {
        val listItem = LayoutInflater.from(parent.context).inflate(R.layout.item_activity_request, parent, false)
        return RequestViewHolder(listItem)
    }

    fun removeItem(position: Int) {
        data.removeAt(position)
        // A full refresh, rather than an item removal, rebinds every row, so the listeners pick up
        // the shifted positions.
        notifyDataSetChanged()
    }

    class RequestViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val avatar: CircleImageView = itemView.findViewById<View>(R.id.sdv_image) as CircleImageView
        val name: EmojiAppCompatTextView = itemView.findViewById(R.id.tv_name) as EmojiAppCompatTextView
        val description: AppCompatTextView = itemView.findViewById(R.id.tv_description) as AppCompatTextView
        val time: AppCompatTextView = itemView.findViewById(R.id.tv_time) as AppCompatTextView
        val rejectButton: AppCompatImageView = itemView.findViewById(R.id.iv_reject) as AppCompatImageView
        val acceptButton: AppCompatImageView = itemView.findViewById(R.id.iv_accept) as AppCompatImageView
        val container: ConstraintLayout = itemView.findViewById(R.id.parent) as ConstraintLayout
        val badge: AppCompatImageView = itemView.findViewById(R.id.iv_badge) as AppCompatImageView
        val placeholder: AppCompatTextView = itemView.findViewById<View>(R.id.tv_placeholder) as AppCompatTextView
        val preview: SimpleDraweeView = itemView.findViewById<View>(R.id.ivPreference1) as SimpleDraweeView
    }

    /**
     * Implemented by the host to handle row, accept and reject taps; each call gets the position
     * the row was bound with and the item now at that position.
     */
    interface RequestActionListener {
        fun onAccept(position: Int, item: ActivityGroupDetailDataModel)

        fun onReject(position: Int, item: ActivityGroupDetailDataModel)

        fun onItemClick(position: Int, item: ActivityGroupDetailDataModel)
    }
}
