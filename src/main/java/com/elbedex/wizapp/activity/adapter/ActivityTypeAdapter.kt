/*
 * Shows a list of activity types as selectable tiles, each with its name, an image loaded from a
 * remote address, and a background that follows the item's `selected` flag. A tap flips that flag
 * directly on the object in `types`, redraws only that row and then reports the position and item
 * to `ActivityTypeListener`. Selection state lives on the model objects, so any holder of the same
 * list sees the change. Other items are not cleared, so several types can be selected at once.
 */
package com.elbedex.wizapp.activity.adapter

import android.content.Context
import android.net.Uri
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.Target
import com.elbedex.SwiftSpar.R
import com.elbedex.wizapp.models.activity.PojoActivityType
import com.facebook.drawee.view.SimpleDraweeView

/**
 * `types` is used by reference, and taps change the `selected` flags of its items in place.
 */
class ActivityTypeAdapter(
    private val context: Context,
    val types: ArrayList<PojoActivityType>,
    private val listener: ActivityTypeListener
) : RecyclerView.Adapter<ActivityTypeAdapter.ActivityTypeViewHolder>() {

    interface ActivityTypeListener {
        fun onItemSelected(position: Int, item: PojoActivityType)
    }

    class ActivityTypeViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val rootLayout: RelativeLayout = itemView.findViewById(R.id.rlFilter)
        val imageView: SimpleDraweeView = itemView.findViewById(R.id.sdvFilter)
        val nameView: TextView = itemView.findViewById(R.id.tvActivityName)
    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ActivityTypeViewHolder {
        val v = LayoutInflater.from(parent.context)
            .inflate(R.layout.adapter_preferences_filter, parent, false)
        return ActivityTypeViewHolder(v)
    }

    override fun onBindViewHolder(holder: ActivityTypeViewHolder, p: Int) {
        var item = types[p]

        holder.nameView.text = item.activityTypeName


        // The URL is the fixed base followed by the item's image path, with width and height
        // parameters of 80 appended.
        val uri = Uri.parse(
            "https://s3-us-west-2.amazonaws.com/swift-spar/" + item.activityTypeImage + "&w=80&h=80"
        )

        // `SIZE_ORIGINAL` stops Glide from resizing to the view's bounds, and `dontAnimate` skips
        // the fade-in, so recycled rows show the image at once.
        Glide.with(context).load(uri)
            .dontAnimate()
            .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
            .into(holder.imageView)

        // Both branches set a background, so a recycled holder never keeps the previous item's
        // state.
        if(item.selected){
            holder.rootLayout.background = ContextCompat.getDrawable(context, R.drawable.activity_type_selected)
        }
        else{
            holder.rootLayout.background = ContextCompat.getDrawable(context, R.drawable.activity_type_unselected)
        }

        // The title colour comes from the current theme's `color_title` attribute, resolved to a
        // colour resource on every bind.
        val typedValue = TypedValue()
        context.theme.resolveAttribute(R.attr.color_title, typedValue, true)
        holder.nameView.setTextColor(
            ContextCompat.getColor(
                context,
                typedValue.resourceId
            )
        )
        // The listener captures `p` from this bind, and the `notifyItemChanged` after a tap
        // rebinds the row and registers it again.
        holder.rootLayout.setOnClickListener {
                onItemClick(this, p, it)
        }
    }

    override fun getItemCount(): Int {
        return types.size
    }


    companion object {
        /**
         * The steps run in this order (flip, redraw, then callback) so the listener already
         * receives the item in its new state.
         */
        private fun onItemClick(adapter: ActivityTypeAdapter, position: Int, view: View) {
            adapter.types[position].selected = !adapter.types[position].selected
            adapter.notifyItemChanged(position)
            adapter.listener.onItemSelected(position, adapter.types[position])
        }
    }

}
