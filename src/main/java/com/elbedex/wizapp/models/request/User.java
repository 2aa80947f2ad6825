/*
 * Holds the four values passed to the constructor and has no getters, so the fields only reach
 * JSON through Gson, which reads them by reflection. The keys written are the camelCase names in
 * the annotations, and a missing userId key on parsing gives 0.
 */
package com.elbedex.wizapp.models.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The signed-in user as the Flutter pages receive it inside UserSession.
 */
public class User {
    @SerializedName("userId")
    @Expose
    private int userId;

    @SerializedName("firstName")
    @Expose
    private String firstName;

    @SerializedName("lastName")
    @Expose
    private String lastName;

    @SerializedName("userPic")
    @Expose
    private String userPic;

    public User(int userId, String firstName, String lastName, String userPic) {
        this.userId = userId;
        this.firstName = firstName;
        this.lastName = lastName;
        this.userPic = userPic;
    }
}
