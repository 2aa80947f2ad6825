package com.elbedex.wizapp.models;

/**
 * An entry of the country pickers: the ISO code, the name and the flag drawable.
 */
public class Country {

    private String countryCode;
    private String countryName;
    private int flagImage;

    public Country(String countryCode, String countryName, int flagImage) {
        this.countryCode = countryCode;
        this.countryName = countryName;
        this.flagImage = flagImage;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getCountryName() {
        return countryName;
    }

    public int getFlagImage() {
        return flagImage;
    }
}
