/*
 * Runs a group search as the user types and shows the results in a paged grid. Each text change
 * starts a first-page request, and scrolling near the end asks for the next page, whose offset is
 * the number of groups already loaded. Before any new request the previous one is cancelled, so
 * only the newest response updates the list. EventBus events, registered in onStart and
 * unregistered in onDestroy, either patch matching rows in place or rerun the current search from
 * the first page.
 */
package com.elbedex.wizapp.activities.group

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.LinearLayout

import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.elbedex.SwiftSpar.R
import com.elbedex.wizapp.activities.TrustLinkActivity
import com.elbedex.wizapp.activities.profile.update0422.activitylist.GroupActivityAdapter
import com.elbedex.wizapp.apiClients.ApiClient
import com.elbedex.wizapp.apiClients.AppConstants
import com.elbedex.wizapp.models.group.ActivityGroupPagedResponse
import com.elbedex.wizapp.utils.codec.AppUtils
import com.elbedex.wizapp.utils.EndlessRecyclerOnScrollListener
import com.elbedex.wizapp.utils.events.AnalyticsEvent
import com.elbedex.wizapp.utils.events.GroupDetailEvent
import com.elbedex.wizapp.utils.events.GroupStatusChangedEvent
import com.elbedex.wizapp.utils.events.LinkupActivityEvent
import com.elbedex.wizapp.utils.events.LinkupIdHolder
import com.elbedex.wizapp.utils.events.MuteStatusEvent

import java.util.ArrayList
import java.util.HashMap

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class SearchGroupsActivity : TrustLinkActivity(), View.OnClickListener {

    private var ivBack: AppCompatImageView? = null
    private var etSearch: AppCompatEditText? = null
    private var rvData: RecyclerView? = null
    private var endlessRecyclerViewScrollListener: EndlessRecyclerOnScrollListener? = null
    /**
     * The newest search request, kept so that a later search or cleared text can cancel it.
     */
    private var call: Call<ActivityGroupPagedResponse>? = null
    private var adapter: GroupActivityAdapter? = null
    /**
     * Shown only after a successful response when the search text is non-blank and the list is
     * empty.
     */
    private var llPlaceholder: LinearLayout? = null
    private var ivCross: AppCompatImageView? = null
    /**
     * Shown when a first-page request starts, and hidden when a response arrives or a request
     * fails without having been cancelled.
     */
    private var llDefault: LinearLayout? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_search_beacon_group)
        // Must run before setupListeners, which dereferences the scroll listener with !! and would
        // throw if init had not created it yet.
        init()
        setupListeners()

        rvData?.adapter = adapter
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    private fun init() {
        ivBack = findViewById(R.id.iv_back)
        etSearch = findViewById(R.id.et_search)
        rvData = findViewById(R.id.rv_data)
        llPlaceholder = findViewById(R.id.ll_placeholder)
        ivCross = findViewById(R.id.iv_cross)
        llDefault = findViewById(R.id.ll_default)

        val layoutManager = rvData?.layoutManager
        // The cast requires the layout to give rv_data a GridLayoutManager; a missing or different
        // manager throws here during onCreate.
        endlessRecyclerViewScrollListener = object : EndlessRecyclerOnScrollListener(layoutManager as GridLayoutManager) {
            override fun onLoadMore(page: Int, totalItemsCount: Int, view: RecyclerView) {
                // Passes false, so performSearch uses the current adapter size as the offset and
                // appends the next page.
                performSearch(etSearch?.text.toString().trim(), false)
            }
        }
        // Starts with no groups; onCreate attaches it to the RecyclerView after the listeners are
        // set up.
        adapter = GroupActivityAdapter(ArrayList(), this)
    }

    /**
     * All the on-click launch here
     */
    override fun onClick(view: View?) {
        when {
            view?.id == R.id.iv_back -> {
                AppUtils.hideKeyboard(this)
                onBackPressed()
            }

            view?.id == R.id.iv_cross -> {
                // Clearing the text fires onTextChanged, which calls performSearch with blank
                // text, cancelling any request and emptying the list.
                etSearch?.setText("")
                ivCross?.visibility = View.GONE
            }
        }
    }

    private fun setupListeners() {
        ivBack?.setOnClickListener(this)
        ivCross?.setOnClickListener(this)
        rvData?.addOnScrollListener(endlessRecyclerViewScrollListener!!)

        etSearch?.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (s.toString().isBlank()) {
                    ivCross?.visibility = View.GONE
                } else {
                    ivCross?.visibility = View.VISIBLE
                }
                // Every keystroke starts a new first-page search; performSearch cancels the
                // request from the previous keystroke.
                performSearch(s.toString().trim(), true)
            }

        })
    }


    fun performSearch(searchText: String = "", isFirst: Boolean = false) {
        // Blank text sends no request: the pending call is cancelled, the placeholder is hidden
        // and the results are cleared.
        if (searchText.isBlank()) {
            call?.let {
                try {
                    it.cancel()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            llPlaceholder?.visibility = View.GONE
            adapter?.clearGroups()
            return
        }


        val params = HashMap<String, String>()
        params["search_string"] = AppUtils.encodeText(searchText)
        params["limit"] = "30"
        if (isFirst) {
            params["offset"] = "0"
        } else {
            // For example, with 30 groups already loaded the offset is "30", and with the limit of
            // 30 the server is asked for items 30 to 59.
            params["offset"] = adapter?.groups?.size.toString()
        }

        // Cancelling the older call makes its onFailure see isCanceled, so it does not hide the
        // indicator that this newer request shows.
        call?.let {
            try {
                it.cancel()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        call = ApiClient.getAuthenticatedApi().searchGroupActivity(params)
        if (isFirst) {
            llDefault?.visibility = View.VISIBLE
        }
        call?.enqueue(object : Callback<ActivityGroupPagedResponse> {
            override fun onFailure(call: Call<ActivityGroupPagedResponse>, t: Throwable) {
                try {
                    if (!call.isCanceled) {
                        llDefault?.visibility = View.GONE
                    }
                    call.cancel()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            override fun onResponse(call: Call<ActivityGroupPagedResponse>, response: Response<ActivityGroupPagedResponse>) {
                try {
                    llDefault?.visibility = View.GONE
                    // Any other status code leaves the list as it was and only hides the
                    // indicator.
                    if (response.code() == AppConstants.HTTP_OK) {
                        if (isFirst) {
                            // The old results are cleared only once new ones arrive, so they stay
                            // visible while the request is pending.
                            adapter!!.clearGroups()
                        }
                        // A null body throws here and is caught below, which leaves the list and
                        // placeholder unchanged.
                        adapter!!.appendGroups(response.body()!!.data)
                        if (isFirst) {
                            if (adapter!!.groups.size > 0) {
                                rvData!!.scrollToPosition(0)
                            }
                        }
                        // This checks the text currently in the field, not the text this response
                        // was searched for.
                        if (!etSearch?.text.toString().isBlank() && adapter!!.groups.size == 0) {
                            llPlaceholder?.visibility = View.VISIBLE
                        } else {
                            llPlaceholder?.visibility = View.GONE
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

        })
    }


    // Subscribe to events here
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: GroupStatusChangedEvent) {
        // Updates only the first row whose groupId matches; if no row matches, nothing changes.
        if (adapter == null) return
        for (i in 0 until adapter!!.groups.size) {
            if (adapter!!.groups[i].groupId != event.groupId) {
                continue
            }
            adapter!!.updateGroupStatus(i, event.status)
            break
        }
    }

    override fun onStart() {
        super.onStart()
        // onStart runs every time the activity becomes visible, and EventBus throws on a second
        // register. Because unregistering happens only in onDestroy, the activity keeps receiving
        // events while it is stopped.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: MuteStatusEvent) {
        // The event's linkupId is compared with each row's groupId, and the first match gets the
        // new mute status.
        if (adapter == null) return
        for (i in 0 until adapter!!.groups.size) {
            if (adapter!!.groups[i].groupId != event.linkupId) {
                continue
            }
            adapter!!.updateMuteStatus(i, event.muteStatus)
            break
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: LinkupIdHolder) {
        // Resetting the scroll listener's paging state before reloading page one lets load-more
        // start counting again from the fresh list.
        endlessRecyclerViewScrollListener?.resetState()
        performSearch(etSearch?.text.toString(), true)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: LinkupActivityEvent) {
        // Same reload as for LinkupIdHolder: paging state is reset and the current text is
        // searched again from offset 0.
        endlessRecyclerViewScrollListener?.resetState()
        performSearch(etSearch?.text.toString(), true)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(eventActivityGroupUpdate: AnalyticsEvent) {

        // Only three event names are handled and any other name is ignored. The update and delete
        // cases match rows on groupInfo's groupId, while the report case uses the event's own
        // groupId.
        if (eventActivityGroupUpdate.eventName == "group_updated") {
            if (adapter == null) return
            for (i in 0 until adapter!!.groups.size) {
                val groupId = adapter!!.groups[i].groupId
                if (eventActivityGroupUpdate.groupInfo != null && groupId == eventActivityGroupUpdate.groupInfo!!.groupId) {
                    // The first row with the same groupId is replaced by the event's groupInfo,
                    // and the loop stops there.
                    adapter!!.replaceGroup(i, eventActivityGroupUpdate.groupInfo)
                    return
                }
            }
        } else if (eventActivityGroupUpdate.eventName == "group_deleted") {
            if (adapter == null) return
            for (i in 0 until adapter!!.groups.size) {
                val groupId = adapter!!.groups[i].groupId
                if (eventActivityGroupUpdate.groupInfo != null && groupId == eventActivityGroupUpdate.groupInfo!!.groupId) {
                    try {
                        // Removal errors are printed rather than thrown, and the method returns
                        // after the first match either way.
                        adapter!!.removeGroup(i)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    return
                }
            }
        } else if (eventActivityGroupUpdate.eventName == "group_reported") {
            val reportedGroupId = eventActivityGroupUpdate.groupId
            if (adapter == null) return
            for (i in 0 until adapter!!.groups.size) {
                val groupId = adapter!!.groups[i].groupId
                if (groupId == reportedGroupId) {
                    try {
                        // Sets the reported status of the first matching row to 1.
                        adapter!!.updateReportedStatus(i, 1)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    return
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: GroupDetailEvent) {
        // Replaces the first row whose groupId equals the event's groupId with the event's
        // details; if no row matches, the list is unchanged.
        val id = event.groupId
        val responseDetails = event.groupDetails
        if (adapter == null) return
        for (i in 0 until adapter!!.groups.size) {
            if (adapter!!.groups[i].groupId != id) {
                continue
            }
            try {
                adapter!!.replaceGroup(i, responseDetails)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            break
        }
    }
}
