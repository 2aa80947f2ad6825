/*
 * Lists the reviews of one product, whose id comes from the "mid" int extra, in a vertical list.
 * init binds the views, installs a placeholder adapter and calls loadReviews when a network is
 * available. loadReviews queries the API with the signed-in user's id and the product id. It then
 * either swaps in a new ReviewsAdapter or shows the add-review text when there are no reviews.
 * EventBus events received between onStart and onDestroy reload the list ("reviewposted") or
 * rebuild the activity ("recreate").
 */
package com.elbedex.wizapp.activities;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.adapters.ReviewsAdapter;
import com.elbedex.wizapp.apiClients.ApiClient;
import com.elbedex.wizapp.apiClients.AppConstants;
import com.elbedex.wizapp.models.MerchandiseResponse;
import com.elbedex.wizapp.utils.AppPreferences;
import com.elbedex.wizapp.utils.codec.AppUtils;
import com.elbedex.wizapp.utils.ContentItem;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MerchandizeReviewActivity extends AppCompatActivity implements View.OnClickListener {

    private RecyclerView reviewRecycler;
    private LinearLayoutManager layoutManager;
    private ReviewsAdapter reviewsAdapter;
    private ImageButton backButton;
    private AppPreferences session;
    private TextView addReviewText;
    /**
     * Read once in init and passed both to the API call and to each ReviewsAdapter.
     */
    private int merchandiseId;
    private RelativeLayout loadingLayout;

    /**
     * Called from init and again on each "reviewposted" event; each successful call with reviews
     * replaces the adapter.
     */
    void loadReviews() {
        loadingLayout.setVisibility(View.VISIBLE);
        ApiClient.getAuthenticatedApi().getReviewMerchandize(session.getUserId(), merchandiseId).enqueue(new Callback<MerchandiseResponse>() {
            @Override
            public void onResponse(Call<MerchandiseResponse> call, Response<MerchandiseResponse> response) {
                try {
                    // The overlay is hidden before the body is read, so it goes away even if
                    // reading the body throws into the catch.
                    loadingLayout.setVisibility(View.GONE);
                    if (response.body().getStatus() == AppConstants.HTTP_OK) {
                        // A null or empty list (size 0) shows the add-review text and keeps the
                        // current adapter. Any other list hides the text and shows the reviews.
                        if (response.body().getData().getReview() == null || response.body().getData().getReview().size() == 0) {
                            addReviewText.setVisibility(View.VISIBLE);
                        } else {
                            addReviewText.setVisibility(View.GONE);
                            reviewsAdapter = new ReviewsAdapter(response.body().getData().getReview(), MerchandizeReviewActivity.this, merchandiseId);
                            reviewRecycler.setAdapter(reviewsAdapter);

                        }

                    } else
                        Toast.makeText(MerchandizeReviewActivity.this, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                } catch (Exception ex) {
                    // Any exception, including the one from a null body on a non-2xx reply, ends
                    // in the connection-timeout toast.
                    Toast.makeText(MerchandizeReviewActivity.this, getString(R.string.conn_timeout), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<MerchandiseResponse> call, Throwable t) {
                loadingLayout.setVisibility(View.GONE);
                Toast.makeText(MerchandizeReviewActivity.this, getString(R.string.conn_timeout), Toast.LENGTH_SHORT).show();
            }
        });
    }

    void init() {
        reviewRecycler = (RecyclerView) findViewById(R.id.reviewrecycler);
        layoutManager = new LinearLayoutManager(MerchandizeReviewActivity.this, LinearLayoutManager.VERTICAL, false);
        reviewRecycler.setItemAnimator(new DefaultItemAnimator());
        reviewRecycler.setLayoutManager(layoutManager);
        session = new AppPreferences(this);
        ((RelativeLayout) findViewById(R.id.rltop)).setBackgroundColor(Color.parseColor(session.getAppColors().getMajorColor()));
        // Bundle.getInt returns 0 when "mid" is absent, and that 0 would then be sent to the API.
        merchandiseId = getIntent().getExtras().getInt("mid");
        loadingLayout = (RelativeLayout) findViewById(R.id.rl_loading);
        backButton = (ImageButton) findViewById(R.id.ibback);
        backButton.setOnClickListener(this);
        addReviewText = (TextView) findViewById(R.id.tvaddreview);
        // Gives the RecyclerView an adapter with a null list before the request returns;
        // loadReviews replaces it once reviews arrive.
        reviewsAdapter = new ReviewsAdapter(null, this, merchandiseId);
        reviewRecycler.setAdapter(reviewsAdapter);
        if (AppUtils.isNetworkAvailable(this))
            loadReviews();
        else
            Toast.makeText(this, getString(R.string.networknotavail), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.exit, R.anim.slide_out_right);
    }

    @Override
    public void onClick(View view) {
        // Back finishes the activity and hides the soft keyboard if it is accepting text, and then
        // applies the slide-out animation.
        if (view.getId() == R.id.ibback) {
            finish();
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            // Hide the keyboard if it is open
            if (imm.isAcceptingText())
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
            overridePendingTransition(R.anim.exit, R.anim.slide_out_right);

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_merchandize_review);
        init();
    }

    @Override
    public void onDestroy() {
        // Pairs with the guarded register call in onStart.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ContentItem event) {
        // "reviewposted" reloads the list from the server; "recreate" rebuilds the activity, which
        // runs init and loads again.
        if (event.name.equals("reviewposted")) {
            loadReviews();
        } else if (event.name.equals("recreate"))
            recreate();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Guards against registering twice, since onStart runs on each return to the foreground.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }
}
