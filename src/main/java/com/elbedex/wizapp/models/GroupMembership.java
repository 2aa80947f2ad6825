/*
 * Pairs a group id with an active flag that default to 0 and false, so a fresh instance reads as
 * inactive with id 0.
 */
package com.elbedex.wizapp.models;

public class GroupMembership {
    private boolean active = false;
    private int gpId = 0;

    public int getGpId() {
        return gpId;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public void setGpId(int gpId) {
        this.gpId = gpId;
    }
}
