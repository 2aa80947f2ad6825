/*
 * Wraps a list of FriendRequestLabels under the name data.
 */
package com.elbedex.wizapp.models;

import java.util.ArrayList;
import java.util.List;

public class DataListWrapper {
    /**
     * Starts as an empty ArrayList, so getData returns an empty list rather than null unless
     * setData or a JSON null replaces it.
     */
    List<FriendRequestLabels> data = new ArrayList<>();

    public List<FriendRequestLabels> getData() {
        return data;
    }

    public void setData(List<FriendRequestLabels> data) {
        this.data = data;
    }
}
