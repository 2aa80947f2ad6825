package com.elbedex.wizapp.utils.events;

/**
 * Posted when the user's status in a group changes (e.g. 2 after joining, 4 after leaving), so the
 * group lists can update that group.
 */
public class GroupStatusChangedEvent {

    private final int type;
    private final int groupId;
    private final int status;

    public GroupStatusChangedEvent(int type, int groupId, int status) {
        this.type = type;
        this.groupId = groupId;
        this.status = status;
    }

    public int getType() {
        return type;
    }

    public int getGroupId() {
        return groupId;
    }

    public int getStatus() {
        return status;
    }
}
