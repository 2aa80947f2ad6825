/*
 * Records use of a purchased package between a coach and a user: how many units were bought, how
 * many are being consumed, the activity and the role. The full constructor fills every field
 * except status, which stays 0 until setStatus is called. The no-arg constructor leaves all ints
 * at 0 and all strings null.
 */
package com.elbedex.wizapp.models;

public class PackageUsageModel {

    /**
     * Fields are package-private, so classes in this package can read and write them directly,
     * bypassing the setters.
     */
    int status;
    int coach_user_id;
    int user_id;

    public PackageUsageModel(int coach_user_id, int user_id, int package_id, int package_billing_id, int consuming_unit, String activity_name, int purchased_unit, String role) {
        this.coach_user_id = coach_user_id;
        this.user_id = user_id;
        this.package_id = package_id;
        this.package_billing_id = package_billing_id;
        this.consuming_unit = consuming_unit;
        this.activity_name = activity_name;
        this.purchased_unit = purchased_unit;
        this.role = role;
    }


    int package_id;
    int package_billing_id;
    int consuming_unit;
    /**
     * activity_name has no getter or setter here. It is set only by the full constructor or by
     * direct field access within the package.
     */
    String activity_name;
    int purchased_unit;
    String role;

    public int getCoach_user_id() {
        return coach_user_id;
    }

    public int getConsuming_unit() {
        return consuming_unit;
    }

    public int getPackage_billing_id() {
        return package_billing_id;
    }

    public int getPackage_id() {
        return package_id;
    }

    public int getPurchased_unit() {
        return purchased_unit;
    }

    public String getRole() {
        return role;
    }

    public int getStatus() {
        return status;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setCoach_user_id(int coach_user_id) {
        this.coach_user_id = coach_user_id;
    }

    public void setConsuming_unit(int consuming_unit) {
        this.consuming_unit = consuming_unit;
    }

    public void setPackage_billing_id(int package_billing_id) {
        this.package_billing_id = package_billing_id;
    }

    public void setPackage_id(int package_id) {
        this.package_id = package_id;
    }

    public void setPurchased_unit(int purchased_unit) {
        this.purchased_unit = purchased_unit;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public PackageUsageModel() {}
}
