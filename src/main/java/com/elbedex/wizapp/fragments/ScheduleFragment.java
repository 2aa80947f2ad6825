/*
 * Hosts a tabbed pager and the header around it: tab labels, add and request buttons, a filter
 * button and badge counters. Most actions look up the fragment on the current page through
 * CachedFragmentPagerAdapter.getFragment. They forward to it when it is a BeaconsFragment or
 * BeaconHistoryFragment, and do nothing when no fragment is cached for that page. Badge counts
 * arrive through the public update methods or as EventBus events, which are received from onStart
 * until onDestroy. Views are wired in onViewCreated, so methods that touch viewPager or the badges
 * need it to have run; onResume re-enables the launch buttons that a click disables.
 */
package com.elbedex.wizapp.fragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.activities.ActivitiesRequestsActivity;
import com.elbedex.wizapp.activities.BeaconFiltersActivity;
import com.elbedex.wizapp.activities.createActivity.CreateActivityMainScreen;
import com.elbedex.wizapp.activities.group.CreateGroupActivity;
import com.elbedex.wizapp.adapters.CachedFragmentPagerAdapter;
import com.elbedex.wizapp.models.activity.PojoActivityType;
import com.elbedex.wizapp.utils.AppPreferences;
import com.elbedex.wizapp.utils.codec.AppUtils;
import com.elbedex.wizapp.utils.ContentItem;
import com.elbedex.wizapp.utils.CustomViewPager;
import com.elbedex.wizapp.utils.PermissionHelper;
import com.elbedex.wizapp.utils.events.EmptyMarker;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ScheduleFragment extends Fragment implements View.OnClickListener {
    private static final String TAG = ScheduleFragment.class.getSimpleName();
    private View rootView;
    private ImageButton pendingRequestsButton;
    private ImageView addButton;

    private PermissionHelper scheduleManager;

    private CustomViewPager viewPager;
    private AppCompatTextView nearbyTab;
    private AppCompatTextView beaconsTab;
    private AppCompatTextView historyTab;
    private AppCompatImageView requestsButton;
    private AppCompatImageView filtersButton;

    /**
     * Badge on the pending-requests button, driven by "linkuprequestcount" events.
     */
    private TextView linkupCountView;
    private AppCompatTextView filterCountView;
    private AppCompatTextView invitationsCountView;

    private ProgressDialog progressDialog;
    /**
     * Holds 0 or 3, set from the selected page in onPageSelected. The add button opens the
     * activity creator for 0 and the group creator otherwise.
     */
    private int pageMode = 0;
    private AppPreferences session;

    /**
     * Asks the current page to reload, through BeaconsFragment.refreshActivities or
     * BeaconHistoryFragment.reloadActivities. A null fragment means the page is not cached yet,
     * and then nothing happens.
     */
    public void refreshCurrentPage() {
        CachedFragmentPagerAdapter pagerAdapter = (CachedFragmentPagerAdapter) viewPager.getAdapter();
        Fragment fragment = pagerAdapter.getFragment(viewPager.getCurrentItem());
        if (fragment == null) return;
        if (fragment instanceof BeaconsFragment) {
            ((BeaconsFragment) fragment).refreshActivities();
        } else if (fragment instanceof BeaconHistoryFragment) {
            ((BeaconHistoryFragment) fragment).reloadActivities();
        }
    }

    /**
     * Runs on every page change, so the newly shown page refreshes its own badge.
     */
    public void notifyPageVisible() {
        CachedFragmentPagerAdapter pagerAdapter = (CachedFragmentPagerAdapter) viewPager.getAdapter();
        Fragment fragment = pagerAdapter.getFragment(viewPager.getCurrentItem());
        if (fragment == null) return;

        if (fragment instanceof BeaconsFragment) {
            ((BeaconsFragment) fragment).updateFilterBadge();
        } else if (fragment instanceof BeaconHistoryFragment) {
            ((BeaconHistoryFragment) fragment).updateMenuBadge();
        }
    }

    /**
     * Zero hides the badge; any other count is shown as formatted by AppUtils.formatCount.
     */
    public void updateFilterCount(int count) {
        if (count == 0) {
            filterCountView.setVisibility(View.GONE);
        } else {
            filterCountView.setVisibility(View.VISIBLE);
            filterCountView.setText(AppUtils.formatCount(getActivity(), count));
        }
    }

    public void updateInvitationsCount(int count) {
        if (count == 0) {
            invitationsCountView.setVisibility(View.GONE);
        } else {
            invitationsCountView.setVisibility(View.VISIBLE);
            invitationsCountView.setText(AppUtils.formatCount(getActivity(), count));
        }
    }

    /**
     * Only a BeaconsFragment on the current page receives the count, through
     * updateInvitationCount.
     */
    public void forwardPageResult(int count, int requestCode) {
        CachedFragmentPagerAdapter pagerAdapter = (CachedFragmentPagerAdapter) viewPager.getAdapter();
        Fragment fragment = pagerAdapter.getFragment(viewPager.getCurrentItem());
        if (fragment == null) return;

        if (fragment instanceof BeaconsFragment) {
            ((BeaconsFragment) fragment).updateInvitationCount(count);
        }

    }

    /**
     * Each EmptyMarker lowers the visible invitation badge by one, reading the current number back
     * from its text; for example, "3" becomes "2", and reaching zero hides the badge through
     * updateInvitationsCount. A hidden badge is left unchanged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void messageEvent(EmptyMarker event) {
        if (invitationsCountView.getVisibility() == View.VISIBLE) {
            updateInvitationsCount(Integer.parseInt(invitationsCountView.getText().toString()) - 1);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results for request codes 700 and 800 are rebroadcast as ContentItem events so bus
        // subscribers learn of them; all other results are ignored here.
        if (requestCode == 700 && resultCode == Activity.RESULT_OK) {
            EventBus.getDefault().post(new ContentItem("permission_accepted"));
        } else if (requestCode == 800 && resultCode == Activity.RESULT_OK) {
            EventBus.getDefault().post(new ContentItem("location_permission_accepted"));
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ibadd:
                // Stays disabled until onResume, so a double tap cannot start two screens.
                addButton.setClickable(false);
                addButton.setEnabled(false);
                if (pageMode == 0) {
                    Intent intent = new Intent(getActivity(), CreateActivityMainScreen.class);
                    intent.putExtra("from", "create");
                    startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.exit);
                } else {
                    Intent intent = new Intent(getActivity(), CreateGroupActivity.class);
                    intent.putExtra("from", "create");
                    startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.exit);
                }
                break;
            case R.id.ibpendingrequests:
                pendingRequestsButton.setClickable(false);
                pendingRequestsButton.setEnabled(false);
                // Hides the request badge as soon as the requests screen is opened.
                linkupCountView.setVisibility(View.GONE);
                // If starting the screen throws, the exception is swallowed and the button stays
                // disabled until the next onResume.
                try {
                    Intent intent = new Intent(getActivity(), ActivitiesRequestsActivity.class);
                    intent.putExtra("from", "main");
                    startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.exit);
                } catch (Exception e) {
                }
                break;
            case R.id.tv_tab_nearby:
                viewPager.setCurrentItem(0);
                break;
            case R.id.tv_tab_beacons:

                // Tapping this tab while page 0 is showing scrolls its list to the top instead of
                // switching pages.
                if (viewPager.getCurrentItem() == 0) {
                    CachedFragmentPagerAdapter adapter = (CachedFragmentPagerAdapter) viewPager.getAdapter();
                    Fragment fragment = adapter.getFragment(viewPager.getCurrentItem());
                    if (fragment != null) {
                        if (fragment instanceof BeaconsFragment) {
                            BeaconsFragment beaconsFragment = (BeaconsFragment) fragment;
                            beaconsFragment.scrollToTop();
                        }
                    }
                } else {
                    viewPager.setCurrentItem(0);
                }
                break;
            case R.id.tv_tab_history:
                viewPager.setCurrentItem(1);
                break;
            case R.id.iv_filters:
                // Builds the filter request from the current page. A BeaconsFragment passes its
                // activity types and selected filters; a BeaconHistoryFragment passes its category
                // items and filter list.
                CachedFragmentPagerAdapter adapter = (CachedFragmentPagerAdapter) viewPager.getAdapter();
                Fragment fragment = adapter.getFragment(viewPager.getCurrentItem());
                ArrayList<PojoActivityType> activityTypes;
                Intent intent = new Intent(getActivity(), BeaconFiltersActivity.class);

                if (fragment != null) {
                    if (fragment instanceof BeaconsFragment) {
                        BeaconsFragment beaconsFragment = (BeaconsFragment) fragment;
                        activityTypes = beaconsFragment.getActivityTypes();
                        // Without categories there is nothing to filter, so the screen is not
                        // opened; for a BeaconsFragment both null and empty lists stop it.
                        if (activityTypes == null) return;
                        if (activityTypes.isEmpty()) return;
                        intent.putExtra("categories", activityTypes);
                        intent.putExtra("selected_filters", beaconsFragment.getSelectedFilters());
                    } else if (fragment instanceof BeaconHistoryFragment) {
                        BeaconHistoryFragment historyFragment = (BeaconHistoryFragment) fragment;
                        activityTypes = historyFragment.getCategoryItems();
                        if (activityTypes.isEmpty()) return;
                        intent.putExtra("categories", activityTypes);
                        intent.putExtra("selected_filters", historyFragment.getFilterList());
                    }

                    // Tells the filter screen which page asked: the filters come back to that page
                    // as a BeaconFilterGroup on the bus, not as a result for request code 1.
                    intent.putExtra("index", viewPager.getCurrentItem());

                }
                // When no page fragment is cached, the screen still opens, but without categories,
                // filters or index.
                startActivityForResult(intent, 1);
                break;
            case R.id.iv_requests:
                startActivity(new Intent(getActivity(), ActivitiesRequestsActivity.class));
                break;
        }
    }

    /**
     * Only inflates the layout; all wiring waits for onViewCreated.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_schedule, container, false);
        return rootView;
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ContentItem item) {
        // kind carries the count: 0 hides the badge, 1 to 10 show the number, and anything above
        // shows "10+". So 12 displays "10+" and 10 displays "10".
        if (item.name.equals("linkuprequestcount")) {
            if (item.kind == 0) {
                linkupCountView.setVisibility(View.GONE);
            } else {
                linkupCountView.setVisibility(View.VISIBLE);
                if (item.kind > 10) {
                    linkupCountView.setText("10+");
                } else {
                    linkupCountView.setText("" + item.kind);

                }
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Forwards permission results only to a BeaconsFragment on the current page; no other page
     * receives them.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        CachedFragmentPagerAdapter pagerAdapter = (CachedFragmentPagerAdapter) viewPager.getAdapter();
        Fragment fragment = pagerAdapter.getFragment(viewPager.getCurrentItem());
        if (fragment != null) {
            if (fragment instanceof BeaconsFragment) {
                ((BeaconsFragment) fragment).handlePermissionResult(requestCode, permissions, grantResults);
            }
        }
    }

    /**
     * Re-enables the add and pending-requests buttons that onClick disabled, once the screen they
     * opened has been left.
     */
    @Override
    public void onResume() {
        super.onResume();
        addButton.setClickable(true);
        addButton.setEnabled(true);
        pendingRequestsButton.setClickable(true);
        pendingRequestsButton.setEnabled(true);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The check avoids registering the same subscriber again when the fragment restarts.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onStop() {
        super.onStop();

    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Log.v(TAG, "Schedule fragment");

        // session and the tab views must be set before initViews, which colours the tab bar from
        // session and attaches listeners to these tabs.
        session = new AppPreferences(getContext());
        progressDialog = AppUtils.createProgressDialog(getActivity());
        nearbyTab = view.findViewById(R.id.tv_tab_nearby);
        beaconsTab = view.findViewById(R.id.tv_tab_beacons);
        historyTab = view.findViewById(R.id.tv_tab_history);

        initViews();
        loadInterstitialAd();
        // Set here rather than in initViews, because initViews is where the button is found.
        pendingRequestsButton.setOnClickListener(this);
        scheduleManager = new PermissionHelper(getActivity());
    }

    InterstitialAd interstitialAd;

    /**
     * For non-premium accounts only, requests an interstitial and shows it in the captured
     * activity as soon as it loads. A load failure is only logged.
     */
    private void loadInterstitialAd() {
        final Activity activity = getActivity();

        if (!session.isPremiumAccount()) {
            AdRequest adRequest = new AdRequest.Builder().build();
            InterstitialAd.load(activity, getString(R.string.interstitial_ad), adRequest, new InterstitialAdLoadCallback() {
                @Override
                public void onAdLoaded(@NonNull InterstitialAd interstlitialAd) {
                    interstlitialAd.show(activity);
                    Log.i(TAG, "onAdLoaded");
                }

                @Override
                public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                    Log.i(TAG, loadAdError.getMessage());
                    ScheduleFragment.this.interstitialAd = null;
                }
            });
        }
    }

    void initViews() {
        addButton = rootView.findViewById(R.id.ibadd);
        addButton.setOnClickListener(this);

        linkupCountView = rootView.findViewById(R.id.tvlinkupcount);
        pendingRequestsButton = rootView.findViewById(R.id.ibpendingrequests);

        requestsButton = rootView.findViewById(R.id.iv_requests);
        filtersButton = rootView.findViewById(R.id.iv_filters);
        filterCountView = rootView.findViewById(R.id.tv_filter_count);
        invitationsCountView = rootView.findViewById(R.id.tv_invitations_count);

        nearbyTab.setOnClickListener(this);
        beaconsTab.setOnClickListener(this);
        historyTab.setOnClickListener(this);
        requestsButton.setOnClickListener(this);
        filtersButton.setOnClickListener(this);

        TabLayout tabLayout = rootView.findViewById(R.id.stab_layout);
        tabLayout.setBackgroundColor(Color.parseColor(session.getAppColors().getMajorColor()));
        tabLayout.addTab(tabLayout.newTab().setText(getString(R.string.stractivities)));
        tabLayout.addTab(tabLayout.newTab().setText(getString(R.string.stracthistory)));
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        viewPager = rootView.findViewById(R.id.spager);
        // The adapter resumes only the fragment on the current page; an offscreen limit of 1 keeps
        // the neighbouring page alive.
        CachedFragmentPagerAdapter titlePagerAdapter = new CachedFragmentPagerAdapter(
                getChildFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        viewPager.setAdapter(titlePagerAdapter);
        viewPager.setOffscreenPageLimit(1);
        // Keeps the TabLayout indicator in step with the pager, while the tab listener below moves
        // the pager when a tab is picked.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // Runs alongside the listener added above, since setOnPageChangeListener keeps its own
        // single listener separate from the added ones.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                notifyPageVisible();
                // pageMode becomes 3 only on page 3, and 0 on every other page.
                if (position == 3) {
                    pageMode = 3;
                } else {
                    pageMode = 0;
                }

                // Page 0 highlights the beacons tab; pages 1 and 2 both highlight the history tab.
                // The nearby tab's background is cleared in every case.
                switch (position) {
                    case 0:
                        nearbyTab.setBackgroundResource(0);
                        beaconsTab.setBackgroundResource(R.drawable.bg_activity_tab_selected);
                        historyTab.setBackgroundResource(0);
                        break;
                    case 1:
                        nearbyTab.setBackgroundResource(0);
                        beaconsTab.setBackgroundResource(0);
                        historyTab.setBackgroundResource(R.drawable.bg_activity_tab_selected);
                        break;
                    case 2:
                        nearbyTab.setBackgroundResource(0);
                        beaconsTab.setBackgroundResource(0);
                        historyTab.setBackgroundResource(R.drawable.bg_activity_tab_selected);
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Called after setup; page changes in this class go through setCurrentItem from the tab
        // and button clicks.
        viewPager.setPagingEnabled(false);
    }
}
