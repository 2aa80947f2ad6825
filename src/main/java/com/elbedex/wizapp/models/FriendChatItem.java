/*
 * Carries one conversation row, for a friend or for a group, as a subtype of ConversationItem. It
 * holds names, pictures, device details, the last message and its time, and block, report, mute,
 * unread and chat-request values. Several accessors override ConversationItem's, so code holding
 * the base type reads and writes this object's own blocked-you, mute, unread and status fields.
 * Unannotated fields keep snake_case names so that Gson's default naming matches them to keys of
 * the same spelling. The annotated fields map camelCase names to snake_case keys.
 */
package com.elbedex.wizapp.models;

import com.elbedex.wizapp.models.chat.ConversationItem;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FriendChatItem extends ConversationItem {

    private String device_token;
    private String device_type;
    private String first_name;
    /**
     * A separate int from friendStatus below; each is read from its own key and neither is derived
     * from the other.
     */
    private int friend;

    @SerializedName("friend_status")
    @Expose
    private int friendStatus;

    private int friend_id;
    /**
     * Text, unlike the int friend_id; the two are held and set independently.
     */
    private String friends_id;
    private int group_id;
    private int groupexit;
    private String image;
    private int is_block;
    private String last_name;
    private String message;
    private String msg_time;
    private int status;
    private String type;
    private String user_pic;

    @SerializedName("is_reported")
    @Expose
    private int is_reported;

    /**
     * No initializer, so it reads 0 until it is set or parsed.
     */
    private int muteNotification;
    /**
     * These initializers run in the default constructor, so a row built in code, or parsed from
     * JSON that lacks these keys, gives 0 or an empty string rather than null. An explicit JSON
     * null still replaces a string default with null.
     */
    private int unread = 0;
    private String msg_id = "";
    private String user_status = "";
    private String group_pic = "";
    private String group_name = "";


    @SerializedName("blocked_you")
    @Expose
    private int blockedYou;

    /**
     * Kept apart from blockedYou: one records a block made by this user, the other a block
     * received, and each has its own key and setter.
     */
    @SerializedName("block_by_you")
    @Expose
    private int blockByYou = 0;

    @SerializedName("chat_request_status")
    @Expose
    private int chatRequestStatus;

    @SerializedName("chat_sender_status")
    @Expose
    private int chatSenderStatus;


    /**
     * A plain accessor, not an override, unlike the getBlockedYou accessor that follows.
     */
    public int getBlockByYou() {
        return blockByYou;
    }

    public void setBlockByYou(int blockByYou) {
        this.blockByYou = blockByYou;
    }

    /**
     * Overrides the base accessor and returns this class's own field, so callers using
     * ConversationItem see the parsed blocked_you value.
     */
    @Override
    public int getBlockedYou() {
        return blockedYou;
    }

    public int getChatRequestStatus() {
        return chatRequestStatus;
    }

    public int getChatSenderStatus() {
        return chatSenderStatus;
    }

    public String getDevice_token() {
        return device_token;
    }

    public String getDevice_type() {
        return device_type;
    }

    public String getFirst_name() {
        return first_name;
    }

    public int getFriend() {
        return friend;
    }

    public int getFriendStatus() {
        return friendStatus;
    }

    public int getFriend_id() {
        return friend_id;
    }

    public String getFriends_id() {
        return friends_id;
    }

    public int getGroup_id() {
        return group_id;
    }

    public String getGroup_name() {
        return group_name;
    }

    public String getGroup_pic() {
        return group_pic;
    }

    public int getGroupexit() {
        return groupexit;
    }

    public String getImage() {
        return image;
    }

    public int getIs_block() {
        return is_block;
    }

    public int getIs_reported() {
        return is_reported;
    }

    public String getLast_name() {
        return last_name;
    }

    public String getMessage() {
        return message;
    }

    public String getMsg_id() {
        return msg_id;
    }

    public String getMsg_time() {
        return msg_time;
    }

    /**
     * Overrides the base accessor. The value comes from the unannotated muteNotification field,
     * parsed under that exact name.
     */
    @Override
    public int getMuteNotification() {
        return muteNotification;
    }

    public int getStatus() {
        return status;
    }

    public String getType() {
        return type;
    }

    /**
     * Overrides the base accessor and returns this class's counter, which starts at 0.
     */
    @Override
    public int getUnread() {
        return unread;
    }

    public String getUser_pic() {
        return user_pic;
    }

    public String getUser_status() {
        return user_status;
    }

    /**
     * Overrides the base setter and writes the same field that getBlockedYou returns, keeping
     * reads and writes on one value.
     */
    @Override
    public void setBlockedYou(int blockedYou) {
        this.blockedYou = blockedYou;
    }

    public void setChatRequestStatus(int chatRequestStatus) {
        this.chatRequestStatus = chatRequestStatus;
    }

    public void setChatSenderStatus(int chatSenderStatus) {
        this.chatSenderStatus = chatSenderStatus;
    }

    public void setDevice_token(String device_token) {
        this.device_token = device_token;
    }

    public void setDevice_type(String device_type) {
        this.device_type = device_type;
    }

    public void setFirst_name(String first_name) {
        this.first_name = first_name;
    }

    public void setFriendStatus(int friendStatus) {
        this.friendStatus = friendStatus;
    }

    public void setFriend_id(int friend_id) {
        this.friend_id = friend_id;
    }

    public void setFriends_id(String friends_id) {
        this.friends_id = friends_id;
    }

    public void setGroup_id(int group_id) {
        this.group_id = group_id;
    }

    public void setGroup_name(String group_name) {
        this.group_name = group_name;
    }

    public void setGroup_pic(String group_pic) {
        this.group_pic = group_pic;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setIs_block(int is_block) {
        this.is_block = is_block;
    }

    public void setIs_reported(int is_reported) {
        this.is_reported = is_reported;
    }

    public void setLast_name(String last_name) {
        this.last_name = last_name;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setMsg_id(String msg_id) {
        this.msg_id = msg_id;
    }

    public void setMsg_time(String msg_time) {
        this.msg_time = msg_time;
    }

    /**
     * Overrides the base setter, so a mute change made through ConversationItem lands in this
     * class's field.
     */
    @Override
    public void setMuteNotification(int muteNotification) {
        this.muteNotification = muteNotification;
    }

    /**
     * Overrides the base setter and writes the status that getStatus here returns.
     */
    @Override
    public void setStatus(int status) {
        this.status = status;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Overrides the base setter. Any int is stored as given, including negative values.
     */
    @Override
    public void setUnread(int unread) {
        this.unread = unread;
    }

    public void setUser_pic(String user_pic) {
        this.user_pic = user_pic;
    }

    public void setUser_status(String user_status) {
        this.user_status = user_status;
    }
}
