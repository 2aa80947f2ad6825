/*
 * Lists one organization's donations with paging in both directions. onCreate sets up the views
 * and the swipe listener, then loads page 1. loadDonations either replaces the `donations` list
 * and its adapter (page 1) or appends to that same list and refreshes the adapter (any other
 * page), so the activity and DonationsAdapter share one list object. An EventBus event named
 * "updatedonationlist" starts a fresh page-1 load; the subscription is registered in onStart and
 * removed in onDestroy.
 */
package com.elbedex.wizapp.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.adapters.DonationsAdapter;
import com.elbedex.wizapp.apiClients.ApiClient;
import com.elbedex.wizapp.apiClients.AppConstants;
import com.elbedex.wizapp.models.Donation;
import com.elbedex.wizapp.models.DonationsResponse;
import com.elbedex.wizapp.utils.AppPreferences;
import com.elbedex.wizapp.utils.ContentItem;
import com.elbedex.wizapp.utils.codec.AppUtils;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The donation projects of the organization in the "userid" extra. A pull from the bottom loads
 * the page after the last donation shown. The organization itself gets the add button; a saved
 * donation ("updatedonationlist") reloads the list.
 */
public class DonationsActivity extends AppCompatActivity {

    private RecyclerView recyclerView;
    private TextView emptyView;
    private RelativeLayout loadingLayout;
    private SwipyRefreshLayout refreshLayout;
    private AppPreferences session;
    /**
     * Null until the first page-1 response succeeds. The same object goes to DonationsAdapter, so
     * addAll here followed by notifyDataSetChanged updates the rows on screen.
     */
    private List<Donation> donations;
    /**
     * The listed organization's id. It is compared with the signed-in user to decide on the add
     * button, and it goes to the server call and to the adapter.
     */
    private int userId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_donations);
        session = new AppPreferences(this);
        userId = getIntent().getExtras().getInt("userid");
        emptyView = findViewById(R.id.tvempty);
        loadingLayout = findViewById(R.id.rl_loading);
        findViewById(R.id.ibback).setOnClickListener(v -> onBackPressed());
        ImageButton addButton = findViewById(R.id.ibadd);
        // The add button shows only when the viewer is the listed organization and their stored
        // type is "organization". For example, a user looking at another organization's list gets
        // GONE. Calling equals on the literal also covers a missing "type" entry.
        if (userId == session.getUserId() && "organization".equals(session.getUserDetailsMap().get("type"))) {
            addButton.setVisibility(View.VISIBLE);
        } else {
            addButton.setVisibility(View.GONE);
        }
        // The extra key here is "userId", not the "userid" key this screen reads for itself.
        addButton.setOnClickListener(v -> {
            Intent intent = new Intent(DonationsActivity.this, AddDonationsActivity.class);
            intent.putExtra("from", "add");
            intent.putExtra("userId", userId);
            startActivity(intent);
            overridePendingTransition(R.anim.slide_up, R.anim.exit);
        });
        recyclerView = findViewById(R.id.donationsrecycler);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        refreshLayout = findViewById(R.id.swipyrefreshlayout);
        refreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                // A pull from the bottom with at least one donation loaded asks for the next page.
                // A pull from the top, or from the bottom on an empty list, reloads page 1. For
                // example, with 10 rows shown, a bottom pull calls loadDonations(2), which sends
                // the 10th donation's id.
                if (direction.name().equals("BOTTOM") && donations != null && donations.size() != 0) {
                    loadDonations(2);
                } else {
                    loadDonations(1);
                }
            }
        });
        loadDonations(1);
    }

    /**
     * Page 1 replaces the list; any other page sends the last donation's id and appends.
     */
    void loadDonations(final int page) {
        // When offline, the spinner is stopped so the pull indicator does not stay stuck.
        if (!AppUtils.isNetworkAvailable(this)) {
            refreshLayout.setRefreshing(false);
            Toast.makeText(this, getString(R.string.networknotavail), Toast.LENGTH_SHORT).show();
            return;
        }
        // For page 1, lastId stays at its default and the full-screen loader shows. Later pages
        // send the last shown donation's id as the cursor.
        String lastId = "";
        if (page == 1) {
            loadingLayout.setVisibility(View.VISIBLE);
        } else {
            // This needs a non-empty list, which onRefresh ensures by asking for page 2 only when
            // size is not 0.
            lastId = String.valueOf(donations.get(donations.size() - 1).getDonation_id());
        }
        ApiClient.getAuthenticatedApi().getDonationsByOrg(userId, lastId).enqueue(new Callback<DonationsResponse>() {
            @Override
            public void onResponse(Call<DonationsResponse> call, Response<DonationsResponse> response) {
                // Both indicators are cleared before any check, so the early returns below also
                // leave the screen idle.
                loadingLayout.setVisibility(View.GONE);
                refreshLayout.setRefreshing(false);
                try {
                    // Retrofit gives a null body for non-2xx HTTP responses. That case gets the
                    // connection-timeout message and the current list is kept.
                    if (response.body() == null) {
                        Toast.makeText(DonationsActivity.this, getString(R.string.conn_timeout), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // The status in the body is separate from the HTTP status. A non-OK value
                    // shows the server's message and leaves the list unchanged.
                    if (response.body().getStatus() != AppConstants.HTTP_OK) {
                        Toast.makeText(DonationsActivity.this, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    List<Donation> result = response.body().getData();
                    // Page 1 replaces both the list and the adapter. The empty view shows when the
                    // result is null or has no items.
                    if (page == 1) {
                        donations = result;
                        emptyView.setVisibility(donations == null || donations.size() == 0 ? View.VISIBLE : View.GONE);
                        recyclerView.setAdapter(new DonationsAdapter(donations, DonationsActivity.this, userId));
                    } else if (result != null && result.size() != 0) {
                        donations.addAll(result);
                        recyclerView.getAdapter().notifyDataSetChanged();
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onFailure(Call<DonationsResponse> call, Throwable t) {
                loadingLayout.setVisibility(View.GONE);
                refreshLayout.setRefreshing(false);
                Toast.makeText(DonationsActivity.this, getString(R.string.conn_timeout), Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ContentItem event) {
        // Events with any other name are ignored.
        if (event.name.equals("updatedonationlist")) {
            loadDonations(1);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart runs each time the screen returns to the foreground, and EventBus throws when a
        // subscriber is registered twice, hence the check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        // Because it unregisters only here, the screen still receives events while stopped, so a
        // donation saved on another screen reloads this list while it waits in the back stack.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.exit, R.anim.slide_out_right);
    }
}
