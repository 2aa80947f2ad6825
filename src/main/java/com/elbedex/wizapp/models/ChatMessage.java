/*
 * Carries one chat message mapped from snake_case JSON keys, and can be used wherever a ChatItem
 * is expected. Several status fields start with default strings. Those defaults survive Gson
 * deserialization when the response leaves their keys out, because Gson runs the implicit
 * no-argument constructor, and so the initializers, before filling fields. The accessors only read
 * and replace values; nothing here converts, checks or links fields to one another.
 */
package com.elbedex.wizapp.models;

import com.elbedex.wizapp.models.chat.ChatItem;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ChatMessage extends ChatItem {

    /**
     * Integer ids have no default and stay null when their key is missing, unlike the String
     * status fields below, which start with text.
     */
    @SerializedName("chat_message_id")
    @Expose
    private Integer chatMessageId;
    @SerializedName("clear_by")
    @Expose
    private String clearBy;
    @SerializedName("conversation_chat_id")
    @Expose
    private String conversationChatId;
    @SerializedName("deleted_by")
    @Expose
    private String deletedBy;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("message_friend_id")
    @Expose
    private Integer messageFriendId;
    @SerializedName("message_image")
    @Expose
    private String messageImage;
    @SerializedName("message_user_id")
    @Expose
    private Integer messageUserId;
    @SerializedName("msg_time")
    @Expose
    private String msgTime;
    /**
     * Read and delivery flags are kept as strings, not booleans; "0" is what a message holds when
     * the JSON omits these keys. A key sent with an explicit null still replaces the default with
     * null.
     */
    @SerializedName("read_unread")
    @Expose
    private String readUnread = "0";
    @SerializedName("msg_delivered")
    @Expose
    private String msgDelivered = "0";
    /**
     * time also defaults to "0" and is a separate field from msgTime, which has no default and
     * stays null when absent.
     */
    @SerializedName("time")
    @Expose
    private String time = "0";
    /**
     * Defaults to an empty string, so getUser_status returns "" rather than null when the key is
     * missing; the field keeps the snake_case spelling of its key.
     */
    @SerializedName("user_status")
    @Expose
    private String user_status = "";

    public Integer getChatMessageId() {
        return chatMessageId;
    }

    public String getClearBy() {
        return clearBy;
    }

    public String getConversationChatId() {
        return conversationChatId;
    }

    public String getDeletedBy() {
        return deletedBy;
    }

    public String getMessage() {
        return message;
    }

    public Integer getMessageFriendId() {
        return messageFriendId;
    }

    public String getMessageImage() {
        return messageImage;
    }

    public Integer getMessageUserId() {
        return messageUserId;
    }

    public String getMsgDelivered() {
        return msgDelivered;
    }

    public String getMsgTime() {
        return msgTime;
    }

    public String getReadUnread() {
        return readUnread;
    }

    public String getTime() {
        return time;
    }

    public String getUser_status() {
        return user_status;
    }

    public void setChatMessageId(Integer chatMessageId) {
        this.chatMessageId = chatMessageId;
    }

    public void setClearBy(String clearBy) {
        this.clearBy = clearBy;
    }

    public void setConversationChatId(String conversationChatId) {
        this.conversationChatId = conversationChatId;
    }

    public void setDeletedBy(String deletedBy) {
        this.deletedBy = deletedBy;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setMessageFriendId(Integer messageFriendId) {
        this.messageFriendId = messageFriendId;
    }

    public void setMessageImage(String messageImage) {
        this.messageImage = messageImage;
    }

    public void setMessageUserId(Integer messageUserId) {
        this.messageUserId = messageUserId;
    }

    public void setMsgDelivered(String msgDelivered) {
        this.msgDelivered = msgDelivered;
    }

    public void setMsgTime(String msgTime) {
        this.msgTime = msgTime;
    }

    public void setReadUnread(String readUnread) {
        this.readUnread = readUnread;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setUser_status(String user_status) {
        this.user_status = user_status;
    }


}
