/*
 * Lists the attendees of one event, fetched from the authenticated API using a user id and an
 * event id taken from the launching intent. onCreate inflates the layout and calls init, which
 * reads both ids, tints the root layout, sets up the list and the swipe layout, and requests the
 * attendees only when a network is available. loadAttendees shows a loading overlay and enqueues
 * an asynchronous call. Its callbacks hide the overlay, then either show the empty view, bind a
 * new FriendsChatAdapter2 to the list, or toast the server's message. The activity stays
 * registered on the default EventBus from onStart until onDestroy and recreates itself when it
 * receives a ContentItem named "recreate".
 */
package com.elbedex.wizapp.activities;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.adapters.FriendsChatAdapter2;
import com.elbedex.wizapp.apiClients.AppConstants;
import com.elbedex.wizapp.apiClients.ApiClient;
import com.elbedex.wizapp.models.FriendsResponse;
import com.elbedex.wizapp.utils.AppPreferences;
import com.elbedex.wizapp.utils.codec.AppUtils;
import com.elbedex.wizapp.utils.ContentItem;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AttendeesActivity extends AppCompatActivity implements View.OnClickListener {
    /*
    View initializations
     */
    private SwipyRefreshLayout swipeRefresh;
    private RelativeLayout loadingLayout;
    private RecyclerView attendeesRecycler;
    private TextView emptyView;
    /*
    Object  declarations
     */
    private FriendsChatAdapter2 adapter;
    /*
    Variable declarations
     */
    private int userId, eventId;

    /**
     * Each successful response builds a new adapter and replaces the old one, so the list shows
     * only the latest result.
     */
    private void loadAttendees() {
        loadingLayout.setVisibility(View.VISIBLE);
        Call<FriendsResponse> call = ApiClient.getAuthenticatedApi().getEventAttendees(userId, eventId);
        call.enqueue(new Callback<FriendsResponse>() {
            @Override
            public void onFailure(Call<FriendsResponse> call, Throwable t) {
                loadingLayout.setVisibility(View.GONE);
                Toast.makeText(AttendeesActivity.this, getString(R.string.conn_timeout), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(Call<FriendsResponse> call, Response<FriendsResponse> response) {
                try {
                    loadingLayout.setVisibility(View.GONE);
                    // Success is judged by the status field inside the body, not by the HTTP code.
                    // On a non-2xx reply, body() returns null, and the resulting exception ends up
                    // in the catch below.
                    if (response.body().getStatus() == AppConstants.HTTP_OK) {
                        if (response.body().getData() == null || response.body().getData().size() == 0) {
                            emptyView.setVisibility(View.VISIBLE);
                        } else {
                            emptyView.setVisibility(View.GONE);
                            adapter = new FriendsChatAdapter2(response.body().getData(), AttendeesActivity.this);
                            attendeesRecycler.setAdapter(adapter);
                        }
                    } else {
                        Toast.makeText(AttendeesActivity.this, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    // The loading overlay was already hidden before any access to the body, so a
                    // failed parse shows only the empty view.
                    emptyView.setVisibility(View.VISIBLE);
                }
            }
        });

    }

    private void init() {
        final AppPreferences t = new AppPreferences(AttendeesActivity.this);
        RelativeLayout rlmain = (RelativeLayout) findViewById(R.id.rlmain);
        // Color.parseColor throws IllegalArgumentException if the stored colour string cannot be
        // parsed.
        rlmain.setBackgroundColor(Color.parseColor(t.getAppColors().getMajorColor()));
        // The launching intent must carry a Bundle extra under the key "bundle". getInt returns 0
        // for a missing "userid" or "eventid", and that 0 is sent to the API as it is.
        Bundle bdl = getIntent().getBundleExtra("bundle");
        userId = bdl.getInt("userid");
        eventId = bdl.getInt("eventid");

        emptyView = findViewById(R.id.tvempty);
        loadingLayout = findViewById(R.id.rl_loading);
        RecyclerView.LayoutManager manager = new LinearLayoutManager(getApplicationContext(), RecyclerView.VERTICAL, false);
        attendeesRecycler = findViewById(R.id.attendeesrecycler);
        attendeesRecycler.setItemAnimator(new DefaultItemAnimator());
        attendeesRecycler.setLayoutManager(manager);
        swipeRefresh = (SwipyRefreshLayout) findViewById(R.id.swipyrefreshlayout);
        swipeRefresh.setColorSchemeColors(ContextCompat.getColor(this, R.color.login_btn_color));
        swipeRefresh.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection swipyRefreshLayoutDirection) {
                // Both swipe directions only clear the refreshing indicator; neither one requests
                // the attendees again.
                if (swipyRefreshLayoutDirection.name().equals("BOTTOM")) {
                    swipeRefresh.setRefreshing(false);
                } else {
                    swipeRefresh.setRefreshing(false);
                }
            }
        });
        findViewById(R.id.ibback).setOnClickListener(this);
        if (AppUtils.isNetworkAvailable(this)) {
            loadAttendees();
        } else {
            // When offline, no request is made, so the list stays empty until the activity is
            // recreated.
            Toast.makeText(AttendeesActivity.this, getString(R.string.networknotavail), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.exit, R.anim.slide_out_right);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attendees);
        init();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ContentItem contentItem) {
        if (contentItem.name.equals("recreate"))
            recreate();
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart runs each time the activity returns to the foreground, and EventBus throws if
        // the same subscriber is registered twice, so registration is guarded.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }


    @Override
    public void onDestroy() {
        // Unregistering in onDestroy rather than onStop means a "recreate" event is still handled
        // while the activity is stopped.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // The back button is the only view wired to this listener, so every click finishes the
        // activity with the same slide-out animation that onBackPressed uses.
        finish();
        overridePendingTransition(R.anim.exit, R.anim.slide_out_right);
    }
}
