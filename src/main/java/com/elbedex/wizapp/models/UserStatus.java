/*
 * Holds a per-user status record with an online flag, a block flag, user ids and a message, each
 * readable and writable through a getter and setter.
 */
package com.elbedex.wizapp.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UserStatus {

    /**
     * This field starts as "1" and the id fields as "0", so a fresh object reports these values
     * until a setter or deserialization replaces them.
     */
    private String isOnline = "1";
    @SerializedName("is_block")
    @Expose
    private int is_block;

    private String user_id_to_check = "0", user_id = "0";

    private String user_id_to_send = "0", message;


    public String getIsOnline () {
        return isOnline;
    }


    public int getIs_block () {
        return is_block;
    }


    public String getMessage () {
        return message;
    }


    public String getUser_id () {
        return user_id;
    }


    public String getUser_id_to_check () {
        return user_id_to_check;
    }


    public String getUser_id_to_send () {
        return user_id_to_send;
    }


    public void setIsOnline (String isOnline) {
        this.isOnline = isOnline;
    }


    public void setIs_block (int is_block) {
        this.is_block = is_block;
    }


    public void setMessage (String message) {
        this.message = message;
    }


    public void setUser_id (String user_id) {
        this.user_id = user_id;
    }


    public void setUser_id_to_check (String user_id_to_check) {
        this.user_id_to_check = user_id_to_check;
    }


    public void setUser_id_to_send (String user_id_to_send) {
        this.user_id_to_send = user_id_to_send;
    }


}
