/*
 * Shows either community entries or sponsors for a given user, chosen by the "from" extra, and
 * loads them in pages from the authenticated API. onCreate reads the "userid" and "from" extras,
 * sets the header and the add button's visibility, and sets up the list and a SwipyRefreshLayout.
 * onResume calls loadData(1), so the list reloads every time the screen comes back. Pulling from
 * the bottom calls loadData(2), which requests entries after the cs_id of the last loaded item and
 * appends them, while loadedCount tracks the list size. EventBus registration in onStart and
 * onDestroy lets a "recreate" event restart the activity.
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
import com.elbedex.wizapp.apiClients.ApiClient;
import com.elbedex.wizapp.apiClients.AppConstants;
import com.elbedex.wizapp.adapters.CommunityAdapter;
import com.elbedex.wizapp.models.CommunityEvent;
import com.elbedex.wizapp.models.CommunityEventListResponse;
import com.elbedex.wizapp.utils.ContentItem;
import com.elbedex.wizapp.utils.AppPreferences;
import com.elbedex.wizapp.utils.codec.AppUtils;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.util.List;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CommunitySponsorActivity extends AppCompatActivity implements View.OnClickListener{
    private ImageButton backButton,addButton;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private CommunityAdapter adapter;
    RelativeLayout loadingLayout;
    private TextView emptyView, headerView, addHintView;
    private SwipyRefreshLayout refreshLayout;
    private AppPreferences session;
    /**
     * Holds the most recent request; each loadData call replaces it.
     */
    private Call<CommunityEventListResponse> currentCall;
    private int userId;
    private String listType  = "";
    /**
     * Stays null until the first successful page arrives. It is replaced on page 1 and grown in
     * place on later pages.
     */
    List<CommunityEvent> items;
    /**
     * The list size after the last non-empty load. It serves as the paging cursor index and as the
     * scroll target.
     */
    int loadedCount = 0;

    // Page 1 loads the first batch; later pages continue after the last loaded item
    void loadData(int page){
        // Without a network, a toast is shown and no request is made.
        if(AppUtils.isNetworkAvailable(CommunitySponsorActivity.this)){
            // Only the first page shows the full-screen loading overlay. Later pages rely on the
            // pull indicator.
            if(page == 1){
                loadingLayout.setVisibility(View.VISIBLE);
                if(listType.equals("community")){
                    currentCall = ApiClient.getAuthenticatedApi().getCommunity(userId);
                }else {
                    currentCall = ApiClient.getAuthenticatedApi().getSponsors(userId);
                }
            }else {
                if(listType.equals("community")){
                    // Any page other than 1 pages by cursor, using the cs_id of the last loaded
                    // row. For example, with 10 rows loaded it sends items.get(9).getCs_id().
                    currentCall = ApiClient.getAuthenticatedApi().getCommunity(userId,items.get(loadedCount - 1).getCs_id());
                }else {
                    currentCall = ApiClient.getAuthenticatedApi().getSponsors(userId,items.get(loadedCount - 1).getCs_id());
                }
            }

            currentCall.enqueue(new Callback<CommunityEventListResponse>() {
                @Override
                public void onResponse(Call<CommunityEventListResponse> call, Response<CommunityEventListResponse> response) {
                    // Any exception here, including one from a null body, ends with the timeout
                    // toast.
                    try{
                        // Both the overlay and the pull indicator are hidden before the status is
                        // checked, so they clear on every response.
                        loadingLayout.setVisibility(View.GONE);
                        refreshLayout.setRefreshing(false);
                        // Success is judged by the status field in the body compared with
                        // AppConstants.HTTP_OK, not by the HTTP code.
                        if(response.body().getStatus() == AppConstants.HTTP_OK){
                            if(page == 1){
                                // The first page replaces the whole list. An empty or null result
                                // shows the empty view and leaves the current adapter in place.
                                items = response.body().getData();
                                if(items != null && items.size() != 0){
                                    adapter = new CommunityAdapter(items,CommunitySponsorActivity.this, listType, userId);
                                    recyclerView.setAdapter(adapter);
                                    emptyView.setVisibility(View.GONE);
                                    loadedCount = items.size();
                                }else {
                                    emptyView.setVisibility(View.VISIBLE);
                                }

                            }else{
                                List<CommunityEvent> newItems = response.body().getData();
                                if(newItems != null && newItems.size() != 0){
                                    for(int i = 0;i < newItems.size();i++){
                                        items.add(newItems.get(i));
                                    }

                                    // A new adapter is built over the grown list, and the view
                                    // scrolls to the last previously loaded row. For example, with
                                    // 10 rows and 5 new ones it scrolls to position 9, then
                                    // loadedCount becomes 15.
                                    adapter = new CommunityAdapter(items,CommunitySponsorActivity.this, listType, userId);
                                    adapter.notifyDataSetChanged();
                                    recyclerView.scrollToPosition(loadedCount - 1);
                                    loadedCount = items.size();
                                    recyclerView.setAdapter(adapter);

                                }
                            }

                        }else {
                            // A non-OK status shows the server's message text.
                            Toast.makeText(getApplicationContext(),response.body().getMessage(),Toast.LENGTH_SHORT).show();
                        }
                    }catch (Exception e){
                        Toast.makeText(CommunitySponsorActivity.this,getString(R.string.conn_timeout),Toast.LENGTH_SHORT).show();

                    }

                }

                @Override
                public void onFailure(Call<CommunityEventListResponse> call, Throwable t) {
                    loadingLayout.setVisibility(View.GONE);
                    refreshLayout.setRefreshing(false);
                    Toast.makeText(CommunitySponsorActivity.this,getString(R.string.conn_timeout),Toast.LENGTH_SHORT).show();
                }
            });
        }else {
            Toast.makeText(getApplicationContext(),getString(R.string.networknotavail),Toast.LENGTH_SHORT).show();
        }
    }

    void init(){
        addButton = findViewById(R.id.ibadd);
        headerView = findViewById(R.id.tvhead);
        backButton = findViewById(R.id.ibback);
        loadingLayout = findViewById(R.id.rl_loading);
        emptyView = findViewById(R.id.tvempty);
        addHintView = findViewById(R.id.tvaddsomething);
        addButton.setOnClickListener(this);
        session = new AppPreferences(CommunitySponsorActivity.this);
        RelativeLayout mainLayout = findViewById(R.id.rlmain);
        // The background comes from the session's major app color. Color.parseColor throws on a
        // string it cannot parse.
        mainLayout.setBackgroundColor(Color.parseColor(session.getAppColors().getMajorColor()));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_community);
        init();
        // The launching intent must carry an int "userid" and a String "from". Any value of "from"
        // other than "community" is treated as sponsors.
        Bundle bundle = getIntent().getExtras();
        userId = bundle.getInt("userid");
        listType = getIntent().getExtras().getString("from");
        if(listType.equals("community")){
            headerView.setText(getString(R.string.strcommunity));
        }else {
            headerView.setText(getString(R.string.strsponsors));
            addHintView.setText(getString(R.string.straddsponsor));
        }

        // Only an organization may add entries to its own list
        if(session.getUserDetailsMap().get("type").equals("organization")){
           if(userId != session.getUserId()){
               addButton.setVisibility(View.GONE);
           }
        }else{
            addButton.setVisibility(View.GONE);
        }

        layoutManager = new LinearLayoutManager(getApplicationContext(),LinearLayoutManager.VERTICAL,false);
        recyclerView = findViewById(R.id.communitysponsors);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(layoutManager);
        refreshLayout = findViewById(R.id.swipyrefreshlayout);
        refreshLayout.setColorScheme(R.color.login_btn_color);
        refreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                // Only a bottom pull loads more, and only once some items exist to page after.
                // Every other pull just stops the indicator.
                if(direction.name().equals("BOTTOM")){
                    if(items != null && items.size() != 0){
                        loadData(2);
                    }else {
                        refreshLayout.setRefreshing(false);
                    }
                }else {
                    refreshLayout.setRefreshing(false);
                }
            }
        });


        backButton.setOnClickListener(this);
    }

    /**
     * Plays the same exit animation as the back button.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.exit, R.anim.slide_out_right);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.ibback:
                finish();
                overridePendingTransition( R.anim.exit,R.anim.slide_out_right);
                break;
            // Opens the create screen for the current list type. Returning from it triggers
            // onResume, which reloads page 1.
            case R.id.ibadd:
                Intent intent = new Intent(CommunitySponsorActivity.this,CreateCommunityActivity.class);
                intent.putExtra("from", listType);
                startActivity(intent);
                overridePendingTransition( R.anim.slide_up,R.anim.exit);
                break;
        }
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ContentItem contentItem){
        if(contentItem.name.equals("recreate")){
            recreate();
        }
    }

    /**
     * Reloads from the first page on every resume, replacing any appended pages.
     */
    @Override
    protected void onResume() {
        super.onResume();
        loadData(1);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The isRegistered check stops a second registration when onStart runs again, since the
        // registration lasts until onDestroy.
        if(!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }
}
