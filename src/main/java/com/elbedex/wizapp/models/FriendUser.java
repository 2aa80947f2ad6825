/*
 * Holds one friend entry: first and last names, a picture, a user id and two int flags, friend and
 * is_block. The strings start as "" so they are not null when unset, while the ints default to 0.
 * Only is_block has a setter, so its flag is the only one that can change after loading.
 */
package com.elbedex.wizapp.models;

@SuppressWarnings("unused")
public class FriendUser {
    private String first_name = "";
    private String last_name = "";
    private int user_id;
    private int friend;
    private int is_block;
    private String user_pic = "";

    public String getFirst_name() {
        return first_name;
    }

    public int getFriend() {
        return friend;
    }

    public int getIs_block() {
        return is_block;
    }

    public String getLast_name() {
        return last_name;
    }

    public int getUser_id() {
        return user_id;
    }

    public String getUser_pic() {
        return user_pic;
    }

    public void setIs_block(int is_block) {
        this.is_block = is_block;
    }
}
