/*
 * Shows the comment thread of one feed post and lets the user add to it. The "from" intent extra
 * picks a personal-feed path or a group-feed path. onCreate reads the extras, builds the views
 * through init, and starts one load keyed by the "feed_id" extra. The Retrofit callbacks copy the
 * server list in reverse into a second list that backs the RecyclerView adapter. Posting appends
 * the returned comment to both lists, refreshes the adapter and posts a ContentItem on the
 * EventBus with the new count, the "position" extra and the last two comments, while a bus
 * subscriber recreates the activity on a "recreate" event.
 */
package com.elbedex.wizapp.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.inputmethod.InputContentInfoCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.apiClients.ApiClient;
import com.elbedex.wizapp.apiClients.AppConstants;
import com.elbedex.wizapp.adapters.CommentsAdapter;
import com.elbedex.wizapp.adapters.CommentAdapter;
import com.elbedex.wizapp.models.CommentResponse;
import com.elbedex.wizapp.models.FeedComment;
import com.elbedex.wizapp.models.FeedCommentResponse;
import com.elbedex.wizapp.models.ProfileResponse2;
import com.elbedex.wizapp.models.UserComment;
import com.elbedex.wizapp.models.UserCommentListResponse;
import com.elbedex.wizapp.utils.AppPreferences;
import com.elbedex.wizapp.utils.codec.AppUtils;
import com.elbedex.wizapp.utils.ContentItem;
import com.elbedex.wizapp.utils.MyEditText;
import com.mixpanel.android.mpmetrics.MixpanelAPI;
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

public class ShowCommentsActivity extends AppCompatActivity {
    private RecyclerView recyclerView;
    private ImageButton backButton;
    private LinearLayoutManager layoutManager;
    private AppPreferences sessionManager;
    private ImageButton postCommentButton;
    private MyEditText commentEditText;
    /**
     * Personal-feed comments in the order the server returned them; postComment appends each new
     * comment here as well as to reversedComments.
     */
    private List<UserComment> comments;
    private CommentsAdapter commentAdapter;
    /**
     * Adapter for the group path, kept separate from commentAdapter because it holds FeedComment
     * items rather than UserComment items.
     */
    private CommentAdapter groupCommentAdapter;
    private RelativeLayout loadingLayout;
    private ProgressDialog progressDialog;
    Call<UserCommentListResponse> commentsCall;
    Call<FeedCommentResponse> groupCommentsCall;
    private List<FeedComment> groupComments;
    private SwipyRefreshLayout swipeRefreshLayout;
    /**
     * Value of the "from" extra; "groupfeeds" selects the group-feed calls for both loading and
     * posting, and any other value selects the personal-feed calls.
     */
    private String source = "";
    /**
     * The "position" extra, passed unchanged into every ContentItem posted after a successful
     * comment.
     */
    private int commentPosition;
    private List<FeedComment> groupCommentsList = new ArrayList<>();
    private List<FeedComment> reversedGroupComments = new ArrayList<>();
    private List<UserComment> reversedComments = new ArrayList<>();
    /**
     * Starts false and selects between the two response-handling branches in loadGroupComments.
     */
    boolean groupFeedMode = false;

    /**
     * Plays the same exit animation as the on-screen back button, so both ways of leaving look
     * alike.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.exit, R.anim.slide_out_right);
    }

    @Override
    public void onDestroy() {
        // Pairs with the registration in onStart; the activity keeps receiving bus events while
        // stopped and stops only here.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();

        // onStart runs again after every onStop, and EventBus throws if the same subscriber is
        // registered twice, so the check is needed.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Must run after setContentView, because every view lookup here needs the inflated layout.
     * Color.parseColor throws IllegalArgumentException if the stored major color string cannot be
     * parsed.
     */
    void init() {
        recyclerView = (RecyclerView) findViewById(R.id.commentRecycler);
        sessionManager = new AppPreferences(this);
        RelativeLayout RLNav = (RelativeLayout) findViewById(R.id.RLNav);
        RelativeLayout RLBottom = (RelativeLayout) findViewById(R.id.RLBottom);
        RLBottom.setBackgroundColor(Color.parseColor(sessionManager.getAppColors().getMajorColor()));
        RLNav.setBackgroundColor(Color.parseColor(sessionManager.getAppColors().getMajorColor()));
        backButton = (ImageButton) findViewById(R.id.btn_back);
        loadingLayout = (RelativeLayout) findViewById(R.id.rl_loading);
        progressDialog = AppUtils.createProgressDialog(this);
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(layoutManager);
        postCommentButton = (ImageButton) findViewById(R.id.postComment);
        commentEditText = (MyEditText) findViewById(R.id.newComment);
        // Asks the keyboard to capitalize sentences and offer auto-correction for the comment
        // field.
        commentEditText.setInputType(InputType.TYPE_TEXT_FLAG_CAP_SENTENCES | InputType.TYPE_TEXT_FLAG_AUTO_CORRECT);
        // Images or other rich content committed from the keyboard are not inserted; the user only
        // gets a not-supported message.
        commentEditText.setKeyBoardInputCallbackListener(new MyEditText.KeyboardInputCallbackListener() {
            @Override
            public void onCommitContent(InputContentInfoCompat inputContentInfo, int flags, Bundle opts) {
                AppUtils.showMessage(ShowCommentsActivity.this, getString(R.string.not_supported));
            }
        });

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_comments);
        // Read before init because the posting and loading decisions later in onCreate branch on
        // it.
        source = getIntent().getExtras().getString("from");
        init();
        // The overlay stays up until the first load callback hides it, on success or failure.
        loadingLayout.setVisibility(View.VISIBLE);
        commentPosition = getIntent().getExtras().getInt("position");
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager inputManager = (InputMethodManager)
                        getSystemService(Context.INPUT_METHOD_SERVICE);

                // The keyboard is hidden only while an input method is attached, using the window
                // token of the focused view.
                if (inputManager.isAcceptingText())
                    inputManager.hideSoftInputFromWindow(
                            ShowCommentsActivity.this.getCurrentFocus().getWindowToken(),
                            0);
                finish();
                overridePendingTransition(R.anim.exit, R.anim.slide_out_right);
            }
        });
        swipeRefreshLayout = (SwipyRefreshLayout) findViewById(R.id.swipyrefreshlayout);
        swipeRefreshLayout.setColorScheme(R.color.login_btn_color);
        swipeRefreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {

                // Only a pull from the bottom is handled, and it just stops the spinner; no
                // request is made from this listener.
                if (direction.name().equals("BOTTOM")) {
                    swipeRefreshLayout.setRefreshing(false);
                }

            }
        });
        postCommentButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed first, so input made only of whitespace posts nothing and leaves the
                // field as it is.
                String comment = commentEditText.getText().toString().trim();
                if (!comment.equals("")) {
                    commentEditText.setText("");
                    InputMethodManager inputManager = (InputMethodManager)
                            getSystemService(Context.INPUT_METHOD_SERVICE);

                    if (inputManager.isAcceptingText())
                        inputManager.hideSoftInputFromWindow(
                                ShowCommentsActivity.this.getCurrentFocus().getWindowToken(),
                                0);

                    if (AppUtils.isNetworkAvailable(ShowCommentsActivity.this)) {
                        // Uses the same source test as the initial load, so a comment always goes
                        // to the kind of feed whose comments are shown.
                        if (source.equals("groupfeeds"))
                            postGroupComment(getIntent().getExtras().getInt("feed_id"), comment);
                        else
                            postComment(getIntent().getExtras().getInt("feed_id"), comment);
                    } else {
                        Toast.makeText(ShowCommentsActivity.this, getString(R.string.networknotavail), Toast.LENGTH_SHORT).show();
                    }

                }

            }
        });


        // One load runs at startup; without a network only a toast is shown.
        if (AppUtils.isNetworkAvailable(this)) {
            if (source.equals("groupfeeds"))
                loadGroupComments(getIntent().getExtras().getInt("feed_id"), 0);
            else
                loadComments(getIntent().getExtras().getInt("feed_id"));
        } else
            Toast.makeText(this, getString(R.string.networknotavail), Toast.LENGTH_SHORT).show();


    }

    /**
     * Runs asynchronously; on Android, Retrofit delivers the callback on the main thread, so views
     * can be changed directly there.
     */
    void loadComments(int postID) {

        commentsCall = ApiClient.getAuthenticatedApi().getComments(postID);

        commentsCall.enqueue(new Callback<UserCommentListResponse>() {
            @Override
            public void onFailure(Call<UserCommentListResponse> call, Throwable t) {
                loadingLayout.setVisibility(View.GONE);
                Toast.makeText(getApplicationContext(), getString(R.string.conn_timeout), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(Call<UserCommentListResponse> call, Response<UserCommentListResponse> response) {

                // For a non-2xx response Retrofit's body() is null, so the getStatus call throws
                // and the catch shows the same timeout message.
                try {

                    loadingLayout.setVisibility(View.GONE);
                    int status = response.body().getStatus();

                    // The status in the body is compared, not the HTTP code, so a 200 response
                    // carrying another status shows the server's message instead.
                    if (AppConstants.HTTP_OK == status) {

                        comments = response.body().getData();

                        // Replaced on each load rather than cleared, so postComment must append to
                        // this same instance.
                        reversedComments = new ArrayList<>();

                        // With null data no adapter is set, and the list stays as it was.
                        if (comments != null) {

                            // Copy the comments in reverse order
                            for (int i = comments.size(); i > 0; i--)
                                reversedComments.add(comments.get(i - 1));

                            // Example: server data [A, B, C] gives reversedComments [C, B, A], so
                            // row 0 shows C and the last row, index 2, shows A.
                            commentAdapter = new CommentsAdapter(getApplicationContext(), reversedComments);

                            // Scrolling only when there are items avoids asking for position -1 on
                            // an empty list.
                            if (commentAdapter.getItemCount() != 0) {
                                recyclerView.setItemAnimator(new DefaultItemAnimator());
                                // Moves to the last index, which holds the first item the server
                                // returned, so the view opens at the bottom of the thread.
                                recyclerView.scrollToPosition(reversedComments.size() - 1);
                            }
                            recyclerView.setAdapter(commentAdapter);

                        }
                    } else {
                        Toast.makeText(getApplicationContext(), response.body().getMessage(), Toast.LENGTH_SHORT).show();
                    }

                } catch (Exception e) {
                    Toast.makeText(getApplicationContext(), getString(R.string.conn_timeout), Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    /**
     * mode 1 passes the rebuilt list to the freshly created adapter through setComments; any other
     * mode attaches that adapter to recyclerView.
     */
    void loadGroupComments(int postID, int mode) {

        if (groupFeedMode)
            groupCommentsCall = ApiClient.getAuthenticatedApi().getGroupComments(postID, "");
        else
            groupCommentsCall = ApiClient.getAuthenticatedApi().getGroupComments(postID, "");

        groupCommentsCall.enqueue(new Callback<FeedCommentResponse>() {
            @Override
            public void onFailure(Call<FeedCommentResponse> call, Throwable t) {
                loadingLayout.setVisibility(View.GONE);
                Toast.makeText(getApplicationContext(), getString(R.string.conn_timeout), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(Call<FeedCommentResponse> call, Response<FeedCommentResponse> response) {

                try {

                    loadingLayout.setVisibility(View.GONE);
                    int status = response.body().getStatus();

                    if (AppConstants.HTTP_OK == status) {

                        // In this branch a null or empty response changes nothing, and the adapter
                        // is attached without scrolling.
                        if (groupFeedMode) {
                            List<FeedComment> comments = response.body().getData();
                            if (comments != null && comments.size() != 0) {
                                for (int i = 0; i < comments.size(); i++) {
                                    // Items are appended to groupCommentsList one by one, after
                                    // which the next lines reassign groupCommentsList to the
                                    // response list itself.
                                    groupCommentsList.add(comments.get(i));
                                }
                                groupComments = response.body().getData();
                                groupCommentsList = groupComments;

                                reversedGroupComments = new ArrayList<>();

                                if (groupComments != null) {

                                    for (int i = groupComments.size(); i > 0; i--)
                                        reversedGroupComments.add(groupComments.get(i - 1));

                                    groupCommentAdapter = new CommentAdapter(ShowCommentsActivity.this, reversedGroupComments);

                                    groupCommentAdapter.notifyDataSetChanged();
                                    recyclerView.setAdapter(groupCommentAdapter);


                                }
                            }

                        } else {
                            // Here an empty list still builds and attaches an empty adapter; only
                            // null data leaves the current adapter in place.
                            groupComments = response.body().getData();
                            groupCommentsList = groupComments;

                            reversedGroupComments = new ArrayList<>();

                            if (groupComments != null) {

                                for (int i = groupComments.size(); i > 0; i--)
                                    reversedGroupComments.add(groupComments.get(i - 1));

                                groupCommentAdapter = new CommentAdapter(ShowCommentsActivity.this, reversedGroupComments);

                                // Same guard as the personal path: with an empty list the scroll
                                // target would be -1.
                                if (groupCommentAdapter.getItemCount() != 0) {
                                    recyclerView.setItemAnimator(new DefaultItemAnimator());
                                    recyclerView.scrollToPosition(reversedGroupComments.size() - 1);
                                }
                                // In mode 1 the new adapter gets the list through setComments but
                                // is not attached here, so recyclerView keeps whatever adapter it
                                // already had.
                                if (mode == 1) {
                                    groupCommentAdapter.setComments(reversedGroupComments);
                                } else
                                    recyclerView.setAdapter(groupCommentAdapter);

                            }
                        }


                    } else {
                        Toast.makeText(getApplicationContext(), response.body().getMessage(), Toast.LENGTH_SHORT).show();
                    }

                } catch (Exception e) {
                    Toast.makeText(getApplicationContext(), getString(R.string.conn_timeout), Toast.LENGTH_SHORT).show();
                }

            }
        });

    }

    /**
     * Depends on a successful loadComments: the callback writes to comments and commentAdapter,
     * and if either is still null the call throws inside the try and ends in the timeout toast.
     * The text is passed through AppUtils.encodeText before sending, and a Mixpanel
     * "commentPosted" event is tracked before the request.
     */
    void postComment(final int feedID, String commentText) {

        MixpanelAPI.getInstance(ShowCommentsActivity.this, "YOUR_MIXPANEL_TOKEN").track("commentPosted");
        int userID = sessionManager.getUserId();
        ApiClient.getAuthenticatedApi().postComments(userID, feedID, AppUtils.encodeText(commentText)).enqueue(new Callback<ProfileResponse2>() {
            @Override
            public void onFailure(Call<ProfileResponse2> call, Throwable t) {
                loadingLayout.setVisibility(View.GONE);
                Toast.makeText(getApplicationContext(), getString(R.string.conn_timeout), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(Call<ProfileResponse2> call, Response<ProfileResponse2> response) {

                try {

                    loadingLayout.setVisibility(View.GONE);
                    int status = response.body().getStatus();
                    if (AppConstants.HTTP_OK == status) {
                        // The new comment goes at the end of both lists, so in the reversed list
                        // it becomes the bottom row, next to the scroll target.
                        comments.add(response.body().getData());
                        reversedComments.add(response.body().getData());
                        if (commentAdapter.getItemCount() != 0) {
                            recyclerView.setItemAnimator(new DefaultItemAnimator());
                            recyclerView.scrollToPosition(reversedComments.size() - 1);
                        }

                        // Gives the adapter the same list instance it already holds, after the
                        // append, so the new row is shown.
                        commentAdapter.setComments(reversedComments);

                        // Example: reversedComments [C, B, A] plus new comment N gives
                        // comment_data from N's first and last names joined by a space, and the
                        // old values from A. With N as the only comment, the old values stay empty
                        // strings.
                        String comment_data = reversedComments.get(reversedComments.size() - 1).getFirst_name() + " " + reversedComments.get(reversedComments.size() - 1).getLast_name();
                        String comment_text = reversedComments.get(reversedComments.size() - 1).getComment();
                        String old_comment_data = "";
                        String old_comment_text = "";

                        if (reversedComments.size() > 1) {

                            old_comment_data = reversedComments.get(reversedComments.size() - 2).getFirst_name() + " " + reversedComments.get(reversedComments.size() - 2).getLast_name();
                            old_comment_text = reversedComments.get(reversedComments.size() - 2).getComment();

                        }

                        // Posted only on success; the count is the reversed list size, for example
                        // 4 in the case above.
                        EventBus.getDefault().post(new ContentItem("commentcount"
                                , reversedComments.size()
                                , commentPosition
                                , comment_data
                                , old_comment_data
                                , comment_text
                                , old_comment_text
                        ));

                    } else {
                        Toast.makeText(getApplicationContext(), response.body().getMessage(), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    Toast.makeText(getApplicationContext(), getString(R.string.conn_timeout), Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    /**
     * Unlike postComment, this shows the loading overlay while the request runs and tracks no
     * analytics. It relies on loadGroupComments having set groupComments and groupCommentAdapter;
     * a null one throws inside the try and ends in the timeout toast.
     */
    void postGroupComment(final int feedID, String commentText) {

        loadingLayout.setVisibility(View.VISIBLE);
        int userID = sessionManager.getUserId();
        ApiClient.getAuthenticatedApi().postGroupComments(userID, feedID, AppUtils.encodeText(commentText)).enqueue(new Callback<CommentResponse>() {
            @Override
            public void onFailure(Call<CommentResponse> call, Throwable t) {
                loadingLayout.setVisibility(View.GONE);
                Toast.makeText(getApplicationContext(), getString(R.string.conn_timeout), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(Call<CommentResponse> call, Response<CommentResponse> response) {

                try {

                    loadingLayout.setVisibility(View.GONE);
                    int status = response.body().getStatus();
                    if (AppConstants.HTTP_OK == status) {
                        // The server returns the stored comment in getComment_data, and that
                        // object is appended to both lists.
                        groupComments.add(response.body().getComment_data());
                        reversedGroupComments.add(response.body().getComment_data());
                        if (groupCommentAdapter.getItemCount() != 0) {
                            recyclerView.setItemAnimator(new DefaultItemAnimator());
                            recyclerView.scrollToPosition(reversedGroupComments.size() - 1);
                        }

                        groupCommentAdapter.setComments(reversedGroupComments);

                        // Built the same way as on the personal path, but from FeedComment's
                        // getFirstName, getLastName and getCommentText.
                        String comment_data = reversedGroupComments.get(reversedGroupComments.size() - 1).getFirstName() + " " + reversedGroupComments.get(reversedGroupComments.size() - 1).getLastName();
                        String comment_text = reversedGroupComments.get(reversedGroupComments.size() - 1).getCommentText();
                        String old_comment_data = "";
                        String old_comment_text = "";

                        if (reversedGroupComments.size() > 1) {

                            old_comment_data = reversedGroupComments.get(reversedGroupComments.size() - 2).getFirstName() + " " + reversedGroupComments.get(reversedGroupComments.size() - 2).getLastName();
                            old_comment_text = reversedGroupComments.get(reversedGroupComments.size() - 2).getCommentText();

                        }

                        // Uses the name "commentcountgroup" rather than "commentcount", which
                        // tells the two feeds' count updates apart on the bus.
                        EventBus.getDefault().post(new ContentItem("commentcountgroup"
                                , reversedGroupComments.size()
                                , commentPosition
                                , comment_data
                                , old_comment_data
                                , comment_text
                                , old_comment_text
                        ));

                    } else {
                        Toast.makeText(getApplicationContext(), response.body().getMessage(), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    Toast.makeText(getApplicationContext(), getString(R.string.conn_timeout), Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    /**
     * Delivered on the main thread, so recreate can be called directly. Any ContentItem with
     * another name is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ContentItem event) {

        if (event.name.equals("recreate")) {
            // recreate rebuilds the activity, so onCreate runs again and the comments are reloaded
            // from the server.
            recreate();
        }

    }
}
