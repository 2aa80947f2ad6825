/*
 * Lets a coach pick the activities they offer. A vertical list shows every activity, taken from
 * preferences or fetched from the server, and can be narrowed by search text and by one activity
 * type chosen in a dialog. A horizontal strip shows the activities already picked, read from
 * AppPreferences. Changes to the picked set arrive as EventBus ContentItem events, which refresh
 * the strip and re-run the current search. Next or Done sends the picked IDs as a comma list; on
 * success the fragment pops back when opened with "from" = "review", and otherwise moves on to
 * CoachReviewFragment.
 */
package com.elbedex.wizapp.fragments.coach;

import android.animation.LayoutTransition;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.activities.CoachHomePageActivity;
import com.elbedex.wizapp.adapters.ActivityFilterAdapter;
import com.elbedex.wizapp.adapters.CoachActivityAdapter;
import com.elbedex.wizapp.adapters.CoachActivityAdapter2;
import com.elbedex.wizapp.apiClients.ApiClient;
import com.elbedex.wizapp.apiClients.AppConstants;
import com.elbedex.wizapp.models.ActivityFilterModel;
import com.elbedex.wizapp.models.CoachDetailResponse;
import com.elbedex.wizapp.models.CoachProfile;
import com.elbedex.wizapp.models.DetailResponse;
import com.elbedex.wizapp.models.GetProfileActivityDataModel;
import com.elbedex.wizapp.utils.AppPreferences;
import com.elbedex.wizapp.utils.codec.AppUtils;
import com.elbedex.wizapp.utils.ContentItem;
import com.elbedex.wizapp.utils.RecyclerItemClickListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SelectCoachActivityFragment extends Fragment implements View.OnClickListener, SearchView.OnQueryTextListener {

    private View rootView;
    private ImageButton nextButton;
    private ImageButton backButton;
    private ImageButton doneButton;
    private RecyclerView horizontalActivitiesView;
    private RecyclerView verticalActivitiesView;
    private SearchView activitySearchView;
    private SearchView searchView;
    private CoachActivityAdapter horizontalAdapter;
    private CoachActivityAdapter2 verticalAdapter;
    private ImageButton filterButton;
    private RelativeLayout loadingLayout;
    /**
     * fromSource stays "main" unless the arguments carry "from"; only the value "review" changes
     * behaviour. searchQuery keeps the last search text so event handling can apply it again.
     */
    private String fromSource = "main", searchQuery = "", spacer = " 5";
    private ProgressDialog progressDialog;
    private RelativeLayout horizontalLayout;
    private RelativeLayout topLayout;
    private AppPreferences sessionManager;
    /**
     * activities is the full, unfiltered list last shown, and the search filters it;
     * coachActivities is the picked list last read from preferences.
     */
    private List<GetProfileActivityDataModel> activities, coachActivities;
    private ActivityFilterAdapter activityFilterAdapter;
    /**
     * Activity types shown in the filter dialog; showFilterDialog keeps at most one of them marked
     * selected.
     */
    private List<ActivityFilterModel> filterModels = new ArrayList<>();
    /**
     * -1 means no type filter; the value is handed to CoachActivityAdapter2, which applies the
     * type itself.
     */
    private int selectedFilterTypeId = -1;
    boolean isFilterApplied = false, isRefreshing = false,
            isSelectionEnabled = false;

    @Override
    public boolean onQueryTextSubmit(String query) {
        filterActivities(query);
        // Returning false leaves the SearchView's default handling in place; both search views in
        // this screen report to this same listener.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        filterActivities(newText);
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_select_coach_activity, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();
    }

    @Override
    public void onStart() {
        super.onStart();

        // onStart runs every time the fragment becomes visible, and EventBus throws if a
        // subscriber registers twice, so registration is guarded.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        // Unregistering only in onDestroy means events are still received while the fragment is
        // stopped but not yet destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    void initViews() {
        // Keeps the keyboard hidden on entry; an exception here, such as no window being
        // available, is ignored so the rest of the setup still runs.
        try {
            getActivity().getWindow().
                    setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_UNSPECIFIED |
                            WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        } catch (Exception ex) {
        }

        if (getArguments() != null) {
            if (getArguments().containsKey("from")) {
                fromSource = getArguments().getString("from");
            }
        }

        // setupSearchView looks up views through rootView, so it depends on onCreateView having
        // inflated the layout first.
        setupSearchView();

        progressDialog = AppUtils.createProgressDialog(getActivity());

        sessionManager = new AppPreferences(getActivity());
        horizontalLayout = rootView.findViewById(R.id.rlHorizontal);
        topLayout = rootView.findViewById(R.id.rlTop);
        nextButton = rootView.findViewById(R.id.ibNext);
        backButton = rootView.findViewById(R.id.ibBack);
        filterButton = rootView.findViewById(R.id.ibFilter);
        activitySearchView = rootView.findViewById(R.id.svSearchActivities);
        loadingLayout = rootView.findViewById(R.id.rl_loading);
        doneButton = rootView.findViewById(R.id.ibDone);
        doneButton.setOnClickListener(this);
        filterButton.setOnClickListener(this);

        activitySearchView.clearFocus();
        nextButton.setOnClickListener(this);
        ((EditText) activitySearchView.findViewById(R.id.search_src_text)).setHintTextColor(getResources().getColor(R.color.lesswhite));
        ((EditText) activitySearchView.findViewById(R.id.search_src_text)).setTextColor(getResources().getColor(R.color.white));
        activitySearchView.setOnQueryTextListener(this);
        activitySearchView
                .findViewById(R.id.search_close_btn)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Clearing the query to "" reaches onQueryTextChange, and filterActivities
                        // then rebuilds the adapter with the full list.
                        searchQuery = "";
                        activitySearchView.clearFocus();
                        activitySearchView.setQuery("", false);
                    }
                });
        ViewGroup container = rootView.findViewById(R.id.rlMain);
        LayoutTransition layoutTransition = container.getLayoutTransition();
        // rlMain must have a LayoutTransition (animateLayoutChanges in the layout), because
        // getLayoutTransition() returns null otherwise and this call would fail.
        layoutTransition.enableTransitionType(LayoutTransition.CHANGING);

        horizontalActivitiesView = rootView.findViewById(R.id.rcvHorizontalActivities);
        LinearLayoutManager horizontalActivitiesViewManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        horizontalActivitiesView.setLayoutManager(horizontalActivitiesViewManager);
        // Change animations are switched off on the strip so an item that is rebound in place does
        // not cross-fade.
        horizontalActivitiesView.setItemAnimator(new DefaultItemAnimator());
        ((SimpleItemAnimator) horizontalActivitiesView.getItemAnimator()).setSupportsChangeAnimations(false);
        // Both adapters start with no data; refreshActivityList and showActivities fill them
        // later.
        horizontalAdapter = new CoachActivityAdapter(null, getActivity(), "select");
        horizontalActivitiesView.setAdapter(horizontalAdapter);

        verticalActivitiesView = rootView.findViewById(R.id.rcvVerticalActivities);
        LinearLayoutManager verticalActivitiesViewManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        verticalActivitiesView.setLayoutManager(verticalActivitiesViewManager);
        verticalActivitiesView.setItemAnimator(new DefaultItemAnimator());
        verticalAdapter = new CoachActivityAdapter2(null, getActivity(), selectedFilterTypeId);
        verticalActivitiesView.setAdapter(verticalAdapter);

        // Only review mode loads data here; in the other mode data arrives when an
        // "activityfocused" event comes in.
        if (fromSource.equals("review")) {
            topLayout.setVisibility(View.VISIBLE);
            if (CoachHomePageActivity.addExperienceButton != null)
                CoachHomePageActivity.addExperienceButton.setVisibility(View.GONE);
            nextButton.setVisibility(View.GONE);
            doneButton.setVisibility(View.VISIBLE);

            sessionManager = new AppPreferences(getActivity());
            // Seeds the picked list from the saved coach profile when the profile has activities.
            // If the profile has none, whatever picked list is already stored stays in place.
            if (sessionManager.getCoachDetailData().getCoachActivity() != null && sessionManager.getCoachDetailData().getCoachActivity().size() != 0) {
                sessionManager.setPostSelectedCoachActivities(sessionManager.getCoachDetailData().getCoachActivity());
            }
            refreshActivityList();


            // A cached activity list skips the network call. In that case filterModels also come
            // from the cached filter types stored by loadActivities.
            if (sessionManager.getActivitiesList() != null && sessionManager.getActivitiesList().size() != 0) {
                showActivities(sessionManager.getActivitiesList());
            } else {
                loadActivities();
            }


            if (sessionManager.getPostPreferenceFilter() != null && sessionManager.getPostPreferenceFilter().size() != 0) {
                filterModels = sessionManager.getPostPreferenceFilter();
            }

            // Built only as a starting instance; showFilterDialog creates a new adapter each time
            // the dialog opens.
            activityFilterAdapter = new ActivityFilterAdapter(getActivity(), filterModels, "coach");

            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppUtils.hideKeyboard(getActivity());
                    getFragmentManager().popBackStack();
                }
            });
        } else {
            topLayout.setVisibility(View.GONE);
            doneButton.setVisibility(View.GONE);
        }
    }


    private void loadActivities() {
        try {
            // Without a network or an attached activity nothing is requested, and the list keeps
            // whatever it showed before.
            if (getActivity() != null && AppUtils.isNetworkAvailable(getActivity())) {
                loadingLayout.setVisibility(View.VISIBLE);
                ApiClient.getAuthenticatedApi()
                        .getActivity(sessionManager.getUserId(), sessionManager.getUserId())
                        .enqueue(new Callback<DetailResponse>() {
                            @Override
                            public void onResponse(Call<DetailResponse> call, Response<DetailResponse> response) {
                                loadingLayout.setVisibility(View.GONE);
                                // A missing body, as on an HTTP error, only hides the loader and
                                // shows no message.
                                if (response.body() == null) {
                                    return;
                                }
                                int statusCode = response.body().getStatus();
                                if (AppConstants.HTTP_OK == statusCode) {
                                    loadingLayout.setVisibility(View.GONE);
                                    activities = response.body().getData().getActivity();
                                    showActivities(response.body().getData().getActivity());
                                    // The activity types are stored in preferences so a later
                                    // review-mode open can build the filter dialog without
                                    // fetching again.
                                    sessionManager.setPostPreferenceFilter(response.body().getData().getActivity_type());
                                    filterModels = response.body().getData().getActivity_type();
                                } else {
                                    AppUtils.showSnackbar(getView(), response.body().getMessage(), true);
                                }
                            }

                            @Override
                            public void onFailure(Call<DetailResponse> call, Throwable t) {
                                loadingLayout.setVisibility(View.GONE);
                            }
                        });
            }
        } catch (Exception ex) {

        }
    }

    /**
     * Replaces the full list and shows it unfiltered; the current search text is not applied here.
     */
    void showActivities(List<GetProfileActivityDataModel> activities) {

        this.activities = activities;
        verticalAdapter.updateActivities(activities);
    }

    /**
     * Blank or whitespace-only text selects the full list. Any other text keeps the activities
     * whose name contains it, ignoring case and skipping null names; for example, "yo" keeps
     * "Yoga" but not "Boxing". Type filtering is done inside the adapter, not here.
     */
    private void filterActivities(String searchText) {

        List<GetProfileActivityDataModel> activityTemp = new ArrayList<>();
        searchQuery = searchText;

        if (searchText.trim().equals("")) {
            // This can be null if the list has not been loaded yet; the adapter then receives
            // null.
            activityTemp = activities;
        } else if (activities != null) {
            for (GetProfileActivityDataModel model :
                    activities) {
                if (model.getActivity_name() != null) {
                    String activityName = model.getActivity_name().toLowerCase();
                    // This local variable shadows the field of the same name, which was already
                    // set to the raw text above.
                    String searchQuery = searchText.toLowerCase();

                    if (activityName.contains(searchQuery)) {
                        activityTemp.add(model);
                    }
                }
            }
        }

        // Only the exact empty string creates a fresh adapter, using the current type filter.
        // Whitespace-only text updates the existing adapter with the full list.
        if (searchText.equals("")) {

            verticalAdapter = new CoachActivityAdapter2(activityTemp, getActivity(), selectedFilterTypeId);

        } else {

            verticalAdapter.updateActivities(activityTemp);
        }

        // The adapter is attached again in both branches, so a newly created adapter replaces the
        // old one in the view.
        verticalActivitiesView.setAdapter(verticalAdapter);
    }

    /**
     * Sets up the second search box, which widens to fill the space left of the filter button when
     * opened and shrinks to a 60-pixel box when closed.
     */
    private void setupSearchView() {

        searchView = this.rootView.findViewById(R.id.searchView);

        ((EditText) searchView.findViewById(R.id.search_src_text)).setHintTextColor(getResources().getColor(R.color.coach_title_text));
        ((EditText) searchView.findViewById(R.id.search_src_text)).setTextColor(getResources().getColor(R.color.coach_title_text));

        searchView.setOnSearchClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.addRule(RelativeLayout.LEFT_OF, R.id.ibFilter);
                searchView.setLayoutParams(layoutParams);
            }
        });

        searchView.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                // The LayoutParams constructor takes pixels, so the collapsed width is 60 px
                // regardless of screen density.
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(60, RelativeLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.addRule(RelativeLayout.LEFT_OF, R.id.ibFilter);
                searchView.setLayoutParams(layoutParams);
                searchView.setPadding(-12, 0, 0, 0);
                // Returning false lets the SearchView carry on with its own close handling and
                // collapse to the icon.
                return false;
            }
        });

        searchView.setOnQueryTextListener(this);
        searchView
                .findViewById(R.id.search_close_btn)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        searchView.clearFocus();
                        searchView.setQuery("", false);
                        searchView.setIconified(true);
                    }
                });
    }

    /**
     * Reads the picked list from preferences and mirrors it in the horizontal strip.
     */
    private void refreshActivityList() {
        coachActivities = sessionManager.getPostSelectedCoachActivities();

        if (coachActivities == null || coachActivities.size() == 0) {
            //hide hv
            horizontalLayout.setVisibility(View.GONE);
            // The adapter still receives the null or empty list so previously shown chips are
            // cleared.
            horizontalAdapter.setActivities(coachActivities);
            return;
        }

        horizontalLayout.setVisibility(View.VISIBLE);
        horizontalAdapter.setActivities(coachActivities);
        // Scrolls to the last item so the newest pick is visible; with 3 picked activities it
        // scrolls to position 2.
        horizontalActivitiesView.scrollToPosition(coachActivities.size() - 1);
    }

    /**
     * Each tap in the dialog toggles a type. Tapping the selected type clears the filter to -1,
     * and tapping any other type selects it alone. For example, with type 2 selected, tapping 2
     * clears the filter, while tapping 4 selects 4.
     */
    private void showFilterDialog() {
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View dialogView = inflater.inflate(R.layout.dialog_show_activity_filter, null);
        final AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
        alertDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
        alertDialog.setView(dialogView);

        RecyclerView rcvFilters = dialogView.findViewById(R.id.rcvFilter);
        rcvFilters.setItemAnimator(new DefaultItemAnimator());
        activityFilterAdapter = new ActivityFilterAdapter(getActivity(), filterModels, "coach");
        rcvFilters.setAdapter(activityFilterAdapter);
        rcvFilters.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(),
                rcvFilters, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                int selectedFilterIndex = -1;
                // Clears every flag while remembering which index was selected before the tap, so
                // the tap can be compared against it.
                for (int z = 0; z < filterModels.size(); z++) {
                    if (filterModels.get(z).isSelected()) {
                        selectedFilterIndex = z;
                    }
                    filterModels.get(z).setSelected(false);
                }

                activityFilterAdapter.updateFilters(filterModels);
                if (selectedFilterIndex != position) {
                    filterModels.get(position).setSelected(true);
                    selectedFilterTypeId = filterModels.get(position).getActivity_type_id();
                    verticalAdapter.setActivityType(selectedFilterTypeId);
                } else {
                    selectedFilterTypeId = -1;
                    verticalAdapter.setActivityType(selectedFilterTypeId);
                }

                // Re-runs the search with the text from the second search box, so the new type
                // filter takes effect on the rebuilt list.
                filterActivities(searchView.getQuery().toString());
                alertDialog.dismiss();
            }

            @Override
            public void onItemLongClick(View view, int position) {
            }
        }));
        alertDialog.show();
    }

    /**
     * Delivered on the main thread, so the handlers below may touch views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ContentItem item) {
        if (item.name.equals("addcoachactivity")) {
            // A selected item is removed from the strip by item.columns; otherwise the strip is
            // rebuilt from preferences. In both cases the vertical list is redrawn with the
            // current search text.
            if (item.selected) {
                horizontalAdapter.removeActivity(item.columns);
            } else {
                refreshActivityList();
            }
            if (searchQuery.equals("")) {
                verticalAdapter.updateActivities(activities);
            } else {
                filterActivities(searchQuery);
            }
        } else if (item.name.equals("showFilterDialog")) {
            showFilterDialog();
        } else if (item.name.equals("activityfocused")) {
            sessionManager = new AppPreferences(getActivity());
            if (sessionManager.getCoachDetailData().getCoachActivity() != null && sessionManager.getCoachDetailData().getCoachActivity().size() != 0) {
                sessionManager.setPostSelectedCoachActivities(sessionManager.getCoachDetailData().getCoachActivity());
            }
            refreshActivityList();
            loadActivities();
        } else if (item.name.equals("performActivitySearch")) {
            // The search text for this event travels in the item's url field.
            filterActivities(item.url);
        }
    }

    @Override
    public void onClick(View v) {
        // Next and Done run the same steps; updateCoachActivities decides where to go afterwards
        // based on fromSource.
        switch (v.getId()) {
            case R.id.ibNext:
                if (sessionManager.getPostSelectedCoachActivities() != null && sessionManager.getPostSelectedCoachActivities().size() != 0) {
                    List<GetProfileActivityDataModel> activities = sessionManager.getPostSelectedCoachActivities();
                    String activityID = "";
                    // Joins the picked activity IDs with commas and no trailing separator; IDs 4,
                    // 7 and 9 become "4,7,9".
                    for (int i = 0; i < activities.size(); i++) {
                        if (i == 0) {
                            activityID = activityID + activities.get(i).getActivity_id();
                        } else {
                            activityID = activityID + "," + activities.get(i).getActivity_id();
                        }
                    }
                    if (AppUtils.isNetworkAvailable(getActivity())) {
                        updateCoachActivities(activityID);
                    } else {
                        AppUtils.showSnackbar(getView(), getString(R.string.networknotavail), true);
                    }

                } else {
                    AppUtils.showSnackbar(getView(), getString(R.string.pleaseselectactivity), true);
                }
                break;

            case R.id.ibDone:
                if (sessionManager.getPostSelectedCoachActivities() != null && sessionManager.getPostSelectedCoachActivities().size() != 0) {
                    List<GetProfileActivityDataModel> activities = sessionManager.getPostSelectedCoachActivities();
                    String activityID = "";
                    for (int i = 0; i < activities.size(); i++) {
                        if (i == 0) {
                            activityID = activityID + activities.get(i).getActivity_id();
                        } else {
                            activityID = activityID + "," + activities.get(i).getActivity_id();
                        }
                    }
                    if (AppUtils.isNetworkAvailable(getActivity())) {
                        updateCoachActivities(activityID);
                    } else {
                        AppUtils.showSnackbar(getView(), getString(R.string.networknotavail), true);
                    }

                } else {
                    AppUtils.showSnackbar(getView(), getString(R.string.pleaseselectactivity), true);
                }
                break;

            case R.id.ibFilter:
                showFilterDialog();
                break;
        }
    }

    /**
     * Sends the coach ID and the comma list of IDs. On an OK status, the activities returned by
     * the server replace both the saved coach profile's list and the picked list.
     */
    void updateCoachActivities(String activityID) {
        progressDialog.show();
        HashMap<String, String> map = new HashMap<>();
        map.put("coach_id", "" + sessionManager.getCoachDetailData().getCoachId());
        map.put("coach_activity", activityID);
        ApiClient.getAuthenticatedApi().upDateCoach(map).enqueue(new Callback<CoachDetailResponse>() {
            @Override
            public void onResponse(Call<CoachDetailResponse> call, Response<CoachDetailResponse> response) {
                // The progress dialog is dismissed first. Any exception later in the handler, for
                // example from a missing body, is caught here and no message is shown.
                try {
                    progressDialog.dismiss();
                    if (response.body().getStatus() == AppConstants.HTTP_OK) {
                        CoachProfile coachProfileModel = sessionManager.getCoachDetailData();
                        coachProfileModel.setCoachActivity(response.body().getData().getCoachActivity());
                        sessionManager.setPostSelectedCoachActivities(response.body().getData().getCoachActivity());
                        sessionManager.setCoachDetailData(coachProfileModel);

                        if (fromSource.equals("review")) {
                            // Tells other subscribers that the activity list changed before
                            // returning to the previous screen.
                            EventBus.getDefault().post(new ContentItem("updateactivitieslist"));
                            AppUtils.hideKeyboard(getActivity());
                            getFragmentManager().popBackStack();
                        } else {
                            Fragment fragReview = new CoachReviewFragment();
                            Bundle args = new Bundle();
                            args.putString("from", "steps");
                            args.putBoolean("handleBackPress", true);
                            fragReview.setArguments(args);
                            AppUtils.replaceFragment(getFragmentManager(),
                                    fragReview,
                                    "",
                                    R.id.rlmainlayout,
                                    false,
                                    false,
                                    1).commit();
                            // The shared view pager in CoachHomePageActivity is hidden so the
                            // review fragment placed in rlmainlayout is what the user sees.
                            CoachHomePageActivity.coachViewPager.setVisibility(View.GONE);
                        }
                    } else {
                        AppUtils.showMessage(getActivity(), response.body().getMessage());

                    }
                } catch (Exception ex) {

                }
            }

            @Override
            public void onFailure(Call<CoachDetailResponse> call, Throwable t) {
                progressDialog.dismiss();
                // The snackbar is anchored on rlMain and reports a connection timeout for any
                // failure.
                AppUtils.showSnackbar(rootView.findViewById(R.id.rlMain), getString(R.string.conn_timeout), true);

            }
        });
    }


}
