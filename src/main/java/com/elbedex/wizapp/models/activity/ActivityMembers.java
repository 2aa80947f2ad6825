/*
 * Parses the likers reply in two levels: Gson fills status, message and a list of nested Member
 * entries, each mapped from its own JSON object.
 */
package com.elbedex.wizapp.models.activity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One page of the users who liked a preference, linkup, group or profile.
 */
public class ActivityMembers {

    @SerializedName("status")
    @Expose
    private Integer status;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("data")
    @Expose
    private List<Member> data;

    /**
     * Null when the reply has no "data"; an empty page gives an empty list.
     */
    public List<Member> getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public Integer getStatus() {
        return status;
    }

    /**
     * A static nested class, so Gson builds each entry without a surrounding reply instance.
     */
    public static class Member {

        /**
         * Primitive int, so a missing "user_id" reads as 0, not null.
         */
        @SerializedName("user_id")
        @Expose
        private int user_id;
        @SerializedName("first_name")
        @Expose
        private String first_name;
        @SerializedName("last_name")
        @Expose
        private String last_name;
        @SerializedName("user_pic")
        @Expose
        private String user_pic;

        public int getUser_id() {
            return user_id;
        }

        public String getFirst_name() {
            return first_name;
        }

        public String getLast_name() {
            return last_name;
        }

        public String getUser_pic() {
            return user_pic;
        }
    }
}
