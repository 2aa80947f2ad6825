/*
 * Shows who liked an item, using one of two endpoints chosen by the "from" extra. "profile"
 * fetches UserRecord likes into LikesAdapter, and any other value fetches FeedModel likes into
 * ShowLikesAdapter. The first load (load == 1) replaces the list. A bottom pull (load 2) asks for
 * the page after the last loaded item's id, appends it and rebuilds the adapter. Both paths share
 * loadedCount as the paging position. The activity listens on EventBus between onStart and
 * onDestroy and recreates itself on a "recreate" event.
 */
package com.elbedex.wizapp.activities;

import android.app.ProgressDialog;
import android.graphics.Color;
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
import com.elbedex.wizapp.apiClients.ApiClient;
import com.elbedex.wizapp.apiClients.AppConstants;
import com.elbedex.wizapp.adapters.LikesAdapter;
import com.elbedex.wizapp.adapters.ShowLikesAdapter;
import com.elbedex.wizapp.models.ApiDataResponse;
import com.elbedex.wizapp.models.UserRecord;
import com.elbedex.wizapp.models.UserListResponse;
import com.elbedex.wizapp.models.FeedModel;
import com.elbedex.wizapp.utils.ContentItem;
import com.elbedex.wizapp.utils.AppPreferences;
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

public class ShowLikesActivity extends AppCompatActivity {

    private SwipyRefreshLayout swipeRefreshLayout;
    private ImageButton backButton;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private LikesAdapter likesAdapter;
    private List<UserRecord> likes;
    private List<FeedModel> groupLikes;
    private AppPreferences sessionManager;
    private ProgressDialog progressDialog;
    private RelativeLayout loadingLayout;
    private ShowLikesAdapter groupLikesAdapter;
    private TextView notFoundText;
    private String from = "";
    /**
     * Count of items loaded in whichever list is active; loadedCount - 1 is the index of the last
     * item, used both as the paging cursor and as the scroll target. Example: after a first page
     * of 20, the next request passes the id of item 19.
     */
    int loadedCount = 0;
    /**
     * Each load overwrites these references, so each holds only the most recent request for its
     * list.
     */
    Call<UserListResponse> likesCall;
    Call<ApiDataResponse> groupLikesCall;

    /**
     * Always call with load == 1 first: any other value reads likes.get(loadedCount - 1), which
     * needs a non-empty list and loadedCount of at least 1. The bottom-pull handler checks the
     * list is non-empty before calling with 2.
     */
    void loadLikes(int id, final int load) {

        if (AppUtils.isNetworkAvailable(this)) {



            if (load == 1) {
                likesCall = ApiClient.getAuthenticatedApi().getLikes(id);
            } else {
                // Cursor for the next page: the like id of the last item already shown.
                likesCall = ApiClient.getAuthenticatedApi().getLikes(id, likes.get(loadedCount - 1).getLike_id());
            }


            likesCall.enqueue(new Callback<UserListResponse>() {
                @Override
                public void onResponse(Call<UserListResponse> call, Response<UserListResponse> response) {

                    try {

                        // Spinners are stopped before the body is read, so a null body still ends
                        // them; the resulting exception falls into the empty catch below.
                        loadingLayout.setVisibility(View.GONE);
                        swipeRefreshLayout.setRefreshing(false);
                        int statusCode = response.body().getStatus();
                        if (AppConstants.HTTP_OK == statusCode) {

                            List<UserRecord> items;
                            if (load == 1) {
                                likes = response.body().getData();
                                likesAdapter = new LikesAdapter(likes, getApplicationContext());
                                recyclerView.setAdapter(likesAdapter);
                                // An empty first page leaves loadedCount unchanged and, unlike the
                                // group path, shows no not-found text.
                                if (likes == null || likes.size() == 0) {

                                } else
                                    loadedCount = likes.size();

                            } else {

                                items = response.body().getData();

                                if (items != null && items.size() != 0) {

                                    // New items are appended to the same list the new adapter
                                    // wraps, so earlier rows stay in place.
                                    for (int i = 0; i < items.size(); i++)
                                        likes.add(items.get(i));

                                    likesAdapter = new LikesAdapter(likes, getApplicationContext());
                                    likesAdapter.notifyDataSetChanged();
                                    // Scrolls to the last row of the previous page before
                                    // loadedCount is updated. Example: with 20 loaded and 15 new,
                                    // it scrolls to position 19, then loadedCount becomes 35.
                                    recyclerView.scrollToPosition(loadedCount - 1);
                                    loadedCount = likes.size();

                                    recyclerView.setAdapter(likesAdapter);
                                }
                            }

                        } else {
                            // A status other than HTTP_OK shows the server's message and leaves
                            // the current list as it is.
                            Toast.makeText(getApplicationContext(), response.body().getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {

                    }

                }

                @Override
                public void onFailure(Call<UserListResponse> call, Throwable t) {
                    // Transport failure: the spinners are stopped and a timeout message is shown,
                    // with no retry.
                    loadingLayout.setVisibility(View.GONE);
                    swipeRefreshLayout.setRefreshing(false);
                    Toast.makeText(getApplicationContext(), getString(R.string.conn_timeout), Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            // The offline case only ends the pull spinner; onCreate hides the loading layout
            // itself when it finds no network.
            swipeRefreshLayout.setRefreshing(false);
            Toast.makeText(this, getString(R.string.networknotavail), Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Same paging scheme as loadLikes, with the feed-like id as cursor. It also shows the loading
     * layout on the first load and toggles the not-found text. A value other than 1 needs
     * groupLikes to be non-empty.
     */
    void loadGroupLikes(int id, final int load) {

        if (AppUtils.isNetworkAvailable(this)) {
            if (load == 1) {
                loadingLayout.setVisibility(View.VISIBLE);
                groupLikesCall = ApiClient.getAuthenticatedApi().getGroupLikes(id);
            } else {
                groupLikesCall = ApiClient.getAuthenticatedApi().getGroupLikes(id, groupLikes.get(loadedCount - 1).getFeedLikeId());
            }


            groupLikesCall.enqueue(new Callback<ApiDataResponse>() {
                @Override
                public void onResponse(Call<ApiDataResponse> call, Response<ApiDataResponse> response) {

                    try {

                        swipeRefreshLayout.setRefreshing(false);
                        loadingLayout.setVisibility(View.GONE);
                        int statusCode = response.body().getStatus();
                        if (AppConstants.HTTP_OK == statusCode) {

                            List<FeedModel> listModels;

                            if (load == 1) {
                                groupLikes = response.body().getData();

                                // The not-found text reflects only the first page; later pages
                                // never change it.
                                if (groupLikes == null || groupLikes.size() == 0) {
                                    notFoundText.setVisibility(View.VISIBLE);
                                } else
                                    notFoundText.setVisibility(View.GONE);

                                // loadedCount is set only when the first page has items, so an
                                // empty group list keeps the previous count.
                                if (groupLikes != null && groupLikes.size() != 0) {
                                    groupLikesAdapter = new ShowLikesAdapter(groupLikes, ShowLikesActivity.this);
                                    recyclerView.setAdapter(groupLikesAdapter);
                                    loadedCount = groupLikes.size();
                                }
                            } else {

                                listModels = response.body().getData();

                                if (listModels != null && listModels.size() != 0) {

                                    for (int i = 0; i < listModels.size(); i++)
                                        groupLikes.add(listModels.get(i));

                                    groupLikesAdapter = new ShowLikesAdapter(groupLikes, ShowLikesActivity.this);
                                    groupLikesAdapter.notifyDataSetChanged();
                                    // Scroll position is taken from the count before appending, as
                                    // in loadLikes.
                                    recyclerView.scrollToPosition(loadedCount - 1);
                                    loadedCount = groupLikes.size();

                                    recyclerView.setAdapter(groupLikesAdapter);
                                }
                            }

                        } else {
                            Toast.makeText(ShowLikesActivity.this, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        // If the first load throws before any data arrives, for example on a null
                        // body, the empty state is still shown.
                        if (load == 1 && (groupLikes == null || groupLikes.size() == 0))
                            notFoundText.setVisibility(View.VISIBLE);
                    }

                }

                @Override
                public void onFailure(Call<ApiDataResponse> call, Throwable t) {
                    swipeRefreshLayout.setRefreshing(false);
                    loadingLayout.setVisibility(View.GONE);
                    Toast.makeText(ShowLikesActivity.this, getString(R.string.conn_timeout), Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            // Unlike loadLikes, the spinner is not stopped here; the bottom-pull handler checks
            // the network and stops the spinner before it calls this method.
            Toast.makeText(this, getString(R.string.networknotavail), Toast.LENGTH_SHORT).show();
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
        this.setContentView(R.layout.activity_show_likes);
        sessionManager = new AppPreferences(this);
        RelativeLayout toplayout = (RelativeLayout) this.findViewById(R.id.rltop);
        // Header colour comes from the stored app colours, given as a colour string for
        // Color.parseColor.
        toplayout.setBackgroundColor(Color.parseColor(sessionManager.getAppColors().getMajorColor()));
        // getExtras() must be non-null and carry "from"; "profile" selects the user-likes list and
        // anything else selects the group-likes list.
        from = this.getIntent().getExtras().getString("from");
        notFoundText = (TextView) findViewById(R.id.tvnotfound);
        backButton = (ImageButton) findViewById(R.id.iblikeback);
        loadingLayout = (RelativeLayout) findViewById(R.id.rl_loading);
        progressDialog = AppUtils.createProgressDialog(this);
        // The loading layout stays visible until the first response or failure hides it.
        loadingLayout.setVisibility(View.VISIBLE);

        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView = (RecyclerView) findViewById(R.id.likerecycler);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(layoutManager);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.exit, R.anim.slide_out_right);
            }
        });

        swipeRefreshLayout = (SwipyRefreshLayout) findViewById(R.id.swipyrefreshlayout);
        swipeRefreshLayout.setColorScheme(R.color.login_btn_color);
        swipeRefreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                // Only pulls from the bottom load more; a top pull is ended at once without
                // reloading.
                if (direction.name().equals("BOTTOM")) {

                    if (from.equals("profile")) {
                        // Paging needs a last item for its cursor, so with nothing loaded the pull
                        // just ends.
                        if (likes == null || likes.size() == 0)
                            swipeRefreshLayout.setRefreshing(false);
                        else
                            loadLikes(getIntent().getExtras().getInt("feed_id"), 2);
                    } else {
                        if (groupLikes == null || groupLikes.size() == 0)
                            swipeRefreshLayout.setRefreshing(false);
                        else {
                            if (AppUtils.isNetworkAvailable(ShowLikesActivity.this)) {
                                loadGroupLikes(getIntent().getExtras().getInt("feed_id"), 2);
                            } else {
                                swipeRefreshLayout.setRefreshing(false);
                                Toast.makeText(ShowLikesActivity.this, getString(R.string.networknotavail), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                } else
                    swipeRefreshLayout.setRefreshing(false);


            }
        });

        // Initial load uses load == 1 with the "feed_id" extra. With no network, nothing is
        // requested and the list stays empty.
        if (AppUtils.isNetworkAvailable(this)) {
            if (from.equals("profile"))
                loadLikes(getIntent().getExtras().getInt("feed_id"), 1);
            else
                loadGroupLikes(getIntent().getExtras().getInt("feed_id"), 1);
        } else {
            loadingLayout.setVisibility(View.GONE);
            Toast.makeText(this, getString(R.string.networknotavail), Toast.LENGTH_SHORT).show();
        }

    }


    @Override
    public void onDestroy() {
        // Balances the registration made in onStart.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ContentItem contentItem) {


        // Only events named "recreate" are acted on; all others are ignored.
        if (contentItem.name.equals("recreate")) {
            recreate();
        }

    }


    @Override
    public void onStart() {
        super.onStart();
        // onStart runs each time the activity becomes visible, and EventBus rejects registering
        // the same subscriber twice, so registration is checked first.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }


}
