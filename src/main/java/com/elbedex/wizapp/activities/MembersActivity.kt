/*
 * Hosts a two-page screen of members and join requests for one linkup activity, set up entirely
 * from intent extras. onCreate reads the extras and then calls observeCounts, bindViews,
 * setupViewPager and setupSearchListener; buildFragmentList picks the pages from the read-only,
 * history and archive flags, membersOnly, the member count and whether memberType is 1. Event-bus
 * events update two LiveData counters or pass member statuses to the current page. Search, edit
 * mode and deletion all reach the page through getCurrentFragment. Back presses close search
 * first, then edit mode, and only then return the member count as the result.
 */
package com.elbedex.wizapp.activities

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import androidx.viewpager.widget.ViewPager
import com.elbedex.SwiftSpar.R
import com.elbedex.wizapp.adapters.MembersPagerAdapter
import com.elbedex.wizapp.fragments.AddBeaconMembersFragment
import com.elbedex.wizapp.fragments.MembersRequestsFragment
import com.elbedex.wizapp.fragments.MembersRequestsFragment2
import com.elbedex.wizapp.models.PojoMemberRequest
import com.elbedex.wizapp.models.activity.PojoLinkupActivity
import com.elbedex.wizapp.utils.codec.AppUtils
import com.elbedex.wizapp.utils.CustomViewPager
import com.elbedex.wizapp.utils.IntentKeys
import com.elbedex.wizapp.utils.events.CountValue
import com.elbedex.wizapp.utils.events.ItemStatus
import com.elbedex.wizapp.utils.events.RecordStatus
import com.elbedex.wizapp.utils.events.UnreadCount
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Handles clicks for every bound control itself, telling them apart by view id in onClick.
 */
class MembersActivity : AppCompatActivity(), View.OnClickListener {

    private var linkupId: Int = 0

    /**
     * Read from activityIdKey and passed on as the activityId of the requests page.
     */
    private var groupId: Int = 0

    /**
     * A value of 1 marks an owner: it decides the requests page, the tabs, the edit button and
     * whether clearSearch shows the tabs again.
     */
    private var memberType: Int = 0

    /**
     * Set only when the intent carries a non-null linkupDetailsKey extra; bindViews and
     * buildFragmentList read it, so that extra must be present before they run.
     */
    lateinit var linkupActivity: PojoLinkupActivity

    /**
     * When true, the pager holds only an AddBeaconMembersFragment, and the tabs, search and edit
     * controls are hidden.
     */
    private var membersOnly = false

    /**
     * Read from the isArchiveKey extra; the code treats it the same as linkupActivity.isHistory or
     * isArchive.
     */
    private var readOnly =
        false // if readOnly is true only request tab should be visible and no editing should be possible.

    lateinit var ivBack: AppCompatImageView
    lateinit var ivSearch: AppCompatImageView
    lateinit var ivEdit: AppCompatImageView
    lateinit var viewPager: CustomViewPager
    lateinit var rlMembers: RelativeLayout
    lateinit var rlRequests: RelativeLayout
    lateinit var tvTabMembers: AppCompatTextView
    lateinit var tvTabRequests: AppCompatTextView
    lateinit var tvMembersCount: AppCompatTextView
    lateinit var tvRequestsCount: AppCompatTextView
    lateinit var rlSearchView: RelativeLayout
    lateinit var etSearch: AppCompatEditText
    lateinit var ivBack2: AppCompatImageView
    lateinit var llTabs: LinearLayout
    lateinit var llDelete: LinearLayout
    lateinit var tvSelectedCount: AppCompatTextView
    lateinit var ivCrossSearch: AppCompatImageView

    /**
     * Seeded from intent extras in bindViews and then driven by UnreadCount and CountValue events;
     * observeCounts draws both badges from them.
     */
    private val membersCount: MutableLiveData<Int> = MutableLiveData(0)
    private val requestsCount: MutableLiveData<Int> = MutableLiveData(0)

    /**
     * Replaced wholesale by updateSelectedMembers, clearSelection and resetToMembersTab; the
     * delete dialog opens only while it is non-empty.
     */
    private var selectedMembers: ArrayList<PojoMemberRequest> = arrayListOf()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_members)
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        linkupId = intent.getIntExtra(IntentKeys.linkupIdKey, 0)
        groupId = intent.getIntExtra(IntentKeys.activityIdKey, 0)
        memberType = intent.getIntExtra(IntentKeys.statusKey, 0)
        membersOnly = intent.getBooleanExtra(IntentKeys.addMembersKey, false)
        readOnly = intent.getBooleanExtra(IntentKeys.isArchiveKey, false)
        // set data
        if (intent.hasExtra(IntentKeys.linkupDetailsKey)) {
            // Any exception from the lookup or the !! is swallowed here, which leaves
            // linkupActivity unassigned.
            try {
                linkupActivity =
                    intent.getParcelableExtra(IntentKeys.linkupDetailsKey)!!
            } catch (e: Exception) {
            }
        }

        // Order matters: bindViews must run before setupViewPager, because buildFragmentList
        // changes bound views, and before setupSearchListener, which needs etSearch.
        observeCounts()
        bindViews()
        setupViewPager()
        setupSearchListener()
    }

    override fun onDestroy() {
        // Registration happens in onStart but removal only happens here, so events keep arriving
        // while the activity is stopped. The isRegistered check stops a second onStart from
        // registering twice.
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: UnreadCount) {
        // UnreadCount events set the members badge, not the requests badge.
        membersCount.postValue(event.count)
    }

    override fun onStart() {
        super.onStart()
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: CountValue) {
        // CountValue events set the requests badge; a count of 0 hides it.
        requestsCount.postValue(event.count)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: ItemStatus) {
        // Forwarded only while the current page is an AddBeaconMembersFragment; on any other page
        // the event is dropped.
        val fragment = getCurrentFragment()
        if (fragment != null && fragment is AddBeaconMembersFragment)
            fragment.setMemberStatusUntilFound(event.id, event.status)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: RecordStatus) {
        // Same routing as ItemStatus, but calls setMemberStatus instead of
        // setMemberStatusUntilFound.
        val fragment = getCurrentFragment()
        if (fragment != null && fragment is AddBeaconMembersFragment)
            fragment.setMemberStatus(event.id, event.status)
    }


    private fun setupViewPager() {
        // buildFragmentList also hides or shows tabs, search and edit as a side effect, so the
        // views must already be bound.
        val adapter = MembersPagerAdapter(
            supportFragmentManager,
            linkupId,
            groupId,
            memberType, buildFragmentList()
        )
        this.viewPager.adapter = adapter

        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float, positionOffsetPixels: Int
            ) {
            }

            // Each page change first clears the search, so the new page starts with an empty
            // query.
            override fun onPageSelected(position: Int) {

                clearSearch()

                when (position) {
                    // Members tab
                    0 -> {
                        // Page 0 can hold either fragment type, depending on what
                        // buildFragmentList chose, so the styling checks the actual instance.
                        val fr = getCurrentFragment()
                        if (fr is MembersRequestsFragment2) {
                            rlMembers.setBackgroundResource(R.drawable.bg_activity_tab_selected)
                            rlRequests.setBackgroundResource(0)

                            tvTabMembers.isSelected = true
                            tvTabRequests.isSelected = false

                            updateEditVisibility()

                            // Leaving the requests page drops any member selection and hides the
                            // delete bar.
                            clearSelection()
                        } else if (fr is AddBeaconMembersFragment) {
                            // The add-members page offers no editing, deleting or searching.
                            ivEdit.visibility = View.GONE
                            llDelete.visibility = View.GONE
                            ivSearch.visibility = View.GONE
                            rlMembers.setBackgroundResource(R.drawable.bg_activity_tab_selected)
                            rlRequests.setBackgroundResource(0)

                            tvTabMembers.isSelected = true
                            tvTabRequests.isSelected = false
                        }

                    }
                    // Requests tab
                    1 -> {
                        // Edit mode and delete are for the members page only, so both are hidden
                        // on requests, while search stays available.
                        ivEdit.visibility = View.GONE
                        llDelete.visibility = View.GONE
                        rlMembers.setBackgroundResource(0)
                        rlRequests.setBackgroundResource(R.drawable.bg_activity_tab_selected)

                        tvTabMembers.isSelected = false
                        tvTabRequests.isSelected = true

                        ivSearch.visibility = View.VISIBLE
                    }
                }
            }
        })

        // Only the presence of the extra is checked, not its value. The listener is already
        // attached, so the requests tab styling is applied.
        if (intent.hasExtra(IntentKeys.navigateToRequestsKey)) {
            viewPager.setCurrentItem(1, true)
        }
    }

    /**
     * Rules, for example: owner (memberType 1) with memberCount 0, not read-only, not membersOnly
     * gives [AddBeaconMembersFragment, MembersRequestsFragment] with tabs shown; memberType 2 with
     * memberCount 5 gives [MembersRequestsFragment2] only. Index 1 exists only for owners outside
     * the read-only and membersOnly branches.
     */
    private fun buildFragmentList(): ArrayList<Fragment> {
        val fragments = ArrayList<Fragment>()

        // If readOnly is true only request tab should be visible and no editing should be possible.
        if (readOnly || linkupActivity.isHistory || linkupActivity.isArchive) {
            // The trailing true is the only difference from the normal members page, and it is
            // passed only in this branch.
            fragments.add(
                MembersRequestsFragment2.newInstance(
                    linkupId,
                    groupId, memberType, linkupActivity, true
                )
            )
            hideTabs()
            // Returns early, so a read-only screen never gets a requests page, even for owners.
            return fragments
        }


        if (membersOnly) {
            fragments.add(
                AddBeaconMembersFragment.newInstance(
                    linkupId,
                    groupId,
                    memberType,
                    linkupActivity
                )
            )
            llTabs.visibility = View.GONE
            ivSearch.visibility = View.GONE
            ivEdit.visibility = View.GONE
        } else {
            if (linkupActivity.memberCount == 0) {
                // An owner of an activity with no members gets the add-members page in place of
                // the member list, and the tabs are forced visible even after bindViews hid them.
                if (isOwnerType()) {
                    fragments.add(
                        AddBeaconMembersFragment.newInstance(
                            linkupId,
                            groupId,
                            memberType,
                            linkupActivity
                        )
                    )
                    ivSearch.visibility = View.GONE
                    ivEdit.visibility = View.GONE
                    llTabs.visibility = View.VISIBLE
                } else {
                    fragments.add(
                        MembersRequestsFragment2.newInstance(
                            linkupId,
                            groupId, memberType, linkupActivity
                        )
                    )
                }
            } else {
                fragments.add(
                    MembersRequestsFragment2.newInstance(
                        linkupId,
                        groupId, memberType, linkupActivity
                    )
                )
            }

            // The requests page is appended only for owners, so clicking rl_requests or
            // navigateToRequestsKey targets a page that exists only in that case.
            if (isOwnerType()) {
                fragments.add(
                    MembersRequestsFragment.Factory.newInstance(
                        linkupId = linkupId,
                        activityId = groupId,
                        status = memberType
                    )
                )
            }
        }
        return fragments
    }

    private fun hideTabs() {
        llTabs.visibility = View.GONE
        ivEdit.visibility = View.GONE
        ivSearch.visibility = View.GONE
    }

    private fun bindViews() {
        this.ivBack = findViewById(R.id.iv_back)
        this.ivSearch = findViewById(R.id.iv_search)
        this.ivEdit = findViewById(R.id.iv_edit)
        this.viewPager = findViewById(R.id.spager)
        this.rlMembers = findViewById(R.id.rl_members)
        this.rlRequests = findViewById(R.id.rl_requests)
        this.tvTabMembers = findViewById(R.id.tv_tab_members)
        this.tvTabRequests = findViewById(R.id.tv_tab_requests)
        this.tvMembersCount = findViewById(R.id.tv_members_count)
        this.tvRequestsCount = findViewById(R.id.tv_requests_count)
        this.rlSearchView = findViewById(R.id.rl_search_view)
        this.etSearch = findViewById(R.id.et_search)
        this.ivBack2 = findViewById(R.id.iv_back_2)
        this.llTabs = findViewById(R.id.ll_tabs)
        this.llDelete = findViewById(R.id.ll_delete)
        this.tvSelectedCount = findViewById(R.id.tv_selected_count)
        this.ivCrossSearch = findViewById(R.id.iv_cross_search)

        // CustomViewPager's own switch; the tab clicks in onClick change pages through
        // setCurrentItem.
        viewPager.setPagingEnabled(false)

        this.ivBack.setOnClickListener(this)
        this.ivSearch.setOnClickListener(this)
        this.rlMembers.setOnClickListener(this)
        this.rlRequests.setOnClickListener(this)
        this.ivBack2.setOnClickListener(this)
        this.ivEdit.setOnClickListener(this)
        this.llDelete.setOnClickListener(this)
        this.ivCrossSearch.setOnClickListener(this)

        this.tvTabMembers.isSelected = true

        // postValue delivers later on the main thread, so the observers attached in observeCounts
        // receive these initial values.
        val initialMembersCount =
            intent.getIntExtra(IntentKeys.memberCountKey, 0)
        membersCount.postValue(initialMembersCount)

        val initialRequestCount =
            intent.getIntExtra(IntentKeys.requestCountKey, 0)
        requestsCount.postValue(initialRequestCount)

        // Runs before buildFragmentList, which can set llTabs visible again for an owner with zero
        // members.
        if (readOnly || linkupActivity.isHistory || linkupActivity.isArchive) {
            // If readOnly is true only request tab should be visible and no editing should be possible.
            hideTabs()
        } else if (!isOwnerType()) {
            llTabs.visibility = View.GONE
            ivEdit.visibility = View.GONE
        }
    }

    private fun isOwnerType() = memberType == 1

    private fun observeCounts() {
        // The isInitialized guard skips any value delivered before bindViews has assigned the
        // badge. Unlike the requests badge, the members badge stays visible even at 0.
        membersCount.observe(this) { count ->
            if (!::tvMembersCount.isInitialized) return@observe
            tvMembersCount.visibility = View.VISIBLE
            tvMembersCount.text = AppUtils.formatCount(this, count).toString()
        }

        requestsCount.observe(this) { count ->
            if (!::tvRequestsCount.isInitialized) return@observe
            if (count == 0)
                tvRequestsCount.visibility = View.GONE
            else {
                tvRequestsCount.visibility = View.VISIBLE
                tvRequestsCount.text = AppUtils.formatCount(this, count).toString()
            }
        }
    }

    private fun clearSelection() {
        // A new list is assigned rather than clearing the old one, so a list passed in through
        // updateSelectedMembers is not emptied.
        selectedMembers = arrayListOf()
        llDelete.visibility = View.GONE
        tvSelectedCount.text = ""
    }

    /**
     * Public so that other code can leave edit mode. It does not change the pager page itself; it
     * restores search and recomputes the edit button.
     */
    fun resetToMembersTab() {
        selectedMembers = arrayListOf()
        exitEditMode()
        ivSearch.visibility = View.VISIBLE
        llDelete.visibility = View.GONE
        updateEditVisibility()
    }

    /**
     * Checks run in order: non-owners and pages other than 0 always hide edit. With fromAdapter
     * true, only the read-only, archive and history flags decide. Otherwise edit is hidden only
     * when page 0 is a MembersRequestsFragment2 with a null or empty list. Example: owner, page 0,
     * fromAdapter false, empty list gives GONE.
     */
    fun updateEditVisibility(fromAdapter: Boolean = false) {
        if (memberType != 1) {
            this.ivEdit.visibility = View.GONE
            return
        }

        if (viewPager.currentItem != 0) {
            this.ivEdit.visibility = View.GONE
            return
        }

        if (fromAdapter) {
            if (readOnly || linkupActivity.isArchive || linkupActivity.isHistory) {
                this.ivEdit.visibility = View.GONE
            } else {
                this.ivEdit.visibility = View.VISIBLE
            }
        } else {
            val fr = getCurrentFragment()
            if (fr != null) {
                if (fr is MembersRequestsFragment2 && fr.getRequestsList().isNullOrEmpty()) {
                    this.ivEdit.visibility = View.GONE
                } else {
                    this.ivEdit.visibility = View.VISIBLE
                }
            } else {
                this.ivEdit.visibility = View.VISIBLE
            }
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_back -> onBackPressed()
            // The tabs give way to the search bar; clearSearch shows them again.
            R.id.iv_search -> {
                rlSearchView.visibility = View.VISIBLE
                etSearch.requestFocus()
                AppUtils.showKeyboard(this@MembersActivity)
                llTabs.visibility = View.GONE
            }

            R.id.rl_members -> viewPager.setCurrentItem(0, true)
            R.id.rl_requests -> viewPager.setCurrentItem(1, true)
            R.id.iv_back_2 -> clearSearch()
            R.id.iv_cross_search -> etSearch.setText("")
            // Shows the delete bar first; onBackPressed uses its visibility to tell that edit mode
            // is active.
            R.id.iv_edit -> {
                llDelete.visibility = View.VISIBLE
                enterEditMode()
            }

            R.id.ll_delete -> {
                // With nothing selected, tapping delete does nothing.
                if (selectedMembers.size > 0)
                    showDeleteDialog()
            }
        }
    }

    private fun setupSearchListener() {
        etSearch.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {}

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int, count: Int, after: Int
            ) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Runs on every change, including the setText("") calls in clearSearch and for
                // iv_cross_search, so clearing the text also resets the filter.
                applySearchQuery(s.toString())
            }
        })
    }

    private fun applySearchQuery(query: String) {
        // Only the two list fragment types can search; on an AddBeaconMembersFragment, or with no
        // cached page, the query is ignored.
        val fragment = getCurrentFragment() ?: return

        if (fragment is MembersRequestsFragment2) {
            fragment.searchMembers(query)
        } else if (fragment is MembersRequestsFragment) {
            fragment.searchMembers(query)
        }
    }

    /**
     * Back closes one layer at a time: search first, then edit mode, and only then the screen.
     */
    override fun onBackPressed() {
        if (rlSearchView.visibility == View.VISIBLE) {
            clearSearch()
        } else if (llDelete.visibility == View.VISIBLE) {
            llDelete.visibility = View.GONE
            exitEditMode()
        } else {
            // Returns the launching intent with the current members count added, so the caller
            // receives the latest value of the badge.
            val resultIntent = intent
            resultIntent.putExtra(IntentKeys.memberCountKey, membersCount.value)
            setResult(RESULT_OK, resultIntent)
            finish()
        }
    }

    private fun clearSearch() {
        etSearch.setText("")
        rlSearchView.visibility = View.GONE
        // Tabs come back only for memberType 1, matching bindViews, which hides them for
        // non-owners.
        if (memberType == 1)
            llTabs.visibility = View.VISIBLE
        AppUtils.hideKeyboard(this)
        applySearchQuery("")
    }

    private fun getCurrentFragment(): Fragment? {
        // The cast requires setupViewPager to have set the adapter. It returns null when the
        // adapter has no cached fragment for the current index.
        val adapter = viewPager.adapter as MembersPagerAdapter
        return adapter.getCachedFragment(viewPager.currentItem)
    }

    private fun enterEditMode() {
        // With no cached page, it returns before swapping the back icon.
        val fragment = getCurrentFragment() ?: return
        if (fragment is MembersRequestsFragment2) {
            fragment.stopAdapterShimmer()
        }
        // The close icon stands for back while the delete bar is open.
        this@MembersActivity.ivBack.setImageResource(R.drawable.ic_delete_close)
    }

    private fun exitEditMode() {
        val fragment = getCurrentFragment() ?: return
        // Mirrors enterEditMode: shimmer resumes and the normal back icon returns, unless no page
        // is cached.
        if (fragment is MembersRequestsFragment2) {
            fragment.startAdapterShimmer()
        }
        this@MembersActivity.ivBack.setImageResource(R.drawable.ic_back_purple)
    }

    fun updateSelectedMembers(selectedMembers: ArrayList<PojoMemberRequest>) {
        // Keeps the caller's list itself, not a copy, and shows its size in parentheses.
        this.selectedMembers = selectedMembers
        this.tvSelectedCount.text = "(${AppUtils.formatCount(this, selectedMembers.size)})"
    }

    private fun showDeleteDialog() {
        // A bottom-anchored, full-width dialog with a transparent window background, so the
        // layout's own shape shows.
        val dialog = Dialog(this)
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.setContentView(R.layout.layout_leave_activity)
        dialog.window?.attributes?.windowAnimations = R.style.DialogAnimation
        dialog.setCancelable(true)
        dialog.window?.setGravity(Gravity.BOTTOM)
        dialog.window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )

        val tvMessage = dialog.findViewById<AppCompatTextView>(R.id.tv_message)
        val ibClose = dialog.findViewById<AppCompatImageButton>(R.id.ib_close)
        val ivAccept = dialog.findViewById<AppCompatImageView>(R.id.iv_accept)
        val tvClose = dialog.findViewById<AppCompatTextView>(R.id.tv_close)

        // The "#1$" placeholder in the string is replaced with the selection size, so 3 selected
        // members put "3" into the message.
        tvMessage.text =
            getString(R.string.sure_to_delete_these_users).replace(
                "#1$",
                selectedMembers.size.toString()
            )

        tvClose.setOnClickListener { view ->
            dialog.dismiss()
        }

        ibClose.setOnClickListener { view ->
            dialog.dismiss()

        }

        // Deletion is passed only to a MembersRequestsFragment2 page, with the current selection.
        // The selection itself is not cleared here.
        ivAccept.setOnClickListener { view ->
            dialog.dismiss()
            // Get current fragment instance
            val fragment = getCurrentFragment()
            if (fragment != null && fragment is MembersRequestsFragment2) {
                fragment.removeSelectedMembers(selectedMembers)
            }
        }

        dialog.show()
    }

}
