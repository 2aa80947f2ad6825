/*
 * Lists organizations from the authenticated API, filtered by the text in the search box and by an
 * optional organization type name in filterText. loadOrganizations is the only loader. Call type 1
 * replaces the list with a first page, and call type 2 appends the page after the last loaded item
 * when the list is pulled from the bottom. A new request cancels the pending one, and callbacks
 * for any request other than the current one are dropped. A type filter arrives as an "orgtype"
 * EventBus event, and the filter clear button removes it again.
 */
package com.elbedex.wizapp.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.apiClients.ApiClient;
import com.elbedex.wizapp.apiClients.AppConstants;
import com.elbedex.wizapp.adapters.FriendsAdapter3;
import com.elbedex.wizapp.models.organization.User;
import com.elbedex.wizapp.models.ActivityListResponse;
import com.elbedex.wizapp.utils.ContentItem;
import com.elbedex.wizapp.utils.AppPreferences;
import com.elbedex.wizapp.utils.codec.AppUtils;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SearchOrganizationActivity extends AppCompatActivity {
    private RecyclerView recyclerView;
    private FriendsAdapter3 adapter;
    private LinearLayoutManager layoutManager;
    private RelativeLayout loadingLayout;
    private EditText searchInput;
    private TextView emptyView;
    private AppPreferences session;
    private ImageButton backButton;
    private ImageButton filterButton, filterClearButton;
    /**
     * Holds every loaded item. It is replaced by a call type 1 response and extended by call type
     * 2 responses.
     */
    private List<User> organizations;
    /**
     * The full-screen loading layout is shown only until the first response arrives. A failed
     * request hides it but leaves this flag set.
     */
    private boolean initialLoad = true;
    /**
     * An empty string means no type filter. The value is sent with every request and decides
     * whether the clear button is shown.
     */
    private String filterText = "";
    /**
     * The latest request. Callbacks compare their call against it to ignore results from requests
     * that have since been replaced.
     */
    Call<ActivityListResponse> organizationsCall;
    /**
     * Size of the list after the last non-empty load. The item at loadedCount - 1 supplies the
     * paging cursor, so after a first page of 20 the next request passes
     * organizations.get(19).getUser_id().
     */
    int loadedCount = 0;
    SwipyRefreshLayout refreshLayout;

    void loadOrganizations(String searchString, final int calltype) {

        if (AppUtils.isNetworkAvailable(this)) {
            session = new AppPreferences(this);
            // Rapid typing starts a request on each keystroke, so the previous request is
            // cancelled and only the newest one can update the list.
            if (organizationsCall != null)
                organizationsCall.cancel();
            if (calltype == 1) {

                if (initialLoad)
                    loadingLayout.setVisibility(View.VISIBLE);
                organizationsCall = ApiClient.getAuthenticatedApi().getAllOrganizations(session.getUserId(), searchString, filterText);
            } else {
                // Call type 2 is started only by a bottom pull with a non-empty list, so
                // loadedCount - 1 is a valid index here.
                organizationsCall = ApiClient.getAuthenticatedApi().getAllOrganizations(session.getUserId(), searchString, filterText, organizations.get(loadedCount - 1).getUser_id());
            }


            organizationsCall.enqueue(new Callback<ActivityListResponse>() {
                @Override
                public void onFailure(Call<ActivityListResponse> call, Throwable t) {
                    // A cancelled call also reports onFailure. By then the field points to its
                    // replacement, so that failure is dropped here.
                    if (call != organizationsCall)
                        return;
                    refreshLayout.setRefreshing(false);
                    if (initialLoad)
                        loadingLayout.setVisibility(View.GONE);
                    Toast.makeText(SearchOrganizationActivity.this, getString(R.string.conn_timeout), Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onResponse(Call<ActivityListResponse> call, Response<ActivityListResponse> response) {
                    if (call != organizationsCall)
                        return;
                    try {
                        refreshLayout.setRefreshing(false);
                        // initialLoad is cleared only after a response, so a later failure never
                        // touches the loading layout again.
                        if (initialLoad) {
                            loadingLayout.setVisibility(View.GONE);
                            initialLoad = false;
                        }
                        // Retrofit returns a null body for non-2xx responses. That throws here and
                        // falls into the catch, which shows the timeout message.
                        int successStatus = response.body().getStatus();

                        if (AppConstants.HTTP_OK == successStatus) {

                            if (calltype == 1) {

                                organizations = response.body().getData();
                                // A null data list becomes an empty list, so the bottom-pull check
                                // and the adapter always get a list.
                                if (organizations == null)
                                    organizations = new ArrayList<>();
                                // An empty first page shows the empty view but still installs an
                                // adapter, which clears the rows from an earlier search.
                                if (organizations == null || organizations.size() == 0) {
                                    emptyView.setVisibility(View.VISIBLE);
                                    adapter = new FriendsAdapter3(SearchOrganizationActivity.this, organizations);
                                    recyclerView.setAdapter(adapter);
                                } else {
                                    emptyView.setVisibility(View.GONE);
                                    adapter = new FriendsAdapter3(SearchOrganizationActivity.this, organizations);
                                    recyclerView.setAdapter(adapter);
                                    loadedCount = organizations.size();
                                }
                            } else {
                                List<User> orgsToAdd = response.body().getData();
                                // An empty or null page changes nothing, so the cursor stays on
                                // the same last item.
                                if (!(orgsToAdd == null || orgsToAdd.size() == 0)) {
                                    for (int i = 0; i < orgsToAdd.size(); i++)
                                        organizations.add(orgsToAdd.get(i));
                                    adapter = new FriendsAdapter3(SearchOrganizationActivity.this, organizations);
                                    adapter.notifyDataSetChanged();
                                    // Scrolls to the last item from before the append, for example
                                    // position 19 when 20 were loaded. loadedCount then becomes
                                    // the new total.
                                    recyclerView.scrollToPosition(loadedCount - 1);
                                    loadedCount = organizations.size();
                                    recyclerView.setAdapter(adapter);
                                }
                            }
                            // The clear button is shown only while a type filter is active.
                            if (filterText.equals(""))
                                filterClearButton.setVisibility(View.GONE);
                            else
                                filterClearButton.setVisibility(View.VISIBLE);
                        } else
                            Toast.makeText(SearchOrganizationActivity.this, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                    } catch (Exception ex) {
                        // Any error while handling the response, including a null body, is
                        // reported as a connection timeout.
                        Toast.makeText(SearchOrganizationActivity.this, getString(R.string.conn_timeout), Toast.LENGTH_SHORT).show();
                    }
                }
            });
        } else {
            // Without a network no request is made and the current list stays as it is.
            Toast.makeText(this, getString(R.string.networknotavail), Toast.LENGTH_SHORT).show();
        }
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.exit, R.anim.slide_out_right);
    }

    void init() {
        session = new AppPreferences(SearchOrganizationActivity.this);
        ((RelativeLayout) findViewById(R.id.rlabove)).setBackgroundColor(Color.parseColor(session.getAppColors().getMajorColor()));
        emptyView = (TextView) findViewById(R.id.tvempty);
        loadingLayout = (RelativeLayout) findViewById(R.id.rl_loading);
        recyclerView = (RecyclerView) findViewById(R.id.friendrecycler);
        backButton = (ImageButton) findViewById(R.id.btn_back);
        filterButton = (ImageButton) findViewById(R.id.ibfilter);
        filterClearButton = (ImageButton) findViewById(R.id.ibfilterclear);
        filterClearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reloads the first page with an empty search string, whatever text is in the
                // search box.
                filterText = "";
                loadOrganizations("", 1);
                filterClearButton.setVisibility(View.GONE);
            }
        });
        filterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent filterIntent = new Intent(SearchOrganizationActivity.this, OrganizationTypesActivity.class);
                // The selected type comes back later through the "orgtype" event handled below.
                filterIntent.putExtra("from", "search");
                startActivity(filterIntent);
                overridePendingTransition(R.anim.slide_up, R.anim.exit);
            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Hides the soft keyboard before leaving. Any failure here is ignored so the
                    // activity still closes.
                    InputMethodManager inputMethodManager = (InputMethodManager) SearchOrganizationActivity.this.getSystemService(Activity.INPUT_METHOD_SERVICE);
                    if (inputMethodManager.isAcceptingText())
                        SearchOrganizationActivity.this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                } catch (Exception e) {
                }
                finish();
                overridePendingTransition(R.anim.exit, R.anim.slide_out_right);
            }
        });
        refreshLayout = (SwipyRefreshLayout) findViewById(R.id.swipyrefreshlayout);
        refreshLayout.setColorScheme(R.color.login_btn_color);
        refreshLayout.setOnRefreshListener(
                new SwipyRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh(
                            SwipyRefreshLayoutDirection direction) {
                        // Only a pull from the bottom loads more. A pull from the top just stops
                        // the spinner.
                        if (direction.name().equals("BOTTOM")) {
                            // With nothing loaded there is no last item to page from, so the pull
                            // is ended at once.
                            if (organizations == null || organizations.size() == 0)
                                refreshLayout.setRefreshing(false);
                            else {
                                loadOrganizations(searchInput.getText().toString(), 2);
                            }
                        } else
                            refreshLayout.setRefreshing(false);
                    }
                });

        // Assigned after the refresh listener is set, which is fine because it is read only inside
        // callbacks that run later.
        searchInput = (EditText) findViewById(R.id.etsearch);
        layoutManager = new LinearLayoutManager(this, OrientationHelper.VERTICAL, false);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(layoutManager);
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each edit starts a fresh first-page search with the box's full text, cancelling
                // the one in progress.
                loadOrganizations(searchInput.getText().toString(), 1);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_organization);
        init();
        // The first load uses an empty search string and whatever filterText currently holds.
        loadOrganizations("", 1);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ContentItem event) {

        if (event.name.equals("orgtype")) {
            // Takes the chosen type name from preferences and reloads the first page with an empty
            // search string.
            filterText = session.getPojoOrgType().getType_name();
            loadOrganizations("", 1);
        } else if (event.name.equals("recreate"))
            recreate();

    }

    @Override
    public void onStart() {
        super.onStart();
        // Guarded because onStart runs on every return to the foreground, and EventBus throws on
        // double registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

    }


}
