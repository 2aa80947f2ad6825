/*
 * Lists the users who viewed the profile as a horizontal, paged card list, with a total count and
 * a five-avatar banner, fed by MatchingViewsViewModel LiveData observed against the view
 * lifecycle. A card's first button opens that profile with code 101, and result 101 reloads the
 * list. The second button asks the view model to unfriend the user at that position. A
 * selected-profile LiveData swaps single cards by id. A free-user overlay follows the premium
 * flag, subscription events and result code 100, and the premium state is rechecked on each
 * resume.
 */
package com.elbedex.wizapp.activities.matching.connections;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.activities.matching.adapters.UserCardAdapter;
import com.elbedex.wizapp.activities.matching.likes.navigation.ProfileNavigator;
import com.elbedex.wizapp.activities.navigation.SubscriptionPlanNavigator;
import com.elbedex.wizapp.billing.SkuCatalog;
import com.elbedex.wizapp.models.connections.MatchList;
import com.elbedex.wizapp.models.connections.MatchUser;
import com.elbedex.wizapp.utils.AppPreferences;
import com.elbedex.wizapp.utils.ContentItem;
import com.elbedex.wizapp.utils.codec.ViewAnimator;
import com.elbedex.wizapp.utils.events.SubscriptionEvent;
import com.elbedex.wizapp.binding.MatchingViewsBinding;
import com.elbedex.wizapp.viewmodels.matching.MatchingViewsViewModel;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MatchingViewsFragment extends HiltBaseFragmentD {
    private static String TAG = MatchingViewsFragment.class.getSimpleName();

    AppPreferences session;

    private MatchingViewsViewModel viewModel;
    UserCardAdapter adapter;

    MatchingViewsBinding binding;

    /**
     * Hides the overlay when the flag is true or the session is premium, and shows it only when
     * both are false. The flag comes from the premium LiveData, a matching SubscriptionEvent, or
     * false after result code 100.
     */
    private void updateEmptyView(boolean hasItem) {
        if (hasItem || session.isPremiumAccount()) {
            binding.clFreeUserOverlay.setVisibility(View.GONE);
        } else {
            binding.clFreeUserOverlay.setVisibility(View.VISIBLE);
        }
    }

    private void setupActionButton() {
        binding.itemTopBanner.btnGoPremium.setOnClickListener(this::onHeaderClick);
    }

    /**
     * Pushes single updated profiles into the adapter, so one card can change without a new page.
     */
    private void observeSelectedProfile() {
        FragmentActivity fragmentActivity = getActivity();
        viewModel.getSelectedProfile().observe(getViewLifecycleOwner(), profile -> updateProfileItem(profile));
    }

    private void setupContent() {
        FragmentActivity fragmentActivity = getActivity();

        adapter = new UserCardAdapter(new UserCardAdapter.UserCardListener() {
            @Override
            public void onPrimaryAction(View view, MatchUser item, int position) {
                // Uses 101, the same value that onActivityResult answers with a reload.
                ProfileNavigator.openProfileFromFragment(getActivity(),item, 'f', 101, MatchingViewsFragment.this);
            }

            @Override
            public void onSecondaryAction(View view, MatchUser item, int position) {
                // Both the record and its adapter position go to the view model.
                viewModel.unfriend(item, position);
            }
        });
        viewModel.getViewers().observe(getViewLifecycleOwner(), list -> showViews(fragmentActivity, list));

        binding.rvViewedProfile.setAdapter(adapter);
        binding.rvViewedProfile.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // End of the horizontal list reached: load more
                if (!recyclerView.canScrollHorizontally(1)) {
                    viewModel.loadViewers(true);
                }
            }
        });
        observeSelectedProfile();
        setupActionButton();
        viewModel.getPremium().observe(getViewLifecycleOwner(), b -> onEmptyStateChanged(b));
    }

    private void onHeaderClick(View view) {
        ViewAnimator.fadeIn(binding.itemTopBanner.btnGoPremium);
        SubscriptionPlanNavigator.launch(getActivity(), "matching_views", 100);
    }

    /**
     * Skips null profiles and profiles without an id, since the id is the key handed to replaceAt.
     */
    private void updateProfileItem(MatchUser profile) {
        if (profile != null && profile.getId() != null) {
            adapter.replaceAt(profile, profile.getId());
        }
    }

    /**
     * Every emitted page replaces the adapter's whole list; this screen has no single-row removal
     * path.
     */
    private void showViews(FragmentActivity fragmentActivity, MatchList list) {
        adapter.submitList(list.getRecords());

        binding.tvViewedProfileCount.setText(String.valueOf(list.getTotalCount()));
        // Totals above 5 are shown as they are; otherwise the title uses 10, e.g. a total of 4
        // gives 10.
        binding.itemTopBanner.tvBannerTitle.setText(fragmentActivity.getString(R.string.see_who_viewed_your_profile_x,
                list.getTotalCount() > 5 ? list.getTotalCount() : 10));
        final List<MatchUser> records = list.getRecords();
        // The five slots take records 0 to 4 and get null past the end of the list; only the
        // center passes true as its last argument.
        binding.itemTopBanner.ivTopBannerIconCenter.bind(records.size() > 0? records.get(0) : null, true, true);
        binding.itemTopBanner.ivTopBannerIconLeft1.bind(records.size() > 1? records.get(1) : null, true, false);
        binding.itemTopBanner.ivTopBannerIconRight1.bind(records.size() > 2? records.get(2) : null, true, false);
        binding.itemTopBanner.ivTopBannerIconLeft2.bind(records.size() > 3? records.get(3) : null, true, false);
        binding.itemTopBanner.ivTopBannerIconRight2.bind(records.size() > 4? records.get(4) : null, true, false);
    }

    private void onEmptyStateChanged(Boolean visible) {
        updateEmptyView(visible);
    }

    public static MatchingViewsFragment newInstance() {
        MatchingViewsFragment fragment = new MatchingViewsFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Only the result code is checked: 100 re-evaluates the overlay with false, so the stored
        // premium state decides, and 101 reloads the list.
        if (resultCode == 100) {
            updateEmptyView(false);
        } else if(resultCode == 101) {
            viewModel.reload();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The session must be built before init receives it; the view model is scoped to this
        // fragment and outlives view recreation.
        session = new AppPreferences(getActivity());
        viewModel = new ViewModelProvider(this).get(MatchingViewsViewModel.class);
        viewModel.init(session);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Must be set before setupContent, which reads the binding's views.
        binding = MatchingViewsBinding.inflate(inflater);
        setupContent();

        return binding.getRoot();
    }

    @Override
    public void onDestroy() {
        // Registration from onStart ends only here, so events still arrive while the fragment is
        // stopped.
        EventBus.getDefault().unregister(this);
        super.onDestroy();;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ContentItem eventObject) {
        if (eventObject.name.equalsIgnoreCase("userBlockedUnblocked")) {
            viewModel.reload();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rechecks premium on each resume instead of reloading; the list reloads on result 101 or
        // a block event.
        viewModel.checkPremium();
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart repeats on each return to the foreground; the check avoids registering twice,
        // which EventBus rejects.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(SubscriptionEvent subsEvent) {
        final String event = subsEvent.getEventName();
        // Only a premium SKU name, matched in any case, updates the overlay; the first match
        // applies isSubscribed and ends the loop.
        for (String sku: SkuCatalog.premiumSkus) {
            if (event.equalsIgnoreCase(sku)) {
                updateEmptyView(subsEvent.isSubscribed());
                break;
            }
        }
    }
}
