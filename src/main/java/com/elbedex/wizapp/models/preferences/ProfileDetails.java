/*
 * Gathers the profile being built in memory: personal fields, the gender choice, chosen
 * activities, availability slots, the preferences reply and career details. It has no Gson
 * annotations and no logic; the getters hand out the held objects and the setters swap them.
 */
package com.elbedex.wizapp.models.preferences;

import com.elbedex.wizapp.models.GetProfileActivityDataModel;

import java.util.ArrayList;
import java.util.List;

public class ProfileDetails {
    //personal details
    String countryCode = "";
    /**
     * Strings start as "" and the collections and nested objects start non-null, so a new instance
     * can be read without null checks until a setter stores null.
     */
    String countryName = "";
    String dateOfBirth = "";
    String phoneCountryCode = "";
    String phoneNumber = "";
    /**
     * Starts at 4; nothing in this class gives the values a meaning or limits their range.
     */
    int genderSelection = 4;
    List<GetProfileActivityDataModel> preferencesList= new ArrayList<>();
    /**
     * Public, so it can be read or replaced directly as well as through the getter and setter.
     */
    public PreferenceResponse preferenceResponse=new PreferenceResponse();
    List<Integer> selectedActivities=new ArrayList<>();
    boolean peopleNearbyStatus = true;
    /**
     * Private, unlike the other package-private fields, so code in this package reaches it only
     * through its getter and setter.
     */
    private List<AvailabilitySlots> daysAvailableList = new ArrayList<>();
    CareerInfo networkDataModel=new CareerInfo();


    public String getCountryCode() {
        return countryCode;
    }

    public String getCountryName() {
        return countryName;
    }

    public String getDateOfBirth() {
        return dateOfBirth;
    }

    /**
     * Returns the live list, so adding slots through it changes this profile. The
     * AvailabilitySlots inside are shared as well, while clone() on one of them gives a copy that
     * is not shared.
     */
    public List<AvailabilitySlots> getDaysAvailableList() {
        return daysAvailableList;
    }

    public int getGenderSelection() {
        return genderSelection;
    }

    public CareerInfo getNetworkDataModel() {
        return networkDataModel;
    }

    public String getPhoneCountryCode() {
        return phoneCountryCode;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public PreferenceResponse getPreferenceResponse() {
        return preferenceResponse;
    }

    public List<GetProfileActivityDataModel> getPreferencesList() {
        return preferencesList;
    }

    public List<Integer> getSelectedActivities() {
        return selectedActivities;
    }

    public boolean isPeopleNearbyStatus() {
        return peopleNearbyStatus;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }

    public void setDateOfBirth(String dateOfBirth) {
        this.dateOfBirth = dateOfBirth;
    }

    public void setDaysAvailableList(List<AvailabilitySlots> daysAvailableList) {
        this.daysAvailableList = daysAvailableList;
    }

    public void setGenderSelection(int genderSelection) {
        this.genderSelection = genderSelection;
    }

    public void setNetworkDataModel(CareerInfo networkDataModel) {
        this.networkDataModel = networkDataModel;
    }

    public void setPeopleNearbyStatus(boolean peopleNearbyStatus) {
        this.peopleNearbyStatus = peopleNearbyStatus;
    }

    public void setPhoneCountryCode(String phoneCountryCode) {
        this.phoneCountryCode = phoneCountryCode;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setPreferenceResponse(PreferenceResponse preferenceResponse) {
        this.preferenceResponse = preferenceResponse;
    }

    public void setPreferencesList(List<GetProfileActivityDataModel> preferencesList) {
        this.preferencesList = preferencesList;
    }

    public void setSelectedActivities(List<Integer> selectedActivities) {
        this.selectedActivities = selectedActivities;
    }
}
