/*
 * Shows an onboarding screen where the user picks preferred activities from three lists (quick,
 * popular and others), with a row of activity-type filter chips and a 15-second countdown. After a
 * 400 ms delay, initViews binds the views, starts the countdown and sets up tap listeners. It then
 * either restores the response saved in AppPreferences or fetches one through loadPreferences, and
 * both routes end in populateLists, which builds the adapters and saves the data back. Item taps
 * toggle selections in the static preferenceData and selectedActivityIds, post SET_CONTINUE on
 * EventBus and stop the countdown on the first pick. Filter taps refetch, reaching the scroll
 * bottom appends more "others", and EventBus events can restart the countdown or open the skip
 * dialog.
 */
package com.elbedex.wizapp.fragments.onboarding;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.adapters.ActivityFilterAdapter;
import com.elbedex.wizapp.adapters.timeslot.ActivitySelectionAdapter;
import com.elbedex.wizapp.apiClients.ApiClient;
import com.elbedex.wizapp.apiClients.ApiConstants;
import com.elbedex.wizapp.models.ActivityFilterModel;
import com.elbedex.wizapp.models.GetProfileActivityDataModel;
import com.elbedex.wizapp.models.preferences.ActivityItem;
import com.elbedex.wizapp.models.preferences.ActivityTypesResponse;
import com.elbedex.wizapp.models.preferences.PreferenceResponse;
import com.elbedex.wizapp.utils.AppConstants;
import com.elbedex.wizapp.utils.AppPreferences;
import com.elbedex.wizapp.utils.codec.AppUtils;
import com.elbedex.wizapp.utils.ContentItem;
import com.elbedex.wizapp.utils.RecyclerItemClickListener;
import com.facebook.shimmer.ShimmerFrameLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as its own click listener for the timer text and the two see-more rows. Taps on
 * loaderLayout reach onClick too but match no case, so they are consumed without effect. Every
 * other listener is an anonymous class set up in initViews.
 */
public class SelectPreferencesOnBoardFragment extends Fragment implements View.OnClickListener {

    // UI Components
    private TextView mainTimerText, quickTitle, popularTitle, othersTitle, dialogTimerText;
    private RecyclerView filterRecycler, allActivitiesRecycler, popularRecycler, othersRecycler;
    RelativeLayout quickSeeLayout, popularSeeLayout, loaderLayout;
    private ImageButton skipButton;
    private LinearLayout dataLayout;
    private ProgressBar loader, loadMoreProgress;
    private ShimmerFrameLayout shimmerContainer, shimmerContainerHorizontal;
    private NestedScrollView scrollView;
    private Dialog skipDialog;

    // Adapters & Data
    private ActivityFilterAdapter filterAdapter;
    private ActivitySelectionAdapter allActivitiesAdapter, popularAdapter, othersAdapter;
    private AppPreferences preferenceStore;
    private Call<ActivityTypesResponse> preferencesCall;

    // Data holders
    private List<GetProfileActivityDataModel> activityList = new ArrayList<>();
    private List<ActivityFilterModel> filterList = new ArrayList<>();
    private List<ActivityItem> allActivitiesList = new ArrayList<>();
    private List<ActivityItem> popularList = new ArrayList<>();
    private List<ActivityItem> othersList = new ArrayList<>();

    /**
     * These fields are static, so they outlive the fragment and are shared by every instance and
     * by any other class that reads them. The selection taps and populateLists read and write
     * selectedActivityIds and preferenceData.
     */
    public static List<GetProfileActivityDataModel> profileActivities = new ArrayList<>();
    /**
     * onTick overwrites this while the timer runs. The first selection sets it to 0, so later taps
     * skip the stop-countdown block.
     */
    public static int remainingSeconds = 15;
    public static List<Integer> selectedActivityIds = new ArrayList<>();
    public static PreferenceResponse preferenceData = new PreferenceResponse();
    CountDownTimer mainTimer;

    // State variables
    private boolean isRequesting = false;
    boolean isFirstLoad = true;
    /**
     * How many quick and popular items are shown. Each starts at 9 and each see-more tap adds 15,
     * capped at the list size: 9 becomes 24, or 20 if the list holds only 20 items.
     */
    int quickVisibleCount = 9, popularVisibleCount = 9;
    /**
     * -1 means no activity-type filter. Any other value is sent as the third argument of
     * getPreferences and hides the quick section.
     */
    private int selectedFilterTypeId = -1;
    /**
     * Set while an "others" page is in flight so the scroll listener does not enqueue a second
     * request. Both callbacks of loadOtherActivities clear it.
     */
    boolean isLoadingMore;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_select_preferences_on_board, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View rootView, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);
        // Defers setup by 400 ms. Checking that the fragment's current view is still this rootView
        // keeps initViews from binding a view that was destroyed or replaced in the meantime.
        new Handler().postDelayed(() -> {
            if (getView() == rootView) initViews(rootView);
        }, 400);
    }


    private void initViews(View view) {
        // --- View Initializations ---
        dataLayout = view.findViewById(R.id.llData);
        dataLayout.setVisibility(View.GONE); // Initially hidden until data loads

        // Shimmer Effect
        shimmerContainer = view.findViewById(R.id.shimmer_view_container);
        shimmerContainerHorizontal = view.findViewById(R.id.shimmer_view_container_horizontal);
        // The shimmer runs until data is ready. It is stopped either in the restore branch below
        // or in loadPreferences' onResponse.
        shimmerContainer.startShimmer();
        shimmerContainerHorizontal.startShimmer();

        // Core UI Elements
        loader = view.findViewById(R.id.pbLoader);
        quickSeeLayout = view.findViewById(R.id.rlQuickSee);
        popularSeeLayout = view.findViewById(R.id.rlPopularSee);
        loaderLayout = view.findViewById(R.id.rlLoader);
        loadMoreProgress = view.findViewById(R.id.pgloadmore);
        mainTimerText = view.findViewById(R.id.tvMainTimer);
        quickTitle = view.findViewById(R.id.tv_quick);
        popularTitle = view.findViewById(R.id.tvPopular);
        othersTitle = view.findViewById(R.id.tvOthers);
        skipButton = view.findViewById(R.id.ibSkip);

        // --- Listeners ---
        quickSeeLayout.setOnClickListener(this);
        popularSeeLayout.setOnClickListener(this);
        loaderLayout.setOnClickListener(this);
        mainTimerText.setOnClickListener(this); // Show dialog on click
        // Skipping is left to whatever subscribes to perform_skip_pressed on EventBus; this
        // fragment only posts the event.
        skipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventBus.getDefault().post(new ContentItem("perform_skip_pressed"));
            }
        });


        // Start the main timer
        startCountdown();

        // --- RecyclerView Setup ---
        scrollView = view.findViewById(R.id.scrollView);
        filterRecycler = view.findViewById(R.id.rcvFilter);
        allActivitiesRecycler = view.findViewById(R.id.rcvAllActivities);
        popularRecycler = view.findViewById(R.id.rcvPopular);
        othersRecycler = view.findViewById(R.id.rcvOthers);

        // othersRecycler grows through loadOtherActivities; a view cache of 20 keeps that many
        // off-screen rows bound, so scrolling back to them needs no rebinding.
        othersRecycler.setHasFixedSize(true);
        othersRecycler.setItemViewCacheSize(20);

        filterRecycler.setItemAnimator(new DefaultItemAnimator());
        // The adapters start without data (null). populateLists later replaces the selection
        // adapters and feeds the filter adapter once preferences are available.
        filterAdapter = new ActivityFilterAdapter(getActivity(), null, "onBoard");
        filterRecycler.setAdapter(filterAdapter);

        allActivitiesAdapter = new ActivitySelectionAdapter(null, getActivity());
        allActivitiesRecycler.setNestedScrollingEnabled(false);
        // Toggles a tapped popular item. The tapped row's id is matched against the full popular
        // list in preferenceData, because the adapter may show only the first popularVisibleCount
        // items. On a match, selectedActivityIds is updated, the matching entry and the shown
        // entry both get the flipped selected flag, the row is redrawn and selectecCount moves by
        // one.
        popularRecycler.addOnItemTouchListener(new RecyclerItemClickListener(getContext(), popularRecycler, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                // Any exception, such as position lying outside the local list, is swallowed and
                // the tap is simply ignored.
                try {
                    List<ActivityItem> popularList = preferenceData.getPopularPreferencesActivity();
                    for (int i = 0; i < popularList.size(); i++) {
                        if (popularList.get(i).getActivityId() == SelectPreferencesOnBoardFragment.this.popularList.get(position).getActivityId()) {
                            if (selectedActivityIds == null || selectedActivityIds.size() == 0) {
                                selectedActivityIds.add(popularList.get(i).getActivityId());
                            } else {
                                if (selectedActivityIds.contains(popularList.get(i).getActivityId())) {
                                    selectedActivityIds.remove(popularList.get(position).getActivityId());
                                } else {
                                    selectedActivityIds.add(popularList.get(i).getActivityId());
                                }
                            }


                            if (popularList.get(i).getSelected() == 1) {
                                popularList.get(i).setSelected(0);
                                SelectPreferencesOnBoardFragment.this.popularList.get(position).setSelected(0);
                                popularAdapter.notifyItemChanged(position);
                                preferenceData.setSelectecCount(preferenceData.getSelectecCount() - 1);
                            } else {
                                popularList.get(i).setSelected(1);
                                SelectPreferencesOnBoardFragment.this.popularList.get(position).setSelected(1);
                                popularAdapter.notifyItemChanged(position);
                                preferenceData.setSelectecCount(preferenceData.getSelectecCount() + 1);
                            }

                            break;
                        }

                    }

                    // Posted after every tap, whether or not an id matched, for whichever EventBus
                    // subscriber handles SET_CONTINUE.
                    EventBus.getDefault().post(new ContentItem("SET_CONTINUE"));

                    // Stores the list back on preferenceData. It is the same list read above, now
                    // carrying the changed flag.
                    preferenceData.setPopularPreferencesActivity(popularList);

                    // The first selection stops the countdown and reveals the skip button
                    if (remainingSeconds != 0 && mainTimer != null) {
                        mainTimer.cancel();
                        mainTimerText.setVisibility(View.GONE);
                        skipButton.setVisibility(View.VISIBLE);
                        remainingSeconds = 0;
                    }


                } catch (Exception e) {
                }
            }

            @Override
            public void onItemLongClick(View view, int position) {
            }
        }));
        // Same toggle as the popular list, applied to the quick list in preferenceData and
        // allActivitiesList and redrawn through allActivitiesAdapter.
        allActivitiesRecycler.addOnItemTouchListener(new RecyclerItemClickListener(getContext(), allActivitiesRecycler, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                try {
                    List<ActivityItem> allList = preferenceData.getQuickPreferencesActivity();
                    for (int i = 0; i < allList.size(); i++) {
                        if (allList.get(i).getActivityId() == allActivitiesList.get(position).getActivityId()) {
                            if (selectedActivityIds == null || selectedActivityIds.size() == 0) {
                                selectedActivityIds.add(allList.get(i).getActivityId());
                            } else {
                                if (selectedActivityIds.contains(allList.get(i).getActivityId())) {
                                    selectedActivityIds.remove(allList.get(position).getActivityId());
                                } else {
                                    selectedActivityIds.add(allList.get(i).getActivityId());
                                }
                            }

                            if (allList.get(i).getSelected() == 1) {
                                allList.get(i).setSelected(0);
                                allActivitiesList.get(position).setSelected(0);
                                allActivitiesAdapter.notifyItemChanged(position);
                                preferenceData.setSelectecCount(preferenceData.getSelectecCount() - 1);
                            } else {
                                allList.get(i).setSelected(1);
                                allActivitiesList.get(position).setSelected(1);
                                allActivitiesAdapter.notifyItemChanged(position);
                                preferenceData.setSelectecCount(preferenceData.getSelectecCount() + 1);
                            }

                            break;
                        }

                    }

                    EventBus.getDefault().post(new ContentItem("SET_CONTINUE"));

                    preferenceData.setQuickPreferencesActivity(allList);

                    if (remainingSeconds != 0 && mainTimer != null) {
                        mainTimer.cancel();
                        mainTimerText.setVisibility(View.GONE);
                        skipButton.setVisibility(View.VISIBLE);
                        remainingSeconds = 0;
                    }

                } catch (Exception e) {
                }
            }

            @Override
            public void onItemLongClick(View view, int position) {
            }
        }));
        // Same toggle again, applied to the "others" list in preferenceData and othersList and
        // redrawn through othersAdapter.
        othersRecycler.addOnItemTouchListener(new RecyclerItemClickListener(getContext(), othersRecycler, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                try {
                    List<ActivityItem> otherlist = preferenceData.getOtherPreferencesActivity();
                    for (int i = 0; i < otherlist.size(); i++) {
                        if (otherlist.get(i).getActivityId() == othersList.get(position).getActivityId()) {
                            if (selectedActivityIds == null || selectedActivityIds.size() == 0) {
                                selectedActivityIds.add(otherlist.get(i).getActivityId());
                            } else {
                                if (selectedActivityIds.contains(otherlist.get(i).getActivityId())) {
                                    selectedActivityIds.remove(otherlist.get(position).getActivityId());
                                } else {
                                    selectedActivityIds.add(otherlist.get(i).getActivityId());
                                }
                            }


                            if (otherlist.get(i).getSelected() == 1) {
                                otherlist.get(i).setSelected(0);
                                othersList.get(position).setSelected(0);
                                othersAdapter.notifyItemChanged(position);
                                preferenceData.setSelectecCount(preferenceData.getSelectecCount() - 1);
                            } else {
                                otherlist.get(i).setSelected(1);
                                othersList.get(position).setSelected(1);
                                othersAdapter.notifyItemChanged(position);
                                preferenceData.setSelectecCount(preferenceData.getSelectecCount() + 1);
                            }


                            break;
                        }

                    }

                    EventBus.getDefault().post(new ContentItem("SET_CONTINUE"));
                    preferenceData.setOtherPreferencesActivity(otherlist);

                    if (remainingSeconds != 0 && mainTimer != null) {
                        mainTimer.cancel();
                        mainTimerText.setVisibility(View.GONE);
                        skipButton.setVisibility(View.VISIBLE);
                        remainingSeconds = 0;
                    }


                } catch (Exception e) {
                }
            }

            @Override
            public void onItemLongClick(View view, int position) {
            }
        }));

        allActivitiesRecycler.setAdapter(allActivitiesAdapter);

        // --- Data Loading ---
        preferenceStore = new AppPreferences(getContext());
        // A model saved on an earlier visit is reused without a network call. populateLists(true)
        // takes the filter chips from it, and the shimmer is removed immediately. Otherwise
        // loadPreferences(true) fetches the data and does the same work in its callback.
        if (preferenceStore.getPreferencesDataModel() != null) {
            isFirstLoad = false;
            preferenceData = preferenceStore.getPreferencesDataModel();
            populateLists(true); // Pass true as it's initial load
            dataLayout.setVisibility(View.VISIBLE);
            try {
                shimmerContainer.stopShimmer();
                shimmerContainer.setVisibility(View.GONE);
                shimmerContainerHorizontal.stopShimmer();
                shimmerContainerHorizontal.setVisibility(View.GONE);
            } catch (Exception ignored) {
            }
        } else {
            loadPreferences(true);
        }

        // --- Recycler Item Click Listeners ---
        filterRecycler.addOnItemTouchListener(new RecyclerItemClickListener(getContext(), filterRecycler, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                scrollView.fullScroll(View.FOCUS_UP);

                int alreadySelectedPosition = -1;
                try {
                    for (int i = 0; i < filterList.size(); i++) {
                        if (filterList.get(i).isSelected()) {
                            alreadySelectedPosition = i;
                        }
                        filterList.get(i).setSelected(false);
                    }
                    filterAdapter.updateFilters(filterList);

                    if (alreadySelectedPosition != position) {
                        quickSeeLayout.setVisibility(View.GONE);
                        popularSeeLayout.setVisibility(View.GONE);
                        filterList.get(position).setSelected(true);
                        selectedFilterTypeId = filterList.get(position).getActivity_type_id();
                    } else {
                        // On returning to unfiltered, each see-more row reappears only if the full
                        // list size differs from its visible count. For example, 30 items with a
                        // count of 9 shows the row, while a count already clamped to 30 keeps it
                        // hidden.
                        if (preferenceData.getQuickPreferencesActivity().size() != quickVisibleCount)
                            quickSeeLayout.setVisibility(View.VISIBLE);
                        else quickSeeLayout.setVisibility(View.GONE);
                        if (preferenceData.getPopularPreferencesActivity().size() != popularVisibleCount)
                            popularSeeLayout.setVisibility(View.VISIBLE);
                        else popularSeeLayout.setVisibility(View.GONE);
                        selectedFilterTypeId = -1;
                    }

                    // loaderLayout stays visible until loadPreferences' callbacks hide it. Passing
                    // false keeps the local filterList, so the chip chosen here stays selected
                    // after populateLists runs.
                    loaderLayout.setVisibility(View.VISIBLE);
                    loadPreferences(false);

                } catch (Exception e) {
                }
            }

            @Override
            public void onItemLongClick(View view, int position) {
            }
        }));

        // Loads more "others" activities once the scroll view reaches its bottom
        scrollView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                if (!isLoadingMore) {
                    View view1 = scrollView.getChildAt(scrollView.getChildCount() - 1);
                    // diff is the gap between the last child's bottom and the visible bottom edge,
                    // and it is 0 exactly at the end. For example, a child bottom of 2400 with a
                    // height of 1600 and scrollY of 800 gives 0, which triggers a load.
                    int diff = (view1.getBottom() - (scrollView.getHeight() + scrollView.getScrollY()));
                    if (diff == 0) {
                        // The size of the "others" list is the offset for the next request, so
                        // nothing is paged while that list is missing or empty.
                        if (preferenceData == null
                                || preferenceData.getOtherPreferencesActivity() == null
                                || preferenceData.getOtherPreferencesActivity().size() == 0) {
                            return;
                        }
                        if (AppUtils.isNetworkAvailable(getContext())) {
                            loadOtherActivities();
                        } else {
                            try {
                                AppUtils.showSnackbar(getView(), getString(R.string.networknotavail), true);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Fetches the next "others" page, using the current count as the offset (30 loaded items gives
     * "30") and adding the filter type when one is set. On success, new items are marked from
     * selectedActivityIds and appended to the list returned by getOtherPreferencesActivity, which
     * othersList and othersAdapter then share.
     */
    private void loadOtherActivities() {
        isLoadingMore = true;
        loaderLayout.setVisibility(View.VISIBLE);

        List<ActivityItem> otherPreferencesActivity = preferenceData.getOtherPreferencesActivity();

        if (selectedFilterTypeId == -1)
            preferencesCall = ApiClient.getAuthenticatedApi().getPreferences("" + otherPreferencesActivity.size(), "51");
        else
            preferencesCall = ApiClient.getAuthenticatedApi().getPreferences("" + otherPreferencesActivity.size(), "51", "" + selectedFilterTypeId);


        preferencesCall.enqueue(new Callback<ActivityTypesResponse>() {
            @Override
            public void onFailure(Call<ActivityTypesResponse> call, Throwable t) {
                try {
                    AppUtils.showSnackbar(getView(), getString(R.string.conn_timeout), true);
                    isLoadingMore = false;
                    loaderLayout.setVisibility(View.GONE);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onResponse(Call<ActivityTypesResponse> call, Response<ActivityTypesResponse> response) {
                try {
                    loader.setVisibility(View.GONE);

                    // Retrofit's body() is null for non-2xx replies. Such a reply throws here, and
                    // the catch only resets the loading state.
                    int status = response.body().getStatus();

                    if (ApiConstants.HTTP_OK == status) {
                        List<ActivityItem> fewItems = new ArrayList<>();
                        List<ActivityItem> otherPreferencesActivity = preferenceData.getOtherPreferencesActivity();

                        // An empty page leaves the list, the adapter and the title unchanged.
                        if (response.body().getData().getOtherPreferencesActivity() != null
                                && response.body().getData().getOtherPreferencesActivity().size() != 0) {
                            otherPreferencesActivity.addAll(markSelected(response.body().getData().getOtherPreferencesActivity()));
                            othersList = otherPreferencesActivity;
                            othersList = submitAdapterList(othersAdapter, othersList);

                            if (othersList != null && othersList.size() != 0) {
                                // While filtered, the title counts the loaded items. Unfiltered,
                                // it shows the server's others_count.
                                if (selectedFilterTypeId != -1)
                                    othersTitle.setText(getString(R.string.others) + " (" + othersList.size() + ")");
                                else
                                    othersTitle.setText(getString(R.string.others) + " (" + preferenceData.getOthers_count() + ")");
                            } else {
                                othersTitle.setText(getString(R.string.others) + " (" + 0 + ")");
                            }
                        }

                    } else {
                        AppUtils.showSnackbar(getView(), response.body().getMessage(), true);
                    }
                    // Cleared after both a success and a server-side error message, so scrolling
                    // can retry.
                    isLoadingMore = false;
                    loaderLayout.setVisibility(View.GONE);

                } catch (Exception e) {
                    loaderLayout.setVisibility(View.GONE);
                    isLoadingMore = false;
                }
            }
        });
    }

    /**
     * Hands the list to the adapter and returns it unchanged, so callers can submit and assign in
     * one statement.
     */
    private List<ActivityItem> submitAdapterList(ActivitySelectionAdapter adapter, List<ActivityItem> list) {
        adapter.setActivities(list);
        return list;
    }


    /**
     * Builds every list and adapter from preferenceData. With isInitialLoad true, the chips come
     * from the data. With false, the local filterList is kept, and when selections exist,
     * selectedActivityIds is re-applied to the newly fetched quick, popular and other lists.
     */
    void populateLists(boolean isInitialLoad) {
        // Populate filter list
        preferenceStore.setPostPreferenceFilter(preferenceData.getActivityType());
        if (isInitialLoad)
            filterList = preferenceData.getActivityType();
        if (filterList != null && filterList.size() != 0) isFirstLoad = false;

        if (!isInitialLoad && selectedActivityIds != null && selectedActivityIds.size() != 0) {
            preferenceData.setQuickPreferencesActivity(markSelected(preferenceData.getQuickPreferencesActivity()));
            preferenceData.setPopularPreferencesActivity(markSelected(preferenceData.getPopularPreferencesActivity()));
            preferenceData.setOtherPreferencesActivity(markSelected(preferenceData.getOtherPreferencesActivity()));
        }
        allActivitiesList = preferenceData.getQuickPreferencesActivity();
        popularList = preferenceData.getPopularPreferencesActivity();
        othersList = preferenceData.getOtherPreferencesActivity();

        if (isInitialLoad) {
            // Initial titles use the counts reported in the data rather than the list sizes.
            quickTitle.setText(getString(R.string.quick_selection) + " (" + preferenceData.getQuick_count() + ")");
            popularTitle.setText(getString(R.string.popular) + " (" + preferenceData.getPopular_count() + ")");
        } else {
            if (selectedFilterTypeId == -1) {
                allActivitiesRecycler.setVisibility(View.VISIBLE);
                quickSeeLayout.setVisibility(View.VISIBLE);
                quickTitle.setVisibility(View.VISIBLE);
                popularList = submitAdapterList(popularAdapter, preferenceData.getPopularPreferencesActivity().subList(0, Math.min(popularVisibleCount, preferenceData.getPopularPreferencesActivity().size())));
                popularTitle.setText(getString(R.string.popular) + " (" + preferenceData.getPopular_count() + ")");
            } else {
                allActivitiesRecycler.setVisibility(View.GONE);
                quickSeeLayout.setVisibility(View.GONE);
                quickTitle.setVisibility(View.GONE);
                popularList = submitAdapterList(popularAdapter, preferenceData.getPopularPreferencesActivity());
                popularTitle.setText(getString(R.string.popular) + " (" + popularList.size() + ")");
            }
        }

        othersTitle.setText(getString(R.string.others) + " (" + preferenceData.getOthers_count() + ")");
        // The popular and quick adapters get a subList view holding at most popularVisibleCount or
        // quickVisibleCount items (for example 9 of 40). Because it is a view, flags later set on
        // those items show through. othersAdapter gets the whole list so that paging can append to
        // it.
        popularAdapter = new ActivitySelectionAdapter(preferenceData.getPopularPreferencesActivity().subList(0, Math.min(popularVisibleCount, preferenceData.getPopularPreferencesActivity().size())), getActivity());

        popularRecycler.setAdapter(popularAdapter);

        othersAdapter = new ActivitySelectionAdapter(preferenceData.getOtherPreferencesActivity(), getActivity());
        othersRecycler.setAdapter(othersAdapter);

        allActivitiesAdapter = new ActivitySelectionAdapter((preferenceData.getQuickPreferencesActivity()).subList(0, Math.min(quickVisibleCount, preferenceData.getQuickPreferencesActivity().size())), getActivity());
        allActivitiesRecycler.setAdapter(allActivitiesAdapter);

        filterAdapter.updateFilters(filterList);
        // Persisting here lets initViews restore the screen on the next visit without a request.
        // Selection flags set before this call are saved with the data.
        preferenceStore.setPreferencesDataModel(preferenceData);


        // An active filter hides the whole quick section; with no filter it is shown.
        if (selectedFilterTypeId != -1) {
            quickSeeLayout.setVisibility(View.GONE);
            quickTitle.setVisibility(View.GONE);
            allActivitiesRecycler.setVisibility(View.GONE);
        } else {
            quickSeeLayout.setVisibility(View.VISIBLE);
            quickTitle.setVisibility(View.VISIBLE);
            allActivitiesRecycler.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Shows the timer text and hides the skip button (INVISIBLE keeps its space), then returns
     * early without a timer if no activity is attached. The timer runs for 15 s and ticks every
     * AppConstants.maxDelay ms. Each tick stores the remaining ms divided by that interval in
     * remainingSeconds and writes it to the timer text, and also to the dialog once showSkipDialog
     * has bound it. On finish, an open dialog closes and the skip button replaces the timer text.
     * mainTimerText must already be bound.
     */
    public final void startCountdown() {
        mainTimerText.setVisibility(View.VISIBLE);
        skipButton.setVisibility(View.INVISIBLE);
        if (getActivity() == null) return;

        mainTimer = new CountDownTimer(15 * 1000, AppConstants.maxDelay) {
            @Override
            public void onTick(long l) {
                remainingSeconds = (int) (l / AppConstants.maxDelay);
                mainTimerText.setText(remainingSeconds + "s");
                if (dialogTimerText != null) {
                    dialogTimerText.setText(remainingSeconds + "s");
                }
            }

            @Override
            public void onFinish() {
                if (skipDialog != null) skipDialog.dismiss();
                mainTimerText.setVisibility(View.GONE);
                skipButton.setVisibility(View.VISIBLE);
            }
        }.start();
    }

    /**
     * Sets selected to 1 on every item whose id is in selectedActivityIds and returns a new list
     * of the same item objects. It never clears a flag, and itemList must not be null because the
     * for-each would throw.
     */
    List<ActivityItem> markSelected(List<ActivityItem> itemList) {
        List<ActivityItem> tempList = new ArrayList<>();
        for (ActivityItem item : itemList) {
            if (selectedActivityIds.contains(item.getActivityId())) {
                item.setSelected(1);
            }
            tempList.add(item);
        }
        return tempList;
    }

    /**
     * Each see-more row adds 15 to its visible count and resubmits that prefix of the full list.
     * Once the count reaches the list size, it is clamped and the row is hidden. Example: 9 of 20
     * becomes 24, is clamped to 20, all items are shown and the row disappears.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvMainTimer:
                showSkipDialog();
                break;
            case R.id.rlQuickSee:
                quickVisibleCount += 15;
                if (quickVisibleCount >= preferenceData.getQuickPreferencesActivity().size()) {
                    quickVisibleCount = preferenceData.getQuickPreferencesActivity().size();
                    quickSeeLayout.setVisibility(View.GONE);
                }
                allActivitiesAdapter.setActivities(preferenceData.getQuickPreferencesActivity().subList(0, quickVisibleCount));
                break;
            case R.id.rlPopularSee:
                popularVisibleCount += 15;
                if (popularVisibleCount >= preferenceData.getPopularPreferencesActivity().size()) {
                    popularVisibleCount = preferenceData.getPopularPreferencesActivity().size();
                    popularSeeLayout.setVisibility(View.GONE);
                }
                popularAdapter.setActivities(preferenceData.getPopularPreferencesActivity().subList(0, popularVisibleCount));
                break;
        }
    }

    // Helper method to show the dialog
    public void showSkipDialog() {
        // Builds a full-screen dialog with a transparent background and a custom window animation.
        // dialogTimerText is looked up after show(), and from then on each countdown tick mirrors
        // the time into it. Both buttons only dismiss the dialog.
        skipDialog = new Dialog(getActivity());
        skipDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
        skipDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        skipDialog.setContentView(R.layout.dialog_you_can_skip);
        skipDialog.setCancelable(true);

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(skipDialog.getWindow().getAttributes());
        skipDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        skipDialog.show();

        Button okButton = skipDialog.findViewById(R.id.btnOk);
        ImageButton closeButton = skipDialog.findViewById(R.id.ib_cross);
        dialogTimerText = skipDialog.findViewById(R.id.tv_timer);

        closeButton.setOnClickListener(view -> skipDialog.dismiss());

        okButton.setOnClickListener(view -> skipDialog.dismiss());

    }


    @Override
    public void onStart() {
        super.onStart();
        // onStart can run several times in a fragment's life. EventBus throws if the same
        // subscriber registers twice, so the check guards against that.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        // Cancelling stops ticks from touching views after destruction. Because unregistering
        // happens here rather than in onStop, events still reach a stopped fragment.
        if (mainTimer != null) mainTimer.cancel();
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * ThreadMode.MAIN delivers events on the main thread, where views may be touched.
     * showTimerDialog acts only once initViews has bound mainTimerText, since startCountdown uses
     * it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ContentItem item) {
        if (item.name.equals("showTimerDialog") && mainTimerText != null) {
            startCountdown();
        } else if (item.name.equals("SHOW_TIMER_DIALOG_FROM_SKIP")) {
            showSkipDialog();
        }
    }

    /**
     * Fetches the first page with an empty offset, filtered when selectedFilterTypeId is set. The
     * see-more rows stay hidden during the request and come back on HTTP_OK before populateLists
     * runs. The content is revealed and the shimmer stopped on any response, even a server error.
     * A failure only hides the loaders and shows a snackbar.
     */
    void loadPreferences(boolean isInitialLoad) {

        popularSeeLayout.setVisibility(View.GONE);
        quickSeeLayout.setVisibility(View.GONE);

        if (AppUtils.isNetworkAvailable(getContext())) {

            if (selectedFilterTypeId == -1)
                preferencesCall = ApiClient.getAuthenticatedApi().getPreferences("", "51");
            else
                preferencesCall = ApiClient.getAuthenticatedApi().getPreferences("", "51", "" + selectedFilterTypeId);


            preferencesCall.enqueue(new Callback<ActivityTypesResponse>() {
                @Override
                public void onFailure(Call<ActivityTypesResponse> call, Throwable t) {
                    loaderLayout.setVisibility(View.GONE);
                    loader.setVisibility(View.GONE);
                    AppUtils.showSnackbar(getView(), getString(R.string.conn_timeout), true);
                }

                @Override
                public void onResponse(Call<ActivityTypesResponse> call, Response<ActivityTypesResponse> response) {
                    loaderLayout.setVisibility(View.GONE);
                    try {
                        dataLayout.setVisibility(View.VISIBLE);
                        try {
                            shimmerContainer.stopShimmer();
                            shimmerContainer.setVisibility(View.GONE);
                            shimmerContainerHorizontal.stopShimmer();
                            shimmerContainerHorizontal.setVisibility(View.GONE);
                        } catch (Exception e) {
                        }
                        loader.setVisibility(View.GONE);
                        int status = response.body().getStatus();

                        if (ApiConstants.HTTP_OK == status) {
                            // The whole static model is replaced by the response, so every reader
                            // of preferenceData sees the new lists.
                            preferenceData = response.body().getData();
                            popularSeeLayout.setVisibility(View.VISIBLE);
                            quickSeeLayout.setVisibility(View.VISIBLE);
                            populateLists(isInitialLoad);

                        } else {
                            AppUtils.showSnackbar(getView(), response.body().getMessage(), true);
                        }
                    } catch (Exception e) {
                    }
                }
            });
        } else {
            AppUtils.showSnackbar(getView(), getString(R.string.networknotavail), true);
        }

    }


}
