/*
 * Hosts the two-tab groups screen: it wires the header buttons and the two tab labels to a
 * ViewPager backed by TabPagerAdapter, restyles the labels when the page changes, and loads an
 * interstitial ad unless the account is premium. Outside calls such as group events, permission
 * results, refresh requests and filter launches are forwarded to page fragments looked up through
 * the adapter's map, so they reach only pages that are currently instantiated. onCreateView and
 * then onViewCreated must run before any public method here, because they set binding and
 * adsHelper.
 */
package com.elbedex.wizapp.activities.activitytabs.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.activities.BeaconFiltersActivity;
import com.elbedex.wizapp.activities.group.CreateGroupActivity;
import com.elbedex.wizapp.activities.group.GroupInvitationsActivity;
import com.elbedex.wizapp.activities.activitytabs.adapter.TabPagerAdapter;
import com.elbedex.wizapp.binding.FragmentActivityTabsBinding;
import com.elbedex.wizapp.fragments.activitygroups.ActivityGroupsFragment;
import com.elbedex.wizapp.fragments.activitygroups.NearbyGroupsFragment;
import com.elbedex.wizapp.models.activity.PojoActivityType;
import com.elbedex.wizapp.utils.AppPreferences;
import com.elbedex.wizapp.utils.codec.AppUtils;
import com.elbedex.wizapp.utils.IntentKeys;
import com.elbedex.wizapp.utils.events.GroupStatusChangedEvent;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.util.ArrayList;

public class ActivityTabsFragment extends HiltFragmentBase {

    private static final String TAG = ActivityTabsFragment.class.getSimpleName();
    /**
     * Set in onCreateView and null before that.
     */
    FragmentActivityTabsBinding binding;
    private InterstitialAd interstitialAd;
    /**
     * Created in onViewCreated before initUi, because loadInterstitialAd reads it straight away.
     */
    private AppPreferences adsHelper;

    // Loads an interstitial ad and shows it as soon as it is loaded.
    private void loadInterstitialAd() {
        FragmentActivity activity = requireActivity();
        // Premium accounts skip the ad request entirely.
        boolean adsDisabled = adsHelper.isPremiumAccount();
        if (!adsDisabled) {
            AdRequest adRequest = new AdRequest.Builder().build();
            InterstitialAd.load(activity, getString(R.string.interstitial_ad), adRequest, new InterstitialAdLoadCallback() {
                @Override
                public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                    // This uses the callback parameter, which shadows the field, so the loaded ad
                    // is shown at once and the field is not assigned.
                    interstitialAd.show(activity);
                    Log.i(TAG, "onAdLoaded");
                }

                @Override
                public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                    Log.i(TAG, loadAdError.getMessage());
                    // This assigns the field, because the parameter is not in scope in this
                    // callback.
                    interstitialAd = null;
                }
            });
        }
    }

    private void initUi() {
        // The listeners and the adapter must exist before the ad loads; the ad load runs
        // asynchronously and does not block the UI setup.
        setupClickListeners();
        setupPager();
        loadInterstitialAd();
    }

    private void onInvitationsClick(View view) {
        Intent intent = new Intent(requireActivity(), GroupInvitationsActivity.class);
        startActivity(intent);
    }

    private void onCreateGroupClick(View view) {
        Intent intent = new Intent(requireActivity(), CreateGroupActivity.class);
        intent.putExtra("from", "create");
        startActivity(intent);
        // The slide-in transition is applied right after startActivity so it replaces the default
        // animation for this launch.
        requireActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.exit);
    }

    private void onFilterClick(View view) {
        openBeaconFilters();
    }

    private void onListTabClick(View view) {
        // Tapping the list tab while it is already showing scrolls the nearby list to the top
        // instead of switching pages.
        if (binding.viewPager.getCurrentItem() == 0) {
            TabPagerAdapter adapter = (TabPagerAdapter) binding.viewPager.getAdapter();
            Fragment currentFragment = adapter.getFragment(binding.viewPager.getCurrentItem());
            if (currentFragment instanceof NearbyGroupsFragment) {
                ((NearbyGroupsFragment) currentFragment).scrollToTop();
            }
        } else {
            binding.viewPager.setCurrentItem(0);
        }
    }

    private void onGroupTabClick(View view) {
        // The group tab only switches pages; it has no scroll-to-top behaviour.
        if (binding.viewPager.getCurrentItem() != 1) {
            binding.viewPager.setCurrentItem(1);
        }
    }

    private void openBeaconFilters() {
        TabPagerAdapter adapter = (TabPagerAdapter) binding.viewPager.getAdapter();
        Fragment currentFragment = adapter.getFragment(binding.viewPager.getCurrentItem());
        // If the visible page has not been instantiated, the filter screen does not open.
        if (currentFragment == null) return;

        Intent intent = new Intent(requireActivity(), BeaconFiltersActivity.class);
        if (currentFragment instanceof NearbyGroupsFragment) {
            NearbyGroupsFragment nearbyGroupsFragment = (NearbyGroupsFragment) currentFragment;
            ArrayList<PojoActivityType> activityTypes = nearbyGroupsFragment.getActivityTypes();
            // Filters open only when there is at least one category to choose from; a null or
            // empty list returns silently.
            if (activityTypes == null) return;
            if (activityTypes.isEmpty()) return;

            intent.putExtra(IntentKeys.Companion.getFromKey(), "from_groups");
            intent.putExtra("categories", activityTypes);
            intent.putExtra("selected_filters", nearbyGroupsFragment.getSelectedFilters());
        } else if (currentFragment instanceof ActivityGroupsFragment) {
            ActivityGroupsFragment activityGroupsFragment = (ActivityGroupsFragment) currentFragment;
            ArrayList<PojoActivityType> activityTypes = activityGroupsFragment.getCategoryActivityTypes();
            if (activityTypes == null) return;
            if (activityTypes.isEmpty()) return;

            intent.putExtra(IntentKeys.Companion.getFromKey(), "from_groups");
            intent.putExtra("categories", activityTypes);
            intent.putExtra("selected_filters", activityGroupsFragment.getSelectedFilters());
        }
        // The current page index is always added, so a page of neither known type launches with
        // only this extra.
        intent.putExtra("index", binding.viewPager.getCurrentItem());
        // Request code 1 identifies this launch when the result comes back.
        startActivityForResult(intent, 1);
    }


    private void setupClickListeners() {
        binding.invitationsButton.setOnClickListener(this::onInvitationsClick);
        binding.createGroupButton.setOnClickListener(this::onCreateGroupClick);
        binding.filterButton.setOnClickListener(this::onFilterClick);
        binding.listTab.setOnClickListener(this::onListTabClick);
        binding.groupTab.setOnClickListener(this::onGroupTabClick);

    }

    private void setupPager() {
        // With this behaviour, only the visible page reaches RESUMED, and the other page stays at
        // STARTED.
        TabPagerAdapter adapter = new TabPagerAdapter(getChildFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        binding.viewPager.setAdapter(adapter);
        binding.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The filter count on the newly selected page is updated before the tab labels are
                // restyled.
                notifyCurrentFragmentSelected();
                switch (position) {
                    case 0:
                        binding.listTab.setBackgroundResource(R.drawable.bg_activity_tab_selected);
                        // Resource id 0 removes the background from the unselected tab.
                        binding.groupTab.setBackgroundResource(0);
                        binding.listTab.setTypeface(ResourcesCompat.getFont(requireActivity(), R.font.sf_pro_text_semibold));
                        binding.groupTab.setTypeface(ResourcesCompat.getFont(requireActivity(), R.font.sf_pro_text_regular));
                        break;
                    case 1:
                        binding.listTab.setBackgroundResource(0);
                        binding.groupTab.setBackgroundResource(R.drawable.bg_activity_tab_selected);
                        binding.listTab.setTypeface(ResourcesCompat.getFont(requireActivity(), R.font.sf_pro_text_regular));
                        binding.groupTab.setTypeface(ResourcesCompat.getFont(requireActivity(), R.font.sf_pro_text_semibold));
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is not attached to the container here, because the fragment manager adds it.
        binding = FragmentActivityTabsBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    /**
     * Forwards a group status change to each instantiated page. The loop returns at the first
     * missing page, so when page 0 is not instantiated, page 1 receives nothing either.
     */
    public void onMessageEvent(GroupStatusChangedEvent event) {
        TabPagerAdapter adapter = (TabPagerAdapter) binding.viewPager.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            Fragment currentFragment = adapter.getFragment(i);
            if (currentFragment == null) return;
            if (currentFragment instanceof NearbyGroupsFragment) {
                ((NearbyGroupsFragment) currentFragment).onMessageEvent(event);
            } else if (currentFragment instanceof ActivityGroupsFragment) {
                // An event of type 4 makes the activity groups page reload its groups instead of
                // handling the event itself.
                if (event.getType() == 4) {
                    ((ActivityGroupsFragment) currentFragment).refreshGroups();
                } else {
                    ((ActivityGroupsFragment) currentFragment).onMessageEvent(event);
                }
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        TabPagerAdapter adapter = (TabPagerAdapter) binding.viewPager.getAdapter();
        // Only the visible page is considered, and only a NearbyGroupsFragment receives the
        // result.
        Fragment f = adapter.getFragment(binding.viewPager.getCurrentItem());
        if (f != null && f instanceof NearbyGroupsFragment) {
            ((NearbyGroupsFragment) f).onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This must precede initUi, because the ad loader reads it.
        adsHelper = new AppPreferences(requireActivity());
        initUi();
    }

    /**
     * Asks every instantiated page to reload its groups. As in onMessageEvent, the loop stops at
     * the first page missing from the adapter's map.
     */
    public void refreshFragments() {
        TabPagerAdapter adapter = (TabPagerAdapter) binding.viewPager.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            Fragment currentFragment = adapter.getFragment(i);
            if (currentFragment == null) return;
            if (currentFragment instanceof NearbyGroupsFragment) {
                ((NearbyGroupsFragment) currentFragment).refreshGroups();
            } else if (currentFragment instanceof ActivityGroupsFragment) {
                ((ActivityGroupsFragment) currentFragment).refreshGroups();
            }
        }
    }

    /**
     * Runs on every page change and may also be called from outside; it does nothing when the
     * visible page is not in the map.
     */
    public void notifyCurrentFragmentSelected() {
        TabPagerAdapter adapter = (TabPagerAdapter) binding.viewPager.getAdapter();
        Fragment currentFragment = adapter.getFragment(binding.viewPager.getCurrentItem());
        if (currentFragment != null) {
            if (currentFragment instanceof NearbyGroupsFragment) {
                ((NearbyGroupsFragment) currentFragment).updateFilterCount();
            } else if (currentFragment instanceof ActivityGroupsFragment) {
                ((ActivityGroupsFragment) currentFragment).updateToolbarFilterCount();
            }
        }
    }

    public void setFirstBadgeCount(int count) {
        // A count of 0 hides the badge; any other value, including a negative one, shows it with
        // the text from AppUtils.formatCount.
        if (count == 0) {
            binding.firstBadge.setVisibility(View.GONE);
        } else {
            binding.firstBadge.setVisibility(View.VISIBLE);
            binding.firstBadge.setText(AppUtils.formatCount(requireActivity(), count));
        }
    }

    public void setSecondBadgeCount(int count) {
        // This follows the same rule as the first badge: 0 hides it, and any other value shows the
        // formatted count.
        if (count == 0) {
            binding.secondBadge.setVisibility(View.GONE);
        } else {
            binding.secondBadge.setVisibility(View.VISIBLE);
            binding.secondBadge.setText(AppUtils.formatCount(requireActivity(), count));
        }
    }


}
