/*
 * Shows one user's brands, teams, fans or favourite events as a selectable list, chosen by the
 * "base" intent extra, and lets that user save which items are picked. onCreate calls init to bind
 * views and the session, then starts one download whose Retrofit callback splits the items by
 * their selected flag into selected and unselected lists, builds the matching adapter and sets
 * listMode. The search box and the done button both branch on listMode, so they act only on the
 * list most recently loaded. A main-thread EventBus message named "closecurrentscreen" can close
 * the screen from elsewhere.
 */
package com.elbedex.wizapp.activities;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.adapters.BrandListAdapter;
import com.elbedex.wizapp.adapters.FavouriteEventsAdapter;
import com.elbedex.wizapp.adapters.FavouriteFansAdapter;
import com.elbedex.wizapp.adapters.TeamSelectAdapter;
import com.elbedex.wizapp.apiClients.ApiClient;
import com.elbedex.wizapp.apiClients.AppConstants;
import com.elbedex.wizapp.models.Brand;
import com.elbedex.wizapp.models.BrandTeamResponse;
import com.elbedex.wizapp.models.ApiResponse3;
import com.elbedex.wizapp.models.EventListResponse2;
import com.elbedex.wizapp.models.FanInfo;
import com.elbedex.wizapp.models.FanResponse;
import com.elbedex.wizapp.models.FavoriteEvent;
import com.elbedex.wizapp.models.TeamEventItem;
import com.elbedex.wizapp.utils.AppPreferences;
import com.elbedex.wizapp.utils.codec.AppUtils;
import com.elbedex.wizapp.utils.ContentItem;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BrandsEventsFansTeamsListActivity extends AppCompatActivity {
    private RecyclerView recyclerView;
    private AppPreferences session;
    private TeamSelectAdapter teamsAdapter;
    private BrandListAdapter brandsAdapter;

    private EditText searchInput;
    private FavouriteFansAdapter fansAdapter;
    private FavouriteEventsAdapter eventsAdapter;
    private TextView emptyView;
    private SwipyRefreshLayout refreshLayout;
    private Button doneButton;
    /**
     * Read from the "activityId" extra only by loadTeams and loadFans; both send it to the server
     * and pass it to their adapter.
     */
    private int activityId = 0;

    /**
     * Each pair of lists holds every item of one kind split by its selected flag: a value of 1
     * goes to the selected list and any other value to the unselected one. Searching filters only
     * the unselected list.
     */
    private List<Brand> unselectedBrands = new ArrayList<>();
    private List<Brand> selectedBrands = new ArrayList<>();

    private List<TeamEventItem> unselectedTeams = new ArrayList<>();
    private List<TeamEventItem> selectedTeams = new ArrayList<>();

    private List<FavoriteEvent> unselectedEvents = new ArrayList<>();
    private List<FavoriteEvent> selectedEvents = new ArrayList<>();

    private List<FanInfo> unselectedFans = new ArrayList<>();
    private List<FanInfo> selectedFans = new ArrayList<>();

    private RelativeLayout loadingLayout;
    private TextView titleView;
    /**
     * The "base" intent extra; it picks which kind of list this screen loads and sets its title
     * and empty text.
     */
    private String baseType = "";
    /**
     * Which list is active: 0 before any load, 1 teams, 2 brands, 3 events, 5 fans. The search
     * watcher and the done button both branch on it.
     */
    private int listMode = 0;
    /**
     * The user whose list is shown, from the "userId" extra. Comparing it with the session's user
     * decides whether the list can be edited.
     */
    private int userId = 0;

    /**
     * Closes the screen with the same slide-out animation as the back button. The transition is
     * overridden right after finish so it replaces the default exit animation.
     */
    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.exit, R.anim.slide_out_right);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teams_and_players);

        // Must run first, because it creates the session and looks up the views that every later
        // line uses.
        init();

        ((RelativeLayout) findViewById(R.id.rlabove))
                .setBackgroundColor(Color.parseColor(session.getAppColors().getMajorColor()));
        ((RelativeLayout) findViewById(R.id.rlsecond))
                .setBackgroundColor(Color.parseColor(session.getAppColors().getMajorColor()));

        // getExtras() must not be null and "base" must be present, or this line or the equals
        // calls below throw.
        baseType = getIntent().getExtras().getString("base");
        // Viewing another user's list hides the done button here, though a later successful load
        // may show it again.
        if (userId != session.getUserId()) {
            doneButton.setVisibility(View.GONE);
        }

        if (baseType.equals("favouriteevents")) {

            //No favourite events available
            emptyView.setText(getString(R.string.strnoeventavail));

            titleView.setText(getString(R.string.strevents));

            //Show events
            if (userId == session.getUserId() && session.getFavouriteEvents() != null && session.getFavouriteEvents().size() != 0) {
                // Cached events from the session appear at once, before the download.
                // showFavouriteEvents then rebuilds the lists when the server reply arrives.
                doneButton.setVisibility(View.VISIBLE);
                showFavouriteEvents(session.getFavouriteEvents());
            }

            // Download events
            if (AppUtils.isNetworkAvailable(this)) {
                // This path does not show the loading overlay; the callback only hides it.
                loadFavouriteEvents();
            } else {
                Toast.makeText(this, getString(R.string.networknotavail), Toast.LENGTH_SHORT).show();
            }

        } else if (baseType.equals("team")) {

            emptyView.setText(getString(R.string.strnoteamavailable));
            titleView.setText(getString(R.string.strteamss));

            if (AppUtils.isNetworkAvailable(this)) {
                loadTeams();
            } else {
                Toast.makeText(this, getString(R.string.networknotavail), Toast.LENGTH_SHORT).show();
            }
        } else if (baseType.equals("fan")) {

            emptyView.setText(getString(R.string.strnofanavailable));
            titleView.setText(getString(R.string.strfans));

            if (AppUtils.isNetworkAvailable(this)) {
                loadFans();
            } else {
                Toast.makeText(this, getString(R.string.networknotavail), Toast.LENGTH_SHORT).show();
            }
        } else {

            // Reached for any base value other than the three above. The cached list is shown only
            // when base is exactly "brands" and the user is the signed-in one.
            if (baseType.equals("brands") && userId == session.getUserId() && session.getBrandsList() != null && session.getBrandsList().size() != 0) {

                doneButton.setVisibility(View.VISIBLE);
                showBrands(session.getBrandsList());
            }

            if (AppUtils.isNetworkAvailable(this)) {
                // Called for any base value in this branch, but loadBrands shows the reply only
                // when base is "brands".
                loadBrands();
            } else {
                Toast.makeText(this, getString(R.string.networknotavail), Toast.LENGTH_SHORT).show();
            }
        }

        // Runs after the whole chain, so it overrides nothing set above; only "brands" gets a
        // title and empty text here.
        if (baseType.equals("brands")) {
            emptyView.setText(getString(R.string.strnobrandfound));
            titleView.setText(getString(R.string.strbrands));
        }

        // Filters live as the user types. Matching is a case-insensitive substring test on the
        // name, applied to the unselected list of whichever kind listMode names.
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (listMode == 2) // brands
                {
                    List<Brand> brands = new ArrayList<>();
                    // A blank test uses trim, but the later checks use exact equality. For "  "
                    // (two spaces) the whole unselected list is used, yet the text is not "", so
                    // the adapter gets null for the selected list and the empty text shows if the
                    // unselected list is empty.
                    if (s.toString().trim().equals("")) {
                        brands = unselectedBrands;
                    } else {
                        for (Brand bran : unselectedBrands) {
                            String brandname = bran.getBrandName().toLowerCase(), enteredtext = s.toString().toLowerCase();
                            if ((bran.getBrandName() != null) && (brandname.contains(enteredtext))) {
                                brands.add(bran);
                            }
                        }
                    }
                    // The empty text shows when no unselected item matches and either nothing is
                    // selected or a search is in progress. With an empty box and only selected
                    // items left, the list is not empty and the text stays hidden.
                    if (brands.isEmpty() && (selectedBrands.isEmpty() || !searchInput.getText().toString().equals(""))) {
                        emptyView.setVisibility(View.VISIBLE);
                    } else {
                        emptyView.setVisibility(View.GONE);
                    }
                    // Null until a brand reply with at least one item has been shown; returning
                    // here still leaves the empty-text state set above.
                    if (brandsAdapter == null) return;
                    // An empty box shows the selected items above the unselected ones. During a
                    // search null is passed, so only the matches appear.
                    if (searchInput.getText().toString().equals("")) brandsAdapter.updateBrands(selectedBrands, brands, false);
                    else brandsAdapter.updateBrands(null, brands, false);
                } else if (listMode == 1) // teams
                {
                    List<TeamEventItem> team = new ArrayList<>();
                    if (s.toString().trim().equals("")) team = unselectedTeams;
                    else {
                        for (TeamEventItem teamItem : unselectedTeams) {
                            String playername = teamItem.getTeamName().toLowerCase(), enteredtext = s.toString().toLowerCase();
                            if ((teamItem.getTeamName() != null) && (playername.contains(enteredtext))) team.add(teamItem);
                        }
                    }
                    if (team.isEmpty() && (selectedTeams.isEmpty() || !searchInput.getText().toString().equals(""))) emptyView.setVisibility(View.VISIBLE);
                    else emptyView.setVisibility(View.GONE);
                    if (teamsAdapter == null) return;
                    if (searchInput.getText().toString().equals("")) teamsAdapter.updateTeams(selectedTeams, team, false);
                    else teamsAdapter.updateTeams(null, team, false);
                } else if (listMode == 3) // events
                {
                    List<FavoriteEvent> list = new ArrayList<>();
                    if (s.toString().trim().equals("")) list = unselectedEvents;
                    else {
                        for (FavoriteEvent event : unselectedEvents) {
                            String playername = event.getFavEventName().toLowerCase(), enteredtext = s.toString().toLowerCase();
                            if ((event.getFavEventName() != null) && (playername.contains(enteredtext))) list.add(event);
                        }
                    }
                    if (list.isEmpty() && (selectedEvents.isEmpty() || !searchInput.getText().toString().equals(""))) emptyView.setVisibility(View.VISIBLE);
                    else emptyView.setVisibility(View.GONE);
                    // No null check is needed here, because init always creates eventsAdapter
                    // before any text can be typed.
                    if (searchInput.getText().toString().equals("")) eventsAdapter.setData(selectedEvents, list, false);
                    else eventsAdapter.setData(null, list, false);
                } else if (listMode == 5) // fans
                {
                    List<FanInfo> list = new ArrayList<>();
                    if (s.toString().trim().equals("")) list = unselectedFans;
                    else {
                        for (FanInfo fan : unselectedFans) {
                            String playername = fan.getFan_name().toLowerCase(), enteredtext = s.toString().toLowerCase();
                            if ((fan.getFan_name() != null) && (playername.contains(enteredtext))) list.add(fan);
                        }
                    }
                    if (list.isEmpty() && (selectedFans.isEmpty() || !searchInput.getText().toString().equals(""))) emptyView.setVisibility(View.VISIBLE);
                    else emptyView.setVisibility(View.GONE);
                    if (fansAdapter == null) return;
                    if (searchInput.getText().toString().equals("")) fansAdapter.updateFans(selectedFans, list, false);
                    else fansAdapter.updateFans(null, list, false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {}
        });
    }

    /**
     * Pairs with the registration in onStart, so the activity stops receiving bus messages once it
     * is destroyed.
     */
    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);

        super.onDestroy();
    }

    /**
     * Delivered on the main thread, so finish and the transition run safely from bus posts made on
     * any thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ContentItem item) {
        if (item.name.equals("closecurrentscreen")) {
            finish();
            overridePendingTransition(R.anim.exit, R.anim.slide_out_right);
        }
    }

    /**
     * The isRegistered check keeps a second onStart, after the screen returns from the background,
     * from registering the activity twice.
     */
    @Override
    public void onStart() {
        super.onStart();
        if ( ! EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    //load the fans for a selected activity
    private void loadFans() {
        // Shows the overlay while the request runs. Both callbacks hide it, and onFailure shows no
        // message.
        loadingLayout.setVisibility(View.VISIBLE);
        activityId = getIntent().getExtras().getInt("activityId");
        ApiClient.getAuthenticatedApi().getFanByActivity(userId, activityId).enqueue(new Callback<FanResponse>() {
            @Override
            public void onFailure(Call<FanResponse> call, Throwable t) {
                loadingLayout.setVisibility(View.GONE);
            }

            @Override
            public void onResponse(Call<FanResponse> call, Response<FanResponse> response) {

                // Any exception thrown while handling the reply shows the empty text. That includes a null
                // body, which Retrofit returns for non-2xx replies. The loading overlay is hidden
                // first, so it clears even then.
                try {
                    loadingLayout.setVisibility(View.GONE);
                    // A non-OK status shows the server message and returns before listMode is set,
                    // so search and done keep their previous mode.
                    if (response.body().getStatus() != AppConstants.HTTP_OK) {
                        AppUtils.showMessage(BrandsEventsFansTeamsListActivity.this, response.body().getMessage());
                        return;
                    }
                    // A missing or empty fan list only shows the empty text, yet listMode still
                    // becomes 5 below while fansAdapter stays null.
                    if (response.body().getData().getAll_fan() == null || response.body().getData().getAll_fan().size() == 0) {
                        emptyView.setVisibility(View.VISIBLE);
                    } else {
                        emptyView.setVisibility(View.GONE);
                        List<FanInfo> list = response.body().getData().getAll_fan();
                        // Sorts the reply list in place by name, ignoring case, so both split
                        // lists keep alphabetical order.
                        Collections.sort(list, new Comparator<FanInfo>() {
                            @Override
                            public int compare(FanInfo o1, FanInfo o2) {
                                return o1.getFan_name().compareToIgnoreCase(o2.getFan_name());
                            }
                        });
                        // Appends to the field lists instead of replacing them, unlike showBrands
                        // and showFavouriteEvents.
                        for (int processindex = 0; processindex < list.size(); processindex++) {
                            if (list.get(processindex).getSelected() == 1) selectedFans.add(list.get(processindex));
                            else unselectedFans.add(list.get(processindex));
                        }
                        doneButton.setVisibility(View.VISIBLE);
                        // The two constructor calls differ only in the boolean, which is true when
                        // the shown user is the signed-in user.
                        if (userId != session.getUserId()) {
                            fansAdapter = new FavouriteFansAdapter(BrandsEventsFansTeamsListActivity.this, selectedFans, unselectedFans, 1, false, selectedFans, activityId, response.body().getData().getUser_fav_fan());
                        } else {
                            fansAdapter = new FavouriteFansAdapter(BrandsEventsFansTeamsListActivity.this, selectedFans, unselectedFans, 1, true, selectedFans, activityId, response.body().getData().getUser_fav_fan());
                        }
                        recyclerView.setAdapter(fansAdapter);
                    }
                    // Set for both empty and non-empty replies, so the done button then calls the
                    // fans adapter.
                    listMode = 5;
                } catch (Exception ignored) {
                    emptyView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Caches the downloaded events in the session, so the next visit can show them before its own
     * download finishes.
     */
    private void loadFavouriteEvents() {
        ApiClient.getAuthenticatedApi().getFavouriteEvents(userId).enqueue(new Callback<EventListResponse2>() {
            @Override
            public void onFailure(Call<EventListResponse2> call, Throwable t) {
                loadingLayout.setVisibility(View.GONE);
            }

            @Override
            public void onResponse(Call<EventListResponse2> call, Response<EventListResponse2> response) {
                try {
                    // The loading overlay is hidden before the status is read.
                    loadingLayout.setVisibility(View.GONE);
                    // With an OK status the done button shows unless the event list is null or
                    // empty. For example, a reply with 0 events hides it again just after showing
                    // it.
                    if (response.body().getStatus() == AppConstants.HTTP_OK) {
                        doneButton.setVisibility(View.VISIBLE);
                        if (response.body().getAllEvent() == null) {
                            doneButton.setVisibility(View.GONE);
                        } else if (response.body().getAllEvent().size() == 0) {
                            doneButton.setVisibility(View.GONE);
                        }
                        //load the data which is already selected
                        showFavouriteEvents(response.body().getAllEvent());
                        // Stores the list even when it is null or empty, replacing any earlier
                        // cache.
                        session.setFavouriteEvents(response.body().getAllEvent());
                    } else {
                        Toast.makeText(BrandsEventsFansTeamsListActivity.this, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception ignored) {
                    Toast.makeText(BrandsEventsFansTeamsListActivity.this, getString(R.string.conn_timeout), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * One request serves every base value that reaches the else branch in onCreate.
     */
    private void loadBrands() {
        loadingLayout.setVisibility(View.VISIBLE);
        ApiClient.getAuthenticatedApi().getBrandTeams(userId).enqueue(new Callback<BrandTeamResponse>() {
            @Override
            public void onFailure(Call<BrandTeamResponse> call, Throwable t) {
                loadingLayout.setVisibility(View.GONE);
            }

            @Override
            public void onResponse(Call<BrandTeamResponse> call, Response<BrandTeamResponse> response) {

                try {
                    // The loading overlay is hidden before the status is read. On other statuses
                    // only the message is shown.
                    loadingLayout.setVisibility(View.GONE);
                    if (response.body().getStatus() == AppConstants.HTTP_OK) {
                        // For any other base value the reply only hides the overlay; no list is
                        // built.
                        if (baseType.equals("brands")) {
                            // Only the signed-in user's own brands go into the session cache.
                            if (userId == session.getUserId()) {
                                session.setBrandsList(response.body().getData().getAllBrand());
                            }
                            doneButton.setVisibility(View.VISIBLE);
                            //load the data which is already selected
                            showBrands(response.body().getData().getAllBrand());
                            // The null and empty checks run after showBrands, which has already
                            // shown the empty text for those cases.
                            if (response.body().getData().getAllBrand() == null) {
                                doneButton.setVisibility(View.GONE);
                            } else if (response.body().getData().getAllBrand().size() == 0) {
                                doneButton.setVisibility(View.GONE);
                            }
                        }
                    } else {
                        Toast.makeText(BrandsEventsFansTeamsListActivity.this, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception ignored) {
                    Toast.makeText(BrandsEventsFansTeamsListActivity.this, getString(R.string.conn_timeout), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    //load the teams for a selected activity
    private void loadTeams() {
        // Unlike loadFans, a failed request here also shows the timeout message.
        loadingLayout.setVisibility(View.VISIBLE);
        activityId = getIntent().getExtras().getInt("activityId");
        ApiClient.getAuthenticatedApi().getTeamByActivity(userId, activityId).enqueue(new Callback<ApiResponse3>() {
            @Override
            public void onFailure(Call<ApiResponse3> call, Throwable t) {
                loadingLayout.setVisibility(View.GONE);
                Toast.makeText(BrandsEventsFansTeamsListActivity.this, getString(R.string.conn_timeout), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(Call<ApiResponse3> call, Response<ApiResponse3> response) {

                try {
                    loadingLayout.setVisibility(View.GONE);
                    if (response.body().getStatus() != AppConstants.HTTP_OK) {
                        AppUtils.showMessage(BrandsEventsFansTeamsListActivity.this, response.body().getMessage());
                        return;
                    }
                    // A null or empty team list hides the done button. The check below then shows
                    // the empty text for the same case.
                    if (response.body().getData().getAll_team() == null) {
                        doneButton.setVisibility(View.GONE);
                    } else if (response.body().getData().getAll_team().size() == 0) {
                        doneButton.setVisibility(View.GONE);
                    }
                    if (response.body().getData().getAll_team() == null || response.body().getData().getAll_team().size() == 0) {
                        emptyView.setVisibility(View.VISIBLE);
                    } else {
                        emptyView.setVisibility(View.GONE);
                        // Teams are not sorted, so they keep the order the server sent them in.
                        for (int processindex = 0; processindex < response.body().getData().getAll_team().size(); processindex++) {
                            if (response.body().getData().getAll_team().get(processindex).getSelected() == 1)
                                selectedTeams.add(response.body().getData().getAll_team().get(processindex));
                            else unselectedTeams.add(response.body().getData().getAll_team().get(processindex));
                        }
                        doneButton.setVisibility(View.VISIBLE);
                        if (userId != session.getUserId()) {
                            teamsAdapter = new TeamSelectAdapter(BrandsEventsFansTeamsListActivity.this, selectedTeams, unselectedTeams, 1, false, selectedTeams, activityId, response.body().getData().getUser_fav_team());
                        } else {
                            teamsAdapter = new TeamSelectAdapter(BrandsEventsFansTeamsListActivity.this, selectedTeams, unselectedTeams, 1, true, selectedTeams, activityId, response.body().getData().getUser_fav_team());
                        }
                        recyclerView.setAdapter(teamsAdapter);
                    }
                    // Set even when the reply had no teams, in which case teamsAdapter stays null.
                    listMode = 1;
                } catch (Exception ignored) {
                    emptyView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Used twice on a brands screen, once for the session cache and once for the server reply. It
     * rebuilds both lists each time, so the second call does not add duplicates.
     */
    private void showBrands(List<Brand> brands) {
        if (brands == null || brands.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
            selectedBrands = new ArrayList<>();
            unselectedBrands = new ArrayList<>();
            // Sorts the passed list in place by name, ignoring case, before splitting it.
            Collections.sort(brands, new Comparator<Brand>() {
                @Override
                public int compare(Brand o1, Brand o2) {
                    return o1.getBrandName().compareToIgnoreCase(o2.getBrandName());
                }
            });

            for (int i = 0; i < brands.size(); i++) {
                if (brands.get(i).getSelected() == 1) selectedBrands.add(brands.get(i));
                else unselectedBrands.add(brands.get(i));
            }
            if (userId != session.getUserId()) {
                brandsAdapter = new BrandListAdapter(BrandsEventsFansTeamsListActivity.this, selectedBrands, unselectedBrands, 1, false, selectedBrands);
            } else {
                brandsAdapter = new BrandListAdapter(BrandsEventsFansTeamsListActivity.this, selectedBrands, unselectedBrands, 1, true, selectedBrands);
            }
            recyclerView.setAdapter(brandsAdapter);
        }
        // Set even for a null or empty list, which leaves brandsAdapter as it was.
        listMode = 2;
    }

    /**
     * Rebuilds the event lists and adapter the same way showBrands does, sorting by event name. It
     * also replaces the placeholder adapter that init created.
     */
    private void showFavouriteEvents(List<FavoriteEvent> event) {
        if (event == null || event.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            selectedEvents = new ArrayList<>();
            unselectedEvents = new ArrayList<>();
            Collections.sort(event, new Comparator<FavoriteEvent>() {
                @Override
                public int compare(FavoriteEvent o1, FavoriteEvent o2) {
                    return o1.getFavEventName().compareToIgnoreCase(o2.getFavEventName());
                }
            });

            for (int i = 0; i < event.size(); i++) {
                if (event.get(i).getSelected() == 1) {
                    selectedEvents.add(event.get(i));
                } else {
                    unselectedEvents.add(event.get(i));
                }
            }

            if (userId != session.getUserId()) {
                eventsAdapter = new FavouriteEventsAdapter(BrandsEventsFansTeamsListActivity.this, selectedEvents, unselectedEvents, 1, false, selectedEvents);
            } else {
                eventsAdapter = new FavouriteEventsAdapter(BrandsEventsFansTeamsListActivity.this, selectedEvents, unselectedEvents, 1, true, selectedEvents);
            }

            recyclerView.setAdapter(eventsAdapter);
        }

        // Set even when there are no events, so the done button then calls the placeholder
        // adapter.
        listMode = 3;
    }

    /**
     * Binds the views and listeners and reads the user id. It must run before any load method,
     * since those use session, userId and the views.
     */
    private void init() {
        // A placeholder adapter built from the context alone, so the events search and save paths
        // always have a non-null adapter before any data arrives.
        eventsAdapter = new FavouriteEventsAdapter(this);
        session = new AppPreferences(this);
        emptyView = findViewById(R.id.tvnotfound);
        searchInput = findViewById(R.id.etsearch);
        titleView = findViewById(R.id.tvtitle);
        doneButton = findViewById(R.id.btndone);
        // Hidden until a load shows it; the onCreate branches and the callbacks decide when it
        // appears.
        doneButton.setVisibility(View.GONE);
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //save the data
                AppUtils.hideKeyboard(BrandsEventsFansTeamsListActivity.this);
                // Calls the save method of the adapter that listMode names. Any other value,
                // including the starting 0, falls through to the brands adapter.
                if (listMode == 1) // for team
                    teamsAdapter.saveFavourites();
                else if (listMode == 2) // for brands
                    brandsAdapter.saveFavouriteBrands();
                else if (listMode == 3) // for events
                    eventsAdapter.onSaveClicked();
                else if (listMode == 5) // for fans
                    fansAdapter.saveFavouritesIfOnline();
                else
                    brandsAdapter.saveFavouriteBrands();
            }
        });

        // Read here rather than in onCreate, so it is set before onCreate compares it with the
        // session user.
        userId = getIntent().getExtras().getInt("userId");
        loadingLayout = findViewById(R.id.rl_loading);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView = findViewById(R.id.gamesrecycler);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(linearLayoutManager);
        refreshLayout = findViewById(R.id.swipyrefreshlayout);
        // A swipe only stops the spinner; nothing is reloaded.
        refreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                refreshLayout.setRefreshing(false);
            }
        });
        // The on-screen back arrow closes the screen with the same animation as the system back
        // button.
        findViewById(R.id.ibback).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.exit, R.anim.slide_out_right);
            }
        });
    }
}
