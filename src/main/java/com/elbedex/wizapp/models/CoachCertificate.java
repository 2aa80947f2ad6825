/*
 * Holds one coach certificate as Gson reads it: activity name, picture and description,
 * certificate image, organization name, and the certificate and coach user ids, each with a getter
 * and a setter. Member order has no effect, because Gson binds fields by their @SerializedName
 * keys and not by their position in the class.
 */
package com.elbedex.wizapp.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CoachCertificate {

    @SerializedName("coach_certificate_activity")
    @Expose
    private String coachCertificateActivity;
    @SerializedName("activity_pic")
    @Expose
    private String activity_pic;
    @SerializedName("activity_name")
    @Expose
    private String activity_name;


    public String getActivity_name() {
        return activity_name;
    }
    public String getActivity_pic() {
        return activity_pic;
    }

    public void setActivity_name(String activity_name) {
        this.activity_name = activity_name;
    }
    public void setActivity_pic(String activity_pic) {
        this.activity_pic = activity_pic;
    }

    /**
     * Starts as the empty string, so when the payload has no coach_certificate_description key the
     * getter returns "" instead of null.
     */
    @SerializedName("coach_certificate_description")
    @Expose
    private String coachCertificateDescription ="";

    /**
     * The ids are boxed Integer values, so they are null when their key is absent; unboxing one
     * into an int without a check throws NullPointerException.
     */
    @SerializedName("coach_certificate_id")
    @Expose
    private Integer coachCertificateId;
    @SerializedName("coach_certificate_image")
    @Expose
    private String coachCertificateImage;
    @SerializedName("coach_certificate_organization_name")
    @Expose
    private String coachCertificateOrganizationName;
    @SerializedName("coach_user_id")
    @Expose
    private Integer coachUserId;

    public String getCoachCertificateActivity() {
        return coachCertificateActivity;
    }

    public void setCoachCertificateActivity(String coachCertificateActivity) {
        this.coachCertificateActivity = coachCertificateActivity;
    }

    public String getCoachCertificateDescription() {
        return coachCertificateDescription;
    }

    public void setCoachCertificateDescription(String coachCertificateDescription) {
        this.coachCertificateDescription = coachCertificateDescription;
    }

    public Integer getCoachCertificateId() {
        return coachCertificateId;
    }

    public void setCoachCertificateId(Integer coachCertificateId) {
        this.coachCertificateId = coachCertificateId;
    }

    public String getCoachCertificateImage() {
        return coachCertificateImage;
    }

    public void setCoachCertificateImage(String coachCertificateImage) {
        this.coachCertificateImage = coachCertificateImage;
    }

    public String getCoachCertificateOrganizationName() {
        return coachCertificateOrganizationName;
    }

    public void setCoachCertificateOrganizationName(String coachCertificateOrganizationName) {
        this.coachCertificateOrganizationName = coachCertificateOrganizationName;
    }

    public Integer getCoachUserId() {
        return coachUserId;
    }

    public void setCoachUserId(Integer coachUserId) {
        this.coachUserId = coachUserId;
    }

}
