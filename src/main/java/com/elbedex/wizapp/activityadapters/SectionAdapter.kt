/*
 * Shows a vertical list of activity-type sections, each holding its own nested
 * GroupActivityAdapter of groups, with a "see more" control for paging. sections and adapters are
 * kept index-aligned: appendSections rebuilds one nested adapter per section, and
 * updateMuteStatus, updateStatus and fetchMoreGroups address both lists by the same index. A
 * see-more tap sets the section's seeMoreClickable to false, shows a progress bar and passes the
 * stored coordinates to SectionItemListener.onLoadMore. requestMoreGroups adds paging fields,
 * calls the API, appends the page to that section's adapter and resets the flag on success, error
 * status or failure.
 */
package com.elbedex.wizapp.activityadapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar

import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView

import com.elbedex.SwiftSpar.R
import com.elbedex.wizapp.activities.profile.update0422.activitylist.GroupActivityAdapter
import com.elbedex.wizapp.apiClients.ApiClient
import com.elbedex.wizapp.apiClients.AppConstants
import com.elbedex.wizapp.models.group.ActivityGroupPagedResponse
import com.elbedex.wizapp.models.group.PojoNearbyGroupCategory
import com.elbedex.wizapp.utils.codec.AppUtils

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class SectionAdapter(private val context: Context?,
                     val sections: ArrayList<PojoNearbyGroupCategory>,
                     private val listener: SectionItemListener) : RecyclerView.Adapter<SectionAdapter.SectionViewHolder>() {

    private val viewPool = RecyclerView.RecycledViewPool()
    /**
     * One nested adapter per section, at the same index as in sections; rebuildAdapters replaces
     * the whole list.
     */
    var adapters = ArrayList<GroupActivityAdapter>()
    /**
     * Sent as group_lat and group_long on every see-more request, and blank until the caller sets
     * them.
     */
    var latitude = ""
    var longitude = ""

    fun clearSections() {
        sections.clear()
        notifyDataSetChanged()
    }

    private fun rebuildAdapters() {
        // Builds a new list with a fresh adapter per section, keeping the index alignment with
        // sections.
        adapters = ArrayList()
        for (item in sections) {
            adapters.add(GroupActivityAdapter(item.groups, context))
        }
    }

    private fun fetchMoreGroups(holder: SectionViewHolder,
                                params: HashMap<String, String>,
                                index: Int) {
        params["timezone"] = AppUtils.getTimeZone()
        params["limit"] = "10"
        // The offset is the count already loaded, so with 20 groups shown the request asks for
        // groups from 20 onward, 10 at a time.
        params["offset"] = "" + sections[index].groups.size
        // activity_type limits the page to this section's type, and is_online is always sent as
        // "0".
        params["activity_type"] = sections[index].activityTypeId.toString() + ""
        params["is_online"] = "0"

        ApiClient.getAuthenticatedApi().getSeeMoreGroups(params).enqueue(object : Callback<ActivityGroupPagedResponse> {
            override fun onResponse(call: Call<ActivityGroupPagedResponse>, response: Response<ActivityGroupPagedResponse>) {
                if (response.code() == AppConstants.HTTP_OK) {
                    try {

                        // A null body throws on the non-null assertion and is caught below,
                        // leaving seeMoreClickable false.
                        adapters[index].appendGroups(response.body()!!.data)

                        // Clearing the in-flight flag allows the next page to be requested. The
                        // section row is redrawn, so "see more" stays visible only while the
                        // loaded count is below the section's totalCount.
                        sections[index].seeMoreClickable = true
                        notifyItemChanged(index)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                } else {
                    try {
                        // A non-OK status still re-enables the control, so the user can retry.
                        sections[index].seeMoreClickable = true
                        notifyItemChanged(index)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }

            override fun onFailure(call: Call<ActivityGroupPagedResponse>, t: Throwable) {
                try {
                    // A network failure resets the flag the same way, and redrawing the row brings
                    // back see more.
                    sections[index].seeMoreClickable = true
                    notifyItemChanged(index)
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }
        })
    }

    /**
     * Public entry for paging one section: fills the timezone and paging fields into the given
     * params and starts the request for that index.
     */
    fun requestMoreGroups(holder: SectionViewHolder, params: HashMap<String, String>, index: Int) {
        fetchMoreGroups(holder, params, index)
    }

    fun appendSections(items: ArrayList<PojoNearbyGroupCategory>) {
        for (item in items) {
            // Sections with no groups at all are dropped, so every row added here has a positive
            // totalCount.
            if (item.totalCount > 0) {
                sections.add(item)
            }
        }
        rebuildAdapters()
        notifyDataSetChanged()
    }

    fun updateMuteStatus(parent: Int, position: Int, status: Int) {
        sections[parent].groups[position].muteStatus = status
        adapters[parent].groups[position].muteStatus = status
        // Only the parent row is notified; rebinding it reattaches the nested adapter.
        notifyItemChanged(parent)
    }
    fun updateStatus(parent: Int, position: Int, status: Int) {
        sections[parent].groups[position].status = status
        adapters[parent].groups[position].status = status
        notifyItemChanged(parent)
    }

    override fun getItemCount(): Int {
        return sections.size
    }

    override fun onBindViewHolder(holder: SectionViewHolder, position: Int) {
        val section = sections[position]

        // The title shows the count in parentheses only when totalCount is non-zero, for example
        // "Hiking (25)" with the count formatted by AppUtils.
        if (section.totalCount == 0) {
            holder.title.text = "${section.activityTypeName}"
        } else {
            holder.title.text = "${section.activityTypeName}" + " (" + AppUtils.formatCount(context, section.totalCount) + ")"
        }

        // Disabling nested scrolling keeps the inner list out of the outer list's nested
        // scrolling.
        holder.activitiesList.isNestedScrollingEnabled = false
        holder.activitiesList.adapter = adapters[position]

        // There are three states. More to load and idle shows see more; more to load with a
        // request in flight shows the progress bar; everything loaded hides both. With 10 of 25
        // groups loaded and no request running, see more is shown.
        if (section.groups.size < section.totalCount) {
            holder.seeMore.visibility = View.VISIBLE
            if (section.seeMoreClickable) {
                holder.progressBar.visibility = View.GONE
                holder.seeMore.visibility = View.VISIBLE
            } else {
                holder.progressBar.visibility = View.VISIBLE
                holder.seeMore.visibility = View.GONE
            }
        } else {
            holder.progressBar.visibility = View.GONE
            holder.seeMore.visibility = View.GONE
        }

        holder.seeMore.setOnClickListener {
            // The flag is checked again at tap time, so repeated taps while a request is in flight
            // send nothing.
            if (sections[position].seeMoreClickable) {
                sections[position].seeMoreClickable = false
                holder.progressBar.visibility = View.VISIBLE
                holder.seeMore.visibility = View.GONE

                val params = HashMap<String, String>()
                params["group_lat"] = latitude
                params["group_long"] = longitude
                listener.onLoadMore(holder, position, params)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SectionViewHolder {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.item_activity_section, parent, false)
        return SectionViewHolder(v)
    }

    class SectionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val title: AppCompatTextView = itemView.findViewById(R.id.tv_category_selected) as AppCompatTextView
        val activitiesList: RecyclerView = itemView.findViewById(R.id.rv_category_activities) as RecyclerView
        val seeMore: AppCompatTextView = itemView.findViewById(R.id.tv_see_more) as AppCompatTextView
        val progressBar: ProgressBar = itemView.findViewById(R.id.progress_bar)
    }

    /**
     * Implemented by the host to start loading; it receives the row's holder, its position and a
     * params map that already holds the coordinates.
     */
    interface SectionItemListener {
        fun onLoadMore(holder: SectionViewHolder, position: Int, params: HashMap<String, String>)
    }
}
