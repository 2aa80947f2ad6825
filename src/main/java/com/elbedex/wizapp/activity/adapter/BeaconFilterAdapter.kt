/*
 * Shows beacon filters as chips. A selected chip gets a fixed blue text colour and background, and
 * an unselected one gets the theme title colour. A tap toggles the item's `selected` flag in the
 * shared `data` list and redraws the whole list. Items of type 6 follow a rule: a type-6 item at
 * index 0 acts as an exclusive choice that clears every other item, and toggling any other type-6
 * item clears index 0. `clearSelection` resets every flag at once.
 */
package com.elbedex.wizapp.activity.adapter

import android.content.Context
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.elbedex.SwiftSpar.R
import com.elbedex.wizapp.models.activity.PojoBeaconFilter

class BeaconFilterAdapter(
    private val context: Context,
    val data: ArrayList<PojoBeaconFilter>,
    private val listener: BeaconFilterListener
) : RecyclerView.Adapter<BeaconFilterAdapter.BeaconFilterViewHolder>() {

    interface BeaconFilterListener

    class BeaconFilterViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val textView: AppCompatTextView = view.findViewById(R.id.tv_filter)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BeaconFilterViewHolder {
        val v = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_beacon_filter, parent, false)
        return BeaconFilterViewHolder(v)
    }

    /**
     * Each bind reads the current `selected` flag, so a redraw after a tap is enough to show the
     * new state.
     */
    override fun onBindViewHolder(holder: BeaconFilterViewHolder, position: Int) {
        val item = data[position]

        holder.textView.text = item.name

        // Both branches set the text colour and background, so recycled views never keep the
        // previous chip's look.
        if (item.selected) {
            holder.textView.setTextColor(ContextCompat.getColor(context, R.color.like_blue))
            holder.textView.setBackgroundResource(R.drawable.bg_beacon_filter_item_selected)
        } else {
            val typedValue = TypedValue()
            context.theme.resolveAttribute(R.attr.color_title, typedValue, true)
            holder.textView.setTextColor(ContextCompat.getColor(context, typedValue.resourceId))
            holder.textView.setBackgroundResource(R.drawable.bg_beacon_filter_item_unselected)
        }

        // The click handler captures this bind's `position`, and the `notifyDataSetChanged` after
        // each tap rebinds every row, keeping the positions current.
        holder.textView.setOnClickListener {
            onFilterClick(position, this, it)
        }
    }

    override fun getItemCount() = data.size

    /**
     * This sets every item's flag to false, whatever its type, and redraws all rows.
     */
    fun clearSelection() {
        for (i in data.indices) data[i].selected = false
        notifyDataSetChanged()
    }

    companion object {
        private fun onFilterClick(
            position: Int,
            adapter: BeaconFilterAdapter,
            view: View
        ) {
            // For example, take `data` = [A type 6, B type 6, C type 2] with B and C selected.
            // Tapping A clears B and C and selects A. Tapping B then selects B and clears A.
            // Tapping C only flips C.
            if (position == 0 && adapter.data[position].type == 6) {
                // Toggling the first item of type 6 clears every other selection

                val size = adapter.data.size

                // Every other item is cleared, not only those of type 6.
                for (i in 0 until size) {

                    if (i == position) {
                        continue
                    }

                    adapter.data[i].selected = false
                }


                // Index 0 is flipped rather than forced on, so tapping it while it is selected
                // leaves no item selected.
                adapter.data[position].selected = !adapter.data[position].selected
                // The whole list is redrawn because more than one row may have changed.
                adapter.notifyDataSetChanged()
            } else {
                adapter.data[position].selected = !adapter.data[position].selected

                // Toggling any other item of type 6 clears the first item
                if (adapter.data[position].type == 6) {
                    adapter.data[0].selected = false
                }
                adapter.notifyDataSetChanged()
            }
        }
    }
}
