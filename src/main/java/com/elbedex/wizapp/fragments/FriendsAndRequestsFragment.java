/*
 * Shows one user's friends and pending friend requests as two tabs, each fetched with Retrofit
 * from the authenticated API. onCreateView calls initViews, which reads the arguments and wires
 * the views. Every onResume then calls reloadCurrentList, which fetches page 1 of friends and,
 * outside the 'f' source, the pending requests. A bottom swipe on the friends list loads the next
 * page, keyed by the last loaded user id, and each change to the search text cancels the running
 * friends call and restarts at page 1. EventBus events, registered in onStart, update the request
 * badge or drop a friend. The friends and requests lists, tabIndex, showingFriends and the two
 * loading flags are shared state that updatePlaceholder and the tab methods read to choose between
 * the shimmer and the placeholder.
 */
package com.elbedex.wizapp.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.core.content.ContextCompat;
import androidx.emoji.widget.EmojiTextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.activities.InviteActivity;
import com.elbedex.wizapp.adapters.FriendRequestAdapter;
import com.elbedex.wizapp.adapters.FriendsAdapter;
import com.elbedex.wizapp.adapters.FriendsAdapter2;
import com.elbedex.wizapp.apiClients.ApiClient;
import com.elbedex.wizapp.apiClients.AppConstants;
import com.elbedex.wizapp.fragments.coach.SearchUserCoachesFragment;
import com.elbedex.wizapp.models.DataResponse2;
import com.elbedex.wizapp.models.UserAccount;
import com.elbedex.wizapp.utils.AppPreferences;
import com.elbedex.wizapp.utils.codec.AppUtils;
import com.elbedex.wizapp.utils.ContentItem;
import com.elbedex.wizapp.utils.IntentKeys;
import com.elbedex.wizapp.utils.MyApplication;
import com.facebook.FacebookSdk;
import com.facebook.shimmer.ShimmerFrameLayout;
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

/**
 * The fragment is its own click listener for the two tab headers and its own query listener for
 * the search view, so both routes end in the methods below.
 */
public class FriendsAndRequestsFragment extends Fragment implements View.OnClickListener, SearchView.OnQueryTextListener {

    private static final String TAG = FriendsAndRequestsFragment.class.getSimpleName();
    private AppPreferences sessionManager;
    private ImageView backButton;

    /*adapter*/
    private FriendsAdapter friendsAdapter;
    /**
     * Built by handleFriendsResponse from both the requests and the friends lists, and rebuilt on
     * every page so it always wraps the current list objects.
     */
    private FriendsAdapter2 friendsAndRequestsAdapter;
    private FriendRequestAdapter requestsAdapter;
    /**
     * Both lists start empty and non-null, and null results from the server are swapped for empty
     * lists, so the tab methods can call size() directly; responses replace these lists rather
     * than mutate them.
     */
    private List<UserAccount> requests = new ArrayList<>();
    private List<UserAccount> friends = new ArrayList<>();

    private RecyclerView requestsRecycler;
    private RecyclerView friendsRecycler;

    private TextView inviteText;
    private TextView shareText;

    /*header*/
    TextView tvRequest;
    TextView tvFriend;
    TextView tvRequestCount;
    TextView tvFriendCount;

    /*layouts*/
    RelativeLayout llFriend;
    RelativeLayout llRequest;
    private LinearLayout llButton;


    private RelativeLayout loadingLayout;
    private ShimmerFrameLayout shimmerLayout;

    /*Refresh conditionally*/
    private SwipyRefreshLayout friendsRefresh;
    private SwipyRefreshLayout requestsRefresh;

    RelativeLayout placeHolderLayout;
    /**
     * resetTabs sets this to -1 for the moment between tabs, and updatePlaceholder then shows
     * nothing.
     */
    private int tabIndex = 0; // 0 = friends, 1 = requests


    /**
     * Holds the most recent friends call, from either loader, so onSearchQuery can cancel it
     * before starting a new one.
     */
    private Call<DataResponse2> friendsCall;

    String searchTerm;

    View rootView;
    private int userId;
    /**
     * Size of the list before a page is appended, used to scroll to the last row that was already
     * loaded; with 20 rows and a page of 10 the recycler scrolls to 19, then this becomes 30.
     */
    private int friendsLoadedCount = 0;

    SearchView searchView;
    /**
     * Kept in step with tabIndex by the tab methods; the callbacks read it to decide whether the
     * shimmer belongs to their tab.
     */
    boolean showingFriends = true;
    /**
     * Set while a friends or requests call is in flight, so opening an empty tab shows the shimmer
     * instead of the placeholder.
     */
    private boolean friendsLoading = false;
    private boolean requestsLoading = false;

    /**
     * Taken from the "from" char argument; 'f' sends loading through loadContactFriends and the
     * empty text, and any other value, including the char 0 that Bundle.getChar returns when the
     * key is absent, uses loadFriends, the requests tab and the placeholder.
     */
    private Character sourceType;
    String userName;
    EmojiTextView friendTitle;
    /**
     * When true, onDestroyView raises the application's profile-refresh flag.
     */
    private Boolean fromUserProfile = false;
    private TextView emptyText;
    private TextView searchCancelText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_friend_and_requests, container, false);
        initViews();

        return rootView;
    }

    /**
     * Delivered on the main thread, so it may touch views directly; only the "friendreq" and
     * "removeFriend" names are handled and any other name is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(final ContentItem contentItem) {
        if (contentItem.name.equals("friendreq")) {
            // On the requests tab an empty list brings up the placeholder at once, before the
            // reload below finishes.
            if ((requests == null || requests.size() == 0) && ! showingFriends) {
                placeHolderLayout.setVisibility(View.VISIBLE);
            }
            // The badge text is read back as the current count; with "3" it becomes 2 and the
            // badge shows formatCount(2), while with "1" it reaches 0 and the badge is hidden.
            int count = Integer.parseInt(tvRequestCount.getText().toString());
            count--;
            if (count > 0) {
                tvRequestCount.setVisibility(View.VISIBLE);
                tvRequestCount.setText(AppUtils.formatCount(getActivity(), Integer.parseInt(tvRequestCount.getText().toString()) - 1));
            } else {
                tvRequestCount.setVisibility(View.GONE);
            }
            // Page 1 of friends is fetched again without a search filter.
            loadFriends("", 1);
        } else if (contentItem.name.equals("removeFriend")) {
            // For "removeFriend" the event's columns field carries the user id to remove (as every
            // poster sets it), and a zero id is ignored.
            final int removeId = contentItem.columns;
            if (removeId != 0) {
                // The event's timestamp picks the delay: exactly 10 keeps 10 ms, and any other
                // value waits 500 ms.
                long delay = contentItem.timestamp;
                if (delay == 10) {
                    delay = 10;
                } else {
                    delay = 500;
                }
                // A Handler made here posts to the main looper, because this subscriber runs on
                // the main thread, so the delayed removal also touches views on that thread.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        removeFriendById(removeId);
                    }
                }, delay);
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart runs each time the fragment comes back into view while unregister happens only
        // in onDestroy, and EventBus throws if one subscriber registers twice, hence the check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // Leaving this view after opening it from a user profile sets the shouldRefreshProfile
        // flag on the application object.
        if (fromUserProfile) {
            ((MyApplication) FacebookSdk.getApplicationContext()).setShouldRefreshProfile(Boolean.TRUE);
        }
        super.onDestroyView();
    }

    /**
     * Drops every friend whose user_id matches, refreshes the adapter, and sets the friend badge
     * from the local list size rather than a server count, so 5 friends minus one shows 4 and an
     * empty list hides the badge.
     */
    public void removeFriendById(int id) {
        if (friends == null) {
            return;
        }
        for (int i = 0; i < friends.size(); i++) {
            if (friends.get(i).getUser_id() == id) {
                friends.remove(i);
                if (friendsRecycler.getAdapter() != null) {
                    friendsRecycler.getAdapter().notifyDataSetChanged();
                }
            }
        }
        if (friends.size() > 0) {
            tvFriendCount.setVisibility(View.VISIBLE);
            tvFriendCount.setText(AppUtils.formatCount(getActivity(), friends.size()));
        } else {
            tvFriendCount.setVisibility(View.GONE);
        }
    }


    /*
        initialise the views of the layout
     */
    void initViews(){

        // Every argument read below goes through getArguments(), so the fragment must be created
        // with an arguments bundle holding at least "userId", "from" and the index key.
        sessionManager  = new AppPreferences(getActivity());
        backButton = rootView.findViewById(R.id.ibback);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{
                    // Pops this fragment at once, then hides the keyboard; any exception from
                    // either step is discarded.
                    getFragmentManager().popBackStackImmediate();
                    hideKeyboard(false);
                }catch (Exception e){}
            }
        });
        userId = getArguments().getInt("userId");
        sourceType = getArguments().getChar("from");
        fromUserProfile = getArguments().getBoolean("isFromUserProfile");
        userName = getArguments().getString("name");

        loadingLayout = rootView.findViewById(R.id.rl_loading);
        shimmerLayout = rootView.findViewById(R.id.shimmer_view_container);

        llFriend = (RelativeLayout) rootView.findViewById(R.id.llFriend);
        llRequest = (RelativeLayout) rootView.findViewById(R.id.llRequest);
        llButton = (LinearLayout) rootView.findViewById(R.id.llButton);
        friendTitle = (EmojiTextView) rootView.findViewById(R.id.tvFriendTitle) ;

        llFriend.setOnClickListener(this);
        llRequest.setOnClickListener(this);


        tvRequestCount = (TextView) rootView.findViewById(R.id.tvRequestCount);
        tvFriendCount = (TextView) rootView.findViewById(R.id.tvFriendCount);
        tvFriend = (TextView) rootView.findViewById(R.id.tvFriend);
        tvRequest = (TextView) rootView.findViewById(R.id.tvRequest);

        friendsRecycler = rootView.findViewById(R.id.friendsrecycler);
        friendsRecycler.setItemAnimator(new DefaultItemAnimator());
        friendsRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));

        requestsRecycler = rootView.findViewById(R.id.requestrecycler);
        requestsRecycler.setItemAnimator(new DefaultItemAnimator());
        requestsRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));

        shareText = rootView.findViewById(R.id.share);
        shareText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getActivity() != null) {
                    Intent sharingIntent = new Intent();
                    sharingIntent.setAction(Intent.ACTION_SEND);
                    sharingIntent.putExtra(Intent.EXTRA_TITLE, getString(R.string.strappsharetext));
                    // The shared text is the app share string followed by the store links
                    // constant, sent as plain text through a chooser.
                    sharingIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.strappsharetext) + " " + AppConstants.STORE_LINKS);
                    sharingIntent.setType("text/plain");
                    getActivity().startActivity(Intent.createChooser(sharingIntent, getString(R.string.strselectaction)));
                }
            }
        });

        inviteText = rootView.findViewById(R.id.invite);
        inviteText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), InviteActivity.class);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.exit);
            }
        });

        friendsRefresh = rootView.findViewById(R.id.swipyrefreshlayout);
        placeHolderLayout = rootView.findViewById(R.id.rl_place_holder);
        emptyText = rootView.findViewById(R.id.tvEmpty);
        /*List pagination*/

        friendsRefresh.setColorScheme(R.color.login_btn_color);
        // Only a pull from the bottom loads a page; page 2 tells the loader to page after the last
        // friend's id, so a next page is requested only when at least one friend is loaded, and
        // the current search text is passed along so the filter holds across pages.
        friendsRefresh.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                if (direction.name().equals("BOTTOM")) {
                    placeHolderLayout.setVisibility(View.GONE);
                    if (sourceType.equals('f')) {
                        if (friends != null && friends.size() != 0) {
                            loadContactFriends(searchView.getQuery().toString(), 2);
                        }
                    } else {
                        if (friends != null && friends.size() != 0) {
                            loadFriends(searchView.getQuery().toString(), 2);
                        }
                    }
                } else {
                    // A pull from the top only stops the spinner and loads nothing.
                    friendsRefresh.setRefreshing(false);
                }

            }
        });

        requestsRefresh = rootView.findViewById(R.id.swipyrefreshRequestlayout);
        requestsRefresh.setColorScheme(R.color.login_btn_color);
        // The requests list is not paged: a pull in either direction clears it and fetches it
        // whole.
        requestsRefresh.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                placeHolderLayout.setVisibility(View.GONE);
                loadPendingRequests(false);
            }
        });

        searchView = rootView.findViewById(R.id.searchView);
        // Hint text, typed text and magnifier icon of the search view are all tinted with the
        // black_and_white color.
        EditText searchEditText = searchView.findViewById(androidx.appcompat.R.id.search_src_text);
        searchEditText.setHintTextColor(ContextCompat.getColor(getContext(), R.color.black_and_white));
        EditText et = searchView.findViewById(androidx.appcompat.R.id.search_src_text);
        et.setTextColor(ContextCompat.getColor(getContext(), R.color.black_and_white));
        ImageView iconView = searchView.findViewById(androidx.appcompat.R.id.search_mag_icon);
        iconView.setColorFilter(ContextCompat.getColor(getContext(), R.color.black_and_white));

        searchView.setOnSearchClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        searchView.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                return false;
            }
        });

        searchView.setOnQueryTextListener(this);
        // Emptying the query fires onQueryTextChange with "", so closing the search also reloads
        // page 1 unfiltered.
        searchView.findViewById(androidx.appcompat.R.id.search_close_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                searchView.clearFocus();
                searchView.setQuery("", false);
                searchView.setIconified(true);
            }
        });

        try {
            // A "user" argument of "other" hides llButton; a missing argument or any exception
            // leaves it visible.
            if (! TextUtils.isEmpty(getArguments().getString("user"))) {
                if (getArguments().getString("user").equals("other")) {
                    llButton.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {}

        /*check to show list according from where tab is selected*/
        if (getArguments().getInt(IntentKeys.Companion.getIndexKey(), 0) == 1) {
            showRequestsTab();
        }

        // Evaluated before any data arrives; the loaders started from onResume update the
        // placeholder again when they finish.
        updatePlaceholder();
    }

    // --------------- Click listener ------------------
    @Override
    public void onClick(View view) {
        // Only llFriend and llRequest are given this listener in initViews; tvcancel hides the
        // keyboard only while the input method is accepting text, then reloads the current list.
        switch (view.getId()) {
            case R.id.ibAdd:
                SearchUserCoachesFragment s = new SearchUserCoachesFragment();
                AppUtils.replaceFragment(getFragmentManager(), s, "", R.id.rlmainlayout, false, true, 1).commit();
                break;
            case R.id.tvcancel:
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm.isAcceptingText()) { // verify if the soft keyboard is open
                    imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
                }
                searchCancelText.setVisibility(View.GONE);
                reloadCurrentList();
                break;
            case R.id.llFriend:
                showFriendsTab();
                break;
            case R.id.llRequest:
                showRequestsTab();
                break;
        }
    }

    /**
     * Shared loader for the friends tab. Page 1 starts a fresh, optionally filtered list.
     * friendsLoading stays true until the call ends so that showFriendsTab can choose the
     * loading view.
     */
    void loadFriends(String search, final int page) {
        searchTerm = search;
        // Without a network only a snackbar is shown, and no call or loading flag is touched.
        if (AppUtils.isNetworkAvailable(getActivity())) {
            if (page == 1) {
                // The shimmer is used only for a first page into an empty friends tab, so a reload
                // or search over visible rows keeps them on screen until the response replaces
                // them.
                if ((friends == null || friends.size() == 0) && showingFriends) {
                    shimmerLayout.setVisibility(View.VISIBLE);
                    shimmerLayout.startShimmer();
                }
                friendsCall = ApiClient.getAuthenticatedApi().getFriends(sessionManager.getUserId(), userId, search);
            } else {
                // Later pages pass the last loaded friend's user_id as the paging key, which needs
                // a non-empty list.
                friendsCall = ApiClient.getAuthenticatedApi().getFriends(sessionManager.getUserId(), userId, search, friends.get(friends.size() - 1).getUser_id());
            }
            friendsLoading = true;
            friendsCall.enqueue(new Callback<DataResponse2>() {
                @Override
                public void onResponse(Call<DataResponse2> call, Response<DataResponse2> response) {
                    // Cleared before anything else so a tab switch during the rest of this
                    // callback sees the call as finished.
                    friendsLoading = false;
                    try {
                        friendsRefresh.setRefreshing(false);
                        try {
                            if (showingFriends) {
                                shimmerLayout.setVisibility(View.GONE);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        loadingLayout.setVisibility(View.GONE);
                        // Retrofit gives a null body for unsuccessful HTTP responses, which is
                        // shown as a connection timeout and leaves the current list in place.
                        if (response.body() == null) {
                            if (getActivity() != null)
                                AppUtils.showSnackbar(getView(), getString(R.string.conn_timeout), true);
                            updatePlaceholder();
                            return;
                        }
                        // Success is judged by the status field inside the body, compared with
                        // HTTP_OK, not by the HTTP code.
                        int status = response.body().getStatus();
                        if (AppConstants.HTTP_OK == status) {
                            // A missing data object throws here and lands in the silent
                            // catch; the placeholder is still updated below.
                            handleFriendsResponse(page, response.body().getData().getFriend(), response.body().getData().getUser().getFriends_count());
                        } else {
                            AppUtils.showSnackbar(getView(), response.body().getMessage(), true);
                        }
                    } catch (Exception e) {
                    }
                    updatePlaceholder();
                }

                @Override
                public void onFailure(Call<DataResponse2> call, Throwable t) {
                    // A call cancelled by onSearchQuery returns here untouched, because its
                    // replacement has already set friendsLoading and the shimmer; resetting them
                    // now would show the placeholder over a load still in progress.
                    if (call.isCanceled()) {
                        return;
                    }
                    friendsLoading = false;
                    friendsRefresh.setRefreshing(false);
                    loadingLayout.setVisibility(View.GONE);
                    if (showingFriends) {
                        shimmerLayout.setVisibility(View.GONE);
                    }
                    if (getActivity() != null)
                        AppUtils.showSnackbar(getView(), getString(R.string.conn_timeout), true);
                    updatePlaceholder();
                }
            });
        } else {
            AppUtils.showSnackbar(getView(), getString(R.string.networknotavail), true);
        }
    }

    /*load contact friends*/
    private void loadContactFriends(final String search, final int page) {

        if (AppUtils.isNetworkAvailable(getActivity())) {
            if (page == 1) {
                // Page 1 shows the full loading overlay, and the shimmer below starts for every
                // page, unlike loadFriends.
                loadingLayout.setVisibility(View.VISIBLE);
                friendsCall = ApiClient.getAuthenticatedApi().getFriends(sessionManager.getUserId(), userId,  search);
            } else {
                friendsCall = ApiClient.getAuthenticatedApi().getFriends(sessionManager.getUserId(), userId,  search, friends.get(friends.size() - 1).getUser_id());
            }
            shimmerLayout.setVisibility(View.VISIBLE);
            shimmerLayout.startShimmer();
            friendsCall.enqueue(new Callback<DataResponse2>() {
                @Override
                public void onResponse(Call<DataResponse2> call, Response<DataResponse2> response) {
                    try {
                        loadingLayout.setVisibility(View.GONE);
                        shimmerLayout.setVisibility(View.GONE);
                        shimmerLayout.stopShimmer();
                        friendsRefresh.setRefreshing(false);
                        if (response.body() == null) {
                            if (getActivity() != null)
                                AppUtils.showSnackbar(getView(), getString(R.string.conn_timeout), true);
                            placeHolderLayout.setVisibility(View.GONE);
                            // For this source the placeholder stays hidden and the empty text
                            // appears only when no friends are loaded.
                            emptyText.setVisibility(((friends.size() == 0)  ? View.VISIBLE : View.GONE));
                            return;
                        }
                        int status = response.body().getStatus();
                        if (AppConstants.HTTP_OK == status) {
                            if (page == 1) {
                                // Page 1 replaces the list and binds a new adapter; with an empty
                                // result under a search, the empty text is changed to the
                                // name-not-found message, otherwise it keeps whatever text it had.
                                friends = response.body().getData().getFriend();
                                if (friends == null) {
                                    friends = new ArrayList<>();
                                }
                                friendsLoadedCount = friends.size();
                                friendsAdapter = new FriendsAdapter(getActivity(), friends, sourceType);
                                friendsRecycler.setAdapter(friendsAdapter);
                                if (friends.size() == 0 && ! TextUtils.isEmpty(search)) {
                                    emptyText.setText(getString(R.string.strnamedoesnotexists));
                                }
                            } else {
                                // Non-empty later pages are appended, with the same scroll step
                                // worked through at friendsLoadedCount; an empty later page
                                // changes nothing.
                                List<UserAccount> list = response.body().getData().getFriend();
                                if (list != null && list.size() != 0) {
                                    for (int position = 0; position < list.size(); position++) {
                                        friends.add(list.get(position));
                                    }
                                    friendsAdapter = new FriendsAdapter(getActivity(), friends, sourceType);
                                    friendsAdapter.notifyDataSetChanged();
                                    friendsRecycler.scrollToPosition(friendsLoadedCount - 1);
                                    friendsLoadedCount = friends.size();
                                    friendsRecycler.setAdapter(friendsAdapter);
                                }
                            }
                            placeHolderLayout.setVisibility(View.GONE);
                            emptyText.setVisibility(((friends.size() == 0)  ? View.VISIBLE : View.GONE));
                        } else {
                            AppUtils.showSnackbar(getView(), response.body().getMessage(), true);
                        }
                    } catch (Exception e) {

                    }
                }

                @Override
                public void onFailure(Call<DataResponse2> call, Throwable t) {
                    if (call.isCanceled()) {
                        return;
                    }
                    friendsRefresh.setRefreshing(false);
                    loadingLayout.setVisibility(View.GONE);
                    shimmerLayout.setVisibility(View.GONE);
                    shimmerLayout.stopShimmer();
                    if (getActivity() != null)
                        AppUtils.showSnackbar(getView(), getString(R.string.conn_timeout), true);
                    placeHolderLayout.setVisibility(View.GONE);
                    emptyText.setVisibility(((friends.size() == 0)  ? View.VISIBLE : View.GONE));
                }
            });
        } else {
            AppUtils.showSnackbar(getView(), getString(R.string.networknotavail), true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including the first after onCreateView, so coming back from
        // InviteActivity or the back stack refetches page 1.
        reloadCurrentList();
    }



    /**
     * Called for every text change as well as on submit; cancelling the previous friends call
     * first keeps a slower response from an older query from overwriting the newer one.
     */
    void onSearchQuery(String query) {
        if (friendsCall != null) {
            friendsCall.cancel();
        }
        if (sourceType.equals('f')) {
            loadContactFriends(query, 1);
        } else {
            loadFriends(query, 1);
        }
    }

    private void reloadCurrentList() {
        if (sourceType.equals('f')) {
            loadContactFriends("", 1);
            // The title is filled with userName through a format string.
            friendTitle.setText(getResources().getString(R.string.strcontacts_colon, userName));
        } else {
            loadFriends("", 1);

            // false because loadFriends is already called just above; passing true would fetch
            // page 1 of friends a second time.
            loadPendingRequests(false);
        }
    }

    @Override
    public boolean onQueryTextChange(String s) {
        onSearchQuery(s);
        // Returning false leaves the search view's own handling of the event in place.
        return false;
    }

    @Override
    public boolean onQueryTextSubmit(String s) {
        onSearchQuery(s);
        return false;
    }

    private void loadPendingRequests(final boolean reloadFriends) {
        if (AppUtils.isNetworkAvailable(getActivity())) {
            // Empties the shown requests before the fetch; on the first call requestsAdapter has
            // not been built yet, and the catch absorbs that after the list is already cleared.
            try {
                if (requests != null) {
                    requests.clear();
                    requestsAdapter.notifyDataSetChanged();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (! showingFriends) { // shimmer loading animation
                shimmerLayout.setVisibility(View.VISIBLE);
                shimmerLayout.startShimmer();
            }

            requestsLoading = true;
            // The spinner stops at once because the shimmer or the overlay shows the progress
            // instead.
            requestsRefresh.setRefreshing(false);
            ApiClient.getAuthenticatedApi().getPendingFriendProfile(sessionManager.getUserId(), userId).enqueue(new Callback<DataResponse2>() {
                @Override
                public void onResponse(Call<DataResponse2> call, Response<DataResponse2> response) {

                    try {
                        requestsLoading = false;
                        loadingLayout.setVisibility(View.GONE);
                        try {
                            if (! showingFriends) { // shimmer loading animation
                                shimmerLayout.setVisibility(View.GONE);
                            }
                        } catch (Exception e) {}
                        // A null body throws here and is absorbed by the silent catch;
                        // updatePlaceholder still runs below.
                        if (AppConstants.HTTP_OK == response.body().getStatus()) {
                            requests = response.body().getData().getFriend();
                            if (requests == null) {
                                requests = new ArrayList<>();
                            }
                            // Only a non-empty result is cached in preferences and bound to a new
                            // adapter; on an empty one the old adapter keeps the list cleared
                            // above, so no stale rows remain.
                            if (requests != null && requests.size() != 0) {
                                sessionManager.setFriendsRequestList(requests);

                                requestsAdapter = new FriendRequestAdapter(getActivity(), requests, sourceType);
                                requestsRecycler.setAdapter(requestsAdapter);
                            } else if(! showingFriends) {
                                placeHolderLayout.setVisibility(View.VISIBLE);
                            }
                            // The badge takes the server's friend_requests_count, not the size of
                            // the returned list.
                            if (response.body().getData().getUser().getFriend_requests_count() > 0) {
                                tvRequestCount.setVisibility(View.VISIBLE);
                                tvRequestCount.setText(AppUtils.formatCount(getActivity(), response.body().getData().getUser().getFriend_requests_count()));
                            } else {
                                tvRequestCount.setVisibility(View.GONE);
                            }
                            // Chaining the friends load after this response lets FriendsAdapter2
                            // be built with the fresh requests list.
                            if (reloadFriends) {
                                loadFriends("", 1);
                            }
                        } else {
                            AppUtils.showSnackbar(getView(), response.body().getMessage(), true);
                        }
                    } catch (Exception e) {}
                    updatePlaceholder();
                }

                @Override
                public void onFailure(Call<DataResponse2> call, Throwable t) {
                    requestsLoading = false;
                    loadingLayout.setVisibility(View.GONE);
                    if (! showingFriends) {
                        shimmerLayout.setVisibility(View.GONE);
                    }
                    if (getActivity() != null)
                        AppUtils.showSnackbar(getView(), getString(R.string.conn_timeout), true);
                    updatePlaceholder();
                }
            });
        } else {
            // Without a network this loader shows the conn_timeout message, not networknotavail as
            // the friends loaders do.
            AppUtils.showSnackbar(getView(), getString(R.string.conn_timeout), true);
        }
    }

    private boolean isEmpty(List list) {
        return list == null || list.size() == 0;
    }

    /**
     * Checks run in order: the 'f' source never shows it, a visible shimmer hides it, then the
     * active tab's list decides; on the friends tab with no shimmer and no friends it shows, and
     * with tabIndex -1 it stays hidden.
     */
    private void updatePlaceholder() {
        boolean showPlaceholder = false;
        if (sourceType.equals('f')) {
            showPlaceholder = false; // the contacts list uses the empty text instead
        } else if (shimmerLayout.getVisibility() == View.VISIBLE) {
            showPlaceholder = false;
        } else if (tabIndex == 0 && isEmpty(friends)) {
            showPlaceholder = true;
        } else if (tabIndex == 1 && isEmpty(requests)) {
            showPlaceholder = true;
        }
        placeHolderLayout.setVisibility(showPlaceholder ? View.VISIBLE : View.GONE);
    }

    // -----------------------------  Handle data set changes -------------------------

    void handleFriendsResponse(int page, List<UserAccount> newFriends, int friendCount) {
        // Page 1 replaces the list and the adapter, and refreshes the placeholder only while the
        // friends tab is shown.
        if (page == 1) {
            friends = newFriends;
            if (friends == null) {
                friends = new ArrayList<>();
            }
            friendsLoadedCount = friends.size();
            friendsAndRequestsAdapter = new FriendsAdapter2(getActivity(), requests, friends, sourceType);
            friendsRecycler.setAdapter(friendsAndRequestsAdapter);
            if (showingFriends) {
                updatePlaceholder();
            }
        } else {
            // Later pages append only non-empty results, rebuild FriendsAdapter2 over the grown
            // list and scroll to the first new boundary; an empty page leaves list and adapter as
            // they were.
            if (newFriends != null && newFriends.size() != 0) {
                for (int index = 0; index < newFriends.size(); index++)
                    friends.add(newFriends.get(index));
                friendsAndRequestsAdapter = new FriendsAdapter2(getActivity(), requests, friends, sourceType);
                friendsAndRequestsAdapter.notifyDataSetChanged();
                friendsRecycler.scrollToPosition(friendsLoadedCount - 1);
                friendsLoadedCount = friends.size();
                friendsRecycler.setAdapter(friendsAndRequestsAdapter);
            }
        }
        // The badge uses the friends_count from the server's user object, so it can exceed the
        // number of rows loaded so far.
        if (friendCount > 0) {
            tvFriendCount.setVisibility(View.VISIBLE);
            tvFriendCount.setText(AppUtils.formatCount(getActivity(), friendCount));
        } else {
            tvFriendCount.setVisibility(View.GONE);
        }
        // The whole current list, after any append, is written to preferences on every successful
        // page.
        sessionManager.setFriendsList(friends);
    }

    protected void hideKeyboard(boolean requestsTab) {
        try {
            Activity activity = getActivity();
            // A missing activity or a window with no focused view raises NullPointerException,
            // which is caught and printed.
            InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    // -------------------------------- Tabs styling -------------------------------

    public void showFriendsTab() {
        // resetTabs first clears both tabs, the placeholder and the shimmer, so this method only
        // has to add the selected state.
        resetTabs();
        tabIndex = 0;
        llFriend.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.rounded_add_selected_friend_background));
        TypedValue typedValue = new TypedValue();
        // The selected text color comes from the theme attribute color_title, resolved to a
        // resource id and then to a color.
        getContext().getTheme().resolveAttribute(R.attr.color_title, typedValue, true);
        int color = ContextCompat.getColor(getContext(), typedValue.resourceId);
        tvFriend.setTextColor(color);
        // Only the other tab is made clickable, so tapping the tab already shown does nothing.
        llRequest.setClickable(true);
        friendsRefresh.setVisibility(View.VISIBLE);
        requestsRefresh.setVisibility(View.GONE);

        /*layout*/
        requestsRecycler.setVisibility(View.GONE);
        friendsRecycler.setVisibility(View.VISIBLE);

        showingFriends = true;
        searchView.setVisibility(View.VISIBLE);
        // With no friends loaded, a call in flight gets the shimmer and otherwise the placeholder,
        // whatever the source type.
        if (friends.size() == 0) {
            if (friendsLoading) {
                shimmerLayout.setVisibility(View.VISIBLE);
                shimmerLayout.startShimmer();
            } else {
                placeHolderLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Mirrors showFriendsTab for requests; the search view is hidden because the requests list is
     * never filtered.
     */
    public void showRequestsTab() {
        resetTabs();
        tabIndex = 1;
        llRequest.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.rounded_add_selected_friend_background));
        TypedValue typedValue = new TypedValue();
        getContext().getTheme().resolveAttribute(R.attr.color_title, typedValue, true);
        int color = ContextCompat.getColor(getContext(), typedValue.resourceId);
        tvRequest.setTextColor(color);

        llFriend.setClickable(true);

        showingFriends = false;
        requestsRefresh.setVisibility(View.VISIBLE);
        friendsRefresh.setVisibility(View.GONE);

        /*layout*/
        requestsRecycler.setVisibility(View.VISIBLE);
        friendsRecycler.setVisibility(View.GONE);

        searchView.setVisibility(View.GONE);
        // Same choice as the friends tab, driven by requestsLoading and the requests list.
        if (requests.size() == 0) {
            if (requestsLoading) {
                shimmerLayout.setVisibility(View.VISIBLE);
                shimmerLayout.startShimmer();
            } else {
                placeHolderLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Puts both headers into the unselected state and hides every status view; tabIndex -1 means
     * neither tab until the caller sets one.
     */
    public void resetTabs() {
        tabIndex = -1;
        llFriend.setBackground(null);
        llRequest.setBackground(null);
        llFriend.setClickable(false);
        llRequest.setClickable(false);
        tvFriend.setTextColor (getResources (). getColor (R.color.request_test_color));
        tvRequest.setTextColor (getResources (). getColor (R.color.request_test_color));
        emptyText.setVisibility(View.GONE);
        placeHolderLayout.setVisibility(View.GONE);
        shimmerLayout.setVisibility(View.GONE);
        shimmerLayout.stopShimmer();
    }
}
