/*
 * Carries a blocked-users reply: a numeric status, a message and a "data" array whose elements
 * Gson maps onto the inner BlockedUser through the @SerializedName keys. The getters and setters
 * only read and write fields. Nothing here validates, converts or defaults a value, so every key
 * missing from the JSON leaves its field null, including the list.
 */
package com.elbedex.wizapp.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class BlockedUsersResponse {
    /**
     * Boxed Integer, so a missing "status" key yields null, and unboxing that null into an int
     * throws NullPointerException.
     */
    @SerializedName("status")
    @Expose
    private Integer status;

    @SerializedName("message")
    @Expose
    private String message;
    /**
     * Null when "data" is absent or sent as JSON null, while an empty JSON array yields an empty
     * list, so callers need a null check before iterating.
     */
    @SerializedName("data")
    @Expose
    private ArrayList<BlockedUser> data = null;

    public ArrayList<BlockedUser> getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public Integer getStatus() {
        return status;
    }

    public void setData(ArrayList<BlockedUser> data) {
        this.data = data;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    /**
     * Non-static inner class; each element holds one block record whose ids, names and picture are
     * filled straight from the matching JSON keys.
     */
    public class BlockedUser {
        @SerializedName("block_id")
        @Expose
        private Integer blockId;
        @SerializedName("blocked_user_id")
        @Expose
        private Integer blockedUserId;
        /**
         * Both timestamps stay as the text received; nothing here parses them into dates or
         * compares them.
         */
        @SerializedName("created_on")
        @Expose
        private String createdOn;
        @SerializedName("first_name")
        @Expose
        private String first_name;
        @SerializedName("last_name")
        @Expose
        private String last_name;
        /**
         * Row-level status under the same "status" key name as the outer reply's field, but it is
         * a separate value per element.
         */
        @SerializedName("status")
        @Expose
        private Integer status;
        @SerializedName("updated_on")
        @Expose
        private String updatedOn;
        @SerializedName("user_id")
        @Expose
        private Integer userId;
        @SerializedName("user_pic")
        @Expose
        private String user_pic;

        public Integer getBlockId() {
            return blockId;
        }

        public Integer getBlockedUserId() {
            return blockedUserId;
        }

        public String getCreatedOn() {
            return createdOn;
        }

        public String getFirst_name() {
            return first_name;
        }

        public String getLast_name() {
            return last_name;
        }

        public Integer getStatus() {
            return status;
        }

        public String getUpdatedOn() {
            return updatedOn;
        }

        public Integer getUserId() {
            return userId;
        }

        public String getUser_pic() {
            return user_pic;
        }

        public void setBlockId(Integer blockId) {
            this.blockId = blockId;
        }

        public void setBlockedUserId(Integer blockedUserId) {
            this.blockedUserId = blockedUserId;
        }

        public void setCreatedOn(String createdOn) {
            this.createdOn = createdOn;
        }

        public void setFirst_name(String first_name) {
            this.first_name = first_name;
        }

        public void setLast_name(String last_name) {
            this.last_name = last_name;
        }

        public void setStatus(Integer status) {
            this.status = status;
        }

        public void setUpdatedOn(String updatedOn) {
            this.updatedOn = updatedOn;
        }

        public void setUserId(Integer userId) {
            this.userId = userId;
        }

        public void setUser_pic(String user_pic) {
            this.user_pic = user_pic;
        }
    }

}
