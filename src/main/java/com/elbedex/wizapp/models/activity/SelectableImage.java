/*
 * Pairs an int image value with a selected flag (default false) and an int id. The id stays 0
 * unless the two- or three-argument id constructor sets it, and it has no setter, so it is fixed
 * after construction.
 */
package com.elbedex.wizapp.models.activity;

public class SelectableImage {
    private int image ;
    private boolean selected =false;

    private int id ;


    public int getId() {
        return id;
    }

    public int getImage() {
        return image;
    }

    public boolean isSelected() {
        return selected;
    }



    public void setImage(int image) {
        this.image = image;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public SelectableImage(int image){
        this.image=image;
    }


    public SelectableImage(int image,boolean selected,int Id){
        this.selected=selected;
        this.image=image;
        this.id= Id;
    }
    public SelectableImage(int image,int Id){
        this.image=image;
        this.id= Id;
    }
}
