/*
 * Holds one page of match results that Gson decodes from JSON, with the count under total_count
 * and the MatchUser entries under records.
 */
package com.elbedex.wizapp.models.connections;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MatchList extends MatchBase implements Serializable {
    /**
     * Both fields start non-null, so when Gson builds this through the default constructor and a
     * key is absent, the getters return 0 and an empty list. An explicit JSON null still
     * overwrites them with null.
     */
    @SerializedName("total_count")
    @Expose
    private Integer totalCount = 0;

    @SerializedName("records")
    @Expose
    private List<MatchUser> records = new ArrayList<>();

    public List<MatchUser> getRecords() {
        return records;
    }

    public Integer getTotalCount() {
        return totalCount;
    }

    public void setRecords(List<MatchUser> records) {
        this.records = records;
    }

    public void setTotalCount(Integer totalCount) {
        this.totalCount = totalCount;
    }
}
