/*
 * Gson model of earnings: a list of BillingPackageRecord rows plus this month's total and the
 * overall total.
 */
package com.elbedex.wizapp.models.rating;

import com.elbedex.wizapp.models.BillingPackageRecord;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class EarningsResponse {

    /**
     * The JSON key "total_earning_package" maps to the field data, so getData and setData are the
     * accessors for that key. The field is null when the key is absent.
     */
    @SerializedName("total_earning_package")
    @Expose
    private List<BillingPackageRecord> data = null;
    /**
     * Boxed Float, null when missing, as is totalEarning; unboxing either one then throws
     * NullPointerException.
     */
    @SerializedName("this_month_earning")
    @Expose
    private Float thisMonthEarning;
    @SerializedName("total_earning")
    @Expose
    private Float totalEarning;

    public List<BillingPackageRecord> getData() {
        return data;
    }

    public Float getThisMonthEarning() {
        return thisMonthEarning;
    }

    public Float getTotalEarning() {
        return totalEarning;
    }

    public void setData(List<BillingPackageRecord> data) {
        this.data = data;
    }

    public void setThisMonthEarning(Float thisMonthEarning) {
        this.thisMonthEarning = thisMonthEarning;
    }

    public void setTotalEarning(Float totalEarning) {
        this.totalEarning = totalEarning;
    }

}
