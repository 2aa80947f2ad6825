/*
 * Shows four horizontal lists of users who liked the current user's profile, photos, activities
 * and groups. Each list is fed by LiveData from MatchingLikesViewModel and has a count, a loading
 * indicator and a header row that opens a detail screen. setupLists, run from onCreateView, builds
 * one UserCardAdapter per list, observes its data and loading state, and asks the view model for
 * more when the list is scrolled to its right end. A card's secondary action sends a friend
 * request and records the source list in pendingListTag, so handleLikeResult can patch the card in
 * that same adapter. EventBus events, activity results and the premium status flag trigger reloads
 * and show or hide the free-user overlay.
 */
package com.elbedex.wizapp.activities.matching.connections;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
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
import com.elbedex.wizapp.activities.matching.likes.navigation.MatchingDetailNavigator;
import com.elbedex.wizapp.activities.matching.likes.navigation.ProfileNavigator;
import com.elbedex.wizapp.activities.navigation.SubscriptionPlanNavigator;
import com.elbedex.wizapp.billing.SkuCatalog;
import com.elbedex.wizapp.binding.MatchingLikesBinding;
import com.elbedex.wizapp.models.connections.MatchList;
import com.elbedex.wizapp.models.connections.MatchUser;
import com.elbedex.wizapp.utils.AppPreferences;
import com.elbedex.wizapp.utils.ContentItem;
import com.elbedex.wizapp.utils.codec.ViewAnimator;
import com.elbedex.wizapp.utils.events.FriendType;
import com.elbedex.wizapp.utils.events.SubscriptionEvent;
import com.elbedex.wizapp.viewmodels.matching.MatchingLikesViewModel;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LikesFragment extends HiltBaseFragmentB {
    private static final String TAG = LikesFragment.class.getSimpleName();
    AppPreferences session;
    MatchingLikesBinding binding;
    private MatchingLikesViewModel viewModel;
    /**
     * Single slot naming the list whose card last sent a friend request. Each secondary action
     * overwrites it and handleLikeResult clears it, so if a second request is sent before the
     * first result arrives, that first result is applied to the second list.
     */
    private String pendingListTag = "";
    UserCardAdapter profileAdapter;
    UserCardAdapter photoAdapter;
    UserCardAdapter activityAdapter;
    UserCardAdapter groupAdapter;

    public LikesFragment() {
    }

    /**
     * Replaces the photo adapter's contents with the received records, while the badge shows
     * getTotalCount rather than the size of the submitted list.
     */
    private void updatePhotos(MatchList records) {
        photoAdapter.submitList(records.getRecords());
        binding.itemLikedMyPhotos.tvCount.setText(String.valueOf(records.getTotalCount()));
    }

    private void setPhotosProgressVisible(Boolean visible) {
        binding.rlLoadingPhoto.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    private void updateActivities(MatchList records) {
        activityAdapter.submitList(records.getRecords());
        binding.itemLikedMyActivities.tvCount.setText(String.valueOf(records.getTotalCount()));
    }

    private void setActivitiesProgressVisible(Boolean visible) {
        binding.rlLoadingActivities.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    private void updateGroups(MatchList records) {
        groupAdapter.submitList(records.getRecords());
        binding.itemLikedMyGroups.tvCount.setText(String.valueOf(records.getTotalCount()));
    }

    private void setGroupsProgressVisible(Boolean visible) {
        binding.rlLoadingGroup.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Observer for getPremiumStatus that forwards the emitted flag unchanged. updateUpsellBanner
     * also consults the stored session, so either source marking the account premium hides the
     * overlay.
     */
    private void onUpsellStateChanged(Boolean visible) {
        updateUpsellBanner(visible);
    }

    /**
     * Attaches an empty argument bundle; nothing in this class reads arguments back.
     */
    public static LikesFragment newInstance() {
        LikesFragment fragment = new LikesFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The overlay is hidden when either the passed flag or session.isPremiumAccount() is true,
     * e.g. premium=false with a premium session still hides it; it is shown only when both are
     * false.
     */
    private void updateUpsellBanner(boolean premium) {
        // Show upsell if user is not premium based on the observed flag
        if (premium || session.isPremiumAccount()) {
            binding.clFreeUserOverlay.setVisibility(View.GONE);
        } else
            binding.clFreeUserOverlay.setVisibility(View.VISIBLE);
    }

    /**
     * Each list's header row opens the full list in the detail screen, and the banner button
     * starts the subscription flow; setupLists calls this only after all four adapters exist.
     */
    private void bindClickListeners() {
        binding.itemLikedMyProfile.clContainer.setOnClickListener(this::onProfilesMoreClicked);
        binding.itemLikedMyPhotos.clContainer.setOnClickListener(this::onPhotosMoreClicked);
        binding.itemLikedMyActivities.clContainer.setOnClickListener(this::onActivitiesMoreClicked);
        binding.itemLikedMyGroups.clContainer.setOnClickListener(this::onGroupsMoreClicked);
        binding.itemTopBanner.btnGoPremium.setOnClickListener(this::openMatchingLikes);
    }

    /**
     * Registered once per view; every friend-request result is routed through handleLikeResult to
     * the adapter named by pendingListTag.
     */
    private void observeLikeResults() {
        FragmentActivity activity = requireActivity();
        viewModel.getFriendRequestResult().observe(getViewLifecycleOwner(), this::handleLikeResult);
    }

    /**
     * Must run after binding is inflated and after viewModel is obtained in onCreate, since every
     * block touches both. Observers use the view lifecycle owner, so they stop when the view is
     * destroyed.
     */
    private void setupLists() {
        FragmentActivity activity = requireActivity();

        // Profile likes list
        profileAdapter = new UserCardAdapter(new UserCardAdapter.UserCardListener() {
            @Override
            public void onPrimaryAction(View view, MatchUser matchUser, int position) {
                // The primary action opens the tapped user's profile, and all four lists make this
                // same call with the same arguments.
                ProfileNavigator.openProfileFromFragment(requireActivity(), matchUser, 'f', 101, LikesFragment.this);
            }

            @Override
            public void onSecondaryAction(View view, MatchUser matchUser, int position) {
                // The tag must be set before the request is sent so handleLikeResult knows which
                // adapter holds this card; position goes to the view model, but the result is
                // matched using the returned user's id.
                pendingListTag = "list_liked_profile";
                viewModel.sendFriendRequest(matchUser, position);
            }
        });
        binding.itemLikedMyProfile.tvTitle.setText(activity.getString(R.string.liked_my_profile));
        // Profile data also drives the top banner, so it goes through updateProfiles, which takes
        // the activity for string formatting, instead of a plain update like the other three
        // lists.
        viewModel.getProfileLikesData().observe(getViewLifecycleOwner(), matchList -> updateProfiles(activity, matchList));
        binding.rvLikedMyProfile.setAdapter(profileAdapter);
        binding.rvLikedMyProfile.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // canScrollHorizontally(1) is false once the list cannot move further right,
                // including when its content fits without scrolling. Every scroll callback in that
                // state calls loadProfileLikes(true), and the other three lists repeat this
                // pattern with their own loaders.
                if (!recyclerView.canScrollHorizontally(1)) {
                    viewModel.loadProfileLikes(true);
                }
            }
        });
        viewModel.getProfileLoading().observe(getViewLifecycleOwner(), this::setProfilesProgressVisible);

        // Photo likes list
        photoAdapter = new UserCardAdapter(new UserCardAdapter.UserCardListener() {
            @Override
            public void onPrimaryAction(View view, MatchUser matchUser, int position) {
                ProfileNavigator.openProfileFromFragment(requireActivity(), matchUser, 'f', 101, LikesFragment.this);
            }

            @Override
            public void onSecondaryAction(View view, MatchUser matchUser, int position) {
                pendingListTag = "list_liked_photo";
                viewModel.sendFriendRequest(matchUser, position);
            }
        });
        binding.itemLikedMyPhotos.tvTitle.setText(activity.getString(R.string.liked_my_photos));
        viewModel.getPhotoLikesData().observe(getViewLifecycleOwner(), this::updatePhotos);
        binding.rvLikedMyPhotos.setAdapter(photoAdapter);
        binding.rvLikedMyPhotos.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (!recyclerView.canScrollHorizontally(1)) {
                    viewModel.loadPhotos(true);
                }
            }
        });
        viewModel.getPhotoLoading().observe(getViewLifecycleOwner(), this::setPhotosProgressVisible);


        // Activity likes list
        activityAdapter = new UserCardAdapter(new UserCardAdapter.UserCardListener() {
            @Override
            public void onPrimaryAction(View view, MatchUser matchUser, int position) {
                ProfileNavigator.openProfileFromFragment(requireActivity(), matchUser, 'f', 101, LikesFragment.this);
            }

            @Override
            public void onSecondaryAction(View view, MatchUser matchUser, int position) {
                pendingListTag = "list_liked_activities";
                viewModel.sendFriendRequest(matchUser, position);
            }
        });
        binding.itemLikedMyActivities.tvTitle.setText(activity.getString(R.string.liked_my_activities));
        viewModel.getActivitiesData().observe(getViewLifecycleOwner(), this::updateActivities);
        binding.rvLikedMyActivities.setAdapter(activityAdapter);
        binding.rvLikedMyActivities.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (!recyclerView.canScrollHorizontally(1)) {
                    viewModel.loadActivities(true);
                }
            }
        });
        viewModel.getActivitiesLoading().observe(getViewLifecycleOwner(), this::setActivitiesProgressVisible);


        // Groups list
        groupAdapter = new UserCardAdapter(new UserCardAdapter.UserCardListener() {
            @Override
            public void onPrimaryAction(View view, MatchUser matchUser, int position) {
                ProfileNavigator.openProfileFromFragment(requireActivity(), matchUser, 'f', 101, LikesFragment.this);
            }

            @Override
            public void onSecondaryAction(View view, MatchUser matchUser, int position) {
                pendingListTag = "list_liked_groups";
                viewModel.sendFriendRequest(matchUser, position);
            }
        });
        binding.itemLikedMyGroups.tvTitle.setText(activity.getString(R.string.liked_my_communities));
        viewModel.getGroupsData().observe(getViewLifecycleOwner(), this::updateGroups);
        binding.rvLikedMyGroups.setAdapter(groupAdapter);
        binding.rvLikedMyGroups.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (!recyclerView.canScrollHorizontally(1)) {
                    viewModel.loadGroups(true);
                }
            }
        });
        viewModel.getGroupsLoading().observe(getViewLifecycleOwner(), this::setGroupsProgressVisible);


        // Bind click listeners
        bindClickListeners();
        // Registered after the adapters are created because handleLikeResult dereferences them.
        observeLikeResults();

        // Upsell banner visibility
        viewModel.getPremiumStatus().observe(getViewLifecycleOwner(), this::onUpsellStateChanged);
    }

    private void onPhotosMoreClicked(View v) {
        // Passes the list's current LiveData value, which is null if nothing has been emitted yet.
        MatchingDetailNavigator.openMatchingDetail(requireActivity(), "list_liked_photo", viewModel.getPhotoLikesData().getValue());
    }

    private void onActivitiesMoreClicked(View v) {
        MatchingDetailNavigator.openMatchingDetail(requireActivity(), "list_liked_activities", viewModel.getActivitiesData().getValue());
    }

    private void onGroupsMoreClicked(View v) {
        MatchingDetailNavigator.openMatchingDetail(requireActivity(), "list_liked_groups", viewModel.getGroupsData().getValue());
    }

    private void openMatchingLikes(View v) {
        // Fades the button in, then launches the subscription plan screen with the key
        // "matching_like" and the value 100, the same number onActivityResult compares the result
        // code against.
        ViewAnimator.fadeIn(binding.itemTopBanner.btnGoPremium);
        SubscriptionPlanNavigator.launch(requireActivity(), "matching_like", 100);
    }

    private void onProfilesMoreClicked(View v) {
        MatchingDetailNavigator.openMatchingDetail(requireActivity(), "list_liked_profile", viewModel.getProfileLikesData().getValue());
    }


    private void handleLikeResult(MatchUser pending) {
        // Results without a user or id are ignored and leave pendingListTag untouched.
        if (pending == null || pending.getId() == null)
            return;

        // An empty or unknown tag matches no case, so the result is dropped; replaceAt receives
        // the returned user together with its id.
        switch (pendingListTag) {
            case "list_liked_profile":
                profileAdapter.replaceAt(pending, pending.getId());
                break;
            case "list_liked_photo":
                photoAdapter.replaceAt(pending, pending.getId());
                break;
            case "list_liked_activities":
                activityAdapter.replaceAt(pending, pending.getId());
                break;
            case "list_liked_groups":
                groupAdapter.replaceAt(pending, pending.getId());
                break;
        }
        // Cleared so that a later result with no new secondary action updates no list.
        pendingListTag = "";
    }

    private void updateProfiles(FragmentActivity activity, MatchList model) {
        profileAdapter.submitList(model.getRecords());
        binding.itemLikedMyProfile.tvCount.setText(String.valueOf(model.getTotalCount()));

        // The banner uses the real total only above 5 and shows 10 otherwise: a total of 8 shows
        // 8, while a total of 3 or 5 shows 10.
        int value = model.getTotalCount() > 5 ? model.getTotalCount() : 10;
        binding.itemTopBanner.tvBannerTitle.setText(activity.getString(R.string.see_your_likes_x, value));

        List<MatchUser> users = model.getRecords();
        // Fills the five banner avatars from the first five records in the order center, left1,
        // right1, left2, right2, passing null for slots past the list size; only the center avatar
        // gets true as the third argument.
        binding.itemTopBanner.ivTopBannerIconCenter.bind(users.size() > 0 ? users.get(0) : null, true, true);
        binding.itemTopBanner.ivTopBannerIconLeft1.bind(users.size() > 1 ? users.get(1) : null, true, false);
        binding.itemTopBanner.ivTopBannerIconRight1.bind(users.size() > 2 ? users.get(2) : null, true, false);
        binding.itemTopBanner.ivTopBannerIconLeft2.bind(users.size() > 3 ? users.get(3) : null, true, false);
        binding.itemTopBanner.ivTopBannerIconRight2.bind(users.size() > 4 ? users.get(4) : null, true, false);

    }

    private void setProfilesProgressVisible(Boolean visible) {
        binding.rlLoadingProfile.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Branches on resultCode. A result of 100 re-evaluates the overlay with the flag false, so
        // the stored session premium state alone decides it; a result of 101 calls refreshAll on
        // the view model.
        if (resultCode == 100) {
            updateUpsellBanner(false);
        } else if (resultCode == 101) {
            viewModel.refreshAll();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The session must exist before attachSession and before any observer calls
        // updateUpsellBanner, which reads it.
        session = new AppPreferences(requireActivity());
        // Scoped to this fragment, so the view model and its LiveData survive view recreation but
        // not the fragment's destruction.
        viewModel = new ViewModelProvider(this).get(MatchingLikesViewModel.class);
        viewModel.attachSession(session);
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent. setupLists runs here because it needs the binding and
        // attaches its observers to the new view's lifecycle.
        binding = MatchingLikesBinding.inflate(inflater);
        setupLists();
        return binding.getRoot();
    }

    @Override
    public void onDestroy() {
        // onStart registers and only onDestroy unregisters, so the fragment keeps receiving events
        // while stopped; the isRegistered check in onStart prevents a double registration on each
        // restart.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    // Called on the main thread when a friend-request event is posted; reloads the matching list
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(FriendType event) {
        // Each known type code reloads one list by calling its loader with false instead of the
        // true used by the scroll listeners: 58 profiles, 74 photos, 61 activities, 60 groups. Any
        // other type is only logged.
        int type = event.getType();
        Log.i(TAG, "onMessageEvent: " + type);
        switch (type) {
            case 58:
                viewModel.loadProfileLikes(false);
                break;
            case 74:
                viewModel.loadPhotos(false);
                break;
            case 61:
                viewModel.loadActivities(false);
                break;
            case 60:
                viewModel.loadGroups(false);
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs the view model's premium check on every resume; the overlay follows
        // getPremiumStatus, which setupLists observes.
        viewModel.checkPremium();
    }

    @Override
    public void onStart() {
        super.onStart();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    // Refreshes all lists when a user is blocked or unblocked
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ContentItem event) {
        // Matches the event name case-insensitively; any other ContentItem name is ignored.
        if (event.name.equalsIgnoreCase("userBlockedUnblocked")) {
            viewModel.refreshAll();
            return;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(SubscriptionEvent event) {
        String eventName = event.getEventName();
        // Only events whose name equals one of SkuCatalog.premiumSkus, ignoring case, update the
        // overlay, using the event's isSubscribed flag. The loop stops at the first match, and a
        // name that matches nothing changes nothing.
        for (String s : SkuCatalog.premiumSkus) {
            if (eventName.equalsIgnoreCase(s)) {
                updateUpsellBanner(event.isSubscribed());
                break;
            }
        }
    }
}
