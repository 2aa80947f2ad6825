/*
 * Shows the filters currently applied as chips, each with a close icon. The label depends on
 * `type` and `id`: types 4 and 6 with id 0 get a prefix from string resources, type 1 shows `name`
 * as a formatted number followed by `extra`, and all others show `name` as it is. `addFilter`
 * ignores an item whose `id` and `type` pair is already present. Tapping close removes the entry
 * and passes the removed object to `SelectedFilterListener`.
 */
package com.elbedex.wizapp.adapters2

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.elbedex.SwiftSpar.R
import com.elbedex.wizapp.models.activity.PojoBeaconFilter
import com.elbedex.wizapp.utils.codec.AppUtils

class SelectedFilterAdapter(
    private val context: Context,
    val data: ArrayList<PojoBeaconFilter>,
    private val listener: SelectedFilterListener
) : RecyclerView.Adapter<SelectedFilterAdapter.SelectedFilterViewHolder>() {

    interface SelectedFilterListener {
        fun onFilterRemoved(filter: PojoBeaconFilter)
    }

    class SelectedFilterViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val nameView: AppCompatTextView = view.findViewById(R.id.tv_filter_name)
        val closeIcon: AppCompatImageView = view.findViewById(R.id.iv_close_filter)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SelectedFilterViewHolder {
        val v = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_activity_filter, parent, false)
        return SelectedFilterViewHolder(v)
    }

    override fun onBindViewHolder(holder: SelectedFilterViewHolder, position: Int) {
        val item = data[position]
        // For type 1, `name` must parse as a `Long`, or `toLong` throws. For example, a name of
        // "1500" is formatted by `AppUtils.formatCount`, then followed by `extra`.
        if (item.type == 4 && item.id == 0) {
            holder.nameView.text = "${context.getString(R.string.gender)}- ${item.name}"
        } else if (item.type == 6 && item.id == 0) {
            holder.nameView.text = "${context.getString(R.string.age_group)}- ${item.name}"

        } else if (item.type == 1) {
            holder.nameView.text =
                "${AppUtils.formatCount(context, item.name.toLong())} ${item.extra}"

        } else {
            holder.nameView.text = item.name
        }

        // The handler captures this bind's `position`, and `removeFilter` redraws every row so the
        // remaining chips get their new indices.
        holder.closeIcon.setOnClickListener {
            onRemoveClick(this, position, it)
        }
    }

    override fun getItemCount(): Int = data.size

    /**
     * `notifyDataSetChanged` rebinds all rows, which refreshes the positions captured by each
     * close handler.
     */
    fun removeFilter(position: Int) {
        data.removeAt(position)
        notifyDataSetChanged()
    }

    /**
     * The duplicate check is a linear scan over (`id`, `type`), so the same id under a different
     * type is still added.
     */
    fun addFilter(item: PojoBeaconFilter) {
        for (filter in data) {
            if (filter.id == item.id && filter.type == item.type) {
                return
            }
        }
        // The index is taken before the add, so it is the position of the new last item.
        val index = data.size
        data.add(item)
        notifyItemInserted(index)
    }

    companion object {
        /**
         * The item is read before removal so the listener receives the removed object. If anything
         * throws, such as an index past the end, the trace is printed and the listener is not
         * called.
         */
        private fun onRemoveClick(adapter: SelectedFilterAdapter, position: Int, view: View) {
            try {
                val item = adapter.data[position]
                adapter.removeFilter(position)
                adapter.listener.onFilterRemoved(item)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
