/*
 * Pairs one UserProfile2 user with a list of UserAccount friends; friend starts null, so code
 * reading it must handle an unset list.
 */
package com.elbedex.wizapp.models;

import java.util.List;

public class UserFriends {

    private List<UserAccount> friend = null;
    private UserProfile2 user;

    public List<UserAccount> getFriend() {
        return friend;
    }

    public void setFriend(List<UserAccount> friend) {
        this.friend = friend;
    }

    public UserProfile2 getUser() {
        return user;
    }

    public void setUser(UserProfile2 user) {
        this.user = user;
    }

}
