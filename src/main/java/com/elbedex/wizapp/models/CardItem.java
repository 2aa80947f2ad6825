package com.elbedex.wizapp.models;

/**
 * A card of the sample lists: a drawable, a title and a name.
 */
public class CardItem {

    private int image;
    private String title;
    private String name;

    public CardItem(int image, String title, String name) {
        this.image = image;
        this.title = title;
        this.name = name;
    }

    public int getImage() {
        return image;
    }

    public String getName() {
        return name;
    }
}
