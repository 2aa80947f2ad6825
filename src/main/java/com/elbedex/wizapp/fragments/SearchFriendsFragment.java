/*
 * Shows the signed-in user's friends in a list filtered by a search box, with further pages loaded
 * by pulling up from the bottom of the list. onCreateView inflates the layout and calls initViews,
 * then wires the listeners. Each text change calls loadFriends with mode 1, and a bottom pull
 * calls it with mode 2, which sends the last loaded friend's user id so the server returns the
 * next page. Every call cancels the request still in flight, and the Retrofit callback either
 * replaces or extends the friends list and rebuilds the adapter. The callbacks and listeners share
 * friends, friendCount, searchCall and showProgress. The header also offers a share chooser, an
 * invite screen and an add button that opens a coach search.
 */
package com.elbedex.wizapp.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.activities.InviteActivity;
import com.elbedex.wizapp.adapters.FriendsListAdapter;
import com.elbedex.wizapp.apiClients.ApiClient;
import com.elbedex.wizapp.apiClients.AppConstants;
import com.elbedex.wizapp.fragments.coach.SearchUserCoachesFragment;
import com.elbedex.wizapp.models.ObjectDataResponse;
import com.elbedex.wizapp.models.UserSummary;
import com.elbedex.wizapp.utils.AppPreferences;
import com.elbedex.wizapp.utils.codec.AppUtils;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SearchFriendsFragment extends Fragment implements View.OnClickListener{

    private View rootView;
    private RecyclerView recyclerView;
    private AppPreferences session;
    private LinearLayoutManager layoutManager;
    private ProgressDialog progressDialog;
    private TextView emptyView;
    private FriendsListAdapter adapter;
    /**
     * The list shown by the adapter; a new search replaces it with the server's list, and paging
     * appends to it in place.
     */
    private List<UserSummary> friends;
    private EditText searchEdit;
    ImageButton backButton,addButton;

    RelativeLayout headerLayout, placeholderLayout;
    private TextView shareView;
    private TextView inviteView;
    /**
     * The request currently in flight, kept so the next search or page can cancel it before
     * starting its own.
     */
    private Call<ObjectDataResponse> searchCall;
    /**
     * True until the first response arrives, so the blocking progress dialog appears only for the
     * first load and not for each keystroke or page.
     */
    private boolean showProgress = true;

    SwipyRefreshLayout refreshLayout;
    /**
     * Number of friends loaded so far; friendCount - 1 indexes the last friend, whose user id is
     * the paging cursor. With 20 loaded, the next page is requested after friends.get(19).
     */
    int friendCount = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.rootView = inflater.inflate(R.layout.fragment_search_friends,container,false);
        // Must run before the listeners below, because they read searchEdit, session and
        // progressDialog, which initViews assigns.
        initViews();
        refreshLayout =(SwipyRefreshLayout) rootView. findViewById(R.id.swipyrefreshlayout);
        refreshLayout.setColorScheme(R.color.login_btn_color);
        refreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                // Pulling from the bottom loads the next page of friends
                if (direction.name().equals("BOTTOM")) {
                    // Paging needs a last friend to take the cursor id from, so a bottom pull on
                    // an empty or unloaded list sends nothing.
                    if (friends != null && friends.size() != 0) {
                        loadFriends(searchEdit.getText().toString(), 2);
                    }
                } else {
                    // A top pull has nothing to refresh here, so the indicator is just stopped.
                    refreshLayout.setRefreshing(false);
                }
            }
        });
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each keystroke restarts the search from its first page; the cancel in
                // loadFriends drops the answer for the previous text.
                loadFriends(searchEdit.getText().toString(), 1);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        backButton = (ImageButton) rootView.findViewById(R.id.ibback);
        headerLayout = (RelativeLayout) rootView.findViewById(R.id.rlabove);
        backButton.setOnClickListener(this);
        // Relies on session from initViews; Color.parseColor throws IllegalArgumentException if
        // the stored colour string cannot be parsed.
        headerLayout.setBackgroundColor(Color.parseColor(session.getAppColors().getMajorColor()));
        placeholderLayout = (RelativeLayout) rootView.findViewById(R.id.rl_place_holder);
        shareView = (TextView) rootView.findViewById(R.id.share);
        shareView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The chooser can only start while the fragment is attached to an activity.
                if (getActivity() != null) {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_SEND);
                    intent.putExtra(Intent.EXTRA_TITLE, getString(R.string.strappsharetext));
                    intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.strappsharetext) + " " + AppConstants.STORE_LINKS);
                    intent.setType("text/plain");
                    getActivity().startActivity(Intent.createChooser(intent, getString(R.string.strselectaction)));
                }
            }
        });
        inviteView = (TextView) rootView.findViewById(R.id.invite);
        inviteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), InviteActivity.class);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.exit);
            }
        });
        // First page, requested with no search text, just as a cleared search box would request
        // it.
        loadFriends("", 1);
        return rootView;
    }

    // mode 1 starts a new search, any other mode appends the page after the last loaded friend
    private void loadFriends(String searchTerm, final int mode) {
        if (AppUtils.isNetworkAvailable(getActivity())) {
            if (getActivity() != null) {
                // Rebuilt from the current activity on each call rather than reusing the instance
                // from initViews.
                session = new AppPreferences(getActivity());

                if (showProgress) {
                    progressDialog.show();
                }
                // A request still running is for an older text or page, and its answer must not
                // replace the list. Its onFailure sees it cancelled and stays quiet.
                if (searchCall != null) searchCall.cancel();
                if (mode == 1) {
                    // The user id goes in twice; mode 1 sends no cursor, so the server starts from
                    // the first match.
                    searchCall = ApiClient.getAuthenticatedApi().getFriendsSearch(session.getUserId(), session.getUserId(), searchTerm);
                } else {
                    // Adds the last loaded friend's id as a cursor, which needs friendCount to
                    // match the number of friends in the current list.
                    searchCall = ApiClient.getAuthenticatedApi().getFriendsSearch(session.getUserId(), session.getUserId(), searchTerm, friends.get(friendCount - 1).getUser_id());
                }
                searchCall.enqueue(new Callback<ObjectDataResponse>() {
                    @Override
                    public void onFailure(Call<ObjectDataResponse> call, Throwable t) {
                        // Cancelled requests end here; returning keeps them from dismissing the
                        // dialog or showing a timeout for a search that was superseded.
                        if (call.isCanceled()) return;
                        if (showProgress)
                            progressDialog.dismiss();
                        refreshLayout.setRefreshing(false);
                        AppUtils.showSnackbar(getView(), getString(R.string.conn_timeout), true);
                    }

                    @Override
                    public void onResponse(Call<ObjectDataResponse> call, Response<ObjectDataResponse> response) {
                        // Any exception is swallowed, including the null body Retrofit gives for
                        // non-2xx HTTP responses, so such a failure leaves the list unchanged.
                        try {
                            refreshLayout.setRefreshing(false);
                            if (showProgress) {
                                progressDialog.dismiss();
                                // From here on loadFriends no longer shows the dialog; a failure
                                // in onFailure does not clear this flag, so the dialog can
                                // reappear until a response arrives.
                                showProgress = false;
                            }

                            int responseCode = response.body().getStatus();

                            // Success is judged by the status field inside the body, not by the
                            // HTTP code.
                            if (AppConstants.HTTP_OK == responseCode) {

                                if (mode == 1) {
                                    friends = response.body().getData().getFriend();

                                    // On an empty result the placeholder is shown, and the adapter
                                    // is still replaced so rows from the previous search
                                    // disappear.
                                    if (friends == null || friends.size() == 0) {
                                        placeholderLayout.setVisibility(View.VISIBLE);
                                        adapter = new FriendsListAdapter(getActivity(), friends, "startchat");

                                        recyclerView.setAdapter(adapter);
                                    } else {
                                        placeholderLayout.setVisibility(View.GONE);
                                        adapter = new FriendsListAdapter(getActivity(), friends, "startchat");
                                        recyclerView.setAdapter(adapter);
                                        // Sets the cursor position for the next bottom pull.
                                        friendCount = friends.size();
                                    }

                                } else {

                                    List<UserSummary> loadMoreList = response.body().getData().getFriend();

                                    // An empty page leaves the list, adapter and friendCount
                                    // unchanged.
                                    if (loadMoreList != null && loadMoreList.size() != 0) {
                                        for (int i = 0; i < loadMoreList.size(); i++) {
                                            friends.add(loadMoreList.get(i));
                                        }
                                        adapter = new FriendsListAdapter(getActivity(), friends, "startchat");
                                        adapter.notifyDataSetChanged();
                                        // Scrolls to the row that was last before the append, then
                                        // moves the count on. With 20 loaded and 10 added, it
                                        // scrolls to position 19 and friendCount becomes 30.
                                        recyclerView.scrollToPosition(friendCount - 1);
                                        friendCount = friends.size();
                                        recyclerView.setAdapter(adapter);
                                    }

                                }

                            } else {

                                // A non-OK status shows the server's own message and leaves the
                                // current list as it was.
                                AppUtils.showSnackbar(getView(), response.body().getMessage(), true);

                            }

                        } catch (Exception e) {

                        }

                    }
                });
            }
        } else {
            // With no network no request is made, so any request already in flight is left
            // running.
            AppUtils.showSnackbar(getView(), getString(R.string.networknotavail), true);
        }
    }


    /**
     * Looks up the views, creates the session and progress dialog and gives the list a vertical
     * linear layout; onCreateView calls it once before anything reads these fields.
     */
    void initViews()
    {
        emptyView = (TextView) rootView.findViewById(R.id.tvempty);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.friendrecycler);
        session = new AppPreferences(getActivity());
        progressDialog = AppUtils.createProgressDialog(getActivity());
        searchEdit = (EditText) rootView.findViewById(R.id.etsearch);
        layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(layoutManager);
        addButton = (ImageButton) rootView.findViewById(R.id.ibAdd);
        addButton.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {

        switch (v.getId())
        {

            // Hides the keyboard only while an input method is taking text, then pops the back
            // stack at once; any exception, such as a null focused view, is swallowed.
            case R.id.ibback :   try {
                                 InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                                 if (inputManager.isAcceptingText()) {
                                     inputManager.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
                                 }
                                 getFragmentManager().popBackStackImmediate();
                                 } catch (Exception e) {

                                   }
            break;
            // Last case, so no break is needed; replaces the content of rlmainlayout with the
            // coach search fragment and commits the transaction.
            case R.id.ibAdd : AppUtils.replaceFragment(getFragmentManager(),new SearchUserCoachesFragment(),"",R.id.rlmainlayout,false,true,1).commit();
        }

    }
}
