/*
 * Gson target for a conversation's chat state: the conversation id, several block and report flags
 * kept as ints, the friend status, and the list of ChatMessage entries.
 */
package com.elbedex.wizapp.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class ChatStatusModel {
    /**
     * An Integer rather than int, so it stays null when the key is missing, unlike the int flags,
     * which default to 0.
     */
    @SerializedName("conversation_id")
    @Expose
    private Integer conversationId;
    @SerializedName("is_block")
    @Expose
    private int is_block;
    @SerializedName("blocked_by")
    @Expose
    private String blocked_by;
    @SerializedName("is_reported")
    @Expose
    private int is_reported;

    /**
     * Starts as an empty ArrayList, so getMessages is not null when the JSON leaves out the
     * messages key.
     */
    @SerializedName("messages")
    @Expose
    private List<ChatMessage> messages = new ArrayList<>();
    @SerializedName("chat_message_status")
    @Expose
    private int chatMessageStatus;
    /**
     * blocked_you and block_by_you are read from their own keys, separate from is_block and
     * blocked_by. Nothing in this class derives one from another.
     */
    @SerializedName("blocked_you")
    @Expose
    private int blockedYou;
    @SerializedName("block_by_you")
    @Expose
    private int blockedByYou;
    @SerializedName("friend_status")
    @Expose
    private int friendStatus;

    public int getBlockedByYou() {
        return blockedByYou;
    }

    public int getBlockedYou() {
        return blockedYou;
    }

    public String getBlocked_by() {
        return blocked_by;
    }

    public int getChatMessageStatus() {
        return chatMessageStatus;
    }

    public Integer getConversationId() {
        return conversationId;
    }

    public int getFriendStatus() {
        return friendStatus;
    }

    public int getIs_block() {
        return is_block;
    }

    public int getIs_reported() {
        return is_reported;
    }

    /**
     * Returns the stored list itself, so a caller's changes to it show up in this model.
     */
    public List<ChatMessage> getMessages() {
        return messages;
    }

    public void setBlockedByYou(int blockedByYou) {
        this.blockedByYou = blockedByYou;
    }

    public void setBlockedYou(int blockedYou) {
        this.blockedYou = blockedYou;
    }

    public void setBlocked_by(String blocked_by) {
        this.blocked_by = blocked_by;
    }

    public void setChatMessageStatus(int chatMessageStatus) {
        this.chatMessageStatus = chatMessageStatus;
    }

    public void setConversationId(Integer conversationId) {
        this.conversationId = conversationId;
    }

    public void setFriendStatus(int friendStatus) {
        this.friendStatus = friendStatus;
    }

    public void setIs_block(int is_block) {
        this.is_block = is_block;
    }

    public void setIs_reported(int is_reported) {
        this.is_reported = is_reported;
    }

    /**
     * Stores the given reference as is, including null, which replaces the empty default list.
     */
    public void setMessages(List<ChatMessage> messages) {
        this.messages = messages;
    }
}
