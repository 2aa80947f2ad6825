/*
 * Runs one group chat screen. It reads the group id, name, image and comma-separated member ids
 * from the launching intent, loads history over the authenticated API, and keeps the list current
 * through socket events on DashboardActivity.socketClient and app-wide EventBus items. Every
 * loader, socket listener and event handler changes the shared messages list and then hands it to
 * chatAdapter. The adapter is built only by the first successful loadMessages response, and
 * loadMessages is reached only from the onConnected network callback. Lifecycle callbacks write a
 * GroupMembership to AppPreferences, so other code can tell whether this group is currently on
 * screen.
 */
package com.elbedex.wizapp.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.adapters.ChatAdapter;
import com.elbedex.wizapp.apiClients.ApiClient;
import com.elbedex.wizapp.apiClients.AppConstants;
import com.elbedex.wizapp.models.ApiResponse;
import com.elbedex.wizapp.models.ChatMessage2;
import com.elbedex.wizapp.models.ChatMessage3;
import com.elbedex.wizapp.models.ChatMessagesResponse;
import com.elbedex.wizapp.models.GroupMembership;
import com.elbedex.wizapp.utils.AppPreferences;
import com.elbedex.wizapp.utils.codec.AppUtils;
import com.elbedex.wizapp.utils.ContentItem;
import com.elbedex.wizapp.utils.NetworkStateReceiver;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import io.socket.emitter.Emitter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Handles its own view clicks and receives connectivity callbacks through NetworkStateReceiver.
 * onDestroy removes each of the three socket listeners that init attaches, using the same listener
 * objects.
 */
public class UserGroupChatActivity extends TrustLinkActivity implements View.OnClickListener, NetworkStateReceiver.NetworkListener {

    /**
     * Registered in init for CONNECTIVITY_ACTION and unregistered in onDestroy; its connect
     * callback starts a fresh full load.
     */
    private NetworkStateReceiver networkReceiver;
    private AppCompatImageView backIcon, optionsIcon;
    private SimpleDraweeView chatPicView;
    private AppCompatTextView chatNameView;
    private RelativeLayout userInfoLayout;

    private SimpleDraweeView avatarView;
    private TextView usernameView;
    TextView typingView, nameView;
    private ImageButton detailButton, backButton;
    private EditText messageEdit;
    Button sendButton;
    private Call<ChatMessagesResponse> groupMsgCall;
    private AppPreferences session;
    private ProgressDialog progressDialog;
    RelativeLayout messageLayout;
    ChatAdapter chatAdapter;
    Boolean leaving = false;
    private RecyclerView chatRecycler;
    private LinearLayoutManager layoutManager;
    /**
     * friendIds is the comma-separated member id string from the "friend_id" extra. It is split
     * for typing emits, sent whole with each new message and with read receipts, and given to the
     * adapter.
     */
    private String fromSource, friendIds = "", groupImage = "", groupName = "";
    /**
     * Starts from the "mute" extra and is replaced by the kind field of a "togglemute" event.
     */
    int muteState = 0;
    /**
     * A non-zero exitFlag, taken from the "exit" extra, hides the bottom input bar, so nothing can
     * be typed or sent.
     */
    private int exitFlag = 0, userId;
    private int groupId = 0;
    /**
     * One object is reused for every preference write: active with groupId while resumed, and
     * inactive with id 0 on pause, stop, destroy and both exit paths.
     */
    private GroupMembership chatState = new GroupMembership();
    private SwipyRefreshLayout refreshLayout;
    ActionMode actionMode;
    Menu actionMenu;
    /**
     * Chooses between a full reload that rebuilds the adapter and an incremental fetch after
     * lastMsgId; onConnected sets it back to true.
     */
    boolean firstLoad = true;
    boolean actionModeActive = false;
    private String deviceType = "", deviceToken = "";
    /**
     * messages is kept oldest first, with index 0 the oldest loaded item, and loadOlderMessages
     * uses that item as its paging anchor. selectedMessages holds the items picked in the action
     * mode for deletion.
     */
    private List<ChatMessage3> messages = new ArrayList<>(), selectedMessages = new ArrayList<>();
    /**
     * Set just before sendMessage clears the input, so the text change caused by clearing skips
     * exactly one typing emit; afterTextChanged then resets it.
     */
    boolean suppressTyping = false;
    /**
     * True from onPause or onStop until onResume; while it is set, markMessagesRead reports
     * nothing, so messages that arrive in the background stay unread.
     */
    boolean paused = false;
    private boolean typingEnabled = true;
    /**
     * typingTimeout is the delay in ms before hideTypingTask checks the indicator; lastTypingTime
     * is the arrival time of the latest matching typing event.
     */
    long typingTimeout = 3000, lastTypingTime = 0;
    Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_group_chat);
        session = new AppPreferences(this);
        userId = session.getUserId();
        // init binds every view and reads the "mute" extra, so it must run before the views below
        // are used.
        init();
        RelativeLayout mainll = (RelativeLayout) findViewById(R.id.rltop);
        mainll.setBackgroundColor(Color.parseColor(session.getAppColors().getMajorColor()));
        RelativeLayout rlBottom = (RelativeLayout) findViewById(R.id.rlbottom);
        // getExtras() must be non-null here. The raw name is stored in groupName and sent with
        // messages and to the info screen, while the views show the AppUtils.decodeText form.
        groupName = getIntent().getExtras().getString("name");
        usernameView.setText(AppUtils.decodeText(groupName));
        chatNameView.setText(AppUtils.decodeText(groupName));

        backButton.setOnClickListener(this);
        sendButton.setOnClickListener(this);
        fromSource = getIntent().getExtras().getString("from");
        exitFlag = getIntent().getExtras().getInt("exit");
        // A non-zero exit value hides the input bar for the whole life of the screen.
        if (exitFlag != 0) { 
            rlBottom.setVisibility(View.GONE);
        }

        friendIds = getIntent().getExtras().getString("friend_id");
        groupId = getIntent().getExtras().getInt("gpid");
        deviceType = getIntent().getExtras().getString("devicetype");
        deviceToken = getIntent().getExtras().getString("devicetoken");
        groupImage = getIntent().getExtras().getString("image");
        // The image URL appends fixed width and height parameters to the file name; with no
        // "image" extra, nothing is loaded.
        if (groupImage != null) {
            Uri uri = Uri.parse("https://media.example/group-images/" + groupImage + "&w=100&h=100");
            avatarView.setImageURI(uri);
            chatPicView.setImageURI(uri);
         
        }
        refreshLayout.setColorScheme(R.color.login_btn_color);
        refreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                // Only a pull from the top is handled. Older pages need an existing oldest message
                // as the anchor, so an empty list only stops the spinner.
                if (direction.name().equals("TOP")) {
                    if (messages!=null && messages.size() != 0) {
                        if (AppUtils.isNetworkAvailable(UserGroupChatActivity.this)) {
                            loadOlderMessages();
                        } else {
                            Toast.makeText(UserGroupChatActivity.this, getString(R.string.networknotavail), Toast.LENGTH_SHORT).show();
                            refreshLayout.setRefreshing(false);
                        }
                    } else {
                        refreshLayout.setRefreshing(false);
                    }
                }
            }
        });


    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Before closing, reports the group count to the server, marks the chat inactive and asks
        // listeners to empty this group's badge.
        updateMsgCount();
        chatState.setActive(false);
        chatState.setGpId(0);
        session.setGroupChaton(chatState);
        clearBadge();
        leaving = true;
        finish();
        UserGroupChatActivity.this.overridePendingTransition(R.anim.exit, R.anim.slide_out_right);
    }

    @Override
    public void onClick(View view) {
    	
        switch (view.getId()) {
            
            case R.id.btnsend:
                // Blank or whitespace-only input is ignored; with no network, only a toast is
                // shown and the text stays in the field.
                if (!messageEdit.getText().toString().trim().equals("")) {
                    if (AppUtils.isNetworkAvailable(this)) {
                        sendMessage();
                    } else {
                        Toast.makeText(UserGroupChatActivity.this, getString(R.string.networknotavail), Toast.LENGTH_SHORT).show();
                    }
                }
                break;
                
            case R.id.iv_back:
            case R.id.ibBack:

            	// Runs the same exit steps as onBackPressed and also hides the soft keyboard.
            	// getCurrentFocus() supplies the window token.
            	updateMsgCount();
                chatState.setActive(false);
                chatState.setGpId(0);
                session.setGroupChaton(chatState);
                clearBadge();
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm.isAcceptingText()) {
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                }
               

                leaving = true;
                finish();
                UserGroupChatActivity.this.overridePendingTransition(R.anim.exit, R.anim.slide_out_right);
                break;
                
            case R.id.ibdetail:
            	 // Passes the raw groupName and the "mute" value from the launching intent, not
            	 // the possibly updated muteState.
            	 Intent intent = new Intent(this, ChatGroupInfoActivity.class);
                 intent.putExtra("gpname", groupName);
                 intent.putExtra("gpid", groupId);
                 intent.putExtra("image", groupImage);
                 intent.putExtra("friend", friendIds);
                 intent.putExtra("from", "group");
                 intent.putExtra("mute", getIntent().getExtras().getInt("mute"));
                 startActivity(intent);
                 UserGroupChatActivity.this.overridePendingTransition(R.anim.slide_in_right, R.anim.exit);
                 break;
                
            case R.id.rlmessage:
                // A tap on the surrounding message area is forwarded to the edit field.
                messageEdit.performClick();
                break;
                
            case R.id.iv_options:
                showOptions();
                break;

            case R.id.rl_user_info:
                openGroupInfo();
                break;

        }
    }
    /**
     * Opens group info with the same extras as the ibdetail case; any exception while starting it
     * is swallowed, so the tap then does nothing.
     */
    private void openGroupInfo() {
        try {
            Intent intent = new Intent(this, ChatGroupInfoActivity.class);
            intent.putExtra("gpname", groupName);
            intent.putExtra("gpid", groupId);
            intent.putExtra("image", groupImage);
            intent.putExtra("friend", friendIds);
            intent.putExtra("from", "group");
            intent.putExtra("mute", getIntent().getExtras().getInt("mute"));
            startActivity(intent);
            overridePendingTransition(R.anim.slide_in_right, R.anim.exit);
        } catch (Exception e) {
        }
    }

    void init() {
        // Attaches listeners to the shared socket client; onDestroy detaches them by reference, so
        // these field objects must stay the same instances.
        DashboardActivity.socketClient.on("typingOn", typingListener);
        DashboardActivity.socketClient.on("message_delivered", deliveredListener);
        DashboardActivity.socketClient.on("message_read", readListener);
        try {
            networkReceiver = new NetworkStateReceiver();
            networkReceiver.addListener(this);
            // A failure to register is swallowed; the matching unregister in onDestroy is likewise
            // wrapped in a try.
            registerReceiver(networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        } catch (Exception e) {

        }
        messageLayout = (RelativeLayout) findViewById(R.id.rlmessage);
        messageLayout.setOnClickListener(this);
        typingView = (TextView) findViewById(R.id.tvtyping);
        nameView = (TextView) findViewById(R.id.tvname);
        avatarView = (SimpleDraweeView) findViewById(R.id.imageView);
        avatarView.setOnClickListener(this);
        detailButton = (ImageButton) findViewById(R.id.ibdetail);
        backButton = (ImageButton) findViewById(R.id.ibBack);
        messageEdit = (EditText) findViewById(R.id.etmessage);
        sendButton = (Button) findViewById(R.id.btnsend);
        usernameView = (TextView) findViewById(R.id.tvusername);
        backIcon = (AppCompatImageView) findViewById(R.id.iv_back);
        optionsIcon = (AppCompatImageView) findViewById(R.id.iv_options);
        chatPicView = (SimpleDraweeView) findViewById(R.id.sdv_chat_pic);
        chatNameView = (AppCompatTextView) findViewById(R.id.tv_chat_name);
        userInfoLayout = (RelativeLayout) findViewById(R.id.rl_user_info);
        backIcon.setOnClickListener(this);
        optionsIcon.setOnClickListener(this);
        userInfoLayout.setOnClickListener(this);
        progressDialog = AppUtils.createProgressDialog(this);
        chatRecycler = (RecyclerView) findViewById(R.id.userchatrecycler);
        refreshLayout = (SwipyRefreshLayout) findViewById(R.id.swipyrefreshlayout);
        muteState = getIntent().getExtras().getInt("mute");
        detailButton.setOnClickListener(this);
        // The layout is vertical and not reversed, so index 0 is at the top, which matches
        // messages being kept oldest first.
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        chatRecycler.setItemAnimator(new DefaultItemAnimator());
        chatRecycler.setLayoutManager(layoutManager);
        chatRecycler.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                try {
                    // The list shrank (e.g. keyboard shown): keep the latest message visible
                    if (bottom < oldBottom) {
                        if (messages!=null && messages.size() != 0)
                            chatRecycler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    chatRecycler.smoothScrollToPosition(chatRecycler.getAdapter().getItemCount() - 1);
                                }
                            }, 100);
                    }

                } catch (Exception e) {
                }
            }
        });

        messageEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The send button is greyed while the trimmed text is empty and takes the app's
                // major color otherwise.
                if (TextUtils.isEmpty(messageEdit.getText().toString().trim())) {
                    sendButton.setTextColor(getResources().getColor(R.color.lightblackstroke));
                } else {
                    sendButton.setTextColor(Color.parseColor(session.getAppColors().getMajorColor()));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Typing is announced only while typingEnabled is set and member ids exist. The
                // own id is taken out of the recipient list first.
                if (typingEnabled && !TextUtils.isEmpty(friendIds)) {
                    List<String> strings = new LinkedList<>(Arrays.asList(friendIds.split(",")));
                    if (strings.size() != 0) {
                        for (int i = 0; i < strings.size(); i++) {
                            // Removes only the first entry equal to the own id. For example,
                            // friendIds "3,5,7" and user 5 give the JSON array ["3","7"], which is
                            // emitted with the first name and groupId.
                            if (strings.get(i).equals("" + session.getUserId())) {
                                strings.remove(i);
                                break;
                            }
                        }
                    }
                    String ida = new Gson().toJson(strings);
                    if (!suppressTyping) {
                        DashboardActivity.socketClient.emit("start_typing", session.getUserDetailsMap().get("firstname"), groupId, ida);
     
                    } else {
                        suppressTyping = false;
                    }
                }
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // The guard stops a second registration when onStart runs again after a stop.
        // Unregistering happens only in onDestroy, so events still arrive while the screen is
        // stopped.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);

    }

    /**
     * Converts a ChatMessage2 with string ids into a ChatMessage3 with int ids; Integer.parseInt
     * throws NumberFormatException on a non-numeric user, group or message id. The item is
     * appended to the shared list, the whole list is passed to the adapter, and the view jumps to
     * the last item.
     */
    void addMessage(ChatMessage2 newMessage) {
        ChatMessage3 recentParticipant = new ChatMessage3();
        recentParticipant.setUser_id(Integer.parseInt(newMessage.getUser_id()));
        recentParticipant.setFriends_id(newMessage.getFriends_id());
        recentParticipant.setMessage(AppUtils.decodeText(newMessage.getMessage()));
        recentParticipant.setGroup_id(Integer.parseInt(newMessage.getGroup_id()));
        recentParticipant.setGroup_name(newMessage.getGroup_name());
        recentParticipant.setFirst_name(newMessage.getFirst_name());
        recentParticipant.setMsg_time(newMessage.getMsg_time());
        recentParticipant.setLast_name(newMessage.getLast_name());
        recentParticipant.setMsg_id(Integer.parseInt(newMessage.getMsg_id()));
        recentParticipant.setTime(newMessage.getTime());
        messages.add(recentParticipant);
        chatAdapter.appendMessages(messages);
        chatRecycler.scrollToPosition(messages.size() - 1);
    }

    void sendMessage() {
        // If the socket is down, this only starts a connect. The text stays in the field, so the
        // user has to press send again.
        if (DashboardActivity.socketClient.connected()) {
            String s = messageEdit.getText().toString().trim();
            if (!TextUtils.isEmpty(s)) {
                // Must be set before setText("") because clearing the text fires afterTextChanged.
                suppressTyping = true;
                messageEdit.setText("");
                List<String> idarray = Arrays.asList(friendIds.split(","));
                new Gson().toJson(idarray);
                final ChatMessage2 chat = new ChatMessage2();
                String tmills = AppUtils.getCurrentTimestamp();
                chat.setUser_id("" + userId);
                chat.setFriend_id(String.valueOf(session.getUserId()));
                chat.setFriends_id(friendIds);
                chat.setMessage(AppUtils.encodeText(s));
                chat.setGroup_id("" + groupId);
                chat.setGroup_name(groupName);
                chat.setId_array(friendIds);
                chat.setType(1);
                // Time holds the local send time in ms. The server echo carries it back, and
                // onMessageEvent matches on it to attach the real message id.
                chat.setTime(String.valueOf(System.currentTimeMillis()));
                chat.setMsg_time(String.valueOf(tmills));
                // first_name holds the full "first last" name taken from the session.
                chat.setFirst_name(session.getUserDetailsMap().get("firstname") + " " + session.getUserDetailsMap().get("lastname"));

                // The message is shown before it is emitted. It is then serialized with Gson and
                // turned into an org.json JSONObject for the socket emit.
                addMessage(chat);
                String json = new GsonBuilder().create().toJson(chat);

                try {
                    JSONObject c = new JSONObject(json);
                    DashboardActivity.socketClient.emit("messageNew", c);
                    trackEvent(null, "Chat message sent", null);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                messageEdit.requestFocus();
            }
        } else {
            DashboardActivity.socketClient.connect();
        }
    }

    @Override
    public void onDestroy() {
        // Unregisters from EventBus, marks the chat inactive, detaches the three socket listeners
        // and unregisters the network receiver.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
        chatState.setActive(false);
        chatState.setGpId(0);
        session.setGroupChaton(chatState);
        DashboardActivity.socketClient.off("typingOn", typingListener);
        DashboardActivity.socketClient.off("message_delivered",deliveredListener);
        DashboardActivity.socketClient.off("message_read",readListener);
        try {
            unregisterReceiver(networkReceiver);
        } catch (Exception e) {

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ContentItem data) {

        // Dispatches on the event name; "closeActivity" and "removeuser" both close this screen.
        if (data.name.equals("closeActivity")) {
            this.finish();
        } else if (data.name.equals("removeuser")) {
            this.finish();
        } else if (data.name.equals("updategroupprof")) {
            // For this event, the item's groupId field carries the new group name and its
            // groupName field carries the new image file name.
            groupName = data.groupId;
            usernameView.setText(groupName);
            chatNameView.setText(groupName);
            groupImage = data.groupName;
            if (groupImage != null) {
                Uri uri = Uri.parse("https://media.example/group-images/" + groupImage);
                avatarView.setImageURI(uri);
                chatPicView.setImageURI(uri);
            }
        } else if (data.name.equals("togglemute")) {
            muteState = data.kind;
        } else if (data.name.equals("clearthischat")) {
            // A new empty list replaces the old one, so the adapter and later loaders work from an
            // empty history.
            messages = new ArrayList<>();
            chatAdapter.setMessages(messages);
        } else if (data.name.equals("recreate")) {
            this.recreate();
        } else if (data.name.equals("updategroupChat")) {
            try {
                updateMsgCount();
                ChatMessage2 msg = data.filter;
                // Only events for this group are handled. A message from another member is
                // appended and reported read at once, while an echo of the user's own message is
                // matched to its local copy.
                if (("" + groupId).equals(msg.getGroup_id())) {
                    if (!msg.getUser_id().equals(String.valueOf(userId))) {

                        addMessage(msg);
                        markMessagesRead();
                    } else {
                        // Own message echoed back: match it by send time and store the server id
                        String id = msg.getMsg_id();
                        String time = msg.getTime();
                        if (messages!=null && messages.size() != 0) {
                            for (int i = 0; i < messages.size(); i++) {
                                if (time.equals(String.valueOf(messages.get(i).getTime()))) {
                                    // For example, an echo with time "12345" and id "88" finds the
                                    // local item whose time is 12345, sets its delivered value to
                                    // "3" and its id to 88, and stops at that first match.
                                    messages.get(i).setMsgDelivered("3");
                                    messages.get(i).setMsg_id(Integer.valueOf(id));
                                    chatAdapter.setMessages(messages);
                                    break;
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {

            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        paused = true;
        chatState.setActive(false);
        chatState.setGpId(0);
        session.setGroupChaton(chatState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Marks this group active in preferences while it is visible, then reports any unread
        // messages.
        chatState.setActive(true);
        chatState.setGpId(groupId);
        session.setGroupChaton(chatState);
        paused = false;
        markMessagesRead();
    }

    @Override
    protected void onStop() {
        super.onStop();
        paused = true;
        chatState.setActive(false);
        chatState.setGpId(0);
        session.setGroupChaton(chatState);
    }

    /**
     * Collects the ids of other members' messages that this user has not yet read and emits them
     * in one "read_message" call. A readUnread value of "0" counts as unread. Any other value is a
     * comma list, and the message counts as unread if userId is absent: with userId 5, "1,7" is
     * collected and "1,5" is not.
     */
    void markMessagesRead() {
        if (DashboardActivity.socketClient.connected()) {
            if (messages!=null && messages.size() != 0 && !paused) {
                String unreadIds = "";
                for (int i = 0; i < messages.size(); i++) {
                    // The user's own messages are never reported.
                    if (messages.get(i).getUser_id() != session.getUserId()) {
                        if (messages.get(i).getReadUnread().equals("0")) {
                            if (unreadIds.equals(""))
                                unreadIds = unreadIds + messages.get(i).getMsg_id();
                            else
                                unreadIds = unreadIds + "," + messages.get(i).getMsg_id();
                        } else if (!Arrays.asList(messages.get(i).getReadUnread().split(",")).contains(String.valueOf(userId))) {
                            if (unreadIds.equals(""))
                                unreadIds = unreadIds + messages.get(i).getMsg_id();
                            else
                                unreadIds = unreadIds + "," + messages.get(i).getMsg_id();
                        }
                        // After the check, every message from another member is set to "1"
                        // locally, whether or not it was collected.
                        messages.get(i).setReadUnread("1");
                    }
                }

                if (!unreadIds.equals(""))
                    DashboardActivity.socketClient.emit("read_message", String.valueOf(userId), friendIds, groupId, unreadIds, true);
            }
        } else {
            // When the socket is down, this only starts a connect; the read report is not retried
            // here.
            DashboardActivity.socketClient.connect();
        }
    }

    void clearBadge() {
        // Posts an event that carries the group id so badge holders can clear this group's unread
        // count.
        EventBus.getDefault().post(new ContentItem("emptyBadgeGroupChat", groupId));
    }

    /**
     * Tells the server to update this group's message count. Both callbacks are empty, so the
     * result is ignored and a failure goes unnoticed.
     */
    void updateMsgCount() {
        Call<ApiResponse> call = ApiClient.getAuthenticatedApi().updateGroupMsgCount(groupId);
        call.enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {

            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {

            }
        });
    }

    private void showOptions() {
    }

    @Override
    public void onConnected() {
        // Each connectivity-restored callback forces a full reload, which rebuilds the list and
        // the adapter from scratch.
        firstLoad = true;
        loadMessages();
    }

    @Override
    public void onDisconnected() {

    }

    void deleteSelectedMessages() {
        // Joins the selected ids into a comma list; ids 4 and 9 become "4,9", and an empty
        // selection sends an empty string. The value 2 is passed to the delete call as given.
        String ids = "";
        if (selectedMessages !=null  && selectedMessages.size() != 0)
            for (int i = 0; i < selectedMessages.size(); i++) {
                if (i == 0) {
                    ids = ids + selectedMessages.get(i).getMsg_id();
                } else {
                    ids = ids + "," + selectedMessages.get(i).getMsg_id();
                }
            }
        Call<ApiResponse> call = ApiClient.getAuthenticatedApi().deleteMsgFromChat(userId, ids, 2);
        call.enqueue(new Callback<ApiResponse>() {
            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                // The caller showed the progress dialog, so both callbacks dismiss it.
                progressDialog.dismiss();
                Toast.makeText(UserGroupChatActivity.this, getString(R.string.conn_timeout), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                try {
                    progressDialog.dismiss();
                    if (AppConstants.HTTP_OK == response.body().getStatus()) {
                        for (int i = 0; i < selectedMessages.size(); i++) {
                            // List.remove(Object) matches by equals, so the same objects held in
                            // selectedMessages are taken out of messages.
                            messages.remove(selectedMessages.get(i));
                        }
                        // Finishing the action mode runs onDestroyActionMode, which replaces
                        // selectedMessages with an empty list and refreshes the adapter.
                        if (actionMode != null)
                            actionMode.finish();
                        chatAdapter.setMessagesAndSelection(messages, selectedMessages);
                    } else {
                        // A non-OK status shows the server message; any exception, such as a null
                        // body, is swallowed after the dialog is dismissed.
                        Toast.makeText(UserGroupChatActivity.this, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {

                }
            }
        });
    }

    /**
     * Contextual menu used while messages are selected; its only action is delete.
     */
    private ActionMode.Callback actionModeCallback = new ActionMode.Callback() {

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            switch (item.getItemId()) {
                case R.id.action_delete:
                    // Delete needs the network; the progress dialog is shown here and dismissed by
                    // the delete callbacks.
                    if (AppUtils.isNetworkAvailable(UserGroupChatActivity.this)) {
                        progressDialog.show();
                        deleteSelectedMessages();
                    } else
                        Toast.makeText(UserGroupChatActivity.this, getString(R.string.networknotavail), Toast.LENGTH_SHORT).show();
                    return true;

                default:
                    return false;
            }
        }

        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            mode.getMenuInflater().inflate(R.menu.menu, menu);
            actionMenu = menu;
            return true;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
            // Leaving the action mode clears the reference, the active flag and the selection,
            // then redraws without highlights.
            actionMode = null;
            actionModeActive = false;
            selectedMessages = new ArrayList<>();
            chatAdapter.setMessagesAndSelection(messages, selectedMessages);
        }

        @Override
        public boolean onPrepareActionMode(ActionMode actionMode, Menu menu) {
            // Returning false tells the framework the menu was not changed when the mode is
            // invalidated.
            return false;
        }
    };

    /**
     * args[0] is the typer's name and args[1] the group id. The work is moved to the UI thread
     * because it changes views.
     */
    private Emitter.Listener typingListener = new Emitter.Listener() {
        @Override
        public void call(final Object... args) {
            UserGroupChatActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    try {
                        if (args[1].toString().equals(String.valueOf(groupId))) {
                            nameView.setText(args[0].toString());
                            typingView.setVisibility(View.VISIBLE);
                            nameView.setVisibility(View.VISIBLE);
                            lastTypingTime = System.currentTimeMillis();
                        }
                    } catch (Exception e) {
                        // An exception returns before the hide task is scheduled; any event that
                        // does not throw, even one for another group, schedules hideTypingTask.
                        return;
                    }
                    handler.postDelayed(hideTypingTask, typingTimeout);
                }
            });
        }
    };

    // Hides the typing indicator once no typing event arrived within the timeout
    private Runnable hideTypingTask = new Runnable() {
        @Override
        public void run() {
            // The indicator is hidden only if at least timeout minus 500 ms has passed since the
            // latest event. With events at t=0 and t=2000, the run at 3000 keeps it, since 3000 is
            // not above 4500, and the run at 5000 hides it.
            if (System.currentTimeMillis() > (lastTypingTime + typingTimeout - 500)) {
                typingView.setVisibility(View.GONE);
                nameView.setVisibility(View.GONE);
            }
        }
    };

    private Emitter.Listener deliveredListener = new Emitter.Listener() {
        @Override
        public void call(final Object... args) {
            UserGroupChatActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // args[0] is a time, args[1] is a JSON ChatMessage2 and args[2] is the
                    // delivered message id.
                    String tmills1 = String.valueOf(args[0].toString());
                    Gson gson = new Gson();
                    ChatMessage2 msg = gson.fromJson(args[1].toString(), ChatMessage2.class);
                    // Events with no group id or a group id of "0" are ignored.
                    if (msg.getGroup_id() != null && !msg.getGroup_id().equals("0")) {
                        try {
                            String id = String.valueOf(args[2]);
                            boolean isSame = false;
                            if (messages != null && messages.size() != 0) {
                                for (int i = 0; i < messages.size(); i++) {
                                    if (id.equals(String.valueOf(messages.get(i).getMsg_id()))) {
                                        isSame = true;
                                        break;
                                    }
                                }
                                // Appends the delivery info to every message up to and including the delivered one
                                if (isSame) {
                                    for (int i = 0; i < messages.size(); i++) {
                                        if (id.equals(String.valueOf(messages.get(i).getMsg_id()))) {
                                            // The same ",user,time" suffix is added to each
                                            // message up to and including the one with the given
                                            // id. For ids 10, 11 and 12 with id "11", user 5 and
                                            // time T, items 10 and 11 get ",5,T" appended and item
                                            // 12 is left unchanged.
                                            messages.get(i).setMsgDelivered(messages.get(i).getMsgDelivered() + "," + session.getUserId() + "," + tmills1);
                                            break;
                                        } else {
                                            messages.get(i).setMsgDelivered(messages.get(i).getMsgDelivered() + "," + session.getUserId() + "," + tmills1);
                                        }
                                    }
                                    chatAdapter.setMessages(messages);
                                }
                            }
                        } catch (Exception e) {

                        }
                    }
                }
            });
        }
    };
    private Emitter.Listener readListener = new Emitter.Listener() {
        @Override
        public void call(final Object... args) {
            UserGroupChatActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // args[0] is a time, args[1] a group id, args[2] a comma list of message ids
                    // and args[3] a Boolean flag.
                    String tmills = String.valueOf(args[0]);
                    String gpId = String.valueOf(args[1]);
                    String ids = String.valueOf(args[2]);
                    // The cast throws ClassCastException if args[3] is not a Boolean, and a null
                    // value fails on unboxing.
                    boolean isGroupId = (Boolean) args[3];
                    if (isGroupId) {
                        List<String> items = Arrays.asList(ids.split(","));
                        if (gpId.equals(String.valueOf(groupId))) {
                            if (messages !=null && messages.size() != 0) {
                                for (int i = 0; i < messages.size(); i++) {
                                    if (items.contains(String.valueOf(messages.get(i).getMsg_id()))) {
                                        if (!messages.get(i).getReadUnread().equals("0")) {
                                            // Existing read data is extended and "0" is replaced.
                                            // With time T2 and user 5, "T,5" becomes "T,5,T2,5",
                                            // and "0" becomes "T2,5".
                                            messages.get(i).setReadUnread(messages.get(i).getReadUnread() + "," + tmills + "," + session.getUserId());
                                        } else {
                                            messages.get(i).setReadUnread(tmills + "," + session.getUserId());
                                        }
                                        chatAdapter.setMessages(messages);
                                    }
                                }
                            }
                        }
                    }
                }
            });
        }
    };

    /**
     * synchronized only serializes building and enqueuing the request; the response arrives later
     * in the callback.
     */
    synchronized void loadMessages() {

        if (firstLoad) {
            progressDialog.show();
            // A full load fetches the newest page with no anchor, while an incremental load asks
            // only for messages after lastMsgId.
            groupMsgCall = ApiClient.getAuthenticatedApi().getGroupNewMsg(groupId, userId);
        } else {
            groupMsgCall = ApiClient.getAuthenticatedApi().getGroupNewMsg(groupId, userId, lastMsgId);
        }
        groupMsgCall.enqueue(new Callback<ChatMessagesResponse>() {
            @Override
            public void onResponse(Call<ChatMessagesResponse> call, Response<ChatMessagesResponse> response) {
                try {
                    if (firstLoad) {
                        progressDialog.dismiss();
                    }
                    if (AppConstants.HTTP_OK == response.body().getStatus()) {
                        if (response.body().getData() != null && response.body().getData().size() != 0) {
                            // Element 0 of the response is kept as lastMsgId and the list is
                            // reversed before display, so the response is treated as newest first.
                            lastMsgId = response.body().getData().get(0).getMsg_id();
                        }
                        if (firstLoad) {
                            messages = new ArrayList<ChatMessage3>();
                            messages.addAll(response.body().getData());
                            Collections.reverse(messages);
                            // Every full load builds a new adapter over a new list, which discards
                            // any earlier adapter state.
                            chatAdapter = new ChatAdapter(messages, UserGroupChatActivity.this, userId, friendIds);
                            if (messages !=null && messages.size() != 0)
                                chatRecycler.scrollToPosition(chatAdapter.getItemCount() - 1);
                            chatRecycler.setAdapter(chatAdapter);
                        } else {
                            if (response.body().getData() != null && response.body().getData().size() != 0) {
                                List<ChatMessage3> newerMessages = new ArrayList<ChatMessage3>(response.body().getData());
                                Collections.reverse(newerMessages);
                                messages.addAll(newerMessages);
                                chatAdapter.setMessages(messages);
                                if (messages !=null && messages.size() != 0)
                                    if (layoutManager.findLastCompletelyVisibleItemPosition() == messages.size() - 2) {
                                        chatRecycler.scrollToPosition(chatAdapter.getItemCount() - 1);
                                    }
                            }
                        }
                        markMessagesRead();
                        // Messages are reported read and firstLoad is cleared only on an OK
                        // status; on any other status the next call repeats the full load.
                        firstLoad = false;

                    } else {
                        // A non-OK status shows the server message as an alert; a null body throws
                        // and is swallowed.
                        AppUtils.showAlert(UserGroupChatActivity.this, response.body().getMessage());
                    }



                } catch (Exception e) {

                }
            }

            @Override
            public void onFailure(Call<ChatMessagesResponse> call, Throwable t) {
                if (firstLoad) {
                    progressDialog.dismiss();
                    // A failed first load still clears firstLoad, so the next call is incremental
                    // from the current lastMsgId, which stays 0 if nothing was ever loaded.
                    firstLoad = false;
                }
            }
        });
    }

    void loadOlderMessages() {
        // Requires a non-empty messages list, which the refresh listener checks. It asks for up to
        // 50 messages older than the current oldest one.
        Call<ChatMessagesResponse> call = ApiClient.getAuthenticatedApi().getGroupMsg(groupId, session.getUserId(), 50, messages.get(0).getMsg_id());
        call.enqueue(new Callback<ChatMessagesResponse>() {
            @Override
            public void onResponse(Call<ChatMessagesResponse> call, Response<ChatMessagesResponse> response) {
                try {
                    refreshLayout.setRefreshing(false);
                    if (response.body() != null) {

                        if (AppConstants.HTTP_OK == response.body().getStatus()) {
                            List<ChatMessage3> newMessages = new ArrayList<>();
                            List<ChatMessage3> temMessage = new ArrayList<ChatMessage3>();
                            temMessage.addAll(response.body().getData());
                            // With a list of 20..29 and a batch returned as 19..10, the batch is
                            // reversed to 10..19 and placed in front, giving 10..29. The view then
                            // jumps to index 9, the last of the older batch.
                            Collections.reverse(temMessage);
                            newMessages.addAll(messages);
                            messages = new ArrayList<ChatMessage3>();
                            messages.addAll(temMessage);
                            messages.addAll(newMessages);
                            chatAdapter.setMessages(messages);
                            if (temMessage !=null && temMessage.size() != 0)
                                chatRecycler.scrollToPosition(temMessage.size() - 1);
                        } else {
                            // A non-OK status leaves the list as it is and only redraws it.
                            chatAdapter.setMessages(messages);
                            chatAdapter.notifyDataSetChanged();
                        }
                    }
                } catch (Exception e) {

                }
            }

            @Override
            public void onFailure(Call<ChatMessagesResponse> call, Throwable t) {
                // A failed request only stops the spinner; the list is left unchanged.
                refreshLayout.setRefreshing(false);
            }
        });
    }

    /**
     * Id of the newest message fetched so far, 0 until a response with data arrives; it anchors
     * the incremental fetches in loadMessages.
     */
    int lastMsgId = 0;
}
