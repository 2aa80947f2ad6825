/*
 * Holds a boost report found under a response's data key: the totals in content, and the related
 * activity, linkup and group records in metadata. Both are pre-built, so the getters are non-null
 * when a key is missing.
 */
package com.elbedex.wizapp.activities.boost.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BoostReportPayload implements Serializable {
    @SerializedName("content")
    @Expose
    private BoostReportStats content = new BoostReportStats();
    @SerializedName("metadata")
    @Expose
    private BoostActivityGroups metadata = new BoostActivityGroups();

    public BoostReportPayload() {
    }

    public BoostReportStats getContent() {
        return content;
    }

    public BoostActivityGroups getMetadata() {
        return metadata;
    }
}
