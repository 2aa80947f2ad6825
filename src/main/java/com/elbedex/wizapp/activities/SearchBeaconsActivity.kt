/*
 * Searches linkup activities as the user types and shows them in a grid that loads more results as
 * the user scrolls. Each text change starts a fresh request at offset 0. The scroll listener asks
 * for the next page, using the adapter's current item count as the offset. Only one Retrofit call
 * is kept in searchCall, and it is cancelled before any new request or when the query is cleared.
 * Replies either replace or extend the adapter's list and switch a loading layout and an
 * empty-results placeholder on or off. EventBus events either update single rows in place or rerun
 * the current query from the start.
 */
package com.elbedex.wizapp.activities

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
import com.elbedex.wizapp.activities.profile.update0422.activitylist.ActivityListAdapter
import com.elbedex.wizapp.apiClients.ApiClient
import com.elbedex.wizapp.apiClients.AppConstants
import com.elbedex.wizapp.models.activity.ActivityListResponse2
import com.elbedex.wizapp.utils.codec.AppUtils
import com.elbedex.wizapp.utils.EndlessRecyclerOnScrollListener
import com.elbedex.wizapp.utils.events.AnalyticsEvent
import com.elbedex.wizapp.utils.events.LinkupActivityEvent
import com.elbedex.wizapp.utils.events.LinkupIdHolder
import com.elbedex.wizapp.utils.events.LinkupStateChange
import com.elbedex.wizapp.utils.events.MuteStatusEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class SearchBeaconsActivity : TrustLinkActivity(), View.OnClickListener {
    /**
     * Keeps a handle on the latest request so it can be cancelled; Retrofit reports a cancelled
     * call through onFailure, not onResponse, so its data is never added.
     */
    private var searchCall: Call<ActivityListResponse2>? = null

    private lateinit var backButton: AppCompatImageView
    private lateinit var searchEditText: AppCompatEditText
    private lateinit var crossButton: AppCompatImageView
    private lateinit var recyclerView: RecyclerView
    private lateinit var placeholderLayout: LinearLayout
    private lateinit var defaultLayout: LinearLayout
    private lateinit var scrollListener: EndlessGridScrollListener
    private lateinit var adapter: ActivityListAdapter

    /**
     * Casts the layout manager to GridLayoutManager, so the RecyclerView must be inflated with a
     * grid layout manager or construction throws.
     */
    class EndlessGridScrollListener(private val  activity: SearchBeaconsActivity, layoutManager: RecyclerView.LayoutManager?) : EndlessRecyclerOnScrollListener(layoutManager as GridLayoutManager) {

        override fun onLoadMore(current_page: Int, totalItemsCount: Int, view: RecyclerView?) {
            // Ignores the page numbers it is given; paging depends only on the trimmed query and
            // how many items the adapter already holds.
            activity.performSearch(activity.searchEditText.text.toString().trim(), false)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_search_beacon_group)

        init()
        setupListeners()

        // The adapter is attached only after init has created it, so setupListeners and init must
        // keep running first.
        recyclerView.adapter = adapter
    }

    private fun init() {
        backButton = findViewById(R.id.iv_back)
        searchEditText = findViewById(R.id.et_search)
        recyclerView = findViewById(R.id.rv_data)
        placeholderLayout = findViewById(R.id.ll_placeholder)
        crossButton = findViewById(R.id.iv_cross)
        defaultLayout = findViewById(R.id.ll_default)
        // Reads the layout manager defined in the XML layout, which is why init has to run after
        // setContentView.
        val layoutManager: RecyclerView.LayoutManager? = recyclerView.layoutManager
        scrollListener = EndlessGridScrollListener(this,layoutManager)

        // Starts with an empty list; the search offsets and every event handler below index into
        // this adapter's activities.
        adapter = ActivityListAdapter(arrayListOf(), this, false, "", 0)
    }

    private fun setupListeners() {
        backButton.setOnClickListener(this)
        crossButton.setOnClickListener(this)
        recyclerView.addOnScrollListener(scrollListener)

        searchEditText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {}
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                val isSearchTextEmpty = s.toString().isBlank()
                if(isSearchTextEmpty){
                    crossButton.visibility = View.GONE
                } else{
                    crossButton.visibility = View.VISIBLE
                }
                // Runs on every keystroke, including when the field becomes empty, which sends
                // performSearch down its clearing path.
                performSearch(s.toString().trim(), true)
            }
        })

    }

    private fun performSearch(char_string: String, isNew: Boolean) {
        // A blank query cancels any pending request, hides both layouts and empties the list
        // without contacting the server.
        if (char_string.isBlank()) {
            searchCall?.let {
                try { it.cancel() } catch (e: Exception) {e.printStackTrace()}

            }
            placeholderLayout.visibility = View.GONE
            defaultLayout.visibility = View.GONE

            adapter.clearActivities()
            return
        }

        val params = HashMap<String, String>()
        params["search_string"] = AppUtils.encodeText(char_string)
        params["limit"] = "30"
        if (isNew) {
            params["offset"] = "0"
        } else {
            // Pages by item count rather than by page number: after a first reply of 30 items the
            // offset is "30", and after 45 items it is "45".
            params["offset"] = adapter.activities.size.toString()
        }
        // Cancels the older call before the reference is replaced, so only the newest query can
        // still deliver results.
        searchCall?.let {
            try { it.cancel() } catch (e: Exception) {e.printStackTrace()}
        }
        searchCall = ApiClient.getAuthenticatedApi().searchLinkupActivity(params)

        // The loading layout appears only for a fresh search; loading a further page shows no
        // indicator.
        if(isNew)   defaultLayout.visibility = View.VISIBLE

        searchCall!!.enqueue(object : Callback<ActivityListResponse2> {
            override fun onFailure(call: Call<ActivityListResponse2>, t: Throwable) {
                try {
                    // A cancelled call also lands here. Leaving the layout visible in that case
                    // keeps the indicator that the newer search just turned on.
                    if(!call.isCanceled){
                        defaultLayout.visibility = View.GONE
                    }
                    call.cancel()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            override fun onResponse(call: Call<ActivityListResponse2>, response: Response<ActivityListResponse2>) {
                try {
                    defaultLayout.visibility = View.GONE
                    if (response.code() == AppConstants.HTTP_OK) {
                        // A new search replaces the list, while loading another page appends to
                        // it.
                        if (isNew) {
                            adapter.clearActivities()
                        }
                        adapter.addActivities(response.body()!!.data)
                        if (isNew && adapter.activities.size > 0) recyclerView.scrollToPosition(0)

                        // Checks the live field text, so a reply that arrives after the field was
                        // cleared does not show the "no results" placeholder.
                        if(searchEditText.text.toString().isNotBlank() && adapter.activities.size == 0){
                            placeholderLayout.visibility = View.VISIBLE
                        }else{
                            placeholderLayout.visibility = View.GONE
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        })
    }


    override fun onClick(v: View?) {
        if(v?.id == R.id.iv_back) {
            AppUtils.hideKeyboard(this)
            onBackPressed()
        } else if (v?.id == R.id.iv_cross) {
            // Setting empty text fires onTextChanged, which clears the results through
            // performSearch.
            searchEditText.setText("")
            crossButton.visibility = View.GONE
        }
    }

    override fun onStart() {
        super.onStart()
        // onStart can run several times in this activity's life; the check keeps the subscriber
        // registered only once.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(activityEvent: LinkupActivityEvent) {
        val linkupId = activityEvent.linkupId
        val activityDetails = activityEvent.activityDetails
        // Events may arrive before onCreate has built the adapter, so the handler returns early in
        // that case.
        if (!::adapter.isInitialized) return

        for (i in 0 until adapter.activities.size) {
            // Only the first row with a matching linkupId is updated; the loop stops there.
            if (adapter.activities[i].linkupId == linkupId) {
                adapter.replaceActivity(i, activityDetails)
                break
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(linkupStateChange: LinkupStateChange) {
        if (!::adapter.isInitialized) return
        val linkupId = linkupStateChange.linkupId
        val status = linkupStateChange.status

        for (i in 0 until adapter.activities.size) {
            if (adapter.activities[i].linkupId == linkupId) {
                adapter.setStatus(i, status)
                break
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(linkupIdHolder: LinkupIdHolder) {
        // Resets the scroll listener's paging state before reloading the current query from offset
        // 0, so later pages are counted again from the start.
        scrollListener.resetState()
        performSearch(searchEditText.text.toString().trim(), true)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(eventActivityGroupUpdate: AnalyticsEvent) {
        if (eventActivityGroupUpdate.eventName == "activity_reported") {

            // A reported activity causes the whole current result set to be reloaded.
            scrollListener.resetState()
            performSearch(searchEditText.text.toString().trim(), true)

        } else if (eventActivityGroupUpdate.eventName == "group_reported") {
            if (!::adapter.isInitialized) return
            val groupIdRecieved = eventActivityGroupUpdate.groupId

            // Matching activities are currently left unchanged.
            for (i in adapter.activities.indices) {
                if (adapter.activities[i].linkupGroupId == groupIdRecieved) {
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(muteStatusEvent: MuteStatusEvent) {
        if (!::adapter.isInitialized) return
        val linkupId = muteStatusEvent.linkupId
        val muteStatus = muteStatusEvent.muteStatus

        for (i in 0 until adapter.activities.size) {
            if (adapter.activities[i].linkupId == linkupId) {
                // Finds the affected row by linkupId and changes only its mute status, leaving the
                // rest of the list untouched.
                adapter.setMuteStatus(i, muteStatus)
                break
            }
        }
    }
}
