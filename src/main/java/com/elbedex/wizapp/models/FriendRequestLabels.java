/*
 * Holds three text labels, a linkup group name and the accepted and pending friend texts; each
 * starts as the empty string, so a getter returns null only after a setter is given null.
 */
package com.elbedex.wizapp.models;

public class FriendRequestLabels {

    private String linkup_group_name ="";
    private String friend_accept ="";
    private String friend_pending ="";

    public String getFriend_accept() {
        return friend_accept;
    }

    public String getFriend_pending() {
        return friend_pending;
    }

    public String getLinkup_group_name() {
        return linkup_group_name;
    }

    public void setFriend_accept(String friend_accept) {
        this.friend_accept = friend_accept;
    }

    public void setFriend_pending(String friend_pending) {
        this.friend_pending = friend_pending;
    }

    public void setLinkup_group_name(String linkup_group_name) {
        this.linkup_group_name = linkup_group_name;
    }
}
