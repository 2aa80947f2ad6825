/*
 * Fetches the list of organization types from the API and shows it in a vertical list through a
 * LanguageAdapter. onCreate sets up preferences and views, reads the "from" extra and calls
 * loadOrganizationTypes only when a network is available. The request shows a loading overlay,
 * which both callbacks hide; a null body or a status other than HTTP_OK shows a toast instead of
 * the list. Leaving by the back button or by system back plays a slide-to-bottom exit animation. A
 * "recreate" event received through EventBus rebuilds the activity.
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
import com.elbedex.wizapp.adapters.LanguageAdapter;
import com.elbedex.wizapp.apiClients.ApiClient;
import com.elbedex.wizapp.apiClients.AppConstants;
import com.elbedex.wizapp.models.SportTypeListResponse;
import com.elbedex.wizapp.utils.AppPreferences;
import com.elbedex.wizapp.utils.codec.AppUtils;
import com.elbedex.wizapp.utils.ContentItem;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Registers with EventBus in onStart and unregisters in onDestroy so it can receive "recreate"
 * events.
 */
public class OrganizationTypesActivity extends AppCompatActivity {
    private RecyclerView typesRecycler;
    private LinearLayoutManager layoutManager;
    private LanguageAdapter typesAdapter;
    private TextView backButton;
    private TextView headerText;
    RelativeLayout loadingLayout;
    private AppPreferences session;
    private String title = "";
    private String sourceScreen = "";


    /**
     * Must run before loadOrganizationTypes, which uses the loadingLayout bound here.
     */
    void init() {
        headerText = (TextView) findViewById(R.id.tvhead);
        backButton = (TextView) findViewById(R.id.ibback);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                // Uses slide_bottom as the exit animation, the same one used by onBackPressed.
                overridePendingTransition(R.anim.exit, R.anim.slide_bottom);
            }
        });
        loadingLayout = (RelativeLayout) findViewById(R.id.rl_loading);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.exit, R.anim.slide_bottom);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_organization_types);
        session = new AppPreferences(OrganizationTypesActivity.this);
        init();
        // getExtras() expects the launching intent to carry extras.
        sourceScreen = getIntent().getExtras().getString("from");
        // Built with the application context, unlike the other screens' layout managers, which use
        // the activity.
        layoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
        typesRecycler = (RecyclerView) findViewById(R.id.communitysponsors);
        typesRecycler.setItemAnimator(new DefaultItemAnimator());
        typesRecycler.setLayoutManager(layoutManager);
        // The network check runs once; when offline, the list stays empty and nothing retries
        // later.
        if (AppUtils.isNetworkAvailable(this))
            loadOrganizationTypes();
        else
            Toast.makeText(getApplicationContext(), getString(R.string.networknotavail), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ContentItem event) {
        // recreate reruns onCreate, which fetches the types again when a network is available.
        if (event.name.equals("recreate"))
            recreate();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Skips register when this subscriber is already registered from an earlier onStart.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    void loadOrganizationTypes() {
        loadingLayout.setVisibility(View.VISIBLE);
        // Unlike the merchandise calls, this request takes no user id.
        ApiClient.getAuthenticatedApi().getOrganizationType().enqueue(new Callback<SportTypeListResponse>() {
            @Override
            public void onResponse(Call<SportTypeListResponse> call, Response<SportTypeListResponse> response) {
                // Exceptions in this callback are swallowed without a message; the overlay is
                // hidden first, so it still goes away.
                try {
                    loadingLayout.setVisibility(View.GONE);
                    // Retrofit gives a null body for non-2xx replies; this check shows the timeout
                    // toast and returns before the body is read.
                    if (response.body() == null) {
                        Toast.makeText(OrganizationTypesActivity.this, getString(R.string.conn_timeout), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (response.body().getStatus() == AppConstants.HTTP_OK) {
                        // Passes the server's data to the adapter without checking it for null.
                        typesAdapter = new LanguageAdapter(response.body().getData(), OrganizationTypesActivity.this);
                        typesRecycler.setAdapter(typesAdapter);
                    } else {
                        Toast.makeText(OrganizationTypesActivity.this.getApplicationContext(), response.body().getMessage(), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception ex) {

                }
            }

            @Override
            public void onFailure(Call<SportTypeListResponse> call, Throwable t) {
                // Runs on network errors and timeouts; the overlay is hidden and a timeout toast
                // is shown.
                loadingLayout.setVisibility(View.GONE);
                Toast.makeText(OrganizationTypesActivity.this, getString(R.string.conn_timeout), Toast.LENGTH_SHORT).show();
            }
        });
    }
}
