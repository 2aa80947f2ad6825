/*
 * Lists the activities of the profile given in the "userid" extra, as seen by the signed-in user,
 * through FavouriteActivitiesAdapter. The adapter receives the profile id, the "from" character
 * and the "base" string so that choosing a row can carry them on. Loading happens once, in
 * onCreate, with no paging or refresh. The title depends on "base".
 */
package com.elbedex.wizapp.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.adapters.FavouriteActivitiesAdapter;
import com.elbedex.wizapp.apiClients.ApiClient;
import com.elbedex.wizapp.apiClients.AppConstants;
import com.elbedex.wizapp.models.DetailResponse;
import com.elbedex.wizapp.models.GetProfileActivityDataModel;
import com.elbedex.wizapp.utils.AppPreferences;
import com.elbedex.wizapp.utils.codec.AppUtils;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The activities of the user in the "userid" extra, as the first step of their favourite fans
 * ("base" = "fan") or teams ("team"): picking an activity opens that activity's list in
 * BrandsEventsFansTeamsListActivity.
 */
public class ListOfActivityForFanAndTeamActivity extends AppCompatActivity {

    private RecyclerView recyclerView;
    private TextView emptyView;
    private RelativeLayout loadingLayout;
    private AppPreferences session;
    private int userId;
    /**
     * Read with getChar, so a missing extra becomes (char) 0. It is passed to the adapter
     * unchanged.
     */
    private Character from;
    /**
     * "fan" selects the fans title. Any other value, such as "team", selects the teams title.
     */
    private String base;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_of_activity_for_fan_and_team);
        session = new AppPreferences(this);
        userId = getIntent().getExtras().getInt("userid");
        from = getIntent().getExtras().getChar("from");
        base = getIntent().getExtras().getString("base");
        ((TextView) findViewById(R.id.tvtitle)).setText(getString(base.equals("fan") ? R.string.strfans : R.string.strteamss));
        findViewById(R.id.ibback).setOnClickListener(v -> onBackPressed());
        emptyView = findViewById(R.id.tvempty);
        loadingLayout = findViewById(R.id.rl_loading);
        recyclerView = findViewById(R.id.activitiesrecycler);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // When offline, only a toast shows. The loader never appears and the list and empty view
        // keep their layout defaults.
        if (AppUtils.isNetworkAvailable(this))
            loadActivities();
        else
            Toast.makeText(this, getString(R.string.networknotavail), Toast.LENGTH_SHORT).show();
    }

    void loadActivities() {
        loadingLayout.setVisibility(View.VISIBLE);
        // Both the signed-in user's id and the viewed profile's id are sent.
        ApiClient.getAuthenticatedApi().getActivity(session.getUserId(), userId).enqueue(new Callback<DetailResponse>() {
            @Override
            public void onResponse(Call<DetailResponse> call, Response<DetailResponse> response) {
                loadingLayout.setVisibility(View.GONE);
                try {
                    // A non-OK status shows the server's message and leaves no adapter attached.
                    if (response.body().getStatus() != AppConstants.HTTP_OK) {
                        Toast.makeText(ListOfActivityForFanAndTeamActivity.this, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // The activities sit inside data.activity of the response.
                    List<GetProfileActivityDataModel> activities = response.body().getData().getActivity();
                    emptyView.setVisibility(activities == null || activities.size() == 0 ? View.VISIBLE : View.GONE);
                    recyclerView.setAdapter(new FavouriteActivitiesAdapter(activities, ListOfActivityForFanAndTeamActivity.this, userId, from, base, -1));
                } catch (Exception e) {
                    // Any exception while reading the response lands here, for example a null body
                    // or null data. The screen then shows the empty view.
                    emptyView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(Call<DetailResponse> call, Throwable t) {
                // On a transport failure the loader hides and a toast shows. The empty view is not
                // changed.
                loadingLayout.setVisibility(View.GONE);
                Toast.makeText(ListOfActivityForFanAndTeamActivity.this, getString(R.string.conn_timeout), Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.exit, R.anim.slide_out_right);
    }
}
