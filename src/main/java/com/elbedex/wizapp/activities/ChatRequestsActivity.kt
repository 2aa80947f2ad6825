/*
 * Shows a paged list of chat requests from the authenticated API, appending each page of up to 30
 * to the adapter. A page is loaded from onCreate, from the endless scroll listener, from a pull at
 * the top, and from a "chatRequestAction" EventBus event. The last two go through reload, which
 * raises a generation counter, resets the scroll listener and clears the adapter before loading
 * again from offset zero. Each request remembers the generation it started under, so callbacks
 * from a superseded load are dropped. EventBus registration is made in onStart and removed in
 * onDestroy.
 */
package com.elbedex.wizapp.activities

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.elbedex.SwiftSpar.R
import com.elbedex.wizapp.apiClients.ApiClient
import com.elbedex.wizapp.apiClients.AppConstants
import com.elbedex.wizapp.adapters.ChatRequestAdapter
import com.elbedex.wizapp.models.ChatRequestList
import com.elbedex.wizapp.models.ApiResponse5
import com.elbedex.wizapp.utils.ContentItem
import com.elbedex.wizapp.utils.EndlessRecyclerOnScrollListener
import com.elbedex.wizapp.utils.codec.AppUtils
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ChatRequestsActivity : AppCompatActivity(), View.OnClickListener {

    lateinit var ivBack: AppCompatImageView
    lateinit var tvRequests: AppCompatTextView
    lateinit var rvRequests: RecyclerView

    lateinit var adapter: ChatRequestAdapter

    lateinit var endlessRecyclerViewScrollListener: EndlessRecyclerOnScrollListener

    lateinit var swipyrefreshlayout: SwipyRefreshLayout

    /**
     * Raised only by reload; a callback whose captured value differs belongs to a load started
     * before the latest reload.
     */
    private var loadGeneration = 0

    private fun loadRequests() {

        AppUtils.showProgress(this@ChatRequestsActivity)

        val fields = java.util.HashMap<String, String>()
        fields["limit"] = "30"
        // The offset is the number of rows already shown: with 30 rows loaded the next page asks
        // for offset 30, and after clearChats it asks for 0.
        fields["offset"] = adapter.chatRequests.size.toString()
        val generation = loadGeneration

        ApiClient.getAuthenticatedApi().getChatRequestsListing(fields).enqueue(object : Callback<ApiResponse5> {
            override fun onFailure(call: Call<ApiResponse5>, t: Throwable) {

                // Without this check a stale request could hide the progress for, or append rows
                // into, a list that reload has just cleared.
                if (generation != loadGeneration) return

                try {

                    AppUtils.hideProgress()
                    AppUtils.showErrorMessage(this@ChatRequestsActivity)

                    if (swipyrefreshlayout.isRefreshing)
                        swipyrefreshlayout.setRefreshing(false)

                } catch (e: java.lang.Exception) {

                }
            }

            override fun onResponse(call: Call<ApiResponse5>, response: Response<ApiResponse5>) {

                if (generation != loadGeneration) return

                try {

                    if (swipyrefreshlayout.isRefreshing)
                        swipyrefreshlayout.setRefreshing(false)

                    AppUtils.hideProgress()

                    if (response.code() == AppConstants.HTTP_OK) {

                        // A missing body or a null conversion result returns here with nothing
                        // appended, after the spinner and refresh indicator are already hidden.
                        val responseModel = response.body()?.toResponseModel(ChatRequestList::class.java)
                                ?: return

                        // The title carries the count only when it is not zero; a count of 4 gives
                        // the requests label followed by " (4)".
                        if (responseModel.chatRequestCount == 0) {

                            tvRequests.setText(getString(R.string.requests))

                        } else {

                            tvRequests.setText(getString(R.string.requests) + " (" + responseModel.chatRequestCount + ")")
                        }

                        adapter.appendChats(responseModel.chatRequests)
                    }

                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                }
            }
        })
    }

    private fun reload() {

        // The generation is raised before clearing, so any request still in flight cannot write
        // old rows into the emptied adapter.
        loadGeneration++
        endlessRecyclerViewScrollListener.resetState()
        adapter.clearChats()

        loadRequests()
    }

    private fun init() {

        ivBack = findViewById(R.id.iv_back)
        tvRequests = findViewById(R.id.tv_requests)
        rvRequests = findViewById(R.id.rv_requests)
        swipyrefreshlayout = findViewById(R.id.swipyrefreshlayout)

        ivBack.setOnClickListener(this)

        // RequestsScrollListener casts the RecyclerView's layout manager to LinearLayoutManager,
        // so one must already be attached here; the cast throws on null or on any other type.
        endlessRecyclerViewScrollListener = RequestsScrollListener(this, rvRequests.layoutManager)
        rvRequests.addOnScrollListener(endlessRecyclerViewScrollListener)

        // The adapter is created in init, and loadRequests reads its size, so loading can only
        // begin after init has run.
        adapter = ChatRequestAdapter(this, arrayListOf())
        rvRequests.adapter = adapter

        swipyrefreshlayout.setOnRefreshListener { direction -> onRefresh(direction) }
    }

    override fun onClick(view: View?) {

        when (view?.id) {
            R.id.iv_back -> {
                onBackPressed()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_chat_requests)
        setSupportActionBar(findViewById(R.id.toolbar))

        init()

        loadRequests()
    }

    /**
     * Forwards every load-more trigger to loadRequests; page and totalItemsCount are unused
     * because the offset comes from the adapter size.
     */
    class RequestsScrollListener internal constructor(private val activity: ChatRequestsActivity,
                                                      layoutManager: RecyclerView.LayoutManager?)
        : EndlessRecyclerOnScrollListener(layoutManager as LinearLayoutManager) {

        override fun onLoadMore(page: Int, totalItemsCount: Int, view: RecyclerView?) {
            activity.loadRequests()
        }
    }

    // Only a pull from the top restarts the list; the bottom is handled by the scroll listener
    private fun onRefresh(direction: SwipyRefreshLayoutDirection) {

        if (direction.name == "TOP")
            reload()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: ContentItem) {

        if (event.name == "chatRequestAction") {

            // The row is removed at once, and reload then clears the list and fetches it again, so
            // the rows and the count in the title end up as the server reports them.
            if (this::adapter.isInitialized)
                adapter.removeChatRequestById(event.index)

            reload()
        }
    }

    override fun onStart() {
        super.onStart()

        // onStart can run many times, and greenrobot EventBus throws if the same subscriber
        // registers twice.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this)
    }
}
