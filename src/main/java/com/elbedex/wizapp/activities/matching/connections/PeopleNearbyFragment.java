/*
 * Shows a boosted "recommended" grid and a paged list of nearby users, fed by view model LiveData
 * that the observers push into two adapters. On start it makes sure a shared socket client exists,
 * and when no nearby records are held it starts locating: a runtime permission request, then a
 * Google Play services location settings check, then a nearby load with a 0.0/0.0 location or
 * through loadPeople. Each boosted user gets a delayed runnable that asks the socket server for
 * online status. The reply listener updates that user's flag in the grid and reposts the same
 * runnable, forming a polling loop. EventBus messages change filters, reload lists or mark friend
 * requests, and onDestroy clears the handler and the socket listener.
 */
package com.elbedex.wizapp.activities.matching.connections;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.activities.DashboardActivity;
import com.elbedex.wizapp.activities.boost.model.BoostActionItem;
import com.elbedex.wizapp.activities.boost.model.BoostActionListData;
import com.elbedex.wizapp.activities.boost.navigation.BoostActionListNavigator;
import com.elbedex.wizapp.activities.matching.adapters.BoostMatchAdapter;
import com.elbedex.wizapp.activities.matching.adapters.UserCardAdapter;
import com.elbedex.wizapp.activities.matching.likes.navigation.ProfileNavigator;
import com.elbedex.wizapp.binding.FragmentMatchingNearbyBinding;
import com.elbedex.wizapp.models.ApiResponse;
import com.elbedex.wizapp.models.LocationModel;
import com.elbedex.wizapp.models.UserStatus;
import com.elbedex.wizapp.models.connections.MatchList;
import com.elbedex.wizapp.models.connections.MatchUser;
import com.elbedex.wizapp.models.connections.linkup.UserProfile;
import com.elbedex.wizapp.utils.AppPreferences;
import com.elbedex.wizapp.utils.codec.AppUtils;
import com.elbedex.wizapp.utils.ContentItem;
import com.elbedex.wizapp.utils.MyApplication;
import com.elbedex.wizapp.utils.codec.AddressUtils;
import com.elbedex.wizapp.utils.codec.ImageLoader;
import com.elbedex.wizapp.utils.codec.ViewAnimator;
import com.elbedex.wizapp.utils.events.FriendMessage;
import com.elbedex.wizapp.viewmodels.matching.MatchingPeopleNearbyViewModel;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.gson.Gson;
import com.idlefish.flutterboost.containers.FlutterBoostActivity;

import io.socket.emitter.Emitter;

import io.flutter.embedding.android.FlutterActivityLaunchConfigs.BackgroundMode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

import retrofit2.Response;

public class PeopleNearbyFragment extends HiltBaseFragmentC implements EasyPermissions.PermissionCallbacks, SearchView.OnQueryTextListener {
    private static String TAG = PeopleNearbyFragment.class.getSimpleName();
    private MatchingPeopleNearbyViewModel viewModel;
    private AppPreferences localStore;
    private FragmentMatchingNearbyBinding binding;
    /**
     * Built in setupViews, fed by the nearby LiveData observer, and patched in place by cacheUser
     * and by friendreq events.
     */
    UserCardAdapter nearbyPeopleAdapter;
    /**
     * Built in setupViews; holds the boost items plus a user map keyed by the user id as a string,
     * which the friendreq branch of onMessageEvent looks up.
     */
    BoostMatchAdapter boostUsersAdapter;
    private LocationRequest locationRequest;
    /**
     * Last-known fixes read in onCreate; the GPS fix is preferred over the network fix, and
     * lastLocation holds whichever one was used.
     */
    private Location gpsLocation, networkLocation, lastLocation;
    private double latitude, longitude;
    int retryCount = 0;
    /**
     * Lets checkLocationSettings show the resolution dialog once; every later failed check goes
     * straight to loadPeople.
     */
    private boolean canPromptResolution = true;
    /**
     * Lets the runtime permission dialog be requested at most once per fragment instance.
     */
    private boolean canRequestPermission = true;
    /**
     * Bound to the looper of the thread that constructs the fragment; it runs every online-status
     * runnable, and onDestroy clears all of its callbacks.
     */
    Handler handler = new Handler();
    /**
     * One status-check runnable per boosted user id, kept so a status reply can cancel and repost
     * that same runnable; scheduling the same id again replaces its entry.
     */
    LinkedHashMap<Integer, Runnable> onlineCheckTasks = new LinkedHashMap<>();
    /**
     * When true, a check run still connects the socket and attaches the reply listener but emits
     * no checkOnlineStatus request.
     */
    private boolean isOnlineCheckDisabled = false;


    /**
     * Writes a profile emitted by the view model back into the nearby list at the entry with the
     * same id; null users and users with a null id are ignored because replaceAt is keyed on the
     * id.
     */
    private void cacheUser(MatchUser matchUser) {
        if (matchUser == null || matchUser.getId() == null) {
            return;
        }
        nearbyPeopleAdapter.replaceAt(matchUser, matchUser.getId());
    }

    /**
     * Toggles the shimmer placeholder; the observed loading value must be non-null because it is
     * unboxed here.
     */
    private void setProgressVisible(Boolean visible) {
        binding.shimmerViewContainer.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Hides the keyboard, then opens the Flutter /preferences route with pageType superFilter on a
     * cached engine that is kept alive when that activity is destroyed.
     */
    private void openSuperFilter(final FragmentActivity activity, View view) {
        AppUtils.hideKeyboard(activity);
        HashMap<String, Object> item = new HashMap<>();
        item.put("pageType", "superFilter");
        startActivity(new FlutterBoostActivity.CachedEngineIntentBuilder(FlutterBoostActivity.class)
                .backgroundMode(BackgroundMode.opaque)
                .destroyEngineWithActivity(false)
                .url("/preferences")
                .urlParams(item)
                .build(getActivity()));
    }

    /**
     * Gender values from the latest peoplenotifyfilter message, split on commas; cleared and
     * rebuilt on each such message.
     */
    List<String> filterTags = new ArrayList<>();


    public PeopleNearbyFragment() {
    }

    /**
     * Attaches an empty argument bundle, so getArguments() returns a bundle rather than null.
     */
    public static PeopleNearbyFragment newInstance() {
        final PeopleNearbyFragment fragment = new PeopleNearbyFragment();
        final Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Asks Google Play services whether device settings satisfy locationRequest, with the listener
     * bound to the activity's lifecycle. A successful check with usable GPS leads to
     * useDefaultLocation; a failure either shows the system resolution dialog once or falls back
     * to loadPeople. Requires an attached activity.
     */
    private void checkLocationSettings() {
        final Activity activity = getActivity();
        final LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder().addLocationRequest(locationRequest);
        final SettingsClient client = LocationServices.getSettingsClient(activity);
        final Task<LocationSettingsResponse> task = client.checkLocationSettings(builder.build());
        retryCount = 0;
        task.addOnCompleteListener(activity, new OnCompleteListener<LocationSettingsResponse>() {
            @Override
            public void onComplete(final Task<LocationSettingsResponse> task) {
                try {
                    // getResult rethrows the ApiException when the check fails, which sends
                    // control to the catch block; a successful check with GPS not usable does
                    // nothing further.
                    if (task.getResult(ApiException.class).getLocationSettingsStates().isGpsUsable()) {
                        // All location settings are satisfied. The client can initialize location requests here.
                        useDefaultLocation();
                    }
                } catch (final Exception exception) {
                    // Second and later failures skip the dialog and load people without a location
                    // fix.
                    if (!canPromptResolution) {
                        loadPeople();
                        return;
                    }

                    canPromptResolution = false;
                    // Only RESOLUTION_REQUIRED leads to an action; other status codes and a failed
                    // cast or send take no action, and exceptions that are not ApiException are
                    // only logged.
                    if (exception instanceof ApiException) {
                        switch (((ApiException) exception).getStatusCode()) {
                            case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                                try {
                                    ResolvableApiException resolvable = (ResolvableApiException) exception;
                                    // Shows the system dialog for turning location on, reported to
                                    // the activity under request code 8.
                                    resolvable.startResolutionForResult(activity, 8);
                                } catch (final IntentSender.SendIntentException | ClassCastException e) {

                                }
                        }
                    } else {
                        Log.e(TAG, "onComplete: " + Log.getStackTraceString(exception));
                    }
                }
            }
        });
    }

    /**
     * Entry point of the location flow: first loads the recommended boost list, then on API 23 and
     * up goes through the runtime permission check; older versions grant permissions at install
     * time, so they go straight to the settings check.
     */
    private void startLocating() {
        viewModel.loadRecommended(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermissions();
        } else {
            checkLocationSettings();
        }
    }

    /**
     * Socket.IO calls this off the main thread, so the work is moved to the UI thread. It parses
     * the sendOnlineStatus payload, sets the user's online flag in the boost grid and reschedules
     * that user's check.
     */
    private Emitter.Listener onlineStatusListener = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            // A reply can arrive after the fragment detaches, when there is no activity to run on.
            if (getActivity() == null) {
                return;
            }
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Log.i(TAG, "run: " + args[0].toString());
                        // args[0] is read as JSON; a missing argument or malformed payload throws
                        // into the outer catch, which only prints the trace.
                        UserStatus userStatus = new Gson().fromJson(args[0].toString(), UserStatus.class);
                        // Blocked users keep their current flag and are not rescheduled, so
                        // polling for them stops here.
                        if (userStatus.getIs_block() == 1) {
                            return;
                        }
                        try {
                            // User ids arrive as strings; a non-numeric id or a null online field
                            // throws, and the inner catch drops the update silently.
                            Integer userId = Integer.valueOf(userStatus.getUser_id());
                            boostUsersAdapter.setItemFlag(userId,
                                    userStatus.getIsOnline().equals("1"));

                            // Only users scheduled by showBoostUsers have a task; replies for any
                            // other user only update the flag.
                            Runnable task = onlineCheckTasks.get(userId);
                            if (task != null) {
                                // When function is called again, we should remove the old and add a new one.
                                int delay = userStatus.getIsOnline().equals("1") ? 1080000 : 5000;
                                // The delay is 1080000 ms (18 minutes) when the user is online and
                                // 5000 ms when offline; removing before posting leaves a single
                                // pending copy of the runnable.
                                handler.removeCallbacks(task);
                                handler.postDelayed(task, delay);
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
     * Stores a runnable for this user and first runs it 5 seconds later. Each run makes sure the
     * shared socket is connected, reattaches onlineStatusListener and emits checkOnlineStatus.
     * After that, the runnable is reposted only by the reply handler, never by the runnable
     * itself.
     */
    private void scheduleOnlineStatusCheck(int user_id) {
        onlineCheckTasks.put(user_id, new Runnable() {
            @Override
            public void run() {
                // Reads the shared static client on every run, so a client created later in
                // onStart is picked up.
                final io.socket.client.Socket socketClient = DashboardActivity.socketClient;
                if (socketClient == null) {
                    return;
                }
                // When the client is not connected, this run only calls connect() and sends no
                // request, so no reply will repost the task.
                if (!socketClient.connected()) {
                    DashboardActivity.socketClient.connect();
                    return;
                }
                // The reply listener is attached once, before the request goes out.
                DashboardActivity.socketClient.off("sendOnlineStatus", onlineStatusListener);
                DashboardActivity.socketClient.on("sendOnlineStatus", onlineStatusListener);

                // Ask the server for this user's online status
                if (!isOnlineCheckDisabled) {
                    // The payload is the local user id as a string followed by the target user id
                    // as an int.
                    DashboardActivity.socketClient.emit("checkOnlineStatus",
                            String.valueOf(localStore.getUserId()), user_id);
                }
            }
        });

        handler.postDelayed(onlineCheckTasks.get(user_id), 5000);
    }

    /**
     * Sticky, so a friendRequestAccepted message posted before registration in onStart is still
     * delivered; it restarts the whole locating flow, which reloads the boost list too.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onFriendMessageEvent(FriendMessage data) {
        if (data.getMessage().equalsIgnoreCase("friendRequestAccepted")) {
            startLocating();
        }
    }

    /**
     * Fallback when no location fix is used: with a cached, non-empty activities list it reloads
     * nearby people from the start (true, whereas the scroll listener passes false for the next
     * page); otherwise it asks the view model to load activities instead.
     */
    private void loadPeople() {
        if (localStore.getActivitiesList() != null && localStore.getActivitiesList().size() != 0) {
            viewModel.loadNearby(true);
        } else
            viewModel.loadActivity();
    }

    /**
     * Runs after a passed settings check: 200 ms later it sets 0.0/0.0 in the view model, stores
     * the same value as the cached location in preferences, and reloads nearby people, or only
     * shows a no-network snackbar when offline. The activity is captured when the call is made,
     * not when the runnable runs.
     */
    private void useDefaultLocation() {
        final Activity activity = getActivity();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                //Default Location
                viewModel.setLocation(0.0, 0.0);
                LocationModel location = new LocationModel();
                location.setLat(0.0);
                location.setLongi(0.0);
                localStore.setPojoLatLng(location);
                if (AppUtils.isNetworkAvailable(activity)) {
                    viewModel.loadNearby(true);
                } else {
                    AppUtils.showSnackbar(binding.getRoot(), activity.getString(R.string.networknotavail), true);
                }
            }
        }, 200);
    }

    /**
     * Wires the See more label to onBoostClicked; nothing is wired while the fragment is detached.
     */
    private void setupBoostButton() {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        binding.tvRecommendedSeeMore.setOnClickListener(view ->
                onBoostClicked(activity, view));
    }

    /**
     * With both coarse and fine location granted, it moves on to the settings check; otherwise it
     * asks only for fine location under request code 901, whose answer is handled in
     * onRequestPermissionsResult.
     */
    @AfterPermissionGranted(4)
    private void requestPermissions() {
        final FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        if (EasyPermissions.hasPermissions(activity, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)) {
            // Have permission, do the thing!
            checkLocationSettings();
        } else {
            // Only the first call shows the dialog; later calls without permission return without
            // loading anything.
            if (canRequestPermission) {
                // Request one permission
                requestPermissions(
                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                        901);
                canRequestPermission = false;
            }
        }
    }

    /**
     * Called from onCreateView once binding is inflated. Builds both adapters and observes every
     * view model LiveData with the view lifecycle owner, so the observers are removed along with
     * the view. Also wires pagination, search and the filter button.
     */
    private void setupViews() {
        FragmentActivity activity = getActivity();
        // Setup boost
        boostUsersAdapter = new BoostMatchAdapter(new BoostMatchAdapter.BoostMatchListener() {
            @Override
            public void onPrimaryAction(View view, BoostActionItem matchAction, UserProfile friendProfile, int position) {
                viewModel.trackBoostClick(matchAction.getId());
                ProfileNavigator.openFriendProfile(getActivity(), friendProfile,
                        'f', 101, PeopleNearbyFragment.this);
            }

            @Override
            public void onSecondaryAction(View view, BoostActionItem boostAction, UserProfile friendProfile, int position) {
                // Only users whose friend status is NOT_REQUESTED can be requested. On success the
                // profile is set to PENDING locally and its cell is redrawn; errors are ignored,
                // so the status stays unchanged.
                if (boostAction == null || !friendProfile.getFriendStatus().equals("NOT_REQUESTED")) {
                    return;
                }
                viewModel.sendFriendRequest(
                        boostAction.getUserId(), new AddressUtils.ResultCallback2<Response<ApiResponse>>() {
                            @Override
                            public void onSuccess(Response<ApiResponse> data) {
                                friendProfile.setFriendStatus("PENDING");
                                boostUsersAdapter.notifyItemChanged(position);
                            }

                            @Override
                            public void onError(Throwable th) {
                            }
                        });
            }
        });
        viewModel.getBoostData().observe(getViewLifecycleOwner(),
                actionListData -> showBoostUsers(actionListData));
        binding.rvRecommendedProfile.setAdapter(boostUsersAdapter);
        // The span count needs the laid-out width, so it is computed on the first global layout;
        // the listener removes itself so it runs only once.
        binding.rvRecommendedProfile.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                binding.rvRecommendedProfile.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                // Passes the _94sdp item dimension, in pixels, to setGridSpanCount together with
                // the grid view.
                final float itemSize = activity.getResources().getDimension(R.dimen._94sdp);
                ImageLoader.setGridSpanCount(binding.rvRecommendedProfile, itemSize);
            }
        });
        // Setup people nearby
        nearbyPeopleAdapter = new UserCardAdapter(new UserCardAdapter.UserCardListener() {
            @Override
            public void onPrimaryAction(View view, MatchUser profile, int position) {
                ProfileNavigator.openProfileFromFragment(getActivity(), profile,
                        'f', 101, PeopleNearbyFragment.this);
            }

            @Override
            public void onSecondaryAction(View view, MatchUser profile, int position) {
                // Only profiles whose friend value equals 0 can be added; the friendreq event sets
                // this value to 2, which blocks a repeat request.
                if (profile == null || !profile.getFriend().equals(0)) {
                    return;
                }
                viewModel.addFriend(profile, position);
            }
        });
        viewModel.getNearbyData().observe(getViewLifecycleOwner(),
                matchList -> showNearbyPeople(matchList));
        binding.rvPeopleNearby.setAdapter(nearbyPeopleAdapter);
        // Pagination: diff is the distance from the last child's bottom edge to the visible bottom
        // of the scroll view. For example, a child bottom of 2400 with a height of 1600 and
        // scrollY of 800 gives 0, and the next page is requested. The scroll view must have at
        // least one child.
        binding.svMain.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                View view = binding.svMain.getChildAt(binding.svMain.getChildCount() - 1);
                int diff = view.getBottom() - (binding.svMain.getHeight() + binding.svMain.getScrollY());
                if (diff == 0) {
                    // Load next page
                    viewModel.loadNearby(false);
                }
            }
        });
        // Listen for profile caching.
        viewModel.getFriendProfile().observe(getViewLifecycleOwner(),
                matchUser -> cacheUser(matchUser));
        // Listen for loading progress
        viewModel.getLoading().observe(getViewLifecycleOwner(),
                loading -> setProgressVisible(loading));
        // Search bar
        ((EditText) binding.searchView.findViewById(androidx.appcompat.R.id.search_src_text)).setHintTextColor(
                getResources().getColor(R.color.lightblackstroke));
        // Resolves the theme's color_title attribute, following references, to a color resource id
        // used for the query text.
        TypedValue ActionBarColor = new TypedValue();
        getContext().getTheme().resolveAttribute(R.attr.color_title, ActionBarColor, true);
        ((EditText) binding.searchView.findViewById(androidx.appcompat.R.id.search_src_text)).setTextColor(ContextCompat.getColor(getContext(),
                ActionBarColor.resourceId));
        ((EditText) binding.searchView.findViewById(androidx.appcompat.R.id.search_src_text)).setTextSize(getResources().getDimension(R.dimen._6sdp));
        // Only a submitted query reloads the list, through onQueryTextSubmit; typing alone does
        // nothing.
        binding.searchView.setOnQueryTextListener(this);
        // The hint is built as HTML so the grey font color applies to it.
        binding.searchView.setQueryHint(Html.fromHtml("<font color = #909090>" +
                activity.getResources().getString(R.string.hintsearch) + "</font>"));
        // Overrides the close button's default action: clears the tag filter and the query text,
        // then reloads the unfiltered list.
        binding.searchView.findViewById(androidx.appcompat.R.id.search_close_btn)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        viewModel.tags = "";
                        binding.searchView.clearFocus();
                        binding.searchView.setQuery("", false);
                        // Reload people nearby
                        viewModel.loadNearby(true);
                    }
                });
        binding.ibDistanceFilter.setOnClickListener(view -> openSuperFilter(activity, view));
        // Do remaining stuff
        initHooks();
        setupBoostButton();
    }

    /**
     * Bounces the See more label and opens the boost detail list with the current boost data,
     * which is null until the first load arrives.
     */
    private void onBoostClicked(final FragmentActivity activity, View view) {
        ViewAnimator.bounceFadeIn(binding.tvRecommendedSeeMore);
        BoostActionListNavigator.openActionListDetail(activity,
                viewModel.getBoostData().getValue());
    }

    /**
     * Hides the section when the data, its metadata or a positive total count is missing.
     * Otherwise it schedules one online check per boosted item, hands the items and the user map
     * to the adapter and shows the total count. Each new emission schedules checks again.
     */
    private void showBoostUsers(@Nullable BoostActionListData boostData) {
        if (boostData == null || boostData.getMetadata() == null
                || boostData.getTotalElements() <= 0) {
            binding.clRecommendedProfile.setVisibility(View.GONE);
            return;
        }

        Log.i(TAG, "initUI: " + boostData.getItems().size() + "\t" + boostData.getMetadata().getUser().size());
        List<BoostActionItem> actionList = boostData.getItems();
        LinkedHashMap<String, UserProfile> userMap = boostData.getMetadata().getUser();
        for (BoostActionItem actionItem : actionList) {
            // Add online status runnable here.
            scheduleOnlineStatusCheck(actionItem.getUserId());
        }
        binding.clRecommendedProfile.setVisibility(View.VISIBLE);
        boostUsersAdapter.setData(actionList, userMap);
        binding.tvRecommendedCount.setText(String.valueOf(boostData.getTotalElements()));
    }

    /**
     * Ignores lists without a total count; otherwise it shows the count and submits the records to
     * the adapter.
     */
    private void showNearbyPeople(@Nullable MatchList matchList) {
        if (null == matchList || matchList.getTotalCount() == null) {
            return;
        }

        // Update nearby people count
        binding.tvPeopleNearbyCount.setText(String.valueOf(matchList.getTotalCount()));
        // Update nearby people
        nearbyPeopleAdapter.submitList(matchList.getRecords());
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, @Nullable final Intent intent) {
        Log.e(TAG, "onActivityResult: " + requestCode + "cc:" + resultCode);
        // Only result code 101 restarts locating.
        if (resultCode == 101) {
            startLocating();
        }
    }

    /**
     * Creates the preferences and the view model before any view exists. The last-known fixes are
     * read only when at least one of fine location, coarse location or network state is granted.
     * When none is granted, init runs without a location being set.
     */
    @Override
    public void onCreate(@Nullable final Bundle bundle) {
        super.onCreate(bundle);
        localStore = new AppPreferences(getActivity());
        viewModel = new ViewModelProvider(this).get(MatchingPeopleNearbyViewModel.class);
        LocationManager locationManager = (LocationManager) getContext().getSystemService(Context.LOCATION_SERVICE);
        // Initialize location
        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_NETWORK_STATE) != PackageManager.PERMISSION_GRANTED) {
            viewModel.init(localStore);
        } else {
            // The catch covers lookups that throw, for example a SecurityException when only
            // network state is granted.
            try {
                gpsLocation = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                networkLocation = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            // GPS wins over network; with neither fix, 0.0/0.0 is used, the same value
            // useDefaultLocation sets.
            if (gpsLocation != null) {
                lastLocation = gpsLocation;
                latitude = lastLocation.getLatitude();
                longitude = lastLocation.getLongitude();
            } else if (networkLocation != null) {
                lastLocation = networkLocation;
                latitude = lastLocation.getLatitude();
                longitude = lastLocation.getLongitude();
            } else {
                latitude = 0.0;
                longitude = 0.0;
            }

            viewModel.setLocation(latitude, longitude);
            viewModel.init(localStore);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull final LayoutInflater layoutInflater, @Nullable final ViewGroup viewGroup, @Nullable final Bundle bundle) {
        // Inflated without a parent; setupViews reads binding, so it must run after this
        // assignment.
        binding = FragmentMatchingNearbyBinding.inflate(layoutInflater);
        setupViews();
        return binding.getRoot();
    }

    @Override
    public void onDestroy() {
        // EventBus stays registered from onStart until here, so events are still handled while the
        // fragment is stopped.
        EventBus.getDefault().unregister(this);
        // Removes every pending callback on this handler, including all online-status checks, and
        // stops listening for their replies.
        handler.removeCallbacksAndMessages(null);
        // The socket is shared through DashboardActivity, so only this fragment's listener is
        // removed and the connection stays open.
        if (DashboardActivity.socketClient != null)
            DashboardActivity.socketClient.off("sendOnlineStatus", onlineStatusListener);
        super.onDestroy();
    }

    /**
     * Handles app-wide messages selected by name: filter updates, refresh requests, block changes
     * and friend-request marks.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(final ContentItem contentItem) {
        if (contentItem.name.equals("peoplenotifyfilter")) {
            viewModel.gender = contentItem.groupName;
            viewModel.distance = contentItem.groupId;
            // Counts active filters for the badge: one for any non-empty gender value and one when
            // distance is not "8000". For example, gender "male,female" with distance "50" shows
            // 2.
            int filtered = 0;
            filterTags.clear();
            if (!TextUtils.isEmpty(viewModel.gender)) {
                filterTags.addAll(Arrays.asList(viewModel.gender.split(",")));
                if (filterTags.size() > 0) {
                    filtered++;
                }
            }
            if (!viewModel.distance.equals("8000")) {
                filtered++;
            }
            if (filtered > 0) {
                binding.tvFilterCount.setText("" + filtered);
                binding.tvFilterCount.setVisibility(View.VISIBLE);
            } else {
                binding.tvFilterCount.setVisibility(View.GONE);
            }
            viewModel.loadNearby(true);
        } else if (contentItem.name.equals("refreshpeoplenearbyscreen")) {
            viewModel.loadNearby(true);
        } else if (contentItem.name.equalsIgnoreCase("userBlockedUnblocked")) {
            startLocating();
        } else if (contentItem.name.equals("friendreq")) {
            // For friendreq, kind carries the numeric user id.
            int userId = contentItem.kind;
            // Update people nearby
            MatchUser nearby = nearbyPeopleAdapter.findByUserId(userId);
            if (nearby != null) {
                nearby.setFriend(2);
                nearbyPeopleAdapter.replaceAt(nearby, nearby.getId());
            }
            // Update recommended
            UserProfile boost = boostUsersAdapter.getUserMap().get(String.valueOf(userId));
            if (boost != null) {
                boost.setFriendStatus("PENDING");
                boostUsersAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public boolean onQueryTextChange(final String newText) {
        // Returning false lets SearchView apply its default handling.
        return false;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Stores the query as the view model's tag filter, which the close button clears again.
        viewModel.tags = query;
        // Reload people nearby
        viewModel.loadNearby(true);
        return false;
    }

    /**
     * Left empty; the grant for request code 901 is handled in onRequestPermissionsResult.
     */
    @Override
    public void onPermissionsGranted(final int i, @NonNull final List<String> list) {

    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, @NonNull final String[] permissions, @NonNull final int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An interrupted request gives an empty result array and does nothing. Otherwise a grant
        // leads to the settings check and a denial falls back to loadPeople without a location
        // fix.
        if (requestCode == 901 && grantResults.length > 0) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Success, start location.
                checkLocationSettings();
            } else {
                loadPeople();
            }
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull final Bundle bundle) {
        Log.i(TAG, "onSaveInstanceState: save data to Bundle");
        super.onSaveInstanceState(bundle);
    }

    /**
     * Registration is guarded because onStart runs again each time the fragment becomes visible,
     * while unregistering happens only in onDestroy.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        try {
            // Creates the shared socket client only when none exists, then calls connect() on it.
            if (DashboardActivity.socketClient == null) {
                DashboardActivity.socketClient = ((MyApplication)
                        this.getActivity().getApplication()).initSocket();
                DashboardActivity.socketClient.connect();
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        // Check to start locating or not
        MatchList matchList = viewModel.getNearbyData().getValue();
        List<MatchUser> list = matchList.getRecords();
        if (null == list || list.size() == 0) {
            startLocating();
        }
    }


    @Override
    public void onPermissionsDenied(final int i, @NonNull final List<String> list) {
        Activity activity = getActivity();
        // Only permanently denied permissions open the app-settings dialog, under request code
        // 123; other denials do nothing here.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, list)) {
            new AppSettingsDialog.Builder(this)
                    .setTitle(activity.getString(R.string.title_settings_dialog))
                    .setRationale(activity.getString(R.string.rationale_ask_again))
                    .setPositiveButton(activity.getString(R.string.setting))
                    .setNegativeButton(activity.getString(R.string.cancel))
                    .setRequestCode(123)
                    .build()
                    .show();
        }
    }

    private void initHooks() {
    }
}
