/*
 * Gson decodes the reply's status, message and data keys into these fields; callers read them
 * through the getters only. Missing keys leave the matching field null, including status, which is
 * a boxed Integer.
 */
package com.elbedex.wizapp.models.preferences;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Activity types and preference activities, one page.
 */
public class ActivityTypesResponse {

    @SerializedName("status")
    @Expose
    private Integer status;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("data")
    @Expose
    private PreferenceResponse data;

    public PreferenceResponse getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public Integer getStatus() {
        return status;
    }
}
