/*
 * Keeps a conversation's messages and call records and serves them as one combined, sorted list
 * for lookups by position. Each add goes into the store for its type (the list from getMessages,
 * or callHistories). updateList then rebuilds fullList from getMap, which keys every item by its
 * prefixed id, and sorts it by currentFilter. getList sets that filter; until it is called the
 * order is whatever the HashMap gives. Positions passed to getCallHistoryAt and getChatDataAt
 * refer to fullList as it was last rebuilt.
 */
package com.elbedex.wizapp.models.chat;

import android.util.Log;

import com.elbedex.wizapp.models.ChatStatusModel;
import com.elbedex.wizapp.models.ChatMessage;
import com.elbedex.wizapp.models.calling.CallHistory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class ChatHistory extends ChatStatusModel {

    private static final String TAG = "c";


    /**
     * Replaced as a whole by setCallHistories; fullList only reflects that change after the next
     * add or getList call.
     */
    private List<CallHistory> callHistories = new ArrayList<>();

    public void addChatItem(ChatItem chatItem) {
        if (chatItem instanceof ChatMessage) {
            getMessages().add((ChatMessage) chatItem);
        } else if (chatItem instanceof CallHistory) {
            callHistories.add((CallHistory) chatItem);
        }
        fullList.add(chatItem);
        updateList();
    }

    /**
     * Accepts only ChatMessage items. A message whose id is already present shows up once in
     * fullList, because getMap keys items by id.
     */
    public void addChatItems(List<ChatMessage> list) {
        for (ChatItem chatItem : list) {
            if (chatItem instanceof ChatMessage) {
                getMessages().add((ChatMessage) chatItem);
            } else if (chatItem instanceof CallHistory) {
                callHistories.add((CallHistory) chatItem);
            }
        }
        fullList.addAll(list);
        updateList();

    }

    public List<CallHistory> getCallHistories() {
        return callHistories;
    }

    /**
     * Returns null both when position falls outside fullList (the IndexOutOfBoundsException is
     * caught and logged) and when the item there is a message, so callers can't tell these cases
     * apart.
     */
    public CallHistory getCallHistoryAt(int position) {
        try {
            ChatItem item = fullList.get(position);
            if (item instanceof CallHistory)
                return (CallHistory) item;
            return null;
        } catch (Exception e) {
            Log.e(TAG, "getCallError: " + Log.getStackTraceString(e));
            return null;
        }
    }

    public ChatMessage getChatDataAt(int position) {
        try {
            ChatItem item = fullList.get(position);
            if (item instanceof ChatMessage)
                return (ChatMessage) item;
            else
                return null;
        } catch (Exception e) {
            Log.e(TAG, "getChatError: " + Log.getStackTraceString(e));
            return null;
        }
    }

    public void setCallHistories(List<CallHistory> callHistories) {
        this.callHistories = callHistories;
    }


    /**
     * Set through getList. Until then it is NONE, so addChatItem and addChatItems leave the list
     * unsorted.
     */
    private ChatSortOrder currentFilter = ChatSortOrder.NONE;
    /**
     * Every updateList replaces this list rather than changing it in place, so a list handed out
     * earlier by getList keeps its old contents.
     */
    List<ChatItem> fullList = new ArrayList<>();

    public enum ChatSortOrder {
        NONE,
        DATE_ASC,
        DATE_DESC;
    }

    // Rebuilds the combined list of messages and calls, then sorts it by the current filter.
    private void updateList() {
        fullList = null;
        fullList = new ArrayList<>(getMap().values());
        switch (currentFilter) {
            case DATE_ASC:
                // Ascending: times 500 and 1000 give Long.compare(500, 1000) = -1, so the 500 item
                // comes first. A blank time makes getChatTime return null, getTime then throws,
                // and the pair counts as equal.
                Collections.sort(fullList, (t1, t2) -> {
                    try {
                        return Long.compare(t1.getChatTime().getTime(), t2.getChatTime().getTime());
                    } catch (Exception e) {
                        return 0;
                    }

                });
                break;
            case DATE_DESC:
                // Same comparison with the arguments swapped, so the newest item comes first.
                Collections.sort(fullList, (t1, t2) -> {
                    try {
                        return Long.compare(t2.getChatTime().getTime(), t1.getChatTime().getTime());
                    } catch (Exception e) {
                        return 0;
                    }
                });
                break;
        }
    }

    /**
     * Stores filter so that later adds keep this order, rebuilds, and returns the live fullList
     * field; a null filter makes the switch throw NullPointerException.
     */
    public List<ChatItem> getList(ChatSortOrder filter) {
        this.currentFilter = filter;
        updateList();
        return fullList;
    }

    public List<ChatItem> getList() {
        return getList(ChatSortOrder.DATE_ASC);
    }

    /**
     * Ids carry a chat_ or call_ prefix, so a message and a call with the same number, such as
     * chat_7 and call_7, both survive. For a repeated id, the item put last wins.
     */
    public HashMap<String, ChatItem> getMap() {
        HashMap<String, ChatItem> map = new HashMap<>();
        for (ChatItem chatItem : getMessages()) {
            map.put(chatItem.getId(), chatItem);
        }
        for (ChatItem chatItem : callHistories) {
            map.put(chatItem.getId(), chatItem);
        }
        return map;
    }
}
