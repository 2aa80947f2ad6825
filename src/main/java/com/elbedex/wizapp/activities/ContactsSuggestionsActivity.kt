/*
 * Shows a grid of user suggestions, either contact friends or general people suggestions, and lets
 * the user open a profile or invite someone into a linkup or a group. Intent extras read in
 * onCreate decide the mode: activity_type 2 routes fetching and invites to the group endpoints,
 * and any other value routes them to the linkup endpoints. Fetching is paged, with the offset
 * taken from the size of the suggestions list. Typing in the search box refetches from offset 0,
 * and scrolling near the end appends the next page through GridScrollListener. The single shared
 * call field holds the latest list request, so each new fetch cancels the one still in flight.
 */
package com.elbedex.wizapp.activities

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.RelativeLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.elbedex.SwiftSpar.R
import com.elbedex.wizapp.activities.profile.OtherUserProfileActivity
import com.elbedex.wizapp.apiClients.ApiClient
import com.elbedex.wizapp.apiClients.AppConstants
import com.elbedex.wizapp.models.ApiResponse5
import com.elbedex.wizapp.models.ContactSuggestions
import com.elbedex.wizapp.models.UserSummary
import com.elbedex.wizapp.models.activity.ActivityListResponse2
import com.elbedex.wizapp.adapters2.AddMemberAdapter
import com.elbedex.wizapp.utils.codec.AppUtils
import com.elbedex.wizapp.utils.EndlessRecyclerOnScrollListener
import com.elbedex.wizapp.utils.IntentKeys
import com.elbedex.wizapp.utils.events.ItemStatus
import com.elbedex.wizapp.utils.events.RecordStatus
import org.greenrobot.eventbus.EventBus
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ContactsSuggestionsActivity : AppCompatActivity(), View.OnClickListener {

    private lateinit var ivBack: AppCompatImageView
    private lateinit var tvTitle: AppCompatTextView
    private lateinit var ivBack2: AppCompatImageView
    private lateinit var ivSearch: AppCompatImageView
    private lateinit var rlSearchView: RelativeLayout
    private lateinit var etSearch: AppCompatEditText
    private lateinit var rvData: RecyclerView
    private lateinit var shimmerLayout: RelativeLayout
    private lateinit var tvError: AppCompatTextView
    lateinit var adapter: AddMemberAdapter
    private lateinit var endlessScrollViewListener: EndlessRecyclerOnScrollListener

    /**
     * Holds every row appended so far. Its size is the offset for the next page, so after two
     * pages of 20 the next request sends offset "40".
     */
    private var suggestions = ArrayList<UserSummary>()
    /**
     * Stays 0 when no linkup id was passed, and then the fetch leaves linkup_id out of its
     * parameters.
     */
    private var linkupId: Int = 0
    /**
     * Read from the intent only when activityType is 2; otherwise it stays 0 and group_id is never
     * sent.
     */
    private var groupId = 0

    private var sourceId: Int = 0

    private var sourceType: Int = 0

    /**
     * Sent to the server as "status". A value of 1 selects contactFriends from the response and
     * any other value selects peopleSuggestions; 1 and 2 also pick the screen title.
     */
    private var suggestionType: Int = 0
    /**
     * The value 2 selects the group fetch and the group invite; every other value uses the linkup
     * versions.
     */
    private var activityType: Int = 0

    /**
     * The most recent list request, shared by both fetch methods so that starting one fetch can
     * cancel the other's pending request.
     */
    private lateinit var call: Call<ApiResponse5>
    /**
     * Must be set before init runs, because init passes it into the adapter constructor.
     */
    private var canInvite = true


    /**
     * Called only from a successful reset response, so the old rows stay on screen until the
     * replacement page has arrived.
     */
    private fun resetSuggestions() {
        suggestions = ArrayList()
        adapter.clearItems()
    }

    /**
     * Clearing the text fires the TextWatcher, which reloads the unfiltered list from offset 0
     * before the search bar is hidden.
     */
    private fun closeSearch() {
        etSearch.setText("")
        rlSearchView.visibility = View.GONE
        AppUtils.hideKeyboard(this)
    }


    /**
     * Adds the user to the current linkup. On HTTP_OK it marks the row's inviteStatus as 2,
     * redraws that row using the position captured when invite was tapped, and posts an ItemStatus
     * so other screens can update. Any other response code, or a failure, leaves the row as it
     * was.
     */
    private fun addLinkupMember(position: Int, user: UserSummary) {
        val params = HashMap<String, String>()
        params["linkup_id"] = linkupId.toString()
        params["add_member"] = user.user_id.toString()
        ApiClient.getAuthenticatedApi()
            .updateLinkupActivity(params)
            .enqueue(object : Callback<ActivityListResponse2> {
                override fun onResponse(
                    call: Call<ActivityListResponse2>,
                    response: Response<ActivityListResponse2>
                ) {
                    if (response.code() == AppConstants.HTTP_OK) {
                        user.inviteStatus = 2
                        adapter.notifyItemChanged(position, user)

                        // Broadcast the new invite status of this user
                        EventBus.getDefault().post(ItemStatus(user.user_id, 2))
                    }
                }

                override fun onFailure(
                    call: Call<ActivityListResponse2>,
                    t: Throwable
                ) {
                }

            })
    }


    /**
     * Same flow as addLinkupMember, but it sends group_id, member_id and status "1" to the group
     * membership endpoint.
     */
    private fun addGroupMember(position: Int, user: UserSummary) {
        val params = HashMap<String, String>()
        params["group_id"] = groupId.toString()
        params["status"] = "1"
        params["member_id"] = user.user_id.toString()
        ApiClient.getAuthenticatedApi()
            .addRemoveMemberFromGroup(params)
            .enqueue(object : Callback<ApiResponse5> {
                override fun onResponse(
                    call: Call<ApiResponse5>,
                    response: Response<ApiResponse5>
                ) {
                    if (response.code() == AppConstants.HTTP_OK) {
                        user.inviteStatus = 2
                        adapter.notifyItemChanged(position, user)

                        // Broadcast the new invite status of this user
                        EventBus.getDefault().post(ItemStatus(user.user_id, 2))
                    }
                }

                override fun onFailure(call: Call<ApiResponse5>, t: Throwable) {

                }

            })
    }


    /**
     * Requests one page of 20 people suggestions. Offset is 0 on reset, otherwise the current list
     * size. A blank query omits "name", so whitespace-only input behaves like no filter.
     */
    private fun fetchPeopleSuggestions(query: String, reset: Boolean) {

        // isExecuted is true once the earlier call has been enqueued. Cancelling it makes its
        // onFailure see isCanceled and return, so a stale page is never appended after a newer
        // one.
        if (this::call.isInitialized && call.isExecuted) {
            call.cancel()
        }

        val params = HashMap<String, String>()

        if (reset) {
            params["offset"] = "0"
        } else {
            params["offset"] = suggestions.size.toString()
        }

        params["status"] = suggestionType.toString()
        if (linkupId != 0) {
            params["linkup_id"] = linkupId.toString()
        }

        params["limit"] = "20"

        if (!query.isBlank()) {
            params["name"] = query
        }

        call = ApiClient.getAuthenticatedApi().getPeopleSuggestions(params)
        call.enqueue(object : Callback<ApiResponse5> {
            override fun onResponse(
                call: Call<ApiResponse5>,
                response: Response<ApiResponse5>
            ) {
                // The shimmer is hidden on any response, including non-OK codes, which otherwise
                // change nothing.
                shimmerLayout.visibility = View.GONE
                if (response.code() == AppConstants.HTTP_OK) {
                    if (reset) {
                        resetSuggestions()
                    }

                    // The body is asserted non-null and converted to ContactSuggestions before the
                    // branch chooses which list to use.
                    val response1 = response.body()!!.toResponseModel<ContactSuggestions>(ContactSuggestions::class.java)

                    // Contact friends are flagged with friend = 1 before they reach the adapter,
                    // so the adapter receives them already marked as friends.
                    if (suggestionType == 1) {
                        for (i in response1.contactFriends.indices) {
                            response1.contactFriends[i].friend = 1
                        }
                        suggestions.addAll(response1.contactFriends)
                        adapter.addItems(response1.contactFriends)
                    } else {
                        suggestions.addAll(response1.peopleSuggestions)
                        adapter.addItems(response1.peopleSuggestions)
                    }

                    // The error text is shown only when the adapter holds no rows after this page,
                    // for example a reset search that returned nothing.
                    if (adapter.items.isNullOrEmpty()) {
                        tvError.visibility = View.VISIBLE
                    } else {
                        tvError.visibility = View.GONE
                    }

                }
            }

            // A cancelled request was replaced by a newer fetch, so the shimmer and error message
            // are left for that newer request to handle.
            override fun onFailure(call: Call<ApiResponse5>, t: Throwable) {
                if (call.isCanceled) {
                    return
                }
                AppUtils.showErrorMessage(this@ContactsSuggestionsActivity)
                shimmerLayout.visibility = View.GONE
            }
        })
    }


    /**
     * Mirrors fetchPeopleSuggestions with the group contacts endpoint and group_id in place of
     * linkup_id; offset, limit, name filtering and cancellation behave the same.
     */
    private fun fetchGroupSuggestions(query: String, reset: Boolean) {

        if (this::call.isInitialized && call.isExecuted) {
            call.cancel()
        }

        val params = HashMap<String, String>()

        if (reset) {
            params["offset"] = "0"
        } else {
            params["offset"] = suggestions.size.toString()
        }

        params["status"] = suggestionType.toString()
        if (groupId != 0) {
            params["group_id"] = groupId.toString()
        }
        params["limit"] = "20"

        if (!query.isBlank()) {
            params["name"] = query
        }

        call = ApiClient.getAuthenticatedApi().getGroupContactsSuggestions(params)
        call.enqueue(object : Callback<ApiResponse5> {
            override fun onResponse(
                call: Call<ApiResponse5>,
                response: Response<ApiResponse5>
            ) {
                shimmerLayout.visibility = View.GONE
                if (response.code() == AppConstants.HTTP_OK) {
                    if (reset) {
                        resetSuggestions()
                    }

                    val response1 = response.body()!!.toResponseModel<ContactSuggestions>(ContactSuggestions::class.java)

                    if (suggestionType == 1) {
                        for (i in response1.contactFriends.indices) {
                            response1.contactFriends[i].friend = 1
                        }

                        suggestions.addAll(response1.contactFriends)
                        adapter.addItems(response1.contactFriends)
                    } else {

                        suggestions.addAll(response1.peopleSuggestions)
                        adapter.addItems(response1.peopleSuggestions)
                    }

                    if (adapter.items.isNullOrEmpty()) {
                        tvError.visibility = View.VISIBLE
                    } else {
                        tvError.visibility = View.GONE
                    }

                }
            }

            override fun onFailure(call: Call<ApiResponse5>, t: Throwable) {
                if (call.isCanceled) {
                    return
                }
                AppUtils.showErrorMessage(this@ContactsSuggestionsActivity)
                shimmerLayout.visibility = View.GONE
            }
        })
    }

    /**
     * With its defaults it loads the first page on start, because the list is still empty and the
     * offset therefore works out to 0.
     */
    private fun loadSuggestions(query: String = "", reset: Boolean = false) {

        if (activityType == 2) {
            fetchGroupSuggestions(query, reset)
        } else {
            fetchPeopleSuggestions(query, reset)
        }

    }


    private fun bindClickListeners() {
        ivBack.setOnClickListener(this)
        ivSearch.setOnClickListener(this)
        ivBack2.setOnClickListener(this)
    }

    /**
     * Binds the views and builds the adapter with an empty list. rv_data must already carry a
     * GridLayoutManager from the layout, because GridScrollListener casts the manager to that
     * type.
     */
    private fun init() {

        ivBack = findViewById(R.id.iv_back)
        tvTitle = findViewById(R.id.tv_title)
        ivSearch = findViewById(R.id.iv_search)
        rlSearchView = findViewById(R.id.rl_search_view)
        rvData = findViewById(R.id.rv_data)
        shimmerLayout = findViewById(R.id.shimmer_layout)
        ivBack2 = findViewById(R.id.iv_back_2)
        etSearch = findViewById(R.id.et_search)
        tvError = findViewById(R.id.tv_error)

        adapter = AddMemberAdapter(
            this,
            ArrayList(),
            false,
            object : AddMemberAdapter.ActionListener {
                // Opens the tapped user's profile. The id and flags travel inside a nested
                // "bundle" extra rather than as direct intent extras.
                override fun onItemClicked(position: Int, model: UserSummary) {

                    val intent = Intent(
                        this@ContactsSuggestionsActivity,
                        OtherUserProfileActivity::class.java
                    )
                    val bundle = Bundle()
                    bundle.putChar("from", 'f')
                    bundle.putInt("friendid", model.user_id)
                    bundle.putInt("friendstatus", 0)
                    intent.putExtra("bundle", bundle)
                    startActivity(intent)
                    overridePendingTransition(R.anim.slide_in_right, R.anim.exit)
                }

                // Friend status changes are not applied here; they are only broadcast as a
                // RecordStatus event.
                override fun onFriendStatusChanged(status: Int, userId: Int) {
                    EventBus.getDefault().post(RecordStatus(userId, status))

                }

                // The position is passed through so the invite callback can redraw exactly this
                // row when the server confirms.
                override fun onInviteRequested(position: Int, model: UserSummary) {
                    if (activityType == 2) {
                        addGroupMember(position, model)
                    } else {
                        addLinkupMember(position, model)
                    }
                }
            }, canInvite)

        val layoutManager = rvData.layoutManager
        endlessScrollViewListener = GridScrollListener(this, layoutManager)


        rvData.addOnScrollListener(endlessScrollViewListener)

        rvData.adapter = adapter

        // Every text change starts a reset fetch, and each new keystroke cancels the request
        // started by the previous one.
        etSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                loadSuggestions(s.toString(), true)
            }

            override fun afterTextChanged(s: Editable?) {

            }
        })

    }


    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_back -> onBackPressed()
            // Only shows the search bar and focuses it; no fetch happens until the text changes.
            R.id.iv_search -> {
                rlSearchView.visibility = View.VISIBLE
                etSearch.requestFocus()
                AppUtils.showKeyboard(this)
            }
            R.id.iv_back_2 -> closeSearch()
        }
    }


    /**
     * Extras are read before init because the adapter needs canInvite and the fetch and invite
     * paths need activityType and groupId. Other suggestionType values keep the title from the
     * layout.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_contacts_suggestions)
        suggestionType = intent.getIntExtra(IntentKeys.fromKey, 0)

        linkupId = intent.getIntExtra(IntentKeys.linkupIdKey, 0)

        sourceId = intent.getIntExtra(IntentKeys.activityIdKey, 0)
        sourceType = intent.getIntExtra(IntentKeys.statusKey, 0)

        canInvite = intent.getBooleanExtra("can_invite", true)
        activityType = intent.getIntExtra("activity_type", 0)

        if (activityType == 2) {
            groupId = intent.getIntExtra("group_id", 0)
        }
        init()
        bindClickListeners()

        when (suggestionType) {
            1 -> tvTitle.text = getString(R.string.strcontacts)
            2 -> tvTitle.text = getString(R.string.suggestions)
        }

        // The first page is requested here with no query and no reset.
        loadSuggestions()

    }


    /**
     * Class to load more items in a grid using EndlessRecyclerOnScrollListener
     */
    private inner class GridScrollListener(
        private val context: ContactsSuggestionsActivity,
        layoutManager: RecyclerView.LayoutManager?
    ) : EndlessRecyclerOnScrollListener(layoutManager as GridLayoutManager) {

        /**
         * The search text is reused only while the search bar is visible, so the next page keeps
         * the same name filter as the rows already shown; otherwise paging continues unfiltered.
         */
        override fun onLoadMore(
            current_page: Int,
            totalItemsCount: Int,
            view: RecyclerView
        ) {

            if (context.rlSearchView.visibility == View.VISIBLE) {
                context.loadSuggestions(context.etSearch.text.toString(), false)
            } else {
                context.loadSuggestions("", false)
            }
        }
    }

}
