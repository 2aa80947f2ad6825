/*
 * Pairs an on/off flag with the integer fId. A new instance starts inactive with fId 0, the same
 * as Java's field defaults.
 */
package com.elbedex.wizapp.models;

public class StatusFlagModel {

    private boolean active;
    private int fId;

    public StatusFlagModel() {
        this.active = false;
        this.fId = 0;
    }

    public int getfId() {
        return fId;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public void setfId(int fId) {
        this.fId = fId;
    }

}
