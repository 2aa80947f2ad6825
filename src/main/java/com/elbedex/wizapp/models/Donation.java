/*
 * Holds one donation entry: title, description, image, funding amount, creation time, status, its
 * id and a user id. Fields are package-private with no annotations, so a JSON mapper binds them by
 * their snake_case field names. The needed amount and creation time stay Strings as received,
 * while ids and status are primitive ints that read 0 when absent. Getters and setters pass values
 * through unchanged.
 */
package com.elbedex.wizapp.models;

public class Donation {

    String donation_created_at;
    String donation_description;
    /**
     * Kept as text, so it must be parsed before any sum or comparison.
     */
    String donation_fund_needed;
    int donation_id;
    String donation_image;
    int donation_user_id;
    int donation_status;
    String donation_title;

    public String getDonation_created_at() {
        return donation_created_at;
    }

    public String getDonation_description() {
        return donation_description;
    }

    public String getDonation_fund_needed() {
        return donation_fund_needed;
    }

    public int getDonation_id() {
        return donation_id;
    }

    public String getDonation_image() {
        return donation_image;
    }

    public int getDonation_status() {
        return donation_status;
    }

    public String getDonation_title() {
        return donation_title;
    }

    public int getDonation_user_id() {
        return donation_user_id;
    }


    public void setDonation_created_at(String donation_created_at) {
        this.donation_created_at = donation_created_at;
    }
    public void setDonation_description(String donation_description) {
        this.donation_description = donation_description;
    }
    public void setDonation_fund_needed(String donation_fund_needed) {
        this.donation_fund_needed = donation_fund_needed;
    }
    public void setDonation_id(int donation_id) {
        this.donation_id = donation_id;
    }
    public void setDonation_image(String donation_image) {
        this.donation_image = donation_image;
    }
    public void setDonation_status(int donation_status) {
        this.donation_status = donation_status;
    }
    public void setDonation_title(String donation_title) {
        this.donation_title = donation_title;
    }
    public void setDonation_user_id(int donation_user_id) {
        this.donation_user_id = donation_user_id;
    }

}
