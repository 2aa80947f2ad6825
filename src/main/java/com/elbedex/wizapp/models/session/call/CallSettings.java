/*
 * Extends the shared UserProfile2 payload with a single integer "callingType" field, so one JSON
 * object can carry profile data plus the kind of call.
 */
package com.elbedex.wizapp.models.session.call;

import com.elbedex.wizapp.models.UserProfile2;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CallSettings extends UserProfile2 {
    @SerializedName("callingType")
    @Expose
    private int callingType;

    public int getCallingType() {
        return callingType;
    }

    public void setCallingType(int callingType) {
        this.callingType = callingType;
    }
}
