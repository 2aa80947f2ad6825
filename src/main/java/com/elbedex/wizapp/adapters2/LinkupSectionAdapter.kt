/*
 * Shows activity sections. Each row has a title with the section's total, a nested list backed by
 * an `ActivityListAdapter`, and a "see more" link or progress bar. `childAdapters` is kept
 * index-aligned with `sections` and is rebuilt whole by `addSections`. Paging works through
 * `seeMoreClickable`, which acts as the in-flight flag. A tap clears it, shows the progress bar
 * and passes the holder, position and location params to `SectionListener.onLoadMore`. `loadMore`
 * takes the same values, adds the paging params, calls the nearby-activities API, appends the
 * results through the section's child adapter, then sets the flag again and redraws the row.
 */
package com.elbedex.wizapp.adapters2

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.elbedex.SwiftSpar.R
import com.elbedex.wizapp.activities.profile.update0422.activitylist.ActivityListAdapter
import com.elbedex.wizapp.apiClients.ApiClient
import com.elbedex.wizapp.apiClients.AppConstants
import com.elbedex.wizapp.models.activity.ActivityListResponse2
import com.elbedex.wizapp.models.activity.PojoLinkupActivity
import com.elbedex.wizapp.models.activity.PojoLinkupActivityGroup
import com.elbedex.wizapp.utils.codec.AppUtils
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class LinkupSectionAdapter(
    private val context: Context?,
    val sections: ArrayList<PojoLinkupActivityGroup>,
    private val listener: SectionListener
) : RecyclerView.Adapter<LinkupSectionAdapter.SectionViewHolder>() {

    private val sectionPool = RecyclerView.RecycledViewPool()
    /**
     * These start empty and are copied into every see-more request as `linkup_lat` and
     * `linkup_long`.
     */
    var linkupLat = ""
    var linkupLong = ""
    /**
     * Entry `i` belongs to `sections[i]`, so the two lists must stay the same length and order for
     * `onBindViewHolder` and `loadMoreActivities`.
     */
    var childAdapters = ArrayList<ActivityListAdapter>()

    class SectionViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val titleView: AppCompatTextView = view.findViewById(R.id.tv_category_selected)
        val recyclerView: RecyclerView = view.findViewById(R.id.rv_category_activities)
        val seeMoreView: AppCompatTextView = view.findViewById(R.id.tv_see_more)
        val progressBar: ProgressBar = view.findViewById(R.id.progress_bar)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SectionViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_activity_section, parent, false)
        return SectionViewHolder(view)
    }

    override fun onBindViewHolder(holder: SectionViewHolder, position: Int) {
        val section = sections[position]
        // A zero total shows the bare name; otherwise the total is added, formatted by
        // AppUtils.formatCount.
        if (section.totalCount == 0) {
            holder.titleView.text =
                "${section.activityTypeName}"
        } else {
            holder.titleView.text =
                "${section.activityTypeName} (${AppUtils.formatCount(
                    context,
                    section.totalCount.toLong()
                )})"
        }

        // Nested scrolling is turned off so the inner list does not take part in nested scrolling
        // with the outer scroll container.
        holder.recyclerView.isNestedScrollingEnabled = false

        // The stored child adapter is reused on every bind, so pages already loaded stay shown
        // when the row is rebound.
        holder.recyclerView.adapter = childAdapters[position]

        // For example, with `totalCount` 25 and 10 loaded, more remain: the link shows if
        // `seeMoreClickable` is true, and the progress bar shows if it is false. Once 25 are
        // loaded, both are hidden.
        if (section.activities.size < section.totalCount) {
            holder.seeMoreView.visibility = View.VISIBLE
            if (section.seeMoreClickable) {
                holder.progressBar.visibility = View.GONE
                holder.seeMoreView.visibility = View.VISIBLE
            } else {
                holder.progressBar.visibility = View.VISIBLE
                holder.seeMoreView.visibility = View.GONE
            }
        } else {
            holder.progressBar.visibility = View.GONE
            holder.seeMoreView.visibility = View.GONE
        }

        holder.seeMoreView.setOnClickListener {
            onSeeMoreClick(this, position, holder, it)
        }
    }

    override fun getItemCount() = sections.size

    /**
     * Only sections with a positive total are appended. For example, totals of [3, 0, 5] add two
     * sections. A new `ActivityListAdapter` is then made for every section, including the existing
     * ones.
     */
    fun addSections(newSections: ArrayList<PojoLinkupActivityGroup>) {
        for (i in newSections.indices) {
            if (newSections[i].totalCount > 0) {
                sections.add(newSections[i])
            }
        }
        rebuildChildAdapters()
        notifyDataSetChanged()
    }

    /**
     * The activity at `activityPosition` must be a `PojoLinkupActivity`, or the cast throws. The
     * whole section row is redrawn.
     */
    fun updateMuteStatus(i: Int, activityPosition: Int, mute_status: Int) {
        (sections[i].activities[activityPosition] as PojoLinkupActivity).muteStatus = mute_status
        notifyItemChanged(i)
    }

    /**
     * This goes through the child adapter's `replaceActivity` and does not redraw the section row
     * itself.
     */
    fun updateChildActivity(sectionPosition: Int, childPosition: Int, activity: PojoLinkupActivity) {
        childAdapters[sectionPosition].replaceActivity(childPosition, activity)
    }

    /**
     * This uses the same cast and full-row redraw as `updateMuteStatus`, but sets `status`.
     */
    fun updateStatus(i: Int, activityPosition: Int, status: Int) {
        (sections[i].activities[activityPosition] as PojoLinkupActivity).status = status
        notifyItemChanged(i)
    }

    companion object {
        private fun onSeeMoreClick(
            adapter: LinkupSectionAdapter,
            position: Int,
            holder: SectionViewHolder,
            view: View
        ) {
            // Ignore taps while a page for this section is still loading
            if (adapter.sections[position].seeMoreClickable) {
                // The flag is cleared before the request, so further taps are ignored until a
                // response or a failure sets it again.
                adapter.sections[position].seeMoreClickable = false
                holder.progressBar.visibility = View.VISIBLE
                holder.seeMoreView.visibility = View.GONE
                // Only the location goes in here; `loadMoreActivities` adds the paging and filter
                // params.
                val params = HashMap<String, String>()
                params["linkup_lat"] = adapter.linkupLat
                params["linkup_long"] = adapter.linkupLong
                adapter.listener.onLoadMore(holder, position, params)
            }
        }
    }

    private fun loadMoreActivities(
        holder: SectionViewHolder, params: HashMap<String, String>, position: Int
    ) {
        // `offset` is the count of activities already in the section, so with 10 loaded the
        // request asks for the 10 after them. `activity_type` limits the results to this section,
        // and `is_online` is always "0".
        params["timezone"] = AppUtils.getTimeZone()
        params["limit"] = "10"
        params["offset"] = sections[position].activities.size.toString()
        params["activity_type"] = sections[position].activityTypeId.toString()
        params["is_online"] = "0"

        // The call is enqueued asynchronously, and Retrofit delivers the callbacks on Android's
        // main thread, where `notifyItemChanged` may be called.
        ApiClient.getAuthenticatedApi().getNearbyActivities(params)
            .enqueue(object : Callback<ActivityListResponse2> {
                override fun onResponse(
                    call: Call<ActivityListResponse2>,
                    response: Response<ActivityListResponse2>
                ) {
                    // On `HTTP_OK`, the body's `data` is appended through this section's child
                    // adapter. Any exception on the way is printed.
                    if (response.code() == AppConstants.HTTP_OK) {
                        try {
                            val x = childAdapters[position]
                            x.addActivities(response.body()!!.data)

                            // The section row is redrawn, so the count after the append decides
                            // whether more pages remain.
                            sections[position].seeMoreClickable = true
                            notifyItemChanged(position)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    } else {
                        // A non-OK response adds nothing and only sets the flag again, so the link
                        // comes back for a retry.
                        try {
                            sections[position].seeMoreClickable = true
                            notifyItemChanged(position)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }

                // A network failure is handled the same way as a non-OK response.
                override fun onFailure(call: Call<ActivityListResponse2>, t: Throwable) {
                    try {
                        sections[position].seeMoreClickable = true
                        notifyItemChanged(position)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            })
    }

    /**
     * This empties `sections` only. `childAdapters` keeps its entries until the next `addSections`
     * rebuilds it.
     */
    fun clear() {
        sections.clear()
        notifyDataSetChanged()
    }

    fun loadMore(
        holder: SectionViewHolder,
        params: HashMap<String, String>,
        position: Int
    ) {
        this.loadMoreActivities(holder, params, position)
        // Load more for specific category
    }

    interface SectionListener {
        fun onLoadMore(
            holder: SectionViewHolder, sectionPos: Int, params: HashMap<String, String>
        )
    }

    /**
     * Each child adapter wraps that section's `activities` list with the fixed arguments `false`,
     * `""` and `0`.
     */
    private fun rebuildChildAdapters() {
        childAdapters = ArrayList()
        for (section in sections) {
            childAdapters.add(
                ActivityListAdapter(
                    section.activities,
                    context, false, "", 0
                )
            )
        }
    }


}
