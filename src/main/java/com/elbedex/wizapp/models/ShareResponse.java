/*
 * Carries a status, a message and a share count; the count starts at 0 and can be replaced with
 * setShare_count.
 */
package com.elbedex.wizapp.models;

public class ShareResponse {

    private int status;
    private String message;
    int share_count =0;

    public ShareResponse() {

    }

    public String getMessage() {
        return message;
    }

    public int getShare_count() {
        return share_count;
    }

    public int getStatus() {
        return status;
    }

    public void setShare_count(int share_count) {
        this.share_count = share_count;
    }


}
