/*
 * Shows a group's members screen and fills a pager with one or two fragments. The choice depends
 * on the intent extras and on groupDetails: archived or history, opened from a notification,
 * empty, or groupType 1. Two LiveData counters drive the tab badges; intent extras seed them
 * first, and EventBus events delivered on the main thread update them later. Search, selection
 * mode, the delete bar and the confirm dialog all pass their work to whichever fragment the
 * adapter has cached for the current page. Back presses close search first, then selection, and
 * only then return the latest member count as the activity result.
 */
package com.elbedex.wizapp.activities.group

import android.app.Dialog
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.RelativeLayout

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import androidx.viewpager.widget.ViewPager

import com.elbedex.SwiftSpar.R
import com.elbedex.wizapp.adapters.TabFragmentAdapter
import com.elbedex.wizapp.fragments.activitygroups.AddBeaconMembersFragment
import com.elbedex.wizapp.fragments.activitygroups.GroupMembersFragment
import com.elbedex.wizapp.fragments.activitygroups.MemberRequestsFragment
import com.elbedex.wizapp.models.ActivityGroupDetailDataModel
import com.elbedex.wizapp.models.PojoMemberRequest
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

class GroupMembersActivity : AppCompatActivity(), View.OnClickListener {

    /**
     * Set in onCreate from the "group_details" extra. bindViews, buildFragments and
     * updateEditVisibility read its history, archive and member_count fields.
     */
    lateinit var groupDetails: ActivityGroupDetailDataModel
    private var groupId = 0
    private var memberRole = 0
    /**
     * A value of 1 marks the member type, which gets the requests tab, the tab strip and the edit
     * icon; any other value gets a single page.
     */
    private var groupType = 0
    private var fromNotification = false
    private var isHistoryOrArchive = false

    lateinit var ivBack: AppCompatImageView
    lateinit var ivSearch: AppCompatImageView
    lateinit var ivEdit: AppCompatImageView
    lateinit var viewPager: CustomViewPager
    lateinit var rlMembers: RelativeLayout
    lateinit var rlRequests: RelativeLayout
    lateinit var llTabs: LinearLayout
    lateinit var llDelete: LinearLayout
    lateinit var tvSelectedCount: AppCompatTextView

    lateinit var tvTabMembers: AppCompatTextView
    lateinit var tvTabRequests: AppCompatTextView
    lateinit var tvMembersCount: AppCompatTextView
    lateinit var tvRequestsCount: AppCompatTextView
    lateinit var rlSearchView: RelativeLayout
    lateinit var etSearch: AppCompatEditText
    lateinit var ivBack2: AppCompatImageView
    lateinit var ivCrossSearch: AppCompatImageView

    /**
     * Both counters start at 0 and are written with postValue, so observers see new values on a
     * later main-thread pass, not inside the calling method.
     */
    private val membersCount = MutableLiveData(0)
    private val requestsCount = MutableLiveData(0)

    /**
     * Replaced as a whole by updateSelectedMembers and by the reset paths, which assign a fresh
     * list rather than clearing the one a fragment handed over.
     */
    private var selectedMembers = arrayListOf<PojoMemberRequest>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_members)

        setSupportActionBar(findViewById(R.id.toolbar))

        // Missing extras fall back to 0 or false, so a bare intent is treated as a non-member-type
        // group that is not archived and not from a notification.
        groupId = intent.getIntExtra("group_id", 0)
        memberRole = intent.getIntExtra(IntentKeys.activityIdKey, 0)
        groupType = intent.getIntExtra(IntentKeys.statusKey, 0)
        fromNotification = intent.getBooleanExtra(IntentKeys.addMembersKey, false)
        isHistoryOrArchive = intent.getBooleanExtra(IntentKeys.isArchiveKey, false)

        // Any exception from reading the parcelable or from the !! check is caught and ignored,
        // and groupDetails keeps no value in that case.
        if (intent.hasExtra("group_details")) {
            try {
                groupDetails = intent.getParcelableExtra("group_details")!!
            } catch (_: Exception) {
            }
        }

        // Order matters. Observers attach first, and they ignore values until the views exist.
        // bindViews must run before setupViewPager because buildFragments changes tab and icon
        // visibility.
        observeCounts()
        bindViews()
        setupViewPager()
        setupSearchListener()
    }

    /**
     * Unregisters before the superclass teardown so no event handler runs against a destroyed
     * activity.
     */
    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    override fun onStart() {
        super.onStart()
        // onStart runs every time the activity becomes visible again. EventBus rejects a second
        // registration of the same subscriber, hence the isRegistered check.
        EventBus.getDefault().run { if (!isRegistered(this@GroupMembersActivity)) register(this@GroupMembersActivity) }
    }

    private fun observeCounts() {
        // The members badge stays visible even at 0, while the requests badge below is hidden when
        // its count is 0.
        membersCount.observe(this) {
            // Counts may arrive before the views are bound
            if (!::tvMembersCount.isInitialized) return@observe
            tvMembersCount.visibility = View.VISIBLE
            tvMembersCount.text = AppUtils.formatCount(this, it).toString()
        }

        requestsCount.observe(this) {
            if (!::tvRequestsCount.isInitialized) return@observe
            if (it == 0) {
                tvRequestsCount.visibility = View.GONE
            } else {
                tvRequestsCount.visibility = View.VISIBLE
                tvRequestsCount.text = AppUtils.formatCount(this, it).toString()
            }
        }
    }

    private fun isMemberType(): Boolean = groupType == 1

    private fun buildFragments(): ArrayList<Fragment> {
        val list = ArrayList<Fragment>()

        // Comparing with true treats a null history or archive flag as false. Archived or history
        // groups get one GroupMembersFragment built with the final argument true, and no tabs.
        if (isHistoryOrArchive || groupDetails.history == true || groupDetails.archive == true) {
            list.add(GroupMembersFragment.newInstance(groupId, memberRole, groupType, groupDetails, true))
            hideTabs()
            return list
        }

        // From a notification, even a member-type group gets only the add fragment and no requests
        // page, so page 1 does not exist.
        if (fromNotification) {
            list.add(AddBeaconMembersFragment.newInstance(groupId, memberRole, groupType, groupDetails))
            llTabs.visibility = View.GONE
            ivSearch.visibility = View.GONE
            ivEdit.visibility = View.GONE
            return list
        }

        // Example: groupType 1, member_count 0, not archived and not from a notification gives
        // [AddBeaconMembersFragment, MemberRequestsFragment]. groupType 2 with members gives
        // [GroupMembersFragment] only.
        if (groupDetails.member_count == 0 && isMemberType()) {
            list.add(AddBeaconMembersFragment.newInstance(groupId, memberRole, groupType, groupDetails))
            ivSearch.visibility = View.GONE
            ivEdit.visibility = View.GONE
            llTabs.visibility = View.VISIBLE
        } else {
            list.add(GroupMembersFragment.newInstance(groupId, memberRole, groupType, groupDetails, false))
        }

        if (isMemberType()) list.add(MemberRequestsFragment.newInstance(groupId, memberRole, groupType))

        return list
    }

    /**
     * Returns whatever TabFragmentAdapter has cached for the current page. This can be null, and
     * callers then skip their work. The cast assumes the adapter set in setupViewPager.
     */
    private fun getCurrentFragment(): Fragment? {
        val adapter = viewPager.adapter as TabFragmentAdapter
        return adapter.getCachedFragment(viewPager.currentItem)
    }

    /**
     * The lambda evaluates to Unit whatever the fragment type, so the early return fires only when
     * no fragment is cached. Otherwise the back icon always switches to a fixed drawable resource.
     */
    private fun showEditIcon() {
        getCurrentFragment()?.let {
            if (it is GroupMembersFragment) it.hideLoading()
        } ?: return
        ivBack.setImageResource(2131232495)
    }

    /**
     * Mirror of showEditIcon: it calls showLoading on a GroupMembersFragment and switches the back
     * icon to the other fixed drawable, again only when a fragment is cached.
     */
    private fun showSelectIcon() {
        getCurrentFragment()?.let {
            if (it is GroupMembersFragment) it.showLoading()
        } ?: return
        ivBack.setImageResource(2131231551)
    }

    private fun hideTabs() {
        llTabs.visibility = View.GONE
        ivEdit.visibility = View.GONE
        ivSearch.visibility = View.GONE
    }

    /**
     * The page listener is attached before the optional jump to page 1, so the requested page gets
     * the same tab styling as a tap on it.
     */
    private fun setupViewPager() {
        val fm = supportFragmentManager
        val list = buildFragments()
        val fragmentAdapter = TabFragmentAdapter(fm, groupId, memberRole, groupType, list)
        viewPager.run {
            adapter = fragmentAdapter
            addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) = Unit
                override fun onPageScrollStateChanged(state: Int) = Unit

                override fun onPageSelected(position: Int) {
                    // Any open search is closed and an empty query is sent, so a filter typed on
                    // one page does not carry over to the other.
                    clearSearch()
                    if (position == 0) {
                        val fragment = getCurrentFragment() ?: return
                        if (fragment is GroupMembersFragment) {
                            rlMembers.setBackgroundResource(R.drawable.bg_activity_tab_selected)
                            rlRequests.setBackgroundResource(0)
                            tvTabMembers.isSelected = true
                            tvTabRequests.isSelected = false
                            // Edit visibility is recomputed for the members page, then any
                            // selection and the delete bar are dropped.
                            updateEditVisibility()
                            resetSelection()
                        } else if (fragment is AddBeaconMembersFragment) {
                            ivEdit.visibility = View.GONE
                            llDelete.visibility = View.GONE
                            ivSearch.visibility = View.GONE
                            rlMembers.setBackgroundResource(R.drawable.bg_activity_tab_selected)
                            rlRequests.setBackgroundResource(0)
                        }
                    } else if (position == 1) {
                        ivEdit.visibility = View.GONE
                        llDelete.visibility = View.GONE
                        rlMembers.setBackgroundResource(0)
                        rlRequests.setBackgroundResource(R.drawable.bg_activity_tab_selected)
                        tvTabMembers.isSelected = false
                        tvTabRequests.isSelected = true
                        ivSearch.visibility = View.VISIBLE
                    }
                }
            })
            if (intent.hasExtra(IntentKeys.navigateToRequestsKey)) {
                setCurrentItem(1, true)
            }
        }
    }

    /**
     * Only member-type groups on page 0 can show the edit icon. With checkArchive, only the
     * archive and history flags decide. Without it, the icon hides when a GroupMembersFragment
     * holds a null or empty member list, and shows for any other fragment on that page.
     */
    fun updateEditVisibility(checkArchive: Boolean = false) {
        if (groupType != 1) {
            ivEdit.visibility = View.GONE
            return
        }
        if (viewPager.currentItem != 0) {
            ivEdit.visibility = View.GONE
        } else {
            if (checkArchive) {
                if (isHistoryOrArchive || groupDetails.archive == true || groupDetails.history == true) {
                    ivEdit.visibility = View.GONE
                } else {
                    ivEdit.visibility = View.VISIBLE
                }
            } else {
                val fragment = getCurrentFragment()
                if (fragment is GroupMembersFragment) {
                    if (fragment.getMembers().isNullOrEmpty()) {
                        ivEdit.visibility = View.GONE
                        return
                    }
                }
                ivEdit.visibility = View.VISIBLE
            }
        }
    }

    private fun setupSearchListener() {
        // Each text change forwards the whole current text, not the changed part, to the visible
        // fragment.
        etSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
            override fun afterTextChanged(s: Editable?) = Unit
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                notifySearchQuery(s.toString())
            }
        })
    }

    /**
     * setText also fires the watcher; the explicit empty query below reaches the current fragment
     * as well. Tabs come back only for groupType 1, the only type that shows them.
     */
    private fun clearSearch() {
        etSearch.setText("")
        rlSearchView.visibility = View.GONE
        if (groupType == 1) llTabs.visibility = View.VISIBLE
        AppUtils.hideKeyboard(this)
        notifySearchQuery("")
    }

    /**
     * Only the members and requests fragments filter; the add fragment ignores queries.
     */
    private fun notifySearchQuery(query: String) {
        val fragment = getCurrentFragment() ?: return
        if (fragment is GroupMembersFragment) {
            fragment.searchMembers(query)
        } else if (fragment is MemberRequestsFragment) {
            fragment.search(query)
        }
    }

    /**
     * Runs on every return to the members page so no earlier selection stays armed for deletion.
     */
    private fun resetSelection() {
        selectedMembers = arrayListOf()
        llDelete.visibility = View.GONE
        tvSelectedCount.text = ""
    }

    /**
     * The count is shown wrapped in parentheses, e.g. three selected gives "(3)" if formatCount
     * renders plain digits. The delete bar acts only while this list is non-empty.
     */
    fun updateSelectedMembers(selectedMembers: ArrayList<PojoMemberRequest>) {
        this.selectedMembers = selectedMembers
        tvSelectedCount.text = "(${AppUtils.formatCount(this, selectedMembers.size)})"
    }

    /**
     * Leaves selection mode: it restores the back icon, shows search, hides the delete bar and
     * recomputes edit visibility from the current member list.
     */
    fun clearSelectionMode() {
        selectedMembers = arrayListOf()
        showSelectIcon()
        ivSearch.visibility = View.VISIBLE
        llDelete.visibility = View.GONE
        updateEditVisibility()
    }

    /**
     * Also seeds the badge counters and applies the archive and type rules to the header, so
     * groupDetails must already be read.
     */
    private fun bindViews() {
        ivBack = findViewById(R.id.iv_back)
        ivSearch = findViewById(R.id.iv_search)
        viewPager = findViewById(R.id.spager)
        rlMembers = findViewById(R.id.rl_members)
        rlRequests = findViewById(R.id.rl_requests)
        tvTabMembers = findViewById(R.id.tv_tab_members)
        tvTabRequests = findViewById(R.id.tv_tab_requests)
        tvMembersCount = findViewById(R.id.tv_members_count)
        tvRequestsCount = findViewById(R.id.tv_requests_count)
        rlSearchView = findViewById(R.id.rl_search_view)
        etSearch = findViewById(R.id.et_search)
        ivBack2 = findViewById(R.id.iv_back_2)
        llTabs = findViewById(R.id.ll_tabs)
        llDelete = findViewById(R.id.ll_delete)
        tvSelectedCount = findViewById(R.id.tv_selected_count)
        ivEdit = findViewById(R.id.iv_edit)
        ivCrossSearch = findViewById(R.id.iv_cross_search)

        // setPagingEnabled(false) is called here; pages change through the tab clicks and
        // setCurrentItem calls in this class.
        viewPager.setPagingEnabled(false)

        ivBack.setOnClickListener(this)
        ivSearch.setOnClickListener(this)
        rlMembers.setOnClickListener(this)
        rlRequests.setOnClickListener(this)
        ivBack2.setOnClickListener(this)
        ivEdit.setOnClickListener(this)
        llDelete.setOnClickListener(this)
        ivCrossSearch.setOnClickListener(this)
        tvTabMembers.isSelected = true

        // postValue delivers after the views are bound, so the observers' isInitialized guards
        // pass by then.
        membersCount.postValue(intent.getIntExtra(IntentKeys.memberCountKey, 0))
        requestsCount.postValue(intent.getIntExtra(IntentKeys.requestCountKey, 0))
        // Repeats what buildFragments does for archived groups; for groupType other than 1, the
        // tabs and edit icon are hidden as well.
        if (isHistoryOrArchive || groupDetails.history == true || groupDetails.archive == true) hideTabs()
        if (!isMemberType()) {
            llTabs.visibility = View.GONE
            ivEdit.visibility = View.GONE
        }
    }

    override fun onClick(view: View?) {
        // A null view or an unknown id falls through to the empty branch.
        when (view?.id) {
            R.id.iv_back -> onBackPressed()
            R.id.iv_back_2 -> clearSearch()
            R.id.rl_members -> viewPager.setCurrentItem(0, true)
            R.id.rl_requests -> viewPager.setCurrentItem(1, true)
            // Tabs hide while the search bar is open; clearSearch puts them back.
            R.id.iv_search -> {
                rlSearchView.visibility = View.VISIBLE
                etSearch.requestFocus()
                AppUtils.showKeyboard(this)
                llTabs.visibility = View.GONE
            }

            // Enters selection mode by showing the delete bar; deletion waits until
            // updateSelectedMembers supplies members.
            R.id.iv_edit -> {
                llDelete.visibility = View.VISIBLE
                showEditIcon()
            }

            R.id.iv_cross_search -> {
                // Empties the query but keeps the search bar open; the text watcher sends the
                // empty query to the fragment.
                etSearch.setText("")
            }

            R.id.ll_delete -> {
                if (selectedMembers.size > 0) showDeleteDialog()
            }

            else -> {}
        }
    }

    /**
     * Back unwinds in layers: an open search closes first, then selection mode, and only then does
     * the screen finish.
     */
    override fun onBackPressed() {
        if (rlSearchView.visibility == View.VISIBLE) {
            clearSearch()
            return
        }
        if (llDelete.visibility == View.VISIBLE) {
            llDelete.visibility = View.GONE
            showSelectIcon()
            return
        }

        // Reuses the launching intent as the result, so every launch extra goes back too, with
        // memberCountKey overwritten by the current counter. If events moved the count from 5 to
        // 7, the caller gets 7.
        val intent = intent
        intent.putExtra(IntentKeys.memberCountKey, membersCount.value)
        setResult(RESULT_OK, intent)
        finish()
    }

    private fun showDeleteDialog() {
        // Built as a full-width dialog anchored to the bottom of the screen, with a transparent
        // window background and a custom animation style.
        val dialog = Dialog(this)
        dialog.window?.setBackgroundDrawable(ColorDrawable(0))
        dialog.setContentView(R.layout.layout_leave_activity)
        dialog.window?.attributes?.windowAnimations = R.style.DialogAnimation
        dialog.setCancelable(true)
        dialog.window?.setGravity(Gravity.BOTTOM)
        dialog.window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)

        val tvMessage = dialog.findViewById<AppCompatTextView>(R.id.tv_message)
        val ibClose = dialog.findViewById<AppCompatImageButton>(R.id.ib_close)
        val ivAccept = dialog.findViewById<AppCompatImageView>(R.id.iv_accept)
        val tvClose = dialog.findViewById<AppCompatTextView>(R.id.tv_close)

        // The "#1$" marker in the string resource is replaced literally, e.g. two selected members
        // give "2".
        tvMessage.text = getString(R.string.sure_to_delete_these_users).replace(
            "#1\$",
            selectedMembers.size.toString()
        )

        tvClose.setOnClickListener { dialog.dismiss() }
        ibClose.setOnClickListener { dialog.dismiss() }
        // The dialog closes first, then the current list goes to the members fragment for removal.
        // If another fragment is showing, nothing is removed.
        ivAccept.setOnClickListener {
            dialog.dismiss()
            val fragment = getCurrentFragment()
            if (fragment is GroupMembersFragment) {
                fragment.removeSelectedMembers(selectedMembers)
            }
        }
        dialog.show()
    }

    /**
     * UnreadCount events set the members badge, and CountValue events below set the requests
     * badge; both post onto the counters that the observers display.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(unreadCount: UnreadCount) {
        membersCount.postValue(unreadCount.count)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(countValue: CountValue) {
        requestsCount.postValue(countValue.count)
    }

    /**
     * Status updates apply only while the add fragment is the current page; otherwise the event is
     * dropped. ItemStatus uses updateMemberStatusOnly, and RecordStatus below uses
     * updateMemberStatus.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(statusFragmentId: ItemStatus) {
        getCurrentFragment()?.let {
            if (it is AddBeaconMembersFragment) {
                it.updateMemberStatusOnly(statusFragmentId.id, statusFragmentId.status)
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(statusFragmentId: RecordStatus) {
        getCurrentFragment()?.let {
            if (it is AddBeaconMembersFragment) {
                it.updateMemberStatus(statusFragmentId.id, statusFragmentId.status)
            }
        }
    }

}
