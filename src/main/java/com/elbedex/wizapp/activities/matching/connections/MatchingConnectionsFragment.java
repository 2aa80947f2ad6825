/*
 * Shows two connection lists from MatchingConnectionsViewModel: a "new connections" strip with a
 * five-avatar premium banner, fed by the older page, and a card list fed by the newer page that
 * asks for more when scrolled to the bottom. onCreate builds AppPreferences and the ViewModel, and
 * onCreateView inflates the binding and wires the observers. The observers are tied to the view
 * lifecycle. A free-user overlay is shown or hidden from the ViewModel's premium value, from
 * activity results and from subscription events. EventBus messages trigger reloads and refreshes,
 * and onResume also refreshes. The bus registration lasts from the first onStart until onDestroy.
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
import com.elbedex.wizapp.activities.matching.adapters.UserItemAdapter;
import com.elbedex.wizapp.activities.matching.adapters.UserCardAdapter;
import com.elbedex.wizapp.activities.matching.likes.navigation.MatchingDetailNavigator;
import com.elbedex.wizapp.activities.matching.likes.navigation.ProfileNavigator;
import com.elbedex.wizapp.activities.navigation.SubscriptionPlanNavigator;
import com.elbedex.wizapp.billing.SkuCatalog;
import com.elbedex.wizapp.binding.MatchingConnectionsBinding;
import com.elbedex.wizapp.models.connections.MatchList;
import com.elbedex.wizapp.models.connections.MatchUser;
import com.elbedex.wizapp.utils.AppPreferences;
import com.elbedex.wizapp.utils.ContentItem;
import com.elbedex.wizapp.utils.codec.ViewAnimator;
import com.elbedex.wizapp.utils.events.FriendMessage;
import com.elbedex.wizapp.utils.events.SubscriptionEvent;
import com.elbedex.wizapp.viewmodels.matching.MatchingConnectionsViewModel;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MatchingConnectionsFragment extends HiltBaseFragmentA {
    private static final String TAG = MatchingConnectionsFragment.class.getSimpleName();
    MatchingConnectionsBinding binding;
    UserCardAdapter connectionsAdapter;
    UserItemAdapter newConnectionsAdapter;
    AppPreferences accessChecker;

    MatchingConnectionsViewModel viewModel;

    /**
     * Records which list sent the last request, so handleConnectionResult knows which adapter to
     * update; an empty value matches no case, so the result is ignored.
     */
    private String pendingListSource = "";

    private void updateProgressVisibility(boolean isHide) {
        // The overlay is hidden when the caller passes true or when the account is premium; it is
        // shown only when both are false.
        if (isHide || accessChecker.isPremiumAccount()) {
            binding.freeUserOverlay.setVisibility(View.GONE);
        } else {
            binding.freeUserOverlay.setVisibility(View.VISIBLE);
        }
    }

    private void setupButtonListeners() {
        binding.newConnectionLabel.clickTarget.setOnClickListener(this::openNewConnectionsList);
        binding.topBanner.btnGoPremium.setOnClickListener(this::openSeeMatches);
    }

    private void openNewConnectionsList(View v) {
        MatchingDetailNavigator.openMatchingDetail(
                requireActivity(),
                "list_new_connections",
                viewModel.getOlderPage().getValue()
        );
    }

    private void openSeeMatches(View v) {
        ViewAnimator.fadeIn(binding.topBanner.btnGoPremium);
        // Starts the subscription plan screen. Its result comes back through onActivityResult,
        // where only result code 100 is handled.
        SubscriptionPlanNavigator.launch(
                requireActivity(),
                "matching_connection",
                100
        );
    }

    private void observeConnectionSelection() {
        FragmentActivity context = requireActivity();

        // Each non-null result from sendRequest is routed by pendingListSource.
        viewModel.getRequestResult().observe(getViewLifecycleOwner(), changedRecord -> {
            handleConnectionResult(changedRecord);
        });
    }

    private void setupViews() {
        FragmentActivity context = requireActivity();
        binding.newConnectionView.setVisibility(View.GONE);

        newConnectionsAdapter = new UserItemAdapter(new UserItemAdapter.UserItemListener() {
            @Override
            public void onItemClick(View v, MatchUser user, int pos) {
                ProfileNavigator.openFromList(
                        requireActivity(),
                        viewModel.getOlderPage().getValue(),
                        pos
                );
            }

            @Override
            public void onItemAction(View v, MatchUser user, int pos) {
                // Set before sendRequest so that the result arriving through getRequestResult
                // removes this user from the new-connections adapter.
                pendingListSource = "list_new_connections";
                viewModel.sendRequest(user, pos);
            }
        });

        // Observers here use the fragment's view as lifecycle owner, so they go with the view.
        viewModel.getOlderPage().observe(getViewLifecycleOwner(), people -> bindNewConnections(context, people));
        viewModel.getLoadingOlder().observe(getViewLifecycleOwner(), this::updateLoadingState);

        binding.newConnectionsList.setAdapter(newConnectionsAdapter);

        connectionsAdapter = new UserCardAdapter(new UserCardAdapter.UserCardListener() {
            @Override
            public void onPrimaryAction(View v, MatchUser user, int pos) {
                ProfileNavigator.openProfileFromFragment(
                        requireActivity(),
                        user,
                        'f',
                        101,
                        MatchingConnectionsFragment.this
                );
            }

            @Override
            public void onSecondaryAction(View v, MatchUser user, int pos) {
            }
        });

        viewModel.getNewerPage().observe(getViewLifecycleOwner(), this::bindConnections);
        binding.connectionsList.setAdapter(connectionsAdapter);

        binding.connectionsList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // canScrollVertically(1) is false once the list is at its bottom. The check runs
                // on every scroll callback, so reloadNewer(true) can be called more than once
                // while the list sits there.
                if (!recyclerView.canScrollVertically(1)) {
                    viewModel.reloadNewer(true);
                }
            }
        });

        setupButtonListeners();
        observeConnectionSelection();

        viewModel.getPremium().observe(getViewLifecycleOwner(), this::onLoadingChanged);
    }

    private void handleConnectionResult(MatchUser changedRecord) {
        if (changedRecord != null && changedRecord.getId() != null) {
            // The ID must be non-null because both adapters look the item up by it. After a
            // handled result the source is cleared, so a repeat emission of the same record
            // matches no case.
            switch (pendingListSource) {
                case "list_new_connections":
                    newConnectionsAdapter.removeAt(changedRecord.getId());
                    break;
                case "list_connections":
                    connectionsAdapter.replaceAt(changedRecord, changedRecord.getId());
                    break;
            }
            pendingListSource = "";
        }
    }

    private void bindNewConnections(FragmentActivity context, MatchList people) {
        binding.newConnectionLabel.title.setText(context.getString(R.string.new_connections));
        binding.newConnectionLabel.count.setText(String.valueOf(people.getRecords().size()));
        // The banner shows the API total only when it is above 5; otherwise it shows 10. For
        // example, a total of 3 displays 10 and a total of 8 displays 8.
        int apiTotal = people.getTotalCount() > 5 ? people.getTotalCount() : 10;
        binding.topBanner.tvBannerTitle.setText(
                context.getString(R.string.see_your_matches_x, apiTotal)
        );

        List<MatchUser> items = people.getRecords();
        newConnectionsAdapter.submitList(items);

        // The first five records fill the centre, left1, right1, left2 and right2 avatars in that
        // order, and missing positions get null. With 2 records, only the centre and left1 are
        // filled. Only the centre icon passes true as its third argument.
        binding.topBanner.ivTopBannerIconCenter.bind(items.size() > 0 ? items.get(0) : null, true, true);
        binding.topBanner.ivTopBannerIconLeft1.bind(items.size() > 1 ? items.get(1) : null, true, false);
        binding.topBanner.ivTopBannerIconRight1.bind(items.size() > 2 ? items.get(2) : null, true, false);
        binding.topBanner.ivTopBannerIconLeft2.bind(items.size() > 3 ? items.get(3) : null, true, false);
        binding.topBanner.ivTopBannerIconRight2.bind(items.size() > 4 ? items.get(4) : null, true, false);
    }

    private void updateLoadingState(Boolean isLoading) {
        binding.newConnectionsLoading.setVisibility(isLoading ? View.VISIBLE : View.GONE);
        MatchList data = viewModel.getOlderPage().getValue();
        // Reads the older page directly, so this expects that LiveData to hold a value once
        // loading ends. The empty view is shown only when loading has finished with zero records;
        // setupViews hid it, and nothing here hides it again.
        if (!isLoading && data.getRecords().size() == 0) {
            binding.newConnectionView.setVisibility(View.VISIBLE);
        }
    }

    private void bindConnections(MatchList people) {
        List<MatchUser> newItems = people.getRecords();
        connectionsAdapter.submitList(newItems);
        // The count label shows the server's total, not the number of records loaded into the card
        // list.
        binding.connectionCount.setText(String.valueOf(people.getTotalCount()));
    }

    private void onLoadingChanged(Boolean isPre) {
        updateProgressVisibility(isPre);
    }

    public static MatchingConnectionsFragment newInstance() {
        MatchingConnectionsFragment fragment = new MatchingConnectionsFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // The overlay is redrawn only for result code 100. Passing false means it hides only if
        // AppPreferences already reports a premium account. The request code is not checked.
        switch (resultCode) {
            case 100:
                updateProgressVisibility(false);
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This runs in onCreate, after attach, so requireActivity has a host to return. The
        // ViewModel gets its session here, before onCreateView starts observing it.
        accessChecker = new AppPreferences(requireActivity());

        viewModel = new ViewModelProvider(this).get(MatchingConnectionsViewModel.class);
        viewModel.setSession(accessChecker);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent container. setupViews must run after this line because every
        // observer and listener writes into the binding.
        binding = MatchingConnectionsBinding.inflate(inflater);

        setupViews();
        return binding.getRoot();
    }

    @Override
    public void onDestroy() {
        // Undoes the onStart registration. Because it runs only on destroy, events are still
        // delivered while the fragment is stopped or its view is gone.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Sticky, so the latest FriendMessage posted before registration is delivered when onStart
     * registers. Messages are compared case-insensitively: an accepted request reloads the newer
     * page with false, and an unfriend refreshes everything.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onMessageEvent(FriendMessage event) {
        String information = event.getMessage();
        event.getFriendId();

        if (information.equalsIgnoreCase("friendRequestAccepted")) {
            viewModel.reloadNewer(false);
        } else if (information.equalsIgnoreCase("unfriend_a_friend")) {
            viewModel.refresh();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes on every resume, including the return from the profile and subscription
        // screens.
        viewModel.refresh();
    }

    @Override
    public void onStart() {
        super.onStart();
        // The guard avoids registering twice when onStart runs again, because registration stays
        // in place until onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ContentItem item) {
        if (item.name.equalsIgnoreCase("userBlockedUnblocked")) {
            viewModel.refresh();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(SubscriptionEvent item) {
        String eventName = item.getEventName();
        // The event name is compared case-insensitively against each premium SKU. The first match
        // sets the overlay from isSubscribed (true hides it) and stops the loop; a name matching
        // no SKU changes nothing.
        for (String item2 : SkuCatalog.premiumSkus) {
            if (eventName.equalsIgnoreCase(item2)) {
                updateProgressVisibility(item.isSubscribed());
                break;
            }
        }
    }
}
