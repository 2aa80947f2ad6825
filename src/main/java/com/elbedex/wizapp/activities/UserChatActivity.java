/*
 * The conversation is built from REST calls: the newest page of messages, then the calls for the
 * same span, with older pages fetched by the oldest known id. Live traffic uses the shared socket
 * in DashboardActivity. initSocket adds typing, delivered and read listeners, and onDestroy
 * removes them. New messages reach onMessageEvent through EventBus. A sent message is shown at
 * once under a negative id, and its server echo is matched by send time to give it the real id.
 * Block and request flags come from the extras, the request lookup and the message load; each of
 * these redraws the bottom bar.
 */
package com.elbedex.wizapp.activities;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.activities.calling.navigation.PaywallNavigator;
import com.elbedex.wizapp.activities.calling.navigation.VoiceCallHelper;
import com.elbedex.wizapp.activities.profile.OtherUserProfileActivity;
import com.elbedex.wizapp.apiClients.ApiClient;
import com.elbedex.wizapp.apiClients.AppConstants;
import com.elbedex.wizapp.chat.adapter.ChatAdapter;
import com.elbedex.wizapp.models.ApiResponse;
import com.elbedex.wizapp.models.ApiResponse5;
import com.elbedex.wizapp.models.ChatMessage;
import com.elbedex.wizapp.models.ChatMessage2;
import com.elbedex.wizapp.models.ChatRequestModel;
import com.elbedex.wizapp.models.ResultResponse;
import com.elbedex.wizapp.models.calling.CallHistory;
import com.elbedex.wizapp.models.calling.CallHistoryResponse;
import com.elbedex.wizapp.models.chat.ChatHistory;
import com.elbedex.wizapp.models.chat.ChatItem;
import com.elbedex.wizapp.utils.AppPreferences;
import com.elbedex.wizapp.utils.ContentItem;
import com.elbedex.wizapp.utils.IntentKeys;
import com.elbedex.wizapp.utils.MyApplication;
import com.elbedex.wizapp.utils.PermissionHelper;
import com.elbedex.wizapp.utils.RecyclerItemClickListener;
import com.elbedex.wizapp.utils.codec.AppUtils;
import com.elbedex.wizapp.viewmodels.calling.UserChatViewModel;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import io.socket.emitter.Emitter;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * One-to-one chat with the user of the "friend_id" extra: the messages and calls of the
 * conversation, older ones on a pull from the top, sending and receiving over the socket, typing,
 * delivered and read marks, clearing the chat and deleting messages, and calls. Opened from a
 * chat request it also carries the request; replying accepts it and declining clears the chat.
 */
public class UserChatActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Number of items asked for in each messages page and each call-history page.
     */
    private static final int PAGE_SIZE = 30;

    private AppPreferences session;
    private UserChatViewModel viewModel;
    private ProgressDialog progressDialog;
    /**
     * Runs the delayed typing timeout checks; its callbacks are removed in onDestroy.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    private RecyclerView chatRecycler;
    private SwipyRefreshLayout refreshLayout;
    private EditText messageEdit;
    private Button sendButton;
    private TextView nameView, typingView, blockedView, requestView;
    private SimpleDraweeView avatarView;
    private RelativeLayout bottomLayout, requestLayout;

    private ChatAdapter chatAdapter;
    /**
     * Holds both messages and calls; getList gives the combined rows the adapter shows.
     * loadMessages and clearChat replace the whole object, so the adapter is refreshed through
     * showItems after each change.
     */
    private ChatHistory chatHistory = new ChatHistory();
    /**
     * Chat messages picked during action mode; onDestroyActionMode replaces it with a new empty
     * list.
     */
    private List<ChatItem> selectedItems = new ArrayList<>();
    /**
     * Non-null only while messages are being selected; that is what makes a plain tap toggle a
     * selection.
     */
    private ActionMode actionMode;

    /**
     * A requestId of 0 means the screen was not opened from a chat request. requestStatus and
     * chatSenderStatus decide whether the request bar shows.
     */
    private int userId, friendId, requestId, requestStatus, chatSenderStatus;
    /**
     * Stays 0 until the message load or a socket echo supplies an id; it is sent with each new
     * message and with clear-chat.
     */
    private int conversationId = 0;
    /** Messages not yet stored by the server carry negative ids until their echo gives the real one. */
    private int pendingId = 0;
    private String friendName = "", friendImage = "";
    private boolean blockedByYou, blockedYou;
    /**
     * suppressTyping swallows the single text change made when sendMessage empties the field.
     * paused is true between onPause and onResume.
     */
    private boolean suppressTyping = false, paused = false;
    /**
     * Time of the friend's latest typing event; the delayed checks compare against it.
     */
    private long lastTypingTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_chat);
        session = new AppPreferences(this);
        userId = session.getUserId();
        viewModel = new ViewModelProvider(this).get(UserChatViewModel.class);
        progressDialog = AppUtils.createProgressDialog(this);

        // The extras are read without a null check, so the screen needs an intent that carries
        // them.
        Bundle extras = getIntent().getExtras();
        friendId = extras.getInt("friend_id");
        friendName = extras.getString("name", "");
        friendImage = extras.getString("image", "");
        requestId = extras.getInt("request_id");
        conversationId = extras.getInt("conversation_id");
        blockedByYou = extras.getBoolean("blocked_by_you");
        blockedYou = extras.getBoolean("blocked_you");
        requestStatus = extras.getInt(IntentKeys.Companion.getRequestStatusKey());
        chatSenderStatus = extras.getInt(IntentKeys.Companion.getChatSenderStatusKey());

        // init must run first because the lines after it use nameView and avatarView.
        init();
        nameView.setText(AppUtils.decodeText(friendName.trim()));
        if (!TextUtils.isEmpty(friendImage)) {
            avatarView.setImageURI(AppUtils.buildImageUri(friendImage));
        }
        viewModel.getTyping().observe(this, typing -> typingView.setVisibility(typing ? View.VISIBLE : View.GONE));
        // First drawn from the extras' block and request flags; loadChatRequest and loadMessages
        // redraw it when the server answers.
        updateBottomBar();

        // Listeners are attached before the loads start, so delivery and read marks that arrive
        // during loading are not missed.
        initSocket();
        if (requestId != 0) {
            loadChatRequest();
        }
        loadMessages();
    }

    private void init() {
        // The header takes its color from the session's app colors, parsed as a color string.
        findViewById(R.id.rltop).setBackgroundColor(Color.parseColor(session.getAppColors().getMajorColor()));
        ((ImageButton) findViewById(R.id.ibBack)).setOnClickListener(this);
        ((ImageButton) findViewById(R.id.ibVoiceCall)).setOnClickListener(this);
        ((ImageButton) findViewById(R.id.ibVideoCall)).setOnClickListener(this);
        ((ImageButton) findViewById(R.id.ibOptions)).setOnClickListener(this);
        nameView = findViewById(R.id.tvusername);
        nameView.setOnClickListener(this);
        avatarView = findViewById(R.id.imageView);
        avatarView.setOnClickListener(this);
        typingView = findViewById(R.id.tvtyping);
        blockedView = findViewById(R.id.tvBlocked);
        requestLayout = findViewById(R.id.rlRequest);
        requestView = findViewById(R.id.tvRequest);
        ((Button) findViewById(R.id.btnDeclineRequest)).setOnClickListener(this);
        bottomLayout = findViewById(R.id.rlbottom);
        messageEdit = findViewById(R.id.etmessage);
        sendButton = findViewById(R.id.btnsend);
        sendButton.setOnClickListener(this);
        refreshLayout = findViewById(R.id.swipyrefreshlayout);
        chatRecycler = findViewById(R.id.userchatrecycler);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        chatRecycler.setLayoutManager(layoutManager);
        // The click callback fires for call rows: the row's type is mapped back to a CallAction,
        // so tapping a past call starts a call of the same kind.
        chatAdapter = new ChatAdapter(chatHistory.getList(), this, userId, userId,
                (view, chatItem) -> startCall(com.elbedex.wizapp.utils.AppConstants.CallAction.getByValue(((CallHistory) chatItem).getType())));
        chatRecycler.setAdapter(chatAdapter);
        // A long press starts selecting messages to delete; while selecting, a tap adds or removes one.
        chatRecycler.addOnItemTouchListener(new RecyclerItemClickListener(this, chatRecycler, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (actionMode != null) {
                    toggleSelection(position);
                }
            }

            @Override
            public void onItemLongClick(View view, int position) {
                // Action mode starts only on a row that holds a message; call rows return null
                // from getChatDataAt and cannot be selected.
                if (actionMode == null && chatHistory.getChatDataAt(position) != null) {
                    actionMode = startActionMode(actionModeCallback);
                }
                toggleSelection(position);
            }
        }));

        refreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                // Only a pull from the top, with messages present and a network, loads more. Any
                // other pull, including from the bottom, stops the spinner at once.
                if (direction == SwipyRefreshLayoutDirection.TOP && !chatHistory.getMessages().isEmpty()
                        && AppUtils.isNetworkAvailable(UserChatActivity.this)) {
                    loadOlderMessages();
                } else {
                    refreshLayout.setRefreshing(false);
                }
            }
        });

        messageEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clearing the field after sending is not typing.
                if (suppressTyping) {
                    suppressTyping = false;
                } else if (s.length() > 0 && DashboardActivity.socketClient.connected()) {
                    // The receivers are sent as a JSON array of string ids; friend 42 gives
                    // ["42"]. Each edit that leaves text in the field emits one event while
                    // connected.
                    String ids = new Gson().toJson(Collections.singletonList(String.valueOf(friendId)));
                    DashboardActivity.socketClient.emit("start_typing", session.getUserDetailsMap().get("firstname"), 0, ids, userId);
                }
            }
        });
    }

    private void initSocket() {
        // The socket is shared through a static field on DashboardActivity; if it does not exist
        // yet, the application creates it.
        if (DashboardActivity.socketClient == null) {
            DashboardActivity.socketClient = ((MyApplication) getApplication()).initSocket();
        }
        if (!DashboardActivity.socketClient.connected()) {
            DashboardActivity.socketClient.connect();
        }
        // Each on() adds a listener, so the matching off() calls in onDestroy keep handlers from
        // piling up across chat screens.
        DashboardActivity.socketClient.on("typingOn", typingListener);
        DashboardActivity.socketClient.on("message_delivered", deliveredListener);
        DashboardActivity.socketClient.on("message_read", readListener);
    }

    /**
     * Input is hidden while either side has blocked the other.
     */
    private void updateBottomBar() {
        // Example: blockedByYou false and blockedYou true hide the input and show the cannot-reply
        // text. If both are true, the you-blocked text wins.
        boolean blocked = blockedByYou || blockedYou;
        bottomLayout.setVisibility(blocked ? View.GONE : View.VISIBLE);
        blockedView.setVisibility(blocked ? View.VISIBLE : View.GONE);
        blockedView.setText(getString(blockedByYou ? R.string.you_blocked_this_user : R.string.cant_reply_to_conversation));
        // A pending request sent to this user shows the request bar; a reply accepts it.
        boolean pendingRequest = requestId != 0 && chatSenderStatus == 2 && requestStatus == 0;
        // The request bar stays hidden while either side has blocked the other, even when a
        // request is pending.
        requestLayout.setVisibility(pendingRequest && !blocked ? View.VISIBLE : View.GONE);
        requestView.setText(getString(R.string.chat_request_reply_to_accept, AppUtils.decodeText(friendName.trim())));
    }

    private void loadChatRequest() {
        HashMap<String, String> fields = new HashMap<>();
        fields.put("request_id", String.valueOf(requestId));
        ApiClient.getAuthenticatedApi().getSingleChatRequest(fields).enqueue(new Callback<ApiResponse5>() {
            @Override
            public void onResponse(Call<ApiResponse5> call, Response<ApiResponse5> response) {
                try {
                    // The server's values replace the request status and block flags taken from
                    // the extras. A failure or exception leaves the extras' values in place.
                    if (response.code() == AppConstants.HTTP_OK && response.body() != null) {
                        ChatRequestModel request = response.body().toResponseModel(ChatRequestModel.class);
                        requestStatus = request.getRequestStatus();
                        blockedYou = request.getBlockedYou() == 1;
                        blockedByYou = request.getBlockedByYou() == 1;
                        updateBottomBar();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ApiResponse5> call, Throwable t) {
            }
        });
    }

    /**
     * The latest page of messages, then the calls of the same time span.
     */
    private void loadMessages() {
        progressDialog.show();
        ApiClient.getAuthenticatedApi().getNewMessages(friendId, PAGE_SIZE).enqueue(new Callback<ResultResponse>() {
            @Override
            public void onResponse(Call<ResultResponse> call, Response<ResultResponse> response) {
                progressDialog.dismiss();
                try {
                    ResultResponse body = response.body();
                    // Success is read from the status field in the body, not from the HTTP code; a
                    // non-OK body shows its message in an alert.
                    if (body != null && body.getStatus() != null && AppConstants.HTTP_OK == body.getStatus()) {
                        // A null data block becomes an empty history, so later steps can still
                        // call getList and getMessages.
                        chatHistory = body.getData() != null ? body.getData() : new ChatHistory();
                        if (chatHistory.getConversationId() != null) {
                            conversationId = chatHistory.getConversationId();
                        }
                        blockedByYou = chatHistory.getBlockedByYou() == 1;
                        blockedYou = chatHistory.getBlockedYou() == 1;
                        updateBottomBar();
                        showItems(true);
                        // Calls are fetched only after the messages, with no anchor id, so they
                        // merge into the history that was just set.
                        loadCallHistory(null);
                        // Runs after the list is set so the friend's unread messages from this
                        // page are included.
                        markMessagesRead();
                    } else if (body != null) {
                        AppUtils.showAlert(UserChatActivity.this, body.getMessage());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResultResponse> call, Throwable t) {
                progressDialog.dismiss();
                Toast.makeText(UserChatActivity.this, getString(R.string.conn_timeout), Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void loadCallHistory(Integer lastCallId) {
        // A null lastCallId asks for the newest calls; otherwise calls older than that id.
        ApiClient.getAuthenticatedApi().getCallHistory(friendId, PAGE_SIZE, lastCallId).enqueue(new Callback<CallHistoryResponse>() {
            @Override
            public void onResponse(Call<CallHistoryResponse> call, Response<CallHistoryResponse> response) {
                CallHistoryResponse body = response.body();
                if (body != null && body.getData() != null && !body.getData().isEmpty()) {
                    for (CallHistory callHistory : body.getData()) {
                        chatHistory.addChatItem(callHistory);
                    }
                    // Only the first page scrolls to the end. Older call pages keep the current
                    // scroll position.
                    showItems(lastCallId == null);
                }
            }

            @Override
            public void onFailure(Call<CallHistoryResponse> call, Throwable t) {
            }
        });
    }

    private void loadOlderMessages() {
        Integer oldestId = null;
        // Pending messages have negative ids, so only positive ids count. Example: ids -1, 120,
        // 95, 130 give 95.
        for (ChatMessage message : chatHistory.getMessages()) {
            if (message.getChatMessageId() != null && message.getChatMessageId() > 0 && (oldestId == null || message.getChatMessageId() < oldestId)) {
                oldestId = message.getChatMessageId();
            }
        }
        // With no stored message id there is nothing to page back from, so the spinner stops.
        if (oldestId == null) {
            refreshLayout.setRefreshing(false);
            return;
        }
        ApiClient.getAuthenticatedApi().getOldMessages(friendId, PAGE_SIZE, oldestId).enqueue(new Callback<ResultResponse>() {
            @Override
            public void onResponse(Call<ResultResponse> call, Response<ResultResponse> response) {
                refreshLayout.setRefreshing(false);
                ResultResponse body = response.body();
                // An empty page means no more history, so the list is left as it was.
                if (body != null && body.getData() != null && !body.getData().getMessages().isEmpty()) {
                    int before = chatHistory.getList().size();
                    chatHistory.addChatItems(body.getData().getMessages());
                    Integer oldestCallId = null;
                    // The oldest call id already held anchors the next call page, so calls from
                    // the newly loaded span are fetched. If no calls are held yet, none are asked
                    // for.
                    for (CallHistory callHistory : chatHistory.getCallHistories()) {
                        if (oldestCallId == null || callHistory.getCallId() < oldestCallId) {
                            oldestCallId = callHistory.getCallId();
                        }
                    }
                    chatAdapter.setItems(chatHistory.getList());
                    // Keeps the messages that were on top in view.
                    chatRecycler.scrollToPosition(Math.max(0, chatHistory.getList().size() - before - 1));
                    if (oldestCallId != null) {
                        loadCallHistory(oldestCallId);
                    }
                }
            }

            @Override
            public void onFailure(Call<ResultResponse> call, Throwable t) {
                refreshLayout.setRefreshing(false);
            }
        });
    }

    private void showItems(boolean scrollToEnd) {
        // The whole list is handed over on each change instead of single-item updates.
        List<ChatItem> items = chatHistory.getList();
        chatAdapter.setItems(items);
        if (scrollToEnd && !items.isEmpty()) {
            chatRecycler.scrollToPosition(items.size() - 1);
        }
    }

    private void sendMessage() {
        // Without a connected socket the text stays in the field; a reconnect is started and the
        // user is told the network is unavailable.
        if (!DashboardActivity.socketClient.connected()) {
            DashboardActivity.socketClient.connect();
            Toast.makeText(this, getString(R.string.networknotavail), Toast.LENGTH_SHORT).show();
            return;
        }
        String text = messageEdit.getText().toString().trim();
        if (TextUtils.isEmpty(text)) {
            return;
        }
        // Must be set before setText(""), because clearing the field fires afterTextChanged and
        // would otherwise send a typing event.
        suppressTyping = true;
        messageEdit.setText("");

        ChatMessage2 chat = new ChatMessage2();
        chat.setUser_id(String.valueOf(userId));
        chat.setFriend_id(String.valueOf(friendId));
        // Both receiver fields carry the same friend id, and group "0" marks the message as
        // one-to-one.
        chat.setFriends_id(String.valueOf(friendId));
        chat.setGroup_id("0");
        chat.setConversation_id(String.valueOf(conversationId));
        // The encoded text is used both on the wire and in the local copy, so the two match.
        chat.setMessage(AppUtils.encodeText(text));
        chat.setType(1);
        // The send time is the key the echoed copy is matched on.
        chat.setTime(String.valueOf(System.currentTimeMillis()));
        chat.setMsg_time(AppUtils.getCurrentTimestamp());
        chat.setFirst_name(session.getUserDetailsMap().get("firstname") + " " + session.getUserDetailsMap().get("lastname"));

        // Shown at once; the echo from the server gives it its id and marks it sent.
        ChatMessage local = new ChatMessage();
        // Pre-decrement gives -1 for the first pending message, -2 for the next, so no two pending
        // messages share an id.
        local.setChatMessageId(--pendingId);
        local.setMessageUserId(userId);
        local.setMessageFriendId(friendId);
        local.setMessage(chat.getMessage());
        local.setMsgTime(chat.getMsg_time());
        local.setTime(chat.getTime());
        chatHistory.addChatItem(local);
        showItems(true);

        try {
            // The Gson JSON is parsed into a JSONObject for the socket. If that fails the error is
            // only logged and the local copy stays on screen without an echo.
            DashboardActivity.socketClient.emit("messageNew", new JSONObject(new Gson().toJson(chat)));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // A reply accepts a pending chat request.
        if (requestLayout.getVisibility() == View.VISIBLE) {
            requestStatus = 1;
            updateBottomBar();
            EventBus.getDefault().post(new ContentItem("chatRequestAction", 0, requestId));
        }
    }

    /**
     * Messages of this conversation come from the socket listener as "updateChat" events.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ContentItem event) {
        // Only "updateChat" events that carry a message are handled; any other ContentItem is
        // ignored.
        if (!"updateChat".equals(event.name) || event.filter == null) {
            return;
        }
        ChatMessage2 msg = event.filter;
        // A message belongs here only if it runs between this user and this friend in either
        // direction; every other conversation is dropped.
        boolean fromFriend = String.valueOf(friendId).equals(msg.getUser_id()) && String.valueOf(userId).equals(msg.getFriend_id());
        boolean mine = String.valueOf(userId).equals(msg.getUser_id()) && String.valueOf(friendId).equals(msg.getFriend_id());
        if (!fromFriend && !mine) {
            return;
        }
        if (msg.getConversation_id() != null && !msg.getConversation_id().isEmpty()) {
            // An echo can carry the conversation id of a newly started chat, so later sends and
            // clear-chat use it.
            conversationId = Integer.parseInt(msg.getConversation_id());
        }
        // The echo is matched by its send time to the first pending message with that time. That
        // message takes the server id, delivery flag and time, and no second copy is added.
        if (mine) {
            for (ChatMessage message : chatHistory.getMessages()) {
                if (message.getChatMessageId() != null && message.getChatMessageId() < 0 && msg.getTime() != null && msg.getTime().equals(message.getTime())) {
                    message.setChatMessageId(Integer.parseInt(msg.getChat_message_id()));
                    message.setMsgDelivered(msg.getMsg_delivered());
                    message.setMsgTime(msg.getMsg_time());
                    showItems(false);
                    return;
                }
            }
        }
        // Reached for the friend's messages and for this user's messages with no pending match,
        // such as ones sent from elsewhere.
        ChatMessage message = new ChatMessage();
        message.setChatMessageId(Integer.parseInt(msg.getChat_message_id()));
        message.setMessageUserId(Integer.parseInt(msg.getUser_id()));
        message.setMessageFriendId(Integer.parseInt(msg.getFriend_id()));
        message.setMessage(msg.getMessage());
        message.setMsgTime(msg.getMsg_time());
        message.setTime(msg.getTime());
        if (msg.getMsg_delivered() != null) {
            message.setMsgDelivered(msg.getMsg_delivered());
        }
        chatHistory.addChatItem(message);
        showItems(true);
        // A new message from the friend ends their typing mark and is reported read at once.
        if (fromFriend) {
            viewModel.setTyping(false);
            markMessagesRead();
        }
    }

    /**
     * Reports the friend's unread messages as read, unless the screen is in the background.
     */
    private void markMessagesRead() {
        // Skipped while paused so messages that arrive in the background stay unread; onResume
        // runs this again.
        if (paused || DashboardActivity.socketClient == null || !DashboardActivity.socketClient.connected()) {
            return;
        }
        List<String> ids = new ArrayList<>();
        for (ChatMessage message : chatHistory.getMessages()) {
            // Only the friend's messages whose read flag is exactly "0" and that have an id are
            // reported.
            if (message.getMessageUserId() != null && message.getMessageUserId() == friendId
                    && "0".equals(message.getReadUnread()) && message.getChatMessageId() != null) {
                ids.add(String.valueOf(message.getChatMessageId()));
                // Marked locally at once, so the next call does not report the same ids again.
                message.setReadUnread("1");
            }
        }
        if (!ids.isEmpty()) {
            // Ids are comma-joined, for example "101,102". The group id is 0 and the final false
            // marks a one-to-one chat.
            DashboardActivity.socketClient.emit("read_message", String.valueOf(userId), String.valueOf(friendId), 0, TextUtils.join(",", ids), false);
        }
    }

    private void updateMsgCount() {
        // The reply and any failure are ignored; it is called as the user leaves the screen.
        ApiClient.getAuthenticatedApi().updateMsgCount(userId, friendId).enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
            }
        });
    }

    private void showOptions() {
        // The only option is clear chat; its index is not checked because there is just one.
        String[] options = {getString(R.string.clear_chat)};
        new AlertDialog.Builder(this)
                .setItems(options, (dialog, which) -> {
                    if (AppUtils.isNetworkAvailable(this)) {
                        clearChat(false);
                    } else {
                        Toast.makeText(this, getString(R.string.networknotavail), Toast.LENGTH_SHORT).show();
                    }
                })
                .show();
    }

    /**
     * Clears the conversation for this user. Declining a chat request clears it too and closes the
     * screen.
     */
    private void clearChat(final boolean declineRequest) {
        progressDialog.show();
        // Clears using the current conversation id, which may still be 0 if none was known.
        ApiClient.getAuthenticatedApi().clearChat(userId, conversationId, 5, friendId).enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                progressDialog.dismiss();
                if (response.body() != null && AppConstants.HTTP_OK == response.body().getStatus()) {
                    // A fresh history keeps the conversation id and block flags but drops
                    // messages, calls and the rest of the old history.
                    ChatHistory cleared = new ChatHistory();
                    cleared.setConversationId(chatHistory.getConversationId());
                    cleared.setBlockedYou(chatHistory.getBlockedYou());
                    cleared.setBlockedByYou(chatHistory.getBlockedByYou());
                    chatHistory = cleared;
                    showItems(false);
                    if (declineRequest) {
                        // On a decline the request id is posted so other screens can update, then
                        // this screen closes; a plain clear keeps it open.
                        EventBus.getDefault().post(new ContentItem("chatRequestAction", 0, requestId));
                        finish();
                    }
                } else if (response.body() != null) {
                    Toast.makeText(UserChatActivity.this, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                progressDialog.dismiss();
                Toast.makeText(UserChatActivity.this, getString(R.string.conn_timeout), Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void toggleSelection(int position) {
        ChatMessage message = chatHistory.getChatDataAt(position);
        // Call rows and pending negative-id messages are not on the server as deletable messages,
        // so they cannot be selected.
        if (message == null || message.getChatMessageId() == null || message.getChatMessageId() < 0) {
            return;
        }
        // Selection toggles, so long-pressing or tapping the same message twice removes it again.
        if (selectedItems.contains(message)) {
            selectedItems.remove(message);
        } else {
            selectedItems.add(message);
        }
        // An empty selection ends action mode; onDestroyActionMode then resets the list and
        // redraws.
        if (selectedItems.isEmpty() && actionMode != null) {
            actionMode.finish();
        } else {
            chatAdapter.setItemsWithSelection(chatHistory.getList(), selectedItems);
        }
    }

    private void deleteSelectedMessages() {
        List<String> ids = new ArrayList<>();
        for (ChatItem item : selectedItems) {
            // The cast holds because toggleSelection adds only ChatMessage rows.
            ids.add(String.valueOf(((ChatMessage) item).getChatMessageId()));
        }
        progressDialog.show();
        ApiClient.getAuthenticatedApi().deleteChat(userId, TextUtils.join(",", ids), 2, friendId).enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                progressDialog.dismiss();
                if (response.body() != null && AppConstants.HTTP_OK == response.body().getStatus()) {
                    // Rows are removed locally only after the server confirms. Ending action mode
                    // then resets the selection and redraws.
                    chatHistory.getMessages().removeAll(selectedItems);
                    if (actionMode != null) {
                        actionMode.finish();
                    }
                    showItems(false);
                } else if (response.body() != null) {
                    Toast.makeText(UserChatActivity.this, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                progressDialog.dismiss();
                Toast.makeText(UserChatActivity.this, getString(R.string.conn_timeout), Toast.LENGTH_SHORT).show();
            }
        });
    }

    private final ActionMode.Callback actionModeCallback = new ActionMode.Callback() {
        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            mode.getMenuInflater().inflate(R.menu.menu, menu);
            return true;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            // Returning false tells the framework the menu was not changed here.
            return false;
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            if (item.getItemId() == R.id.action_delete) {
                if (AppUtils.isNetworkAvailable(UserChatActivity.this)) {
                    deleteSelectedMessages();
                } else {
                    Toast.makeText(UserChatActivity.this, getString(R.string.networknotavail), Toast.LENGTH_SHORT).show();
                }
                return true;
            }
            return false;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
            // Clearing actionMode returns plain taps to doing nothing; the adapter is redrawn with
            // the empty selection.
            actionMode = null;
            selectedItems = new ArrayList<>();
            chatAdapter.setItemsWithSelection(chatHistory.getList(), selectedItems);
        }
    };

    /**
     * Calls are for premium accounts; others get the calling paywall.
     */
    private void startCall(com.elbedex.wizapp.utils.AppConstants.CallAction callAction) {
        // Non-premium accounts go straight to the paywall, without a permission prompt.
        if (!session.isPremiumAccount()) {
            PaywallNavigator.openCallingPaywall(this);
            return;
        }
        PermissionHelper.requestCallPermissions(this, new PermissionHelper.PermissionCallback() {
            @Override
            public void onGranted() {
                // callAction carries over whether a voice or a video call was asked for.
                VoiceCallHelper.startVoiceCall(UserChatActivity.this, session, friendId, friendName, friendImage, callAction);
            }

            @Override
            public void onDenied() {
                VoiceCallHelper.showGoToSettingsDialog(UserChatActivity.this);
            }

            @Override
            public void onPermanentlyDenied() {
            }

            @Override
            public void onError() {
            }
        });
    }

    private void openProfile() {
        Intent intent = new Intent(this, OtherUserProfileActivity.class);
        Bundle bundle = new Bundle();
        // The profile screen gets 'f' as its source and the friend status from the loaded history.
        bundle.putChar("from", 'f');
        bundle.putInt("friendid", friendId);
        bundle.putInt("friendstatus", chatHistory.getFriendStatus());
        intent.putExtra("bundle", bundle);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.exit);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btnsend) {
            // The network is checked here, and sendMessage also checks the socket connection.
            if (!AppUtils.isNetworkAvailable(this)) {
                Toast.makeText(this, getString(R.string.networknotavail), Toast.LENGTH_SHORT).show();
            } else {
                sendMessage();
            }
        } else if (id == R.id.ibBack) {
            onBackPressed();
        } else if (id == R.id.ibVoiceCall) {
            startCall(com.elbedex.wizapp.utils.AppConstants.CallAction.VOICE_CALL);
        } else if (id == R.id.ibVideoCall) {
            startCall(com.elbedex.wizapp.utils.AppConstants.CallAction.VIDEO_CALL);
        } else if (id == R.id.ibOptions) {
            showOptions();
        } else if (id == R.id.btnDeclineRequest) {
            clearChat(true);
        } else if (id == R.id.tvusername || id == R.id.imageView) {
            openProfile();
        }
    }

    @Override
    public void onBackPressed() {
        // Runs before super.onBackPressed finishes the screen, so the request goes out as the user
        // leaves.
        updateMsgCount();
        AppUtils.hideKeyboard(this);
        super.onBackPressed();
        overridePendingTransition(R.anim.exit, R.anim.slide_out_right);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart runs each time the screen becomes visible, so registration is guarded against a
        // second register call.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        paused = false;
        // Reports messages that arrived while paused, since markMessagesRead skipped them.
        markMessagesRead();
    }

    @Override
    protected void onPause() {
        super.onPause();
        paused = true;
    }

    @Override
    protected void onDestroy() {
        // EventBus is unregistered only here, so messages keep arriving between onStop and
        // onDestroy and are only kept unread.
        EventBus.getDefault().unregister(this);
        handler.removeCallbacksAndMessages(null);
        DashboardActivity.socketClient.off("typingOn", typingListener);
        DashboardActivity.socketClient.off("message_delivered", deliveredListener);
        DashboardActivity.socketClient.off("message_read", readListener);
        // The view model's chat state is reset as the screen goes away.
        viewModel.resetChat();
        super.onDestroy();
    }

    /**
     * args: the typing user's name, the group id (0 in a one-to-one chat) and the typing user's id.
     * The mark goes away 3 s after the last typing event.
     */
    private final Emitter.Listener typingListener = args -> runOnUiThread(() -> {
        // Needs at least three args, group "0", and the friend as sender; typing from anyone else
        // is ignored.
        if (args.length < 3 || !"0".equals(String.valueOf(args[1])) || !String.valueOf(friendId).equals(String.valueOf(args[2]))) {
            return;
        }
        lastTypingTime = System.currentTimeMillis();
        viewModel.setTyping(true);
        handler.postDelayed(() -> {
            // Each event posts its own check, and a check hides the mark only if 2.5 s have passed
            // since the latest event. Example: events at 0 and 2000 ms; the check at 3000 sees
            // 1000 ms and keeps the mark, the one at 5000 sees 3000 ms and hides it.
            if (System.currentTimeMillis() >= lastTypingTime + 3000 - 500) {
                viewModel.setTyping(false);
            }
        }, 3000);
    });

    /**
     * args: the time, the message as JSON and its id. The message reached the friend.
     */
    private final Emitter.Listener deliveredListener = args -> runOnUiThread(() -> {
        try {
            ChatMessage2 msg = new Gson().fromJson(String.valueOf(args[1]), ChatMessage2.class);
            // A group id of "0" or null means one-to-one; any other group's delivery is ignored.
            if (!"0".equals(msg.getGroup_id()) && msg.getGroup_id() != null) {
                return;
            }
            String id = String.valueOf(args[2]);
            for (ChatMessage message : chatHistory.getMessages()) {
                // Messages already read keep their read mark instead of being set back to
                // delivered.
                if (id.equals(String.valueOf(message.getChatMessageId())) && !"1".equals(message.getReadUnread())) {
                    message.setMsgDelivered("1");
                    showItems(false);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    });

    /**
     * args: the time, the group id, the comma-joined message ids and whether it is a group. The
     * friend has read these messages.
     */
    private final Emitter.Listener readListener = args -> runOnUiThread(() -> {
        try {
            // A true fourth arg means a group read and is ignored; a non-Boolean value throws and
            // is caught below.
            if ((Boolean) args[3]) {
                return;
            }
            // Example: "101,102" gives ["101","102"], compared as strings against each message id.
            List<String> ids = Arrays.asList(String.valueOf(args[2]).split(","));
            boolean changed = false;
            for (ChatMessage message : chatHistory.getMessages()) {
                // Only this user's own messages are marked read by the friend.
                if (message.getMessageUserId() != null && message.getMessageUserId() == userId
                        && ids.contains(String.valueOf(message.getChatMessageId()))) {
                    message.setReadUnread("1");
                    changed = true;
                }
            }
            // The list is redrawn once, and only if at least one message changed.
            if (changed) {
                showItems(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    });
}
