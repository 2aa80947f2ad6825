/*
 * Shows a pager of group lists whose pages are NearbyGroupsFragment or ActivityGroupsFragment,
 * with a tab row, a filter-count badge and an invitations badge above it. onCreate binds the
 * views, wires one click listener and builds the pager, in that order, because each step reads the
 * views bound before it. Most actions fetch the current page's fragment from
 * TabPagerAdapter.getFragment and dispatch by its type. Filters make a round trip: openFilters
 * starts BeaconFiltersActivity for a result, and onActivityResult hands the returned selection to
 * the current fragment. EventBus registration runs from onStart to onDestroy, and the subscriber
 * methods forward group, mute and invitation events to the fragments or the badges.
 */
package com.elbedex.wizapp.activities.group

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.res.ResourcesCompat
import androidx.viewpager.widget.ViewPager
import com.elbedex.SwiftSpar.R
import com.elbedex.wizapp.activities.BeaconFiltersActivity
import com.elbedex.wizapp.activities.TrustLinkActivity
import com.elbedex.wizapp.activities.activitytabs.adapter.TabPagerAdapter
import com.elbedex.wizapp.fragments.activitygroups.ActivityGroupsFragment
import com.elbedex.wizapp.fragments.activitygroups.NearbyGroupsFragment
import com.elbedex.wizapp.models.activity.PojoActivityType
import com.elbedex.wizapp.models.activity.PojoBeaconFilter
import com.elbedex.wizapp.utils.codec.AppUtils
import com.elbedex.wizapp.utils.BeaconFilterGroup
import com.elbedex.wizapp.utils.CustomViewPager
import com.elbedex.wizapp.utils.IntentKeys
import com.elbedex.wizapp.utils.events.AnalyticsEvent
import com.elbedex.wizapp.utils.events.EmptyMarker
import com.elbedex.wizapp.utils.events.GroupStatusChangedEvent
import com.elbedex.wizapp.utils.events.LinkupActivityEvent
import com.elbedex.wizapp.utils.events.LinkupIdHolder
import com.elbedex.wizapp.utils.events.MuteStatusEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class GroupsActivity : TrustLinkActivity(), View.OnClickListener {

    /**
     * Set in init(); reading any of these views before onCreate has called init() throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var ivBack: AppCompatImageView
    private lateinit var ivAdd: AppCompatImageView
    private lateinit var rlFilters: RelativeLayout
    private lateinit var tvFilterCount: AppCompatTextView
    private lateinit var tvTabNearby: AppCompatTextView
    private lateinit var tvTabHistory: AppCompatTextView
    private lateinit var tvInvitationsCount: AppCompatTextView
    private lateinit var rlInvitations : RelativeLayout
    private lateinit var viewPager: CustomViewPager

    /**
     * Mirrors the number on the invitations badge, because messageEvent decrements from this value
     * rather than from the badge text.
     */
    private var invitationsCount = 0
    /**
     * Checked in onActivityResult so that only results from the filters screen are handled.
     */
    private val activityRequestCode = 101

    /**
     * All views share this activity as listener, and onClick tells them apart by id, so a new
     * clickable view needs a registration here and a branch there.
     */
    private fun setClickListeners() {
        ivBack.setOnClickListener(this)
        ivAdd.setOnClickListener(this)
        rlFilters.setOnClickListener(this)
        tvTabNearby.setOnClickListener(this)
        tvTabHistory.setOnClickListener(this)
        rlInvitations.setOnClickListener(this)
    }

    private fun openCreateGroup() {
        var intent = Intent(this, CreateGroupActivity::class.java)
        intent.putExtra("from", "create")
        startActivity(intent)
        overridePendingTransition(R.anim.slide_in_right, R.anim.exit)
    }

    /**
     * Returns without opening anything when the current page has no fragment yet or its category
     * list is null or empty. A fragment of neither known type still opens the screen, with only
     * the "index" extra set.
     */
    private fun openFilters() {
        val viewPagerAdapter =
            viewPager.adapter as TabPagerAdapter
        val frag = viewPagerAdapter.getFragment(viewPager.currentItem)
        if (frag != null) {

            val emptyFilterIntent = Intent(this, BeaconFiltersActivity::class.java)
            if (frag is NearbyGroupsFragment) {
                val types: ArrayList<PojoActivityType>? =
                    frag.activityTypes
                if (types == null || types.isEmpty()) {
                    return
                }
                emptyFilterIntent.putExtra(IntentKeys.fromKey, "from_groups")
                emptyFilterIntent.putExtra("categories", types)
                emptyFilterIntent.putExtra(
                    "selected_filters",
                    frag.getSelectedFilters()
                )
            } else if (frag is ActivityGroupsFragment) {
                val types: ArrayList<PojoActivityType>? =
                    frag.getCategoryActivityTypes()
                if (types == null || types.isEmpty()) {
                    return
                }
                emptyFilterIntent.putExtra(IntentKeys.fromKey, "from_groups")
                emptyFilterIntent.putExtra("categories", types)
                emptyFilterIntent.putExtra(
                    "selected_filters",
                    frag.getSelectedFilters()
                )
            }

            // The page index goes out with the request, but onActivityResult reads
            // viewPager.currentItem again rather than any returned index.
            emptyFilterIntent.putExtra("index", viewPager.currentItem)
            startActivityForResult(emptyFilterIntent, activityRequestCode)
        }
    }

    /**
     * Only onPageSelected does work. The other two callbacks are empty because the interface
     * requires them.
     */
    private fun setupViewPager() {
        viewPager.adapter = TabPagerAdapter(
            supportFragmentManager,
            1
        )
        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {}
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            override fun onPageSelected(position: Int) {
                // Runs before the tabs are restyled, so the newly selected page's fragment updates
                // its filter count on every page change.
                refreshCurrentFragment()
                // Only positions 0 and 1 are styled. The selected tab gets the highlight
                // background and semibold font, and the other has its background cleared with
                // resource 0 and its font set to regular.
                when (position) {
                    0 -> {
                        tvTabNearby.setBackgroundResource(R.drawable.bg_activity_tab_selected)
                        tvTabHistory.setBackgroundResource(0)
                        tvTabNearby.typeface = ResourcesCompat.getFont(
                            this@GroupsActivity,
                            R.font.sf_pro_text_semibold
                        )
                        tvTabHistory.typeface = ResourcesCompat.getFont(
                            this@GroupsActivity,
                            R.font.sf_pro_text_regular
                        )
                    }
                    1 -> {
                        tvTabNearby.setBackgroundResource(0)
                        tvTabHistory.setBackgroundResource(R.drawable.bg_activity_tab_selected)
                        tvTabNearby.typeface = ResourcesCompat.getFont(
                            this@GroupsActivity,
                            R.font.sf_pro_text_regular
                        )
                        tvTabHistory.typeface = ResourcesCompat.getFont(
                            this@GroupsActivity,
                            R.font.sf_pro_text_semibold
                        )
                    }
                }
            }
        })
    }

    private fun init() {
        ivBack = findViewById(R.id.iv_back)
        ivAdd = findViewById(R.id.iv_add)
        rlFilters = findViewById(R.id.rl_filters)
        tvFilterCount = findViewById(R.id.tv_filter_count)
        tvTabNearby = findViewById(R.id.tv_tab_nearby)
        tvTabHistory = findViewById(R.id.tv_tab_history)
        viewPager = findViewById(R.id.spager)
        rlInvitations = findViewById(R.id.rl_invitations)
        tvInvitationsCount = findViewById(R.id.tv_invitations_count)
    }

    /**
     * Reloads every page in order from 0. The handlers for group_deleted, LinkupIdHolder and
     * LinkupActivityEvent call it.
     */
    fun refreshFragments() {
        val viewPagerAdapter =
            viewPager.adapter as TabPagerAdapter
        for (i in 0 until viewPagerAdapter.count) {
            // Stops at the first page whose fragment is not created yet
            val frag = viewPagerAdapter.getFragment(i) ?: return
            if (frag is NearbyGroupsFragment) {
                frag.refreshGroups()
            } else if (frag is ActivityGroupsFragment) {
                frag.refreshGroups()
            }
        }
    }

    /**
     * Touches only the visible page, asking its fragment to update its own filter count.
     */
    fun refreshCurrentFragment(){
        val viewPagerAdapter =
            viewPager.adapter as TabPagerAdapter
        val frag = viewPagerAdapter.getFragment(viewPager.currentItem)
        if (frag != null) {
            if (frag is NearbyGroupsFragment) {
                frag.updateFilterCount()
            } else if (frag is ActivityGroupsFragment) {
                frag.updateToolbarFilterCount()
            }
        }
    }

    /**
     * A count of 0 hides the badge. Any other value, negative included, is shown as text from
     * AppUtils.formatCount.
     */
    fun setFilterCount(count: Int){
        if (count == 0){
            tvFilterCount.visibility = View.GONE
        } else {
            tvFilterCount.visibility = View.VISIBLE
            tvFilterCount.text = AppUtils.formatCount(this, count)
        }
    }

    /**
     * Stores the count before updating the badge so that later decrements start from it. For
     * example, 0 hides the badge and 5 shows the formatted 5.
     */
    fun setInvitationsCount(q : Int){
        invitationsCount = q
        if (invitationsCount == 0){
            tvInvitationsCount.visibility = View.GONE
        } else {
            tvInvitationsCount.visibility = View.VISIBLE
            tvInvitationsCount.text = AppUtils.formatCount(this, invitationsCount)
        }
    }

    /**
     * Acts only on request code 101 with RESULT_OK. The "selected_filters" map of Int to filter
     * lists is wrapped with the current page index in a BeaconFilterGroup. It is passed straight
     * to that fragment's onMessageEvent rather than posted on EventBus, so no other page receives
     * it.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == activityRequestCode && resultCode == Activity.RESULT_OK) {
            val viewPagerAdapter =
                viewPager.adapter as TabPagerAdapter
            val frag = viewPagerAdapter.getFragment(viewPager.currentItem)
            if (frag != null) {
                if (frag is NearbyGroupsFragment) {
                    frag.onMessageEvent(
                        BeaconFilterGroup(
                            viewPager.currentItem,
                            data?.getSerializableExtra("selected_filters") as HashMap<Int, ArrayList<PojoBeaconFilter>>
                        )
                    )
                } else if (frag is ActivityGroupsFragment) {
                    frag.onMessageEvent(
                        BeaconFilterGroup(
                            viewPager.currentItem,
                            data?.getSerializableExtra("selected_filters") as HashMap<Int, ArrayList<PojoBeaconFilter>>
                        )
                    )
                }
            }
        }
    }

    /**
     * Tapping the nearby tab while page 0 is already showing scrolls a NearbyGroupsFragment there
     * back to the top instead of switching pages. The history tab only switches pages, and does so
     * only when page 1 is not already showing.
     */
    override fun onClick(v: View?) {
        if (v?.id == R.id.iv_back) {
            onBackPressed()
        } else if (v?.id == R.id.iv_add) {
            openCreateGroup()
        } else if (v?.id == R.id.rl_filters) {
            openFilters()
        } else if (v?.id == R.id.tv_tab_nearby) {
            if (viewPager.currentItem == 0) {
                val viewPagerAdapter =
                    viewPager.adapter as TabPagerAdapter
                val fragment = viewPagerAdapter.getFragment(viewPager.currentItem)
                if (fragment is NearbyGroupsFragment) {
                    fragment.scrollToTop()
                }
            } else {
                viewPager.setCurrentItem(0)
            }
        } else if (v?.id == R.id.tv_tab_history) {
            if (viewPager.currentItem != 1)
                viewPager.setCurrentItem(1)
        } else if (v?.id == R.id.rl_invitations) {
            // Opens the invitations list without waiting for a result. The badge changes only
            // through setInvitationsCount and EmptyMarker events.
            startActivity(Intent(this, GroupInvitationsActivity::class.java))
        }
    }

    /**
     * setContentView must come before init(), and init() before the listener and pager setup,
     * because both read the views that init() binds.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_groups)

        init()
        setClickListeners()
        setupViewPager()
    }

    /**
     * Any exception thrown while unregistering is swallowed, so closing the activity never fails
     * at this step.
     */
    override fun onDestroy() {
        super.onDestroy()
        try {
            EventBus.getDefault().unregister(this)
        } catch (ex: Exception) {
        }
    }

    /**
     * Passes permission results on only when the visible page holds a NearbyGroupsFragment. Other
     * pages never see them.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        val viewPagerAdapter =
            viewPager.adapter as TabPagerAdapter
        val fragment = viewPagerAdapter.getFragment(viewPager.currentItem)
        if (fragment is NearbyGroupsFragment) {
            fragment.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }

    /**
     * The isRegistered check stops repeated onStart calls from registering twice, which EventBus
     * rejects with an exception. Because unregistering waits for onDestroy, events still arrive
     * while the activity is stopped.
     */
    override fun onStart() {
        super.onStart()
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this)
    }

    /**
     * Decrements only while the badge is visible, that is while the count is not 0. For example, 3
     * becomes 2 and the badge shows 2. From 1 it reaches 0 and the badge hides, so later events do
     * nothing until setInvitationsCount shows it again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun messageEvent(event: EmptyMarker) {
        if (tvInvitationsCount.visibility == View.VISIBLE) {
            invitationsCount--
            setInvitationsCount(invitationsCount)
        }
    }

    /**
     * A NearbyGroupsFragment always receives the event itself. An ActivityGroupsFragment reloads
     * its whole list when the status is 4 and receives the event otherwise.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: GroupStatusChangedEvent) {
        val viewPagerAdapter =
            viewPager.adapter as TabPagerAdapter
        for (i in 0 until viewPagerAdapter.count) {
            // Stops at the first page whose fragment is not created yet
            val frag = viewPagerAdapter.getFragment(i) ?: return
            if (frag is NearbyGroupsFragment) {
                frag.onMessageEvent(event)
            } else if (frag is ActivityGroupsFragment) {
                if (event.getStatus() == 4) {
                    frag.refreshGroups()
                } else {
                    frag.onMessageEvent(event)
                }
            }
        }
    }

    /**
     * Only a NearbyGroupsFragment on the visible page gets the mute change, passed as the linkup
     * id and new mute status. Other pages are not updated.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: MuteStatusEvent) {
        val viewPagerAdapter =
            viewPager.adapter as TabPagerAdapter
        val fragment = viewPagerAdapter.getFragment(viewPager.currentItem)
        if (fragment is NearbyGroupsFragment) {
            fragment.updateGroupStatus(event.linkupId, event.muteStatus)
        }
    }

    /**
     * Only the event name "group_deleted" reloads the pages. All other analytics events are
     * ignored here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: AnalyticsEvent) {
        if (event.eventName.equals("group_deleted")) {
            refreshFragments()
        }
    }


    /**
     * The holder's contents are not read. Any such event simply reloads every created page.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: LinkupIdHolder) {
        refreshFragments()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: LinkupActivityEvent) {
        refreshFragments()
    }

}
