package com.elbedex.wizapp.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A user who follows a coach, or asks to. The follow id is the paging cursor of the followers list.
 */
public class CoachFollower {

    @SerializedName("coach_follow_id")
    @Expose
    private String coach_follow_id;
    @SerializedName("user_id")
    @Expose
    private int userId;
    @SerializedName("first_name")
    @Expose
    private String firstName;
    @SerializedName("last_name")
    @Expose
    private String lastName;
    @SerializedName("user_pic")
    @Expose
    private String userPic;

    public String getCoach_follow_id() {
        return coach_follow_id;
    }

    public int getUserId() {
        return userId;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getUserPic() {
        return userPic;
    }
}
