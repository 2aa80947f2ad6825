/*
 * Lists the users who liked a photo, with search and endless paging. init reads the photo_id and
 * user_id extras, binds the views and attaches the adapter and scroll listener; setupListeners
 * wires the buttons and the search field; onCreate then loads the first page. loadUsers cancels
 * any call still in flight, so only the newest response reaches the list. A response at offset 0
 * replaces the list, and any other offset appends to it. Each text change reloads from offset 0,
 * and scrolling loads more from the adapter's size.
 */
package com.elbedex.wizapp.activities.profile;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.activities.TrustLinkActivity;
import com.elbedex.wizapp.apiClients.ApiClient;
import com.elbedex.wizapp.apiClients.AppConstants;
import com.elbedex.wizapp.adapters.LikedUserAdapter;
import com.elbedex.wizapp.models.GetUsersListing;
import com.elbedex.wizapp.utils.EndlessRecyclerOnScrollListener;

import java.util.ArrayList;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PhotoLikedUserActivity extends TrustLinkActivity implements View.OnClickListener {

    private String photoId;
    private int userId;

    /**
     * The single in-flight request, kept so the next load or onDestroy can cancel it.
     */
    private Call<GetUsersListing> userListCall;

    private AppCompatImageView backButton;
    private AppCompatImageView clearButton;
    private AppCompatEditText searchEditText;
    private RecyclerView recyclerView;
    private TextView errorText;
    private ScrollView shimmerView;

    private LikedUserAdapter adapter;

    private void loadUsers(int offset) {
        HashMap<String, String> requestMap = new HashMap<>();
        requestMap.put("photo_id", photoId);
        requestMap.put("user_id", String.valueOf(userId));
        // The page size is fixed at 10, and offset counts items, not pages: after two full pages
        // the adapter holds 20, so the next offset is "20".
        requestMap.put("limit", "10");
        requestMap.put("offset", String.valueOf(offset));

        // Captured here so the callback judges an empty result against the text this request used,
        // even if the field has changed since.
        String search = searchEditText.getText().toString().trim();
        // An empty or whitespace-only search leaves out search_string entirely.
        if (!search.isEmpty()) {
            requestMap.put("search_string", search);
        }

        // Cancelling stops an older response from overwriting a newer one; the cancelled call's
        // onFailure returns early.
        if (userListCall != null && !userListCall.isCanceled()) {
            userListCall.cancel();
        }

        userListCall = ApiClient.getAuthenticatedApi().getLikedPhotoUsersListing(requestMap);

        // Only the first page shows the shimmer, and onLoadMore uses its visibility to hold off
        // paging.
        if (offset == 0) {
            shimmerView.setVisibility(View.VISIBLE);
        }

        userListCall.enqueue(new Callback<GetUsersListing>() {
            @Override
            public void onFailure(Call<GetUsersListing> call, Throwable t) {
                // A cancelled call leaves the shimmer alone, because the request that replaced it
                // now controls it.
                if (call.isCanceled()) {
                    return;
                }
                try {
                    shimmerView.setVisibility(View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onResponse(Call<GetUsersListing> call, Response<GetUsersListing> response) {
                try {
                    shimmerView.setVisibility(View.GONE);

                    // A non-OK code only hides the shimmer, leaving the list and the error text
                    // unchanged.
                    if (response.code() == AppConstants.HTTP_OK) {
                        if (offset == 0) {
                            // Offset 0 replaces the list, so a new search drops the previous
                            // results.
                            adapter.setUsers(response.body().getData());
                        } else {
                            adapter.addUsers(
                                    response.body().getData()
                            );
                        }

                        // The no-results text appears only for an empty first page of a non-empty
                        // search; an empty list with no search shows nothing.
                        if (offset == 0 && !search.isEmpty() &&
                                response.body().getData().isEmpty()) {
                            errorText.setVisibility(View.VISIBLE);
                        } else {
                            errorText.setVisibility(View.GONE);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void clearSearch() {
        // setText fires onTextChanged, which reloads from offset 0 and hides the clear button.
        searchEditText.setText("");
    }

    private void setupListeners() {
        backButton.setOnClickListener(this);
        clearButton.setOnClickListener(this);

        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence sequence, int start, int before, int count) {
                // Each keystroke starts a new request, and loadUsers cancels the one before it.
                loadUsers(0);

                if (sequence.toString().isEmpty()) {
                    clearButton.setVisibility(View.GONE);
                } else {
                    clearButton.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Reports the search key as handled without starting a load, since results already
                // follow each text change.
                return actionId == EditorInfo.IME_ACTION_SEARCH;
            }
        });
    }

    private void init() {
        photoId = getIntent().getStringExtra("photo_id");
        // Defaults to 0 when absent, so the request sends user_id "0".
        userId = getIntent().getIntExtra("user_id", 0);

        backButton = findViewById(R.id.iv_back);
        clearButton = findViewById(R.id.iv_cross);
        searchEditText = findViewById(R.id.et_search);
        recyclerView = findViewById(R.id.rv_data);
        errorText = findViewById(R.id.tv_error);
        shimmerView = findViewById(R.id.sv_shimmer);

        // Set once here; loadUsers only toggles its visibility.
        errorText.setText(getString(R.string.no_search_results));

        adapter = new LikedUserAdapter(this, new ArrayList<>());
        recyclerView.setAdapter(adapter);
        // The cast requires the layout to give the RecyclerView a LinearLayoutManager.
        recyclerView.addOnScrollListener(new EndlessRecyclerOnScrollListener(
                (LinearLayoutManager)recyclerView.getLayoutManager()) {

            @Override
            public void onLoadMore(int current_page, int totalItemCount, RecyclerView view) {
                // Paging uses the adapter's current size as the next offset, once no first page
                // is pending.
                if (shimmerView.getVisibility() == View.VISIBLE) {
                    return;
                }
                loadUsers(adapter.getUsers().size());
            }
        });
    }

    @Override
    public void onClick(View view) {
        // One handler serves both buttons, branching on the view id.
        if (view.getId() == R.id.iv_back) {
            onBackPressed();
        } else if (view.getId() == R.id.iv_cross) {
            clearSearch();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_photo_liked_users);

        init();
        setupListeners();

        // The first load comes after setupListeners, which fires nothing until the text changes.
        loadUsers(0);
    }

    @Override
    protected void onDestroy() {
        // Cancelling keeps the callback from touching views after the activity is destroyed.
        if (userListCall != null) {
            userListCall.cancel();
        }
        super.onDestroy();
    }
}
