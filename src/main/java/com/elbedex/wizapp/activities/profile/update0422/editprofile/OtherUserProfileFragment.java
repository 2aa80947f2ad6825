/*
 * Shows another user's profile, picked by the int under the friendid argument, and lets the viewer
 * like, befriend, chat with, call, report or block that user. onCreate hands the session and id to
 * OtherUserProfileViewModel and starts the load. Each profile bundle its LiveData emits is drawn
 * by bindUserData, which fans out to helpers for photos, likes, friend buttons, communities,
 * linkups and activity preferences. Actions run through view-model callbacks, and most of them
 * reload the profile when they finish. An online dot is driven by a Handler loop that asks the
 * shared DashboardActivity socket for the user's status, while EventBus events close the screen on
 * a block and keep linkup like counts in step.
 */
package com.elbedex.wizapp.activities.profile.update0422.editprofile;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.activities.DashboardActivity;
import com.elbedex.wizapp.activities.calling.navigation.PaywallNavigator;
import com.elbedex.wizapp.activities.calling.navigation.VoiceCallHelper;
import com.elbedex.wizapp.activities.navigation.ImagesPreviewNavigator;
import com.elbedex.wizapp.activities.navigation.LikedUsersNavigator;
import com.elbedex.wizapp.activities.navigation.ReportUserNavigator;
import com.elbedex.wizapp.activities.profile.update0422.activitylist.ActivityFilterAdapter;
import com.elbedex.wizapp.activities.profile.update0422.activitylist.ActivityListAdapter;
import com.elbedex.wizapp.activities.profile.update0422.activitylist.GroupActivityAdapter;
import com.elbedex.wizapp.activities.profile.update0422.activitylist.ImageSliderAdapter;
import com.elbedex.wizapp.activities.profile.update0422.activitylist.ProfileActivityAdapter;
import com.elbedex.wizapp.activities.profile.update0422.dialogs.GroupMenuDialogs;
import com.elbedex.wizapp.binding.FragmentOtherUserProfileBinding;
import com.elbedex.wizapp.fragments.FriendsAndRequestsFragment;
import com.elbedex.wizapp.models.ActivityBundle;
import com.elbedex.wizapp.models.ActivityData;
import com.elbedex.wizapp.models.ActivityFilterModel;
import com.elbedex.wizapp.models.ActivityGroupDetailDataModel;
import com.elbedex.wizapp.models.GetProfileActivityDataModel;
import com.elbedex.wizapp.models.PhotoItem;
import com.elbedex.wizapp.models.UserProfile2;
import com.elbedex.wizapp.models.UserStatus;
import com.elbedex.wizapp.models.activity.PojoLinkupActivity;
import com.elbedex.wizapp.models.connections.linkup.UserProfile;
import com.elbedex.wizapp.models.preferences.CareerInfo;
import com.elbedex.wizapp.utils.AppConstants;
import com.elbedex.wizapp.utils.AppPreferences;
import com.elbedex.wizapp.utils.codec.AppUtils;
import com.elbedex.wizapp.utils.PermissionHelper;
import com.elbedex.wizapp.utils.ContentItem;
import com.elbedex.wizapp.utils.MyApplication;
import com.elbedex.wizapp.utils.RecyclerItemClickListener;
import com.elbedex.wizapp.utils.codec.ImageLoader;
import com.elbedex.wizapp.utils.codec.AddressUtils;
import com.elbedex.wizapp.utils.codec.ViewAnimator;
import com.elbedex.wizapp.utils.dialogs.IosSheetDialog;
import com.elbedex.wizapp.utils.events.AnalyticsEvent;
import com.elbedex.wizapp.viewmodels.profile.OtherUserProfileViewModel;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.common.util.Strings;
import com.google.gson.Gson;
import com.idlefish.flutterboost.containers.FlutterBoostActivity;

import io.socket.client.Socket;
import io.socket.emitter.Emitter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * All view access goes through binding, which exists only after onCreateView, so the observers,
 * click handlers and runnables below assume the view has been inflated.
 */
public class OtherUserProfileFragment extends HiltInjectableFragment {

    private static final String TAG = OtherUserProfileFragment.class.getSimpleName();

    FragmentOtherUserProfileBinding binding;
    OtherUserProfileViewModel viewModel;
    AppPreferences session;
    /**
     * The adapters are rebuilt on each bind. onMessageEvent searches linkupAdapter for liked
     * linkups, and updateActivityCount reads its number from activityAdapter.
     */
    ImageSliderAdapter photoAdapter;
    ActivityFilterAdapter filterAdapter;
    ProfileActivityAdapter activityAdapter;
    ActivityListAdapter linkupAdapter;
    GroupActivityAdapter groupAdapter;
    /**
     * Activity type id of the chosen preference filter, or -1 when none is chosen. Each new
     * ProfileActivityAdapter gets it, and it is kept across profile reloads, so a reload rebuilds
     * the list with the same type.
     */
    private int selectedActivityType = -1;
    /**
     * Kept so that bindActivityData can remove the previous listener before adding a new one.
     * Without that, each reload would stack another listener and one tap would run once per bind.
     */
    private RecyclerItemClickListener filterTouchListener;
    /**
     * Id of the viewed user, read from the arguments. It goes to the view model, the status
     * socket, the block payload and the friends screen.
     */
    int friendId;
    /**
     * True once the bio has been expanded. A rebind then keeps the expand arrow hidden.
     */
    private boolean descriptionExpanded;
    /**
     * Time of the last online reply, in ms since the epoch. It stays 0 until a reply arrives,
     * which makes onlineIndicatorRunnable's test true and keeps the dot gray.
     */
    long lastActiveTime = 0;
    /**
     * Delay of the gray-out check that each connected poll queues.
     */
    int onlineHeartbeatIntervalMs = 10_000;
    /**
     * How long an online reply keeps the dot green. It starts at 10,000 ms, and the first online
     * reply raises it to 1,080,000 ms (18 minutes) for the rest of the fragment's life. That
     * larger value is also the delay before the next poll.
     */
    int onlineTimeoutMs = 1000 * 10;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Activity activity = getActivity();
        session = new AppPreferences(activity);

        // getArguments() returns null when no Bundle was set, so whoever creates this fragment
        // must supply one with an int under friendid.
        Bundle bundle = getArguments();
        bundle.getChar("from");
        friendId = bundle.getInt("friendid");

        // The view model is scoped to this fragment. setUserContext runs first so the view model
        // has the session and id before the load and the view tracking start.
        viewModel = new ViewModelProvider(this).get(OtherUserProfileViewModel.class);
        viewModel.setUserContext(session, friendId);
        // The first load passes false. Every reload after an action passes true.
        viewModel.loadOtherUserProfile(false);
        viewModel.trackUserProfileView();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        binding = FragmentOtherUserProfileBinding.inflate(inflater, container, false);
        // setupObservers needs the binding, so it runs only after inflation and not in onCreate.
        setupObservers();
        return binding.getRoot();
    }

    /**
     * The no-arg Handler binds to the looper of the thread that constructs the fragment. Both the
     * status poll and the gray-out check are posted through it.
     */
    Handler handler = new Handler();

    @Override
    public void onDestroy() {
        // Teardown undoes what onStart and the poll set up: the EventBus registration, queued
        // polls and the socket listener.
        EventBus.getDefault().unregister(this);
        // removeCallbacks drops every queued post of the poll, so no further checkOnlineStatus is
        // emitted after teardown.
        handler.removeCallbacks(statusPollRunnable);
        // The socket is shared through a static field. Only this fragment's listener is detached,
        // and the connection itself is left as it is.
        if (DashboardActivity.socketClient != null)
            DashboardActivity.socketClient.off("sendOnlineStatus", onlineStatusListener);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ContentItem contentItem) {
        // Block and unblock events reuse ContentItem fields: groupName carries a user id and
        // groupId the flag, "1" for blocked. If the id equals the signed-in user's id and the flag
        // is "1", the host activity is closed.
        if (contentItem.name.equalsIgnoreCase("userBlockedUnblocked")) {
            String userId = contentItem.groupName;
            String isBlock = contentItem.groupId;

            if(userId.equalsIgnoreCase(session.getUserId()+"") && isBlock.equalsIgnoreCase("1")){
                getActivity().finish();
            }
        }
    }

    private boolean paused = false;
    @Override
    public void onPause() {
        // While paused, the poll keeps rescheduling itself but skips the checkOnlineStatus emit,
        // so no status is asked for while the screen is off.
        paused = true;
        super.onPause();
    }

    @Override
    public void onResume() {
        paused = false;
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();

        // onStart runs on every return to the screen. The isRegistered check prevents a second
        // registration, which EventBus reports as an error.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        try {
            // Creates and connects the shared socket on first need; later polls only reconnect it.
            // If this throws, the field may stay null, and each poll then returns without
            // rescheduling until the next bind starts it again.
            if (DashboardActivity.socketClient == null) {
                DashboardActivity.socketClient = ((MyApplication) getActivity().getApplication()).initSocket();
                DashboardActivity.socketClient.connect();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(AnalyticsEvent analyticsEvent) {
        // Only activity_liked events matter here. value1 carries the new liked state and userId
        // the linkup id, as the existing note below explains.
        if (analyticsEvent.getEventName().equalsIgnoreCase("activity_liked")) {
            int activityType = analyticsEvent.getValue1();
            // The loop doesn't break, so the last matching index wins. -1 means the liked linkup
            // is not in this profile's list, and the event is ignored.
            int pos = -1;
            for (int i = 0; i < linkupAdapter.getActivities().size(); i++)
                if (linkupAdapter.getActivities().get(i).getLinkupId() == analyticsEvent.getUserId()) pos = i;
            // Applies only when the reported state differs from the item's, so a repeated event
            // can't count the same like twice. value1 is the new liked state (0 or 1), and userId
            // the liked linkup's id, looked up in linkupAdapter's list, which must already be bound.
            if (pos >= 0 && linkupAdapter.getActivities().get(pos).isLiked() != activityType) {
                PojoLinkupActivity activity = linkupAdapter.getActivities().get(pos);
                activity.setLiked(activityType);
                // Example: likes 7 and value1 0 gives likes 6 and lowers the session's
                // liked-activity count by one. value1 1 gives 8 and raises the session count by
                // one.
                if (activityType == 0) {
                    activity.setLikes(activity.getLikes() - 1);
                    session.setLikedActivityCount(session.getLikedActivityCount() - 1);
                } else {
                    activity.setLikes(activity.getLikes() + 1);
                    session.setLikedActivityCount(session.getLikedActivityCount() + 1);
                }
                // Only the changed row is redrawn.
                linkupAdapter.notifyItemChanged(pos);
            }
        }
    }

    // Receives the friend's online status from the socket
    private Emitter.Listener onlineStatusListener = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            // Socket callbacks arrive off the UI thread, so the work is moved to the UI thread
            // because it touches views. A null activity means the fragment is detached, and the
            // reply is dropped.
            Activity activity = getActivity();
            if (activity == null) return;
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // args[0] is the JSON payload, parsed into UserStatus with Gson. A
                        // malformed payload or a null field throws, is printed by the catch, and
                        // leaves the dot unchanged.
                        String data = args[0].toString();
                        UserStatus userStatus = new Gson().fromJson(data, UserStatus.class);

                        if (userStatus.getIs_block() == 1) {
                            return; // blocked no show status
                        }

                        // An online reply turns the dot green and stamps lastActiveTime. It then
                        // pushes the next poll out to 1,080,000 ms, and the removeCallbacks first
                        // drops the 5 s repost already queued so only one poll stays pending.
                        if (userStatus.getIsOnline().equals("1")) {
                            lastActiveTime = System.currentTimeMillis();
                            binding.ivOnline.setColorFilter(getActivity().getColor(R.color.screaming_green));
                            onlineTimeoutMs = 1080000;
                            handler.removeCallbacks(statusPollRunnable);
                            handler.postDelayed(statusPollRunnable, onlineTimeoutMs);

                        } else {
                            // Any other isOnline value grays the dot at once, and the poll keeps
                            // its 5 s pace.
                            binding.ivOnline.setColorFilter(getActivity().getColor(R.color.gray_detail));
                        }
                    } catch (Exception error) {
                        error.printStackTrace();
                    }
                }
            });
        }
    };

    /**
     * Posted onlineHeartbeatIntervalMs (10 s) after each poll where connected() returns true. Any
     * exception, such as a missing host activity, is swallowed.
     */
    private Runnable onlineIndicatorRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                long now = System.currentTimeMillis();
                // Trace: an online reply at time T sets the timeout to 1,080,000. A check at T +
                // 10,000 compares against T + 1,079,500, so the dot stays green. With no reply
                // yet, lastActiveTime 0 makes the test true and the dot goes gray. A check up to
                // 500 ms before the deadline already counts as expired.
                if (now > lastActiveTime + onlineTimeoutMs - 500) {
                    binding.ivOnline.setColorFilter(getActivity().getColor(R.color.gray_detail));
                }
            } catch (Exception ignore) {
            }
        }
    };

    /**
     * Status loop: started 1 s after each profile bind, it repeats every 5 s. A null socket ends
     * the loop until the next bind. A disconnected socket is told to connect and is tried again on
     * the next round.
     */
    Runnable statusPollRunnable = new Runnable() {
        @Override
        public void run() {
            Socket socketClient = DashboardActivity.socketClient;
            if (socketClient == null) {
                return;
            }

            if (!socketClient.connected()) {
                socketClient.connect();
            } else {
                // off before on leaves exactly one registration of this listener, even though this
                // branch runs every 5 s.
                socketClient.off("sendOnlineStatus", onlineStatusListener);
                socketClient.on("sendOnlineStatus", onlineStatusListener);
                // Each connected round queues its own gray-out check 10 s later, so checks from
                // consecutive rounds overlap.
                handler.postDelayed(onlineIndicatorRunnable, onlineHeartbeatIntervalMs);
                if (!paused) {
                    // Sends the signed-in user's id as a string and friendId as an int. The
                    // listener registered just above handles the sendOnlineStatus events.
                    socketClient.emit("checkOnlineStatus", String.valueOf(session.getUserId()), friendId);
                }
            }

            // Reposted in both branches, so a disconnected socket is retried 5 s later.
            handler.postDelayed(statusPollRunnable, 5000);
        }
    };

    private void setupObservers() {
        FragmentActivity activity = getActivity();

        binding.adView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        // A tap opens the preview with the slider's list, the tapped index and the profile's user
        // id. requireNonNull throws if no profile is loaded, but the slider only holds photos
        // after a bind has drawn one.
        photoAdapter = new ImageSliderAdapter(activity, new ImageSliderAdapter.ItemClickListener() {
            @Override
            public void onItemClick(View view, List<PhotoItem> photoItems, int position) {
                ActivityBundle bundle = viewModel.getProfileLiveData().getValue();
                ImagesPreviewNavigator.launch(activity, photoItems, position, Objects.requireNonNull(bundle).getUser().getUser_id());
            }
        });
        binding.svAvatars.setSliderAdapter(photoAdapter);

        binding.rvPreferences.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // One-shot: the listener removes itself on the first layout pass. Once the list
                // has been measured, it sets the grid span from a cell size equal to the _92sdp
                // dimension.
                binding.rvPreferences.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                float cellSize = activity.getResources().getDimension(R.dimen._92sdp);
                ImageLoader.setGridSpanCount(binding.rvPreferences, cellSize);
            }
        });

        // These observers use the activity as lifecycle owner, so they stay registered for the
        // activity's lifetime rather than the fragment view's.
        viewModel.getLoadingLiveData().observe(activity, isLoading -> {
            if (isLoading) AppUtils.showProgress(activity);
            else AppUtils.hideProgress();
        });

        // While a like request runs, updateLoadingState swaps the like icon and count for a
        // spinner.
        viewModel.getLikeInProgressLiveData().observe(activity, this::updateLoadingState);

        // Every emission with a user redraws the whole profile, including the optimistic values
        // that onLikeClick posts.
        viewModel.getProfileLiveData().observe(activity, bundle -> bindUserData(activity, bundle));

        bindClickListeners();
        // Runs once per view creation and sets ad and badge visibility from the signed-in account.
        updateAdVisibility();
    }

    private void bindUserData(FragmentActivity activity, ActivityBundle bundle) {
        UserProfile2 user = bundle.getUser();
        // A bundle without a user is ignored, and the previous drawing stays in place.
        if (user == null)
            return;

        bindProfilePics(bundle);

        // Restarts the status loop 1 s after each bind. Removing first keeps a reload from running
        // two loops side by side.
        handler.removeCallbacks(statusPollRunnable);
        handler.postDelayed(statusPollRunnable, 1000);
        // Here the badge follows the viewed user's premium flag. updateAdVisibility also sets it
        // from the signed-in account, and whichever runs last decides.
        binding.ivBadge.setVisibility(user.getSubscription_premium() == 1 ? View.VISIBLE : View.GONE);

        String name = com.elbedex.wizapp.utils.codec.AppUtils.joinNonEmpty(user.getFirst_name(), user.getLast_name());
        binding.tvName.setText(AppUtils.decodeText(name));

        // Example: age_visibility 1 and age 27 gives "27", and visibility 1 with age 0 keeps "_".
        // Any visibility other than 1 shows a fixed decoded symbol instead of the age.
        String age = "_";
        if (user.getAge_visibility() != 1) age = AppUtils.decodeText("\u2b50"); // age hidden
        else if (user.getAge() > 0) age = String.valueOf(user.getAge());
        String gender = com.elbedex.wizapp.utils.codec.AppUtils.getGenderLabel(activity, user.getGender());
        binding.tvAgeAndGender.setText(getString(R.string.x_comma_x, age, gender));

        // The company line is filled only when the user shares with their network. A null, empty
        // or whitespace result falls back to "_".
        String company = "_";
        CareerInfo networks = user.getUser_networks();
        if (networks != null && networks.getIsShareWithNetwork() == 1)
            company = networks.getDescriptionString("@");
        if (Strings.isEmptyOrWhitespace(company)) company = "_";
        binding.tvTitleAndCompany.setText(company);

        binding.tvUserBio.setText(AppUtils.decodeText(user.getUser_bio()));

        // The expand arrow appears when the bio text is taller than its container. For example, a
        // text height of 240 against a container of 200 shows it. Once expanded, the arrow stays
        // hidden on rebind.
        Pair<Integer, Integer> bioSize = com.elbedex.wizapp.utils.codec.AppUtils.measureView(binding.clUserBio);
        Pair<Integer, Integer> descSize = com.elbedex.wizapp.utils.codec.AppUtils.measureView(binding.tvUserBio);
        int bioHeight = bioSize.second;
        int descHeight = descSize.second;
        int arrowVisibility = descHeight > bioHeight ? View.VISIBLE : View.GONE;
        binding.ivExpand.setVisibility(descriptionExpanded ? View.GONE : arrowVisibility);

        // The remaining sections are drawn by helpers. bindGroupActivities and
        // bindLinkupActivities expect non-null lists in the bundle.
        bindLikes(user);
        bindFriendButtons(user);
        bindGroupActivities(bundle);
        bindLinkupActivities(bundle);
        bindActivityData(bundle);
    }

    private void bindActivityData(ActivityBundle bundle) {
        UserProfile2 user = bundle.getUser();
        ActivityData activityData = bundle.getActivity();

        // With no activity data, nothing in the preferences section is touched.
        if (activityData != null) {
            List<ActivityFilterModel> activityTypes = activityData.getActivity_type();
            List<GetProfileActivityDataModel> activities = activityData.getActivity_data();

            binding.itemPreferencesFilterTitle.tvTitle.setText(R.string.preferences);
            binding.itemPreferencesFilterTitle.tvCount.setText("(" + (activities != null ? activities.size() : 0) + ")");
            // Position -1 always lands in updateActivityCount's total branch, so the count matches
            // the text set just above.
            updateActivityCount(-1, activityData);

            filterAdapter = new ActivityFilterAdapter(getActivity(), activityTypes);
            binding.rvPreferencesFilter.setAdapter(filterAdapter);

            // Drops the listener from the previous bind before a new one is added.
            if (filterTouchListener != null)
                binding.rvPreferencesFilter.removeOnItemTouchListener(filterTouchListener);
            filterTouchListener = new RecyclerItemClickListener(getContext(), binding.rvPreferencesFilter, new RecyclerItemClickListener.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    try {
                        // Records which chip was selected before this tap, then clears every chip,
                        // so at most one ends up selected.
                        int selectedPosition = -1;
                        for (int i = 0; i < activityTypes.size(); i++) {
                            if (activityTypes.get(i).isSelected()) selectedPosition = i;
                            activityTypes.get(i).setSelected(false);
                        }
                        filterAdapter.setFilters(activityTypes);

                        // Tapping the selected chip again clears the filter: type -1 and position
                        // -1 make the count show the full total. Tapping another chip selects it
                        // and takes its activity type id.
                        if (selectedPosition == position) {
                            selectedActivityType = -1;
                            activityAdapter.setSelectedPosition(selectedActivityType);
                            position = -1;
                        } else {
                            activityTypes.get(position).setSelected(true);
                            ActivityFilterModel filterModel = activityTypes.get(position);
                            selectedActivityType = filterModel.getActivity_type_id();
                            activityAdapter.setSelectedPosition(selectedActivityType);
                            activityAdapter.notifyDataSetChanged();
                        }

                        // A fresh adapter is built with the current type whichever branch ran. The
                        // count is read from that new adapter afterwards.
                        activityAdapter = new ProfileActivityAdapter(friendId, user.getFirst_name(), getActivity(), activityData.getActivity_data(), selectedActivityType);
                        binding.rvPreferences.setAdapter(activityAdapter);
                        updateActivityCount(position, activityData);
                    } catch (Exception error) {
                        // Errors are logged with their stack trace, and the tap has no further
                        // effect.
                        Log.e(TAG, "onItemClick.error: " + Log.getStackTraceString(error));
                    }
                }

                @Override
                public void onItemLongClick(View view, int position) {
                }
            });
            binding.rvPreferencesFilter.addOnItemTouchListener(filterTouchListener);

            // The initial list uses selectedActivityType, so a filter picked before a reload is
            // applied again to the rebuilt list.
            activityAdapter = new ProfileActivityAdapter(friendId, user.getFirst_name(), getActivity(), activityData.getActivity_data(), selectedActivityType);
            binding.rvPreferences.setAdapter(activityAdapter);
        }
    }

    private void bindGroupActivities(ActivityBundle bundle) {
        UserProfile2 user = bundle.getUser();
        List<ActivityGroupDetailDataModel> groupList = bundle.getGroup_activity();
        int groupCount = user.getGroup_activity_count();
        binding.tvGroupCount.setText(String.valueOf(groupCount));
        binding.itemGroupsTitle.tvCount.setText("(" + String.valueOf(groupCount) + ")");
        // Only counts above 1 take the plural title, so 0 and 1 both use the singular.
        String groupTitle = groupCount > 1 ? getString(R.string.communities) : getString(R.string.community);
        binding.tvGroup.setText(groupTitle);
        binding.itemGroupsTitle.tvTitle.setText(groupTitle);
        // Shows a see-more entry when fewer groups arrived than the user's count, e.g. 3 listed of
        // 7 gives true, 7 of 7 gives false.
        boolean showMoreGroups = groupList.size() < groupCount;
        groupAdapter = new GroupActivityAdapter(groupList, getActivity(), showMoreGroups, com.elbedex.wizapp.utils.codec.AppUtils.joinNonEmpty(user.getFirst_name(), user.getLast_name()), friendId, true);
        binding.rvGroups.setAdapter(groupAdapter);
    }

    private void bindLinkupActivities(ActivityBundle bundle) {
        UserProfile2 user = bundle.getUser();
        List<PojoLinkupActivity> linkupList = bundle.getLinkup_activity();
        int linkupCount = user.getLinkup_activity_count();
        binding.tvActiviyCount.setText(String.valueOf(linkupCount));
        binding.itemActivitiesTitle.tvCount.setText("(" + String.valueOf(linkupCount) + ")");
        // Same title rule as communities: plural only for counts above 1.
        String linkupTitle = linkupCount > 1 ? getString(R.string.activities) : getString(R.string.activity);
        binding.tvActivity.setText(linkupTitle);
        binding.itemActivitiesTitle.tvTitle.setText(linkupTitle);
        boolean showMoreLinkups = linkupList.size() < linkupCount;
        // Replaces linkupAdapter, whose list onMessageEvent searches when a linkup like arrives.
        // The see-more flag works as for groups, e.g. 5 listed of 5 gives false.
        linkupAdapter = new ActivityListAdapter(linkupList, getContext(), showMoreLinkups, com.elbedex.wizapp.utils.codec.AppUtils.joinNonEmpty(user.getFirst_name(), user.getLast_name()), friendId);
        binding.rvActivities.setAdapter(linkupAdapter);
    }

    private void bindFriendButtons(UserProfile2 user) {
        FragmentActivity activity = getActivity();
        if (activity == null) return;
        int status = user.getFriend();

        int chatSenderStatus = user.getChatSenderStatus();
        // Any of the three block flags set counts as blocked. For example, blocked_you 1 and the
        // others 0 sum to 1.
        int blocks = user.getIs_block() + user.getBlocked_you() + user.getBlocked_by_you();
        boolean isBlocked = blocks > 0;

        // Chat and both call buttons are enabled when not blocked and either friend status is 1 or
        // chatSenderStatus is 0 or 1. The friends-list button is enabled only when not blocked and
        // status is 1.
        setButtonEnabled(binding.ivChat, !isBlocked && (status == 1 || chatSenderStatus == 1 || chatSenderStatus == 0));
        setButtonEnabled(binding.ivCall, !isBlocked && (status == 1 || chatSenderStatus == 1 || chatSenderStatus == 0));
        setButtonEnabled(binding.ivVideoCall, !isBlocked && (status == 1 || chatSenderStatus == 1 || chatSenderStatus == 0));
        setButtonEnabled(binding.ivContacts, !isBlocked && status == 1);

        activity.getResources().getDimensionPixelSize(R.dimen._10sdp);
        // Blocking outranks friend status. The unblock icon is tappable only when blocked_by_you
        // is 1, which matches onFriendButtonClick checking that flag first.
        if (isBlocked) {
            binding.ivAddFriend.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_unblock));
            binding.ivAddFriend.setClickable(user.getBlocked_by_you() == 1);
        } else if (status == 1) {
            // Only the friend state resets the tint and sets a transparent background.
            binding.ivAddFriend.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_friend_status_blue));
            binding.ivAddFriend.setClickable(true);
            binding.ivAddFriend.setColorFilter(null);
            binding.ivAddFriend.setBackground(activity.getDrawable(R.color.transparent));
        } else if (status == 2) {
            // Statuses 2 and 3 share the requesting icon. A tap then leads to different dialogs in
            // onFriendButtonClick.
            binding.ivAddFriend.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_requesting_friend));
            binding.ivAddFriend.setClickable(true);
        } else if (status == 3) {
            binding.ivAddFriend.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_requesting_friend));
            binding.ivAddFriend.setClickable(true);
        } else if (status == 0) {
            binding.ivAddFriend.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_add_friend));
            binding.ivAddFriend.setClickable(true);
        } else {
            // Any status outside 0 to 3 shows the unblock icon and is not tappable.
            binding.ivAddFriend.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_unblock));
            binding.ivAddFriend.setClickable(false);
        }

        // removeObservers then observe keeps a single activity-owned observer as bind runs on each
        // reload. removeObservers drops every observer that the activity owns on this LiveData.
        viewModel.getActionInProgressLiveData().removeObservers(activity);
        viewModel.getActionInProgressLiveData().observe(activity, this::updateBlockedVisibility);
    }

    private void bindLikes(UserProfile2 user) {
        Activity activity = getActivity();
        if (activity == null) return;

        if (user.getIs_like() == 0)
            binding.ivLike.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_like_simple));
        else
            binding.ivLike.setImageDrawable(activity.getResources().getDrawable(R.drawable.group_31451));

        // Zero likes shows an empty count rather than "0".
        if (user.getLikes() == 0)
            binding.tvLikeCount.setText("");
        else
            binding.tvLikeCount.setText(String.valueOf(user.getLikes()));
    }

    private void bindProfilePics(ActivityBundle bundle) {
        if (getActivity() == null) return;

        UserProfile2 user = bundle.getUser();

        // With no main picture, the slider hides its indicator and shows the placeholder drawable
        // as its background.
        if (TextUtils.isEmpty(user.getUser_pic())) {
            binding.svAvatars.setIndicatorVisibility(false);
            binding.svAvatars.setBackground(getActivity().getDrawable(R.drawable.placeholder2));
        } else {
            binding.svAvatars.setBackground(null);
            List<PhotoItem> images = user.getUser_multiple_pics();
            // With no gallery, the main picture becomes a one-item list with id "0" marked
            // primary. The slider and the primary lookup then work the same way in both cases.
            if (images == null || images.size() == 0) {
                PhotoItem singlePic = new PhotoItem();
                singlePic.setId("0");
                singlePic.setImage(user.getUser_pic());
                singlePic.setPrimary(1);
                images = new ArrayList<>();
                images.add(singlePic);
            }
            binding.svAvatars.setAutoCycle(false);
            photoAdapter.setImages(images, true);
            binding.svAvatars.setInfiniteAdapterEnabled(true);
            binding.svAvatars.setInfiniteAdapterEnabled(false);
            // The slider starts on the index AddressUtils.indexOfPrimary returns for the list.
            binding.svAvatars.setCurrentPagePosition(AddressUtils.indexOfPrimary(images));
            photoAdapter.notifyDataSetChanged();
        }
    }

    private void bindClickListeners() {
        // The activity is captured once here, and the back, long-press and friend handlers use
        // that same reference later.
        Activity activity = getActivity();
        binding.ivBack.setOnClickListener(view -> onBackClick(activity, view));
        binding.ivMenu.setOnClickListener(this::onMoreClick);
        binding.ivExpand.setOnClickListener(this::onExpandClick);
        binding.ivLike.setOnClickListener(this::onLikeClick);
        binding.ivLike.setOnLongClickListener(view -> onLikeLongClick(activity, view));
        binding.ivChat.setOnClickListener(view -> onChatClick(view));
        binding.ivCall.setOnClickListener(view -> onVoiceCallClick(view));
        binding.ivVideoCall.setOnClickListener(view -> onVideoCallClick(view));
        binding.ivContacts.setOnClickListener(view -> onFriendsClick(view));
        binding.ivAddFriend.setOnClickListener(view -> onFriendButtonClick(activity, view));
    }

    private void startCall(AppConstants.CallAction callType) {
        // Non-premium accounts go to the calling paywall. Premium accounts first request call
        // permissions.
        if (session.isPremiumAccount()) {
            PermissionHelper.requestCallPermissions(getActivity(), new PermissionHelper.PermissionCallback() {
                @Override
                public void onGranted() {
                    // The profile is read at grant time, so a missing bundle or user just skips
                    // the call.
                    ActivityBundle bundle = viewModel.getProfileLiveData().getValue();
                    if (bundle == null) return;
                    UserProfile2 user = bundle.getUser();
                    if (user == null) return;
                    String userName = com.elbedex.wizapp.utils.codec.AppUtils.joinNonEmpty(user.getFirst_name(), user.getLast_name());
                    VoiceCallHelper.startVoiceCall(getActivity(), session, user.getUser_id(), userName, user.getUser_pic(), callType);
                }

                @Override
                public void onDenied() {
                    // A plain denial offers the settings dialog.
                    VoiceCallHelper.showGoToSettingsDialog(getActivity());
                }

                // Permanent denial and errors take no action.
                @Override
                public void onPermanentlyDenied() {
                }

                @Override
                public void onError() {
                }
            });
        } else {
            PaywallNavigator.openCallingPaywall(getActivity());
        }

    }

    private void blockUser() {
        viewModel.blockUser(new OtherUserProfileViewModel.ActionCallback() {
            @Override
            public void onSuccess() {
                try {
                    // Analytics errors are swallowed so they can't stop the steps that follow.
                    com.mixpanel.android.mpmetrics.MixpanelAPI.getInstance(getActivity(), "YOUR_MIXPANEL_TOKEN").track("User Blocked");
                } catch (Exception ignored) {
                }
                // Posts removeFriend with the viewed id in columns, then a user_blocked analytics
                // event carrying the same id.
                ContentItem removeFriendEvent = new ContentItem("removeFriend");
                removeFriendEvent.columns = friendId;
                EventBus.getDefault().post(removeFriendEvent);
                EventBus.getDefault().post(new AnalyticsEvent("user_blocked", friendId));

                // Tells the socket about the block, then leaves the screen through the host's back
                // handling.
                sendBlockStatus(true);

                getActivity().onBackPressed();
            }

            @Override
            public void onFailed() {
                try {
                    // getResources throws once the fragment is detached, which the catch absorbs.
                    Toast.makeText(getContext(), getResources().getString(R.string.conn_timeout), Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void sendBlockStatus(boolean isBlock) {
        try {
            // Example payload for user 12 and friend 34: user_id "12", friend_id "34", is_block
            // "1" after blocking or "0" after unblocking, participants "12,34". Errors are printed
            // and nothing is retried.
            int userId = session.getUserId();
            Socket socketClient = DashboardActivity.socketClient;
            if (socketClient != null) {
                if (!socketClient.connected())
                    socketClient.connect();
                JSONObject obj = new JSONObject();
                obj.put("user_id", String.valueOf(userId));
                obj.put("friend_id", String.valueOf(friendId));
                obj.put("is_block", isBlock ? "1" : "0");
                obj.put("participants", userId + "," + friendId);

                socketClient.emit("block_unblock_user", obj);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void reportUser(int reportType) {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            ActivityBundle bundle = viewModel.getProfileLiveData().getValue();
            // reportType is 1 for report and 2 for report and block, as chosen in showMoreMenu.
            // The on-screen name and request code 10 are passed along. A loaded profile is
            // required.
            ReportUserNavigator.launch(activity, bundle.getUser().getUser_id(), binding.tvName.getText().toString(), reportType, 10);
        }
    }


    // number of entries in the more menu
    private int getMoreMenuType() {
        // Sizes showMoreMenu's button array to match its branches. For example, is_block 0 and
        // is_reported 1 gives 2: the reported label and block.
        ActivityBundle bundle = viewModel.getProfileLiveData().getValue();
        UserProfile2 user = bundle.getUser();
        if (user.getIs_block() == 0 && user.getIs_reported() == 0)
            return 3; // UNBLOCKED - NOT REPORTED
        if (user.getIs_block() == 0)
            return 2; // UNBLOCKED - REPORTED
        else
            return 1; // BLOCKED
    }

    /**
     * Disabled buttons are drawn at alpha 63 of 255, about a quarter of full opacity, and ignore
     * taps.
     */
    private void setButtonEnabled(ImageView button, boolean enabled) {
        if (enabled) {
            button.setClickable(true);
            button.setEnabled(true);
            button.setImageAlpha(255);
        } else {
            button.setClickable(false);
            button.setEnabled(false);
            button.setImageAlpha(63);
        }
    }

    private void updateAdVisibility() {
        // A premium account hides the ad and its label and shows the badge. Other accounts show
        // both and request an ad.
        if (session.isPremiumAccount()) {
            binding.adView.setVisibility(View.GONE);
            binding.adText.setVisibility(View.GONE);
            binding.ivBadge.setVisibility(View.VISIBLE);
        } else {
            binding.adView.setVisibility(View.VISIBLE);
            binding.adText.setVisibility(View.VISIBLE);
            binding.ivBadge.setVisibility(View.GONE);

            // An ad is requested once per view creation.
            AdRequest adRequest = new AdRequest.Builder().build();
            binding.adView.loadAd(adRequest);
        }
    }

    private void updateBlockedVisibility(Boolean blocked) {
        // True while a friend action runs: the add-friend button is swapped for its progress bar,
        // and false swaps them back.
        binding.ivAddFriend.setVisibility(blocked ? View.GONE : View.VISIBLE);
        binding.pbAddFriend.setVisibility(blocked ? View.VISIBLE : View.GONE);
    }

    private void updateLoadingState(Boolean isLoading) {
        if (isLoading) {
            // INVISIBLE rather than GONE keeps the icon and count's space, so the row does not
            // shift while the spinner shows.
            binding.ivLike.setVisibility(View.INVISIBLE);
            binding.tvLikeCount.setVisibility(View.INVISIBLE);
            binding.pbLike.setVisibility(View.VISIBLE);
        } else {
            binding.ivLike.setVisibility(View.VISIBLE);
            binding.tvLikeCount.setVisibility(View.VISIBLE);
            binding.pbLike.setVisibility(View.GONE);
        }
    }

    /**
     * The friendId parameter here shadows the field and is passed the viewed user's id. id is the
     * friend request id.
     */
    private void showAcceptRejectDialog(int friendId, int id) {
        if (getActivity() == null) return;
        View v = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_friend_request_response, null);
        AlertDialog dialog = new AlertDialog.Builder(getActivity()).create();
        dialog.setView(v);

        String msg = getResources().getString(R.string.waitup) + "\n" + getResources().getString(R.string.stracceptfriendrequest);
        TextView tvText = v.findViewById(R.id.tvtext);
        tvText.setText(msg);

        TextView tvAccept = v.findViewById(R.id.tvaccept);
        tvAccept.setText(getResources().getString(R.string.accept));

        TextView tvReject = v.findViewById(R.id.tvreject);
        tvReject.setText(getResources().getString(R.string.reject));

        v.findViewById(R.id.tvaccept).setOnClickListener(view -> {
            if (AppUtils.isNetworkAvailable(getActivity())) {
                // The accept button passes true and the reject button below passes false. Both
                // reload on success or failure, so the friend button reflects the server's state.
                viewModel.acceptFriendRequest(friendId, true, id, new OtherUserProfileViewModel.ActionCallback() {
                    @Override
                    public void onSuccess() {
                        viewModel.loadOtherUserProfile(true);
                    }

                    @Override
                    public void onFailed() {
                        viewModel.loadOtherUserProfile(true);
                    }
                });
            } else {
                // When offline, a snackbar is shown and no request is sent. The dialog is closed
                // in every case.
                AppUtils.showSnackbar(getView(), getString(R.string.networknotavail), true);
            }
            dialog.dismiss();
        });

        v.findViewById(R.id.tvreject).setOnClickListener(view -> {
            if (AppUtils.isNetworkAvailable(getActivity())) {
                viewModel.acceptFriendRequest(friendId, false, id, new OtherUserProfileViewModel.ActionCallback() {
                    @Override
                    public void onSuccess() {
                        viewModel.loadOtherUserProfile(true);
                    }

                    @Override
                    public void onFailed() {
                        viewModel.loadOtherUserProfile(true);
                    }
                });
            } else {
                AppUtils.showSnackbar(getView(), getString(R.string.networknotavail), true);
            }
            dialog.dismiss();
        });
        dialog.show();
    }

    private void showCancelRequestDialog(int friendId) {
        if (getActivity() == null) return;
        // Reuses the unfriend layout with its own heading and yes/no labels.
        View v = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_friend, null);
        AlertDialog dialog = new AlertDialog.Builder(getActivity()).create();
        dialog.setView(v);

        TextView tvHead = v.findViewById(R.id.tvHead);
        String msg2 = getResources().getString(R.string.waitup) + "\n" + getResources().getString(R.string.cancel_request);
        tvHead.setText(msg2);
        TextView unfriend = v.findViewById(R.id.tvunfriend);
        unfriend.setText(getResources().getString(R.string.stryes));
        TextView cancel = v.findViewById(R.id.tvcancel);
        cancel.setText(getResources().getString(R.string.strno));

        v.findViewById(R.id.tvunfriend).setOnClickListener(view -> {
            if (AppUtils.isNetworkAvailable(getActivity())) {
                // Yes cancels the outgoing request and reloads on either outcome. No just closes
                // the dialog.
                viewModel.cancelFriendRequest(friendId, new OtherUserProfileViewModel.ActionCallback() {
                    @Override
                    public void onSuccess() {
                        viewModel.loadOtherUserProfile(true);
                    }

                    @Override
                    public void onFailed() {
                        viewModel.loadOtherUserProfile(true);
                    }
                });
            } else {
                AppUtils.showSnackbar(getView(), getString(R.string.networknotavail), true);
            }
            dialog.dismiss();
        });

        v.findViewById(R.id.tvcancel).setOnClickListener(view -> {
            dialog.dismiss();
        });

        dialog.show();
    }

    private void showUnfriendDialog(int friendId) {
        if (getActivity() == null)
            return;

        // Keeps the layout's own texts.
        View v = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_friend, null);
        AlertDialog dialog = new AlertDialog.Builder(getActivity()).create();
        dialog.setView(v);
        v.findViewById(R.id.tvunfriend).setOnClickListener(v2 -> {
            if (AppUtils.isNetworkAvailable(getActivity())) {
                // Confirming removes the friend and reloads on either outcome. The cancel button
                // only closes the dialog.
                viewModel.removeFriend(friendId, new OtherUserProfileViewModel.ActionCallback() {
                    @Override
                    public void onSuccess() {
                        viewModel.loadOtherUserProfile(true);
                    }

                    @Override
                    public void onFailed() {
                        viewModel.loadOtherUserProfile(true);
                    }
                });
            } else {
                AppUtils.showSnackbar(getView(), getString(R.string.networknotavail), true);
            }
            dialog.dismiss();
        });
        v.findViewById(R.id.tvcancel).setOnClickListener(v2 -> {
            dialog.dismiss();
        });
        dialog.show();
    }

    private void updateActivityCount(int selectedPosition, ActivityData activityData) {
        List<ActivityFilterModel> activityTypes = activityData.getActivity_type();
        List<GetProfileActivityDataModel> activities = activityData.getActivity_data();

        // A position inside the type list shows the current activityAdapter's item count. -1 or
        // any out-of-range position shows the total number of activities, or 0 when that list is
        // null. For example, position 2 of 4 types shows the adapter count.
        if (activityTypes != null && selectedPosition >= 0 && selectedPosition < activityTypes.size()) {
            ActivityFilterModel activityTypeModel = activityTypes.get(selectedPosition);
            int activityTypeCount = activityAdapter.getItemCount();
            binding.itemPreferencesFilterTitle.tvCount.setText("(" + activityTypeCount + ")");
        } else {
            binding.itemPreferencesFilterTitle.tvCount.setText("(" + (activities != null ? activities.size() : 0) + ")");
        }
    }

    private void onBackClick(Activity activity, View view) {
        // Finishes the host activity, not just this fragment.
        ViewAnimator.fadeIn(binding.ivBack);
        activity.finish();
    }

    private void onMoreClick(View view) {
        ViewAnimator.fadeIn(binding.ivMenu);
        showMoreMenu();
    }

    private void onExpandClick(View view) {
        // When collapsed, the arrow rotates to 180 and the cap lifts to Integer.MAX_VALUE. When
        // expanded, the arrow returns to 0 and the cap to _100sdp. The flag flips last, so both
        // lookups read the state from before the tap.
        ViewAnimator.rotateView(binding.ivExpand, descriptionExpanded ? 0 : 180);
        Resources resources = getResources();
        int maxHeight = resources.getDimensionPixelSize(R.dimen._100sdp);
        int newHeight = descriptionExpanded ? maxHeight : Integer.MAX_VALUE;
        binding.clUserBio.setMaxHeight(newHeight);
        descriptionExpanded = !descriptionExpanded;
    }

    /**
     * Optimistic update, e.g. is_like 0 and likes 4 become 1 and 5. postValue redraws through
     * bindUserData before the request is sent, and a failure undoes it.
     */
    private void onLikeClick(View view) {
        ActivityBundle bundle = viewModel.getProfileLiveData().getValue();
        UserProfile2 user = bundle.getUser();
        // The new state is the opposite of the current one, and the count moves with it by one.
        int likedStatus = (user.getIs_like() == 0) ? 1 : 0;
        user.setIs_like(likedStatus);
        user.setLikes(user.getLikes() + (likedStatus == 1 ? 1 : -1));

        viewModel.getProfileLiveData().postValue(bundle);
        viewModel.likeUser(likedStatus, new OtherUserProfileViewModel.ActionCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onFailed() {
                // Undoes the optimistic change on the same user object. For example, liked 1 with
                // 5 likes goes back to 0 with 4.
                user.setIs_like(likedStatus == 1 ? 0 : 1);
                user.setLikes(user.getLikes() + (likedStatus == 1 ? -1 : 1));
                viewModel.getProfileLiveData().postValue(bundle);
            }
        });
    }

    private boolean onLikeLongClick(Activity activity, View view) {
        ActivityBundle bundle = viewModel.getProfileLiveData().getValue();
        // Opens the liked-users screen with request code 102. Returning true consumes the long
        // press, so the plain click does not fire as well.
        LikedUsersNavigator.launch(activity, bundle.getUser(), 102);
        return true;
    }

    private void onChatClick(View view) {
        ViewAnimator.bounceFadeIn(binding.ivChat);
        ActivityBundle bundle = viewModel.getProfileLiveData().getValue();
        if (bundle == null)
            return;

        UserProfile2 user = bundle.getUser();
        if (user == null)
            return;

        // Only id, names and picture are copied into the chat profile. It travels as JSON under
        // friendDetail, with an empty communityDetail and isCommunityChat false.
        UserProfile chatFriend = new UserProfile();
        chatFriend.setUserId(user.getUser_id());
        chatFriend.setFirstName(user.getFirst_name());
        chatFriend.setLastName(user.getLast_name());
        chatFriend.setUserPic(user.getUser_pic());

        HashMap<String, Object> bundleObject = new HashMap<>();
        bundleObject.put("communityDetail", "");
        bundleObject.put("friendDetail", new Gson().toJson(chatFriend));
        bundleObject.put("isCommunityChat", false);

        // Opens the /messageDetail page on the cached Flutter engine.
        // destroyEngineWithActivity(false) keeps that engine alive after the chat screen closes.
        Intent intent = new FlutterBoostActivity.CachedEngineIntentBuilder(FlutterBoostActivity.class)
                .backgroundMode(io.flutter.embedding.android.FlutterActivityLaunchConfigs.BackgroundMode.opaque)
                .destroyEngineWithActivity(false)
                .url("/messageDetail")
                .urlParams(bundleObject)
                .build(getContext());

        startActivity(intent);
    }

    private void onVoiceCallClick(View view) {
        ViewAnimator.bounceFadeIn(binding.ivCall);
        startCall(AppConstants.CallAction.VOICE_CALL);
    }

    private void onVideoCallClick(View view) {
        ViewAnimator.bounceFadeIn(binding.ivVideoCall);
        startCall(AppConstants.CallAction.VIDEO_CALL);
    }

    private void onFriendsClick(View view) {
        ViewAnimator.bounceFadeIn(binding.ivContacts);
        ActivityBundle bundle = viewModel.getProfileLiveData().getValue();
        if (bundle == null)
            return;

        UserProfile2 user = bundle.getUser();
        if (user == null)
            return;

        // Arguments for the friends screen: the viewed id, the 'f' origin marker, the decoded full
        // name and the "other" user marker.
        Bundle friendBundle = new Bundle();
        friendBundle.putInt("userId", friendId);
        friendBundle.putChar("from", 'f');
        friendBundle.putString("name", AppUtils.decodeText(user.getFirst_name() + " " + user.getLast_name()));
        friendBundle.putString("user", "other");

        Fragment friendsFragment = new FriendsAndRequestsFragment();
        friendsFragment.setArguments(friendBundle);

        // Replaces the content of the frameprofile container with the friends screen.
        AppUtils.replaceFragment(getFragmentManager(), friendsFragment, "friendAndRequestsFragment", R.id.frameprofile, false, true, 1).commit();
    }

    private void onFriendButtonClick(Activity activity, View view) {
        // Result 101 is set on every tap, before any check, so the caller gets that result even
        // when nothing changes.
        getActivity().setResult(101, new Intent());
        Log.e("MatchingPeopleNearbyFragment", "handleClick: 101");
        ViewAnimator.bounceFadeIn(binding.ivAddFriend);
        ActivityBundle bundle = viewModel.getProfileLiveData().getValue();
        if (bundle == null) return;
        UserProfile2 user = bundle.getUser();
        if (user == null) return;

        int friendStatus = user.getFriend();
        // A block by the viewer outranks friend status. Unblocking reloads the profile, sends
        // is_block "0" over the socket and shows a notice, while errors show their message.
        if (user.getBlocked_by_you() == 1) {
            GroupMenuDialogs.UnblockCallback callback = new GroupMenuDialogs.UnblockCallback() {
                @Override
                public void onSuccess() {
                    viewModel.loadOtherUserProfile(true);
                    sendBlockStatus(false);
                    AppUtils.showMessage(activity, getString(R.string.success_user_unblocked));
                }

                @Override
                public void onError(Throwable error) {
                    try {
                        Toast.makeText(activity, error.getMessage(), Toast.LENGTH_SHORT).show();
                    } catch (Exception ignored) {
                    }
                }
            };
            GroupMenuDialogs.showUnblockDialog(activity, user, true, callback);
        } else if (friendStatus == 1) {
            // Status 1 asks before unfriending, status 2 offers to cancel the request, and status
            // 3 offers accept or reject.
            showUnfriendDialog(user.getUser_id());
        } else if (friendStatus == 2) {
            showCancelRequestDialog(user.getUser_id());
        } else if (friendStatus == 3) {
            showAcceptRejectDialog(user.getUser_id(), user.getFriendRequestId());
        } else if (friendStatus == 0) {
            // Status 0 sends a request without a dialog and reloads on either outcome. Other
            // statuses do nothing here.
            viewModel.sendFriendRequest(user.getUser_id(), new OtherUserProfileViewModel.ActionCallback() {
                @Override
                public void onSuccess() {
                    viewModel.loadOtherUserProfile(true);
                }

                @Override
                public void onFailed() {
                    viewModel.loadOtherUserProfile(true);
                }
            });
        }
    }

    public void showMoreMenu() {
        ActivityBundle bundle = viewModel.getProfileLiveData().getValue();
        UserProfile2 user = bundle.getUser();
        // Not blocked and not reported gives report, block and report-and-block. Blocked gives a
        // single report entry. Not blocked but reported gives the reported label and block. The
        // array length from getMoreMenuType matches these branches for is_block 0 or 1.
        IosSheetDialog.SheetButton[] buttons = new IosSheetDialog.SheetButton[getMoreMenuType()];
        if (user.getIs_block() == 0 && user.getIs_reported() == 0) {
            buttons[0] = new IosSheetDialog.SheetButton(getResources().getString(R.string.report), IosSheetDialog.SheetButton.COLOR_BLUE);
            buttons[1] = new IosSheetDialog.SheetButton(getResources().getString(R.string.block), IosSheetDialog.SheetButton.COLOR_BLUE);
            buttons[2] = new IosSheetDialog.SheetButton(getResources().getString(R.string.report_block), IosSheetDialog.SheetButton.COLOR_BLUE);
            IosSheetDialog.IosSheetBuilder builder = new IosSheetDialog.IosSheetBuilder(getActivity()).setMessage(getResources().getString(R.string.select_one)).setButtons(buttons, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Every choice sets result 101 before acting. Any index past the listed
                    // buttons just closes the sheet.
                    getActivity().setResult(101, new Intent());
                    if (which == 0) {
                        reportUser(1);
                    } else if (which == 1) {
                        blockUser();
                    } else if (which == 2) {
                        // The third entry reports with type 2, for report and block.
                        reportUser(2);
                    } else dialog.dismiss();
                }
            });
            builder.show();
        } else if (user.getIs_block() == 1) { // blocked
            // A blocked user can only be reported. If already reported, the entry reads as
            // reported and a tap shows a notice instead.
            buttons[0] = new IosSheetDialog.SheetButton(user.getIs_reported() == 0 ? getResources().getString(R.string.report) : getResources().getString(R.string.reported), IosSheetDialog.SheetButton.COLOR_BLUE);
            IosSheetDialog.IosSheetBuilder builder = new IosSheetDialog.IosSheetBuilder(getActivity()).setMessage(getResources().getString(R.string.select_one)).setButtons(buttons, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    getActivity().setResult(101, new Intent());
                    if (which == 0) {
                        if (user.getIs_reported() == 0)
                            reportUser(1);
                        else {
                            AppUtils.showMessage(getActivity(), getString(R.string.profile_already_reported));
                        }
                    } else dialog.dismiss();
                }
            });
            builder.show();
        } else {
            // unblocked
            buttons[0] = new IosSheetDialog.SheetButton(user.getIs_reported() == 0 ? getResources().getString(R.string.report) : getResources().getString(R.string.reported), IosSheetDialog.SheetButton.COLOR_BLUE);
            // For an unblocked but reported user, the first entry shows the reported label and its
            // tap shows a notice. The second entry still blocks.
            buttons[1] = new IosSheetDialog.SheetButton(getResources().getString(R.string.block), IosSheetDialog.SheetButton.COLOR_BLUE);
            IosSheetDialog.IosSheetBuilder builder = new IosSheetDialog.IosSheetBuilder(getActivity()).setMessage(getResources().getString(R.string.select_one)).setButtons(buttons, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    getActivity().setResult(101, new Intent());
                    if (which == 0) {
                        if (user.getIs_reported() == 0)
                            reportUser(1);
                        else {
                            AppUtils.showMessage(getActivity(), getString(R.string.profile_already_reported));
                        }
                    } else if (which == 1) {
                        blockUser();
                    } else dialog.dismiss();
                }
            });
            builder.show();
        }
    }
}
