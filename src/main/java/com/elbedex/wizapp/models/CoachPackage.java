/*
 * Holds one coaching package as delivered in JSON, together with the coach's id, name and picture,
 * an avg string, certificate and experience lists, and the counters already_bought, purchased_unit
 * and consumed_unit. Each field is bound to a snake_case key by SerializedName and Expose, and the
 * accessors only read or replace fields, with no checks. Prices, discount, duration and minimum
 * member count arrive as Strings, so any arithmetic must parse them first. Fields with
 * initializers keep those values when a key is absent, because the implicit constructor runs
 * before Gson fills the object.
 */
package com.elbedex.wizapp.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CoachPackage {

    @SerializedName("activity_name")
    @Expose
    private String activityName;
    @SerializedName("activity_pic")
    @Expose
    private String activityPic;
    /**
     * Starts at 0, so getAlready_bought returns 0, not null, when the response omits the key; an
     * explicit JSON null still clears it.
     */
    @SerializedName("already_bought")
    @Expose
    private Integer already_bought = 0;
    /**
     * The explicit null initializers change nothing: these lists stay null when their key is
     * missing, so callers must check before iterating. Gson builds each element as the type named
     * in the generic parameter.
     */
    @SerializedName("coach_certificate")
    @Expose
    private List<CoachCertificate> coachCertificate = null;
    @SerializedName("coach_experience")
    @Expose
    private List<CoachExperience> coachExperience = null;
    @SerializedName("coach_user_id")
    @Expose
    private Integer coachUserId;
    /**
     * consumed_unit and purchased_unit are boxed and have no default, so either may be null. Any
     * arithmetic on them, such as 10 minus 3, needs a null check first, because unboxing a null
     * Integer throws NullPointerException.
     */
    @SerializedName("consumed_unit")
    @Expose
    private Integer consumed_unit;
    @SerializedName("full_name")
    @Expose
    private String full_name;
    @SerializedName("purchased_unit")
    @Expose
    private Integer purchased_unit;
    @SerializedName("package_activity")
    @Expose
    private String packageActivity;
    /**
     * Defaults to an empty string, so it reads as non-null text when the key is missing.
     */
    @SerializedName("package_additional_detail")
    @Expose
    private String packageAdditionalDetail = "";
    /**
     * avg is text: parse it before numeric use, for example Float.parseFloat("4.5") gives 4.5; the
     * "0" default parses to zero.
     */
    @SerializedName("avg")
    @Expose
    private String avg = "0";
    @SerializedName("package_billing_id")
    @Expose
    private Integer packageBillingId;
    /**
     * Timestamps are kept as unparsed strings; no format is enforced here.
     */
    @SerializedName("package_created_at")
    @Expose
    private String packageCreatedAt;
    /**
     * Discount, duration, minimum member and price values are Strings exactly as sent. Comparing
     * them as text gives the wrong order: "9" sorts after "10".
     */
    @SerializedName("package_discount")
    @Expose
    private String packageDiscount;
    @SerializedName("package_duration")
    @Expose
    private String packageDuration;
    @SerializedName("package_id")
    @Expose
    private Integer packageId;
    @SerializedName("package_media")
    @Expose
    private String packageMedia;
    @SerializedName("package_minimum_member")
    @Expose
    private String packageMinimumMember;
    @SerializedName("package_name")
    @Expose
    private String packageName;
    @SerializedName("package_price_per_member")
    @Expose
    private String packagePricePerMember;
    @SerializedName("package_training_level")
    @Expose
    private String packageTrainingLevel;
    @SerializedName("package_training_period")
    @Expose
    private String packageTrainingPeriod;
    @SerializedName("package_type")
    @Expose
    private String packageType;
    @SerializedName("package_updated_at")
    @Expose
    private String packageUpdatedAt;
    /**
     * Boxed with no default, so a missing key leaves it null; compare with equals, or unbox only
     * after a null check.
     */
    @SerializedName("package_status")
    @Expose
    private Integer package_status;
    @SerializedName("user_pic")
    @Expose
    private String user_pic;

    public String getActivityName() {
        return activityName;
    }

    public String getActivityPic() {
        return activityPic;
    }

    /**
     * Returns the boxed value, which is null only if the JSON sent null or setAlready_bought(null)
     * was called.
     */
    public Integer getAlready_bought() {
        return already_bought;
    }

    public String getAvg() {
        return avg;
    }

    /**
     * Returns the stored list itself, so changes made through it show up in this object.
     */
    public List<CoachCertificate> getCoachCertificate() {
        return coachCertificate;
    }

    public List<CoachExperience> getCoachExperience() {
        return coachExperience;
    }

    public Integer getCoachUserId() {
        return coachUserId;
    }

    public Integer getConsumed_unit() {
        return consumed_unit;
    }

    public String getFull_name() {
        return full_name;
    }

    public String getPackageActivity() {
        return packageActivity;
    }

    public String getPackageAdditionalDetail() {
        return packageAdditionalDetail;
    }

    public Integer getPackageBillingId() {
        return packageBillingId;
    }

    public String getPackageCreatedAt() {
        return packageCreatedAt;
    }

    public String getPackageDiscount() {
        return packageDiscount;
    }

    public String getPackageDuration() {
        return packageDuration;
    }

    public Integer getPackageId() {
        return packageId;
    }

    public String getPackageMedia() {
        return packageMedia;
    }

    public String getPackageMinimumMember() {
        return packageMinimumMember;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getPackagePricePerMember() {
        return packagePricePerMember;
    }

    public String getPackageTrainingLevel() {
        return packageTrainingLevel;
    }

    public String getPackageTrainingPeriod() {
        return packageTrainingPeriod;
    }

    public String getPackageType() {
        return packageType;
    }

    public String getPackageUpdatedAt() {
        return packageUpdatedAt;
    }

    public Integer getPackage_status() {
        return package_status;
    }

    public Integer getPurchased_unit() {
        return purchased_unit;
    }

    public String getUser_pic() {
        return user_pic;
    }

    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }

    public void setActivityPic(String activityPic) {
        this.activityPic = activityPic;
    }

    public void setAlready_bought(Integer already_bought) {
        this.already_bought = already_bought;
    }

    public void setAvg(String avg) {
        this.avg = avg;
    }

    /**
     * Stores the given list reference without copying, so later edits by the caller are visible
     * here.
     */
    public void setCoachCertificate(List<CoachCertificate> coachCertificate) {
        this.coachCertificate = coachCertificate;
    }

    public void setCoachExperience(List<CoachExperience> coachExperience) {
        this.coachExperience = coachExperience;
    }

    public void setCoachUserId(Integer coachUserId) {
        this.coachUserId = coachUserId;
    }

    public void setConsumed_unit(Integer consumed_unit) {
        this.consumed_unit = consumed_unit;
    }

    public void setFull_name(String full_name) {
        this.full_name = full_name;
    }

    public void setPackageActivity(String packageActivity) {
        this.packageActivity = packageActivity;
    }

    public void setPackageAdditionalDetail(String packageAdditionalDetail) {
        this.packageAdditionalDetail = packageAdditionalDetail;
    }

    public void setPackageBillingId(Integer packageBillingId) {
        this.packageBillingId = packageBillingId;
    }

    public void setPackageCreatedAt(String packageCreatedAt) {
        this.packageCreatedAt = packageCreatedAt;
    }

    public void setPackageDiscount(String packageDiscount) {
        this.packageDiscount = packageDiscount;
    }

    public void setPackageDuration(String packageDuration) {
        this.packageDuration = packageDuration;
    }

    public void setPackageId(Integer packageId) {
        this.packageId = packageId;
    }

    public void setPackageMedia(String packageMedia) {
        this.packageMedia = packageMedia;
    }

    public void setPackageMinimumMember(String packageMinimumMember) {
        this.packageMinimumMember = packageMinimumMember;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setPackagePricePerMember(String packagePricePerMember) {
        this.packagePricePerMember = packagePricePerMember;
    }

    public void setPackageTrainingLevel(String packageTrainingLevel) {
        this.packageTrainingLevel = packageTrainingLevel;
    }

    public void setPackageTrainingPeriod(String packageTrainingPeriod) {
        this.packageTrainingPeriod = packageTrainingPeriod;
    }

    public void setPackageType(String packageType) {
        this.packageType = packageType;
    }

    public void setPackageUpdatedAt(String packageUpdatedAt) {
        this.packageUpdatedAt = packageUpdatedAt;
    }

    public void setPackage_status(Integer package_status) {
        this.package_status = package_status;
    }

    public void setPurchased_unit(Integer purchased_unit) {
        this.purchased_unit = purchased_unit;
    }

    public void setUser_pic(String user_pic) {
        this.user_pic = user_pic;
    }


}
