/*
 * Gson model pairing one upcoming record with a list of past BillingRecord rows and a status
 * string.
 */
package com.elbedex.wizapp.models.rating;

import com.elbedex.wizapp.models.BillingRecord;
import com.elbedex.wizapp.models.UpcomingRecord;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SessionHistoryResponse {

    /**
     * Both data fields start null, so absent keys leave null rather than an empty record or list.
     */
    @SerializedName("upcoming_data")
    @Expose
    private UpcomingRecord upcomingData = null;
    @SerializedName("history_data")
    @Expose
    private List<BillingRecord> historyData = null;
    /**
     * Defaults to "1" when the key is absent; a sent value replaces it.
     */
    @SerializedName("status")
    @Expose
    private String status = "1";

    public List<BillingRecord> getHistoryData() {
        return historyData;
    }

    public String getStatus() {
        return status;
    }

    public UpcomingRecord getUpcomingData() {
        return upcomingData;
    }

    public void setHistoryData(List<BillingRecord> historyData) {
        this.historyData = historyData;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setUpcomingData(UpcomingRecord upcomingData) {
        this.upcomingData = upcomingData;
    }
}
