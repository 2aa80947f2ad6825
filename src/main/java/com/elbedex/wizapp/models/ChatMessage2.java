/*
 * Holds one chat entry as plain string fields with getters and setters and no logic, covering
 * sender names and picture, friend and group identifiers, timestamps, and delivery and read flags.
 * Identifier and flag values are kept as strings, so checks against them need string equality, as
 * in "0".equals(getRead_unread()). Some fields start as "" or "0" and others as null, so getters
 * differ in what they return before anything is set.
 */
package com.elbedex.wizapp.models;

public class ChatMessage2 {
    /**
     * Fields have no access modifier, so any class in this package can read or write them
     * directly, bypassing the setters.
     */
    String user_id;
    String first_name;
    /**
     * last_name, msg_time, user_profile_pic, id_array and time start as the empty string, so their
     * getters return "" rather than null until a setter assigns something else.
     */
    String last_name="";
    String msg_time="";
    String user_profile_pic="";
    /**
     * friend_id and friends_id are two separate fields; setting one leaves the other unchanged,
     * and neither getter falls back to the other.
     */
    String friend_id;
    String friends_id;
    /**
     * msg_delivered, chat_message_id, read_unread and msg_id start as the string "0", not as a
     * number.
     */
    String msg_delivered="0";
    String message;
    String id_array="";
    String time="";
    String chat_message_id = "0";
    String group_name;
    String group_id;
    String group_pic;
    String conversation_id;
    String read_unread="0";
    /**
     * type is a public int, so it can be written directly as well as through setType, and it
     * starts at 0.
     */
    public int type = 0;
    String msg_id="0";

    public String getChat_message_id() {
        return chat_message_id;
    }

    public String getConversation_id() {
        return conversation_id;
    }

    public String getFirst_name() {
        return first_name;
    }

    public String getFriend_id() {
        return friend_id;
    }

    public String getFriends_id() {
        return friends_id;
    }

    public String getGroup_id() {
        return group_id;
    }
    public String getGroup_name(){
        return group_name;
    }
    public String getGroup_pic(){
        return group_pic;
    }

    public String getId_array() {
        return id_array;
    }

    public String getLast_name() {
        return last_name;
    }

    public String getMessage() {
        return message;
    }

    public String getMsg_delivered() {
        return msg_delivered;
    }

    public String getMsg_id() {
        return msg_id;
    }

    public String getMsg_time() {
        return msg_time;
    }
    public String getRead_unread(){
        return read_unread;
    }

    public String getTime() {
        return time;
    }

    public int getType() {
        return type;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getUser_profile_pic() {
        return user_profile_pic;
    }
    public void setChat_message_id(String chat_message_id) {
        this.chat_message_id = chat_message_id;
    }

    public void setConversation_id(String conversation_id) {
        this.conversation_id = conversation_id;
    }

    public void setFirst_name(String first_name) {
        this.first_name = first_name;
    }

    public void setFriend_id(String friend_id) {
        this.friend_id = friend_id;
    }

    public void setFriends_id(String friends_id) {
        this.friends_id = friends_id;
    }

    public void setGroup_id(String group_id) {
        this.group_id = group_id;
    }

    public void setGroup_name(String group_name) {
        this.group_name = group_name;
    }

    public void setGroup_pic(String group_pic) {
        this.group_pic = group_pic;
    }

    public void setId_array(String id_array) {
        this.id_array = id_array;
    }

    public void setLast_name(String last_name) {
        this.last_name = last_name;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setMsg_delivered(String msg_delivered) {
        this.msg_delivered = msg_delivered;
    }

    public void setMsg_id(String msg_id) {
        this.msg_id = msg_id;
    }

    public void setMsg_time(String msg_time) {
        this.msg_time = msg_time;
    }

    public void setRead_unread(String read_unread) {
        this.read_unread = read_unread;
    }

    public void setTime(String time) {
        this.time = time;
    }
    public void  setType(int type)
    {
        this.type = type;
    }
    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public void setUser_profile_pic(String user_profile_pic) {
        this.user_profile_pic = user_profile_pic;
    }
}
