/*
 * Models one coach's profile as decoded from JSON: identity and contact text, counts and earnings,
 * payment and verification flags, plus nested lists of activity, packages, experience and
 * certificates. Many fields start with a default such as "", "0", 0 or 0.0. Because the class has
 * only the implicit no-argument constructor, Gson runs these initializers first. A key missing
 * from the reply therefore keeps its default, while a key sent as JSON null overwrites it with
 * null. Fields without an initializer, and the four lists, stay null when absent. Getters and
 * setters only read and write; nothing is derived or validated.
 */
package com.elbedex.wizapp.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CoachProfile {


    /**
     * Availability is kept as one text value exactly as received; no schedule is parsed from it
     * here.
     */
    @SerializedName("coach_availability")
    @Expose
    private String coachAvailability;
    @SerializedName("coach_created_at")
    @Expose
    private String coachCreatedAt;
    @SerializedName("coach_description")
    @Expose
    private String coachDescription;
    @SerializedName("coach_name")
    @Expose
    private String coachName;
    /**
     * Boxed, with no default: null when absent, unlike coachId, which starts at 0.
     */
    @SerializedName("coach_organization_id")
    @Expose
    private Integer coachOrganizationId;
    @SerializedName("coach_profile_pic")
    @Expose
    private String coachProfilePic;
    @SerializedName("coach_updated_at")
    @Expose
    private String coachUpdatedAt;
    @SerializedName("coach_user_id")
    @Expose
    private Integer coachUserId;
    /**
     * Primitive int, unlike the boxed counters: an absent key or a JSON null leaves 0 instead of
     * null, so getIs_coach_followed never returns null.
     */
    @SerializedName("is_coach_followed")
    @Expose
    private int is_coach_followed;

    /**
     * These counts arrive as text and must be parsed before arithmetic. With no initializer they
     * are null when absent, unlike total_package_count, which defaults to "0".
     */
    @SerializedName("total_certificate_count")
    @Expose
    private String total_certificate_count;
    @SerializedName("total_experience_count")
    @Expose
    private String total_experience_count;

    /**
     * Defaults to 0, so a reply without coach_id gives 0 rather than null; only an explicit JSON
     * null, or a null passed to the setter, makes getCoachId return null.
     */
    @SerializedName("coach_id")
    @Expose
    private Integer coachId = 0;

    /**
     * Defaults to the empty string, so an absent key gives "" rather than null.
     */
    @SerializedName("coach_phone_no")
    @Expose
    private String coachPhoneNo = "";

    /**
     * Starts as null, so an absent key leaves null while an empty JSON array yields an empty list;
     * the other three lists below behave the same way.
     */
    @SerializedName("coach_activity")
    @Expose
    private List<GetProfileActivityDataModel> coachActivity = null;

    @SerializedName("coach_package")
    @Expose
    private List<CoachPackage> coachPackages = null;


    @SerializedName("coach_experience")
    @Expose
    private List<CoachExperience> coachExperience = null;

    @SerializedName("coach_certificate")
    @Expose
    private List<CoachCertificate> coachCertificate = null;


    @SerializedName("coach_country_code")
    @Expose
    private String coach_country_code = "";

    /**
     * Code-like values are kept as text, and this one and coach_payment_status default to "0" when
     * the key is missing. Their values are not checked against any fixed set here.
     */
    @SerializedName("coach_profile_type")
    @Expose
    private String coach_profile_type = "0";

    @SerializedName("coach_payment_status")
    @Expose
    private String coach_payment_status = "0";


    @SerializedName("coach_about_me")
    @Expose
    private String coach_about_me = "";

    @SerializedName("coach_online_status")
    @Expose
    private String coach_online_status = "";

    @SerializedName("coach_verify_status")
    @Expose
    private String coach_verify_status = "";

    /**
     * Kept as text with a "0" default; no date or number conversion happens in this class.
     */
    @SerializedName("subscription_period_end")
    @Expose
    private String subscription_period_end = "0";

    @SerializedName("total_package_count")
    @Expose
    private String total_package_count = "0";

    /**
     * A Double defaulting to 0.0. A JSON integer such as 120 is read as 120.0. A JSON null
     * replaces the default with null, so unboxing it can throw NullPointerException.
     */
    @SerializedName("this_month_earning")
    @Expose
    private Double this_month_earning = 0.0;

    /**
     * An Integer with default 0; a fractional or out-of-int-range number makes parsing fail.
     */
    @SerializedName("total_subscriber")
    @Expose
    private Integer total_subscriber = 0;

    @SerializedName("coach_country")
    @Expose
    private String coach_country = "";

    @SerializedName("coach_full_country")
    @Expose
    private String coach_full_country = "";

    @SerializedName("coach_subscription_id")
    @Expose
    private String coach_subscription_id = "";

    @SerializedName("coach_stripe_acct_id")
    @Expose
    private String coach_stripe_acct_id = "";

    /**
     * The average is kept as text with default "0". Gson also accepts a JSON number for a String
     * field, so 4.5 lands as the text "4.5", which must be parsed before any math.
     */
    @SerializedName("avg")
    @Expose
    private String avg = "0";

    @SerializedName("coach_country_phone_code")
    @Expose
    private String coach_country_phone_code = "";

    /**
     * An Integer flag defaulting to 0; like is_bank_added below, its values are not checked here.
     */
    @SerializedName("stripe_acct_kyc_status")
    @Expose
    private Integer stripe_acct_kyc_status = 0;

    @SerializedName("is_bank_added")
    @Expose
    private Integer is_bank_added = 0;

    /**
     * Primitive boolean, false by default; an absent key or a JSON null leaves it false.
     */
    @SerializedName("days_avail_skip_clicked")
    @Expose
    private boolean days_avail_skip_clicked = false;


    public String getAvg() {
        return avg;
    }

    /**
     * Returns the stored list itself, so changes a caller makes to it show up in this profile.
     */
    public List<GetProfileActivityDataModel> getCoachActivity() {
        return coachActivity;
    }

    public String getCoachAvailability() {
        return coachAvailability;
    }

    public List<CoachCertificate> getCoachCertificate() {
        return coachCertificate;
    }

    public String getCoachCreatedAt() {
        return coachCreatedAt;
    }

    public String getCoachDescription() {
        return coachDescription;
    }

    public List<CoachExperience> getCoachExperience() {
        return coachExperience;
    }

    public Integer getCoachId() {
        return coachId;
    }

    public String getCoachName() {
        return coachName;
    }

    public Integer getCoachOrganizationId() {
        return coachOrganizationId;
    }

    public List<CoachPackage> getCoachPackages() {
        return coachPackages;
    }

    public String getCoachPhoneNo() {
        return coachPhoneNo;
    }

    public String getCoachProfilePic() {
        return coachProfilePic;
    }

    public String getCoachUpdatedAt() {
        return coachUpdatedAt;
    }

    public Integer getCoachUserId() {
        return coachUserId;
    }

    public String getCoach_about_me() {
        return coach_about_me;
    }

    public String getCoach_country() {
        return coach_country;
    }

    public String getCoach_country_code() {
        return coach_country_code;
    }

    public String getCoach_country_phone_code() {
        return coach_country_phone_code;
    }

    public String getCoach_full_country() {
        return coach_full_country;
    }

    public String getCoach_online_status() {
        return coach_online_status;
    }

    public String getCoach_payment_status() {
        return coach_payment_status;
    }

    public String getCoach_profile_type() {
        return coach_profile_type;
    }

    public String getCoach_stripe_acct_id() {
        return coach_stripe_acct_id;
    }

    public String getCoach_subscription_id() {
        return coach_subscription_id;
    }

    public String getCoach_verify_status() {
        return coach_verify_status;
    }

    public Integer getIs_bank_added() {
        return is_bank_added;
    }

    public int getIs_coach_followed() {
        return is_coach_followed;
    }

    public Integer getStripe_acct_kyc_status() {
        return stripe_acct_kyc_status;
    }

    public String getSubscription_period_end() {
        return subscription_period_end;
    }

    /**
     * Can return null after a JSON null or a null passed to the setter, so unbox with care.
     */
    public Double getThis_month_earning() {
        return this_month_earning;
    }

    public String getTotal_certificate_count() {
        return total_certificate_count;
    }

    public String getTotal_experience_count() {
        return total_experience_count;
    }

    public String getTotal_package_count() {
        return total_package_count;
    }

    public Integer getTotal_subscriber() {
        return total_subscriber;
    }

    public boolean isDays_avail_skip_clicked() {
        return days_avail_skip_clicked;
    }

    public void setAvg(String avg) {
        this.avg = avg;
    }

    public void setCoachActivity(List<GetProfileActivityDataModel> coachActivity) {
        this.coachActivity = coachActivity;
    }

    public void setCoachAvailability(String coachAvailability) {
        this.coachAvailability = coachAvailability;
    }

    public void setCoachCertificate(List<CoachCertificate> coachCertificate) {
        this.coachCertificate = coachCertificate;
    }

    public void setCoachCreatedAt(String coachCreatedAt) {
        this.coachCreatedAt = coachCreatedAt;
    }

    public void setCoachDescription(String coachDescription) {
        this.coachDescription = coachDescription;
    }

    public void setCoachExperience(List<CoachExperience> coachExperience) {
        this.coachExperience = coachExperience;
    }

    /**
     * Accepts null, which then replaces the 0 default.
     */
    public void setCoachId(Integer coachId) {
        this.coachId = coachId;
    }

    public void setCoachName(String coachName) {
        this.coachName = coachName;
    }

    public void setCoachOrganizationId(Integer coachOrganizationId) {
        this.coachOrganizationId = coachOrganizationId;
    }

    public void setCoachPackages(List<CoachPackage> coachPackages) {
        this.coachPackages = coachPackages;
    }

    public void setCoachPhoneNo(String coachPhoneNo) {
        this.coachPhoneNo = coachPhoneNo;
    }

    public void setCoachProfilePic(String coachProfilePic) {
        this.coachProfilePic = coachProfilePic;
    }

    public void setCoachUpdatedAt(String coachUpdatedAt) {
        this.coachUpdatedAt = coachUpdatedAt;
    }

    public void setCoachUserId(Integer coachUserId) {
        this.coachUserId = coachUserId;
    }

    public void setCoach_about_me(String coach_about_me) {
        this.coach_about_me = coach_about_me;
    }

    public void setCoach_country(String coach_country) {
        this.coach_country = coach_country;
    }

    public void setCoach_country_code(String coach_country_code) {
        this.coach_country_code = coach_country_code;
    }

    public void setCoach_country_phone_code(String coach_country_phone_code) {
        this.coach_country_phone_code = coach_country_phone_code;
    }

    public void setCoach_full_country(String coach_full_country) {
        this.coach_full_country = coach_full_country;
    }

    public void setCoach_online_status(String coach_online_status) {
        this.coach_online_status = coach_online_status;
    }

    public void setCoach_payment_status(String coach_payment_status) {
        this.coach_payment_status = coach_payment_status;
    }

    public void setCoach_profile_type(String coach_profile_type) {
        this.coach_profile_type = coach_profile_type;
    }

    public void setCoach_stripe_acct_id(String coach_stripe_acct_id) {
        this.coach_stripe_acct_id = coach_stripe_acct_id;
    }

    public void setCoach_subscription_id(String coach_subscription_id) {
        this.coach_subscription_id = coach_subscription_id;
    }

    public void setCoach_verify_status(String coach_verify_status) {
        this.coach_verify_status = coach_verify_status;
    }

    public void setDays_avail_skip_clicked(boolean days_avail_skip_clicked) {
        this.days_avail_skip_clicked = days_avail_skip_clicked;
    }

    public void setIs_bank_added(Integer is_bank_added) {
        this.is_bank_added = is_bank_added;
    }

    public void setIs_coach_followed(int is_coach_followed) {
        this.is_coach_followed = is_coach_followed;
    }

    public void setStripe_acct_kyc_status(Integer stripe_acct_kyc_status) {
        this.stripe_acct_kyc_status = stripe_acct_kyc_status;
    }

    public void setSubscription_period_end(String subscription_period_end) {
        this.subscription_period_end = subscription_period_end;
    }

    public void setThis_month_earning(Double this_month_earning) {
        this.this_month_earning = this_month_earning;
    }

    public void setTotal_certificate_count(String total_certificate_count) {
        this.total_certificate_count = total_certificate_count;
    }

    public void setTotal_experience_count(String total_experience_count) {
        this.total_experience_count = total_experience_count;
    }

    public void setTotal_package_count(String total_package_count) {
        this.total_package_count = total_package_count;
    }

    public void setTotal_subscriber(Integer total_subscriber) {
        this.total_subscriber = total_subscriber;
    }
}
