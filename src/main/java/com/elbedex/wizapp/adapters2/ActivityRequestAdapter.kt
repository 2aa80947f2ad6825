/*
 * Shows a list of activity invitations as rows. Each row has an avatar or the person's initials,
 * their name, a description with the activity name in bold, a relative time, a premium badge and
 * an activity icon. Row, accept and reject taps go to the listener with the bound position and the
 * item at that index. addItems either takes the caller's list outright or appends to the current
 * one, while clearItems and removeItem change the list and redraw every row.
 */
package com.elbedex.wizapp.adapters2

import android.content.Context
import android.text.Html
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.emoji.widget.EmojiAppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.elbedex.SwiftSpar.R
import com.elbedex.wizapp.models.activity.PojoLinkupActivity
import com.elbedex.wizapp.utils.codec.AppUtils
import de.hdodenhof.circleimageview.CircleImageView
import java.util.Locale

class ActivityRequestAdapter(
    items: ArrayList<PojoLinkupActivity>,
    private val context: Context,
    private val listener: OnActivityActionListener
) : RecyclerView.Adapter<ActivityRequestAdapter.ActivityViewHolder>() {

    /**
     * Assignment shares the list by reference, so when addItems adopts a list, later appends and
     * removals here also change the caller's list.
     */
    var items: ArrayList<PojoLinkupActivity> = items
        private set

    interface OnActivityActionListener {
        fun onItemClick(position: Int, item: PojoLinkupActivity)
        fun onRejectClick(position: Int, item: PojoLinkupActivity)
        fun onAcceptClick(position: Int, item: PojoLinkupActivity)
    }

    class ActivityViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val avatar: CircleImageView = view.findViewById(R.id.sdv_image)
        val name: EmojiAppCompatTextView = view.findViewById(R.id.tv_name)
        val description: AppCompatTextView = view.findViewById(R.id.tv_description)
        val time: AppCompatTextView = view.findViewById(R.id.tv_time)
        val rejectButton: AppCompatImageView = view.findViewById(R.id.iv_reject)
        val acceptButton: AppCompatImageView = view.findViewById(R.id.iv_accept)
        val parentLayout: ConstraintLayout = view.findViewById(R.id.parent)
        val badge: AppCompatImageView = view.findViewById(R.id.iv_badge)
        val placeholder: AppCompatTextView = view.findViewById(R.id.tv_placeholder)
        val mutualFriendIcon: ImageView = view.findViewById(R.id.ivMutualFriend)
        val preferenceIcon: ImageView = view.findViewById(R.id.ivPreference1)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ActivityViewHolder {
        return ActivityViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_activity_request, parent, false)
        )
    }

    override fun onBindViewHolder(holder: ActivityViewHolder, position: Int) {
        val item = items[position]

        // ===== IMAGE LOGIC =====
        val userPic = item.userPic

        // A null or blank picture shows the initials placeholder instead of loading an image;
        // otherwise the placeholder is hidden.
        if (userPic.isNullOrBlank()) {
            holder.placeholder.visibility = View.VISIBLE
            holder.placeholder.text = AppUtils.getInitials(item.firstName)
        } else {
            holder.placeholder.visibility = View.GONE

            // Any value containing "http" is loaded as given; anything else is taken as a bare
            // file name and prefixed with the uploads base, so "a.jpg" becomes that base followed
            // by "a.jpg".
            val imageUrl = if (userPic.contains("http")) {
                userPic
            } else {
                "https://media.example/uploads/" + userPic
            }

            // override makes Glide decode the image at 120 by 120 pixels rather than at its full
            // size.
            Glide.with(context)
                .load(imageUrl)
                .override(120, 120)
                .into(holder.avatar)
        }

        // ===== NAME =====
        val fullName = AppUtils.decodeText("${item.firstName} ${item.lastName}")
        // trim drops the space left between the two parts when either name is empty.
        holder.name.text = fullName.trim()

        // ===== DESCRIPTION =====
        val invitedText = context.getString(R.string.invited_you_for)
            .replace("#1$", "<b>${TextUtils.htmlEncode(item.activityName.toString())}</b>")

        // The activity name is HTML-escaped before it is wrapped in bold tags, so "A&B" becomes
        // "A&amp;B" and markup in a name shows as text; fromHtml then renders only the bold.
        holder.description.text = Html.fromHtml(invitedText)

        // ===== TIME =====
        item.notificationCreatedAt?.let {
            // The relative time is lowercased using the device's default locale; a missing
            // timestamp shows "-".
            holder.time.text = AppUtils.formatTimeAgo(it, context).lowercase(Locale.getDefault())
        } ?: run {
            holder.time.text = "-"
        }

        // ===== BADGE =====
        holder.badge.visibility =
            if (item.subscriptionPremium == 1) View.VISIBLE else View.GONE

        // ===== ICONS =====
        holder.mutualFriendIcon.visibility = View.VISIBLE

        // A blank activity picture hides the preference icon; otherwise it is loaded at 120 by 120
        // through buildImageUri.
        if (item.activityPic.isBlank()) {
            holder.preferenceIcon.visibility = View.GONE
        } else {
            holder.preferenceIcon.visibility = View.VISIBLE

            val imageUri = com.elbedex.wizapp.utils.codec.AppUtils.buildImageUri(item.activityPic)

            Glide.with(context)
                .load(imageUri)
                .override(120, 120)
                .into(holder.preferenceIcon)
        }

        // ===== CLICK LISTENERS =====
        holder.parentLayout.setOnClickListener {
            // position is captured at bind time, but the item is read from items when the tap
            // happens. Both match only while rows are rebound after list changes, which clearItems
            // and removeItem force through notifyDataSetChanged.
            listener.onItemClick(position, items[position])
        }

        holder.acceptButton.setOnClickListener {
            listener.onAcceptClick(position, items[position])
        }

        holder.rejectButton.setOnClickListener {
            listener.onRejectClick(position, items[position])
        }
    }

    override fun getItemCount(): Int = items.size

    /**
     * With 10 items and 5 new ones, the new rows are announced as inserted at positions 10 to 14.
     * An empty list is replaced by newItems with a full refresh. Any exception during the append
     * is printed and swallowed.
     */
    fun addItems(newItems: ArrayList<PojoLinkupActivity>) {
        if (items.isEmpty()) {
            items = newItems
            notifyDataSetChanged()
        } else {
            try {
                val startPos = items.size
                items.addAll(newItems)
                notifyItemRangeInserted(startPos, newItems.size)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    fun clearItems() {
        items.clear()
        notifyDataSetChanged()
    }

    fun removeItem(position: Int) {
        // removeAt throws if position is outside 0 until items.size.
        items.removeAt(position)
        notifyDataSetChanged()
    }
}
