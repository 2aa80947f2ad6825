/*
 * Lists users who match the FilterState passed in the "SuperFilterModel" extra, and gates the full
 * results behind the super filter subscription. onCreate tries to read the last known location and
 * initialises the view model with it, or with 0,0 when permission or the lookup is missing, then
 * wires the observers in setupViews. Subscription state arrives from the view model's subscribed
 * LiveData or from EventBus events, and both go to applyPaidState. applyPaidState either hides the
 * refine and upsell layouts and loads results, or shows the refine entry point that opens the
 * payment screen. Two loading flags are merged into combinedLoading to drive the progress and
 * empty layouts.
 */
package com.elbedex.wizapp.activities.superfilter;

import android.Manifest;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.util.Pair;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.ViewModelProvider;

import com.elbedex.wizapp.activities.matching.likes.navigation.ProfileNavigator;
import com.elbedex.wizapp.activities.navigation.SuperFilterPaymentNavigator;
import com.elbedex.wizapp.activities.profile.update0422.dialogs.GroupMenuDialogs;
import com.elbedex.wizapp.activities.superfilter.adapters.FriendListAdapter;
import com.elbedex.wizapp.activities.superfilter.state.FilterState;
import com.elbedex.wizapp.binding.SuperFilterResultBinding;
import com.elbedex.wizapp.models.curiosity.SuperFilterContent;
import com.elbedex.wizapp.models.curiosity.SuperFilterUser;
import com.elbedex.wizapp.utils.AppPreferences;
import com.elbedex.wizapp.utils.codec.ViewAnimator;
import com.elbedex.wizapp.utils.events.SubscriptionEvent;
import com.elbedex.wizapp.viewmodels.superfilter.SuperFilterResultViewModel;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.Task;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SuperFilterResultActivity extends SuperFilterActivityBase {

    // ============================= CONSTANTS =============================
    private static final String TAG = SuperFilterResultActivity.class.getSimpleName();

    // ============================= REFERENCES =============================
    private AppPreferences sessionHelper;
    private SuperFilterResultBinding binding;
    private SuperFilterResultViewModel viewModel;

    // helpers
    FriendListAdapter resultAdapter;
    FusedLocationProviderClient locationClient;
    /**
     * Holds the pair (results loading, subscription loading), rebuilt whenever either source
     * changes.
     */
    private MediatorLiveData<Pair<Boolean, Boolean>> combinedLoading = new MediatorLiveData<>();

    // ============================= INITIALIZATION =============================

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Created before requestLocation, because every init path passes it to the view model.
        sessionHelper = new AppPreferences(this);
        binding = SuperFilterResultBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // read filter data from intent
        FilterState superFilter = (FilterState) getIntent().getSerializableExtra("SuperFilterModel");

        // bind state view model
        viewModel = new ViewModelProvider(this).get(SuperFilterResultViewModel.class);

        // try to fetch location
        requestLocation(superFilter);
        // When location permission is granted, init runs later from the location callbacks, so the
        // observers set up here may attach before any data exists.
        setupViews();
    }

    @Override
    public void onDestroy() {
        // unregister
        EventBus.getDefault().unregister(this);

        super.onDestroy();
    }

    // ============================= EVENT BUS EVENTS =============================

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(final SubscriptionEvent event) {
        // Only events for the super filter product change the paid state.
        if (event.getEventName().equals("com.wizapp.superfilter"))
            applyPaidState(event.isSubscribed());
    }


    // ============================= SUBSCRIPTION STATE =============================
    private void applyPaidState(boolean isSubscribed){
        // The saved super filter flag counts as paid even when the event or the view model reports
        // false.
        if (isSubscribed || sessionHelper.isSuperFilterEnabled()) {
            prepareSearch();

            binding.btnRefine.setVisibility(View.GONE);
            binding.layoutRefine.setVisibility(View.GONE);
            binding.layoutUpsell.setVisibility(View.GONE);
            // The paid path hides every upsell entry point and reloads the results.
            viewModel.load(false, true);

        } else {
            // show refine button
            binding.btnRefine.setVisibility(View.VISIBLE);
            binding.layoutRefine.setVisibility(View.VISIBLE);
        }
    }
    // ============================= LIFECYCLE =============================
    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        // check subscription
        viewModel.checkSubscription();

        // applyPaidState hides layoutRefine on the paid path, so when it is hidden the results are
        // refreshed each time the screen resumes.
        if (binding.layoutRefine.getVisibility() == View.GONE) {
            viewModel.load(false, true);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart can run several times before onDestroy, and EventBus throws if the same
        // subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    private void prepareSearch() {
        FilterState filterState = viewModel.getFilter();

        int distance = filterState.getDistance();
        int activityCount = filterState.getSelectedActivities() != null
                ? filterState.getSelectedActivities().size() : 0;
    }

    private void bindClicks() {
        binding.btnBack.setOnClickListener(this::onBackClicked);
        binding.btnRefine.setOnClickListener(this::onRefineClicked);
    }

    private void setupViews() {
        // Each handler pairs the new value with the other source's current value, so either flag
        // changing updates the combined state.
        combinedLoading.addSource(viewModel.getLoading(), this::onFirstFlagChanged);
        combinedLoading.addSource(viewModel.getSubscriptionLoading(), this::onSecondFlagChanged);
        combinedLoading.observe(this, this::updateEmptyState);

        resultAdapter = new FriendListAdapter(new FriendListAdapter.FriendListActionListener() {
            @Override
            public void onPrimaryAction(SuperFilterUser superFilterUser, int pos) {
                // Only users with status "NOT_REQUESTED" get a request. On success their status is
                // set to "PENDING" locally and just that row is redrawn.
                if(superFilterUser != null && superFilterUser.getFriendStatus().equals("NOT_REQUESTED"))
                    viewModel.sendConnectionRequest(superFilterUser, pos, new GroupMenuDialogs.UnblockCallback() {
                        @Override
                        public void onSuccess() {
                            superFilterUser.setFriendStatus("PENDING");
                            resultAdapter.notifyItemChanged(pos);
                        }

                        @Override
                        public void onError(Throwable e) {

                        }
                    });
            }

            @Override
            public void onSecondaryAction(SuperFilterUser superFilterUser, int pos) {
                // Opens the tapped user's profile by id; the other arguments are passed to the
                // navigator unchanged.
                ProfileNavigator.openProfileByIds(SuperFilterResultActivity.this, superFilterUser.getUserId(), 3, 'f');
            }
        });
        binding.rvResults.setAdapter(resultAdapter);
        // Results drive the list and the choice among list, empty and upsell layouts.
        viewModel.getResults().observe(this, this::renderResults);
        // Every subscription value from the view model goes through applyPaidState.
        viewModel.getSubscribed().observe(this, this::onPremiumChanged);

        bindClicks();
    }

    // ============================= LOCATION =============================

    /**
     * Fetch the last known location and start the search with it
     * @param superFilterModel target super filter data to use for searching
     */
    private void requestLocation(FilterState superFilterModel) {
        // build location request
        LocationRequest locationRequest = new LocationRequest();
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        locationRequest.setInterval(0);
        locationRequest.setFastestInterval(0);
        locationRequest.setNumUpdates(1);
        // The client is kept in a field; only getLastLocation is used below.
        locationClient = LocationServices.getFusedLocationProviderClient(SuperFilterResultActivity.this);

        // Without fine or coarse location permission, the search starts straight away with
        // coordinates 0,0.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)
            viewModel.init(sessionHelper, superFilterModel, 0, 0);
        else {
            // Two separate lookups are started: the first reports through onLocationResult, which
            // also handles unsuccessful or null results; the second reports through
            // onLocationFailed only if it fails.
            locationClient.getLastLocation()
                    .addOnCompleteListener(this, (task) -> this.onLocationResult(superFilterModel, task));
            locationClient.getLastLocation()
                    .addOnFailureListener(this, (ex) -> this.onLocationFailed(superFilterModel, ex));
        }
    }

    /**
     * Location result callback. If a valid result is returned, search using it, if not, pass along
     * a zero coordinate pair
     * @param superFilterModel target super filter data to use for searching
     * @param task the pending access future
     */
    private void onLocationResult(FilterState superFilterModel, Task task) {
        // getLastLocation can succeed with a null result when no location is cached, and that case
        // falls back to 0,0 as well.
        if(task.isSuccessful() && task.getResult() != null)
            viewModel.init(sessionHelper,
                    superFilterModel,
                    ((Location)task.getResult()).getLatitude(),
                    ((Location)task.getResult()).getLongitude());
        else
            viewModel.init(sessionHelper, superFilterModel, 0, 0);
    }

    /**
     * Location access failed callback
     * @param superFilterModel target super filter data to use for searching
     * @param exception the failure cause
     */
    private void onLocationFailed(FilterState superFilterModel, Exception exception) {
        // Falls back to 0,0 so the search still runs without a location.
        viewModel.init(sessionHelper, superFilterModel, 0, 0);
    }

    // ============================= EVENTS =============================

    private void onBackClicked(View view) {
        ViewAnimator.fadeIn(binding.btnBack);
        finish();
    }

    private void onRefineClicked(View view) {
        ViewAnimator.bounceFadeIn(binding.btnRefine);
        // Opens the purchase screen; on return, onResume checks the subscription again.
        SuperFilterPaymentNavigator.launch(this);
    }

    private void onFirstFlagChanged(Boolean loading) {
        Boolean secondLoading = viewModel.getSubscriptionLoading().getValue();
        // For example, results loading while the subscription is not loading posts (true, false),
        // which shows the progress and hides the empty and upsell layouts.
        combinedLoading.postValue(new Pair<>(loading, secondLoading));
    }

    private void onSecondFlagChanged(Boolean loading) {
        Boolean firstLoading = viewModel.getLoading().getValue();
        combinedLoading.postValue(new Pair<>(firstLoading, loading));
    }

    // ============================= UI LOGIC =============================

    private void updateEmptyState(Pair loading) {
        // The progress layout is visible while either flag is true.
        binding.layoutProgress.setVisibility(((boolean) loading.first || (boolean) loading.second)
                ? View.VISIBLE : View.GONE);

        // empty state overrides
        if((boolean) loading.first) {
            binding.layoutEmpty.setVisibility(View.GONE);
            binding.layoutUpsell.setVisibility(View.GONE);
        }

    }
    private void renderResults(SuperFilterContent superFilterContent) {
        // The adapter receives the content before the visibility checks, including when it is null
        // or empty.
        resultAdapter.setUsers(superFilterContent.getContent());

        // manage visible layouts
        if(superFilterContent.getContent() != null && superFilterContent.getContent().size() > 0) {
            binding.rvResults.setVisibility(View.VISIBLE);
            binding.layoutEmpty.setVisibility(View.GONE);
            binding.layoutUpsell.setVisibility(View.GONE);
        }
        else {
            binding.rvResults.setVisibility(View.GONE);

            // show the upsell while the refine layout is visible and the super filter is not enabled,
            // otherwise show the empty state
            if(binding.layoutRefine.getVisibility() != View.GONE && !sessionHelper.isSuperFilterEnabled()) {
                binding.layoutEmpty.setVisibility(View.GONE);
                binding.layoutUpsell.setVisibility(View.VISIBLE);
            } else {
                binding.layoutEmpty.setVisibility(View.VISIBLE);
                binding.layoutUpsell.setVisibility(View.GONE);
            }
        }
    }

    private void onPremiumChanged(Boolean v) {
        // Routes the view model's subscribed value into the same path used by EventBus events.
        applyPaidState(v);
    }
}
