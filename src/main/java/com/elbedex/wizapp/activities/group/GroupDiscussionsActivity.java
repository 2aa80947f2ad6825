/*
 * Shows one group's discussion thread. It loads pages of past messages over REST, receives new
 * ones from a socket client shared across screens, and sends typed messages through that socket.
 * onCreate must run init before anything else, because the other steps use the views, groupId and
 * adapter that init assigns. Pulling down from the top loads the next page, and each 200 response
 * marks the group read. The lifecycle callbacks store in the session whether this group's chat is
 * the active one.
 */
package com.elbedex.wizapp.activities.group;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.activities.TrustLinkActivity;
import com.elbedex.wizapp.activities.DashboardActivity;
import com.elbedex.wizapp.activityadapters.DiscussionMessageAdapter;
import com.elbedex.wizapp.apiClients.ApiClient;
import com.elbedex.wizapp.apiClients.AppConstants;
import com.elbedex.wizapp.models.ActivityGroupDetailDataModel;
import com.elbedex.wizapp.models.ApiResponse5;
import com.elbedex.wizapp.models.GroupMembership;
import com.elbedex.wizapp.models.group.PojoDiscussionMessage;
import com.elbedex.wizapp.models.group.PojoDiscussionMessageResponse;
import com.elbedex.wizapp.utils.AppPreferences;
import com.elbedex.wizapp.utils.codec.AppUtils;
import com.elbedex.wizapp.utils.IntentKeys;
import com.elbedex.wizapp.utils.MyApplication;
import com.google.gson.Gson;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import de.hdodenhof.circleimageview.CircleImageView;

import io.socket.emitter.Emitter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GroupDiscussionsActivity extends TrustLinkActivity implements View.OnClickListener
{

    private AppPreferences session;

    private AppCompatImageView backButton;

    private EditText messageInput;

    private Button sendButton;

    private CircleImageView chatPicture;

    private AppCompatTextView archivedText;

    private RelativeLayout messageLayout;

    private ActivityGroupDetailDataModel groupDetails;

    private SwipyRefreshLayout refreshLayout;

    private RecyclerView recyclerView;

    /**
     * The signed-in user's id. The adapter gets it, and handleNewMessage compares it with the
     * sender to decide whether to scroll.
     */
    private int userId;

    private int groupId;

    private String groupName = "";

    private String groupImage = "";

    private boolean archived;

    private String fullName = "";

    private String userPic = "";

    private String firstName = "";

    private String lastName = "";

    /**
     * Holds only messages loaded over REST, and its size is the offset of the next page request.
     * Socket messages go to the adapter alone, so they never shift that offset.
     */
    private ArrayList<PojoDiscussionMessage> messages = new ArrayList<>();

    private boolean paused = false;

    private DiscussionMessageAdapter adapter;

    /**
     * A single object reused for every write to the session. While resumed it is active with this
     * groupId; in onPause, onStop, onDestroy and onBackPressed it is inactive with group 0.
     */
    private GroupMembership chatStatus = new GroupMembership();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_discussions);

        init();
        subscribeToSocket();
        setupListeners();
        updateHeader();
        // The first load runs while messages is empty, so its offset is 0 and its result takes the
        // first-page branch in onResponse.
        loadDiscussions();
    }

    /**
     * Reads the user from the session and the group from intent extras. The individual extras are
     * read after group_details, so group_id, group_name and group_image override the values taken
     * from it when both are present.
     */
    private void init()
    {
        session = new AppPreferences(this);
        userId = session.getUserId();
        firstName = session.getStoredUserLoginDetail().getFirst_name();
        lastName = session.getStoredUserLoginDetail().getLast_name();
        // The names are joined with no separator, so "Ann" and "Lee" give "AnnLee".
        fullName = firstName + lastName;
        userPic = session.getStoredUserLoginDetail().getUser_pic();
        if (getIntent().hasExtra("group_details"))
        {
            groupDetails = getIntent().getParcelableExtra("group_details");
            groupId = groupDetails.getGroupId();
            groupName = groupDetails.getGroupName();
            groupImage = groupDetails.getGroupImage();
        }
        if (getIntent().hasExtra("group_id"))
        {
            groupId = getIntent().getIntExtra("group_id", 0);
        }
        if (getIntent().hasExtra("group_name"))
        {
            groupName = getIntent().getStringExtra("group_name");
        }
        if (getIntent().hasExtra("group_image"))
        {
            groupImage = getIntent().getStringExtra("group_image");
        }
        // When this is true, updateHeader makes the screen read-only.
        archived = getIntent().getBooleanExtra(IntentKeys.Companion.getIsArchiveKey(), false);

        backButton = findViewById(R.id.iv_back);
        messageInput = findViewById(R.id.et_message);
        sendButton = findViewById(R.id.btn_send);
        chatPicture = findViewById(R.id.civ_chat_pic);
        archivedText = findViewById(R.id.tv_archived);
        messageLayout = findViewById(R.id.rl_message);
        refreshLayout = findViewById(R.id.swipyrefreshlayout);
        recyclerView = findViewById(R.id.rv_data);

        refreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener()
        {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction)
            {
                // Only a pull from the top loads more, and it asks for the page at offset
                // messages.size().
                if (direction == SwipyRefreshLayoutDirection.TOP)
                {
                    loadDiscussions();
                }
            }
        });

        // The adapter starts with an empty list. The first successful load hands it the messages
        // list.
        adapter = new DiscussionMessageAdapter(this, new ArrayList<>(), userId);
        recyclerView.setAdapter(adapter);
    }

    private void setupListeners()
    {
        backButton.setOnClickListener(this);
        sendButton.setOnClickListener(this);

        messageInput.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                // The trimmed input decides the colour, so "  " leaves the button grey. Only the
                // colour changes here; sendMessage makes its own empty check.
                if (TextUtils.isEmpty(messageInput.getText().toString().trim()))
                {
                    sendButton.setTextColor(getResources().getColor(R.color.lightblackstroke));
                }
                else
                {
                    sendButton.setTextColor(Color.parseColor(session.getAppColors().getMajorColor()));
                }
            }

            @Override
            public void afterTextChanged(Editable s)
            {
            }
        });
    }

    /**
     * Kept in a field so the same instance can be passed to off() in subscribeToSocket and
     * onDestroy.
     */
    Emitter.Listener discussionListener = os -> postNewMessage(os);

    private void subscribeToSocket()
    {
        try
        {
            // The client is a static field on DashboardActivity. This screen creates and connects
            // it only when no other screen has done so.
            if (DashboardActivity.socketClient == null)
            {
                DashboardActivity.socketClient = ((MyApplication) getApplication()).initSocket();
                DashboardActivity.socketClient.connect();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        // The listener is registered whenever the client exists, connected or not. Any earlier
        // registration of this listener is removed first so it is never added twice.
        if (DashboardActivity.socketClient != null)
        {
            DashboardActivity.socketClient.off("group_new_discussion", discussionListener);
            DashboardActivity.socketClient.on("group_new_discussion", discussionListener);
        }
    }

    private void handleNewMessage(Object[] os)
    {
        try
        {
            // The first event argument is parsed as JSON. Events for any other group return before
            // anything is added.
            JSONObject messageObj = new JSONObject(String.valueOf(os[0]));
            int gpId = messageObj.getInt("group_id");
            if (gpId != groupId)
            {
                return;
            }

            PojoDiscussionMessage pojDm = new Gson().fromJson(messageObj.toString(), PojoDiscussionMessage.class);
            adapter.addMessage(pojDm);
            // Scrolls when this user sent the message, or when the row just before the new one was
            // the last visible row, meaning the user was at the bottom. For example, with 20 items
            // after adding, a last visible position of 18 scrolls to 19.
            boolean scrollDown = (pojDm.getUserId() == userId)
                    || (((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition() == (adapter.getItemCount() - 2));
            if (scrollDown)
            {
                recyclerView.smoothScrollToPosition(adapter.getItemCount() - 1);
            }
        }
        catch (Exception e)
        {
            // A malformed payload or a missing group_id ends up here, so it is only logged and
            // nothing is added.
            e.printStackTrace();
        }
    }

    // Socket events arrive off the main thread
    private void postNewMessage(Object[] os)
    {
        Handler h = new Handler(Looper.getMainLooper());
        // handleNewMessage changes the adapter and the RecyclerView, and both must be touched on
        // the main thread.
        h.post(() -> handleNewMessage(os));
    }

    /**
     * Asks for up to 10 messages starting at the current count. After 10 have loaded, the next
     * pull asks for offset 10.
     */
    private void loadDiscussions()
    {
        HashMap<String, String> map = new HashMap<>();
        map.put("group_id", String.valueOf(groupId));
        map.put("limit", "10");
        map.put("offset", String.valueOf(messages.size()));
        ApiClient.getAuthenticatedApi()
                .getGroupDiscussionMessages(map)
                .enqueue(new Callback<PojoDiscussionMessageResponse>()
                {
                    @Override
                    public void onFailure(Call<PojoDiscussionMessageResponse> call, Throwable t)
                    {
                        try
                        {
                            // The spinner is stopped on failure as well as on success, so a pull
                            // never leaves it spinning.
                            if (refreshLayout.isRefreshing())
                            {
                                refreshLayout.setRefreshing(false);
                            }
                            AppUtils.showNetworkError(GroupDiscussionsActivity.this);
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onResponse(Call<PojoDiscussionMessageResponse> call,
                                           Response<PojoDiscussionMessageResponse> response)
                    {
                        try
                        {
                            if (refreshLayout.isRefreshing())
                            {
                                refreshLayout.setRefreshing(false);
                            }
                            // Any status other than 200 only stops the spinner.
                            if (response.code() == AppConstants.HTTP_OK)
                            {
                                // First page: the list is reversed in place, handed to the
                                // adapter, and the view jumps straight to the last item.
                                if (messages.isEmpty())
                                {
                                    // A null body or null data throws before anything is added.
                                    // The exception is caught below and the list stays unchanged.
                                    messages.addAll(response.body().getData());
                                    Collections.reverse(messages);
                                    adapter.setMessages(messages);
                                    if (messages.size() > 0)
                                    {
                                        recyclerView.scrollToPosition(adapter.getItemCount() - 1);
                                    }
                                }
                                else if (response.body().getData().size() != 0)
                                {
                                    messages.addAll(response.body().getData());
                                    adapter.addMessages(response.body().getData());
                                }

                                // Runs after every 200 response, including an empty page.
                                markDiscussionsRead();
                            }
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                    }
                });
    }

    private void sendMessage()
    {
        try
        {
            // With no connected client, a tap only retries the subscription and keeps the typed
            // text, so the user must tap again.
            if (DashboardActivity.socketClient == null || !DashboardActivity.socketClient.connected())
            {
                subscribeToSocket();
                return;
            }

            String messageText = messageInput.getText().toString().trim();
            // The text is trimmed and then encoded before the empty check.
            messageText = AppUtils.encodeText(messageText);
            if (TextUtils.isEmpty(messageText))
            {
                messageInput.requestFocus();
                return;
            }
            // Nothing is added to the list here. A sent message appears only through a
            // group_new_discussion event or a later load.
            messageInput.setText("");

            JSONObject object = new JSONObject();
            object.put("user_id", userId);
            object.put("first_name", firstName);
            object.put("last_name", lastName);
            object.put("user_pic", userPic);
            object.put("group_id", groupId);
            object.put("message", messageText);
            DashboardActivity.socketClient.emit("group_discussion", object);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    private void markDiscussionsRead()
    {
        // Both callbacks below are empty, so the result and any failure are ignored.
        HashMap<String, String> map = new HashMap<>();
        map.put("group_id", String.valueOf(groupId));
        ApiClient.getAuthenticatedApi()
                .readGroupDiscussions(map)
                .enqueue(new Callback<ApiResponse5>()
                {
                    @Override
                    public void onResponse(Call<ApiResponse5> call,
                                           Response<ApiResponse5> response)
                    {

                    }

                    @Override
                    public void onFailure(Call<ApiResponse5> call, Throwable t)
                    {

                    }
                });
    }

    private void updateHeader()
    {
        Glide
                .with(this)
                .load(groupImage)
                .placeholder(R.mipmap.ic_launcher_round)
                .into(chatPicture);
        // An archived group hides the input row and the send button and shows the archived label
        // in their place.
        if (archived)
        {
            archivedText.setVisibility(View.VISIBLE);
            messageLayout.setVisibility(View.GONE);
            sendButton.setVisibility(View.GONE);
        }
        else
        {
            archivedText.setVisibility(View.GONE);
            messageLayout.setVisibility(View.VISIBLE);
            sendButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        paused = true;
        chatStatus.setActive(false);
        chatStatus.setGpId(0);
        session.setGroupDiscussionsOn(chatStatus);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        chatStatus.setActive(true);
        chatStatus.setGpId(groupId);
        // Marks this group as the active discussion in the session.
        session.setGroupDiscussionsOn(chatStatus);
        paused = false;
    }

    @Override
    protected void onStop()
    {
        super.onStop();
        paused = true;
        chatStatus.setActive(false);
        chatStatus.setGpId(0);
        session.setGroupDiscussionsOn(chatStatus);

        // Marks the group read each time the screen stops, in addition to after each load.
        markDiscussionsRead();
    }

    @Override
    protected void onDestroy()
    {
        // The client is static and outlives this screen. This call runs whenever the client
        // exists and removes only this screen's listener.
        if (DashboardActivity.socketClient != null)
        {
            DashboardActivity.socketClient.off("group_new_discussion", discussionListener);
        }
        chatStatus.setActive(false);
        chatStatus.setGpId(0);
        session.setGroupDiscussionsOn(chatStatus);
        super.onDestroy();
    }

    @Override
    public void onClick(View v)
    {
        if (v.getId() == R.id.iv_back)
        {
            AppUtils.hideKeyboard(this);
            onBackPressed();
        }
        else if (v.getId() == R.id.btn_send)
        {
            // Send message
            sendMessage();
        }
    }

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
        chatStatus.setActive(false);
        chatStatus.setGpId(0);
        session.setGroupDiscussionsOn(chatStatus);

        // Only when the screen was opened from a push notification does back also open the group's
        // details screen. The id is put there as a String.
        if (this.getIntent().hasExtra(IntentKeys.Companion.getFromKey())
            && this.getIntent().getStringExtra(IntentKeys.Companion.getFromKey()).equals("from_push_notification"))
        {
            Intent detailsIntent = new Intent(GroupDiscussionsActivity.this, GroupDetailsActivity.class);
            detailsIntent.putExtra("group_id", String.valueOf(groupId));
            startActivity(detailsIntent);
        }
        finish();
        overridePendingTransition(R.anim.exit, R.anim.slide_out_right);
    }

}
