/*
 * Carries one chat message together with its sender's name and picture and the group it belongs
 * to. Only msgDelivered, readUnread and time have @SerializedName and @Expose; the other fields
 * bind to JSON under their own snake_case names, and a Gson instance that excludes unexposed
 * fields would leave them at their defaults. The three annotated fields are Strings that start as
 * "0", so a message whose JSON lacks them still reports a value instead of null. Every field has a
 * plain getter and setter with no checks.
 */
package com.elbedex.wizapp.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ChatMessage3 {

    /**
     * Ids here are primitive ints, so a missing key reads back 0 and cannot be told apart from a
     * real 0.
     */
    private int chat_id;
    private String first_name;
    private String friends_id;
    private int group_id;
    private String group_name;
    private String image;
    private String last_name;
    private String message;
    @SerializedName("msg_delivered")
    @Expose
     private String msgDelivered = "0";
    private int msg_id;
    /**
     * msg_time is bound from its own key and is separate from the annotated time field below;
     * setting one never changes the other.
     */
    private String msg_time;
    @SerializedName("read_unread")
    @Expose
    private String readUnread = "0";
    /**
     * Defaults to "0", unlike msg_time, which stays null when absent.
     */
    @SerializedName("time")
    @Expose
    private String time = "0";
    private int user_id;
    private String user_pic;

    public int getChat_id() {
        return chat_id;
    }

    public String getFirst_name() {
        return first_name;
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

    public String getImage() {
        return image;
    }

    public String getLast_name() {
        return last_name;
    }

    public String getMessage() {
        return message;
    }

    public String getMsgDelivered() {
        return msgDelivered;
    }

    public int getMsg_id() {
        return msg_id;
    }

    public String getMsg_time() {
        return msg_time;
    }

    public String getReadUnread() {
        return readUnread;
    }

    public String getTime() {
        return time;
    }

    public int getUser_id() {
        return user_id;
    }

    public String getUser_pic() {
        return user_pic;
    }



    public void setChat_id(int chat_id) {
        this.chat_id = chat_id;
    }
    public void setFirst_name(String first_name) {
        this.first_name = first_name;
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
    public void setImage(String image) {
        this.image = image;
    }
    public void setLast_name(String last_name) {
        this.last_name = last_name;
    }
    public void setMessage(String message) {
        this.message = message;
    }
    public void setMsgDelivered(String msgDelivered) {
        this.msgDelivered = msgDelivered;
    }
    public void setMsg_id(int msg_id) {
        this.msg_id = msg_id;
    }
    public void setMsg_time(String msg_time) {
        this.msg_time = msg_time;
    }
    public void setReadUnread(String readUnread) {
        this.readUnread = readUnread;
    }
    public void setTime(String time) {
        this.time = time;
    }
    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }
    public void setUser_pic(String user_pic) {
        this.user_pic = user_pic;
    }
}
