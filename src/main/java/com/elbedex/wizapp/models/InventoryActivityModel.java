/*
 * Describes one inventory line tied to an activity and a coach, giving the item name, quantity and
 * creation and update timestamps, each mapped from an inventory_-prefixed JSON key. Getters and
 * setters are plain field access with no validation, so any quantity, including a negative value
 * or null, is stored as given.
 */
package com.elbedex.wizapp.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class InventoryActivityModel {
    /**
     * Ids are boxed and stay null when their keys are absent. Unboxing such a value to an int
     * throws NullPointerException.
     */
    @SerializedName("inventory_activity_id")
    @Expose
    private Integer inventoryActivityId;
    @SerializedName("inventory_coach_id")
    @Expose
    private Integer inventoryCoachId;
    /**
     * Created and updated times stay as raw strings, so ordering or comparing them needs parsing.
     */
    @SerializedName("inventory_created_at")
    @Expose
    private String inventoryCreatedAt;
    @SerializedName("inventory_id")
    @Expose
    private Integer inventoryId;
    @SerializedName("inventory_item_name")
    @Expose
    private String inventoryItemName;
    /**
     * Quantity is boxed, so a null here differs from 0 and must be checked before arithmetic.
     */
    @SerializedName("inventory_item_quantity")
    @Expose
    private Integer inventoryItemQuantity;
    @SerializedName("inventory_updated_at")
    @Expose
    private String inventoryUpdatedAt;

    public Integer getInventoryActivityId() {
        return inventoryActivityId;
    }

    public Integer getInventoryCoachId() {
        return inventoryCoachId;
    }

    public String getInventoryCreatedAt() {
        return inventoryCreatedAt;
    }

    public Integer getInventoryId() {
        return inventoryId;
    }

    public String getInventoryItemName() {
        return inventoryItemName;
    }

    public Integer getInventoryItemQuantity() {
        return inventoryItemQuantity;
    }

    public String getInventoryUpdatedAt() {
        return inventoryUpdatedAt;
    }

    public void setInventoryActivityId(Integer inventoryActivityId) {
        this.inventoryActivityId = inventoryActivityId;
    }

    public void setInventoryCoachId(Integer inventoryCoachId) {
        this.inventoryCoachId = inventoryCoachId;
    }

    public void setInventoryCreatedAt(String inventoryCreatedAt) {
        this.inventoryCreatedAt = inventoryCreatedAt;
    }

    public void setInventoryId(Integer inventoryId) {
        this.inventoryId = inventoryId;
    }

    public void setInventoryItemName(String inventoryItemName) {
        this.inventoryItemName = inventoryItemName;
    }

    public void setInventoryItemQuantity(Integer inventoryItemQuantity) {
        this.inventoryItemQuantity = inventoryItemQuantity;
    }

    public void setInventoryUpdatedAt(String inventoryUpdatedAt) {
        this.inventoryUpdatedAt = inventoryUpdatedAt;
    }
}
