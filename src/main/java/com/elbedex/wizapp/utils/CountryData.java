package com.elbedex.wizapp.utils;

import com.elbedex.wizapp.models.Country;
import com.hbb20.CCPCountry;

import java.util.List;
import java.util.Locale;

/**
 * Every country of the country pickers, from the country list and flags of the country code
 * picker library, with upper-case ISO codes (e.g. "US").
 */
public class CountryData {

    public static final Country[] COUNTRIES = loadCountries();

    private static Country[] loadCountries() {
        List<CCPCountry> list = CCPCountry.getLibraryMasterCountriesEnglish();
        Country[] countries = new Country[list.size()];
        for (int i = 0; i < list.size(); i++) {
            CCPCountry country = list.get(i);
            countries[i] = new Country(country.getNameCode().toUpperCase(Locale.US), country.getName(), country.getFlagID());
        }
        return countries;
    }
}
