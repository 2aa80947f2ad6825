/*
 * Holds a person's school and work details for JSON mapping and folds them into display text.
 * There are three name fields (company, high school, college) and three matching country fields.
 * setCompanyOrSchool and setLocation write each group together, and their getters return the first
 * non-blank member in that order. getDescriptionString builds on getTitle and getCompanyOrSchool,
 * and getFullDescriptionString puts the employment type in front of that result; both hand their
 * parts to AppUtils.joinNonEmpty.
 */
package com.elbedex.wizapp.models.preferences;

import com.elbedex.wizapp.utils.codec.AppUtils;
import com.google.android.gms.common.util.Strings;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CareerInfo implements Cloneable, Serializable {

    /**
     * Every String field starts as "", and the no-argument constructor keeps those initializers
     * when Gson builds the object. A new object, or a JSON reply that omits a key, therefore gives
     * "" rather than null from the getter.
     */
    @SerializedName("highSchoolCountry")
    @Expose
    private String highSchoolCountry = "";

    @SerializedName("highSchoolName")
    @Expose
    private String highSchoolName = "";

    @SerializedName("collegeCountry")
    @Expose
    private String collegeCountry = "";

    @SerializedName("collegeName")
    @Expose
    private String collegeName = "";

    @SerializedName("orgCountry")
    @Expose
    private String orgCountry = "";

    @SerializedName("orgName")
    @Expose
    private String orgName = "";

    @SerializedName("title")
    @Expose
    private String title = "";

    @SerializedName("employmentType")
    @Expose
    private String employmentType = "";

    @SerializedName("company")
    @Expose
    private String company = "";

    @SerializedName("companyCountry")
    @Expose
    private String companyCountry = "";

    @SerializedName("companyCountryCode")
    @Expose
    private String companyCountryCode = "";

    public String getCollegeCountry() {
        return collegeCountry;
    }

    public String getCollegeName() {
        return collegeName;
    }

    public String getCompany() {
        return company;
    }

    public String getCompanyCountry() {
        return companyCountry;
    }

    public String getCompanyCountryCode() {
        return companyCountryCode;
    }

    public String getEmploymentType() {
        return employmentType;
    }

    public String getHighSchoolCountry() {
        return highSchoolCountry;
    }

    public String getHighSchoolName() {
        return highSchoolName;
    }

    public String getOrgCountry() {
        return orgCountry;
    }

    public String getOrgName() {
        return orgName;
    }

    public String getTitle() {
        return title;
    }

    public void setCollegeCountry(String collegeCountry) {
        this.collegeCountry = collegeCountry;
    }

    public void setCollegeName(String collegeName) {
        this.collegeName = collegeName;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public void setCompanyCountry(String companyCountry) {
        this.companyCountry = companyCountry;
    }

    public void setCompanyCountryCode(String companyCountryCode) {
        this.companyCountryCode = companyCountryCode;
    }

    public void setEmploymentType(String employmentType) {
        this.employmentType = employmentType;
    }

    public void setHighSchoolCountry(String highSchoolCountry) {
        this.highSchoolCountry = highSchoolCountry;
    }

    public void setHighSchoolName(String highSchoolName) {
        this.highSchoolName = highSchoolName;
    }

    public void setOrgCountry(String orgCountry) {
        this.orgCountry = orgCountry;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    private Integer isShareWithNetwork = 0;

    public CareerInfo()
    {
    }

    /**
     * The shallow copy from super.clone() acts as an independent object, since every field is an
     * immutable String or Integer.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    public Integer getIsShareWithNetwork() {
        return isShareWithNetwork;
    }

    public void setIsShareWithNetwork(Integer isShareWithNetwork) {
        this.isShareWithNetwork = isShareWithNetwork;
    }

    /**
     * Writes the same value into all three name fields, so getCompanyOrSchool afterwards returns
     * it from company. If company is later set blank, the same value still comes back through
     * highSchoolName.
     */
    public void setCompanyOrSchool(String companyOrSchool)
    {
        this.company = companyOrSchool;
        this.highSchoolName = companyOrSchool;
        this.collegeName = companyOrSchool;
    }

    public void setLocation(String location)
    {
        this.companyCountry = location;
        this.highSchoolCountry = location;
        this.collegeCountry = location;
    }

    /**
     * Checks company, then highSchoolName, then collegeName, and returns the first that is not
     * empty or whitespace-only. With company "  ", highSchoolName "" and collegeName "State
     * College" it returns "State College"; with all three blank it returns "".
     */
    public String getCompanyOrSchool()
    {
        if (Strings.isEmptyOrWhitespace(company) == false)
        {
            return company;
        } else if (Strings.isEmptyOrWhitespace(highSchoolName) == false)
        {
            return highSchoolName;
        } else if (Strings.isEmptyOrWhitespace(collegeName) == false)
        {
            return collegeName;
        } else
        {
            return "";
        }
    }

    /**
     * Uses the same priority as getCompanyOrSchool, but over the country fields: companyCountry,
     * then highSchoolCountry, then collegeCountry, else "".
     */
    public String getLocation()
    {
        if (Strings.isEmptyOrWhitespace(companyCountry) == false)
        {
            return companyCountry;
        } else if (Strings.isEmptyOrWhitespace(highSchoolCountry) == false)
        {
            return highSchoolCountry;
        } else if (Strings.isEmptyOrWhitespace(collegeCountry) == false)
        {
            return collegeCountry;
        } else
        {
            return "";
        }
    }


    // Missing title or company/school is passed on as "_"
    public String getDescriptionString(String connector)
    {
        String title = getTitle();
        String companyOrSchool = getCompanyOrSchool();
        // Example: title "Engineer", no company or school, and connector " at " pass "Engineer", "
        // at " and "_" to joinNonEmpty.
        return AppUtils.joinNonEmpty((Strings.isEmptyOrWhitespace(title)  ? "_" : title), connector, (Strings.isEmptyOrWhitespace(companyOrSchool) ? "_" : companyOrSchool));
    }

    public String getFullDescriptionString(String connector)
    {
        // employmentType goes in as stored, possibly "", while the second part always has both of
        // its placeholders filled.
        return AppUtils.joinNonEmpty(getEmploymentType(), getDescriptionString(connector));
    }
}
