/*
 * Shows a paged list of followers for the user id in the launching intent. onCreate builds the
 * views in init and then loads page 1. A pull from the bottom of the SwipyRefreshLayout calls
 * loadFollowers again, which asks the server for entries after the last loaded one and appends
 * them. The followers list and followerCount are shared by both paths, so a first page with data
 * must arrive before paging can work. EventBus events named "recreate" rebuild the screen.
 */
package com.elbedex.wizapp.activities;

import android.content.Intent;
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
import com.elbedex.wizapp.adapters.FriendsChatAdapter3;
import com.elbedex.wizapp.apiClients.ApiClient;
import com.elbedex.wizapp.apiClients.AppConstants;
import com.elbedex.wizapp.models.UserListResponse2;
import com.elbedex.wizapp.models.UserProfile3;
import com.elbedex.wizapp.utils.AppPreferences;
import com.elbedex.wizapp.utils.codec.AppUtils;
import com.elbedex.wizapp.utils.ContentItem;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ContactsActivity extends AppCompatActivity implements View.OnClickListener{

    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private FriendsChatAdapter3 adapter;
    /**
     * Holds every loaded follower in order. It is null until a first page arrives, and each later
     * page is appended to this same list.
     */
    private List<UserProfile3> followers;
    private Call<UserListResponse2> call;
    private RelativeLayout loadingLayout;
    private SwipyRefreshLayout refreshLayout;
    private AppPreferences session;
    private ImageButton backButton;
    private TextView headText,emptyText;
    private int userId=0;
    /**
     * Size of followers after the last successful load. The next-page request reads the item at
     * followerCount-1 as its cursor.
     */
    private int followerCount = 0;
    /**
     * Comes from the "settext" extra and is passed to every adapter built here.
     */
    private String listType="";
    private TextView shareText,inviteText;
    RelativeLayout placeHolderLayout;

    /**
     * Loads page 1 when pageNo is 1; any other value asks for the page after the last loaded
     * follower. Only page 1 shows the loading overlay, and both the reply and the failure path
     * hide it and stop the refresh spinner.
     */
    void loadFollowers(final int pageNo){
        if (AppUtils.isNetworkAvailable(this)){
                if (pageNo==1){
                    loadingLayout.setVisibility(View.VISIBLE);
                    call = ApiClient.getAuthenticatedApi().getOrgFollower(userId);
                }else {
                    // With 20 followers loaded, followerCount is 20, so followers.get(19) supplies
                    // the org_follow_id the server pages from.
                    call = ApiClient.getAuthenticatedApi().getOrgFollower(userId, this.followers.get(followerCount-1).getOrg_follow_id());
                }

                call.enqueue(new Callback<UserListResponse2>() {
                    @Override
                    public void onResponse(Call<UserListResponse2> call, Response<UserListResponse2> response) {
                        // A null body or any other exception in this block ends in the connection
                        // timeout toast instead of a crash.
                        try {
                            refreshLayout.setRefreshing(false);
                            loadingLayout.setVisibility(View.GONE);
                            if (response.body().getStatus()== AppConstants.HTTP_OK) {
                                if (pageNo==1){
                                    followers = response.body().getData();
                                    // An empty first page keeps the placeholder and shows the
                                    // empty text. Followers stays null or empty, so bottom pulls
                                    // will not request more.
                                    if (followers!=null && followers.size()!=0) {
                                        adapter = new FriendsChatAdapter3(followers, ContactsActivity.this, listType);
                                        recyclerView.setAdapter(adapter);
                                        followerCount = followers.size();
                                        placeHolderLayout.setVisibility(View.GONE);
                                    }else {
                                        emptyText.setVisibility(View.VISIBLE);
                                    }
                                }else {
                                    // Later pages extend the same list. With 20 loaded and 15
                                    // returned, the view is told to scroll to position 19 and
                                    // followerCount becomes 35.
                                    List<UserProfile3> user = response.body().getData();
                                    if (user != null && user.size() != 0) {
                                        for (int i = 0; i < user.size(); i++) {
                                            followers.add(user.get(i));
                                        }
                                        adapter = new FriendsChatAdapter3(followers, ContactsActivity.this, listType);
                                        adapter.notifyDataSetChanged();
                                        recyclerView.scrollToPosition(followerCount-1);
                                        followerCount = followers.size();
                                        recyclerView.setAdapter(adapter);
                                     }
                                }
                            }else {
                                // A non-OK status shows the server's own message.
                                Toast.makeText(ContactsActivity.this, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        }catch (Exception ex){
                            Toast.makeText(ContactsActivity.this, getString(R.string.conn_timeout), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<UserListResponse2> call, Throwable t) {
                        loadingLayout.setVisibility(View.GONE);
                        refreshLayout.setRefreshing(false);
                        Toast.makeText(ContactsActivity.this, getString(R.string.conn_timeout), Toast.LENGTH_SHORT).show();
                    }
                });
        }else {
            Toast.makeText(this, getString(R.string.networknotavail), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Reads the "userid" and "settext" extras, so the launching intent must carry both: a missing
     * extras bundle or settext value throws here. It also paints the top bar with the stored major
     * color and wires up the share and invite texts.
     */
    void init(){
        RelativeLayout rlupper = (RelativeLayout) findViewById(R.id.rlmain);
        rlupper.setBackgroundColor(Color.parseColor(session.getAppColors().getMajorColor()));
        userId = getIntent().getExtras().getInt("userid");
        backButton = (ImageButton) findViewById(R.id.ibback);
        loadingLayout = (RelativeLayout) findViewById(R.id.rl_loading);
        emptyText = (TextView) findViewById(R.id.tvempty);
        listType = getIntent().getExtras().getString("settext");
        headText = (TextView) findViewById(R.id.tvhead);
        // Only the "followers" type changes the header; other types keep the layout's text.
        if (listType.equals("followers")){
            headText.setText(getString(R.string.strfollowers));
        }
        layoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView = (RecyclerView) findViewById(R.id.communitysponsors);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(layoutManager);
        refreshLayout = (SwipyRefreshLayout) findViewById(R.id.swipyrefreshlayout);
        refreshLayout.setColorScheme(R.color.login_btn_color);
        placeHolderLayout = (RelativeLayout) findViewById(R.id.rl_place_holder);
        shareText = (TextView) findViewById(R.id.share);
        shareText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ContactsActivity.this!=null) {
                    // Offers a plain-text message with the store links through a system chooser.
                    Intent share = new Intent();
                    share.setAction(Intent.ACTION_SEND);
                    share.putExtra(Intent.EXTRA_TITLE, getString(R.string.strappsharetext));
                    share.putExtra(Intent.EXTRA_TEXT, getString(R.string.strappsharetext) + " " + AppConstants.STORE_LINKS);
                    share.setType("text/plain");
                    startActivity(Intent.createChooser(share, getString(R.string.strselectaction)));
                }
            }
        });
        inviteText = (TextView) findViewById(R.id.invite);
        inviteText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent inviteIntent = new Intent(ContactsActivity.this, InviteActivity.class);
                startActivity(inviteIntent);
                overridePendingTransition(R.anim.slide_in_right, R.anim.exit);
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.exit, R.anim.slide_out_right);
    }

    /**
     * Only the back button is registered with this listener, so any click that reaches here closes
     * the screen with the slide-out animation.
     */
    @Override
    public void onClick(View v) {
        finish();
        overridePendingTransition(R.anim.exit,R.anim.slide_out_right);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contacts);
        session = new AppPreferences(this);
        init();
        // A pull from the top only stops the spinner; it does not reload page 1.
        refreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                // only a pull from the bottom loads the next page
                if (direction.name().equals("BOTTOM")) {
                    // Paging needs at least one loaded follower, because loadFollowers(2) reads
                    // the last item as its cursor.
                    if (followers!=null  && followers.size()!=0) {
                        loadFollowers(2);
                    }else {
                        refreshLayout.setRefreshing(false);
                    }
                }else {
                    refreshLayout.setRefreshing(false);
                }
            }
        });
        backButton.setOnClickListener(this);
        loadFollowers(1);
    }

    @Override
    public void onStart(){
        super.onStart();
        // Registration lasts until onDestroy. The check stops a second register each time the
        // screen returns to the foreground, which EventBus would reject.
        if(!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

    }

    @Override
    public void onDestroy(){
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ContentItem event) {
        // Only "recreate" events have an effect; any other name is ignored.
        if (event.name.equals("recreate")){
            recreate();
        }
    }

}
