package com.elbedex.wizapp.models;

/**
 * One row of the coach menus: icon, title, message and description, plus the key the screen
 * switches on when the row is tapped.
 */
public class CoachTrainingSection {

    private int image;
    private String name = "";
    private String itemName = "";
    private String message = "";
    private String description = "";

    public int getImage() {
        return image;
    }

    public String getName() {
        return name;
    }

    public String getItemName() {
        return itemName;
    }

    public String getMessage() {
        return message;
    }

    public String getDescription() {
        return description;
    }

    public void setImage(int image) {
        this.image = image;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
