/*
 * Groups one profile response into activity entries, a feed list of unspecified element type, and
 * a UserProfile2 user. It is read-only after parsing.
 */
package com.elbedex.wizapp.models;

import java.util.List;

public class ProfileData {
    private List<GetProfileActivityDataModel> activity;
    /**
     * Wildcard element type, so Gson fills it with generic maps, lists or primitives, and each
     * element needs a runtime type check before use.
     */
    private List<?>feed;
    private UserProfile2 user;

    public List<GetProfileActivityDataModel> getActivity() {
        return activity;
    }

    public List<?> getFeed() {
        return feed;
    }

    public UserProfile2 getUser() {
        return user;
    }
}
