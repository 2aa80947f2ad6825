/*
 * Describes one category bound from JSON: its id, name, picture, status and creation time, each
 * field tied to its snake_case key by @SerializedName. Status and id are boxed Integers, so a key
 * absent from the JSON leaves them null rather than 0, and callers that unbox them must check for
 * null first. The creation time stays a String as received, with no parsing here.
 */
package com.elbedex.wizapp.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Category {

    @SerializedName("category_created_on")
    @Expose
    private String categoryCreatedOn;
    @SerializedName("category_id")
    @Expose
    private Integer categoryId;
    @SerializedName("category_name")
    @Expose
    private String categoryName;
    @SerializedName("category_pic")
    @Expose
    private String categoryPic;
    @SerializedName("category_status")
    @Expose
    private Integer categoryStatus;

    public String getCategoryCreatedOn() {
        return categoryCreatedOn;
    }

    public void setCategoryCreatedOn(String categoryCreatedOn) {
        this.categoryCreatedOn = categoryCreatedOn;
    }

    public Integer getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(Integer categoryId) {
        this.categoryId = categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getCategoryPic() {
        return categoryPic;
    }

    public void setCategoryPic(String categoryPic) {
        this.categoryPic = categoryPic;
    }

    public Integer getCategoryStatus() {
        return categoryStatus;
    }

    public void setCategoryStatus(Integer categoryStatus) {
        this.categoryStatus = categoryStatus;
    }

}
