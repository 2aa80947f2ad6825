/*
 * Pairs one UserProfile2 with a UserSummary friend list; both are read-only and null until filled.
 */
package com.elbedex.wizapp.models;

import java.util.List;

@SuppressWarnings ("unused")
public class FriendsWithUser {
    private UserProfile2 user;
    private List<UserSummary> friend;

    public List<UserSummary> getFriend() {
        return friend;
    }

    public UserProfile2 getUser() {
        return user;
    }
}
