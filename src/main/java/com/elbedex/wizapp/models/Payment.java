/*
 * Gson model that pairs an integer amount and a currency string with one CardModel read from the
 * source_types key. Unlike the other models here, it is not Serializable, and its setters store
 * values without checks.
 */
package com.elbedex.wizapp.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Payment {

    /**
     * The amount is a wrapper Integer, so it stays null when the key is absent, and unboxing it
     * would then throw.
     */
    @SerializedName("amount")
    @Expose
    private Integer amount;
    @SerializedName("currency")
    @Expose
    private String currency;
    @SerializedName("source_types")
    @Expose
    private CardModel sourceTypes;

    public Integer getAmount() {
        return amount;
    }

    public String getCurrency() {
        return currency;
    }

    public CardModel getSourceTypes() {
        return sourceTypes;
    }

    public void setAmount(Integer amount) {
        this.amount = amount;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setSourceTypes(CardModel sourceTypes) {
        this.sourceTypes = sourceTypes;
    }
}
