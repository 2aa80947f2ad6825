/*
 * Shows the items of a boost action list in a grid, each with its user's profile, and keeps a
 * per-user online flag current over the shared socket client. The list arrives as a serialized
 * intent extra and is posted into the view model's actions LiveData. That LiveData's observer
 * fills the adapter and schedules one delayed online check per item's profile id. Each check emits
 * a status request, and replies come back through one socket listener, which updates the adapter
 * and reposts that user's check. onStart creates the socket client if none exists, and onDestroy
 * cancels every queued check and removes the listener.
 */
package com.elbedex.wizapp.activities.boost;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.activities.DashboardActivity;
import com.elbedex.wizapp.activities.boost.model.BoostActionItem;
import com.elbedex.wizapp.activities.boost.model.BoostActionListData;
import com.elbedex.wizapp.activities.matching.adapters.BoostMatchAdapter;
import com.elbedex.wizapp.activities.matching.likes.navigation.ProfileNavigator;
import com.elbedex.wizapp.databinding.ActivityBoostActionListDetailBinding;
import com.elbedex.wizapp.models.ApiResponse;
import com.elbedex.wizapp.models.UserStatus;
import com.elbedex.wizapp.models.connections.linkup.UserProfile;
import com.elbedex.wizapp.utils.AppPreferences;
import com.elbedex.wizapp.utils.MyApplication;
import com.elbedex.wizapp.utils.codec.AddressUtils;
import com.elbedex.wizapp.utils.codec.ImageLoader;
import com.elbedex.wizapp.viewmodels.boost.BoostActionListDetailViewModel;
import com.google.gson.Gson;

import io.socket.emitter.Emitter;

import java.util.LinkedHashMap;
import java.util.List;

import retrofit2.Response;

public class BoostActionListDetailActivity extends BaseBoostActionListDetailActivity {

    private static final String TAG = BoostActionListDetailActivity.class.getSimpleName();
    ActivityBoostActionListDetailBinding binding;
    BoostActionListDetailViewModel viewModel;

    BoostMatchAdapter adapter;

    // pending online-status checks, one per user id
    Handler handler = new Handler();
    /**
     * Holds one reusable Runnable per user id, so scheduling the same id again cancels and reposts
     * the same task instead of stacking new ones. The listener looks tasks up here to reschedule
     * them, and entries are only dropped in onDestroy.
     */
    LinkedHashMap<Integer, Runnable> pendingChecks = new LinkedHashMap<>();
    private boolean connected = false;
    /**
     * Supplies the signed-in user's id that goes out with each status request, and is handed to
     * the view model in onCreate.
     */
    private AppPreferences sessionManager;

    // updates a user's online status and reschedules the next check for that user
    private Emitter.Listener onlineStatusListener = new Emitter.Listener() {

        @Override
        public void call(Object... args) {
            // Socket callbacks can arrive off the main thread, so parsing, adapter updates and
            // rescheduling all run on the UI thread, the thread the Handler field was created on.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Log.i(TAG, "run: " + args[0].toString());
                        UserStatus userStatus = new Gson().fromJson(args[0].toString(), UserStatus.class);
                        // A reply whose is_block equals 1 changes nothing and is not rescheduled,
                        // so checks for that user stop until scheduleOnlineCheck is called for it
                        // again.
                        if (userStatus.getIs_block() == 1) {
                            return;
                        }
                        // Any exception here, such as a user_id that Integer.valueOf cannot parse,
                        // is dropped silently, and no check is reposted for that reply.
                        try {
                            Integer userId = Integer.valueOf(userStatus.getUser_id());
                            // Only the exact string "1" counts as online; any other value sets the
                            // flag to offline.
                            adapter.setItemFlag(userId, userStatus.getIsOnline().equals("1"));

                            //find the pending task associated with this user
                            Runnable task = pendingChecks.get(userId);
                            if (task != null) {
                                //retrigger check in 18 minutes when online, else in 5 seconds
                                int checkTime = userStatus.getIsOnline().equals("1") ? 18 * 60 * 1000 : 5000;
                                // Removing first keeps at most one queued post of the task, even
                                // if a reply arrives while an earlier post is still waiting.
                                handler.removeCallbacks(task);
                                handler.postDelayed(task, checkTime);
                            }

                        } catch (Exception e) {

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    };

    /**
     * Gives the user id a single check task, created on first use and cached in pendingChecks, and
     * posts it 5,000 ms from now. Calling it again for an id already queued cancels the queued
     * post and restarts the 5-second wait rather than adding a second one. This happens, for
     * example, when the same profile id appears twice in one list.
     */
    private void scheduleOnlineCheck(int userId) {
        Runnable task = pendingChecks.get(userId);
        if (task != null) {
            handler.removeCallbacks(task);
        } else {
            task = new Runnable() {
                @Override
                public void run() {
                    // Without a socket client the task returns without reposting itself, so that
                    // user's checks stop.
                    if (DashboardActivity.socketClient == null)
                        return;
                    // When connected() returns false, only connect() is called and no request goes
                    // out; the task runs again in 5,000 ms to send it once connected.
                    if (!DashboardActivity.socketClient.connected()) {
                        DashboardActivity.socketClient.connect();
                        handler.postDelayed(this, 5000);
                    } else {
                        // Removing before adding keeps the shared listener registered once on this
                        // event, however many users' tasks run.
                        DashboardActivity.socketClient.off("sendOnlineStatus", onlineStatusListener);
                        DashboardActivity.socketClient.on("sendOnlineStatus", onlineStatusListener);
                        if (!connected) {
                            // Sends the own user id as a string along with the target id. Only the
                            // reply on sendOnlineStatus reposts this task, so in this branch a
                            // task that gets no reply does not run again.
                            DashboardActivity.socketClient.emit("checkOnlineStatus", String.valueOf(sessionManager.getUserId()), userId);
                        }
                    }
                }
            };
            pendingChecks.put(userId, task);
        }
        // Reads the task back from the map so both the new and the reused branch post the same
        // instance that removeCallbacks later matches.
        handler.postDelayed(pendingChecks.get(userId), 5000);
    }

    /**
     * postValue hands the list to the main thread asynchronously. LiveData delivers its latest
     * value when an observer becomes active, so the observer added later in setupViews still
     * receives it. When the extra is missing, nothing is posted.
     */
    private void readIntentData(Intent intent) {
        intent.getStringExtra("boost_action_list_detail_type");
        BoostActionListData data = (BoostActionListData) intent.getSerializableExtra("boost_action_list_data");
        if (data != null) {
            viewModel.getActions().postValue(data);
        }
    }

    private void setupClickListeners() {
        binding.backButton.setOnClickListener(this::onBackClicked);
    }

    private void setupViews() {
        // Each loading change runs updateEmptyState, which also reads the current actions to
        // decide which loader to show.
        viewModel.getLoading().observe(this, this::updateEmptyState);

        adapter = new BoostMatchAdapter(new BoostMatchAdapter.BoostMatchListener() {
            @Override
            public void onPrimaryAction(View view, BoostActionItem action, UserProfile profile, int position) {
                // Records the click under the action's id before the profile screen opens.
                viewModel.trackBoostClick(action.getId());

                // launch profile
                ProfileNavigator.openFriendProfile(BoostActionListDetailActivity.this, profile, 'f', 101, null);
            }

            @Override
            public void onSecondaryAction(View view, BoostActionItem action, UserProfile profile, int position) {
                // Friend requests go out only for a non-null action whose profile status is
                // exactly NOT_REQUESTED. After a success the status reads PENDING, so repeated
                // taps send nothing.
                if (action == null)
                    return;
                if (!profile.getFriendStatus().equals("NOT_REQUESTED"))
                    return;

                viewModel.sendFriendRequest(action.getUserId(), new AddressUtils.ResultCallback2<Response<ApiResponse>>() {
                    @Override
                    public void onSuccess(Response<ApiResponse> result) {
                        // On success the status is changed locally and only that row is redrawn,
                        // without reloading the list; onError leaves the status as it was.
                        profile.setFriendStatus("PENDING");
                        adapter.notifyItemChanged(position);
                    }

                    @Override
                    public void onError(Throwable error) {
                    }
                });
            }
        });
        // Every new actions value, including the one posted from the intent, rebuilds the list and
        // schedules checks for its items.
        viewModel.getActions().observe(this, BoostActionListData -> {
            populateList(BoostActionListData);
        });
        binding.recyclerView.setAdapter(adapter);

        ViewTreeObserver vto = binding.recyclerView.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removing the listener first makes this run once, after the first layout when the
                // list's width is known. It then hands the _94sdp item width to
                // ImageLoader.setGridSpanCount.
                binding.recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                float itemWidth = getResources().getDimension(R.dimen._94sdp);
                ImageLoader.setGridSpanCount(binding.recyclerView, itemWidth);
            }
        });

        // load more once scrolled to the bottom
        binding.scrollView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {

            @Override
            public void onScrollChanged() {
                int scrollY = binding.scrollView.getScrollY();
                int scrollViewHeight = binding.scrollView.getHeight();
                View scrollViewContent = binding.scrollView.getChildAt(binding.scrollView.getChildCount() - 1);
                // The gap between the last child's bottom and the visible bottom edge is zero only
                // at the very end. For example, bottom 2400, height 800 and scrollY 1600 give 2400
                // − 2400 = 0 and trigger a load, while scrollY 1590 gives 10 and does not. Every
                // scroll event that lands on zero calls loadRecommendedProfiles(false) again.
                int scrollDiff = (scrollViewContent.getBottom() - (scrollViewHeight + scrollY));

                if (scrollDiff == 0) {
                    viewModel.loadRecommendedProfiles(false);
                }
            }
        });

        setupClickListeners();
    }

    private void onBackClicked(View view) {
        finish();
    }

    /**
     * Picks the loader by whether the current actions hold any items, and a null list counts as
     * none. For example, loading true with three items shows only loadingView, and loading true
     * with no items shows only emptyLoadingView.
     */
    private void updateEmptyState(Boolean loading) {
        BoostActionListData data = viewModel.getActions().getValue();
        if (data != null && data.getItems() != null && data.getItems().size() > 0) {
            // hide the empty-state loading view
            binding.emptyLoadingView.setVisibility(View.GONE);

            // hide/show loading based on state
            binding.loadingView.setVisibility(loading ? View.VISIBLE : View.GONE);
        } else {
            // hide/show empty-view state loading based on state
            binding.emptyLoadingView.setVisibility(loading ? View.VISIBLE : View.GONE);

            // always hide the loading view on main screen
            binding.loadingView.setVisibility(View.GONE);
        }
    }

    private void populateList(BoostActionListData data) {
        // A null list, missing metadata or a total of zero or less hides the whole content area
        // and schedules no checks; the adapter keeps whatever it showed before.
        if (data == null || data.getMetadata() == null || data.getTotalElements() <= 0) {
            binding.contentLayout.setVisibility(View.GONE);
            return;
        }

        Log.i(TAG, "initUI: " + data.getItems().size() + "\t" + data.getMetadata().getUser().size());
        List<BoostActionItem> matches = data.getItems();
        LinkedHashMap<String, UserProfile> profiles = data.getMetadata().getUser();

        // Each item's profile id gets a check queued 5 seconds out; ids that are already queued
        // restart their wait.
        for (BoostActionItem b : matches) {
            scheduleOnlineCheck(b.getProfileId());
        }

        // show the content
        binding.contentLayout.setVisibility(View.VISIBLE);

        // update the list
        adapter.setData(matches, profiles);

        // populate total matches value
        binding.totalCountText.setText(String.valueOf(data.getTotalElements()));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The preferences object is created first because setUser and every later status request
        // read the signed-in user from it.
        sessionManager = new AppPreferences(this);

        // init variables
        binding = ActivityBoostActionListDetailBinding.inflate(getLayoutInflater());

        // init viewModel
        viewModel = new ViewModelProvider(this).get(BoostActionListDetailViewModel.class);
        // The view model must exist before readIntentData and setupViews, which both use it.
        // setupViews runs before setContentView, which works because every view is reached through
        // the binding inflated above.
        viewModel.setUser(sessionManager);

        // extract intent data
        readIntentData(getIntent());

        // init layout views
        setupViews();

        // finish all layout setup
        setContentView(binding.getRoot());
    }

    @Override
    protected void onDestroy() {
        // Drops every queued check and stops listening for replies, so no task runs after the
        // activity is gone; a reply already on its way finds no pending check to repost.
        handler.removeCallbacksAndMessages(null);
        pendingChecks.clear();
        if (DashboardActivity.socketClient != null)
            DashboardActivity.socketClient.off("sendOnlineStatus", onlineStatusListener);
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        super.onStart();
        try {
            // A client is only created, and connect() called, when none exists yet. Failures are
            // printed and the screen carries on without one.
            if (DashboardActivity.socketClient == null) {
                DashboardActivity.socketClient = ((MyApplication) getApplication()).initSocket();
                DashboardActivity.socketClient.connect();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
