/*
 * Holds a token reply made of access and refresh tokens, a scope, a token type, a livemode flag
 * and Stripe account identifiers, each read from the snake_case key in its Gson annotation. The
 * class stores and returns these values without any checks.
 */
package com.elbedex.wizapp.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class StripeAccessToken {

    @SerializedName("access_token")
    @Expose
    private String accessToken;
    /**
     * Boolean wrapper with three states: true, false, or null when the key was missing.
     * Boolean.TRUE.equals(getLivemode()) tests it without unboxing a null.
     */
    @SerializedName("livemode")
    @Expose
    private Boolean livemode;
    @SerializedName("refresh_token")
    @Expose
    private String refreshToken;
    @SerializedName("scope")
    @Expose
    private String scope;
    @SerializedName("stripe_publishable_key")
    @Expose
    private String stripePublishableKey;
    @SerializedName("stripe_user_id")
    @Expose
    private String stripeUserId;
    @SerializedName("token_type")
    @Expose
    private String tokenType;

    /**
     * Returns the stored token string exactly as received; nothing here masks, refreshes or
     * expires it.
     */
    public String getAccessToken() {
        return accessToken;
    }

    public Boolean getLivemode() {
        return livemode;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public String getScope() {
        return scope;
    }

    public String getStripePublishableKey() {
        return stripePublishableKey;
    }

    public String getStripeUserId() {
        return stripeUserId;
    }

    public String getTokenType() {
        return tokenType;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setLivemode(Boolean livemode) {
        this.livemode = livemode;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public void setScope(String scope) {
        this.scope = scope;
    }

    public void setStripePublishableKey(String stripePublishableKey) {
        this.stripePublishableKey = stripePublishableKey;
    }

    public void setStripeUserId(String stripeUserId) {
        this.stripeUserId = stripeUserId;
    }

    public void setTokenType(String tokenType) {
        this.tokenType = tokenType;
    }
}
