/*
 * Lists the group invitations the user has received, loaded page by page, and lets the user answer
 * each one. onCreate wires a RequestsAdapter whose accept and reject callbacks go to answer and
 * whose row click opens GroupDetailsActivity. It also adds an endless scroll listener whose
 * onLoadMore calls loadInvitations. The adapter's list is the shared state: its size sets the next
 * paging offset and decides whether updatePlaceholder shows the empty text.
 */
package com.elbedex.wizapp.activities.group;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.activityadapters.RequestsAdapter;
import com.elbedex.wizapp.apiClients.ApiClient;
import com.elbedex.wizapp.apiClients.AppConstants;
import com.elbedex.wizapp.models.ActivityGroupDetailDataModel;
import com.elbedex.wizapp.models.ApiResponse;
import com.elbedex.wizapp.models.group.ActivityGroupListResponse;
import com.elbedex.wizapp.utils.AppPreferences;
import com.elbedex.wizapp.utils.EndlessRecyclerOnScrollListener;
import com.elbedex.wizapp.utils.codec.AppUtils;
import com.elbedex.wizapp.utils.events.AnalyticsEvent;
import com.elbedex.wizapp.utils.events.EmptyMarker;
import com.elbedex.wizapp.utils.events.GroupStatusChangedEvent;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The community invitations the user has received: accept joins the group, decline drops the
 * invitation; a row opens the group. Each answer lowers the invitations badge (EmptyMarker).
 */
public class GroupInvitationsActivity extends AppCompatActivity {
    /**
     * Sent as "limit". A later page starts at the current row count, so after one full page the
     * next request uses offset 20.
     */
    private static final int PAGE_SIZE = 20;

    private RequestsAdapter adapter;
    private EndlessRecyclerOnScrollListener scrollListener;
    private AppCompatTextView tvPlaceholder;
    private ProgressBar progressBar;
    private AppPreferences prefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_invitations);
        prefs = new AppPreferences(this);
        tvPlaceholder = findViewById(R.id.tv_placeholder);
        progressBar = findViewById(R.id.progress_bar);
        findViewById(R.id.iv_back).setOnClickListener(v -> onBackPressed());

        RecyclerView rvData = findViewById(R.id.rv_data);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        rvData.setLayoutManager(layoutManager);
        // Both answer buttons go through answer with the row position and item, differing only in
        // the status sent.
        adapter = new RequestsAdapter(new ArrayList<>(), this, new RequestsAdapter.RequestActionListener() {
            @Override
            public void onAccept(int position, ActivityGroupDetailDataModel item) {
                answer(position, item, 3);
            }

            @Override
            public void onReject(int position, ActivityGroupDetailDataModel item) {
                answer(position, item, 4);
            }

            @Override
            public void onItemClick(int position, ActivityGroupDetailDataModel item) {
                Intent intent = new Intent(GroupInvitationsActivity.this, GroupDetailsActivity.class);
                // The whole row model is passed under "group_details" rather than just its id.
                intent.putExtra("group_details", item);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_right, R.anim.exit);
            }
        });
        scrollListener = new EndlessRecyclerOnScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                // The page number counted by the listener is ignored; the offset comes from the
                // adapter's current size instead.
                loadInvitations(false);
            }
        };
        rvData.addOnScrollListener(scrollListener);
        rvData.setAdapter(adapter);
        loadInvitations(true);
    }

    private void loadInvitations(boolean fromStart) {
        HashMap<String, String> params = new HashMap<>();
        params.put("limit", String.valueOf(PAGE_SIZE));
        // fromStart forces offset 0. Otherwise the offset equals the rows already held, e.g. 40
        // after two full pages.
        params.put("offset", fromStart ? "0" : String.valueOf(adapter.getData().size()));
        params.put("timezone", AppUtils.getTimeZone());
        progressBar.setVisibility(View.VISIBLE);
        ApiClient.getAuthenticatedApi().getGroupInvitationRequests(params).enqueue(new Callback<ActivityGroupListResponse>() {
            @Override
            public void onResponse(Call<ActivityGroupListResponse> call, Response<ActivityGroupListResponse> response) {
                progressBar.setVisibility(View.GONE);
                // A non-200 code or empty body ends here quietly: the spinner is hidden, but no
                // error is shown and the list and placeholder stay as they were.
                if (response.code() != AppConstants.HTTP_OK || response.body() == null) return;
                // Clearing waits for the response, so old rows stay visible until the new first
                // page arrives. The listener is reset at the same moment so its paging state
                // starts over with the list.
                if (fromStart) {
                    adapter.clearData();
                    scrollListener.resetState();
                }
                // Appending rather than replacing is what lets later pages extend the list.
                adapter.appendData(response.body().getData());
                updatePlaceholder();
            }

            @Override
            public void onFailure(Call<ActivityGroupListResponse> call, Throwable t) {
                progressBar.setVisibility(View.GONE);
                AppUtils.showErrorMessage(GroupInvitationsActivity.this);
            }
        });
    }

    /**
     * status 3 accepts the invitation, 4 declines it (the invitee answers for himself).
     */
    private void answer(int position, ActivityGroupDetailDataModel item, int status) {
        HashMap<String, String> params = new HashMap<>();
        params.put("group_id", String.valueOf(item.getGroupId()));
        params.put("status", String.valueOf(status));
        // member_id is the stored user id from AppPreferences, not a value taken from the row.
        params.put("member_id", String.valueOf(prefs.getUserId()));
        // The progress indicator stays up until one of the two callbacks hides it.
        AppUtils.showProgress(this);
        ApiClient.getAuthenticatedApi().acceptRejectGroupRequest(params).enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                AppUtils.hideProgress();
                // On a non-200 code the row stays in place, so the same invitation can be answered
                // again.
                if (response.code() != AppConstants.HTTP_OK) {
                    AppUtils.showErrorMessage(GroupInvitationsActivity.this);
                    return;
                }
                // Uses the position captured when the button was tapped; the row is removed only
                // after a 200 reply.
                adapter.removeItem(position);
                updatePlaceholder();
                // Posted once per successful answer, whichever status was sent.
                EventBus.getDefault().post(new EmptyMarker());
                // The third argument maps status 3 to 2 and any other status to 6; the first
                // argument is always 2.
                EventBus.getDefault().post(new GroupStatusChangedEvent(2, item.getGroupId(), status == 3 ? 2 : 6));
                // Only accepting is logged, as "group_joined" with the group id.
                if (status == 3) EventBus.getDefault().post(new AnalyticsEvent("group_joined", item.getGroupId()));
            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                AppUtils.hideProgress();
                AppUtils.showErrorMessage(GroupInvitationsActivity.this);
            }
        });
    }

    /**
     * Called after each successful load and each removal. The empty text therefore appears when
     * the last invitation is answered or when the first page comes back empty.
     */
    private void updatePlaceholder() {
        tvPlaceholder.setVisibility(adapter.getData().isEmpty() ? View.VISIBLE : View.GONE);
    }
}
