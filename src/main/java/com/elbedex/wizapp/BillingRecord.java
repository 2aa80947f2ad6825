package com.elbedex.wizapp;

import com.elbedex.wizapp.models.BillingPackageRecord;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A package billing with the other party of it, as the single-subscriber lookup returns it; the whole record is handed
 * on to the subscriber detail as its package record.
 */
public class BillingRecord extends BillingPackageRecord {

    @SerializedName("user_id")
    @Expose
    private int userId;
    @SerializedName("profile_pic")
    @Expose
    private String profilePic;

    public int getUserId() {
        return userId;
    }

    public String getFirstName() {
        return getFirst_name();
    }

    public String getLastName() {
        return getLast_name();
    }

    public String getProfilePic() {
        return profilePic;
    }
}
