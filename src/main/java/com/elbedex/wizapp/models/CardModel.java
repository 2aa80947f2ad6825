/*
 * Wraps a single integer under the JSON key "card". It stays null until it is set or deserialized.
 */
package com.elbedex.wizapp.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CardModel {
    @SerializedName("card")
    @Expose
    private Integer card;

    public Integer getCard() {
        return card;
    }
    public void setCard(Integer card) {
        this.card = card;
    }
}
