/*
 * Loads the merchandise list for the signed-in user and shows it in a two-column grid. onCreate
 * calls init, which binds the views, colours the main layout from preferences and calls loadItems
 * only when a network is available. loadItems shows a loading overlay and queues a Retrofit
 * request. Its callback hides the overlay and then either sets a MerchandizeAdapter2 or shows a
 * toast.
 */
package com.elbedex.wizapp.activities;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.adapters.MerchandizeAdapter2;
import com.elbedex.wizapp.apiClients.ApiClient;
import com.elbedex.wizapp.apiClients.AppConstants;
import com.elbedex.wizapp.models.MerchandiseListResponse;
import com.elbedex.wizapp.utils.AppPreferences;
import com.elbedex.wizapp.utils.codec.AppUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Holds no saved state, so the list is fetched again each time onCreate runs.
 */
public class MerchandizeItemsActivity extends AppCompatActivity {
    RecyclerView itemsRecycler;
    MerchandizeAdapter2 itemsAdapter;
    GridLayoutManager gridLayoutManager;
    RelativeLayout loadingLayout;
    RelativeLayout mainLayout;
    ImageButton backButton;
    //dynamic colors
    AppPreferences session;

    /**
     * The network check runs once here; when offline, only a toast is shown and nothing retries
     * later.
     */
    void init() {
        mainLayout = (RelativeLayout) findViewById(R.id.rlmain);
        loadingLayout = (RelativeLayout) findViewById(R.id.rl_loading);
        backButton = (ImageButton) findViewById(R.id.ibback);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.exit, R.anim.slide_out_right);
            }
        });
        session = new AppPreferences(MerchandizeItemsActivity.this);
        // Color.parseColor throws on a colour string it cannot parse, which would stop init before
        // the list is set up.
        mainLayout.setBackgroundColor(Color.parseColor(session.getAppColors().getMajorColor()));
        itemsRecycler = (RecyclerView) findViewById(R.id.merchandizemainrecycler);
        itemsRecycler.setItemAnimator(new DefaultItemAnimator());
        gridLayoutManager = new GridLayoutManager(MerchandizeItemsActivity.this, 2);
        itemsRecycler.setLayoutManager(gridLayoutManager);
        if (AppUtils.isNetworkAvailable(this))
            loadItems();
        else
            Toast.makeText(this, getString(R.string.networknotavail), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onBackPressed() {
        // finish comes before overridePendingTransition so that the exit and slide-out animations
        // apply to this closing activity.
        finish();
        overridePendingTransition(R.anim.exit, R.anim.slide_out_right);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_merchandize_items);
        init();


    }

    /**
     * Shows the overlay before the request; each of the two callbacks hides it again.
     */
    void loadItems() {
        loadingLayout.setVisibility(View.VISIBLE);
        // On Android, Retrofit runs enqueue callbacks on the main thread, so the callbacks can
        // touch views directly.
        ApiClient.getAuthenticatedApi().getMerchandizeItems(session.getUserId()).enqueue(new Callback<MerchandiseListResponse>() {
            @Override
            public void onResponse(Call<MerchandiseListResponse> call, Response<MerchandiseListResponse> response) {
                try {
                    // The overlay is hidden before the body is read, so it goes away even if
                    // reading the body throws into the catch.
                    loadingLayout.setVisibility(View.GONE);
                    // Retrofit gives a null body for non-2xx replies, so this read throws and the
                    // catch shows the no-item toast. A reply whose status is not HTTP_OK shows the
                    // server's message instead.
                    if (response.body().getStatus() == AppConstants.HTTP_OK) {
                        // Null data shows a toast and sets no adapter, so the grid stays empty.
                        if (response.body().getData() != null) {
                            itemsAdapter = new MerchandizeAdapter2(response.body().getData(), MerchandizeItemsActivity.this);
                            itemsRecycler.setAdapter(itemsAdapter);
                        } else {
                            Toast.makeText(MerchandizeItemsActivity.this, getString(R.string.strnoitemfound), Toast.LENGTH_SHORT).show();
                        }
                    } else
                        Toast.makeText(MerchandizeItemsActivity.this, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                } catch (Exception ex) {
                    Toast.makeText(MerchandizeItemsActivity.this, getString(R.string.strnoitemfound), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<MerchandiseListResponse> call, Throwable t) {
                // Runs on network errors and timeouts; the overlay is hidden before the toast.
                loadingLayout.setVisibility(View.GONE);
                Toast.makeText(MerchandizeItemsActivity.this, getString(R.string.conn_timeout), Toast.LENGTH_SHORT).show();
            }
        });
    }
}
