package com.elbedex.wizapp.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The country the IP lookup service places the device in.
 */
public class CountryFromIpResponse {

    @SerializedName("country")
    @Expose
    private String country;
    @SerializedName("countryCode")
    @Expose
    private String countryCode;

    public String getCountry() {
        return country;
    }

    public String getCountryCode() {
        return countryCode;
    }
}
