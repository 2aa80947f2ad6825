package com.elbedex.wizapp.models;

/**
 * One row of a profile menu: the row's fixed position, its title, an optional value shown beside
 * it, and whether that value is shown as a done status.
 */
public class OptionItem {

    private int position;
    private String name;
    private String additionalValue;
    private boolean status;

    public int getPosition() {
        return position;
    }

    public String getName() {
        return name;
    }

    public String getAdditionalValue() {
        return additionalValue;
    }

    public boolean isStatus() {
        return status;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setAdditionalValue(String additionalValue) {
        this.additionalValue = additionalValue;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }
}
