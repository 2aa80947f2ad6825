/*
 * Shows a screen where the user picks one activity from three server-supplied lists (quick,
 * popular and others), narrowed by an optional activity type filter and search text, then posts
 * the pick over EventBus and closes. onCreate reads the intent extras and calls init, which binds
 * the views, click listeners and empty adapters. fetchPreferences then loads data; its callback
 * stores the response in activityData and calls populateLists, which trims the quick and popular
 * lists to their limits and rebinds the adapters. Scrolling to the bottom calls loadMoreOthers,
 * which appends another page to the others list. The current selection lives in static fields that
 * every tap handler and the EventBus subscriber write.
 */
package com.elbedex.wizapp.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.SearchView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.adapters.ActivityFilterAdapter;
import com.elbedex.wizapp.adapters.PreferencesAdapter2;
import com.elbedex.wizapp.apiClients.ApiClient;
import com.elbedex.wizapp.apiClients.AppConstants;
import com.elbedex.wizapp.models.ActivityFilterModel;
import com.elbedex.wizapp.models.preferences.ActivityItem;
import com.elbedex.wizapp.models.preferences.ActivityTypesResponse;
import com.elbedex.wizapp.models.preferences.PreferenceResponse;
import com.elbedex.wizapp.utils.AppPreferences;
import com.elbedex.wizapp.utils.codec.AppUtils;
import com.elbedex.wizapp.utils.ContentItem;
import com.elbedex.wizapp.utils.RecyclerItemClickListener;
import com.facebook.shimmer.ShimmerFrameLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as the click listener for the two see-more rows and as the query listener for the search
 * box.
 */
public class SelectActivitiesActivity extends AppCompatActivity implements View.OnClickListener, SearchView.OnQueryTextListener {
    private ImageButton btnBack, addButton;
    private RecyclerView quickRecycler, popularRecycler, othersRecycler, filterRecycler;
    private SearchView searchView;
    private ProgressDialog progressDialog;
    private TextView emptyText, quickTitle, popularTitle, othersTitle;

    /**
     * Starts with no filters in init and is replaced by a new adapter on the first successful
     * unfiltered fetch.
     */
    ActivityFilterAdapter filterAdapter;

    RelativeLayout quickSeeMore, popularSeeMore, shimmerContainer, loadingLayout, contentLayout;
    private ShimmerFrameLayout shimmerLayout;
    private AppPreferences preferenceStore;
    private PreferencesAdapter2 quickAdapter, popularAdapter, othersAdapter;
    /**
     * Holds the most recent request; fetchPreferences and loadMoreOthers both overwrite it.
     */
    Call<ActivityTypesResponse> call;

    private ConstraintLayout doneLayout;

    private AppCompatImageView doneButton;

    private int currentPage = 1;

    /**
     * A value of -1 means no type filter, so the requests go to getAllPreferences; any other value
     * is sent to getPreferences as the type id.
     */
    private int selectedTypeId = -1;

    /**
     * fromScreen comes from the "from" extra and picks the header colour and exit animation;
     * "CoachExperienceFragment" selects the coach variants.
     */
    String fromScreen = "", extraText = "";
    boolean fromPackage = false;

    /**
     * Counts of items shown in the quick and popular sections; each see-more tap adds 15, capped
     * at the full list size.
     */
    int quickLimit = 9, popularLimit = 9;
    private NestedScrollView scrollView;
    private String searchQuery = "";

    /**
     * Holds the last successful response data; loadMoreOthers appends to its others list in place
     * instead of replacing it.
     */
    public PreferenceResponse activityData = new PreferenceResponse();
    /**
     * These selection fields are static, so they outlive this instance. onCreate sets the id from
     * the intent and clears name, picture and type.
     */
    public static int selectedActivityId = 0;
    public static String selectedActivityName = "";
    public static String selectedActivityPic = "";

    public static int selectedActivityType = 0;

    /**
     * quickList and popularList are subList views of the lists in activityData, and othersList is
     * the same list object as activityData's others list.
     */
    private List<ActivityItem> quickList = new ArrayList<>();
    private List<ActivityItem> othersList = new ArrayList<>();
    private List<ActivityItem> popularList = new ArrayList<>();
    public List<Integer> selectedIds = new ArrayList<>();

    /**
     * Each filter's selected flag is toggled by the filter tap handler; init loads the filters
     * from the preference cache so they appear before the network reply.
     */
    List<ActivityFilterModel> filterTypes = new ArrayList<>();

    /**
     * Set while a page request is in flight so repeated scroll events at the bottom don't start
     * duplicate requests.
     */
    boolean loadingMore = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_activities);

        selectedActivityId = getIntent().getIntExtra("selectedactivity", 0);
        selectedActivityName = "";
        selectedActivityPic = "";
        selectedActivityType = 0;
        fromScreen = getIntent().getStringExtra("from");
        fromPackage = getIntent().getBooleanExtra("fromPackage", false);

        // init must run before any fetch because the response callback uses the views and adapters
        // it creates.
        init();


        // init has already bound an adapter over quickList; this replaces it with a new adapter
        // over the same list.
        if (fromPackage) {
            quickAdapter = new PreferencesAdapter2(quickList, this);
            quickRecycler.setAdapter(quickAdapter);
        }

        if (AppUtils.isNetworkAvailable(this)) {
            // true marks the first call, so the callback builds the filter adapter from the
            // response and fills the section titles with the server counts.
            fetchPreferences(true);
        } else {
            Toast.makeText(this, getString(R.string.networknotavail), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed already finishes the activity; the steps after it only hide the
        // keyboard and choose the exit animation for the screen this one was opened from.
        super.onBackPressed();
        AppUtils.hideKeyboard(this);
        finish();
        if (fromScreen.equals("CoachExperienceFragment")) {
            overridePendingTransition(R.anim.exit, R.anim.slide_bottom);
        } else {
            overridePendingTransition(R.anim.exit, R.anim.slide_out_right);
        }
    }


    void init() {
        shimmerLayout = findViewById(R.id.shimmer);
        shimmerLayout.startShimmer();
        popularRecycler = findViewById(R.id.rcvPopular);

        othersRecycler = findViewById(R.id.rcvOthers);

        preferenceStore = new AppPreferences(this);
        loadingLayout = findViewById(R.id.rl_loading);
        contentLayout = findViewById(R.id.rlContent);
        contentLayout.setVisibility(View.GONE);

        quickTitle = findViewById(R.id.tv_quick);
        popularTitle = findViewById(R.id.tvPopular);

        othersTitle = findViewById(R.id.tvOthers);


        searchView = findViewById(R.id.searchView);

        emptyText = findViewById(R.id.tvEmpty);

        quickSeeMore = findViewById(R.id.rlQuickSee);
        popularSeeMore = findViewById(R.id.rlPopularSee);

        shimmerContainer = findViewById(R.id.rlShimmer);
        doneLayout = findViewById(R.id.rl_done);
        doneButton = findViewById(R.id.iv_done);

        quickSeeMore.setOnClickListener(this);
        popularSeeMore.setOnClickListener(this);
        doneButton.setOnClickListener(this);

        quickSeeMore.setVisibility(View.GONE);
        popularSeeMore.setVisibility(View.GONE);

        // Reads preferenceStore and fromScreen, so it must stay after preferenceStore is created
        // above.
        applyHeaderColor();
        progressDialog = AppUtils.createProgressDialog(this);

        quickRecycler = findViewById(R.id.gamesrecycler);
        btnBack = findViewById(R.id.btn_back);
        addButton = findViewById(R.id.ibaddgames);
        scrollView = findViewById(R.id.scrollView);

        // Loads the next page of other activities once the list is scrolled to the bottom
        scrollView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {

                if (!loadingMore) {
                    // The last child holds the scrolling content; diff is zero only when its
                    // bottom meets the bottom of the visible area, e.g. bottom 2000, height 800,
                    // scrollY 1200 gives 0.
                    View view = scrollView.getChildAt(scrollView.getChildCount() - 1);
                    int diff = (view.getBottom() - (scrollView.getHeight() + scrollView.getScrollY()));
                    if (diff == 0) {
                        // Paging starts only if the current others list is non-empty, so an empty
                        // first page never triggers more requests.
                        if (activityData != null && activityData.getOtherPreferencesActivity() != null && activityData.getOtherPreferencesActivity().size() != 0) {
                            if (AppUtils.isNetworkAvailable(SelectActivitiesActivity.this)) {
                                loadMoreOthers();
                            } else {
                                AppUtils.showMessage(SelectActivitiesActivity.this, getString(R.string.networknotavail));

                            }
                        }


                    }
                }
            }
        });

        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Needs both a non-zero id and a non-empty name; a tap handler sets both together.
                if (selectedActivityId != 0 && !selectedActivityName.equals("")) {
                    AppUtils.hideKeyboard(SelectActivitiesActivity.this);

                    // Two events with the same name are posted, the second also carrying the
                    // picture, so subscribers receive both; this activity's own onMessageEvent is
                    // still registered at this point and receives them too.
                    EventBus.getDefault()
                            .post(new ContentItem("newselectedactivity", selectedActivityId, selectedActivityName, selectedActivityType));
                    EventBus.getDefault()
                            .post(new ContentItem("newselectedactivity", selectedActivityId, selectedActivityName, selectedActivityType, selectedActivityPic));

                    finish();
                    overridePendingTransition(R.anim.exit, R.anim.slide_bottom);


                } else {
                    Toast.makeText(SelectActivitiesActivity.this, getString(R.string.pleaseselectactivity), Toast.LENGTH_LONG).show();
                }

            }
        });

        // Replaces the listener set on doneButton earlier in init, since a View keeps only one
        // click listener.
        doneButton.setOnClickListener(view -> {
            confirmSelection(view);
        });

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                // The keyboard is hidden only when the input method reports it is accepting text.
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm.isAcceptingText()) {
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                }
                if (fromScreen.equals("CoachExperienceFragment")) {
                    overridePendingTransition(R.anim.exit, R.anim.slide_bottom);
                } else {
                    overridePendingTransition(R.anim.exit, R.anim.slide_out_right);
                }
            }
        });

        // Bound to the still-empty quickList here; populateLists rebinds it once data arrives.
        quickAdapter = new PreferencesAdapter2(quickList, this);
        quickRecycler.setAdapter(quickAdapter);
        filterRecycler = findViewById(R.id.rcvFilter);
        filterRecycler.setItemAnimator(new DefaultItemAnimator());
        // Created with no filters; the cached filters from an earlier response are pushed in below
        // when present.
        filterAdapter = new ActivityFilterAdapter(this, null, "coach");
        filterRecycler.setAdapter(filterAdapter);
        if (preferenceStore.getPostPreferenceFilter() != null && preferenceStore.getPostPreferenceFilter().size() != 0) {
            filterTypes = preferenceStore.getPostPreferenceFilter();
            filterAdapter.updateFilters(filterTypes);
        }

        popularRecycler.addOnItemTouchListener(new RecyclerItemClickListener(this, popularRecycler, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                try {

                    List<ActivityItem> tempList = activityData.getPopularPreferencesActivity();
                    for (int i = 0; i < tempList.size(); i++) {
                        if (Objects.equals(tempList.get(i).getActivityId(), popularList.get(position).getActivityId())) {
                            selectedActivityId = tempList.get(i).getActivityId();
                            selectedActivityName = tempList.get(i).getActivityName();
                            selectedActivityPic = tempList.get(i).getActivityPic();
                            selectedActivityType = tempList.get(i).getActivityType();
                            // All three adapters are refreshed because the selection can have been
                            // shown in any section; the done bar then appears.
                            quickAdapter.notifyDataSetChanged();
                            popularAdapter.notifyDataSetChanged();
                            othersAdapter.notifyDataSetChanged();
                            doneLayout.setVisibility(View.VISIBLE);
                            break;
                        }
                    }

                } catch (Exception e) {

                }
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        }));

        quickRecycler.addOnItemTouchListener(new RecyclerItemClickListener(this, quickRecycler, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                try {

                    List<ActivityItem> tempList = activityData.getQuickPreferencesActivity();
                    for (int i = 0; i < tempList.size(); i++) {
                        if (Objects.equals(tempList.get(i).getActivityId(), quickList.get(position).getActivityId())) {
                            selectedActivityName = tempList.get(i).getActivityName();
                            selectedActivityPic = tempList.get(i).getActivityPic();
                            selectedActivityId = tempList.get(i).getActivityId();
                            selectedActivityType = tempList.get(i).getActivityType();
                            quickAdapter.notifyDataSetChanged();
                            popularAdapter.notifyDataSetChanged();
                            othersAdapter.notifyDataSetChanged();
                            doneLayout.setVisibility(View.VISIBLE);
                            break;
                        }
                    }

                } catch (Exception e) {

                }
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        }));


        othersRecycler.addOnItemTouchListener(new RecyclerItemClickListener(this, othersRecycler, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                try {

                    List<ActivityItem> tempList = activityData.getOtherPreferencesActivity();
                    for (int i = 0; i < tempList.size(); i++) {
                        if (Objects.equals(tempList.get(i).getActivityId(), othersList.get(position).getActivityId())) {
                            selectedActivityId = tempList.get(i).getActivityId();
                            selectedActivityName = tempList.get(i).getActivityName();
                            selectedActivityPic = tempList.get(i).getActivityPic();
                            selectedActivityType = tempList.get(i).getActivityType();
                            othersAdapter.notifyDataSetChanged();
                            popularAdapter.notifyDataSetChanged();
                            quickAdapter.notifyDataSetChanged();
                            doneLayout.setVisibility(View.VISIBLE);
                            break;
                        }
                    }

                } catch (Exception e) {

                }
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        }));

        // Tapping a filter selects it; tapping the selected filter again clears the filter
        filterRecycler.addOnItemTouchListener(new RecyclerItemClickListener(this, filterRecycler, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Jumps to the top so the reloaded sections start in view.
                scrollView.fullScroll(View.FOCUS_UP);
                try {
                    // Records which filter was selected before this tap and clears every flag, so
                    // at most one filter is selected afterwards.
                    int preselectionPosition = -1;
                    for (int i = 0; i < filterTypes.size(); i++) {
                        if (filterTypes.get(i).isSelected()) {
                            preselectionPosition = i;
                        }
                        filterTypes.get(i).setSelected(false);
                    }
                    filterAdapter.updateFilters(filterTypes);

                    // A different filter becomes the only selected one; tapping the selected
                    // filter again goes back to no type (-1).
                    if (preselectionPosition != position) {
                        quickSeeMore.setVisibility(View.GONE);
                        popularSeeMore.setVisibility(View.GONE);
                        filterTypes.get(position).setSelected(true);
                        selectedTypeId = filterTypes.get(position).getActivity_type_id();
                    } else {
                        // See-more is shown unless the full list size equals the current limit,
                        // e.g. 30 quick items with a limit of 9 shows it.
                        if (activityData.getQuickPreferencesActivity().size() != quickLimit) {
                            quickSeeMore.setVisibility(View.VISIBLE);
                        } else {
                            quickSeeMore.setVisibility(View.GONE);
                        }


                        if (activityData.getPopularPreferencesActivity().size() != popularLimit) {
                            popularSeeMore.setVisibility(View.VISIBLE);
                        } else {
                            popularSeeMore.setVisibility(View.GONE);
                        }

                        selectedTypeId = -1;


                    }

                    loadingLayout.setVisibility(View.VISIBLE);
                    // false sends the reply down the reload branch of populateLists, which keeps
                    // the current filter adapter.
                    fetchPreferences(false);


                } catch (Exception re) {

                }

            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        }));

        ((EditText) searchView.findViewById(androidx.appcompat.R.id.search_src_text)).setHintTextColor(getResources().getColor(R.color.lightblackstroke));
        ((EditText) searchView.findViewById(androidx.appcompat.R.id.search_src_text)).setTextColor(getResources().getColor(R.color.coach_title_text));
        searchView.setOnQueryTextListener(this);
        // Clearing the search box resets the query and reloads; any selected type filter stays in
        // effect.
        searchView.findViewById(androidx.appcompat.R.id.search_close_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchView.clearFocus();
                searchView.setQuery("", false);
                searchQuery = "";
                searchView.setIconified(true);
                fetchPreferences(false);
            }
        });


        // Created last in init; the tap handlers above only reach popularAdapter when tapped,
        // after this assignment.
        popularAdapter = new PreferencesAdapter2(popularList, this);
        popularRecycler.setAdapter(popularAdapter);

    }

    /**
     * Performs the same check and posts as the add button; the view argument is not used.
     */
    private void confirmSelection(View view) {
        if (selectedActivityId != 0 && !selectedActivityName.equals("")) {
            AppUtils.hideKeyboard(SelectActivitiesActivity.this);

            EventBus.getDefault()
                    .post(new ContentItem("newselectedactivity", selectedActivityId, selectedActivityName, selectedActivityType));
            EventBus.getDefault()
                    .post(new ContentItem("newselectedactivity", selectedActivityId, selectedActivityName, selectedActivityType, selectedActivityPic));

            finish();
            overridePendingTransition(R.anim.exit, R.anim.slide_bottom);


        } else {
            Toast.makeText(SelectActivitiesActivity.this, getString(R.string.pleaseselectactivity), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * isFirstCall is true only from onCreate and decides whether the filter list and section
     * counts are built from the response.
     */
    private void fetchPreferences(boolean isFirstCall) {
        if (AppUtils.isNetworkAvailable(this)) {
            loadingLayout.setVisibility(View.VISIBLE);
            if (selectedTypeId == -1) {
                // The first argument is empty here, while loadMoreOthers passes the number of
                // others already loaded; the second argument is the same fixed value in every
                // request.
                call = ApiClient.getAuthenticatedApi().getAllPreferences("", "51", searchQuery);
            } else {
                call = ApiClient.getAuthenticatedApi().getPreferences("", "51", selectedTypeId + "", searchQuery);
            }
            call.enqueue(new Callback<ActivityTypesResponse>() {
                @Override
                public void onResponse(Call<ActivityTypesResponse> call, Response<ActivityTypesResponse> response) {
                    try {
                        loadingLayout.setVisibility(View.GONE);
                        contentLayout.setVisibility(View.VISIBLE);
                        // The shimmer is removed in its own try block so a failure there doesn't
                        // skip processing of the response.
                        try {
                            shimmerContainer.setVisibility(View.GONE);
                            shimmerLayout.stopShimmer();
                            shimmerLayout.setVisibility(View.GONE);
                        } catch (Exception w) {

                        }
                        int responseStatus = response.body().getStatus();
                        if (AppConstants.HTTP_OK == responseStatus) {
                            activityData = response.body().getData();
                            // The filter adapter is rebuilt only on the first unfiltered call, so
                            // later reloads keep the user's filter selection.
                            if (isFirstCall && selectedTypeId == -1) {
                                filterTypes = response.body().getData().getActivityType();
                                filterAdapter = new ActivityFilterAdapter(SelectActivitiesActivity.this, filterTypes, "coach");
                                filterRecycler.setAdapter(filterAdapter);
                            }


                            // The empty message appears only for a search that returned no others;
                            // the lists are then left as they were and not rebound.
                            if (!searchQuery.equals("") && activityData.getOtherPreferencesActivity() != null && activityData.getOtherPreferencesActivity().size() == 0) {
                                emptyText.setVisibility(View.VISIBLE);
                                scrollView.setVisibility(View.GONE);
                            } else {
                                emptyText.setVisibility(View.GONE);
                                scrollView.setVisibility(View.VISIBLE);
                                // Caches the filters and the current language so a later launch
                                // can show the filters before its own request returns.
                                preferenceStore.setPostPreferenceFilter(response.body().getData().getActivityType());
                                preferenceStore.setPreferencesLanguage(preferenceStore.getSelectedLanguage());
                                populateLists(isFirstCall);
                            }

                        } else {
                            Toast.makeText(SelectActivitiesActivity.this, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception ew) {

                    }
                }

                @Override
                public void onFailure(Call<ActivityTypesResponse> call, Throwable t) {
                    // Hides the loading view so the screen doesn't stay blocked after a failed
                    // request.
                    loadingLayout.setVisibility(View.GONE);

                    progressDialog.dismiss();
                    Toast.makeText(SelectActivitiesActivity.this, getString(R.string.conn_timeout), Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            Toast.makeText(this, getString(R.string.networknotavail), Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Turns activityData into the three sections; isFirstCall separates the initial load from
     * reloads after a filter, search or clear.
     */
    void populateLists(boolean isFirstCall) {
        preferenceStore.setPostPreferenceFilter(activityData.getActivityType());
        if (isFirstCall) {
            filterTypes = activityData.getActivityType();
            filterAdapter.updateFilters(filterTypes);
        }

        // On reloads the previous selection is flagged again in each new list so the adapters can
        // show it; markSelected needs non-null lists.
        if (!isFirstCall && selectedActivityId != 0) {

            activityData.setQuickPreferencesActivity(markSelected(activityData.getQuickPreferencesActivity()));
            activityData.setPopularPreferencesActivity(markSelected(activityData.getPopularPreferencesActivity()));
            activityData.setOtherPreferencesActivity(markSelected(activityData.getOtherPreferencesActivity()));
        }


        // firstItems returns views of the full lists, e.g. 30 quick items with quickLimit 9 shows
        // the first 9.
        quickList = firstItems(activityData.getQuickPreferencesActivity(), quickLimit);
        popularList = firstItems(activityData.getPopularPreferencesActivity(), popularLimit);
        othersList = activityData.getOtherPreferencesActivity();

        // Set unconditionally here; the checks at the end hide these again for a type filter or a
        // search.
        popularTitle.setVisibility(View.VISIBLE);
        popularSeeMore.setVisibility(View.VISIBLE);
        if (isFirstCall) {
            // On the first load the titles show the server's totals rather than the lengths of the
            // trimmed lists.
            quickTitle.setText(getString(R.string.quick_selection) + " (" + AppUtils.formatCount(this, activityData.getQuick_count()) + ")");
            popularTitle.setText(getString(R.string.popular) + " (" + AppUtils.formatCount(this, activityData.getPopular_count()) + ")");
        } else {
            if (selectedTypeId == -1) {
                quickRecycler.setVisibility(View.VISIBLE);
                quickSeeMore.setVisibility(View.VISIBLE);
                quickTitle.setVisibility(View.VISIBLE);
                popularList = bindList(popularAdapter, firstItems(activityData.getPopularPreferencesActivity(), popularLimit));
                quickList = bindList(quickAdapter, firstItems(activityData.getQuickPreferencesActivity(), quickLimit));
                popularTitle.setText(getString(R.string.popular) + " (" + AppUtils.formatCount(this, activityData.getPopular_count()) + ")");
            } else {
                quickRecycler.setVisibility(View.GONE);
                quickSeeMore.setVisibility(View.GONE);
                quickTitle.setVisibility(View.GONE);
                // With a type filter active, popular is shown in full and its title counts the
                // list itself rather than the server total.
                popularList = bindList(popularAdapter, activityData.getPopularPreferencesActivity());
                popularTitle.setText(getString(R.string.popular) + " (" + AppUtils.formatCount(this, popularList.size()) + ")");
            }
        }


        othersTitle.setText(getString(R.string.others) + " (" + AppUtils.formatCount(this, activityData.getOthers_count()) + ")");
        // The bindList calls above update the existing adapters, but non-empty lists get new
        // adapters here anyway; empty lists keep the adapter bindList just updated.
        if (activityData.getPopularPreferencesActivity() != null && activityData.getPopularPreferencesActivity().size() != 0) {
            popularAdapter = new PreferencesAdapter2(popularList, this);
            popularRecycler.setAdapter(popularAdapter);
        }

        // Always rebuilt over activityData's others list, the same object loadMoreOthers later
        // appends to.
        othersAdapter = new PreferencesAdapter2(activityData.getOtherPreferencesActivity(), this);
        othersRecycler.setAdapter(othersAdapter);

        if (quickList != null && quickList.size() != 0) {
            quickAdapter = new PreferencesAdapter2(quickList, this);
            quickRecycler.setAdapter(quickAdapter);
        }


        preferenceStore.setPreferencesDataModel(activityData);
        // The quick section appears only without a type filter, and any search text also hides
        // quick and popular, leaving only the others results.
        if (selectedTypeId != -1) {
            quickSeeMore.setVisibility(View.GONE);
            quickTitle.setVisibility(View.GONE);
            quickRecycler.setVisibility(View.GONE);
        } else {
            quickSeeMore.setVisibility(View.VISIBLE);
            quickTitle.setVisibility(View.VISIBLE);
            quickRecycler.setVisibility(View.VISIBLE);
        }

        if (!searchQuery.equals("")) {
            quickSeeMore.setVisibility(View.GONE);
            quickTitle.setVisibility(View.GONE);
            quickRecycler.setVisibility(View.GONE);
            popularSeeMore.setVisibility(View.GONE);
            popularTitle.setVisibility(View.GONE);
            popularRecycler.setVisibility(View.GONE);
        } else {
            popularRecycler.setVisibility(View.VISIBLE);
        }

    }

    private void loadMoreOthers() {
        // Set before the request so the scroll listener ignores bottom hits until a reply or
        // failure clears it.
        loadingMore = true;
        loadingLayout.setVisibility(View.VISIBLE);
        List<ActivityItem> tempList = activityData.getOtherPreferencesActivity();

        if (selectedTypeId == -1) {
            // The count of loaded others is sent as the first argument, e.g. 40 loaded items gives
            // "40"; searchQuery may hold typed text that was never submitted.
            call = ApiClient.getAuthenticatedApi().getAllPreferences(tempList.size() + "", "51", searchQuery);
        } else {
            call = ApiClient.getAuthenticatedApi().getPreferences(tempList.size() + "", "51", selectedTypeId + "", searchQuery);
        }


        call.enqueue(new Callback<ActivityTypesResponse>() {
            @Override
            public void onResponse(Call<ActivityTypesResponse> call, Response<ActivityTypesResponse> response) {
                try {
                    loadingLayout.setVisibility(View.GONE);
                    loadingMore = false;
                    int responseStatus = response.body().getStatus();
                    if (AppConstants.HTTP_OK == responseStatus) {

                        List<ActivityItem> list = new ArrayList<>();

                        // This is the same list object held by activityData, so addAll grows
                        // activityData in place.
                        list = activityData.getOtherPreferencesActivity();

                        // An empty page appends nothing; loadingMore is already false, so the next
                        // scroll to the bottom asks again.
                        if (response.body().getData().getOtherPreferencesActivity() != null && response.body().getData().getOtherPreferencesActivity().size() != 0) {

                            // New items pass through markSelected so the current selection stays
                            // flagged in the appended page.
                            list.addAll(markSelected(response.body().getData().getOtherPreferencesActivity()));

                            othersList = list;
                            othersList = bindList(othersAdapter, othersList);
                            if (othersList != null && othersList.size() != 0) {
                                // With a type filter the title counts the loaded items; without
                                // one it shows the server's total for others.
                                if (selectedTypeId != -1) {
                                    othersTitle.setText(getString(R.string.others) + " (" + AppUtils.formatCount(SelectActivitiesActivity.this, othersList.size()) + ")");
                                } else {
                                    othersTitle.setText(getString(R.string.others) + " (" + AppUtils.formatCount(SelectActivitiesActivity.this, activityData.getOthers_count()) + ")");
                                }

                            } else {
                                othersTitle.setText(getString(R.string.others) + " (" + AppUtils.formatCount(SelectActivitiesActivity.this, 0L) + ")");
                            }


                        }
                    } else {
                        AppUtils.showMessage(SelectActivitiesActivity.this, response.body().getMessage());
                    }
                    loadingLayout.setVisibility(View.GONE);

                } catch (Exception e) {
                    // Clears the flag on any exception so paging can resume.
                    loadingLayout.setVisibility(View.GONE);
                    loadingMore = false;

                }
            }

            @Override
            public void onFailure(Call<ActivityTypesResponse> call, Throwable t) {
                loadingMore = false;
                AppUtils.showMessage(SelectActivitiesActivity.this, getString(R.string.conn_timeout));

                loadingLayout.setVisibility(View.GONE);

            }
        });

    }

    /**
     * Pushes the list into the adapter and returns the same reference so the caller can store it
     * in one step.
     */
    private List<ActivityItem> bindList(PreferencesAdapter2 adapter, List<ActivityItem> list) {
        adapter.setPreferences(list);
        return list;
    }

    private List<ActivityItem> firstItems(List<ActivityItem> list, int limit) {
        // Returns a subList view, not a copy; null passes through, and a limit beyond the size is
        // clamped, e.g. 5 items with limit 9 gives all 5.
        return list == null ? null : list.subList(0, Math.min(limit, list.size()));
    }


    @Override
    public void onClick(View view) {
        // Handles only the two see-more rows; taps on other views fall through the switch without
        // effect.
        switch (view.getId()) {


            case R.id.rlQuickSee:
                // Example: 30 items and a limit of 9 give 24 shown; a second tap gives 39, which
                // is clamped to 30 and hides the button.
                quickLimit = quickLimit + 15;
                if (quickLimit >= activityData.getQuickPreferencesActivity().size()) {
                    quickLimit = activityData.getQuickPreferencesActivity().size();
                    quickSeeMore.setVisibility(View.GONE);
                }
                // The limit carries over to later reloads, since populateLists trims with the same
                // field.
                quickList = bindList(quickAdapter, activityData.getQuickPreferencesActivity().subList(0, quickLimit));
                break;


            case R.id.rlPopularSee:
                popularLimit = popularLimit + 15;
                if (popularLimit >= activityData.getPopularPreferencesActivity().size()) {
                    popularLimit = activityData.getPopularPreferencesActivity().size();
                    popularSeeMore.setVisibility(View.GONE);
                }
                popularList = bindList(popularAdapter, activityData.getPopularPreferencesActivity().subList(0, popularLimit));
                break;

        }
    }

    /**
     * Returns a new list holding the same item objects; only items whose id equals
     * selectedActivityId get their flag set to 1, and no flag is cleared.
     */
    List<ActivityItem> markSelected(List<ActivityItem> list) {

        List<ActivityItem> newList = new ArrayList<>();
        for (ActivityItem model : list) {
            if (selectedActivityId == model.getActivityId()) {
                model.setSelected(1);
            }
            newList.add(model);
        }
        return newList;
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ContentItem event) {
        // "recreate" rebuilds the activity; "newselectedactivity" copies the event's count into
        // the static selected id, including for the events this activity posts itself.
        if (event.name.equals("recreate")) {

            recreate();

        } else if (event.name.equals("newselectedactivity")) {
            selectedActivityId = event.count;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart runs each time the screen returns, so the check avoids registering twice;
        // unregistration happens only in onDestroy, so events still arrive while stopped.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public boolean onQueryTextSubmit(String s) {
        searchQuery = s;
        fetchPreferences(false);
        // Returning false leaves the SearchView's default submit handling in place after the
        // reload starts.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String s) {
        // Only records the text; nothing is fetched until submit, a filter tap or paging uses it.
        searchQuery = s;
        return false;
    }

    void applyHeaderColor() {
        RelativeLayout rl = findViewById(R.id.rlabove);

        // The coach screen gets a fixed colour; otherwise the app's major colour string is parsed,
        // and Color.parseColor throws on a malformed value.
        if (fromScreen.equals("CoachExperienceFragment")) {
            rl.setBackgroundColor(getResources().getColor(R.color.level4));
        } else {
            rl.setBackgroundColor(Color.parseColor(preferenceStore.getAppColors().getMajorColor()));

        }

    }

}
