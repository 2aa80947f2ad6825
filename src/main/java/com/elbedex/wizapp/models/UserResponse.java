/*
 * Wraps one User object, with no status or message fields.
 */
package com.elbedex.wizapp.models;

import com.elbedex.wizapp.models.organization.User;

public class UserResponse {

    private User user;

    public UserResponse() {

    }

    public User getUser() {
        return user;
    }

}
