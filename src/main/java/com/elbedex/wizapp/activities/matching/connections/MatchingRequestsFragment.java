/*
 * Shows incoming activity requests as a horizontal, paged list, with a total count and a banner of
 * up to five avatars, all fed by MatchingRequestsViewModel LiveData observed against the view
 * lifecycle. The first row button asks the view model to reject the request. The second launches
 * CreateActivityNavigator with the request's ids, and the third opens the sender's profile. Pages
 * are requested on each resume, on reaching the list end and on two bus events. The premium flag,
 * subscription events and result code 100 decide whether the empty view shows. onCreate must run
 * before onCreateView, because setupContent relies on the session and view model built there.
 */
package com.elbedex.wizapp.activities.matching.connections;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.activities.matching.likes.navigation.ProfileNavigator;
import com.elbedex.wizapp.activities.matching.adapters.MatchListAdapter;
import com.elbedex.wizapp.activities.navigation.CreateActivityNavigator;
import com.elbedex.wizapp.activities.navigation.SubscriptionPlanNavigator;
import com.elbedex.wizapp.billing.SkuCatalog;
import com.elbedex.wizapp.models.ApiResponse;
import com.elbedex.wizapp.models.connections.linkup.ActivityItem;
import com.elbedex.wizapp.models.connections.linkup.InterestRecord;
import com.elbedex.wizapp.models.connections.linkup.InterestPage;
import com.elbedex.wizapp.models.connections.linkup.UserProfile;
import com.elbedex.wizapp.utils.AppPreferences;
import com.elbedex.wizapp.utils.ContentItem;
import com.elbedex.wizapp.utils.codec.AddressUtils;
import com.elbedex.wizapp.utils.codec.ViewAnimator;
import com.elbedex.wizapp.utils.events.AnalyticsEvent;
import com.elbedex.wizapp.utils.events.SubscriptionEvent;
import com.elbedex.wizapp.binding.MatchingRequestsBinding;
import com.elbedex.wizapp.viewmodels.matching.MatchingRequestsViewModel;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MatchingRequestsFragment extends Fragment {
    private static String TAG = MatchingRequestsFragment.class.getSimpleName();

    AppPreferences session;
    /**
     * Adapter position to drop on the next page delivery instead of replacing the data; -1 means
     * none, and showRequests resets it to -1 after using it, so only one delivery is affected.
     */
    private int pendingRemovalPosition = -1;

    MatchListAdapter adapter;
    MatchingRequestsViewModel viewModel;

    MatchingRequestsBinding binding;

    /**
     * Shows the empty view only when the flag is false and the session is not premium; any true
     * value hides it. The flag comes from the premium LiveData, a matching SubscriptionEvent, or a
     * fixed false after result code 100. With false, the stored premium state decides: a
     * non-premium session gives VISIBLE, a premium one gives GONE.
     */
    private void updateEmptyView(boolean hasItem) {
        if (!hasItem && !session.isPremiumAccount()) {
            binding.emptyView.setVisibility(View.VISIBLE);
        } else {
            binding.emptyView.setVisibility(View.GONE);
        }
    }

    private void setupActionButton() {
        binding.itemTopBanner.btnGoPremium.setOnClickListener(this::onHeaderClick);
    }

    private void setupContent() {
        FragmentActivity fragmentActivity = getActivity();

        // Observers use the fragment's view as lifecycle owner, so they are removed with the view
        // instead of piling up while the host activity stays.
        viewModel.getLoading().observe(getViewLifecycleOwner(), loading -> setProgressVisible(loading));

        // Rebuilt on each view creation, replacing the previous view's adapter; the first two
        // buttons both go through onRequestAction and differ only in the sendMessage flag.
        adapter = new MatchListAdapter(new MatchListAdapter.MatchItemListener() {
            @Override
            public void onPrimaryAction(View view, int position, InterestRecord interest, UserProfile user, ActivityItem activityItem) {
                ViewAnimator.fadeIn(view);
                onRequestAction(interest, false, user, activityItem);
            }

            @Override
            public void onSecondaryAction(View view, int position, InterestRecord interest, UserProfile user, ActivityItem activityItem) {
                ViewAnimator.fadeIn(view);
                onRequestAction(interest, true, user, activityItem);
            }

            @Override
            public void onTertiaryAction(View view, int position, InterestRecord interest, UserProfile user, ActivityItem activityItem) {
                ViewAnimator.fadeIn(view);
                // Only the user id from the record is used here; the position, user and activity
                // arguments of the row are ignored.
                ProfileNavigator.openProfileByIds(fragmentActivity, interest.getUserId(),1, 'f');
            }
        });
        // showRequests writes into the adapter field, which is assigned just above this observer.
        viewModel.getRequests().observe(getViewLifecycleOwner(), requests -> showRequests(fragmentActivity, requests));

        binding.rvRequests.setAdapter(adapter);
        binding.rvRequests.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // End of the horizontal list reached: load more
                if (!recyclerView.canScrollHorizontally(1)) {
                        viewModel.refresh(true);
                }
            }
        });
        setupActionButton();

        viewModel.getPremium().observe(getViewLifecycleOwner(), b -> onEmptyStateChanged(b));
    }

    /**
     * Request code 100 is passed, but onActivityResult tests the result code against 100, not the
     * request code.
     */
    private void onHeaderClick(View view) {
        ViewAnimator.fadeIn(binding.itemTopBanner.btnGoPremium);
        SubscriptionPlanNavigator.launch(getActivity(), "matching_requests", 100);
    }

    private void setProgressVisible(Boolean b) {
        binding.progressBar.setVisibility(b ? View.VISIBLE : View.GONE);
    }

    /**
     * Handles each page the view model emits: it either removes the pending row or replaces the
     * adapter data, then sets the count, banner title and the five banner avatars from this page.
     */
    private void showRequests(FragmentActivity fragmentActivity, InterestPage interestPage) {
        List<InterestRecord> records = interestPage.getContent();
        if(pendingRemovalPosition >= 0) {
            adapter.removeItem(pendingRemovalPosition);
            pendingRemovalPosition = -1;
        } else {
            adapter.setData(records, interestPage.getMetadata());
        }

        binding.tvRequestCount.setText(String.valueOf(interestPage.getTotalElements()));
        // Totals above 5 are shown as they are; otherwise the title uses 10, e.g. a total of 3
        // gives 10 and a total of 42 gives 42.
        binding.itemTopBanner.tvBannerTitle.setText(fragmentActivity.getString(R.string.see_your_activity_requests_x,
                interestPage.getTotalElements() > 5 ? interestPage.getTotalElements() : 10));
        // The slots take the first five records of this page in the order center, left1, right1,
        // left2, right2, and slots past the list size get null; two records fill only center and
        // left1. Only the center passes true as the last argument.
        binding.itemTopBanner.ivTopBannerIconCenter.bind(records.size() > 0? records.get(0) : null, true, true);
        binding.itemTopBanner.ivTopBannerIconLeft1.bind(records.size() > 1? records.get(1) : null, true, false);
        binding.itemTopBanner.ivTopBannerIconRight1.bind(records.size() > 2? records.get(2) : null, true, false);
        binding.itemTopBanner.ivTopBannerIconLeft2.bind(records.size() > 3? records.get(3) : null, true, false);
        binding.itemTopBanner.ivTopBannerIconRight2.bind(records.size() > 4? records.get(4) : null, true, false);
    }

    private void onEmptyStateChanged(Boolean visible) {
        updateEmptyView(visible);
    }

    /**
     * The arguments bundle is empty, and nothing in the fragment reads it back.
     */
    public static MatchingRequestsFragment newInstance() {
        MatchingRequestsFragment fragment = new MatchingRequestsFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * sendMessage true passes the request's user and activity ids as strings, plus the activity
     * name, to CreateActivityNavigator. false asks the view model to reject the request for that
     * activity and user.
     */
    private void onRequestAction(InterestRecord request, boolean sendMessage, UserProfile user, ActivityItem activityItem) {
        if(sendMessage) {
            CreateActivityNavigator.launch(getActivity(),
                    String.valueOf(request.getUserId()), String.valueOf(request.getActivityId()),
                    activityItem.getActivityName(), "matching_requests");

        } else {//ignore
            viewModel.rejectRequest(request.getActivityId(), request.getUserId(), new AddressUtils.ResultCallback2<ApiResponse>() {
                @Override
                public void onSuccess(ApiResponse output) {
                    // The row is removed only locally, by its record, since rows above it may have
                    // gone meanwhile. The count and the banner keep their values until the next
                    // page arrives.
                    adapter.removeItem(request);
                }

                @Override
                public void onError(Throwable ex) {

                }
            });
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Only the result code is checked, so any screen returning 100 takes this branch; passing
        // false leaves the stored premium state to decide the empty view.
        if (resultCode == 100) {
            updateEmptyView(false);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The session must exist before init receives it. The provider scopes the view model to
        // this fragment, so it outlives view recreation, while init runs again on every onCreate.
        FragmentActivity activity = getActivity();
        session = new AppPreferences(activity);
        viewModel = new ViewModelProvider(this).get(MatchingRequestsViewModel.class);
        viewModel.init(session);
   }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent; binding has to be set before setupContent, which reads its
        // views.
        binding = MatchingRequestsBinding.inflate(inflater);
        setupContent();

        return binding.getRoot();
    }

    @Override
    public void onDestroy() {
        // Registration made in onStart ends only here, so events still arrive between onStop and
        // onDestroy.
        EventBus.getDefault().unregister(this);
        super.onDestroy();;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(AnalyticsEvent analyticsEvent) {
        // The name must match exactly, case included, unlike the other two handlers; this asks for
        // refresh(false), while the scroll listener asks for refresh(true).
        if (analyticsEvent.getEventName().equals("activity_invitation_received")) {
            viewModel.refresh(false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including the return from screens this fragment launched.
        viewModel.reload();
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart repeats each time the fragment returns to the foreground, while registration
        // lasts until onDestroy. The check avoids a second register call, which EventBus rejects.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ContentItem eventObject) {
        // The name is matched regardless of case.
        if (eventObject.name.equalsIgnoreCase("userBlockedUnblocked")) {
            viewModel.reload();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(SubscriptionEvent subsEvent) {
        final String event = subsEvent.getEventName();
        // Only an event named after a premium SKU, in any case, changes the empty view; the first
        // match applies isSubscribed and ends the loop, and other events are ignored.
        for (String sku: SkuCatalog.premiumSkus) {
            if (event.equalsIgnoreCase(sku)) {
                updateEmptyView(subsEvent.isSubscribed());
                break;
            }
        }
    }
}
