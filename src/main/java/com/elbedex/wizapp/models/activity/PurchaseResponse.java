/*
 * Gson target for a purchase reply: message and status sit on the outer object, and the data key
 * becomes a PurchaseData. That object holds the subscription_premium value, product id, last
 * purchase device, validity end and receipt. Each annotation string is the JSON key, so renaming a
 * Java field keeps the mapping but editing the quoted name does not.
 */
package com.elbedex.wizapp.models.activity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PurchaseResponse {

@SerializedName("message")
@Expose
private String message;
@SerializedName("status")
@Expose
private Integer status;
@SerializedName("data")
@Expose
private PurchaseData data;

public PurchaseData getData() {
return data;
}

public String getMessage() {
return message;
}

public Integer getStatus() {
return status;
}

public void setData(PurchaseData data) {
this.data = data;
}

public void setMessage(String message) {
this.message = message;
}

public void setStatus(Integer status) {
this.status = status;
}




    /**
     * Non-static inner class, so Java code creates one through an outer instance, as in
     * response.new PurchaseData().
     */
    public class PurchaseData {


        /**
         * Integer, so an absent key yields null, and unboxing it into an int throws
         * NullPointerException.
         */
        @SerializedName("subscription_premium")
        @Expose
        private Integer subscription_premium;
        @SerializedName("last_purchase_device")
        @Expose
        private String last_purchase_device;
        @SerializedName("product_id")
        @Expose
        private String productId;
        /**
         * Kept as the raw string from the reply; nothing here parses it as a date.
         */
        @SerializedName("subscription_valid_up_to")
        @Expose
        private String subscription_valid_up_to;
        /**
         * An instance made with new starts with an empty receipt rather than null.
         */
        @SerializedName("receipt")
        @Expose
        private String receipt = "";




        public String getLast_purchase_device() {
            return last_purchase_device;
        }

        public String getProductId() {
            return productId;
        }

        public String getReceipt() {
            return receipt;
        }

        public Integer getSubscription_premium() {
            return subscription_premium;
        }

        public String getSubscription_valid_up_to() {
            return subscription_valid_up_to;
        }

        public void setLast_purchase_device(String last_purchase_device) {
            this.last_purchase_device = last_purchase_device;
        }

        public void setProductId(String productId) {
            this.productId = productId;
        }

        public void setReceipt(String receipt) {
            this.receipt = receipt;
        }

        public void setSubscription_premium(Integer subscription_premium) {
            this.subscription_premium = subscription_premium;
        }

        public void setSubscription_valid_up_to(String subscription_valid_up_to) {
            this.subscription_valid_up_to = subscription_valid_up_to;
        }
    }
}
