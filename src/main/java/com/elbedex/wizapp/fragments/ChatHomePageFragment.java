/*
 * Keeps the conversation list and the requests button label in step with the server. Both are
 * requested again each time the fragment resumes or is shown, and the list also reloads on a
 * matching EventBus message or a swipe. The conversations come from getUserMessages for the stored
 * user id and replace the adapter's contents. The request count comes from a one-item page of chat
 * requests. The three buttons share onClick, which picks the screen to open by view id.
 */
package com.elbedex.wizapp.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.activities.ChatRequestsActivity;
import com.elbedex.wizapp.activities.SearchFriendOrganization;
import com.elbedex.wizapp.activities.StartChatWithFriendActivity;
import com.elbedex.wizapp.adapters.ConversationAdapter;
import com.elbedex.wizapp.apiClients.ApiClient;
import com.elbedex.wizapp.apiClients.AppConstants;
import com.elbedex.wizapp.models.ApiResponse5;
import com.elbedex.wizapp.models.ChatRequestList;
import com.elbedex.wizapp.models.FriendListResponse;
import com.elbedex.wizapp.utils.AppPreferences;
import com.elbedex.wizapp.utils.ContentItem;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The chat tab: the user's conversations (one-to-one and groups), the chat requests waiting, a new
 * chat with a friend and a new chat group. The list reloads when the tab comes back and when a
 * message arrives.
 */
public class ChatHomePageFragment extends Fragment implements View.OnClickListener {

    /**
     * Created in onCreateView and read by every conversation load for the user id.
     */
    private AppPreferences session;
    private ConversationAdapter adapter;
    private SwipyRefreshLayout refreshLayout;
    private TextView emptyView;
    private Button requestsButton;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_chat_home, container, false);
        session = new AppPreferences(requireActivity());
        emptyView = view.findViewById(R.id.tvEmpty);
        requestsButton = view.findViewById(R.id.btnChatRequests);
        // The fragment itself is the click listener for all three buttons, and onClick tells them
        // apart by id.
        requestsButton.setOnClickListener(this);
        view.findViewById(R.id.btnNewChat).setOnClickListener(this);
        view.findViewById(R.id.btnNewGroup).setOnClickListener(this);
        RecyclerView recyclerView = view.findViewById(R.id.rvChats);
        recyclerView.setLayoutManager(new LinearLayoutManager(requireActivity()));
        adapter = new ConversationAdapter(requireActivity(), new ArrayList<>());
        recyclerView.setAdapter(adapter);
        refreshLayout = view.findViewById(R.id.swipyrefreshlayout);
        // Both swipe directions make the same call; there is no paging here.
        refreshLayout.setOnRefreshListener(direction -> loadConversations());
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including the first, so onCreateView does not load anything
        // itself.
        loadConversations();
        loadRequestCount();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // A fragment shown again with show() gets no onResume, so reloading here covers tab
        // switches. The isResumed check skips the load while the host is paused, since onResume
        // will load then.
        if (!hidden && isResumed()) {
            loadConversations();
            loadRequestCount();
        }
    }

    private void loadConversations() {
        ApiClient.getAuthenticatedApi().getUserMessages(session.getUserId()).enqueue(new Callback<FriendListResponse>() {
            @Override
            public void onResponse(Call<FriendListResponse> call, Response<FriendListResponse> response) {
                // The spinner is stopped on every reply, including ones rejected below.
                refreshLayout.setRefreshing(false);
                FriendListResponse body = response.body();
                // Only a body with status HTTP_OK and non-null data replaces the list. Otherwise
                // the previous conversations and empty text stay.
                if (body != null && AppConstants.HTTP_OK == body.getStatus() && body.getData() != null) {
                    adapter.setConversations(body.getData());
                    emptyView.setVisibility(body.getData().isEmpty() ? View.VISIBLE : View.GONE);
                }
            }

            @Override
            public void onFailure(Call<FriendListResponse> call, Throwable t) {
                refreshLayout.setRefreshing(false);
            }
        });
    }

    private void loadRequestCount() {
        HashMap<String, String> fields = new HashMap<>();
        // One item is enough, because only the total count is read from the reply.
        fields.put("limit", "1");
        fields.put("offset", "0");
        ApiClient.getAuthenticatedApi().getChatRequestsListing(fields).enqueue(new Callback<ApiResponse5>() {
            @Override
            public void onResponse(Call<ApiResponse5> call, Response<ApiResponse5> response) {
                if (response.code() == AppConstants.HTTP_OK && response.body() != null && isAdded()) {
                    int count = response.body().toResponseModel(ChatRequestList.class).getChatRequestCount();
                    // With a count of 0 the label is the plain requests text; with 3 it becomes
                    // that text followed by " (3)".
                    requestsButton.setText(count == 0 ? getString(R.string.requests) : getString(R.string.requests) + " (" + count + ")");
                }
            }

            // A failed count request leaves the label as it was.
            @Override
            public void onFailure(Call<ApiResponse5> call, Throwable t) {
            }
        });
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        Intent intent;
        if (id == R.id.btnChatRequests) {
            intent = new Intent(requireActivity(), ChatRequestsActivity.class);
        } else if (id == R.id.btnNewGroup) {
            intent = new Intent(requireActivity(), StartChatWithFriendActivity.class);
            // Only the new-group path adds this extra.
            intent.putExtra("from", "group");
        } else {
            // Any other id, which here means btnNewChat, opens SearchFriendOrganization.
            intent = new Intent(requireActivity(), SearchFriendOrganization.class);
        }
        startActivity(intent);
        // Called right after startActivity so the transition applies to the screen just opened.
        requireActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.exit);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The isRegistered check stops a repeat onStart from registering twice. Because onStop
        // unregisters, events are handled only while the fragment is started.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    /**
     * A message arrived or a group chat was read: the list and its counts change.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ContentItem event) {
        // The constant comes first, so an event with a null name is ignored rather than throwing.
        // Events reload only the list, never the request count.
        if ("updateChat".equals(event.name) || "updategroupChat".equals(event.name) || "emptyBadgeGroupChat".equals(event.name)) {
            loadConversations();
        }
    }
}
