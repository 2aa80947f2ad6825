/*
 * Gson request body holding a single deletion reason under the key deleteReason; the value can
 * only be set, not read back.
 */
package com.elbedex.wizapp.activities.helpandsupport.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DeleteReasonRequest implements Serializable {
    @SerializedName("deleteReason")
    @Expose
    private String deleteReason;

    public void setDeleteReason(String deleteReason) {
        this.deleteReason = deleteReason;
    }
}
