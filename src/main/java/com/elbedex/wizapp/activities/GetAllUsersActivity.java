/*
 * Runs a paged, text-based user search against the authenticated API and shows the results in a
 * list. Pressing the keyboard's search action starts a fresh search in mode 1. Swiping up from the
 * bottom of the list loads the next page in mode 2, using the last loaded user's id as the cursor.
 * At most one request is tracked in currentCall; it is cancelled before each new search and in
 * onDestroy. EventBus, registered in onStart, can recreate the screen or update one user's friend
 * status in the loaded list.
 */
package com.elbedex.wizapp.activities;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.adapters.SearchUserAdapter;
import com.elbedex.wizapp.apiClients.ApiClient;
import com.elbedex.wizapp.apiClients.AppConstants;
import com.elbedex.wizapp.models.NearbyUsersResponse;
import com.elbedex.wizapp.models.UserSummary;
import com.elbedex.wizapp.models.organization.User;
import com.elbedex.wizapp.utils.AppPreferences;
import com.elbedex.wizapp.utils.codec.AppUtils;
import com.elbedex.wizapp.utils.ContentItem;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GetAllUsersActivity extends AppCompatActivity implements View.OnClickListener {


    private RelativeLayout peopleLayout, loadingLayout;
    private EditText searchInput;
    private TextView emptyView;
    private TextView cancelView;
    private ImageButton backButton;
    private LinearLayoutManager layoutManager;
    private SearchUserAdapter adapter;
    private RecyclerView recyclerView;
    /**
     * Backs the list adapter. A mode 1 response replaces it, and a mode 2 response appends to it.
     * Its last element supplies the paging cursor, so it must be non-empty before mode 2 runs.
     */
    private List<UserSummary> users;
    /**
     * The one request in flight. Cancelling it makes its onFailure return early through
     * isCanceled, so a superseded search shows no toast.
     */
    Call<NearbyUsersResponse> currentCall;
    SwipyRefreshLayout refreshLayout;
    ProgressBar progressBar;
    /**
     * Set to false only on a successful response, so a failed first attempt leaves the loading
     * overlay eligible to be hidden again by a later response.
     */
    private boolean firstLoad = true;
    /**
     * Index to scroll to after a page is appended: the index of the previous last item. For
     * example, with 50 users loaded it becomes 49, and after 50 more arrive the list scrolls to
     * 49, where the new page begins.
     */
    int lastPosition = 0;

    /**
     * Searches users by text. Mode 1 starts a new search, mode 2 loads the next page
     * after the last loaded user.
     */
    void searchUsers(String text, final int mode) {
        AppPreferences session = new AppPreferences(this);
        // Cancelling first keeps a slower earlier response from overwriting the users list after a
        // newer query.
        if (currentCall != null) {
            currentCall.cancel();
        }
        if (mode == 1) {
            progressBar.setVisibility(View.VISIBLE);
            // A fresh search passes empty strings for the three other filters and for the cursor,
            // and asks for a page of 50.
            currentCall = ApiClient.getAuthenticatedApi().getSearchUserOrg(session.getUserId(), "", "", "", text, "", 50);
        } else {
            // The cursor is the last loaded user's id as a string. The bottom-swipe handler only
            // calls this mode when users is non-empty.
            currentCall = ApiClient.getAuthenticatedApi().getSearchUserOrg(session.getUserId(), "", "", "", text, users.get(users.size() - 1).getUser_id()+"", 50);
        }
        currentCall.enqueue(new Callback<NearbyUsersResponse>() {
            @Override
            public void onResponse(Call<NearbyUsersResponse> call, Response<NearbyUsersResponse> response) {
                // Both spinners are stopped before the body is inspected, so they also stop on
                // error statuses and on exceptions.
                progressBar.setVisibility(View.GONE);
                refreshLayout.setRefreshing(false);
                try {
                    if (firstLoad) {
                        loadingLayout.setVisibility(View.GONE);
                        firstLoad = false;
                    }
                    // A response without a body (an HTTP error) shows the connection message. Any
                    // exception in this block is caught below and leaves the list and adapter
                    // unchanged.
                    if (response.body() == null) {
                        Toast.makeText(GetAllUsersActivity.this, getString(R.string.conn_timeout), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Success is judged by the status field inside the body, not by the HTTP code.
                    int httpcode = response.body().getStatus();
                    if (AppConstants.HTTP_OK == httpcode) {
                        if (mode == 1) {
                            // A fresh search replaces the list. lastPosition is still computed
                            // here, but scrolling only happens in mode 2.
                            users = response.body().getNearbyuser();
                            if (users == null || users.size() == 0) {
                                lastPosition = 0;
                            } else {
                                lastPosition = (users.size() - 1);
                            }
                        } else {
                            // lastPosition is taken before addAll, so it points at the old last
                            // item. An empty page leaves the list unchanged and still sets
                            // lastPosition to the current last index.
                            if (response.body().getNearbyuser() != null && response.body().getNearbyuser().size() != 0) {
                                if (users == null || users.size() == 0) {
                                    lastPosition = 0;
                                } else {
                                    lastPosition = (users.size() - 1);
                                }
                                users.addAll(response.body().getNearbyuser());
                            } else {
                                if (users != null && users.size() != 0) {
                                    lastPosition = (users.size() - 1);
                                }
                            }
                        }
                        List<User> filteredUser = new ArrayList<>();
                        // An empty query shows the empty view and resets users to an empty list,
                        // so even a successful response then displays nothing. Only in this branch
                        // does the adapter get a non-null third argument (an empty list).
                        if (text.equals("")) {
                            emptyView.setVisibility(View.VISIBLE);
                            users = new ArrayList<>();
                            adapter = new SearchUserAdapter(users, GetAllUsersActivity.this, filteredUser);
                        } else {
                            emptyView.setVisibility(View.GONE);
                            adapter = new SearchUserAdapter(users, GetAllUsersActivity.this, null);
                        }
                        // A new adapter is installed on every success instead of notifying the old
                        // one, which resets scroll; mode 2 then restores it to lastPosition.
                        recyclerView.setAdapter(adapter);
                        if(mode==2){
                            recyclerView.scrollToPosition(lastPosition);
                        }
                    } else {
                        // A body with a non-OK status shows the server's own message.
                        Toast.makeText(GetAllUsersActivity.this, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {}

            }

            @Override
            public void onFailure(Call<NearbyUsersResponse> call, Throwable t) {
                // Cancelled calls, from a newer search or from onDestroy, return before touching
                // any views, leaving the spinners to the newer call.
                if (call.isCanceled()) {
                    return;
                }
                if (firstLoad) {
                    loadingLayout.setVisibility(View.GONE);
                }
                progressBar.setVisibility(View.GONE);
                refreshLayout.setRefreshing(false);
                Toast.makeText(GetAllUsersActivity.this, getString(R.string.conn_timeout), Toast.LENGTH_SHORT).show();

            }
        });
    }

    /**
     * Any exception, for example when no view holds focus, is swallowed, so callers need no checks
     * before calling.
     */
    void hideKeyboard() {
        try {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            if (imm.isAcceptingText()) {
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
            }
        } catch (Exception e) {

        }
    }

    /**
     * Binds views and listeners, so it must run after setContentView. The list starts with an
     * adapter over a null list.
     */
    void init() {
        peopleLayout = (RelativeLayout) findViewById(R.id.rlpeople);
        progressBar = (ProgressBar) findViewById(R.id.progressbarSearch);
        new AppPreferences(this);
        refreshLayout = (SwipyRefreshLayout) findViewById(R.id.swipyrefreshlayout);
        cancelView = (TextView) findViewById(R.id.tvcancel);
        cancelView.setOnClickListener(this);
        loadingLayout = (RelativeLayout) findViewById(R.id.rl_loading);
        searchInput = (EditText) findViewById(R.id.etsearch);
        emptyView = (TextView) findViewById(R.id.tvempty);
        recyclerView = (RecyclerView) findViewById(R.id.friendrecycler);
        backButton = (ImageButton) findViewById(R.id.ibback);
        backButton.setOnClickListener(this);

        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(layoutManager);
        adapter = new SearchUserAdapter(null, this, null);
        recyclerView.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                // Only a swipe from the bottom pages, matched by the enum constant's name. With
                // nothing loaded there is no cursor, so the spinner is just stopped.
                if (direction.name().equals("BOTTOM")) {
                    if(users==null||users.size()==0){
                        refreshLayout.setRefreshing(false);
                    }else {
                        if (AppUtils.isNetworkAvailable(GetAllUsersActivity.this)) {
                            searchUsers(searchInput.getText().toString(), 2);
                        } else {
                            Toast.makeText(GetAllUsersActivity.this, getString(R.string.networknotavail), Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }


        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.exit, R.anim.slide_out_right);
    }

    @Override
    public void onClick(View v) {
        // Back closes the screen with the same exit animation as onBackPressed. Cancel clears the
        // query and shows an empty adapter, but leaves the users field as it was.
        switch (v.getId()) {
            case R.id.ibback:
                hideKeyboard();
                finish();
                overridePendingTransition(R.anim.exit, R.anim.slide_out_right);
                break;
            case R.id.tvcancel:
                hideKeyboard();
                searchInput.setText("");
                adapter = new SearchUserAdapter(null, this, null);
                recyclerView.setAdapter(adapter);
                emptyView.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_get_all_users);
        init();
        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is consumed. Returning false for other actions lets the
                // field handle them normally.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    if (imm.isAcceptingText()) {
                        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                    }
                    if (AppUtils.isNetworkAvailable(GetAllUsersActivity.this)) {
                        searchUsers(searchInput.getText().toString(), 1);
                    } else {
                        Toast.makeText(GetAllUsersActivity.this, getString(R.string.networknotavail), Toast.LENGTH_SHORT).show();
                    }
                    return true;
                }
                return false;
            }
        });

        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any edit, including clearing the field through cancel, makes the cancel view
                // visible. Nothing in this file hides it again.
                cancelView.setVisibility(View.VISIBLE);
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        emptyView.setVisibility(View.VISIBLE);
        emptyView.setText(getString(R.string.enternameoremail));
    }


    @Override
    public void onDestroy() {
        // Unregisters the subscriber registered in onStart and cancels any pending search, so no
        // callback runs for a destroyed activity.
        EventBus.getDefault().unregister(this);
        if (currentCall != null) {
            currentCall.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart runs each time the screen becomes visible, so registration is guarded by
        // isRegistered to avoid registering twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Events arrive on the main thread, so views and the list can be touched directly. For
     * "updateUserStatus", position carries the user id and index carries the new friend status.
     * Only the first matching user is changed, and the adapter is then handed the updated list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ContentItem content) {
        if (content.name.equals("recreate")) {
            recreate();
        } else if (content.name.equals("updateUserStatus")) {
            int userId = content.position;
            int status = content.index;
            if (users == null || users.size() == 0) {

            } else {
                for (int i = 0; i < users.size(); i++) {
                    if (users.get(i).getUser_id() == userId) {
                        users.get(i).setFriend(status);
                        break;
                    }
                }
                adapter.setFriends(users);
            }
        }
    }
}
