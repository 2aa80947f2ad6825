/*
 * Read-only group details: id, name, picture, time text, owner user id and friends_id. With no
 * setters, values arrive only through deserialization or reflection.
 */
package com.elbedex.wizapp.models;

public class GroupInfo {

    private String friends_id;
    private int group_id;
    private String group_name;
    private String group_pic;
    /**
     * Kept as the raw string from the payload; nothing here parses or validates it as a time.
     */
    private String group_time;
    private int user_id;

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

    public String getGroup_time() {
        return group_time;
    }

    public int getUser_id() {
        return user_id;
    }

}
