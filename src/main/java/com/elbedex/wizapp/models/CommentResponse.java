/*
 * Response envelope that carries one FeedComment along with a status and a message.
 */
package com.elbedex.wizapp.models;

public class CommentResponse {

    /**
     * Package-private, and reached through getComment_data and setComment_data rather than a
     * getter named after the field.
     */
    FeedComment data;
    private int status;
    private String message;

    public CommentResponse() {

    }

    public FeedComment getComment_data() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public int getStatus() {
        return status;
    }

    public void setComment_data(FeedComment data) {
        this.data = data;
    }
}
