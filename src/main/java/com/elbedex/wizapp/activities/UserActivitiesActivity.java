/*
 * Shows a user's activity preferences, fetched from the server in three sections (quick, popular
 * and others), and lets the user narrow them by activity type or search text, pick and unpick
 * items, and upload the picked set. loadPreferences fetches the data into the shared preferences
 * field and bindPreferences builds the section adapters from it. loadMoreOthers appends later
 * pages to the others section when the nested scroll reaches the bottom. Row taps arrive as
 * EventBus ContentItem messages and are routed to the toggle methods, which keep selectedIds,
 * selectedActivities, the item flags and the horizontal strip in step. init must run before any
 * load, because it creates the views, preferenceManager and placeholder adapters that the
 * callbacks use.
 */
package com.elbedex.wizapp.activities;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.adapters.ActivityFilterAdapter;
import com.elbedex.wizapp.adapters.PreferencesAdapter;
import com.elbedex.wizapp.adapters.SelectedActivityAdapter;
import com.elbedex.wizapp.apiClients.ApiClient;
import com.elbedex.wizapp.apiClients.AppConstants;
import com.elbedex.wizapp.models.ActivityFilterModel;
import com.elbedex.wizapp.models.ApiResponse;
import com.elbedex.wizapp.models.organization.User;
import com.elbedex.wizapp.models.preferences.ActivityItem;
import com.elbedex.wizapp.models.preferences.ActivityTypesResponse;
import com.elbedex.wizapp.models.preferences.PreferenceResponse;
import com.elbedex.wizapp.utils.AppPreferences;
import com.elbedex.wizapp.utils.codec.AppUtils;
import com.elbedex.wizapp.utils.ContentItem;
import com.elbedex.wizapp.utils.RecyclerItemClickListener;
import com.mixpanel.android.mpmetrics.MixpanelAPI;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Registered as the click listener for the three category buttons and both see-more rows, and as
 * the SearchView's query listener, so onClick and the onQueryText methods below receive those
 * events.
 */
public class UserActivitiesActivity extends AppCompatActivity implements View.OnClickListener,
        SearchView.OnQueryTextListener {


    /**
     * Static, so it is shared by every instance of this screen. This class only reads it:
     * filterActivities searches it by name and the selectActivity event flags items in it.
     */
    public static List<ActivityItem> allActivities = new ArrayList<>();
    /**
     * True while a next-page request from loadMoreOthers is in flight, so the scroll listener does
     * not start a second one. Each outcome of that request (success, empty page, error, failure)
     * sets it back to false.
     */
    boolean isLoadingMore = false;

    RelativeLayout quickSeeMore;
    RelativeLayout popularSeeMore;
    private TextView quickTitle, popularTitle, othersTitle, emptyText;


    /**
     * One adapter per section. quickAdapter and popularAdapter start as placeholders in onCreate
     * and are replaced by bindPreferences once data arrives; othersAdapter is rebuilt on every
     * bind.
     */
    private PreferencesAdapter quickAdapter, popularAdapter, othersAdapter;

    private RecyclerView popularRecycler, othersRecycler;



    private RelativeLayout horizontalLayout, aboveLayout, loadingLayout, socialLayout,
            academicLayout, actionLayout, doneLayout;
    Button academicButton, actionButton, socialButton;
    ImageButton doneButton, backButton;
    private RecyclerView horizontalRecycler, filterRecycler;

    SearchView searchView;

    private RelativeLayout secondLayout;
    private ProgressDialog progressDialog;
    private AppPreferences preferenceManager;
    private RecyclerView gamesRecycler;

    private EditText searchInput;

    private ScrollView placeholderScroll;

    SelectedActivityAdapter horizontalAdapter;

    ActivityFilterAdapter activityTypeAdapter;
    /**
     * Ids of the activities the user has picked. markSelected uses it to set the selected flag on
     * items in freshly loaded lists, and the toggle methods and the unSelectActivity event add or
     * remove ids.
     */
    public List<Integer> selectedIds = new ArrayList<>();

    private NestedScrollView nestedScroll;

    /**
     * -1 means no activity-type filter: requests go to getAllPreferences and the quick section is
     * shown. Any other value is sent to getPreferences and hides the quick section.
     */
    private int selectedTypeId = -1;
    /**
     * Set to true only in filterActivities, when the stored user id equals the userId extra, and
     * passed to every PreferencesAdapter built afterwards.
     */
    private boolean isOwnProfile = false;
    /**
     * How many quick and popular items are shown in the unfiltered view. Each see-more tap adds
     * 15, capped at the list size: 9 becomes 24, but with 20 items it is capped at 20 and the
     * see-more row is hidden.
     */
    int quickLimit = 9, popularLimit = 9;
    /**
     * The lists actually bound to the section adapters. The toggle methods index them by adapter
     * position, while preferences keeps the full lists that are searched by id.
     */
    private List<ActivityItem> quickList = new ArrayList<>();
    private List<ActivityItem> othersList = new ArrayList<>();
    private List<ActivityItem> popularList = new ArrayList<>();


    /**
     * The profile owner's id, read from the "userid" extra in init and compared with the stored
     * user id in filterActivities.
     */
    private int userId = 0;

    private boolean needsRefresh = false;

    /**
     * Flags for the three category buttons. onClick keeps at most one of them true: choosing one
     * clears the other two, and choosing the current one clears it.
     */
    private boolean academicSelected = false, actionSelected = false, socialSelected = false;

    /**
     * The activities shown in the horizontal strip, in the order they were picked. This order is
     * also the order of ids sent by uploadSelectedActivities. An initial bind replaces it with the
     * server's selected list when that list is non-empty.
     */
    List<ActivityItem> selectedActivities = new ArrayList<>();

    List<ActivityFilterModel> activityTypes = new ArrayList<>();

    /**
     * Data of the last successful response. bindPreferences, loadMoreOthers, the toggle methods
     * and the see-more handler all read and change this one object.
     */
    public PreferenceResponse preferences = new PreferenceResponse();

    /**
     * The current search text. When it is non-empty, bindPreferences hides the quick and popular
     * sections and loadPreferences may show the empty text; it is also sent with every request.
     */
    private String searchQuery = "";

    /**
     * Holds the most recent preferences request; loadPreferences and loadMoreOthers overwrite it
     * each time they start one.
     */
    Call<ActivityTypesResponse> activitiesCall;

    /**
     * Read from the "friendstatus" extra and replaced by the activityrefresh event; passed to each
     * adapter.
     */
    private int friendStatus = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_activity);
        // init has to come first: it finds the views and creates preferenceManager and the filter
        // adapter that the following lines use.
        init();
        // Placeholders so that quickAdapter and popularAdapter are not null if filterActivities or
        // "see more" runs before the first bind replaces them.
        quickAdapter = new PreferencesAdapter();
        popularAdapter = new PreferencesAdapter();

        // Shows the cached activity-type filters at once, before the first response arrives; the
        // response later replaces both the list and the adapter.
        if (preferenceManager.getPostPreferenceFilter() != null &&
                preferenceManager.getPostPreferenceFilter().size() != 0) {
            activityTypes = preferenceManager.getPostPreferenceFilter();
            activityTypeAdapter.updateFilters(activityTypes);
        }

        // The cached data carries the language it was saved under, and a successful load stores
        // the current language. When the two differ, the loading overlay gets a white background.
        if (!preferenceManager.getPreferencesLanguage().equals(preferenceManager.getSelectedLanguage())) {
            loadingLayout.setBackgroundColor(getResources().getColor(R.color.white));
        }

        // The initial load is the only one that builds the filter adapter from the server's types
        // and reads the server's list of already-selected activities.
        loadPreferences(true);
    }

    /**
     * Fetches the first page for the current type filter and search text. On an OK status it
     * stores the data in preferences and then either shows the empty text or calls
     * bindPreferences. isInitial is passed on to bindPreferences.
     */
    private void loadPreferences(boolean isInitial) {
        String filterid = "";
        // Without a network connection, only a toast is shown; the overlay is not made visible and
        // nothing is requested.
        if (AppUtils.isNetworkAvailable(this)) {
            loadingLayout.setVisibility(View.VISIBLE);
            if (selectedTypeId == -1) {
                activitiesCall = ApiClient
                        .getAuthenticatedApi().getAllPreferences(filterid, "51", searchQuery);
            } else {
                activitiesCall = ApiClient
                        .getAuthenticatedApi().getPreferences(filterid, "51", selectedTypeId + "",
                                searchQuery);
            }
            activitiesCall.enqueue(new Callback<ActivityTypesResponse>() {
                @Override
                public void onResponse(Call<ActivityTypesResponse> call, final Response<ActivityTypesResponse> response) {
                    // Any exception thrown while handling the response is caught by the outer
                    // catch and ignored, leaving the views as they were at that point.
                    try {
                        loadingLayout.setVisibility(View.GONE);
                        // The placeholder scroll is only needed until the first response; an
                        // exception from hiding it is ignored so the rest of the handling still
                        // runs.
                        try {
                            placeholderScroll.setVisibility(View.GONE);
                        } catch (Exception error) {

                        }
                        // Status checks rely on response.body() being present. A missing body
                        // shows a toast and returns, after the overlay has already been hidden.
                        if (response.body() == null) {
                            Toast.makeText(UserActivitiesActivity.this, getString(R.string.conn_timeout), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        int code = response.body().getStatus();
                        // The status compared here comes from the response body, not from the HTTP
                        // status line.
                        if (AppConstants.HTTP_OK == code) {
                            preferences = response.body().getData();
                            // Only the initial unfiltered load replaces the filter list and
                            // rebuilds its adapter. Later loads keep activityTypes, whose selected
                            // flags record which filter chip the user tapped.
                            if (isInitial == true && selectedTypeId == -1) {
                                activityTypes = response.body().getData().getActivityType();
                                activityTypeAdapter = new ActivityFilterAdapter(UserActivitiesActivity.this,
                                        activityTypes, "coach");
                                filterRecycler.setAdapter(activityTypeAdapter);
                            }
                            // The empty state is shown only when a search is active and the
                            // returned others list is present but empty. Example: query "xyz" with
                            // 0 others shows the text, while an empty query with 0 others still
                            // binds.
                            if (!searchQuery.equals("") && preferences.getOtherPreferencesActivity() != null && preferences.getOtherPreferencesActivity().size()
                                    == 0) {

                                emptyText.setVisibility(View.VISIBLE);
                                nestedScroll.setVisibility(View.GONE);
                            } else {
                                emptyText.setVisibility(View.GONE);
                                nestedScroll.setVisibility(View.VISIBLE);
                                // Caches the filter list and records the language they were loaded
                                // in; onCreate reads both on the next launch.
                                preferenceManager.setPostPreferenceFilter(response.body().getData().getActivityType());
                                preferenceManager.setPreferencesLanguage(preferenceManager.getSelectedLanguage());

                                bindPreferences(isInitial);
                            }

                        } else {

                            // A non-OK status shows the server's message and leaves the current
                            // lists bound.
                            Toast.makeText(UserActivitiesActivity.this,
                                    response.body().getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception error) {

                    }
                }

                @Override
                public void onFailure(Call<ActivityTypesResponse> call, Throwable t) {
                    // This path never shows progressDialog; it still dismisses it and hides the
                    // overlay before the toast.
                    loadingLayout.setVisibility(View.GONE);
                    progressDialog.dismiss();
                    Toast.makeText(UserActivitiesActivity.this, getString(R.string.conn_timeout), Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            Toast.makeText(this, getString(R.string.networknotavail), Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Requests the next page of the others section, appends it to the list already held in
     * preferences and refreshes the others adapter and title. Only the scroll listener calls it,
     * and only when isLoadingMore is false and the others list is non-empty.
     */
    private void loadMoreOthers() {
        isLoadingMore = true;
        loadingLayout.setVisibility(View.VISIBLE);
        // This is the same list object held by preferences; its size is sent as the offset, so
        // with 20 items loaded the request carries "20".
        List<ActivityItem> list = preferences.getOtherPreferencesActivity();
        // the current size of the list is the offset of the next page
        if (selectedTypeId == -1) {
            activitiesCall = ApiClient
                    .getAuthenticatedApi().getAllPreferences(list.size() + "", "51", searchQuery);
        } else {
            activitiesCall = ApiClient
                    .getAuthenticatedApi().getPreferences(list.size() + "", "51", selectedTypeId + "",
                            searchQuery);
        }
        activitiesCall.enqueue(new Callback<ActivityTypesResponse>() {
            @Override
            public void onResponse(Call<ActivityTypesResponse> call, final Response<ActivityTypesResponse> response) {
                try {

                    loadingLayout.setVisibility(View.GONE);
                    isLoadingMore = false;
                    // A missing body throws here; the catch below clears isLoadingMore and hides
                    // the overlay.
                    int code = response.body().getStatus();
                    if (AppConstants.HTTP_OK == code) {

                        List<ActivityItem> activities = preferences.getOtherPreferencesActivity();

                        // An empty or missing page ends the request quietly. isLoadingMore is
                        // already false, so the next time the user reaches the bottom, the same
                        // offset is requested again.
                        if (response.body().getData().getOtherPreferencesActivity() != null &&
                                response.body().getData().getOtherPreferencesActivity().size() != 0) {

                        } else {
                            return;
                        }

                        // Items are flagged against selectedIds before they are appended. Because
                        // activities is the list held by preferences, the next offset grows by the
                        // page size.
                        activities.addAll(markSelected(response.body().getData().getOtherPreferencesActivity()));
                        othersList = activities;
                        // updateAdapter hands the same list to othersAdapter and returns it, so
                        // othersList and the adapter keep sharing one list.
                        othersList = updateAdapter(othersAdapter, othersList);
                        if (othersList != null && othersList.size() != 0) {
                            // With a type filter, the title counts the items loaded so far, for
                            // example "Others (35)" after 35 items. Without one, it uses the
                            // server's others_count.
                            if (selectedTypeId != -1) {
                                othersTitle.setText(getString(R.string.others) + " (" + othersList.size() + ")");
                            } else {
                                othersTitle.setText(getString(R.string.others) + " (" +
                                        preferences.getOthers_count() + ")");
                            }
                        } else {
                            othersTitle.setText(getString(R.string.others) + " (0)");
                        }
                    } else {
                        AppUtils.showMessage(UserActivitiesActivity.this, response.body().getMessage());
                    }
                    loadingLayout.setVisibility(View.GONE);
                } catch (Exception error) {
                    loadingLayout.setVisibility(View.GONE);
                    isLoadingMore = false;
                }
            }

            @Override
            public void onFailure(Call<ActivityTypesResponse> call, Throwable t) {
                isLoadingMore = false;
                AppUtils.showMessage(UserActivitiesActivity.this, getString(R.string.conn_timeout));
                loadingLayout.setVisibility(View.GONE);
            }
        });
    }


    /**
     * Gives the list to the adapter and returns the same list, so callers can keep it as the
     * section's bound list in one statement.
     */
    private List<ActivityItem> updateAdapter(PreferencesAdapter adapter,
                                             List<ActivityItem> activities) {
        adapter.setActivities(activities);
        return activities;
    }

    /**
     * Refreshes the strip and scrolls to the newest item. The layout is made visible only when the
     * count has just reached 1; for larger counts it is already visible.
     */
    void updateHorizontalSelection() {
        horizontalAdapter.updateActivities(selectedActivities);
        horizontalRecycler.scrollToPosition(selectedActivities.size() - 1);
        if (selectedActivities != null && selectedActivities.size() == 1) {
            horizontalLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * position is the row's index in the others adapter and activityId the item to toggle. The
     * item is found by id in the full list held by preferences. Its selected flag decides the
     * direction, and the row, the selected count and the strip are updated to match.
     */
    void toggleOtherSelection(int position, int activityId) {
        try {
            List<ActivityItem> others = preferences.getOtherPreferencesActivity();
            for (int a = 0; a < others.size(); a++) {
                if (others.get(a).getActivityId() != activityId) {
                    continue;
                }
                // The id is added when selectedIds is empty or does not hold it; otherwise the
                // remove branch runs.
                if (selectedIds == null || selectedIds.size() == 0) {
                    selectedIds.add(others.get(a).getActivityId());
                } else {
                    if (selectedIds.contains(others.get(a).getActivityId())) {
                        selectedIds.remove(others.get(position).getActivityId());
                    } else {
                        selectedIds.add(others.get(a).getActivityId());
                    }
                }
                // A flag of 1 means the item is currently picked, so this branch unpicks it. Both
                // the preferences item and the bound item at position are changed, and
                // notifyItemChanged redraws only that row.
                if (others.get(a).getSelected() == 1) {
                    others.get(a).setSelected(0);
                    othersList.get(position).setSelected(0);
                    othersAdapter.notifyItemChanged(position);
                    preferences.setSelectecCount(preferences.getSelectecCount() - 1);
                    removeSelectedActivity(activityId);
                } else {
                    others.get(a).setSelected(1);
                    othersList.get(position).setSelected(1);
                    othersAdapter.notifyItemChanged(position);
                    preferences.setSelectecCount(preferences.getSelectecCount() + 1);

                    // The object from the full list itself is added to the strip, so later flag
                    // changes on it are visible through selectedActivities as well.
                    selectedActivities.add(others.get(a));
                    updateHorizontalSelection();
                }
                // Stops at the first item with this id, so only one entry per tap is toggled.
                break;
            }

            // Writes the list back into preferences; the list is the same one read at the start of
            // the method.
            preferences.setOtherPreferencesActivity(others);
        } catch (Exception error) {

        }
    }

    /**
     * Same steps as toggleOtherSelection, applied to the popular list in preferences, popularList
     * and popularAdapter.
     */
    void togglePopularSelection(int position, int activityId) {
        try {
            List<ActivityItem> popular = preferences.getPopularPreferencesActivity();
            for (int a = 0; a < popular.size(); a++) {
                if (popular.get(a).getActivityId() != activityId) {
                    continue;
                }
                if (selectedIds == null || selectedIds.size() == 0) {
                    selectedIds.add(popular.get(a).getActivityId());
                } else {
                    if (selectedIds.contains(popular.get(a).getActivityId())) {
                        selectedIds.remove(popular.get(a).getActivityId());
                    } else {
                        selectedIds.add(popular.get(a).getActivityId());
                    }
                }
                if (popular.get(a).getSelected() == 1) {
                    popular.get(a).setSelected(0);
                    popularList.get(position).setSelected(0);
                    popularAdapter.notifyItemChanged(position);
                    preferences.setSelectecCount(preferences.getSelectecCount() - 1);
                    removeSelectedActivity(activityId);
                } else {
                    popular.get(a).setSelected(1);
                    popularList.get(position).setSelected(1);
                    popularAdapter.notifyItemChanged(position);
                    preferences.setSelectecCount(preferences.getSelectecCount() + 1);
                    selectedActivities.add(popular.get(a));
                    updateHorizontalSelection();
                }
                break;
            }
            preferences.setPopularPreferencesActivity(popular);
        } catch (Exception error) {

        }
    }

    /**
     * Same steps as the other toggles, applied to the quick list. It writes the list back and
     * returns on the first match instead of breaking out of the loop.
     */
    void toggleQuickSelection(int position, int activityId) {
        try {
            List<ActivityItem> quick = preferences.getQuickPreferencesActivity();
            for (int a = 0; a < quick.size(); a++) {
                if (quick.get(a).getActivityId() != activityId) {
                    continue;
                }
                if (selectedIds == null || selectedIds.size() == 0) {
                    selectedIds.add(quick.get(a).getActivityId());
                } else {
                    if (selectedIds.contains(quick.get(a).getActivityId())) {
                        selectedIds.remove(quick.get(a).getActivityId());
                    } else {
                        selectedIds.add(quick.get(a).getActivityId());
                    }
                }
                if (quick.get(a).getSelected() == 1) {
                    quick.get(a).setSelected(0);
                    quickList.get(position).setSelected(0);
                    quickAdapter.notifyItemChanged(position);
                    preferences.setSelectecCount(preferences.getSelectecCount() - 1);
                    removeSelectedActivity(activityId);
                } else {
                    quick.get(a).setSelected(1);
                    quickList.get(position).setSelected(1);
                    quickAdapter.notifyItemChanged(position);
                    preferences.setSelectecCount(preferences.getSelectecCount() + 1);
                    selectedActivities.add(quick.get(a));
                    updateHorizontalSelection();
                }
                preferences.setQuickPreferencesActivity(quick);
                return;
            }
        } catch (Exception error) {

        }
    }


    /**
     * Sends the picked ids as one comma-separated string, for example "4,9,12" for three items.
     * With nothing picked, an empty string is still sent. On an OK status it updates the stored
     * user, records tracking events and closes the screen.
     */
    void uploadSelectedActivities() {
        String selectedString = "";
        if (selectedActivities != null && selectedActivities.size() != 0) {
            for (int i = 0; i < selectedActivities.size(); i++) {
                if (i == 0) {
                    selectedString += selectedActivities.get(i).getActivityId();
                } else {
                    selectedString += "," + selectedActivities.get(i).getActivityId();
                }
            }
        }
        // Shown here and dismissed in both callbacks, so the user cannot start a second upload
        // while one is running.
        progressDialog.show();
        Call<ApiResponse> call = ApiClient
                .getAuthenticatedApi().uploadActivities(selectedString);
        call.enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, final Response<ApiResponse> response) {
                try {
                    progressDialog.dismiss();
                    int code = response.body().getStatus();
                    if (AppConstants.HTTP_OK == code) {

                        // Replaces the stored user's selected preferences with the current ids, in
                        // strip order, so other screens reading the stored user see the new set.
                        User user = preferenceManager.getStoredUserLoginDetail();

                        user.setSelectedPreferences(new ArrayList<Integer>());

                        for (int i = 0; i < selectedActivities.size(); i++) {

                            user.getSelectedPreferences().add(selectedActivities.get(i).getActivityId());
                        }
                        preferenceManager.setStoredUserLoginDetail(user);

                        // Compares the new selection with the selected list in the data model that
                        // bindPreferences stored. Example: stored {1, 2} and current {2, 5} send
                        // "5" as Preferences Added and "1" as Preferences Deleted. An event is
                        // sent only when its string is non-empty, and any failure here is ignored
                        // so closing still happens.
                        try {
                            //preference tracking started
                            List<Integer> exisitingPreferences =
                                    new ArrayList<>();
                            for (ActivityItem item : preferenceManager.getPreferencesDataModel().getSelected_preferences_activity()) {
                                exisitingPreferences.add(item.getActivityId());
                            }
                            String addedPreferences = "";
                            for (ActivityItem item : selectedActivities) {
                                if (!exisitingPreferences.contains(item.getActivityId())) {
                                    if (addedPreferences.isEmpty()) {
                                        addedPreferences = item.getActivityId() + "";
                                    } else {
                                        addedPreferences += "," + item.getActivityId();
                                    }
                                }
                            }
                            if (!addedPreferences.isEmpty()) {
                                JSONObject properties = new JSONObject();
                                properties.put("preferences", addedPreferences);
                                MixpanelAPI.getInstance(UserActivitiesActivity.this, "MIXPANEL_TOKEN_PLACEHOLDER").track("Preferences Added", properties);
                            }


                            List<Integer> newSelectedPreferences = new ArrayList<>();
                            for (ActivityItem item : selectedActivities) {
                                newSelectedPreferences.add(item.getActivityId());
                            }
                            String excludedPreferences = "";
                            for (ActivityItem item : preferenceManager.getPreferencesDataModel().getSelected_preferences_activity()) {
                                if (!newSelectedPreferences.contains(item.getActivityId())) {
                                    if (excludedPreferences.isEmpty()) {
                                        excludedPreferences = item.getActivityId() + "";
                                    } else {
                                        excludedPreferences += "," + item.getActivityId();
                                    }
                                }
                            }
                            if (!excludedPreferences.isEmpty()) {
                                JSONObject properties = new JSONObject();
                                properties.put("preferences", excludedPreferences);
                                MixpanelAPI.getInstance(UserActivitiesActivity.this, "MIXPANEL_TOKEN_PLACEHOLDER").track("Preferences Deleted", properties);
                            }

                        } catch (Exception error) {
                        }

                        //preference tracking ended

                        try {
                            // The "from" extra names the launching screen; for "nearbyfragment" a
                            // refresh event is posted before closing. If the extra is missing, the
                            // exception is caught and the screen stays open.
                            String value = getIntent().getExtras().getString("from");

                            if (value.equals("nearbyfragment")) {
                                ContentItem ci = new ContentItem("refreshpeoplenearbyscreen");
                                EventBus.getDefault().post(ci);
                            }
                            finish();
                            AppUtils.finishWithAnimation(UserActivitiesActivity.this);
                            overridePendingTransition(R.anim.exit, R.anim.slide_out_right);
                        } catch (Exception error) {

                        }

                    } else {
                        Toast.makeText(UserActivitiesActivity.this, response.body().getMessage(),
                                Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception error) {

                }
            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                progressDialog.dismiss();
                Toast.makeText(UserActivitiesActivity.this, getString(R.string.conn_timeout),
                        Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * Filters allActivities on the device with a case-insensitive substring match on the name, for
     * example "ten" matches "Table Tennis". Blank text keeps every activity. No server request is
     * made.
     */
    void filterActivities(String text) {
        List<ActivityItem> filteredActivities = new ArrayList<>();
        if (text.trim().equals("")) {
            filteredActivities = allActivities;
        } else {
            for (ActivityItem activity : allActivities) {
                String filterKey = text.toLowerCase();
                if (activity.getActivityName() != null) {
                    String title = activity.getActivityName().toLowerCase();
                    if (title.contains(filterKey)) {
                        filteredActivities.add(activity);
                    }
                }
            }
        }

        if (preferenceManager.getUserId() == userId) {
            isOwnProfile = true;
        }
        // Whitespace-only text keeps every activity above, but it still takes the setActivities
        // branch here, because only exactly empty text builds a new adapter.
        if (text.equals("")) {
            quickAdapter = new PreferencesAdapter(this, filteredActivities,
                    friendStatus, isOwnProfile, selectedActivities, true,
                    selectedTypeId, getSupportFragmentManager(), "quick");
        } else {
            quickAdapter.setActivities(filteredActivities);
        }

        // The quick recycler is re-attached in both branches, so it shows whichever quickAdapter
        // is current.
        gamesRecycler.setAdapter(quickAdapter);


    }

    /**
     * Removes the first strip item with this id, refreshes the strip and hides it when nothing is
     * left. It is called by the toggles when unpicking and by the unSelectActivity event.
     */
    void removeSelectedActivity(int activityId) {
        if (selectedActivities != null && selectedActivities.size() != 0) {
            for (int i = 0; i < selectedActivities.size(); i++) {
                if (selectedActivities.get(i).getActivityId() == activityId) {
                    selectedActivities.remove(i);
                    break;
                }
            }
        }
        horizontalAdapter.updateActivities(selectedActivities);
        if (selectedActivities.size() == 0) {
            horizontalLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Builds all three sections from preferences. An initial bind takes the server's selected list
     * as the current selection. Later binds re-flag fresh items from selectedIds. Each section
     * title, adapter and visibility is then set for the current filter and search state.
     */
    void bindPreferences(boolean isInitial) {
        preferenceManager.setPostPreferenceFilter(preferences.getActivityType());
        if (isInitial) {
            activityTypes = preferences.getActivityType();
            activityTypeAdapter.updateFilters(activityTypes);
            // When the server returns no selected items, selectedActivities and the empty strip
            // adapter created in init are kept as they are.
            if (preferences.getSelected_preferences_activity() != null && preferences.getSelected_preferences_activity().size() != 0) {
                selectedActivities = preferences.getSelected_preferences_activity();
                horizontalAdapter = new SelectedActivityAdapter(selectedActivities, this, "select");
                horizontalRecycler.setAdapter(horizontalAdapter);
                horizontalLayout.setVisibility(View.VISIBLE);
                // selectedIds is rebuilt from the server's list so it matches the strip exactly.
                selectedIds.clear();
                for (int a = 0; a < selectedActivities.size(); a++) {
                    selectedIds.add(selectedActivities.get(a).getActivityId());
                }
            }

        }
        if (!isInitial) {
            // Fresh lists come from the server, so picks made on this screen are re-applied by id.
            // markSelected only sets flags to 1 and never clears them.
            if (selectedIds != null && selectedIds.size() != 0) {
                List<ActivityItem> quick = markSelected(preferences.getQuickPreferencesActivity());
                preferences.setQuickPreferencesActivity(quick);

                List<ActivityItem> popular = markSelected(preferences.getPopularPreferencesActivity());
                preferences.setPopularPreferencesActivity(popular);

                List<ActivityItem> others = markSelected(preferences.getOtherPreferencesActivity());
                preferences.setOtherPreferencesActivity(others);
            }
        }
        // Each bound list defaults to the full section list. Only the unfiltered, non-initial
        // branch below cuts quick and popular down to their limits.
        quickList = preferences.getQuickPreferencesActivity();
        popularList = preferences.getPopularPreferencesActivity();
        othersList = preferences.getOtherPreferencesActivity();

        popularTitle.setVisibility(View.VISIBLE);

        popularSeeMore.setVisibility(View.VISIBLE);
        // On the initial bind the titles use the server's counts and the quick and popular
        // adapters below receive the full lists.
        if (isInitial) {
            quickTitle.setText(getString(R.string.quick_selection) + " (" + preferences.getQuick_count() + ")");

            popularTitle.setText(getString(R.string.popular) + " (" + preferences.getPopular_count() + ")");
        } else {
            // Unfiltered reload: only the first popularLimit and quickLimit items are shown.
            // Example: with a limit of 24, a list of 30 shows 24, while a list of 10 shows all 10.
            if (selectedTypeId == -1) {
                gamesRecycler.setVisibility(View.VISIBLE);
                quickSeeMore.setVisibility(View.VISIBLE);
                quickTitle.setVisibility(View.VISIBLE);
                // subList(0, limit) is capped at the list size. The views it returns are backed
                // by the lists in preferences.
                popularList = updateAdapter(popularAdapter, preferences.getPopularPreferencesActivity().subList(0, Math.min(popularLimit, preferences.getPopularPreferencesActivity().size())));

                quickList = updateAdapter(quickAdapter, preferences.getQuickPreferencesActivity().subList(0, Math.min(quickLimit, preferences.getQuickPreferencesActivity().size())));
                popularTitle.setText(getString(R.string.popular) + " (" + preferences.getPopular_count() + ")");
            } else {
                gamesRecycler.setVisibility(View.GONE);
                quickSeeMore.setVisibility(View.GONE);
                quickTitle.setVisibility(View.GONE);
                popularList = updateAdapter(popularAdapter, preferences.getPopularPreferencesActivity());
                popularTitle.setText(getString(R.string.popular) + " (" + popularList.size() + ")");
            }

        }

        // The others title always uses the server's count here; loadMoreOthers switches to the
        // loaded size while a type filter is active.
        othersTitle.setText(getString(R.string.others) + " (" + preferences.getOthers_count() + ")");

        // The popular adapter is rebuilt only when there is data; with an empty list, the previous
        // adapter stays attached.
        if (preferences.getPopularPreferencesActivity() != null &&
                preferences.getPopularPreferencesActivity().size() != 0) {

            popularAdapter = new PreferencesAdapter(this, popularList, friendStatus, isOwnProfile,
                    selectedActivities, true, selectedTypeId, getSupportFragmentManager(), "popular");
            popularRecycler.setAdapter(popularAdapter);
        }


        // The others adapter is rebuilt on every bind, even for an empty list, so old rows never
        // remain after a filter or search change.
        othersAdapter = new PreferencesAdapter(this, preferences.getOtherPreferencesActivity(),
                friendStatus, isOwnProfile, selectedActivities, true, selectedTypeId, getSupportFragmentManager(), "other");
        othersRecycler.setAdapter(othersAdapter);

        // Like popular, the quick adapter is replaced only when quickList has items.
        if (quickList != null && quickList.size() != 0) {
            quickAdapter = new PreferencesAdapter(this, quickList, friendStatus,
                    isOwnProfile, selectedActivities, true, selectedTypeId, getSupportFragmentManager(), "quick");
            gamesRecycler.setAdapter(quickAdapter);
        }


        // Stores the whole response. uploadSelectedActivities later reads its selected list to
        // work out which preferences were added or removed.
        preferenceManager.setPreferencesDataModel(preferences);

        // These visibility rules run last and override the earlier settings: a type filter hides
        // the quick section, and no filter shows it.
        if (selectedTypeId != -1) {
            quickSeeMore.setVisibility(View.GONE);
            quickTitle.setVisibility(View.GONE);
            gamesRecycler.setVisibility(View.GONE);
        } else {
            quickSeeMore.setVisibility(View.VISIBLE);
            quickTitle.setVisibility(View.VISIBLE);
            gamesRecycler.setVisibility(View.VISIBLE);

        }

        // During a search only the others section stays visible; both quick and popular, with
        // their titles and see-more rows, are hidden.
        if (!searchQuery.equals("")) {
            quickSeeMore.setVisibility(View.GONE);
            quickTitle.setVisibility(View.GONE);
            gamesRecycler.setVisibility(View.GONE);
            popularSeeMore.setVisibility(View.GONE);
            popularTitle.setVisibility(View.GONE);
            popularRecycler.setVisibility(View.GONE);
        } else {
            popularRecycler.setVisibility(View.VISIBLE);

        }

    }

    /**
     * Returns a new list holding the same item objects, with the flag set to 1 on each item whose
     * id is in selectedIds. Example: selectedIds [3, 7] and items 3, 5, 7 flag 3 and 7 and leave 5
     * as it was.
     */
    List<ActivityItem> markSelected(List<ActivityItem> activities) {
        List<ActivityItem> selections = new ArrayList<>();
        for (ActivityItem item : activities) {
            if (selectedIds.contains(item.getActivityId())) {
                item.setSelected(1);
            }
            selections.add(item);
        }
        return selections;
    }

    /**
     * Finds the views, creates preferenceManager, the progress dialog and the placeholder
     * adapters, wires every listener and reads the "userid" and "friendstatus" extras. The
     * launching intent is expected to carry extras.
     */
    void init() {
        secondLayout = (RelativeLayout) findViewById(R.id.rlsecond);
        socialLayout = (RelativeLayout) findViewById(R.id.rlSocial);
        quickTitle = (TextView) findViewById(R.id.tv_quick);

        popularTitle = (TextView) findViewById(R.id.tvPopular);
        othersTitle = (TextView) findViewById(R.id.tvOthers);
        emptyText = (TextView) findViewById(R.id.tvEmpty);
        quickSeeMore = (RelativeLayout) findViewById(R.id.rlQuickSee);
        placeholderScroll = (ScrollView) findViewById(R.id.sv_placeholder);
        popularSeeMore = (RelativeLayout) findViewById(R.id.rlPopularSee);
        quickSeeMore.setOnClickListener(this);
        popularSeeMore.setOnClickListener(this);

        // Both see-more rows start hidden; bindPreferences and the filter-chip handler decide
        // later when to show them.
        quickSeeMore.setVisibility(View.GONE);
        popularSeeMore.setVisibility(View.GONE);

        preferenceManager = new AppPreferences(this);


        popularRecycler = (RecyclerView) findViewById(R.id.rcvPopular);

        othersRecycler = (RecyclerView) findViewById(R.id.rcvOthers);


        progressDialog = AppUtils.createProgressDialog(this);

        horizontalRecycler = findViewById(R.id.rcvHorizontalActivities);

        // The selected-items strip scrolls sideways. Change animations are turned off, so
        // notifying a changed row updates it in place without a change animation.
        LinearLayoutManager layoutManager0 = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
        horizontalRecycler.setLayoutManager(layoutManager0);
        horizontalRecycler.setItemAnimator(new DefaultItemAnimator());
        ((SimpleItemAnimator) horizontalRecycler.getItemAnimator()).setSupportsChangeAnimations(false);
        // Both adapters start with a null list; bindPreferences and the initial load give them
        // real data.
        horizontalAdapter = new SelectedActivityAdapter(null, this, "select");
        horizontalRecycler.setAdapter(horizontalAdapter);

        filterRecycler = (RecyclerView) findViewById(R.id.rcvFilter);
        filterRecycler.setItemAnimator(new DefaultItemAnimator());
        activityTypeAdapter = new ActivityFilterAdapter(this, null, "coach");
        filterRecycler.setAdapter(activityTypeAdapter);


        gamesRecycler = (RecyclerView) findViewById(R.id.gamesrecycler);
        academicButton = (Button) findViewById(R.id.btnAcademic);
        actionButton = (Button) findViewById(R.id.btnAction);
        socialButton = (Button) findViewById(R.id.btnSocial);
        academicLayout = (RelativeLayout) findViewById(R.id.rlAcademic);
        actionLayout = (RelativeLayout) findViewById(R.id.rlAction);
        academicButton.setOnClickListener(this);
        actionButton.setOnClickListener(this);
        socialButton.setOnClickListener(this);


        backButton = (ImageButton) findViewById(R.id.ibback);
        searchView = (SearchView) findViewById(R.id.searchView);
        ((EditText) searchView.findViewById(androidx.appcompat.R.id.search_src_text)).setHintTextColor(getResources().getColor(R.color.coach_title_text));
        ((EditText) searchView.findViewById(androidx.appcompat.R.id.search_src_text)).setTextColor(getResources().getColor(R.color.coach_title_text));
        // Opening the search box stretches it to full width, and closing it restores a 90-pixel
        // box aligned to the end with a 24-pixel end margin.
        searchView.setOnSearchClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                searchView.setLayoutParams(layoutParams);
            }
        });
        searchView.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {

                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(90, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins(0, 0, 24, 0);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_END);
                searchView.setLayoutParams(layoutParams);

                // Returning false lets SearchView carry out its own close handling after the
                // layout change.
                return false;
            }
        });
        searchView.setOnQueryTextListener(this);
        // The clear button resets the query and the stored search text, collapses the view and
        // reloads from the server without a search.
        searchView.findViewById(androidx.appcompat.R.id.search_close_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchView.clearFocus();
                searchView.setQuery("", false);
                searchQuery = "";
                searchView.setIconified(true);
                loadPreferences(false);
            }
        });
        // Leaves the screen the same way a successful upload does, posting the nearby refresh
        // event first when the screen was opened from "nearbyfragment".
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String value = getIntent().getExtras().getString("from");

                if (value.equals("nearbyfragment")) {
                    ContentItem ci = new ContentItem("refreshpeoplenearbyscreen");
                    EventBus.getDefault().post(ci);
                }
                finish();
                AppUtils.finishWithAnimation(UserActivitiesActivity.this);
                overridePendingTransition(R.anim.exit, R.anim.slide_out_right);
            }
        });
        doneLayout = (RelativeLayout) findViewById(R.id.rlDone);
        doneButton = (ImageButton) findViewById(R.id.ibDone);
        aboveLayout = (RelativeLayout) findViewById(R.id.rlabove);
        horizontalLayout = (RelativeLayout) findViewById(R.id.rlHorizontal);
        loadingLayout = (RelativeLayout) findViewById(R.id.rl_loading);
        userId = getIntent().getExtras().getInt("userid");
        friendStatus = getIntent().getExtras().getInt("friendstatus");
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a network connection, nothing is uploaded and the screen stays open with
                // a toast.
                if (AppUtils.isNetworkAvailable(UserActivitiesActivity.this)) {
                    uploadSelectedActivities();
                } else {
                    Toast.makeText(UserActivitiesActivity.this,
                            getString(R.string.networknotavail), Toast.LENGTH_SHORT).show();
                }
            }
        });
        searchInput = (EditText) findViewById(R.id.etsearch);
        // Every edit updates searchQuery and re-runs the local name filter on the quick section;
        // nothing is sent to the server from here.
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (charSequence.toString().isEmpty()) {
                    searchQuery = "";
                } else {
                    searchQuery = charSequence.toString();
                }
                filterActivities(charSequence.toString());
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }

        });

        nestedScroll = (NestedScrollView) findViewById(androidx.appcompat.R.id.scrollView);

        nestedScroll.getViewTreeObserver()
                .addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {

                    @Override
                    public void onScrollChanged() {
                        // The last child's bottom minus the visible bottom edge is zero at the
                        // very end. Example: child bottom 2400, height 800 and scrollY 1600 give 0
                        // and trigger the next page.
                        if (!isLoadingMore) {
                            View view = nestedScroll.getChildAt(nestedScroll.getChildCount() - 1);

                            int diff = (view.getBottom() - (nestedScroll.getHeight() + nestedScroll
                                    .getScrollY()));

                            // scrolled to the bottom: load the next page of other activities
                            if (diff == 0) {
                                // Paging starts only after a first page of others exists, because
                                // loadMoreOthers uses that list's size as the offset.
                                if (preferences != null &&
                                        preferences.getOtherPreferencesActivity() != null
                                        && preferences.getOtherPreferencesActivity().size() != 0) {
                                    if (AppUtils.isNetworkAvailable(UserActivitiesActivity.this)) {
                                        loadMoreOthers();
                                    } else {
                                        AppUtils.showMessage(UserActivitiesActivity.this, getString(R.string.networknotavail));
                                    }
                                }
                            }
                        }
                    }
                });

        // Tapping a filter chip scrolls to the top and clears every chip's flag, remembering which
        // one was set. A different chip becomes the type filter, and tapping the current chip
        // again removes the filter. Either way the data is reloaded from the server.
        filterRecycler.addOnItemTouchListener(
                new RecyclerItemClickListener(this, filterRecycler, new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        nestedScroll.fullScroll(ScrollView.FOCUS_UP);
                        try {
                            int lastSelected = -1;
                            for (int a = 0; a < activityTypes.size(); a++) {
                                if (activityTypes.get(a).isSelected()) {
                                    lastSelected = a;
                                }
                                activityTypes.get(a).setSelected(false);
                            }
                            try {
                                JSONObject properties = new JSONObject();
                                // Records which category was opened; a failure in tracking is
                                // ignored so filtering still proceeds.
                                properties.put("category_id", activityTypes.get(position).getActivity_type_id());
                                MixpanelAPI.getInstance(UserActivitiesActivity.this, "MIXPANEL_TOKEN_PLACEHOLDER").track("Preferences Viewed", properties);
                            } catch (Exception error) {

                            }
                            activityTypeAdapter.updateFilters(activityTypes);
                            // Example: a previously selected chip at index 2 tapped again gives
                            // lastSelected == position, so the filter is cleared; tapping index 4
                            // instead selects type 4's id.
                            if (lastSelected != position) {
                                quickSeeMore.setVisibility(View.GONE);
                                popularSeeMore.setVisibility(View.GONE);
                                activityTypes.get(position).setSelected(true);
                                selectedTypeId = activityTypes.get(position).getActivity_type_id();
                            } else {


                                // See-more is shown when the list size differs from the limit.
                                // Example: 20 quick items with a limit of 9 show it, while exactly
                                // 9 items hide it.
                                if (preferences.getQuickPreferencesActivity().size() != quickLimit) {
                                    quickSeeMore.setVisibility(View.VISIBLE);
                                } else {
                                    quickSeeMore.setVisibility(View.GONE);
                                }
                                if (preferences.getPopularPreferencesActivity().size() != popularLimit) {
                                    popularSeeMore.setVisibility(View.VISIBLE);
                                } else {
                                    popularSeeMore.setVisibility(View.GONE);
                                }

                                selectedTypeId = -1;
                            }
                            // A non-initial reload keeps the existing filter chips and the current
                            // selection.
                            loadingLayout.setVisibility(View.VISIBLE);
                            loadPreferences(false);
                        } catch (Exception error) {

                        }
                    }

                    @Override
                    public void onItemLongClick(View view, int position) {
                    }
                })
        );


    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Finishes the activity and applies the same exit animation as the back button.
        finish();
        overridePendingTransition(R.anim.exit, R.anim.slide_out_right);
    }

    /**
     * The three category buttons behave like a radio group that can also be cleared; after each
     * change the local name filter runs again with the current search text. The see-more rows grow
     * the quick or popular section by 15 items.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {


            case R.id.btnAcademic:
                if (academicSelected) {

                    academicLayout.setBackground(getResources().getDrawable(R.drawable.rounded_location));
                    academicButton.setTextColor(getResources().getColor(R.color.coach_less_black));
                    academicSelected = false;
                } else {
                    academicLayout.setBackground(getResources().getDrawable(R.drawable.rounded_view_all));
                    academicButton.setTextColor(getResources().getColor(R.color.white));
                    academicSelected = true;

                    actionLayout.setBackground(getResources().getDrawable(R.drawable.rounded_location));
                    actionButton.setTextColor(getResources().getColor(R.color.coach_less_black));
                    actionSelected = false;

                    socialLayout.setBackground(getResources().getDrawable(R.drawable.rounded_location));
                    socialButton.setTextColor(getResources().getColor(R.color.coach_less_black));
                    socialSelected = false;


                }
                filterActivities(searchView.getQuery().toString());

                break;
            case R.id.btnAction:
                if (actionSelected) {
                    actionLayout.setBackground(getResources().getDrawable(R.drawable.rounded_location));
                    actionButton.setTextColor(getResources().getColor(R.color.coach_less_black));
                    actionSelected = false;
                } else {
                    actionLayout.setBackground(getResources().getDrawable(R.drawable.rounded_view_all));
                    actionButton.setTextColor(getResources().getColor(R.color.white));
                    actionSelected = true;

                    academicLayout.setBackground(getResources().getDrawable(R.drawable.rounded_location));
                    academicButton.setTextColor(getResources().getColor(R.color.coach_less_black));
                    academicSelected = false;

                    socialLayout.setBackground(getResources().getDrawable(R.drawable.rounded_location));
                    socialButton.setTextColor(getResources().getColor(R.color.coach_less_black));
                    socialSelected = false;


                }
                filterActivities(searchView.getQuery().toString());
                break;
            case R.id.btnSocial:
                if (socialSelected) {
                    socialLayout.setBackground(getResources().getDrawable(R.drawable.rounded_location));
                    socialButton.setTextColor(getResources().getColor(R.color.coach_less_black));
                    socialSelected = false;
                } else {
                    academicLayout.setBackground(getResources().getDrawable(R.drawable.rounded_location));
                    academicButton.setTextColor(getResources().getColor(R.color.coach_less_black));
                    academicSelected = false;

                    actionLayout.setBackground(getResources().getDrawable(R.drawable.rounded_location));
                    actionButton.setTextColor(getResources().getColor(R.color.coach_less_black));
                    actionSelected = false;

                    socialLayout.setBackground(getResources().getDrawable(R.drawable.rounded_view_all));
                    socialButton.setTextColor(getResources().getColor(R.color.white));
                    socialSelected = true;


                }
                filterActivities(searchView.getQuery().toString());
                break;
            // Example: the limit goes from 9 to 24. With 20 popular items it is capped at 20, the
            // row is hidden, and the adapter receives a view of the first 20 items of the list in
            // preferences.
            case R.id.rlPopularSee:
                popularLimit = popularLimit + 15;
                if (popularLimit >= preferences.getPopularPreferencesActivity().size()) {
                    popularLimit = preferences.getPopularPreferencesActivity().size();
                    popularSeeMore.setVisibility(View.GONE);
                }
                popularAdapter.setActivities(preferences.getPopularPreferencesActivity().subList(0, popularLimit));
                break;
            case R.id.rlQuickSee:
                quickLimit = quickLimit + 15;
                if (quickLimit >= preferences.getQuickPreferencesActivity().size()) {
                    quickLimit = preferences.getQuickPreferencesActivity().size();
                    quickSeeMore.setVisibility(View.GONE);
                }
                quickAdapter.setActivities(preferences.getQuickPreferencesActivity().subList(0, quickLimit));
                break;

            default:
                break;
        }
    }


    @Override
    public void onDestroy() {
        // Paired with the registration in onStart, so events stop arriving once the screen is
        // destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }


    /**
     * Receives screen events on the main thread, posted by the section adapters, the strip and
     * other screens. Each event is chosen by item.name, and the other fields carry the section,
     * ids and positions.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ContentItem item) {
        if (item.name.equals("recreate")) {
            recreate();
        } else if (item.name.equals("itemSelectedByUser")) {

            // item.url names the section the tapped row belongs to, item.end is the row's adapter
            // position and item.position the activity id. Any other section name is ignored.
            switch (item.url) {
                case "popular":
                    togglePopularSelection(item.end, item.position);
                    break;
                case "other":
                    toggleOtherSelection(item.end, item.position);
                    break;
                case "quick":
                    toggleQuickSelection(item.end, item.position);
                    break;

            }

        } else if (item.name.equals("activityrefresh")) {
            // Reloads as an initial load with the new friend status, so the filter chips and the
            // server-side selection are rebuilt too.
            needsRefresh = true;
            friendStatus = item.kind;
            loadPreferences(true);
        } else if (item.name.equals("hidebackbuttonfromscreen")) {
            backButton.setVisibility(View.GONE);
        } else if (item.name.equals("showbackbuttononscreen")) {
            backButton.setVisibility(View.VISIBLE);
        } else if (item.name.equals("selectActivity")) {
            // item.kind carries the id. The item is flagged and appended to the strip, and the
            // strip is then shown if this made its count 1.
            int activityId = item.kind;
            for (int a = 0; a < allActivities.size(); a++) {
                if (allActivities.get(a).getActivityId() == activityId) {
                    allActivities.get(a).setSelected(1);
                    selectedActivities.add(allActivities.get(a));
                    break;
                }
            }
            horizontalAdapter.updateActivities(selectedActivities);
            horizontalRecycler.scrollToPosition(selectedActivities.size() - 1);
            if (selectedActivities != null && selectedActivities.size() == 1) {
                horizontalLayout.setVisibility(View.VISIBLE);
            }
        } else if (item.name.equals("unSelectActivity")) {
            // Here item.position is the activity id, so Integer.valueOf makes remove drop that
            // value and not an index. item.index selects the section: 1 others, 2 popular, 3
            // quick. During a search it is forced to 1, since only the others section is shown
            // then.
            int activityId = item.position;
            selectedIds.remove(Integer.valueOf(activityId));
            removeSelectedActivity(item.position);
            if (!searchQuery.equals("")) {
                item.index = 1;
            }
            switch (item.index) {
                case 1:

                    if (othersList != null && othersList.size() != 0) {
                        List<ActivityItem> others = preferences
                                .getOtherPreferencesActivity();
                        // The flag is cleared in the full list, and the bound row is then found by
                        // id and redrawn. The selected count drops by one only when the id is
                        // found.
                        for (int a = 0; a < others.size(); a++) {
                            if (others.get(a).getActivityId() == activityId) {
                                others.get(a).setSelected(0);
                                for (int b = 0; b < othersList.size(); b++) {
                                    if (othersList.get(b).getActivityId() == activityId) {
                                        othersList.get(b).setSelected(0);
                                        othersAdapter.notifyItemChanged(b);
                                        break;
                                    }
                                }
                                preferences.setSelectecCount(preferences.getSelectecCount() - 1);
                                preferences.setOtherPreferencesActivity(others);
                                break;
                            }
                        }

                    }

                    break;
                case 2:
                    if (popularList != null && popularList.size() != 0) {
                        List<ActivityItem> popular = preferences
                                .getPopularPreferencesActivity();
                        for (int a = 0; a < popular.size(); a++) {
                            if (popular.get(a).getActivityId() == activityId) {
                                popular.get(a).setSelected(0);
                                for (int b = 0; b < popularList.size(); b++) {
                                    if (popularList.get(b).getActivityId() == activityId) {
                                        popularList.get(b).setSelected(0);
                                        popularAdapter.notifyItemChanged(b);
                                        break;
                                    }
                                }
                                preferences.setSelectecCount(preferences.getSelectecCount() - 1);
                                preferences.setPopularPreferencesActivity(popular);
                                break;
                            }
                        }

                    }

                    break;
                case 3:
                    if (quickList != null && quickList.size() != 0) {
                        List<ActivityItem> quick = preferences
                                .getQuickPreferencesActivity();
                        for (int a = 0; a < quick.size(); a++) {
                            if (quick.get(a).getActivityId() == activityId) {
                                quick.get(a).setSelected(0);
                                for (int b = 0; b < quickList.size(); b++) {
                                    if (quickList.get(b).getActivityId() == activityId) {
                                        quickList.get(b).setSelected(0);
                                        quickAdapter.notifyItemChanged(b);
                                        break;
                                    }
                                }
                                preferences.setSelectecCount(preferences.getSelectecCount() - 1);
                                preferences.setQuickPreferencesActivity(quick);
                                break;
                            }
                        }

                    }

                    break;
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart runs each time the screen becomes visible, and EventBus rejects registering the
        // same subscriber twice, so registration is checked first.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }


    /**
     * Typing in the SearchView filters locally on every change; returning false lets SearchView
     * carry out its default handling.
     */
    @Override
    public boolean onQueryTextChange(String query) {
        searchQuery = query;
        filterActivities(query);
        return false;
    }

    /**
     * Submitting sends the query to the server through a non-initial reload, which, with a
     * non-empty query, hides the quick and popular sections.
     */
    @Override
    public boolean onQueryTextSubmit(String query) {
        searchQuery = query;
        loadPreferences(false);
        return false;
    }
}
