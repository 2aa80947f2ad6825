/*
 * Describes one boost option that can be bought: a product id and price string, a gold coin
 * amount, a level and a selected flag the UI can toggle with setSelected.
 */
package com.elbedex.wizapp.activities.boost.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BoostProduct implements Serializable {
    @Expose
    @SerializedName("goldCoins")
    private Integer goldCoins = 0;
    /**
     * level starts at 1 and selected at false when the object is built through the empty
     * constructor, which is the one Gson uses.
     */
    @Expose
    @SerializedName("level")
    private Integer level = 1;
    @Expose
    @SerializedName("isSelected")
    private Boolean selected = false;

    @Expose
    @SerializedName("productId")
    private String productId;

    @Expose
    @SerializedName("price")
    private String price;

    public BoostProduct() {
    }

    public Integer getGoldCoins() {
        return goldCoins;
    }

    public Integer getLevel() {
        return level;
    }

    public String getPrice() {
        return price;
    }

    public String getProductId() {
        return productId;
    }

    public Boolean isSelected() {
        return selected;
    }

    public void setSelected(Boolean selected) {
        this.selected = selected;
    }

    /**
     * Builds a product locally from four values. selected keeps its false initializer because Java
     * runs field initializers before this constructor body.
     */
    public BoostProduct(String productId, String price, Integer goldCoins, Integer level) {
        this.productId = productId;
        this.price = price;
        this.goldCoins = goldCoins;
        this.level = level;
    }
}
