package com.elbedex.wizapp.models;

/**
 * One input of the KYC form: the account field key it fills, its label, the value typed so far
 * and the section heading it is listed under.
 */
public class FormField {

    private String key;
    private String name;
    private String value;
    private String type;

    public FormField(String key, String name, String value, String type) {
        this.key = key;
        this.name = name;
        this.value = value;
        this.type = type;
    }

    public String getKey() {
        return key;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    public String getType() {
        return type;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
