/*
 * Describes one subscription plan, with its ID, primary ID, name, monthly amount, interval and
 * popularity marker, bound from JSON keys with getters and setters.
 */
package com.elbedex.wizapp.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SubscriptionPlan {
    /**
     * isMostPopular is an Integer code; test it with equals, or with intValue after a null check,
     * rather than ==.
     */
    @SerializedName("is_most_popular")
    @Expose
    private Integer isMostPopular;
    /**
     * The monthly amount is a Double, so 9.99 is held only approximately and needs rounding when
     * formatted for display; unboxing a missing value throws NullPointerException.
     */
    @SerializedName("plan_amount_per_month")
    @Expose
    private Double planAmountPerMonth;
    /**
     * planId and primaryId are separate keys, and each is null when absent.
     */
    @SerializedName("plan_id")
    @Expose
    private Integer planId;
    @SerializedName("plan_interval")
    @Expose
    private Integer planInterval;
    @SerializedName("plan_name")
    @Expose
    private String planName;
    @SerializedName("primary_id")
    @Expose
    private Integer primaryId;

    public Integer getIsMostPopular() {
        return isMostPopular;
    }

    public Double getPlanAmountPerMonth() {
        return planAmountPerMonth;
    }

    public Integer getPlanId() {
        return planId;
    }

    public Integer getPlanInterval() {
        return planInterval;
    }

    public String getPlanName() {
        return planName;
    }

    public Integer getPrimaryId() {
        return primaryId;
    }

    public void setIsMostPopular(Integer isMostPopular) {
        this.isMostPopular = isMostPopular;
    }

    public void setPlanAmountPerMonth(Double planAmountPerMonth) {
        this.planAmountPerMonth = planAmountPerMonth;
    }

    public void setPlanId(Integer planId) {
        this.planId = planId;
    }

    public void setPlanInterval(Integer planInterval) {
        this.planInterval = planInterval;
    }

    public void setPlanName(String planName) {
        this.planName = planName;
    }

    public void setPrimaryId(Integer primaryId) {
        this.primaryId = primaryId;
    }
}
