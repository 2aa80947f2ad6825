/*
 * Response envelope carrying a list of FriendChatItem rows with a message and a status. The list
 * is null if the data key is absent.
 */
package com.elbedex.wizapp.models;

import java.util.List;

public class FriendListResponse {
    private List<FriendChatItem>data;

    public List<FriendChatItem> getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public int getStatus() {
        return status;
    }

    private String message;
    private int status;

}
