// Stand-in for the Stripe Android SDK (payments service): the details of a connected-account token request.
package com.stripe.android.model;

import java.util.Map;

public class AccountParams {

    private Map<String, Object> legalEntity;
    private boolean tosShownAndAccepted;

    public AccountParams setLegalEntity(Map<String, Object> legalEntity) {
        this.legalEntity = legalEntity;
        return this;
    }

    public AccountParams setTosShownAndAccepted(boolean tosShownAndAccepted) {
        this.tosShownAndAccepted = tosShownAndAccepted;
        return this;
    }
}
